/*
 * Acts as the launch screen. It sets up the WeChat and Weibo login clients, starts the
 * trade-connection check timer, loads the server addresses, opens the local database and then
 * waits five seconds before choosing where to go. The choice is one of the introduction, a login
 * screen, a background anonymous login or the main tab, and it depends on the first-run preference
 * flag, the package name and whether a session exists. On first run it also seeds broker rows and
 * copies their asset XML files into app storage. Server addresses live in static Constants fields,
 * which are seeded from preferences and refreshed from the network. Login state lives in
 * MarketUserManager statics.
 */
package com.velverio.iqdii.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.datamanager.bean.ResGetServerCofig;
import com.velverio.iqdii.datamanager.bean.ServiceBean;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.service.TradeNetInfoBroadcast;
import com.velverio.iqdii.util.FileOperate;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

import org.apache.http.util.EncodingUtils;

/**
 * Every path out of this screen calls finish(), so it does not stay on the back stack once the
 * next screen has started.
 */
public class JYBActivity extends BaseActivity implements ChangeTheme { 
	
	/**
	 * Only a result that carries this request code and RESULT_OK moves on to the main tab in
	 * onActivityResult.
	 */
	public final static int login_request_code = 101;
	
	/**
	 * Carries the delayed navigation runnable posted by init; onDestroy clears it, so a destroyed
	 * splash never starts the next screen.
	 */
	private Handler mHandler = new Handler();
	
	//初始化服务器失败时弹出重试对话框
	private Handler startAccesshandler = new Handler() {
		// A message with what 0 opens the retry dialog; every other value is ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showFalseDialog();
				break;
			default:
				break;
			}
		}
	};
	
	//微信----------------------------start
  	private IWXAPI api;
	//微信----------------------------end
  	
  	//微博
    private SsoHandler mSsoHandler;
  	
  	/**
  	 * Created in init before the delayed runnable is posted, so it exists when initDelegateService
  	 * saves rows on first run.
  	 */
  	FinalDb mFinalDb;
  	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		// The no-title feature is requested before this call because Android requires window
		// features to be set before content is added.
		setContentView(R.layout.ly_comm_jyb_activity);
		
		//微信----------------------------start
		api = WXAPIFactory.createWXAPI(JYBActivity.this, getResources().getString(R.string.weixin_appid), false);
		// The app is registered with the same app id that the API was created with.
		api.registerApp(getResources().getString(R.string.weixin_appid));
		//微信----------------------------end
    	
		/****微博****/
		AuthInfo mAuthInfo = new AuthInfo(this, getResources().getString(R.string.weibo_appid), "http://www.sina.com", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");
        // Kept in a field so the SSO flow can be driven later from this activity; the scope string
        // is fixed in the auth info above.
        mSsoHandler = new SsoHandler(JYBActivity.this, mAuthInfo);
		
        //开启交易通道
		TradeNetInfoBroadcast.getInstance().startCheckTimer();
		
		// init must come after the SDK setup above, since it starts the timed navigation that
		// leaves this screen.
		init();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A request code other than login_request_code, or any result other than OK, is ignored
		// and leaves the splash as it is.
		if (requestCode == login_request_code) {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = null;	
				intent = new Intent(JYBActivity.this, MainTabActivity2.class);
				// CLEAR_TOP together with "what" = 2 sends the user to the main tab screen's
				// chosen page, and finish() then drops the splash.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("what", 2);
				startActivity(intent);
				finish();
			}
		}
		
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onDestroy() {
		// Removes the pending five-second runnable, so no navigation fires after the activity is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void initFinalDB(){
		mFinalDb = FinalDb.create(this);
	}
    
    /**
     * Sets the Constants server fields in two stages. Stored preference values are applied at
     * once, so URLs are usable right away. A worker thread then fetches the live config; on result
     * 1 it updates Constants and writes the new values back for the next launch. On any other
     * result the stored values stay.
     */
    private void initServerConfig(){
    	final SharePreferenceUtil mPreferenceUtil = new SharePreferenceUtil(this);
    	//先赋初值
    	Constants.PRICE_SERVER = mPreferenceUtil.getPriceServer();
    	Constants.NEWS_SERVER = mPreferenceUtil.getNewsServer();
    	Constants.F10_SERVER = mPreferenceUtil.getF10Server();
    	Constants.JYQ_SERVER = mPreferenceUtil.getjyqServer();
    	Constants.GATE_SERVER = mPreferenceUtil.getGateServer();
    	Constants.RDS_SERVER = mPreferenceUtil.getRdsServer();
    	// Called only after all six server fields are assigned, so the URLs it builds use the
    	// stored addresses.
    	Constants.init_url();
    	
    	new Thread(new Runnable() {
			@Override
			public void run() {
				ReqParams mParams = new ReqParams(getParams_2()); 
				Msg<ResGetServerCofig> msg = mDataManager.getServerConfig(mParams);
				// Only result 1 counts as success; the preferences are then written from Constants
				// after updateURL, not from the response directly.
				if(msg.getResult() == 1){
					ResGetServerCofig config = msg.getT();
					
					//更新url
					Constants.updateURL(config);
					
					//存储
					mPreferenceUtil.setPriceServer(Constants.PRICE_SERVER);
					mPreferenceUtil.setNewsServer(Constants.NEWS_SERVER);
					mPreferenceUtil.setF10Server(Constants.F10_SERVER);
					mPreferenceUtil.setjyqServer(Constants.JYQ_SERVER);
					mPreferenceUtil.setGateServer(Constants.GATE_SERVER);
					mPreferenceUtil.setRdsServer(Constants.RDS_SERVER);
				}
			}
		}).start();
    }
    
    /*初始化服务器配置并延时跳转*/
    private void init(){
		//1、获得服务器配置
    	initServerConfig();
    	//1.1、初始化数据库
    	initFinalDB();
    	   	
		//2、获得行情市场状态
		getMarketStauts();
		
		//3、启动启动页
		mHandler.postDelayed(new Runnable() {

			// Runs on the main thread 5000 ms after init; this is the single place that decides
			// the next screen.
			@Override
			public void run() {
				
				// Read once per launch: on a first run the broker rows and their files are set up
				// before any navigation. Every path below clears the flag, so they are set up once.
				boolean flag = BaseActivity.mSharePreferenceUtil.isFristTime();
				
				if(flag){
					initDelegateService();
					initXML();
				}
				
				// The introduction is shown only on a first run and only when the package name
				// matches; other packages fall through with the flag still set.
				if (flag && "com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
					BaseActivity.mSharePreferenceUtil.setFristTime(false);
					Intent mIntentIntroduction = new Intent();
					mIntentIntroduction.setClass(JYBActivity.this, IntroductionActivity.class);
					startActivity(mIntentIntroduction);
					finish();
				} else {	
					// An empty session string means nobody is logged in yet.
					if (MarketUserManager.loginInfo.session.equals("")) {
						if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) { // 渠道
						    // For the matching package, the login-entry screen opens with "what" =
						    // 1 and "flag" = "1", and a slide-in animation pair is set before it
						    // starts.
						    Intent intent = new Intent(JYBActivity.this, WXEntryActivity.class);
						    intent.putExtra("what", 1);
						    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						    intent.putExtra("flag", "1");
						    AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);

							startActivity(intent);
							finish();
						} else {
							// Other packages try an anonymous login on a worker thread, because
							// the request is a blocking network call.
							new Thread(new Runnable() {
								@Override
								public void run() {
									Msg<Res3Login> msg = mDataManager.anonymousLogin(
											new ReqParams(getParams_2()));
									// 返回1登陆成功
									if (msg.getResult() == 1) {
										// 匿名登陆行
										MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
										// The market type is reset to 0 before getServicePkg runs,
										// so a failed package query leaves 0 in place.
										MarketUserManager.marketType = 0;
										
										//0、获得行情服务套餐
			    						getServicePkg();
										
										// Fresh empty lists, so screens that read bindings or
										// brokers after an anonymous login see none instead of
										// stale data.
										MarketUserManager.mBindInfos = new ArrayList<>();
										MarketUserManager.mBrokerInfos = new ArrayList<>();

										Intent intent = new Intent(JYBActivity.this, MainTabActivity2.class);
										// 设定启动哪个Tab页面
										intent.putExtra("what", 2);
										// Uses the first-run flag captured above, so this extra
										// setup happens only on the first launch.
										if(flag)
											TraderHelpUtil.initDelegatePhontAtFirst(JYBActivity.this,getResources());
										//进栈中所有上面的activity都被清除
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
										startActivity(intent);
										// The flag is cleared only after the next screen is
										// started. A crash before this point means the first-run
										// setup repeats.
										mSharePreferenceUtil.setFristTime(false);
										finish();
									} else {
										//进入登陆界面
										Intent intent = new Intent(JYBActivity.this, 
												TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginTabActivity));
										// When the anonymous login fails, the login screen class
										// is resolved from its name through
										// TraderHelpUtil.StringToClass.
										startActivity(intent);
										mSharePreferenceUtil.setFristTime(false);
										finish();
									}
								}
							}).start();
						}
					} else {						
						// A session already exists, so the main tab opens directly without any
						// login call.
						Intent intent = null;	
							intent = new Intent();
							intent.setClass(JYBActivity.this, MainTabActivity2.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							//设定启动哪个Tab页面
							intent.putExtra("what", 2);
							startActivity(intent);
							mSharePreferenceUtil.setFristTime(false);
							finish();
					}
					//初始化客户号
					TraderHelpUtil.HQTYPE = mSharePreferenceUtil.getHqAccoutType(loginInfo.uid);
					// Runs on every path that is not the introduction, right after navigation
					// starts or is handed to the worker thread; the account type is read for the
					// current uid.
					TraderHelpUtil.IS_GOOGLE_PLAY = getResources().getBoolean(R.bool.is_google_play);
				}
			}
		}, 5000);
	}
    
    /**
     * Retry dialog. Confirming reruns the whole init, including a new five-second timer;
     * cancelling closes the splash. It is not cancelable, so the user has to pick one of the two.
     */
    private void showFalseDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("初始化服务器失败！");
    	builder.setMessage("是否继续初始化？");
    	
    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				init();
			}
		});
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
    	
    	builder.setCancelable(false);
    	
    	builder.create().show();
    }
    
    /*根据港股通和用户客户号获得当前账号的行情套餐*/
    private void getServicePkg() {
    	// Called synchronously from the anonymous-login worker thread. If the query does not
    	// return 1, the market type is left unchanged.
    	int marketType = 1;
    	Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(getParams_2()));

		if(msgGGT.getResult() == 1){
    		if(!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
            	marketType = 0;
            }
    		// pt maps "0"→0, "2"→1, "1"→2. The package rule only survives when pt is something
    		// else. For example, another package with pt "2" first sets 0, then 1, so the result
    		// is 1.
    		String pt = msgGGT.getT().getPt();
    		if (pt.equals("0")) {
				marketType = 0;
			}else if(pt.equals("2")){					
				marketType = 1;					
			}else if(pt.equals("1")){					
				marketType = 2;			
			}
    		
    		// The check only avoids a redundant write; the effect is the same as assigning
    		// directly.
    		if(MarketUserManager.marketType != marketType) {
    			MarketUserManager.marketType = marketType;
    		}
		}
    }
    
    /*初始化交易组件*/
    private void initDelegateService(){
    	// Saves 21 broker rows, each holding a key and a simplified and a traditional display
    	// name. The keys match the asset files copied in initXML one to one and in the same order.
    	// It runs only when the first-run flag is set.
    	ServiceBean mServiceBean0 = new ServiceBean();
    	mServiceBean0.setKey("TSCI");
    	mServiceBean0.setChs("捷利港信");
    	mServiceBean0.setCht("捷利港信");
    	mFinalDb.save(mServiceBean0);
    	ServiceBean mServiceBean1 = new ServiceBean();
    	mServiceBean1.setKey("PAS");
    	mServiceBean1.setChs("中国平安证券(香港)");
    	mServiceBean1.setCht("中國平安證券(香港)");
    	mFinalDb.save(mServiceBean1);
    	ServiceBean mServiceBean2 = new ServiceBean();
    	mServiceBean2.setKey("GDS");
    	mServiceBean2.setChs("国都证券(香港)");
    	mServiceBean2.setCht("國都證券(香港)");
    	mFinalDb.save(mServiceBean2);
    	ServiceBean mServiceBean3 = new ServiceBean();
    	mServiceBean3.setKey("ECG");
    	mServiceBean3.setChs("英皇证券");
    	mServiceBean3.setCht("英皇證券");
    	mFinalDb.save(mServiceBean3);
    	ServiceBean mServiceBean4 = new ServiceBean();
    	mServiceBean4.setKey("GFS");
    	mServiceBean4.setChs("广发证券(香港)");
    	mServiceBean4.setCht("廣發證券(香港)");
    	mFinalDb.save(mServiceBean4);
    	ServiceBean mServiceBean5 = new ServiceBean();
    	mServiceBean5.setKey("PRU");
    	mServiceBean5.setChs("信诚证券");
    	mServiceBean5.setCht("信誠證券");
    	mFinalDb.save(mServiceBean5);
    	ServiceBean mServiceBean6 = new ServiceBean();
    	mServiceBean6.setKey("TFS");
    	mServiceBean6.setChs("海通国际");
    	mServiceBean6.setCht("海通國際");
    	mFinalDb.save(mServiceBean6);
    	ServiceBean mServiceBean7 = new ServiceBean();
    	mServiceBean7.setKey("GTJ");
    	mServiceBean7.setChs("国泰君安证券(香港)");
    	mServiceBean7.setCht("國泰君安證券(香港)");
    	mFinalDb.save(mServiceBean7);
    	ServiceBean mServiceBean8 = new ServiceBean();
    	mServiceBean8.setKey("CSS");
    	mServiceBean8.setChs("安信国际");
    	mServiceBean8.setCht("安信國際");
    	mFinalDb.save(mServiceBean8);
    	ServiceBean mServiceBean9 = new ServiceBean();
    	mServiceBean9.setKey("IND");
    	mServiceBean9.setChs("兴证(香港)");
    	mServiceBean9.setCht("興證(香港)");
    	mFinalDb.save(mServiceBean9);
    	ServiceBean mServiceBean10 = new ServiceBean();
    	mServiceBean10.setKey("CTS");
    	mServiceBean10.setChs("财通国际");
    	mServiceBean10.setCht("財通國際");
    	mFinalDb.save(mServiceBean10);
    	ServiceBean mServiceBean11 = new ServiceBean();
    	mServiceBean11.setKey("QLI");
    	mServiceBean11.setChs("齐鲁国际");;
    	mServiceBean11.setCht("齊魯國際");
    	mFinalDb.save(mServiceBean11);
    	ServiceBean mServiceBean12 = new ServiceBean();
    	mServiceBean12.setKey("CSC");
    	mServiceBean12.setChs("中信建投");
    	mServiceBean12.setCht("中信建投");
    	mFinalDb.save(mServiceBean12);
    	ServiceBean mServiceBean13 = new ServiceBean();
    	mServiceBean13.setKey("CJS");
    	mServiceBean13.setChs("长江证券(香港)");
    	mServiceBean13.setCht("長江證券(香港)");
    	mFinalDb.save(mServiceBean13);
    	ServiceBean mServiceBean14 = new ServiceBean();
    	mServiceBean14.setKey("HBF");
    	mServiceBean14.setChs("许氏兄弟");
    	mServiceBean14.setCht("許氏兄弟");
    	mFinalDb.save(mServiceBean14);
    	ServiceBean mServiceBean15 = new ServiceBean();
    	mServiceBean15.setKey("HNI");
    	mServiceBean15.setChs("利通天下");
    	mServiceBean15.setCht("利通天下");
    	mFinalDb.save(mServiceBean15);
    	ServiceBean mServiceBean16 = new ServiceBean();
    	mServiceBean16.setKey("CCI");
    	mServiceBean16.setChs("中州国际");
    	mServiceBean16.setCht("中州國際");
    	mFinalDb.save(mServiceBean16);
    	ServiceBean mServiceBean17 = new ServiceBean();
    	mServiceBean17.setKey("COI");
    	mServiceBean17.setChs("东兴（香港）交易宝");
    	mServiceBean17.setCht("東興（香港）交易寶");
    	mFinalDb.save(mServiceBean17);
    	ServiceBean mServiceBean18 = new ServiceBean();
    	mServiceBean18.setKey("STR");
    	mServiceBean18.setChs("日发交易宝");
    	mServiceBean18.setCht("日發交易寶");
    	mFinalDb.save(mServiceBean18);
    	ServiceBean mServiceBean19 = new ServiceBean();
    	mServiceBean19.setKey("GCS");
    	mServiceBean19.setChs("宏大金融控股");
    	mServiceBean19.setCht("宏大金融控股");
    	mFinalDb.save(mServiceBean19);
    	ServiceBean mServiceBean20 = new ServiceBean();
    	mServiceBean20.setKey("DHI");
    	mServiceBean20.setChs("东海交易宝");
    	mServiceBean20.setCht("東海交易寶");
    	mFinalDb.save(mServiceBean20);
    }
		
    /*读取Asset下文件的内容*/
    public String getFromAssets(String fileName){ 
        // The method returns this empty string when the asset cannot be opened or read, so callers
        // get "" rather than an exception.
        String result = ""; 
        try { 
                // The buffer is sized from available() and filled with one read; the bytes are
                // then decoded as UTF-8.
                InputStream in = getResources().getAssets().open(fileName); 
                //获取文件的字节数 
                int lenght = in.available(); 
                //创建byte数组 
                byte[]  buffer = new byte[lenght]; 
                //将文件中的数据读到byte数组中 
                in.read(buffer); 
                result = EncodingUtils.getString(buffer, "UTF-8"); 
        } catch (Exception e) { 
                e.printStackTrace();; 
        } 
        return result; 
    }
    
    /*获取delegatephone下的xml文件*/
    private void initXML(){
    	// Each broker file is copied as raw bytes under its own name, such as "TSCI.xml", into the
    	// app's private files directory.
    	copyFile("delegatephone/TSCI.xml");
    	copyFile("delegatephone/PAS.xml");
    	copyFile("delegatephone/GDS.xml");
    	copyFile("delegatephone/ECG.xml");
    	copyFile("delegatephone/GFS.xml");
    	copyFile("delegatephone/PRU.xml");
    	copyFile("delegatephone/TFS.xml");
    	copyFile("delegatephone/GTJ.xml");
    	copyFile("delegatephone/CSS.xml");   	
    	copyFile("delegatephone/IND.xml"); 
    	copyFile("delegatephone/CTS.xml");
    	copyFile("delegatephone/QLI.xml"); 
    	copyFile("delegatephone/CSC.xml");   	
    	copyFile("delegatephone/CJS.xml"); 	
    	copyFile("delegatephone/HBF.xml");
    	copyFile("delegatephone/HNI.xml");
    	copyFile("delegatephone/CCI.xml");   	
    	copyFile("delegatephone/COI.xml"); 	
    	copyFile("delegatephone/STR.xml");
    	copyFile("delegatephone/GCS.xml");
    	copyFile("delegatephone/DHI.xml");   	
     
    	// A second pass stores the decoded text of the same files through FileOperate under the
    	// bare key, without the extension. An IOException stops the remaining saves.
    	FileOperate mFileOperate = new FileOperate(this);
    	try {
			mFileOperate.save("TSCI", getFromAssets("delegatephone/TSCI.xml"));
			mFileOperate.save("PAS", getFromAssets("delegatephone/PAS.xml"));
			mFileOperate.save("GDS", getFromAssets("delegatephone/GDS.xml"));
			mFileOperate.save("ECG", getFromAssets("delegatephone/ECG.xml"));
			mFileOperate.save("GFS", getFromAssets("delegatephone/GFS.xml"));
			mFileOperate.save("PRU", getFromAssets("delegatephone/PRU.xml"));
			mFileOperate.save("TFS", getFromAssets("delegatephone/TFS.xml"));
			mFileOperate.save("GTJ", getFromAssets("delegatephone/GTJ.xml"));
			mFileOperate.save("CSS", getFromAssets("delegatephone/CSS.xml"));	
			mFileOperate.save("IND", getFromAssets("delegatephone/IND.xml")); 
			mFileOperate.save("CTS", getFromAssets("delegatephone/CTS.xml"));
			mFileOperate.save("QLI", getFromAssets("delegatephone/QLI.xml"));
			mFileOperate.save("CSC", getFromAssets("delegatephone/CSC.xml"));  	
			mFileOperate.save("CJS", getFromAssets("delegatephone/CJS.xml")); 	
			mFileOperate.save("HBF", getFromAssets("delegatephone/HBF.xml"));
			mFileOperate.save("HNI", getFromAssets("delegatephone/HNI.xml"));
			mFileOperate.save("CCI", getFromAssets("delegatephone/CCI.xml")); 	
			mFileOperate.save("COI", getFromAssets("delegatephone/COI.xml")); 	
			mFileOperate.save("STR", getFromAssets("delegatephone/STR.xml"));
			mFileOperate.save("GCS", getFromAssets("delegatephone/GCS.xml"));
			mFileOperate.save("DHI", getFromAssets("delegatephone/DHI.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}   	
    }
    
    @SuppressLint("SdCardPath")
    private void copyFile(String filename) {
			AssetManager assets = getAssets();
			try {
				//读取文件    
			    InputStream in = assets.open(filename);  
			    //获取文件名称
			    String newFileName = filename.split("/")[1];
			    //openFileOutput函数只能把数据写到指定目录:/data/data/packageName/  
			    OutputStream out = openFileOutput(newFileName, 0); 
			    //建立byte数组  
			    byte[] buffer = new byte[1024];  
			    //开始读文件  
			    int read;  
			    // The copy runs in 1024-byte chunks until read returns -1, writing only the bytes
			    // actually read each time.
			    while ((read = in.read(buffer)) != -1) {   
			    	//将buffer中的数据写到outputStream对象中
			    	out.write(buffer, 0, read);
			    }  
			    //关闭输入流并刷新输出缓冲区    
			    in.close();    
			    out.flush();  
			    out.close();
			}catch (Exception e) {    
				// Any failure is logged and swallowed, so initXML carries on with the next file.
				Log.e("tag", e.getMessage());  
			}    
    }  

}
