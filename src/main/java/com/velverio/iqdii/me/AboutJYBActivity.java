/*
 * Shows the About screen: the app name with its installed version, rows to rate the app and replay
 * the introduction, and, in debug builds only, rows that open a test screen or ask the server to
 * end the session. Which rows show and what they open depends on three shared flags: whether the
 * running package name matches the hard-coded one, the Google Play build flag and the debug flag.
 * Each resume sets a promote badge and the url field from update state held in the application and
 * in preferences. The check-version row either offers that stored update at once or asks the
 * server, stores the answer and then broadcasts that the check ended.
 */
package com.velverio.iqdii.me;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.IntroductionActivity;
import com.velverio.iqdii.config.JYBBuildConfig;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ReqGetAppVersion;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResGetAppVersion;
import com.velverio.iqdii.market.MyStockAndStockPoolActivity;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**设置--->关于*/
public class AboutJYBActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Screen rows; the test and session rows are hidden outside debug builds, and the welcome and
	 * rate rows are hidden when the running package name differs from the hard-coded one.
	 */
	private RelativeLayout mRelativeLayoutCommentApp,mRelativeLayoutWelcome,mRelativeLayoutCheckNewVersion,mRelativeTest,mRelativeSession;
	private TextView mTextViewAppVersion;
	private Button mButtonBack;
	private ImageView mImageInco;
	/**
	 * Download url used by the dialog built from stored state; onResume sets it to the stored
	 * update url or to an empty string, and leaves it unchanged in Google Play builds of other
	 * packages.
	 */
	private String url;
	private ImageView mImageViewPromote;
	private int clickCount;
	
	/**
	 * The order matters: views must be looked up before init sets text and visibility on them and
	 * before listeners are attached to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_aboutjyb);
		findViews();
		init();
		setListners();
	}
	
	private void init() {
		initVersion();
		initVisiableTest();
	}

	/**
	 * Debug builds show the test and session rows; other builds set them to GONE, so they take no
	 * space and cannot be tapped.
	 */
	private void initVisiableTest() {
		if (JYBBuildConfig.DEBUG) {
			mRelativeTest.setVisibility(View.VISIBLE);
			mRelativeSession.setVisibility(View.VISIBLE);
		} else {
			mRelativeTest.setVisibility(View.GONE);
			mRelativeSession.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//判断应用提示可更新
		//新应用，查询是否是最新版本
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			if (MyStockAndStockPoolActivity.haveUpdate) {	//需要更新新版本了
				mImageViewPromote.setVisibility(View.VISIBLE);
				url = mSharePreferenceUtil.getVersionUpdate();
			}else {
				mImageViewPromote.setVisibility(View.INVISIBLE);
				url = "";
			}
		}else 
			//在其他版本中，如果是google play中，则不需要提示
			if (!TraderHelpUtil.IS_GOOGLE_PLAY) {
				//在其他版本中，如果有更新，还需要对版本号进行判断，如果对应的版本已经安装了，则不提示
				if (hasTip()) {
					mImageViewPromote.setVisibility(View.VISIBLE);
					url = mSharePreferenceUtil.getVersionUpdate();
				}else {
					mImageViewPromote.setVisibility(View.INVISIBLE);
					url = "";
				}
			}
	}
	
	/**
	 * Falls back to "1.0.0" only when the lookup of the app's own package throws.
	 */
	private String getAppVersion() {
        String appVer = "1.0.0";
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVer = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVer;
    }
	
	private void initVersion() {
		// The version follows the app name with no separator, so a name plus "2.3.1" reads as one
		// string.
		mTextViewAppVersion.setText(res.getString(R.string.app_name)+getAppVersion());
	}

	private void findViews() {
		mRelativeLayoutCommentApp = (RelativeLayout) findViewById(R.id.rl_comment_app);
		mRelativeLayoutWelcome = (RelativeLayout) findViewById(R.id.rl_welcome);
		mRelativeLayoutCheckNewVersion = (RelativeLayout) findViewById(R.id.rl_cheack_new_version);
		// Google Play builds hide the check row, so in those builds this screen offers no update
		// check.
		if (TraderHelpUtil.IS_GOOGLE_PLAY) {
			mRelativeLayoutCheckNewVersion.setVisibility(View.GONE);
		}
		mRelativeTest = (RelativeLayout) findViewById(R.id.rl_test);
		mRelativeSession = (RelativeLayout) findViewById(R.id.rl_session);
		if (!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			mRelativeLayoutWelcome.setVisibility(View.GONE);
			mRelativeLayoutCommentApp.setVisibility(View.GONE);
		}
			
		mTextViewAppVersion = (TextView) findViewById(R.id.tv_app_version);
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mImageInco = (ImageView) findViewById(R.id.iv_inco);
		mImageViewPromote = (ImageView) findViewById(R.id.iv_aboutjyb_promote);
	}

	private void setListners() {
		mRelativeLayoutCommentApp.setOnClickListener(this);
		mRelativeLayoutWelcome.setOnClickListener(this);
		mRelativeLayoutCheckNewVersion.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		mImageInco.setOnClickListener(this);
		mRelativeTest.setOnClickListener(this);
		mRelativeSession.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_back:// 返回
			finish();
			 overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.rl_comment_app://给应用评论
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map = new HashMap<String, String>(); 
	            map.put("点击次数", "");//key+value = 属性
	            map.put("独立用户数", ""); 
				// Analytics event with two attribute keys mapped to empty strings and a value of
				// 0; it is only sent for the main package.
				MobclickAgent.onEventValue(this, "clickSetting_thumbs", map, 0);
			}
			Uri uri;
			// The store page uses the main package id, or for other builds a fixed id prefix
			// followed by the current broker key in lower case.
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				uri = Uri.parse("https://play.google.com/store/apps/details?id=com.velverio.iqdii");
			}else {
				uri = Uri.parse("https://play.google.com/store/apps/details?id=com.fennoto."+TraderHelpUtil.currBrokerKey.toLowerCase());
			}
			Intent intentCommentApp = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intentCommentApp);
			break;
		case R.id.rl_welcome://欢迎页
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map = new HashMap<String, String>(); 
	            map.put("点击次数", "");//key+value = 属性
	            map.put("独立用户数", ""); 
	            MobclickAgent.onEventValue(this, "clickSetting_welcome", map, 0);
			}
			Intent mIntentIntroduction = new Intent();
			mIntentIntroduction.setClass(this, IntroductionActivity.class);
			mIntentIntroduction.putExtra("tag", 1);
			startActivity(mIntentIntroduction);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		case R.id.rl_test://测试环境
			Intent mIntentTest = new Intent();
			mIntentTest.setClass(this, TestActivity2.class);
			startActivity(mIntentTest);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		case R.id.rl_suggest:		//反馈建议
			Intent mIntentSuggest = new Intent();
			mIntentSuggest.setClass(this, SuggestActivity.class);
			startActivity(mIntentSuggest);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		case R.id.rl_cheack_new_version:
			//Google Play版本中，不检查新版本
			if (!TraderHelpUtil.IS_GOOGLE_PLAY) {
				//在其他版本中，如果有更新，还需要对版本号进行判断，如果对应的版本已经安装了，则不提示
				if (hasTip()) {
					// Stored state already names a version newer than the installed one, so the
					// dialog is built from preferences with no network call; its title is the
					// stored version with a "V" prefix.
					AlertDialog.Builder builder = new AlertDialog.Builder(AboutJYBActivity.this);
					AlertDialog dialog=builder.setTitle("更新-V"+mSharePreferenceUtil.getVersion()).setMessage(mSharePreferenceUtil.getVersionUpdateInfo())
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// If opening the url throws, for example when no app can handle it,
							// the code falls back to a fresh server check.
							try {
								 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								 startActivity(intent);
							}
							catch(Exception e){
								checkAppVersionUpdate();
							}
							dialog.dismiss();
						}
					}).create();
					dialog.show();
				}else {
					// No pending update is recorded, so the server is asked.
					checkAppVersionUpdate();
				}
			}
			break;
		case R.id.iv_inco:			//图标
			break;
		case R.id.rl_session:		//session
			// Sends the logout request off the main thread behind a loading dialog; only a result
			// of 1 is reported to the user, and any other result just closes the dialog.
			new AsyncTask<Void, Void, Msg>() {
				private LoadingDialog dialog = new LoadingDialog(AboutJYBActivity.this);

				protected void onPreExecute() {
					dialog.show();
				}
				@Override
				protected Msg doInBackground(Void... params) {
					Msg msg = mDataManager.loginOut(new ReqParams(getParams_2()));
					return msg;
				}
				protected void onPostExecute(Msg msg) {
					dialog.dismiss();
					if(msg.getResult() == 1){
						Utils.showTostCenter(AboutJYBActivity.this, "设置session失效成功");
					}
				}
			}.execute();
			break;
		default:
			break;
		}
	
	}
	
	//是否应该提示用户更新应用
	private boolean hasTip() {
		// Returns true only when a stored download URL is non-empty and the version held by the
		// application sorts after the installed one. Dot-separated parts are compared as numbers
		// where possible.
		return !mSharePreferenceUtil.getVersionUpdate().equals("") && (
				compareVersion(((BaseApplaction)getApplication()).getAppNewVersion(), Utils.getAppVersion(this)) > 0
				);
	}

	/**
	 * Splits both strings on dots and compares them part by part, padding the shorter one with
	 * "0", so "1.2" equals "1.2.0". Numeric parts compare as longs, so "1.10" sorts after "1.9"
	 * and the result is -1 or 1. If either part is not a number, the two parts compare as text
	 * ignoring case, so "1.2b" against "1.2a" gives some positive int.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				long x = Long.parseLong(sa), y = Long.parseLong(sb);
				c = x < y ? -1 : (x > y ? 1 : 0);
			} catch (NumberFormatException e) {
				c = sa.compareToIgnoreCase(sb);
			}
			// The first part that differs decides the result, and later parts are not looked at.
			if (c != 0) return c;
		}
		return 0;
	}
	
	/**检测更新*/
	private void checkAppVersionUpdate() {
		boolean flag = false;
		
		 ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
         // Only the active network's connected-or-connecting state is checked before the request
         // is sent.
         flag = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		 
		if (!flag) {
			Utils.showTostCenter(AboutJYBActivity.this, "当前网络不可用");
		}else {
			new AsyncTask<Void, Void, Msg<ResGetAppVersion>>() {
				ProgressDialog dialog;
				@Override
				protected void onPreExecute() {
					if(Build.VERSION.SDK_INT>11)
				   	 dialog = new ProgressDialog(AboutJYBActivity.this, 2);
					else
				   	 dialog = new ProgressDialog(AboutJYBActivity.this);
					dialog.setTitle("版本更新");
				    // Not cancelable, so the progress dialog stays up until onPostExecute
				    // dismisses it.
				    dialog.setCancelable(false);
				    dialog.setMessage("正在检查中...");
				    dialog.show();
				}

				@Override
				protected Msg<ResGetAppVersion> doInBackground(Void... params) {
					Msg<ResGetAppVersion> msg = mDataManager.getAppVersion(new ReqGetAppVersion(loginInfo.uid,  Utils.getAppVersion(AboutJYBActivity.this), Utils.getDeviceType(), Utils.getSystemType(), Utils.getSystemVersion()));
					return msg;
				}
				protected void onPostExecute(Msg<ResGetAppVersion> msg) {
					dialog.dismiss();
					// An update is accepted only if the result is 1, a body and url exist, the url
					// ends in ".apk" and the installed version sorts before the server's;
					// installed "2.3" against server "2.10" qualifies.
					if(msg.getResult()==1 && msg.getT()!=null
							&& msg.getT().getUrl()!=null&&msg.getT().getUrl().endsWith(".apk")
							&&compareVersion(Utils.getAppVersion(AboutJYBActivity.this), msg.getT().getVer())<0
							){
						String urlString = msg.getT().getUrl();
						String tip = msg.getT().getTip();
						
						((BaseApplaction)getApplication()).setAppNewVersion(msg.getT().getVer());//设置最新版本号
						mSharePreferenceUtil.setVersionUpdate(urlString);//设置下载Url地址
						mSharePreferenceUtil.setVersionUpdateInfo(tip);//设置版本更新提示信息
						mSharePreferenceUtil.setVersion(msg.getT().getVer());//设置下载的app版本号
						
						AlertDialog.Builder builder = new AlertDialog.Builder(AboutJYBActivity.this);
						AlertDialog mdialog=builder.setTitle("更新-V"+msg.getT().getVer()).setMessage(mSharePreferenceUtil.getVersionUpdateInfo())
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								 // Reads the url back from preferences, where it was just set to
								 // urlString.
								 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSharePreferenceUtil.getVersionUpdate()));
								 startActivity(intent);
								dialog.dismiss();
							}
						}).create();
						mdialog.show();
					} else {
						//取消更新提示
						mSharePreferenceUtil.setVersionUpdate("");//设置下载Url地址
						mSharePreferenceUtil.setVersionUpdateInfo("");//设置版本更新提示信息
						Utils.showTostCenter(AboutJYBActivity.this, "当前已是最新版本");
					}
					// This broadcast is sent on both branches, after the dialog or the toast has
					// been shown.
					Intent intent = new Intent();
					intent.setAction("com.velverio.iqqdii.update");
					AboutJYBActivity.this.sendBroadcast(intent);//提示更新检查结束
				}
			}.execute();
		}
	}
}
