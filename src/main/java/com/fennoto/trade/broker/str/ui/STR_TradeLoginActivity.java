/*
 * Handles sign-in to the "str" trading broker. The screen checks the disclaimer box, non-empty
 * input and the network, then runs the login on a background task through STR_TradeDataService. On
 * success it stores the session in STR_TradeGlobal and, outside the host package, logs into the
 * market server and refreshes MarketUserManager.marketType. Back on the UI thread it remembers the
 * account and opens MainTabActivity2. STR_TradeGlobal.serverList and serverIndex are shared with
 * the server popup, and onResume jumps straight to STR_TradeActivity whenever
 * STR_TradeGlobal.flag_trade_logined is already set.
 */
package com.fennoto.trade.broker.str.ui;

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
import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.model.STR_UserInfo;
import com.fennoto.trade.broker.str.service.STR_DataConverter;
import com.fennoto.trade.broker.str.service.STR_ErrorMap;
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;
import com.fennoto.trade.comm.TradeBaseActivity;
import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NetWorekHelp;
import com.fennoto.trade.comm.util.TradePreferHelper;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeServerListPopWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives every click and checkbox change on the login screen itself and routes them by view id
 * to the exec* methods.
 */
public class STR_TradeLoginActivity extends TradeBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private EditText mEtAccount, mEtPwd;

	private TextView mTvAnnoymous, mTvServerList, mTvDisclaimer;

	private Button mBtLogin, mBtContinue;

	private CheckBox mCbAccount, mCbPwd, mCbDuty;

	private TradeServerListPopWindow mPopWindow;

	private TradePreferHelper mPrefer;

	private LinearLayout mLlLoginContainer;

	private RelativeLayout mRlTopBar;

	private Handler mHandler = new Handler();

	/**
	 * Fetched at the start of each execLogin call, so the background task always uses the current
	 * singleton.
	 */
	private STR_TradeDataService mDataService = null;

	private SharePreferenceUtil mSharePreferenceUtil;

	/**
	 * Written on the background thread in doInBackground and read in onPostExecute; AsyncTask runs
	 * these in that order.
	 */
	private STR_UserInfo userInfo = null;

	// 是否需要登录绑定到行情
	private boolean needLoginMarket = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// STR_TradeGlobal.init must run before setViews and initData, because both read
		// STR_TradeGlobal.serverList.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		STR_TradeGlobal.init(this);
		DeviceInfoHelper.initDeviceInfo(this);
		setContentView(R.layout.str_login_activity);
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		switchStyle();
		// Assumes serverList is non-empty and serverIndex is in range; the server label is
		// refreshed each time the screen returns.
		mTvServerList.setText(STR_TradeGlobal.serverList
				.get(STR_TradeGlobal.serverIndex).name);
		// An existing trade session skips the form, and finish() keeps this screen off the back
		// stack.
		if (STR_TradeGlobal.flag_trade_logined) {
			mLlLoginContainer.setVisibility(View.INVISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(this, STR_TradeActivity.class);
			startActivity(intent);
			finish();
		} else {
			mLlLoginContainer.setVisibility(View.VISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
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
		// The popup receives the same serverList, so a position it reports indexes the list used
		// everywhere else.
		mPopWindow = new TradeServerListPopWindow(this, mTvServerList,
				STR_TradeGlobal.serverList);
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
		String preferLoginName = mPrefer.getString("prefer_login_name", "");
		// An empty stored name means the account was not remembered, so the remember box starts
		// unchecked.
		if (preferLoginName.equals("")) {
			mCbAccount.setChecked(false);
		} else {
			mCbAccount.setChecked(true);
		}
		mEtAccount.setText(preferLoginName);
		mEtAccount.setSelection(mEtAccount.getText().length());
		// Every new instance resets the selection to the first server, so the chosen server lasts
		// only while this activity lives.
		STR_TradeGlobal.serverIndex = 0;
		mTvServerList.setText(STR_TradeGlobal.serverList
				.get(STR_TradeGlobal.serverIndex).name);
		// The disclaimer box starts checked; unchecking it blocks execLogin.
		mCbDuty.setChecked(true);

		// 初始化用户设置sharepreferences 对象
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());

	}

	// 登录
	private void execLogin() {
		mDataService = STR_TradeDataService.getInstance();
		// Checks run in a fixed order: disclaimer, then empty account or password, then
		// connectivity, each ending with a toast and no request.
		if (!mCbDuty.isChecked()) {
			Toast.makeText(this, R.string.trade_login_read_duty,
					Toast.LENGTH_SHORT).show();
			return;
		}
		final String account = mEtAccount.getText().toString();
		final String pwd = mEtPwd.getText().toString();
		if ("".equals(account) || "".equals(pwd)) {
			Toast toast = Toast.makeText(this, R.string.trade_login_login_warning,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (!NetWorekHelp.checkNetWorkStatus(this)) {
			Toast toast = Toast.makeText(this, R.string.trade_order_result_conn_error,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		new AsyncTask<Void, Void, Void>() {

			TradeLoadingDialog loadingDialog;

			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(
						STR_TradeLoginActivity.this);
				loadingDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {

				Map<String, Object> requestParam = new HashMap<String, Object>();
				requestParam.put("userID", account);
				requestParam.put("userPWD", pwd);
				// Runs off the UI thread; the returned map is converted into an STR_UserInfo
				// before the result code is read.
				Map<String, Object> loginMap = mDataService.login(requestParam);
				userInfo = STR_DataConverter.getDataModel(loginMap,
						STR_UserInfo.class);
				// Result "1" means success. Any other code is looked up in STR_ErrorMap, with a
				// generic failure text when no mapping exists.
				if (userInfo.result.equals("1")) {
					saveLoginInfo(userInfo.loginId, userInfo.loginPwd, userInfo);
					STR_TradeGlobal.flag_trade_logined = true;
				} else {
					String errMsg = STR_ErrorMap.getInstance().getErrorMsg(
							userInfo.result);
					userInfo.errMsg = errMsg == null ? "登录失败" : errMsg;
				}
				{
					// The market login runs only after trade success and only when the current
					// package differs from the hard-coded one. Its exceptions are caught, so a
					// market failure never undoes the trade login.
					if ("1".equals(userInfo.result)
							&& !("com.velverio.iqdii"
							.equals(BaseApplaction.curentPKGName))) {
						try {
							loginToMarket();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				loadingDialog.dismiss();
				// The shared flag, not userInfo, decides the outcome here, since saveLoginInfo and
				// the flag are set together only on success.
				if (!STR_TradeGlobal.flag_trade_logined) {
					Toast.makeText(STR_TradeLoginActivity.this,
							userInfo.errMsg, Toast.LENGTH_SHORT).show();
				} else {
					// Clears the password field and then applies the remember-account choice
					// before leaving the screen.
					mEtPwd.setText("");
					execRememberAccount();

					// 登录成功后把数据写入本地存储
					if ("com.velverio.iqdii"
							.equals(BaseApplaction.curentPKGName)) {
						addBrokerToHis();
					}

					Intent it = new Intent(STR_TradeLoginActivity.this,
							MainTabActivity2.class);
					// CLEAR_TOP removes activities above an existing MainTabActivity2, and the
					// extras are read by that activity.
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.putExtra("what", 8);
					it.putExtra("arg1", "str");
					startActivity(it);
					overridePendingTransition(
							R.anim.trade_comm_push_right_in,
							R.anim.trade_comm_push_left_out);

				}
			}

		}.execute();
	}

	// 游客登录
	private void execAnnoymousLogin() {
		Intent intent = new Intent(this, STR_AnnoymousLoginActivity.class);
		startActivity(intent);
	}

	// 保存用户信息
	private void saveLoginInfo(String loginId, String loginPwd,
			STR_UserInfo userInfo) {
		STR_TradeGlobal.tradeLoginId = loginId;
		STR_TradeGlobal.tradeLoginPwd = loginPwd;
		STR_TradeGlobal.tradeUserInfo = userInfo;
	}

	// 选择服务器
	private void execSelectServer() {
		mPopWindow.setOnClickOkListener(new TradeServerListPopWindow.OnClickOkListener() {
			@Override
			public void onClickOk(int position) {
				// Out-of-range positions fall back to the first server. For example, -1 or
				// serverList.size() both give serverIndex 0.
				if (position >= 0
						&& position < STR_TradeGlobal.serverList.size()) {
					STR_TradeGlobal.serverIndex = position;
				} else {
					STR_TradeGlobal.serverIndex = 0;
				}
				mTvServerList
						.setText(STR_TradeGlobal.serverList
								.get(STR_TradeGlobal.serverIndex).name);
			}
		});
		mPopWindow.show();
	}

	// 记住帐号
	private void execRememberAccount() {
		// Unchecked means forget: both the field and the stored name are cleared, so the next
		// launch starts blank.
		if (mCbAccount.isChecked()) {
			mPrefer.setString("prefer_login_name", mEtAccount
					.getText().toString());
		} else {
			mEtAccount.setText("");
			mPrefer.setString("prefer_login_name", "");
		}
	}

	// 显示/隐藏密码
	private void execShowOrHidePwd() {
		if (mCbPwd.isChecked()) {
			// A null transformation shows the password as plain text, and the selection call puts
			// the cursor back at the end of the text.
			mEtPwd.setTransformationMethod(null);
		} else {
			mEtPwd.setTransformationMethod(new PasswordTransformationMethod());
		}
		mEtPwd.setSelection(mEtPwd.getText().length());
	}

	// 登录成功后添加交易服务器到行情持久化
	private void addBrokerToHis() {
		// The entry is built first but only added when no saved broker already has code "str",
		// compared case-insensitively, which keeps the persisted list free of duplicates.
		BrokerInfo brokerInfo = new BrokerInfo();
		brokerInfo.brokerCode = "str";
		brokerInfo.brokerName = "日发证券";
		brokerInfo.brokerIcon = R.drawable.comm_login_str;

		for (BrokerInfo mBroker : MarketUserManager.mBrokerInfos) {
			if (mBroker.brokerCode.equalsIgnoreCase("str")) {
				return;
			}
		}

		MarketUserManager.mBrokerInfos.add(brokerInfo);
		MarketUserManager.saveMarketUserInfo(getApplicationContext());
	}

	private void execContinueTrade() {
		Intent intent = new Intent(this, STR_TradeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.trade_comm_push_right_in,
				R.anim.trade_comm_push_left_out);
	}

	private void execDisclaimer() {
		Intent intent = new Intent(this, STR_DisclaimerActivity.class);
		startActivity(intent);
	}

	/*
	 * loginToMarket()给行情发起请求，将状态保持在行情端, 登录行情服务器, 成功返回true，失败返回false
	 */
	private boolean loginToMarket() {

		boolean flag = true;

		String type = "trade";
		// The uid uses an upper-case prefix while the token hashes the lower-case form. For
		// example, login id 1234 gives uid "STR.1234" and the token MD5("str.1234").
		String uid = "STR." + STR_TradeGlobal.tradeLoginId;
		String uid_temp = "str." + STR_TradeGlobal.tradeLoginId;
		String token = MD5.getMD5(uid_temp);
		Req3Login reqLogin = new Req3Login(type, uid, token);
		ReqParams reqEntity = new ReqParams(
				Utils.getCommonParams(getApplicationContext()));
		Msg<Res3Login> msg = null;
		msg = MarketUserManager.loginBy3rd(reqLogin, reqEntity);

		// Results 0 and 1 both count as success. The previous login info is cleared before the new
		// session is recorded, and only then is the market permission refreshed.
		if (msg.getResult() == 0 || msg.getResult() == 1) {
			MarketUserManager.loginInfo.init();// 上次登录的信息先清一下
			// 记录登录信息
			MarketUserManager.loginInfo.setLoginInfo("loged", type, msg.getT(),
					uid, token);

			refreshTheMarketPkg();

		} else {
			IQDIILog.e("第三方登录", "第三方登录失败。。。。。。");
			flag = false;
		}

		return flag;
	}

	/**
	 * 通过行情的 第三方接口查询当前用户的行情权限
	 */
	private void refreshTheMarketPkg() {
		Msg<GGT> msgGGT = null;
		ReqParams paramsEntity = new ReqParams(
				Utils.getCommonParams(getApplicationContext()));

		msgGGT = MarketUserManager.getServerPrice(paramsEntity);
		// Starts at 1 under the hard-coded package, else 0. The pt value then maps "0" to 0, "2"
		// to 1 and "1" to 2, and any other pt keeps the starting value. For example, pt "2" gives
		// 1.
		int marketType = 0;
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			marketType = 1;
		}
		String pt = msgGGT.getT().getPt();
		if (pt.equals("0")) {
			marketType = 0;
		} else if (pt.equals("2")) {
			marketType = 1;
		} else if (pt.equals("1")) {
			marketType = 2;
		}

		// 与接口返回的ggt标识不一致时进行一次更新
		if (MarketUserManager.marketType != marketType) {
			MarketUserManager.marketType = marketType;
		}
	}

	/**
	 * 0013	第三方解除绑定
	 */
	public Msg unBind3rd(Req3Login req3Login, ReqParams par) {

		// Appends the common request params to URL013 and posts req3Login as JSON. A parse failure
		// returns a Msg with result -1 instead of throwing.
		String urlAppend = Constants.URL013;
		urlAppend = HttpUtil.toUrl(urlAppend, par);
		String returnCall = HttpUtil.postJosn(urlAppend, req3Login);
		IQDIILog.e("第三方解除绑定 结果", returnCall + "");
		Msg msg = null;
		Gson g = new Gson();
		try {
			msg = g.fromJson(returnCall, Msg.class);
		} catch (Exception e) {
			msg = new Msg();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", e.getMessage() + "");
		}
		return msg;
	}

	/**
	 * 0009 第三方登录绑定
	 */
	public Msg<Res3Login> bindBy3rd(Req3Bind req3Bind, ReqParams par) {

		// Posts to URL009_ the same way. The TypeToken keeps the generic Res3Login type so Gson
		// fills msg.getT(), and parse errors also yield result -1.
		String urlAppend = Constants.URL009_;
		urlAppend = HttpUtil.toUrl(urlAppend, par);
		String returnCall = HttpUtil.postJosn(urlAppend, req3Bind);
		Msg<Res3Login> msg = null;
		IQDIILog.e("第三方绑定", returnCall + "");
		Gson g = new Gson();
		try {
			msg = g.fromJson(returnCall,
					new TypeToken<Msg<Res3Login>>() {
					}.getType());
		} catch (Exception e) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", e.getMessage() + "");
		}
		return msg;
	}

	// 切换夜间白天主题样式
	private void switchStyle() {
		// Theme value 1 selects the black top bar; any other value falls back to blue. onResume
		// calls this so a theme change shows on return.
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		} else {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}
	}
}
