/*
 * Gives two ways in: one button opens the trade login screen and closes this one. The other posts
 * an anonymous login request on a worker thread and parses the JSON reply into a Msg<Res3Login>.
 * On result 1 it stores the returned session in MarketUserManager, sets market type 0 and opens
 * MainTabActivity2.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.TradeBaseActivity;

public class GHS_AnnoymousLoginActivity extends TradeBaseActivity implements
		View.OnClickListener {

	private ImageButton mIbLogin;
	private Button mBtAnnoymousLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_login_annoymous_activity);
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

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_login) {
			Intent intent = new Intent(this, GHS_TradeLoginActivity.class);
			startActivity(intent);
			// Finishing removes this screen, so Back from the login screen does not return here.
			finish();
		} else if (id == R.id.bt_annoymous_login) {
			execAnnoymousLogin();
		}
	}

	private void execAnnoymousLogin() {
		new Thread() {
			public void run() {
				ReqParams reqp = new ReqParams(Utils.getCommonParams(getApplicationContext()));
				Msg<Res3Login> msg = anonymousLogin(reqp);

				// Any other result, including the -1 set on parse failure, leaves the user on this
				// screen with no message shown.
				if (msg.getResult() == 1) {
					MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
					MarketUserManager.marketType = 0;
					Intent mIntent = new Intent(GHS_AnnoymousLoginActivity.this, MainTabActivity2.class);
					GHS_AnnoymousLoginActivity.this. startActivity(mIntent);
					GHS_AnnoymousLoginActivity.this.finish();
				}
			};
		}.start();
	}

	/**
	 * 匿名登录
	 */
	public Msg<Res3Login> anonymousLogin(ReqParams reqp) {
		Msg<Res3Login> msg;

		// The request is posted with a null body.
		String result = HttpUtil.postJosn(Constants.URL017, null);
		// The response carries the session token, so only its length is logged
		IQDIILog.e("匿名登录", "" + (result == null ? 0 : result.length()));
		try {
			msg = new Gson().fromJson(result, new TypeToken<Msg<Res3Login>>() {
			}.getType());
		} catch (Exception e) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		// Gson returns null for null or empty input, so an empty reply also ends up as the -1
		// parse-failure message.
		if (msg == null) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
}
