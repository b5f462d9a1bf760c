/*
 * Shows a broker account's order list, either today's orders or history orders within a chosen
 * date range, depending on an int extra read once in onCreate. Each load runs as an AsyncTask that
 * first checks the shared data service's socket. It fetches an STR_OrderMain in the background and
 * fills in stock names. On success it rebuilds the DelegationItem list handed to the adapter.
 * Loads are started from onResume, the refresh button and, for history, each accepted date change.
 * The orderMain field is shared between the background step and setDelegationItem on the UI
 * thread.
 */
package com.fennoto.trade.broker.str.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.adapter.STR_QueryDelegationAdapter;
import com.fennoto.trade.broker.str.model.STR_OrderMain;
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;
import com.fennoto.trade.broker.str.service.STR_TradeProtocalHandler;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryDelegationHeadView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class STR_QueryDelegationActivity extends STR_TradeBaseActivity implements View.OnClickListener {
	
	/**
	 * Callers must put an int under this key; if the bundle lacks it, getInt yields 0, which is
	 * not TYPE_HISTORY_DELEGATION and so behaves as today.
	 */
	public static final String INTENT_EXTRA_TYPE_NAME = "delegation_type";
	public static final int TYPE_TODAY_DELEGATION = 1;
	public static final int TYPE_HISTORY_DELEGATION = 2;
	
	/* Page Data Variables */
	private int orderType = TYPE_TODAY_DELEGATION;
	
	/**
	 * Refers to the spinner of the most recently started load; each onPostExecute cancels whatever
	 * animation this field holds at that moment.
	 */
	private RotateAnimation anim_2;
	
	/* Page Buttons */
	private ImageButton mIbRefresh;
	/**
	 * Date range bar, made visible only for history queries.
	 */
	private LinearLayout mLlDateBar;
	private ImageButton mIbBack;
	private TextView mTvTitle;
	private TextView mTvStartDate;
	private TextView mTvEndDate;
	private ImageView mIbQuery;
	/* UI Variables */
	private TradeQueryDelegationHeadView mViewHead;
	private ListView mLvDelegation;
	/* Adapter */
	private STR_QueryDelegationAdapter mAdapter;
	/* Data Variables */
	private ArrayList<DelegationItem> mDelegationDatas;
	/**
	 * Both maps go to the adapter so it can render price type and order state codes from the
	 * str_trade resource arrays.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;
	/**
	 * Replaced in initData; every load reads element 0's marketCode, so the resource array must
	 * yield at least one market.
	 */
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();
	
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	
	/**
	 * Query range: initData sets the end to now and the start to seven days earlier, so each first
	 * history load covers about a week.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;
	
	private String pattern = "yyyyMMdd";
	
	private STR_TradeDataService mDataService = STR_TradeDataService.getInstance();
	/**
	 * Written by doInBackground and later read by setDelegationItem, which uses this field rather
	 * than the onPostExecute argument; both refer to the same object after a load.
	 */
	private STR_OrderMain orderMain = new STR_OrderMain();
	
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.str_query_delegation_activity);
		setViews();
		setListeners();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the list also refreshes when returning from the order detail
		// screen.
		if(orderType == TYPE_HISTORY_DELEGATION) {
			getHistoryOrderThread();
		} else {
			getTodayOrderThread();
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (R.id.tv_start_time == vId) {
			execSelectStartTime();
		} else if (R.id.tv_end_time == vId) {
			execSelectEndTime();
		} else if (R.id.ib_back == vId) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		} else if (R.id.ib_refresh == vId) {
			if(orderType == TYPE_HISTORY_DELEGATION) {
				getHistoryOrderThread();
			} else {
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
		mViewHead.setSortListner(new SortListener() {
			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}

	private void initData() {
		// Needs an extras bundle; getExtras() returns null when the launching intent carries none.
		orderType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		mLlDateBar.setVisibility(View.GONE);
		if(orderType == TYPE_HISTORY_DELEGATION) {
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日委托");
		}
		mMarketList  = ResConfigHelper.getOrderMarketTypeList(this, R.array.str_trade_order_market_type);
		ORDER_TYPE_BUY = getResources().getString(R.string.str_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.str_trade_order_type_sell);
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.str_trade_order_price_type_all);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.str_trade_delegation_state);
		
		mStartDate = Calendar.getInstance();
		// Example: with end at day 20 of a month, the start becomes day 13, shown as yyyy-MM-dd in
		// both text views.
		mStartDate.add(Calendar.DAY_OF_MONTH, -7);
		mEndDate = Calendar.getInstance();
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
		
		mDelegationDatas = new ArrayList<DelegationItem>();
		// The adapter is built on mDelegationDatas, the same list setDelegationItem clears and
		// refills.
		mAdapter = new STR_QueryDelegationAdapter(this, mDelegationDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap, mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
		mLvDelegation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only today's orders open the detail screen; taps on history rows do nothing.
				if(orderType == STR_QueryDelegationActivity.TYPE_TODAY_DELEGATION) {
					DelegationItem delegationItem = (DelegationItem)mLvDelegation.getItemAtPosition(position);
					Intent mIntent = new Intent(STR_QueryDelegationActivity.this, STR_OrderDetailInfoActivity.class);
					mIntent.putExtra("data", delegationItem);
					startActivity(mIntent);
				}
			}
		});
	}
	
	private void execSelectStartTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){
			// Per-dialog flag: only the first onDateSet call on this listener is acted upon, and
			// later calls are ignored.
			boolean isFirst = true;
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if(isFirst) {
					isFirst = false;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// A positive compareTime result for (picked, end) is rejected with a toast and
					// leaves mStartDate untouched.
					if(DateHelper.compareTime(tmpDate, mEndDate) > 0) {
						Toast.makeText(STR_QueryDelegationActivity.this, getResources().getString(R.string.str_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else if(DateHelper.getBetweenDay(tmpDate, mEndDate) > 91) {
						Toast.makeText(STR_QueryDelegationActivity.this, getResources().getString(R.string.str_query_time_limit), Toast.LENGTH_SHORT).show();
					} else {
						// The text views are rewritten because getHistoryOrderThread reads the
						// range from their text, not from the Calendar fields.
						mStartDate.set(year, monthOfYear, dayOfMonth);
						mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
						mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
						getHistoryOrderThread();
					}
				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DATE)).show();
	}
	
	private void execSelectEndTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar tmpDate = Calendar.getInstance();
				tmpDate.set(year, monthOfYear, dayOfMonth);
				// Same two checks as the start picker, here with the candidate as the end date;
				// the end picker has no first-call guard.
				if(DateHelper.compareTime(mStartDate, tmpDate) > 0) {
					Toast.makeText(STR_QueryDelegationActivity.this, getResources().getString(R.string.str_query_time_beyond), Toast.LENGTH_SHORT).show();
				} else if(DateHelper.getBetweenDay(mStartDate, tmpDate) > 91) {
					Toast.makeText(STR_QueryDelegationActivity.this, getResources().getString(R.string.str_query_time_limit), Toast.LENGTH_SHORT).show();
				} else {
					mEndDate.set(year, monthOfYear, dayOfMonth);
					mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
					mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
					getHistoryOrderThread();
				}
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DATE)).show();
	}
	
	private void getTodayOrderThread() {
		// Without a connected socket it returns silently: no dialog or spinner is shown, and the
		// list keeps its old contents.
		if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) {
			return;
		}
		new AsyncTask<Void, Void, STR_OrderMain>() {
			
			TradeLoadingDialog loadingDialog;
			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(STR_QueryDelegationActivity.this);
				loadingDialog.show();
				
				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(STR_QueryDelegationActivity.this.getBaseContext(), R.anim.trade_comm_loading_anim);
				mIbRefresh.startAnimation(anim_2);
			}

			@Override
			protected STR_OrderMain doInBackground(Void... params) {
				// Today's query passes the current time for both Calendar arguments, plus true;
				// the handler decides what these mean.
				orderMain = (STR_OrderMain) STR_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(), true);
				// handle dulplicate login
				if(handleDulplicateLogin(orderMain.result)) {
					return null;
				}
				// Fills in stock names on the background thread using the first configured market
				// code.
				orderMain = mDataService.getOrderStockName(orderMain, mQueryDataMgr, mMarketList.get(0).marketCode);
				return orderMain;
			}
			
			@Override
			protected void onPostExecute(STR_OrderMain result) {
				loadingDialog.dismiss();
				anim_2.cancel();
				if(result != null) {
					// Only a result code of "1" is treated as success; any other code shows the
					// server's errMsg, or the fallback text when errMsg is null or empty.
					if ("1".equals(result.result)) {
						setDelegationItem();
					} else {
						// handle dulplicate login
						if(!handleDulplicateLogin(result.result)) {
							Toast.makeText(STR_QueryDelegationActivity.this, (result.errMsg!= null && !result.errMsg.equals(""))?result.errMsg:"查询委托失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			
		}.execute();
	}
	
	private void getHistoryOrderThread() {
		if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) {
			return;
		}
		
		new AsyncTask<Void, Void, STR_OrderMain>() {
			
			TradeLoadingDialog loadingDialog;
			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(STR_QueryDelegationActivity.this);
				loadingDialog.show();
				
				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(STR_QueryDelegationActivity.this.getBaseContext(), R.anim.trade_comm_loading_anim);
				mIbRefresh.startAnimation(anim_2);
			}

			@Override
			protected STR_OrderMain doInBackground(Void... params) {
				// Sends the displayed yyyy-MM-dd strings, so the range follows what the user sees
				// after each accepted pick.
				orderMain = (STR_OrderMain) STR_TradeProtocalHandler.getOrdersListHistory(mTvStartDate.getText().toString(), mTvEndDate.getText().toString());
				// handle dulplicate login
				if(handleDulplicateLogin(orderMain.result)) {
					return null;
				}
				orderMain = mDataService.getOrderStockName(orderMain, mQueryDataMgr, mMarketList.get(0).marketCode);
				return orderMain;
			}
			
			@Override
			protected void onPostExecute(STR_OrderMain result) {
				loadingDialog.dismiss();
				anim_2.cancel();
				if(result != null) {
					if ("1".equals(result.result)) {
						setDelegationItem();
					} else {
						// handle dulplicate login
						if(!handleDulplicateLogin(result.result)) {
							Toast.makeText(STR_QueryDelegationActivity.this, (result.errMsg!= null && !result.errMsg.equals(""))?result.errMsg:"查询委托失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			
		}.execute();
	}
	
	private void setDelegationItem() {
		// Rebuilds from scratch, so rows from an earlier query never mix with the new result; an
		// empty orderList leaves an empty list.
		mDelegationDatas.clear();
		for (int i = 0; i < orderMain.orderList.size(); i++) {
			DelegationItem item = new DelegationItem();
			item.accountId = STR_TradeGlobal.tradeLoginId;
			// The same orderId serves as both the edit and the cancel identifier.
			item.editOrderId = orderMain.orderList.get(i).orderId;
			item.cancelOrderId = orderMain.orderList.get(i).orderId;
			item.stockMarket = orderMain.orderList.get(i).marketCode;
			item.stockCode = orderMain.orderList.get(i).stockCode;
			item.stockName = orderMain.orderList.get(i).stockName;
			item.orderType = orderMain.orderList.get(i).orderSide;//买卖方向
			item.priceType = orderMain.orderList.get(i).orderType;//价格类型
			item.averagePrice = orderMain.orderList.get(i).averagePrice;
			item.delegationPrice = orderMain.orderList.get(i).orderPrice;
			item.mTradeNumber = orderMain.orderList.get(i).filledQuantity;
			item.mDelegationNumber = orderMain.orderList.get(i).orderQuantity;
			// Shown as formatted date, a space, then formatted time.
			item.mDateTime = orderMain.orderList.get(i).getFormattedDate() + " " + orderMain.orderList.get(i).getFormattedTime();
			item.mDelegationState = orderMain.orderList.get(i).orderStatus;
			mDelegationDatas.add(item);
		}
		mViewHead.refreshState(-1, 2);
		// The adapter receives the refilled list after the header state call.
		mAdapter.updateData(mDelegationDatas);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back mirrors the back button: it finishes with the same slide-out animation and
        // consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
