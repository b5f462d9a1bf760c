/*
 * Feeds a ListView of broker entries, each row showing a logo, a name, a short description and an
 * open-account button. getView reuses rows through a ViewHolder stored as the view tag, and loads
 * the logo via ImageLoader using URL parameters from the hosting BaseActivity. The button starts
 * WebViewActivity with the broker's url and a market code taken from OpenAccountActivity's current
 * tab. The context must therefore be an OpenAccountActivity, or the casts in getView and in the
 * click handler fail. updateData replaces the whole list and refreshes the view.
 */
package com.velverio.iqdii.me.openaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.me.openaccount.bean.BrokerInfo;
import com.velverio.iqdii.util.HttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 券商开户列表的适配器
 */
public class ItemAdapter extends BaseAdapter {
	// 存放数据的数组
	private ArrayList<BrokerInfo> brokerOpenInfos = null;
	// 上下文
	private Context context = null;
	// 创建布局填充器
	private LayoutInflater inflater = null;
	// 图片显示选项
	private DisplayImageOptions options;

	/**
	 * The list is kept by reference, not copied, and it must not be null because getCount calls
	 * size on it.
	 */
	public ItemAdapter(Context context, ArrayList<BrokerInfo> brokerOpenInfos) {
		this.context = context;
		this.brokerOpenInfos = brokerOpenInfos;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same placeholder is used while loading, for an empty URI and on failure. A recycled
		// row therefore shows the default logo instead of the previous row's image until the new
		// one arrives.
		options = new DisplayImageOptions.Builder()
		// 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.defuat_logo)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.defuat_logo)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.defuat_logo)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.build();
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
		// Positions double as ids, so an id does not stay with the same broker after updateData.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// 通过布局填充器 实例化view
		// 通过tag 和holder 来优化 view
		// 获取当前数据
		final BrokerInfo brokerInfo = brokerOpenInfos
				.get(position);

		if (convertView == null) {
			mViewHolder = new ViewHolder();

			// Inflated with a null parent, so the row root's XML layout parameters are not
			// resolved against the ListView.
			convertView = inflater.inflate(
					R.layout.ly_me_openacount_select_broker_item, null);
			// 初始化view
			mViewHolder.mIvIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			mViewHolder.mTvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			mViewHolder.mTvSimpleInfo = (TextView) convertView
					.findViewById(R.id.tv_simpleinfo);
			mViewHolder.mBtOpen = (Button) convertView
					.findViewById(R.id.bt_open);
			// 添加tag
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// 添加数据
		if (context != null) {
			// The logo URL is built from getBp plus the request parameters from the hosting
			// activity's getParams_2.
			String url = HttpUtil.toUrl(brokerInfo.getBp(),new ReqParams(
					((BaseActivity) context).getParams_2()));
			ImageLoader.getInstance().displayImage(
					url,
					mViewHolder.mIvIcon, options);
		}

		// The literal text "null" marks a missing value and leaves the field untouched. equals is
		// called on the value, so it must not be a Java null.
		if (!brokerInfo.getCn().equals("null")) {
			mViewHolder.mTvName.setText(brokerInfo.getCn());
		}
		if (!brokerInfo.getBd().equals("null")) {
			mViewHolder.mTvSimpleInfo.setText(brokerInfo
					.getBd());
		}
		mViewHolder.mTvName.setTextColor(context.getResources().getColor(R.color.black));
		mViewHolder.mTvSimpleInfo.setTextColor(context.getResources().getColor(R.color.black));
		// Captured as final so that each row's listener opens its own broker's URL, because a
		// recycled view gets a new listener every time getView runs.
		final String url = brokerInfo.getUl();
		mViewHolder.mBtOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Analytics are sent only when running under the com.velverio.iqdii package, and
				// the event names the broker via getBo.
				if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
					//友盟统计
					Map<String, String> map = new HashMap<String, String>();
					map.put("点击次数", "");
					map.put("独立用户数", "");
					map.put("开户券商", brokerInfo.getBo());
					MobclickAgent.onEventValue(context,
							"clickMeOpenAccount_openAccount",
							map, 0);
				}
				
				// A tvFlag of 0 maps to market A and 1 maps to HK; any other value leaves market
				// unset.
				int tvFlag = ((OpenAccountActivity) context).getTvFlag();
				BaseApplaction.showRollNewsForOpen = false;
				Intent mIntent4 = new Intent();
				mIntent4.setClass((BaseActivity)context, WebViewActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("url", url);
				
				if(tvFlag==0){
					mBundle.putString("market", "A");
				}
				
				if(tvFlag==1){
					mBundle.putString("market", "HK");
				}
				mIntent4.putExtras(mBundle);
				AnimCommon.set(R.anim.right_in,R.anim.push_left_out);
				context.startActivity(mIntent4);				
			}
		});

		return convertView;
	}

	/*
	 * 优化ListView中元素的三种方式 1. convertView 2. viewHolder优化listview
	 * 3.分页(没有用第三种方式实现)
	 */
	class ViewHolder {
		ImageView mIvIcon;
		TextView mTvName;
		TextView mTvSimpleInfo;
		Button mBtOpen;
	}

}
