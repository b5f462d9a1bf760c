/*
 * Shows a disclaimer page whose text comes from a string resource, with a top-bar back button that
 * closes it. The top bar's background follows the theme read from shared preferences on every
 * resume, so a theme chosen elsewhere takes effect when the page comes back to the foreground.
 */
package com.fennoto.trade.broker.ind.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.TradeBaseActivity;

public class IND_DisclaimerActivity extends TradeBaseActivity {

	// 免责声明文本
	private TextView disclaimer;
	private SharePreferenceUtil mSharePreferenceUtil;
	private RelativeLayout mRlTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ind_login_disclaimer_activity);

		// 获得控件
		disclaimer = (TextView) findViewById(R.id.trade_disclaimer);

		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
		// Created here because onResume, which always runs after onCreate, reads the theme through
		// it.
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());

		// 获取需要显示的文本
		String disclaimerTxt = getResources().getString(R.string.ind_disclaimer_text);
		// 显示文本
		disclaimer.setText(disclaimerTxt);

		findViewById(R.id.trade_login_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down closes the page and returns true so the base class does not handle that
		// key again; every other key goes to the superclass.
		boolean bOk = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			bOk = true;
		} else {
			bOk = super.onKeyDown(keyCode, event);
		}
		return bOk;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
		@Override
	protected void onResume() {
		super.onResume();

		switchStyle();

	}


	// 根据当前主题切换顶栏背景（1为黑色主题）
	private void switchStyle() {
		// Only theme value 1 gives the black bar; any other stored value falls back to blue.
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		} else {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}

	}
}
