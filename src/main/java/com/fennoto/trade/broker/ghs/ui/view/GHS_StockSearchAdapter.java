/*
 * Lists StockSearchItem matches for GHS_TradeStockSearchPopWindow: each row shows code and name,
 * and a click hands the item to the popup's onItemClick. getView reuses a recycled row when one is
 * given but looks up both text views on every call.
 */
package com.fennoto.trade.broker.ghs.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.StockSearchItem;

import java.util.ArrayList;

/**
 * 输入股票代码时弹出的匹配股票列表，点击一行即选中该股票
 */
public class GHS_StockSearchAdapter extends BaseAdapter {

	private GHS_TradeStockSearchPopWindow popWindow;
	private ArrayList<StockSearchItem> mDatas;
	private LayoutInflater inflater;

	public GHS_StockSearchAdapter(Context context, GHS_TradeStockSearchPopWindow popWindow,
			ArrayList<StockSearchItem> datas) {
		this.popWindow = popWindow;
		this.mDatas = datas;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 刷新数据
	 */
	public void updateData(ArrayList<StockSearchItem> datas) {
		// The given list is used as is; notifyDataSetChanged makes the list view call getCount and
		// getView again.
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its layout; only its texts and listener are replaced below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comm_order_stock_serach_popview_item, null);
		}
		final StockSearchItem item = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.tv_stock_code)).setText(item.stockCode);
		((TextView) convertView.findViewById(R.id.tv_stock_name)).setText(item.stockName);
		// Re-attached on every bind, since a recycled row may now stand for another item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.onItemClick(item);
			}
		});
		return convertView;
	}
}
