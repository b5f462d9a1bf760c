/*
 * Backs an expandable list of open orders. Each row's title shows the stock name and code, a
 * market icon, prices cut to a market-dependent precision and colored by side, and a fill progress
 * bar. The expanded content holds edit and cancel buttons that pass the row's position and item to
 * OnChangeOrderListener. The list is the caller's own ArrayList: updateData swaps the reference,
 * and sort reorders the list in place, both followed by a redraw.
 */
package com.fennoto.trade.broker.cts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.StockTradeProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CTS_DelegationAdapter extends ExpandableListItemAdapter<DelegationItem> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * These order type codes tell buys from sells; any orderType not equal to ORDER_TYPE_BUY is
     * drawn as a sell, both in the price color and in the progress bar style.
     */
    private String ORDER_TYPE_BUY;

    private String ORDER_TYPE_SELL;

    private int sellColor;

    private int buyColor;

    private ArrayList<DelegationItem> mDatas;

    private OnChangeOrderListener mListener;

    public CTS_DelegationAdapter(Context context, ArrayList<DelegationItem> datas, String orderBuy, String orderSell, OnChangeOrderListener listener) {
        super(context, R.layout.comm_delegation_item_container, R.id.fl_title_container, R.id.fl_content_container);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ORDER_TYPE_BUY = orderBuy;
        this.ORDER_TYPE_SELL = orderSell;
        this.buyColor = context.getResources().getColor(R.color.c0015);
        this.sellColor = context.getResources().getColor(R.color.c0010);
        this.mDatas = datas;
        this.mListener = listener;
        // Lets at most one row be expanded at a time, so expanding another row collapses the one
        // that was open.
        setLimit(1);
    }
    public void updateData(ArrayList<DelegationItem> datas){
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public DelegationItem getItem(int location) {
        return mDatas.get(location);
    }

    @Override
    public long getItemId(int location) {
        return super.getItemId(location);
    }

    @Override
    public View getTitleView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder = null;
        if (convertView == null) {
            // A recycled view reuses its TitleViewHolder, so every field below is set again on
            // each bind.
            convertView = inflater.inflate(R.layout.cts_delegation_title_item, null);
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
        // Rows are read from mDatas by position, so getCount and this lookup must refer to the
        // same list.
        DelegationItem item = mDatas.get(position);
        holder.mTvStockName.setText(item.stockName);
        holder.mTvStockCodeAndMarket.setText(item.stockCode);
        Drawable drawable = null;
        // Market codes map to icons, and CNY shares the SH icon. An unknown code leaves drawable
        // null, which clears any icon a recycled view still had.
        if ("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
        } else if ("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket)
                || "SHB".equals(item.stockMarket) || "CNY".equals(item.stockMarket) || "CHY".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
        } else if ("SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket)
                || "SZB".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
        } else if ("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
        }
        holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        int contentRightColor = 0;
        if (ORDER_TYPE_BUY.equals(item.orderType)) {
            contentRightColor = buyColor;
        } else {
            contentRightColor = sellColor;

        }
        holder.mTvDelegationPrice.setTextColor(contentRightColor);

        // Precision is 3 decimals by default. USA prices of 1 or more get 2, and smaller ones get
        // 4, so 12.34 gets 2 and 0.81 gets 4. The average price uses the same precision as the
        // order price.
        int prec = 3;
        if(item.stockMarket.equals("USA")){
            double num = NumberUtil.getDouble(item.delegationPrice,0.0);
            if(num >= 1) {
                prec = 2;
            } else {
                prec = 4;
            }
        }
        holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.delegationPrice, prec));
        holder.mTvAveragePrice.setText(StringHelper.cutDecimal(item.averagePrice, prec));

        // The bar gets the traded and ordered counts cut to integers.
        holder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(item.mTradeNumber), StringHelper.cutInteger(item.mDelegationNumber));
        holder.mPbTurnover.setOrderStyle(item.orderType.equals(ORDER_TYPE_BUY) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
        holder.mTvTime.setText(item.mDateTime);
        holder.mTvFinishedNumber.setText("已成交" + StringHelper.getInt(item.mTradeNumber, 0) + "股");
        return convertView;
    }

    @Override
    public View getContentView(final int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comm_delegation_content_item, null);
            holder = new ContentViewHolder();
            holder.mIbEditOrder = (ImageButton) convertView.findViewById(R.id.ib_edit_order);
            holder.mIbCancelOrder = (ImageButton) convertView.findViewById(R.id.ib_cancel_order);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }
        // A new listener is made on each bind so it captures this call's position; otherwise a
        // recycled view would act on the row it showed before. CNY orders can only be cancelled:
        // pressing edit on one shows a toast and never reaches the listener.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ib_edit_order) {
                    if ("CNY".equals(mDatas.get(position).stockMarket)) {
                        Toast.makeText(context, "沪股通不允许改单", Toast.LENGTH_SHORT).show();
                    } else {
                        mListener.editOrder(position, getItem(position));
                    }
                } else if (id == R.id.ib_cancel_order) {
                    mListener.cancelOrder(position, getItem(position));
                }
            }
        };
        holder.mIbEditOrder.setOnClickListener(onClickListener);
        holder.mIbCancelOrder.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Sorts mDatas in place with a stable sort. Column 1 compares order prices and column 2
     * compares traded quantities; any other column treats every pair as equal and keeps the
     * current order. sortState 1 sorts ascending and any other value descending. For example, with
     * prices 10.5 and 9.8 and state 1, the difference is 0.7 and the comparator returns 1, so 9.8
     * comes first.
     */
    public void sort(int column, final int sortState) {
        final int c = column;
        Collections.sort(mDatas, new Comparator<DelegationItem>() {
            @Override
            public int compare(DelegationItem lhs, DelegationItem rhs) {
                double compareValue = 0;
                switch (c) {
                    case 0:
                        break;
                    case 1:
                        compareValue = StringHelper.getDouble(lhs.delegationPrice, 0) - StringHelper.getDouble(rhs.delegationPrice, 0);
                        break;
                    case 2:
                        compareValue = StringHelper.getDouble(lhs.mTradeNumber, 0) - StringHelper.getDouble(rhs.mTradeNumber, 0);
                        break;
                    default:
                        break;
                }
                // Only the sign of the difference is used, because casting a fraction such as 0.7
                // to int would give 0 and treat unequal values as equal.
                if (compareValue == 0) {
                    return 0;
                } else if (sortState == 1) {
                    return compareValue > 0 ? 1 : -1;
                } else {
                    return compareValue < 0 ? 1 : -1;
                }
            }
        });
        notifyDataSetChanged();
    }

    class TitleViewHolder {
        TextView mTvStockName;
        TextView mTvStockCodeAndMarket;
        TextView mTvDelegationPrice;
        TextView mTvAveragePrice;
        StockTradeProgressBar mPbTurnover;
        TextView mTvTime;
        TextView mTvFinishedNumber;
    }

    class ContentViewHolder {
        ImageButton mIbEditOrder;
        ImageButton mIbCancelOrder;
    }

    /**
     * Receives edit and cancel taps with the row position and the item it holds when the button is
     * pressed.
     */
    public interface OnChangeOrderListener {
        void editOrder(int position, DelegationItem item);

        void cancelOrder(int position, DelegationItem item);
    }
}
