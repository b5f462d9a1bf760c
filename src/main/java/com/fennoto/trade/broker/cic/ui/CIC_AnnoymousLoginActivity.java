/*
 * Shows an anonymous-login screen that ends any previous trade session when it is created, then
 * waits for either of its two buttons. A click runs the login on a background thread. The thread
 * posts to the server, parses the reply into Msg<Res3Login>, and on result 1 stores the session in
 * MarketUserManager. It then resolves the market type with a second request, opens
 * MainTabActivity2 and finishes. Any other result shows a toast on the UI thread. The back key is
 * swallowed, so leaving this screen depends on a successful login.
 */
package com.fennoto.trade.broker.cic.ui;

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
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.comm.TradeBaseActivity;

/**
 * 匿名登录页面
 */
public class CIC_AnnoymousLoginActivity extends TradeBaseActivity implements View.OnClickListener{
	private ImageButton mIbLogin;//匿名登录按钮
	private Button mBtAnnoymousLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cic_login_annoymous_activity);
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
	
	private void initData(){
		// Runs on every onCreate: logout(null) and CIC_TradeGlobal.clear() drop any earlier trade
		// session and cached trade data before the user logs in again.
		exitTrade();
	}
	
	/**
	 * 退出交易
	 */
	private void exitTrade(){
		CIC_TradeDataService.getInstance().logout(null);
		CIC_TradeGlobal.clear();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Both the image button and the text button lead to the same login routine.
		if(viewId == R.id.ib_login){//匿名登录按钮被点击
			execAnnoymousLogin();
		}else if(viewId == R.id.bt_annoymous_login){
			execAnnoymousLogin();
		}
    	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key before super sees it, so the activity cannot be
		// closed this way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//如果点击了返回键
			return true;
		  }
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 执行匿名登录
	 */
	private void execAnnoymousLogin(){
		// Both the login request and getServicePkg's request block, so they run on this worker
		// thread rather than the main thread.
		new Thread() {
			public void run() {
				Msg<Res3Login> msg = anonymousLogin(new ReqParams(Utils.getCommonParams(getApplicationContext())));
				// anonymousLogin never returns null, because parse failures and null parses become
				// result -1, so msg can be read directly.
				if (msg.getResult() == 1) {
					MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
					// Reset to 0 first, so if getServicePkg's request fails the market type stays
					// 0.
					MarketUserManager.marketType = 0;
					// This second request is made synchronously on the same thread, before the
					// next screen is started.
					getServicePkg();
					//登录成功后跳转页面
					Intent mIntent = new Intent(CIC_AnnoymousLoginActivity.this, MainTabActivity2.class);
					mIntent.putExtra("what",6);
					mIntent.putExtra("arg1", "cic");
					// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
					// MainTabActivity2 in the task instead of stacking a new copy on top.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					CIC_AnnoymousLoginActivity.this.startActivity(mIntent);
					CIC_AnnoymousLoginActivity.this.finish();
				}else{
					//Toast只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CIC_AnnoymousLoginActivity.this, "匿名登录失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
		}.start();
	}
	/**
	 * 匿名登录接口
	 * @param params
	 * @return
	 */
	public Msg<Res3Login> anonymousLogin(ReqParams params) {
		// The request URL is built from Constants.URL017 plus the common parameters; no body is
		// sent.
		String result = HttpUtil.postJosn(HttpUtil.toUrl(Constants.URL017, params), null);
		IQDIILog.e("匿名登录", result + "");
		Msg<Res3Login> msg = null;
		try {
			// The anonymous TypeToken subclass keeps the generic type Msg<Res3Login> at runtime,
			// which a plain class literal would lose to erasure.
			msg = new Gson().fromJson(result, new TypeToken<Msg<Res3Login>>() {
			}.getType());
		} catch (Exception e3) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", e3.getMessage() + "");
		}
		// Gson returns null rather than throwing for null or empty input, so this second fallback
		// is needed as well as the catch.
		if (msg == null) {
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}

		return msg;
	}
	
	private void getServicePkg() {
		// Inside the success branch, the package name sets the default: 1 for com.velverio.iqdii,
		// else 0. Then pt overrides it: "0"→0, "2"→1, "1"→2. Any other pt keeps that default.
		int marketType = 1;
		// If this query's result is not 1, nothing below runs and MarketUserManager.marketType
		// keeps the value the caller set.
		Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));
		if (msgGGT.getResult() == 1) {
			//定制化处理
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				marketType = 1;
			}else {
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
