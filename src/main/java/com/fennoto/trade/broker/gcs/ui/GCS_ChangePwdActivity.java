/*
 * Change-password screen. checkPwd validates the three inputs locally. An AsyncTask then calls
 * GCS_TradeDataService.modPass off the UI thread behind a loading dialog and stores the reply in
 * pwdResult, and showChangePwdResult turns it into a toast. On success the trade service is logged
 * out and the trade login screen opens. Back, by button or by key, finishes with a slide
 * animation.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.model.GCS_BaseModel;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码
 * 
 *
 */
public class GCS_ChangePwdActivity extends GCS_TradeBaseActivity implements
		View.OnClickListener {
	
	private GCS_TradeDataService mDataService = GCS_TradeDataService.getInstance();
	/**
	 * Holds the latest modPass reply. It is written on the background thread and read in
	 * onPostExecute on the UI thread, and null there is reported as a connection error.
	 */
	private GCS_BaseModel pwdResult = new GCS_BaseModel();

	private ImageButton mIbBack;
	private EditText mEtOldPwd;
	private EditText mEtNewPwd;
	private EditText mEtConfirmPwd;
	private Button mBtChangePwd;
	private TextView mTvPwdRule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gcs_change_pwd_activity);

		setViews();
		setListeners();
		initData();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_back == id) {
			this.finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		}else if (R.id.bt_change_pwd == id) {
			execChangePwd();
		}
	}

	private void setViews() {
		mIbBack = (ImageButton) this.findViewById(R.id.ib_back);
		mEtOldPwd = (EditText) this.findViewById(R.id.et_old_pwd);
		mEtNewPwd = (EditText) this.findViewById(R.id.et_new_pwd);
		mEtConfirmPwd = (EditText) this.findViewById(R.id.et_confirm_pwd);
		mBtChangePwd = (Button) this.findViewById(R.id.bt_change_pwd);
		mTvPwdRule = (TextView) findViewById(R.id.tv_pwd_rule);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtChangePwd.setOnClickListener(this);
	}

	private void initData() {
		mTvPwdRule.setText(getResources().getString(R.string.gcs_pwd_rule_text));
	}
	
	
	private void execChangePwd(){
		
		if(checkPwd()){
			new AsyncTask<Void,Void,Void>(){
				
				// Created in onPreExecute and dismissed in onPostExecute; both run on the UI
				// thread.
				TradeLoadingDialog loadingDialog;
				
				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(GCS_ChangePwdActivity.this);
					loadingDialog.show();
				}

				@Override
				protected Void doInBackground(Void... params) {
					// The old and new passwords are read from the EditTexts on the background
					// thread and sent with a third argument of 0.
					pwdResult = mDataService.modPass(mEtOldPwd.getText().toString(), mEtNewPwd.getText().toString(), 0);				
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result){
					loadingDialog.dismiss();
					showChangePwdResult();
				}
			}.execute();
		}
	}
	
	/**
	 * The checks run in order and stop at the first failure with a toast. The old password must be
	 * non-empty and equal the stored GCS_TradeGlobal.tradeLoginPwd. The new one must be 6 to 8
	 * letters or digits, match the confirmation, differ from the old one and contain no Chinese.
	 */
	private boolean checkPwd(){
		String oldPwd = mEtOldPwd.getText().toString();
		String newPwd = mEtNewPwd.getText().toString();
		String confirmPwd = mEtConfirmPwd.getText().toString();
		
		
		if(oldPwd.equals("")){
			Toast.makeText(this, getResources().getString(R.string.gcs_pwd_input_newpwd_warning), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		//检查旧密码是否与登录密码一致
		if (!oldPwd.equals(GCS_TradeGlobal.tradeLoginPwd)) {
			Toast.makeText(this, getResources().getString(R.string.gcs_pwd_modify_pass_old_pwd_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		//新密码长度为6-8位
		if(newPwd.length() < 6 || newPwd.length() > 8){
			Toast.makeText(this, getResources().getString(R.string.gcs_pwd_newpwd_length_warning), Toast.LENGTH_SHORT).show();
			return false;		
		}else if(!newPwd.matches("^[0-9a-zA-Z]*$")){	//新密码只能为数字和字母
			Toast.makeText(this, getResources().getString(R.string.gcs_pwd_newpwd_length_warning), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		//新密码和确认密码不一致
		if(!newPwd.equals(confirmPwd)){
			Toast.makeText(this, getResources().getString(R.string.gcs_pwd_confirm_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		//新密码和确认密码不能和旧密码一致
		if(newPwd.equals(oldPwd)){
			Toast.makeText(this, getResources().getString(R.string.gcs_pwd_nochange_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if(hasChinese(newPwd)){
			Toast.makeText(this, getResources().getString(R.string.gcs_pwd_haschainese_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * The possessive pattern matches runs of characters from U+4E00 to U+9FA5. find() also returns
	 * empty matches where no such character is, so only a non-empty group sets the flag. For "ab中"
	 * the matches are empty at 0 and 1 and "中" at 2, so the result is true.
	 */
	private boolean hasChinese(String source){
		String reg_charset = "([\\u4E00-\\u9FA5]*+)";	
		Pattern p = Pattern.compile(reg_charset);
		Matcher m = p.matcher(source);
		boolean hasChainese = false;
		while (m.find()) {
			if (!"".equals(m.group(1))) {
				hasChainese = true;
			}
		}
		return hasChainese;
	}
	
	
	private void showChangePwdResult(){
		// A null pwdResult means modPass gave no reply, which is shown as a connection error.
		if(pwdResult == null){
			Toast.makeText(this, getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
		}else{
			// "1" means success and "-61" has its own message. Any other code shows the server
			// errMsg, or a generic text when errMsg is null or empty.
			if(pwdResult.result.equals("1")){	//修改成功							
				Toast.makeText(this, getResources().getString(R.string.gcs_pwd_change_success), Toast.LENGTH_SHORT).show();
				
				//重新登录
				mDataService.logout();		//这里退出，在登录页面再进行登录
				
				// Finishing before starting the login screen keeps this screen out of the back
				// stack.
				this.finish();
				Intent intent = new Intent(this, GCS_TradeLoginActivity.class);
				startActivity(intent);
			}else if(pwdResult.result.equals("-61")){
				Toast.makeText(this, getResources().getString(R.string.gcs_pwd_qingsuan_change_err), Toast.LENGTH_SHORT).show();
			}else if(pwdResult.errMsg == null || pwdResult.errMsg.equals("")){
				Toast.makeText(this, getResources().getString(R.string.gcs_pwd_no_catch_err), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, pwdResult.errMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like ib_back: it finishes with the same slide animation and returns
		// true so default handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
            return true;
        }
		
		return super.onKeyDown(keyCode, event);
	}
}
