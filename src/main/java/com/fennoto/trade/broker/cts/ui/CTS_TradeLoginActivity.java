/*
 * Drives the broker trading login screen. On creation it initializes the shared trade globals and
 * device info, binds views and listeners, restores the remembered account, and starts a background
 * download of the server list. A login runs in an AsyncTask that sends the account, password and
 * Wi-Fi MAC to the trade data service, stores the returned user in CTS_TradeGlobal, and may also
 * log in to the market service; back on the UI thread it routes to a password-change screen or the
 * main tab screen. Server-list threads rewrite CTS_TradeGlobal.serverList and post back through
 * mHandler to rebuild or refresh the popup. The static CTS_TradeGlobal fields (serverList,
 * serverIndex, flag_trade_logined and the login id) are the state this screen shares with others.
 */
package com.fennoto.trade.broker.cts.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Bind;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.bean.BrokerInfo;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.MD5;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.util.http1.HttpConn;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.model.CTS_UserInfo;
import com.fennoto.trade.broker.cts.service.CTS_DataConverter;
import com.fennoto.trade.broker.cts.service.CTS_ErrorMap;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;
import com.fennoto.trade.comm.TradeBaseActivity;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NetWorekHelp;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.TradePreferHelper;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易登录界面
 *
 */
public class CTS_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Created during field initialization on the UI thread, so the Runnables that background
	 * threads post to it run on the main looper and may touch views.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Taken as the singleton instance on each login click, so it stays null until the first login
	 * attempt.
	 */
	private CTS_TradeDataService mDataService = null;
	
	//切换服务器，刷新操作
	private CTS_TradeServerListPopWindow mPopWindow;
	/**
	 * Assigned in initData. It holds the remembered account name under the key prefer_login_name.
	 */
	private TradePreferHelper mPrefer;
	private RelativeLayout mRlTopBar;
	/**
	 * Assigned at the end of initData. switchStyle reads it from onResume, which relies on
	 * onCreate having run first.
	 */
	private SharePreferenceUtil mSharePreferenceUtil;
	
	/**
	 * Written on the AsyncTask's worker thread and read in onPostExecute. On success the same
	 * object is also published to CTS_TradeGlobal.tradeUserInfo.
	 */
	private CTS_UserInfo userInfo = null;// 登录用户信息
	/**
	 * A new dialog is created in each login's onPreExecute and dismissed in its onPostExecute.
	 */
	TradeLoadingDialog loadingDialog;

	private EditText mEtAccount;   //用户账号输入框
	private EditText mEtPwd;       //用户密码输入框
	private TextView mTvAnnoymous; //匿名登录选项
	private TextView mTvServerList;//服务器选项
	private Button mBtLogin;	   //登录按钮
	private CheckBox mCbAccount;   //是否记住账号
	private CheckBox mCbPwd;	   //是否显示密码
	private LinearLayout mLlLoginContainer;
	private Button mBtContinue;		//接受声明以及继续交易按钮
	private TextView mTvDisclaimer; //免责声明
	private CheckBox mCbDuty;       //免责复选框
	private Button mButtonOpenAccount; // 新账号开户入口
	private boolean needLoginMarket = true;

	/**
	 * Order matters here. CTS_TradeGlobal.init runs before setViews because setViews builds the
	 * popup from CTS_TradeGlobal.serverList. initData also reads index 0 of that list, so the list
	 * must already hold at least one entry.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置屏幕固定朝向为竖向
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		CTS_TradeGlobal.init(this);
        DeviceInfoHelper.initDeviceInfo(CTS_TradeLoginActivity.this);
		setContentView(R.layout.cts_login_activity);
		//控件进行初始化
		setViews();
		//设置监听
		setListeners();
		//初始化数据
		initData();
		//获取服务器列表
		getServerListThread();
	}

	/**
	 * Relabels the server chooser from the current index on every resume, since the selection can
	 * change while the screen is in the background. If a trade session is already flagged, the
	 * screen forwards straight to CTS_TradeActivity and finishes itself.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		switchStyle();
		mTvServerList.setText(CTS_TradeGlobal.serverList.get(CTS_TradeGlobal.serverIndex).name);
		// The flag is static, so a login made by an earlier instance still counts after this
		// activity is recreated.
		if(CTS_TradeGlobal.flag_trade_logined){ //已经登录过了--
			mLlLoginContainer.setVisibility(View.INVISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(CTS_TradeLoginActivity.this, CTS_TradeActivity.class);
			startActivity(intent);
			finish();
		} else { //还没有登录的
			mLlLoginContainer.setVisibility(View.VISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
		}
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		// Dispatches on the view id. The open-account branch hands a fixed web address to
		// whichever app handles ACTION_VIEW.
		int id = v.getId();
		if(id == R.id.bt_login) {
			execLogin();
		} else if(id == R.id.tv_annoymous_login) {
			execAnnoymousLogin();
		} else if(id == R.id.tv_server_list) {
			execSelectServer();
		} else if(id == R.id.bt_continue) {
			execContinueTrade();
		} else if(id == R.id.tv_disclaimer) {
			execDisclaimer();
		} else if (id == R.id.trade_open_account) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://open-account.example/#ref"));
			startActivity(intent);
		}
	}
	
	/** 选中变化 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the show-password box reacts here. The remember-account box is registered too, but
		// its state is read only after a successful login, in execRememberAccount.
		int id = buttonView.getId();
		if(id == R.id.cb_visible) {
			execShowOrHidePwd();
		}
	}

	/** 初始化控件 */
	private void setViews() {
		mEtAccount = (EditText) findViewById(R.id.et_account);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mTvAnnoymous = (TextView) findViewById(R.id.tv_annoymous_login);
		mTvServerList = (TextView) findViewById(R.id.tv_server_list);
		mBtLogin = (Button) findViewById(R.id.bt_login);
		mCbAccount = (CheckBox) findViewById(R.id.cb_remember);
		mCbPwd = (CheckBox) findViewById(R.id.cb_visible);
		mCbDuty = (CheckBox) findViewById(R.id.cb_duty);
		mLlLoginContainer = (LinearLayout) findViewById(R.id.ll_login_container);
		mBtContinue = (Button) findViewById(R.id.bt_continue);
		mTvDisclaimer = (TextView) findViewById(R.id.tv_disclaimer);
		// This first popup wraps the list as it stands at creation time. initServerListPopWinow
		// later replaces it with a popup that also carries the refresh listener.
		mPopWindow = new CTS_TradeServerListPopWindow(this, mTvServerList, CTS_TradeGlobal.serverList);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
		mButtonOpenAccount = (Button) findViewById(R.id.trade_open_account);
	}

	/** 设置监听 */
	private void setListeners() {
		mTvAnnoymous.setOnClickListener(this);
		mBtLogin.setOnClickListener(this);
		mTvServerList.setOnClickListener(this);
		mCbAccount.setOnCheckedChangeListener(this);
		mCbPwd.setOnCheckedChangeListener(this);
		mBtContinue.setOnClickListener(this);
		mTvDisclaimer.setOnClickListener(this);
		mButtonOpenAccount.setOnClickListener(this);
	}

	/** 初始化数据 */
	private void initData() {
		// An empty saved name leaves the remember box unchecked. Any saved name checks the box and
		// fills the account field, with the cursor placed at the end of the text.
		mPrefer = TradePreferHelper.getInstance(this);
		String accountName = mPrefer.getString("prefer_login_name", "");
		if(accountName.equals("")) {
			mCbAccount.setChecked(false);
		} else {
			mCbAccount.setChecked(true);
		}
		mEtAccount.setText(accountName);
		mEtAccount.setSelection(mEtAccount.getText().length());
		// Resets the selection to the first server on every creation, overriding any index left in
		// the static field.
		CTS_TradeGlobal.serverIndex = 0;
		mTvServerList.setText(CTS_TradeGlobal.serverList.get(CTS_TradeGlobal.serverIndex).name);
		// The disclaimer box starts checked, so the disclaimer check in execLogin passes unless
		// the user unchecks it.
		mCbDuty.setChecked(true);

		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
	}

	/** 初始化服务器列表 */
	private void initServerListPopWinow() {
		mPopWindow = new CTS_TradeServerListPopWindow(this, mTvServerList, CTS_TradeGlobal.serverList);
		CTS_TradeGlobal.serverIndex = 0;
		mTvServerList.setText(CTS_TradeGlobal.serverList.get(CTS_TradeGlobal.serverIndex).name);
		mPopWindow.setOnFreshListener(new CTS_TradeServerListPopWindow.OnFreshListener() {
			@Override 
			public void onFresh() {
				// The animation starts on the calling thread. endFreshAnimation is posted back
				// through mHandler after parsing, whether the download succeeded or fell back to
				// the local list.
				mPopWindow.startFreshAnimation();
				Thread t = new Thread(new Runnable() { 
					@Override 
					public void run() {
						String content = "";
						List<ServerInfo> list = new ArrayList<ServerInfo>();
						boolean isUat = ResConfigHelper.isUAT(CTS_TradeLoginActivity.this, R.bool.cts_is_uat);
						String serversUrl = "";
						if(isUat){
							serversUrl = getResources().getString(R.string.cts_trade_server_update_url_uat);
						} else {
							serversUrl = getResources().getString(R.string.cts_trade_server_update_url);
						}
						try {
							HttpConn httpConn = new HttpConn();
							content = httpConn.getInput(serversUrl);
							// The body's characters are turned back into bytes one-for-one with
							// ISO-8859-1, and those bytes are read as GBK. This recovers the text
							// if the body was first decoded as Latin-1. Lowercasing then makes the
							// key matching below case-insensitive.
							content = new String(content.getBytes("ISO-8859-1"), "GBK");
							content = content.toLowerCase();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A failed download leaves content empty, and a body with no cms_server_
						// marker is handled the same way: the list is rebuilt from local
						// configuration instead.
						if(content.equals("") || !content.contains("cms_server_")) {
							CTS_TradeGlobal.initServerListLocal(CTS_TradeLoginActivity.this);
						} else {
							// The shared list is cleared in place while the popup still holds it,
							// and entries are appended as they are parsed.
							if(CTS_TradeGlobal.serverList != null)CTS_TradeGlobal.serverList.clear();
							// Splits the text at each cms_server_ marker. For
							// "cms_server_a..cms_server_b..", the first pass takes "a.." and moves
							// begin to the second marker. The next pass finds no further marker,
							// takes "b.." to the end, and sets begin to -1, which ends the loop.
							int begin = content.indexOf("cms_server_");
							int end;
							while(begin > -1) {
								begin += "cms_server_".length();
								end = content.indexOf("cms_server_", begin);
								String serverSpecContent = "";
								if(end > begin) {
									serverSpecContent = content.substring(begin, end);
									serverSpecContent = TraderHelpUtil.delBlank(serverSpecContent);
									begin = end;
								} else {
									serverSpecContent = content.substring(begin);
									serverSpecContent = TraderHelpUtil.delBlank(serverSpecContent);
									begin = -1;
								}
								String serverName = ResConfigHelper.getProperty(serverSpecContent, "servername");
								String serverIp = ResConfigHelper.getProperty(serverSpecContent, "serverip");
								String serverPort = ResConfigHelper.getProperty(serverSpecContent, "serverport");
								// Integer.valueOf needs serverport to be a decimal integer. Any
								// other value makes it throw NumberFormatException.
								CTS_TradeGlobal.serverList.add(new ServerInfo(serverIp, Integer.valueOf(serverPort), serverName));
							}
						}
						// The popup is updated through mHandler because views may only be touched
						// on the UI thread.
						mHandler.post(new Runnable() {
							@Override 
							public void run() {
								mPopWindow.endFreshAnimation();
								mPopWindow.refresh(CTS_TradeGlobal.serverList);
							}
						});
					}
				});
				t.start();
			}
		});
	}
	
	/** 登录*/
	private void execLogin() {
		mDataService = CTS_TradeDataService.getInstance();
		//判断免责声明是否选中
		if(!mCbDuty.isChecked()) {
			Toast.makeText(CTS_TradeLoginActivity.this, R.string.trade_login_read_duty,
					Toast.LENGTH_SHORT).show();
		} else {
			//获取用户名和密码输入框的输入数据
			String account = mEtAccount.getText().toString();//用户输入的账号
			String pwd = mEtPwd.getText().toString();        //用户输入的密码
			// Only exactly empty strings are rejected, so input made of spaces passes this check.
			if("".equals(account) || "".equals(pwd)) {
				Toast toast = Toast.makeText(CTS_TradeLoginActivity.this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if(!NetWorekHelp.checkNetWorkStatus(this)){
					Toast toast = Toast.makeText(CTS_TradeLoginActivity.this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				} else {
					new AsyncTask<Void, Void, Void>() {
						@Override 
						protected void onPreExecute() {
							//显示加载对话框
							loadingDialog = new TradeLoadingDialog(CTS_TradeLoginActivity.this);
							loadingDialog.show();
						}
						@Override
						protected Void doInBackground(Void... arg0) {
							// The request carries the password exactly as typed. The service
							// returns a map, which CTS_DataConverter turns into a CTS_UserInfo.
							Map<String, Object> requestParam = new HashMap<String, Object>();
							requestParam.put("userID", account);
							requestParam.put("userPWD", pwd);
							requestParam.put("MAC", getMAC());

							Map<String, Object> loginMap = mDataService.login(requestParam);
							userInfo = CTS_DataConverter.getDataModel(loginMap, CTS_UserInfo.class);
							//如果登录成功
							if(userInfo.result.equals("1")){
								//保存用户的登录信息
								saveLoginInfo(userInfo.loginId, userInfo.loginPwd, userInfo);
								// This static flag is set on the worker thread. Both onPostExecute
								// and later calls to onResume check it.
								CTS_TradeGlobal.flag_trade_logined = true;
							} else {
								String errMsg = CTS_ErrorMap.getInstance().getErrorMsg(userInfo.result);
								userInfo.errMsg = errMsg == null ? "登录失败" : errMsg;
							}

							// The market login runs only after a successful trade login, and only
							// when the current package name differs from the one compared here.
							// Its exceptions are printed and do not change the trade login
							// outcome.
							if ("1".equals(userInfo.result) && !"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
								try {
									loginToMarket();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						    return null;
						}

						// Reads the address of the current Wi-Fi connection through WifiManager
						// and returns it as-is for the request.
						protected String getMAC() {
							WifiManager wifi = (WifiManager) CTS_TradeLoginActivity.this
									.getSystemService(Context.WIFI_SERVICE);
							WifiInfo info = wifi.getConnectionInfo();
							return info.getMacAddress();
						}

						@Override 
						protected void onPostExecute(Void result) {
							super.onPostExecute(result);
							//加载对话框隐藏
							loadingDialog.dismiss();
							// The static flag, which doInBackground sets only on success, decides
							// which branch runs.
							if(!CTS_TradeGlobal.flag_trade_logined){
								Toast.makeText(CTS_TradeLoginActivity.this, userInfo.errMsg, Toast.LENGTH_SHORT).show();
							} else {
								// Clears the typed password. execRememberAccount then saves or
								// wipes the account name according to the remember box.
								mEtPwd.setText("");
								execRememberAccount();
							// Despite the indentation, this if controls only addBrokerToHis. The
							// routing below runs on every successful login.
							if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
								addBrokerToHis();
								//如果用户为第一次登录，跳转到用户密码修改页面
								if(userInfo.firstLogin != null && userInfo.firstLogin.equals("0")) {
									Intent intent = new Intent(CTS_TradeLoginActivity.this, CTS_ChangePwdActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("login_pwd", userInfo.loginPwd);
									bundle.putString("first_login", userInfo.firstLogin);
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									Intent intent = new Intent(CTS_TradeLoginActivity.this, MainTabActivity2.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("what", 8);
									intent.putExtra("arg1", "cts");
									startActivity(intent);
									overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
								}
							}
						}
					}.execute();
				}
			}
		}
	}

	/** 匿名登录 */
	private void execAnnoymousLogin() {
		Intent intent = new Intent(this, CTS_AnnoymousLoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Publishes the id, password and user object to CTS_TradeGlobal from the worker thread.
	 * loginToMarket reads tradeLoginId from there right afterwards.
	 */
	private void saveLoginInfo(String loginId, String loginPwd, CTS_UserInfo userInfo) {
		CTS_TradeGlobal.tradeLoginId = loginId;
		CTS_TradeGlobal.tradeLoginPwd = loginPwd;
		CTS_TradeGlobal.tradeUserInfo = userInfo;
	}

	/** 选择服务器 */
	private void execSelectServer() {
		mPopWindow.setOnClickOkListener(new CTS_TradeServerListPopWindow.OnClickOkListener() {
			@Override public void onClickOk(int position) {
				if(position >= 0 && position < CTS_TradeGlobal.serverList.size()) {
					CTS_TradeGlobal.serverIndex = position;
				} else {
					CTS_TradeGlobal.serverIndex = 0;
				}
				mTvServerList.setText(CTS_TradeGlobal.serverList.get(CTS_TradeGlobal.serverIndex).name);
			}
		});
		mPopWindow.show();
	}

	/** 是否记住账号--点击登录成功则会执行该方法 */
	private void execRememberAccount() {
		if(mCbAccount.isChecked()) {
			//记住账号
			mPrefer.setString("prefer_login_name", mEtAccount.getText().toString());
		} else {
			mEtAccount.setText("");
			mPrefer.setString("prefer_login_name", "");
		}
	}

	/** 是否显示密码 */
	private void execShowOrHidePwd() {
		// A null transformation method shows the password as plain text. Either way, the cursor is
		// then put at the end of the text.
		if(mCbPwd.isChecked()) {
			mEtPwd.setTransformationMethod(null);
		} else {
			mEtPwd.setTransformationMethod(new PasswordTransformationMethod());
		}
		mEtPwd.setSelection(mEtPwd.getText().length());
	}


	/**
	 * 保存添加过的券商信息到本地
	 *
	 **/
	private void addBrokerToHis(){
		BrokerInfo brokerInfo = new BrokerInfo();
		brokerInfo.brokerCode = "cts";
		brokerInfo.brokerName = "示例券商";
		brokerInfo.brokerIcon = R.drawable.comm_login_cts;

		boolean isHave = false;
		for (BrokerInfo mBroker : MarketUserManager.mBrokerInfos){
			if (mBroker.brokerCode.equalsIgnoreCase("cts")){
				isHave = true;
			}
		}
		if (!isHave){
			MarketUserManager.mBrokerInfos.add(brokerInfo);
			MarketUserManager.saveMarketUserInfo(getApplicationContext());
		}
	}

	/** 继续交易 */
	private void execContinueTrade() {
		// Opens the trade screen without finishing this one, unlike the forward in onResume.
		Intent intent = new Intent(CTS_TradeLoginActivity.this, CTS_TradeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
	}

	/** 声明 */
	private void execDisclaimer() {
		Intent intent = new Intent(CTS_TradeLoginActivity.this, CTS_DisclaimerActivity.class);
		startActivity(intent);
	}

	/** 初始化服务器列表 */
	private void getServerListThread() {
		Thread t = new Thread(new Runnable() {
			@Override 
			public void run() {
				String content = "";
				List<ServerInfo> list = new ArrayList<ServerInfo>();
				boolean isUat = ResConfigHelper.isUAT(CTS_TradeLoginActivity.this, R.bool.cts_is_uat);
				String serversUrl = "";
				if(isUat){
					serversUrl = getResources().getString(R.string.cts_trade_server_update_url_uat);
				} else {
					serversUrl = getResources().getString(R.string.cts_trade_server_update_url);
				}
				try {
					HttpConn httpConn = new HttpConn();
					content = httpConn.getInput(serversUrl);
					content = new String(content.getBytes("ISO-8859-1"), "GBK");
					content = content.toLowerCase();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(content.equals("") || !content.contains("cms_server_")) {
					CTS_TradeGlobal.initServerListLocal(CTS_TradeLoginActivity.this);
				} else {
					if(CTS_TradeGlobal.serverList != null) CTS_TradeGlobal.serverList.clear();
					int begin = content.indexOf("cms_server_");
					int end;
					while(begin > -1) {
						begin += "cms_server_".length();
						end = content.indexOf("cms_server_", begin);
						String serverSpecContent = "";
						if(end > begin) {
							serverSpecContent = content.substring(begin, end);
							serverSpecContent = TraderHelpUtil.delBlank(serverSpecContent);
							begin = end;
						} else {
							serverSpecContent = content.substring(begin);
							serverSpecContent = TraderHelpUtil.delBlank(serverSpecContent);
							begin = -1;
						}
						String serverName = ResConfigHelper.getProperty(serverSpecContent, "servername");
						String serverIp = ResConfigHelper.getProperty(serverSpecContent, "serverip");
						String serverPort = ResConfigHelper.getProperty(serverSpecContent, "serverport");
						CTS_TradeGlobal.serverList.add(new ServerInfo(serverIp, Integer.valueOf(serverPort), serverName));
					}
				}
				mHandler.post(new Runnable() {
					@Override 
					public void run() {
						initServerListPopWinow();
					}
				});
			}
		});
		t.start();
	}

	/**
	 * Runs on the login worker thread. The uid is "CTS." plus the trade login id, and the token is
	 * the MD5 of the same id with a lowercase "cts." prefix. For example, id 123 gives uid CTS.123
	 * and token MD5("cts.123").
	 */
	private boolean loginToMarket() {
		String type = "trade";
		String uid = "CTS."+ CTS_TradeGlobal.tradeLoginId;
		String uid_temp = "cts." + CTS_TradeGlobal.tradeLoginId;
		String token = MD5.getMD5(uid_temp);

		Req3Login req = new Req3Login(type, uid, token);
		ReqParams par = new ReqParams(Utils.getCommonParams(getApplicationContext()));
		Msg<Res3Login> msg = MarketUserManager.loginBy3rd(req, par);
		// Results 0 and 1 both count as success. The login info is reset and stored as "loged"
		// with the response payload, then the market package type is refreshed.
		if (msg.getResult() == 0 || msg.getResult() == 1) {
			MarketUserManager.loginInfo.init();
			MarketUserManager.loginInfo.setLoginInfo("loged", type, msg.getT(), uid,
					token);
			//刷新行情包类型
			refreshTheMarketPkg();
			return true;
		} else {
			IQDIILog.e("三方登录", "第三方登录失败。。。。。。");
			return false;
		}
	}

	/***
	 * 根据用户信息刷新行情包
	 */
	private void refreshTheMarketPkg() {
		Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));
		// The default is 1 for the compared package name and 0 otherwise. The server's pt value
		// overrides it: "0" maps to 0, "2" to 1 and "1" to 2, and any other value keeps the
		// default. The result goes into the static MarketUserManager.marketType.
		int marketType = "com.velverio.iqdii".equals(BaseApplaction.curentPKGName) ? 1 : 0;//预设行情类型
		String pt = msgGGT.getT().getPt();
		if (pt.equals("0")) marketType = 0;
		else if (pt.equals("2")) marketType = 1;
		else if (pt.equals("1")) marketType = 2;

		if (MarketUserManager.marketType != marketType) {
			MarketUserManager.marketType = marketType;
		}
	}

	public Msg unBind3rd(Req3Login req3Login, ReqParams commParams) {
		// Posts the request as JSON to Constants.URL013, with the common parameters in the URL,
		// and parses the reply into a raw Msg. A parse exception yields a Msg with result -1 and a
		// parse-failure message instead of propagating.
		String url = HttpUtil.toUrl(Constants.URL013, commParams);
		// 从服务器获取数据
		String resultString = HttpUtil.postJosn(url, req3Login);
		IQDIILog.e("第三方解除绑定 结果", "" + resultString);

		Msg msg;
		try {
			Gson gson = new Gson();
			msg = gson.fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}

	public Msg<Res3Login> bindBy3rd(Req3Bind req3Bind, ReqParams commParams) {
		// Follows the same pattern against Constants.URL009_. The TypeToken keeps the generic
		// Res3Login type, so Gson builds a Res3Login payload rather than a map.
		String url = HttpUtil.toUrl(Constants.URL009_, commParams);
		// 从服务器获取数据
		String resultString = HttpUtil.postJosn(url, req3Bind);
		IQDIILog.e("第三方绑定", "" + resultString);

		Msg<Res3Login> msg;
		try {
			Gson gson = new Gson();
			msg = gson.fromJson(resultString,
					new TypeToken<Msg<Res3Login>>() {
					}.getType());
		} catch (Exception e) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}

	/** 切换主题风格 **/
	private void switchStyle() {
		// Theme 1 gives the black top bar, and any other stored value gives blue. Because this
		// runs from onResume, a theme changed elsewhere shows when the screen returns.
		int currentTheme = mSharePreferenceUtil.getCurrentTheme();
		if (1 == currentTheme) {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		} else {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}
	}

}
