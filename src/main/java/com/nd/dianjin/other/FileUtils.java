/*
 * Small file helpers keyed by download URL, whose local path comes from
 * DownloadHelper.getDownloadFilePath, plus a whole-stream reader.
 */
package com.nd.dianjin.other;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class FileUtils {
	public static boolean isFileExists(Context context, String url) {
		File dFile = new File(DownloadHelper.getDownloadFilePath(context, url));
		if (dFile != null && dFile.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads until end of stream in 1 KB chunks and closes the input before returning; read errors
	 * propagate to the caller.
	 */
	public static byte[] readStreamToBytes(InputStream in) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = in.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		in.close();
		return data;
	}

	public static void touchFile(String filePath) {
		// Sets the modification time to now; an absent file is not created.
		new File(filePath).setLastModified(System.currentTimeMillis());
	}

	public static void deleteFile(Context context, String url) {
		if (isFileExists(context, url)) {
			new File(DownloadHelper.getDownloadFilePath(context, url)).delete();
		}
	}
}
