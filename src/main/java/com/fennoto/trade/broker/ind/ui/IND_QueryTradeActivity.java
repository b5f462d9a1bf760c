/*
 * Shows the user's filled trades for the Indian market, either today's or those in a chosen date
 * range, depending on an int extra in the launching intent. After the views and listeners are set
 * up, each resume and each refresh tap starts a background task. That task runs only while the
 * data service's socket is connected; it fetches the list through the protocol handler, fills in
 * stock names and stores the reply in a field. On success the UI thread turns that stored reply
 * into TradeItem rows and hands them to the list adapter, and the header's sort callback later
 * reorders rows inside the adapter. In history mode the date range reaches the task through the
 * two date text views, which it parses back into calendars.
 */
package com.fennoto.trade.broker.ind.ui;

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
import com.fennoto.trade.broker.ind.adapter.IND_QueryTradeAdapter;
import com.fennoto.trade.broker.ind.model.IND_OrderMain;
import com.fennoto.trade.broker.ind.model.IND_TradeMain;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeProtocalHandler;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryTradeHeadView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * ClassName: IND_QueryTradeActivity
 * Description: 印度股市查询历史成交（成交记录是指已成交）
 */
public class IND_QueryTradeActivity extends IND_TradeBaseActivity implements View.OnClickListener {

	/**
	 * Mode values for the extra under INTENT_EXTRA_TYPE_NAME; onResume, the refresh button and the
	 * title treat anything other than 2 as today's trades.
	 */
	public static final int TYPE_TODAY_TRADE = 1;//今日成交
	public static final int TYPE_HISTORY_TRADE = 2;//历史成交
	/**
	 * Key under which the launcher puts the mode int; initData reads it with Bundle.getInt, which
	 * yields 0 for an absent key, and 0 then runs the today query.
	 */
	public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";
	
	/**
	 * Starts as today's trades until initData overwrites it from the intent.
	 */
	private int tradeType = TYPE_TODAY_TRADE;//参数类型 今日成交 历史成交
	private String pattern = "yyyyMMdd";
	
	private IND_TradeDataService mDataService=IND_TradeDataService.getInstance();
	/**
	 * Holds the latest history reply; the background task writes it and setTradeItem reads it on
	 * the UI thread once the task completes.
	 */
	private IND_TradeMain tradeMain=new IND_TradeMain();
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();

	/**
	 * Selected range, set in initData to seven days before now through now and changed afterwards
	 * by the date pickers.
	 */
	private Calendar mStartDate,mEndDate;
	
	private ImageButton mIbBack,mIbRefresh;
	private TextView mTvTitle;
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate,mTvEndDate;
	private ImageView mIbQuery;
	private TradeQueryTradeHeadView mViewHead;
	private ListView mLvTrade;
	
	private ArrayList<TradeItem> mTradeDatas;
	private IND_QueryTradeAdapter mAdapter;
	
	private String ORDER_TYPE_BUY,ORDER_TYPE_SELL;
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	/**
	 * Shared by both query tasks: each onPreExecute replaces it and each onPostExecute cancels
	 * whatever it refers to at that moment.
	 */
	private RotateAnimation anim_2;//动画控制器
	/**
	 * Holds the latest today reply; the background task writes it and setTodayTradeItem reads it,
	 * rather than the task's result parameter.
	 */
	protected IND_OrderMain orderMain = new IND_OrderMain();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setListeners needs the views found by setViews, and initData needs both
        // the views and the intent; the first query is left to onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ind_query_trade_activity);
        setViews();
        setListeners();
        initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so coming back from the
		// detail screen reloads the list.
		if (tradeType == TYPE_HISTORY_TRADE) {
			getHistroyTradeThread();
		}else {
			getTodayTradeThread();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (R.id.tv_start_time==v.getId()) {
			execSelectStartTime();
		}else if (R.id.tv_end_time==v.getId()) {
			execSelectEndTime();
		}else if(R.id.ib_back==v.getId()){
			finish();
			// Same slide-out transition as the hardware back key in onKeyDown.
			overridePendingTransition(com.fennoto.trade.R.anim.trade_comm_push_left_in,
					com.fennoto.trade.R.anim.trade_comm_push_right_out);
		}
		else if(R.id.ib_refresh==v.getId()){
			if (tradeType == TYPE_HISTORY_TRADE) {
				getHistroyTradeThread();
			}else {
				getTodayTradeThread();
			}		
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
		mViewHead = (TradeQueryTradeHeadView) findViewById(R.id.v_query_trade_head);
		mLvTrade = (ListView) findViewById(R.id.lv_trade);
	}	
	
	private void setListeners(){
		mIbBack.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mIbQuery.setOnClickListener(this);
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
		// mAdapter is only created later in initData, but this callback dereferences it only when
		// the header reports a sort.
		mViewHead.setSortListner(new SortListener() {
			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}
	
    private void initData(){
    	tradeType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
    	// The first entry's market code is what the today query uses for stock names, so this list
    	// must not be empty in today mode.
    	mMarketList = ResConfigHelper.getOrderMarketTypeList(this, R.array.ind_trade_order_market_type);
    	// Hidden by default and shown only in history mode, because the today query ignores the
    	// picked range.
    	mLlDateBar.setVisibility(View.GONE);
    	if (tradeType == TYPE_HISTORY_TRADE) {
    		mTvTitle.setText("历史成交");
			mLlDateBar.setVisibility(View.VISIBLE);
		}else {
			mTvTitle.setText("今日成交");
		}
    	ORDER_TYPE_BUY = getResources().getString(R.string.ind_trade_order_type_buy);
    	ORDER_TYPE_SELL = getResources().getString(R.string.ind_trade_order_type_sell);
    	
    	mStartDate = Calendar.getInstance();
    	// Example: if the screen opens on the 15th of a month, start shows the 8th and end shows
    	// the 15th, both in yyyy-MM-dd, the form the history task parses back.
    	mStartDate.add(Calendar.DATE, -7);
    	mEndDate = Calendar.getInstance();
    	
    	mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate,"yyyy-MM-dd"));
    	mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate,"yyyy-MM-dd"));
    	
    	mTradeDatas = new ArrayList<TradeItem>();
    	mAdapter = new IND_QueryTradeAdapter(this,mTradeDatas,ORDER_TYPE_BUY,ORDER_TYPE_SELL);
    	mLvTrade.setAdapter(mAdapter);
    	
    	mLvTrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only today's rows open the order detail screen; taps on history rows do nothing.
				if (tradeType==TYPE_TODAY_TRADE) {
					TradeItem tradeItem = (TradeItem) mLvTrade.getItemAtPosition(position);
	                Intent intent = new Intent(IND_QueryTradeActivity.this,IND_OrderDetailInfoActivity.class);
	                intent.putExtra("data", tradeItem);
	                startActivity(intent);
				}
			}
		});
    }
    
	private void execSelectStartTime(){
		DatePickerDialog.OnDateSetListener l = new DatePickerDialog.OnDateSetListener() {
			// The flag lives in this listener, which is created anew for each dialog, so each
			// start-date dialog applies a date and queries at most once, however often onDateSet
			// is called.
			boolean isFirst=true;
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				if (isFirst) {
					isFirst=false;
					mStartDate.set(year, monthOfYear, dayOfMonth);
					mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate,"yyyy-MM-dd"));
					
					// Both texts are rewritten because the history task reads the range from these
					// text views, not from the calendars.
					mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate,"yyyy-MM-dd"));
					getHistroyTradeThread();
				}
			}
		};
		DatePickerDialog dialog = new DatePickerDialog(this,l, mStartDate.get(Calendar.YEAR),mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	private void execSelectEndTime(){
		DatePickerDialog.OnDateSetListener l = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				// Unlike the start picker, this listener has no once-only guard, so each onDateSet
				// call sets the date and starts another query.
				mEndDate.set(year, monthOfYear, dayOfMonth);
				mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate,"yyyy-MM-dd"));
				mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate,"yyyy-MM-dd"));
				getHistroyTradeThread();
			}
		};
		DatePickerDialog dialog = new DatePickerDialog(this,l, mEndDate.get(Calendar.YEAR),mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
    //今日成交
	private void getTodayTradeThread() {
		// With a missing or disconnected socket nothing happens: no dialog, no toast, and the list
		// keeps its previous rows.
		if(mDataService.socket_conn!=null && mDataService.socket_conn.isConnected()){
			 new AsyncTask<Void, Void, IND_OrderMain>(){
				TradeLoadingDialog loadingDialog;
				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(IND_QueryTradeActivity.this);
					loadingDialog.show();
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}
				@Override
				protected IND_OrderMain doInBackground(Void... params) {
					Calendar startCalendar = Calendar.getInstance();
			    	Calendar endCalendar = Calendar.getInstance();
			    	
			    	// Start and end are both now, and the true flag returns the order list, hence
			    	// the cast to IND_OrderMain; the reply goes into the field that
			    	// setTodayTradeItem reads.
			    	orderMain = (IND_OrderMain) IND_TradeProtocalHandler.getOrdersOrTradeList(startCalendar, endCalendar,true);//查询今日的成交
					// "1" means success. Any other result is returned as it is, and onPostExecute
					// shows its error message.
					if("1".equals(orderMain.result)){
						
						// Stock names are resolved against the first configured market code only.
						orderMain = mDataService.getOrderStockName(orderMain,mQueryDataMgr, mMarketList.get(0).marketCode);
						return orderMain;
					}else {
						return orderMain;
					}
				}
				@Override
				protected void onPostExecute(IND_OrderMain result) {
					// The loading dialog and spinner are cleared before any early return, so they
					// never linger.
					loadingDialog.dismiss();
					anim_2.cancel();
					// When handleDulplicateLogin reports true, the task stops here and no rows or
					// messages are shown.
					if (handleDulplicateLogin())
						return;
					
					if(result != null){
						if("1".equals(result.result)){
							setTodayTradeItem();
						}else{
							// A null or empty errMsg falls back to the generic failure text; a
							// null result shows nothing at all.
							Toast.makeText(IND_QueryTradeActivity.this, (result.errMsg!=null&&!result.errMsg.equals(""))?result.errMsg:"查询失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			 }.execute();
		}
	}
	
	//历史成交
	private void getHistroyTradeThread() {
		if(mDataService.socket_conn!=null && mDataService.socket_conn.isConnected()){
			 new AsyncTask<Void, Void, IND_TradeMain>(){
				TradeLoadingDialog loadingDialog;
				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(IND_QueryTradeActivity.this);
					loadingDialog.show();
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}
				@Override
				protected IND_TradeMain doInBackground(Void... params) {
			    	
			    	Calendar startCalendar = Calendar.getInstance();
			    	Calendar endCalendar = Calendar.getInstance();
			    	try {
			    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			    		// The text views are parsed on the worker thread. If the start parse
			    		// fails, both calendars stay at now; if only the end parse fails, just the
			    		// end stays at now. The query runs either way.
			    		Date date = sdf.parse(mTvStartDate.getText().toString());
			    		startCalendar.setTime(date);
			    		date = sdf.parse(mTvEndDate.getText().toString());
			    		endCalendar.setTime(date);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The false flag returns the trade list, hence the cast to IND_TradeMain; the
					// reply goes into the field that setTradeItem reads.
					tradeMain = (IND_TradeMain) IND_TradeProtocalHandler.getOrdersOrTradeList(startCalendar, endCalendar,false);
			    	if("1".equals(tradeMain.result)){//查询成交（历史或者是今日）
			    		tradeMain = mDataService.getTradeStockName(tradeMain,mQueryDataMgr);
			    		return tradeMain;
			    	}else {
			    		return tradeMain;
			    	}
				}
				@Override
				protected void onPostExecute(IND_TradeMain result) {
					loadingDialog.dismiss();
					anim_2.cancel();
					if (handleDulplicateLogin())
						return;
					
					if(result != null){
						if("1".equals(result.result)){
							setTradeItem();
						}else{
							// 0 is the value of Toast.LENGTH_SHORT.
							Toast.makeText(IND_QueryTradeActivity.this, (result.errMsg!=null&&!result.errMsg.equals(""))?result.errMsg:"查询失败", 0).show();
						}
					}
				}
			 }.execute();
		}
	}
	
	// 今日成交
	private void setTodayTradeItem() {
		// The adapter was given this same list instance in initData; clearing it drops the rows of
		// the previous query before the rebuild.
		mTradeDatas.clear();
		for(int i=0;i<orderMain.orderList.size();i++){
			TradeItem item = new TradeItem();
			item.mOrderType = orderMain.orderList.get(i).orderSide;
			item.mStockCode = orderMain.orderList.get(i).stockCode;
			item.mStockName = orderMain.orderList.get(i).stockName;
			item.mTradeDateTime = (orderMain.orderList.get(i).getFormattedDate())+" "+orderMain.orderList.get(i).getFormattedTime();
			item.mTradeNumber = orderMain.orderList.get(i).filledQuantity;//成交数量
			// Price comes from the order's orderPrice, while the history list takes tradePrice.
			item.mTradePrice = orderMain.orderList.get(i).orderPrice;//成交价格
			item.mMarketType = orderMain.orderList.get(i).marketCode;
			item.mAccountId = orderMain.orderList.get(i).userId;
			item.orderId = orderMain.orderList.get(i).orderId;
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String todayDate = sdf.format(Calendar.getInstance().getTime());
				// Example: orders for yesterday with status 3, today with status 3 and today with
				// status 2 yield one row. The match needs getFormattedDate to return the same
				// yyyy-MM-dd form built here.
				if(todayDate.equals(orderMain.orderList.get(i).getFormattedDate()) && ("3").equals(orderMain.orderList.get(i).orderStatus))
					mTradeDatas.add(item);//只保留当天状态为 3 的委托
			}
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mTradeDatas);
	}

	//历史成交
	private void setTradeItem() {
		mTradeDatas.clear();
		// Each reply entry becomes one row, using filledQty and tradePrice instead of the order
		// fields the today list uses.
		for(int i=0;i<tradeMain.tradeList.size();i++){
			TradeItem item = new TradeItem();
			item.mOrderType = tradeMain.tradeList.get(i).orderSide;
			item.mStockCode = tradeMain.tradeList.get(i).stockCode;
			item.mStockName = tradeMain.tradeList.get(i).stockName;
			item.mTradeDateTime = (tradeMain.tradeList.get(i).getFormattedDate())+" "+tradeMain.tradeList.get(i).getFormattedTime();
			item.mTradeNumber = tradeMain.tradeList.get(i).filledQty;//成交数量
			item.mTradePrice = tradeMain.tradeList.get(i).tradePrice;//成交价格
			item.mMarketType = tradeMain.tradeList.get(i).marketCode;
			item.mAccountId = tradeMain.tradeList.get(i).userId;
			item.orderId = tradeMain.tradeList.get(i).orderId;
			// For today's trades only rows dated today are kept; otherwise every row of the range
			// is shown.
			if(tradeType == TYPE_TODAY_TRADE){
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String todayDate = sdf.format(Calendar.getInstance().getTime());
				if(tradeMain.tradeList.get(i).getFormattedDate().equals(todayDate))
					mTradeDatas.add(item);//tradeType == 1 只保留当天的数据
			
			}else
				mTradeDatas.add(item);
		}
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mTradeDatas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the custom slide transition replaces the default one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(com.fennoto.trade.R.anim.trade_comm_push_left_in,
					com.fennoto.trade.R.anim.trade_comm_push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
