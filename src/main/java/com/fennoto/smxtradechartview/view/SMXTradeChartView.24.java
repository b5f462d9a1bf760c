package com.fennoto.smxtradechartview.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCPriceType;
import com.fennoto.smxtradechartview.enume.STCQuotePos;
import com.fennoto.smxtradechartview.enume.STCStockType;
import com.fennoto.smxtradechartview.enume.STCTTBnoState;
import com.fennoto.smxtradechartview.enume.STCTTMktDepthState;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.STCIndVolAttr;
import com.fennoto.smxtradechartview.ui.STCTeleTextAttr;
import com.fennoto.smxtradechartview.ui.UIFont;
import java.util.ArrayList;

public class SMXTradeChartView extends View {

    private static int BKGCOLOR = Color.WHITE;
    /**
     * Shared by all views. It defaults to 1.0 until set from the display density.
     */
    public static float mDensity = 1.0f;

    private final ItemOL viewOLData;

    public UIFont viewMainFont;
    public STCQuotePos viewQuotePos;
    public STCStockType viewStockType;
    public int viewPeriod;
    public short viewNumData;
    public volatile boolean viewViewPriceOn;
    public boolean viewHideQuote;
    public boolean viewShowTeleText;
    public boolean viewVPQuoteOnChart;
    public boolean viewUSStock;
    public final RectF viewBoundaries;
    public final ArrayList<STCFloors> viewFloors;
    public final STCChartColor viewChartColor;
    public final STCIndVolAttr viewIndVolAttr;
    public String viewShowInfo;
    public boolean viewClear;
    public boolean viewHasTurnover;
    public boolean viewHasShares;
    public final STCTeleTextAttr viewTeleTextAttr;
    public static STCTTBnoState g_stcBnoState = STCTTBnoState.kSTCTTBnoNumbersNames;
    public static STCTTMktDepthState g_stcMktDepthState = STCTTMktDepthState.kSTCTTMktDepthNormal;
    public boolean clearOnDraw;
    public boolean forHD;
    public final RectF mFrameRect;
    private final ItemDaily viewDailyData;
    private String viewStockCode;
    /*
     * the lock key for synchronized drawing
     */
    private byte[] lock;
    /*
     * Object for paint
     */
    private final Paint paint;

    /******************
     * normal draw
     *
     * @param rect   : the drawed boundary
     * @param canvas : canvas for draw
     */
    public void draw(RectF rect, Canvas canvas) {

        if (viewStockCode == null) {
            return;
        }

        // Period 0 futures and US stocks measure volume by shares. Everything else measures it by
        // turnover.
        if ((viewPeriod == 0 && viewStockType.equals(STCStockType.kSTCStockFutures)) || viewUSStock) {
            viewIndVolAttr.priceType = STCPriceType.kSTCPriceShares;
        } else {

            viewIndVolAttr.priceType = STCPriceType.kSTCPriceTurnover;
        }

        // forHD or clearOnDraw force a clear and a data recount on every draw.
        if (forHD || clearOnDraw) {
            viewClear = true;
        }

        // Bounds keep only the size of rect. Its origin is dropped, so drawing starts at 0,0.
        viewBoundaries.set(0, 0, rect.width(), rect.height());

        // A view under 50 in width or height draws nothing beyond the background.
        if (viewBoundaries.left < 0.0f || viewBoundaries.top < 0.0f || viewBoundaries.width() < 50.0f
                || viewBoundaries.height() < 50.0f) {

            return;
        }

        final RectF strRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

        if (viewClear) {
            // Reset first, so viewNumData stays 0 when teletext is shown or the period is not 0,
            // 66, 77 or 88.
            viewNumData = 0;
            if (!viewShowTeleText) {
                short i;
                OlData pOLData;

                switch (viewPeriod) {
                    case 77:
                    case 88:
                    case 66:
                        // The list size is cast to short. Above 32767 items it wraps negative, and
                        // the loops below then run zero times.
                        viewNumData = (short) viewDailyData.getArr().size();
                        final short numData = viewNumData;
                        checkStockCode();
                        boolean bEmpty = true;
                        DayBarData pDayBarData;
                        for (i = 0; i < numData; i++) {
                            pDayBarData = viewDailyData.getArr().get((i));

                            // keep high/low consistent with open/close
                            if (pDayBarData.close > pDayBarData.high) {
                                // Fixes the shared daily data in place. Afterwards high is at
                                // least max(open, close) and low is at most min(open, close).
                                pDayBarData.high = pDayBarData.close;
                            }
                            if (pDayBarData.close < pDayBarData.low) {
                                pDayBarData.low = pDayBarData.close;
                            }
                            if (pDayBarData.open > pDayBarData.high) {
                                pDayBarData.high = pDayBarData.open;
                            }
                            if (pDayBarData.open < pDayBarData.low) {
                                pDayBarData.low = pDayBarData.open;
                            }

                            // A daily bar counts as non-empty here only if its share is above 5
                            // (beyond the double tolerance of isZero) or its turnover is non-zero.
                            if (bEmpty && (!isZero(pDayBarData.share - 5.0) && !(pDayBarData.share - 5.0 < 0.0) || !isZero(pDayBarData.turnover))) {
                                bEmpty = false;
                            }
                        }

                        // These passes only ever clear viewHasTurnover and viewHasShares, never
                        // set them. A true value must come from elsewhere.
                        if (bEmpty) {
                            viewHasTurnover = false;
                            viewHasShares = false;
                        } else {
                            bEmpty = true;
                            for (i = 0; i < numData; i++) {
                                pDayBarData = viewDailyData.getArr().get((i));
                                // Second pass: bars with zero share and turnover of at most 5 are
                                // skipped. If every bar is skipped, both volume flags are cleared.
                                if (isZero(pDayBarData.share) && (isZero(pDayBarData.turnover - 5.0) || pDayBarData.turnover - 5.0 < 0.0)) {
                                    continue;
                                }
                                bEmpty = false;
                                break;
                            }

                            if (bEmpty) {
                                viewHasTurnover = false;
                                viewHasShares = false;
                            }
                        }

                        break;

                    case 0:
                        fillOLData();

                        checkStockCode();

                        // The size is read after fillOLData, so it counts what that call leaves in
                        // arrOL.
                        viewNumData = (short) viewOLData.arrOL.size();
                        short numOL = viewNumData;

                        bEmpty = true;
                        for (i = 0; i < numOL; i++) {
                            pOLData = viewOLData.getArrOL().get((i));
                            // Online first pass: bars with share of about 1 and turnover of about
                            // 0 are skipped. If all are skipped, both flags are cleared.
                            if (isZero(pOLData.share - 1.0) && isZero(pOLData.turnover)) {
                                continue;
                            }
                            bEmpty = false;
                            break;
                        }

                        if (bEmpty) {
                            viewHasTurnover = false;
                            viewHasShares = false;
                        }

                        if (!bEmpty) {
                            bEmpty = true;
                            for (i = 0; i < numOL; i++) {
                                pOLData = viewOLData.getArrOL().get((i));
                                // Online second pass: the skip rule is swapped, with share about 0
                                // and turnover about 1.
                                if (isZero(pOLData.share) && isZero(pOLData.turnover - 1.0)) {
                                    continue;
                                }
                                bEmpty = false;
                                break;
                            }

                            if (bEmpty) {
                                viewHasTurnover = false;
                                viewHasShares = false;
                            }
                        }

                        break;
                    default:
                        break;
                }
            }

            /*
             * clear graph
             */
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1.0f);
            paint.setColor(viewChartColor.backGround);
            canvas.drawRect(viewBoundaries, paint);
            // The clip stays on the canvas for the rest of this draw, so every floor below is
            // clipped to viewBoundaries.
            canvas.clipRect(viewBoundaries); // set clip region

            // After this, later draws skip clearing unless forHD or clearOnDraw sets the flag
            // again.
            viewClear = false;
        }

        // Teletext always hides the quote. Otherwise, with price view on and a non-zero period, a
        // hidden quote stays hidden only while the quote position is None, and never changes in HD
        // mode.
        if (viewShowTeleText) {
            if (!viewHideQuote) {
                viewHideQuote = true;
            }
        } else if (viewViewPriceOn && !isZero(viewPeriod)) {
            if (viewHideQuote && !forHD) {
                viewHideQuote = viewQuotePos.equals(STCQuotePos.kSTCQuotePosNone);
            }
        }

        drawFloors(canvas);

        boolean infoShown = false;
        short numFloors = (short) viewFloors.size();
        if (numFloors > 0) {
            short floorIx;
            for (floorIx = 0; floorIx < numFloors; floorIx++) {
                STCFloors fB = viewFloors.get(floorIx);

                // Painting order is stacking order: bars, then indicators, then quotes, info and
                // tabs on top.
                if (fB.showPriceChart) {
                    drawBarPrices(canvas, floorIx);
                }

                if (fB.showIndicator) {
                    drawIndicators(canvas, floorIx);
                }

                /*
                 * draw quote in each floor
                 */
                if (fB.showPriceChart) {
                    if (!isZero(viewPeriod) && viewVPQuoteOnChart) {
                        displayQuoteOnChart(canvas, floorIx);
                    }
                }

                if (fB.showQuote && !viewQuotePos.equals(STCQuotePos.kSTCQuotePosNone)) {
                    displayQuote(canvas, floorIx);
                }

                // showStatus means draw info in that floor
                if (!infoShown) {
                    if (viewShowInfo != null && viewShowInfo.length() != 0) {
                        if (fB.showStatus) {
                            if (fB.statusBounds.width() > 0.0f && fB.statusBounds.height() > 0.0f) {
                                // statusLastX grows by a 10 gap plus the text width on every draw,
                                // so the floor must reset it between draws.
                                fB.statusLastX += 10.0f;

                                strRect.set(fB.statusLastX, fB.statusLastY, fB.statusBounds.right, fB.statusLastY
                                        + fB.statusBounds.height());
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(colorWithAlphaComponent(viewChartColor.foreGround, 0.5f));
                                paint.setTextAlign(Paint.Align.LEFT);
                                paint.setTextSize(viewMainFont.fontSize);
                                PointF strSize = getStringSize(viewMainFont.getFontSize(), viewShowInfo);
                                canvas.drawText(viewShowInfo, strRect.left, getBaseline(paint, strRect), paint);
                                fB.statusLastX += strSize.x;
                                infoShown = true;
                            }
                        }
                    }
                }

                /*
                 * draw indicator tabs
                 */
                if (fB.showIndicatorTabs && !infoShown) {
                    displayIndicatorTabs(canvas, floorIx);
                }
            }
        }

        if (viewShowTeleText) {
            displayTeleText(canvas);
            // Copies teletext states into statics shared by all instances.
            g_stcBnoState = viewTeleTextAttr.bnoState;
            g_stcMktDepthState = viewTeleTextAttr.mktDepthState;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long start = System.currentTimeMillis();
        super.onDraw(canvas);
        // Drawing is serialised with any other code that holds the same lock.
        synchronized (lock) {
            if (canvas != null) {
                // The background is filled even when draw returns early.
                canvas.drawColor(BKGCOLOR);
                mFrameRect.set(0, 0, getWidth(), getHeight());
                draw(mFrameRect, canvas);
            }

        }
        long end = System.currentTimeMillis();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handleTapListener(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed before the superclass detaches, mirroring attach order.
        handleTapListener(false);
        super.onDetachedFromWindow();
    }

    /*
     * Convert prices to points according to prices
     */
    public static float yPt(double price, double sMax, double sDens, float startY) {
        // Higher prices map to smaller y. Example: startY 10, sMax 100, price 90, sDens 2 gives
        // 30.
        return (float) (startY + (sMax - price) * sDens);
    }

    public static float xPt(short priceIx, float hzGap, short startPriceIx, float startX) {
        // Example: priceIx 5, startPriceIx 2, hzGap 4, startX 10 gives 22.
        return (float) ((priceIx - startPriceIx) * hzGap + startX);
    }

    public static double distanceBetweenPts(PointF pt1, PointF pt2) {
        float xDiff = pt2.x - pt1.x;
        float yDiff = pt2.y - pt1.y;

        return Math.sqrt((xDiff * xDiff) + (yDiff * yDiff));
    }

    /*
     * for float
     */
    public static boolean isZero(float number) {
        if (Math.abs(number) < 0.0001) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * for double
     */
    public static boolean isZero(double number) {
        // 10e-6 is 1e-5, which is looser than 1e-5 but tighter than the float tolerance of 1e-4.
        if (Math.abs(number) < 10e-6) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isZero(int number) {
        if (number == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static int colorWithAlphaComponent(int color, float alpha) {
        // Scales the existing alpha and truncates. Example: 255 at 0.5 gives 127.
        return Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static float getBaseline(Paint p, RectF rect) {

        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();

        float fBaseline = rect.top
                + (rect.bottom - rect.top - fontMetricsInt.bottom * 2.0f / 3 - fontMetricsInt.top) / 2.00f;

        return fBaseline;
    }

    public static String floatFormat(int total, int left, double db) {

        StringBuffer expression = new StringBuffer(20);
        expression.append("%");

        if (total >= 0 && left >= 0) {
            // Example: total 8, left 2 gives "%8.2f". A total of 0 gives width 1. If either is
            // negative the result is "%f", with six decimals. The default locale may use a comma.
            expression.append((total <= 0) ? "1" : String.valueOf(total));
            expression.append(".");
            expression.append(String.valueOf(left));
        }

        expression.append("f");

        return String.format(expression.toString(), db);
    }

    public static String floatFormat(String format, int total, int left, double db) {

        StringBuffer expression = new StringBuffer(20);
        expression.append("%");
        // format is inserted as flags. Example: "+" gives "%+8.2f".
        expression.append(format);

        if (total >= 0 && left >= 0) {
            expression.append((total <= 0) ? "1" : String.valueOf(total));
            expression.append(".");
            expression.append(String.valueOf(left));
        }

        expression.append("f");

        return String.format(expression.toString(), db);
    }

    public static PointF getStringSize(float fontSize, String strText) {

        // Uses a fresh Paint with the default typeface, not the view's paint. An empty or null
        // string still returns the line height.
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();

        if (strText != null && strText.length() != 0) {
            float w = paint.measureText(strText);
            float h = fm.bottom - fm.top;
            return new PointF(w, h);
        } else {
            float h = fm.bottom - fm.top;
            return new PointF(0, h);
        }
    }

    public static int dip2Pixels(float dip) {
        // Rounds to nearest for non-negative input. Example: density 1.5, dip 3 gives 5. Negative
        // results truncate toward zero.
        return (int) (mDensity * dip + 0.5f);
    }

    public static int pixels2Dip(float pixel) {
        float fDip = 0.0f;
        // Returns 0 when the density is about zero.
        if (!isZero(mDensity)) {
            try {
                fDip = pixel / mDensity;
            } catch (ArithmeticException ae) {
            }
        }
        // Truncates. Example: 25 px at 1.5 gives 16.
        return (int) (fDip);
    }

    public static boolean isPad(DisplayMetrics dm) {

        // Pixels divided by dpi give inches. Example: 1200/240 and 1920/240 give 5 and 8, a
        // diagonal of about 9.43, so this counts as a pad.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);

        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        double screenInches = Math.sqrt(x + y);

        return screenInches >= 7.0d;
    }

    public static void trimLeft(StringBuffer sb) {
        char ch;
        while (sb.length() > 0) {
            ch = sb.charAt(0);
            // Only tabs and spaces are stripped, not other whitespace.
            if('\t' == ch || ' ' == ch){
                sb.deleteCharAt(0);
            } else {
                break;
            }
        }
    }

    public static void removeTrailingZero(StringBuffer sb) {

        int len = sb.length();

        // Acts only when a dot exists. "12.500" becomes "12.5", "12.000" becomes "12", and "1200"
        // is left as is.
        if (-1 != sb.lastIndexOf(".")) {

            char ch;
            for (int i = len - 1; i >= 0; i--) {

                ch = sb.charAt(i);

                if ('0' == ch) {
                    sb.deleteCharAt(i);
                } else if ('.' == ch) {

                    sb.deleteCharAt(i);

                    break;
                } else {
                    break;
                }
            }
        }
    }
}
