/*
 * Shows filled trades in a list, either today's or those in a date range the user picks, chosen by
 * the trade_type intent extra. onCreate finds the views, wires the listeners and reads the extra.
 * After that, onResume and the refresh button start a background query, and in history mode
 * picking a date starts one too. Each query runs only while the data service's socket is
 * connected. It fetches the trade list through CIC_TradeProtocalHandler and fills in stock names.
 * When the result is "1", setTradeItem copies the shared tradeMain field into the adapter's list.
 * Column sorting from the header view is handed to the adapter.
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
import com.fennoto.trade.broker.cic.model.CIC_TradeMain;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeProtocalHandler;
import com.fennoto.trade.comm.adapter.QueryTradeAdapter;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryTradeHeadView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 查询成交界面
 * 
 */
public class CIC_QueryTradeActivity extends CIC_TradeBaseActivity implements View.OnClickListener {

	/** 类型 */
	public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";
	/** 今日成交 */
	public static final int TYPE_TODAY_TRADE = 1;
	/** 历史成交 */
	public static final int TYPE_HISTORY_TRADE = 2;

	/**
	 * Defaults to today, but initData overwrites it from the intent extra. Any value other than
	 * TYPE_HISTORY_TRADE takes the today path for the title and for queries.
	 */
	private int tradeType = TYPE_TODAY_TRADE;

	// 返回、标题、刷新
	private ImageButton mIbBack, mIbRefresh;
	private TextView mTvTitle;

	// 日期查询
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate, mTvEndDate;
	private ImageView mIbQuery;
	private TradeQueryTradeHeadView mViewHead;

	private ListView mLvTrade;
	private QueryTradeAdapter mAdapter;
	private ArrayList<TradeItem> mTradeDatas;
	/**
	 * Start and end of the history range. initData sets them to seven days ago and now, and the
	 * date pickers change them. The history query reads its dates back from the two TextViews, so
	 * the views must be kept in step with these fields.
	 */
	private Calendar mStartDate, mEndDate;
	private String pattern = "yyyyMMdd";
	
	private CIC_TradeDataService mDataService = CIC_TradeDataService.getInstance();	
	/**
	 * Spinner on the refresh button. Each query replaces it in onPreExecute and cancels whichever
	 * one is current in onPostExecute.
	 */
	private RotateAnimation anim_2;
	
	/**
	 * Latest query result. The background task writes it and setTradeItem reads it, which is why
	 * setTradeItem takes no argument.
	 */
	private CIC_TradeMain tradeMain = new CIC_TradeMain();
	
	private String ORDER_TYPE_BUY, ORDER_TYPE_SELL;
	
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cic_query_trade_activity);
        setViews();
        setListeners();
        // initData uses the views that setViews found. All three steps finish before onResume
        // starts the first query.
        initData();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs on every resume, including the first one after onCreate, so the list reloads each
    	// time the screen comes back to the foreground.
    	if(tradeType == TYPE_HISTORY_TRADE){
    		getHistroyTradeThread();
    	}else{
    		getTodayTradeThread();
    	}    	
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.tv_start_time) {// 开始时间
            execSelectStartTime();
        } else if (id == R.id.tv_end_time) {// 结束时间
            execSelectEndTime();
        } else if (id == R.id.ib_back) {// 返回
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
        } else if (id == R.id.ib_refresh) {// 刷新
        	if(tradeType == TYPE_HISTORY_TRADE){
        		getHistroyTradeThread();
        	}else{
        		getTodayTradeThread();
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

        mViewHead = (TradeQueryTradeHeadView) findViewById(R.id.v_query_trade_head);
        mLvTrade = (ListView) findViewById(R.id.lv_trade);
    }

    private void setListeners() {
    	mIbBack.setOnClickListener(this);
    	mIbRefresh.setOnClickListener(this);
        mIbQuery.setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);

        mViewHead.setSortListner(new SortListener() {

            @Override
            public void sort(final int column, final int sortState) {
                mAdapter.sort(column, sortState);
            }
        });
    }

    private void initData() {
    	// getInt returns 0 when the key is missing. A 0 behaves as today for the title and
    	// queries, but since it is not TYPE_TODAY_TRADE, tapping a row does nothing.
    	tradeType = this.getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);

        // The date bar is hidden by default and shown only for history.
        mLlDateBar.setVisibility(View.GONE);
        if(tradeType == TYPE_HISTORY_TRADE){
        	mTvTitle.setText("历史成交");
        	mLlDateBar.setVisibility(View.VISIBLE);
        }else{
        	mTvTitle.setText("今日成交");
        }

        ORDER_TYPE_BUY = getResources().getString(R.string.cic_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.cic_trade_order_type_sell);

        mStartDate = Calendar.getInstance();
        // Example: opened on the 10th of a month, the range starts on the 3rd. add also rolls back
        // across month and year boundaries.
        mStartDate.add(Calendar.DAY_OF_MONTH, -7);
        mEndDate = Calendar.getInstance();

        mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
        mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

        mTradeDatas = new ArrayList<TradeItem>();
        mAdapter = new QueryTradeAdapter(this, mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
        mLvTrade.setAdapter(mAdapter);
        mLvTrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
				// Only today's trades open the detail screen, passing the tapped TradeItem under
				// the "data" extra.
				if(tradeType == TYPE_TODAY_TRADE){
					TradeItem tradeItem = (TradeItem) mLvTrade.getItemAtPosition(arg2);
					Intent intent = new Intent(CIC_QueryTradeActivity.this, CIC_OrderDetailInfoActivity.class);
					intent.putExtra("data", tradeItem);
					startActivity(intent);
				}
			}
		});
    }

    /**
     * 选择开始时间
     */
    private void execSelectStartTime() {
        final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
        	
        	// This flag belongs to the listener, and a new listener is created for each dialog. So
        	// each dialog applies a date and starts a query at most once, and any later onDateSet
        	// call from the same dialog is ignored.
        	boolean isFirst = true;
            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            	if(isFirst){//只处理第一次调用
            		isFirst = false;
            		mStartDate.set(year, monthOfYear, dayOfMonth);
                    mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
                    // The end text is rewritten as well, even though it has not changed.
                    mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
                    getHistroyTradeThread();
            	}                
            }
        }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 结束时间
     */
    private void execSelectEndTime() {
    	final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            	// Unlike the start picker, this listener has no guard, so every onDateSet call
            	// updates the end date and starts another query.
            	mEndDate.set(year, monthOfYear, dayOfMonth);
                mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
                mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
                getHistroyTradeThread();
            }
        }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

	/**
	 * 获取当日成交的多线程处理方法
	 */
    private void getTodayTradeThread() {
    	// Without a connected socket the method does nothing: no dialog, no spinner and no
    	// message.
    	if(mDataService.socket_conn != null && mDataService.socket_conn.isConnected()){
			new AsyncTask<Void, Void, CIC_TradeMain>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(CIC_QueryTradeActivity.this);
					loadingDialog.show();
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}

				@Override
				protected CIC_TradeMain doInBackground(final Void... params) {
					// Both ends are the current moment, so the request covers today only.
					Calendar 		startDate = Calendar.getInstance();
					Calendar 		endDate = Calendar.getInstance();
					
					// The result is stored in the shared field before any check, so setTradeItem
					// can read it later on the UI thread.
					tradeMain = (CIC_TradeMain) CIC_TradeProtocalHandler.getOrdersOrTradeList(startDate, endDate, false);
					// When handleDulplicateLogin returns true, the task returns null, and
					// onPostExecute only closes the dialog and stops the spinner.
					if (!handleDulplicateLogin(tradeMain.result)) {
						tradeMain = mDataService.getTradeStockName(tradeMain,mQueryDataMgr);
						return tradeMain;
					}else{
						return null;
					}	
				}

				@Override
				protected void onPostExecute(final CIC_TradeMain tradeMain) {
					// This parameter hides the field of the same name. setTradeItem reads the
					// field, which holds the same object that doInBackground stored.
					loadingDialog.dismiss();
					anim_2.cancel();
					if (tradeMain != null) {
						// "1" means success. Any other result shows errMsg in a toast, or 查询失败
						// when errMsg is null or empty, unless handleDulplicateLogin returns true
						// for that result.
						if ("1".equals(tradeMain.result)) {
							setTradeItem();
						} else {	
							if(!handleDulplicateLogin(tradeMain.result)){
								Toast.makeText(CIC_QueryTradeActivity.this, tradeMain.errMsg != null && !tradeMain.errMsg.equals("") ? tradeMain.errMsg : "查询失败", Toast.LENGTH_SHORT).show();
							}
						}
					} 
				}

			}.execute();
    	}
	}
    
    /**
	 * 获取历史成交的多线程处理方法
	 */
    private void getHistroyTradeThread() {  
    	if(mDataService.socket_conn != null && mDataService.socket_conn.isConnected()){
			new AsyncTask<Void, Void, CIC_TradeMain>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(CIC_QueryTradeActivity.this);
					loadingDialog.show();
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}

				@Override
				protected CIC_TradeMain doInBackground(final Void... params) {
					Calendar 		startDate = Calendar.getInstance();
					Calendar 		endDate = Calendar.getInstance();
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						// The dates come from the displayed yyyy-MM-dd text, not from mStartDate
						// and mEndDate. If a parse throws, that end and any end after it keep the
						// current moment.
						Date date = sdf.parse(mTvStartDate.getText().toString());
						startDate.setTime(date);
						date = sdf.parse(mTvEndDate.getText().toString());
						endDate.setTime(date);
					} catch (Exception e) {
						e.printStackTrace();
					}
					tradeMain = (CIC_TradeMain) CIC_TradeProtocalHandler.getOrdersOrTradeList(startDate, endDate, false);
					if (!handleDulplicateLogin(tradeMain.result)) {
						tradeMain = mDataService.getTradeStockName(tradeMain,mQueryDataMgr);
						return tradeMain;
					}else{
						return null;
					}	
				}

				@Override
				protected void onPostExecute(final CIC_TradeMain tradeMain) {
					loadingDialog.dismiss();
					anim_2.cancel();
					if (tradeMain != null) {
						if ("1".equals(tradeMain.result)) {
							setTradeItem();
						} else {
							if(!handleDulplicateLogin(tradeMain.result)){
								Toast.makeText(CIC_QueryTradeActivity.this, tradeMain.errMsg != null && !tradeMain.errMsg.equals("") ? tradeMain.errMsg : "查询失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}

			}.execute();
    	}
	}

    /**
     * 初始化成交数据
     */
    private void setTradeItem() {
        // This is the same list given to the adapter in initData, so it is cleared and refilled in
        // place.
        mTradeDatas.clear();
        for (int i = 0; i < tradeMain.tradeList.size(); i++) {
            final TradeItem item = new TradeItem();
            // 买卖
            item.mOrderType = tradeMain.tradeList.get(i).orderSide;
            item.mStockCode = tradeMain.tradeList.get(i).stockCode;
            item.mStockName = tradeMain.tradeList.get(i).stockName;
            // 成交日期时间
            item.mTradeDateTime = tradeMain.tradeList.get(i).getFormattedDate() + " " + tradeMain.tradeList.get(i).getFormattedTime();
            // 成交数量
            item.mTradeNumber = tradeMain.tradeList.get(i).filledQty;
            // 成交价格
            item.mTradePrice = tradeMain.tradeList.get(i).tradePrice;
            // 市场
            item.mMarketType = tradeMain.tradeList.get(i).marketCode;
            // 交易账号
            item.mAccountId = tradeMain.tradeList.get(i).userId;
            //委托ID
            item.orderId = tradeMain.tradeList.get(i).orderId;

            // In today mode, each trade's formatted date is compared with today's yyyy-MM-dd
            // string. For example, a trade dated yesterday is dropped, and a trade only matches if
            // getFormattedDate uses that same format. History mode keeps every entry.
            if(tradeType == TYPE_TODAY_TRADE){
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            	String todayDate = sdf.format(Calendar.getInstance().getTime());
            	if(tradeMain.tradeList.get(i).getFormattedDate().equals(todayDate)){
            		mTradeDatas.add(item);
            	}
            }else{
            	 mTradeDatas.add(item);
            }
           
        }
        // The header's state is refreshed before the new rows go to the adapter.
        mViewHead.refreshState(-1,2);
        mAdapter.updateData(mTradeDatas);
    }
    /**
	 * 重写返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes with the same slide transition as the on-screen back
		// button and consumes the event. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
