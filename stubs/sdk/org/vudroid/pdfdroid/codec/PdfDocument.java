/*
 * Stand-in for vudroid's org.vudroid.pdfdroid.codec.PdfDocument (an open PDF file). Pages are
 * drawn by Android's android.graphics.pdf.PdfRenderer. Where no PDF engine is at hand (off a
 * device, e.g. under Robolectric) the pages are counted from the file's page objects and drawn
 * blank.
 */
package org.vudroid.pdfdroid.codec;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfDocument {
	private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	private PdfRenderer mRenderer;
	private int mPageCount;

	/** Throws when the file is missing or is no PDF with pages. */
	PdfDocument(String fileName) {
		File file = new File(fileName);
		try {
			mRenderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
			mPageCount = mRenderer.getPageCount();
		} catch (IOException e) {
			throw new RuntimeException("cannot open " + fileName, e);
		} catch (RuntimeException | LinkageError e) {
			mRenderer = null;
			mPageCount = countPages(file);
		}
	}

	private static int countPages(File file) {
		try {
			RandomAccessFile in = new RandomAccessFile(file, "r");
			byte[] data = new byte[(int) in.length()];
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			String text = new String(data, "ISO-8859-1");
			if (!text.startsWith("%PDF-")) {
				throw new IllegalArgumentException("not a PDF: " + file);
			}
			int count = 0;
			for (Matcher m = PAGE_OBJECT.matcher(text); m.find(); ) {
				count++;
			}
			if (count == 0) {
				throw new IllegalArgumentException("no pages found in " + file);
			}
			return count;
		} catch (IOException e) {
			throw new RuntimeException("cannot open " + file, e);
		}
	}

	public int getPageCount() {
		return mPageCount;
	}

	/** Throws for an index outside 0..getPageCount()-1. */
	public PdfPage getPage(int pageNumber) {
		if (pageNumber < 0 || pageNumber >= mPageCount) {
			throw new IndexOutOfBoundsException("page " + pageNumber);
		}
		return new PdfPage(mRenderer, pageNumber);
	}
}
