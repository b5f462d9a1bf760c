/*
 * Runs the trading login screen for the "ind" broker. It restores a remembered account name, lets
 * the user pick a server from IND_TradeGlobal.serverList, and on login runs an AsyncTask that
 * calls IND_TradeDataService.login off the UI thread. A successful result is written into
 * IND_TradeGlobal's static fields, which onResume checks to skip this screen when the user is
 * already logged in. Outside the host package, the same background task also signs the trade
 * account into the market service and refreshes MarketUserManager.marketType. When the task
 * finishes, the UI thread clears the password, applies the remember-account choice and opens
 * MainTabActivity2.
 */
package com.fennoto.trade.broker.ind.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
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
import com.fennoto.trade.broker.ind.model.IND_UserInfo;
import com.fennoto.trade.broker.ind.service.IND_DataConverter;
import com.fennoto.trade.broker.ind.service.IND_ErrorMap;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
import com.fennoto.trade.comm.TradeBaseActivity;
import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NetWorekHelp;
import com.fennoto.trade.comm.util.TradePreferHelper;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeServerListPopWindow;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click and checked-change listener, telling sources apart by view id, so one
 * instance serves every control wired in setListeners.
 */
public class IND_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private EditText mEtAccount; // 资金账户
    private EditText mEtPwd; // 密码
    private TextView mTvAnnoymous;
    private TextView mTvServerList;
    private Button mBtLogin;
    private CheckBox mCbAccount;
    private CheckBox mCbPwd;
    private CheckBox mCbDuty;
    private LinearLayout mLlLoginContainer;
    private TextView mTvDisclaimer;
    private Button mBtContinue;

    /**
     * Holds the remembered account under the key prefer_login_name; an empty string there means
     * nothing is remembered.
     */
    private TradePreferHelper mPrefer; // 保存记住账号所在xml

    private TradeServerListPopWindow mPopWindow;

    private Handler mHandler = new Handler();

    private IND_TradeDataService mDataService = null; // 交易数据层服务类

    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute only after
     * doInBackground returns, so the read sees the finished login result.
     */
    private IND_UserInfo userInfo = null;

    private boolean needLoginMarket = true;

    private RelativeLayout mRlTopBar;


    /**
     * Created in initData and read by switchStyle on every onResume, so onCreate must have
     * finished before the first resume.
     */
    private SharePreferenceUtil mSharePreferenceUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题闭
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Global trade state is set up before setViews and initData, because both read
        // IND_TradeGlobal.serverList, the first to build the server popup.
        IND_TradeGlobal.init(this); // 全局状态初始化
        // 初始化设备信息
        DeviceInfoHelper.initDeviceInfo(this);
        // 布局初始化
        setContentView(R.layout.ind_login_activity);
        // 关联控件
        setViews();
        // 设置监听
        setListeners();
        // 数据初始化
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplied on each resume, so a theme changed on another screen shows up when the user
        // comes back.
        switchStyle();

        // Shows the server chosen by execSelectServer or reset by initData; this assumes
        // serverList is not empty and serverIndex is inside it.
        mTvServerList.setText(IND_TradeGlobal.serverList.get(IND_TradeGlobal.serverIndex).name);
        // An already logged-in user goes straight to IND_TradeActivity, and finish() removes this
        // screen so Back does not return to the login form.
        if (IND_TradeGlobal.flag_trade_logined) { // 如果处于登陆状态
            mLlLoginContainer.setVisibility(View.INVISIBLE);
            mBtContinue.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(this, IND_TradeActivity.class);
            startActivity(intent);
            finish();
        } else { // 如果未登录
            mLlLoginContainer.setVisibility(View.VISIBLE);
            mBtContinue.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch hands off to an exec method; ids with no branch, such as checkbox clicks,
        // are ignored here.
        if (id == R.id.bt_login) { // 登录
            execLogin();
        } else if (id == R.id.tv_annoymous_login) { // 匿名登录
            execAnnoymousLogin();
        } else if (id == R.id.tv_server_list) { // 服务器列表
            execSelectServer();
        } else if (id == R.id.bt_continue) {
            execContinueTrade();
        } else if (id == R.id.tv_disclaimer) {
            execDisclaimer();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Only the show-password box reacts; changes to the remember box are read later by
        // execRememberAccount rather than handled here.
        if (id == R.id.cb_visible) {
            execShowOrHidePwd();
        }
    }

    /**
     * 关联控件
     */
    private void setViews() {
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mTvAnnoymous = (TextView) findViewById(R.id.tv_annoymous_login);
        mTvServerList = (TextView) findViewById(R.id.tv_server_list);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mCbAccount = (CheckBox) findViewById(R.id.cb_remember);
        mCbPwd = (CheckBox) findViewById(R.id.cb_visible);
        mCbDuty = (CheckBox) findViewById(R.id.cb_duty);
        mLlLoginContainer = (LinearLayout) findViewById(R.id.ll_login_container);
        mBtContinue = (Button) findViewById(R.id.bt_continue);
        mTvDisclaimer = (TextView) findViewById(R.id.tv_disclaimer);
        // The popup is built once with the list object from IND_TradeGlobal, so it reflects
        // whatever that list holds when it is shown.
        mPopWindow = new TradeServerListPopWindow(this, mTvServerList, IND_TradeGlobal.serverList);

        mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        mTvAnnoymous.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mTvServerList.setOnClickListener(this);
        mCbAccount.setOnCheckedChangeListener(this);
        mCbPwd.setOnCheckedChangeListener(this);
        mBtContinue.setOnClickListener(this);
        mTvDisclaimer.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        mPrefer = TradePreferHelper.getInstance(this);
        String preferLoginName = mPrefer.getString("prefer_login_name", "");
        // The remember box starts checked only when a saved name exists, so it mirrors the last
        // choice saved by execRememberAccount.
        if (preferLoginName.equals("")) {
            mCbAccount.setChecked(false);
        } else {
            mCbAccount.setChecked(true);
        }

        mEtAccount.setText(preferLoginName);
        // Puts the cursor after the restored name so typing continues at its end.
        mEtAccount.setSelection(mEtAccount.getText().length());

        // 默认选择第一个服务器
        IND_TradeGlobal.serverIndex = 0;
        // Every new instance starts on the first server, whatever was chosen before.
        mTvServerList.setText(IND_TradeGlobal.serverList.get(IND_TradeGlobal.serverIndex).name);

        // 默认选中同意复选框
        mCbDuty.setChecked(true);


        mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
    }

    /**
     * 执行登录
     */
    private void execLogin() {
        // The service singleton is fetched on each attempt; the background task reads it through
        // this field.
        mDataService = IND_TradeDataService.getInstance();
        if (!mCbDuty.isChecked()) {
            Toast.makeText(this, R.string.trade_login_read_duty, Toast.LENGTH_SHORT).show();
        } else {
            final String account = mEtAccount.getText().toString();
            final String pwd = mEtPwd.getText().toString();
            // An empty account or password stops the attempt with a centred warning, and no
            // request is sent.
            if ("".equals(account) || "".equals(pwd)) {
                Toast toast = Toast.makeText(this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // 检测网络是否可用
                if (!NetWorekHelp.checkNetWorkStatus(this)) {
                    Toast toast = Toast.makeText(this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // 凭借参数，开始登录
                    // 使用异步登录
                    new AsyncTask<Void, Void, Void>() {
                        // Created in onPreExecute and dismissed in onPostExecute, both on the UI
                        // thread, so the dialog covers the whole blocking request.
                        private TradeLoadingDialog loadingDialog;

                        @Override
                        protected void onPreExecute() {
                            loadingDialog = new TradeLoadingDialog(IND_TradeLoginActivity.this);
                            loadingDialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            Map<String, Object> requestParam = new HashMap<String, Object>();
                            requestParam.put("userID", account);
                            requestParam.put("userPWD", pwd);
                            // A blocking call that returns a raw map; it runs in doInBackground so
                            // the UI thread is not held while waiting.
                            Map<String, Object> loginMap = mDataService.login(requestParam);
                            // Maps the raw response onto IND_UserInfo, whose result code decides
                            // success.
                            userInfo = IND_DataConverter.getDataModel(loginMap, IND_UserInfo.class);

                            // "1"表示成功了
                            if (userInfo.result.equals("1")) {
                                // 登陆成功保存必要的登录信息
                                saveLoginInfo(userInfo.loginId, userInfo.loginPwd, userInfo);
                                // Set on the worker thread and read in onPostExecute, which
                                // decides success from this flag rather than from userInfo.
                                IND_TradeGlobal.flag_trade_logined = true;
                            } else {
                                String errMsg = IND_ErrorMap.getInstance().getErrorMsg(userInfo.result);
                                // Codes unknown to IND_ErrorMap fall back to a generic failure
                                // text, so onPostExecute always has a message to show.
                                userInfo.errMsg = errMsg == null ? "登录失败" : errMsg;
                            }

                            // Market sign-in runs only after a successful trade login and only
                            // outside the host package; its exceptions are caught and its boolean
                            // result is ignored, so a market failure never changes the trade
                            // outcome.
                            if ("1".equals(userInfo.result) && !"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                                try {
                                    loginToMarket();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            loadingDialog.dismiss();

                            if (!IND_TradeGlobal.flag_trade_logined) {
                                Toast.makeText(IND_TradeLoginActivity.this, userInfo.errMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                // 清空密码
                                mEtPwd.setText("");
                                // Runs after the password is cleared so the saved account follows
                                // the remember box as it stands at success.
                                execRememberAccount();

                                // In the host package the broker is added to the history list
                                // instead, the mirror of the market sign-in condition above.
                                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                                    addBrokerToHis();
                                }

                                Intent intent = new Intent(IND_TradeLoginActivity.this, MainTabActivity2.class);
                                // CLEAR_TOP removes any activities stacked above an existing
                                // MainTabActivity2, this screen included, instead of stacking a
                                // new copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("what", 8);
                                // The what value 8 and the broker code "ind" travel as extras for
                                // MainTabActivity2 to read.
                                intent.putExtra("arg1", "ind");
                                startActivity(intent);
                                overridePendingTransition(R.anim.trade_comm_push_right_in,
                                        R.anim.trade_comm_push_left_out);
                            }
                        }

                    }.execute();
                }
            }
        }
    }

    /**
     * 执行匿名登录
     */
    private void execAnnoymousLogin() {
        Intent intent = new Intent(this, IND_AnnoymousLoginActivity.class);
        startActivity(intent);
    }

    /**
     * 保存登录信息
     */
    private void saveLoginInfo(String loginId, String loginPwd, IND_UserInfo userInfo) {
        // These globals are what loginToMarket later reads to build the market user id.
        IND_TradeGlobal.tradeLoginId = loginId;
        IND_TradeGlobal.tradeLoginPwd = loginPwd;
        IND_TradeGlobal.tradeUserInfo = userInfo;
    }

    /**
     * 执行选择服务器
     */
    private void execSelectServer() {
        mPopWindow.setOnClickOkListener(new TradeServerListPopWindow.OnClickOkListener() {
            @Override
            public void onClickOk(int position) {
                // An out-of-range choice falls back to the first server; for example, position -1
                // or size() sets serverIndex to 0.
                if (position < 0 || position >= IND_TradeGlobal.serverList.size()) {
                    IND_TradeGlobal.serverIndex = 0;
                } else {
                    IND_TradeGlobal.serverIndex = position;
                }
                // The label is refreshed at once, and onResume shows the same index on return.
                mTvServerList.setText(IND_TradeGlobal.serverList.get(IND_TradeGlobal.serverIndex).name);
            }
        });
        mPopWindow.show();
    }

    /**
     * 执行记住账号
     */
    private void execRememberAccount() {
        // 是否记住账号
        if (mCbAccount.isChecked()) { // 如果记住账号
            // The name is read from the field, which the user may not edit while the login runs
            // because the loading dialog covers the form.
            String preferLoginName = mEtAccount.getText().toString(); // 账号
            // 将用户名存到sp文件中
            mPrefer.setString("prefer_login_name", preferLoginName);
        } else { // 不记住账号
            // Clearing both the field and the saved name means the next initData leaves the
            // remember box unchecked.
            mEtAccount.setText(""); // 清空账号
            // 清空用户名
            mPrefer.setString("prefer_login_name", "");
        }
    }

    /**
     * 执行显示密码或隐藏密码
     */
    private void execShowOrHidePwd() {
        if (mCbPwd.isChecked()) { // 如果显示密码
            // 设置edittext密文为可见
            mEtPwd.setTransformationMethod(null);
        } else { // 如果隐藏密码
            // 设置edittext为密文
            mEtPwd.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Changing the transformation resets the cursor, so it is moved back to the end of the
        // password.
        mEtPwd.setSelection(mEtPwd.getText().length());
    }

    /**
     * 将券商加入历史券商列表（已存在则不重复添加）
     */
    private void addBrokerToHis() {
        // The entry is built first but only added when no broker with code "ind" exists, compared
        // without case, so an existing "IND" entry also stops the add.
        BrokerInfo brokerInfo = new BrokerInfo();
        brokerInfo.brokerCode = "ind";
        brokerInfo.brokerName = "兴证证券";
        brokerInfo.brokerIcon = R.drawable.comm_login_ind;
        for (BrokerInfo broker : MarketUserManager.mBrokerInfos) {
            if (broker.brokerCode.equalsIgnoreCase("ind")) {
                return;
            }
        }
        // Saving happens only after a real add, so a repeat login writes nothing.
        MarketUserManager.mBrokerInfos.add(brokerInfo);
        MarketUserManager.saveMarketUserInfo(getApplicationContext());
    }

    /**
     * 继续交易
     */
    private void execContinueTrade() {
        Intent intent = new Intent(this, IND_TradeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
    }

    /**
     * 显示免责声明
     */
    private void execDisclaimer() {
        Intent intent = new Intent(this, IND_DisclaimerActivity.class);
        startActivity(intent);
    }

    /**
     * 登录至IQDII行情
     */
    private boolean loginToMarket() {
        // 第三方登录
        String type = "trade";
        // The user id uses an upper-case prefix, while the token is the MD5 of the lower-case
        // form; for login id 123 the uid is "IND.123" and the token is MD5("ind.123").
        String uid = "IND." + IND_TradeGlobal.tradeLoginId;
        String uid_temp = "ind." + IND_TradeGlobal.tradeLoginId;
        String token = MD5.getMD5(uid_temp);

        // Sent over the network from doInBackground, since this method is only called from the
        // login task.
        Msg<Res3Login> msg = MarketUserManager.loginBy3rd(new Req3Login(type, uid, token), new ReqParams(
                Utils.getCommonParams(getApplicationContext())));
        // Result codes 0 and 1 both count as success; any other code is logged and returns false.
        if (msg.getResult() == 0 || msg.getResult() == 1) {
            // Login info is reset with init before the new values are set, so no field from an
            // earlier session remains.
            MarketUserManager.loginInfo.init();
            MarketUserManager.loginInfo.setLoginInfo("loged", "trade", msg.getT(), uid, token);
            refreshTheMarketPkg(); // 刷新PKG

            return true;
        } else {
            IQDIILog.e("三方登录", "第三方登录失败。。。。。。");
            return false;
        }
    }

    private void refreshTheMarketPkg() {
        // A blocking request, run on the login task's worker thread along with loginToMarket.
        Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));

        // Starts from a default chosen by package name, then the server's pt value overrides it:
        // "0" gives 0, "2" gives 1, "1" gives 2; any other pt keeps the default, so outside the
        // host package an unknown pt leaves 0.
        int marketType = "com.velverio.iqdii".equals(BaseApplaction.curentPKGName) ? 1 : 0;

        // 按服务器返回的pt值确定行情类型
        String pt = msgGGT.getT().getPt();
        if (pt.equals("0")) {
            marketType = 0;
        } else if (pt.equals("2")) {
            marketType = 1;

        } else if (pt.equals("1")) {
            marketType = 2;
        }

        // The shared static is written only when the value differs.
        if (MarketUserManager.marketType != marketType) {
            MarketUserManager.marketType = marketType;
        }

    }

    /**
     * 解除第三方绑定
     */
    public Msg unBind3rd(Req3Login req3Login, ReqParams commParams) {
        // Posts the request to URL013 and parses the reply as a plain Msg; a reply that cannot be
        // parsed becomes a Msg with result -1 and a parse-failure message.
        String url = HttpUtil.toUrl(Constants.URL013, commParams);
        String resultString = HttpUtil.postJosn(url, req3Login);
        IQDIILog.e("第三方解除绑定 结果", "" + resultString);

        Msg msg;
        try {
            Gson gson = new Gson();
            msg = gson.fromJson(resultString, Msg.class);
        } catch (Exception e) {
            msg = new Msg();
            msg.setResult(-1);
            msg.setMsg("数据解析失败");

            IQDIILog.e("数据解析失败", "" + e.getMessage());
        }
        return msg;
    }

    /**
     * 第三方绑定
     */
    public Msg<Res3Login> bindBy3rd(Req3Bind req3Bind, ReqParams commParams) {
        String url = HttpUtil.toUrl(Constants.URL009_, commParams);
        // Posts the bind request and logs the raw reply before parsing.
        String resultString = HttpUtil.postJosn(url, req3Bind);
        IQDIILog.e("第三方绑定", "" + resultString);

        Msg<Res3Login> msg;
        try {
            Gson gson = new Gson();

            // 使用TypeToken
            Type objectType = new TypeToken<Msg<Res3Login>>() {
            }.getType();
            msg = gson.fromJson(resultString, objectType);

        } catch (Exception e) {
            // A parse failure is turned into result -1 and a message, so callers get a Msg object
            // back instead of an exception.
            msg = new Msg<Res3Login>();
            msg.setResult(-1);
            msg.setMsg("数据解析失败");

            IQDIILog.e("数据解析失败", "" + e.getMessage());
        }
        return msg;
    }

    private void switchStyle() {
        // Theme 1 gives the black top bar; any other theme value gives the blue one.
        if (1 == mSharePreferenceUtil.getCurrentTheme()) {
            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
        } else {
            mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
        }


    }



}
