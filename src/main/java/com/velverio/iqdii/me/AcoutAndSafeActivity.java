/*
 * Shows the account and security screen: a phone-verification row and bind-status rows for
 * Facebook, Weixin, Sina Weibo and QQ, all filled from the shared login info. onCreate runs init,
 * which looks up the views first, then paints each status, then sets up the Weibo and QQ SDKs, and
 * only then attaches click listeners. onResume repaints the phone row each time the screen comes
 * back. A Weibo bind goes from XLWBbind through the SSO handler, which onActivityResult completes,
 * to ProcessingBindInformation; that method calls the server on a worker thread and posts UI
 * updates back through mHandler, which also maps message codes 0 to 6 onto unbind and bind
 * outcomes.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Bind;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.AuthListenerWeibo;
import com.velverio.iqdii.login.AuthResult;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.PhoneReqMarketActivity;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

/**
 * 账户和安全
 */
@SuppressLint("HandlerLeak")
public class AcoutAndSafeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message code handled by mHandler together with 4 and 5; like them, it only closes the
	 * loading dialog.
	 */
	public static final int re_unbind_facebook_handler_code = 6;
	private Dialog mDialog;
	private Button mButtonBack,
			mButton1,mButton3,mButton4;
	private TextView mTextViewValidationMobel,mTextViewFaccebookStatus,mTextViewFacebookNotic,
	mTextViewWeixinStatus,mTextViewWeixinkNotic,mTextViewQQNotic,
	mTextViewQQStatus,mTextViewSinaNotic,mTextViewSinaStatus;
	private RelativeLayout mRelativeLayoutValidationMobel,
	mRelativeLayoutFacebook,mRelativeLayoutWeixin,mRelativeLayoutSina,
	mRelativeLayoutQQ,	mRelativeLayoutFB,mRelativeLayoutWX,mRelativeLayoutXL;
	/**
	 * Created in initSinaWeibo. XLWBbind starts authorization through it and onActivityResult
	 * passes the returned result back to it, so it must exist before either of them runs.
	 */
	private SsoHandler mSsoHandler;
	/**
	 * QQ SDK instance, created in initQQ from the app id in resources and the application context.
	 */
	private Tencent mTencent;
	
	private ImageView mIv1,mIv3,mImageViewPhonebundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_account_safe);
		init();
	}
	/**
	 * 初始化方法
	 */
	private void init(){
		// Views must be looked up first, because every later step reads or writes these fields and
		// would throw a NullPointerException on an unset one.
		initViews();
		allCheck();
		initPassPort();
		initSinaWeibo();
		initFacebook();
		initQQ();
		initData();
		// Listeners are attached last, so no click reaches onClick before the SDK handlers and
		// status texts are ready.
		setListners();
	}
	
	private void initData(){
		// When the phone is unverified (ph_verified is 0), the row is enabled and the bind
		// indicator is shown so a tap can open verification; otherwise the row shows the stored
		// number.
		if(MarketUserManager.loginInfo.ph_verified==0){
			mRelativeLayoutValidationMobel.setEnabled(true);
			mImageViewPhonebundle.setVisibility(View.VISIBLE);
		}else{
			mTextViewValidationMobel.setText(loginInfo.ph);
		}
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		checkStandPassWordStatus();
		initUserName();
		initShowOrhidden();
		// Rewrites the number each time the screen returns, so a value that changed while another
		// screen was on top is shown.
		mTextViewValidationMobel.setText(loginInfo.ph);
	}
	/**
	 * 一次性统一检查所有第三方登录绑定状态
	 */
	private void allCheck(){
		checkFacebookIsBind();
		checkWeixinIsBind();
		checkSinaIsBind();
		checkQQIsBind();
		
		checkStandPassWordStatus();
	}
	
	/**
	 * 初始化昵称
	 */
	private void initUserName(){
		"".equals(loginInfo.unn);
	}
	
	/**
	 * 初始化Facebook
	 */
	private void initFacebook(){
	}
	/**
	 * 初始化Tencent
	 */
	private void initQQ(){
		mTencent = Tencent.createInstance(getResources().getString(R.string.login_qq_app_id), this.getApplicationContext());
	}
	
	/**
	 * 初始化微博的SDK
	 */
	private void initSinaWeibo()  {
		// The app key comes from resources; the third argument is the redirect URL and the fourth
		// is the comma-separated permission scope requested at authorization.
		AuthInfo mAuthInfo = new AuthInfo(this, getResources().getString(R.string.weibo_appid), "http://www.sina.com",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
	}
	
	private void checkFacebookIsBind() {
		// Only a user whose type is "loged" can show as bound; any other type always gets the
		// unbound text and the bind label. When bound, the row is disabled so a tap no longer
		// starts a bind, and the note reads, for example, "Facebook:abc (123)" from the nick and
		// uid.
		if(loginInfo.userType.equals("loged")){
			if(loginInfo.fb_bind){
				mRelativeLayoutFB.setEnabled(false);
				mTextViewFaccebookStatus.setText(getResources().getString(R.string.logined));
				mTextViewFacebookNotic.setText("Facebook:"+loginInfo.fb_nick+" ("+loginInfo.fb_uid+")");
				mButton1.setText(getResources().getString(R.string.unbind));
				mIv1.setVisibility(View.INVISIBLE);
			}else{
				mTextViewFaccebookStatus.setText(getResources().getString(R.string.unlogin));
				mTextViewFacebookNotic.setText(getResources().getString(R.string.faceboox));
				mButton1.setText(getResources().getString(R.string.bind));
				mIv1.setVisibility(View.VISIBLE);
			}
		}else{
			mTextViewFaccebookStatus.setText(getResources().getString(R.string.unlogin));
			mTextViewFacebookNotic.setText(getResources().getString(R.string.faceboox));
			mButton1.setText(getResources().getString(R.string.bind));
			mIv1.setVisibility(View.VISIBLE);
		}
			
	}
	
	
	private void checkWeixinIsBind() {
		// Unlike the other checks, this one reads only weixin_bind and does not test the user
		// type.
		if(loginInfo.weixin_bind ){
			mTextViewWeixinStatus.setText(getResources().getString(R.string.logined));
			mTextViewWeixinkNotic.setText("微信:"+loginInfo.weixin_nick+" ("+loginInfo.weixin_uid+")");
		}else{
			mTextViewWeixinStatus.setText(getResources().getString(R.string.unlogin));
			mTextViewWeixinkNotic.setText(getResources().getString(R.string.weixin));
		}
	}
	
	private void checkSinaIsBind() {
		// Follows the same pattern as the Facebook check, including disabling the row once it is
		// bound.
		if(loginInfo.userType.equals("loged")){
			if(loginInfo.weibo_bind ){
				mRelativeLayoutXL.setEnabled(false);
				mTextViewSinaStatus.setText(getResources().getString(R.string.logined));
				mTextViewSinaNotic.setText("新浪微博:"+loginInfo.weibo_nick+" ("+loginInfo.weibo_uid+")");
				mButton3.setText(getResources().getString(R.string.unbind));
				mIv3.setVisibility(View.INVISIBLE);
			}else{
				mTextViewSinaStatus.setText(getResources().getString(R.string.unlogin));
				mTextViewSinaNotic.setText(getResources().getString(R.string.sinaweibo));
				mButton3.setText(getResources().getString(R.string.bind));
				mIv3.setVisibility(View.VISIBLE);
			}
		}else{
			mTextViewSinaStatus.setText(getResources().getString(R.string.unlogin));
			mTextViewSinaNotic.setText(getResources().getString(R.string.sinaweibo));
			mButton3.setText(getResources().getString(R.string.bind));
			mIv3.setVisibility(View.VISIBLE);
		}
		

	}
	
	private void checkQQIsBind() {
		// Same pattern as the Facebook check, but the QQ row is never disabled and has no
		// indicator icon to hide.
		if(loginInfo.userType.equals("loged")){
			if(loginInfo.qq_bind){
				mTextViewQQStatus.setText(getResources().getString(R.string.logined));
				mTextViewQQNotic.setText("QQ:"+loginInfo.qq_nick+" ("+loginInfo.qq_uid+")");
				mButton4.setText(getResources().getString(R.string.unbind));
			}else{
				mTextViewQQStatus.setText(getResources().getString(R.string.unlogin));
				mTextViewQQNotic.setText(getResources().getString(R.string.qq));
				mButton4.setText(getResources().getString(R.string.bind));
			}
		}else{
			mTextViewQQStatus.setText(getResources().getString(R.string.unlogin));
			mTextViewQQNotic.setText(getResources().getString(R.string.qq));
			mButton4.setText(getResources().getString(R.string.bind));
		}
		

		
	}
	
	/**
	 * 检查交易密码状态
	 */
	private void checkStandPassWordStatus(){
	}
	/**
	 * 初始化验证手机显示字段
	 */
	private void initShowOrhidden(){
		// The phone row is visible only for a "loged" user; for anyone else it is set to GONE, so
		// it takes no space in the layout.
		if(loginInfo.userType.equals("loged")){
			mRelativeLayoutValidationMobel.setVisibility(View.VISIBLE);
			if(loginInfo.ph_verified!=0 && loginInfo.ph_verified!=0){
				mTextViewValidationMobel.setText(loginInfo.ph);
			}
		}else{
			mRelativeLayoutValidationMobel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 非本包名时读取当前券商的交易账号资源
	 */
	private void initPassPort(){
	// Runs only when the current package name differs from the one given here. The resource is
	// looked up by name: for example, broker key "ABC" gives the string resource
	// abc_trade_account_number, and getResourcesID supplies its id.
	if(!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
		res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerKey.toLowerCase()+"_trade_account_number", "string"));
		}
	}
	
	private void initViews() {
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mTextViewValidationMobel = (TextView) findViewById(R.id.tv_validation_mobel);
		mRelativeLayoutValidationMobel = (RelativeLayout) findViewById(R.id.rl_validation_mobel);
		mRelativeLayoutFacebook = (RelativeLayout) findViewById(R.id.rl_facebook);
		mTextViewFaccebookStatus = (TextView) findViewById(R.id.tv_facebook);
		mTextViewFacebookNotic = (TextView) findViewById(R.id.tv_facebook_notic);
		mButton1 = (Button) findViewById(R.id.bt_1);		
		mIv1 = (ImageView) findViewById(R.id.iv_1);
		mRelativeLayoutWeixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		mTextViewWeixinStatus = (TextView) findViewById(R.id.tv_weixin);
		mTextViewWeixinkNotic = (TextView) findViewById(R.id.tv_weixin_notic);
		mRelativeLayoutSina = (RelativeLayout) findViewById(R.id.rl_sina);
		mTextViewSinaStatus = (TextView) findViewById(R.id.tv_sina);
		mTextViewSinaNotic = (TextView) findViewById(R.id.tv_sina_notic);
		mButton3 = (Button) findViewById(R.id.bt_3);
		mIv3 = (ImageView) findViewById(R.id.iv_3);
		mRelativeLayoutQQ = (RelativeLayout) findViewById(R.id.rl_qq);
		mTextViewQQStatus = (TextView) findViewById(R.id.tv_qq);
		mTextViewQQNotic = (TextView) findViewById(R.id.tv_qq_notic);
		mButton4 = (Button) findViewById(R.id.bt_4);
		mImageViewPhonebundle = (ImageView) findViewById(R.id.iv_8);
		// These lines reuse ids already looked up above, so mRelativeLayoutFB is the same view as
		// mRelativeLayoutFacebook and mRelativeLayoutXL is the same view as mRelativeLayoutSina;
		// only mRelativeLayoutWX has its own id.
		mRelativeLayoutFB = (RelativeLayout) findViewById(R.id.rl_facebook);
		mRelativeLayoutXL = (RelativeLayout) findViewById(R.id.rl_sina);
		mRelativeLayoutWX = (RelativeLayout) findViewById(R.id.rl_weixin2);
	}
	private void setListners() { 
		mButtonBack.setOnClickListener(this);
		mRelativeLayoutValidationMobel.setOnClickListener(this);
		mRelativeLayoutFacebook.setOnClickListener(this);
		mRelativeLayoutWeixin.setOnClickListener(this);
		mRelativeLayoutSina.setOnClickListener(this);
		mRelativeLayoutQQ.setOnClickListener(this);
		
		// setOnClickListener replaces any earlier listener, so setting it again on the same views
		// still gives one onClick call per tap.
		mRelativeLayoutFB.setOnClickListener(this);
		mRelativeLayoutXL.setOnClickListener(this);
		mRelativeLayoutWX.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		// Dispatches on the view id; rl_weixin2 has no branch, so taps on that row do nothing.
		int id = v.getId();
		if (id == R.id.bt_back) {
			finish();
			// The transition override must come right after finish or startActivity to apply to
			// that screen change.
			overridePendingTransition(R.anim.noamin,
					R.anim.push_right_out);
		} else if (id == R.id.rl_validation_mobel) {
			//验证手机
			Intent mIntentValidationMobel = new Intent();
			mIntentValidationMobel.setClass(this, PhoneReqMarketActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("xmlFlag", "only_bind");
			mIntentValidationMobel.putExtras(bundle);
			startActivity(mIntentValidationMobel);
			overridePendingTransition(R.anim.right_in,
					R.anim.push_left_out);
		} else if (id == R.id.rl_weixin || id == R.id.rl_qq) {
			// 微信、QQ 暂不处理
		} else if (id == R.id.rl_facebook) {
			//Facebook绑定
			FBBind();
		} else if (id == R.id.rl_sina) {
			//绑定
			XLWBbind();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Weibo SSO returns through this callback; without authorizeCallBack, the listener given
		// in XLWBbind would not receive the result.
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * 微博绑定
	 */
	private void XLWBbind(){
		// On success the listener passes the third-party type, uid and token to
		// ProcessingBindInformation with the tag "xinlangweibo", which selects the Sina branch of
		// the UI update; on failure the error text is shown as a centered toast.
		mSsoHandler.authorize(new AuthListenerWeibo(this, AuthResult.AuthType.LOGIN, new AuthResult() {
					@Override
					public void success(String _3rd_type, String _3rd_uid, String _3rd_token) {
						ProcessingBindInformation(_3rd_type,_3rd_uid,_3rd_token,"xinlangweibo");
					}
					@Override
					public void fail(String errorMsg) {
						Utils.showTostCenter(AcoutAndSafeActivity.this, errorMsg);
					}
				}));
	}
	
	/**
	 * 绑定信息处理
	 */
	private void ProcessingBindInformation(final String _3rd_type ,final String _3rd_uid, final String _3rd_token ,final String flag) {
		// Shown on the calling main thread before the worker starts, and dismissed only inside
		// posted runnables, so both the success path and the error path close it.
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		new Thread(){

			@Override
			public void run() {
				// Network calls run on this worker thread; every view change is posted through
				// mHandler so that it runs on the main thread.
				Req3Bind mReq3Bind = new Req3Bind(loginInfo.uid,_3rd_type,_3rd_uid,_3rd_token);
				final Msg<Res3Login> msg = MarketUserManager.bindBy3rd(mReq3Bind, new ReqParams(getParams_2()));
				 // Results 0 and 1 both count as success. The login info is reset, then set to a
				 // "loged" user from the returned data and the third-party ids, and marketType
				 // defaults to 1.
				 if (msg.getResult() == 0 || msg.getResult() == 1) {
					 MarketUserManager.loginInfo.init();
					 MarketUserManager.loginInfo.setLoginInfo("loged", _3rd_type, msg.getT(), _3rd_uid, _3rd_token);
						MarketUserManager.marketType = 1;
					 Msg<GGT> msgGGT = MarketUserManager.getServerPrice(
								new ReqParams(getParams_2()));
						// A price result of 1 maps the server's pt onto marketType: "0" gives 0,
						// "2" gives 1 and "1" gives 2, while any other pt keeps the default 1. Any
						// other result also keeps 1 and posts an error toast.
						if (msgGGT.getResult()==1) {
							String pt = msgGGT.getT().getPt();
							if (pt.equals("0")) {
								MarketUserManager.marketType = 0;
							} else if (pt.equals("2")) {
								MarketUserManager.marketType = 1;
							} else if (pt.equals("1")) {
								MarketUserManager.marketType = 2;
							}
						}else {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Utils.showTostCenter(AcoutAndSafeActivity.this, "获取服务包失败");
								}
							});
						}
					// Posted after the price step, so it runs after any price-failure toast. The
					// flag picks which row is redrawn, and the nick and uid texts are read from
					// loginInfo.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();	
							if(flag.equals("xinlangweibo")){
								mRelativeLayoutXL.setEnabled(false);
								mTextViewSinaStatus.setText(getResources().getString(R.string.logined));
								mTextViewSinaNotic.setText("新浪微博:"+loginInfo.weibo_nick+" ("+loginInfo.weibo_uid+")");
								mButton3.setText(getResources().getString(R.string.unbind));
								mIv3.setVisibility(View.INVISIBLE);
							}
							if(flag.equals("facebook")){
								mRelativeLayoutFB.setEnabled(false);
								mTextViewFaccebookStatus.setText(getResources().getString(R.string.logined));
								mTextViewFacebookNotic.setText("Facebook:"+loginInfo.fb_nick+" ("+loginInfo.fb_uid+")");
								mButton1.setText(getResources().getString(R.string.unbind));
								mIv1.setVisibility(View.INVISIBLE);
							}
							if(flag.equals("weixin")){
							}
						}
					});
				}else {
					// Any other bind result closes the dialog and shows the server's message.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							Utils.showTostCenter(AcoutAndSafeActivity.this, msg.getMsg());
						}
					});
				}
			}
		}.start();
		
	}
	private void FBBind() {
	}
	/**
	 * Created in a field initializer while the activity is built on the main thread, so it is
	 * bound to the main Looper; handleMessage and all posted runnables therefore run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 (unbind succeeded) closes both dialogs and redraws the phone row and the
			// Sina, Facebook and QQ rows from the current login info.
			case 0:
				Utils.showTostCenter(
						AcoutAndSafeActivity.this, "成功解绑");
				if(mDialog!=null){
					mDialog.dismiss();
				}
				closeDialogLoading();
				initShowOrhidden();
				initPassPort();
				initUserName();
				checkSinaIsBind();
				checkFacebookIsBind();
				checkQQIsBind();
				break;
			case 1:
				closeDialogLoading();
				Utils.showTostCenter(
						AcoutAndSafeActivity.this, "解绑失败");
				break;
			case 2://绑定成功
				closeDialogLoading();
				Utils.showTostCenter(
						AcoutAndSafeActivity.this, "绑定成功");
				// A successful bind re-runs every status check and the phone-row logic, then sends
				// message 1 to mHandlerBase.
				allCheck();
				initShowOrhidden();
				initPassPort();
				initUserName();
				mHandlerBase.sendEmptyMessage(1);
				break;
			case 3:
				closeDialogLoading();
				// Code 3 expects its text under the "msg" key of the message's data Bundle.
				String s = msg.getData().getString("msg");
				ToastUtils.show(AcoutAndSafeActivity.this, s);
				break;
			case 4:
				closeDialogLoading();
				break;
			case 5:
				closeDialogLoading();
				break;
			case re_unbind_facebook_handler_code:
				closeDialogLoading();
				break;
			default:
				break;
			}
		};
	};
	
}
