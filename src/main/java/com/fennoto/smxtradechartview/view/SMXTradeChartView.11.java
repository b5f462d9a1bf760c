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

/**
 * 画面表示
 */

public class SMXTradeChartView extends View {

    private final Paint paint;
    public final ArrayList<STCFloors> viewFloors;
    public final STCChartColor viewChartColor;

    public UIFont viewMainFont;

    public boolean viewIsHSI;
    private final ItemReport viewQuoteData;

    public STCStockType viewStockType;
    public STCLangType viewLangType;
    public boolean viewUSStock;

    /**
     * Draws the bottom quote panel of the floor at index: Last price with change, percent and
     * arrow; High and Low; volume and amount; time; and Ask and Bid in the right column. It may
     * fill qv from viewQuoteData first.
     */
    private void displayQuoteBottomOL(final Canvas canvas, final int index, STCQuoteType qv) {
        short i, j, k;
        STCFloors floor = viewFloors.get(index);
        float a, b;
        RectF rect = new RectF(0, 0, 0, 0);
        StringBuffer dispStr = new StringBuffer(20);
        String scaleWordChiStr = selectTitleStr(STCTitleType.kSTCTitleScaleWord);
        boolean dispChinese;
        // Simplified and traditional Chinese both switch volume and amount to 10^4 steps.
        if (viewLangType.equals(STCLangType.kSTCLangChs) || viewLangType.equals(STCLangType.kSTCLangCht)) {
            dispChinese = true;
        } else {
            dispChinese = false;
        }
        // The floor is split into three equal rows.
        float mH = floor.floorBounds.height() / 3.f;  //每项的高度
        PointF strSize;
        int lineColor;
        char[] scaleWord = new char[5];     //K, M, B, T, Q
        scaleWord[0] = 'K';
        scaleWord[1] = 'M';
        scaleWord[2] = 'B';
        scaleWord[3] = 'T';
        scaleWord[4] = 'Q';
        // Font sizes scale from the main font and are floored to whole units.
        UIFont bidAskFont = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 1.5f));
        UIFont quoteFont = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 1.05f));
        UIFont arrowFont = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 2.8f));
        UIFont usdFont = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * .75f));
        // Reference width for the Last and Ask/Bid columns, which both reserve room for "9999.999"
        // at bid/ask size.
        PointF bidAskFontSize = getStringSize(bidAskFont.fontSize, "9999.999");
        float mLineW;
        /*
         *   | Last   | High      | Low       | Ask
         *   |        | Share     | Amt       |
         *   |        | Time                  | Bid
         *  left     w1          w2          w3    w4
         */
        float w1 = floor.floorBounds.left + bidAskFontSize.x + 1;
        // Example: with left 0, width 400 and a measured width of 80, w1 = 81, w4 = 399, w3 = 319
        // and w2 = 200.
        float w4 = floor.floorBounds.left + floor.floorBounds.width() - 1;
        float w3 = w4 - bidAskFontSize.x;
        float w2 = (w1 + w3) / 2;
        float top = floor.floorBounds.top;
        lineColor = colorWithAlphaComponent(viewChartColor.foreGround, 0.75f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(lineColor);
        mLineW = floor.floorBounds.bottom - 1;
        canvas.drawLine(w1, top + 1, w1, mLineW, paint);
        // The middle divider stops one row short so the Time row spans from w1 to w3.
        canvas.drawLine(w2, top + 1, w2, mLineW - mH, paint);
        canvas.drawLine(w3, top + 1, w3, mLineW, paint);
        // Splits the right column into Ask above and Bid below.
        canvas.drawLine(w3 + 1, (top + mLineW) / 2, w4, (top + mLineW) / 2, paint);
        // Separators between the three rows, drawn only between w1 and w3.
        for (i = 1; i <= 2; i++) {
            mLineW = top + mH * i;
            canvas.drawLine(w1 + 1, mLineW, w3 - 1, mLineW, paint);
        }
        // A quote with date 0 counts as empty and is filled from viewQuoteData. This writes into
        // the caller's qv, so later uses of the same object see these values. Close comes from
        // nominal and amt from turnover.
        if (qv.date == 0) {
            qv.date = viewQuoteData.date;
            qv.time = viewQuoteData.time;
            qv.open = viewQuoteData.open;
            qv.high = viewQuoteData.high;
            qv.low = viewQuoteData.low;
            qv.close = viewQuoteData.nominal;
            qv.share = viewQuoteData.share;
            qv.amt = viewQuoteData.turnover;
            qv.prevClose = viewQuoteData.prevClose;
        }
        double tPrice;
        // This price sets the decimal count: the last price, else the first bid, else the first
        // ask, else the previous close. Only values above zero and not near zero count. If all of
        // them fail, prevClose is used even when it is zero.
        if (!isZero(qv.close) && qv.close > 0) {
            tPrice = qv.close;
        } else if (!isZero(viewQuoteData.buyPrice[0]) && viewQuoteData.buyPrice[0] > 0) {
            tPrice = viewQuoteData.buyPrice[0];
        } else if (!isZero(viewQuoteData.sellPrice[0]) && viewQuoteData.sellPrice[0] > 0) {
            tPrice = viewQuoteData.sellPrice[0];
        } else {
            tPrice = qv.prevClose;
        }
        // Every price in the panel and the change value use this one decimal count, so Last, High,
        // Low, Ask and Bid line up.
        final short priceDec = setPriceDec(tPrice, false, 0.0);
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleAsk));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w3,
                floor.floorBounds.top + 1,
                strSize.x + w3,
                floor.floorBounds.top + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        // The Ask price box starts one pixel below the label and is right-aligned to w4, so label
        // and price share the top of the column.
        rect.offset(0, 1);
        if (viewQuoteData.sellPrice[0] > 0) {
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(6, priceDec, viewQuoteData.sellPrice[0]));
            strSize = getStringSize(bidAskFont.fontSize, dispStr.toString());
            rect.right = w4;
            rect.bottom = rect.top + strSize.y;
            // Colours compare each price with the previous close. A difference that isZero treats
            // as zero is shown flat. The same rule colours Bid, Last, High and Low.
            if (!isZero(viewQuoteData.sellPrice[0] - qv.prevClose)
                    && viewQuoteData.sellPrice[0] > qv.prevClose) {
                lineColor = viewChartColor.priceUp;
            } else if (!isZero(viewQuoteData.sellPrice[0] - qv.prevClose)
                    && viewQuoteData.sellPrice[0] < qv.prevClose) {
                lineColor = viewChartColor.priceDown;
            } else {
                lineColor = viewChartColor.priceFlat;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setTextSize(bidAskFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleBid));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        // The Bid label is anchored to the floor bottom, 2 px below where its height alone would
        // place it.
        final float top1 = (floor.floorBounds.bottom - strSize.y) + 2;
        rect.set(w3,
                top1,
                strSize.x + w3,
                top1 + strSize.y + 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        // The Bid price box starts half the reference height above the label box.
        rect.offset(0, -bidAskFontSize.y / 2);
        if (viewQuoteData.buyPrice[0] > 0) {
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(6, priceDec, viewQuoteData.buyPrice[0]));
            strSize = getStringSize(bidAskFont.fontSize, dispStr.toString());
            rect.right = w4;
            rect.bottom = rect.top + strSize.y;
            if (!isZero(viewQuoteData.buyPrice[0] - qv.prevClose)
                    && viewQuoteData.buyPrice[0] > qv.prevClose) {
                lineColor = viewChartColor.priceUp;
            } else if (!isZero(viewQuoteData.buyPrice[0] - qv.prevClose)
                    && viewQuoteData.buyPrice[0] < qv.prevClose) {
                lineColor = viewChartColor.priceDown;
            } else {
                lineColor = viewChartColor.priceFlat;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setTextSize(bidAskFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        // A normal US stock shows " USD" in the smaller font in place of the Last title.
        if (viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal)) {
            dispStr.append(" USD");
        } else {
            dispStr.append(selectTitleStr(STCTitleType.kSTCTitleLast));
        }
        UIFont adFont;
        if (viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal)) {
            adFont = usdFont;
        } else {
            adFont = quoteFont;
        }
        strSize = getStringSize(adFont.fontSize, dispStr.toString());
        rect.set(floor.floorBounds.left,
                floor.floorBounds.top + 1,
                floor.floorBounds.left + strSize.x,
                floor.floorBounds.top + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(adFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        // Last price, change and arrow are drawn only when close is above zero.
        if (!isZero(qv.close) && qv.close > 0) {
            rect.set(floor.floorBounds.left,
                    floor.floorBounds.top + 2,
                    floor.floorBounds.left + strSize.x,
                    floor.floorBounds.top + 2 + strSize.y);
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(6, priceDec, qv.close));
            strSize = getStringSize(bidAskFont.fontSize, dispStr.toString());
            rect.right = w1;
            rect.bottom = rect.top + strSize.y;
            if (!isZero(qv.close - qv.prevClose)
                    && qv.close > qv.prevClose) {
                lineColor = viewChartColor.priceUp;
            } else if (!isZero(qv.close - qv.prevClose)
                    && qv.close < qv.prevClose) {
                lineColor = viewChartColor.priceDown;
            } else {
                lineColor = viewChartColor.priceFlat;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setTextSize(bidAskFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
            // The change and percent rows need a positive previous close, which also keeps the
            // percent division away from zero. Example: close 10.5 and previous 10 give a change
            // of 0.5 and 0.5 * 100 / 10 = 5.00%.
            if (qv.prevClose > 0 && qv.close > 0) {
                a = rect.top + strSize.y - 1;
                b = rect.left;
                rect.offset(0, strSize.y - 1);
                dispStr.delete(0, dispStr.length());
                dispStr.append(floatFormat("+", 6, priceDec, qv.close - qv.prevClose));
                strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
                rect.right = w1;
                rect.bottom = rect.top + strSize.y;
                paint.setTextSize(quoteFont.fontSize);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
                rect.offset(0, strSize.y);
                dispStr.delete(0, dispStr.length());
                dispStr.append(floatFormat("+", 7, 2,
                        (qv.close - qv.prevClose) * 100 / qv.prevClose));
                dispStr.append("%");
                canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
                strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
                float widthRect = rect.width();
                rect.offset(0, 0 - strSize.y);
                dispStr.delete(0, dispStr.length());
                // The triangle is only measured, to size the arrow box. The arrow itself is a path
                // filled with the paint colour left over from the Last price, so it shares that up
                // or down colour. No arrow is drawn when close equals the previous close.
                dispStr.append("▲");
                paint.setTextSize(arrowFont.fontSize);
                paint.setTextAlign(Paint.Align.LEFT);
                strSize = getStringSize(arrowFont.fontSize, dispStr.toString());
                // The arrow box sits at the bottom of the Last column and ends one pixel above the
                // floor bottom. Its height is the triangle height less 6 px.
                rect.top = floor.floorBounds.bottom - strSize.y + 5;
                rect.bottom = floor.floorBounds.bottom - 1;
                rect.right = rect.left + strSize.x;
                if (!isZero(qv.close - qv.prevClose)) {
                    if (qv.close > qv.prevClose) {
                        canvas.drawPath(drawArrow(false, false, rect.width() * 0.8f, rect, 1.0f), paint);
                    } else if (qv.close < qv.prevClose) {
                        canvas.drawPath(drawArrow(true, false, rect.width() * 0.8f, rect, 1.0f), paint);
                    }
                }
                rect.right = b + widthRect;
            }
        }
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleHigh));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w1 + 1,
                floor.floorBounds.top + 1,
                w1 + 1 + strSize.x,
                floor.floorBounds.top + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        // High is shown only when above zero, right-aligned at the w2 divider.
        if (qv.high > 0) {
            rect.offset(strSize.x + 2, 0);
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(6, priceDec, qv.high));
            rect.right = w2;
            if (!isZero(qv.high - qv.prevClose)
                    && qv.high > qv.prevClose) {
                lineColor = viewChartColor.priceUp;
            } else if (!isZero(qv.high - qv.prevClose)
                    && qv.high < qv.prevClose) {
                lineColor = viewChartColor.priceDown;
            } else {
                lineColor = viewChartColor.priceFlat;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setTextSize(quoteFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleLow));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w2 + 1,
                floor.floorBounds.top + 1,
                w2 + 1 + strSize.x,
                floor.floorBounds.top + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        // Low is shown only when above zero, right-aligned at the w3 divider.
        if (qv.low > 0) {
            rect.offset(strSize.x + 2, 0);
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(6, priceDec, qv.low));
            rect.right = w3;
            if (!isZero(qv.low - qv.prevClose)
                    && qv.low > qv.prevClose) {
                lineColor = viewChartColor.priceUp;
            } else if (!isZero(qv.low - qv.prevClose)
                    && qv.low < qv.prevClose) {
                lineColor = viewChartColor.priceDown;
            } else {
                lineColor = viewChartColor.priceFlat;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setTextSize(quoteFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        // The title is Contracts for futures, Constit for HSI, and Share otherwise.
        dispStr.append(selectTitleStr((viewStockType.equals(STCStockType.kSTCStockFutures)) ? STCTitleType.kSTCTitleContracts :
                (viewIsHSI) ? STCTitleType.kSTCTitleConstit : STCTitleType.kSTCTitleShare));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w1 + 1,
                floor.floorBounds.top + mH + 1,
                w1 + 1 + strSize.x,
                floor.floorBounds.top + mH + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        // Volume at or near 5, or below it, is left blank. Up to 99999 it is printed in full with
        // no decimals; beyond that it is scaled and given a suffix.
        if (!isZero(qv.share - 5) && qv.share > 5) {
            dispStr.delete(0, dispStr.length());
            if (isZero(qv.share - 99999) || qv.share < 99999) {
                dispStr.append(floatFormat(8, 0, qv.share));
            } else {
                // Chinese text groups digits in steps of 10^4 and takes the j-th character of the
                // scale-word title as its suffix. Other languages step by 10^3 with K to Q. In
                // both cases j is capped at the number of suffixes available.
                short divisor;
                if (dispChinese) {
                    divisor = 4;
                    j = (short) (scaleFactor(qv.share, 0, divisor) / divisor);
                    j = ((short) (Math.min(j, scaleWordChiStr.length())));
                } else {
                    divisor = 3;
                    j = (short) (scaleFactor(qv.share, 0, divisor) / divisor);
                    j = ((short) (Math.min(j, scaleWord.length)));
                }
                // Worked example in English: share 2,500,000 with j = 2 gives 2,500,000 / 10^6 =
                // 2.5, shown with suffix 'M'. Index j - 1 is used below, so j must be at least 1
                // on this path.
                double temp = qv.share / Math.pow(10.0, divisor * j);
                // Values of 1000 or more in the chosen unit, and every HSI value, are rounded to a
                // whole number. Smaller ones keep at most one decimal, e.g. 2.46 becomes
                // round(24.6) / 10 = 2.5.
                if (temp >= 1000.0 || viewIsHSI) {
                    temp = Math.round(temp);
                    k = 0;
                } else {
                    temp = (Math.round(10.0 * temp)) / 10.0;
                    k = (short) setPriceDecForWord(temp);
                    k = ((short) (Math.min(k, 1)));
                }
                if (dispChinese) {
                    dispStr.append(floatFormat(6, k, temp));
                    dispStr.append(scaleWordChiStr.substring(j - 1, j));
                } else {
                    dispStr.append(floatFormat(6, k, temp));
                    dispStr.append(scaleWord[j - 1]);
                }
            }
            rect.right = w2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.data);
            paint.setTextSize(quoteFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        // The title is OI for futures and Amt otherwise.
        dispStr.append(selectTitleStr((viewStockType.equals(STCStockType.kSTCStockFutures)) ? STCTitleType.kSTCTitleOI : STCTitleType.kSTCTitleAmt));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w2 + 1,
                floor.floorBounds.top + mH + 1,
                w2 + 1 + strSize.x,
                floor.floorBounds.top + mH + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        if (!isZero(qv.amt - 5) && qv.amt > 5) {
            dispStr.delete(0, dispStr.length());
            if (isZero(qv.amt - 99999) || qv.amt < 99999) {
                dispStr.append(floatFormat(8, 0, qv.amt));
            } else {
                short divisor;
                if (dispChinese) {
                    divisor = 4;
                    j = (short) (scaleFactor(qv.amt, 0, divisor) / divisor);
                    j = ((short) (Math.min(j, scaleWordChiStr.length())));
                } else {
                    divisor = 3;
                    j = (short) (scaleFactor(qv.amt, 0, divisor) / divisor);
                    j = ((short) (Math.min(j, scaleWord.length)));
                }
                double temp = qv.amt / Math.pow(10.0, divisor * j);
                // Here only a value within isZero of 1000 is rounded whole. Every other amount
                // keeps at most one decimal.
                if (!isZero(temp - 1000) && !(isZero(temp - 1000) && temp > 1000)) {
                    temp = (Math.round(10.0 * temp)) / 10.0;
                    k = (short) setPriceDecForWord(temp);
                    k = ((short) (Math.min(k, 1)));
                } else {
                    temp = Math.round(temp);
                    k = 0;
                }
                if (dispChinese) {
                    dispStr.append(floatFormat(6, k, temp));
                    dispStr.append(scaleWordChiStr.substring(j - 1, j));
                } else {
                    dispStr.append(floatFormat(6, k, temp));
                    dispStr.append(scaleWord[j - 1]);
                }
            }
            rect.right = w3;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.data);
            paint.setTextSize(quoteFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleTimeAbbr));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w1 + 1,
                floor.floorBounds.top + 2 * mH + 1,
                w1 + 1 + strSize.x,
                floor.floorBounds.top + 2 * mH + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);

        // Outside US stocks, the time title is drawn and the date and time are right-aligned at w3
        // at 90% size, as yyyy-MM-dd HH:mm.
        if (!viewUSStock) {
            paint.setTextSize(quoteFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
            if (qv.date > 0) {
                dispStr.delete(0, dispStr.length());
                DateLabel dl = restoreDateLabel(qv.date);
                j = (short) dl.getYear();
                k = (short) dl.getMonth();
                short day = (short) dl.getDay();
                dispStr.append(String.format("%04d-%02d-%02d ", j, k, day));
                TimeLabel tl = restoreTimeLabel(qv.time);
                j = (short) tl.getHour();
                k = (short) tl.getMinute();
                short second = (short) tl.getSecond();
                dispStr.append(String.format("%02d:%02d", j, k));
                rect.right = w3;
                paint.setTextSize(quoteFont.fontSize * .9f);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
            }
        } else {        //US
            // US quotes skip the title and draw date and time with an EST suffix, left-aligned at
            // main font size. With no date, an empty string is drawn.
            dispStr.delete(0, dispStr.length());
            if (qv.date > 0) {
                DateLabel dl = restoreDateLabel(qv.date);
                j = (short) dl.getYear();
                k = (short) dl.getMonth();
                short day = (short) dl.getDay();
                dispStr.append(String.format("%04d-%02d-%02d ", j, k, day));
                TimeLabel tl = restoreTimeLabel(qv.time);
                j = (short) tl.getHour();
                k = (short) tl.getMinute();
                short second = (short) tl.getSecond();
                dispStr.append(String.format("%02d:%02d EST", j, k));
            }
            rect.right = w3;
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        }
    }

}
