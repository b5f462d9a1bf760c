/*
 * Runs a phone-number screen that sends an SMS code and then checks it, in one of four modes
 * ("zhuce", "bangding", "only_bind", "kaitong") read from the launching intent into xmlFlag.
 * onCreate binds the views, builds a loading dialog, adjusts labels and visibility for the mode,
 * then wires the listeners. The get-code button checks the number and sends a "sendCode" request
 * on an AsyncTask; on success it enables the next button and starts a countdown thread that ticks
 * through mHandler. The next button sends a "checkCode" request for nextPhoneNumber, which the
 * successful send stored, and then opens the mode's follow-up screen. The "bangding" and "kaitong"
 * flows also refresh MarketUserManager.marketType on a background thread.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.ReqBindPhoneNumber;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.login.bean.ReqOnlyVerificationCode;
import com.velverio.iqdii.me.EnterValidationCodeActivity;
import com.velverio.iqdii.me.UserManager;
import com.velverio.iqdii.me.bean.ReqVerificationCode;
import com.velverio.iqdii.me.bean.ReqVerificationCodeNew;
import com.velverio.iqdii.util.LoadDialogUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneReqMarketActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
	/**
	 * Message codes for mHandler: COUNTDOWN advances the get-code button label by one second, and
	 * RESETTEXT writes nextPhoneNumber back into the phone input field.
	 */
	private static final int COUNTDOWN = 0;
	private static final int RESETTEXT = 1;
	private AlertDialog mDialogValidConfirm;
	private Button mButtonBack, mButtonNext, mButtonGetVerificationCode;
	private Dialog mDialogLoad;
	private EditText mEditTextPhoneNumber,mEditTextGetVerificationCode;
	private TextView mTextViewZJDL,mTextViewBT,mTextViewZH,tv1,tv2,tv3;
	private LinearLayout mLinearLayoutBundled, mLinearLayoutZC,mLinearLayoutKUDL;
	/**
	 * phoneNumber is set only by doPhoneValid, and the bind task forwards it. nextPhoneNumber
	 * holds the number a code was last sent to successfully; every "checkCode" request reads it.
	 */
	private String phoneNumber,nextPhoneNumber;

	// 计算倒计时
	public int countDownNumber = 60;
	/**
	 * The default is replaced in onCreate by the intent extra before any method reads it.
	 */
	private String xmlFlag = "zhuce";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_phoneregister);

		// The launching intent must carry extras with a "xmlFlag" string. setData and onClick call
		// xmlFlag.equals, so the value has to be non-null; any value outside the four known modes
		// leaves the layout unchanged and makes the next button do nothing.
		xmlFlag = getIntent().getExtras().getString("xmlFlag");
		findViews();
		init();
		setData();
		setListners();
	}
	
	private void setData() {
		// Every mode sets the title. The three modes other than "zhuce" also hide the
		// ll_shenqing_txt block, which holds the tv_yyzhdjdl link wired in onClick.
		if(xmlFlag.equals("zhuce")){
			mTextViewBT.setText("手机申请");
		}else if(xmlFlag.equals("bangding")){
			mTextViewBT.setText("手机申请");
			mLinearLayoutKUDL.setVisibility(View.GONE);
		}else if(xmlFlag.equals("only_bind")) {
			// "only_bind" turns the screen into a plain phone setter: the button reads 确定 and the
			// three tv_ hints are hidden.
			mTextViewBT.setText("设置手机号");
			mLinearLayoutKUDL.setVisibility(View.GONE);
			mButtonNext.setText("确定");
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
		}else if(xmlFlag.equals("kaitong")){
			// In "kaitong" the number is not typed in. The account's loginInfo.ph is shown in a
			// read-only text view instead of the edit text, and the later requests read it from
			// there.
			mTextViewBT.setText("手机申请");
			mLinearLayoutKUDL.setVisibility(View.GONE);
			mEditTextPhoneNumber.setVisibility(View.GONE);
			mTextViewZH.setVisibility(View.VISIBLE);
			mTextViewZH.setText(loginInfo.ph);
		}
	}
	
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		} else if (id == R.id.bt_next) {// 下一步
			// Picks the check step by mode. "zhuce" and "kaitong" share
			// detectionRegisterVerificationCode, which branches again on "kaitong" once the check
			// succeeds.
			if(xmlFlag.equals("zhuce")){
				detectionRegisterVerificationCode();
			}else if(xmlFlag.equals("bangding")){
				detectionBundleVerificationCode();
			}else if(xmlFlag.equals("only_bind")){
				onlyDetectionBundleVerificationCode();
			}else if(xmlFlag.equals("kaitong")){
				detectionRegisterVerificationCode();
			}
		} else if (id == R.id.bt_get_verification_code) {// 获取验证码
			// "kaitong" skips the format check because its number comes from the account, not from
			// user input.
			if(!xmlFlag.equals("kaitong")){
				String phoneNumber = mEditTextPhoneNumber.getText().toString();
				// Accepts an optional leading 0, then a listed three-digit prefix, then exactly 8
				// digits. For example, "13812345678" and "013812345678" match, but "12345678901"
				// fails because "12" is not a listed prefix.
				String strPattern = "^0?(13[0-9]|15[012356789]|18[012356789]|17[012356789]|14[57])[0-9]{8}$";
				Pattern p = Pattern.compile(strPattern);
				Matcher m = p.matcher(phoneNumber);
				if (m.matches()) {
					if(xmlFlag.equals("zhuce")){
						getRegisterVerificationCode();
					}else if(xmlFlag.equals("bangding")){
						getbundlePhoneVerificationCode();
					}else if(xmlFlag.equals("only_bind")){
						getbundlePhoneVerificationCode();					
					}
				}else {
					Utils.showTostCenter(this, "手机号码不符合规范");
				}	
				
			}else{
				getRegisterVerificationCode();
			}
		} else if (id == R.id.tv_yyzhdjdl) {

			// CLEAR_TOP brings an existing WXEntryActivity to the front and drops the activities
			// above it; "what" = 4 is passed to it unexplained.
			Intent mIntent = new Intent();
			mIntent.setClass(PhoneReqMarketActivity.this, WXEntryActivity.class);
			mIntent.putExtra("what", 4);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		}
	}
	

	/**
	 * Builds a non-cancelable dialog with the shared loading layout; each network call below shows
	 * its own LoadingDialog instead.
	 */
	private void init() {
		mDialogLoad = new Dialog(this);
		mDialogLoad.setContentView(R.layout.ly_comm_dialog_loading);
		mDialogLoad.setCancelable(false);
	}

	private void findViews() {
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mButtonNext = (Button) findViewById(R.id.bt_next);
		mEditTextPhoneNumber = (EditText) findViewById(R.id.et_phonevalid_numberinput);

		mButtonGetVerificationCode = (Button) findViewById(R.id.bt_get_verification_code);
		mEditTextGetVerificationCode = (EditText) findViewById(R.id.et_get_verification_code);
		mTextViewZJDL = (TextView) findViewById(R.id.tv_yyzhdjdl);
		mLinearLayoutBundled = (LinearLayout) findViewById(R.id.bundled);
		mTextViewBT = (TextView) findViewById(R.id.tv_bt);
		mLinearLayoutZC = (LinearLayout) findViewById(R.id.ll_zhuce);
		mLinearLayoutKUDL = (LinearLayout) findViewById(R.id.ll_shenqing_txt);
		mTextViewZH  = (TextView) findViewById(R.id.tv_phonevalid_numberinput);
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
	}

	private void setListners() {
		mButtonBack.setOnClickListener(this);
		mButtonNext.setOnClickListener(this);
		mButtonGetVerificationCode.setOnClickListener(this);
		mTextViewZJDL.setOnClickListener(this);
		mEditTextPhoneNumber.setOnFocusChangeListener(this);
	}
	
	@SuppressWarnings("unused")
	private boolean doPhoneStyleValid(String phoneNumber) {
		String regularExpression = "\\d{9,12}";
		return phoneNumber.matches(regularExpression);

	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unused")
	private void showValidDialog(final String phoneNumber) {

		View view = getLayoutInflater().inflate(R.layout.ly_comm_dialog_phone_valid, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_phonevalid_phonenumber);
		tv.setText("+86 " + phoneNumber);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认手机号码").setView(view).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				doPhoneValid(phoneNumber);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}

					}
				});
		mDialogValidConfirm = builder.create();
		mDialogValidConfirm.show();
	}

	private void doPhoneValid(final String phoneNumber) {
		// The number is kept in the field because the bind task's onPostExecute reads
		// this.phoneNumber when it opens EnterValidationCodeActivity.
		this.phoneNumber = phoneNumber;
		// The request carries the user id, the account's current phone loginInfo.ph and the new
		// number.
		new bindPhoneNumberAsyncTask().execute(new ReqBindPhoneNumber(getUID(), loginInfo.ph, phoneNumber));

	}

	private String getUID() {
		return loginInfo.uid;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// 焦点变化时不做处理
	}
	
	/**
	 * 点击获取注册验证码
	 */
	private void getRegisterVerificationCode() {
		// Sends a "sendCode" request for the code used in the "zhuce" and "kaitong" flows. The
		// final boolean argument is false for "kaitong" and true otherwise.
		final LoadingDialog dialog = new LoadingDialog(this);
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			};

			@Override
			protected Msg doInBackground(Void... params) {
				Msg mMsg = null;
				String phoneNumber = "";
				if(xmlFlag.equals("kaitong")){
					phoneNumber = mTextViewZH.getText().toString();
					mMsg = MarketUserManager.getVerificationCode(new ReqOnlyVerificationCode(phoneNumber, "", "sendCode",
							 false), new ReqParams(getParams_2()));
				}else{
					phoneNumber = mEditTextPhoneNumber.getText().toString();
					mMsg = MarketUserManager.getVerificationCode(new ReqOnlyVerificationCode(phoneNumber, "", "sendCode",
							 true), new ReqParams(getParams_2()));
				}
				 
				return mMsg;
			}

			@Override
			protected void onPostExecute(final Msg result) {
				dialog.dismiss();
				if (result.getResult() == 1) {
					 // The number is captured from the edit text only after the send succeeds, so
					 // a later check uses the number the code went to. In "kaitong" the edit text
					 // is hidden, and detectionRegisterVerificationCode re-reads the number from
					 // the text view.
					 nextPhoneNumber = mEditTextPhoneNumber.getText().toString();
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
					mLinearLayoutBundled.setVisibility(View.INVISIBLE);

					mButtonNext.setBackgroundResource(R.drawable.selector_bundle_phone_next);
					mButtonNext.setTextColor(Color.parseColor("#FFFFFF"));
					mButtonNext.setEnabled(true);

					mButtonGetVerificationCode.setBackgroundResource(R.drawable.bundle_phone_unable_next);
					// The label starts at 60 seconds. The thread then posts 61 COUNTDOWN messages,
					// one per second: the first 60 take countDownNumber from 60 down to 0, and the
					// 61st sees 0, restores the label, re-enables the button and resets the
					// counter to 60.
					mButtonGetVerificationCode.setText("重新获取60S");
					// The get-code button stays disabled until the handler re-enables it, so it
					// cannot start a second countdown thread while one is running.
					mButtonGetVerificationCode.setEnabled(false);
					new Thread(new Runnable() {
						int i = 61;

						@Override
						public void run() {
							do {
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
								}
								mHandler.sendEmptyMessage(COUNTDOWN);
								i--;
							} while (i > 0);
						}
					}).start();
				} else if (result.getResult() == -491) {
					// Result -491 reveals the "bundled" layout instead of showing a toast; every
					// other failure shows the generic SMS failure text.
					mLinearLayoutBundled.setVisibility(View.VISIBLE);
				} else {
					Utils.showTostCenter(PhoneReqMarketActivity.this, "发送短信失败");
				}

			}

		}.execute();
	}
	
	/**
	 * 请求服务器验证手机验证码
	 */
	private void detectionRegisterVerificationCode(){
		final LoadingDialog dialog = new LoadingDialog(this);
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			};

			@Override
			protected Msg doInBackground(Void... params) {
				// Posts RESETTEXT so the main thread puts nextPhoneNumber back into the phone
				// field before the check runs.
				mHandler.sendEmptyMessage(RESETTEXT);
				String verificationCode_Input = mEditTextGetVerificationCode.getText().toString();
				if (xmlFlag.equals("kaitong")) {
					// For "kaitong" the number checked is always the account number shown in the
					// text view, replacing whatever was captured after sending.
					nextPhoneNumber = mTextViewZH.getText().toString();
				}
				Msg mMsg = MarketUserManager.getVerificationCode(new ReqOnlyVerificationCode(nextPhoneNumber, mEditTextGetVerificationCode
						.getText().toString().trim(), "checkCode", false), new ReqParams(getParams_2()));

				return mMsg;
			}

			@Override
			protected void onPostExecute(Msg result) {
				dialog.dismiss();
				// On success, "kaitong" goes on to open the seven-day market, and the other modes
				// open the registration screen.
				if (result.getResult() == 1) {
					if (!xmlFlag.equals("kaitong")) {
						// The analytics event fires only when the running package name equals the
						// app's main package; the map records an "unlogin" state.
						if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
							Map<String, String> map = new HashMap<String, String>();

							map.put("当前登录状态", "unlogin");
							map.put("对应点击次数", "");
							map.put("对应独立用户数", "");
							MobclickAgent.onEventValue(PhoneReqMarketActivity.this, "clickOthers_finishChuanliu", map, 0);
						}

						Intent mIntent = new Intent();
						// Passes the checked number as "phone_number" and finishes, so back
						// navigation does not return here.
						mIntent.setClass(PhoneReqMarketActivity.this, PhoneRegistActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone_number", nextPhoneNumber);
						mIntent.putExtras(bundle);
						startActivity(mIntent);
						finish();
					} else {//只开通行情
						onlyOpenSevenMarket();
					}

				} else if (result.getResult() == -1) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				} else if (result.getResult() == -488) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				} else if (result.getResult() == -487) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				}

			}

		}.execute();
		
	}
	

	/**
	 * 点击获取绑定手机验证码
	 */
	private void getbundlePhoneVerificationCode() {
		final LoadingDialog dialog = new LoadingDialog(this);
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			};

			@Override
			protected Msg doInBackground(Void... params) {
				Msg msg = null;
				String phoneNumber = mEditTextPhoneNumber.getText().toString();
				// Accounts with has_pass "0" use the newer request type, which takes one more
				// empty argument; the rest use ReqVerificationCode. Both send "sendCode" for the
				// typed number.
				if ("0".equals(loginInfo.has_pass)) {

					msg = UserManager.requestVerificationCodeNew(
							new ReqVerificationCodeNew(getParams_2().getUid(), "sendCode", "", phoneNumber, "", ""),
							new ReqParams(getParams_2()));
				} else {
					// 非平台用户
					msg = UserManager.requestVerificationCode(new ReqVerificationCode(getParams_2().getUid(), "sendCode", "", phoneNumber, ""),
							new ReqParams(getParams_2()));
				}

				return msg;
			}

			@Override
			protected void onPostExecute(Msg result) {
				dialog.dismiss();
				if (result.getResult() == 1) {

					nextPhoneNumber = mEditTextPhoneNumber.getText().toString();
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
					mLinearLayoutBundled.setVisibility(View.INVISIBLE);

					mButtonNext.setBackgroundResource(R.drawable.selector_bundle_phone_next);
					mButtonNext.setTextColor(Color.parseColor("#FFFFFF"));
					mButtonNext.setEnabled(true);

					mButtonGetVerificationCode.setBackgroundResource(R.drawable.bundle_phone_unable_next);
					mButtonGetVerificationCode.setText("重新获取60S");
					mButtonGetVerificationCode.setEnabled(false);
					new Thread(new Runnable() {
						int i = 61;

						@Override
						public void run() {
							do {
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
								}
								mHandler.sendEmptyMessage(COUNTDOWN);
								i--;
							} while (i > 0);

						}
					}).start();
				} else if (result.getResult() == -491) {
					mLinearLayoutBundled.setVisibility(View.VISIBLE);
				} else {
					Utils.showTostCenter(PhoneReqMarketActivity.this, "发送短信失败");
				}

			}

		}.execute();
	}
	

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there. The countdown threads and doInBackground only post messages to it, and only this
	 * handler touches the button label, the phone field and countDownNumber.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNTDOWN:
				// A tick that finds 0 is the one that ends the countdown, as traced in the send
				// handlers; every earlier tick decrements the counter first and then shows the new
				// value.
				if (countDownNumber == 0) {

					mButtonGetVerificationCode.setText("获取验证码");
					mButtonGetVerificationCode.setBackgroundResource(R.drawable.selector_bundle_phone_next);
					mButtonGetVerificationCode.setEnabled(true);
					countDownNumber = 60;

				} else {
					countDownNumber--;
					mButtonGetVerificationCode.setText("重新获取" + countDownNumber + "S");
				}
				break;
			case RESETTEXT:
				mEditTextPhoneNumber.setText(nextPhoneNumber);
				break;
			}
		}
	};
	

	/**
	 * Submits the bind request from doPhoneValid with a global loading dialog. On success it opens
	 * EnterValidationCodeActivity with the stored number; otherwise it shows the server message.
	 */
	class bindPhoneNumberAsyncTask extends AsyncTask<ReqBindPhoneNumber, Void, Msg> {

		protected void onPreExecute() {
			super.onPreExecute();
			LoadDialogUtil.show(PhoneReqMarketActivity.this, "正在提交中...");
		};

		@Override
		protected Msg doInBackground(ReqBindPhoneNumber... params) {

			Msg mMsg = mDataManager.bindPhoneNumber(params[0], new ReqParams(getParams_2()));
			return mMsg;
		}

		@Override
		protected void onPostExecute(Msg result) {
			super.onPostExecute(result);
			LoadDialogUtil.dismiss();
			if (1 == result.getResult()) {
				Intent mIntent = new Intent();
				mIntent.setClass(PhoneReqMarketActivity.this, EnterValidationCodeActivity.class);
				mIntent.putExtra("phoneNumber", phoneNumber);
				startActivity(mIntent);
			} else {
				Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
			}
		}
	}

	/**
	 * A Dialog that shows the shared loading layout; the info argument is not read.
	 */
	class MyprogressDialog extends Dialog {
		public MyprogressDialog(Context context, String info) {
			super(context);
			setContentView(R.layout.ly_comm_dialog_loading);
		}
	}
	
	/**
	 * 请求服务器验证绑定或者开通手机验证码
	 */
	private void detectionBundleVerificationCode() {
		final LoadingDialog dialog = new LoadingDialog(this);
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			};

			@Override
			protected Msg doInBackground(Void... params) {
				mHandler.sendEmptyMessage(RESETTEXT);
				String verificationCodeInput = mEditTextGetVerificationCode.getText().toString();
				// One "checkCode" call both verifies the code for nextPhoneNumber and binds it
				// through bindPhoneAndGetSevenMarket, using the user id from getParams_2.
				Msg mMsg = MarketUserManager.bindPhoneAndGetSevenMarket(new ReqVerificationCode(getParams_2().getUid(), "checkCode", "",
						nextPhoneNumber, verificationCodeInput), new ReqParams(getParams_2()));

				return mMsg;
			}

			@Override
			protected void onPostExecute(Msg result) {
				dialog.dismiss();

				if (result.getResult() == 1) {
					if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
						Map<String, String> map = new HashMap<String, String>();

						map.put("当前登录状态", "login");
						map.put("对应点击次数", "");
						map.put("对应独立用户数", "");
						MobclickAgent.onEventValue(PhoneReqMarketActivity.this, "clickOthers_finishChuanliu", map, 0);
					}
					// Only accounts whose has_pass is not "0" get their cached loginInfo marked as
					// phone-verified with the new number.
					if (!"0".equals(loginInfo.has_pass)) { // 非平台用户
						loginInfo.ph_verified = 1;
						loginInfo.ph = nextPhoneNumber;
					}

					Intent mIntent;
					boolean hasBundlePass = false;
					// The password screen follows only in "bangding" mode, for a "wb" or "fb"
					// login with has_pass "0"; every other success goes to
					// PhoneBindSuccessActivity.
					if (xmlFlag.equals("bangding")
							&& ("wb".equals(loginInfo.loginType) || "fb".equals(loginInfo.loginType))&&"0".equals(loginInfo.has_pass)){
						hasBundlePass = true;
					}
					
					if (hasBundlePass) {
						mIntent = new Intent();
						mIntent.setClass(PhoneReqMarketActivity.this, SetIndependentPasswordActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone_number", nextPhoneNumber);
						bundle.putString("xmlFlag", xmlFlag);
						mIntent.putExtras(bundle);
					} else {

						mIntent = new Intent();
						mIntent.setClass(PhoneReqMarketActivity.this, PhoneBindSuccessActivity.class);

					}
					new Thread(new Runnable() {
						public void run() {
							// marketType is set to 1 before the query, so it stays 1 if the
							// request fails or pt is not "0", "1" or "2". For pt "1" the value
							// becomes 2, and for pt "2" it becomes 1.
							MarketUserManager.marketType = 1;
							Msg<GGT> mMsg = MarketUserManager.getServerPrice(new ReqParams(getParams_2()));
							if (mMsg.getResult() == 1) {
								String pt = mMsg.getT().getPt();
								if (pt.equals("0")) {
									MarketUserManager.marketType = 0;
								} else if (pt.equals("2")) {
									MarketUserManager.marketType = 1;
								} else if (pt.equals("1")) {
									MarketUserManager.marketType = 2;
								}
							} else {
								// The failure toast is posted through mHandler because this runs
								// on a plain background thread.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										Utils.showTostCenter(PhoneReqMarketActivity.this, "获取服务包失败");
									}
								});
							}
						}
					}).start();
					// The next screen opens and this activity finishes without waiting for the
					// marketType query, so the next screen may still see the default value of 1.
					startActivity(mIntent);
					finish();

				} else if (result.getResult() == 0) {
					// Codes 0, -488, -487, -88 and -80 show the server message as is; -1 through
					// -4 add a seven-day-market failure prefix; any other code shows nothing.
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				} else if (result.getResult() == -488) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				} else if (result.getResult() == -487) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				} else if (result.getResult() == -88) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				} else if (result.getResult() == -80) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				} else if (result.getResult() == -1) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, "开通7天免费行情失败，"+result.getMsg());
				} else if (result.getResult() == -2) {
					Utils.showTostCenter(PhoneReqMarketActivity.this,"开通7天免费行情失败，"+ result.getMsg());
				} else if (result.getResult() == -3) {

					Utils.showTostCenter(PhoneReqMarketActivity.this,"开通7天免费行情失败，" + result.getMsg());
				} else if (result.getResult() == -4) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, "开通7天免费行情失败，"+result.getMsg());
				}
			}

		}.execute();
	}
	
	/**
	 * 请求服务器验证绑定手机验证码
	 */
	private void onlyDetectionBundleVerificationCode() {
		final LoadingDialog dialog = new LoadingDialog(this);
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			};

			@Override
			protected Msg doInBackground(Void... params) {
				Msg msg = null;
				mHandler.sendEmptyMessage(RESETTEXT);
				String verificationCodeInput = mEditTextGetVerificationCode.getText().toString();
				// has_pass "0" selects the newer request type, as in
				// getbundlePhoneVerificationCode; both send "checkCode" with the typed code for
				// nextPhoneNumber.
				if ("0".equals(loginInfo.has_pass)) { // 第三方平台用户
					msg = UserManager.requestVerificationCodeNew(new ReqVerificationCodeNew(getParams_2().getUid(), "checkCode", "", nextPhoneNumber,
							verificationCodeInput, ""), new ReqParams(getParams_2()));
				} else {
					// 非平台用户
					msg = UserManager.requestVerificationCode(new ReqVerificationCode(getParams_2().getUid(), "checkCode", "", nextPhoneNumber,
							verificationCodeInput), new ReqParams(getParams_2()));
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Msg result) {
				dialog.dismiss();
				if (result.getResult() == 1) {
					if (!"0".equals(loginInfo.has_pass)) { // 非平台用户
						loginInfo.ph_verified = 1;
						loginInfo.ph = nextPhoneNumber;
					}
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());

					// A "wb" or "fb" login with has_pass "0" in "only_bind" mode is sent on to set
					// a password, carrying the number and the mode.
					if (("wb".equals(loginInfo.loginType)||"fb".equals(loginInfo.loginType)) && "0".equals(loginInfo.has_pass)&&xmlFlag.equals("only_bind")) {//第三方
						Intent mIntent = new Intent();
						mIntent.setClass(PhoneReqMarketActivity.this, SetIndependentPasswordActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone_number", nextPhoneNumber);
						bundle.putString("xmlFlag", xmlFlag);
						mIntent.putExtras(bundle);
						startActivity(mIntent);
					}
					// The screen finishes on every success, whether or not the password screen was
					// opened.
					finish();
				} else if (result.getResult() == -488) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				} else if (result.getResult() == -88) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				} else {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				}

			}

		}.execute();
	}

	/**
	 * 开通7天行情
	 */
	private void onlyOpenSevenMarket() {
		// Reached only from a successful "kaitong" code check. It calls openSevenMarket and, on
		// success, refreshes marketType in the same way as detectionBundleVerificationCode before
		// opening PhoneBindSuccessActivity.
		final LoadingDialog dialog = new LoadingDialog(this);
		new AsyncTask<Void, Void, Msg>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			};

			@Override
			protected Msg doInBackground(Void... params) {
				Msg mMsg = MarketUserManager.openSevenMarket(new ReqParams(getParams_2()));

				return mMsg;
			}

			@Override
			protected void onPostExecute(Msg result) {
				dialog.dismiss();

				if (result.getResult() == 1) {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
					Intent mIntent = new Intent();
					mIntent.setClass(PhoneReqMarketActivity.this, PhoneBindSuccessActivity.class);
					new Thread(new Runnable() {
						public void run() {
							// As above, 1 stays if the query fails or pt is not recognised;
							// otherwise the mapping is "0" to 0, "2" to 1 and "1" to 2.
							MarketUserManager.marketType = 1;
							Msg<GGT> mMsg = MarketUserManager.getServerPrice(new ReqParams(getParams_2()));
							if (mMsg.getResult() == 1) {
								String pt = mMsg.getT().getPt();
								if (pt.equals("0")) {
									MarketUserManager.marketType = 0;
								} else if (pt.equals("2")) {
									MarketUserManager.marketType = 1;
								} else if (pt.equals("1")) {
									MarketUserManager.marketType = 2;
								}
							} else {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										Utils.showTostCenter(PhoneReqMarketActivity.this, "获取服务包失败");
									}
								});
							}
						}
					}).start();
					startActivity(mIntent);
					finish();
				} else {
					Utils.showTostCenter(PhoneReqMarketActivity.this, result.getMsg());
				}

			}

		}.execute();
	}
}
