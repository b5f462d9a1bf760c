/*
 * Non-expandable version of the today-order list: one row per order, built from the same title
 * layout and holder fields as the expandable adapter, with no content part and no cancel callback.
 * Prices are passed to cutDecimal with 2 decimals instead of 3. The constructor resolves the buy
 * and sell colours once, and each bind picks the colour and the progress-bar style by comparing
 * trd_id with the buy code. updateData swaps the list reference, and sort reorders that same list
 * in place, so both work on whatever list was set last.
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
import com.fennoto.trade.comm.view.StockTradeProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 当日委托Adapter
 *
 */
public class GHS_DelegationAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Resolved once from resources in the constructor and then reused on every bind.
	 */
	private int buyColor, sellColor;
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;

	private ArrayList<GHS_TodayOrder_Item> mDatas;

	/**
	 * datas and ORDER_TYPE_BUY must not be null, since getCount and getView use them directly.
	 */
	public GHS_DelegationAdapter2(Context context, ArrayList<GHS_TodayOrder_Item> datas, String ORDER_TYPE_BUY, String ORDER_TYPE_SELL) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		this.buyColor = context.getResources().getColor(R.color.c0015);
		this.sellColor = context.getResources().getColor(R.color.c0010);
		
		this.mDatas = datas;
	}
	
	public void updateData(ArrayList<GHS_TodayOrder_Item> datas){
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
		// Position-based ids are not stable once sort or updateData changes the order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TitleViewHolder holder;
		if (convertView == null) {
			// Uses the same title-row layout as GHS_DelegationAdapter, so both adapters rely on
			// the same view ids.
			convertView = inflater.inflate(R.layout.comm_delegation_title_item, null);
			holder = new TitleViewHolder();
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			holder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			holder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			holder.mPbTurnover = (StockTradeProgressBar) convertView.findViewById(R.id.pb_turnover);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);
			convertView.setTag(holder);
		} else {
			holder = (TitleViewHolder) convertView.getTag();
		}
		
		GHS_TodayOrder_Item item = mDatas.get(position);
		holder.mTvStockName.setText(item.secu_name);
		holder.mTvStockCodeAndMarket.setText(item.secu_code);
		// Removes any compound drawables from a recycled row, leaving only the code text.
		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		// A null or unknown trd_id fails the equals test and is coloured as a sell.
		holder.mTvDelegationPrice.setTextColor(ORDER_TYPE_BUY.equals(item.trd_id) ? buyColor: sellColor);
		// Passes 2 as the decimal argument for both the order price and the average price.
		holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.price, 2));
		holder.mTvAveragePrice.setText(StringHelper.cutDecimal(item.matched_price, 2));
		// The progress-bar style uses the same buy test as the price colour, so the two always
		// agree for a row.
		holder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(item.matched_qty), StringHelper.cutInteger(item.qty));
		holder.mPbTurnover.setOrderStyle(ORDER_TYPE_BUY.equals(item.trd_id) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
		
		holder.mTvTime.setText(item.order_time);
		// getInt is given 0 as its default when building the 已成交 … 股 text.
		holder.mTvFinishedNumber.setText("已成交" + StringHelper.getInt(item.matched_qty, 0) + "股");
		return convertView;
	}
	
	/**
	 * Follows the same rules as GHS_DelegationAdapter.sort: column 1 is price and column 2 is
	 * matched_qty, any other column leaves the order unchanged, and sortState 1 gives ascending
	 * order while any other value gives descending.
	 */
	public void sort(final int column, final int sortState) {
        Collections.sort(mDatas, new Comparator<GHS_TodayOrder_Item>() {
            @Override
            public int compare(GHS_TodayOrder_Item lhs,
            		GHS_TodayOrder_Item rhs) {
                int value = 1;
                double diff = 0;
                switch (column) {
                case 0:
                	diff = 0;
                	break;
                case 1:
                    // Strings are parsed by getDouble with 0 as the default before they are
                    // subtracted.
                    diff = StringHelper.getDouble(lhs.price, 0) - StringHelper.getDouble(rhs.price, 0);
                    break;
                case 2:
                    diff = StringHelper.getDouble(lhs.matched_qty, 0) - StringHelper.getDouble(rhs.matched_qty, 0);
                    break;
                }

                // Equal values return 0 so that the stable sort keeps their current order.
                if (diff == 0) {
                    value = 0;
                } else {
                    if (sortState == 1) {
                        value = diff > 0 ? 1 : -1;
                    } else {
                        value = diff < 0 ? 1 : -1;
                    }
                }

                return value;
            }
        });
        notifyDataSetChanged();
    }
	
	class TitleViewHolder{
		TextView mTvStockName;
		TextView mTvStockCodeAndMarket;
		TextView mTvDelegationPrice;
		TextView mTvAveragePrice;
		StockTradeProgressBar mPbTurnover;//进度条
		TextView mTvTime;
		TextView mTvFinishedNumber;
	}
}
