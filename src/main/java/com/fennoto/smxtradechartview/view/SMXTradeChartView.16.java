package com.fennoto.smxtradechartview.view;

import android.view.View;
import com.fennoto.smxtradechartview.enume.STCPriceType;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.ui.STCIndVolAttr;
import com.fennoto.smxtradechartview.util.Scales;
import java.util.ArrayList;

public class SMXTradeChartView extends View {

    public byte viewStockPrecision;
    public boolean viewUSStock;
    public volatile boolean viewScrollChartOn; // whether the chart is scrolled
    public volatile short viewScrollChartStartIx; // scrolled chart start index
    public float viewUserSetHzGap; // user set horizontal gap between time slots
    public short viewNumTimeSlots; // shown number of time slots
    public int viewPeriod; // time period for which the plot is drawn
    public final ArrayList<STCFloors> viewFloors;
    public final STCIndVolAttr viewIndVolAttr; // volume indicator attributes
    private final ItemOL viewOLData; // intraday stock data
    private final ItemDaily viewDailyData; // daily stock data
    public static int kSTCCANDLEMINWIDTH = 7; // standard minimum candlestick width

    // Compute and set RSI price value in order to draw RSI line
    private void calcRSIPrice(double price[], int numPrices, double rsiValues[], short rsiParam) {
        int n, sPriceIx, cnt;
        double rsu, rsd, rua, rda, rdi, rc1, rc2;
        // clear the rsi values array
        for (n = 0; n < numPrices; n++) {
            rsiValues[n] = 0;
        }
        if (rsiParam < 1) {
            return;
        }
        // find starting price position
        for (sPriceIx = 0; sPriceIx < numPrices; sPriceIx++) {
            if (price[sPriceIx] > 0.0) {
                break;
            }
        }
        // The seed uses rsiParam differences, so more than rsiParam prices must follow the first
        // positive one; otherwise the output stays all zero. Leading zero prices keep a value of
        // 0.
        if (sPriceIx >= numPrices || (numPrices - sPriceIx) <= rsiParam) {
            return;
        }
        rsu = rsd = 0.0;
        for (cnt = sPriceIx + 1; cnt <= (sPriceIx + rsiParam); cnt++) {
            rdi = price[cnt] - price[cnt - 1];
            rc1 = (isZero(rdi) || rdi <= 0.0 ? 0.0 : rdi);
            rc2 = (isZero(rdi) || rdi >= 0.0 ? 0.0 : Math.abs(rdi));
            rsu += rc1;
            rsd += rc2;
        }
        // Flooring both sums keeps the first division defined when the seed window has no gains or
        // no losses. With no losses the first value is close to 100, and with neither it is 50.
        if (isZero(rsu)) {
            rsu = 0.00001f;
        }
        if (isZero(rsd)) {
            rsd = 0.00001f;
        }
        rua = rsu / rsiParam;
        rda = rsd / rsiParam;
        rsiValues[sPriceIx + rsiParam] = 100.0f * rua / (rda + rua);
        for (; cnt < numPrices; cnt++) {
            rdi = price[cnt] - price[cnt - 1];
            rc1 = (isZero(rdi) || rdi <= 0.0 ? 0.0 : rdi);
            rc2 = (isZero(rdi) || rdi >= 0.0 ? 0.0 : Math.abs(rdi));
            // Wilder smoothing: with rsiParam 14, an average gain of 1.0 and a new gain of 2 give
            // (13 * 1.0 + 2) / 14 ≈ 1.071.
            rua = ((rsiParam - 1) * rua + rc1) / rsiParam;
            rda = ((rsiParam - 1) * rda + rc2) / rsiParam;
            rsiValues[cnt] = 100.0f * rua / (rua + rda);
        }
    }

    // Compute and set MACD price value in order to draw MACD EMA1, EMA2 and Histogram
    private void calcMACDPrice(double price[], short numPrices, double macdCurve1Values[],
            double macdCurve2Values[], double macdHistoValues[], short[] macdParams) {
        short i, sPriceIx;
        // The output arrays double as scratch. Curve 2 and the histogram first hold the averages
        // for macdParams[0] and macdParams[1], then are cleared and reused for the signal line and
        // histogram. Entries before the first nonzero price, and the histogram at that price, stay
        // 0.
        double aph[] = new double[2];
        double aphm[] = new double[2];
        // clear the macd values array
        for (i = 0; i < numPrices; i++) {
            macdCurve1Values[i] = 0.0;
            macdCurve2Values[i] = 0.0;
            macdHistoValues[i] = 0.0;
        }
        if (macdParams[0] < 1 || macdParams[1] < 1 || macdParams[2] < 1) {
            return;
        }
        // find starting price position
        for (sPriceIx = 0; sPriceIx < numPrices; sPriceIx++) {
            if (price[sPriceIx] != 0.0) {
                break;
            }
        }
        if (sPriceIx >= numPrices) {
            return;
        }
        macdCurve1Values[sPriceIx] = macdCurve2Values[sPriceIx] = macdHistoValues[sPriceIx] = price[sPriceIx];
        // The smoothing factor is 2/(N+1), so N = 12 gives about 0.154. Both averages are seeded
        // with the first nonzero price.
        aph[0] = 2.0f / ((double) (macdParams[0]) + 1.0f);
        aph[1] = 2.0f / ((double) (macdParams[1]) + 1.0f);
        for (i = 0; i < 2; i++) {
            aphm[i] = 1.0f - aph[i];
        }
        // Compute the two exponential moving averages of the price
        for (i = (short) (sPriceIx + 1); i < numPrices; i++) {
            macdCurve2Values[i] = aph[0] * price[i] + (aphm[0] * (macdCurve2Values[i - 1]));
            macdHistoValues[i] = aph[1] * price[i] + (aphm[1] * (macdHistoValues[i - 1]));
        }
        // MACD line is the difference of the two moving averages
        for (i = sPriceIx; i < numPrices; i++) {
            macdCurve1Values[i] = macdCurve2Values[i] - macdHistoValues[i];
        }
        // clear the macd values array
        for (i = 0; i < numPrices; i++) {
            macdCurve2Values[i] = 0.0;
            macdHistoValues[i] = 0.0;
        }
        aph[0] = 2.0f / ((double) (macdParams[2]) + 1.0f);
        aphm[0] = 1.0f - aph[0];
        macdCurve2Values[sPriceIx] = macdCurve1Values[sPriceIx];
        // Signal line is the moving average of the MACD line; histogram is twice their difference
        for (i = (short) (sPriceIx + 1); i < numPrices; i++) {
            macdCurve2Values[i] = aph[0] * macdCurve1Values[i] + (aphm[0] * (macdCurve2Values[i - 1]));
            macdHistoValues[i] = 2.0f * (macdCurve1Values[i] - macdCurve2Values[i]);
        }
    }

    // Compute and set KDJ price value in order to draw KDJ value
    private void calcKDJPrice(double priceC[], double priceH[], double priceL[], short numPrices, double KDJCurveKValues[],
            double KDJCurveDValues[], double KDJCurveJValues[], short[] KDJParams) {
        short k, j;
        short maxT;
        double max, min;
        short sPriceIx;
        double rsv[];
        // clear the kdj values array
        for (k = 0; k < numPrices; k++) {
            KDJCurveKValues[k] = 0.0;
            KDJCurveDValues[k] = 0.0;
            KDJCurveJValues[k] = 0.0;
        }
        if (KDJParams[0] < 1 || KDJParams[1] < 1 || KDJParams[2] < 1) {
            return;
        }
        // find starting price position
        for (sPriceIx = (short) (KDJParams[0] - 1); sPriceIx < numPrices; sPriceIx++) {
            if (priceC[sPriceIx] != 0.0f) {
                break;
            }
        }
        if (sPriceIx >= numPrices) {
            return;
        }
        rsv = new double[numPrices];
        if (rsv == null) {
            return;
        }
        for (k = 0; k < numPrices; k++) {
            rsv[k] = 0;
        }
        for (k = sPriceIx; k < numPrices; k++) {
            min = Double.MAX_VALUE;
            max = 0.0f;
            for (maxT = 0, j = k; (j >= 0) && (maxT < KDJParams[0]); j--, maxT++) {
                if (priceL[j] < min) {
                    min = priceL[j];
                }
                if (priceH[j] > max) {
                    max = priceH[j];
                }
            }
            // RSV places the close within the window's low-high range: close 12, low 10 and high
            // 15 give 40. The divisor floor avoids dividing by zero on a flat window, and since
            // the high starts at 0, only non-negative highs raise it.
            rsv[k] = ((priceC[k] - min) / Math.max(max - min, 0.00001f)) * 100;
        }
        // K is the moving average of RSV, D is the moving average of K
        calcSMAPrice((rsv), numPrices, KDJCurveKValues, KDJParams[1]);
        calcSMAPrice((KDJCurveKValues), numPrices, KDJCurveDValues, KDJParams[2]);
        for (k = 0; k < numPrices; k++) { // J:=(K*3)-(D*2)
            KDJCurveJValues[k] = KDJCurveKValues[k] * 3 - KDJCurveDValues[k] * 2;
        }
    }

    /**
     * Returns the power-of-ten exponent, in steps of multiFactor, that brings the larger magnitude
     * below 10^multiFactor. For example, 2,500,000 with multiFactor 3 yields 6, scaling it to 2.5.
     * Zero yields 0.
     */
    private short scaleFactor(double maxNum, double minNum, short multiFactor) {
        double num, fac;
        short ifac;
        fac = (multiFactor == 4 ? 0.0001 : 0.001);
        if (Math.abs(maxNum) > Math.abs(minNum)) {
            num = Math.abs(maxNum);
        } else {
            num = Math.abs(minNum);
        }
        short maxIntg;
        if (num != 0.0f) {
            maxIntg = multiFactor;
            for (ifac = 0; Math.log10(num) >= maxIntg; ifac += multiFactor) {
                num *= fac;
            }
        } else {
            ifac = 0;
        }
        return ifac;
    }

    /**
     * Period 0 scales from intraday data and any other period from daily data. The floor gets a
     * zero-based volume scale, and a maximum at or below 10 becomes 0.
     */
    private void getMaxVolume(int floorIndex) {
        short i, j, numData;
        STCFloors fB = viewFloors.get(floorIndex);
        switch (viewPeriod) {
            case 0:
                numData = (short) viewOLData.getArrOL().size();
                if (numData == 0) {
                    fB.scaleFac = 0;
                    fB.scaleDens = fB.scaleMin = fB.scaleMax = fB.actualMin = fB.actualMax = 0.0f;
                    return;
                }
                double turnVol;
                turnVol = 0.0f;
                // Only the turnover and shares types are scanned here; any other type gives a
                // maximum of 0. The daily branch instead treats every non-turnover type as shares.
                if (viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover)) {
                    for (i = 0; i < numData; i++) {
                        OlData pOLData = (OlData) viewOLData.getArrOL().get(i);
                        if (!isZero((pOLData.turnover - turnVol)) && pOLData.turnover > turnVol) {
                            turnVol = pOLData.turnover;
                        }
                    }
                } else if (viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceShares)) {
                    for (i = 0; i < numData; i++) {
                        OlData pOLData = (OlData) viewOLData.getArrOL().get(i);
                        if (!isZero((pOLData.share - turnVol)) && pOLData.share > turnVol) {
                            turnVol = pOLData.share;
                        }
                    }
                }
                // Account for ridiculously low turnover
                if (isZero(turnVol - 10.0f) || (!isZero(turnVol - 10.0f) && turnVol < 10.0f)) {
                    turnVol = 0.0f;
                }
                fB.scaleMax = fB.actualMax = turnVol;
                fB.scaleMin = fB.actualMin = 0.0f;
                break;
            default:
                numData = (short) viewDailyData.getArr().size();
                if (numData > 0) {
                    if (!isZero(viewUserSetHzGap)) {
                        fB.hzGap = viewUserSetHzGap;
                    } else {
                        fB.hzGap = kSTCCANDLEMINWIDTH + 1;
                    }
                    // The slot count is the chart width over the gap, less 3 when not scrolling,
                    // and never below 3. Width 401 and gap 8 give 50, or 47 when not scrolling.
                    viewNumTimeSlots = (short) (Math.max((Math.floor((fB.chartBounds.width() - 1) / fB.hzGap)) - (viewScrollChartOn ? 0 : 1) * 3, 3));
                } else {
                    fB.scaleFac = 0;
                    fB.scaleMax = fB.scaleMin = fB.scaleDens = 0;
                    fB.hzGap = 1;
                    fB.scaleMin = fB.actualMin = fB.actualMax = 0.0f;
                    viewNumTimeSlots = 0;
                }
                // Without scrolling the window ends at the newest bar, while scrolling uses the
                // stored start index as is. The chosen start is written back for later draws.
                short startIx = (short) Math.max(numData - viewNumTimeSlots, 0);
                if (viewScrollChartOn) {
                    startIx = viewScrollChartStartIx;
                }
                viewScrollChartStartIx = startIx;
                double maxVol = 0.0f;
                if (viewIndVolAttr.priceType.equals(STCPriceType.kSTCPriceTurnover)) {
                    // find maximum volume
                    for (i = startIx, j = 0; (i < numData) && (j < viewNumTimeSlots); i++, j++) {
                        DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
                        // Turnover at or below about 1 is set to 0 in the bar itself, so the
                        // change persists in the daily data.
                        if (isZero(pDayBarData.turnover - 1.0) || (!isZero(pDayBarData.turnover - 1.0) && pDayBarData.turnover < 1.0f)) {
                            pDayBarData.turnover = 0;
                        }
                        if (!isZero(pDayBarData.turnover - maxVol) && pDayBarData.turnover > maxVol) {
                            maxVol = pDayBarData.turnover;
                        }
                    }
                } else {
                    // find maximum volume
                    for (i = startIx, j = 0; (i < numData) && (j < viewNumTimeSlots); i++, j++) {
                        DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
                        // Shares at or below about 1 are zeroed in the stored bar as well.
                        if (isZero(pDayBarData.share - 1.0) || (!isZero(pDayBarData.share - 1.0) && pDayBarData.share < 1.0f)) {
                            pDayBarData.share = 0;
                        }
                        if (!isZero(pDayBarData.share - maxVol) && pDayBarData.share > maxVol) {
                            maxVol = pDayBarData.share;
                        }
                    }
                }

                // Account for ridiculously low turnover
                if (isZero(maxVol - 10.0) || (!isZero(maxVol - 10.0) && maxVol < 10.0f)) {
                    maxVol = 0.0f;
                }
                fB.scaleMax = fB.actualMax = maxVol;
                fB.scaleMin = fB.actualMin = 0.0f;
        }
    }

    // Compute and return most suitable decimal places for scaling purpose
    private short setValueDec(double value) {
        double aValue;
        short valueDec;
        aValue = Math.abs(value);
        if ((!isZero(aValue - 10.0f)) && aValue < 10.0f) {
            valueDec = 4;
        } else if ((!isZero(aValue - 100.0f)) && aValue < 100.0f) {
            valueDec = 3;
        } else if ((!isZero(aValue - 1000.0f)) && aValue < 1000.0f) {
            valueDec = 2;
        } else {
            valueDec = 0;
        }

        return (valueDec);
    }

    // Compute and return most suitable decimal places for price scaling
    private short setPriceDec(double price, boolean checkLowerPrice, double lowerPrice) {
        double aPrice, diffPrice;
        short priceDec;
        aPrice = Math.abs(price);
        if ((!isZero(aPrice - 10.0f)) && aPrice < 10.0f) {
            if (viewStockPrecision == 4) {
                priceDec = 4;
            } else {
                priceDec = 3;
            }
        } else if ((!isZero(aPrice - 100.0f)) && aPrice < 100.0f) {
            priceDec = 3;
        } else if ((!isZero(aPrice - 1000.0f)) && aPrice < 1000.0f) {
            priceDec = 3;
        } else if (!viewUSStock) {
            priceDec = 0;
        } else if ((!isZero(aPrice - 10000.0f)) && aPrice < 10000.0f) {
            priceDec = 2;
        } else {
            priceDec = 0;
        }
        // Upgrade dec if lowerprice isn't good enough
        if (checkLowerPrice) {
            diffPrice = Math.abs(aPrice - Math.abs(lowerPrice));
            if (isZero(diffPrice - 0.01) || (!isZero(diffPrice - 0.01) && diffPrice < 0.01)) {
                priceDec = 4;
            }
        }
        return (priceDec);
    }

    /**
     * Counts decimals among the first four fractional digits, dropping trailing zeros. For
     * example, 12.25 gives 2500 and so 2 decimals, and whole numbers give 0.
     */
    private int setPriceDecForWord(double price) {
        double tPrice;
        short priceDec, i, numLen;
        String numHolder;
        tPrice = price;
        tPrice -= Math.floor(tPrice);
        tPrice *= 10000; // Account only upto 4th position of decimal.
        tPrice = Math.floor(tPrice);
        if (isZero(tPrice)) {
            priceDec = 0;
        } else {
            priceDec = 4;
            // The value here is 1 to 9999, and padding puts its digits at the end. Only trailing
            // zeros among the last four characters are counted, and a padding space ends the loop.
            numHolder = String.format("%30.0f", tPrice);
            numLen = (short) numHolder.length();
            for (i = (short) (numLen - 1); (i >= (numLen - 4)) && (numHolder.charAt(i) == '0'); --i) {
                priceDec -= 1;
            }
            priceDec = (short) Math.max(priceDec, 0);
        }
        return (priceDec);
    }

    // Calculate optimal scale
    private boolean calcScale(double maxIntvs, int floorIndex) {
        double dd, sMax, sMin, sIntv, dif, minRange;
        short intv[] = new short[4];
        short j, k, n, m, s, jj, m2;
        boolean makeScale, round;
        STCFloors fB = viewFloors.get(floorIndex);
        short iters;
        intv[1] = 1;
        intv[2] = 2;
        intv[3] = 5;
        k = (short) (5.0f * maxIntvs);
        iters = 0;
        jj = 0;
        s = jj;
        n = 99;
        minRange = 0.0001f;
        sMax = fB.scaleMax;
        sMin = fB.scaleMin;
        sIntv = fB.scaleIntv;
        makeScale = false;
        round = false;
        Scales tScales[] = new Scales[11];
        for (j = 0; j < 11; ++j) {
            tScales[j] = new Scales();
        }
        dif = Math.abs(sMax - sMin);
        // Equal bounds of 20 widen to 10..30, while a minimum below 0.00001 gets a range of
        // exactly 1. Only this case makes the method return true.
        if (dif < minRange) { // widen a degenerate range
            if (sMin < 0.00001f) {
                sMax = sMin + 1;
            } else {
                sMax = sMin + Math.abs(sMin) / 2;
                sMin = sMin - Math.abs(sMin) / 2;
            }
            dif = Math.abs(sMax - sMin);
            tScales[iters].dbMax = sMax;
            tScales[iters].dbMin = sMin;
            tScales[iters].dbIntv = sIntv;
            tScales[iters].dbRange = dif;
            makeScale = true;
        }
        // Each pass picks a step of 1, 2 or 5 times a power of ten, snaps the bounds outward to
        // that step and records the result. A pass that repeats the previous exponent and step
        // stops the loop, so at most 11 candidates exist. For 0..47 with maxIntvs 5 the step is 10
        // and the bounds become 0..50; the next pass repeats step 10 and stops.
        do {
            m = (short) (Math.floor(Math.log10(dif / k)) + 1);
            if (m != n) {
                n = m;
                round = false;
            }
            // pick the smallest interval step that keeps the interval count within maxIntvs
            for (m2 = 1; m2 < 4; m2++) {
                if (!(Math.ceil(dif / (intv[m2] * Math.pow(10.0f, n))) > maxIntvs)) {
                    s = m2;
                    break;
                }
            }
            if (s != jj) {
                jj = s;
                round = false;
            }
            sIntv = intv[s] * Math.pow(10.0f, n);
            if (round) {
                break;
            }
            //round into multiples of intervals
            if (((sMax + sIntv) / sIntv) != Math.floor((sMax + sIntv) / sIntv)) {
                sMax = (Math.floor((sMax + sIntv) / sIntv)) * sIntv;
            }
            // Moves the minimum down to the multiple at or below it, e.g. 7 with step 5 becomes 5.
            if (((sMin - sIntv) / sIntv) != Math.floor((sMin - sIntv) / sIntv)) {
                sMin = (Math.floor(((sMin - sIntv) / sIntv) + 1)) * sIntv;
            }
            dif = Math.abs(sMax - sMin);
            tScales[iters].dbMax = sMax;
            tScales[iters].dbMin = sMin;
            tScales[iters].dbIntv = sIntv;
            tScales[iters].dbRange = dif;
            round = true;
            ++iters;
        } while (iters < 11);

        // find best scale
        dd = -1.0;
        for (m = 0; m < iters; m++) {
            if ((dd < 0.000) || (tScales[m].dbRange < dd)) {
                fB.scaleMax = tScales[m].dbMax;
                fB.scaleMin = tScales[m].dbMin;
                fB.scaleIntv = tScales[m].dbIntv;
                dd = tScales[m].dbRange;
            }
        }

        return makeScale;
    }
}
