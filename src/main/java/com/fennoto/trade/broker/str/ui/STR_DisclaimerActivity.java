/*
 * Shows the disclaimer text from a string resource under a top bar. The back control and the back
 * key both close the screen. On every resume, the top bar colour follows the theme stored in
 * preferences: black for theme 1 and blue for anything else.
 */
package com.fennoto.trade.broker.str.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.TradeBaseActivity;

public class STR_DisclaimerActivity extends TradeBaseActivity {

	private TextView disclaimer;
	private RelativeLayout mRlTopBar;
	private SharePreferenceUtil mSharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.str_login_disclaimer_activity);
		disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		String disclaimerTxt = getResources().getString(R.string.str_disclaimer_text);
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
		boolean result;
		// Only the key-down of back is consumed by finishing; other keys and actions go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applied on each resume, so a theme changed while this screen was in the background
		// shows when the user returns.
		switchStyle();
	}

	private void switchStyle() {
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		} else {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}
	}
}
