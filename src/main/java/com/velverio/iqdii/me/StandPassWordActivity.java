/*
 * Lets the user change a password. On save it reads the old password and the new one typed twice,
 * checks them locally, and only then sends them with the user id to the data manager on a
 * background thread. The result code of the returned Msg becomes message 1 or 0 for mHandler,
 * which closes the loading dialog and shows the server's text. On success the screen closes; on
 * failure all three fields are cleared. The worker writes msgDesp before sending the message, so
 * the handler reads the new text.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqStandPassWord;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

public class StandPassWordActivity extends BaseActivity  implements View.OnClickListener{

	private Button mButtonBack;
	private Button mButtonSave;
	private RelativeLayout mStandPassTopBarBg;
	
	private EditText mEditTextOrdPassWord;
	private EditText mEditTextNewPassword1;
	private EditText mEditTextNewPassword2;
	
	private RelativeLayout mRelativeLayoutOrdPaasword;
	
	private String ordPassword;
	private String newPassword1;
	private String newPassword2;
	
	private String msgDesp = "";
	
	/**
	 * Receives what = 1 for success and 0 for failure from the worker thread in onClick. It is
	 * created on the main thread, so the dialog and view updates in it run there and not on the
	 * worker.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0://请求失败
				closeDialogLoading();	
				
				mEditTextOrdPassWord.setText("");
				mEditTextNewPassword1.setText("");
				mEditTextNewPassword2.setText("");
				
				Utils.showTostCenter(StandPassWordActivity.this, ""+msgDesp);
				
				break;
			case 1://请求成功
				closeDialogLoading();	
				
				Utils.showTostCenter(StandPassWordActivity.this, ""+msgDesp);
				
				StandPassWordActivity.this.finish();
				
				break;
				
			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.ly_me_standpassword);	
		
		findViews();
		
		init();
		
		setListners();
		
		setLongClickShareView(mStandPassTopBarBg);
	}

	/**
	 * Gates the old-password check in onClick; while it is false, an empty old password passes.
	 */
	private boolean hassPwd;
	private void init() {
		initHassPassWord();
	}
	
	private void initHassPassWord() {
	}

	private void findViews() {
		mStandPassTopBarBg = (RelativeLayout)findViewById(R.id.rl_standpass_topbar_bg);
		mButtonBack = (Button)findViewById(R.id.bt_back);
		mButtonSave = (Button)findViewById(R.id.bt_save);
		
		mEditTextOrdPassWord = (EditText)findViewById(R.id.et_orld_password);
		mEditTextNewPassword1 = (EditText)findViewById(R.id.et_password_1);
		mEditTextNewPassword2 = (EditText)findViewById(R.id.et_password_2);
		
		mRelativeLayoutOrdPaasword = (RelativeLayout)findViewById(R.id.rl_orlpassword);
		
	}

	private void setListners() {
		mButtonBack.setOnClickListener(this);
		mButtonSave.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			StandPassWordActivity.this.finish();
			
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out); 
			
			break;
		case R.id.bt_save:
			
			// The texts are copied into member fields so the worker thread reads the values
			// captured at click time, not whatever is typed later.
			ordPassword = mEditTextOrdPassWord.getText().toString();
			newPassword1 = mEditTextNewPassword1.getText().toString();
			newPassword2 = mEditTextNewPassword2.getText().toString();
			
			// Checks run in this order and only the first failing one shows a toast. For example,
			// "abc" typed twice fails on length before any match check, while "abcdef" and
			// "abcdeg" pass the length check but fail the match.
			if(hassPwd && ordPassword.length()<=0){
				
				Utils.showTostCenter(StandPassWordActivity.this, "必须先输入旧密码");
			}else if(newPassword1.length()<6){
				
				Utils.showTostCenter(StandPassWordActivity.this, "密码长度太短");
			}else if(!newPassword1.equals(newPassword2)){
				
				Utils.showTostCenter(StandPassWordActivity.this, "2次密码输入不一致");
			}else {
				
				showDialogLoading();
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						//原密码 old 新密码 _new
						
						ReqStandPassWord mReqStandPassWord  = new ReqStandPassWord();
						mReqStandPassWord.setUid(loginInfo.uid);
						mReqStandPassWord.setOld(ordPassword);
						mReqStandPassWord.set_new(newPassword1);
						// Runs off the main thread because it calls the data manager; the loading
						// dialog opened above stays until the handler closes it.
						Msg msg = mDataManager.updateStandPassWord(mReqStandPassWord,new ReqParams(getParams_2()));
			        	
			        	// Result 1 means success; any other value takes the failure path, and both
			        	// paths pass the server's message text to the handler.
			        	if(msg.getResult()==1){
			        		msgDesp = msg.getMsg();
			        		mHandler.sendEmptyMessage(1);
			        	}else {
			        		msgDesp = msg.getMsg();
			        		mHandler.sendEmptyMessage(0);
						}
					}
				}).start();
				
			}
			break;
		default:
			break;
		}
	}
}
