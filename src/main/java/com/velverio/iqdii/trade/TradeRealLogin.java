/*
 * Runs a broker login screen. It fixes the broker's key and prefix, loads that broker's server
 * list on a background thread, lets the user pick a server from a wheel in a bottom popup, and
 * submits the username and password. Background threads report to the UI only through numbered
 * messages to one Handler, which updates views, dialogs and the shared state in TraderHelpUtil.
 * The chosen server is stored under plain keys and is copied to broker-suffixed keys only after a
 * successful login, so each broker's last working server comes back on the next visit.
 */
package com.velverio.iqdii.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Account;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.view.AbstractWheelTextAdapter;
import com.velverio.iqdii.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the back and submit buttons itself through onClick; the other clickable views get their
 * own listeners in init.
 */
public class TradeRealLogin extends TradeBaseActivity implements OnClickListener {

	private CheckBox userNameCheck, PWDcheck, tradeCheck;
	private EditText mRealUserName, mRealPassword;
	private TextView mTextViewDisclaimertologin;
	private Button btkLogin;
	private String mEditTextUserNameValue = "", mEditTextPasswordValue = "";
	/**
	 * Read only when message 5 picks a default server, and nothing in this class assigns it, so it
	 * stays 0.
	 */
	private int index = 0;
	/**
	 * Written by the login thread and read later by the Handler and the disclaimer dialog, so it
	 * holds the latest login response.
	 */
	private LoginRes mLoginRes;
	private Button backDic;
	private InputMethodManager imm;
	private ImageView iconImg;
	private TextView mTextViewServerName;
	private TextView mTextViewTrderName;
	/**
	 * Screen height in pixels; the server popup takes half of it.
	 */
	private int height;
	private LayoutInflater layoutInflater;
	private WheelView speed = null;
	/**
	 * Copy of the server list taken before a refresh; message 4 restores it if the refresh returns
	 * nothing.
	 */
	private List<ServerInfo> tradeServerListTmp = new ArrayList<ServerInfo>();
	/**
	 * Popup content, inflated once and reused by every popup, so the wheel found inside it stays
	 * the same instance.
	 */
	private View view = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_trade_real_two);
		initLayoutInflater();
		// While the shared list is empty, tapping the server label fetches the list again instead
		// of opening the popup, until the thread below refills it.
		TraderHelpUtil.tradeServerList.clear();
		TraderHelpUtil.view_page_index = 1;
		getClassName(TradeConstant.brokerKeys[TradeConstant.broker_index].toString());

		// Message 5 is sent only if getServerInfo returns normally; an exception is dropped and no
		// message follows, so the server label stays unset until the user taps it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TraderHelpUtil.getServerInfo(res, TradeRealLogin.this);
					mHandler.sendEmptyMessage(5);
				} catch (Exception e) {
				}
			}
		}).start();
		init();
		initDisplayMetrics();
		// Order matters: the popup view must be inflated before initWhellView looks up the wheel
		// inside it.
		initPopWindowView();
		initWhellView();
	}

	private void initPopWindowView() {
		view = layoutInflater.inflate(R.layout.ly_popwindow_servers_change, null);
	}

	private void initWhellView() {
		speed = (WheelView) view.findViewById(R.id.wv_server);
		// The adapter keeps the shared list itself, so servers added by the background fetch
		// appear in the wheel; showPopupWindow still installs a new adapter each time because
		// message 4 may replace the list object.
		speed.setViewAdapter(new SpeedAdapter(this, TraderHelpUtil.tradeServerList));
	}

	private void initLayoutInflater() {
		layoutInflater = LayoutInflater.from(this);
	}

	private void initDisplayMetrics() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	};

	/**
	 * Sets the current broker key and its lower-case prefix and stores both; for example key ABC
	 * gives prefix abc_, and an empty key falls back to the fixed default key and prefix.
	 */
	private String getClassName(String brokerKey) {
		if (brokerKey.equals("")) {
			TraderHelpUtil.currBrokerKey = "TSCI";
			TraderHelpUtil.currBrokerPrefix = "tsci_";
		} else {
			TraderHelpUtil.currBrokerKey = brokerKey;
			TraderHelpUtil.currBrokerPrefix = brokerKey.toLowerCase() + "_";
		}
		// writeFiles takes the value before the storage key, as in every call in this class.
		FileReadAndWrite.writeFiles(this, TraderHelpUtil.currBrokerKey, TraderHelpUtil.REAL_BROKER_KEY);
		FileReadAndWrite.writeFiles(this, TraderHelpUtil.currBrokerPrefix, TraderHelpUtil.REAL_BROKER_PREFIX);
		return TraderHelpUtil.currBrokerPrefix;
	}

	private void init() {
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		userNameCheck = (CheckBox) findViewById(R.id.trade_username_checkbox);
		PWDcheck = (CheckBox) findViewById(R.id.trade_password_checkbox);
		tradeCheck = (CheckBox) findViewById(R.id.trade_checkbox);
		iconImg = (ImageView) findViewById(R.id.trade_real_login_icon);
		mTextViewDisclaimertologin = (TextView) findViewById(R.id.tv_disclaimertologin);
		mTextViewDisclaimertologin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TradeRealLogin.this, DisclaimerToTrade.class);
				startActivity(intent);
			}
		});
		mRealUserName = (EditText) findViewById(R.id.real_trade_username);
		mRealPassword = (EditText) findViewById(R.id.real_trade_password);
		mTextViewServerName = (TextView) findViewById(R.id.tv_server_name);
		mTextViewServerName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no servers yet, the list is fetched on a background thread before message 5 is
				// sent; the dialog is dismissed first so only one loading dialog is shown.
				if (TraderHelpUtil.tradeServerList == null || TraderHelpUtil.tradeServerList.size() == 0) {
					dismissLoadingDialog();
					showLoadingDialog();
					runGetDataThread(5);
				} else {
					showPopupWindow(v);
				}
			}
		});
		backDic = (Button) findViewById(R.id.trade_reallogin_back);
		btkLogin = (Button) findViewById(R.id.trade_two_submit);
		mTextViewTrderName = (TextView) findViewById(R.id.trade_login_name);
		backDic.setOnClickListener(this);
		btkLogin.setOnClickListener(this);
		// Icon and name use the same broker_index that chose the key in onCreate, so all three
		// stay matched.
		iconImg.setImageResource(TradeConstant.brokerIcons.get(TradeConstant.broker_index));
		mTextViewTrderName.setText("" + TradeConstant.brokerNames[TradeConstant.broker_index]);

		// The same numeric input type is set here and restored when the show-password box is
		// cleared; checking the box switches to the visible password variation.
		mRealPassword.setInputType(129);
		PWDcheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mRealPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					mRealPassword.setInputType(129);
				}
			}
		});
		// The saved username is kept per broker key, so each broker shows only its own name; an
		// empty stored value means none was saved and leaves the remember box unchecked.
		if (FileReadAndWrite.readFiles(this, "save_loginname" + TraderHelpUtil.currBrokerKey).equals("")) {
			userNameCheck.setChecked(false);
			mRealUserName.setText("");
		} else {
			userNameCheck.setChecked(true);
			mRealUserName.setText(FileReadAndWrite.readFiles(this, "save_loginname" + TraderHelpUtil.currBrokerKey));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_reallogin_back:
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.trade_two_submit:
			mEditTextUserNameValue = mRealUserName.getText().toString();
			mEditTextPasswordValue = mRealPassword.getText().toString();
			// Both fields must be non-empty, and whitespace counts as content; the terms box is
			// checked next, before any network call starts.
			if (!"".equals(mEditTextUserNameValue) && !"".equals(mEditTextPasswordValue)) {
				if (!tradeCheck.isChecked()) {
					new AlertDialog.Builder(this).setTitle("提示").setMessage("请阅读并同意下方条款").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setCancelable(false).show();
				} else {
					// Login blocks on the network, so it runs off the UI thread; results return as
					// messages: 2 no data manager, 3 show progress, 0 success, 1 failure with
					// details in a Bundle.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (mQueryDataMgr == null) {
								// Message 2 rebuilds the data manager, so the user has to tap
								// submit again.
								mHandler.sendEmptyMessage(2);
							} else {
								mHandler.sendEmptyMessage(3);
								mLoginRes = mQueryDataMgr.login(mEditTextUserNameValue, mEditTextPasswordValue, "", "", "");
								// Error code -28 sends the user to the password screen instead of
								// the normal error path, and neither message 0 nor 1 is sent.
								if ("-28".equals(mLoginRes.getError_code())) {
									dismissChangeAccountDialog();
									// dialogs must be shown on the UI thread
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new AlertDialog.Builder(TradeRealLogin.this).setTitle(mLoginRes.getError_message()).setPositiveButton(R.string.trade_setting, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													Intent intent = new Intent(TradeRealLogin.this, PwdActivity.class);
													intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
													startActivity(intent);
												}
											}).show();
										}
									});
								} else if ("1".equals(mLoginRes.getResult())) {
									// The plain keys hold the current server choice. Success
									// copies them into broker-suffixed keys, which message 5 reads
									// next time; with broker key ABC, for example, the name goes
									// to server_nameABC.
									String server_name = FileReadAndWrite.readFiles(TradeRealLogin.this, "server_name");
									String ipPlisPort = FileReadAndWrite.readFiles(TradeRealLogin.this, TraderHelpUtil.IP_PORT);
									FileReadAndWrite.writeFiles(TradeRealLogin.this, server_name, "server_name" + TraderHelpUtil.currBrokerKey);
									FileReadAndWrite.writeFiles(TradeRealLogin.this, ipPlisPort, TraderHelpUtil.IP_PORT + TraderHelpUtil.currBrokerKey);
									// The username is saved only when the box is checked;
									// unchecking it does not erase a name saved earlier.
									if (userNameCheck.isChecked()) {
										FileReadAndWrite.writeFiles(TradeRealLogin.this, mRealUserName.getText().toString(), "save_loginname" + TraderHelpUtil.currBrokerKey);
									}
									mHandler.sendEmptyMessage(0);
								} else {
									String errorMessage = mLoginRes.getError_message();
									String errorCode = mLoginRes.getError_code();
									Message message = Message.obtain();
									message.what = 1;
									Bundle mBundle = new Bundle();
									// String concatenation turns a null message or code into the
									// text null, so the Handler never receives null from here.
									mBundle.putString("errorMessage", "" + errorMessage);
									mBundle.putString("errorCode", "" + errorCode);
									message.setData(mBundle);
									mHandler.sendMessage(message);
								}
							}
						}
					}).start();
				}
			} else {
				Toast toast = Toast.makeText(this, R.string.login_warning, Toast.LENGTH_SHORT);
				toast.setGravity(17, 0, 0);
				toast.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every UI change caused by background work arrives here on the main thread; the message
	 * numbers are the only contract between the threads and this switch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// onCreate sets view_page_index to 1. Unless another screen has set it to 0,
				// success shows the disclaimer first, and HoldingActivity starts only after it is
				// confirmed.
				if (TraderHelpUtil.view_page_index == 0) {
					TraderHelpUtil.isLogout = false;
					TraderHelpUtil.tradeLoginState = 0;
					TraderHelpUtil.isTradePressed = true;

					Intent mIntent = new Intent();
					mIntent.setClass(TradeRealLogin.this, HoldingActivity.class);
					TradeRealLogin.this.startActivity(mIntent);
					// Accounts whose initial_recharge is 3 are dropped. The logged-in account's
					// value sets AccountFlag: 4 gives 2, 5 gives 0, 0 gives 1, and any other value
					// leaves AccountFlag unchanged.
					List<Account> newAccounts = new ArrayList<Account>();
					for (int i = 0; i < mLoginRes.accounts.size(); i++) {
						Account accout = mLoginRes.accounts.get(i);
						if (!"3".equals(accout.initial_recharge)) {
							newAccounts.add(accout);
						}
						if (mLoginRes.account_id.equals(accout.account_id)) {
							if ("4".equals(accout.getInitial_recharge())) {
								TraderHelpUtil.AccountFlag = 2;
							} else if ("5".equals(accout.getInitial_recharge())) {
								TraderHelpUtil.AccountFlag = 0;
							} else if ("0".equals(accout.getInitial_recharge())) {
								TraderHelpUtil.AccountFlag = 1;
							}
						}
					}
					// The filtered list replaces the response's list before it is passed on, so
					// later screens never see accounts with value 3.
					mLoginRes.accounts = newAccounts;
					setmLoginRes(mLoginRes);

				} else {
					showDisclaimerDialog();
				}
				dismissChangeAccountDialog();
				break;
			case 1:
				String errorCode = msg.getData().getString("errorCode");
				String errorMessage = msg.getData().getString("errorMessage");
				// Checks run in order: an empty code with a message shows the message; a logon or
				// Rnd failure shows the localized wrong-credentials text; a message that parses as
				// an integer shows the code, otherwise the message itself. For example, code 1001
				// with message Timeout shows Timeout through showMessage.
				if (("".equals(errorCode)) && (!"".equals(errorMessage))) {
					ErrDialog.errAlert(TradeRealLogin.this, errorMessage, false);
				} else if (errorCode.contains("User logon error") || errorCode.contains("Bad Rnd value")) {
					errorCode = res.getString(R.string.user_pwd_err);
					ErrDialog.showMessage(TradeRealLogin.this, errorCode, 0);
				} else if (!errorMessage.equals("")) {
					try {
						int code = Integer.parseInt(errorMessage);
						ErrDialog.errAlert(TradeRealLogin.this, errorCode, false);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						ErrDialog.showMessage(TradeRealLogin.this, errorMessage, 0);
					}
				} else {
					// With an empty message, parsing only chooses the dialog: an empty or numeric
					// code goes to errAlert, and a code that fails to parse falls into the catch
					// and goes to showMessage.
					try {
						if (!"".equals(errorCode)) {
							int code = Integer.parseInt(errorCode);
						}
						ErrDialog.errAlert(TradeRealLogin.this, errorCode, false);
					} catch (Exception e) {
						e.printStackTrace();
						ErrDialog.showMessage(TradeRealLogin.this, errorCode, 0);
					}
				}
				dismissChangeAccountDialog();
				break;
			case 2:
				Toast.makeText(TradeRealLogin.this, R.string.servers_is_err, Toast.LENGTH_SHORT).show();
				initQueryDataManager(TradeRealLogin.this);
				break;
			case 3:
				// Shown before the blocking login call; message 0, message 1 and the -28 path
				// dismiss it.
				showChangeAccountDialog("正在登录....");
				break;

			case 4:
				dismissLoadingDialog();
				// A refresh that came back empty restores the copy saved by updateServerList into
				// a new list object, which is why the popup installs a new adapter each time.
				if (TraderHelpUtil.tradeServerList == null || TraderHelpUtil.tradeServerList.size() <= 0) {
					TraderHelpUtil.tradeServerList = new ArrayList<ServerInfo>();
					TraderHelpUtil.tradeServerList.addAll(tradeServerListTmp);
					Toast.makeText(TradeRealLogin.this, "更新失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(TradeRealLogin.this, "更新成功", Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				dismissLoadingDialog();
				// Prefers the server last used successfully with this broker; if either stored
				// value is empty, the first fetched server is chosen instead. Either way the
				// choice is written to the plain keys before the data manager is rebuilt.
				String ipPlisPort = FileReadAndWrite.readFiles(TradeRealLogin.this, TraderHelpUtil.IP_PORT + TraderHelpUtil.currBrokerKey);
				String server_name = FileReadAndWrite.readFiles(TradeRealLogin.this, "server_name" + TraderHelpUtil.currBrokerKey);
				if (server_name == null || server_name.equals("") || (ipPlisPort == null || ipPlisPort.equals(""))) {
					// With an empty list nothing is written or shown, but the data manager is
					// still rebuilt below.
					if (TraderHelpUtil.tradeServerList.size() > 0) {
						ipPlisPort = TraderHelpUtil.tradeServerList.get(0).serverIp + ":" + TraderHelpUtil.tradeServerList.get(index).serverPort;
						server_name = TraderHelpUtil.tradeServerList.get(0).serverName;
						FileReadAndWrite.writeFiles(TradeRealLogin.this, server_name, "server_name");
						FileReadAndWrite.writeFiles(TradeRealLogin.this, ipPlisPort, TraderHelpUtil.IP_PORT);
						mTextViewServerName.setText("" + server_name);
					}
				} else {
					FileReadAndWrite.writeFiles(TradeRealLogin.this, server_name, "server_name");
					FileReadAndWrite.writeFiles(TradeRealLogin.this, ipPlisPort, TraderHelpUtil.IP_PORT);
					mTextViewServerName.setText("" + server_name);
				}
				initQueryDataManager(TradeRealLogin.this);
				break;
			default:
				break;
			}
		}
	};

	public void showDisclaimerDialog() {
		// The disclaimer text is looked up by name from the broker prefix; prefix abc_, for
		// example, looks for the string resource abc_disclaimer_text.
		new AlertDialog.Builder(this).setTitle(R.string.disclaimer).setMessage(res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerPrefix + "disclaimer_text", "string"))).setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes the dialog and consumes the key, so the login flow does not
				// continue.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
			private String current_name;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sets the same login state as the direct path in message 0 and opens
				// HoldingActivity, but passes the response on without the account filtering or the
				// AccountFlag update done there.
				dialog.dismiss();
				TraderHelpUtil.isLogout = false;
				TraderHelpUtil.tradeLoginState = 0;
				TraderHelpUtil.isTradePressed = true;
				Flag = false;
				current_name = mEditTextUserNameValue;
				Intent mIntent = new Intent();
				mIntent.setClass(TradeRealLogin.this, HoldingActivity.class);
				TradeRealLogin.this.startActivity(mIntent);
				setmLoginRes(mLoginRes);

			}
		}).show();
	}

	/**
	 * Shows the server wheel in a popup at the bottom, half the screen high; each call attaches
	 * listeners to the reused buttons again, replacing the earlier ones.
	 */
	private void showPopupWindow(View parent) {
		final SpeedAdapter speedAdapter = new SpeedAdapter(this, TraderHelpUtil.tradeServerList);
		Button mButtonUpdate = (Button) view.findViewById(R.id.bt_server_update);
		Button mButtonFinish = (Button) view.findViewById(R.id.bt_server_change_finish);
		speed.setViewAdapter(speedAdapter);
		final PopupWindow mPopupwindowCenter = new PopupWindow(view, LayoutParams.MATCH_PARENT, height / 2);
		mPopupwindowCenter.setFocusable(true);// 弹窗可获得焦点
		mPopupwindowCenter.setOutsideTouchable(false);
		mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindowCenter.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		mPopupwindowCenter.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// This button refreshes the server list; message 4 reports the result.
		mButtonUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindowCenter.dismiss();
				dismissLoadingDialog();
				showLoadingDialog();
				updateServerList();
			}
		});
		mButtonFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel position indexes the shared list directly, so the list must be the one
				// given to the adapter earlier in this call.
				int index = speed.getCurrentItem();
				ServerInfo mServerInfo = TraderHelpUtil.tradeServerList.get(index);
				if (mServerInfo != null) {
					mTextViewServerName.setText("" + mServerInfo.serverName);
					FileReadAndWrite.writeFiles(TradeRealLogin.this, mServerInfo.serverName, "server_name");
					String ipPlusPort = mServerInfo.serverIp + ":" + mServerInfo.serverPort;
					// Only the plain keys are written here; the broker-suffixed copies change only
					// after the next successful login.
					FileReadAndWrite.writeFiles(TradeRealLogin.this, ipPlusPort, TraderHelpUtil.IP_PORT);
				}
				// The manager is rebuilt after the choice is stored, in the same order message 5
				// uses.
				initQueryDataManager(TradeRealLogin.this);
				mPopupwindowCenter.dismiss();
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * Wheel adapter that shows server names by position, reading from the list reference it was
	 * given.
	 */
	private class SpeedAdapter extends AbstractWheelTextAdapter {
		private List<ServerInfo> mServerInfos;

		protected SpeedAdapter(Context context, List<ServerInfo> mServerInfos) {
			super(context);
			this.mServerInfos = mServerInfos;
		}

		@Override
		public int getItemsCount() {
			// A null list counts as empty, so the wheel shows no items.
			return mServerInfos != null ? mServerInfos.size() : 0;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mServerInfos.get(index).serverName;
		}
	}

	/**
	 * Saves the current list before clearing it so message 4 can restore it; the shared list stays
	 * empty while the fetch runs.
	 */
	private void updateServerList() {
		tradeServerListTmp.addAll(TraderHelpUtil.tradeServerList);
		TraderHelpUtil.tradeServerList.clear();
		runGetDataThread(4);
	}

	/**
	 * Fills the shared list on a new thread and then sends the given message, 4 after a refresh or
	 * 5 after a first load; the message is sent only after getServerInfo returns.
	 */
	private void runGetDataThread(final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				TraderHelpUtil.getServerInfo(res, TradeRealLogin.this);
				mHandler.sendEmptyMessage(what);
			}
		}).start();
	}

	/**
	 * Static, so one value is shared by every instance; confirming the disclaimer clears it.
	 */
	protected static boolean Flag = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back also dismisses the logging-in dialog before the key goes on to the default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dismissChangeAccountDialog();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
