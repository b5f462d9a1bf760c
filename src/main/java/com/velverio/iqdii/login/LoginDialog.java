/*
 * Dialog subclass that adds nothing beyond the base Dialog constructor.
 */
package com.velverio.iqdii.login;

import android.app.Dialog;
import android.content.Context;

public class LoginDialog extends Dialog {

	public LoginDialog(Context context) {
		super(context);
	}

}
