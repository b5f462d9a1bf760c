/*
 * Supplies list rows for broker items, one per entry of the list it holds, and reuses inflated
 * rows through a ViewHolder stored in the view tag. Each bind builds an icon URL from the item and
 * the activity's parameters and loads it through the shared ImageLoader. It then picks the name
 * colour from a string flag and always shows the same market badge. The context must be a
 * BaseActivity, because getView casts it to read the request parameters. updateData swaps the
 * backing list and asks the list to redraw.
 */
package com.velverio.iqdii.trade.fzjk;

import android.content.Context;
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

public class AItemAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ArrayList<BrokerInfo> brokerOpenInfos;
	
	public AItemAdapter (Context context, ArrayList<BrokerInfo> brokerOpenInfos) {
		this.context = context;
		this.brokerOpenInfos = brokerOpenInfos;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The same placeholder drawable is shown while loading, for an empty URI and on failure,
		// and loaded icons are kept in both the memory and the disk cache.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defuat_logo)
				.showImageForEmptyUri(R.drawable.defuat_logo).showImageOnFail(R.drawable.defuat_logo).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
	 * the next redraw.
	 */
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
		// The id is just the position, so ids do not follow an item when updateData reorders the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BrokerInfo brokerInfo = null;
		ViewHolder viewHolder=null;
		brokerInfo = brokerOpenInfos.get(position);
		if(view==null){
			view = inflater.inflate(R.layout.jtrade_broker_list_item, null);
			viewHolder=new ViewHolder();
			viewHolder.mIvIcon = (ImageView) view.findViewById(R.id.iv_broker_icon);
			viewHolder.mTvName = (TextView) view.findViewById(R.id.tv_broker_name);
			// Records the layout's own text colour once, at inflation, so a recycled row that was
			// highlighted earlier can be put back to it.
			viewHolder.mNameColor = viewHolder.mTvName.getCurrentTextColor();
			viewHolder.mIvFlag = (ImageView) view.findViewById(R.id.iv_broker_market);
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) view.getTag();
		}
		
		String imageUrl = HttpUtil.toUrl(brokerInfo.getBp(),new ReqParams(((BaseActivity)context).getParams_2()));
		ImageLoader.getInstance().displayImage(imageUrl, viewHolder.mIvIcon, options);
		// equals is called on the returned value, so null there throws; "1" selects the fixed
		// highlight colour and any other value restores the remembered one.
		if (brokerInfo.getIu().equals("1")){
			viewHolder.mTvName.setTextColor(Color.parseColor("#008dff"));
		}else{
			viewHolder.mTvName.setTextColor(viewHolder.mNameColor);
		}
		viewHolder.mTvName.setText(brokerInfo.getCn());
		viewHolder.mIvFlag.setImageResource(R.drawable.jtrade_market_cn);
		return view;
	}
	
	class ViewHolder{
		ImageView mIvIcon;
		TextView mTvName;
		int mNameColor;
		ImageView mIvFlag;
	}

}
