/*
 * Flat list adapter for completed orders. Each row shows name, code with a market icon, delegated
 * price, traded quantity, time, a readable state and a buy or sell label. State codes are
 * translated through a map supplied by the caller. updateData only swaps the list reference, so
 * callers must call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.fennoto.trade.comm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DelegationFinishedAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context context;
	private ArrayList<DelegationItem> mDatas;

	/**
	 * Only the buy string is compared; every other order type is labelled and colored as a sell.
	 */
	private String ORDER_TYPE_BUY, ORDER_TYPE_SELL;

	private int buyColor, sellColor;

	/**
	 * Maps a raw delegation state code to the text shown for it.
	 */
	private HashMap<String, String> mDelegationStateMap;

	public DelegationFinishedAdapter(Context context,
			ArrayList<DelegationItem> data, String orderTypeBuy,
			String orderTypeSell,
			HashMap<String, String> delegationStateMap) {
		this.context = context;
		this.mDatas = data;
		this.ORDER_TYPE_BUY = orderTypeBuy;
		this.ORDER_TYPE_SELL = orderTypeSell;
		this.mDelegationStateMap = delegationStateMap;

		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateData(ArrayList<DelegationItem> data) {
		this.mDatas = data;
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
		// The row position doubles as its id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in the tag for recycled rows.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.comm_delegation_finished_item, null);
			holder = new ViewHolder();
			holder.mTvStockName = (TextView) convertView
					.findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView) convertView
					.findViewById(R.id.tv_stock_code_and_market);
			holder.mTvDelegationPrice = (TextView) convertView
					.findViewById(R.id.tv_delegation_price);
			holder.mTvAveragePrice = (TextView) convertView
					.findViewById(R.id.tv_average_price);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTvFinishedNumber = (TextView) convertView
					.findViewById(R.id.tv_finished_number);
			holder.mTvDelegationState = (TextView) convertView
					.findViewById(R.id.tv_delegation_state);
			holder.mTvOrderType = (TextView) convertView
					.findViewById(R.id.tv_order_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DelegationItem model = getItem(position);
		holder.mTvStockName.setText(model.stockName);
		holder.mTvStockCodeAndMarket.setText(model.stockCode);
		// 设置市场图片
		Drawable drawable = null;
		// Same market-to-icon mapping as the order adapter; an unmapped code sets a null drawable,
		// clearing any icon a recycled row carried.
		if ("HK".equals(model.stockMarket) || "HKG".equals(model.stockMarket)) {
			drawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_hk);
		} else if ("SH".equals(model.stockMarket)
				|| "SHA".equals(model.stockMarket)
				|| "SHB".equals(model.stockMarket)
				|| "CHY".equals(model.stockMarket)
				|| "CNY".equals(model.stockMarket)) {
			drawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_sh);
		} else if ("SZ".equals(model.stockMarket)
				|| "SZA".equals(model.stockMarket)
				|| "SZB".equals(model.stockMarket)) {
			drawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_sz);
		} else if ("US".equals(model.stockMarket)
				|| "USA".equals(model.stockMarket)) {
			drawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_us);
		}
		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(
				drawable, null, null, null);

		holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(
				model.delegationPrice, 3));
		// Every completed row shows the fixed text 不适用 in place of an average price.
		holder.mTvAveragePrice.setText("不适用");
		// The traded quantity is shown as the raw string, without the formatting the order adapter
		// applies.
		holder.mTvFinishedNumber.setText(model.mTradeNumber);
		holder.mTvTime.setText(model.mDateTime);
		// A code with no entry in the map, including a null code, falls back to showing the raw
		// code itself.
		String state = mDelegationStateMap.get(model.mDelegationState);
		holder.mTvDelegationState.setText(state == null ? model.mDelegationState
				: state);

		// Label and color both come from the same buy comparison: 买入 in the buy color, otherwise
		// 卖出 in the sell color.
		holder.mTvOrderType
				.setText(ORDER_TYPE_BUY.equals(model.orderType) ? "买入" : "卖出");
		holder.mTvOrderType
				.setTextColor(ORDER_TYPE_BUY.equals(model.orderType) ? buyColor
						: sellColor);
		return convertView;
	}

	class ViewHolder {
		TextView mTvStockName, mTvStockCodeAndMarket, mTvDelegationPrice,
				mTvAveragePrice, mTvTime, mTvFinishedNumber,
				mTvDelegationState, mTvOrderType;
	}

}
