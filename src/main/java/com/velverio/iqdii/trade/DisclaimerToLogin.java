/*
 * Shows the broker's disclaimer before trade login and requires the user to tick the agreement
 * box. The text names the broker at TradeConstant.broker_index. Submitting with the box ticked
 * records the disclaimer as read for the current broker key, opens TradeRealLogin and finishes
 * this screen. Submitting without it only shows a modal prompt and stays on the screen.
 */
package com.velverio.iqdii.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.TradeConstant;

/**
 * 交易 委托用户注明
 */
public class DisclaimerToLogin extends TradeBaseActivity {

	private CheckBox checkBox;
	private SharePreferenceUtil mSharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_trade_disclaimer);
		init();
	}

	private void init() {
		mSharePreferenceUtil = new SharePreferenceUtil(this);
		checkBox = (CheckBox) findViewById(R.id.trade_checkbox);
		TextView disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
		// broker_index must be a valid index into brokerNames, or building the text throws.
		disclaimer.setText("您已进入" + TradeConstant.brokerNames[TradeConstant.broker_index] + "委托交易系统,该系统归" + TradeConstant.brokerNames[TradeConstant.broker_index]
				+ "所有并运营,对于您在该系统内进行的证劵买卖等操作行为,交易宝不承担任何责任");
		findViewById(R.id.trade_login_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DisclaimerToLogin.this.finish();
			}
		});

		findViewById(R.id.trade_two_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					// The read flag is stored per broker, under TraderHelpUtil.currBrokerKey.
					mSharePreferenceUtil.setHasReadDisclaimer(TraderHelpUtil.currBrokerKey);
					Intent intent = new Intent(DisclaimerToLogin.this, TradeRealLogin.class);
					startActivity(intent);
					finish();
				} else {
					dialog();
				}

			}
		});

	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请阅读并同意下方条款");
		// The empty handler just lets the button close the prompt; setCancelable(false) below
		// makes that button the only way to dismiss it.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setCancelable(false);
		builder.show();
	}
}
