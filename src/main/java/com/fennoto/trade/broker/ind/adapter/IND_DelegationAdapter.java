/*
 * Expandable list of open orders. Each row has a title showing the stock, a market icon, prices
 * colored by side and a fill progress bar. Its expandable content area holds edit and cancel
 * buttons that call the OnChangeOrderListener given at construction. The adapter reads rows from
 * the list reference it was handed, which updateData swaps and sort reorders in place, each
 * followed by notifyDataSetChanged so the list redraws. An order counts as a buy only when its
 * type equals the buy code passed in; anything else is treated as a sell.
 */
package com.fennoto.trade.broker.ind.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.fennoto.trade.comm.view.StockTradeProgressBar.OrderStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class IND_DelegationAdapter extends ExpandableListItemAdapter<DelegationItem> {
	private LayoutInflater inflater;
	private ArrayList<DelegationItem> mDatas;
	private Context context;
	private OnChangeOrderListener mListener;
	private String ORDER_TYPE_BUY;//买入
	private String ORDER_TYPE_SELL;//卖出
	private int buyColor;
	private int sellColor;
	
	public IND_DelegationAdapter(Context context,ArrayList<DelegationItem> items,String orderTypeBuy,String orderTypeSell,OnChangeOrderListener listener) {
		super(context, R.layout.comm_delegation_item_container, R.id.fl_title_container, R.id.fl_content_container);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ORDER_TYPE_BUY = orderTypeBuy;
		ORDER_TYPE_SELL = orderTypeSell;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		mDatas = items;
		mListener = listener;
		// Library limit on how many rows may be expanded at once; with 1, at most one order shows
		// its edit and cancel buttons at a time.
		setLimit(1);
	}
	public void updateData(ArrayList<DelegationItem> items){
		mDatas = items;
		this.notifyDataSetChanged();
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
	public View getTitleView(final int position, View convertView,ViewGroup parent) {
		TitleViewHolder viewHolder = null;
		// Views are recycled, so every field below is set on each bind to avoid showing a previous
		// row's values.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.cic_delegation_title_item, null);
			viewHolder = new TitleViewHolder();
			viewHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			viewHolder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			viewHolder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			viewHolder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			viewHolder.mPbTurnover = (StockTradeProgressBar) convertView.findViewById(R.id.pb_turnover);
			viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (TitleViewHolder) convertView.getTag();
		}
		DelegationItem item = mDatas.get(position);
		viewHolder.mTvStockName.setText(item.stockName);
		viewHolder.mTvStockCodeAndMarket.setText(item.stockCode);
		// Codes not listed leave the drawable null, which clears any icon left from a recycled
		// row. "CNY" and "CHY" share the SH icon.
		Drawable drawable = null;
		if("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)){
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
		}else if("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket) || "SHB".equals(item.stockMarket)
				|| "CNY".equals(item.stockMarket) || "CHY".equals(item.stockMarket)){
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
		}else if("SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket) || "SZB".equals(item.stockMarket)){
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
		}else if("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)){
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
		}
		viewHolder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		
		int color = 0;
		
		if(ORDER_TYPE_BUY.equals(item.orderType)){
			color = buyColor;
		}else{
			color = sellColor;
		}
		viewHolder.mTvDelegationPrice.setTextColor(color);
		
		// Decimal places are 3 by default. For "USA" it is 2 when the price is at least 1 and 4
		// below that, so "15.678" is cut to 2 places and "0.12345" to 4.
		int count = 3;

		if (item.stockMarket.equals("USA")) {
			if (NumberUtil.getDouble(item.delegationPrice, 0) >= 1) {
				count = 2;
			} else {
				count = 4;
			}

		}
		
		viewHolder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.delegationPrice, count));
		viewHolder.mTvAveragePrice.setText(StringHelper.cutDecimal(item.averagePrice, count));
		
		
		// Filled and ordered quantities are cut to integers before being handed to the bar as
		// progress and total.
		viewHolder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(item.mTradeNumber), StringHelper.cutInteger(item.mDelegationNumber));
		viewHolder.mPbTurnover.setOrderStyle(item.orderType.equals(ORDER_TYPE_BUY) ? OrderStyle.ORDER_BUY_STYLE : OrderStyle.ORDER_SELL_STYLE);
		viewHolder.mTvTime.setText(item.mDateTime);
		// A fill count that can't be parsed shows as 0, the default passed to getInt.
		viewHolder.mTvFinishedNumber.setText("已成交"+StringHelper.getInt(item.mTradeNumber, 0)+"股");
		
		return convertView;
	}

	@Override
	public View getContentView(final int position, View convertView, ViewGroup parent) {
		ContentViewHolder viewHolder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.comm_delegation_content_item, null);
			viewHolder = new ContentViewHolder();
			viewHolder.mIbEditOrder = (ImageButton) convertView.findViewById(R.id.ib_edit_order);
			viewHolder.mIbCancelOrder = (ImageButton) convertView.findViewById(R.id.ib_cancel_order);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ContentViewHolder) convertView.getTag();
		}
		// A new listener is made on each bind so it captures this row's position. A recycled
		// content view otherwise would act on the row it showed before.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = v.getId();
				if(i == R.id.ib_edit_order){
					//更改交易信息
					if("CHY".equals(mDatas.get(position).stockMarket)){
						Toast.makeText(context, "沪股通不允许改单", Toast.LENGTH_SHORT).show();
					}else{
						mListener.editOrder(position, getItem(position));
					}
				}else if(i == R.id.ib_cancel_order){
					//取消交易信息
					mListener.cancelOrder(position, getItem(position));
				}
			}
		};
		viewHolder.mIbEditOrder.setOnClickListener(clickListener);
		viewHolder.mIbCancelOrder.setOnClickListener(clickListener);
		
		return convertView;
	}
	class TitleViewHolder{
		TextView mTvStockName;
		TextView mTvStockCodeAndMarket;
		TextView mTvDelegationPrice;
		TextView mTvAveragePrice;
		StockTradeProgressBar mPbTurnover;
		TextView mTvTime;
		TextView mTvFinishedNumber;
	}
	class ContentViewHolder{
		ImageButton mIbEditOrder;
		ImageButton mIbCancelOrder;
	}
	/**
	 * 定义监听
	 */
	public interface OnChangeOrderListener{
		void editOrder(int position,DelegationItem item);
		void cancelOrder(int position,DelegationItem item);
	}
	/**
	 * Sorts the adapter's list in place, so the caller's list is reordered too. Column 1 compares
	 * delegation price and column 2 compares traded quantity, both parsed with 0 as default. Any
	 * other column, including 0, compares every pair as equal and leaves the order unchanged,
	 * because Collections.sort is stable. sortState 1 sorts ascending; any other value sorts
	 * descending.
	 */
	public void sort(final int column,final int sortState){
		Collections.sort(mDatas, new Comparator<DelegationItem>() {
			@Override
			public int compare(DelegationItem lhs, DelegationItem rhs) {
				int result = 0;
				double res = 0;	
				switch (column) {
				case 0://0：代码
					
					break;
				case 1:// 1：委托价格
					res = StringHelper.getDouble(lhs.delegationPrice, 0)- StringHelper.getDouble(rhs.delegationPrice, 0) ;
					break;
				case 2:// 2：成交量
					res = StringHelper.getDouble(lhs.mTradeNumber, 0) - StringHelper.getDouble(rhs.mTradeNumber, 0);
					break;
				}
				
				// Example: lhs price 10.5 and rhs 9 give res 1.5. Ascending then returns 1 and lhs
				// goes after rhs, while descending returns -1 and lhs goes first.
				if(res == 0){
					return 0;
				}else{
					if(sortState == 1 ){
						//上升
						if(res > 0){
							result = 1;
						}else{
							result = -1;
						}
					}else{
						//下降
						if(res < 0){
							result = 1;
						}else{
							result = -1;
						}
					}
				}
				
				return result;
			}
		});
		this.notifyDataSetChanged();
	}
	
}
