package com.fennoto.smxtradechartview.view;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.ui.STCIndEMAAttr;
import com.fennoto.smxtradechartview.ui.UIFont;

import java.util.ArrayList;

public class SMXTradeChartView extends View {

	// the offset to the left of each status bar entry
	public static int kSTCSTATUSOFFSETX		= 3;

	// chart data containers

	public short viewNumTimeSlots;
	public volatile boolean viewViewPriceOn;

	public volatile short viewScrollChartStartIx;
	public volatile short viewVPCurrentIx;
	public volatile boolean viewScrollChartOn;

	// font declarations
	public UIFont viewMainFont;
	
   // Indicator structures
	public final ArrayList<STCFloors> viewFloors;


	public final STCIndEMAAttr viewIndEMAAttr;

	// the drawing paint
	private final Paint paint;

	private final ItemDaily viewDailyData;

	//-----------------------------------------------------------------------------
	// MARK: - more methods

	/* -------------------------------------------------------- */
	// side effect is to change viewScrollChartStartIx.
	private void drawEMA(Canvas canvas, int floorIndex) {
		STCFloors floor = viewFloors.get(floorIndex);
		short i, j;
		short priceIx;
		short startPriceIx;
		boolean dispEMA[];
		short paramEMA[];
		double scaleMax;
		double scaleDens;
		float startX, startY, horzGapf;
		float emaX, emaY;
		short numPrices;
		double emaPrices[];
		final float minPoint = 1.0e-4f;
		final RectF statusRect = new RectF(0, 0, 0, 0);
		StringBuffer dispStr;
		// One slot per EMA entry, matching the five-entry loops below.
		double vpEMAValues[] = new double[5];

		dispEMA = viewIndEMAAttr.displayEMA;
		paramEMA = viewIndEMAAttr.paramEMA;
		// get the number of prices
		numPrices = (short) viewDailyData.getArr().size();
		// only draw when there are prices
		if ((numPrices != 0)
				&& (!isZero(Math.abs(floor.scaleMax - floor.scaleMin) - minPoint)
						|| isZero(Math.abs(floor.scaleMax - floor.scaleMin) - minPoint)
						|| !(Math.abs(floor.scaleMax - floor.scaleMin) - minPoint < 0))) {
			double[][] pricePair = new double[2][numPrices];
			if (pricePair != null) {
				// emaPrices aliases pricePair[1], so each calcEMAPrice call overwrites the
				// previous EMA's values in place.
				emaPrices = pricePair[1];
				for (i = 0; i < numPrices; ++i) {
					DayBarData data = (DayBarData) viewDailyData.getArr().get(i);
					 pricePair[0][i] = data.close;
					 pricePair[1][i] = (double) 0.0;
				}
				// get details
				scaleMax = floor.scaleMax;
				scaleDens = floor.scaleDens;
				horzGapf = floor.hzGap;
				// Centres points within each bar gap, e.g. hzGap 7 gives an offset of 3.
				startX = floor.chartBounds.left + (float) Math.floor((horzGapf - 1.0f) / 2.0f);
				startY = floor.chartBounds.top;
				// let's see how we stand
				if (viewScrollChartOn) {
					startPriceIx = viewScrollChartStartIx;
				} else {
					// Shows the last viewNumTimeSlots prices, e.g. 120 prices and 60 slots start
					// at 60; fewer prices than slots start at 0.
					startPriceIx = (short) Math.max(numPrices - viewNumTimeSlots, 0);
				}
				// Writing the start index back keeps scrolling and the other indicators on the
				// same window; when scrolling is off, this pins the view to the latest prices.
				viewScrollChartStartIx = startPriceIx;
				// clip to bounds
				canvas.save();
				// Clips so segments outside the chart area are not drawn; restored before the
				// status text.
				canvas.clipRect(floor.chartBounds);
				// draw the EMAs
				for (i = 0; i < 5; ++i) {
					if ((dispEMA[i]) && (paramEMA[i] >= 1)) {
						// calculate
						calcEMAPrice(pricePair[0], numPrices, emaPrices, paramEMA[i]);
						// skip blanks in the EMAs
						priceIx = startPriceIx;
						j = 0;
						// Leading non-positive EMA values count as blanks and are skipped; j
						// counts used slots so the line never runs past the visible window.
						while ((priceIx < numPrices) && (j < viewNumTimeSlots)) {
							if (emaPrices[priceIx] > 0.0) {
								break;
							}
							++priceIx;
							++j;
						}
						// anything left?
						if ((priceIx < numPrices) && (j < viewNumTimeSlots)) {
							// setup the line and drawing
							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(viewIndEMAAttr.colorsEMA.get(i).intValue());
							paint.setStrokeWidth(viewIndEMAAttr.lineWidthsEMA[i]);
							Path path = new Path();
							// starting point (first previously validated point)
							emaX = xPt(priceIx, horzGapf, startPriceIx, startX);
							emaY = yPt(emaPrices[priceIx], scaleMax, scaleDens, startY);
							path.moveTo(emaX, emaY);
							// The moveTo point is consumed here, so the loop below only adds line
							// segments.
							++priceIx;
							++j;
							// draw the rest
							while ((priceIx < numPrices) && (j < viewNumTimeSlots)) {
								emaX = xPt(priceIx, horzGapf, startPriceIx, startX);
								emaY = yPt(emaPrices[priceIx], scaleMax, scaleDens, startY);
								path.lineTo(emaX, emaY);
								++priceIx;
								++j;
							}
							canvas.drawPath(path, paint);
							// add for detail view
							if (viewViewPriceOn) {
								if ((viewVPCurrentIx >= 0) && (viewVPCurrentIx < numPrices)
										&& (viewVPCurrentIx < (viewNumTimeSlots + startPriceIx))) {
									// Filled only for drawn EMAs with the cursor inside the
									// visible window; otherwise it stays 0 and the status omits
									// the value.
									vpEMAValues[i] = emaPrices[viewVPCurrentIx];
								}
							}
						}
					}
				}
				// status
				canvas.restore();
				// do we show the status line
				if (floor.showStatus) {
					// start at the beginning of the status line
					dispStr = new StringBuffer(50);
					for (i = 0; i < 5; ++i) {
						if ((dispEMA[i]) && (paramEMA[i] >= 1)) {
							// show parameter
							dispStr.delete(0, dispStr.length());
							dispStr.append(String.format("%dEMA", paramEMA[i]));
							// show the parameter and its current EMA, if there is one
							if (vpEMAValues[i] > 0.0) {
								short dec = (short) setPriceDec(vpEMAValues[i], false, 0.0);
								dispStr.append("=").append(floatFormat("-", 0, dec, vpEMAValues[i]));
							}
							// draw
							floor.statusLastX += kSTCSTATUSOFFSETX;
							statusRect.set(floor.statusLastX, floor.statusLastY, floor.statusBounds.right
									- floor.statusLastX, floor.statusBounds.height());
							
							final PointF strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());

							paint.setStyle(Paint.Style.FILL);
							paint.setColor(viewIndEMAAttr.colorsEMA.get(i).intValue());
							paint.setTextSize(viewMainFont.fontSize);
							paint.setTextAlign(Paint.Align.LEFT);
							canvas.drawText(dispStr.toString(), statusRect.left, getBaseline(paint, statusRect), paint);
							floor.statusLastX += strSize.x;
						}
					}
				}
			}
		}
	}

}
