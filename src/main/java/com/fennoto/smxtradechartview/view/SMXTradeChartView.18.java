package com.fennoto.smxtradechartview.view;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCGridType;
import com.fennoto.smxtradechartview.enume.STCLeftScaleFiguresType;
import com.fennoto.smxtradechartview.enume.STCScaleDisplayType;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.TradeSession;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.STCIndSMAAttr;
import com.fennoto.smxtradechartview.ui.UIFont;
import com.fennoto.smxtradechartview.util.TimeLabel;

import java.util.ArrayList;

/**
 * Chart view that draws price scales, time scales and moving averages per floor, using shared
 * paint and layout fields. The draw methods pass layout through the floor objects, so their call
 * order matters.
 */
public class SMXTradeChartView extends View {
    public static int kSTCCANDLEMINWIDTH = 7;
    public static int kSTCSTATUSOFFSETX = 3;

    public STCGridType viewGridType;
    public STCLeftScaleFiguresType viewLeftScaleFiguresType;
    public UIFont viewMainFont;
    public short viewNumTimeSlots;
    public int viewPeriod;
    public STCScaleDisplayType viewScaleDisplayType;
    public volatile boolean viewScrollChartOn;
    public volatile short viewScrollChartStartIx;
    public boolean viewShowScaleX;
    public boolean viewShowScaleY;
    public boolean viewSimp;
    public float viewUserSetHzGap;
    public volatile short viewVPCurrentIx;
    public volatile boolean viewViewPriceOn;

    public final ArrayList<STCFloors> viewFloors;
    public final STCChartColor viewChartColor;
    public final STCIndSMAAttr viewIndSMAAttr;
    private final ItemOL viewOLData;
    private final ItemDaily viewDailyData;
    private final Paint paint;

    /**
     * Draws the left price scale of floor ix: the axis line, value labels, horizontal grid lines
     * and, without a grid, small ticks. Sets fB.makeScale, and sets fB.scaleDens once the range is
     * usable; drawSMA reads scaleDens, so this must run first.
     */
    private void drawFixedVerticalScale(Canvas context, int ix, double[] scaleList, short numScales, short priceDec, double withSmallScale) {
        short i;
        double dbl, intervalDiff, smallScaleH;
        float yPos1, yPos2, tWidth, tHeight, yPos, tH, scaleHalfHeight, xScale;
        STCFloors fB;
        StringBuffer dispStr = new StringBuffer(20);
        int hGridColor, vGridColor, tempPriceC;
        PointF pointF;
        RectF rect;

        fB = viewFloors.get(ix);
        hGridColor = colorWithAlphaComponent(viewChartColor.hGrid, viewChartColor.hGridAlpha);
        vGridColor = colorWithAlphaComponent(viewChartColor.vGrid, viewChartColor.vGridAlpha);
        tempPriceC = colorWithAlphaComponent(viewChartColor.foreGround, 0.7f);
        pointF = new PointF(0, 0);
        rect = new RectF(0, 0, 0, 0);
        if(!viewShowScaleY) return;
        //get half the height of a wide character
        scaleHalfHeight = getStringSize(viewMainFont.fontSize, "\u5104").y / 2;
        // Nothing is drawn unless the scale is shown on the left or on both sides.
        if(!viewScaleDisplayType.equals(STCScaleDisplayType.kSTCScaleDisplayOnLeft) && !viewScaleDisplayType.equals(STCScaleDisplayType.kSTCScaleDisplayOnBoth)) return;
        else{
            // One pixel in from the right edge so the axis line stays inside the scale bounds.
            xScale = fB.yScaleLeftBounds.right - 1;
            if(fB.yScaleLeftBounds.width() > 0){
                if(!viewSimp){
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(vGridColor);
                    paint.setStrokeWidth(1.0f);
                    context.drawLine(xScale, fB.yScaleLeftBounds.top, xScale ,fB.yScaleLeftBounds.bottom - 1, paint);
                }
            }
            fB.makeScale = true;
            intervalDiff = Math.abs(fB.scaleMax - fB.scaleMin);

            // Ranges not above 0.0001 return here, before scaleDens is set, so the next line never
            // divides by a zero range.
            if(isZero(intervalDiff - 0.0001f) || !((intervalDiff - 0.0001f) > 0)) return;
            // Pixels per price unit, e.g. a height of 200 over a range of 100 to 110 gives 20.
            fB.scaleDens = fB.yScaleLeftBounds.height() / intervalDiff;

            //draw scale value and grid line
            yPos1 = fB.yScaleLeftBounds.top;
            yPos2 = yPos1;
            for(i = 0; i < numScales; i++){
                yPos = yPt(scaleList[i], fB.scaleMax, fB.scaleDens,yPos1);

                //draw value of scale
                if(viewLeftScaleFiguresType.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)){
                    // The first and last values are always labelled. Others are labelled only when
                    // they clear the previous scale line by the last label's height less 4. pointF
                    // starts at 0,0, and yPos2 follows every scale line, drawn or not.
                    if(i == 0 || i == numScales - 1  || (yPos + pointF.y - 4) < yPos2){
                        dispStr.delete(0, dispStr.length());
                        dispStr.append(floatFormat(7, priceDec, scaleList[i]));
                        if(viewSimp){
                            trimLeft((dispStr));
                            if(!isZero(priceDec) && priceDec > 0){
                                removeTrailingZero(dispStr);
                            }
                        }
                        pointF = getStringSize(viewMainFont.fontSize, dispStr.toString());
                        // The text offset depends on position: 1.7 half-heights for the first
                        // value, 0.3 for the last and 1.0 for the rest.
                        if(i == 0) tH = scaleHalfHeight * 1.7f;
                        else if(i == numScales - 1) tH = scaleHalfHeight * 0.3f;
                        else tH = scaleHalfHeight * 1.0f;
                        tHeight = yPos - tH;

                        if(viewSimp) tWidth = fB.chartBounds.left + 1;
                        else tWidth = xScale - 4 - pointF.x;
                        rect.set(tWidth, tHeight, tWidth + pointF.x, tHeight + pointF.y);

                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(viewSimp ? tempPriceC : viewChartColor.foreGround);
                        paint.setTextSize(viewMainFont.fontSize);
                        if(viewSimp){
                            paint.setTextAlign(Paint.Align.LEFT);
                            context.drawText(dispStr.toString(),rect.left,getBaseline(paint,rect),paint);
                        }else{
                            paint.setTextAlign(Paint.Align.RIGHT);
                            context.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
                        }
                    }
                }
                yPos2 = yPos;

                //draw horizontalGrid line
                if(viewGridType.equals(STCGridType.kSTCGridNone)) continue;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.0f);
                paint.setColor(hGridColor);
                // In simp mode grid lines start at the chart's left edge instead of the axis.
                // Either way they span the chart width.
                context.drawLine((viewSimp ? fB.chartBounds.left :xScale) + 1, yPos, (viewSimp ? fB.chartBounds.left :xScale) + fB.chartBounds.width(), yPos, paint);
            }

            //draw scale value and grid line smallScale
            if(!viewSimp && !isZero(withSmallScale) && viewGridType.equals(STCGridType.kSTCGridNone)){
                smallScaleH = withSmallScale;
                // Ticks are drawn only if the range is an exact multiple of the step. A range of
                // 10 with step 2.5 qualifies; step 3 leaves 1 over and draws none. Ticks run from
                // scaleMin + step to below scaleMax, so neither end gets one.
                if(isZero(Math.floor(intervalDiff / smallScaleH) * smallScaleH - intervalDiff)){
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(hGridColor);
                    paint.setStrokeWidth(1);
                    dbl = fB.scaleMin + smallScaleH;
                    while (dbl < fB.scaleMax){
                        yPos = yPt(dbl, fB.scaleMax, fB.scaleDens, yPos1);
                        //Small Graduation line of y
                        context.drawLine(xScale + 1, yPos, xScale + 4, yPos, paint);
                        //Small Graduation line of right side of the chartBounds
                        context.drawLine(xScale + fB.chartBounds.width(), yPos, fB.chartBounds.width() + xScale - 4, yPos, paint);
                        //next Y position
                        dbl += smallScaleH;
                    }
                }
            }

        }
    }
    /**
     * Draws the time axis of floor ix, by bar when viewPeriod is non-zero and by minute otherwise.
     * Sets fB.hzGap, and in the bar branch viewNumTimeSlots and viewScrollChartStartIx, which
     * drawSMA reuses.
     */
    private void drawTimeScale(Canvas context, int ix) {
        STCFloors fB = viewFloors.get(ix);
        // shortTime only supplies the label height and shortDate the minimum label width.
        String shortTime = "00:000", shortDate = "00/00";
        StringBuffer dispStr = new StringBuffer(20);
        short i,j,tHH,tMM,tSS,check,tFactor;
        int vGridColor, hGridColor, beginHH, endHH, curTime, numTimeSlots;
        DayBarData pDayBarData;
        TradeSession pTradeSession;
        TimeLabel tl;
        float tLastX1 = -99999, tempCx, tempCy, hzGap, tempDouble;
        float xScale, xScale1, yScale1, yScale;
        RectF rect = new RectF(0, 0, 0, 0);
        boolean already, dispTime;
        PointF pointF;
        vGridColor = colorWithAlphaComponent(viewChartColor.vGrid, viewChartColor.vGridAlpha);
        hGridColor = colorWithAlphaComponent(viewChartColor.hGrid, viewChartColor.hGridAlpha);
        check = (short)viewOLData.getArrTradeSession().size();
        numTimeSlots = 0;
        xScale= fB.xScaleBounds.left;
        xScale1 = fB.xScaleBounds.right - 1;
        yScale1 = fB.xScaleBounds.top;
        yScale = fB.xScaleBounds.bottom - 1;
        paint.setColor(hGridColor);

        if(viewShowScaleX){
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.0f);
            context.drawLine(xScale - 1, yScale1, xScale1, yScale1, paint);
        }
        if(viewPeriod != 0){
            //draw daily and weekly time scale
            short numData = (short)viewDailyData.getArr().size();
            if(numData > 0){
                if(!isZero(viewUserSetHzGap)){
                    fB.hzGap = viewUserSetHzGap;
                }else{
                    fB.hzGap = (float)(kSTCCANDLEMINWIDTH + 1);
                }
                hzGap = fB.hzGap;
                // Visible bar count, at least 3. For a width of 401 and a gap of 8 it is 50 - 3 =
                // 47 when not scrolling and 50 when scrolling.
                viewNumTimeSlots = (short)Math.max(Math.floor((fB.chartBounds.width() - 1) / fB.hzGap) - (viewScrollChartOn ? 0 : 1) * 3, 3);
            }else{
                hzGap = 1f;
                fB.hzGap = 1.0f;
                viewNumTimeSlots = 0;
            }
            // When not scrolling, the window ends at the last bar: 100 bars and 47 slots start at
            // index 53.
            tFactor = viewScrollChartOn ? viewScrollChartStartIx : (short)Math.max(numData - viewNumTimeSlots,0);
            viewScrollChartStartIx = tFactor;

            //minimal gap between two labels and label height
            pointF = getStringSize(viewMainFont.fontSize, shortDate);
            tempCx = pointF.x + 1;
            tempCy = pointF.y;

            beginHH = 0;
            tSS = 0;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.foreGround);
            for(i = tFactor, j = 0; i < numData && j < viewNumTimeSlots; i++, j++){
                tempDouble = (i - tFactor) * hzGap + xScale;
                // Stops once a bar would fall right of the axis.
                if(tempDouble > xScale1) return;
                pDayBarData = (DayBarData)viewDailyData.getArr().get(i);
                // Drops the last two digits, e.g. 123456 gives 1234. Below, tMM becomes 34 and tHH
                // becomes 12.
                endHH = (int)Math.floor(pDayBarData.date / 100);

                // Below a viewPeriod of 88, only a bar whose endHH differs from the previous bar's
                // gets a label.
                if(viewPeriod < 88 && beginHH == endHH){
                    beginHH = endHH;
                    continue;
                }
                // Skips bars that would overlap the previous label; tLastX1 is set below.
                if(tempDouble <= tLastX1){
                    beginHH = endHH;
                    continue;
                }

                if(viewShowScaleX){
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(viewChartColor.foreGround);
                    paint.setStrokeWidth(1.0f);
                    context.drawLine(tempDouble, yScale1, tempDouble, yScale, paint);

                    //draw time for item
                    dispStr.delete(0,dispStr.length());
                    tHH = (short)Math.floor(endHH/100);
                    tMM = (short)(endHH - tHH * 100);
                    tHH -= 100 * Math.floor(tHH / 100);
                    // tSS holds the last tHH shown, so tHH is printed only when it changes.
                    if(tHH == tSS){
                        dispStr.append(String.format("%2d",tMM));
                    }else{
                        dispStr.append(String.format("%2d/%02d",tMM,tHH));
                        tSS = tHH;
                    }
                    rect.set(1 + tempDouble, 1 + yScale1, 1 + tempDouble + Math.max(xScale1 - tempDouble - 1,0), 1 + yScale1 + tempCy);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(viewMainFont.fontSize);
                    paint.setTextAlign(Paint.Align.LEFT);
                    context.drawText(dispStr.toString(),rect.left,getBaseline(paint,rect),paint);
                }

                //Draw vertical Line
                if(!viewGridType.equals(STCGridType.kSTCGridNone) && (i > tFactor || viewSimp)){
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(vGridColor);
                    paint.setStrokeWidth(1.0f);
                    tHH = (short)viewFloors.size();
                    for(tMM = 0; tMM < tHH; tMM++){
                        STCFloors tFB = viewFloors.get(tMM);
                        context.drawLine(tempDouble, tFB.chartBounds.top, tempDouble,tFB.chartBounds.bottom -1, paint);
                    }
                }
                tLastX1 = tempDouble + 1 + tempCx;
                beginHH = endHH;
            }
        }else{
            //draw minute timeScale
            if(check == 0) return;
            //calculate fB.hzGap
            for(i = 0; i < check; i++){
                pTradeSession = (TradeSession)viewOLData.getArrTradeSession().get(i);
                // begin and end are read as HHMMSS. 93000 gives 9 h 30 min, i.e. 570 minutes, and
                // seconds are ignored.
                beginHH = (int)Math.floor(pTradeSession.begin / 10000);
                endHH = (int)Math.floor(pTradeSession.end / 10000);
                numTimeSlots += endHH * 60 + (int)Math.floor((pTradeSession.end - endHH * 10000) / 100)
                        - (beginHH * 60 + (int)Math.floor((pTradeSession.begin - beginHH * 10000) / 100));
            }
            if(numTimeSlots > 0){
                // One slot per trading minute. Sessions are placed end to end, so breaks between
                // them take no width.
                hzGap = fB.chartBounds.width() / numTimeSlots;
                fB.hzGap = hzGap;
            }else{
                hzGap = 1.0f;
                fB.hzGap = 1.0f;
            }
            tempCy = getStringSize(viewMainFont.fontSize, shortTime).y;
            paint.setColor(viewChartColor.foreGround);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1.0f);
            // tFactor counts minutes across all sessions and gives each minute's x position.
            tFactor = 0;
            for(i = 0; i < check; i++){
                pTradeSession = (TradeSession)viewOLData.getArrTradeSession().get(i);
                already = false;
                curTime = pTradeSession.begin;
                while(curTime < pTradeSession.end){
                    tl = restoreTimeLabel(curTime);
                    tHH = (short)tl.getHour();
                    tMM = (short)tl.getMinute();
                    tSS = (short)tl.getSecond();
                    //label the session start and every full or half hour
                    if(curTime == pTradeSession.begin){
                        dispTime = true;
                    }else if(tSS != 0){
                        dispTime = false;
                    }else if(tMM != 0 && tMM != 30){
                        dispTime = false;
                    }else{
                        dispTime = true;
                    }
                    if(!dispTime){
                        curTime = addMinutesToTime(curTime, 1);
                    }else{
                        tempDouble = xPt(tFactor, hzGap, (short)0, xScale);
                        // After a label, the next candidate in the same session is skipped, so
                        // labels appear at most every other candidate.
                        if(already){
                            already = false;
                        }else if(tempDouble > tLastX1){
                            if(viewShowScaleX){
                                if(viewSimp){
                                    // Simp mode labels only session starts.
                                    dispTime = curTime == pTradeSession.begin;
                                }else{
                                    dispTime = true;
                                }
                                if(dispTime){
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setColor(viewChartColor.foreGround);
                                    context.drawLine(tempDouble, yScale1, tempDouble, yScale, paint);
                                }
                            }else{
                                dispTime = true;
                            }
                            if(dispTime){
                                dispStr.delete(0,dispStr.length());
                                dispStr.append(String.format("%02d:%02d",tHH,tMM));
                                rect.set(1 + tempDouble, 1 + yScale1, 1 + tempDouble + Math.max(xScale1 - tempDouble - 1,0), 1 + yScale1 + tempCy);
                                pointF = getStringSize(viewMainFont.fontSize, dispStr.toString());
                                if(viewShowScaleX){
                                    paint.setStyle(Paint.Style.FILL);
                                    paint.setTextAlign(Paint.Align.LEFT);
                                    paint.setTextSize(viewMainFont.fontSize);
                                    context.drawText(dispStr.toString(),rect.left,getBaseline(paint,rect),paint);
                                }
                                // Later labels must start right of this text's end.
                                tLastX1 = rect.left + pointF.x;
                                already = true;
                            }
                        }

                        //Draw vertical Line
                        if(!viewGridType.equals(STCGridType.kSTCGridNone) && (tFactor != 0 || viewSimp)){
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setColor(vGridColor);
                            tHH = (short)viewFloors.size();
                            for(tMM = 0; tMM < tHH; tMM++){
                                STCFloors tFB = viewFloors.get(tMM);
                                context.drawLine(tempDouble, tFB.chartBounds.top, tempDouble,tFB.chartBounds.bottom -1, paint);
                            }
                        }
                        curTime = addMinutesToTime(curTime, 1);
                    }
                    tFactor++;
                }
            }
        }
    }

    /**
     * Draws up to five simple moving averages of closing prices for floor ix, clipped to the
     * chart, then their status texts. Relies on scaleDens, hzGap and viewNumTimeSlots set by the
     * scale drawers.
     */
    private void drawSMA(Canvas context, int ix){
        short tSMA, j, i, kk, w, beginIx;
        double[] vpSMA = new double[5], pVP;
        double maxY, dens, scaleDiff;
        float hzGap, startX, startY;
        STCFloors fB;
        fB = viewFloors.get(ix);
        Path tBP = null;
        PointF pointF = new PointF();
        RectF rect = new RectF(0, 0, 0, 0);
        tSMA = (short)viewDailyData.getArr().size();
        if(tSMA == 0) return;
        scaleDiff = Math.abs(fB.scaleMax - fB.scaleMin) - 0.0001f;
        if(!(!isZero(scaleDiff) || isZero(scaleDiff) || !(scaleDiff < 0))) return;
        double[][] price = new double[2][tSMA];
        if(price == null) return;
        double[] sma = price[1];
        for(i = 0; i < tSMA; i++){
            DayBarData pDayBarData = (DayBarData)viewDailyData.getArr().get(i);
            price[0][i] = pDayBarData.close;
        }
        maxY = fB.scaleMax;
        dens = fB.scaleDens;
        hzGap = fB.hzGap;
        // Centers points in their bar, e.g. a gap of 8 gives an offset of 3.
        startX = fB.chartBounds.left + (float)Math.floor((hzGap - 1) / 2);
        startY = fB.chartBounds.top;
        // Same start index as drawTimeScale, so the lines align with the bars.
        beginIx = viewScrollChartOn ? viewScrollChartStartIx : (short)Math.max(tSMA - viewNumTimeSlots, 0);
        viewScrollChartStartIx = beginIx;
        context.save();
        // Clipping keeps the lines out of the scale areas; restored before the status text.
        context.clipRect(fB.chartBounds);
        for(kk = 0; kk < 5; kk++){
            if(!viewIndSMAAttr.displaySMA[kk] || viewIndSMAAttr.paramSMA[kk] < 1){
                continue;
            }
            j = 0;
            // sma is overwritten for each average.
            calcSMAPrice(price[0], tSMA, sma, viewIndSMAAttr.paramSMA[kk]);
            //skip leading values without an average
            for(i = beginIx; i < tSMA; i++){
                if(j >= viewNumTimeSlots){
                    break;
                }
                // Non-positive values count as not yet averaged. j still counts them toward the
                // visible slot limit.
                if(isZero(sma[i]) || !(sma[i] > 0)){
                    j++;
                    continue;
                }
                break;
            }
            // Skipped when no positive average lies in the visible window.
            if(i>= tSMA || j >= viewNumTimeSlots) continue;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(viewIndSMAAttr.colorsSMA.get(kk));
            paint.setStrokeWidth(viewIndSMAAttr.lineWidthsSMA[kk]);
            Path path = new Path();
            tBP = path;
            tBP.moveTo(xPt(i,hzGap,beginIx,startX),yPt(sma[i],maxY,dens,startY));
            for(w = (short)(i + 1), j++; w < tSMA && j < viewNumTimeSlots; w++,j++){
                tBP.lineTo(xPt(w,hzGap,beginIx,startX),yPt(sma[w],maxY,dens,startY));
            }
            context.drawPath(tBP,paint);
            tBP = null;
            // Keeps the cursor value only when the cursor index lies within the data and is below
            // beginIx plus the slot count. Otherwise it stays 0 and the status shows no value.
            if(viewViewPriceOn && viewVPCurrentIx >= 0 && viewVPCurrentIx < tSMA && viewVPCurrentIx < viewNumTimeSlots + beginIx){
                vpSMA[kk] = sma[viewVPCurrentIx];
            }
        }

        //Draw Simple Moving Average Status
        context.restore();
        if(!fB.showStatus) return;
        StringBuffer dispStr = new StringBuffer(50);
        for(kk = 0; kk < 5; kk++){
            if(!viewIndSMAAttr.displaySMA[kk] || viewIndSMAAttr.paramSMA[kk] < 1){
                continue;
            }
            dispStr.delete(0,dispStr.length());
            //add SMA
            dispStr.append(String.format("%dSMA",viewIndSMAAttr.paramSMA[kk]));
            //add SMA Price
            pVP = vpSMA;
            if(!isZero(pVP[kk]) && (pVP[kk] > 0)){
                w = setPriceDec(pVP[kk],false,0);
                dispStr.append("=");
                dispStr.append(floatFormat("-",0,w,pVP[kk]));
            }
            // Status texts are laid out left to right from statusLastX, which stays on the floor
            // for later drawers.
            fB.statusLastX += kSTCSTATUSOFFSETX;
            rect.set(fB.statusLastX,fB.statusLastY,fB.statusBounds.right,fB.statusLastY + fB.statusBounds.height());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewIndSMAAttr.colorsSMA.get(kk));
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            context.drawText(dispStr.toString(),rect.left,getBaseline(paint,rect),paint);
            pointF = getStringSize(viewMainFont.fontSize, dispStr.toString());
            fB.statusLastX +=pointF.x;

        }
    }
}
