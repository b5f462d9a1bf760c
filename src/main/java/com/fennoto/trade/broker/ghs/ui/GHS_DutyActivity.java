/*
 * Shows an agreement screen that must be accepted before validation. The theme is chosen from a
 * saved preference before the layout is inflated. Back closes the screen, while agree clears a
 * shared application flag and forwards the incoming intent to GHS_ValidationActivity.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;

public class GHS_DutyActivity extends Activity implements View.OnClickListener {
    private ImageButton mBtBack;
    private Button mBtAgree;
    private SharePreferenceUtil mSharePreferenceUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
        int mTheme = mSharePreferenceUtil.getCurrentTheme();
        // A saved theme of 1 selects the black theme and any other value the blue one; setTheme
        // comes before setContentView so the layout uses it.
        if (1 == mTheme) {
            setTheme(R.style.trade_black_theme);
        } else {
            setTheme(R.style.trade_blue_theme);
        }
        setContentView(R.layout.ghs_duty_activity);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in,
                    R.anim.trade_comm_push_right_out);
        } else if (R.id.bt_agree == id) {
            BaseApplaction.showRollNewsForBroke = false;
            // The incoming intent is reused, so its extras reach the validation screen; this
            // activity is not finished, so going back returns here.
            Intent intent = getIntent();
            intent.setClass(GHS_DutyActivity.this, GHS_ValidationActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        }

    }

    private void setViews() {
        mBtAgree = (Button) findViewById(R.id.bt_agree);
        mBtBack = (ImageButton) findViewById(R.id.ib_back);
    }

    private void setListeners() {
        mBtAgree.setOnClickListener(this);
        mBtBack.setOnClickListener(this);
    }

    private void initData() {
    }

}
