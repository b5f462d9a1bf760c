/*
 * Runs the gks broker trading login screen. onCreate fetches the trading server list on a
 * background thread, falling back to GKS_TradeGlobal.initServerListLocal, then builds the
 * server-choice popup on the UI thread. The login button checks the form and calls
 * GKS_TradeDataService.login on a worker thread, then posts the result back through mHandler.
 * Static state in GKS_TradeGlobal (serverList, serverIndex, flag_trade_logined, tradeLoginId,
 * tradeLoginPwd) links these steps to each other and to other screens. After a successful login it
 * may also log in to and bind a market account, remembers the account name if asked, and opens
 * MainTabActivity2. A RECONNECT extra skips global init and replays the stored credentials on
 * resume.
 */
package com.fennoto.trade.broker.gks.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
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
import com.fennoto.trade.broker.gks.model.GKS_UserInfo;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
import com.fennoto.trade.comm.TradeBaseActivity;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NetWorekHelp;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.TradePreferHelper;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as both the click listener and the checkbox listener, so onClick and
 * onCheckedChanged dispatch on the view id.
 */
public class GKS_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener,
																		 CompoundButton.OnCheckedChangeListener
{
	private EditText mEtAccount;
	private EditText mEtPwd;
	private TextView mTvAnnoymous;
	private TextView mTvServerList;
	private Button mBtLogin;
	private CheckBox mCbAccount;
	private CheckBox mCbPwd;
	private CheckBox mCbDuty;
	private LinearLayout mLlLoginContainer;
	private Button mBtContinue;
	private TextView mTvDisclaimer;
	private RelativeLayout mRlTopBar;

	private GKS_TradeServerListPopWindow mPopWindow;
	private TradePreferHelper mPrefer;		// 偏好设置的帮助类，采用单例模式
	/**
	 * Created when the activity is instantiated on the main thread, so the runnables that worker
	 * threads post through it run on the UI thread, where views and Toasts may be touched.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set again in every execLogin call, right after GKS_TradeDataService.init(), so each attempt
	 * uses the instance from the latest init.
	 */
	private GKS_TradeDataService mDataService = null;
	/**
	 * Written by the login worker thread. It is then read by the posted UI runnable for errMsg and
	 * by loginToMarket for marketAccount.
	 */
	private GKS_UserInfo userInfo = null;	
    private boolean needLoginMarket = true;	
	
	/**
	 * Created in initData, which onCreate runs before onResume calls switchStyle, so it is set by
	 * the time switchStyle reads it.
	 */
	private SharePreferenceUtil mSharePreferenceUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// When RECONNECT is present, GKS_TradeGlobal.init is skipped and the existing global state
		// is kept; onResume later reads tradeLoginId and tradeLoginPwd from it to log in again.
		if (!this.getIntent().hasExtra("RECONNECT")) {
			GKS_TradeGlobal.init(this);
		}
		DeviceInfoHelper.initDeviceInfo(this);
		setContentView(R.layout.gks_login_activity);

		// The order matters: views must be found before listeners and initData use them. The
		// server fetch starts last because its posted runnable writes to mTvServerList.
		setViews();
		setListeners();
		initData();

		getServerListThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Depends on mSharePreferenceUtil, which initData created during onCreate.
		switchStyle();

		// If a trade session already exists, the form is hidden and GKS_TradeActivity opens at
		// once. finish() removes this screen, so Back does not return to it.
		if (GKS_TradeGlobal.flag_trade_logined) {
			mLlLoginContainer.setVisibility(View.INVISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
			
			Intent intent = new Intent(this, GKS_TradeActivity.class);
			startActivity(intent);
			// 结束登录界面
			finish();
		} else {
			mLlLoginContainer.setVisibility(View.VISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
			// The reconnect replay goes through the same checks as a manual login. It passes the
			// duty check because initData always checks mCbDuty.
			if (this.getIntent().hasExtra("RECONNECT")) {// 重新连接重新登陆
				mEtAccount.setText(GKS_TradeGlobal.tradeLoginId);
				mEtPwd.setText(GKS_TradeGlobal.tradeLoginPwd);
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
		// Only the visibility box reacts here. The remember box has a listener, but its state is
		// only read after a successful login, in execRememberAccount.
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

	/**
	 * cb_duty gets no listener because execLogin reads its state only when the user logs in.
	 */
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
		// 通过Activity初始化偏好设置的帮助类
		mPrefer = TradePreferHelper.getInstance(this);

		// 登录账号的设置
		String preferLoginName = mPrefer.getString("prefer_login_name", "");
		// An empty saved name leaves the remember box unchecked. Any saved value checks the box
		// and pre-fills the account field.
		if (preferLoginName.equals("")) { mCbAccount.setChecked(false); }
		else { mCbAccount.setChecked(true);	}
		mEtAccount.setText(preferLoginName);
		// 设置mEtAccount的焦点位置
		mEtAccount.setSelection(mEtAccount.getText().length());
		mCbDuty.setChecked(true);
		
		mSharePreferenceUtil=new SharePreferenceUtil(getApplicationContext());
	}
	
	/**
	 * Must run on the UI thread after serverList has been filled. It resets the selection to index
	 * 0, so get(0) needs the list to hold at least one entry.
	 */
	private void initServerListPopWinow() {
		mPopWindow = new GKS_TradeServerListPopWindow(this, mTvServerList, GKS_TradeGlobal.serverList);
		GKS_TradeGlobal.serverIndex = 0;
		mTvServerList.setText(GKS_TradeGlobal.serverList.get(GKS_TradeGlobal.serverIndex).name);

		// The refresh handler repeats the fetch and parse done in getServerListThread. At the end
		// it refreshes the existing popup instead of building a new one.
		mPopWindow.setOnFreshListener(new GKS_TradeServerListPopWindow.OnFreshListener() {
			@Override
			public void onFresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String content = "";
						List<String> serverLines = new ArrayList<String>();
						boolean isUat = ResConfigHelper.isUAT(GKS_TradeLoginActivity.this, R.bool.gks_is_uat);
						String serversUrl;
						if (isUat) {
							serversUrl = getResources().getString(R.string.gks_trade_server_update_url_uat);
						} else {
							serversUrl = getResources().getString(R.string.gks_trade_server_update_url);
						}
						try {
							content = new HttpConn().getInput(serversUrl);
							// getBytes("ISO-8859-1") maps each char back to one byte, and those
							// bytes are then decoded as GBK. This only recovers the server's bytes
							// if getInput produced one char per byte.
							content = new String(content.getBytes("ISO-8859-1"), "GBK");
							// Lowercasing lets the "cms_server_" marker and the property keys
							// match whatever case the server used. It also lowercases names, IPs
							// and ports.
							content = content.toLowerCase();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The old list is replaced only when the response holds at least one
						// marker. An empty or failed response keeps the local list instead.
						if (!content.equals("") && content.contains("cms_server_")) {
							//delete old servers in serverList
							if (GKS_TradeGlobal.serverList != null) {
								GKS_TradeGlobal.serverList.clear();
							}
							String cmsServerTxt = "cms_server_";
							String oneServer;
							int cmsServerIndex = content.indexOf(cmsServerTxt);
							String serverName;
							String serverIp;
							String serverPort;						
							// Each pass skips past the marker and cuts one block that ends at the
							// next marker or at the end of the text. Example: markers at 0 and 40
							// give block substring(11, 40), and the next pass starts at 40.
							while (cmsServerIndex > -1){
								cmsServerIndex += cmsServerTxt.length();
								int nextServerIndex = content.indexOf(cmsServerTxt, cmsServerIndex);
								// If no later marker is found, indexOf returns -1, which is below
								// cmsServerIndex. The block then runs to the end of the text, and
								// -1 ends the loop.
								if (nextServerIndex > cmsServerIndex) {
									oneServer = TraderHelpUtil.delBlank(content.substring(cmsServerIndex, nextServerIndex));
									cmsServerIndex = nextServerIndex;
								}
								else {
									oneServer = TraderHelpUtil.delBlank(content.substring(cmsServerIndex));
									cmsServerIndex = -1;
								}
								serverName =  ResConfigHelper.getProperty(oneServer, "servername");
								serverIp = ResConfigHelper.getProperty(oneServer,"serverip");
								serverPort = ResConfigHelper.getProperty(oneServer,"serverport");
								GKS_TradeGlobal.serverList.add(new ServerInfo(serverIp, Integer.valueOf(serverPort), serverName));
							}
						} else {
							GKS_TradeGlobal.initServerListLocal(GKS_TradeLoginActivity.this);
						}
						
						// The popup must be touched on the UI thread, so the refresh is posted
						// through mHandler.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mPopWindow.refresh(GKS_TradeGlobal.serverList);
							}
						});
					}
				}).start();
			}
		});

	}
	/**
	* 执行登陆操作
	**/
	private void execLogin() {
		GKS_TradeDataService.init();
		mDataService = GKS_TradeDataService.getInstance();

		// Checks run in order: duty box, empty account or password, then network. The loading
		// dialog and worker thread start only when all three pass.
		if (!mCbDuty.isChecked()) {
			Toast.makeText(this, R.string.trade_login_read_duty, Toast.LENGTH_SHORT).show();
		} else {
			final String account = mEtAccount.getText().toString();
			final String pwd = mEtPwd.getText().toString();
			if("".equals(account) || "".equals(pwd)) {	// 账号或者密码为空
				Toast toast = Toast.makeText(	this,R.string.trade_login_login_warning,Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!NetWorekHelp.checkNetWorkStatus(this)) { // 无网络连接状态
				Toast toast = Toast.makeText(this,R.string.trade_order_result_conn_error,Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else { // 进入登录状态，显示登录提示框
				final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(	this);
				loadingDialog.show();
				
				new Thread() {
					public void run() {
						// Blocks on the worker thread. The success of the login is judged
						// afterwards by GKS_TradeGlobal.flag_trade_logined, not by userInfo.
						userInfo = mDataService.login(account, pwd);
						
						// 非主应用时登录行情账号
				        if (GKS_TradeGlobal.flag_trade_logined && !"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
							// Runs before the UI runnable is posted, so the dialog stays up until
							// the market steps finish. Any exception is caught, so it cannot stop
							// the trade login result from being shown.
							try {
								loginToMarket();
							} catch (Exception p) {
								p.printStackTrace();
							}
						}
						// Dismissing the dialog, showing Toasts and starting activities all need
						// the UI thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								if (!GKS_TradeGlobal.flag_trade_logined) { // 登录失败，Toast给予提示
									// Shows the server's errMsg when it is non-empty. Otherwise a
									// generic failure message is shown.
									if (userInfo.errMsg != null && !"".equals(userInfo.errMsg)) {
										Toast.makeText(GKS_TradeLoginActivity.this, userInfo.errMsg, Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(GKS_TradeLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
									}
								} else {	// 跳转到交易界面
									TraderHelpUtil.tradeLoginState = 0;
			            			TraderHelpUtil.isLogout = false;	
									// 登录成功后，需要setText("");mEtPwd
									mEtPwd.setText("");

									// Runs before addBrokerToHis, which reads mEtAccount.
									// execRememberAccount clears that field when the remember box
									// is unchecked.
									execRememberAccount();
									
									if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
										addBrokerToHis();
									}
									
									Intent intent = new Intent(GKS_TradeLoginActivity.this, MainTabActivity2.class);
				                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
				                    // existing MainTabActivity2. The extras what=8 and arg1="gks"
				                    // go to that activity.
				                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                    intent.putExtra("what", 8);
				                    intent.putExtra("arg1", "gks");				                    
				                    startActivity(intent);	
									
									// This screen finishes only on a reconnect. A manual login
									// leaves it in the back stack.
									if (GKS_TradeLoginActivity.this.getIntent().hasExtra("RECONNECT")) {
										// 重新连接重新登陆
										GKS_TradeLoginActivity.this.finish();
									}
									overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
								}
							}
						});
					}
				}.start();
			}
		}
	}

	private void execAnnoymousLogin() {
		Intent intent = new Intent(this, GKS_AnnoymousLoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Keeps one history entry per broker code, matched case-insensitively. An existing gks entry
	 * only gets its lastAccountName updated, and the method returns without calling
	 * saveMarketUserInfo. A new entry is appended and then saved.
	 */
	private void addBrokerToHis() {
        BrokerInfo brokerInfo = new BrokerInfo();
        brokerInfo.brokerCode = "gks";
        brokerInfo.brokerName = "\u56fd\u4eac\u8bc1\u5238";
        brokerInfo.brokerIcon = R.drawable.gks_small_icon;
        brokerInfo.lastAccountName = mEtAccount.getText().toString();
        for (BrokerInfo mBroker : MarketUserManager.mBrokerInfos) {
            if (mBroker.brokerCode.equalsIgnoreCase("gks")) {
                mBroker.lastAccountName = mEtAccount.getText().toString();
                return;
            }
        }
        MarketUserManager.mBrokerInfos.add(brokerInfo);
        MarketUserManager.saveMarketUserInfo(getApplicationContext());
    }	

	/**
	 * mPopWindow stays null until the first server fetch posts initServerListPopWinow, so an early
	 * tap only shows a Toast.
	 */
	private void execSelectServer() {
		if (mPopWindow == null) {
			Toast.makeText(this, "网络太差，服务器刷新失败", Toast.LENGTH_SHORT).show();
		} else {
			// The OK listener is set again on every show. An out-of-range position falls back to
			// the first server, so the label always names a valid entry.
			mPopWindow.setOnClickOkListener(new GKS_TradeServerListPopWindow.OnClickOkListener() {
				@Override
				public void onClickOk(int position) {
					if (position >= 0 && position < GKS_TradeGlobal.serverList.size()) {
						GKS_TradeGlobal.serverIndex = position;
					} else {
						GKS_TradeGlobal.serverIndex = 0;
					}
					mTvServerList.setText(GKS_TradeGlobal.serverList.get(GKS_TradeGlobal.serverIndex).name);
				}
			});
			mPopWindow.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * With the box unchecked, both the field and the stored name are cleared, so the next initData
	 * starts empty with the box unchecked.
	 */
	private void execRememberAccount() {
		if (mCbAccount.isChecked()) { // 选中了记住账号
			// 存储登录账号
			mPrefer.setString("prefer_login_name", mEtAccount.getText().toString());
		} else {	
			mEtAccount.setText("");
			mPrefer.setString("prefer_login_name", "");
		}
	}
	
	/**
	 * A null transformation shows the password as plain text, and a PasswordTransformationMethod
	 * masks it again. The cursor is then placed at the end of the text.
	 */
	private void execShowOrHidePwd() {
		if (mCbPwd.isChecked()) {
			mEtPwd.setTransformationMethod(null);
		} else {
			mEtPwd.setTransformationMethod(new PasswordTransformationMethod());
		}
		mEtPwd.setSelection(mEtPwd.getText().length());
	}
	
	/**
	 * Opens the trade screen directly, with no login step.
	 */
	private void execContinueTrade() {
		Intent intent = new Intent(this, GKS_TradeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
	}
	private void execDisclaimer() {
		Intent intent = new Intent(this, GKS_DisclaimerActivity.class);
		startActivity(intent);
	}

	/**
	 * Uses the same fetch and parse as the popup refresh. Here the posted step builds the popup,
	 * so mPopWindow exists only after this first fetch finishes.
	 */
	private void getServerListThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = "";
				List<String> serverLines = new ArrayList<String>();
				boolean isUat = ResConfigHelper.isUAT(GKS_TradeLoginActivity.this, R.bool.gks_is_uat);
				String serversUrl;
				if (isUat) {
					serversUrl = getResources().getString(R.string.gks_trade_server_update_url_uat);
				} else {
					serversUrl = getResources().getString(R.string.gks_trade_server_update_url);
				}
				try {
					content = new HttpConn().getInput(serversUrl);
					content = new String(content.getBytes("ISO-8859-1"), "GBK");
					content = content.toLowerCase();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!content.equals("") && content.contains("cms_server_")) {
					//delete old servers in serverList
					if (GKS_TradeGlobal.serverList != null) {
						GKS_TradeGlobal.serverList.clear();
					}
					String cmsServerTxt = "cms_server_";
					String oneServer;
					int cmsServerIndex = content.indexOf(cmsServerTxt);
					String serverName;
					String serverIp;
					String serverPort;
					while (cmsServerIndex > -1){
						cmsServerIndex += cmsServerTxt.length();
						int nextServerIndex = content.indexOf(cmsServerTxt, cmsServerIndex);
						if (nextServerIndex > cmsServerIndex) {
							oneServer = TraderHelpUtil.delBlank(content.substring(cmsServerIndex, nextServerIndex));
							cmsServerIndex = nextServerIndex;
						}
						else {
							oneServer = TraderHelpUtil.delBlank(content.substring(cmsServerIndex));
							cmsServerIndex = -1;
						}
						serverName =  ResConfigHelper.getProperty(oneServer, "servername");
						serverIp = ResConfigHelper.getProperty(oneServer,"serverip");
						serverPort = ResConfigHelper.getProperty(oneServer,"serverport");
						GKS_TradeGlobal.serverList.add(new ServerInfo(serverIp, Integer.valueOf(serverPort), serverName));
					}
				} else {
					GKS_TradeGlobal.initServerListLocal(GKS_TradeLoginActivity.this);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						initServerListPopWinow();
					}
				});
			}
		}).start();
	}
	
	/**
	 * Logs in to the market account through a third-party login whose uid is "gks." plus
	 * tradeLoginId and whose token is the MD5 of that uid. For example, id "123" gives uid
	 * "gks.123". A result of 0 or 1 counts as success; anything else returns false.
	 */
	private boolean loginToMarket() {
		String thirdPartyType = "trade";
		String thirdPartyUid = "gks." + GKS_TradeGlobal.tradeLoginId;
		String thirdPartyToken = MD5.getMD5(thirdPartyUid);
		
		Msg<Res3Login> login3RdMsg = MarketUserManager.loginBy3rd(
																new Req3Login(thirdPartyType, thirdPartyUid, thirdPartyToken),
																new ReqParams(Utils.getCommonParams(getApplicationContext())));
		if (login3RdMsg.getResult() == 0 || login3RdMsg.getResult() == 1) { // 第三方登录成功
			// 设置第三方登录信息
			MarketUserManager.loginInfo.init();
			MarketUserManager.loginInfo.setLoginInfo("loged",
					thirdPartyType, login3RdMsg.getT(), thirdPartyUid, thirdPartyToken);

			// 行情uid 和当前uid 不等时先解绑，再绑定行情账户
			String marketUid = userInfo.marketAccount;

			// A non-blank marketAccount from the trade login means the market binding should point
			// at this uid. A blank one leads to the unbind branch below.
			if (marketUid != null && !marketUid.trim().equals("")) { // 有行情账号
			
				// There is an existing hq binding. It is replaced only when its uid differs from
				// thirdPartyUid; a matching binding is left alone.
				if (login3RdMsg.getT().getPassport().get_3rd_bind().getHq() != null
						&& login3RdMsg.getT().getPassport().get_3rd_bind().getHq().uid != null) { // 之前绑定过
				
					String thirdPartyUidTemp = login3RdMsg.getT().getPassport().get_3rd_bind().getHq().getUid();
					if (!thirdPartyUidTemp.equals(thirdPartyUid)) {
						// 说明有变化。需要将之前uid 解绑 绑定新的uid
						Req3Login req3Login = new Req3Login();
						req3Login.set_3rd_type("2601");
						req3Login.set_3rd_uid(thirdPartyUidTemp);
						req3Login.set_3rd_token(MD5.getMD5(thirdPartyUid));
						// The unbind result is only logged. The bind below runs whether or not the
						// unbind succeeded.
						Msg msgResult = unBind3rd(req3Login, new ReqParams(Utils.getCommonParams(getApplicationContext())));
						if (1 == msgResult.getResult()) {
							IQDIILog.e("解除第三方绑定", "解除第三方绑定....成功");
						} else {
							IQDIILog.e("解除第三方绑定", "解除第三方绑定....失败！！！！！");
						}
						
						// 解除绑定后，再绑定新的账户
						Req3Bind req3Bind = new Req3Bind();
						req3Bind.uid = thirdPartyUid;
						req3Bind._3rd_type = "2601";
						req3Bind._3rd_uid = thirdPartyUid;
						req3Bind._3rd_token = MD5.getMD5(marketUid);
						Msg<Res3Login> bind3rdMsg = bindBy3rd(req3Bind,
																								new ReqParams(Utils.getCommonParams(getApplicationContext())));
						IQDIILog.e("第三方绑定", bind3rdMsg.getResult() + "");
						// A negative bind result makes loginToMarket return false before the price
						// lookup.
						if (bind3rdMsg.getResult() < 0) { // 绑定失败
							return false;
						} else {
							bind3rdMsg.getT().getPassport().get_3rd_bind().getHq().getUid();
						}

					}

				} else {
					// 之前没绑定，直接绑定新的账户
					Req3Bind req3Bind = new Req3Bind();
					req3Bind.uid = thirdPartyUid;
					req3Bind._3rd_type = "2601";
					req3Bind._3rd_uid = thirdPartyUid;
					req3Bind._3rd_token = MD5.getMD5(marketUid);
					Msg<Res3Login> bind3rdMsg = bindBy3rd(req3Bind, new ReqParams(Utils.getCommonParams(getApplicationContext())));
					IQDIILog.e("第三方绑定", bind3rdMsg.getResult() + "");
					if (bind3rdMsg.getResult() < 0) { // 绑定失败
						return false;
					} else {
						bind3rdMsg.getT().getPassport().get_3rd_bind().getHq().getUid();
						IQDIILog.e("第三方绑定", "第三方绑定成功");
					}

				}
    			// 获取服务器价格
    			Msg<GGT> ggt = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));
    			if (ggt.getResult() == 1) {
    				for (GGT.MarketPackage marketPackage : ggt.getT().getPkgs()) {
    					if (marketPackage.getId().equals("30900")) {
    						MarketUserManager.marketType = 2;
    						break;
    					}
    				}
    			} else {
    				IQDIILog.e("第三方绑定", "第三方绑定成功");
    			}
    			
            } else {  // 没有行情账号，之前绑定过则解绑
            	// Without a market account, marketType is set to 0. Any bound hq uid with
            	// non-blank text is unbound, and its uid is sent uppercased.
            	MarketUserManager.marketType = 0;
            	Res3Login._3Rd_bind.HQ mHq = login3RdMsg.getT().getPassport().get_3rd_bind().getHq();
    			if (mHq != null && !mHq.getUid().trim().equals("")) {
    				Req3Login req3Login = new Req3Login();
            		req3Login.set_3rd_type("2601");
            		req3Login.set_3rd_uid(mHq.getUid().toUpperCase());
            		req3Login.set_3rd_token(MD5.getMD5(thirdPartyUid));
            		Msg msgResult = unBind3rd(req3Login, new ReqParams(Utils.getCommonParams(getApplicationContext())));
            		if (1 == msgResult.getResult()) {
            			IQDIILog.e("解除第三方绑定", "解除第三方绑定....成功");
            		} else {
            			IQDIILog.e("解除第三方绑定", "解除第三方绑定....失败！！！！！");
            		}
    			}
            }
			// Returns true once the third-party login succeeds and no bind has failed, even if an
			// unbind or the price lookup failed.
			return true;
		} else {
			IQDIILog.e("三方登录", "第三方登录失败。。。。。。");
			return false;
		}
	}
	
	/**
     * 接口013 [第三方解除绑定]
     *
     * @param req3Login
     * @param commParams
     */
	public Msg unBind3rd(Req3Login req3Login, ReqParams commParams) {
        // Builds the URL from Constants.URL013 plus the common parameters, posts the request as
        // JSON, and parses the reply into a plain Msg. A parse exception becomes a Msg with result
        // -1 and a message text.
        String url = HttpUtil.toUrl(Constants.URL013, commParams);
        String resultString = HttpUtil.postJosn(url, req3Login);
        IQDIILog.e("第三方解除绑定 结果", resultString + "");
        Msg t = null;
        try {
            t = new Gson().fromJson(resultString, Msg.class);
        } catch (Exception e) {
            t = new Msg();
            t.setResult(-1);
            t.setMsg("数据解析失败");
            IQDIILog.e("数据解析失败", e.getMessage() + "");
            return t;
        }
        return t;
    }
	
	/**
	 * 接口009 [第三方绑定]
	 *
	 * @param req3Bind
	 * @param commParams
	 */
	public Msg<Res3Login> bindBy3rd(Req3Bind req3Bind, ReqParams commParams) {
		Msg<Res3Login> t = null;
		String url = HttpUtil.toUrl(Constants.URL009_, commParams);
		String resultString = HttpUtil.postJosn(url, req3Bind);
		IQDIILog.e("第三方绑定", resultString + "");
		try {
			// The TypeToken keeps the generic type at runtime, so Gson builds the nested T as
			// Res3Login rather than a generic map. Callers rely on this when they walk
			// getT().getPassport().
			t = new Gson().fromJson(resultString, new TypeToken<Msg<Res3Login>>() {
			}.getType());
		} catch (Exception e) {
			t = new Msg();
			t.setResult(-1);
			t.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", e.getMessage() + "");
			return t;
		}
		return t;
	}
	
	private void switchStyle(){
		// Theme value 1 selects the black top-bar colour. Any other value selects blue.
		if(1==mSharePreferenceUtil.getCurrentTheme()){
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		}else{
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}
	}
	
	

}
