package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.Ol;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.datamanager.bean.Que;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.teletext.TeletextActivity;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTLogdingLinearLayoutStock;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.model.TradeSession;
import com.fennoto.smxtradechartview.view.SMXTradeChartView;
import java.util.ArrayList;

@SuppressLint("CutPasteId")
public class StockDetailsActivity extends BaseActivity implements
        View.OnClickListener, DTRefreshLogding.OnClick, ShareHandler {

    private int currentType;
    /**
     * Which chart tab is active. handleFsDate compares against it to discard responses meant for
     * another tab.
     */
    private int currentChartType = 0;
    private String currentCode;
    /**
     * Passed unchanged to BigChartActivity. It stays "" unless set elsewhere.
     */
    private String currentZDF = "";

    private LinearLayout mLlRealBid;
    private TextView mTvRealBid;

    private LinearLayout mLinearLayoutStockFS;

    private DTLogdingLinearLayoutStock mDtLogdingStock0;
    private TextView mTextViewStockName;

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
    private TextView mTextViewSell1Price;
    private TextView mTextViewSell1Volm;
    private TextView mTextViewSell2Price;
    private TextView mTextViewSell2Volm;
    private TextView mTextViewSell3Price;
    private TextView mTextViewSell3Volm;
    private TextView mTextViewSell4Price;
    private TextView mTextViewSell4Volm;
    private TextView mTextViewSell5Price;
    private TextView mTextViewSell5Volm;

    /**
     * Opens the large chart for one stock. The values are copied when the listener is created, so
     * later changes to the activity fields do not reach a listener that is already attached.
     */
    private class ChartOnClickListener implements View.OnClickListener {
        private String stockCode;
        private int currentType;
        private int chartType;
        private String currentZDF;

        public ChartOnClickListener(String stockCode, int currentType,
                                    int chartType, String currentZDF) {
            this.stockCode = stockCode;
            this.currentType = currentType;
            this.chartType = chartType;
            this.currentZDF = currentZDF;
        }

        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.setClass(StockDetailsActivity.this,BigChartActivity.class);
            mIntent.putExtra("stockCode", stockCode);
            mIntent.putExtra("stockType", currentType);
            mIntent.putExtra("chartType", chartType);
            mIntent.putExtra("currentZDF", currentZDF);
            startActivity(mIntent);
        }

    }

    private void handleFsDate(ResGetStockBjAndFs mResGetStockBjAndFs, String uid,
                              String code, int stockType, boolean fromClick, int charType) {

        // Results are drawn only when they belong to the chart tab that is still selected.
        // handelFS sets currentChartType to 0 and handel5D sets it to 1, so a type-0 response that
        // arrives after switching to the 5-day tab is dropped here.
        if (currentChartType == charType) {

            if (mDtLogdingStock0 != null) {
                mDtLogdingStock0.setVisibility(View.GONE);
            }

            // A fresh chart view is built on every call and replaces the previous one below.
            SMXTradeChartView mSMXTradeChartViewFS = new SMXTradeChartView(
                    this);
            mSMXTradeChartViewFS.setDispStatus(false, true, true);
            mSMXTradeChartViewFS.setShowSimpChart(true);
            mSMXTradeChartViewFS.isBigMode = false;

            // Theme value 1 takes the dark background; any other value takes white.
            if (1 == mSharePreferenceUtil.getCurrentTheme()) {
                mSMXTradeChartViewFS.setChartBkgColor(Color
                        .parseColor("#101419"));
            } else {
                mSMXTradeChartViewFS.setChartBkgColor(Color
                        .parseColor("#ffffff"));
            }
            int marketStyple = mSharePreferenceUtil.getCurrentMarketStyle();
            // Market style 1 selects the China display style; every other value falls back to HK.
            if (1 == marketStyple) {
                mSMXTradeChartViewFS
                        .setDispStyle(STCDisplayStyle.kSTCDispStyleChina);
            } else {
                mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleHK);
            }

            mSMXTradeChartViewFS.enableViewPriceOn = false;
            ArrayList<ArrayList<String>> ts = new ArrayList<ArrayList<String>>();
            Ol mOl = null;
            if (null != mResGetStockBjAndFs) {
                mOl = mResGetStockBjAndFs.getOl();
            }
            if (null != mOl) {
                ts = mOl.getTs();
            }
            // The order book is filled only for types 1, 2, 3 and 8. Any other type, or a null
            // response, hides the real-bid row.
            if (null != mResGetStockBjAndFs && (currentType == 2 || currentType == 3 || currentType == 1 || currentType == 8)
                    ) {
                Que mQue = mResGetStockBjAndFs.getQue();
                if (null != mQue) {
                    ArrayList<ArrayList<String>> buys = mQue.getB();
                    ArrayList<ArrayList<String>> sells = mQue.getS();

                    if (buys != null || sells != null) {
                        int size = buys.size();
                        // At most five depth levels are shown; rows past index 4 fall to the
                        // default case. Sells are read with the same index as buys, so sells needs
                        // at least as many rows as buys. Each row is [price, volume], so it needs
                        // two entries.
                        for (int i = 0; i < size; i++) {
                            switch (i) {
                                case 0:
                                    ArrayList<String> buysArray = buys.get(i);
                                    ArrayList<String> sellsArray = sells.get(i);
                                    if (buysArray != null) {
                                        setText6(mTextViewBuy1Price, buysArray.get(0));
                                        setText3(mTextViewBuy1Volm, buysArray.get(1));
                                    }
                                    if (sellsArray != null) {
                                        setText6(mTextViewSell1Price, sellsArray.get(0));
                                        setText3(mTextViewSell1Volm, sellsArray.get(1));
                                    }

                                    break;
                                case 1:
                                    ArrayList<String> buysArray1 = buys.get(i);
                                    ArrayList<String> sellsArray1 = sells.get(i);
                                    if (buysArray1 != null) {
                                        setText6(mTextViewBuy2Price, buysArray1.get(0));
                                        setText3(mTextViewBuy2Volm, buysArray1.get(1));
                                    }
                                    if (sellsArray1 != null) {
                                        setText6(mTextViewSell2Price, sellsArray1.get(0));
                                        setText3(mTextViewSell2Volm, sellsArray1.get(1));
                                    }

                                    break;
                                case 2:
                                    ArrayList<String> buysArray2 = buys.get(i);
                                    ArrayList<String> sellsArray2 = sells.get(i);

                                    if (buysArray2 != null) {
                                        setText6(mTextViewBuy3Price, buysArray2.get(0));
                                        setText3(mTextViewBuy3Volm,
                                                buysArray2.get(1));
                                    }
                                    if (sellsArray2 != null) {
                                        setText6(mTextViewSell3Price, sellsArray2.get(0));
                                        setText3(mTextViewSell3Volm, sellsArray2.get(1));
                                    }

                                    break;
                                case 3:
                                    ArrayList<String> buysArray3 = buys.get(i);
                                    ArrayList<String> sellsArray3 = sells.get(i);

                                    if (buysArray3 != null) {
                                        setText6(mTextViewBuy4Price, buysArray3.get(0));
                                        setText3(mTextViewBuy4Volm, buysArray3.get(1));
                                    }
                                    if (sellsArray3 != null) {
                                        setText6(mTextViewSell4Price, sellsArray3.get(0));
                                        setText3(mTextViewSell4Volm, sellsArray3.get(1));
                                    }

                                    break;
                                case 4:
                                    ArrayList<String> buysArray4 = buys.get(i);
                                    ArrayList<String> sellsArray4 = sells.get(i);

                                    if (buysArray4 != null) {
                                        setText6(mTextViewBuy5Price, buysArray4.get(0));
                                        setText3(mTextViewBuy5Volm, buysArray4.get(1));
                                    }
                                    if (sellsArray4 != null) {
                                        setText6(mTextViewSell5Price, sellsArray4.get(0));
                                        setText3(mTextViewSell5Volm, sellsArray4.get(1));
                                    }

                                    break;
                                default:

                                    break;
                            }
                        }

                        // Type 6 cannot reach this point, because the enclosing check admits only
                        // 1, 2, 3 and 8.
                        if (currentType == 1 || currentType == 6 || currentType == 8) {
                            //如果是港股或美股，进行判断，是否启动用户升级

                            mLlRealBid.setOnClickListener(null);

                            switch (MarketUserManager.marketType) {
                                case 0://未升级
                                    mLlRealBid.setVisibility(View.VISIBLE);
                                    mTvRealBid.setVisibility(View.GONE);

                                    break;
                                case 1://已升级，但是过期
                                    mLlRealBid.setVisibility(View.GONE);

                                    break;
                                case 2://已升级，未过期
                                    mLlRealBid.setVisibility(View.VISIBLE);
                                    mTvRealBid.setVisibility(View.VISIBLE);

                                    if (mLlRealBid != null) {
                                        mLlRealBid.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(
                                                        StockDetailsActivity.this,
                                                        TeletextActivity.class);
                                                intent.putExtra("currentType",
                                                        currentType);
                                                intent.putExtra("currentCode",
                                                        currentCode);
                                                intent.putExtra(
                                                        "currentName",
                                                        mTextViewStockName
                                                                .getText().toString());
                                                IQDIILog.i("TeletextActivity",
                                                        "goto");
                                                startActivity(intent);
                                                StockDetailsActivity.this
                                                        .overridePendingTransition(
                                                                R.anim.right_in,
                                                                R.anim.noamin);
                                            }
                                        });
                                    }
                                    break;
                            }
                        }

                        // For types 2 and 3 the row stays on screen with its text INVISIBLE rather
                        // than GONE. The text keeps its space, and the row takes no clicks.
                        if (null != mResGetStockBjAndFs && (currentType == 2 || currentType == 3)) {
                            if (mLlRealBid != null) {
                                mLlRealBid.setVisibility(View.VISIBLE);
                                mTvRealBid.setVisibility(View.INVISIBLE);
                                mLlRealBid.setOnClickListener(null);
                            }

                        }

                    }
                } else {
                    // There is no queue data here, so the row's visibility depends only on the
                    // stock type.
                    if (currentType == 1 || currentType == 6 || currentType == 8) {
                        if (mLlRealBid != null) {
                            mLlRealBid.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mLlRealBid != null) {
                            mLlRealBid.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (mLlRealBid != null) {
                    mLlRealBid.setVisibility(View.GONE);
                }
            }

            ItemOL mItemOL = new ItemOL();
            QT mQt = null;
            if (null != mResGetStockBjAndFs) {
                mQt = mResGetStockBjAndFs.getQt();
            }
            if (mQt != null) {
                mItemOL.prvClose = Utils.parseFloat(mQt.getZs());
                mItemOL.date = Utils.parseInt(mQt.getDate());
                mItemOL.time = Utils.parseInt(mQt.getTime());
            }

            ItemReport mItemReport = null;
            mItemReport = new ItemReport();

            // This must follow the QT block so the report carries the parsed quote time. Without a
            // QT it holds whatever ItemOL starts with.
            mItemReport.buyVolume[4] = mItemOL.time;
            // ts starts as an empty list, so this loop does nothing when there is no Ol. Each
            // entry is a start/end pair. Integer.parseInt throws on a non-numeric or null entry,
            // unlike the Utils parsers used for the quote.
            for (ArrayList<String> time : ts) {
                TradeSession mTradeSession = new TradeSession(
                        Integer.parseInt(time.get(0)),
                        Integer.parseInt(time.get(1)));
                mItemOL.arrTradeSession.add(mTradeSession);
            }
            if (null != mResGetStockBjAndFs
                    && null != mResGetStockBjAndFs.getOl()) {
                Ol ol = mResGetStockBjAndFs.getOl();
                if (ol != null) {
                    ArrayList<ArrayList<String>> fsList = ol.getList();
                    if (fsList != null) {
                        for (ArrayList<String> fs : fsList) {
                            // Each minute row needs five fields: an int time followed by four
                            // floats. Integer.valueOf and Float.valueOf throw
                            // NumberFormatException on malformed text.
                            mItemOL.arrOL.add(new OlData(Integer.valueOf(fs
                                    .get(0)), Float.valueOf(fs.get(1)), Float
                                    .valueOf(fs.get(2)), Float.valueOf(fs
                                    .get(3)), Float.valueOf(fs.get(4)), ' '));
                        }
                    }
                }
            }

            ItemDaily viewDailyData = new ItemDaily();

            ArrayList<ArrayList<String>> day = null;
            ArrayList<ArrayList<String>> week = null;
            ArrayList<ArrayList<String>> month = null;

            if (null != mResGetStockBjAndFs) {
                day = mResGetStockBjAndFs.getDay();
                week = mResGetStockBjAndFs.getWeek();
                month = mResGetStockBjAndFs.getMonth();
            }

            // Day, week and month rows all go into the same viewDailyData.arr. Each row needs
            // seven columns in the order date, open, high, low, close, share, turnover.
            if (day != null) {
                for (ArrayList<String> d : day) {
                    DayBarData mDayBarData = new DayBarData();
                    mDayBarData.date = Utils.parseInt(d.get(0));
                    mDayBarData.open = Utils.parseFloat(d.get(1));
                    mDayBarData.high = Utils.parseFloat(d.get(2));
                    mDayBarData.low = Utils.parseFloat(d.get(3));
                    mDayBarData.close = Utils.parseFloat(d.get(4));
                    mDayBarData.share = Utils.parseDouble(d.get(5));
                    mDayBarData.turnover = Utils.parseDouble(d.get(6));
                    viewDailyData.arr.add(mDayBarData);
                }
                // This runs after the order-book block, so any day, week or month series hides the
                // real-bid row, whatever the user-level switch set above.
                if (mLlRealBid != null) {
                    mLlRealBid.setVisibility(View.GONE);
                }
            }

            if (week != null) {
                for (ArrayList<String> d : week) {
                    DayBarData mDayBarData = new DayBarData();
                    mDayBarData.date = Utils.parseInt(d.get(0));
                    mDayBarData.open = Utils.parseFloat(d.get(1));
                    mDayBarData.high = Utils.parseFloat(d.get(2));
                    mDayBarData.low = Utils.parseFloat(d.get(3));
                    mDayBarData.close = Utils.parseFloat(d.get(4));
                    mDayBarData.share = Utils.parseDouble(d.get(5));
                    mDayBarData.turnover = Utils.parseDouble(d.get(6));
                    viewDailyData.arr.add(mDayBarData);
                }
                if (mLlRealBid != null) {
                    mLlRealBid.setVisibility(View.GONE);
                }
            }

            if (month != null) {
                for (ArrayList<String> d : month) {
                    DayBarData mDayBarData = new DayBarData();
                    mDayBarData.date = Utils.parseInt(d.get(0));
                    mDayBarData.open = Utils.parseFloat(d.get(1));
                    mDayBarData.high = Utils.parseFloat(d.get(2));
                    mDayBarData.low = Utils.parseFloat(d.get(3));
                    mDayBarData.close = Utils.parseFloat(d.get(4));
                    mDayBarData.share = Utils.parseDouble(d.get(5));
                    mDayBarData.turnover = Utils.parseDouble(d.get(6));
                    viewDailyData.arr.add(mDayBarData);
                }
                if (mLlRealBid != null) {
                    mLlRealBid.setVisibility(View.GONE);
                }
            }

            // viewPeriod: 0 time-sharing, 66 day, 77 week, 88 month
            switch (charType) {
                // charType 1 has no case here, so no data and no click listener are set on the
                // chart for it.
                case 0:
                    mSMXTradeChartViewFS.viewPeriod = 0;
                    mSMXTradeChartViewFS.setData(mItemOL, null, mItemReport);
                    mSMXTradeChartViewFS.setOnClickListener(new ChartOnClickListener(
                            currentCode, currentType, 0, currentZDF));
                    break;
                case 2:
                    mSMXTradeChartViewFS.viewPeriod = 66;
                    mSMXTradeChartViewFS
                            .setData(null, viewDailyData, mItemReport);
                    mSMXTradeChartViewFS.setOnClickListener(new ChartOnClickListener(
                            currentCode, currentType, 2, currentZDF));
                    break;
                case 3:
                    mSMXTradeChartViewFS.viewPeriod = 77;
                    mSMXTradeChartViewFS
                            .setData(null, viewDailyData, mItemReport);
                    mSMXTradeChartViewFS.setOnClickListener(new ChartOnClickListener(
                            currentCode, currentType, 3, currentZDF));
                    break;
                case 4:
                    mSMXTradeChartViewFS.viewPeriod = 88;
                    mSMXTradeChartViewFS
                            .setData(null, viewDailyData, mItemReport);
                    mSMXTradeChartViewFS.setOnClickListener(new ChartOnClickListener(
                            currentCode, currentType, 4, currentZDF));
                    break;
            }

            // This reads viewPeriod, so it must come after the switch that sets it.
            mSMXTradeChartViewFS.setStockCode(code, "",
                    mSMXTradeChartViewFS.viewPeriod);
            // The old chart is cleared before a new one is added, so the container never holds
            // more than one chart. On failure it stays empty.
            mLinearLayoutStockFS.removeAllViews();

            // Load failure is shown only when Ol and all three bar series are null. A response
            // with empty lists still counts as data and adds an empty chart.
            if (null == mOl && day == null && month == null && week == null) {
                mDtLogdingStock0.setVisibility(View.VISIBLE);
                mDtLogdingStock0.setLoadFail();
            } else {
                mLinearLayoutStockFS.addView(mSMXTradeChartViewFS);
            }
        }
    }

    /**
     * Sets the tab to 0 before posting, so the response passes the check in handleFsDate. A click
     * shows the loading view and fetches fresh data. Otherwise the given response is reused.
     */
    private void handelFS(final ResGetStockBjAndFs mResGetStockBjAndFs,
                          final String uid, final String code, final int stockType,
                          final boolean fromClick) {

        currentChartType = 0;

        if (fromClick) {
            mDtLogdingStock0.setVisibility(View.VISIBLE);
            mDtLogdingStock0.setLoading();
            getFsData(mResGetStockBjAndFs, uid, code, stockType, fromClick);
        } else {
            getFsData(mResGetStockBjAndFs, uid, code, stockType, fromClick);
        }

    }

    /**
     * A click fetches on a new thread, and the worker only posts to mHandler; it never touches
     * views. Result 1 posts message 28 with the response. Any other result posts 27 with no data.
     * Without a click, message 28 is posted at once with the passed response, which may be null.
     * The bundle keys must match what the handler reads.
     */
    private void getFsData(final ResGetStockBjAndFs mResGetStockBjAndFs,
                           final String uid, final String code, final int stockType,
                           final boolean fromClick) {
        if (fromClick) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(
                            getParams_2(), code);
                    Msg<ResGetStockBjAndFs> msg = mDataManager
                            .getStockBjAndFs(mReqGetStockBjAndFs);

                    int result = msg.getResult();

                    if (result == 1) {
                        Message message = new Message();
                        message.what = 28;
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("mResGetStockBjAndFs",
                                msg.getData());
                        mBundle.putString("uid", uid);
                        mBundle.putString("code", code);
                        mBundle.putInt("stockType", stockType);
                        // Chart type 0 tells the receiver this is the time-sharing result for
                        // handleFsDate.
                        mBundle.putInt("stock_chart_type", 0);
                        mBundle.putBoolean("fromClick", fromClick);
                        message.setData(mBundle);
                        mHandler.sendMessage(message);

                    } else {
                        mHandler.sendEmptyMessage(27);
                    }
                }
            }).start();
        } else {

            Message message = new Message();
            message.what = 28;
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("mResGetStockBjAndFs", mResGetStockBjAndFs);
            mBundle.putString("uid", uid);
            mBundle.putString("code", code);
            mBundle.putInt("stockType", stockType);
            mBundle.putInt("stock_chart_type", 0);
            mBundle.putBoolean("fromClick", fromClick);
            message.setData(mBundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Switching currentChartType to 1 makes handleFsDate drop any time-sharing result still in
     * flight. The loading view is shown and then hidden in the same call.
     */
    private void handel5D(final ResGetStockBjAndFs mResGetStockBjAndFs,
                          final String uid, final String code, final int stockType) {

        // This must be set before any later result is handled, or a late type-0 response would
        // replace the 5-day view.
        currentChartType = 1;
        mDtLogdingStock0.setVisibility(View.VISIBLE);
        mDtLogdingStock0.setLoading();

        mDtLogdingStock0.setVisibility(View.GONE);

    }

}
