/*
 * Shows the trades made between two chosen dates and lets the user pick those dates on three
 * scroll wheels. A background thread runs the query and stores the response in mQueryTrade. It
 * then sends message 0, and the main-thread handler replaces mTradeList, redraws the list and
 * shows any error alert. The date popup writes dateStr and sends message 1, which updates the
 * button named by fromBtnClick or toBtnClick and re-derives beginDateStr or endDateStr. onCreate
 * must set the default dates before the date strings are read, and onResume re-runs the query each
 * time the screen comes forward. TraderHelpUtil.currBrokerKey selects the menu items, the visible
 * columns and how dates are formatted for the query.
 */
package com.velverio.iqdii.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.QueryHistoryTradeRes;
import com.velverio.iqdii.datamanager.bean.Trade;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.view.AbstractWheelTextAdapter;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.DTRefreshLogding.OnClick;
import com.velverio.iqdii.view.MyHScrollView;
import com.velverio.iqdii.view.MyTextView;
import com.velverio.iqdii.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the touch listener for the settings and back-to-holding buttons and as the refresh
 * listener of the loading control; plain clicks go through the inherited onClick.
 */
public class HistoryTrade extends TradeBaseActivity implements OnTouchListener,
		OnClick {
	/**
	 * The list the adapter reads. The handler replaces it as a whole after each query, and it is
	 * null when the query returned no response, which getCount treats as zero rows.
	 */
	private List<Trade> mTradeList = new ArrayList<Trade>();
	private Button btn_from;
	private Button btn_to;
	private Button btn_query;
	private PopMenu popMenu;

	/**
	 * The dates sent to the query, in yyyy-MM-dd form, taken from the button text minus its first
	 * character.
	 */
	private String beginDateStr = "";
	private String endDateStr = "";
	private String pattern = "yyyy-MM-dd";
	/**
	 * The last date confirmed in the wheel popup; message 1 copies it into whichever date button
	 * opened the popup.
	 */
	private String dateStr = "";
	private Context context;
	/**
	 * Exactly one of these two flags is set when the popup opens, and message 1 clears the one it
	 * served.
	 */
	private boolean fromBtnClick = false;
	private boolean toBtnClick = false;
	/**
	 * Becomes true on the first row tap and is never reset, so row highlighting starts only after
	 * that tap.
	 */
	private boolean itemClick = false;
	LayoutInflater layoutInflater = null;

	private Button mButtonDownOrder, mButtonHolding, mButtonQuery;
	private ListView mTradeListView;
	private RelativeLayout mHead;
	private MyListViewTradeAdapter mTradeAdapter;
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	private Button mSetting;
	private Button mbackHolding;

	View view = null;
	TextView mTextViewBottom;
	WheelView yearSpeed = null;
	WheelView monthSpeed = null;
	WheelView daySpeed = null;
	/**
	 * Screen height in pixels; the date popup is given half of it.
	 */
	int height;
	/**
	 * Written on the worker thread and read on the main thread only after message 0 arrives.
	 */
	private QueryHistoryTradeRes mQueryTrade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_history_tradelist);

		btn_from = (Button) findViewById(R.id.from);
		btn_to = (Button) findViewById(R.id.to);
		btn_query = (Button) findViewById(R.id.btn_query);
		mButtonDownOrder = (Button) findViewById(R.id.bt_down_order);
		mButtonHolding = (Button) findViewById(R.id.bt_holding);
		mButtonQuery = (Button) findViewById(R.id.bt_query);

		mButtonDownOrder.setOnClickListener(this);
		mButtonHolding.setOnClickListener(this);
		mButtonQuery.setOnClickListener(this);

		mSetting = (Button) findViewById(R.id.btn_back_setting);
		mSetting.setBackgroundResource(getCurrentIco());
		mbackHolding = (Button) findViewById(R.id.btn_back_holding);
		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.btn_refresh);

		mSetting.setOnTouchListener(this);
		mbackHolding.setOnTouchListener(this);
		mDtRefreshLogdingTopRight.setOnClickListener(this);
		mDtRefreshLogdingTopRight.setRefreshListener(this);
		context = this;
		popMenu = new PopMenu(context);
		// The menu's item order must match the positions handled in popmenuItemClickListener. GTJ
		// gets three items, so its positions 1 and 2 are remapped there; TFS gets a single item.
		if(TraderHelpUtil.currBrokerKey.equals("TFS")){
			popMenu.addItems(new String[] { res.getString(R.string.order_status_all)});
		}else if(TraderHelpUtil.currBrokerKey.equals("GTJ")){
			popMenu.addItems(new String[] { res.getString(R.string.today_order), res.getString(R.string.history_order), res.getString(R.string.history_trade) });
		}else{
			popMenu.addItems(new String[] { res.getString(R.string.today_order), res.getString(R.string.today_trade), res.getString(R.string.history_order), res.getString(R.string.history_trade) });
		}
		
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		btn_from.setOnClickListener(this);
		btn_to.setOnClickListener(this);
		btn_query.setOnClickListener(this);

		mTradeListView = (ListView) findViewById(R.id.hlv_trade);
		mHead = (RelativeLayout) findViewById(R.id.rl_trade_head);
		// Every touch on the list is also fed to the header's scroll view, so a horizontal drag
		// over the rows scrolls the header, and the header then scrolls each row.
		mTradeListView.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mTradeAdapter = new MyListViewTradeAdapter(this);
		mTradeListView.setAdapter(mTradeAdapter);
		mTradeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View itemView, int position, long id) {
				itemClick = true;
				mTradeAdapter.setSelectedPosition(position);
				// Invalidating forces every visible row to rebind, so getView recomputes each
				// row's background around the new selection.
				mTradeAdapter.notifyDataSetInvalidated();
			}
		});

		mTextViewBottom = (TextView) findViewById(R.id.view);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup layout and its wheels are inflated once here and reused each time
		// showPopupWindow opens.
		view = layoutInflater.inflate(R.layout.ly_popwindow_date_change, null);
		yearSpeed = (WheelView) view.findViewById(R.id.wv_year);
		monthSpeed = (WheelView) view.findViewById(R.id.wv_month);
		daySpeed = (WheelView) view.findViewById(R.id.wv_day);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen height in pixels; the date popup is given half of it.
		height = metric.heightPixels;


		// Must run before the two lines below, which read the text it places on the buttons.
		setDefaultDate();

		// button texts carry a one-character label before the date
		beginDateStr = btn_from.getText().toString().substring(1, btn_from.getText().toString().length());
		endDateStr = btn_to.getText().toString().substring(1, btn_to.getText().toString().length());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// For TSCI the back-to-holding button replaces the settings button.
		if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
			mSetting.setVisibility(View.GONE);
			mbackHolding.setVisibility(View.VISIBLE);
		} else {
			mSetting.setVisibility(View.VISIBLE);
			mbackHolding.setVisibility(View.GONE);
		}
		showCustomToast(res.getString(R.string.history_trade));
		// Re-queries on every resume with the current range, so returning from another screen
		// refreshes the list.
		showLoadingDialog();
		runGetDataThread(beginDateStr, endDateStr);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.from:
			fromBtnClick = true;
			toBtnClick = false;
			showPopupWindow(mTextViewBottom);
			break;
		case R.id.to:
			toBtnClick = true;
			fromBtnClick = false;
			showPopupWindow(mTextViewBottom);
			break;
		case R.id.btn_query:
			try {
				// The query runs only when dateInvaliable returns true and the span is at most 31
				// days. Any exception thrown while checking the dates is printed and skips the
				// query.
				if (TraderHelpUtil.dateInvaliable(context, beginDateStr, endDateStr, res)) {
					if (TraderHelpUtil.getBetweenDays(beginDateStr, endDateStr) > 31) {
						Toast.makeText(context, res.getString(R.string.not_a_month), Toast.LENGTH_SHORT).show();
					} else {
						showLoadingDialog();
						runGetDataThread(beginDateStr, endDateStr);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.bt_holding:
			intent.setClass(context, HoldingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.bt_down_order:
			intent.setClass(context, DownOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.bt_query:
			// Opens the screen-switch menu built in onCreate below the tapped button.
			popMenu.showAsDropDown(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickRefresh() {
		try {
			if (TraderHelpUtil.dateInvaliable(context, beginDateStr, endDateStr, res)) {
				// Unlike the query button, the refresh control applies the 31-day limit only for
				// GTJ; other brokers refresh any range that passes dateInvaliable.
				if ((TraderHelpUtil.getBetweenDays(beginDateStr, endDateStr) > 31) && TraderHelpUtil.currBrokerKey.equals("GTJ")) {
					Toast.makeText(context, res.getString(R.string.not_a_month), Toast.LENGTH_SHORT).show();
				} else {
					showLoadingDialog();
					runGetDataThread(beginDateStr, endDateStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds mTradeList rows into recycled row views. Each new row is linked to the header's
	 * horizontal scroll.
	 */
	public class MyListViewTradeAdapter extends BaseAdapter {
		public List<ViewHolder> mViewTradeList = new ArrayList<ViewHolder>();

		LayoutInflater mInflater;
		int selectedPosition;

		public MyListViewTradeAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// A null list counts as zero rows, so a failed query empties the screen instead of
			// keeping old rows.
			return mTradeList == null ? 0 : mTradeList.size();
		}

		public Object getItem(int index) {
			// Both branches return the same element; an index past the end throws from get.
			return mTradeList.get(index) == null ? null : mTradeList.get(index);
		}

		public long getItemId(int index) {
			return index;
		}

		/**
		 * Holds 0 until the first tap, but it has no effect until itemClick is set.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// The activity's lock is held while a new row is inflated and registered.
				synchronized (HistoryTrade.this) {
					convertView = mInflater.inflate(R.layout.ly_trade_item, null);
					holder = new ViewHolder();
					MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
					holder.scrollView = scrollView1;

					holder.stock_name = (TextView) convertView.findViewById(R.id.tv_stock_name);
					holder.currency_code = (TextView) convertView.findViewById(R.id.tv_currency_code);
					holder.stock_code = (TextView) convertView.findViewById(R.id.tv_stock_code);
					holder.trade_price = (MyTextView) convertView.findViewById(R.id.tv_trade_price);
					holder.trade_amount = (MyTextView) convertView.findViewById(R.id.tv_trade_amount);
					holder.order_side = (MyTextView) convertView.findViewById(R.id.tv_order_side);
					holder.order_id = (MyTextView) convertView.findViewById(R.id.tv_order_id);
					holder.trade_date = (MyTextView) convertView.findViewById(R.id.tv_trade_date);
					holder.trade_time = (MyTextView) convertView.findViewById(R.id.tv_trade_time);

					// The header columns are hidden together with the matching row cells so the
					// columns stay aligned. This runs only when a new row is inflated, and brokers
					// not listed here keep the layout's defaults.
					if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS")) {
						holder.trade_date.setVisibility(View.GONE);
						holder.trade_time.setVisibility(View.GONE);
						mHead.findViewById(R.id.textView9).setVisibility(View.GONE);
						mHead.findViewById(R.id.textView10).setVisibility(View.GONE);
					} else if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
						holder.trade_date.setVisibility(View.VISIBLE);
						holder.trade_time.setVisibility(View.VISIBLE);
						mHead.findViewById(R.id.textView9).setVisibility(View.VISIBLE);
						mHead.findViewById(R.id.textView10).setVisibility(View.VISIBLE);
					} else if (TraderHelpUtil.currBrokerKey.equals("GFS")) {
						holder.trade_date.setVisibility(View.GONE);
						mHead.findViewById(R.id.textView9).setVisibility(View.GONE);
						holder.order_id.setVisibility(View.GONE);
						mHead.findViewById(R.id.textView8).setVisibility(View.GONE);
					}

					MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollView1);
					// Each newly inflated row adds its own listener to the header, so scrolling
					// the header moves every row created so far.
					headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));

					convertView.setTag(holder);
					// Keeps every holder ever created; nothing here removes entries.
					mViewTradeList.add(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (mTradeList != null) {
				String Stockname = mTradeList.get(position).getItem_name();
				// Falls back to the item code when the name is null, empty or contains "NULL".
				if (Stockname == null || Stockname.contains("NULL") || Stockname.equals("")) {
					holder.stock_name.setText(mTradeList.get(position).getItem_code() + "");
				} else {
					holder.stock_name.setText("" + Stockname);
				}

				holder.currency_code.setText(TraderHelpUtil.formatMarketCode(mTradeList.get(position).getMarket_code()) + "");

				holder.stock_code.setText(mTradeList.get(position).getItem_code() + "");

				// The price string goes through getDouble with 0.0 as the second argument, then
				// through decimalFormat with 3.
				holder.trade_price.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mTradeList.get(position).getTrade_price(), 0.0), 3) + "");

				// Drops everything from the first '.' without rounding. "100.00" shows as "100"
				// and "99.9" as "99". A null quantity shows as empty.
				String qty = mTradeList.get(position).getTrade_qty() == null ? "" : mTradeList.get(position).getTrade_qty();
				holder.trade_amount.setText((qty.contains(".") ? qty.substring(0, qty.indexOf(".")) : qty) + "");

				holder.order_side.setText(TraderHelpUtil.showCNName(mTradeList.get(position).getOrder_side()) + "");

				holder.order_id.setText(mTradeList.get(position).getOrder_id() + "");

				// Slashes are stripped before formatting; for example "yyyy/MM/dd" becomes
				// "yyyyMMdd".
				holder.trade_date.setText(TraderHelpUtil.formatDate(mTradeList.get(position).getTrade_date().replace("/", "")) + "");
				holder.trade_time.setText(TraderHelpUtil.formatTime(mTradeList.get(position).getTrade_time()) + "");

				// Before any tap the layout's background is left alone. After one, the selected
				// row takes the select colour and the others alternate: position 3 is odd and gets
				// white, and position 4 gets holding_back.
				if ((selectedPosition == position) && itemClick) {
					convertView.setBackgroundColor(res.getColor(R.color.order_item_select));
				}
				if (itemClick && (selectedPosition != position)) {
					if (position % 2 == 1) {
						convertView.setBackgroundColor(res.getColor(R.color.white));
					} else {
						convertView.setBackgroundColor(res.getColor(R.color.holding_back));
					}
				}

				// Colours the market badge by formatted market code; UKG and any unrecognised code
				// share fuchsia.
				if (TraderHelpUtil.formatMarketCode(mTradeList.get(position).getMarket_code()).equals("HK")) {
					holder.currency_code.setBackgroundResource(R.color.bg_yellow);
				} else if (TraderHelpUtil.formatMarketCode(mTradeList.get(position).getMarket_code()).equals("US")) {
					holder.currency_code.setBackgroundResource(R.color.bg_blue);
				} else if (TraderHelpUtil.formatMarketCode(mTradeList.get(position).getMarket_code()).equals("UKG")) {
					holder.currency_code.setBackgroundResource(R.color.bg_fuchsia);
				} else if (TraderHelpUtil.formatMarketCode(mTradeList.get(position).getMarket_code()).equals("SH")) {
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_green));
				} else if (TraderHelpUtil.formatMarketCode(mTradeList.get(position).getMarket_code()).equals("SZ")) {
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_red));
				} else {
					holder.currency_code.setBackgroundResource(R.color.bg_fuchsia);
				}

				holder.stock_code.setTextColor(Color.GRAY);
			}
			return convertView;
		}

		/**
		 * Copies the header's scroll offsets onto one row's scroll view with smoothScrollTo.
		 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				mScrollViewArg.smoothScrollTo(l, t);
			}
		}

		/**
		 * Cached in each row's tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			HorizontalScrollView scrollView;
			TextView stock_name;
			TextView currency_code;
			TextView stock_code;
			MyTextView trade_price;
			MyTextView trade_amount;
			MyTextView order_side;
			MyTextView order_id;
			MyTextView trade_date;
			MyTextView trade_time;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down and move events return here, so the action fires once per gesture, on release.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.btn_back_setting:
			// TradeSetting receives a "name" extra with the value "history_trade".
			intent.putExtra("name", "history_trade");
			intent.setClass(this, TradeSetting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.btn_back_holding:
			intent.setClass(this, HoldingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		}
		// Returning true consumes the event, so these buttons never get a normal click. The switch
		// runs only on the up event that ends a touch.
		return true;
	}

	/**
	 * The default range runs from seven days ago to today; if today is the 10th, the start date is
	 * the 3rd of the same month.
	 */
	private void setDefaultDate() {
		Calendar beginDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		beginDate.add(Calendar.DAY_OF_MONTH, -7);
		btn_from.setText(new StringBuffer().append(res.getString(R.string.from)).append(TraderHelpUtil.calendarToString(beginDate, pattern)));
		btn_to.setText(new StringBuilder().append(res.getString(R.string.to)).append(TraderHelpUtil.calendarToString(endDate, pattern)));
	}

	/**
	 * Shows the loading state, then queries off the main thread. The first broker group gets dates
	 * passed through formatString, CJS and PAS get formatString2, and all others get the raw
	 * yyyy-MM-dd strings. Each call starts its own thread and sends its own message 0.
	 */
	private void runGetDataThread(final String begin, final String end) {
		mDtRefreshLogdingTopRight.setLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS") || TraderHelpUtil.currBrokerKey.equals("CIS") || TraderHelpUtil.currBrokerKey.equals("GKS") || TraderHelpUtil.currBrokerKey.equals("QLI") || TraderHelpUtil.currBrokerKey.equals("CSC") || TraderHelpUtil.currBrokerKey.equals("GFS") || TraderHelpUtil.currBrokerKey.equals("GDS") || TraderHelpUtil.currBrokerKey.equals("HBF") || TraderHelpUtil.currBrokerKey.equals("IND") || TraderHelpUtil.currBrokerKey.equals("CTS") || TraderHelpUtil.currBrokerKey.equals("ECG")) {
					mQueryTrade = mQueryDataMgr.queryHistoryTrade(TraderHelpUtil.formatString(begin), TraderHelpUtil.formatString(end));
				} else if(TraderHelpUtil.currBrokerKey.equals("CJS") || TraderHelpUtil.currBrokerKey.equals("PAS")){
					mQueryTrade = mQueryDataMgr.queryHistoryTrade(TraderHelpUtil.formatString2(begin), TraderHelpUtil.formatString2(end));
				} else {
					mQueryTrade = mQueryDataMgr.queryHistoryTrade(begin, end);
				}
				
				// The list the adapter reads is replaced later, on the main thread.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created on the main thread with the activity, so both messages are handled there. Message 0
	 * means a query finished, and message 1 means a date was confirmed in the popup.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// The adapter's list is replaced here, on the main thread, and redrawn at once.
					mTradeList = mQueryTrade == null ? null : mQueryTrade.getTradeList();
					mTradeAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The loading indicators are cleared whatever the result.
				mDtRefreshLogdingTopRight.setLoaded();
				dismissLoadingDialog();
				// For these four brokers, an error message with no error code takes precedence and
				// raises the repeat-login alert instead of the error alerts below.
				if((TraderHelpUtil.currBrokerKey.equals("GDS") || TraderHelpUtil.currBrokerKey.equals("PAS") || TraderHelpUtil.currBrokerKey.equals("CIS") || TraderHelpUtil.currBrokerKey.equals("CJS"))
						&& mQueryTrade != null &&mQueryTrade.getError_message() != null && mQueryTrade.getError_code()== null){
					ErrDialog.repeatLoginAlert(HistoryTrade.this,mQueryTrade.getError_message());
				}else {
					// A null list raises the "-32" alert. A non-null list whose result is not "1"
					// raises an alert carrying that result, so an empty list with result "1" shows
					// no alert.
					if (mTradeList == null) {
						ErrDialog.errAlert(HistoryTrade.this, "-32");
					} else {
						if(mQueryTrade != null && !"1".equals(mQueryTrade.getResult())){
							ErrDialog.errAlert(HistoryTrade.this, mQueryTrade.getResult());
						}
					}	
				}
				break;
			case 1:
				// Updates only the button that opened the popup and clears its flag. If neither
				// flag is set, the message changes nothing.
				if (fromBtnClick) {
					btn_from.setText(new StringBuffer().append(res.getString(R.string.from)).append(dateStr));
					// substring(1) drops the one-character label, leaving just the date for the
					// query.
					beginDateStr = btn_from.getText().toString().substring(1, btn_from.getText().toString().length());

					fromBtnClick = false;
				} else if (toBtnClick) {
					btn_to.setText(new StringBuilder().append(res.getString(R.string.to)).append(dateStr));
					endDateStr = btn_to.getText().toString().substring(1, btn_to.getText().toString().length());
					toBtnClick = false;
				}
				break;
			default:
				break;
			}
		}
	};

	private void showPopupWindow(View parent) {
		// The wheels show whatever values these arrays hold, and a wheel index maps back into its
		// array on confirm.
		final int[] year=TraderHelpUtil.getYear();
		final int[] month=TraderHelpUtil.getMonth();
		final int[] day=TraderHelpUtil.getDay();
		SpeedAdapter yearSpeedAdapter = new SpeedAdapter(this,year);
		yearSpeed.setViewAdapter(yearSpeedAdapter);
        yearSpeed.setVisibleItems(7);
		yearSpeed.setCurrentItem(new Date().getYear());
        SpeedAdapter monthSpeedAdapter = new SpeedAdapter(this,month);
		monthSpeed.setViewAdapter(monthSpeedAdapter);
		monthSpeed.setVisibleItems(7);
		// Both positions are zero-based indexes; on the 15th the day wheel starts at index 14.
		monthSpeed.setCurrentItem(new Date().getMonth());
        SpeedAdapter daySpeedAdapter = new SpeedAdapter(this,day);
		daySpeed.setViewAdapter(daySpeedAdapter);
		daySpeed.setVisibleItems(7);
		daySpeed.setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)-1);
		Button mButtonCancel = (Button) view.findViewById(R.id.bt_cancel);
		Button mButtonFinish = (Button) view.findViewById(R.id.bt_finish);
		// A width of -1 is MATCH_PARENT. The height is half the screen, so 960 pixels on a
		// 1920-pixel display.
		final PopupWindow mPopupwindowCenter = new PopupWindow(view, -1, height/2);
		mPopupwindowCenter.setFocusable(true);
		mPopupwindowCenter.setOutsideTouchable(false);
		mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindowCenter.showAsDropDown(parent, 17, 0);
		mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				yearSpeed.setCurrentItem(yearSpeed.getCurrentItem());
				monthSpeed.setCurrentItem(monthSpeed.getCurrentItem());
				daySpeed.setCurrentItem(daySpeed.getCurrentItem());
			}
		});
		mButtonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupwindowCenter.dismiss();
				// Cancel sends no message, so the button text and the query range stay unchanged.
				dismissLoadingDialog();
			}
		});
		mButtonFinish.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// If any wheel index is past its array, dateStr keeps its previous value, and
				// message 1 still writes that value into the button.
				if (yearSpeed.getCurrentItem()<year.length&&monthSpeed.getCurrentItem()<month.length&&daySpeed.getCurrentItem()<day.length) {
					dateStr=TraderHelpUtil.mergeToDateStr(year[yearSpeed.getCurrentItem()], month[monthSpeed.getCurrentItem()], day[daySpeed.getCurrentItem()]);
				}
				mPopupwindowCenter.dismiss();
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Forwards each list touch to the header scroll view and returns false so the list keeps its
	 * own scrolling and item clicks.
	 */
	class ListViewAndHeadViewTouchLinstener implements OnTouchListener {
		public boolean onTouch(View view, MotionEvent event) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}

	/**
	 * Positions follow the menu built in onCreate. For GTJ, position 1 opens HistoryOrder and
	 * position 2 brings this screen forward; for other brokers, 1 is TodayTrade, 2 is HistoryOrder
	 * and 3 is this screen.
	 */
	OnItemClickListener popmenuItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			switch (position) {
			case 0:
				intent.setClass(context, TodayOrder.class);
				break;
			case 1:
				if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
					intent.setClass(context, HistoryOrder.class);
				}else{
					intent.setClass(context, TodayTrade.class);

				}
				break;
			case 2:				
				if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
					intent.setClass(context, HistoryTrade.class);
				}else{
					intent.setClass(context, HistoryOrder.class);

				}
				break;
			case 3:
				intent.setClass(context, HistoryTrade.class);
				break;
			default:
				break;
			}
			// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			popMenu.dismiss();
		}
	};

	/**
	 * Presents an int array as wheel text. getItemText returns null for an out-of-range index or a
	 * null array, but getItemsCount requires the array to be non-null.
	 */
	private class SpeedAdapter extends AbstractWheelTextAdapter {
		private int[] objects;
		
	    protected SpeedAdapter(Context context, int[] strs) {
	        super(context);
	        objects = strs;
	    }

		@Override
		public int getItemsCount() {
			return objects.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return objects != null && index >= 0 && index < objects.length ? String.valueOf(objects[index]) : null;
		}
	}
}
