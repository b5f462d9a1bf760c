/*
 * Builds one page of the emoji grid. It copies the face map's drawable ids, keeps the slice for
 * the given page and appends the delete key. getItem returns the resource id, so a click handler
 * can tell the delete key from a face.
 */
package com.velverio.iqdii.news.discuss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velverio.iqdii.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页表情: FacePageInfo.NUM 个表情, 最后一格是删除键。点击由 GridView 的 OnItemClickListener 处理
 */
public class FaceAdapter extends BaseAdapter {

	private Context mContext;
	private List<Integer> mFaceIds = new ArrayList<Integer>();

	public FaceAdapter(Context context, int page) {
		mContext = context;
		List<Integer> all = new ArrayList<Integer>(FacePageInfo.getInstance().getFaceMap().values());
		// Page p takes ids p*NUM through (p+1)*NUM - 1 and stops at the end of the list. A short
		// last page therefore still ends with the delete key, and a full page has NUM+1 cells.
		for (int i = page * FacePageInfo.NUM; i < (page + 1) * FacePageInfo.NUM && i < all.size(); i++) {
			mFaceIds.add(all.get(i));
		}
		mFaceIds.add(R.drawable.emotion_del_normal);
	}

	@Override
	public int getCount() {
		return mFaceIds.size();
	}

	@Override
	public Integer getItem(int position) {
		return mFaceIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.emoticons_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item);
		image.setImageResource(mFaceIds.get(position));
		return convertView;
	}
}
