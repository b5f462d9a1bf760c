/*
 * Base for the trading screens: it applies the theme saved in preferences, watches the trade
 * socket and the network with two timers while visible, and offers exit paths that log out.
 * Between onStart and onStop, the socket monitor checks every 3 seconds while the logged-in flag
 * is set. On a lost connection it shows a disconnect dialog, stops itself and starts the reconnect
 * monitor, which polls the network and, once it is available, asks whether to log in again. Timer
 * tasks run on timer threads and hand UI work to the main thread through mHandler. Shared state is
 * COI_TradeGlobal.flag_trade_logined and the data service singleton.
 */
package com.fennoto.trade.broker.coi.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.comm.util.NetWorekHelp;

import java.util.Timer;
import java.util.TimerTask;

public class COI_TradeBaseActivity extends FragmentActivity{
    /**
     * Public so subclasses can read and write preference values; created in onCreate.
     */
    public SharePreferenceUtil mSharePreferenceUtil;

    /**
     * Created while the activity is built on the main thread, so posted runnables run on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    private Timer monitorTimer;
    private Timer reconnectTimer;

    private COI_TradeDataService mDataService = COI_TradeDataService.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature and setTheme must come before the subclass calls setContentView
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());

        // 设置交易界面的主题
        if (1 == mSharePreferenceUtil.getCurrentTheme()) {
            setTheme(R.style.trade_black_theme);
        } else {
            setTheme(R.style.trade_blue_theme);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // socket重连
        if (!COI_TradeGlobal.flag_trade_logined){
            startReconnectMonitor();
        }

        // socket断线监控
        startSocketMonitor();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Both timers are cancelled so no dialog is posted while the activity is stopped.
        endSocketMonitor();
        endReconnectMonitor();
    }

    // 被迫退出交易
    public boolean handleDulplicateLogin(String result) {

        // Returns true only when result equals the code checked below. The dialog is posted to the
        // main thread, so callers on worker threads can use this, and the return value tells them
        // to stop their own handling.
        boolean isDuplicate = false;

        if ("610355".equals(result) || "610355".equals(result)) {
            isDuplicate = true;

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    forceExitTrade("重复登录被踢出");
                }
            });
        }
        return isDuplicate;
    }

    public void forceExitTrade(String errorMsg){
        AlertDialog.Builder builder = new AlertDialog.Builder(COI_TradeBaseActivity.this);
        builder.setTitle("退出交易").setMessage(errorMsg).setCancelable(false).setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitTradeImpl();
            }
        });

        builder.create().show();
    }

    /**
     * Clears the login flag and logs out but stays on this screen; the reconnect monitor started
     * by the socket monitor then offers a re-login.
     */
    public void networkExitTrade(){
        AlertDialog.Builder builder = new AlertDialog.Builder(COI_TradeBaseActivity.this);
        builder.setTitle("退出交易").setMessage("交易连接中断").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        COI_TradeGlobal.flag_trade_logined = false;
                        // Logout runs on a new thread so the dialog's click handler does not wait
                        // for it.
                        new Thread() {
                            @Override
                            public void run() {
                                mDataService.logout();
                            }
                        }.start();
                    }
                });

        builder.create().show();
    }

    public void exitTradeImpl(){

        // The flag is cleared first so the socket monitor no longer treats the closed connection
        // as a drop. Then the session globals are reset, and the main tab screen opens with what 5
        // and arg1 "coi", while FLAG_ACTIVITY_CLEAR_TOP removes the activities above it.
        COI_TradeGlobal.flag_trade_logined = false;

        new Thread() {
            @Override
            public void run() {
                mDataService.logout();
            }
        }.start();

        COI_TradeGlobal.claesr();

        Intent intent = new Intent(this, MainTabActivity2.class);
        intent.putExtra("what", 5);
        intent.putExtra("arg1", "coi");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(
                R.anim.trade_comm_push_left_in,
                R.anim.trade_comm_push_right_out);
    }

    public void comfirmExit(){
        AlertDialog.Builder builder = new AlertDialog.Builder(COI_TradeBaseActivity.this);
        builder.setTitle("退出交易").setMessage("是否退出交易？").setCancelable(false)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();

                        exitTradeImpl();
                    }
                }).setNegativeButton("取消", null);

        builder.create().show();
    }

    private void reLoginTrade()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("断线重连").setMessage("是否重新登录?").setCancelable(false).setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent(COI_TradeBaseActivity.this, COI_TradeLoginActivity.class);
                intent.putExtra("RECONNECT", true);
                startActivity(intent);
                // finish removes this screen, so the login screen does not return here.
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                exitTradeImpl();
            }
        });

        builder.create().show();
    }

    private void startSocketMonitor() {

        // Cancelling the previous timer keeps repeated onStart calls from leaving two monitors
        // running.
        if (monitorTimer != null) {
            monitorTimer.cancel();
        }

        monitorTimer = new Timer();
        // The first check runs at once (delay 0), then every 3000 ms.
        monitorTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Fires only while the logged-in flag is set and the socket is null or not
                // connected, so after a logout no alert appears.
                if ((COI_TradeDataService.socket_conn == null ||
                        !COI_TradeDataService.socket_conn.isConnected() ) &&
                        COI_TradeGlobal.flag_trade_logined) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            networkExitTrade();
                            monitorTimer.cancel();

                            // Switches from watching the socket to polling the network.
                            startReconnectMonitor();
                        }
                    });
                }
            }
        }, 0, 3000);
    }

    private void endSocketMonitor() {
        if (monitorTimer != null) {
            monitorTimer.cancel();
        }
    }

    private void startReconnectMonitor() {

        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }

        reconnectTimer = new Timer();
        reconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once NetWorekHelp.checkNetWorkStatus returns true, the re-login dialog is posted
                // and this timer is cancelled, so one prompt follows each start.
                if (NetWorekHelp.checkNetWorkStatus(COI_TradeBaseActivity.this)) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reLoginTrade();
                            reconnectTimer.cancel();
                        }
                    });
                }
            }
        }, 0, 3000);
    }

    private void endReconnectMonitor() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
    }
}
