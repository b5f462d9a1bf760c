/*
 * Password-change screen for the trade account. A tap on the change button validates the three
 * inputs in checkPwd. An AsyncTask then shows a loading dialog, calls changePwd on a background
 * thread and copies the result code and error text into the shared pwdResult field. onPostExecute
 * closes the dialog, and showChangePwdResult acts on the code: on success it logs out and opens
 * the login screen, otherwise it shows a matching message. The back button and the back key both
 * close the screen with the same slide animation.
 */
package com.fennoto.trade.broker.ind.ui;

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
import com.fennoto.trade.broker.ind.model.IND_BaseModel;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IND_ChangePwdActivity extends IND_TradeBaseActivity implements View.OnClickListener {
	private ImageButton mIbBack;
	private EditText mEtOldPwd;
	private EditText mEtNewPwd;
	private EditText mEtConfirmPwd;
	private Button mBtChangePwd;
	private TextView mTvPwdRule;
	
	private IND_TradeDataService mDataService = IND_TradeDataService.getInstance();
	/**
	 * Reused for every attempt; written in doInBackground and read in showChangePwdResult after
	 * onPostExecute.
	 */
	private IND_BaseModel pwdResult= new IND_BaseModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ind_change_pwd_activity);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (R.id.ib_back == i) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		} else if (R.id.bt_change_pwd == i) {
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
		mTvPwdRule.setText(getResources().getString(R.string.ind_pwd_rule_text));
	}

	private void execChangePwd() {
		if (checkPwd()) {
			// Only built when every local check passes, so invalid input never reaches the server.
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(
							IND_ChangePwdActivity.this);
					loadingDialog.show();
				}

				@Override
				protected Void doInBackground(Void... params) {
					String oldPwd = mEtOldPwd.getText().toString();
					String newPwd = mEtNewPwd.getText().toString();
					Map<String, Object> resultMap = IND_TradeDataService.getInstance()
							.changePwd(oldPwd, newPwd, 0);
					pwdResult.result = String.valueOf(resultMap.get("result"));
					pwdResult.errMsg = String.valueOf(resultMap.get("system_errInfo"));
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					loadingDialog.dismiss();
					showChangePwdResult();
				}
			};
			task.execute();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which a toast reports: empty old
	 * password, old password not equal to the stored tradeLoginPwd, bad new-password format,
	 * confirmation mismatch, new equal to old, then Chinese characters.
	 */
	private boolean checkPwd() {
		boolean result = true;
		String oldPwd = mEtOldPwd.getText().toString();
		String newPwd = mEtNewPwd.getText().toString();
		String confirmPwd = mEtConfirmPwd.getText().toString();

		if (oldPwd.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.ind_pwd_input_newpwd_warning),
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (!oldPwd.equals(IND_TradeGlobal.tradeLoginPwd)) {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.ind_pwd_modify_pass_old_pwd_error),
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (newPwd.length() < 6 || newPwd.length() > 10 || !newPwd.matches("^[a-zA-Z0-9]{6,10}+$")) {
			Toast.makeText(this, getResources().getString(R.string.ind_pwd_newpwd_length_warning), Toast.LENGTH_SHORT)
					.show();
			result = false;
		} else if (!newPwd.equals(confirmPwd)) {
			Toast.makeText(this, getResources().getString(R.string.ind_pwd_confirm_error), Toast.LENGTH_SHORT).show();
			result = false;
		} else if (newPwd.equals(oldPwd)) {
			Toast.makeText(this, getResources().getString(R.string.ind_pwd_nochange_error), Toast.LENGTH_SHORT).show();
			result = false;
		} else if (hasChinese(newPwd)) {
			Toast.makeText(this, getResources().getString(R.string.ind_pwd_haschainese_error), Toast.LENGTH_SHORT)
					.show();
			result = false;
		} 
		return result;
	}

	/**
	 * Scans for runs of characters in U+4E00–U+9FA5. The pattern also matches empty text, so only
	 * a non-empty group counts; for example, "ab中c" returns true.
	 */
	private boolean hasChinese(String source) {
		String reg_charset = "([\\u4E00-\\u9FA5]*+)";
		Pattern p = Pattern.compile(reg_charset);
		Matcher m = p.matcher(source);
		boolean hasChinese = false;
		while (m.find()) {
			if (!"".equals(m.group(1))) {
				hasChinese = true;
			}
		}
		return hasChinese;
	}

	private void showChangePwdResult() {
		// Results are handled only when handleDulplicateLogin returns false.
		if (!handleDulplicateLogin()) {
			if (pwdResult == null) {
				Toast.makeText(this, getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
			} else {
				// Result "1" is success: the toast is shown, the thread waits 500 ms, the trade
				// session is logged out, and the login screen replaces this one.
				if (pwdResult.result.equals("1")) {
					Toast.makeText(this, getResources().getString(R.string.ind_pwd_change_success),
							Toast.LENGTH_SHORT).show();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mDataService.logout(null);
					
					Intent intent = new Intent(this, IND_TradeLoginActivity.class);
					startActivity(intent);
					this.finish();
					
				} else if (pwdResult.result.equals("-61")) {
					Toast.makeText(this, getResources().getString(R.string.ind_pwd_qingsuan_change_err),
							Toast.LENGTH_SHORT).show();
				} else if (pwdResult.errMsg != null && !pwdResult.errMsg.equals("")) {
					Toast.makeText(this, pwdResult.errMsg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, getResources().getString(R.string.ind_pwd_no_catch_err), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled like the back button, so both ways out use the same animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
