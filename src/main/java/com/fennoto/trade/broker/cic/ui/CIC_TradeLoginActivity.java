/*
 * Runs the trading-account login screen. A worker thread loads the server list, and the chosen
 * server is shown as a label and a popup. A login tap checks the disclaimer box, the input and the
 * network, then logs in off the UI thread through CIC_TradeDataService. On success it stores the
 * credentials in static fields of CIC_TradeGlobal, may also do a third-party market login, and
 * opens the main tab screen. CIC_TradeGlobal is shared state: serverList and serverIndex drive the
 * server label, and flag_trade_logined makes onResume skip the form. Preferences hold the
 * remembered account name and the theme.
 */
package com.fennoto.trade.broker.cic.ui;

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
import com.fennoto.trade.broker.cic.model.CIC_UserInfo;
import com.fennoto.trade.broker.cic.service.CIC_DataConverter;
import com.fennoto.trade.broker.cic.service.CIC_ErrorMap;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.comm.TradeBaseActivity;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NetWorekHelp;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.TradePreferHelper;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeServerListPopWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks and checkbox changes, so every listener set in setListeners routes back
 * into onClick or onCheckedChanged.
 */
public class CIC_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private EditText 			mEtAccount, mEtPwd;
	private TextView 			mTvAnnoymous, mTvServerList, mTvDisclaimer;
	private Button 				mBtLogin, mBtContinue;
	private CheckBox 			mCbAccount, mCbPwd, mCbDuty;
	private LinearLayout 		mLlLoginContainer;
	private RelativeLayout 		mRlTopBar;
	private TradeServerListPopWindow mPopWindow;
	/**
	 * Created during construction on the main thread, so runnables posted from the server-list
	 * thread run where views may be touched.
	 */
	private Handler 			mHandler = new Handler();
	private TradePreferHelper 	mPrefer;
	private SharePreferenceUtil mSharePreferenceUtil;
	
	private CIC_TradeDataService mDataService = null;
	/**
	 * Written by the login task's background step and read in onPostExecute, which runs after that
	 * step finishes.
	 */
	private CIC_UserInfo userInfo = null;
	/**
	 * initData must run here, not later, because onResume calls switchStyle, which uses
	 * mSharePreferenceUtil created in initData.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
		// Called before the layout so onResume can read serverList before the download finishes;
		// the download thread calls it again as its fallback.
		CIC_TradeGlobal.init(this);
		DeviceInfoHelper.initDeviceInfo(this);
		setContentView(R.layout.cic_login_activity);
		setViews();
		setListeners();
		getServerListThread();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		switchStyle();
		
		// Reads serverList at serverIndex, so the list must hold at least one entry by now.
		mTvServerList.setText(CIC_TradeGlobal.serverList.get(CIC_TradeGlobal.serverIndex).name);
		// When a trade login already happened, the form is hidden and the trade screen opens;
		// finish removes this screen from the back stack.
		if (CIC_TradeGlobal.flag_trade_logined) {
			mLlLoginContainer.setVisibility(View.INVISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(this, CIC_TradeActivity.class);
			startActivity(intent);
			finish();
		}else {
			mLlLoginContainer.setVisibility(View.VISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids with no branch are ignored.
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
		// Only the password-visibility box acts here; the remember-account box is read only after
		// a successful login, in execRememberAccount.
		int id = buttonView.getId();
		if (id == R.id.cb_visible) {
			execShowOrHidePwd();
		}
	}
	
	private void setViews() {
		mEtAccount = (EditText)findViewById(R.id.et_account);
		mEtPwd = (EditText)findViewById(R.id.et_pwd);
		mTvAnnoymous = (TextView)findViewById(R.id.tv_annoymous_login);
		mTvServerList = (TextView)findViewById(R.id.tv_server_list);
		mBtLogin = (Button)findViewById(R.id.bt_login);
		mCbAccount = (CheckBox)findViewById(R.id.cb_remember);
		mCbPwd = (CheckBox)findViewById(R.id.cb_visible);
		mCbDuty = (CheckBox)findViewById(R.id.cb_duty);
		mLlLoginContainer = (LinearLayout)findViewById(R.id.ll_login_container);
		mBtContinue = (Button)findViewById(R.id.bt_continue);
		mTvDisclaimer = (TextView)findViewById(R.id.tv_disclaimer);
		mRlTopBar = (RelativeLayout)findViewById(R.id.rl_top_bar);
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
		// An empty stored name leaves the remember box unchecked; any stored name checks it and
		// fills the field with the cursor at its end.
		mPrefer = TradePreferHelper.getInstance(this);
		String preferLoginName = mPrefer.getString("prefer_login_name", "");
		if (preferLoginName.equals("")) {
			mCbAccount.setChecked(false);
		}else {
			mCbAccount.setChecked(true);
		}
		mEtAccount.setText(preferLoginName);
		mEtAccount.setSelection(mEtAccount.getText().length());
		// Starts on the first server; the download thread resets the index to 0 again once it
		// rebuilds the list.
		CIC_TradeGlobal.serverIndex = 0;
		
		//默认选中
		mCbDuty.setChecked(true);
		
		//皮肤
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
	}

	/**
	 * Runs three checks in order: disclaimer box, both fields non-empty, network. The first that
	 * fails shows a toast and nothing else happens.
	 */
	private void execLogin() {
		mDataService = CIC_TradeDataService.getInstance();
		if (!mCbDuty.isChecked()) {//未选责任声明
			Toast.makeText(this, R.string.trade_login_read_duty, Toast.LENGTH_SHORT).show();
		}else {
			final String account = mEtAccount.getText().toString();
			final String pwd = mEtPwd.getText().toString();
			if ("".equals(account) || "".equals(pwd)) {//输入为空
				Toast toast = Toast.makeText(this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if (!NetWorekHelp.checkNetWorkStatus(this)) {
				Toast toast = Toast.makeText(this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else {
				new AsyncTask<Void, Void, Void>(){
					TradeLoadingDialog loadingDialog;
	
					@Override
					protected void onPreExecute() {
						loadingDialog = new TradeLoadingDialog(CIC_TradeLoginActivity.this);
						loadingDialog.show();
					}

					@Override
					protected Void doInBackground(Void... params) {
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("userID", account);
						data.put("userPWD", pwd);
						// A blocking call, which is why it runs in doInBackground and not on the
						// UI thread.
						Map<String, Object> result = mDataService.login(data);
						userInfo = CIC_DataConverter.getDataModel(result, CIC_UserInfo.class);
						
						// A result of "1" means success; any other code is looked up in
						// CIC_ErrorMap, with "登录失败" used when the map has no text for it.
						if (userInfo.result.equals("1")) {// login successfully
							saveLoginInfo(userInfo.loginId, userInfo.loginPwd, userInfo);// 登录成功调用
							CIC_TradeGlobal.flag_trade_logined = true;
						}else {
							String errMsg = CIC_ErrorMap.getInstance().getErrorMsg(userInfo.result);
							userInfo.errMsg = (errMsg != null ? errMsg : "登录失败");
						}
						
						// The market login runs only after a successful trade login and only when
						// the current package name differs from this one; its exceptions are
						// printed and swallowed so the trade login still stands.
						if ("1".equals(userInfo.result) && !"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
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
						// Decides by the global flag set in doInBackground rather than by
						// userInfo.result; the two agree because the flag is set only on result
						// "1".
						if (!CIC_TradeGlobal.flag_trade_logined) {
							Toast.makeText(CIC_TradeLoginActivity.this, userInfo.errMsg, Toast.LENGTH_SHORT).show();
						}else {
							//登陆成功
							mEtPwd.setText("");
							// Runs before navigation so the account field and stored name match
							// the remember box.
							execRememberAccount();
							//将brokerinfo保存到列表
							if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
								addBrokerToHis();
							}
							Intent intent = new Intent(CIC_TradeLoginActivity.this, MainTabActivity2.class);
							// Sends what=8 and arg1="cic" so the main tab screen can tell which
							// broker just logged in.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("what", 8);
							intent.putExtra("arg1", "cic");
							startActivity(intent);
							overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
						}
					}
				}.execute();
			}
		}
	}
	private void execAnnoymousLogin() {
		Intent intent = new Intent(this, CIC_AnnoymousLoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Stores the id and password from the server's reply rather than the typed text; loginToMarket
	 * later builds its ids from tradeLoginId.
	 */
	private void saveLoginInfo(final String userID, final String userPwd, final CIC_UserInfo userInfo) {
		//用户登录成功 给一些全局变量赋值
		CIC_TradeGlobal.tradeLoginId = userID;
		CIC_TradeGlobal.tradeLoginPwd = userPwd;
		CIC_TradeGlobal.tradeUserInfo = userInfo;
	}
	
	/**
	 * Picks the UAT or live URL from a boolean resource, downloads the config text, and finishes
	 * on the main thread through mHandler.
	 */
	private void getServerListThread() {
		new Thread(new Runnable() {
			public void run() {
				String url;
				String content = "";
				List<String> serverList = new ArrayList<String>();
				boolean isUat = ResConfigHelper.isUAT(CIC_TradeLoginActivity.this, R.bool.cic_is_uat);
				if (isUat) {
					url = getResources().getString(R.string.cic_trade_server_update_url_uat);// 平时连接uat服务器
				}else {
					url = getResources().getString(R.string.cic_trade_server_update_url);// 上线连接正式服务器
				}
				try {
					HttpConn conn = new HttpConn();
					content = conn.getInput(url);
					// ISO-8859-1 maps each byte to one char, so getBytes recovers the raw bytes,
					// which are then decoded as GBK; lowercasing makes the marker and keys match.
					content = new String(content.getBytes("ISO-8859-1"), "GBK");
					content=content.toLowerCase();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty reply, a failed download or a missing marker falls back to the list set
				// up by init.
				if (content.equals("") || !content.contains("cms_server_")) {
					//服务器更新失败后，填充默认服务器
					CIC_TradeGlobal.init(CIC_TradeLoginActivity.this);
				}else {
					if (CIC_TradeGlobal.serverList != null) {
						CIC_TradeGlobal.serverList.clear();
					}
					// Each "cms_server_" marker opens a block that runs to the next marker or the
					// end. For "cms_server_1 a cms_server_2 b", the marker is 11 chars: ioff
					// becomes 11 and ionext is 15, giving "1 a ". Then ioff becomes 26, no further
					// marker is found, and the block is "2 b" with ioff -1, ending the loop.
					int ioff = 0, ionext;
					String str;
					ioff = content.indexOf("cms_server_");
					while (ioff > -1) {
						ioff += "cms_server_".length();
						ionext = content.indexOf("cms_server_", ioff);
						if (ionext > ioff) {
							str = content.substring(ioff, ionext);
							ioff = ionext;
						}else {
							str = content.substring(ioff);
							ioff = -1;
						}
						// Blanks are removed before the servername, serverip and serverport values
						// are read; the port is parsed as an integer.
						str = TraderHelpUtil.delBlank(str);
						String res_serverName = ResConfigHelper.getProperty(str,"servername");
						String res_serverIp = ResConfigHelper.getProperty(str,"serverip");
						String res_ServerPort = ResConfigHelper.getProperty(str,"serverport");
						CIC_TradeGlobal.serverList.add(new ServerInfo(res_serverIp, Integer.valueOf(res_ServerPort), res_serverName));
					}
				}
				// Views may only change on the main thread; the popup is created only here, so
				// server selection has no effect until this runs.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						CIC_TradeGlobal.serverIndex = 0;
						mTvServerList.setText(CIC_TradeGlobal.serverList.get(CIC_TradeGlobal.serverIndex).name);
						mPopWindow = new TradeServerListPopWindow(CIC_TradeLoginActivity.this, mTvServerList, CIC_TradeGlobal.serverList);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Returns silently while the popup is not built yet; the listener is set again on each open.
	 */
	private void execSelectServer() {
		if (mPopWindow == null) {
			return;
		}
		mPopWindow.setOnClickOkListener(new TradeServerListPopWindow.OnClickOkListener() {
			@Override
			public void onClickOk(int position) {
				// A position outside the list falls back to the first server, so serverIndex
				// always points into serverList.
				if (position >= 0 && position < CIC_TradeGlobal.serverList.size()) {
					CIC_TradeGlobal.serverIndex = position;
				}else {
					CIC_TradeGlobal.serverIndex = 0;
				}
				mTvServerList.setText(CIC_TradeGlobal.serverList.get(CIC_TradeGlobal.serverIndex).name);
			}
		});
		mPopWindow.show();
	}
	
	private void execRememberAccount() {
		// Unchecking clears both the field and the stored name, so the next initData starts with
		// the box unchecked.
		if (mCbAccount.isChecked()) {
			mPrefer.setString("prefer_login_name", mEtAccount.getText().toString());
		}else {
			mEtAccount.setText("");
			mPrefer.setString("prefer_login_name", "");
		}
	}
	
	private void execShowOrHidePwd() {
		if (mCbPwd.isChecked()) {
			// A null transformation shows plain text; a new PasswordTransformationMethod masks it
			// again.
			mEtPwd.setTransformationMethod(null);//显示为text
		}else {
			mEtPwd.setTransformationMethod(new PasswordTransformationMethod());//显示为dotted
		}
		// Moves the cursor to the end of the text after the transformation changes.
		mEtPwd.setSelection(mEtPwd.getText().length());
	}
	
	private void addBrokerToHis() {
		BrokerInfo brokerInfo = new BrokerInfo();
		brokerInfo.brokerCode = "cic";
		brokerInfo.brokerName = "中金香港证券";
		brokerInfo.brokerIcon = R.drawable.comm_login_cic;
		
		// Stops if a broker with code "cic" is already in the list (case ignored), so repeated
		// logins add no duplicates; otherwise the list is appended and saved.
		for (BrokerInfo mBroker : MarketUserManager.mBrokerInfos) {
			if (mBroker.brokerCode.equalsIgnoreCase("cic")) {
				//如果包含了cic，则不继续add到列表
				return;
			}
		}
		
		MarketUserManager.mBrokerInfos.add(brokerInfo);
		MarketUserManager.saveMarketUserInfo(getApplicationContext());
	}
	
	private void execContinueTrade() {
		Intent intent = new Intent(this, CIC_TradeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
	}
	
	private void execDisclaimer() {
		Intent  intent = new Intent(this,CIC_DisclaimerActivity.class);
		startActivity(intent);
	}
	
	private boolean needLoginMarket = true;
	/**
	 * 三方登录
	 */
	private boolean loginToMarket() {
		boolean result = false;
		String type = "trade";
		String uid = "CIC." + CIC_TradeGlobal.tradeLoginId;// 三方id= 券商名称 + "." + 交易账号
		String token;
		String uid_temp = "cic." + CIC_TradeGlobal.tradeLoginId;
		token = MD5.getMD5(uid_temp);

		Msg<Res3Login> msg = MarketUserManager.loginBy3rd(new Req3Login(type, uid, token), new ReqParams(Utils.getCommonParams(getApplicationContext())));
		if (msg.getResult() == 0 || 1 == msg.getResult()) {// 第三方登录成功
			MarketUserManager.loginInfo.init();
			MarketUserManager.loginInfo.setLoginInfo("loged", "trade", msg.getT(), uid, token);
			//更新行情市场
			refreshTheMarketPkg();
			
			result = true;
		} else {
			IQDIILog.e("三方登录", "第三方登录失败。。。。。。");
			result = false;
		}
		return result;
	}
	
	/**
	 * Starts at 1 for the named package and at 0 for any other. The server's pt then overrides it:
	 * "0" gives 0, "2" gives 1, "1" gives 2. Any other pt keeps the default. The shared marketType
	 * is written only when it changes.
	 */
	private void refreshTheMarketPkg()
	{
		//更新行情帐户类型
		Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));
		int marketType = 0;
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			marketType = 1;
		}
		
		String pt = msgGGT.getT().getPt();
		if(pt.equals("0"))
			marketType = 0;
		else if(pt.equals("2"))
			marketType = 1;
		else if(pt.equals("1"))
			marketType = 2;
		
		if (MarketUserManager.marketType != marketType) {
			//改变了行情帐户
			MarketUserManager.marketType = marketType;
		}
	}
	/**
	 * 第三方解除绑定
	 */
	public Msg unBind3rd(Req3Login req3Login, ReqParams commParams){
		// Posts the request as JSON to URL013 with the common params in the URL; unparsable text
		// yields a Msg with result -1 and a parse-failure message instead of an exception.
		String url = HttpUtil.toUrl(Constants.URL013, commParams);
		String resultString = HttpUtil.postJosn(url, req3Login);
		IQDIILog.e("第三方解除绑定 结果", resultString + "");
		Msg msg = null;
		try {
			msg = new Gson().fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", e.getMessage() + "");
		}
		return msg;
	
	};
	
	/**
	 * 第三方绑定
	 */
	public Msg<Res3Login> bindBy3rd(Req3Bind req3Bind, ReqParams commParams){
		String url = HttpUtil.toUrl(Constants.URL009_, commParams);
		String resultString = HttpUtil.postJosn(url, req3Bind);
		IQDIILog.e("第三方绑定", resultString + "");
		Msg<Res3Login> msg = null;
		try {
			// The TypeToken keeps the generic Res3Login payload type, which Gson cannot recover
			// from Msg.class alone because of erasure; failures give result -1 as in unBind3rd.
			Type geType = new TypeToken<Msg<Res3Login>>() {
			}.getType();
			msg = new Gson().fromJson(resultString, geType);
		} catch (Exception e) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", e.getMessage() + "");
		}
		return msg;
	
	};

	//皮肤切换
	private void switchStyle() {
		// Runs in onResume, so a theme changed on another screen applies on return; theme 1 gives
		// the black top bar and any other value blue.
		if (1 == mSharePreferenceUtil.getCurrentTheme())
		{
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		}
		else {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}
	}
	
}
