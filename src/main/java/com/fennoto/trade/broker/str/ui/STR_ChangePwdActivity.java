/*
 * Screen for changing the trade login password. The change button first runs checkPwd, which
 * toasts the first rule that fails. If all rules pass, an AsyncTask shows a loading dialog and
 * sends the account id, old and new passwords and two empty fields to
 * STR_TradeDataService.changePwd. It stores the returned result code in pwdResult, and back on the
 * main thread showChangePwdResult dismisses the dialog and reports the outcome. On success it logs
 * out and opens the trade login screen. The back button and the back key both finish with the same
 * slide animation.
 */
package com.fennoto.trade.broker.str.ui;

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
import com.fennoto.trade.broker.str.model.STR_BaseModel;
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class STR_ChangePwdActivity extends STR_TradeBaseActivity implements View.OnClickListener {

	private ImageButton mIbBack;
	private EditText mEtOldPwd;
	private EditText mEtNewPwd;
	private EditText mEtConfirmPwd;
	private Button mBtChangePwd;
	private TextView mTvPwdRule;
	private STR_TradeDataService mDataService = STR_TradeDataService.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.str_change_pwd_activity);

		setViews();
		setListeners();
		initData();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_back == id){
			finish();
			this.overridePendingTransition(R.anim.trade_comm_push_left_in,R.anim.trade_comm_push_right_out);
		}else if(R.id.bt_change_pwd == id){
			execChangePwd();
		}
	}

	private void setViews() {
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		mEtConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
		mBtChangePwd = (Button) findViewById(R.id.bt_change_pwd);
		mTvPwdRule = (TextView) findViewById(R.id.tv_pwd_rule);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtChangePwd.setOnClickListener(this);
	}

	private void initData() {
		mTvPwdRule.setText(getResources().getString(R.string.str_pwd_rule_text));
	}

	private void execChangePwd() {
		if(checkPwd()){
			new AsyncTask<Void, Void, Void>(){
				TradeLoadingDialog loadingDialog ;
				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(STR_ChangePwdActivity.this);
					loadingDialog.show();
				}
				@Override
				protected Void doInBackground(Void... params) {
					String oldPwd = mEtOldPwd.getText().toString();
					String newPwd = mEtNewPwd.getText().toString();
					Map<String,Object> requestParam = new HashMap<String, Object>();
					requestParam.put("AID", STR_TradeGlobal.tradeLoginId);
					requestParam.put("OLPW", oldPwd);
					requestParam.put("NLPW", newPwd);
					requestParam.put("OTPW", "");
					requestParam.put("NTPW", "");
					Map<String,Object> resultMap = STR_TradeDataService.getInstance().changePwd(requestParam);
					// String.valueOf turns a missing "result" entry into the text "null", so such
					// a reply reaches the generic error branch instead of throwing.
					pwdResult.result = String.valueOf(resultMap.get("result"));
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					loadingDialog.dismiss();
					showChangePwdResult();
				}
			}.execute();
		}
	}

	/**
	 * Rules are tried in order and only the first failure is reported. The old password must be
	 * non-empty and equal to the cached login password. The new one must be 8 to 12 characters
	 * inclusive, match the confirmation, differ from the old one and contain no characters from
	 * U+4E00 to U+9FA5. For example, a 7-character new password stops at the length rule.
	 */
	private boolean checkPwd(){
		boolean result = true;
		String oldPwd = mEtOldPwd.getText().toString();
		String newPwd = mEtNewPwd.getText().toString();
		String confirmPwd = mEtConfirmPwd.getText().toString();

		if(oldPwd.equals("")){
			Toast.makeText(STR_ChangePwdActivity.this,getResources().getString(R.string.str_pwd_input_newpwd_warning), Toast.LENGTH_SHORT).show();
			result = false;
		}else if(!oldPwd.equals(STR_TradeGlobal.tradeLoginPwd)){
			Toast.makeText(STR_ChangePwdActivity.this,getResources().getString(R.string.str_pwd_modify_pass_old_pwd_error), Toast.LENGTH_SHORT).show();
			result = false;
		}else if(newPwd.length() < 8 || newPwd.length() > 12) {
			Toast.makeText(STR_ChangePwdActivity.this,getResources().getString(R.string.str_pwd_newpwd_length_warning), Toast.LENGTH_SHORT).show();
			result = false;
		} else if (!newPwd.equals(confirmPwd)) {
			Toast.makeText(STR_ChangePwdActivity.this,getResources().getString(R.string.str_pwd_confirm_error), Toast.LENGTH_SHORT).show();
			result = false;
		}else if(newPwd.equals(oldPwd)){
			Toast.makeText(STR_ChangePwdActivity.this,getResources().getString(R.string.str_pwd_nochange_error), Toast.LENGTH_SHORT).show();
			result = false;
			
		}else if (hasChinese(newPwd)) {
			Toast.makeText(STR_ChangePwdActivity.this,getResources().getString(R.string.str_pwd_haschainese_error), Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
	
	/**
	 * The possessive pattern can match an empty string at every position, so the loop checks each
	 * match and sets the flag only for a non-empty group. For "ab中c" the matches are "", "", "中",
	 * "", "", and the third one makes the result true.
	 */
	private boolean hasChinese(String source) {

		String reg_charset = "([\\u4E00-\\u9FA5]*+)";

		Pattern p = Pattern.compile(reg_charset);

		Matcher m = p.matcher(source);

		boolean hasChinese = false;

		while (m.find()) {

			if (!"".equals(m.group(1)))

				hasChinese = true;

		}

		return hasChinese;

	}
	/**
	 * Created once and reused across attempts; doInBackground overwrites only its result field.
	 */
	private STR_BaseModel pwdResult = new STR_BaseModel();

	/**
	 * Result "1" shows success, logs out, finishes and opens STR_TradeLoginActivity. Result "-61"
	 * has its own message. Any other result shows the model's errMsg when it is non-empty and a
	 * generic error text otherwise.
	 */
	private void showChangePwdResult() {
		if(pwdResult == null){
			Toast.makeText(STR_ChangePwdActivity.this,getResources().getString(R.string.trade_order_result_conn_error) , Toast.LENGTH_SHORT).show();
		}else {
			if(pwdResult.result.equals("1")){
				Toast.makeText(STR_ChangePwdActivity.this,getResources().getString(R.string.str_pwd_change_success), Toast.LENGTH_SHORT).show();
				mDataService.logout(null);
				finish();
				Intent intent = new Intent(STR_ChangePwdActivity.this, STR_TradeLoginActivity.class);
				startActivity(intent);
			}else if(pwdResult.result.equals("-61")){
				Toast.makeText(STR_ChangePwdActivity.this,getResources().getString(R.string.str_pwd_qingsuan_change_err), Toast.LENGTH_SHORT).show();
			}else {
				if(pwdResult.errMsg != null && !pwdResult.errMsg.equals("")){
					Toast.makeText(STR_ChangePwdActivity.this,pwdResult.errMsg, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(STR_ChangePwdActivity.this,getResources().getString(R.string.str_pwd_no_catch_err), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result ;
		// Same exit as the back button, including the slide animation, and the key is reported as
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				this.overridePendingTransition(R.anim.trade_comm_push_left_in,R.anim.trade_comm_push_right_out);
				result = true;

		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}
}
