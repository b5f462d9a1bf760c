package com.fennoto.smxtradechartview.view;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.enume.STCScaleDisplayType;
import com.fennoto.smxtradechartview.enume.STCTitleType;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.ui.STCChartBarAttr;
import com.fennoto.smxtradechartview.ui.STCChartCandleAttr;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.STCChartOLAttr;
import com.fennoto.smxtradechartview.ui.UIFont;
import com.fennoto.smxtradechartview.util.TimeLabel;

import java.util.ArrayList;

public class SMXTradeChartView extends View {

	/** Minimum candle width, for daily charts */
	public static int kSTCCANDLEMINWIDTH = 7;

	public static int kSTCSTATUSOFFSETX = 3;

	public int viewPeriod;
	public final ArrayList<STCFloors> viewFloors;
	public short viewHighPriceIx;
	public final RectF viewHighPriceRect;
	public short viewLowPriceIx;
	public final RectF viewLowPriceRect;
	public final RectF viewLastPriceRect;
	private final ItemDaily viewDailyData;
	private  String viewStockCode;
	public  String viewStockDesc;
	public  boolean viewShowStockCode;
	public final STCChartColor viewChartColor;
	public  boolean viewShowHiLoPrices;
	public  boolean viewPricesOnChartDimmed;
	public  UIFont viewMainFont;
	private final Paint paint ;
	public  boolean viewSimp;
	public boolean isBigMode;
	public volatile boolean viewViewPriceOn;
	public volatile short viewVPCurrentIx;
	public final PointF viewVPTouchPt;
	public short viewNumTimeSlots;
	public volatile boolean viewScrollChartOn;
	public volatile short viewScrollChartStartIx;
	public  STCDisplayStyle viewDisplayStyle;
	public  STCScaleDisplayType viewScaleDisplayType;
	public final STCChartOLAttr viewChartOLAttr;
	public final STCChartBarAttr viewChartBarAttr;
	public final STCChartCandleAttr viewChartCandleAttr;
	private final ItemOL viewOLData;
	private SharePreferenceUtil mSharePreferenceUtil;

	protected void drawBarPrices(Canvas canvas, int floorIndex) {

		STCFloors firstFloor = viewFloors.get(floorIndex);
		if (viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK)) {
		}
		if (viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK)) {
		}

		UIFont arrowFont = new UIFont(null, (int) Math.floor(viewMainFont.fontSize));
		StringBuffer dispStr = new StringBuffer(50);
		StringBuffer stockCodeStr = new StringBuffer(100);

		double scaleMax = firstFloor.scaleMax;
		double[] sarvParam = new double[2];
		sarvParam[0] = 0;
		sarvParam[1] = 0;
		float startX = firstFloor.chartBounds.left;
		float startY = firstFloor.chartBounds.top;
		float hzGap = viewFloors.get(0).hzGap;
		float halfCandleWidth = kSTCCANDLEMINWIDTH / 2;
		float minCandleWidth = kSTCCANDLEMINWIDTH;
		final float shapeWidthFactor = 1.15f;
		final float shapeHeightFactor = 2.6f;
		short numData = 0;
		short sPriceIx = 0;
		short priceLength = 7;
		short priceDec;
		double priceHold;
		double prevClose;
		int priceColor;
		int fillColor;

		final RectF strRect = new RectF(0, 0, 0, 0);
		final RectF ballRect = new RectF(0, 0, 0, 0);
		final RectF expandBallRect = new RectF(0, 0, 0, 0);

		Path OLFillPath = null;
		Path path = new Path();

		getMaxMinPrices(floorIndex);

		drawVerticalScale(canvas, floorIndex);

		if (viewStockCode.length() > 0) {
			stockCodeStr.append(String.format("%s.%s", viewStockCode,
					getStockMarketCode(viewStockCode)));
			switch (viewPeriod) {
			case 0: // intraday
				numData = (short) viewOLData.getArrOL().size();
				stockCodeStr.append(String.format("(%s)", selectTitleStr(STCTitleType.kSTCTitlePeriodOL)));
				break;
			case 66: // daily
				numData = (short) viewDailyData.getArr().size();
				stockCodeStr.append(String.format("(%s)", selectTitleStr(STCTitleType.kSTCTitlePeriodDaily)));
				break;
			case 77: // weekly
				numData = (short) viewDailyData.getArr().size();
				stockCodeStr.append(String.format("(%s)", selectTitleStr(STCTitleType.kSTCTitlePeriodWeekly)));
				break;
			case 88: // monthly
				numData = (short) viewDailyData.getArr().size();
				stockCodeStr.append(String.format("(%s)", selectTitleStr(STCTitleType.kSTCTitlePeriodMonthly)));
				break;
			default:
				break;
			}
			if (stockCodeStr.length() > 0) {
				stockCodeStr.delete(0, 1);
				if ((firstFloor.numStatusLine > 1) && (viewStockDesc.length() > 0)) {
					stockCodeStr.append(String.format(" %s", viewStockDesc));
				}
			}
		}
		if (firstFloor.showStatus) {
			firstFloor.statusLastX = firstFloor.statusBounds.left + kSTCSTATUSOFFSETX;
			if (firstFloor.showStockCode && viewShowStockCode && (numData == 0)) {
				// minor adjustment to data start pos.
				strRect.set(firstFloor.statusLastX, firstFloor.statusBounds.top + 3, firstFloor.statusBounds.right,
						firstFloor.statusBounds.top + 3 + firstFloor.statusBounds.height());
				paint.setColor(viewChartColor.stockCode);
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setTextSize(viewMainFont.fontSize);
				if (!isBigMode) {
					stockCodeStr = new StringBuffer();
				}
				canvas.drawText(stockCodeStr.toString(), strRect.left,
						getBaseline(paint, strRect), paint);
				PointF strSize = getStringSize(viewMainFont.fontSize,
						stockCodeStr.toString());

				if (firstFloor.numStatusLine <= 1)
					firstFloor.statusLastX += strSize.x;
				return;
			}
		}

		if (numData != 0) {
			if (floorIndex == 0)
				drawTimeScale(canvas, floorIndex);
			else
				hzGap = viewFloors.get(0).hzGap;
			STCFloors floor = viewFloors.get(floorIndex);
			if (floorIndex > 0)
				floor.hzGap = hzGap;
			double sDens;
			PointF strSize;
			if (viewPeriod == 0) {
				scaleMax = floor.scaleMax;
				sDens = floor.chartBounds.height() / Math.abs(floor.scaleMax - floor.scaleMin);
				floor.scaleDens = sDens;
				startX = floor.chartBounds.left + hzGap / 2;
				startY = floor.chartBounds.top;
				hzGap = floor.hzGap;
				sPriceIx = 0;
				viewScrollChartStartIx = sPriceIx;

				double[] avgPrices = null;
				short nonZeroI = -1;

				if (!isZero(Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f)
						&& Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f > 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(viewChartOLAttr.colorClose);
					paint.setStrokeWidth(viewChartOLAttr.lineWidthClose);
					OlData pOLData = (OlData) viewOLData.getArrOL().get(0);
					float x = xPt((short) 0, hzGap, sPriceIx, startX);
					float firstY = yPt(pOLData.price, scaleMax, sDens, startY);
					path.moveTo(x, firstY);
					// highest price, used as the top of the fill gradient
					priceHold = pOLData.price;
					short i;
					for (i = 1; i < numData; i++) {
						pOLData = (OlData) viewOLData.getArrOL().get(i);
						x = xPt(i, hzGap, sPriceIx, startX);
						float y = yPt(pOLData.price, scaleMax, sDens, startY);
						path.lineTo(x, y);
						if (pOLData.price > priceHold)
							priceHold = pOLData.price;
					}
					if (viewChartOLAttr.shaded && numData > 1) {
						OLFillPath = new Path(path);
					}
					canvas.drawPath(path, paint);
					if (OLFillPath != null) {
						float y = yPt(floor.scaleMin, scaleMax, sDens, startY) - 1;
						OLFillPath.lineTo(x, y);
						x = xPt((short) 0, hzGap, sPriceIx, startX);
						OLFillPath.lineTo(x, y);
						OLFillPath.lineTo(xPt((short) 0, hzGap, sPriceIx, startX), firstY);
						OLFillPath.close();

						int[] fillColors = { Color.argb(180, 50, 128, 205),
								Color.argb(153, 255, 255, 255) };
						if (1 == mSharePreferenceUtil.getCurrentTheme()) {
							fillColors = new int[] { Color.argb(153, 255, 128, 0),
									Color.argb(153, 0, 0, 0) };
						}
						float[] fillColorLocations = { 0, 1 };

						Shader shader = new LinearGradient(
								floor.chartBounds.left + 1, yPt(priceHold, scaleMax, sDens, startY),
								floor.chartBounds.left + 1,
								floor.chartBounds.bottom, fillColors,
								fillColorLocations, Shader.TileMode.REPEAT);
						paint.setShader(shader);
						canvas.save();
						paint.setStyle(Paint.Style.FILL);
						canvas.drawPath(OLFillPath, paint);
						canvas.restore();
						paint.setShader(null);
					}

					avgPrices = new double[numData];
					if (avgPrices != null) {
						for (i = 0; i < numData; i++) {
							avgPrices[i] = ((OlData) viewOLData.getArrOL().get(i)).getAvePrice();
							if (nonZeroI < 0)
								nonZeroI = i;
						}
						if (nonZeroI >= 0) {
							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(viewChartOLAttr.colorAvg);
							paint.setStrokeWidth(viewChartOLAttr.lineWidthAvg);
							path.reset();
							path.moveTo(xPt(nonZeroI, hzGap, sPriceIx, startX),
									yPt(avgPrices[nonZeroI], scaleMax, sDens, startY));
							for (i = nonZeroI; i < numData; i++) {
								path.lineTo(xPt(i, hzGap, sPriceIx, startX),
										yPt(avgPrices[i], scaleMax, sDens, startY));
							}
							canvas.save();
							canvas.clipRect(floor.chartBounds);
							canvas.drawPath(path, paint);
							canvas.restore();
						}
					}
				}
				if (floor.showStockCode && viewShowStockCode) {
					// minor adjustment to data start pos.
					strRect.set(floor.statusLastX, floor.statusBounds.top + 3, floor.statusBounds.right,
							floor.statusBounds.top + 3 + floor.statusBounds.height());
					strSize = getStringSize(viewMainFont.fontSize,
							stockCodeStr.toString());
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(viewChartColor.stockCode);
					paint.setTextSize(viewMainFont.fontSize);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(stockCodeStr.toString(), strRect.left,
							getBaseline(paint, strRect), paint);
					if (floor.numStatusLine <= 1)
						floor.statusLastX += strSize.x;
				}
				if (viewViewPriceOn) {
					if ((viewVPCurrentIx < 0) && (hzGap > 0))
						viewVPCurrentIx = (short) (sPriceIx + (viewVPTouchPt.x - startX) / hzGap);
					if (viewVPCurrentIx < sPriceIx)
						viewVPCurrentIx = sPriceIx;
					else {
						if (viewVPCurrentIx > numData - 1)
							viewVPCurrentIx = (short) (numData - 1);
						short lastSlotIx = (short) (viewScrollChartStartIx + viewNumTimeSlots);
						if (viewVPCurrentIx > lastSlotIx)
							viewVPCurrentIx = (short) Math.min(lastSlotIx, numData - 1);
					}
					paint.setColor(colorWithAlphaComponent(viewChartColor.vViewPrice, viewChartColor.vViewPriceAlpha));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(1);
					float x = xPt(viewVPCurrentIx, hzGap, sPriceIx, startX);
					canvas.drawLine(x, floor.chartBounds.top, x,
							floor.chartBounds.top + floor.chartBounds.height() - 1, paint);
					viewVPTouchPt.x = x;
				}
				if (floor.showStatus) {
					dispStr.delete(0, dispStr.length());
					if (viewViewPriceOn && viewVPCurrentIx < numData - 1) {
						OlData pOLData = (OlData) viewOLData.getArrOL().get(viewVPCurrentIx);
						TimeLabel tl = restoreTimeLabel(pOLData.time);
						short tHH = (short) tl.getHour();
						short tMM = (short) tl.getMinute();
						short tSS = (short) tl.getSecond();
						dispStr.append(String.format("%s@%02d:%02d=",
								selectTitleStr(STCTitleType.kSTCTitlePrice), tHH, tMM));
					} else {
						dispStr.append(String.format("%s=",
								selectTitleStr(STCTitleType.kSTCTitleLast)));
					}
					floor.statusLastX += kSTCSTATUSOFFSETX;
					strRect.left = floor.statusLastX;
					paint.setColor(viewChartColor.foreGround);
					paint.setStyle(Paint.Style.FILL);
					paint.setTextSize(viewMainFont.fontSize);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(dispStr.toString(), strRect.left,
							getBaseline(paint, strRect), paint);
					strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
					floor.statusLastX += strSize.x;

					int index;
					if (viewViewPriceOn && viewVPCurrentIx < numData - 1)
						index = viewVPCurrentIx;
					else
						index = numData - 1;
					priceHold = ((OlData) viewOLData.getArrOL().get(index)).price;
					priceDec = setPriceDec(priceHold, false, 0.0);
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat("-", 0, priceDec, priceHold));
					strRect.left = floor.statusLastX;
					if (priceHold > viewOLData.prvClose)
						priceColor = viewChartColor.priceUp;
					else if (priceHold < viewOLData.prvClose)
						priceColor = viewChartColor.priceDown;
					else
						priceColor = viewChartColor.priceFlat;
					paint.setColor(priceColor);
					paint.setStyle(Paint.Style.FILL);
					paint.setTextSize(viewMainFont.fontSize);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(dispStr.toString(), strRect.left,
							getBaseline(paint, strRect), paint);
					strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
					floor.statusLastX += strSize.x;

					if (!isZero(viewOLData.prvClose) && viewOLData.prvClose > 0) {
						double change = priceHold - viewOLData.prvClose;
						dispStr.delete(0, dispStr.length());
						dispStr.append(floatFormat("-+", 1, priceDec, change));
						dispStr.append(" ");
						dispStr.append(floatFormat("-+", 1, 2, change / viewOLData.prvClose * 100));
						dispStr.append("%");
						floor.statusLastX += kSTCSTATUSOFFSETX;
						strRect.left = floor.statusLastX;
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						paint.setColor(priceColor);
						paint.setStyle(Paint.Style.FILL);
						paint.setTextAlign(Paint.Align.LEFT);
						paint.setTextSize(viewMainFont.fontSize);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						floor.statusLastX += strSize.x;
					}

					if ((avgPrices != null) && (nonZeroI >= 0)) {
						dispStr.delete(0, dispStr.length());
						dispStr.append(String.format("%s=",
								selectTitleStr(STCTitleType.kSTCTitleAvg)));
						floor.statusLastX += kSTCSTATUSOFFSETX;
						strRect.left = floor.statusLastX;
						paint.setColor(viewChartColor.foreGround);
						paint.setStyle(Paint.Style.FILL);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						floor.statusLastX += strSize.x;

						if (viewViewPriceOn && (viewVPCurrentIx < numData - 1))
							priceHold = avgPrices[viewVPCurrentIx];
						else
							priceHold = avgPrices[numData - 1];
						dispStr.delete(0, dispStr.length());
						dispStr.append(floatFormat("-", priceLength, priceDec, priceHold));
						strRect.left = floor.statusLastX;
						if (priceHold > viewOLData.prvClose)
							priceColor = viewChartColor.priceUp;
						else if (priceHold < viewOLData.prvClose)
							priceColor = viewChartColor.priceDown;
						else
							priceColor = viewChartColor.priceFlat;
						paint.setColor(priceColor);
						paint.setStyle(Paint.Style.FILL);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						floor.statusLastX += strSize.x;
					}
				}
			} else {
				if (viewViewPriceOn == false) {
					DayBarData pDayBarData;
					pDayBarData = (DayBarData) viewDailyData.getArr().get(numData - 1);
					priceHold = pDayBarData.close;
					if (numData > 1) {
						pDayBarData = (DayBarData) viewDailyData.getArr().get(numData - 2);
						prevClose = pDayBarData.close;
					} else
						prevClose = 0;

					priceDec = setPriceDec(priceHold, false, 0.0);
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat("-", priceLength, priceDec, priceHold));

					if (priceHold > prevClose)
						priceColor = viewChartColor.priceUp;
					else if (priceHold < prevClose)
						priceColor = viewChartColor.priceDown;
					else
						priceColor = viewChartColor.priceFlat;

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(priceColor);
					if ((floor.showStatus)
							&& !isZero(Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f)
							&& Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f > 0
							&& (priceHold >= floor.scaleMin) && (priceHold <= floor.scaleMax)
							&& (viewScaleDisplayType.equals(STCScaleDisplayType.kSTCScaleDisplayOnLeft))) {
						scaleMax = floor.scaleMax;
						sDens = floor.chartBounds.height() / Math.abs(floor.scaleMax - floor.scaleMin);
						floor.scaleDens = sDens;
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						float priceY = yPt(priceHold, scaleMax, sDens, startY);
						float halfH = strSize.y / 2f;
						float newPosX;
						if (viewSimp)
							newPosX = floor.chartBounds.left + 5;
						else
							newPosX = floor.yScaleLeftBounds.left
									+ floor.yScaleLeftBounds.width()
									- strSize.x - 5;
						float newPosY = Math.max(priceY - halfH, floor.yScaleLeftBounds.top);
						strRect.set(newPosX, newPosY, strSize.x + newPosX, strSize.y + newPosY);
						if (strRect.top + strRect.height() > floor.yScaleLeftBounds.top + floor.yScaleLeftBounds.height())
							strRect.top = floor.yScaleLeftBounds.top + floor.yScaleLeftBounds.height() - strRect.height();

						if (viewPricesOnChartDimmed == false) {
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(viewChartColor.backGround);
							canvas.drawRect(strRect, paint);
						}
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(1);
						paint.setColor(colorWithAlphaComponent(
								viewChartColor.foreGround, viewPricesOnChartDimmed ? 0.3f : 1.0f));
						canvas.drawRect(strRect, paint);
						canvas.drawLine((viewSimp ? floor.chartBounds.left : strRect.left + strRect.width()) + 1, priceY,
								viewSimp ? strRect.left
										: floor.yScaleLeftBounds.left + floor.yScaleLeftBounds.width() - 1,
								priceY, paint);

						paint.setStyle(Paint.Style.FILL);
						paint.setColor(colorWithAlphaComponent(priceColor, viewPricesOnChartDimmed ? 0.3f : 1.0f));
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						viewLastPriceRect.set(strRect);
					}
				}
				if (!isZero(Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f)
						&& Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f > 0) {
					scaleMax = floor.scaleMax;
					sDens = floor.chartBounds.height() / Math.abs(floor.scaleMax - floor.scaleMin);
					floor.scaleDens = sDens;
					startX = floor.chartBounds.left;
					startY = floor.chartBounds.top;
					hzGap = floor.hzGap;
					if (viewScrollChartOn)
						sPriceIx = viewScrollChartStartIx;
					else
						sPriceIx = (short) Math.max(numData - viewNumTimeSlots, 0);
					viewScrollChartStartIx = sPriceIx;

					canvas.save();
					canvas.clipRect(floor.chartBounds);
					float candleWidth;
					boolean rising;
					short i;
					short n;
					switch ($SWITCH_TABLE$com$tsci$smxtradechartview$enume$STCChartType()[floor.chartType.ordinal()]) {
					case 2: // bars
						halfCandleWidth = 1;
						n = 0;
						for (i = sPriceIx; i < numData && n < viewNumTimeSlots; i++, n++) {
							DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(viewChartBarAttr.lineWidthOpen);
							paint.setColor(viewChartBarAttr.colorOpen);
							float centerX = xPt(i, hzGap, sPriceIx, startX);
							float openY = yPt(pDayBarData.open, scaleMax, sDens, startY);
							canvas.drawLine(centerX, openY, centerX, openY + 1, paint);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(viewChartBarAttr.lineWidthHiLo);
							paint.setColor(viewChartBarAttr.colorHiLo);
							canvas.drawLine(centerX + 1,
									yPt(pDayBarData.high, scaleMax, sDens, startY), centerX + 1,
									yPt(pDayBarData.low, scaleMax, sDens, startY), paint);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(viewChartBarAttr.lineWidthClose);
							paint.setColor(viewChartBarAttr.colorClose);
							float closeYPT = yPt(pDayBarData.close, scaleMax, sDens, startY);
							canvas.drawLine(centerX + 2, closeYPT, centerX + 2, closeYPT + 1, paint);
						}
						break;
					case 6: { // candles with SAR turn arrows
						double[][] sarvPrices = new double[3][numData];
						double[] sarvSAR = new double[numData];
						char[] sarvView = new char[numData];
						if (sarvPrices != null && sarvSAR != null && sarvView != null) {
							double[] pHi = sarvPrices[0];
							double[] pLo = sarvPrices[1];
							double[] pCl = sarvPrices[2];
							for (i = 0; i < numData; i++) {
								DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
								pHi[i] = pDayBarData.high;
								pLo[i] = pDayBarData.low;
								pCl[i] = pDayBarData.close;
							}
							sarvParam[0] = 7;
							sarvParam[1] = 3;
							calcSARVPrice(sarvPrices, numData, sarvSAR, sarvView, sarvParam);
							halfCandleWidth = (float) Math.max(Math.floor((hzGap - 1) * 0.80 / 2), kSTCCANDLEMINWIDTH / 2);
							candleWidth = halfCandleWidth * 2;
							strSize = getStringSize(arrowFont.fontSize, "\u2642");
							ballRect.set(0, 0, strSize.x, strSize.y);
							float chartBottom = floor.chartBounds.bottom - 1;
							rising = false;
							char prevView = sarvView[sPriceIx];
							for (i = sPriceIx, n = 0; i < numData && n < viewNumTimeSlots; i++, n++) {
								DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
								if (pDayBarData.open > pDayBarData.close)
									rising = false;
								else if (pDayBarData.open < pDayBarData.close)
									rising = true;
								float closeY = yPt(pDayBarData.close, scaleMax, sDens, startY);
								float openY = yPt(pDayBarData.open, scaleMax, sDens, startY);
								float highY = yPt(pDayBarData.high, scaleMax, sDens, startY);
								float lowY = yPt(pDayBarData.low, scaleMax, sDens, startY);
								float x = xPt(i, hzGap, sPriceIx, startX);
								float bodyTop = rising ? closeY : openY;
								strRect.set(2 + x, bodyTop, x + candleWidth - 2, Math.abs(closeY - openY) + bodyTop);

								if (rising) {
									priceColor = viewChartCandleAttr.colorBodyUp;
									fillColor = viewChartCandleAttr.colorFillUp;
								} else {
									priceColor = viewChartCandleAttr.colorBodyDown;
									fillColor = viewChartCandleAttr.colorFillDown;
								}

								paint.setStyle(Paint.Style.STROKE);
								paint.setColor(priceColor);
								paint.setStrokeWidth(rising ? viewChartCandleAttr.lineWidthBodyUp
										: viewChartCandleAttr.lineWidthBodyDown);
								canvas.drawLine(x + halfCandleWidth, highY, x + halfCandleWidth, lowY, paint);

								if (strRect.height() >= 1) {
									paint.setStyle(Paint.Style.FILL);
									paint.setColor(fillColor);
									canvas.drawRect(strRect, paint);
									paint.setStyle(Paint.Style.STROKE);
									paint.setStrokeWidth(rising ? viewChartCandleAttr.lineWidthBodyUp
											: viewChartCandleAttr.lineWidthBodyDown);
									paint.setColor(priceColor);
									canvas.drawRect(strRect, paint);
								} else {
									canvas.drawLine(strRect.left, strRect.top,
											strRect.right, strRect.bottom, paint);
								}

								// trend turned: mark it with an arrow
								if (sarvView[i] != prevView) {
									dispStr.delete(0, dispStr.length());
									boolean ballTailOnBottom;
									float arrowY;
									if (sarvView[i] == '\u0001') {
										arrowY = lowY;
										ballTailOnBottom = false;
										priceColor = viewChartColor.priceUp;
									} else {
										arrowY = highY;
										ballTailOnBottom = true;
										priceColor = viewChartColor.priceDown;
									}
									float ballWidth = ballRect.width();
									float ballHeight = ballRect.height();
									ballRect.left = x + halfCandleWidth - ballWidth / 2;
									ballRect.top = ballTailOnBottom ? arrowY - ballHeight : arrowY;
									ballRect.right = ballRect.left + ballWidth;
									ballRect.bottom = ballRect.top + ballHeight;
									paint.setStyle(Paint.Style.FILL);
									paint.setColor(priceColor);
									paint.setTextSize(arrowFont.fontSize);
									paint.setTextAlign(Paint.Align.LEFT);
									float arrowWidth = Math.max(shapeWidthFactor * candleWidth, kSTCCANDLEMINWIDTH * 1.6f);
									canvas.drawPath(drawArrow(ballTailOnBottom, true, arrowWidth, ballRect,
											1.0f, shapeHeightFactor), paint);
									prevView = sarvView[i];
								}
							}
						}
						break;
					}
					default: // candles
						halfCandleWidth = (float) Math.max(Math.floor((hzGap - 1) * 0.80 / 2), kSTCCANDLEMINWIDTH / 2);
						candleWidth = halfCandleWidth * 2;
						rising = false;
						for (i = sPriceIx, n = 0; i < numData && n < viewNumTimeSlots; i++, n++) {
							DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
							if (pDayBarData.open > pDayBarData.close)
								rising = false;
							else if (pDayBarData.open < pDayBarData.close)
								rising = true;
							float closeY = yPt(pDayBarData.close, scaleMax, sDens, startY);
							float openY = yPt(pDayBarData.open, scaleMax, sDens, startY);
							float highY = yPt(pDayBarData.high, scaleMax, sDens, startY);
							float lowY = yPt(pDayBarData.low, scaleMax, sDens, startY);
							float x = xPt(i, hzGap, sPriceIx, startX);
							float bodyTop = rising ? closeY : openY;
							strRect.set(x, bodyTop, x + candleWidth, Math.abs(closeY - openY) + bodyTop);

							if (rising) {
								priceColor = viewChartCandleAttr.colorBodyUp;
								fillColor = viewChartCandleAttr.colorFillUp;
							} else {
								priceColor = viewChartCandleAttr.colorBodyDown;
								fillColor = viewChartCandleAttr.colorFillDown;
							}

							paint.setColor(priceColor);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(rising ? viewChartCandleAttr.lineWidthBodyUp
									: viewChartCandleAttr.lineWidthBodyDown);
							canvas.drawLine(x + halfCandleWidth, highY, x + halfCandleWidth, lowY, paint);

							if (strRect.height() >= 1) {
								paint.setStyle(Paint.Style.FILL);
								paint.setColor(fillColor);
								canvas.drawRect(strRect, paint);
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeWidth(rising ? viewChartCandleAttr.lineWidthBodyUp
										: viewChartCandleAttr.lineWidthBodyDown);
								paint.setColor(priceColor);
							} else {
								canvas.drawLine(strRect.left, strRect.top,
										strRect.right, strRect.bottom, paint);
							}
						}
						break;
					}

					if (viewShowHiLoPrices && floor.actualMax <= floor.scaleMax && floor.actualMin >= floor.scaleMin
							&& viewHighPriceIx >= sPriceIx && viewHighPriceIx < numData
							&& viewHighPriceIx - sPriceIx < viewNumTimeSlots
							&& viewLowPriceIx >= sPriceIx && viewLowPriceIx < numData
							&& viewLowPriceIx - sPriceIx < viewNumTimeSlots) {
						final float indicateSpotRadius = 3;
						priceColor = colorWithAlphaComponent(viewChartColor.foreGround,
								!viewPricesOnChartDimmed && !viewSimp ? 0.80f : 0.3f);
						paint.setColor(priceColor);
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(1.0f);
						float centerX = xPt(viewLowPriceIx, hzGap, sPriceIx, startX) + halfCandleWidth;
						float centerY = yPt(floor.actualMin, scaleMax, sDens, startY);
						ballRect.set(centerX - indicateSpotRadius, centerY - indicateSpotRadius,
								indicateSpotRadius + centerX, indicateSpotRadius + centerY);
						float ratio = (float) (1 + 0.25 * Math.floor(hzGap / kSTCCANDLEMINWIDTH));

						// Draw low price
						expandBallRect.set(
								ballRect.centerX() - ballRect.width() * ratio / 2f,
								ballRect.centerY() - ballRect.height() * ratio / 2f,
								ballRect.centerX() + ballRect.width() * ratio / 2f,
								ballRect.centerY() + ballRect.height() * ratio / 2f);
						canvas.drawOval(expandBallRect, paint);

						priceDec = setPriceDec(floor.actualMin, false, 0.0);
						dispStr.delete(0, dispStr.length());
						dispStr.append(floatFormat("-", 1, priceDec, floor.actualMin));
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						float newPosX = centerX
								- (centerX > floor.chartBounds.left + floor.chartBounds.width() - strSize.x ? strSize.x : 0)
								+ halfCandleWidth;
						float newPosY = centerY
								- (centerY > floor.chartBounds.top + floor.chartBounds.height() - strSize.y ? strSize.y : 0);
						strRect.set(newPosX, newPosY, strSize.x + newPosX, strSize.y + newPosY);

						paint.setStyle(Paint.Style.FILL);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						viewLowPriceRect.set(strRect);

						centerX = xPt(viewHighPriceIx, hzGap, sPriceIx, startX) + halfCandleWidth;
						centerY = yPt(floor.actualMax, scaleMax, sDens, startY);
						ballRect.set(centerX - indicateSpotRadius, centerY - indicateSpotRadius,
								indicateSpotRadius + centerX, indicateSpotRadius + centerY);

						// Draw high price
						expandBallRect.set(
								ballRect.centerX() - ballRect.width() * ratio / 2f,
								ballRect.centerY() - ballRect.height() * ratio / 2f,
								ballRect.centerX() + ballRect.width() * ratio / 2f,
								ballRect.centerY() + ballRect.height() * ratio / 2f);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawOval(expandBallRect, paint);

						dispStr.delete(0, dispStr.length());
						dispStr.append(floatFormat("-", 1, priceDec, floor.actualMax));
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						newPosX = centerX - (centerX > floor.chartBounds.right - strSize.x ? strSize.x : 0)
								+ halfCandleWidth;
						newPosY = centerY - (centerY < floor.chartBounds.top + strSize.y ? 0 : strSize.y);
						strRect.set(newPosX, newPosY, strSize.x + newPosX, strSize.y + newPosY);

						paint.setStyle(Paint.Style.FILL);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						viewHighPriceRect.set(strRect);
					}
					canvas.restore();
				}
				if (floor.showStockCode && viewShowStockCode) {
					// minor adjustment to data start pos.
					strRect.set(floor.statusLastX, floor.statusBounds.top + 3, floor.statusBounds.right,
							floor.statusBounds.top + 3 + floor.statusBounds.height());
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(viewChartColor.stockCode);
					paint.setTextSize(viewMainFont.fontSize);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(stockCodeStr.toString(), strRect.left,
							getBaseline(paint, strRect), paint);
					strSize = getStringSize(viewMainFont.fontSize,
							stockCodeStr.toString());
					if (floor.numStatusLine <= 1)
						floor.statusLastX += strSize.x;
				}

				if (viewViewPriceOn) {
					if ((viewVPCurrentIx < 0) && (hzGap > 0))
						viewVPCurrentIx = (short) (sPriceIx + (viewVPTouchPt.x - startX) / hzGap);
					if (viewVPCurrentIx < sPriceIx)
						viewVPCurrentIx = sPriceIx;
					else {
						if (viewVPCurrentIx > numData - 1)
							viewVPCurrentIx = (short) (numData - 1);
						short tHH = (short) (viewScrollChartStartIx + viewNumTimeSlots - 1);
						if (viewVPCurrentIx > tHH)
							viewVPCurrentIx = (short) Math.min(tHH, numData - 1);
					}
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(colorWithAlphaComponent(viewChartColor.vViewPrice, viewChartColor.vViewPriceAlpha));
					paint.setStrokeWidth(1);
					float centerX = xPt(viewVPCurrentIx, hzGap, sPriceIx, startX) + halfCandleWidth;
					canvas.drawLine(centerX, floor.chartBounds.top, centerX,
							floor.chartBounds.top + floor.chartBounds.height() - 1, paint);
					viewVPTouchPt.x = centerX;
				} else {
					if (floor.showStatus) {
						dispStr.delete(0, dispStr.length());
						dispStr.append(String.format("%s=",
								selectTitleStr(STCTitleType.kSTCTitleClose)));

						floor.statusLastX += kSTCSTATUSOFFSETX;
						strRect.set(floor.statusLastX, floor.statusLastY, floor.statusBounds.right,
								floor.statusLastY + floor.statusBounds.height());
						strSize = getStringSize(viewMainFont.fontSize,
								dispStr.toString());
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(viewChartColor.foreGround);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						floor.statusLastX += strSize.x;
					}
					DayBarData pDayBarData;

					if (numData > 1) {
						pDayBarData = (DayBarData) viewDailyData.getArr().get(numData - 2);
						prevClose = pDayBarData.close;
					} else
						prevClose = 0;
					if ((floor.showStatus) && (!isZero(prevClose)) && prevClose > 0) {
						pDayBarData = (DayBarData) viewDailyData
								.getArr().get(numData - 1);
						priceHold = pDayBarData.close;
						priceDec = setPriceDec(priceHold, false, 0.0);

						if (priceHold > prevClose)
							priceColor = viewChartColor.priceUp;
						else if (priceHold < prevClose)
							priceColor = viewChartColor.priceDown;
						else
							priceColor = viewChartColor.priceFlat;

						double change = priceHold - prevClose;

						dispStr.delete(0, dispStr.length());
						dispStr.append(floatFormat("-+", 0,
								priceDec, change));
						dispStr.append(" ");
						dispStr.append(floatFormat("-+", 0, 2, change
								/ prevClose * 100));
						dispStr.append("%");

						floor.statusLastX += kSTCSTATUSOFFSETX;

						strRect.set(floor.statusLastX, floor.statusLastY,
								floor.statusBounds.right, floor.statusLastY
										+ floor.statusBounds.height());

						strSize = getStringSize(viewMainFont.fontSize,
								dispStr.toString());
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(priceColor);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						floor.statusLastX += strSize.x;
					}
				}
			}
		}
	}
}
