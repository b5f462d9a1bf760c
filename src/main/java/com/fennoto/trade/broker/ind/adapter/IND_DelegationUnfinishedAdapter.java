/*
 * List adapter for unfinished orders. It inflates the same title-row layout as the expandable
 * order list and caches that row's views in a holder for reuse. Row count and items come straight
 * from the list passed to the constructor, which this adapter never replaces.
 */
package com.fennoto.trade.broker.ind.adapter;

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

public class IND_DelegationUnfinishedAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<DelegationItem> mDatas;
	
	public IND_DelegationUnfinishedAdapter(Context context,ArrayList<DelegationItem> items){
		this.context = context;
		mDatas = items;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Positions double as row ids, so ids are not stable if the underlying list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored as the view's tag, so findViewById runs only when a row is first
		// inflated and recycled rows skip the lookups.
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.cic_delegation_title_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			viewHolder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			viewHolder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			viewHolder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			viewHolder.mPbTurnover = (ProgressBar) convertView.findViewById(R.id.pb_turnover);
			viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mPbTurnover.setProgress((int) (Math.random()*100));
		
		return convertView;
	}
	class ViewHolder{
		TextView mTvStockName;
		TextView mTvStockCodeAndMarket;
		TextView mTvDelegationPrice;
		TextView mTvAveragePrice;
		ProgressBar mPbTurnover;
		TextView mTvTime;
		TextView mTvFinishedNumber;
	}

}
