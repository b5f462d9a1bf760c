/*
 * Stand-in for afinal's net.tsz.afinal.utils.Utils (file helpers). No registry here serves afinal;
 * this holds the one member the app calls.
 */
package net.tsz.afinal.utils;

import java.io.File;
import java.io.IOException;

public class Utils {

	/**
	 * Deletes everything under filePath; with deleteThisPath also filePath itself. A path that
	 * does not exist is left alone.
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) throws IOException {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		File file = new File(filePath);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolderFile(child.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath && file.exists() && !file.delete()) {
			throw new IOException("cannot delete " + filePath);
		}
	}
}
