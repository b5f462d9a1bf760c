/*
 * Shows the account's trades in a sortable list, either for the current day or, when the launching
 * intent's trade_type extra is TYPE_HISTORY_TRADE, for a chosen date range. onCreate binds views,
 * listeners and an initial seven-day range. Each onResume, refresh tap and accepted date choice
 * then starts a load on a worker thread through the shared GCS_TradeDataService, which fetches
 * trades, fills in stock names and posts back to the UI thread via mHandler. A result with code
 * "1" is copied into TradeItem rows by setTradeItem and handed to the adapter, and the header
 * view's sort callbacks re-sort that adapter.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.adapter.GCS_QueryTradeAdapter;
import com.fennoto.trade.broker.gcs.model.GCS_TradeMain;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryTradeHeadView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *
 * 成交查询列表（今日成交 / 历史成交）
 *
 */
public class GCS_QueryTradeActivity extends GCS_TradeBaseActivity implements View.OnClickListener
{
    /**
     * 历史成交
     */
    public static final int TYPE_HISTORY_TRADE = 2;
    /**
     * 今日成交
     */
    public static final int TYPE_TODAY_TRADE = 1;
    
    /**
     * Intent extra key read in initData. Its int value selects TYPE_TODAY_TRADE or
     * TYPE_HISTORY_TRADE, and an absent key reads as 0, which takes the today path.
     */
    public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";
    
    private TradeQueryTradeHeadView mViewHead;

    private ImageButton mIbBack;
    private ImageButton mIbRefresh;
    private TextView mTvTitle;
    private LinearLayout mLlDateBar;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private ImageView mIbQuery;
    private ListView mLvTrade;

    /**
     * Stays at TYPE_TODAY_TRADE until initData overwrites it from the intent. Later branches
     * compare it only against TYPE_HISTORY_TRADE, so any other value behaves as today.
     */
    private int tradeType = TYPE_TODAY_TRADE;
    /**
     * Query range bounds, shared by both date pickers and the history request. The pickers keep
     * start on or before end and the gap within 91 days, as counted by DateHelper.getBetweenDay.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;

    /**
     * Buy and sell labels loaded from string resources in initData and passed to the adapter.
     */
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;

    private GCS_QueryTradeAdapter mAdapter;
    /**
     * The list the adapter was built with; setTradeItem clears and refills this same instance
     * instead of replacing it.
     */
    private ArrayList<TradeItem> mTradeDatas;

    /**
     * Date format sent with the history request, unlike the yyyy-MM-dd form shown in the date bar.
     */
    private String pattern = "yyyyMMdd";

    private GCS_TradeDataService mDataService = GCS_TradeDataService.getInstance();
    /**
     * Latest response, replaced by each load and read by setTradeItem, so setTradeItem must only
     * run after a load has stored a result.
     */
    private GCS_TradeMain tradeMain = new GCS_TradeMain();

    /**
     * Created on the UI thread, so runnables posted from the worker threads run there, where views
     * may be touched.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Views are bound and listeners attached before initData, which writes to those views. The
        // first load happens in onResume, which runs after onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gcs_query_trade_activity);
        setViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads on every resume, the first one included, so returning from another screen
        // refetches the list.
        if (tradeType == TYPE_HISTORY_TRADE)
        {
            getHistroyTradeThread();
        }
        else
        {
            getTodayTradeThread();
        }
    }

    @Override
    public void onClick(View v)
    {
        int nId = v.getId();
        if (nId == R.id.tv_start_time)
        {
            execSelectStartTime();
        }
        else if (nId == R.id.tv_end_time)
        {
            execSelectEndTime();
        }
        else if (nId == R.id.ib_back)
        {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
        }
        else if (nId == R.id.ib_refresh)
        {
            // Refresh repeats the same load as onResume; history uses the currently chosen range.
            if (tradeType == TYPE_HISTORY_TRADE)
            {
                getHistroyTradeThread();
            }
            else
            {
                getTodayTradeThread();
            }
        }
    }

    private void setViews()
    {
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mIbRefresh = (ImageButton) findViewById(R.id.ib_refresh);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLlDateBar = (LinearLayout) findViewById(R.id.ll_date_bar);
        mTvStartDate = (TextView) findViewById(R.id.tv_start_time);
        mTvEndDate = (TextView) findViewById(R.id.tv_end_time);
        mIbQuery = (ImageView) findViewById(R.id.iv_query);
        mViewHead = (TradeQueryTradeHeadView) findViewById(R.id.v_query_trade_head);
        mLvTrade = (ListView) findViewById(R.id.lv_trade);
    }

    private void setListeners()
    {
        mIbBack.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);
        mIbQuery.setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mViewHead.setSortListner(new SortListener()
        {
            @Override
            public void sort(int column, int sortState)
            {
                // mAdapter is assigned in initData, which runs in the same onCreate call right
                // after this listener is attached, so it is set before any header tap can arrive.
                mAdapter.sort(column, sortState);
            }

        });
    }

    private void initData()
    {
        // getExtras() must be non-null here, so the activity has to be started with at least one
        // extra.
        tradeType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
        // The date bar is hidden by default and shown only for the history type, since the today
        // load takes no range.
        mLlDateBar.setVisibility(View.GONE);
        if (tradeType == TYPE_HISTORY_TRADE)
        {
            mTvTitle.setText("历史成交");
            mLlDateBar.setVisibility(View.VISIBLE);
        }
        else
        {
            mTvTitle.setText("今日成交");
        }
        ORDER_TYPE_BUY = getResources().getString(R.string.gcs_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.gcs_trade_order_type_sell);
        // Initial range is the last seven days. Calendar.add rolls across month and year
        // boundaries, so the 3rd of a month minus 7 lands in the previous month. The end is now.
        mStartDate = Calendar.getInstance();
        mStartDate.add(Calendar.DAY_OF_MONTH, -7);
        mEndDate = Calendar.getInstance();

        mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
        mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

        mTradeDatas = new ArrayList<TradeItem>();
        // The adapter gets mTradeDatas by reference and stays empty until the first load
        // completes.
        mAdapter = new GCS_QueryTradeAdapter(this, mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
        mLvTrade.setAdapter(mAdapter);
    }

    private void execSelectStartTime()
    {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            // Guards this listener so one dialog's selection is applied at most once, even if
            // onDateSet is called more than once for the same dialog.
            boolean isFirst = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                if (!isFirst)
                {
                    isFirst = true;

                    Calendar tmpDate = Calendar.getInstance();

                    // DatePicker months are zero-based like Calendar.MONTH, so the values go into
                    // set unchanged. The time of day stays that of the moment the picker returned.
                    tmpDate.set(year, monthOfYear, dayOfMonth);
                    // Rejects a start later than the current end. On rejection mStartDate is left
                    // unchanged and no reload happens.
                    if (DateHelper.compareTime(tmpDate, mEndDate) > 0)
                    {
                        Toast.makeText(GCS_QueryTradeActivity.this, getResources().getString(R.string.gcs_query_time_beyond), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Range cap with the end fixed: a start whose gap to the end, as counted
                        // by DateHelper.getBetweenDay, is 92 is refused, while a gap of exactly 91
                        // is accepted.
                        if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 91)
                        {
                            Toast.makeText(GCS_QueryTradeActivity.this, getResources().getString(R.string.gcs_query_time_limit), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // The stored start changes only here. Both labels are rewritten and
                            // the history is reloaded for the new range.
                            mStartDate.set(year, monthOfYear, dayOfMonth);
                            mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
                            mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
                            getHistroyTradeThread();
                        }
                    }
                }
            }
        }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    private void execSelectEndTime()
    {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            boolean isFirst = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                if (!isFirst)
                {
                    isFirst = true;

                    Calendar tmpDate = Calendar.getInstance();

                    tmpDate.set(year, monthOfYear, dayOfMonth);
                    // Mirror of the start picker: the picked end must not fall before the current
                    // start, and the gap must pass the same 91-day cap before mEndDate changes.
                    if (DateHelper.compareTime(mStartDate, tmpDate) > 0)
                    {
                        Toast.makeText(GCS_QueryTradeActivity.this, getResources().getString(R.string.gcs_query_time_beyond), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if (DateHelper.getBetweenDay(mStartDate, tmpDate) > 91)
                        {
                            Toast.makeText(GCS_QueryTradeActivity.this, getResources().getString(R.string.gcs_query_time_limit), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            mEndDate.set(year, monthOfYear, dayOfMonth);
                            mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
                            mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
                            getHistroyTradeThread();
                        }
                    }
                }
            }
        }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Rotation shown on the refresh button during a load. Each load replaces this field, and the
     * completion callbacks cancel whichever animation it holds at that moment.
     */
    private RotateAnimation anim_2;

    private void getTodayTradeThread()
    {
        // Loads only over an existing, connected socket. Otherwise the method returns without a
        // dialog, animation or message.
        if (GCS_TradeDataService.socket_conn != null && GCS_TradeDataService.socket_conn.isConnected())
        {
            // The dialog is created and shown on the UI thread before the worker starts, and the
            // load's end dismisses it.
            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
            loadingDialog.show();
            anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
            mIbRefresh.startAnimation(anim_2);
            new Thread()
            {
                @Override
                public void run()
                {
                    // Runs on the worker thread. The trade list request and the stock name lookup
                    // are both blocking service calls, and tradeMain is reassigned here before
                    // anything is posted.
                    tradeMain = mDataService.getTradeList(GCS_TradeGlobal.AccountType.accountTypeCode);
                    // handleDulplicateLogin is checked on the raw result code first. When it
                    // returns true, no list update or message follows; only the dialog and
                    // animation are ended.
                    if (!handleDulplicateLogin(tradeMain.result))
                    {
                        // Stock names are filled in as a second step on the list returned above,
                        // before anything is shown.
                        tradeMain = mDataService.getTradeStockName(tradeMain);
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loadingDialog.dismiss();
                                anim_2.cancel();
                                if (tradeMain != null)
                                {
                                    // Result code "1" is the only path that fills the list. Any
                                    // other code is passed to handleDulplicateLogin again and, if
                                    // that returns false, the server's errMsg is shown as a toast.
                                    if ("1".equals(tradeMain.result))
                                    {
                                        setTradeItem();
                                    }
                                    else
                                    {
                                        if (!handleDulplicateLogin(tradeMain.result))
                                        {
                                            Toast.makeText(GCS_QueryTradeActivity.this, tradeMain.errMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        });
                    }
                    else
                    {
                        loadingDialog.dismiss();
                        anim_2.cancel();
                    }
                }
            }.start();

        }
    }

    private void getHistroyTradeThread()
    {
        if (GCS_TradeDataService.socket_conn != null && GCS_TradeDataService.socket_conn.isConnected())
        {
            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
            loadingDialog.show();
            anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
            mIbRefresh.startAnimation(anim_2);
            new Thread()
            {
                @Override
                public void run()
                {
                    // Both bounds are formatted with pattern from the current mStartDate and
                    // mEndDate at the moment the worker runs, giving two eight-digit yyyyMMdd
                    // strings.
                    GCS_TradeMain history = mDataService.getTradeHistory(DateHelper.getFormatDateTime(mStartDate, pattern), DateHelper.getFormatDateTime(mEndDate, pattern));
                    if (!handleDulplicateLogin(history.result))
                    {
                        // Unlike the today load, the finished result is held in a final local and
                        // assigned to tradeMain inside the posted runnable, so the field changes
                        // on the UI thread just before setTradeItem reads it.
                        final GCS_TradeMain loaded = mDataService.getTradeStockName(history);
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                tradeMain = loaded;
                                loadingDialog.dismiss();
                                anim_2.cancel();
                                if (tradeMain != null)
                                {
                                    if ("1".equals(tradeMain.result))
                                    {
                                        setTradeItem();
                                    }
                                    else
                                    {
                                        if (!handleDulplicateLogin(tradeMain.result))
                                        {
                                            Toast.makeText(GCS_QueryTradeActivity.this, tradeMain.errMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        });
                    }
                    else
                    {
                        loadingDialog.dismiss();
                        anim_2.cancel();
                    }
                }
            }.start();

            // AsyncTask: not executed, the thread above already issues the history request.
            new AsyncTask<Void, Void, GCS_TradeMain>()
            {
                TradeLoadingDialog loadingDialog;

                @Override
                protected void onPreExecute()
                {
                    anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
                    mIbRefresh.startAnimation(anim_2);
                }

                @Override
                protected GCS_TradeMain doInBackground(Void... params)
                {
                    GCS_TradeMain history = mDataService.getTradeHistory(DateHelper.getFormatDateTime(mStartDate, pattern), DateHelper.getFormatDateTime(mEndDate, pattern));
                    if (!handleDulplicateLogin(history.result))
                    {
                        return mDataService.getTradeStockName(history);
                    }
                    else
                    {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(GCS_TradeMain result)
                {
                    anim_2.cancel();
                    if (result != null)
                    {
                        if ("1".equals(result.result))
                        {
                            tradeMain = result;
                            setTradeItem();
                        }
                        else
                        {
                            if (!handleDulplicateLogin(result.result))
                            {
                                Toast.makeText(GCS_QueryTradeActivity.this, result.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            };
            // AsyncTask end
        }
    }

    /**
     * Converts each entry of tradeMain.tradeList into a TradeItem, keeping the server's order. An
     * empty trade list leaves the adapter with an empty list.
     */
    private void setTradeItem()
    {
        // 将成交数据填充到列表
        mTradeDatas.clear();
        for (int i = 0; i < tradeMain.tradeList.size(); i++)
        {
            TradeItem ti = new TradeItem();
            ti.mOrderType = tradeMain.tradeList.get(i).orderSide; // 买卖方向
            ti.mStockCode = tradeMain.tradeList.get(i).stockCode;// 股票代码
            ti.mStockName = tradeMain.tradeList.get(i).stockName; // 股票名字
            // The combined value is the formatted date, one space, then the formatted time. The
            // same two parts are also stored separately below.
            ti.mTradeDateTime = tradeMain.tradeList.get(i).getFormattedDate() + " " + tradeMain.tradeList.get(i).getFormattedTime(); // 成交日期时间
            ti.mTradeDate = tradeMain.tradeList.get(i).getFormattedDate();
            ti.mTradeTime = tradeMain.tradeList.get(i).getFormattedTime();
            ti.mTradeNumber = tradeMain.tradeList.get(i).filledQuantity;// 成交数量
            ti.mTradePrice = tradeMain.tradeList.get(i).tradePrice;// 成交价格
            ti.mMarketType = tradeMain.tradeList.get(i).marketCode;
            mTradeDatas.add(ti);
        }
        // The header is refreshed before the adapter receives the rows, and updateData is given
        // the same list instance the adapter was constructed with.
        mViewHead.refreshState(-1, 2);
        mAdapter.updateData(mTradeDatas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key acts like the title bar's back button: the activity finishes with the same
        // slide animation and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
