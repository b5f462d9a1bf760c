/*
 * Shows filled orders in a list by binding each DelegationItem to a row of the
 * cic_comm_delegation_finished_item layout. The constructor keeps the caller's list by reference,
 * the order-type code that marks a buy, and the state map, and resolves the buy and sell colors
 * from resources once. getView inflates a row or reuses a recycled one through a ViewHolder stored
 * as the view's tag. It then fills in the name, the code with a market icon, the price cut to a
 * precision that depends on the market, the traded quantity, the time, a fixed status label and a
 * buy/sell label. updateData swaps in a new list and makes the list redraw.
 */
package com.fennoto.trade.broker.cic.adapter;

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

public class CIC_DelegationFinishedAdapter extends BaseAdapter {
    
    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; one holder is
     * created per inflated row and kept as its tag.
     */
    class ViewHolder {
        TextView mTvStockName; // 名称
        TextView mTvStockCodeAndMarket;    // 代码|市场
        TextView mTvDelegationPrice; // 委托价
        TextView mTvAveragePrice; // 均价
        TextView mTvTime; // 时间
        TextView mTvFinishedNumber; // 已成交
        TextView mTvDelegationState;
        TextView mTvOrderType;
    }    
    
    /**
     * The list is stored by reference, so changes made to it by the caller only show after
     * notifyDataSetChanged. Only an orderType equal to buy counts as a buy.
     */
    public CIC_DelegationFinishedAdapter(Context context, ArrayList<DelegationItem> list, String buy, String sell, HashMap<String, String> stateMap) {
        this.context = context;
        this.mDatas = list;
        ORDER_TYPE_BUY = buy;
        ORDER_TYPE_SELL = sell;
        mDelegationStateMap = stateMap;
        
        buyColor = context.getResources().getColor(R.color.c0015);
        sellColor = context.getResources().getColor(R.color.c0010);
        
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    private LayoutInflater mInflater;
    
    private Context context;
    private ArrayList<DelegationItem> mDatas;
    
    private int buyColor;
    private int sellColor;
    
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    
    private HashMap<String, String> mDelegationStateMap;
    
    /**
     * Replaces the backing list and makes the list ask again for getCount and getView. The new
     * list must be non-null because getCount calls size on it.
     */
    public void updateData(ArrayList<DelegationItem> list){
        mDatas = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public DelegationItem getItem(int position){
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot rather than an order and changes meaning after
        // updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // cached. Otherwise the tag set below returns the holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cic_comm_delegation_finished_item, null);
            viewHolder = new ViewHolder();
            
            viewHolder.mTvStockName = (TextView)convertView.findViewById(R.id.tv_stock_name);
            viewHolder.mTvStockCodeAndMarket = (TextView)convertView.findViewById(R.id.tv_stock_code_and_market);
            viewHolder.mTvDelegationPrice = (TextView)convertView.findViewById(R.id.tv_delegation_price);
            viewHolder.mTvAveragePrice = (TextView)convertView.findViewById(R.id.tv_average_price);
            viewHolder.mTvTime = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.mTvFinishedNumber = (TextView)convertView.findViewById(R.id.tv_finished_number);
            viewHolder.mTvDelegationState = (TextView)convertView.findViewById(R.id.tv_delegation_state);
            viewHolder.mTvOrderType = (TextView)convertView.findViewById(R.id.tv_order_type);
            
            // The else branch depends on this tag; a reused view without it would give a null
            // holder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        final DelegationItem dItem = getItem(position);
        viewHolder.mTvStockName.setText(dItem.stockName);
        viewHolder.mTvStockCodeAndMarket.setText(dItem.stockCode);
        
        // Market codes are compared constant-first, so a null stockMarket matches nothing and gets
        // no icon. For example, "SHB" gets the trade_account_market_type_sh drawable.
        Drawable stockMarkettypeIcon = null;
        if ("HK".equals(dItem.stockMarket) || "HKG".equals(dItem.stockMarket)) {
            stockMarkettypeIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
        } 
        else if ("SH".equals(dItem.stockMarket) || "SHA".equals(dItem.stockMarket) 
              || "SHB".equals(dItem.stockMarket) || "CHY".equals(dItem.stockMarket)) {
            stockMarkettypeIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
        } 
        else if ("SZ".equals(dItem.stockMarket) || "SZA".equals(dItem.stockMarket) 
               || "SZB".equals(dItem.stockMarket)) {
            stockMarkettypeIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
        }
        else if ("US".equals(dItem.stockMarket) || "USA".equals(dItem.stockMarket)) {
            stockMarkettypeIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
        }
        // Passing a null drawable clears an icon left over from a recycled row, so markets that
        // match nothing show no icon.
        viewHolder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(stockMarkettypeIcon, null, null, null);
        
        // Price precision is 3 decimals by default. For "USA" it is 2 when the price parses to at
        // least 1.0 and 4 below that, so "12.5" uses 2 and "0.52" uses 4. This check calls equals
        // on stockMarket itself, so it needs a non-null market.
        int digit = 3;
        if (dItem.stockMarket.equals("USA")) {
            if (NumberUtil.getDouble(dItem.delegationPrice, 0.0) >= 1.0) {
                digit = 2;
            }
            else {
                digit = 4;
            }
        }
        String formatPrice = StringHelper.cutDecimal(dItem.delegationPrice, digit);
        viewHolder.mTvDelegationPrice.setText(formatPrice);
        
        // Cleared on every bind so a recycled row never shows old text here.
        viewHolder.mTvAveragePrice.setText("");
        
        viewHolder.mTvFinishedNumber.setText(dItem.mTradeNumber);
        
        viewHolder.mTvTime.setText(dItem.mDateTime);
        
        String ds = mDelegationStateMap.get(dItem.mDelegationState);
        // Every row in this adapter gets the same status label, whatever state code the item
        // holds.
        viewHolder.mTvDelegationState.setText("已成交");

        // Any orderType that is not exactly the buy code, null included, is labelled and colored
        // as a sell.
        viewHolder.mTvOrderType.setText(ORDER_TYPE_BUY.equals(dItem.orderType) ? "买入" : "卖出");
        viewHolder.mTvOrderType.setTextColor(ORDER_TYPE_BUY.equals(dItem.orderType) ? buyColor : sellColor);
        
        return convertView;
    }
    
}
