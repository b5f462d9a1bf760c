/*
 * Base activity that hides the window title bar for every screen extending it, requesting the
 * feature right after the superclass onCreate.
 */
package com.fennoto.trade.comm;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public class TradeBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so subclasses have to call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

}
