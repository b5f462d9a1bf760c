/*
 * Shows a list of trade fills, either for today or for a user-chosen date range, chosen by an int
 * intent extra read once in onCreate. Each onResume and each refresh tap starts a background fetch
 * through the shared COI_TradeDataService, then fills in stock names with getTradeStockName using
 * this activity's QueryDataMgr. Results come back to the UI thread through mHandler. There
 * setTradeItem turns tradeMain's entries into TradeItem rows for the adapter, and the header
 * view's sort callback re-sorts those rows. For the history view, the start and end dates are held
 * in two Calendar fields that date-picker dialogs edit, and each accepted change fetches again.
 */
package com.fennoto.trade.broker.coi.ui;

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

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.model.COI_TradeMain;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.comm.adapter.QueryTradeAdapter;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryTradeHeadView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * @description:历史成交，今日成交界面
 */
public class COI_QueryTradeActivity extends COI_TradeBaseActivity implements
		View.OnClickListener {
	/**
	 * Extra key read in initData, whose int value picks TYPE_TODAY_TRADE or TYPE_HISTORY_TRADE.
	 * Any other value, including a missing key (getInt then gives 0), takes the today branches
	 * everywhere.
	 */
	public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";
	public static final int TYPE_TODAY_TRADE = 1;
	public static final int TYPE_HISTORY_TRADE = 2;

	/**
	 * 上部分View，如果是今日成交，则只显示title，如果是历史成交，则同时显示开始时间和结束时间
	 */
	private ImageButton mIbBack, mIbRefresh;
	private TextView mTvTitle;
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate, mTvEndDate;
	private ImageView mIbQuery;
	private TradeQueryTradeHeadView mViewHead;
	private ListView mLvTrade;
	private QueryTradeAdapter mAdapter;
	/**
	 * The same list instance is handed to the adapter in initData, and setTradeItem clears and
	 * refills it in place.
	 */
	private ArrayList<TradeItem> mTradeDatas;
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;

	private int tradeType = TYPE_TODAY_TRADE;
	/** 日期格式 */
	private String pattern = "yyyyMMdd";
	/** 开始日期 */
	private Calendar mStartDate;
	/** 结束日期 */
	private Calendar mEndDate;
	/**
	 * Shared service instance; its static socket_conn must be connected for either fetch method to
	 * do anything.
	 */
	private COI_TradeDataService mDataService = COI_TradeDataService
			.getInstance();
	/**
	 * Latest fetched result, replaced by each fetch and read by setTradeItem, so it must hold a
	 * success result before setTradeItem runs.
	 */
	private COI_TradeMain tradeMain = new COI_TradeMain();
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread, where views may be touched.
	 */
	private Handler mHandler = new Handler();
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	/**
	 * Spin animation on the refresh button, reassigned at the start of every fetch and cancelled
	 * when that fetch finishes.
	 */
	private RotateAnimation anim_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coi_query_trade_activity);
		setViews();
		setListeners();
		// Must come after setViews and setListeners because it needs the found views, and it sets
		// tradeType, which onResume reads next.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, so the list is fetched again
		// each time the activity comes to the front.
		if (tradeType == TYPE_HISTORY_TRADE)
			getHistroyTradeThread();
		else
			getTodayTradeThread();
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
				// mAdapter is only assigned later, in initData, but sort callbacks come from user
				// taps, which happen after onCreate has finished.
				mAdapter.sort(column, sortState);
			}
		});
	}

	private void initData() {
		tradeType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		// The date bar is hidden by default and shown only for the history type.
		mLlDateBar.setVisibility(View.GONE);
		if (tradeType == TYPE_HISTORY_TRADE) {
			mTvTitle.setText("历史成交");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日成交");
		}
		ORDER_TYPE_BUY = getResources().getString(
				R.string.coi_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(
				R.string.coi_trade_order_type_sell);
		mStartDate = Calendar.getInstance();
		// The default range is the last seven days up to now. Calendar.add rolls back across month
		// and year ends, so on the 3rd of a month the start lands seven days earlier, in the
		// previous month.
		mStartDate.add(Calendar.DAY_OF_MONTH, -7);
		mEndDate = Calendar.getInstance();
		// Labels use yyyy-MM-dd, while requests format the same Calendars with pattern (yyyyMMdd).
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate,
				"yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

		mTradeDatas = new ArrayList<TradeItem>();

		mAdapter = new QueryTradeAdapter(this, mTradeDatas, ORDER_TYPE_BUY,
				ORDER_TYPE_SELL);
		mLvTrade.setAdapter(mAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key leaves with the same slide transition as the ib_back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (R.id.tv_start_time == vId) {// 开始时间
			execSelectStartTime();
		} else if (R.id.tv_end_time == vId) {// 结束时间
			execSelectEndTime();
		} else if (R.id.ib_back == vId) {// 返回
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
		} else if (R.id.ib_refresh == vId) {// 刷新
			// Refresh reruns whichever fetch matches tradeType.
			if (tradeType == TYPE_HISTORY_TRADE) {
				getHistroyTradeThread();
			} else {
				getTodayTradeThread();
			}
		}
	}

	/**
	 * 选择开始时间
	 */
	private void execSelectStartTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// Per-dialog flag: only the first onDateSet call of this dialog is acted on, and any
			// later call returns at once, so one pick never triggers two fetches.
			boolean isFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				if (!isFirst) {
					isFirst = true;
				} else {
					return;
				}
				// tmpDate is only a candidate; mStartDate changes only after both range checks
				// pass.
				Calendar tmpDate = Calendar.getInstance();
				tmpDate.set(year, monthOfYear, dayOfMonth);
				if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {// start date after end date
					Toast.makeText(
							COI_QueryTradeActivity.this,
							getResources().getString(
									R.string.coi_query_time_beyond),
							Toast.LENGTH_SHORT).show();
				} else if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 91) {// (end - start) in days > 91
					// Reached when the span from the picked start to mEndDate, as counted by
					// DateHelper.getBetweenDay, is above 91; a span of exactly 91 is accepted.
					Toast.makeText(COI_QueryTradeActivity.this,
							getResources().getString(R.string.coi_query_time_limit), Toast.LENGTH_SHORT).show();
				} else {
					// monthOfYear is zero-based, matching the Calendar.MONTH value that seeded the
					// dialog, and the time of day from getInstance is kept. Both labels are
					// rewritten and history is fetched again at once.
					mStartDate.set(year, monthOfYear, dayOfMonth);
					mTvStartDate.setText(DateHelper.getFormatDateTime(
							mStartDate, "yyyy-MM-dd"));
					mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate,
							"yyyy-MM-dd"));
					getHistroyTradeThread();
				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH),
				mStartDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 选择结束时间
	 */
	private void execSelectEndTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			boolean isFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				if (!isFirst) {
					isFirst = true;
				} else {
					return;
				}
				Calendar tmpDate = Calendar.getInstance();
				tmpDate.set(year, monthOfYear, dayOfMonth);
				// Mirror of the start picker: the new end may not come before mStartDate, nor lie
				// more than 91 counted days after it.
				if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
					Toast.makeText(
							COI_QueryTradeActivity.this,
							getResources().getString(
									R.string.coi_query_time_beyond),
							Toast.LENGTH_SHORT).show();
				} else if (DateHelper.getBetweenDay(mStartDate, tmpDate) > 91) {
					Toast.makeText(COI_QueryTradeActivity.this,
							getResources().getString(R.string.coi_query_time_limit), Toast.LENGTH_SHORT).show();
				} else {
					// On acceptance only mEndDate changes, and history is fetched again straight
					// away.
					mEndDate.set(year, monthOfYear, dayOfMonth);
					mTvStartDate.setText(DateHelper.getFormatDateTime(
							mStartDate, "yyyy-MM-dd"));
					mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate,
							"yyyy-MM-dd"));
					getHistroyTradeThread();
				}
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH),
				mEndDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 获取今日成交的线程
	 */
	private void getTodayTradeThread() {
		// Without a connected socket the fetch is skipped with no dialog, animation or message.
		if (COI_TradeDataService.socket_conn == null || !COI_TradeDataService.socket_conn.isConnected()) {
			return;
		}
		// The dialog and spinner start on the UI thread before the worker thread begins the
		// network calls.
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
		loadingDialog.show();
		anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.trade_comm_loading_anim);
		mIbRefresh.startAnimation(anim_2);
		new Thread() {
			public void run() {
				// Blocking calls run on this worker thread: the fill list first, then the stock
				// names filled in through mQueryDataMgr.
				tradeMain = mDataService.getTradeList();
				// When handleDulplicateLogin returns true for the result code, the name lookup and
				// the UI post are both skipped.
				if (!handleDulplicateLogin(tradeMain.result)) {
					tradeMain = mDataService.getTradeStockName(tradeMain,
							mQueryDataMgr);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							anim_2.cancel();
							if (tradeMain != null) {
								// Result "1" counts as success, and comparing from the literal
								// also copes with a null result code. Other codes show errMsg
								// unless handleDulplicateLogin returns true for them.
								if ("1".equals(tradeMain.result)) {
									setTradeItem();
								} else if (!handleDulplicateLogin(tradeMain.result)) {
									Toast.makeText(COI_QueryTradeActivity.this,
											tradeMain.errMsg, Toast.LENGTH_SHORT)
											.show();
								}
							}
						}
					});
				} else {
					loadingDialog.dismiss();
					anim_2.cancel();
				}
			}
		}.start();
	}

	/**
	 * 获取历史成交的线程
	 */
	private void getHistroyTradeThread() {
		if (COI_TradeDataService.socket_conn == null || !COI_TradeDataService.socket_conn.isConnected()) {
			return;
		}
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
		loadingDialog.show();
		anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.trade_comm_loading_anim);
		mIbRefresh.startAnimation(anim_2);
		new Thread() {
			public void run() {
				// Dates are sent as yyyyMMdd strings built from the two Calendar fields.
				final COI_TradeMain main = mDataService.getTradeHistory(DateHelper
						.getFormatDateTime(mStartDate, pattern), DateHelper
						.getFormatDateTime(mEndDate, pattern));
				if (!handleDulplicateLogin(main.result)) {
					final COI_TradeMain named = mDataService.getTradeStockName(main,
							mQueryDataMgr);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// tradeMain is assigned here on the UI thread, right before
							// setTradeItem reads it.
							tradeMain = named;
							loadingDialog.dismiss();
							anim_2.cancel();
							if (tradeMain != null) {
								if ("1".equals(tradeMain.result)) {
									setTradeItem();
								} else if (!handleDulplicateLogin(tradeMain.result)) {
									Toast.makeText(COI_QueryTradeActivity.this,
											tradeMain.errMsg, Toast.LENGTH_SHORT)
											.show();
								}
							}
						}
					});
				} else {
					loadingDialog.dismiss();
					anim_2.cancel();
				}
			}
		}.start();
		AsyncTask<Void, Void, COI_TradeMain> asyncTask = new AsyncTask<Void, Void, COI_TradeMain>() {
			TradeLoadingDialog loadingDialog;

			@Override
			protected void onPreExecute() {
				anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
						getBaseContext(), R.anim.trade_comm_loading_anim);
				mIbRefresh.startAnimation(anim_2);
			}

			@Override
			protected COI_TradeMain doInBackground(Void... params) {
				COI_TradeMain main = mDataService.getTradeHistory(DateHelper
						.getFormatDateTime(mStartDate, pattern), DateHelper
						.getFormatDateTime(mEndDate, pattern));
				if (!handleDulplicateLogin(main.result)) {
					main = mDataService.getTradeStockName(main,
							mQueryDataMgr);
					return main;
				} else {
					return null;
				}
			}

			@Override
			protected void onPostExecute(COI_TradeMain result) {
				anim_2.cancel();
				if (result != null) {
					if ("1".equals(result.result)) {
						tradeMain = result;
						setTradeItem();
					} else if (!handleDulplicateLogin(result.result)) {
						Toast.makeText(COI_QueryTradeActivity.this,
								result.errMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		asyncTask.execute();
	}

	private void setTradeItem() {
		// Clearing first makes each refresh replace the rows rather than add to them.
		mTradeDatas.clear();
		for (int i = 0; i < tradeMain.tradeList.size(); i++) {
			TradeItem item = new TradeItem();
			item.mOrderType = tradeMain.tradeList.get(i).orderSide;
			item.mStockCode = tradeMain.tradeList.get(i).stockCode;
			item.mStockName = tradeMain.tradeList.get(i).stockName;
			// The date and time of each fill are joined with one space into a single display
			// string.
			item.mTradeDateTime = tradeMain.tradeList.get(i)
					.getFormattedDate()
					+ " "
					+ tradeMain.tradeList.get(i).getFormattedTime();
			item.mTradeNumber = tradeMain.tradeList.get(i).filledQuantity;
			item.mTradePrice = tradeMain.tradeList.get(i).tradePrice;
			mTradeDatas.add(item);
		}
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mTradeDatas);
	}
}
