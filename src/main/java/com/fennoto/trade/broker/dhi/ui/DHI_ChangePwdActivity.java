/*
 * Lets a trade user change the trade password. The input is checked locally first. The old and new
 * passwords are then sent through DHI_TradeDataLogic.execModPass while a loading dialog shows. On
 * success the session is logged out through DHI_TradeDataService and DHI_TradeLoginActivity opens.
 * Failures show as toasts unless handleDulplicateLogin handles the message. The extra
 * "first_login" set to "0" marks a forced change: leaving by the back button or the Back key is
 * refused with a toast. Any other value, or no extras, allows leaving with a slide animation.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.model.DHI_BaseModel;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataLogic;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改交易密码界面
 * 
 */
public class DHI_ChangePwdActivity extends DHI_TradeBaseActivity implements View.OnClickListener {
	private ImageButton mIbBack;
	private EditText mEtOldPwd;
	private EditText mEtNewPwd;
	private EditText mEtConfirmPwd;
	private Button mBtChangePwd;
	private TextView mTvPwdRule;
	
	private DHI_TradeDataService mDataService = DHI_TradeDataService.getInstance();
	/**
	 * Replaced by the reply passed to succeed; showChangePwdResult reads it.
	 */
	private DHI_BaseModel pwdResult = new DHI_BaseModel();
	
	private DHI_TradeDataLogic tradeDataLogic = null;

	/**
	 * Stays "1", which allows leaving, when the activity starts without extras; only "0" changes
	 * behaviour.
	 */
	private String isFirstLogin = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dhi_change_pwd_activity);	
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_back == id) {
			if(isFirstLogin.equals("0")){
				Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_first_login_back), Toast.LENGTH_SHORT).show();
			}
			else {
				finish();
				overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			}
		}
		else if (R.id.bt_change_pwd == id) {
			execChangePwd();
		}
	}
	
	private void setViews(){
		mIbBack = (ImageButton)findViewById(R.id.ib_back);
		mEtOldPwd = (EditText)findViewById(R.id.et_old_pwd);	
		mEtNewPwd = (EditText)findViewById(R.id.et_new_pwd);	
		mEtConfirmPwd = (EditText)findViewById(R.id.et_confirm_pwd);
		mBtChangePwd = (Button)findViewById(R.id.bt_change_pwd);	
		mTvPwdRule = (TextView)findViewById(R.id.tv_pwd_rule);
	}
	
	private void setListeners(){
		mIbBack.setOnClickListener(this);
		mBtChangePwd.setOnClickListener(this);
	}
	
	private void initData(){
		tradeDataLogic = DHI_TradeDataLogic.getInstance();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			isFirstLogin = bundle.getString("first_login");
		}
		mTvPwdRule.setText(this.getResources().getString(R.string.dhi_pwd_rule_text));
		if(isFirstLogin.equals("0")){
			Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_first_login_change), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void execChangePwd(){
		if(!checkPwd()){
			return;
		}
		// Dismissed in both succeed and faild.
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
		loadingDialog.show();
		
		// An inner-class instance created on the DHI_TradeDataLogic singleton; the passwords go
		// into its map under the keys OLPW and NLPW.
		final DHI_TradeDataLogic.DHI_TradeReqParams reqParams = tradeDataLogic.new DHI_TradeReqParams(new DHI_BaseModel());
		String mOldPwd = mEtOldPwd.getText().toString();
		String mNewPwd = mEtNewPwd.getText().toString();
		//修改交易密码
		reqParams.map.put("OLPW", mOldPwd);
		reqParams.map.put("NLPW", mNewPwd);
		tradeDataLogic.execModPass(reqParams, new DHI_TradeDataLogic.ReqCallBack() {
			@Override
			public void succeed(Object t) {
				// The reply is cast to DHI_BaseModel; a null reply leads showChangePwdResult to
				// the connection-error toast.
				pwdResult = (DHI_BaseModel)t;
				loadingDialog.dismiss();
				showChangePwdResult();
			}
			
			@Override
			public void faild(String msg) {
				loadingDialog.dismiss();
				// The raw message is toasted only when handleDulplicateLogin returns false.
				if(!handleDulplicateLogin(msg)){
					Toast.makeText(DHI_ChangePwdActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});	
	}
	
	/**
	 * 预先检查密码
	 */
	private boolean checkPwd(){
		// Rules are tried in order and stop at the first failure, so only one toast shows. For
		// example, a correct old password with new "abc12345" (8 characters) and confirm
		// "abc12346" passes the length rule and fails at the mismatch step.
		boolean result = true;
		String mOldPwd = mEtOldPwd.getText().toString();
		String mNewPwd = mEtNewPwd.getText().toString();
		String mConfirmPwd = mEtConfirmPwd.getText().toString();
		if(mOldPwd.equals("")){
			Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_input_newpwd_warning), Toast.LENGTH_SHORT).show();
			result = false;
		}
		else if(!mOldPwd.equals(DHI_TradeGlobal.tradeLoginPwd)){
			Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_modify_pass_old_pwd_error), Toast.LENGTH_SHORT).show();
			result = false;
		}
		else if(mNewPwd.length() < 8 || mNewPwd.length() > 12){
			Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_newpwd_length_warning), Toast.LENGTH_SHORT).show();
			result = false;
		}
		else if(!mNewPwd.equals(mConfirmPwd)){
			Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_confirm_error), Toast.LENGTH_SHORT).show();
			result = false;
		}
		else if(mNewPwd.equals(mOldPwd)){
			Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_nochange_error), Toast.LENGTH_SHORT).show();
			result = false;
		}
		else if(hasChinese(mNewPwd)){
			Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_haschainese_error), Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
	
	/**
	 * 判断是否包含中文
	 */
	private boolean hasChinese(String str){
		String   tempA   =   null; 
		// Matches runs of characters from U+4E00 to U+9FA5. Because of the * quantifier, find also
		// returns empty matches at other positions, so only a non-empty group sets the flag. For
		// example, "ab中c" yields empty matches plus one match "中", so the result is true.
		String   reg_charset   =   "([\\u4E00-\\u9FA5]*+)"; 
		boolean hasChinese = false;
		Pattern   p   =   Pattern.compile(reg_charset); 
		Matcher   m   =   p.matcher(str); 
		while(m.find()){ 
			tempA=m.group(1); 
			if(!"".equals(tempA)){ 
				hasChinese = true;
			} 
		} 
		return hasChinese;
	}
	
	/**
	 * 显示修改密码结果
	 */
	private void showChangePwdResult(){
		// Outcomes are tried in order: a null reply, result "1", result "-61", a non-empty errMsg
		// from the server, and then a generic message.
		if(pwdResult == null){
			Toast.makeText(this, this.getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
		}
		else if(pwdResult.result.equals("1")){
			if(isFirstLogin.equals("0")){
				Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_first_login_success), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_change_success), Toast.LENGTH_SHORT).show();
			}
			//发送请求，退出交易
			mDataService.logout();
			finish();
			Intent mIntent = new Intent(this, DHI_TradeLoginActivity.class);
			startActivity(mIntent);
		}
		else if(pwdResult.result.equals("-61")){
			Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_qingsuan_change_err), Toast.LENGTH_SHORT).show();
		}
		else if(pwdResult.errMsg != null && !pwdResult.errMsg.equals("")){
			Toast.makeText(this, pwdResult.errMsg, Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_no_catch_err), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isFirstLogin.equals("0")){
				Toast.makeText(this, this.getResources().getString(R.string.dhi_pwd_first_login_back), Toast.LENGTH_SHORT).show();
			}
			else {
				finish();
				overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			}
			// Back is consumed in both cases, so the default Back handling never runs; when
			// leaving is allowed, finish is called directly.
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
