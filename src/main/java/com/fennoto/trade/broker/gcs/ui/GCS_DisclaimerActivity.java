/*
 * Shows the disclaimer text from string resources under a top bar whose color follows the saved
 * theme, and closes on the back button or the back key.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.TradeBaseActivity;

public class GCS_DisclaimerActivity extends TradeBaseActivity {
    private RelativeLayout mRlTopBar;
	private TextView disclaimer;
	private SharePreferenceUtil mSharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gcs_login_disclaimer_activity);
		disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
        mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		String disclaimerTxt = getResources().getString(R.string.gcs_disclaimer_text);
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
		// Finishing here and returning true consumes the key-down, so the base class never handles
		// the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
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
	    // The theme is re-applied on every resume, so a change made elsewhere shows when the user
	    // returns.
	    switchStyle();
	}
	
    private void switchStyle(){
        // Theme value 1 selects the black top bar; any other value selects blue.
        if(1 == mSharePreferenceUtil.getCurrentTheme()) {
            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
        }else {
            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
        }
    }
}
