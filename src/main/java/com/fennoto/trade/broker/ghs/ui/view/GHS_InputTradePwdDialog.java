/*
 * Asks the user for a trading password, or reuses the one held in GHS_Context.userInfo if it was
 * entered recently enough, and passes it to an onFinishListener callback for an order, a
 * cancellation, a transfer in or out, or a bank balance query. Each action method turns
 * currentSetting into a reuse window and compares it with the age of userInfo.pwdtimestamp. It
 * also needs a connected trade socket and the trade login flag; failing that, a show* helper puts
 * an Enter-key handler on the password field and shows the dialog. The radio group changes
 * currentSetting in memory, and updateSetting writes it to preferences only after show() has run.
 */
package com.fennoto.trade.broker.ghs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder_Item;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.comm.util.TradePreferHelper;

public class GHS_InputTradePwdDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Setting codes stored under the "freepwd_time" preference. Each maps to a reuse window in the
	 * action methods, from 0 ms for EVERY_TIME up to 15 * 60 * 1000 = 900000 ms for TIME_15_MIN.
	 */
	private static final int EVERY_TIME = 0;
	private static final int TIME_5_MIN = 1;
	private static final int TIME_10_MIN = 2;
	private static final int TIME_15_MIN = 3;

	private ImageButton mIbClose;
	private EditText mEtPwd;
	private TextView mTvFreepwdTip;
	private TextView mTvSetFreepwd;
	private RadioGroup mRgFreepwd;
	
	private TradePreferHelper preferHelper;
	private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
	/**
	 * Loaded in initData, changed by the radio group and read by every window computation. A value
	 * outside 0..3 matches no case, so validTime stays 0 and the password is always asked.
	 */
	private int currentSetting; // 当前的免输密码时间设置
	/**
	 * Set by show() and cleared by updateSetting, so the preference is written at most once per
	 * showing, and not at all if the dialog was never shown.
	 */
	private boolean needUpdate = false;
	
	/**
	 * Receives the password from the action methods and the show* helpers; getTradePwd and
	 * getTradePwd2 use their own listener argument instead.
	 */
	private onFinishListener listener; 

	public GHS_InputTradePwdDialog(Context context, onFinishListener listner) {
		super(context);

		// Android requires window features to be requested before setContentView, so the title is
		// dropped first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.setCanceledOnTouchOutside(false);
		this.setContentView(R.layout.ghs_order_input_pwd_dialog);
		this.listener = listner;

		// setViews runs first because setListeners and initData both use the fields it fills.
		// Listeners are attached before initData, so the check() calls there also fire
		// onCheckedChanged, which sets currentSetting to the value just read.
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();

		if (R.id.tv_set_freepwd == viewid) {
			execShowOrHidePwdSetting();
		}

		// Closing only dismisses the dialog and calls no listener method, so the pending action is
		// never delivered.
		if (R.id.ib_close == viewid) {
			GHS_InputTradePwdDialog.this.dismiss();
		}
	}

	private void setViews() {
		mIbClose = (ImageButton) this.findViewById(R.id.ib_close);
		mEtPwd = (EditText) this.findViewById(R.id.et_pwd);
		mTvFreepwdTip = (TextView) this.findViewById(R.id.tv_freepwd_tip);
		mTvSetFreepwd = (TextView) this.findViewById(R.id.tv_set_freepwd);
		mRgFreepwd = (RadioGroup) this.findViewById(R.id.rg_freepwd);
	}

	private void setListeners() {
		mIbClose.setOnClickListener(this);
		mTvSetFreepwd.setOnClickListener(this);
		mRgFreepwd
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						execSelectFreepwdSetting(checkedId);
					}
				});
	}

	private void initData() {
		
		preferHelper = TradePreferHelper.getInstance(getContext());
		// Defaults to TIME_5_MIN when nothing has been saved. An unknown stored value matches no
		// case and leaves the radio group and tip text as the layout set them.
		currentSetting = preferHelper.getInt("freepwd_time", TIME_5_MIN);
		switch (currentSetting) {
		case EVERY_TIME:
			mRgFreepwd.check(R.id.rb_everytime);
			mTvFreepwdTip.setText("交易密码每次输入");
			break;
		case TIME_5_MIN:
			mRgFreepwd.check(R.id.rb_5);
			mTvFreepwdTip.setText("交易密码5分钟内输入有效");
			break;
		case TIME_10_MIN:
			mRgFreepwd.check(R.id.rb_10);
			mTvFreepwdTip.setText("交易密码10分钟内输入有效");
			break;
		case TIME_15_MIN:
			mRgFreepwd.check(R.id.rb_15);
			mTvFreepwdTip.setText("交易密码15分钟内输入有效");
			break;
		default:
			break;
		}
	}

	private void execShowOrHidePwdSetting() {
		// The current visibility of the option list decides the toggle. The arrow on the right of
		// the label points down while the list is hidden and up while it is open.
		if (mRgFreepwd.isShown()) {
			mRgFreepwd.setVisibility(View.GONE);
			mTvSetFreepwd.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ghs_login_down_arrow, 0);
		} else {
			mRgFreepwd.setVisibility(View.VISIBLE);
			mTvSetFreepwd.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ghs_login_up_arrow, 0);
		}
	}

	private void execSelectFreepwdSetting(int checkedId) {
		// Only the in-memory setting and the tip change here; the preference is written later by
		// updateSetting.
		if (R.id.rb_everytime == checkedId) { // 每次都要
			currentSetting = EVERY_TIME;
			mTvFreepwdTip.setText("交易密码每次输入");
		} else if (R.id.rb_5 == checkedId) { // 5 分钟
			currentSetting = TIME_5_MIN;
			mTvFreepwdTip.setText("交易密码5分钟内输入有效");
		} else if (R.id.rb_10 == checkedId) { // 10 分钟
			currentSetting = TIME_10_MIN;
			mTvFreepwdTip.setText("交易密码10分钟内输入有效");
		} else if (R.id.rb_15 == checkedId) { // 15 分钟
			currentSetting = TIME_15_MIN;
			mTvFreepwdTip.setText("交易密码15分钟内输入有效");
		}
	}
	
	/**
	 * 下单
	 */
	public void order(final String market,final String trd_id,final String secu_code,
			final String price,final String number) {
		
		// pwdtimestamp and user_pwd are shared GHS_Context state that this dialog only reads.
		long lastTime = GHS_Context.userInfo.pwdtimestamp;
		long currentTime = System.currentTimeMillis();
		long validTime = 0;
		final String pwd = GHS_Context.userInfo.user_pwd;
		switch (currentSetting) {
		case EVERY_TIME:
			validTime = 0;
			break;
		case TIME_5_MIN:
			// Example: with TIME_5_MIN the window is 300000 ms. A password stored 120000 ms ago
			// passes; one stored exactly 300000 ms ago fails because the comparison below is
			// strict.
			validTime = 5 * 60 * 1000;
			break;
		case TIME_10_MIN:
			validTime = 10 * 60 * 1000;
			break;
		case TIME_15_MIN:
			validTime = 15 * 60 * 1000;
			break;
		default:
			break;
		}
		// The saved password is reused only when it is non-empty, still inside the window, the
		// socket exists and is connected, and the login flag is set. With EVERY_TIME the window is
		// 0, so the age test fails unless the stored time lies in the future.
		if (!("".equals(pwd)) && currentTime - lastTime < validTime 
				&& mDataService.socket_conn != null
				&& mDataService.socket_conn.isConnected()
				&& GHS_Context.flag_trade_logined) {
			listener.order(market, trd_id, secu_code, price,number,pwd);
		} else {
			// Otherwise the order values wait in the Enter handler until the user types a
			// password.
			showPwdDialog(market, trd_id, secu_code, price,number);
		}
	}
	
	/**
	 * 取消指定订单
	 */
	public void cancelOrder(final GHS_TodayOrder_Item item) {
		
		// Uses the same reuse test as order. On success the saved password goes straight to
		// listener.cancelOrder; otherwise the item is held by the Enter handler.
		long lastTime = GHS_Context.userInfo.pwdtimestamp;
		long currentTime = System.currentTimeMillis();
		int validTime = 0;
		final String pwd = GHS_Context.userInfo.user_pwd;
		switch (currentSetting) {
		case EVERY_TIME:
			validTime = 0;
			break;
		case TIME_5_MIN:
			validTime = 5 * 60 * 1000;
			break;
		case TIME_10_MIN:
			validTime = 10 * 60 * 1000;
			break;
		case TIME_15_MIN:
			validTime = 15 * 60 * 1000;
			break;
		default:
			break;
		}
		if (!("".equals(pwd)) && currentTime - lastTime < validTime 
				&& mDataService.socket_conn != null
				&& mDataService.socket_conn.isConnected()
				&& GHS_Context.flag_trade_logined) {
			listener.cancelOrder(item,pwd);
		} else {
			showPwdDialog(item);
		}
	}

	/**
	 * 入金
	 */
	public void bankToBroker(final String currency,final String cptl_amt, final String ext_inst) {
		
		// Uses the same reuse test for a transfer in; the prompt path is the three-string overload
		// of showPwdDialog.
		long lastTime = GHS_Context.userInfo.pwdtimestamp;
		long currentTime = System.currentTimeMillis();
		int validTime = 0;
		final String pwd = GHS_Context.userInfo.user_pwd;
		switch (currentSetting) {
		case EVERY_TIME:
			validTime = 0;
			break;
		case TIME_5_MIN:
			validTime = 5 * 60 * 1000;
			break;
		case TIME_10_MIN:
			validTime = 10 * 60 * 1000;
			break;
		case TIME_15_MIN:
			validTime = 15 * 60 * 1000;
			break;
		default:
			break;
		}
		if (!("".equals(pwd)) && currentTime - lastTime < validTime 
				&& mDataService.socket_conn != null
				&& mDataService.socket_conn.isConnected()
				&& GHS_Context.flag_trade_logined) {
			listener.bankToBroker(currency,cptl_amt, ext_inst, pwd);
		} else {
			showPwdDialog(currency,cptl_amt, ext_inst);
		}
	}

	/**
	 * 弹出窗口获取交易密码
	 */
	public void getTradePwd(final onFinishListener mListener) {
		// Replaces any key listener set earlier, so only the most recently requested action gets
		// the next Enter. This variant always shows the dialog and ignores any saved password.
		mEtPwd.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				/**判断是否是“回车”键 */
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String pwd = mEtPwd.getText().toString();
					mListener.onGetPwd(pwd);
					// The field is cleared before dismissing so the next showing starts empty. The
					// text is passed exactly as typed, even when empty.
					mEtPwd.setText("");
					dismiss();
					return true;
				}
				return false;
			}
		});
		this.show();
	}
	
	/**
	 * 获取交易密码，免输时间内直接返回已保存的密码
	 */
	public void getTradePwd2(final onFinishListener mListener) {
		mEtPwd.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				/**判断是否是“回车”键 */
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String pwd = mEtPwd.getText().toString();
					mListener.onGetPwd(pwd);
					mEtPwd.setText("");
					dismiss();
					return true;
				}
				return false;
			}
		});
		// Unlike the action methods, this test checks neither the socket nor the login flag.
		// Inside the window the saved password is returned at once and the dialog is not shown, so
		// the key listener set above waits for a later show.
		long lastTime = GHS_Context.userInfo.pwdtimestamp;
		long currentTime = System.currentTimeMillis();
		int validTime = 0;
		final String pwd = GHS_Context.userInfo.user_pwd;
		switch (currentSetting) {
		case EVERY_TIME:
			validTime = 0;
			break;
		case TIME_5_MIN:
			validTime = 5 * 60 * 1000;
			break;
		case TIME_10_MIN:
			validTime = 10 * 60 * 1000;
			break;
		case TIME_15_MIN:
			validTime = 15 * 60 * 1000;
			break;
		default:
			break;
		}
		if (!("".equals(pwd)) && currentTime - lastTime < validTime) {
			mListener.onGetPwd(pwd);
		} else {
			this.show();
		}
	}

	/**
	 * 出金
	 */
	public void brokerToBank(final String currency,final String cptl_amt, final String ext_inst) {
		
		// Uses the same reuse test for a transfer out. The prompt uses showPwdDialog_borkerToBank
		// because the three-string showPwdDialog signature already belongs to the transfer-in
		// overload.
		long lastTime = GHS_Context.userInfo.pwdtimestamp;
		long currentTime = System.currentTimeMillis();
		int validTime = 0;
		final String pwd = GHS_Context.userInfo.user_pwd;
		switch (currentSetting) {
		case EVERY_TIME:
			validTime = 0;
			break;
		case TIME_5_MIN:
			validTime = 5 * 60 * 1000;
			break;
		case TIME_10_MIN:
			validTime = 10 * 60 * 1000;
			break;
		case TIME_15_MIN:
			validTime = 15 * 60 * 1000;
			break;
		default:
			break;
		}
		if (!("".equals(pwd)) && currentTime - lastTime < validTime 
				&& mDataService.socket_conn != null
				&& mDataService.socket_conn.isConnected()
				&& GHS_Context.flag_trade_logined) {
			listener.brokerToBank(currency,cptl_amt, ext_inst, pwd);
		} else {
			showPwdDialog_borkerToBank(currency,cptl_amt, ext_inst);
		}
	}

	/**
	 * 查询银行余额
	 * @param ext_inst
	 */
	public void queryBankRemain(final String currency,final String ext_inst) {
		
		// Uses the same reuse test with two arguments; the prompt path is
		// showQueryBankRemainDialog.
		long lastTime = GHS_Context.userInfo.pwdtimestamp;
		long currentTime = System.currentTimeMillis();
		int validTime = 0;
		final String pwd = GHS_Context.userInfo.user_pwd;
		switch (currentSetting) {
		case EVERY_TIME:
			validTime = 0;
			break;
		case TIME_5_MIN:
			validTime = 5 * 60 * 1000;
			break;
		case TIME_10_MIN:
			validTime = 10 * 60 * 1000;
			break;
		case TIME_15_MIN:
			validTime = 15 * 60 * 1000;
			break;
		default:
			break;
		}
		if (!("".equals(pwd)) && currentTime - lastTime < validTime 
				&& mDataService.socket_conn != null
				&& mDataService.socket_conn.isConnected()
				&& GHS_Context.flag_trade_logined) {
			listener.queryBankRemain(currency,ext_inst, pwd);
		} else {
			showQueryBankRemainDialog(currency,ext_inst);
		}
	}
	
	/**
	 * 在弹出窗口输入密码：下单
	 */
	private void showPwdDialog(final String market,final String trd_id,final String secu_code,
			final String price,final String number) {
		// The anonymous listener captures the arguments, so they survive until Enter is pressed.
		mEtPwd.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				/**判断是否是“回车”键 */
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String pwd = mEtPwd.getText().toString();
					listener.order(market, trd_id, secu_code, price,number,pwd);
					mEtPwd.setText("");
					dismiss();
					return true;
				}
				return false;
			}
		});
		this.show();
	}
	
	/**
	 * 重写弹出窗口，更新免输密码列表
	 */
	@Override
	public void show() {
		// Every showing clears the trade login flag. Until other code sets it again, the action
		// methods prompt and needVarifyPwd returns true. needUpdate records that the setting shown
		// may be saved.
		GHS_Context.flag_trade_logined = false;
		needUpdate = true;
		// Re-selects the radio button and tip for currentSetting so the dialog reflects any change
		// made since it was built.
		switch (currentSetting) {
		case EVERY_TIME:
			mRgFreepwd.check(R.id.rb_everytime);
			mTvFreepwdTip.setText("交易密码每次输入");
			break;
		case TIME_5_MIN:
			mRgFreepwd.check(R.id.rb_5);
			mTvFreepwdTip.setText("交易密码5分钟内输入有效");
			break;
		case TIME_10_MIN:
			mRgFreepwd.check(R.id.rb_10);
			mTvFreepwdTip.setText("交易密码10分钟内输入有效");
			break;
		case TIME_15_MIN:
			mRgFreepwd.check(R.id.rb_15);
			mTvFreepwdTip.setText("交易密码15分钟内输入有效");
			break;
		default:
			break;
		}
		super.show();
	}
	
	/**
	 * 在弹出窗口输入密码：取消下单
	 */
	private void showPwdDialog(final GHS_TodayOrder_Item item) {
		
		mEtPwd.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				/**判断是否是“回车”键 */
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String pwd = mEtPwd.getText().toString();
					listener.cancelOrder(item,pwd);
					mEtPwd.setText("");
					dismiss();
					return true;
				}
				return false;
			}
		});
		this.show();
	}

	/**
	 * 在弹出窗口输入密码：入金
	 */
	private void showPwdDialog(final String currency,final String cptl_amt, final String ext_inst) {

		mEtPwd.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				/**判断是否是“回车”键 */
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String pwd = mEtPwd.getText().toString();
					listener.bankToBroker(currency,cptl_amt, ext_inst, pwd);
					mEtPwd.setText("");
					dismiss();
					return true;
				}
				return false;
			}
		});
		this.show();
	}
	
	/**
	 * 在弹出窗口输入密码：出金
	 */
	private void showPwdDialog_borkerToBank(final String currency,final String cptl_amt, final String ext_inst) {
		
		mEtPwd.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				/**判断是否是“回车”键 */
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String pwd = mEtPwd.getText().toString();
					listener.brokerToBank(currency,cptl_amt, ext_inst, pwd);
					mEtPwd.setText("");
					dismiss();
					return true;
				}
				return false;
			}
		});
		this.show();
	}

	/**
	 * 在弹出窗口输入密码：查询银行余额
	 */
	private void showQueryBankRemainDialog(final String currency,final String ext_inst) {
		
		mEtPwd.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				/**判断是否是“回车”键 */
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String pwd = mEtPwd.getText().toString();
					listener.queryBankRemain(currency,ext_inst, pwd);
					mEtPwd.setText("");
					dismiss();
					return true;
				}
				return false;
			}
		});
		this.show();
	}
	
	/**
	 * 外部通知需要更新免输密码时间
	 */
	public void updateSetting() {
		// Writes only if show() has run since the last save, so two calls in a row write once.
		if (needUpdate) {
			needUpdate = false;
			preferHelper.setInt("freepwd_time", currentSetting);
		}
	}

	/**
	 * 定义一个回调监听器
	 */
	public static class onFinishListener {
		
		public void order(final String market,final String trd_id,final String secu_code,
				final String price,final String number,final String pwd) {}
		
		public void cancelOrder(final GHS_TodayOrder_Item item,final String pwd) {}
		
		public void bankToBroker(final String currency,final String cptl_amt, final String ext_inst, final String pwd) {}
		
		public void brokerToBank(final String currency,final String cptl_amt, final String ext_inst, final String pwd) {}
		
		public void queryBankRemain(final String currency,final String ext_inst, final String pwd) {}
		
		public void onGetPwd(final String pwd){}
	}
	
	/**
	 * 是否需要验证交易密码
	 * @return true 需要  false 不需要
	 */
	public boolean needVarifyPwd(){
		// Returns true when the socket is missing or disconnected, when the login flag is clear,
		// or when the saved password is as old as the window or older. The >= here is the exact
		// opposite of the strict < in the action methods. With EVERY_TIME it returns true whenever
		// the stored time is not in the future.
		long lastTime = GHS_Context.userInfo.pwdtimestamp;
		long currentTime = System.currentTimeMillis();
		int validTime = 0;
		final String pwd = GHS_Context.userInfo.user_pwd;
		switch (currentSetting) {
		case EVERY_TIME:
			validTime = 0;
			break;
		case TIME_5_MIN:
			validTime = 5 * 60 * 1000;
			break;
		case TIME_10_MIN:
			validTime = 10 * 60 * 1000;
			break;
		case TIME_15_MIN:
			validTime = 15 * 60 * 1000;
			break;
		default:
			break;
		}
		
		return mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()
				|| !GHS_Context.flag_trade_logined || currentTime - lastTime >= validTime;
	}

}
