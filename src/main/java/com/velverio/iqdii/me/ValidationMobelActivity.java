/*
 * Drives a phone-binding screen: the user types a mobile number, requests an SMS code and then
 * submits that code for checking. The get-code button checks the number against a mainland-mobile
 * pattern, then an AsyncTask sends a "sendCode" request through UserManager. On success it records
 * the number in nextPhoneNumber, enables the next button and starts a thread that posts one
 * COUNTDOWN message per second to mHandler. The next button sends a "checkCode" request for
 * nextPhoneNumber, so a code must have been sent first. A separate confirm-dialog path binds a
 * number through mDataManager and opens the code-entry screen.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqBindPhoneNumber;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.market.PhoneBindSuccessActivity;
import com.velverio.iqdii.me.bean.ReqVerificationCode;
import com.velverio.iqdii.util.LoadDialogUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationMobelActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
    private static final int COUNTDOWN    = 0;                          // 倒计时
    /**
     * Message that makes the handler write nextPhoneNumber back into the phone input field.
     */
    private static final int RESETTEXT    = 1;
    private TextView         mTextViewZJDL;
    private Button           mButtonBack,
            mButtonNext,
            mButtonGetVerificationCode;
    private LinearLayout     mLinearLayoutBundled;      // 绑定手机提示内容布局
    private EditText         mEditTextPhoneNumber,
            mEditTextGetVerificationCode;

    /**
     * Runs from 60 down to 0 while the get-code button is disabled, and the handler sets it back
     * to 60 once it reaches 0.
     */
    public int               countDownNumber      = 60;            // 重新获取验证码的倒计数


    private Dialog           mDialogLoad;                          // 提交过程中的dialog
    private AlertDialog      mDialogValidConfirm;
    /**
     * Set only after a successful "sendCode" reply, and later used as the number in the
     * "checkCode" request.
     */
    private String           nextPhoneNumber;         // 已发送验证码的手机号码
    /**
     * Saved by doPhoneValid so that the bind task can pass it to the next screen as the
     * "phoneNumber" extra.
     */
    private String           phoneNumber;


    /**
     * Built with the no-argument constructor, so it handles messages on the thread that creates
     * the activity, the UI thread. That lets the background countdown thread and the task's
     * background step change views through it.
     */
    private Handler mHandler           = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 重新获取验证码按键上的数字减少
                case COUNTDOWN:
                    // Trace of the countdown: the success handler shows "重新获取60S", and each of the
                    // first 60 messages lowers the count, to 59, then 58, down to 0. The 61st
                    // message sees 0, re-enables the button and resets the count to 60.
                    if (countDownNumber == 0) {
                        mButtonGetVerificationCode.setText("获取验证码");
                        mButtonGetVerificationCode.setBackgroundResource(R.drawable.selector_bundle_phone_next);
                        mButtonGetVerificationCode.setEnabled(true);
                        countDownNumber = 60;
                    } else {
                        countDownNumber--;
                        mButtonGetVerificationCode.setText("重新获取" + countDownNumber + "S");
                    }
                    break;
                case RESETTEXT:
                    mEditTextPhoneNumber.setText(nextPhoneNumber);
                    break;
            }


        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_me_validation);

        findViews();
        init();
        setListners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_back) {// 返回按钮
            finish();
            overridePendingTransition(com.velverio.iqdii.R.anim.noamin, R.anim.push_right_out);
        } else if (id == R.id.bt_next) {// 提交按钮
            detectionVerificationCode();
        } else if (id == R.id.bt_get_verification_code) {// 获取验证码按钮
            String phon = mEditTextPhoneNumber.getText().toString();
            // Accepts 11 digits with one of the listed prefixes, plus an optional leading 0. For
            // example, "13812345678" matches, while "12345678901" fails because of its "12"
            // prefix, and "15412345678" fails because 4 is not in the 15x set.
            String strPattern = "^0?(13[0-9]|15[012356789]|18[012356789]|17[012356789]|14[57])[0-9]{8}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(phon);
            if (m.matches()) {
                // 手机号码格式正确 请求网络并获取验证码
                getVerificationCode();
            } else {
                Utils.showTostCenter(this, "手机号码不符合规范");
            }
        } else if (id == R.id.tv_yyzhdjdl) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, WXEntryActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * 屏幕初始化操作
     */
    private void init() {
        mDialogLoad = new Dialog(this);
        mDialogLoad.setContentView(R.layout.ly_comm_dialog_loading);
        // Cannot be dismissed with the back key.
        mDialogLoad.setCancelable(false);
    }

    private void findViews() {
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mButtonNext = (Button) findViewById(R.id.bt_next);
        mEditTextPhoneNumber = (EditText) findViewById(R.id.et_phonevalid_numberinput);
        mButtonGetVerificationCode = (Button) findViewById(R.id.bt_get_verification_code);
        mEditTextGetVerificationCode = (EditText) findViewById(R.id.et_get_verification_code);
        mTextViewZJDL = (TextView) findViewById(R.id.tv_yyzhdjdl);
        mLinearLayoutBundled = (LinearLayout) findViewById(R.id.bundled);
    }

    private void setListners() {
        mButtonBack.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);
        mButtonGetVerificationCode.setOnClickListener(this);
        mTextViewZJDL.setOnClickListener(this);

        // The focus listener is registered, but onFocusChange does nothing with it.
        mEditTextPhoneNumber.setOnFocusChangeListener(this);
    }

    /**
     * 判断字符串是否有效的号码类型
     *
     * @param phoneNumber 输入的电话号码字符串
     * @return true：有效号码。false：无效内容
     */
    private boolean doPhoneStyleValid(String phoneNumber) {
        // String.matches needs the whole string to be 9 to 12 digits. "123456789" passes,
        // "12345678" is too short, and "+8613812345678" fails because of the plus sign.
        String regularExpression = "\\d{9,12}";
        return phoneNumber.matches(regularExpression);
    }

    //确认手机弹窗
    @SuppressLint("InflateParams")
    private void showValidDialog(final String phoneNumber) {

        View view = getLayoutInflater().inflate(R.layout.ly_comm_dialog_phone_valid, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_phonevalid_phonenumber);
        tv.setText("+86 " + phoneNumber);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog cannot be cancelled, only its two buttons close it. The confirm
        // button starts the bind request before dismissing, and the cancel button only dismisses.
        builder.setTitle("确认手机号码").setView(view).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doPhoneValid(phoneNumber);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        mDialogValidConfirm = builder.create();
        mDialogValidConfirm.show();
    }

    private void doPhoneValid(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // The request carries the user's uid, loginInfo.ph and the new number, and the task's
        // onPostExecute later reads the phoneNumber field.
        new bindPhoneNumberAsyncTask().execute(new ReqBindPhoneNumber(getUID(), loginInfo.ph, phoneNumber));
    }

    private String getUID() {
        return loginInfo.uid;
    }

    /**
     * Focus changes on the phone input are received here and ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * 获取验证码请求网络
     */
    private void getVerificationCode() {

        LoadingDialog dialog = new LoadingDialog(ValidationMobelActivity.this);

        // Shows a LoadingDialog for the duration of the request and dismisses it in onPostExecute,
        // whatever the result.
        new AsyncTask<Void, Void, Msg>() {

            @Override
            protected void onPreExecute() {
                dialog.show();
            }


            @Override
            protected Msg doInBackground(Void... params) {
                // The number is read again on the background thread, not carried over from the
                // pattern check in onClick.
                String phoneNumber = mEditTextPhoneNumber.getText().toString();
                Msg msg = UserManager.requestVerificationCode(new ReqVerificationCode(getParams_2().getUid(), "sendCode",
                        "", phoneNumber, ""), new ReqParams(getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg result) {
                dialog.dismiss();
                // A result of 1 means the code was sent, -491 shows the bundled-phone hint layout,
                // and any other value shows a generic send-failure toast.
                if (result.getResult() == 1) {
                    // Recorded here so the later check request uses the number that this send
                    // succeeded for.
                    nextPhoneNumber = mEditTextPhoneNumber.getText().toString();

                    Utils.showTostCenter(ValidationMobelActivity.this, result.getMsg());
                    mLinearLayoutBundled.setVisibility(View.INVISIBLE);
                    mButtonNext.setBackgroundResource(R.drawable.selector_bundle_phone_next);
                    mButtonNext.setTextColor(Color.parseColor("#FFFFFF"));
                    mButtonNext.setEnabled(true);
                    mButtonGetVerificationCode.setBackgroundResource(R.drawable.bundle_phone_unable_next);
                    mButtonGetVerificationCode.setText("重新获取60S");
                    mButtonGetVerificationCode.setEnabled(false);

                    // The loop body runs 61 times, once per second, giving the 60-step countdown
                    // plus one final message that resets the button.
                    new Thread(new Runnable() {
                        int i = 61;

                        @Override
                        public void run() {
                            do {
                                try {
                                    Thread.sleep(1000);
                                }
                                catch (Exception e) {
                                }

                                mHandler.sendEmptyMessage(COUNTDOWN);
                                i--;
                            } while (i > 0);
                        }
                    }).start();
                } else if (result.getResult() == -491) {
                    // Makes the hint layout visible, and the success branch hides it again on a
                    // later successful send.
                    mLinearLayoutBundled.setVisibility(View.VISIBLE);
                } else {
                    Utils.showTostCenter(ValidationMobelActivity.this, "发送短信失败");
                }
            }

        }.execute();

    }

    /**
     * 获取并检测验证码
     */
    private void detectionVerificationCode() {
        LoadingDialog dialog = new LoadingDialog(ValidationMobelActivity.this);

        new AsyncTask<Void, Void, Msg>() {

            @Override
            protected void onPreExecute() {
                dialog.show();
            }


            @Override
            protected Msg doInBackground(Void... params) {
                // Queued to the UI thread, so the phone field is rewritten to the number the code
                // was sent to, matching the number in the check request below.
                mHandler.sendEmptyMessage(RESETTEXT);
                String verificationCode = mEditTextGetVerificationCode.getText().toString();
                // Uses nextPhoneNumber rather than the field's current text, together with
                // whatever the user typed as the code.
                Msg msg = UserManager.requestVerificationCode(new ReqVerificationCode(getParams_2().getUid(), "checkCode",
                        "", nextPhoneNumber, verificationCode), new ReqParams(getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg result) {
                dialog.dismiss();
                // A result of 1 opens PhoneBindSuccessActivity and closes this screen. For 0, -488
                // and -487 the server's message is shown, and any other value only dismisses the
                // loading dialog.
                if (result.getResult() == 1) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(ValidationMobelActivity.this, PhoneBindSuccessActivity.class);
                    startActivity(mIntent);
                    finish();
                } else if (result.getResult() == 0) {
                    Utils.showTostCenter(ValidationMobelActivity.this, result.getMsg());
                } else if (result.getResult() == -488) {
                    Utils.showTostCenter(ValidationMobelActivity.this, result.getMsg());
                } else if (result.getResult() == -487) {
                    Utils.showTostCenter(ValidationMobelActivity.this, result.getMsg());
                }
            }

        }.execute();
    }

    /**
     * A plain Dialog that shows the shared loading layout.
     */
    class MyprogressDialog extends Dialog {
        public MyprogressDialog(Context context, String info) {
            super(context);
            setContentView(R.layout.ly_comm_dialog_loading);

        }
    }


    /**
     * Sends the bind request with the first ReqBindPhoneNumber it is given. It shows a "正在提交中..."
     * loading dialog through LoadDialogUtil and dismisses it when the reply arrives.
     */
    class bindPhoneNumberAsyncTask extends AsyncTask<ReqBindPhoneNumber, Void, Msg> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadDialogUtil.show(ValidationMobelActivity.this, "正在提交中...");
        }

        @Override
        protected Msg doInBackground(ReqBindPhoneNumber... params) {
            Msg msg = mDataManager.bindPhoneNumber(params[0], new ReqParams(getParams_2()));
            return msg;
        }

        @Override
        protected void onPostExecute(Msg result) {
            super.onPostExecute(result);
            LoadDialogUtil.dismiss();
            // On success it opens EnterValidationCodeActivity with the saved number and keeps this
            // activity open. Any other result shows the server's message.
            if (1 == result.getResult()) {
                Intent mIntent = new Intent();
                mIntent.setClass(ValidationMobelActivity.this, EnterValidationCodeActivity.class);
                mIntent.putExtra("phoneNumber", phoneNumber);
                startActivity(mIntent);
            } else {
                Utils.showTostCenter(ValidationMobelActivity.this, result.getMsg());
            }
        }

    }

}
