/*
 * Binds a list of bank-transfer records to list rows, each showing a type, an amount, a time and a
 * status. The business code and the status code are turned into display labels through two lookup
 * maps that the constructor builds once from array resources. A code with no label is shown as it
 * is. updateData swaps in a new list and refreshes, and getView reuses recycled rows through a
 * holder kept in each row's tag.
 */
package com.fennoto.trade.broker.ghs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.model.GHS_QueryBankTransfer_Item;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;

public  class GHS_BankTransferQueryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Maps a raw biz_code to its display label. It is built once per adapter, so a change to the
	 * resource array takes effect only in a new adapter.
	 */
	private HashMap<String, String> mBizCodeMap;
	/**
	 * Maps a raw status code to its display label, with the same once-per-adapter lifetime as
	 * mBizCodeMap.
	 */
	private HashMap<String, String> mBizStatusMap;
	
	private ArrayList<GHS_QueryBankTransfer_Item> mDatas;
	
	public GHS_BankTransferQueryAdapter(Context context, ArrayList<GHS_QueryBankTransfer_Item> datas) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDatas = datas;
		
		this.mBizCodeMap = ResConfigHelper.getCommonMap(context, R.array.ghs_trade_biz_code);
		this.mBizStatusMap = ResConfigHelper.getCommonMap(context, R.array.ghs_trade_biz_status);
	}
	
	/**
	 * Stores the caller's list reference as given. The list must not be null, because getCount
	 * calls size() on it.
	 */
	public void updateData(ArrayList<GHS_QueryBankTransfer_Item> datas){
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public GHS_QueryBankTransfer_Item getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids do not stay stable across updateData or a
		// reordering of the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflates only when there is no recycled row. The holder is attached to the row so
			// that later binds skip the findViewById calls.
			convertView = inflater.inflate(R.layout.ghs_account_bank_transfer_query_item, null);
			holder = new ViewHolder();
			holder.mTvType = (TextView) convertView.findViewById(R.id.tv_type);
			holder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			holder.mTvDateTime = (TextView) convertView.findViewById(R.id.tv_datetime);
			holder.mTvState = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GHS_QueryBankTransfer_Item item = getItem(position);
		// Falls back to the raw code: if biz_code is "X" and the map has no "X" key, get returns
		// null and the row shows "X".
		String biz_code_name = mBizCodeMap.get(item.biz_code);
		holder.mTvType.setText((biz_code_name == null) ? item.biz_code : biz_code_name);
		holder.mTvDateTime.setText(item.tran_time);
		String status = mBizStatusMap.get(item.status);
		holder.mTvState.setText(status == null ? item.status : status);
		// The amount is shown as the raw string from the record, with no number formatting.
		holder.mTvMoney.setText(item.cptl_amt);
		return convertView;
	}
	
	class ViewHolder{
		TextView mTvType;
		TextView mTvMoney;
		TextView mTvDateTime;
		TextView mTvState;
	}
}
