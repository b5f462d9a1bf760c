/*
 * Lets the user change their login user name. The current name from loginInfo is shown in an edit
 * box, and on save the input is checked locally. The old name, new name and uid are then sent to
 * the data manager on a background thread. The worker stores the server's message in fields and
 * posts code 0, 1 or 2 to mHandler, which runs on the main thread and shows an error, saves and
 * closes, or flags a duplicate name.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqUserName;
import com.velverio.iqdii.datamanager.bean.ResUserName;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.util.ArrayList;

/**
 * 用户信息-用户名设置
 */

public class UserNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditTextUserName;// 用户名输入框
    private ImageView mImageViewClear;// 输入框清楚按钮
    private Button mButtonBack;// 关闭页面按钮
    private Button mButtonSave;// 保存按钮

    /**
     * Sent as the old name in the update request so the server can tell which name is being
     * replaced.
     */
    private String ordUserName = "";// 编辑前的原始用户名
    private String newUserName = "";// 设置的用户名
    /**
     * Written by the worker thread before it posts to mHandler, then read when the handler shows
     * its toast.
     */
    private String msgDesp = "";// 服务器返回的提示语
    /**
     * Filled only for a -498 result, and only when the server's suggestion list is non-empty; it
     * then holds the list's first entry.
     */
    private String suggestName = "";// 服务器返回的建议名称

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_username);

        // findViews must run first because init and setListners both use the view fields it
        // assigns.
        findViews();
        init();
        setListners();
    }

    /**
     * 初始化
     */
    private void init() {
        initOrdrUserName();
    }

    /**
     * 初始化原始用户名显示
     */
    private void initOrdrUserName() {
        ordUserName = loginInfo.un;
        mEditTextUserName.setText("" + ordUserName);

    }

    // 初始化控件
    private void findViews() {
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mButtonSave = (Button) findViewById(R.id.bt_save);
        mImageViewClear = (ImageView) findViewById(R.id.iv_clear);
        mEditTextUserName = (EditText) findViewById(R.id.et_username);

    }

    // 设置监听器
    private void setListners() {
        mButtonBack.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        // Tapping the edit box resets the text colour to black, undoing the red set after a
        // duplicate-name result.
        mEditTextUserName.setOnClickListener(this);
        mImageViewClear.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:// 关闭页面
                finish();
                // Called after finish() so the page slides out to the right while the previous
                // page stays still.
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;
            case R.id.et_username:// 输入框点击事件
                mEditTextUserName.setTextColor(Color.BLACK);
                break;
            case R.id.iv_clear:// 清楚输入框
                mEditTextUserName.setText("");
                break;
            case R.id.bt_save:// 保存设置的用户名

                newUserName = mEditTextUserName.getText().toString();// 获取输入框的值

                if (newUserName.length() == 0) {
                    Utils.showTostCenter(this, "用户名不能为空!");
                } else {
                    // The name must start with a letter and be followed by 3 to 20 allowed
                    // characters, 4 to 21 in total: "a_b1" passes, "1abc" fails on its first
                    // character, and "abc" has too few trailing characters.
                    if (newUserName.matches("^[a-zA-Z][a-zA-Z0-9|_]{3,20}$")) {

                        final ReqUserName mReqUserName = new ReqUserName();
                        mReqUserName.set_new(newUserName);
                        mReqUserName.setOld(ordUserName);
                        mReqUserName.setUid(loginInfo.uid);

                        // Every handler branch that the worker can trigger closes this dialog
                        // again.
                        showDialogLoading();
                        // The network update runs on its own thread, and results reach the UI only
                        // through mHandler.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                Msg<ResUserName> msg = mDataManager
                                        .updateUserName(mReqUserName,
                                                new ReqParams(getParams_2()));
                                // 获取返回的消息提示
                                msgDesp = msg.getMsg();
                                // -499表示保存用户名失败
                                // -498表示用户名存在重复
                                if (msg.getResult() == 1) {// 保存成功
                                    // Codes sent to the handler: 1 means saved, 0 means show the
                                    // server's error text, 2 means the name is a duplicate.
                                    mHandler.sendEmptyMessage(1);
                                } else if (msg.getResult() == -499) {// 保存失败，发送错误提示语到主线程
                                    mHandler.sendEmptyMessage(0);
                                } else if (msg.getResult() == -498) {// 用户名存在重复，更新名字提示语到主线程
                                    ArrayList<String> array = msg.getT()
                                            .getUn_selector();
                                    if (null != array && !array.isEmpty()) {
                                        suggestName = array.get(0);
                                    }
                                    mHandler.sendEmptyMessage(2);
                                } else {// 其它则显示后台返回错误信息
                                    mHandler.sendEmptyMessage(0);
                                }
                            }
                        }).start();

                    } else {
                        Utils.showTostCenter(this, "用户名不符合规则!");
                    }
                }
                break;
        }
    }

    /**
     * Built with the no-argument constructor while the activity is created, so handleMessage runs
     * on the main thread where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 提示 后台返回错误信息
                    closeDialogLoading();
                    Utils.showTostCenter(UserNameActivity.this, ""
                            + msgDesp);
                    break;
                case 1:// 保存成功，关闭当前Activity
                    closeDialogLoading();
                    // Updates the cached login info so that later screens show the new name
                    // without reloading it.
                    loginInfo.un = newUserName;
                    UserNameActivity.this.finish();
                    break;
                case 2:// 保存用户名存在重复：编辑框显示为红色并提示服务器返回信息
                    closeDialogLoading();
                    Utils.showTostCenter(UserNameActivity.this, " " + msgDesp);
                    mEditTextUserName.setTextColor(Color.RED);
                    break;
                default:
                    break;
            }
        }
    };
}
