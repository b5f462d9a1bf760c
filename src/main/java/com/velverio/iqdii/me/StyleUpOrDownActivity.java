/*
 * Lets the user pick the price colour convention kept in mSharePreferenceUtil: 1 for
 * red-up/green-down and 0 for green-up/red-down. The choice is shown by which of two check images
 * is visible. onResume reads the stored value and syncs the images. Each row click may log an
 * analytics event, then writes the new value and flips the images only when the stored value is
 * the other one, so tapping the current choice again changes nothing.
 */
package com.velverio.iqdii.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StyleUpOrDownActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mRelativeLayoutRedUpGreenDown;
	private RelativeLayout mRelativeLayoutGreenUpRedDown;
	
	private ImageView mImageView1;
	private ImageView mImageView2;
	
	private Button mButtonBack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_styleupordown);
		
		findViews();
		
		setListners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		initCurrentMarketStyle();
	}

	private void findViews() {
		mRelativeLayoutRedUpGreenDown = (RelativeLayout)findViewById(R.id.rl_redupgreendown);
		mRelativeLayoutGreenUpRedDown = (RelativeLayout)findViewById(R.id.rl_greenupreddown);
		
		mImageView1 = (ImageView)findViewById(R.id.iv_1);
		mImageView2 = (ImageView)findViewById(R.id.iv_2);
		
		mButtonBack = (Button)findViewById(R.id.bt_back);
	}

	private void setListners() {
		mRelativeLayoutRedUpGreenDown.setOnClickListener(this);
		mRelativeLayoutGreenUpRedDown.setOnClickListener(this);
		
		mButtonBack.setOnClickListener(this);
	}
	
	/**
	 * 初始化详情市场样式
	 */
	private void initCurrentMarketStyle() {
		int currentMarketStyle = mSharePreferenceUtil.getCurrentMarketStyle();
		// Value 0 shows iv_2 and value 1 shows iv_1; any other stored value leaves both images as
		// the layout set them.
		if(currentMarketStyle == 0){//绿涨红跌
			mImageView2.setVisibility(View.VISIBLE);
			mImageView1.setVisibility(View.GONE);
		}else if(currentMarketStyle == 1){
			mImageView1.setVisibility(View.VISIBLE);
			mImageView2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			
			StyleUpOrDownActivity.this.finish();
			
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out); 
			
			break;
		case R.id.rl_redupgreendown:
			
			// The event goes to MobclickAgent only when BaseApplaction.curentPKGName equals this
			// package string; any other package name skips the tracking but still changes the
			// style below.
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				//设置-红涨绿跌
				Map<String, String> mMap = new HashMap<String, String>();
				mMap.put("点击次数", "");
				mMap.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickSetting_hzld", mMap, 0);
			}
			
			// Re-reads the preference instead of trusting the images. For example, stored 0
			// becomes 1 and iv_1 is shown, while stored 1 leaves both the preference and the
			// images unchanged.
			int currentMarketStyle2 = mSharePreferenceUtil.getCurrentMarketStyle();
			if(currentMarketStyle2 == 0){
				mSharePreferenceUtil.setCurrentMarketStyle(1);
				mImageView1.setVisibility(View.VISIBLE);
				mImageView2.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_greenupreddown:
			
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				//设置-绿涨红跌
				Map<String, String> mMapX = new HashMap<String, String>();
				mMapX.put("点击次数", "");
				mMapX.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickSetting_lzhd", mMapX, 0);
			}
			
			int currentMarketStyle3 = mSharePreferenceUtil.getCurrentMarketStyle();
			// Mirror of the case above: only a stored 1 is switched to 0, which shows iv_2.
			if(currentMarketStyle3 == 1){
				mSharePreferenceUtil.setCurrentMarketStyle(0);
				mImageView2.setVisibility(View.VISIBLE);
				mImageView1.setVisibility(View.GONE);
			}
			
			break;
		default:
			break;
		}
		
	}
}
