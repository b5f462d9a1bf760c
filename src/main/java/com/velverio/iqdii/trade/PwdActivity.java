/*
 * Lets a logged-in trade user change the login password. onClick checks the three fields locally,
 * then runs this activity's run() on a new thread; run() calls mQueryDataMgr.changeLoginPassword
 * and stores the result, error code and message in fields before signalling handler. handler turns
 * those fields into a toast. On result "1" it also clears the inputs and logs out on another
 * thread, after which mHandler opens MainTabActivity2 and exits trade through the base
 * application. The password and result fields are shared between the UI thread and the workers.
 */
package com.velverio.iqdii.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ChangeLoginPasswordRes;

/**
 * Implements Runnable so the activity itself is the password-change task started from onClick.
 */
public class PwdActivity extends TradeBaseActivity implements Runnable {
	/**
	 * @Fields MODIFY_PWD_STATE_TIMEOUT:修改密码超时
	 */
	public static final String MODIFY_PWD_STATE_TIMEOUT = "-1";

	/**
	 * @Fields MODIFY_PWD_STATE_CUSTOM_NOT_EXISTS:修改密码用户不存在
	 */
	public static final String MODIFY_PWD_STATE_CUSTOM_NOT_EXISTS = "2";

	/**
	 * @Fields MODIFY_PWD_STATE_PWD_TYPE_NOT_EXISTS:密码类型不存在
	 */
	public static final String MODIFY_PWD_STATE_PWD_TYPE_NOT_EXISTS = "3";

	/**
	 * @Fields MODIFY_PWD_STATE_OLD_PWD_ERROR:旧密码错误
	 */
	public static final String MODIFY_PWD_STATE_OLD_PWD_ERROR = "4";

	/**
	 * @Fields MODIFY_PWD_STATE_NEW_PWD_LENGTH_OVERFLOW:新密码长度溢出
	 */
	public static final String MODIFY_PWD_STATE_NEW_PWD_LENGTH_OVERFLOW = "5";

	private EditText oldEditText, newEditText, confirmEditText;

	/**
	 * Set by the worker in run() and read by handler after its message arrives.
	 */
	private String oldPass, newPass, confirmPass, result, err_code, err_msg;

	private Handler handler;

	private ChangeLoginPasswordRes changeLoginPasswordRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since requesting a window feature afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// res is inherited, and handler uses it to load the success text.
		res = getResources();
		setContentView(R.layout.ly_trade_pass);

		oldEditText = (EditText) findViewById(R.id.OldPassText);
		newEditText = (EditText) findViewById(R.id.NewPwdText);
		confirmEditText = (EditText) findViewById(R.id.ConfirmPwdText);
		findViewById(R.id.ButtonOk).setOnClickListener(this);
		findViewById(R.id.ButtonCancel).setOnClickListener(this);
		findViewById(R.id.btn_back_setting).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.ButtonOk) {
			// Inputs are trimmed, so leading or trailing spaces never count toward the length
			// rule.
			oldPass = oldEditText.getText().toString().trim();
			newPass = newEditText.getText().toString().trim();
			confirmPass = confirmEditText.getText().toString().trim();
			Toast toast;

			if ("".equals(oldPass)) {
				toast = Toast.makeText(this, R.string.pwd_warning, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (newPass.length() < 6 || newPass.length() > 8) {
				toast = Toast.makeText(this, R.string.newpwd_warning, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!newPass.equals(confirmPass)) {
				toast = Toast.makeText(this, R.string.confirm_error, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (newPass.equals(oldPass)) {
				toast = Toast.makeText(this, R.string.nochange_error, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				new Thread(this).start();
				handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Toast toast;
						// A null result shows the connection error and "1" means success. Any
						// other result is explained first by err_code, checked against the
						// constants above, then by err_msg.
						if (result == null) {
							toast = Toast.makeText(PwdActivity.this, R.string.conn_error, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else if ("1".equals(result)) {
							String info = res.getString(R.string.pass_success);
							toast = Toast.makeText(PwdActivity.this, info, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

							// reset the text
							clearText();

							// 注销
							new Thread(new Runnable() {

								@Override
								public void run() {
									// Logout runs off the UI thread. The trade login state is
									// reset only when logout returns "1", but the re-login message
									// is sent either way.
									if ("1".equals(mQueryDataMgr.logout().getResult())) {
										TraderHelpUtil.tradeLoginState = -1;
										TraderHelpUtil.isLogout = false;
									}
									mHandler.sendEmptyMessage(0);
								}
							}).start();

						} else if (err_code.equals(MODIFY_PWD_STATE_TIMEOUT)) {
							toast = Toast.makeText(PwdActivity.this, R.string.conn_error, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else if (err_code.equals(MODIFY_PWD_STATE_CUSTOM_NOT_EXISTS)) {
							toast = Toast.makeText(PwdActivity.this, R.string.modify_pass_custom_not_exists,
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						} else if (err_code.equals(MODIFY_PWD_STATE_PWD_TYPE_NOT_EXISTS)) {
							toast = Toast.makeText(PwdActivity.this, R.string.modify_pass_pwd_type_not_exists,
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else if (err_code.equals(MODIFY_PWD_STATE_OLD_PWD_ERROR)) {
							toast = Toast.makeText(PwdActivity.this, R.string.modify_pass_old_pwd_error,
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else if (err_code.equals(MODIFY_PWD_STATE_NEW_PWD_LENGTH_OVERFLOW)) {
							toast = Toast.makeText(PwdActivity.this, R.string.modify_pass_new_pwd_length_overflow,
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else if (err_msg == null || err_msg.equals("")) {
							toast = Toast.makeText(PwdActivity.this, R.string.no_catch_err, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							toast = Toast.makeText(PwdActivity.this, err_msg, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					}
				};
			}
		} else if (v.getId() == R.id.ButtonCancel) {
			finish();
		} else if (v.getId() == R.id.btn_back_setting) {
			Intent intent = new Intent();
			intent.setClass(PwdActivity.this, TradeSetting.class);
			startActivity(intent);
		}
	}

	@Override
	public void run() {
		// Runs on the worker thread started from onClick, using oldPass and newPass as they were
		// set just before the start.
		changeLoginPasswordRes = mQueryDataMgr.changeLoginPassword(oldPass, newPass);
		result = changeLoginPasswordRes.getResult();
		err_code = changeLoginPasswordRes.getError_code();
		err_msg = changeLoginPasswordRes.getError_message();
		// Wakes handler, which shows the outcome on the UI thread.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 清除文本输入框中的内容
	 */
	private void clearText() {
		newEditText.setText("");
		confirmEditText.setText("");
		oldEditText.setText("");
	}

	/**
	 * Message 0 comes from the logout thread started after a successful change.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**
			 * 重新登录
			 */
			case 0: {
				// MainTabActivity2 is started first, then the trade session is exited through the
				// shared application object.
				Intent intent = new Intent(PwdActivity.this, MainTabActivity2.class);
				startActivity(intent);
				PwdActivity.mBaseApplaction.exitTrade();
			}
				break;

			default:
				break;
			}
		};
	};

}
