/*
 * Menu screen that links to the username and password setting screens. Each row starts its
 * activity with an explicit intent, and the back button finishes this screen with a slide-out exit
 * animation. The nickname refresh is called from onResume rather than onCreate, so it runs each
 * time the screen returns to the foreground, including after a child screen closes. The top bar
 * view is passed to setLongClickShareView once the views are found.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

public class StandUserNameAndPassWordActivity extends BaseActivity implements View.OnClickListener {

	private Button mButtonBack;
	private RelativeLayout meSupTopBarBg;
	
	private RelativeLayout mRelativeLayoutStandPassword;
	private RelativeLayout mRelativeLayoutStandUsername;
	
	private TextView mTextViewNickName;
	
	//Handler
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_standusernameandpassword);
		
		findViews();
		
		init();
		
		setListners();
		
		setLongClickShareView(meSupTopBarBg);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so it repeats after UserNameActivity or StandPassWordActivity
		// finishes and this screen shows again.
		initNickName();
	}


	private void init() {
		
	}

	private void initNickName() {
		
	}
	
	/**
	 * findView
	 */
	private void findViews() {
		meSupTopBarBg = (RelativeLayout)findViewById(R.id.rl_mesup_topbar_bg);
		mRelativeLayoutStandPassword = (RelativeLayout)findViewById(R.id.rl_stand_password);
		mRelativeLayoutStandUsername = (RelativeLayout)findViewById(R.id.rl_stand_username);
		
		mButtonBack = (Button)findViewById(R.id.bt_back);
		
		mTextViewNickName = (TextView)findViewById(R.id.tv_nicke_name);
	}

	/**
	 * setListners
	 */
	private void setListners() {
		mRelativeLayoutStandPassword.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		mRelativeLayoutStandUsername.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// overridePendingTransition must follow finish here so the two animations replace the
			// default transition for this close.
			StandUserNameAndPassWordActivity.this.finish();
			
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out); 
			
			break;
		case R.id.rl_stand_username:
			Intent mIntent2 = new Intent();
			// An explicit class target starts UserNameActivity directly without resolving an
			// intent filter.
			mIntent2.setClass(this, UserNameActivity.class);
			this.startActivity(mIntent2);
			
			break;
		case R.id.rl_stand_password://设置密码
			
			Intent mIntent1 = new Intent();
			mIntent1.setClass(this, StandPassWordActivity.class);
			this.startActivity(mIntent1);
			
			break;
		default:
			break;
		}
	}
}
