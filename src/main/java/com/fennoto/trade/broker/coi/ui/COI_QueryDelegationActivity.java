/*
 * Shows the logged-in account's orders, either today's or those within a user-picked date range,
 * depending on an intent extra. onCreate binds the views and listeners and reads the mode.
 * onResume and the refresh button then fetch orders on a worker thread through
 * COI_TradeDataService and fill in stock names. The result is posted back through mHandler, and
 * setDelegationItem turns it into DelegationItem rows for QueryDelegationAdapter. In history mode
 * two date pickers edit mStartDate and mEndDate, enforcing start ≤ end and a 91-day span before
 * refetching. The orderMain field is shared between the worker thread and the posted UI runnable.
 */
package com.fennoto.trade.broker.coi.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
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

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.model.COI_OrderMain;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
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

public class COI_QueryDelegationActivity extends COI_TradeBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key whose value must be TYPE_TODAY_DELEGATION or TYPE_HISTORY_DELEGATION; read
	 * in initData.
	 */
	public static final String INTENT_EXTRA_TYPE_NAME = "delegation_type";
	public static final int TYPE_TODAY_DELEGATION = 1;
	public static final int TYPE_HISTORY_DELEGATION = 2;
	private COI_TradeDataService mDataService;
	private ImageButton mIbBack, mIbRefresh;
	private TextView mTvTitle;
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate, mTvEndDate;
	private ImageView mIbQuery;
	private TradeQueryDelegationHeadView mViewHead;
	private ListView mLvDelegation;
	/**
	 * Only a default; initData overwrites it from the intent before onResume first fetches.
	 */
	private int orderType = TYPE_TODAY_DELEGATION;
	/**
	 * Compact format sent to getOrderHistory (eight digits, no separators), unlike the yyyy-MM-dd
	 * format shown in the date bar.
	 */
	private String pattern = "yyyyMMdd";
	/**
	 * Replaced by each fetch's worker thread, then read by the posted runnable and by
	 * setDelegationItem; carries result, errMsg and orderList.
	 */
	private COI_OrderMain orderMain;
	/**
	 * Query range bounds; the start defaults to seven days before now and the end to now.
	 */
	private Calendar mStartDate, mEndDate;
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	private HashMap<String,String> mPriceTypeMap;
	private HashMap<String,String> mDelegationStateMap;
	/**
	 * The same list instance given to the adapter in initData; it is cleared and refilled on every
	 * successful load.
	 */
	private ArrayList<DelegationItem> mDelegationDatas;
	private QueryDelegationAdapter mAdapter;
	/**
	 * Created on the main thread in onCreate, so runnables posted from worker threads run on the
	 * main thread.
	 */
	private Handler mHandler;
	private RotateAnimation mRefreshAnim;

	/**
	 * Passed to getOrderStockName so fetched orders get their stock names filled in.
	 */
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coi_query_delegation_activity);

		mHandler = new Handler();
		orderMain = new COI_OrderMain();
		mDataService = COI_TradeDataService.getInstance();

		// Order matters: listeners attach to views found by setViews, and initData fills those
		// views and creates mAdapter, which the sort listener uses.
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the list reloads
		// whenever the screen returns to the front.
		if(orderType == TYPE_HISTORY_DELEGATION){
			getHistoryOrderThread();
		} else {
			getTodayOrderThread();
		}
	}

	@Override
	public void onClick(View v) {
		if(R.id.tv_start_time == v.getId()){
			execSelectStartTime();
		} else if(R.id.tv_end_time == v.getId()){
			execSelectEndTime();
		} else if(R.id.ib_back == v.getId()){
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		} else if(R.id.ib_refresh == v.getId()){
			if(orderType == TYPE_HISTORY_DELEGATION){
				getHistoryOrderThread();
			} else {
				getTodayOrderThread();
			}
		}
	}

	private void setViews(){
		mIbBack = (ImageButton)findViewById(R.id.ib_back);
		mIbRefresh = (ImageButton)findViewById(R.id.ib_refresh);
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mLlDateBar = (LinearLayout)findViewById(R.id.ll_date_bar);
		mTvStartDate = (TextView)findViewById(R.id.tv_start_time);
		mTvEndDate = (TextView)findViewById(R.id.tv_end_time);
		mIbQuery = (ImageView)findViewById(R.id.iv_query);
		mViewHead = (TradeQueryDelegationHeadView)findViewById(R.id.v_query_delegation_head);
		mLvDelegation = (ListView)findViewById(R.id.lv_delegation);
	}

	private void setListeners(){
		mIbBack.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mIbQuery.setOnClickListener(this);
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
		// Header sort taps are forwarded to the adapter to reorder the rows; mAdapter is created
		// later in initData, but still inside onCreate, before any tap can arrive.
		mViewHead.setSortListner(new SortListener() {

			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}

	private void initData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Expects an extras bundle carrying one of the TYPE constants, as COI_QueryFragment
		// supplies.
		orderType = bundle.getInt(INTENT_EXTRA_TYPE_NAME);
		// The date bar is hidden by default and only made visible in history mode.
		mLlDateBar.setVisibility(View.GONE);
		if(orderType == TYPE_HISTORY_DELEGATION){
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日委托");
		}
		ORDER_TYPE_BUY = getResources().getString(R.string.coi_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.coi_trade_order_type_sell);
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.coi_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.coi_trade_delegation_state);
		mStartDate = Calendar.getInstance();
		// For example, opened on the 15th, the range starts on the 8th and ends today.
		mStartDate.add(Calendar.DAY_OF_MONTH, -7);
		mEndDate = Calendar.getInstance();
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
		mDelegationDatas = new ArrayList<DelegationItem>();
		mAdapter = new QueryDelegationAdapter(this, 
				mDelegationDatas, 
				ORDER_TYPE_BUY, 
				ORDER_TYPE_SELL, 
				mPriceTypeMap, 
				mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
	}

	private void execSelectStartTime(){
		DatePickerDialog dialog = new DatePickerDialog(this, 
				new DatePickerDialog.OnDateSetListener() {
			// A fresh listener is built for each dialog, and this flag makes it act on only its
			// first onDateSet call; later calls from the same dialog do nothing.
			boolean isFirst = false;
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if(!isFirst){
					isFirst = true;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// A start after mEndDate is refused, then a span over 91 days as counted by
					// getBetweenDay. Either case shows a toast and leaves mStartDate unchanged.
					if(DateHelper.compareTime(tmpDate, mEndDate) > 0){
						Toast.makeText(COI_QueryDelegationActivity.this, getResources().getString(R.string.coi_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else if(DateHelper.getBetweenDay(tmpDate, mEndDate) > 91){
						Toast.makeText(COI_QueryDelegationActivity.this, getResources().getString(R.string.coi_query_time_limit), Toast.LENGTH_SHORT).show();
					} else {
						// Reached only after both checks pass. The range is committed, both labels
						// are redrawn, and history is refetched.
						mStartDate.set(year, monthOfYear, dayOfMonth);
						mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
						mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
						getHistoryOrderThread();
					}
				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	private void execSelectEndTime(){
		DatePickerDialog dialog = new DatePickerDialog(this, 
				new DatePickerDialog.OnDateSetListener() {
			boolean isFirst = false;
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if(!isFirst){
					isFirst = true;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// Mirrors the start-date checks: an end before mStartDate, or a span over 91
					// days, is refused with a toast and mEndDate is kept.
					if(DateHelper.compareTime(mStartDate, tmpDate) > 0){
						Toast.makeText(COI_QueryDelegationActivity.this, getResources().getString(R.string.coi_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else if(DateHelper.getBetweenDay(mStartDate, tmpDate) > 91){
						Toast.makeText(COI_QueryDelegationActivity.this, getResources().getString(R.string.coi_query_time_limit), Toast.LENGTH_SHORT).show();
					} else {
						mEndDate.set(year, monthOfYear, dayOfMonth);
						mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
						mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
						getHistoryOrderThread();
					}
				}
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	private void getTodayOrderThread(){
		// Without a connected socket this returns at once: no dialog, no request, and the current
		// rows stay.
		if(COI_TradeDataService.socket_conn == null || !COI_TradeDataService.socket_conn.isConnected()){
			return;
		}
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
		loadingDialog.show();
		// Spins the refresh button until the result is handled; the animation is cancelled on both
		// the success and the duplicate-login paths.
		mRefreshAnim = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
		mIbRefresh.startAnimation(mRefreshAnim);
		Thread thread = new Thread(){
			public void run() {
				// Blocking network calls run on this worker thread, not the main thread.
				orderMain = mDataService.getOrderList();
				// The raw result is checked before the stock-name lookup. If handleDulplicateLogin
				// returns true, the lookup and list update are skipped and only the dialog and
				// animation are stopped.
				if(!handleDulplicateLogin(orderMain.result)){
					orderMain = mDataService.getOrderStockName(orderMain,mQueryDataMgr);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							mRefreshAnim.cancel();
							// "1" is the only result that refills the list; other results show
							// errMsg unless handleDulplicateLogin returns true for them.
							if("1".equals(orderMain.result)){
								setDelegationItem();
							} else if(!handleDulplicateLogin(orderMain.result)){
								Toast.makeText(COI_QueryDelegationActivity.this, orderMain.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
				} else {
					loadingDialog.dismiss();
					mRefreshAnim.cancel();
				}
			};
		};
		thread.start();
	}

	private void getHistoryOrderThread(){
		if(COI_TradeDataService.socket_conn == null || !COI_TradeDataService.socket_conn.isConnected()){
			return;
		}
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
		loadingDialog.show();
		mRefreshAnim = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
		mIbRefresh.startAnimation(mRefreshAnim);
		Thread thread = new Thread(){
			public void run() {
				// Both bounds are formatted with pattern, so the service receives compact dates
				// rather than the displayed yyyy-MM-dd text.
				orderMain = mDataService.getOrderHistory(DateHelper.getFormatDateTime(mStartDate, pattern),DateHelper.getFormatDateTime(mEndDate, pattern));
				if(!handleDulplicateLogin(orderMain.result)){
					orderMain = mDataService.getOrderStockName(orderMain,mQueryDataMgr);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							mRefreshAnim.cancel();
							if("1".equals(orderMain.result)){
								setDelegationItem();
							} else if(!handleDulplicateLogin(orderMain.result)){
								Toast.makeText(COI_QueryDelegationActivity.this, orderMain.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
				} else {
					loadingDialog.dismiss();
					mRefreshAnim.cancel();
				}
			};
		};
		thread.start();
	}

	/**
	 * Rebuilds the rows from orderMain.orderList. accountId comes from
	 * COI_TradeGlobal.tradeLoginId, and both editOrderId and cancelOrderId are the order's
	 * orderId.
	 */
	private void setDelegationItem(){
		mDelegationDatas.clear();
		for(int i=0;i<orderMain.orderList.size();i++){
			DelegationItem item = new DelegationItem();
			item.accountId = COI_TradeGlobal.tradeLoginId;
			item.editOrderId = orderMain.orderList.get(i).orderId;
			item.cancelOrderId = orderMain.orderList.get(i).orderId;
			item.stockMarket = orderMain.orderList.get(i).marketCode;
			item.stockCode = orderMain.orderList.get(i).stockCode;
			item.stockName = orderMain.orderList.get(i).stockName;
			item.orderType = orderMain.orderList.get(i).orderSide;
			// HKG orders keep the server's tradeType as their price type; every other market gets
			// the fixed limit-order label.
			if(orderMain.orderList.get(i).marketCode.equals("HKG")){
				item.priceType = orderMain.orderList.get(i).tradeType;
			} else {
				item.priceType = "限价盘";
			}
			// Average and order prices are cut to two decimals by StringHelper.cutDecimal.
			item.averagePrice = StringHelper.cutDecimal(orderMain.orderList.get(i).averagePrice,2);
			item.delegationPrice = StringHelper.cutDecimal(orderMain.orderList.get(i).orderPrice,2);
			item.mTradeNumber = orderMain.orderList.get(i).filledQuantity;
			item.mDelegationNumber = orderMain.orderList.get(i).orderQuantity;
			// History rows show the formatted date and time joined by a space; today's rows show
			// only the time.
			if(orderType == TYPE_HISTORY_DELEGATION){
				item.mDateTime = new StringBuilder(String.valueOf(orderMain.orderList.get(i).getFormattedDate())).append(" ").append(orderMain.orderList.get(i).getFormattedTime()).toString();
			} else if(orderType == TYPE_TODAY_DELEGATION){
				item.mDateTime = orderMain.orderList.get(i).getFormattedTime();
			}
			item.mDelegationState = orderMain.orderList.get(i).orderStatus;
			mDelegationDatas.add(item);
		}
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mDelegationDatas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back behaves like ib_back, finishing with the reverse slide. Returning true
		// consumes the key so the default handling does not run.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
