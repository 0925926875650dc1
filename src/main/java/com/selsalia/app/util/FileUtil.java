package com.selsalia.app.util;

import java.io.File;

public class FileUtil {

	/**
	 * Deletes everything inside the folder at path, keeping the folder itself (AppUpdateService
	 * writes the new download into it next).
	 */
	public static void delectDirs(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				delectDirs(file.getAbsolutePath());
			}
			file.delete();
		}
	}
}
