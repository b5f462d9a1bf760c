/*
 * Adapts a list of the user's subscription records to list rows that show code, quantity applied,
 * quantity allotted and status. Rows are recycled through a view holder stored as the row's tag.
 * The list is held by reference, and setData swaps it out.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_EIPOMySubscribeEntrustInfo;

import java.util.ArrayList;

public class GKS_EIPOMySubscribeListAdapter extends BaseAdapter{
	
	private Context context;
	
	//我的新股申购流水单个表对象的集合
	public ArrayList<GKS_EIPOMySubscribeEntrustInfo> MyEntrustList = new ArrayList<GKS_EIPOMySubscribeEntrustInfo>();
	
	/**
	 * Keeps the caller's list by reference, not a copy, so later changes to that list show up
	 * after the list is refreshed.
	 */
	public GKS_EIPOMySubscribeListAdapter(Context context,ArrayList<GKS_EIPOMySubscribeEntrustInfo> MyEntrustList) {
		this.context = context;
		this.MyEntrustList = MyEntrustList;
	}

	@Override
	public int getCount() {
		return MyEntrustList.size();
	}

	@Override
	public Object getItem(int position) {
		return MyEntrustList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids are not stable across changes to the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A new row is inflated only when none can be recycled. Its views are found once and
		// cached in the tag, and a recycled row reuses that holder.
		if (convertView == null) {
			convertView	  = LayoutInflater.from(context).inflate(R.layout.gks_eipo_my_subscribe_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.tvStockName = (TextView)convertView.findViewById(R.id.tv_eipo_new_stock_name);
			viewHolder.tvStockCode = (TextView)convertView.findViewById(R.id.tv_eipo_new_stock_code);
			viewHolder.tvSubscribeNmuber = (TextView)convertView.findViewById(R.id.tv_eipo_subscribe_number);
			viewHolder.tvTicketNumber = (TextView)convertView.findViewById(R.id.tv_eipo_ticket_number);
			viewHolder.tvStatu = (TextView)convertView.findViewById(R.id.tv_eipo_statu);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GKS_EIPOMySubscribeEntrustInfo stockInfo = (GKS_EIPOMySubscribeEntrustInfo)getItem(position);

		viewHolder.tvStockName.setText("");
		viewHolder.tvStockCode.setText(stockInfo.stockCode);
		viewHolder.tvSubscribeNmuber.setText(stockInfo.apply_qty);
		viewHolder.tvTicketNumber.setText(stockInfo.quantity_allotted);

		// The same status labels are used as on the detail screen: "O" original, "A" accepted, "R"
		// rejected.
		if("O".equals(stockInfo.status_check)){
			viewHolder.tvStatu.setText("原始");
		}else if("A".equals(stockInfo.status_check)){
			viewHolder.tvStatu.setText("接受");
		}else if("R".equals(stockInfo.status_check)){
			viewHolder.tvStatu.setText("拒绝");
		}

		return convertView;
	}

	class ViewHolder{

		TextView tvStockName;//名称
		TextView tvStockCode;//代码
		TextView tvSubscribeNmuber;//申购数量
		TextView tvTicketNumber;//中签数量
		TextView tvStatu;//状态

	}

	/**
	 * Replaces the backing list and returns it. It does not call notifyDataSetChanged, so the
	 * caller must do so before the list shows the new data.
	 */
	public ArrayList<GKS_EIPOMySubscribeEntrustInfo> setData(ArrayList<GKS_EIPOMySubscribeEntrustInfo> MyEntrustList){
		this.MyEntrustList = MyEntrustList;
		return this.MyEntrustList;
	}
}
