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
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.UIFont;
import com.fennoto.smxtradechartview.util.DateLabel;
import java.util.ArrayList;

public class SMXTradeChartView extends View {

    public final ArrayList<STCFloors> viewFloors;
    public STCLangType viewLangType;
    public STCStockType viewStockType;
    public boolean viewIsHSI;

    /**
     * These fields are volatile so a change made on another thread is seen by the next draw.
     */
    public volatile boolean viewViewPriceOn;
    public volatile short viewVPCurrentIx;

    public final PointF viewVPTouchPt;

    public int viewPeriod;
    public final STCChartColor viewChartColor;

    public UIFont viewMainFont;

    private final ItemDaily viewDailyData;

    private final Paint paint;

    protected void drawIndicators(Canvas inCanvas, int inFloorIdx) {
            STCFloors fB = viewFloors.get(inFloorIdx);
            switch (fB.indicatorType) {

                case kSTCIndicatorVolume:
                    drawVolume(inCanvas, inFloorIdx);
                    break;
                case kSTCIndicatorSMA:
                    // SMA, EMA and SARV are only drawn when a period is set. A period of 0 leaves
                    // the floor empty.
                    if (viewPeriod != 0)
                        drawSMA(inCanvas, inFloorIdx);
                    break;
                case kSTCIndicatorEMA:
                    if (viewPeriod != 0)
                        drawEMA(inCanvas, inFloorIdx);
                    break;
                case kSTCIndicatorRSI:
                    drawRSI(inCanvas, inFloorIdx);
                    break;
                case kSTCIndicatorMACD:
                    drawMACD(inCanvas, inFloorIdx);
                    break;
                case kSTCIndicatorKDJ:
                    drawKDJ(inCanvas, inFloorIdx);
                    break;

                case kSTCIndicatorSARV:
                    if (viewPeriod != 0)
                        drawSARV(inCanvas, inFloorIdx);
                    break;
                // Unlisted indicator types draw nothing.
                default:
                    break;
            }

    }

    protected void displayQuoteOnChart(Canvas inCanvas, int inFloorIdx)
    {
        STCFloors fB = viewFloors.get(inFloorIdx);
        StringBuffer dispStr = new StringBuffer(50);
        String  scaleWordChiStr = selectTitleStr(STCTitleType.kSTCTitleScaleWord);
        double maxNumber = 99999;
        short   PriceLength = 7;
        char[]  scaleWordEng = {'K','M','B','T','Q'};
        boolean  dispChinese = false;
        double  pClose;

        PointF  strSize = new PointF(0,0);
        // One wide ideograph is measured here to get a per-character width and height for sizing
        // the box.
        PointF  fontSize = getStringSize(viewMainFont.fontSize, "恆");
        RectF   strRect = new RectF(0, 0, 0, 0);
        short    numData = (short)viewDailyData.getArr().size();

        // Both Chinese language types choose the Chinese suffix string and four-digit groups
        // below.
        if(viewLangType.equals(STCLangType.kSTCLangChs) || viewLangType.equals(STCLangType.kSTCLangCht))
            dispChinese = true;

        // Nothing is drawn unless price view is on and the touched index is a valid bar. An empty
        // series or an index left over from an older, longer series returns here.
        if(numData == 0 || !viewViewPriceOn || viewVPCurrentIx < 0 || viewVPCurrentIx >= numData)
            return;

        // The box is seven wide CJK glyphs plus two pixels, so a glyph 12 wide gives 86. The same
        // glyph height sets the row height.
        float infoWidth = 7*fontSize.x + 2.0f;
        // The box is skipped when the chart and left scale together are narrower than one and a
        // half boxes, e.g. under 129 for a box of 86.
        if(fB.yScaleLeftBounds.width() + fB.chartBounds.width() < infoWidth * 1.5f)
            return;

        float viewLeft, viewTop, viewRight, viewBottom;
        float tempHeight = 7*fontSize.y + 1.0f;

        viewLeft = fB.chartBounds.right - infoWidth;
        // The short cast drops any fraction from the top edge.
        viewTop = (short)(fB.yScaleLeftBounds.top + 1.0f);
        // The height is capped at the left scale's height before the top offset is added below.
        viewBottom = Math.min(tempHeight, fB.yScaleLeftBounds.height());
        // When the touch point falls on the box's default spot at the chart's right edge, the box
        // moves to the left scale edge so it does not cover the touched bar.
        if(viewVPTouchPt.x >= viewLeft)
            viewLeft = fB.yScaleLeftBounds.left;
        viewRight = viewLeft + infoWidth;
        viewBottom += viewTop;

        strRect.set(viewLeft, viewTop, viewRight, viewBottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.backGround);
        inCanvas.drawRect(strRect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(viewChartColor.hGrid);
        inCanvas.drawRect(strRect, paint);

        // close of the previous bar, used to color the prices
        if (viewVPCurrentIx >= 1) {
            DayBarData pDayBarData;
            pDayBarData = (DayBarData)viewDailyData.getArr().get(viewVPCurrentIx-1);
            pClose = pDayBarData.close;
        } else
            pClose = 0;

        // With no previous bar, pClose is 0, so any positive price on the first bar gets the up
        // color.
        DayBarData pDayBarData = (DayBarData)viewDailyData.getArr().get(viewVPCurrentIx);

        short priceDec = setPriceDec(pDayBarData.close, false, 0);
        // shrink the box by one pixel on each side, inside the border
        viewTop += 1;
        viewBottom -= 1;
        viewLeft += 1;
        viewRight -= 1;
        strRect.set(viewLeft, viewTop, viewRight, viewBottom);
        // The clip keeps long text inside the border. It must stay paired with the restore at the
        // end, or the clip would leak into later drawing on this canvas.
        inCanvas.save();
        inCanvas.clipRect(strRect);

        // If the bar has no date, this glyph height still moves the close row down, so the row
        // layout stays the same.
        strSize.set(fontSize);

        //draw date
        strRect.set(viewLeft, viewTop, viewRight, viewTop + strSize.y);
        if(pDayBarData.date > 0) {

            dispStr.delete(0, dispStr.length());
            DateLabel dl= restoreDateLabel(pDayBarData.date);
            dispStr.append(String.format("%04d-%02d-%02d", dl.getYear(), dl.getMonth(), dl.getDay()));
            strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.foreGround);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            inCanvas.drawText(dispStr.toString(),	strRect.right, getBaseline(paint, strRect),	paint);
        }

        //draw close
        viewTop += strSize.y;
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleClose));
        strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
        strRect.set(viewLeft, viewTop, viewRight, viewTop + strSize.y);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(viewMainFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        inCanvas.drawText(dispStr.toString(), 	strRect.left, getBaseline(paint, strRect), paint);

        // Close is shown only when it is positive and not treated as zero by isZero. The other
        // prices only need to be above zero.
        if(!isZero(pDayBarData.close) && pDayBarData.close > 0) {
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(PriceLength, priceDec, pDayBarData.close));
            strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());

            int curColor;
            if (pDayBarData.close > pClose) {
                curColor = viewChartColor.priceUp;
            }
            else if (pDayBarData.close < pClose) {
                curColor = viewChartColor.priceDown;
            }
            else {
                curColor = viewChartColor.priceFlat;
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(curColor);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            inCanvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
        }


        //draw open
        viewTop += strSize.y;
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleOpen));
        strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
        strRect.set(viewLeft, viewTop, viewRight, viewTop + strSize.y);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(viewMainFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        inCanvas.drawText(dispStr.toString(), 	strRect.left, getBaseline(paint, strRect), paint);

        if(pDayBarData.open > 0) {
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(PriceLength, priceDec, pDayBarData.open));
            strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());

            int curColor;
            if (pDayBarData.open > pClose) {
                curColor = viewChartColor.priceUp;
            }
            else if (pDayBarData.open < pClose) {
                curColor = viewChartColor.priceDown;
            }
            else {
                curColor = viewChartColor.priceFlat;
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(curColor);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            inCanvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
        }

        //draw High
        viewTop += strSize.y;
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleHigh));
        strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
        strRect.set(viewLeft, viewTop, viewRight, viewTop + strSize.y);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(viewMainFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        inCanvas.drawText(dispStr.toString(),	strRect.left, getBaseline(paint, strRect),	paint);

        if(pDayBarData.high > 0) {
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(PriceLength, priceDec, pDayBarData.high));
            strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());

            int curColor;
            if (pDayBarData.high > pClose) {
                curColor = viewChartColor.priceUp;
            }
            else if (pDayBarData.high < pClose) {
                curColor = viewChartColor.priceDown;
            }
            else {
                curColor = viewChartColor.priceFlat;
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(curColor);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            inCanvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
        }

        //draw Low
        viewTop += strSize.y;
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleLow));
        strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
        strRect.set(viewLeft, viewTop, viewRight, viewTop + strSize.y);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(viewMainFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        inCanvas.drawText(dispStr.toString(),	strRect.left, getBaseline(paint, strRect),	paint);

        if(pDayBarData.low > 0) {
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(PriceLength, priceDec, pDayBarData.low));
            strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());

            int curColor;
            if (pDayBarData.low > pClose) {
                curColor = viewChartColor.priceUp;
            }
            else if (pDayBarData.low < pClose) {
                curColor = viewChartColor.priceDown;
            }
            else {
                curColor = viewChartColor.priceFlat;
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(curColor);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            inCanvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
        }

        //draw share
        viewTop += strSize.y;
        dispStr.delete(0, dispStr.length());
        // Futures show the contracts label, the HSI flag shows the constituent label, and
        // everything else shows the share label, in that order.
        dispStr.append(selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures) ? STCTitleType.kSTCTitleContracts :
                viewIsHSI ? STCTitleType.kSTCTitleConstit :
                        STCTitleType.kSTCTitleShare));
        strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
        strRect.set(viewLeft, viewTop, viewRight, viewTop + strSize.y);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(viewMainFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        inCanvas.drawText(dispStr.toString(),	strRect.left, getBaseline(paint, strRect),	paint);

        // Volumes of 5 or less leave the value blank and keep only the label.
        if(pDayBarData.share > 5) {
            dispStr.delete(0, dispStr.length());
            // convert share to str
            if(pDayBarData.share > maxNumber) {
                short power = 0;
                short scaleFacotr = 0;

                // Chinese scales in groups of four digits, with suffixes from the title string.
                // Other languages scale in groups of three, with K, M, B, T, Q.
                if(dispChinese) {
                    power = 4;
                    scaleFacotr =  scaleFactor(pDayBarData.share, 0, power);
                    scaleFacotr /= power;
                    // The group index is capped at the suffix count so the lookup below stays
                    // within the suffix string.
                    scaleFacotr = (short)Math.min(scaleFacotr, scaleWordChiStr.length());
                }
                else {
                    power = 3;
                    scaleFacotr =  scaleFactor(pDayBarData.share, 0, power);
                    scaleFacotr /= power;
                    scaleFacotr = (short)Math.min(scaleFacotr, scaleWordEng.length);
                }
                // get exact share, rounded to two decimals
                double tPrice;
                // Divides by the chosen scale and rounds to two decimals. In English with index 2,
                // 12,345,678 / 10^6 = 12.345678, which becomes round(1234.5678) = 1235 and then
                // 12.35, shown with M.
                tPrice = Math.round(pDayBarData.share / Math.pow(10, (power * scaleFacotr)) * 100);
                tPrice = tPrice / 100;

                // set decimal place
                priceDec = (short)setPriceDecForWord(tPrice);
                // The rounding above leaves at most two decimals, so more decimal places would
                // only add zeros.
                priceDec = (short)Math.min(priceDec, 2);

                // copy string
                if(dispChinese) {
                    dispStr.append(floatFormat(PriceLength, priceDec, tPrice));
                    dispStr.append(scaleWordChiStr.substring(scaleFacotr -1, scaleFacotr));
                }
                else {
                    dispStr.append(floatFormat(PriceLength, priceDec, tPrice));
                    // Index 1 is the first suffix, so K stands for one group of three digits.
                    dispStr.append(scaleWordEng[scaleFacotr-1]);
                }
            }
            else
                dispStr.append(floatFormat(8, 0, pDayBarData.share));
            strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.data);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            inCanvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
        }

        //draw amt
        viewTop += strSize.y;
        dispStr.delete(0, dispStr.length());
        // Futures show open interest in this row instead of amount.
        dispStr.append(selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures) ? STCTitleType.kSTCTitleOI : STCTitleType.kSTCTitleAmt));
        strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
        strRect.set(viewLeft, viewTop, viewRight, viewTop + strSize.y);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(viewMainFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        inCanvas.drawText(dispStr.toString(),	strRect.left, getBaseline(paint, strRect),	paint);

        if(pDayBarData.turnover > 5) {
            dispStr.delete(0, dispStr.length());
            // convert turnover to str
            if(pDayBarData.turnover > maxNumber) {
                short power = 0;
                short scaleFacotr = 0;

                if(dispChinese) {
                    power = 4;
                    scaleFacotr =  scaleFactor(pDayBarData.turnover, 0, power);
                    scaleFacotr /= power;
                    scaleFacotr = (short)Math.min(scaleFacotr, scaleWordChiStr.length());
                }
                else {
                    power = 3;
                    scaleFacotr =  scaleFactor(pDayBarData.turnover, 0, power);
                    scaleFacotr /= power;
                    scaleFacotr = (short)Math.min(scaleFacotr, scaleWordEng.length);
                }
                // get exact turnover, rounded to two decimals
                double tPrice;
                tPrice = Math.round(pDayBarData.turnover / Math.pow(10, (power * scaleFacotr)) * 100);
                tPrice = tPrice / 100;

                // set decimal place
                priceDec = (short)setPriceDecForWord(tPrice);
                priceDec = (short)Math.min(priceDec, 2);

                // copy string
                if(dispChinese) {
                    dispStr.append(floatFormat(PriceLength, priceDec, tPrice));
                    dispStr.append(scaleWordChiStr.substring(scaleFacotr -1, scaleFacotr));
                }
                else {
                    dispStr.append(floatFormat(PriceLength, priceDec, tPrice));
                    dispStr.append(scaleWordEng[scaleFacotr-1]);
                }
            }
            else
                dispStr.append(floatFormat(8, 0, pDayBarData.turnover));
            strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.data);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            inCanvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
        }

        inCanvas.restore();
    }

}
