/*
 * Shows the phone-binding success screen and closes it with either button; only the back button
 * also plays the slide-out transition.
 */
package com.velverio.iqdii.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

public class PhoneBindSuccessActivity extends BaseActivity implements View.OnClickListener{

	private Button mButtonBack;
	private Button mButtonNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_phone_bundle_successful);
		findViews();
		setListener();
	}
	
	private void findViews(){
		mButtonBack = (Button) findViewById(R.id.bt_create_password_ok_back);
		mButtonNext = (Button) findViewById(R.id.bt_createpassword_next);
	}
	
	private void setListener(){
		mButtonBack.setOnClickListener(this);
		mButtonNext.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_create_password_ok_back:
			finish();
			// Called right after finish() so the screen leaves with the push-right exit animation
			// instead of the default one.
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.bt_createpassword_next:
			finish();
			break;
		}
	}
}
