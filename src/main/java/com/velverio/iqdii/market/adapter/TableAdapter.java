/*
 * Base for a tabbed table: subclasses give the tab count, header labels and each tab's content
 * view. The base holds the context and a layout inflater and builds two placeholders, a loading
 * view whose frame animation is started and an empty view. Both are full width and 400 px tall.
 */
package com.velverio.iqdii.market.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velverio.iqdii.R;

public abstract class TableAdapter {
		
		protected LayoutInflater inflater;
		protected Context mContext;
		public TableAdapter(Context context) {
			mContext = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public View getLoadingView(){
			View loadView = inflater.inflate(R.layout.market_view_loading, null);
			ImageView mIvLoading = (ImageView) loadView.findViewById(R.id.iv_loading);
			((AnimationDrawable)mIvLoading.getDrawable()).start();
			// -1 is MATCH_PARENT; the 400 px height equals the container height TableGraphAdapter
			// gives its content.
			loadView.setLayoutParams(new ViewGroup.LayoutParams(-1,400));
			return loadView;
		}
		public View getEmptyView(){
			View emptyView = inflater.inflate(R.layout.market_view_empty, null);
			emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1,400));
			return emptyView;
		}
		public abstract int getCount();
		public abstract String getHeadLabel(int index);
		public abstract View getContentView(int index);
}
