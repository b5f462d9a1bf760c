/*
 * Shows a menu screen for the trading account with a back button, a change-password entry, a
 * broker switch and an exit action. onCreate inflates the layout, looks up the four views and
 * decides whether broker switching and exit are shown, then registers this activity as their
 * shared click handler. Leaving through the back button or the hardware back key both finish the
 * activity with the same slide-out transition.
 */
package com.fennoto.trade.broker.cic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.fennoto.trade.R;

public class CIC_MoreActivity extends CIC_TradeBaseActivity implements View.OnClickListener{
	
	private ImageButton mIbBack;
	private TextView mTvEditPwd;
	private TextView mTvExit;
	private TextView mTvSwitchBroker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cic_more_activity);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// finish is followed by the transition override so the screen slides back out the way it
		// came in.
		if(R.id.ib_back==id){
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,  R.anim.trade_comm_push_right_out);
		}else if(R.id.tv_edit_pwd==id){
			Intent intent = new Intent(this,CIC_ChangePwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in,  R.anim.trade_comm_push_left_out);
		}else if(R.id.tv_switch_broker==id){
			MyBrokerActivity.switchBroker(this);
		}else if(R.id.tv_exit==id){
			comfirmExit();
		}
	}
	
	private void setViews() {
		mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvExit = (TextView) findViewById(R.id.tv_exit);
		mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);
		// Switching broker and exit appear only inside the com.velverio.iqdii package. INVISIBLE
		// keeps their layout space, and their click listeners are still set.
		if(!isJYB()){
			mTvSwitchBroker.setVisibility(View.INVISIBLE);
			mTvExit.setVisibility(View.INVISIBLE);
		}else{
			mTvSwitchBroker.setVisibility(View.VISIBLE);
			mTvExit.setVisibility(View.VISIBLE);
		}
	}
	private boolean isJYB(){
		// Compares the package name stored in BaseApplaction.curentPKGName; any other value,
		// including null, yields false.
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
	
	/**
	 * Handles the back key itself so it gets the same slide-out transition as the back button, and
	 * reports it consumed. Other keys go to the default handling.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean onKeyDown = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){  
        	finish();
        	overridePendingTransition(R.anim.trade_comm_push_left_in,  R.anim.trade_comm_push_right_out);
        	onKeyDown = true;
        }else{
            onKeyDown = super.onKeyDown(keyCode, event);  
        }  
        return onKeyDown;  
    }  
	
}
