/*
 * Lets the user change the account password: the new password is checked on the device, then the
 * old and new values are sent to the server in an AsyncTask. onClick checks the length and the
 * confirmation before changePassword runs. The loading dialog is shown in onPreExecute and
 * dismissed in onPostExecute, both on the UI thread, and the request itself runs in
 * doInBackground.
 */
package com.velverio.iqdii.me;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.me.bean.ReqChangePassword;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

/**
 *修改密码
 */
public class ChangeThePasswordActivity extends BaseActivity implements View.OnClickListener {
	private Button mButtonBack , mButtonCZMM;
	private TextView mTextViewJMM,mTextViewXMM, mTextViewXMMQR;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_change_the_password);
		findViews();
		setListeners();
	}

	private void findViews() {
		mButtonBack = (Button) findViewById(R.id.bt_change_word_back);
		mTextViewJMM = (TextView) findViewById(R.id.et_jiumima);
		mTextViewXMM = (TextView) findViewById(R.id.et_xinmima);
		mTextViewXMMQR = (TextView) findViewById(R.id.et_xinmimaqueren);
		mButtonCZMM = (Button) findViewById(R.id.bt_chongzhimima);
	}

	private void setListeners() {
		mButtonBack.setOnClickListener(this);
		mButtonCZMM.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_change_word_back) {
			finish();
			overridePendingTransition(R.anim.noamin,
					R.anim.push_right_out);
		} else if (id == R.id.bt_chongzhimima) {
			// 验证密码长度
			if(mTextViewXMM.getText().toString().length()>=5&&mTextViewXMM.getText().toString().length()<=14){
					// Length is checked on the untrimmed text (5 to 14 characters inclusive), but
					// the confirmation match and the sent value use trimmed text; for example,
					// "abcd " passes at 5 characters and is sent as "abcd".
					if (mTextViewXMM.getText().toString().trim()
							.equals(mTextViewXMMQR.getText().toString().trim())) {
						changePassword();
					} else {
						Utils.showTostCenter(this, "新密码不一致");
					}
			}else{
				Utils.showTostCenter(this, "密码长度应在5~14字符之间");
			}
		}
	}

	private void changePassword(){
		final LoadingDialog dialog = new LoadingDialog(this);
		new AsyncTask<Void,Void,Msg>(){
			@Override
			protected void onPreExecute() {
				dialog.show();
			};
			@Override
			protected Msg doInBackground(Void... arg0) {
				String jmm = mTextViewJMM.getText().toString().trim();
				String xmm = mTextViewXMM.getText().toString().trim();
				// The uid comes from getParams_2, and the old and new passwords are trimmed before
				// they are sent.
				Msg msg =UserManager.requestChangePassword(
						new ReqChangePassword(getParams_2().getUid(),jmm,xmm,"txz"),
								new ReqParams(getParams_2()));
				return msg;
			}
			@Override
			protected void onPostExecute(Msg result) {
				dialog.dismiss();
				// Result 1 shows the message and closes the screen; -1, 0, 2 and -88 show the
				// server's message and keep the screen open; any other code only dismisses the
				// dialog, with no toast.
				if (result.getResult()==1) {
					Utils.showTostCenter(ChangeThePasswordActivity.this, result.getMsg());
					finish();
				}else if (result.getResult()==-1) {
					Utils.showTostCenter(ChangeThePasswordActivity.this, result.getMsg());
				}else if (result.getResult()==0) {
					Utils.showTostCenter(ChangeThePasswordActivity.this, result.getMsg());
				}else if (result.getResult()==2) {
					Utils.showTostCenter(ChangeThePasswordActivity.this, result.getMsg());
				}else if (result.getResult()==-88) {
					Utils.showTostCenter(ChangeThePasswordActivity.this, result.getMsg());
				}
			}
		}.execute();
	}

}
