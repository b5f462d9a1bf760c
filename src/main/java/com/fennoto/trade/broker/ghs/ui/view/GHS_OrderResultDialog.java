/*
 * Shows an untitled dialog on a transparent window with a title, a message and one confirm button.
 * The constructor inflates the layout, finds the three views, hooks the button and fills the text,
 * in that order, since each step needs the views found before it. Pressing confirm closes the
 * dialog if it is open and then calls the optional listener.
 */
package com.fennoto.trade.broker.ghs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fennoto.trade.R;

public class GHS_OrderResultDialog extends Dialog implements View.OnClickListener {

	private String mTitle;

	private String mMsg;

	private TextView mTvTitle;

	private TextView mTvMsg;

	private Button mBtConfirm;

	private OnConfirmListener listener;

	public GHS_OrderResultDialog(Context context, String title, String msg) {
		this(context, title, msg, null);
	}

	public GHS_OrderResultDialog(Context context, String title, String msg,
			OnConfirmListener listener) {
		super(context);
		this.mTitle = title;
		this.mMsg = msg;
		// Android requires window features to be requested before setContentView, so this has to
		// come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.setCanceledOnTouchOutside(false);
		this.listener = listener;
		setContentView(R.layout.ghs_order_result_dialog);
		setViews();
		setListeners();
		initData();
	}

	public void setOnComfirmListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (R.id.bt_confirm == id) {
			if (this.isShowing())
				this.cancel();
		}
		// The listener runs after the dialog is cancelled, and it runs for any clicked view id,
		// not only the confirm button.
		if (listener != null)
			this.listener.onConfirm();

	}

	private void setViews() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvMsg = (TextView) findViewById(R.id.tv_msg);
		mBtConfirm = (Button) findViewById(R.id.bt_confirm);
	}

	private void setListeners() {
		mBtConfirm.setOnClickListener(this);
	}

	private void initData() {
		mTvTitle.setText(mTitle);
		mTvMsg.setText(mMsg);
	}

	public interface OnConfirmListener {
		public void onConfirm();
	}

}
