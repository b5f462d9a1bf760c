/*
 * Shows a password screen whose title init replaces. Back closes it with a slide-out animation,
 * and next wraps an AsyncTask in a loading dialog.
 */
package com.velverio.iqdii.market;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.view.LoadingDialog;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener{

	Button mBtBack;
	Button mBtNext;
	EditText mEditText;
	TextView mTvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the me_setuserpassword layout; init then overrides its title text.
		setContentView(R.layout.me_setuserpassword);
		findViews();
		setListeners();
		init();
	}

	private void findViews(){
		mEditText = (EditText) findViewById(R.id.et_pwd);
		mBtNext = (Button) findViewById(R.id.bt_next);
		mBtBack = (Button) findViewById(R.id.bt_back);
		mTvTitle = (TextView) findViewById(R.id.tv_setpassword);
	}
	private void setListeners(){
		mBtNext.setOnClickListener(this);
		mBtBack.setOnClickListener(this);
	}
	private void init(){
		mTvTitle.setText("设置独立密码");
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			// Replaces the default exit so the screen slides out to the right.
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.bt_next:
			
			// Shown in onPreExecute and dismissed in onPostExecute, so the dialog stays up while
			// the background step runs.
			final LoadingDialog dialog = new LoadingDialog(this);
			AsyncTask<Void, Void, Msg> assyncTask = new AsyncTask<Void, Void, Msg>() {
				@Override
				protected void onPreExecute() {
					dialog.show();
				}

				@Override
				protected Msg doInBackground(Void... params) {
					return null;
				}

				@Override
				protected void onPostExecute(Msg result) {

					dialog.dismiss();
				
				}
			};
			assyncTask.execute();
			
			break;
		}
	}

}
