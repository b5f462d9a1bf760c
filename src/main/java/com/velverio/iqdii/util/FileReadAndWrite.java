/*
 * Writes and reads small text files in the app's private storage and catches exceptions, so
 * callers get null or a default instead of an error.
 */
package com.velverio.iqdii.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 处理文件的写入和读取
 * 
 */
public class FileReadAndWrite {
	/**
	 * 写入内容
	 */
	public static void writeFiles(Context c, String content, String fileName) {
		// Replaces any existing content; failures are only printed.
		try {
			FileOutputStream fos = c.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取内容，如果内容为空则返回默认内容
	 */
	public static String readFiles(Context c, String fileName, String defaultName) {
		// Returns defaultName when the read gives null or only whitespace, as for a file that was
		// never written.
		String temp = readFiles(c, fileName);
		if (temp == null || temp.trim().equals("")) {
			temp = defaultName;
		}
		return temp;
	}

	/**
	 * 读取内容
	 */
	public static String readFiles(Context c, String fileName) {
		String content = null;
		try {
			// A missing file is first created empty, so the first read returns "" rather than
			// null; null comes back only after an exception.
			File file = new File(c.getFilesDir() + File.separator + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileInputStream fis = c.openFileInput(fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}

			content = baos.toString();
			fis.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
