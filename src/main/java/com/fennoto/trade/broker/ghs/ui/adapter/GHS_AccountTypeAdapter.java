/*
 * Feeds GHS_AccountTypeItem rows to the account-type popup. getView inflates or reuses a row,
 * shows the item's accountName and attaches a click listener that passes the item back to the
 * popup's onItemClick. updateData swaps in a new list and asks the view to redraw.
 */
package com.fennoto.trade.broker.ghs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.ui.bean.GHS_AccountTypeItem;
import com.fennoto.trade.broker.ghs.ui.view.GHS_AccountTypePopWindow;

import java.util.ArrayList;

/**
 * 登录界面的帐户类型列表，点击一行即选中该类型
 */
public class GHS_AccountTypeAdapter extends BaseAdapter {

	private GHS_AccountTypePopWindow popWindow;
	private ArrayList<GHS_AccountTypeItem> mDatas;
	private LayoutInflater inflater;

	public GHS_AccountTypeAdapter(Context context, GHS_AccountTypePopWindow popWindow,
			ArrayList<GHS_AccountTypeItem> datas) {
		this.popWindow = popWindow;
		this.mDatas = datas;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 刷新数据
	 */
	public void updateData(ArrayList<GHS_AccountTypeItem> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change when updateData replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comm_order_account_type_popview_item, null);
		}
		final GHS_AccountTypeItem item = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.text1)).setText(item.accountName);
		// The listener is set on every call because a recycled row may now show a different item;
		// the final local lets the anonymous class keep this row's item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.onItemClick(item);
			}
		});
		return convertView;
	}
}
