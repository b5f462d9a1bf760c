/*
 * Shows the password-recovery menu and sends the user to the phone-based recovery screen, closing
 * this screen on the way. findViews must run before setListener, because setListener dereferences
 * the fields that findViews fills. initData then hides the email recovery row, which leaves only
 * the back button and the phone recovery row for the user to tap. A single onClick handles all
 * three views by id. Back finishes this screen with a slide-out animation. Either recovery row
 * starts its activity, sets the transition through AnimCommon and overridePendingTransition, and
 * then finishes this screen.
 */
package com.velverio.iqdii.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
    private Button mButtonBack;//返回
    private RelativeLayout mRelativeLayoutYXZH;//邮箱找回
    private RelativeLayout mRelativeLayoutSJZH;//手机找回



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_login_forgetpassword);

        this.findViews();
        this.setListener();

        this.initData();
    }

    private void setListener() {
        this.mButtonBack.setOnClickListener(this);
        this.mRelativeLayoutYXZH.setOnClickListener(this);
        this.mRelativeLayoutSJZH.setOnClickListener(this);
    }

    private void findViews() {
        this.mButtonBack = (Button) this.findViewById(R.id.bt_back);
        this.mRelativeLayoutYXZH = (RelativeLayout) this.findViewById(R.id.youxiangzhaohui);
        this.mRelativeLayoutSJZH = (RelativeLayout) this.findViewById(R.id.shoujizhaohui);
    }

    private void initData() {
        // A view set to GONE is neither drawn nor clickable, so the email branch in onClick cannot
        // be reached while this line runs at startup.
        this.mRelativeLayoutYXZH.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.bt_back) {
            this.finish();
            // overridePendingTransition is called right after finish so the exit uses this
            // slide-right animation instead of the default one.
            this.overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        }else if (vId == R.id.youxiangzhaohui) {//邮箱找回
            Intent mIntent = new Intent();
            mIntent.setClass(this, MailboxFoundPasswordActivity.class);
            this.startActivity(mIntent);
            AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
            // Finishing after startActivity removes this menu from the back stack, so pressing
            // back on the recovery screen does not come back here.
            this.finish();
        }else if (vId == R.id.shoujizhaohui) {//手机找回
            Intent mIntent = new Intent();
            mIntent.setClass(this, PhoneFoundPasswordActivity.class);
            this.startActivity(mIntent);
            AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
            this.finish();
        }
    }
}
