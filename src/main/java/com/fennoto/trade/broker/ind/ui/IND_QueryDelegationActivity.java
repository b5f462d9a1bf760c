/*
 * Shows either today's orders or the orders in a chosen date range, depending on an integer extra
 * on the launching intent. onCreate binds the views, wires the clicks and the header's sort
 * callback, then initData sets the title, the date bar, the label maps, a default range of the
 * last seven days and an empty adapter. Each resume, refresh tap or date pick starts an AsyncTask,
 * but only while the shared data service's socket is connected. The task fetches orders off the UI
 * thread, fills in stock names on success and stores the response in orderMain. Back on the UI
 * thread, setDelegationItem turns orderMain's orders into DelegationItem rows for the adapter.
 */
package com.fennoto.trade.broker.ind.ui;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.fennoto.trade.broker.ind.adapter.IND_QueryDelegationAdapter;
import com.fennoto.trade.broker.ind.model.IND_OrderMain;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
import com.fennoto.trade.broker.ind.service.IND_TradeProtocalHandler;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryDelegationHeadView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 *	查询委托记录和历史委托的activity
 */
public class IND_QueryDelegationActivity extends IND_TradeBaseActivity implements View.OnClickListener{

	
	/**
	 * Process-wide service instance: its socket_conn decides whether any fetch starts, and it
	 * looks up stock names for fetched orders.
	 */
	private IND_TradeDataService mDataService = IND_TradeDataService.getInstance();
	
	//委托类型：今日委托
	public final static int TYPE_TODAY_DELEGATION = 1;
	//委托类型：历史委托
	public final static int TYPE_HISTORY_DELEGATION = 2;
	//进入该页面的参数
	public final static String INTENT_EXTRA_TYPE_NAME = "delegation_type";
	
	private ImageButton mIbBack;
	private ImageButton mIbRefresh;
	private TextView mTvTitle;
	/** 历史委托顶部时间栏 */
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate;
	private TextView mTvEndDate;
	private ImageView mIbQuery;
	
	private TradeQueryDelegationHeadView mViewHead;
	private ListView mLvDelegation;
	
	/** 委托类型：今日委托、历史委托 */
	private int orderType = TYPE_TODAY_DELEGATION;
	/** 买入委托 */
	private String ORDER_TYPE_BUY;
	/** 卖出委托 */
	private String ORDER_TYPE_SELL;
	/** 委托价格类型 */
	private HashMap<String, String> mPriceTypeMap;
	/** 委托的状态 */
	private HashMap<String, String> mDelegationStateMap;
	/** 委托数据集合 */
	private ArrayList<DelegationItem> mDelegationDatas;
	/** 委托数据适配器 */
	private IND_QueryDelegationAdapter mAdapter;
	
	/** 开始日期 */
	private Calendar mStartDate;
	/** 结束日期 */
	private Calendar mEndDate;
	
	private String pattern = "yyyyMMdd";
	//转圈动画
	private RotateAnimation anim_2; 	     
	/**
	 * Holds the last fetch response. It is assigned in doInBackground and read by
	 * setDelegationItem on the UI thread.
	 */
	private IND_OrderMain orderMain = new IND_OrderMain();
	/**
	 * Passed to getOrderStockName on each successful fetch.
	 */
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	/**
	 * Replaced from a resource array in initData. Only the marketCode of its first entry is used,
	 * so that array needs at least one entry or the background fetch fails with an index error.
	 */
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();
	/**
	 * Order matters here: setListeners needs the views that setViews finds, and initData needs the
	 * list view and the date views. No fetch happens here; onResume, which follows onCreate,
	 * starts the first one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ind_query_delegation_activity);
		
		setViews();
		setListeners();
		initData();
	}
	
	/**
	 * Reloads on every return to this screen, not just the first open, using the type that
	 * initData read.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(orderType == TYPE_HISTORY_DELEGATION) getHistoryOrderThread();
		else getTodayOrderThread();
	}

	/**
	 * Sends the date fields to their pickers, back to finish with a slide transition, and refresh
	 * to the same fetch that onResume picks.
	 */
	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		if (R.id.tv_start_time == clickId) { // 开始时间
			execSelectStartTime();
		} else if (R.id.tv_end_time == clickId) { // 结束时间
			execSelectEndTime();
		} else if (R.id.ib_back == clickId) { // 返回
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,R.anim.trade_comm_push_right_out);
		} else if(R.id.ib_refresh == clickId) {//刷新
			if(orderType == TYPE_HISTORY_DELEGATION) getHistoryOrderThread();
			else getTodayOrderThread();
		}
	}
	private void setViews(){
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
	
	/**
	 * The sort callback uses mAdapter, which initData creates after this runs. It is reached only
	 * when the user sorts, and by then initData has finished.
	 */
	private void setListeners(){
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
	
	/**
	 * 数据初始化
	 */
	private void initData(){
		//获得页面类型
		orderType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		
		// The type lookup just above needs getExtras() to be non-null. A missing key gives 0,
		// which takes the today branch for the title and the fetch but, since 0 is not
		// TYPE_TODAY_DELEGATION, skips the today-only filter in setDelegationItem.
		mLlDateBar.setVisibility(View.GONE);
		
		if(orderType == TYPE_HISTORY_DELEGATION){
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日委托");
		}
		
		// These resource lookups supply the market code for the stock-name step and the labels the
		// adapter shows for side, price type and state.
		mMarketList = ResConfigHelper.getOrderMarketTypeList(this, R.array.ind_trade_order_market_type);
		
		ORDER_TYPE_BUY = getResources().getString(R.string.ind_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.ind_trade_order_type_sell);
		
		//委托价格类型对应的文字
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.ind_trade_downorder_tradetypelist);
		
		//委托状态对应的文字
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.ind_trade_delegation_state);
		
		// The default range is the last seven days: with today as the 10th, the start is the 3rd,
		// and Calendar.add rolls back into the previous month when needed.
		mStartDate = Calendar.getInstance();
		mStartDate.add(Calendar.DAY_OF_MONTH, -7);
		mEndDate = Calendar.getInstance();
		// The history request reads these texts back, so this yyyy-MM-dd form is the range format
		// sent to the protocol handler.
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
		
		mDelegationDatas = new ArrayList<DelegationItem>();
		// mDelegationDatas is handed to the adapter here, and again through updateData after each
		// rebuild.
		mAdapter = new IND_QueryDelegationAdapter(this, mDelegationDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap, mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
	}
	
	/**
	 * 选择开始时间
	 */
	private void execSelectStartTime(){
		DatePickerDialog dpd = new DatePickerDialog(this, 
				new DatePickerDialog.OnDateSetListener() {
					// A fresh listener is built each time the dialog opens, so this flag lets each
					// opening apply at most one date and start at most one fetch.
					boolean isFirst = true; 
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						//只处理第一次回调
						if (isFirst) {
							isFirst = false; 
							// DatePicker months are zero-based like Calendar's, so monthOfYear
							// goes in unchanged: picking March gives 2.
							mStartDate.set(year, monthOfYear, dayOfMonth);
							mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
							mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
							// The new range takes effect at once through a history fetch that
							// reads the updated date texts.
							getHistoryOrderThread();
						}
					}
				}, 
				mStartDate.get(Calendar.YEAR), 
				mStartDate.get(Calendar.MONTH), 
				mStartDate.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}
	
	/**
	 * 选择结束时间
	 */
	private void execSelectEndTime(){
		DatePickerDialog dpd = new DatePickerDialog(this, 
				new DatePickerDialog.OnDateSetListener() {
					
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							// Both texts are rewritten below, so the fetch reads the current start
							// and the new end.
							mEndDate.set(year, monthOfYear, dayOfMonth);
							mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
							mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
							getHistoryOrderThread();
					}
				}, 
				mEndDate.get(Calendar.YEAR), 
				mEndDate.get(Calendar.MONTH), 
				mEndDate.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}
	
	/**
	 * 获取当日委托的数据
	 */
    private void getTodayOrderThread() {
    	// Without a connected socket nothing happens: no dialog, no request, no message, and the
    	// list keeps its previous rows.
    	if(mDataService.socket_conn != null && mDataService.socket_conn.isConnected()){
		//因为同步需要联网，因此要多线程来完成，UI处理要在onPostExecute()里
		new AsyncTask<Void, Void, IND_OrderMain>() {
			// Created in onPreExecute and dismissed in onPostExecute, so the two callbacks share
			// it through this field of the task.
			TradeLoadingDialog loadingDialog;//同步转圈对话框
			@Override
	        protected void onPreExecute() {
	        	//加载转圈动画
	        	loadingDialog = new TradeLoadingDialog(IND_QueryDelegationActivity.this);
	        	loadingDialog.show();
	        	//刷新按钮自旋转
	        	anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
				// anim_2 is an activity field, so it holds the animation of the most recently
				// started task, and onPostExecute cancels whatever it holds at that moment.
				mIbRefresh.startAnimation(anim_2);
	        }

	        @Override
	        protected IND_OrderMain doInBackground(Void... v) {//后台线程
	        	// Both range bounds passed here are the current time.
	        	orderMain = (IND_OrderMain) IND_TradeProtocalHandler.getOrdersOrTradeList(
						Calendar.getInstance(),
						Calendar.getInstance(),
						true);
	        	// Only a result of "1" counts as success. Any other value is returned as it is,
	        	// and its error message is shown.
	        	if("1".equals(orderMain.result))
	        	{
	        		// On success, the response is replaced by the one getOrderStockName returns,
	        		// using the first configured market code.
	        		orderMain = mDataService.getOrderStockName(orderMain, mQueryDataMgr,mMarketList.get(0).marketCode);
	        		return orderMain;
	        	}
	        	return orderMain;
	        }
	        
			@Override
			protected void onPostExecute(IND_OrderMain result) //前台线程
			{
				loadingDialog.dismiss();
				anim_2.cancel();
				// The spinner stops before this check; when handleDulplicateLogin returns true,
				// the response is ignored.
				if(handleDulplicateLogin()) return;
				// A null response shows nothing and leaves the list as it was.
				if(result!=null)
				{
					if("1".equals(result.result))
		        	{
		        		// setDelegationItem reads the orderMain field, not result; both hold the
		        		// same object, because doInBackground returned what it stored.
		        		setDelegationItem();
		        	}
		        	else
		        	{
		        		// Example: an errMsg of null or "" shows "查询委托失败", and any other text is
		        		// shown as given.
		        		Toast.makeText(IND_QueryDelegationActivity.this, (result.errMsg != null && !result.errMsg.equals("")? result.errMsg : "查询委托失败"), Toast.LENGTH_SHORT).show();
		        	}
				}
			}			
		}.execute();
    	}
   }
    
    /**
	 * 获取历史委托的数据
	 */
	private void getHistoryOrderThread() {
		if(mDataService.socket_conn != null && mDataService.socket_conn.isConnected()){
		//因为同步需要联网，因此要多线程来完成，UI处理要在onPostExecute()里
		new AsyncTask<Void, Void, IND_OrderMain>() {
			TradeLoadingDialog loadingDialog;//同步转圈对话框
			@Override
	        protected void onPreExecute() {
	        	//加载转圈动画
				loadingDialog = new TradeLoadingDialog(IND_QueryDelegationActivity.this);
				loadingDialog.show();
				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
				mIbRefresh.startAnimation(anim_2);
	        }

	        @Override
	        protected IND_OrderMain doInBackground(Void... v) {//后台线程
	        	// The range texts, in yyyy-MM-dd form, come straight from the date fields set by
	        	// initData or by the pickers.
	        	orderMain = (IND_OrderMain) IND_TradeProtocalHandler.getOrdersListHistory(mTvStartDate.getText().toString(),
	        			mTvEndDate.getText().toString());
	        	// Same success rule as the today fetch: only a result of "1" leads to the
	        	// stock-name step and the list rebuild.
	        	if("1".equals(orderMain.result))
	        	{
	        		orderMain = mDataService.getOrderStockName(orderMain, mQueryDataMgr,mMarketList.get(0).marketCode);
	        		return orderMain;
	        	}
	        	return orderMain;
	        }
	        
			@Override
			protected void onPostExecute(IND_OrderMain result) //前台线程
			{
				loadingDialog.dismiss();
				anim_2.cancel();
				
				// As in the today fetch, a duplicate-login outcome ends handling before the list
				// or any message is touched.
				if(handleDulplicateLogin()) return;
				if(result!=null)
				{
					if("1".equals(result.result))
		        	{
		        		setDelegationItem();
		        	}
		        	else
		        	{
		        		Toast.makeText(IND_QueryDelegationActivity.this, (result.errMsg != null && !result.errMsg.equals("")? result.errMsg : "查询委托失败"), Toast.LENGTH_SHORT).show();
		        	}
				}
			}			
		}.execute();
		}
	}
	
	/**
	 * 设置listView的内容
	 */
	private void setDelegationItem(){
		// Rows are rebuilt from scratch each time, so an empty order list leaves an empty table.
		mDelegationDatas.clear();
		
		for(int i=0; i<orderMain.orderList.size(); i++){
			DelegationItem di = new DelegationItem();
			
			// accountId comes from the logged-in id held in IND_TradeGlobal, not from the order.
			di.accountId = IND_TradeGlobal.tradeLoginId;
			// The same orderId serves as both the edit id and the cancel id.
			di.editOrderId = orderMain.orderList.get(i).orderId;
			di.cancelOrderId = orderMain.orderList.get(i).orderId;
			di.stockMarket = orderMain.orderList.get(i).marketCode;
			di.stockCode = orderMain.orderList.get(i).stockCode;
			di.stockName = orderMain.orderList.get(i).stockName;
			
			di.orderType = orderMain.orderList.get(i).orderSide;
			di.priceType = orderMain.orderList.get(i).priceType;
			
			di.averagePrice = orderMain.orderList.get(i).averagePrice;
			di.delegationPrice = orderMain.orderList.get(i).orderPrice;
			di.mTradeNumber = orderMain.orderList.get(i).filledQuantity;
			di.mDelegationNumber = orderMain.orderList.get(i).orderQuantity;
			
			// The display time is the formatted date, a space, then the formatted time.
			di.mDateTime = orderMain.orderList.get(i).getFormattedDate()+" "+orderMain.orderList.get(i).getFormattedTime();
			
			di.mDelegationState = orderMain.orderList.get(i).orderStatus;
			// Only the today page filters by date; the history page keeps every row returned.
			if(orderType == TYPE_TODAY_DELEGATION)
			{
				 SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
				 String todayDate = sdf.format(Calendar.getInstance().getTime());
				 // A row is kept only when its getFormattedDate() text equals today's date written
				 // as yyyy-MM-dd, by the device's clock and time zone; any other format of that
				 // text drops the row.
				 if(orderMain.orderList.get(i).getFormattedDate().equals(todayDate))
						 {
					 	mDelegationDatas.add(di);
				 		}
			}
			else
			{
				mDelegationDatas.add(di);
			}
		}
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mDelegationDatas);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The hardware back key acts like the back button, with the same slide transition, and the
		// event is reported as consumed. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,R.anim.trade_comm_push_right_out);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
