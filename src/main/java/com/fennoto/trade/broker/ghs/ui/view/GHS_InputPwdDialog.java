/*
 * Prompts for a password in a dialog and returns it through a callback when Enter is released.
 * setTitleAndHint can run any time after construction, since views are bound there. getPwd
 * installs the key handler and shows the dialog. The close button dismisses without calling back.
 */
package com.fennoto.trade.broker.ghs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;

/*委托时输入密码*/
public class GHS_InputPwdDialog extends Dialog implements OnClickListener {
	
	private ImageButton mIbClose;
	private TextView mTvTitle;
	private EditText mEtPwd;

	public GHS_InputPwdDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.ghs_order_input_pwd_dialog2);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (R.id.ib_close == id) {
			dismiss();
		}
	}

	private void setViews() {
		mIbClose = (ImageButton) findViewById(R.id.ib_close);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
	}

	private void setListeners() {
		mIbClose.setOnClickListener(this);
	}

	private void initData() {
	}

	public void setTitleAndHint(String title, String hint){
		mTvTitle.setText(title);
		mEtPwd.setHint(hint);
	}

	public void getPwd(final onFinishListener listener){
		// Each getPwd call replaces the earlier key listener, so only the latest callback receives
		// the password.
		mEtPwd.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on key-up avoids handling Enter twice. Returning true consumes it,
				// and every other key returns false so normal typing goes through.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
					//点击回车键
					String pwd = mEtPwd.getText().toString();
					listener.onGetPwd(pwd);
					// Clearing the field after the callback keeps an old password out of the next
					// prompt if this dialog is reused.
					mEtPwd.setText("");
					dismiss();
					return true;
				}
				return false;
			}
		});
		show();
	}

	/**
	 * A class with an empty default rather than an interface, so callers override onGetPwd only
	 * when they need it.
	 */
	public static class onFinishListener{

		/**
		 * 输入完成后回调输入的pwd
		 */
		public void onGetPwd(String pwd){}
	}
}
