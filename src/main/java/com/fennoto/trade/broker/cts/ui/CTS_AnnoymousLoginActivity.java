/*
 * Anonymous sign-in screen for the CTS broker. When created, it ends any trade session and clears
 * the shared trade state, then waits for either of its two buttons, which start the same login.
 * The login runs on a worker thread: it posts the common request parameters to the login URL and
 * parses the reply with Gson. On result 1 it stores the returned session, sets the market type
 * from a second server request, and opens the main tab screen. A failure only shows a short
 * message, and the back key does not close the screen.
 */
package com.fennoto.trade.broker.cts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;
import com.fennoto.trade.comm.TradeBaseActivity;

/**
 * 登陆界面
 */
public class CTS_AnnoymousLoginActivity extends TradeBaseActivity implements View.OnClickListener {

    private Button mBtAnnoymousLogin;
    private ImageButton mIbLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cts_login_annoymous_activity);
        setViews();
        setListeners();
        initData();
    }

    private void setViews() {
        mIbLogin = (ImageButton) findViewById(R.id.ib_login);
        mBtAnnoymousLogin = (Button) findViewById(R.id.bt_annoymous_login);
    }

    private void setListeners() {
        mIbLogin.setOnClickListener(this);
        mBtAnnoymousLogin.setOnClickListener(this);
    }

    private void initData() {
        this.exitTrade();
    }

    private void exitTrade() {
        // Ends any earlier trade login and wipes the shared trade globals, so the anonymous
        // session starts from a blank trade state.
        CTS_TradeDataService.getInstance().logout(null);
        CTS_TradeGlobal.clear();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons run the same anonymous login.
        if (id == R.id.ib_login) {
            execAnnoymousLogin();
        } else if (id == R.id.bt_annoymous_login) {
            execAnnoymousLogin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it never closes this screen; other keys
            // keep their default handling.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
    private void execAnnoymousLogin(){
        // The login and the market-type request run on this new thread; only the failure message
        // is posted back to the UI thread.
        new Thread(){
            @Override
            public void run() {
                Msg<Res3Login> msg = anonymousLogin(new ReqParams(
                        Utils.getCommonParams(getApplicationContext())));
                // Gson gives null when the response is null or empty, and a parse failure arrives
                // as result -1, so both cases take the failure branch.
                if (msg != null && msg.getResult() == 1) {
                    MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
                    // Market type is reset to 0 first, so it stays 0 when the price request in
                    // getServicePkg does not return result 1.
                    MarketUserManager.marketType = 0;
                    // Runs before the intent is built, so the main screen starts with the final
                    // market type.
                    getServicePkg();
					Intent mIntent = new Intent(CTS_AnnoymousLoginActivity.this,MainTabActivity2.class);
					mIntent.putExtra("what",6);
					mIntent.putExtra("arg1", "cts");
                    // With CLEAR_TOP, if MainTabActivity2 is already in the task, the screens
                    // above it are removed instead of a second copy stacking on top; finishing
                    // this activity keeps the login screen off the back stack.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					CTS_AnnoymousLoginActivity.this.finish();
				}else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CTS_AnnoymousLoginActivity.this,"匿名登录失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    public Msg<Res3Login> anonymousLogin(ReqParams reqParams){
        // The request parameters go in the URL built from URL017, the POST body is null, and the
        // raw reply is logged before parsing.
        String url = HttpUtil.toUrl(Constants.URL017, reqParams);
        String result = HttpUtil.postJosn(url, null);
        IQDIILog.e("匿名登录", "" + result);
        Msg<Res3Login> msg;
        try {
            // The anonymous TypeToken subclass keeps the full generic type Msg<Res3Login>, so Gson
            // can fill the nested payload that a plain Msg.class would lose to erasure.
            msg = new Gson().fromJson(result,
                    new TypeToken<Msg<Res3Login>>() {
                    }.getType());
        } catch (Exception e) {
            // Any parse exception becomes a Msg with result -1, so callers get an ordinary failure
            // object instead of an exception.
            msg = new Msg<Res3Login>();
            msg.setResult(-1);
            msg.setMsg("数据解析失败");
            IQDIILog.e("数据解析失败", ""+e.getMessage());
        }
        return msg;
    }
    /**
     * This only changes the market type when the price request returns result 1. The pt codes map
     * as "0"→0, "2"→1 and "1"→2. Any other pt keeps the package-based default: 1 when the package
     * is com.velverio.iqdii, else 0.
     */
    private void getServicePkg(){
        int type;
        Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(
                Utils.getCommonParams(getApplicationContext())));
        if (msgGGT.getResult() == 1) {
            type = "com.velverio.iqdii".equals(
                    BaseApplaction.curentPKGName) ? 1
                    : 0;
            String pt = msgGGT.getT().getPt();
            if (pt.equals("0"))
                type = 0;
            else if (pt.equals("2"))
                type = 1;
            else if (pt.equals("1"))
                type = 2;
            if (MarketUserManager.marketType != type) {
                MarketUserManager.marketType = type;
            }
        }
    }
}
