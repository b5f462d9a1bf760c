/*
 * Password change screen for the CTS trade account. A first_login extra of "0" marks a forced
 * change, and in that mode both the back button and the back key are blocked with a message. The
 * change button validates the three inputs locally. An AsyncTask then shows a loading dialog,
 * sends the account id with the old and new login passwords to the data service off the UI thread,
 * and stores the returned code in pwdResult. Back on the UI thread the code becomes a message; on
 * success the screen logs out and opens the trade login screen.
 */
package com.fennoto.trade.broker.cts.ui;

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
import com.fennoto.trade.broker.cts.model.CTS_BaseModel;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CTS_ChangePwdActivity extends CTS_TradeBaseActivity implements View.OnClickListener {

    private ImageButton mIbBack;
    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtConfirmPwd;
    private Button mBtChangePwd;
    private CTS_TradeDataService mDataService = CTS_TradeDataService.getInstance();
    /**
     * Shared by the background task, which writes result, and showChangePwdResult, which reads it
     * after the task ends.
     */
    private CTS_BaseModel pwdResult = new CTS_BaseModel();
    /**
     * Stays "1" unless the intent carries a first_login extra; only the value "0" changes
     * behaviour.
     */
    private String isFirstLogin = "1";
    private TextView mTvPwdRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cts_change_pwd_activity);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            if (isFirstLogin.equals("0")) {
                Toast.makeText(this, getResources().getString(R.string.cts_pwd_first_login_back), Toast.LENGTH_SHORT).show();
            } else {
                finish();
                overridePendingTransition(com.fennoto.trade.R.anim.trade_comm_push_left_in, com.fennoto.trade.R.anim.trade_comm_push_right_out);
            }
        } else if (R.id.bt_change_pwd == id) {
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
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The default argument keeps the current "1" when the bundle lacks the key.
            isFirstLogin = bundle.getString("first_login", isFirstLogin);
        }
        mTvPwdRule.setText(getResources().getString(R.string.cts_pwd_rule_text));
        if (isFirstLogin.equals("0")) {
            Toast.makeText(this, getResources().getString(R.string.cts_pwd_first_login_change), Toast.LENGTH_SHORT).show();
        }
    }

    private void execChangePwd() {
        if (checkPwd()) {
            // AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on
            // a worker thread, so the loading dialog is shown and dismissed on the UI thread while
            // the request runs off it.
            new AsyncTask<Void, Void, Void>() {
                TradeLoadingDialog loadingDialog;

                @Override
                protected void onPreExecute() {
                    loadingDialog = new TradeLoadingDialog(CTS_ChangePwdActivity.this);
                    loadingDialog.show();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    String oldPwd = mEtOldPwd.getText().toString();
                    String newPwd = mEtNewPwd.getText().toString();
                    Map<String, Object> requestParam = new HashMap<String, Object>();
                    requestParam.put("AID", CTS_TradeGlobal.tradeLoginId);
                    requestParam.put("OLPW", oldPwd);
                    requestParam.put("NLPW", newPwd);
                    // The OTPW and NTPW entries are always sent as empty strings; only the login
                    // password values are filled in.
                    requestParam.put("OTPW", "");
                    requestParam.put("NTPW", "");
                    Map<String, Object> resultMap = CTS_TradeDataService.getInstance().changePwd(requestParam);
                    // String.valueOf turns a missing or null result into the text "null", which
                    // matches neither "1" nor "-61" and so falls to the errMsg or generic branch.
                    pwdResult.result = String.valueOf(resultMap.get("result"));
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
     * Checks stop at the first failure, each with its own message. For example, a correct old
     * password, then "abc12345" (8 characters) typed twice, different from the old one and with no
     * Chinese, passes, while "abc123" fails the 8 to 12 length check.
     */
    private boolean checkPwd() {
        String oldPwd = mEtOldPwd.getText().toString();
        String newPwd = mEtNewPwd.getText().toString();
        String confirmPwd = mEtConfirmPwd.getText().toString();

        if (oldPwd.equals("")) {
            Toast.makeText(CTS_ChangePwdActivity.this, getResources().getString(R.string.cts_pwd_input_newpwd_warning),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (!oldPwd.equals(CTS_TradeGlobal.tradeLoginPwd)) {
            Toast.makeText(CTS_ChangePwdActivity.this, getResources().getString(R.string.cts_pwd_modify_pass_old_pwd_error),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (newPwd.length() < 8 || newPwd.length() > 12) {
            Toast.makeText(CTS_ChangePwdActivity.this, getResources().getString(R.string.cts_pwd_newpwd_length_warning),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(CTS_ChangePwdActivity.this, getResources().getString(R.string.cts_pwd_confirm_error), Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (newPwd.equals(oldPwd)) {
            Toast.makeText(CTS_ChangePwdActivity.this, getResources().getString(R.string.cts_pwd_nochange_error), Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (hasChinese(newPwd)) {
            Toast.makeText(CTS_ChangePwdActivity.this, getResources().getString(R.string.cts_pwd_haschainese_error), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        return true;
    }

    private boolean hasChinese(String str) {
        // The group matches zero or more characters from U+4E00 to U+9FA5 possessively, so find
        // also returns empty matches, and only a non-empty group counts. For example, "ab中c" gives
        // empty matches at 0 and 1 and then "中" at 2, so the result is true.
        String reg_charset = "([\\u4E00-\\u9FA5]*+)";
        Pattern p = Pattern.compile(reg_charset);
        Matcher m = p.matcher(str);
        boolean result = false;
        while (m.find()) {
            if (!"".equals(m.group(1))) {
                result = true;
            }
        }
        return result;
    }

    private void showChangePwdResult() {
        if (pwdResult == null) {
            Toast.makeText(CTS_ChangePwdActivity.this, getResources().getString(R.string.trade_order_result_conn_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Logout and finish happen before the login activity starts, so the old session is dropped
        // and this screen is not left under the login screen.
        if (pwdResult.result.equals("1")) {
            if (isFirstLogin.equals("0")) {
                Toast.makeText(this, getResources().getString(R.string.cts_pwd_first_login_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.cts_pwd_change_success), Toast.LENGTH_SHORT).show();
            }
            mDataService.logout(null);
            finish();
            Intent intent = new Intent(CTS_ChangePwdActivity.this, CTS_TradeLoginActivity.class);
            startActivity(intent);
        } else if (pwdResult.result.equals("-61")) {
            Toast.makeText(CTS_ChangePwdActivity.this, getResources().getString(R.string.cts_pwd_qingsuan_change_err), Toast.LENGTH_SHORT)
                    .show();
        } else if (pwdResult.errMsg != null && !pwdResult.errMsg.equals("")) {
            Toast.makeText(CTS_ChangePwdActivity.this, pwdResult.errMsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CTS_ChangePwdActivity.this, getResources().getString(R.string.cts_pwd_no_catch_err), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isFirstLogin.equals("0")) {
                Toast.makeText(CTS_ChangePwdActivity.this, getResources().getString(R.string.cts_pwd_first_login_back), Toast.LENGTH_SHORT)
                        .show();
            } else {
                finish();
                overridePendingTransition(com.fennoto.trade.R.anim.trade_comm_push_left_in, com.fennoto.trade.R.anim.trade_comm_push_right_out);
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // here.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
