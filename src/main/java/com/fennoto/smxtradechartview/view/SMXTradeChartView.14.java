package com.fennoto.smxtradechartview.view;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
import com.fennoto.smxtradechartview.enume.STCQuotePos;
import com.fennoto.smxtradechartview.enume.STCSwipeGestureType;
import com.fennoto.smxtradechartview.enume.STCTTBnoState;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.STCQuoteType;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.STCTeleTextAttr;
import com.fennoto.smxtradechartview.ui.UIFont;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart view that handles touches only in big mode; otherwise events go to View. In big mode one
 * finger scrolls, zooms with vertical swipes or moves the price cursor. Two fingers pinch to
 * change candle spacing, and lifting the finger ends the price cursor.
 */
public class SMXTradeChartView extends View {

    private SharePreferenceUtil mSharePreferenceUtil;

    public STCQuotePos viewQuotePos;

    /**
     * A period of 0 turns off scrolling, swipe zoom, pinching and the bar quote from the price
     * cursor, and picks the OL layout for a bottom quote.
     */
    public int viewPeriod;
    public short viewNumData;
    /**
     * Number of candle slots visible at once; scroll and cursor limits add it to
     * viewScrollChartStartIx.
     */
    public short viewNumTimeSlots;

    public boolean viewShowTeleText;
    public boolean viewShowAllBrokerNames;

    public final ArrayList<STCFloors> viewFloors;
    public final ArrayList<STCIndicatorType> viewIndicatorList;
    public final STCChartColor viewChartColor;
    public UIFont viewMainFont;
    public final STCTeleTextAttr viewTeleTextAttr;

    public volatile boolean viewViewPriceOn;

    public volatile boolean viewScrollChartOn;

    /**
     * Index into the daily bars of the candle under the price cursor. Moving right keeps it below
     * min(viewScrollChartStartIx + viewNumTimeSlots, viewNumData); moving left stops at 0.
     */
    public volatile short viewVPCurrentIx;

    public volatile short viewScrollChartStartIx;

    /**
     * 0 until the user first zooms. Touch zoom then keeps it between kSTCCANDLEMINWIDTH + 1 and
     * kSTCMAXHZGAP (8 to 35 with the current values), changing it by 1 per event.
     */
    public float viewUserSetHzGap;

    public final PointF viewFirstTouchPt; // point info from
    // init(touch down) to
    // end(touch up)
    public final PointF viewSecondTouchPt;
    public final PointF viewVPTouchPt; // point where the user
    // touched inside a floor's
    // data area

    public float viewPinchStartDist;

    /**
     * Not final, so changing either limit at run time changes the zoom range of every instance.
     */
    public static int kSTCMAXHZGAP = 35;
    public static int kSTCCANDLEMINWIDTH = 7;
    private final Paint paint;
    /**
     * Hidden state of the quote to restore when the price cursor is turned off.
     */
    public boolean viewPrevHideQuote;
    public boolean viewHideQuote;

    public boolean isBigMode = false;

    private final ItemDaily viewDailyData;

    // for touch support
    private int mode;

    private final PointF firstPoint, secondPoint;

    /**
     * One-element out value: the signed swipe distance from getSwipeGesture, or the cursor step in
     * candles.
     */
    private final float[] movement;

    /**
     * Taps counted since startTime; both are reset when a second finger goes down or a drag
     * becomes a swipe.
     */
    private volatile short click;

    private volatile long startTime;

    /** Synchronized object */
    private byte[] lock = {};

    /**
     * Draws one tab per indicator, right-aligned in the floor's status area, and records each
     * tab's touch rect in indicatorTabRects in list order.
     */
    protected void displayIndicatorTabs(Canvas dc, int currentFloorIx) {
        STCFloors quoteFloor = null;
        STCIndicatorType indType = null;
        PointF strSize;
        short i;
        RectF strRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        String str;
        StringBuffer dispStr = new StringBuffer(50);
        float strWidth;
        float totWidth;
        List<String> strs;
        short numIndicators;

        quoteFloor = viewFloors.get(currentFloorIx);

        numIndicators = (short) viewIndicatorList.size();
        strWidth = 0;
        totWidth = 0;
        float indicatorTop = quoteFloor.statusBounds.top + quoteFloor.statusBounds.height();
        strs = new ArrayList<String>(10);

        // measure the total width of all tabs; skip drawing if they don't fit
        if (0 != numIndicators) {
            // Each label is padded with two spaces per side. The draw loop measures the same
            // padded text, so the tab widths add up to totWidth.
            for (i = 0; i < numIndicators; i++) {
                indType = viewIndicatorList.get(i);
                str = selectIndStr(indType);
                strs.add(str);

                dispStr.delete(0, dispStr.length());
                dispStr.append(String.format("  %s  ", strs.get(i)));

                strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
                totWidth += strSize.x;
            }
            // When the tabs don't fit, nothing is drawn and indicatorTabRects keeps the rects from
            // the last layout that fit.
            if (totWidth > quoteFloor.statusBounds.width()) {
                return;
            } else {
                // Left edge of the first tab. Example: right 300 and tab widths 60 and 80 give a
                // start at 160, so the last tab ends at 300.
                totWidth = quoteFloor.statusBounds.right - totWidth;
            }
        } else
            return;
        strWidth = totWidth;
        // Cleared here so add(i, ...) below lines up with viewIndicatorList indexes.
        quoteFloor.indicatorTabRects.clear();
        // The clip stays inside save/restore so later drawing isn't cut to the status bounds.
        dc.save();
        dc.clipRect(quoteFloor.statusBounds);
        for (i = 0; i < numIndicators; i++) {
            dispStr.delete(0, dispStr.length());
            dispStr.append(String.format("  %s  ", strs.get(i)));

            strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
            strRect.set(strWidth, quoteFloor.statusLastY + 1,
                    strWidth + strSize.x, quoteFloor.statusLastY + 1 + strSize.y);
            indType = viewIndicatorList.get(i);

            // The active tab uses a fixed blue in theme 0 and the foreground color otherwise; the
            // other tabs use the same color at half alpha.
            if (quoteFloor.indicatorType.equals(indType)) {
                if (mSharePreferenceUtil.getCurrentTheme() == 0) {
                    paint.setColor(Color.parseColor("#3a7ecd"));
                }else{
                    paint.setColor(viewChartColor.foreGround);
                }
            } else {
                if (mSharePreferenceUtil.getCurrentTheme() == 0) {
                    paint.setColor(colorWithAlphaComponent(Color.GRAY, 0.5f));
                }else{
                    paint.setColor(colorWithAlphaComponent(viewChartColor.foreGround, 0.5f));
                }
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);

            dc.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect),
                    paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f);
            Path path = new Path();

            // Tab outline runs from the bottom of the status bounds up to the text top, with the
            // top corners inset by 4 px, and is closed along the bottom.
            path.moveTo(strWidth, indicatorTop);
            path.lineTo(strWidth + 4, strRect.top);
            path.lineTo(strWidth + strSize.x - 4, strRect.top);
            path.lineTo(strWidth + strSize.x, indicatorTop);

            path.close();
            dc.drawPath(path, paint);
            RectF tempF = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
            tempF.set(strRect);
            // The touch rect reaches 10 px above and below the text to make tabs easier to hit.
            tempF.top = tempF.top - 10;
            tempF.bottom = tempF.bottom + 10;
            quoteFloor.indicatorTabRects.add(i, tempF);
            strWidth += strRect.width();
        }
        dc.restore();
    }

    protected void displayTeleText(Canvas dc) {

    }

    /**
     * Classifies a drag from vpHitQuote to vpLtQuote. It writes the signed end-minus-start
     * distance along the found axis to gestureSwipe[0], or 0 for none. A gesture needs at least 20
     * px along its axis. When both axes move, an angle from horizontal of 30° or less is
     * horizontal, 60° or more is vertical, and anything between is none. Example: (100,100) to
     * (140,110) is about 14°, so it is horizontal with a distance of 40.
     */
    private STCSwipeGestureType getSwipeGesture(PointF vpHitQuote,
                                                PointF vpLtQuote, float[] gestureSwipe) {

        STCSwipeGestureType foundGesture = STCSwipeGestureType.kSTCSwipeNone;
        float angle;
        float xnotzero, ynotzero;

        gestureSwipe[0] = 0;
        ynotzero = 0;
        xnotzero = 0;

        if (!vpHitQuote.equals(vpLtQuote)) {
            xnotzero = Math.abs(vpLtQuote.x - vpHitQuote.x);
            ynotzero = Math.abs(vpLtQuote.y - vpHitQuote.y);

            if (isZero(xnotzero)) {
                if (ynotzero >= 20) {
                    foundGesture = STCSwipeGestureType.kSTCSwipeVt;
                    gestureSwipe[0] = vpLtQuote.y - vpHitQuote.y;
                }
            } else if (isZero(ynotzero)) {
                if (xnotzero >= 20) {
                    foundGesture = STCSwipeGestureType.kSTCSwipeHz;
                    gestureSwipe[0] = vpLtQuote.x - vpHitQuote.x;
                }
            } else {

                angle = (float) (Math.atan(ynotzero / xnotzero) * 180
                        / Math.PI);
                // Under 20 px horizontally a drag can only be vertical. The isZero pairs treat
                // values within its tolerance of a limit as equal to that limit.
                if (!isZero(xnotzero - 20) && xnotzero - 20 < 0) {
                    if (isZero(ynotzero - 20) || ynotzero - 20 > 0) {
                        if (isZero(angle - 60) || angle - 60 > 0) {
                            foundGesture = STCSwipeGestureType.kSTCSwipeVt;
                            gestureSwipe[0] = vpLtQuote.y - vpHitQuote.y;
                        }
                    }
                } else if (isZero(angle - 30) || angle - 30 < 0) {
                    foundGesture = STCSwipeGestureType.kSTCSwipeHz;
                    gestureSwipe[0] = vpLtQuote.x - vpHitQuote.x;
                } else if (isZero(ynotzero - 20)
                        || ynotzero - 20 > 0) {
                    if (isZero(angle - 60) || angle - 60 > 0) {
                        foundGesture = STCSwipeGestureType.kSTCSwipeVt;
                        gestureSwipe[0] = vpLtQuote.y - vpHitQuote.y;
                    }
                }
            }
        }

        return foundGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float hzGap = 0;
        boolean foundValid;
        boolean updateChart = false;
        STCSwipeGestureType swipeGesture = STCSwipeGestureType.kSTCSwipeNone;
        short oldScrollChartStartIx;
        boolean retVal = true;

        // Only big mode handles touches, and it consumes every event. All touch state changes
        // happen while holding lock.
        if (isBigMode) {
            synchronized (lock) {
                STCFloors quoteFloor = null;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mode = 1;
                        if (!viewViewPriceOn) {
                            // Only the first down after a reset sets startTime; later downs only
                            // raise click. Nothing is counted while the price cursor is on.
                            if (startTime == 0)
                                startTime = System.currentTimeMillis();
                            click++;
                        }
                        updateChart = false;


                        firstPoint.set(0, 0);
                        secondPoint.set(0, 0);

                        float x = event.getX();
                        float y = event.getY();

                        firstPoint.set(x, y);
                        // Both touch points start at the down point, so an up without a move
                        // compares equal points and finds no gesture.
                        viewFirstTouchPt.set(x, y);
                        viewSecondTouchPt.set(x, y);

                        break;
                    case MotionEvent.ACTION_UP:

                        mode = 0;
                        updateChart = false;
                        viewPinchStartDist = 0;
                        // An up while other pointers are still down ends nothing.
                        if (event.getPointerCount() > 1) {
                            return true;
                        }


                        if (viewShowTeleText || !viewViewPriceOn) {

                            swipeGesture = getSwipeGesture(viewFirstTouchPt,
                                    viewSecondTouchPt, movement);
                            if (swipeGesture.equals(STCSwipeGestureType.kSTCSwipeHz))
                            {
                                if (viewShowTeleText) {
                                    /* Don't switch from scroll mode when finger is anywhere other than in the hit quote Rect */
                                    if (!viewTeleTextAttr.bnoRect.contains(
                                            viewFirstTouchPt.x, viewFirstTouchPt.y))
                                        return true;

                                    // Only a positive (rightward) swipe that starts in bnoRect
                                    // changes the state. It moves numbers-only to
                                    // numbers-with-names and any other state to numbers-only, and
                                    // prevBnoState follows so the two stay equal.
                                    if (movement[0] > 0) {

                                        if (viewTeleTextAttr.bnoState.equals(STCTTBnoState.kSTCTTBnoNumbersOnly)) {
                                            viewTeleTextAttr.prevBnoState = STCTTBnoState.kSTCTTBnoNumbersNames;
                                            viewTeleTextAttr.bnoState = STCTTBnoState.kSTCTTBnoNumbersNames;
                                        } else {
                                            viewTeleTextAttr.prevBnoState = STCTTBnoState.kSTCTTBnoNumbersOnly;
                                            viewTeleTextAttr.bnoState = STCTTBnoState.kSTCTTBnoNumbersOnly;
                                        }
                                    }

                                }
                            } else {
                                if (swipeGesture.equals(STCSwipeGestureType.kSTCSwipeNone)) {
                                    return true;
                                }
                            }

                        } else { // view price is on

                            // Lifting the finger ends the price cursor. A quote position of none
                            // forces the quote hidden; otherwise the hidden state from before the
                            // cursor returns.
                            viewViewPriceOn = false;
                            viewVPTouchPt.set(0, 0);

                            if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosNone))
                                viewHideQuote = true;
                            else
                                viewHideQuote = viewPrevHideQuote;

                            updateChart = true;
                            if (updateChart)
                                redisplay();
                            return true;
                        }
                        break;
                    case (MotionEvent.ACTION_POINTER_DOWN):
                        mode++;
                        updateChart = false;
                        // A second finger ends tap counting. Pinching is ignored for period 0 and
                        // while teletext shows.
                        click = 0;
                        startTime = 0;
                        if (viewPeriod == 0 || viewShowTeleText) {
                            return true;
                        }
                        firstPoint.set(event.getX(0), event.getY(0));
                        secondPoint.set(event.getX(1), event.getY(1));

                        foundValid = false;
                        for (short i = 0; i < viewFloors.size(); i++) {
                            quoteFloor = (STCFloors) viewFloors.get(i);
                            if (!quoteFloor.showPriceChart
                                    && !quoteFloor.showIndicator) {
                                continue;
                            }
                            // The pinch counts if either finger is in a floor that shows a price
                            // chart or indicator; otherwise viewPinchStartDist keeps its old
                            // value.
                            if (quoteFloor.floorBounds.contains(firstPoint.x,
                                    firstPoint.y)
                                    || quoteFloor.floorBounds.contains(
                                    secondPoint.x, secondPoint.y)) {
                                foundValid = true;
                                break;
                            }
                        }
                        if (!foundValid) {
                            return true;
                        }

                        // Baseline for the pinch; case 2 of the move branch compares every later
                        // distance with it.
                        viewPinchStartDist = (float) distanceBetweenPts(
                                firstPoint, secondPoint);
                        break;
                    case (MotionEvent.ACTION_POINTER_UP):
                        mode--;
                        updateChart = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateChart = false;
                        switch (mode) {
                            case 1:
                                // With teletext showing all broker names a drag does nothing, and
                                // clearing the points keeps the next up from seeing a swipe.
                                if (viewShowTeleText && viewShowAllBrokerNames) {
                                    viewFirstTouchPt.set(0, 0);
                                    viewSecondTouchPt.set(0, 0);
                                    return true;
                                }

                                secondPoint.set(event.getX(), event.getY());
                                swipeGesture = getSwipeGesture(firstPoint,
                                        secondPoint, movement);
                                // Once the drag is a swipe it no longer counts as a tap.
                                if (swipeGesture != STCSwipeGestureType.kSTCSwipeNone) {
                                    click = 0;
                                    startTime = 0;
                                }

                                if (viewShowTeleText) { // don't scroll or cross
                                    // hair the chart when
                                    // teletext is being displayed
                                    viewSecondTouchPt.set(secondPoint);
                                    return true;
                                }

                                foundValid = false;
                                // The touched floor takes floor 0's hzGap if that is at least
                                // kSTCCANDLEMINWIDTH, so floors keep one candle spacing. The loop
                                // breaks at the floor under the first point, leaving quoteFloor
                                // set to it for the code below.
                                for (short i = 0; i < viewFloors.size(); i++) {
                                    quoteFloor = viewFloors.get(i);
                                    if (i == 0) {
                                        hzGap = quoteFloor.hzGap;
                                    }
                                    if (quoteFloor.showPriceChart
                                            || quoteFloor.showIndicator) {
                                        if (quoteFloor.floorBounds.contains(
                                                firstPoint.x, firstPoint.y)) {
                                            foundValid = true;
                                            if (!isZero(hzGap)
                                                    && hzGap >= kSTCCANDLEMINWIDTH)
                                                quoteFloor.hzGap = hzGap;
                                            break;
                                        }
                                    }
                                }
                                if (!foundValid) {
                                    return true;
                                }
                                viewSecondTouchPt.set(secondPoint);

                                if (viewViewPriceOn) {

                                    float maxHoriGap = Math.max(
                                            (quoteFloor.hzGap * 10),
                                            SMXTradeChartView.kSTCMAXHZGAP);
                                    // A zero or negative gap can't serve as the step divisor
                                    // below, so the cursor is turned off instead and all points
                                    // are reset.
                                    if (isZero(quoteFloor.hzGap)
                                            || quoteFloor.hzGap <= 0) {
                                        viewViewPriceOn = false;
                                        viewVPTouchPt.set(0, 0);
                                        viewFirstTouchPt.set(0, 0);
                                        viewSecondTouchPt.set(0, 0);
                                        firstPoint.set(0, 0);
                                        secondPoint.set(0, 0);
                                        if (viewHideQuote != viewPrevHideQuote) {
                                            if (viewQuotePos
                                                    .equals(STCQuotePos.kSTCQuotePosNone))
                                                viewHideQuote = true;
                                            else
                                                viewHideQuote = viewPrevHideQuote;
                                        }

                                        updateChart = true;

                                    } else {

                                        // A negative index is measured as if the cursor were at
                                        // candle 0.
                                        short oldIx = (short) Math.max(
                                                viewVPCurrentIx, 0);
                                        moveVP: {
                                            firstPoint.set(viewVPTouchPt);
                                            viewFirstTouchPt.set(0, 0);
                                            viewSecondTouchPt.set(0, 0);

                                            // Step in whole candles from the cursor's x to the
                                            // finger, rounded down. Example: with hzGap 10 and the
                                            // cursor candle at x 200, a finger at 235 gives +3 and
                                            // one at 195 gives -1.
                                            movement[0] = (float) Math.floor((secondPoint.x
                                                    - xPt(oldIx, quoteFloor.hzGap,
                                                    viewScrollChartStartIx,
                                                    quoteFloor.chartBounds.left))
                                                    / quoteFloor.hzGap);
                                            if (isZero(movement[0])) {
                                                break moveVP;
                                            }

                                            if (movement[0] > 0) {
                                                // Moving right stops at the last visible slot or the
                                                // last bar, whichever comes first.
                                                viewVPCurrentIx = (short) Math
                                                        .min(viewVPCurrentIx
                                                                + (short) movement[0],
                                                                Math.min(viewScrollChartStartIx
                                                                        + viewNumTimeSlots,
                                                                        viewNumData) - 1);

                                            } else {
                                                viewVPCurrentIx = (short) Math
                                                        .max(viewVPCurrentIx
                                                                + (short) movement[0],
                                                                0);
                                            }
                                        }
                                        // viewVPTouchPt snaps to the x of the new candle.
                                        if (viewVPCurrentIx != oldIx) {
                                            viewVPTouchPt.x = xPt(viewVPCurrentIx,
                                                    quoteFloor.hzGap,
                                                    viewScrollChartStartIx,
                                                    quoteFloor.chartBounds.left);
                                            updateChart = true;
                                        }

                                    }
                                } else {
                                    if (viewPeriod == 0) { // never scroll this
                                        // period
                                        if (updateChart)
                                            redisplay();
                                        return true;
                                    } else {

                                        swipeGesture = getSwipeGesture(firstPoint,
                                                secondPoint, movement);

                                        if (swipeGesture.equals(STCSwipeGestureType.kSTCSwipeNone)) {
                                            if (updateChart)
                                                redisplay();
                                            return true;
                                        }

                                        if (swipeGesture
                                                .equals(STCSwipeGestureType.kSTCSwipeVt)) {

                                            // A vertical swipe zooms. Upward (negative) widens
                                            // candles by 1 up to kSTCMAXHZGAP, and downward
                                            // narrows them to kSTCCANDLEMINWIDTH + 1. The first
                                            // zoom from 0 only sets kSTCCANDLEMINWIDTH + 1.
                                            // firstPoint is not moved on this path, so every move
                                            // event past the 20 px threshold steps the gap again.
                                            if (!isZero(movement[0])
                                                    && movement[0] < 0) {
                                                if (isZero(viewUserSetHzGap)) {
                                                    viewUserSetHzGap = (float)kSTCCANDLEMINWIDTH + 1;
                                                    updateChart = true;
                                                    break;
                                                } else if (!isZero(viewUserSetHzGap
                                                        - kSTCMAXHZGAP)
                                                        && viewUserSetHzGap
                                                        - kSTCMAXHZGAP < 0) {
                                                    viewUserSetHzGap += 1;
                                                    updateChart = true;
                                                }
                                            } else if (!isZero(viewUserSetHzGap
                                                    - ((float)kSTCCANDLEMINWIDTH + 1) )
                                                    && viewUserSetHzGap
                                                    - ((float)kSTCCANDLEMINWIDTH + 1) > 0) {
                                                viewUserSetHzGap -= 1;
                                                updateChart = true;
                                            }
                                            break;
                                        }

                                        // Fewer than 5 bars are never scrolled.
                                        if (viewNumData < 5) {
                                            if (updateChart)

                                                redisplay();
                                            return true;

                                        }
                                        oldScrollChartStartIx = viewScrollChartStartIx;
                                        viewFirstTouchPt.set(0, 0);
                                        viewSecondTouchPt.set(0, 0);

                                        if (isZero(movement[0])) {
                                            break;
                                        }

                                        // Dragging right moves the window toward index 0; nothing
                                        // moves once the start index is 0.
                                        if (movement[0] > 0) {
                                            if (viewScrollChartStartIx > 0) {

                                                // One candle per 10 px of drag, truncated. A 35 px
                                                // drag moves 3 candles, and the other 5 px are
                                                // dropped because firstPoint moves to the finger
                                                // afterwards.
                                                short ixToMove = (short) (movement[0] / 10f);
                                                viewScrollChartStartIx = (short) Math
                                                        .max(viewScrollChartStartIx
                                                                - ixToMove, 0);

                                                short newLastDataIx = (short) (viewScrollChartStartIx
                                                        + viewNumTimeSlots - 1);

                                                // viewScrollChartOn stays true while bars exist
                                                // after the last visible slot.
                                                if ((newLastDataIx < (viewNumData - 1)))
                                                    viewScrollChartOn = true;
                                                else
                                                    viewScrollChartOn = false;

                                                if (viewViewPriceOn) {
                                                    // If scrolling back leaves the price cursor past the
                                                    // new last visible slot, it moves to that slot.
                                                    if (viewVPCurrentIx > newLastDataIx) {
                                                        newLastDataIx = (short) Math
                                                                .min(newLastDataIx,
                                                                        viewNumData - 1);
                                                        viewVPCurrentIx = newLastDataIx;
                                                    }
                                                }


                                                if (viewScrollChartStartIx != oldScrollChartStartIx) {
                                                    updateChart = true;
                                                }
                                            }
                                        } else if (movement[0] < 0) {

                                            // Dragging left moves the window toward later bars by
                                            // the same one-candle-per-10-px rule.
                                            short ixToMove = (short) (-movement[0] / 10f);
                                            viewScrollChartStartIx = (short) Math
                                                    .max(viewScrollChartStartIx
                                                            + ixToMove, 0);
                                            if (viewScrollChartStartIx
                                                    + viewNumTimeSlots < viewNumData)
                                                viewScrollChartOn = true;
                                            else
                                                viewScrollChartOn = false;


                                            if (viewScrollChartStartIx != oldScrollChartStartIx) {
                                                updateChart = true;
                                            }
                                        }

                                        // Later horizontal moves are measured from here, so each
                                        // part of a drag is counted once.
                                        firstPoint.set(secondPoint);
                                    }

                                }
                                break;

                            // Two-finger pinch; three or more fingers match no case and are
                            // ignored.
                            case 2:
                                if (viewPeriod == 0 || viewShowTeleText) {
                                    return true;
                                }
                                firstPoint.set(event.getX(0), event.getY(0));
                                secondPoint.set(event.getX(1), event.getY(1));
                                foundValid = false;

                                for (short i = 0; i < viewFloors.size(); i++) {
                                    quoteFloor = viewFloors.get(i);
                                    if (!quoteFloor.showPriceChart
                                            && !quoteFloor.showIndicator) {
                                        continue;
                                    }
                                    if (quoteFloor.floorBounds.contains(
                                            firstPoint.x, firstPoint.y)
                                            || quoteFloor.floorBounds.contains(
                                            secondPoint.x, secondPoint.y)) {
                                        foundValid = true;
                                        break;
                                    }
                                }
                                if (!foundValid) {
                                    return true;
                                }
                                float newDist = (float) distanceBetweenPts(
                                        firstPoint, secondPoint);
                                float distDiff = newDist - viewPinchStartDist;
                                // Without a baseline, for example when the second finger landed
                                // outside every floor, the first valid distance becomes the
                                // baseline and nothing zooms yet.
                                if (isZero(viewPinchStartDist)) {
                                    viewPinchStartDist = newDist;
                                    break;
                                }
                                if (isZero(distDiff)) {
                                    break;
                                }
                                if (distDiff > 0) { // spreading fingers widens the candles
                                    // viewPinchStartDist is not updated, so every move event while
                                    // the fingers stay spread past the baseline widens by 1 more,
                                    // up to kSTCMAXHZGAP.
                                    if (isZero(viewUserSetHzGap)) {
                                        viewUserSetHzGap =  (float)kSTCCANDLEMINWIDTH + 1 ;
                                        updateChart = true;
                                    } else if (!isZero(viewUserSetHzGap
                                            - SMXTradeChartView.kSTCMAXHZGAP)
                                            && viewUserSetHzGap
                                            - SMXTradeChartView.kSTCMAXHZGAP < 0) {
                                        viewUserSetHzGap += 1;
                                        updateChart = true;
                                    }
                                } else if (distDiff < 0) { // pinching narrows the candles
                                    if (!isZero(viewUserSetHzGap
                                            - ((float)kSTCCANDLEMINWIDTH + 1))
                                            && viewUserSetHzGap
                                            - ((float)kSTCCANDLEMINWIDTH + 1) > 0) {
                                        viewUserSetHzGap -= 1;
                                        updateChart = true;
                                    }
                                    break;
                                }
                                break;
                        }
                        break;
                }
                if (updateChart) {
                    redisplay();
                }
            }


        }
        else
            retVal = super.onTouchEvent(event);

        return retVal;
    }

    /**
     * Nothing is drawn while viewHideQuote is set. The quote is filled from the bar under the
     * price cursor only when the cursor is on, the period is not 0 and the index is inside
     * viewNumData; otherwise si.init() is used.
     */
    private void displayQuote(Canvas dc, int currentFloorIx) {
        STCQuoteType si =new STCQuoteType();
        if (!viewHideQuote) {
            if ((viewViewPriceOn) && (viewPeriod != 0)) {
                if (viewVPCurrentIx >= 0 && viewVPCurrentIx < viewNumData) {

                    DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(viewVPCurrentIx);
                    si.date = pDayBarData.date;
                    // Daily bars carry no time.
                    si.time = 0;
                    si.open = pDayBarData.open;
                    si.high = pDayBarData.high;
                    si.low = pDayBarData.low;
                    si.close = pDayBarData.close;
                    si.share = pDayBarData.share;
                    si.amt = pDayBarData.turnover;
                    // The first bar has no previous close, so 0 is used.
                    if (viewVPCurrentIx > 0) {
                        DayBarData dayBarData = (DayBarData) viewDailyData.getArr().get(viewVPCurrentIx - 1);
                        si.prevClose = dayBarData.close;
                    } else {
                        si.prevClose = 0;
                    }
                }else{
                    si.init();
                }
            }else{
                si.init();
            }

            // Bottom quotes use the OL layout for period 0 and the daily layout otherwise; a
            // position of none draws nothing.
            if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosBottom)) {
                if (viewPeriod == 0) {
                    displayQuoteBottomOL(dc, currentFloorIx, si);
                } else {
                    displayQuoteBottomDaily(dc, currentFloorIx, si);
                }
            } else {

                if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosRight)) {
                    displayQuoteRight(dc, currentFloorIx, si);
                }
            }
        }
    }

}
