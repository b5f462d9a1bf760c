/*
 * Binds a list of TradeItem fills to rows of comm_query_trade_item and can reorder them by price,
 * quantity or trade time. The constructor stores the list and the code that marks a buy, and it
 * resolves the buy and sell colours once. getView reuses rows through ViewHolder and fills the
 * name, the code with a market icon, the price at a market-dependent precision, the buy/sell label
 * and colour, the quantity, and the date and time. updateData replaces mDatas and sort reorders
 * it, and both then call notifyDataSetChanged so the list redraws.
 */
package com.fennoto.trade.broker.gcs.adapter;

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

public class GCS_QueryTradeAdapter extends BaseAdapter {
	private Context context;
	private String ORDER_TYPE_BUY, ORDER_TYPE_SELL;
	private int buyColor, sellColor;
	private ArrayList<TradeItem> mDatas;
	private LayoutInflater mInflater;

	public GCS_QueryTradeAdapter(Context mContext, ArrayList<TradeItem> list, String orderTypeBuy, String orderTypeSell) {

		context = mContext;
		mDatas = list;
		ORDER_TYPE_BUY = orderTypeBuy;
		ORDER_TYPE_SELL = orderTypeSell;
		// Colours are resolved once; buyColor goes to buy rows and sellColor to every other row.
		buyColor = mContext.getResources().getColor(R.color.c0015);
		sellColor = mContext.getResources().getColor(R.color.c0010);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 更新Adapter的数据
	 * 
	 * @param list
	 */
	public void updateData(ArrayList<TradeItem> list) {
		// Only the reference is replaced, so later reads and sorts act on the new list object
		// itself.
		mDatas = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Without a recycled row, one is inflated and its TextViews are cached in the tag so that
		// reuse skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comm_query_trade_item, null);
			holder = new ViewHolder();
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			holder.mTvTradePrice = (TextView) convertView.findViewById(R.id.tv_trade_price);
			holder.mTvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.mTvTradeNumber = (TextView) convertView.findViewById(R.id.tv_trade_number);
			holder.mTvTradeDate = (TextView) convertView.findViewById(R.id.tv_trade_date);
			holder.mTvTradeTime = (TextView) convertView.findViewById(R.id.tv_trade_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TradeItem item = getItem(position);

		holder.mTvStockName.setText(item.mStockName);
		holder.mTvStockCodeAndMarket.setText(item.mStockCode);

		// Stays null for unlisted market codes, which clears any icon a recycled row still
		// carries.
		Drawable marketDrawable = null;
		if ("HK".equals(item.mMarketType) || "HKG".equals(item.mMarketType)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
		} else if ("SH".equals(item.mMarketType) || "SHA".equals(item.mMarketType)
				|| "SHB".equals(item.mMarketType) || "CNY".equals(item.mMarketType)
				|| "CHY".equals(item.mMarketType)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
		} else if ("SZ".equals(item.mMarketType) || "SZA".equals(item.mMarketType)
				|| "SZB".equals(item.mMarketType)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
		} else if ("US".equals(item.mMarketType) || "USA".equals(item.mMarketType)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
		}

		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(marketDrawable, null, null, null);

		// Three decimals unless the market is exactly USA. There, a price of 3.5 gets 2 decimals
		// and 0.25 gets 4, while an HK price always gets 3.
		int decimal = 3;
		if ("USA".equals(item.mMarketType)) {
			if (NumberUtil.getDouble(item.mTradePrice, 0.0) >= 1.0) {
				decimal = 2;
			} else {
				decimal = 4;
			}
		}
		holder.mTvTradePrice.setText(StringHelper.cutDecimal(item.mTradePrice, decimal));
		// ORDER_TYPE_BUY must be non-null; every other order type, null included, is shown as a
		// sell.
		if (ORDER_TYPE_BUY.equals(item.mOrderType)) {
			holder.mTvTradePrice.setTextColor(buyColor);
			holder.mTvOrderType.setTextColor(buyColor);
			holder.mTvOrderType.setText("买入");
		} else {
			holder.mTvTradePrice.setTextColor(sellColor);
			holder.mTvOrderType.setTextColor(sellColor);
			holder.mTvOrderType.setText("卖出");
		}

		// The quantity is formatted with 0 decimals through decimalFormat.
		holder.mTvTradeNumber.setText(StringHelper.decimalFormat(item.mTradeNumber, 0));
		// If setting the separate date throws, the combined mTradeDateTime string is shown
		// instead; the time field below falls back the same way.
		try {
			holder.mTvTradeDate.setText(item.mTradeDate);
		} catch (Exception e) {
			holder.mTvTradeDate.setText(item.mTradeDateTime);
		}

		try {
			holder.mTvTradeTime.setText(item.mTradeTime);
		} catch (Exception e) {
			holder.mTvTradeTime.setText(item.mTradeDateTime);
		}
		return convertView;
	}

	/**
	 * Reorders mDatas in place, which is the caller's list object. A sortState of 1 means
	 * ascending and any other value means descending; column 0 and unknown columns treat every
	 * pair as equal, leaving the stable sort's order unchanged.
	 */
	public void sort(final int column, final int sortState) {
		Collections.sort(mDatas, new Comparator<TradeItem>() {

			@Override
			public int compare(TradeItem lhs, TradeItem rhs) {
				double compareValue = 0.0;
				switch (column) {
				case 0:
					compareValue = 0.0;
					break;
				case 1:
					compareValue = StringHelper.getDouble(lhs.mTradePrice, 0.0)
							- StringHelper.getDouble(rhs.mTradePrice, 0.0);
					break;
				case 2:
					compareValue = StringHelper.getDouble(lhs.mTradeNumber, 0.0)
							- StringHelper.getDouble(rhs.mTradeNumber, 0.0);
					break;
				case 3:
					// Column 3 compares the combined date-time strings through DateHelper. Any
					// exception is logged and the pair is treated as equal, so one bad value does
					// not abort the sort.
					try {
						compareValue = DateHelper.compareOrderListTime2(lhs.mTradeDateTime, rhs.mTradeDateTime);
					} catch (Exception e) {
						compareValue = 0;
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

				// Only the sign matters: quantities 100 and 300 give -200, which returns -1 for
				// sortState 1 so 100 comes first, and 1 otherwise.
				return compareValue == 0.0 ? 0 : (sortState == 1 ? (compareValue > 0.0 ? 1 : (-1))
						: (compareValue < 0.0 ? 1 : (-1)));
			}
		});

		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView mTvStockName;
		TextView mTvStockCodeAndMarket;
		TextView mTvTradePrice;
		TextView mTvOrderType;
		TextView mTvTradeNumber;
		TextView mTvTradeDate;
		TextView mTvTradeTime;
	}
}
