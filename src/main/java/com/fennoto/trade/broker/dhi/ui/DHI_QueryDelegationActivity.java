/*
 * Shows the broker's order list either for today or for a chosen date range, choosing the mode
 * from an intent extra at creation. onCreate finds the views, wires the listeners, loads the
 * resource tables and sets a default seven-day range. onResume and the refresh button then send a
 * today or history request through the shared DHI_TradeDataLogic, but only while the data
 * service's socket reports a connection. Each success callback stores the returned DHI_OrderMain
 * in orderMain, and setDelegationItem rebuilds the adapter's rows from it. The date pickers update
 * mStartDate, mEndDate and both date labels, and the history request reads its range back from
 * those labels, so the labels must stay in step.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import com.fennoto.trade.broker.dhi.adapter.DHI_QueryDelegationAdapter;
import com.fennoto.trade.broker.dhi.model.DHI_OrderMain;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataLogic;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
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

/**
 * 查询委托界面
 */
public class DHI_QueryDelegationActivity extends DHI_TradeBaseActivity implements View.OnClickListener {

	// 委托类型，当日委托与历史委托
	public static final String INTENT_EXTRA_TYPE_NAME = "delegation_type";
	public static final int TYPE_TODAY_DELEGATION = 1;
	public static final int TYPE_HISTORY_DELEGATION = 2;

	/**
	 * Holds TYPE_TODAY_DELEGATION only until initData overwrites it from the intent; onResume and
	 * refresh branch on it, and any value other than TYPE_HISTORY_DELEGATION takes the today path.
	 */
	private int orderType = TYPE_TODAY_DELEGATION;

	// UI控件
	private ImageButton mIbBack;
	private ImageButton mIbRefresh;
	private TextView mTvTitle;
	/**
	 * Date range bar, made visible only in history mode.
	 */
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate;
	private TextView mTvEndDate;
	private ImageView mIbQuery;
	private TradeQueryDelegationHeadView mViewHead;
	private ListView mLvDelegation;

	// Adapter
	private DHI_QueryDelegationAdapter mAdapter;

	// 时间对象
	private Calendar mStartDate; // 7天前时间
	private Calendar mEndDate; // 当前系统时间
	private String pattern = "yyyyMMdd";

	/**
	 * Backing list given to the adapter once in initData; setDelegationItem clears and refills
	 * this same instance rather than replacing it.
	 */
	private ArrayList<DelegationItem> mDelegationDatas;
	private HashMap<String, String> mDelegationStateMap; // 委托书状态列表

	// 买入卖出
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;

	// 价格类型
	private HashMap<String, String> mPriceTypeMap;

	// LOGIC
	private DHI_TradeDataService mDataService = DHI_TradeDataService.getInstance();
	private DHI_TradeDataLogic tradeDataLogic;
	/**
	 * Latest response: each success callback replaces it and setDelegationItem reads it; it starts
	 * as an empty instance.
	 */
	private DHI_OrderMain orderMain = new DHI_OrderMain();

	/**
	 * Shared by both request methods: each one puts a fresh rotation on the refresh button, and
	 * its callbacks cancel whatever this field holds when they finish.
	 */
	private RotateAnimation anim_2;
	
	//查询市场行情
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dhi_query_delegation_activity);
		// Order matters: setListeners needs the views that setViews found, and initData needs
		// those views and sets orderType before onResume sends the first request.
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again each time the screen returns to the foreground, for
		// example after the order detail screen closes, so the list reloads on every resume.
		if (orderType == TYPE_HISTORY_DELEGATION)
			getHistoryOrderThread();
		else
			getTodayOrderThread();
		
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_start_time) {
			execSelectStartTime();
		} else if (id == R.id.tv_end_time) {
			execSelectEndTime();
		} else if (id == R.id.ib_back) {
			// The closing slide is the reverse of the push-right-in that the query fragment plays
			// when it opens this screen.
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		} else if (id == R.id.ib_refresh) { // 刷新委托列表
			if (orderType == TYPE_HISTORY_DELEGATION)
				getHistoryOrderThread();
			else
				getTodayOrderThread();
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

		// A header column tap is passed to the adapter to reorder the rows it already holds; no
		// new request is made.
		mViewHead.setSortListner(new SortListener() {
			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}

	private void initData() {
		tradeDataLogic = DHI_TradeDataLogic.getInstance();

		// 委托类型，当日委托与历史委托
		orderType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		
		// Hidden first and shown only for history mode, so the today screen has no date controls.
		mLlDateBar.setVisibility(View.GONE);
		if (orderType == TYPE_HISTORY_DELEGATION) {
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日委托");
		}
		
		//市场
		mMarketList = ResConfigHelper.getOrderMarketTypeList(this, R.array.dhi_trade_order_market_type);
		
		// 买入卖出
		ORDER_TYPE_BUY = getResources().getString(R.string.dhi_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.dhi_trade_order_type_sell);

		// 价格类型
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.dhi_trade_order_price_type_all);

		// 获取委托书状态列表
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.dhi_trade_delegation_state);

		// Default range: start is the current time moved back seven days and end is the current
		// time, both shown as yyyy-MM-dd; with today as day 20 of a month, the labels read day 13
		// through day 20.
		mStartDate = Calendar.getInstance();
		mStartDate.add(Calendar.DATE, -7); // 周期为长度为7天
		mEndDate = Calendar.getInstance();
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

		mDelegationDatas = new ArrayList<DelegationItem>();
		// The adapter takes the buy/sell labels and the price-type and state maps loaded above, so
		// those must be read before this point.
		mAdapter = new DHI_QueryDelegationAdapter(this, mDelegationDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap, mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
		mLvDelegation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Opens the detail screen with the tapped row, read through the list's adapter,
				// passed under the "data" extra.
				DelegationItem item = (DelegationItem) mLvDelegation.getItemAtPosition(arg2);
				Intent intent = new Intent(DHI_QueryDelegationActivity.this, DHI_OrderDetailInfoActivity.class);
				intent.putExtra("data", item);
				startActivity(intent);
			}

		});
	}

	/**
	 * 弹出开始日期选择框
	 */
	private void execSelectStartTime() {
		// The picker opens on the current start date.
		DatePickerDialog startTimePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			boolean isFirst = true;// 只处理第一次回调
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (isFirst) {
					isFirst = false;
					// tmpDate starts from the current time, and only its year, month and day are
					// replaced.
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// A pick is rejected with a toast if it falls after mEndDate, or if
					// getBetweenDay reports more than 91 days up to mEndDate; 91 still passes and
					// 92 does not.
					if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {
						Toast.makeText(DHI_QueryDelegationActivity.this, getResources().getString(R.string.dhi_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 91) {
						Toast.makeText(DHI_QueryDelegationActivity.this, getResources().getString(R.string.dhi_query_time_limit), Toast.LENGTH_SHORT).show();
					} else {
						// Both labels are rewritten because getHistoryOrderThread reads the range
						// from the label text, not from the Calendar fields.
						mStartDate.set(year, monthOfYear, dayOfMonth);
						mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
						mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
						getHistoryOrderThread();
					}
				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DATE));
		startTimePicker.show();
	}

	/**
	 * 弹出截止日期选择框
	 */
	private void execSelectEndTime() {
		DatePickerDialog endTimePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar tmpDate = Calendar.getInstance();
				tmpDate.set(year, monthOfYear, dayOfMonth);
				// Same checks as the start picker with the arguments swapped: the new end may not
				// come before mStartDate or lie more than 91 days after it.
				if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
					Toast.makeText(DHI_QueryDelegationActivity.this, getResources().getString(R.string.dhi_query_time_beyond), Toast.LENGTH_SHORT).show();
				} else if (DateHelper.getBetweenDay(mStartDate, tmpDate) > 91) {
					Toast.makeText(DHI_QueryDelegationActivity.this, getResources().getString(R.string.dhi_query_time_limit), Toast.LENGTH_SHORT).show();
				} else {
					mEndDate.set(year, monthOfYear, dayOfMonth);
					mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
					mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
					getHistoryOrderThread();
				}
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DATE));
		endTimePicker.show();
	}
	

	/**
	 * 获取委托书列表thread
	 */
	private void getTodayOrderThread() {
		// Without a connected socket the method returns with no dialog, animation or toast.
		if (null != mDataService.socket_conn && mDataService.socket_conn.isConnected()) {
			// A new loading dialog per call, held as final so the callback dismisses this exact
			// one.
			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
			loadingDialog.show();
			anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
			mIbRefresh.startAnimation(anim_2);

			// Today's request takes a fresh empty DHI_OrderMain and adds no map entries, unlike
			// the history request.
			DHI_TradeDataLogic.DHI_TradeReqParams reqParams = tradeDataLogic.new DHI_TradeReqParams(new DHI_OrderMain());

			tradeDataLogic.execReqTodayOrder(reqParams, new DHI_TradeDataLogic.ReqCallBack<DHI_OrderMain>() {

				@Override
				public void succeed(DHI_OrderMain t) {
					loadingDialog.dismiss();
					anim_2.cancel();
					// The UI is released first, then the result replaces orderMain before the rows
					// are rebuilt from it.
					orderMain = t;
					setDelegationItem();
				}

				@Override
				public void faild(String msg) {
					loadingDialog.dismiss();
					anim_2.cancel();
					// handleDulplicateLogin gets the first look at the error message; when it
					// returns true, no toast is shown.
					if (handleDulplicateLogin(msg))
						return;
					Toast.makeText(DHI_QueryDelegationActivity.this, msg, 0).show();
				}
			});
		}
	}
	
	/**
	 * 获取委托书历史列表thread
	 */
	private void getHistoryOrderThread() {
		if (null != mDataService.socket_conn && mDataService.socket_conn.isConnected()) {
			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
			loadingDialog.show();
			anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
			mIbRefresh.startAnimation(anim_2);

			DHI_TradeDataLogic.DHI_TradeReqParams reqParams = tradeDataLogic.new DHI_TradeReqParams(new DHI_OrderMain());
			// The range comes from the label text in yyyy-MM-dd and is sent as yyyy/MM/dd under
			// the keys BD and ED, so a label like 2000-01-31 would go out as 2000/01/31.
			reqParams.map.put("BD", DHI_TradeGlobal.formatDate(mTvStartDate.getText().toString(), "yyyy-MM-dd", "yyyy/MM/dd"));
			reqParams.map.put("ED", DHI_TradeGlobal.formatDate(mTvEndDate.getText().toString(), "yyyy-MM-dd", "yyyy/MM/dd"));
			tradeDataLogic.execReqHistoryOrderList(reqParams, new DHI_TradeDataLogic.ReqCallBack<DHI_OrderMain>() {

				@Override
				public void succeed(DHI_OrderMain t) {
					loadingDialog.dismiss();
					anim_2.cancel();
					orderMain = t;
					setDelegationItem();
				}

				@Override
				public void faild(String msg) {
					loadingDialog.dismiss();
					anim_2.cancel();
					if (handleDulplicateLogin(msg))
						return;
					Toast.makeText(DHI_QueryDelegationActivity.this, msg, 0).show();
				}
			});
		}
	}

	/**
	 * 根据查询结果设置委托列表item数据
	 */
	private void setDelegationItem() {
		DelegationItem item;
		// Clearing first means an empty orderList leaves an empty screen rather than stale rows.
		mDelegationDatas.clear();
		for (int i = 0; i < orderMain.orderList.size(); i++) {
			item = new DelegationItem();
			// Every row gets the same account id, taken from the global login id.
			item.accountId = DHI_TradeGlobal.tradeLoginId;
			// The edit and cancel ids both carry the same server orderId.
			item.editOrderId = orderMain.orderList.get(i).orderId; // 设置编辑订单编号
			item.cancelOrderId = orderMain.orderList.get(i).orderId; // 设置删除订单编号
			item.stockMarket = orderMain.orderList.get(i).marketCode;
			item.stockCode = orderMain.orderList.get(i).stockCode;
			item.stockName = orderMain.orderList.get(i).stockName; // 设置股票名称
			item.orderType = orderMain.orderList.get(i).orderSide; // 设置买卖类型
			item.priceType = orderMain.orderList.get(i).orderType; // 设置委托价格类型
			item.averagePrice = orderMain.orderList.get(i).averagePrice; // 设置成交均价
			item.delegationPrice = orderMain.orderList.get(i).orderPrice; // 委托价
			item.mTradeNumber = orderMain.orderList.get(i).filledQuantity;// 设置成交数量
			item.mDelegationNumber = orderMain.orderList.get(i).orderQuantity; // 设置委托数量
			// The row's time is the formatted date and the formatted time joined by one space.
			item.mDateTime = orderMain.orderList.get(i).getFormattedDate() + " " + orderMain.orderList.get(i).getFormattedTime(); // 设置时间
			item.mDelegationState = orderMain.orderList.get(i).orderStatus; // 设置委托状态
			// Inserting at index 0 reverses the server order: orders A, B, C arrive and show as C,
			// B, A.
			mDelegationDatas.add(0, item);
		}
		mViewHead.refreshState(-1, 2); // 重置ListView所有界面
		mAdapter.updateData(mDelegationDatas);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same slide as the on-screen back button, and it
		// returns true so the key counts as handled; every other key goes to the superclass.
		boolean result = true;
        switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
        }
        return result;
    }
	
}
