/*
 * Screen whose two buttons both start an anonymous login on a worker thread. anonymousLogin posts
 * to URL017 and parses the reply into a Msg of Res3Login. On result 1 the session is stored,
 * marketType is reset to 0, and getServicePkg may replace it from the server price query.
 * MainTabActivity2 is then opened with what=6 and arg1="coi", and this screen finishes. Any other
 * result leaves the user on the screen with no message, and the back key is consumed so the screen
 * cannot be left that way.
 */
package com.fennoto.trade.broker.coi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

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
import com.fennoto.trade.comm.TradeBaseActivity;

public class COI_AnnoymousLoginActivity extends TradeBaseActivity implements View.OnClickListener {
	private ImageButton mIbLogin;
	private Button mBtAnnoymousLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coi_login_annoymous_activity);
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
			execAnnoymousLogin();
	
		} else if (id == R.id.bt_annoymous_login) {
			execAnnoymousLogin();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back press, so it neither closes nor finishes the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	private void execAnnoymousLogin() {
		// Both network calls block, so they run off the main thread; startActivity and finish are
		// also called from this thread.
		new Thread() {
			@Override
			public void run() {
				Msg<Res3Login> msg = anonymousLogin(new ReqParams(Utils
						.getCommonParams(getApplicationContext())));
				if (msg.getResult() == 1) {
					MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
					MarketUserManager.marketType = 0;
					
					getServicePkg();
					
					Intent mIntent = new Intent(COI_AnnoymousLoginActivity.this, MainTabActivity2.class);
					mIntent.putExtra("what", 6);
					mIntent.putExtra("arg1", "coi");
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					finish();
				}
			}
		}.start();
	}
	
	
	
	/**
	 * Gson returns null for a null or empty response, and a parse error throws. Both cases become
	 * a Msg with result -1, so callers never get null.
	 */
	public Msg<Res3Login> anonymousLogin(ReqParams params) {
		String resultString = HttpUtil.postJosn(HttpUtil.toUrl(
				Constants.URL017, params), null);	
		IQDIILog.e("匿名登录", "" + resultString);
		
		Msg<Res3Login> msg;
		try{
			msg = new Gson().fromJson(resultString,
					new TypeToken<Msg<Res3Login>>() {
					}.getType());
		}catch(Exception e){
			msg=new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		if (msg == null) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	
	
	
	
	private void getServicePkg(){
		// Defaults to 1, but any package other than com.velverio.iqdii gives 0. pt then overrides
		// the value: "0"→0, "2"→1, "1"→2. Any other pt keeps the default.
		int m = 1;
		Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(Utils
				.getCommonParams(getApplicationContext())));
		// If the price query fails, marketType keeps the 0 set after login.
		if (msgGGT.getResult() == 1) {
			if (!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
				m = 0;
			
			String pt = msgGGT.getT().getPt();
			if (pt.equals("0"))
				m = 0;
			else if (pt.equals("2"))
				m = 1;
			else if (pt.equals("1"))
				m = 2;
			if (MarketUserManager.marketType  != m) {
				MarketUserManager.marketType = m;
			}
			
		}
	}

}
