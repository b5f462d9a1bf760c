/*
 * Runs the login screen and also serves as the WeChat SDK callback activity. Password, anonymous,
 * WeChat, Weibo and QQ sign-ins all end in one shared post-login path. Third-party logins pass a
 * (type, uid, token) triple to handleLoginFlow, and password logins go through
 * handleBaseLoginFlow. Both make their network calls on a worker thread, then fill the static
 * MarketUserManager login state, choose a market type and load bind info. They then post back
 * through mHandler to broadcast the login, save the remembered account and navigate. execIntent
 * chooses the next screen from the "what" extra of the launching intent.
 */
package com.velverio.iqdii.wxapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqBaseLogin;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.AuthListenerQQ;
import com.velverio.iqdii.login.AuthListenerWeibo;
import com.velverio.iqdii.login.AuthResult;
import com.velverio.iqdii.login.ForgetPasswordActivity;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.login.RegistActivity;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so that WeChat responses passed to WXApi.handleIntent in initData
 * reach onReq and onResp.
 */
public class WXEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
	public static final int GOTO_FINISH = 1;
	public static final int GOTO_MAINTAB = 0;
	/**
	 * These are values of the "what" extra that execIntent switches on after login. A value not
	 * listed, including 0 (what getInt returns when extras exist but the key does not), ends on
	 * the main tab.
	 */
	public static final int WHAT_TO_MAIN_TAB = 1;
	public static final int WHAT_TO_FINISH = 4;
	public static final int WHAT_TO_LOGIN_H = 5;
	public static final int WHAT_TO_TRADE_A = 2;
	public static final int WHAT_TO_TRADE_H = 3;
	public static final int WHAT_TO_BROKER_A = 6;
	private EditText mEtAccount;
	private EditText mEtPwd;
	private Button mBtRegist;
	private Button mBtLogin;
	private Button mBtForgetPwd;
	private Button mBtAnnoymousLogin;
	private ImageButton mIbtFb;
	private ImageButton mIbtWb;
	private ImageButton mIbtWx;
	private ImageButton mIbtQq;
	private SsoHandler mSsoHandler;
	private Tencent mTencent;
	/**
	 * Created with the activity on the main thread, so Runnables posted from the login worker
	 * threads run their UI work on the main looper.
	 */
	private Handler mHandler = new Handler();
	private IWXAPI WXApi;
	/**
	 * Holds the time of the last back press that showed the exit toast. onKeyDown compares it
	 * against a 2000 ms window.
	 */
	private long exitTime = 0;
	private CheckBox mCheckBoxJZ;
	private CheckBox mCheckBoxKJ;
	private TextView mBtBack;
	private TextView mTvFindPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_login_activity);
		// setViews must run first, because setListeners and initData both dereference the view
		// fields it assigns.
		setViews();
		setListeners();
		initData();
		// A non-empty session means a user is already logged in, so the back control is shown and
		// simply closes this screen.
		if (MarketUserManager.loginInfo.session!=null &&
				!MarketUserManager.loginInfo.session.equals("")) {
			mBtBack.setVisibility(View.VISIBLE);
		}
		System.out.println("友盟测试设备：" + getDeviceInfo(WXEntryActivity.this));
	}	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent() calls in execIntent and
		// execAnnoymousLogin read the newest "what" extra.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics are recorded only when the running package name matches this app's
		// package.
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			MobclickAgent.onPageStart("djdl");// 统计页面
		}
	}

	private void parseIntent(Intent intent) {
		if (intent.getExtras() != null) {
			int what = intent.getExtras().getInt("what");
			switch (what) {
			case GOTO_FINISH:
				break;
			default:
				break;
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Weibo SSO handler so its authorize listener is called.
		// Without this, Weibo login started by execWBLogin never completes.
		if (mSsoHandler != null)
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When logged in, back closes the screen with a slide. Otherwise the first press shows a
		// toast and stamps exitTime. For example, a press at t=0 shows the toast. A second press
		// at 1500 ms gives a difference of 1500, which is not over 2000, so it falls through to
		// the default back handling. A second press at 2500 ms shows the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MarketUserManager.loginInfo.session != null && !MarketUserManager.loginInfo.session.equals("")) {
				finish();
				overridePendingTransition(R.anim.noamin, R.anim.push_right_out);

				return true;
			} else {
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
					return true;
				}
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		// Each id is tested in turn. The ids differ, so at most one branch runs per click.
		// bt_forget_pwd and tv_zhmm both open the forgot-password screen.
		int id = view.getId();
		if (id == R.id.bt_regist) {
			execRegist();
		}
		
		if (id == R.id.bt_login) {
			execTXZLogin();
		}
		
		if (id == R.id.bt_annoymous_login) {
			execAnnoymousLogin();
		}
		
		if (id == R.id.ib_fb) {
			execFBLogin();
		}
		
		if (id == R.id.ib_wb) {
			execWBLogin();
		}
		
		if (id == R.id.ib_wx) {
			execWXLogin();
		}
		
		if (id == R.id.ib_qq) {
			execQQLogin();
		}
		
		if (id == R.id.bt_forget_pwd) {
			forgetpassword();
		}
		
		if (id == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin,R.anim.push_right_out);
		}
		
		if (id == R.id.tv_zhmm) {
			forgetpassword();
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// A share response just closes the activity. Any other response is cast to an auth
		// response, and its code is exchanged for an access token.
		if (resp instanceof SendMessageToWX.Resp) {
			this.finish();
		} else {
			final String code = ((SendAuth.Resp) resp).code;
			final int errCode = resp.errCode;
			new AsyncTask<Void, Void, String>() {

				@Override
				protected String doInBackground(Void... params) {

					// Builds the OAuth token-exchange URL from the app id, app secret and the
					// returned code. It runs in doInBackground because it is a network call.
					String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + getResources().getString(R.string.weixin_appid) + "&secret="
							+ getResources().getString(R.string.weixin_app_secret) + "&code=" + code + "&grant_type=authorization_code";
					return HttpUtil.getHttps(url);
				}

				@Override
				protected void onPostExecute(String result) {

					// A successful reply carries access_token and openid, which go to
					// handleLoginFlow with type "wx". A reply without those keys, or a reply that
					// is not JSON, throws JSONException, and the raw response text is shown as a
					// toast.
					try {
						JSONObject jsonObj = new JSONObject(result);
						String access_token = jsonObj.getString("access_token");
						String openId = jsonObj.getString("openid");
						handleLoginFlow("wx", openId, access_token);
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showTostCenter(WXEntryActivity.this, result);
					}
				}

			}.execute();
		}

	}

	private void setViews() {
		mEtAccount = (EditText) findViewById(R.id.et_account);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mBtAnnoymousLogin = (Button) findViewById(R.id.bt_annoymous_login);
		mBtRegist = (Button) findViewById(R.id.bt_regist);
		mBtLogin = (Button) findViewById(R.id.bt_login);
		mBtForgetPwd = (Button) findViewById(R.id.bt_forget_pwd);
		mIbtFb = (ImageButton) findViewById(R.id.ib_fb);
		mIbtWx = (ImageButton) findViewById(R.id.ib_wx);
		mIbtWb = (ImageButton) findViewById(R.id.ib_wb);
		mIbtQq = (ImageButton) findViewById(R.id.ib_qq);

		mCheckBoxJZ = (CheckBox) findViewById(R.id.ck_jizhu);
		mCheckBoxKJ = (CheckBox) findViewById(R.id.ck_kejian);
		mBtBack = (TextView) findViewById(R.id.bt_back);
		mTvFindPassword = (TextView)findViewById(R.id.tv_zhmm);
	}

	private void setListeners() {
		mBtRegist.setOnClickListener(this);
		mBtLogin.setOnClickListener(this);
		mBtForgetPwd.setOnClickListener(this);
		mBtAnnoymousLogin.setOnClickListener(this);
		mIbtFb.setOnClickListener(this);
		mIbtWb.setOnClickListener(this);
		mIbtWx.setOnClickListener(this);
		mIbtQq.setOnClickListener(this);
		mBtBack.setOnClickListener(this);
		mTvFindPassword.setOnClickListener(this);
	}

	private void initData() {
		//WB相关
		AuthInfo mAuthInfo = new AuthInfo(this, getResources().getString(R.string.weibo_appid), "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
						"follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		//QQ相关
		mTencent = Tencent.createInstance(getResources().getString(R.string.login_qq_app_id), getApplicationContext());

		// Creates the WeChat API for the configured app id. handleIntent then delivers any WeChat
		// response carried by the launching intent to onResp.
		WXApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_appid), true);
		WXApi.handleIntent(getIntent(), this);
		
		// Prefills the account field from the same preference key that rememberAccount writes
		// after a successful login.
		mEtAccount.setText(mSharePreferenceUtil.getString("remenber_account", ""));
		mCheckBoxKJ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Changing the input type can move the cursor, so the selection is put back at the
				// end of the typed password.
				mEtPwd.setSelection(mEtPwd.getText().length());
			}
		});

	}

	private void execRegist() {
		Intent intent = new Intent(this, RegistActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Only the password is checked for blank input. The account is sent as typed, even if empty,
	 * with login type "any".
	 */
	private void execTXZLogin() {
		String account = mEtAccount.getText().toString();
		String pwd = mEtPwd.getText().toString();
		if (pwd.trim().equals("")) {
			Utils.showTostCenter(this, "密码不能为空");
		} else {
			handleBaseLoginFlow("any", account, pwd);
		}
	}

	/**
	 * Shows a loading dialog on the main thread and runs the third-party login on a new thread.
	 * Server results 0 and 1 both count as success here.
	 */
	private void handleLoginFlow(final String _3rd_type, final String _3rd_uid, final String _3rd_token) {
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		new Thread() {
			@Override
			public void run() {

				Req3Login mReq3Login = new Req3Login(_3rd_type, _3rd_uid, _3rd_token);
				final Msg<Res3Login> msg = MarketUserManager.loginBy3rd(mReq3Login, new ReqParams(getParams_2()));
				if (msg.getResult() == 0 || msg.getResult() == 1) {
					// Resets the shared login info before filling it. The order is init, then
					// setLoginInfo, then initEX with the passport flag, and saving happens only
					// after all three.
					MarketUserManager.loginInfo.init();
					MarketUserManager.loginInfo.setLoginInfo("loged", _3rd_type, msg.getT(), _3rd_uid, _3rd_token);
					MarketUserManager.loginInfo.initEX(msg.getT().getPassport().getHas_pass());
					MarketUserManager.saveMarketUserInfo(WXEntryActivity.this);
					// Defaults the market type to 1, and this value stays if fetching the server
					// price package fails.
					MarketUserManager.marketType = 1;
					Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(getParams_2()));
					if (msgGGT.getResult() != 1) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Utils.showTostCenter(WXEntryActivity.this, "获取服务包失败");
							}
						});
					} else {
						// Maps the server's pt code to a market type: "0" gives 0, "2" gives 1 and
						// "1" gives 2. Any other code leaves the default 1. For example, pt "1"
						// sets marketType to 2.
						String pt = msgGGT.getT().getPt();
						if (pt.equals("0")) {
							MarketUserManager.marketType = 0;
						} else if (pt.equals("2")) {
							MarketUserManager.marketType = 1;
						} else if (pt.equals("1")) {
							MarketUserManager.marketType = 2;
						}
					}
					// Any failure while querying bind info is caught and logged so that login
					// still completes. mBindInfos then keeps whatever it held before.
					try {
						Trade_Agent agent = Trade_Agent.getTradeAgent("ghs");
						MarketUserManager.mBindInfos = (ArrayList<BindInfo>) agent.queryBindInfo("D", loginInfo.uid, "").getData();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// The UI steps run back on the main thread in order: dismiss the dialog,
					// broadcast the login, store or clear the account, then navigate.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							connectSocket();
							rememberAccount();
							execIntent();
						}
					});
				} else {
					// On failure, the dialog is dismissed and the server's message is shown. Login
					// state is left untouched.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							Utils.showTostCenter(WXEntryActivity.this, msg.getMsg());
						}
					});

				}

			}
		}.start();
	}
	
	/**
	 * Follows the same steps as handleLoginFlow for account and password login, where uid is the
	 * account and token is the password. It differs in that only result 1 counts as success and it
	 * records a login-complete analytics event.
	 */
	private void handleBaseLoginFlow(final String type, final String uid, final String token) {
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		new Thread() {
			@Override
			public void run() {

				ReqBaseLogin mLogin = new ReqBaseLogin(uid, token);
				final Msg<Res3Login> msg = MarketUserManager.baseLogin(mLogin, new ReqParams(getParams_2()));
				if (msg.getResult() == 1) {
					/***友盟登录成功统计start***/
					if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
						
						Map<String, String> map = new HashMap<String, String>();
						map.put("点击次数", "");
						map.put("独立用户数", "");
						MobclickAgent.onEventValue(WXEntryActivity.this, "clickOthers_loginComplete", map, 0);
					}
					/***友盟登录成功统计end***/
					MarketUserManager.loginInfo.init();
					MarketUserManager.loginInfo.setLoginInfo("loged", type, msg.getT(), uid, token);
					MarketUserManager.loginInfo.initEX(msg.getT().getPassport().getHas_pass());
					MarketUserManager.saveMarketUserInfo(WXEntryActivity.this);
					MarketUserManager.marketType = 1;
					Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(getParams_2()));
					if (msgGGT.getResult() != 1) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Utils.showTostCenter(WXEntryActivity.this, "获取服务包失败");
							}
						});
					} else {
						String pt = msgGGT.getT().getPt();
						if (pt.equals("0")) {
							MarketUserManager.marketType = 0;
						} else if (pt.equals("2")) {
							MarketUserManager.marketType = 1;
						} else if (pt.equals("1")) {
							MarketUserManager.marketType = 2;
						}
					}
					try {
						Trade_Agent agent = Trade_Agent.getTradeAgent("ghs");
						MarketUserManager.mBindInfos = (ArrayList<BindInfo>) agent.queryBindInfo("D", loginInfo.uid, "").getData();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							connectSocket();
							rememberAccount();
							execIntent();
						}
					});
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							Utils.showTostCenter(WXEntryActivity.this, msg.getMsg());
						}
					});

				}

			}
		}.start();
	}
	

	private void execAnnoymousLogin() {
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		// Runs the anonymous login in an AsyncTask. onPostExecute then runs on the main thread,
		// where the shared login info is updated.
		new AsyncTask<Void, Void, Msg<Res3Login>>() {

			@Override
			protected Msg<Res3Login> doInBackground(Void... params) {

				Msg<Res3Login> msg = mDataManager.anonymousLogin(new ReqParams(getParams_2()));
				return msg;
			}

			@Override
			protected void onPostExecute(Msg<Res3Login> msg) {
				try {
					dialog.dismiss();
					// On success, sets market type 1 and stores the returned session. It also
					// empties the bind and broker lists so no broker data from an earlier account
					// remains. If the result or its payload is null, the exception path stores an
					// empty session instead.
					loginInfo.init();
					MarketUserManager.marketType = 1;
					loginInfo.setAnnoymousInfo("", msg.getT().session);
					MarketUserManager.mBindInfos = new ArrayList<>();
					MarketUserManager.mBrokerInfos = new ArrayList<>();
				} catch (Exception e) {
					dialog.dismiss();
					loginInfo.setAnnoymousInfo("", "");
				}
				// With a "what" extra of 1, the user goes to the main tab. Otherwise the screen
				// just closes with a slide-down.
				if (getIntent().getExtras() != null && getIntent().getExtras().getInt("what") == 1) {
					execDefaultIntent();
				} else {
					finish();
					overridePendingTransition(R.anim.noamin, R.anim.slide_out_to_bottom);
				}
			}
		}.execute();
	}

	/**
	 * The fb button only records a click analytics event and starts no login.
	 */
	private void execFBLogin() {
		// facebook
		/***友盟点击统计start***/
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("点击次数", "");
			map.put("独立用户数", "");
			MobclickAgent.onEventValue(WXEntryActivity.this, "clickOthers_facebook", map, 0);
		}
		/***友盟点击统计end***/
	}

	private void execWXLogin() {
		// Sends an auth request with scope snsapi_userinfo to the WeChat app. The reply comes back
		// through this activity's onResp, because the SDK delivers results to the package's
		// wxapi.WXEntryActivity.
		SendAuth.Req req = new SendAuth.Req();
		req.openId = getResources().getString(R.string.weixin_appid);
		req.scope = "snsapi_userinfo";
		WXApi.sendReq(req);
	}

	private void execWBLogin() {
		//weibo
		/***友盟点击统计start***/
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("点击次数", "");
			map.put("独立用户数", "");
			MobclickAgent.onEventValue(WXEntryActivity.this, "clickOthers_weibo", map, 0);
		}
		/***友盟点击统计end***/
		mSsoHandler.authorize(new AuthListenerWeibo(WXEntryActivity.this, AuthResult.AuthType.LOGIN, new AuthResult() {

			@Override
			public void success(final String _3rd_type, final String _3rd_uid, final String _3rd_token) {
				handleLoginFlow(_3rd_type, _3rd_uid, _3rd_token);
			}

			@Override
			public void fail(String errorMsg) {
				Utils.showTostCenter(WXEntryActivity.this, errorMsg);
			}
		}));
	}

	private void execQQLogin() {

		// Starts QQ login with scope "all". Success joins the same handleLoginFlow path as Weibo
		// and WeChat.
		mTencent.login(WXEntryActivity.this, "all", new AuthListenerQQ(WXEntryActivity.this, AuthResult.AuthType.LOGIN, new AuthResult() {

			@Override
			public void success(final String _3rd_type, final String _3rd_uid, final String _3rd_token) {
				handleLoginFlow(_3rd_type, _3rd_uid, _3rd_token);
			}

			@Override
			public void fail(String errorMsg) {
				Utils.showTostCenter(WXEntryActivity.this, errorMsg);
			}

		}));
	}

	/**
	 * Broadcasts the login action, then routes by the "what" extra. With no extras, the user goes
	 * to the main tab.
	 */
	private void execIntent() {
		Intent socketIntent = new Intent();
		socketIntent.setAction("com.velverio.iqqdii.user.login");
		sendBroadcast(socketIntent);

		Intent gotoIntent = getIntent();
		if (gotoIntent.getExtras() == null) {
			execDefaultIntent();
		} else {
			int what = gotoIntent.getExtras().getInt("what");
			switch (what) {
			case WHAT_TO_MAIN_TAB:
				execDefaultIntent();
				return;
			case WHAT_TO_FINISH:
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				return;
			// handleBindInfoResult starts the next screen from the broker code and the loaded bind
			// list, and this screen then closes.
			case WHAT_TO_BROKER_A: {
				String brokerCode = getIntent().getExtras().getString("arg1");
				handleBindInfoResult(brokerCode, MarketUserManager.mBindInfos);
				finish();
				return;
			}
			// Resolves a broker-specific login activity from the code in arg1. If no class
			// matches, the screen just closes.
			case WHAT_TO_LOGIN_H:
				try {
					String code = getIntent().getExtras().getString("arg1");
					Intent intent = new Intent(this, Trade_Agent.getLoginActivityOfH(code));
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				} catch (ClassNotFoundException e) {
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
					e.printStackTrace();
				}
				return;
			case WHAT_TO_TRADE_A: {
				// The default A broker is stored per user uid. When it is set, the main tab opens
				// with what 7, the stock code and the broker. When it is not set, the main tab
				// opens with what 11.
				String defaultBroker = mSharePreferenceUtil.getString("current_trade_a", MarketUserManager.loginInfo.uid, "");
				if (!"".equals(defaultBroker)) {
					String stockCode = gotoIntent.getExtras().getString("arg1");
					Intent intent = new Intent(this, MainTabActivity2.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("what", 7);
					intent.putExtra("arg1", stockCode);
					intent.putExtra("arg2", defaultBroker);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
					return;
				}
				Intent intent = new Intent(this, MainTabActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("what", 11);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				return;
			}
			case WHAT_TO_TRADE_H: {
				// The default H broker is read without a uid. When it is set, that broker's login
				// activity opens and this screen is not finished. When it is not set, the main tab
				// opens with what 11.
				String defaultBroker = mSharePreferenceUtil.getString("current_trade_h", "");
				if (!"".equals(defaultBroker)) {
					try {
						Intent intent = new Intent(this, Trade_Agent.getLoginActivityOfH(defaultBroker));
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
					} catch (ClassNotFoundException e) {
						finish();
						overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
						e.printStackTrace();
					}
					return;
				}
				Intent intent = new Intent(this, MainTabActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("what", 11);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				return;
			}
			default:
				break;
			}
			// unknown targets end on the main tab
			execDefaultIntent();
		}

	}

	/**
	 * Scans the list for a company_id equal to brokerCode and opens the main tab with what 3 on
	 * the first match. With no match, a non-empty list leads to the sign activity. A null or empty
	 * list leads to the duty activity. For example, with list [X, Y] and code Z the sign activity
	 * opens, and with an empty list the duty activity opens.
	 */
	private void handleBindInfoResult(String brokerCode, ArrayList<BindInfo> list) {
		if (list != null) {
			for (BindInfo bindInfo : list) {
				if (bindInfo.company_id.equals(brokerCode)) {
					Intent intent = new Intent(WXEntryActivity.this, MainTabActivity2.class);
					intent.putExtra("what", 3);
					intent.putExtra("arg1", brokerCode);
					intent.putExtra("arg2", MarketUserManager.loginInfo.uid);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
					return;
				}
			}
		}
		if (list != null && list.size() != 0) {
			try {
				Intent intent = new Intent(this, Trade_Agent.getSignActivityOfA());
				intent.putExtra("brokerCode", brokerCode);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		} else {
			try {
				Intent intent = new Intent(this, Trade_Agent.getDutyActivityOfA());
				intent.putExtra("brokerCode", brokerCode);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.push_left_out);

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the main tab with what 2 and FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
	 * main tab are removed, and then closes this screen.
	 */
	private void execDefaultIntent() {
		Intent intent = new Intent(this, MainTabActivity2.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("what", 2);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
		finish();
	}
	
	private void forgetpassword(){
		Intent mIntent = new Intent();
		mIntent.setClass(this, ForgetPasswordActivity.class);
		startActivity(mIntent);
		AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
		overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
	}

	/**
	 * When the remember box is checked, stores the trimmed account. When it is unchecked, stores
	 * an empty string so the next onCreate shows a blank account field.
	 */
	private void rememberAccount() {
		if (mCheckBoxJZ.isChecked()) {
			WXEntryActivity.mSharePreferenceUtil.setString("remenber_account", mEtAccount.getText().toString().trim());
		} else {
			WXEntryActivity.mSharePreferenceUtil.setString("remenber_account", "");
		}
	}

	/**
	 * Sends the login broadcast action so any receivers registered for it can react to the new
	 * login.
	 */
	private void connectSocket() {
		Intent intent = new Intent();
		intent.setAction("com.velverio.iqqdii.user.login");

		this.sendBroadcast(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		/***友盟统计--登录页面start***/
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			// Ends the page tracking that onResume started, under the same package-name condition.
			MobclickAgent.onPageEnd("djdl"); // 统计页面
		}
		/***友盟统计--登录页面end***/
	}

}
