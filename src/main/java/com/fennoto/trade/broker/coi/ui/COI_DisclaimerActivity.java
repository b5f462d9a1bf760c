/*
 * Displays the disclaimer text from resources and closes when its back button or the device back
 * key is pressed. Each resume recolours the top bar to match the theme stored in shared
 * preferences.
 */
package com.fennoto.trade.broker.coi.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.TradeBaseActivity;

public class COI_DisclaimerActivity extends TradeBaseActivity {

    private TextView disclaimer;
    private RelativeLayout mRlTopBar;
    private SharePreferenceUtil mSharePreferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coi_login_disclaimer_activity);
        disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
        mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        // Built on the application context and read on each resume by switchStyle.
        mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
        String disclaimerTxt = getResources().getString(R.string.coi_disclaimer_text);
        disclaimer.setText(disclaimerTxt);
        this.findViewById(R.id.trade_login_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press closes the page here and is reported as handled; other keys go to the
        // default handling.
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
        // Restyled on every resume, so a theme switched while this page was hidden is applied when
        // it returns.
        switchStyle();
    }

    private void switchStyle() {
        // 主题 1 为黑色主题
        if (1 == mSharePreferenceUtil.getCurrentTheme()) {
            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
        } else {
            // Any stored theme value other than 1 gets the blue bar.
            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
        }
    }
}
