/*
 * Lists Hong Kong broker entries from BrokerInfo items, showing each item's brokerName and
 * lastAccountName next to a fixed icon and HK market image. updateData replaces the whole list and
 * redraws it, and getView reuses rows through a cached ViewHolder.
 */
package com.velverio.iqdii.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.trade.bean.BrokerInfo;

import java.util.ArrayList;

public class MyBrokerH_Adapter extends BaseAdapter {


	private Context context;
	private ArrayList<BrokerInfo> brokerInfos;
	private LayoutInflater inflater;

	public MyBrokerH_Adapter(Context context, ArrayList<BrokerInfo> brokerInfos) {
		this.context = context;
		this.brokerInfos = brokerInfos;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * The new list replaces the old reference outright, and notifyDataSetChanged makes the list
	 * view query getCount and getView again.
	 */
	public void updateData(ArrayList<BrokerInfo> brokerInfos){
		this.brokerInfos = brokerInfos;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return brokerInfos.size();
	}

	@Override
	public BrokerInfo getItem(int position) {
		return brokerInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its views found; a recycled row reads its
		// ViewHolder from the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.jtrade_broker_list_item, null);
			holder = new ViewHolder();
			holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_broker_icon);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_broker_name);
			holder.mIvMarket = (ImageView) convertView.findViewById(R.id.iv_broker_market);
			holder.mTvAccount = (TextView) convertView.findViewById(R.id.tv_account);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BrokerInfo info = brokerInfos.get(position);
		holder.mTvName.setText(info.brokerName);
		// The icon and market image are the same for every row, whatever broker the item holds.
		holder.mIvIcon.setImageResource(R.drawable.jtrade_broker_icon_gks);
		holder.mIvMarket.setImageResource(R.drawable.jtrade_market_hk);
		holder.mTvAccount.setText(info.lastAccountName);
		return convertView;
	}

	class ViewHolder {
		ImageView mIvIcon;
		TextView mTvName;
		ImageView mIvMarket;
		TextView mTvAccount;
	}
}
