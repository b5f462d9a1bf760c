/*
 * Shows the disclaimer text from resources on a screen whose top bar color follows the saved
 * theme, and closes when the back button or the back key is pressed.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.TradeBaseActivity;

/**
 * 免责申明
 *
 */
public class DHI_DisclaimerActivity extends TradeBaseActivity {

	private TextView disclaimer;
	private RelativeLayout mRlTopBar;
	private SharePreferenceUtil mSharePreferenceUtil;//读取当前风格

	    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dhi_login_disclaimer_activity);
		disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
		// Created in onCreate, before onResume calls switchStyle, which reads the theme through
		// it.
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		
		
		
		String disclaimerTxt = getResources().getString(R.string.dhi_disclaimer_text);
		disclaimer.setText(disclaimerTxt);
		findViewById(R.id.trade_login_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the key's down event and returns true, so the back key is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	 @Override
	protected void onResume() {
		super.onResume();
		// Re-applied on every resume, so a theme changed while this screen was in the background
		// takes effect on return.
		switchStyle();
	}
	 //根据当前风格显示对应的颜色风格
		private void switchStyle() {
			// Theme value 1 selects the black top bar; every other value gets the blue one.
			if (1 == mSharePreferenceUtil.getCurrentTheme()) {
				mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
			} else {
				mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
			}
		}
}
