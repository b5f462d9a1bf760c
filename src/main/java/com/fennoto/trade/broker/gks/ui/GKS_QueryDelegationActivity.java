/*
 * Lists the account's orders either for today or over a chosen date range, picked by an int extra
 * that initData reads. Each onResume and each refresh tap runs a fetch on a new thread through the
 * shared data service, which also fills in stock names. The result is then posted through mHandler
 * to the main thread, where setDelegationItem copies it into the adapter's list. In the history
 * view the two date pickers keep mStartDate no later than mEndDate and at most 91 days apart, and
 * refetch after each accepted pick. Header sort taps are forwarded to the adapter.
 */
package com.fennoto.trade.broker.gks.ui;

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
import com.fennoto.trade.broker.gks.model.GKS_OrderMain;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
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

public class GKS_QueryDelegationActivity extends GKS_TradeBaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key holding TYPE_TODAY_DELEGATION or TYPE_HISTORY_DELEGATION; the caller must
	 * send some extras, because initData calls getInt on getExtras() with no null check.
	 */
	public static final String INTENT_EXTRA_TYPE_NAME = "delegation_type";
	public static final int TYPE_TODAY_DELEGATION = 1;
	public static final int TYPE_HISTORY_DELEGATION = 2;
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate;
	private TextView mTvEndDate;
	private ImageButton mIbBack;
	private ImageButton mIbRefresh;
	private TextView mTvTitle;
	private ImageView mIbQuery;
	private TradeQueryDelegationHeadView mViewHead;
	private ListView mLvDelegation;
	private RotateAnimation anim_2;
	private int orderType = TYPE_TODAY_DELEGATION;
	/**
	 * Compact form used for the dates sent with the history request; the on-screen labels use
	 * yyyy-MM-dd instead.
	 */
	private String pattern = "yyyyMMdd";
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;
	private Calendar mStartDate;
	private Calendar mEndDate;
	/**
	 * Latest service response; it is written on the worker thread and then read by the posted
	 * runnable and by setDelegationItem.
	 */
	private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
	private GKS_OrderMain orderMain = new GKS_OrderMain();
	private ArrayList<DelegationItem> mDelegationDatas;
	private QueryDelegationAdapter mAdapter;
	/**
	 * Created along with the activity on the main thread, so the runnables posted to it run there
	 * and may touch views.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_query_delegation_activity);
		setViews();
		setListeners();
		initData();
	}
	
	/**
	 * Runs after onCreate, so orderType is already set from the extra; the list reloads every time
	 * the screen returns to the front, not only the first time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(orderType == TYPE_HISTORY_DELEGATION){
			getHistoryOrderThread();
		}else{
			getTodayOrderThread();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.tv_start_time == id) {
			execSelectStartTime();
		} else if (R.id.tv_end_time == id) {
			execSelectEndTime();
		} else if (R.id.ib_back == id) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
		} else if (R.id.ib_refresh == id) {
			if(orderType == TYPE_HISTORY_DELEGATION){
				getHistoryOrderThread();
			}else{				
				getTodayOrderThread();
			}
		}
	}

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

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mIbQuery.setOnClickListener(this);
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
		// The column and direction chosen in the header go straight to the adapter, which reorders
		// the rows it already holds.
		mViewHead.setSortListner(new SortListener() {
			
			@Override
			public void sort(int column, int flag) {
				mAdapter.sort(column, flag);
			}
		});
	}

	private void initData() {
		// If the key is absent, getInt yields 0, which matches neither type: the screen then acts
		// as the today view, but its rows get no date text.
		orderType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		mLlDateBar.setVisibility(View.GONE);
		// Only history shows the date bar.
		if (orderType == TYPE_HISTORY_DELEGATION) {
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日委托");
		}
		ORDER_TYPE_BUY = this.getResources().getString(
				R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = this.getResources().getString(
				R.string.gks_trade_order_type_sell);
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this,
				R.array.gks_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this,
				R.array.gks_trade_delegation_state);
		// The default range is the last week. For example, opened on the 15th, the range starts on
		// the 8th and ends on the 15th, and both ends keep the current time of day.
		mStartDate = Calendar.getInstance();
		mStartDate.add(Calendar.DATE, -7);
		mEndDate = Calendar.getInstance();
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate,
				"yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
		mDelegationDatas = new ArrayList<DelegationItem>();
		mAdapter = new QueryDelegationAdapter(this, mDelegationDatas,
				ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap,
				mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
	}

	/**
	 * 手动选择开始时间
	 */
	private void execSelectStartTime() {
		// 设置开始日期

		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// Makes the listener act only on its first onDateSet call; any later call on the same
			// dialog is ignored.
			boolean isFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				if (!isFirst) {
					isFirst = !isFirst;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// A start that compareTime ranks after the end date is rejected first, then a
					// gap over 91 days; only a pick that passes both updates mStartDate and
					// triggers a history fetch.
					if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {
						Toast.makeText(
								GKS_QueryDelegationActivity.this,
								getResources().getString(
										R.string.gks_query_time_beyond),
								Toast.LENGTH_SHORT).show();
					} else if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 91) {
						Toast.makeText(
								GKS_QueryDelegationActivity.this,
								getResources().getString(
										R.string.gks_query_time_limit),
								Toast.LENGTH_SHORT).show();
					} else {
						// monthOfYear is zero-based like Calendar.MONTH, so it is passed
						// unchanged; the hour and minute fields keep their earlier values.
						mStartDate.set(year, monthOfYear, dayOfMonth);
						mTvStartDate.setText(DateHelper.getFormatDateTime(
								mStartDate, "yyyy-MM-dd"));
						mTvEndDate.setText(DateHelper.getFormatDateTime(
								mEndDate, "yyyy-MM-dd"));
						getHistoryOrderThread();
					}

				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH),
				mStartDate.get(Calendar.DATE)).show();
	}

	/**
	 * 手动选择结束时间
	 */
	private void execSelectEndTime() {
		// 设置结束日期
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			boolean isFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				if (!isFirst) {
					isFirst = !isFirst;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// These are the same checks as for the start date, with the picked date as the
					// new end: the start may not come after it, and the gap may not exceed 91
					// days.
					if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
						Toast.makeText(
								GKS_QueryDelegationActivity.this,
								getResources().getString(
										R.string.gks_query_time_beyond),
								Toast.LENGTH_SHORT).show();
					} else if (DateHelper.getBetweenDay(mStartDate, tmpDate) > 91) {
						Toast.makeText(
								GKS_QueryDelegationActivity.this,
								getResources().getString(
										R.string.gks_query_time_limit),
								Toast.LENGTH_SHORT).show();
					} else {
						mEndDate.set(year, monthOfYear, dayOfMonth);
						mTvStartDate.setText(DateHelper.getFormatDateTime(
								mStartDate, "yyyy-MM-dd"));
						mTvEndDate.setText(DateHelper.getFormatDateTime(
								mEndDate, "yyyy-MM-dd"));
						getHistoryOrderThread();
					}
				}
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH),
				mEndDate.get(Calendar.DATE)).show();
	}

	/**
	 * When the trade socket is missing or disconnected, nothing happens, not even the spinner, and
	 * the list keeps its old rows.
	 */
	private void getTodayOrderThread() {
		if (GKS_TradeDataService.socket_conn != null
				&& GKS_TradeDataService.socket_conn.isConnected()) {
			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
			loadingDialog.show();
			anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.trade_comm_loading_anim);
			mIbRefresh.startAnimation(anim_2);
			new Thread() {
				public void run() {
					// This is a blocking call on the worker thread. When handleDulplicateLogin
					// returns true, the stock-name lookup and the UI post are skipped and only the
					// spinner and the animation are stopped.
					orderMain = mDataService.getOrderList(GKS_TradeGlobal.AccountType.accountTypeCode);
					if(!handleDulplicateLogin(orderMain.result)){
						orderMain = mDataService.getOrderStockName(orderMain);
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								loadingDialog.dismiss();
								anim_2.cancel();
								// A result of "1" means success; any other result shows errMsg
								// unless handleDulplicateLogin handles it.
								if ("1".equals(orderMain.result)) {
									setDelegationItem();
								} else if(!handleDulplicateLogin(orderMain.result)){
									Toast.makeText(
											GKS_QueryDelegationActivity.this,
											orderMain.errMsg, Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
					}else{
						loadingDialog.dismiss();
						anim_2.cancel();
					}
				};
			}.start();
		}
	}

	/**
	 * Follows the same flow as getTodayOrderThread, but queries by the current start and end dates
	 * in yyyyMMdd form.
	 */
	private void getHistoryOrderThread() {
		if (GKS_TradeDataService.socket_conn != null
				&& GKS_TradeDataService.socket_conn.isConnected()) {
			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
			loadingDialog.show();
			anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.trade_comm_loading_anim);
			mIbRefresh.startAnimation(anim_2);
			new Thread() {
				public void run() {
					orderMain = mDataService.getOrderHistory(
							DateHelper.getFormatDateTime(mStartDate, pattern),
							DateHelper.getFormatDateTime(mEndDate, pattern));
					if(!handleDulplicateLogin(orderMain.result)){
						orderMain = mDataService.getOrderStockName(orderMain);
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								loadingDialog.dismiss();
								anim_2.cancel();
								if ("1".equals(orderMain.result)) {
									setDelegationItem();
								} else if(!handleDulplicateLogin(orderMain.result)){
									Toast.makeText(
											GKS_QueryDelegationActivity.this,
											orderMain.errMsg, Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
					}else{
						loadingDialog.dismiss();
						anim_2.cancel();
					}
				};
			}.start();
		}
	}

	private void setDelegationItem() {
		// The list is rebuilt in place, because the adapter was created around this same list
		// object.
		mDelegationDatas.clear();
		for (int i = 0; i < orderMain.orderList.size(); i++) {
			DelegationItem item = new DelegationItem();
			item.accountId = GKS_TradeGlobal.tradeLoginId;
			item.editOrderId = orderMain.orderList.get(i).orderId;
			// Both editing and cancelling identify the order by the same orderId.
			item.cancelOrderId = orderMain.orderList.get(i).orderId;
			item.stockMarket = orderMain.orderList.get(i).marketCode;
			item.stockCode = orderMain.orderList.get(i).stockCode;
			item.stockName = orderMain.orderList.get(i).stockName;
			item.orderType = orderMain.orderList.get(i).orderSide;
			// Only HKG orders take their price type from the server's tradeType; an order from any
			// other market is labelled as a limit order.
			if (orderMain.orderList.get(i).marketCode.equals("HKG")) {
				item.priceType = orderMain.orderList.get(i).tradeType;
			} else {
				item.priceType = "限价盘";
			}
			// Price text is parsed with 0.0 as the fallback and then formatted with 3 as the digit
			// count and no grouping.
			item.averagePrice = StringHelper.decimalFormatNoGrouping(
					StringHelper.getDouble(orderMain.orderList.get(i).averagePrice, 0.0),
					3);
			item.delegationPrice = StringHelper.decimalFormatNoGrouping(
					StringHelper.getDouble(orderMain.orderList.get(i).orderPrice, 0.0),
					3);
			item.mTradeNumber = orderMain.orderList.get(i).filledQuantity;
			item.mDelegationNumber = orderMain.orderList.get(i).orderQuantity;
			// History rows show the order date and today's rows show the time; any other orderType
			// leaves mDateTime unset.
			if (orderType == TYPE_HISTORY_DELEGATION)
				item.mDateTime = orderMain.orderList.get(i).getFormattedDate();
			else if (orderType == TYPE_TODAY_DELEGATION)
				item.mDateTime = orderMain.orderList.get(i).getFormattedTime();
			item.mDelegationState = orderMain.orderList.get(i).orderStatus;
			mDelegationDatas.add(item);
		}
		// The header state is refreshed before the adapter receives the rebuilt list.
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mDelegationDatas);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Consuming the back key replaces the default finish so that the reverse slide animation
		// plays; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
