/*
 * Shows a screen that first ends any current trade session, then logs in anonymously on a
 * background thread when either of its two buttons is tapped. A reply with result 1 stores the
 * returned session in MarketUserManager and sets marketType to 0. getServicePkg may then replace
 * marketType from the server's pt value, after which MainTabActivity2 opens and this screen
 * finishes. Any other reply, including a parse failure turned into result -1, shows a toast on the
 * UI thread. The Back key is swallowed, so this screen is left only through a successful login.
 */
package com.fennoto.trade.broker.dhi.ui;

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
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.comm.TradeBaseActivity;

/**
 * 匿名登录界面
 *
 */
public class DHI_AnnoymousLoginActivity extends TradeBaseActivity implements View.OnClickListener{
	private ImageButton mIbLogin;
	private Button mBtAnnoymousLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dhi_login_annoymous_activity);	
		setViews();
		setListeners();
		initData();
	}

	private void setViews(){
		mIbLogin = (ImageButton)findViewById(R.id.ib_login);
		mBtAnnoymousLogin = (Button)findViewById(R.id.bt_annoymous_login);
	}
	
	private void setListeners(){
		mIbLogin.setOnClickListener(this);
		mBtAnnoymousLogin.setOnClickListener(this);
	}
	
	private void initData(){
		// Runs on every creation, so an old trade login is logged out and the global trade state
		// is cleared before a new anonymous session can start.
		exitTrade();
	}
	
	/**
	 * 退出交易
	 */
	private void exitTrade(){
		DHI_TradeDataService.getInstance().logout();
		DHI_TradeGlobal.clear();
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
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void execAnnoymousLogin(){
		// A new thread is started on each tap because anonymousLogin blocks on an HTTP post
		// through HttpUtil.
		new Thread(){
			public void run() {
				Msg<Res3Login> msg = anonymousLogin(new ReqParams(Utils.getCommonParams(getApplicationContext())));
				if(msg != null && msg.getResult() == 1){
					// Only the session from the reply is kept; the first argument is passed as an
					// empty string.
					MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
					// marketType is reset to 0 first; getServicePkg changes it only when its own
					// request returns result 1, otherwise 0 stays.
					MarketUserManager.marketType = 0;
					getServicePkg();
					Intent mIntent = new Intent(DHI_AnnoymousLoginActivity.this, MainTabActivity2.class);
					mIntent.putExtra("what", 6);
					mIntent.putExtra("arg1", "dhi");
					// With CLEAR_TOP, if MainTabActivity2 is already in the task, the activities
					// above it are removed and that instance comes to the front.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					finish();
				}
				else{
					// Toast 只能在主线程中显示
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(DHI_AnnoymousLoginActivity.this, "匿名登录失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
		}.start();
	}
	
	/**
	 * 匿名登录
	 */
	public Msg<Res3Login> anonymousLogin(ReqParams params) {
		// The request data travels in the URL built by toUrl from Constants.URL017 and the common
		// params; the second argument is null.
		String result = HttpUtil.postJosn(HttpUtil.toUrl(Constants.URL017,params), null);
		IQDIILog.e("匿名登录",""+result);
		Msg<Res3Login> msg = null;
		try {
			// TypeToken keeps the generic type so Gson fills T with a Res3Login; a null result
			// string makes fromJson return null, which execAnnoymousLogin's null check covers.
			msg = new Gson().fromJson(result,new TypeToken<Msg<Res3Login>>(){}.getType());
		} catch (Exception e) {
			// A parse failure becomes a Msg with result -1 rather than null, so the caller takes
			// its failure branch.
			msg = new Msg<Res3Login>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败",""+e.getMessage());
		}
		return msg;
	}
	
	// 获取服务包类型
	private void getServicePkg() {
		Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(getApplicationContext())));
		// Defaults to 1 and stays 1 unless the server reply has result 1.
		int pt1 = 1;
		if (msgGGT.getResult() == 1) {
			// Outside the package com.velverio.iqdii the fallback becomes 0; it applies when pt
			// matches none of the cases below.
			if (!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				pt1 = 0;
			}
			GGT ggt = msgGGT.getT();
			String pt = ggt.getPt();
			// pt "0" gives 0, "2" gives 1 and "1" gives 2. Any other pt keeps the fallback, so pt
			// "5" under package com.velverio.iqdii leaves 1.
			if (pt.equals("0")) {
				pt1 = 0;
			} else if (pt.equals("2")) {
				pt1 = 1;
			} else if (pt.equals("1")) {
				pt1 = 2;
			}
			if(MarketUserManager.marketType != pt1){
				MarketUserManager.marketType = pt1;
			}
		}
	}
}
