/*
 * Backs an expandable list of order items. Each row has a title view showing the stock, a market
 * icon, prices, fill progress and time, and a content view whose edit and cancel buttons forward
 * to an OnChangeOrderListener. The list is held by reference: updateData swaps it and sort
 * reorders it in place, and both then call notifyDataSetChanged. An item is drawn as a buy only
 * when its orderType equals the buy string given to the constructor.
 */
package com.fennoto.trade.broker.cic.adapter;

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

/**
 * 可展开的委托单列表适配器
 */
public class CIC_DelegationAdapter extends ExpandableListItemAdapter<DelegationItem> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Order type strings come from the caller; any orderType other than the buy string is drawn as
	 * a sell.
	 */
	private String ORDER_TYPE_SELL;
	private String ORDER_TYPE_BUY;
	private int sellColor;
	private int buyColor;
	/**
	 * Held by reference and not copied, so sort() also reorders the caller's list.
	 */
	private ArrayList<DelegationItem> mDatas;
	private OnChangeOrderListener mListener;

	
	public CIC_DelegationAdapter(Context context,
			ArrayList<DelegationItem> datas,String type_buy, String type_sell, OnChangeOrderListener listener) {
		// Passes the container layout and the ids of its title and content frames to the base
		// class, which places the title and content views inside them.
		super(context, R.layout.comm_delegation_item_container, R.id.fl_title_container, R.id.fl_content_container);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ORDER_TYPE_BUY = type_buy;
		ORDER_TYPE_SELL = type_sell;
		
		// Buy and sell colours are read once from resources here, not on each bind.
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);

		this.mDatas = datas;
		mListener = listener;
		setLimit(1);//一次只能展开一个
	}

	/**
	 * Replaces the list reference and refreshes the rows; the new list must not be null, because
	 * getCount calls size() on it.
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
	public View getTitleView(final int position, View convertView, ViewGroup parent) {
		TitleViewHolder holder;
		// Inflates the row and caches its child views in a holder only when no recycled view is
		// passed in; a recycled view already carries its holder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cic_delegation_title_item, null);
			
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
		Drawable marketDrawable = null;
		// Maps market codes to an icon: HK or HKG gives the HK icon; SH, SHA, SHB, CNY or CHY give
		// SH; SZ, SZA or SZB give SZ; US or USA give US. Any other code, including null, leaves
		// the drawable null, which clears the left icon.
		if("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)){
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
		}else if("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket) || "SHB".equals(item.stockMarket) || "CNY".equals(item.stockMarket) || "CHY".equals(item.stockMarket)){
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
		}else if("SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket) || "SZB".equals(item.stockMarket)){
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
		}else if("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)){
		    marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
	    }
		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(marketDrawable, null, null, null);
		
		
		// Any orderType other than the buy string, including null, gets the sell colour.
		int orderTypeColor = ORDER_TYPE_BUY.equals(item.orderType)? buyColor:sellColor;
		holder.mTvDelegationPrice.setTextColor(orderTypeColor);
		
		// Prices use three decimals by default. For USA, a price of 1 or more uses two decimals
		// and a lower price uses four: 12.3 gets two and 0.5 gets four. equals is called on
		// stockMarket here, so it must not be null.
		int decimal = 3;
        if(item.stockMarket.equals("USA")){
            if(NumberUtil.getDouble(item.delegationPrice, 0) >= 1){
                decimal = 2;
            }else{
                decimal = 4;
            }
        }

		holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.delegationPrice,decimal));
		holder.mTvAveragePrice.setText(StringHelper.cutDecimal(item.averagePrice,decimal));
		// The traded and ordered quantities are cut to integers before they set the progress bar.
		holder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(item.mTradeNumber), StringHelper.cutInteger(item.mDelegationNumber));
		// Unlike the colour check above, this calls equals on item.orderType, so orderType must
		// not be null here.
		holder.mPbTurnover.setOrderStyle((item.orderType.equals(ORDER_TYPE_BUY))? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
		holder.mTvTime.setText(item.mDateTime);
		// The label reads as filled N shares.
		holder.mTvFinishedNumber.setText("已成交" + StringHelper.getInt(item.mTradeNumber, 0) + "股");
		return convertView;
	}
	
	@Override
	public View getContentView(final int position, View convertView, ViewGroup parent) {
		ContentViewHolder holder = null;
		// Same holder reuse as the title view, for the two action buttons.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.comm_delegation_content_item, null);
			
			holder = new ContentViewHolder();
			holder.mIbEditOrder = (ImageButton) convertView.findViewById(R.id.ib_edit_order);
			holder.mIbCancelOrder = (ImageButton) convertView.findViewById(R.id.ib_cancel_order);
			convertView.setTag(holder);
		} else {
			holder = (ContentViewHolder) convertView.getTag();
		}
		// A new listener is built on each bind and set on both buttons, so a recycled view's
		// buttons act on the current position and not the one they were first bound to.
		View.OnClickListener clickListener = new View.OnClickListener(){
			public void onClick(View v) {
				int id = v.getId();
				if(id == R.id.ib_edit_order){
					//沪股通订单不能改单
				    if("CHY".equals(mDatas.get(position).stockMarket)){
				        Toast.makeText(context, "沪股通不允许改单", Toast.LENGTH_SHORT).show();
				    }else{                  
                        // getItem reads mDatas when the click happens, so it returns whatever item
                        // sits at this position then.
                        mListener.editOrder(position, getItem(position));
				    }
                    
				}else if(id == R.id.ib_cancel_order){
					// Cancel has no market restriction; both actions need mListener to be
					// non-null.
					mListener.cancelOrder(position, getItem(position));
				}
			}

		};
		holder.mIbEditOrder.setOnClickListener(clickListener);
		holder.mIbCancelOrder.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * Sorts mDatas in place by delegation price when column is 1, or by traded quantity when
	 * column is 2. Any other column leaves result at 0, so every pair compares equal and the
	 * stable Collections.sort keeps the current order.
	 */
	public void sort(final int column ,final int sortState) {
		Collections.sort(mDatas, new Comparator<DelegationItem>() {
			@Override
			public int compare(DelegationItem lhs, DelegationItem rhs) {
				double result = 0;
				switch (column) {
				case 1://委托价格
					// The difference is kept as a double and only its sign is used below, so
					// comparing 10.5 with 10.25 gives 0.25, a positive result.
					result = StringHelper.getDouble(lhs.delegationPrice, 0) - StringHelper.getDouble(rhs.delegationPrice, 0);
					break;
				case 2://已成交
					result = StringHelper.getDouble(lhs.mTradeNumber, 0) - StringHelper.getDouble(rhs.mTradeNumber, 0);
					break;
				}
				// Only sortState 1 sorts ascending; any other value sorts descending. For example,
				// lhs 12 and rhs 10 give result 2, which returns 1 when ascending and -1
				// otherwise.
				int compareState;
				if(result == 0){
					compareState = 0;
				}else{
					//升序
					if(sortState == 1){
						//lhs > rhs
						compareState = (result > 0)? 1 : -1;
						//降序
					}else{
						compareState = (result < 0)? 1 : -1;
					}
				}
				return compareState;
			}
		});
		// Refreshes after sorting so the visible rows rebind in the new order.
		notifyDataSetChanged();
	}
	

	/**
	 * Caches the title row's child views and is stored in the row's tag.
	 */
	class TitleViewHolder{
		public TextView mTvStockName;
		public TextView mTvStockCodeAndMarket;//股票代码及市场
		public TextView mTvDelegationPrice;//委托价格
		public TextView mTvAveragePrice;//平均价格,
		public StockTradeProgressBar mPbTurnover;//已成交数目与总数目
		public TextView mTvTime;//时间
		public TextView mTvFinishedNumber;//已成交数目
	}

	/**
	 * Caches the content row's two buttons and is stored in the row's tag.
	 */
	class ContentViewHolder{
		public ImageButton mIbEditOrder;
		public ImageButton mIbCancelOrder; 
	}

	/**
	 * Receives edit and cancel clicks with the row position and the item at that position.
	 */
	public interface OnChangeOrderListener {
		public void editOrder(int position, DelegationItem item);

		public void cancelOrder(int position,DelegationItem item);
	}
}
