/*
 * Lets the user change their nickname. The current nickname fills the edit field, and saving sends
 * the old and new names with the uid through mDataManager.updateNickname on a plain background
 * thread. The Handler then reacts on the main thread: on success it stores the new name in
 * loginInfo and closes the screen, otherwise it shows the server's message.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqNick;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

/**
 * 
 * @title:昵称设置
 */
public class NickActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mNickTopBarBg;
	private Button mButtonBack;
	private Button mButtonSave;
	private EditText mEditTextNick;
	private ImageView mImageViewClear;

	/**
	 * Captured once when the screen opens and sent as the old name with each save.
	 */
	private String ordNick;
	/**
	 * Set on the main thread when saving, then read by the worker thread and, on success, by the
	 * Handler.
	 */
	private String newNick;
	/**
	 * Written by the worker thread before it posts to the Handler, so case 1 shows the message
	 * from the latest attempt.
	 */
	private String msgDesp = "";

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				closeDialogLoading();
				// The local login info changes only after the server accepts the name.
				loginInfo.unn = newNick;
				NickActivity.this.finish();
				overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
				break;
			case 1:
				closeDialogLoading();
				// String concatenation turns a null message into the text "null" instead of
				// failing.
				Utils.showTostCenter(NickActivity.this, "" + msgDesp);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_nick);

		findViews();
		init();
		setListners();
		setLongClickShareView(mNickTopBarBg);
	}

	private void init() {
		initOrdrUserName();
	}

	private void initOrdrUserName() {
		ordNick = loginInfo.unn;
		// A null stored nickname would appear as the text "null" in the field.
		mEditTextNick.setText("" + ordNick);
	}

	private void findViews() {
		mNickTopBarBg = (RelativeLayout) findViewById(R.id.rl_me_nick_topbar_bg);
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mButtonSave = (Button) findViewById(R.id.bt_save);
		mImageViewClear = (ImageView) findViewById(R.id.iv_clear);
		mEditTextNick = (EditText) findViewById(R.id.et_nick);
	}

	private void setListners() {
		mButtonBack.setOnClickListener(this);
		mButtonSave.setOnClickListener(this);
		mEditTextNick.setOnClickListener(this);
		mImageViewClear.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.bt_back) {// 返回
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		} else if (i == R.id.iv_clear) {// 清除按钮
			mEditTextNick.setText("");
		} else if (i == R.id.bt_save) {// 保存
			newNick = mEditTextNick.getText().toString();
			// Only an empty field is rejected; the text is sent exactly as typed, without
			// trimming.
			if (newNick.length() == 0) {
				Utils.showTostCenter(NickActivity.this, "昵称不能为空!");
				return;
			}
			// The loading dialog is closed by the Handler in both the success and failure cases.
			showDialogLoading();
			new Thread(new Runnable() {

				@Override
				public void run() {
					ReqNick mReqNick = new ReqNick();
					mReqNick.set_new(newNick);
					mReqNick.setOld(ordNick);
					mReqNick.setUid(loginInfo.uid);

					Msg msg = mDataManager.updateNickname(mReqNick, new ReqParams(getParams_2()));
					msgDesp = msg.getMsg();

					// A result of 1 posts code 0 (success); any other result posts code 1 (show
					// message).
					if (msg.getResult() == 1) {
						mHandler.sendEmptyMessage(0);
					} else {
						mHandler.sendEmptyMessage(1);
					}
				}
			}).start();

		}
	}

}
