/*
 * Shows a list of filled trades, either today's or a history range, chosen by the int extra
 * "trade_type". onCreate binds the views, registers listeners and runs initData, which sets the
 * title, the date bar and the adapter over mTradeDatas. onResume and the refresh button then load
 * data: today's trades on a plain thread that posts back through mHandler, history through an
 * AsyncTask. Both loaders first check HBF_TradeDataService.socket_conn and store their result in
 * the shared tradeMain field, which setTradeItem copies into TradeItem rows for QueryTradeAdapter.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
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
import com.fennoto.trade.broker.hbf.model.HBF_TradeMain;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.comm.adapter.QueryTradeAdapter;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryTradeHeadView;

import java.util.ArrayList;
import java.util.Calendar;

public class HBF_QueryTradeActivity extends HBF_TradeBaseActivity implements View.OnClickListener{
	/**今日成交**/
	public static final int TYPE_TODAY_TRADE = 1;
	/**历史成交**/
	public static final int TYPE_HISTORY_TRADE = 2;
	/**
	 * Key of the int extra that initData reads; the launching Intent must carry extras, since
	 * initData calls getExtras() without a null check.
	 */
	public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";

	private ImageButton mIbBack;
	private ImageButton mIbRefresh;
	private TextView mTvTitle;
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate;
	private TextView mTvEndDate;
	private ImageView mIbQuery;
	private TradeQueryTradeHeadView mViewHead;
	private ListView mLvTrade;
	
	private Calendar mStartDate;
	private Calendar mEndDate;
	/**默认为今日成交**/
	private int tradeType = TYPE_TODAY_TRADE;
	private String pattern = "yyyyMMdd";
	
	private ArrayList<TradeItem> mTradeDatas;
	private QueryTradeAdapter mAdapter;
	/**
	 * Buy and sell labels, loaded from string resources in initData and handed to the adapter.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	private HBF_TradeDataService mDataService = HBF_TradeDataService.getInstance();
	/**
	 * Result holder shared across threads: the loaders replace it off the UI thread, and
	 * setTradeItem reads it on the UI thread.
	 */
	private HBF_TradeMain tradeMain = new HBF_TradeMain();
	/**
	 * Loading spin on the refresh button; each load replaces it, so cancel() stops the most recent
	 * one.
	 */
	private RotateAnimation anim_2;
	
	/**
	 * Created with the activity on the main thread, so Runnables posted to it run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hbf_query_trade_activity);
		setViews();
		setListeners();
		// Runs after setViews because it uses the views, and before onResume's first load because
		// that load fills the adapter built here.
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/***
		 * 刷新数据（如果为今日成交，刷新今日成交数据，若为历史成交，刷新历史成交数据）
		 */
		if (tradeType == TYPE_HISTORY_TRADE) {
			getHistroyTradeThread();
		} else {
			getTodayTradeThread();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.tv_start_time == id) {
			execSelectStartTime();
		}else if (R.id.tv_end_time == id) {
			execSelectEndTime();
		}else if (R.id.ib_back == id) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		}else if (R.id.ib_refresh == id) {
			if (tradeType == TYPE_HISTORY_TRADE) {
				getHistroyTradeThread();
			} else {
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
		mViewHead.setSortListner(new SortListener() {
			
			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}
	
	private void initData(){
		// A missing key reads as 0, which matches neither constant and so takes the today branch
		// below.
		tradeType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		// Hidden first and shown again only for history, so today's view never shows the date bar.
		mLlDateBar.setVisibility(View.GONE);
		if (tradeType == TYPE_HISTORY_TRADE) {
			mTvTitle.setText("历史成交");
			mLlDateBar.setVisibility(View.VISIBLE);
		}else{
			mTvTitle.setText("今日成交");
		}
		ORDER_TYPE_BUY = getResources().getString(R.string.hbf_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.hbf_trade_order_type_sell);
		mStartDate = Calendar.getInstance();
		//默认当前时间7天前
		mStartDate.add(Calendar.DATE, -7);
		mEndDate = Calendar.getInstance();
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
		mTradeDatas = new ArrayList<TradeItem>();
		mAdapter = new QueryTradeAdapter(this,mTradeDatas,ORDER_TYPE_BUY,ORDER_TYPE_SELL);
		mLvTrade.setAdapter(mAdapter);
	}
	
	private void execSelectStartTime(){
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months are 0-based, like Calendar's, so the values pass straight into
				// set(); hours and minutes are kept.
				mStartDate.set(year, monthOfYear, dayOfMonth);
				mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
				mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
				// Picking a date reloads at once; the start date is taken as picked, even if it
				// falls after the end date.
				getHistroyTradeThread();
			}
		},mStartDate.get(Calendar.YEAR),mStartDate.get(Calendar.MONTH),mStartDate.get(Calendar.DATE)).show();
	}
	
	private void execSelectEndTime(){
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mEndDate.set(year, monthOfYear, dayOfMonth);
				mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
				mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
				getHistroyTradeThread();
			}
		},mEndDate.get(Calendar.YEAR),mEndDate.get(Calendar.MONTH),mEndDate.get(Calendar.DATE)).show();
	}
	
	/**
	 * 获取今日成交数据
	 */
	private void getTodayTradeThread(){
		// Without a connected socket nothing happens: no dialog, no animation and no message.
		if (HBF_TradeDataService.socket_conn == null
				|| !HBF_TradeDataService.socket_conn.isConnected()) {
		} else {
			final TradeLoadingDialog loadingDialog=new TradeLoadingDialog(this);
			loadingDialog.show();
			// The cast requires trade_comm_loading_anim to be a rotate animation resource.
			this.anim_2 = (RotateAnimation) AnimationUtils
					.loadAnimation(this.getBaseContext(),
							R.anim.trade_comm_loading_anim);
			mIbRefresh.startAnimation(anim_2);
			new Thread(){
				public void run() {
					// Blocking service calls, kept on this worker thread away from the UI thread.
					tradeMain = mDataService.getTradeList();
					// When handleDulplicateLogin returns true, stock names are not fetched and no
					// rows or message are shown.
					if(!handleDulplicateLogin(tradeMain.result)){
						tradeMain = mDataService.getTradeStockName(tradeMain);
						// Dialog, animation and list are touched only inside this posted Runnable,
						// on the UI thread.
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								loadingDialog.dismiss();
								anim_2.cancel();
								// Result "1" marks success; any other value goes through the login
								// check and then shows errMsg as a toast.
								if ("1".equals(tradeMain.result)) {
									setTradeItem();
								} else if(!handleDulplicateLogin(tradeMain.result)){
									Toast.makeText(HBF_QueryTradeActivity.this, tradeMain.errMsg, Toast.LENGTH_SHORT).show();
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
	
	/***
	 * 后台线程获取历史成交数据
	 */
	private void getHistroyTradeThread() {
		// Same connection guard as the today loader: nothing happens without a connected socket.
		if (HBF_TradeDataService.socket_conn == null || !HBF_TradeDataService.socket_conn.isConnected()) {
		} else {
			new AsyncTask<Void, Void, HBF_TradeMain>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					// onPreExecute runs on the UI thread before doInBackground, so the spin starts
					// first; no loading dialog is shown on this path.
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
							getBaseContext(), R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}

				@Override
				protected HBF_TradeMain doInBackground(Void... params) {
					// Works on the tradeMain already held from the last load and only runs
					// getTradeStockName on it; the picked dates are not passed here.
					if (!handleDulplicateLogin(tradeMain.result)) {
						tradeMain = mDataService.getTradeStockName(tradeMain);
						return tradeMain;
					} else {
						// Null tells onPostExecute to stop the spin and show nothing else.
						return null;
					}
				}

				@Override
				protected void onPostExecute(HBF_TradeMain tradeMain) {
					anim_2.cancel();
					if (tradeMain == null) {

					} else {
						// 刷新界面成交数据
						if ("1".equals(tradeMain.result)) {
							setTradeItem();
						} else {
							// 会话过期，返回登录界面
							if (!handleDulplicateLogin(tradeMain.result)) {
								Toast.makeText(HBF_QueryTradeActivity.this,tradeMain.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}.execute();
		}
		
	}
	
	//设置成交item
	private void setTradeItem(){
		// Cleared first so that a reload replaces the rows and never appends duplicates.
		mTradeDatas.clear();
		// Each entry of tradeList becomes one TradeItem, copied field by field in list order.
		for (int i = 0; i < tradeMain.tradeList.size(); i++) {
			TradeItem tradeItem = new TradeItem();
			tradeItem.mOrderType = tradeMain.tradeList.get(i).orderSide;
			tradeItem.mStockCode = tradeMain.tradeList.get(i).stockCode;
			tradeItem.mStockName = tradeMain.tradeList.get(i).stockName;
			tradeItem.mTradeDateTime = tradeMain.tradeList.get(i).time;
			tradeItem.mTradeNumber = tradeMain.tradeList.get(i).filledQuantity;
			tradeItem.mTradePrice = tradeMain.tradeList.get(i).tradePrice;
			mTradeDatas.add(tradeItem);
		}
		// The header state is refreshed before the adapter gets the new rows.
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mTradeDatas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same slide as the back button; returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
