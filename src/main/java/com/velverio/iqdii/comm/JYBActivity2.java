/*
 * Runs startup work and then moves on to WXEntryActivity. It registers the WeChat API and starts
 * the trade network check timer. It copies stored server addresses into Constants, then starts
 * background threads: one for IpConfig, one for market status, and one that fetches the server
 * config and saves it back to preferences. A delayed task opens WXEntryActivity after ten seconds,
 * and onDestroy cancels that task if it has not run yet.
 */
package com.velverio.iqdii.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velverio.iqdii.R;
import com.velverio.iqdii.config.IpConfig;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResGetServerCofig;
import com.velverio.iqdii.trade.service.TradeNetInfoBroadcast;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@Deprecated
public class JYBActivity2 extends BaseActivity {
    public static final int login_request_code = 101;
    private Handler mHandler = new Handler();
    private Runnable mIntentTask;
    private SsoHandler mSsoHandler;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_comm_jyb_activity);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending task stops the delayed jump from opening WXEntryActivity after this
        // screen has already been destroyed.
        mHandler.removeCallbacks(mIntentTask);
        super.onDestroy();
    }

    private void initData() { // 获得微信的appid
        // The same app id resource string is used both to create the API object and to register
        // it.
        api = WXAPIFactory.createWXAPI(this, this.getResources().getString(R.string.weixin_appid), false);
        api.registerApp(this.getResources().getString(R.string.weixin_appid));

        TradeNetInfoBroadcast.getInstance().startCheckTimer();
        // Both calls start their own threads and return at once, so their network work runs
        // alongside the delayed task below, with no order among the threads.
        initServerConfig();
        initConfig();

        mIntentTask = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(JYBActivity2.this, WXEntryActivity.class);
                intent.putExtra("what", 1);
                // CLEAR_TOP makes an existing WXEntryActivity instance in the task be reused, with
                // the activities above it removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                JYBActivity2.this.startActivity(intent);
            }
        };
        // The jump fires after 10000 ms whether or not the background requests have finished.
        mHandler.postDelayed(mIntentTask, 10000);
    }

    private void initServerConfig() {
        /**
         * IPconfig
         */
        new Thread() {

            @Override
            public void run() {
                IpConfig.initIp();
            }
            
        }.start();
        // The stored addresses are copied into Constants on the calling thread, so the previous
        // values are available at once; the request below may replace them later.
        final SharePreferenceUtil mPreferenceUtil = new SharePreferenceUtil(this);
        Constants.PRICE_SERVER = mPreferenceUtil.getPriceServer();
        
        Constants.NEWS_SERVER = mPreferenceUtil.getNewsServer();
        Constants.F10_SERVER = mPreferenceUtil.getF10Server();
        Constants.JYQ_SERVER = mPreferenceUtil.getjyqServer();
        Constants.GATE_SERVER = mPreferenceUtil.getGateServer();
        Constants.RDS_SERVER = mPreferenceUtil.getRdsServer();
        new Thread(new Runnable() {

            @Override
            public void run() {
                ReqParams mParams = new ReqParams(getParams_2());
                // fetch server config and store it
                Msg<ResGetServerCofig> msg = mDataManager.getServerConfig(mParams);
                // Only a result of 1 counts as success; any other result leaves Constants and the
                // stored preferences as they were.
                if (msg.getResult() == 1) {
                    ResGetServerCofig config = msg.getT();
                    Constants.updateURL(config);
                    // Constants.updateURL fills the Constants fields from the response; writing
                    // them back lets the next start read them from preferences.
                    mPreferenceUtil.setPriceServer(Constants.PRICE_SERVER);
                    mPreferenceUtil.setNewsServer(Constants.NEWS_SERVER);
                    mPreferenceUtil.setF10Server(Constants.F10_SERVER);
                    mPreferenceUtil.setjyqServer(Constants.JYQ_SERVER);
                    mPreferenceUtil.setGateServer(Constants.GATE_SERVER);
                    mPreferenceUtil.setRdsServer(Constants.RDS_SERVER);
                }
            }

        }).start();
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        new Thread() {

            @Override
            public void run() {
                mDataManager.refreshMarketStatues(new ReqParams(getParams_2()));
            }

        }.start();
    }

}
