/*
 * Shows a trading account's historical orders for a chosen date range, in a list whose columns
 * scroll sideways under a header that scrolls with them. onCreate wires the buttons, the drop-down
 * menu, the list and the date wheel popup, then fills in a seven-day default range. onResume, the
 * query button and the refresh control each check the range and call runGetDataThread, which
 * fetches on a worker thread and posts message 0 to mHandler. On the main thread the handler
 * copies the result into mOrderList, which the adapter reads, and reports errors. A date picked in
 * the popup is stored in dateStr and written by message 1 into whichever range button was tapped.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.QueryHistoryOrderRes;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.view.AbstractWheelTextAdapter;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.MyHScrollView;
import com.velverio.iqdii.view.MyTextView;
import com.velverio.iqdii.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryOrder extends TradeBaseActivity implements View.OnTouchListener, DTRefreshLogding.OnClick
{
	/**
	 * Range buttons: their text is a one-character label followed by a date, and the query button
	 * starts a fetch for that range.
	 */
	private Button btn_from, btn_to, btn_query;
	
	private Button mButtonDownOrder, mButtonHolding, mButtonQuery;
	// 历史订单
	TextView mTextViewBottom;
	private Button mSetting,mbackHolding;
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	private ListView mOrderListView;
	/**
	 * Only mHandler's message 0 replaces this list, and the adapter reads it directly. It may
	 * become null after a failed query, and then getCount reports zero rows.
	 */
	private List<Order> mOrderList = new ArrayList<Order>();
	/**
	 * Written by the worker thread in runGetDataThread and read by mHandler once message 0
	 * arrives, so it always holds the latest finished query.
	 */
	private QueryHistoryOrderRes mQueryOrder;
	private MyListViewOrderAdapter mOrderAdapter;
	/**
	 * Range dates in the pattern format, taken from the range button text with the label character
	 * removed. Every fetch and validation uses these, not the button text.
	 */
	private String beginDateStr = "", endDateStr = "";
	private String pattern = "yyyy-MM-dd";
	/**
	 * Date chosen in the wheel popup, kept here until message 1 copies it into a range button.
	 */
	private String dateStr = "";
	/**
	 * fromBtnClick and toBtnClick record which range button opened the popup, and the two are
	 * never both true. itemClick switches row colouring from plain stripes to a highlight of the
	 * selected row.
	 */
	private boolean fromBtnClick = false, toBtnClick = false, itemClick = false;
	private Context context;
	private PopMenu popMenu;
	private RelativeLayout mHead;
	/**
	 * Builds the whole screen once. The picker view and the screen height are prepared here
	 * because showPopupWindow reuses them each time it opens, and the default dates must be set
	 * before the range strings are read from the buttons.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_history_orderlist);
		btn_from = (Button) findViewById(R.id.from);
		btn_to = (Button) findViewById(R.id.to);
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_from.setOnClickListener(this);
		btn_to.setOnClickListener(this);
		btn_query.setOnClickListener(this);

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
        // The number of menu items depends on the broker key: one for TFS, three for GTJ and four
        // otherwise. popmenuItemClickListener maps each position to a screen using the same split.
        if(TraderHelpUtil.currBrokerKey.equals("TFS"))
            popMenu.addItems(new String[] { res.getString(R.string.order_status_all)});
        else if(TraderHelpUtil.currBrokerKey.equals("GTJ")){
            popMenu.addItems(new String[] { res.getString(R.string.today_order),res.getString(R.string.history_order)
                    ,res.getString(R.string.history_trade)});
        }else
		    popMenu.addItems(new String[] { res.getString(R.string.today_order),res.getString(R.string.today_trade),
				res.getString(R.string.history_order),res.getString(R.string.history_trade)});
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		mOrderListView = (ListView) findViewById(R.id.hlv_other);
		mHead = (RelativeLayout) findViewById(R.id.rl_order_head);
		// Touches on the list are forwarded to the header's scroll view so that header and rows
		// move together.
		mOrderListView.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mOrderAdapter = new MyListViewOrderAdapter(HistoryOrder.this);
		mOrderListView.setAdapter(mOrderAdapter);
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// From the first tap on, getView stops using plain stripes and instead paints the
				// selected row with the highlight colour.
				itemClick = true;
				mOrderAdapter.setSelectedPosition(position);
				mOrderAdapter.notifyDataSetInvalidated();
			}
		});
		/* 时间选择器初始化 start */
		mTextViewBottom = (TextView) super.findViewById(R.id.view);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The picker layout is inflated only once and kept in view, so every popup reuses the same
		// three wheels.
		view = layoutInflater.inflate(R.layout.ly_popwindow_date_change, null);		
		yearSpeed = (WheelView) view.findViewById(R.id.wv_year);
		monthSpeed = (WheelView) view.findViewById(R.id.wv_month);
		daySpeed = (WheelView) view.findViewById(R.id.wv_day);
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric); 
		// Half of this height becomes the height of the date popup.
		height = metric.heightPixels;
		/* 时间选择器初始化 end */
		setDefaultDate();
		// Drops the first character of the button text, so the range strings depend on the from
		// and to labels being exactly one character long. A longer label would leave part of
		// itself in the date passed to validation and to the query.
		beginDateStr = (String) btn_from.getText().toString().subSequence(1, btn_from.getText().toString().length());
		endDateStr = (String) btn_to.getText().toString().subSequence(1, btn_to.getText().toString().length());
	}

	/**
	 * Created on the main thread without an explicit Looper, so it runs on the main looper. That
	 * is why the worker thread reports through it instead of touching views itself.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null result from the query, or a result with a null order list, leaves
				// mOrderList null, and the list then shows no rows.
				mOrderList = mQueryOrder != null ? mQueryOrder.getOrderList() : null;
				try {
					if (mOrderList != null && "1".equals(mQueryOrder.getResult())) {//有订单时
						mOrderAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mDtRefreshLogdingTopRight.setLoaded();
				dismissLoadingDialog();
				// For these four broker keys, an error message with no error code goes to the
				// repeat-login dialog instead of the generic error path.
				if ((TraderHelpUtil.currBrokerKey.equals("GDS")
						|| TraderHelpUtil.currBrokerKey.equals("PAS")
						|| TraderHelpUtil.currBrokerKey.equals("CIS")
						|| TraderHelpUtil.currBrokerKey.equals("CJS"))
						&& mQueryOrder!=null&&mQueryOrder.getError_message()!=null&&mQueryOrder.getError_code()==null) {
					ErrDialog.repeatLoginAlert(HistoryOrder.this, mQueryOrder.getError_message());
				}else{
					// A null list reports the fixed code "-32". A list whose result is anything
					// but "1" passes that result string to the error dialog.
					if (mOrderList == null)
						ErrDialog.errAlert(HistoryOrder.this, "-32");
					else if(mQueryOrder!=null&&!"1".equals(mQueryOrder.getResult()))
						ErrDialog.errAlert(HistoryOrder.this, mQueryOrder.getResult());
					
					mOrderAdapter.notifyDataSetChanged();
				}

				break;
			case 1:
				if (fromBtnClick) {
					// Label plus date, so the one-character substring below recovers exactly the
					// date in dateStr.
					btn_from.setText(new StringBuffer().append(res.getString(R.string.from)).append(dateStr));
					beginDateStr = btn_from.getText().toString().substring(1, btn_from.getText().toString().length());
					// Clearing the flag means a later message 1 without a new button tap changes
					// nothing.
					fromBtnClick = false;
				} else if (toBtnClick) {
					btn_to.setText(new StringBuilder().append(res.getString(R.string.to)).append(dateStr));
					endDateStr = btn_to.getText().toString().substring(1, btn_to.getText().toString().length());
					toBtnClick = false;
				}
				break;
			}
		}

	};

	/**
	 * Runs a fresh query on every return to this screen, using whatever range is held in
	 * beginDateStr and endDateStr.
	 */
	protected void onResume() {
		super.onResume();
        if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
            mSetting.setVisibility(View.GONE);
            mbackHolding.setVisibility(View.VISIBLE);
        }else{
            mSetting.setVisibility(View.VISIBLE);
            mbackHolding.setVisibility(View.GONE);
        }

		showCustomToast(res.getString(R.string.history_order));
		try {

			// dateInvaliable decides whether the range may be queried at all. Only a range that
			// passes is then checked against the 31-day limit.
			if (TraderHelpUtil.dateInvaliable(context, beginDateStr, endDateStr, res)) {	
				// A span of more than 31 days, as counted by getBetweenDays, gets only a toast; no
				// loading dialog is shown and no fetch is started.
				if (TraderHelpUtil.getBetweenDays(beginDateStr, endDateStr) > 31) {
					String err;
					if(TraderHelpUtil.currBrokerKey.equals("GTJ"))
                        err = res.getString(R.string.gtj_not_a_month);
                    else
                        err = res.getString(R.string.not_a_month);
					Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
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
	 * Sets a range from seven days before now to now, both written with pattern after the label.
	 * onCreate then reads the dates back out of the button text.
	 */
	private void setDefaultDate() {
		Calendar beginDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
	
		beginDate.add(Calendar.DATE, -7);
		btn_from.setText(new StringBuffer().append(res.getString(R.string.from)).append(TraderHelpUtil.calendarToString(beginDate, pattern)));
		btn_to.setText(new StringBuilder().append(res.getString(R.string.to)).append(TraderHelpUtil.calendarToString(endDate, pattern)));
	}

	/**
	 * Puts the refresh control into its loading state, which mHandler's message 0 ends with
	 * setLoaded.
	 */
	private void runGetDataThread(final String beginDate, final String endDate) {
		mDtRefreshLogdingTopRight.setLoading();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// These broker keys get both dates through formatString, CJS and PAS get them
				// through formatString2, and every other key gets the pattern strings unchanged.
				if (TraderHelpUtil.currBrokerKey.equals("CSS")
						|| TraderHelpUtil.currBrokerKey.equals("YXS")
						|| TraderHelpUtil.currBrokerKey.equals("CIS")
						|| TraderHelpUtil.currBrokerKey.equals("GKS")
						|| TraderHelpUtil.currBrokerKey.equals("QLI")
						|| TraderHelpUtil.currBrokerKey.equals("CSC")
						|| TraderHelpUtil.currBrokerKey.equals("GFS")
						|| TraderHelpUtil.currBrokerKey.equals("GDS")
						|| TraderHelpUtil.currBrokerKey.equals("HBF")
						|| TraderHelpUtil.currBrokerKey.equals("IND")
						|| TraderHelpUtil.currBrokerKey.equals("CTS")
						|| TraderHelpUtil.currBrokerKey.equals("ECG")) {
					mQueryOrder = mQueryDataMgr.queryHistoryOrder(TraderHelpUtil.formatString( beginDate),
							TraderHelpUtil.formatString( endDate));
				}
				else if(TraderHelpUtil.currBrokerKey.equals("CJS")
						|| TraderHelpUtil.currBrokerKey.equals("PAS")){
					mQueryOrder = mQueryDataMgr.queryHistoryOrder(TraderHelpUtil.formatString2( beginDate),
							TraderHelpUtil.formatString2( endDate));
				}
				else
					mQueryOrder = mQueryDataMgr.queryHistoryOrder(beginDate, endDate);
			
				// The list is assigned by the handler on the main thread when message 0 arrives,
				// so the adapter sees this query's result.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Only the navigation cases use this intent; the range and query cases leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.from:
			// Marks the from button as the target, so the date chosen in the popup goes to the
			// start of the range.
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
				// Same checks as onResume: the range must pass dateInvaliable and be no longer
				// than 31 days before a fetch starts.
				if (TraderHelpUtil.dateInvaliable(context, beginDateStr, endDateStr, res)) {
					if (TraderHelpUtil.getBetweenDays(beginDateStr, endDateStr) > 31) {
						String err;
						if(TraderHelpUtil.currBrokerKey.equals("GTJ"))
							err = res.getString(R.string.gtj_not_a_month);
						else
							err = res.getString(R.string.not_a_month);
						Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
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
			// REORDER_TO_FRONT brings an existing instance of the screen forward instead of
			// stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);			
			break;
		case R.id.bt_down_order:
			intent.setClass(context, DownOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);			
			break;
		case R.id.bt_query:
			// Opens the menu built in onCreate, whose items depend on the broker key.
			popMenu.showAsDropDown(v);
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch event is consumed, and navigation happens only on ACTION_UP, so each press
		// triggers at most one startActivity.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back_setting:
			// The extra "history_order" is passed so the settings screen receives the name of the
			// screen that opened it.
			intent.putExtra("name", "history_order");
			intent.setClass(this, TradeSetting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
            case R.id.btn_back_holding:
                intent.setClass(this,HoldingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
		}
		return true;
	}

	/**
	 * Feeds each list touch event to the header's horizontal scroll view. It returns false so the
	 * list still scrolls and handles item clicks itself.
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}

	/**
	 * Inner class that reads the activity's mOrderList directly instead of keeping its own copy,
	 * so notifying it after mOrderList is replaced shows the new rows.
	 */
	public class MyListViewOrderAdapter extends BaseAdapter {
		/**
		 * Gets one holder for each inflated row. Since rows are recycled, its size grows with the
		 * number of distinct row views, not with the number of orders.
		 */
		public List<ViewHolder> mViewOrderList = new ArrayList<ViewHolder>();
		LayoutInflater mInflater;
		int selectedPosition;

		public MyListViewOrderAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mOrderList == null ? 0 : mOrderList.size();
		}

		public Object getItem(int index) {
			// Returns the order at index, or null when the list is null. A non-null list with an
			// index outside its size still throws.
			return mOrderList != null && mOrderList.get(index) != null ? mOrderList.get(index) : null;
		}

		public long getItemId(int index) {
			return index;
		}

		/**
		 * Only records the index. The click listener then calls notifyDataSetInvalidated so that
		 * every visible row is repainted.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup paramViewGroup) {
			ViewHolder holder;
			if (convertView == null) {
				// New rows are built only while holding the activity's lock, including adding to
				// mViewOrderList and registering scroll listeners on the shared header.
				synchronized (HistoryOrder.this) {
					convertView = mInflater.inflate(R.layout.ly_order_item, null);
					holder = new ViewHolder();
					
					/** 自定义HorizontalScrollView **/
					MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
					holder.scrollView = scrollView1;

					holder.stock_name = (TextView) convertView.findViewById(R.id.tv_stock_name);
					holder.currency_code = (TextView) convertView.findViewById(R.id.tv_currency_code);
					holder.stock_code = (TextView) convertView.findViewById(R.id.tv_stock_code);
			
					holder.order_price = (MyTextView) convertView.findViewById(R.id.tv_order_price);
					holder.order_amount = (MyTextView) convertView.findViewById(R.id.tv_order_amount);
                    holder.trade_amount = (MyTextView) convertView.findViewById(R.id.tv_trade_amount);
					holder.order_side = (MyTextView) convertView.findViewById(R.id.tv_order_side);
					holder.price_type = (MyTextView) convertView.findViewById(R.id.tv_price_type);
					holder.order_status = (MyTextView) convertView.findViewById(R.id.tv_order_status);
					holder.order_id = (MyTextView) convertView.findViewById(R.id.tv_order_id);
					holder.order_date = (MyTextView) convertView.findViewById(R.id.tv_order_date);
					holder.order_time = (MyTextView) convertView.findViewById(R.id.tv_order_time);
                    // Column visibility depends on the broker key and also changes the matching
                    // header cells, so the header stays aligned with the rows. CSS and YXS hide
                    // both date and time, TSCI shows both, the five keys below hide only the date,
                    // and other keys keep the layout default.
                    if(TraderHelpUtil.currBrokerKey.equals("CSS")
                            || TraderHelpUtil.currBrokerKey.equals("YXS")){
                        holder.order_date.setVisibility(View.GONE);
                        holder.order_time.setVisibility(View.GONE);
                        mHead.findViewById(R.id.tv_head_order_date).setVisibility(View.GONE);
                        mHead.findViewById(R.id.tv_head_order_time).setVisibility(View.GONE);
                    }
                    else if(TraderHelpUtil.currBrokerKey.equals("TSCI")) {
						holder.order_date.setVisibility(View.VISIBLE);
						holder.order_time.setVisibility(View.VISIBLE);
						mHead.findViewById(R.id.tv_head_order_date).setVisibility(View.VISIBLE);
						mHead.findViewById(R.id.tv_head_order_time).setVisibility(View.VISIBLE);
					}else if(TraderHelpUtil.currBrokerKey.equals("GTJ")
                            || TraderHelpUtil.currBrokerKey.equals("GKS")
                            || TraderHelpUtil.currBrokerKey.equals("QLI")
                            || TraderHelpUtil.currBrokerKey.equals("CSC")
                            || TraderHelpUtil.currBrokerKey.equals("GFS")) {//隐藏日期列
						holder.order_date.setVisibility(View.GONE);
						mHead.findViewById(R.id.tv_head_order_date).setVisibility(View.GONE);
					}
					/** 自定义HorizontalScrollView desplay **/
					MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollView1);
					// Each new row adds its own listener to the header scroll view, so scrolling
					// the header moves every row built so far to the same offset.
					headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));

					convertView.setTag(holder);

					mViewOrderList.add(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(mOrderList != null && mOrderList.size() >= 1){
				String Stockname = mOrderList.get(position).getItem_name();
				// Falls back to the item code when the name is null, empty or contains "NULL".
				if(Stockname != null && (!Stockname.contains("NULL")) && (!Stockname.equals(""))){
					holder.stock_name.setText(""+Stockname);
				}else{
					holder.stock_name.setText(""+mOrderList.get(position).getItem_code());
				}
				holder.currency_code.setText(""	+ TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()));
				holder.stock_code.setText(""+mOrderList.get(position).getItem_code());
				// getDouble turns an unreadable price into 0.0, and the result is shown with three
				// decimal places.
				holder.order_price.setText(""+ TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mOrderList.get(position).getOrder_price(), 0.0), 3));

				String changeValue = mOrderList.get(position).getOrder_qty();
				// Keeps only the digits before the decimal point, so "100.00" becomes "100". A
				// null quantity would throw here.
				holder.order_amount.setText((changeValue.contains(".")?changeValue.substring(0, changeValue.indexOf(".")):changeValue)+"");

                String changeValue1 = mOrderList.get(position).getFilled_qty();
                holder.trade_amount.setText((changeValue1.contains(".")? changeValue1.substring(0, changeValue1.indexOf(".")): changeValue1)+"");

				holder.order_side.setText("" + TraderHelpUtil.showCNName(mOrderList.get(position).getOrder_side()));

				// The fixed Chinese label is the fallback handed to getOfferTypeNameByCode. The
				// status lookup instead falls back to the raw status code.
				holder.price_type.setText(""+ TraderHelpUtil.getOfferTypeNameByCode(res, mOrderList.get(position).getOrder_pricetype(), "增强限价盘"));
				holder.order_status.setText("" + TraderHelpUtil.getOrderStatusNameByCode(res, mOrderList.get(position).getOrder_status(), mOrderList.get(position).getOrder_status()));
				holder.order_id.setText(""	+ mOrderList.get(position).getOrder_id());
                // GTJ fills in only the time, since its date column is hidden above. TSCI, CJS and
                // every other key format both the date and the time.
                if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
					holder.order_date.setText("" + TraderHelpUtil.formatDate(mOrderList.get(position).getOrder_date()));
					holder.order_time.setText("" + TraderHelpUtil.formatTime(mOrderList.get(position).getOrder_time()));
				}
				else if(TraderHelpUtil.currBrokerKey.equals("GTJ"))
                    holder.order_time.setText(""+mOrderList.get(position).getOrder_time());
				else if(TraderHelpUtil.currBrokerKey.equals("CJS")){
					holder.order_date.setText("" + TraderHelpUtil.formatDate(mOrderList.get(position).getOrder_date()));
					holder.order_time.setText("" + TraderHelpUtil.formatTime(mOrderList.get(position).getOrder_time()));
				}
				else {
					holder.order_date.setText("" + TraderHelpUtil.formatDate(mOrderList.get(position).getOrder_date()));
					holder.order_time.setText("" + TraderHelpUtil.formatTime(mOrderList.get(position).getOrder_time()));
				}

				// Until a row is tapped, odd positions are white and even positions use
				// holding_back. After a tap, the selected row uses order_item_select and all other
				// rows keep the same stripes.
				if (!itemClick) {
					if (position % 2 == 1) {
						convertView.setBackgroundResource(R.color.white);
					} else {
						convertView.setBackgroundResource(R.color.holding_back);
					}
				}
				
				if (selectedPosition == position && itemClick) {
					convertView.setBackgroundColor(res.getColor(R.color.order_item_select));
				}
				if (itemClick && selectedPosition != position) {
					if (position % 2 == 1) {
						convertView.setBackgroundColor(res.getColor(R.color.white));
					} else {
						convertView.setBackgroundColor(res.getColor(R.color.holding_back));
					}
				}
				
				// Colours the market tag by the formatted market code: HK yellow, US blue, SH
				// green, SZ red, and UKG or any other code fuchsia.
				if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("HK")) {
					holder.currency_code.setBackgroundResource(R.color.bg_yellow);
				} else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("US")) {
					holder.currency_code.setBackgroundResource(R.color.bg_blue);
				} else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("UKG")) {
					holder.currency_code.setBackgroundResource(R.color.bg_fuchsia);				
				} else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SH")) {
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_green));
				}  else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SZ")) {
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_red));
				} else {
					holder.currency_code.setBackgroundResource(R.color.bg_fuchsia);
				}

				holder.stock_code.setTextColor(Color.GRAY);
				
			}
			return convertView;
		}

		/**
		 * 滚动变化时listheadScrollview随之变化
		 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Moves the row's scroll view to the header's new offset. This is what keeps every
				// registered row level with the header.
				mScrollViewArg.smoothScrollTo(l, t);
			}
		};

		class ViewHolder {		
			TextView stock_name;
			TextView currency_code;
			TextView stock_code;
			MyTextView order_price;
			MyTextView order_amount;
            MyTextView trade_amount;
			MyTextView order_side;
			MyTextView price_type;
			MyTextView order_status;
			MyTextView order_id;
			MyTextView order_date;
			MyTextView order_time;	
			HorizontalScrollView scrollView;
		}

	}

	/**
	 * The position meaning depends on the items added in onCreate. With GTJ's three items, 1 opens
	 * HistoryOrder and 2 opens HistoryTrade. With the four-item menu, 1 opens TodayTrade, 2 opens
	 * HistoryOrder and 3 opens HistoryTrade. Position 0 always opens TodayOrder.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			switch (position) {
			case 0:
				intent.setClass(context, TodayOrder.class);
				break;
			case 1:
				if(TraderHelpUtil.currBrokerKey.equals("GTJ"))
					intent.setClass(context, HistoryOrder.class);
				else
				intent.setClass(context, TodayTrade.class);
                break;
			case 2:
                if(TraderHelpUtil.currBrokerKey.equals("GTJ"))
					intent.setClass(context, HistoryTrade.class);
				else
					intent.setClass(context, HistoryOrder.class);
				break;
			case 3:
				intent.setClass(context, HistoryTrade.class);			
				break;	
			}
			// Every choice, including a new copy of this screen, is brought forward with
			// REORDER_TO_FRONT, and the menu is then closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			popMenu.dismiss();
		}
	};

	/* 时间选择器 */
	
	LayoutInflater layoutInflater = null;
	/**
	 * The picker layout inflated once in onCreate. Each popup opened by showPopupWindow wraps this
	 * same view.
	 */
	View view = null;
	WheelView yearSpeed = null, monthSpeed = null, daySpeed = null;
	Button mButtonCancel, mButtonFinish;
	int height;

	/**
	 * Loads fresh year, month and day arrays into the reused wheels, opens them in a popup below
	 * parent, and hooks up Finish to store dateStr and post message 1.
	 */
	private void showPopupWindow(View parent) {
		final int[] year = TraderHelpUtil.getYear();
		final int[] month = TraderHelpUtil.getMonth();
		final int[] day = TraderHelpUtil.getDay();
		
		SpeedAdapter yearSpeedAdapter = new SpeedAdapter(this, year);
		yearSpeed.setViewAdapter(yearSpeedAdapter);
		yearSpeed.setVisibleItems(7);
		// Date.getYear returns the year minus 1900, and that number is used directly as an index
		// into the array from TraderHelpUtil.getYear.
		yearSpeed.setCurrentItem(new Date().getYear());

		SpeedAdapter monthSpeedAdapter = new SpeedAdapter(this, month);
		monthSpeed.setViewAdapter(monthSpeedAdapter);
		monthSpeed.setVisibleItems(7);
		// Date.getMonth counts from zero, so it is used directly as the wheel index. The day below
		// subtracts 1 for the same reason.
		monthSpeed.setCurrentItem(new Date().getMonth());

		SpeedAdapter daySpeedAdapter = new SpeedAdapter(this, day);
		daySpeed.setViewAdapter(daySpeedAdapter);
		daySpeed.setVisibleItems(7);
		daySpeed.setCurrentItem(Calendar.getInstance().get(Calendar.DATE)-1);

		mButtonCancel = (Button) view.findViewById(R.id.bt_cancel);
		mButtonFinish = (Button) view.findViewById(R.id.bt_finish);
		
		final PopupWindow mPopupwindowCenter = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
		mPopupwindowCenter.setFocusable(true);
		mPopupwindowCenter.setOutsideTouchable(false);
		// Setting a background drawable lets the focusable popup be closed with the back key.
		mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindowCenter.showAsDropDown(parent, Gravity.CENTER, 0);
		mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				yearSpeed.setCurrentItem(yearSpeed.getCurrentItem());				
				monthSpeed.setCurrentItem(monthSpeed.getCurrentItem());
				daySpeed.setCurrentItem(daySpeed.getCurrentItem());
			}
		});

		mButtonCancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				mPopupwindowCenter.dismiss();
				// Closing the picker also dismisses the loading dialog, in case one is showing.
				dismissLoadingDialog();
			}
		});

		mButtonFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dateStr is updated only when all three wheel indices fall inside their arrays.
				// Otherwise the previous dateStr stays, and message 1 still writes it into the
				// target button.
				if (yearSpeed.getCurrentItem() < year.length
						&& monthSpeed.getCurrentItem() < month.length
						&& daySpeed.getCurrentItem() < day.length) {
					dateStr = TraderHelpUtil.mergeToDateStr(
							year[yearSpeed.getCurrentItem()],
							month[monthSpeed.getCurrentItem()],
							day[daySpeed.getCurrentItem()]);
				}				
				mPopupwindowCenter.dismiss();
				mHandler.sendEmptyMessage(1);
			}
			
		});	
	}
	
	/**
	 * Shows each int in the array as a wheel label. getItemText returns null for an index outside
	 * the array.
	 */
	private class SpeedAdapter extends AbstractWheelTextAdapter{
		private int[] objects;	 
		protected SpeedAdapter(Context context,int[] objects) {
			super(context);
			this.objects = objects;
		}

		@Override
		public int getItemsCount() {
			return objects.length;
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			if(objects != null && index >=0 && index < objects.length){
				return String.valueOf(objects[index]);
			}
			return null;
		}
	}
	
	//刷新
	@Override
	public void onClickRefresh() {
		// Unlike onResume and the query button, this path rejects ranges longer than 31 days only
		// under GTJ. Any other broker key fetches whatever range dateInvaliable accepts.
		try {
			if (TraderHelpUtil.dateInvaliable(context, beginDateStr, endDateStr, res)) {
				if (TraderHelpUtil.getBetweenDays(beginDateStr, endDateStr) > 31&&TraderHelpUtil.currBrokerKey.equals("GTJ")) {
					String err;
					if(TraderHelpUtil.currBrokerKey.equals("GTJ"))
						err = res.getString(R.string.gtj_not_a_month);
					else
						err = res.getString(R.string.not_a_month);
					Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
				} else {
					showLoadingDialog();
					runGetDataThread(beginDateStr, endDateStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
