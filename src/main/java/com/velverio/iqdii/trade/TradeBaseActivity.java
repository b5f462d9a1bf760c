/*
 * Provides the shared base for trading screens. On creation each screen registers itself with the
 * application's trade list, loads trade error texts, starts the system service and installs itself
 * as its own network-status listener. Status codes from receiveTradeNetMessage are posted to a
 * main-thread handler and dispatched to that listener, whose connection callbacks are empty here.
 * Dialog requests from other threads also go through main-thread handlers. The most recently
 * resumed instance is kept in a static field, and several dialogs and toasts target it, while
 * login and server state is shared through static fields of TraderHelpUtil.
 */
package com.velverio.iqdii.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.trade.fzjk.TradeLoginActivityOld2;
import com.velverio.iqdii.trade.service.SysService;
import com.velverio.iqdii.trade.service.TradeNetInfoBroadcast;
import com.velverio.iqdii.trade.service.TradeNetInfoListener;
import com.velverio.iqdii.trade.service.TradeNetInfoReceiver;
import com.velverio.iqdii.util.AlertHandler;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.IQDIILog;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class TradeBaseActivity extends BaseActivity implements View.OnClickListener, TradeNetInfoListener,
        TradeNetInfoReceiver {

    Toast toast = null;
    public ProgressDialog AccountDialog;                //非阻塞的进度条对话框
    /**
     * Static, so it is shared by every trading screen; onResume sets it, making it the most
     * recently resumed screen rather than the one that created a dialog.
     */
    private static Activity currentActivity;
    /**
     * Static lock, so autoConnect loops started from different screens or repeated calls run one
     * after another instead of overlapping.
     */
    private static final Object autoConnectLock = new Object();
    public ProgressDialog progressDialog;            //阻塞程序的进度条显示

    private TradeNetInfoListener tradeNetInfoListener;

    /**
     * Message codes understood only by uiHandler.
     */
    private static final int MSG_NET_ERROR_NEED_RELOGIN = 1;
    private static final int MSG_NET_BUSY = 2;
    private static final int MSG_NO_AVAILABLE_NETWORK = 3;

    /**
     * At most one busy dialog is tracked; cancelNetBusyDialog dismisses and clears it before a new
     * one is built.
     */
    private AlertDialog netBusyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the application's list of trade screens.
        mBaseApplaction.addTradeActivity(this);
        IQDIILog.i("TradeBaseActivity", "currentActivity=" + this.getClass() + "");

        // 初始化交易的错误码提示
        ErrDialog.initErrorMap(1);

        // Created up front so onDestroy and dismissLoadingDialog have a dialog to check even if
        // showLoadingDialog was never called.
        progressDialog = new ProgressDialog(this);

        // When the login state is not 0, the account index resets to 0, so initQueryDataManager
        // later reads the first entry of ThridServerList.
        if (TraderHelpUtil.tradeLoginState != 0) {
            TraderHelpUtil.AccountFlag = 0;
        }
        AlertHandler.getInstance(this);

        Intent intent = new Intent(this, SysService.class);
        // Started on every onCreate; Android routes a repeated start to the already running
        // service instead of creating a second one.
        startService(intent);

        // The screen listens to its own network callbacks until onDestroy clears the listener or a
        // subclass registers another one.
        registerTradeNetInfoListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only on create, so returning to an earlier screen makes it
        // current again.
        setCurrentActivity(this);
    }

    public int getCurrentIco() {

        int IcoID = 0;
        try {

            // The icon is looked up by the lower-cased broker key; if the lookup throws, including
            // a NullPointerException when currBrokerKey is null, the generic settings icon is
            // used.
            IcoID = TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerKey.toLowerCase(), "drawable");
        } catch (Exception e) {

            IcoID = TraderHelpUtil.getResourcesID(res, "comm_setting_icon7", "drawable");
        }

        return IcoID;
    }

    @Override
    protected void onDestroy() {

        // Dismiss errors are swallowed so that super.onDestroy and listener removal still run.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        super.onDestroy();

        // After this, messages still queued in tradeNetHandler find no listener and are ignored.
        removeTradeNetInfoListener();
    }

    // 按2下退出程序
    private long exitTime = 0;

    // 交易登录使用
    public void showChangeAccountDialog(String msg) {
        // A new dialog is built on each call and replaces the field, so dismissChangeAccountDialog
        // only reaches the latest one.
        AccountDialog = new ProgressDialog(this);
        AccountDialog.setProgressStyle(3);
        AccountDialog.setMessage(msg);
        AccountDialog.setCancelable(false);
        AccountDialog.show();

        // 设置ProgressDialog 的按键监听
        AccountDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The dialog is not cancelable, so back closes it only in this package and while
                // the current screen is TradeLoginActivityOld2; returning false leaves the key to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && "com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    if (currentActivity instanceof TradeLoginActivityOld2) {
                        dismissChangeAccountDialog();
                    }
                }

                return false;
            }
        });
    }

    /**
     * 取消切换券商进度条
     */
    protected void dismissChangeAccountDialog() {
        if (AccountDialog != null) {
            AccountDialog.dismiss();
        }
    }

    protected void showLoadingDialog() {
        // Reuses the dialog built in onCreate and recreates it only if the field was cleared.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(3);
        progressDialog.setMessage("正在加载数据....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // 设置ProgressDialog 的按键监听
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the loading dialog even though setCancelable(false) blocks the
                // normal back cancel.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    progressDialog.dismiss();
                }
                return false;
            }
        });
    }

    protected void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 重构各个交易券商的服务器
     */
    public void initQueryDataManager(Context context) {

        // Nothing is rebuilt while the login state is 0.
        if (TraderHelpUtil.tradeLoginState != 0) {
            // Page 0 uses the third-party server list: with serverIp "host" and serverPort 9000 at
            // the AccountFlag entry, TSCI_IP becomes "host:9000" before the manager is built. An
            // empty or null list starts a background fetch instead, and tradehandler finishes the
            // rebuild.
            if (TraderHelpUtil.view_page_index == 0) {

                if (TraderHelpUtil.ThridServerList != null && TraderHelpUtil.ThridServerList.size() != 0) {
                    TraderHelpUtil.TSCI_IP = TraderHelpUtil.ThridServerList.get(TraderHelpUtil.AccountFlag).serverIp
                            + ":"
                            + TraderHelpUtil.ThridServerList.get(TraderHelpUtil.AccountFlag).serverPort;

                    mQueryDataMgr = new QueryDataMgr();
                } else {
                    new Thread(sendable).start();
                }
            } else {

                IQDIILog.e("重构真实交易服务器", "中");
                // Other pages build the manager from the context instead.
                mQueryDataMgr = new QueryDataMgr(context);
            }
        }
    }

    // 获取服务器信息后通知tradehandler重建QueryDataMgr
    Runnable sendable = new Runnable() {
        // Runs on a worker thread; message 0 is sent only if getServerInfo did not throw.
        public void run() {
            try {
                TraderHelpUtil.getServerInfo(res, TradeBaseActivity.this);
                tradehandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created with the activity on the main thread, so the rebuild after a fetch happens there; if
     * the list is still empty, mQueryDataMgr is left unchanged.
     */
    Handler tradehandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0:
                    if (TraderHelpUtil.ThridServerList != null && TraderHelpUtil.ThridServerList.size() != 0) {
                        TraderHelpUtil.TSCI_IP = TraderHelpUtil.ThridServerList.get(TraderHelpUtil.AccountFlag).serverIp
                                + ":"
                                + TraderHelpUtil.ThridServerList.get(TraderHelpUtil.AccountFlag).serverPort;

                        mQueryDataMgr = new QueryDataMgr();
                    }
                    break;
            }

        }

    };

    /**
     * 用户信息的全局变量
     */
    public void setmLoginRes(LoginRes loginRes) {
        // Login data lives in the application object, so every trading screen sees the same value.
        mBaseApplaction.setmLoginRes(loginRes);
    }

    public LoginRes getmLoginRes() {
        return mBaseApplaction.getmLoginRes();
    }

    @Override
    public void onClick(View arg0) {

    }

    // 自定义Toast
    public void showCustomToast(String title) {
        // Each call inflates a fresh layout and replaces the toast field with a new centered short
        // toast.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.ly_base_toast_layout,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.tvForToast);
        text.setText(title);
        text.setTextSize(25);
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(R.color.text_black);
        toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void onTradeConnecting() {

    }

    @Override
    public void onTradeConnected() {

    }

    @Override
    public void onTradeConnectFailed() {

    }

    @Override
    public void onTradeConnectTimeout() {

    }

    @Override
    public void onTradeInterrupted() {

    }

    @Override
    public void onTradeDisconnecting() {

    }

    @Override
    public void onTradeDisconnected() {

    }

    /**
     * Holds a single listener; registering again replaces the previous one.
     */
    public void registerTradeNetInfoListener(TradeNetInfoListener tradeNetInfoListener) {
        this.tradeNetInfoListener = tradeNetInfoListener;
    }

    public void removeTradeNetInfoListener() {
        this.tradeNetInfoListener = null;
    }

    @Override
    public void receiveTradeNetMessage(int netStatus) {
        // The raw status code becomes the message code, so callbacks always run on the main
        // thread, whatever thread reports the status.
        tradeNetHandler.sendEmptyMessage(netStatus);
    }

    private Handler tradeNetHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Other codes are ignored, and nothing at all happens without a listener, including
            // for NET_STATUS_NOT_CONNECTED (the network settings dialog).
            if (tradeNetInfoListener != null) {
                switch (msg.what) {
                    case TradeNetInfoBroadcast.NET_STATUS_NETWORK_RESUMED:
                        tradeNetInfoListener.onNetworkResumed();
                        break;
                    case TradeNetInfoBroadcast.NET_STATUS_NO_AVAILABLE_NETWORK:
                        tradeNetInfoListener.onNetworkDisabled();
                        break;
                    case TradeNetInfoBroadcast.NET_STATUS_NOT_CONNECTED:
                        // The settings dialog targets the current screen, which may not be this
                        // instance.
                        TraderHelpUtil.showNetSettingDialog(getCurrentActivity());
                        break;
                    case TradeNetInfoBroadcast.NET_STATUS_CONNECTING:
                        tradeNetInfoListener.onTradeConnecting();
                        break;
                    case TradeNetInfoBroadcast.NET_STATUS_CONNECT_SUCCESS:
                        tradeNetInfoListener.onTradeConnected();
                        break;
                    case TradeNetInfoBroadcast.NET_STATUS_CONNECT_FAILED:
                        tradeNetInfoListener.onTradeConnectFailed();
                        break;
                    case TradeNetInfoBroadcast.NET_STATUS_CONNECT_INTERRUPTED:
                        tradeNetInfoListener.onTradeInterrupted();
                        break;
                    case TradeNetInfoBroadcast.NET_STATUS_CONNECT_TIMEOUT:
                        tradeNetInfoListener.onTradeConnectTimeout();
                        break;
                }
            }
        }
    };

    @Override
    public void onNetworkDisabled() {
        // Losing all networks opens the network settings dialog on the current screen.
        TraderHelpUtil.showNetSettingDialog(getCurrentActivity());
    }

    @Override
    public void onNetworkResumed() {
        // Acts only when the login state is 0 and isLogout is set. The logout request runs on a
        // background thread; a result of "1" sets the state to -1. Either way mHandler then shows
        // the reconnect error, opens the main tab screen and exits trading.
        if (TraderHelpUtil.tradeLoginState == 0) {
            if (TraderHelpUtil.isLogout) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if ("1".equals(mQueryDataMgr.logout().getResult())) {
                            TraderHelpUtil.tradeLoginState = -1;
                            TraderHelpUtil.isLogout = true;
                        }
                        mHandler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Runs on the main thread after the logout attempt, whatever its result.
                    Toast toast = Toast.makeText(getCurrentActivity(), R.string.netconn_agin_error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Intent intent = new Intent(getCurrentActivity(), MainTabActivity2.class);
                    startActivity(intent);
                    mBaseApplaction.exitTrade();
                    break;
            }


        }
    };

    /**
     * Returns at once if three or more failures are counted, a dialog is showing, there is no
     * network or the login state is not 0. Each pass counts one attempt and one shared failure,
     * then sleeps sleepMillis except on the last pass. With counts 5 and no earlier failures, the
     * third pass raises the failure count to 3 and the loop ends after its sleep.
     */
    public void autoConnect(final long sleepMillis, final int counts) {

        if (TraderHelpUtil.autoConnectFaildTimes >= 3 || TraderHelpUtil.isDialogShow ||
                !TraderHelpUtil.checkNetWorkStatus(TradeBaseActivity.this) || TraderHelpUtil.tradeLoginState != 0) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                // A thread waiting on the lock rechecks every loop condition once it enters, so it
                // may do no passes at all.
                synchronized (autoConnectLock) {
                    int count = 0;
                    boolean isOk = false;

                    while ( (TraderHelpUtil.autoConnectFaildTimes < 3) && (!TraderHelpUtil.isDialogShow) &&
                            ( TraderHelpUtil.tradeLoginState == 0) && (!isOk) && (count < counts)
                            && TraderHelpUtil.checkNetWorkStatus(TradeBaseActivity.this)) {
                        count++;
                        Random random = new Random();
                        if ( !isOk) {
                            TraderHelpUtil.autoConnectFaildTimes++;
                            if (count >= counts)
                                break;
                            try {//每次失败尝试，sleep mills啦
                                TimeUnit.MILLISECONDS.sleep(sleepMillis);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (isOk) {
                        TraderHelpUtil.autoConnectFaildTimes = 0;
                    }
                }
            }
        }.start();

    }

    /**
     * Shows dialogs on the main thread for requests made from any thread; exceptions while showing
     * them are printed and dropped.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case MSG_NET_ERROR_NEED_RELOGIN:
                        TraderHelpUtil.showNetErrDialog(TradeBaseActivity.this);
                        break;
                    case MSG_NET_BUSY:
                        // msg.obj must be a Boolean; the public showNetBusyDialog puts one there.
                        boolean isNeedRerequest = (Boolean) msg.obj;
                        showNetBusyDialog(TradeBaseActivity.this, isNeedRerequest);
                        break;
                    case MSG_NO_AVAILABLE_NETWORK:
                        TraderHelpUtil.showNetSettingDialog(TradeBaseActivity.this);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 按返回键处理放这
                // Back first closes the account-switch dialog on every trading screen.
                dismissChangeAccountDialog();
                if (this instanceof TradeLoginActivity) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // On the login screen, a back press more than 2000 ms after the last
                        // recorded one shows the exit hint, stores the time and is consumed. A
                        // second press within 2000 ms reaches super.onKeyDown. Example: a press at
                        // 0 ms is consumed, and another at 1500 ms passes through.
                        if ((System.currentTimeMillis() - exitTime) > 2000) // 如果两次按键时间间隔大于2秒，则不退出
                        {
                            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();

                            exitTime = System.currentTimeMillis();
                            return true;// 拦截事件
                        }
                    }
                } else {
                    // Other screens bring an existing HoldingActivity forward, then still fall
                    // through to the default back handling.
                    Intent intent = new Intent(this, HoldingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    this.startActivity(intent);
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param isNeedRerequest true为"忙碌重新请求"框（确认与取消）；false仅为提示信息框"忙碌，重新确认"
     */
    public void showNetBusyDialog(boolean isNeedRerequest) {
        // Posting the request lets any thread ask for the busy dialog.
        Message msg = new Message();
        msg.what = MSG_NET_BUSY;
        msg.obj = isNeedRerequest;
        uiHandler.sendMessage(msg);
    }

    /**
     * 展示网络忙碌的dialog
     *
     * @param isNeedRerequest true忙碌重新请求；false提示信息框"忙碌，重新确认"
     */
    private void showNetBusyDialog(final Context context, boolean isNeedRerequest) {
        // Ignored unless the requesting screen is still the current one, so a screen in the
        // background shows nothing.
        if (getCurrentActivity() != context) {
            return;
        }
        // Any busy dialog already open is closed first, so only one is on screen.
        cancelNetBusyDialog();

        if (isNeedRerequest) {
            // The retry form has confirm and cancel buttons, but both only dismiss the dialog.
            netBusyDialog = new AlertDialog.Builder(context)
                    .setTitle(TraderHelpUtil.getResourcesID(res, "net_busy_refresh", "string"))
                    .setPositiveButton(
                            TraderHelpUtil.getResourcesID(res, "submit", "string"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    cancelNetBusyDialog();
                                }
                            })
                    .setNegativeButton(
                            TraderHelpUtil.getResourcesID(res, "cancle", "string"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    cancelNetBusyDialog();
                                }
                            }).create();
        } else {
            netBusyDialog = new AlertDialog.Builder(context)
                    .setTitle(TraderHelpUtil.getResourcesID(context.getResources(), "net_busy_confirm", "string"))
                    .setPositiveButton(
                            TraderHelpUtil.getResourcesID(context.getResources(), "submit", "string"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    cancelNetBusyDialog();
                                }
                            })
                    .create();
        }
        // Back dismisses the dialog and consumes the key.
        netBusyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        cancelNetBusyDialog();
                        ret = true;
                        break;
                }
                return ret;
            }
        });
        netBusyDialog.show();
    }

    protected void cancelNetBusyDialog() {
        if (netBusyDialog != null) {
            // Clearing the field lets the next cancel call skip the dismiss.
            netBusyDialog.dismiss();
            netBusyDialog = null;
        }
    }

    public void showNetSettingDialog() {
        uiHandler.sendEmptyMessage(MSG_NO_AVAILABLE_NETWORK);
    }

    public void showNetErrorDialog() {
        uiHandler.sendEmptyMessage(MSG_NET_ERROR_NEED_RELOGIN);
    }

    /**
     * Private, so only onResume moves the current-screen marker.
     */
    private static Activity setCurrentActivity(Activity activity) {
        currentActivity = activity;
        return currentActivity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Picks a price color from the saved market style. Style 0 shows a rise in green and a fall in
     * red, style 1 the reverse, and equal prices or any other style give black. Example: style 1
     * with NewPrice 10.5 and LastPrice 10.0 gives bg_red.
     */
    public int getCurrentStyle(float NewPrice, float LastPrice) {
        int currentStyle = mSharePreferenceUtil.getCurrentMarketStyle();
        int Color = res.getColor(R.color.black);
        switch (currentStyle) {
            case 0:
                if (NewPrice > LastPrice) {
                    Color = res.getColor(R.color.bg_green);
                } else if (NewPrice < LastPrice) {
                    Color = res.getColor(R.color.bg_red);
                } else {
                    Color = res.getColor(R.color.black);
                }
                break;
            case 1:

                if (NewPrice > LastPrice) {
                    Color = res.getColor(R.color.bg_red);
                } else if (NewPrice < LastPrice) {
                    Color = res.getColor(R.color.bg_green);
                } else {
                    Color = res.getColor(R.color.black);
                }
                break;
        }
        return Color;

    }
}
