/*
 * Background service whose only job is a connectivity receiver. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it lives exactly as long as the service. On each
 * connectivity broadcast it shows a centred toast if Utils reports no connection. Binding is not
 * supported, because onBind returns null.
 */
package com.velverio.iqdii.comm;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.velverio.iqdii.util.Utils;

/**
 * 网络状态监听服务：网络断开时提示用户
 */
public class ListenNetStateService extends Service {

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
					&& !Utils.checkConnectibity(context)) {
				Utils.showTostCenter(ListenNetStateService.this, "当前网络不可用");
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
