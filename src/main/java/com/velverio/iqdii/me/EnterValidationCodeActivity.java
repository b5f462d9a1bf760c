/*
 * Lets the user confirm a phone number by typing the verification code sent to it, for the number
 * passed in the launching intent. Submit builds a ReqValidPhoneNumber from the user id, the
 * currently stored phone, the new number and the typed code. SubmitValidationAsyncTask sends it
 * off the main thread while a loading dialog is shown. When the server answers with result 1, the
 * in-memory loginInfo takes the new number and is marked verified; any other result shows the
 * server's message. Back closes the screen with a slide-out animation.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqValidPhoneNumber;
import com.velverio.iqdii.util.LoadDialogUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

public class EnterValidationCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mEditTextInput;
	private TextView mTextViewNumber;
	private TextView mTextViewNoCode;
	private Button mButtonBack;
	private Button mButtonSubmit;
	private RelativeLayout mTopBarBg;

	/**
	 * Number being verified, read once from the intent in init and used both for display and as
	 * the new number in the request.
	 */
	private String phoneNumber;

	private Dialog mDialogExitConfirm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_entervalidationcode);
		// Views must be found before init and setListners run, since both dereference the fields
		// filled here.
		findViews();

		init();
		setListners();
		setLongClickShareView(mTopBarBg);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mDialogExitConfirm.dismiss();
				break;
			case 1:
				mDialogExitConfirm.dismiss();
				Utils.showTostCenter(EnterValidationCodeActivity.this, "退出失败!");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_validation_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.bt_validation_submit:
			doValidationSubmit();
			break;
		case R.id.tv_validation_no_code:
			break;
		}
	}

	private void findViews() {
		mTopBarBg = (RelativeLayout) findViewById(R.id.rl_entercode_topbar_bg);
		mEditTextInput = (EditText) findViewById(R.id.et_validation_input);
		mTextViewNumber = (TextView) findViewById(R.id.tv_validation_phonenumber);
		mTextViewNoCode = (TextView) findViewById(R.id.tv_validation_no_code);
		mButtonBack = (Button) findViewById(R.id.bt_validation_back);
		mButtonSubmit = (Button) findViewById(R.id.bt_validation_submit);
	}

	private void init() {
		// Requires the launching intent to carry extras with a "phoneNumber" string; with no
		// extras at all, getExtras() returns null and this line throws.
		phoneNumber = getIntent().getExtras().getString("phoneNumber");
		// The "+86 " prefix is for display only; the field keeps the bare number, and that is what
		// the request carries.
		mTextViewNumber.setText("+86 " + phoneNumber);
	}

	private void setListners() {
		mButtonBack.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
		mTextViewNoCode.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void doValidationSubmit() {
		// Sent as typed, with no trimming or length check, so an empty field submits an empty
		// code.
		String verifyCode = mEditTextInput.getText().toString();
		new SubmitValidationAsyncTask()
				.execute(new ReqValidPhoneNumber(getUID(), loginInfo.ph,
						phoneNumber, verifyCode));
	}

	class SubmitValidationAsyncTask extends
			AsyncTask<ReqValidPhoneNumber, Void, Msg> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadDialogUtil.show(EnterValidationCodeActivity.this, "正在提交中...");
		};

		@Override
		protected Msg doInBackground(ReqValidPhoneNumber... params) {
			// Runs on the AsyncTask background thread; the getParams_2 output is wrapped as common
			// request parameters and sent alongside the specific request.
			Msg msg = mDataManager.validPhoneNumber(params[0],
					new ReqParams(getParams_2()));
			return msg;
		}

		@Override
		protected void onPostExecute(Msg result) {
			// Dismissed first so the dialog closes on both the success and failure paths.
			LoadDialogUtil.dismiss();
			super.onPostExecute(result);

			// Only result 1 counts as success; any other value goes to the failure branch, which
			// appends the text from getMsg.
			if (1 == result.getResult()) {
				Utils.showTostCenter(EnterValidationCodeActivity.this, "绑定成功");
				// Changed only after success, so a failed attempt leaves the previously stored
				// phone and verification flag untouched.
				loginInfo.ph = phoneNumber;
				loginInfo.ph_verified = 1;
			} else {
				Utils.showTostCenter(EnterValidationCodeActivity.this, "绑定失败:"
						+ result.getMsg());
			}

		}
	}

	private String getUID() {
		return loginInfo.uid;
	}
}
