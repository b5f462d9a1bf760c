/*
 * Password change screen for the trading account. checkPwd validates the three fields on the main
 * thread, comparing the current password with the one stored in GKS_TradeGlobal at login. Only
 * when it passes does an AsyncTask show a loading dialog, call modPass in the background and store
 * the reply in pwdResult; showChangePwdResult then turns that reply into a toast. A successful
 * change logs out, closes this screen and opens the login screen, and both the back button and the
 * Back key close the screen with the same slide animation.
 */
package com.fennoto.trade.broker.gks.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_BaseModel;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GKS_ChangePwdActivity extends GKS_TradeBaseActivity implements View.OnClickListener {

    private ImageButton mIbBack;
    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtConfirmPwd;
    private Button mBtChangePwd;
    private TextView mTvPwdRule;

    private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
    /**
     * Overwritten by each modPass call; showChangePwdResult treats a null value as a connection
     * error.
     */
    private GKS_BaseModel pwdResult = new GKS_BaseModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gks_change_pwd_activity);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (R.id.ib_back == viewId) {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
        } else if (R.id.bt_change_pwd == viewId) {
            execChangePwd();
        }
    }

    private void setViews() {
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEtConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        mBtChangePwd = (Button) findViewById(R.id.bt_change_pwd);
        mTvPwdRule = (TextView) findViewById(R.id.tv_pwd_rule);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mBtChangePwd.setOnClickListener(this);
    }

    private void initData() {
        mTvPwdRule.setText(getResources().getString(R.string.gks_pwd_rule_text));
    }

    private void execChangePwd() {
        if (checkPwd()) {
            // The dialog is created and shown in onPreExecute and dismissed in onPostExecute, both
            // on the main thread, around the background request.
            new AsyncTask<Void, Void, Void>() {

                TradeLoadingDialog loadingDialog;

                @Override
                protected void onPreExecute() {
                    loadingDialog = new TradeLoadingDialog(GKS_ChangePwdActivity.this);
                    loadingDialog.show();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // The field texts are read again here, after checkPwd validated them.
                    pwdResult = mDataService.modPass(mEtOldPwd.getText().toString(), mEtNewPwd.getText().toString(), 0);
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
     * Checks run in order and stop at the first failure, showing one toast. For example, with a
     * correct current password of "abcd1234" and new and confirm both "abcd1234", the length and
     * match checks pass but the no-change check fails.
     */
    private boolean checkPwd() {
        String oldPwd = mEtOldPwd.getText().toString();
        String newPwd = mEtNewPwd.getText().toString();
        String confirmPwd = mEtConfirmPwd.getText().toString();
        boolean result = true;
        //检测当前密码
        if (oldPwd.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_input_newpwd_warning), Toast.LENGTH_SHORT).show();
            result = false;
        } else if (!oldPwd.equals(GKS_TradeGlobal.tradeLoginPwd)) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_modify_pass_old_pwd_error), Toast.LENGTH_SHORT).show();
            result = false;
        } else {
            //检测新密码是否符合要求
            if ((newPwd.length() < 8) || (newPwd.length() > 8)) {
                Toast.makeText(this, getResources().getString(R.string.gks_pwd_newpwd_length_warning), Toast.LENGTH_SHORT).show();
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
        }
        return result;
    }
    
    private boolean hasChinese(String source) {
        // The possessive group over U+4E00 to U+9FA5 can match the empty string, so find also
        // stops between characters and only a non-empty group counts. For "ab中c" the finds are
        // empty, empty, "中", empty, empty, so the result is true.
        String reg_charset = "([\\u4E00-\\u9FA5]*+)";
        Pattern p = Pattern.compile(reg_charset);
        Matcher m = p.matcher(source);
        boolean hasChinese = false;
        while (m.find()) {
            if (!"".equals(m.group(1))) hasChinese = true;
        }
        return hasChinese;
    }

    /**
     * 显示修改密码结果
     */
    private void showChangePwdResult() {
        // A null reply is reported as a connection error.
        if (pwdResult == null) {
            Toast.makeText(GKS_ChangePwdActivity.this, getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
        } else if (pwdResult.result.equals("1")) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_change_success), Toast.LENGTH_SHORT).show();
            mDataService.logout();
            finish();
            Intent intent = new Intent(GKS_ChangePwdActivity.this, GKS_TradeLoginActivity.class);
            startActivity(intent);
        } else if (pwdResult.result.equals("-61")) {
            Toast.makeText(GKS_ChangePwdActivity.this, getResources().getString(R.string.gks_pwd_qingsuan_change_err), Toast.LENGTH_SHORT).show();
        } else if (pwdResult.errMsg == null || pwdResult.errMsg.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_no_catch_err), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, pwdResult.errMsg, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back behaves like the ib_back button: the screen finishes with the same slide animation,
        // and the key counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
