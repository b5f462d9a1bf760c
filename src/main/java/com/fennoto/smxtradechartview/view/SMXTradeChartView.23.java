package com.fennoto.smxtradechartview.view;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.STCIndKDJAttr;
import com.fennoto.smxtradechartview.ui.UIFont;

import java.util.ArrayList;

public class SMXTradeChartView extends View {

    public static int kSTCSTATUSOFFSETX = 3; // 顯示 floor 狀態時文字間的水平間距

    public UIFont viewMainFont;
    public final PointF viewVPTouchPt;
    // Chart 資料
    public  final ArrayList<STCFloors> viewFloors;
    public short viewNumTimeSlots; // 顯示多少筆 Timeslot 資料
    public volatile short viewScrollChartStartIx; // chart 捲動時使用的起始資料索引
    public volatile boolean viewScrollChartOn;
    // ViewPrice
    public volatile short viewVPCurrentIx; // view price 目前索引

    public int viewPeriod; // 0: 報價, 其他: K線
    private final ItemDaily viewDailyData;
    private final ItemOL viewOLData;

    public  final STCChartColor viewChartColor;
    private final Paint paint;
    public volatile boolean viewViewPriceOn;
    public  final STCIndKDJAttr viewIndKDJAttr;
    //---------------------------畫圖區---------------------------------

    private void drawKDJ(Canvas context, int floorIndex) {
        short numData;
        short i;
        double sMax, sMin;
        double[][] arrAllVal;
        double[] arrKVal, arrDVal, arrJVal, arrHVal, arrLVal;
        STCFloors floor;
        double sMax2, sDens2;
        short sPriceIx;
        PointF textSize;

        float startX, startY, hzGap;
        short priceIX;
        short j;

        STCFloors mainFloor = viewFloors.get(0);
        hzGap = mainFloor.hzGap; // 水平線區塊間的間格

        floor = viewFloors.get(floorIndex);

        // 判斷是否需要繪製floor 狀態
        RectF strRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        // The "KDJ" name is drawn before the empty-data check, so it shows even when there is
        // nothing to plot. statusLastX then moves past it for the labels drawn later.
        if (floor.showStatus) {

            StringBuffer dispStr = new StringBuffer(50);
            dispStr.append("KDJ");
            // 顯示指標名稱
            floor.statusLastX = floor.statusBounds.left + kSTCSTATUSOFFSETX;
            strRect.set(floor.statusLastX, floor.statusLastY,
                    floor.statusLastX + floor.statusBounds.width(), floor.statusLastY + floor.statusBounds.height());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.indicatorName);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            context.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
            textSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
            floor.statusLastX += textSize.x;
        } // 判斷是否需要繪製floor 狀態

        if (viewPeriod == 0) {
            numData = (short) viewOLData.getArrOL().size();
        } else {
            numData = (short) viewDailyData.getArr().size();
        }
        if (numData == 0) {
            return;
        } else if (floorIndex == 0) { // 繪製主圖
            // Only the main floor draws the time scale. Other floors take hzGap from floor 0, so
            // their x positions line up with the main chart.
            drawTimeScale(context, floorIndex);
        } else {
            hzGap = viewFloors.get(0).hzGap;
        }

        floor = viewFloors.get(floorIndex);
        if (floorIndex > 0) { // 設定floor 水平區塊間的間格
            floor.hzGap = hzGap;
        }

        //填數值

        // 最新成交價、最高價、最低價、K、D、J
        double[][] arrC_H_L_Kvalues = new double[6][numData];
        if (arrC_H_L_Kvalues == null) {
            floor.actualMax = 1.0;
            floor.scaleMax = 1.0;
            floor.actualMin = -1.0;
            floor.scaleMin = -1.0;
            drawVerticalScale(context, floorIndex);
            return;
        }

        arrKVal = arrC_H_L_Kvalues[3];
        arrDVal = arrC_H_L_Kvalues[4];
        arrJVal = arrC_H_L_Kvalues[5];

        arrAllVal = arrC_H_L_Kvalues;
        // In quote mode each point has only one price, so close, high and low are all set to it.
        if (viewPeriod == 0) {
            for (i = 0; i < numData; i++) {
                OlData itemOL = (OlData) viewOLData.getArrOL().get(i);
                arrAllVal[0][i] = itemOL.price; //C
                arrAllVal[2][i] = itemOL.price; //L
                arrAllVal[1][i] = itemOL.price; //H
            }
        } else {
            for (i = 0; i < numData; i++) {
                DayBarData dailyI = (DayBarData) viewDailyData.getArr().get(i);
                arrAllVal[0][i] = dailyI.close; //C
                arrAllVal[1][i] = dailyI.high; //H
                arrAllVal[2][i] = dailyI.low; // L
            }
        }
        arrHVal = arrAllVal[1]; //H
        arrLVal = arrAllVal[2]; //L

        calcKDJPrice(arrAllVal[0], arrHVal, arrLVal, numData, arrKVal, arrDVal, arrJVal, viewIndKDJAttr.paramKDJ); // 計算 KDJ值

        //取最大最小值
        getMaxMinValues(arrKVal, numData, floorIndex);
        sMax = floor.actualMax;
        sMin = floor.actualMin;
        getMaxMinValues(arrDVal, numData, floorIndex);
        if (floor.actualMax > sMax) {
            sMax = floor.actualMax;
        }
        if (floor.actualMin < sMin) {
            sMin = floor.actualMin;
        }
        getMaxMinValues(arrJVal, numData, floorIndex);
        if (floor.actualMax > sMax) {
            sMax = floor.actualMax;
        }
        if (floor.actualMin < sMin) {
            sMin = floor.actualMin;
        }
        floor.actualMax = sMax;
        floor.scaleMax = sMax;
        floor.actualMin = sMin;
        floor.scaleMin = sMin;
        drawVerticalScale(context, floorIndex);

        // These are read after drawVerticalScale, so the lines are plotted against the same scale
        // the axis was drawn with.
        sMax2 = floor.scaleMax;
        sDens2 = floor.scaleDens;

        hzGap = floor.hzGap; // 水平線區塊間的間格
        // Quote mode centres the point in its slot. K-line mode uses floor((hzGap - 1) / 2), so
        // with hzGap 8 the offset is 3 instead of 4.0.
        if (viewPeriod == 0) {
            startX = floor.chartBounds.left + hzGap / 2.0f;
        } else {
            startX = (float) (floor.chartBounds.left + Math.floor((hzGap - 1) / 2.0));
        }
        startY = floor.chartBounds.top; //取圖區上方邊界之Y座標
        if (viewScrollChartOn) { //若為捲動狀態
            sPriceIx = viewScrollChartStartIx;
        } else {
            // Without scrolling, the window ends at the newest entry. With 120 entries and 50
            // slots it starts at 70; with fewer entries than slots it starts at 0.
            sPriceIx = (short) Math.max(numData - viewNumTimeSlots, 0);
        }
        // This is stored back in the shared field, so the next draw of any floor in scroll mode
        // starts from this index.
        viewScrollChartStartIx = sPriceIx;
        context.save();
        // Clipping keeps the lines inside chartBounds. The restore comes before the status text,
        // so that text is not clipped to the chart area.
        context.clipRect(floor.chartBounds);
        Path path = new Path();

        // 畫K線
        priceIX = sPriceIx;
        j = 0;
        // Leading zero values are skipped, so the line starts at the first nonzero value. j counts
        // visible slots, so the scan stops at the end of the window. Zeros after that first point
        // are still plotted.
        for ( ; priceIX < numData && j < viewNumTimeSlots; priceIX++, j++) {
            if (!isZero(arrKVal[priceIX])) {
                break;
            }
        }
        // Nothing is drawn when every value in the visible window is zero.
        if (priceIX < numData && j < viewNumTimeSlots) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(viewIndKDJAttr.lineWidthK);
            paint.setColor(viewIndKDJAttr.colorK);
            path.moveTo(xPt(priceIX, hzGap, sPriceIx, startX), yPt(arrKVal[priceIX], sMax2, sDens2, startY));
            priceIX++;
            j++;
            while (priceIX < numData && j < viewNumTimeSlots) {
                path.lineTo(xPt(priceIX, hzGap, sPriceIx, startX), yPt(arrKVal[priceIX], sMax2, sDens2, startY));
                priceIX++;
                j++;
            }
            context.drawPath(path, paint);
        }

        // 畫D線
        priceIX = sPriceIx;
        j = 0;
        for ( ; priceIX < numData && j < viewNumTimeSlots; priceIX++, j++) {
            if (!isZero(arrDVal[priceIX])) {
                break;
            }
        }
        if (priceIX < numData && j < viewNumTimeSlots) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(viewIndKDJAttr.lineWidthD);
            paint.setColor(viewIndKDJAttr.colorD);
            // The same Path is reused for each line, so it must be cleared before the D line
            // starts.
            path.reset();
            path.moveTo(xPt(priceIX, hzGap, sPriceIx, startX), yPt(arrDVal[priceIX], sMax2, sDens2, startY));
            priceIX++;
            j++;
            while (priceIX < numData && j < viewNumTimeSlots) {
                path.lineTo(xPt(priceIX, hzGap, sPriceIx, startX), yPt(arrDVal[priceIX], sMax2, sDens2, startY));
                priceIX++;
                j++;
            }
            context.drawPath(path, paint);
        }
        // 畫J線
        priceIX = sPriceIx;
        j = 0;
        for ( ; priceIX < numData && j < viewNumTimeSlots; priceIX++, j++) {
            if (!isZero(arrJVal[priceIX])) {
                break;
            }
        }
        if (priceIX < numData && j < viewNumTimeSlots) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(viewIndKDJAttr.lineWidthJ);
            paint.setColor(viewIndKDJAttr.colorJ);
            path.reset();
            path.moveTo(xPt(priceIX, hzGap, sPriceIx, startX), yPt(arrJVal[priceIX], sMax2, sDens2, startY));
            priceIX++;
            j++;
            while (priceIX < numData && j < viewNumTimeSlots) {
                path.lineTo(xPt(priceIX, hzGap, sPriceIx, startX), yPt(arrJVal[priceIX], sMax2, sDens2, startY));
                priceIX++;
                j++;
            }
            context.drawPath(path, paint);
        }
        context.restore();

        // 判斷是否需要繪製viewprice
        StringBuffer dispStr;
        short dec;
        float itemWidth;
        if (viewViewPriceOn) {
            // A negative index means it is derived from the touch x. With sPriceIx 70, touch x
            // 105, startX 5 and hzGap 10 it becomes 70 + 100 / 10 = 80. The hzGap check avoids
            // dividing by zero.
            if (viewVPCurrentIx < 0) {
                if (hzGap > 0) {
                    viewVPCurrentIx = (short) (sPriceIx + (viewVPTouchPt.x - startX) / hzGap);
                }
            }
            // The index is clamped to the range sPriceIx to numData - 1.
            if (viewVPCurrentIx < sPriceIx) {
                viewVPCurrentIx = sPriceIx;
            } else if (viewVPCurrentIx > numData - 1) {
                viewVPCurrentIx = (short) (numData - 1);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.0f);
            paint.setColor(colorWithAlphaComponent(viewChartColor.vViewPrice, viewChartColor.vViewPriceAlpha));

            // 繪製十字線
            itemWidth = xPt(viewVPCurrentIx, hzGap, sPriceIx, startX);
            context.drawLine(itemWidth, floor.chartBounds.top, itemWidth, floor.chartBounds.bottom - 1.0f, paint);
            // The touch x is snapped to the slot's x, so the crosshair stays on a data point in
            // later draws.
            viewVPTouchPt.x = itemWidth;
        } // 判斷是否需要繪製viewprice

        if (floor.showStatus) { // 繪製狀態列文字
            dispStr = new StringBuffer(50);

            // 判斷數值是繪製最新的值還是十字線所在的值
            if (viewViewPriceOn && viewVPCurrentIx < numData - 1) {
                priceIX = viewVPCurrentIx;
            } else {
                priceIX = (short) (numData - 1);
            }

            // 指標參數
            dispStr.delete(0, dispStr.length());
            dispStr.append(String.format("(%d,%d,%d)", viewIndKDJAttr.paramKDJ[0], viewIndKDJAttr.paramKDJ[1], viewIndKDJAttr.paramKDJ[2]));
            floor.statusLastX += (float)kSTCSTATUSOFFSETX;
            strRect.set(floor.statusLastX, floor.statusLastY,floor.statusBounds.left + floor.statusBounds.width(),
                    floor.statusLastY + floor.statusBounds.height());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.indicatorName);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            context.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
            textSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
            floor.statusLastX += textSize.x;

            // K
            dispStr.delete(0, dispStr.length());
            dec = setValueDec(arrKVal[priceIX]);
            dispStr.append("K=");
            dispStr.append(floatFormat("-", 1, dec, arrKVal[priceIX]));
            floor.statusLastX += (float) kSTCSTATUSOFFSETX;
            strRect.set(floor.statusLastX, floor.statusLastY,
                    floor.statusBounds.left + floor.statusBounds.width(), floor.statusLastY + floor.statusBounds.height());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewIndKDJAttr.colorK);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            context.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
            textSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
            floor.statusLastX += textSize.x;

            // D
            dispStr.delete(0, dispStr.length());
            dec = setValueDec(arrDVal[priceIX]);
            dispStr.append("D=");
            dispStr.append(floatFormat("-", 1, dec, arrDVal[priceIX]));
            floor.statusLastX += (float) kSTCSTATUSOFFSETX;
            strRect.set(floor.statusLastX, floor.statusLastY,
                    floor.statusBounds.left + floor.statusBounds.width(), floor.statusLastY + floor.statusBounds.height());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewIndKDJAttr.colorD);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            context.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
            textSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
            floor.statusLastX += textSize.x;

            // J
            dispStr.delete(0, dispStr.length());
            dec = setValueDec(arrJVal[priceIX]);
            dispStr.append("J=");
            dispStr.append(floatFormat("-", 1, dec, arrJVal[priceIX]));
            floor.statusLastX += (float)kSTCSTATUSOFFSETX;
            strRect.set(floor.statusLastX, floor.statusLastY, floor.statusBounds.left + floor.statusBounds.width(),
                    floor.statusLastY + floor.statusBounds.height());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewIndKDJAttr.colorJ);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            context.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
            textSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
            floor.statusLastX += textSize.x;
        } // 繪製狀態列文字
    }


    private void drawSARV(Canvas context, int floorIndex) {
        short numData;
        short i;
        STCFloors floor;
        double sMax2, sDens2, sPriceValue;
        short sPriceIx;
        double avgY;
        float startX, startY, hzGap;
        short priceIX;
        short j;
        double[][] arrAllVal;
        double[] arrHVal, arrLVal, arrCVal, arrSarvVal, arrParam;
        char[] cArrSarVState;
        float sarv_RE_H;
        RectF rectSarv;

        floor = viewFloors.get(floorIndex);
        rectSarv = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        arrParam = new double[2];

        // This always reads the daily bars, whatever viewPeriod is.
        numData = (short) viewDailyData.getArr().size();
        if (numData == 0) {
            return;
        } else if (Math.abs(floor.scaleMax - floor.scaleMin) <= 0.0001f) {
            return;
        }

        arrAllVal = new double[3][numData];
        if (arrAllVal == null) {
            return;
        }

        arrSarvVal = new double[numData];
        if (arrSarvVal == null) {
            return;
        }

        cArrSarVState = new char[numData];
        if (cArrSarVState == null) {
            return;
        }

        arrHVal = arrAllVal[0];
        arrLVal = arrAllVal[1];
        arrCVal = arrAllVal[2];
        // 最高 最低 收盤
        for (i = 0; i < numData; i++) {
            DayBarData dailyI = (DayBarData) viewDailyData.getArr().get(i);
            arrHVal[i] = dailyI.high;
            arrLVal[i] = dailyI.low;
            arrCVal[i] = dailyI.close;
        }

        sMax2 = floor.scaleMax;
        sDens2 = floor.scaleDens;
        hzGap = floor.hzGap; // 水平線區塊間的間隔
        startX = (float) (floor.chartBounds.left + Math.floor((hzGap - 1.0f) / 2.0f));
        startY = floor.chartBounds.top; // 取圖區上方邊界之Y座標
        // The dot radius is (hzGap - 1) / 2, held within 1 to 3. hzGap 4 gives 1.5 and hzGap 10
        // gives 3.
        sarv_RE_H = Math.min(Math.max((hzGap - 1.0f) / 2.0f, 1.0f), 3.0f);
        // These fixed parameters are passed to calcSARVPrice.
        arrParam[0] = 7;
        arrParam[1] = 3;
        // 計算SarV
        calcSARVPrice(arrAllVal, numData, arrSarvVal, cArrSarVState, arrParam);

        if (viewScrollChartOn) { // 若為捲動狀態
            sPriceIx = viewScrollChartStartIx;
        } else {
            sPriceIx = (short) Math.max(numData - (int) viewNumTimeSlots, 0);
        }
        viewScrollChartStartIx = sPriceIx;

        priceIX = sPriceIx;
        j = 0;
        for ( ; priceIX < numData && j < viewNumTimeSlots; priceIX++, j++) {
            // Entries with a value of 0 or less are skipped until the first positive one. After
            // that, every entry in the window is drawn.
            if (arrSarvVal[priceIX] > 0) {
                break;
            }
        }
        if (priceIX < numData && j < viewNumTimeSlots) {
            context.save();
            context.clipRect(floor.chartBounds);
            char state = cArrSarVState[priceIX];
            // 繪製SARV
            while (priceIX < numData && j < viewNumTimeSlots) {
                // State 1 uses the up colour; any other state uses the down colour.
                if (cArrSarVState[priceIX] == 1) {
                    sPriceValue = viewChartColor.priceUp;
                } else {
                    sPriceValue = viewChartColor.priceDown;
                }

                paint.setStyle(Paint.Style.FILL);
                // The colour passed through a double. Casting back gives the same int, because a
                // double holds every int exactly.
                paint.setColor((int) sPriceValue);
                // avgY holds the dot's left x, one radius to the left of the slot's x.
                avgY = xPt(priceIX, hzGap, sPriceIx, startX) - sarv_RE_H;
                sPriceValue = yPt(arrSarvVal[priceIX], sMax2, sDens2, startY);
                // The dot's top edge is at the value's y, so the dot sits below the value rather
                // than centred on it.
                rectSarv.set((float) avgY, (float) sPriceValue, (float) avgY + 2 * sarv_RE_H, (float) sPriceValue + 2 * sarv_RE_H);
                context.drawOval(rectSarv, paint);
                priceIX++;
                j++;
            }
            context.restore();
        }
    }

    /**
     * This builds a closed seven-point arrow that is proportion wide and centred on rect
     * horizontally. downOrUp true gives a downward tip. A scale below 1 is raised to 1, so the
     * arrow is at least rect's height.
     */
    private final Path drawArrow(boolean downOrUp, boolean isChartArrow, float proportion, RectF rect, float scale) {
        if (!isZero(scale - 1.0f)) {
            if (scale - 1.0f < 0.0f) {
                scale = 1.0f;
            }
        }
        float height = rect.height();
        RectF strRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        PointF[] ptArr = new PointF[7];
        for (short i = 0; i < 7; i++) {
            ptArr[i] = new PointF(0.0f, 0.0f);
        }
        if (downOrUp) {
            // The 5 offset keeps a chart arrow off the rect edge. The top is held at 0, so a tall
            // arrow shrinks instead of leaving the view.
            strRect.set((rect.centerX() - proportion / 2.0f), Math.max((rect.bottom - height * scale) - (isChartArrow ? 5 : 0), 0.0f),
                    proportion / 2.0f + rect.centerX(), rect.bottom - (isChartArrow ? 5 : 0));
            // With a box 50 high the unit is 6. The tip sits 6 above the bottom and the base of
            // the head sits 24 above it.
            float width = strRect.height() * 0.12f; // 箭頭各段高度的單位長度

            ptArr[0].x = strRect.centerX();
            ptArr[0].y = strRect.bottom - width;

            ptArr[1].x = strRect.left;
            ptArr[1].y = strRect.bottom - width * 4.0f;

            // The shaft covers the middle half of the box width.
            ptArr[2].x = strRect.left + strRect.width() * 0.25f;
            ptArr[2].y = strRect.bottom - width * 4.0f;

            ptArr[3].x = strRect.left + strRect.width() * 0.25f;
            ptArr[3].y = strRect.top;

            ptArr[4].x = strRect.left + strRect.width() * 0.75f;
            ptArr[4].y = strRect.top;

            ptArr[5].x = strRect.left + strRect.width() * 0.75f;
            ptArr[5].y = strRect.bottom - width * 4.0f;

            ptArr[6].x = strRect.right;
            ptArr[6].y = strRect.bottom - width * 4.0f;
        } else {
            // The upward arrow has no clamp at the bottom, so it can extend past rect.
            strRect.set(rect.centerX() - proportion / 2.0f, rect.top + (isChartArrow ? 5 : 0),
                    proportion / 2.0f + rect.centerX(), (isChartArrow ? 5 : 0) + rect.top + height * scale);
            float width = strRect.height() * 0.12f; // 箭頭各段高度的單位長度

            ptArr[0].x = strRect.centerX();
            ptArr[0].y = strRect.top + width;

            ptArr[1].x = strRect.right;
            ptArr[1].y = strRect.top + width * 4;

            ptArr[2].x = strRect.left + strRect.width() * 0.75f;
            ptArr[2].y = strRect.top + width * 4;

            ptArr[3].x = strRect.left + strRect.width() * 0.75f;
            ptArr[3].y = strRect.bottom;

            ptArr[4].x = strRect.left + strRect.width() * 0.25f;
            ptArr[4].y = strRect.bottom;

            ptArr[5].x = strRect.left + strRect.width() * 0.25f;
            ptArr[5].y = strRect.top + width * 4;

            ptArr[6].x = strRect.left;
            ptArr[6].y = strRect.top + width * 4;
        }

        Path path = new Path();
        path.moveTo(ptArr[0].x, ptArr[0].y);
        for (short i = 1; i < 7; i++) {
            path.lineTo(ptArr[i].x, ptArr[i].y);
        }
        path.close();
        return path;
    }

    // 產生箭頭路徑, hwRatio > 1 時以寬度乘上 hwRatio 作為箭頭高度
    private final Path drawArrow(boolean downOrUp, boolean isChartLine, float proportion, RectF rect, float scale, float hwRatio) {
        // A scale below 1 is raised to 1.
        if (!isZero(scale - 1.0f)) {
            if (scale - 1.0f < 0.0f) {
                scale = 1.0f;
            }
        }
        float height = rect.height();
        RectF strRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        PointF[] ptArr = new PointF[7];
        for (short i = 0; i < 7; i++) {
            ptArr[i] = new PointF(0.0f, 0.0f);
        }
        if (downOrUp) { // 設定箭頭外框範圍
            // A proportion of 10 with an hwRatio of 2 gives a box 20 high, ignoring scale and
            // rect's height.
            if (hwRatio > 1.0f) {
                strRect.set((rect.centerX() - proportion / 2.0f), Math.max((rect.bottom - proportion * hwRatio) - (isChartLine ? 5 : 0), 0.0f),
                        proportion / 2.0f + rect.centerX(), rect.bottom - (isChartLine ? 5 : 0));
            } else {
                // With an hwRatio of 1 or less, the height follows rect's height times scale, as
                // in the other overload.
                strRect.set((rect.centerX() - proportion / 2.0f), Math.max((rect.bottom - height * scale) - (isChartLine ? 5 : 0), 0.0f),
                        proportion / 2.0f + rect.centerX(), rect.bottom - (isChartLine ? 5 : 0));
            }
            float width = strRect.height() * 0.12f; // 箭頭各段高度的單位長度

            ptArr[0].x = strRect.centerX();
            ptArr[0].y = strRect.bottom - width;

            ptArr[1].x = strRect.left;
            ptArr[1].y = strRect.bottom - width * 4.0f;

            ptArr[2].x = strRect.left + strRect.width() * 0.25f;
            ptArr[2].y = strRect.bottom - width * 4.0f;

            ptArr[3].x = strRect.left + strRect.width() * 0.25f;
            ptArr[3].y = strRect.top;

            ptArr[4].x = strRect.left + strRect.width() * 0.75f;
            ptArr[4].y = strRect.top;

            ptArr[5].x = strRect.left + strRect.width() * 0.75f;
            ptArr[5].y = strRect.bottom - width * 4.0f;

            ptArr[6].x = strRect.right;
            ptArr[6].y = strRect.bottom - width * 4.0f;
        } else { // 設定箭頭外框範圍
            // The upward box starts at rect.top plus the offset and grows downward, with no clamp
            // at the bottom.
            if (hwRatio > 1.0f) {
                strRect.set(rect.centerX() - proportion / 2.0f, rect.top + (isChartLine ? 5 : 0),
                        proportion / 2.0f + rect.centerX(), (isChartLine ? 5 : 0) + rect.top + proportion * hwRatio);
            } else {
                strRect.set(rect.centerX() - proportion / 2.0f, rect.top + (isChartLine ? 5 : 0),
                        proportion / 2.0f + rect.centerX(), (isChartLine ? 5 : 0) + rect.top + height * scale);
            }
            float width = strRect.height() * 0.12f; // 箭頭各段高度的單位長度

            ptArr[0].x = strRect.centerX();
            ptArr[0].y = strRect.top + width;

            ptArr[1].x = strRect.right;
            ptArr[1].y = strRect.top + width * 4;

            ptArr[2].x = strRect.left + strRect.width() * 0.75f;
            ptArr[2].y = strRect.top + width * 4;

            ptArr[3].x = strRect.left + strRect.width() * 0.75f;
            ptArr[3].y = strRect.bottom;

            ptArr[4].x = strRect.left + strRect.width() * 0.25f;
            ptArr[4].y = strRect.bottom;

            ptArr[5].x = strRect.left + strRect.width() * 0.25f;
            ptArr[5].y = strRect.top + width * 4;

            ptArr[6].x = strRect.left;
            ptArr[6].y = strRect.top + width * 4;
        }

        Path path = new Path();
        path.moveTo(ptArr[0].x, ptArr[0].y);
        for (short i = 1; i < 7; i++) {
            path.lineTo(ptArr[i].x, ptArr[i].y);
        }
        path.close();
        return path;
    }
}
