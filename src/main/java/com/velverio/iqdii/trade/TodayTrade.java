/*
 * Shows today's executed trades in a table whose header scrolls sideways together with every row.
 * onResume and onClickRefresh start a worker that calls mQueryDataMgr.queryTodayTrade and posts
 * the response to mHandler. The handler replaces mTradeList, refreshes the adapter and picks an
 * error dialog from the broker key and the result code. The adapter reads mTradeList for its row
 * count and cells, and colors rows by parity or by the tapped position. Bottom buttons and a popup
 * menu open the sibling trade screens with REORDER_TO_FRONT, so an open instance is brought
 * forward.
 */
package com.velverio.iqdii.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.QueryTodayTradeRes;
import com.velverio.iqdii.datamanager.bean.Trade;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.MyHScrollView;
import com.velverio.iqdii.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class TodayTrade extends TradeBaseActivity implements View.OnTouchListener,DTRefreshLogding.OnClick {
	private List<Trade> mTradeList = new ArrayList<Trade>();
	private QueryTodayTradeRes mQueryTrade;
	private ListView mTradeListView;
	private Button mSetting;
	private Button mbackHolding;
	private Button mButtonHolding, mButtonDownOrder, mButtonQuery; 
	private RelativeLayout mTradeHead;
	private MyListViewTradeAdapter mTradeAdapter;
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	/**
	 * Nothing shown sets this back to false, so once any row is tapped, getView keeps coloring
	 * rows by selectedPosition rather than by parity alone.
	 */
	private boolean itemClick = false;
	private Context context;
	private PopMenu popMenu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_today_tradelist);
		
		mTradeListView = (ListView) findViewById(R.id.hlv_trade);// 内容
		mTradeHead = (RelativeLayout) findViewById(R.id.rl_trade_head);// 头部
		// Forwards each list touch to the header's scroll view, so a sideways swipe on the list
		// also moves the header.
		mTradeListView.setOnTouchListener(new TradeListViewAndHeadViewTouchLinstener());//listview竖向滚动 融合横向滑动
		mTradeAdapter = new MyListViewTradeAdapter(this);
		mTradeListView.setAdapter(mTradeAdapter);
		mTradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> listview, View view,
					int position, long id) {
				itemClick = true;
				mTradeAdapter.setSelectedPosition(position);
				// Invalidating makes the list rebind its visible rows, so getView repaints the new
				// highlight and clears the old one.
				mTradeAdapter.notifyDataSetInvalidated();
			}
			
		});
		mButtonDownOrder = (Button) findViewById(R.id.bt_down_order);
		mButtonHolding = (Button) findViewById(R.id.bt_holding);
		mButtonQuery = (Button) findViewById(R.id.bt_query);
		
		mButtonDownOrder.setOnClickListener(this);
		mButtonHolding.setOnClickListener(this);
		mButtonQuery.setOnClickListener(this);
		
		mSetting = (Button) findViewById(R.id.btn_back_setting);// 设置
		mSetting.setBackgroundResource(getCurrentIco());
		mbackHolding = (Button) findViewById(R.id.btn_back_holding);// 返回持仓
		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.btn_refresh);// 刷新
		mSetting.setOnTouchListener(this);
		mbackHolding.setOnTouchListener(this);
		mDtRefreshLogdingTopRight.setOnClickListener(this);
		mDtRefreshLogdingTopRight.setRefreshListener(this);

		context = this;
		popMenu = new PopMenu(context);
		// The order of these four items fixes the positions handled in popmenuItemClickListener: 0
		// today order, 1 today trade, 2 history order, 3 history trade.
		popMenu.addItems(new String[] { res.getString(R.string.today_order), res.getString(R.string.today_trade),
				res.getString(R.string.history_order), res.getString(R.string.history_trade) });
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		
	}

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			switch (position) {
			case 0:
				intent.setClass(context, TodayOrder.class);
				break;
			case 1:
				intent.setClass(context, TodayTrade.class);
				break;
			case 2:
				intent.setClass(context, HistoryOrder.class);
				break;
			case 3:
				intent.setClass(context, HistoryTrade.class);
				break;
			default:
				break;
			}
			// REORDER_TO_FRONT brings an existing instance of the target forward instead of
			// stacking a new one. Picking position 1 therefore returns to this screen, whose
			// onResume reloads the data.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			popMenu.dismiss();

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// For the "TSCI" broker the settings button is swapped for a back-to-holding button.
		// onTouch handles both buttons, and getView also shows the date and time columns for this
		// broker.
		if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
			mSetting.setVisibility(View.GONE);
			mbackHolding.setVisibility(View.VISIBLE);
		}else{
			mSetting.setVisibility(View.VISIBLE);
			mbackHolding.setVisibility(View.GONE);
		}
		showCustomToast(res.getString(R.string.today_trade));
		showLoadingDialog();
		// Data reloads on every resume, including on return from the screens opened here.
		runGetDataThread();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.bt_holding) {// 持仓

			intent.setClass(context, HoldingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (id == R.id.bt_down_order) {// 下单

			intent.setClass(context, DownOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);

		} else if (id == R.id.bt_query) {// 查询
			
			// The popup is anchored below the query button.
			popMenu.showAsDropDown(v);
		}

	}

	/**
	 * This acts only when the touch is released. Returning true consumes the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.btn_back_setting) {
			intent.putExtra("name", "today_trade");
			intent.setClass(TodayTrade.this, TradeSetting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		} else if (id == R.id.btn_back_holding) {
			intent.setClass(this, HoldingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		}
		return true;
	}

	/**
	 * msg.obj carries either the QueryTodayTradeRes or null when the query threw.
	 */
	private Handler mHandler = new Handler() {

		@Override
		// 接收消息
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mQueryTrade = (QueryTodayTradeRes) msg.obj;
				// A null response gives a null list, which getCount counts as zero rows. Notifying
				// here, before any result check, clears rows left from the last load.
				mTradeList = mQueryTrade == null ? null : mQueryTrade.getTradeList();
				mTradeAdapter.notifyDataSetChanged();

				try {
					if (mTradeList != null
							&& "1".equals(mQueryTrade.getResult())) {// 1：查询成功
						mTradeAdapter.notifyDataSetChanged();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The refresh control leaves its loading state whatever the outcome.
				mDtRefreshLogdingTopRight.setLoaded();
				dismissLoadingDialog();
				// For the brokers GDS, PAS, CIS and CJS, an error message with no error code shows
				// repeatLoginAlert. Otherwise a null list shows error "-32", and a result other
				// than "1" shows that result code. For example, broker "GTJ" with result "0" and a
				// list gives errAlert with "0".
				if ((TraderHelpUtil.currBrokerKey.equals("GDS")
						|| TraderHelpUtil.currBrokerKey.equals("PAS")
						|| TraderHelpUtil.currBrokerKey.equals("CIS") || TraderHelpUtil.currBrokerKey.equals("CJS"))
						&& mQueryTrade != null
						&& mQueryTrade.getError_message() != null
						&& mQueryTrade.getError_code() == null) {

					ErrDialog.repeatLoginAlert(TodayTrade.this,
							mQueryTrade.getError_message());
				} else {
					if (mTradeList == null) {
						ErrDialog.errAlert(TodayTrade.this, "-32");
					} else if (mQueryTrade != null
							&& !"1".equals(mQueryTrade.getResult()))
						ErrDialog.errAlert(TodayTrade.this,
								mQueryTrade.getResult());

				}

				break;
			}
		}
	};

	/**
	 * Loading state is set on the calling thread. The worker passes the response to the handler,
	 * which sets mQueryTrade and mTradeList on the main thread.
	 */
	private void runGetDataThread() {

		mDtRefreshLogdingTopRight.setLoading();
		new Thread(new Runnable() {
			public void run() {
				QueryTodayTradeRes queryTrade = null;
				try {

					// Any exception leaves queryTrade null. The message is still posted so the
					// dialog is always dismissed.
					queryTrade = mQueryDataMgr.queryTodayTrade();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is always sent; a failed query arrives as null.
				mHandler.sendMessage(mHandler.obtainMessage(0, queryTrade));
			}
		}).start();
	}

	public class MyListViewTradeAdapter extends BaseAdapter {// 头部单独列出来
		/**
		 * Starts at 0 but only takes effect once itemClick is true.
		 */
		int selectedPosition;
		/**
		 * A holder is added once for each inflated row view, not for each data item, because
		 * recycled views reuse their tagged holder.
		 */
		public List<ViewHolder> mViewTradeList = new ArrayList<ViewHolder>();
		LayoutInflater mInflater;

		public MyListViewTradeAdapter(Context context) {

			this.mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return mTradeList == null ? 0 : mTradeList.size();// 得到Item条目的个数
		}

		@Override
		public Object getItem(int index) {
			return mTradeList.get(index) == null ? null : mTradeList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}
		
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parentView) {
			ViewHolder holder = null;
			// 重用convertView
			if (convertView == null) {
				synchronized (TodayTrade.this) {
					convertView = mInflater.inflate(R.layout.ly_trade_item,
							null);
					holder = new ViewHolder();

					holder.scrollView = (MyHScrollView) convertView
							.findViewById(R.id.horizontalScrollView1);
					holder.stock_name = (TextView) convertView
							.findViewById(R.id.tv_stock_name);
					holder.currency_code = (TextView) convertView
							.findViewById(R.id.tv_currency_code);
					holder.stock_code = (TextView) convertView
							.findViewById(R.id.tv_stock_code);
					holder.trade_price = (MyTextView) convertView
							.findViewById(R.id.tv_trade_price);
					holder.trade_amount = (MyTextView) convertView
							.findViewById(R.id.tv_trade_amount);
					holder.order_side = (MyTextView) convertView
							.findViewById(R.id.tv_order_side);
					holder.order_id = (MyTextView) convertView
							.findViewById(R.id.tv_order_id);
					holder.trade_date = (MyTextView) convertView
							.findViewById(R.id.tv_trade_date);
					holder.trade_time = (MyTextView) convertView
							.findViewById(R.id.tv_trade_time);
					// 按券商显示或隐藏“成交日期”和“成交时间”列及其表头
					if (TraderHelpUtil.currBrokerKey.equals("CSS")
							|| TraderHelpUtil.currBrokerKey.equals("YXS")) {
						holder.trade_date.setVisibility(View.GONE);
						holder.trade_time.setVisibility(View.GONE);

						mTradeHead.findViewById(R.id.textView9).setVisibility(
								View.GONE);
						mTradeHead.findViewById(R.id.textView10).setVisibility(
								View.GONE);
					} else if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {

						holder.trade_date.setVisibility(View.VISIBLE);
						holder.trade_time.setVisibility(View.VISIBLE);
						mTradeHead.findViewById(R.id.textView9).setVisibility(
								View.VISIBLE);
						mTradeHead.findViewById(R.id.textView10).setVisibility(
								View.VISIBLE);
					} else if (TraderHelpUtil.currBrokerKey.equals("GTJ")
							|| TraderHelpUtil.currBrokerKey.equals("GKS")
							|| TraderHelpUtil.currBrokerKey.equals("QLI")
							|| TraderHelpUtil.currBrokerKey.equals("CSC")
							|| TraderHelpUtil.currBrokerKey.equals("GFS")) {
						holder.trade_date.setVisibility(View.GONE);
						mTradeHead.findViewById(R.id.textView9).setVisibility(
								View.GONE);
					}

					// Each newly inflated row registers a listener on the header's scroll view, so
					// header scrolling is replayed on that row. Recycled rows keep the listener
					// they got when first inflated.
					MyHScrollView scrollView1 = (MyHScrollView) mTradeHead
							.findViewById(R.id.horizontalScrollView1);
					scrollView1.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
							(MyHScrollView) holder.scrollView));

					convertView.setTag(holder);
					mViewTradeList.add(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			if (mTradeList != null) {
				String Stockname = mTradeList.get(position).getItem_name();
				// Falls back to the item code when the name is null, empty or contains "NULL".
				if (Stockname == null || Stockname.contains("NULL")
						|| Stockname.equals("")) {
					holder.stock_name.setText(""
							+ mTradeList.get(position).getItem_code());
				} else {
					holder.stock_name.setText("" + Stockname);
				}

				holder.currency_code.setText(""
						+ TraderHelpUtil.formatMarketCode(mTradeList.get(
								position).getMarket_code()));
				holder.stock_code.setText(""
						+ mTradeList.get(position).getItem_code());
				holder.trade_price.setText(""
						+ TraderHelpUtil.decimalFormat(
								TraderHelpUtil.getDouble(mTradeList.get(
										position).getTrade_price(), 0.0), 3));
				String changeValue = mTradeList.get(position).getTrade_qty();// 股数
				if (changeValue == null) {
					changeValue = "";
				}

				// The quantity is cut at the decimal point, not rounded, e.g. "1000.00" becomes
				// "1000". A null quantity shows as empty.
				holder.trade_amount.setText(""
						+ (changeValue.contains(".") ? changeValue.substring(0,
								changeValue.indexOf(".")) : changeValue));

				holder.order_side
						.setText(""
								+ TraderHelpUtil.showCNName(mTradeList.get(
										position).getOrder_side()));
				holder.order_id.setText(""
						+ mTradeList.get(position).getOrder_id());
				holder.trade_date.setText(""
						+ TraderHelpUtil.formatDate(mTradeList.get(position)
								.getTrade_date()));
				holder.trade_time.setText(""
						+ TraderHelpUtil.formatTime(mTradeList.get(position)
								.getTrade_time()));

				// Rows are recolored on every bind because convertView is recycled and may carry
				// an earlier highlight. Before any tap, odd positions are white and even ones
				// holding_back. After a tap, the selected row gets order_item_select and the rest
				// keep parity colors. For example, tapping position 2 highlights row 2, leaves
				// rows 1 and 3 white and row 0 holding_back.
				if (!itemClick) {
					
					if (position % 2 == 1) {

						convertView.setBackgroundResource(R.color.white);

					} else {
						convertView.setBackgroundResource(R.color.holding_back);

					}
				}
				if (selectedPosition == position && itemClick) {
					convertView.setBackgroundColor(res
							.getColor(R.color.order_item_select));
				}
				
				if (itemClick && selectedPosition != position) {
					if (position % 2 == 1) {

						convertView.setBackgroundColor(res
								.getColor(R.color.white));

					} else {
						convertView.setBackgroundColor(res
								.getColor(R.color.holding_back));

					}
				}

				// Colors the market label by formatted code: HK yellow, US blue, SH green, SZ red,
				// and UKG or any other code fuchsia.
				if (TraderHelpUtil.formatMarketCode(
						mTradeList.get(position).getMarket_code()).equals("HK")) {
					holder.currency_code
							.setBackgroundResource(R.color.bg_yellow);
				} else if (TraderHelpUtil.formatMarketCode(
						mTradeList.get(position).getMarket_code()).equals("US")) {
					holder.currency_code.setBackgroundResource(R.color.bg_blue);
				} else if (TraderHelpUtil.formatMarketCode(
						mTradeList.get(position).getMarket_code()).equals(
						"UKG")) {
					holder.currency_code
							.setBackgroundResource(R.color.bg_fuchsia);
				} else if (TraderHelpUtil.formatMarketCode(
						mTradeList.get(position).getMarket_code()).equals("SH")) {
					holder.currency_code.setBackgroundColor(res
							.getColor(R.color.bg_green));
				} else if (TraderHelpUtil.formatMarketCode(
						mTradeList.get(position).getMarket_code()).equals("SZ")) {
					holder.currency_code.setBackgroundColor(res
							.getColor(R.color.bg_red));
				} else {
					holder.currency_code
							.setBackgroundResource(R.color.bg_fuchsia);
				}
				holder.stock_code.setTextColor(Color.GRAY);

			}

			return convertView;
		}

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

		/**
		 * Copies every scroll offset reported by the header onto the one row scroll view it was
		 * built with.
		 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// smoothScrollTo animates the row to the header's new offsets, so rows settle at
				// the same horizontal position as the header.
				mScrollViewArg.smoothScrollTo(l, t);
			}
		};

	}

	/**
	 * listview竖向滚动 融合横向滑动
	 * 
	 */
	class TradeListViewAndHeadViewTouchLinstener implements
			android.view.View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The header scroll view is looked up again on each touch.
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mTradeHead
					.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			// Returning false leaves the event to the ListView, so vertical scrolling and item
			// clicks still work.
			return false;
		}
	}

	/**
	 * Called by the top-right refresh control through setRefreshListener. It reloads the same way
	 * onResume does.
	 */
	@Override
	public void onClickRefresh() {
		showLoadingDialog();
		runGetDataThread();
	}
}
