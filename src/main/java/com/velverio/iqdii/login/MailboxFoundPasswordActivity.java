/*
 * Shows the email recovery screen, whose only wired control is a back button. onCreate sets the
 * layout, looks up the button and then registers this activity as its click listener. That order
 * is needed because the listener is set on the field that findViews fills.
 */
package com.velverio.iqdii.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

public class MailboxFoundPasswordActivity extends BaseActivity implements View.OnClickListener{
    private Button mButtonBack;//返回



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_login_mailboxfoundpassword);
        this.findViews();
        this.setListener();

    }

    private void setListener() {
        this.mButtonBack.setOnClickListener(this);
    }

    private void findViews() {
        this.mButtonBack = (Button) this.findViewById(R.id.bt_back);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.bt_back) {
            this.finish();
            // Uses the same exit animation as the recovery menu, so leaving here slides right.
            this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        }
    }
}
