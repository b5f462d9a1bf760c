/*
 * Shows a screen with a bind-phone button and a back button, wired in onCreate by first looking up
 * the views and then attaching this activity as their click listener. The bind button opens
 * ValidationMobelActivity, which slides in from the right. Back closes this screen and slides it
 * out to the right.
 */
package com.velverio.iqdii.me.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.me.ValidationMobelActivity;

public class FriendBindPhoneActivity extends BaseActivity implements View.OnClickListener{

	private Button mButtonBind,mButtonBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_friend_bind_phone);
		setViews();
		setListeners();
	}
	
	private void setViews(){
		mButtonBind = (Button) findViewById(R.id.bt_friend_bind_phone);
		mButtonBack = (Button) findViewById(R.id.bt_back);
	}
	
	private void setListeners(){
		mButtonBind.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
	}

	/**
	 * Dispatches on the view id, and clicks from any other view do nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_friend_bind_phone) {
			Intent intent = new Intent(FriendBindPhoneActivity.this,ValidationMobelActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.noamin);
		} else if (id == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}
	}

}
