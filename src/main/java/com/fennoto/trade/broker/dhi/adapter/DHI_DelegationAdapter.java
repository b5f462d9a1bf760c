/*
 * Backs an expandable list of pending orders. Each row's title view shows the stock, a market
 * badge, the order and average prices, a fill-progress bar and the time. Its expandable content
 * view holds edit and cancel buttons that report back through OnChangeOrderListener. All rows read
 * from mDatas, which updateData replaces and sort reorders in place; both then refresh the list.
 * An order counts as a buy only when orderType equals the ORDER_TYPE_BUY string passed in, and
 * anything else is shown as a sell.
 */
package com.fennoto.trade.broker.dhi.adapter;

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

public class DHI_DelegationAdapter extends ExpandableListItemAdapter<DelegationItem> {
	private Context context;
	private OnChangeOrderListener mListener;
	private LayoutInflater inflater;
	private int buyColor;
	private int sellColor;
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	/**
	 * Holds the caller's list reference, not a copy, so sort reorders the caller's list too.
	 */
	private ArrayList<DelegationItem> mDatas;

	public DHI_DelegationAdapter(Context context,ArrayList<DelegationItem> datas,String ORDER_TYPE_BUY,String ORDER_TYPE_SELL,
			OnChangeOrderListener listener) {
		// The base adapter inflates the container layout and places the title and content views
		// into the two frames with these ids.
		super(context, R.layout.comm_delegation_item_container, R.id.fl_title_container,R.id.fl_content_container);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		mDatas = datas;
		this.mListener = listener;
		// ListViewAnimations' expandable adapter uses this limit to allow only one row to be
		// expanded at a time.
		setLimit(1);
	}
	
	/**
	 * Swaps in the new list reference; a null list would make getCount throw on the next layout
	 * pass.
	 */
	public void updateData(ArrayList<DelegationItem> datas){
		mDatas = datas;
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

	public View getTitleView(final int position, View convertView,ViewGroup parent) {
		TitleViewHolder mHolder;
		// Child views are looked up once per inflated row and cached in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dhi_delegation_title_item, null);
			mHolder = new TitleViewHolder();
			mHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			mHolder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			mHolder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			mHolder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			mHolder.mPbTurnover = (StockTradeProgressBar) convertView.findViewById(R.id.pb_turnover);	
			mHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);
			convertView.setTag(mHolder);
		} else {
			mHolder = (TitleViewHolder) convertView.getTag();
		}
		
		DelegationItem mItem = mDatas.get(position);
		mHolder.mTvStockName.setText(mItem.stockName);
		mHolder.mTvStockCodeAndMarket.setText(mItem.stockCode);
		Drawable mDrawable = null;
		// Maps market codes to a badge. An unmatched code leaves mDrawable null, and passing null
		// below also removes any badge left on a recycled row.
		if ("HK".equals(mItem.stockMarket)
				|| "HKG".equals(mItem.stockMarket)) {
			mDrawable = context
					.getResources()
					.getDrawable(
							R.drawable.trade_account_market_type_hk);
		} else if ("SH".equals(mItem.stockMarket)
				|| "SHA".equals(mItem.stockMarket)
				|| "SHB".equals(mItem.stockMarket)
				|| "CNY".equals(mItem.stockMarket)
				|| "CHY".equals(mItem.stockMarket)) {
			mDrawable = context
					.getResources()
					.getDrawable(
							R.drawable.trade_account_market_type_sh);
		} else if ("SZ".equals(mItem.stockMarket)
				|| "SZA".equals(mItem.stockMarket)
				|| "SZB".equals(mItem.stockMarket)) {
			mDrawable = context
					.getResources()
					.getDrawable(
							R.drawable.trade_account_market_type_sz);
		} else if ("US".equals(mItem.stockMarket)
				|| "USA".equals(mItem.stockMarket)) {
			mDrawable = context
					.getResources()
					.getDrawable(
							R.drawable.trade_account_market_type_us);
		}
		mHolder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
		int color = 0;
		// equals is called on the constant, so a null orderType falls through to the sell colour.
		if(ORDER_TYPE_BUY.equals(mItem.orderType)){
			color = buyColor;
		}else{
			color = sellColor;
		}
		mHolder.mTvDelegationPrice.setTextColor(color);
		
		// Decimal places default to 3. Only the exact code USA switches to 2 for prices of 1 or
		// more and 4 below that, so "12.3" shows 2 places and "0.5" shows 4. An unparseable price
		// reads as 0 and also gets 4. Code US keeps 3.
		int num = 3;
		if(mItem.stockMarket.equals("USA")){
			double d = NumberUtil.getDouble(mItem.delegationPrice, 0);
			if(d>=1){
				num = 2;
			}else{
				num = 4;
			}
		}
		mHolder.mTvDelegationPrice.setText(StringHelper.cutDecimal(mItem.delegationPrice,num));
		mHolder.mTvAveragePrice.setText(StringHelper.cutDecimal(mItem.filledPrice,num));
		mHolder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(mItem.mTradeNumber), StringHelper.cutInteger(mItem.mDelegationNumber));
		mHolder.mPbTurnover.setOrderStyle(mItem.orderType.equals(ORDER_TYPE_BUY) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
		mHolder.mTvTime.setText(mItem.mDateTime);
		// Shows "Filled N shares", with N falling back to 0 when mTradeNumber cannot be parsed.
		mHolder.mTvFinishedNumber.setText("已成交"+StringHelper.getInt(mItem.mTradeNumber,0)+"股");
		return convertView;
	}

	public View getContentView(final int position, View convertView, ViewGroup parent) {
		ContentViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comm_delegation_content_item, null);
			mHolder = new ContentViewHolder();
			mHolder.mIbEditOrder = (ImageButton) convertView.findViewById(R.id.ib_edit_order);
			mHolder.mIbCancelOrder = (ImageButton) convertView.findViewById(R.id.ib_cancel_order);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ContentViewHolder) convertView.getTag();
		}
		
		// A new listener is built on every bind so it captures this row's current position; a
		// recycled row's buttons get their listener replaced.
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if(id == R.id.ib_edit_order){
					// Orders in market CHY cannot be edited; the toast says Stock Connect does not
					// allow order changes. Cancel stays available for every market.
					if("CHY".equals(mDatas.get(position).stockMarket)){
						Toast.makeText(context, "沪股通不允许改单", Toast.LENGTH_SHORT).show();
					}else{
						mListener.editOrder(position, getItem(position));
					}
				}else if(id == R.id.ib_cancel_order){
					mListener.cancelOrder(position, getItem(position));
				}
			}
		};
		mHolder.mIbEditOrder.setOnClickListener(clickListener);
		mHolder.mIbCancelOrder.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * Column 0 treats all rows as equal, and so does any column value not handled here; since
	 * Collections.sort is stable, the current order is kept. Column 1 compares delegation price
	 * and column 2 the filled quantity. Values that cannot be parsed count as 0.
	 */
	public void sort(final int column,final int sortState) {
		Collections.sort(mDatas, new Comparator<DelegationItem>() {

			@Override
			public int compare(DelegationItem lhs,DelegationItem rhs) {
				int result = 0;
				double cly = 0;
				switch (column) {
				case 0:
					cly = 0;
					break;
				case 1:
					double delegationPrice = StringHelper.getDouble(lhs.delegationPrice, 0);
					double rddelegationPrice = StringHelper.getDouble(rhs.delegationPrice, 0);
					cly = delegationPrice-rddelegationPrice;
					break;
				case 2:
					double delegationNumber = StringHelper.getDouble(lhs.mTradeNumber, 0);
					double rhsdelegationNumber = StringHelper.getDouble(rhs.mTradeNumber, 0);
					cly = delegationNumber-rhsdelegationNumber;
					break;
				}
				
				// Only the sign of the difference is returned, so small fractional gaps such as
				// 0.3 are not lost to an int cast. sortState 1 sorts ascending and any other value
				// descending. For example, with prices 10 and 12, cly is -2: state 1 returns -1
				// and puts 10 first, while state 0 returns 1 and puts 12 first.
				if(cly==0){
					result = 0;
				}else if(sortState==1){
					if(cly>0){
						result = 1;
					}else{
						result = -1;
					}
				}else{
					if(cly<0){
						result = 1;
					}else{
						result = -1;
					}
				}
				return result;
			}
		});
		this.notifyDataSetChanged();
	}
	
	/**
	 * Receives clicks from a row's content buttons, with that row's position and its item looked
	 * up at click time.
	 */
	public interface OnChangeOrderListener {
		public void editOrder(final int position, DelegationItem mItem);
		public void cancelOrder(final int position, DelegationItem mItem);
	}

	class ContentViewHolder {
		ImageButton mIbEditOrder, mIbCancelOrder;
	}

	class TitleViewHolder {
		TextView mTvStockName, mTvStockCodeAndMarket,
		mTvDelegationPrice, mTvAveragePrice,mTvTime,mTvFinishedNumber;
		StockTradeProgressBar mPbTurnover;
	}
}
