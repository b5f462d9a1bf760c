/*
 * Keeps one socket session to a gate server for a signed-in user, walks it through login,
 * verification and registration, and turns pushed frames into broadcasts, stored messages or
 * status-bar notifications. connect() runs on worker threads: it resolves the server address,
 * opens a SocketConn, starts a 20-second heartbeat, sends a login request and polls isLogined
 * until receive() sets it from the server reply. receive() dispatches on the command code at the
 * start of each frame, and the verify and register steps are driven by server replies and
 * app-online notices, with the heartbeat resending them until the matching flags are set. A
 * broadcast receiver reconnects on login and network changes and drops the socket on logout. Bound
 * clients get the service through LocalBinder and results through ServiceResponse, and each start
 * command also checks for an app update and stores the result in preferences.
 */
package com.velverio.iqdii.comm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;

import com.google.gson.Gson;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.BaseInterface;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.MessageManager;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.MarketStatus;
import com.velverio.iqdii.datamanager.bean.ReqGetAppVersion;
import com.velverio.iqdii.datamanager.bean.ResGetAppVersion;
import com.velverio.iqdii.datamanager.bean.StockMessage;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.PDFActivity;
import com.velverio.iqdii.market.StockDetailsActivity;
import com.velverio.iqdii.news.NewsDetailActivity;
import com.velverio.iqdii.socket.NotifyAppStatus;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.socket.SocketConn;
import com.velverio.iqdii.socket.bean.LoginSession;
import com.velverio.iqdii.socket.bean.NoticeMessage;
import com.velverio.iqdii.socket.bean.Req;
import com.velverio.iqdii.socket.bean.ReqHeartBeat;
import com.velverio.iqdii.socket.bean.ReqLogin;
import com.velverio.iqdii.socket.bean.ReqRegist;
import com.velverio.iqdii.socket.bean.ReqVerify;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.ServerGetter;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class DataService extends Service implements
		com.velverio.iqdii.socket.SocketConn.SocketResponse {

	/**
	 * Single listener set by setResponseListener; a new call replaces the old one, and it stays
	 * null until a client sets it, which send() checks before reporting errors.
	 */
	private ServiceResponse response;
 
	// -----------连接套接字相关----
	private HeartBeatTimerTask heartBeatTask;
	/**
	 * Recreated by every startHeartBeat() call and cancelled in onDestroy(); the old timer is
	 * cancelled first so only one heartbeat runs at a time.
	 */
	private Timer heartBeatTimer;
	/**
	 * Volatile because connect threads write it while the timer thread and the socket callback
	 * read it.
	 */
	private volatile SocketConn socketConn;
	/**
	 * Becomes true only in receive() on command 11001; connect() polls it to end its wait, and
	 * connect() and onQuitLogin() reset it.
	 */
	private volatile boolean isLogined; // 是否已经登录成功
	/**
	 * Makes connect() return at once while another attempt is in progress; cleared in connect()'s
	 * finally block.
	 */
	private volatile boolean isConnecting;
	private ReqDiscussReceiver receiver;
	// ---用户信息--------------

	private String deviceId;
	/**
	 * Value the server assigns in the login reply (bytes 6 to 9); sent back in every verify
	 * request.
	 */
	private int fromId=0;
	/**
	 * Holds the object MarketUserManager.loginInfo pointed to when the service was built; getUnm()
	 * and the verify requests read the static field directly instead.
	 */
	private LoginInfo userInfo = MarketUserManager.loginInfo; // 基本用户信息

	/**
	 * Both flags are reset at the start of each connect attempt; while either is false the
	 * heartbeat resends the matching request every tick.
	 */
	private volatile boolean isVerifyed = false; // 是否已经验证
	private volatile boolean isRegisted = false; // 是否已经注册

    /**
     * Returned from onBind so clients in the same process can call getService() and reach this
     * instance.
     */
    private IBinder mBinder =new LocalBinder();

	private SharePreferenceUtil mSharePreferenceUtil;
	public static final int SOCKET_ERROR = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command repeats the update check; stickiness is left to the superclass
		// default.
		checkVersionUpdate();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 检查当前版本
	 */
	private void checkVersionUpdate() {
		// The version request runs on a background thread, and the preference writes and broadcast
		// run on the main thread in onPostExecute.
		AsyncTask<Void, Void, Msg<ResGetAppVersion>> mCurrentTask = new AsyncTask<Void, Void, Msg<ResGetAppVersion>>() {
			protected Msg<ResGetAppVersion> doInBackground(Void... params) {
				// The service has no screen, so the BaseInterface callbacks DataManager may invoke
				// are left empty.
				Msg<ResGetAppVersion> msg = new DataManager(DataService.this,new BaseInterface() {
					
					@Override
					public void setMarketStaues(MarketStatus staues) {
						
					}
					
					@Override
					public void goToJYBLoginActivity() {
						
					}
				}).getAppVersion(new ReqGetAppVersion(getUid(), Utils.getAppVersion(DataService.this), Utils.getDeviceType(),Utils.getSystemType(),Utils.getSystemVersion()));
				return msg;
			}

			@Override
			protected void onPostExecute(Msg<ResGetAppVersion> msg) {
				// Counts as an update only when the result is 1 and the URL ends in ".apk"; a
				// reply for "dl/app.zip" or a failed call takes the else branch, which writes
				// empty strings so readers see no pending update.
				if (msg.getResult() == 1 && msg.getT()!=null && msg.getT().getUrl()!=null &&  msg.getT().getUrl().endsWith(".apk") ) {// 更新
					String url = msg.getT().getUrl();
					String info = msg.getT().getTip();
					((BaseApplaction)getApplication()).setAppNewVersion(msg.getT().getVer());
					mSharePreferenceUtil.setVersionUpdate(url);
					mSharePreferenceUtil.setVersionUpdateInfo(info);
					mSharePreferenceUtil.setVersion(msg.getT().getVer());
				}else{//无最新版本
					mSharePreferenceUtil.setVersionUpdate("");
					mSharePreferenceUtil.setVersionUpdateInfo("");
					mSharePreferenceUtil.setVersion("");
				}
				
				// Sent whether or not an update was found, so listeners always re-read the stored
				// version fields.
				Intent intent = new Intent();
				intent.setAction("com.velverio.iqqdii.update");
				sendBroadcast(intent);
			}
		};
		mCurrentTask.execute();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Clears the shared online flags before the first handshake; receive() sets them again
		// from the server's app-status frames.
		NotifyAppStatus.VERIFY_SVR_ONLINE = 0;
		NotifyAppStatus.MSG_SVR_ONLINE = 0;

		mSharePreferenceUtil = new SharePreferenceUtil(this);

		// ANDROID_ID serves as the device id in every register request.
		deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		isLogined = false;

		// 注册广播接收器
		receiver = new ReqDiscussReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 网络状体改变
		filter.addAction("com.velverio.iqqdii.user.login");
		filter.addAction("com.velverio.iqqdii.user.quit");

		// Unregistered in onDestroy, which keeps register and unregister paired over the service's
		// life.
		registerReceiver(receiver, filter);

		// connect() can block for up to about a minute while polling for login, so it must not run
		// on the main thread.
		new Thread() {
			@Override
			public void run() {
				IQDIILog.i("DataService#onCreate","onCreate:正在连接");
				connect();
			}
		}.start();

	}
	
	
	/**
	 * First heartbeat fires 20 s after the call and then every 20 s.
	 */
	private void startHeartBeat(){
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
		}
		heartBeatTask = new HeartBeatTimerTask();
		heartBeatTimer = new Timer();
		heartBeatTimer.schedule(heartBeatTask, 20000, 20000);
	}

	/**
	 * Tears down in the reverse order of setup: receiver, heartbeat timer, then socket.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
		}

		if (socketConn != null) {
			socketConn.closeAll();
		}
	}
	public String getUid(){
		return userInfo.uid;
	}
	public String getUnm(){
		return MarketUserManager.loginInfo.unn;
	}
	public int getFromId() {
		return fromId;
	}

    public class LocalBinder extends Binder{
        public DataService getService(){
           return DataService.this;
        }

    }

	/**
	 * 检测连接是否可用,登录socket服务器
	 */
	public void connect() {

		// Three early exits: an attempt already running, a user of type "anonymity", or no
		// network; each leaves all state unchanged.
		if (!isConnecting) { // 如果没有连接
			
			if (userInfo.userType.equals("anonymity")) { // 匿名用户
				IQDIILog.i("DataService#connect","匿名用户， 连接取消");
				return;
			} else {
				if (Utils.checkConnectibity(this)) { // 如果网络可用
					try {
						 
						// The handshake flags are reset so that stale values from the last session
						// cannot end the wait below or stop the heartbeat from retrying.
						isConnecting = true;

						isLogined = false;
						isRegisted = false;
						isVerifyed = false;

						// Closes any previous socket first so two sessions never share the
						// receive() callback.
						if (socketConn != null) {
							socketConn.closeAll();
							IQDIILog.i("DataService","close");
							socketConn = null;
						}

						// 取得mlCode对应的数据服务器ip和端口
						String ip = "";
						int port = 0;

						try {
							
						
							// ServerGetter returns {ip, port}; any exception here, including a bad
							// port number, falls back to DEFAULT_GATE_SERVER split at its first
							// colon, so "host:9000" gives ip "host" and port 9000.
							String[] ss = ServerGetter.getGateServerIp(
									MarketUserManager.loginInfo.uid,
									MarketUserManager.loginInfo.session, getApplicationContext());
							ip = ss[0];
							port = Integer.parseInt(ss[1]);
							System.out.println("DataService:ip = "+ip+", port ="+port);
							IQDIILog.i("DataService","ip = "+ip+", port ="+port);

						} catch (Exception e1) {
							ip = Constants.DEFAULT_GATE_SERVER.substring(0,
									Constants.DEFAULT_GATE_SERVER
											.indexOf(":"));
							port = Integer.parseInt(Constants.DEFAULT_GATE_SERVER
									.substring(
											Constants.DEFAULT_GATE_SERVER
													.indexOf(":") + 1,
											Constants.DEFAULT_GATE_SERVER
													.length()));
						}

						Intent connect_intent = new Intent();
						connect_intent
								.setAction("com.velverio.iqqdii.socket.connectting");
						sendBroadcast(connect_intent);
						
						NotifyAppStatus.init();
						
						IQDIILog.i("DataService#connect","正在连接， ip = "+ip+",port = "+port);
						// This service is the callback, so every frame from the server arrives in
						// receive() and clears are reported to onDataClear().
						socketConn = new SocketConn(SocketConn.RS_TYPE_ASYNCHRONISM, ip, port,
								this);

						IQDIILog.i("DataService#connect","正在登录");
						// Started before login so that if the socket drops, the next tick calls
						// connect() again.
						startHeartBeat();
						send(new ReqLogin());
						// 等待1分钟, 如果还未连接成功则抛出异常
						int count = 0;
						while (true) {
							if (isLogined) {
								return;
							}
							Thread.sleep(300);
							count += 300;
							if (count > 60000) {
								IQDIILog.i("DataService#connect","连接超时");
								throw new Exception("登录认证超时");
							}
						}

					} catch (Exception e) {
						IQDIILog.i("DataService#connect","connect error");
						isLogined = false;

						if (socketConn != null) {
							socketConn.closeAll();
							IQDIILog.i("DataService","close");
							socketConn = null;
						}
					} finally {
						// Runs on every path, including the early login return, so later attempts
						// are never locked out.
						isConnecting = false;
					}

				}
			}

		}
	}

	/**
	 * 发送要到服务器的消息
	 * 
	 * @param req
	 *            向服务器发送的消息
	 */
	public void send(Req req) {
		// Needs an active network, a socket object and a live connection; otherwise the request is
		// dropped, not queued, and the listener, if any, gets onSocketError().
		if (checkConnectity() && socketConn != null && socketConn.isConnected()) {
			socketConn.send(req.toByteArray());
		} else {
			if (response != null) {
				response.onSocketError();
			}
		}
	}

	/**
	 * 检查是否有网络
	 * 
	 * @return true:有网络，false:无网络
	 */
	private boolean checkConnectity() {
		// isConnectedOrConnecting also counts a network that is still coming up as available.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();
	}

	@Override
	public void onDataClear() {
		response.dataCleared();
	}

	/**
	 * 收到服务器发过来的消息
	 * 
	 * @param buf
	 *            服务器发过来的数据
	 */
	@Override
	public void receive(byte[] buf) {
		try {
			String s = new String(buf, "utf-8");
			IQDIILog.i("DataService#receive","收到原始数据 ："+s);
			// The command code is the integer in the first two bytes of the frame; all later
			// offsets are fixed positions in the same buffer.
			int mcmd = NumberUtil.byteArrayToInt(buf, 0, 2);
			switch (mcmd) {
			// Verification accepted, so registration follows at once with the user's uid and this
			// device id.
			case 12001:// 验证成功
				IQDIILog.i("DataService#receive","认证请求成功，开始注册");
				isVerifyed = true;
				NotifyAppStatus.VERIFY_SVR_ONLINE = 1;
				send(new ReqRegist(userInfo.uid, deviceId)); // 注册用户
				break;
			case 11001: // 登录操作成功

				// Setting isLogined below is what lets the waiting connect() call return
				// successfully.
				fromId = NumberUtil.byteArrayToInt(buf, 6, 4);
				isLogined = true;
				IQDIILog.i("DataService#receive","登录成功: fromId = "+String.valueOf(fromId)+", 等待online通知, uid = "+userInfo.uid+"; session ="+userInfo.session);

				Intent connect_intent = new Intent();
				connect_intent.setAction("com.velverio.iqqdii.socket.connected");
				sendBroadcast(connect_intent);
				break;
			case 12002: // 验证失败
				isVerifyed = false;


                // Failure text length sits at bytes 14 to 17 and the text follows from byte 18;
                // the error broadcast is sent only while the app is in the foreground.
                int sessionlen = NumberUtil.byteArrayToInt(buf, 14, 4);

                String result = NumberUtil.byteToString(buf, 18, sessionlen, "UTF-8");
				IQDIILog.i("DataService#receive","认证请求失败a:"+result);
				if(isAppProgressForeground()){
					Intent intent = new Intent("com.velverio.iqqdii.verify.error");
					sendBroadcast(intent);
				}
				break;

			case 11002: // 
				// Frames with command 11002 carry a sub-type at bytes 14 and 15 that selects the
				// payload format.
				switch (NumberUtil.byteArrayToInt(buf, 14, 2)) {
				case 10003:
					IQDIILog.i("DataService#receive","json数据"+new String(buf, "UTF-8"));
					// Payload length is the integer at bytes 10 to 13 minus 10 header bytes, read
					// from offset 20; a field of 110 yields 100 bytes. The JSON is decoded only
					// when a listener is set.
					int len = NumberUtil.byteArrayToInt(buf, 10, 4) - 2 - 4
							- 4;
					String data = "";
					if (response != null) {
						data = NumberUtil.byteToString(buf, 20, len,
								"UTF-8");
						response.receiveJson(data);
					}
					break;

				case 10002:
					IQDIILog.i("DataService#receive","xml数据"+new String(buf, "UTF-8"));
					len = NumberUtil.byteArrayToInt(buf, 10, 4) - 2 - 4 - 4;

					data = NumberUtil.byteToString(buf, 20, len, "UTF-8");

					XMLHelper xmlHelper = new XMLHelper(data);
					// A root named tkregister_response is the reply to a register request; it sets
					// isRegisted, which stops the heartbeat from resending registration.
					if (xmlHelper.getRoot().equals("tkregister_response")) {
						isRegisted = true;
						IQDIILog.i("DataService#receive","注册请求成功");

					} else if (xmlHelper.getType().equals("pts")
							|| xmlHelper.getType().equals("notice")) {

						// Every pts or notice message is saved through MessageManager first; then
						// it becomes a notification when the app is in the background, or a
						// broadcast when it is in front.
						IQDIILog.i("MessageGet","获得推送消息");
						NoticeMessage message = new NoticeMessage(
								Utils.timeToDate(xmlHelper.getTime()),
								Utils.timeToTime(xmlHelper.getTime()),
								xmlHelper.getName(), xmlHelper.getCode(),
								xmlHelper.getNotice());

						String typeMsg = xmlHelper.getType();
						StockMessage stockMsg = new StockMessage(
								xmlHelper.getType(), xmlHelper.getId(),
								xmlHelper.getNotice(), xmlHelper.getCode(),
								xmlHelper.getTime(), xmlHelper.getName());
						MessageManager.getInstance(this).addStockMessage(
								stockMsg);
						if (!isAppProgressForeground()) {

							Notification n = new Notification(
									R.drawable.tradebook, message.getMessage(),
									System.currentTimeMillis());
							// FLAG_AUTO_CANCEL removes the notification once the user taps it.
							n.flags = Notification.FLAG_AUTO_CANCEL;

							if ("pts".endsWith(typeMsg)) {
								// Opens the detail screen for the single stock named in the
								// message, with its market type derived from the code prefix by
								// getMaketCode().
								Intent intent = new Intent(this, StockDetailsActivity.class);
								IntentStockDetail mIntentStockDetail = new IntentStockDetail();
								mIntentStockDetail.setCurrentIndex(0);
								mIntentStockDetail.setComFrom(1000);
								ArrayList<IntentStock> list = new ArrayList<IntentStock>();
								IntentStock mIntentStock = new IntentStock();
								mIntentStock.setCode(message.getCode());
								mIntentStock.setName(message.getName());
								mIntentStock.setType(getMaketCode(message
                                        .getCode()));
								list.add(mIntentStock);
								mIntentStockDetail.setList(list);

								intent.putExtra("parames", mIntentStockDetail);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

								// 定义一个PendingIntent，当用户点击通知时，系统会自动触发PendingIntent
								PendingIntent contentIntent = PendingIntent
										.getActivity(
												this,
												message.hashCode(),
												intent,
												PendingIntent.FLAG_ONE_SHOT);
								n.setLatestEventInfo(this,
										getResources()
                                                .getString(R.string.app_name),
										message.getMessage(), contentIntent);
								NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
								// Posted only when the stock list is non-empty and
								// BaseApplaction.curentPKGName does not equal the given package
								// string; the same package check gates every notification below.
								if (mIntentStockDetail.getList() != null
										&& mIntentStockDetail.getList().size() > 0
										&& !"com.fennoto.cic"
												.equals(BaseApplaction.curentPKGName))
									nm.notify(message.hashCode(), n);
							} else if ("notice".endsWith(typeMsg)) {
								// The nid element is passed as the attachment URL, and the screen
								// opened is the PDF viewer.
								StockNews mStockNews = new StockNews();
								mStockNews.setTitle(message.getMessage());
								mStockNews.setAtta_url(stockMsg.getNid());
								mStockNews.setTime(stockMsg.getTime());
								mStockNews.setAtta("pdf");
								Intent mIntent = new Intent();
								mIntent.putExtra("stock", mStockNews);
								mIntent.setClass(this, PDFActivity.class);

								PendingIntent contentIntent = PendingIntent
										.getActivity(
												this,
												message.hashCode(),
												mIntent,
												PendingIntent.FLAG_ONE_SHOT);

								n.setLatestEventInfo(this,
										getResources()
												.getString(R.string.app_name),
										message.getMessage(), contentIntent);
								NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
								if (!"com.fennoto.cic"
										.equals(BaseApplaction.curentPKGName))
									nm.notify(message.hashCode(), n);
							}

						} else {

							// While the app is in front no notification is posted; listeners
							// receive the StockMessage through the broadcast instead.
							Intent intent = new Intent();
							intent.setAction("com.velverio.iqqdii.notice");
							intent.putExtra("msg", stockMsg);
							sendBroadcast(intent);
						}

					} else if (xmlHelper.getType().equals("notic")) {
						// Type "notic" is only logged; no notification or broadcast follows.
						IQDIILog.e("公告提醒", "公告提醒" + data);
					} else if ("news".equals(xmlHelper.getType())
							|| "msg".equals(xmlHelper.getType())) {
						String title = xmlHelper.getNotice();

						Notification n = new Notification(
								R.drawable.tradebook, title,
								System.currentTimeMillis());
						n.flags = Notification.FLAG_AUTO_CANCEL;

						if ("news".equals(xmlHelper.getType())) {
							// The news id hash serves as both request code and notification id, so
							// a repeat of the same news item replaces its earlier notification.
							String id = xmlHelper.getNId();

							Intent intent = new Intent(this,
									NewsDetailActivity.class);
							intent.putExtra("newsid", id);
							intent.putExtra("newstitle", title);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

							// 定义一个PendingIntent，当用户点击通知时，系统会自动触发PendingIntent
							PendingIntent contentIntent = PendingIntent
									.getActivity(
											this,
											id.hashCode(),
											intent,
											PendingIntent.FLAG_ONE_SHOT);
							n.setLatestEventInfo(this,
									getResources().getString(
											R.string.app_name), title,
									contentIntent);
							NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							if (!"com.fennoto.cic"
									.equals(BaseApplaction.curentPKGName))
								nm.notify(id.hashCode(), n);
						} else {
							String url = xmlHelper.getUrl();
							// getUrl() returns "error" when the document did not parse; this
							// return leaves receive() entirely, so nothing else runs for the
							// frame.
							if ("error".equals(url)
									|| url == null)
								return;

							if (!url.startsWith("http://")
									&& !url.contains("://"))
								url = "http://" + url;

							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

							// 定义一个PendingIntent，当用户点击通知时，系统会自动触发PendingIntent
							PendingIntent contentIntent = PendingIntent
									.getActivity(
											this,
											title.hashCode(),
											intent,
											PendingIntent.FLAG_ONE_SHOT);

							n.setLatestEventInfo(this,
									getResources().getString(
											R.string.app_name), title,
									contentIntent);
							NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							if (!"com.fennoto.cic"
									.equals(BaseApplaction.curentPKGName))
								nm.notify(title.hashCode(), n);
						}
					}

					break;
				case 11021:
					// The app count is at bytes 16 to 19, followed by one 2-byte app id per entry
					// starting at byte 20.
					int appOnCount = NumberUtil.byteArrayToInt(buf, 16, 4);
					for (int i = 0; i < appOnCount; i++) {
						switch (NumberUtil.byteArrayToInt(buf, 20 + i * 2, 2)) {
						case 3: // verifysvr
							IQDIILog.i("DataService#receive","收到verify_svr_online通知，开始认证");

							// 发送验证请求
							LoginSession entity = new LoginSession("session",
									"431", MarketUserManager.loginInfo.session);

							// The verify request carries the session as JSON plus the fromId from
							// the login reply; the same request is built by the heartbeat while
							// isVerifyed is false.
							ReqVerify verify = new ReqVerify(new Gson()
									.toJson(entity), fromId, 3);
							send(verify);

							break;
						case 4: // 消息服务器
							IQDIILog.i("DataService#receive","收到msg_svr_online通知");

							NotifyAppStatus.MSG_SVR_ONLINE = 1;
							// Registration needs both the message app and the verify app online;
							// whichever notice arrives second triggers it.
							if (NotifyAppStatus.VERIFY_SVR_ONLINE == 1)
								send(new ReqRegist(userInfo.uid, deviceId)); // 注册用户
							break;
						case 6: // 行情
							IQDIILog.i("DataService#receive","收到ml_svr_online通知");
							NotifyAppStatus.ML_SVR_ONLINE = 1;
							// The market restart broadcast is sent only once verification is
							// online as well.
							if (NotifyAppStatus.VERIFY_SVR_ONLINE == 1) {
								Intent login_intent = new Intent();
								login_intent
										.setAction("com.velverio.iqqdii.ml.restart");
								sendBroadcast(login_intent);
							}
							break;
						}
					}
					break;
				case 11022:
					IQDIILog.i("DataService#receive","应用状态离线");
					// The count is read at byte 16, with app ids from byte 26 onward; the listed
					// apps only have their online flags cleared and no request is sent.
					int appOffCount = NumberUtil.byteArrayToInt(buf, 16, 4);
					for (int i = 0; i < appOffCount; i++) {
						switch (NumberUtil.byteArrayToInt(buf, 26 + i * 2, 2)) {
						case 3: // verifysvr
							IQDIILog.i("DataService#receive","verify应用状态离线");

							NotifyAppStatus.VERIFY_SVR_ONLINE = 0;

							break;
						case 4: // 消息服务器

							IQDIILog.i("DataService#receive","msg应用状态离线");

							NotifyAppStatus.MSG_SVR_ONLINE = 0;
							break;
						case 6: // 行情
							IQDIILog.i("DataService#receive","ml应用状态离线");
							NotifyAppStatus.ML_SVR_ONLINE = 0;
							break;
						}
					}
					break;
				case 11023:
					IQDIILog.i("DataService#receive","应用状态重新启动");
					int appRestartCount = NumberUtil
							.byteArrayToInt(buf, 16, 4);
					// App ids are read the same way as in the offline frame.
					for (int i = 0; i < appRestartCount; i++) {
						switch (NumberUtil.byteArrayToInt(buf, 26 + i * 2, 2)) {
						case 3: // verifysvr
							IQDIILog.i("DataService#receive","VERIFY应用重新启动");

							NotifyAppStatus.VERIFY_SVR_ONLINE = 1;
							IQDIILog.i("DataService#receive","应用重启动:正在连接");
							// Runs on the socket callback thread: it closes the current socket,
							// opens a new one and waits for login before this loop goes on, unless
							// an attempt is already running, in which case it returns at once.
							connect(); // 正在连接
							break;
						case 4: // 消息服务器
							IQDIILog.i("DataService#receive","MSG应用重新启动");

							NotifyAppStatus.MSG_SVR_ONLINE = 1;
							if (NotifyAppStatus.VERIFY_SVR_ONLINE == 1)
								send(new ReqRegist(userInfo.uid, deviceId)); // 注册用户
							break;
						case 6: // 行情
							IQDIILog.i("DataService#receive","ML应用重新启动");
							NotifyAppStatus.ML_SVR_ONLINE = 1;
							NotifyAppStatus.ML_SVR_ONLINE = 1;
							if (NotifyAppStatus.VERIFY_SVR_ONLINE == 1) {
								Intent login_intent = new Intent();
								login_intent
										.setAction("com.velverio.iqqdii.ml.restart");
								sendBroadcast(login_intent);// 重新连接行情网关，继续交易
							}

							break;
						}
					}
					break;
				}
				break;
			}

		} catch (Exception ex) {
			// Any error while decoding a frame, such as a missing XML element or a bad offset, is
			// printed and the frame is dropped without affecting the connection.
			ex.printStackTrace();
		}
	}

	/**
	 * 设置回调接口监听
	 * 
	 * @param response
	 */
	public void setResponseListener(ServiceResponse response) {
		this.response = response;
	}

	/**
	 * ReqDiscuss 数据回调接口
	 */
	public interface ServiceResponse {
		/**
		 * 从服务器端接收约谈消息
		 * 
		 * @param data
		 *            要接收的消息
		 */
		public void receiveJson(String data);

		/**
		 * Socket 错误回调接口
		 */
		public void onSocketError();

		/**
		 * 数据清除回调接口
		 */
		public void dataCleared();
	}

	/**
	 * Parses one XML payload with dom4j; if parsing fails, doc and root stay null and the getters
	 * return "error", but getRoot() has no such fallback. Each getter walks fixed child names, so
	 * a missing element throws, and receive() catches it.
	 */
	class XMLHelper {
		private Document doc;
		private Element root;

		public XMLHelper(String xml) {
			try {
				SAXReader reader = new SAXReader();
				// 禁止解析外部实体
				try {
					// External general and parameter entities are switched off so a payload cannot
					// pull in outside content; if the parser rejects a feature, the error is
					// printed and parsing goes on.
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					e.printStackTrace();
				}
				doc = reader.read(new StringReader(xml));
				root = doc.getRootElement();
			} catch (DocumentException e) {
				e.printStackTrace();
			}

		}

		public String getType() {
			// Message type, taken from the root's tp child.
			return doc != null && root != null ?
                    root.element("tp").getText() : "error";
		}

		public String getNotice() {
			// Title text under msg/title, used as the notification text.
			return doc != null && root != null ? root.element("msg")
					.element("title").getText() : "error";
		}

		/**
		 * The content getters below read fixed children of msg/content: code, name, time, id, nid
		 * and mid.
		 */
		public String getCode() {
			return doc != null && root != null ? root.element("msg")
					.element("content").element("code").getText()
					: "error";
		}

		public String getName() {
			return doc != null && root != null ? root.element("msg")
					.element("content").element("name").getText()
					: "error";
		}

		public String getTime() {
			return doc != null && root != null ? root.element("msg")
					.element("content").element("time").getText()
					: "error";
		}

		public String getId() {
			return doc != null && root != null ? root.element("msg")
					.element("content").element("id").getText()
					: "error";
		}

		public String getNId() {
			return doc != null && root != null ? root.element("msg")
					.element("content").element("nid").getText()
					: "error";
		}

		public String getMId() {
			return doc != null && root != null ? root.element("msg")
					.element("content").element("mid").getText()
					: "error";
		}

		public String getRoot() {
			// Name of the root element, used to recognise the register reply.
			return root.getName();
		}

		public String getUrl() {
			// Link text under msg/url, used by "msg" notifications.
			return doc != null && root != null ? root.element("msg")
					.element("url").getText()
					: "error";
		}
	}

	/**
	 * 接收登录、退出及网络状态改变的广播
	 * 
	 */
	class ReqDiscussReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Login and network-up events start connect() on a new thread, since it may block;
			// quit closes the socket on the receiver's thread.
			String action = intent.getAction();
			if ("com.velverio.iqqdii.user.login".equals(action)) {
				onLogin();
			} else if ("com.velverio.iqqdii.user.quit".equals(action)) {
				onQuitLogin();
			} else if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (Utils.checkConnectibity(
						DataService.this)) {
					new Thread() {
						public void run() {
							connect();
						}
					}.start();
				}

			}
		}
	}

	/**
	 * 发送心跳包
	 * 
	 */
	class HeartBeatTimerTask extends TimerTask {
		/**
		 * Runs every 20 s on the timer thread; while connected it sends a heartbeat and resends
		 * verify and register until their flags are set, and otherwise starts a reconnect thread.
		 * Ticks during a running attempt do not stack because connect() returns while isConnecting
		 * is true.
		 */
		public void run() {
			if (socketConn != null && socketConn.isConnected()) {
				IQDIILog.e("MessagePush", "发送心跳包");
				send(new ReqHeartBeat());

				if (!isVerifyed) {
					// 发送验证请求

					LoginSession entity = new LoginSession("session", "431",
							MarketUserManager.loginInfo.session);

					ReqVerify verify = new ReqVerify(new Gson().toJson(entity),
							fromId, 3);
					send(verify);
				}

				if (!isRegisted)
					send(new ReqRegist(userInfo.uid, deviceId)); // 线程中注册，
																	// 防止出现网络延时导致的socket向服务器发送消息发生ANR错误。

			} else {
				new Thread() {
					public void run() {
						IQDIILog.i("DataService#onCreate","心跳检测连接失败:正在连接");
						connect();
					}
				}.start();
			}
		}
	};

	/**
	 * Connects on a new thread so the broadcast receiver returns quickly.
	 */
	private void onLogin() {
		IQDIILog.i("DataService#onLogin","onLogin:正在连接");
		new Thread() {
			public void run() {
				connect();
			}
		}.start();
	}

	private void onQuitLogin() {
		// The heartbeat timer keeps running, so its next tick calls connect(), which returns
		// without connecting for an "anonymity" user.
		isLogined = false;
		if (socketConn != null) {
			socketConn.closeAll();
			socketConn = null;
		}
	}

	/**
	 * check if socket is connected.
     */
	public boolean isConnected() {
		// True only after a login reply in the current session and while the socket reports it is
		// connected.
		return isLogined && socketConn.isConnected();
	}

    protected int getMaketCode(String value) {
        // Maps the first letter of a stock code: E gives 1, A gives 2, B gives 3, N gives 4, and
        // any other prefix or null gives 0; "E00700" yields 1.
        int maketCode = 0;
        if (value != null) {
            if (value.startsWith("E")) {// 港股
                maketCode = 1;
            } else if (value.startsWith("N")) {// 新股
                maketCode = 4;
            } else if (value.startsWith("A")) {// A股
                maketCode = 2;
            } else if (value.startsWith("B")) {// B股
                maketCode = 3;
            }
        }
        return maketCode;
    }

    protected boolean isAppProgressForeground() {

        // Foreground means some running process has this app's process name and
        // IMPORTANCE_FOREGROUND; the first match returns true.
        String processName = getApplicationInfo().processName;

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo rapi : appProcesses) {
            if (rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (rapi.processName.equals(processName)) {
                    return true;
                }
            }
        }

        return false;
    }

}
