package com.velverio.iqdii.trade;

import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.util.ResourcesUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;

public class TradeMainActivity extends TradeBaseActivity implements DTRefreshLogding.OnClick, MainTabActivity.OnTabReselectListener,
        View.OnFocusChangeListener {


    /**
     * tab的历史委托
     */
    private TextView mTextViewHistory;
    /**
     * tab的委托
     */
    private TextView mTextViewDelegate;
    /**
     * tab的下单
     */
    private TextView mTextViewPleaceorder;
    /**
     * tab的帐户
     */
    private TextView mTextViewAcount;

    private DTRefreshLogding mDtRefreshLogdingTopRight;

    //当前tab的指示图
    private ImageView imageViewMarketsTabNow;

    private int currIndex;// 当前页卡编号
    private int one;// 单个水平动画位移
    private int two;
    private int three;
    private int fore;
    private int displayheight;

    /**
     * 返回主页按钮
     */
    private Button reBackMain;


    private EditText mEditTextBuyGPDM;// 买入 股票代码
    private TextView mEditTextBuyMRSL;// 买入 股数

    private EditText mEditTextSellGPDM;// 卖出 股票代码
    private TextView mEditTextSellMRSL;// 卖出 股数
    private TextView mTextViewBuyHS, mTextViewSellHS;

    private boolean mRadioBuyIsChecked; // 买入的份数按钮是否选中
    private RadioGroup mRadioGroupBuy;
    private int preRadioButtonId;//前一次选中的按钮


    private boolean mRadioSellIsChecked;
    private RadioGroup mRadioGroupSell;
    private int preRadioSellButtonId;

    /**
     * 改单停单的个股代码
     */
    private EditText mEditTextUCGPDM;
    /**
     * 改停单的买卖方向
     */
    private String orderSideUC;
    /**
     * 卖出的最大可卖数量
     */
    private String ucMAXCanSell;
    /**
     * 改停单的数量
     */
    private TextView mEditTextUCMRSL;

    private RadioGroup mRadioGroupUC;
    private boolean mRadioUCIsChecked;
    private int preRadioUCButtonId;

    private String mTradeBeginDate;
    private String mTradeEndDate;
    private String mOrderBeginDate;
    private String mOrderEndDate;

    /**
     * 买入股票的份数按钮点击，再次点击同一按钮取消选中
     *
     * @param sl 选中的份数
     */
    private void onClickRadioButtonForBuy(View mView, String sl) {
        RadioButton mRadioButton = (RadioButton) mView;
        // Clearing the group first keeps at most one share button checked. A second click on the
        // same button leaves all of them unchecked and resets the remembered id to -1.
        mRadioGroupBuy.clearCheck();// 取消已选
        if (!mRadioBuyIsChecked) {
            mRadioButton.setChecked(true);
            mRadioBuyIsChecked = true;
            preRadioButtonId = mRadioButton.getId();
        } else if (preRadioButtonId == mRadioButton.getId()) {
            mRadioButton.setChecked(false);
            mRadioBuyIsChecked = false;
            preRadioButtonId = -1;
        } else {
            mRadioButton.setChecked(true);
            mRadioBuyIsChecked = true;
            preRadioButtonId = mRadioButton.getId();
        }
        String maxCanBuy = getCanSaleOrBuyQTY(getCanSaleOrBuyQTY(mEditTextBuyGPDM.getText().toString().replaceAll(" ", "")));
        String buyCount;
        // With no button checked, the quantity falls back to a share of "1".
        if (mRadioBuyIsChecked) {
            buyCount = getCanSaleOrBuyQTY(NumberUtil.getInt(maxCanBuy, 0, 10), sl);
        } else {
            buyCount = getCanSaleOrBuyQTY(NumberUtil.getInt(maxCanBuy, 0, 10), "1");
        }
        mEditTextBuyMRSL.setText("" + buyCount);
        mTextViewBuyHS.setText("" + getFeeCash());
    }

    /**
     * 根据选中的份数设置卖出股数，再次点击同一按钮取消选中
     *
     * @param SelectedNum 选中的份数
     */
    private void onClickRadioButtonForSell(View mView, String SelectedNum) {
        RadioButton mRadioButton = (RadioButton) mView;
        // Same toggle rule as the buy buttons: clicking the checked button again unchecks it and
        // resets preRadioSellButtonId to -1.
        mRadioGroupSell.clearCheck();// 取消已选
        if (!mRadioSellIsChecked) {
            mRadioButton.setChecked(true);
            mRadioSellIsChecked = true;
            preRadioSellButtonId = mRadioButton.getId();
        } else if (preRadioSellButtonId == mRadioButton.getId()) {
            mRadioButton.setChecked(false);
            mRadioSellIsChecked = false;
            preRadioSellButtonId = -1;
        } else {
            mRadioButton.setChecked(true);
            mRadioSellIsChecked = true;
            preRadioSellButtonId = mRadioButton.getId();
        }
        String maxCanSell = getCanSaleOrBuyQTY(mEditTextSellGPDM.getText().toString().replaceAll(" ", ""));
        String sellCount;
        // Unchecked, the sell quantity is computed with a share of "1".
        if (mRadioSellIsChecked) {
            sellCount = getCanSaleOrBuyQTY(NumberUtil.getInt(maxCanSell, 0, 10), SelectedNum);
        } else {
            sellCount = getCanSaleOrBuyQTY(NumberUtil.getInt(maxCanSell, 0, 10), "1");
        }
        mEditTextSellMRSL.setText("" + sellCount);
        mTextViewSellHS.setText("" + getFeeCash());
    }

    /**
     * 改停单份数按钮的点击事件
     *
     * @param mView 被点击的按钮
     * @param sl    选中的份数
     */
    private void onClickRadioButtonForUC(View mView, String sl) {
        RadioButton mRadioButton = (RadioButton) mView;
        // Same toggle rule as the buy and sell buttons, tracked by preRadioUCButtonId.
        mRadioGroupUC.clearCheck();// 取消已选
        if (!mRadioUCIsChecked) {
            mRadioButton.setChecked(true);
            mRadioUCIsChecked = true;
            preRadioUCButtonId = mRadioButton.getId();
        } else if (preRadioUCButtonId == mRadioButton.getId()) {
            mRadioButton.setChecked(false);
            mRadioUCIsChecked = false;
            preRadioUCButtonId = -1;
        } else {
            mRadioButton.setChecked(true);
            mRadioUCIsChecked = true;
            preRadioUCButtonId = mRadioButton.getId();
        }

        // orderSideUC "1" is buy and "2" is sell. Any other value, including null, leaves the
        // quantity text unchanged.
        if (mRadioUCIsChecked) {
            if ("1".equals(orderSideUC)) {//买入
                String maxCanBuyUC = getCanSaleOrBuyQTY(mEditTextUCGPDM.getText().toString().replaceAll(" ", ""));
                String buyCountUC = getCanSaleOrBuyQTY(NumberUtil.getInt(maxCanBuyUC, 0, 10), sl);
                mEditTextUCMRSL.setText("" + buyCountUC);
            } else if ("2".equals(orderSideUC)) {
                // For a sell, nothing is filled in until ucMAXCanSell has been set.
                if (ucMAXCanSell != null) {
                    // Drops the decimal part before parsing, so "1500.00" becomes "1500". The
                    // field itself is overwritten. A string that starts with "." is left as is,
                    // because index must be above 0.
                    int index = ucMAXCanSell.indexOf(".");
                    if (index > 0) {
                        ucMAXCanSell = ucMAXCanSell.substring(0, index);
                    }
                    String buyCountUC = getCanSaleOrBuyQTY(NumberUtil.getInt(ucMAXCanSell, 0, 10), sl);
                    mEditTextUCMRSL.setText("" + buyCountUC);
                }
            }

        } else {
            // Unchecked, the quantity is computed with a share of "1" for either side.
            if ("1".equals(orderSideUC)) {//买入
                String maxCanBuyUC = getCanSaleOrBuyQTY(getCanSaleOrBuyQTY(mEditTextUCGPDM.getText().toString().replaceAll(" ", "")));
                String buyCountUC = getCanSaleOrBuyQTY(NumberUtil.getInt(maxCanBuyUC, 0, 10), "1");
                mEditTextUCMRSL.setText("" + buyCountUC);
            } else if ("2".equals(orderSideUC)) {
                if (ucMAXCanSell != null) {
                    int index = ucMAXCanSell.indexOf(".");
                    if (index > 0) {
                        ucMAXCanSell = ucMAXCanSell.substring(0, index);
                    }
                    String buyCountUC = getCanSaleOrBuyQTY(NumberUtil.getInt(ucMAXCanSell, 0, 10), "1");
                    mEditTextUCMRSL.setText("" + buyCountUC);
                }
            }

        }
    }

    @Override
    public void onClickRefresh() {
        // Tab 1 has no refresh action, and any other index does nothing.
        switch (currIndex) {
            case 0:
                queryBalanceAndHolding();
                break;
            case 2:
                runGetOrderDataThread(mOrderBeginDate, mOrderEndDate);
                break;
            case 3:
                runGetTradeDataThread(mTradeBeginDate, mTradeEndDate);
                break;
        }
    }

    /**
     * Must run after imageViewMarketsTabNow is set, since it writes that view's width.
     */
    private void initDisplay() {
        Display currDisplay = getWindowManager().getDefaultDisplay();
        int displayWidth = currDisplay.getWidth();
        displayheight = currDisplay.getHeight();

        // Each tab gets a quarter of the screen width, truncated by integer division. For example,
        // 1080 px gives offsets of 270, 540, 810 and 1080, and 1081 px gives the same offsets.
        one = displayWidth / 4; // 设置水平动画平移大小
        two = one * 2;
        three = one * 3;
        fore = one * 4;

        // The tab indicator is one tab wide.
        imageViewMarketsTabNow.getLayoutParams().width = one;
    }


    /**
     * Toast提示
     *
     * @param resId 提示文字的资源id
     */
    private void showToastCenter(int resId) {
        Utils.showTostCenter(this, ResourcesUtil.getString(this, resId));
    }

    @Override
    protected void onPause() {
        // A transition is applied only when both animation ids are non-zero. Clearing them
        // afterwards keeps the same transition from being applied on a later pause.
        if (0 != AnimCommon.in && 0 != AnimCommon.out) {
            super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
            AnimCommon.clear();
        }
        super.onPause();
    }

    /**
     * 设置监听
     */
    private void setListners() {
        mTextViewAcount.setOnClickListener(this);
        mTextViewPleaceorder.setOnClickListener(this);
        mTextViewDelegate.setOnClickListener(this);
        mTextViewHistory.setOnClickListener(this);
        // The top-right view takes plain clicks and also refresh requests, which go to
        // onClickRefresh.
        mDtRefreshLogdingTopRight.setOnClickListener(this);
        mDtRefreshLogdingTopRight.setRefreshListener(this);
        reBackMain.setOnClickListener(this);
    }

}
