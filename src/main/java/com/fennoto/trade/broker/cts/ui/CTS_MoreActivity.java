/*
 * Shows a menu screen with back, change-password, switch-broker and exit entries. All four entries
 * go to one click handler that branches on view id. onCreate must inflate the layout and call
 * setViews before setListeners, because the listeners attach to the views that setViews looks up.
 * setViews also shows the switch-broker and exit entries only when the running application's
 * package name matches a fixed value. Leaving by the back button or the back key plays the same
 * finish animation pair.
 */
package com.fennoto.trade.broker.cts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.fennoto.trade.R;

public class CTS_MoreActivity extends CTS_TradeBaseActivity implements View.OnClickListener {
    
    private TextView mTvEditPwd;
    private ImageButton mIbBack;
    private TextView mTvExit;
    private TextView mTvSwitchBroker;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cts_more_activity);
        
        setViews();
        setListeners();
        initData();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button finishes with the left-in/right-out slide, the same as onKeyDown, so
        // both ways out look alike.
        if(R.id.ib_back == id) {
            this.finish();
            this.overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
        }
        else if(R.id.tv_edit_pwd == id) {
            Intent intent = new Intent(this, CTS_ChangePwdActivity.class);
            startActivity(intent);
            // Opening the password screen uses the opposite slide pair, so forward and backward
            // navigation move in mirrored directions.
            this.overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        }
        else if (R.id.tv_switch_broker == id) {
            MyBrokerActivity.switchBroker(this);
        }
        else if (R.id.tv_exit == id) {
        	comfirmExit();
		}
    }
    
    private void setViews() {
        mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mTvExit = (TextView) findViewById(R.id.tv_exit);
        mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);
        
        // INVISIBLE keeps the hidden entries' layout space, so the other rows do not shift between
        // the two cases.
        if (!isJYB()) {
			mTvSwitchBroker.setVisibility(View.INVISIBLE);
			mTvExit.setVisibility(View.INVISIBLE);
		}else {
			mTvSwitchBroker.setVisibility(View.VISIBLE);
			mTvExit.setVisibility(View.VISIBLE);
		}
    }

	/**
	 * True only when BaseApplaction.curentPKGName equals the literal package string. Because
	 * equals is called on the literal, a null name gives false instead of throwing.
	 */
	private boolean isJYB() {
		String pkgName = BaseApplaction.curentPKGName;
		if ("com.velverio.iqdii".equals(pkgName)) {
			return true;
		}
		return false;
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
        // Returning true consumes the back key, so the default handling cannot finish the activity
        // a second time without the custom animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
