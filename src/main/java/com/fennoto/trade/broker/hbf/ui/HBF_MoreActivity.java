/*
 * Shows the trading account's settings screen, with rows to change the password, switch broker and
 * exit. Every row's tap goes through the single onClick, which compares view ids. onCreate must
 * run setViews before setListeners, because the listeners are set on the fields that setViews
 * fills. The exit row is hidden at setup. The switch-broker row is shown only when the running
 * application's package name equals a fixed value.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.fennoto.trade.R;

public class HBF_MoreActivity extends HBF_TradeBaseActivity implements
		View.OnClickListener {
	private TextView mTvEditPwd, mTvSwitchBroker;
	private ImageButton mIbBack;

	private TextView mTvExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hbf_more_activity);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		if (R.id.ib_back == v.getId()) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
		} else if (R.id.tv_edit_pwd == v.getId()) {
			Intent intent = new Intent(this, HBF_ChangePwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_switch_broker == v.getId()) {
			Intent intent = new Intent(this, MyBrokerActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing broker activity back to the top and
			// closes the activities above it, instead of stacking a new copy; the value 2 is
			// passed under the key "what".
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("what", 2);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
		} else if (R.id.tv_exit == v.getId()) {
			comfirmExit();
		}
	}

	private void setViews() {
		mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvExit = (TextView) findViewById(R.id.tv_exit);
		mTvExit.setVisibility(View.GONE);

		mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);
		if (!isJYB()) {
			// INVISIBLE keeps the row's space in the layout, unlike the GONE used for the exit
			// row, so the rows below do not shift.
			mTvSwitchBroker.setVisibility(View.INVISIBLE);
		} else {
			mTvSwitchBroker.setVisibility(View.VISIBLE);
		}
	}

	private boolean isJYB() {
		return "com.velverio.iqdii".equals(BaseApplaction.curentPKGName);
	};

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
		boolean retBack = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes with the same slide-out animation as the back button, and returning true
			// marks the key as consumed.
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in,
					R.anim.trade_comm_push_right_out);
		} else {
			// 回传的是父类的事件设定，即除上述监听的事件之外的其他默认设定
			retBack = super.onKeyDown(keyCode, event);
		}
		return retBack;
	}
}
