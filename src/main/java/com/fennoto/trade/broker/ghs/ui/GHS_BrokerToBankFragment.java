/*
 * Screen for moving money from the brokerage cash balance out to the linked bank account. When its
 * view is built it shows the bank name and the withdrawable amount from shared GHS_Context state.
 * Tapping transfer goes one of two ways: if the password dialog says a check is needed, the
 * entered trade password is verified through a login call first; otherwise the transfer request
 * goes straight out with the stored password. Network calls run on plain worker threads. Their
 * results are posted back through mHandler, and each posted block checks isAdded before it touches
 * dialogs or toasts.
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
import com.fennoto.trade.broker.ghs.model.GHS_BankTransfer;
import com.fennoto.trade.broker.ghs.model.GHS_UserInfo;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.broker.ghs.ui.view.GHS_InputTradePwdDialog;
import com.fennoto.trade.broker.ghs.ui.view.GHS_OrderResultDialog;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.HashMap;

/**
 * 银证转账-证券转银行fragment
 *
 */
public class GHS_BrokerToBankFragment extends Fragment implements View.OnClickListener{

    /**
     * Shared service instance, called from worker threads for both the password check and the
     * transfer request.
     */
    private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * runnables posted from worker threads run there.
     */
    private Handler mHandler = new Handler();
    
    private EditText mEtNumber;
    private TextView mTvMaxNumber, mTvTransfer, mTvBank;
    /**
     * Maps an institution code from the bank account to a display name.
     */
    private HashMap<String, String> mBanks;
    private TradeLoadingDialog mLoadingDialog;
    /**
     * Decides whether a password check is needed and is told through updateSetting after each
     * successful request.
     */
    private GHS_InputTradePwdDialog mPwdDialog;
    private GHS_BankTransferActivity mParentActivity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a GHS_BankTransferActivity, otherwise this cast throws
        // ClassCastException.
        this.mParentActivity = (GHS_BankTransferActivity)this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ghs_fragment_broker_to_bank, container, false);
        // Views must be bound first, because setListeners and initData read the fields that
        // setViews assigns.
        this.setViews(view);
        this.setListeners();
        this.initData();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.tv_transfer:
            // Whitespace-only input counts as empty, but the untrimmed text is what gets sent.
            if (!"".equals(mEtNumber.getText().toString().trim())) {
                // 验证交易密码，转账
                if (mPwdDialog.needVarifyPwd()) {
                    this.execGetTrdPwd();
                } else {
                    // Skips verification and sends the password already held in
                    // GHS_Context.userInfo.
                    this.execBrokerToBankImpl("0", mEtNumber.getText().toString(), "", GHS_Context.userInfo.user_pwd);
                }
            } else {
                Toast.makeText(this.getActivity(), "转入金额不能为空！", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.hideInputMethod();
    }

    private void setViews(View view) {
        mEtNumber = (EditText) view.findViewById(R.id.et_number);
        mTvMaxNumber = (TextView) view.findViewById(R.id.tv_max_number);
        mTvTransfer = (TextView) view.findViewById(R.id.tv_transfer);
        mTvBank = (TextView) view.findViewById(R.id.tv_bank);
        
        mLoadingDialog = new TradeLoadingDialog(this.getActivity());
        this.mPwdDialog = new GHS_InputTradePwdDialog(this.getActivity(), null);
    }
    
    private void setListeners() {
        mTvTransfer.setOnClickListener(this);
    }

    private void initData() {
        // Reloaded each time the view is created, so it is always set before the lookup below.
        this.mBanks = ResConfigHelper.getBankMap(this.getActivity(), R.array.ghs_trade_banks);
        mEtNumber.setText("");
        // Cleared so that a recreated view stays blank when no cash info is available.
        mTvMaxNumber.setText("");
        if (GHS_Context.mBankAccount != null) {
            String bankName = this.mBanks.get(GHS_Context.mBankAccount.ext_inst);
            // Falls back to the raw institution code when the map has no name or an empty one for
            // it.
            this.mTvBank.setText(bankName == null || bankName.equals("") ? GHS_Context.mBankAccount.ext_inst : bankName);
        }
        // Only the first row's draw_amt is shown as the maximum.
        if (GHS_Context.mCashInfo != null && GHS_Context.mCashInfo.rows != null && GHS_Context.mCashInfo.rows.size() > 0) {
            mTvMaxNumber.setText(GHS_Context.mCashInfo.rows.get(0).draw_amt);
        }
    }
    
    /**
     * 活期余额转银行
     */
    private void execBrokerToBankImpl(final String currency, final String cptl_amt, final String ext_inst,
            final String user_pwd) {
        // Shown on the main thread before the worker starts; postOrderResult dismisses it.
        this.mLoadingDialog.show();
        new Thread() {
            public void run() {
                // Blocking call, which is why it runs off the main thread.
                GHS_BankTransfer bankTransfer = mDataService.brokerToBank(GHS_Context.userInfo.user_id_cls, GHS_Context.userInfo.user_id, GHS_Context.userInfo.company_id, currency, cptl_amt, ext_inst, user_pwd);
                postOrderResult(bankTransfer);
            }
        }.start();
    }
    
    /**
     * 显示请求结果
     */
    private void postOrderResult(final GHS_BankTransfer bankTransfer) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed before the isAdded check, so the loading dialog closes even if the
                // fragment has since been detached.
                mLoadingDialog.dismiss();
                if (!isAdded()) {
                    return;
                }
                // When the host activity reports that it handled the result code itself, no result
                // dialog is shown here.
                if (!mParentActivity.handleNoClientInfoResult(bankTransfer.result)) {
                    String title;
                    String msg;
                    // A result of "0" is the success case; it also refreshes the password dialog's
                    // setting, so the next transfer may skip the check.
                    if ("0".equals(bankTransfer.result)) {
                        mPwdDialog.updateSetting();
                        title = "转账成功";
                        msg = "委托已提交, 序列号：" + "" + bankTransfer.serial_no;
                    } else {
                        title = "转账失败";
                        msg = "转账失败:" + "" + bankTransfer.content;
                    }
                    new GHS_OrderResultDialog(getActivity(), title, msg).show();
                }
            }
        });
    }
    
    /**
     * 获取交易密码
     */
    private void execGetTrdPwd() {
        // The callback gets the typed password and starts the background verification with it.
        this.mPwdDialog.getTradePwd(new GHS_InputTradePwdDialog.onFinishListener() {
            @Override
            public void onGetPwd(String pwd) {
                execVerifyTPwd(pwd);
            }
        });
    }
    
    /**
     * 验证交易密码
     */
    private void execVerifyTPwd(final String pwd) {
        new Thread() {
            @Override
            public void run() {
                // Runs a login with the entered password as the check. On success, the user_pwd it
                // returns is the one passed on to the transfer.
                final GHS_UserInfo userInfo = mDataService.login(GHS_Context.userInfo.user_id_cls, GHS_Context.userInfo.user_id, GHS_Context.userInfo.company_id, "2", pwd);
                mHandler.post(new Runnable() {
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if ("0".equals(userInfo.result)) {
                            // The amount is read again here at verification time, so edits made
                            // while the password dialog was open are included.
                            mPwdDialog.updateSetting();
                            // 验证成功，转账
                            execBrokerToBankImpl("0", mEtNumber.getText().toString(), "", userInfo.user_pwd);
                        } else {
                            postToast("验证失败：" + userInfo.content);
                        }
                    }
                });
            }
        }.start();
    }
    
    /**
     * Lets code that has no direct access to the main thread show a toast there; the toast is
     * dropped if the fragment is no longer attached.
     */
    private void postToast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Factory taking no arguments; all data comes from GHS_Context when the view is built.
     */
    public static GHS_BrokerToBankFragment newInstance() {
        return new GHS_BrokerToBankFragment();
    }
    
    /**
     * 关闭软键盘
     */
    private void hideInputMethod() {
        // Any exception, such as a null activity after detach, is swallowed so that onPause cannot
        // fail here.
        try {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtNumber.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
