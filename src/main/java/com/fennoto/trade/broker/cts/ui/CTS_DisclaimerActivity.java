/*
 * Shows the CTS disclaimer text from a string resource under a top bar whose colour follows the
 * saved theme. The back arrow and the back key both just finish the activity. The theme check runs
 * in onResume, so a theme changed elsewhere is applied each time the screen comes back to the
 * foreground.
 */
package com.fennoto.trade.broker.cts.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.TradeBaseActivity;

public class CTS_DisclaimerActivity extends TradeBaseActivity{
    private SharePreferenceUtil mSharePreferenceUtil;
    private TextView disclaimer;
    private  RelativeLayout mRlTopBar;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cts_login_disclaimer_activity);
        disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
        mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
        String disclaimerTxt =getResources().getString(R.string. cts_disclaimer_text);
        disclaimer.setText(disclaimerTxt);
        findViewById(R.id.trade_login_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the key-down action finishes the screen and is consumed; other back-key
                // actions go to default handling.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    finish();
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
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
        switchStyle();
    }

    private void switchStyle(){
        // Stored theme 1 gives the black top bar; any other value gives the blue one.
        if(1==mSharePreferenceUtil.getCurrentTheme()){
            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
        }else{
            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
        }
    }
}
