package com.fennoto.smxtradechartview.view;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCLangType;
import com.fennoto.smxtradechartview.enume.STCPriceType;
import com.fennoto.smxtradechartview.enume.STCStockType;
import com.fennoto.smxtradechartview.enume.STCTitleType;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.ui.STCChartCandleAttr;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.STCIndVolAttr;
import com.fennoto.smxtradechartview.ui.UIFont;

import java.util.ArrayList;

/**
 * TradeChart控件类
 *
 */
public class SMXTradeChartView extends View {
    public static int kSTCCANDLEMINWIDTH = 7; /* 蜡烛线最小宽度 */
    /**
     * Pixel gap before each label in a floor's status line.
     */
    public static int kSTCSTATUSOFFSETX = 3;
    /*
    数据
     */
    public int viewPeriod; /* 当前的周期 */
    public STCStockType viewStockType; /* 股票的类型 */
    public final STCChartColor viewChartColor;
    public STCLangType viewLangType;
    public UIFont viewMainFont;
    public final ArrayList<STCFloors> viewFloors;
    public volatile boolean viewViewPriceOn; /*控制是否显示 View Price*/
    /**
     * A negative value makes the next draw derive the crosshair column from viewVPTouchPt.x.
     */
    public volatile short viewVPCurrentIx;
    /**
     * drawVolume overwrites this with the start index it actually used.
     */
    public volatile short viewScrollChartStartIx; /* Scroll chart 显示起点 */
    public volatile boolean viewScrollChartOn;
    public short viewNumTimeSlots; /* 即网格的列数，也是显示的数据数目 */
    public final PointF viewVPTouchPt;
    public boolean viewHasTurnover; /* 是否有成交额 */
    public boolean viewHasShares; /* 是否有成交量 */
    public boolean viewIsHSI; /* 是否是恒生指数 */
    public final STCChartCandleAttr viewChartCandleAttr; /* 蜡烛线属性 */
    public final STCIndVolAttr viewIndVolAttr; /*指标区的属性 */
    private final ItemDaily viewDailyData;
    private final ItemOL viewOLData;
    /*
    PAINT
     */
    private final Paint paint;

    /*
       @brief 绘制成交量区域
     */
    private void drawVolume(Canvas c, int floorIndex) {
        // Values above this are shown scaled with a unit word; others are shown as plain integers.
        double maxNumber = 999999;

        StringBuffer dispStr = new StringBuffer(50);
        String scaleWordChiStr = selectTitleStr(STCTitleType.kSTCTitleScaleWord);
        boolean dispChinese = viewLangType.equals(STCLangType.kSTCLangChs) || viewLangType.equals(STCLangType.kSTCLangCht) ? true : false;
        // The unit is picked at index exp - 1, and exp is capped at this array's length.
        char scaleWordEng[] = {'K', 'M', 'B', 'T', 'Q'};
        double vpSMA[] = new double[2]; /* 取SMA值用于显示 */
        float startX = 0;
        float startY = 0;
        float volWidth = 0;
        float y, halfVolWidth = 0;
        float fIndentment = 0; /* 网格线和数据线不重叠的偏移量 */
        float x = 0;
        float hzGap = viewFloors.get(0).hzGap;  /* 网格的宽度 */
        short sPriceIx = 0;
        short i, j, k, iMA;
        short numData = 0;
        short priceLength = 6;
        float statusBottom = 0;
        STCFloors pFloor = null;
        RectF strRect = new RectF(0, 0, 0, 0);

        getMaxVolume(floorIndex);
        pFloor = viewFloors.get(floorIndex);
        // The title is drawn before the data check, so it still appears when no data is loaded.
        // statusLastX then advances by the text width so later labels chain to its right.
        if (pFloor.showStatus != false) {
            dispStr.append(viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover) ? selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures) ? STCTitleType.kSTCTitleOI : STCTitleType.kSTCTitleAmt)
                    : (selectTitleStr((viewStockType.equals(STCStockType.kSTCStockFutures) ? STCTitleType.kSTCTitleContracts : (viewIsHSI ? STCTitleType.kSTCTitleConstit : STCTitleType.kSTCTitleShare)))));
            /* 显示的位置:status bounds 左边 */
            pFloor.statusLastX = (pFloor.statusBounds.left + kSTCSTATUSOFFSETX);
            strRect.set(pFloor.statusLastX, pFloor.statusLastY, pFloor.statusBounds.right, pFloor.statusLastY + pFloor.statusBounds.height());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.indicatorName);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            statusBottom = getBaseline(paint, strRect);
            c.drawText(dispStr.toString(), strRect.left, statusBottom, paint); /* Draw the title of current indicator */
            PointF strSize = getStringSize(viewMainFont.fontSize, dispStr.toString()); /* 更新Label 最新的文本X 方向坐标 */
            pFloor.statusLastX += strSize.x;
        }

        // Periods 66, 77 and 88 read the daily array and 0 the intraday array. Any other period
        // leaves numData at 0 and returns before any grid is drawn.
        switch (viewPeriod) {
            case 66:
            case 77:
            case 88:
                numData = (short) viewDailyData.getArr().size();  /* NumData  与 DailyData 实例一致 */
                break;
            case 0:
                numData = (short) viewOLData.getArrOL().size();
                break;
            default:
                break;
        }

        if (numData == 0) {
            return; /* 未加载数据 */
        }

        // 第一层绘制时间刻度，其余层沿用第一层的网格宽度
        if (floorIndex == 0) {
            drawTimeScale(c, floorIndex);
        } else {
            pFloor = viewFloors.get(0);
            hzGap = pFloor.hzGap;
        }

        pFloor = viewFloors.get(floorIndex);
        if (floorIndex > 0) {
            pFloor.hzGap = hzGap;
        }

        drawVerticalScale(c, floorIndex);

        double sMin;
        double sMax;
        double sDens;
        /*
         viewPeriod 不为 0 时（日线数据）执行这段代码
         */
        if (viewPeriod != 0) {
            sMin = pFloor.scaleMin;
            sMax = pFloor.scaleMax;

            // Equal scale bounds give density 0 rather than dividing by zero, and the floor stores
            // the same 0.
            if (sMax == sMin) {
                sDens = 0.0f;
                pFloor.scaleDens = 0.0f;
            } else {
                sDens = pFloor.chartBounds.height() / Math.abs(pFloor.scaleMax - pFloor.scaleMin);
                pFloor.scaleDens = sDens;
            }

            startX = pFloor.chartBounds.left;
            startY = pFloor.chartBounds.top;

            hzGap = pFloor.hzGap;
            // Half bar width is floor((hzGap - 1) * 0.8 / 2), never below kSTCCANDLEMINWIDTH / 2,
            // which is 3 in integer division. For example, hzGap 11 gives 4 (bar 8 px), and hzGap
            // 6 gives 2, raised to 3 (bar 6 px).
            halfVolWidth = (float) Math.max(Math.floor((hzGap - 1.0f) * 0.8f / 2.0f), kSTCCANDLEMINWIDTH / 2);
            volWidth = halfVolWidth * 2;

            // Outside scroll mode, show the newest viewNumTimeSlots bars. For example, 120 bars
            // and 50 slots start at index 70. Fewer bars than slots start at 0.
            sPriceIx = viewScrollChartOn ? viewScrollChartStartIx : (short) (Math.max(numData - viewNumTimeSlots, 0));

            // Written back so the crosshair clamp and later draws use the same start index.
            viewScrollChartStartIx = sPriceIx;

            for (i = 0; i < 2; i++) {
                vpSMA[i] = 0.0f;
            }
            Boolean hasVol = false;
            // Bars are drawn only when the chosen series exists and the scale range exceeds 10,
            // not merely equals it within tolerance. hasVol records this for the status line.
            if (((viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceShares) && viewHasShares) || (viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover) && viewHasTurnover))
                    && !isZero(Math.abs(pFloor.scaleMax - pFloor.scaleMin) - 10) && Math.abs(pFloor.scaleMax - pFloor.scaleMin) > 10) {
                hasVol = true;

                y = yPt(sMin, sMax, sDens, startY);

                Boolean bDivergence = false;
                paint.setStrokeWidth(1.0f);

                for (i = sPriceIx, k = 0; i < numData && k < viewNumTimeSlots; i++, k++) {

                    DayBarData pDayBarData = viewDailyData.getArr().get(i);
                    double db = viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover) ? pDayBarData.turnover : pDayBarData.share;

                    // Values below 1, or within tolerance of 1, get no bar, but the column
                    // position is still consumed.
                    if (isZero(db - 1) || db - 1 < 0) {
                        continue;
                    }

                    // When open equals close, bDivergence keeps the previous bar's value, so a
                    // flat bar takes its neighbour's colour. Before any up or down bar it is
                    // false, giving the down colours.
                    if (pDayBarData.open > pDayBarData.close)bDivergence = false;
                    else if (pDayBarData.open < pDayBarData.close)bDivergence = true;

                    int bodyColor = bDivergence ? viewChartCandleAttr.colorBodyUp : viewChartCandleAttr.colorBodyDown; /* 求最后实体的颜色 */
                    int fillColor = bDivergence ? viewChartCandleAttr.colorFillUp : viewChartCandleAttr.colorFillDown; /* 最后填充颜色 */

                    double tempY = viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover) ? pDayBarData.turnover : pDayBarData.share;

                    float rectTop = yPt(tempY, sMax, sDens, startY);
                    x = xPt(i, hzGap, sPriceIx, startX);
                    // Each bar is inset 2 px on both sides inside volWidth and reaches 1 px below
                    // the sMin baseline.
                    strRect.set(x + 2, rectTop, x + volWidth - 2, y + 1);
                    if (isZero(strRect.height() - 1) || (strRect.height() - 1) > 0) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(fillColor);
                        c.drawRect(strRect, paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth((bDivergence ? viewChartCandleAttr.lineWidthBodyUp : viewChartCandleAttr.lineWidthBodyDown));
                        paint.setColor(bodyColor);
                        c.drawRect(strRect, paint);

                    } else {
                        // Bars shorter than about 1 px become a line drawn with the paint as
                        // earlier steps left it.
                        c.drawLine(strRect.left, strRect.top, strRect.right, strRect.bottom, paint);
                    }

                }


                /*
                 *画Volume 移动平均线
                 */
                for (i = 0; i < 2; i++) {
                    if (viewIndVolAttr.displaySMA[i] && viewIndVolAttr.paramSMA[i] > 0) {
                        break; /* 找到第一条要显示的 SMA */
                    }
                }
                if (i < 2) {
                    // The arrays cover all numData bars, not just the visible window, so the
                    // average at the window's first bar can use earlier bars.
                    double price[][] = new double[1][numData];
                    double sma[] = new double[numData];

                    if (viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover)) {
                        for (i = 0; i < numData; i++) {
                            DayBarData pDayBarData = viewDailyData.getArr().get(i);
                            price[0][i] = pDayBarData.turnover;
                        }

                    } else {
                        for (i = 0; i < numData; i++) {
                            DayBarData pDayBarData = viewDailyData.getArr().get(i);
                            price[0][i] = pDayBarData.share;
                        }

                    }

                    // Shift by halfVolWidth so SMA points sit at the bar centre rather than its
                    // left edge.
                    startX = pFloor.chartBounds.left + halfVolWidth; /* 蜡烛线均需要调 */
                    // The clip keeps SMA lines inside the chart. It is paired with the restore
                    // after the loop.
                    c.save();
                    c.clipRect(pFloor.chartBounds);
                    for (iMA = 0; iMA < 2; iMA++) {
                        if (viewIndVolAttr.displaySMA[iMA] && viewIndVolAttr.paramSMA[iMA] >= 1) {
                            calcSMAPrice(price[0], numData, sma, viewIndVolAttr.paramSMA[iMA]);
                            // Skip leading non-positive SMA values, such as the warm-up bars,
                            // within the visible window. If none are positive, this SMA is not
                            // drawn.
                            for (i = sPriceIx, j = 0; i < numData && j < viewNumTimeSlots; i++, j++) {
                                if (sma[i] > 0) {
                                    break;
                                }
                            }

                            if (i >= numData || j >= viewNumTimeSlots) {
                                continue; /* 无效数据 */
                            }

                            paint.setStyle(Paint.Style.STROKE);
                            paint.setColor(viewIndVolAttr.colorsSMA.get(iMA));
                            paint.setStrokeWidth(viewIndVolAttr.lineWidthsSMA[iMA]);

                            Path path = new Path();
                            path.moveTo(xPt(i, hzGap, sPriceIx, startX), yPt(sma[i], sMax, sDens, startY));
                            i++;
                            j++;
                            for (; i < numData && j < viewNumTimeSlots; i++, j++) {
                                path.lineTo(xPt(i, hzGap, sPriceIx, startX), yPt(sma[i], sMax, sDens, startY));
                            }
                            c.drawPath(path, paint);

                            /* 给vpSMA[]赋值sma[] */
                            if (viewViewPriceOn && viewVPCurrentIx >= 0 && viewVPCurrentIx < numData && viewVPCurrentIx < (viewNumTimeSlots + sPriceIx)) {
                                vpSMA[iMA] = sma[viewVPCurrentIx];
                            }

                        }
                    }
                    c.restore();
                }
            }

            // 3. ViewPrice 价格线
            if (viewViewPriceOn) {
                // A negative index means the column must be derived from the touch x. For example,
                // with startX 10, touch x 95, hzGap 10 and sPriceIx 70, (95 - 10) / 10 truncates
                // to 8, giving 78.
                if (viewVPCurrentIx < 0 && hzGap > 0) {
                    viewVPCurrentIx = (short) (sPriceIx + (viewVPTouchPt.x - startX) / hzGap);
                }

                // Clamp the crosshair to the range sPriceIx up to min(numData - 1,
                // viewScrollChartStartIx + viewNumTimeSlots).
                if (viewVPCurrentIx < sPriceIx) {
                    viewVPCurrentIx = sPriceIx;
                } else {
                    if (viewVPCurrentIx > (numData - 1)) {
                        viewVPCurrentIx = (short) (numData - 1);
                    }
                    j = (short) (viewScrollChartStartIx + viewNumTimeSlots); /* Daily */
                    if (viewVPCurrentIx > j) {
                        viewVPCurrentIx = (short) Math.min(j, (numData - 1));
                    }
                }

                startX = pFloor.chartBounds.left;

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(colorWithAlphaComponent(viewChartColor.vViewPrice, viewChartColor.vViewPriceAlpha));
                paint.setStrokeWidth(1.0f);
                // The line sits at the bar centre, and the touch x is snapped to it.
                x = xPt(viewVPCurrentIx, hzGap, sPriceIx, (startX + halfVolWidth)); /* 蜡烛线 add half volWidth */
                c.drawLine(x, pFloor.chartBounds.top, x, pFloor.chartBounds.bottom - 1, paint);
                viewVPTouchPt.x = x;  /* 更新触摸点的x坐标 */
            }

            if (pFloor.showStatus && hasVol) {

                double prvClose = 0;

                // The last bar is compared with the close of the bar before it. With a single bar,
                // prvClose stays 0, so any positive close counts as up.
                if (numData > 1) {
                    DayBarData pDayBarData = viewDailyData.getArr().get(numData - 2);
                    prvClose = pDayBarData.close;
                }
                DayBarData pDayBarData = viewDailyData.getArr().get(numData - 1);
                double fVolume = viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover) ? pDayBarData.turnover : pDayBarData.share;

                // If the last bar's volume is below 1, no value is shown in the status line.
                if (isZero(fVolume - 1) || fVolume < 1) {
                    return;
                }

                // With ViewPrice on, the status line shows each SMA's value at the crosshair in
                // place of V=, then returns.
                if (viewViewPriceOn) {

                    for (i = 0; i < 2; i++) {
                        if (viewIndVolAttr.displaySMA[i] && viewIndVolAttr.paramSMA[i] >= 1) {
                            dispStr.delete(0, dispStr.length());
                            dispStr.append(String.format("%3dSMA", viewIndVolAttr.paramSMA[i]));
                            if (vpSMA[i] > 0) {
                                double fSmaVolume = vpSMA[i];
                                // Above maxNumber the value is scaled. exp = scaleFactor(...) /
                                // base, truncated and capped at the unit count. The value is
                                // divided by 10^(base * exp), and the unit at exp - 1 is appended,
                                // so exp must be at least 1 here. For example, if scaleFactor gave
                                // 6 with base 3, exp is 2, the value is divided by 10^6 and 'M' is
                                // appended.
                                if (fSmaVolume > maxNumber) {
                                    short base;
                                    short exp;
                                    if (dispChinese) {
                                        // Chinese units step by 10^4 and English units by 10^3.
                                        base = 4;
                                        exp = (short) (scaleFactor(fSmaVolume, 0.0f, base) / base);
                                        exp = (short) Math.min(exp, scaleWordChiStr.length());
                                    } else {
                                        base = 3; /* 中文和英文的 base value*/
                                        exp = (short) (scaleFactor(fSmaVolume, 0.0f, base) / base);
                                        exp = (short) Math.min(exp, scaleWordEng.length);
                                    }
                                    fSmaVolume /= Math.pow(10.0, base * exp);
                                    short priceDec = (short) setPriceDecForWord(fSmaVolume);

                                    if (dispChinese) {
                                        dispStr.append("=");
                                        dispStr.append(floatFormat(priceLength, priceDec, fSmaVolume));
                                        dispStr.append(scaleWordChiStr.substring(exp - 1, exp));
                                    } else {
                                        dispStr.append("=");
                                        dispStr.append(floatFormat(priceLength, priceDec, fSmaVolume));
                                        dispStr.append(scaleWordEng[exp - 1]);
                                    }

                                } else {
                                    dispStr.append("=");
                                    // At or below maxNumber, the value is printed as an integer 8
                                    // characters wide.
                                    dispStr.append(floatFormat("-", 8, 0, fSmaVolume));
                                }
                            }

                            pFloor.statusLastX += kSTCSTATUSOFFSETX;

                            strRect.set(pFloor.statusLastX, pFloor.statusLastY, pFloor.statusBounds.left + pFloor.statusBounds.width(), pFloor.statusLastY + pFloor.statusBounds.height());
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(viewIndVolAttr.colorsSMA.get(i));
                            paint.setTextSize(viewMainFont.fontSize);
                            paint.setTextAlign(Paint.Align.LEFT);

                            c.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
                            PointF strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
                            pFloor.statusLastX += strSize.x;

                        }

                    }

                    return;
                }

                // With ViewPrice off, the status line shows V=, then the last bar's volume
                // coloured against the previous close, then the SMA period labels without values.
                dispStr.delete(0, dispStr.length());
                dispStr.append(String.format("V="));

                pFloor.statusLastX += kSTCSTATUSOFFSETX;

                strRect.set(pFloor.statusLastX, pFloor.statusLastY, pFloor.statusBounds.left + pFloor.statusBounds.width(), pFloor.statusLastY + pFloor.statusBounds.height());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(viewChartColor.foreGround);
                paint.setTextSize(viewMainFont.fontSize);
                paint.setTextAlign(Paint.Align.LEFT);

                c.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
                PointF strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
                pFloor.statusLastX += strSize.x;

                dispStr.delete(0, dispStr.length());
                if (fVolume > maxNumber) {
                    short base;
                    short exp;
                    if (dispChinese) {
                        base = 4;
                        exp = (short) (scaleFactor(fVolume, 0.0f, base) / base);
                        exp = (short) Math.min(exp, scaleWordChiStr.length());
                    } else {
                        base = 3; /* 中文和英文的 base value*/
                        exp = (short) (scaleFactor(fVolume, 0.0f, base) / base);
                        exp = (short) Math.min(exp, scaleWordEng.length);
                    }
                    fVolume /= Math.pow(10.0, base * exp);
                    short priceDec = (short) setPriceDecForWord(fVolume);

                    if (dispChinese) {
                        dispStr.append(floatFormat(priceLength, priceDec, fVolume));
                        dispStr.append(scaleWordChiStr.substring(exp - 1, exp));
                    } else {
                        dispStr.append(floatFormat(priceLength, priceDec, fVolume));
                        dispStr.append(scaleWordEng[exp - 1]);
                    }

                } else {
                    dispStr.append(floatFormat("-", 8, 0, fVolume));
                }

                int volumeColor = viewChartColor.priceFlat;
                if (pDayBarData.close > prvClose) {
                    volumeColor = viewChartColor.priceUp;
                } else if (pDayBarData.close < prvClose) {
                    volumeColor = viewChartColor.priceDown;
                }

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(volumeColor);
                paint.setTextSize(viewMainFont.fontSize);
                paint.setTextAlign(Paint.Align.LEFT);
                // Only the left edge moves; the rest of strRect keeps the V= rectangle.
                strRect.left = pFloor.statusLastX;
                c.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
                strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
                pFloor.statusLastX += strSize.x;

                for (i = 0; i < 2; i++) {
                    if (viewIndVolAttr.displaySMA[i] && viewIndVolAttr.paramSMA[i] >= 1) {
                        dispStr.delete(0, dispStr.length());
                        dispStr.append(String.format("%3dSMA", viewIndVolAttr.paramSMA[i]));
                        pFloor.statusLastX += kSTCSTATUSOFFSETX;

                         strRect.left = pFloor.statusLastX;
                        paint.setStyle(Paint.Style.FILL);
                        paint.setTextSize(viewMainFont.fontSize);
                        paint.setColor(viewIndVolAttr.colorsSMA.get(i));
                        paint.setTextAlign(Paint.Align.LEFT);

                        c.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
                        strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
                        pFloor.statusLastX += strSize.x;
                    }
                }
            }

            // The daily path ends here; everything below handles intraday data.
            return;

        }
        /*******************************************Above is daily data***********************************************
         *********************************************************************************
         */

        sMin = pFloor.scaleMin;
        sMax = pFloor.scaleMax;

        if (sMax == sMin) {
            sDens = 0.0f;
            pFloor.scaleDens = 0.0f;
        } else {
            sDens = pFloor.chartBounds.height() / Math.abs(sMax - sMin);
            pFloor.scaleDens = sDens;
        }

        // Intraday bars start at index 0 and fill the column, minus 1 px when floor(hzGap) exceeds
        // 1. For example, hzGap 3.5 gives 2.5 and hzGap 1.8 stays 1.8.
        y = startY = pFloor.chartBounds.top;
        volWidth = hzGap = pFloor.hzGap;
        if (!isZero(Math.floor(volWidth) - 1) && (Math.floor(volWidth) - 1) > 0) {
            /* 注意当hzGap 很小时，如 < 2; */
            volWidth -= 1;
        }
        sPriceIx = 0;
        // Half a column puts the ViewPrice line at the column centre. Half the stroke width is
        // taken off later.
        fIndentment = hzGap / 2;
        startX = pFloor.chartBounds.left;

        /* 成交量柱 */
        if (!isZero(Math.abs(sMax - sMin) - 0.0001f) && ((Math.abs(sMax - sMin) - 0.0001f) > 0)) {
            y = yPt(sMin, sMax, sDens, startY);

            OlData pOLData = null;
            // Each bar's colour compares its price with the last drawn bar, and the first with
            // prvClose. Skipped rows do not update tPrice.
            double tPrice = viewOLData.prvClose; /* 前收盘价 */
            int volumeColor = 0;

            paint.setStrokeWidth(1.0f);

            for (i = 0; i < numData; i++) {
                pOLData = viewOLData.getArrOL().get(i);

                /*
                当前的volume
                */
                double fValue = viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover) ? pOLData.turnover : pOLData.share;

                if (isZero(fValue - 1) || fValue - 1 < 0) {
                    continue; /* 未成交的k线 */
                }

                volumeColor = pOLData.price > tPrice ? viewChartColor.priceUp : (pOLData.price < tPrice ? viewChartColor.priceDown : viewChartColor.priceFlat);

                tPrice = pOLData.price;

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(volumeColor);
                float tempY = (float) (viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover) ? pOLData.turnover : pOLData.share);
                float rectTop = yPt(tempY, sMax, sDens, startY);

                x = xPt(i, hzGap, sPriceIx, startX);
                strRect.set(x, rectTop, x + volWidth, y + 1);

                c.drawRect(strRect, paint);

            }


        }

        /*
         * 3. View Price Bar */
        if (viewViewPriceOn) {
            if (viewVPCurrentIx < 0 && hzGap > 0) {
                viewVPCurrentIx = (short) (sPriceIx + (viewVPTouchPt.x - startX) / hzGap);
            }
            if (viewVPCurrentIx < sPriceIx) {
                viewVPCurrentIx = sPriceIx;
            } else {
                if (viewVPCurrentIx > (numData - 1)) {
                    viewVPCurrentIx = (short) (numData - 1);
                }
                // The upper bound uses the stored viewScrollChartStartIx, which this intraday path
                // never updates, while sPriceIx here is always 0.
                j = (short) (viewScrollChartStartIx + viewNumTimeSlots); /* Daily */
                if (viewVPCurrentIx > j) {
                    viewVPCurrentIx = (short) Math.min(j, (numData - 1));
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colorWithAlphaComponent(viewChartColor.vViewPrice, viewChartColor.vViewPriceAlpha));
            paint.setStrokeWidth(1.0f);
            fIndentment -= paint.getStrokeWidth() / 2;
            x = xPt(viewVPCurrentIx, hzGap, sPriceIx, (startX + fIndentment));
            c.drawLine(x, pFloor.chartBounds.top, x, pFloor.chartBounds.bottom - 1, paint);
            /*  更新触摸点的x坐标 */
            viewVPTouchPt.x = x;
        }
        /*  4. the bound status */
        if (!pFloor.showStatus) {
            return;
        }

        // The status value comes from the crosshair bar when ViewPrice is on and below the last
        // index, otherwise from the last bar.
        OlData pConOlData = viewOLData.getArrOL().get(viewViewPriceOn && (viewVPCurrentIx < (numData - 1)) ? viewVPCurrentIx : numData - 1);
        OlData pOLData = pConOlData;

        double fVolume = viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover) ? pOLData.turnover : pOLData.share;

        if (isZero(fVolume - 1) || fVolume < 1) {
            return;
        }

        dispStr.delete(0, dispStr.length());
        dispStr.append("V=");
        pFloor.statusLastX += kSTCSTATUSOFFSETX;

        strRect.set(pFloor.statusLastX, pFloor.statusLastY, pFloor.statusBounds.right, pFloor.statusLastY + pFloor.statusBounds.height());

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(viewMainFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        c.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
        PointF strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
        pFloor.statusLastX += strSize.x;

        dispStr.delete(0, dispStr.length());
        // Here a value equal to maxNumber within tolerance is printed unscaled.
        if (!isZero(fVolume - maxNumber) && fVolume > maxNumber) {
            short base;
            short exp;
            if (dispChinese) {
                base = 4;
                exp = (short) (scaleFactor(fVolume, 0.0f, base) / base);
                exp = (short) Math.min(exp, scaleWordChiStr.length());
            } else {
                base = 3; /* 中文和英文的 base value*/
                exp = (short) (scaleFactor(fVolume, 0.0f, base) / base);
                exp = (short) Math.min(exp, scaleWordEng.length);
            }
            fVolume /= Math.pow(10.0, base * exp);
            short priceDec = (short) setPriceDecForWord(fVolume);

            if (dispChinese) {
                dispStr.append(floatFormat(priceLength, priceDec, fVolume));
                dispStr.append(scaleWordChiStr.substring(exp - 1, exp));
            } else {
                dispStr.append(floatFormat(priceLength, priceDec, fVolume));
                dispStr.append(scaleWordEng[exp - 1]);
            }

        } else {
            dispStr.append(floatFormat("-", 8, 0, fVolume));
        }

        int volumeColor = viewChartColor.priceFlat;
        // Intraday colour compares with the day's prvClose, not the previous bar.
        if (pOLData.price > viewOLData.prvClose) {
            volumeColor = viewChartColor.priceUp;
        } else if (pOLData.price < viewOLData.prvClose) {
            volumeColor = viewChartColor.priceDown;
        }

        strRect.left = pFloor.statusLastX;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(volumeColor);
        paint.setTextSize(viewMainFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);

        c.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
        strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
        pFloor.statusLastX += strSize.x;

    }
}
