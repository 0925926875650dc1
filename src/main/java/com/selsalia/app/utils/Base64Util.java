package com.selsalia.app.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class Base64Util {

	/**
	 * The file's bytes in Base64 on one line, as Upload/index takes an image.
	 */
	public static String encodeBase64File(String path) throws Exception {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
