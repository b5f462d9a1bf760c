/*
 * Handles the first step of a two-screen account setup, where the user enters a user name and the
 * server accepts or rejects it. The confirm button checks the trimmed input, then
 * requestChangeUserName sends it on an AsyncTask behind a loading dialog. On success the flow
 * moves to SetUserPassword, carrying the name in the intent extras, and this screen closes. The
 * userName field is shared by the click handler and the background task, so it is set before the
 * task starts.
 */
package com.velverio.iqdii.me;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.me.bean.ReqChangeUserName;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

public class SetUserNameActivity extends BaseActivity implements
		View.OnClickListener {
	Button mBtBack, mBtConfim;
	EditText mEditText;
	/**
	 * Holds the trimmed input read on confirm; doInBackground reads it later, and it goes into the
	 * next screen's extras.
	 */
	String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setusernameactivity);
		findViews();
		setListeners();
		init();

	}

	private void findViews() {
		mBtBack = (Button) findViewById(R.id.bt_back);
		mEditText = (EditText) findViewById(R.id.et_account);
		mBtConfim = (Button) findViewById(R.id.bt_next);

	}

	private void setListeners() {
		mBtBack.setOnClickListener(this);
		mBtConfim.setOnClickListener(this);

	}

	private void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;

		case R.id.bt_next:
			userName = mEditText.getText().toString().trim();
			// The input is trimmed first, so a name of only spaces is also rejected with a centred
			// toast.
			if (userName.equals("")) {
				Utils.showTostCenter(this, "用户名不能为空");
			} else {
				requestChangeUserName();
			}
		}
	}

	private void requestChangeUserName() {
		final LoadingDialog dialog = new LoadingDialog(this);
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected Msg doInBackground(Void... arg0) {
				// Runs off the main thread; the request holds the uid from getParams_2(), an empty
				// second argument and the entered name, together with the common ReqParams.
				Msg msg = DataManager
						.requestChangeUserName(
								new ReqChangeUserName(getParams_2().getUid(),
										"", userName), new ReqParams(
										getParams_2()));
				return msg;
			}

			@Override
			protected void onPostExecute(Msg result) {
				dialog.dismiss();
				// Result 1 means success; any other value shows the server's message and keeps
				// this screen open for another try.
				if (result.getResult() == 1) {
					Intent intent = new Intent(SetUserNameActivity.this,
							SetUserPassword.class);
					Bundle bundle = new Bundle();
					// The key "userName" must match the one SetUserPassword.init reads back.
					bundle.putString("userName", userName);
					intent.putExtras(bundle);
					startActivity(intent);

					// Finishing here removes this step from the back stack, so pressing back on
					// the password screen does not return to it.
					SetUserNameActivity.this.finish();
				} else {
					Utils.showTostCenter(SetUserNameActivity.this,
							result.getMsg());
				}
			}
		}.execute();
	}
}
