/*
 * Collects an account name and password for a new user, checks the name with the server, registers
 * it and opens RegistSuccessActivity with the credentials. Tapping Next first requires the
 * disclaimer box to be ticked. userNameType then asks MarketUserManager.testNameSpecification what
 * kind of name it is, and only the answer "txz" leads to execRegist. execRegist validates the
 * input locally before calling MarketUserManager.regist. Both server calls run in AsyncTasks
 * behind a LoadingDialog, and Umeng events are sent only when the running package is
 * com.velverio.iqdii.
 */
package com.velverio.iqdii.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.bean.ReqUserRegist;
import com.velverio.iqdii.trade.DisclaimerToTrade;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtAccount;
    private EditText mEtPwd;
    private CheckBox mCbAgree;
    private Button mBtNext;
    private TextView mTextViewMZSM;
    private Button mBtBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_regist_activity);

        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next: // 下一步
                // The disclaimer must be accepted before any network call; breaking out here
                // leaves the form as it is.
                if (!mCbAgree.isChecked()) {
                    Utils.showTostCenter(this, "请先阅读并同意免责声明");
                    break;
                }
                userNameType();

                break;

            case R.id.bt_back: // 返回
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;

            default:
                break;
        }
    }

    private void setViews() {
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
        mBtNext = (Button) findViewById(R.id.bt_next);
        mTextViewMZSM = (TextView) findViewById(R.id.tv_mzsm);
        mBtBack = (Button) findViewById(R.id.bt_back);
    }

    private void setListeners() {
        mBtNext.setOnClickListener(this);
        mBtBack.setOnClickListener(this);
        // Sets a static prefix on TraderHelpUtil, which other screens share, each time this page
        // is created and before any registration happens.
        TraderHelpUtil.currBrokerPrefix = "new_jyb_";
        mTextViewMZSM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistActivity.this, DisclaimerToTrade.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
    }

    private void execRegist() {
        // The account is sent untrimmed; only the password is trimmed, while the emptiness check
        // trims both.
        final String account = mEtAccount.getText().toString();
        final String pwd = mEtPwd.getText().toString().trim();
        if (account.trim().equals("") || pwd.trim().equals("")) {
            Utils.showTostCenter(this, "用户名或密码非法");
            return;
        }

        // Bounds are inclusive: a 4-character password is refused, 5 and 14 characters pass, and
        // 15 is refused.
        if (pwd.length() < 5 || pwd.length() > 14) {
            Utils.showTostCenter(this, "密码长度应在5~14字符之间");
            return;
        }

        // Scans the raw account text for '&' one character at a time; the first match stops
        // registration with a notice.
        String specialChar = "&";
        char[] strs = specialChar.toCharArray();
        char str = strs[0];
        char[] chars = mEtAccount.getText().toString().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == str) {
                Utils.showTostCenter(this, "不能输入&号");
                return;
            }
        }

        final LoadingDialog dialog = new LoadingDialog(this);
        AsyncTask<Void, Void, Msg> task = new AsyncTask<Void, Void, Msg>() {
            @Override
            protected void onPreExecute() {
                dialog.show();
            }

            @Override
            protected Msg doInBackground(Void... params) {
                // Registers with the type "txz", the same value userNameType requires before it
                // calls this method.
                Msg msg = MarketUserManager.regist(new ReqUserRegist(account, pwd, "txz"), new ReqParams(getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(final Msg result) {
                dialog.dismiss();
                if (result.getResult() == 1) {
                    // Sets the "afteRegistration" preference flag; this happens only on result 1.
                    mSharePreferenceUtil.setBoolean("afteRegistration", true);
                    if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                        // 友盟统计 注册提交完成数
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("点击次数", "");
                        map.put("独立用户数", "");
                        MobclickAgent.onEventValue(RegistActivity.this, "clickOthers_registerComplete", map, 0);
                    }

                    // Passes the raw account and the trimmed password under "zhanghao" and "mima",
                    // the keys RegistSuccessActivity reads to log in. This screen then finishes.
                    Intent intent = new Intent(RegistActivity.this, RegistSuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("zhanghao", account);
                    bundle.putString("mima", pwd);

                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();

                } else if (result.getResult() == -88) {
                    Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Utils.showTostCenter(RegistActivity.this, result.getMsg());
                }
            }
        };

        task.execute();

    }

    private void userNameType() {
        final LoadingDialog dialog = new LoadingDialog(this);
        AsyncTask<Void, Void, Msg> task = new AsyncTask<Void, Void, Msg>() {

            @Override
            protected void onPreExecute() {

                dialog.show();

            }

            @Override
            protected Msg doInBackground(Void... arg0) {

                // Reads the account text in the background step and sends it as typed, without
                // trimming.
                Msg msg = MarketUserManager.testNameSpecification(new ReqParams(getParams_2()), mEtAccount.getText().toString());

                return msg;
            }

            @Override
            protected void onPostExecute(Msg result) {

                dialog.dismiss();

                if (result.getResult() == 1) {
                    // Only "txz" continues to execRegist. "mobile" and "email" each get their own
                    // notice, and any other message with result 1 ends with nothing shown.
                    if (result.getMsg().equals("txz")) { // 验证通过 执行注册
                        execRegist();
                    } else {
                        if (result.getMsg().equals("mobile")) {
                            Utils.showTostCenter(RegistActivity.this, "普通用户名类型不能为手机类型");
                            return;
                        }

                        if (result.getMsg().equals("email")) {
                            Utils.showTostCenter(RegistActivity.this, "普通用户名类型不能为邮箱类型");
                            return;
                        }
                    }
                } else {
                    Utils.showTostCenter(RegistActivity.this, "用户名类型检测失败");
                }
            }
        };
        task.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
            // Starts page timing for "djzc"; onPause ends it under the same name and the same
            // package condition, so the two calls stay paired.
            MobclickAgent.onPageStart("djzc");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
            MobclickAgent.onPageEnd("djzc");
        }
    }
}
