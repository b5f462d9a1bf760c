/*
 * Handles the second step of the account setup: it reads the user name passed under "userName" in
 * the launching intent's extras and lets the user enter a password, then sends both to the server.
 * The next button rejects blank input; otherwise requestCreatePassword sends the request on an
 * AsyncTask behind a loading dialog. On result 1 a success toast appears and the screen closes;
 * otherwise the server's message is shown and the user can try again.
 */
package com.velverio.iqdii.me;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.me.bean.ReqCreatePassword;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

public class SetUserPassword extends BaseActivity implements View.OnClickListener {
	private Button mBtNext, mBtBack;
	private EditText mEditText;
	private String userName, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setuserpassword);
		findViews();
		setListeners();
		init();

	}

	private void findViews() {
		mEditText = (EditText) findViewById(R.id.et_pwd);
		mBtNext = (Button) findViewById(R.id.bt_next);
		mBtBack = (Button) findViewById(R.id.bt_back);

	}

	private void setListeners() {
		mBtNext.setOnClickListener(this);
		mBtBack.setOnClickListener(this);
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		// Needs the launching intent to carry extras; SetUserNameActivity puts the name under this
		// key before starting this screen.
		userName = bundle.getString("userName");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;

		case R.id.bt_next:
			password = mEditText.getText().toString().trim();
			// Blank input after trimming only shows a centred toast, and no request is sent.
			if (password.equals("")) {
				Utils.showTostCenter(this, "密码不能为空");
			} else {
				requestCreatePassword();
			}
		}
	}

	private void requestCreatePassword() {
		final LoadingDialog dialog = new LoadingDialog(this);
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected Msg doInBackground(Void... arg0) {
				// Runs on a background thread; the request combines the uid from a ReqParams built
				// on getParams_2(), the name from the previous screen and the trimmed password.
				Msg msg = DataManager.requestCreatePassword(
						new ReqCreatePassword(new ReqParams(getParams_2())
								.getUid(), userName, password), new ReqParams(
								getParams_2()));
				return msg;
			}

			@Override
			protected void onPostExecute(Msg result) {
				// The dialog is dismissed before branching, so it closes on both success and
				// failure.
				dialog.dismiss();
				if (result.getResult() == 1) {
					Utils.showTostCenter(SetUserPassword.this, "设置成功");
					SetUserPassword.this.finish();
				} else {
					Utils.showTostCenter(SetUserPassword.this, result.getMsg());
				}
			}
		}.execute();
	}
}
