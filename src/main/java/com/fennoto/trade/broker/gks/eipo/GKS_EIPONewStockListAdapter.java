/*
 * Adapts a list of new-stock offerings to list rows that show name, code, subscription start date
 * and subscription end date. Rows are recycled through a view holder kept in the row's tag. Dates
 * are reformatted from yyyyMMdd to yyyy-MM-dd with DateHelper.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_EIPONewStockInfo;
import com.fennoto.trade.comm.util.DateHelper;

import java.util.ArrayList;

public class GKS_EIPONewStockListAdapter extends BaseAdapter {

	private Context context;

	//新股清单合约对象的集合
	public ArrayList<GKS_EIPONewStockInfo> eipoList = new ArrayList<GKS_EIPONewStockInfo>();

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public GKS_EIPONewStockListAdapter(Context context,ArrayList<GKS_EIPONewStockInfo> eipoList) {
		this.context = context;
		this.eipoList = eipoList;
	}

	@Override
	public int getCount() {
		return eipoList.size();
	}

	@Override
	public Object getItem(int position) {
		return eipoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A row is inflated and its views are looked up only when there is no row to recycle.
		// Otherwise the cached holder is read from the tag.
		if (convertView == null) {
			convertView	  = LayoutInflater.from(context).inflate(R.layout.gks_eipo_new_stock_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvStockName = (TextView)convertView.findViewById(R.id.tv_eipo_new_stock_list_stock_name);
			viewHolder.tvStockCode = (TextView)convertView.findViewById(R.id.tv_eipo_new_stock_list_stock_code);
			viewHolder.tvStartDate = (TextView)convertView.findViewById(R.id.tv_eipo_new_stock_list_start_date);
			viewHolder.tvEndDate = (TextView)convertView.findViewById(R.id.tv_eipo_new_stock_list_end_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GKS_EIPONewStockInfo stockInfo = (GKS_EIPONewStockInfo)getItem(position);

		viewHolder.tvStockName.setText(stockInfo.stockName);
		viewHolder.tvStockCode.setText(stockInfo.stockCode);

		viewHolder.tvStartDate.setText(DateHelper.getFormatDate(stockInfo.applicationBegins, "yyyyMMdd", "yyyy-MM-dd"));

		// The end time starts with a yyyyMMdd date. Only those first eight characters are kept,
		// and the rest is dropped before formatting, so the value must be at least eight
		// characters long.
		String endDate = stockInfo.eiposubscribeEndtime.substring(0,8);

		viewHolder.tvEndDate.setText(DateHelper.getFormatDate(endDate, "yyyyMMdd", "yyyy-MM-dd"));

		return convertView;
	}

	class ViewHolder{

		TextView tvStockName;//名称
		TextView tvStockCode;//代码
		TextView tvStartDate;	//申购起始日期
		TextView tvEndDate;	//申购截止日期

	}

	/**
	 * Swaps the backing list without notifying the list view. The caller has to call
	 * notifyDataSetChanged.
	 */
	public ArrayList<GKS_EIPONewStockInfo> setData(ArrayList<GKS_EIPONewStockInfo> eipoList){
		this.eipoList = eipoList;
		return this.eipoList;
	}

}
