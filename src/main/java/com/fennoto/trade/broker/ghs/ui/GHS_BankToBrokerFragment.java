/*
 * Moves money from the account's signed bank into the brokerage account and can show the bank
 * balance. The transfer button checks that an amount was entered. If mPwdDialog asks for it, the
 * user enters the trade password, which is checked on a worker thread. The user then enters the
 * bank password, and execBankToBrokerImpl sends the transfer. Every service call runs on a new
 * thread, and its result is posted back through mHandler. The bPwd field carries the bank password
 * from the dialog callback to the worker thread. GHS_Context supplies the user identity and the
 * cached bank account.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_BankAccount;
import com.fennoto.trade.broker.ghs.model.GHS_BankRemain;
import com.fennoto.trade.broker.ghs.model.GHS_BankTransfer;
import com.fennoto.trade.broker.ghs.model.GHS_UserInfo;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.broker.ghs.ui.view.GHS_InputPwdDialog;
import com.fennoto.trade.broker.ghs.ui.view.GHS_InputTradePwdDialog;
import com.fennoto.trade.broker.ghs.ui.view.GHS_OrderResultDialog;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.HashMap;

public class GHS_BankToBrokerFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * The same spinner is shown before each background call and dismissed when the posted result
	 * arrives.
	 */
	private TradeLoadingDialog mLoadingDialog;

	/**
	 * The service calls block, so they are only made from newly started threads.
	 */
	private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
	private TextView mTvTransfer;
	private TextView mTvQuery;
	private TextView mTvBank;
	private EditText mEtNumber;

	/**
	 * Bound to the looper of the thread that constructs the fragment, which is the main thread
	 * when the activity's tab listener creates it.
	 */
	private Handler mHandler = new Handler();
	private GHS_BankTransferActivity mParentActivity;
	/**
	 * Decides whether the trade password must be entered again; updateSetting is called after a
	 * successful verification or transfer.
	 */
	private GHS_InputTradePwdDialog mPwdDialog;
	private TextView mTvBankRemain;
	private HashMap<String, String> mBanks;

	/**
	 * Written by the bank password dialog callback just before execBankTransfer, and read later on
	 * the transfer worker thread.
	 */
	private String bPwd;
	private String bankCode;

	public GHS_BankToBrokerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws unless the host is GHS_BankTransferActivity; handleNoClientInfoResult
		// and execBack are called on it.
		mParentActivity = (GHS_BankTransferActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ghs_fragment_bank_to_broker,
				container, false);

		// setViews must run first, because initData writes to mEtNumber and mTvBank and may show
		// mLoadingDialog.
		setViews(view);
		setListeners();
		initData();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard when the fragment leaves the screen.
		hideInputMethod();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.tv_transfer == id) {
			// The text is trimmed first, so an amount of only spaces such as "  " counts as empty
			// and shows the toast.
			if (! "".equals(mEtNumber.getText().toString().trim())) {
				// With verification the chain is trade password, login check, bank password,
				// transfer; without it the flow starts at the bank password.
				if (mPwdDialog.needVarifyPwd()) {
					execGetTrdPwd();
				} else {
					execGetBPwd();
				}

			} else {
				Toast.makeText(getActivity(), "转出金额不能为空！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (R.id.tv_query == id) {
			// The trade password prompt, if needed, only starts the verify chain;
			// execQueryBankRemain is then called either way.
			if (mPwdDialog.needVarifyPwd()) {
				execGetTrdPwd();
			}
			
			execQueryBankRemain();
		}
	}

	private void execGetTrdPwd() {
		mPwdDialog.getTradePwd(new GHS_InputTradePwdDialog.onFinishListener() {
			
			@Override
			public void onGetPwd(String pwd) {
				super.onGetPwd(pwd);
				execVerifyTPwd(pwd);
			};
		});
	}

	/**
	 * Verifies the entered password by logging in again with the stored user type, id and company;
	 * a result of "0" counts as success.
	 */
	private void execVerifyTPwd(final String pwd) {
		new Thread(){
			public void run() {
				// Runs on the worker thread; the returned userInfo is then read inside the posted
				// Runnable on the handler's thread.
				final GHS_UserInfo userInfo = mDataService.login(GHS_Context.userInfo.user_id_cls,
						GHS_Context.userInfo.user_id, GHS_Context.userInfo.company_id, "2", pwd);
				
				mHandler.post(new Runnable() {
					public void run() {
						// Skips all UI work if the fragment was removed while the call was
						// running.
						if (isAdded()) {
							if ("0".equals(userInfo.result)) {
								mPwdDialog.updateSetting();
								execGetBPwd();
							} else {
								postToast("验证失败：" + userInfo.content);
							}
						}
					}
				});
			};
		}.start();
	}
	
	/**
	 * Checks isAdded when posting, not when the Runnable runs.
	 */
	private void postToast(final String msg) {
		if (isAdded()) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(getActivity(), msg,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * A new dialog is built on each call; the entered password is kept in bPwd before the transfer
	 * starts.
	 */
	private void execGetBPwd() {
		GHS_InputPwdDialog dialog = new GHS_InputPwdDialog(getActivity());
		dialog.setTitleAndHint("银行密码", "请输入银行密码");
		dialog.getPwd(new GHS_InputPwdDialog.onFinishListener() {
			
			@Override
			public void onGetPwd(String pwd) {
				super.onGetPwd(pwd);
				bPwd = pwd;
				execBankTransfer();
			}
		});
	}

	private void execBankTransfer() {
		// 转入签约银行，即界面上显示的银行
		bankCode = GHS_Context.mBankAccount.ext_inst;
		// Currency is passed as "0", the amount is the field's text, and the bank code comes from
		// GHS_Context.mBankAccount, so that account must already be loaded.
		execBankToBrokerImpl("0", mEtNumber.getText().toString(), bankCode);
	}

	/**
	 * Always prompts with getTradePwd2; the entered password is passed to queryBankRemain together
	 * with "0".
	 */
	private void execQueryBankRemain() {
		mPwdDialog.getTradePwd2(new GHS_InputTradePwdDialog.onFinishListener() {

			@Override
			public void onGetPwd(final String pwd) {
				super.onGetPwd(pwd);
				// Shown on the UI thread before the worker starts, so the dismiss in the posted
				// Runnable always has a matching show.
				mLoadingDialog.show();
				new Thread() {

					public void run() {
						final GHS_BankRemain bankRemain = mDataService
								.queryBankRemain(
										GHS_Context.userInfo.user_id_cls,
										GHS_Context.userInfo.user_id,
										GHS_Context.userInfo.company_id, "0", pwd);

						mHandler.post(new Runnable() {

							public void run() {
								// Dismissed before the isAdded check so the spinner never stays
								// up.
								mLoadingDialog.dismiss();
								if (isAdded()) {
									// When the activity reports that it handled the result,
									// nothing more is shown here.
									if (mParentActivity.handleNoClientInfoResult(bankRemain.result)) {
										return;
									}
									if ("0".equals(bankRemain.result)) {
										mTvBankRemain.setText(bankRemain.balance);
									} else {
										Toast.makeText(getActivity(), bankRemain.content, Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
					}
				}.start();
			}
		});
	}

	private void setViews(View view) {
		mTvQuery = (TextView) view.findViewById(R.id.tv_query);
		mEtNumber = (EditText) view.findViewById(R.id.et_number);
		mTvTransfer = (TextView) view.findViewById(R.id.tv_transfer);
		mTvBank = (TextView) view.findViewById(R.id.tv_bank);
		mTvBankRemain = (TextView) view.findViewById(R.id.tv_bank_remain);
		mLoadingDialog = new TradeLoadingDialog(getActivity());
		// This listener's bankToBroker callback goes straight to execBankToBrokerImpl; its
		// user_pwd argument is ignored, and the bank password still comes from bPwd.
		mPwdDialog = new GHS_InputTradePwdDialog(getActivity(),
				new GHS_InputTradePwdDialog.onFinishListener() {

					@Override
					public void bankToBroker(String currency, String cptl_amt,
							String ext_inst, String user_pwd) {
						execBankToBrokerImpl(currency, cptl_amt, ext_inst);
					}
				});
	}

	private void setListeners() {
		mTvQuery.setOnClickListener(this);
		mTvTransfer.setOnClickListener(this);
	}

	private void initData() {
		// Clears the amount each time the view is created.
		mEtNumber.setText("");
		mBanks = ResConfigHelper.getBankMap(getActivity(), R.array.ghs_trade_banks);
		// A cached account only needs its name looked up; otherwise the account is fetched first.
		// For example, a code missing from mBanks, or mapped to "", is shown as the raw ext_inst.
		if (GHS_Context.mBankAccount == null) {
			execQueryBankAccount();
		} else {
			String bankName = mBanks.get(GHS_Context.mBankAccount.ext_inst);
			mTvBank.setText(bankName == null ||  bankName.equals("") ? GHS_Context.mBankAccount.ext_inst : bankName);
		}
	}

	/**
	 * Both a failed query and an empty ext_inst show a dialog whose confirm closes the activity
	 * through execBack. On success the label is filled from GHS_Context.mBankAccount, not from the
	 * local result, and stays unchanged while that field is null.
	 */
	private void execQueryBankAccount() {
		mLoadingDialog.show();
		new Thread(){
			public void run() {
				final GHS_BankAccount bankAccount = mDataService.queryBankAccount(
						GHS_Context.userInfo.user_id_cls,
						GHS_Context.userInfo.user_id, GHS_Context.userInfo.company_id);
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Dismissed before the isAdded check, as in the balance query.
						mLoadingDialog.dismiss();
						if (isAdded()) {
							if (mParentActivity.handleNoClientInfoResult(bankAccount.result)) {
								return;
							}
							if (! "0".equals(bankAccount.result)) {
								new GHS_OrderResultDialog(getActivity(), "银行账户信息", 
										"获取账户信息失败：" + bankAccount.content, new GHS_OrderResultDialog.OnConfirmListener() {
											
											@Override
											public void onConfirm() {
												((GHS_BankTransferActivity) getActivity())
													.execBack();
											}
										}).show();
								// Stops here so the ext_inst check is not reached after a failure
								// dialog.
								return;
							}
							if (bankAccount.ext_inst == null || "".equals(bankAccount.ext_inst)) {
								new GHS_OrderResultDialog(getActivity(), "银行账户信息", 
										"无法查到当前账户绑定的银行", new GHS_OrderResultDialog.OnConfirmListener() {
											
											@Override
											public void onConfirm() {
												((GHS_BankTransferActivity) getActivity())
												.execBack();
											}
										}).show();
							} else {
								if (GHS_Context.mBankAccount != null) {
									String bankName = mBanks.get(GHS_Context.mBankAccount.ext_inst);
									mTvBank.setText(bankName == null ||  bankName.equals("") ? GHS_Context.mBankAccount.ext_inst : bankName);
								}
							}
						}
					}
				});
			};
		}.start();
	}

	/**
	 * The worker sends the stored login password from GHS_Context together with bPwd, then hands
	 * the result to postOrderResult on the handler's thread.
	 */
	private void execBankToBrokerImpl(final String currency,
			final String cptl_amt, final String ext_inst) {
		mLoadingDialog.show();

		new Thread() {

			public void run() {
				final GHS_BankTransfer bankTransfer = mDataService
						.bankToBroker(GHS_Context.userInfo.user_id_cls,
								GHS_Context.userInfo.user_id,
								GHS_Context.userInfo.company_id, currency,
								cptl_amt, ext_inst,
								GHS_Context.userInfo.user_pwd, bPwd);
				postOrderResult(bankTransfer);
			}
		}.start();
	}

	/**
	 * Unlike the other posted results, the spinner is dismissed only while the fragment is still
	 * added. On success the dialog shows the serial number and updateSetting is called.
	 */
	private void postOrderResult(final GHS_BankTransfer bankTransfer) {
		mHandler.post(new Runnable() {

			public void run() {
				if (isAdded()) {
					mLoadingDialog.dismiss();
					if (mParentActivity.handleNoClientInfoResult(bankTransfer.result)) {
						return;
					}
					String title;
					String msg;
					if ("0".equals(bankTransfer.result)) {
						mPwdDialog.updateSetting();
						title = "转账成功";
						msg = "委托已提交, 序列号：" + bankTransfer.serial_no;
					} else {
						title = "转账失败";
						msg = "转账失败:" + bankTransfer.content;
					}
					new GHS_OrderResultDialog(getActivity(), title, msg)
							.show();
				}
			}
		});
	}

	/**
	 * No arguments are set; each call returns a fresh fragment.
	 */
	public static GHS_BankToBrokerFragment newInstance() {
		return new GHS_BankToBrokerFragment();
	}

	/**
	 * Any exception is swallowed, for example when getActivity returns null after the fragment is
	 * detached.
	 */
	private void hideInputMethod() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEtNumber.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
}
