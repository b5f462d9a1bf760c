/*
 * Lets a user whose phone number comes in the launching intent choose a password, register, and
 * then log in automatically. The next button checks the disclaimer box, and execRegist validates
 * the password and registers on an AsyncTask. On success, RegisteredSuccessfullyLogin logs in on a
 * plain thread. SJHM and pwd are shared by both steps, and the thread sends every screen update
 * through mHandler.
 */
package com.velverio.iqdii.market;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.login.bean.ReqUserRegist;
import com.velverio.iqdii.me.PhoneBundleSuccessfulActivity;
import com.velverio.iqdii.trade.DisclaimerToTrade;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

public class PhoneRegistActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTvAccount;		//账号
	private EditText mEtPwd;			//密码
	private CheckBox mCbAgree;			//同意用户协议
	private Button mBtNext;				//下一步
	private TextView mTextViewMZSM;		//免责声明
	private Button mBtBack;
	private String SJHM;
	private String pwd;
	/**
	 * Created during construction on the main thread, so runnables posted from the login thread
	 * run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_regist_activity);
		setViews();
		initData();
		setListeners();
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.bt_next://下一步
			// Registration is blocked until the disclaimer box is ticked; a toast explains why and
			// nothing is sent.
			if (!mCbAgree.isChecked()) {
				Utils.showTostCenter(this, "请先阅读并同意免责声明");
				break;
			}
			execRegist();
			break;
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		}
	}

	private void setViews(){
		mTvAccount = (TextView) findViewById(R.id.tv_account);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
		mBtNext = (Button) findViewById(R.id.bt_next);
		mTextViewMZSM = (TextView) findViewById(R.id.tv_mzsm);
		mBtBack = (Button) findViewById(R.id.bt_back);
	}

	private void setListeners(){
		mBtNext.setOnClickListener(this);
		mBtBack.setOnClickListener(this);
		// Writes a static field that other code shares, so every later reader sees this prefix
		// once this screen has been created.
		TraderHelpUtil.currBrokerPrefix = "new_jyb_";		//设置broker前缀
		
		mTextViewMZSM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(PhoneRegistActivity.this, DisclaimerToTrade.class);
				startActivity(intent);
			}
		});
	}
	private void initData(){
		// Requires a "phone_number" extra; the same value is shown in the account field and later
		// sent for registration and login.
		SJHM= getIntent().getExtras().getString("phone_number");
		mTvAccount.setText(SJHM);
	}
	
	private void execRegist(){
		// Trimmed before checking, so surrounding spaces neither count toward the length nor get
		// sent. Lengths 5 to 14 pass: "abcd" (4) is rejected, "abcde" (5) is accepted, and 15
		// characters are rejected.
		pwd = mEtPwd.getText().toString().trim();
		if(pwd.equals("")){
			Utils.showTostCenter(this, "密码不能为空");
		}else if(pwd.length()<5||pwd.length()>14){
			Utils.showTostCenter(this, "密码长度应在5~14字符之间");
		}else{
			final LoadingDialog dialog = new LoadingDialog(this);
			AsyncTask<Void, Void, Msg> assyncTask = new AsyncTask<Void, Void, Msg>() {
				@Override
				protected void onPreExecute() {
					dialog.show();
				}

				@Override
				protected Msg doInBackground(Void... params) {
					Msg msg = MarketUserManager.regist(new ReqUserRegist(SJHM,pwd,"mobile"),new ReqParams(getParams_2()));
					return msg;
				}

				@Override
				protected void onPostExecute(Msg result) {
					dialog.dismiss();
					// Result 1 starts auto-login; -88 shows the server message as a short plain
					// toast; any other code shows it centred.
					if (result.getResult() ==  1) {
						//调用登录接口进行自动登录
						RegisteredSuccessfullyLogin();						
					} else if(result.getResult()==  -88){

						Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();

					}else {
						Utils.showTostCenter(PhoneRegistActivity.this, result.getMsg());
					}
				}
			};
			assyncTask.execute();
		}
	}
	
	
	private void RegisteredSuccessfullyLogin() {
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				Req3Login mReq3Login = new Req3Login("any",SJHM, pwd);
				Msg<Res3Login> msg = MarketUserManager.loginBy3rd(mReq3Login, new ReqParams(getParams_2()));
				// Codes 0 and 1 both count as a successful login; either one stores the session
				// data and sets marketType to 1 by default.
				if (msg.getResult() ==  1 || msg.getResult() ==  0) {
					//保存登录数据
					MarketUserManager.loginInfo.init();
					MarketUserManager.loginInfo.setLoginInfo("loged", "txz", msg.getT(),SJHM, pwd);
					MarketUserManager.marketType = 1;
					
					Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(getParams_2()));
					if(msgGGT.getResult() != 1){
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Utils.showTostCenter(PhoneRegistActivity.this, "获取服务包失败");
							}
						});
					}else{
						// Maps pt to marketType: "0" gives 0, "2" gives 1, "1" gives 2, and any
						// other value keeps the default 1. A failed fetch also keeps 1 but shows a
						// toast.
						String pt = msgGGT.getT().getPt();
						if(pt.equals("0")){
							MarketUserManager.marketType = 0;
						}else if(pt.equals("2")){
							MarketUserManager.marketType = 1;
						}else if(pt.equals("1")){
							MarketUserManager.marketType = 2;
						}
					}
					// Posted whether or not the price fetch succeeded, so a logged-in user always
					// reaches the success screen.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(PhoneRegistActivity.this, PhoneBundleSuccessfulActivity.class);
							startActivity(intent);
							finish();
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Utils.showTostCenter(PhoneRegistActivity.this, "登录失败");
						}
					});
				}
			}
		};
		thread.start();
	
		
		
	}
}
