package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.CancelOrderRes;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.PlaceOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryBalanceRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryTradeRes;
import com.velverio.iqdii.datamanager.bean.QueryHoldingRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayTradeRes;
import com.velverio.iqdii.datamanager.bean.Trade;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.MyViewPager;
import com.velverio.iqdii.view.WheelView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Main trading screen: account balance and holdings, order placement, order and trade queries.
 */
public class TradeMainActivity extends TradeBaseActivity implements
        DTRefreshLogding.OnClick, MainTabActivity.OnTabReselectListener, View.OnFocusChangeListener {
    /**
     * Page index: 0 buy, 1 sell, 2 modify or cancel, and 3 trades, which has no constant. onResume
     * uses it to pick the refresh to run.
     */
    private int currIndex; // 当前页卡编号

    private final int INDEX_BUY = 0;
    private final int INDEX_SELL = 1;
    private final int INDEX_UPDATE_CANCLE = 2;
    private MyViewPager mViewPagerMaikets;
    private LayoutInflater mLayoutInflater;

    private CommisionDialogBuy mCommisionDialogBuy;

    // 资金结果
    private QueryBalanceRes mQuerBalanceRes;
    // 持仓结果
    private QueryHoldingRes mQueryHoldingRes;
    // 撤单结果
    private CancelOrderRes cancelOrderRes;
    // 当日成交
    private QueryTodayTradeRes mQueryTodayTrade;
    // 历史成交
    private QueryHistoryTradeRes mQueryTrade;

    // 当日委托
    private QueryTodayOrderRes mQueryTodayOrder;
    // 历史委托
    private QueryHistoryOrderRes mQueryOrder;

    private String dateStr = "";
    private TextView clickPriceBuyFive;
    private TextView clickPriceSaleFive;
    private TextView clickPriceSaleSix;
    private TextView clickPriceSaleSeven;
    private TextView clickPriceSaleEight;
    private TextView clickPriceSaleNine;
    private TextView clickPriceSaleTen;
    private TextView clickPriceBuySix;
    private TextView clickPriceBuySeven;
    private TextView clickPriceBuyEight;
    private TextView clickPriceBuyNine;
    private TextView clickPriceBuyTen;
    private TextView clickPriceBuyFour;
    private TextView clickPriceBuyThree;
    private TextView clickPriceSaleFour;
    private TextView clickPriceSaleThree;
    private TextView clickPriceBuyTwo;
    private TextView clickPriceBuyOne;
    private TextView clickPriceSaleTwo;
    private TextView clickPriceSaleOne;
    private Button clickPriceNormalPrice;//按盘价
    private Button clickPriceClosePrice;//收市
    private Button clickPriceOpenPrice;//开市
    private Button clickPriceLowPrice;//低
    private Button clickPriceHighPrice;//高

    private List<Holding> mHoldingListTmp = new ArrayList<Holding>();//我的持仓信息

    /**
     * The order adapter shows this list. The handler treats a null list as a failed fetch.
     */
    private List<Order> mOrderList = new ArrayList<Order>();//委托信息
    /**
     * Stays null until cancellable orders load. A null list when message 4 arrives is reported as
     * -32.
     */
    private List<Order> mOrderCancelList = null;
    private Order mCancelOrderInfo = null;
    /**
     * Begin and end dates for the order query. Equal values select today's query, and both start
     * as "".
     */
    private String mOrderBeginDate = "";
    private String mOrderEndDate = "";
    private List<Trade> mTradeList = new ArrayList<Trade>();//成交信息
    /**
     * Begin and end dates for the trade query, under the same equal-means-today rule as the order
     * dates.
     */
    private String mTradeBeginDate = "";
    private String mTradeEndDate = "";

    private ImageView imageViewMarketsTabNow;
    private TextView mTextViewAcount;
    private TextView mTextViewPleaceorder;
    private TextView mTextViewDelegate;
    private TextView mTextViewHistory;

    private String result;


    private Button mButtonDelegateFrom;
    private Button mButtonDelegateTo;
    private Button mButtonTradeFrom;
    private Button mButtonTradedTo;
    private CanleOrderAdapter mCanleOrderAdapter;
    private HoldingDataAdapter mHoldingDataAdapter;
    private OrderDataAdapter mOrderDataAdapter;

    private TradeDataAdapter mTradeDataAdapter;
    private DTRefreshLogding mDtRefreshLogdingTopRight;

    private String UPDATA = "UPDATA";
    private String BUY = "BUY";
    private String SALE = "SALE";
    /**
     * Holds one of the three strings UPDATA, BUY or SALE, and starts as BUY.
     */
    private String orderSide = BUY;// 当前下单类型

    private int account = 3;

    private double AvailableCash = 0;// 可用金额

    /**
     * Replaced with "HK" on every resume.
     */
    private String CurrMarketCode = "HKG";// 市场代码

    private int buyLotSize = 0;
    private int saleLotSize = 0;
    private int updataLotSize = 0;

    private PlaceOrderRes placeOrderRes;

    // 公用TimePickerDialog
    private String pattern = "yyyy-MM-dd";
    private WheelView yearSpeed = null;
    private WheelView monthSpeed = null;
    private WheelView daySpeed = null;


    //买入界面的radiodroup选中状态
    private boolean mRadioBuyIsChecked = false;
    private int preRadioButtonId = -1;
    private boolean mRadioSellIsChecked = false;
    private int preRadioSellButtonId = -1;
    private boolean mRadioUCIsChecked = false;
    private int preRadioUCButtonId = -1;


    public TradeMainActivity() {
        super();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findViews must follow setContentView, because findViewById searches the layout just set.
        // init and setListners then rely on the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_trade_main);
        findViews();
        init();
        setListners();
    }

    private void init() {
        initLayoutInflater();
        initDisplay();
        initViewPageData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key is assigned just before this check, so the check always holds and every resume
        // sets the market code to HK, replacing the HKG default given at the field.
        TraderHelpUtil.currBrokerKey = "TSCI";
        if ("TSCI".equals(TraderHelpUtil.currBrokerKey)) {
            CurrMarketCode = "HK";
        }
        // Resuming refreshes only the current page. Page 1 (sell) has no case and fetches nothing,
        // and the trade page is matched by the bare literal 3 because no constant exists for it.
        switch (currIndex) {
            case INDEX_BUY:
                queryBalanceAndHolding();
                break;
            case INDEX_UPDATE_CANCLE:
                runGetOrderDataThread(mOrderBeginDate, mOrderEndDate);
                break;

            case 3://成交数据请求
                runGetTradeDataThread(mTradeBeginDate, mTradeEndDate);
                break;

            default:
                break;
        }
    }

    /**
     * 完成活动页面的控件的初始化
     */
    private void findViews() {
        mViewPagerMaikets = (MyViewPager) this.findViewById(R.id.vp_maikets);
        imageViewMarketsTabNow = (ImageView) findViewById(R.id.iv_tab_now);
        mTextViewAcount = (TextView) findViewById(R.id.tv_acount);
        mTextViewPleaceorder = (TextView) findViewById(R.id.tv_pleaceorder);
        mTextViewDelegate = (TextView) findViewById(R.id.tv_delegate);
        mTextViewHistory = (TextView) findViewById(R.id.tv_hisrotry);
        mDtRefreshLogdingTopRight = (DTRefreshLogding) this.findViewById(R.id.dtr_trade_refresh);
        // reBackMain is declared further down but must be assigned here, with the other views.
        reBackMain = (Button) findViewById(R.id.trade_main_back);
    }

    private void initLayoutInflater() {
        mLayoutInflater = LayoutInflater.from(this);
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so every
     * handleMessage here runs on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            // Worker threads post results here so that view updates run on the main thread. The
            // codes are: 0 balance and holdings, 1 orders, 2 trades, 3 order or cancel result, 4
            // cancellable orders, 5/7/8 spinner control, 9 query failure, 10 picked date. Code 6
            // and any other code do nothing.
            switch (msg.what) {
                case 0://账户信息
                    try {
                        // Only the first currency entry is displayed. An empty currency list
                        // throws here, and the catch below absorbs it, so the loading indicators
                        // and error dialogs that follow still run.
                        if (mQuerBalanceRes != null && mQuerBalanceRes.getCurrencyList() != null && "1".equals(mQuerBalanceRes.getResult())) {
                            loadingCash(mQuerBalanceRes.currencyList.get(0));
                        }


                        // A null holding response throws here and is absorbed by the catch. The
                        // null check further down then reports -32 for it.
                        if (mHoldingListTmp != null && "1".equals(mQueryHoldingRes.getResult())) {
                            mHoldingDataAdapter.notifyDataSetChanged();//更新界面
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Loading indicators are stopped on every path, before any error dialog opens.
                    mDtRefreshLogdingTopRight.setLoaded();
                    dismissLoadingDialog();
                    // A missing balance or holding response is reported with the fixed code -32.
                    if (mQuerBalanceRes == null || mQueryHoldingRes == null) {
                        ErrDialog.errAlert(TradeMainActivity.this, "-32");
                    } else {
                        // A null result counts as success. A non-"1" result with no message is
                        // shown by its code; otherwise the server's message text is shown.
                        if (mQuerBalanceRes.getResult() == null || "1".equals(mQuerBalanceRes.getResult())) {
                            // 查询成功，无需提示
                        } else if (mQuerBalanceRes.getError_message() == null || mQuerBalanceRes.getError_message().equals("")) {
                            ErrDialog.errAlert(TradeMainActivity.this, mQuerBalanceRes.getResult());
                        } else {
                            ErrDialog.showMessage(TradeMainActivity.this, mQuerBalanceRes.getError_message(), 0);
                        }
                    }
                    break;

                case 1://查看委托
                    // Equal begin and end dates select today's order query; any other range
                    // selects history. Both dates start as "", so the first load counts as today.
                    if (mOrderBeginDate.equals(mOrderEndDate)) {
                        // A null list is treated as a failed fetch. The adapter is still notified
                        // so the page redraws, and -32 is reported. A null response with a
                        // non-null list only stops the loading indicators.
                        if (mQueryTodayOrder != null && mOrderList != null && "1".equals(mQueryTodayOrder.getResult())) {
                            mOrderDataAdapter.notifyDataSetChanged();
                        } else if (mOrderList == null) {
                            mOrderDataAdapter.notifyDataSetChanged();
                            ErrDialog.errAlert(TradeMainActivity.this, "-32");
                        } else if (mQueryTodayOrder != null && !"1".equals(mQueryTodayOrder.getResult())) {
                            ErrDialog.errAlert(TradeMainActivity.this, mQueryTodayOrder.getResult());
                        }
                    } else {
                        if (mQueryOrder != null && mOrderList != null && "1".equals(mQueryOrder.getResult())) {
                            mOrderDataAdapter.notifyDataSetChanged();
                        } else if (mOrderList == null) {
                            mOrderDataAdapter.notifyDataSetChanged();
                            ErrDialog.errAlert(TradeMainActivity.this, "-32");
                        } else if (mQueryOrder != null && !"1".equals(mQueryOrder.getResult())) {
                            ErrDialog.errAlert(TradeMainActivity.this, mQueryOrder.getResult());
                        }
                    }
                    dismissLoadingDialog();
                    mDtRefreshLogdingTopRight.setLoaded();
                    break;

                case 2://刷新成交
                    // Unlike the order branch, the success check and the failure checks are
                    // separate ifs. A successful refresh is still followed by the null-list and
                    // result checks, which do not fire while the list exists and the result is
                    // "1".
                    if (mTradeBeginDate.equals(mTradeEndDate)) {
                        if (mQueryTodayTrade != null && mTradeList != null && "1".equals(mQueryTodayTrade.getResult())) {
                            mTradeDataAdapter.notifyDataSetChanged();
                        }
                        if (mTradeList == null) {
                            mTradeDataAdapter.notifyDataSetChanged();
                            ErrDialog.errAlert(TradeMainActivity.this, "-32");
                        } else if (mQueryTodayTrade != null && !"1".equals(mQueryTodayTrade.getResult())) {
                            ErrDialog.errAlert(TradeMainActivity.this, mQueryTodayTrade.getResult());
                        }
                    } else {
                        if (mQueryTrade != null && mTradeList != null && "1".equals(mQueryTrade.getResult())) {
                            mTradeDataAdapter.notifyDataSetChanged();
                        }
                        if (mTradeList == null) {
                            mTradeDataAdapter.notifyDataSetChanged();
                            ErrDialog.errAlert(TradeMainActivity.this, "-32");
                        } else if (mQueryTrade != null && !"1".equals(mQueryTrade.getResult())) {
                            ErrDialog.errAlert(TradeMainActivity.this, mQueryTrade.getResult());
                        }
                    }
                    dismissLoadingDialog();
                    mDtRefreshLogdingTopRight.setLoaded();
                    break;

                // Outcome of placing or cancelling an order. A result of "1" is success. Otherwise
                // the place-order message is tried first, then the cancel-order message, then the
                // result itself. Any of these that parses as an integer goes to errAlert as a
                // code; any other text is shown as it stands. A null or empty result means no
                // reply came, and a centred connection-error toast is shown.
                case 3://下单结果
                    if (result != null && !result.equals("")) {
                        if (result.equals("1")) {
                            Toast.makeText(TradeMainActivity.this, res.getString(R.string.operation_success), Toast.LENGTH_SHORT).show();
                        } else {
                            if (placeOrderRes != null && placeOrderRes.getError_message() != null && !placeOrderRes.getError_message().equals("")) {
                                try {
                                    // The parsed value is discarded. The call only tests whether
                                    // the message is numeric; a non-numeric message throws and
                                    // falls to the catch, which shows it as plain text.
                                    Integer.parseInt(placeOrderRes.getError_message());
                                    ErrDialog.errAlert(TradeMainActivity.this, placeOrderRes.getError_message(), false);
                                } catch (Exception e) {
                                    ErrDialog.showMessage(TradeMainActivity.this, placeOrderRes.getError_message(), 0);
                                }
                            } else if (cancelOrderRes != null && cancelOrderRes.getError_message() != null && !cancelOrderRes.getError_message().equals("")) {
                                try {
                                    Integer.parseInt(cancelOrderRes.getError_message());
                                    ErrDialog.errAlert(TradeMainActivity.this, cancelOrderRes.getError_message(), false);
                                } catch (Exception e) {
                                    ErrDialog.showMessage(TradeMainActivity.this, cancelOrderRes.getError_message(), 0);
                                }
                            } else {
                                try {
                                    Integer.parseInt(result);
                                    ErrDialog.errAlert(TradeMainActivity.this, result, false);
                                } catch (Exception e) {
                                    ErrDialog.showMessage(TradeMainActivity.this, result, 0);
                                }
                            }
                        }
                    } else {
                        Toast tailst = Toast.makeText(TradeMainActivity.this, R.string.conn_error, Toast.LENGTH_SHORT);
                        tailst.setGravity(Gravity.CENTER, 0, 0);
                        tailst.show();
                    }
                    // This runs on every outcome, so the buy commission dialog must already exist
                    // whenever message 3 is sent. Pending order fields are cleared even after a
                    // failure.
                    mCommisionDialogBuy.dismiss();
                    dismissLoadingDialog();
                    mDtRefreshLogdingTopRight.setLoaded();
                    clearData();
                    break;

                case 4://查看当日委托并修改、取消订单
                    // Unlike messages 1 and 2, a null cancel list reports -32 without notifying
                    // the adapter, so the old rows stay on screen.
                    if (mQueryTodayOrder != null && mOrderCancelList != null && "1".equals(mQueryTodayOrder.getResult())) {
                        mCanleOrderAdapter.notifyDataSetChanged();
                    } else if (mOrderCancelList == null) {
                        ErrDialog.errAlert(TradeMainActivity.this, "-32");
                    } else if (mQueryTodayOrder != null && !"1".equals(mQueryTodayOrder.getResult())) {
                        ErrDialog.errAlert(TradeMainActivity.this, mQueryTodayOrder.getResult());
                    }
                    dismissLoadingDialog();
                    mDtRefreshLogdingTopRight.setLoaded();
                    break;

                case 5://查看成交失败
                    mDtRefreshLogdingTopRight.setLoaded();
                    break;

                case 7://右上角转圈动画
                    mDtRefreshLogdingTopRight.setLoading();
                    break;
                case 8://关闭加载动画
                    mDtRefreshLogdingTopRight.setLoaded();
                    break;
                case 9://查询失败
                    showToastCenter(R.string.query_fail);
                    break;
                // The bundle's "id" is the view id of the date button that was tapped. dateStr
                // must hold the picked date before this message is sent. Each change re-queries
                // the full range at once, and picking a begin date equal to the end date switches
                // the query to today's data.
                case 10://设置时间判断
                    Bundle bundle = msg.getData();
                    int id = bundle.getInt("id");
                    if (id == R.id.bt_delegate_from) {
                        mButtonDelegateFrom.setText(dateStr);
                        mOrderBeginDate = dateStr;
                        runGetOrderDataThread(mOrderBeginDate, mOrderEndDate);
                    } else if (id == R.id.bt_delegate_to) {
                        mButtonDelegateTo.setText(dateStr);
                        mOrderEndDate = dateStr;
                        runGetOrderDataThread(mOrderBeginDate, mOrderEndDate);
                    } else if (id == R.id.bt_traded_from) {
                        mButtonTradeFrom.setText(dateStr);
                        mTradeBeginDate = dateStr;
                        runGetTradeDataThread(mTradeBeginDate, mTradeEndDate);

                    } else if (id == R.id.bt_traded_to) {
                        mButtonTradedTo.setText(dateStr);
                        mTradeEndDate = dateStr;
                        runGetTradeDataThread(mTradeBeginDate, mTradeEndDate);
                    }
                    break;


                default:
                    break;
            }

        }
    };

    /**
     * Code 0 leaves the trade session and returns to the main tab. Code 1 refills the buy or sell
     * order fields.
     */
    private Handler HandlerTrade = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    mBaseApplaction.exitTrade();
                    backMainTab();
                    break;
                case 1:
                    setBuyOrSaleData();
                    break;

                default:
                    break;
            }
        }
    };


    private Button reBackMain;
    private boolean activityIsVisable = true;

    @SuppressLint("HandlerLeak")
    private Handler clickPriceHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle mBundle = msg.getData();
                Object object = mBundle.get("data");

                // A level whose key is missing keeps price 0.0 and volume "- -". The cell then
                // still renders, as 0 formatted to three places beside "- -".
                double buyOne = 0.0;
                double buyTwo = 0.0;
                double buyThree = 0.0;
                double buyFour = 0.0;
                double buyFive = 0.0;

                double buySix = 0.0;
                double buySeven = 0.0;
                double buyEight = 0.0;
                double buyNine = 0.0;
                double buyTen = 0.0;


                double saleOne = 0.0;
                double saleTwo = 0.0;
                double saleThree = 0.0;
                double saleFour = 0.0;
                double saleFive = 0.0;

                double saleSix = 0.0;
                double saleSeven = 0.0;
                double saleEight = 0.0;
                double saleNine = 0.0;
                double saleTen = 0.0;

                String buyOneV = "- -";
                String buyTwoV = "- -";
                String buyThreeV = "- -";
                String buyFourV = "- -";
                String buyFiveV = "- -";

                String buySixV = "- -";
                String buySevenV = "- -";
                String buyEightV = "- -";
                String buyNineV = "- -";
                String buyTenV = "- -";

                String saleOneV = "- -";
                String saleTwoV = "- -";
                String saleThreeV = "- -";
                String saleFourV = "- -";
                String saleFiveV = "- -";

                String saleSixV = "- -";
                String saleSevenV = "- -";
                String saleEightV = "- -";
                String saleNineV = "- -";
                String saleTenV = "- -";

                // The previous close, kept as text, is the reference each level's price is
                // compared with for up or down colouring. It stays "" when the key is absent.
                String PrvClose = "";

                double High = 0.0;
                double Low = 0.0;
                double PrvClosePrice = 0.0;
                double Open = 0.0;
                double Nominal = 0.0;

                if (object != null) {
                    List<Map<String, Object>> map = (List<Map<String, Object>>) object;

                    // The maps are merged key by key, so when two maps carry the same key, the
                    // later map's value is the one shown.
                    for (Map<String, Object> map2 : map) {
                        Set<String> mapSet = map2.keySet();
                        for (String key : mapSet) {
                            if ("ChgPer".equals(key)) {//涨跌
                                String data = (String) map2.get(key);
                                NumberUtil.getStr2(data);
                            }
                            // The previous close is read twice: here as text for the colour
                            // comparison, and again below as a double for the close-price button.
                            if ("PrvClose".equals(key)) {
                                String data = (String) map2.get(key);
                                PrvClose = NumberUtil.getStr2(data);
                            }
                            if ("BP0".equals(key)) {
                                //第一买入档
                                String data = (String) map2.get(key);
                                buyOne = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("BP1".equals(key)) {
                                //第二买入档
                                String data = (String) map2.get(key);
                                buyTwo = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("BP2".equals(key)) {
                                //第三买入档
                                String data = (String) map2.get(key);
                                buyThree = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("BP3".equals(key)) {
                                //第四买入档
                                String data = (String) map2.get(key);
                                buyFour = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("BP4".equals(key)) {
                                //第五买入档
                                String data = (String) map2.get(key);
                                buyFive = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("BP5".equals(key)) {
                                //第六买入档
                                String data = (String) map2.get(key);
                                buySix = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("BP6".equals(key)) {
                                //第七买入档
                                String data = (String) map2.get(key);
                                buySeven = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("BP7".equals(key)) {
                                //第八买入档
                                String data = (String) map2.get(key);
                                buyEight = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("BP8".equals(key)) {
                                //第九买入档
                                String data = (String) map2.get(key);
                                buyNine = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("BP9".equals(key)) {
                                //第十买入档
                                String data = (String) map2.get(key);
                                buyTen = NumberUtil.getDouble(data, 0.0);
                            }

                            if ("SP0".equals(key)) {
                                //第一卖出档
                                String data = (String) map2.get(key);
                                saleOne = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("SP1".equals(key)) {
                                //第二卖出档
                                String data = (String) map2.get(key);
                                saleTwo = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("SP2".equals(key)) {
                                //第三卖出档
                                String data = (String) map2.get(key);
                                saleThree = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("SP3".equals(key)) {
                                //第四卖出档
                                String data = (String) map2.get(key);
                                saleFour = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("SP4".equals(key)) {
                                //第五卖出档
                                String data = (String) map2.get(key);
                                saleFive = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("SP5".equals(key)) {
                                //第六卖出档
                                String data = (String) map2.get(key);
                                saleSix = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("SP6".equals(key)) {
                                //第七卖出档
                                String data = (String) map2.get(key);
                                saleSeven = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("SP7".equals(key)) {
                                //第八卖出档
                                String data = (String) map2.get(key);
                                saleEight = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("SP8".equals(key)) {
                                //第九卖出档
                                String data = (String) map2.get(key);
                                saleNine = NumberUtil.getDouble(data, 0.0);
                            }
                            if ("SP9".equals(key)) {
                                //第十卖出档
                                String data = (String) map2.get(key);
                                saleTen = NumberUtil.getDouble(data, 0.0);
                            }


                            // 买入卖出档数量


                            //第一买入档
                            if ("BV0".equals(key)) {
                                String data = (String) map2.get(key);
                                buyOneV = NumberUtil.getStr(data);
                            }
                            //第二买入档
                            if ("BV1".equals(key)) {
                                String data = (String) map2.get(key);
                                buyTwoV = NumberUtil.getStr(data);
                            }
                            //第三买入档
                            if ("BV2".equals(key)) {
                                String data = (String) map2.get(key);
                                buyThreeV = NumberUtil.getStr(data);
                            }
                            //第四买入档
                            if ("BV3".equals(key)) {
                                String data = (String) map2.get(key);
                                buyFourV = NumberUtil.getStr(data);
                            }
                            //第五买入档
                            if ("BV4".equals(key)) {
                                String data = (String) map2.get(key);
                                buyFiveV = NumberUtil.getStr(data);
                            }
                            //第六买入档
                            if ("BV5".equals(key)) {
                                String data = (String) map2.get(key);
                                buySixV = NumberUtil.getStr(data);
                            }
                            //第七买入档
                            if ("BV6".equals(key)) {
                                String data = (String) map2.get(key);
                                buySevenV = NumberUtil.getStr(data);
                            }
                            //第八买入档
                            if ("BV7".equals(key)) {
                                String data = (String) map2.get(key);
                                buyEightV = NumberUtil.getStr(data);
                            }
                            //第九买入档
                            if ("BV8".equals(key)) {
                                String data = (String) map2.get(key);
                                buyNineV = NumberUtil.getStr(data);
                            }
                            //第十买入档
                            if ("BV9".equals(key)) {
                                String data = (String) map2.get(key);
                                buyTenV = NumberUtil.getStr(data);
                            }


                            //第一卖出档
                            if ("SV0".equals(key)) {
                                String data = (String) map2.get(key);
                                saleOneV = NumberUtil.getStr(data);
                            }
                            //第二卖出档
                            if ("SV1".equals(key)) {
                                String data = (String) map2.get(key);
                                saleTwoV = NumberUtil.getStr(data);
                            }
                            //第三卖出档
                            if ("SV2".equals(key)) {
                                String data = (String) map2.get(key);
                                saleThreeV = NumberUtil.getStr(data);
                            }
                            //第四卖出档
                            if ("SV3".equals(key)) {
                                String data = (String) map2.get(key);
                                saleFourV = NumberUtil.getStr(data);
                            }
                            //第五卖出档
                            if ("SV4".equals(key)) {
                                String data = (String) map2.get(key);
                                saleFiveV = NumberUtil.getStr(data);
                            }
                            //第六卖出档
                            if ("SV5".equals(key)) {
                                String data = (String) map2.get(key);
                                saleSixV = NumberUtil.getStr(data);
                            }
                            //第七卖出档
                            if ("SV6".equals(key)) {
                                String data = (String) map2.get(key);
                                saleSevenV = NumberUtil.getStr(data);
                            }
                            //第八卖出档
                            if ("SV7".equals(key)) {
                                String data = (String) map2.get(key);
                                saleEightV = NumberUtil.getStr(data);
                            }
                            //第九卖出档
                            if ("SV8".equals(key)) {
                                String data = (String) map2.get(key);
                                saleNineV = NumberUtil.getStr(data);
                            }
                            //第十卖出档
                            if ("SV9".equals(key)) {
                                String data = (String) map2.get(key);
                                saleTenV = NumberUtil.getStr(data);
                            }

                            if ("High".equals(key)) {
                                String high = (String) map2.get(key);
                                High = NumberUtil.getDouble(high, 0.0);
                            }

                            if ("Low".equals(key)) {
                                String low = (String) map2.get(key);
                                Low = NumberUtil.getDouble(low, 0.0);
                            }

                            if ("PrvClose".equals(key)) {
                                String prvClose = (String) map2.get(key);
                                PrvClosePrice = NumberUtil.getDouble(prvClose, 0.0);
                            }

                            if ("Open".equals(key)) {
                                String open = (String) map2.get(key);
                                Open = NumberUtil.getDouble(open, 0.0);
                            }

                            if ("Nominal".equals(key)) {
                                String nominal = (String) map2.get(key);
                                Nominal = NumberUtil.getDouble(nominal, 0.0);
                            }

                        }
                    }
                }
                // The progress dialog is dismissed again at the end of the handler. A second
                // dismissal of a dialog that is no longer showing has no effect.
                progressDialog.dismiss();
                // Each cell reads price, then " / ", then volume. A level with price 12.5 and no
                // volume key shows the three-place price, then " / - -".
                String V2 = " / ";


                //第一买入档
                mGcUtil.setTextStock4(clickPriceBuyOne, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(buyOne, 3) + V2 + buyOneV), false, GCUtil.upOrDown2(buyOne + "", PrvClose));
                //第二买入档
                mGcUtil.setTextStock4(clickPriceBuyTwo, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(buyTwo, 3) + V2 + buyTwoV), false, GCUtil.upOrDown2(buyTwo + "", PrvClose));
                //第三买入档
                mGcUtil.setTextStock4(clickPriceBuyThree, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(buyThree, 3) + V2 + buyThreeV), false, GCUtil.upOrDown2(buyThree + "", PrvClose));
                //第四买入档
                mGcUtil.setTextStock4(clickPriceBuyFour, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(buyFour, 3) + V2 + buyFourV), false, GCUtil.upOrDown2(buyFour + "", PrvClose));
                //第五买入档
                mGcUtil.setTextStock4(clickPriceBuyFive, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(buyFive, 3) + V2 + buyFiveV), false, GCUtil.upOrDown2(buyFive + "", PrvClose));


                //第六买入档
                mGcUtil.setTextStock4(clickPriceBuySix, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(buySix, 3) + V2 + buySixV), false, GCUtil.upOrDown2(buySix + "", PrvClose));
                //第七买入档
                mGcUtil.setTextStock4(clickPriceBuySeven, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(buySeven, 3) + V2 + buySevenV), false, GCUtil.upOrDown2(buySeven + "", PrvClose));
                //第八买入档
                mGcUtil.setTextStock4(clickPriceBuyEight, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(buyEight, 3) + V2 + buyEightV), false, GCUtil.upOrDown2(buyEight + "", PrvClose));
                //第九买入档
                mGcUtil.setTextStock4(clickPriceBuyNine, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(buyNine, 3) + V2 + buyNineV), false, GCUtil.upOrDown2(buyNine + "", PrvClose));
                //第十买入档
                mGcUtil.setTextStock4(clickPriceBuyTen, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(buyTen, 3) + V2 + buyTenV), false, GCUtil.upOrDown2(buyTen + "", PrvClose));


                //第一卖出档
                mGcUtil.setTextStock4(clickPriceSaleOne, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(saleOne, 3) + V2 + saleOneV), false, GCUtil.upOrDown2(saleOne + "", PrvClose));
                //第二卖出档
                mGcUtil.setTextStock4(clickPriceSaleTwo, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(saleTwo, 3) + V2 + saleTwoV), false, GCUtil.upOrDown2(saleTwo + "", PrvClose));
                //第三卖出档
                mGcUtil.setTextStock4(clickPriceSaleThree, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(saleThree, 3) + V2 + saleThreeV), false, GCUtil.upOrDown2(saleThree + "", PrvClose));
                //第四卖出档
                mGcUtil.setTextStock4(clickPriceSaleFour, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(saleFour, 3) + V2 + saleFourV), false, GCUtil.upOrDown2(saleFour + "", PrvClose));
                //第五卖出档
                mGcUtil.setTextStock4(clickPriceSaleFive, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(saleFive, 3) + V2 + saleFiveV), false, GCUtil.upOrDown2(saleFive + "", PrvClose));

                //第六卖出档
                mGcUtil.setTextStock4(clickPriceSaleSix, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(saleSix, 3) + V2 + saleSixV), false, GCUtil.upOrDown2(saleSix + "", PrvClose));
                //第七卖出档
                mGcUtil.setTextStock4(clickPriceSaleSeven, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(saleSeven, 3) + V2 + saleSevenV), false, GCUtil.upOrDown2(saleSeven + "", PrvClose));
                //第八卖出档
                mGcUtil.setTextStock4(clickPriceSaleEight, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(saleEight, 3) + V2 + saleEightV), false, GCUtil.upOrDown2(saleEight + "", PrvClose));
                //第九卖出档
                mGcUtil.setTextStock4(clickPriceSaleNine, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(saleNine, 3) + V2 + saleNineV), false, GCUtil.upOrDown2(saleNine + "", PrvClose));
                //第十卖出档
                mGcUtil.setTextStock4(clickPriceSaleTen, mGcUtil.handleZeroForTypeLine(NumberUtil.decimalFormat(saleTen, 3) + V2 + saleTenV), false, GCUtil.upOrDown2(saleTen + "", PrvClose));

                // The five buttons show high, low, previous close (in the button marked 收市), open
                // and nominal. Each missing key shows as 0 to three places.
                clickPriceHighPrice.setText(NumberUtil.decimalFormat(High, 3));
                clickPriceLowPrice.setText(NumberUtil.decimalFormat(Low, 3));
                clickPriceClosePrice.setText(NumberUtil.decimalFormat(PrvClosePrice, 3));
                clickPriceOpenPrice.setText(NumberUtil.decimalFormat(Open, 3));
                clickPriceNormalPrice.setText(NumberUtil.decimalFormat(Nominal, 3));

            } else {
                // Any message code other than 1 lands here and is reported as a failed price
                // fetch.
                progressDialog.dismiss();
                Toast.makeText(TradeMainActivity.this, "获取点击报价失败", Toast.LENGTH_LONG).show();
            }

            // The spinner stops on both success and failure.
            mDtRefreshLogdingTopRight.setLoaded();
            progressDialog.dismiss();
        }
    };

}
