/*
 * Backs an order query list that shows each DelegationItem with its name, code and market icon,
 * time, price, side, ordered and traded quantities, state and price type. The constructor keeps
 * the list by reference along with the buy code and two maps that turn raw state and price-type
 * codes into display text. getView reuses rows through a ViewHolder tag and colors the price and
 * side by buy or sell. sort reorders that same list in place by a chosen column and direction, and
 * updateData swaps the list; both make the view refresh.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CIC_QueryDelegationAdapter extends BaseAdapter {
    
    /**
     * Caches the nine child views of a row so a recycled row can be rebound without findViewById.
     */
    class ViewHolder {
        TextView mTvStockName; // 名称
        TextView mTvStockCodeAndMarket;    // 代码|市场
        TextView mTvDateTime; // 日期时间
        TextView mTvDelegationPrice; // 委托价
        TextView mTvOrderType;
        TextView mTvDelegationNumber; // 委托数量
        TextView mTvTradeNumber; // 成交数量
        TextView mTvDelegationState; // 委托状态
        TextView mTvPriceType; // 价格类型
    }    
    
    /**
     * priceTypeMap and stateMap turn raw codes into labels; codes missing from them are shown as
     * they are. They are read on every bind and must be non-null.
     */
    public CIC_QueryDelegationAdapter(Context context, ArrayList<DelegationItem> list, String buy, String sell, HashMap<String, String> priceTypeMap, HashMap<String, String> stateMap) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDatas = list;
        this.context = context;
        ORDER_TYPE_BUY = buy;
        ORDER_TYPE_SELL = sell;
        
        buyColor = context.getResources().getColor(R.color.c0015);
        sellColor = context.getResources().getColor(R.color.c0010);
        
        mPriceTypeMap = priceTypeMap;
        mDelegationStateMap = stateMap;
    }
    
    private LayoutInflater inflater;
    
    private ArrayList<DelegationItem> mDatas;
    private Context context;
    
    private int buyColor;
    private int sellColor;
    
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    
    private HashMap<String, String> mPriceTypeMap;
    private HashMap<String, String> mDelegationStateMap;
    
    /**
     * Replaces the list that sort and getView use. The caller's list is held, not copied, so a
     * later sort reorders the caller's list too.
     */
    public void updateData(ArrayList<DelegationItem> newDatas) {
        mDatas = newDatas;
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
        // Ids are positions, so after sort or updateData the same id can point to a different
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comm_query_delegation_item, null);
            viewHolder = new ViewHolder();
            
            viewHolder.mTvStockName = (TextView)convertView.findViewById(R.id.tv_stock_name);
            viewHolder.mTvStockCodeAndMarket = (TextView)convertView.findViewById(R.id.tv_stock_code_and_market);
            viewHolder.mTvDateTime = (TextView)convertView.findViewById(R.id.tv_datetime);
            viewHolder.mTvDelegationPrice = (TextView)convertView.findViewById(R.id.tv_delegation_price);
            viewHolder.mTvOrderType = (TextView)convertView.findViewById(R.id.tv_order_type);
            viewHolder.mTvDelegationNumber = (TextView)convertView.findViewById(R.id.tv_delegation_number);
            viewHolder.mTvTradeNumber = (TextView)convertView.findViewById(R.id.tv_trade_number);
            viewHolder.mTvDelegationState = (TextView)convertView.findViewById(R.id.tv_delegation_state);
            viewHolder.mTvPriceType = (TextView)convertView.findViewById(R.id.tv_price_type);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
      
        DelegationItem dItem = getItem(position);
        viewHolder.mTvStockName.setText(dItem.stockName);
        viewHolder.mTvStockCodeAndMarket.setText(dItem.stockCode);
        
        // Matching is constant-first, so a null market gets no icon. Unlike the filled-order
        // adapter, this list also maps "CNY" to the trade_account_market_type_sh drawable.
        Drawable stockMarkettypeIcon = null;
        if ("HK".equals(dItem.stockMarket) || "HKG".equals(dItem.stockMarket)) {
            stockMarkettypeIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
        } 
        else if ("SH".equals(dItem.stockMarket) || "SHA".equals(dItem.stockMarket) 
              || "SHB".equals(dItem.stockMarket) || "CNY".equals(dItem.stockMarket) || "CHY".equals(dItem.stockMarket)) {
            stockMarkettypeIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
        } 
        else if ("SZ".equals(dItem.stockMarket) || "SZA".equals(dItem.stockMarket) 
               || "SZB".equals(dItem.stockMarket)) {
            stockMarkettypeIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
        }
        else if ("US".equals(dItem.stockMarket) || "USA".equals(dItem.stockMarket)) {
            stockMarkettypeIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
        }
        viewHolder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(stockMarkettypeIcon, null, null, null);
        
        // 3 decimals by default. For "USA", 2 when the price parses to 1.0 or more and 4 below
        // that; for example "0.52" keeps 4 decimals. stockMarket must be non-null for this equals
        // call.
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
      
        // Both the price and the side label take the buy or sell color. Any orderType other than
        // the exact buy code, null included, falls into the sell branch.
        if (ORDER_TYPE_BUY.equals(dItem.orderType)){
            viewHolder.mTvDelegationPrice.setTextColor(buyColor);
            viewHolder.mTvOrderType.setTextColor(buyColor);
            viewHolder.mTvOrderType.setText("买入");
        } else {
            viewHolder.mTvDelegationPrice.setTextColor(sellColor);
            viewHolder.mTvOrderType.setTextColor(sellColor);
            viewHolder.mTvOrderType.setText("卖出");
        }

        // Both quantities go through StringHelper.cutInteger before they are shown.
        viewHolder.mTvDelegationNumber.setText(StringHelper.cutInteger(dItem.mDelegationNumber));
        viewHolder.mTvTradeNumber.setText(StringHelper.cutInteger(dItem.mTradeNumber));
        
        // Falls back to the raw code when the map has no entry, so an unknown state or price type
        // still shows something.
        String ds = mDelegationStateMap.get(dItem.mDelegationState);
        viewHolder.mTvDelegationState.setText(ds == null ? dItem.mDelegationState : ds);
        
        String pt = mPriceTypeMap.get(dItem.priceType);
        viewHolder.mTvPriceType.setText(pt == null ? dItem.priceType : pt);
        
        viewHolder.mTvDateTime.setText(dItem.mDateTime);
        
        return convertView;
    }
    
    /**
     * Sorts mDatas in place and then redraws. Column 1 sorts by delegation price and column 2 by
     * delegation quantity. Columns 0 and 3, and any other value, leave result at 0, so every pair
     * compares equal and the stable Collections.sort keeps the current order.
     */
    public void sort(final int column, final int sortState) {
        Collections.sort(mDatas, new Comparator<DelegationItem>() {
            @Override
            public int compare(DelegationItem lhs, DelegationItem rhs) {
                // The difference is kept as a double and only its sign is used, so fractional
                // prices such as 10.5 against 10.2 still order correctly.
                double result = 0.0;
                switch (column) {
                    case 1:
                        result = StringHelper.getDouble(lhs.delegationPrice, 0.0) - StringHelper.getDouble(rhs.delegationPrice, 0.0);
                        break;
                    case 2:
                        result = StringHelper.getDouble(lhs.mDelegationNumber, 0.0) - StringHelper.getDouble(rhs.mDelegationNumber, 0.0);
                        break;
                    case 0:
                        result = 0.0;
                        break;
                    case 3:
                        result = 0.0;
                        break;
                }
                // Worked case: lhs price "10" and rhs "8" give 2.0. With sortState 1 this returns
                // 1, so lhs goes after rhs; any other sortState returns -1, so lhs comes first.
                if (result == 0.0) {
                    return 0;
                }
                else {
                    // sortState 1 sorts ascending, anything else descending
                    if (sortState == 1) {
                        return result > 0.0 ? 1 : -1;
                    } else {
                        return result < 0.0 ? 1 : -1;
                    }
                }
            }
        });
        // The list was reordered in place, so the observers must be told in order to rebind rows
        // at their new positions.
        notifyDataSetChanged();        
    }
    
}
