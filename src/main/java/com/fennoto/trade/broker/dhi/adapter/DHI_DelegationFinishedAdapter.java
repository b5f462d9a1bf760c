/*
 * Fills a plain list with finished orders, one row per DelegationItem in mDatas. Each row shows
 * the stock, a market badge, prices with market-dependent decimals, the filled quantity and the
 * time. It also shows a state label, looked up in a map supplied by the caller, and a buy or sell
 * label coloured by side. updateData swaps the list and refreshes it.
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
import java.util.HashMap;

public class DHI_DelegationFinishedAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private int buyColor;
	private int sellColor;
	
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	/**
	 * Maps the item's mDelegationState code to display text; get returns null for a code absent
	 * from the map.
	 */
	private HashMap<String, String> mDelegationStateMap;
	private ArrayList<DelegationItem> mDatas;

	public DHI_DelegationFinishedAdapter(Context context,
			ArrayList<DelegationItem> datas,String ORDER_TYPE_BUY,String ORDER_TYPE_SELL,HashMap<String, String> mDelegationStateMap) {
		this.context = context;
		this.mDatas = datas;
		
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		this.mDelegationStateMap = mDelegationStateMap;
		
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list reference without copying and redraws; a null list would make getCount
	 * throw.
	 */
	public void updateData(ArrayList<DelegationItem> datas) {
		mDatas = datas;
		this.notifyDataSetChanged();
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
		// The position is used as the id, so an id names a row slot rather than a specific order
		// across updates.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Rows are inflated only when no recycled view is supplied, and the child lookups are
		// cached in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dhi_comm_delegation_finished_item, null);
			mHolder = new ViewHolder();
			mHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			mHolder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			mHolder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			mHolder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			mHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished_number);
			mHolder.mTvDelegationState = (TextView) convertView.findViewById(R.id.tv_delegation_state);
			mHolder.mTvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		DelegationItem mItem = getItem(position);
		mHolder.mTvStockName.setText(mItem.stockName);
		mHolder.mTvStockCodeAndMarket.setText(mItem.stockCode);
		
		Drawable mDrawable = null;
		// Unmatched codes, CNY among them in this list, leave mDrawable null, which clears the
		// badge on a recycled row.
		if ("HK".equals(mItem.stockMarket)
				|| "HKG".equals(mItem.stockMarket)) {
			mDrawable = context
					.getResources()
					.getDrawable(
							R.drawable.trade_account_market_type_hk);
		} else if ("SH".equals(mItem.stockMarket)
				|| "SHA".equals(mItem.stockMarket)
				|| "SHB".equals(mItem.stockMarket)
				|| "CHY".equals(mItem.stockMarket)) {
			mDrawable = context
					.getResources()
					.getDrawable(
							R.drawable.trade_account_market_type_sh);
		} else if ("SZ".equals(mItem.stockMarket)
				|| "SZA".equals(mItem.stockMarket)
				|| "SZB".equals(mItem.stockMarket)) {
			mDrawable = context
					.getResources()
					.getDrawable(
							R.drawable.trade_account_market_type_sz);
		} else if ("US".equals(mItem.stockMarket)
				|| "USA".equals(mItem.stockMarket)) {
			mDrawable = context
					.getResources()
					.getDrawable(
							R.drawable.trade_account_market_type_us);
		}
		mHolder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
		// Uses 3 decimals by default. For USA only, a price of 1 or more gets 2 and a lower or
		// unparseable price gets 4; for example "0.25" keeps 4 places.
		int num = 3;
		if(mItem.stockMarket.equals("USA")){
			double d = NumberUtil.getDouble(mItem.delegationPrice, 0);
			if(d>=1){
				num = 2;
			}else{
				num = 4;
			}
		}
		mHolder.mTvDelegationPrice.setText(StringHelper.cutDecimal(mItem.delegationPrice,num));
		mHolder.mTvAveragePrice.setText(StringHelper.cutDecimal(mItem.filledPrice,num));
		// The filled quantity is shown as the raw string, without integer parsing or a unit.
		mHolder.mTvFinishedNumber.setText(mItem.mTradeNumber);
		mHolder.mTvTime.setText(mItem.mDateTime);
		
		String str = mDelegationStateMap.get(mItem.mDelegationState);
		mHolder.mTvDelegationState.setText(str);
		
		// The label reads "Buy" only when orderType equals ORDER_TYPE_BUY and "Sell" otherwise,
		// and the colour follows the same test.
		mHolder.mTvOrderType.setText(ORDER_TYPE_BUY.equals(mItem.orderType) ? "买入" : "卖出");
		mHolder.mTvOrderType.setTextColor(ORDER_TYPE_BUY.equals(mItem.orderType) ? buyColor : sellColor);
		
		return convertView;
	}

	class ViewHolder {
		TextView mTvStockName, mTvStockCodeAndMarket,
		mTvDelegationPrice, mTvAveragePrice,mTvTime,mTvFinishedNumber,mTvDelegationState,mTvOrderType;
	}
}
