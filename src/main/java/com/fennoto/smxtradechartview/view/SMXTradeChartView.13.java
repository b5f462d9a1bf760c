package com.fennoto.smxtradechartview.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCLangType;
import com.fennoto.smxtradechartview.enume.STCStockType;
import com.fennoto.smxtradechartview.enume.STCTitleType;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.STCQuoteType;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.UIFont;
import com.fennoto.smxtradechartview.util.DateLabel;
import com.fennoto.smxtradechartview.util.TimeLabel;
import java.util.ArrayList;

public class SMXTradeChartView extends View {

	public boolean viewIsHSI;
	public STCLangType viewLangType;
	public UIFont viewMainFont;
	public int viewPeriod;
	public STCStockType viewStockType;
	public boolean viewUSStock;
	public volatile boolean viewViewPriceOn;
	public final ArrayList<STCFloors> viewFloors;
	public final STCChartColor viewChartColor;
	private final ItemReport viewQuoteData;
	private final Paint paint;

	// Draws the right-hand quote panel of a floor: price, change, open, high, low,
	// volume, turnover, ask/bid and date/time rows.
	private void displayQuoteRight(Canvas canvas, int floorIndex, STCQuoteType displayQuoteData) {
		STCFloors floor = viewFloors.get(floorIndex);
		// Separator lines use the horizontal grid colour at half alpha.
		int hLineColor = colorWithAlphaComponent(viewChartColor.hGrid, 0.5f);
		// One buffer is reused for every row and is cleared before each new string.
		StringBuffer dispStr = new StringBuffer(20);
		float x = 0;
		float y = 0;
		float x1 = 0;
		PointF strSize;
		STCQuoteType data = null;
		RectF strRect;
		int padding = 1;
		String scaleWordChs = selectTitleStr(STCTitleType.kSTCTitleScaleWord);
		boolean isChineseDisp = viewLangType.equals(STCLangType.kSTCLangChs)
				|| viewLangType.equals(STCLangType.kSTCLangCht);
		char[] scaleWordEng = new char[]{'K', 'M', 'B', 'T', 'Q'};
		UIFont font115;
		UIFont font150;
		UIFont font75;
		UIFont font280;
		short priceDec;
		PointF curPriceSize;
		PointF otherPriceSize;
		// A one-pixel inset on the left, top and right of the floor bounds. Rows end at x1 - 1.
		x = floor.floorBounds.left + padding;
		y = floor.floorBounds.top + padding;
		x1 = floor.floorBounds.right - padding;

		data = displayQuoteData;
		// When the given quote has no date, it is filled in place from the view's own quote data.
		// This changes the caller's object, and close comes from the nominal price and amt from
		// turnover.
		if (data.date == 0) {
			data.date = viewQuoteData.date;
			data.time = viewQuoteData.time;
			data.open = viewQuoteData.open;

			data.high = viewQuoteData.high;
			data.low = viewQuoteData.low;
			data.close = viewQuoteData.nominal;
			data.share = viewQuoteData.share;
			data.amt = viewQuoteData.turnover;
			data.prevClose = viewQuoteData.prevClose;
		}
		// Decimal places come from the first positive value in this order: close, best bid, best
		// ask, then prevClose. All price rows use this count so they stay aligned.
		priceDec = setPriceDec(isZero(data.close) || data.close <= 0 ? (isZero(viewQuoteData.buyPrice[0]) || viewQuoteData.buyPrice[0] <= 0 ? (isZero(viewQuoteData.sellPrice[0]) || viewQuoteData.sellPrice[0] <= 0 ? data.prevClose : viewQuoteData.sellPrice[0]) : viewQuoteData.buyPrice[0]) : data.close, false, 0.0);
		// font115 is 1.5 times the main font size and font150 is 1.15 times. With a main size of
		// 20 (floored), they are 30 and 23. font115 is used for the last, ask and bid prices.
		font115 = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 1.5f));

		font150 = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 1.15f));

		font280 = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 2.8f));
		font75 = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 0.75f));
		// These sizes of a sample price are used as the row height whenever a value is missing, so
		// the rows below keep the same positions.
		curPriceSize = getStringSize(font115.fontSize, "9999.999");
		otherPriceSize = getStringSize(font150.fontSize, "9999.999");
		strRect = new RectF(0, 0, 0, 0);
		dispStr.delete(0, dispStr.length());

		// Price title
		if (viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal)) {
			dispStr.append("USD");
		} else {
			dispStr.append(selectTitleStr(viewPeriod == 0 ? STCTitleType.kSTCTitleLast : STCTitleType.kSTCTitleClose));
		}
		strSize = getStringSize(
				(viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal) ? font75
						: font150).fontSize,
				dispStr.toString());

		strRect.set(x, y, x1 - 1, strSize.y + y);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(
				(viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal) ? font75
						: font150).fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);

		int priceColor = 0;

		// Last price and change
		{
			// Only a positive last price is drawn, and its colour also depends on prevClose.
			if (!isZero(data.close) && data.close > 0) {
				dispStr.delete(0, dispStr.length());
				dispStr.append(floatFormat(7, priceDec, data.close));
				strSize = getStringSize(font115.fontSize, dispStr.toString());
				strRect.bottom = strRect.top + strSize.y;

				// Price colours come from comparing with prevClose through isZero, so a difference
				// within that tolerance counts as flat.
				if (!isZero(data.close - data.prevClose) && data.close > data.prevClose) {
					priceColor = viewChartColor.priceUp;
				} else if (!isZero(data.close - data.prevClose)
						&& data.close < data.prevClose) {
					priceColor = viewChartColor.priceDown;
				} else {
					priceColor = viewChartColor.priceFlat;
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(priceColor);
				paint.setTextSize(font115.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
				y += (strSize.y - 1);
				// The change and percent rows need a positive prevClose because the percent
				// divides by it. For example, close 10.5 and prevClose 10 give +0.50 and +5.00%.
				if (!isZero(data.prevClose) && data.prevClose > 0 && !isZero(data.close)
						&& data.close > 0) {
					strRect.offset(0, strSize.y - 1);
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat("+", 7, priceDec, data.close - data.prevClose));
					strSize = getStringSize(font150.fontSize, dispStr.toString());
					strRect.set(x, y, x1 - 1, strSize.y + y);
					paint.setTextSize(font150.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right,
							getBaseline(paint, strRect), paint);

					strRect.offset(0, strSize.y);
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat("+", 7, 2,
							(data.close - data.prevClose) * 100.0 / data.prevClose))
							.append("%");
					paint.setTextSize(font150.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right,
							getBaseline(paint, strRect), paint);
					strSize = getStringSize(font150.fontSize, dispStr.toString());

					// Moves y past both change rows (change and percent), plus one pixel for the
					// gap.
					y += (strSize.y + strSize.y + 1);
					if (!isZero(data.close - data.prevClose)) {
						float strWidth = strRect.width();
						//Draw arrow
						strRect.offset(0, -strSize.y);

						dispStr.delete(0, dispStr.length());
						dispStr.append("▲");
						strSize = getStringSize(font280.fontSize, dispStr.toString());
						// The arrow box sits in the left part of the two change rows and is as
						// wide as one "▲" in font280. The text is right aligned, so the arrow and
						// the numbers share the rows.
						strRect.top = y - strSize.y+5;
						strRect.bottom = y;
						strRect.right = strRect.left + strSize.x;

						Path path;
						paint.setTextSize(font280.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						// No arrow is drawn when close equals prevClose within tolerance. The
						// first drawArrow argument picks the downward path.
						if (data.close > data.prevClose) {
							path = drawArrow(false, false, strRect.width() * 0.8f,
									strRect, 1.0f);
							canvas.drawPath(path, paint);
						} else if (data.close < data.prevClose) {
							path = drawArrow(true, false, strRect.width() * 0.8f, strRect,
									1.0f);
							canvas.drawPath(path, paint);
						}
						// Restores the full row width that was saved before the arrow box narrowed
						// it.
						strRect.right = strRect.left + strWidth;
					}

				} else {
					// With no usable prevClose, the two change rows are still reserved so later
					// rows don't move up.
					y += (otherPriceSize.y * 2 + 1);
				}

			} else {
				// With no last price, the price row and both change rows are still reserved.
				y += (curPriceSize.y + otherPriceSize.y * 2 + 1);
			}

			// Draw line
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1f);
			paint.setColor(hLineColor);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}

		// Open and prev close rows show only when viewPeriod is non-zero. The ask and bid rows
		// show only when it is zero.
		if (viewPeriod != 0) {
			// Open
			{
				dispStr.delete(0, dispStr.length());
				dispStr.append(selectTitleStr(STCTitleType.kSTCTitleOpen));
				strSize = getStringSize(font150.fontSize, dispStr.toString());
				strRect.set(x, y, x1 - 1, strSize.y + y);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.foreGround);
				paint.setTextSize(font150.fontSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

				if (!isZero(data.open) && data.open > 0) {
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat(7, priceDec, data.open));
					strSize = getStringSize(font150.fontSize, dispStr.toString());

					if (!isZero(data.open - data.prevClose)
							&& data.open > data.prevClose) {
						priceColor = viewChartColor.priceUp;
					} else if (!isZero(data.open - data.prevClose)
							&& data.open < data.prevClose) {
						priceColor = viewChartColor.priceDown;
					} else {
						priceColor = viewChartColor.priceFlat;
					}
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(priceColor);
					paint.setTextSize(font150.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect),paint);
				} else {
					strSize = otherPriceSize;
				}

				y += (strSize.y + 1);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1f);
				paint.setColor(hLineColor);
				canvas.drawLine(x, y, x1, y, paint);
				y += 1;
			}
		}

		// High
		{
			dispStr.delete(0, dispStr.length());
			dispStr.append(selectTitleStr(STCTitleType.kSTCTitleHigh));
			strSize = getStringSize(font150.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(font150.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

			if (!isZero(data.high) && data.high > 0) {
				dispStr.delete(0, dispStr.length());
				dispStr.append(floatFormat(7, priceDec, data.high));
				strSize = getStringSize(font150.fontSize, dispStr.toString());

				if (!isZero(data.high - data.prevClose) && data.high > data.prevClose) {
					priceColor = viewChartColor.priceUp;
				} else if (!isZero(data.high - data.prevClose)
						&& data.high < data.prevClose) {
					priceColor = viewChartColor.priceDown;
				} else {
					priceColor = viewChartColor.priceFlat;
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(priceColor);
				paint.setTextSize(font150.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
			} else {
				strSize = otherPriceSize;
			}
			y += (strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}
		// Low
		{
			dispStr.delete(0, dispStr.length());
			dispStr.append(selectTitleStr(STCTitleType.kSTCTitleLow));
			strSize = getStringSize(font150.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(font150.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

			if (!isZero(data.low) && data.low > 0) {
				dispStr.delete(0, dispStr.length());
				dispStr.append(floatFormat(7, priceDec, data.low));
				strSize = getStringSize(font150.fontSize, dispStr.toString());
				if (!isZero(data.low - data.prevClose) && data.low > data.prevClose) {
					priceColor = viewChartColor.priceUp;
				} else if (!isZero(data.low - data.prevClose)
						&& data.low < data.prevClose) {
					priceColor = viewChartColor.priceDown;
				} else {
					priceColor = viewChartColor.priceFlat;
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(priceColor);
				paint.setTextSize(font150.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
			} else {
				strSize = otherPriceSize;
			}

			y += (strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}
		// Prev close
		if (viewPeriod != 0) {
			dispStr.delete(0, dispStr.length());
			dispStr.append(selectTitleStr(STCTitleType.kSTCTitlePClose));
			strSize = getStringSize(font150.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(font150.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

			if (!isZero(data.prevClose) && data.prevClose > 0) {
				dispStr.delete(0, dispStr.length());
				dispStr.append(floatFormat(7, priceDec, data.prevClose));
				strSize = getStringSize(font150.fontSize, dispStr.toString());
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.priceFlat);
				paint.setTextSize(font150.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
			} else {
				strSize = otherPriceSize;
			}

			y += (strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}

		// Share
		{
			dispStr.delete(0, dispStr.length());
			// The volume title depends on the stock: contracts for futures, constituents when
			// viewIsHSI is set, shares otherwise.
			dispStr.append(selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures)?STCTitleType.kSTCTitleContracts: (viewIsHSI
							? STCTitleType.kSTCTitleConstit
							: STCTitleType.kSTCTitleShare)));

			strSize = getStringSize(font150.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(font150.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

			strSize = getStringSize(font150.fontSize, dispStr.toString());

			// Volume is shown only when it is above 5 (beyond isZero tolerance). Otherwise only
			// the title is drawn and the row keeps its placeholder height.
			if (!isZero(data.share - 5) && data.share > 5) {
				dispStr.delete(0, dispStr.length());
				// Values above 999999 are scaled down and given a unit suffix. Chinese text steps
				// by 4 digits (10^4 per unit) and other languages by 3 digits (K, M, B, T, Q).
				if (!isZero(data.share - 999999) && data.share > 999999) {
					short multiFactor;
					short multipleFactor;
					double getShare;
					if (isChineseDisp) {
						multiFactor = 4;
						// The unit index is capped at the number of suffixes, so a very large
						// value stays in the largest unit. The suffix lookup uses index
						// multipleFactor - 1, so it relies on the index being at least 1.
						multipleFactor = (short) (scaleFactor(data.share, 0, multiFactor) / multiFactor);
						multipleFactor = (short) Math.min(multipleFactor, scaleWordChs.length());
					} else {
						multiFactor = 3;
						multipleFactor = (short) (scaleFactor(data.share, 0, multiFactor) / multiFactor);
						multipleFactor = (short) Math.min(multipleFactor, scaleWordEng.length);
					}
					// The value is divided by 10^(multiFactor * multipleFactor). For example, with
					// multiFactor 3 and multipleFactor 2, it is divided by 1,000,000 and gets
					// suffix 'M'.
					getShare = Math
							.round((data.share / Math.pow(10, multiFactor * multipleFactor)) * 100)
							/ 100;
					short priceDecForWord = (short) setPriceDecForWord(getShare);
					// At most two decimal places are shown for a scaled value.
					priceDecForWord = (short) Math.min(priceDecForWord, 2);
					if (isChineseDisp) {
						dispStr.append(floatFormat(7, priceDecForWord, getShare));
						dispStr.append(scaleWordChs.substring(multipleFactor - 1, multipleFactor));
					} else {
						dispStr.append(floatFormat(7, priceDecForWord, getShare));
						dispStr.append(scaleWordEng[multipleFactor - 1]);
					}
				} else {
					// Values up to 999999 are shown as whole numbers with no suffix.
					dispStr.append(floatFormat(8, 0, data.share));
				}

				strSize = getStringSize(font150.fontSize, dispStr.toString());

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.data);
				paint.setTextSize(font150.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
			} else {
				strSize = otherPriceSize;
			}

			y += (strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}
		// Amt
		{
			dispStr.delete(0, dispStr.length());
			// For futures this row is titled as open interest, but the value is still data.amt.
			dispStr.append(selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures)?STCTitleType.kSTCTitleOI:STCTitleType.kSTCTitleAmt));
			strSize = getStringSize(font150.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(font150.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

			// Same rules as the share row: the value is hidden at 5 or below, and scaled with a
			// suffix above 999999.
			if (!isZero(data.amt - 5) && data.amt > 5) {
				dispStr.delete(0, dispStr.length());
				if (!isZero(data.amt - 999999) && data.amt > 999999) {

					short multiFactor;
					short multipleFactor;
					double getShare;
					if (isChineseDisp) {
						multiFactor = 4;
						multipleFactor = (short) (scaleFactor(data.amt, 0, multiFactor) / multiFactor);
						multipleFactor = (short) Math.min(multipleFactor, scaleWordChs.length());
					} else {
						multiFactor = 3;
						multipleFactor = (short) (scaleFactor(data.amt, 0, multiFactor) / multiFactor);
						multipleFactor = (short) Math.min(multipleFactor, scaleWordEng.length);
					}
					getShare = Math.round((data.amt / Math.pow(10, multiFactor * multipleFactor)) * 100) / 100;
					short priceDecForWord = (short) setPriceDecForWord(getShare);
					priceDecForWord = (short) Math.min(priceDecForWord, 2);
					if (isChineseDisp) {
						dispStr.append(floatFormat(7, priceDecForWord, getShare));

						dispStr.append(scaleWordChs.substring(multipleFactor - 1, multipleFactor));
					} else {
						dispStr.append(floatFormat(7, priceDecForWord, getShare));
						dispStr.append(scaleWordEng[multipleFactor - 1]);
					}
				} else {
					dispStr.append(floatFormat(8, 0, data.amt));
				}

				strSize = getStringSize(font150.fontSize, dispStr.toString());
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.data);
				paint.setTextSize(font150.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
			} else {
				strSize = otherPriceSize;
			}
			y += (strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}
		if (viewPeriod == 0) {
			// Ask price
			{
				dispStr.delete(0, dispStr.length());
				dispStr.append(selectTitleStr(STCTitleType.kSTCTitleAsk));
				strSize = getStringSize(font150.fontSize, dispStr.toString());
				strRect.set(x, y, x1 - 1, strSize.y + y);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.foreGround);
				paint.setTextSize(font150.fontSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);
				if (!isZero(viewQuoteData.sellPrice[0]) && viewQuoteData.sellPrice[0] > 0) {
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat(7, priceDec, viewQuoteData.sellPrice[0]));
					// The ask value is measured in the larger font115, so this row is taller when
					// a price exists. It falls back to curPriceSize, not otherPriceSize.
					strSize = getStringSize(font115.fontSize, dispStr.toString());

					// Compare sell price and prev close price
					strRect.bottom = strRect.top + strSize.y;
					if (!isZero(viewQuoteData.sellPrice[0] - data.prevClose)
							&& viewQuoteData.sellPrice[0] > data.prevClose) {
						priceColor = viewChartColor.priceUp;
					} else if (!isZero(viewQuoteData.sellPrice[0] - data.prevClose)
							&& viewQuoteData.sellPrice[0] < data.prevClose) {
						priceColor = viewChartColor.priceDown;
					} else {
						priceColor = viewChartColor.priceFlat;
					}

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(priceColor);
					paint.setTextSize(font115.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right,getBaseline(paint, strRect), paint);
				} else {
					strSize = curPriceSize;
				}
				y += (strSize.y + 1);
				paint.setStyle(Paint.Style.STROKE);
				// Unlike the other separators, this line uses the foreground colour at half alpha
				// rather than hGrid.
				paint.setColor(
						colorWithAlphaComponent(viewChartColor.foreGround, (float) 0.5));
				paint.setStrokeWidth(1f);
				canvas.drawLine(x, y, x1, y, paint);
				y += 1;
			}
			// Bid Price
			{
				dispStr.delete(0, dispStr.length());
				dispStr.append(selectTitleStr(STCTitleType.kSTCTitleBid));
				strSize = getStringSize(font150.fontSize, dispStr.toString());
				strRect.set(x, y, x1 - 1, strSize.y + y);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.foreGround);
				paint.setTextSize(font150.fontSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);
				// Bid follows the same rules as ask: shown only when positive, measured in
				// font115, coloured by comparison with prevClose.
				if (!isZero(viewQuoteData.buyPrice[0]) && viewQuoteData.buyPrice[0] > 0) {
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat(7, priceDec, viewQuoteData.buyPrice[0]));

					strSize = getStringSize(font115.fontSize, dispStr.toString());

					// Compare buy price and prev close price
					if (!isZero(viewQuoteData.buyPrice[0] - data.prevClose)
							&& viewQuoteData.buyPrice[0] > data.prevClose) {
						priceColor = viewChartColor.priceUp;
					} else if (!isZero(viewQuoteData.buyPrice[0] - data.prevClose)
							&& viewQuoteData.buyPrice[0] < data.prevClose) {
						priceColor = viewChartColor.priceDown;
					} else {
						priceColor = viewChartColor.priceFlat;
					}

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(priceColor);
					paint.setTextSize(font115.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right,getBaseline(paint, strRect), paint);
				} else {
					strSize = curPriceSize;
				}
				y += (strSize.y + 1);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(hLineColor);
				paint.setStrokeWidth(1f);
				canvas.drawLine(x, y, x1, y, paint);
				y += 1;
			}
		}

		// time or date time
		{
			dispStr.delete(0, dispStr.length());
			dispStr.append(selectTitleStr(STCTitleType.kSTCTitleTimeAbbr));
			strSize = getStringSize(font150.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);

			// For US stocks the time title is drawn only when viewPeriod is non-zero and
			// viewViewPriceOn is set. Otherwise the one-line date and time below takes the title's
			// place.
			if (!viewUSStock || (viewUSStock && viewPeriod != 0 && viewViewPriceOn)) {
				paint.setTextSize(font150.fontSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
			}
			if (data.date > 0) {
				dispStr.delete(0, dispStr.length());
				// US stocks in period 0, or with viewViewPriceOn off, get one left-aligned line in
				// the main font: date, then hour and minute marked EST.
				if (viewUSStock && (viewPeriod == 0 || !viewViewPriceOn)) {
					if (data.date > 0) {
						DateLabel dateLabel = restoreDateLabel(data.date);
						short year = (short) dateLabel.getYear();
						short month = (short) dateLabel.getMonth();
						short day = (short) dateLabel.getDay();
						dispStr.append(String.format("%04d-%02d-%02d ", year, month, day));
						TimeLabel timeLabel = restoreTimeLabel(data.time);
						short hour = (short) timeLabel.getHour();
						short minute = (short) timeLabel.getMinute();
						short second = (short) timeLabel.getSecond();

						dispStr.append(String.format("%02d:%02d EST", hour, minute));
					}
					strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
					paint.setTextSize(viewMainFont.fontSize);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);
				} else {
					// Otherwise the date is right aligned on this row and, when time is positive,
					// the hour and minute go on the next line at 0.9 times font150.
					DateLabel dateLabel = restoreDateLabel(data.date);
					short year = (short) dateLabel.getYear();
					short month = (short) dateLabel.getMonth();
					short day = (short) dateLabel.getDay();
					dispStr.append(String.format("%04d-%02d-%02d", year, month, day));
					strSize = getStringSize(font150.fontSize, dispStr.toString());
					paint.setTextSize(font150.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right,getBaseline(paint, strRect), paint);
					if (data.time > 0) {
						strRect.offset(0, strSize.y);
						dispStr.delete(0, dispStr.length());
						TimeLabel timeLabel = restoreTimeLabel(data.time);
						short hour = (short) timeLabel.getHour();
						short minute = (short) timeLabel.getMinute();
						short second = (short) timeLabel.getSecond();

						dispStr.append(String.format("%02d:%02d", hour, minute));
						paint.setTextSize(font150.fontSize * 0.9f);
						paint.setTextAlign(Paint.Align.RIGHT);
						canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);

					}

				}

			} else {
				strSize = otherPriceSize;
			}
			// Two lines of height are always reserved here so the date can have its time line
			// beneath it.
			y += (strSize.y + strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}
	}

}
