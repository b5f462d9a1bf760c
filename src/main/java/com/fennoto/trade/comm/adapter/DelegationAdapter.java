/*
 * Backs an expandable list of stock orders. Each row has a title view summarizing the order and a
 * content view whose edit and cancel buttons forward to an OnChangeOrderListener. The adapter
 * reads from a list held by reference: updateData swaps that list, and sort reorders it in place
 * before refreshing the views. Buy and sell are told apart by comparing each item's order type
 * with the buy string given at construction. That choice sets both the price color and the
 * progress bar style.
 */
package com.fennoto.trade.comm.adapter;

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
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.StockTradeProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DelegationAdapter extends ExpandableListItemAdapter<DelegationItem> {

	private LayoutInflater inflater;
	private Context context;

	private OnChangeOrderListener mListener;

	/**
	 * Order type strings supplied by the caller; only the buy value is ever compared, so any other
	 * type, including an unknown one, renders as a sell.
	 */
	private String ORDER_TYPE_BUY, ORDER_TYPE_SELL;

	private ArrayList<DelegationItem> mDatas;

	/**
	 * Resolved once from resources in the constructor, so binding a row needs no color lookup.
	 */
	private int buyColor, sellColor;

	public DelegationAdapter(Context context, ArrayList<DelegationItem> data,
			String orderTypeBuy, String orderTypeSell,
			OnChangeOrderListener listener) {
		// The container layout holds a title frame and a content frame; the superclass places the
		// views from getTitleView and getContentView into those two frames.
		super(context, R.layout.comm_delegation_item_container,
				R.id.fl_title_container, R.id.fl_content_container);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ORDER_TYPE_BUY = orderTypeBuy;
		ORDER_TYPE_SELL = orderTypeSell;

		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		
		this.mDatas = data;
		this.mListener = listener;
		// Lets at most one row be expanded at a time; expanding another row's buttons collapses
		// the one already open.
		setLimit(1);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so a later sort reorders that same list.
	 */
	public void updateData(ArrayList<DelegationItem> data) {
		this.mDatas = data;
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
	public View getTitleView(final int position, View convertView,
			ViewGroup parent) {

		final TitleViewHolder holder;
		// View holder pattern: child lookups run only when a row is first inflated, and recycled
		// rows reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comm_delegation_title_item,
					 null);
			holder = new TitleViewHolder();
			holder.mTvStockName = (TextView) convertView
					.findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView) convertView
					.findViewById(R.id.tv_stock_code_and_market);
			holder.mTvDelegationPrice = (TextView) convertView
					.findViewById(R.id.tv_delegation_price);
			holder.mTvAveragePrice = (TextView) convertView
					.findViewById(R.id.tv_average_price);
			holder.mPbTurnover = (StockTradeProgressBar) convertView
					.findViewById(R.id.pb_turnover);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTvFinishedNumber = (TextView) convertView
					.findViewById(R.id.tv_finished);

			convertView.setTag(holder);
		} else {
			holder = (TitleViewHolder) convertView.getTag();
		}
		
		DelegationItem model = mDatas.get(position);

		holder.mTvStockName.setText(model.stockName);
		holder.mTvStockCodeAndMarket.setText(model.stockCode);
		// 设置市场图片
		Drawable drawable = null;
		// Market codes map to the hk, sh, sz or us icon, with CNY and CHY sharing the sh icon. Any
		// other code leaves drawable null, which also clears an icon left on a recycled row.
		if ("HK".equals(model.stockMarket) || "HKG".equals(model.stockMarket)) {
			drawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_hk);
		} else if ("SH".equals(model.stockMarket)
				|| "SHA".equals(model.stockMarket)
				|| "SHB".equals(model.stockMarket)
				|| "CNY".equals(model.stockMarket)
				|| "CHY".equals(model.stockMarket)) {
			drawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_sh);
		} else if ("SZ".equals(model.stockMarket)
				|| "SZA".equals(model.stockMarket)
				|| "SZB".equals(model.stockMarket)) {
			drawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_sz);
		} else if ("US".equals(model.stockMarket)
				|| "USA".equals(model.stockMarket)) {
			drawable = context.getResources().getDrawable(
					R.drawable.trade_account_market_type_us);
		}
		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(
				drawable, null, null, null);
		holder.mTvDelegationPrice
				.setTextColor(ORDER_TYPE_BUY.equals(model.orderType) ? buyColor
						: sellColor);
		holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(
				model.delegationPrice, 3));

		holder.mTvAveragePrice.setText(StringHelper.cutDecimal(
				model.averagePrice, 3));

		// Progress is the traded quantity against the delegated quantity, both passed through
		// StringHelper.cutInteger first.
		holder.mPbTurnover.setTradeProgress(
				StringHelper.cutInteger(model.mTradeNumber),
				StringHelper.cutInteger(model.mDelegationNumber));

		holder.mPbTurnover
				.setOrderStyle(model.orderType.equals(ORDER_TYPE_BUY) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE
						: StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);

		holder.mTvTime.setText(model.mDateTime);
		// Shows the traded quantity with no decimal places between the fixed labels 已成交 and 股.
		holder.mTvFinishedNumber.setText("已成交"
				+ StringHelper.decimalFormat(model.mTradeNumber, 0) + "股");
		return convertView;
	}

	@Override
	public View getContentView(final int position, View convertView,
			ViewGroup parent) {
		ContentViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.comm_delegation_content_item,
					null);
			holder = new ContentViewHolder();
			holder.mIbEditOrder = (ImageButton)convertView.findViewById(R.id.ib_edit_order);
			holder.mIbCancelOrder = (ImageButton)convertView.findViewById(R.id.ib_cancel_order);
			convertView.setTag(holder);
		}else{
			holder = (ContentViewHolder)convertView.getTag();
		}
		
		// A new listener is built on every bind so it captures this row's current position; a
		// recycled button therefore acts on the row it now shows, not the row it was first
		// inflated for.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.ib_edit_order) {
					// Editing is refused for CHY and CNY market orders, and a toast is shown
					// instead; cancelling has no such check.
					if(!"CHY".equals(mDatas.get(position).stockMarket) &&
					   !"CNY".equals(mDatas.get(position).stockMarket)){
						mListener.editOrder(position, getItem(position));
					} else {
						Toast.makeText(context, "沪股通不允许改单", Toast.LENGTH_SHORT).show();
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

	public interface OnChangeOrderListener {
		public void editOrder(int position, DelegationItem stock);

		public void cancelOrder(int position, DelegationItem stock);
	}

	class ContentViewHolder {
		ImageButton mIbEditOrder, mIbCancelOrder;
	}

	class TitleViewHolder {
		TextView mTvStockName, mTvStockCodeAndMarket, mTvDelegationPrice,
				mTvAveragePrice, mTvTime, mTvFinishedNumber;

		StockTradeProgressBar mPbTurnover;
	}

	/**
	 * To sort the delegation list.
	 * 
	 * @param column
	 *            The sort with witch column.
	 * @param type
	 *            asc or desc
	 */
	public void sort(final int column, final int type) {
		// Sorts mDatas in place, which is the list the caller passed in. Column 0, or any unknown
		// column, leaves temp at 0 so every pair compares equal; because Collections.sort is
		// stable, the order then stays unchanged.
		Collections.sort(mDatas, new Comparator<DelegationItem>() {
			@Override
			public int compare(DelegationItem lhs, DelegationItem rhs) {
				double temp = 0;
				switch (column) {
				case 0:
					break;
				case 1:// sort with delegation price
					temp = StringHelper.getDouble(lhs.delegationPrice,0)
							- StringHelper.getDouble(rhs.delegationPrice,0);
					break;
				case 2:// sort with actually dealed number.
					temp = StringHelper.getDouble(lhs.mTradeNumber,0)
							- StringHelper.getDouble(rhs.mTradeNumber,0);
					break;
				}
				// Returns only the sign rather than casting the double difference, so a fractional
				// gap such as 0.7 is not truncated to 0. Type 1 sorts ascending and any other
				// value sorts descending. For example, prices 10.5 and 9.8 give temp 0.7: with
				// type 1 the result is 1 and 9.8 comes first, otherwise it is -1 and 10.5 comes
				// first.
				return temp == 0 ? 0 : (type == 1 ? (temp > 0 ? 1 : -1)
						: (temp < 0 ? 1 : -1));
			}
		});
		notifyDataSetChanged();

	}
}
