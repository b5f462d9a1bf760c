/*
 * Shows the disclaimer text from string resources under a top bar whose color follows the saved
 * theme. The layout's back button and the hardware Back key both close it.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.TradeBaseActivity;

/**
 * 免责声明
 */
public class HBF_DisclaimerActivity extends TradeBaseActivity {

    private TextView disclaimer;
    private RelativeLayout mRlTopBar;

    /**
     * 主题样式
     */
    private SharePreferenceUtil mSharePreferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hbf_login_disclaimer_activity);
        disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
        mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);


        // Read by switchStyle on every resume to pick the top bar color.
        mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());


        String disclaimerTxt = getResources().getString(R.string.hbf_disclaimer_text);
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
        boolean ret;

        // A Back key-down is consumed and finishes the activity. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }





    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is applied again on each resume, so a theme change made elsewhere shows when
        // the user returns.
        switchStyle();
    }

    private void switchStyle() {

        // A saved theme of 1 gives the black bar; any other value gives the blue one.
        if(1 == mSharePreferenceUtil.getCurrentTheme()){

            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
        }else{

            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
        }
    }
}
