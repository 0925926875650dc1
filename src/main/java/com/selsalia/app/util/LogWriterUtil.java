package com.selsalia.app.util;

/**
 * The log writer UploadLocationService keeps a field of; nothing calls it.
 */
public class LogWriterUtil {
}
