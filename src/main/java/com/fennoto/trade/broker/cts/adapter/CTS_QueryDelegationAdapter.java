/*
 * Binds DelegationItem rows into a list row showing name, code with a market badge, price, buy or
 * sell side, quantities, state, price type and time. The constructor takes the buy and sell
 * order-type codes and two lookup maps from the caller, and reads the buy and sell colours once.
 * updateData swaps the backing list and sort reorders it in place; both call notifyDataSetChanged,
 * so the widget rebinds through getView. getView recycles rows through the ViewHolder tag and
 * turns codes into display text through the maps, falling back to the raw code when a key is
 * missing.
 */
package com.fennoto.trade.broker.cts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CTS_QueryDelegationAdapter extends BaseAdapter
{
	/**
	 * These market codes are matched against DelegationItem.stockMarket to choose a badge. Several
	 * spellings share one badge: SH, SHA, SHB, CNY and CHY all give the SH badge.
	 */
	private static final String			SH			= "SH";
	private static final String			_SH			= "SHA";
	private static final String			SH_B		= "SHB";
	private static final String			CNY			= "CNY";
	private static final String			CHY			= "CHY";
	private static final String			SZ			= "SZ";
	private static final String			_SZ			= "SZA";
	private static final String			SZ_B		= "SZB";
	private static final String			US			= "US";
	private static final String			_US			= "USA";
	private static final String			HK			= "HK";
	private static final String			_HK			= "HKG";
	private LayoutInflater				inflater;
	private ArrayList<DelegationItem>	mDatas;
	private Context						context;
	private int							buyColor;
	private int							sellColor;
	/**
	 * These are caller-supplied codes. Any orderType that does not equal ORDER_TYPE_BUY is drawn
	 * as a sell, including null.
	 */
	private String						ORDER_TYPE_BUY;
	private String						ORDER_TYPE_SELL;
	/**
	 * These maps turn raw codes into display text. A code with no entry is shown as it is.
	 */
	private HashMap<String, String>		mPriceTypeMap;
	private HashMap<String, String>		mDelegationStateMap;

	public CTS_QueryDelegationAdapter(Context context, ArrayList<DelegationItem> mDatas, String ORDER_TYPE_BUY, String ORDER_TYPE_SELL,
			HashMap<String, String> mPriceTypeMap, HashMap<String, String> mDelegationStateMap)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDatas = mDatas;
		this.context = context;
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		// The colours are read once here rather than on every bind.
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		this.mPriceTypeMap = mPriceTypeMap;
		this.mDelegationStateMap = mDelegationStateMap;
	}

	/**
	 * This replaces the list reference rather than copying its contents, so a later sort acts on
	 * the new list.
	 */
	public void updateData(ArrayList<DelegationItem> mDatas)
	{
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public DelegationItem getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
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
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		DelegationItem item = getItem(position);
		holder.mTvStockName.setText(item.stockName);
		holder.mTvStockCodeAndMarket.setText(item.stockCode);
		// The drawable stays null for an unrecognised market, which clears any badge left on a
		// recycled row.
		Drawable drawable = null;

		if (HK.equals(item.stockMarket) || _HK.equals(item.stockMarket))
		{
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
		}
		else if (SH.equals(item.stockMarket) || _SH.equals(item.stockMarket) || SH_B.equals(item.stockMarket) || CNY.equals(item.stockMarket) || CHY.equals(item.stockMarket))
		{
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
		}
		else if (SZ.equals(item.stockMarket) || _SZ.equals(item.stockMarket) || SZ_B.equals(item.stockMarket))
		{
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
		}
		else if (US.equals(item.stockMarket) || _US.equals(item.stockMarket))
		{
			drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
		}
		// This runs on every bind, so a recycled row never keeps the previous item's badge.
		holder.mTvStockCodeAndMarket.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

		// US prices below 1 are shown with 4 decimals, otherwise 2; other markets use 3
		int decimal = 3;
		// Only the market code USA enters this branch, with 0 passed as getDouble's fallback. For
		// example, a price of 0.85 gets 4 decimals and 12.5 gets 2.
		if (_US.equals(item.stockMarket))
		{
			double delegationPrice = NumberUtil.getDouble(item.delegationPrice, 0D);
			decimal = delegationPrice >= 1d ? 2 : 4;
		}
		holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(item.delegationPrice, decimal));

		// Each branch sets both the price colour and the side label, so a recycled row never keeps
		// the other side's styling.
		if (ORDER_TYPE_BUY.equals(item.orderType))
		{
			holder.mTvDelegationPrice.setTextColor(buyColor);
			holder.mTvOrderType.setTextColor(buyColor);
			holder.mTvOrderType.setText("买入");
		}
		else
		{
			holder.mTvDelegationPrice.setTextColor(sellColor);
			holder.mTvOrderType.setTextColor(sellColor);
			holder.mTvOrderType.setText("卖出");
		}

		holder.mTvDelegationNumber.setText(StringHelper.cutInteger(item.mDelegationNumber));
		holder.mTvTradeNumber.setText(StringHelper.cutInteger(item.mTradeNumber));
		// HashMap.get accepts a null key, so a null state returns null here, and the row then
		// shows the raw value.
		String delegationState = mDelegationStateMap.get(item.mDelegationState);
		holder.mTvDelegationState.setText(delegationState != null ? delegationState : item.mDelegationState);

		String price_type = mPriceTypeMap.get(item.priceType);
		holder.mTvPriceType.setText((price_type != null ? price_type : item.priceType));
		holder.mTvDateTime.setText(item.mDateTime);
		return convertView;
	}

	/**
	 * Sorts the current list in place. Column 1 compares delegation price and column 2 compares
	 * delegation quantity; columns 0, 3 and any other value make every pair equal.
	 * Collections.sort is stable, so equal items keep their previous order.
	 */
	public void sort(final int column, final int sortState)
	{
		Collections.sort(mDatas, new Comparator<DelegationItem>()
		{
			@Override
			public int compare(DelegationItem item1, DelegationItem item2)
			{
				// Only the sign of the double difference is used, and it is mapped to -1, 0 or 1
				// below. Casting it to int would turn a gap of 0.4 into 0.
				double diff = 0;
				switch (column)
				{
				case 0:
					break;

				case 1:
					diff = StringHelper.getDouble(item1.delegationPrice, 0) - StringHelper.getDouble(item2.delegationPrice, 0);
					break;

				case 2:
					diff = StringHelper.getDouble(item1.mDelegationNumber, 0) - StringHelper.getDouble(item2.mDelegationNumber, 0);
					break;

				case 3:
					break;

				}

				if (diff == 0)
				{
					return 0;
				}
				else
				{
					// sortState 1 sorts ascending, anything else descending
					if (sortState == 1)
					{
						return diff > 0 ? 1 : -1;
					}
					else
					{
						// For example, with diff = 2.5, ascending returns 1 and puts item1 after
						// item2, while any other sortState returns -1 and puts item1 first.
						return diff < 0 ? 1 : -1;
					}
				}
			}
		});

		// This runs after sorting so the rows redraw in the new order.
		notifyDataSetChanged();
	}

	class ViewHolder
	{
		TextView	mTvStockName;
		TextView	mTvStockCodeAndMarket;
		TextView	mTvDateTime;
		TextView	mTvDelegationPrice;
		TextView	mTvOrderType;
		TextView	mTvDelegationNumber;
		TextView	mTvTradeNumber;
		TextView	mTvDelegationState;
		TextView	mTvPriceType;
	}
}
