/*
 * Bound service that, once created, schedules one market-status refresh five seconds later on a
 * Timer thread, and hands clients its own instance through LocalBinder. The refresh needs the
 * DataManager and BaseActivity passed to the two-argument constructor; an instance built with the
 * no-argument constructor keeps both null, so its task returns without doing anything.
 */
package com.velverio.iqdii.comm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqParams;

import java.util.Timer;
import java.util.TimerTask;

public class MarketStatuesService extends Service {

	private final static String TAG = "LocalService";

	/**
	 * Static, so every instance shares it; each onCreate replaces it, and onDestroy cancels
	 * whichever timer was stored last.
	 */
	private static Timer mTimerRefreshMarketStatues;

	private DataManager mDataManager;

	private BaseActivity mBaseActivity;

	public MarketStatuesService() {
		super();
	}

	public MarketStatuesService(DataManager mDataManager,
			BaseActivity mBaseActivity) {
		super();
		this.mDataManager = mDataManager;
		this.mBaseActivity = mBaseActivity;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		refreshMarketStatues();
	}

	private IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public MarketStatuesService getService() {
			return MarketStatuesService.this;
		}
	}

	private void refreshMarketStatues() {
		mTimerRefreshMarketStatues = new Timer();
		// One-shot: the task runs a single time after 5000 ms and is not repeated.
		mTimerRefreshMarketStatues.schedule(new MyTask(), 5000);
	}

	class MyTask extends TimerTask {

		@Override
		public void run() {
			if (mDataManager == null || mBaseActivity == null) {
				return;
			}
			mDataManager.refreshMarketStatues(new ReqParams(mBaseActivity.getParams_2()));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mTimerRefreshMarketStatues.cancel();
	}

}
