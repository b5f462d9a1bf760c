/*
 * Shows a small trading menu with back, change-password, switch-broker and exit entries, all
 * routed through the one click handler in onClick. onCreate inflates the layout, then binds the
 * views, then attaches the listeners; this order matters because setListeners uses the fields that
 * setViews fills. The switch-broker and exit rows are shown only when the running package name
 * equals one fixed literal.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.fennoto.trade.R;

public class DHI_MoreActivity extends DHI_TradeBaseActivity implements View.OnClickListener {

    private ImageButton mIbBack;
    private TextView mTvEditPwd;
    private TextView mTvExit;
    private TextView mTvSwitchBroker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_more_activity);

        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id. Back pairs finish with a left-in/right-out slide, and
        // opening the password screen uses the mirror-image slide.
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in,
                    R.anim.trade_comm_push_right_out);
        } else if (R.id.tv_edit_pwd == id) {
            Intent intent = new Intent(this, DHI_ChangePwdActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trade_comm_push_right_in,
                    R.anim.trade_comm_push_left_out);
        } else if (R.id.tv_switch_broker == id) {
            MyBrokerActivity.switchBroker(this);
        } else if (R.id.tv_exit == id) {
            comfirmExit();
        }

    }

    private void setViews() {
        mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mTvExit = (TextView) findViewById(R.id.tv_exit);
        mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);

        // INVISIBLE hides the two rows but keeps their space, so the other rows stay where they
        // are in the layout.
        if (!isJYB()){
            mTvSwitchBroker.setVisibility(View.INVISIBLE);
            mTvExit.setVisibility(View.INVISIBLE);
        }else {
            mTvSwitchBroker.setVisibility(View.VISIBLE);
            mTvExit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the process-wide package name equals the literal. Because equals is called on
     * the literal, a null package name gives false and the rows stay hidden.
     */
    private boolean isJYB() {
        boolean result = false;
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
            result = true;
        }
        return result;
    }

    private void setListeners() {
        mTvEditPwd.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mTvSwitchBroker.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSuper = false;
        // The back key is consumed here by returning true, so default back handling does not run
        // and the same slide as the back button plays. Other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in,
                    R.anim.trade_comm_push_right_out);
            isSuper = true;
        } else {
            isSuper = super.onKeyDown(keyCode, event);
        }
        return isSuper;
    }


}
