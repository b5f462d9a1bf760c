/*
 * Shows a help phone number with a confirm button that closes the dialog. Tapping the number
 * starts a call.
 */
package com.fennoto.trade.broker.ghs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fennoto.trade.R;

public class GHS_ForgetPwdDialog extends Dialog implements OnClickListener {

	private Button mBtConfirm;
	private TextView mTvPhone;
	private String mPhone;

	public GHS_ForgetPwdDialog(Context context, String phone) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.ghs_forget_pwd_dialog);
		this.mPhone = phone;
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		// cancel() rather than dismiss(), so any cancel listener set by the caller also runs.
		if (R.id.bt_confirm == id) {
			if(isShowing()){
				cancel();
			}
		}else if (R.id.tv_phone == id) {
			// The CALL action dials at once instead of opening the dialer, and needs the call
			// permission. The number comes from the ghs_help_phone string, not the mPhone text
			// shown on screen.
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + getContext().getString(R.string.ghs_help_phone)));
			getContext().startActivity(phoneIntent);
		}
	}

	private void setViews() {
		mBtConfirm = (Button) findViewById(R.id.bt_confirm);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
	}

	private void setListeners() {
		mBtConfirm.setOnClickListener(this);
		mTvPhone.setOnClickListener(this);
	}

	private void initData() {
		mTvPhone.setText(mPhone);
	}
}
