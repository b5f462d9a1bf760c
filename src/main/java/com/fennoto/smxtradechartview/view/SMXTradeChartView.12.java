package com.fennoto.smxtradechartview.view;
import android.graphics.Canvas;
import android.graphics.Paint;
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

public class SMXTradeChartView extends View
{
	public boolean viewIsHSI;
	public STCLangType viewLangType;
	public UIFont viewMainFont;
	public STCStockType viewStockType;
	public boolean viewUSStock;
	public volatile boolean viewViewPriceOn;
	public final ArrayList<STCFloors> viewFloors;
	public final STCChartColor viewChartColor;
	private final ItemReport viewQuoteData;
	private final Paint paint;

	/**
	 * Draws the daily status panel in floor index as a three-row grid: close and change on top;
	 * open, high and low in the middle; volume, amount and date at the bottom. index must be a
	 * valid position in viewFloors.
	 */
	private void displayQuoteBottomDaily(Canvas canvas, int index, STCQuoteType quoteType)
	{
		final STCFloors floor = viewFloors.get(index);
		StringBuffer string = new StringBuffer(20);
		String ctitle = selectTitleStr(STCTitleType.kSTCTitleScaleWord);
		// Status text is 5% larger than the main font, floored; e.g. 20 becomes 21.
		UIFont statusFont = new UIFont(null, (int)Math.floor(viewMainFont.fontSize * 1.05f));
		boolean isChinese = (viewLangType.equals(STCLangType.kSTCLangChs) || viewLangType.equals(STCLangType.kSTCLangCht));
		/*----------------------------------------*/
		char[] scaleWordEng = new char[]{'K', 'M', 'B', 'T', 'Q'}; // Units: thousand, million, billion, trillion, quadrillion
		RectF rect = new RectF(0, 0, 0, 0);
		short count = 2;
		float GAP = 1;
		// Three equal rows; e.g. a floor 90 px tall gives CH = 30 and inner lines at top + 30 and
		// top + 60.
		float CH = floor.floorBounds.height() / (float) (count + 1);
		// Shares or amounts above 999,999 are shown scaled with a unit word instead of in full.
		double limit = 1E6 - 1;
		// Grid lines use the horizontal grid colour at 75% opacity.
		int color = colorWithAlphaComponent(viewChartColor.hGrid, 0.75f);
		/*----------------------------------------*/
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(1);
		float x;
		float y;
		// Display the grid - horizontal lines
		// 显示 Display the grid - 水平线
		for (short index_ = 1; index_ <= count; index_++)
		{
			x = floor.floorBounds.left;
			y = floor.floorBounds.top + CH * index_;
			canvas.drawLine(x, y, floor.floorBounds.left + floor.floorBounds.width() - GAP, y, paint);
		}
		// Display the grid - vertical lines
		// 显示 Display the grid - 垂直线
		float x1 = floor.floorBounds.left + floor.floorBounds.width() / 3;
		float x2 = floor.floorBounds.left + floor.floorBounds.width() * 2 / 3;
		float y1 = floor.floorBounds.top + CH;
		float y2 = floor.floorBounds.top + floor.floorBounds.height() - GAP;
		canvas.drawLine(x1, y1, x1, y2, paint);
		canvas.drawLine(x2, y1, x2, y2, paint);
		// Prepare the data
		// 准备数据
		if (quoteType.date == 0) // Fall back to the quote data when no chart data is given
		{
			// This overwrites the caller's quoteType, so a zero date leaves it holding the quote
			// data after drawing.
			quoteType.date = viewQuoteData.date; // 日期
			quoteType.time = viewQuoteData.time; // 时间
			quoteType.open = viewQuoteData.open; // 开
			quoteType.high = viewQuoteData.high; // 高
			quoteType.low = viewQuoteData.low; // 低
			quoteType.close = viewQuoteData.nominal; // 收/现价
			quoteType.share = viewQuoteData.share; // 股数
			quoteType.amt = viewQuoteData.turnover; // 成交金额
			quoteType.prevClose = viewQuoteData.prevClose; // 前收
		}
		// Decimal places come from the first positive of close, best bid and best ask, else
		// prevClose; buyPrice and sellPrice must each hold at least one entry.
		double pval = !isZero(quoteType.close) && quoteType.close > 0 ? quoteType.close : !isZero(viewQuoteData.buyPrice[0]) && viewQuoteData.buyPrice[0] > 0 ? viewQuoteData.buyPrice[0] : !isZero(viewQuoteData.sellPrice[0]) && viewQuoteData.sellPrice[0] > 0 ? viewQuoteData.sellPrice[0] : quoteType.prevClose;
		// Close, change, open, high and low all share these decimals.
		short decs = setPriceDec(pval, false, 0);

		/***      收 / 现价     ***/
		string.delete(0, string.length());
		string.append(selectTitleStr(STCTitleType.kSTCTitleClose));
		PointF titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = floor.floorBounds.left + GAP;
		y = floor.floorBounds.top + GAP;
		rect.set(x, y, x1 - GAP, titleWordSize.y + y);
		// The colour is picked here but used only for the value; the title is always drawn in the
		// foreground colour.
		if (!isZero(quoteType.close - quoteType.prevClose) && quoteType.close > quoteType.prevClose)
			color = viewChartColor.priceUp;
		else if (!isZero(quoteType.close - quoteType.prevClose) && quoteType.close < quoteType.prevClose)
			color = viewChartColor.priceDown;
		else color = viewChartColor.priceFlat;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		if (!isZero(quoteType.close) && quoteType.close > 0)
		{
			// Display the value
			// 显示 Display the value
			x += titleWordSize.x;
			rect.left = x;
			rect.right = x1 - GAP;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			string.delete(0, string.length());
			// The arrow is added only when prevClose is positive; a flat price gets a space in its
			// place.
			if (!isZero(quoteType.prevClose) && quoteType.prevClose > 0)
				string.append(!isZero(quoteType.close - quoteType.prevClose) && quoteType.close > quoteType.prevClose ? "\u2191" : !isZero(quoteType.close - quoteType.prevClose) && quoteType.close < quoteType.prevClose ? "\u2193" : " ");
			string.append(floatFormat(7, decs, quoteType.close));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
			// Display the price change and % change
			// 显示涨跌和涨跌百分比
			if (!isZero(quoteType.prevClose) && quoteType.prevClose > 0)
			{
				string.delete(0, string.length());
				string.append(floatFormat("-+", 1, decs, (quoteType.close - quoteType.prevClose)));
				string.append(" ");
				// Percent change is relative to prevClose, which is checked above to be positive;
				// e.g. close 10.5 and prevClose 10 with decs = 2 give "+0.50 +5.00%".
				string.append(floatFormat("-+", 1, 2, (quoteType.close - quoteType.prevClose) * 100 / quoteType.prevClose));
				string.append("%");
				titleWordSize = getStringSize(statusFont.fontSize, string.toString());
				rect.left = GAP + x1;
				rect.right = rect.left + titleWordSize.x;
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(color);
				paint.setTextSize(statusFont.fontSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
			}
		}

		/***         USD         ***/
		if (viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal))
		{
			string.delete(0, string.length());
			string.append("USD");
			titleWordSize = getStringSize(viewMainFont.fontSize, string.toString());
			// rect still holds the last top-row box, so this only moves the USD label 2 px down;
			// left and right are reset below.
			rect.offset(0, 2);
			rect.left = GAP + x2;
			rect.right = rect.left + titleWordSize.x;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		}

		/***      开     ***/
		string.delete(0, string.length());
		string.append(selectTitleStr(STCTitleType.kSTCTitleOpen));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = floor.floorBounds.left + GAP;
		// y stays fixed for the whole second row; high and low reuse it.
		y = floor.floorBounds.top + CH + GAP;
		rect.set(x, y, x1 - GAP, titleWordSize.y + y);
		if (!isZero(quoteType.open - quoteType.prevClose) && quoteType.open > quoteType.prevClose)
			color = viewChartColor.priceUp;
		else if (!isZero(quoteType.open - quoteType.prevClose) && quoteType.open < quoteType.prevClose)
			color = viewChartColor.priceDown;
		else color = viewChartColor.priceFlat;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		if (!isZero(quoteType.open) && quoteType.open > 0)
		{
			// Display the value
			// 显示 Display the value
			string.delete(0, string.length());
			string.append(floatFormat(7, decs, quoteType.open));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
		}
		// High
		/***         高         ***/
		string.delete(0, string.length());
		string.append(selectTitleStr(STCTitleType.kSTCTitleHigh));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = x1 + GAP;
		rect.set(x, y, x2 - GAP, titleWordSize.y + y);
		if (!isZero(quoteType.high - quoteType.prevClose) && quoteType.high > quoteType.prevClose)
			color = viewChartColor.priceUp;
		else if (!isZero(quoteType.high - quoteType.prevClose) && quoteType.high < quoteType.prevClose)
			color = viewChartColor.priceDown;
		else color = viewChartColor.priceFlat;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		if (quoteType.high > 0)
		{
			// Display the value
			// 显示 Display the value
			string.delete(0, string.length());
			string.append(floatFormat(7, decs, quoteType.high));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
		}
		// Low
		/***         低         ***/
		string.delete(0, string.length());
		string.append(selectTitleStr(STCTitleType.kSTCTitleLow));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = x2 + GAP;
		rect.set(x, y, floor.floorBounds.right - GAP, titleWordSize.y + y);
		if (quoteType.low > quoteType.prevClose)
			color = viewChartColor.priceUp;
		else if (quoteType.low < quoteType.prevClose)
			color = viewChartColor.priceDown;
		else color = viewChartColor.priceFlat;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		if (!isZero(quoteType.low) && quoteType.low > 0)
		{
			// Display the value
			// 显示 Display the value
			string.delete(0, string.length());
			string.append(floatFormat(7, decs, quoteType.low));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
		}

		// shares
		/***      股数 / 合约 / CONSTITS     ***/
		string.delete(0, string.length());
		// Futures show contracts, the HSI view shows constituents, everything else shows shares.
		string.append(selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures) ? STCTitleType.kSTCTitleContracts : (viewIsHSI) ? STCTitleType.kSTCTitleConstit : STCTitleType.kSTCTitleShare));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = floor.floorBounds.left + GAP;
		y = floor.floorBounds.top + 2 * CH + GAP;
		rect.set(x, y, x1 - GAP, titleWordSize.y + y);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		// Volumes of 5 or less are left blank, showing only the title.
		if (!isZero(quoteType.share - 5.0) && quoteType.share > 5.0)
		{
			string.delete(0, string.length());
			// Values above the limit are scaled down and followed by a unit word
			if (!isZero(quoteType.share - limit) && quoteType.share > limit)
			{
				short chpm;
				short i;
				if (isChinese)
				{
					chpm = 4;
					// Chinese unit words step by four digits each and English by three; i counts
					// whole steps and is capped at the number of unit words available.
					i = (short)(scaleFactor(quoteType.share, 0, chpm) / chpm);
					i = (short)Math.min(i, ctitle.length());
				}
				else
				{
					chpm = 3;
					i = (short)(scaleFactor(quoteType.share, 0, chpm) / chpm);
					i = (short)Math.min(i, scaleWordEng.length);
				}
				// Divides by 10^(chpm*i) and rounds to two places; e.g. English with i = 2 turns
				// 2,345,678 into 2.35, followed by 'M'.
				double scaled = Math.round(quoteType.share / Math.pow(10, chpm * i) * 100.0) / 100.0;
				short scaledDecs = (short)setPriceDecForWord(scaled);
				scaledDecs = (short)Math.min(scaledDecs, 2);
				if (isChinese)
				{
					string.append(floatFormat(7, scaledDecs, scaled));
					// i must be at least 1 here, since i - 1 picks the unit character; with chpm 4
					// and i = 2 the value was divided by 10^8 and the second character of ctitle
					// follows it.
					string.append(ctitle.substring(i - 1, i));
				}
				else
				{
					string.append(floatFormat(7, scaledDecs, scaled));
					string.append(scaleWordEng[i - 1]);
				}
			}
			else
			{
				// Up to the limit the full count is printed with no decimals.
				string.append(floatFormat(8, 0, quoteType.share));
			}
			paint.setStyle(Paint.Style.FILL);
			// Volume and amount use the data colour, never the up or down colours.
			paint.setColor(viewChartColor.data);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
		}

		//OI/amt
		/***    未平仓合约 / 成交金额    ***/
		string.delete(0, string.length());
		// Futures get the open interest title; the value shown is quoteType.amt either way.
		string.append(selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures) ? STCTitleType.kSTCTitleOI : STCTitleType.kSTCTitleAmt));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = x1 + GAP;
		rect.set(x, y, x2 - GAP, titleWordSize.y + y);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		if (!isZero(quoteType.amt - 5.0) && quoteType.amt > 5.0)
		{
			string.delete(0, string.length());
			if (!isZero(quoteType.amt - limit) && quoteType.amt > limit)
			{
				short chpm;
				short i;
				if (isChinese)
				{
					chpm = 4;
					i = (short)(scaleFactor(quoteType.amt, 0, chpm) / chpm);
					i = (short)Math.min(i, ctitle.length());
				}
				else
				{
					chpm = 3;
					i = (short)(scaleFactor(quoteType.amt, 0, chpm) / chpm);
					i = (short)Math.min(i, scaleWordEng.length);
				}
				double scaled = Math.round(quoteType.amt / Math.pow(10, chpm * i) * 100.0) / 100.0;
				short scaledDecs = (short)setPriceDecForWord(scaled);
				scaledDecs = (short)Math.min(scaledDecs, 2);
				if (isChinese)
				{
					string.append(floatFormat(7, scaledDecs, scaled));
					string.append(ctitle.substring(i - 1, i));
				}
				else
				{
					string.append(floatFormat(7, scaledDecs, scaled));
					string.append(scaleWordEng[i - 1]);
				}
			}
			else
			{
				string.append(floatFormat(8, 0, quoteType.amt));
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.data);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
		}
		/***      TIME      ***/
		string.delete(0, string.length());
		string.append(selectTitleStr(STCTitleType.kSTCTitleTimeAbbr));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = x2 + GAP;
		rect.set(x, y, titleWordSize.x + x, titleWordSize.y + y);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);

		// For US stocks with price view off, the time title is replaced by the date and time
		// marked EST in the main font; with no date an empty string is drawn.
		if (viewUSStock && !viewViewPriceOn)
		{
			string.delete(0, string.length());
			if (quoteType.date > 0)
			{
				// Format is： "YYYY-MM-DD HH:MM EST"
				// 格式 ：  "YYYY-MM-DD HH:MM EST"
				DateLabel dateLabel = restoreDateLabel(quoteType.date);
				short LY = (short)dateLabel.getYear();
				short LM = (short)dateLabel.getMonth();
				short LD = (short)dateLabel.getDay();
				string.append(String.format("%04d-%02d-%02d", LY, LM, LD));
				TimeLabel timeLabel = restoreTimeLabel(quoteType.time);
				short LH = (short)timeLabel.getHour();
				short LMin = (short)timeLabel.getMinute();
				short LS = (short)timeLabel.getSecond();
				string.append(" ");
				string.append(String.format("%02d:%02d EST", LH, LMin));
			}
			titleWordSize = getStringSize(viewMainFont.fontSize, string.toString());
			rect.right = rect.left + titleWordSize.x;
			rect.bottom = rect.top + titleWordSize.y;
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		}
		else
		{
			// Otherwise the title is drawn and only the date follows, right-aligned to the floor's
			// right edge.
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);

			if (quoteType.date > 0)
			{
				// Display the value
				// 显示 Display the value
				x += titleWordSize.x;
				rect.left = x;
				string.delete(0, string.length());
				// Format is： "YYYY-MM-DD"
				// 格式 ：  "YYYY-MM-DD"
				DateLabel dateLabel = restoreDateLabel(quoteType.date);
				short LY = (short)dateLabel.getYear();
				short LM = (short)dateLabel.getMonth();
				short LD = (short)dateLabel.getDay();
				string.append(String.format("%04d-%02d-%02d", LY, LM, LD));
				rect.right = floor.floorBounds.right;
				paint.setTextSize(statusFont.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
			}
		}
	}


}
