/*
 * Shows a fixed disclaimer text under a top bar whose colour follows the saved theme. The layout's
 * back control and the hardware back key both close the activity.
 */
package com.fennoto.trade.broker.gks.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.TradeBaseActivity;

/**
 * 免责声明界面
 */
public class GKS_DisclaimerActivity extends TradeBaseActivity {
	private TextView disclaimer;
	private RelativeLayout mRlTopBar;
	private SharePreferenceUtil mSharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_login_disclaimer_activity);
		disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
		// The preferences helper is read in onResume to pick the top-bar colour.
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		String disclaimText = this.getResources().getString(R.string.gks_disclaimer_text);
		disclaimer.setText(disclaimText);
		findViewById(R.id.trade_login_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the activity on a back key press and consumes the event. Other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
    }
    
    @Override
    public void onBackPressed(){
    	super.onBackPressed();

    }

	@Override
	protected void onResume() {
		super.onResume();
		// The theme is applied on every resume, so a theme changed elsewhere shows up when the
		// user returns.
		switchStyle();
	}

	private void switchStyle(){
		// theme 1 is the black style
		if (1 == mSharePreferenceUtil.getCurrentTheme()){
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		}else {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}
	}

}
