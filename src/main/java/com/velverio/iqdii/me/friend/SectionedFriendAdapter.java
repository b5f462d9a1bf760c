/*
 * Lists friends sorted by Friend's own ordering and shows a letter header above the first item of
 * each letter group. The header letter is the first char of each friend's index string. Each row's
 * avatar is requested at 80x80 through ImageLoader, using a URL built from Constants.URL035 and
 * the activity's params. Tapping the avatar opens FriendDetailActivity. The context must be a
 * BaseActivity when the adapter is built and a FriendActivity when an avatar is tapped, or the
 * casts throw.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.DisPlayImage;
import com.velverio.iqdii.util.HttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

public class SectionedFriendAdapter extends BaseAdapter implements SectionIndexer{
	private LayoutInflater inflater;
	private ArrayList<Friend> data;
	private DisplayImageOptions options;
	private BaseActivity activity;
	
	public SectionedFriendAdapter(ArrayList<Friend> data,Context context){
		this.data = data;
		// Sorts the caller's list in place; headers depend on the sort placing equal first letters
		// next to each other.
		Collections.sort(data);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user2x)
		.showImageForEmptyUri(R.drawable.user2x)
		.showImageOnFail(R.drawable.user2x)
		.cacheInMemory(true).cacheOnDisc(true).build();
		activity = (BaseActivity) context;
	}
	
	/**
	 * Replaces the list and re-sorts it in place before the refresh, keeping the grouping needed
	 * for headers.
	 */
	public void update(ArrayList<Friend> data){
		this.data = data;
		Collections.sort(data);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated views keep their child lookups in a ViewHolder tag, so recycled views skip
			// findViewById.
			convertView = inflater.inflate(R.layout.ly_me_friend_item, null);
			holder.mTextViewIndex = (TextView)convertView.findViewById(R.id.tv_contact_index);
			holder.mTextViewName = (TextView)convertView.findViewById(R.id.tv_friend_name);
			holder.mImageViewIcon = (ImageView)convertView.findViewById(R.id.iv_contact_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Here getPositionForSection returns the char code of the item's first index char, and
		// getSectionForPosition returns the first position with that char. For indexes "A", "A",
		// "B": row 1 gets 65, the first 'A' is at 0, so its header is hidden; row 2 gets 'B' at 2,
		// so it shows "B".
		int sectionForPosition = getPositionForSection(position);
		if(position == getSectionForPosition(sectionForPosition)){
			holder.mTextViewIndex.setText(String.valueOf((char)sectionForPosition));
			holder.mTextViewIndex.setVisibility(View.VISIBLE);
		}else{
			holder.mTextViewIndex.setVisibility(View.GONE);
		}
		// Shows the nickname when it is non-empty and otherwise falls back to unm.
		if(data.get(position).getNnm() != null  && !data.get(position).getNnm().equals("")){
			holder.mTextViewName.setText(data.get(position).getNnm());
		}else{
			holder.mTextViewName.setText(data.get(position).getUnm());
		}
		
		DisPlayImage mDisPlayImage = new DisPlayImage(activity.getParams_2());
		mDisPlayImage.uid = data.get(position).getUid();
		mDisPlayImage.w = "80";
		mDisPlayImage.h = "80";
		
		ImageLoader.getInstance().displayImage(HttpUtil.toUrl(Constants.URL035, mDisPlayImage), holder.mImageViewIcon, options);
		//跳转到朋友详情页面
		holder.mImageViewIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is set on every bind, so a recycled view opens the friend at its
				// current position.
				FriendParams friendParams=new FriendParams(data.get(position).getUnm(),data.get(position).getUid(),data.get(position).getNnm(),null,"1", "jyb");
				Intent intent=new Intent((FriendActivity)activity,FriendDetailActivity.class);
				intent.putExtra("friendParams", friendParams);
				((FriendActivity)activity).startActivity(intent);
				activity.overridePendingTransition(R.anim.right_in, R.anim.noamin);
			}
		});
		
		return convertView;
	}
	@Override
	public Object[] getSections() {
		// No section objects are supplied.
		return null;
	}
	@Override
	public int getPositionForSection(int position) {
		// An empty index string makes charAt(0) throw.
		return data.get(position).getIndex().charAt(0);
	}
	@Override
	public int getSectionForPosition(int sectionIndex) {
		for(int i = 0; i < data.size(); i++){
			if(data.get(i).getIndex().charAt(0) == sectionIndex){
				return i;
			}
		}
		// -1 when no item starts with that char.
		return -1;
	}
	class ViewHolder{
		TextView mTextViewIndex;
		TextView mTextViewName;
		ImageView mImageViewIcon;
	}
}
