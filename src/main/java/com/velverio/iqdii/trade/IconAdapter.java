/*
 * Adapts a list of brokers, each with a title and either a drawable resource or a decoded bitmap,
 * for a list or spinner. The static getIconList builders create the items from parallel arrays, or
 * from a list of image bytes. getView and getDropDownView both inflate the same layout, found by
 * name, and highlight the row at selectedIndex. Only getView also writes the selected broker's
 * name, and sometimes its icon id, to files on every call, so these files follow whatever was
 * selected when the view last rendered.
 */
package com.velverio.iqdii.trade;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.FileReadAndWrite;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends ArrayAdapter<IconAdapter.IconListItem> {
	private List<IconListItem> items;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Defaults to 0, so the first row is highlighted and recorded until setSelectedIndex is
	 * called.
	 */
	private int selectedIndex;
	private Resources res;

	/**
	 * An item holds either a resource id or a bitmap; the bitmap constructor leaves mResource at
	 * 0, and views use the resource only when the bitmap is null.
	 */
	public static class IconListItem {
		private int mResource;
		private final CharSequence mTitle;
		private Bitmap mBitmap;

		public IconListItem(CharSequence title, int resource) {
			mResource = resource;
			mTitle = title;
		}

		public IconListItem(CharSequence title, Bitmap bitmap) {
			mBitmap = bitmap;
			mTitle = title;
		}

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public CharSequence getTitle() {
			return mTitle;
		}

		public int getResource() {
			return mResource;
		}
	}

	public IconAdapter(Context context, List<IconListItem> items) {
		super(context, TraderHelpUtil.getResourcesID(context.getResources(), "ly_icon_list_item", "layout"), items);
		this.items = items;
		this.context = context;
		res = context.getResources();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns null, not an empty list, when either array is null or their lengths differ, e.g. 3
	 * labels with 2 resources.
	 */
	public static List<IconListItem> getIconList(CharSequence[] labels, int[] resources) {
		List<IconListItem> items = null;
		if (labels != null && resources != null && labels.length == resources.length) {
			items = new ArrayList<IconListItem>();
			for (int i = 0; i < labels.length; i++) {
				IconListItem item = new IconListItem(labels[i], resources[i]);
				items.add(item);
			}
		}
		return items;
	}

	public static List<IconListItem> getIconList(CharSequence[] labels, List<byte[]> resources) {
		List<IconListItem> items = null;
		if (labels != null && resources != null && labels.length == resources.size()) {
			items = new ArrayList<IconListItem>();
			for (int i = 0; i < labels.length; i++) {
				byte[] imageBtyes = resources.get(i);
				// BitmapFactory.decodeStream returns null for bytes it cannot decode. Such an item
				// then has neither a bitmap nor a resource, and getView takes the resource branch
				// with id 0.
				InputStream is = new ByteArrayInputStream(imageBtyes);
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				IconListItem item = new IconListItem(labels[i], bitmap);
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Does not notify the adapter, so the highlight changes only when rows are next drawn.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// A recycled view is reused as is, so every visual property is set again below and nothing
		// stays from the previous row.
		if (convertView == null) {
			view = mInflater.inflate(TraderHelpUtil.getResourcesID(res, "ly_icon_list_item", "layout"), parent, false);
		}
		if (position == selectedIndex) {
			view.setBackgroundColor(res.getColor(TraderHelpUtil.getResourcesID(res, "bg_blue", "color")));
		} else {
			view.setBackgroundColor(res.getColor(TraderHelpUtil.getResourcesID(res, "white", "color")));
		}
		TextView textView = (TextView) view.findViewById(TraderHelpUtil.getResourcesID(res, "Adapter_Label", "id"));
		textView.setText(items.get(position).getTitle());// 设置交易商标题
		ImageView imageView = (ImageView) view.findViewById(TraderHelpUtil.getResourcesID(res, "Adapter_Icon", "id"));
		IconListItem item = items.get(position);
		if (item.getBitmap() == null) {
			imageView.setImageResource(item.getResource());// 设置交易商logo
			// Records the selected item's resource, not this row's, and only when this row has no
			// bitmap.
			FileReadAndWrite.writeFiles(context, String.valueOf(items.get(selectedIndex).getResource()), "broker_icon");// 记录当前交易商logo
		} else {
			imageView.setImageBitmap(item.getBitmap());
		}
		// Runs for every row drawn, whatever its position; selectedIndex must index into items or
		// this throws.
		FileReadAndWrite.writeFiles(context, items.get(selectedIndex).getTitle().toString(), "broker_name");// 记录当前交易商名称
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(TraderHelpUtil.getResourcesID(res, "ly_icon_list_item", "layout"), parent, false);
		}
		if (position == selectedIndex) {
			view.setBackgroundColor(res.getColor(TraderHelpUtil.getResourcesID(res, "bg_blue", "color")));
		} else {
			view.setBackgroundColor(res.getColor(TraderHelpUtil.getResourcesID(res, "white", "color")));
		}
		TextView textView = (TextView) view.findViewById(TraderHelpUtil.getResourcesID(res, "Adapter_Label", "id"));
		textView.setText(items.get(position).getTitle());// 设置交易商标题
		ImageView imageView = (ImageView) view.findViewById(TraderHelpUtil.getResourcesID(res, "Adapter_Icon", "id"));
		IconListItem item = items.get(position);
		if (item.getBitmap() == null) {
			imageView.setImageResource(item.getResource());// 设置交易商logo
		} else {
			imageView.setImageBitmap(item.getBitmap());
		}
		return view;
	}

}
