/*
 * Shows the signed-in account's orders in a list, either today's orders or a user-chosen date
 * range of past orders, depending on the int extra the caller passes under INTENT_EXTRA_TYPE_NAME.
 * onCreate binds views, wires listeners and loads resource lookups in that order, and onResume
 * then starts the first query. Each query runs as an AsyncTask: it fetches an order reply into the
 * shared orderMain field, fills in stock names, and on success setDelegationItem copies the orders
 * into the adapter's list. The refresh button, the date pickers and every resume repeat the query
 * for the current mode.
 */
package com.fennoto.trade.broker.cic.ui;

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
import com.fennoto.trade.broker.cic.adapter.CIC_QueryDelegationAdapter;
import com.fennoto.trade.broker.cic.model.CIC_OrderMain;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.broker.cic.service.CIC_TradeProtocalHandler;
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
 * function name: CIC_QueryDelegationActivity
 * @function: 今日委托及历史委托界面Activity
 */
public class CIC_QueryDelegationActivity extends CIC_TradeBaseActivity implements View.OnClickListener {
	/**
	 * Values for the delegation_type extra; any other value, including the 0 that Bundle.getInt
	 * returns for a missing key, is handled like TYPE_TODAY_DELEGATION.
	 */
	public static final int TYPE_TODAY_DELEGATION= 1;
	public static final int TYPE_HISTORY_DELEGATION= 2;
	public static final String INTENT_EXTRA_TYPE_NAME = "delegation_type";
	
	private ImageButton mIbBack;
	private ImageButton mIbRefresh;
	private TextView mTvTitle;
	
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate;
	private TextView mTvEndDate;
	private ImageView mIbQuery;
	
	private TradeQueryDelegationHeadView mViewHead;
	private ListView mLvDelegation;
	
	/**
	 * Chooses which query onResume and the refresh button run, and whether tapping a row opens the
	 * detail screen; initData replaces it with the intent value.
	 */
	private int orderType = TYPE_TODAY_DELEGATION;
	private String ORDER_TYPE_BUY ;
	private String ORDER_TYPE_SELL ;
	/**
	 * Shared by both query tasks: each onPreExecute replaces it, and onPostExecute cancels
	 * whatever animation was stored last.
	 */
	private RotateAnimation anim_2;// 刷新按钮动画
	
	private String pattern = "yyyyMMdd";
	private CIC_TradeDataService mDataService = CIC_TradeDataService.getInstance();
	
	/**
	 * Latest server reply; both background tasks assign it and setDelegationItem reads its
	 * orderList, so the list shows the result of whichever task finished last.
	 */
	private CIC_OrderMain orderMain = new CIC_OrderMain();
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	private CIC_QueryDelegationAdapter mAdapter;
	private ArrayList<DelegationItem> mDelegationDatas;
	/**
	 * Resource-loaded lookup tables handed to the adapter for showing price types and order
	 * states.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;
	
	/**
	 * Bounds of the history range, changed in place by the date pickers; the history query sends
	 * the text of the date labels formatted from these, not the Calendar objects.
	 */
	private Calendar mStartDate;
	private Calendar	mEndDate;
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cic_query_delegation_activity);
		setViews();
		setListeners();
		initData();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(orderType == TYPE_HISTORY_DELEGATION){//查询历史订单
			getHistoryOrderThread();
		}else{//查询当日委托
			getTodayOrderThread();
		}
	}

	@Override
	public void onClick(View v) {
		// No branch handles the query icon's id, so clicks on it fall through with no effect.
		int vId = v.getId();
		if(R.id.tv_start_time == vId){//选择起始时间
			execSelectStartTime();
		}else if(R.id.tv_end_time == vId){//选择结束时间
			execSelectEndTime();
		}else if(R.id.ib_back == vId){//后退
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,R.anim.trade_comm_push_right_out);
		}else if(R.id.ib_refresh == vId){//刷新
			if(orderType == TYPE_HISTORY_DELEGATION){//查询历史订单
				getHistoryOrderThread();
			}else{//查询当日委托
				getTodayOrderThread();
			}
		}
	}
	
	private void setViews(){
		mIbBack = (ImageButton)findViewById(R.id.ib_back);
		mIbRefresh=(ImageButton)findViewById(R.id.ib_refresh);
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		
		mLlDateBar = (LinearLayout)findViewById(R.id.ll_date_bar);
		mTvStartDate = (TextView)findViewById(R.id.tv_start_time);
		mTvEndDate = (TextView)findViewById(R.id.tv_end_time);
		mIbQuery=(ImageView)findViewById(R.id.iv_query);
		
		mViewHead = (TradeQueryDelegationHeadView)findViewById(R.id.v_query_delegation_head);
		mLvDelegation = (ListView)findViewById(R.id.lv_delegation);
	}
	
	private void setListeners(){
		mIbBack.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mIbQuery.setOnClickListener(this);
		
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
		
		// The header only reports which column and sort state the user picked; the adapter does
		// the actual reordering.
		mViewHead.setSortListner(new SortListener() {
			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}
	
	private void initData(){
		// Must run after setViews, because it writes into the bound views; the date bar is hidden
		// first and shown again only for the history mode.
		orderType = this.getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		mLlDateBar.setVisibility(View.GONE);
		//根据类型设置及更新对应的UI
		if(orderType == TYPE_HISTORY_DELEGATION){
			//设置标题
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		}else{//查询当日委托
			// 设置标题
			mTvTitle.setText("今日委托");
		}
		
		mMarketList = ResConfigHelper.getOrderMarketTypeList(this, R.array.cic_trade_order_market_type);
		
		ORDER_TYPE_BUY = getResources().getString(R.string.cic_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.cic_trade_order_type_sell);
		
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.cic_trade_order_price_type_all);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.cic_trade_delegation_state);
		
		// For example, opened on the 10th of a month, start shows the 3rd and end shows the 10th,
		// both as yyyy-MM-dd.
		mStartDate = Calendar.getInstance();//起始时间默认为过去7天
		mStartDate.add(Calendar.DATE, -7);
		mEndDate = Calendar.getInstance();//结束时间默认为当天
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
		
		//初始化委托列表
		mDelegationDatas = new ArrayList<DelegationItem>();
		mAdapter = new CIC_QueryDelegationAdapter(CIC_QueryDelegationActivity.this, mDelegationDatas,ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap, mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
		mLvDelegation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Only today's orders open the detail screen; taps in history mode are ignored.
				if(orderType == TYPE_TODAY_DELEGATION)//今日委托，点击item后显示订单详细信息
				{	
					final DelegationItem item = (DelegationItem)mLvDelegation.getItemAtPosition(arg2);
					//处理Item点击逻辑,跳转到详细页面
					Intent intentTo =new Intent(CIC_QueryDelegationActivity.this, CIC_OrderDetailInfoActivity.class);
					intentTo.putExtra("data", item);
					startActivity(intentTo);
				}
			}
		});
	}

	//选择起始日期
	private void execSelectStartTime(){
		// isFirst lives in the listener object, so only the first callback from this dialog
		// updates the start date and queries; each new dialog gets a fresh listener.
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// 每个对话框只处理一次日期回调
			boolean isFirst = true;
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if(isFirst){
					isFirst = !isFirst;
					// DatePicker months are zero-based like Calendar's, so the values pass
					// straight into set.
					mStartDate.set(year, monthOfYear, dayOfMonth);
					mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
					mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
					getHistoryOrderThread();
				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	//选择终止日期
	private void execSelectEndTime(){
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Every callback from this dialog stores the end date, refreshes both labels and
				// starts a history query; the date bar holding these labels is visible only in
				// history mode.
				mEndDate.set(year, monthOfYear, dayOfMonth);
				mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
				mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
				getHistoryOrderThread();
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * @Description: 获取当日订单线程
	 */ 
	private void getTodayOrderThread() {
		// 非空判断
		if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) {
			return;
		} 
		new AsyncTask<Void, Void, CIC_OrderMain>() {
			TradeLoadingDialog loadingDialog;

			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(CIC_QueryDelegationActivity.this);
				loadingDialog.show();
				// 刷新按钮动画
				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.trade_comm_loading_anim);
				mIbRefresh.startAnimation(anim_2);
			}

			@Override
			protected CIC_OrderMain doInBackground(Void... params) {
				// 获取从前一天到当前的委托列表数据
				Calendar startDate = Calendar.getInstance();
				Calendar endDate = Calendar.getInstance();
				startDate.add(Calendar.DAY_OF_MONTH, -1);
				orderMain = (CIC_OrderMain) CIC_TradeProtocalHandler.getOrdersOrTradeList(startDate, endDate, true);
				// On a duplicate login the task returns null, so onPostExecute only closes the
				// dialog and stops the animation.
				if (handleDulplicateLogin(orderMain.result))
					return null;
				// Stock names are filled in using the first market code from the list loaded in
				// initData.
				orderMain = (CIC_OrderMain) mDataService.getOrderStockName(orderMain,mQueryDataMgr,mMarketList.get(0).marketCode);
				return orderMain;
			}

			@Override
			protected void onPostExecute(CIC_OrderMain result) {
				loadingDialog.dismiss();
				anim_2.cancel();
				if (null == result) {
					return;
				}
				// A result code of "1" means success; otherwise the server's errMsg is shown, or
				// the default text when errMsg is null or empty.
				if ("1".equals(result.result)) {// 请求成功的场合
					setDelegationItem();
				} else {
					// 处理弹出信息
					if (handleDulplicateLogin(result.result)) {
						return;
					}
					String biz_error = "查询委托失败";
					if (result.errMsg != null && !result.errMsg.equals("")) {
						biz_error = result.errMsg;
					}
					Toast.makeText(CIC_QueryDelegationActivity.this, biz_error, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	
	/**
	 * 
	 * @Description:获取历史订单
	 */
	private void getHistoryOrderThread() {
		// 非空判断
		if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) {
			return;
		} 
		new AsyncTask<Void, Void, CIC_OrderMain>() {

			TradeLoadingDialog loadingDialog;

			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(CIC_QueryDelegationActivity.this);
				loadingDialog.show();
				// 刷新按钮动画
				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(),
						R.anim.trade_comm_loading_anim);
				mIbRefresh.startAnimation(anim_2);
			}

			@Override
			protected CIC_OrderMain doInBackground(Void... params) {
				// 按所选起止日期获取历史委托列表数据
				orderMain = (CIC_OrderMain) CIC_TradeProtocalHandler.getOrdersListHistory(mTvStartDate.getText().toString(),
						mTvEndDate.getText().toString());
				if (handleDulplicateLogin(orderMain.result))
					return null;
				orderMain = (CIC_OrderMain) mDataService.getOrderStockName(orderMain,mQueryDataMgr,mMarketList.get(0).marketCode);
				return orderMain;
			}

			@Override
			protected void onPostExecute(CIC_OrderMain result) {
				loadingDialog.dismiss();
				anim_2.cancel();
				if (null == result) {
					return;
				}
				if ("1".equals(result.result)) {// 请求成功的场合
					setDelegationItem();
				} else {
					// 处理弹出信息
					if (handleDulplicateLogin(result.result)) {
						return;
					}
					String biz_error = "查询委托失败";
					if (result.errMsg != null && !result.errMsg.equals("")) {
						biz_error = result.errMsg;
					}
					Toast.makeText(CIC_QueryDelegationActivity.this, biz_error, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	
	private void setDelegationItem(){
		mDelegationDatas.clear();
		// Rebuilds the list from orderMain.orderList; the same list object was given to the
		// adapter in initData, so it is cleared and refilled rather than replaced.
		for(int i = 0;i < orderMain.orderList.size(); i++)
		{
			DelegationItem item = new DelegationItem();
			// Every row gets the globally stored current account code, not a value from the order.
			item.accountId = CIC_TradeGlobal.currentAccountInfo.account_code;
			// The server order id serves both as the edit id and the cancel id.
			item.editOrderId = orderMain.orderList.get(i).orderId;
			item.cancelOrderId = orderMain.orderList.get(i).orderId;
			item.stockMarket = orderMain.orderList.get(i).marketCode;
			item.stockCode = orderMain.orderList.get(i).stockCode;
			item.stockName = orderMain.orderList.get(i).stockName;
			// Field names cross over here: the order side becomes the item's orderType, and the
			// server's orderType becomes the item's priceType.
			item.orderType = orderMain.orderList.get(i).orderSide;
			item.priceType = orderMain.orderList.get(i).orderType;
			item.averagePrice = orderMain.orderList.get(i).averagePrice;
			item.delegationPrice = orderMain.orderList.get(i).orderPrice;
			item.mTradeNumber = orderMain.orderList.get(i).filledQuantity;
			item.mDelegationNumber = orderMain.orderList.get(i).orderQuantity;
			// Date and time are joined with one space, for example a date part and a time part
			// become "date time".
			item.mDateTime = orderMain.orderList.get(i).getFormattedDate()+" "+orderMain.orderList.get(i).getFormattedTime();
			item.mDelegationState= orderMain.orderList.get(i).orderStatus;
			mDelegationDatas.add(item);
		}
		// 清理状态
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mDelegationDatas);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key behaves like the back button, closing with the same slide
		// animation, and the event is reported as consumed.
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,R.anim.trade_comm_push_right_out);
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
}
