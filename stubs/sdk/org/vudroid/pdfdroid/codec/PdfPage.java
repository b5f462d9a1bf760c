/*
 * Stand-in for vudroid's org.vudroid.pdfdroid.codec.PdfPage (one page of a PDF), drawn by Android's
 * android.graphics.pdf.PdfRenderer; without one (see PdfDocument) the page is drawn blank.
 */
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;

public class PdfPage {
	private final PdfRenderer mRenderer;
	private final int mIndex;

	PdfPage(PdfRenderer renderer, int index) {
		mRenderer = renderer;
		mIndex = index;
	}

	/**
	 * Draws the part of the page given by pageSliceBounds (fractions of the page: 0..1 on both
	 * axes is the whole page) stretched over a width x height bitmap on white.
	 */
	public Bitmap renderBitmap(int width, int height, RectF pageSliceBounds) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		if (mRenderer == null) {
			return bitmap;
		}
		synchronized (mRenderer) {
			PdfRenderer.Page page = mRenderer.openPage(mIndex);
			try {
				Matrix matrix = new Matrix();
				matrix.postTranslate(-pageSliceBounds.left * page.getWidth(), -pageSliceBounds.top * page.getHeight());
				matrix.postScale(width / (pageSliceBounds.width() * page.getWidth()),
						height / (pageSliceBounds.height() * page.getHeight()));
				page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			} finally {
				page.close();
			}
		}
		return bitmap;
	}
}
