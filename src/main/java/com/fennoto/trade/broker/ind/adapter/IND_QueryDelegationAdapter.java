/*
 * Fills the rows of an order list, one DelegationItem per row, from a list the caller supplies.
 * getView inflates a row once and caches its text views in a ViewHolder kept as the row tag. It
 * then writes the name, the code with a market icon, the price rounded per market, a buy or sell
 * label and color, the quantities, the state and the price type. State and price-type text come
 * from two lookup maps given to the constructor. sort reorders the held list in place and
 * updateData swaps it; both call notifyDataSetChanged so the list redraws.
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
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class IND_QueryDelegationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference and not copied, so sort reorders the caller's own list.
	 */
	private ArrayList<DelegationItem> mDatas;
	private Context context;
	/**
	 * Compared against each item's orderType; only an exact match counts as a buy.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	/**
	 * Read from resources once in the constructor, so getView only applies them.
	 */
	private int buyColor;
	private int sellColor;
	
	/**
	 * Maps a price-type code to its display text; a code with no entry is shown as it is.
	 */
	private HashMap<String, String> mPriceTypeMap;
	/**
	 * Maps a state code to its display text, with the same fallback to the raw code.
	 */
	private HashMap<String, String> mDelegationStateMap;

	public IND_QueryDelegationAdapter(Context context,
			ArrayList<DelegationItem> datas, String order_type_buy,
			String order_type_sell, HashMap<String, String> mPriceTypeMap, HashMap<String, String> mDelegationStateMap) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDatas = datas;
		this.context = context;
		ORDER_TYPE_BUY = order_type_buy;
		ORDER_TYPE_SELL = order_type_sell;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		
		this.mPriceTypeMap = mPriceTypeMap;
		
		this.mDelegationStateMap = mDelegationStateMap;
		
	}

	/**
	 * Replaces the list reference rather than merging into it, then asks the list view to redraw
	 * every row.
	 */
	public void updateData(ArrayList<DelegationItem> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public DelegationItem getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * Ids are just positions, so they change whenever sort or updateData reorders rows.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A null convertView means there is no recycled row to reuse. Otherwise the holder saved
		// in the tag is reused, so every view below must be set again to overwrite the row's
		// previous item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comm_query_delegation_item,
					null);

			holder = new ViewHolder();

			// 证券名称
			holder.mTvStockName = (TextView) convertView
					.findViewById(R.id.tv_stock_name);

			// 证券代码+交易所
			holder.mTvStockCodeAndMarket = (TextView) convertView
					.findViewById(R.id.tv_stock_code_and_market);

			// 委托日期+委托时间
			holder.mTvDateTime = (TextView) convertView
					.findViewById(R.id.tv_datetime);

			// 委托价格
			holder.mTvDelegationPrice = (TextView) convertView
					.findViewById(R.id.tv_delegation_price);

			// 交易方向
			holder.mTvOrderType = (TextView) convertView
					.findViewById(R.id.tv_order_type);

			// 委托数量
			holder.mTvDelegationNumber = (TextView) convertView
					.findViewById(R.id.tv_delegation_number);

			// 成交数量
			holder.mTvTradeNumber = (TextView) convertView
					.findViewById(R.id.tv_trade_number);

			// 委托状态
			holder.mTvDelegationState = (TextView) convertView
					.findViewById(R.id.tv_delegation_state);
			
			//委托类型
			holder.mTvPriceType = (TextView) convertView
					.findViewById(R.id.tv_price_type);

			// set holder data
			convertView.setTag(holder);
		} else {
			// Get holder data
			holder = (ViewHolder) convertView.getTag();
		}

		DelegationItem item = getItem(position);

		holder.mTvStockName.setText(item.stockName);

		holder.mTvStockCodeAndMarket.setText(item.stockCode);

		// Several codes share one icon; for example "SHA" and "CNY" both pick the Shanghai icon,
		// and any other market leaves the drawable null.
		Drawable marketDrawable = null;
		if ("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_hk);
		} else if ("SH".equals(item.stockMarket)
				|| "SHA".equals(item.stockMarket)
				|| "SHB".equals(item.stockMarket)
				|| "CNY".equals(item.stockMarket)
				|| "CHY".equals(item.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_sh);
		} else if ("SZ".equals(item.stockMarket)
				|| "SZA".equals(item.stockMarket)
				|| "SZB".equals(item.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_sz);
		} else if ("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_us);
		}

		// Passing null still matters here: it clears an icon left on a recycled row.
		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(
				marketDrawable, null, null, null);
		
		// Only "USA" changes the precision: a price of "12.5" gets 2 decimals and "0.5" gets 4.
		// Every other market, including "US", keeps 3.
		int scale = 3;//小数位数
		if ("USA".equals(item.stockMarket)) {
			if ( NumberUtil.getDouble(item.delegationPrice, 0) >= 1 ) {
				scale = 2;
			} else {
				scale = 4;
			}
		}

		holder.mTvDelegationPrice
				.setText(StringHelper.cutDecimal(item.delegationPrice, scale));

		// Any orderType other than the buy code, including null, falls through to the sell label
		// and color.
		if (ORDER_TYPE_BUY.equals(item.orderType)) {
			holder.mTvDelegationPrice.setTextColor(buyColor);
			holder.mTvOrderType.setTextColor(buyColor);
			holder.mTvOrderType.setText("买入");
		} else {
			holder.mTvDelegationPrice.setTextColor(sellColor);
			holder.mTvOrderType.setTextColor(sellColor);
			holder.mTvOrderType.setText("卖出");
		}

		// Both quantities are formatted with 0 decimals.
		holder.mTvDelegationNumber.setText((StringHelper.decimalFormat(
				item.mDelegationNumber, 0)));
		holder.mTvTradeNumber.setText((StringHelper.decimalFormat(
				item.mTradeNumber, 0)));

		// HashMap.get accepts a null code and returns null, so an unmapped or missing state shows
		// the raw value.
		String delegationStateName = mDelegationStateMap.get(item.mDelegationState);
		holder.mTvDelegationState.setText(delegationStateName == null ? item.mDelegationState : delegationStateName);

		String priceTypeName = mPriceTypeMap.get(item.priceType);
		holder.mTvPriceType.setText(priceTypeName == null ? item.priceType : priceTypeName);
		
		// 委托日期+委托时间
		holder.mTvDateTime.setText(item.mDateTime);

		return convertView;
	}

	/**
	 * Cached child views of one row, kept in the row's tag so findViewById runs only when a row is
	 * first inflated.
	 */
	class ViewHolder {

		// 证券名称
		TextView mTvStockName;

		// 证券代码+交易所
		TextView mTvStockCodeAndMarket;

		// 委托日期+委托时间
		TextView mTvDateTime;

		// 委托价格
		TextView mTvDelegationPrice;

		// 交易方向
		TextView mTvOrderType;

		// 委托数量
		TextView mTvDelegationNumber;

		// 成交数量
		TextView mTvTradeNumber;

		// 委托状态
		TextView mTvDelegationState;
		
		//委托类型
		TextView mTvPriceType;

	}

	/**
	 * Column 1 sorts by price and column 2 by ordered quantity. Columns 0 and 3, and any other
	 * value, compare every pair as equal, so the stable Collections.sort leaves the order
	 * unchanged. sortState 1 gives ascending order and any other value descending.
	 */
	public void sort(final int column, final int sortState) {

		Collections.sort(mDatas, new Comparator<DelegationItem>() {

			@Override
			public int compare(DelegationItem lhs, DelegationItem rhs) {
				// The difference is kept as a double and only its sign is used, so large
				// quantities cannot overflow an int.
				double calculateResult = 0;
				switch (column) {
				case 0:
					calculateResult = 0;
					break;

				case 1:
					calculateResult = StringHelper
							.getDouble(lhs.delegationPrice, 0)
							- StringHelper
									.getDouble(rhs.delegationPrice, 0);
					break;
				case 2:
					calculateResult = StringHelper
							.getDouble(lhs.mDelegationNumber, 0)
							- StringHelper
									.getDouble(rhs.mDelegationNumber, 0);
					break;
				case 3:
					calculateResult = 0;
					break;

				default:
					break;
				}

				// Example: prices "10.5" and "9" give 1.5. With sortState 1 this returns 1 and the
				// larger price goes later; otherwise it returns -1 and the larger price goes
				// first.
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
