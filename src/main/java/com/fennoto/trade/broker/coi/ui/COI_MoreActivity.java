/*
 * Settings screen with back, change-password, switch-broker and exit entries. onCreate inflates
 * the layout, binds the views and then attaches listeners, and onClick routes each tap by view id.
 * The exit entry is hidden during setup but still gets a listener. Leaving through the back button
 * or the hardware back key finishes the screen with the same animation pair.
 */
package com.fennoto.trade.broker.coi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.fennoto.trade.R;

public class COI_MoreActivity extends COI_TradeBaseActivity implements View.OnClickListener {
	
	private TextView mTvEditPwd;
	private ImageButton mIbBack;
	private TextView mTvExit;
	private TextView mTvSwitchBroker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coi_more_activity);
		
		setViews();
		setListeners();
		initData();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_back == id) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			
		} else if (R.id.tv_edit_pwd == id) {
			Intent intent = new Intent(COI_MoreActivity.this, COI_ChangePwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_switch_broker == id) {
			// CLEAR_TOP removes any activities above an existing MyBrokerActivity in the task, and
			// the extra "what" is set to 2 for it.
			Intent intent = new Intent(COI_MoreActivity.this, MyBrokerActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		intent.putExtra("what", 2);
    		startActivity(intent);
    		overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
		} else if (R.id.tv_exit == id) {
			//退出
			comfirmExit();
		}
	}
	
	private void setViews() {
		mTvEditPwd = (TextView) this.findViewById(R.id.tv_edit_pwd);
    	mIbBack = (ImageButton) this.findViewById(R.id.ib_back);
    	mTvExit = (TextView) this.findViewById(R.id.tv_exit);
    	// Hidden straight away, so the exit branch in onClick cannot be reached by a tap even
    	// though a listener is attached.
    	mTvExit.setVisibility(View.GONE);
		mTvSwitchBroker = (TextView) this.findViewById(R.id.tv_switch_broker);

		// INVISIBLE still reserves the row's space, unlike GONE. The entry is only shown when the
		// current package name equals "com.velverio.iqdii".
		if (!isJYB()) {
			mTvSwitchBroker.setVisibility(View.INVISIBLE);
		} else {
			mTvSwitchBroker.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isJYB() {
		// Putting the literal on the left means a null curentPKGName returns false instead of
		// throwing.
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
	 * Handles only the back key, returning true so that default back handling does not also run;
	 * every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
    		overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
}
