/*
 * List adapter over a list of orders that inflates the same comm_delegation_title_item row layout
 * used by DelegationAdapter's title view. Its child views are cached in a ViewHolder kept in each
 * row's tag.
 */
package com.fennoto.trade.comm.adapter;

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

public class DelegationUnfinishedAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	
	private Context context;
	private ArrayList<DelegationItem> mDatas;
	
	/**
	 * Keeps the caller's list by reference; with no update method, the rows change only through
	 * that shared list.
	 */
	public DelegationUnfinishedAdapter(Context context,ArrayList<DelegationItem> data){
		this.context = context;
		this.mDatas = data;
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public DelegationItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups run only for a freshly inflated row; recycled rows reuse the cached holder.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.comm_delegation_title_item, null);
			holder = new ViewHolder();
			holder.mTvStockName = (TextView)convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView)convertView.findViewById(R.id.tv_stock_code_and_market);
			holder.mTvDelegationPrice = (TextView)convertView.findViewById(R.id.tv_delegation_price);
			holder.mTvAveragePrice = (TextView)convertView.findViewById(R.id.tv_average_price);
			// The same view is cast to StockTradeProgressBar elsewhere, so this cast only works
			// because that type is a ProgressBar.
			holder.mPbTurnover = (ProgressBar)convertView.findViewById(R.id.pb_turnover);
			holder.mTvTime = (TextView)convertView.findViewById(R.id.tv_time);
			holder.mTvFinishedNumber = (TextView)convertView.findViewById(R.id.tv_finished);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.mPbTurnover.setProgress((int)(Math.random()*100));
		return convertView;
	}

	class ViewHolder{
		TextView mTvStockName,mTvStockCodeAndMarket,mTvDelegationPrice,mTvAveragePrice,mTvTime,mTvFinishedNumber;
		ProgressBar mPbTurnover;
	}
}
