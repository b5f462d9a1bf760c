/*
 * Shows the account's trades, either today's or a chosen date range, depending on the intent extra
 * read in initData. The page loads on each onResume, and the refresh button reloads it. For
 * history, a valid date pick also triggers a reload. Each load is an AsyncTask that asks
 * CTS_TradeProtocalHandler for the trade list, fills in stock names through mDataService, and
 * stores the outcome in the shared tradeMain field. On the UI thread, setTradeItem then copies
 * tradeMain into mTradeDatas for the adapter. The header view sorts the list through the adapter,
 * and setTradeItem resets the header after every successful load. The history range lives in
 * mStartDate/mEndDate, but the query reads it back from the two date TextViews.
 */
package com.fennoto.trade.broker.cts.ui;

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
import com.fennoto.trade.broker.cts.model.CTS_TradeMain;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeProtocalHandler;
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
 * 当日成交 / 历史成交
 * 
 */
public class CTS_QueryTradeActivity extends CTS_TradeBaseActivity implements View.OnClickListener {
	
	/**
	 * Extras key read by initData. A value of TYPE_HISTORY_TRADE selects history; any other value,
	 * including 0 from Bundle.getInt when the key is absent, shows today's trades.
	 */
	public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";
	/** 当日成交 */
	public static final int TYPE_TODAY_TRADE = 1;
	/** 历史成交 */
	public static final int TYPE_HISTORY_TRADE = 2;
	/** 当前类型：默认当日成交 */
	private int tradeType = TYPE_TODAY_TRADE;
	
	/**
	 * Buy/sell labels loaded from string resources in initData and handed to the adapter.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	
	/**
	 * Date range bar, made visible only for the history type.
	 */
	private LinearLayout mLlDateBar;
	
	private ImageButton mIbBack;
	private ImageButton mIbRefresh;
	private TextView mTvTitle;
	private TextView mTvStartDate;
	private TextView mTvEndDate;
	private ImageView mIbQuery;
	/** 表头控件 */
	private TradeQueryTradeHeadView mViewHead;
	private ListView mLvTrade;
	
	/** 显示数据类 */
	private QueryTradeAdapter mAdapter;
	/**
	 * The list handed to the adapter; setTradeItem clears and refills this same instance.
	 */
	private ArrayList<TradeItem> mTradeDatas;
	
	/** 开始日期 */
	private Calendar mStartDate;
	/** 结束日期 */
	private Calendar mEndDate;
	
	/** 时间格式 */
	private String pattern = "yyyyMMdd";
	
	/**
	 * Shared data service; both query methods return early unless its socket_conn exists and is
	 * connected.
	 */
	private CTS_TradeDataService mDataService = CTS_TradeDataService.getInstance();
	
	/**
	 * Written by the background query and read on the UI thread by setTradeItem; it holds the same
	 * object that onPostExecute receives.
	 */
	private CTS_TradeMain tradeMain = new CTS_TradeMain();

	/** 刷新按钮动画 */
	private RotateAnimation anim_2;
	
	/**
	 * Passed to getTradeStockName when the trade list's stock names are filled in.
	 */
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cts_query_trade_activity);
		setViews();
		setListeners();
		initData();
	}
	
	/**
	 * Reloads every time the activity comes to the foreground, including just after onCreate, so
	 * tradeType is already set by initData here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (tradeType == TYPE_HISTORY_TRADE) {
			getHistroyTradeThread();
		} else {
			getTodayTradeThread();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		int viewId = v.getId();
		if (viewId == R.id.tv_start_time) {
			this.execSelectStartTime();
		} else if (viewId == R.id.tv_end_time) {
			this.execSelectEndTime();
		} else if (viewId == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		} else if (viewId == R.id.ib_refresh) {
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
			public void sort(int sortColumn, int sortState) {
				mAdapter.sort(sortColumn, sortState);
			}
		});
	}
	
	/**
	 * Must run after setViews, because it writes into the looked-up views. It also builds
	 * mAdapter, which the sort listener from setListeners uses.
	 */
	private void initData() {
		
		tradeType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);

		mLlDateBar.setVisibility(View.GONE);
		if (tradeType == TYPE_HISTORY_TRADE) {
			mTvTitle.setText("历史成交");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日成交");
		}
		
		ORDER_TYPE_BUY = getResources().getString(R.string.cts_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.cts_trade_order_type_sell);
		
		// The default history range runs from seven days before now to now, and both ends are
		// shown as yyyy-MM-dd.
		mStartDate = Calendar.getInstance();
		mStartDate.add(Calendar.DATE, -7);
		mEndDate = Calendar.getInstance();
		
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
		mTradeDatas = new ArrayList<TradeItem>();
		mAdapter = new QueryTradeAdapter(CTS_QueryTradeActivity.this, mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
		mLvTrade.setAdapter(mAdapter);
		mLvTrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}
	
	private void execSelectStartTime() {
		
		// Opens on the current start date. A pick is kept only when the range stays valid, and a
		// kept pick starts a history query.
		DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// 只处理第一次回调
			boolean isFirst = true;
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The flag lives in this listener instance, so within one dialog only the first
				// onDateSet call is acted on and later calls do nothing.
				if (isFirst)
				{
					isFirst = false;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// A positive compareTime result, or more than 91 days from getBetweenDay,
					// shows a toast and leaves mStartDate unchanged. For example, with the end
					// date today, a start 100 days back gets the limit message.
					if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {
						Toast.makeText(CTS_QueryTradeActivity.this, getResources().getString(R.string.cts_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 91) {
						// 起始时间与结束时间间隔不超过91天
						Toast.makeText(CTS_QueryTradeActivity.this, getResources().getString(R.string.cts_query_time_limit), Toast.LENGTH_SHORT).show();
					} else {
						// Only year, month and day are replaced; the time-of-day fields of
						// mStartDate stay as they were.
						mStartDate.set(year, monthOfYear, dayOfMonth);
						mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
						mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
						// 查询数据
						getHistroyTradeThread();
					}
				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH),
		mStartDate.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}
	
	private void execSelectEndTime() {
		
		// Same checks as the start picker, with the candidate as the end date. This listener has
		// no first-call flag, so every onDateSet call is evaluated.
		DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				
				Calendar tmpDate = Calendar.getInstance();
				tmpDate.set(year, monthOfYear, dayOfMonth);
				if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
					Toast.makeText(CTS_QueryTradeActivity.this, getResources().getString(R.string.cts_query_time_beyond), Toast.LENGTH_SHORT).show();
				} else if (DateHelper.getBetweenDay(mStartDate, tmpDate) > 91) {
					Toast.makeText(CTS_QueryTradeActivity.this, getResources().getString(R.string.cts_query_time_limit), Toast.LENGTH_SHORT).show();
				} else {
					mEndDate.set(year, monthOfYear, dayOfMonth);
					mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
					mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
					// 查询数据
					getHistroyTradeThread();
				}
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH),
		mEndDate.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}
	
	private void getTodayTradeThread() {
		// Without a connected socket there is no query, dialog or animation, and the list keeps
		// its previous contents.
		if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) {
			return;
		}
		AsyncTask<Void, Void, CTS_TradeMain> demo = new AsyncTask<Void, Void, CTS_TradeMain>() {
			
			TradeLoadingDialog loadingDialog;

			@Override
			protected void onPreExecute() {
				
				loadingDialog = new TradeLoadingDialog(CTS_QueryTradeActivity.this);
				loadingDialog.show();

				// Stored in the shared anim_2 field; onPostExecute cancels whatever that field
				// holds when it runs.
				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
						getBaseContext(), R.anim.trade_comm_loading_anim);
				mIbRefresh.startAnimation(anim_2);
				
			}

			@Override
			protected CTS_TradeMain doInBackground(Void... params) {
				// Today's query passes the current moment as both the start and end of the range.
				tradeMain = (CTS_TradeMain) CTS_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(), false);
				// A result is returned only when handleDulplicateLogin returns false. Otherwise
				// this returns null, and onPostExecute just dismisses the dialog and stops the
				// animation.
				if (!handleDulplicateLogin(tradeMain.result)) {
					tradeMain = CTS_QueryTradeActivity.this.mDataService.getTradeStockName(tradeMain, mQueryDataMgr);
					return tradeMain;
				}
				return null;
			}

			@Override
			protected void onPostExecute(CTS_TradeMain result) {
				
				loadingDialog.dismiss();
				anim_2.cancel();

				if (result != null) {
					// A result code of "1" is the only path that refreshes the list; setTradeItem
					// reads the tradeMain field, which holds this result.
					if ("1".equals(result.result)) {
						setTradeItem();
					}
					else {
						// For other codes a toast is shown unless handleDulplicateLogin returns
						// true. It falls back to the fixed failure text when errMsg is null or
						// empty.
						if (!handleDulplicateLogin(result.result)) {
							Toast.makeText(
									CTS_QueryTradeActivity.this,
									(result.errMsg == null || result.errMsg
											.equals("")) ? "查询失败"
											: result.errMsg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}

		};
		demo.execute();
	}

	/**
	 * Same flow as getTodayTradeThread, but the range comes from the displayed start and end
	 * dates.
	 */
	private void getHistroyTradeThread() {
		if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) {
			return;
		}
		AsyncTask<Void, Void, CTS_TradeMain> demo = new AsyncTask<Void, Void, CTS_TradeMain>() {
			
			TradeLoadingDialog loadingDialog;
			
			@Override
			protected void onPreExecute() {

				loadingDialog = new TradeLoadingDialog(CTS_QueryTradeActivity.this);
				loadingDialog.show();

				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
						getBaseContext(), R.anim.trade_comm_loading_anim);
				mIbRefresh.startAnimation(anim_2);

			}

			@Override
			protected CTS_TradeMain doInBackground(Void... params) {
				// Both ends default to the current moment. If parsing fails after the start is
				// set, the start keeps its parsed value and the end stays at now.
				Calendar tempStartCalenger = Calendar.getInstance();
				Calendar tempEndCalenger = Calendar.getInstance();
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// The range is parsed from the TextViews in yyyy-MM-dd, the format the pickers
					// and initData write.
					String dateStr = mTvStartDate.getText().toString();
					Date dt = sdf.parse(dateStr);
					tempStartCalenger.setTime(dt);
					dateStr = mTvEndDate.getText().toString();
					dt = sdf.parse(dateStr);
					tempEndCalenger.setTime(dt);
				} catch (Exception e) {
					e.printStackTrace();
				}
				tradeMain = (CTS_TradeMain) CTS_TradeProtocalHandler.getOrdersOrTradeList(tempStartCalenger, tempEndCalenger, false);
				if (!handleDulplicateLogin(tradeMain.result)) {
					tradeMain = CTS_QueryTradeActivity.this.mDataService.getTradeStockName(tradeMain, mQueryDataMgr);
					return tradeMain;
				}
				return null;
			}

			@Override
			protected void onPostExecute(CTS_TradeMain result) {
				
				loadingDialog.dismiss();
				anim_2.cancel();

				if (result != null) {
					if ("1".equals(result.result)) {
						setTradeItem();
					}
					else {
						if (!handleDulplicateLogin(result.result)) {
							Toast.makeText(
									CTS_QueryTradeActivity.this,
									(result.errMsg == null || result.errMsg
											.equals("")) ? "查询失败"
											: result.errMsg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}

		};
		demo.execute();
	}
	
	private void setTradeItem() {
		
		mTradeDatas.clear();
		// Each entry from tradeMain.tradeList becomes a new TradeItem, and both trade types append
		// every entry.
		for (int i = 0; i < tradeMain.tradeList.size(); i++) {
			TradeItem item = new TradeItem();
			item.mOrderType = tradeMain.tradeList.get(i).orderSide;
			item.mStockCode = tradeMain.tradeList.get(i).stockCode;
			item.mStockName = tradeMain.tradeList.get(i).stockName;
			// Joins the formatted date and time with one space.
			item.mTradeDateTime = new StringBuilder().append(tradeMain.tradeList.get(i).getFormattedDate())
					.append(" ").append(tradeMain.tradeList.get(i).getFormattedTime()).toString();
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
		// 表头重置排序状态
		mViewHead.refreshState(-1, 2);
		
		// Reached only after the header reset, so the fresh data arrives with no column
		// highlighted.
		mAdapter.updateData(mTradeDatas);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same transition as the on-screen back button, and
		// returning true consumes the event.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
