/*
 * Supplies rows for an expandable order list. getTitleView fills each collapsed row from a
 * DelegationItem: name, code with a market icon, a coloured price, average price, fill progress,
 * time and traded quantity. getContentView supplies the expanded part, whose edit and cancel
 * buttons pass the row's position and item to the OnChangeOrderListener. Rows are read from the
 * list reference held in mDatas; updateData swaps that reference, sort reorders the list in place,
 * and both then call notifyDataSetChanged.
 */
package com.fennoto.trade.broker.coi.ui;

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

/**
 * 可编辑改单撤单的当日委托Adapter
 */
public class COI_DelegationAdapter extends ExpandableListItemAdapter<DelegationItem> {
	private LayoutInflater inflater;
	private ArrayList<DelegationItem> mDatas;
	/**
	 * Receives edit and cancel taps from the expanded part of each row; it is called without a
	 * null check, so it must be supplied.
	 */
	private OnChangeOrderListener mListener;
	private Context context;
	private int sellColor;
	private int buyColor;
	/**
	 * Buy and sell values supplied by the caller; only the buy value is ever compared, so any
	 * other orderType is shown in sell style.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;

	/**
	 * 实现下列方法来处理用户点击改单撤单时事件
	 */
	public interface OnChangeOrderListener {
		/**
		 * 处理点击改单按钮事件
		 * 
		 * @param position
		 *            item的位置，从0开始
		 * @param item
		 *            改单的DelegationItem
		 */
		void editOrder(int position, DelegationItem item);

		/**
		 * 处理点击撤单按钮事件
		 * 
		 * @param position
		 *            item的位置，从0开始
		 * @param item
		 *            撤单的DelegationItem
		 */
		void cancelOrder(int position, DelegationItem item);
	}

	public COI_DelegationAdapter(Context context, ArrayList<DelegationItem> list, String buy, String sell,
			OnChangeOrderListener listener) {
		// The container layout has a title frame and a content frame, which the library fills from
		// getTitleView and getContentView.
		super(context, R.layout.comm_delegation_item_container, R.id.fl_title_container, R.id.fl_content_container);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ORDER_TYPE_BUY = buy;
		ORDER_TYPE_SELL = sell;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		mDatas = list;
		mListener = listener;
		// Caps the number of rows expanded at once at one.
		setLimit(1);
	}

	/**
	 * 更新数据
	 * 
	 * @param list
	 */
	public void updateData(ArrayList<DelegationItem> list) {
		// Keeps the caller's list itself rather than a copy, so sort later reorders that same list
		// object.
		mDatas = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public DelegationItem getItem(int i) {
		return mDatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return super.getItemId(i);
	}

	@Override
	public View getTitleView(final int position, View convertView, ViewGroup parent) {
		final TitleViewHolder titleViewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comm_delegation_title_item, null);
			titleViewHolder = new TitleViewHolder();
			titleViewHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			titleViewHolder.mTvStockCodeAndMarket = (TextView) convertView
					.findViewById(R.id.tv_stock_code_and_market);
			titleViewHolder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			titleViewHolder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			titleViewHolder.mPbTurnover = (StockTradeProgressBar) convertView.findViewById(R.id.pb_turnover);
			titleViewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			titleViewHolder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);

			convertView.setTag(titleViewHolder);
		} else {
			titleViewHolder = (TitleViewHolder) convertView.getTag();
		}

		DelegationItem item = mDatas.get(position);

		titleViewHolder.mTvStockName.setText(item.stockName);
		titleViewHolder.mTvStockCodeAndMarket.setText(item.stockCode);
		// Market codes map to one of four icons. An unknown code leaves the drawable null, which
		// also clears an icon left on a recycled view.
		Drawable marketDrawable = null;
		if ("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
		} else if ("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket) || "SHB".equals(item.stockMarket)
				|| "CNY".equals(item.stockMarket) || "CHY".equals(item.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
		} else if ("SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket) || "SZB".equals(item.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
		} else if ("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)) {
			marketDrawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
		}
		titleViewHolder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(marketDrawable, null, null, null);

		// Price colour, progress style and price text all use buy styling only when orderType
		// equals the buy string.
		int textColor = ORDER_TYPE_BUY.equals(item.orderType) ? buyColor : sellColor;
		titleViewHolder.mTvDelegationPrice.setTextColor(textColor);
		titleViewHolder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.delegationPrice, 4));
		titleViewHolder.mTvAveragePrice.setText(StringHelper.cutDecimal(item.averagePrice, 3));
		titleViewHolder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(item.mTradeNumber),
				StringHelper.cutInteger(item.mDelegationNumber));
		titleViewHolder.mPbTurnover.setOrderStyle(item.orderType.equals(ORDER_TYPE_BUY)
				? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);

		// Times arrive as HHmmss digits, sometimes without the leading zero: "093005" and "93005"
		// both become "09:30:05". Any other length is shown unchanged.
		if (item.mDateTime.length() == 6) {
			titleViewHolder.mTvTime.setText(item.mDateTime.substring(0, 2) + ":" + item.mDateTime.substring(2, 4) + ":"
					+ item.mDateTime.substring(4, 6));
		} else if (item.mDateTime.length() == 5) {
			titleViewHolder.mTvTime.setText("0" + item.mDateTime.substring(0, 1) + ":" + item.mDateTime.substring(1, 3)
					+ ":" + item.mDateTime.substring(3, 5));
		} else {
			titleViewHolder.mTvTime.setText(item.mDateTime);
		}
		titleViewHolder.mTvFinishedNumber.setText("已成交" + StringHelper.decimalFormat(item.mTradeNumber, 0) + "股");

		return convertView;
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

	@Override
	public View getContentView(final int position, View convertview, ViewGroup parent) {
		final ContentViewHolder contentViewHolder;
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.comm_delegation_content_item, null);
			contentViewHolder = new ContentViewHolder();
			contentViewHolder.mIbEditOrder = (ImageButton) convertview.findViewById(R.id.ib_edit_order);
			contentViewHolder.mIbCancelOrder = (ImageButton) convertview.findViewById(R.id.ib_cancel_order);
			convertview.setTag(contentViewHolder);
		} else {
			contentViewHolder = (ContentViewHolder) convertview.getTag();
		}

		// A fresh listener is built on each call so that a recycled row's buttons act on the
		// current position, not the one the view was first created for.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = v.getId();
				if (i == R.id.ib_edit_order) {
					// Orders in the CHY or CNY markets cannot be edited: a toast is shown and the
					// listener is not called. Cancel is allowed for every market.
					if ("CHY".equals(mDatas.get(position).stockMarket)
							|| "CNY".equals(mDatas.get(position).stockMarket)) {
						Toast.makeText(context, "沪股通不允许改单", Toast.LENGTH_SHORT).show();
					} else {
						mListener.editOrder(position, getItem(position));
					}
				} else if (i == R.id.ib_cancel_order) {
					mListener.cancelOrder(position, getItem(position));
				}
			}
		};
		contentViewHolder.mIbEditOrder.setOnClickListener(listener);
		contentViewHolder.mIbCancelOrder.setOnClickListener(listener);

		return convertview;
	}

	class ContentViewHolder {
		ImageButton mIbEditOrder;
		ImageButton mIbCancelOrder;
	}

	public void sort(final int column, final int sortState) {
		// Column 1 compares delegation price and column 2 traded quantity. Any other column leaves
		// every difference at zero, and because Collections.sort is stable the order is then
		// unchanged.
		Collections.sort(mDatas, new Comparator<DelegationItem>() {
			@Override
			public int compare(DelegationItem lhs, DelegationItem rhs) {
				double areturn = 0;
				switch (column) {
				case 1:
					areturn = StringHelper.getDouble(lhs.delegationPrice, 0) - StringHelper.getDouble(rhs.delegationPrice, 0);
					break;
				case 2:
					areturn = StringHelper.getDouble(lhs.mTradeNumber, 0) - StringHelper.getDouble(rhs.mTradeNumber, 0);
					break;
				case 0:
					break;
				default:
					break;
				}
				if (areturn == 0) {
					return 0;
				}
				// The sign of the double difference is mapped to ±1 instead of being cast to int,
				// so fractional gaps still count. Prices 10.5 and 10.2 give 0.3, which ascending
				// order (sortState 1) turns into 1, placing 10.5 after 10.2; any other sortState
				// reverses this.
				if (sortState == 1) {// 正序
					return areturn > 0 ? 1 : -1;
				} else {
					return areturn < 0 ? 1 : -1;
				}

			}
		});
		notifyDataSetChanged();
	}
}
