/*
 * Disclaimer screen shown before entering the selected broker's trading system. It fills the
 * disclaimer text with the broker name picked by TradeConstant.broker_index. It then waits for the
 * user to tick the agreement box. Submitting with the box ticked records, under the current broker
 * key, that the disclaimer was read, then moves on to TradeRealLogin. Submitting without it shows
 * a reminder dialog instead.
 */
package com.velverio.iqdii.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.trade.TradeRealLogin;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.TradeConstant;

/**
 * 
 * 委托交易免责声明页
 *
 */
public class Disclaimer extends Activity {
	
	private CheckBox checkBox;
	
	private SharePreferenceUtil mSharePreferenceUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_disclaimer);
		init();
	}
	
	private void init() {
		
		mSharePreferenceUtil = new SharePreferenceUtil(this);
		checkBox = (CheckBox)findViewById(R.id.trade_checkbox);
		((TextView) findViewById(R.id.trade_disclaimer)).setText("您已进入"+TradeConstant.brokerNames[TradeConstant.broker_index]+"委托交易系统,该系统归"+ TradeConstant.brokerNames[TradeConstant.broker_index]+"所有并运营,对于您在该系统内进行的证劵买卖等操作行为,交易宝不承担任何责任");
		findViewById(R.id.trade_login_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.trade_two_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a ticked box lets the user go on; the record is written before starting the
				// login screen.
				if (checkBox.isChecked()) {
					mSharePreferenceUtil.setHasReadDisclaimer(TraderHelpUtil.currBrokerKey);
					Intent intent = new Intent(Disclaimer.this, TradeRealLogin.class);
					startActivity(intent);
					// Finishing here keeps the disclaimer off the back stack once accepted.
					finish();
				}else {
					dialog();
				}
			}
		});
	}
	
	/**
	 * The reminder cannot be cancelled, and its single button only closes it, leaving the user on
	 * this screen.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Disclaimer.this);
		builder.setTitle("提示").setMessage("请阅读并同意下方条款").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).setCancelable(false).show();
		
	}
}
