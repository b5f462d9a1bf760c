/*
 * Shows the account's orders either for today or for a chosen date range, with the mode taken from
 * an integer intent extra read in initData. onCreate binds views, then listeners, then data.
 * onResume, the refresh button and each accepted date change start a worker thread that asks
 * GCS_TradeDataService for orders and then for stock names, and posts the result back through
 * mHandler. On success setDelegationItem rebuilds mDelegationDatas from the shared orderMain field
 * and hands it to QueryDelegationAdapter, which the header view sorts. The range lives in
 * mStartDate and mEndDate, and each date picker checks its pick against the other date.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.app.DatePickerDialog;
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
import com.fennoto.trade.broker.gcs.model.GCS_OrderMain;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.adapter.QueryDelegationAdapter;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryDelegationHeadView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 查询委托
 */
public class GCS_QueryDelegationActivity extends GCS_TradeBaseActivity implements
        View.OnClickListener {
    /**
     * Intent extra key that carries TYPE_TODAY_DELEGATION or TYPE_HISTORY_DELEGATION;
     * GCS_QueryFragment sets it when it opens this screen.
     */
    public static final String INTENT_EXTRA_TYPE_NAME = "delegation_type";
    /** 今日委托 **/
    public static final int TYPE_TODAY_DELEGATION = 1;
    /** 历史委托 **/
    public static final int TYPE_HISTORY_DELEGATION = 2;
    /**
     * Screen mode: initData replaces this starting value before onResume reads it, and it picks
     * which query runs and how each row's time is shown.
     */
    private int orderType = TYPE_TODAY_DELEGATION;
    private ImageButton mIbBack;
    private ImageButton mIbRefresh;
    private TextView mTvTitle;
    private LinearLayout mLlDateBar;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private ImageView mIbQuery;
    private TradeQueryDelegationHeadView mViewHead;
    private ListView mLvDelegation;

    private QueryDelegationAdapter mAdapter;
    private ArrayList<DelegationItem> mDelegationDatas;

    /**
     * Bounds of the history range, sent to the server as yyyyMMdd. The pickers keep the start no
     * later than the end and the gap no more than 91, as reported by DateHelper.getBetweenDay.
     */
    private Calendar mStartDate; // 查询开始日期
    private Calendar mEndDate; // 查询结束日期

    private GCS_TradeDataService mDataService = GCS_TradeDataService
            .getInstance();
    /**
     * Latest server response: the worker thread writes it, and the posted main-thread callback and
     * setDelegationItem read it, so each new request replaces what the list is built from.
     */
    private GCS_OrderMain orderMain = new GCS_OrderMain();
    /**
     * Created during field initialisation on the thread that builds the activity, so work posted
     * from the worker threads runs on that thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Spin on the refresh icon; reassigned at the start of every request, so a callback cancels
     * whichever animation is current at that moment.
     */
    private RotateAnimation anim_2;// 动画，旋转
    /**
     * Format of the dates sent in the query; on-screen dates use yyyy-MM-dd instead.
     */
    private String pattern = "yyyyMMdd";
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;

    /**
     * Built from the price-type and delegation-state string arrays in initData and handed to the
     * adapter.
     */
    private HashMap<String, String> mPriceTypeMap;
    private HashMap<String, String> mDelegationStateMap;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gcs_query_delegation_activity);
        // Order matters: setListeners and initData both use the view fields that setViews fills.
        setViews();
        setListeners();
        initData();
    }

    @Override
	protected void onResume() {
        super.onResume();
        // Runs on first display as well as on return, so the list loads without a tap; initData
        // has already set orderType by then.
        if (orderType == TYPE_HISTORY_DELEGATION) {
            getHistoryOrderThread();
        } else {
            getTodayOrderThread();
        }
    }

    @Override
	public void onClick(View v) {
        int vId = v.getId();
        if (R.id.tv_start_time == vId) {// 选择开始日期
            execSelectStartTime();
        } else if (R.id.tv_end_time == vId) {// 选择结束日期
            execSelectEndTime();
        } else if (R.id.ib_back == vId) {// 返回
            // Same closing transition that onKeyDown uses for the hardware back key.
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in,
                    R.anim.trade_comm_push_right_out);
        } else if (R.id.ib_refresh == vId) {// 刷新
            if (orderType == TYPE_HISTORY_DELEGATION) {
                // 获取历史委托详情
                getHistoryOrderThread();
            } else {
                // 获取今日委托详情
                getTodayOrderThread();
            }
        }
    }

    /** 设置各个控件 **/
    private void setViews() {
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mIbRefresh = (ImageButton) findViewById(R.id.ib_refresh);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mLlDateBar = (LinearLayout) findViewById(R.id.ll_date_bar);
        mTvStartDate = (TextView) findViewById(R.id.tv_start_time);
        mTvEndDate = (TextView) findViewById(R.id.tv_end_time);
        mIbQuery = (ImageView) findViewById(R.id.iv_query);

        mViewHead = (TradeQueryDelegationHeadView) findViewById(R.id.v_query_delegation_head);
        mLvDelegation = (ListView) findViewById(R.id.lv_delegation);
    }

    /** 设置各个控件监听器 **/
    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);
        mIbQuery.setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        // The listener reads mAdapter only when a sort is requested, so the adapter can be created
        // later in initData.
        mViewHead.setSortListner(new SortListener() {
			
			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
    }

    /** 数据初始化 **/
    private void initData() {
        // getExtras() must be non-null. A missing key reads as 0, which matches neither constant,
        // so the else branches here and in onResume take the today path.
        orderType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);

        // Date bar is hidden by default and shown only in history mode.
        mLlDateBar.setVisibility(View.GONE);
        if (orderType == TYPE_HISTORY_DELEGATION) {// 查询历史委托
            mTvTitle.setText("历史委托");
            mLlDateBar.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText("今日委托");
        }
        ORDER_TYPE_BUY = getResources().getString(
                R.string.gcs_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(
                R.string.gcs_trade_order_type_sell);
        mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this,
                R.array.gcs_trade_order_price_type);
        mDelegationStateMap = ResConfigHelper
                .getDelegationStateMap(this,
                        R.array.gcs_trade_delegation_state);

        // Default range runs from seven days before now to now. Both calendars keep the current
        // time of day.
        mStartDate = Calendar.getInstance();
        mStartDate.add(Calendar.DATE, -7);
        mEndDate = Calendar.getInstance();
        mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate,
                "yyyy-MM-dd"));
        mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate,
                "yyyy-MM-dd"));

        // This same list instance goes to the adapter and is later refilled in place by
        // setDelegationItem.
        mDelegationDatas = new ArrayList<DelegationItem>();
        mAdapter = new QueryDelegationAdapter(this, mDelegationDatas,
                ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap,
                mDelegationStateMap);
        mLvDelegation.setAdapter(mAdapter);
    }

    /** 选择开始日期 **/
    private void execSelectStartTime() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // Lets the callback body run at most once for this dialog; after a rejected pick,
            // later callbacks from the same dialog are ignored, so the user must reopen the
            // picker.
            boolean isFirst = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {
                if (!isFirst) {
                    isFirst = true;

                    Calendar tmpDate = Calendar.getInstance();
                    // set(year, month, day) changes only the date fields, so tmpDate keeps the
                    // current time of day, as mStartDate does when it is set below.
                    tmpDate.set(year, monthOfYear, dayOfMonth);
                    // A start after the end is refused with a toast and mStartDate is left as it
                    // was.
                    if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {
                        Toast.makeText(
                                GCS_QueryDelegationActivity.this,
                                GCS_QueryDelegationActivity.this
                                        .getResources()
                                        .getString(R.string.gcs_query_time_beyond),
                                Toast.LENGTH_SHORT).show();
                    } else if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 30 * 3 + 1) {
                        // Reached when getBetweenDay reports more than 30 * 3 + 1 = 91 between the
                        // picked start and mEndDate; the start is left unchanged.
                        Toast.makeText(
                                GCS_QueryDelegationActivity.this,
                                GCS_QueryDelegationActivity.this.getResources()
                                        .getString(
                                                R.string.gcs_query_time_limit),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Only an accepted pick reaches the field. Both labels are rewritten and
                        // the history query runs for the new range, whatever the screen's mode.
                        mStartDate.set(year, monthOfYear, dayOfMonth);
                        mTvStartDate.setText(DateHelper.getFormatDateTime(
                                mStartDate, "yyyy-MM-dd"));
                        mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate,
                                "yyyy-MM-dd"));

                        getHistoryOrderThread();
                    }
                }
            }
        }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH),
                mStartDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** 选择结束日期 **/
    private void execSelectEndTime() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            boolean isFirst = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {
                if (!isFirst) {
                    isFirst = true;

                    Calendar tmpDate = Calendar.getInstance();
                    tmpDate.set(year, monthOfYear, dayOfMonth);
                    // Mirrors the start picker: an end earlier than mStartDate is refused.
                    if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
                        Toast.makeText(
                                GCS_QueryDelegationActivity.this,
                                GCS_QueryDelegationActivity.this
                                        .getResources()
                                        .getString(R.string.gcs_query_time_beyond),
                                Toast.LENGTH_SHORT).show();
                    } else if (DateHelper
                            .getBetweenDay(mStartDate, tmpDate) > 30 * 3 + 1) {
                        // A gap above 91 by getBetweenDay is refused, and mEndDate keeps its old
                        // value.
                        Toast.makeText(
                                GCS_QueryDelegationActivity.this,
                                GCS_QueryDelegationActivity.this.getResources()
                                        .getString(
                                                R.string.gcs_query_time_limit),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // After this update the history query below runs with the new end date,
                        // formatted as yyyyMMdd.
                        mEndDate
                                .set(year, monthOfYear, dayOfMonth);
                        mTvStartDate.setText(DateHelper.getFormatDateTime(
                                mStartDate, "yyyy-MM-dd"));
                        mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate,
                                "yyyy-MM-dd"));

                        getHistoryOrderThread();
                    }
                }
            }
        }, mEndDate.get(Calendar.YEAR),
                mEndDate.get(Calendar.MONTH), mEndDate
                        .get(Calendar.DAY_OF_MONTH)).show();
    }

    /** 获取今日委托详情 **/
    private void getTodayOrderThread() {
        // When the socket is missing or not connected, the method returns with no dialog,
        // animation or message.
        if (GCS_TradeDataService.socket_conn != null
                && GCS_TradeDataService.socket_conn.isConnected()) {
            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
                    this);
            loadingDialog.show();
            // 为刷新图标添加旋转动画
            anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
                    getBaseContext(), R.anim.trade_comm_loading_anim);
            mIbRefresh.startAnimation(anim_2);

            // The network calls run off the main thread; dialog, animation and list updates are
            // posted back through mHandler.
            new Thread() {
                public void run() {
                    orderMain = mDataService
                            .getOrderList(GCS_TradeGlobal.AccountType.accountTypeCode);
                    // Checked on the raw result before the stock-name lookup. When
                    // handleDulplicateLogin returns true, no name lookup, post or list update
                    // follows.
                    if (!handleDulplicateLogin(orderMain.result)) {
                        orderMain = mDataService.getOrderStockName(orderMain);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                anim_2.cancel();

                                // A result of "1" counts as success; any other value shows errMsg
                                // unless handleDulplicateLogin handles it.
                                if ("1".equals(orderMain.result)) {
                                    setDelegationItem();
                                } else {
                                    if (!handleDulplicateLogin(orderMain.result)) {
                                        Toast.makeText(
                                                GCS_QueryDelegationActivity.this,
                                                orderMain.errMsg,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        // Duplicate-login path: the loading indicators are stopped directly,
                        // without a post.
                        loadingDialog.dismiss();
                        anim_2.cancel();
                    }
                }

            }.start();
        }
    }

    /** 获取历史委托详情 **/
    private void getHistoryOrderThread() {
        if (GCS_TradeDataService.socket_conn != null
                && GCS_TradeDataService.socket_conn.isConnected()) {
            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
                    this);
            loadingDialog.show();
            // 为刷新图标添加旋转动画
            anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
                    getBaseContext(), R.anim.trade_comm_loading_anim);
            mIbRefresh.startAnimation(anim_2);

            new Thread() {
                public void run() {
                    // The range strings are read from the calendars when the thread runs, not when
                    // the request was started.
                    orderMain = mDataService.getOrderHistory(
                            DateHelper.getFormatDateTime(mStartDate, pattern),
                            DateHelper.getFormatDateTime(mEndDate, pattern));
                    // From here the flow matches getTodayOrderThread.
                    if (!handleDulplicateLogin(orderMain.result)) {
                        orderMain = mDataService.getOrderStockName(orderMain);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                anim_2.cancel();

                                if ("1".equals(orderMain.result)) {
                                    setDelegationItem();
                                } else {
                                    if (!handleDulplicateLogin(orderMain.result)) {
                                        Toast.makeText(
                                                GCS_QueryDelegationActivity.this,
                                                orderMain.errMsg,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        loadingDialog.dismiss();
                        anim_2.cancel();
                    }
                }

            }.start();
        }
    }

    /** 将委托记录封装成DelegationItem类型，填充到mDelegationDatas中，并显示在列表mLvDelegation中 **/
    private void setDelegationItem() {
        // Cleared in place so the adapter keeps the same list instance.
        mDelegationDatas.clear();

        for (int i = 0; i < orderMain.orderList.size(); i++) {
            DelegationItem item = new DelegationItem();
            item.accountId = GCS_TradeGlobal.tradeLoginId;
            item.editOrderId = orderMain.orderList
                    .get(i).orderId;
            item.cancelOrderId = orderMain.orderList
                    .get(i).orderId;
            item.stockMarket = orderMain.orderList
                    .get(i).marketCode;
            item.stockCode = orderMain.orderList
                    .get(i).stockCode;
            item.stockName = orderMain.orderList
                    .get(i).stockName;
            item.orderType = orderMain.orderList
                    .get(i).orderSide;
            // Only HKG orders keep their own tradeType; other markets get a fixed label. equals is
            // called on marketCode, so it must be non-null.
            if (orderMain.orderList.get(i).marketCode.equals(GCS_TradeGlobal.MARKET_HKG)) {
                item.priceType = orderMain.orderList
                        .get(i).tradeType;
            } else {
                item.priceType = "限价盘";
            }
            // 0.0 is passed to getDouble as the fallback value, and the number is then formatted
            // with 3 as the precision argument; delegationPrice below works the same way.
            item.averagePrice = StringHelper.decimalFormatNoGrouping(
                    StringHelper.getDouble(orderMain.orderList
                            .get(i).averagePrice, 0.0), 3);
            item.delegationPrice = StringHelper.decimalFormatNoGrouping(
                    StringHelper.getDouble(orderMain.orderList
                            .get(i).orderPrice, 0.0), 3);
            item.mTradeNumber = orderMain.orderList.get(i).filledQuantity;
            item.mDelegationNumber = orderMain.orderList
                    .get(i).orderQuantity;

            // History rows show the date, a space and then the time; today rows show the time
            // only; any other orderType leaves mDateTime unset.
            if (orderType == TYPE_HISTORY_DELEGATION) {
                item.mDateTime = new StringBuilder(String.valueOf(
                        orderMain.orderList.get(i)
                                .getFormattedDate())).append(" ")
                        .append(orderMain.orderList.get(i)
                                .getFormattedTime()).toString();
            } else if (orderType == TYPE_TODAY_DELEGATION) {
                item.mDateTime = orderMain.orderList.get(i)
                        .getFormattedTime();
            }
            item.mDelegationState = orderMain.orderList.get(i).orderStatus;
            mDelegationDatas.add(item);
        }
        mViewHead.refreshState(-1, 2);
        // updateData gets the same list object the adapter was built with.
        mAdapter.updateData(mDelegationDatas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // back键: 关闭当前界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen with the same transition as the back button and reports the
            // key as consumed; other keys go to the superclass.
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in,
                    R.anim.trade_comm_push_right_out);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
