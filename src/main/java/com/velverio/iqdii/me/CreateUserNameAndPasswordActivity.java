/*
 * A form screen with user-name and password fields: the back button closes it with a slide-right
 * animation and the next button opens PhoneBindSuccessActivity.
 */
package com.velverio.iqdii.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.market.PhoneBindSuccessActivity;

public class CreateUserNameAndPasswordActivity extends BaseActivity implements View.OnClickListener {
    /** 返回按钮 */
    private Button mButtonBack;
    /** 下一步 */
    private Button mButtonNext;
    /** 设置的用户名 */
    private EditText mEditTextUserName;
    /** 设置的密码 */
    private EditText mEditTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_create_username_password);
        findViews();
        setListener();
    }

    /**
     * 找到控件
     */
    private void findViews() {
        mButtonBack = (Button) findViewById(R.id.bt_create_password_back);
        mButtonNext = (Button) findViewById(R.id.bt_createpassword_next);
        mEditTextUserName = (EditText) findViewById(R.id.et_szyhm);
        mEditTextPassword = (EditText) findViewById(R.id.et_szmm);

    }

    /**
     * 设置监听
     */
    private void setListener() {
        mButtonBack.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == R.id.bt_create_password_back) {
            // Calling overridePendingTransition right after finish replaces the default closing
            // animation with the slide-right pair.
            finish();
            overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        } else if (mId == R.id.bt_createpassword_next) {
            // The next screen is started on top without finishing this one, so going back from it
            // returns to this form with its fields as they were left.
            Intent mIntent = new Intent();
            mIntent.setClass(this, PhoneBindSuccessActivity.class);
            startActivity(mIntent);
        }

    }

}
