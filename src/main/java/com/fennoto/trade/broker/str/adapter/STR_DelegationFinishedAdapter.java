/*
 * Shows filled orders in a plain list, one row per DelegationItem. Each row shows the name, the
 * code with a market icon, the price cut to a market-dependent number of decimals, the traded
 * count, the time, and a buy or sell label colored by side. The constructor takes the caller's
 * list and a state map; updateData swaps in a new list and triggers a redraw.
 */
package com.fennoto.trade.broker.str.adapter;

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

public class STR_DelegationFinishedAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DelegationItem> mDatas;
    private HashMap<String,String> mDelegationStateMap;
    private LayoutInflater mInflater;
    
    private int buyColor;
    private int sellColor;

    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    /**
     * orderTypeBuy decides the side: items whose orderType equals it are shown as buy, and every
     * other value as sell.
     */
    public STR_DelegationFinishedAdapter(Context context, ArrayList<DelegationItem> datas ,String orderTypeBuy,String orderTypeSell, HashMap<String, String> stateMap) {
        this.context = context;
        this.mDatas = datas;
        this.ORDER_TYPE_BUY = orderTypeBuy;
        this.ORDER_TYPE_SELL = orderTypeSell;
        this.mDelegationStateMap = stateMap;

        buyColor = context.getResources().getColor(R.color.c0015);
        sellColor = context.getResources().getColor(R.color.c0010);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    
    /**
     * Keeps a reference to the given list; a null list would fail in getCount.
     */
    public void updateData(ArrayList<DelegationItem> datas) {
        this.mDatas = datas;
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
        // The row id is just the position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once, their views cached in a ViewHolder on the tag, and then reused
        // when the list recycles them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.str_comm_delegation_finished_item, null);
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

        DelegationItem item = getItem(position);
        holder.mTvStockName.setText(item.stockName);
        holder.mTvStockCodeAndMarket.setText(item.stockCode);
        
        Drawable drawable = null;
        // Recognised codes pick an HK, SH, SZ or US icon; other codes set no icon, and passing
        // null also clears one left by a recycled row.
        if( "HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket) ){
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
        }else if( "SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket) || "SHB".equals(item.stockMarket) || "CHY".equals(item.stockMarket)){
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
        }else if( "SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket) || "SZB".equals(item.stockMarket) ){
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
        }else if( "US".equals(item.stockMarket) || "USA".equals(item.stockMarket) ){
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
        }
        
        holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Same rule as the open-order list: USA prices at or above 1 show 2 decimals, those below
        // 1 show 4, and other markets show 3. For example, a USA price of 0.25 is cut to 4 places.
        int showpointNum = 3;//显示有几位小数，默认为3
        if(item.stockMarket.equals("USA")){
        	if(NumberUtil.getDouble(item.delegationPrice, 0)>=1){
        		showpointNum = 2;
        	}else{
        		showpointNum = 4;
        	}
        }
        
        holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.delegationPrice, showpointNum));
        // The average price is blanked explicitly so a recycled row does not keep text from a
        // previous item.
        holder.mTvAveragePrice.setText("");
        // The traded count is shown as the raw string, without integer parsing.
        holder.mTvFinishedNumber.setText(item.mTradeNumber);
        holder.mTvTime.setText(item.mDateTime);
        String state = mDelegationStateMap.get(item.mDelegationState);
        holder.mTvDelegationState.setText("已成交");
        // The label and its color both follow the buy match, so any order type other than buy
        // reads as sell.
        holder.mTvOrderType.setText(ORDER_TYPE_BUY.equals(item.orderType)?"买入":"卖出");
        holder.mTvOrderType.setTextColor(ORDER_TYPE_BUY.equals(item.orderType)?buyColor:sellColor);
        return convertView;
    }
    
    
    /**
     * Caches one row's views, filled once when the row is inflated.
     */
    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCodeAndMarket;
        TextView mTvDelegationPrice;
        TextView mTvAveragePrice;
        TextView mTvFinishedNumber;
        TextView mTvDelegationState;
        TextView mTvTime;
        TextView mTvOrderType;

    }
    
}
