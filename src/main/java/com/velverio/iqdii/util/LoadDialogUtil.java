/*
 * Shows a cancelable loading dialog with the given text and keeps it in a shared static field so
 * that dismiss can close it later.
 */
package com.velverio.iqdii.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class LoadDialogUtil {

	public static Dialog dialog;

	public static void show(Context context,String info){
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.ly_comm_dialog_loading2);
		TextView tv = (TextView)dialog.findViewById(R.id.tv_loadDialog2_info);
		tv.setText(info);
		dialog.setCancelable(true);
		dialog.show();
	}

	public static void dismiss(){
		// Requires show to have run first, since dialog starts null; it closes only the most
		// recent dialog.
		dialog.dismiss();
	}
}
