package com.fennoto.smxtradechartview.view;
import android.graphics.RectF;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCChartType;
import com.fennoto.smxtradechartview.enume.STCFloorType;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
import com.fennoto.smxtradechartview.enume.STCPriceType;
import com.fennoto.smxtradechartview.enume.STCQuotePos;
import com.fennoto.smxtradechartview.enume.STCTTMktDepthState;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.STCChartOLAttr;
import com.fennoto.smxtradechartview.ui.STCIndEMAAttr;
import com.fennoto.smxtradechartview.ui.STCIndKDJAttr;
import com.fennoto.smxtradechartview.ui.STCIndMACDAttr;
import com.fennoto.smxtradechartview.ui.STCIndRSIAttr;
import com.fennoto.smxtradechartview.ui.STCIndSMAAttr;
import com.fennoto.smxtradechartview.ui.STCIndVolAttr;
import com.fennoto.smxtradechartview.ui.STCTeleTextAttr;

/**
 * Configuration of the chart view: market depth, quote position, grid colours, chart and
 * floor types, and the settings of each indicator (volume, SMA, EMA, RSI, MACD, KDJ).
 */
public class SMXTradeChartView extends View {

    /**
     * These chart-wide selections are static, so every instance of the view reads and overwrites
     * the same values.
     */
    public static STCTTMktDepthState g_stcMktDepthState = STCTTMktDepthState.kSTCTTMktDepthNormal;
    public static STCChartType g_stcChartType = STCChartType.kSTCChartCandleSigSARV;
    public static STCIndicatorType g_stcPriceIndicatorType = STCIndicatorType.kSTCIndSMA;
    public static STCIndicatorType g_stcIndicatorType = STCIndicatorType.kSTCIndVol;

    public STCFloorType viewFloorType;
    public final STCChartColor viewChartColor;
    public final STCChartOLAttr viewChartOLAttr;
    public final STCIndVolAttr viewIndVolAttr;
    public final STCIndSMAAttr viewIndSMAAttr;
    public final STCIndEMAAttr viewIndEMAAttr;
    public final STCIndRSIAttr viewIndRSIAttr;
    public final STCIndMACDAttr viewIndMACDAttr;
    public final STCIndKDJAttr viewIndKDJAttr;
    public final STCTeleTextAttr viewTeleTextAttr;
    public final RectF viewHideQuoteIconRect;
    public STCQuotePos viewQuotePos;
    public boolean viewHideQuote;
    public boolean viewShowIndicatorTabs;

    public void setMktDepthLevels(short levels) {
        // Only exactly 10 levels selects the extended depth state; any other count, including 0 or
        // a negative value, falls back to normal. The state is static and shared by every chart
        // view, so this view's tele-text attributes are updated right after it.
        g_stcMktDepthState = (levels == 10) ? STCTTMktDepthState.kSTCTTMktDepthExtended : STCTTMktDepthState.kSTCTTMktDepthNormal;
        viewTeleTextAttr.mktDepthState = g_stcMktDepthState;
    }

    public void setDispQuote(STCQuotePos qpos, boolean hideQuote) {
        viewQuotePos = qpos;
        // A none position always hides the quote and empties its hide-icon rectangle, whatever
        // hideQuote says. qpos must not be null, since equals is called on it.
        if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosNone)) {
            viewHideQuote = true;
            viewHideQuoteIconRect.setEmpty();
        } else if (viewHideQuote != hideQuote) {
            viewHideQuote = hideQuote;
        }
    }

    public void setDispIndicatorTabs(boolean sit) {
        viewShowIndicatorTabs = sit;
    }

    public void setChartOLShaded(boolean sh) {
        viewChartOLAttr.shaded = sh;
    }

    public void setChartOLColorShade(int col) {
        viewChartOLAttr.colorShade = col;
    }

    public void setGridColorsHorizontal(int colH, float alphaH, int colV,
                                        float alphaV) {
        viewChartColor.hGrid = colH;
        viewChartColor.hGridAlpha = alphaH;

        // The vertical grid and sub-grid always share one colour and one alpha, while the
        // horizontal grid has its own.
        viewChartColor.vSubGrid = viewChartColor.vGrid = colV;
        viewChartColor.vSubGridAlpha = viewChartColor.vGridAlpha = alphaV;
    }

    /**
     * The chart type is stored for any floor number. On floor 0, a single-floor layout takes itype
     * as its price indicator and any other layout takes it as the lower indicator. Floor 1 sets
     * the price indicator only in two-floor layouts, and other numbers change no indicator.
     */
    public void setFloorNumber(short numFloor, STCChartType ctype, STCIndicatorType itype) {
        g_stcChartType = ctype;

        switch (numFloor) {
            case 0:
                if (viewFloorType.equals(STCFloorType.kSTCFloorSingle)) {
                    g_stcPriceIndicatorType = itype;
                } else {
                    g_stcIndicatorType = itype;
                }
                break;

            case 1:
                if (viewFloorType.equals(STCFloorType.kSTCFloorTwoEqual)
                        || viewFloorType.equals(STCFloorType.kSTCFloorTwoUnequal)) {
                    g_stcPriceIndicatorType = itype;
                }
                break;
        }
    }

    public void setIndVolFloorNumber(short numFloor, STCPriceType ptype,
                                     short numVolSMA, short[] pVolSMA) {
        // Only shares or turnover are accepted as the volume price type; any other value keeps the
        // previous one.
        if (ptype.equals(STCPriceType.kSTCPriceShares)
                || ptype.equals(STCPriceType.kSTCPriceTurnover)) {
            viewIndVolAttr.priceType = ptype;
        }

        // At most two volume SMAs are kept, and slots past numVolSMA are left as they were. A
        // period of zero or less hides that line and stores 0. pVolSMA must hold at least
        // min(numVolSMA, 2) items.
        for (short i = 0; i < numVolSMA && i < 2; ++i) {
            if (pVolSMA[i] > 0) {
                viewIndVolAttr.displaySMA[i] = true;
                viewIndVolAttr.paramSMA[i] = pVolSMA[i];
            } else {
                viewIndVolAttr.displaySMA[i] = false;
                viewIndVolAttr.paramSMA[i] = 0;
            }
        }
    }

    /**
     * Copies back at most two stored periods, with 0 for a hidden line. numFloor is not read.
     */
    public STCPriceType getIndVolFloorNumber(short numFloor, short numVolSMA, short[] pVolSMA) {
        for (short i = 0; i < numVolSMA && i < 2; ++i) {
            pVolSMA[i] = viewIndVolAttr.paramSMA[i];
        }

        return viewIndVolAttr.priceType;
    }

    public void setIndSMAFloorNumber(short numFloor, STCPriceType ptype,
                                     short numSMA, short[] pSMA) {
        if (ptype.compareTo(STCPriceType.kSTCPriceOpen) >= 0
                || ptype.compareTo(STCPriceType.kSTCPriceClose) <= 0) {
            viewIndSMAAttr.priceType = ptype;
        }

        for (short i = 0; i < numSMA && i < 5; ++i) {
            if (pSMA[i] > 0) {
                viewIndSMAAttr.displaySMA[i] = true;
                viewIndSMAAttr.paramSMA[i] = pSMA[i];
            } else {
                viewIndSMAAttr.displaySMA[i] = false;
                viewIndSMAAttr.paramSMA[i] = 0;
            }
        }
    }

    /**
     * Copies back at most five stored periods, with 0 for a hidden line.
     */
    public STCPriceType getIndSMAFloorNumber(short numFloor, short numSMA, short[] pSMA) {
        for (short i = 0; i < numSMA && i < 5; ++i) {
            pSMA[i] = viewIndSMAAttr.paramSMA[i];
        }

        return viewIndSMAAttr.priceType;
    }

    public void setIndEMAFloorNumber(short numFloor, STCPriceType ptype,
                                     short numEMA, short[] pEMA) {
        if (ptype.compareTo(STCPriceType.kSTCPriceOpen) >= 0
                || ptype.compareTo(STCPriceType.kSTCPriceClose) <= 0) {
            viewIndEMAAttr.priceType = ptype;
        }

        // The same five-line rule as for SMA applies to EMA.
        for (short i = 0; i < numEMA && i < 5; ++i) {
            if (pEMA[i] > 0) {
                viewIndEMAAttr.displayEMA[i] = true;
                viewIndEMAAttr.paramEMA[i] = pEMA[i];
            } else {
                viewIndEMAAttr.displayEMA[i] = false;
                viewIndEMAAttr.paramEMA[i] = 0;
            }
        }
    }

    public STCPriceType getIndEMAFloorNumber(short numFloor, short numEMA, short[] pEMA) {
        for (short i = 0; i < numEMA && i < 5; ++i) {
            pEMA[i] = viewIndEMAAttr.paramEMA[i];
        }

        return viewIndEMAAttr.priceType;
    }

    public void setIndRSIFloorNumber(short numFloor, STCPriceType ptype,
                                     short numRSI, short[] pRSI, short[] pRSIEMA) {
        if (ptype.compareTo(STCPriceType.kSTCPriceOpen) >= 0
                || ptype.compareTo(STCPriceType.kSTCPriceClose) <= 0) {
            viewIndRSIAttr.priceType = ptype;
        }

        // Only one RSI slot is used. The RSI period and the period of the EMA on it are checked
        // separately, so either line can be hidden on its own. Both arrays need at least one item
        // when numRSI is positive.
        for (short i = 0; i < numRSI && i < 1; ++i) {
            if (pRSI[i] > 0) {
                viewIndRSIAttr.displayRSI[i] = true;
                viewIndRSIAttr.paramRSI[i] = pRSI[i];
            } else {
                viewIndRSIAttr.displayRSI[i] = false;
                viewIndRSIAttr.paramRSI[i] = 0;
            }
            if (pRSIEMA[i] > 0) {
                viewIndRSIAttr.displayRSIEMA[i] = true;
                viewIndRSIAttr.paramRSIEMA[i] = pRSIEMA[i];
            } else {
                viewIndRSIAttr.displayRSIEMA[i] = false;
                viewIndRSIAttr.paramRSIEMA[i] = 0;
            }
        }
    }

    public STCPriceType getIndRSIFloorNumber(short numFloor, short numRSI, short[] pRSI, short[] pRSIEMA) {
        for (short i = 0; i < numRSI && i < 1; ++i) {
            pRSI[i] = viewIndRSIAttr.paramRSI[i];
            pRSIEMA[i] = viewIndRSIAttr.paramRSIEMA[i];
        }

        return viewIndRSIAttr.priceType;
    }

    public void setIndMACDFloorNumber(short numFloor, STCPriceType ptype,
                                      short numMACDParams, short[] pMACD) {
        if (ptype.compareTo(STCPriceType.kSTCPriceOpen) >= 0
                || ptype.compareTo(STCPriceType.kSTCPriceClose) <= 0) {
            viewIndMACDAttr.priceType = ptype;
        }

        // The three MACD parameters carry no display flags; a value of zero or less is stored as
        // 0.
        for (short i = 0; i < numMACDParams && i < 3; ++i) {
            if (pMACD[i] > 0) {
                viewIndMACDAttr.paramMACD[i] = pMACD[i];
            } else {
                viewIndMACDAttr.paramMACD[i] = 0;
            }
        }
    }

    public STCPriceType getIndMACDFloorNumber(short numFloor, short numMACDParams,
                                              short[] pMACD) {
        for (short i = 0; i < numMACDParams && i < 3; ++i) {
            pMACD[i] = viewIndMACDAttr.paramMACD[i];
        }

        return viewIndMACDAttr.priceType;
    }

    public void setIndKDJFloorNumber(short numFloor, STCPriceType ptype,
                                     short numKDJParams, short[] pKDJ) {
        if (ptype.compareTo(STCPriceType.kSTCPriceOpen) >= 0
                || ptype.compareTo(STCPriceType.kSTCPriceClose) <= 0) {
            viewIndKDJAttr.priceType = ptype;
        }

        // The three KDJ parameters follow the same rule as MACD.
        for (short i = 0; i < numKDJParams && i < 3; ++i) {
            if (pKDJ[i] > 0) {
                viewIndKDJAttr.paramKDJ[i] = pKDJ[i];
            } else {
                viewIndKDJAttr.paramKDJ[i] = 0;
            }
        }
    }

    public STCPriceType getIndKDJFloorNumber(short numFloor, short numKDJParams,
                                             short[] pKDJ) {
        for (short i = 0; i < numKDJParams && i < 3; ++i) {
            pKDJ[i] = viewIndKDJAttr.paramKDJ[i];
        }

        return viewIndKDJAttr.priceType;
    }

}
