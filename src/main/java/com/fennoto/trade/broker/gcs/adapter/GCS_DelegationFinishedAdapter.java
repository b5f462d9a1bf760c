/*
 * Lists completed orders, one row per DelegationItem, reusing rows through ViewHolder. Each row
 * shows the name, the code with a market icon, the delegation price, traded quantity and time. It
 * also shows a status text looked up in the map given to the constructor and a colored buy or sell
 * label. updateData replaces the backing list reference and triggers a redraw.
 */
package com.fennoto.trade.broker.gcs.adapter;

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

public class GCS_DelegationFinishedAdapter extends BaseAdapter {

    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCodeAndMarket;
        TextView mTvDelegationPrice;
        TextView mTvAveragePrice;
        TextView mTvOrderType;
        TextView mTvFinishedNumber;
        TextView mTvTime;
        TextView mTvDelegationState;
    }

    private LayoutInflater mInflater;

    private int buyColor;
    private int sellColor;

    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    private Context context;

    private ArrayList<DelegationItem> mDatas;

    private HashMap<String, String> mDelegationStateMap;

    /**
     * mDelegationStateMap turns the raw mDelegationState codes into display text. buy and sell are
     * the orderType values for each side.
     */
    public GCS_DelegationFinishedAdapter(Context context, ArrayList<DelegationItem> data, String buy, String sell, HashMap<String, String> mDelegationStateMap) {
        this.context = context;
        this.mDatas = data;
        ORDER_TYPE_BUY = buy;
        ORDER_TYPE_SELL = sell;
        this.mDelegationStateMap = mDelegationStateMap;

        buyColor = context.getResources().getColor(R.color.c0015);
        sellColor = context.getResources().getColor(R.color.c0010);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateData(ArrayList<DelegationItem> data) {
        this.mDatas = data;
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
        // Ids are just positions, so an item's id changes whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cic_comm_delegation_finished_item, null);
            vh = new ViewHolder();
            vh.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            vh.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
            vh.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
            vh.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
            vh.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished_number);
            vh.mTvDelegationState = (TextView) convertView.findViewById(R.id.tv_delegation_state);
            vh.mTvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        DelegationItem dataItem = getItem(position);

        vh.mTvStockName.setText(dataItem.stockName);
        vh.mTvStockCodeAndMarket.setText(dataItem.stockCode);
        // Starts as null so recycled rows lose a stale icon. In this list the SH icon covers SH,
        // SHA, SHB and CHY.
        Drawable marketIcon = null;
        if ("HK".equals(dataItem.stockMarket) || "HKG".equals(dataItem.stockMarket)) {
            marketIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
        }
        else if ("SH".equals(dataItem.stockMarket) || "SHA".equals(dataItem.stockMarket) || "SHB".equals(dataItem.stockMarket)|| "CHY".equals(dataItem.stockMarket)) {
            marketIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
        }
        else if ("SZ".equals(dataItem.stockMarket) || "SZA".equals(dataItem.stockMarket) || "SZB".equals(dataItem.stockMarket) ) {
            marketIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
        } else if ("US".equals(dataItem.stockMarket) || "USA".equals(dataItem.stockMarket)) {
            marketIcon = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
        }
        vh.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(marketIcon, null, null, null);

        // Precision is 3 decimals, except for the exact code "USA": 2 decimals at prices of at
        // least 1 and 4 below. So "12.3456" is cut to 2 decimals and "0.25" to 4.
        int cutNumber = 3;
        if (dataItem.stockMarket.equals("USA")) {
            if (NumberUtil.getDouble(dataItem.delegationPrice,0)>=1) {
                cutNumber = 2;
            } else {
                cutNumber = 4;
            }
        }
        vh.mTvDelegationPrice.setText(StringHelper.cutDecimal(dataItem.delegationPrice, cutNumber));
        // The average price column is always blanked in this list.
        vh.mTvAveragePrice.setText("");
        // Traded quantity is shown as received, without cutInteger.
        vh.mTvFinishedNumber.setText(dataItem.mTradeNumber);
        vh.mTvTime.setText(dataItem.mDateTime);

        // A state code missing from the map yields null, which the TextView shows as empty text.
        String status = mDelegationStateMap.get(dataItem.mDelegationState);
        vh.mTvDelegationState.setText(status);

        // Any orderType other than the buy string is labelled and colored as a sell.
        vh.mTvOrderType.setText(ORDER_TYPE_BUY.equals(dataItem.orderType) ? "买入" : "卖出");
        vh.mTvOrderType.setTextColor(ORDER_TYPE_BUY.equals(dataItem.orderType) ? buyColor : sellColor);

        return convertView;
    }

}
