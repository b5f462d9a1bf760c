/*
 * Supplies list rows for broker items, one per entry of the list it holds, and reuses inflated
 * rows through a ViewHolder stored in the view tag. Each bind loads the item's icon from a URL
 * built with the activity's request parameters and colours the name by a string flag. It always
 * sets the same market badge image. The context must be a BaseActivity, since getView casts it.
 * updateData replaces the backing list, without copying it, and triggers a redraw.
 */
package com.velverio.iqdii.trade.fzjk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.me.openaccount.bean.BrokerInfo;
import com.velverio.iqdii.util.HttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HkItemAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ArrayList<BrokerInfo> brokerOpenInfos;
	
	public HkItemAdapter (Context context, ArrayList<BrokerInfo> brokerOpenInfos) {
		this.context = context;
		this.brokerOpenInfos = brokerOpenInfos;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A single placeholder drawable covers the loading, empty-URI and failed states, and icons
		// are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defuat_logo)
				.showImageForEmptyUri(R.drawable.defuat_logo).showImageOnFail(R.drawable.defuat_logo).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	public void updateData(ArrayList<BrokerInfo> brokerOpenInfos) {
		this.brokerOpenInfos = brokerOpenInfos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return brokerOpenInfos.size();
	}

	@Override
	public BrokerInfo getItem(int position) {
		return brokerOpenInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position as the id, so an item's id changes if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		BrokerInfo brokerInfo = brokerOpenInfos.get(position);
		if(view==null){
			view = inflater.inflate(R.layout.jtrade_broker_list_item, null);
			viewHolder=new ViewHolder();
			viewHolder.mIvIcon = (ImageView) view.findViewById(R.id.iv_broker_icon);
			viewHolder.mTvName = (TextView) view.findViewById(R.id.tv_broker_name);
			// Saves the layout's full colour state list rather than one colour, so any
			// state-dependent colours come back when a recycled row is reset.
			viewHolder.mNameColors = viewHolder.mTvName.getTextColors();
			viewHolder.mIvFlag = (ImageView) view.findViewById(R.id.iv_broker_market);
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) view.getTag();
		}
		String imageUrl = HttpUtil.toUrl(brokerInfo.getBp(),new ReqParams(((BaseActivity)context).getParams_2()));

		ImageLoader.getInstance().displayImage(imageUrl, viewHolder.mIvIcon, options);
		// A null value here throws on equals; "1" picks the fixed highlight colour, and anything
		// else restores the saved list.
		if (brokerInfo.getIu().equals("1")){
			viewHolder.mTvName.setTextColor(Color.parseColor("#008dff"));
		} else {
			viewHolder.mTvName.setTextColor(viewHolder.mNameColors);
		}
		viewHolder.mTvName.setText(brokerInfo.getCn());
		viewHolder.mIvFlag.setImageResource(R.drawable.jtrade_market_hk);
		return view;
	}
	
	class ViewHolder{
		ImageView mIvIcon;
		TextView mTvName;
		ColorStateList mNameColors;
		ImageView mIvFlag;
	}

}
