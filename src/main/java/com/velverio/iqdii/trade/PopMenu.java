/*
 * A drop-down menu made of a PopupWindow that wraps a ListView. The constructor inflates the
 * layout and sets up the window. addItems appends labels and refreshes the list,
 * setOnItemClickListener passes clicks through, and showAsDropDown and dismiss open and close the
 * menu. The labels live in itemList, which the inner adapter reads.
 */
package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;

import java.util.ArrayList;

/**
 * 交易界面的下拉菜单(当日委托、当日成交、历史委托、历史成交)
 */
public class PopMenu {

	private ArrayList<String> itemList = new ArrayList<String>();
	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	private PopAdapter adapter;

	@SuppressLint("InflateParams")
	public PopMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.ly_trade_popmenu, null);
		listView = (ListView) view.findViewById(R.id.lv_popmenu);
		adapter = new PopAdapter();
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景时点击菜单外部才会关闭菜单
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (android.graphics.Bitmap) null));
		// Focusable, so the window receives key events and Back closes the menu before the
		// activity sees the key.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// The positions passed to the listener index itemList in the order the labels were added.
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Appends without clearing, so calling it twice with the same array lists each label twice.
	 */
	public void addItems(String[] items) {
		for (String s : items) {
			itemList.add(s);
		}
		adapter.notifyDataSetChanged();
	}

	/** 在 parent 下方显示菜单 */
	public void showAsDropDown(View parent) {
		// The menu opens just below the anchor view, aligned with its left edge.
		popupWindow.showAsDropDown(parent);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is given, but its label is set on every
			// bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.ly_trade_popmenu_item, null);
			}
			((TextView) convertView.findViewById(R.id.tv_popmenu_item)).setText(itemList.get(position));
			return convertView;
		}
	}
}
