/*
 * Lets a tester switch the app between server environments by overwriting the static server
 * addresses held in Constants, then forcing a fresh session. Each environment button writes the
 * same group of Constants fields and then calls changeUrl. changeUrl calls Constants.init_url(),
 * clears the trade login flags and loginInfo, broadcasts a quit action and reopens WXEntryActivity
 * on top of a cleared stack. The finish button first copies the typed address into the price and
 * F10 fields. The confirm button only replaces GATE_GET_SERVER and does not reset anything.
 * getServerConfig fetches and parses a server configuration response on whatever thread calls it.
 */
package com.velverio.iqdii.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ResGetServerCofig;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.wxapi.WXEntryActivity;

/**
 * 环境配置
 */

public class TestActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Top bar, registered with setLongClickShareView once the layout is inflated.
     */
    private RelativeLayout mTestTopBarBg;
    private Button mBtFinish;
    private Button mBtBack;
    /**
     * Its raw text becomes both PRICE_SERVER and F10_SERVER when the finish button is pressed.
     */
    private EditText mEtUpdate;
    private Button zhengshi;// 正式环境
    private Button ceshi;// 测试环境
    private Button neiwanwg;// 内网
    private Button neiwanwg2;// 内网2
    private Button neiwanwg3;// 内网3
    private Button neiwanwg4;// 内网4
    /**
     * Its trimmed text becomes GATE_GET_SERVER when the confirm button is pressed.
     */
    private EditText mEtGameServer;
    private Button confim;
    private Button ceshi2;//新测试环境
    private boolean wn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_test2);

        // setViews must run before setListeners, because setListeners calls methods on the views
        // that setViews looks up.
        setViews();
        setListeners();
        initData();

        setLongClickShareView(mTestTopBarBg);
    }

    @Override
    public void onClick(View v) {
        // Every environment case writes the same group of Constants fields before calling
        // changeUrl, so changeUrl sees a complete set of new addresses. A field left out of a case
        // would keep the value from the previously chosen environment.
        switch (v.getId()) {
            case R.id.bt_config_finish:
                // The typed address is written before changeUrl, so Constants.init_url() runs
                // against it.
                initServerConfig();
                changeUrl();
                break;
            case R.id.bt_back:
                finish();
                // The exit animation is applied just after finish so the screen slides out to the
                // right.
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;
            case R.id.bt_zhengshi:// 正式环境

                // Production differs from every other case in two ways: GATE_SERVER keeps the
                // host:port form from DEFAULT_GATE_SERVER, and WN is set to true.
                Constants.DEFAULT_GATE_SERVER = "203.0.113.10:8200";// 正式环境
                Constants.DEFAULT_RDS_SERVER = "203.0.113.11:7709";
                Constants.PRICE_SERVER = "http://quotes.example";
                Constants.NEWS_SERVER = "http://service.example";

                Constants.F10_SERVER = "http://quotes.example";
                Constants.JYQ_SERVER = "http://service.example";
                // This copies the host:port value. The other cases assign a bare host with no
                // port.
                Constants.GATE_SERVER = Constants.DEFAULT_GATE_SERVER;
                Constants.GATE_GET_SERVER ="http://play.example";
                Constants.WN = true;


                // RDS_SERVER is copied only after DEFAULT_RDS_SERVER has been reassigned above, so
                // it takes the new default.
                Constants.RDS_SERVER = Constants.DEFAULT_RDS_SERVER;
                changeUrl();
                break;
            case R.id.bt_ceshi:// 测试环境
                Constants.DEFAULT_GATE_SERVER = "203.0.113.10:8200";
                Constants.DEFAULT_RDS_SERVER = "203.0.113.11:7709";
                Constants.PRICE_SERVER = "http://quotes-staging.example";// 测试环境
                Constants.NEWS_SERVER = "http://service.example";

                Constants.F10_SERVER = "http://quotes-staging.example";
                Constants.JYQ_SERVER = "http://service.example";
                // Unlike production, this gives a host without the port that DEFAULT_GATE_SERVER
                // carries.
                Constants.GATE_SERVER = "203.0.113.10";
                Constants.GATE_GET_SERVER ="http://play.example";
                Constants.WN = false;
                Constants.RDS_SERVER = Constants.DEFAULT_RDS_SERVER;
                changeUrl();
                break;
            case R.id.bt_neiwang:// 内网

                Constants.DEFAULT_GATE_SERVER = "203.0.113.10:8200";
                Constants.DEFAULT_RDS_SERVER = "203.0.113.11:7709";
                // PRICE_SERVER and F10_SERVER are given the same address in each internal-network
                // case. Only the host and port change between the four cases.
                Constants.PRICE_SERVER = "http://203.0.113.12:801";
                Constants.NEWS_SERVER = "http://service.example";

                Constants.F10_SERVER = "http://203.0.113.12:801";
                Constants.JYQ_SERVER = "http://service.example";
                Constants.GATE_SERVER = "203.0.113.10";
                Constants.GATE_GET_SERVER ="http://play.example";
                Constants.WN = false;
                Constants.RDS_SERVER = Constants.DEFAULT_RDS_SERVER;
                changeUrl();
                break;
            case R.id.bt_neiwang2:// 内网2

                Constants.DEFAULT_GATE_SERVER = "203.0.113.10:8200";
                Constants.DEFAULT_RDS_SERVER = "203.0.113.11:7709";
                Constants.PRICE_SERVER = "http://203.0.113.13:991";
                Constants.NEWS_SERVER = "http://service.example";

                Constants.F10_SERVER = "http://203.0.113.13:991";
                Constants.JYQ_SERVER = "http://service.example";
                Constants.GATE_SERVER = "203.0.113.10";
                Constants.GATE_GET_SERVER ="http://play.example";
                Constants.WN = false;
                Constants.RDS_SERVER = Constants.DEFAULT_RDS_SERVER;
                changeUrl();
                break;
            case R.id.bt_neiwang3:// 内网3

                Constants.DEFAULT_GATE_SERVER = "203.0.113.10:8200";
                Constants.DEFAULT_RDS_SERVER = "203.0.113.11:7709";
                Constants.PRICE_SERVER = "http://203.0.113.14:80";
                Constants.NEWS_SERVER = "http://service.example";

                Constants.F10_SERVER = "http://203.0.113.14:80";
                Constants.JYQ_SERVER = "http://service.example";
                Constants.GATE_SERVER = "203.0.113.10";
                Constants.GATE_GET_SERVER ="http://play.example";
                Constants.WN = false;
                Constants.RDS_SERVER = Constants.DEFAULT_RDS_SERVER;
                changeUrl();
                break;
            case R.id.bt_neiwang4:// 内网4
                Constants.DEFAULT_GATE_SERVER = "203.0.113.10:8200";
                Constants.DEFAULT_RDS_SERVER = "203.0.113.11:7709";
                Constants.PRICE_SERVER = "http://203.0.113.10:8088";
                Constants.NEWS_SERVER = "http://service.example";

                Constants.F10_SERVER = "http://203.0.113.10:8088";
                Constants.JYQ_SERVER = "http://service.example";
                Constants.GATE_SERVER = "203.0.113.10";
                Constants.GATE_GET_SERVER ="http://play.example";
                Constants.WN = false;
                Constants.RDS_SERVER = Constants.DEFAULT_RDS_SERVER;
                changeUrl();
                break;
            // No changeUrl call follows, so login state and the other addresses stay as they are.
            // An empty field sets GATE_GET_SERVER to an empty string.
            case R.id.bt_confim:// 使用输入的游戏服务器地址
                Constants.GATE_GET_SERVER = mEtGameServer.getText().toString().trim();
                break;
            case R.id.bt_ceshi2:// 新测试环境
                Constants.DEFAULT_GATE_SERVER = "203.0.113.10:8200";
                Constants.DEFAULT_RDS_SERVER = "203.0.113.11:7709";
                // Same field values as the first test environment, except the price and F10 host.
                Constants.PRICE_SERVER = "http://quotes-staging2.example";// 测试环境
                Constants.NEWS_SERVER = "http://service.example";

                Constants.F10_SERVER = "http://quotes-staging2.example";
                Constants.JYQ_SERVER = "http://service.example";
                Constants.GATE_SERVER = "203.0.113.10";
                Constants.GATE_GET_SERVER ="http://play.example";
                Constants.WN = false;
                Constants.RDS_SERVER = Constants.DEFAULT_RDS_SERVER;
                changeUrl();
                break;
        }
    }

    /**
     * 设置地址后退出登录状态并跳转到WXEntryActivity
     */
    private void changeUrl() {
        // Runs after the caller has finished writing the Constants fields, so it works on the
        // newly selected addresses.
        Constants.init_url();
        // The trade login state is reset and marked as logged out, and the trade session is
        // exited, so nothing stays connected to the previous servers.
        TraderHelpUtil.tradeLoginState = -1;
        TraderHelpUtil.isLogout = true;
        mBaseApplaction.exitTrade();
        loginInfo.init();
        Intent mIntent = new Intent();
        // A broadcast with this action lets any registered receiver react to the user quitting.
        mIntent.setAction("com.velverio.iqqdii.user.quit");
        sendBroadcast(mIntent);
        // The "what" extra of 1 is read by WXEntryActivity. FLAG_ACTIVITY_CLEAR_TOP removes the
        // activities above it if it is already in the task.
        Intent mainIntent = new Intent(this, WXEntryActivity.class);
        mainIntent.putExtra("what", 1);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noamin);
    }

    /**
     * Looks up every view that onClick and initServerConfig use. Any button not found here would
     * cause a NullPointerException in setListeners.
     */
    private void setViews() {
        mTestTopBarBg = (RelativeLayout) findViewById(R.id.rl_me_test_topbar_bg2);
        mBtFinish = (Button) findViewById(R.id.bt_config_finish);
        mBtBack = (Button) findViewById(R.id.bt_back);
        mEtUpdate = (EditText) findViewById(R.id.et_update);
        zhengshi = (Button) findViewById(R.id.bt_zhengshi);
        ceshi = (Button) findViewById(R.id.bt_ceshi);
        ceshi2 = (Button) findViewById(R.id.bt_ceshi2);
        neiwanwg = (Button) findViewById(R.id.bt_neiwang);
        neiwanwg2 = (Button) findViewById(R.id.bt_neiwang2);
        neiwanwg3 = (Button) findViewById(R.id.bt_neiwang3);
        neiwanwg4 = (Button) findViewById(R.id.bt_neiwang4);
        mEtGameServer = (EditText) findViewById(R.id.et_gamesserver);
        confim = (Button) findViewById(R.id.bt_confim);

    }

    /**
     * This activity is registered as the single listener, and onClick tells the buttons apart by
     * view id.
     */
    private void setListeners() {
        mBtFinish.setOnClickListener(this);
        mBtBack.setOnClickListener(this);
        zhengshi.setOnClickListener(this);
        ceshi.setOnClickListener(this);
        ceshi2.setOnClickListener(this);
        neiwanwg.setOnClickListener(this);
        neiwanwg2.setOnClickListener(this);
        neiwanwg3.setOnClickListener(this);
        neiwanwg4.setOnClickListener(this);
        confim.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * The text is not trimmed here, unlike the confirm case. An empty field sets both addresses to
     * an empty string.
     */
    private void initServerConfig() {
        Constants.PRICE_SERVER = mEtUpdate.getText().toString();
        Constants.F10_SERVER = mEtUpdate.getText().toString();

    }

    /**
     * The GET request runs synchronously on the calling thread. A response that cannot be parsed
     * is ignored, and the method returns null.
     */
    public Msg<ResGetServerCofig> getServerConfig(String url) {

        String resultString = HttpUtil.get(url);
        // The raw response is logged before parsing, so a failed parse can still be inspected in
        // the log.
        IQDIILog.e("获取服务器的接口配置结果", "" + resultString);

        // Stays null if parsing throws. Gson also returns null for a null or empty body.
        Msg<ResGetServerCofig> msg = null;
        try {
            // 获取返回的数据转换成数据对象
            msg = new Gson().fromJson(resultString,
                    new TypeToken<Msg<ResGetServerCofig>>() {
                    }.getType());
        } catch (Exception e) {

        }
        return msg;

    }


}
