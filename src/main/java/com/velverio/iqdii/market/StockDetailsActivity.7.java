package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.MessageManager;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.ReqGetStockContent;
import com.velverio.iqdii.datamanager.bean.ResGetStockFinance;
import com.velverio.iqdii.datamanager.bean.StockMessage;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.trade.DownOrderActivity;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.view.DTLogdingStockNews;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("CutPasteId")
public class StockDetailsActivity extends BaseActivity implements
        View.OnClickListener, DTRefreshLogding.OnClick, ShareHandler {

    private LayoutInflater mLayoutInflater;

    private View currentView;

    private Button mButtonBuy;

    private Button mButtonShell;
    private TextView mTextViewStockName, mTextViewNotic, mTextViewHGTLog;

    private TextView mTextViewStockMarketStaues;

    private Button mButtonShare, mButtonOtherAction;

    private String currentName, currentCode;
    private String currentXJ = "";

    private int currentType;

    private LinearLayout mLinearLayoutStockAGD;

    private ImageView mImageViewMsgNotic, mImageViewMsgNoticGG, mImageViewDelayClose, mImageStockMsgClose;

    private RelativeLayout mRelativeLayoutMsgNoticFromSetting, mRelativeLayoutMsgNoticFromGG,
            mRelativeLayoutMsgNoticFromExchange, mRlDelayNotic, mRlGetRealMarket;

    private TextView mTextViewMessageNoticFromSetting, mTextViewMessageNoticFromGG,
            mTextViewMessageNoticFromExchange, mTvGetRealMarket;

    private ImageButton mTvToTrade, mTvToPhone;

    private StockMessage mStockMessageNotice, mStockMessagePTS;

    private ArrayList<String> myStockCodes = new ArrayList<String>();

    private static boolean isOpenMsgNotic = true; // 是否打开交易所消息通知的关闭按钮

    private DTLogdingStockNews mDtLogdingStock2;

    /**
     * Shows the loading view only when the container has no rows yet; otherwise the existing rows
     * stay visible while the refresh runs. The result reaches the UI as handler messages posted
     * from a worker thread.
     */
    private void getStockGD(String uid, String code) {

        if (mLinearLayoutStockAGD.getChildCount() <= 0) {
            mDtLogdingStock2.setVisibility(View.VISIBLE);
            mDtLogdingStock2.setLoading();
        } else {
            mLinearLayoutStockAGD.setVisibility(View.VISIBLE);
        }
        // The request runs on a new thread each call; overlapping calls are not cancelled, so each
        // one posts its own message to mHandler.
        new Thread(new Runnable() {
            public void run() {
                ReqGetStockContent mReqGetStockContent = new ReqGetStockContent(
                        getParams_2(), code);
                mReqGetStockContent.setCode(code);
                Msg<ResGetStockFinance> msg = mDataManager
                        .getStockGD(mReqGetStockContent);
                // Only result 1 counts as success. The whole Msg is put in the bundle under "msg",
                // so Msg and its payload must stay Serializable.
                if (msg.getResult() == 1) {
                    Message message = new Message();
                    message.what = 7;
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("msg", msg);
                    message.setData(mBundle);
                    mHandler.sendMessage(message);
                } else {
                    // On failure the message code depends on whether rows are already shown: 8
                    // when the container is still empty, 25 when it already holds content.
                    if (mLinearLayoutStockAGD.getChildCount() <= 0) {
                        Message message_temp = new Message();
                        message_temp.what = 8;
                        mHandler.sendMessage(message_temp);
                    } else {
                        mHandler.sendEmptyMessage(25);
                    }
                }
            }
        }).start();
    }

    /**
     * 设置最上面的文字
     */
    private void setTopText(String codeAndName, String notic) {
        // The status text comes from currentCode, not from the arguments, so currentCode must be
        // set before this is called.
        mTextViewStockName.setText(codeAndName);
        mTextViewNotic.setText("" + getMarketStaues(currentCode).getDes());
        // The HGT label is shown only for codes that isHGTCode accepts, and is hidden again for
        // the others, because pages reuse these fields.
        if (mSharePreferenceUtil.isHGTCode(currentCode)) {
            mTextViewHGTLog.setVisibility(View.VISIBLE);
        } else {
            mTextViewHGTLog.setVisibility(View.GONE);
        }
    }

    private ArrayList<IntentStock> mArrayListStock;

    /**
     * Adds views in list order, so views.get(i) belongs to mArrayListStock.get(i).
     */
    private void initViewByIntentStocks(ArrayList<IntentStock> mArrayListStock, ArrayList<View> views) {
        for (IntentStock mIntentStock : mArrayListStock) {
            int type = mIntentStock.getType();
            initViewByIntentStock(mLayoutInflater, mIntentStock, views);
        }
    }

    /**
     * Types 2 and 3 share the same layout. A type outside 1–8 adds no view, so every later view
     * would sit one index off from its stock.
     */
    private void initViewByIntentStock(LayoutInflater mInflater,
                                       IntentStock mIntentStock, ArrayList<View> listView) {
        int type = mIntentStock.getType();
        switch (type) {
            case 2:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_details_a, null));
                break;
            case 1:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_details_hk, null));
                break;
            case 3: // A股
                listView.add(mInflater.inflate(R.layout.ly_market_stock_details_a, null));
                break;

            case 4:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_details_us, null));
                break;
            case 5:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_index_a, null));
                break;
            case 6:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_index_hk, null));
                break;
            case 7:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_index_us, null));
                break;
            case 8:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_details_nxwl, null));
                break;
        }

    }

    /**
     * Same type-to-layout mapping as initViewByIntentStock, so keep both switches in step. Returns
     * null for a type outside 1–8.
     */
    private View getANewView(IntentStock mIntentStock) {
        View view = null;
        int type = mIntentStock.getType();

        System.out.println("type = " + type);

        switch (type) {
            case 2:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_details_a, null);
                break;
            case 1:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_details_hk, null);
                break;
            case 3: // A股
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_details_a, null);
                break;

            case 4:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_details_us, null);
                break;
            case 5:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_index_a, null);
                break;
            case 6:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_index_hk, null);
                break;
            case 7:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_index_us, null);
                break;
            case 8:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_details_nxwl, null);
                break;
        }

        return view;
    }

    private ArrayList<View> mViewPageMainViews;


    private Button mButtonMore; // 自选


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_onther_action:
                showPopupWindowOtherAction(v);
                break;
            case R.id.tv_to_trade: // 去交易

                // The trade path depends on the running package: the main package uses
                // execToTradeOfJYB, any other uses the lower-cased broker_key string.
                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    execToTradeOfJYB();
                } else {
                    execToTradeOfBroker(getResources().getString(R.string.broker_key).toLowerCase());
                }
                break;
            case R.id.tv_to_phone: // 联系客服
                showPopupWindowCall(v);
                break;
            case R.id.bt_back:
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;
            case R.id.bt_cancle:
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;
            case R.id.bt_search: // 搜索
                Intent mIntent2 = new Intent();
                mIntent2.setClass(this, StockSearch3Activity.class);
                mIntent2.putExtra("search_from", 1);
                startActivity(mIntent2);
                break;
            case R.id.bt_more: // 自选
                // One button does two things: for a code already in myStockCodes it opens the
                // popup, otherwise it adds the code.
                if (myStockCodes.contains(currentCode)) {
                    showPopupWindow(mButtonMore);
                } else {
                    editMyStock(new String[]{currentCode}, null);
                }

                break;
            case R.id.bt_share:
                shareAll2();
                break;
            case R.id.bt_buy:
                Holding mHolding = new Holding();
                mHolding.setItem_name(currentName);
                mHolding.setItem_code(currentCode);
                Intent intent = new Intent();
                intent.putExtra("holding", mHolding);
                buyOrShell("b");
                break;
            case R.id.bt_shell:
                buyOrShell("s");
                break;
            // Tapping the notice text passes false to setReaded, while the close icon set in
            // loadData passes true.
            case R.id.tv_msg_notic: // 交易决策日报点击
                mRelativeLayoutMsgNoticFromSetting.setVisibility(View.GONE);
                MessageManager messageManager = MessageManager.getInstance(this);
                messageManager.setReaded(mStockMessagePTS, false);
                break;
            case R.id.tv_gg_notic: // 公告点击
                mRelativeLayoutMsgNoticFromGG.setVisibility(View.GONE);
                MessageManager messageManagerGG = MessageManager.getInstance(this);
                messageManagerGG.setReaded(mStockMessageNotice, false);
                break;
            // showDelayNotic lives on the Application object, so closing it here stays in effect
            // for other screens in the same process.
            case R.id.iv_delay_message_close: // 延迟行情使用提示关闭
                ((BaseApplaction) getApplication()).showDelayNotic = false;
                if (mRlGetRealMarket != null)
                    mRlGetRealMarket.setVisibility(View.GONE);
                break;
            // isOpenMsgNotic is static, so once the user closes the exchange notice it stays false
            // for every later instance of this activity in the process.
            case R.id.iv_stock_msg_close: // 交易所提示信息关闭
                if (mRelativeLayoutMsgNoticFromExchange != null) {
                    mRelativeLayoutMsgNoticFromExchange.setVisibility(View.GONE);
                    isOpenMsgNotic = false;
                }
                break;
            // xmlFlag is "zhuce" for anonymity users, "bangding" when ph_verified is 0, and
            // "kaitong" otherwise. The analytics event is sent only from the main package, with
            // login_state "unlogin" or "login".
            case R.id.tv_get_real_market: // 实时行情提交
                Intent intent2 = new Intent(this, PhoneReqMarketActivity.class);
                if ("anonymity".equals(loginInfo.userType)) { // anonymity
                    intent2.putExtra("xmlFlag", "zhuce");
                } else { // visitor
                    if (loginInfo.ph_verified == 0) {// 未绑定
                        intent2.putExtra("xmlFlag", "bangding");
                        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("login_state", "unlogin");
                            MobclickAgent.onEventValue(StockDetailsActivity.this, "clickOthers_enterChuanliu", map, 0);
                        }
                    } else { // 绑定
                        intent2.putExtra("xmlFlag", "kaitong");
                        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("login_state", "login");
                            MobclickAgent.onEventValue(StockDetailsActivity.this, "clickOthers_enterChuanliu", map, 0);

                        }
                    }
                }
                startActivity(intent2);

                break;
        }
    }

    private void buyOrShell(String buyOrShell) {

        Log.i("info", "111111111111");
        // Either flag blocks ordering: a logout or any tradeLoginState other than 0 shows the
        // login prompt instead.
        if (TraderHelpUtil.isLogout || TraderHelpUtil.tradeLoginState != 0) {
            //未登录状态

            Log.i("info", "未登陆");
            final Dialog mDialog = new Dialog(this, R.style.MyDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // setCancelable(false) means Back cannot dismiss the prompt, so the user must pick a
            // button. The positive button carries the cancel label and the negative one carries
            // the login label.
            builder.setTitle(getResources().getString(R.string.notice31))
                    .setCancelable(false)
                    .setPositiveButton(
                            getResources().getString(R.string.cancle),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(R.string.login),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mDialog.dismiss();
                                    goToTrade();
                                }
                            });
            builder.create().show();
        } else {

            // Both branches send "name" = "stockDetails" and a Holding under "holding_item" with
            // only the code set. The target is DownOrderActivity in the main package, or the class
            // named by tradeMainActivity in any other.
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                Intent mIntent = new Intent();
                mIntent.setClass(this, DownOrderActivity.class);
                mIntent.putExtra("name", "stockDetails");
                Bundle mBundle = new Bundle();
                Holding mHolding = new Holding();
                mHolding.setItem_code(currentCode);
                mBundle.putSerializable("holding_item", mHolding);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            } else {
                Intent mIntent = new Intent();
                mIntent.setClass(this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeMainActivity));
                mIntent.putExtra("name", "stockDetails");
                Bundle mBundle = new Bundle();
                Holding mHolding = new Holding();
                mHolding.setItem_code(currentCode);
                mBundle.putSerializable("holding_item", mHolding);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }


        }
    }

    /**
     * The null checks are needed because not every page layout contains these notice views.
     */
    private View initView(View view) {
        RelativeLayout mRlDelayNotic_temp = (RelativeLayout) view
                .findViewById(R.id.rl_delay_notic);// 延迟行情使用提示
        RelativeLayout ll_delay_notic_temp = (RelativeLayout) view
                .findViewById(R.id.ll_delay_notic);// 延迟行情使用提示
        ImageView iv_delay_message_close_temp = (ImageView) view
                .findViewById(R.id.iv_delay_message_close);
        TextView tv_get_real_market_temp = (TextView) view
                .findViewById(R.id.tv_get_real_market);
        // Case 0 shows rl_delay_notic and hides ll_delay_notic. Case 1 shows ll_delay_notic
        // instead. Any other value hides both.
        switch (MarketUserManager.marketType) {
            case 0: // 延迟行情
                if (mRlDelayNotic_temp != null)
                    mRlDelayNotic_temp.setVisibility(View.VISIBLE);
                if (ll_delay_notic_temp != null)
                    ll_delay_notic_temp.setVisibility(View.GONE);

                break;
            case 1: // BMP行情

                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    if (ll_delay_notic_temp != null)
                        ll_delay_notic_temp.setVisibility(View.VISIBLE);
                    if (mRlDelayNotic_temp != null)
                        mRlDelayNotic_temp.setVisibility(View.GONE);
                    break;
                } else {
                    // Outside the main package, case 1 also hides the close icon and turns the
                    // link text into a plain label that does nothing when tapped.
                    if (ll_delay_notic_temp != null)
                        ll_delay_notic_temp.setVisibility(View.VISIBLE);
                    if (mRlDelayNotic_temp != null)
                        mRlDelayNotic_temp.setVisibility(View.GONE);

                    if (iv_delay_message_close_temp != null)
                        iv_delay_message_close_temp.setVisibility(View.GONE);
                    if (tv_get_real_market_temp != null) {
                        tv_get_real_market_temp.setText("当前行情为BMP行情");
                        tv_get_real_market_temp.setClickable(false);
                    }

                }
                break;

            default:
                if (mRlDelayNotic_temp != null)
                    mRlDelayNotic_temp.setVisibility(View.GONE);
                if (ll_delay_notic_temp != null)
                    ll_delay_notic_temp.setVisibility(View.GONE);
                break;
        }
        return view;
    }


    private ArrayList<IntentStock> mArrayListStockCopy = new ArrayList<IntentStock>();

    /**
     * position indexes both mArrayListStockCopy and mViewPageMainViews, so the two lists must stay
     * parallel and of equal length.
     */
    private void loadData(int position) {
        IntentStock mIntentStock = mArrayListStockCopy.get(position);
        currentCode = mIntentStock.getCode();
        currentName = mIntentStock.getName();
        // Each page has its own copies of the widgets, so the fields are looked up again from the
        // selected page and listeners are re-attached on every call.
        currentView = mViewPageMainViews.get(position);
        mButtonMore = (Button) currentView.findViewById(R.id.bt_more);
        mButtonBuy = (Button) currentView.findViewById(R.id.bt_buy);
        mButtonShell = (Button) currentView.findViewById(R.id.bt_shell);
        mButtonOtherAction = (Button) currentView.findViewById(R.id.bt_onther_action);
        mTvToTrade = (ImageButton) currentView.findViewById(R.id.tv_to_trade);
        mTvToPhone = (ImageButton) currentView.findViewById(R.id.tv_to_phone);
        // The icon shows the "more" drawable for a code already in myStockCodes and the "add"
        // drawable otherwise, matching the bt_more click branch.
        if (myStockCodes.contains(currentCode)) {
            mButtonMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawableByAttr(R.attr.attr_market_more_bg),
                    null);
        } else {
            mButtonMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawableByAttr(R.attr.attr_market_add_bg),
                    null);
        }
        setTopText(
                mIntentStock.getName() + "("
                        + mGcUtil.handleStokcCodePre(mIntentStock.getCode())
                        + ")",
                "交易中.."
        );

        String mStringStaues = "" + getMarketStaues(currentCode).getDes();
        mTextViewStockMarketStaues.setText(mStringStaues);
        currentType = mIntentStock.getType();

        currentXJ = mIntentStock.getXj();

        // Sent only after currentCode, currentType and currentXJ are assigned, so the handler sees
        // this page's values.
        mHandler.sendEmptyMessage(12);
        // 声明获取交易决策，与公告控件
        mRelativeLayoutMsgNoticFromSetting = (RelativeLayout) currentView.findViewById(R.id.ll_msg_notic);
        mRelativeLayoutMsgNoticFromGG = (RelativeLayout) currentView.findViewById(R.id.ll_gg_notic);

        mTextViewMessageNoticFromSetting = (TextView) currentView.findViewById(R.id.tv_msg_notic);
        mTextViewMessageNoticFromGG = (TextView) currentView.findViewById(R.id.tv_gg_notic);

        // 获取延迟行情提示
        mRlGetRealMarket = (RelativeLayout) currentView.findViewById(R.id.ll_delay_notic);
        mImageViewDelayClose = (ImageView) currentView.findViewById(R.id.iv_delay_message_close);
        mImageStockMsgClose = (ImageView) currentView.findViewById(R.id.iv_stock_msg_close);
        if (mImageStockMsgClose != null)
            mImageStockMsgClose.setOnClickListener(this);

        mTvGetRealMarket = (TextView) currentView.findViewById(R.id.tv_get_real_market);
        if (mImageViewDelayClose != null)
            mImageViewDelayClose.setOnClickListener(this);
        if (mTvGetRealMarket != null)
            mTvGetRealMarket.setOnClickListener(this);

        // 获取延迟行情提示
        mRlDelayNotic = (RelativeLayout) currentView.findViewById(R.id.rl_delay_notic);

        // Called after mRlDelayNotic is looked up from this page.
        initDelayNotic();
        // 获取交易所提示
        mRelativeLayoutMsgNoticFromExchange = (RelativeLayout) currentView.findViewById(R.id.ll_msg_exchange);
        mTextViewMessageNoticFromExchange = (TextView) currentView.findViewById(R.id.tv_stock_msg_exchange);

        mImageViewMsgNotic = (ImageView) currentView.findViewById(R.id.iv_message_close);
        mImageViewMsgNoticGG = (ImageView) currentView.findViewById(R.id.iv_gg_close);

        mButtonMore = (Button) currentView.findViewById(R.id.bt_more);
        mButtonShare = (Button) currentView.findViewById(R.id.bt_share);
        // These five buttons are used without null checks, so every page layout must contain
        // bt_more, bt_share, bt_buy, bt_shell and bt_onther_action.
        mButtonMore.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
        mButtonBuy.setOnClickListener(this);
        mButtonShell.setOnClickListener(this);
        mButtonOtherAction.setOnClickListener(this);
        if (mTvToTrade != null)
            mTvToTrade.setOnClickListener(this);
        if (mTvToPhone != null)
            mTvToPhone.setOnClickListener(this);

        // 获取内容
        getStockNoticMessage();

        // The close icon marks the message read with true, unlike a tap on the notice text, which
        // passes false.
        if (mImageViewMsgNotic != null)
            mImageViewMsgNotic.setOnClickListener(new View.OnClickListener() { // 关闭提示
                @Override
                public void onClick(View v) {
                    if (mRelativeLayoutMsgNoticFromSetting != null) {
                        mRelativeLayoutMsgNoticFromSetting.setVisibility(View.GONE);
                    }
                    MessageManager messageManager = MessageManager.getInstance(StockDetailsActivity.this);
                    messageManager.setReaded(mStockMessagePTS, true);
                }
            });
        if (mImageViewMsgNoticGG != null)
            mImageViewMsgNoticGG.setOnClickListener(new View.OnClickListener() {
                // 设置
                // gg
                // 消息标志为已读
                @Override
                public void onClick(View v) {
                    if (mRelativeLayoutMsgNoticFromGG != null) {
                        mRelativeLayoutMsgNoticFromGG.setVisibility(View.GONE);
                    }
                    // 关闭公告消息
                    MessageManager messageManagerGG = MessageManager.getInstance(StockDetailsActivity.this);
                    //公告消息
                    messageManagerGG.setReaded(mStockMessageNotice, true);
                }
            });

        // 商品具体详情页获取商品信息
        getStockDetails(loginInfo.uid, mIntentStock.getCode(), false);
    }
}
