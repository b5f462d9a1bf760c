/*
 * Plain list of completed orders. Each row shows the stock name and code with a market icon, the
 * price cut to a market-dependent number of decimals, the filled quantity, the time, a readable
 * order state and a colored buy/sell label. Rows come straight from the list reference held by the
 * adapter, which updateData replaces before asking the list to redraw. State codes become text
 * through the map given at construction, and the raw code is shown when the map has no entry.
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
import java.util.HashMap;

public class IND_DelegationFinishedAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<DelegationItem> mDatas;
	private String ORDER_TYPE_BUY;//买入
	private String ORDER_TYPE_SELL;//卖出
	private int buyColor;
	private int sellColor;
	/**
	 * Keys are state codes as found in DelegationItem.mDelegationState; values are the text to
	 * display.
	 */
	private HashMap<String, String> mDelegationStateMap;//委托状态对应表
	
	public IND_DelegationFinishedAdapter(Context context,ArrayList<DelegationItem> items,String orderTypeBuy,String orderTypeSell,HashMap<String, String> mDelegationStateMap){
		this.context = context;
		mDatas = items;
		ORDER_TYPE_BUY = orderTypeBuy;
		ORDER_TYPE_SELL = orderTypeSell;
		this.mDelegationStateMap = mDelegationStateMap;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void updateData(ArrayList<DelegationItem> items){
		mDatas = items;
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
		// Row ids are just positions, so they change whenever the data list is replaced or
		// reordered.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder caches view lookups once per inflated row, and a recycled row gets them back
		// through its tag.
		ViewHolder viewHolder = null;
		if(convertView == null){			
			convertView = mInflater.inflate(R.layout.cic_comm_delegation_finished_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			viewHolder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			viewHolder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			viewHolder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished_number);
			viewHolder.mTvDelegationState = (TextView) convertView.findViewById(R.id.tv_delegation_state);
			viewHolder.mTvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DelegationItem item = getItem(position);
		viewHolder.mTvStockName.setText(item.stockName);
		viewHolder.mTvStockCodeAndMarket.setText(item.stockCode);
		// Stays null for any code outside the four groups, which clears an icon left on a recycled
		// row.
		Drawable drawable = null;
		if("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)){
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
		}else if("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket) || "SHB".equals(item.stockMarket)
				|| "CHY".equals(item.stockMarket)){
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
		}else if("SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket) || "SZB".equals(item.stockMarket)){
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
		}else if("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)){
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
		}
		viewHolder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		
		// Same rule as open orders: 3 places, or for "USA" 2 at a price of 1 or more and 4 below,
		// so "0.98765" is cut at 4 places.
		int count = 3;

		if (item.stockMarket.equals("USA")) {
			if (NumberUtil.getDouble(item.delegationPrice, 0) >= 1) {
				count = 2;
			} else {
				count = 4;
			}

		}
		
		viewHolder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.delegationPrice, count));
		// The filled quantity is shown exactly as received, without integer parsing.
		viewHolder.mTvFinishedNumber.setText(item.mTradeNumber);
		viewHolder.mTvTime.setText(item.mDateTime);
		// A state code missing from the map shows the code itself instead of blank text.
		String stateName = mDelegationStateMap.get(item.mDelegationState); 
		viewHolder.mTvDelegationState.setText(stateName==null?item.mDelegationState:stateName);
		// Any type other than the buy code is labeled and colored as a sell.
		viewHolder.mTvOrderType.setText(ORDER_TYPE_BUY.equals(item.orderType)?"买入":"卖出");
		viewHolder.mTvOrderType.setTextColor(ORDER_TYPE_BUY.equals(item.orderType)?buyColor:sellColor);
		return convertView;
	}
	/**
	 * 
	 * @FileName:IND_DelegationFinishedAdapter.java 
	 * @ClassName: ViewHolder 
	 *
	 */
	class ViewHolder{
		TextView mTvStockName;
		TextView mTvStockCodeAndMarket;
		TextView mTvDelegationPrice;
		TextView mTvAveragePrice;
		TextView mTvTime;
		TextView mTvFinishedNumber;
		TextView mTvDelegationState;
		TextView mTvOrderType;
	}

}
