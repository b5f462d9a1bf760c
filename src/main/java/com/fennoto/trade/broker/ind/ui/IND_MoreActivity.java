/*
 * Shows a small menu screen with a back button and entries for changing the password, switching
 * broker and exiting. Switch-broker and exit are visible only when BaseApplaction.curentPKGName
 * equals "com.velverio.iqdii". The back button and the hardware back key both finish with the same
 * slide-out animation.
 */
package com.fennoto.trade.broker.ind.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.fennoto.trade.R;

public class IND_MoreActivity extends IND_TradeBaseActivity implements View.OnClickListener {

    private TextView mTvEditPwd;
    private ImageButton mIbBack;
    private TextView mTvExit;
    private TextView mTvSwitchBroker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ind_more_activity);

        // setViews must run before setListeners, which attaches this activity as click listener to
        // the views it finds.
        setViews();
        setListeners();

        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.ib_back == id){
            finish();
            // Called right after finish, so closing uses this push pair instead of the default
            // transition.
            overridePendingTransition(R.anim.trade_comm_push_left_in,
                    R.anim.trade_comm_push_right_out);
        }else if(R.id.tv_edit_pwd == id){
            Intent intent = new Intent(this, IND_ChangePwdActivity.class);
            startActivity(intent);
            // The mirror of the back transition, so the password screen slides in from the right.
            overridePendingTransition(R.anim.trade_comm_push_right_in,
                    R.anim.trade_comm_push_left_out);
        }else if(R.id.tv_switch_broker == id){
            MyBrokerActivity.switchBroker(this);
        }else if(R.id.tv_exit == id){
            comfirmExit();
        }
    }

    private void setViews() {
        mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mTvExit = (TextView) findViewById(R.id.tv_exit);
        mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);

        // INVISIBLE rather than GONE keeps the space of both items in the layout.
        if(!isJYB()){
            mTvSwitchBroker.setVisibility(View.INVISIBLE);
            mTvExit.setVisibility(View.INVISIBLE);
        }else{
            mTvSwitchBroker.setVisibility(View.VISIBLE);
            mTvExit.setVisibility(View.VISIBLE);
        }
    }

    private boolean isJYB(){
        return "com.velverio.iqdii".equals(BaseApplaction.curentPKGName);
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
        boolean ret = false;
        // Returning true consumes back, so the default handling is skipped and the custom exit
        // animation applies; other keys go to the superclass.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in,
                    R.anim.trade_comm_push_right_out);
            ret = true;
        }else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
