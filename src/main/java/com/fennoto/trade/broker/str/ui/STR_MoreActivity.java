/*
 * Settings screen of the trading flow, with buttons to go back, open the password change screen,
 * switch broker or ask to exit. Each click is dispatched by view id in onClick, and both the back
 * button and the hardware back key finish with the same slide animation.
 */
package com.fennoto.trade.broker.str.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.fennoto.trade.R;

public class STR_MoreActivity extends STR_TradeBaseActivity implements
				View.OnClickListener {
	
	private TextView mTvEditPwd;
	private ImageButton mIbBack;
	private TextView mTvExit;
	private TextView mTvSwitchBroker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.str_more_activity);
		// 设置基础控件
		setViews();
		// 控件事件绑定
		setListeners();
		// 数据初始化
		initData();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_back == id) {
			// Calling overridePendingTransition right after finish or startActivity sets the
			// animation for that transition.
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
							R.anim.trade_comm_push_right_out);
		} else if (R.id.tv_edit_pwd == id) {
			Intent i = new Intent(STR_MoreActivity.this,
							STR_ChangePwdActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.trade_comm_push_right_in,
							R.anim.trade_comm_push_left_out);
			
		} else if (R.id.tv_switch_broker == id) {
			MyBrokerActivity.switchBroker(this);
		} else if (R.id.tv_exit == id) {
			// 退出
			comfirmExit();
		}
	}
	
	private void setViews() {
		mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvExit = (TextView) findViewById(R.id.tv_exit);
		mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);
		
		// Exit and broker switching are only shown when running inside the com.velverio.iqdii
		// package.
		if (!isJYB()) {
			// INVISIBLE hides the two rows but keeps their space in the layout.
			mTvSwitchBroker.setVisibility(View.INVISIBLE);
			mTvExit.setVisibility(View.INVISIBLE);
			
		} else {
			mTvSwitchBroker.setVisibility(View.VISIBLE);
			mTvExit.setVisibility(View.VISIBLE);
		}
	}
	
	// 是否是交易包
	private boolean isJYB() {
		// Compares against the package name recorded in BaseApplaction; a null curentPKGName
		// yields false.
		return "com.velverio.iqdii"
						.equals(BaseApplaction.curentPKGName);
	}
	
	private void setListeners() {
		mTvEditPwd.setOnClickListener(this);
		mIbBack.setOnClickListener(this);
		mTvExit.setOnClickListener(this);
		mTvSwitchBroker.setOnClickListener(this);
	}
	
	private void initData() {
		// nothing to do
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed by returning true, so it finishes with the custom animation and
		// skips the default handling; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
							R.anim.trade_comm_push_right_out);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
