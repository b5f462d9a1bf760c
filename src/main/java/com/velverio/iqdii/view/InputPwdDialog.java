/*
 * A dialog with no title bar and a transparent background, holding a title, a password field and a
 * close button. getPwd attaches an Enter-key handler to the field and shows the dialog. When Enter
 * is released, the typed text goes to the given listener, the field is cleared and the dialog is
 * dismissed. The close button only dismisses, so the listener is not called in that case.
 */
package com.velverio.iqdii.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class InputPwdDialog extends Dialog implements
		android.view.View.OnClickListener {
	private ImageButton mIbClose;
	private EditText mEtPwd;
	private TextView mTvTitle;

	public InputPwdDialog(Context context) {
		super(context);
		// requestWindowFeature must run before setContentView, so the window is configured before
		// the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.jtrade_input_pwd_dialog);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_close == id) {
			dismiss();
		}
	}

	private void setViews() {
		mIbClose = (ImageButton) this.findViewById(R.id.ib_close);
		mEtPwd = (EditText) this.findViewById(R.id.et_pwd);
		mTvTitle = (TextView) this.findViewById(R.id.tv_title);
	}

	private void setListeners() {
		mIbClose.setOnClickListener(this);
	}

	private void initData() {

	}

	public void setTitleAndHint(String title, String hint) {
		mTvTitle.setText(title);
		mEtPwd.setHint(hint);
	}

	public static class onFinishListener {
		public void onGetPwd(String pwd) {
		};
	}

	/**
	 * Each call replaces the field's previous key listener, so only the latest onFinishListener
	 * receives the text. Keys other than a released Enter are left to the default handling.
	 */
	public void getPwd(final onFinishListener mListener) {
		mEtPwd.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					String pwd = mEtPwd.getText().toString();
					mListener.onGetPwd(pwd);
					mEtPwd.setText("");
					dismiss();
					return true;
				}
				return false;
			}
		});
		show();

	}

}
