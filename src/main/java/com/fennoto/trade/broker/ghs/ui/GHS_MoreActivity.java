/*
 * Shows a "more" settings screen with a back button and an entry that opens GHS_ChangePwdActivity.
 * The back button and the hardware back key both finish the screen with the same slide-out
 * animation, while opening the change-password screen slides in the other direction. Layout
 * lookup, listener setup and initialisation run in that order in onCreate, since the listeners
 * need the views found first.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;

public class GHS_MoreActivity extends GHS_TradeBaseActivity implements View.OnClickListener {
    private TextView mTvEditPwd;
    private ImageButton mIbBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gks_more_activity);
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
        } else if (R.id.tv_edit_pwd == id) {
            // This screen stays on the stack, so leaving the password screen returns here.
            Intent intent = new Intent(GHS_MoreActivity.this,GHS_ChangePwdActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        }

    }

    private void setViews() {
        mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
    }

    private void setListeners() {
        mTvEditPwd.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * Returning true consumes the back key so the same slide-out transition as the back button
     * runs, instead of the default one.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in,R.anim.trade_comm_push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
