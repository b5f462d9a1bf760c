/*
 * Screen that first logs out of and clears any trade session, then performs an anonymous login
 * over HTTP on a worker thread when either button is tapped. A reply with result 1 stores the
 * returned session in MarketUserManager and sets the market type to 0. getServicePkg then refines
 * the market type from the server price package, after which MainTabActivity2 opens and this
 * screen closes. A null reply or any other result shows a toast on the UI thread instead. The back
 * key is consumed, so the only way to move on is a successful login.
 */
package com.fennoto.trade.broker.ind.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
import com.fennoto.trade.comm.TradeBaseActivity;

/**
 * @ClassName: IND_AnnoymousLoginActivity
 * @Description: 交易匿名登录界面
 */
public class IND_AnnoymousLoginActivity extends TradeBaseActivity implements
		View.OnClickListener {
	private ImageButton mIbLogin;
	private Button mBtAnnoymousLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ind_login_annoymous_activity);
		setViews();
		setListeners();
		initData();
	}

	private void setViews() {
		mIbLogin = (ImageButton) findViewById(R.id.ib_login);
		mBtAnnoymousLogin = (Button) findViewById(R.id.bt_annoymous_login);
	}

	private void setListeners() {
		mIbLogin.setOnClickListener(this);
		mBtAnnoymousLogin.setOnClickListener(this);
	}

	/**
	 * Runs on every creation, so arriving here drops the previous trade login and the global trade
	 * state.
	 */
	private void initData() {
		exitTrade();
	}
	
	private void exitTrade() {
		IND_TradeDataService.getInstance().logout(null);
		IND_TradeGlobal.clear();
	}

	@Override
	public void onClick(View v) {
		// Both buttons start the same anonymous login.
		int i = v.getId();
		if (i == R.id.ib_login) {
			execAnnoymousLogin();
		} else if (i == R.id.bt_annoymous_login) {
			execAnnoymousLogin();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, keeping the user on this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void execAnnoymousLogin() {
		// The HTTP calls in anonymousLogin and getServicePkg block, so the whole sequence runs off
		// the main thread, including the activity start.
		new Thread() {
			@Override
			public void run() {
				
				Msg<Res3Login> msg = anonymousLogin(new ReqParams(Utils
						.getCommonParams(IND_AnnoymousLoginActivity.this
								.getApplicationContext())));
				// A null message, meaning no parsable reply, or any result other than 1 counts as
				// failure.
				if (msg != null && msg.getResult() == 1) {
					MarketUserManager.loginInfo.setAnnoymousInfo("",
							msg.getT().session);
					// Set to 0 first; getServicePkg overwrites it only when the price request
					// returns result 1.
					MarketUserManager.marketType = 0;
					getServicePkg();
					Intent mIntent = new Intent(
							IND_AnnoymousLoginActivity.this,
							MainTabActivity2.class);
					mIntent.putExtra("what", 6);
					mIntent.putExtra("arg1", "ind");
					// CLEAR_TOP reuses an existing MainTabActivity2 in the task and removes the
					// activities above it.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					IND_AnnoymousLoginActivity.this.finish();

				} else {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(IND_AnnoymousLoginActivity.this, "匿名登录失败", 0).show();
						}
					});
				}
			}
		}.start();

	}

	/**
	 * Sends the common request parameters in the URL017 address with no body and parses the JSON
	 * reply into Msg<Res3Login>. A parse exception becomes a message with result -1, so the caller
	 * sees a failure result instead of an exception.
	 */
	public Msg<Res3Login> anonymousLogin(ReqParams params) {
		String resultString = HttpUtil.postJosn(
				HttpUtil.toUrl(Constants.URL017, params), null);
		IQDIILog.e("匿名登录", "" + resultString);
		Msg<Res3Login> msg = null;
		try {
			msg = new Gson().fromJson(resultString,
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

	/**
	 * Derives the market type from the price package. It starts at 1 and drops to 0 when the
	 * running package name differs from the listed one. pt then overrides it: "0" gives 0, "2"
	 * gives 1 and "1" gives 2, while any other pt keeps the earlier value. For example, pt "1"
	 * gives 2 whatever the package. When the result is not 1, nothing is written.
	 */
	private void getServicePkg() {
		int marketType = 1;
		Msg<GGT> msgGGT = MarketUserManager
				.getServerPrice(new ReqParams(Utils
						.getCommonParams(getApplicationContext())));
		if (msgGGT.getResult() == 1) {
			if (!"com.velverio.iqdii"
					.equals(BaseApplaction.curentPKGName)) {
				marketType = 0;
			}

			String pt = msgGGT.getT().getPt();
			if (pt.equals("0")) {
				marketType = 0;
			} else if (pt.equals("2")) {
				marketType = 1;
			} else if (pt.equals("1")) {
				marketType = 2;
			}

			if (MarketUserManager.marketType != marketType) {
				MarketUserManager.marketType = marketType;

			}
		}
	}

}
