package com.fennoto.smxtradechartview.view;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCGridType;
import com.fennoto.smxtradechartview.enume.STCLangType;
import com.fennoto.smxtradechartview.enume.STCLeftScaleFiguresType;
import com.fennoto.smxtradechartview.enume.STCScaleDisplayType;
import com.fennoto.smxtradechartview.enume.STCTitleType;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.UIFont;
import java.util.ArrayList;

public class SMXTradeChartView extends View {

	private static int[] $SWITCH_TABLE$com$tsci$smxtradechartview$enume$STCIndicatorType;

	/** 所有P1Floors */
	public final ArrayList<STCFloors> viewFloors;

	/** 顏色功能類別 */
	public final STCChartColor viewChartColor;

	// 基本設定
	public int viewPeriod;
	public boolean viewUseHiLoOnOLChart;
	public boolean viewShowPercOnOLChart;
	public boolean viewSimp;

	public double viewOLPrevClose;

	public STCLangType viewLangType;
	public STCScaleDisplayType viewScaleDisplayType;
	public STCLeftScaleFiguresType viewLeftScaleFiguresType;
	public STCGridType viewGridType;

	public UIFont viewMainFont;

	private final Paint paint;

	/**
	 * Draws the left price scale of floor iIndex when the scale is shown on the left or on both
	 * sides. Period 0 with a price chart gets an intraday scale built around viewOLPrevClose.
	 * Every other case gets evenly stepped marks from calcScale, with optional unit suffixes and
	 * minor ticks.
	 */
	private void drawVerticalScale(Canvas canvas, int iIndex) {
		STCFloors mPFloor = viewFloors.get(iIndex);
		StringBuffer dispStr = new StringBuffer(20);
		// Grid and percentage colours are alpha-blended once per call and reused for every mark.
		int hGridColor = colorWithAlphaComponent(viewChartColor.hGrid, viewChartColor.hGridAlpha);
		int vGridColor = colorWithAlphaComponent(viewChartColor.vGrid, viewChartColor.vGridAlpha);
		int percUpColor = colorWithAlphaComponent(viewChartColor.priceUp, 0.7f);
		int percDownColor = colorWithAlphaComponent(viewChartColor.priceDown, 0.7f);
		int percFlatColor = colorWithAlphaComponent(viewChartColor.priceFlat, 0.7f);
		int lightPriceColor = colorWithAlphaComponent(viewChartColor.foreGround, 0.7f);
		String scaleWordChiStr = selectTitleStr(STCTitleType.kSTCTitleScaleWord);
		boolean dispChinese = false;
		if(viewLangType.equals(STCLangType.kSTCLangChs)
				|| viewLangType.equals(STCLangType.kSTCLangCht)
				)
			dispChinese = true;

		boolean moreYSub = false;

		char[] scaleWordEng = new char[] { 'K', 'M', 'B', 'T', 'Q' };

		short maxDispIntervals = 6;
		short mFac = 0;
		double maxNumber = 99999.0;
		float ySubDist = 0;

		RectF sRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		RectF lowPriceRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		RectF highPriceRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

		// The scale font height is measured once and drives all label spacing and interval counts.
		float scaleFontHeight = getStringSize(viewMainFont.fontSize, "\u5104").y;
		float scaleFontHeightHalf = scaleFontHeight / 2;

		if (viewScaleDisplayType.equals(STCScaleDisplayType.kSTCScaleDisplayOnLeft)
				|| viewScaleDisplayType
						.equals(STCScaleDisplayType.kSTCScaleDisplayOnBoth)) {
			// 畫刻度線 ( 左側刻度線 )
			float x = mPFloor.yScaleLeftBounds.right - 1;
			// The axis line is skipped in simplified mode and when the scale column has no width.
			if (!isZero(mPFloor.yScaleLeftBounds.width())
					&& mPFloor.yScaleLeftBounds.width() > 0
					&& !viewSimp
				) {
				// 左側刻度線
				paint.setColor(vGridColor);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				canvas.drawLine(x, mPFloor.yScaleLeftBounds.top, x,
						mPFloor.yScaleLeftBounds.bottom - 1, paint);
			}
			PointF tSize;
			// 刻度線與刻度字
			if (viewPeriod == 0 && mPFloor.showPriceChart) {
				// 分線
				double maxMinDiff = Math.abs(mPFloor.scaleMax - mPFloor.scaleMin);
				// Ranges of 0.0001 or less are not drawn, which keeps the pixels-per-unit division
				// below away from a zero range.
				if (!isZero(maxMinDiff - 0.0001f) && maxMinDiff > 0.0001f) {
					double sMax = mPFloor.scaleMax;
					double sDens = mPFloor.yScaleLeftBounds.height() / maxMinDiff;
					// The computed pixels-per-unit is written back to the floor.
					mPFloor.scaleDens = sDens;
					float startY = mPFloor.yScaleLeftBounds.top;
					// 取最長Y軸刻度文字的尺寸
					tSize = getStringSize(viewMainFont.fontSize,
							"999.99");
					float tWidth = tSize.x * 2;

					if (!viewUseHiLoOnOLChart) {
						double maxIntvs;
						if (viewSimp)
							maxIntvs = 1.0;
						else
							maxIntvs = Math.min(
									Math.floor(mPFloor.yScaleLeftBounds
											.height() / 2 / scaleFontHeight / 1.5f), 4.0);
						// The step comes from the distance between the previous close and
						// scaleMin, and the second loop reuses it upward. So the marks assume a
						// range that is symmetric around the previous close. For example, prev
						// close 100, scaleMin 96 and 4 intervals give a step of 1: marks 100, 99,
						// 98, 97, 96, then 101 to 104.
						double intvPrice = (viewOLPrevClose - mPFloor.scaleMin)
								/ maxIntvs;
						short pDec = setPriceDec(sMax, true, viewOLPrevClose);
						for (short i = 0; i < (1.0 + maxIntvs); i++) {
							double tPrice = viewOLPrevClose - i * intvPrice;
							float y = yPt(tPrice, sMax, sDens, startY);
							float textDispY = y;
							int color;
							// Only prices at or above zero get labels; grid lines are still drawn
							// for negative ones.
							if (isZero(tPrice) || (!isZero(tPrice) && tPrice > 0)) {
								if (viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
										|| (viewLeftScaleFiguresType
												.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures) && (i == 0 || i == maxIntvs))) {
									// dispStr is one shared buffer, so it is cleared before each
									// label is built.
									dispStr.delete(0, dispStr.length());
									dispStr.append(floatFormat(7, pDec, tPrice));
									if (viewSimp
											&& !isZero(pDec) 
											&& pDec > 0
										) {
										trimLeft(dispStr);
										removeTrailingZero(dispStr);
									}
									// The previous close (i = 0) uses the flat colour; every mark
									// below it uses the down colour.
									if(i!=0)
										color = viewChartColor.priceDown;
									else
										color = viewChartColor.priceFlat;

									tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());		
									// The bottom label is raised by 1.8 half heights so it sits
									// above the bottom edge. Other labels are centred on their
									// line.
									float dispPriceY = textDispY-(i==maxIntvs?scaleFontHeightHalf*1.8f:scaleFontHeightHalf*1f)
													+(viewSimp&&i==maxIntvs?0:1);

									float left;
									if (viewLeftScaleFiguresType
											.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
										if (viewSimp) {
											left = mPFloor.chartBounds.left;
										} else {
											left = x + 1;
										}
									} else {
										if (viewSimp) {
											left = mPFloor.chartBounds.left + 1;
										} else {
											// Normal labels are right-aligned, ending 4 px left of
											// the axis line.
											left = x - 4 - tSize.x;
										}
									}

									sRect.set(left, dispPriceY, left + tSize.x, dispPriceY + tSize.y);

									// 繪刻度字
									paint.setStyle(Paint.Style.FILL);
									paint.setColor(color);
									paint.setTextSize(viewMainFont.fontSize);

									if (viewSimp) {
										// 簡潔模式靠左顯示
										paint.setTextAlign(Paint.Align.LEFT);
										canvas.drawText(dispStr.toString(),
												sRect.left,
												getBaseline(paint, sRect),
												paint);
									} else {
										paint.setTextAlign(Paint.Align.RIGHT);
										canvas.drawText(dispStr.toString(),
												sRect.right,
												getBaseline(paint, sRect),
												paint);
									}
								}
							}
							//繪刻度線
							if (!viewGridType.equals(STCGridType.kSTCGridNone)) {
								if(i!=0)
									color = hGridColor;
								else
									color = viewChartColor.hGrid;
								paint.setColor(color);
								paint.setStrokeWidth(1);
								canvas.drawLine(viewSimp ? mPFloor.chartBounds.left
										: x + 1, y, mPFloor.chartBounds.right,
										y, paint);
							}
							//百分比
							if (viewShowPercOnOLChart
									&& (isZero(tPrice) || (!isZero(tPrice) && tPrice > 0))
									&& mPFloor.chartBounds.width() > tWidth
									&& (viewLeftScaleFiguresType
											.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
											|| (viewLeftScaleFiguresType
													.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures) && (i == 0 || i == maxIntvs)))) {
								dispStr.delete(0, dispStr.length());
								// The change from the previous close is given as a percentage. For
								// example, 99 against 100 gives -1.00%.
								dispStr.append(floatFormat(5, 2,
										(float) (tPrice - viewOLPrevClose)
												/ viewOLPrevClose * 100.0));
								dispStr.append("%");
								tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
								float dispPriceY = textDispY-(i==0?scaleFontHeightHalf*1f:scaleFontHeightHalf*1.8f);
								float x2 = (viewSimp) ? (mPFloor.chartBounds.left)
										: (x);
								// Percentage labels are right-aligned against the chart's right
								// edge.
								x2 = x2 + mPFloor.chartBounds.width() - tSize.x;
								sRect.set(x2, dispPriceY,
										x2 + tSize.x, dispPriceY + tSize.y);
								if (i != 0) {
									color = percDownColor;
								} else {
									color = percFlatColor;
								}
								paint.setStyle(Paint.Style.FILL);
								paint.setColor(color);
								paint.setTextSize(viewMainFont.fontSize);
								paint.setTextAlign(Paint.Align.RIGHT);
								canvas.drawText(dispStr.toString(), sRect.right,
										getBaseline(paint, sRect), paint);
							}
						}
						// Starts at 1 because the previous close, i = 0, was already drawn by the
						// downward loop.
						for (short i = 1; i < (1.0 + maxIntvs); i++) {
							double tPrice = viewOLPrevClose + i * intvPrice;
							float y = yPt(tPrice, sMax, sDens, startY);
							float textDispY = y;
							if (viewLeftScaleFiguresType
									.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
									|| (viewLeftScaleFiguresType
											.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures) && i == maxIntvs)) {
								dispStr.delete(0, dispStr.length());
								dispStr.append(floatFormat(7, pDec, tPrice));
								if (viewSimp
										&& !isZero(pDec) 
										&& pDec > 0
									) {
									trimLeft(dispStr);
									removeTrailingZero(dispStr);
								}

								tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
								// The top label drops only 0.1 half height so it stays inside the
								// top edge.
								float dispPriceY = textDispY-(i==maxIntvs?scaleFontHeightHalf*0.1f:scaleFontHeightHalf*1f);
								float left;
								if (viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
									left = (viewSimp ? mPFloor.chartBounds.left : x) + 1;
								} else {
									if (viewSimp) {
										left = mPFloor.chartBounds.left + 1;
									} else {
										left = x - 4 - tSize.x;
									}
								}
								sRect.set(left, dispPriceY, left + tSize.x,
								dispPriceY + tSize.y);

								// 繪刻度字
								paint.setStyle(Paint.Style.FILL);
								paint.setColor(viewChartColor.priceUp);
								paint.setTextSize(viewMainFont.fontSize);

								if (viewSimp) {
									// 簡潔模式靠左顯示
									paint.setTextAlign(Paint.Align.LEFT);
									canvas.drawText(dispStr.toString(),
											sRect.left,
											getBaseline(paint, sRect),
											paint);
								} else {
									paint.setTextAlign(Paint.Align.RIGHT);
									canvas.drawText(dispStr.toString(),
											sRect.right,
											getBaseline(paint, sRect),
											paint);
								}
							}
							// 繪刻度線
							if (!viewGridType.equals(STCGridType.kSTCGridNone)) {
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeWidth(1);
								paint.setColor(hGridColor);
								canvas.drawLine(viewSimp ? mPFloor.chartBounds.left
										: x + 1, y, mPFloor.chartBounds.right,
										y, paint);
							}
							//百分比
							if (viewShowPercOnOLChart
									&& mPFloor.chartBounds.width() > tWidth
									&& (viewLeftScaleFiguresType
											.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
											|| (viewLeftScaleFiguresType
													.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures) && i == maxIntvs))) {
								dispStr.delete(0, dispStr.length());
								dispStr.append(floatFormat(5, 2,
										(float) (tPrice - viewOLPrevClose)
												/ viewOLPrevClose * 100.0));
								dispStr.append("%");
								tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
								float x2 = (viewSimp) ? (mPFloor.chartBounds.left)
										: (x);
								x2 = x2 + mPFloor.chartBounds.width() - tSize.x;
								// Upper percentage labels sit 2 px above their line instead of
								// using font-height offsets.
								sRect.set(x2, y - 2, x2 + tSize.x, y - 2 + tSize.y);
								paint.setStyle(Paint.Style.FILL);
								paint.setColor(percUpColor);
								paint.setTextSize(viewMainFont.fontSize);
								paint.setTextAlign(Paint.Align.RIGHT);
								canvas.drawText(dispStr.toString(), sRect.right,
										getBaseline(paint, sRect), paint);
							}
						}
					} else {
						// 處理分線特例
						int color;
						// In high/low mode only three marks are drawn: the low (scaleMin), the
						// high (sMax), and the previous close if it falls between them.
						short pDec = setPriceDec(sMax, true, mPFloor.scaleMin);
						double tPrice = mPFloor.scaleMin;
						float y = yPt(tPrice, sMax, sDens, startY);
						float textDispY = y;
						if (viewLeftScaleFiguresType
								.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
								|| viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
							dispStr.delete(0, dispStr.length());
							dispStr.append(floatFormat(7, pDec, tPrice));
							if (viewSimp
									&& !isZero(pDec)
									&& pDec > 0
								) {
								trimLeft(dispStr);
								removeTrailingZero(dispStr);
							}
							if (!isZero(tPrice - viewOLPrevClose)) {
								if (tPrice < viewOLPrevClose) {
									color = viewChartColor.priceDown;
								} else {
									color = viewChartColor.priceUp;
								}
							} else {
								color = viewChartColor.priceFlat;
							}
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(color);
							tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
							float dispPriceY = textDispY -1.8f*scaleFontHeightHalf 
								+ (viewSimp ? 0 : 1);
							float left;
							if (viewLeftScaleFiguresType
									.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
								left = (viewSimp ? mPFloor.chartBounds.left : x) + 1;
							} else {
								if (viewSimp) {
									left = mPFloor.chartBounds.left + 1;
								} else {
									// 刻度線
									left = x - 4 - tSize.x;
								}
							}
							sRect.set(left, dispPriceY, left + tSize.x, dispPriceY + tSize.y);
							paint.setTextSize(viewMainFont.fontSize);

							if (viewSimp) {
								paint.setTextAlign(Paint.Align.LEFT);
								canvas.drawText(dispStr.toString(),
												sRect.left,
												getBaseline(paint, sRect),
												paint);
							} else {
								paint.setTextAlign(Paint.Align.RIGHT);
								canvas.drawText(	dispStr.toString(),
												sRect.right,
												getBaseline(paint, sRect),
												paint);
							}
							// The low and high label boxes are kept so the previous-close label
							// can be dropped when it would overlap either one.
							lowPriceRect.set(sRect);
						}

						// 繪刻度線
						if (!viewGridType.equals(STCGridType.kSTCGridNone)) {
							color = hGridColor;
							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(color);
							paint.setStrokeWidth(1);
							canvas.drawLine(viewSimp ? mPFloor.chartBounds.left
									: x + 1, y, mPFloor.chartBounds.right, y, paint);
						}

						tPrice = sMax;
						y = yPt(tPrice, sMax, sDens, startY);
						textDispY=y;
						if (viewLeftScaleFiguresType
								.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
								|| viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
							dispStr.delete(0, dispStr.length());
							dispStr.append(floatFormat(7, pDec, tPrice));
							if (viewSimp
									&& !isZero(pDec)
									&& pDec > 0
								) {
								trimLeft(dispStr);
								removeTrailingZero(dispStr);
							}
							if (!isZero(tPrice - viewOLPrevClose)) {
								if (tPrice < viewOLPrevClose) {
									color = viewChartColor.priceDown;
								} else {
									color = viewChartColor.priceUp;
								}
							} else {
								color = viewChartColor.priceFlat;
							}
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(color);
							tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
							float dispPriceY = textDispY -0.1f*scaleFontHeightHalf;
							float left;
							if (viewLeftScaleFiguresType
									.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
								left = (viewSimp ? mPFloor.chartBounds.left : x) + 1;
							} else {
								if (viewSimp) {
									left = mPFloor.chartBounds.left + 1;
								} else {
									// 刻度線
									left = x - 4 - tSize.x;
								}
							}

							sRect.set(left, dispPriceY, left + tSize.x,
											dispPriceY
													+ tSize.y);
							paint.setTextSize(viewMainFont.fontSize);

							if (viewSimp) {
								paint.setTextAlign(Paint.Align.LEFT);
								canvas.drawText(dispStr.toString(),
												sRect.left,
												getBaseline(paint, sRect),
												paint);
							} else {
								paint.setTextAlign(Paint.Align.RIGHT);
								canvas.drawText(	dispStr.toString(),
												sRect.right,
												getBaseline(paint, sRect),
												paint);
							}
							highPriceRect.set(sRect);
						}

						//繪刻度線
						if(!viewGridType.equals(STCGridType.kSTCGridNone)){
							color = hGridColor;
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(1);
							paint.setColor(color);
							canvas.drawLine(viewSimp?mPFloor.chartBounds.left:x+1, y,
									mPFloor.chartBounds.right, y, paint);
						}

						// 昨收價介於最低與最高刻度之間時
						if (isZero(viewOLPrevClose - mPFloor.scaleMin)
								|| (!isZero(viewOLPrevClose - mPFloor.scaleMin) && viewOLPrevClose > mPFloor.scaleMin)) {
							if (isZero(viewOLPrevClose - sMax)
									|| (!isZero(viewOLPrevClose - sMax) && viewOLPrevClose < sMax)) {
								tPrice = viewOLPrevClose;
								y = yPt(tPrice, sMax, sDens, startY);
								textDispY=y;
								if (viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
										|| viewLeftScaleFiguresType
												.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
									dispStr.delete(0, dispStr.length());
									dispStr.append(floatFormat(7, pDec, tPrice));
									if (viewSimp
											&& !isZero(pDec)
											&& pDec > 0
										) {
										trimLeft(dispStr);
										removeTrailingZero(dispStr);
									}
									if (!isZero(tPrice - viewOLPrevClose)) {
										if (tPrice < viewOLPrevClose) {
											color = viewChartColor.priceDown;
										} else {
											color = viewChartColor.priceUp;
										}
									} else {
										color = viewChartColor.priceFlat;
									}
									paint.setStyle(Paint.Style.FILL);
									paint.setColor(color);
									tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
									float dispPriceY = textDispY-scaleFontHeightHalf;
									float left;
									if (viewLeftScaleFiguresType
											.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
										left = (viewSimp ? mPFloor.chartBounds.left : x) + 1;
									} else {
										if (viewSimp) {
											left = mPFloor.chartBounds.left + 1;
										} else {
											// 刻度線
											left = x - 4 - tSize.x;
										}
									}
									sRect.set(left, dispPriceY, left
											+ tSize.x, dispPriceY
											+ tSize.y);

									if (!RectF.intersects(sRect, lowPriceRect)
											&& !RectF
													.intersects(
															sRect,
															highPriceRect)) {

										paint.setTextSize(viewMainFont.fontSize);

										if (viewSimp) {
											paint.setTextAlign(Paint.Align.LEFT);
											canvas.drawText(dispStr.toString(),
													sRect.left,
													getBaseline(paint, sRect),
													paint);
										} else {
											paint.setTextAlign(Paint.Align.RIGHT);
											canvas.drawText(
													dispStr.toString(),
													sRect.right,
													getBaseline(paint, sRect),
													paint);
										}

									}
								}
								//繪刻度線
								if(!viewGridType.equals(STCGridType.kSTCGridNone)){
									// The previous-close grid line uses the full hGrid colour, not
									// the alpha-reduced one, so it stands out from the other grid
									// lines.
									color = viewChartColor.hGrid;
									paint.setStyle(Paint.Style.STROKE);
									paint.setColor(color);
									paint.setStrokeWidth(1);
									canvas.drawLine(
											viewSimp ? mPFloor.chartBounds.left
													: x + 1, y,
											mPFloor.chartBounds.right, y,
											paint);
								}
							}

						}
					}
				}
			}else{
				// 日線、指標線、所見圖
				double maxIntvs = Math.min(
						Math.floor(mPFloor.yScaleLeftBounds.height()
								/ scaleFontHeight), maxDispIntervals);
				// The floor's scaleMin, scaleMax, scaleIntv and scaleFac are read only after this
				// call. It must stay ahead of those reads.
				mPFloor.makeScale = calcScale(maxIntvs, iIndex);
				double maxMinDiff = Math.abs(mPFloor.scaleMax - mPFloor.scaleMin);
				if (maxMinDiff > 0.0001f) {
					// 刻度線與刻度字
					double sMin = mPFloor.scaleMin;
					double sMax = mPFloor.scaleMax;
					short sFac = mPFloor.scaleFac;
					double sDens = mPFloor.yScaleLeftBounds.height() / maxMinDiff;
					mPFloor.scaleDens = sDens;
					float startY = mPFloor.yScaleLeftBounds.top;
					double intvPrice = mPFloor.scaleIntv;

					// 小數的位數
					short pDec;
					if (mPFloor.showIndicator) {
						// For the indicator type mapped to 2, labels have no decimals. The step is
						// forced to at least 1 so integer labels cannot repeat.
						switch ($SWITCH_TABLE$com$tsci$smxtradechartview$enume$STCIndicatorType()[mPFloor.indicatorType.ordinal()]) {
						case 2:
							pDec = 0;
							intvPrice = Math.max(intvPrice, 1.0);
							break;
						default:
							pDec = setPriceDec(sMax, true, sMin);
							break;
						}
					} else {
						pDec = setPriceDec(sMax, true, sMin);
					}
					boolean needShowWord;
					// Once the range passes ±99999, values are divided down and given a unit
					// suffix. Chinese uses groups of 4 digits, English groups of 3.
					if (sMax > maxNumber || sMin < -1.0 * maxNumber) {
						// 範圍內有值大於 99999 或小於 -99999 時，顯示單位文字
						needShowWord = true;
						if (dispChinese) {
							// 中文的字元單位
							mFac = 4;
							// sFac counts groups of mFac digits, and it is capped by the number of
							// suffixes available. For example, if scaleFactor gives 6 with mFac 3,
							// sFac is 2, the divisor is 10^6 and the suffix is scaleWordEng[1],
							// 'M'. The suffix lookups at sFac - 1 need sFac to be at least 1.
							sFac = (short) (scaleFactor(sMax, sMin, mFac) / mFac);
							sFac = (short) Math.min(sFac,
									scaleWordChiStr.length());
						} else {
							// 英文的字元單位
							mFac = 3;
							sFac = (short) (scaleFactor(sMax, sMin, mFac) / mFac);
							sFac = (short) Math
									.min(sFac, scaleWordEng.length);
						}
						// Decimal places are chosen from the first step above sMin after scaling,
						// so every label uses the same precision.
						double tPrice = (sMin + intvPrice) / Math.pow(10, mFac * sFac);
						pDec = (short) setPriceDecForWord(tPrice);
					}else{
						needShowWord = false;
					}

					// dispPriceY starts at the y of sMin and is then moved to each drawn mark at
					// the end of the loop. That lets the minor ticks fill the gap between
					// consecutive marks.
					float dispPriceY = yPt(sMin,sMax,sDens,startY);
					float y = yPt(sMin+intvPrice,sMax,sDens,startY);
					boolean needDrawYSub = false;
					if (!viewSimp) {
						// Minor ticks are drawn only when marks are at least 15 px apart. A gap of
						// 30 px or more gives 10 subdivisions, otherwise 5. For example, a 40 px
						// gap gives ySubDist 4.
						if (dispPriceY - y >= 15.0f) {
							needDrawYSub = true;
						}
					}
					if (needDrawYSub) {
						if (dispPriceY - y >= 30.0f) {
							moreYSub = true;
						} else {
							moreYSub = false;
						}
						ySubDist = (dispPriceY - y) / (moreYSub ? 10 : 5);
					}

					// The 0.0001 tolerance keeps sMax in the loop when repeated additions of
					// intvPrice land just above it.
					for (double tPrice = sMin; tPrice <= 0.0001f + sMax; tPrice = tPrice
							+ intvPrice) {
						float textDispY;
						// A zero mark at the bottom is skipped on floors without a price chart.
						if (isZero(tPrice - sMin) && isZero(sMin) && !mPFloor.showPriceChart) {
							continue;
						}

						y = yPt(tPrice, sMax, sDens, startY);
						textDispY = y;
						// 簡潔模式
						if (viewSimp
								&& !isZero(tPrice - sMin)
								&& tPrice > sMin
								&& (isZero(tPrice + intvPrice - sMax - 0.0001f) || (!isZero(tPrice
										+ intvPrice - sMax - 0.0001f) && (tPrice
										+ intvPrice < 0.0001f + sMax)))) {
							// 繪刻度線
							if (!viewGridType.equals(STCGridType.kSTCGridNone)) {
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeWidth(1);
								paint.setColor(hGridColor);
								canvas.drawLine(mPFloor.chartBounds.left,y,mPFloor.chartBounds.right,y,paint);
							}
							continue;
						}

						// 繪刻度字--------------------------------
						if (viewLeftScaleFiguresType
								.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
								|| (viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures) && (tPrice==sMin||tPrice==sMax))) {
							dispStr.delete(0, dispStr.length());
							if (needShowWord) {
								// 含中、英文字尾
								double tDisp = tPrice / Math.pow(10, mFac * sFac);

								if (dispChinese) {
									dispStr.append(floatFormat(6,pDec,tDisp));
									dispStr.append(
											scaleWordChiStr.substring(sFac - 1, sFac));
								} else {
									dispStr.append(floatFormat(6,pDec,tDisp));
									dispStr.append(scaleWordEng[sFac - 1]);
								}
								if (viewSimp) {
									trimLeft(dispStr);
								}
							} else {
								// 不含中、英文字尾
								dispStr.append(floatFormat(7,pDec,tPrice));
								if (viewSimp) {
									// 簡潔模式 不顯示0
									trimLeft(dispStr);
									if (!isZero(pDec)
											&& pDec > 0)
										removeTrailingZero(dispStr);
								}
							}

							tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
							// Vertical offsets in half font heights: the bottom label is raised
							// 1.7, the top label 0.3, and inner labels 1, which centres them on
							// the line. Simplified mode adds -1 or +1 px at the ends.
							float textY = textDispY
										-(isZero(tPrice - sMin)?1.7f:
												(!isZero(tPrice + intvPrice - sMax - 0.0001f) 
												&& tPrice + intvPrice > 0.0001f + sMax)
												?0.3f:1f
											)*scaleFontHeightHalf
										+(viewSimp?
											(isZero(tPrice - sMin) ? -1 :(
												(!isZero(tPrice + intvPrice - sMax - 0.0001f) 
												&& tPrice + intvPrice > 0.0001f + sMax)?1:0)):0);

							float left;
							if (viewLeftScaleFiguresType
									.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
								left = (viewSimp ? mPFloor.chartBounds.left : x) + 1;
							} else {
								if (viewSimp) {
									left = mPFloor.chartBounds.left + 1;
								} else {
									left = x - 4 - tSize.x;
								}
							}

							sRect.set(left, textY, left + tSize.x,
									textY + tSize.y);

							// 繪刻度字
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(viewSimp ? lightPriceColor : viewChartColor.foreGround);
							paint.setTextSize(viewMainFont.fontSize);
							if (viewSimp) {
								// 簡潔模式靠左顯示
								paint.setTextAlign(Paint.Align.LEFT);
								canvas.drawText(dispStr.toString(),
										sRect.left,
										getBaseline(paint, sRect),
										paint);
							} else {
								paint.setTextAlign(Paint.Align.RIGHT);
								canvas.drawText(dispStr.toString(),
										sRect.right,
										getBaseline(paint, sRect),
										paint);
							}
						}

						// 繪刻度線 ---------------------------
						if(!viewGridType.equals(STCGridType.kSTCGridNone)){
							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(hGridColor);
							paint.setStrokeWidth(1);
							canvas.drawLine(
									viewSimp ? mPFloor.chartBounds.left
											: x + 1, y,
											mPFloor.chartBounds.right, y, paint);
						}

						//刻度線標示---------------------------------
						if (needDrawYSub) {
							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(hGridColor);
							paint.setStrokeWidth(1);
							float y2 = dispPriceY - ySubDist;
							short tempy2cnt = 1;
							// Ticks are drawn inward from both the left axis and the chart's right
							// edge. They are 3 px long, and with 10 subdivisions the 5th tick is 6
							// px to mark the half-way point.
							while (Math.floor(y2) > y) {
								canvas.drawLine(
										x + 1,
										y2,
										x + 4 + (moreYSub && tempy2cnt == 5 ? (3) : 0),
										y2, paint);
								canvas.drawLine(
										x + mPFloor.chartBounds.width(),
										y2, mPFloor.chartBounds.right - 4
												- (moreYSub && tempy2cnt == 5 ? (3) : 0),
										y2, paint);
								y2 -= ySubDist;
								tempy2cnt++;
							}
						}

						// Remembers this mark's y as the lower bound for the next mark's minor
						// ticks.
						dispPriceY = y;
					}
				}
			}
		}
	}
}
