/*
 * Base activity for the trading screens: it hides the title, fixes portrait orientation and picks
 * one of two themes from a saved preference. While the activity is started, a timer checks the
 * trade socket every 3 seconds; if the socket is missing or disconnected while the global
 * logged-in flag is set, a non-cancelable dialog appears whose confirm runs exitTradeImpl.
 * exitTradeImpl clears the global login state, starts a logout on a background thread and returns
 * to the main tab activity.
 */
package com.fennoto.trade.broker.ind.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;

import java.util.Timer;
import java.util.TimerTask;

public class IND_TradeBaseActivity extends FragmentActivity{
    private Timer monitorTimer;
    public SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Built while the activity is constructed, so posts run on the main thread; timer and other
     * threads use it to show dialogs.
     */
    private  Handler mHandler=new Handler();
    private IND_TradeDataService mDataService=IND_TradeDataService.getInstance(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Works only because subclasses call setContentView after this onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
		mSharePreferenceUtil=new SharePreferenceUtil(getApplicationContext());
		//修改Activity 主题
	      if(1==mSharePreferenceUtil.getCurrentTheme()){
			   setTheme(R.style.trade_black_theme);
	      }else{
			   setTheme(R.style.trade_blue_theme);
	      }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("IND_TradeBaseActivity", "onStart");
		startSocketMonitor();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		endSocketMonitor();
	}
	
	/**
	 * Callable from any thread: returns true at once and shows the exit dialog later on the main
	 * thread.
	 */
	public boolean handleDulplicateLogin(){
		 if(IND_TradeGlobal.isReLogin){
			 mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					forceExitTrade("重复登录被踢出");

				}
			});
			return true;
		}
		return false;
	}
	
	 public void forceExitTrade(String errorMsg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出交易").setMessage(errorMsg).setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitTradeImpl();
				}
			});
			AlertDialog dialog = builder.create(); 
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
		
		public void exitTradeImpl() {
			IND_TradeGlobal.flag_trade_logined = false;
			IND_TradeGlobal.isReLogin=false;
			// Logout runs off the main thread; the global state is cleared and navigation starts
			// without waiting for it.
			new Thread(){
				@Override
				public void run() {
					mDataService.logout(null);
				}
			}.start();
			IND_TradeGlobal.clear();
			Intent intent=new Intent(this,MainTabActivity2.class);
			// These extras are for MainTabActivity2 to read.
			intent.putExtra("what", 5);
			intent.putExtra("arg1", "ind");
			// CLEAR_TOP finishes the activities above an existing MainTabActivity2, this one
			// included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_left_in,R.anim.trade_comm_push_right_out);
		}
		
		public void comfirmExit() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出交易").setMessage("是否退出交易？").setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitTradeImpl();
				}
			})
			.setNegativeButton("取消", null);
			AlertDialog dialog = builder.create(); 
			dialog.show();
		}


	  /**
	   * 时刻监控服务器连接情况
	   */
	  private void startSocketMonitor(){
		  // Cancels any earlier timer so a repeated onStart leaves only one running.
		  if (monitorTimer!=null) monitorTimer.cancel();
		  monitorTimer=new Timer(); 
		  monitorTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the timer thread, first at once and then every 3000 ms.
				if ( (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) 
					&& IND_TradeGlobal.flag_trade_logined ) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							forceExitTrade("交易连接中断");
							// Stops polling after the first dialog so one outage shows one dialog;
							// the next onStart starts a new timer.
							monitorTimer.cancel();
						}
					});
				}
			}
		}, 0, 3000);
	  }
	  
	  public void reLoginforceExit() {
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setMessage(R.string.re_login_msg)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitTradeImpl();
			    }
			});
		  builder.setCancelable(false);
		  builder.create().show();
	  }
	  
	  private void endSocketMonitor(){
		  if (monitorTimer != null) {
			 // Polling happens only between onStart and onStop.
			 monitorTimer.cancel();
		  }
	  }
	  
}
