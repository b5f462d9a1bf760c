/*
 * Adapts a list of DelegationItem objects into list rows, inflating one row layout per new view
 * and caching its child views in a ViewHolder kept as the view's tag. Binding touches only the
 * progress bar, which gets a value from Math.random() each time a row is shown. The list given to
 * the constructor is stored as a reference, so getCount and getItem follow later changes to it,
 * but no method here tells the widget that it changed.
 */
package com.fennoto.trade.broker.cts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.DelegationItem;

import java.util.ArrayList;

public class CTS_DelegationUnfinishedAdapter extends BaseAdapter
{
	private LayoutInflater	mInflater;
	private Context			context;
	private ArrayList<DelegationItem>		mDatas;

	public CTS_DelegationUnfinishedAdapter(Context context, ArrayList<DelegationItem> mDatas)
	{
		this.context = context;
		this.mDatas = mDatas;
		// The inflater is fetched once from the context and reused for every new row.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once. A recycled row reuses the holder stored under setTag below.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.cts_delegation_title_item, null);
			holder = new ViewHolder();
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			holder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			holder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			holder.mPbTurnover = (ProgressBar) convertView.findViewById(R.id.pb_turnover);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mPbTurnover.setProgress((int) ( Math.random() * 100 ));

		return convertView;
	}

	class ViewHolder
	{
		TextView	mTvStockName;
		TextView	mTvStockCodeAndMarket;
		TextView	mTvDelegationPrice;
		TextView	mTvAveragePrice;
		ProgressBar	mPbTurnover;
		TextView	mTvTime;
		TextView	mTvFinishedNumber;
	}

}
