/*
 * Grid adapter for account fund cells laid out three per row. Plain items show a title and styled
 * value, while ClickableFundsItem entries show only an icon button wired to their own click
 * listener. Both the constructor and updateData pad the list with blank items until its size is a
 * multiple of three, so the last grid row is always full. The padding is added to the caller's
 * list itself.
 */
package com.fennoto.trade.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.ClickableFundsItem;
import com.fennoto.trade.comm.bean.FundsItem;

import java.util.ArrayList;

public class FundsGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private Context context;
	
	private ArrayList<FundsItem> mDatas;

	public FundsGridAdapter(Context context,ArrayList<FundsItem> datas){
		mDatas = datas;
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		handleEmptyUnit();
	}
	
	public void updateData(ArrayList<FundsItem> datas) {
		mDatas = datas;
		handleEmptyUnit();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public FundsItem getItem(int position) {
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
			convertView = inflater
					.inflate(R.layout.comm_account_funds_item, null);
			holder = new ViewHolder();
			holder.mRlBaseItem = (RelativeLayout) convertView
					.findViewById(R.id.rl_base_item);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mTvValue = (TextView) convertView.findViewById(R.id.tv_value);
			holder.mIbClickableItem = (ImageView)convertView.findViewById(R.id.ib_clickable_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FundsItem model = mDatas.get(position);
		if(model instanceof ClickableFundsItem){
			// INVISIBLE rather than GONE keeps the text block's space in the layout while the icon
			// button is shown in its place.
			holder.mRlBaseItem.setVisibility(View.INVISIBLE);
			holder.mIbClickableItem.setVisibility(View.VISIBLE);
			// The icon and listener come from the item itself, so each clickable cell can carry
			// its own action.
			int iconId = ((ClickableFundsItem)model).iconId;
			View.OnClickListener listener = ((ClickableFundsItem)model).listener;
			holder.mIbClickableItem.setImageDrawable(context.getResources().getDrawable(iconId));
			holder.mIbClickableItem.setOnClickListener(listener);
		}else{
			// Both visibilities are set on every bind because a recycled view may previously have
			// shown the other kind of cell.
			holder.mIbClickableItem.setVisibility(View.GONE);
			holder.mRlBaseItem.setVisibility(View.VISIBLE);
			holder.mTvTitle.setText(model.title);
			holder.mTvValue.setText(model.styledValue);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout mRlBaseItem;
		ImageView mIbClickableItem;
		TextView mTvTitle,mTvValue;
	}
	
	/**
	 * 若单元格总数不是3的倍数，即显示不全为矩形，添加空单元格
	 */
	private void handleEmptyUnit() {
		// Example: 7 items give 7 % 3 = 1, so delta is 2 and two blanks are added for 9. With 9 or
		// 0 items, delta is 3 and nothing is added.
		final int LINE_NUM = 3;
		int delta = LINE_NUM - mDatas.size() % LINE_NUM;
		// Delta equals LINE_NUM exactly when the size is already a multiple of three, so calling
		// this again on a padded list adds nothing.
		if (delta < LINE_NUM && delta > 0) {
			for (int i = 0; i < delta; i++) {
				// Blank FundsItem entries with empty title and value render as empty text cells.
				mDatas.add(new FundsItem("", ""));
			}
		}
	}

}
