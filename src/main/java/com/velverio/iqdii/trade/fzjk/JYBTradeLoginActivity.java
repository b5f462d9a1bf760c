/*
 * Sets up a trade login screen with a real-trade button, a simulated-trade button and a pager. It
 * registers the screen with the application for theme changes and makes the top bar a long-press
 * share target. onCreate must set the layout before setViews, because the lookups read that
 * layout, and setListeners relies on the buttons setViews found.
 */
package com.velverio.iqdii.trade.fzjk;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.trade.TradeBaseActivity;

/**
 * 交易宝标准格式的登录页
 * 
 */
public class JYBTradeLoginActivity extends TradeBaseActivity implements View.OnClickListener {

	private RelativeLayout mTopBarBg;
	private Button mBtRealTrade, mBtVirtualTrade;
	private ViewPager mVpTrade;

	private String[] borkerCodes;

	private String[] brokerNames;

	private Integer[] brokerIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_trade_login);

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dispatches on the clicked view's id; both buttons share this one listener.
		switch(id) {
		case R.id.bt_real_trade:
			break;
		case R.id.bt_imitation_trade:
			break;
		default:
			break;
		}
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	private void setViews() {
		mTopBarBg = (RelativeLayout) findViewById(R.id.rl_trade_top);
		mBtRealTrade = (Button) findViewById(R.id.bt_real_trade);
		mBtVirtualTrade = (Button) findViewById(R.id.bt_imitation_trade);
		mVpTrade = (ViewPager) findViewById(R.id.vPager);

		((BaseApplaction) getApplication()).addChangeThemeActivity(JYBTradeLoginActivity.this);
		setLongClickShareView(mTopBarBg);
	}

	private void setListeners() {
		mBtRealTrade.setOnClickListener(this);
		mBtVirtualTrade.setOnClickListener(this);
	}

	private void initData() {

	}


}
