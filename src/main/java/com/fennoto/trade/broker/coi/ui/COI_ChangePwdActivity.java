/*
 * Lets the user change the trading password. A tap on the change button runs checkPwd, sends the
 * request on a background thread, then reports the reply through showChangePwdResult. All
 * validation runs on the device before any request, including comparing the typed old password
 * with COI_TradeGlobal.tradeLoginPwd. The reply is passed through the pwdResult field, written by
 * the background task and read on the UI thread after it finishes.
 */
package com.fennoto.trade.broker.coi.ui;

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
import com.fennoto.trade.broker.coi.model.COI_BaseModel;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改交易密码界面
 *
 */
public class COI_ChangePwdActivity extends COI_TradeBaseActivity implements View.OnClickListener {

	private ImageButton mIbBack;// 返回按钮
	private EditText mEtOldPwd;// 旧密码
	private EditText mEtNewPwd;// 新密码
	private EditText mEtConfirmPwd;// 确认新密码
	private Button mBtChangePwd;// 修改密码按钮
	private TextView mTvPwdRule;// 密码规则提示

	private COI_TradeDataService mDataService = COI_TradeDataService.getInstance();

	/**
	 * Holds the latest reply and is replaced by the background call; null after a request means
	 * the service returned nothing, which is reported as a connection error.
	 */
	private COI_BaseModel pwdResult = new COI_BaseModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coi_change_pwd_activity);

		// Views must be found before listeners and text are attached to them, so these calls must
		// stay in this order.
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		} else if (i == R.id.bt_change_pwd) {
			execChangePwd();
		}
	}

	/**
	 * 找控件
	 */
	private void setViews() {
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		mEtConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
		mBtChangePwd = (Button) findViewById(R.id.bt_change_pwd);
		mTvPwdRule = (TextView) findViewById(R.id.tv_pwd_rule);
	}

	/**
	 * 设监听事件
	 */
	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtChangePwd.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mTvPwdRule.setText(getResources().getString(R.string.coi_pwd_rule_text));
	}

	/**
	 * 修改密码
	 */
	private void execChangePwd() {
		// Nothing is sent unless every local check passes; checkPwd has already shown the reason
		// for a failure.
		if (checkPwd()) {
			// 提交修改请求
			new AsyncTask<Void, Void, Void>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(COI_ChangePwdActivity.this);
					loadingDialog.show();
				};

				@Override
				protected Void doInBackground(Void... params) {
					// Runs on a worker thread and reads the EditText values at that moment, so
					// edits made after the tap but before this runs are what get sent.
					pwdResult = mDataService.modPass(mEtOldPwd.getText().toString(), mEtNewPwd.getText().toString(), 0);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					loadingDialog.dismiss();
					// Runs on the UI thread after pwdResult is stored, so the result shown is this
					// request's reply.
					showChangePwdResult();
				}
			}.execute();
		}
	}

	/**
	 * 检测密码
	 */
	private boolean checkPwd() {

		String oldPwd = mEtOldPwd.getText().toString();
		String newPwd = mEtNewPwd.getText().toString();
		String confirmPwd = mEtConfirmPwd.getText().toString();
		// Checks run in a fixed order and stop at the first failure, so only one toast appears:
		// old password present, old equal to the stored login password, new 6 to 8 characters,
		// confirmation equal, new differs from old, no Chinese characters. A 5-character new
		// password fails on length even if the confirmation also differs.
		boolean result = true;
		if (oldPwd.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.coi_pwd_input_newpwd_warning), Toast.LENGTH_SHORT)
					.show();
			result = false;
		} else if (!oldPwd.equals(COI_TradeGlobal.tradeLoginPwd)) {
			Toast.makeText(this, getResources().getString(R.string.coi_pwd_modify_pass_old_pwd_error),
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (newPwd.length() < 6 || newPwd.length() > 8) {
			Toast.makeText(this, getResources().getString(R.string.coi_pwd_newpwd_length_warning), Toast.LENGTH_SHORT)
					.show();
			result = false;
		} else if (!newPwd.equals(confirmPwd)) {
			Toast.makeText(this, getResources().getString(R.string.coi_pwd_confirm_error), Toast.LENGTH_SHORT).show();
			result = false;
		} else if (newPwd.equals(oldPwd)) {
			Toast.makeText(this, getResources().getString(R.string.coi_pwd_nochange_error), Toast.LENGTH_SHORT).show();
			result = false;
		} else if (hasChinese(newPwd)) {
			Toast.makeText(this, getResources().getString(R.string.coi_pwd_haschainese_error), Toast.LENGTH_SHORT)
					.show();
			result = false;
		}

		return result;
	}

	/**
	 * 是否包含中文字符
	 */
	private boolean hasChinese(String source) {
		// The possessive run over U+4E00 to U+9FA5 can also match empty, so find() yields an empty
		// group at each other position. Only a non-empty group marks a Chinese run: for "ab中1" the
		// groups are "", "", "中", … and the result is true.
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

	/**
	 * 显示修改密码结果
	 */
	private void showChangePwdResult() {
		if (pwdResult == null) {
			Toast.makeText(this, getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT)
					.show();
		} else if (pwdResult.result.equals("1")) {
			Toast.makeText(this, getResources().getString(R.string.coi_pwd_change_success), Toast.LENGTH_SHORT).show();
			// 修改密码成功后退回登录界面，重新登录
			mDataService.logout();
			finish();
			Intent intent = new Intent(this, COI_TradeLoginActivity.class);
			startActivity(intent);
		} else if (pwdResult.result.equals("-61")) {
			Toast.makeText(this, getResources().getString(R.string.coi_pwd_qingsuan_change_err), Toast.LENGTH_SHORT)
					.show();
		} else if (pwdResult.errMsg == null || pwdResult.errMsg.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.coi_pwd_no_catch_err), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, pwdResult.errMsg, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 返回键返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key closes the screen with the same slide transition as the back button; other
		// keys get the default handling.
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
