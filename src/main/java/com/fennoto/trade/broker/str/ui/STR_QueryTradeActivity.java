/*
 * Shows a list of filled trades, either today's or those in a date range the user picks; the
 * choice comes from an int extra in the launching intent. onCreate binds views, wires listeners
 * and builds an empty adapter. onResume and the refresh button then start one of two AsyncTasks,
 * which run only when the data service socket is connected. Each task fetches through
 * STR_TradeProtocalHandler, fills in stock names, and on result code "1" copies
 * tradeMain.tradeList into mTradeDatas through setTradeItem. The background thread writes the
 * tradeMain field that setTradeItem later reads on the UI thread. History queries read the range
 * back from the two date TextViews, which the date pickers keep in yyyy-MM-dd form.
 */
package com.fennoto.trade.broker.str.ui;

import android.app.DatePickerDialog;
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
import com.fennoto.trade.broker.str.model.STR_TradeMain;
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeProtocalHandler;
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

public class STR_QueryTradeActivity extends STR_TradeBaseActivity implements View.OnClickListener {

	private ImageButton mIbBack;
	private TextView mTvTitle;
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate, mTvEndDate;
	private ImageView mIbQuery;
	private ImageButton mIbRefresh;

	private TradeQueryTradeHeadView mViewHead;
	private ListView mLvTrade;
	private QueryTradeAdapter mAdapter;
	/**
	 * Spinner animation on the refresh button. Each fetch replaces it in onPreExecute, and
	 * onPostExecute cancels whichever one is current.
	 */
	private RotateAnimation anim_2;

	private Calendar mStartDate, mEndDate;
	/**
	 * Backing list handed to the adapter once in initData. setTradeItem clears and refills this
	 * same instance rather than replacing it.
	 */
	private ArrayList<TradeItem> mTradeDatas;
	/** 跳转到当前页面所传的类型：今日成交 */
	public static final int TYPE_TODAY_TRADE = 1;
	/** 跳转到当前页面所传的类型：历史成交 */
	public static final int TYPE_HISTORY_TRADE = 2;
	public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";
	/** 当前查询类型，由上一个页面传递过来 */
	private int tradeType = TYPE_TODAY_TRADE;
	private String ORDER_TYPE_BUY, ORDER_TYPE_SELL;
	private String pattern = "yyyyMMdd";
	private STR_TradeDataService mDataService = STR_TradeDataService.getInstance();
	/**
	 * Last server response. doInBackground overwrites it, and setTradeItem reads tradeList from it
	 * after a successful fetch.
	 */
	private STR_TradeMain tradeMain = new STR_TradeMain();
	/**
	 * Passed to getTradeStockName so the fetched trades get stock names before they are shown.
	 */
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.str_query_trade_activity);
		// initData writes into the views found here and sets tradeType, so it must come after
		// setViews. onResume relies on tradeType being set by then.
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches on every return to the foreground, including the first one right after onCreate,
		// so the list is refreshed each time the screen is shown.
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
		} else if (R.id.tv_end_time == id) {
			execSelectEndTime();
		} else if (R.id.ib_back == id) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
		} else if (R.id.ib_refresh == id) {
			// Refresh reruns the same kind of query as onResume. For history it uses the dates
			// currently shown in the labels.
			if (tradeType == TYPE_HISTORY_TRADE) {
				getHistroyTradeThread();
			} else {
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
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}

	private void initData() {
		// Bundle.getInt yields 0 when the key is absent, and 0 is handled like TYPE_TODAY_TRADE
		// everywhere tradeType is tested.
		tradeType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		// The date bar is hidden by default and shown only for history, since today's query takes
		// no range.
		mLlDateBar.setVisibility(View.GONE);
		if (tradeType == TYPE_HISTORY_TRADE) {
			mTvTitle.setText("历史成交");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日成交");
		}
		ORDER_TYPE_BUY = getResources().getString(R.string.str_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.str_trade_order_type_sell);
		// The default range is the last seven days up to now. For example, with today on the 15th
		// the start is the 8th and the end is the 15th.
		mStartDate = Calendar.getInstance();
		mStartDate.add(Calendar.DATE, -7);
		mEndDate = Calendar.getInstance();
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
		mTradeDatas = new ArrayList<TradeItem>();
		mAdapter = new QueryTradeAdapter(this, mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
		mLvTrade.setAdapter(mAdapter);
		mLvTrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	/**
	 * 交易开始时间选择
	 */
	private void execSelectStartTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// This listener reacts only to its first onDateSet call and ignores any later ones. A
			// new listener is made for each dialog, so the flag resets per dialog.
			boolean isFirst = true;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (isFirst) {
					isFirst = false;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// A start date later than the end is rejected with a toast. So is a span over
					// 91 days as computed by DateHelper.getBetweenDay. In both cases mStartDate
					// stays unchanged.
					if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {
						// 查询开始时间不得超过结束时间
						Toast.makeText(
								STR_QueryTradeActivity.this,
								STR_QueryTradeActivity.this.getResources().getString(
										R.string.str_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 91) {
						Toast.makeText(
								STR_QueryTradeActivity.this,
								STR_QueryTradeActivity.this.getResources().getString(
										R.string.str_query_time_limit), Toast.LENGTH_SHORT).show();
					} else {
						// Only a valid pick changes mStartDate. Both labels are rewritten because
						// doInBackground parses them, not the Calendar fields, to build the query
						// range.
						mStartDate.set(year, monthOfYear, dayOfMonth);
						mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
						mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
						getHistroyTradeThread();
					}
				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH),
				mStartDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 交易结束时间选择
	 */
	private void execSelectEndTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar tmpDate = Calendar.getInstance();
				tmpDate.set(year, monthOfYear, dayOfMonth);
				// Mirrors the start-date checks with the new end date on the right-hand side.
				// Unlike the start picker, there is no first-call guard here.
				if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
					// 查询开始时间不得超过结束时间
					Toast.makeText(
							STR_QueryTradeActivity.this,
							STR_QueryTradeActivity.this.getResources().getString(
									R.string.str_query_time_beyond), Toast.LENGTH_SHORT).show();
				} else if (DateHelper.getBetweenDay(mStartDate, tmpDate) > 91) {
					Toast.makeText(
							STR_QueryTradeActivity.this,
							STR_QueryTradeActivity.this.getResources().getString(
									R.string.str_query_time_limit), Toast.LENGTH_SHORT).show();
				} else {
					mEndDate.set(year, monthOfYear, dayOfMonth);
					mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
					mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
					getHistroyTradeThread();
				}
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate
				.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 获取今日成交信息
	 */
	private void getTodayTradeThread() {
		// Without a connected socket nothing happens: no dialog is shown and the list keeps its
		// old rows.
		if (mDataService.socket_conn != null&&mDataService.socket_conn.isConnected()) {
			new AsyncTask<Void, Void, STR_TradeMain>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(STR_QueryTradeActivity.this);
					loadingDialog.show();
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(),
							R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}

				protected STR_TradeMain doInBackground(Void... params) {
					// A today query passes the current time as both start and end of the range.
					tradeMain = (STR_TradeMain) STR_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(),Calendar.getInstance(),false);
					// When handleDulplicateLogin returns true for the result code, null is
					// returned. onPostExecute then only stops the dialog and spinner.
					if(!handleDulplicateLogin(tradeMain.result))
					{
						tradeMain = mDataService.getTradeStockName(tradeMain, mQueryDataMgr);
						return tradeMain;
					}
					return null;
					
				}

				@Override
				protected void onPostExecute(STR_TradeMain result) {
					loadingDialog.dismiss();
					anim_2.cancel();
					// A result code of "1" means success. Any other code shows errMsg, or "查询失败"
					// when errMsg is null or empty, unless handleDulplicateLogin returns true for
					// it.
					if(result != null){
					if("1".equals(result.result)){
					setTradeItem();
					}else if(!handleDulplicateLogin(result.result)){
						Toast.makeText(
								STR_QueryTradeActivity.this,
								result.errMsg!=null&&!result.errMsg.equals(""
										) ? result.errMsg : "查询失败", Toast.LENGTH_SHORT)
								.show();
					}}
				}
			}.execute();
		}
	}

	/**
	 * 获取历史成交信息
	 */
	private void getHistroyTradeThread() {
		if (mDataService.socket_conn != null&&mDataService.socket_conn.isConnected()) {
			new AsyncTask<Void, Void, STR_TradeMain>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(STR_QueryTradeActivity.this);
					loadingDialog.show();
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(),
							R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}

				protected STR_TradeMain doInBackground(Void... params) {
					// Both calendars default to now. If a parse fails, the exception is printed
					// and the query still runs with whatever was set. For example, if the end
					// label fails to parse, the range is start label to now.
					Calendar startCalendar = Calendar.getInstance();  
					Calendar endCalendar = Calendar.getInstance();
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						// The labels, not mStartDate and mEndDate, are the source of the range
						// sent to the server.
						Date date = sdf.parse(mTvStartDate.getText().toString());  
						startCalendar.setTime(date); 

						date = sdf.parse(mTvEndDate.getText().toString());  
						endCalendar.setTime(date); 

					} catch (Exception e) {  
						e.printStackTrace();  
					}  
					tradeMain = (STR_TradeMain) STR_TradeProtocalHandler.getOrdersOrTradeList(startCalendar,endCalendar,false);
					if(!handleDulplicateLogin(tradeMain.result))
					{
						tradeMain = mDataService.getTradeStockName(tradeMain, mQueryDataMgr);
						return tradeMain;
					}
					return null;
				}

				@Override
				protected void onPostExecute(STR_TradeMain result) {
					loadingDialog.dismiss();
					anim_2.cancel();
					// A null result comes from the duplicate-login branch of doInBackground, so no
					// message is shown here.
					if(result != null){
					if("1".equals(result.result)){
					setTradeItem();
					}else if(!handleDulplicateLogin(result.result)){
						Toast.makeText(
								STR_QueryTradeActivity.this,
								result.errMsg!=null&&!result.errMsg.equals(
										"") ? result.errMsg : "查询失败", Toast.LENGTH_SHORT)
								.show();
					}}
				}
			}.execute();
		}
	}
	
	private void setTradeItem() {
		mTradeDatas.clear();
		// Each protocol item is copied into a TradeItem. The time column joins the formatted date
		// and time with a single space.
		for (int i = 0; i < tradeMain.tradeList.size(); i ++) {
			TradeItem item = new TradeItem();
			item.mOrderType = tradeMain.tradeList.get(i).orderSide;
			item.mStockCode = tradeMain.tradeList.get(i).stockCode;
			item.mStockName = tradeMain.tradeList.get(i).stockName;
			item.mTradeDateTime = tradeMain.tradeList.get(i).getFormattedDate()+" "+tradeMain.tradeList.get(i).getFormattedTime();
			item.mTradeNumber = tradeMain.tradeList.get(i).filledQty;
			item.mTradePrice = tradeMain.tradeList.get(i).tradePrice;
			item.mMarketType = tradeMain.tradeList.get(i).marketCode;
			item.mAccountId = tradeMain.tradeList.get(i).userId;
			item.orderId = tradeMain.tradeList.get(i).orderId;
			if (tradeType == TYPE_TODAY_TRADE) {
				mTradeDatas.add(item);
			} else {
				mTradeDatas.add(item);
			}
		}
		mViewHead.refreshState(-1, 2);
		// The adapter gets the refilled list after the header state is reset, so sorting starts
		// over for new data.
		mAdapter.updateData(mTradeDatas);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The system back key finishes the screen with the same slide transition as the on-screen
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
