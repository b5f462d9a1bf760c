package com.fennoto.smxtradechartview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCChartType;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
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
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SMXTradeChartView extends View {

    //region Definitions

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
     * Market Code
     */
    public final String kSTCMKTCODEHK = "HK";
    public final String kSTCMKTCODESZ = "SZ"; // SZSE
    public final String kSTCMKTCODESH = "SH"; // SSE
    public final String kSTCMKTCODEUS = "US";

    /*
     * Floating Point Related Definitions
     */
    public final float kSTCROUNDERR = 0.00001f;

    public final double kSTCMAXVALUE = Double.MAX_VALUE;
    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one, so this bound
     * sits just above zero.
     */
    public final double kSTCMINVALUE = Double.MIN_VALUE;
    public final float kSTCMINRANGE = 0.0001f;  // minimum range of y-axis
    public final int kSTCOLNUMINTVS = 4;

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
    public final int kSTCMOVESTEP = 10;

    //endregion

    //region Variable Definitions

    private String viewStockCode = ""; // eg.: SH-600000
    public String viewStockDesc = "";
    public String viewShowInfo = "";

    /**
     * final fixes only the reference. The rect is updated in place, so anyone holding it sees the
     * new coordinates.
     */
    public final RectF viewBoundaries = new RectF(0, 0, 0, 0);
    /**
     * 10 is only an initial capacity, here and in the chart and indicator lists below; the lists
     * grow past it.
     */
    public final ArrayList<STCFloors> viewFloors = new ArrayList<STCFloors>(10);

    /*
     * Defines colors of the view
     */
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
    public final STCChartCandleAttr viewChartCandleAttr = new STCChartCandleAttr();

    /*
     * Defines volume indicator setting
     */
    public final STCIndVolAttr viewIndVolAttr = new STCIndVolAttr();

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
    public final STCIndRSIAttr viewIndRSIAttr = new STCIndRSIAttr();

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

    public String viewPrevStockCode = ""; // previous stock code

    public final PointF viewFirstTouchPt = new PointF(0.f, 0.f); // first touch point in touch event
    public final PointF viewSecondTouchPt = new PointF(0.f, 0.f); // second touch point in touch event
    public final PointF viewVPTouchPt = new PointF(0.f, 0.f); // viewPort touch point in touch event

    public final RectF viewHighPriceRect = new RectF(0.f, 0.f, 0.f, 0.f);  // highest price rect
    public final RectF viewLowPriceRect = new RectF(0.f, 0.f, 0.f, 0.f);  // lowest price rect
    public final RectF viewLastPriceRect = new RectF(0.f, 0.f, 0.f, 0.f); // last price data rect
    public final RectF viewHideQuoteIconRect = new RectF(0.f, 0.f, 0.f, 0.f); // hide quote icon
    public volatile boolean viewViewPriceOn; // indicates whether Viewprice is on

    /*
     * Defines ID and category of charts/indicators to display in the main chart
     */
    public final ArrayList<STCChartType> viewPriceChartList = new ArrayList<STCChartType>(10);
    public final ArrayList<STCIndicatorType> viewPriceIndicatorList = new ArrayList<STCIndicatorType>(10);

    /*
     * Defines ID and category of charts/indicators to display in the indicator viewport
     */
    public final ArrayList<STCIndicatorType> viewIndicatorList = new ArrayList<STCIndicatorType>(10);

    // frame
    public final RectF mFrameRect = new RectF(0, 0, 0, 0);

    //region Data Field
    private final ItemOL viewOLData = new ItemOL();
    private final ItemDaily viewDailyData = new ItemDaily();
    private final ItemReport viewQuoteData = new ItemReport();
    //endregion

    private final Paint paint = new Paint();

    // variables for data synchronization
    private byte[] lock = new byte[0];

    private int mode = 0;       // point number the user has touched
    private final PointF firstPoint = new PointF(0.0f, 0.0f);
    private final PointF secondPoint = new PointF(0.0f, 0.0f);

    /**
     * Tap window in milliseconds. It is compared with a strict greater-than, so exactly 400 ms has
     * not yet elapsed.
     */
    private final long clickInterval = 400;

    private volatile short click = 0;
    private volatile long startTime = 0;

    private final float[] movement = new float[1];

    public TimerTask task = null;
    public Timer timer = null;

    // Fields for handling chartViewMode
    public boolean isBigMode = true;

    // Resolves pending taps into single or double tap actions
    public final Handler handler = new Handler() {
        // A Handler built without a Looper is bound to the Looper of the thread that constructs
        // the view, so tap resolution runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            // Only message 0xFF is handled; any other message goes straight to the base handler.
            switch (msg.what) {
                case 0xFF: {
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
                        // 1400 leaves click and startTime as they are, so a later 0xFF message has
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

    // Chart View Setting Related
    private int M_COLOR_GREEN = Color.parseColor("#24a63c");

    //endregion

    //region Constructors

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

    //endregion
}
