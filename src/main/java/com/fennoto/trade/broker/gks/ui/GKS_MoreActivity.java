/*
 * Shows the trading "more" menu, whose entries open the password-change screen, the broker
 * switcher or the EIPO disclaimer, or close the screen. onCreate inflates the layout and then
 * binds views and listeners, and a single onClick dispatches by view id. The on-screen back button
 * and the hardware back key both finish with the same reverse slide animation.
 */
package com.fennoto.trade.broker.gks.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.eipo.GKS_EIPODisclaimerActivity;

public class GKS_MoreActivity extends GKS_TradeBaseActivity implements
		View.OnClickListener {

	private TextView mTvSwitchBroker;
	private TextView mTvEditPwd;
	private TextView mTvEIPO;
	private ImageButton mIbBack;
	private TextView mTvExit;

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
		} else if (R.id.tv_edit_pwd == id) {// 跳转修改密码页面
			Intent intent = new Intent(this, GKS_ChangePwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_switch_broker == id) {// 跳转切换券商页面
			Intent intent = new Intent(this, MyBrokerActivity.class);
			// CLEAR_TOP brings back an existing broker screen in the task and closes the
			// activities above it; the extra "what" is passed as 2.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("what", 2);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
		} else if (R.id.tv_exit == id) {// 执行退出交易操作
			comfirmExit();
		} else if (R.id.tv_eipo == id) {
			// 跳转到eipo免责声明页面
			Intent intent = new Intent(this, GKS_EIPODisclaimerActivity.class);
			startActivity(intent);
		}
	}

	private void setViews() {
		mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvExit = (TextView) findViewById(R.id.tv_exit);
		mTvEIPO = (TextView) findViewById(R.id.tv_eipo);
		// The exit entry is removed with GONE, so it takes no space, although setListeners still
		// attaches a click listener to it.
		mTvExit.setVisibility(View.GONE);

		mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);
		// Broker switching is offered only when the running package name matches this string;
		// otherwise INVISIBLE hides the row but keeps its space in the layout.
		if (!isJYB()) {
			mTvSwitchBroker.setVisibility(View.INVISIBLE);
		} else {
			mTvSwitchBroker.setVisibility(View.VISIBLE);
		}

	}

	private boolean isJYB() {
		if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
			return true;
		}else {
			return false;
		}
	}

	private void setListeners() {
		mTvEditPwd.setOnClickListener(this);
		mIbBack.setOnClickListener(this);
		mTvExit.setOnClickListener(this);
		mTvSwitchBroker.setOnClickListener(this);
		mTvEIPO.setOnClickListener(this);
	}

	private void initData() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Returning true consumes the back key, so this finish with the reverse slide replaces the
		// default handling; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
