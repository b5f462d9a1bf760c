/*
 * Application subclass that sets up process-wide state once at start. It records the package name
 * and clears isHaveUS unless the package is one of four listed names. It then creates shared
 * preferences, resolves broker-specific trade activity names from string resources, and restores
 * the saved login. For the main package with a non-anonymous user, it queries broker bindings on a
 * worker thread. Afterwards it keeps lists of open trade activities (finished together by
 * exitTrade) and theme listeners (notified by changeTheme). A main-thread Handler sends the user
 * to the login screen when the session is empty.
 */
package com.velverio.iqdii.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.velverio.iqdii.R;
import com.velverio.iqdii.config.JYBBuildConfig;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.CommonParams;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.TradeBridge;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseApplaction extends Application {

    /**
     * Set only at the end of onCreate, so it is still unassigned while initTrade and
     * initGlobalInfo run.
     */
    public static BaseApplaction baseContext;
    public static SharePreferenceUtil mSharePreferenceUtil;
    public static boolean brokerTradeLogin = false; // 标记第三方登录
    public static boolean  showRollNews  = true; // 是否有广告
    public static boolean  showRollNewsForOpen  = true; // 是否有广告
    public static boolean  showRollNewsForBroke  = true; // 是否有广告
    public static String curentPKGName = "";
    /**
     * Stays true for the four package names checked in onCreate and is set false for any other
     * package.
     */
    public static boolean isHaveUS = true;
    public boolean flagMyStockAndPoolHadStart;// 标记行情自选和盘口是否创建过
    public boolean flagMarketHadStart;// 标记行情页是否创建过
    public boolean flagNewsHadStart;// 标记新闻页是否创建过
    public boolean showDelayNotic=true;
    public boolean flagTradeHadStart;// 标记交易是否创建过

    public com.velverio.iqdii.datamanager.CommonParams CommonParams;

    public TradeBridge tradeBridge;// 交易中介

    private Resources res;

    /**
     * Filled by addTradeActivity; exitTrade finishes and empties it in insertion order.
     */
    private List<Activity> mTradeActivity = new ArrayList<Activity>();
    private LoginRes mLoginRes;
    /**
     * Cache for getAppNewVersion; it is filled on the first read, or earlier by setAppNewVersion.
     */
    private String appNewVersion;

    /**
     * Each registered listener is called in registration order by changeTheme, and a listener
     * added twice is called twice.
     */
    private ArrayList<ChangeTheme> mChangeThemes = new ArrayList<ChangeTheme>();

    @Override
    public void onCreate() {
        super.onCreate();

        boolean isDebug = JYBBuildConfig.DEBUG;

        curentPKGName =   getPackageName();
        TraderHelpUtil.applicationPackageName = getPackageName();

        // The empty branch is deliberate: the four listed packages keep isHaveUS true.
        if("com.velverio.iqdii".equals(curentPKGName) || "com.fennoto.cic".equals(curentPKGName)
                || "com.fennoto.cts".equals(curentPKGName) || "com.fennoto.coi".equals(curentPKGName)){

        }else{
            isHaveUS = false;
        }

        // Must be assigned before initTrade, which reads every string through res.
        res = getResources();

        // Created before initGlobalInfo and any session check, since both read preferences.
        mSharePreferenceUtil = new SharePreferenceUtil(this);

        // 交易初始化
        initTrade();

        // 应用全局信息的初始化
        initGlobalInfo();

        baseContext = this;
    }

    private void initGlobalInfo() {
        MarketUserManager.restoreMarketUserInfo(this);// 恢复登录态
        // Runs after restoreMarketUserInfo, so userType and uid hold the restored values; only the
        // main package with a non-"anonymity" user triggers the broker query.
        if(("com.velverio.iqdii".equals(curentPKGName)
                && !"anonymity".equals(MarketUserManager.loginInfo.userType))) {
            execRefreshBrokerA();
        }
    }

    private void execRefreshBrokerA(){
        // The query runs off the main thread, and any exception is caught and printed, so a
        // failure does not stop the app.
        new Thread(){
            public void run(){
                try{

                    Trade_Agent trade_Agent = Trade_Agent.getTradeAgent("ghs");
                    trade_Agent.queryBindInfo("D", MarketUserManager.loginInfo.uid, "");

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * 初始化柜台交易所需的资源
     */
    private void initTrade(){
        try{
            // The broker key picks the resource prefix: a key of "ABC" leads to lookups like
            // "abc_trade_activity_free_login".
            TraderHelpUtil.currBrokerKey = res.getString(R.string.broker_key);

            // With a missing or blank key, none of the trade activity names are assigned.
            if(TraderHelpUtil.currBrokerKey==null || TraderHelpUtil.currBrokerKey.trim().equals("")){
                return;
            }
            // If any lookup throws, the catch prints it and the names after that lookup stay
            // unassigned.
            TraderHelpUtil.tradeLoginFreeActivity = res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerKey.toLowerCase() + "_trade_activity_free_login", "string"));
            TraderHelpUtil.tradeLoginTabActivity = res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerKey.toLowerCase() + "_trade_activity_tab_login", "string"));
            TraderHelpUtil.tradeSettingActivity = res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerKey.toLowerCase() + "_trade_activity_setting", "string"));
            TraderHelpUtil.tradeMainActivity = res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerKey.toLowerCase() + "_trade_activity_mainactivity", "string"));

            TraderHelpUtil.tradePrepareOneActivity = res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerKey.toLowerCase() + "_trade_activity_setting_one", "string"));
            TraderHelpUtil.tradePrepareTwoActivity = res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerKey.toLowerCase() + "_trade_activity_setting_two", "string"));
            TraderHelpUtil.tradePrepareThreeActivity = res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerKey.toLowerCase() + "_trade_activity_setting_three", "string"));

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The Context argument is ignored; the params are always built from this application.
     */
    public CommonParams getCommonParams(Context mContext) {
        return Utils.getCommonParams(this);
    }

    public void addChangeThemeActivity(ChangeTheme mChangeThemeActivity) {
        mChangeThemes.add(mChangeThemeActivity);
    }

    /**
     * 判断是否要调转/会话是否失效 如果需要调转则跳至调转页
     */
    public void checkSessionIsNull() {
        if(mSharePreferenceUtil == null){
            mSharePreferenceUtil = new SharePreferenceUtil(BaseApplaction.this);
        }
        // The empty-string check comes first; a null session fails it but is caught by the second
        // clause.
        if ("".equals(MarketUserManager.loginInfo.session) || MarketUserManager.loginInfo.session == null) {
            ActivityManager am = (ActivityManager) BaseApplaction.this.getSystemService(Context.ACTIVITY_SERVICE);
            // 得到当前显示的Activity
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String activityName = cn.getClassName();
            if(!"com.velverio.iqdii.comm.JYBLoginActivity".equals(activityName)){
                // The redirect is skipped on a first-time launch.
                boolean flag = mSharePreferenceUtil.isFristTime();
                if (!flag) {
                    goToJYBLoginActivity();
                }
            }
        }
    }

    public void goToJYBLoginActivity() {
        // Only posts message 0; the handler re-checks the top activity and first-time flag, and
        // also requires the main package before launching.
        mHandlerBase.sendEmptyMessage(0);
    }

    /**
     * 修改主题
     */
    public void changeTheme() {
        // Calls listeners synchronously on the caller's thread.
        for (ChangeTheme mChangeTheme : mChangeThemes) {
            mChangeTheme.changeTheme();
        }
    }

    public void addTradeActivity(Activity activity) {
        mTradeActivity.add(activity);
    }

    public void removeTradeActivity(Activity mActivity) {
        mTradeActivity.remove(mActivity);
    }

    /**
     * 退出柜台
     */
    public void exitTrade() {
        // Always takes index 0 and removes it, so the loop finishes each activity once until the
        // list is empty.
        while (mTradeActivity.size() != 0) {
            Activity s = mTradeActivity.get(0);
            s.finish();
            removeTradeActivity(s);
        }
        // 退出柜台清除存在的listview选择状态
        TraderHelpUtil.isTradePressed = false;
    }

    public LoginRes getmLoginRes() {
        return mLoginRes;
    }

    public void setmLoginRes(LoginRes mLoginRes) {
        this.mLoginRes = mLoginRes;
    }
    public String getAppNewVersion(){
        // The version is read through Utils once, then served from the cache.
        if(appNewVersion == null){
            appNewVersion =	Utils.getAppVersion(this);
            return	appNewVersion;
        }else{
            return	appNewVersion;
        }
    }

    public void setAppNewVersion(String verison){
        appNewVersion = verison;
    }

    public static void resetRollNews(){
        BaseApplaction.showRollNews = true;
        BaseApplaction.showRollNewsForOpen = true;
        BaseApplaction.showRollNewsForBroke = true;
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandlerBase = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ActivityManager am = (ActivityManager) BaseApplaction.this.getSystemService(Context.ACTIVITY_SERVICE);
                    // 得到当前显示的Activity
                    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                    String activityName = cn.getClassName();
                    // 判断是否是第一次进入
                    boolean flag = mSharePreferenceUtil.isFristTime();
                    if (!flag
                            && !"com.velverio.iqdii.comm.JYBLoginActivity".equals(activityName) && "com.velverio.iqdii".equals(curentPKGName)) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("what", 1);
                        // NEW_TASK is required because the start comes from the Application
                        // context rather than an Activity; CLEAR_TOP drops activities above an
                        // existing login screen.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.setClass(BaseApplaction.this, WXEntryActivity.class);
                        mIntent.putExtra("flag", "1");
                        // The slide-in and no-animation resources are handed to AnimCommon before
                        // the launch.
                        AnimCommon.set(R.anim.slide_in_from_bottom,R.anim.noamin);
                        MarketUserManager.loginInfo.init(); // 初始化用户登录信息
                        BaseApplaction.this.startActivity(mIntent);
                    }

                    break;

                default:
                    break;
            }
        }
    };
}
