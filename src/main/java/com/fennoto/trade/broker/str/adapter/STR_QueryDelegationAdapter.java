/*
 * Binds a list of DelegationItem rows to a list row layout. Each row gets a market badge, and buy
 * and sell orders get their own colour and label. State and price-type codes are turned into
 * display text through maps the caller supplies. The constructor caches the inflater, both colours
 * and both maps. updateData swaps in a new list and sort reorders the current one in place, and
 * both then call notifyDataSetChanged so the list redraws. getView reuses recycled rows through a
 * ViewHolder kept as the row's tag.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class STR_QueryDelegationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so sort reorders the caller's list as well.
     */
    private ArrayList<DelegationItem> mDatas;
    private LayoutInflater inflater;
    /**
     * Both colours are resolved from resources once, in the constructor, instead of on every
     * getView call.
     */
    private int buyColor;
    private int sellColor;
    /**
     * Only ORDER_TYPE_BUY is checked in getView; any orderType that does not equal it is shown as
     * a sell.
     */
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    /**
     * Both maps translate raw codes to display text; a code with no entry is shown as the raw
     * code.
     */
    private HashMap<String,String> mDelegationStateMap;
    private HashMap<String,String> mPriceTypeMap;

    public STR_QueryDelegationAdapter(Context context, ArrayList<DelegationItem> datas , String ORDER_TYPE_BUY,String ORDER_TYPE_SELL ,HashMap<String,String>  priceTypeMap , HashMap<String,String> delegationStateMap) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDatas = datas;
        this.context = context;
        this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
        this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
        buyColor = context.getResources().getColor(R.color.c0015);
        sellColor = context.getResources().getColor(R.color.c0010);
        mPriceTypeMap = priceTypeMap;
        mDelegationStateMap = delegationStateMap;
    }

    /**
     * Replaces the list reference; a null list would make getCount throw on the next redraw.
     */
    public void updateData(ArrayList<DelegationItem> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mDatas.size();
    }

    public DelegationItem getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * The id is just the position, so ids change when sort reorders rows.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its TextViews looked up once; a recycled row gets them back
        // from the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comm_query_delegation_item, null);
            holder = new ViewHolder();

            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
            holder.mTvDateTime = (TextView) convertView.findViewById(R.id.tv_datetime);
            holder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
            holder.mTvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder.mTvDelegationNumber = (TextView) convertView.findViewById(R.id.tv_delegation_number);
            holder.mTvTradeNumber = (TextView) convertView.findViewById(R.id.tv_trade_number);
            holder.mTvDelegationState = (TextView) convertView.findViewById(R.id.tv_delegation_state);
            holder.mTvPriceType = (TextView) convertView.findViewById(R.id.tv_price_type);

            // Storing the holder here is what lets the else branch skip findViewById on reuse.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DelegationItem item = getItem(position);
        holder.mTvStockName.setText(item.stockName);
        holder.mTvStockCodeAndMarket.setText(item.stockCode);
        // Stays null for any market not matched below, which clears a badge left on a recycled
        // row.
        Drawable ccyDrawable = null;
        if ("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)) {
            ccyDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
        } else if ("SH".equals(item.stockMarket)
                || "SHA".equals(item.stockMarket)
                || "SHB".equals(item.stockMarket)
                || "CNY".equals(item.stockMarket)
                || "CHY".equals(item.stockMarket)) {
            ccyDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
        } else if ("SZ".equals(item.stockMarket)
                || "SZA".equals(item.stockMarket)
                || "SZB".equals(item.stockMarket)) {
            ccyDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
        } else if ("US".equals(item.stockMarket)
                || "USA".equals(item.stockMarket)) {
            ccyDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
        }
        holder.mTvStockCodeAndMarket
                .setCompoundDrawablesWithIntrinsicBounds(ccyDrawable, null, null, null);

        // Three decimals by default; only "USA" changes this, to 2 for prices of at least 1 and 4
        // below. For example, "0.5" on "USA" gets 4 and "1.5" gets 2, while "US" keeps 3.
        int decimal = 3;
        if ("USA".equals(item.stockMarket)) {
            if (NumberUtil.getDouble(item.delegationPrice, 0) >= 1) {
                decimal = 2;
            } else {
                decimal = 4;
            }
        }
        holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.delegationPrice, decimal));
        // Colour and label are set in both branches so a recycled row never keeps the previous
        // row's buy or sell styling.
        if (ORDER_TYPE_BUY.equals(item.orderType)) {
            holder.mTvDelegationPrice.setTextColor(buyColor);
            holder.mTvOrderType.setTextColor(buyColor);
            holder.mTvOrderType.setText("买入");
        } else {
            holder.mTvDelegationPrice.setTextColor(sellColor);
            holder.mTvOrderType.setTextColor(sellColor);
            holder.mTvOrderType.setText("卖出");
        }
        holder.mTvDelegationNumber.setText(StringHelper.cutInteger(item.mDelegationNumber));
        holder.mTvTradeNumber.setText(StringHelper.cutInteger(item.mTradeNumber));
        // The map is looked up twice: once to test for null, and again to fetch the text shown.
        holder.mTvDelegationState.setText(mDelegationStateMap.get(item.mDelegationState) == null ? item.mDelegationState : mDelegationStateMap.get(item.mDelegationState));
        holder.mTvPriceType.setText(mPriceTypeMap.get(item.priceType) == null ? item.priceType : mPriceTypeMap.get(item.priceType));
        holder.mTvDateTime.setText(item.mDateTime);

        return convertView;
    }

    /**
     * Column 1 orders by price and column 2 by delegation quantity; columns 0, 3 and any other
     * value make every pair equal. Collections.sort is stable, so that leaves the order as it was.
     * sortState 1 sorts ascending and any other value descending. For example, prices "10" and
     * "12" with sortState 1 give -2, so compare returns -1 and 10 comes first.
     */
    public void sort(final int column , final int sortState){
        Collections.sort(mDatas, new Comparator<DelegationItem>() {
            @Override
            public int compare(DelegationItem lhs, DelegationItem rhs) {
                double distinction = 0;
                switch (column) {
                    case 0:
                        distinction = 0;
                        break;
                    case 1:
                        // StringHelper.getDouble is given 0 as the fallback value for each side.
                        distinction = StringHelper.getDouble(lhs.delegationPrice, 0) - StringHelper.getDouble(rhs.delegationPrice, 0);
                        break;
                    case 2:
                        distinction = StringHelper.getDouble(lhs.mDelegationNumber, 0) - StringHelper.getDouble(rhs.mDelegationNumber, 0);
                        break;
                    case 3:
                        distinction = 0;
                        break;
                }
                // Only the sign of the double difference is returned, so a gap such as 0.5 is not
                // lost to an int cast.
                if(distinction == 0){
                    return 0;
                }else{
                    if(sortState == 1){
                        return distinction > 0 ? 1 : -1;
                    }else{
                        return distinction < 0 ? 1 : -1;
                    }
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Caches the row's TextViews, which are found once for each inflated row.
     */
    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCodeAndMarket;
        TextView mTvDateTime;
        TextView mTvDelegationPrice;
        TextView mTvOrderType;
        TextView mTvDelegationNumber;
        TextView mTvTradeNumber;
        TextView mTvDelegationState;
        TextView mTvPriceType;
    }
}
