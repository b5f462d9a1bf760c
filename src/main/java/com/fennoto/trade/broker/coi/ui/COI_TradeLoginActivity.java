/*
 * Shows the broker trade login screen: an account and password form, a server picker, checkboxes
 * to remember the account and to show the password, and a duty checkbox that must be ticked before
 * any login. onCreate initialises COI_TradeGlobal and device info before inflating the layout,
 * then runs setViews, setListeners and initData in that order, because listeners and stored
 * preferences need the views to exist. execLogin runs the broker login and an optional market
 * third-party login on a worker thread, then posts back through mHandler to close the loading
 * dialog and either show the error or open the main tab screen. Session state is shared through
 * static fields of COI_TradeGlobal, TraderHelpUtil and MarketUserManager. onResume skips the form
 * when a trade session already exists, and logs in again on its own when the intent carries a
 * RECONNECT extra.
 */
package com.fennoto.trade.broker.coi.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Bind;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.bean.BrokerInfo;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.MD5;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.model.COI_UserInfo;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.comm.TradeBaseActivity;
import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NetWorekHelp;
import com.fennoto.trade.comm.util.TradePreferHelper;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeServerListPopWindow;

import java.lang.reflect.Type;

/** 登录页 */
public class COI_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created on the main thread along with the activity, so runnables the login worker posts
     * through it run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Assigned in execLogin right after COI_TradeDataService.init(), so it is only set once a
     * login has been attempted.
     */
    private COI_TradeDataService mDataService = null;
    /**
     * Written by the login worker thread and read in the runnable it posts afterwards; errMsg is
     * the text shown when login fails.
     */
    private COI_UserInfo userInfo = null;
    private EditText mEtAccount;
    private EditText mEtPwd;
    private TextView mTvAnnoymous;
    private TextView mTvServerList;
    private Button mBtLogin;
    private CheckBox mCbAccount;
    private CheckBox mCbPwd;
    private CheckBox mCbDuty;

    private LinearLayout mLlLoginContainer;
    private Button mBtContinue;
    private TextView mTvDisclaimer;

    private TradeServerListPopWindow mPopWindow;

    // 记住帐号
    private TradePreferHelper mPrefer;
    private RelativeLayout mRlTopBar;
    private SharePreferenceUtil mSharePreferenceUtil;
    private boolean needLoginMarket = true;
    private Button mButtonOpenAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before setViews, because the server pop window is built from
        // COI_TradeGlobal.serverList and onResume reads the entry at serverIndex.
        COI_TradeGlobal.init(this);
        DeviceInfoHelper.initDeviceInfo(this);

        setContentView(R.layout.coi_login_activity);

        setViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {

        super.onResume();
        switchStyle();

        // Runs on every resume, so the label follows a choice made in the pop window or the reset
        // in initData; it needs at least one server in the list.
        mTvServerList.setText(COI_TradeGlobal.serverList.get(COI_TradeGlobal.serverIndex).name);

        // With a session already open, the form is hidden and the screen goes straight to
        // COI_TradeActivity, then finishes so Back does not return here.
        if (COI_TradeGlobal.flag_trade_logined) {
            mLlLoginContainer.setVisibility(View.INVISIBLE);
            mBtContinue.setVisibility(View.INVISIBLE);

            Intent intent = new Intent(COI_TradeLoginActivity.this, COI_TradeActivity.class);
            startActivity(intent);
            finish();

        } else {
            mLlLoginContainer.setVisibility(View.VISIBLE);
            mBtContinue.setVisibility(View.INVISIBLE);

            // 重连时自动登录
            if (getIntent().hasExtra("RECONNECT")) {
                // Refills the stored credentials and submits them through the normal path, so the
                // duty, empty-field and network checks still apply.
                mEtAccount.setText(COI_TradeGlobal.tradeLoginId);
                mEtPwd.setText(COI_TradeGlobal.tradeLoginPwd);
                execLogin();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; the open-account button hands a URL to an external viewer instead
        // of calling an exec method.
        int id = v.getId();
        if (id == R.id.bt_login) {
            execLogin();
        } else if (id == R.id.tv_annoymous_login) {
            execAnnoymousLogin();
        } else if (id == R.id.tv_server_list) {
            execSelectServer();
        } else if (id == R.id.bt_continue) {
            execContinueTrade();
        } else if (id == R.id.tv_disclaimer) {
            execDisclaimer();
        } else if (id == R.id.trade_open_account) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://open-account.example"));
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int id = buttonView.getId();
        // Only the visibility checkbox acts when it changes; the remember checkbox is read only
        // after a successful login, in execRememberAccount.
        if (id == R.id.cb_visible) {
            execShowOrHidePwd();
        }
    }

    private void setViews() {

        mEtAccount = (EditText)findViewById(R.id.et_account);
        mEtPwd = (EditText)findViewById(R.id.et_pwd);
        mTvAnnoymous = (TextView)findViewById(R.id.tv_annoymous_login);
        mTvServerList = (TextView)findViewById(R.id.tv_server_list);
        mBtLogin = (Button)findViewById(R.id.bt_login);
        mCbAccount = (CheckBox)findViewById(R.id.cb_remember);
        mCbPwd = (CheckBox)findViewById(R.id.cb_visible);
        mCbDuty = (CheckBox)findViewById(R.id.cb_duty);
        mLlLoginContainer = (LinearLayout)findViewById(R.id.ll_login_container);
        mBtContinue = (Button)findViewById(R.id.bt_continue);
        mTvDisclaimer = (TextView)findViewById(R.id.tv_disclaimer);
        // The pop window is anchored to the server label and shares the global server list, so its
        // positions index that same list.
        mPopWindow = new TradeServerListPopWindow(this, mTvServerList, COI_TradeGlobal.serverList);
        mRlTopBar = (RelativeLayout)findViewById(R.id.rl_top_bar);
        mButtonOpenAccount = (Button) findViewById(R.id.trade_open_account);
    }

    private void setListeners() {

        mTvAnnoymous.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mTvServerList.setOnClickListener(this);
        mCbAccount.setOnCheckedChangeListener(this);
        mCbPwd.setOnCheckedChangeListener(this);
        mBtContinue.setOnClickListener(this);
        mTvDisclaimer.setOnClickListener(this);
        mButtonOpenAccount.setOnClickListener(this);
    }

    private void initData() {

        // The remember box is ticked exactly when a name was stored: stored "" leaves it unticked
        // and the field empty, while stored "abc" ticks it and fills the field with "abc".
        mPrefer = TradePreferHelper.getInstance(this);
        String preferLoginName = mPrefer.getString("prefer_login_name", "");
        if (preferLoginName.equals("")) {
            mCbAccount.setChecked(false);
        } else {
            mCbAccount.setChecked(true);
        }
        mEtAccount.setText(preferLoginName);
        // Places the cursor after the prefilled account text.
        mEtAccount.setSelection(mEtAccount.getText().length());
        // The server choice is reset to the first entry each time this screen is created, so a
        // pick from an earlier visit is not kept.
        COI_TradeGlobal.serverIndex = 0;
        mTvServerList.setText(COI_TradeGlobal.serverList.get(COI_TradeGlobal.serverIndex).name);

        // The duty box starts ticked, so execLogin passes its first check unless the user clears
        // it.
        mCbDuty.setChecked(true);
        // switchStyle reads the theme from this in onResume, which runs after onCreate, so it is
        // set before first use.
        mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
    }

    private void execLogin() {
        
        // The data service is initialised again on every attempt before its instance is taken.
        COI_TradeDataService.init();
        mDataService = COI_TradeDataService.getInstance();

        // Checks run in order (duty box, then empty fields, then network); each failure shows a
        // toast and returns before any thread starts.
        if (!mCbDuty.isChecked()) {
            Toast.makeText(this, R.string.trade_login_read_duty, Toast.LENGTH_SHORT).show();
        } else {
            final String account = mEtAccount.getText().toString();
            final String pwd = mEtPwd.getText().toString();

            if ("".equals(account) || "".equals(pwd)) {
                Toast toast = Toast.makeText(this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                if (!NetWorekHelp.checkNetWorkStatus(this)) {
                    Toast toast = Toast.makeText(this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Shown on the main thread; the runnable posted by the worker dismisses it on
                    // both success and failure.
                    final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
                    loadingDialog.show();
            
                    new Thread() {

                        @Override
                        public void run() {

                            // The broker login blocks, so it runs off the main thread; success is
                            // judged later by COI_TradeGlobal.flag_trade_logined, not by this
                            // result.
                            userInfo = mDataService.login(account, pwd);

                            // The market login runs only when the broker result is "1" and the
                            // running package differs from the package compared here; any
                            // exception it throws is printed and does not stop the trade login.
                            if ("1".equals(userInfo.result) && !"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                                try {

                                    loginToMarket();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    loadingDialog.dismiss();

                                    // On failure the dialog is already closed and the service's
                                    // errMsg is shown to the user.
                                    if (!COI_TradeGlobal.flag_trade_logined) {
                                        Toast.makeText(COI_TradeLoginActivity.this, userInfo.errMsg, Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Reset the shared trade-login flags in TraderHelpUtil
                                        // before leaving the screen.
                                        TraderHelpUtil.tradeLoginState = 0;
                                        TraderHelpUtil.isLogout = false;

                                        // The password is always cleared, and then the remember
                                        // choice decides whether the account field and the stored
                                        // name survive.
                                        mEtPwd.setText("");
                                        execRememberAccount();

                                        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                                            addBrokerToHis();
                                        }

                                        // CLEAR_TOP returns to an existing MainTabActivity2
                                        // instance, passing what=8 and arg1 "coi" as extras for it
                                        // to act on.
                                        Intent intent = new Intent(COI_TradeLoginActivity.this, MainTabActivity2.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("what", 8);
                                        intent.putExtra("arg1", "coi");
                                        startActivity(intent);

                                        overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }
        }
    }

    private void execAnnoymousLogin() {
        Intent intent = new Intent(this, COI_AnnoymousLoginActivity.class);
        startActivity(intent);
    }

    /**
     * When an entry with code "coi" (any case) exists, only its lastAccountName is updated, and
     * the method returns without calling saveMarketUserInfo; only a newly added entry is appended
     * and saved.
     */
    private void addBrokerToHis() {
        BrokerInfo brokerInfo = new BrokerInfo();
        brokerInfo.brokerCode = "coi";
        brokerInfo.brokerName = "示例证券";
        brokerInfo.brokerIcon = R.drawable.comm_login_coi;
        brokerInfo.lastAccountName = mEtAccount.getText().toString();
        for (BrokerInfo mBroker : MarketUserManager.mBrokerInfos) {
            if (mBroker.brokerCode.equalsIgnoreCase("coi")) {
                mBroker.lastAccountName = mEtAccount.getText().toString();
                return;
            }
        }

        MarketUserManager.mBrokerInfos.add(brokerInfo);

        MarketUserManager.saveMarketUserInfo(getApplicationContext());
    }

    private void execSelectServer() {

        // The listener is set again each time the window opens; any position outside the server
        // list falls back to index 0, so the label lookup below stays in range.
        mPopWindow.setOnClickOkListener(new TradeServerListPopWindow.OnClickOkListener() {

            @Override
            public void onClickOk(int position) {

                if (position >= 0 && position < COI_TradeGlobal.serverList.size()) {
                    COI_TradeGlobal.serverIndex = position;
                } else {
                    COI_TradeGlobal.serverIndex = 0;
                }
                mTvServerList.setText(COI_TradeGlobal.serverList.get(COI_TradeGlobal.serverIndex).name);
            }
        });
        mPopWindow.show();
    }

    private void execRememberAccount() {

        // Ticked stores the current account; unticked clears both the field and the stored name,
        // so the next initData leaves the box unticked.
        if (mCbAccount.isChecked()) {
            mPrefer.setString("prefer_login_name", mEtAccount.getText().toString());
        } else {
            mEtAccount.setText("");
            mPrefer.setString("prefer_login_name", "");
        }
    }

    private void execShowOrHidePwd() {

        // Removing the transformation shows the password as plain text, and restoring
        // PasswordTransformationMethod masks it again.
        if (mCbPwd.isChecked()) {
            mEtPwd.setTransformationMethod(null);
        } else {
            mEtPwd.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Puts the cursor back at the end of the password after the display changes.
        mEtPwd.setSelection(mEtPwd.getText().length());
    }

    /** 显示进入交易界面 */
    private void execContinueTrade() {

        Intent intent = new Intent(this, COI_TradeActivity.class);
        startActivity(intent);

        overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
    }

    private void execDisclaimer() {

        Intent intent = new Intent(this, COI_DisclaimerActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the third-party login from COI_TradeGlobal.tradeLoginId: for id 123 the uid is
     * "COI.123" and the token is the MD5 of "coi.123". Result 0 or 1 counts as success, which
     * resets MarketUserManager.loginInfo, stores the session and refreshes the market type. It is
     * called from the login worker thread.
     */
    private boolean loginToMarket() {
        
        String type = "trade";
        String uid = "COI." + COI_TradeGlobal.tradeLoginId;
        String uid_temp = "coi." + COI_TradeGlobal.tradeLoginId;

        String token = MD5.getMD5(uid_temp);

        Req3Login req3Login = new Req3Login(type, uid, token);
        ReqParams reqParams = new ReqParams(Utils.getCommonParams(getApplicationContext()));
        Msg<Res3Login> msg = MarketUserManager.loginBy3rd(req3Login, reqParams);

        if (msg.getResult() == 0 || msg.getResult() == 1) {
            // 第三方登录成功
            MarketUserManager.loginInfo.init();
            MarketUserManager.loginInfo.setLoginInfo("loged", "trade", msg.getT(), uid, token);

            refreshTheMarketPkg();

            return true;
        } else {
            IQDIILog.e("三方登录", "第三方登录失败。。。。。。");
            return false;
        }
    }

    private void refreshTheMarketPkg() {

        // marketType starts from the package (1 when it matches, otherwise 0), then pt overrides
        // it: "0" gives 0, "2" gives 1 and "1" gives 2, and any other value keeps the default. For
        // example, pt "1" sets MarketUserManager.marketType to 2.
        Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));
        
        int marketType;
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
            marketType = 1;
        } else {
            marketType = 0;
        }
        String pt = msgGGT.getT().getPt();
        if (pt.equals("0")) { // 非vip
            marketType = 0;
        } else if (pt.equals("2")) { //vip
            marketType = 1;
        } else if (pt.equals("1")) {
            marketType = 2;
        }
        if (MarketUserManager.marketType != marketType) {
            MarketUserManager.marketType = marketType;
        }
    }

    /**
     * Posts req3Login as JSON to the URL013 endpoint with the common params and parses the reply
     * into a raw Msg; a parse exception yields a Msg with result -1 and a parse-failure message.
     */
    public Msg unBind3rd(Req3Login req3Login, ReqParams reqParams) {

        //服务器链接
        String url = HttpUtil.toUrl(Constants.URL013, reqParams);
        String result = HttpUtil.postJosn(url, req3Login);
        IQDIILog.e("第三方解除绑定 结果", result + "");
        Msg msg;
        Gson gson;
        try {
            gson = new Gson();
            msg = gson.fromJson(result, Msg.class);
        } catch (Exception e) {
            msg = new Msg();
            msg.setResult(-1);
            msg.setMsg("数据解析失败");

            IQDIILog.e("数据解析失败", e.getMessage() + "");
        }

        return msg;
    }

    public Msg<Res3Login> bindBy3rd(Req3Bind req3Bind, ReqParams reqParams) {

        //服务器链接
        String url = HttpUtil.toUrl(Constants.URL009_, reqParams);
        String result = HttpUtil.postJosn(url, req3Bind);
        IQDIILog.e("第三方绑定", result + "");
        Msg<Res3Login> msg;
        Gson gson;
        try {
            gson = new Gson();
            // The TypeToken keeps the generic Res3Login type so that getT() is deserialised as
            // Res3Login, which a raw Msg.class cannot do.
            Type listType = new TypeToken<Msg<Res3Login>>() {}.getType();
            msg = gson.fromJson(result, listType);
        } catch (Exception e) {
            msg = new Msg<Res3Login>();
            msg.setResult(-1);
            msg.setMsg("数据解析失败");

            IQDIILog.e("数据解析失败", e.getMessage() + "");
        }

        return msg;
    }

    private void switchStyle() {

        // Theme 1 gives a black top bar and any other value gives blue; calling this from onResume
        // applies a theme changed elsewhere when the user returns.
        if (1 == mSharePreferenceUtil.getCurrentTheme()) {
            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
        } else {
            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
        }
    }
}
