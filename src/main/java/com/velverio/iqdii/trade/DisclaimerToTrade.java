/*
 * Displays the current broker's trading disclaimer and closes on back or on the back button. The
 * text resource is found by name from the broker prefix, so every broker prefix needs a matching
 * string.
 */
package com.velverio.iqdii.trade;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * 交易 委托用户注明
 */
public class DisclaimerToTrade extends TradeBaseActivity {

	private TextView disclaimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_trade_disclaimer_to_trade);
		disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
		Resources res = getResources();
		// The resource name is built as prefix + "disclaimer_text" and resolved at runtime, so a
		// prefix with no such string fails here.
		String disclaimerTxt = res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerPrefix + "disclaimer_text", "string"));
		disclaimer.setText(disclaimerTxt);
		findViewById(R.id.trade_login_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DisclaimerToTrade.this.finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back on key-down finishes the activity and consumes the event, so the superclass never
		// handles that key press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
