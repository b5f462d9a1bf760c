/*
 * Fills each row of the trade query list from a list of GHS_TradeItem and can reorder that list by
 * a column. The constructor keeps the caller's list and the buy code and resolves the buy and sell
 * colours once; getView uses them for every row. updateData replaces the list and sort reorders it
 * in place, each followed by notifyDataSetChanged so the list redraws. Since only the reference is
 * stored, sorting reorders the caller's list as well.
 */
package com.fennoto.trade.broker.ghs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.ui.bean.GHS_TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/******************************************************************************
 * 功 能: 该类主要用于 交易 查询 的 成交查询 界面 数据填充
 ******************************************************************************/
public class GHS_QueryTradeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The caller's list itself; must be non-null for getCount and getItem to work.
     */
    private ArrayList<GHS_TradeItem> mDatas;
    /**
     * Matched against trd_id in getView; a row counts as a buy only on an exact match.
     */
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    private int buyColor;
    private int sellColor;

    public GHS_QueryTradeAdapter(Context context, ArrayList<GHS_TradeItem> datas, String ORDER_TYPE_BUY, String ORDER_TYPE_SELL) {
        super();
        this.context = context;
        mDatas = datas;
        this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
        this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;

        buyColor = context.getResources().getColor(R.color.c0015);
        sellColor = context.getResources().getColor(R.color.c0010);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Stores the new list by reference and triggers a redraw; later sort calls act on this list.
     */
    public void updateData(ArrayList<GHS_TradeItem> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GHS_TradeItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so it does not stay with an item after reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it and cache its views in a ViewHolder tag;
        // otherwise reuse the cached holder, which is why every view below is written on each
        // call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comm_query_trade_item, null);
            holder = new ViewHolder();
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
            holder.mTvTradePrice = (TextView) convertView.findViewById(R.id.tv_trade_price);
            holder.mTvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder.mTvTradeNumber = (TextView) convertView.findViewById(R.id.tv_trade_number);
            holder.mTvTradeDate = (TextView) convertView.findViewById(R.id.tv_trade_date);
            holder.mTvTradeTime = (TextView) convertView.findViewById(R.id.tv_trade_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GHS_TradeItem item = getItem(position);

        holder.mTvStockName.setText(item.secu_name);
        holder.mTvStockCodeAndMarket.setText(item.secu_code);
        // Clears any drawables on the code text so only the code is shown.
        holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Trade price is shown with two decimal places.
        holder.mTvTradePrice.setText(StringHelper.cutDecimal(item.matched_price, 2));

        // Buy rows take buyColor for price and side; every other trd_id, including null, is drawn
        // as a sell.
        if (ORDER_TYPE_BUY.equals(item.trd_id)) { // 买入
            holder.mTvTradePrice.setTextColor(buyColor);
            holder.mTvOrderType.setTextColor(buyColor);
            holder.mTvOrderType.setText("买入");
        } else { // ORDER_TYPE_SELL, 卖出
            holder.mTvTradePrice.setTextColor(sellColor);
            holder.mTvOrderType.setTextColor(sellColor);
            holder.mTvOrderType.setText("卖出");
        }

        holder.mTvTradeNumber.setText(StringHelper.cutInteger(item.matched_qty));

        // The first 10 characters are shown as the date; a shorter or null dtr_date throws and the
        // whole value is shown.
        try {
            holder.mTvTradeDate.setText(item.dtr_date.substring(0, 10));
        } catch (Exception e) {
            holder.mTvTradeDate.setText(item.dtr_date);
        }

        // Everything from character 11 on is shown as the time, skipping the date and one
        // separator; on failure the full value is used.
        try {
            holder.mTvTradeTime.setText(item.dtr_date.substring(11));
        } catch (Exception e) {
            holder.mTvTradeTime.setText(item.dtr_date);
        }

        return convertView;
    }

    /**
     * 根据列表头的不同，做相应排序
     */
    public void sort(final int column, final int sortState) {
        // Sorts mDatas in place. Columns 1 and 2 compare matched price and matched quantity parsed
        // with a 0.0 fallback; column 3 uses DateHelper.compareOrderListTime2 on dtr_date; column
        // 0 and unknown columns tie every pair, leaving the stable sort's order unchanged.
        Collections.sort(mDatas, new Comparator<GHS_TradeItem>() {
            public int compare(GHS_TradeItem lhs, GHS_TradeItem rhs) {
                double number = 0.0;
                switch (column) {
                    case 0:
                        number = 0.0;
                        break;
                    case 1:// 成交价格
                        number = StringHelper.getDouble(lhs.matched_price, 0.0) - StringHelper.getDouble(rhs.matched_price, 0.0);
                        break;
                    case 2:// 成交数量
                        number = StringHelper.getDouble(lhs.matched_qty, 0.0) - StringHelper.getDouble(rhs.matched_qty, 0.0);
                        break;
                    case 3:// 成交日期
                        // Any exception from the date comparison turns that pair into a tie
                        // instead of aborting the sort.
                        try {
                            number = DateHelper.compareOrderListTime2(lhs.dtr_date, rhs.dtr_date);
                        } catch (Exception e) {
                            number = 0.0;
                            e.printStackTrace();
                        }
                        break;
                }
                // Only the sign matters: sortState 1 means ascending, anything else descending.
                // With quantities 300 and 500 the difference is -200, so with sortState 1 the 300
                // row comes first, otherwise it comes second.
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
     * Holds the row's text views so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCodeAndMarket;
        TextView mTvTradeDate;
        TextView mTvTradeTime;
        TextView mTvTradePrice;
        TextView mTvOrderType;
        TextView mTvTradeNumber;
    }

}
