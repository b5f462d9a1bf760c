/*
 * Shows a list of order delegations, either today's or a historical date range, picked by an int
 * extra in the launching intent. onCreate binds the views, wires the listeners and reads the type;
 * after that, onResume and the refresh button each run a background query for that type. A query
 * runs only while the data service's socket connection exists and is connected. It shows a loading
 * dialog, fetches with the user fields held in GHS_Context, and on success copies the rows into
 * one shared list that the adapter displays. The date pickers change the history range and re-run
 * the history query, and header sort taps are passed on to the adapter.
 */
package com.fennoto.trade.broker.ghs.ui;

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

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryOrder;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryOrder_Item;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder_Item;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.broker.ghs.ui.adapter.GHS_QueryDelegationAdapter;
import com.fennoto.trade.broker.ghs.ui.bean.GHS_DelegationItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryDelegationHeadView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class GHS_QueryDelegationActivity extends GHS_TradeBaseActivity implements View.OnClickListener {
	public static final String INTENT_EXTRA_TYPE_NAME = "delegation_type";
	public static final int TYPE_TODAY_DELEGATION = 1;
	public static final int TYPE_HISTORY_DELEGATION = 2;

	private ImageButton mIbBack, mIbRefresh;
	private TextView mTvTitle;
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate, mTvEndDate;
	private ImageView mIbQuery;
	private TradeQueryDelegationHeadView mViewHead;
	private ListView mLvDelegation;
	private GHS_QueryDelegationAdapter mAdapter;

	// 类型,1-今日委托,2-历史委托
	private int orderType = GHS_QueryDelegationActivity.TYPE_TODAY_DELEGATION;
	// 买 ,卖
	private String ORDER_TYPE_BUY, ORDER_TYPE_SELL;

	/**
	 * Starts as an empty object; each history query replaces it with the service result, and
	 * refreshHistoryOrder reads rows from this field rather than from the task's parameter.
	 */
	private GHS_HistoryOrder hisOrder;
	private GHS_TradeDataService mDataService;
	private GHS_TodayOrder todayOrder;

	private Calendar mStartDate, mEndDate;
	/**
	 * Compact date format sent to the service for the history range; the on-screen date labels use
	 * "yyyy-MM-dd" instead.
	 */
	private String pattern = "yyyyMMdd";
	private ArrayList<GHS_DelegationItem> mDelegationDatas;
	/**
	 * Built from a string-array resource in initData and handed to the adapter.
	 */
	private HashMap<String, String> mDelegationStateMap;

	/**
	 * Refresh-button spinner, created only when a history query starts and cancelled when a query
	 * of either type finishes.
	 */
	private RotateAnimation anim_2;

	/**
	 * Prefills both order fields so they are never null before the first query returns.
	 */
	public GHS_QueryDelegationActivity() {
		mDataService = GHS_TradeDataService.getInstance();
		todayOrder = new GHS_TodayOrder();
		hisOrder = new GHS_HistoryOrder();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_query_delegation_activity);

		// setViews must run first, because setListeners and initData dereference the view fields
		// it assigns.
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and again each time the screen comes back to the foreground, so the
		// list is fetched again on every resume.
		super.onResume();
		if (orderType == GHS_QueryDelegationActivity.TYPE_HISTORY_DELEGATION)
			execQueryHisOrder();
		else
			execQueryTodayOrder();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_start_time) {
			execSelectStartTime();
		} else if (id == R.id.tv_end_time) {
			execSelectEndTime();
		} else if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		} else if (id == R.id.ib_refresh) {
			if (orderType == GHS_QueryDelegationActivity.TYPE_HISTORY_DELEGATION)
				execQueryHisOrder();
			else
				execQueryTodayOrder();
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

		mViewHead.setSortListner(new SortListener() {

			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}

	private void initData() {
		// Bundle.getInt returns 0 for a missing key, and any value other than 2 falls through to
		// the today branch.
		orderType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		// 默认隐藏
		mLlDateBar.setVisibility(View.GONE);
		if (orderType == GHS_QueryDelegationActivity.TYPE_HISTORY_DELEGATION) {
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日委托");
		}

		ORDER_TYPE_BUY = getResources().getString(R.string.ghs_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.ghs_trade_order_type_sell);

		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.gks_trade_delegation_state);

		// 初始化开始时间-默认7天前
		mStartDate = Calendar.getInstance();
		// Calendar.add rolls over month and year borders, so on the 3rd of a month the start date
		// lands seven days earlier in the previous month.
		mStartDate.add(Calendar.DAY_OF_MONTH, -7);
		// 初始化结束时间-默认当前
		mEndDate = Calendar.getInstance();
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

		mDelegationDatas = new ArrayList<GHS_DelegationItem>();
		mAdapter = new GHS_QueryDelegationAdapter(this, mDelegationDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
				mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
	}

	private void execSelectStartTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based like Calendar's, so they pass straight through;
				// the time-of-day fields set in initData are left as they were.
				mStartDate.set(year, monthOfYear, dayOfMonth);
				mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
				mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
				// The pickers sit in the date bar, which is visible only for the history type, so
				// this query always matches the screen's type.
				execQueryHisOrder();
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void execSelectEndTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				mEndDate.set(year, monthOfYear, dayOfMonth);
				mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
				mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
				execQueryHisOrder();
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	/***
	 * 今日委托
	 * 
	 */
	private void execQueryTodayOrder() {
		// With no connected socket nothing happens: no dialog, no message, and the list keeps its
		// previous rows.
		if (null != mDataService.socket_conn && mDataService.socket_conn.isConnected()) {
			new AsyncTask<Void, Void, GHS_TodayOrder>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(GHS_QueryDelegationActivity.this);
					loadingDialog.show();
				}

				@Override
				protected GHS_TodayOrder doInBackground(Void... params) {
					// Runs off the UI thread and stores the response in the field, because
					// refreshTodayOrder reads the field, not the task parameter.
					todayOrder = mDataService.getTodayOrder(GHS_Context.userInfo.user_id_cls,
							GHS_Context.userInfo.user_id, GHS_Context.userInfo.company_id);
					return todayOrder;
				}

				@Override
				protected void onPostExecute(GHS_TodayOrder todayOrder) {
					loadingDialog.dismiss();
					// 今日委托不启动刷新动画，anim_2 可能尚未创建
					if (anim_2 != null)
						anim_2.cancel();
					// A null response leaves the dialog dismissed and the current rows untouched.
					if (todayOrder == null)
						return;

					// A result of "0" counts as success; any other value shows the server's
					// content text as a short toast.
					if ("0".equals(todayOrder.result)) {
						refreshTodayOrder();
					} else {
						Toast.makeText(GHS_QueryDelegationActivity.this, todayOrder.content, Toast.LENGTH_SHORT)
								.show();
					}
				}

			}.execute();
		}
	}

	/**
	 * 历史委托
	 */
	private void execQueryHisOrder() {
		if (null != mDataService.socket_conn && mDataService.socket_conn.isConnected()) {

			new AsyncTask<Void, Void, GHS_HistoryOrder>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(GHS_QueryDelegationActivity.this);
					loadingDialog.show();
					// Loaded again on every history query and stored in the shared field, which
					// the cancel call in onPostExecute depends on.
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(),
							R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}

				@Override
				protected GHS_HistoryOrder doInBackground(Void... params) {
					// Both range ends are formatted with pattern, so the service receives two
					// digit-only year-month-day strings.
					hisOrder = mDataService.getHistoryOrder(GHS_Context.userInfo.user_id_cls,
							GHS_Context.userInfo.user_id, GHS_Context.userInfo.company_id,
							DateHelper.getFormatDateTime(mStartDate, pattern),
							DateHelper.getFormatDateTime(mEndDate, pattern));

					return hisOrder;
				}

				@Override
				protected void onPostExecute(GHS_HistoryOrder orderMain) {
					loadingDialog.dismiss();
					anim_2.cancel();
					if (orderMain == null)
						return;

					if ("0".equals(orderMain.result)) {
						refreshHistoryOrder();
					} else {
						Toast.makeText(GHS_QueryDelegationActivity.this, orderMain.content, Toast.LENGTH_SHORT)
								.show();
					}
				}

			}.execute();
		}
	}

	private void refreshTodayOrder() {
		// Clears and refills the same list the adapter was built with, so updateData receives that
		// same list object back.
		mDelegationDatas.clear();
		// The size check changes nothing, since a zero count already skips the loop; either way an
		// empty response clears the list.
		if (todayOrder.rows.size() > 0) {
			for (int i = 0; i < todayOrder.rows.size(); i++) {
				// Copies the eight shared fields into the UI bean, so the adapter uses one row
				// type for today and history orders.
				GHS_DelegationItem d = new GHS_DelegationItem();
				GHS_TodayOrder_Item s = todayOrder.rows.get(i);
				d.secu_name = s.secu_name;
				d.secu_code = s.secu_code;
				d.trd_id = s.trd_id;
				d.price = s.price;
				d.qty = s.qty;
				d.matched_qty = s.matched_qty;
				d.dtr_date = s.dtr_date;
				d.dcl_flag = s.dcl_flag;
				mDelegationDatas.add(d);
			}
		}
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mDelegationDatas);
	}

	private void refreshHistoryOrder() {
		mDelegationDatas.clear();
		// Same copy as the today path, but from history item rows.
		if (hisOrder.rows.size() > 0) {
			for (int i = 0; i < hisOrder.rows.size(); i++) {
				GHS_DelegationItem d = new GHS_DelegationItem();
				GHS_HistoryOrder_Item s = hisOrder.rows.get(i);
				d.secu_name = s.secu_name;
				d.secu_code = s.secu_code;
				d.trd_id = s.trd_id;
				d.price = s.price;
				d.qty = s.qty;
				d.matched_qty = s.matched_qty;
				d.dtr_date = s.dtr_date;
				d.dcl_flag = s.dcl_flag;
				mDelegationDatas.add(d);
			}
			
			
		}
		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mDelegationDatas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// Gives the hardware back key the same finish-and-slide as the on-screen back button;
		// returning true consumes the key.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
