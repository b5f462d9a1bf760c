/*
 * Shows a list of executed trades, either today's or those in a chosen date range, picked by an
 * int extra in the launching intent. onCreate binds the views, wires the listeners, then reads the
 * extra and builds the default date range and the adapter. onResume and the refresh button start a
 * background query through GHS_TradeDataService with the user fields held in GHS_Context. On a "0"
 * result the response rows are copied into the shared mTradeDatas list and passed to the adapter;
 * otherwise the server's content text is toasted. The date pickers change the shared start and end
 * Calendars and query again once the range passes checkDate.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.app.DatePickerDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryTrade;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryTrade_Item;
import com.fennoto.trade.broker.ghs.model.GHS_TodayTrade;
import com.fennoto.trade.broker.ghs.model.GHS_TodayTrade_Item;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.broker.ghs.ui.adapter.GHS_QueryTradeAdapter;
import com.fennoto.trade.broker.ghs.ui.bean.GHS_TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeQueryTradeHeadView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 查询成交 Activity
 */
public class GHS_QueryTradeActivity extends GHS_TradeBaseActivity
    implements View.OnClickListener
{
    /**
     * 今日成交
     */
    public static final int TYPE_TODAY_TRADE = 1;
    
    /**
     * 历史成交
     */
    public static final int TYPE_HISTORY_TRADE = 2;
    
    /**
     * Key of the int extra that initData reads; a missing key gives 0, which takes the today path
     * because only TYPE_HISTORY_TRADE is tested.
     */
    public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";
    
    private ImageButton mIbBack;
    
    private ImageButton mIbRefresh;
    
    private TextView mTvTitle;
    
    private TextView mTvStartDate;
    
    private TextView mTvEndDate;
    
    private ImageView mIbQuery;
    
    private LinearLayout mLlDateBar;
    
    private TradeQueryTradeHeadView mViewHead;
    
    private ListView mLvTrade;
    
    private ImageView mIvLoading;
    
    private ArrayList<GHS_TradeItem> mTradeDatas;
    
    private GHS_QueryTradeAdapter mAdapter;
    
    /**
     * Changed in place by the start picker; it defaults to seven days before the moment the
     * activity was created.
     */
    private Calendar mStartDate;
    
    /**
     * Changed in place by the end picker; it defaults to one day before creation, so the default
     * range is the seven days before today.
     */
    private Calendar mEndDate;
    
    /**
     * Overwritten from the intent in initData; it then selects the query in onResume and on
     * refresh.
     */
    private int tradeType = TYPE_TODAY_TRADE;
    
    /**
     * Format of the dates sent to the history query, unlike the yyyy-MM-dd form used on screen;
     * for example, day 5 of month 3 becomes ...0305.
     */
    private String pattern = "yyyyMMdd";
    
    private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
    
    /**
     * Replaced by each today query on the background thread, then read by refreshTodayTrade on the
     * UI thread after onPostExecute.
     */
    private GHS_TodayTrade todayTrade = new GHS_TodayTrade();
    
    /**
     * Replaced by each history query in the same way, then read by refreshHisTrade.
     */
    private GHS_HistoryTrade historyTrade = new GHS_HistoryTrade();
    
    /**
     * Buy and sell labels loaded from string resources in initData and handed to the adapter.
     */
    private String ORDER_TYPE_BUY;
    
    private String ORDER_TYPE_SELL;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ghs_query_trade_activity);
        setViews();
        setListeners();
        // This order is required: setListeners and initData use the view fields set by setViews,
        // and the sort callback needs the adapter that initData creates.
        initData();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Runs on every return to the foreground, including the first start right after onCreate,
        // so the list loads with no user action.
        if (tradeType == TYPE_HISTORY_TRADE)
        {
            execQueryHisTrade();
        }
        else
        {
            execQueryTodayTrade();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (R.id.tv_start_time == id)
        {
            execSelectStartTime();
        }
        else if (R.id.tv_end_time == id)
        {
            execSelectEndTime();
        }
        else if (R.id.ib_back == id)
        {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in,
                R.anim.trade_comm_push_right_out);
        }
        else if (R.id.ib_refresh == id)
        {
            if (tradeType == TYPE_HISTORY_TRADE)
            {
                execQueryHisTrade();
            }
            else
            {
                execQueryTodayTrade();
            }
        }
    }
    
    private void setViews()
    {
        mIbBack = (ImageButton)findViewById(R.id.ib_back);
        mIbRefresh = (ImageButton)findViewById(R.id.ib_refresh);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mLlDateBar = (LinearLayout)findViewById(R.id.ll_date_bar);
        mTvStartDate = (TextView)findViewById(R.id.tv_start_time);
        mTvEndDate = (TextView)findViewById(R.id.tv_end_time);
        mIbQuery = (ImageView)findViewById(R.id.iv_query);
        mViewHead = (TradeQueryTradeHeadView)findViewById(R.id.v_query_trade_head);
        mLvTrade = (ListView)findViewById(R.id.lv_trade);
        mIvLoading = (ImageView)findViewById(R.id.ib_refresh_loading);
    }
    
    private void setListeners()
    {
        mIbBack.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);
        mIbQuery.setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        // Sort requests from the header pass their column and state straight to the adapter, which
        // reorders the rows it already holds.
        mViewHead.setSortListner(new SortListener()
        {
            @Override
            public void sort(int data, int sortState)
            {
                mAdapter.sort(data, sortState);
            }
        });
    }
    
    private void initData()
    {
        Bundle bundle = getIntent().getExtras();
        tradeType = bundle.getInt(INTENT_EXTRA_TYPE_NAME);
        // Hidden first and shown only for history, so the today view has no date controls.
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
        ORDER_TYPE_BUY = this.getResources().getString(R.string.ghs_trade_order_type_buy);
        ORDER_TYPE_SELL = this.getResources().getString(R.string.ghs_trade_order_type_sell);
        mStartDate = Calendar.getInstance();
        mStartDate.add(Calendar.DATE, -7);
        mEndDate = Calendar.getInstance();
        mEndDate.add(Calendar.DATE, -1);
        
        // Only the display strings use the dashed format; the Calendars themselves are used for
        // queries.
        mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
        mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
        mTradeDatas = new ArrayList<GHS_TradeItem>();
        mAdapter =
            new GHS_QueryTradeAdapter(this, mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
        mLvTrade.setAdapter(mAdapter);
    }
    
    private void execSelectStartTime()
    {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            // The flag lets only the first onDateSet call per dialog act; each dialog opening
            // creates a new listener, so the flag starts true again.
            boolean isFirst = true;
            
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                if (isFirst)
                {
                    isFirst = false;
                    // Calendar.set keeps the old time-of-day fields; the picker's month is
                    // zero-based, which is the form Calendar expects.
                    mStartDate.set(year, monthOfYear, dayOfMonth);
                    mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
                    mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
                    // The field already holds the picked date even if the check fails, so a later
                    // refresh or onResume queries with it.
                    if (checkDate(mStartDate, mEndDate))
                    {
                        execQueryHisTrade();
                    }
                }
            }
        }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH),
            mStartDate.get(Calendar.DATE)).show();
    }
    
    /**
     * Returns true only if start is not after end and neither date is after now. It takes a
     * positive compareTime to mean the first argument is later, as the messages show, and toasts
     * only the first rule that fails.
     */
    private boolean checkDate(Calendar start, Calendar end)
    {
        boolean result = false;
        if (DateHelper.compareTime(start, end) > 0)
        {
            Toast.makeText(this, "起始日期应小于结束日期", Toast.LENGTH_SHORT).show();
        }
        else if (DateHelper.compareTime(start, Calendar.getInstance()) > 0)
        {
            Toast.makeText(this, "起始日期应不超过今日", Toast.LENGTH_SHORT).show();
        }
        else if (DateHelper.compareTime(end, Calendar.getInstance()) > 0)
        {
            Toast.makeText(this, "结束日期应不超过今日", Toast.LENGTH_SHORT).show();
        }
        else
        {
            result = true;
        }
        return result;
    }
    
    private void execSelectEndTime()
    {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // Unlike the start picker, this listener has no first-call guard, so every
                // onDateSet call runs the check and may query.
                mEndDate.set(year, monthOfYear, dayOfMonth);
                mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
                mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
                if (checkDate(mStartDate, mEndDate))
                {
                    execQueryHisTrade();
                }
            }
        }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DATE))
            .show();
    }
    
    private void execQueryTodayTrade()
    {
        new AsyncTask<Void, Void, GHS_TodayTrade>()
        {
            @Override
            protected void onPreExecute()
            {
                startLoadingAnimation();
            }
            
            @Override
            protected GHS_TodayTrade doInBackground(Void... params)
            {
                // The user fields are read on the worker thread when the task runs, not when it is
                // created.
                todayTrade =
                    mDataService.getTodayTrade(GHS_Context.userInfo.user_id_cls,
                        GHS_Context.userInfo.user_id,
                        GHS_Context.userInfo.company_id);
                return todayTrade;
            }
            
            @Override
            protected void onPostExecute(GHS_TodayTrade todayTrade)
            {
                endLoadingAnimation();
                // A null response ends the query after stopping the animation, with no message.
                // handleNoClientInfoResult from the base class sees the result code first, and a
                // code it handles is not shown here.
                if (todayTrade != null && !handleNoClientInfoResult(todayTrade.result))
                {
                    // "0" marks success; putting the literal first avoids a null pointer when
                    // result is null.
                    if ("0".equals(todayTrade.result))
                    {
                        refreshTodayTrade();
                    }
                    else
                    {
                        Toast.makeText(GHS_QueryTradeActivity.this,
                            todayTrade.content,
                            Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }
    
    private void execQueryHisTrade()
    {
        new AsyncTask<Void, Void, GHS_HistoryTrade>()
        {
            @Override
            protected void onPreExecute()
            {
                startLoadingAnimation();
            }
            
            @Override
            protected GHS_HistoryTrade doInBackground(Void... params)
            {
                // The range is sent as yyyyMMdd strings taken from the Calendars at the moment the
                // task runs.
                historyTrade =
                    mDataService.getHistoryTrade(GHS_Context.userInfo.user_id_cls,
                        GHS_Context.userInfo.user_id,
                        GHS_Context.userInfo.company_id,
                        DateHelper.getFormatDateTime(mStartDate, pattern),
                        DateHelper.getFormatDateTime(mEndDate, pattern));
                return historyTrade;
            }
            
            @Override
            protected void onPostExecute(GHS_HistoryTrade historyTrade)
            {
                endLoadingAnimation();
                if (historyTrade != null && !handleNoClientInfoResult(historyTrade.result))
                {
                    if ("0".equals(historyTrade.result))
                    {
                        refreshHisTrade();
                    }
                    else
                    {
                        Toast.makeText(GHS_QueryTradeActivity.this,
                            historyTrade.content,
                            Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }
    
    private void refreshTodayTrade()
    {
        // The same list object is cleared and refilled on every query, so the adapter and the
        // activity share one list.
        mTradeDatas.clear();
        // An empty rows list leaves the cleared list, and the adapter then shows no trades.
        if (todayTrade.rows.size() > 0)
        {
            for (int i = 0; i < todayTrade.rows.size(); i++)
            {
                GHS_TradeItem temp = new GHS_TradeItem();
                GHS_TodayTrade_Item item = todayTrade.rows.get(i);
                temp.secu_code = item.secu_code;
                temp.secu_name = item.secu_name;
                temp.matched_price = item.matched_price;
                temp.matched_qty = item.matched_qty;
                temp.trd_id = item.trd_id;
                // Today's rows carry only a time, so the current date in yyyy-MM-dd form is placed
                // before it, giving "yyyy-MM-dd " followed by matched_time.
                temp.dtr_date =
                    new StringBuilder(String.valueOf(DateHelper.getFormatDateTime(Calendar.getInstance(), "yyyy-MM-dd")))
                        .append(" ")
                        .append(item.matched_time)
                        .toString();
                mTradeDatas.add(temp);
            }
        }
        // The header state is refreshed before the adapter gets the new rows, both for today and
        // for history.
        mViewHead.refreshState(-1, 2);
        mAdapter.updateData(mTradeDatas);
    }
    
    private void refreshHisTrade()
    {
        mTradeDatas.clear();
        if (historyTrade.rows.size() > 0)
        {
            for (int i = 0; i < historyTrade.rows.size(); i++)
            {
                GHS_TradeItem temp = new GHS_TradeItem();
                GHS_HistoryTrade_Item item = historyTrade.rows.get(i);
                temp.secu_code = item.secu_code;
                temp.secu_name = item.secu_name;
                temp.matched_price = item.matched_price;
                temp.matched_qty = item.matched_qty;
                temp.trd_id = item.trd_id;
                // History rows carry their own yyyyMMdd date, which is turned into yyyy-MM-dd and
                // joined to matched_time with a space.
                temp.dtr_date =
                    new StringBuilder(String.valueOf(DateHelper.getFormatDate(item.matched_date,
                        "yyyyMMdd",
                        "yyyy-MM-dd"))).append(" ").append(item.matched_time).toString();
                mTradeDatas.add(temp);
            }
        }
        mViewHead.refreshState(-1, 2);
        mAdapter.updateData(mTradeDatas);
    }
    
    /**
     * 开始刷新动画
     */
    public void startLoadingAnimation()
    {
        // Any exception here is swallowed, for example if the drawable is not an
        // AnimationDrawable, so the view changes made before it stay in effect.
        try
        {
            mIbRefresh.setVisibility(View.INVISIBLE);
            mIvLoading.setVisibility(View.VISIBLE);
            // The refresh label takes the button's visibility, so it hides while the spinner runs.
            findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());
            AnimationDrawable anim = (AnimationDrawable)mIvLoading.getDrawable();
            anim.start();
        }
        catch (Exception e)
        {
            
        }
    }
    
    /**
     * 停止刷新动画
     */
    public void endLoadingAnimation()
    {
        try
        {
            // This reverses startLoadingAnimation; onPostExecute calls it before checking the
            // result, so it runs even when the response is null.
            mIbRefresh.setVisibility(View.VISIBLE);
            mIvLoading.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());
            AnimationDrawable anim = (AnimationDrawable)mIvLoading.getDrawable();
            anim.stop();
        }
        catch (Exception e)
        {
            
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key does what the back button does, finishing with the same slide
        // animation; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in,
                R.anim.trade_comm_push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
