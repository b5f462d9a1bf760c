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
import com.fennoto.smxtradechartview.ui.STCIndRSIAttr;
import com.fennoto.smxtradechartview.ui.UIFont;

import java.util.ArrayList;

public class SMXTradeChartView extends View {
    private final Paint paint;

    public final ArrayList<STCFloors> viewFloors; // STCFloors Array

    public UIFont viewMainFont; // Font

    public STCGridType viewGridType; // Grid Type

    public short viewNumTimeSlots; // Chart - Number of Time Slots

    public final STCIndRSIAttr viewIndRSIAttr; // Rsi Indicator Tool Attributes

    public int viewPeriod; // Time Period (0 uses the OL data, otherwise the daily bar data)

    // The scrolling Chart
    public volatile boolean viewScrollChartOn; // Scroll the Chart
    public volatile short viewScrollChartStartIx; // Start Index

    public volatile boolean viewViewPriceOn; // View Price on
    public volatile short viewVPCurrentIx; // Current Index for View Price
    public final PointF viewVPTouchPt; // Current Touch Point for View Price
    private final ItemOL viewOLData;
    private final ItemDaily viewDailyData;
    public final STCChartColor viewChartColor;

    /**
     * Gap in pixels added before each entry on a floor's status line.
     */
    public static int kSTCSTATUSOFFSETX = 3;
    public boolean viewSimp;

    private void drawRSI(Canvas canvas, int pFloorIndex) {
        STCFloors floor = viewFloors.get(pFloorIndex);
        short numScales;
        double[] scaleList = new double[5];
        double sMax, sDens;
        double[] rsi;
        double[] rsiEMA;
        float hzGap = (float) 0;
        float startX, startY, x, y, x1, y1;
        short sPriceIx;
        short i, k, j, priceI;
        StringBuffer dispStr;
        PointF ptSize;
        RectF strRect = new RectF(0f, 0f, 0f, 0f);
        short numData;

        // In simple mode only 0, 50 and 100 are labelled, and the last two entries of scaleList
        // are left unused by the scale.
        numScales = viewSimp ? (short) 3 : 5;

        if (viewSimp) {
            scaleList[0] = (double) 0;
            scaleList[1] = (double) 50;
            scaleList[2] = (double) 100;
            scaleList[3] = (double) 0;
            scaleList[4] = (double) 0;
        } else {
            scaleList[0] = (double) 0;
            scaleList[1] = (double) 20;
            scaleList[2] = (double) 50;
            scaleList[3] = (double) 80;
            scaleList[4] = (double) 100;
        }

        // RSI always lies between 0 and 100, so the scale is fixed to that range instead of
        // following the data.
        floor.actualMin = (double) 0;
        floor.scaleMin = (double) 0;
        floor.actualMax = (double) 100;
        floor.scaleMax = (double) 100;
        floor.scaleFac = 0;
        floor.scaleIntv = 0;
        paint.setStyle(Paint.Style.FILL);
        dispStr = new StringBuffer(50);
        if (floor.showStatus) {
            dispStr.append("RSI");
            floor.statusLastX = floor.statusBounds.left + kSTCSTATUSOFFSETX;
            strRect.set(floor.statusLastX, floor.statusLastY, floor.statusBounds.right, floor.statusLastY + floor.statusBounds.height());
            paint.setColor(viewChartColor.indicatorName);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
            ptSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
            floor.statusLastX += ptSize.x;
        }

        if (viewPeriod == 0)
            numData = (short) viewOLData.getArrOL().size();
        else
            numData = (short) viewDailyData.getArr().size();
        // With no data the method returns after the "RSI" label, so the name still shows on an
        // empty floor.
        if (numData == 0)
            return;
        // Only floor 0 draws the time scale, which sets its hzGap; other floors copy floor 0's
        // hzGap so their points line up with the same time slots.
        if (pFloorIndex == 0) {
            drawTimeScale(canvas, pFloorIndex);
        } else {
            floor = viewFloors.get(0);
            hzGap = floor.hzGap;
        }
        floor = viewFloors.get(pFloorIndex);
        if (pFloorIndex > 0) {
            floor.hzGap = hzGap;
        }
        // For RSI grid is none
        STCGridType tGridType = viewGridType;
        // The grid type is swapped to none only for this call, so the RSI floor gets scale labels
        // without grid lines, and then it is put back for the other floors.
        viewGridType = STCGridType.kSTCGridNone;
        drawFixedVerticalScale(canvas, pFloorIndex, scaleList, numScales, (short) 0, 10);
        viewGridType = tGridType;
        // Horizontal lines
        sMax = floor.scaleMax;
        sDens = floor.scaleDens;
        startY = floor.chartBounds.top;
        startX = viewSimp ? floor.chartBounds.left : floor.yScaleLeftBounds.right - 1;
        // Draw lines(scaleList.min, scaleList.max)
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(colorWithAlphaComponent(viewChartColor.hGrid, viewChartColor.hGridAlpha));
        y = yPt(floor.scaleMin, sMax, sDens, startY);
        canvas.drawLine(viewSimp ? floor.chartBounds.left : floor.yScaleLeftBounds.right, y, floor.chartBounds.right, y, paint);
        y = yPt(sMax, sMax, sDens, startY);
        canvas.drawLine(viewSimp ? floor.chartBounds.left : floor.yScaleLeftBounds.right, y, floor.chartBounds.right, y, paint);
        // For scaleList.idx20/scaleList.idx80
        paint.setColor(colorWithAlphaComponent(viewIndRSIAttr.colorHGrid20n80, viewChartColor.hGridAlpha));
        y = yPt(scaleList[1], sMax, sDens, startY);
        canvas.drawLine(viewSimp ? floor.chartBounds.left : floor.yScaleLeftBounds.right, y, floor.chartBounds.right, y, paint);
        y = yPt(scaleList[3], sMax, sDens, startY);
        canvas.drawLine(viewSimp ? floor.chartBounds.left : floor.yScaleLeftBounds.right, y, floor.chartBounds.right, y, paint);
        // For scaleList.idx50
        paint.setColor(colorWithAlphaComponent(viewIndRSIAttr.colorHGrid50, viewChartColor.hGridAlpha));
        y = yPt(scaleList[2], sMax, sDens, startY);
        canvas.drawLine(viewSimp ? floor.chartBounds.left : floor.yScaleLeftBounds.right, y, floor.chartBounds.right, y, paint);

        // Draw RSI and RSIEMA lines
        hzGap = floor.hzGap;
        // OL points sit at the slot centre, while daily points use floor((hzGap - 1) / 2), e.g.
        // hzGap 8 gives an offset of 4 for OL and 3 for daily.
        if (viewPeriod == 0)
            startX = floor.chartBounds.left + hzGap / 2;
        else
            startX = floor.chartBounds.left + (float) Math.floor((hzGap - 1) / 2);
        // Without scrolling, the window shows the last viewNumTimeSlots points, e.g. 120 points
        // and 80 slots start at 40, and 50 points start at 0.
        if (viewScrollChartOn)
            sPriceIx = viewScrollChartStartIx;
        else
            sPriceIx = (short) Math.max(numData - viewNumTimeSlots, 0);
        // The start index is written back so later scrolling begins from the window shown now.
        viewScrollChartStartIx = sPriceIx;
        double[][] price = new double[3][numData]; // 0: price, 1: RSI, 2: RSIEMA
        if (price == null)
            return;
        for (i = 0; i < 3; i++)
            for (k = 0; k < numData; k++)
                price[i][k] = (double) 0;
        // rsi and rsiEMA are rows of price, so calcRSIPrice and calcEMAPrice fill them in place
        // and price[1] and price[2] hold the results.
        rsi = price[1];
        rsiEMA = price[2];
        if (viewPeriod == 0) {
            for (i = 0; i < numData; i++) {
                OlData pOLData = (OlData) viewOLData.getArrOL().get(i);
                price[0][i] = pOLData.price;
            }
        } else {
            for (i = 0; i < numData; i++) {
                DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
                price[0][i] = pDayBarData.close;
            }
        }
        // Save and clip the context
        canvas.save();
        canvas.clipRect(floor.chartBounds);
        // Draw the line charts
        Path path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        // Only the first RSI setting is drawn.
        for (i = 0; i < 1; i++) {
            if (viewIndRSIAttr.displayRSI[i] == false || viewIndRSIAttr.paramRSI[i] < 1)
                continue;
            // Calculate RSI
            calcRSIPrice(price[0], numData, rsi, viewIndRSIAttr.paramRSI[i]);
            // Leading points where the RSI is not above zero are skipped, so the line starts at
            // the first positive value inside the visible window.
            for (priceI = sPriceIx, j = 0; priceI < numData && j < viewNumTimeSlots; priceI++, j++) {
                if (rsi[priceI] > (double) 0)
                    break;
            }
            // The line is drawn only if a positive value was found inside both the data and the
            // window of viewNumTimeSlots points.
            if (priceI < numData && j < viewNumTimeSlots) {
                // Set the line color and width
                paint.setColor(viewIndRSIAttr.colorsRSI.get(i));
                paint.setStrokeWidth(viewIndRSIAttr.lineWidthsRSI[i]);
                // Draw the line charts
                path.reset();
                x = xPt(priceI, hzGap, sPriceIx, startX);
                y = yPt(rsi[priceI], sMax, sDens, startY);
                path.moveTo(x, y);
                // The first point is used by moveTo, so the index and slot counter move on before
                // the lineTo loop.
                priceI++;
                j++;
                for (; priceI < numData && j < viewNumTimeSlots; priceI++, j++) {
                    x1 = xPt(priceI, hzGap, sPriceIx, startX);
                    y1 = yPt(rsi[priceI], sMax, sDens, startY);
                    path.lineTo(x1, y1);
                }
                canvas.drawPath(path, paint);
                // Draw RSIEMA
                if (viewIndRSIAttr.displayRSIEMA[i] == false || viewIndRSIAttr.paramRSIEMA[i] < 1)
                    continue;
                // Calculate RSIEMA
                calcEMAPrice(rsi, numData, rsiEMA, viewIndRSIAttr.paramRSIEMA[i]);
                // EMA warm-up values are skipped in the same way as the RSI values above.
                for (priceI = sPriceIx, j = 0; priceI < numData && j < viewNumTimeSlots; priceI++, j++) {
                    if (rsiEMA[priceI] > (double) 0)
                        break;
                }
                if (priceI < numData && j < viewNumTimeSlots) {
                    // Set the line color and width
                    paint.setColor(viewIndRSIAttr.colorsRSIEMA.get(i));
                    paint.setStrokeWidth(viewIndRSIAttr.lineWidthsRSIEMA[i]);
                    // Draw the line charts
                    path.reset();
                    x = xPt(priceI, hzGap, sPriceIx, startX);
                    y = yPt(rsiEMA[priceI], sMax, sDens, startY);
                    path.moveTo(x, y);
                    priceI++;
                    j++;
                    for (; priceI < numData && j < viewNumTimeSlots; priceI++, j++) {
                        x1 = xPt(priceI, hzGap, sPriceIx, startX);
                        y1 = yPt(rsiEMA[priceI], sMax, sDens, startY);
                        path.lineTo(x1, y1);
                    }
                    canvas.drawPath(path, paint);
                }
            }
        }
        // Restore the context
        canvas.restore();
        // Draw View Price
        if (viewViewPriceOn) {
            // Calculate the viewVPCurrentIx
            if (viewVPCurrentIx < 0 && hzGap > (float) 0)
                viewVPCurrentIx = (short) (sPriceIx + (viewVPTouchPt.x - startX) / hzGap);
            // A negative viewVPCurrentIx means the index is derived from the touch x, e.g.
            // sPriceIx 40, startX 10, hzGap 5 and touch x 32 give 40 + 4.4, which is 44. The index
            // is then kept between sPriceIx and min(viewScrollChartStartIx + viewNumTimeSlots,
            // numData - 1).
            if (viewVPCurrentIx < sPriceIx)
                viewVPCurrentIx = sPriceIx;
            else {
                if (viewVPCurrentIx > numData - 1)
                    viewVPCurrentIx = (short) (numData - 1);
                j = (short) (viewScrollChartStartIx + viewNumTimeSlots);
                if (viewVPCurrentIx > j)
                    viewVPCurrentIx = (short) Math.min(j, numData - 1);
            }
            // Draw the line
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colorWithAlphaComponent(viewChartColor.vViewPrice, viewChartColor.vViewPriceAlpha));
            paint.setStrokeWidth(1);
            // The cursor line snaps to the slot's x, and the touch point is then moved to that x.
            x = xPt(viewVPCurrentIx, hzGap, sPriceIx, startX);
            canvas.drawLine(x, floor.chartBounds.top, x, floor.chartBounds.bottom - 1, paint);
            // Correct viewVPTouchPt
            viewVPTouchPt.x = x;
        }
        if (floor.showStatus == false)
            return;
        // Display the Floor status
        priceI = (short) ((viewViewPriceOn && viewVPCurrentIx < numData - 1) ? viewVPCurrentIx : numData - 1);
        for (i = 0; i < 1; i++) {
            if (viewIndRSIAttr.displayRSI[i] == false || viewIndRSIAttr.paramRSI[i] < 1)
                continue;
            // The fixed string
            dispStr.delete(0, dispStr.length());
            // With a period of 14 this builds " 14RSI=" followed by the value.
            dispStr.append(String.format(" %d", viewIndRSIAttr.paramRSI[i]));
            dispStr.append("RSI=");
            dispStr.append(floatFormat("-", 1, 2, rsi[priceI]));
            // Each status entry starts kSTCSTATUSOFFSETX past the end of the one before it,
            // because statusLastX keeps growing across the floor's status line.
            floor.statusLastX += (float) kSTCSTATUSOFFSETX;
            strRect.set(floor.statusLastX, floor.statusLastY, floor.statusBounds.right, floor.statusLastY + floor.statusBounds.height());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewIndRSIAttr.colorsRSI.get(i));
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
            ptSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
            floor.statusLastX += ptSize.x;
            // Display RSIEMA
            if (viewIndRSIAttr.displayRSIEMA[i] == false || viewIndRSIAttr.paramRSIEMA[i] < 1)
                continue;
            dispStr.delete(0, dispStr.length());
            dispStr.append(String.format("%d", viewIndRSIAttr.paramRSIEMA[i]));
            dispStr.append("EMA=");
            dispStr.append(floatFormat("-", 1, 2, rsiEMA[priceI]));
            floor.statusLastX += (float) kSTCSTATUSOFFSETX;
            strRect.set(floor.statusLastX, floor.statusLastY, floor.statusBounds.right, floor.statusLastY + floor.statusBounds.height());
            paint.setColor(viewIndRSIAttr.colorsRSIEMA.get(i));
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
            ptSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
            floor.statusLastX += ptSize.x;
        }
    }
}
