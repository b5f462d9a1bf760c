/*
 * Stand-in for vudroid's org.vudroid.pdfdroid.codec.PdfContext (the PDF decoder). No registry here
 * serves vudroid; the stand-in hands on to Android's android.graphics.pdf.PdfRenderer (see
 * PdfDocument).
 */
package org.vudroid.pdfdroid.codec;

public class PdfContext {

	/** Throws when the file is missing or is no PDF with pages. */
	public PdfDocument openDocument(String fileName) {
		return new PdfDocument(fileName);
	}
}
