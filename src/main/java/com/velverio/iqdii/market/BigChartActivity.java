/*
 * Shows one stock's chart full-screen: either the intraday minute chart or day, week or month
 * candles. The data is fetched on a background thread and drawn into a trade chart view. Each
 * fetch posts its result to the main-thread handler, which updates the header and passes the
 * response to handleChartData. That method drops any response whose chart type no longer matches
 * the selected tab, then fills the order book, the trade-detail list and the chart. The chartType
 * field links radio clicks, timer refreshes and response filtering. A Timer started in onResume
 * repeats the fetch while the activity is visible, and onDestroy cancels it.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.BaseInterface;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.Ol;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.datamanager.bean.Que;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndKline;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTLogdingLinearLayoutStock;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.model.TradeSession;
import com.fennoto.smxtradechartview.view.SMXTradeChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that hosts the large chart and its quote panels. It implements BaseInterface so it can
 * be passed to DataManager as its callback target.
 */
@SuppressLint("InflateParams")
public class BigChartActivity extends BaseActivity implements View.OnClickListener, BaseInterface {

    /**
     * Handler message codes. The radio-check codes, the loading code and the two fetch-result
     * codes all share the handler's what space, so their values must stay distinct.
     */
    private final int RADIOBUTTON_FS_CHECKED = 0;
    private final int RADIOBUTTON_RK_CHECKED = 1;
    /**
     * No handler case matches this code, so sending it changes no radio button.
     */
    private final int RADIOBUTTON_5R_CHECKED = 2;
    private final int RADIOBUTTON_ZK_CHECKED = 3;
    private final int RADIOBUTTON_YK_CHECKED = 4;
    private final int DT_LOGDING = 5;
    /**
     * Sent by both fetch threads on any result other than 1; the handler then shows the failed
     * state in the loading overlay.
     */
    private final int GET_FS_DATA_FAIL = 27;
    /**
     * Sent by both fetch threads on success, with the response and request details in the message
     * bundle.
     */
    private final int GET_FS_DATA_SUCCEED = 28;
    private Button mButtonBack;
    private SMXTradeChartView mSMXTradeChartViewFS;
    private RadioButton mRadioButtonFS;
    private RadioButton mRadioButton5D;
    private RadioButton mRadioButtonRK;
    private RadioButton mRadioButtonZK;
    private RadioButton mRadioButtonYK;
    private RadioButton mRadioButton5Dang;
    private RadioButton mRadioButtonCJMX;
    private LayoutInflater mLayoutInflater;
    private DataManager mDataManager;
    private GCUtil mGcUtil;
    private DTLogdingLinearLayoutStock mDtLogdingStock0;
    private TextView mTextViewStockName;
    private TextView mTextViewStockPrice;
    private TextView mTextViewCJL;
    private SharePreferenceUtil mSharePreferenceUtil;
    private TextView mTextViewTime;
    private String stockCode;
    private int currentStockType;
    private LinearLayout mLinearLayoutCJMXContainer;
    private TextView mTextViewBuy1Price;
    private TextView mTextViewBuy1Volm;
    private TextView mTextViewBuy2Price;
    private TextView mTextViewBuy2Volm;
    private TextView mTextViewBuy3Price;
    private TextView mTextViewBuy3Volm;
    private TextView mTextViewBuy4Price;
    private TextView mTextViewBuy4Volm;
    private TextView mTextViewBuy5Price;
    private TextView mTextViewBuy5Volm;
    private TextView mTextViewSell1Volm;
    private TextView mTextViewSell1Price;
    private TextView mTextViewSell2Volm;
    private TextView mTextViewSell2Price;
    private TextView mTextViewSell3Volm;
    private TextView mTextViewSell3Price;
    private TextView mTextViewSell4Volm;
    private TextView mTextViewSell4Price;
    private TextView mTextViewSell5Volm;
    private TextView mTextViewSell5Price;
    private LinearLayout mLinearLayoutBuyOrSellContainer;
    private RelativeLayout mLinearLayoutAllContainer;
    /**
     * Selected chart: 0 is intraday, and 2, 3 and 4 are day, week and month candles; it starts
     * from the intent and changes on radio clicks. handleChartData compares it with each
     * response's type to discard late results for a tab the user has left.
     */
    private int chartType;
    private ScrollView mScrollView;
    private LinearLayout mLinearLayoutStock;
    /**
     * Taken from the intent; nothing else in this class reads it.
     */
    private String currentZDF;
    private LinearLayout mBigChartTopBarBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before setContentView, and the views are looked up before
        // listeners and init use them, so this order must be kept.
        super.onCreate(savedInstanceState);
        setWindow();
        setContentView(R.layout.ly_market_big_chart);
        findViews();
        setListners();
        init();
        setLongClickShareView(mBigChartTopBarBg);
    }

    private void setWindow() {
        // Makes the window full-screen; the animation and background resources are applied to the
        // same window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //去掉Activity上面的状态栏
        this.getWindow().setWindowAnimations(R.anim.loading_rotate);
        this.getWindow().setBackgroundDrawableResource(R.drawable.rect_line);
    }

    /**
     * Intent extras must be read before setRadioButtonCheck and getChartData, because both branch
     * on chartType and use stockCode. The first load passes true so the loading overlay is shown.
     */
    private void init() {
        initGCUtil();
        initInflater();
        initDataManager();
        initSharePreference();
        initIntent();

        setRadioButtonCheck();
        getChartData(true);

    }

    private void initGCUtil() {
        mGcUtil = new GCUtil(this);
    }

    private void initInflater() {
        mLayoutInflater = LayoutInflater.from(this);
    }

    private void initDataManager() {
        mDataManager = new DataManager(this, this);
    }

    private void initSharePreference() {
        mSharePreferenceUtil = new SharePreferenceUtil(this);
    }

    /**
     * Drives auto-refresh; replaced on every onResume and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before autoRefersh, which only schedules the task while it is true.
        activityIsVisable = true;
        autoRefersh();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs once: the stored flag is cleared at once, so later focus gains schedule
            // nothing. The guide pops up 1000 ms after the first focus, which gives the anchor
            // view time to be laid out. When it runs it also clears a second stored flag.
            if (mSharePreferenceUtil.isFristTimeShowBigChart()) {
                // 第一次进入时
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showGuid();
                        mSharePreferenceUtil.setFristTimeShow2(false);
                    }
                }, 1000);
                mSharePreferenceUtil.setFristTimeShowBigChart(false);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showGuid() {
        // Inflates the guide layout into a focusable popup anchored under the volume text, offset
        // 10 px right and 15 px up. The popup gets a transparent background, and touching it
        // dismisses it.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.ly_comm_guide, null);
        final PopupWindow pw = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        pw.setTouchable(true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new PaintDrawable(0));
        pw.showAsDropDown(mTextViewCJL, 10, -15);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (pw != null) {
                    pw.dismiss();
                }
                // Returning false leaves the touch unconsumed, so the event is not swallowed by
                // this listener.
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer keeps running while paused; MyTask checks this flag, so no fetch happens until
        // onResume sets it back.
        activityIsVisable = false;
    }

    /**
     * Written on the main thread by onPause and onResume, and read on the Timer thread by MyTask.
     */
    private boolean activityIsVisable = true;

    /**
     * stockType and chartType default to 0, so an intent without chartType opens the intraday
     * chart. stockCode and currentZDF stay null when absent.
     */
    private void initIntent() {
        Intent mIntent = getIntent();
        stockCode = mIntent.getStringExtra("stockCode");
        currentStockType = mIntent.getIntExtra("stockType", 0);
        chartType = mIntent.getIntExtra("chartType", 0);
        currentZDF = mIntent.getStringExtra("currentZDF");
    }

    /**
     * Posts messages instead of checking buttons directly, so the check happens on a later handler
     * pass after onCreate. chartType 1 and 2 both check the day-K button.
     */
    private void setRadioButtonCheck() {
        if (chartType == 0) {
            mHandler.sendEmptyMessage(RADIOBUTTON_FS_CHECKED);
        } else if (chartType == 1) {
            mHandler.sendEmptyMessage(RADIOBUTTON_RK_CHECKED);
        } else if (chartType == 2) {
            mHandler.sendEmptyMessage(RADIOBUTTON_RK_CHECKED);
        } else if (chartType == 3) {
            mHandler.sendEmptyMessage(RADIOBUTTON_ZK_CHECKED);
        } else if (chartType == 4) {
            mHandler.sendEmptyMessage(RADIOBUTTON_YK_CHECKED);
        }
    }

    /**
     * The old timer is cancelled first so repeated onResume calls never stack tasks. On wifi the
     * wifi rate is used for both delay and period; for example, a rate of 5 gives a first run at
     * 5000 ms and then one every 5000 ms. On other networks a rate of 5 gives a first run at 5000
     * ms and then one every 10000 ms. A rate of 0 leaves the new timer with nothing scheduled.
     */
    private void autoRefersh() {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        String netType = Utils.getNetType(this);
        if ("wifi".equals(netType)) {
            int refreshRate = mSharePreferenceUtil.getWifiRefreshRate();
            if (refreshRate != 0 && activityIsVisable)
                timer.schedule(new MyTask(), refreshRate * 1000, refreshRate * 1000);
        } else {
            int refreshRate = mSharePreferenceUtil.getRefreshRate();
            if (refreshRate != 0 && activityIsVisable)
                timer.schedule(new MyTask(), refreshRate * 1000, refreshRate * 2000);
        }
    }

    /**
     * Runs on the Timer thread. It checks the current network and rate again on each tick, so a
     * rate set to 0 or a paused activity skips the fetch without cancelling the timer.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            String netType = Utils.getNetType(BigChartActivity.this);
            if ("wifi".equals(netType)) {
                if (mSharePreferenceUtil.getWifiRefreshRate() != 0 && activityIsVisable) {
                    // Refreshes pass false, so the loading overlay is not shown over the chart on
                    // each tick.
                    getChartData(false);
                }
            } else {
                if (mSharePreferenceUtil.getRefreshRate() != 0 && activityIsVisable) {
                    getChartData(false);
                }
            }
        }
    }

    /**
     * Dispatches on chartType: it posts the matching radio-check message and starts the fetch for
     * that chart. chartType 1 posts a code the handler ignores and starts no fetch. Any value
     * outside 0 to 4 does nothing.
     */
    private void getChartData(boolean fromClick) {
        if (chartType == 0) {
            mHandler.sendEmptyMessage(RADIOBUTTON_FS_CHECKED);
            handelFS(stockCode, currentStockType, fromClick);
        } else if (chartType == 1) {
            mHandler.sendEmptyMessage(RADIOBUTTON_5R_CHECKED);
        } else if (chartType == 2) {
            mHandler.sendEmptyMessage(RADIOBUTTON_RK_CHECKED);
            handelRK(stockCode, currentStockType, fromClick);
        } else if (chartType == 3) {
            mHandler.sendEmptyMessage(RADIOBUTTON_ZK_CHECKED);
            handelZK(stockCode, currentStockType, fromClick);
        } else if (chartType == 4) {
            mHandler.sendEmptyMessage(RADIOBUTTON_YK_CHECKED);
            handelYK(stockCode, currentStockType, fromClick);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Looks up every view from ly_market_big_chart, which must already be set as the content view.
     */
    private void findViews() {
        mBigChartTopBarBg = (LinearLayout) findViewById(R.id.ly_big_chart_topbar_bg);
        mTextViewStockName = (TextView) findViewById(R.id.tv_stock_name);
        mTextViewStockPrice = (TextView) findViewById(R.id.tv_stock_price);
        mTextViewCJL = (TextView) findViewById(R.id.tv_cj);
        mTextViewTime = (TextView) findViewById(R.id.tv_time);
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mRadioButtonFS = (RadioButton) findViewById(R.id.rb_fs);
        mRadioButton5D = (RadioButton) findViewById(R.id.rb_5d);
        mRadioButtonRK = (RadioButton) findViewById(R.id.rb_rk);
        mRadioButtonZK = (RadioButton) findViewById(R.id.rb_zk);
        mRadioButtonYK = (RadioButton) findViewById(R.id.rb_yk);
        mRadioButton5Dang = (RadioButton) findViewById(R.id.rb_5dang);
        mRadioButtonCJMX = (RadioButton) findViewById(R.id.rb_cjmx);
        mTextViewSell5Price = (TextView) findViewById(R.id.tv_sell5_price);
        mTextViewSell5Volm = (TextView) findViewById(R.id.tv_sell5_vlom);
        mTextViewSell4Price = (TextView) findViewById(R.id.tv_sell4_price);
        mTextViewSell4Volm = (TextView) findViewById(R.id.tv_sell4_vlom);
        mTextViewSell3Price = (TextView) findViewById(R.id.tv_sell3_price);
        mTextViewSell3Volm = (TextView) findViewById(R.id.tv_sell3_vlom);
        mTextViewSell2Price = (TextView) findViewById(R.id.tv_sell2_price);
        mTextViewSell2Volm = (TextView) findViewById(R.id.tv_sell2_vlom);
        mTextViewSell1Price = (TextView) findViewById(R.id.tv_sell1_price);
        mTextViewSell1Volm = (TextView) findViewById(R.id.tv_sell1_vlom);
        mTextViewBuy5Price = (TextView) findViewById(R.id.tv_buy5_price);
        mTextViewBuy5Volm = (TextView) findViewById(R.id.tv_buy5_vlom);
        mTextViewBuy4Price = (TextView) findViewById(R.id.tv_buy4_price);
        mTextViewBuy4Volm = (TextView) findViewById(R.id.tv_buy4_vlom);
        mTextViewBuy3Price = (TextView) findViewById(R.id.tv_buy3_price);
        mTextViewBuy3Volm = (TextView) findViewById(R.id.tv_buy3_vlom);
        mTextViewBuy2Price = (TextView) findViewById(R.id.tv_buy2_price);
        mTextViewBuy2Volm = (TextView) findViewById(R.id.tv_buy2_vlom);
        mTextViewBuy1Price = (TextView) findViewById(R.id.tv_buy1_price);
        mTextViewBuy1Volm = (TextView) findViewById(R.id.tv_buy1_vlom);
        mLinearLayoutAllContainer = (RelativeLayout) findViewById(R.id.ll_stock_container);
        mLinearLayoutBuyOrSellContainer = (LinearLayout) findViewById(R.id.ll_buy_sell_container);
        mLinearLayoutCJMXContainer = (LinearLayout) findViewById(R.id.ll_cj_details);
        mDtLogdingStock0 = (DTLogdingLinearLayoutStock) findViewById(R.id.dt_0);
        mLinearLayoutStock = (LinearLayout) findViewById(R.id.ll_stock);
        mScrollView = (ScrollView) findViewById(R.id.sv_cj_details);
        mSMXTradeChartViewFS = (SMXTradeChartView) findViewById(R.id.smx_chart);
    }

    /**
     * mRadioButton5D gets no listener here, so its onClick case is never reached through this
     * setup.
     */
    private void setListners() {
        mButtonBack.setOnClickListener(this);
        mRadioButtonFS.setOnClickListener(this);
        mRadioButtonRK.setOnClickListener(this);
        mRadioButtonZK.setOnClickListener(this);
        mRadioButtonYK.setOnClickListener(this);
        mRadioButton5Dang.setOnClickListener(this);
        mRadioButtonCJMX.setOnClickListener(this);

    }

    /**
     * The quote's zs string from the last successful response. setText2 compares order-book prices
     * with it, and it stays empty until the first response arrives.
     */
    private String currentZS = "";

    private void setText(TextView mTextView, String val) {
        // Volume cells go through handleText4 only and get no up or down styling.
        mTextView.setText(GCUtil.handleText4(val));
    }

    private void setText2(TextView mTextView, String val) {
        // Price cells are formatted with handleText3 and styled by upOrDown2, which compares the
        // price with currentZS. For that reason the handler stores currentZS before calling
        // handleChartData.
        mGcUtil.setTextStock(mTextView, GCUtil.handleText3(val), false, GCUtil.upOrDown2(val, currentZS));
    }

    /**
     * Runs on the main thread from the handler. The code, fromClick and zdf arguments are not read
     * inside, and the book-and-ticks branch tests the field currentStockType rather than
     * stockType.
     */
    private void handleChartData(ResGetStockBjAndFs mResGetStockBjAndFs, String code, int stockType, boolean fromClick, int charType, String zdf) {

        // Drops a late response: if an intraday fetch was in flight when the user tapped day K,
        // chartType is 2 but charType is 0, so nothing is drawn.
        if (chartType != charType)
            return;

        // The data has arrived, so the loading or failure overlay is hidden before drawing.
        mDtLogdingStock0.setVisibility(View.GONE);
        int col = mSharePreferenceUtil.getCurrentTheme();
        // Theme 1 gets a dark chart background; every other theme value gets white.
        if (1 == col) {
            mSMXTradeChartViewFS.setChartBkgColor(android.graphics.Color.parseColor("#101419"));
        } else {
            mSMXTradeChartViewFS.setChartBkgColor(android.graphics.Color.parseColor("#ffffff"));
        }
        this.mSMXTradeChartViewFS.setDispStatus(true, true, true);
        this.mSMXTradeChartViewFS.isBigMode = true;
        this.mSMXTradeChartViewFS.setDispIndicatorTabs(true);

        ItemReport mItemReport = new ItemReport();
        int marketStyple = mSharePreferenceUtil.getCurrentMarketStyle();
        // Market style 1 selects the China display style; every other value selects HK.
        if (1 == marketStyple) {
            mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleChina);
        } else {
            mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleHK);
        }

        // Starts empty so the trade-session loop below runs zero times when the response has no
        // Ol.
        ArrayList<ArrayList<String>> ts = new ArrayList<ArrayList<String>>();
        Ol mOl = mResGetStockBjAndFs.getOl();
        if (mOl != null) {
            ts = mOl.getTs();
        }

        ItemOL mItemOL = new ItemOL();
        QT mQt = mResGetStockBjAndFs.getQt();
        if (mQt != null) {
            // The quote's zs, date and time strings must be numeric; a non-numeric value throws
            // here on the main thread.
            mItemOL.prvClose = Float.parseFloat(mQt.getZs());
            mItemOL.date = Integer.parseInt(mQt.getDate());
            mItemOL.time = Integer.parseInt(mQt.getTime());
        }

        // The order book and trade list are shown only for stock types 2 and 3; every other type
        // hides the whole container in the final else branch.
        if (mResGetStockBjAndFs != null && (currentStockType == 2 || currentStockType == 3)) {
            Que mQue = mResGetStockBjAndFs.getQue();
            if (mQue != null) {
                ArrayList<ArrayList<String>> buys = mQue.getB();
                ArrayList<ArrayList<String>> sells = mQue.getS();
                if (buys != null || sells != null) {//如果有买卖
                    // Only the first five levels have views; any further index falls through the
                    // switch. The loop runs over the longer side; a side that is null or shorter
                    // skips that index. Each level is [price, volume].
                    int size = Math.max(buys != null ? buys.size() : 0, sells != null ? sells.size() : 0);
                    for (int i = 0; i < size; i++) {
                        switch (i) {
                            case 0:
                                ArrayList<String> buysArray1 = buys != null && i < buys.size() ? buys.get(i) : null;
                                ArrayList<String> sellsArray1 = sells != null && i < sells.size() ? sells.get(i) : null;
                                if (buysArray1 != null) {
                                    setText2(mTextViewBuy1Price, buysArray1.get(0));
                                    setText(mTextViewBuy1Volm, buysArray1.get(1));
                                }
                                if (sellsArray1 != null) {
                                    setText2(mTextViewSell1Price, sellsArray1.get(0));
                                    setText(mTextViewSell1Volm, sellsArray1.get(1));
                                }
                                break;
                            case 1:
                                ArrayList<String> buysArray2 = buys != null && i < buys.size() ? buys.get(i) : null;
                                ArrayList<String> sellsArray2 = sells != null && i < sells.size() ? sells.get(i) : null;
                                if (buysArray2 != null) {
                                    setText2(mTextViewBuy2Price, buysArray2.get(0));
                                    setText(mTextViewBuy2Volm, buysArray2.get(1));
                                }
                                if (sellsArray2 != null) {
                                    setText2(mTextViewSell2Price, sellsArray2.get(0));
                                    setText(mTextViewSell2Volm, sellsArray2.get(1));
                                }
                                break;
                            case 2:
                                ArrayList<String> buysArray3 = buys != null && i < buys.size() ? buys.get(i) : null;
                                ArrayList<String> sellsArray3 = sells != null && i < sells.size() ? sells.get(i) : null;
                                if (buysArray3 != null) {
                                    setText2(mTextViewBuy3Price, buysArray3.get(0));
                                    setText(mTextViewBuy3Volm, buysArray3.get(1));
                                }
                                if (sellsArray3 != null) {
                                    setText2(mTextViewSell3Price, sellsArray3.get(0));
                                    setText(mTextViewSell3Volm, sellsArray3.get(1));
                                }
                                break;
                            case 3:
                                ArrayList<String> buysArray4 = buys != null && i < buys.size() ? buys.get(i) : null;
                                ArrayList<String> sellsArray4 = sells != null && i < sells.size() ? sells.get(i) : null;
                                if (buysArray4 != null) {
                                    setText2(mTextViewBuy4Price, buysArray4.get(0));
                                    setText(mTextViewBuy4Volm, buysArray4.get(1));
                                }
                                if (sellsArray4 != null) {
                                    setText2(mTextViewSell4Price, sellsArray4.get(0));
                                    setText(mTextViewSell4Volm, sellsArray4.get(1));
                                }
                                break;
                            case 4:
                                ArrayList<String> buysArray5 = buys != null && i < buys.size() ? buys.get(i) : null;
                                ArrayList<String> sellsArray5 = sells != null && i < sells.size() ? sells.get(i) : null;
                                if (buysArray5 != null) {
                                    setText2(mTextViewBuy5Price, buysArray5.get(0));
                                    setText(mTextViewBuy5Volm, buysArray5.get(1));
                                }
                                if (sellsArray5 != null) {
                                    setText2(mTextViewSell5Price, sellsArray5.get(0));
                                    setText(mTextViewSell5Volm, sellsArray5.get(1));
                                }
                                break;
                        }

                    }
                    // Shown only after at least one side is non-null. If the Que exists but both
                    // sides are null, the container keeps its previous visibility.
                    if (this.mLinearLayoutBuyOrSellContainer != null) {
                        this.mLinearLayoutBuyOrSellContainer.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no Que at all, the order book is hidden.
                if (this.mLinearLayoutBuyOrSellContainer != null) {
                    this.mLinearLayoutBuyOrSellContainer.setVisibility(View.GONE);
                }
            }
            ArrayList<ArrayList<String>> tk = null;
            if (mResGetStockBjAndFs != null) {
                tk = mResGetStockBjAndFs.getTk();
            }
            // The trade list is rebuilt from scratch on every response: the old rows are removed,
            // a title row is added, then one row per tick. Each tick is [time, price, volume,
            // flag].
            if (tk != null) {
                int size = tk.size();
                mLinearLayoutCJMXContainer.removeAllViews();
                View mViewItemTkTitle = mLayoutInflater.inflate(R.layout.com_cjmx_item, null);
                TextView mTextViewTimeTitle = (TextView) mViewItemTkTitle.findViewById(R.id.tv_time);
                TextView mTextViewCJJTitle = (TextView) mViewItemTkTitle.findViewById(R.id.tv_cjj);
                TextView mTextViewCJLTitle = (TextView) mViewItemTkTitle.findViewById(R.id.tv_cjl);
                mTextViewTimeTitle.setText("时间");
                mTextViewCJJTitle.setText("成交价");
                mTextViewCJLTitle.setText("成交量");
                mLinearLayoutCJMXContainer.addView(mViewItemTkTitle);
                for (int i = 0; i < size; i++) {
                    View mViewItemTk = mLayoutInflater.inflate(R.layout.com_cjmx_item, null);
                    TextView mTextViewTime = (TextView) mViewItemTk.findViewById(R.id.tv_time);
                    TextView mTextViewCJJ = (TextView) mViewItemTk.findViewById(R.id.tv_cjj);
                    TextView mTextViewCJL = (TextView) mViewItemTk.findViewById(R.id.tv_cjl);
                    TextView mTextViewFlag = (TextView) mViewItemTk.findViewById(R.id.tv_flag);
                    ArrayList<String> tkValue = tk.get(i);
                    String time = tkValue.get(0);
                    // A five-digit time gets a leading zero: 93005 becomes "09 : 30". A six-digit
                    // time is cut as is: 143005 becomes "14 : 30". The seconds are dropped in both
                    // cases.
                    if (time != null && time.length() == 5) {
                        time = "0" + time.substring(0, 1) + " : " + time.substring(1, 3);
                    }
                    if (time != null && time.length() == 6) {
                        time = time.substring(0, 2) + " : " + time.substring(2, 4);
                    }
                    String cjj = tkValue.get(1);
                    String cjl = tkValue.get(2);
                    String flag = tkValue.get(3);
                    mTextViewTime.setText(time);
                    mTextViewCJJ.setText(GCUtil.handleText3(cjj));
                    mTextViewCJL.setText(GCUtil.handleText4(cjl));
                    // Flag 1 shows "B" styled with direction 1, and flag 2 shows "S" with
                    // direction -1. Any other flag leaves the inflated flag text unchanged.
                    if ("1".equals(flag)) {// 买入
                        mGcUtil.setTextStockForTypeLine(mTextViewFlag, "B", false, 1);
                    } else if ("2".equals(flag)) {
                        mGcUtil.setTextStockForTypeLine(mTextViewFlag, "S", false, -1);
                    }
                    mLinearLayoutCJMXContainer.addView(mViewItemTk);
                }
            }


            // Puts back the panel chosen by the user, because the code above can change the
            // order-book container's visibility on every refresh.
            if (mRadioButton5Dang.isChecked()) {
                mLinearLayoutCJMXContainer.setVisibility(View.GONE);
                mLinearLayoutBuyOrSellContainer.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
            }
            if (mRadioButtonCJMX.isChecked()) {
                mLinearLayoutCJMXContainer.setVisibility(View.VISIBLE);
                mLinearLayoutBuyOrSellContainer.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLinearLayoutAllContainer != null) {
                mLinearLayoutAllContainer.setVisibility(View.GONE);
            }
        }


        // Copies the quote time into the report's buyVolume slot 4; a missing QT leaves the ItemOL
        // default time there.
        mItemReport.buyVolume[4] = mItemOL.time;
        // Each session row is [start, end] parsed as integers.
        for (ArrayList<String> time : ts) {
            TradeSession mTradeSession = new TradeSession(Integer.parseInt(time.get(0)), Integer.parseInt(time.get(1)));
            mItemOL.arrTradeSession.add(mTradeSession);
        }

        if (mResGetStockBjAndFs.getOl() != null) {

            Ol ol = mResGetStockBjAndFs.getOl();
            if (ol != null) {
                ArrayList<ArrayList<String>> list = ol.getList();
                if (list != null) {
                    for (ArrayList<String> time : list) {
                        // Each minute row holds an integer in column 0 and floats in columns 1 to
                        // 4, built into OlData with a blank char as the last argument. Any
                        // non-numeric cell throws.
                        mItemOL.arrOL.add(new OlData(Integer.valueOf(time.get(0)).intValue(), Float.valueOf(time.get(1)).floatValue(), Float.valueOf(time.get(2)).floatValue(), Float.valueOf(time.get(3)).floatValue(), Float.valueOf(time.get(4)).floatValue(), ' '));
                    }
                }
            }

            // Types 2 and 3 show the container when minute data is present, but any daily, weekly
            // or monthly list below hides it again.
            if (currentStockType == 2 || currentStockType == 3) {
                mLinearLayoutAllContainer.setVisibility(View.VISIBLE);
            }
        }

        ItemDaily viewDailyData;
        viewDailyData = new ItemDaily();
        // Day, week and month rows are all appended to the same viewDailyData.arr in that order.
        // Each row is [date, open, high, low, close, share, turnover], parsed as int, four floats
        // and two doubles. Each list that is present also hides the container.
        ArrayList<ArrayList<String>> day = mResGetStockBjAndFs.getDay();
        ArrayList<ArrayList<String>> week = mResGetStockBjAndFs.getWeek();
        ArrayList<ArrayList<String>> month = mResGetStockBjAndFs.getMonth();
        if (day != null) {
            for (ArrayList<String> dayValue : day) {
                DayBarData mDayBarData = new DayBarData();
                mDayBarData.date = Integer.parseInt(dayValue.get(0));
                mDayBarData.open = Float.parseFloat(dayValue.get(1));
                mDayBarData.high = Float.parseFloat(dayValue.get(2));
                mDayBarData.low = Float.parseFloat(dayValue.get(3));
                mDayBarData.close = Float.parseFloat(dayValue.get(4));
                mDayBarData.share = Double.parseDouble(dayValue.get(5));
                mDayBarData.turnover = Double.parseDouble(dayValue.get(6));
                viewDailyData.arr.add(mDayBarData);
            }
            mLinearLayoutAllContainer.setVisibility(View.GONE);
        }
        if (week != null) {
            for (ArrayList<String> dayValue : week) {
                DayBarData mDayBarData = new DayBarData();
                mDayBarData.date = Integer.parseInt(dayValue.get(0));
                mDayBarData.open = Float.parseFloat(dayValue.get(1));
                mDayBarData.high = Float.parseFloat(dayValue.get(2));
                mDayBarData.low = Float.parseFloat(dayValue.get(3));
                mDayBarData.close = Float.parseFloat(dayValue.get(4));
                mDayBarData.share = Double.parseDouble(dayValue.get(5));
                mDayBarData.turnover = Double.parseDouble(dayValue.get(6));
                viewDailyData.arr.add(mDayBarData);
            }
            mLinearLayoutAllContainer.setVisibility(View.GONE);
        }
        if (month != null) {
            for (ArrayList<String> dayValue : month) {
                DayBarData mDayBarData = new DayBarData();
                mDayBarData.date = Integer.parseInt(dayValue.get(0));
                mDayBarData.open = Float.parseFloat(dayValue.get(1));
                mDayBarData.high = Float.parseFloat(dayValue.get(2));
                mDayBarData.low = Float.parseFloat(dayValue.get(3));
                mDayBarData.close = Float.parseFloat(dayValue.get(4));
                mDayBarData.share = Double.parseDouble(dayValue.get(5));
                mDayBarData.turnover = Double.parseDouble(dayValue.get(6));
                viewDailyData.arr.add(mDayBarData);
            }
            mLinearLayoutAllContainer.setVisibility(View.GONE);
        }

        // The chart mode follows the response's type, not chartType, although the two are equal
        // after the check at the top. Intraday passes only the ItemOL, and candles pass only
        // viewDailyData. Any other value calls no setData here.
        switch (charType) {
            case 0: //分时图
                mSMXTradeChartViewFS.viewPeriod = 0;
                this.mSMXTradeChartViewFS.setData(mItemOL, null, mItemReport);
                break;
            case 2: //日K
                mSMXTradeChartViewFS.viewPeriod = 66;
                this.mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
                break;
            case 3://周K
                mSMXTradeChartViewFS.viewPeriod = 77;
                this.mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
                break;
            case 4://月K
                mSMXTradeChartViewFS.viewPeriod = 88;
                this.mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
                break;
        }


        // Passes the code with the viewPeriod set just above; the empty second argument is sent as
        // is.
        this.mSMXTradeChartViewFS.setStockCode(code, "", mSMXTradeChartViewFS.viewPeriod);


        // Clears the stock container and puts the chart view back as its only child.
        mLinearLayoutStock.removeAllViews();
        mLinearLayoutStock.addView(mSMXTradeChartViewFS);
    }

    /**
     * The same pattern applies to the day, week and month variants below: a user-driven load first
     * posts the loading overlay, then fetches, while timer refreshes fetch without it. The overlay
     * message is queued before the fetch thread starts, so it is handled before the result.
     */
    private void handelFS(final String code, final int stockType, final boolean fromClick) {
        if (fromClick) {
            mHandler.sendEmptyMessage(DT_LOGDING);
            getFsData(code, stockType, fromClick);
        } else {
            getFsData(code, stockType, fromClick);
        }
    }

    private void handelRK(final String code, final int stockType, final boolean fromClick) {
        if (fromClick) {
            mHandler.sendEmptyMessage(DT_LOGDING);
            getRKZKYKData(code, stockType, fromClick, 2);
        } else {
            getRKZKYKData(code, stockType, fromClick, 2);
        }
    }

    private void handelZK(final String code, final int stockType, final boolean fromClick) {
        if (fromClick) {
            mHandler.sendEmptyMessage(DT_LOGDING);
            getRKZKYKData(code, stockType, fromClick, 3);
        } else {
            getRKZKYKData(code, stockType, fromClick, 3);
        }
    }

    private void handelYK(final String code, final int stockType, final boolean fromClick) {
        if (fromClick) {
            mHandler.sendEmptyMessage(DT_LOGDING);
            getRKZKYKData(code, stockType, fromClick, 4);
        } else {
            getRKZKYKData(code, stockType, fromClick, 4);
        }
    }

    /**
     * Fetches intraday data off the main thread, because the DataManager call blocks. A result of
     * 1 counts as success. The bundle keys must match those read in the GET_FS_DATA_SUCCEED case,
     * and the chart type is fixed at 0 so handleChartData can check it.
     */
    private void getFsData(final String code, final int stockType, final boolean fromClick) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(getParams_2(), code);
                Msg<ResGetStockBjAndFs> msg = mDataManager.getStockBjAndFs(mReqGetStockBjAndFs);
                if (msg.getResult() == 1) {
                    Message message = new Message();
                    message.what = GET_FS_DATA_SUCCEED;
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("mResGetStockBjAndFs", msg.getData());
                    mBundle.putString("code", code);
                    mBundle.putInt("stockType", stockType);
                    mBundle.putInt("stock_chart_type", 0);
                    mBundle.putBoolean("fromClick", fromClick);
                    message.setData(mBundle);
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(GET_FS_DATA_FAIL);
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Bundle mBundle;
            switch (msg.what) {
                case RADIOBUTTON_FS_CHECKED:
                    mRadioButtonFS.setChecked(true);

                    break;
                case RADIOBUTTON_RK_CHECKED:
                    mRadioButtonRK.setChecked(true);
                    break;
                case RADIOBUTTON_ZK_CHECKED:
                    mRadioButtonZK.setChecked(true);
                    break;
                case RADIOBUTTON_YK_CHECKED:
                    mRadioButtonYK.setChecked(true);
                    break;
                case DT_LOGDING:
                    mDtLogdingStock0.setVisibility(View.VISIBLE);
                    mDtLogdingStock0.setLoading();
                    break;
                case GET_FS_DATA_FAIL:
                    mDtLogdingStock0.setVisibility(View.VISIBLE);
                    mDtLogdingStock0.setLoadFail();
                    break;
                case GET_FS_DATA_SUCCEED:
                    // Fills the header before drawing the chart. The name is read directly from
                    // the response, while volume, time and price are set only when a QT is
                    // present; otherwise the volume and time cells become empty strings.
                    mBundle = msg.getData();
                    ResGetStockBjAndFs mResGetStockBjAndFs = (ResGetStockBjAndFs) mBundle.getSerializable("mResGetStockBjAndFs");
                    String code = mBundle.getString("code");
                    String name = mResGetStockBjAndFs.getName();
                    String zl = "";
                    String time = "";
                    QT mQuoteDetail = mResGetStockBjAndFs.getQt();
                    if (mQuoteDetail != null) {
                        // Volume goes through unitConversion2; the time uses the same five- and
                        // six-digit cuts as the trade list.
                        zl = Utils.unitConversion2(mQuoteDetail.getZl());
                        time = mQuoteDetail.getTime();
                        if (time != null && time.length() == 5) {
                            time = "0" + time.substring(0, 1) + " : " + time.substring(1, 3);
                        }
                        if (time != null && time.length() == 6) {
                            time = time.substring(0, 2) + " : " + time.substring(2, 4);
                        }

                        // Must be stored before handleChartData runs, so the order-book prices in
                        // this response are compared with this quote's zs.
                        currentZS = mQuoteDetail.getZs();
                    }
                    mTextViewStockName.setText(name);
                    if (mQuoteDetail != null) {
                        // The price is colored by the sign that Utils.upOrDown derives from zdf.
                        mGcUtil.setTextStockForTypeLine(mTextViewStockPrice, mQuoteDetail.getXj(), false, Utils.upOrDown(mQuoteDetail.getZdf()));
                    }
                    mTextViewCJL.setText(zl);
                    mTextViewTime.setText(time);


                    int stockType = mBundle.getInt("stockType");
                    int stockChartType = mBundle.getInt("stock_chart_type");
                    boolean fromClick = mBundle.getBoolean("fromClick");
                    String zdf = mQuoteDetail != null ? mQuoteDetail.getZdf() : null;
                    // The chart type comes from the bundle, so handleChartData can compare it with
                    // the tab selected now, which may have changed while the fetch was running.
                    handleChartData(mResGetStockBjAndFs, code, stockType, fromClick, stockChartType, zdf);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches candle data off the main thread: chart type 2, 3 or 4 selects "day", "week" or
     * "month". Up to 300 bars are requested, starting from today's date formatted yyyyMMdd, with
     * an empty fq. Any other type leaves the request type unset. The SimpleDateFormat is created
     * inside run, so it is used by only one thread.
     */
    private void getRKZKYKData(final String code, final int stockType, final boolean fromClick, final int stockChartType) {
        new Thread(new Runnable() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                ReqGetStockBjAndKline mReqGetStockBjAndKline = new ReqGetStockBjAndKline(getParams_2());
                mReqGetStockBjAndKline.code = code;
                switch (stockChartType) {
                    case 2:
                        mReqGetStockBjAndKline.type = "day";
                        break;
                    case 3:
                        mReqGetStockBjAndKline.type = "week";
                        break;
                    case 4:
                        mReqGetStockBjAndKline.type = "month";
                        break;
                }

                mReqGetStockBjAndKline.count = "300";
                mReqGetStockBjAndKline.start = format.format(new Date());
                mReqGetStockBjAndKline.fq = "";
                Msg<ResGetStockBjAndFs> msg = mDataManager.getStockBjAndKline(mReqGetStockBjAndKline);
                // Uses the same bundle keys and message code as getFsData, so both fetches end in
                // the same handler case; only stock_chart_type differs.
                if (msg.getResult() == 1) {
                    Message message = new Message();
                    message.what = GET_FS_DATA_SUCCEED;
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("mResGetStockBjAndFs", msg.getData());
                    mBundle.putString("code", code);
                    mBundle.putInt("stockType", stockType);
                    mBundle.putInt("stock_chart_type", stockChartType);
                    mBundle.putBoolean("fromClick", fromClick);
                    message.setData(mBundle);
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(GET_FS_DATA_FAIL);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                this.finish();
                break;
            case R.id.rb_fs:
                chartType = 0;
                mRadioButtonFS.setChecked(true);
                handelFS(stockCode, currentStockType, true);
                break;
            case R.id.rb_5d:
                break;
            case R.id.rb_rk:
                chartType = 2;
                mRadioButtonRK.setChecked(true);
                handelRK(stockCode, currentStockType, true);
                break;
            case R.id.rb_zk:
                chartType = 3;
                mRadioButtonZK.setChecked(true);
                handelZK(stockCode, currentStockType, true);
                break;
            case R.id.rb_yk:
                chartType = 4;
                mRadioButtonYK.setChecked(true);
                handelYK(stockCode, currentStockType, true);
                break;
            case R.id.rb_5dang:
                // Switches to the five-level order book; handleChartData applies the same choice
                // again on each refresh, based on which radio is checked.
                mLinearLayoutCJMXContainer.setVisibility(View.GONE);
                mLinearLayoutBuyOrSellContainer.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);

                break;
            case R.id.rb_cjmx:
                // Switches to the trade-detail list inside its scroll view.
                mLinearLayoutCJMXContainer.setVisibility(View.VISIBLE);
                mLinearLayoutBuyOrSellContainer.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Required by BaseInterface; nothing happens here.
     */
    @Override
    public void goToJYBLoginActivity() {

    }


}
