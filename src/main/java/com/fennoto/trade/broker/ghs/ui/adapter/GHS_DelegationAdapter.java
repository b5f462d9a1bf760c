/*
 * Expandable list adapter for today's orders. Each row has a title part, showing the stock, the
 * order price, the average fill price, fill progress, the time and the filled count, and a content
 * part with a cancel button. The super constructor receives the row container layout and the ids
 * of the title and content holders, and setLimit(1) caps how many rows can be expanded at once. An
 * order counts as a buy only when its trd_id equals the buy code passed in; every other value,
 * null included, is drawn in sell style. A cancel tap is forwarded to the OnChangeOrderListener
 * with the row position and its item, and sort reorders the backing list in place before
 * refreshing.
 */
package com.fennoto.trade.broker.ghs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder_Item;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.StockTradeProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 当日委托Adapter
 *
 */
public class GHS_DelegationAdapter extends ExpandableListItemAdapter<GHS_TodayOrder_Item>{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Both colours are resolved once from resources in the constructor rather than on every bind.
	 */
	private int buyColor, sellColor;
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	
	private ArrayList<GHS_TodayOrder_Item> mDatas;
	/**
	 * Receives the cancel taps. It must not be null by the time a cancel button is clicked.
	 */
	private OnChangeOrderListener mListener;
	
	// @formatter:off
    /**
     * 父类需要传入的参数
     * 
     * 分别是：列表项容器Resource id，
     *  标题层Resource id，
     *  展开层Resource id
     */
    // @formatter:on
	public GHS_DelegationAdapter(Context context, ArrayList<GHS_TodayOrder_Item> datas, String ORDER_TYPE_BUY, String ORDER_TYPE_SELL, OnChangeOrderListener listener) {
		super(context, R.layout.comm_delegation_item_container, R.id.fl_title_container, R.id.fl_content_container);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		this.buyColor = context.getResources().getColor(R.color.c0015);
		this.sellColor = context.getResources().getColor(R.color.c0010);
		
		this.mDatas = datas;
		this.mListener = listener;
		// Allows only one expanded row, so expanding a row collapses the one that was open.
		setLimit(1);
	}
	
	public void updateData(ArrayList<GHS_TodayOrder_Item> datas){
		this.mDatas = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public GHS_TodayOrder_Item getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Leaves id handling to the library adapter instead of using the position directly.
		return super.getItemId(position);
	}
	
	@Override
	public View getTitleView(final int position, View convertView, ViewGroup parent) {
		TitleViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comm_delegation_title_item, null);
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
		
		GHS_TodayOrder_Item item = mDatas.get(position);
		holder.mTvStockName.setText(item.secu_name);
		holder.mTvStockCodeAndMarket.setText(item.secu_code);
		// Clears any compound drawables so that a reused row shows only the code text.
		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		// equals is called on the stored buy code, so a null trd_id gives the sell colour, but
		// ORDER_TYPE_BUY itself must not be null.
		holder.mTvDelegationPrice.setTextColor(ORDER_TYPE_BUY.equals(item.trd_id) ? buyColor: sellColor);
		// Passes 3 as the decimal argument here, while GHS_DelegationAdapter2 passes 2 for the
		// same fields.
		holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.price, 3));
		holder.mTvAveragePrice.setText(StringHelper.cutDecimal(item.matched_price, 3));
		// The progress bar receives the matched quantity and the total quantity, both run through
		// cutInteger.
		holder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(item.matched_qty), StringHelper.cutInteger(item.qty));
		holder.mPbTurnover.setOrderStyle(ORDER_TYPE_BUY.equals(item.trd_id) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
		
		holder.mTvTime.setText(item.order_time);
		// getInt is given 0 as its default, and the count is wrapped in the 已成交 … 股 text.
		holder.mTvFinishedNumber.setText("已成交" + StringHelper.getInt(item.matched_qty, 0) + "股");
		return convertView;
	}
	
	@Override
	public View getContentView(final int position, View convertView, ViewGroup parent) {
		ContentViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.ghs_delegation_content_item, null);
			holder = new ContentViewHolder();
			holder.mIbEditOrder = (ImageButton) convertView.findViewById(R.id.ib_edit_order);
			// The edit button is hidden once, at inflation. A recycled content view keeps that
			// state, so it is never shown again.
			holder.mIbEditOrder.setVisibility(View.GONE);
			holder.mIbCancelOrder = (ImageButton) convertView.findViewById(R.id.ib_cancel_order);
			convertView.setTag(holder);
		}else{
			holder = (ContentViewHolder) convertView.getTag();
		}
		
        // A new listener is created on every bind so that it captures this bind's position. A
        // listener set only at inflation would report the position the recycled view first held.
        View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int resId = v.getId();
				switch (resId) {
				case R.id.ib_cancel_order:
					// Only the cancel id is acted on. The edit button shares this listener but is
					// hidden and would reach the default branch.
					mListener.cancelOrder(position, getItem(position));
					break;
				default:
					break;
				}
			}
		};
		holder.mIbEditOrder.setOnClickListener(clickListener);
		holder.mIbCancelOrder.setOnClickListener(clickListener);
		return convertView;
	}
	
	/**
	 * Sorts the backing list in place: column 1 by price, column 2 by matched_qty, and column 0 or
	 * any other value makes every pair compare as 0. Because Collections.sort is stable, equal
	 * pairs keep their current order. sortState 1 gives ascending order and any other value gives
	 * descending. For example, prices "10.5" and "9.8" give a diff of 0.7, so with sortState 1 the
	 * method returns 1 and 9.8 comes first, while otherwise it returns -1 and 10.5 comes first.
	 */
	public void sort(final int column, final int sortState) {
        Collections.sort(mDatas, new Comparator<GHS_TodayOrder_Item>() {
            @Override
            public int compare(GHS_TodayOrder_Item lhs,
            		GHS_TodayOrder_Item rhs) {
                int value = 1;
                double diff = 0;
                switch (column) {
                case 0:
                	diff = 0;
                	break;
                case 1:
                    // getDouble is given 0 as its default, and that value takes part in the
                    // comparison.
                    diff = StringHelper.getDouble(lhs.price, 0) - StringHelper.getDouble(rhs.price, 0);
                    break;
                case 2:
                    diff = StringHelper.getDouble(lhs.matched_qty, 0) - StringHelper.getDouble(rhs.matched_qty, 0);
                    break;
                }

                // Comparing the sign of the double difference avoids turning a fractional gap such
                // as 0.3 into an int, which would truncate it to 0.
                if (diff == 0) {
                    value = 0;
                } else {
                    if (sortState == 1) {
                        value = diff > 0 ? 1 : -1;
                    } else {
                        value = diff < 0 ? 1 : -1;
                    }
                }

                return value;
            }
        });
        // Refreshes the rows, because the list was reordered in place without a new list being
        // assigned.
        notifyDataSetChanged();
    }
	
	/**
	 * Implemented by the screen that owns this adapter, which performs the actual cancel for the
	 * given position and order.
	 */
	public interface OnChangeOrderListener {
		public void cancelOrder(int position, GHS_TodayOrder_Item item);
	}
	
	class TitleViewHolder{
		TextView mTvStockName;
		TextView mTvStockCodeAndMarket;
		TextView mTvDelegationPrice;
		TextView mTvAveragePrice;
		StockTradeProgressBar mPbTurnover;//进度条
		TextView mTvTime;
		TextView mTvFinishedNumber;
	}
	
	class ContentViewHolder{
		ImageButton mIbEditOrder;
		ImageButton mIbCancelOrder;
	}
}
