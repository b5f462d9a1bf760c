/*
 * Phone verification screen that comes before the trade login: the user requests a code for a
 * phone number, then submits number and code for checking. Both requests go through
 * MarketUserManager.getVerificationCode on worker threads, with action "sendCode" or "checkCode",
 * and UI changes are posted back through mHandler. A successful check forwards this screen's own
 * Intent, extras included, to GHS_TradeLoginActivity, which reads the broker code from it.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.login.bean.ReqOnlyVerificationCode;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.fennoto.trade.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GHS_ValidationActivity extends Activity implements View.OnClickListener {

	private Button mBtCommit;

	private ImageButton mBtBack;

	private Handler mHandler = new Handler();

	private EditText mEtPhone;

	private EditText mEtValideCode;

	private Button mBtReqValidCode;
	
	private SharePreferenceUtil mSharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext());
		// The theme is set before setContentView inflates the layout; a stored value of 1 picks
		// black, others blue.
		if(1 == mSharePreferenceUtil.getCurrentTheme()){
			this.setTheme(R.style.trade_black_theme);
		}else{
			this.setTheme(R.style.trade_blue_theme);
		}
		setContentView(R.layout.ghs_validation_activity);

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.ib_back == id) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		} else if (R.id.bt_commit == id) {
			execCommitValidCode(mEtPhone.getText().toString(), mEtValideCode.getText().toString());
		} else if (R.id.bt_req_valide_code == id) {
			execReqValidCode();
		}
	}

	private void setViews() {
		mBtCommit = (Button) findViewById(R.id.bt_commit);
		mBtBack = (ImageButton) findViewById(R.id.ib_back);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtValideCode = (EditText) findViewById(R.id.et_valid_code);
		mBtReqValidCode = (Button) findViewById(R.id.bt_req_valide_code);
	}

	private void setListeners() {
		mBtCommit.setOnClickListener(this);
		mBtBack.setOnClickListener(this);
		mBtReqValidCode.setOnClickListener(this);
	}

	private void initData() {
	}
	
	private void execReqValidCode(){
		final String phoneNumber = mEtPhone.getText().toString();
		// Accepts an optional leading 0, a three-digit prefix from the listed ranges and eight
		// more digits: "13812345678" passes, while "12812345678" fails at the prefix.
		String strPattern = "^0?(13[0-9]|15[012356789]|18[012356789]|17[012356789]|14[57])[0-9]{8}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(phoneNumber);
		if(!m.matches())
		{
			Toast.makeText(GHS_ValidationActivity.this,"手机号码格式不正确",Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Disabled before the request so repeated taps cannot send several codes; it is re-enabled
		// on failure or when the countdown reaches 0.
		mBtReqValidCode.setEnabled(false);
		
		new Thread() {
			@Override
			public void run() {
				ReqOnlyVerificationCode req = new ReqOnlyVerificationCode();
				req.action = "sendCode";
				req.isVerify = false;
				req.verifyCode = "";
				req.phoneNumber = phoneNumber;
				Msg msg = MarketUserManager.getVerificationCode(req, new ReqParams(Utils.getCommonParams(getApplicationContext())));
				// A result of 1 means the code was sent, and the countdown then keeps the button
				// disabled.
				if(msg.getResult() == 1){
					startTimer60();
					postToast("发送验证码成功");
				}else{
					postToast(msg.getMsg());
					// 发送失败时恢复按钮，允许重新发送
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mBtReqValidCode.setEnabled(true);
						}
					});
				}
			};
		}.start();
	}
	
	/**
	 * Counts down on its own thread, sleeping one second before each update, so the button shows
	 * 59, 58 and so on, and about 60 seconds later it is re-enabled and relabelled.
	 */
	private void startTimer60(){
		mBtReqValidCode.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				int count = 60;
				// count-- tests the old value and then decrements: the first pass tests 60 and
				// sends 59, the last tests 1 and sends 0, giving 60 updates in all.
				while (count-- >= 1) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					updateReqValideCodeButton(count);
				}
			};
		}.start();
	}
	
	/**
	 * Posts to the UI thread because the countdown thread calls it; only the final value 0
	 * restores the button and its label.
	 */
	private void updateReqValideCodeButton(final int count){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mBtReqValidCode.setText("重新发送("+count+")");
				if(count == 0){
					mBtReqValidCode.setEnabled(true);
					mBtReqValidCode.setText("发送验证码");
				}
			} 
		});
	}
	
	/**
	 * Checks the number against the same pattern as execReqValidCode and rejects a code that is
	 * blank after trimming, both before any request is sent.
	 */
	private void execCommitValidCode(final String phoneNumber,final String valideCode){
		String strPattern = "^0?(13[0-9]|15[012356789]|18[012356789]|17[012356789]|14[57])[0-9]{8}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(phoneNumber);
		
		if(!m.matches())
		{
			Toast.makeText(GHS_ValidationActivity.this,"手机号码格式不正确",Toast.LENGTH_SHORT).show();
			return;
		}
		
		if("".equals(valideCode.trim())){
			postToast("验证码不能为空！");
			return;
		}
		
		new Thread() {
			@Override
			public void run() {
				ReqOnlyVerificationCode req = new ReqOnlyVerificationCode();
				req.action = "checkCode";
				req.isVerify = false;
				req.verifyCode = valideCode;
				req.phoneNumber = phoneNumber;
				Msg msg = MarketUserManager.getVerificationCode(req, new ReqParams(Utils.getCommonParams(getApplicationContext())));
				if(msg.getResult() == 1){
					//验证码校验通过，界面跳转到通用的交易登录界面
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GHS_ValidationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
							// Reusing getIntent() keeps the extras this screen was started with,
							// such as the broker code the login screen needs; this activity is not
							// finished, so back returns here.
							Intent intent = getIntent();
							intent.setClass(GHS_ValidationActivity.this, GHS_TradeLoginActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
						}
					});
				}else{
					postToast(msg.getMsg());
				}
			};
		}.start();
	}
	
	/**
	 * Can be called from worker threads, because the toast is shown inside a runnable posted to
	 * mHandler.
	 */
	private void postToast(final String msg){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GHS_ValidationActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
