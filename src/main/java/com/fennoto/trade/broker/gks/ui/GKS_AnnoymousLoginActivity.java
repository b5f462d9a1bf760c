/*
 * Screen that offers either the trading login (GKS_TradeLoginActivity) or an anonymous session
 * used for market data. The anonymous path runs on a worker thread: anonymousLogin posts to
 * Constants.URL017 and turns the JSON reply into a Msg<Res3Login>. When its result is 1, the
 * session id is stored in MarketUserManager, the main tab screen is opened and this screen
 * finishes.
 */
package com.fennoto.trade.broker.gks.ui;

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
 * 匿名登录（实际上是获取匿名登录的session_id用于获取行情)
 */
public class GKS_AnnoymousLoginActivity extends TradeBaseActivity implements View.OnClickListener {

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
		int viewId = v.getId();
		if (viewId == R.id.ib_login) {
			Intent intent = new Intent(this, GKS_TradeLoginActivity.class);
			startActivity(intent);
		} else if (viewId == R.id.bt_annoymous_login) {
			execAnnoymousLogin();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so this screen cannot be left with the Back key; other keys get
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

	private void execAnnoymousLogin() {
		// The HTTP request runs off the main thread, and nothing is shown to the user when the
		// result is not 1.
		new Thread() {
			@Override
			public void run() {
				Msg<Res3Login> msg = anonymousLogin(new ReqParams(Utils.getCommonParams(getApplicationContext())));
				if (msg.getResult() == 1) {
					MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
					MarketUserManager.marketType = 0;
					Intent mIntent = new Intent(GKS_AnnoymousLoginActivity.this,MainTabActivity2.class);  
					mIntent.putExtra("what", 10);
					mIntent.putExtra("arg1", "gks");
	                // CLEAR_TOP removes any activities above an existing MainTabActivity2 in the
	                // task.
	                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(mIntent);
					GKS_AnnoymousLoginActivity.this.finish();
				}
			}
		}.start();
	}
	
	public Msg<Res3Login> anonymousLogin(ReqParams params) {
		Msg<Res3Login> msg;
		String result = HttpUtil.postJosn(Constants.URL017,null);
		IQDIILog.e("匿名登录", ""+result);
		try{
		    // The TypeToken subclass keeps the generic type, so the nested object is parsed as
		    // Res3Login rather than a map; Gson returns null for a null or empty reply, which the
		    // check below covers.
		    msg = new Gson().fromJson(result, new TypeToken<Msg<Res3Login>>(){}.getType());
		}catch (Exception e) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败",""+e.getMessage());
		} 
		if (msg == null) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
}
