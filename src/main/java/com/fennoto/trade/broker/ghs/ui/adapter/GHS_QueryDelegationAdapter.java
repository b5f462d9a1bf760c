/*
 * Fills each row of the order query list from a list of GHS_DelegationItem, and can reorder that
 * list by a column. The constructor stores the caller's list, the buy code and a map from state
 * flag to display text, and reads the two row colours once; getView reads all of these on every
 * row. updateData swaps in a new list and sort reorders the current one in place, and each then
 * calls notifyDataSetChanged so the list redraws. The list is held by reference, so sorting also
 * reorders the caller's list.
 */
package com.fennoto.trade.broker.ghs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.ui.bean.GHS_DelegationItem;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/******************************************************************************
 * 功 能: 该类主要用于 交易 查询 中的 委托查询 界面 数据填充
 ******************************************************************************/
public class GHS_QueryDelegationAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Held by reference, not copied, and must be non-null because getCount calls size() on it.
     */
    private ArrayList<GHS_DelegationItem> mDatas;

    private Context context;

    /**
     * Compared with each item's trd_id; any value not equal to it, null included, is shown as a
     * sell.
     */
    private String ORDER_TYPE_BUY;

    private String ORDER_TYPE_SELL;

    /**
     * Maps an item's dcl_flag to the state text shown in the row.
     */
    private HashMap<String, String> mDelegationStateMap;

    /**
     * Resolved once in the constructor from colour resources, so getView does no resource lookup
     * per row.
     */
    private int buyColor;

    private int sellColor;

    public GHS_QueryDelegationAdapter(Context context, ArrayList<GHS_DelegationItem> datas, String ORDER_TYPE_BUY, String ORDER_TYPE_SELL,
            HashMap<String, String> mDelegationStateMap) {
        super();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDatas = datas;
        this.context = context;
        this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
        this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;

        buyColor = context.getResources().getColor(R.color.c0015);
        sellColor = context.getResources().getColor(R.color.c0010);

        this.mDelegationStateMap = mDelegationStateMap;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the list view to redraw with
     * the new rows.
     */
    public void updateData(ArrayList<GHS_DelegationItem> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GHS_DelegationItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item, across sort or
        // updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row needs its views looked up; a recycled row carries its
        // ViewHolder in the tag, so every field below must be set on each call or a previous row's
        // value would remain.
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

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GHS_DelegationItem item = getItem(position);
        holder.mTvStockName.setText(item.secu_name);
        holder.mTvStockCodeAndMarket.setText(item.secu_code);
        // Removes any drawables around the code text so the row shows only the code.
        holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The order price is cut to three decimal places for display.
        holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.price, 3));
        // Calling equals on the stored code means a null trd_id goes to the sell branch instead of
        // throwing.
        if (ORDER_TYPE_BUY.equals(item.trd_id)) { // 买入
            holder.mTvDelegationPrice.setTextColor(buyColor);
            holder.mTvOrderType.setTextColor(buyColor);
            holder.mTvOrderType.setText("买入");
        } else { // ORDER_TYPE_SELL, 卖出
            holder.mTvDelegationPrice.setTextColor(sellColor);
            holder.mTvOrderType.setTextColor(sellColor);
            holder.mTvOrderType.setText("卖出");
        }

        holder.mTvDelegationNumber.setText(StringHelper.cutInteger(item.qty));
        holder.mTvTradeNumber.setText(StringHelper.cutInteger(item.matched_qty));

        // 委托状态
        String delegationStateName = mDelegationStateMap.get(item.dcl_flag);
        // A flag with no entry in the map is shown as its raw value.
        holder.mTvDelegationState.setText(delegationStateName == null ? item.dcl_flag : delegationStateName);

        // 价格类型
        holder.mTvPriceType.setText("");

        // substring(11) drops the first 11 characters, leaving the time when the value holds a
        // 10-character date, one separator and a time; a shorter or null value throws and the full
        // value is shown instead.
        try {
            holder.mTvDateTime.setText(item.dtr_date.substring(11));
        } catch (Exception e) {
            holder.mTvDateTime.setText(item.dtr_date);
        }

        return convertView;
    }

    /**
     * 根据列表头的不同，做相应排序
     */
    public void sort(final int column, final int sortState) {
        // Sorts mDatas in place. Column 1 compares price and column 2 quantity, each parsed by
        // StringHelper.getDouble with 0.0 as fallback; columns 0, 3 and any other value leave
        // number at 0.0, so every pair ties and, Collections.sort being stable, the order is kept.
        Collections.sort(mDatas, new Comparator<GHS_DelegationItem>() {
            @Override
            public int compare(GHS_DelegationItem lhs, GHS_DelegationItem rhs) {
                double number = 0.0;
                switch (column) {
                    case 0:
                        number = 0.0;
                        break;
                    case 1:
                        number = StringHelper.getDouble(lhs.price, 0.0) - StringHelper.getDouble(rhs.price, 0.0);
                        break;
                    case 2:
                        number = StringHelper.getDouble(lhs.qty, 0.0) - StringHelper.getDouble(rhs.qty, 0.0);
                        break;
                    case 3: // 委托日期: 不用排序.
                        number = 0.0;
                        break;
                }

                // Only the sign of the difference is used: sortState 1 sorts ascending, any other
                // value descending. For prices 10.5 and 9.8 the difference is 0.7, so with
                // sortState 1 the 10.5 row goes after, otherwise before.
                if (number == 0.0) {
                    return 0;
                } else if (sortState == 1) {
                    return number > 0.0 ? 1 : -1;
                } else {
                    return number < 0.0 ? 1 : -1;
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Keeps the row's text views in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCodeAndMarket;
        TextView mTvDateTime;
        TextView mTvDelegationPrice;
        TextView mTvDelegationState;
        TextView mTvOrderType;
        TextView mTvDelegationNumber;
        TextView mTvTradeNumber;
        TextView mTvPriceType;
    }

}
