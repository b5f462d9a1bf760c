/*
 * Started service that can't be bound. Each start asks the trade network broadcaster to run its
 * check timer.
 */
package com.velverio.iqdii.trade.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 交易后台服务: 交易界面打开时启动, 保持网络及交易连接状态的检测
 */
public class SysService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 检测定时器已在运行时不会重复启动
		TradeNetInfoBroadcast.getInstance().startCheckTimer();
		// START_STICKY makes the system recreate the service after killing it and call
		// onStartCommand again, possibly with a null intent.
		return START_STICKY;
	}
}
