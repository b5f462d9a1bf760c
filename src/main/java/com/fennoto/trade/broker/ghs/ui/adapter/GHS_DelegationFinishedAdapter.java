/*
 * Shows finished orders, one row per order, with the stock name, code, order price, average price,
 * matched quantity, date, a state label and a buy or sell label. State labels come from a map the
 * caller passes in, not from resources loaded here, and the raw dcl_flag is shown when no label
 * exists. The type text, 买入 or 卖出, and its colour both come from comparing trd_id with the buy
 * code. updateData replaces the list and refreshes, and getView fills a holder cached in each
 * recycled row's tag.
 */
package com.fennoto.trade.broker.ghs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder_Item;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已成委托列表adapter
 * 
 */
public class GHS_DelegationFinishedAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private int buyColor, sellColor;
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	/**
	 * Supplied by the caller and used as given. It must not be null, because getView calls get on
	 * it for every row.
	 */
	private HashMap<String, String> mDelegationStateMap;

	private ArrayList<GHS_TodayOrder_Item> mDatas;

	/**
	 * The colours and the inflater are resolved once here. mDatas and ORDER_TYPE_BUY must not be
	 * null by the first bind.
	 */
	public GHS_DelegationFinishedAdapter(Context context, ArrayList<GHS_TodayOrder_Item> mDatas, String ORDER_TYPE_BUY,
			String ORDER_TYPE_SELL, HashMap<String, String> delegationStateMap) {
		this.context = context;
		this.mDatas = mDatas;
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		this.mDelegationStateMap = delegationStateMap;
		this.buyColor = context.getResources().getColor(R.color.c0015);
		this.sellColor = context.getResources().getColor(R.color.c0010);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateData(ArrayList<GHS_TodayOrder_Item> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public GHS_TodayOrder_Item getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is the id, so ids follow the list's current order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Uses a finished-order layout with its own ids for the quantity, the state and the
			// order type.
			convertView = mInflater.inflate(R.layout.comm_delegation_finished_item, null);
			holder = new ViewHolder();
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			holder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			holder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished_number);
			holder.mTvDelegationState = (TextView) convertView.findViewById(R.id.tv_delegation_state);
			holder.mTvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GHS_TodayOrder_Item item = getItem(position);
		holder.mTvStockName.setText(item.secu_name);
		holder.mTvStockCodeAndMarket.setText(item.secu_code);
		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		// Passes 2 as the decimal argument for the order price and the average fill price.
		holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.price, 2));
		holder.mTvAveragePrice.setText(StringHelper.cutDecimal(item.matched_price, 2));
		// The matched quantity is shown as the raw string, not through getInt as in the
		// today-order adapters.
		holder.mTvFinishedNumber.setText(item.matched_qty);
		// Shows dtr_date here, where the today-order adapters show order_time.
		holder.mTvTime.setText(item.dtr_date);

		String delegationState = mDelegationStateMap.get(item.dcl_flag);
		// Falls back to the raw flag: a dcl_flag with no key in the map is shown unchanged.
		holder.mTvDelegationState.setText(delegationState == null ? item.dcl_flag : delegationState);

		// Any trd_id other than the buy code, including null, is labelled 卖出 and drawn in the sell
		// colour.
		holder.mTvOrderType.setText(ORDER_TYPE_BUY.equals(item.trd_id) ? "买入" : "卖出");
		holder.mTvOrderType.setTextColor(ORDER_TYPE_BUY.equals(item.trd_id) ? buyColor : sellColor);
		return convertView;
	}

	class ViewHolder {
		TextView mTvStockName;
		TextView mTvStockCodeAndMarket;
		TextView mTvDelegationPrice;
		TextView mTvAveragePrice;
		TextView mTvTime;
		TextView mTvFinishedNumber;//已成
		TextView mTvDelegationState;//委托状态
		TextView mTvOrderType;//交易类型
	}
}
