/*
 * Login screen for binding a broker trading account: the user picks an account type, enters
 * account and password, and execSign sends them with the current user's ids and the broker code
 * from the launching Intent. onCreate initialises the shared context and device info, then wires
 * views, listeners and data in that order, because the listeners and handlers rely on the views
 * found by setViews. The broker's cached record supplies the phone number for the forgot-password
 * dialog, and the stored theme sets the top bar colour on every resume.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.me.openaccount.bean.BrokerInfo;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Agent;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_BaseRes;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.broker.ghs.ui.bean.GHS_AccountTypeItem;
import com.fennoto.trade.broker.ghs.ui.view.GHS_AccountTypePopWindow;
import com.fennoto.trade.broker.ghs.ui.view.GHS_ForgetPwdDialog;
import com.fennoto.trade.comm.TradeBaseActivity;
import com.fennoto.trade.comm.util.DeviceInfoHelper;
import com.fennoto.trade.comm.util.NetWorekHelp;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.ArrayList;

/**
 * 登录界面类
 */
public class GHS_TradeLoginActivity extends TradeBaseActivity implements android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/** 登陆按钮 */
	private Button mBtLogin;
	/** 忘记密码 */
	private TextView mTvForgetPwd;
	/** 资金帐号 */
	private EditText mEtAccount;
	/** 密码 */
	private EditText mEtPwd;
	/**
	 * 当前的帐户类型
	 */
	private GHS_AccountTypeItem mCurrentType = new GHS_AccountTypeItem();

	/**
	 * Created with the activity on the UI thread, so runnables posted from the login worker thread
	 * run there.
	 */
	private Handler mHandler = new Handler();

	private ArrayList<GHS_AccountTypeItem> mDatas;

	private TextView mTvAccountType;

	private GHS_AccountTypePopWindow mPopWindow;

	private GHS_TradeDataService mDataService = null;
	
	private RelativeLayout mRlTopBar;

	private ImageButton mIbBack;
	
	private String brokerCode;
	
	public final static String INTENT_BROKER_CODE = "brokerCode";
	
	private SharePreferenceUtil mSharePreferenceUtil;
	
	private BrokerInfo mBrokerInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		GHS_Context.init();
		DeviceInfoHelper.initDeviceInfo(this);
		setContentView(R.layout.ghs_login_activity);
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Refreshes the label from mCurrentType and the top bar colour each time the screen comes
		// back.
		mTvAccountType.setText(mCurrentType.accountName);
		switchStyle();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.bt_login) {
			execSign();
		} else if (id == R.id.tv_account_type) {
			execSelectAccountType();
		} else if (id == R.id.tv_forget_pwd) {
			execForgetPwd();
		} else if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();

		if (id == R.id.cb_visible) {

		}
	}

	private void setViews() {
		mEtAccount = (EditText) findViewById(R.id.et_account);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mBtLogin = (Button) findViewById(R.id.bt_login);
		mTvAccountType = (TextView) findViewById(R.id.tv_account_type);
		mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
	}

	private void setListeners() {
		mBtLogin.setOnClickListener(this);
		mTvForgetPwd.setOnClickListener(this);
		mTvAccountType.setOnClickListener(this);
		mIbBack.setOnClickListener(this);
	}

	private void initData() {
		// 解析Intent
		brokerCode = getIntent().getExtras().getString(INTENT_BROKER_CODE);

		mDatas = new ArrayList<GHS_AccountTypeItem>();
		// Each item pairs the code sent as login_type with its display name; choosing the second
		// entry, for example, sends "1".
		mDatas.add(new GHS_AccountTypeItem("2", "资金账户"));
		mDatas.add(new GHS_AccountTypeItem("1", "客户代码"));
		mDatas.add(new GHS_AccountTypeItem("3", "深A股东"));
		mDatas.add(new GHS_AccountTypeItem("4", "深B股东"));
		mDatas.add(new GHS_AccountTypeItem("5", "沪A股东"));
		mDatas.add(new GHS_AccountTypeItem("6", "沪B股东"));
		
		mSharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext());
		
		//获取本地缓存的Broker列表
		Object mObject = ACache.get(this).getAsObject("ABrokerListForAll");
		if(mObject != null){
			ArrayList<BrokerInfo> brokerInfos = (ArrayList<BrokerInfo>)mObject;
			// The loop does not stop at the first match, so if several cached brokers share the
			// code, the last one is kept.
			for(BrokerInfo brokerInfo : brokerInfos){
				if(brokerInfo.getBo().equals(brokerCode)){
					mBrokerInfo = brokerInfo;
				}
			}
		}
		// Falls back to an empty BrokerInfo so execForgetPwd can still read a phone number when
		// the cache is missing or has no matching broker.
		if(mBrokerInfo==null){
			mBrokerInfo = new BrokerInfo();
		}
	}

	private void execSign() {
				mDataService = GHS_TradeDataService.getInstance();
				// 输入字判断
				String account = mEtAccount.getText().toString() ;
				String pwd = mEtPwd.getText().toString();
				// Only an exactly empty field is rejected; a value made of spaces goes on to the
				// request.
				if ("" .equals(account) || "" .equals(pwd)) {
					Toast toast = Toast.makeText(this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				// 当网络不可用时，提示用户
				if (!NetWorekHelp.checkNetWorkStatus(this)) {
					Toast toast = Toast.makeText(this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// The loading dialog stays up until the runnable posted below dismisses it, on
				// success or failure.
				final TradeLoadingDialog d = new TradeLoadingDialog(this);
				d.show();
				new Thread() {
					public void run() {
						// The bind request and the bind-info query run on this worker thread; the
						// UI is touched again only through mHandler.
						String user_id_cls = GHS_Context.userInfo.user_id_cls;
						String user_id = GHS_Context.userInfo.user_id;
						String company_id = brokerCode;
						String login_type = mCurrentType.accountCode;
						String user_pwd = mEtPwd.getText().toString();
						String login_code = mEtAccount.getText().toString();
						final GHS_BaseRes res = mDataService.bindSign(user_id_cls, user_id, company_id,
								login_type, login_code, user_pwd);

						// 无论绑定结果如何，都重新查询绑定信息
						GHS_Agent agent = new GHS_Agent();
						agent.queryBindInfo(user_id_cls, user_id, "");

						mHandler.post(new Runnable() {
							@Override
							public void run() {
								d.dismiss();
								// A result of "0" means the bind succeeded; any other value shows
								// res.content and leaves the form filled so the user can retry.
								if(!"0".equals(res.result)) {
									Toast.makeText(GHS_TradeLoginActivity.this, res.content, Toast.LENGTH_SHORT).show();
								} else {
									// On success the password is cleared, MainTabActivity2 is
									// reopened with CLEAR_TOP and the user id and broker code as
									// extras, and this screen finishes.
									mEtPwd.setText("");
									Intent intent = new Intent(GHS_TradeLoginActivity.this, MainTabActivity2.class);
									intent.putExtra("what", 3);
									intent.putExtra("arg2", MarketUserManager.loginInfo.uid);
									intent.putExtra("arg1", brokerCode);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									GHS_TradeLoginActivity.this.startActivity(intent);
									finish();
									overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
								}
							}
						});
					};
				}.start();
	}

	private void execSelectAccountType() {
		// Acts as a toggle: a visible popup is hidden; otherwise the keyboard is closed and a
		// fresh popup is built, filled with mDatas and anchored to the account-type label.
		if (mPopWindow != null && mPopWindow.isShowing())
			mPopWindow.hide();
		else {
			hideInputMethod(this, mEtAccount.getWindowToken());
			mPopWindow = new GHS_AccountTypePopWindow(this, new GHS_AccountTypePopWindow.OnSelectAccountTypeListener() {
				@Override
				public void selectAccountType(GHS_AccountTypeItem item) {
					// The chosen item becomes the source of login_type for the next execSign.
					mCurrentType = item;
					mTvAccountType.setText(mCurrentType.accountName);
					mPopWindow.hide();
				}
			});
			mPopWindow.updateData(mDatas);
			mPopWindow.show(mTvAccountType);
		}
	}
	
	private void execForgetPwd(){
		new GHS_ForgetPwdDialog(this, mBrokerInfo.getTel()).show();
	}

	/**
	 * Any exception while hiding the keyboard is caught and ignored.
	 */
	public void hideInputMethod(Context context, IBinder v) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v, 0);
		} catch (Exception e) {
		}
	}
	
	private void switchStyle() {
		// Called from onResume, so a theme switched elsewhere shows when the user comes back; 1
		// means black, anything else blue.
		if(1 == mSharePreferenceUtil.getCurrentTheme()){
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_black);
		}else{
			mRlTopBar.setBackgroundResource(R.color.trade_comm_topbar_bg_blue);
		}
	}
}
