/*
 * Runs the login screen for a trading account. onCreate sets up the shared HBF_TradeGlobal state,
 * device info, views, listeners and the remembered account, then loads the server list on a worker
 * thread. That list comes from a remote config file, or from the local list if the fetch fails,
 * and the picker window is built on the main thread once it is ready. Login also runs on a worker
 * thread through HBF_TradeDataService and may log in and bind a market-data account too. The
 * result is posted back to the UI, which shows the error or opens MainTabActivity2. onResume reads
 * the static login flag and saved credentials to skip the form or to log in again after a
 * disconnect.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.content.Intent;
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
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.MD5;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.util.http1.HttpConn;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.hbf.model.HBF_UserInfo;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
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
 * 交易登录界面
 */
public class HBF_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	// 控件
	private EditText mEtAccount; // 交易账号输入框
	private EditText mEtPwd; // 交易密码输入框
	private TextView mTvAnnoymous; // 匿名登录文本框
	private TextView mTvServerList; // 服务器列表文本框
	private TextView mTvDisclaimer; // 免责声明文本框
	private Button mBtLogin; // 登录按钮
	private CheckBox mCbAccount; // 记住账号勾选框
	private CheckBox mCbPwd; // 显示密码勾选框
	private CheckBox mCbDuty; // 阅读相关责任声明勾选框
	private LinearLayout mLlLoginContainer; // 登录框容器
	private Button mBtContinue; // 继续交易按钮
	private RelativeLayout mRlTopBar; // 顶部TopBar
	private TradeServerListPopWindowHBF mPopWindow; // 交易服务器列表窗口
	private TradePreferHelper mPrefer;
	private SharePreferenceUtil mSharePreferenceUtil; // 夜间主题配置

	/**
	 * Created while the activity is constructed on the main thread, so anything posted to it runs
	 * on the UI thread; worker threads use it to touch views and the popup.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Replaced on every execLogin after HBF_TradeDataService.init(), so it always refers to the
	 * instance created for the latest attempt.
	 */
	private HBF_TradeDataService mDataService = null;
	/**
	 * Written by the login worker thread and read by the posted UI runnable and by loginToMarket
	 * (marketAccount); holds only the most recent login result.
	 */
	private HBF_UserInfo userInfo = null;

	private boolean needLoginMarket = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: requestWindowFeature must come before setContentView or Android
		// throws, setViews must fill the fields before setListeners and initData use them, and the
		// server fetch starts last because its callback needs mTvServerList.
		super.onCreate(savedInstanceState);
		// 设置无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化全局数据
		HBF_TradeGlobal.init(this);
		// 初始化设备信息
		DeviceInfoHelper.initDeviceInfo(this);
		// 设置布局
		setContentView(R.layout.hbf_login_activity);
		// 初始化控件
		setViews();
		// 设置监听器
		setListeners();
		// 初始化数据
		initData();
		// 获取服务器列表
		getServerListThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a theme change made on another screen shows when the user comes
		// back.
		switchStyle();
		System.out.println("重新登录 ==========" + HBF_TradeGlobal.flag_trade_logined);

		// The flag is static, so a login made anywhere in the process counts; the form is hidden
		// and the user is sent on with what=8 and arg1 "hbf", and this activity finishes so back
		// does not return to it.
		if (HBF_TradeGlobal.flag_trade_logined) {
			// 交易账号已处于登录状态，直接进入交易主页
			mLlLoginContainer.setVisibility(View.INVISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(HBF_TradeLoginActivity.this, MainTabActivity2.class);
			intent.putExtra("what", 8);
			intent.putExtra("arg1", "hbf");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			// 如果之前已经登录了交易账号，由于通信问题导致掉线了，此时会显示登录体，并且会被带入登录参数。
			mLlLoginContainer.setVisibility(View.VISIBLE);
			mBtContinue.setVisibility(View.INVISIBLE);
			// On reconnect the fields are refilled from the saved global credentials and login
			// starts at once; it still passes through execLogin's duty, empty-field and network
			// checks.
			if (getIntent().hasExtra("RECONNECT")) {
				mEtAccount.setText(HBF_TradeGlobal.tradeLoginId);
				mEtPwd.setText(HBF_TradeGlobal.tradeLoginPwd);
				execLogin();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id; ids not listed here are ignored.
		int id = v.getId();
		if (id == R.id.bt_login) { // 登录
			execLogin();
		} else if (id == R.id.tv_annoymous_login) { // 匿名登录
			execAnnoymousLogin();
		} else if (id == R.id.tv_server_list) { // 服务器列表
			execSelectServer();
		} else if (id == R.id.bt_continue) { // 继续交易
			execContinueTrade();
		} else if (id == R.id.tv_disclaimer) { // 免责声明
			execDisclaimer();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the show-password box reacts here; the remember-account box also reports to this
		// listener, but its state is read only when a login succeeds.
		if (buttonView.getId() == R.id.cb_visible) { // 显示登录密码
			execShowOrHidePwd();
		}

	}

	/**
	 * 设置控件
	 */
	private void setViews() {
		mEtAccount 			= (EditText) findViewById(R.id.et_account);
		mEtPwd 				= (EditText) findViewById(R.id.et_pwd);
		mTvAnnoymous 		= (TextView) findViewById(R.id.tv_annoymous_login);
		mTvServerList 		= (TextView) findViewById(R.id.tv_server_list);
		mBtLogin 			= (Button) findViewById(R.id.bt_login);
		mCbAccount 			= (CheckBox) findViewById(R.id.cb_remember);
		mCbPwd 				= (CheckBox) findViewById(R.id.cb_visible);
		mCbDuty 			= (CheckBox) findViewById(R.id.cb_duty);
		mLlLoginContainer 	= (LinearLayout) findViewById(R.id.ll_login_container);
		mBtContinue 		= (Button) findViewById(R.id.bt_continue);
		mTvDisclaimer 		= (TextView) findViewById(R.id.tv_disclaimer);
		mRlTopBar 			= (RelativeLayout) findViewById(R.id.rl_top_bar);
	}

	/**
	 * 设置监听器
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
	 * 初始化数据
	 */
	private void initData() {
		// 登录相关数据
		mPrefer = TradePreferHelper.getInstance(this);  //默认登录用户名
		// An empty stored name leaves remember unchecked; any saved name checks it and fills the
		// field, with the cursor placed after the last character.
		String preferLoginName = mPrefer.getString("prefer_login_name", "");
		if (preferLoginName.equals("")) {
			mCbAccount.setChecked(false);
		} else {
			mCbAccount.setChecked(true);
		}
		mEtAccount.setText(preferLoginName);
		mEtAccount.setSelection(mEtAccount.getText().length());
		// The disclaimer box starts checked, so login is blocked only if the user unchecks it.
		mCbDuty.setChecked(true);
		
		// Created in onCreate, which always runs before onResume calls switchStyle.
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
	}

	/**
	 * 初始化交易服务器列表窗口
	 */
	private void initServerListPopWinow() {
		// 默认设置在第1个
		mPopWindow = new TradeServerListPopWindowHBF(this, mTvServerList, HBF_TradeGlobal.serverList);
		// Each rebuild resets the selection to the first server, which requires serverList to hold
		// at least one entry for the get below.
		HBF_TradeGlobal.serverIndex = 0;
		mTvServerList.setText(HBF_TradeGlobal.serverList.get(HBF_TradeGlobal.serverIndex).name);
		// 设置交易服务器动态刷新监听器
		mPopWindow.setOnFreshListener(new TradeServerListPopWindowHBF.OnFreshListener() {
			@Override
			public void onFresh() {
				// 启动线程去解析交易服务器列表
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 先读取线上配置文件
						String content = "";
						List<List<String>> serverLists = new ArrayList<List<String>>();
						boolean isUat = ResConfigHelper.isUAT( HBF_TradeLoginActivity.this, R.bool.hbf_is_uat);
						String serversUrl ;
						if(isUat){
							serversUrl=HBF_TradeLoginActivity.this.getResources().getString(R.string.hbf_trade_server_update_url_uat);
						}else{
							serversUrl=HBF_TradeLoginActivity.this.getResources().getString(R.string.hbf_trade_server_update_url);
						}
						try {
							// Each char of the response is turned back into one byte through
							// ISO-8859-1 and decoded as GBK. Lowercasing makes the "cms_server_"
							// marker and the property keys match in any case. On an exception
							// content stays "", so the local list is used.
							content = new HttpConn().getInput(serversUrl);
							content = new String(content.getBytes("ISO-8859-1"), "GBK");
							content = content.toLowerCase();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 判断服务器列表的拉去是否成功
						if (!content.equals("") && content.contains("cms_server_")) {
							// 先清空全部服务器
							if(HBF_TradeGlobal.serverList!=null){
								// The list is cleared in place, so after a successful fetch only
								// the parsed servers are left.
								HBF_TradeGlobal.serverList.clear();
							}
							// 获取服务器列表
							int index = content.indexOf("cms_server_");
							// Each pass skips past the marker and takes the text up to the next
							// marker as one server block. For example, with markers at 0 and 30,
							// index becomes 11 and tmp is 30, so chars 11–29 form a block and
							// index becomes 30; the next pass finds no further marker, so it takes
							// the rest of the string and sets index to -1, which ends the loop.
							while (index > -1) {
								index = index + "cms_server_".length();
								String str;
								int tmp = content.indexOf("cms_server_", index);
								if (tmp > index) {
									str = TraderHelpUtil.delBlank(content.substring(index, tmp));
									index = tmp;
								} else {
									str = TraderHelpUtil.delBlank(content.substring(index));
									index = -1;
								}
								String serverName = ResConfigHelper.getProperty(str, "servername");
								String serverIp = ResConfigHelper.getProperty(str, "serverip");
								String serverPort = ResConfigHelper.getProperty(str, "serverport");
								// Here a non-numeric port throws NumberFormatException out of
								// run(), the thread ends and no refresh is posted;
								// getServerListThread catches it for each entry instead.
								HBF_TradeGlobal.serverList.add(new ServerInfo(serverIp , Integer.valueOf(serverPort) , serverName));
							}
						} else {
							// 如果没有获取到线上配置文件，那么直接读取本地服务器地址
							HBF_TradeGlobal.initServerListLocal(HBF_TradeLoginActivity.this);
						}
						// 刷新列表数据
						mHandler.post(new Runnable() {
									@Override
									public void run() {
										mPopWindow.refresh(HBF_TradeGlobal.serverList);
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
	private void execLogin() {
		// 初始化数据服务
		HBF_TradeDataService.init();
		// The service is re-initialised before any validation, so even a rejected attempt replaces
		// mDataService.
		mDataService = HBF_TradeDataService.getInstance();
		// The checks run in order (disclaimer accepted, non-empty fields, network up); each
		// failure shows a toast and returns before any dialog or thread is created.
		if (!mCbDuty.isChecked()) {
			Toast.makeText(this, R.string.trade_login_read_duty, Toast.LENGTH_SHORT).show();
			return;
		}
		final String account = mEtAccount.getText().toString();
		final String pwd = mEtPwd.getText().toString();
		if ("".equals(account) || "".equals(pwd)) {
			Toast toast = Toast.makeText(HBF_TradeLoginActivity.this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		if (!NetWorekHelp.checkNetWorkStatus(HBF_TradeLoginActivity.this)) {
			Toast toast = Toast.makeText(HBF_TradeLoginActivity.this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		// Shown on the UI thread and dismissed only inside the posted runnable, whether the login
		// succeeded or failed.
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(HBF_TradeLoginActivity.this);
		loadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				// 发送请求
				userInfo = mDataService.login(account, pwd);
				// 非本应用包名时，同时登录行情
				if("1".equals(userInfo.result) && !"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
					try {
						loginToMarket();
					}catch (Exception e){
						e.printStackTrace();
					}

				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						// 登录失败
						if (!HBF_TradeGlobal.flag_trade_logined) {
							Toast.makeText(HBF_TradeLoginActivity.this, userInfo.errMsg, Toast.LENGTH_SHORT).show();
							return;
						}
						// 登录成功
						// 清空登录密码
						mEtPwd.setText("");
						// 记住登录账号
						execRememberAccount();
						// 页面跳转
						Intent intent = new Intent(HBF_TradeLoginActivity.this, MainTabActivity2.class);
						intent.putExtra("what", 8);
						intent.putExtra("arg1", "hbf");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						HBF_TradeLoginActivity.this.overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);

					}
				});
			}
		}.start();
	}

	/**
	 * 匿名登录
	 */
	private void execAnnoymousLogin() {
		Intent intent = new Intent(this, HBF_AnnoymousLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 选择交易服务器
	 */
	private void execSelectServer() {
		// mPopWindow stays null until the server-list thread posts initServerListPopWinow, so taps
		// before then do nothing.
		if (mPopWindow != null) {
			// 设置点击确定监听器
			mPopWindow.setOnClickOkListener(new TradeServerListPopWindowHBF.OnClickOkListener() {
				@Override
				public void onClickOk(int position) {
					// A position outside the list falls back to the first server instead of
					// failing.
					if (position >= 0 && position < HBF_TradeGlobal.serverList.size()) {
						HBF_TradeGlobal.serverIndex = position;
					} else {
						HBF_TradeGlobal.serverIndex = 0;
					}
					mTvServerList.setText(HBF_TradeGlobal.serverList.get(HBF_TradeGlobal.serverIndex).name);
				}
			});
			// 显示窗口
			mPopWindow.show();
		}
	}

	/**
	 * 执行记住账号
	 */
	private void execRememberAccount() {
		// Only runs after a successful login; unchecked clears both the field and the stored name,
		// so the next launch starts blank.
		if (mCbAccount.isChecked()) {
			mPrefer.setString("prefer_login_name", mEtAccount.getText().toString());
		} else {
			mEtAccount.setText("");
			mPrefer.setString("prefer_login_name", "");
		}
	}

	/**
	 * 执行显示或隐藏密码
	 */
	private void execShowOrHidePwd() {
		if (mCbPwd.isChecked()) {
			// A null transformation shows the password as plain text; the cursor is then moved to
			// the end of the text.
			mEtPwd.setTransformationMethod(null);
		} else {
			mEtPwd.setTransformationMethod(new PasswordTransformationMethod());
		}
		mEtPwd.setSelection(mEtPwd.getText().length());
	}

	/**
	 * 执行继续交易
	 */
	private void execContinueTrade() {
		Intent intent = new Intent(HBF_TradeLoginActivity.this, HBF_TradeActivity.class);
		startActivity(intent);
		HBF_TradeLoginActivity.this.overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
	}

	/**
	 * 执行查看免责声明
	 */
	private void execDisclaimer() {
		Intent intent = new Intent(HBF_TradeLoginActivity.this, HBF_DisclaimerActivity.class);
		startActivity(intent);
	}

	/**
	 * 获取交易服务器列表
	 */
	private void getServerListThread() {
		// 启动线程去解析交易服务器列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 先读取线上配置文件
				String content = "";
				List<List<String>> serverLists = new ArrayList<List<String>>();
				boolean isUat = ResConfigHelper.isUAT( HBF_TradeLoginActivity.this, R.bool.hbf_is_uat);
				String serversUrl ;
				if(isUat){
					serversUrl=HBF_TradeLoginActivity.this.getResources().getString(R.string.hbf_trade_server_update_url_uat);
				}else{
					serversUrl=HBF_TradeLoginActivity.this.getResources().getString(R.string.hbf_trade_server_update_url);
				}
				try {
					content = new HttpConn().getInput(serversUrl);
					content = new String(content.getBytes("ISO-8859-1"), "GBK");
					content = content.toLowerCase();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 判断服务器列表的拉去是否成功
				if (!content.equals("") && content.contains("cms_server_")) {
					// 先清空全部服务器
					if(HBF_TradeGlobal.serverList!=null){
						HBF_TradeGlobal.serverList.clear();
					}
					// 获取服务器列表
					int index = content.indexOf("cms_server_");
					while (index > -1) {
						index = index + "cms_server_".length();
						String str;
						int tmp = content.indexOf("cms_server_", index);
						if (tmp > index) {
							str = TraderHelpUtil.delBlank(content.substring(index, tmp));
							index = tmp;
						} else {
							str = TraderHelpUtil.delBlank(content.substring(index));
							index = -1;
						}
						String serverName = ResConfigHelper.getProperty(str, "servername");
						String serverIp = ResConfigHelper.getProperty(str, "serverip");
						String serverPort = ResConfigHelper.getProperty(str, "serverport");
						// Each entry is guarded on its own, so one bad port drops only that server
						// and the rest of the list is kept.
						try {
							HBF_TradeGlobal.serverList.add(new ServerInfo(serverIp , Integer.valueOf(serverPort) , serverName));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				} else {
					// 如果没有获取到线上配置文件，那么直接读取本地服务器地址
					HBF_TradeGlobal.initServerListLocal(HBF_TradeLoginActivity.this);
				}
				// 初始化交易服务器列表窗口
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The popup is built only after the list is filled, on the main thread, so
						// initServerListPopWinow always reads the final list.
						initServerListPopWinow();
					}
				});
			}
		}).start();
	}

	/**
	 * 交易登录成功后再登录行情
	 */
	private boolean loginToMarket() {

		// The market identity is "hbf." plus the trade login id, with its MD5 as token. execLogin
		// ignores the returned flag, so only the side effects on MarketUserManager and the
		// bindings matter.
		boolean flag=false;

		final String type="trade";
		final String uid="hbf."+ HBF_TradeGlobal.tradeLoginId;
		final String token=MD5.getMD5(uid);

		final Req3Login req3Login=new Req3Login(type, uid , token);

		Msg<Res3Login> msg=MarketUserManager.loginBy3rd(req3Login, new ReqParams(Utils.getCommonParams(getApplicationContext())));

		// Results 0 and 1 both count as a successful third-party login; the local login info is
		// reset and then saved before any binding work.
		if(msg.getResult()==0||msg.getResult()==1){
			MarketUserManager.loginInfo.init();
			MarketUserManager.loginInfo.setLoginInfo("loged", type , msg.getT(), uid, token);//本地登陆成功再保存

			//行情账号
			String marketAccount=userInfo.marketAccount;

			// With no market account the market type falls back to 0, and any existing market
			// binding is removed; an HQ entry with a blank uid means there is nothing to unbind.
			if(marketAccount==null||marketAccount.trim().equals("")){

				MarketUserManager.marketType = 0;
				// 行情号为空，解绑定
				Res3Login._3Rd_bind.HQ mHq=msg.getT().getPassport().get_3rd_bind().getHq();

				if( mHq==null||mHq.getUid().trim().equals("")){//从来没绑定过，自然不用解绑

				}else{//解绑定
					Req3Login req3Login2=new Req3Login();
					req3Login2.set_3rd_type("2601");
					req3Login2.set_3rd_uid(mHq.getUid());
					req3Login2.set_3rd_token(MD5.getMD5(mHq.getUid()));
					Msg<Res3Login> msg2=unBind3rd(req3Login2, new ReqParams(Utils.getCommonParams(getApplicationContext())));
					if(msg2.getResult()==1){
						IQDIILog.e("解除第三方绑定", "解除第三方绑定....成功");
					}else{
						IQDIILog.e("解除第三方绑定", "解除第三方绑定....失败！！！！！");
					}
				}

				flag=true;

			}else{

				Res3Login._3Rd_bind.HQ mHq=msg.getT().getPassport().get_3rd_bind().getHq();

				//判断行情账号是否已绑定
				if( mHq==null||mHq.uid==null){

					//无绑定，进行绑定
					Req3Bind req3Bind=new Req3Bind();

					req3Bind.uid=msg.getT().getUid();
					req3Bind._3rd_type="2601";

					String broker_key=getResources().getString(R.string.broker_key);
					req3Bind._3rd_uid =broker_key.toUpperCase()+"."+marketAccount;

					req3Bind._3rd_token=MD5.getMD5(broker_key.toUpperCase()+"."+marketAccount);
					Msg<Res3Login> msg3=bindBy3rd(req3Bind, new ReqParams(Utils.getCommonParams(getApplicationContext())));

					IQDIILog.e("第三方绑定", msg3.getResult()+"");
					// A negative bind result ends the method with false, before the price-type
					// lookup.
					if(msg3.getResult()<0){
						return false;
					}
					Res3Login._3Rd_bind.HQ 	mHq2=msg3.getT().getPassport().get_3rd_bind().getHq();//获取行情登陆后的绑定坐标
					String unionid=mHq2.getUid();//行情绑定成功后保存的id
					IQDIILog.e("第三方绑定", "第三方绑定成功");

				}else{//已绑定

					String broker_key=getResources().getString(R.string.broker_key);
					String uuid=broker_key.toUpperCase()+"."+marketAccount;

					// A binding to a different id is removed first, then a new binding is made to
					// the current account using the same id and token rule.
					if(!mHq.getUid().equals(uuid)){//已绑定的不是当前行情账号，进行解绑并绑定到当前行情账号上

						Req3Login req3Login2=new Req3Login();
						req3Login2.set_3rd_type("2601");//绑定之前要清除之前的绑定
						req3Login2.set_3rd_uid(mHq.getUid());
						req3Login2.set_3rd_token(MD5.getMD5(mHq.getUid()));
						Msg<Res3Login> msg2=unBind3rd(req3Login2, new ReqParams(Utils.getCommonParams(getApplicationContext())));
						if(msg2.getResult()==1){
							IQDIILog.e("解除第三方绑定", "解除第三方绑定....成功");
						}else{
							IQDIILog.e("解除第三方绑定", "解除第三方绑定....失败！！！！！");
						}

						Req3Bind req3Bind=new Req3Bind();
						req3Bind.uid=msg.getT().getUid();
						req3Bind._3rd_type="2601";

						req3Bind._3rd_uid =uuid;

						req3Bind._3rd_token=MD5.getMD5(uuid);
						Msg<Res3Login> msg3=bindBy3rd(req3Bind, new ReqParams(Utils.getCommonParams(getApplicationContext())));

						IQDIILog.e("第三方绑定", msg3.getResult()+"");
						if(msg3.getResult()<0){
							return false;
						}
						Res3Login._3Rd_bind.HQ 	mHq2=msg3.getT().getPassport().get_3rd_bind().getHq();//获取行情登陆后的绑定坐标
						String unionid=mHq2.getUid();//行情绑定成功后保存的id

					}

				}


				// 获取行情类型
				Msg<GGT> msgGGT=MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));

				// Only result 1 updates the market type: pt "0" maps to 0, "2" to 1 and "1" to 2.
				// Any other pt, or a failed call, leaves marketType as it was.
				if(msgGGT.getResult()!=1){
					IQDIILog.e("第三方绑定", "第三方绑定成功");
				}else{

					String pt=msgGGT.getT().getPt();
					if(pt.equals("0")){
						MarketUserManager.marketType = 0;
					}else if(pt.equals("2")){
						MarketUserManager.marketType = 1;
					}else if(pt.equals("1")){
						MarketUserManager.marketType = 2;
					}

				}

				flag=true;

			}

		}else{
			IQDIILog.e("第三方登录","第三方登录失败。。。。。。");
			return false;
		}

		return flag;
	}

	/**
	 * 解除绑定第三方账号
	 */
	public Msg unBind3rd(Req3Login req3Login,
								ReqParams commParams) {
		// The request object is posted as JSON to URL013 with the common parameters added. Any
		// parse exception becomes a Msg with result -1, so callers always test getResult().
		String Url = Constants.URL013;
		String u = HttpUtil.toUrl(Url, commParams);
		String resultString = HttpUtil.postJosn(u, req3Login);
		IQDIILog.e("第三方解除绑定 结果", "" + resultString);
		Msg msg = null;
		try {
			msg = new Gson().fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}

	/**
	 * 绑定第三方账号
	 */
	public Msg<Res3Login> bindBy3rd(Req3Bind req3Bind,
										   ReqParams commParams) {
		// Same flow as unBind3rd, but the TypeToken keeps the generic type, so getT() returns a
		// parsed Res3Login that loginToMarket reads the new binding from.
		String Url = Constants.URL009_;
		String u = HttpUtil.toUrl(Url, commParams);
		String resultString = HttpUtil.postJosn(u, req3Bind);
		IQDIILog.e("第三方绑定", "" + resultString);
		Msg<Res3Login> msg = null;
		try {
			msg = new Gson().fromJson(resultString,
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

	/**
	 * 切换主题风格
	 */
	private void switchStyle() {
		// Theme 1 selects the black top bar; every other value, including the default, selects
		// blue.
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		} else {
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}
	}
}
