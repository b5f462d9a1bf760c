/*
 * Shows the trade disclaimer text from resources under a top bar whose colour follows the saved
 * day/night theme. The colour is reapplied on every onResume, so a theme changed elsewhere shows
 * on return. The top-bar back button and the back key both just finish the activity.
 */
package com.fennoto.trade.broker.cic.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.TradeBaseActivity;

/**
 * 免责声明页
 */
public class CIC_DisclaimerActivity extends TradeBaseActivity {
	
	private TextView disclaimer;
	private RelativeLayout mRlTopBar;
	
	private SharePreferenceUtil mSharePreferenceUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cic_login_disclaimer_activity);
		
		disclaimer = (TextView) this.findViewById(R.id.trade_disclaimer);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
		
		// Must be created here because switchStyle, run from onResume, reads the theme through it
		// after onCreate.
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		
		String disclaimerTxt = getResources().getString(R.string.cic_disclaimer_text);
		disclaimer.setText(disclaimerTxt);
		
		findViewById(R.id.trade_login_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CIC_DisclaimerActivity.this.finish();
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN event finishes the activity; returning true keeps super from
		// handling it as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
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
		switchStyle();
	}

	/**
	 * 根据夜间/日间模式切换样式
	 */
	private void switchStyle(){
		int currentTheme = mSharePreferenceUtil.getCurrentTheme();
		// A stored theme of 1 selects the night (black) bar; any other value, including a default,
		// selects the blue day bar.
		if(1 == currentTheme){//夜间模式
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		}else{//日间模式
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}	
	}
}
