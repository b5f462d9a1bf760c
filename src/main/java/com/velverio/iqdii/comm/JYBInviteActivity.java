/*
 * Lets the user enter an invite code and checks it with the server. The request runs on a
 * background thread and reports back through a Handler as message 1 for success or 0 for failure.
 * On success the screen opens WXEntryActivity, closes itself and clears the stored invite flag. On
 * failure it shows a toast and the user can try again.
 */
package com.velverio.iqdii.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.Code;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.Timer;
import java.util.TimerTask;

public class JYBInviteActivity extends BaseActivity implements ChangeTheme {

	private Button mButtonLogin;
	private EditText mEditTextCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_comm_jyb_invite_activity);
		findViews();
	}

	private void findViews() {
		mButtonLogin = (Button) findViewById(R.id.bt_login);
		mEditTextCode = (EditText) findViewById(R.id.et_code);

		mButtonLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentToLogin();
			}
		});

		// The Timer runs its task on its own thread after 998 ms and asks the input method to show
		// the keyboard for the code field.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mEditTextCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEditTextCode, 0);
			}
		}, 998);

	}

	private void intentToLogin() {
		// The loading dialog stays up until the handler receives the result, and both of its
		// branches close it.
		showDialogLoading();
		new Thread(new Runnable() {

			@Override
			public void run() {
				Code code = new Code();
				code.setCode(mEditTextCode.getText().toString());
				Msg msg = mDataManager.invitecode(code, new ReqParams(getParams_2()));
				Message message = new Message();
				// A result of 1 becomes message 1; every other result becomes 0.
				if (msg.getResult() == 1) {
					message.what = 1;
				} else {
					message.what = 0;
				}
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * This field is created while the activity is constructed on the main thread, so handleMessage
	 * runs on that thread's looper, where views and activities can be touched.
	 */
	@SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeDialogLoading();
				Intent mIntent = new Intent();
				mIntent.setClass(JYBInviteActivity.this, WXEntryActivity.class);
				JYBInviteActivity.this.startActivity(mIntent);
				JYBInviteActivity.this.finish();
				JYBInviteActivity.this.overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				// Setting the flag to 0 after a successful check records that the invite step is
				// done.
				mSharePreferenceUtil.setNeedInviteneed(0);
				break;
			case 0:
				closeDialogLoading();
				ToastUtils.show(JYBInviteActivity.this, "验证失败");
				break;
			}
		};
	};
}
