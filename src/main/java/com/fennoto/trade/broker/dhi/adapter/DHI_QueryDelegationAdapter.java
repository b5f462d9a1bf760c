/*
 * Feeds a ListView with one row per DelegationItem, showing stock name, code with a market icon,
 * price, buy or sell side, the two quantities, state, price type and time. The adapter keeps the
 * caller's list by reference: updateData swaps it and sort reorders it in place, and both then
 * call notifyDataSetChanged so the list redraws. getView inflates a row only when no recycled view
 * is passed in, and keeps that row's TextViews in a ViewHolder stored as the view's tag. The two
 * colours are read once in the constructor, and the two maps turn raw codes into display text.
 */
package com.fennoto.trade.broker.dhi.adapter;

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

public class DHI_QueryDelegationAdapter extends BaseAdapter {

	/**
	 * Rows in display order, held as the very list the caller passed, so sort reorders the
	 * caller's list too; it must be non-null before getCount runs.
	 */
	private ArrayList<DelegationItem> mDatas;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Colour ints resolved once in the constructor and applied to the price and side text of buy
	 * and sell rows.
	 */
	private int buyColor;
	private int sellColor;
	/**
	 * Maps a raw priceType code to its display text; a code with no entry is shown as it is.
	 */
	private HashMap<String, String> mPriceTypeMap;
	/**
	 * Maps a raw delegation state code to its display text, with the same fall-back to the raw
	 * code.
	 */
	private HashMap<String, String> mDelegationStateMap;
	/**
	 * Order-type value that marks a buy row; any other orderType, null included, is drawn as a
	 * sell. It must be non-null, since getView calls equals on it.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;

	/**
	 * @param context
	 * @param list
	 * @param ORDER_TYPE_BUY
	 *            买入订单的标志
	 * @param ORDER_TYPE_SELL
	 */
	public DHI_QueryDelegationAdapter(Context context,
			ArrayList<DelegationItem> list, String ORDER_TYPE_BUY,
			String ORDER_TYPE_SELL, HashMap<String, String> priceTypeMap, HashMap<String, String> delegationStateMap) {
		// 動態加載布局文件：LayoutInflater
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDatas = list;
		this.context = context;
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		mPriceTypeMap = priceTypeMap;
		mDelegationStateMap = delegationStateMap;
	}

	/**
	 * Replaces the rows by reference and redraws; later sorts act on this new list.
	 */
	public void updateData(ArrayList<DelegationItem> list) {
		mDatas = list;
		notifyDataSetChanged();
	}

	/**
	 * 获取列表长度
	 */
	public int getCount() {
		return mDatas.size();
	}

	/**
	 * 通过key(位置)获取item
	 */
	public DelegationItem getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * 通过key(位置)获取id
	 */
	public long getItemId(int position) {
		// The id is the row position, so an item's id changes after sort or updateData.
		return position;
	}

	/**
	 * ListView的核心方法，可通过复写该方法，完成对listview每一行数据的任意控制
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// 通过自定义的ViewHolder减少findViewById的执行次数
		ViewHolder viewHolder = null;
		// 如果convertView从来没被初始化过则进行相应的初始化
		if (convertView == null) {
			// 完成动态加载布局文件，并复制到convertView去
			convertView = inflater.inflate(R.layout.comm_query_delegation_item,
					null);
			// 初始化自定义的Vi ewHolder对象
			viewHolder = new ViewHolder();

			viewHolder.mTvStockName = (TextView) convertView
					.findViewById(R.id.tv_stock_name);

			viewHolder.mTvStockCodeAndMarket = (TextView) convertView
					.findViewById(R.id.tv_stock_code_and_market);

			viewHolder.mTvDateTime = (TextView) convertView
					.findViewById(R.id.tv_datetime);

			viewHolder.mTvDelegationPrice = (TextView) convertView
					.findViewById(R.id.tv_delegation_price);

			viewHolder.mTvOrderType = (TextView) convertView
					.findViewById(R.id.tv_order_type);

			viewHolder.mTvDelegationNumber = (TextView) convertView
					.findViewById(R.id.tv_delegation_number);

			viewHolder.mTvTradeNumber = (TextView) convertView
					.findViewById(R.id.tv_trade_number);

			viewHolder.mTvDelegationState = (TextView) convertView
					.findViewById(R.id.tv_delegation_state);

			viewHolder.mTvPriceType = (TextView) convertView
					.findViewById(R.id.tv_price_type);

			// 将自定义对象加载到convertView上以便复用
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DelegationItem mDelegationItem = getItem(position);

		viewHolder.mTvStockName.setText(mDelegationItem.stockName);
		viewHolder.mTvStockCodeAndMarket.setText(mDelegationItem.stockCode);
		
		// Starts at null so that a null market, or one matching no branch, clears any icon left on
		// a recycled row; the call below always runs for that reason.
		Drawable marketDrawable = null;
		if ("HK".equals(mDelegationItem.stockMarket) || "HKG".equals(mDelegationItem.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
		}else if ("SH".equals(mDelegationItem.stockMarket) || "SHA".equals(mDelegationItem.stockMarket) || "SHB".equals(mDelegationItem.stockMarket) || "CNY".equals(mDelegationItem.stockMarket) || "CHY".equals(mDelegationItem.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
		}else if ("SZ".equals(mDelegationItem.stockMarket) || "SZA".equals(mDelegationItem.stockMarket) || "SZB".equals(mDelegationItem.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
		}else if ("US".equals(mDelegationItem.stockMarket) || "USA".equals(mDelegationItem.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
		}
		viewHolder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(marketDrawable, null, null,null);
		
		/**
		 * 美股，数据小数位数问题
		 */
		int decimal = 3;
		// Only the market code USA changes precision: a price of 12.5 shows 2 decimals and 0.85
		// shows 4, while every other market keeps 3.
		if ("USA".equals(mDelegationItem.stockMarket)) {
			double freeBuysPrice = NumberUtil.getDouble(mDelegationItem.delegationPrice, 0.0);
			if(freeBuysPrice >= 1) {
				decimal = 2;
			} else {
				decimal = 4;
			}
		}
		viewHolder.mTvDelegationPrice.setText(StringHelper.cutDecimal(mDelegationItem.delegationPrice, decimal));

		// Price and side label share one colour, so a buy row reads in buyColor and every other
		// row in sellColor.
		if (ORDER_TYPE_BUY.equals(mDelegationItem.orderType)) {
			viewHolder.mTvDelegationPrice.setTextColor(buyColor);
			viewHolder.mTvOrderType.setTextColor(buyColor);
			viewHolder.mTvOrderType.setText("买入");
		} else {
			viewHolder.mTvDelegationPrice.setTextColor(sellColor);
			viewHolder.mTvOrderType.setTextColor(sellColor);
			viewHolder.mTvOrderType.setText("卖出");
		}
		
		viewHolder.mTvDelegationNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
		viewHolder.mTvTradeNumber.setText(StringHelper.cutInteger(mDelegationItem.mTradeNumber));

		// Falls back to the raw state code when the map has no entry.
		String delegationStateName = mDelegationStateMap.get(mDelegationItem.mDelegationState);

		viewHolder.mTvDelegationState.setText(delegationStateName == null ? mDelegationItem.mDelegationState : delegationStateName);

		String priceTypeName = mPriceTypeMap.get(mDelegationItem.priceType);

		viewHolder.mTvPriceType.setText(priceTypeName == null ? mDelegationItem.priceType : priceTypeName);
		
		viewHolder.mTvDateTime.setText(mDelegationItem.mDateTime);

		return convertView;
	}

	/**
	 * Sorts the rows in place by column 1 (delegation price) or column 2 (delegation quantity);
	 * for columns 0 and 3, and any other value, every pair compares equal. A sortState of 1 sorts
	 * ascending and any other value sorts descending.
	 */
	public void sort(final int column, final int sortState) {
		Collections.sort(mDatas, new Comparator<DelegationItem>() {
			public int compare(DelegationItem lhs, DelegationItem rhs) {
				double realResult = 0;
				switch (column) {
				// Comparing as equal leaves these rows in their current order, because
				// Collections.sort is stable.
				case 0:
					realResult = 0;
					break;
				case 1:// 按照委托价格排序
					realResult = StringHelper.getDouble(lhs.delegationPrice, 0.0)
							- StringHelper.getDouble(rhs.delegationPrice, 0.0);
					break;
				case 2:// 按照委托数量排序
					realResult = StringHelper.getDouble(
							lhs.mDelegationNumber, 0.0)
							- StringHelper.getDouble(
									rhs.mDelegationNumber, 0.0);
					break;
				case 3:
					realResult = 0;
					break;
				default:
					break;
				}

				// Keeps only the sign of the double difference, so a gap of 0.25 still counts.
				// With lhs price 10 and rhs 8 the difference is 2: sortState 1 returns 1, placing
				// lhs after rhs, and any other sortState returns -1.
				int result = realResult == 0 ? 0 : sortState == 1 ? realResult > 0 ? 1
						: -1
						: realResult < 0 ? 1 : -1;
				return result;
			}
		});
		// The sort changes row order without replacing the list, so the view must be told to
		// redraw.
		notifyDataSetChanged();
	}

	/**
	 * Holds the TextViews found once per inflated row and reused through the view's tag.
	 */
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
