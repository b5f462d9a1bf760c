/*
 * Backs the matching-stock list of TradeStockSearchPopWindow: each row shows an item's code and
 * name, and a click hands the item to the popup's onItemClick. Rows are recycled with a
 * ViewHolder, so findViewById runs only when a row is first inflated. Later binds read the two
 * text views from the row's tag. updateData swaps the backing list and triggers a redraw.
 */
package com.fennoto.trade.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.StockSearchItem;
import com.fennoto.trade.comm.view.TradeStockSearchPopWindow;

import java.util.ArrayList;

/**
 * 下单界面输入股票代码时弹出的匹配股票列表，点击一行即选中该股票
 */
public class StockSearchAdapter extends BaseAdapter {

	private Context context;
	private TradeStockSearchPopWindow popWindow;
	private ArrayList<StockSearchItem> mDatas;
	private LayoutInflater inflater;

	public StockSearchAdapter(Context context, TradeStockSearchPopWindow popWindow, ArrayList<StockSearchItem> datas) {
		this.context = context;
		this.popWindow = popWindow;
		this.mDatas = datas;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 刷新数据
	 */
	public void updateData(ArrayList<StockSearchItem> datas) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comm_order_stock_serach_popview_item, null);
			holder = new ViewHolder();
			holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			// The tag ties the holder to this row view, so a recycled convertView brings its own
			// text views with it.
			convertView.setTag(holder);
		} else {
			// Rows created above carry a ViewHolder tag, which is what makes this cast hold.
			holder = (ViewHolder) convertView.getTag();
		}
		final StockSearchItem item = mDatas.get(position);
		holder.mTvStockCode.setText(item.stockCode);
		holder.mTvStockName.setText(item.stockName);
		// Re-attached on each bind because the recycled row may now show a different item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.onItemClick(item);
			}
		});
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter; it caches the two text views of one
	 * row.
	 */
	private static class ViewHolder {
		TextView mTvStockCode;
		TextView mTvStockName;
	}
}
