/*
 * Forces any current trade session to end on start, then offers two controls that both run the
 * same anonymous login. The login runs on a worker thread. It posts the common request parameters
 * to a fixed URL and parses the JSON reply into a Msg<Res3Login>. On result 1 it stores the
 * returned session in MarketUserManager, sets the market type from a server price query, and opens
 * MainTabActivity2 with extras "what"=6 and "arg1"="str" before finishing. Any other outcome shows
 * a failure toast, and the back key is consumed, so this screen is left only through a successful
 * login.
 */
package com.fennoto.trade.broker.str.ui;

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
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;
import com.fennoto.trade.comm.TradeBaseActivity;

public class STR_AnnoymousLoginActivity extends TradeBaseActivity implements View.OnClickListener {

	private ImageButton mIbLogin;
	private Button mBtAnnoymousLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.str_login_annoymous_activity);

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
		exitTrade();
	}

	private void exitTrade() {
		// Runs from initData before any login is possible, so an earlier trade login and its
		// global state are dropped before the anonymous session is set up.
		STR_TradeDataService.getInstance().logout(null);
		STR_TradeGlobal.clear();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ib_login){
			execAnnoymousLogin();
		}else if(id == R.id.bt_annoymous_login){
			execAnnoymousLogin();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true at the end consumes the back key, so the activity stays open; every other
		// key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回键禁用
		}else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void execAnnoymousLogin() {
		// The HTTP call and the parsing run on this worker thread, and so do startActivity and
		// finish on success; only the failure toast is posted back to the UI thread.
		new Thread(){
			@Override
			public void run() {
				final Msg<Res3Login> msg =  anonymousLogin(new ReqParams(Utils.getCommonParams(getApplicationContext())));
				// Gson returns null for a null or empty response body, so this check also sends
				// that case to the failure toast.
				if(msg != null && msg.getResult() == 1){
					MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
					// Defaults the market type to 0; getServicePkg overwrites it only when the
					// price query returns result 1.
					MarketUserManager.marketType = 0;
					getServicePkg();
					Intent mIntent = new Intent(STR_AnnoymousLoginActivity.this, MainTabActivity2.class);
					mIntent.putExtra("what", 6);
					mIntent.putExtra("arg1", "str");
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					STR_AnnoymousLoginActivity.this.finish();
				}else{
					// Toast只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(STR_AnnoymousLoginActivity.this, "匿名登录失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
			
		}.start();
	
	}
	
	/**
	 * Parse exceptions never reach the caller: they become a Msg with result -1 and a
	 * parse-failure message, which execAnnoymousLogin treats like any other failed login.
	 */
	public Msg<Res3Login> anonymousLogin(ReqParams params) {

		String URL =  HttpUtil.toUrl(Constants.URL017, params);
		String result = HttpUtil.postJosn(URL, null);
		IQDIILog.e("匿名登录", "" + result);
		Msg<Res3Login> model;
		try {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<Msg<Res3Login>>() {
			}.getType();
			model = gson.fromJson(result, type);
		} catch (Exception e) {
			model = new Msg<Res3Login>();
			model.setResult(-1);
			model.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return model;
	}

	
	
	/**
	 * The value starts at 1 and becomes 0 when the running package name differs from the literal.
	 * A "pt" of "0", "2" or "1" then overrides this with 0, 1 or 2, while any other "pt" keeps it;
	 * for example, another package with pt "2" ends at 1.
	 */
	private void getServicePkg(){
		int marketType = 1;
		Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));
		if(msgGGT.getResult() == 1){
			if(!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				marketType = 0;
			}
			String pt = msgGGT.getT().getPt();
        	if(pt.equals("0")){
        		marketType = 0;
        	}else if(pt.equals("2")){
        		marketType = 1;
        	}else if(pt.equals("1")){
        		marketType = 2;
        	}
        	if(MarketUserManager.marketType != marketType){
        		MarketUserManager.marketType = marketType;
        	}
		}
	}
}
