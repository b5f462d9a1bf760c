/*
 * Hosts the bank transfer screen, with three tabs that swap fragments into one container: bank to
 * broker, broker to bank, and transfer history. onResume reads the selected broker code from
 * preferences and writes it into GHS_Context.userInfo.company_id, which the fragments' service
 * calls then use. It also shows the bound login code and the broker name. The hardware back key is
 * consumed, so only the back button leaves the screen, through execBack with a slide animation.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.util.HashMap;

public class GHS_BankTransferActivity extends GHS_TradeBaseActivity implements View.OnClickListener {

	private RadioGroup mRgTab;
	private ImageButton mIbMore;
	private ImageButton mIbBack;

	private FragmentManager mFgManager;
	/**
	 * Each tab change creates a new instance of the chosen fragment, so a fragment's entered data
	 * is not kept across tab switches.
	 */
	private GHS_BankToBrokerFragment mBankToBrokerF;
	private GHS_BrokerToBankFragment mBrokerToBankF;
	private GHS_BankTransferQueryFragment mBankTransferQueryF;
	private TextView mTvUserId;
	private HashMap<String, String> mBrokerMap;
	private TextView mTvTitle;
	/**
	 * The fragment most recently committed to the container.
	 */
	private Fragment mCurrentFragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ghs_account_bank_transfer_activity);
		
		setViews();
		setListeners();
		initData();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Stored per logged-in uid; the default is an empty string when nothing is saved.
		String brokerCode = mSharePreferenceUtil.getString("current_trade_a", MarketUserManager.loginInfo.uid, "");
		// Sets the shared context so that every fragment's service call targets this broker.
		GHS_Context.userInfo.company_id = brokerCode;
		// Every binding is checked; if several match, the last one wins, and if none match the
		// label keeps its previous text.
		for(BindInfo bindInfo : MarketUserManager.mBindInfos) {
			if (bindInfo.company_id.equals(brokerCode)) {
				mTvUserId.setText(bindInfo.login_code);
			}
		}
		String brokerName = mBrokerMap.get(brokerCode);
		// Falls back to the raw code when the broker is not in the resource map.
		mTvTitle.setText(brokerName == null ? brokerCode : brokerName);
	}


	@Override
	public void onClick(View v) {
		int  id = v.getId();
		if (id == R.id.ib_more) {
			Intent intent = new Intent(GHS_BankTransferActivity.this,
					GHS_MoreActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if (id == R.id.ib_back) {
			execBack();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/*
	 * Set Listeners for this Activity.
	 */
	private void setListeners() {
		mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				execTransaction(checkedId);
			}
		});
		
		mIbMore.setOnClickListener(this);
		mIbBack.setOnClickListener(this);
	}
	
	/*
	 * Find Views.
	 */
	private void setViews() {		
		mRgTab = (RadioGroup) findViewById(R.id.rg_trade_tab);
		mIbMore = (ImageButton) findViewById(R.id.ib_more);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvUserId = (TextView) findViewById(R.id.tv_user_id);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
	}
	
	/*
	 * Init Data for this Activity.
	 */
	private void initData() {
		mBrokerMap = ResConfigHelper.getBrokerMap(this, R.array.ghs_trade_brokers);
		// mFgManager must be set before the next line checks the first radio button, because that
		// fires the listener that commits the first fragment transaction.
		mFgManager = getSupportFragmentManager();
		((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
	}
	
	/**
	 * If checkedId matches no tab, mCurrentFragment keeps its earlier value and that fragment is
	 * used in the replace again.
	 */
	private void execTransaction(int checkedId) {
		if (checkedId == R.id.rb_bank_to_broker) {
			mBankToBrokerF = GHS_BankToBrokerFragment.newInstance();
			mCurrentFragment = mBankToBrokerF;
		} else if (checkedId == R.id.rb_broker_to_bank) {
			mBrokerToBankF = GHS_BrokerToBankFragment.newInstance();
			mCurrentFragment = mBrokerToBankF;
		} else if (checkedId == R.id.rb_qeury) {
			mBankTransferQueryF = GHS_BankTransferQueryFragment.newInstance();
			mCurrentFragment = mBankTransferQueryF;
		}
		
		mFgManager.beginTransaction().replace(R.id.ll_fragment_container, mCurrentFragment).commit();
	}
	
	/**
	 * Public so that fragments can close the screen from their result dialogs.
	 */
	public void execBack() {
		finish();
		overridePendingTransition(R.anim.trade_comm_push_left_in,
				R.anim.trade_comm_push_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so it never reaches the default handling that would finish the
		// activity.
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
