package com.fennoto.smxtradechartview.view;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCGridType;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.STCIndMACDAttr;
import com.fennoto.smxtradechartview.ui.UIFont;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class SMXTradeChartView  extends View {
	public static int kSTCSTATUSOFFSETX = 3;
	public final ArrayList<STCFloors> viewFloors;
	public volatile short viewVPCurrentIx;
	public volatile boolean viewViewPriceOn;
	public final PointF viewVPTouchPt;
	private final ItemOL viewOLData;
	private final ItemDaily viewDailyData;
	public UIFont viewMainFont;
	public final STCChartColor viewChartColor;
	public volatile short viewScrollChartStartIx;
	public final STCIndMACDAttr viewIndMACDAttr;
	public volatile boolean viewScrollChartOn;
	public int viewPeriod;
	private final Paint paint;
	public STCGridType viewGridType;
	public short viewNumTimeSlots;

	private void drawMACD(Canvas rect, int nFloor) {
		int k = 0;
		int o = 0;
		STCFloors fB = viewFloors.get(nFloor);
		float hzGap = viewFloors.get(0).hzGap;
		float x = 0;
		RectF strRect = new RectF(0, 0, 0, 0);
		PointF strSize;
		StringBuffer dispStr;
		if (fB.showStatus) {
			dispStr = new StringBuffer(50);
			dispStr.append("MACD");

			// statusLastX moves right after each piece of status text, so later pieces follow on
			// the same line.
			fB.statusLastX = fB.statusBounds.left + kSTCSTATUSOFFSETX;
			strRect.set(fB.statusLastX, fB.statusLastY, fB.statusLastX
					+ fB.statusBounds.width(), fB.statusLastY
					+ fB.statusBounds.height());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.indicatorName);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			rect.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
			strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
			fB.statusLastX += strSize.x;
		}
		short numData = 0;
		if (viewPeriod == 0) {
			// The count is narrowed to short, so more than 32767 items would wrap.
			numData = (short) viewOLData.getArrOL().size();
		} else {
			numData = (short) viewDailyData.getArr().size();
		}
		// With no data only the name is shown; no scale or curves are drawn.
		if (numData == 0) {
			return;
		}
		STCFloors fB2 = null;
		if (nFloor == 0) {
			drawTimeScale(rect, nFloor);
		} else {
			fB2 = viewFloors.get(0);
			hzGap = fB2.hzGap;
		}

		// For sub-floors this copies floor 0's bar spacing, so MACD points line up with the price
		// bars above.
		fB2 = (STCFloors) viewFloors.get(nFloor);
		if (nFloor > 0) {
			fB2.hzGap = hzGap;
		}

		// Row 0 holds the input prices; rows 1 to 3 take the two MACD curves and the histogram.
		int[] is = { 4, numData };
		double[][] price = (double[][]) Array.newInstance(double.class, is);
		if (price == null) {
			fB2.actualMax = (double) 1;
			fB2.scaleMax = (double) 1;
			fB2.actualMin = (double) -1;
			fB2.scaleMin = (double) -1;
			drawVerticalScale(rect, nFloor);
			return;
		}
		double[] macd1 = price[1];
		double[] macd2 = price[2];
		double[] macdH = price[3];
		if (viewPeriod == 0) {
			for (short i = 0; i < numData; i++) {
				OlData pOLData = (OlData) viewOLData.getArrOL().get(i);
				price[0][i] = pOLData.price;
			}
		} else {
			for (short i = 0; i < numData; i++) {
				DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
				price[0][i] = pDayBarData.close;
			}
		}
		calcMACDPrice(price[0], numData, macd1, macd2, macdH,
				viewIndMACDAttr.paramMACD);
		// getMaxMinValues writes into actualMax/actualMin, so each call overwrites the last; the
		// running union of all three series is kept in sMax/sMin.
		getMaxMinValues(macd1, numData, nFloor);
		double sMax = fB2.actualMax, sMin = fB2.actualMin;
		getMaxMinValues(macd2, numData, nFloor);
		if (fB2.actualMax > sMax)
			sMax = fB2.actualMax;
		if (fB2.actualMin < sMin)
			sMin = fB2.actualMin;
		getMaxMinValues(macdH, numData, nFloor);
		if (fB2.actualMax > sMax)
			sMax = fB2.actualMax;
		if (fB2.actualMin < sMin)
			sMin = fB2.actualMin;
		fB2.actualMax = sMax;
		fB2.scaleMax = sMax;
		fB2.actualMin = sMin;
		fB2.scaleMin = sMin;
		drawVerticalScale(rect, nFloor);
		// Take scaleMax and scaleDens as left by drawVerticalScale, so the curves follow the scale
		// that was drawn.
		sMax = fB2.scaleMax;
		double sDens = fB2.scaleDens;
		float startY = fB2.chartBounds.top;
		float startX = fB2.yScaleLeftBounds.left
				+ fB2.yScaleLeftBounds.width() - 1;
		short priceI;
		/* Draw 0-line */

		if (fB2.scaleMax >= 0 && fB2.scaleMin <= 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			float y = yPt(0, sMax, sDens, startY);
			// The background-coloured line first hides any grid line beneath, so the
			// half-transparent zero line looks the same with or without a grid.
			if (!viewGridType.equals(STCGridType.kSTCGridNone)) {
				paint.setColor(viewChartColor.backGround);
				rect.drawLine(startX + 1, y, startX + fB2.chartBounds.width(),
						y, paint);
			}
			paint.setColor(colorWithAlphaComponent(
					viewIndMACDAttr.color0LineCurves, 0.5f));
			rect.drawLine(startX + 1, y, startX + fB2.chartBounds.width(), y,
					paint);
		}
		hzGap = fB2.hzGap;
		if (viewPeriod == 0) {
			// Intraday points sit half a gap in; daily ones use floor((gap - 1) / 2), e.g. gap 6
			// gives 3 and 2.
			startX = fB2.chartBounds.left + hzGap / 2;
		} else {
			startX = fB2.chartBounds.left
					+ (float) Math.floor((hzGap - 1) / 2);
		}
		if (viewScrollChartOn) {
			priceI = viewScrollChartStartIx;
		}
		else {
			// Without scrolling, show the newest slots: 120 items and 80 slots start at 40; 50
			// items start at 0.
			priceI = (short) Math.max(numData - viewNumTimeSlots, 0);
		}
		// Stored back so a later scroll continues from the window just drawn.
		viewScrollChartStartIx = priceI;
		// Curves and bars are clipped to the chart area; the clip is undone before the cursor and
		// status text.
		rect.save();
		rect.clipRect(fB2.chartBounds);
		/**************************MACD1*******************************/
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(viewIndMACDAttr.colorCurve1);
		paint.setStrokeWidth(viewIndMACDAttr.lineWidthCurve1);
		Path path = new Path();
		path.moveTo(xPt(priceI, hzGap, priceI, startX),
				yPt(macd1[priceI], sMax, sDens, startY));
		k = 0;
		// Stops at whichever comes first: the end of data or the number of visible slots.
		for (o = priceI; (o < numData) && (k < viewNumTimeSlots); o++, k++)
			path.lineTo(xPt((short) o, hzGap, priceI, startX),
					yPt(macd1[o], sMax, sDens, startY));
		rect.drawPath(path, paint);
		/**************************MACD2*******************************/
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(viewIndMACDAttr.colorCurve2);
		paint.setStrokeWidth(viewIndMACDAttr.lineWidthCurve2);
		path.reset();
		path.moveTo(xPt(priceI, hzGap, priceI, startX),
				yPt(macd2[priceI], sMax, sDens, startY));
		k = 0;
		for (o = priceI; o < numData && (k < viewNumTimeSlots); o++, k++)
			path.lineTo(xPt((short) o, hzGap, priceI, startX),
					yPt(macd2[o], sMax, sDens, startY));
		rect.drawPath(path, paint);
		/***********************DIFF LINE****************************/
		float y = yPt(0, sMax, sDens, startY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(viewIndMACDAttr.lineWidthHisto);
		k = 0;
		for (o = priceI; o < numData && (k < viewNumTimeSlots); o++, k++) {
			// Zero histogram values draw no bar.
			if (macdH[o] != 0) {

				paint.setColor(macdH[o] > 0 ? viewIndMACDAttr.colorHistoPos : viewIndMACDAttr.colorHistoNeg );
				x = xPt((short) o, hzGap, priceI, startX);
				// The bar stops one pixel short of the zero line on its own side, so it does not
				// paint over that line.
				rect.drawLine(x, yPt(macdH[o], sMax, sDens, startY), x, y + (macdH[o] > 0 ? -1 : 1), paint);

			}
		}

		rect.restore();
		/* View-price cursor line */
		if (viewViewPriceOn) {
			// A negative index asks for it to be taken from the touch point: start 40, touch 55 px
			// right of startX, gap 5 gives 51.
			if (viewVPCurrentIx < 0 && hzGap > 0) {
				viewVPCurrentIx = (short) (priceI + (viewVPTouchPt.x - startX)
						/ hzGap);
			}
			// Clamped to [priceI, numData - 1]; the upper bound is the last item, not the last
			// visible slot.
			if (viewVPCurrentIx < priceI) {
				viewVPCurrentIx = priceI;
			} else if (viewVPCurrentIx > (numData - 1)) {
				viewVPCurrentIx = (short) (numData - 1);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(colorWithAlphaComponent(viewChartColor.vViewPrice, viewChartColor.vViewPriceAlpha));
			paint.setStrokeWidth(1);
			x = xPt(viewVPCurrentIx, hzGap, priceI, startX);
			rect.drawLine(x, fB2.chartBounds.top, x,
					fB2.chartBounds.bottom - 1, paint);
			// Snap the stored touch x to the column actually drawn.
			viewVPTouchPt.x = x;
		}
		/* Status line: MACD parameters and the values at the selected index */
		if (fB2.showStatus) {
			dispStr = new StringBuffer(50);
			// Values shown are at the cursor when it is on, else at the newest item.
			priceI = (short) (viewViewPriceOn && (viewVPCurrentIx < (numData - 1)) ? viewVPCurrentIx : (numData - 1));
			dispStr.delete(0, dispStr.length());
			dispStr.append(String.format( "%d&%d/%d", (short) viewIndMACDAttr.paramMACD[0], (short) viewIndMACDAttr.paramMACD[1], (short) viewIndMACDAttr.paramMACD[2]));
			fB2.statusLastX += (float) kSTCSTATUSOFFSETX;
			strRect.set(fB2.statusLastX, fB2.statusLastY, fB2.statusBounds.left
					+ fB2.statusBounds.width(), fB2.statusLastY
					+ fB2.statusBounds.height());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.indicatorName);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			rect.drawText(dispStr.toString(), strRect.left,
					getBaseline(paint, strRect), paint);
			strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
			fB2.statusLastX += strSize.x;
			dispStr.delete(0, dispStr.length());
			short valueDec = setValueDec(macd1[(short) priceI]);
			dispStr.append("M1=");
			dispStr.append(floatFormat("-", (short) 1, valueDec, macd1[(short) priceI]));
			fB2.statusLastX += (float) kSTCSTATUSOFFSETX;
			strRect.set(fB2.statusLastX, fB2.statusLastY,
					fB2.statusBounds.right, fB2.statusLastY
					+ fB2.statusBounds.height());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewIndMACDAttr.colorCurve1);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			rect.drawText(dispStr.toString(), strRect.left,
					getBaseline(paint, strRect), paint);
			strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
			fB2.statusLastX += strSize.x;
			dispStr.delete(0, dispStr.length());
			valueDec = setValueDec(macd2[(short) priceI]);
			dispStr.append("M2=");
			dispStr.append(floatFormat("-", (short) 1, valueDec, macd2[(short) priceI]));
			fB2.statusLastX += (float) kSTCSTATUSOFFSETX;
			strRect.set(fB2.statusLastX, fB2.statusLastY,
					fB2.statusBounds.right, fB2.statusLastY
					+ fB2.statusBounds.height());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewIndMACDAttr.colorCurve2);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			rect.drawText(dispStr.toString(), strRect.left,
					getBaseline(paint, strRect), paint);
			strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
			fB2.statusLastX += strSize.x;
			dispStr.delete(0, dispStr.length());
			valueDec = setValueDec(macdH[(short) priceI]);
			dispStr.append("Df=");
			dispStr.append(floatFormat("-", (short) 1, valueDec, macdH[(short) priceI]));
			fB2.statusLastX += (float) kSTCSTATUSOFFSETX;
			strRect.set(fB2.statusLastX, fB2.statusLastY,
					fB2.statusBounds.right, fB2.statusLastY
					+ fB2.statusBounds.height());
			paint.setStyle(Paint.Style.FILL);
			// A zero difference uses the flat price colour.
			paint.setColor(macdH[(short) priceI] > 0 ? viewIndMACDAttr.colorHistoPos : macdH[(short) priceI] < 0 ? viewIndMACDAttr.colorHistoNeg
					: viewChartColor.priceFlat);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			rect.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
			strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
			fB2.statusLastX += strSize.x;
		}
	}
}
