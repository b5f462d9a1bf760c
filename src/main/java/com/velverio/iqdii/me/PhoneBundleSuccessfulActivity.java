/*
 * Shows a confirmation screen after phone binding, where the back and next buttons both just close
 * it with the same slide-right exit animation.
 */
package com.velverio.iqdii.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

public class PhoneBundleSuccessfulActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mButtonBack, mButtonNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_phone_bundle_successful);
		findViews();
		setListener();
	}
	private void findViews() {
		mButtonBack = (Button) findViewById(R.id.bt_create_password_ok_back);
		mButtonNext = (Button) findViewById(R.id.bt_createpassword_next);
	}
	private void setListener() {
		mButtonBack.setOnClickListener(this);
		mButtonNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Neither button opens another screen; closing returns to whichever activity launched this
		// one.
		switch (v.getId()) {
		case R.id.bt_create_password_ok_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.bt_createpassword_next://暂定下一步板块
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		}
	}

}
