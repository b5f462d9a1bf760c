/*
 * A refresh panel that shows either a running loading animation or a begin button, and setLoading
 * and setLoaded switch between the two. The constructors inflate the layout, start the frame
 * animation and add the layout as this view's child. A tap on the begin button does three things
 * in order: it records an analytics event when the current package name matches the app's own, it
 * calls the registered OnClick, and it switches to the loading state. Only setLoaded brings the
 * begin button back, so callers call it when their refresh ends.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseApplaction;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class DTRefreshLogding extends LinearLayout implements View.OnClickListener {

	private LayoutInflater mLayoutInflater;
	private RelativeLayout mRelativeLayoutWraping;
	
	private ImageView mImageViewLoading;
	private RelativeLayout mRelativeLayoutLoading;
	private RelativeLayout mRelativeLayoutBegin;
	private Button mBtmLoadingBegin;
	
	public interface OnClick{
		public void onClickRefresh();
	}
	
	private OnClick mOnClick;
	
	
	public DTRefreshLogding(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public DTRefreshLogding(Context context) {
		super(context);
		
		this.context = context;
		init(context);
	}

	/**
	 * Kept only for the analytics call in onClick. init uses its own parameter instead.
	 */
	private Context context;
	
	private void init(Context context){
		mLayoutInflater = LayoutInflater.from(context);
		mRelativeLayoutWraping = (RelativeLayout) mLayoutInflater.inflate(R.layout.ly_refresh_loading, null);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mImageViewLoading = (ImageView) mRelativeLayoutWraping.findViewById(R.id.iv_loading);
		mRelativeLayoutLoading = (RelativeLayout)mRelativeLayoutWraping.findViewById(R.id.rl_loading_rotate);
		mRelativeLayoutBegin = (RelativeLayout)mRelativeLayoutWraping.findViewById(R.id.rl_loading_begin);
		mBtmLoadingBegin = (Button)mRelativeLayoutWraping.findViewById(R.id.iv_loading_begin);
		mBtmLoadingBegin.setOnClickListener(this);
		// The background has to be set from the animation resource before getBackground can be
		// cast to AnimationDrawable. The animation starts here and is never stopped; only its
		// container's visibility changes later.
		mImageViewLoading.setBackgroundResource(R.anim.loading_rotate);
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageViewLoading.getBackground();
		mAnimationDrawable.start();
		this.addView(mRelativeLayoutWraping, mLayoutParams);
	}
	public void setRefreshListener(OnClick onclick){
		mOnClick = onclick;
	}
	public void setLoading(){
		mRelativeLayoutLoading.setVisibility(View.VISIBLE);
		mRelativeLayoutBegin.setVisibility(View.GONE);
	}
	public void setLoaded(){
		mRelativeLayoutLoading.setVisibility(View.GONE);
		mRelativeLayoutBegin.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		// With no listener set, a tap does nothing: it logs no event and the panel stays out of
		// the loading state.
		if (mOnClick!=null) {
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				Map<String,String> map = new HashMap<String, String>();
				map.put("点击次数", "");
				map.put("独立用户数", "");
				MobclickAgent.onEventValue(context, "clickMarket_refresh", map, 0);
			}
			mOnClick.onClickRefresh();
			// The switch to the loading state happens after the callback has returned.
			setLoading();
		}
	}
	public Button getmBtmLoadingBegin() {
		return mBtmLoadingBegin;
	}
	/**
	 * Only the field changes. The inflated button stays in the layout and keeps this object as its
	 * click listener.
	 */
	public void setmBtmLoadingBegin(Button mBtmLoadingBegin) {
		this.mBtmLoadingBegin = mBtmLoadingBegin;
	}
	
}
