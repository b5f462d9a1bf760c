package com.fennoto.smxtradechartview.view;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.smxtradechartview.enume.STCChartType;
import com.fennoto.smxtradechartview.enume.STCColorScheme;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.enume.STCGridType;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
import com.fennoto.smxtradechartview.enume.STCLangType;
import com.fennoto.smxtradechartview.enume.STCLeftScaleFiguresType;
import com.fennoto.smxtradechartview.enume.STCQuotePos;
import com.fennoto.smxtradechartview.enume.STCScaleDisplayType;
import com.fennoto.smxtradechartview.enume.STCScaleType;
import com.fennoto.smxtradechartview.enume.STCStockType;
import com.fennoto.smxtradechartview.enume.STCTTBnoState;
import com.fennoto.smxtradechartview.enume.STCTTMktDepthState;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.ui.STCChartBarAttr;
import com.fennoto.smxtradechartview.ui.STCChartCandleAttr;
import com.fennoto.smxtradechartview.ui.STCChartColor;
import com.fennoto.smxtradechartview.ui.STCChartOLAttr;
import com.fennoto.smxtradechartview.ui.STCIndEMAAttr;
import com.fennoto.smxtradechartview.ui.STCIndKDJAttr;
import com.fennoto.smxtradechartview.ui.STCIndMACDAttr;
import com.fennoto.smxtradechartview.ui.STCIndRSIAttr;
import com.fennoto.smxtradechartview.ui.STCIndSMAAttr;
import com.fennoto.smxtradechartview.ui.STCIndVolAttr;
import com.fennoto.smxtradechartview.ui.STCTeleTextAttr;
import com.fennoto.smxtradechartview.ui.UIFont;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SMXTradeChartView extends View {

    public static final int kMSGTAPHANDLE = 255;

    // indices of the KDJ parameters
    public static final int kSTCKDJN = 0;
    /**
     * The three KDJ indices 0, 1 and 2 must stay below kSTCNUMKDJPARAMS, so adding a parameter
     * means raising that count as well.
     */
    public static final int kSTCKDJM1 = 1;
    public static final int kSTCKDJM2 = 2;
    public static final int kSTCNUMKDJPARAMS = 3;
    /**
     * The MACD indices work the same way: 0, 1 and 2 must stay below kSTCNUMMACDPARAMS, which is
     * 3.
     */
    public static final int kSTCMACDCURVE1 = 0;
    public static final int kSTCMACDCURVE2 = 1;
    public static final int kSTCMACDMA = 2;
    public static final int kSTCNUMMACDPARAMS = 3;
    public static final int kSTCNUMEMA = 5;
    public static final int kSTCNUMRSI = 1;
    public static final int kSTCNUMSMA = 5;
    public static final int kSTCNUMVOLSMA = 2;
    public boolean isBigMode;
    // For Parabolic SAR
    public static final int kSTCSARVNUMDAY = 7;
    public static final int kSTCSARVLONG = 1;
    public static final int kSTCSARVSHORT = 2;
    public static final int kSTCSARVKONST = 3;

    // Values for Market Depth
    public static final int kSTCTTMktDepthLevelsNormal = 5;
    public static final int kSTCTTMktDepthLevelsExtended = 10;

    /**
     * Public, static and not final: a new value affects every existing and later chart view in the
     * process.
     */
    public static int kSTCMAINFONTSIZE = 32 ;//默认字体的大小
    public static int kSTCCANDLEMINWIDTH = 7 ;
    public static int kSTCMAXHZGAP = 35;//默认间距大小
    public static int kSTCICONWIDTH = 30;
    public static int kSTCICONHEIGHT = 30;

    // Misc
    private static int BKGCOLOR = 0xFFFFFFFF;
    private static int FGCOLOR = 0xFF000000;
    /**
     * Shared by all instances and starts at 1, so sizes stay unscaled until something sets it.
     */
    public static float mDensity = 1;
    public static final int kSTCMAXROUND = 11;
    public static int kSTCSTATUSOFFSETX = 3;

    /**
     * Static, so every chart view in the process shares these states, and setting them through one
     * view changes them for all.
     */
    public static STCTTBnoState g_stcBnoState = STCTTBnoState.kSTCTTBnoNumbersNames;
    public static STCTTMktDepthState g_stcMktDepthState = STCTTMktDepthState.kSTCTTMktDepthNormal;
    
    /**
     * Shared defaults for all instances, not per-view settings.
     */
    public static STCChartType g_stcChartType = STCChartType.kSTCChartCandleSigSARV;
    public static STCIndicatorType g_stcPriceIndicatorType = STCIndicatorType.kSTCIndSMA;
    public static STCIndicatorType g_stcIndicatorType = STCIndicatorType.kSTCIndVol;
    
    public boolean clearOnDraw;
    public boolean viewClear;
    public boolean viewHideQuote;
    public boolean viewPrevHideQuote;
    public boolean viewHasBrokerNameData;

    // for RealTime
    public boolean isRealTime;
    public boolean forHD;
    // type of quote color scheme
    public STCColorScheme viewColorScheme;
    public STCLeftScaleFiguresType viewLeftScaleFiguresType;
    public STCLangType viewLangType;
    
    // look and feel selector
    public STCDisplayStyle viewDisplayStyle;
    private int mode ;
    /**
     * Final references cannot be reassigned, so callers update these points, rectangles and lists
     * in place.
     */
    private final PointF firstPoint ;
    private final PointF secondPoint ;
    private final long clickInterval;
    /**
     * Volatile gives visibility only, so a compound update of this short is not atomic across
     * threads.
     */
    private volatile short click;
    private volatile long startTime;
    private final float[] movement;
    private byte[] lock ;
    public float viewPinchStartDist ;
    public final PointF viewFirstTouchPt ;
    public final PointF viewSecondTouchPt ;
    public final PointF viewVPTouchPt ;
    public final RectF viewHighPriceRect ;
    public final RectF viewLowPriceRect ;
    public final RectF viewLastPriceRect ;
    public final RectF viewHideQuoteIconRect ;
    public final ArrayList<STCChartType> viewPriceChartList ;
    public final ArrayList<STCIndicatorType> viewPriceIndicatorList ;
    /**
     * Volatile makes each write visible to other threads at once, but a read-modify-write such as
     * an increment is still not atomic.
     */
    public volatile boolean viewViewPriceOn ;
    public volatile boolean viewScrollChartOn ;
    /**
     * Short indices cap at 32767, the same limit as viewNumData.
     */
    public volatile short viewScrollChartStartIx ;
    public volatile short viewVPCurrentIx ;
    public short viewHighPriceIx ;
    public short viewLowPriceIx ;

    public double viewOLPrevClose ;
    public final ArrayList<STCIndicatorType> viewIndicatorList ;
    public boolean viewShowAllBrokerNames ;
    public boolean viewPricesOnChartDimmed ;
    public boolean viewShowPercOnOLChart ;
    public boolean viewUseHiLoOnOLChart ;
    public boolean viewShowHiLoPrices ;
    public boolean viewIsHSI ;
    public boolean viewHasTurnover ;
    public boolean viewHasShares ;
    public boolean viewHKDelay ;
    public boolean viewUSStock ;
    public boolean enableViewPriceOn ;
    public boolean viewVPQuoteOnChart ;
    public boolean viewIsPad ;
    public boolean viewSimp ;


    // chart area
    public final RectF viewBoundaries;

    // chart area
    public final RectF mFrameRect;
    public boolean viewFrameVisible;
    public final ArrayList< STCFloors > viewFloors;
    /**
     * Timer tasks run on the Timer's own background thread, not the UI thread, and Android views
     * may only be changed on the UI thread.
     */
    public final Handler handler;
    public TimerTask task;
    public Timer timer;

    public STCGridType viewGridType;
    public float viewUserSetHzGap;
    public STCScaleType viewScaleType;
    public STCScaleDisplayType viewScaleDisplayType;
    public boolean viewShowTeleText;
    public STCQuotePos viewQuotePos;
    public boolean viewShowStatus;
    public boolean viewShowIndicatorTabs;
    public STCStockType viewStockType;
    public boolean viewShowStockCode;
    public boolean viewShowScaleX;
    public boolean viewShowScaleY;
    public int viewTTColorAskQ;
    public int viewTTColorBidQ;
    private SharePreferenceUtil mSharePreferenceUtil ;
    // data
    private String viewStockCode;
    public String viewPrevStockCode;
    public String viewStockDesc;
    public String viewShowInfo;

    // ItemOLs
    private final ItemOL viewOLData;
    private final ItemDaily viewDailyData;
    private final ItemReport viewQuoteData;
    private final Paint paint;
    /**
     * Short, so the number of data items cannot go above 32767.
     */
    public short viewNumData;
    public short viewNumTimeSlots;
    /**
     * A byte holds -128 to 127, which is more than any decimal precision needs.
     */
    public byte viewStockPrecision;

    public STCChartType viewChartType;
    public STCIndicatorType viewPriceIndicatorType;
    public STCIndicatorType viewIndicatorType;
    public UIFont viewMainFont;
    public float topHeight;
    public int viewPeriod;
    public int viewPrevPeriod;

    // attributes
    public final STCChartColor viewChartColor;
    public final STCChartOLAttr viewChartOLAttr;
    public final STCChartBarAttr viewChartBarAttr;
    public final STCChartCandleAttr viewChartCandleAttr;
    public final STCIndVolAttr viewIndVolAttr;
    public final STCIndSMAAttr viewIndSMAAttr;
    public final STCIndEMAAttr viewIndEMAAttr;
    public final STCIndRSIAttr viewIndRSIAttr;
    public final STCIndMACDAttr viewIndMACDAttr;
    public final STCIndKDJAttr viewIndKDJAttr;
    public final STCTeleTextAttr viewTeleTextAttr;

    /**
     * These final fields have no initializer, so every constructor must assign each of them
     * exactly once before it finishes, or the class will not compile.
     */
    public final int kSTCPeriodOnline;
    public final int kSTCPeriodWeeklyOnline;
    public final int kSTCPeriodDaily;
    public final int kSTCPeriodWeekly;
    public final int kSTCPeriodMonthly;
    public final float kSTCROUNDERR;
    public final String kSTCMKTCODEHK;
    public final String kSTCMKTCODESZ;
    public final String kSTCMKTCODESH;
    public final String kSTCMKTCODEUS;
    public final double kSTCMAXVALUE;
    public final double kSTCMINVALUE;
    public final float kSTCMINRANGE;
    public final int kSTCOLNUMINTVS;//当前分时图中数据的个数！
    public final int kSTCCHARTXOFFSET;
    public final int kSTCSHOWINFOOFFSETX;
    public final int kSTCSTATUSOFFSETY;
    public final int kSTCARROWOFFSETY;
    public final int kSTCUSSTOCKTRADETIMEIX;
    public final int kSTCMINYSUBSCALELEN;    // for num description endings on y-axis
    public final int kSTCMINYSUBSCALELEN2;    // for volume description endings on y-axis
    public final float kSTCINDICATORTABMINWIDTHRATIO;
    public final float kSTCALPHAWHENDIMMED;    // light color for number description on y-axis

    public final int kSTCUSSTOCKTRADETIMEPREST;
    public final int kSTCUSSTOCKTRADETIMEPREEND;
    public final int kSTCUSSTOCKTRADETIMETRST;
    public final int kSTCUSSTOCKTRADETIMETREND;
    public final int kSTCSCROLLMINNUMDATA;
    public final int kSTCSCROLLMINMOVE;
    public final int kSTCSCROLLMAXMOVE;
    public final int kSTCMOVESTEP;        // screen pixels per move

    private int M_COLOR_GREEN;

}
