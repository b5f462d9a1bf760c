/*
 * Lists a trading account's orders, either for today or for a date range, chosen by the integer
 * extra under INTENT_EXTRA_TYPE_NAME. initData reads that type, sets the title and date bar, loads
 * the buy/sell labels and the code-to-name maps for price type and order state, and binds an empty
 * list to the adapter. Each resume, refresh tap or date pick starts a background query, which runs
 * only while the data service's shared socket is connected. Results land in the shared orderMain
 * field, and setDelegationItem copies them into DelegationItem rows on the main thread. The column
 * header's sort callback sorts the adapter's rows in place.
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
import com.fennoto.trade.broker.hbf.model.HBF_OrderMain;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.comm.adapter.QueryDelegationAdapter;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.util.OrderCheckHelper;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryDelegationHeadView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 委托查询界面
 */
public class HBF_QueryDelegationActivity extends HBF_TradeBaseActivity implements
		View.OnClickListener {

	/**
	 * The launching intent must carry this key, since initData reads it through getExtras() with
	 * no null check.
	 */
	public static final String INTENT_EXTRA_TYPE_NAME = "delegation_type";

	/**
	 * 今日委托
	 */
	public static final int TYPE_TODAY_DELEGATION = 1;

	/**
	 * 历史委托
	 */
	public static final int TYPE_HISTORY_DELEGATION = 2;

	private ImageButton mIbBack;
	private ImageButton mIbRefresh;
	private TextView mTvTitle;
	private LinearLayout mLlDateBar;
	private TextView mTvStartDate;
	private TextView mTvEndDate;
	private ImageView mIbQuery;
	private TradeQueryDelegationHeadView mViewHead;
	private ListView mLvDelegation;

	private QueryDelegationAdapter mAdapter;

	/**
	 * Backing list shared with mAdapter; setDelegationItem clears and refills this same instance,
	 * then hands it to updateData.
	 */
	private ArrayList<DelegationItem> mDelegationDatas;

	// 委托类型:1.今日委托，2.历史委托
	private int orderType = TYPE_TODAY_DELEGATION;

	// 委托类型:买入字符
	private String ORDER_TYPE_BUY;

	// 委托类型:卖出字符
	private String ORDER_TYPE_SELL;

	// 价格方式:key是价格类型编号，value是对应的价格名称
	private HashMap<String, String> mPriceTypeMap;

	// 委托状态:key是委托状态编号，value是对应的委托状态
	private HashMap<String, String> mDelegationStateMap;

	/**
	 * Bounds of the history range; the two date pickers change these same Calendar instances
	 * instead of replacing them.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String pattern = "yyyyMMdd";

	// 交易服务
	private HBF_TradeDataService mDataService = HBF_TradeDataService
			.getInstance();
	/**
	 * Latest query result; the worker thread assigns it, then the posted runnable and
	 * setDelegationItem read whatever was last stored here.
	 */
	private HBF_OrderMain orderMain = new HBF_OrderMain();
	private Handler mHandler = new Handler();
	/**
	 * Spin animation on the refresh button; each query start loads a fresh one, and that query's
	 * result handler cancels it.
	 */
	private RotateAnimation anim_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hbf_query_delegation_activity);

		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so returning from another
		// screen reloads the list.
		if (orderType == TYPE_HISTORY_DELEGATION)
			getHistoryOrderThread();
		else
			getTodayOrderThread();
	}

	@Override
	public void onClick(View v) {
		if (R.id.tv_start_time == v.getId()) {
			// 选择起始日期
			execSelectStartTime();
		} else if (R.id.tv_end_time == v.getId()) {
			// 选择结束日期
			execSelectEndTime();
		} else if (R.id.ib_back == v.getId()) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
		} else if (R.id.ib_refresh == v.getId()) {
			if (orderType == TYPE_HISTORY_DELEGATION)
				getHistoryOrderThread();
			else
				getTodayOrderThread();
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

		// Header sort taps go straight to the adapter, which reorders the rows it already holds
		// without a new query.
		mViewHead.setSortListner(new SortListener() {

			@Override
			public void sort(int column, int sortState) {
				mAdapter.sort(column, sortState);
			}
		});
	}

	private void initData() {
		orderType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);

		// The bar is hidden first and shown only for the history type, so any other type value
		// gets the today layout.
		mLlDateBar.setVisibility(View.GONE);
		if (orderType == TYPE_HISTORY_DELEGATION) {
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("委托状况");
		}

		ORDER_TYPE_BUY = getResources().getString(
				R.string.hbf_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(
				R.string.hbf_trade_order_type_sell);

		// Both maps are built from string-array resources and turn the server's codes into the
		// names the adapter displays.
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this,
				R.array.hbf_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this,
				R.array.hbf_trade_delegation_state);

		mStartDate = Calendar.getInstance();
		// The default start is seven calendar days before now; for example, an end on the 3rd
		// gives a start on the 27th or so of the previous month, because Calendar.add rolls month
		// and year as needed.
		mStartDate.add(Calendar.DATE, -7);
		mEndDate = Calendar.getInstance();
		mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate,
				"yyyy-MM-dd"));
		mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

		mDelegationDatas = new ArrayList<DelegationItem>();
		mAdapter = new QueryDelegationAdapter(this, mDelegationDatas,
				ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap,
				mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
	}

	private void execSelectStartTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker delivers a zero-based month, and Calendar.set expects one, so
				// monthOfYear passes through unchanged; both labels are rewritten and the history
				// query reruns at once.
				mStartDate.set(year, monthOfYear, dayOfMonth);
				mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate,
						"yyyy-MM-dd"));
				mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate,
						"yyyy-MM-dd"));
				getHistoryOrderThread();
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH),
				mStartDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void execSelectEndTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Same flow as the start picker, but it changes only the end bound.
				mEndDate.set(year, monthOfYear, dayOfMonth);
				mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate,
						"yyyy-MM-dd"));
				mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate,
						"yyyy-MM-dd"));
				getHistoryOrderThread();
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH),
				mEndDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 查询今日委托
	 */
	private void getTodayOrderThread() {
		// When the socket is missing or closed, the method returns with no dialog, spinner or
		// message.
		if(HBF_TradeDataService.socket_conn!=null&&
				HBF_TradeDataService.socket_conn.isConnected()){
			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
			loadingDialog.show();
			anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.trade_comm_loading_anim);
			mIbRefresh.startAnimation(anim_2);
			// The network calls run on this plain thread; the result reaches the UI through
			// mHandler, which was created on the main thread with the activity.
			new Thread() {
				public void run() {
					orderMain = mDataService.getOrderList();
					// If handleDulplicateLogin returns true, the dialog and spinner are closed and
					// the stock-name lookup is skipped.
					if (handleDulplicateLogin(orderMain.result)) {
						loadingDialog.dismiss();
						anim_2.cancel();
						return;
					}
					// A second call fills in stock names for the orders in the first result, and
					// its return value replaces orderMain.
					orderMain = mDataService.getOrderStockName(orderMain);
					mHandler.post(new Runnable() {
						public void run() {
							loadingDialog.dismiss();
							anim_2.cancel();
							// "1" is the success code. Any other result shows errMsg in a toast,
							// unless handleDulplicateLogin returns true for it.
							if ("1".equals(orderMain.result)) {
								setDelegationItem();
							}else{
								if (handleDulplicateLogin(orderMain.result))
									return;
								Toast.makeText(HBF_QueryDelegationActivity.this,
										orderMain.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}.start();
		}
	}

	// 查询历史委托
	private void getHistoryOrderThread() {
		if(HBF_TradeDataService.socket_conn!=null&&
				HBF_TradeDataService.socket_conn.isConnected()){
			// AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground
			// on a worker, so this path needs no Handler.
			new AsyncTask<Void, Void, HBF_OrderMain>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(
							HBF_QueryDelegationActivity.this);
					loadingDialog.show();
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(),
							R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}

				@Override
				protected HBF_OrderMain doInBackground(Void... params) {
					// Returning null here makes onPostExecute close the dialog and spinner,
					// without touching the list or showing a toast.
					if (handleDulplicateLogin(orderMain.result))
						return null;
					orderMain = mDataService.getOrderStockName(orderMain);
					return orderMain;
				}

				@Override
				protected void onPostExecute(HBF_OrderMain orderMain) {
					loadingDialog.dismiss();
					anim_2.cancel();
					if (orderMain != null) {
						if ("1".equals(orderMain.result)) {
							setDelegationItem();
						} else {
							if (handleDulplicateLogin(orderMain.result))
								return;
							Toast.makeText(HBF_QueryDelegationActivity.this,
									orderMain.errMsg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}.execute();
		}
	}

	private void setDelegationItem() {
		// Clearing first makes each result replace the previous rows instead of being appended to
		// them.
		mDelegationDatas.clear();
		for (int i = 0; i < orderMain.orderList.size(); i++) {
			DelegationItem item = new DelegationItem();
			// The account id comes from the global login state, not from the order record.
			item.accountId = HBF_TradeGlobal.tradeLoginId;
			// The same order id fills both the edit and the cancel id, so both actions address one
			// order.
			item.editOrderId = orderMain.orderList.get(i).orderId;
			item.cancelOrderId = orderMain.orderList.get(i).orderId;
			item.stockMarket = orderMain.orderList.get(i).marketCode;
			item.stockCode = orderMain.orderList.get(i).stockCode;
			item.stockName = orderMain.orderList.get(i).stockName;
			item.orderType = orderMain.orderList.get(i).orderSide;
			item.priceType = orderMain.orderList.get(i).tradeType;
			// The price is rounded to the number of decimals that OrderCheckHelper picks from the
			// market code and the price itself.
			item.delegationPrice = StringHelper.keepDecimal(
					orderMain.orderList.get(i).orderPrice, 
					OrderCheckHelper.getDecimal(orderMain.orderList.get(i).marketCode, 
							orderMain.orderList.get(i).orderPrice));
			item.mTradeNumber = orderMain.orderList.get(i).filledQuantity;
			item.mDelegationNumber = orderMain.orderList.get(i).orderQuantity;
			item.mDateTime = orderMain.orderList.get(i).orderdate;
			if (orderType == TYPE_HISTORY_DELEGATION) {
				item.mDelegationState = orderMain.orderList.get(i).orderStatus;
			} else {
				// 状态
				item.mDelegationState = orderMain.orderList.get(i).orderStatus;
			}
			mDelegationDatas.add(item);
		}

		// 重置头部排序状态
		mViewHead.refreshState(-1, 2);

		// updateData receives the same list instance the adapter was built with.
		mAdapter.updateData(mDelegationDatas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retBack = true;
		// Back closes with the same animation as the back button and reports the key as consumed;
		// every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
		} else {
			// 回传的是父类的事件设定，即除上述监听的事件之外的其他默认设定
			retBack = super.onKeyDown(keyCode, event);
		}
		return retBack;
	}
}
