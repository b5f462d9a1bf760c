/*
 * Runs the broker trade login screen. On creation it sets up shared trade state and device info,
 * binds views, restores a remembered account, and starts a background fetch of the trade server
 * list; when that finishes, the server picker is built on the UI thread. Login runs in an
 * AsyncTask: the data service's result sets the shared logged-in flag and credentials, may sign
 * the user into the market side and refresh the market type, and then routes to the
 * password-change screen or the main tabs by result code. Server choice lives in the shared
 * serverIndex, which every label reads back against serverList.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.fennoto.trade.broker.dhi.model.DHI_UserInfo;
import com.fennoto.trade.broker.dhi.service.DHI_ErrorMap;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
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

/**
 * 东海交易登录界面
 */
public class DHI_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private TextView mTvAnnoymous;
	private TextView mTvServerList;
	private EditText mEtAccount;
	private EditText mEtPwd;
	private Button mBtLogin;
	private DHI_TradeServerListPopWindow mPopWindow;
	private CheckBox mCbAccount, mCbPwd, mCbDuty;
	private TradePreferHelper mPrefer;
	private LinearLayout mLlLoginContainer;
	private Button mBtContinue;
	private TextView mTvDisclaimer;
	private RelativeLayout mRlTopBar;
	/**
	 * Created on the main thread along with the activity; the background threads post through it
	 * so popup work runs on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private DHI_TradeDataService mDataService = null;
	/**
	 * Written in doInBackground and read in onPostExecute, so it always holds the response of the
	 * most recent login attempt.
	 */
	private DHI_UserInfo userInfo = null;
	private boolean needLoginMarket = true;
	private SharePreferenceUtil mSharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must run before initData, which reads serverList at index 0 to fill the server label.
		DHI_TradeGlobal.init(this);
		// 初始化手机信息
		DeviceInfoHelper.initDeviceInfo(this);
		setContentView(R.layout.dhi_login_activity);
		setViews();
		setListeners();
		initData();
		// Started last, after the views exist, because its completion builds the popup that is
		// anchored to mTvServerList.
		this.getServerListThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
		switchStyle();
		// Assumes serverList holds an entry at serverIndex; selection handlers keep the index in
		// range or reset it to 0.
		mTvServerList.setText(DHI_TradeGlobal.serverList.get(DHI_TradeGlobal.serverIndex).name);
		// Once a login has succeeded, the form is hidden and the activity hands off to the trade
		// screen and finishes, so Back does not return here.
		if (DHI_TradeGlobal.flag_trade_logined) {
			mLlLoginContainer.setVisibility(View.INVISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(this, DHI_TradeActivity.class);
			startActivity(intent);
			this.finish();
		} else {
			mLlLoginContainer.setVisibility(View.VISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; clicks from any id not listed are ignored.
		int id = v.getId();
		if (id == R.id.bt_login) {
			this.execLogin();
		} else if (id == R.id.tv_annoymous_login) {
			this.execAnnoymousLogin();
		} else if (id == R.id.tv_server_list) {
			this.execSelectServer();
		} else if (id == R.id.bt_continue) {
			this.execContinueTrade();
		} else if (id == R.id.tv_disclaimer) {
			this.execDisclaimer();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Only the password-visibility box reacts here; the remember box's state is read only
		// after a successful login, in execRememberAccount.
		if (id == R.id.cb_visible) {
			this.execShowOrHidePwd();
		}
	}

	/**
	 * 初始化views
	 */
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
	 * 设置监听事件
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

	/**
	 * 初始数据
	 */
	private void initData() {
		mPrefer = TradePreferHelper.getInstance(this);
		String preferLoginName = mPrefer.getString("prefer_login_name", "");
		// An empty stored name means nothing was remembered, so the remember box is checked
		// exactly when a name exists.
		if (preferLoginName.equals("")) {
			mCbAccount.setChecked(false);
		} else {
			mCbAccount.setChecked(true);
		}
		mEtAccount.setText(preferLoginName);
		// Places the caret after the restored account text.
		mEtAccount.setSelection(mEtAccount.getText().length());

		// 设置默认选取
		DHI_TradeGlobal.serverIndex = 0;
		// Every fresh creation starts on the first server, whatever was chosen before.
		mTvServerList.setText(DHI_TradeGlobal.serverList.get(DHI_TradeGlobal.serverIndex).name);
		// 默认是否选中阅读交易免责声明
		mCbDuty.setChecked(true);
		mSharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext());

	}

	/**
	 * 初始化服务器列表POPWINDOW
	 */
	private void initServerListPopWinow() {
		// Built only after the first server-list fetch completes; until then mPopWindow is null
		// and execSelectServer does nothing.
		mPopWindow = new DHI_TradeServerListPopWindow(this, mTvServerList, DHI_TradeGlobal.serverList);
		// 设置默认选取
		DHI_TradeGlobal.serverIndex = 0;
		mTvServerList.setText(DHI_TradeGlobal.serverList.get(DHI_TradeGlobal.serverIndex).name);
		// 初始化刷新事件
		mPopWindow.setOnFreshListener(new DHI_TradeServerListPopWindow.OnFreshListener() {
			@Override
			public void onFresh() {
				// A refresh repeats the fetch and parse of getServerListThread on a new thread,
				// then updates the existing popup instead of rebuilding it.
				mPopWindow.startFreshAnimation();
				new Thread(new Runnable() {
					public void run() {
						String content = "";
						List<ServerInfo> list = new ArrayList<ServerInfo>();
						boolean isUat = ResConfigHelper.isUAT(DHI_TradeLoginActivity.this, R.bool.dhi_is_uat);
						String serversUrl = "";
						// The UAT resource flag decides which update URL is requested.
						if (isUat) {
							serversUrl = getResources().getString(R.string.dhi_trade_server_update_url_uat);
						} else {
							serversUrl = getResources().getString(R.string.dhi_trade_server_update_url);
						}
						try {
							content = new HttpConn().getInput(serversUrl);
							// Turns the string back into one byte per character with ISO-8859-1
							// and decodes those bytes as GBK; lowercasing then lets the marker and
							// property keys match regardless of case.
							content = new String(content.getBytes("ISO-8859-1"), "GBK"); // 通过ISO-8859-1标准解码获取的字符串，并使用GBK编码重新赋值
							content = content.toLowerCase();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A failed request leaves content empty because the exception is
						// swallowed, so the local server list is loaded instead.
						if (content.equals("") || !content.contains("cms_server_")) {
							DHI_TradeGlobal.initServerListLocal(DHI_TradeLoginActivity.this);
						} else {
							if (DHI_TradeGlobal.serverList != null) {
								DHI_TradeGlobal.serverList.clear();
							}
							String tmp = "";
							// Splits on each marker: i skips past the marker, p finds the next
							// one, and the text between them is one server block. For example,
							// with markers at 0 and 40, the first block is chars 11 to 40; the
							// last block has no next marker (p is -1), so it runs to the end and i
							// becomes -1, ending the loop.
							int i = content.indexOf("cms_server_");
							while (i > -1) {
								i += "cms_server_".length();
								int p = content.indexOf("cms_server_", i);
								if (p > i) {
									tmp = TraderHelpUtil.delBlank(content.substring(i, p));
									i = p;
								} else {
									tmp = TraderHelpUtil.delBlank(content.substring(i));
									i = -1;
								}
								String serverName = ResConfigHelper.getProperty(tmp, "servername");
								String serverIp = ResConfigHelper.getProperty(tmp, "serverip");
								String serverPort = ResConfigHelper.getProperty(tmp, "serverport");
								// A missing or non-numeric port makes Integer.valueOf throw here,
								// outside the try block.
								DHI_TradeGlobal.serverList.add(new ServerInfo(serverIp, Integer.valueOf(serverPort), serverName));
							}
						}
						// Posted to the UI thread because the popup's views may only be touched
						// there.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mPopWindow.endFreshAnimation();
								mPopWindow.refresh(DHI_TradeGlobal.serverList);
							}
						});
					}
				}).start();
			}
		});
	}

	/**
	 * 执行登陆操作
	 */
	private void execLogin() {
		mDataService = DHI_TradeDataService.getInstance();
		// Checks run in order (disclaimer ticked, both fields filled, network up); each failure
		// shows a toast and returns before any dialog or task starts.
		if (!mCbDuty.isChecked()) {
			Toast.makeText(this, R.string.trade_login_read_duty, Toast.LENGTH_SHORT).show();
			return;
		}
		final String account = mEtAccount.getText().toString();
		final String pwd = mEtPwd.getText().toString();
		if (account.equals("") || pwd.equals("")) {
			Toast toast = Toast.makeText(this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (!NetWorekHelp.checkNetWorkStatus(this)) {
			Toast toast = Toast.makeText(this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		new AsyncTask<Void, Void, Void>() {
			TradeLoadingDialog loadingDialog;

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before the background work; the dialog is dismissed in
				// onPostExecute whatever the outcome.
				loadingDialog = new TradeLoadingDialog(DHI_TradeLoginActivity.this);
				loadingDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				/** 用户登录基础信息 */
				HashMap<String, Object> requestParam = new HashMap<String, Object>();
				requestParam.put("userID", account);
				requestParam.put("userPWD", pwd);
				// 交易登录
				userInfo = mDataService.login(account, pwd, "");
				// Codes "0" and "1" both count as success and store the credentials and flag
				// globally; onPostExecute then sends "0" to the password-change screen and "1" to
				// the main tabs. Any other code is looked up in DHI_ErrorMap, with a fixed message
				// when no mapping exists.
				if (userInfo.result.equals("0")) {
					// 交易登录成功
					saveLoginInfo(account, pwd, userInfo);
					DHI_TradeGlobal.flag_trade_logined = true;
				} else if (userInfo.result.equals("1")) {
					// 交易登陆成功
					saveLoginInfo(account, pwd, userInfo);
					DHI_TradeGlobal.flag_trade_logined = true;
				} else {
					String errMsg = DHI_ErrorMap.getInstance().getErrorMsg(userInfo.result);
					userInfo.errMsg = (errMsg == null) ? "登录失败" : errMsg;
				}
				// The market login is made only when the running package differs from the host
				// package; its exceptions are caught so they cannot undo a trade login that
				// succeeded.
				if (DHI_TradeGlobal.flag_trade_logined && !"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
					try {
						loginToMarket();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				loadingDialog.dismiss();
				// Reads the shared flag rather than the result code, so a failure shows the errMsg
				// set in doInBackground.
				if (!DHI_TradeGlobal.flag_trade_logined) {
					Toast.makeText(DHI_TradeLoginActivity.this, userInfo.errMsg, Toast.LENGTH_SHORT).show();
				} else {
					// After success the password field is cleared, and the account is either saved
					// or cleared according to the remember box.
					mEtPwd.setText("");
					execRememberAccount();
					// In the host package, the broker is recorded in the market user's broker list
					// instead of logging into the market.
					if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
						addBrokerToHis();
					}
					if (userInfo.result.equals("0")) {
						Intent intent = new Intent(DHI_TradeLoginActivity.this, DHI_ChangePwdActivity.class);
						Bundle bundle = new Bundle();
						// Passes the password just stored in saveLoginInfo, along with first_login
						// "0", to the password-change screen.
						bundle.putString("login_pwd", DHI_TradeGlobal.tradeLoginPwd);
						bundle.putString("first_login", "0");
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
					} else if (userInfo.result.equals("1")) {
						Intent intent = new Intent(DHI_TradeLoginActivity.this, MainTabActivity2.class);
						// CLEAR_TOP brings back an existing main tab activity; the what 8 and arg1
						// "dhi" extras are passed through for it to read.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("what", 8);
						intent.putExtra("arg1", "dhi");
						startActivity(intent);
						overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
					}
				}
			}
		}.execute();
	}

	private void execAnnoymousLogin() {
		Intent intent = new Intent(this, DHI_AnnoymousLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 保存登录信息
	 * 
	 * @param loginId
	 * @param loginPwd
	 * @param userInfo
	 */
	private void saveLoginInfo(String loginId, String loginPwd, DHI_UserInfo userInfo) {
		// Stores the login globally; loginToMarket later builds its uid from tradeLoginId, and the
		// password-change step reads tradeLoginPwd.
		DHI_TradeGlobal.tradeLoginId = loginId;
		DHI_TradeGlobal.tradeLoginPwd = loginPwd;
		DHI_TradeGlobal.tradeUserInfo = userInfo;
	}

	/**
	 * 执行选择服务器
	 */
	private void execSelectServer() {
		if (mPopWindow == null) {
			return;
		}
		mPopWindow.setOnClickOkListener(new DHI_TradeServerListPopWindow.OnClickOkListener() {
			@Override
			public void onClickOk(int position) {
				// Any position outside the list falls back to the first server, e.g. -1 or size()
				// both give index 0.
				if (position >= 0 && position < DHI_TradeGlobal.serverList.size()) {
					DHI_TradeGlobal.serverIndex = position;
				} else {
					DHI_TradeGlobal.serverIndex = 0;
				}
				mTvServerList.setText(DHI_TradeGlobal.serverList.get(DHI_TradeGlobal.serverIndex).name);
			}
		});
		mPopWindow.show();
	}

	/**
	 * 记住用户名
	 */
	private void execRememberAccount() {
		// Called only after a successful login, so an unticked box clears both the field and the
		// stored name, and the next launch starts blank.
		if (mCbAccount.isChecked()) {
			mPrefer.setString("prefer_login_name", mEtAccount.getText().toString());
		} else {
			mEtAccount.setText("");
			mPrefer.setString("prefer_login_name", "");
		}
	}

	/**
	 * 是否显示密码
	 */
	private void execShowOrHidePwd() {
		if (mCbPwd.isChecked()) {
			// A null transformation shows plain text, and a new PasswordTransformationMethod masks
			// it again; the caret is then moved back to the end of the text.
			mEtPwd.setTransformationMethod(null);
		} else {
			mEtPwd.setTransformationMethod(new PasswordTransformationMethod());
		}
		mEtPwd.setSelection(mEtPwd.getText().length());
	}

	private void addBrokerToHis() {
		BrokerInfo brokerInfo = new BrokerInfo();
		brokerInfo.brokerCode = "dhi";
		brokerInfo.brokerName = "东海证券";
		brokerInfo.brokerIcon = R.drawable.comm_login_dhi;
		// Compares broker codes without case and returns before adding or saving if the entry
		// already exists, so repeated logins add no duplicates.
		for (BrokerInfo mBroker : MarketUserManager.mBrokerInfos) {
			if (mBroker.brokerCode.equalsIgnoreCase("dhi")) {
				return;
			}
		}
		MarketUserManager.mBrokerInfos.add(brokerInfo);
		// Persists the list only when a new broker entry was actually appended.
		MarketUserManager.saveMarketUserInfo(this.getApplicationContext());
	}

	/**
	 * 继续交易
	 */
	private void execContinueTrade() {
		Intent intent = new Intent(this, DHI_TradeActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
	}

	/**
	 * 显示免责声明
	 */
	private void execDisclaimer() {
		Intent intent = new Intent(this, DHI_DisclaimerActivity.class);
		startActivity(intent);
	}

	/**
	 * 获取服务器列表线程
	 */
	private void getServerListThread() {
		// Runs the same fetch and parse as the popup's refresh, but on completion builds the
		// popup, which also resets serverIndex to 0.
		new Thread(new Runnable() {
			public void run() {
				String content = "";
				List<ServerInfo> list = new ArrayList<ServerInfo>();
				boolean isUat = ResConfigHelper.isUAT(DHI_TradeLoginActivity.this, R.bool.dhi_is_uat);
				String serversUrl = "";
				if (isUat) {
					serversUrl = getResources().getString(R.string.dhi_trade_server_update_url_uat);
				} else {
					serversUrl = getResources().getString(R.string.dhi_trade_server_update_url);
				}
				try {
					content = new HttpConn().getInput(serversUrl);
					content = new String(content.getBytes("ISO-8859-1"), "GBK"); // 通过ISO-8859-1标准解码获取的字符串，并使用GBK编码重新赋值
					content = content.toLowerCase();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (content.equals("") || !content.contains("cms_server_")) {
					DHI_TradeGlobal.initServerListLocal(DHI_TradeLoginActivity.this);
				} else {
					if (DHI_TradeGlobal.serverList != null) {
						DHI_TradeGlobal.serverList.clear();
					}
					String tmp = "";
					int i = content.indexOf("cms_server_");
					while (i > -1) {
						i += "cms_server_".length();
						int p = content.indexOf("cms_server_", i);
						if (p > i) {
							tmp = TraderHelpUtil.delBlank(content.substring(i, p));
							i = p;
						} else {
							tmp = TraderHelpUtil.delBlank(content.substring(i));
							i = -1;
						}
						String serverName = ResConfigHelper.getProperty(tmp, "servername");
						String serverIp = ResConfigHelper.getProperty(tmp, "serverip");
						String serverPort = ResConfigHelper.getProperty(tmp, "serverport");
						DHI_TradeGlobal.serverList.add(new ServerInfo(serverIp, Integer.valueOf(serverPort), serverName));
					}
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

	private boolean loginToMarket() {
		String type = "trade";
		// The uid carries the upper-case prefix, while the token is the MD5 of the lower-case
		// form; for login id 123, uid is "DHI.123" and the token is MD5 of "dhi.123".
		String uid = "DHI" + "." + DHI_TradeGlobal.tradeLoginId;
		String uid_temp = "dhi" + "." + DHI_TradeGlobal.tradeLoginId;
		String token = MD5.getMD5(uid_temp);
		ReqParams mRequest = new ReqParams(Utils.getCommonParams(getApplicationContext()));
		Msg<Res3Login> mresult3 = MarketUserManager.loginBy3rd(new Req3Login(type, uid, token), mRequest);
		// Results 0 and 1 both count as success; login info is reset before the new values are
		// set, then the market type is refreshed. The caller ignores the returned boolean.
		if (mresult3.getResult() == 0 || mresult3.getResult() == 1) {
			MarketUserManager.loginInfo.init();
			MarketUserManager.loginInfo.setLoginInfo("loged", "trade", mresult3.getT(), uid, token);
			refreshTheMarketPkg();
			return true;
		} else {
			IQDIILog.e("第三方登录", "第三方登录失败。。。。。。");
		}
		return false;
	}

	private void refreshTheMarketPkg() {
		ReqParams mRequest = new ReqParams(Utils.getCommonParams(getApplicationContext()));
		Msg<GGT> msgGGT = MarketUserManager.getServerPrice(mRequest);
		// Starts from a default chosen by package name and overrides it by the server's pt value:
		// "0" gives 0, "2" gives 1, "1" gives 2, and any other value keeps the default.
		int marketType = "com.velverio.iqdii".equals(BaseApplaction.curentPKGName) ? 1 : 0;
		String pt = msgGGT.getT().getPt();
		if (pt.equals("0")) {
			marketType = 0;
		} else if (pt.equals("2")) {
			marketType = 1;
		} else if (pt.equals("1")) {
			marketType = 2;
		}
		// MarketUserManager.marketType is static, so the new type is shared by the whole process.
		if (MarketUserManager.marketType != marketType) {
			MarketUserManager.marketType = marketType;
		}
	}

	public Msg unBind3rd(Req3Login req3Login, ReqParams commParams) {
		// Builds the request URL from the endpoint constant and the common parameters, then posts
		// the request as JSON.
		String url = HttpUtil.toUrl(Constants.URL013, commParams);
		// 第三方解绑定 结果
		String resultString = HttpUtil.postJosn(url, req3Login);
		IQDIILog.e("第三方解除绑定 结果", resultString + "");
		Msg msg;
		try {
			// A response that cannot be parsed still yields a Msg, with result -1 and a fixed
			// message, so callers always receive an object.
			msg = new Gson().fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", e.getMessage() + "");
		}
		return msg;
	}

	public Msg<Res3Login> bindBy3rd(Req3Bind req3Bind, ReqParams commParams) {
		String url = HttpUtil.toUrl(Constants.URL009_, commParams);
		// 第三方绑定
		String resultString = HttpUtil.postJosn(url, req3Bind);
		IQDIILog.e("第三方绑定", resultString + "");
		Msg<Res3Login> msg;
		try {
			// The TypeToken keeps the generic argument, so the payload is deserialized as a
			// Res3Login and not as a generic map.
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<Res3Login>>() {
			}.getType());
		} catch (Exception e) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", e.getMessage() + "");
		}
		return msg;
	}

	// 切换主题
	private void switchStyle() {
		// Theme value 1 selects the black top bar and any other value the blue one; because
		// onResume calls this, a theme changed elsewhere takes effect on return.
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);

		} else {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}
	}
}
