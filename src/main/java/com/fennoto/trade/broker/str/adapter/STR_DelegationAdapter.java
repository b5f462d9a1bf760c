/*
 * Binds a list of open orders to expandable rows. Each title view shows the name, the code with a
 * market icon, colored prices, a fill progress bar and the time. Each content view holds edit and
 * cancel buttons that report back through OnChangeOrderListener. The adapter keeps a reference to
 * the caller's list, so updateData and sort both change what getCount and the views read, and then
 * ask the list to redraw. How many price decimals are shown depends on the market and on the
 * price.
 */
package com.fennoto.trade.broker.str.adapter;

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

public class STR_DelegationAdapter extends ExpandableListItemAdapter<DelegationItem> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DelegationItem> mDatas;
    private OnChangeOrderListener mListener;
    
    private int buyColor;
    private int sellColor;
    
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;

    /**
     * orderTypeBuy is matched against each item's orderType to choose the buy color and bar style;
     * every other code is treated as sell.
     */
    public STR_DelegationAdapter(Context context, ArrayList<DelegationItem> datas, String orderTypeBuy, String orderTypeSell, OnChangeOrderListener listener) {
        super(context, R.layout.comm_delegation_item_container, R.id.fl_title_container, R.id.fl_content_container);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ORDER_TYPE_BUY = orderTypeBuy;
        this.ORDER_TYPE_SELL = orderTypeSell;
        // The colors are resolved once here rather than on every bind.
        this.buyColor = context.getResources().getColor(R.color.c0015);
        this.sellColor = context.getResources().getColor(R.color.c0010);

        this.mDatas = datas;
        this.mListener = listener;

        // In the ExpandableListItemAdapter library this allows at most one expanded row, so
        // opening another row collapses the earlier one.
        setLimit(1);
    }
    
    /**
     * The reference is replaced, not copied, and the list must not be null because getCount calls
     * size on it.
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
    public DelegationItem getItem(int location) {
        return mDatas.get(location);
    }

    @Override
    public long getItemId(int location) {
        return super.getItemId(location);
    }
    
    @Override
    public View getTitleView(int position, View convertView, ViewGroup parent){
        TitleViewHolder holder = null;
        // Holder pattern: views are looked up once per inflated row and then reused through the
        // tag when the row is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.str_delegation_title_item, null);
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

        DelegationItem item = mDatas.get(position);
        holder.mTvStockName.setText(item.stockName);
        holder.mTvStockCodeAndMarket.setText(item.stockCode);
        
        Drawable drawable = null;
        // Market codes map to one of four icons; any other code leaves drawable null, which
        // removes an icon left over from a recycled row.
        if( "HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket) ){
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
        }else if( "SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket) || "SHB".equals(item.stockMarket) || "CNY".equals(item.stockMarket)|| "CHY".equals(item.stockMarket)){
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
        }else if( "SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket) || "SZB".equals(item.stockMarket) ){
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
        }else if( "US".equals(item.stockMarket) || "USA".equals(item.stockMarket) ){
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
        }
        
        holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        int color = ORDER_TYPE_BUY.equals(item.orderType)? buyColor : sellColor;
        holder.mTvDelegationPrice.setTextColor(color);
        
        // Example: a USA order at 12.5 gets 2 decimals, one at 0.3 gets 4, and every other market
        // keeps 3; stockMarket must be non-null because equals is called on it.
        int showpointNum = 3;//显示有几位小数，默认为3
        if(item.stockMarket.equals("USA")){
        	if(NumberUtil.getDouble(item.delegationPrice, 0)>=1){
        		showpointNum = 2;
        	}else{
        		showpointNum = 4;
        	}
        }
        
        holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.delegationPrice, showpointNum));
        holder.mTvAveragePrice.setText(StringHelper.cutDecimal(item.averagePrice, showpointNum));
        holder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(item.mTradeNumber), StringHelper.cutInteger(item.mDelegationNumber));
        // The bar style follows the same buy-or-sell test as the price color, so the bar and the
        // text always agree.
        holder.mPbTurnover.setOrderStyle(item.orderType.equals(ORDER_TYPE_BUY)?StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
        holder.mTvTime.setText(item.mDateTime);
        holder.mTvFinishedNumber.setText("已成交"+ StringHelper.getInt(item.mTradeNumber, 0) + "股");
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
        
        // A new listener is built on every bind so it captures this call's position; keeping the
        // listener from a recycled view would act on the wrong order.
        View.OnClickListener listener = new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ib_edit_order) {
                	// Orders in market CHY cannot be edited: the user sees a toast and the
                	// listener is not called, while cancel stays available.
                	if("CHY".equals(mDatas.get(position).stockMarket)){
                		Toast.makeText(context, "沪股通不允许改单", Toast.LENGTH_SHORT).show();
                	}else{
                		mListener.editOrder(position, getItem(position));
                	}
                } else if (id == R.id.ib_cancel_order) {
                    mListener.cancelOrder(position, getItem(position));
                }
                
            }
        };
        holder.mIbEditOrder.setOnClickListener(listener);
        holder.mIbCancelOrder.setOnClickListener(listener);
        return convertView;
    }

    /** 排序使用 */
    public void sort(final int column, final int sort) {
        // 排序 对委托数据按照column(委托价格、数量) sort（升序、降序）
        Collections.sort(mDatas, new Comparator<DelegationItem>() {

            // Column 1 compares delegationPrice and column 2 compares mTradeNumber, each parsed as
            // a double with 0 as the fallback. Column 0 or any other value makes every pair equal,
            // and because Collections.sort is stable the order stays as it was. Only the sign of
            // the difference is used, so a 0.01 gap still orders correctly instead of being
            // truncated to 0.
            @Override
            public int compare(DelegationItem lhs, DelegationItem rhs) {// 1 升序 其他 降序
                double result = 0;
                double left = 0, right = 0;
                switch (column) {//1-delegationPrice 2-numberTrade
                case 0:
                    result = 0;
                    break;
                case 1:
                    left = StringHelper.getDouble(lhs.delegationPrice, 0);
                    right = StringHelper.getDouble(rhs.delegationPrice, 0);
                    result = left - right;
                    break;
                case 2:
                    left = StringHelper.getDouble(lhs.mTradeNumber, 0);
                    right = StringHelper.getDouble(rhs.mTradeNumber, 0);
                    result = left - right;
                    break;
                default:
                    break;
                }

                int i = 0;
                // Example with sort 1: prices 10.5 and 9.8 give a result of 0.7, so 1 is returned
                // and 9.8 comes first; with any other sort value the same pair returns -1 and 10.5
                // comes first.
                if (result == 0) {
                    i = 0;
                } else if (sort == 1) {
                    if (result > 0) {
                        i = 1;
                    } else {
                        i = -1;// 升序，小排前面大的排后面
                    }
                } else {
                    if (result < 0) {
                        i = 1;
                    } else {
                        i = -1;// 降序，大排前面，小的排后面
                    }
                }
                return i;
            }
        });

        // The list is sorted in place, so the caller's list is reordered too, and the rows have to
        // be redrawn.
        notifyDataSetChanged();
    }

    /**
     * Holds the title row's views so getTitleView can skip findViewById on recycled rows.
     */
    class TitleViewHolder {
        TextView mTvStockName,mTvStockCodeAndMarket;
        TextView mTvDelegationPrice,mTvAveragePrice,mTvFinishedNumber;
        StockTradeProgressBar mPbTurnover;
        TextView mTvTime;
    }

    class ContentViewHolder {
        ImageButton mIbEditOrder,mIbCancelOrder;
    }

    /** 修改订单，撤销订单接口 */
    public interface OnChangeOrderListener {

        /**
         * position indexes the adapter's current list, and item is the order at that index when
         * the button was tapped.
         */
        public void editOrder(int position, DelegationItem item);

        public void cancelOrder(int position, DelegationItem item);

    }

}
