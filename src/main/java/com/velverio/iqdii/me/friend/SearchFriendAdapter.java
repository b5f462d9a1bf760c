/*
 * Adapts a list of Friend search results into rows of the friend item layout, each row showing one
 * name. The adapter keeps a reference to the list it is given, so later changes to that list
 * appear after notifyDataSetChanged.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;

import java.util.ArrayList;

/**
 * 好友搜索结果列表的适配器
 */
public class SearchFriendAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Friend> data;

	public SearchFriendAdapter(Context context, ArrayList<Friend> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ly_me_friend_item, null);
			// The group-letter header is hidden once, at inflation. Recycled rows come back from
			// this adapter already hidden.
			convertView.findViewById(R.id.tv_contact_index).setVisibility(View.GONE);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_friend_name);
		// 有备注名时显示备注名
		Friend friend = data.get(position);
		// An empty nickname counts as missing, so a friend whose nnm is "" is shown by unm.
		name.setText(friend.getNnm() != null && !friend.getNnm().equals("") ? friend.getNnm() : friend.getUnm());
		return convertView;
	}
}
