/*
 * Binds a list of BrokerInfo to rows that show the broker icon, the name, and HK and US market
 * badges, coloured by the theme of the hosting activity. updateData swaps in a whole new list and
 * asks the list view to redraw. getView reuses rows through a cached ViewHolder.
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
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.trade.bean.BrokerInfo;

import java.util.ArrayList;

public class BrokerItemAdapter extends BaseAdapter {


	private Context context;
	private ArrayList<BrokerInfo> brokerInfos;
	private LayoutInflater inflater;

	/**
	 * The context must be a BaseActivity, because getView casts it to read the current theme.
	 */
	public BrokerItemAdapter(Context context, ArrayList<BrokerInfo> brokerInfos) {
		this.context = context;
		this.brokerInfos = brokerInfos;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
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
		// Only a fresh row is inflated and has its four views looked up; recycled rows get them
		// from the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.ly_trade_real_select_broker_item, null);
			holder = new ViewHolder();
			holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mIvHK = (ImageView) convertView.findViewById(R.id.iv_HK);
			holder.mIvUS = (ImageView) convertView.findViewById(R.id.iv_US);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BrokerInfo info = brokerInfos.get(position);
		holder.mTvName.setText(info.brokerName);
		holder.mIvIcon.setImageResource(info.brokerIcon);
		// contains is a substring test, so a market string such as "HK,US" shows both badges. Each
		// badge is set in both branches because a recycled row keeps its old visibility.
		if (info.brokerMarket.contains("HK")) {
			holder.mIvHK.setVisibility(View.VISIBLE);
		}else {
			holder.mIvHK.setVisibility(View.GONE);
		}
		if (info.brokerMarket.contains("US")) {
			holder.mIvUS.setVisibility(View.VISIBLE);
		}else {
			holder.mIvUS.setVisibility(View.GONE);
		}
		int theme = ((BaseActivity) context).mSharePreferenceUtil.getCurrentTheme();
		// 1 为黑色主题
		if (theme == 1) {
			holder.mTvName.setTextColor(context.getResources().getColor(R.color.white));
			convertView.setBackgroundResource(R.drawable.black_selector_stock_item);
		}else {
			holder.mTvName.setTextColor(context.getResources().getColor(R.color.black));
			convertView.setBackgroundResource(R.drawable.selector_stock_item);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView mIvIcon;
		TextView mTvName;
		ImageView mIvHK;
		ImageView mIvUS;
	}
}
