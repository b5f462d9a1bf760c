package com.fennoto.smxtradechartview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.fennoto.smxtradechartview.enume.STCChartType;
import com.fennoto.smxtradechartview.enume.STCColorScheme;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.enume.STCFloorType;
import com.fennoto.smxtradechartview.enume.STCGridType;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
import com.fennoto.smxtradechartview.enume.STCLangType;
import com.fennoto.smxtradechartview.enume.STCLeftScaleFiguresType;
import com.fennoto.smxtradechartview.enume.STCLineStyle;
import com.fennoto.smxtradechartview.enume.STCPriceType;
import com.fennoto.smxtradechartview.enume.STCQuotePos;
import com.fennoto.smxtradechartview.enume.STCScaleDisplayType;
import com.fennoto.smxtradechartview.enume.STCScaleType;
import com.fennoto.smxtradechartview.enume.STCStockType;
import com.fennoto.smxtradechartview.enume.STCSwipeGestureType;
import com.fennoto.smxtradechartview.enume.STCTTBnoState;
import com.fennoto.smxtradechartview.enume.STCTTMktDepthState;
import com.fennoto.smxtradechartview.enume.STCTitleType;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.model.STCQuoteType;
import com.fennoto.smxtradechartview.model.TradeSession;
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
import com.fennoto.smxtradechartview.util.DateLabel;
import com.fennoto.smxtradechartview.util.Scales;
import com.fennoto.smxtradechartview.util.TimeLabel;
import com.velverio.iqdii.util.SharePreferenceUtil;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TradeChart控件类
 *
 * Custom chart view. Sizing constants, theme colors and default chart choices are static, so every
 * instance shares them and the last view to initialize sets them for all.
 *
 * Chart view that splits its bounds into floors (price, indicator and quote areas), each with its
 * own status row, scale areas and chart rectangle, and keeps them in viewFloors for drawing.
 *
 * Configuration of the chart view: market depth, quote position, grid colours, chart and
 * floor types, and the settings of each indicator (volume, SMA, EMA, RSI, MACD, KDJ).
 *
 * Chart view that draws price scales, time scales and moving averages per floor, using shared
 * paint and layout fields. The draw methods pass layout through the floor objects, so their call
 * order matters.
 *
 * Chart view that handles touches only in big mode; otherwise events go to View. In big mode one
 * finger scrolls, zooms with vertical swipes or moves the price cursor. Two fingers pinch to
 * change candle spacing, and lifting the finger ends the price cursor.
 *
 * 画面表示
 */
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
    // Fields for handling chartViewMode
    // A view inflated from a layout (the full-screen chart) starts in big mode; the small charts
    // built in code set it to false.
    public boolean isBigMode = true;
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
    /** Minimum candle width, for daily charts */
    public static int kSTCCANDLEMINWIDTH = 7 ; // standard minimum candlestick width
    /**
     * Not final, so changing either limit at run time changes the zoom range of every instance.
     */
    public static int kSTCMAXHZGAP = 35;//默认间距大小
    public static int kSTCICONWIDTH = 30;
    public static int kSTCICONHEIGHT = 30;
    // Misc
    private static int BKGCOLOR = 0xFFFFFFFF;
    private static int FGCOLOR = 0xFF000000;
    /**
     * Shared by all instances and starts at 1, so sizes stay unscaled until something sets it.
     *
     * Shared by all views. It defaults to 1.0 until set from the display density.
     */
    public static float mDensity = 1;
    public static final int kSTCMAXROUND = 11;
    /**
     * kSTCSTATUSOFFSETX is the left inset of status text in pixels; kSTCICONWIDTH is the width
     * kept free for the toggle icon.
     *
     * Pixel gap before each label in a floor's status line.
     *
     * Gap in pixels added before each entry on a floor's status line.
     */
    public static int kSTCSTATUSOFFSETX = 3; // 顯示 floor 狀態時文字間的水平間距
    /**
     * Static, so every chart view in the process shares these states, and setting them through one
     * view changes them for all.
     *
     * Static, so shared by all chart views. A change reaches a view only on its next setDispStyle
     * call.
     */
    public static STCTTBnoState g_stcBnoState = STCTTBnoState.kSTCTTBnoNumbersNames;
    /**
     * These chart-wide selections are static, so every instance of the view reads and overwrites
     * the same values.
     */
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
    /**
     * Hidden state of the quote to restore when the price cursor is turned off.
     */
    public boolean viewPrevHideQuote;
    public boolean viewHasBrokerNameData;
    // for RealTime
    public boolean isRealTime;
    public boolean forHD;
    // type of quote color scheme
    public STCColorScheme viewColorScheme;
    public STCLeftScaleFiguresType viewLeftScaleFiguresType;
    /**
     * Read by selectTitleStr on every call, so changing it switches all titles at once. It must
     * not be null when titles are requested.
     */
    public STCLangType viewLangType;
    // look and feel selector
    public STCDisplayStyle viewDisplayStyle;
    private int mode = 0;       // point number the user has touched
    /**
     * Final references cannot be reassigned, so callers update these points, rectangles and lists
     * in place.
     */
    private final PointF firstPoint = new PointF(0.0f, 0.0f);
    private final PointF secondPoint = new PointF(0.0f, 0.0f);
    /**
     * Tap window in milliseconds. It is compared with a strict greater-than, so exactly 400 ms has
     * not yet elapsed.
     */
    private final long clickInterval = 400;
    /**
     * Volatile gives visibility only, so a compound update of this short is not atomic across
     * threads.
     *
     * Taps counted since startTime; both are reset when a second finger goes down or a drag
     * becomes a swipe.
     */
    private volatile short click = 0;
    private volatile long startTime = 0;
    /**
     * One-element out value: the signed swipe distance from getSwipeGesture, or the cursor step in
     * candles.
     */
    private final float[] movement = new float[1];
    // variables for data synchronization
    /** Synchronized object */
    private byte[] lock = new byte[0];
    public float viewPinchStartDist ;
    public final PointF viewFirstTouchPt = new PointF(0.f, 0.f); // first touch point in touch event
    public final PointF viewSecondTouchPt = new PointF(0.f, 0.f); // second touch point in touch event
    public final PointF viewVPTouchPt = new PointF(0.f, 0.f); // viewPort touch point in touch event
    public final RectF viewHighPriceRect = new RectF(0.f, 0.f, 0.f, 0.f);  // highest price rect
    public final RectF viewLowPriceRect = new RectF(0.f, 0.f, 0.f, 0.f);  // lowest price rect
    public final RectF viewLastPriceRect = new RectF(0.f, 0.f, 0.f, 0.f); // last price data rect
    public final RectF viewHideQuoteIconRect = new RectF(0.f, 0.f, 0.f, 0.f); // hide quote icon
    /*
     * Defines ID and category of charts/indicators to display in the main chart
     */
    public final ArrayList<STCChartType> viewPriceChartList = new ArrayList<STCChartType>(10);
    public final ArrayList<STCIndicatorType> viewPriceIndicatorList = new ArrayList<STCIndicatorType>(10);
    /**
     * Volatile makes each write visible to other threads at once, but a read-modify-write such as
     * an increment is still not atomic.
     *
     * These fields are volatile so a change made on another thread is seen by the next draw.
     */
    public volatile boolean viewViewPriceOn ; // indicates whether Viewprice is on
    /**
     * Volatile so a write from one thread is seen by reads on another.
     */
    public volatile boolean viewScrollChartOn ; // whether the chart is scrolled
    /**
     * Short indices cap at 32767, the same limit as viewNumData.
     *
     * drawVolume overwrites this with the start index it actually used.
     */
    public volatile short viewScrollChartStartIx ; // scrolled chart start index
    /**
     * Index into the daily bars of the candle under the price cursor. Moving right keeps it below
     * min(viewScrollChartStartIx + viewNumTimeSlots, viewNumData); moving left stops at 0.
     *
     * A negative value makes the next draw derive the crosshair column from viewVPTouchPt.x.
     */
    public volatile short viewVPCurrentIx ; // Current Index for View Price
    public short viewHighPriceIx ;
    public short viewLowPriceIx ;
    public double viewOLPrevClose ;
    /*
     * Defines ID and category of charts/indicators to display in the indicator viewport
     */
    public final ArrayList<STCIndicatorType> viewIndicatorList = new ArrayList<STCIndicatorType>(10);
    public boolean viewShowAllBrokerNames ;
    public boolean viewPricesOnChartDimmed ;
    public boolean viewShowPercOnOLChart ;
    public boolean viewUseHiLoOnOLChart ;
    public boolean viewShowHiLoPrices ;
    public boolean viewIsHSI ; /* 是否是恒生指数 */
    public boolean viewHasTurnover ; /* 是否有成交额 */
    public boolean viewHasShares ; /* 是否有成交量 */
    public boolean viewHKDelay ; // tele-text only
    public boolean viewUSStock ;
    public boolean enableViewPriceOn ;
    public boolean viewVPQuoteOnChart ;
    public boolean viewIsPad ;
    public boolean viewSimp ;
    // chart area
    /**
     * final fixes only the reference. The rect is updated in place, so anyone holding it sees the
     * new coordinates.
     *
     * Final and updated in place, so holders of this reference see new boundaries.
     */
    public final RectF viewBoundaries = new RectF(0, 0, 0, 0);
    // frame
    public final RectF mFrameRect = new RectF(0, 0, 0, 0); // rect of this view
    public boolean viewFrameVisible;
    /**
     * 10 is only an initial capacity, here and in the chart and indicator lists below; the lists
     * grow past it.
     *
     * 所有P1Floors
     */
    public final ArrayList<STCFloors> viewFloors = new ArrayList<STCFloors>(10); // STCFloors Array
    // Resolves pending taps into single or double tap actions
    /**
     * Timer tasks run on the Timer's own background thread, not the UI thread, and Android views
     * may only be changed on the UI thread.
     */
    public final Handler handler = new Handler() {
        // A Handler built without a Looper is bound to the Looper of the thread that constructs
        // the view, so tap resolution runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            // Only kMSGTAPHANDLE is handled; any other message goes straight to the base handler.
            switch (msg.what) {
                case kMSGTAPHANDLE: {
                    long clickDelay = System.currentTimeMillis();

                    // The flag is volatile, so a change made on another thread is seen on the next
                    // message.
                    if (viewViewPriceOn) {
                        // taps are discarded while Viewprice is on
                        if (0 < click) {
                            // Clearing both fields drops taps made while Viewprice is on, so they
                            // cannot fire after it is turned off.
                            click = 0;
                            startTime = 0;
                        }
                    } else {
                        // Acts only once more than clickInterval ms have passed since startTime.
                        // With startTime 1000, a message at 1401 resolves the taps, while one at
                        // 1400 leaves click and startTime as they are, so a later message has
                        // to resolve them. A startTime of 0 means no tap is pending. Math.abs also
                        // counts a clock set back by more than the interval as elapsed.
                        if ((0 != startTime) && (Math.abs(clickDelay - startTime) > clickInterval)) {
                            //an action is triggered only after the click interval is exceeded
                            switch (click) {
                                case 1: // single click
                                    handleSingleTap();
                                    break;
                                case 2: // double click
                                    handleDoubleTap();
                                    break;
                                // Three or more taps in one window match no action but are still
                                // cleared below.
                                default:
                                    break;
                            }
                            click = 0;
                            startTime = 0;
                        }
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
    public TimerTask task = null;
    public Timer timer = null;
    public STCGridType viewGridType; // viewGridType
    /**
     * 0 until the user first zooms. Touch zoom then keeps it between kSTCCANDLEMINWIDTH + 1 and
     * kSTCMAXHZGAP (8 to 35 with the current values), changing it by 1 per event.
     */
    public float viewUserSetHzGap; // 0 => default, otherwise user set
    public STCScaleType viewScaleType;
    public STCScaleDisplayType viewScaleDisplayType;
    public boolean viewShowTeleText;
    public STCQuotePos viewQuotePos;
    public boolean viewShowStatus;
    public boolean viewShowIndicatorTabs;
    /**
     * Read by isHKNormalStock and must be set before that check runs.
     */
    public STCStockType viewStockType; /* 股票的类型 */
    public boolean viewShowStockCode;
    public boolean viewShowScaleX;
    public boolean viewShowScaleY;
    public int viewTTColorAskQ;
    public int viewTTColorBidQ;
    private SharePreferenceUtil mSharePreferenceUtil ;

    // data
    private String viewStockCode = ""; // eg.: SH-600000
    public String viewPrevStockCode = ""; // previous stock code
    public String viewStockDesc = "";
    public String viewShowInfo = "";
    // ItemOLs
    private final ItemOL viewOLData = new ItemOL(); // intraday stock data
    private final ItemDaily viewDailyData = new ItemDaily(); // daily stock data
    private final ItemReport viewQuoteData = new ItemReport();

    private final Paint paint = new Paint();
    /**
     * Short, so the number of data items cannot go above 32767.
     */
    public short viewNumData;
    /**
     * Number of candle slots visible at once; scroll and cursor limits add it to
     * viewScrollChartStartIx.
     */
    public short viewNumTimeSlots; // shown number of time slots
    /**
     * A byte holds -128 to 127, which is more than any decimal precision needs.
     */
    public byte viewStockPrecision;
    public STCChartType viewChartType; // viewChartType
    public STCIndicatorType viewPriceIndicatorType; // viewPriceIndicatorType
    public STCIndicatorType viewIndicatorType;
    public UIFont viewMainFont; // main font
    public float topHeight;
    /**
     * A period of 0 turns off scrolling, swipe zoom, pinching and the bar quote from the price
     * cursor, and picks the OL layout for a bottom quote.
     */
    public int viewPeriod; // 0 for intraday OL
    public int viewPrevPeriod;
    // attributes
    /*
     * Defines colors of the view
     */
    /** 顏色功能類別 */
    public final STCChartColor viewChartColor = new STCChartColor();     // chart color information
    /*
     * Defines overlaid line chart setting
     */
    public final STCChartOLAttr viewChartOLAttr = new STCChartOLAttr();
    /*
     * Defines bar chart setting
     */
    public final STCChartBarAttr viewChartBarAttr = new STCChartBarAttr();
    /*
     * Defines Candlestick chart setting
     */
    public final STCChartCandleAttr viewChartCandleAttr = new STCChartCandleAttr(); /* 蜡烛线属性 */
    /*
     * Defines volume indicator setting
     */
    public final STCIndVolAttr viewIndVolAttr = new STCIndVolAttr(); // volume indicator attributes
    /*
     * Defines SMA indicator setting
     */
    public final STCIndSMAAttr viewIndSMAAttr = new STCIndSMAAttr();
    /*
     * Defines EMA indicator setting
     */
    public final STCIndEMAAttr viewIndEMAAttr = new STCIndEMAAttr();
    /*
     * Defines RSI indicator setting
     */
    public final STCIndRSIAttr viewIndRSIAttr = new STCIndRSIAttr(); // Rsi Indicator Tool Attributes
    /*
     * Defines MACD indicator setting
     */
    public final STCIndMACDAttr viewIndMACDAttr = new STCIndMACDAttr();
    /*
     * Defines KDJ indicator setting
     */
    public final STCIndKDJAttr viewIndKDJAttr = new STCIndKDJAttr();
    /*
     * Defines TeleText data
     */
    public final STCTeleTextAttr viewTeleTextAttr = new STCTeleTextAttr();

    /*
     * Chart Category (Online)
     */
    public final int kSTCPeriodOnline = 0;
    /*
     * Chart Category (Daily, Weekly, Monthly)
     */
    public final int kSTCPeriodWeeklyOnline = 11;
    public final int kSTCPeriodDaily = 66;
    public final int kSTCPeriodWeekly = 77;
    public final int kSTCPeriodMonthly = 88;
    /*
     * Floating Point Related Definitions
     */
    public final float kSTCROUNDERR = 0.00001f;
    /*
     * Market Code
     */
    public final String kSTCMKTCODEHK = "HK";
    public final String kSTCMKTCODESZ = "SZ"; // SZSE
    public final String kSTCMKTCODESH = "SH"; // SSE
    public final String kSTCMKTCODEUS = "US";
    public final double kSTCMAXVALUE = Double.MAX_VALUE;
    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one, so this bound
     * sits just above zero.
     */
    public final double kSTCMINVALUE = Double.MIN_VALUE;
    public final float kSTCMINRANGE = 0.0001f;  // minimum range of y-axis
    public final int kSTCOLNUMINTVS = 4; //当前分时图中数据的个数！
    // Misc Definitions
    public final int kSTCCHARTXOFFSET = 3;         // (pixels) between chart region and view frame
    public final int kSTCSHOWINFOOFFSETX = 10;        // x-offset for show info
    public final int kSTCSTATUSOFFSETY = 3;         // y-offset for data sync status
    public final int kSTCARROWOFFSETY = 5;         // y-offset for headline
    public final int kSTCUSSTOCKTRADETIMEIX = 4;         // [ix] trading hours for US stocks
    public final int kSTCMINYSUBSCALELEN = 15;        // minimum subscale length
    public final int kSTCMINYSUBSCALELEN2 = 30;        // minimum subscale length
    public final float kSTCINDICATORTABMINWIDTHRATIO = 2.0f;       // horizontal spacing in indicator tab ctrl
    public final float kSTCALPHAWHENDIMMED = 0.3f;          // alpha value when the button is dimmed
    // us stock trade time
    public final int kSTCUSSTOCKTRADETIMEPREST = 80000;      // begin before market trading
    /**
     * Trade times are HHMMSS integers: 80000 is 08:00:00, 93000 is 09:30:00 and 160000 is
     * 16:00:00. Pre-market end and regular start share 93000, so the comparison applied decides
     * which session owns that second.
     */
    public final int kSTCUSSTOCKTRADETIMEPREEND = 93000;      // end before market trading
    public final int kSTCUSSTOCKTRADETIMETRST = 93000;      // begin market trading
    public final int kSTCUSSTOCKTRADETIMETREND = 160000;     // end market trading
    public final int kSTCSCROLLMINNUMDATA = 5;          // minimum number of data scrolled at the same time
    public final int kSTCSCROLLMINMOVE = 20;         // minimum X move needed to scroll
    public final int kSTCSCROLLMAXMOVE = 30;         // maximum X move to trigger scrolling
    public final int kSTCMOVESTEP = 10; // screen pixels per move
    // Chart View Setting Related
    private int M_COLOR_GREEN = Color.parseColor("#24a63c");
    public STCFloorType viewFloorType;

    public SMXTradeChartView(Context context, AttributeSet ats) {
        // Layout inflation uses this two-argument form. Both constructors call initialize only
        // after super, so the View base is fully built first.
        super(context, ats);

        initialize(context);
    }

    public SMXTradeChartView(Context context) {
        super(context);

        initialize(context);
    }

	// Lays out the chart floors (status, scales, chart and quote areas) and draws the frame, the hide-quote icon and the US market status.
	protected void drawFloors(Canvas canvas) {

		StringBuffer dispStr = new StringBuffer(20);
		PointF fontSize;
		RectF strRect;
		float tempWidth, tempHeight;
		STCFloors mainFloor, subFloor, quoteFloor;
		UIFont iconFont;
		float statusHeight, defaultStatusHeight, quoteRightFloorHeight, quoteRightFloorWidth, quoteBottomFloorHeight, mainFloorHeight, yScaleWidth;
		// The toggle icon font is 1.4 times the main font size, rounded down.
		iconFont = new UIFont(null, (int) Math.floor(1.4 * this.viewMainFont.fontSize));

		fontSize = getStringSize(viewMainFont.fontSize, "\u6046");
		strRect = new RectF(0, 0, 0, 0);
		// The status row is 1.5 font heights tall unless topHeight overrides it.
		statusHeight = fontSize.y * 1.5f;
		// the indicator floor keeps the font-based status height even when topHeight is set
		defaultStatusHeight = statusHeight;
		// The width of this sample label sets the y-scale column width and the thresholds below.
		yScaleWidth = getStringSize(viewMainFont.fontSize, "88999.99\u842c").x;

		// topHeight replaces the font-based status height only when it exceeds about 0.0001; zero
		// or negative means "use the font size".
		if ((SMXTradeChartView.isZero(topHeight - 0.0001f) || topHeight - 0.0001f <= 0)) {

		} else {
			statusHeight = topHeight;
		}

		// Floors are rebuilt on every call; clearing first keeps layouts from earlier sizes or
		// settings out of the list.
		viewFloors.clear();

		// In teletext mode no floors are laid out and nothing is drawn here.
		if (viewShowTeleText == false) {

			mainFloor = new STCFloors();
			subFloor = new STCFloors();
			quoteFloor = new STCFloors();

			mainFloor.xScaleBounds = new RectF(0, 0, 0, 0);
			mainFloor.yScaleLeftBounds = new RectF(0, 0, 0, 0);

			// Two equal floors and three floors add no floor, leaving viewFloors empty and the frame
			// as the only thing drawn.
			switch (viewFloorType) {
			case kSTCFloorSingle:

				mainFloor.floorBounds = viewBoundaries;
				if (viewShowStatus) {
					mainFloor.statusBounds = new RectF(mainFloor.floorBounds.left, mainFloor.floorBounds.top, mainFloor.floorBounds.left + mainFloor.floorBounds.width(), mainFloor.floorBounds.top + statusHeight);
					mainFloor.statusLastX = mainFloor.statusBounds.left + SMXTradeChartView.kSTCSTATUSOFFSETX;
					// Two status lines are used only when 3 px padding plus two font heights fit.
					// With a font height of 12 the default row is 18 px, below the 27 px needed,
					// so it shows one line unless topHeight is at least 27.
					if (3 + fontSize.y * 2 <= statusHeight) {
						mainFloor.numStatusLine = 2;
						mainFloor.statusOffsetY = 3 + fontSize.y;
					} else {
						mainFloor.numStatusLine = 1;
						mainFloor.statusOffsetY = 3;
					}

					mainFloor.statusLastY = mainFloor.statusBounds.top + mainFloor.statusOffsetY;

					mainFloor.showStatus = true;
					mainFloor.showStockCode = true;

				} else {
					mainFloor.statusBounds = new RectF(mainFloor.floorBounds.left, mainFloor.floorBounds.top, mainFloor.floorBounds.left, mainFloor.floorBounds.top);
					mainFloor.numStatusLine = 0;
					mainFloor.statusOffsetY = 0;
					mainFloor.statusLastY = 0;
					mainFloor.statusLastX = 0;
					mainFloor.showStatus = false;
					mainFloor.showStockCode = false;
				}

				switch (viewScaleDisplayType) {
				// Scales on the right or on both sides skip scale layout entirely. xScaleBounds and
				// yScaleLeftBounds keep the zero rects set above.
				case kSTCScaleDisplayOnRight:

				case kSTCScaleDisplayOnBoth:
					break;
				default:
					mainFloor.yScaleRightBounds = new RectF(0, 0, 0, 0);
					if (viewShowScaleY == true) {
						// A y-scale label wider than 40% of the floor drops the scale column to
						// width 0. Below half the floor width it shows fewer figures; above half
						// it shows none. Example: on a 200 px floor, a 90 px label gives fewer
						// figures. Percentages on the chart are allowed only below a quarter of
						// the width.
						if (yScaleWidth > mainFloor.floorBounds.width() / 2.5f) {
							if (yScaleWidth > mainFloor.floorBounds.width() / 2.0f) {
								viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNoFigures;
							} else {
								viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleLessFigures;
							}
							// With width 0, the chart and x scale start at the floor's left edge.
							yScaleWidth = 0.0f;
							viewShowPercOnOLChart = false;
						} else {
							viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures;

							if (yScaleWidth < mainFloor.floorBounds.width() / 4.0f) {
								viewShowPercOnOLChart = true;
							} else {
								viewShowPercOnOLChart = false;
							}
						}

						// The y-scale column runs from below the status row to the floor bottom,
						// minus one font height reserved for the x scale when it is shown.
						mainFloor.yScaleLeftBounds.set(mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.statusBounds.height(), mainFloor.floorBounds.left + yScaleWidth, mainFloor.statusBounds.top + mainFloor.floorBounds.height() - (viewShowScaleX ? fontSize.y : 0));

						if (viewSimp == true) {
							// In simplified mode the chart starts at the floor's left edge and
							// covers the y-scale column, so the scale labels sit over the chart.
							mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left, mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.yScaleLeftBounds.height());
						} else {

							mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.yScaleLeftBounds.height());
						}
					} else {
						viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNoFigures;
						viewShowPercOnOLChart = false;
						mainFloor.yScaleLeftBounds.set(mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.statusBounds.height(), mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.floorBounds.height() - (viewShowScaleX ? fontSize.y : 0));

						mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.floorBounds.height() - mainFloor.statusBounds.height() - (viewShowScaleX ? fontSize.y : 0));
					}

					if (viewSimp == true) {
						mainFloor.xScaleBounds.set(mainFloor.yScaleLeftBounds.left, mainFloor.chartBounds.top + mainFloor.chartBounds.height(), mainFloor.yScaleLeftBounds.left + mainFloor.chartBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height() + (viewShowScaleX ? fontSize.y : 0));
					} else {
						mainFloor.xScaleBounds.set(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height(), mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width() + mainFloor.chartBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height() + (viewShowScaleX ? fontSize.y : 0));
					}
					break;
				}

				mainFloor.showPriceChart = true;
				mainFloor.chartType = viewChartType;
				mainFloor.showIndicator = true;
				mainFloor.indicatorType = viewPriceIndicatorType;
				mainFloor.showQuote = false;
				mainFloor.showIndicatorTabs = false;

				viewFloors.add(mainFloor);

				break;
			case kSTCFloorTwoEqual:
			case kSTCFloorThree:
				break;
			default:

				quoteRightFloorWidth = 0;
				quoteRightFloorHeight = 0;
				quoteBottomFloorHeight = 0;

				// Height split. With the quote hidden, the indicator floor gets ceil(1/3) of the
				// height. With a bottom quote, three rows of (font height + 6) are reserved first
				// and the floor gets ceil(1/3) of the rest. Otherwise it gets ceil(40%). Example:
				// height 600 and font height 12 give a 54 px quote strip and ceil(546/3) = 182 for
				// the floor.
				if (viewHideQuote) {
					quoteBottomFloorHeight = 0;
					mainFloorHeight = (float) Math.ceil(viewBoundaries.height() / 3.f);
				} else if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosBottom) == true) {

					quoteBottomFloorHeight = 3 * (fontSize.y + 6);

					mainFloorHeight = (float) Math.ceil((viewBoundaries.height() - quoteBottomFloorHeight) / 3.f);
				} else {
					quoteBottomFloorHeight = 0;
					mainFloorHeight = (float) Math.ceil(viewBoundaries.height() / 2.5f);

					if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosRight) == true) {

						quoteRightFloorHeight = viewBoundaries.height();
						// The right quote column spans the full view height and is eight
						// sample-glyph widths wide; both the price and indicator floors shrink by
						// this width.
						quoteRightFloorWidth = 8 * fontSize.x;
					}
				}

				mainFloor.floorBounds = new RectF(viewBoundaries.left, viewBoundaries.top + viewBoundaries.height() - mainFloorHeight - quoteBottomFloorHeight, viewBoundaries.left + viewBoundaries.width() - quoteRightFloorWidth, viewBoundaries.top + viewBoundaries.height() - quoteBottomFloorHeight);
				if (viewShowStatus) {
					// This floor always uses the font-based status height, so a larger topHeight
					// enlarges only the price floor's status row.
					mainFloor.statusBounds = new RectF(mainFloor.floorBounds.left, mainFloor.floorBounds.top, mainFloor.floorBounds.left + mainFloor.floorBounds.width(), mainFloor.floorBounds.top + defaultStatusHeight);
					mainFloor.statusLastX = mainFloor.statusBounds.left + SMXTradeChartView.kSTCSTATUSOFFSETX;
					if (3 + fontSize.y * 2 <= defaultStatusHeight) {
						mainFloor.numStatusLine = 2;
						mainFloor.statusOffsetY = 3 + fontSize.y;
					} else {
						mainFloor.numStatusLine = 1;
						mainFloor.statusOffsetY = 3;
					}

					mainFloor.statusLastY = mainFloor.statusBounds.top + mainFloor.statusOffsetY;

					mainFloor.showStatus = true;

				} else {
					mainFloor.statusBounds = new RectF(mainFloor.floorBounds.left, mainFloor.floorBounds.top, mainFloor.floorBounds.left, mainFloor.floorBounds.top);
					mainFloor.numStatusLine = 0;
					mainFloor.statusOffsetY = 0;
					mainFloor.statusLastY = 0;
					mainFloor.statusLastX = 0;
					mainFloor.showStatus = false;
				}

				mainFloor.showStockCode = false;

				switch (viewScaleDisplayType) {
				case kSTCScaleDisplayOnRight:

				case kSTCScaleDisplayOnBoth:
					break;
				default:
					mainFloor.yScaleRightBounds = new RectF(0, 0, 0, 0);
					if (viewShowScaleY == true) {
						// The indicator floor tolerates a narrower label than the price floor: the
						// cut-off is one third of the width rather than 40%.
						if (yScaleWidth > mainFloor.floorBounds.width() / 3.0f) {
							if (yScaleWidth > mainFloor.floorBounds.width() / 2.0f) {
								viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNoFigures;
							} else {
								viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleLessFigures;
							}
							yScaleWidth = 0.0f;
							viewShowPercOnOLChart = false;
						} else {
							viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures;

							if (yScaleWidth < mainFloor.floorBounds.width() / 4.0f) {
								viewShowPercOnOLChart = true;
							} else {
								viewShowPercOnOLChart = false;
							}
						}

						mainFloor.yScaleLeftBounds.set(mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.statusBounds.height(), mainFloor.floorBounds.left + yScaleWidth, mainFloor.statusBounds.top + mainFloor.floorBounds.height() - (viewShowScaleX ? fontSize.y : 0));

						if (viewSimp == true) {
							mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left, mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.yScaleLeftBounds.height());
						} else {

							mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.yScaleLeftBounds.height());
						}
					} else {
						viewLeftScaleFiguresType = STCLeftScaleFiguresType.kSTCLeftScaleNoFigures;
						viewShowPercOnOLChart = false;
						mainFloor.yScaleLeftBounds.set(mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.statusBounds.height(), mainFloor.floorBounds.left, mainFloor.statusBounds.top + mainFloor.floorBounds.height() - (viewShowScaleX ? fontSize.y : 0));

						mainFloor.chartBounds = new RectF(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.yScaleLeftBounds.top, mainFloor.yScaleLeftBounds.left + mainFloor.floorBounds.width() - mainFloor.yScaleRightBounds.width(), mainFloor.yScaleLeftBounds.top + mainFloor.floorBounds.height() - mainFloor.statusBounds.height() - (viewShowScaleX ? fontSize.y : 0));
					}

					if (viewSimp == true) {
						mainFloor.xScaleBounds.set(mainFloor.yScaleLeftBounds.left, mainFloor.chartBounds.top + mainFloor.chartBounds.height(), mainFloor.yScaleLeftBounds.left + mainFloor.chartBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height() + (viewShowScaleX ? fontSize.y : 0));
					} else {
						mainFloor.xScaleBounds.set(mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height(), mainFloor.yScaleLeftBounds.left + mainFloor.yScaleLeftBounds.width() + mainFloor.chartBounds.width(), mainFloor.chartBounds.top + mainFloor.chartBounds.height() + (viewShowScaleX ? fontSize.y : 0));
					}
					break;
				}

				mainFloor.showPriceChart = false;
				mainFloor.showIndicator = true;
				mainFloor.indicatorType = viewIndicatorType;
				mainFloor.showQuote = false;
				// Indicator tabs need the status row to draw into, so they are off whenever the
				// status row is off.
				mainFloor.showIndicatorTabs = viewShowIndicatorTabs && mainFloor.showStatus;

				viewFloors.add(mainFloor);

				subFloor.floorBounds = new RectF(viewBoundaries.left, viewBoundaries.top, viewBoundaries.left + viewBoundaries.width() - quoteRightFloorWidth, viewBoundaries.top + viewBoundaries.height() - mainFloor.floorBounds.height() - quoteBottomFloorHeight);
				if (viewShowStatus) {
					// With the quote on the right, the status row stops kSTCICONWIDTH short so it
					// does not run under the toggle icon drawn at the floor's right edge.
					subFloor.statusBounds = new RectF(subFloor.floorBounds.left, subFloor.floorBounds.top, subFloor.floorBounds.left + subFloor.floorBounds.width() - (viewQuotePos.equals(STCQuotePos.kSTCQuotePosRight) ? (float) SMXTradeChartView.kSTCICONWIDTH : 0), subFloor.floorBounds.top + statusHeight);
					subFloor.statusLastX = subFloor.statusBounds.left + SMXTradeChartView.kSTCSTATUSOFFSETX;
					if (3 + fontSize.y * 2 <= statusHeight) {
						subFloor.numStatusLine = 2;
						subFloor.statusOffsetY = 3 + fontSize.y;
					} else {
						subFloor.numStatusLine = 1;
						subFloor.statusOffsetY = 3;
					}

					subFloor.statusLastY = subFloor.statusBounds.top + subFloor.statusOffsetY;

					subFloor.showStatus = true;
					subFloor.showStockCode = true;

				} else {
					subFloor.statusBounds = new RectF(subFloor.floorBounds.left, subFloor.floorBounds.top, subFloor.floorBounds.left, subFloor.floorBounds.top);
					subFloor.numStatusLine = 0;
					subFloor.statusOffsetY = 0;
					subFloor.statusLastY = 0;
					subFloor.statusLastX = 0;
					subFloor.showStatus = false;
					subFloor.showStockCode = false;
				}

				switch (viewScaleDisplayType) {
				case kSTCScaleDisplayOnRight:

				case kSTCScaleDisplayOnBoth:
					break;
				default:
					subFloor.yScaleRightBounds = new RectF(0, 0, 0, 0);

					subFloor.xScaleBounds = new RectF(0, 0, 0, 0);
					if (viewShowScaleY == true) {
						// The price floor has no x scale, so its y-scale column reaches the floor
						// bottom.
						subFloor.yScaleLeftBounds = new RectF(subFloor.floorBounds.left, subFloor.statusBounds.top + subFloor.statusBounds.height(), subFloor.floorBounds.left + yScaleWidth, subFloor.statusBounds.top + subFloor.floorBounds.height());

						if (viewSimp == true) {
							subFloor.chartBounds = new RectF(subFloor.yScaleLeftBounds.left, subFloor.yScaleLeftBounds.top, subFloor.yScaleLeftBounds.left + subFloor.floorBounds.width() - subFloor.yScaleRightBounds.width(), subFloor.yScaleLeftBounds.top + subFloor.yScaleLeftBounds.height());
						} else {
							subFloor.chartBounds = new RectF(subFloor.yScaleLeftBounds.left + subFloor.yScaleLeftBounds.width(), subFloor.yScaleLeftBounds.top, subFloor.yScaleLeftBounds.left + subFloor.floorBounds.width() - subFloor.yScaleRightBounds.width(), subFloor.yScaleLeftBounds.top + subFloor.yScaleLeftBounds.height());
						}

					} else {
						subFloor.yScaleLeftBounds = new RectF(subFloor.floorBounds.left, subFloor.statusBounds.top + subFloor.statusBounds.height(), subFloor.floorBounds.left, subFloor.statusBounds.top + subFloor.floorBounds.height());
						subFloor.chartBounds = new RectF(subFloor.yScaleLeftBounds.left + subFloor.yScaleLeftBounds.width(), subFloor.yScaleLeftBounds.top, subFloor.floorBounds.width() - subFloor.yScaleLeftBounds.width() - subFloor.yScaleRightBounds.width(), subFloor.floorBounds.height() - subFloor.statusBounds.height());
					}
					break;
				}

				subFloor.showPriceChart = true;
				subFloor.chartType = viewChartType;
				subFloor.showIndicator = true;
				subFloor.indicatorType = viewPriceIndicatorType;
				subFloor.showQuote = false;
				subFloor.showIndicatorTabs = false;

				viewFloors.add(subFloor);

				if (viewHideQuote == false) {
					if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosBottom) == true) {
						quoteFloor.floorBounds = new RectF(viewBoundaries.left, mainFloor.floorBounds.top + mainFloor.floorBounds.height(), viewBoundaries.left + viewBoundaries.width(), mainFloor.floorBounds.top + mainFloor.floorBounds.height() + quoteBottomFloorHeight);
						quoteFloor.statusBounds = new RectF(0, 0, 0, 0);
						quoteFloor.yScaleRightBounds = new RectF(0, 0, 0, 0);
						quoteFloor.xScaleBounds = new RectF(0, 0, 0, 0);
						quoteFloor.yScaleLeftBounds = new RectF(0, 0, 0, 0);
						quoteFloor.chartBounds = new RectF(0, 0, 0, 0);
						quoteFloor.chartBounds = new RectF(0, 0, 0, 0);
						quoteFloor.showIndicatorTabs = false;
						quoteFloor.showIndicator = false;
						quoteFloor.showPriceChart = false;
						quoteFloor.showQuote = true;
						quoteFloor.showStatus = false;
						viewFloors.add(quoteFloor);
					} else if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosRight) == true) {
						// The right quote column starts at the main floor's right edge and runs
						// from the top of the price floor for the full view height.
						quoteFloor.floorBounds = new RectF(mainFloor.floorBounds.left + mainFloor.floorBounds.width(), subFloor.floorBounds.top, mainFloor.floorBounds.left + mainFloor.floorBounds.width() + quoteRightFloorWidth, subFloor.floorBounds.top + quoteRightFloorHeight);
						quoteFloor.statusBounds = new RectF(0, 0, 0, 0);
						quoteFloor.yScaleRightBounds = new RectF(0, 0, 0, 0);
						quoteFloor.xScaleBounds = new RectF(0, 0, 0, 0);
						quoteFloor.yScaleLeftBounds = new RectF(0, 0, 0, 0);
						quoteFloor.chartBounds = new RectF(0, 0, 0, 0);
						quoteFloor.chartBounds = new RectF(0, 0, 0, 0);
						quoteFloor.showIndicatorTabs = false;
						quoteFloor.showIndicator = false;
						quoteFloor.showPriceChart = false;
						quoteFloor.showQuote = true;
						quoteFloor.showStatus = false;
						viewFloors.add(quoteFloor);
					}
				}

				// The toggle icon is drawn whether or not the quote is hidden, so the same icon
				// can bring it back. Only the quote position decides where the icon goes.
				if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosBottom) == true) {
					fontSize = getStringSize(iconFont.fontSize, "↕");
					strRect.left = mainFloor.floorBounds.left + 1;
					strRect.top = mainFloor.floorBounds.bottom - fontSize.y;
					strRect.right = mainFloor.floorBounds.left + 1 + fontSize.x;
					strRect.bottom = mainFloor.floorBounds.bottom;

					strRect.set(mainFloor.floorBounds.left + 1, mainFloor.floorBounds.bottom - fontSize.y, mainFloor.floorBounds.left + 1 + fontSize.x, mainFloor.floorBounds.bottom);

					paint.setStyle(Paint.Style.FILL);
					// The icon is a 60% opaque foreground box with the glyph in the background
					// colour.
					paint.setColor(SMXTradeChartView.colorWithAlphaComponent(viewChartColor.foreGround, 0.6f));

					canvas.drawRect(strRect, paint);

					paint.setColor(viewChartColor.backGround);
					paint.setTextSize(iconFont.fontSize);
					paint.setTextAlign(Paint.Align.CENTER);

					canvas.drawText("↕", strRect.centerX(), SMXTradeChartView.getBaseline(paint, strRect), paint);

					// The tap area for the toggle is three icon widths wide and three icon heights
					// tall. It starts one icon height above the drawn icon, so it reaches one
					// height below the floor bottom. With a 20x20 icon at (1,180)-(21,200), the
					// tap area is (1,160)-(61,220).
					tempWidth = strRect.width();
					tempHeight = strRect.height();
					strRect.top -= tempHeight;
					strRect.right = strRect.left + 3 * tempWidth;
					strRect.bottom = strRect.top + 3 * tempHeight;

					viewHideQuoteIconRect.set(strRect);
				} else if (viewQuotePos.equals(STCQuotePos.kSTCQuotePosRight) == true) {
					fontSize = getStringSize(iconFont.fontSize, "↔");
					strRect.set(subFloor.floorBounds.right - fontSize.x, subFloor.statusBounds.top + 1, subFloor.floorBounds.right, subFloor.statusBounds.top + 1 + fontSize.y);

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(SMXTradeChartView.colorWithAlphaComponent(viewChartColor.foreGround, 0.6f));

					canvas.drawRect(strRect, paint);

					paint.setColor(viewChartColor.backGround);
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setTextSize(iconFont.fontSize);

					canvas.drawText("↔", strRect.centerX(), SMXTradeChartView.getBaseline(paint, strRect), paint);

					// The tap area is three icon sizes on each side, with the drawn icon in its
					// middle cell. An icon at (180,50)-(200,70) gives (160,30)-(220,90).
					strRect.left -= strRect.width();
					strRect.top -= strRect.height();
					strRect.right = strRect.left + fontSize.x * 3;
					strRect.bottom = strRect.top + fontSize.y * 3;

					viewHideQuoteIconRect.set(strRect);
				} else {
					// With no quote position, no toggle area is kept, so an earlier tap rectangle
					// cannot stay active.
					viewHideQuoteIconRect.setEmpty();
				}

				break;
			}

			paint.setStyle(Paint.Style.STROKE);

			// In simplified mode the frame uses the grid colour at 40% opacity.
			paint.setColor(viewSimp ? SMXTradeChartView.colorWithAlphaComponent(viewChartColor.hGrid, 0.4f) : viewChartColor.hGrid);

			paint.setStrokeWidth(1);

			if (viewFrameVisible) {
				canvas.drawRect(viewBoundaries, paint);
			}

			// Only quote floors get a border, and only while a quote is visible.
			if (viewHideQuote == false && viewQuotePos.equals(STCQuotePos.kSTCQuotePosNone) == false) {
				for (short j = 0; j < viewFloors.size(); j++) {
					STCFloors tempFloor;

					tempFloor = viewFloors.get(j);
					if (tempFloor.showQuote) {
						canvas.drawRect(tempFloor.floorBounds, paint);
					}
				}
			}

			// The US market label is drawn only for a positive buyVolume[4] and only when the main
			// floor has a non-empty x-scale row and y-scale column, because the label sits in
			// their corner: its right edge is 2 px left of the x-scale row and its top is 1 px
			// below that row's top. When no main floor is laid out, or the scale display type
			// skips layout, both stay zero rects and the label is skipped.
			if (viewUSStock && isZero(viewQuoteData.buyVolume[4]) == false && viewQuoteData.buyVolume[4] > 0 && isZero(mainFloor.xScaleBounds.height()) == false && mainFloor.xScaleBounds.height() > 0 && isZero(mainFloor.yScaleLeftBounds.width()) == false && mainFloor.yScaleLeftBounds.width() > 0) {
				STCTitleType usTitleType;

				// Half-open ranges: [80000, 93000) gives pre-open, [93000, 160000) gives trading,
				// and every other positive value gives closed.
				if (viewQuoteData.buyVolume[4] >= 80000 && viewQuoteData.buyVolume[4] < 93000) {
					usTitleType = STCTitleType.kSTCTitleUSStatusPreopen;
				} else if (viewQuoteData.buyVolume[4] >= 93000 && viewQuoteData.buyVolume[4] < 160000) {
					usTitleType = STCTitleType.kSTCTitleUSStatusTrade;
				} else {
					usTitleType = STCTitleType.kSTCTitleUSStatusClose;
				}

				dispStr.delete(0, dispStr.length());
				dispStr.append(selectTitleStr(usTitleType));

				fontSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
				strRect.set(mainFloor.xScaleBounds.left - fontSize.x - 2, mainFloor.xScaleBounds.top + 1, mainFloor.xScaleBounds.left - 2, mainFloor.xScaleBounds.top + 1 + fontSize.y);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.stockCode);
				paint.setTextSize(viewMainFont.fontSize);
				paint.setTextAlign(Paint.Align.CENTER);

				canvas.drawText(dispStr.toString(), strRect.centerX(), SMXTradeChartView.getBaseline(paint, strRect), paint);
			}
		}
	}

	/**
	 * The returned object stays the same instance for the life of the view. setData refreshes its
	 * content in place instead of replacing it.
	 */
	public final ItemOL getViewOLData() {
		return viewOLData;
	}

	/**
	 * A null value leaves the current data unchanged. Otherwise the content goes into the held
	 * object through copy().
	 */
	private void setViewOLData(ItemOL value) {
		if (value != null) {
			viewOLData.copy(value);
		}
	}

	public final ItemDaily getViewDailyData() {
		return viewDailyData;
	}

	private void setViewDailyData(ItemDaily value) {
		if (value != null) {
			viewDailyData.copy(value);
		}
	}

	public final ItemReport getViewQuoteData() {
		return viewQuoteData;
	}

	private void setViewQuoteData(ItemReport value) {
		if (value != null) {
			viewQuoteData.copy(value);
		}
	}

	/**
	 * All three updates and the redraw request happen while holding lock. Any argument may be
	 * null, and that part keeps its old data.
	 */
	public void setData(ItemOL olData, ItemDaily dailyData, ItemReport quoteData) {
		synchronized (lock) {
			setViewOLData(olData);
			setViewDailyData(dailyData);
			setViewQuoteData(quoteData);

			redisplay();
		}
	}

	public String getViewShowInfo() {
		return viewShowInfo;
	}

	public void setViewShowInfo(String viewShowInfo) {
		this.viewShowInfo = viewShowInfo;
	}

	public void redisplay() {
		invalidate();
	}

	/**
	 * Order matters. change() needs mSharePreferenceUtil, and calcAutoFitParams must run before
	 * initWithFrame, which builds viewMainFont from kSTCMAINFONTSIZE.
	 */
	private void initialize(Context context) {
		mSharePreferenceUtil = new SharePreferenceUtil(context);
		change();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mDensity = dm.density;
		calcAutoFitParams(dm.widthPixels, dm.heightPixels);

		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setDither(true);

		// Before layout, getWidth() and getHeight() return 0.
		mFrameRect.set(0, 0, getWidth(), getHeight());

		// A separate RectF is passed, so initWithFrame gets its own object rather than mFrameRect
		// itself.
		initWithFrame(new RectF(mFrameRect.left, mFrameRect.top, mFrameRect.right, mFrameRect.bottom));

		viewLangType = STCLangType.kSTCLangChs;
		setDispStyle(STCDisplayStyle.kSTCDispStyleHK);
		viewIsPad = isPad(dm);
	}

	private void change() {
		// Theme 0 gives a white background with black foreground. Any other value swaps them.
		// These are static, so the change reaches every instance.
		if (0 == mSharePreferenceUtil.getCurrentTheme()) {
			BKGCOLOR = Color.WHITE;
			FGCOLOR = Color.BLACK;
		} else {
			BKGCOLOR = Color.BLACK;
			FGCOLOR = Color.WHITE;
		}

	}

	/**
	 * Matches the screen to the nearer of two reference aspect ratios, 0.75 ('N', short side 540)
	 * or 0.5625 ('M', short side 480), and scales sizes by short side / reference short side.
	 * Example: 1080x1920 gives ratio 0.5625, so 'M' with scale 2.25: font floor(31.5)=31, candle
	 * min width floor(15.6)=15, max gap floor(28.5)=28, icon floor(40.5)=40, status offset
	 * floor(4.25)=4.
	 */
	private static void calcAutoFitParams(int w, int h) {
		short i;
		final int SKIN_COUNT = 2;
		Point[] pScreenSize = new Point[SKIN_COUNT];
		float[] fScreenRatio = new float[SKIN_COUNT];
		float[] fTinyestDiff = new float[SKIN_COUNT];
		for (i = 0; i < SKIN_COUNT; i++) {
			pScreenSize[i] = new Point();
			fScreenRatio[i] = 0;
			fTinyestDiff[i] = 0;
		}
		pScreenSize[0].set(540, 960);
		pScreenSize[1].set(480, 854);
		fScreenRatio[0] = 3.0f / 4.0f;// @3/4=0.75
		fScreenRatio[1] = 9.0f / 16.0f;// @9/16=0.5625
		int iLongSide;
		float fRatio = 0;
		if (w > h) {
			iLongSide = w;
			fRatio = 1.0f * h / iLongSide;
		} else {
			iLongSide = h;
			fRatio = 1.0f * w / iLongSide;
		}

		// Either check breaks with i at the matched index; with no match the loop ends at
		// SKIN_COUNT and the default branch picks the nearer ratio.
		for (i = 0; i < fScreenRatio.length; i++) {
			if (isZero(fRatio - fScreenRatio[i]))
				break;
			if (Math.abs(fRatio - fScreenRatio[i]) < 0.001f) // eq
				break;
		}
		char chFlag = 0;
		switch (i) {
		case 0:
			chFlag = 'N'; // 75
			break;
		case 1:
			chFlag = 'M'; // 56
			break;

		default:
			for (i = 0; i < SKIN_COUNT; i++)
				fTinyestDiff[i] = fRatio - fScreenRatio[i];
			// Above 0.75 always gives 'N' and below 0.5625 always gives 'M'. Between them the
			// closer ratio wins, and an exact tie goes to 'N'.
			if (fTinyestDiff[0] > 0) {
				chFlag = 'N';
			} else {
				if (fTinyestDiff[1] < 0)
					chFlag = 'M';
				else if (fTinyestDiff[0] < 0 && fTinyestDiff[1] > 0) {
					if ((Math.abs(fTinyestDiff[0]) - fTinyestDiff[1]) > 0)
						chFlag = 'M';
					else
						chFlag = 'N';
				}
			}
			break;
		}

		float fScale = 0; // 理论分辨率的倍率, 以短边计算
		// If neither flag is set the sizes keep their previous values. This happens when both
		// sides are 0, because the ratio is then NaN and every comparison is false.
		if (chFlag == 'N') {
			if (w > h) {
				// pScreenSize[].x holds the short side of the reference size, so it is compared
				// against the short side here.
				fScale = 1.0f * h / pScreenSize[0].x;
			} else {
				fScale = 1.0f * w / pScreenSize[0].x;
			}

			kSTCMAINFONTSIZE = (int) Math.floor(13F * fScale);
			kSTCCANDLEMINWIDTH = (int) Math.floor(3 + 5.6D * fScale);
			kSTCMAXHZGAP = (int) Math.floor(15F + 7F * fScale);
			kSTCICONWIDTH = (int) Math.floor(15F * fScale);
			kSTCICONHEIGHT = (int) Math.floor(15 * fScale);
			kSTCSTATUSOFFSETX = (int) Math.floor(2F + fScale);
		} else if (chFlag == 'M') {
			if (w > h) {
				fScale = 1.0f * h / pScreenSize[1].x;
			} else {
				fScale = 1.0f * w / pScreenSize[1].x;
			}

			kSTCMAINFONTSIZE = (int) Math.floor(14F * fScale);
			kSTCCANDLEMINWIDTH = (int) Math.floor(3 + 5.6D * fScale);
			kSTCMAXHZGAP = (int) Math.floor(15F + 6F * fScale);
			kSTCICONWIDTH = (int) Math.floor(18F * fScale);
			kSTCICONHEIGHT = (int) Math.floor(18 * fScale);
			kSTCSTATUSOFFSETX = (int) Math.floor(2F + fScale);
		}
	}

	private void initTestData() {
		viewOLData.init();

		viewOLData.arrTradeSession.add(new TradeSession(93000, 160000));

		viewOLData.prvClose = 1992.37f;

		viewOLData.date = 20140822;
		viewOLData.time = 161956;

		viewDailyData.init();
		viewQuoteData.init();
	}

	/**
	 * Reads the static g_stc* defaults at this moment. Changing them later does not affect a view
	 * that is already set up.
	 */
	public void initWithFrame(RectF rect) {
		setFrameVisible(true);

		setStockCode(viewStockCode, viewStockDesc, viewPeriod, STCLangType.kSTCLangNone, true, rect,
				STCFloorType.kSTCFloorTwoUnequal);
		setShowSimpChart(false);
		setShowStockCode(true);

		viewMainFont = new UIFont(null, kSTCMAINFONTSIZE, Typeface.BOLD);
		viewScaleType = STCScaleType.kSTCScaleNormal;
		viewScaleDisplayType = STCScaleDisplayType.kSTCScaleDisplayOnLeft;

		// main view:
		viewChartType = g_stcChartType.equals(STCChartType.kSTCChartNone) ? STCChartType.kSTCChartCandleSigSARV
				: g_stcChartType; // viewChartType
		viewPriceIndicatorType = g_stcPriceIndicatorType; // viewPriceIndicatorType
		// A global of None falls back to the volume indicator.
		viewIndicatorType = g_stcIndicatorType.equals(STCIndicatorType.kSTCIndNone) ? STCIndicatorType.kSTCIndVol
				: g_stcIndicatorType;
		viewGridType = STCGridType.kSTCGridThinSolid;
		viewChartOLAttr.lineStyleClose = viewChartOLAttr.lineStyleAvg = STCLineStyle.kSTCLineSolid;
		viewChartOLAttr.shaded = true;
		viewChartOLAttr.lineWidthClose = 3;
		viewChartOLAttr.lineWidthAvg = 2;

		viewChartBarAttr.lineWidthHiLo = viewChartBarAttr.lineWidthOpen = viewChartBarAttr.lineWidthClose = 1;

		viewChartCandleAttr.lineWidthBodyDown = viewChartCandleAttr.lineWidthBodyUp = 1;

		// indicator:
		// volume&SMA:
		viewIndVolAttr.priceType = STCPriceType.kSTCPriceShares;
		viewIndVolAttr.displaySMA[0] = viewIndVolAttr.displaySMA[1] = viewIndVolAttr.displayAvg = true;
		viewIndVolAttr.useCurvesVol = false;
		viewIndVolAttr.useCurvesSMA[0] = viewIndVolAttr.useCurvesSMA[1] = true;
		viewIndVolAttr.lineStyleAvg = viewIndVolAttr.lineStyleVol = viewIndVolAttr.lineStylesSMA[0] = viewIndVolAttr.lineStylesSMA[1] = STCLineStyle.kSTCLineSolid;
		viewIndVolAttr.lineWidthVol = viewIndVolAttr.lineWidthAvg = viewIndVolAttr.lineWidthsSMA[0] = viewIndVolAttr.lineWidthsSMA[1] = 1;
		viewIndVolAttr.paramSMA[0] = 5;
		viewIndVolAttr.paramSMA[1] = 10;

		// SMA:
		viewIndSMAAttr.priceType = STCPriceType.kSTCPriceClose;
		// Only the first three SMA lines are shown, and only their periods are set here.
		viewIndSMAAttr.displaySMA[0] = viewIndSMAAttr.displaySMA[1] = viewIndSMAAttr.displaySMA[2] = true;
		viewIndSMAAttr.displaySMA[3] = viewIndSMAAttr.displaySMA[4] = false;
		for (short j = 0; j < 5; ++j) {
			viewIndSMAAttr.lineStylesSMA[j] = STCLineStyle.kSTCLineSolid;
			viewIndSMAAttr.lineWidthsSMA[j] = 1;
		}
		viewIndSMAAttr.paramSMA[0] = 5;
		viewIndSMAAttr.paramSMA[1] = 10;
		viewIndSMAAttr.paramSMA[2] = 20;

		// EMA:
		viewIndEMAAttr.priceType = STCPriceType.kSTCPriceClose;
		viewIndEMAAttr.displayEMA[0] = viewIndEMAAttr.displayEMA[1] = viewIndEMAAttr.displayEMA[2] = true;
		viewIndEMAAttr.displayEMA[3] = viewIndEMAAttr.displayEMA[4] = false;
		for (short j = 0; j < 5; ++j) {
			viewIndEMAAttr.lineStylesEMA[j] = STCLineStyle.kSTCLineSolid;
			viewIndEMAAttr.lineWidthsEMA[j] = 1;
		}
		viewIndEMAAttr.paramEMA[0] = 9;
		viewIndEMAAttr.paramEMA[1] = 14;
		viewIndEMAAttr.paramEMA[2] = 28;

		// RSI:
		viewIndRSIAttr.priceType = STCPriceType.kSTCPriceClose;
		viewIndRSIAttr.displayRSI[0] = viewIndRSIAttr.displayRSIEMA[0] = true;
		// The loop bound of 1 means only the first RSI and RSI-EMA line is styled.
		for (short j = 0; j < 1; ++j) {
			viewIndRSIAttr.lineStylesRSI[j] = viewIndRSIAttr.lineStylesRSIEMA[j] = STCLineStyle.kSTCLineSolid;
			viewIndRSIAttr.lineWidthsRSI[j] = viewIndRSIAttr.lineWidthsRSIEMA[j] = 1;
		}
		viewIndRSIAttr.paramRSI[0] = 9;
		viewIndRSIAttr.paramRSIEMA[0] = 9;

		// MACD:
		viewIndMACDAttr.priceType = STCPriceType.kSTCPriceClose;
		viewIndMACDAttr.lineStyleZeroLine = viewIndMACDAttr.lineStyleCurve2 = viewIndMACDAttr.lineStyleCurve1 = STCLineStyle.kSTCLineSolid;
		viewIndMACDAttr.lineWidthHisto = viewIndMACDAttr.lineWidthCurve2 = viewIndMACDAttr.lineWidthCurve1 = 1;
		viewIndMACDAttr.paramMACD[0] = 12;
		viewIndMACDAttr.paramMACD[1] = 26;
		viewIndMACDAttr.paramMACD[2] = 9;

		// KDJ:
		viewIndKDJAttr.priceType = STCPriceType.kSTCPriceClose;
		viewIndKDJAttr.lineStyleJ = viewIndKDJAttr.lineStyleD = viewIndKDJAttr.lineStyleK = STCLineStyle.kSTCLineSolid;
		viewIndKDJAttr.lineWidthJ = viewIndKDJAttr.lineWidthD = viewIndKDJAttr.lineWidthK = 1;
		viewIndKDJAttr.paramKDJ[0] = 9;
		viewIndKDJAttr.paramKDJ[1] = 3;
		viewIndKDJAttr.paramKDJ[2] = 3;

		setDispStyle(STCDisplayStyle.kSTCDispStyleHK, STCColorScheme.kSTCColorSchemeBasicBlack);

		setShowTeleText(false);

		// Extended depth shows 10 levels; every other state shows 5.
		setMktDepthLevels((short) (g_stcMktDepthState.equals(STCTTMktDepthState.kSTCTTMktDepthExtended) ? 10 : 5));
		setDispQuote(STCQuotePos.kSTCQuotePosNone, false);
		setDispIndicatorTabs(false);

		viewShowHiLoPrices = true;
		enableViewPriceOn = true;
		viewShowAllBrokerNames = false;
		viewScrollChartOn = false;
		viewViewPriceOn = false;
		viewPrevHideQuote = false;
		viewPricesOnChartDimmed = false;
		viewPinchStartDist = 0;
		viewUserSetHzGap = 0;
		viewNumData = 0;
		viewScrollChartStartIx = 0;
		// -1 is outside any valid data index, so no low, high or cursor position is selected yet.
		viewLowPriceIx = viewHighPriceIx = viewVPCurrentIx = -1;

		viewPrevStockCode = "";
		viewPrevPeriod = 0;

		// price chart types
		STCChartType str1 = STCChartType.kSTCChartBar;
		STCChartType str2 = STCChartType.kSTCChartCandle;
		STCChartType str3 = STCChartType.kSTCChartCandleSigSARV;
		// Each list is cleared before it is filled, so calling this again does not duplicate
		// entries. The order of adds sets the order of the choices.
		viewPriceChartList.clear();
		viewPriceChartList.add(str1);
		viewPriceChartList.add(str2);
		viewPriceChartList.add(str3);

		// price indicator types
		STCIndicatorType strP1 = STCIndicatorType.kSTCIndNone;
		STCIndicatorType strP2 = STCIndicatorType.kSTCIndSMA;
		STCIndicatorType strP3 = STCIndicatorType.kSTCIndEMA;

		viewPriceIndicatorList.clear();
		viewPriceIndicatorList.add(strP1);
		viewPriceIndicatorList.add(strP2);
		viewPriceIndicatorList.add(strP3);

		// indicator types
		STCIndicatorType strI1 = STCIndicatorType.kSTCIndVol;
		STCIndicatorType strI2 = STCIndicatorType.kSTCIndRSI;
		STCIndicatorType strI3 = STCIndicatorType.kSTCIndMACD;
		STCIndicatorType strI4 = STCIndicatorType.kSTCIndKDJ;

		viewIndicatorList.clear();
		viewIndicatorList.add(strI1);
		viewIndicatorList.add(strI2);
		viewIndicatorList.add(strI3);
		viewIndicatorList.add(strI4);

		isRealTime = false;
		forHD = true;
	}

	public void setFrameVisible(boolean vis) {
		viewFrameVisible = vis;
	}

	/**
	 * The color is static and shared by all instances. Re-applying the current style and scheme
	 * lets it take effect.
	 */
	public void setChartBkgColor(int backgroundColor) {
		BKGCOLOR = backgroundColor;
		setDispStyle(viewDisplayStyle, viewColorScheme);
	}

	/**
	 * Same as the background setter: the static color is shared, and re-applying the style makes
	 * it take effect.
	 */
	public void setChartFgColor(int foregroundColor) {
		FGCOLOR = foregroundColor;
		setDispStyle(viewDisplayStyle, viewColorScheme);
	}

	public void setDispStatus(boolean showStatus, boolean dispScaleX, boolean dispScaleY) {
		// Simple mode forces the status line off. This is checked only here, so setShowSimpChart
		// must be called before this to take effect.
		viewShowStatus = viewSimp ? false : showStatus;
		viewShowScaleX = dispScaleX;
		viewShowScaleY = dispScaleY;
	}

	/**
	 * Keeps the current language, clear flag, boundaries and floor type. A null description is
	 * stored as an empty string.
	 */
	public void setStockCode(final String stockcode, final String stockDesc, final int period) {
		setStockCode(stockcode, (stockDesc == null ? "" : stockDesc), period, viewLangType,
			viewClear, viewBoundaries, viewFloorType);
	}

	/**
	 * Applies a stock and its display settings. The market code is taken from the code's first
	 * character before checkStockCode runs. The caller's RectF is copied into viewBoundaries with
	 * set(), so later changes to the caller's rect do not reach the view.
	 */
	public void setStockCode(final String stockcode, final String stockDesc, final int period,
			final STCLangType dispLanguage, final boolean clearDisplay,
			final RectF dispBoundaries, final STCFloorType dispFloor) {
		viewStockCode = stockcode;
		viewStockDesc = stockDesc;
		viewPeriod = period;
		viewStockType = STCStockType.kSTCStockNone;
		String mktcode = getStockMarketCode(viewStockCode);
		// Delayed HK quotes apply only to HK codes while isRealTime is false. A null market code
		// (null, empty or unknown prefix) clears all three flags.
		viewHKDelay = (mktcode == null) ? false: (mktcode.equals("HK") && (! isRealTime));
		viewUSStock = (mktcode == null) ? false: mktcode.equals("US");
		// High/low is used on the OL chart for every known market except SH and SZ.
		viewUseHiLoOnOLChart = (mktcode == null) ? false: (!mktcode.equals("SH") && !mktcode.equals("SZ"));
		// Must run after viewStockCode is assigned, since it reads that field.
		checkStockCode();
		viewLangType = dispLanguage;
		viewClear  = clearDisplay;
		viewBoundaries.set(dispBoundaries);
		viewFloorType = dispFloor;
		
		// The reset runs only when a previous code is recorded and differs from the new one. A
		// null on either side leaves scroll and broker state as they are.
		if (viewStockCode != null && viewPrevStockCode != null && !viewStockCode.equals(viewPrevStockCode)) {
			viewScrollChartOn = false;
			viewScrollChartStartIx = 0;
			viewPrevStockCode = null;
			viewPrevStockCode = new String(viewStockCode);
    		// Leaving the all-broker-names view on a stock change puts bnoState back to the value
    		// saved in prevBnoState.
    		if (viewShowTeleText && viewShowAllBrokerNames) {
    			viewShowAllBrokerNames = false;
    			viewTeleTextAttr.bnoState = viewTeleTextAttr.prevBnoState;
    		}
		}

		// A period change drops all scroll and view-price state. The price indices go to -1,
		// meaning none selected.
		if (viewPeriod != viewPrevPeriod) {
			if (viewViewPriceOn) {
				if (viewHideQuote != viewPrevHideQuote) {
					// If view-price was on and the hide flag changed, the earlier value is
					// restored. With no quote position, the quote stays hidden.
					viewHideQuote = !viewQuotePos.equals(STCQuotePos.kSTCQuotePosNone) ? viewPrevHideQuote : true;
				}
				viewViewPriceOn = false;
			}
			
			viewPrevHideQuote = false;
			viewScrollChartOn = false;
			viewViewPriceOn = false;
			viewScrollChartStartIx = 0;
			viewVPTouchPt.set(0.0f, 0.0f);
			viewLowPriceIx = -1;
			viewHighPriceIx = -1;
			viewVPCurrentIx = -1;
			viewPrevPeriod = viewPeriod;
		}
	}

	/**
	 * Maps the first character of a stock code to a market code. Null, empty or an unmapped first
	 * character returns null.
	 */
	public String getStockMarketCode(final String stockcode) {
		String marketCode = null;
		if (stockcode != null && stockcode.length() != 0) {
			switch (stockcode.charAt(0)) {
				case 'A': // Shenzhen
					marketCode = "SZ";
					break;
				case 'B': // Shanghai
					marketCode = "SH";
					break;
				case 'E': // HK
					marketCode = "HK";
					break;
				case 'N': // US
					marketCode = "US";
					break;
				default:
					break;
			}
		}
		return marketCode;
	}

	
	/**
	 * The listed codes get turnover but no share count, and only "EHSI" sets viewIsHSI. Any other
	 * non-null code gets both, and null gets neither.
	 */
	public void checkStockCode() {
		viewIsHSI = false;
		if (viewStockCode != null) {
			if (viewStockCode.equals("EHSI")) {
				viewHasShares = false;
				viewIsHSI = true;
				viewHasTurnover = true;
			} else if (viewStockCode.equals("B1A0001")) {
				viewHasShares = false;
				viewHasTurnover = true;
			} else if (viewStockCode.equals("A399001")) {
				viewHasShares = false;
				viewHasTurnover = true;
			} else if (viewStockCode.equals("A399300")) {
				viewHasShares = false;
				viewHasTurnover = true;
			} else {
				viewHasTurnover = true;
				viewHasShares = true;
			}
		} else {
			viewHasTurnover = false;
			viewHasShares = false;
		}
	}

	
	public void setShowStockCode(final boolean stockcode) {
		viewShowStockCode = stockcode;
	}

	/**
	 * A negative value selects cyan for both the chart and teletext stock code. Any colour with
	 * alpha 0x80 or more is a negative int, e.g. 0xFF3a7ecd or Color.BLACK, and takes this branch.
	 */
	public void setStockCodeColor(final int stockcodeColor) {
		if (stockcodeColor < 0) {
			viewChartColor.stockCode = viewTeleTextAttr.colorCode = Color.argb(255, 0, 255, 255); //cyan
		} else {
			viewChartColor.stockCode = viewTeleTextAttr.colorCode = stockcodeColor;
		}
	}

	/**
	 * Turning simple mode on forces the volume indicator and a close-line width of 3. Turning it
	 * off restores neither.
	 */
	public void setShowSimpChart(final boolean showSimpleChart) {
		viewSimp = showSimpleChart;
		if (viewSimp) {
			viewIndicatorType = STCIndicatorType.kSTCIndVol;
			viewChartOLAttr.lineWidthClose = 3;
		}
	}

	public void setDispStyle(final STCDisplayStyle dispStyle) {
		// Defaults to the basic black scheme.
		setDispStyle(dispStyle, STCColorScheme.kSTCColorSchemeBasicBlack);
	}

		/**
		 * Resets every chart, indicator and teletext colour for the given style. Theme 0 uses the
		 * blue palette, and any other theme uses the bright palette. Both branches set the same
		 * fields, so a field added to one must be added to the other.
		 */
		public void setDispStyle (final STCDisplayStyle dispStyle, 
			final STCColorScheme colorScheme) {
		if(mSharePreferenceUtil.getCurrentTheme() == 0){
			viewDisplayStyle = dispStyle;
			viewColorScheme = colorScheme;
			viewChartColor.backGround = BKGCOLOR;
			viewChartColor.foreGround = FGCOLOR;
			viewChartColor.data = Color.parseColor("#3a7ecd");
			viewChartColor.stockCode = 0xFF3a7ecd;
			viewChartColor.stockCodeBg = Color.BLUE;
			viewChartColor.scaleTime = Color.WHITE;
			viewChartColor.scaleX = Color.WHITE;
			viewChartColor.scaleY = Color.WHITE;
			viewChartColor.vGrid = Color.GRAY;
			viewChartColor.vSubGrid = Color.RED;
			viewChartColor.hGrid = Color.GRAY;
			viewChartColor.priceFlat = Color.LTGRAY;
			// HK style shows rises in green and falls in red, and every other style uses the
			// reverse. The same rule is repeated for candles, MACD histogram and teletext.
			viewChartColor.priceUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewChartColor.priceDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;
			viewChartColor.indicatorName = Color.parseColor("#3a7ecd");
			viewChartColor.vViewPrice = 0xFF3a7ecd;
			viewChartColor.hViewPrice = 0xFF3a7ecd;
			viewChartColor.hViewPriceAlpha = viewChartColor.vViewPriceAlpha = 1.0f;
			viewChartColor.hGridAlpha = viewChartColor.vSubGridAlpha = viewChartColor.vGridAlpha = 0.25f;
			viewChartOLAttr.colorClose = 0xFF3a7ecd;
			viewChartOLAttr.colorAvg = Color.parseColor("#e8611b");
			viewChartOLAttr.colorShade = Color.argb(255, 255, 128, 0);
			viewChartBarAttr.colorHiLo = 0xFF3a7ecd;
			viewChartBarAttr.colorOpen = 0xFF3a7ecd;
			viewChartBarAttr.colorClose = 0xFF3a7ecd;
			viewChartCandleAttr.colorBodyUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewChartCandleAttr.colorBodyDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;
			viewChartCandleAttr.colorFillUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewChartCandleAttr.colorFillDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;
			viewIndVolAttr.colorVol = M_COLOR_GREEN;
			viewIndVolAttr.colorAvg = Color.GREEN;
			// Colour lists are cleared before refilling so repeated calls do not append
			// duplicates. Volume keeps 2 SMA colours, SMA and EMA keep 5 each.
			viewIndVolAttr.colorsSMA.clear();
			viewIndVolAttr.colorsSMA.add(0xFFFF9C00);
			viewIndVolAttr.colorsSMA.add(0xFFE928EA);
			viewIndSMAAttr.colorsSMA.clear();
			viewIndSMAAttr.colorsSMA.add(0xFFFF9C00);
			viewIndSMAAttr.colorsSMA.add(0xFFE928EA);
			viewIndSMAAttr.colorsSMA.add(0xFF3a7ecd);
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.WHITE));
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.LTGRAY));
			viewIndEMAAttr.colorsEMA.clear();
			viewIndEMAAttr.colorsEMA.add(0xFFFF9C00);
			viewIndEMAAttr.colorsEMA.add(0xFFE928EA);
			viewIndEMAAttr.colorsEMA.add(0xFF3a7ecd);
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.WHITE));
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.LTGRAY));
			viewIndRSIAttr.colorsRSI.clear();
			viewIndRSIAttr.colorsRSI.add(Color.parseColor("#e920e9"));
			viewIndRSIAttr.colorsRSIEMA.clear();
			viewIndRSIAttr.colorsRSIEMA.add(Color.parseColor("#2e1acb"));
			viewIndRSIAttr.colorHGrid20n80 = Color.LTGRAY;
			viewIndRSIAttr.colorHGrid50 = Color.GREEN;
			viewIndMACDAttr.colorCurve1 = Color.parseColor("#e92019");
			viewIndMACDAttr.colorCurve2 = Color.parseColor("#2e1acd");
			viewIndMACDAttr.colorHistoPos = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewIndMACDAttr.colorHistoNeg = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;            
			viewIndMACDAttr.color0LineCurves = Color.GRAY;
			viewIndMACDAttr.color0LineHisto = Color.BLUE;
			viewIndKDJAttr.colorK = Color.parseColor("#a9abac");
			viewIndKDJAttr.colorD = Color.parseColor("#2e1acb");
			viewIndKDJAttr.colorJ = Color.parseColor("#e920e9");
			viewTeleTextAttr.colorBg = Color.BLACK;
			viewTeleTextAttr.colorTitle = Color.WHITE;
			viewTeleTextAttr.colorData = 0xFFFF9C00;
			// Copies the chart price colours, so these lines must stay after priceFlat, priceUp
			// and priceDown are set.
			viewTeleTextAttr.colorPriceFlat = viewChartColor.priceFlat;
			viewTeleTextAttr.colorPriceUp = viewChartColor.priceUp;
			viewTeleTextAttr.colorPriceDown = viewChartColor.priceDown;
			viewTeleTextAttr.colorFgPriceFlat = Color.BLACK;
			// Text colour is chosen to contrast with the up or down fill it sits on.
			viewTeleTextAttr.colorFgPriceUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.BLACK : Color.WHITE;
			viewTeleTextAttr.colorFgPriceDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.WHITE : Color.BLACK;
			viewTeleTextAttr.colorBidQ = 0xFF3a7ecd;
			viewTeleTextAttr.colorAskQ = 0xFFFF00FF;
			viewTTColorBidQ = Color.argb(255, 153, 255, 255);
			viewTTColorAskQ = Color.argb(255, 255, 153, 153);
			viewTeleTextAttr.colorBidBQ = Color.BLUE;
			viewTeleTextAttr.colorAskBQ = Color.RED;
			// Both current and saved broker states are reset to the shared default. setStockCode
			// later restores bnoState from prevBnoState.
			viewTeleTextAttr.bnoState =
			viewTeleTextAttr.prevBnoState = g_stcBnoState;
			viewTeleTextAttr.mktDepthState = g_stcMktDepthState;
		}else{
			viewDisplayStyle = dispStyle;
			viewColorScheme = colorScheme;
			viewChartColor.backGround = BKGCOLOR;
			viewChartColor.foreGround = FGCOLOR;
			viewChartColor.data = Color.YELLOW;
			viewChartColor.stockCode = Color.CYAN;
			viewChartColor.stockCodeBg = Color.BLUE;
			viewChartColor.scaleTime = Color.WHITE;
			viewChartColor.scaleX = Color.WHITE;
			viewChartColor.scaleY = Color.WHITE;
			viewChartColor.vGrid = Color.GRAY;
			viewChartColor.vSubGrid = Color.RED;
			viewChartColor.hGrid = Color.GRAY;
			viewChartColor.priceFlat = Color.LTGRAY;
			viewChartColor.priceUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.GREEN : Color.RED;
			viewChartColor.priceDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : Color.GREEN;
			viewChartColor.indicatorName = Color.CYAN;
			viewChartColor.vViewPrice = Color.WHITE;
			viewChartColor.hViewPrice = Color.WHITE;
			viewChartColor.hViewPriceAlpha = viewChartColor.vViewPriceAlpha = 1.0f;
			viewChartColor.hGridAlpha = viewChartColor.vSubGridAlpha = viewChartColor.vGridAlpha = 0.25f;
			viewChartOLAttr.colorClose = Color.WHITE;
			viewChartOLAttr.colorAvg = Color.YELLOW;
			viewChartOLAttr.colorShade = Color.argb(255, 255, 128, 0);
			viewChartBarAttr.colorHiLo = Color.CYAN;
			viewChartBarAttr.colorOpen = Color.CYAN;
			viewChartBarAttr.colorClose = Color.CYAN;
			viewChartCandleAttr.colorBodyUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewChartCandleAttr.colorBodyDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;
			viewChartCandleAttr.colorFillUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? M_COLOR_GREEN : Color.RED;
			viewChartCandleAttr.colorFillDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : M_COLOR_GREEN;
			viewIndVolAttr.colorVol = Color.GREEN;
			viewIndVolAttr.colorAvg = Color.GREEN;
			viewIndVolAttr.colorsSMA.clear();
			viewIndVolAttr.colorsSMA.add(new Integer(Color.YELLOW));
			viewIndVolAttr.colorsSMA.add(new Integer(Color.MAGENTA));
			viewIndSMAAttr.colorsSMA.clear();
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.YELLOW));
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.MAGENTA));
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.CYAN));
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.WHITE));
			viewIndSMAAttr.colorsSMA.add(new Integer(Color.LTGRAY));
			viewIndEMAAttr.colorsEMA.clear();
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.YELLOW));
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.MAGENTA));
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.CYAN));
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.WHITE));
			viewIndEMAAttr.colorsEMA.add(new Integer(Color.LTGRAY));
			viewIndRSIAttr.colorsRSI.clear();
			viewIndRSIAttr.colorsRSI.add(new Integer(Color.CYAN));
			viewIndRSIAttr.colorsRSIEMA.clear();
			viewIndRSIAttr.colorsRSIEMA.add(new Integer(Color.YELLOW));
			viewIndRSIAttr.colorHGrid20n80 = Color.LTGRAY;
			viewIndRSIAttr.colorHGrid50 = Color.GREEN;
			viewIndMACDAttr.colorCurve1 = Color.CYAN;
			viewIndMACDAttr.colorCurve2 = Color.YELLOW;
			viewIndMACDAttr.colorHistoPos = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.GREEN : Color.RED;
			viewIndMACDAttr.colorHistoNeg = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.RED : Color.GREEN;
			viewIndMACDAttr.color0LineCurves = Color.GRAY;
			viewIndMACDAttr.color0LineHisto = Color.BLUE;
			viewIndKDJAttr.colorK = Color.WHITE;
			viewIndKDJAttr.colorD = Color.YELLOW;
			viewIndKDJAttr.colorJ = Color.MAGENTA;
			viewTeleTextAttr.colorBg = Color.BLACK;
			viewTeleTextAttr.colorTitle = Color.WHITE;
			viewTeleTextAttr.colorData = Color.YELLOW;
			viewTeleTextAttr.colorPriceFlat = viewChartColor.priceFlat;
			viewTeleTextAttr.colorPriceUp = viewChartColor.priceUp;
			viewTeleTextAttr.colorPriceDown = viewChartColor.priceDown;
			viewTeleTextAttr.colorFgPriceFlat = Color.BLACK;
			viewTeleTextAttr.colorFgPriceUp = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.BLACK : Color.WHITE;
			viewTeleTextAttr.colorFgPriceDown = viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK) ? Color.WHITE : Color.BLACK;
			viewTeleTextAttr.colorBidQ = Color.CYAN;
			viewTeleTextAttr.colorAskQ = Color.MAGENTA;
			viewTTColorBidQ = Color.argb(255, 153, 255, 255);
			viewTTColorAskQ = Color.argb(255, 255, 153, 153);
			viewTeleTextAttr.colorBidBQ = Color.BLUE;
			viewTeleTextAttr.colorAskBQ = Color.RED;
			viewTeleTextAttr.bnoState =
			viewTeleTextAttr.prevBnoState = g_stcBnoState;
			viewTeleTextAttr.mktDepthState = g_stcMktDepthState;
		}
	}

	
	public void setShowTeleText(final boolean showTeleText) {
		viewShowTeleText = showTeleText;
	}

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

	// Select title text
	public String selectTitleStr( STCTitleType titleType ) 
	{
		// Starts empty, so a title missing from the switch, or a language other than the three
		// handled, returns "" rather than null.
		String titleStr = new String("");
		// A null titleType throws here. viewLangType must be set before this is called, because
		// every case dereferences it.
		switch ( titleType ) {
			case kSTCTitlePeriodOL:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "分時";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "分时";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "O";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitlePeriodDaily:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "日線";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "日线";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "D";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitlePeriodWeekly:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "週線";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "周线";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "W";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleClose:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "收";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "收";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "C";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleLast:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "現";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "现";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Ls";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitlePrice:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "價";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "价";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Prc";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitlePriceChange:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "升跌";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "升跌";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Chg";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitlePercChange:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "幅";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "幅";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Ch%";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleAvg:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "均";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "均";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Avg";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleScaleWord:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "萬億";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "万亿";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "WY";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleAmt:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "額";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "额";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Amt";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleShare:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "量";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "量";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Shr";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleConstit:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "成份";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "成份";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Cst";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleBid:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "買";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "买";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "B";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleAsk:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "賣";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "卖";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "A";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleOpen:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "開";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "开";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Op";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleHigh:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "高";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "高";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Hi";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleLow:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "低";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "低";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Low";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitlePClose:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "前";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "前";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "PvC";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleTime:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "時間";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "时间";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Tm";
				}
				else {
					titleStr = "";
				}
				break;
			// The short time label differs from kSTCTitleMK only in the Chinese texts. Both give
			// "Tm" in English.
			case kSTCTitleTimeAbbr:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "時";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "时";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Tm";
				}
				else {
					titleStr = "";
				}
				break;	
			case kSTCTitleTickers:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "交易記錄";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "交易记录";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Tickers";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleSpread:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "差";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "差";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Spr";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitlePE:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "盈";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "盈";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "PE";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleContracts:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "張";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "张";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Con";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleOI:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "未平";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "未平";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "OI";
				}
				else {
					titleStr = "";
				}
				break;
			// This case and the next two return full phrases rather than column abbreviations, so
			// callers should allow for longer text.
			case kSTCTitleHKExRules:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "<<受港交所條例所限>>";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "<<受港交所条例所限>>";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "<<Restricted by rules of HKEx>>";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleForRealtimeOnly:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "祇在實時行情提供";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "只在实时行情提供";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "for real-time service only";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleMarketDepth:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "港股市場深度";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "港股市场深度";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "HK Market Depth";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleBrokerQueue:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "港股經紀排隊";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "港股经纪队列";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "HK Broker Queue";
				}
				else {
					titleStr = "";
				}
				break;
			// These three labels name the session states shown with market depth. Their English
			// forms are kept short like the other column titles.
			case kSTCTitleUSStatusPreopen:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "開市前";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "开市前";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "PreOp";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleUSStatusTrade:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "交易中";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "交易中";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Trade";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleUSStatusClose:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "已收市";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "已收市";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Close";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleCurrency:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "幣";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "币";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Cu";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitlePeriodMonthly:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "月線";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "月线";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "M";
				}
				else {
					titleStr = "";
				}
				break;
			
			default:
				break;
		}
		return titleStr;		
	}

	// Select indicator text
	public String selectIndStr( STCIndicatorType indType ) 
	{
		// Indicator names are the same in every language, so viewLangType is not consulted. Any
		// indicator not listed returns "".
		String indStr = new String("");
		switch ( indType ) {
			case kSTCIndSMA:
				indStr = "SMA";
				break;
			case kSTCIndEMA:
				indStr = "EMA";
				break;
			case kSTCIndVol:
				indStr = "Vol";
				break;
			case kSTCIndRSI:
				indStr = "RSI";
				break;
			case kSTCIndMACD:
				indStr = "MACD";
				break;
			case kSTCIndKDJ:
				indStr = "KDJ";
				break;
			case kSTCIndDMI:
				indStr = "DMI";
				break;
			case kSTCIndSARV:
				indStr = "SARV";
				break;						
			default:
				break;
			}
		return indStr;		
	}

	
	
	/**
	 * Returns true only when viewStockType is normal, warrant or CBBC and the market code of
	 * viewStockCode is "HK". viewStockType must be set first, otherwise equals throws on null.
	 */
	public boolean isHKNormalStock(String stockCode)
	{
		if ((viewStockType.equals(STCStockType.kSTCStockNormal)
			|| viewStockType.equals(STCStockType.kSTCStockWarrant)
			|| viewStockType.equals(STCStockType.kSTCStockCBBC))
			&& getStockMarketCode(viewStockCode).equals("HK"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	
	/**
	 * Maps a price to its spread step. Each band includes its upper bound, so 10 gives 0.01 while
	 * 10.02 gives 0.02. Anything below 0.01, negatives included, gives 0. Anything above 5000
	 * gives 5.
	 */
	public double getSpreadPrice(double price)
	{
		double spreadPrice = 0.0;
		// NaN fails every comparison in this chain and falls through to the final else, which
		// yields 5.
		if(price < 0.01) spreadPrice = 0.0;
	    else if (0.01 <= price && price <= 0.25)    spreadPrice = 0.001;
	    else if (0.25 < price && price <= 0.5)      spreadPrice = 0.005;
	    else if (0.5 < price &&  price <= 10)         spreadPrice = 0.01;
	    else if (10 < price && price <= 20)           spreadPrice = 0.02;
	    else if (20 < price && price <= 100)          spreadPrice = 0.05;
	    else if (100 < price && price <= 200)         spreadPrice = 0.1;
	    else if (200 < price && price <= 500)         spreadPrice = 0.2;
	    else if (500 < price && price <= 1000)        spreadPrice = 0.5;
	    else if (1000 < price && price <= 2000)       spreadPrice = 1;
	    else if (2000 < price && price <= 5000)       spreadPrice = 2;
	    else                                          spreadPrice = 5;
	    return spreadPrice;
	
	}

	/**
	 * Treats inTime as an HHMMSS integer and returns HHMM00. Seconds are always dropped on this
	 * path, and the hour is not wrapped at 24. For example, 93045 plus 45 minutes gives hour 9,
	 * minute 30+45=75, so 10:15 and the result is 101500.
	 */
	public int addMinutesToTime( int inTime, int numMinutesToAdd ) 
	{
		int outHour;
		int outMinute;
		int outTime;
		
		int inHour = 0;
		int inMinute = 0;
		
		// A zero or negative step returns inTime unchanged, seconds included. This is the only
		// path that keeps the seconds; negative steps never subtract.
		if ( numMinutesToAdd <= 0 ) {
			outTime = inTime;
			return outTime;
		}
		
		// The integer division already truncates, so Math.floor does not change the value. It
		// stays consistent with the other decoders in this class.
		inHour = (int)Math.floor( inTime / 10000 );
		inMinute = (int)Math.floor( ( inTime - 10000*inHour ) / 100 );
		
		outMinute = ( inMinute + numMinutesToAdd ) % 60;
		// The carry from minutes goes into the hour. Adding 130 minutes to 23:50 gives hour 25,
		// not 01.
		outHour = inHour + (int)Math.floor( ( inMinute + numMinutesToAdd ) / 60 );
		
		outTime = outHour*10000 + outMinute*100;
		
		return outTime;
	}

	/**
	 * Splits an HHMMSS integer into its parts. For example, 143005 gives hour 14, minute
	 * 1430-1400=30 and second 143005-143000=5. No range check is made, so 997 gives minute 9 and
	 * second 97.
	 */
	public TimeLabel restoreTimeLabel( int inTime ) {
		TimeLabel time = new TimeLabel();
		time.setHour((int)Math.floor( inTime / 10000 ));
		time.setMinute((int)Math.floor( inTime / 100 ) - 100*time.getHour());
		time.setSecond(inTime - 100*(100*time.getHour()+time.getMinute()));			
		return time;
	}

	/**
	 * Splits a YYYYMMDD integer the same way: year is the digits above the last four, month is the
	 * next two, day is the last two. For example, 12345678 gives year 1234, month 56 and day 78.
	 * Month and day are not validated.
	 */
	public DateLabel restoreDateLabel( int inDate ) {
		DateLabel date = new DateLabel();
		date.setYear((int)Math.floor( inDate / 10000 ));
		date.setMonth((int)Math.floor( inDate / 100 ) - 100*date.getYear());
		date.setDay(inDate - 100*(100*date.getYear()+date.getMonth()));
		return date;
	}

    // Fills the minutes of each trade session that have no OL data with filler entries.
    protected void fillOLData() {

        // Session times are read as HHMMSS integers; for example, 93000 is 9:30 and its minute of
        // day is 9*60+30 = 570.
        short tradeSessionCount = (short) viewOLData.getArrTradeSession().size();
        // Reset on every call so the slot count is rebuilt from the current sessions.
        this.viewNumTimeSlots = 0;
        if (tradeSessionCount > 0) {

            TradeSession pTradeSession;

            // Count the minutes covered by all trade sessions
            for (short i = 0; i < tradeSessionCount; i++) {
                pTradeSession = this.viewOLData.getArrTradeSession().get(i);

                int beginH = (int) Math.floor(pTradeSession.begin / 10000);
                int endH = (int) Math.floor(pTradeSession.end / 10000);
                // A session whose end hour is before its begin hour adds no slots.
                if (endH >= beginH) {
                    // Session 93000 to 113000 adds (11*60+30) - (9*60+30) = 120 slots.
                    this.viewNumTimeSlots += (endH * 60 + (int) Math.floor((pTradeSession.end - endH * 10000) / 100)) -
                            (beginH * 60 + (int) Math.floor((pTradeSession.begin - beginH * 10000) / 100));
                }
            }

            // With no OL entries there is nothing to fill from, so the list stays empty.
            if (this.viewOLData.getArrOL().size() != 0) {

                int lastOLTime;
                float lastPrice = 0;
                float lastAvePrice = 0;

                int olDataIx = 0;
                // pOLData is the real entry being waited for; fillers are inserted in front of it
                // at olDataIx.
                OlData pOLData = this.viewOLData.getArrOL().get(olDataIx);

                for (short i = 0; i < tradeSessionCount; i++) {
                    pTradeSession = this.viewOLData.getArrTradeSession().get(i);
                    lastOLTime = pTradeSession.begin;

                    // lastOLTime is the next minute that still needs an entry; filling stops once
                    // the list index reaches the total slot count.
                    while (lastOLTime < pTradeSession.end && olDataIx < this.viewNumTimeSlots) {
                        // The entry belongs to a later session, so this session is filled to its
                        // end and the loop moves on to the next session.
                        if (pOLData.time > pTradeSession.end) {
                            int beginH2 = (int) Math.floor(lastOLTime / 10000);
                            int endH2 = (int) Math.floor(pTradeSession.end / 10000);
                            int numSlotsToInsert2 = (endH2 * 60 + (int) Math.floor((pTradeSession.end - endH2 * 10000) / 100)) -
                                    (beginH2 * 60 + (int) Math.floor((lastOLTime - beginH2 * 10000) / 100));

                            // The first filler uses prvClose, or the entry's own price when
                            // prvClose is zero.
                            if (isZero(lastPrice)) {
                                if (isZero(this.viewOLData.prvClose)) {
                                    lastPrice = pOLData.price;
                                } else {
                                    lastPrice = this.viewOLData.prvClose;
                                }
                            }
                            // The first filler's average uses the entry's avePrice, or prvClose
                            // when that is zero.
                            if (isZero(lastAvePrice)) {
                                if (isZero(pOLData.avePrice)) {
                                    lastAvePrice = this.viewOLData.prvClose;
                                } else {
                                    lastAvePrice = pOLData.avePrice;
                                }
                            }

                            for (short j = 0; j < numSlotsToInsert2; j++) {
                                OlData pFillOLData = new OlData();
                                pFillOLData.time = addMinutesToTime(lastOLTime, j);
                                pFillOLData.price = lastPrice;
                                pFillOLData.avePrice = lastAvePrice;
                                pFillOLData.share = 0;
                                pFillOLData.turnover = 0;
                                // Fillers take their direction from the real entry they precede.
                                pFillOLData.dir = pOLData.dir;
                                // Inserting shifts pOLData one place right, so incrementing
                                // olDataIx keeps it pointing at that entry.
                                this.viewOLData.getArrOL().add(olDataIx, pFillOLData);
                                olDataIx++;
                            }
                            break;
                        } else {
                            if (pOLData.time > lastOLTime) {
                                int beginH3 = (int) Math.floor(lastOLTime / 10000);
                                int endH3 = (int) Math.floor(pOLData.time / 10000);
                                // A gap from 93000 to an entry at 93300 inserts 3 fillers for
                                // 9:30, 9:31 and 9:32.
                                int numSlotsToInsert3 = (endH3 * 60 + (int) Math.floor((pOLData.time - endH3 * 10000) / 100)) -
                                        (beginH3 * 60 + (int) Math.floor((lastOLTime - beginH3 * 10000) / 100));

                                if (isZero(lastPrice)) {
                                    if (isZero(this.viewOLData.prvClose)) {
                                        lastPrice = pOLData.price;
                                    } else {
                                        lastPrice = this.viewOLData.prvClose;
                                    }
                                }
                                if (isZero(lastAvePrice)) {
                                    if (isZero(pOLData.avePrice)) {
                                        lastAvePrice = this.viewOLData.prvClose;
                                    } else {
                                        lastAvePrice = pOLData.avePrice;
                                    }
                                }

                                for (short j = 0; j < numSlotsToInsert3; j++) {
                                    OlData pFillOLData = new OlData();
                                    pFillOLData.time = addMinutesToTime(lastOLTime, j);
                                    pFillOLData.price = lastPrice;
                                    pFillOLData.avePrice = lastAvePrice;
                                    pFillOLData.share = 0;
                                    pFillOLData.turnover = 0;
                                    pFillOLData.dir = pOLData.dir;
                                    this.viewOLData.getArrOL().add(olDataIx, pFillOLData);
                                    olDataIx++;
                                }

                                if (olDataIx < this.viewNumTimeSlots) {
                                    // The minute after the entry is next expected; for 93300 that
                                    // is 93400.
                                    lastOLTime = addMinutesToTime(pOLData.time, 1);

                                    // Only advances while a later entry exists; after the last
                                    // entry the session's remaining minutes get no fillers.
                                    if (olDataIx < this.viewOLData.getArrOL().size() - 1) {
                                        lastPrice = pOLData.price;
                                        if (isZero(pOLData.avePrice)) {
                                            if (isZero(lastAvePrice)) {
                                                lastAvePrice = this.viewOLData.prvClose;
                                            }
                                            // A zero average on a real entry is overwritten in
                                            // place with the carried average.
                                            pOLData.setAvePrice(lastAvePrice);
                                        } else {
                                            lastAvePrice = pOLData.avePrice;
                                        }
                                        olDataIx++;
                                        pOLData = this.viewOLData.getArrOL().get(olDataIx);
                                    } else {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                // The entry is at or before the expected minute, so no filler is
                                // needed and it is only consumed.
                                if (olDataIx < this.viewNumTimeSlots) {
                                    lastOLTime = addMinutesToTime(pOLData.time, 1);

                                    if (olDataIx < this.viewOLData.getArrOL().size() - 1) {
                                        lastPrice = pOLData.price;
                                        if (isZero(pOLData.avePrice)) {
                                            if (isZero(lastAvePrice)) {
                                                lastAvePrice = this.viewOLData.prvClose;
                                            }
                                            pOLData.setAvePrice(lastAvePrice);
                                        } else {
                                            lastAvePrice = pOLData.avePrice;
                                        }
                                        olDataIx++;
                                        pOLData = this.viewOLData.getArrOL().get(olDataIx);
                                    } else {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    if (olDataIx >= this.viewNumTimeSlots) {
                        break;
                    }
                }
            }
        }
    }

	protected void drawBarPrices(Canvas canvas, int floorIndex) {

		STCFloors firstFloor = viewFloors.get(floorIndex);
		if (viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK)) {
		}
		if (viewDisplayStyle.equals(STCDisplayStyle.kSTCDispStyleHK)) {
		}

		UIFont arrowFont = new UIFont(null, (int) Math.floor(viewMainFont.fontSize));
		StringBuffer dispStr = new StringBuffer(50);
		StringBuffer stockCodeStr = new StringBuffer(100);

		double scaleMax = firstFloor.scaleMax;
		double[] sarvParam = new double[2];
		sarvParam[0] = 0;
		sarvParam[1] = 0;
		float startX = firstFloor.chartBounds.left;
		float startY = firstFloor.chartBounds.top;
		float hzGap = viewFloors.get(0).hzGap;
		float halfCandleWidth = kSTCCANDLEMINWIDTH / 2;
		float minCandleWidth = kSTCCANDLEMINWIDTH;
		final float shapeWidthFactor = 1.15f;
		final float shapeHeightFactor = 2.6f;
		short numData = 0;
		short sPriceIx = 0;
		short priceLength = 7;
		short priceDec;
		double priceHold;
		double prevClose;
		int priceColor;
		int fillColor;

		final RectF strRect = new RectF(0, 0, 0, 0);
		final RectF ballRect = new RectF(0, 0, 0, 0);
		final RectF expandBallRect = new RectF(0, 0, 0, 0);

		Path OLFillPath = null;
		Path path = new Path();

		getMaxMinPrices(floorIndex);

		drawVerticalScale(canvas, floorIndex);

		if (viewStockCode.length() > 0) {
			stockCodeStr.append(String.format("%s.%s", viewStockCode,
					getStockMarketCode(viewStockCode)));
			switch (viewPeriod) {
			case kSTCPeriodOnline: // intraday
				numData = (short) viewOLData.getArrOL().size();
				stockCodeStr.append(String.format("(%s)", selectTitleStr(STCTitleType.kSTCTitlePeriodOL)));
				break;
			case kSTCPeriodDaily: // daily
				numData = (short) viewDailyData.getArr().size();
				stockCodeStr.append(String.format("(%s)", selectTitleStr(STCTitleType.kSTCTitlePeriodDaily)));
				break;
			case kSTCPeriodWeekly: // weekly
				numData = (short) viewDailyData.getArr().size();
				stockCodeStr.append(String.format("(%s)", selectTitleStr(STCTitleType.kSTCTitlePeriodWeekly)));
				break;
			case kSTCPeriodMonthly: // monthly
				numData = (short) viewDailyData.getArr().size();
				stockCodeStr.append(String.format("(%s)", selectTitleStr(STCTitleType.kSTCTitlePeriodMonthly)));
				break;
			default:
				break;
			}
			if (stockCodeStr.length() > 0) {
				stockCodeStr.delete(0, 1);
				if ((firstFloor.numStatusLine > 1) && (viewStockDesc.length() > 0)) {
					stockCodeStr.append(String.format(" %s", viewStockDesc));
				}
			}
		}
		if (firstFloor.showStatus) {
			firstFloor.statusLastX = firstFloor.statusBounds.left + kSTCSTATUSOFFSETX;
			if (firstFloor.showStockCode && viewShowStockCode && (numData == 0)) {
				// minor adjustment to data start pos.
				strRect.set(firstFloor.statusLastX, firstFloor.statusBounds.top + 3, firstFloor.statusBounds.right,
						firstFloor.statusBounds.top + 3 + firstFloor.statusBounds.height());
				paint.setColor(viewChartColor.stockCode);
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setTextSize(viewMainFont.fontSize);
				if (!isBigMode) {
					stockCodeStr = new StringBuffer();
				}
				canvas.drawText(stockCodeStr.toString(), strRect.left,
						getBaseline(paint, strRect), paint);
				PointF strSize = getStringSize(viewMainFont.fontSize,
						stockCodeStr.toString());

				if (firstFloor.numStatusLine <= 1)
					firstFloor.statusLastX += strSize.x;
				return;
			}
		}

		if (numData != 0) {
			if (floorIndex == 0)
				drawTimeScale(canvas, floorIndex);
			else
				hzGap = viewFloors.get(0).hzGap;
			STCFloors floor = viewFloors.get(floorIndex);
			if (floorIndex > 0)
				floor.hzGap = hzGap;
			double sDens;
			PointF strSize;
			if (viewPeriod == kSTCPeriodOnline) {
				scaleMax = floor.scaleMax;
				sDens = floor.chartBounds.height() / Math.abs(floor.scaleMax - floor.scaleMin);
				floor.scaleDens = sDens;
				startX = floor.chartBounds.left + hzGap / 2;
				startY = floor.chartBounds.top;
				hzGap = floor.hzGap;
				sPriceIx = 0;
				viewScrollChartStartIx = sPriceIx;

				double[] avgPrices = null;
				short nonZeroI = -1;

				if (!isZero(Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f)
						&& Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f > 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(viewChartOLAttr.colorClose);
					paint.setStrokeWidth(viewChartOLAttr.lineWidthClose);
					OlData pOLData = (OlData) viewOLData.getArrOL().get(0);
					float x = xPt((short) 0, hzGap, sPriceIx, startX);
					float firstY = yPt(pOLData.price, scaleMax, sDens, startY);
					path.moveTo(x, firstY);
					// highest price, used as the top of the fill gradient
					priceHold = pOLData.price;
					short i;
					for (i = 1; i < numData; i++) {
						pOLData = (OlData) viewOLData.getArrOL().get(i);
						x = xPt(i, hzGap, sPriceIx, startX);
						float y = yPt(pOLData.price, scaleMax, sDens, startY);
						path.lineTo(x, y);
						if (pOLData.price > priceHold)
							priceHold = pOLData.price;
					}
					if (viewChartOLAttr.shaded && numData > 1) {
						OLFillPath = new Path(path);
					}
					canvas.drawPath(path, paint);
					if (OLFillPath != null) {
						float y = yPt(floor.scaleMin, scaleMax, sDens, startY) - 1;
						OLFillPath.lineTo(x, y);
						x = xPt((short) 0, hzGap, sPriceIx, startX);
						OLFillPath.lineTo(x, y);
						OLFillPath.lineTo(xPt((short) 0, hzGap, sPriceIx, startX), firstY);
						OLFillPath.close();

						int[] fillColors = { Color.argb(180, 50, 128, 205),
								Color.argb(153, 255, 255, 255) };
						if (1 == mSharePreferenceUtil.getCurrentTheme()) {
							fillColors = new int[] { Color.argb(153, 255, 128, 0),
									Color.argb(153, 0, 0, 0) };
						}
						float[] fillColorLocations = { 0, 1 };

						Shader shader = new LinearGradient(
								floor.chartBounds.left + 1, yPt(priceHold, scaleMax, sDens, startY),
								floor.chartBounds.left + 1,
								floor.chartBounds.bottom, fillColors,
								fillColorLocations, Shader.TileMode.REPEAT);
						paint.setShader(shader);
						canvas.save();
						paint.setStyle(Paint.Style.FILL);
						canvas.drawPath(OLFillPath, paint);
						canvas.restore();
						paint.setShader(null);
					}

					avgPrices = new double[numData];
					if (avgPrices != null) {
						for (i = 0; i < numData; i++) {
							avgPrices[i] = ((OlData) viewOLData.getArrOL().get(i)).getAvePrice();
							if (nonZeroI < 0)
								nonZeroI = i;
						}
						if (nonZeroI >= 0) {
							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(viewChartOLAttr.colorAvg);
							paint.setStrokeWidth(viewChartOLAttr.lineWidthAvg);
							path.reset();
							path.moveTo(xPt(nonZeroI, hzGap, sPriceIx, startX),
									yPt(avgPrices[nonZeroI], scaleMax, sDens, startY));
							for (i = nonZeroI; i < numData; i++) {
								path.lineTo(xPt(i, hzGap, sPriceIx, startX),
										yPt(avgPrices[i], scaleMax, sDens, startY));
							}
							canvas.save();
							canvas.clipRect(floor.chartBounds);
							canvas.drawPath(path, paint);
							canvas.restore();
						}
					}
				}
				if (floor.showStockCode && viewShowStockCode) {
					// minor adjustment to data start pos.
					strRect.set(floor.statusLastX, floor.statusBounds.top + 3, floor.statusBounds.right,
							floor.statusBounds.top + 3 + floor.statusBounds.height());
					strSize = getStringSize(viewMainFont.fontSize,
							stockCodeStr.toString());
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(viewChartColor.stockCode);
					paint.setTextSize(viewMainFont.fontSize);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(stockCodeStr.toString(), strRect.left,
							getBaseline(paint, strRect), paint);
					if (floor.numStatusLine <= 1)
						floor.statusLastX += strSize.x;
				}
				if (viewViewPriceOn) {
					if ((viewVPCurrentIx < 0) && (hzGap > 0))
						viewVPCurrentIx = (short) (sPriceIx + (viewVPTouchPt.x - startX) / hzGap);
					if (viewVPCurrentIx < sPriceIx)
						viewVPCurrentIx = sPriceIx;
					else {
						if (viewVPCurrentIx > numData - 1)
							viewVPCurrentIx = (short) (numData - 1);
						short lastSlotIx = (short) (viewScrollChartStartIx + viewNumTimeSlots);
						if (viewVPCurrentIx > lastSlotIx)
							viewVPCurrentIx = (short) Math.min(lastSlotIx, numData - 1);
					}
					paint.setColor(colorWithAlphaComponent(viewChartColor.vViewPrice, viewChartColor.vViewPriceAlpha));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(1);
					float x = xPt(viewVPCurrentIx, hzGap, sPriceIx, startX);
					canvas.drawLine(x, floor.chartBounds.top, x,
							floor.chartBounds.top + floor.chartBounds.height() - 1, paint);
					viewVPTouchPt.x = x;
				}
				if (floor.showStatus) {
					dispStr.delete(0, dispStr.length());
					if (viewViewPriceOn && viewVPCurrentIx < numData - 1) {
						OlData pOLData = (OlData) viewOLData.getArrOL().get(viewVPCurrentIx);
						TimeLabel tl = restoreTimeLabel(pOLData.time);
						short tHH = (short) tl.getHour();
						short tMM = (short) tl.getMinute();
						short tSS = (short) tl.getSecond();
						dispStr.append(String.format("%s@%02d:%02d=",
								selectTitleStr(STCTitleType.kSTCTitlePrice), tHH, tMM));
					} else {
						dispStr.append(String.format("%s=",
								selectTitleStr(STCTitleType.kSTCTitleLast)));
					}
					floor.statusLastX += kSTCSTATUSOFFSETX;
					strRect.left = floor.statusLastX;
					paint.setColor(viewChartColor.foreGround);
					paint.setStyle(Paint.Style.FILL);
					paint.setTextSize(viewMainFont.fontSize);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(dispStr.toString(), strRect.left,
							getBaseline(paint, strRect), paint);
					strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
					floor.statusLastX += strSize.x;

					int index;
					if (viewViewPriceOn && viewVPCurrentIx < numData - 1)
						index = viewVPCurrentIx;
					else
						index = numData - 1;
					priceHold = ((OlData) viewOLData.getArrOL().get(index)).price;
					priceDec = setPriceDec(priceHold, false, 0.0);
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat("-", 0, priceDec, priceHold));
					strRect.left = floor.statusLastX;
					if (priceHold > viewOLData.prvClose)
						priceColor = viewChartColor.priceUp;
					else if (priceHold < viewOLData.prvClose)
						priceColor = viewChartColor.priceDown;
					else
						priceColor = viewChartColor.priceFlat;
					paint.setColor(priceColor);
					paint.setStyle(Paint.Style.FILL);
					paint.setTextSize(viewMainFont.fontSize);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(dispStr.toString(), strRect.left,
							getBaseline(paint, strRect), paint);
					strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
					floor.statusLastX += strSize.x;

					if (!isZero(viewOLData.prvClose) && viewOLData.prvClose > 0) {
						double change = priceHold - viewOLData.prvClose;
						dispStr.delete(0, dispStr.length());
						dispStr.append(floatFormat("-+", 1, priceDec, change));
						dispStr.append(" ");
						dispStr.append(floatFormat("-+", 1, 2, change / viewOLData.prvClose * 100));
						dispStr.append("%");
						floor.statusLastX += kSTCSTATUSOFFSETX;
						strRect.left = floor.statusLastX;
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						paint.setColor(priceColor);
						paint.setStyle(Paint.Style.FILL);
						paint.setTextAlign(Paint.Align.LEFT);
						paint.setTextSize(viewMainFont.fontSize);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						floor.statusLastX += strSize.x;
					}

					if ((avgPrices != null) && (nonZeroI >= 0)) {
						dispStr.delete(0, dispStr.length());
						dispStr.append(String.format("%s=",
								selectTitleStr(STCTitleType.kSTCTitleAvg)));
						floor.statusLastX += kSTCSTATUSOFFSETX;
						strRect.left = floor.statusLastX;
						paint.setColor(viewChartColor.foreGround);
						paint.setStyle(Paint.Style.FILL);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						floor.statusLastX += strSize.x;

						if (viewViewPriceOn && (viewVPCurrentIx < numData - 1))
							priceHold = avgPrices[viewVPCurrentIx];
						else
							priceHold = avgPrices[numData - 1];
						dispStr.delete(0, dispStr.length());
						dispStr.append(floatFormat("-", priceLength, priceDec, priceHold));
						strRect.left = floor.statusLastX;
						if (priceHold > viewOLData.prvClose)
							priceColor = viewChartColor.priceUp;
						else if (priceHold < viewOLData.prvClose)
							priceColor = viewChartColor.priceDown;
						else
							priceColor = viewChartColor.priceFlat;
						paint.setColor(priceColor);
						paint.setStyle(Paint.Style.FILL);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						floor.statusLastX += strSize.x;
					}
				}
			} else {
				if (viewViewPriceOn == false) {
					DayBarData pDayBarData;
					pDayBarData = (DayBarData) viewDailyData.getArr().get(numData - 1);
					priceHold = pDayBarData.close;
					if (numData > 1) {
						pDayBarData = (DayBarData) viewDailyData.getArr().get(numData - 2);
						prevClose = pDayBarData.close;
					} else
						prevClose = 0;

					priceDec = setPriceDec(priceHold, false, 0.0);
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat("-", priceLength, priceDec, priceHold));

					if (priceHold > prevClose)
						priceColor = viewChartColor.priceUp;
					else if (priceHold < prevClose)
						priceColor = viewChartColor.priceDown;
					else
						priceColor = viewChartColor.priceFlat;

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(priceColor);
					if ((floor.showStatus)
							&& !isZero(Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f)
							&& Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f > 0
							&& (priceHold >= floor.scaleMin) && (priceHold <= floor.scaleMax)
							&& (viewScaleDisplayType.equals(STCScaleDisplayType.kSTCScaleDisplayOnLeft))) {
						scaleMax = floor.scaleMax;
						sDens = floor.chartBounds.height() / Math.abs(floor.scaleMax - floor.scaleMin);
						floor.scaleDens = sDens;
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						float priceY = yPt(priceHold, scaleMax, sDens, startY);
						float halfH = strSize.y / 2f;
						float newPosX;
						if (viewSimp)
							newPosX = floor.chartBounds.left + 5;
						else
							newPosX = floor.yScaleLeftBounds.left
									+ floor.yScaleLeftBounds.width()
									- strSize.x - 5;
						float newPosY = Math.max(priceY - halfH, floor.yScaleLeftBounds.top);
						strRect.set(newPosX, newPosY, strSize.x + newPosX, strSize.y + newPosY);
						if (strRect.top + strRect.height() > floor.yScaleLeftBounds.top + floor.yScaleLeftBounds.height())
							strRect.top = floor.yScaleLeftBounds.top + floor.yScaleLeftBounds.height() - strRect.height();

						if (viewPricesOnChartDimmed == false) {
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(viewChartColor.backGround);
							canvas.drawRect(strRect, paint);
						}
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(1);
						paint.setColor(colorWithAlphaComponent(
								viewChartColor.foreGround, viewPricesOnChartDimmed ? 0.3f : 1.0f));
						canvas.drawRect(strRect, paint);
						canvas.drawLine((viewSimp ? floor.chartBounds.left : strRect.left + strRect.width()) + 1, priceY,
								viewSimp ? strRect.left
										: floor.yScaleLeftBounds.left + floor.yScaleLeftBounds.width() - 1,
								priceY, paint);

						paint.setStyle(Paint.Style.FILL);
						paint.setColor(colorWithAlphaComponent(priceColor, viewPricesOnChartDimmed ? 0.3f : 1.0f));
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						viewLastPriceRect.set(strRect);
					}
				}
				if (!isZero(Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f)
						&& Math.abs(floor.scaleMax - floor.scaleMin) - 0.0001f > 0) {
					scaleMax = floor.scaleMax;
					sDens = floor.chartBounds.height() / Math.abs(floor.scaleMax - floor.scaleMin);
					floor.scaleDens = sDens;
					startX = floor.chartBounds.left;
					startY = floor.chartBounds.top;
					hzGap = floor.hzGap;
					if (viewScrollChartOn)
						sPriceIx = viewScrollChartStartIx;
					else
						sPriceIx = (short) Math.max(numData - viewNumTimeSlots, 0);
					viewScrollChartStartIx = sPriceIx;

					canvas.save();
					canvas.clipRect(floor.chartBounds);
					float candleWidth;
					boolean rising;
					short i;
					short n;
					switch (floor.chartType) {
					case kSTCChartBar: // bars
						halfCandleWidth = 1;
						n = 0;
						for (i = sPriceIx; i < numData && n < viewNumTimeSlots; i++, n++) {
							DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(viewChartBarAttr.lineWidthOpen);
							paint.setColor(viewChartBarAttr.colorOpen);
							float centerX = xPt(i, hzGap, sPriceIx, startX);
							float openY = yPt(pDayBarData.open, scaleMax, sDens, startY);
							canvas.drawLine(centerX, openY, centerX, openY + 1, paint);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(viewChartBarAttr.lineWidthHiLo);
							paint.setColor(viewChartBarAttr.colorHiLo);
							canvas.drawLine(centerX + 1,
									yPt(pDayBarData.high, scaleMax, sDens, startY), centerX + 1,
									yPt(pDayBarData.low, scaleMax, sDens, startY), paint);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(viewChartBarAttr.lineWidthClose);
							paint.setColor(viewChartBarAttr.colorClose);
							float closeYPT = yPt(pDayBarData.close, scaleMax, sDens, startY);
							canvas.drawLine(centerX + 2, closeYPT, centerX + 2, closeYPT + 1, paint);
						}
						break;
					case kSTCChartCandleSigSARV: { // candles with SAR turn arrows
						double[][] sarvPrices = new double[3][numData];
						double[] sarvSAR = new double[numData];
						char[] sarvView = new char[numData];
						if (sarvPrices != null && sarvSAR != null && sarvView != null) {
							double[] pHi = sarvPrices[0];
							double[] pLo = sarvPrices[1];
							double[] pCl = sarvPrices[2];
							for (i = 0; i < numData; i++) {
								DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
								pHi[i] = pDayBarData.high;
								pLo[i] = pDayBarData.low;
								pCl[i] = pDayBarData.close;
							}
							sarvParam[0] = 7;
							sarvParam[1] = 3;
							calcSARVPrice(sarvPrices, numData, sarvSAR, sarvView, sarvParam);
							halfCandleWidth = (float) Math.max(Math.floor((hzGap - 1) * 0.80 / 2), kSTCCANDLEMINWIDTH / 2);
							candleWidth = halfCandleWidth * 2;
							strSize = getStringSize(arrowFont.fontSize, "\u2642");
							ballRect.set(0, 0, strSize.x, strSize.y);
							float chartBottom = floor.chartBounds.bottom - 1;
							rising = false;
							char prevView = sarvView[sPriceIx];
							for (i = sPriceIx, n = 0; i < numData && n < viewNumTimeSlots; i++, n++) {
								DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
								if (pDayBarData.open > pDayBarData.close)
									rising = false;
								else if (pDayBarData.open < pDayBarData.close)
									rising = true;
								float closeY = yPt(pDayBarData.close, scaleMax, sDens, startY);
								float openY = yPt(pDayBarData.open, scaleMax, sDens, startY);
								float highY = yPt(pDayBarData.high, scaleMax, sDens, startY);
								float lowY = yPt(pDayBarData.low, scaleMax, sDens, startY);
								float x = xPt(i, hzGap, sPriceIx, startX);
								float bodyTop = rising ? closeY : openY;
								strRect.set(2 + x, bodyTop, x + candleWidth - 2, Math.abs(closeY - openY) + bodyTop);

								if (rising) {
									priceColor = viewChartCandleAttr.colorBodyUp;
									fillColor = viewChartCandleAttr.colorFillUp;
								} else {
									priceColor = viewChartCandleAttr.colorBodyDown;
									fillColor = viewChartCandleAttr.colorFillDown;
								}

								paint.setStyle(Paint.Style.STROKE);
								paint.setColor(priceColor);
								paint.setStrokeWidth(rising ? viewChartCandleAttr.lineWidthBodyUp
										: viewChartCandleAttr.lineWidthBodyDown);
								canvas.drawLine(x + halfCandleWidth, highY, x + halfCandleWidth, lowY, paint);

								if (strRect.height() >= 1) {
									paint.setStyle(Paint.Style.FILL);
									paint.setColor(fillColor);
									canvas.drawRect(strRect, paint);
									paint.setStyle(Paint.Style.STROKE);
									paint.setStrokeWidth(rising ? viewChartCandleAttr.lineWidthBodyUp
											: viewChartCandleAttr.lineWidthBodyDown);
									paint.setColor(priceColor);
									canvas.drawRect(strRect, paint);
								} else {
									canvas.drawLine(strRect.left, strRect.top,
											strRect.right, strRect.bottom, paint);
								}

								// trend turned: mark it with an arrow
								if (sarvView[i] != prevView) {
									dispStr.delete(0, dispStr.length());
									boolean ballTailOnBottom;
									float arrowY;
									if (sarvView[i] == '\u0001') {
										arrowY = lowY;
										ballTailOnBottom = false;
										priceColor = viewChartColor.priceUp;
									} else {
										arrowY = highY;
										ballTailOnBottom = true;
										priceColor = viewChartColor.priceDown;
									}
									float ballWidth = ballRect.width();
									float ballHeight = ballRect.height();
									ballRect.left = x + halfCandleWidth - ballWidth / 2;
									ballRect.top = ballTailOnBottom ? arrowY - ballHeight : arrowY;
									ballRect.right = ballRect.left + ballWidth;
									ballRect.bottom = ballRect.top + ballHeight;
									paint.setStyle(Paint.Style.FILL);
									paint.setColor(priceColor);
									paint.setTextSize(arrowFont.fontSize);
									paint.setTextAlign(Paint.Align.LEFT);
									float arrowWidth = Math.max(shapeWidthFactor * candleWidth, kSTCCANDLEMINWIDTH * 1.6f);
									canvas.drawPath(drawArrow(ballTailOnBottom, true, arrowWidth, ballRect,
											1.0f, shapeHeightFactor), paint);
									prevView = sarvView[i];
								}
							}
						}
						break;
					}
					default: // candles
						halfCandleWidth = (float) Math.max(Math.floor((hzGap - 1) * 0.80 / 2), kSTCCANDLEMINWIDTH / 2);
						candleWidth = halfCandleWidth * 2;
						rising = false;
						for (i = sPriceIx, n = 0; i < numData && n < viewNumTimeSlots; i++, n++) {
							DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
							if (pDayBarData.open > pDayBarData.close)
								rising = false;
							else if (pDayBarData.open < pDayBarData.close)
								rising = true;
							float closeY = yPt(pDayBarData.close, scaleMax, sDens, startY);
							float openY = yPt(pDayBarData.open, scaleMax, sDens, startY);
							float highY = yPt(pDayBarData.high, scaleMax, sDens, startY);
							float lowY = yPt(pDayBarData.low, scaleMax, sDens, startY);
							float x = xPt(i, hzGap, sPriceIx, startX);
							float bodyTop = rising ? closeY : openY;
							strRect.set(x, bodyTop, x + candleWidth, Math.abs(closeY - openY) + bodyTop);

							if (rising) {
								priceColor = viewChartCandleAttr.colorBodyUp;
								fillColor = viewChartCandleAttr.colorFillUp;
							} else {
								priceColor = viewChartCandleAttr.colorBodyDown;
								fillColor = viewChartCandleAttr.colorFillDown;
							}

							paint.setColor(priceColor);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(rising ? viewChartCandleAttr.lineWidthBodyUp
									: viewChartCandleAttr.lineWidthBodyDown);
							canvas.drawLine(x + halfCandleWidth, highY, x + halfCandleWidth, lowY, paint);

							if (strRect.height() >= 1) {
								paint.setStyle(Paint.Style.FILL);
								paint.setColor(fillColor);
								canvas.drawRect(strRect, paint);
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeWidth(rising ? viewChartCandleAttr.lineWidthBodyUp
										: viewChartCandleAttr.lineWidthBodyDown);
								paint.setColor(priceColor);
							} else {
								canvas.drawLine(strRect.left, strRect.top,
										strRect.right, strRect.bottom, paint);
							}
						}
						break;
					}

					if (viewShowHiLoPrices && floor.actualMax <= floor.scaleMax && floor.actualMin >= floor.scaleMin
							&& viewHighPriceIx >= sPriceIx && viewHighPriceIx < numData
							&& viewHighPriceIx - sPriceIx < viewNumTimeSlots
							&& viewLowPriceIx >= sPriceIx && viewLowPriceIx < numData
							&& viewLowPriceIx - sPriceIx < viewNumTimeSlots) {
						final float indicateSpotRadius = 3;
						priceColor = colorWithAlphaComponent(viewChartColor.foreGround,
								!viewPricesOnChartDimmed && !viewSimp ? 0.80f : 0.3f);
						paint.setColor(priceColor);
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(1.0f);
						float centerX = xPt(viewLowPriceIx, hzGap, sPriceIx, startX) + halfCandleWidth;
						float centerY = yPt(floor.actualMin, scaleMax, sDens, startY);
						ballRect.set(centerX - indicateSpotRadius, centerY - indicateSpotRadius,
								indicateSpotRadius + centerX, indicateSpotRadius + centerY);
						float ratio = (float) (1 + 0.25 * Math.floor(hzGap / kSTCCANDLEMINWIDTH));

						// Draw low price
						expandBallRect.set(
								ballRect.centerX() - ballRect.width() * ratio / 2f,
								ballRect.centerY() - ballRect.height() * ratio / 2f,
								ballRect.centerX() + ballRect.width() * ratio / 2f,
								ballRect.centerY() + ballRect.height() * ratio / 2f);
						canvas.drawOval(expandBallRect, paint);

						priceDec = setPriceDec(floor.actualMin, false, 0.0);
						dispStr.delete(0, dispStr.length());
						dispStr.append(floatFormat("-", 1, priceDec, floor.actualMin));
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						float newPosX = centerX
								- (centerX > floor.chartBounds.left + floor.chartBounds.width() - strSize.x ? strSize.x : 0)
								+ halfCandleWidth;
						float newPosY = centerY
								- (centerY > floor.chartBounds.top + floor.chartBounds.height() - strSize.y ? strSize.y : 0);
						strRect.set(newPosX, newPosY, strSize.x + newPosX, strSize.y + newPosY);

						paint.setStyle(Paint.Style.FILL);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						viewLowPriceRect.set(strRect);

						centerX = xPt(viewHighPriceIx, hzGap, sPriceIx, startX) + halfCandleWidth;
						centerY = yPt(floor.actualMax, scaleMax, sDens, startY);
						ballRect.set(centerX - indicateSpotRadius, centerY - indicateSpotRadius,
								indicateSpotRadius + centerX, indicateSpotRadius + centerY);

						// Draw high price
						expandBallRect.set(
								ballRect.centerX() - ballRect.width() * ratio / 2f,
								ballRect.centerY() - ballRect.height() * ratio / 2f,
								ballRect.centerX() + ballRect.width() * ratio / 2f,
								ballRect.centerY() + ballRect.height() * ratio / 2f);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawOval(expandBallRect, paint);

						dispStr.delete(0, dispStr.length());
						dispStr.append(floatFormat("-", 1, priceDec, floor.actualMax));
						strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
						newPosX = centerX - (centerX > floor.chartBounds.right - strSize.x ? strSize.x : 0)
								+ halfCandleWidth;
						newPosY = centerY - (centerY < floor.chartBounds.top + strSize.y ? 0 : strSize.y);
						strRect.set(newPosX, newPosY, strSize.x + newPosX, strSize.y + newPosY);

						paint.setStyle(Paint.Style.FILL);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						viewHighPriceRect.set(strRect);
					}
					canvas.restore();
				}
				if (floor.showStockCode && viewShowStockCode) {
					// minor adjustment to data start pos.
					strRect.set(floor.statusLastX, floor.statusBounds.top + 3, floor.statusBounds.right,
							floor.statusBounds.top + 3 + floor.statusBounds.height());
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(viewChartColor.stockCode);
					paint.setTextSize(viewMainFont.fontSize);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(stockCodeStr.toString(), strRect.left,
							getBaseline(paint, strRect), paint);
					strSize = getStringSize(viewMainFont.fontSize,
							stockCodeStr.toString());
					if (floor.numStatusLine <= 1)
						floor.statusLastX += strSize.x;
				}

				if (viewViewPriceOn) {
					if ((viewVPCurrentIx < 0) && (hzGap > 0))
						viewVPCurrentIx = (short) (sPriceIx + (viewVPTouchPt.x - startX) / hzGap);
					if (viewVPCurrentIx < sPriceIx)
						viewVPCurrentIx = sPriceIx;
					else {
						if (viewVPCurrentIx > numData - 1)
							viewVPCurrentIx = (short) (numData - 1);
						short tHH = (short) (viewScrollChartStartIx + viewNumTimeSlots - 1);
						if (viewVPCurrentIx > tHH)
							viewVPCurrentIx = (short) Math.min(tHH, numData - 1);
					}
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(colorWithAlphaComponent(viewChartColor.vViewPrice, viewChartColor.vViewPriceAlpha));
					paint.setStrokeWidth(1);
					float centerX = xPt(viewVPCurrentIx, hzGap, sPriceIx, startX) + halfCandleWidth;
					canvas.drawLine(centerX, floor.chartBounds.top, centerX,
							floor.chartBounds.top + floor.chartBounds.height() - 1, paint);
					viewVPTouchPt.x = centerX;
				} else {
					if (floor.showStatus) {
						dispStr.delete(0, dispStr.length());
						dispStr.append(String.format("%s=",
								selectTitleStr(STCTitleType.kSTCTitleClose)));

						floor.statusLastX += kSTCSTATUSOFFSETX;
						strRect.set(floor.statusLastX, floor.statusLastY, floor.statusBounds.right,
								floor.statusLastY + floor.statusBounds.height());
						strSize = getStringSize(viewMainFont.fontSize,
								dispStr.toString());
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(viewChartColor.foreGround);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						floor.statusLastX += strSize.x;
					}
					DayBarData pDayBarData;

					if (numData > 1) {
						pDayBarData = (DayBarData) viewDailyData.getArr().get(numData - 2);
						prevClose = pDayBarData.close;
					} else
						prevClose = 0;
					if ((floor.showStatus) && (!isZero(prevClose)) && prevClose > 0) {
						pDayBarData = (DayBarData) viewDailyData
								.getArr().get(numData - 1);
						priceHold = pDayBarData.close;
						priceDec = setPriceDec(priceHold, false, 0.0);

						if (priceHold > prevClose)
							priceColor = viewChartColor.priceUp;
						else if (priceHold < prevClose)
							priceColor = viewChartColor.priceDown;
						else
							priceColor = viewChartColor.priceFlat;

						double change = priceHold - prevClose;

						dispStr.delete(0, dispStr.length());
						dispStr.append(floatFormat("-+", 0,
								priceDec, change));
						dispStr.append(" ");
						dispStr.append(floatFormat("-+", 0, 2, change
								/ prevClose * 100));
						dispStr.append("%");

						floor.statusLastX += kSTCSTATUSOFFSETX;

						strRect.set(floor.statusLastX, floor.statusLastY,
								floor.statusBounds.right, floor.statusLastY
										+ floor.statusBounds.height());

						strSize = getStringSize(viewMainFont.fontSize,
								dispStr.toString());
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(priceColor);
						paint.setTextSize(viewMainFont.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(dispStr.toString(), strRect.left,
								getBaseline(paint, strRect), paint);
						floor.statusLastX += strSize.x;
					}
				}
			}
		}
	}

    protected void drawIndicators(Canvas inCanvas, int inFloorIdx) {
            STCFloors fB = viewFloors.get(inFloorIdx);
            switch (fB.indicatorType) {

                case kSTCIndVol:
                    drawVolume(inCanvas, inFloorIdx);
                    break;
                case kSTCIndSMA:
                    // SMA, EMA and SARV are only drawn when a period is set. A period of 0 leaves
                    // the floor empty.
                    if (viewPeriod != kSTCPeriodOnline)
                        drawSMA(inCanvas, inFloorIdx);
                    break;
                case kSTCIndEMA:
                    if (viewPeriod != kSTCPeriodOnline)
                        drawEMA(inCanvas, inFloorIdx);
                    break;
                case kSTCIndRSI:
                    drawRSI(inCanvas, inFloorIdx);
                    break;
                case kSTCIndMACD:
                    drawMACD(inCanvas, inFloorIdx);
                    break;
                case kSTCIndKDJ:
                    drawKDJ(inCanvas, inFloorIdx);
                    break;

                case kSTCIndSARV:
                    if (viewPeriod != kSTCPeriodOnline)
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

    /**
     * Draws the bottom quote panel of the floor at index: Last price with change, percent and
     * arrow; High and Low; volume and amount; time; and Ask and Bid in the right column. It may
     * fill qv from viewQuoteData first.
     */
    private void displayQuoteBottomOL(final Canvas canvas, final int index, STCQuoteType qv) {
        short i, j, k;
        STCFloors floor = viewFloors.get(index);
        float a, b;
        RectF rect = new RectF(0, 0, 0, 0);
        StringBuffer dispStr = new StringBuffer(20);
        String scaleWordChiStr = selectTitleStr(STCTitleType.kSTCTitleScaleWord);
        boolean dispChinese;
        // Simplified and traditional Chinese both switch volume and amount to 10^4 steps.
        if (viewLangType.equals(STCLangType.kSTCLangChs) || viewLangType.equals(STCLangType.kSTCLangCht)) {
            dispChinese = true;
        } else {
            dispChinese = false;
        }
        // The floor is split into three equal rows.
        float mH = floor.floorBounds.height() / 3.f;  //每项的高度
        PointF strSize;
        int lineColor;
        char[] scaleWord = new char[5];     //K, M, B, T, Q
        scaleWord[0] = 'K';
        scaleWord[1] = 'M';
        scaleWord[2] = 'B';
        scaleWord[3] = 'T';
        scaleWord[4] = 'Q';
        // Font sizes scale from the main font and are floored to whole units.
        UIFont bidAskFont = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 1.5f));
        UIFont quoteFont = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 1.05f));
        UIFont arrowFont = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 2.8f));
        UIFont usdFont = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * .75f));
        // Reference width for the Last and Ask/Bid columns, which both reserve room for "9999.999"
        // at bid/ask size.
        PointF bidAskFontSize = getStringSize(bidAskFont.fontSize, "9999.999");
        float mLineW;
        /*
         *   | Last   | High      | Low       | Ask
         *   |        | Share     | Amt       |
         *   |        | Time                  | Bid
         *  left     w1          w2          w3    w4
         */
        float w1 = floor.floorBounds.left + bidAskFontSize.x + 1;
        // Example: with left 0, width 400 and a measured width of 80, w1 = 81, w4 = 399, w3 = 319
        // and w2 = 200.
        float w4 = floor.floorBounds.left + floor.floorBounds.width() - 1;
        float w3 = w4 - bidAskFontSize.x;
        float w2 = (w1 + w3) / 2;
        float top = floor.floorBounds.top;
        lineColor = colorWithAlphaComponent(viewChartColor.foreGround, 0.75f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(lineColor);
        mLineW = floor.floorBounds.bottom - 1;
        canvas.drawLine(w1, top + 1, w1, mLineW, paint);
        // The middle divider stops one row short so the Time row spans from w1 to w3.
        canvas.drawLine(w2, top + 1, w2, mLineW - mH, paint);
        canvas.drawLine(w3, top + 1, w3, mLineW, paint);
        // Splits the right column into Ask above and Bid below.
        canvas.drawLine(w3 + 1, (top + mLineW) / 2, w4, (top + mLineW) / 2, paint);
        // Separators between the three rows, drawn only between w1 and w3.
        for (i = 1; i <= 2; i++) {
            mLineW = top + mH * i;
            canvas.drawLine(w1 + 1, mLineW, w3 - 1, mLineW, paint);
        }
        // A quote with date 0 counts as empty and is filled from viewQuoteData. This writes into
        // the caller's qv, so later uses of the same object see these values. Close comes from
        // nominal and amt from turnover.
        if (qv.date == 0) {
            qv.date = viewQuoteData.date;
            qv.time = viewQuoteData.time;
            qv.open = viewQuoteData.open;
            qv.high = viewQuoteData.high;
            qv.low = viewQuoteData.low;
            qv.close = viewQuoteData.nominal;
            qv.share = viewQuoteData.share;
            qv.amt = viewQuoteData.turnover;
            qv.prevClose = viewQuoteData.prevClose;
        }
        double tPrice;
        // This price sets the decimal count: the last price, else the first bid, else the first
        // ask, else the previous close. Only values above zero and not near zero count. If all of
        // them fail, prevClose is used even when it is zero.
        if (!isZero(qv.close) && qv.close > 0) {
            tPrice = qv.close;
        } else if (!isZero(viewQuoteData.buyPrice[0]) && viewQuoteData.buyPrice[0] > 0) {
            tPrice = viewQuoteData.buyPrice[0];
        } else if (!isZero(viewQuoteData.sellPrice[0]) && viewQuoteData.sellPrice[0] > 0) {
            tPrice = viewQuoteData.sellPrice[0];
        } else {
            tPrice = qv.prevClose;
        }
        // Every price in the panel and the change value use this one decimal count, so Last, High,
        // Low, Ask and Bid line up.
        final short priceDec = setPriceDec(tPrice, false, 0.0);
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleAsk));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w3,
                floor.floorBounds.top + 1,
                strSize.x + w3,
                floor.floorBounds.top + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        // The Ask price box starts one pixel below the label and is right-aligned to w4, so label
        // and price share the top of the column.
        rect.offset(0, 1);
        if (viewQuoteData.sellPrice[0] > 0) {
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(6, priceDec, viewQuoteData.sellPrice[0]));
            strSize = getStringSize(bidAskFont.fontSize, dispStr.toString());
            rect.right = w4;
            rect.bottom = rect.top + strSize.y;
            // Colours compare each price with the previous close. A difference that isZero treats
            // as zero is shown flat. The same rule colours Bid, Last, High and Low.
            if (!isZero(viewQuoteData.sellPrice[0] - qv.prevClose)
                    && viewQuoteData.sellPrice[0] > qv.prevClose) {
                lineColor = viewChartColor.priceUp;
            } else if (!isZero(viewQuoteData.sellPrice[0] - qv.prevClose)
                    && viewQuoteData.sellPrice[0] < qv.prevClose) {
                lineColor = viewChartColor.priceDown;
            } else {
                lineColor = viewChartColor.priceFlat;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setTextSize(bidAskFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleBid));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        // The Bid label is anchored to the floor bottom, 2 px below where its height alone would
        // place it.
        final float top1 = (floor.floorBounds.bottom - strSize.y) + 2;
        rect.set(w3,
                top1,
                strSize.x + w3,
                top1 + strSize.y + 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        // The Bid price box starts half the reference height above the label box.
        rect.offset(0, -bidAskFontSize.y / 2);
        if (viewQuoteData.buyPrice[0] > 0) {
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(6, priceDec, viewQuoteData.buyPrice[0]));
            strSize = getStringSize(bidAskFont.fontSize, dispStr.toString());
            rect.right = w4;
            rect.bottom = rect.top + strSize.y;
            if (!isZero(viewQuoteData.buyPrice[0] - qv.prevClose)
                    && viewQuoteData.buyPrice[0] > qv.prevClose) {
                lineColor = viewChartColor.priceUp;
            } else if (!isZero(viewQuoteData.buyPrice[0] - qv.prevClose)
                    && viewQuoteData.buyPrice[0] < qv.prevClose) {
                lineColor = viewChartColor.priceDown;
            } else {
                lineColor = viewChartColor.priceFlat;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setTextSize(bidAskFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        // A normal US stock shows " USD" in the smaller font in place of the Last title.
        if (viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal)) {
            dispStr.append(" USD");
        } else {
            dispStr.append(selectTitleStr(STCTitleType.kSTCTitleLast));
        }
        UIFont adFont;
        if (viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal)) {
            adFont = usdFont;
        } else {
            adFont = quoteFont;
        }
        strSize = getStringSize(adFont.fontSize, dispStr.toString());
        rect.set(floor.floorBounds.left,
                floor.floorBounds.top + 1,
                floor.floorBounds.left + strSize.x,
                floor.floorBounds.top + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(adFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        // Last price, change and arrow are drawn only when close is above zero.
        if (!isZero(qv.close) && qv.close > 0) {
            rect.set(floor.floorBounds.left,
                    floor.floorBounds.top + 2,
                    floor.floorBounds.left + strSize.x,
                    floor.floorBounds.top + 2 + strSize.y);
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(6, priceDec, qv.close));
            strSize = getStringSize(bidAskFont.fontSize, dispStr.toString());
            rect.right = w1;
            rect.bottom = rect.top + strSize.y;
            if (!isZero(qv.close - qv.prevClose)
                    && qv.close > qv.prevClose) {
                lineColor = viewChartColor.priceUp;
            } else if (!isZero(qv.close - qv.prevClose)
                    && qv.close < qv.prevClose) {
                lineColor = viewChartColor.priceDown;
            } else {
                lineColor = viewChartColor.priceFlat;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setTextSize(bidAskFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
            // The change and percent rows need a positive previous close, which also keeps the
            // percent division away from zero. Example: close 10.5 and previous 10 give a change
            // of 0.5 and 0.5 * 100 / 10 = 5.00%.
            if (qv.prevClose > 0 && qv.close > 0) {
                a = rect.top + strSize.y - 1;
                b = rect.left;
                rect.offset(0, strSize.y - 1);
                dispStr.delete(0, dispStr.length());
                dispStr.append(floatFormat("+", 6, priceDec, qv.close - qv.prevClose));
                strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
                rect.right = w1;
                rect.bottom = rect.top + strSize.y;
                paint.setTextSize(quoteFont.fontSize);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
                rect.offset(0, strSize.y);
                dispStr.delete(0, dispStr.length());
                dispStr.append(floatFormat("+", 7, 2,
                        (qv.close - qv.prevClose) * 100 / qv.prevClose));
                dispStr.append("%");
                canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
                strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
                float widthRect = rect.width();
                rect.offset(0, 0 - strSize.y);
                dispStr.delete(0, dispStr.length());
                // The triangle is only measured, to size the arrow box. The arrow itself is a path
                // filled with the paint colour left over from the Last price, so it shares that up
                // or down colour. No arrow is drawn when close equals the previous close.
                dispStr.append("▲");
                paint.setTextSize(arrowFont.fontSize);
                paint.setTextAlign(Paint.Align.LEFT);
                strSize = getStringSize(arrowFont.fontSize, dispStr.toString());
                // The arrow box sits at the bottom of the Last column and ends one pixel above the
                // floor bottom. Its height is the triangle height less 6 px.
                rect.top = floor.floorBounds.bottom - strSize.y + 5;
                rect.bottom = floor.floorBounds.bottom - 1;
                rect.right = rect.left + strSize.x;
                if (!isZero(qv.close - qv.prevClose)) {
                    if (qv.close > qv.prevClose) {
                        canvas.drawPath(drawArrow(false, false, rect.width() * 0.8f, rect, 1.0f), paint);
                    } else if (qv.close < qv.prevClose) {
                        canvas.drawPath(drawArrow(true, false, rect.width() * 0.8f, rect, 1.0f), paint);
                    }
                }
                rect.right = b + widthRect;
            }
        }
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleHigh));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w1 + 1,
                floor.floorBounds.top + 1,
                w1 + 1 + strSize.x,
                floor.floorBounds.top + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        // High is shown only when above zero, right-aligned at the w2 divider.
        if (qv.high > 0) {
            rect.offset(strSize.x + 2, 0);
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(6, priceDec, qv.high));
            rect.right = w2;
            if (!isZero(qv.high - qv.prevClose)
                    && qv.high > qv.prevClose) {
                lineColor = viewChartColor.priceUp;
            } else if (!isZero(qv.high - qv.prevClose)
                    && qv.high < qv.prevClose) {
                lineColor = viewChartColor.priceDown;
            } else {
                lineColor = viewChartColor.priceFlat;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setTextSize(quoteFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleLow));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w2 + 1,
                floor.floorBounds.top + 1,
                w2 + 1 + strSize.x,
                floor.floorBounds.top + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        // Low is shown only when above zero, right-aligned at the w3 divider.
        if (qv.low > 0) {
            rect.offset(strSize.x + 2, 0);
            dispStr.delete(0, dispStr.length());
            dispStr.append(floatFormat(6, priceDec, qv.low));
            rect.right = w3;
            if (!isZero(qv.low - qv.prevClose)
                    && qv.low > qv.prevClose) {
                lineColor = viewChartColor.priceUp;
            } else if (!isZero(qv.low - qv.prevClose)
                    && qv.low < qv.prevClose) {
                lineColor = viewChartColor.priceDown;
            } else {
                lineColor = viewChartColor.priceFlat;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setTextSize(quoteFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        // The title is Contracts for futures, Constit for HSI, and Share otherwise.
        dispStr.append(selectTitleStr((viewStockType.equals(STCStockType.kSTCStockFutures)) ? STCTitleType.kSTCTitleContracts :
                (viewIsHSI) ? STCTitleType.kSTCTitleConstit : STCTitleType.kSTCTitleShare));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w1 + 1,
                floor.floorBounds.top + mH + 1,
                w1 + 1 + strSize.x,
                floor.floorBounds.top + mH + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        // Volume at or near 5, or below it, is left blank. Up to 99999 it is printed in full with
        // no decimals; beyond that it is scaled and given a suffix.
        if (!isZero(qv.share - 5) && qv.share > 5) {
            dispStr.delete(0, dispStr.length());
            if (isZero(qv.share - 99999) || qv.share < 99999) {
                dispStr.append(floatFormat(8, 0, qv.share));
            } else {
                // Chinese text groups digits in steps of 10^4 and takes the j-th character of the
                // scale-word title as its suffix. Other languages step by 10^3 with K to Q. In
                // both cases j is capped at the number of suffixes available.
                short divisor;
                if (dispChinese) {
                    divisor = 4;
                    j = (short) (scaleFactor(qv.share, 0, divisor) / divisor);
                    j = ((short) (Math.min(j, scaleWordChiStr.length())));
                } else {
                    divisor = 3;
                    j = (short) (scaleFactor(qv.share, 0, divisor) / divisor);
                    j = ((short) (Math.min(j, scaleWord.length)));
                }
                // Worked example in English: share 2,500,000 with j = 2 gives 2,500,000 / 10^6 =
                // 2.5, shown with suffix 'M'. Index j - 1 is used below, so j must be at least 1
                // on this path.
                double temp = qv.share / Math.pow(10.0, divisor * j);
                // Values of 1000 or more in the chosen unit, and every HSI value, are rounded to a
                // whole number. Smaller ones keep at most one decimal, e.g. 2.46 becomes
                // round(24.6) / 10 = 2.5.
                if (temp >= 1000.0 || viewIsHSI) {
                    temp = Math.round(temp);
                    k = 0;
                } else {
                    temp = (Math.round(10.0 * temp)) / 10.0;
                    k = (short) setPriceDecForWord(temp);
                    k = ((short) (Math.min(k, 1)));
                }
                if (dispChinese) {
                    dispStr.append(floatFormat(6, k, temp));
                    dispStr.append(scaleWordChiStr.substring(j - 1, j));
                } else {
                    dispStr.append(floatFormat(6, k, temp));
                    dispStr.append(scaleWord[j - 1]);
                }
            }
            rect.right = w2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.data);
            paint.setTextSize(quoteFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        // The title is OI for futures and Amt otherwise.
        dispStr.append(selectTitleStr((viewStockType.equals(STCStockType.kSTCStockFutures)) ? STCTitleType.kSTCTitleOI : STCTitleType.kSTCTitleAmt));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w2 + 1,
                floor.floorBounds.top + mH + 1,
                w2 + 1 + strSize.x,
                floor.floorBounds.top + mH + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);
        paint.setTextSize(quoteFont.fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        if (!isZero(qv.amt - 5) && qv.amt > 5) {
            dispStr.delete(0, dispStr.length());
            if (isZero(qv.amt - 99999) || qv.amt < 99999) {
                dispStr.append(floatFormat(8, 0, qv.amt));
            } else {
                short divisor;
                if (dispChinese) {
                    divisor = 4;
                    j = (short) (scaleFactor(qv.amt, 0, divisor) / divisor);
                    j = ((short) (Math.min(j, scaleWordChiStr.length())));
                } else {
                    divisor = 3;
                    j = (short) (scaleFactor(qv.amt, 0, divisor) / divisor);
                    j = ((short) (Math.min(j, scaleWord.length)));
                }
                double temp = qv.amt / Math.pow(10.0, divisor * j);
                // Here only a value within isZero of 1000 is rounded whole. Every other amount
                // keeps at most one decimal.
                if (!isZero(temp - 1000) && !(isZero(temp - 1000) && temp > 1000)) {
                    temp = (Math.round(10.0 * temp)) / 10.0;
                    k = (short) setPriceDecForWord(temp);
                    k = ((short) (Math.min(k, 1)));
                } else {
                    temp = Math.round(temp);
                    k = 0;
                }
                if (dispChinese) {
                    dispStr.append(floatFormat(6, k, temp));
                    dispStr.append(scaleWordChiStr.substring(j - 1, j));
                } else {
                    dispStr.append(floatFormat(6, k, temp));
                    dispStr.append(scaleWord[j - 1]);
                }
            }
            rect.right = w3;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewChartColor.data);
            paint.setTextSize(quoteFont.fontSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
        }
        dispStr.delete(0, dispStr.length());
        dispStr.append(selectTitleStr(STCTitleType.kSTCTitleTimeAbbr));
        strSize = getStringSize(quoteFont.fontSize, dispStr.toString());
        rect.set(w1 + 1,
                floor.floorBounds.top + 2 * mH + 1,
                w1 + 1 + strSize.x,
                floor.floorBounds.top + 2 * mH + 1 + strSize.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewChartColor.foreGround);

        // Outside US stocks, the time title is drawn and the date and time are right-aligned at w3
        // at 90% size, as yyyy-MM-dd HH:mm.
        if (!viewUSStock) {
            paint.setTextSize(quoteFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
            if (qv.date > 0) {
                dispStr.delete(0, dispStr.length());
                DateLabel dl = restoreDateLabel(qv.date);
                j = (short) dl.getYear();
                k = (short) dl.getMonth();
                short day = (short) dl.getDay();
                dispStr.append(String.format("%04d-%02d-%02d ", j, k, day));
                TimeLabel tl = restoreTimeLabel(qv.time);
                j = (short) tl.getHour();
                k = (short) tl.getMinute();
                short second = (short) tl.getSecond();
                dispStr.append(String.format("%02d:%02d", j, k));
                rect.right = w3;
                paint.setTextSize(quoteFont.fontSize * .9f);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(dispStr.toString(), rect.right, getBaseline(paint, rect), paint);
            }
        } else {        //US
            // US quotes skip the title and draw date and time with an EST suffix, left-aligned at
            // main font size. With no date, an empty string is drawn.
            dispStr.delete(0, dispStr.length());
            if (qv.date > 0) {
                DateLabel dl = restoreDateLabel(qv.date);
                j = (short) dl.getYear();
                k = (short) dl.getMonth();
                short day = (short) dl.getDay();
                dispStr.append(String.format("%04d-%02d-%02d ", j, k, day));
                TimeLabel tl = restoreTimeLabel(qv.time);
                j = (short) tl.getHour();
                k = (short) tl.getMinute();
                short second = (short) tl.getSecond();
                dispStr.append(String.format("%02d:%02d EST", j, k));
            }
            rect.right = w3;
            paint.setTextSize(viewMainFont.fontSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(dispStr.toString(), rect.left, getBaseline(paint, rect), paint);
        }
    }

	/**
	 * Draws the daily status panel in floor index as a three-row grid: close and change on top;
	 * open, high and low in the middle; volume, amount and date at the bottom. index must be a
	 * valid position in viewFloors.
	 */
	private void displayQuoteBottomDaily(Canvas canvas, int index, STCQuoteType quoteType)
	{
		final STCFloors floor = viewFloors.get(index);
		StringBuffer string = new StringBuffer(20);
		String ctitle = selectTitleStr(STCTitleType.kSTCTitleScaleWord);
		// Status text is 5% larger than the main font, floored; e.g. 20 becomes 21.
		UIFont statusFont = new UIFont(null, (int)Math.floor(viewMainFont.fontSize * 1.05f));
		boolean isChinese = (viewLangType.equals(STCLangType.kSTCLangChs) || viewLangType.equals(STCLangType.kSTCLangCht));
		/*----------------------------------------*/
		char[] scaleWordEng = new char[]{'K', 'M', 'B', 'T', 'Q'}; // Units: thousand, million, billion, trillion, quadrillion
		RectF rect = new RectF(0, 0, 0, 0);
		short count = 2;
		float GAP = 1;
		// Three equal rows; e.g. a floor 90 px tall gives CH = 30 and inner lines at top + 30 and
		// top + 60.
		float CH = floor.floorBounds.height() / (float) (count + 1);
		// Shares or amounts above 999,999 are shown scaled with a unit word instead of in full.
		double limit = 1E6 - 1;
		// Grid lines use the horizontal grid colour at 75% opacity.
		int color = colorWithAlphaComponent(viewChartColor.hGrid, 0.75f);
		/*----------------------------------------*/
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(1);
		float x;
		float y;
		// Display the grid - horizontal lines
		// 显示 Display the grid - 水平线
		for (short index_ = 1; index_ <= count; index_++)
		{
			x = floor.floorBounds.left;
			y = floor.floorBounds.top + CH * index_;
			canvas.drawLine(x, y, floor.floorBounds.left + floor.floorBounds.width() - GAP, y, paint);
		}
		// Display the grid - vertical lines
		// 显示 Display the grid - 垂直线
		float x1 = floor.floorBounds.left + floor.floorBounds.width() / 3;
		float x2 = floor.floorBounds.left + floor.floorBounds.width() * 2 / 3;
		float y1 = floor.floorBounds.top + CH;
		float y2 = floor.floorBounds.top + floor.floorBounds.height() - GAP;
		canvas.drawLine(x1, y1, x1, y2, paint);
		canvas.drawLine(x2, y1, x2, y2, paint);
		// Prepare the data
		// 准备数据
		if (quoteType.date == 0) // Fall back to the quote data when no chart data is given
		{
			// This overwrites the caller's quoteType, so a zero date leaves it holding the quote
			// data after drawing.
			quoteType.date = viewQuoteData.date; // 日期
			quoteType.time = viewQuoteData.time; // 时间
			quoteType.open = viewQuoteData.open; // 开
			quoteType.high = viewQuoteData.high; // 高
			quoteType.low = viewQuoteData.low; // 低
			quoteType.close = viewQuoteData.nominal; // 收/现价
			quoteType.share = viewQuoteData.share; // 股数
			quoteType.amt = viewQuoteData.turnover; // 成交金额
			quoteType.prevClose = viewQuoteData.prevClose; // 前收
		}
		// Decimal places come from the first positive of close, best bid and best ask, else
		// prevClose; buyPrice and sellPrice must each hold at least one entry.
		double pval = !isZero(quoteType.close) && quoteType.close > 0 ? quoteType.close : !isZero(viewQuoteData.buyPrice[0]) && viewQuoteData.buyPrice[0] > 0 ? viewQuoteData.buyPrice[0] : !isZero(viewQuoteData.sellPrice[0]) && viewQuoteData.sellPrice[0] > 0 ? viewQuoteData.sellPrice[0] : quoteType.prevClose;
		// Close, change, open, high and low all share these decimals.
		short decs = setPriceDec(pval, false, 0);

		/***      收 / 现价     ***/
		string.delete(0, string.length());
		string.append(selectTitleStr(STCTitleType.kSTCTitleClose));
		PointF titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = floor.floorBounds.left + GAP;
		y = floor.floorBounds.top + GAP;
		rect.set(x, y, x1 - GAP, titleWordSize.y + y);
		// The colour is picked here but used only for the value; the title is always drawn in the
		// foreground colour.
		if (!isZero(quoteType.close - quoteType.prevClose) && quoteType.close > quoteType.prevClose)
			color = viewChartColor.priceUp;
		else if (!isZero(quoteType.close - quoteType.prevClose) && quoteType.close < quoteType.prevClose)
			color = viewChartColor.priceDown;
		else color = viewChartColor.priceFlat;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		if (!isZero(quoteType.close) && quoteType.close > 0)
		{
			// Display the value
			// 显示 Display the value
			x += titleWordSize.x;
			rect.left = x;
			rect.right = x1 - GAP;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			string.delete(0, string.length());
			// The arrow is added only when prevClose is positive; a flat price gets a space in its
			// place.
			if (!isZero(quoteType.prevClose) && quoteType.prevClose > 0)
				string.append(!isZero(quoteType.close - quoteType.prevClose) && quoteType.close > quoteType.prevClose ? "\u2191" : !isZero(quoteType.close - quoteType.prevClose) && quoteType.close < quoteType.prevClose ? "\u2193" : " ");
			string.append(floatFormat(7, decs, quoteType.close));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
			// Display the price change and % change
			// 显示涨跌和涨跌百分比
			if (!isZero(quoteType.prevClose) && quoteType.prevClose > 0)
			{
				string.delete(0, string.length());
				string.append(floatFormat("-+", 1, decs, (quoteType.close - quoteType.prevClose)));
				string.append(" ");
				// Percent change is relative to prevClose, which is checked above to be positive;
				// e.g. close 10.5 and prevClose 10 with decs = 2 give "+0.50 +5.00%".
				string.append(floatFormat("-+", 1, 2, (quoteType.close - quoteType.prevClose) * 100 / quoteType.prevClose));
				string.append("%");
				titleWordSize = getStringSize(statusFont.fontSize, string.toString());
				rect.left = GAP + x1;
				rect.right = rect.left + titleWordSize.x;
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(color);
				paint.setTextSize(statusFont.fontSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
			}
		}

		/***         USD         ***/
		if (viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal))
		{
			string.delete(0, string.length());
			string.append("USD");
			titleWordSize = getStringSize(viewMainFont.fontSize, string.toString());
			// rect still holds the last top-row box, so this only moves the USD label 2 px down;
			// left and right are reset below.
			rect.offset(0, 2);
			rect.left = GAP + x2;
			rect.right = rect.left + titleWordSize.x;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		}

		/***      开     ***/
		string.delete(0, string.length());
		string.append(selectTitleStr(STCTitleType.kSTCTitleOpen));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = floor.floorBounds.left + GAP;
		// y stays fixed for the whole second row; high and low reuse it.
		y = floor.floorBounds.top + CH + GAP;
		rect.set(x, y, x1 - GAP, titleWordSize.y + y);
		if (!isZero(quoteType.open - quoteType.prevClose) && quoteType.open > quoteType.prevClose)
			color = viewChartColor.priceUp;
		else if (!isZero(quoteType.open - quoteType.prevClose) && quoteType.open < quoteType.prevClose)
			color = viewChartColor.priceDown;
		else color = viewChartColor.priceFlat;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		if (!isZero(quoteType.open) && quoteType.open > 0)
		{
			// Display the value
			// 显示 Display the value
			string.delete(0, string.length());
			string.append(floatFormat(7, decs, quoteType.open));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
		}
		// High
		/***         高         ***/
		string.delete(0, string.length());
		string.append(selectTitleStr(STCTitleType.kSTCTitleHigh));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = x1 + GAP;
		rect.set(x, y, x2 - GAP, titleWordSize.y + y);
		if (!isZero(quoteType.high - quoteType.prevClose) && quoteType.high > quoteType.prevClose)
			color = viewChartColor.priceUp;
		else if (!isZero(quoteType.high - quoteType.prevClose) && quoteType.high < quoteType.prevClose)
			color = viewChartColor.priceDown;
		else color = viewChartColor.priceFlat;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		if (quoteType.high > 0)
		{
			// Display the value
			// 显示 Display the value
			string.delete(0, string.length());
			string.append(floatFormat(7, decs, quoteType.high));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
		}
		// Low
		/***         低         ***/
		string.delete(0, string.length());
		string.append(selectTitleStr(STCTitleType.kSTCTitleLow));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = x2 + GAP;
		rect.set(x, y, floor.floorBounds.right - GAP, titleWordSize.y + y);
		if (quoteType.low > quoteType.prevClose)
			color = viewChartColor.priceUp;
		else if (quoteType.low < quoteType.prevClose)
			color = viewChartColor.priceDown;
		else color = viewChartColor.priceFlat;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		if (!isZero(quoteType.low) && quoteType.low > 0)
		{
			// Display the value
			// 显示 Display the value
			string.delete(0, string.length());
			string.append(floatFormat(7, decs, quoteType.low));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
		}

		// shares
		/***      股数 / 合约 / CONSTITS     ***/
		string.delete(0, string.length());
		// Futures show contracts, the HSI view shows constituents, everything else shows shares.
		string.append(selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures) ? STCTitleType.kSTCTitleContracts : (viewIsHSI) ? STCTitleType.kSTCTitleConstit : STCTitleType.kSTCTitleShare));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = floor.floorBounds.left + GAP;
		y = floor.floorBounds.top + 2 * CH + GAP;
		rect.set(x, y, x1 - GAP, titleWordSize.y + y);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		// Volumes of 5 or less are left blank, showing only the title.
		if (!isZero(quoteType.share - 5.0) && quoteType.share > 5.0)
		{
			string.delete(0, string.length());
			// Values above the limit are scaled down and followed by a unit word
			if (!isZero(quoteType.share - limit) && quoteType.share > limit)
			{
				short chpm;
				short i;
				if (isChinese)
				{
					chpm = 4;
					// Chinese unit words step by four digits each and English by three; i counts
					// whole steps and is capped at the number of unit words available.
					i = (short)(scaleFactor(quoteType.share, 0, chpm) / chpm);
					i = (short)Math.min(i, ctitle.length());
				}
				else
				{
					chpm = 3;
					i = (short)(scaleFactor(quoteType.share, 0, chpm) / chpm);
					i = (short)Math.min(i, scaleWordEng.length);
				}
				// Divides by 10^(chpm*i) and rounds to two places; e.g. English with i = 2 turns
				// 2,345,678 into 2.35, followed by 'M'.
				double scaled = Math.round(quoteType.share / Math.pow(10, chpm * i) * 100.0) / 100.0;
				short scaledDecs = (short)setPriceDecForWord(scaled);
				scaledDecs = (short)Math.min(scaledDecs, 2);
				if (isChinese)
				{
					string.append(floatFormat(7, scaledDecs, scaled));
					// i must be at least 1 here, since i - 1 picks the unit character; with chpm 4
					// and i = 2 the value was divided by 10^8 and the second character of ctitle
					// follows it.
					string.append(ctitle.substring(i - 1, i));
				}
				else
				{
					string.append(floatFormat(7, scaledDecs, scaled));
					string.append(scaleWordEng[i - 1]);
				}
			}
			else
			{
				// Up to the limit the full count is printed with no decimals.
				string.append(floatFormat(8, 0, quoteType.share));
			}
			paint.setStyle(Paint.Style.FILL);
			// Volume and amount use the data colour, never the up or down colours.
			paint.setColor(viewChartColor.data);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
		}

		//OI/amt
		/***    未平仓合约 / 成交金额    ***/
		string.delete(0, string.length());
		// Futures get the open interest title; the value shown is quoteType.amt either way.
		string.append(selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures) ? STCTitleType.kSTCTitleOI : STCTitleType.kSTCTitleAmt));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = x1 + GAP;
		rect.set(x, y, x2 - GAP, titleWordSize.y + y);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(statusFont.fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		if (!isZero(quoteType.amt - 5.0) && quoteType.amt > 5.0)
		{
			string.delete(0, string.length());
			if (!isZero(quoteType.amt - limit) && quoteType.amt > limit)
			{
				short chpm;
				short i;
				if (isChinese)
				{
					chpm = 4;
					i = (short)(scaleFactor(quoteType.amt, 0, chpm) / chpm);
					i = (short)Math.min(i, ctitle.length());
				}
				else
				{
					chpm = 3;
					i = (short)(scaleFactor(quoteType.amt, 0, chpm) / chpm);
					i = (short)Math.min(i, scaleWordEng.length);
				}
				double scaled = Math.round(quoteType.amt / Math.pow(10, chpm * i) * 100.0) / 100.0;
				short scaledDecs = (short)setPriceDecForWord(scaled);
				scaledDecs = (short)Math.min(scaledDecs, 2);
				if (isChinese)
				{
					string.append(floatFormat(7, scaledDecs, scaled));
					string.append(ctitle.substring(i - 1, i));
				}
				else
				{
					string.append(floatFormat(7, scaledDecs, scaled));
					string.append(scaleWordEng[i - 1]);
				}
			}
			else
			{
				string.append(floatFormat(8, 0, quoteType.amt));
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.data);
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
		}
		/***      TIME      ***/
		string.delete(0, string.length());
		string.append(selectTitleStr(STCTitleType.kSTCTitleTimeAbbr));
		titleWordSize = getStringSize(statusFont.fontSize, string.toString());
		x = x2 + GAP;
		rect.set(x, y, titleWordSize.x + x, titleWordSize.y + y);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);

		// For US stocks with price view off, the time title is replaced by the date and time
		// marked EST in the main font; with no date an empty string is drawn.
		if (viewUSStock && !viewViewPriceOn)
		{
			string.delete(0, string.length());
			if (quoteType.date > 0)
			{
				// Format is： "YYYY-MM-DD HH:MM EST"
				// 格式 ：  "YYYY-MM-DD HH:MM EST"
				DateLabel dateLabel = restoreDateLabel(quoteType.date);
				short LY = (short)dateLabel.getYear();
				short LM = (short)dateLabel.getMonth();
				short LD = (short)dateLabel.getDay();
				string.append(String.format("%04d-%02d-%02d", LY, LM, LD));
				TimeLabel timeLabel = restoreTimeLabel(quoteType.time);
				short LH = (short)timeLabel.getHour();
				short LMin = (short)timeLabel.getMinute();
				short LS = (short)timeLabel.getSecond();
				string.append(" ");
				string.append(String.format("%02d:%02d EST", LH, LMin));
			}
			titleWordSize = getStringSize(viewMainFont.fontSize, string.toString());
			rect.right = rect.left + titleWordSize.x;
			rect.bottom = rect.top + titleWordSize.y;
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);
		}
		else
		{
			// Otherwise the title is drawn and only the date follows, right-aligned to the floor's
			// right edge.
			paint.setTextSize(statusFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(string.toString(), rect.left, getBaseline(paint, rect), paint);

			if (quoteType.date > 0)
			{
				// Display the value
				// 显示 Display the value
				x += titleWordSize.x;
				rect.left = x;
				string.delete(0, string.length());
				// Format is： "YYYY-MM-DD"
				// 格式 ：  "YYYY-MM-DD"
				DateLabel dateLabel = restoreDateLabel(quoteType.date);
				short LY = (short)dateLabel.getYear();
				short LM = (short)dateLabel.getMonth();
				short LD = (short)dateLabel.getDay();
				string.append(String.format("%04d-%02d-%02d", LY, LM, LD));
				rect.right = floor.floorBounds.right;
				paint.setTextSize(statusFont.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(string.toString(), rect.right, getBaseline(paint, rect), paint);
			}
		}
	}

	// Draws the right-hand quote panel of a floor: price, change, open, high, low,
	// volume, turnover, ask/bid and date/time rows.
	private void displayQuoteRight(Canvas canvas, int floorIndex, STCQuoteType displayQuoteData) {
		STCFloors floor = viewFloors.get(floorIndex);
		// Separator lines use the horizontal grid colour at half alpha.
		int hLineColor = colorWithAlphaComponent(viewChartColor.hGrid, 0.5f);
		// One buffer is reused for every row and is cleared before each new string.
		StringBuffer dispStr = new StringBuffer(20);
		float x = 0;
		float y = 0;
		float x1 = 0;
		PointF strSize;
		STCQuoteType data = null;
		RectF strRect;
		int padding = 1;
		String scaleWordChs = selectTitleStr(STCTitleType.kSTCTitleScaleWord);
		boolean isChineseDisp = viewLangType.equals(STCLangType.kSTCLangChs)
				|| viewLangType.equals(STCLangType.kSTCLangCht);
		char[] scaleWordEng = new char[]{'K', 'M', 'B', 'T', 'Q'};
		UIFont font150;
		UIFont font115;
		UIFont font75;
		UIFont font280;
		short priceDec;
		PointF curPriceSize;
		PointF otherPriceSize;
		// A one-pixel inset on the left, top and right of the floor bounds. Rows end at x1 - 1.
		x = floor.floorBounds.left + padding;
		y = floor.floorBounds.top + padding;
		x1 = floor.floorBounds.right - padding;

		data = displayQuoteData;
		// When the given quote has no date, it is filled in place from the view's own quote data.
		// This changes the caller's object, and close comes from the nominal price and amt from
		// turnover.
		if (data.date == 0) {
			data.date = viewQuoteData.date;
			data.time = viewQuoteData.time;
			data.open = viewQuoteData.open;

			data.high = viewQuoteData.high;
			data.low = viewQuoteData.low;
			data.close = viewQuoteData.nominal;
			data.share = viewQuoteData.share;
			data.amt = viewQuoteData.turnover;
			data.prevClose = viewQuoteData.prevClose;
		}
		// Decimal places come from the first positive value in this order: close, best bid, best
		// ask, then prevClose. All price rows use this count so they stay aligned.
		priceDec = setPriceDec(isZero(data.close) || data.close <= 0 ? (isZero(viewQuoteData.buyPrice[0]) || viewQuoteData.buyPrice[0] <= 0 ? (isZero(viewQuoteData.sellPrice[0]) || viewQuoteData.sellPrice[0] <= 0 ? data.prevClose : viewQuoteData.sellPrice[0]) : viewQuoteData.buyPrice[0]) : data.close, false, 0.0);
		// With a main size of 20 (floored), font150 and font115 are 30 and 23. font150 is used for
		// the last, ask and bid prices.
		font150 = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 1.5f));

		font115 = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 1.15f));

		font280 = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 2.8f));
		font75 = new UIFont(null, (int) Math.floor(viewMainFont.fontSize * 0.75f));
		// These sizes of a sample price are used as the row height whenever a value is missing, so
		// the rows below keep the same positions.
		curPriceSize = getStringSize(font150.fontSize, "9999.999");
		otherPriceSize = getStringSize(font115.fontSize, "9999.999");
		strRect = new RectF(0, 0, 0, 0);
		dispStr.delete(0, dispStr.length());

		// Price title
		if (viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal)) {
			dispStr.append("USD");
		} else {
			dispStr.append(selectTitleStr(viewPeriod == kSTCPeriodOnline ? STCTitleType.kSTCTitleLast : STCTitleType.kSTCTitleClose));
		}
		strSize = getStringSize(
				(viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal) ? font75
						: font115).fontSize,
				dispStr.toString());

		strRect.set(x, y, x1 - 1, strSize.y + y);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(viewChartColor.foreGround);
		paint.setTextSize(
				(viewUSStock && viewStockType.equals(STCStockType.kSTCStockNormal) ? font75
						: font115).fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);

		int priceColor = 0;

		// Last price and change
		{
			// Only a positive last price is drawn, and its colour also depends on prevClose.
			if (!isZero(data.close) && data.close > 0) {
				dispStr.delete(0, dispStr.length());
				dispStr.append(floatFormat(7, priceDec, data.close));
				strSize = getStringSize(font150.fontSize, dispStr.toString());
				strRect.bottom = strRect.top + strSize.y;

				// Price colours come from comparing with prevClose through isZero, so a difference
				// within that tolerance counts as flat.
				if (!isZero(data.close - data.prevClose) && data.close > data.prevClose) {
					priceColor = viewChartColor.priceUp;
				} else if (!isZero(data.close - data.prevClose)
						&& data.close < data.prevClose) {
					priceColor = viewChartColor.priceDown;
				} else {
					priceColor = viewChartColor.priceFlat;
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(priceColor);
				paint.setTextSize(font150.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
				y += (strSize.y - 1);
				// The change and percent rows need a positive prevClose because the percent
				// divides by it. For example, close 10.5 and prevClose 10 give +0.50 and +5.00%.
				if (!isZero(data.prevClose) && data.prevClose > 0 && !isZero(data.close)
						&& data.close > 0) {
					strRect.offset(0, strSize.y - 1);
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat("+", 7, priceDec, data.close - data.prevClose));
					strSize = getStringSize(font115.fontSize, dispStr.toString());
					strRect.set(x, y, x1 - 1, strSize.y + y);
					paint.setTextSize(font115.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right,
							getBaseline(paint, strRect), paint);

					strRect.offset(0, strSize.y);
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat("+", 7, 2,
							(data.close - data.prevClose) * 100.0 / data.prevClose))
							.append("%");
					paint.setTextSize(font115.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right,
							getBaseline(paint, strRect), paint);
					strSize = getStringSize(font115.fontSize, dispStr.toString());

					// Moves y past both change rows (change and percent), plus one pixel for the
					// gap.
					y += (strSize.y + strSize.y + 1);
					if (!isZero(data.close - data.prevClose)) {
						float strWidth = strRect.width();
						//Draw arrow
						strRect.offset(0, -strSize.y);

						dispStr.delete(0, dispStr.length());
						dispStr.append("▲");
						strSize = getStringSize(font280.fontSize, dispStr.toString());
						// The arrow box sits in the left part of the two change rows and is as
						// wide as one "▲" in font280. The text is right aligned, so the arrow and
						// the numbers share the rows.
						strRect.top = y - strSize.y+5;
						strRect.bottom = y;
						strRect.right = strRect.left + strSize.x;

						Path path;
						paint.setTextSize(font280.fontSize);
						paint.setTextAlign(Paint.Align.LEFT);
						// No arrow is drawn when close equals prevClose within tolerance. The
						// first drawArrow argument picks the downward path.
						if (data.close > data.prevClose) {
							path = drawArrow(false, false, strRect.width() * 0.8f,
									strRect, 1.0f);
							canvas.drawPath(path, paint);
						} else if (data.close < data.prevClose) {
							path = drawArrow(true, false, strRect.width() * 0.8f, strRect,
									1.0f);
							canvas.drawPath(path, paint);
						}
						// Restores the full row width that was saved before the arrow box narrowed
						// it.
						strRect.right = strRect.left + strWidth;
					}

				} else {
					// With no usable prevClose, the two change rows are still reserved so later
					// rows don't move up.
					y += (otherPriceSize.y * 2 + 1);
				}

			} else {
				// With no last price, the price row and both change rows are still reserved.
				y += (curPriceSize.y + otherPriceSize.y * 2 + 1);
			}

			// Draw line
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1f);
			paint.setColor(hLineColor);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}

		// Open and prev close rows show only when viewPeriod is non-zero. The ask and bid rows
		// show only when it is zero.
		if (viewPeriod != kSTCPeriodOnline) {
			// Open
			{
				dispStr.delete(0, dispStr.length());
				dispStr.append(selectTitleStr(STCTitleType.kSTCTitleOpen));
				strSize = getStringSize(font115.fontSize, dispStr.toString());
				strRect.set(x, y, x1 - 1, strSize.y + y);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.foreGround);
				paint.setTextSize(font115.fontSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

				if (!isZero(data.open) && data.open > 0) {
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat(7, priceDec, data.open));
					strSize = getStringSize(font115.fontSize, dispStr.toString());

					if (!isZero(data.open - data.prevClose)
							&& data.open > data.prevClose) {
						priceColor = viewChartColor.priceUp;
					} else if (!isZero(data.open - data.prevClose)
							&& data.open < data.prevClose) {
						priceColor = viewChartColor.priceDown;
					} else {
						priceColor = viewChartColor.priceFlat;
					}
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(priceColor);
					paint.setTextSize(font115.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect),paint);
				} else {
					strSize = otherPriceSize;
				}

				y += (strSize.y + 1);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1f);
				paint.setColor(hLineColor);
				canvas.drawLine(x, y, x1, y, paint);
				y += 1;
			}
		}

		// High
		{
			dispStr.delete(0, dispStr.length());
			dispStr.append(selectTitleStr(STCTitleType.kSTCTitleHigh));
			strSize = getStringSize(font115.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(font115.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

			if (!isZero(data.high) && data.high > 0) {
				dispStr.delete(0, dispStr.length());
				dispStr.append(floatFormat(7, priceDec, data.high));
				strSize = getStringSize(font115.fontSize, dispStr.toString());

				if (!isZero(data.high - data.prevClose) && data.high > data.prevClose) {
					priceColor = viewChartColor.priceUp;
				} else if (!isZero(data.high - data.prevClose)
						&& data.high < data.prevClose) {
					priceColor = viewChartColor.priceDown;
				} else {
					priceColor = viewChartColor.priceFlat;
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(priceColor);
				paint.setTextSize(font115.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
			} else {
				strSize = otherPriceSize;
			}
			y += (strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}
		// Low
		{
			dispStr.delete(0, dispStr.length());
			dispStr.append(selectTitleStr(STCTitleType.kSTCTitleLow));
			strSize = getStringSize(font115.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(font115.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

			if (!isZero(data.low) && data.low > 0) {
				dispStr.delete(0, dispStr.length());
				dispStr.append(floatFormat(7, priceDec, data.low));
				strSize = getStringSize(font115.fontSize, dispStr.toString());
				if (!isZero(data.low - data.prevClose) && data.low > data.prevClose) {
					priceColor = viewChartColor.priceUp;
				} else if (!isZero(data.low - data.prevClose)
						&& data.low < data.prevClose) {
					priceColor = viewChartColor.priceDown;
				} else {
					priceColor = viewChartColor.priceFlat;
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(priceColor);
				paint.setTextSize(font115.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
			} else {
				strSize = otherPriceSize;
			}

			y += (strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}
		// Prev close
		if (viewPeriod != kSTCPeriodOnline) {
			dispStr.delete(0, dispStr.length());
			dispStr.append(selectTitleStr(STCTitleType.kSTCTitlePClose));
			strSize = getStringSize(font115.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(font115.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

			if (!isZero(data.prevClose) && data.prevClose > 0) {
				dispStr.delete(0, dispStr.length());
				dispStr.append(floatFormat(7, priceDec, data.prevClose));
				strSize = getStringSize(font115.fontSize, dispStr.toString());
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.priceFlat);
				paint.setTextSize(font115.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
			} else {
				strSize = otherPriceSize;
			}

			y += (strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}

		// Share
		{
			dispStr.delete(0, dispStr.length());
			// The volume title depends on the stock: contracts for futures, constituents when
			// viewIsHSI is set, shares otherwise.
			dispStr.append(selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures)?STCTitleType.kSTCTitleContracts: (viewIsHSI
							? STCTitleType.kSTCTitleConstit
							: STCTitleType.kSTCTitleShare)));

			strSize = getStringSize(font115.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(font115.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

			strSize = getStringSize(font115.fontSize, dispStr.toString());

			// Volume is shown only when it is above 5 (beyond isZero tolerance). Otherwise only
			// the title is drawn and the row keeps its placeholder height.
			if (!isZero(data.share - 5) && data.share > 5) {
				dispStr.delete(0, dispStr.length());
				// Values above 999999 are scaled down and given a unit suffix. Chinese text steps
				// by 4 digits (10^4 per unit) and other languages by 3 digits (K, M, B, T, Q).
				if (!isZero(data.share - 999999) && data.share > 999999) {
					short multiFactor;
					short multipleFactor;
					double getShare;
					if (isChineseDisp) {
						multiFactor = 4;
						// The unit index is capped at the number of suffixes, so a very large
						// value stays in the largest unit. The suffix lookup uses index
						// multipleFactor - 1, so it relies on the index being at least 1.
						multipleFactor = (short) (scaleFactor(data.share, 0, multiFactor) / multiFactor);
						multipleFactor = (short) Math.min(multipleFactor, scaleWordChs.length());
					} else {
						multiFactor = 3;
						multipleFactor = (short) (scaleFactor(data.share, 0, multiFactor) / multiFactor);
						multipleFactor = (short) Math.min(multipleFactor, scaleWordEng.length);
					}
					// The value is divided by 10^(multiFactor * multipleFactor). For example, with
					// multiFactor 3 and multipleFactor 2, it is divided by 1,000,000 and gets
					// suffix 'M'.
					getShare = Math
							.round((data.share / Math.pow(10, multiFactor * multipleFactor)) * 100)
							/ 100;
					short priceDecForWord = (short) setPriceDecForWord(getShare);
					// At most two decimal places are shown for a scaled value.
					priceDecForWord = (short) Math.min(priceDecForWord, 2);
					if (isChineseDisp) {
						dispStr.append(floatFormat(7, priceDecForWord, getShare));
						dispStr.append(scaleWordChs.substring(multipleFactor - 1, multipleFactor));
					} else {
						dispStr.append(floatFormat(7, priceDecForWord, getShare));
						dispStr.append(scaleWordEng[multipleFactor - 1]);
					}
				} else {
					// Values up to 999999 are shown as whole numbers with no suffix.
					dispStr.append(floatFormat(8, 0, data.share));
				}

				strSize = getStringSize(font115.fontSize, dispStr.toString());

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.data);
				paint.setTextSize(font115.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
			} else {
				strSize = otherPriceSize;
			}

			y += (strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}
		// Amt
		{
			dispStr.delete(0, dispStr.length());
			// For futures this row is titled as open interest, but the value is still data.amt.
			dispStr.append(selectTitleStr(viewStockType.equals(STCStockType.kSTCStockFutures)?STCTitleType.kSTCTitleOI:STCTitleType.kSTCTitleAmt));
			strSize = getStringSize(font115.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);
			paint.setTextSize(font115.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);

			// Same rules as the share row: the value is hidden at 5 or below, and scaled with a
			// suffix above 999999.
			if (!isZero(data.amt - 5) && data.amt > 5) {
				dispStr.delete(0, dispStr.length());
				if (!isZero(data.amt - 999999) && data.amt > 999999) {

					short multiFactor;
					short multipleFactor;
					double getShare;
					if (isChineseDisp) {
						multiFactor = 4;
						multipleFactor = (short) (scaleFactor(data.amt, 0, multiFactor) / multiFactor);
						multipleFactor = (short) Math.min(multipleFactor, scaleWordChs.length());
					} else {
						multiFactor = 3;
						multipleFactor = (short) (scaleFactor(data.amt, 0, multiFactor) / multiFactor);
						multipleFactor = (short) Math.min(multipleFactor, scaleWordEng.length);
					}
					getShare = Math.round((data.amt / Math.pow(10, multiFactor * multipleFactor)) * 100) / 100;
					short priceDecForWord = (short) setPriceDecForWord(getShare);
					priceDecForWord = (short) Math.min(priceDecForWord, 2);
					if (isChineseDisp) {
						dispStr.append(floatFormat(7, priceDecForWord, getShare));

						dispStr.append(scaleWordChs.substring(multipleFactor - 1, multipleFactor));
					} else {
						dispStr.append(floatFormat(7, priceDecForWord, getShare));
						dispStr.append(scaleWordEng[multipleFactor - 1]);
					}
				} else {
					dispStr.append(floatFormat(8, 0, data.amt));
				}

				strSize = getStringSize(font115.fontSize, dispStr.toString());
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.data);
				paint.setTextSize(font115.fontSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);
			} else {
				strSize = otherPriceSize;
			}
			y += (strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}
		if (viewPeriod == kSTCPeriodOnline) {
			// Ask price
			{
				dispStr.delete(0, dispStr.length());
				dispStr.append(selectTitleStr(STCTitleType.kSTCTitleAsk));
				strSize = getStringSize(font115.fontSize, dispStr.toString());
				strRect.set(x, y, x1 - 1, strSize.y + y);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.foreGround);
				paint.setTextSize(font115.fontSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);
				if (!isZero(viewQuoteData.sellPrice[0]) && viewQuoteData.sellPrice[0] > 0) {
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat(7, priceDec, viewQuoteData.sellPrice[0]));
					// The ask value is measured in the larger font150, so this row is taller when
					// a price exists. It falls back to curPriceSize, not otherPriceSize.
					strSize = getStringSize(font150.fontSize, dispStr.toString());

					// Compare sell price and prev close price
					strRect.bottom = strRect.top + strSize.y;
					if (!isZero(viewQuoteData.sellPrice[0] - data.prevClose)
							&& viewQuoteData.sellPrice[0] > data.prevClose) {
						priceColor = viewChartColor.priceUp;
					} else if (!isZero(viewQuoteData.sellPrice[0] - data.prevClose)
							&& viewQuoteData.sellPrice[0] < data.prevClose) {
						priceColor = viewChartColor.priceDown;
					} else {
						priceColor = viewChartColor.priceFlat;
					}

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(priceColor);
					paint.setTextSize(font150.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right,getBaseline(paint, strRect), paint);
				} else {
					strSize = curPriceSize;
				}
				y += (strSize.y + 1);
				paint.setStyle(Paint.Style.STROKE);
				// Unlike the other separators, this line uses the foreground colour at half alpha
				// rather than hGrid.
				paint.setColor(
						colorWithAlphaComponent(viewChartColor.foreGround, (float) 0.5));
				paint.setStrokeWidth(1f);
				canvas.drawLine(x, y, x1, y, paint);
				y += 1;
			}
			// Bid Price
			{
				dispStr.delete(0, dispStr.length());
				dispStr.append(selectTitleStr(STCTitleType.kSTCTitleBid));
				strSize = getStringSize(font115.fontSize, dispStr.toString());
				strRect.set(x, y, x1 - 1, strSize.y + y);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(viewChartColor.foreGround);
				paint.setTextSize(font115.fontSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);
				// Bid follows the same rules as ask: shown only when positive, measured in
				// font150, coloured by comparison with prevClose.
				if (!isZero(viewQuoteData.buyPrice[0]) && viewQuoteData.buyPrice[0] > 0) {
					dispStr.delete(0, dispStr.length());
					dispStr.append(floatFormat(7, priceDec, viewQuoteData.buyPrice[0]));

					strSize = getStringSize(font150.fontSize, dispStr.toString());

					// Compare buy price and prev close price
					if (!isZero(viewQuoteData.buyPrice[0] - data.prevClose)
							&& viewQuoteData.buyPrice[0] > data.prevClose) {
						priceColor = viewChartColor.priceUp;
					} else if (!isZero(viewQuoteData.buyPrice[0] - data.prevClose)
							&& viewQuoteData.buyPrice[0] < data.prevClose) {
						priceColor = viewChartColor.priceDown;
					} else {
						priceColor = viewChartColor.priceFlat;
					}

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(priceColor);
					paint.setTextSize(font150.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right,getBaseline(paint, strRect), paint);
				} else {
					strSize = curPriceSize;
				}
				y += (strSize.y + 1);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(hLineColor);
				paint.setStrokeWidth(1f);
				canvas.drawLine(x, y, x1, y, paint);
				y += 1;
			}
		}

		// time or date time
		{
			dispStr.delete(0, dispStr.length());
			dispStr.append(selectTitleStr(STCTitleType.kSTCTitleTimeAbbr));
			strSize = getStringSize(font115.fontSize, dispStr.toString());
			strRect.set(x, y, x1 - 1, strSize.y + y);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.foreGround);

			// For US stocks the time title is drawn only when viewPeriod is non-zero and
			// viewViewPriceOn is set. Otherwise the one-line date and time below takes the title's
			// place.
			if (!viewUSStock || (viewUSStock && viewPeriod != kSTCPeriodOnline && viewViewPriceOn)) {
				paint.setTextSize(font115.fontSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
			}
			if (data.date > 0) {
				dispStr.delete(0, dispStr.length());
				// US stocks in period 0, or with viewViewPriceOn off, get one left-aligned line in
				// the main font: date, then hour and minute marked EST.
				if (viewUSStock && (viewPeriod == kSTCPeriodOnline || !viewViewPriceOn)) {
					if (data.date > 0) {
						DateLabel dateLabel = restoreDateLabel(data.date);
						short year = (short) dateLabel.getYear();
						short month = (short) dateLabel.getMonth();
						short day = (short) dateLabel.getDay();
						dispStr.append(String.format("%04d-%02d-%02d ", year, month, day));
						TimeLabel timeLabel = restoreTimeLabel(data.time);
						short hour = (short) timeLabel.getHour();
						short minute = (short) timeLabel.getMinute();
						short second = (short) timeLabel.getSecond();

						dispStr.append(String.format("%02d:%02d EST", hour, minute));
					}
					strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
					paint.setTextSize(viewMainFont.fontSize);
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(dispStr.toString(), strRect.left,getBaseline(paint, strRect), paint);
				} else {
					// Otherwise the date is right aligned on this row and, when time is positive,
					// the hour and minute go on the next line at 0.9 times font115.
					DateLabel dateLabel = restoreDateLabel(data.date);
					short year = (short) dateLabel.getYear();
					short month = (short) dateLabel.getMonth();
					short day = (short) dateLabel.getDay();
					dispStr.append(String.format("%04d-%02d-%02d", year, month, day));
					strSize = getStringSize(font115.fontSize, dispStr.toString());
					paint.setTextSize(font115.fontSize);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(dispStr.toString(), strRect.right,getBaseline(paint, strRect), paint);
					if (data.time > 0) {
						strRect.offset(0, strSize.y);
						dispStr.delete(0, dispStr.length());
						TimeLabel timeLabel = restoreTimeLabel(data.time);
						short hour = (short) timeLabel.getHour();
						short minute = (short) timeLabel.getMinute();
						short second = (short) timeLabel.getSecond();

						dispStr.append(String.format("%02d:%02d", hour, minute));
						paint.setTextSize(font115.fontSize * 0.9f);
						paint.setTextAlign(Paint.Align.RIGHT);
						canvas.drawText(dispStr.toString(), strRect.right, getBaseline(paint, strRect), paint);

					}

				}

			} else {
				strSize = otherPriceSize;
			}
			// Two lines of height are always reserved here so the date can have its time line
			// beneath it.
			y += (strSize.y + strSize.y + 1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(hLineColor);
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, y, x1, y, paint);
			y += 1;
		}
	}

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
                        if (viewPeriod == kSTCPeriodOnline || viewShowTeleText) {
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
                                    if (viewPeriod == kSTCPeriodOnline) { // never scroll this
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
                                if (viewPeriod == kSTCPeriodOnline || viewShowTeleText) {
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
            if ((viewViewPriceOn) && (viewPeriod != kSTCPeriodOnline)) {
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
                if (viewPeriod == kSTCPeriodOnline) {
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

	/**
	 * Starts or stops tap polling. While on, a kMSGTAPHANDLE message is posted to handler every
	 * 200 ms, and a second start while running is ignored.
	 */
	public void handleTapListener(boolean on) {
		if (on) {
			if (timer != null || task != null)
				return;
			// A cancelled Timer cannot schedule again, so each start creates a fresh one. The stop
			// branch nulls both fields so the next start is not blocked by the early return.
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					// Posting under lock means no tick goes out while handleTrimpleTap is
					// switching the chart under the same lock.
					synchronized (lock) {
						Message msg = new Message();
						msg.what = kMSGTAPHANDLE;
						handler.sendMessage(msg);
					}
				}
			};
			if (timer != null && task != null)
				timer.schedule(task, 0, 200);

		} else {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (task != null) {
				task.cancel();
				task = null;
			}
		}
	}

	/**
	 * Acts on viewFirstTouchPt. The first matching area wins, and at most one redisplay follows.
	 */
	private void handleSingleTap() {
		boolean needRedisplay = false;
		final PointF touchPoint = new PointF(viewFirstTouchPt.x,
				viewFirstTouchPt.y);
		RectF tabRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		STCFloors floor = null;
		int numIndicators;
		RectF rectTmp;

		if (!enableViewPriceOn)
			return; // do nothing
		if (viewShowTeleText) {
			if (viewHKDelay)
				return; // no reaction for HK delay (teletext) page
			// touching the [no] box triggers no action
			viewTeleTextAttr.bnoRect.contains(touchPoint.x, touchPoint.y);
		} else if (!viewQuotePos.equals(STCQuotePos.kSTCQuotePosNone)
				&& viewHideQuoteIconRect.contains(touchPoint.x, touchPoint.y)) {
			// quote icon touched: toggle quote visibility
			viewHideQuote = viewQuotePos
					.equals(STCQuotePos.kSTCQuotePosNone) ? true
					: !viewHideQuote;
			needRedisplay = true;
		} else {
			for (short ix = 0; ix < viewFloors.size(); ix++) { // look through
																// all floors
				floor = viewFloors.get(ix);
				if (floor.showPriceChart || floor.showIndicator) {
					// The price rects are view-wide, so a hit toggles dimming on the first floor
					// that shows a chart or indicator.
					if (viewHighPriceRect.contains(touchPoint.x,
							touchPoint.y)
							|| viewLowPriceRect.contains(touchPoint.x,
									touchPoint.y)
							|| viewLastPriceRect.contains(touchPoint.x,
									touchPoint.y)) {
						// toggle dim-price-on-chart flag
						viewPricesOnChartDimmed = viewPricesOnChartDimmed ? false
								: true;
						needRedisplay = true;
						break;
					} else if (floor.showIndicatorTabs) {
						numIndicators = floor.indicatorTabRects.size();
						// A tab's position indexes straight into viewIndicatorList, so
						// indicatorTabRects must be in the same order as that list.
						for (short tabix = 0; tabix < numIndicators; tabix++) {
							rectTmp = floor.indicatorTabRects.get(tabix);
							tabRect.set(rectTmp);
							if (tabRect.contains(touchPoint.x,
									touchPoint.y)) {
								// tap on tab
								viewIndicatorType = viewIndicatorList
										.get(tabix);
								// Also sets the static default, which every chart view shares.
								floor.indicatorType = g_stcIndicatorType = viewIndicatorType;
								needRedisplay = true;
								break;
							}
						}
						// A tab hit must also end the floor loop.
						if (needRedisplay)
							break;
					}
					if (floor.chartBounds.contains(touchPoint.x,
							touchPoint.y)) {
						// in/out view price mode
						if (enableViewPriceOn)
							viewViewPriceOn = !viewViewPriceOn;
						// -1 means no bar is selected yet in view-price mode.
						viewVPCurrentIx = -1;
						if (viewViewPriceOn) {
							viewVPTouchPt.set(touchPoint);
							// Saved so leaving view-price mode can restore the quote's hidden
							// state.
							viewPrevHideQuote = viewHideQuote;
							// On non-intraday, non-HD charts the quote is unhidden, staying hidden
							// only when there is no quote position. On HD it stays hidden and is
							// drawn on the chart instead.
							if (viewPeriod != kSTCPeriodOnline && viewHideQuote
									&& !forHD)
								viewHideQuote = viewQuotePos
										.equals(STCQuotePos.kSTCQuotePosNone); // toggle
																				// to
																				// show
																				// quote
							viewVPQuoteOnChart = viewPeriod != kSTCPeriodOnline
									&& viewHideQuote && forHD;
						} else {
							// A (0,0) touch point marks view-price mode as off.
							viewVPTouchPt.set(0.0f, 0.0f); // flag reset
							viewHideQuote = !viewQuotePos
									.equals(STCQuotePos.kSTCQuotePosNone) ? viewPrevHideQuote
									: true;
							viewVPQuoteOnChart = false;
						}
						needRedisplay = true;
						break;
					}
				}
			}
		}
		if (needRedisplay) {
			redisplay();
		}
	}

	/**
	 * Cycles the indicator of the first indicator floor that was hit. Price-chart floors use
	 * viewPriceIndicatorList, the others viewIndicatorList.
	 */
	private void handleDoubleTap() {
		boolean needRedisplay = false;
		short ix;
		STCFloors floor;
		final PointF touchPoint = new PointF(viewFirstTouchPt.x,
				viewFirstTouchPt.y);
		final RectF tabRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

		if (viewShowTeleText)
			return; // nothing to do

		// look through all floors
		for (ix = 0; ix < viewFloors.size(); ix++) {
			floor = viewFloors.get(ix);
			if (floor.showIndicator) {
				if (floor.chartBounds.contains(touchPoint.x, touchPoint.y)) {

					if (floor.showPriceChart) {
						short maxIx = (short) (viewPriceIndicatorList.size() - 1);
						// Cycling needs at least two entries. indexOf gives -1 for a type not in
						// the list, so the next step lands on entry 0. With 3 entries, index 2
						// wraps to 0.
						if (maxIx >= 1) {
							short currIx = (short) viewPriceIndicatorList
									.indexOf(viewPriceIndicatorType);
							if (++currIx > maxIx)
								currIx = 0;
							viewPriceIndicatorType = viewPriceIndicatorList
									.get(currIx);
							floor.indicatorType = g_stcPriceIndicatorType = viewPriceIndicatorType;
							needRedisplay = true;
						}
					} else {
						short maxIx = (short) (viewIndicatorList.size() - 1);
						if (maxIx >= 1) {
							short currIx = (short) viewIndicatorList
									.indexOf(viewIndicatorType);
							if (++currIx > maxIx)
								currIx = 0;
							viewIndicatorType = viewIndicatorList.get(currIx);
							floor.indicatorType = g_stcIndicatorType = viewIndicatorType;
							needRedisplay = true;
						}
					}
					break;
				}
			}
		}
		if (needRedisplay) {
			redisplay();
		}
	}

	/**
	 * Only periods 0 and 66 switch between intraday and daily (two unequal floors); 77 and 88 only
	 * redisplay.
	 */
	private void handleTrimpleTap() {
		synchronized (lock) {
			if (viewPeriod == kSTCPeriodOnline) {
				// intraday => daily chart
				setStockCode(viewStockCode, viewStockDesc, 66, viewLangType,
						true, viewBoundaries, STCFloorType.kSTCFloorTwoUnequal);
			} else if (viewPeriod == kSTCPeriodDaily) {
				// daily => intraday chart
				setStockCode(viewStockCode, viewStockDesc, 0, viewLangType,
						true, viewBoundaries, STCFloorType.kSTCFloorTwoUnequal);
			}
			redisplay();
		}
	}

	/**
	 * Scales the floor to the min and max of values over the visible window. For intraday,
	 * viewNumTimeSlots is left as is.
	 */
	private void getMaxMinValues(final double[] values, final short numPrices,
			final int floorIx) {
		final STCFloors floor = viewFloors.get(floorIx);
		double price;
		double sanityCheckMax = -Double.MAX_VALUE;
		double sanityCheckMin = Double.MAX_VALUE;
		short startPriceIx, i, j;

		if (numPrices == 0) {
			floor.scaleFac = 0;
			floor.scaleDens = floor.scaleMin = floor.scaleMax = floor.actualMin = floor.actualMax = price = 0;
			floor.hzGap = 1;
			viewNumTimeSlots = 0;
		} else {
			switch (viewPeriod) {
			case kSTCPeriodOnline:
				break;
			default:
				// Slots that fit in the width: 801 wide with hzGap 8 gives floor(800/8) = 100,
				// less 3 when not scrolling = 97. There are never fewer than 3.
				if (!isZero(viewUserSetHzGap)) {
					floor.hzGap = viewUserSetHzGap;
				} else {
					// set minimum candle width
					floor.hzGap = kSTCCANDLEMINWIDTH + 1;
				}
				// leave 3 spare slots unless the chart is being scrolled
				viewNumTimeSlots = (short) Math
						.max(((Math.floor((floor.chartBounds.width() - 1)
								/ floor.hzGap))
								- ((viewScrollChartOn ? 0 : 1) * 3)), 3);
				break;
			}
		}
		if (viewScrollChartOn) {
			// keep the current scroll start index
			startPriceIx = viewScrollChartStartIx;
		} else {
			// When not scrolling, the newest slots are shown. For example, 250 prices and 97 slots
			// start at 153, and the start never goes below 0.
			startPriceIx = viewScrollChartStartIx = (short) Math.max(numPrices
					- viewNumTimeSlots, 0);
		}

		for (i = startPriceIx, j = 0; i < numPrices && j < viewNumTimeSlots; i++, j++) {
			// A value within isZero tolerance of the current extreme does not replace it.
			if (!isZero((price = values[i]) - sanityCheckMin)
					&& price < sanityCheckMin)
				sanityCheckMin = price;
			if (!isZero(price - sanityCheckMax) && price > sanityCheckMax)
				sanityCheckMax = price;
		}
		floor.scaleMax = floor.actualMax = sanityCheckMax;
		floor.scaleMin = floor.actualMin = sanityCheckMin;
	}

	private void getMaxMinPrices(final int floorIx) {
		final double minOLSpread = 0.01;
		short i, j, startPriceIx;
		final STCFloors floor = viewFloors.get(floorIx);
		double price;

		// get max/min prices
		switch (viewPeriod) {
		case kSTCPeriodOnline: // intraday
			viewOLPrevClose = viewOLData.prvClose;
			// With no intraday data, a zero previous close zeroes the scale. Otherwise the scale
			// spans about ±10% of it, so 50 gives about 55 and 45 (the factors are floats, so not
			// exact).
			if (viewOLData.getArrOL().size() == 0) {
				if (isZero(viewOLData.prvClose)) {
					floor.scaleFac = 0;
					floor.scaleDens = floor.scaleMin = floor.scaleMax = floor.actualMin = floor.actualMax = 0;
				} else {
					// no data yet: +/-10% around the previous close
					final double maxPrice = viewOLData.prvClose * 1.1f;
					final double minPrice = viewOLData.prvClose * 0.9f;
					floor.scaleMax = floor.actualMax = maxPrice;
					floor.scaleMin = floor.actualMin = minPrice;
				}
				return;
			}
			final short numData = (short) viewOLData.getArrOL().size();
			double maxPrice = 0;
			double minPrice = Double.MAX_VALUE;
			for (i = 0; i < numData; i++) {
				final OlData olItem = (OlData) viewOLData.getArrOL().get(i);
				price = olItem.price;
				if (!isZero(price - maxPrice) && price > maxPrice)
					maxPrice = price;
				if (!isZero(price - minPrice) && price < minPrice)
					minPrice = price;
			}
			// With no previous close, the first trade price serves as the reference.
			if (isZero(viewOLPrevClose))
				viewOLPrevClose = ((OlData) viewOLData.getArrOL().get(0)).price;
			if (isZero(viewOLPrevClose)) {
				floor.scaleDens = floor.scaleMin = floor.scaleMax = floor.actualMin = floor.actualMax = 0;
				break;
			}
			// Unless actual high/low is wanted, the scale covers at least ±1% of the previous
			// close (100 gives 99 to 101) and is made symmetric about it: max 104 and min 99
			// become min 96. Gaps under 0.0001 are left alone.
			if (!viewUseHiLoOnOLChart) {
				if ((viewOLPrevClose * (1 + minOLSpread)) > maxPrice) {
					maxPrice = viewOLPrevClose * (1 + minOLSpread);
				}
				if ((viewOLPrevClose * (1 - minOLSpread)) < minPrice) {
					minPrice = viewOLPrevClose * (1 - minOLSpread);
				}
				final double maxDiff = maxPrice - viewOLPrevClose;
				final double minDiff = viewOLPrevClose - minPrice;
				final float fDiff = (float) Math.abs(maxDiff - minDiff) - 0.0001f;
				// center the scale on the previous close
				if (!isZero(fDiff) && fDiff > 0.0f)
					if (!isZero(maxDiff - minDiff) && maxDiff > minDiff)
						minPrice = viewOLPrevClose - maxDiff;
					else
						maxPrice = viewOLPrevClose + minDiff;
			}
			floor.scaleMax = floor.actualMax = maxPrice;
			floor.scaleMin = floor.actualMin = minPrice;
			break;
		case kSTCPeriodDaily:
		case kSTCPeriodWeekly:
		case kSTCPeriodMonthly:
			// Periods 66, 77 and 88 use the same window logic as getMaxMinValues, scaling on bar
			// highs and lows.
			final short numPrices = (short) viewDailyData.getArr().size();
			if (numPrices > 0) {
				if (!isZero(viewUserSetHzGap)) {
					floor.hzGap = viewUserSetHzGap;
				} else {
					// set minimum candle width
					floor.hzGap = kSTCCANDLEMINWIDTH + 1;
				}
				// leave 3 spare slots unless the chart is being scrolled
				viewNumTimeSlots = (short) Math.max(((Math
						.floor((floor.chartBounds.width() - 1) / floor.hzGap)) - ((viewScrollChartOn ? 0
						: 1) * 3)), 3);
			} else {
				floor.scaleFac = 0;
				floor.scaleDens = floor.scaleMin = floor.scaleMax = floor.actualMin = floor.actualMax = price = 0;
				floor.hzGap = 1;
				viewNumTimeSlots = 0;
			}
			if (viewScrollChartOn) {
				// keep the current scroll start index
				startPriceIx = viewScrollChartStartIx;
			} else {
				startPriceIx = viewScrollChartStartIx = (short) Math.max(
						numPrices - viewNumTimeSlots, 0);
			}
			DayBarData arrDaily;
			maxPrice = 0;
			minPrice = Double.MAX_VALUE;
			// These stay -1 when the window holds no bar. Otherwise they index the full daily
			// array, not the window.
			viewLowPriceIx = -1;
			viewHighPriceIx = -1;
			for (i = startPriceIx, j = 0; i < numPrices && j < viewNumTimeSlots; i++, j++) {
				arrDaily = (DayBarData) viewDailyData.getArr().get(i);
				if (!isZero(arrDaily.high - maxPrice)
						&& arrDaily.high > maxPrice) {
					maxPrice = arrDaily.high;
					viewHighPriceIx = i;
				}
				if (!isZero(arrDaily.low - minPrice)
						&& arrDaily.low < minPrice) {
					minPrice = arrDaily.low;
					viewLowPriceIx = i;
				}
			}
			floor.scaleMax = floor.actualMax = maxPrice;
			floor.scaleMin = floor.actualMin = minPrice;
			break;
		}
	}

	/**
	 * Volatility stop-and-reverse. price[0..2] are high, low and close; sarvParam[0] is the ATR
	 * period and sarvParam[1] the ATR multiplier. Outputs stay 0 where not computed.
	 */
	private void calcSARVPrice(final double[][] price, final short numPrices, // Stop
																				// and
																				// Reverse
			final double[] sarv, // Price
			final char[] longShort, // 1=Long, 2=Short
			final double[] sarvParam) {
		short i;
		short startIx;
		double etp, /* Cumulative sum of true range */ttr,
				/* Average true range - EMA */atr,
				dmab,
				ark, // atr * konst
		konst, tr;
		short numDay;
		char currposn;

		for (i = 0; i < numPrices; i++) {
			sarv[i] = longShort[i] = 0;
		}
		numDay = (short) sarvParam[0];
		konst = sarvParam[1];

		// Needs at least 30 prices, a period of at least 1 and a positive multiplier.
		if ((numPrices < 30) || (numDay < 1) || (konst <= 0))
			return; // not enough data

		// find first non-zero prices
		short sPriceIx = 0;
		for (sPriceIx = 0; sPriceIx < numPrices; sPriceIx++)
			if ((price[0][sPriceIx] > 0))
				break;
		if (sPriceIx >= numPrices)
			return; // no positive high prices
		if (numPrices - sPriceIx < numDay)
			return; // not enough data [after removing zero prices]

		final double[] priceHigh = price[0];
		final double[] priceLow = price[1];
		final double[] priceClose = price[2];

		// Seed: true ranges are summed over the numDay bars after the first positive high. Since
		// the position starts short, etp starts as the lowest close of those bars.
		currposn = 2; // start short
		ttr = 0;
		etp = priceClose[sPriceIx];
		startIx = (short) (sPriceIx + 1);
		for (i = startIx; i <= sPriceIx + numDay; i++) { // for each of the
															// first numDays
			tr = priceHigh[i] - priceLow[i];
			if ((dmab = Math.abs(priceHigh[i] - priceClose[i - 1])) > tr) {
				tr = dmab;
			}
			if ((dmab = Math.abs(priceLow[i] - priceClose[i - 1])) > tr) {
				tr = dmab;
			}
			ttr += tr;

			if (priceClose[i] < etp) {
				etp = priceClose[i]; // find min of first numDays close prices
			}
		}

		atr = ttr / numDay;
		ark = atr * konst;
		startIx = (short) (sPriceIx + numDay + 1);
		for (i = startIx; i < numPrices; i++) {
			// The stop sits ark beyond the run's extreme close. A close past the stop flips the
			// position and restarts the extreme at that close; otherwise a low or high piercing
			// the stop becomes the stop.
			if (currposn == 1) { // long
				sarv[i] = etp - ark;
				longShort[i] = currposn;

				if (priceClose[i] < sarv[i]) {
					currposn = 2;
					etp = priceClose[i];
					longShort[i] = currposn;
				} else {
					if (priceLow[i] < sarv[i]) {
						sarv[i] = priceLow[i];
						longShort[i] = currposn;
					}
					if (priceClose[i] > etp) {
						etp = priceClose[i];
					}
				}
			} else { // short
				sarv[i] = etp + ark;
				longShort[i] = currposn;

				if (priceClose[i] > sarv[i]) {
					currposn = 1;
					etp = priceClose[i];
					longShort[i] = currposn;
				} else {
					if (priceHigh[i] > sarv[i]) {
						sarv[i] = priceHigh[i];
						longShort[i] = currposn;
					}
					if (priceClose[i] < etp) {
						etp = priceClose[i];
					}
				}
			}

			tr = priceHigh[i] - priceLow[i];
			if ((dmab = Math.abs(priceHigh[i] - priceClose[i - 1])) > tr) {
				tr = dmab;
			}
			if ((dmab = Math.abs(priceLow[i] - priceClose[i - 1])) > tr) {
				tr = dmab;
			}
			// ATR is updated after the bar's stop is set, so each stop uses ATR up to the previous
			// bar. With period 14, atr 2.0 and tr 3.0, the new ATR is (13*2+3)/14 ≈ 2.071.
			atr = ((numDay - 1) * atr + tr) / numDay;
			ark = atr * konst;
		} // end of for i
	}

	private void calcSMAPrice(final double[] price, final short numPrices, // Simple
																			// Moving
																			// Average
			final double[] smaValues, final short smaParam) {
		short i, sPriceIx, sigmaCnt;
		double sigma;

		for (i = 0; i < numPrices; i++) {
			smaValues[i] = 0;
		}

		// param => no. of periods to calc average for
		if (smaParam < 1)
			return; // no param

		// find first non-zero and positive price
		sPriceIx = 0;
		// Zero and negative prices are skipped only until the first positive one; later zeros
		// count as prices.
		for (sPriceIx = 0; sPriceIx < numPrices; sPriceIx++) {
			if (isZero(price[sPriceIx]))
				continue;
			if (price[sPriceIx] > 0) {
				break;
			}
		}
		if (sPriceIx >= numPrices)
			return; // no valid price
		if (numPrices - sPriceIx < smaParam)
			return; // not enough data [after removing zero prices]

		sigma = 0.0;
		sigmaCnt = sPriceIx;
		while ((sigmaCnt - sPriceIx) < smaParam) {
			sigma += price[sigmaCnt];
			sigmaCnt++;
		}
		// The first average lands on the last price of the first window, and earlier entries stay
		// 0. With prices 1,2,3,4 and period 3, index 2 gets 2 and index 3 gets 2-(1-4)/3 = 3.
		smaValues[sigmaCnt - 1] = (double) ((sigma / smaParam));
		// roll the window forward one price at a time
		while (sigmaCnt < numPrices) {
			smaValues[sigmaCnt] = smaValues[sigmaCnt - 1]
					- ((price[sigmaCnt - smaParam] - price[sigmaCnt]) / smaParam);
			sigmaCnt++;
		}
	}

	/**
	 * Unlike the SMA, this needs only one valid price. Output starts at the first positive price,
	 * and earlier entries stay 0.
	 */
	private void calcEMAPrice(final double[] price, final int numPrices, // Exponential
																			// Moving
																			// Average
			final double[] emaValues,
			final short emaParam) {
		int i;
		for (i = 0; i < numPrices; i++) {
			emaValues[i] = 0;
		}

		// param => no. of periods to calc average for
		if (emaParam < 1)
			return; // no param

		int sPriceIx = 0;
		for (sPriceIx = 0; sPriceIx < numPrices; sPriceIx++) {
			if (isZero(price[sPriceIx]))
				continue;
			if (price[sPriceIx] > 0) {
				break;
			}
		}

		if (sPriceIx >= numPrices)
			return; // no valid price

		// A period of 9 gives alpha 0.2.
		final double aph = 2.0 / (emaParam + 1); // alpha
		final double aphm = 1.0 - aph; // 1-alpha

		// seed with the first valid price
		emaValues[sPriceIx] = price[sPriceIx];
		for (i = sPriceIx + 1; i < numPrices; i++) {
			emaValues[i] = (price[i] * aph) + (emaValues[i - 1] * aphm);
		}
	}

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
            case kSTCPeriodOnline:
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

	/**
	 * Draws the left price scale of floor iIndex when the scale is shown on the left or on both
	 * sides. Period 0 with a price chart gets an intraday scale built around viewOLPrevClose.
	 * Every other case gets evenly stepped marks from calcScale, with optional unit suffixes and
	 * minor ticks.
	 */
	private void drawVerticalScale(Canvas canvas, int iIndex) {
		STCFloors mPFloor = viewFloors.get(iIndex);
		StringBuffer dispStr = new StringBuffer(20);
		// Grid and percentage colours are alpha-blended once per call and reused for every mark.
		int hGridColor = colorWithAlphaComponent(viewChartColor.hGrid, viewChartColor.hGridAlpha);
		int vGridColor = colorWithAlphaComponent(viewChartColor.vGrid, viewChartColor.vGridAlpha);
		int percUpColor = colorWithAlphaComponent(viewChartColor.priceUp, 0.7f);
		int percDownColor = colorWithAlphaComponent(viewChartColor.priceDown, 0.7f);
		int percFlatColor = colorWithAlphaComponent(viewChartColor.priceFlat, 0.7f);
		int lightPriceColor = colorWithAlphaComponent(viewChartColor.foreGround, 0.7f);
		String scaleWordChiStr = selectTitleStr(STCTitleType.kSTCTitleScaleWord);
		boolean dispChinese = false;
		if(viewLangType.equals(STCLangType.kSTCLangChs)
				|| viewLangType.equals(STCLangType.kSTCLangCht)
				)
			dispChinese = true;

		boolean moreYSub = false;

		char[] scaleWordEng = new char[] { 'K', 'M', 'B', 'T', 'Q' };

		short maxDispIntervals = 6;
		short mFac = 0;
		double maxNumber = 99999.0;
		float ySubDist = 0;

		RectF sRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		RectF lowPriceRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		RectF highPriceRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

		// The scale font height is measured once and drives all label spacing and interval counts.
		float scaleFontHeight = getStringSize(viewMainFont.fontSize, "\u5104").y;
		float scaleFontHeightHalf = scaleFontHeight / 2;

		if (viewScaleDisplayType.equals(STCScaleDisplayType.kSTCScaleDisplayOnLeft)
				|| viewScaleDisplayType
						.equals(STCScaleDisplayType.kSTCScaleDisplayOnBoth)) {
			// 畫刻度線 ( 左側刻度線 )
			float x = mPFloor.yScaleLeftBounds.right - 1;
			// The axis line is skipped in simplified mode and when the scale column has no width.
			if (!isZero(mPFloor.yScaleLeftBounds.width())
					&& mPFloor.yScaleLeftBounds.width() > 0
					&& !viewSimp
				) {
				// 左側刻度線
				paint.setColor(vGridColor);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				canvas.drawLine(x, mPFloor.yScaleLeftBounds.top, x,
						mPFloor.yScaleLeftBounds.bottom - 1, paint);
			}
			PointF tSize;
			// 刻度線與刻度字
			if (viewPeriod == kSTCPeriodOnline && mPFloor.showPriceChart) {
				// 分線
				double maxMinDiff = Math.abs(mPFloor.scaleMax - mPFloor.scaleMin);
				// Ranges of 0.0001 or less are not drawn, which keeps the pixels-per-unit division
				// below away from a zero range.
				if (!isZero(maxMinDiff - 0.0001f) && maxMinDiff > 0.0001f) {
					double sMax = mPFloor.scaleMax;
					double sDens = mPFloor.yScaleLeftBounds.height() / maxMinDiff;
					// The computed pixels-per-unit is written back to the floor.
					mPFloor.scaleDens = sDens;
					float startY = mPFloor.yScaleLeftBounds.top;
					// 取最長Y軸刻度文字的尺寸
					tSize = getStringSize(viewMainFont.fontSize,
							"999.99");
					float tWidth = tSize.x * 2;

					if (!viewUseHiLoOnOLChart) {
						double maxIntvs;
						if (viewSimp)
							maxIntvs = 1.0;
						else
							maxIntvs = Math.min(
									Math.floor(mPFloor.yScaleLeftBounds
											.height() / 2 / scaleFontHeight / 1.5f), 4.0);
						// The step comes from the distance between the previous close and
						// scaleMin, and the second loop reuses it upward. So the marks assume a
						// range that is symmetric around the previous close. For example, prev
						// close 100, scaleMin 96 and 4 intervals give a step of 1: marks 100, 99,
						// 98, 97, 96, then 101 to 104.
						double intvPrice = (viewOLPrevClose - mPFloor.scaleMin)
								/ maxIntvs;
						short pDec = setPriceDec(sMax, true, viewOLPrevClose);
						for (short i = 0; i < (1.0 + maxIntvs); i++) {
							double tPrice = viewOLPrevClose - i * intvPrice;
							float y = yPt(tPrice, sMax, sDens, startY);
							float textDispY = y;
							int color;
							// Only prices at or above zero get labels; grid lines are still drawn
							// for negative ones.
							if (isZero(tPrice) || (!isZero(tPrice) && tPrice > 0)) {
								if (viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
										|| (viewLeftScaleFiguresType
												.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures) && (i == 0 || i == maxIntvs))) {
									// dispStr is one shared buffer, so it is cleared before each
									// label is built.
									dispStr.delete(0, dispStr.length());
									dispStr.append(floatFormat(7, pDec, tPrice));
									if (viewSimp
											&& !isZero(pDec) 
											&& pDec > 0
										) {
										trimLeft(dispStr);
										removeTrailingZero(dispStr);
									}
									// The previous close (i = 0) uses the flat colour; every mark
									// below it uses the down colour.
									if(i!=0)
										color = viewChartColor.priceDown;
									else
										color = viewChartColor.priceFlat;

									tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());		
									// The bottom label is raised by 1.8 half heights so it sits
									// above the bottom edge. Other labels are centred on their
									// line.
									float dispPriceY = textDispY-(i==maxIntvs?scaleFontHeightHalf*1.8f:scaleFontHeightHalf*1f)
													+(viewSimp&&i==maxIntvs?0:1);

									float left;
									if (viewLeftScaleFiguresType
											.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
										if (viewSimp) {
											left = mPFloor.chartBounds.left;
										} else {
											left = x + 1;
										}
									} else {
										if (viewSimp) {
											left = mPFloor.chartBounds.left + 1;
										} else {
											// Normal labels are right-aligned, ending 4 px left of
											// the axis line.
											left = x - 4 - tSize.x;
										}
									}

									sRect.set(left, dispPriceY, left + tSize.x, dispPriceY + tSize.y);

									// 繪刻度字
									paint.setStyle(Paint.Style.FILL);
									paint.setColor(color);
									paint.setTextSize(viewMainFont.fontSize);

									if (viewSimp) {
										// 簡潔模式靠左顯示
										paint.setTextAlign(Paint.Align.LEFT);
										canvas.drawText(dispStr.toString(),
												sRect.left,
												getBaseline(paint, sRect),
												paint);
									} else {
										paint.setTextAlign(Paint.Align.RIGHT);
										canvas.drawText(dispStr.toString(),
												sRect.right,
												getBaseline(paint, sRect),
												paint);
									}
								}
							}
							//繪刻度線
							if (!viewGridType.equals(STCGridType.kSTCGridNone)) {
								if(i!=0)
									color = hGridColor;
								else
									color = viewChartColor.hGrid;
								paint.setColor(color);
								paint.setStrokeWidth(1);
								canvas.drawLine(viewSimp ? mPFloor.chartBounds.left
										: x + 1, y, mPFloor.chartBounds.right,
										y, paint);
							}
							//百分比
							if (viewShowPercOnOLChart
									&& (isZero(tPrice) || (!isZero(tPrice) && tPrice > 0))
									&& mPFloor.chartBounds.width() > tWidth
									&& (viewLeftScaleFiguresType
											.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
											|| (viewLeftScaleFiguresType
													.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures) && (i == 0 || i == maxIntvs)))) {
								dispStr.delete(0, dispStr.length());
								// The change from the previous close is given as a percentage. For
								// example, 99 against 100 gives -1.00%.
								dispStr.append(floatFormat(5, 2,
										(float) (tPrice - viewOLPrevClose)
												/ viewOLPrevClose * 100.0));
								dispStr.append("%");
								tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
								float dispPriceY = textDispY-(i==0?scaleFontHeightHalf*1f:scaleFontHeightHalf*1.8f);
								float x2 = (viewSimp) ? (mPFloor.chartBounds.left)
										: (x);
								// Percentage labels are right-aligned against the chart's right
								// edge.
								x2 = x2 + mPFloor.chartBounds.width() - tSize.x;
								sRect.set(x2, dispPriceY,
										x2 + tSize.x, dispPriceY + tSize.y);
								if (i != 0) {
									color = percDownColor;
								} else {
									color = percFlatColor;
								}
								paint.setStyle(Paint.Style.FILL);
								paint.setColor(color);
								paint.setTextSize(viewMainFont.fontSize);
								paint.setTextAlign(Paint.Align.RIGHT);
								canvas.drawText(dispStr.toString(), sRect.right,
										getBaseline(paint, sRect), paint);
							}
						}
						// Starts at 1 because the previous close, i = 0, was already drawn by the
						// downward loop.
						for (short i = 1; i < (1.0 + maxIntvs); i++) {
							double tPrice = viewOLPrevClose + i * intvPrice;
							float y = yPt(tPrice, sMax, sDens, startY);
							float textDispY = y;
							if (viewLeftScaleFiguresType
									.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
									|| (viewLeftScaleFiguresType
											.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures) && i == maxIntvs)) {
								dispStr.delete(0, dispStr.length());
								dispStr.append(floatFormat(7, pDec, tPrice));
								if (viewSimp
										&& !isZero(pDec) 
										&& pDec > 0
									) {
									trimLeft(dispStr);
									removeTrailingZero(dispStr);
								}

								tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
								// The top label drops only 0.1 half height so it stays inside the
								// top edge.
								float dispPriceY = textDispY-(i==maxIntvs?scaleFontHeightHalf*0.1f:scaleFontHeightHalf*1f);
								float left;
								if (viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
									left = (viewSimp ? mPFloor.chartBounds.left : x) + 1;
								} else {
									if (viewSimp) {
										left = mPFloor.chartBounds.left + 1;
									} else {
										left = x - 4 - tSize.x;
									}
								}
								sRect.set(left, dispPriceY, left + tSize.x,
								dispPriceY + tSize.y);

								// 繪刻度字
								paint.setStyle(Paint.Style.FILL);
								paint.setColor(viewChartColor.priceUp);
								paint.setTextSize(viewMainFont.fontSize);

								if (viewSimp) {
									// 簡潔模式靠左顯示
									paint.setTextAlign(Paint.Align.LEFT);
									canvas.drawText(dispStr.toString(),
											sRect.left,
											getBaseline(paint, sRect),
											paint);
								} else {
									paint.setTextAlign(Paint.Align.RIGHT);
									canvas.drawText(dispStr.toString(),
											sRect.right,
											getBaseline(paint, sRect),
											paint);
								}
							}
							// 繪刻度線
							if (!viewGridType.equals(STCGridType.kSTCGridNone)) {
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeWidth(1);
								paint.setColor(hGridColor);
								canvas.drawLine(viewSimp ? mPFloor.chartBounds.left
										: x + 1, y, mPFloor.chartBounds.right,
										y, paint);
							}
							//百分比
							if (viewShowPercOnOLChart
									&& mPFloor.chartBounds.width() > tWidth
									&& (viewLeftScaleFiguresType
											.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
											|| (viewLeftScaleFiguresType
													.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures) && i == maxIntvs))) {
								dispStr.delete(0, dispStr.length());
								dispStr.append(floatFormat(5, 2,
										(float) (tPrice - viewOLPrevClose)
												/ viewOLPrevClose * 100.0));
								dispStr.append("%");
								tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
								float x2 = (viewSimp) ? (mPFloor.chartBounds.left)
										: (x);
								x2 = x2 + mPFloor.chartBounds.width() - tSize.x;
								// Upper percentage labels sit 2 px above their line instead of
								// using font-height offsets.
								sRect.set(x2, y - 2, x2 + tSize.x, y - 2 + tSize.y);
								paint.setStyle(Paint.Style.FILL);
								paint.setColor(percUpColor);
								paint.setTextSize(viewMainFont.fontSize);
								paint.setTextAlign(Paint.Align.RIGHT);
								canvas.drawText(dispStr.toString(), sRect.right,
										getBaseline(paint, sRect), paint);
							}
						}
					} else {
						// 處理分線特例
						int color;
						// In high/low mode only three marks are drawn: the low (scaleMin), the
						// high (sMax), and the previous close if it falls between them.
						short pDec = setPriceDec(sMax, true, mPFloor.scaleMin);
						double tPrice = mPFloor.scaleMin;
						float y = yPt(tPrice, sMax, sDens, startY);
						float textDispY = y;
						if (viewLeftScaleFiguresType
								.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
								|| viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
							dispStr.delete(0, dispStr.length());
							dispStr.append(floatFormat(7, pDec, tPrice));
							if (viewSimp
									&& !isZero(pDec)
									&& pDec > 0
								) {
								trimLeft(dispStr);
								removeTrailingZero(dispStr);
							}
							if (!isZero(tPrice - viewOLPrevClose)) {
								if (tPrice < viewOLPrevClose) {
									color = viewChartColor.priceDown;
								} else {
									color = viewChartColor.priceUp;
								}
							} else {
								color = viewChartColor.priceFlat;
							}
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(color);
							tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
							float dispPriceY = textDispY -1.8f*scaleFontHeightHalf 
								+ (viewSimp ? 0 : 1);
							float left;
							if (viewLeftScaleFiguresType
									.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
								left = (viewSimp ? mPFloor.chartBounds.left : x) + 1;
							} else {
								if (viewSimp) {
									left = mPFloor.chartBounds.left + 1;
								} else {
									// 刻度線
									left = x - 4 - tSize.x;
								}
							}
							sRect.set(left, dispPriceY, left + tSize.x, dispPriceY + tSize.y);
							paint.setTextSize(viewMainFont.fontSize);

							if (viewSimp) {
								paint.setTextAlign(Paint.Align.LEFT);
								canvas.drawText(dispStr.toString(),
												sRect.left,
												getBaseline(paint, sRect),
												paint);
							} else {
								paint.setTextAlign(Paint.Align.RIGHT);
								canvas.drawText(	dispStr.toString(),
												sRect.right,
												getBaseline(paint, sRect),
												paint);
							}
							// The low and high label boxes are kept so the previous-close label
							// can be dropped when it would overlap either one.
							lowPriceRect.set(sRect);
						}

						// 繪刻度線
						if (!viewGridType.equals(STCGridType.kSTCGridNone)) {
							color = hGridColor;
							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(color);
							paint.setStrokeWidth(1);
							canvas.drawLine(viewSimp ? mPFloor.chartBounds.left
									: x + 1, y, mPFloor.chartBounds.right, y, paint);
						}

						tPrice = sMax;
						y = yPt(tPrice, sMax, sDens, startY);
						textDispY=y;
						if (viewLeftScaleFiguresType
								.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
								|| viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
							dispStr.delete(0, dispStr.length());
							dispStr.append(floatFormat(7, pDec, tPrice));
							if (viewSimp
									&& !isZero(pDec)
									&& pDec > 0
								) {
								trimLeft(dispStr);
								removeTrailingZero(dispStr);
							}
							if (!isZero(tPrice - viewOLPrevClose)) {
								if (tPrice < viewOLPrevClose) {
									color = viewChartColor.priceDown;
								} else {
									color = viewChartColor.priceUp;
								}
							} else {
								color = viewChartColor.priceFlat;
							}
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(color);
							tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
							float dispPriceY = textDispY -0.1f*scaleFontHeightHalf;
							float left;
							if (viewLeftScaleFiguresType
									.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
								left = (viewSimp ? mPFloor.chartBounds.left : x) + 1;
							} else {
								if (viewSimp) {
									left = mPFloor.chartBounds.left + 1;
								} else {
									// 刻度線
									left = x - 4 - tSize.x;
								}
							}

							sRect.set(left, dispPriceY, left + tSize.x,
											dispPriceY
													+ tSize.y);
							paint.setTextSize(viewMainFont.fontSize);

							if (viewSimp) {
								paint.setTextAlign(Paint.Align.LEFT);
								canvas.drawText(dispStr.toString(),
												sRect.left,
												getBaseline(paint, sRect),
												paint);
							} else {
								paint.setTextAlign(Paint.Align.RIGHT);
								canvas.drawText(	dispStr.toString(),
												sRect.right,
												getBaseline(paint, sRect),
												paint);
							}
							highPriceRect.set(sRect);
						}

						//繪刻度線
						if(!viewGridType.equals(STCGridType.kSTCGridNone)){
							color = hGridColor;
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(1);
							paint.setColor(color);
							canvas.drawLine(viewSimp?mPFloor.chartBounds.left:x+1, y,
									mPFloor.chartBounds.right, y, paint);
						}

						// 昨收價介於最低與最高刻度之間時
						if (isZero(viewOLPrevClose - mPFloor.scaleMin)
								|| (!isZero(viewOLPrevClose - mPFloor.scaleMin) && viewOLPrevClose > mPFloor.scaleMin)) {
							if (isZero(viewOLPrevClose - sMax)
									|| (!isZero(viewOLPrevClose - sMax) && viewOLPrevClose < sMax)) {
								tPrice = viewOLPrevClose;
								y = yPt(tPrice, sMax, sDens, startY);
								textDispY=y;
								if (viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
										|| viewLeftScaleFiguresType
												.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
									dispStr.delete(0, dispStr.length());
									dispStr.append(floatFormat(7, pDec, tPrice));
									if (viewSimp
											&& !isZero(pDec)
											&& pDec > 0
										) {
										trimLeft(dispStr);
										removeTrailingZero(dispStr);
									}
									if (!isZero(tPrice - viewOLPrevClose)) {
										if (tPrice < viewOLPrevClose) {
											color = viewChartColor.priceDown;
										} else {
											color = viewChartColor.priceUp;
										}
									} else {
										color = viewChartColor.priceFlat;
									}
									paint.setStyle(Paint.Style.FILL);
									paint.setColor(color);
									tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
									float dispPriceY = textDispY-scaleFontHeightHalf;
									float left;
									if (viewLeftScaleFiguresType
											.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
										left = (viewSimp ? mPFloor.chartBounds.left : x) + 1;
									} else {
										if (viewSimp) {
											left = mPFloor.chartBounds.left + 1;
										} else {
											// 刻度線
											left = x - 4 - tSize.x;
										}
									}
									sRect.set(left, dispPriceY, left
											+ tSize.x, dispPriceY
											+ tSize.y);

									if (!RectF.intersects(sRect, lowPriceRect)
											&& !RectF
													.intersects(
															sRect,
															highPriceRect)) {

										paint.setTextSize(viewMainFont.fontSize);

										if (viewSimp) {
											paint.setTextAlign(Paint.Align.LEFT);
											canvas.drawText(dispStr.toString(),
													sRect.left,
													getBaseline(paint, sRect),
													paint);
										} else {
											paint.setTextAlign(Paint.Align.RIGHT);
											canvas.drawText(
													dispStr.toString(),
													sRect.right,
													getBaseline(paint, sRect),
													paint);
										}

									}
								}
								//繪刻度線
								if(!viewGridType.equals(STCGridType.kSTCGridNone)){
									// The previous-close grid line uses the full hGrid colour, not
									// the alpha-reduced one, so it stands out from the other grid
									// lines.
									color = viewChartColor.hGrid;
									paint.setStyle(Paint.Style.STROKE);
									paint.setColor(color);
									paint.setStrokeWidth(1);
									canvas.drawLine(
											viewSimp ? mPFloor.chartBounds.left
													: x + 1, y,
											mPFloor.chartBounds.right, y,
											paint);
								}
							}

						}
					}
				}
			}else{
				// 日線、指標線、所見圖
				double maxIntvs = Math.min(
						Math.floor(mPFloor.yScaleLeftBounds.height()
								/ scaleFontHeight), maxDispIntervals);
				// The floor's scaleMin, scaleMax, scaleIntv and scaleFac are read only after this
				// call. It must stay ahead of those reads.
				mPFloor.makeScale = calcScale(maxIntvs, iIndex);
				double maxMinDiff = Math.abs(mPFloor.scaleMax - mPFloor.scaleMin);
				if (maxMinDiff > 0.0001f) {
					// 刻度線與刻度字
					double sMin = mPFloor.scaleMin;
					double sMax = mPFloor.scaleMax;
					short sFac = mPFloor.scaleFac;
					double sDens = mPFloor.yScaleLeftBounds.height() / maxMinDiff;
					mPFloor.scaleDens = sDens;
					float startY = mPFloor.yScaleLeftBounds.top;
					double intvPrice = mPFloor.scaleIntv;

					// 小數的位數
					short pDec;
					if (mPFloor.showIndicator) {
						// For the volume indicator, labels have no decimals. The step is
						// forced to at least 1 so integer labels cannot repeat.
						switch (mPFloor.indicatorType) {
						case kSTCIndVol:
							pDec = 0;
							intvPrice = Math.max(intvPrice, 1.0);
							break;
						default:
							pDec = setPriceDec(sMax, true, sMin);
							break;
						}
					} else {
						pDec = setPriceDec(sMax, true, sMin);
					}
					boolean needShowWord;
					// Once the range passes ±99999, values are divided down and given a unit
					// suffix. Chinese uses groups of 4 digits, English groups of 3.
					if (sMax > maxNumber || sMin < -1.0 * maxNumber) {
						// 範圍內有值大於 99999 或小於 -99999 時，顯示單位文字
						needShowWord = true;
						if (dispChinese) {
							// 中文的字元單位
							mFac = 4;
							// sFac counts groups of mFac digits, and it is capped by the number of
							// suffixes available. For example, if scaleFactor gives 6 with mFac 3,
							// sFac is 2, the divisor is 10^6 and the suffix is scaleWordEng[1],
							// 'M'. The suffix lookups at sFac - 1 need sFac to be at least 1.
							sFac = (short) (scaleFactor(sMax, sMin, mFac) / mFac);
							sFac = (short) Math.min(sFac,
									scaleWordChiStr.length());
						} else {
							// 英文的字元單位
							mFac = 3;
							sFac = (short) (scaleFactor(sMax, sMin, mFac) / mFac);
							sFac = (short) Math
									.min(sFac, scaleWordEng.length);
						}
						// Decimal places are chosen from the first step above sMin after scaling,
						// so every label uses the same precision.
						double tPrice = (sMin + intvPrice) / Math.pow(10, mFac * sFac);
						pDec = (short) setPriceDecForWord(tPrice);
					}else{
						needShowWord = false;
					}

					// dispPriceY starts at the y of sMin and is then moved to each drawn mark at
					// the end of the loop. That lets the minor ticks fill the gap between
					// consecutive marks.
					float dispPriceY = yPt(sMin,sMax,sDens,startY);
					float y = yPt(sMin+intvPrice,sMax,sDens,startY);
					boolean needDrawYSub = false;
					if (!viewSimp) {
						// Minor ticks are drawn only when marks are at least 15 px apart. A gap of
						// 30 px or more gives 10 subdivisions, otherwise 5. For example, a 40 px
						// gap gives ySubDist 4.
						if (dispPriceY - y >= 15.0f) {
							needDrawYSub = true;
						}
					}
					if (needDrawYSub) {
						if (dispPriceY - y >= 30.0f) {
							moreYSub = true;
						} else {
							moreYSub = false;
						}
						ySubDist = (dispPriceY - y) / (moreYSub ? 10 : 5);
					}

					// The 0.0001 tolerance keeps sMax in the loop when repeated additions of
					// intvPrice land just above it.
					for (double tPrice = sMin; tPrice <= 0.0001f + sMax; tPrice = tPrice
							+ intvPrice) {
						float textDispY;
						// A zero mark at the bottom is skipped on floors without a price chart.
						if (isZero(tPrice - sMin) && isZero(sMin) && !mPFloor.showPriceChart) {
							continue;
						}

						y = yPt(tPrice, sMax, sDens, startY);
						textDispY = y;
						// 簡潔模式
						if (viewSimp
								&& !isZero(tPrice - sMin)
								&& tPrice > sMin
								&& (isZero(tPrice + intvPrice - sMax - 0.0001f) || (!isZero(tPrice
										+ intvPrice - sMax - 0.0001f) && (tPrice
										+ intvPrice < 0.0001f + sMax)))) {
							// 繪刻度線
							if (!viewGridType.equals(STCGridType.kSTCGridNone)) {
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeWidth(1);
								paint.setColor(hGridColor);
								canvas.drawLine(mPFloor.chartBounds.left,y,mPFloor.chartBounds.right,y,paint);
							}
							continue;
						}

						// 繪刻度字--------------------------------
						if (viewLeftScaleFiguresType
								.equals(STCLeftScaleFiguresType.kSTCLeftScaleNormalFigures)
								|| (viewLeftScaleFiguresType
										.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures) && (tPrice==sMin||tPrice==sMax))) {
							dispStr.delete(0, dispStr.length());
							if (needShowWord) {
								// 含中、英文字尾
								double tDisp = tPrice / Math.pow(10, mFac * sFac);

								if (dispChinese) {
									dispStr.append(floatFormat(6,pDec,tDisp));
									dispStr.append(
											scaleWordChiStr.substring(sFac - 1, sFac));
								} else {
									dispStr.append(floatFormat(6,pDec,tDisp));
									dispStr.append(scaleWordEng[sFac - 1]);
								}
								if (viewSimp) {
									trimLeft(dispStr);
								}
							} else {
								// 不含中、英文字尾
								dispStr.append(floatFormat(7,pDec,tPrice));
								if (viewSimp) {
									// 簡潔模式 不顯示0
									trimLeft(dispStr);
									if (!isZero(pDec)
											&& pDec > 0)
										removeTrailingZero(dispStr);
								}
							}

							tSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
							// Vertical offsets in half font heights: the bottom label is raised
							// 1.7, the top label 0.3, and inner labels 1, which centres them on
							// the line. Simplified mode adds -1 or +1 px at the ends.
							float textY = textDispY
										-(isZero(tPrice - sMin)?1.7f:
												(!isZero(tPrice + intvPrice - sMax - 0.0001f) 
												&& tPrice + intvPrice > 0.0001f + sMax)
												?0.3f:1f
											)*scaleFontHeightHalf
										+(viewSimp?
											(isZero(tPrice - sMin) ? -1 :(
												(!isZero(tPrice + intvPrice - sMax - 0.0001f) 
												&& tPrice + intvPrice > 0.0001f + sMax)?1:0)):0);

							float left;
							if (viewLeftScaleFiguresType
									.equals(STCLeftScaleFiguresType.kSTCLeftScaleLessFigures)) {
								left = (viewSimp ? mPFloor.chartBounds.left : x) + 1;
							} else {
								if (viewSimp) {
									left = mPFloor.chartBounds.left + 1;
								} else {
									left = x - 4 - tSize.x;
								}
							}

							sRect.set(left, textY, left + tSize.x,
									textY + tSize.y);

							// 繪刻度字
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(viewSimp ? lightPriceColor : viewChartColor.foreGround);
							paint.setTextSize(viewMainFont.fontSize);
							if (viewSimp) {
								// 簡潔模式靠左顯示
								paint.setTextAlign(Paint.Align.LEFT);
								canvas.drawText(dispStr.toString(),
										sRect.left,
										getBaseline(paint, sRect),
										paint);
							} else {
								paint.setTextAlign(Paint.Align.RIGHT);
								canvas.drawText(dispStr.toString(),
										sRect.right,
										getBaseline(paint, sRect),
										paint);
							}
						}

						// 繪刻度線 ---------------------------
						if(!viewGridType.equals(STCGridType.kSTCGridNone)){
							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(hGridColor);
							paint.setStrokeWidth(1);
							canvas.drawLine(
									viewSimp ? mPFloor.chartBounds.left
											: x + 1, y,
											mPFloor.chartBounds.right, y, paint);
						}

						//刻度線標示---------------------------------
						if (needDrawYSub) {
							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(hGridColor);
							paint.setStrokeWidth(1);
							float y2 = dispPriceY - ySubDist;
							short tempy2cnt = 1;
							// Ticks are drawn inward from both the left axis and the chart's right
							// edge. They are 3 px long, and with 10 subdivisions the 5th tick is 6
							// px to mark the half-way point.
							while (Math.floor(y2) > y) {
								canvas.drawLine(
										x + 1,
										y2,
										x + 4 + (moreYSub && tempy2cnt == 5 ? (3) : 0),
										y2, paint);
								canvas.drawLine(
										x + mPFloor.chartBounds.width(),
										y2, mPFloor.chartBounds.right - 4
												- (moreYSub && tempy2cnt == 5 ? (3) : 0),
										y2, paint);
								y2 -= ySubDist;
								tempy2cnt++;
							}
						}

						// Remembers this mark's y as the lower bound for the next mark's minor
						// ticks.
						dispPriceY = y;
					}
				}
			}
		}
	}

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
        if(viewPeriod != kSTCPeriodOnline){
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
                if(viewPeriod < kSTCPeriodMonthly && beginHH == endHH){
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

	//-----------------------------------------------------------------------------
	// MARK: - more methods

	/* -------------------------------------------------------- */
	// side effect is to change viewScrollChartStartIx.
	private void drawEMA(Canvas canvas, int floorIndex) {
		STCFloors floor = viewFloors.get(floorIndex);
		short i, j;
		short priceIx;
		short startPriceIx;
		boolean dispEMA[];
		short paramEMA[];
		double scaleMax;
		double scaleDens;
		float startX, startY, horzGapf;
		float emaX, emaY;
		short numPrices;
		double emaPrices[];
		final float minPoint = 1.0e-4f;
		final RectF statusRect = new RectF(0, 0, 0, 0);
		StringBuffer dispStr;
		// One slot per EMA entry, matching the five-entry loops below.
		double vpEMAValues[] = new double[5];

		dispEMA = viewIndEMAAttr.displayEMA;
		paramEMA = viewIndEMAAttr.paramEMA;
		// get the number of prices
		numPrices = (short) viewDailyData.getArr().size();
		// only draw when there are prices
		if ((numPrices != 0)
				&& (!isZero(Math.abs(floor.scaleMax - floor.scaleMin) - minPoint)
						|| isZero(Math.abs(floor.scaleMax - floor.scaleMin) - minPoint)
						|| !(Math.abs(floor.scaleMax - floor.scaleMin) - minPoint < 0))) {
			double[][] pricePair = new double[2][numPrices];
			if (pricePair != null) {
				// emaPrices aliases pricePair[1], so each calcEMAPrice call overwrites the
				// previous EMA's values in place.
				emaPrices = pricePair[1];
				for (i = 0; i < numPrices; ++i) {
					DayBarData data = (DayBarData) viewDailyData.getArr().get(i);
					 pricePair[0][i] = data.close;
					 pricePair[1][i] = 0.0;
				}
				// get details
				scaleMax = floor.scaleMax;
				scaleDens = floor.scaleDens;
				horzGapf = floor.hzGap;
				// Centres points within each bar gap, e.g. hzGap 7 gives an offset of 3.
				startX = floor.chartBounds.left + (float) Math.floor((horzGapf - 1.0f) / 2.0f);
				startY = floor.chartBounds.top;
				// let's see how we stand
				if (viewScrollChartOn) {
					startPriceIx = viewScrollChartStartIx;
				} else {
					// Shows the last viewNumTimeSlots prices, e.g. 120 prices and 60 slots start
					// at 60; fewer prices than slots start at 0.
					startPriceIx = (short) Math.max(numPrices - viewNumTimeSlots, 0);
				}
				// Writing the start index back keeps scrolling and the other indicators on the
				// same window; when scrolling is off, this pins the view to the latest prices.
				viewScrollChartStartIx = startPriceIx;
				// clip to bounds
				canvas.save();
				// Clips so segments outside the chart area are not drawn; restored before the
				// status text.
				canvas.clipRect(floor.chartBounds);
				// draw the EMAs
				for (i = 0; i < 5; ++i) {
					if ((dispEMA[i]) && (paramEMA[i] >= 1)) {
						// calculate
						calcEMAPrice(pricePair[0], numPrices, emaPrices, paramEMA[i]);
						// skip blanks in the EMAs
						priceIx = startPriceIx;
						j = 0;
						// Leading non-positive EMA values count as blanks and are skipped; j
						// counts used slots so the line never runs past the visible window.
						while ((priceIx < numPrices) && (j < viewNumTimeSlots)) {
							if (emaPrices[priceIx] > 0.0) {
								break;
							}
							++priceIx;
							++j;
						}
						// anything left?
						if ((priceIx < numPrices) && (j < viewNumTimeSlots)) {
							// setup the line and drawing
							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(viewIndEMAAttr.colorsEMA.get(i).intValue());
							paint.setStrokeWidth(viewIndEMAAttr.lineWidthsEMA[i]);
							Path path = new Path();
							// starting point (first previously validated point)
							emaX = xPt(priceIx, horzGapf, startPriceIx, startX);
							emaY = yPt(emaPrices[priceIx], scaleMax, scaleDens, startY);
							path.moveTo(emaX, emaY);
							// The moveTo point is consumed here, so the loop below only adds line
							// segments.
							++priceIx;
							++j;
							// draw the rest
							while ((priceIx < numPrices) && (j < viewNumTimeSlots)) {
								emaX = xPt(priceIx, horzGapf, startPriceIx, startX);
								emaY = yPt(emaPrices[priceIx], scaleMax, scaleDens, startY);
								path.lineTo(emaX, emaY);
								++priceIx;
								++j;
							}
							canvas.drawPath(path, paint);
							// add for detail view
							if (viewViewPriceOn) {
								if ((viewVPCurrentIx >= 0) && (viewVPCurrentIx < numPrices)
										&& (viewVPCurrentIx < (viewNumTimeSlots + startPriceIx))) {
									// Filled only for drawn EMAs with the cursor inside the
									// visible window; otherwise it stays 0 and the status omits
									// the value.
									vpEMAValues[i] = emaPrices[viewVPCurrentIx];
								}
							}
						}
					}
				}
				// status
				canvas.restore();
				// do we show the status line
				if (floor.showStatus) {
					// start at the beginning of the status line
					dispStr = new StringBuffer(50);
					for (i = 0; i < 5; ++i) {
						if ((dispEMA[i]) && (paramEMA[i] >= 1)) {
							// show parameter
							dispStr.delete(0, dispStr.length());
							dispStr.append(String.format("%dEMA", paramEMA[i]));
							// show the parameter and its current EMA, if there is one
							if (vpEMAValues[i] > 0.0) {
								short dec = (short) setPriceDec(vpEMAValues[i], false, 0.0);
								dispStr.append("=").append(floatFormat("-", 0, dec, vpEMAValues[i]));
							}
							// draw
							floor.statusLastX += kSTCSTATUSOFFSETX;
							statusRect.set(floor.statusLastX, floor.statusLastY, floor.statusBounds.right,
									floor.statusLastY + floor.statusBounds.height());
							
							final PointF strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());

							paint.setStyle(Paint.Style.FILL);
							paint.setColor(viewIndEMAAttr.colorsEMA.get(i).intValue());
							paint.setTextSize(viewMainFont.fontSize);
							paint.setTextAlign(Paint.Align.LEFT);
							canvas.drawText(dispStr.toString(), statusRect.left, getBaseline(paint, statusRect), paint);
							floor.statusLastX += strSize.x;
						}
					}
				}
			}
		}
	}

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
            case kSTCPeriodDaily:
            case kSTCPeriodWeekly:
            case kSTCPeriodMonthly:
                numData = (short) viewDailyData.getArr().size();  /* NumData  与 DailyData 实例一致 */
                break;
            case kSTCPeriodOnline:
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
        if (viewPeriod != kSTCPeriodOnline) {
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

        if (viewPeriod == kSTCPeriodOnline)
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
        if (viewPeriod == kSTCPeriodOnline)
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
        if (viewPeriod == kSTCPeriodOnline) {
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

	private void drawMACD(Canvas rect, int nFloor) {
		int k = 0;
		int o = 0;
		STCFloors fB = viewFloors.get(nFloor);
		float hzGap = viewFloors.get(0).hzGap;
		float x = 0;
		RectF strRect = new RectF(0, 0, 0, 0);
		PointF strSize;
		StringBuffer dispStr;
		if (fB.showStatus) {
			dispStr = new StringBuffer(50);
			dispStr.append("MACD");

			// statusLastX moves right after each piece of status text, so later pieces follow on
			// the same line.
			fB.statusLastX = fB.statusBounds.left + kSTCSTATUSOFFSETX;
			strRect.set(fB.statusLastX, fB.statusLastY, fB.statusLastX
					+ fB.statusBounds.width(), fB.statusLastY
					+ fB.statusBounds.height());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.indicatorName);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			rect.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
			strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
			fB.statusLastX += strSize.x;
		}
		short numData = 0;
		if (viewPeriod == kSTCPeriodOnline) {
			// The count is narrowed to short, so more than 32767 items would wrap.
			numData = (short) viewOLData.getArrOL().size();
		} else {
			numData = (short) viewDailyData.getArr().size();
		}
		// With no data only the name is shown; no scale or curves are drawn.
		if (numData == 0) {
			return;
		}
		STCFloors fB2 = null;
		if (nFloor == 0) {
			drawTimeScale(rect, nFloor);
		} else {
			fB2 = viewFloors.get(0);
			hzGap = fB2.hzGap;
		}

		// For sub-floors this copies floor 0's bar spacing, so MACD points line up with the price
		// bars above.
		fB2 = (STCFloors) viewFloors.get(nFloor);
		if (nFloor > 0) {
			fB2.hzGap = hzGap;
		}

		// Row 0 holds the input prices; rows 1 to 3 take the two MACD curves and the histogram.
		int[] is = { 4, numData };
		double[][] price = (double[][]) Array.newInstance(double.class, is);
		if (price == null) {
			fB2.actualMax = (double) 1;
			fB2.scaleMax = (double) 1;
			fB2.actualMin = (double) -1;
			fB2.scaleMin = (double) -1;
			drawVerticalScale(rect, nFloor);
			return;
		}
		double[] macd1 = price[1];
		double[] macd2 = price[2];
		double[] macdH = price[3];
		if (viewPeriod == kSTCPeriodOnline) {
			for (short i = 0; i < numData; i++) {
				OlData pOLData = (OlData) viewOLData.getArrOL().get(i);
				price[0][i] = pOLData.price;
			}
		} else {
			for (short i = 0; i < numData; i++) {
				DayBarData pDayBarData = (DayBarData) viewDailyData.getArr().get(i);
				price[0][i] = pDayBarData.close;
			}
		}
		calcMACDPrice(price[0], numData, macd1, macd2, macdH,
				viewIndMACDAttr.paramMACD);
		// getMaxMinValues writes into actualMax/actualMin, so each call overwrites the last; the
		// running union of all three series is kept in sMax/sMin.
		getMaxMinValues(macd1, numData, nFloor);
		double sMax = fB2.actualMax, sMin = fB2.actualMin;
		getMaxMinValues(macd2, numData, nFloor);
		if (fB2.actualMax > sMax)
			sMax = fB2.actualMax;
		if (fB2.actualMin < sMin)
			sMin = fB2.actualMin;
		getMaxMinValues(macdH, numData, nFloor);
		if (fB2.actualMax > sMax)
			sMax = fB2.actualMax;
		if (fB2.actualMin < sMin)
			sMin = fB2.actualMin;
		fB2.actualMax = sMax;
		fB2.scaleMax = sMax;
		fB2.actualMin = sMin;
		fB2.scaleMin = sMin;
		drawVerticalScale(rect, nFloor);
		// Take scaleMax and scaleDens as left by drawVerticalScale, so the curves follow the scale
		// that was drawn.
		sMax = fB2.scaleMax;
		double sDens = fB2.scaleDens;
		float startY = fB2.chartBounds.top;
		float startX = fB2.yScaleLeftBounds.left
				+ fB2.yScaleLeftBounds.width() - 1;
		short priceI;
		/* Draw 0-line */

		if (fB2.scaleMax >= 0 && fB2.scaleMin <= 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			float y = yPt(0, sMax, sDens, startY);
			// The background-coloured line first hides any grid line beneath, so the
			// half-transparent zero line looks the same with or without a grid.
			if (!viewGridType.equals(STCGridType.kSTCGridNone)) {
				paint.setColor(viewChartColor.backGround);
				rect.drawLine(startX + 1, y, startX + fB2.chartBounds.width(),
						y, paint);
			}
			paint.setColor(colorWithAlphaComponent(
					viewIndMACDAttr.color0LineCurves, 0.5f));
			rect.drawLine(startX + 1, y, startX + fB2.chartBounds.width(), y,
					paint);
		}
		hzGap = fB2.hzGap;
		if (viewPeriod == kSTCPeriodOnline) {
			// Intraday points sit half a gap in; daily ones use floor((gap - 1) / 2), e.g. gap 6
			// gives 3 and 2.
			startX = fB2.chartBounds.left + hzGap / 2;
		} else {
			startX = fB2.chartBounds.left
					+ (float) Math.floor((hzGap - 1) / 2);
		}
		if (viewScrollChartOn) {
			priceI = viewScrollChartStartIx;
		}
		else {
			// Without scrolling, show the newest slots: 120 items and 80 slots start at 40; 50
			// items start at 0.
			priceI = (short) Math.max(numData - viewNumTimeSlots, 0);
		}
		// Stored back so a later scroll continues from the window just drawn.
		viewScrollChartStartIx = priceI;
		// Curves and bars are clipped to the chart area; the clip is undone before the cursor and
		// status text.
		rect.save();
		rect.clipRect(fB2.chartBounds);
		/**************************MACD1*******************************/
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(viewIndMACDAttr.colorCurve1);
		paint.setStrokeWidth(viewIndMACDAttr.lineWidthCurve1);
		Path path = new Path();
		path.moveTo(xPt(priceI, hzGap, priceI, startX),
				yPt(macd1[priceI], sMax, sDens, startY));
		k = 0;
		// Stops at whichever comes first: the end of data or the number of visible slots.
		for (o = priceI; (o < numData) && (k < viewNumTimeSlots); o++, k++)
			path.lineTo(xPt((short) o, hzGap, priceI, startX),
					yPt(macd1[o], sMax, sDens, startY));
		rect.drawPath(path, paint);
		/**************************MACD2*******************************/
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(viewIndMACDAttr.colorCurve2);
		paint.setStrokeWidth(viewIndMACDAttr.lineWidthCurve2);
		path.reset();
		path.moveTo(xPt(priceI, hzGap, priceI, startX),
				yPt(macd2[priceI], sMax, sDens, startY));
		k = 0;
		for (o = priceI; o < numData && (k < viewNumTimeSlots); o++, k++)
			path.lineTo(xPt((short) o, hzGap, priceI, startX),
					yPt(macd2[o], sMax, sDens, startY));
		rect.drawPath(path, paint);
		/***********************DIFF LINE****************************/
		float y = yPt(0, sMax, sDens, startY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(viewIndMACDAttr.lineWidthHisto);
		k = 0;
		for (o = priceI; o < numData && (k < viewNumTimeSlots); o++, k++) {
			// Zero histogram values draw no bar.
			if (macdH[o] != 0) {

				paint.setColor(macdH[o] > 0 ? viewIndMACDAttr.colorHistoPos : viewIndMACDAttr.colorHistoNeg );
				x = xPt((short) o, hzGap, priceI, startX);
				// The bar stops one pixel short of the zero line on its own side, so it does not
				// paint over that line.
				rect.drawLine(x, yPt(macdH[o], sMax, sDens, startY), x, y + (macdH[o] > 0 ? -1 : 1), paint);

			}
		}

		rect.restore();
		/* View-price cursor line */
		if (viewViewPriceOn) {
			// A negative index asks for it to be taken from the touch point: start 40, touch 55 px
			// right of startX, gap 5 gives 51.
			if (viewVPCurrentIx < 0 && hzGap > 0) {
				viewVPCurrentIx = (short) (priceI + (viewVPTouchPt.x - startX)
						/ hzGap);
			}
			// Clamped to [priceI, numData - 1]; the upper bound is the last item, not the last
			// visible slot.
			if (viewVPCurrentIx < priceI) {
				viewVPCurrentIx = priceI;
			} else if (viewVPCurrentIx > (numData - 1)) {
				viewVPCurrentIx = (short) (numData - 1);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(colorWithAlphaComponent(viewChartColor.vViewPrice, viewChartColor.vViewPriceAlpha));
			paint.setStrokeWidth(1);
			x = xPt(viewVPCurrentIx, hzGap, priceI, startX);
			rect.drawLine(x, fB2.chartBounds.top, x,
					fB2.chartBounds.bottom - 1, paint);
			// Snap the stored touch x to the column actually drawn.
			viewVPTouchPt.x = x;
		}
		/* Status line: MACD parameters and the values at the selected index */
		if (fB2.showStatus) {
			dispStr = new StringBuffer(50);
			// Values shown are at the cursor when it is on, else at the newest item.
			priceI = (short) (viewViewPriceOn && (viewVPCurrentIx < (numData - 1)) ? viewVPCurrentIx : (numData - 1));
			dispStr.delete(0, dispStr.length());
			dispStr.append(String.format( "%d&%d/%d", (short) viewIndMACDAttr.paramMACD[0], (short) viewIndMACDAttr.paramMACD[1], (short) viewIndMACDAttr.paramMACD[2]));
			fB2.statusLastX += (float) kSTCSTATUSOFFSETX;
			strRect.set(fB2.statusLastX, fB2.statusLastY, fB2.statusBounds.left
					+ fB2.statusBounds.width(), fB2.statusLastY
					+ fB2.statusBounds.height());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewChartColor.indicatorName);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			rect.drawText(dispStr.toString(), strRect.left,
					getBaseline(paint, strRect), paint);
			strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
			fB2.statusLastX += strSize.x;
			dispStr.delete(0, dispStr.length());
			short valueDec = setValueDec(macd1[priceI]);
			dispStr.append("M1=");
			dispStr.append(floatFormat("-", (short) 1, valueDec, macd1[priceI]));
			fB2.statusLastX += (float) kSTCSTATUSOFFSETX;
			strRect.set(fB2.statusLastX, fB2.statusLastY,
					fB2.statusBounds.right, fB2.statusLastY
					+ fB2.statusBounds.height());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewIndMACDAttr.colorCurve1);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			rect.drawText(dispStr.toString(), strRect.left,
					getBaseline(paint, strRect), paint);
			strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
			fB2.statusLastX += strSize.x;
			dispStr.delete(0, dispStr.length());
			valueDec = setValueDec(macd2[priceI]);
			dispStr.append("M2=");
			dispStr.append(floatFormat("-", (short) 1, valueDec, macd2[priceI]));
			fB2.statusLastX += (float) kSTCSTATUSOFFSETX;
			strRect.set(fB2.statusLastX, fB2.statusLastY,
					fB2.statusBounds.right, fB2.statusLastY
					+ fB2.statusBounds.height());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(viewIndMACDAttr.colorCurve2);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			rect.drawText(dispStr.toString(), strRect.left,
					getBaseline(paint, strRect), paint);
			strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
			fB2.statusLastX += strSize.x;
			dispStr.delete(0, dispStr.length());
			valueDec = setValueDec(macdH[priceI]);
			dispStr.append("Df=");
			dispStr.append(floatFormat("-", (short) 1, valueDec, macdH[priceI]));
			fB2.statusLastX += (float) kSTCSTATUSOFFSETX;
			strRect.set(fB2.statusLastX, fB2.statusLastY,
					fB2.statusBounds.right, fB2.statusLastY
					+ fB2.statusBounds.height());
			paint.setStyle(Paint.Style.FILL);
			// A zero difference uses the flat price colour.
			paint.setColor(macdH[priceI] > 0 ? viewIndMACDAttr.colorHistoPos : macdH[priceI] < 0 ? viewIndMACDAttr.colorHistoNeg
					: viewChartColor.priceFlat);
			paint.setTextSize(viewMainFont.fontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			rect.drawText(dispStr.toString(), strRect.left, getBaseline(paint, strRect), paint);
			strSize = getStringSize(viewMainFont.fontSize, dispStr.toString());
			fB2.statusLastX += strSize.x;
		}
	}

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

        if (viewPeriod == kSTCPeriodOnline) {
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
        if (viewPeriod == kSTCPeriodOnline) {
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
        if (viewPeriod == kSTCPeriodOnline) {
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
        if ((viewPeriod == kSTCPeriodOnline && viewStockType.equals(STCStockType.kSTCStockFutures)) || viewUSStock) {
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
                    case kSTCPeriodWeekly:
                    case kSTCPeriodMonthly:
                    case kSTCPeriodDaily:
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

                    case kSTCPeriodOnline:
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
        return (priceIx - startPriceIx) * hzGap + startX;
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
        // 10e-6 is 1e-5, not 1e-6. It is still tighter than the float tolerance of 1e-4.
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
