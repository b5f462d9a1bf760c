/*
 * Offers a choice between the trade login screen and an anonymous login. The image button opens
 * HBF_TradeLoginActivity and closes this screen. The anonymous button starts a worker thread that
 * posts to a fixed URL and parses the JSON reply into a Msg<Res3Login>. On result 1 that thread
 * stores the returned session in MarketUserManager, sets marketType to 0 and opens
 * MainTabActivity2 with extras what=6 and arg1="hbf". The back key is swallowed, so the user must
 * pick one of the two buttons.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

/**
 * 匿名登录
 */
public class HBF_AnnoymousLoginActivity extends TradeBaseActivity implements View.OnClickListener {

	private ImageButton mIbLogin;
	private Button mBtAnnoymousLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hbf_login_annoymous_activity);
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
			Intent intent = new Intent(this, HBF_TradeLoginActivity.class);
			startActivity(intent);
			finish();
		} else if (id == R.id.bt_annoymous_login) {
			execAnnoymousLogin();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so this screen cannot be dismissed with it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void execAnnoymousLogin() {
		// The request runs off the UI thread, and startActivity and finish are called from this
		// worker thread.
		new Thread() {
			public void run() {
				Msg<Res3Login> msg = anonymousLogin(new ReqParams(Utils.getCommonParams(getApplicationContext())));
				// Only result 1 counts as success. Any other result, including the -1 set on a
				// parse failure, or a null msg leaves the screen as it is with no feedback.
				if (msg != null && msg.getResult() == 1) {
					MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
					MarketUserManager.marketType = 0;
					Intent mIntent = new Intent(HBF_AnnoymousLoginActivity.this, MainTabActivity2.class);
					mIntent.putExtra("what", 6);
					mIntent.putExtra("arg1", "hbf");
					// CLEAR_TOP removes any activities above an existing MainTabActivity2 in the
					// task.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					finish();
				}
			};
		}.start();
	}

	/**
	 * 匿名登录
	 */
	public Msg<Res3Login> anonymousLogin(ReqParams params) {
		String resultString = HttpUtil.postJosn(Constants.URL017, null);
		// the response carries the session, so only its length is logged
		IQDIILog.e("匿名登录", "" + (resultString == null ? 0 : resultString.length()));
		Msg<Res3Login> msg = null;
		try {
			// Gson returns null for a null reply string, which the caller's null check covers.
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<Res3Login>>() {
			}.getType());
		} catch (Exception e) {
			// Parse errors are turned into a Msg with result -1 instead of being thrown to the
			// caller.
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}

}
