/*
 * Fills the rows of a list of executed trades from TradeItem objects the caller supplies. getView
 * inflates a row once and caches its views in a ViewHolder kept as the row tag. It then writes the
 * name, the code with a market icon, the price rounded per market, a buy or sell label and color,
 * the quantity, and a date and a time split out of one combined string. sort reorders the held
 * list in place by price, quantity or time, and updateData swaps the list; both call
 * notifyDataSetChanged.
 */
package com.fennoto.trade.broker.ind.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class IND_QueryTradeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so sort changes the order of the caller's list too.
	 */
	private ArrayList<TradeItem> mDatas;
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	private int buyColor;
	private int sellColor;

	private LayoutInflater mInflater;

	/**
	 * Both colors are resolved once here; each row only applies them.
	 */
	public IND_QueryTradeAdapter(Context context,
			ArrayList<TradeItem> datas, String order_type_buy,
			String order_type_sell) {
		this.context = context;
		mDatas = datas;
		ORDER_TYPE_BUY = order_type_buy;
		ORDER_TYPE_SELL = order_type_sell;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateData(ArrayList<TradeItem> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public TradeItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled rows reuse the ViewHolder from their tag, so every view is rewritten below to
	 * replace the previous item's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comm_query_trade_item,
					null);
			holder = new ViewHolder();
			holder.mTvStockName = (TextView) convertView
					.findViewById(R.id.tv_stock_name);

			holder.mTvStockCodeAndMarket = (TextView) convertView
					.findViewById(R.id.tv_stock_code_and_market);

			holder.mTvTradePrice = (TextView) convertView
					.findViewById(R.id.tv_trade_price);

			holder.mTvOrderType = (TextView) convertView
					.findViewById(R.id.tv_order_type);

			holder.mTvTradeNumber = (TextView) convertView
					.findViewById(R.id.tv_trade_number);

			holder.mTvTradeDate = (TextView) convertView
					.findViewById(R.id.tv_trade_date);

			holder.mTvTradeTime = (TextView) convertView
					.findViewById(R.id.tv_trade_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TradeItem item = getItem(position);
		holder.mTvStockName.setText(item.mStockName);

		holder.mTvStockCodeAndMarket.setText(item.mStockCode);

		// Market codes map to four icons; an unlisted code leaves null, which clears an icon left
		// on a recycled row.
		Drawable marketDrawable = null;
		if ("HK".equals(item.mMarketType) || "HKG".equals(item.mMarketType)) {
			marketDrawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_hk);
		} else if ("SH".equals(item.mMarketType)
				|| "SHA".equals(item.mMarketType)
				|| "SHB".equals(item.mMarketType)
				|| "CNY".equals(item.mMarketType)
				|| "CHY".equals(item.mMarketType)
				) {
			marketDrawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_sh);
		} else if ("SZ".equals(item.mMarketType)
				|| "SZA".equals(item.mMarketType)
				|| "SZB".equals(item.mMarketType)
				) {
			marketDrawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_sz);
		}else if ("US".equals(item.mMarketType) || "USA".equals(item.mMarketType)) {
			marketDrawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_us);
		}

		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(
				marketDrawable, null, null, null);

		// "USA" prices at or above 1 get 2 decimals and those below 1 get 4, so "0.8512" keeps 4.
		// All other markets use 3.
		int scale = 3;//小数位数
		if ("USA".equals(item.mMarketType)) {
			if ( NumberUtil.getDouble(item.mTradePrice, 0) >= 1 ) {
				scale = 2;
			} else {
				scale = 4;
			}
		}
		
		holder.mTvTradePrice.setText(StringHelper.cutDecimal(
				item.mTradePrice, scale));

		// Anything that is not exactly the buy code is shown with the sell label and color.
		if (ORDER_TYPE_BUY.equals(item.mOrderType)) {
			holder.mTvTradePrice.setTextColor(buyColor);
			holder.mTvOrderType.setTextColor(buyColor);
			holder.mTvOrderType.setText("买入");
		} else {
			holder.mTvTradePrice.setTextColor(sellColor);
			holder.mTvOrderType.setTextColor(sellColor);
			holder.mTvOrderType.setText("卖出");
		}

		holder.mTvTradeNumber.setText((StringHelper.decimalFormat(item.mTradeNumber, 0)));


		// The first 10 characters are taken as the date. A shorter or null string throws, and the
		// catch shows the whole value instead.
		try {
			holder.mTvTradeDate.setText(item.mTradeDateTime.substring(0, 10));
		}catch (Exception e){
			holder.mTvTradeDate.setText(item.mTradeDateTime);
		}
		// The time starts at index 11, skipping the character at index 10. For a 19-character
		// value that is the last 8 characters; a value under 11 characters falls back to the whole
		// string.
		try {
			holder.mTvTradeTime.setText(item.mTradeDateTime.substring(11));
		}catch (Exception e){
			holder.mTvTradeTime.setText(item.mTradeDateTime);

		}

		return convertView;
	}

	class ViewHolder {

		// 证券名称
		TextView mTvStockName;

		// 证券代码+交易所
		TextView mTvStockCodeAndMarket;

		// 成交价格
		TextView mTvTradePrice;

		// 交易方向
		TextView mTvOrderType;

		// 成交数量
		TextView mTvTradeNumber;

		TextView mTvTradeDate;

		TextView mTvTradeTime;

	}

	/**
	 * Column 1 sorts by price, column 2 by quantity and column 3 by trade time. Column 0 and any
	 * other value treat all rows as equal, so the stable Collections.sort leaves them in place.
	 * sortState 1 sorts ascending and any other value descending.
	 */
	public void sort(final int column, final int sortState) {

		Collections.sort(mDatas, new Comparator<TradeItem>() {

			@Override
			public int compare(TradeItem lhs, TradeItem rhs) {
				double calculateResult = 0;
				switch (column) {
				case 0:
					calculateResult = 0;
					break;

				case 1:
					calculateResult = StringHelper
							.getDouble(lhs.mTradePrice, 0)
							- StringHelper
							.getDouble(rhs.mTradePrice, 0);
					break;
				case 2:
					calculateResult = StringHelper
							.getDouble(lhs.mTradeNumber, 0)
							- StringHelper
							.getDouble(rhs.mTradeNumber, 0);
					break;
				// If the time comparison throws, the pair counts as equal and the stack trace is
				// printed.
				case 3:
					try {
						calculateResult = DateHelper.compareOrderListTime2(lhs.mTradeDateTime, rhs.mTradeDateTime);
					} catch (Exception e) {
						calculateResult = 0;
						e.printStackTrace();
					}
					break;

				default:
					break;
				}

				// Only the sign of the result counts. For quantities 20 and 5 the difference is
				// 15, which returns 1 under sortState 1 and -1 otherwise, turning ascending order
				// into descending.
				if (calculateResult == 0) {
					return 0;
				} else if (sortState == 1) {
					return calculateResult > 0 ? 1 : -1;
				} else {
					return calculateResult < 0 ? 1 : -1;
				}
			}
		});

		notifyDataSetChanged();
	}
}
