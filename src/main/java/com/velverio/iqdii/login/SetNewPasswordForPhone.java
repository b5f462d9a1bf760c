/*
 * Second step of phone password recovery: takes the phone number passed on by
 * PhoneFoundPasswordActivity and has the user type a new password twice. It checks the password
 * locally and sends it with UserManager.requestReinstallPassword. The request runs in an AsyncTask
 * behind a LoadingDialog. On result 1 the screen confirms the reset and finishes; otherwise it
 * shows the server message.
 */
package com.velverio.iqdii.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.bean.ReqReinstallPassword;
import com.velverio.iqdii.me.UserManager;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

public class SetNewPasswordForPhone extends BaseActivity implements View.OnClickListener {

    private Button mBtBack, mBtNext;
    private EditText mEtNewPassword, mEtNewPassword2;
    /**
     * NewPassword is kept as a field so the background request sends the value that onClick
     * checked.
     */
    private String phoneNumber, NewPassword, NewPassword2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_foundpassword_activity);
        findViews();
        setListeners();
        initData();
    }

    private void findViews() {
        mBtBack = (Button) findViewById(R.id.bt_back);
        mBtNext = (Button) findViewById(R.id.bt_next);
        mEtNewPassword = (EditText) findViewById(R.id.et_account);
        mEtNewPassword2 = (EditText) findViewById(R.id.et_pwd);
    }

    private void setListeners() {
        mBtBack.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
    }

    private void initData() {

        // Reads the "phoneNumber" extra; this screen expects to be started with it.
        phoneNumber = getIntent().getExtras().getString("phoneNumber");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;
            case R.id.bt_next:

                NewPassword = mEtNewPassword.getText().toString().trim();
                NewPassword2 = mEtNewPassword2.getText().toString().trim();
                // A mismatch is reported before emptiness, so two empty fields pass this test and
                // fail the next one. For example, "abcd" typed twice passes both and fails only on
                // length, because 4 < 5.
                if (!NewPassword.equals(NewPassword2)) {
                    Utils.showTostCenter(SetNewPasswordForPhone.this, "密码不一致");
                    return;
                }
                if (NewPassword.equals("")) {
                    Utils.showTostCenter(SetNewPasswordForPhone.this, "密码不能为空");
                    return;
                }
                // Same inclusive 5 to 14 range as registration.
                if (NewPassword.length() >= 5 && NewPassword.length() <= 14) {
                    changePassword();
                } else {
                    Utils.showTostCenter(this, "密码长度应在5~14字符之间");
                    return;
                }
                break;
            default:
                break;
        }
    }


    private void changePassword() {

        final LoadingDialog dialog = new LoadingDialog(this);

        AsyncTask<Void, Void, Msg> task = new AsyncTask<Void, Void, Msg>() {

            @Override
            protected void onPreExecute() {

                dialog.show();

            }

            @Override
            protected Msg doInBackground(Void... arg0) {

                // Sends the saved phone number with the first field's trimmed password; the second
                // field is used only for the confirmation check.
                Msg msg = UserManager.requestReinstallPassword(new ReqReinstallPassword(phoneNumber, NewPassword), new ReqParams(getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg result) {

                dialog.dismiss();

                // Result 1 confirms the reset and closes this screen; any other result leaves the
                // form open with the server's message.
                if (result.getResult() == 1) {
                    Utils.showTostCenter(SetNewPasswordForPhone.this, "您的密码已重置成功");
                    finish();
                } else {
                    Utils.showTostCenter(SetNewPasswordForPhone.this, result.getMsg());
                }


            }
        };

        task.execute();

    }
}
