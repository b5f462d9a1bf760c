/*
 * Changes the trade password. Form input is checked locally, then an AsyncTask sends the change
 * request in the background. On success the user is logged out and sent back to the login screen,
 * and on failure a toast explains why. The back button and the hardware back key both close the
 * screen with the same slide animation.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_BaseRes;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改交易密码
 */
public class GHS_ChangePwdActivity extends GHS_TradeBaseActivity implements View.OnClickListener {

    private ImageButton mIbBack;
    private EditText mEtOldPwd, mEtNewPwd, mEtConfirmPwd;
    private Button mBtChangePwd;
    private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
    /**
     * Holds the latest response: written in doInBackground and read by showChangePwdResult on the
     * UI thread; null after a request means the service returned no response.
     */
    private GHS_BaseRes pwdResult = new GHS_BaseRes();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gks_change_pwd_activity);
        this.setViews();
        this.setListeners();
        this.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_back:
            this.finish();
            this.overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
            break;
        case R.id.bt_change_pwd:
            this.execChangePwd();
            break;
        default:
            break;
        }

    }

    private void setViews() {
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEtConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        mBtChangePwd = (Button) findViewById(R.id.bt_change_pwd);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mBtChangePwd.setOnClickListener(this);
    }

    private void initData() {
    }

    private void execChangePwd() {
        if (this.checkPwd()) {
            // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker,
            // so the loading dialog is shown and dismissed around the request.
            new AsyncTask<Void, Void, Void>() {
                TradeLoadingDialog loadingDialog;

                @Override
                protected void onPreExecute() {
                    loadingDialog = new TradeLoadingDialog(GHS_ChangePwdActivity.this);
                    loadingDialog.show();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // Old and new passwords are read from the fields at request time; the
                    // confirmation field is checked only in checkPwd.
                    pwdResult = mDataService.modifyTradePwd(GHS_Context.userInfo.user_id_cls, GHS_Context.userInfo.user_id, GHS_Context.userInfo.company_id, mEtOldPwd.getText().toString(), mEtNewPwd.getText().toString());
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    loadingDialog.dismiss();
                    showChangePwdResult();
                }
            }.execute();
        }
    }

    /**
     * 验证交易密码
     * 
     */
    private boolean checkPwd() {
        String oldPwd = mEtOldPwd.getText().toString();
        String newPwd = mEtNewPwd.getText().toString();
        String confirmPwd = mEtConfirmPwd.getText().toString();
        // Checks run in order, and the first failure shows its toast and returns false, so only
        // one message appears at a time.
        boolean result = true;
        if (oldPwd.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_input_newpwd_warning), Toast.LENGTH_SHORT).show();
            result = false;
        } else if (!oldPwd.equals(GHS_Context.userInfo.user_pwd)) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_modify_pass_old_pwd_error), Toast.LENGTH_SHORT).show();
            result = false;
        } else if (newPwd.length() < 6 || newPwd.length() > 8) {
            Toast.makeText(this, getResources().getString(R.string.ghs_pwd_newpwd_length_warning), Toast.LENGTH_SHORT).show();
            result = false;
        } else if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_confirm_error), Toast.LENGTH_SHORT).show();
            result = false;
        } else if (newPwd.equals(oldPwd)) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_nochange_error), Toast.LENGTH_SHORT).show();
            result = false;
        } else if (hasChinese(newPwd)) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_haschainese_error), Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }

    /**
     * 判断是否包含中文
     * 
     */
    private boolean hasChinese(String source) {
        // The possessive zero-or-more group also matches empty strings, so find() returns an empty
        // match at positions without such characters; for "ab中" it finds an empty match at 0, an
        // empty one at 1, then "中".
        String reg_charset = "([\\u4E00-\\u9FA5]*+)";
        Pattern p = Pattern.compile(reg_charset);
        Matcher m = p.matcher(source);
        boolean hasChinese = false;
        while (m.find()) {
            // Empty matches are skipped; one non-empty group is enough to flag the string.
            if (!"".equals(m.group(1))) {
                hasChinese = true;
            }
        }
        return hasChinese;
    }

    /**
     * 显示修改交易密码结果
     * 
     */
    private void showChangePwdResult() {
        if (pwdResult == null) {
            Toast.makeText(this, getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
        } else if (pwdResult.result.equals("1")) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_change_success), Toast.LENGTH_SHORT).show();
            // After a successful change the session is ended and login is opened, so the user
            // signs in again with the new password.
            mDataService.logout();
            this.finish();
            Intent intent = new Intent(this, GHS_TradeLoginActivity.class);
            this.startActivity(intent);
        } else if (pwdResult.result.equals("-61")) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_qingsuan_change_err), Toast.LENGTH_SHORT).show();
        } else if (pwdResult.content == null || pwdResult.content.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_no_catch_err), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, pwdResult.content, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        // Handled the same way as the ib_back button, with the same exit animation; other keys go
        // to the default handling.
        case KeyEvent.KEYCODE_BACK:
            this.finish();
            this.overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
            result = true;
            break;
        default:
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
