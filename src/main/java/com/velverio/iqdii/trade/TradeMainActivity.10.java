package com.velverio.iqdii.trade;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.Trade;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.view.AbstractWheelTextAdapter;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.MyViewPager;
import java.util.ArrayList;
import java.util.List;

/**
 * This screen lists orders and trades. From an open order row it can switch the pager to the
 * update/cancel panel.
 */
public class TradeMainActivity extends TradeBaseActivity implements DTRefreshLogding.OnClick, MainTabActivity.OnTabReselectListener, View.OnFocusChangeListener {

	private LayoutInflater mLayoutInflater;


	private LinearLayout mLinearLayoutUpdatCancleMain;
	private LinearLayout mLinearLayoutBuyMain;
	private LinearLayout mLinearLayoutSellMain;

	private int account;//价格显示保留的小数位

	private class OrderDataAdapter extends BaseAdapter {


		@Override
		public int getCount() {

			return mOrderList != null ? mOrderList.size() : 0;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OrderViewHolder orderViewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ly_trade_tsci_order_items_two, null);
				orderViewHolder = new OrderViewHolder();
				orderViewHolder.orderMarket = (TextView) convertView.findViewById(R.id.order_stockmarket);
				orderViewHolder.orderStockName = (TextView) convertView.findViewById(R.id.order_stockname);
				orderViewHolder.orderStockCode = (TextView) convertView.findViewById(R.id.order_stockCode);
				orderViewHolder.orderPrice = (TextView) convertView.findViewById(R.id.order_item_price);
				orderViewHolder.orderQTY = (TextView) convertView.findViewById(R.id.order_item_qty);
				orderViewHolder.tradeQTY = (TextView) convertView.findViewById(R.id.order_item_tradeqty);
				orderViewHolder.faildTradeQty = (TextView) convertView.findViewById(R.id.order_item_faildtradeqty);
				orderViewHolder.orderDate = (TextView) convertView.findViewById(R.id.order_item_date);
				orderViewHolder.orderToCancle = (Button) convertView.findViewById(R.id.order_to_cancle);
				orderViewHolder.orderAction = (TextView) convertView.findViewById(R.id.order_item_action);
				orderViewHolder.orderState = (TextView) convertView.findViewById(R.id.order_item_orderstate);
				// The holder is stored on the row so recycled rows skip the findViewById lookups.
				convertView.setTag(orderViewHolder);
			} else {
				orderViewHolder = (OrderViewHolder) convertView.getTag();
			}


			final Order mOrderInfo = getItem(position);
			if (mOrderInfo != null) {
				// String concatenation turns a null field into the text "null" rather than
				// throwing.
				orderViewHolder.orderStockName.setText("" + mOrderInfo.item_name);
				orderViewHolder.orderStockCode.setText("" + mOrderInfo.item_code);
				orderViewHolder.orderMarket.setText("" + TraderHelpUtil.formatMarketCode(mOrderInfo.market_code));
				// The price is shown with `account` decimal places, and the quantities below with
				// none.
				orderViewHolder.orderPrice.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mOrderInfo.order_price, 0d), account));
				orderViewHolder.orderQTY.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mOrderInfo.order_qty, 0d), 0));
				orderViewHolder.tradeQTY.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mOrderInfo.filled_qty, 0d), 0));
				orderViewHolder.orderAction.setText("" + TraderHelpUtil.showCNName(mOrderInfo.order_side));

				// order_side must be non-null here. "1" or "B" selects the red colour, and any
				// other value selects the blue one.
				if (mOrderInfo.order_side.equals("1") || mOrderInfo.order_side.equals("B")) {
					orderViewHolder.orderAction.setTextColor(Color.parseColor("#cc2a1e"));
				} else {
					orderViewHolder.orderAction.setTextColor(Color.parseColor("#1a90f0"));
				}

				orderViewHolder.orderState.setText("" + TraderHelpUtil.getOrderStatusNameByCode(res, mOrderInfo.order_status, mOrderInfo.order_status));

				// Both quantities are taken as whole numbers, and their difference is widened to
				// double, so the text ends in ".0". For example, an order_qty of "1000" with a
				// filled_qty of "400" shows "600.0".
				double faildQty = NumberUtil.getInt(mOrderInfo.order_qty, 0, 10) - NumberUtil.getInt(mOrderInfo.filled_qty, 0, 10);
				orderViewHolder.faildTradeQty.setText("" + faildQty);

				orderViewHolder.orderDate.setText(mOrderInfo.getformatDate());
				// orders in status 3 or 4 get no cancel button
				if (!"3".equals(mOrderInfo.order_status)
						&& !"4".equals(mOrderInfo.order_status)) {
					orderViewHolder.orderToCancle.setVisibility(View.VISIBLE);
					// The listener is rebound on every call because rows are recycled. This keeps
					// the captured mOrderInfo matched to the row now on screen.
					orderViewHolder.orderToCancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The order of steps matters. mCancelOrderInfo is set before
							// orderSideUC is read from it and before setCancelData and
							// getStockDataAndSetData use it. The pager moves to page 1, where the
							// update/cancel panel replaces the buy and sell panels.
							mViewPagerMaikets.setCurrentItem(1);

							mLinearLayoutBuyMain.setVisibility(View.GONE);
							mLinearLayoutSellMain.setVisibility(View.GONE);
							mLinearLayoutUpdatCancleMain.setVisibility(View.VISIBLE);
							orderSide = UPDATA;
							mCancelOrderInfo = mOrderInfo;
							orderSideUC = mCancelOrderInfo.order_side;
							setCancelData(mCancelOrderInfo);
							getStockDataAndSetData(mCancelOrderInfo.item_code);
						}
					});
				} else {
					// Visibility is set in both branches because a recycled row may arrive with
					// the button shown. INVISIBLE keeps the button's space in the row, unlike
					// GONE.
					orderViewHolder.orderToCancle.setVisibility(View.INVISIBLE);
				}


			}
			return convertView;
		}

		@Override
		public Order getItem(int position) {
			// Only a null or empty list yields null. For a non-empty list the position must be in
			// range, because List.get is called directly.
			return mOrderList == null || mOrderList.size() < 1 ? null : mOrderList.get(position) != null ? mOrderList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class OrderViewHolder {
			private TextView orderStockName;// 名称
			private TextView orderPrice;// 成交价格/委托价
			private TextView orderQTY;//全部数量
			private TextView tradeQTY;//已成交数量
			private TextView faildTradeQty;//可撤单数量
			private TextView orderStockCode;// 代码
			private TextView orderMarket;//市场
			private TextView orderDate;
			private Button orderToCancle;
			private TextView orderAction;
			private TextView orderState;  //订单状态
		}
	}


	private class TradeDataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTradeList != null ? mTradeList.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder orderViewHolder;
			if (convertView == null) {
				// Trade rows use their own layout and holder. They have no cancel button and no
				// status field.
				convertView = mLayoutInflater.inflate(R.layout.ly_trade_tsci_trade_items_two, null);
				orderViewHolder = new OrderViewHolder();
				orderViewHolder.orderMarket = (TextView) convertView.findViewById(R.id.trade_stockmarket);
				orderViewHolder.orderStockName = (TextView) convertView.findViewById(R.id.trade_stockname);
				orderViewHolder.orderStockCode = (TextView) convertView.findViewById(R.id.trade_stockCode);
				orderViewHolder.tradePrice = (TextView) convertView.findViewById(R.id.trade_item_price);
				orderViewHolder.tradeQTY = (TextView) convertView.findViewById(R.id.trade_item_tradeqty);
				orderViewHolder.orderDate = (TextView) convertView.findViewById(R.id.trade_item_date);
				orderViewHolder.orderAction = (TextView) convertView.findViewById(R.id.trade_item_action);
				convertView.setTag(orderViewHolder);
			} else {
				orderViewHolder = (OrderViewHolder) convertView.getTag();
			}

			Trade mTradeInfo = getItem(position);
			if (mTradeInfo != null) {
				orderViewHolder.orderMarket.setText("" + TraderHelpUtil.formatMarketCode(mTradeInfo.market_code));
				orderViewHolder.orderStockName.setText("" + mTradeInfo.item_name);
				orderViewHolder.orderStockCode.setText("" + mTradeInfo.item_code);
				orderViewHolder.tradePrice.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mTradeInfo.trade_price, 0d), account));
				orderViewHolder.tradeQTY.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mTradeInfo.trade_qty, 0d), 0));
				orderViewHolder.orderAction.setText("" + TraderHelpUtil.showCNName(mTradeInfo.order_side));
				orderViewHolder.orderDate.setText(mTradeInfo.getformatDate());
				// This uses the same side-to-colour rule as order rows, and order_side must
				// likewise be non-null.
				if (mTradeInfo.order_side.equals("1") || mTradeInfo.order_side.equals("B")) {
					orderViewHolder.orderAction.setTextColor(Color.parseColor("#cc2a1e"));
				} else {
					orderViewHolder.orderAction.setTextColor(Color.parseColor("#1a90f0"));
				}
			}
			return convertView;
		}

		@Override
		public Trade getItem(int position) {
			return mTradeList == null || mTradeList.size() < 1 ? null : mTradeList.get(position) != null ? mTradeList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class OrderViewHolder {
			private TextView orderStockName;// 名称
			private TextView tradePrice;// 成交价格/委托价
			private TextView tradeQTY;//已成交数量
			private TextView orderStockCode;// 代码
			private TextView orderMarket;//市场
			private TextView orderDate;
			private TextView orderAction;
		}
	}


	//Adapter
	private class SpeedAdapter extends AbstractWheelTextAdapter {
		private int[] objects;

		protected SpeedAdapter(Context context, int[] objects) {
			super(context);
			this.objects = objects;
		}

		@Override
		public int getItemsCount() {
			// Unlike getItemText, this dereferences `objects` directly, so the array passed in
			// must be non-null.
			return objects.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// An index out of range, or a null array, yields null instead of throwing.
			if (objects == null || index < 0 || index >= objects.length)
				return null;
			return String.valueOf(objects[index]);
		}
	}


	private String orderSide;

	private class SL {
		public static final String ALL = "alll";
		public static final String ONE_FORTH = "1/4";
		public static final String ONE_THREE = "1/3";
		public static final String ONE_HAND = "1";
		public static final String ONE_TOWTH = "1/2";

		private String slName;
		private String slKey;
	}

	private String orderSideUC;
	private MyViewPager mViewPagerMaikets;//现有的页面

	public class ViewPagerAdapter extends PagerAdapter {
		// 界面列表
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			if (views != null) {
				return views.size();
			}
			return 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// This holds only while each page view appears once in `views`.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object arg2) {
			((ViewPager) container).removeView(views.get(position));
		}
	}

	private List<Trade> mTradeList;

	private List<Order> mOrderList;


	private String UPDATA;
	private Order mCancelOrderInfo;//要撤销的订单


}
