/*
 * Sets a password for the phone number passed in the launching intent, then routes the user by the
 * "xmlFlag" extra. The next button validates the input, and requestCreatePassword sends it on an
 * AsyncTask. On success it updates loginInfo and then either closes, opens the bind-success
 * screen, or logs in on a background thread. phoneNumber and password are kept in fields so that
 * the login can reuse them.
 */
package com.velverio.iqdii.market;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.me.PhoneBundleSuccessfulActivity;
import com.velverio.iqdii.me.UserManager;
import com.velverio.iqdii.me.bean.ReqVerificationCodeNew;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

public class SetIndependentPasswordActivity extends BaseActivity implements View.OnClickListener{
	private EditText mEditText;
	private Button mBtNext;
	private Button mBtBack;
	
	private String phoneNumber;
	private String password;
	private String xmlFlag;
	/**
	 * Bound to the main thread at construction; the login thread posts all of its UI work here.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_setindependentpassword);
		findViews();
		setListeners();
		init();
		
	}
	private void findViews(){
		mEditText = (EditText) findViewById(R.id.et_pwd);
		mBtNext = (Button) findViewById(R.id.bt_next);
		mBtBack = (Button) findViewById(R.id.bt_back);
	}
	private void setListeners(){
		mBtNext.setOnClickListener(this);
		mBtBack.setOnClickListener(this);
	}
	private void init(){
		// Both "phone_number" and "xmlFlag" extras are read here, and the later steps rely on
		// them.
		Bundle bundle = getIntent().getExtras();
		phoneNumber = bundle.getString("phone_number");		//手机号
		xmlFlag = bundle.getString("xmlFlag");
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.bt_next:
			// The trimmed input must be 5 to 14 characters long; for example "abc12" passes, while
			// a 15-character value is rejected before any request is made.
			password = mEditText.getText().toString().trim();
			if (password.equals("")) {
				Utils.showTostCenter(this, "密码不能为空");
			} else if (password.length() < 5 || password.length() > 14) {
				Utils.showTostCenter(this, "密码长度应在5~14字符之间");
			} else {
				requestCreatePassword();
			}
			break;
		}
	}
	private void requestCreatePassword() {
		final LoadingDialog dialog = new LoadingDialog(this);
		AsyncTask<Void, Void, Msg> assyncTask = new AsyncTask<Void, Void, Msg>() {
			@Override
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected Msg doInBackground(Void... params) {

				// Sends the user id, the phone number and the password with the "setpwd" argument,
				// with empty strings in the other two slots.
				Msg msg = UserManager.requestVerificationCodeNew(new ReqVerificationCodeNew(getParams_2().getUid(), "setpwd", "", phoneNumber, "", password), new ReqParams(getParams_2()));

				return msg;
			}

			@Override
			protected void onPostExecute(Msg result) {

				dialog.dismiss();
				if (result.getResult() == 1) {
					// Records locally that a password now exists and the phone is verified, before
					// choosing where to go next.
					loginInfo.has_pass = "1";
					loginInfo.ph_verified = 1;
					loginInfo.ph = phoneNumber;
					// "only_bind" closes with a toast, "bangding" shows the bind-success screen,
					// and any other flag logs in with the new password.
					if(xmlFlag.equals("only_bind")){
						Utils.showTostCenter(SetIndependentPasswordActivity.this,"设置成功");
						finish();
					}else if(xmlFlag.equals("bangding")){
						Intent intent = new Intent(SetIndependentPasswordActivity.this, PhoneBundleSuccessfulActivity.class);
						startActivity(intent);
						finish();
					}else{
						RegisteredSuccessfullyLogin();
						// The login thread keeps running after this finish(), and its outcome
						// reaches the user through the runnables it posts.
						finish();
					}
				}  else {
					Utils.showTostCenter(SetIndependentPasswordActivity.this, result.getMsg());
				}
			}
		};
		assyncTask.execute();
	}
	
	private void RegisteredSuccessfullyLogin() {
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				Req3Login mReq3Login = new Req3Login("any",phoneNumber, password);
				Msg<Res3Login> msg = MarketUserManager.loginBy3rd(mReq3Login, new ReqParams(getParams_2()));
				// Login codes 0 and 1 both count as success. pt then sets marketType: "0" to 0,
				// "2" to 1, "1" to 2, while anything else or a failed fetch leaves it at 1.
				if (msg.getResult() ==  1 || msg.getResult() ==  0) {
					//保存登录数据
					MarketUserManager.loginInfo.init();
					MarketUserManager.loginInfo.setLoginInfo("loged", "txz", msg.getT(),phoneNumber, password);
					MarketUserManager.marketType = 1;
					
					Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(getParams_2()));
					if(msgGGT.getResult() != 1){
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Utils.showTostCenter(SetIndependentPasswordActivity.this, "获取服务包失败");
							}
						});
					}else{
						String pt = msgGGT.getT().getPt();
						if(pt.equals("0")){
							MarketUserManager.marketType = 0;
						}else if(pt.equals("2")){
							MarketUserManager.marketType = 1;
						}else if(pt.equals("1")){
							MarketUserManager.marketType = 2;
						}
					}
					// Runs even when the price fetch fails, so a logged-in user always lands on
					// the bind-success screen.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(SetIndependentPasswordActivity.this, PhoneBundleSuccessfulActivity.class);
							startActivity(intent);
							finish();
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Utils.showTostCenter(SetIndependentPasswordActivity.this, "登录失败");
						}
					});
				}
			}
		};
		thread.start();
	
		
		
	}

}
