/*
 * Lets the user change the trade password. checkPwd validates the three fields locally, including
 * comparing the old password with HBF_TradeGlobal.tradeLoginPwd. An AsyncTask then sends the new
 * password through HBF_TradeDataService.modPass while a loading dialog is shown. The reply is
 * stored in pwdResult and read in onPostExecute by showChangePwdResult, which maps the result code
 * to a toast and calls exitTradeImpl on success. The back button and the back key both finish the
 * screen with the same slide animation.
 */
package com.fennoto.trade.broker.hbf.ui;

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
import com.fennoto.trade.broker.hbf.model.HBF_BaseModel;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HBF_ChangePwdActivity extends HBF_TradeBaseActivity implements View.OnClickListener {

	private ImageButton mIbBack;
	private EditText mEtOldPwd;
	private EditText mEtNewPwd;
	private EditText mEtConfirmPwd;
	private Button mBtChangePwd;
	private TextView mTvPwdRule;
	private HBF_TradeDataService mDataService = HBF_TradeDataService.getInstance();
	/**
	 * This field carries the reply from doInBackground to showChangePwdResult. A null value is
	 * reported as a connection error.
	 */
	private HBF_BaseModel pwdResult = new HBF_BaseModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_change_pwd_activity);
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
		} else if (R.id.bt_change_pwd == id) {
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
		mTvPwdRule.setText(getResources().getString(R.string.hbf_pwd_rule_text));
	}

	private void execChangePwd() {
		if (checkPwd()) {
			// The dialog is created in onPreExecute and dismissed in onPostExecute before the
			// result toast, so it covers the whole request.
			new AsyncTask<Void, Void, Void>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(HBF_ChangePwdActivity.this);
					loadingDialog.show();
				}

				@Override
				protected Void doInBackground(Void... params) {
					// Only the new password is sent; the old one is checked only against the
					// locally stored login password.
					pwdResult = mDataService.modPass(mEtNewPwd.getText().toString());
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
	 * The rules are checked in a fixed order, and only the first failure is shown as one toast.
	 * The order is: empty old password, old password differs from the stored login password, new
	 * length outside 6 to 8 inclusive (for example "abc12" with length 5 is rejected),
	 * confirmation mismatch, new equals old, and Chinese characters in the new password.
	 */
	private boolean checkPwd() {
		boolean flag = true;

		String oldPwd = mEtOldPwd.getText().toString();
		String newPwd = mEtNewPwd.getText().toString();
		String confirmPwd = mEtConfirmPwd.getText().toString();

		if (oldPwd.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.gks_pwd_input_newpwd_warning), Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (!oldPwd.equals(HBF_TradeGlobal.tradeLoginPwd)) {
			Toast.makeText(this, getResources().getString(R.string.gks_pwd_modify_pass_old_pwd_error), Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (newPwd.length() < 6 || newPwd.length() > 8) {
			Toast.makeText(this, getResources().getString(R.string.hbf_pwd_newpwd_length_warning), Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (!newPwd.equals(confirmPwd)) {
			Toast.makeText(this, getResources().getString(R.string.gks_pwd_confirm_error), Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (newPwd.equals(oldPwd)) {
			Toast.makeText(this, getResources().getString(R.string.gks_pwd_nochange_error), Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (hasChinese(newPwd)) {
			Toast.makeText(this, getResources().getString(R.string.gks_pwd_haschainese_error), Toast.LENGTH_SHORT).show();
			flag = false;
		}

		return flag;
	}

	private boolean hasChinese(String source) {
		boolean flag = false;
		// The possessive star also matches empty strings, so find() yields empty matches wherever
		// no ideograph is present, and only a non-empty group sets the flag. For "ab中", find()
		// gives empty matches at 0 and 1, then "中" at 2, so the result is true.
		String reg_charset = "([\\u4E00-\\u9FA5]*+)";
		Pattern p = Pattern.compile(reg_charset);
		Matcher m = p.matcher(source);
		while (m.find()) {
			if (!"".equals(m.group(1))) {
				flag = true;
			}
		}
		return flag;
	}

	private void showChangePwdResult() {
		if (pwdResult == null) {
			Toast.makeText(this, getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
		} else if (pwdResult.result.equals("1")) {
			Toast.makeText(this, getResources().getString(R.string.gks_pwd_change_success), Toast.LENGTH_SHORT).show();
			exitTradeImpl();
		} else if (pwdResult.result.equals("-61")) {
			Toast.makeText(this, getResources().getString(R.string.gks_pwd_qingsuan_change_err), Toast.LENGTH_SHORT).show();
		} else if (pwdResult.errMsg == null || pwdResult.errMsg.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.gks_pwd_no_catch_err), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, pwdResult.errMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Mirrors the ib_back button by finishing with the same slide animation and consuming the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
