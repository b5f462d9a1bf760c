/*
 * Shows a screen with two choices: open the trade login screen, or sign in anonymously. Anonymous
 * sign-in runs on a background thread. It posts the common request parameters to URL017 and parses
 * the JSON reply into Msg<Res3Login>. On success it stores the session in the shared static
 * MarketUserManager state, sets marketType from a server price request, then opens
 * MainTabActivity2 and finishes this screen.
 */
package com.fennoto.trade.broker.gcs.ui;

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

/**
 * 匿名登录
 *
 */
public class GCS_AnnoymousLoginActivity extends TradeBaseActivity implements View.OnClickListener{
	
	private ImageButton mIbLogin;
	private Button mBtAnnoymousLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gcs_login_annoymous_activity);
		
		setViews();
		setListeners();
		initData();
	}
	
	private void setViews(){
		mIbLogin = (ImageButton) findViewById(R.id.ib_login);
		mBtAnnoymousLogin = (Button) findViewById(R.id.bt_annoymous_login);
	}
	
	private void setListeners(){
		mIbLogin.setOnClickListener(this);
		mBtAnnoymousLogin.setOnClickListener(this);
	}
	

	private void initData() {	
	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_login == id){
			Intent intent = new Intent(this, GCS_TradeLoginActivity.class);
			startActivity(intent);
		}else if(R.id.bt_annoymous_login == id){
			execAnnoymousLogin();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the user can leave this screen only through one
		// of the two buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
        }
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	//==============================匿名登录 start==============================
	
	private void execAnnoymousLogin() {
		// The request, the state updates and startActivity all run on this plain thread. When the
		// result is not 1 nothing happens: no message is shown and the screen stays open.
		new Thread(){
			public void run() {
				Msg<Res3Login> msg = anonymousLogin(new ReqParams(Utils.getCommonParams(GCS_AnnoymousLoginActivity.this.getApplicationContext())));
				if (msg.getResult() == 1) {

					// The session is stored with an empty first value. marketType is set to 0
					// before getServicePkg runs, so 0 remains if the price request does not return
					// 1.
					MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
					MarketUserManager.marketType = 0;
					getServicePkg();
					
					// The extras 10 and "gcs" go to MainTabActivity2. CLEAR_TOP clears any
					// activities above an existing instance of it, and finish() removes this
					// screen either way.
					Intent mIntent = new Intent(GCS_AnnoymousLoginActivity.this,MainTabActivity2.class);
					mIntent.putExtra("what", 10);
					mIntent.putExtra("arg1", "gcs");
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					GCS_AnnoymousLoginActivity.this.startActivity(mIntent);
					GCS_AnnoymousLoginActivity.this.finish();
				}
			};
		}.start();
	}
	
	/**
	 * An empty reply makes Gson return null, which is turned into an exception here. That case and
	 * every parse failure become a Msg with result -1 and a fixed error text, so callers can test
	 * getResult() without a null check.
	 */
	public Msg<Res3Login> anonymousLogin(ReqParams params){		
		String resultString = HttpUtil.postJosn(HttpUtil.toUrl(Constants.URL017, params), null);
		IQDIILog.e("匿名登录","" + resultString);
		Msg<Res3Login> msg = null;
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<Res3Login>>() {}.getType());
			if (msg == null) throw new IllegalStateException("empty response");
		} catch (Exception e1) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败","" + e1.getMessage());
		}
		return msg;
	}
	
	
	/**
	 * The default is 1 only when the package name is "com.velverio.iqdii", otherwise 0. pt then
	 * overrides it: "0" gives 0, "2" gives 1 and "1" gives 2. Any other pt keeps the default. If
	 * the result is not 1, the shared marketType is left untouched.
	 */
	private void getServicePkg() {
		Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));
		if (msgGGT.getResult() == 1){
			int marketType = 1;
			if (!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
				marketType = 0;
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
	//==============================匿名登录 end==============================
}
