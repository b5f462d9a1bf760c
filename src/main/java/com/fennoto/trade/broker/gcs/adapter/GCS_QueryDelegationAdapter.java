/*
 * Binds a list of DelegationItem orders to rows of comm_query_delegation_item for an Android list
 * view and can reorder them by price or quantity. The caller supplies the list, the code that
 * marks a buy order, and two maps that turn state and price-type codes into display text. The
 * constructor resolves the buy and sell colours once. getView reuses recycled rows through
 * ViewHolder and fills each row with the name, the code with a market icon, the price at a
 * market-dependent precision, the buy/sell label and colour, the quantities, the translated codes
 * and the time. updateData replaces mDatas and sort reorders it, and both then call
 * notifyDataSetChanged so the list redraws.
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
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GCS_QueryDelegationAdapter extends BaseAdapter {
	private Context context;
	private String ORDER_TYPE_BUY, ORDER_TYPE_SELL;
	private int buyColor, sellColor;
	private ArrayList<DelegationItem> mDatas;
	private LayoutInflater inflater;
	/**
	 * Maps a raw price-type code to its display label; a code with no entry is shown as it is.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;

	public GCS_QueryDelegationAdapter(Context mContext,
			ArrayList<DelegationItem> list, String orderTypeBuy,
			String orderTypeSell, HashMap<String, String> priceTypeMap,
			HashMap<String, String> delegationStateMap) {

		// The inflater is fetched once here and reused for every new row that getView creates.
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDatas = list;
		context = mContext;
		ORDER_TYPE_BUY = orderTypeBuy;
		ORDER_TYPE_SELL = orderTypeSell;
		// Colours are looked up once; buyColor goes to buy rows and sellColor to every other row.
		buyColor = mContext.getResources().getColor(R.color.c0015);
		sellColor = mContext.getResources().getColor(R.color.c0010);
		mPriceTypeMap = priceTypeMap;
		mDelegationStateMap = delegationStateMap;
	}

	/**
	 * 更新Adapter的数据
	 * 
	 * @param list
	 */
	public void updateData(ArrayList<DelegationItem> list) {
		// Only the reference is replaced, so later reads and sorts work directly on the new list
		// object.
		this.mDatas = list;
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so a row is inflated and its
		// TextViews are looked up once and cached in the tag; a recycled row reads that cache
		// back.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.comm_query_delegation_item, null);
			holder = new ViewHolder();
			holder.mTvStockName = (TextView) convertView
					.findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView) convertView
					.findViewById(R.id.tv_stock_code_and_market);
			holder.mTvDateTime = (TextView) convertView
					.findViewById(R.id.tv_datetime);
			holder.mTvDelegationPrice = (TextView) convertView
					.findViewById(R.id.tv_delegation_price);
			holder.mTvOrderType = (TextView) convertView
					.findViewById(R.id.tv_order_type);
			holder.mTvDelegationNumber = (TextView) convertView
					.findViewById(R.id.tv_delegation_number);
			holder.mTvTradeNumber = (TextView) convertView
					.findViewById(R.id.tv_trade_number);
			holder.mTvDelegationState = (TextView) convertView
					.findViewById(R.id.tv_delegation_state);
			holder.mTvPriceType = (TextView) convertView
					.findViewById(R.id.tv_price_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DelegationItem item = getItem(position);

		holder.mTvStockName.setText(item.stockName);
		holder.mTvStockCodeAndMarket.setText(item.stockCode);

		// Starts null so that a market code outside the four groups clears any icon left on a
		// recycled row.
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
		} else if ("US".equals(item.stockMarket)
				|| "USA".equals(item.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_us);
		}

		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(
				marketDrawable, null, null, null);

		// Three decimals by default, and only the code USA changes it: 2 for prices of at least
		// 1.0 and 4 below. For example, 0.5678 in USA gets 4 and 12.345 gets 2, while the code US
		// keeps 3.
		int decimal = 3;
		if ("USA".equals(item.stockMarket)) {
			if (NumberUtil.getDouble(item.delegationPrice, 0.0) >= 1.0) {
				decimal = 2;
			} else {
				decimal = 4;
			}
		}
		holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(
				item.delegationPrice, decimal));

		// ORDER_TYPE_BUY must be non-null; any other orderType, null included, is drawn as a sell.
		if (ORDER_TYPE_BUY.equals(item.orderType)) {
			holder.mTvDelegationPrice.setTextColor(buyColor);
			holder.mTvOrderType.setTextColor(buyColor);
			holder.mTvOrderType.setText("买入");
		} else {
			holder.mTvDelegationPrice.setTextColor(sellColor);
			holder.mTvOrderType.setTextColor(sellColor);
			holder.mTvOrderType.setText("卖出");
		}

		holder.mTvDelegationNumber.setText(StringHelper
				.cutInteger(item.mDelegationNumber));
		holder.mTvTradeNumber.setText(StringHelper
				.cutInteger(item.mTradeNumber));

		// A state code missing from the map is shown as its raw value.
		String mState = mDelegationStateMap.get(item.mDelegationState);
		holder.mTvDelegationState.setText(mState == null ? item.mDelegationState
				: mState);
		String mPriceType = mPriceTypeMap.get(item.priceType);
		holder.mTvPriceType.setText(mPriceType == null ? item.priceType
				: mPriceType);

		holder.mTvDateTime.setText(item.mDateTime);

		return convertView;
	}

	/**
	 * Sorts mDatas in place, which is the same list object handed to the constructor or to
	 * updateData. A sortState of 1 gives ascending order and any other value gives descending.
	 * Column 0, column 3 and unknown columns compare every pair as equal, and since
	 * Collections.sort is stable the order stays as it was.
	 */
	public void sort(final int column, final int sortState) {
		Collections.sort(mDatas, new Comparator<DelegationItem>() {

			@Override
			public int compare(DelegationItem lhs, DelegationItem rhs) {
				double compareValue = 0.0;
				switch (column) {
				case 0:
					compareValue = 0.0;
					break;
				case 1:
					compareValue = StringHelper.getDouble(lhs.delegationPrice,
							0.0)
							- StringHelper.getDouble(rhs.delegationPrice, 0.0);
					break;
				case 2:
					compareValue = StringHelper.getDouble(lhs.mDelegationNumber,
							0.0)
							- StringHelper.getDouble(rhs.mDelegationNumber,
									0.0);
					break;
				case 3:
					compareValue = 0.0;
					break;
				default:
					break;
				}

				// Only the sign of the difference is used, so fractional gaps still count. For
				// example, prices 10.5 and 9.8 give 0.7, which returns 1 for sortState 1 and -1
				// otherwise, so 10.5 lands after 9.8 in ascending order.
				return compareValue == 0.0 ? 0 : (sortState == 1 ? (compareValue > 0.0 ? 1
						: (-1)) : (compareValue < 0.0 ? 1 : (-1)));
			}
		});

		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView mTvStockName;
		TextView mTvStockCodeAndMarket;
		TextView mTvDateTime;
		TextView mTvDelegationPrice;
		TextView mTvOrderType;
		TextView mTvDelegationNumber;
		TextView mTvTradeNumber;
		TextView mTvDelegationState;
		TextView mTvPriceType;
	}
}
