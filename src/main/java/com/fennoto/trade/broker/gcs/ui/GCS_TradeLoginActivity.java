/*
 * Drives the login screen for the GCS trading broker. On creation it wires the views, restores a
 * remembered account name and starts a background download of the server list, which is parsed
 * into GCS_TradeGlobal.serverList (or filled from a local list) before the server picker is built
 * on the UI thread. Tapping login validates the input, runs GCS_TradeDataService.login on a worker
 * thread, may also sign in to the market service, and posts the outcome back through mHandler to
 * show an error or open MainTabActivity2. State is shared with other screens through static fields
 * of GCS_TradeGlobal, MarketUserManager and TraderHelpUtil, and onResume either forwards to
 * GCS_TradeActivity when already logged in or replays a login when started with the RECONNECT
 * extra.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.fennoto.trade.broker.gcs.model.GCS_UserInfo;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.TradeBaseActivity;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NetWorekHelp;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.TradePreferHelper;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click and checked-change listener, so onClick and onCheckedChanged
 * dispatch on view ids and ignore any id they do not know.
 */
public class GCS_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	/**
	 * 帐号录入框
	 */
	private EditText mEtAccount;

	/**
	 * 密码录入框
	 */
	private EditText mEtPwd;
	
	/**
	 * 匿名登录的demo
	 */
	private TextView mTvAnnoymous;
	
	/**
	 * 服务器列表
	 */
	private TextView mTvServerList;

	/**
	 * 登录
	 */
	private Button mBtLogin;
	
	/**
	 * 记住用户名
	 */
	private CheckBox mCbAccount;
	
	/**
	 * 显示明文密码
	 */
	private CheckBox mCbPwd;
	
	/**
	 * 同意免责声明
	 */
	private CheckBox mCbDuty;
	
	/**
	 * 登录容器
	 */
	private LinearLayout mLlLoginContainer;
	
	/**
	 * 重连后显示,继续交易按钮
	 */
	private Button mBtContinue;
	
	/**
	 * 免责声明
	 */
	private TextView mTvDisclaimer;
	
	private RelativeLayout mRlTopBar;
	
	
	/**
	 * Created on the main thread when the activity is constructed; worker threads post every view
	 * update through it because views may only be touched on the UI thread.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * 登录的服务器列表
	 */
	
	private GCS_TradeServerListPopWindow mPopWindow;
	/**
	 * Set in initData; holds the remembered login name under the key "prefer_login_name".
	 */
	private TradePreferHelper mPrefer;
	
	private SharePreferenceUtil mSharePreferenceUtil;
	
	/**
	 * Reassigned on every execLogin after the service is initialised, then used by the login
	 * worker thread.
	 */
	private GCS_TradeDataService mDataService = null;
	/**
	 * Written by the login worker thread and read both by loginToMarket on that thread and by the
	 * runnable it posts to the UI thread.
	 */
	private GCS_UserInfo userInfo = null;
	/**
	 * 是否需要登录行情
	 */
	private boolean needLoginMarket = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A reconnect keeps the existing global trade state, so the stored login id and password
		// are still there for the login that onResume replays.
		if(!getIntent().hasExtra("RECONNECT")){
			GCS_TradeGlobal.init(this);
		}
		DeviceInfoHelper.initDeviceInfo(this);//初始化手机信息
		setContentView(R.layout.gcs_login_activity);
		
		// Order matters: the views must be found before listeners and data touch them, and the
		// server-list thread starts last because its completion builds the popup around
		// mTvServerList.
		setViews();
		setListeners();
		initData();
		this.getServerListThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The theme is re-applied on every resume, so a theme changed on another screen shows here
		// on return.
		switchStyle();
		// Already logged in: hide the form and go straight to the trade screen, finishing this one
		// so Back does not return to it.
		if(GCS_TradeGlobal.flag_trade_logined){
			mLlLoginContainer.setVisibility(View.INVISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(this,GCS_TradeActivity.class);
			startActivity(intent);
			finish();
		}else{
			mLlLoginContainer.setVisibility(View.VISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
			// The extra stays on the intent, so every resume that finds no active login refills
			// the fields from the globals and logs in again.
			if(getIntent().hasExtra("RECONNECT")){
				//重连并重登
				mEtAccount.setText(GCS_TradeGlobal.tradeLoginId);
				mEtPwd.setText(GCS_TradeGlobal.tradeLoginPwd);
				execLogin();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_login) {
			execLogin();
		} else if (id == R.id.tv_annoymous_login) {
			execAnnoymousLogin();
		} else if (id == R.id.tv_server_list) {
			execSelectServer();
		} else if (id == R.id.bt_continue) {
			execContinueTrade();
		} else if (id == R.id.tv_disclaimer) {
			execDisclaimer();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Only the show-password box acts on change; the remember box is also registered but its
		// state is read only after a successful login in execRememberAccount.
		if (id == R.id.cb_visible) {
			execShowOrHidePwd();
		}
	}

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
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
	}
	
	private void setListeners() {
		mTvAnnoymous.setOnClickListener(this);
		mBtLogin.setOnClickListener(this);
		mTvServerList.setOnClickListener(this);
		mCbAccount.setOnCheckedChangeListener(this);
		mCbPwd.setOnCheckedChangeListener(this);
		mBtContinue.setOnClickListener(this);
		mTvDisclaimer.setOnClickListener(this);
	}

	private void initData() {
		mPrefer = TradePreferHelper.getInstance(this);
		// An empty stored value means nothing was remembered, so the remember box starts
		// unchecked; any stored name checks it and fills the account field.
		String preferLoginName = mPrefer.getString("prefer_login_name", "");
		if(preferLoginName.equals("")){
			mCbAccount.setChecked(false);
		}else{
			mCbAccount.setChecked(true);
		}
		mEtAccount.setText(preferLoginName);
		mEtAccount.setSelection(mEtAccount.getText().length());
		// The disclaimer box starts checked every time the screen is created.
		mCbDuty.setChecked(true);
		
		// Read by switchStyle to pick the top bar colour.
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
	}

	/**
	 * Builds the server picker from the global list and always resets the selection to the first
	 * entry, so the list must hold at least one server when this runs.
	 */
	private void initServerListPopWinow() {
		mPopWindow = new GCS_TradeServerListPopWindow(this,mTvServerList,GCS_TradeGlobal.serverList);
		GCS_TradeGlobal.serverIndex = 0;
		mTvServerList.setText(GCS_TradeGlobal.serverList.get(GCS_TradeGlobal.serverIndex).name);
		// A refresh repeats the download and parse of getServerListThread on a new thread, then on
		// the UI thread stops the animation and hands the rebuilt list to the popup; unlike the
		// first load it leaves serverIndex unchanged.
		mPopWindow.setOnFreshListener(new GCS_TradeServerListPopWindow.OnFreshListener() {
			
			@Override
			public void onFresh() {
				mPopWindow.startFreshAnimation();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String content = "";
						List list = new ArrayList();
						String serversUrl = "";
						// The UAT resource flag chooses between the two server-list URL resources.
						boolean isUat = ResConfigHelper.isUAT(GCS_TradeLoginActivity.this, R.bool.gcs_is_uat);
						if(isUat){
							serversUrl = getResources().getString(R.string.gcs_trade_server_update_url_uat);
						}else{
							serversUrl = getResources().getString(R.string.gcs_trade_server_update_url);
						}
						HttpConn conn = new HttpConn();

						try {
							content = conn.getInput(serversUrl);
							// The text is turned back into bytes one per character as ISO-8859-1
							// and re-decoded as GBK, then lower-cased so the key lookups below
							// match whatever case the server used.
							content = new String(content.getBytes("ISO-8859-1"), "GBK");
							content = content.toLowerCase();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// An empty reply, a failed request or text without a "cms_server_" marker
						// falls back to the locally configured server list.
						if (content.equals("") || !content.contains("cms_server_")) {
							GCS_TradeGlobal.initServerListLocal(GCS_TradeLoginActivity.this);
						} else {
							if (GCS_TradeGlobal.serverList != null) {
								GCS_TradeGlobal.serverList.clear();
							}
							String cms_server = "cms_server_";
							int cms_server_start = 0;
							cms_server_start = content.indexOf(cms_server);
							// Each block runs from just after one marker to the next marker or the
							// end. For "cms_server_a=1 cms_server_b=2" the first marker is at 0,
							// the start moves to 11, the next marker is found at 15, so [11,15) is
							// block one and the start becomes 15; the next pass moves to 26, finds
							// no marker, takes the rest and sets the start to -1 to end the loop.
							while (cms_server_start > -1) {
								int cms_server_end = 0;
								cms_server_start += cms_server.length();
								cms_server_end = content.indexOf(cms_server, cms_server_start);

								String serverInfo = "";
								if (cms_server_end > cms_server_start) {
									serverInfo = TraderHelpUtil.delBlank(
											content.substring(cms_server_start, cms_server_end));
									cms_server_start = cms_server_end;
								} else {
									serverInfo = TraderHelpUtil.delBlank(content.substring(cms_server_start));
									cms_server_start = -1;
								}

								String serverName = ResConfigHelper.getProperty(serverInfo,"servername");
								String serverIp = ResConfigHelper.getProperty(serverInfo,"serverip");
								String serverPort = ResConfigHelper.getProperty(serverInfo,"serverport");

								// Each block yields one entry built from its servername, serverip
								// and serverport values, appended in the order the blocks appear.
								GCS_TradeGlobal.serverList.add(new ServerInfo(serverIp, Integer.valueOf(serverPort), serverName));
							}
						}
						GCS_TradeLoginActivity.this.mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								mPopWindow.endFreshAnimation();
								mPopWindow.refresh(GCS_TradeGlobal.serverList);
							}
						});
					}
				}).start();
				
			}
		});
	}

	/**
	 * 执行登录
	 */
	private void execLogin(){
		// The service is initialised before getInstance on every attempt, and mDataService is
		// re-read each time.
		GCS_TradeDataService.init();//init it by myself
		mDataService = GCS_TradeDataService.getInstance();
		// Checks run in order (disclaimer accepted, both fields filled, account then password
		// without multi-byte characters, network available); the first failure shows a toast and
		// stops.
		if(!mCbDuty.isChecked()){
			//如果免责声明没有勾选，进行提示
			Toast.makeText(this, R.string.trade_login_read_duty, Toast.LENGTH_SHORT).show();
		}else{
			final String account = mEtAccount.getText().toString();
			final String pwd = mEtPwd.getText().toString();
			if("".equals(account)||"".equals(pwd)){
				Toast toast = Toast.makeText(this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				if(checkHasCHN(account)){
					Toast toast = Toast.makeText(this, "帐号包含非法字符", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(checkHasCHN(pwd)){
					Toast toast = Toast.makeText(this, "密码包含非法字符", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(!NetWorekHelp.checkNetWorkStatus(GCS_TradeLoginActivity.this)){
					Toast toast = Toast.makeText(this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					
					// The dialog is shown before the thread starts and dismissed in the posted
					// runnable on both success and failure.
					final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
					loadingDialog.show();
					
					new Thread(){
						@Override
						public void run() {
							// Runs off the UI thread. Success is read from
							// GCS_TradeGlobal.flag_trade_logined rather than from the return
							// value; on failure userInfo carries errMsg.
							userInfo = mDataService.login(account,pwd);
							
							// The market login runs only after a successful trade login and only
							// when the current package name differs from the host package
							// constant; its exceptions are caught so they never stop the trade
							// login result from being posted.
							if(GCS_TradeGlobal.flag_trade_logined && !"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
								//自开发版，独立版
								try {
									loginToMarket();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									loadingDialog.dismiss();
									if(!GCS_TradeGlobal.flag_trade_logined){
										// An empty error message falls back to the generic failure
										// text.
										if(TextUtils.isEmpty(userInfo.errMsg)){
											Toast.makeText(GCS_TradeLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(GCS_TradeLoginActivity.this, userInfo.errMsg, Toast.LENGTH_SHORT).show();
										}
									}else{
										// On success the shared login state is reset, the password
										// field cleared and the account remembered or forgotten
										// before leaving; the broker history entry is added only
										// for the host package, the opposite of the market-login
										// condition.
										TraderHelpUtil.tradeLoginState = 0;
										TraderHelpUtil.isLogout = false;
										
										mEtPwd.setText("");
										execRememberAccount();
										if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
											addBrokerToHis();
										Intent intent = new Intent(GCS_TradeLoginActivity.this, MainTabActivity2.class);
										// FLAG_ACTIVITY_CLEAR_TOP brings an existing
										// MainTabActivity2 to the front and closes the activities
										// above it; the what and arg1 extras travel with the
										// intent.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("what", 8);
										intent.putExtra("arg1","gcs");
										startActivity(intent); 
										GCS_TradeLoginActivity.this.overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);									
									}
								}
							});
						}
					}.start();
				}
			}
		}
	}
	
	/**
	 * 执行游客登录
	 */
	private void execAnnoymousLogin(){
		Intent intent = new Intent(this, GCS_AnnoymousLoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 向导入与券商账户列表,在首页数据方面方便显示
	 */
	private void addBrokerToHis(){
		// If an entry with code "gcs" already exists (any case), only its lastAccountName is
		// updated in memory and the method returns before saving; otherwise the new entry is
		// appended and the list is saved.
		BrokerInfo brokerInfo  = new BrokerInfo();
		brokerInfo.brokerCode = "gcs";//是为了避免和其它的code冲突，为了方便管理及使用
		brokerInfo.brokerName = "示例券商";
		brokerInfo.brokerIcon = R.drawable.gcs_small_icon;
		brokerInfo.lastAccountName = mEtAccount.getText().toString();
		
		for(BrokerInfo mBroker : MarketUserManager.mBrokerInfos){
			if(mBroker.brokerCode.equalsIgnoreCase("gcs")){
				mBroker.lastAccountName = mEtAccount.getText().toString();
				return;
			}
		}
		MarketUserManager.mBrokerInfos.add(brokerInfo);
		MarketUserManager.saveMarketUserInfo(getApplicationContext());
	}
	
	/**
	 * 选择服务器列表
	 */
	private void execSelectServer(){
		// mPopWindow stays null until the first server-list load finishes, so taps before then do
		// nothing.
		if(mPopWindow == null){
			return;
		}
		mPopWindow.setOnClickOkListener(new GCS_TradeServerListPopWindow.OnClickOkListener() {
			
			@Override
			public void onClickOk(int position) {
				// An out-of-range position selects the first server, e.g. position 5 with three
				// servers gives index 0.
				if(position>=0&&position<GCS_TradeGlobal.serverList.size()){
					GCS_TradeGlobal.serverIndex = position;
				}else{
					GCS_TradeGlobal.serverIndex = 0;
				}
				mTvServerList.setText(GCS_TradeGlobal.serverList.get(GCS_TradeGlobal.serverIndex).name);
			}
		});
		mPopWindow.show();
	}
	
	/**
	 * 记住帐号
	 */
	private void execRememberAccount(){
		// Unchecked clears both the field and the stored name, so the next launch shows an empty
		// field and an unchecked box.
		if(mCbAccount.isChecked()){
			mPrefer.setString("prefer_login_name", mEtAccount.getText().toString());
		}else{
			mEtAccount.setText("");
			mPrefer.setString("prefer_login_name", "");
		}
	}
	
	/**
	 * 显示/隐藏密码
	 */
	private void execShowOrHidePwd(){
		if (mCbPwd.isChecked()) {
			// A null transformation shows the password as plain text; the cursor is then moved
			// back to the end of the text.
			mEtPwd.setTransformationMethod(null);
		} else {
			mEtPwd.setTransformationMethod(new PasswordTransformationMethod());
			
		}
		mEtPwd.setSelection(mEtPwd.getText().length());
	}
	
	/**
	 * 执行继续交易
	 */
	private void execContinueTrade(){
		// Opens the trade screen without finishing this one.
		Intent intent = new Intent(this,GCS_TradeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
	}

	/**
	 * 免责声明
	 */
	private void execDisclaimer(){
		Intent intent = new Intent(this,GCS_DisclaimerActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The initial server-list load: the same download and parse as the refresh listener, but on
	 * completion it builds the popup through initServerListPopWinow on the UI thread.
	 */
	private void getServerListThread() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String content = "";
				List list = new ArrayList();
				String serversUrl = "";
				boolean isUat = ResConfigHelper.isUAT(GCS_TradeLoginActivity.this, R.bool.gcs_is_uat);
				if(isUat){
					serversUrl = getResources().getString(R.string.gcs_trade_server_update_url_uat);
				}else{
					serversUrl = getResources().getString(R.string.gcs_trade_server_update_url);
				}
				HttpConn conn = new HttpConn();

				try {
					content = conn.getInput(serversUrl);
					content = new String(content.getBytes("ISO-8859-1"), "GBK");
					content = content.toLowerCase();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (content.equals("") || !content.contains("cms_server_")) {
					GCS_TradeGlobal.initServerListLocal(GCS_TradeLoginActivity.this);
				} else {
					if (GCS_TradeGlobal.serverList != null) {
						GCS_TradeGlobal.serverList.clear();
					}
					String cms_server = "cms_server_";
					int cms_server_start = 0;
					cms_server_start = content.indexOf(cms_server);
					while (cms_server_start > -1) {
						int cms_server_end = 0;
						cms_server_start += cms_server.length();
						cms_server_end = content.indexOf(cms_server, cms_server_start);

						String serverInfo = "";
						if (cms_server_end > cms_server_start) {
							serverInfo = TraderHelpUtil.delBlank(
									content.substring(cms_server_start, cms_server_end));
							cms_server_start = cms_server_end;
						} else {
							serverInfo = TraderHelpUtil.delBlank(content.substring(cms_server_start));
							cms_server_start = -1;
						}

						String serverName = ResConfigHelper.getProperty(serverInfo,"servername");
						String serverIp = ResConfigHelper.getProperty(serverInfo,"serverip");
						String serverPort = ResConfigHelper.getProperty(serverInfo,"serverport");

						GCS_TradeGlobal.serverList.add(new ServerInfo(serverIp, Integer.valueOf(serverPort), serverName));
					}
				}
				// The popup is created on the UI thread, after serverList has been filled or
				// replaced.
				GCS_TradeLoginActivity.this.mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						initServerListPopWinow();
					}
				});
			}
		}).start();
	}
	
	/**
	 * Runs on the login worker thread after a successful trade login. It signs in as a third-party
	 * "trade" user with uid "GCS." plus the login id and a token that is the MD5 of the lower-case
	 * form, e.g. id 123 gives uid "GCS.123" and token MD5("gcs.123"). It returns false on a failed
	 * login or bind, though execLogin ignores the result.
	 */
	private boolean loginToMarket() {

		String type = "trade";
		String uid = "GCS."+GCS_TradeGlobal.tradeLoginId;
		String uid_temp = "gcs."+GCS_TradeGlobal.tradeLoginId;
		String token = MD5.getMD5(uid_temp);
		
		Req3Login req3Login = new Req3Login(type, uid, token);
		ReqParams params = new ReqParams(Utils.getCommonParams(getApplicationContext()));

		Msg<Res3Login> hkLoginMsg = MarketUserManager.loginBy3rd(req3Login, params);

		// Results 0 and 1 both count as a successful login; the login info is re-initialised
		// before the new values are stored.
		if (hkLoginMsg.getResult() == 0 || hkLoginMsg.getResult() == 1) {
			// 获取登录信息
			
			MarketUserManager.loginInfo.init();

			// 记录用户信息并保存到本地
			MarketUserManager.loginInfo.setLoginInfo("loged", "trade", hkLoginMsg.getT(), uid, token);

			// 获取行情价格
			refreshTheMarketPkg();

			// With a market account the binding must match uid: bound to a different uid means
			// unbind then bind again, no binding means bind directly, and a matching uid is left
			// as it is. Afterwards the package list is fetched and marketType becomes 2 if a
			// package with id "30900" is present.
			String marketAccount = userInfo.marketAccount;
			if (marketAccount != null && !marketAccount.trim().equals("")) {
				// 绑定HQ
				if (hkLoginMsg.getT().getPassport().get_3rd_bind().getHq() != null
						&& hkLoginMsg.getT().getPassport().get_3rd_bind().getHq().uid != null) {
					String uudd = hkLoginMsg.getT().getPassport().get_3rd_bind().getHq().getUid();
					if (!uudd.equals(uid)) {
						// 如果行情盈立账号不等于第三方hq账号
						// 重新解绑
						
						Req3Login unbind = new Req3Login();
						unbind.set_3rd_type("2601");
						unbind.set_3rd_uid(uudd);
						// The unbind token is the MD5 of uid, while the bind token below is the
						// MD5 of the market account.
						unbind.set_3rd_token(MD5.getMD5(uid));
						Msg msg = unBind3rd(unbind, new ReqParams(Utils.getCommonParams(getApplicationContext())));
						if(msg.getResult() == 1){
							IQDIILog.e("解除第三方绑定", "解除第三方绑定....成功");
						}else{
							IQDIILog.e("解除第三方绑定", "解除第三方绑定....失败！！！！！");
						}
						// 重新绑定

						Req3Bind req3Bind = new Req3Bind();
						req3Bind.uid = uid;
						req3Bind._3rd_type = "2601";
						req3Bind._3rd_uid = uid;
						req3Bind._3rd_token = MD5.getMD5(marketAccount);
						Msg<Res3Login> bindMsg = bindBy3rd(req3Bind, new ReqParams(Utils.getCommonParams(getApplicationContext())));
						IQDIILog.e("第三方绑定", ""+bindMsg.getResult());
						// Any non-negative bind result counts as success; a negative one returns
						// false and skips the package check.
						if (bindMsg.getResult() >= 0) {
							String bUid = bindMsg.getT().getPassport().get_3rd_bind().getHq().getUid();
						}else{
							return false;
						}
					}
				} else {
					// 直接调绑定接口
					
					Req3Bind req3Bind = new Req3Bind();
					req3Bind.uid = uid;
					req3Bind._3rd_type = "2601";
					req3Bind._3rd_uid = uid;
					req3Bind._3rd_token = MD5.getMD5(marketAccount);
					Msg<Res3Login> bindMsg = bindBy3rd(req3Bind,new ReqParams(Utils.getCommonParams(getApplicationContext())));
					IQDIILog.e("第三方绑定", ""+bindMsg.getResult());
					if (bindMsg.getResult() >= 0) {
						String bUid = bindMsg.getT().getPassport().get_3rd_bind().getHq().getUid();
						IQDIILog.e("第三方绑定", "第三方绑定成功");
					}else{
						return false;
					}
				}
				// This check can raise marketType to 2 after refreshTheMarketPkg has already set
				// it.
				Msg<GGT> result = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));
				if (result.getResult() == 1) {
					//登录行情行情的包
					for (GGT.MarketPackage package1 : result.getT().getPkgs()) {
						if (package1.getId().equals("30900")) {
							MarketUserManager.marketType = 2;
							break;
						}
					}

				} else {
					// 获取行情所有的包失败
					IQDIILog.e("第三方绑定", "第三方绑定成功");
				}
			} else {
				// Without a market account, marketType is set to 0 and any existing binding uid,
				// upper-cased, is unbound.
				MarketUserManager.marketType = 0;
				
				Res3Login._3Rd_bind.HQ hq = hkLoginMsg.getT().getPassport().get_3rd_bind().getHq();
				if (hq != null) {// 不为空
					if (!hq.getUid().trim().equals("")) {// 不为空
						Req3Login unbind = new Req3Login();
						unbind.set_3rd_type("2601");
						unbind.set_3rd_uid(hq.getUid().toUpperCase());
						unbind.set_3rd_token(MD5.getMD5(uid));
						Msg msg = unBind3rd(unbind, new ReqParams(Utils.getCommonParams(getApplicationContext())));
						if(msg.getResult() == 1){
							IQDIILog.e("解除第三方绑定", "解除第三方绑定....成功");
						}else{
							IQDIILog.e("解除第三方绑定", "解除第三方绑定....失败！！！！！");
						}//解绑
					}
				}
			}
		} else {
			IQDIILog.e("第三方登录", "第三方登录失败。。。。。。");
			return false;
		}
		return true;
	}
	
	/**
	 * Maps the returned pt value to marketType: "0" to 0, "2" to 1, "1" to 2. Any other value
	 * keeps the default, which is 1 for the host package name and 0 otherwise.
	 */
	private void refreshTheMarketPkg(){
		Msg<GGT> ggtMsg = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));
		int newMarketType = 0; 
		if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
			newMarketType = 1;
		}
		String pt = ggtMsg.getT().getPt();
		if (pt.equals("0")) {
			//未授权
			newMarketType = 0;
		} else if(pt.equals("2")){
			newMarketType = 1;
		}else if(pt.equals("1")){
			newMarketType = 2;
		}
		if(MarketUserManager.marketType != newMarketType){
			MarketUserManager.marketType = newMarketType;
		}
	}
	
	/**
	 * Posts the request as JSON to URL013; a parse error returns a Msg with result -1 and a
	 * message instead of throwing, so callers see a failed result.
	 */
	public Msg unBind3rd(Req3Login req, ReqParams params) {
		String url = HttpUtil.toUrl(Constants.URL013, params);
		String result = HttpUtil.postJosn(url, req);
		IQDIILog.e("第三方解除绑定 结果","" + result);

		Msg msg;

		try {
			msg = new Gson().fromJson(result, Msg.class);

		} catch (Exception e) {
			msg = new Msg();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}
	
	/**
	 * Same pattern against URL009_; the TypeToken keeps the generic type argument, which Gson
	 * would lose with Msg.class, so getT is parsed as Res3Login.
	 */
	public Msg<Res3Login> bindBy3rd(Req3Bind req, ReqParams params) {
		String url = HttpUtil.toUrl(Constants.URL009_, params);
		String result = HttpUtil.postJosn(url, req);
		IQDIILog.e("第三方绑定","" + result);

		Msg<Res3Login> msg;

		try {
			msg = new Gson().fromJson(result, new TypeToken<Msg<Res3Login>>(){}.getType());

		} catch (Exception e) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}

	/**
	 * Theme value 1 gives the black top bar; any other value gives the blue one.
	 */
	private void switchStyle(){//当登陆换肤的时候，给登录换样式
		if(1 == mSharePreferenceUtil.getCurrentTheme()){
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		}else{
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}
	}
	
	/**
	 * Passes every key through to the base class unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 检测是否有中文字符
	 * @param str
	 * @return true 包含中文;false 不包含中文
	 */
	public boolean checkHasCHN(String str){
		return str.length()!=str.getBytes().length;
	}
	
	//模拟测试加密....封装....
	public void testAddMi(){
		String account = "10001";
		String result = "";
		try {
			result = new String(Base64.encode(account.getBytes(),Base64.DEFAULT),"UTF-8");
			result = new StringBuffer(result).reverse().toString();
			String md5 = MD5.getMD5(account);
			result = result + md5.substring(0,16);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("TAG:"+result);
	}
}
