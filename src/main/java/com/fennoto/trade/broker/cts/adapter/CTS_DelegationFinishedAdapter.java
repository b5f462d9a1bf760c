/*
 * Backs a plain list of finished orders, one row per DelegationItem in the caller's ArrayList.
 * Each row shows the stock name and code with a market icon, the order price at a market-dependent
 * precision, the traded quantity and time, and a buy or sell label colored by side. updateData
 * swaps in a new list and redraws.
 */
package com.fennoto.trade.broker.cts.adapter;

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

public class CTS_DelegationFinishedAdapter extends BaseAdapter {

    private int buyColor;

    private int sellColor;

    private LayoutInflater mInflater;

    private Context context;

    private ArrayList<DelegationItem> mDatas;

    private String ORDER_TYPE_BUY;

    private String ORDER_TYPE_SELL;

    private HashMap<String, String> mDelegationStateMap;

    public CTS_DelegationFinishedAdapter(Context context, ArrayList<DelegationItem> datas, String orderTypeBuy, String orderTypeSell, HashMap<String, String> delegationStateMap) {
        this.context = context;
        this.mDatas = datas;
        this.ORDER_TYPE_BUY = orderTypeBuy;
        this.ORDER_TYPE_SELL = orderTypeSell;
        this.mDelegationStateMap = delegationStateMap;
        this.buyColor = context.getResources().getColor(R.color.c0015);
        this.sellColor = context.getResources().getColor(R.color.c0010);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * The adapter keeps the given list reference, not a copy, so later changes the caller makes to
     * that list appear on the next redraw.
     */
    public void updateData(ArrayList<DelegationItem> datas){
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
        // The row position serves as the id, so ids do not stay with their orders when updateData
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row reuses its ViewHolder, so every field is set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cts_comm_delegation_finished_item, null);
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
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DelegationItem item = getItem(position);
        viewHolder.mTvStockName.setText(item.stockName);
        viewHolder.mTvStockCodeAndMarket.setText(item.stockCode);
        Drawable drawable = null;
        // The market mapping has no CNY entry, so CNY rows get no icon. Any unmatched code sets a
        // null drawable, which clears an icon left on a recycled row.
        if ("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
        } else if ("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket)
                || "SHB".equals(item.stockMarket) || "CHY".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
        } else if ("SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket)
                || "SZB".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
        } else if ("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
        }
        viewHolder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // Precision is 3 decimals by default. USA prices of at least 1 get 2, and smaller ones get
        // 4, so 0.5 gets 4.
        int prec = 3;
        if(item.stockMarket.equals("USA")){
            double num = NumberUtil.getDouble(item.delegationPrice,0.0);
            if(num >= 1) {
                prec = 2;
            } else {
                prec = 4;
            }
        }
        viewHolder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.delegationPrice, prec));
        // The average price is blanked, and the traded quantity is shown as given, with no integer
        // or decimal cutting.
        viewHolder.mTvAveragePrice.setText("");
        viewHolder.mTvFinishedNumber.setText(item.mTradeNumber);
        viewHolder.mTvTime.setText(item.mDateTime);

        String de = mDelegationStateMap.get(item.mDelegationState);
        // Every row shows this same fixed state text, whatever mDelegationState holds.
        viewHolder.mTvDelegationState.setText("已成交");
        // The side label and its color come from one test: an orderType equal to ORDER_TYPE_BUY is
        // a buy, and anything else, including null, is shown as a sell.
        viewHolder.mTvOrderType.setText(ORDER_TYPE_BUY.equals(item.orderType) ? "买入" : "卖出");
        viewHolder.mTvOrderType.setTextColor(ORDER_TYPE_BUY.equals(item.orderType) ? buyColor : sellColor);
        return convertView;
    }


    class ViewHolder {
        /**股票名称*/
        TextView mTvStockName;
        /**股票代码与股票市场类型*/
        TextView mTvStockCodeAndMarket;
        /**委托价格*/
        TextView mTvDelegationPrice;
        /**成交均价*/
        TextView mTvAveragePrice;
        /**时间*/
        TextView mTvTime;
        /**成交数*/
        TextView mTvFinishedNumber;
        /**订单状态*/
        TextView mTvDelegationState;
        /**订单买卖类型*/
        TextView mTvOrderType;
    }
}
