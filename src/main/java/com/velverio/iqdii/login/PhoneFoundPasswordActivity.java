/*
 * Runs the first half of phone-based password recovery: the user enters a phone number, asks the
 * server to send a verification code, then submits the code, and on success the number is handed
 * to SetNewPasswordForPhone. Both server calls go through UserManager.requestFindPasswordForPhone
 * inside an AsyncTask, with a LoadingDialog shown around each call. Sending a code starts a
 * background thread that ticks once a second into mHandler. The handler rewrites the code button's
 * label and re-enables the button when the count runs out. The phoneNumber field is shared state:
 * it is set only when a code is requested and is reused by the verification call and the next
 * screen.
 */
package com.velverio.iqdii.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.bean.ReqFindPasswordForPhone;
import com.velverio.iqdii.me.UserManager;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能 :手机找回密码
 */
public class PhoneFoundPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button mButtonBack;
    private EditText mEtPhoneNumber;
    private EditText mEtYZM;
    private Button mBtYZM, mBtNext;
    private LinearLayout mLlText;
    private String phoneNumber, yzm;

    /**
     * Seconds left before another code may be requested. Only the COUNTDOWN branch of mHandler
     * decrements it, and it is put back to 60 on reaching 0, so every countdown starts from the
     * same value.
     */
    public int countDownNumber = 60;// 获取验证码倒计时数值
    private static final int COUNTDOWN = 0;//发送验证码60s倒计时
    private static final int RESETTEXT = 1;//重新填入手机号码

    /**
     * Built on the main thread, so its messages are handled there. This is how the countdown
     * thread and the verification task's background step reach the views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case COUNTDOWN:

                    // Worked count: the timer thread sends 61 messages. The first 60 take the
                    // value from 60 down to 0, showing 59S through 0S, and the 61st finds 0,
                    // restores the button and resets the value to 60.
                    if (countDownNumber == 0) {
                        mBtYZM.setText("获取验证码");
                        mBtYZM.setBackgroundResource(R.drawable.selector_bundle_phone_next);
                        mBtYZM.setEnabled(true);

                        countDownNumber = 60;
                    } else {
                        countDownNumber--;
                        mBtYZM.setText("重新获取" + countDownNumber + "S");
                    }
                    break;
                case RESETTEXT:

                    // Puts back the number the code was requested for, so the field shows the
                    // number being verified even if the user edited it afterwards.
                    mEtPhoneNumber.setText(phoneNumber);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_login_phonefoundpassword);
        findViews();
        setListener();
        initData();
    }

    /**
     * 控件初始化
     */
    private void findViews() {
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mEtPhoneNumber = (EditText) findViewById(R.id.et_phonevalid_numberinput);
        mEtYZM = (EditText) findViewById(R.id.et_get_verification_code);
        mBtYZM = (Button) findViewById(R.id.bt_get_verification_code);
        mBtNext = (Button) findViewById(R.id.bt_next);
        mLlText = (LinearLayout) findViewById(R.id.ll_text);

    }

    /**
     * 设置监听
     */
    private void setListener() {
        mButtonBack.setOnClickListener(this);
        mBtYZM.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;
            case R.id.bt_get_verification_code:  //获取验证码


                // Stored here and nowhere else, so it stays the number the code was sent to, which
                // the verification step and the next screen both use.
                phoneNumber = mEtPhoneNumber.getText().toString().trim();

                // Accepts an optional leading 0 and then 11 digits. The digits are a 13x, 145,
                // 147, 15x, 17x or 18x prefix followed by eight digits, where the 15, 17 and 18
                // groups leave out 4. Anything else is refused before any request is sent.
                String strPattern = "^0?(13[0-9]|15[012356789]|18[012356789]|17[012356789]|14[57])[0-9]{8}$";
                Pattern p = Pattern.compile(strPattern);
                Matcher m = p.matcher(phoneNumber);
                if (m.matches()) {
                    getYZM();
                } else {

                    Utils.showTostCenter(PhoneFoundPasswordActivity.this, "手机号码不符合规范");
                }
                break;
            case R.id.bt_next:
                detectionRegisterVerificationCode();
                break;
            default:
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void getYZM() {

        final LoadingDialog dialog = new LoadingDialog(this);

        AsyncTask<Void, Void, Msg> task = new AsyncTask<Void, Void, Msg>() {

            @Override
            protected void onPreExecute() {

                dialog.show();

            }

            @Override
            protected Msg doInBackground(Void... arg0) {

                // Same request type as the verification step, but with an empty code and the flag
                // "true"; this is how this screen asks for a code to be sent.
                Msg msg = UserManager.requestFindPasswordForPhone(new ReqFindPasswordForPhone(phoneNumber, "", "true"), new ReqParams(getParams_2()));

                return msg;
            }

            @Override
            protected void onPostExecute(Msg result) {

                dialog.dismiss();

                // Result 10 is the only value treated as code sent. Any other result shows the
                // server text through detectionMsg.
                if (result.getResult() == 10) {
                    Utils.showTostCenter(PhoneFoundPasswordActivity.this, result.getMsg());

                    // Once the code is out: hide the hint row, enable Next, disable the code
                    // button and label it 60S, which matches countDownNumber before the first tick
                    // arrives.
                    mLlText.setVisibility(LinearLayout.INVISIBLE);
                    mBtNext.setBackgroundResource(R.drawable.selector_bundle_phone_next);
                    mBtNext.setTextColor(Color.parseColor("#FFFFFF"));
                    mBtNext.setEnabled(true);
                    mBtYZM.setBackgroundResource(R.drawable.bundle_phone_unable_next);
                    mBtYZM.setText("重新获取" + 60 + "S");
                    mBtYZM.setEnabled(false);
                    new Thread(new Runnable() {

                        // Starts at 61, one more than countDownNumber, so the last message reaches
                        // the 0 branch that restores the button.
                        int i = 61;

                        @Override
                        public void run() {

                            do {
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {

                                }

                                mHandler.sendEmptyMessage(COUNTDOWN);

                                i--;

                            } while (i > 0);
                        }
                    }).start();

                } else {
                    Utils.showTostCenter(PhoneFoundPasswordActivity.this, detectionMsg(result.getMsg()));
                }


            }
        };

        task.execute();

    }

    /**
     * Falls back to a fixed notice when the server gave no message, so the toast is never handed
     * null.
     */
    private String detectionMsg(String msg) {

        if (msg == null) {
            return "服务器返回为空";
        }

        return msg;
    }

    /**
     * 检测注册的验证码
     */
    private void detectionRegisterVerificationCode() {

        final LoadingDialog dialog = new LoadingDialog(this);

        AsyncTask<Void, Void, Msg> task = new AsyncTask<Void, Void, Msg>() {

            @Override
            protected void onPreExecute() {

                dialog.show();

            }

            @Override
            protected Msg doInBackground(Void... arg0) {

                // Posted first so the phone field is rewritten on the UI thread while the request
                // runs.
                mHandler.sendEmptyMessage(RESETTEXT);

                yzm = mEtYZM.getText().toString().trim();
                // Sends the typed code with the flag "false", together with the phoneNumber saved
                // when the code was requested; that field is set only by the get-code click.
                Msg msg = UserManager.requestFindPasswordForPhone(new ReqFindPasswordForPhone(phoneNumber, yzm, "false"), new ReqParams(getParams_2()));

                return msg;
            }

            @Override
            protected void onPostExecute(Msg result) {

                dialog.dismiss();

                // Result 1 means the code was accepted. The saved number goes to
                // SetNewPasswordForPhone under the key "phoneNumber", and this screen finishes so
                // Back does not return to it.
                if (result.getResult() == 1) {

                    Intent mIntent = new Intent();
                    mIntent.setClass(PhoneFoundPasswordActivity.this, SetNewPasswordForPhone.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", phoneNumber);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                    finish();


                } else {
                    Utils.showTostCenter(PhoneFoundPasswordActivity.this, result.getMsg());
                }


            }
        };

        task.execute();

    }


}
