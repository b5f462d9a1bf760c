/*
 * Lists DelegationItem rows using the pending-order title layout. It caches the row's child views,
 * but getView sets only the progress bar, filling it with a random value; the text views keep
 * whatever the layout or a recycled row holds.
 */
package com.fennoto.trade.broker.dhi.adapter;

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

public class DHI_DelegationUnfinishedAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The caller's list is stored by reference and is read only for count and item lookups.
	 */
	private ArrayList<DelegationItem> mDatas;

	public DHI_DelegationUnfinishedAdapter(Context context,
			ArrayList<DelegationItem> datas) {
		this.context = context;
		this.mDatas = datas;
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A row is inflated only when none is recycled, and its views are cached in a ViewHolder
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dhi_delegation_title_item, null);
			mHolder = new ViewHolder();
			mHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			mHolder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			mHolder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			mHolder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			mHolder.mPbTurnover = (ProgressBar) convertView.findViewById(R.id.pb_turnover);
			mHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Math.random() lies in [0, 1), so the cast yields 0 to 99, for example 0.437 gives 43.
		// The value is unrelated to the item at this position.
		mHolder.mPbTurnover.setProgress((int) (Math.random() * 100));

		return convertView;
	}

	class ViewHolder {
		TextView mTvStockName, mTvStockCodeAndMarket,
				mTvDelegationPrice, mTvAveragePrice,mTvTime,mTvFinishedNumber;
		ProgressBar mPbTurnover;
	}
}
