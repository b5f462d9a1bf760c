/*
 * Stand-in for vudroid's org.vudroid.pdfdroid.codec.PdfDocument (an open PDF file), on Android's
 * android.graphics.pdf.PdfRenderer.
 */
package org.vudroid.pdfdroid.codec;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class PdfDocument {
	private final PdfRenderer mRenderer;

	PdfDocument(String fileName) {
		try {
			mRenderer = new PdfRenderer(ParcelFileDescriptor.open(new File(fileName),
					ParcelFileDescriptor.MODE_READ_ONLY));
		} catch (IOException e) {
			throw new RuntimeException("cannot open " + fileName, e);
		}
	}

	public int getPageCount() {
		return mRenderer.getPageCount();
	}

	/** Throws for an index outside 0..getPageCount()-1. */
	public PdfPage getPage(int pageNumber) {
		if (pageNumber < 0 || pageNumber >= mRenderer.getPageCount()) {
			throw new IndexOutOfBoundsException("page " + pageNumber);
		}
		return new PdfPage(mRenderer, pageNumber);
	}
}
