/*
 * Title-less dialog with its own background and layout; it can't be cancelled, so callers must
 * call dismiss themselves.
 */
package com.velverio.iqdii.me.friend;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.velverio.iqdii.R;

public class ToastDialog extends Dialog {
	

	public ToastDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_index_toast));
		setContentView(R.layout.ly_comm_dialog_toast);
		setCancelable(false);
	}
	
}
