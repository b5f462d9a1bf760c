/*
 * Shows the account's trades as a sortable list, either today's trades or the history between two
 * chosen dates, depending on an int passed in the launching intent. onCreate finds the views,
 * wires the clicks and builds the adapter, and onResume then starts the first load. Each load runs
 * on a plain worker thread, which stores the service's reply in the shared tradeMain field. It
 * then posts back through mHandler, where setTradeItem copies the reply into mTradeDatas and
 * pushes it to the adapter. Both date pickers check the new range before changing mStartDate or
 * mEndDate and reloading the history.
 */
package com.fennoto.trade.broker.gks.ui;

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
import com.fennoto.trade.broker.gks.model.GKS_TradeMain;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
import com.fennoto.trade.comm.adapter.QueryTradeAdapter;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryTradeHeadView;

import java.util.ArrayList;
import java.util.Calendar;

public class GKS_QueryTradeActivity extends GKS_TradeBaseActivity implements
		View.OnClickListener {

	/**
	 * Key of the intent extra read in initData; only TYPE_HISTORY_TRADE selects the history path,
	 * and any other value loads today's trades.
	 */
	public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";

	public static final int TYPE_TODAY_TRADE = 0x0001;

	public static final int TYPE_HISTORY_TRADE = 0x0002;

	private int tradeType = TYPE_TODAY_TRADE;

	private ImageButton mIbBack;

	private ImageButton mIbRefresh;

	private TextView mTvTitle;

	private LinearLayout mLlDateBar;

	private TextView mTvStartDate;

	private TextView mTvEndDate;

	private ImageView mIbQuery;

	private TradeQueryTradeHeadView mViewHead;

	private ListView mLvTrade;

	private ArrayList<TradeItem> mTradeDatas;

	/**
	 * Bounds of the history query. initData sets them to seven days before now and now, and only a
	 * date pick that passes both range checks changes them afterwards.
	 */
	private Calendar mStartDate;

	private Calendar mEndDate;

	private QueryTradeAdapter mAdapter;

	/**
	 * Compact format sent to getTradeHistory; the date text views use "yyyy-MM-dd" instead.
	 */
	private String pattern = "yyyyMMdd";

	private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();

	/**
	 * Written by the worker thread and then read by the posted runnable and by setTradeItem, so
	 * each load replaces what the list is rebuilt from.
	 */
	private GKS_TradeMain tradeMain = new GKS_TradeMain();

	/**
	 * Created with the activity on the main thread, so runnables posted to it from the worker run
	 * where the dialog, animation and adapter can be touched.
	 */
	private Handler mHandler = new Handler();
	
	private String ORDER_TYPE_BUY;
	
	private String ORDER_TYPE_SELL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_query_trade_activity);
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate, so the dates and adapter from initData already exist; the
		// list reloads every time the screen returns to the foreground.
		super.onResume();
		if (tradeType == TYPE_HISTORY_TRADE) {
			getHistroyTradeThread();
		} else {
			getTodayTradeThread();
		}
	}

	/**
	 * Shared by every load: each load replaces it, so a later cancel() stops whichever spin was
	 * started last.
	 */
	private RotateAnimation anim_2;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.tv_start_time == id) {
			execSelectStartTime();
		} else if (R.id.tv_end_time == id) {
			execSelectEndTime();
		} else if (R.id.ib_back == id) {
			this.finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
		} else if (R.id.ib_refresh == id) {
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
		// The callback reads mAdapter, which initData creates afterwards; this works because
		// sorting only fires from user interaction once setup is done.
		mViewHead.setSortListner(new SortListener() {
			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}

	private void initData() {
		// getInt yields 0 when the key is absent, which matches neither constant and falls through
		// to the today path.
		tradeType = this.getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);

		// The date bar is hidden first and shown again only for history, so the today view never
		// offers date selection.
		mLlDateBar.setVisibility(View.GONE);
		if (tradeType == TYPE_HISTORY_TRADE) {
			mTvTitle.setText("历史成交");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日成交");
		}
		ORDER_TYPE_BUY = this.getResources().getString(R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = this.getResources().getString(R.string.gks_trade_order_type_sell);
		mStartDate = Calendar.getInstance();
		mStartDate.add(Calendar.DAY_OF_MONTH, -7);
		mEndDate = Calendar.getInstance();

		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

		mTradeDatas = new ArrayList<TradeItem>();
		mAdapter = new QueryTradeAdapter(this, mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);

		mLvTrade.setAdapter(mAdapter);
	}

	private void execSelectStartTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// Per-dialog flag, so each dialog instance applies only the first onDateSet callback
			// it receives and ignores any later one.
			boolean isFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				if (!isFirst) {
					isFirst = true;
					Calendar tmpDate = Calendar.getInstance();
					// DatePicker months are zero-based like Calendar's, so the values pass
					// straight through; the time of day stays that of now.
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// Two checks run in order: a start after the end is rejected, then a gap over
					// 91 days is rejected. For example, a start 100 days before the end gives 100
					// > 91 and only shows the limit toast.
					if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {
						Toast.makeText(
								GKS_QueryTradeActivity.this,
								GKS_QueryTradeActivity.this.getResources().getString(
										R.string.gks_query_time_beyond),
								Toast.LENGTH_SHORT).show();
					} else if(DateHelper.getBetweenDay(tmpDate, GKS_QueryTradeActivity.this.mEndDate) > 91){
						Toast.makeText(
								GKS_QueryTradeActivity.this,
								GKS_QueryTradeActivity.this.getResources().getString(
										R.string.gks_query_time_limit),
								Toast.LENGTH_SHORT).show();
					} else {
						// The field changes only here, after both checks pass, so a rejected pick
						// leaves the range and the list untouched.
						mStartDate.set(year, monthOfYear, dayOfMonth);
						mTvStartDate.setText(DateHelper.getFormatDateTime(
								mStartDate, "yyyy-MM-dd"));
						mTvEndDate.setText(DateHelper.getFormatDateTime(
								mEndDate, "yyyy-MM-dd"));
						getHistroyTradeThread();
					}
				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH),
				mStartDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void execSelectEndTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			boolean isFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				if (!isFirst) {
					isFirst = true;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// Same checks as for the start date, with the picked date as the end: it must
					// not precede mStartDate and must lie within 91 days of it.
					if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
						Toast.makeText(
								GKS_QueryTradeActivity.this,
								GKS_QueryTradeActivity.this.getResources().getString(
										R.string.gks_query_time_beyond),
								Toast.LENGTH_SHORT).show();
					} else if(DateHelper.getBetweenDay(GKS_QueryTradeActivity.this.mStartDate, tmpDate) > 91){
						Toast.makeText(
								GKS_QueryTradeActivity.this,
								GKS_QueryTradeActivity.this.getResources().getString(
										R.string.gks_query_time_limit),
								Toast.LENGTH_SHORT).show();
					} else {
						mEndDate.set(year, monthOfYear, dayOfMonth);
						mTvStartDate.setText(DateHelper.getFormatDateTime(
								mStartDate, "yyyy-MM-dd"));
						mTvEndDate.setText(DateHelper.getFormatDateTime(
								mEndDate, "yyyy-MM-dd"));
						getHistroyTradeThread();
					}
				}
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH),
				mEndDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void getTodayTradeThread() {
		// Without a connected socket the call does nothing at all: no dialog, no spin and no
		// message.
		if (GKS_TradeDataService.socket_conn != null
				&& GKS_TradeDataService.socket_conn.isConnected()) {
			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
			loadingDialog.show();

			anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.trade_comm_loading_anim);
			mIbRefresh.startAnimation(anim_2);

			Thread getTradeList = new Thread() {
				public void run() {
					// Runs on the worker thread; the account type comes from the global state in
					// GKS_TradeGlobal.
					tradeMain = mDataService.getTradeList(GKS_TradeGlobal.AccountType.accountTypeCode);

					// Stock names are looked up only when handleDulplicateLogin returns false;
					// when it returns true, the dialog and spin are stopped without posting a
					// runnable.
					if (!handleDulplicateLogin(tradeMain.result)) {
						tradeMain = mDataService.getTradeStockName(tradeMain);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								anim_2.cancel();
								if (tradeMain != null) {
									// Only result "1" rebuilds the list. Any other result shows
									// errMsg, unless handleDulplicateLogin returns true for it.
									if ("1".equals(tradeMain.result)) {
										setTradeItem();
									} else {
										if (!handleDulplicateLogin(tradeMain.result)) {
											Toast.makeText(
													GKS_QueryTradeActivity.this,
													tradeMain.errMsg,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						});
					} else {
						loadingDialog.dismiss();
						anim_2.cancel();
					}
				};
			};
			getTradeList.start();
		}
	}

	private void getHistroyTradeThread() {
		if (GKS_TradeDataService.socket_conn != null
				&& GKS_TradeDataService.socket_conn.isConnected()) {
			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
			loadingDialog.show();

			anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
			mIbRefresh.startAnimation(anim_2);

			Thread getTradeList = new Thread() {

				public void run() {
					// Sends the current range in the yyyyMMdd pattern, so a changed date takes
					// effect on the next load.
					tradeMain = mDataService.getTradeHistory(
							DateHelper.getFormatDateTime(mStartDate, pattern),
							DateHelper.getFormatDateTime(mEndDate, pattern));

					if (!handleDulplicateLogin(tradeMain.result)) {
						tradeMain = mDataService.getTradeStockName(tradeMain);

						mHandler.post(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								anim_2.cancel();
								if (tradeMain != null) {
									if ("1".equals(tradeMain.result)) {
										setTradeItem();
									} else {
										if (!handleDulplicateLogin(tradeMain.result)) {
											Toast.makeText(GKS_QueryTradeActivity.this, tradeMain.errMsg, Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						});
					} else {
						loadingDialog.dismiss();
						anim_2.cancel();
					}
				};
			};
			getTradeList.start();

			// This AsyncTask is not executed; the thread above already issues the history request.
			// onPostExecute would run on the UI thread, and a null result means
			// handleDulplicateLogin returned true.
			new AsyncTask<Void, Void, GKS_TradeMain>() {

				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
							getBaseContext(), R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}

				@Override
				protected GKS_TradeMain doInBackground(Void... params) {
					tradeMain = mDataService.getTradeHistory(
							DateHelper.getFormatDateTime(mStartDate, pattern),
							DateHelper.getFormatDateTime(mEndDate, pattern));

					if (!handleDulplicateLogin(tradeMain.result)) {
						tradeMain = mDataService.getTradeStockName(tradeMain);
						return tradeMain;
					}
					return null;
				}

				@Override
				protected void onPostExecute(GKS_TradeMain result) {
					anim_2.cancel();
					if (result != null) {
						if ("1".equals(result.result)) {
							setTradeItem();
						} else {
							if (!handleDulplicateLogin(result.result)) {
								Toast.makeText(GKS_QueryTradeActivity.this, result.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				};

			};

		}
	}

	private void setTradeItem() {
		// Clears and refills the same list instance the adapter was built with. Each item takes
		// the formatted date and time joined by one space.
		mTradeDatas.clear();
		TradeItem item = null;
		for (int i = 0; i < tradeMain.tradeList.size(); i++) {
			item = new TradeItem();
			item.mOrderType = tradeMain.tradeList.get(i).orderSide;
			item.mStockCode = tradeMain.tradeList.get(i).stockCode;
			item.mStockName = tradeMain.tradeList.get(i).stockName;
			item.mTradeDateTime = tradeMain.tradeList.get(i)
					.getFormattedDate() + " "
					+ tradeMain.tradeList.get(i).getFormattedTime();
			item.mTradeNumber = tradeMain.tradeList.get(i).filledQuantity;
			item.mTradePrice = tradeMain.tradeList.get(i).tradePrice;
			item.mMarketType = tradeMain.tradeList.get(i).marketCode;
			mTradeDatas.add(item);
		}
		// The header is refreshed after the rows are rebuilt and before the adapter gets them.
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mTradeDatas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key behaves like the on-screen back button: it finishes with the same
		// slide animation and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
