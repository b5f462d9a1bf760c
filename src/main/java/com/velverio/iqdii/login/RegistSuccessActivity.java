/*
 * Shown after registration: it receives the new account and password and, when the join button is
 * tapped, logs in with them and moves on to the main tabs. handleBaseLoginFlow does the login on a
 * plain Thread. It fills MarketUserManager's shared login state in a fixed order, saves it,
 * fetches the service package to choose marketType, and posts UI work back through mHandler.
 * execIntent then broadcasts the login and leaves for MainTabActivity2.
 */
package com.velverio.iqdii.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.ReqBaseLogin;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;

import java.util.ArrayList;

public class RegistSuccessActivity extends BaseActivity {


    private String zhanghao, mima;
    private Button mButtonMSTYJYB;
    /**
     * Created on the main thread, so runnables posted from the login thread run there and can
     * dismiss the dialog and show toasts.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_regist_succcess_activity);
        Bundle bundle = getIntent().getExtras();
        // Keys match those RegistActivity puts in the extras; onCreate reads them without a null
        // check on the bundle.
        zhanghao = bundle.getString("zhanghao");
        mima = bundle.getString("mima");

    }

    public void doClick(View view) {

        switch (view.getId()) {
            case R.id.bt_join: //进入港股交易版

                handleBaseLoginFlow("txz", zhanghao, mima);

                break;
        }
    }

    private void handleBaseLoginFlow(final String type, final String uid, final String token) {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        new Thread() {
            public void run() {

                ReqBaseLogin mLogin = new ReqBaseLogin(uid, token);
                Msg<Res3Login> msg = MarketUserManager.baseLogin(mLogin, new ReqParams(getParams_2()));

                if (msg.getResult() == 1) {

                    // Login state is reset first, then marked logged in with the response, then
                    // the bind info is cleared and initEX runs. Only after all that is it saved,
                    // so the stored copy holds the new login.
                    MarketUserManager.loginInfo.init();

                    // 设置成登录状态
                    MarketUserManager.loginInfo.setLoginInfo("loged", type, msg.getT(), uid, token);
                    // 清空绑定或别名信息
                    MarketUserManager.mBindInfos = new ArrayList<>();
                    MarketUserManager.loginInfo.initEX(msg.getT().getPassport().getHas_pass());

                    // 将状态保存到本地
                    MarketUserManager.saveMarketUserInfo(RegistSuccessActivity.this);

                    // 设置marketType
                    MarketUserManager.marketType = 1;

                    // 获取服务包

                    Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(RegistSuccessActivity.this.getParams_2()));
                    // A failed service-package request only shows a notice. marketType keeps the
                    // default 1 and the flow still goes on to execIntent.
                    if (msgGGT.getResult() != 1) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showTostCenter(RegistSuccessActivity.this, "获取服务包失败");
                            }
                        });
                    } else {

                        // Maps pt to marketType: "0" gives 0, "2" gives 1 and "1" gives 2; any
                        // other value keeps the default 1.
                        String pt = msgGGT.getT().getPt();
                        if (pt.equals("0")) {
                            MarketUserManager.marketType = 0;
                        } else if (pt.equals("2")) {
                            MarketUserManager.marketType = 1;
                        } else if (pt.equals("1")) {
                            MarketUserManager.marketType = 2;
                        }

                    }

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            dialog.dismiss();
                            execIntent();
                        }
                    });

                } else {

                    // 提示登录失败
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            dialog.dismiss();
                            Utils.showTostCenter(RegistSuccessActivity.this, "登录失败");

                        }
                    });

                }
            }
        }.start();

    }

    private void execIntent() {
        Intent socketIntent = new Intent();
        // Announces the login to any registered receiver before navigating.
        socketIntent.setAction("com.velverio.iqqdii.user.login");
        sendBroadcast(socketIntent);
        int gotoPage = 0;
        // Missing extras throw here and are caught, which leaves gotoPage at 0.
        try {
            gotoPage = getIntent().getExtras().getInt("goto", 0);
        } catch (Exception e) {
        }
        // Only a gotoPage of 0 opens MainTabActivity2 with what = 2 and FLAG_ACTIVITY_CLEAR_TOP;
        // in every case this screen then finishes.
        if (gotoPage == 0) {
            Intent mainIntent = new Intent(this, MainTabActivity2.class);
            mainIntent.putExtra("what", 2);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);

        }

        finish();
    }

}
