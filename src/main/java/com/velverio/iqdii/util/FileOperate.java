/*
 * Saves text to an app-private file and reads a file back into a String, both using the platform
 * default charset.
 */
package com.velverio.iqdii.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOperate {

	Context context;

	public FileOperate(Context context) {
		this.context = context;
	}

	/**
	 * Creates or overwrites the named file in private storage; filename is a bare name, not a
	 * path.
	 */
	public void save(String filename, String message) throws IOException {
		FileOutputStream file_stream = context.openFileOutput(filename, Context.MODE_PRIVATE);
		file_stream.write(message.getBytes());
		file_stream.close();
	}

	/**
	 * Opens filename as a path, not through the context, so reading a saved file back needs its
	 * full path, for example getFilesDir() plus the name. Copies data in 1024-byte chunks until
	 * read returns -1.
	 */
	public String read(String filename) throws IOException {
		File file = new File(filename);
		FileInputStream instream = new FileInputStream(file);
		ByteArrayOutputStream bstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while((len = instream.read(buffer))!=-1){
			bstream.write(buffer, 0, len);
		}
		instream.close();
		bstream.close();

		byte[] data = bstream.toByteArray();
		return new String( data );
	}
	
}
