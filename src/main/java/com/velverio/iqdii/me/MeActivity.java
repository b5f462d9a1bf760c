/*
 * Drives the "Me" tab screen: onCreate inflates the layout, caches every view in fields and
 * registers this activity as the single click listener, and onResume rebuilds all visible state on
 * each return, reading from loginInfo, mSharePreferenceUtil and the static
 * BaseApplaction.curentPKGName. findViews must run before setListners and onResume, which
 * dereference the cached fields. onClick dispatches on view id to open sub-screens; on the main
 * package it first logs an analytics event. Several rows and flows differ by package name, so the
 * same class serves more than one app build.
 */
package com.velverio.iqdii.me;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.config.JYBBuildConfig;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.MessageManager;
import com.velverio.iqdii.market.MyStockAndStockPoolActivity;
import com.velverio.iqdii.me.friend.FriendActivity;
import com.velverio.iqdii.me.gcsfundsreport.GCSFundsReportActivity;
import com.velverio.iqdii.me.openaccount.OpenAccountActivity;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MeActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Profile row; initMe shows it only for userType "loged", otherwise mLinearLayoutWDLTX takes
	 * its place.
	 */
	private RelativeLayout mRelativeLayoutMe;
	
	private RelativeLayout mRelativeLayoutSetting;
	private RelativeLayout mRelativeLayoutNotice;
	private RelativeLayout mRelativeLayoutFriend;
	private RelativeLayout mRelativeLayoutCollection;
	private RelativeLayout mRelativeLayoutDelegateTelephoneSetting;
	private RelativeLayout mRelativeLayoutStockPool;
	private RelativeLayout mRelativeLayoutRoadShow;
	/**
	 * Hidden for anonymous users and on every package except the gcs one; tapping it needs a live
	 * "gcs" trade session.
	 */
	private RelativeLayout mRlFundsReport; //资金推送
	
	/**
	 * Block shown in place of the profile row when the user is not logged in; findViews starts it
	 * as GONE.
	 */
	private LinearLayout mLinearLayoutWDLTX;
	
	private RelativeLayout mRlOpenAcount,mRlSimulationTransaction;
	private View line1;
	
	private ImageView mImageViewIcon;
	private ImageView mIvMe;
	private TextView mTextViewNIckName;
	private TextView mTextViewUUD;
	private TextView mTextViewNotice;
	private TextView mTextViewFriend;
	private RelativeLayout mRelativeLayoutTopNav;
	/**
	 * Unread-message badge container, reset to INVISIBLE on every onResume so a count that drops
	 * to zero hides it.
	 */
	private RelativeLayout mRelativeLayoutNoticeNumber;
	private RelativeLayout mRelativeLayoutZhuce;
	private ImageView mImageViewPromote; 	   //自动升级标记
	/**
	 * Filled by debugHttp; visible only in debug builds on the main package.
	 */
	private TextView mTvLogHttp;	  //服务器调试
	
	
	@Override
	public void onClick(View v) {
		// All rows share this listener, so the view id alone picks the branch; ids not listed fall
		// to default and do nothing.
		switch (v.getId()) {
		case R.id.rl_personalinform:
			Intent mIntent = new Intent();
			mIntent.setClass(this, PersonalInfoActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
			
		case R.id.rl_setting:
			Intent settingIntent = new Intent();
			settingIntent.setClass(this, SettingActivity.class);
			startActivity(settingIntent);	
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		case R.id.rl_me_notice:
			// Analytics events go out only on the main package; every event sends the same two
			// keys with empty values and a value of 0.
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("点击次数", "");
				map1.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMe_remind", map1, 0);
			}
			Intent noticeIntent = new Intent();
			noticeIntent.setClass(this, MeStockNoticeMessageActivity.class);
			startActivity(noticeIntent);	
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			
			break;
		case R.id.rl_friend:
			Intent intent = new Intent(this, FriendActivity.class);
			startActivity(intent);	
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		case R.id.rl_delegate_phone:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("点击次数", "");
				map2.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMe_phoneDepute", map2, 0);
			}
			Intent phoneIntent = new Intent(this, DelegatePhoneSettingActivity.class);
			startActivity(phoneIntent);			
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		case R.id.rl_me_collection:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("点击次数", "");
				map3.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMe_favorite", map3, 0);
			}
			Intent collectionIntent = new Intent();
			collectionIntent.setClass(this, NewsCollectionActivity.class);
			startActivity(collectionIntent);	
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			
			break;
		case R.id.rl_stock_pool:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("点击次数", "");
				map4.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMe_sharesPool", map4, 0);
			}
			// The extra "what" = 10 and the static sPenddingIndex = 1 must both be set before
			// startActivity, since the target reads the static field rather than an extra;
			// CLEAR_TOP reuses an existing MainTabActivity2 instance instead of stacking a new
			// one.
			Intent intentToStockPoll = new Intent(this,MainTabActivity2.class);
			intentToStockPoll.putExtra("what", 10);
			intentToStockPoll.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MyStockAndStockPoolActivity.sPenddingIndex = 1;
			startActivity(intentToStockPoll);
			break;
		case R.id.rl_road_show:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map5 = new HashMap<String, String>();
				map5.put("点击次数", "");
				map5.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMe_roadShow", map5, 0);
			}
			Intent mIntentRoadShow = new Intent();
			mIntentRoadShow.setClass(this, RoadShowDetailActivity.class);
			startActivity(mIntentRoadShow);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		case R.id.iv_me_image:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map6 = new HashMap<String, String>();
				map6.put("点击次数", "");
				map6.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMe_login", map6, 0);
			}
			// Login target depends on the package: the main package opens WXEntryActivity with
			// "what" = 1, while others resolve a class from TraderHelpUtil.tradeLoginFreeActivity
			// and finish this screen so Back does not return to it.
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, WXEntryActivity.class);
			loginIntent.putExtra("what", 1);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginIntent);
			}else {
					Intent tradeLoginIntent = new Intent(MeActivity.this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
					startActivity(tradeLoginIntent);
					finish();
			}
			break;
		case R.id.rl_openacount:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map6 = new HashMap<String, String>();
				map6.put("点击次数", "");
				map6.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMe_openAccount", map6, 0);
			}
			mIntent = new Intent();
			mIntent.setClass(this, OpenAccountActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		case R.id.rl_simulation_transaction:
			break;
		case R.id.rl_gcs_funds_report:
			try {
				// Credentials come from the live "gcs" trade agent and are passed on as extras
				// under the map keys logingId, loginPwd and URL; any exception here is only
				// printed and the screen stays as it was.
				Trade_Agent agent = Trade_Agent.getTradeAgent("gcs"); 
				if(agent.isTradeAlive()){
					Map<String, String> map =  agent.getGCSAccountAndPWD();
					Intent intent2 = new Intent(this, GCSFundsReportActivity.class);
					intent2.putExtra("userName", map.get("logingId"));
					intent2.putExtra("password", map.get("loginPwd"));
					intent2.putExtra("url", map.get("URL"));
					startActivity(intent2);
					overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				}else {
					// Shown when no trade session is alive, asking the user to log in to trading
					// first.
					Toast.makeText(this, "请先登录交易", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before findViews, which looks the views up in this layout.
		setContentView(R.layout.ly_me_me);
		
		findViews();
		setListners();
		
		
		// Registered on the top nav bar through the inherited setLongClickShareView.
		setLongClickShareView(mRelativeLayoutTopNav);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Theme value 1 selects the black nav background; any other stored value falls back to the
		// default one.
		if(1 == mSharePreferenceUtil.getCurrentTheme()) {
			mRelativeLayoutTopNav.setBackgroundResource(R.drawable.black_comm_top_nav_bg);
		} else {
			mRelativeLayoutTopNav.setBackgroundResource(R.drawable.comm_top_nav_bg);
		}
		
		init();
		
		refreshNiceName();
		refreshHeadIcon();
		initMe();
		// Registration badge shows only when the "afteRegistration" flag is stored as true; a
		// missing key reads as false.
		mRelativeLayoutZhuce.setVisibility(View.INVISIBLE);
		if (mSharePreferenceUtil
				.getBoolean("afteRegistration", false)) {
			mRelativeLayoutZhuce.setVisibility(View.VISIBLE);
		}
		
		mRelativeLayoutNoticeNumber.setVisibility(View.INVISIBLE);
		
		// 获取当前用户未读消息数目
		int num = MessageManager.getInstance(this).getUnreadNumber();
		// Example: getUnreadNumber() returning 3 shows "3" in the badge, while 0 leaves the badge
		// hidden from the reset above.
		if (num > 0 ) {
			mRelativeLayoutNoticeNumber.setVisibility(View.VISIBLE);
			
			mTextViewNotice.setText(String.valueOf(num));
		}
		
		// Main package uses the static MyStockAndStockPoolActivity.haveUpdate flag; other packages
		// hide the marker on Google Play builds and otherwise ask hasTip().
		if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			if (MyStockAndStockPoolActivity.haveUpdate) {
				mImageViewPromote.setVisibility(View.VISIBLE);
			} else {
				mImageViewPromote.setVisibility(View.INVISIBLE);
			}
		} else {
			//判断是否是google play
			if(TraderHelpUtil.IS_GOOGLE_PLAY){
				//google play 不能升级此处不显示升级标记
				mImageViewPromote.setVisibility(View.INVISIBLE);
			}else{
				if (hasTip()) {
					mImageViewPromote.setVisibility(View.VISIBLE);
				} else {
					mImageViewPromote.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Friend badge count is stored per uid; e.g. a count of 2 shows "2", and 0 or less hides
		// the badge.
		int count = mSharePreferenceUtil.getFriendUnreadCount(this.loginInfo.uid);
		if(count>0){
			mTextViewFriend.setText(count+"");
			mTextViewFriend.setVisibility(View.VISIBLE);
		}else{
			mTextViewFriend.setVisibility(View.INVISIBLE);
		}
		//debug状态来判断是否显示服务器
		if(JYBBuildConfig.DEBUG && "com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			mTvLogHttp.setVisibility(View.VISIBLE);
			debugHttp();
		}else {
			mTvLogHttp.setVisibility(View.GONE);
		}
			
		
	}
	
	/**
	 * 此方法用于刷新要显示的昵称
	 */
	private void refreshNiceName() {
		// Nickname comes straight from loginInfo.unn, reloaded on every resume.
		mTextViewNIckName.setText(this.loginInfo.unn);
	}
	
	/**
	 * 此方法用于刷新要显示的头像
	 */
	private void refreshHeadIcon() {
		// The same placeholder is used while loading, for an empty or null URI and on failure, so
		// the icon never shows blank.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user2x)
				.showImageForEmptyUri(R.drawable.user2x)
				.showImageOnFail(R.drawable.user2x)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();
		
		String incon = this.loginInfo.userIcon;
		//userIcon以"i"开头时使用本地头像，否则使用imageLoader加载
		if(incon!=null&&incon.startsWith("i")){
			mImageViewIcon.setImageDrawable(this.getHeadIconDrawable());
		}else{
			imageLoader.displayImage(this.loginInfo.userIcon, mImageViewIcon, options);
		}
	}
	
	private void init() {
		initMyProfile();
	}
	
	private void initMe(){
		// Compared against fixed strings, so loginInfo.userType must already be set when onResume
		// runs.
		if(loginInfo.userType.equals("loged")) {
			mRelativeLayoutMe.setVisibility(View.VISIBLE);
			mLinearLayoutWDLTX.setVisibility(View.GONE);
		} else {
			mRelativeLayoutMe.setVisibility(View.GONE);
			mLinearLayoutWDLTX.setVisibility(View.VISIBLE);
		}
		
		if(loginInfo.userType.equals("anonymity")) {
			mRelativeLayoutNotice.setVisibility(View.GONE);
			mRlFundsReport.setVisibility(View.GONE);
		} else {
			mRelativeLayoutNotice.setVisibility(View.VISIBLE);
			mRlFundsReport.setVisibility(View.VISIBLE);
		}
		
		/**
		 * 区分版本
		 */
		if(!"com.fennoto.gcs".equals(BaseApplaction.curentPKGName)){
			mRlFundsReport.setVisibility(View.GONE);
		}
		//主包名版本显示开户
		if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
			mRlOpenAcount.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		}
	}
	
	private void initMyProfile() {
		refreshNiceName();
		
		String nickName;
		// Example on the main package: loginType "wb" with uid 1234 shows "新浪帐号1234"; other
		// packages always show "通行证" plus two spaces plus the uid.
		if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			//判断是登录方式；
			if(loginInfo.loginType.equals("wb"))
				nickName = "新浪帐号";
			else if(loginInfo.loginType.equals("fb"))
				nickName = "FaceBook帐号";		
			else
				nickName = "通行证 ";
			
			mTextViewUUD.setText(nickName + loginInfo.uid);
		}else {
			mTextViewUUD.setText("通行证" + "  " + loginInfo.uid);
		}
		
		
	}
	
	private void findViews() {
		mRelativeLayoutTopNav = (RelativeLayout) findViewById(R.id.rl_top_nav);
		
		mRelativeLayoutMe = (RelativeLayout) findViewById(R.id.rl_personalinform);
		
		
		
		mRelativeLayoutFriend = (RelativeLayout) findViewById(R.id.rl_friend);
		mRelativeLayoutSetting = (RelativeLayout) findViewById(R.id.rl_setting);
		mRelativeLayoutNotice = (RelativeLayout) findViewById(R.id.rl_me_notice);
		mRelativeLayoutCollection = (RelativeLayout) findViewById(R.id.rl_me_collection);
		mRelativeLayoutDelegateTelephoneSetting = (RelativeLayout) findViewById(R.id.rl_delegate_phone);
		mRelativeLayoutStockPool = (RelativeLayout) findViewById(R.id.rl_stock_pool);
		mRelativeLayoutRoadShow = (RelativeLayout) findViewById(R.id.rl_road_show);
		// Road show row is hidden on every build, so its click branch is reached only if something
		// else makes it visible.
		mRelativeLayoutRoadShow.setVisibility(View.GONE);
		mRlFundsReport = (RelativeLayout) findViewById(R.id.rl_gcs_funds_report); 
		
		mImageViewIcon = (ImageView) findViewById(R.id.iv_icon);
		mTextViewNIckName = (TextView) findViewById(R.id.tv_nick_name);
		mTextViewUUD = (TextView) findViewById(R.id.tv_uud);
		
		mTextViewNotice = (TextView) findViewById(R.id.tv_me_notice);
		
		mRelativeLayoutNoticeNumber = (RelativeLayout) findViewById(R.id.rl_notice);
		mRelativeLayoutZhuce = (RelativeLayout) findViewById(R.id.rl_zhuce);
		mImageViewPromote = (ImageView) findViewById(R.id.iv_promote);
		
		mTextViewFriend = (TextView) findViewById(R.id.tv_friend_promote);
		// Starts hidden until onResume reads the friend unread count.
		mTextViewFriend.setVisibility(View.INVISIBLE);
		
		mLinearLayoutWDLTX = (LinearLayout) findViewById(R.id.unlogin_image);
		mLinearLayoutWDLTX.setVisibility(View.GONE);
		mIvMe = (ImageView) findViewById(R.id.iv_me_image);
		
		mTvLogHttp = (TextView) findViewById(R.id.tv_debug_http);
		
		mRlOpenAcount = (RelativeLayout) findViewById(R.id.rl_openacount);
		mRlSimulationTransaction = (RelativeLayout) findViewById(R.id.rl_simulation_transaction);
		line1 = findViewById(R.id.line1);
	}
	
	private void setListners() {
		mRelativeLayoutMe.setOnClickListener(this);
		mRelativeLayoutSetting.setOnClickListener(this);
		mRelativeLayoutNotice.setOnClickListener(this);
		mRelativeLayoutFriend.setOnClickListener(this);
		mRelativeLayoutCollection.setOnClickListener(this);
		mRelativeLayoutDelegateTelephoneSetting.setOnClickListener(this);
		mRelativeLayoutStockPool.setOnClickListener(this);
		mRelativeLayoutRoadShow.setOnClickListener(this);
		mRlFundsReport.setOnClickListener(this);
		
		mIvMe.setOnClickListener(this);
		mRlOpenAcount.setOnClickListener(this);
		mRlSimulationTransaction.setOnClickListener(this);
	}
	
	/**
	 * True only when a stored update version exists (non-empty) and compareVersion, given the
	 * application's new version first and the installed version second, returns a positive result.
	 */
	private boolean hasTip() {
		return !mSharePreferenceUtil.getVersionUpdate().equals("") && 
				AboutJYBActivity.compareVersion(((BaseApplaction) getApplication()).getAppNewVersion(),
						Utils.getAppVersion(this)) > 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key handling is left entirely to the inherited backKeyDown, whose result decides whether
		// the event is consumed.
		return backKeyDown(keyCode, event);
	}
	
	/**
	 * 获取服务器host
	 */
	private void debugHttp() {
		// DNS lookups run in doInBackground because Android forbids network access on the main
		// thread; onPostExecute then sets the text on the UI thread.
		new AsyncTask<Void, Void, String>() {
			
			@Override
			protected String doInBackground(Void... params) {
				 StringBuffer log = new StringBuffer();
				 
				 try {
					 // Each server line resolves the host of its URL to an IP address; if any
					 // lookup throws, the lines appended before it are still returned.
					 log.append("PRICE_SERVER:").append(InetAddress.getByName(new URL(Constants.PRICE_SERVER).getHost()).getHostAddress()).append(System.getProperty("line.separator"));
					 log.append("NEWS_SERVER:").append(InetAddress.getByName(new URL(Constants.NEWS_SERVER).getHost()).getHostAddress()).append(System.getProperty("line.separator"));
					 log.append("F10_SERVER:").append(InetAddress.getByName(new URL(Constants.F10_SERVER).getHost()).getHostAddress()).append(System.getProperty("line.separator"));
					 log.append("JYQ_SERVER:").append(InetAddress.getByName(new URL(Constants.JYQ_SERVER).getHost()).getHostAddress()).append(System.getProperty("line.separator"));
					 // GATE and RDS values are appended as stored, without a lookup.
					 log.append("GATE_SERVER:").append(Constants.GATE_SERVER).append(System.getProperty("line.separator"));
					 log.append("RDS_SERVER:").append(Constants.RDS_SERVER).append(System.getProperty("line.separator"));
					 
					 log.append("报价服务器" + Constants.PRICE_SERVER ).append(System.getProperty("line.separator"));
					 log.append("新闻服务器" + Constants.NEWS_SERVER).append(System.getProperty("line.separator"));
					 log.append("F10服务器" + Constants.F10_SERVER).append(System.getProperty("line.separator"));
					 log.append("交易圈服务器" + Constants.JYQ_SERVER).append(System.getProperty("line.separator"));
				 }catch (Exception e) {
				}
				 
				return log.toString();
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				mTvLogHttp.setText(result.toString());
				
			}
		}.execute();
	}

	
}
