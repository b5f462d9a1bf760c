/*
 * Supplies list rows for trade competitions, one per TradeMatch, and reuses inflated rows through
 * a ViewHolder tag. Each bind fills the name, tip and date range, loads the picture through the
 * shared ImageLoader, and wires a join button. That button calls loginSimulation on the context
 * cast to TradeLoginActivity, so the adapter must be created with that activity even though the
 * field is typed BaseActivity. Row colours come from the current theme in the shared preferences,
 * where a value of 1 selects the dark palette.
 */
package com.velverio.iqdii.trade.fzjk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.trade.TradeLoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class TradeGameAdapter extends BaseAdapter{

	private ArrayList<TradeMatch> datas;
	private BaseActivity context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	
	public TradeGameAdapter(BaseActivity context, ArrayList<TradeMatch> datas) {
		this.datas = datas;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Pictures are cached on disk only, not in memory, and are scaled to exactly fit the
		// target view; one large placeholder covers loading, empty and failed cases.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.list_default_image_big)
				.showImageForEmptyUri(R.drawable.list_default_image_big)
				.showImageOnFail(R.drawable.list_default_image_big)
				.cacheInMemory(false).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

	}
	
	/**
	 * Stores the given list itself, not a copy, and redraws; a null list makes getCount throw on
	 * the next layout.
	 */
	public void setData (ArrayList<TradeMatch> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the data is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ly_trade_game_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.mTvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.mBtJoin = (Button) convertView.findViewById(R.id.bt_join);
			viewHolder.mTvDivide = (TextView) convertView.findViewById(R.id.tv_divide);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		TradeMatch tradeMatch = datas.get(position);
		
		viewHolder.mTvName.setText(tradeMatch.getMatName());
		viewHolder.mTvInfo.setText(tradeMatch.getMatchTip());
		// For start "A" and end "B" this shows "A至B"; a null date is rendered as the text "null"
		// by string concatenation.
		viewHolder.mTvTime.setText(tradeMatch.getMatchstartDate() + "至" + tradeMatch.getMatchendDate());
		ImageLoader.getInstance().displayImage(tradeMatch.getMatchPicPath(), viewHolder.mIvImg, options);
		
		// A fresh listener replaces the old one on each bind, so a recycled button never keeps a
		// previous row's handler; the listener ignores which match was tapped.
		viewHolder.mBtJoin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 参加比赛: 登录仿真交易
				((TradeLoginActivity) context).loginSimulation();
			}
		});

		// 夜间模式判断
		if (BaseActivity.mSharePreferenceUtil.getCurrentTheme() == 1) {
			// Both branches set the background and all four colours, so a row recycled while the
			// theme was different is fully repainted.
			convertView.setBackgroundResource(R.color.mystock_item_blank_style_black);
			viewHolder.mTvName.setTextColor(0xffffffff);
			viewHolder.mTvTime.setTextColor(0xff8c8c8c);
			viewHolder.mTvInfo.setTextColor(0xff8c8c8c);
			viewHolder.mTvDivide.setBackgroundColor(0xff1e242a);
		} else {
			convertView.setBackgroundResource(R.color.mystock_item_blank_style);
			viewHolder.mTvName.setTextColor(0xff1a90f0);
			viewHolder.mTvTime.setTextColor(0xff656b6e);
			viewHolder.mTvInfo.setTextColor(0xff656b6e);
			viewHolder.mTvDivide.setBackgroundColor(0xffa5a5a5);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the six child views found at inflation, so recycled rows skip repeated findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView mTvName;
		TextView mTvInfo;
		TextView mTvTime;
		TextView mTvDivide;
		ImageView mIvImg;
		Button mBtJoin;
	}
}
