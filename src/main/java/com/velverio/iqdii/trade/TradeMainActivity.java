/*
 * Runs a four-page trading screen inside a ViewPager. The pages are an account page with cash
 * figures and holdings, an order-entry page whose buy, sell and modify/cancel forms share one
 * panel area, an order query list and a trade query list. Every network call runs on a new plain
 * thread that stores its response in a field and then messages a main-thread Handler (mHandler,
 * HandlerTrade or clickPriceHandler), which updates adapters, labels and error dialogs. orderSide,
 * one of BUY, SALE or UPDATA, decides which form the shared helpers read and write, so it must be
 * set before a form is filled, checked, totalled or cleared.
 */
package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.velverio.iqdii.comm.MainTabActivity;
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
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.HVScollListView;
import com.velverio.iqdii.view.MyViewPager;
import com.velverio.iqdii.view.WheelView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;
import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.GCUtil;
import java.util.Set;
import android.widget.AdapterView;
import java.util.Calendar;
import android.view.Display;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.util.ResourcesUtil;
import com.velverio.iqdii.util.Utils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.content.Intent;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.datamanager.bean.Account;
import com.velverio.iqdii.datamanager.bean.Currency;
import com.fennoto.trader.TraderUtil;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import com.velverio.iqdii.view.AbstractWheelTextAdapter;
import java.math.BigDecimal;
import java.util.Date;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.market.StockDetailsActivity;
import java.util.TimerTask;
import android.graphics.Color;

/**
 * Most buttons and tabs use the activity itself as click listener, routed by view id in onClick.
 * The code, price and quantity fields of the buy and sell forms use it as focus listener, and the
 * top-right spinner uses it for onClickRefresh. Fields such as mQueryDataMgr, mBaseApplaction,
 * mGcUtil, mSharePreferenceUtil, res and progressDialog, and the loading-dialog helpers, are not
 * declared here and are inherited.
 */
public class TradeMainActivity extends TradeBaseActivity implements DTRefreshLogding.OnClick,
		MainTabActivity.OnTabReselectListener, View.OnFocusChangeListener {
	// popwindow动画View资源
	// 本Activity相关界面
	private View mViewPopWindow;
	/**
	 * The quote popup. showPopupWindowForClickPrice replaces it on every opening, and
	 * ClickPriceOnClickListener closes whichever one is current through this field.
	 */
	private PopupWindow mPopupwindowClickPrice;

	/**
	 * Content of the cancelable-order dropdown, inflated once in initViewPageData;
	 * showPopupWindowForeMoreDown wraps this same view in a new PopupWindow on each opening.
	 */
	private View mViewPopWindowMoreDown;
	/**
	 * Tapping a row copies that order from mOrderCancelList into the modify/cancel form and
	 * fetches its stock details.
	 */
	private ListView mListViewMoreDown;

	//ViewPager
	//现有的页面
	private MyViewPager mViewPagerMaikets;
	/**
	 * Built once over mViewPageMainViews; its page count follows that list's size.
	 */
	private ViewPagerAdapter mViewPagerAdpter;
	/**
	 * Page views in pager order: account (0), place order (1), orders (2), trades (3). currIndex,
	 * onResume and onClickRefresh use these same indices.
	 */
	private ArrayList<View> mViewPageMainViews;

	/**
	 * Each page is inflated without a parent, added to mViewPageMainViews and searched for its
	 * child views in initViewPageData.
	 */
	private View mViewAccount;
	private View mViewDelegate;
	private View mViewTraded;
	private View mViewPleaceOrder;
	private ListView mListViewForTraded;
	private ListView mListViewForDelegateQury;
	/**
	 * The order and trade adapters read mOrderList and mTradeList directly. Those fields are
	 * therefore only swapped on the main thread, by postOrderList and postTradeList, followed by
	 * notifyDataSetChanged.
	 */
	private TradeDataAdapter mTradeDataAdapter;
	private OrderDataAdapter mOrderDataAdapter;

	/**
	 * Backs the dropdown list and reads mOrderCancelList, which runGetOrderCancelDataThread fills.
	 */
	private CanleOrderAdapter mCanleOrderAdapter;
	/**
	 * Reads mHoldingListTmp, which queryBalanceAndHolding replaces; message 0 on mHandler then
	 * calls notifyDataSetChanged.
	 */
	private HoldingDataAdapter mHoldingDataAdapter;
	/**
	 * Horizontally scrolling holdings list. initViewPageData sizes it from the header width, and
	 * HoldingDataAdapter.getView keeps each row's scrollable child at the header's scroll offset.
	 */
	private HVScollListView mListView;

	/**
	 * tab的委托
	 */
	private TextView mTextViewDelegate;//选择委托查询
	/**
	 * tab的历史委托
	 */
	private TextView mTextViewHistory;//选择成交查询

	//刷新按钮
	// 永远的刷新在右上角
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	// 买入界面  卖出界面  改撤界面
	private LinearLayout mLinearLayoutSellMain;
	/**
	 * The three form panels of the order page. The rb_mr, rb_mc and rb_gc clicks, a holding row
	 * and an order's cancel button each make one panel visible and hide the others, and set
	 * orderSide at the same time.
	 */
	private LinearLayout mLinearLayoutBuyMain;
	private LinearLayout mLinearLayoutUpdatCancleMain;
	/**
	 * Quantity step buttons of the buy form. Each press adds or removes buyLotSize shares, and
	 * nothing happens while buyLotSize is 0.
	 */
	private Button mButtonBuyMRSLJIA;
	private Button mButtonBuyMRSLJIAN;
	// 买入 股数
	/**
	 * The quantity fields are declared as TextView, but hold the EditTexts of the layout (the
	 * (EditText) casts in initViewPageData). Their text is read and parsed in the same way as the
	 * EditText fields.
	 */
	private TextView mEditTextBuyMRSL;
	/**
	 * Price step buttons. The step comes from TraderHelpUtil.getPriceUpDiff or getPriceDownDiff
	 * for the price now in the field.
	 */
	private Button mButtonBuyMRJGJIA;
	private Button mButtonBuyMRJGJIAN;
	//买入界面editText  卖出界面editview
	private EditText mEditTextBuyMRJG;
	// 买入 股票代码
	private EditText mEditTextBuyGPDM;
	/**
	 * Clear and submit of the buy form. The sell and modify/cancel forms have matching pairs that
	 * share the same onClick branches.
	 */
	private Button mButtonBuyClear;
	private Button mButtonBuySubmit;
	private Button mButtonSellMRSLJIA;
	private Button mButtonSellMRSLJIAN;

	// 卖出 股数
	private TextView mEditTextSellMRSL;
	private Button mButtonSellMRJGJIA;
	private Button mButtonSellMRJGJIAN;
	private EditText mEditTextSellMRJG;
	// 卖出 股票代码
	private EditText mEditTextSellGPDM;
	private Button mButtonSellClear;
	private Button mButtonSellSubmit;
	/**
	 * Quote popup openers: mButtonSellClick serves the sell form and mButtonBJClick the buy form.
	 * Each closes the keyboard before the popup shows.
	 */
	private Button mButtonSellClick;
	private Button mButtonBJClick;

	private Button mButtonUCMRSLJIA;
	private Button mButtonUCMRSLJIAN;
	/**
	 * 改停单的数量
	 */
	private TextView mEditTextUCMRSL;
	private Button mButtonUCMRJGJIA;
	private Button mButtonUCMRJGJIAN;
	private EditText mEditTextUCMRJG;
	/**
	 * 改单停单的个股代码
	 */
	private EditText mEditTextUCGPDM;
	private Button mButtonUCClear;
	private Button mButtonUCSubmit;

	/**
	 * Shows getStock_typeinfo of the logged-in account, set in loadingCash.
	 */
	private Button mButtonJYLX;
	/**
	 * Opens the dropdown of today's cancelable orders.
	 */
	private Button mButtonMoreDown;
	/**
	 * Date range buttons. Their text is the chosen date in pattern format, and a tap opens the
	 * wheel date popup tagged with the button's view id.
	 */
	private Button mButtonDelegateFrom;
	private Button mButtonDelegateTo;
	private Button mButtonDelegateQuery;
	private Button mButtonTradeFrom;
	private Button mButtonTradedTo;
	private Button mButtonTradeQuery;

	// 点击价格界面相关
	private Button clickPriceClose;
	/**
	 * Manual quote refresh. It is hidden in real-time quote mode, where refershTimer refreshes
	 * instead.
	 */
	private Button clickPriceUpdate;
	//收市
	private Button clickPriceClosePrice;
	//高
	private Button clickPriceHighPrice;
	//低
	private Button clickPriceLowPrice;
	//开市
	private Button clickPriceOpenPrice;
	//按盘价
	private Button clickPriceNormalPrice;
	/**
	 * Ten buy levels and ten sell levels. initClickPriceView assigns them Buttons from each newly
	 * inflated popup, and clickPriceHandler writes "price / volume" text into them.
	 */
	private TextView clickPriceBuyOne;
	private TextView clickPriceBuyTwo;
	private TextView clickPriceBuyThree;
	private TextView clickPriceBuyFour;
	private TextView clickPriceBuyFive;
	private TextView clickPriceSaleOne;
	private TextView clickPriceSaleTwo;
	private TextView clickPriceSaleThree;
	private TextView clickPriceSaleFour;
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
	//当前tab的指示图
	/**
	 * ViewPager代码
	 */
	private ImageView imageViewMarketsTabNow;
	/**
	 * Measured once with no size limit, so that the holdings list width can be derived before
	 * layout.
	 */
	private LinearLayout headItem;
	/**
	 * Created by ShowBuyDialog on each submit; the HANDLER_DOWN_ORDER branch dismisses it after an
	 * order result.
	 */
	private CommisionDialogBuy mCommisionDialogBuy;
	// 当日委托
	private QueryTodayOrderRes mQueryTodayOrder; // 当日委托查询
	// 历史委托
	private QueryHistoryOrderRes mQueryOrder;// 历史委托查询
	// 当日成交
	private QueryTodayTradeRes mQueryTodayTrade; // 当日成交查询
	// 历史成交
	private QueryHistoryTradeRes mQueryTrade;// 历史成交委托查询
	/**
	 * Latest order placement response. The HANDLER_DOWN_ORDER branch looks at its error message
	 * before the one in cancelOrderRes and before the raw result.
	 */
	private PlaceOrderRes placeOrderRes;
	// 撤单结果
	private CancelOrderRes cancelOrderRes;
	//屏幕高度
	private int displayheight;
	/**
	 * Outcome string set by DownOrderDealThread. "1" counts as success; "" is also what an
	 * exception leaves and gives the connection error toast; any other value is an error code or
	 * text shown to the user.
	 */
	private String result;
	//证券数据
	private List<Map<String, Object>> stockList, quoteList;
	// 单个水平动画位移
	private int zero, one, two, three, fore;
	//点击报价倒计时器,自动刷新
	private Timer timer;

	/**
	 * Created first in init, since initViewPageData, the adapters and the popups all inflate
	 * through it.
	 */
	private LayoutInflater mLayoutInflater;
	// 资金结果
	//账户界面数据
	// 账户界面查询用户
	private QueryBalanceRes mQuerBalanceRes;
	// 持仓结果
	private QueryHoldingRes mQueryHoldingRes;
	/**
	 * Account summary labels. loadingCash fills all six from the first currency of the balance
	 * response, using account - 1 decimal places.
	 */
	private TextView mTextViewZSZ;
	private TextView mTextViewZZC;
	private TextView mTextViewKYXJ;
	private TextView mTextViewDJZC;
	private TextView mTextViewZHJY;
	private TextView mTextViewYLL;

	/**
	 * Reference rate labels. The buy form shows TraderUtil.REFRATE_PROP_SELL and the sell form
	 * REFRATE_PROP_BUY, both set in setBuyOrSaleData.
	 */
	private TextView mTextViewBuyCKHL;
	private TextView mTextViewBuyGPMC;
	//买入界面手续费 卖出界面手续费
	//总金额
	private TextView mTextViewBuyHS;
	//买入界面可买股数 卖出界面可卖股数
	private TextView mTextViewBuyKMGS;
	/**
	 * Sell counterparts of the buy labels: rate, stock name, total with fees, and the most shares
	 * that can be sold.
	 */
	private TextView mTextViewSellCKHL;
	private TextView mTextViewSellGPMC;
	private TextView mTextViewSellHS;
	private TextView mTextViewSellKMGS;
	/**
	 * Rate and stock name of the modify/cancel form, set by setCancelData from the chosen order.
	 */
	private TextView mTextViewUCCKHL;
	private TextView mTextViewUCGPMC;

	/**
	 * Form selectors at the top of the order page; each click shows its panel and sets orderSide.
	 */
	private RadioButton mRadioButtonBuy;
	private RadioButton mRadioButtonSell;
	private RadioButton mRadioButtonUpdateCancle;

	// 委托类型
	private RadioButton RadioButtonBuyJJP;
	/**
	 * Price type choice. getPriceType sends "SAL" when the JJP button is checked and "SL"
	 * otherwise.
	 */
	private RadioButton RadioButtonBuyXJP;
	// 委托类型
	private RadioButton RadioButtonSellJJP;
	private RadioButton RadioButtonSellXJP;

	/**
	 * Quantity fraction groups. The on-click handlers clear and check them by hand, so that a
	 * second tap on the checked button unchecks it.
	 */
	private RadioGroup mRadioGroupBuy;
	private RadioGroup mRadioGroupSell;
	private RadioGroup mRadioGroupUC;
	/**
	 * Fraction buttons for 1/2, 1/3, 1/4 and all of the largest quantity. Their handlers pass the
	 * keys "1/2", "1/3", "1/4" and "alll".
	 */
	private RadioButton mRadioButtonBuyONE_TWO;
	private RadioButton mRadioButtonBuyONE_THREE;
	private RadioButton mRadioButtonBuyONE_FOURTH;
	private RadioButton mRadioButtonBuyAll;
	private RadioButton mRadioButtonSellONE_TWO;
	private RadioButton mRadioButtonSellONE_THREE;
	private RadioButton mRadioButtonSellONE_FOURTH;
	private RadioButton mRadioButtonSellAll;
	private RadioButton mRadioButtonUCONE_TWO;
	private RadioButton mRadioButtonUCONE_THREE;
	private RadioButton mRadioButtonUCONE_FOURTH;
	private RadioButton mRadioButtonUCAll;
	/**
	 * tab的下单
	 */
	private TextView mTextViewPleaceorder;

	/**
	 * tab的帐户
	 */
	private TextView mTextViewAcount;


	/**
	 * Account name, filled from the login response's username in loadingCash.
	 */
	private TextView mTextViewZHMC;

	/**
	 * 返回主页按钮
	 */
	private Button reBackMain;
	/**
	 * Asks for confirmation, then logs out on a background thread and returns to the main tab.
	 */
	private Button mTradeLogout;

	/**
	 * 卖出的最大可卖数量
	 */
	private String ucMAXCanSell;
	/**
	 * 改停单的买卖方向
	 */
	private String orderSideUC;

	/**
	 * Pages are created once and kept in the list. The adapter only attaches and detaches those
	 * same view objects, so typed form text survives paging.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		/**
		 * A null list gives an empty pager instead of an exception.
		 */
		@Override
		public int getCount() {
			if (views != null) {
				return views.size();
			} else {
				return 0;
			}
		}

		/**
		 * Uses the older View-based overloads. The page view itself is returned as the key object,
		 * which isViewFromObject then compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Removes the same view instance, which instantiateItem can add back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

	}
	//买入界面的radiodroup选中状态
	// 买入的份数按钮是否选中
	private boolean mRadioBuyIsChecked = false;

	/**
	 * Each flag records whether a fraction button in its group is on. Together with the matching
	 * preRadio*ButtonId it tells a repeat tap, which turns the button off, from a tap on another
	 * button, which moves the check.
	 */
	private boolean mRadioSellIsChecked = false;

	private boolean mRadioUCIsChecked = false;

    /**
     * onResume compares currIndex, the current pager page, with these values. 0 reloads balance
     * and holdings and 2 reloads the order list, while the trade page uses a literal 3.
     */
    private final int INDEX_BUY = 0;
    private final int INDEX_SELL = 1;
    // 改单撤单
    private final int INDEX_UPDATE_CANCLE = 2;

    /**
     * Date picked in the wheel popup. Its Finish button writes it before the SHOW_DATA_POPUP
     * message is sent, and that branch reads it.
     */
    private String dateStr = "";

    /**
     *ListView
     */
    private List<Holding> mHoldingListTmp = new ArrayList<Holding>();//我的持仓信息

    /**
     * Order rows shown on page 2. postOrderList replaces it as a whole on the main thread, and it
     * becomes null when a response carries no list.
     */
    private List<Order> mOrderList = new ArrayList<Order>();//委托信息
    /**
     * Orders listed in the modify/cancel dropdown. Click positions index into this list.
     */
    //查询到的未成交界面
    private List<Order> mOrderCancelList = null;
    //要撤销的订单
    private Order mCancelOrderInfo = null;
    /**
     * 成交查询和订单查询日期获取
     */
    /**
     * Begin and end dates for the order query. A begin date of today selects today's query, and
     * both start as "".
     */
    private String mOrderBeginDate = "";
    private String mOrderEndDate = "";
    /**
     * Trade rows shown on page 3, replaced as a whole by postTradeList. The adapter copes with
     * null, and the HANDLER_TRADE_DATA branch reports it.
     */
    private List<Trade> mTradeList = new ArrayList<Trade>();//成交信息
    /**
     * Begin and end dates for the trade query, under the same begin-is-today rule as the order
     * dates.
     */
    private String mTradeBeginDate = "";
    private String mTradeEndDate = "";

    // 撤单、买入、卖出
    private String UPDATA = "UPDATA";
    /**
     * orderSide holds one of these three strings. All tests use equals, so any other value matches
     * none of the form branches.
     */
    private String BUY = "BUY";
    private String SALE = "SALE";
    /**
     * Set before the sell form is filled from a holding.
     */
    //界面状态标识 买入 卖出 撤单
    // 委托下单参数
    /**
     *
     *       定时刷新任务
     */
    private String orderSide = BUY;// 当前下单类型

    //下单显示小数点个数
    //价格显示保留的小数位
    private int account = 3;

    /**
     * Set only by loadingCash, from the first currency's available_balance. The largest buy
     * quantity divides it by the price field, so until the first balance query it is 0 and buys
     * show 0 shares.
     */
    private double AvailableCash = 0;// 可用金额

    /**
     * Turned into a prefix for stock codes by getPrefixByMarketCode and sent with each order.
     * onResume changes it to "HK", and both "HKG" and "HK" map to prefix "E".
     */
    private String CurrMarketCode = "HKG";// 市场代码

    //买入手及卖出手
    private int buyLotSize = 0;
    /**
     * Lot sizes per form, parsed from LotSize in the stock detail by setBuyOrSaleData and reset to
     * 0 by clearData. While one is 0 the matching quantity step buttons do nothing and handleCount
     * returns "0".
     */
    private int saleLotSize = 0;
    /**
     * Lot size for the modify/cancel form's order. The buy-side fraction buttons count it as 1
     * when it is 0.
     */
    private int updataLotSize = 0;

    /**
     * Date format for the range buttons. It is read during page setup, so it must be assigned
     * before initViewPageData runs.
     */
    // 公用TimePickerDialog
    private String pattern = "yyyy-MM-dd";
    /**
     * Wheels of the date popup, found once in mViewPopWindow; showPopupWindow gives them new
     * adapters on every opening.
     */
    private WheelView yearSpeed = null;
    private WheelView monthSpeed = null;
    private WheelView daySpeed = null;
    //前一次选中的按钮
    private int preRadioButtonId = -1;
    /**
     * -1 means no button in the group is remembered as checked.
     */
    private int preRadioSellButtonId = -1;
    private int preRadioUCButtonId = -1;


    public TradeMainActivity() {
        super();

    }


    /**
     * init reads views that findViews has found, and setListners registers on those views, so the
     * three calls keep this order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_trade_main);
        findViews();
        init();
        setListners();
    }

    /**
     * The inflater comes first because initViewPageData inflates every page with it. initDisplay
     * sizes the tab indicator that findViews found.
     */
    private void init() {
        initLayoutInflater();
        initDisplay();
        initViewPageData();
    }

    /**
     * Assigns the broker key "TSCI" on every resume, so the test that follows holds and the market
     * code becomes "HK". The switch then reloads the current page. On the first resume currIndex
     * is 0, so the account page gets its first data here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TraderHelpUtil.currBrokerKey = "TSCI";
        if ("TSCI".equals(TraderHelpUtil.currBrokerKey)) {
            CurrMarketCode = "HK";
        }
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
        // Only the tabs, the pager, the spinner and the back button live in the activity layout.
        // All page controls are found later in initViewPageData from the inflated pages.
        mViewPagerMaikets = (MyViewPager) this.findViewById(R.id.vp_maikets);
        imageViewMarketsTabNow = (ImageView) findViewById(R.id.iv_tab_now);
        mTextViewAcount = (TextView) findViewById(R.id.tv_acount);
        mTextViewPleaceorder = (TextView) findViewById(R.id.tv_pleaceorder);
        mTextViewDelegate = (TextView) findViewById(R.id.tv_delegate);
        mTextViewHistory = (TextView) findViewById(R.id.tv_hisrotry);
        mDtRefreshLogdingTopRight = (DTRefreshLogding) this.findViewById(R.id.dtr_trade_refresh);
        reBackMain = (Button) findViewById(R.id.trade_main_back);
    }

    private void initLayoutInflater() {
        mLayoutInflater = LayoutInflater.from(this);
    }


    /**
     * Runs on the main thread and receives what the worker threads produce. Codes: 0 balance and
     * holdings, 1 orders, 2 trades, 3 order result, 4 cancelable orders, 10 picked date; 5, 7, 8
     * and 9 drive the spinner and a toast. Other codes, such as the 12 that clickPriceUpdate
     * sends, do nothing. postOrderList and postTradeList queue their runnables here before the
     * worker sends its completion message, so each list is already replaced when its branch runs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fills the account labels from the first currency of the balance, and refreshes
                // the holdings list, each only when its response's result is "1".
                case 0://账户信息
                    try {
                        if (mQuerBalanceRes != null && mQuerBalanceRes.getCurrencyList() != null && "1".equals(mQuerBalanceRes.getResult())) {
                            // An empty currency list or a null holdings response throws here. The
                            // catch below lets the spinner and dialog handling after it still run.
                            loadingCash(mQuerBalanceRes.currencyList.get(0));
                        }


                        if (mHoldingListTmp != null && "1".equals(mQueryHoldingRes.getResult())) {
                            mHoldingDataAdapter.notifyDataSetChanged();//更新界面
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These run whatever happened above, so the spinner and loading dialog do not
                    // stay up after a balance query.
                    mDtRefreshLogdingTopRight.setLoaded();
                    dismissLoadingDialog();
                    // Either response missing gives the "-32" alert. Otherwise a null or "1"
                    // balance result shows nothing, a code with no message goes to errAlert, and a
                    // message is shown as text.
                    if (mQuerBalanceRes == null || mQueryHoldingRes == null) {
                        ErrDialog.errAlert(TradeMainActivity.this, "-32");
                    } else {
                        if (mQuerBalanceRes.getResult() == null || "1".equals(mQuerBalanceRes.getResult())) {
                            // 查询成功，无需提示
                        } else if (mQuerBalanceRes.getError_message() == null || mQuerBalanceRes.getError_message().equals("")) {
                            ErrDialog.errAlert(TradeMainActivity.this, mQuerBalanceRes.getResult());
                        } else {
                            ErrDialog.showMessage(TradeMainActivity.this, mQuerBalanceRes.getError_message(), 0);
                        }
                    }
                    break;

                case HANDLER_ORDER_DATA://查看委托
                    // A begin date of today selects today's order query, as in
                    // runGetOrderDataThread; any other begin date selects history.
                    if (mOrderBeginDate.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), pattern))) {
                        // Success needs the response, a list and result "1". A null list, which
                        // postOrderList stores when the response has none, still refreshes the
                        // emptied view and gives the "-32" alert. Any other result code goes to
                        // errAlert.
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

                // Same rules as the order branch, but the success test is a separate if. After a
                // success the next test finds a list and result "1" and stays silent.
                case HANDLER_TRADE_DATA://刷新成交
                    if (mTradeBeginDate.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), pattern))) {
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

                // Shows the outcome of DownOrderDealThread, and result "1" gives a success toast.
                // Otherwise it takes the first non-empty error message, from placeOrderRes, then
                // cancelOrderRes, then result itself, and tries it with Integer.parseInt. A
                // numeric text such as "1002" goes to errAlert as a code; any other text is shown
                // as it is.
                case HANDLER_DOWN_ORDER://下单结果
                    if (result != null && !result.equals("")) {
                        if (result.equals("1")) {
                            Toast.makeText(TradeMainActivity.this, res.getString(R.string.operation_success), Toast.LENGTH_SHORT).show();
                        } else {
                            if (placeOrderRes != null && placeOrderRes.getError_message() != null && !placeOrderRes.getError_message().equals("")) {
                                try {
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
                        // An empty result, which DownOrderDealThread leaves when its call throws,
                        // counts as no reply and gets a centred connection error toast.
                        Toast tailst = Toast.makeText(TradeMainActivity.this, R.string.conn_error, Toast.LENGTH_SHORT);
                        tailst.setGravity(Gravity.CENTER, 0, 0);
                        tailst.show();
                    }
                    // Runs for every outcome. It closes the confirmation dialog, stops the loading
                    // indicators and clears the form of the current orderSide, so a failed order
                    // also empties the form.
                    mCommisionDialogBuy.dismiss();
                    dismissLoadingDialog();
                    mDtRefreshLogdingTopRight.setLoaded();
                    clearData();
                    break;

                // Refreshes the dropdown after runGetOrderCancelDataThread has posted
                // mOrderCancelList. The result code is read from the same today-order response
                // that filled it.
                case HANDLER_CANCEL_ORDER_DATA://查看当日委托并修改、取消订单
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

                // Codes 5, 7, 8 and 9 only drive the spinner or show the query-failure toast.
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
                // the full range at once, and picking today as the begin date switches the query
                // to today's data.
                case SHOW_DATA_POPUP://设置时间判断
                    Bundle bundle = msg.getData();
                    int id = bundle.getInt("id");
                    // Order dates and trade dates are kept apart: each button updates only its own
                    // range and re-runs only its own query.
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
     * Second main-thread handler. Code 0 arrives after the logout thread, whether or not the
     * logout call succeeded, and leaves the trading module. Code 1 arrives after each stock detail
     * query and fills the current form from stockList.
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
    /**
     * Read by refershTimer before scheduling and by MyTask on each tick; a false value stops new
     * refreshes.
     */
    private boolean activityIsVisable = true;

    /**
     * 点击报价handler
     */
    @SuppressLint("HandlerLeak")
    private Handler clickPriceHandler = new Handler() {
        // Fills the quote popup. what 1 carries the queried rows under "data"; anything else is a
        // failed query and gives a toast. Both paths dismiss progressDialog and stop the spinner.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle mBundle = msg.getData();
                Object object = mBundle.get("data");

                // Defaults stand in for levels the reply lacks: price 0.0 and volume text "- -".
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

                String PrvClose = "";

                double High = 0.0;
                double Low = 0.0;
                double PrvClosePrice = 0.0;
                double Open = 0.0;
                double Nominal = 0.0;

                // Every key of every row map is checked, so when several rows carry the same key
                // the last one wins.
                if (object != null) {
                    List<Map<String, Object>> map = (List<Map<String, Object>>) object;

                    for (Map<String, Object> map2 : map) {
                        Set<String> mapSet = map2.keySet();
                        for (String key : mapSet) {
                            if ("ChgPer".equals(key)) {//涨跌
                                String data = (String) map2.get(key);
                                NumberUtil.getStr2(data);
                            }
                            // PrvClose is kept twice. The text from NumberUtil.getStr2 is what
                            // upOrDown2 compares each level against; the double, set further down,
                            // feeds the previous-close button.
                            if ("PrvClose".equals(key)) {
                                String data = (String) map2.get(key);
                                PrvClose = NumberUtil.getStr2(data);
                            }
                            // BP0 to BP9 fill buy levels one to ten and SP0 to SP9 sell levels one
                            // to ten; values NumberUtil.getDouble cannot read take the 0.0
                            // default.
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
                                // BV0 to BV9 and SV0 to SV9 are the volumes of the same levels,
                                // kept as text from NumberUtil.getStr.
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

                            // High, Low, Open and Nominal, like PrvClose, fall back to 0.0 when
                            // missing or unreadable.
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
                // progressDialog is dismissed here and again at the end; dismissing a dialog that
                // is no longer showing has no effect.
                progressDialog.dismiss();
                // Each level's text before handleZeroForTypeLine is "price / volume", with the
                // price in three decimals, e.g. "12.340 / 5000". ClickPriceOnClickListener keeps
                // the text before the first "/" as the price, so the slash must follow the price.
                // The trailing space that cut leaves is removed by every reader of the price
                // fields.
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

                // Summary buttons get plain three-decimal numbers with no slash.
                clickPriceHighPrice.setText(NumberUtil.decimalFormat(High, 3));
                clickPriceLowPrice.setText(NumberUtil.decimalFormat(Low, 3));
                clickPriceClosePrice.setText(NumberUtil.decimalFormat(PrvClosePrice, 3));
                clickPriceOpenPrice.setText(NumberUtil.decimalFormat(Open, 3));
                clickPriceNormalPrice.setText(NumberUtil.decimalFormat(Nominal, 3));

            } else {
                // Reached with what 2, which clickPriceUpdate sends when the reply is null, empty
                // or has an empty first row.
                progressDialog.dismiss();
                Toast.makeText(TradeMainActivity.this, "获取点击报价失败", Toast.LENGTH_LONG).show();
            }

            mDtRefreshLogdingTopRight.setLoaded();
            progressDialog.dismiss();
        }
    };


	// 初始化viewpage数据
	@SuppressLint("InflateParams")
	private void initViewPageData() {
		// Inflates the four pages, finds every control in them and wires the order-entry
		// listeners. It also sets both date ranges to today and creates the adapters and popup
		// views. It relies on mLayoutInflater from initLayoutInflater and on pattern.
		mViewPageMainViews = new ArrayList<View>();

		mViewAccount = mLayoutInflater.inflate(R.layout.ly_trade_account, null);
		mViewPleaceOrder = mLayoutInflater.inflate(R.layout.ly_trade_pleace_order, null);
		mViewDelegate = mLayoutInflater.inflate(R.layout.ly_trade_delegate, null);
		mViewTraded = mLayoutInflater.inflate(R.layout.ly_trade_dealed, null);

		mTradeLogout = (Button) mViewAccount.findViewById(R.id.trade_logout);
		mTradeLogout.setOnClickListener(this);

		mTextViewZHMC = (TextView) mViewAccount.findViewById(R.id.tv_zhmc_value);
		mButtonJYLX = (Button) mViewAccount.findViewById(R.id.bt_jylx_value);
		mTextViewZHJY = (TextView) mViewAccount.findViewById(R.id.tv_zhjy_value);
		mTextViewZSZ = (TextView) mViewAccount.findViewById(R.id.tv_sz_value);
		mTextViewKYXJ = (TextView) mViewAccount.findViewById(R.id.tv_kyzj_value);
		mTextViewZZC = (TextView) mViewAccount.findViewById(R.id.tv_zzc_value);
		mTextViewDJZC = (TextView) mViewAccount.findViewById(R.id.tv_djzj_value);
		mTextViewYLL = (TextView) mViewAccount.findViewById(R.id.tv_yll_value);

		mListView = (HVScollListView) mViewAccount.findViewById(R.id.ls_account);
		headItem = (LinearLayout) mViewAccount.findViewById(R.id.holding_head_item);
		TextView tv = (TextView) mViewAccount.findViewById(R.id.holding_item_wid);
		// The header is measured with no size limit to get its natural width before any layout
		// pass. The list then takes that width minus tv's measured width, with a height of -1
		// (MATCH_PARENT). For a 900 px header and a 200 px tv, the list is 700 px wide.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		headItem.measure(w, h);

		int width = headItem.getMeasuredWidth();

		int tvWid = tv.getMeasuredWidth();

		mListView.setLayoutParams(new LinearLayout.LayoutParams(width - tvWid, -1));
		// Gives the list its header, whose scroll offset getHeadScrollX reports and each holdings
		// row copies.
		mListView.mListHead = (LinearLayout) mViewAccount.findViewById(R.id.holding_head);

		mHoldingDataAdapter = new HoldingDataAdapter(this);
		mListView.setAdapter(mHoldingDataAdapter);
		// To open a holding for sale, page 1, the sell radio and orderSide SALE are set before
		// setSellState. setSellState clears and refills whichever form orderSide names.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mViewPagerMaikets.setCurrentItem(1);
				mRadioButtonSell.setChecked(true);
				Holding mHoldingInfo = mHoldingListTmp.get(position);
				orderSide = SALE;
				setSellState(mHoldingInfo);
			}
		});

		// The order of these adds fixes the page indices the tabs use: account 0, place order 1,
		// orders 2, trades 3.
		mViewPageMainViews.add(mViewAccount);
		mViewPageMainViews.add(mViewPleaceOrder);

		mLinearLayoutBuyMain = (LinearLayout) mViewPleaceOrder.findViewById(R.id.ll_buy);
		mRadioButtonBuy = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_mr);
		mRadioButtonBuy.setOnClickListener(this);

		// Focus listeners go only on the code, price and quantity fields of the buy and sell
		// forms; onFocusChange recomputes from them when they lose focus.
		mEditTextBuyGPDM = (EditText) mViewPleaceOrder.findViewById(R.id.et_buy_gpdm);
		mEditTextBuyGPDM.setOnFocusChangeListener(this);
		mTextViewBuyGPMC = (TextView) mViewPleaceOrder.findViewById(R.id.tv_buy_gpmc);
		mEditTextBuyMRJG = (EditText) mViewPleaceOrder.findViewById(R.id.et_buy_jg);
		mEditTextBuyMRJG.setOnFocusChangeListener(this);

		mButtonBuyMRJGJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_jg_jia);
		mButtonBuyMRJGJIA.setOnClickListener(this);
		mButtonBuyMRJGJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_jg_jian);
		mButtonBuyMRJGJIAN.setOnClickListener(this);

		mTextViewBuyCKHL = (TextView) mViewPleaceOrder.findViewById(R.id.tv_buy_ckhl);
		mTextViewBuyKMGS = (TextView) mViewPleaceOrder.findViewById(R.id.tv_buy_kmgs);

		mEditTextBuyMRSL = (EditText) mViewPleaceOrder.findViewById(R.id.et_buy_mrsl);
		mEditTextBuyMRSL.setOnFocusChangeListener(this);
		mButtonBuyMRSLJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_mrsl_jia);
		mButtonBuyMRSLJIA.setOnClickListener(this);
		mButtonBuyMRSLJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_mrsl_jian);
		mButtonBuyMRSLJIAN.setOnClickListener(this);

		mTextViewBuyHS = (TextView) mViewPleaceOrder.findViewById(R.id.tv_buy_hs);
		// rb_buy_zqxjp and rb_buy_jjxjp choose the price type; getPriceType reads only the JJP
		// button.
		RadioButtonBuyXJP = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_zqxjp);
		RadioButtonBuyJJP = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_jjxjp);
		mButtonBuySubmit = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_submit);
		mButtonBuySubmit.setOnClickListener(this);
		mButtonBuyClear = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_clear);
		mButtonBuyClear.setOnClickListener(this);
		mButtonBJClick = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_bj_click);
		mButtonBJClick.setOnClickListener(this);

		mRadioGroupBuy = (RadioGroup) mViewPleaceOrder.findViewById(R.id.rg_for_sl_buy);
		mRadioButtonBuyAll = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_all);
		mRadioButtonBuyAll.setOnClickListener(this);
		mRadioButtonBuyONE_TWO = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_one_two);
		mRadioButtonBuyONE_TWO.setOnClickListener(this);
		mRadioButtonBuyONE_THREE = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_one_three);
		mRadioButtonBuyONE_THREE.setOnClickListener(this);
		mRadioButtonBuyONE_FOURTH = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_one_four);
		mRadioButtonBuyONE_FOURTH.setOnClickListener(this);

		// 卖出
		mLinearLayoutSellMain = (LinearLayout) mViewPleaceOrder.findViewById(R.id.ll_selll);
		mRadioButtonSell = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_mc);
		mRadioButtonSell.setOnClickListener(this);

		mEditTextSellGPDM = (EditText) mViewPleaceOrder.findViewById(R.id.et_sell_gpdm);
		mEditTextSellGPDM.setOnFocusChangeListener(this);
		mTextViewSellGPMC = (TextView) mViewPleaceOrder.findViewById(R.id.tv_sell_gpmc);
		mEditTextSellMRJG = (EditText) mViewPleaceOrder.findViewById(R.id.et_sell_sell_jg);
		mEditTextSellMRJG.setOnFocusChangeListener(this);

		mButtonSellMRJGJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_jg_jia);
		mButtonSellMRJGJIA.setOnClickListener(this);
		mButtonSellMRJGJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_jg_jian);
		mButtonSellMRJGJIAN.setOnClickListener(this);

		mTextViewSellCKHL = (TextView) mViewPleaceOrder.findViewById(R.id.tv_sell_ckhl);
		mTextViewSellKMGS = (TextView) mViewPleaceOrder.findViewById(R.id.tv_sell_kmgs);

		mEditTextSellMRSL = (EditText) mViewPleaceOrder.findViewById(R.id.et_sell_mcsl);
		mEditTextSellMRSL.setOnFocusChangeListener(this);
		mButtonSellMRSLJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_km_jia);
		mButtonSellMRSLJIA.setOnClickListener(this);
		mButtonSellMRSLJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_km_jian);
		mButtonSellMRSLJIAN.setOnClickListener(this);

		mTextViewSellHS = (TextView) mViewPleaceOrder.findViewById(R.id.tv_sell_hs);
		RadioButtonSellXJP = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_zqxjp);
		RadioButtonSellJJP = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_jjxjp);

		mButtonSellSubmit = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_submit);
		mButtonSellSubmit.setOnClickListener(this);
		mButtonSellClear = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_clear);
		mButtonSellClear.setOnClickListener(this);
		mButtonSellClick = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_bj_click);
		mButtonSellClick.setOnClickListener(this);

		mRadioGroupSell = (RadioGroup) mViewPleaceOrder.findViewById(R.id.rg_for_sl_sell);
		mRadioButtonSellAll = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_all);
		mRadioButtonSellAll.setOnClickListener(this);
		mRadioButtonSellONE_TWO = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_one_two);
		mRadioButtonSellONE_TWO.setOnClickListener(this);
		mRadioButtonSellONE_THREE = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_one_three);
		mRadioButtonSellONE_THREE.setOnClickListener(this);
		mRadioButtonSellONE_FOURTH = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_one_four);
		mRadioButtonSellONE_FOURTH.setOnClickListener(this);

		// 修改和撤单
		mLinearLayoutUpdatCancleMain = (LinearLayout) mViewPleaceOrder.findViewById(R.id.ll_update_or_cancel);
		mRadioButtonUpdateCancle = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_gc);
		mRadioButtonUpdateCancle.setOnClickListener(this);

		// The modify/cancel fields get no focus listener; setCancelData fills them from the chosen
		// order.
		mEditTextUCGPDM = (EditText) mViewPleaceOrder.findViewById(R.id.et_uc_gpdm);
		mTextViewUCGPMC = (TextView) mViewPleaceOrder.findViewById(R.id.tv_uc_gpmc);
		mEditTextUCMRJG = (EditText) mViewPleaceOrder.findViewById(R.id.et_uc_sell_jg);

		mButtonUCMRJGJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_jg_jia);
		mButtonUCMRJGJIA.setOnClickListener(this);
		mButtonUCMRJGJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_jg_jian);
		mButtonUCMRJGJIAN.setOnClickListener(this);

		mTextViewUCCKHL = (TextView) mViewPleaceOrder.findViewById(R.id.tv_uc_ckhl);

		mEditTextUCMRSL = (EditText) mViewPleaceOrder.findViewById(R.id.et_uc_mcsl);
		mButtonUCMRSLJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_kmkm_jia);
		mButtonUCMRSLJIA.setOnClickListener(this);
		mButtonUCMRSLJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_kmkm_jian);
		mButtonUCMRSLJIAN.setOnClickListener(this);

		mButtonUCSubmit = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_submit);
		mButtonUCSubmit.setOnClickListener(this);
		mButtonUCClear = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_clear);
		mButtonUCClear.setOnClickListener(this);
		mButtonMoreDown = (Button) mViewPleaceOrder.findViewById(R.id.bt_more_down);
		mButtonMoreDown.setOnClickListener(this);

		mRadioGroupUC = (RadioGroup) mViewPleaceOrder.findViewById(R.id.rg_for_sl_uc);
		mRadioButtonUCAll = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_uc_all);
		mRadioButtonUCAll.setOnClickListener(this);
		mRadioButtonUCONE_TWO = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_uc_one_two);
		mRadioButtonUCONE_TWO.setOnClickListener(this);
		mRadioButtonUCONE_THREE = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_uc_one_three);
		mRadioButtonUCONE_THREE.setOnClickListener(this);
		mRadioButtonUCONE_FOURTH = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_uc_one_four);
		mRadioButtonUCONE_FOURTH.setOnClickListener(this);

		mViewPageMainViews.add(mViewDelegate);
		
		mButtonDelegateQuery = (Button) mViewDelegate.findViewById(R.id.bt_order_query);
		mButtonDelegateFrom = (Button) mViewDelegate.findViewById(R.id.bt_delegate_from);
		mButtonDelegateTo = (Button) mViewDelegate.findViewById(R.id.bt_delegate_to);
		
		// Both ranges start at today in pattern format, so each first query takes the today branch
		// of runGetOrderDataThread and runGetTradeDataThread.
		Calendar beginDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		
		mButtonDelegateFrom.setText(TraderHelpUtil.calendarToString(beginDate, pattern));
		mButtonDelegateTo.setText(TraderHelpUtil.calendarToString(endDate, pattern));
		// The begin date is read back from the button text, so it is exactly the string those
		// threads compare with today's.
		mOrderBeginDate = mButtonDelegateFrom.getText().toString();
		mOrderEndDate = mButtonDelegateTo.getText().toString();

		mButtonDelegateQuery.setOnClickListener(this);
		mButtonDelegateFrom.setOnClickListener(this);
		mButtonDelegateTo.setOnClickListener(this);

		mListViewForDelegateQury = (ListView) mViewDelegate.findViewById(R.id.ls_delegate);
		mOrderDataAdapter = new OrderDataAdapter();
		mListViewForDelegateQury.setAdapter(mOrderDataAdapter);

		mViewPageMainViews.add(mViewTraded);
		mButtonTradeQuery = (Button) mViewTraded.findViewById(R.id.bt_trade_query);
		mButtonTradeFrom = (Button) mViewTraded.findViewById(R.id.bt_traded_from);
		mButtonTradedTo = (Button) mViewTraded.findViewById(R.id.bt_traded_to);
		mButtonTradeQuery.setOnClickListener(this);
		mButtonTradeFrom.setText(TraderHelpUtil.calendarToString(beginDate, pattern));
		mButtonTradedTo.setText(TraderHelpUtil.calendarToString(endDate, pattern));
		
		mTradeBeginDate = mButtonTradeFrom.getText().toString();
		mTradeEndDate = mButtonTradedTo.getText().toString();

		mButtonTradeFrom.setOnClickListener(this);
		mButtonTradedTo.setOnClickListener(this);

		mListViewForTraded = (ListView) mViewTraded.findViewById(R.id.ls_traded);
		mTradeDataAdapter = new TradeDataAdapter();
		mListViewForTraded.setAdapter(mTradeDataAdapter);
		
		mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);

		mViewPagerMaikets.setAdapter(mViewPagerAdpter);
		// onPageSelected drives the tab indicator and loads data for pages 0, 2 and 3.
		mViewPagerMaikets.setOnPageChangeListener(new MarketOnPageChangeListener());

		// The date and dropdown popup contents are inflated once here and reused by every later
		// opening.
		mViewPopWindow = mLayoutInflater.inflate(R.layout.ly_popwindow_date_change, null);
		mViewPopWindowMoreDown = mLayoutInflater.inflate(R.layout.ly_trade_more_down_pop, null);
		mListViewMoreDown = (ListView) mViewPopWindowMoreDown.findViewById(R.id.lv_more_down);

		mCanleOrderAdapter = new CanleOrderAdapter();
		mListViewMoreDown.setAdapter(mCanleOrderAdapter);

		mListViewMoreDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mOrderCancelList, the list the adapter displays. ucMAXCanSell
				// takes the order quantity as the sell limit for the fraction buttons.
				// getStockDataAndSetData fetches the lot size, which setBuyOrSaleData stores in
				// updataLotSize only while orderSide is UPDATA.
				mCancelOrderInfo = mOrderCancelList.get(position);
				ucMAXCanSell = mCancelOrderInfo.order_qty;
				setCancelData(mCancelOrderInfo);
				getStockDataAndSetData(mCancelOrderInfo.item_code);
			}
		});

		yearSpeed = (WheelView) mViewPopWindow.findViewById(R.id.wv_year);
		monthSpeed = (WheelView) mViewPopWindow.findViewById(R.id.wv_month);
		daySpeed = (WheelView) mViewPopWindow.findViewById(R.id.wv_day);
	}

    /**
     * 买入股票的份数按钮点击，再次点击同一按钮取消选中
     *
     * @param sl 选中的份数
     */
    private void onClickRadioButtonForBuy(View mView, String sl) {
        // Checks the button by hand. A first tap on 1/2 checks it and stores its id; a second tap
        // on 1/2 unchecks it and resets the id to -1. A tap on 1/3 while 1/2 is on moves the check
        // to 1/3.
        RadioButton mRadioButton = (RadioButton) mView;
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
        // On the buy side getCanSaleOrBuyQTY(String) does not use its argument. It divides
        // AvailableCash by the price field and floors to whole lots, so the nested call returns
        // that same largest quantity.
        String maxCanBuy = getCanSaleOrBuyQTY(getCanSaleOrBuyQTY(mEditTextBuyGPDM.getText().toString().replaceAll(" ", "")));
        String buyCount;
        // A checked fraction takes its share of the largest quantity, and an unchecked group falls
        // back to key "1", one lot. With 10000 shares possible, a lot of 500 and "1/3": 10000 / 3
        // = 3333, floored to 6 lots, 3000.
        if (mRadioBuyIsChecked) {
            buyCount = getCanSaleOrBuyQTY(NumberUtil.getInt(maxCanBuy, 0, 10), sl);
        } else {
            buyCount = getCanSaleOrBuyQTY(NumberUtil.getInt(maxCanBuy, 0, 10), "1");
        }
        mEditTextBuyMRSL.setText("" + buyCount);
        // The total is recomputed because it depends on the new quantity.
        mTextViewBuyHS.setText("" + getFeeCash());
    }

    /**
     * 根据选中的份数设置卖出股数，再次点击同一按钮取消选中
     *
     * @param SelectedNum 选中的份数
     */
    private void onClickRadioButtonForSell(View mView, String SelectedNum) {
        RadioButton mRadioButton = (RadioButton) mView;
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
        // On the sell side the largest quantity is qty_available of the holding whose item_code
        // equals the code field; with no match it is an empty string.
        String maxCanSell = getCanSaleOrBuyQTY(mEditTextSellGPDM.getText().toString().replaceAll(" ", ""));
        String sellCount;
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
        // Same toggle as the buy and sell groups, but the largest quantity depends on the chosen
        // order's side in orderSideUC.
        RadioButton mRadioButton = (RadioButton) mView;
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

        if (mRadioUCIsChecked) {
            // For buy-side orders the largest quantity is AvailableCash over the form price,
            // rounded and floored to whole lots, with a lot of 0 counting as 1. With 10000 cash,
            // price 3.3 and lot 1000, 3030.3 rounds to 3030, then floors to 3000. Because
            // orderSide is UPDATA here, getCanSaleOrBuyQTY(int) takes its orderSideUC branch.
            if ("1".equals(orderSideUC)) {//买入
                int lotUC = updataLotSize == 0 ? 1 : updataLotSize;
                String maxCanBuyUC = String.valueOf((int) Math.round(AvailableCash / NumberUtil.getDouble(mEditTextUCMRJG.getText().toString().replaceAll(" ", ""), 0d)) / lotUC * lotUC);
                String buyCountUC = getCanSaleOrBuyQTY(NumberUtil.getInt(maxCanBuyUC, 0, 10), sl);
                mEditTextUCMRSL.setText("" + buyCountUC);
            } else if ("2".equals(orderSideUC)) {
                // For sell-side orders the limit is the order's own quantity, cut at the first
                // ".", so "2000.00" becomes "2000". The cut value is written back to ucMAXCanSell.
                if (ucMAXCanSell != null) {
                    int index = ucMAXCanSell.indexOf(".");
                    if (index > 0) {
                        ucMAXCanSell = ucMAXCanSell.substring(0, index);
                    }
                    String buyCountUC = getCanSaleOrBuyQTY(NumberUtil.getInt(ucMAXCanSell, 0, 10), sl);
                    mEditTextUCMRSL.setText("" + buyCountUC);
                }
            }

        } else {
            // Unchecked: same limits, but key "1" puts one lot, updataLotSize, in the field.
            if ("1".equals(orderSideUC)) {//买入
                int lotUC = updataLotSize == 0 ? 1 : updataLotSize;
                String maxCanBuyUC = String.valueOf((int) Math.round(AvailableCash / NumberUtil.getDouble(mEditTextUCMRJG.getText().toString().replaceAll(" ", ""), 0d)) / lotUC * lotUC);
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

    /**
     * Refresh on the top-right spinner reloads the current page; page 1, order entry, has no
     * refresh.
     */
    @Override
    public void onClickRefresh() {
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
     * Splits the screen width into four tab slots: on a 1080 px screen one is 270, two 540, three
     * 810 and fore 1080, and zero stays 0. The indicator takes one slot's width, and
     * onPageSelected slides it between these offsets.
     */
    private void initDisplay() {
        Display currDisplay = getWindowManager().getDefaultDisplay();
        int displayWidth = currDisplay.getWidth();
        displayheight = currDisplay.getHeight();

        one = displayWidth / 4; // 设置水平动画平移大小
        two = one * 2;
        three = one * 3;
        fore = one * 4;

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

    /**
     * IndexOnClickListener stores a transition in AnimCommon before starting the stock detail
     * screen. It is applied here once and then cleared, so later pauses use the default.
     */
    @Override
    protected void onPause() {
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
        // The tab labels switch pages, the spinner refreshes and the back button returns to the
        // main tab.
        mTextViewAcount.setOnClickListener(this);
        mTextViewPleaceorder.setOnClickListener(this);
        mTextViewDelegate.setOnClickListener(this);
        mTextViewHistory.setOnClickListener(this);
        mDtRefreshLogdingTopRight.setOnClickListener(this);
        mDtRefreshLogdingTopRight.setRefreshListener(this);
        reBackMain.setOnClickListener(this);
    }

    /**
     * Handles taps by view id for every control that registered this activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if( id == R.id.tv_acount ){    //当前持仓
            mViewPagerMaikets.setCurrentItem(0);
        }else if( id == R.id.tv_pleaceorder ){    //委托订单
            mViewPagerMaikets.setCurrentItem(1);
        }else if( id == R.id.tv_delegate ){    //交易单
            mViewPagerMaikets.setCurrentItem(2);
        }else if( id == R.id.tv_hisrotry ){    //交易流水
            mViewPagerMaikets.setCurrentItem(3);
        }else if( id == R.id.bt_delegate_from ){    //from 日期
            showPopupWindow(R.id.bt_delegate_from);
        }else if( id == R.id.bt_delegate_to ){    //委托 to 日期
            showPopupWindow(R.id.bt_delegate_to);
        }else if( id == R.id.bt_order_query ){    //委托查询 获取订单查询结果
            //查询数据
            runGetOrderDataThread(mOrderBeginDate, mOrderEndDate);
        }else if( id == R.id.bt_traded_from ){    //交易 from 日期
            showPopupWindow(R.id.bt_traded_from);
        }else if( id == R.id.bt_traded_to ){    //交易 to 日期
            showPopupWindow(R.id.bt_traded_to);
        }else if( id == R.id.bt_trade_query ){    //交易查询 获取订单查询结果
            //查询数据
            runGetTradeDataThread(mTradeBeginDate, mTradeEndDate);
        }else if( id == R.id.trade_main_back ){    //返回
            backMainTab();
        }else if( id == R.id.bt_more_down ){    //下部更多，刷新数据
            showPopupWindowForeMoreDown();
        }else if( id == R.id.trade_logout ){    //退出交易系统
            logout();
        }else if( id == R.id.rb_mr ){    //买入
            // 将买入的线性布局VISIBLE
            mLinearLayoutBuyMain.setVisibility(View.VISIBLE);
            // 将卖出的线性布局GONE
            mLinearLayoutSellMain.setVisibility(View.GONE);
            // 将撤单的线性布局GONE
            mLinearLayoutUpdatCancleMain.setVisibility(View.GONE);
            // 把标识设置为买入
            orderSide = BUY;
        }else if( id == R.id.rb_mc ){    //卖出
            // 将买入的线性布局GONE
            mLinearLayoutBuyMain.setVisibility(View.GONE);
            // 将卖出的线性布局VISIBLE
            mLinearLayoutSellMain.setVisibility(View.VISIBLE);
            // 将撤单的线性布局GONE
            mLinearLayoutUpdatCancleMain.setVisibility(View.GONE);
            orderSide = SALE;
        }else if( id == R.id.rb_gc ){    //改撤
            mLinearLayoutBuyMain.setVisibility(View.GONE);
            mLinearLayoutSellMain.setVisibility(View.GONE);
            mLinearLayoutUpdatCancleMain.setVisibility(View.VISIBLE);
            orderSide = UPDATA;

            // The first modify/cancel tap creates an empty list and loads today's cancelable
            // orders. Later taps keep that list, which the dropdown's refresh button reloads.
            if (mOrderCancelList == null) {
                mOrderCancelList = new ArrayList<Order>();
                runGetOrderCancelDataThread();
            }
        }else if( id == R.id.bt_buy_jg_jia ){    //价加，买入界面价格增加
            // 根据当前的金额获取增加的value
            double buyupPriceDiffer = TraderHelpUtil.getPriceUpDiff(NumberUtil.getDouble(mEditTextBuyMRJG.getText().toString().replaceAll(" ", ""), 0));

            // DownOrderAddOrReduceData adds the step in decimal arithmetic. The largest quantity
            // and the total are then recomputed from the new price.
            mEditTextBuyMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextBuyMRJG.getText().toString().replaceAll(" ", ""), 0), buyupPriceDiffer, true) + "");
            mTextViewBuyKMGS.setText(getCanSaleOrBuyQTY(mEditTextBuyGPDM.getText().toString().replaceAll(" ", "")));
            mTextViewBuyHS.setText(getFeeCash());
        }else if( id == R.id.bt_buy_jg_jian ){    //价减，买入界面价格减小
            double buydownPriceDiffer = TraderHelpUtil.getPriceDownDiff(NumberUtil.getDouble(mEditTextBuyMRJG.getText().toString().replaceAll(" ", ""), 0));

            mEditTextBuyMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextBuyMRJG.getText().toString().replaceAll(" ", ""), 0), buydownPriceDiffer, false) + "");
            mTextViewBuyKMGS.setText(getCanSaleOrBuyQTY(mEditTextBuyGPDM.getText().toString().replaceAll(" ", "")));
            mTextViewBuyHS.setText(getFeeCash());
        }else if( id == R.id.bt_sell_jg_jia ){    //价加，卖出界面价格增加
            double sellupPriceDiffer = TraderHelpUtil.getPriceUpDiff(NumberUtil.getDouble(mEditTextSellMRJG.getText().toString().replaceAll(" ", ""), 0));

            mEditTextSellMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextSellMRJG.getText().toString().replaceAll(" ", ""), 0), sellupPriceDiffer, true) + "");
            mTextViewSellKMGS.setText(getCanSaleOrBuyQTY(mEditTextSellGPDM.getText().toString().replaceAll(" ", "")));
            mTextViewSellHS.setText(getFeeCash());
        }else if( id == R.id.bt_sell_jg_jian ){    //价减，卖出界面价格减小
            double selldownPriceDiffer = TraderHelpUtil.getPriceDownDiff(NumberUtil.getDouble(mEditTextSellMRJG.getText().toString().replaceAll(" ", ""), 0));

            mEditTextSellMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextSellMRJG.getText().toString().replaceAll(" ", ""), 0), selldownPriceDiffer, false) + "");
            mTextViewSellKMGS.setText(getCanSaleOrBuyQTY(mEditTextSellGPDM.getText().toString().replaceAll(" ", "")));
            mTextViewSellHS.setText(getFeeCash());
        }else if( id == R.id.bt_uc_jg_jia ){    //价加，撤单界面加价格
            double UCupPriceDiffer = TraderHelpUtil.getPriceUpDiff(NumberUtil.getDouble(mEditTextUCMRJG.getText().toString().replaceAll(" ", ""), 0));

            mEditTextUCMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextUCMRJG.getText().toString().replaceAll(" ", ""), 0), UCupPriceDiffer, true) + "");
        }else if( id == R.id.bt_uc_jg_jian ){    //价减，撤单界面价格减少
            double UCdownPriceDiffer = TraderHelpUtil.getPriceDownDiff(NumberUtil.getDouble(mEditTextUCMRJG.getText().toString().replaceAll(" ", ""), 0));

            mEditTextUCMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextUCMRJG.getText().toString().replaceAll(" ", ""), 0), UCdownPriceDiffer, false) + "");
        }else if( id == R.id.bt_buy_mrsl_jia ){    //买入增加
            // Quantity steps add or remove one lot and show the result with no decimals: 500 plus
            // a lot of 500 gives 1000.0, shown as 1000. Going down stops at 0.
            if (buyLotSize != 0) {
                mEditTextBuyMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextBuyMRSL.getText().toString().replaceAll(" ", ""), 0), buyLotSize, true), 0));
                mTextViewBuyHS.setText(getFeeCash());
            }
        }else if( id == R.id.bt_buy_mrsl_jian ){    //买入减小
            if (buyLotSize != 0) {
                mEditTextBuyMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextBuyMRSL.getText().toString().replaceAll(" ", ""), 0), buyLotSize, false), 0));
                mTextViewBuyHS.setText(getFeeCash());
            }
        }else if( id == R.id.bt_sell_km_jia ){    //卖出增加
            if (saleLotSize != 0) {
                mEditTextSellMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextSellMRSL.getText().toString().replaceAll(" ", ""), 0), saleLotSize, true), 0));
                mTextViewSellHS.setText(getFeeCash());
            }
        }else if( id == R.id.bt_sell_km_jian ){    //卖出减小
            if (saleLotSize != 0) {
                mEditTextSellMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextSellMRSL.getText().toString().replaceAll(" ", ""), 0), saleLotSize, false), 0));
                mTextViewSellHS.setText(getFeeCash());
            }
        }else if( id == R.id.bt_uc_kmkm_jia ){    //撤单增加
            // The modify/cancel quantity steps move by updataLotSize and update no total, since
            // that form has none.
            if (updataLotSize != 0) {
                mEditTextUCMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextUCMRSL.getText().toString().replaceAll(" ", ""), 0), updataLotSize, true), 0));
            }
        }else if( id == R.id.bt_uc_kmkm_jian ){    //撤单减小
            if (updataLotSize != 0) {
                mEditTextUCMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextUCMRSL.getText().toString().replaceAll(" ", ""), 0), updataLotSize, false), 0));
            }
        }else
            if( id == R.id.bt_buy_clear || id == R.id.bt_sell_clear || id == R.id.bt_uc_clear ){    //买入、卖出、撤单的清除
            clearData();

        }else
            if( id == R.id.bt_buy_submit || id == R.id.bt_sell_submit || id == R.id.bt_uc_submit ){    //买入、卖出、撤单的发起订单
            // checkBuyConditions guards the confirmation dialog; this branch does not send the
            // order itself.
            if (checkBuyConditions()) {
                ShowBuyDialog();
            }
        }else if( id == R.id.bt_buy_bj_click ){
            // Closes the keyboard, opens the popup and requests quotes for the code in the buy
            // form (index 0) or sell form (index 1).
            closeKeyBoard();
            showPopupWindowForClickPrice(0);
            clickPriceUpdate(0);
        }else if( id == R.id.bt_sell_bj_click ){
            closeKeyBoard();
            showPopupWindowForClickPrice(1);
            clickPriceUpdate(1);
        }else
            if( id == R.id.rb_buy_all ){    //买入全部
            // "alll", with three l's, must match the key that getCanSaleOrBuyQTY(int, String)
            // tests and SL.ALL.
            onClickRadioButtonForBuy(v, "alll");
        }else if( id == R.id.rb_buy_one_two ){    //买入1/2
            onClickRadioButtonForBuy(v, "1/2");
        }else if( id == R.id.rb_buy_one_three ){    //买入1/3
            onClickRadioButtonForBuy(v, "1/3");
        }else if( id == R.id.rb_buy_one_four ){    //买入1/4
            onClickRadioButtonForBuy(v, "1/4");
        }else if( id == R.id.rb_sell_all ){    //卖出全部
            onClickRadioButtonForSell(v, "alll");
        }else if( id == R.id.rb_sell_one_two ){    //卖出1/2
            onClickRadioButtonForSell(v, "1/2");
        }else if( id == R.id.rb_sell_one_three ){    //卖出1/3
            onClickRadioButtonForSell(v, "1/3");
        }else if( id == R.id.rb_sell_one_four ){    //卖出1/4
            onClickRadioButtonForSell(v, "1/4");
        }else if( id == R.id.rb_uc_all ){    //撤单全部
            onClickRadioButtonForUC(v, "alll");
        }else if( id == R.id.rb_uc_one_two ){    //撤单1/2
            onClickRadioButtonForUC(v, "1/2");
        }else if( id == R.id.rb_uc_one_three ){    //撤单1/3
            onClickRadioButtonForUC(v, "1/3");
        }else if( id == R.id.rb_uc_one_four ){    //撤单1/4
            onClickRadioButtonForUC(v, "1/4");
        }

    }

    /**
     * Decides whether the current form may be submitted, showing a toast and returning false when
     * it may not. For every form the code, price and quantity must be non-empty and must not parse
     * to zero. Any orderSide other than the three passes.
     */
    private boolean checkBuyConditions() {
        boolean orderCanContinue = false;
        //获取买入界面输入信息 判断当前是买入还是卖出或者改撤
        if (orderSide.equals(BUY)) {
            String mStock_code = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
            String mPrice = mEditTextBuyMRJG.getText().toString().replaceAll(" ", "");
            String mAmount = mEditTextBuyMRSL.getText().toString().replaceAll(" ", "");
            String mCanTrade = mTextViewBuyKMGS.getText().toString().replaceAll(" ", "");

            if (mStock_code.equals("") || NumberUtil.getDouble(mStock_code, 0) == 0 ||
                    mPrice.equals("") || NumberUtil.getDouble(mPrice, 0) == 0 ||
                    mAmount.equals("") || NumberUtil.getDouble(mAmount, 0) == 0) {

                Toast.makeText(this, this.res.getString(R.string.trade_down_input_err), Toast.LENGTH_SHORT).show();
                return orderCanContinue;
            }

            // Buy and sell also need a non-zero figure in the can-trade label and a quantity no
            // larger than it; with a label of 3000, a quantity of 3500 is refused. The
            // modify/cancel form has no such label and skips this test.
            if (NumberUtil.getInt(mCanTrade, 0, 10) == 0 || NumberUtil.getInt(mAmount, 0, 10) > NumberUtil.getInt(mCanTrade, 0, 10)) {

                Toast.makeText(this, this.res.getString(R.string.trade_down_sell_err), Toast.LENGTH_SHORT).show();
                return orderCanContinue;
            }
        } else if (orderSide.equals(SALE)) {
            String mStock_code = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
            String mPrice = mEditTextSellMRJG.getText().toString().replaceAll(" ", "");
            String mAmount = mEditTextSellMRSL.getText().toString().replaceAll(" ", "");
            String mCanTrade = mTextViewSellKMGS.getText().toString().replaceAll(" ", "");

            if (mStock_code.equals("") || NumberUtil.getDouble(mStock_code, 0) == 0 ||
                    mPrice.equals("") || NumberUtil.getDouble(mPrice, 0) == 0 ||
                    mAmount.equals("") || NumberUtil.getDouble(mAmount, 0) == 0) {

                Toast.makeText(this, this.res.getString(R.string.trade_down_input_err), Toast.LENGTH_SHORT).show();
                return orderCanContinue;
            }

            if (NumberUtil.getInt(mCanTrade, 0, 10) == 0 || NumberUtil.getInt(mAmount, 0, 10) > NumberUtil.getInt(mCanTrade, 0, 10)) {

                Toast.makeText(this, this.res.getString(R.string.trade_down_sell_err), Toast.LENGTH_SHORT).show();
                return orderCanContinue;
            }
        } else if (orderSide.equals(UPDATA)) {
            String mStock_code = mEditTextUCGPDM.getText().toString().replaceAll(" ", "");
            String mPrice = mEditTextUCMRJG.getText().toString().replaceAll(" ", "");
            String mAmount = mEditTextUCMRSL.getText().toString().replaceAll(" ", "");

            if (mStock_code.equals("") || NumberUtil.getDouble(mStock_code, 0) == 0 ||
                    mPrice.equals("") || NumberUtil.getDouble(mPrice, 0) == 0 ||
                    mAmount.equals("") || NumberUtil.getDouble(mAmount, 0) == 0) {

                Toast.makeText(this, this.res.getString(R.string.trade_down_input_err), Toast.LENGTH_SHORT).show();
                return orderCanContinue;
            }
        }
        orderCanContinue = true;
        return orderCanContinue;
    }

    /**
     * Delegates every key to the inherited backKeyDown and returns its result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.backKeyDown(keyCode, event);
    }

    /**
     * Reselecting the trade tab does nothing.
     */
    @Override
    public void onTabReselect() {

    }

    /**
     * Loads balance, then holdings, on a new thread. Message 0 is always sent from finally, so
     * mHandler stops the spinner even after a failure or after the logged-out check finishes the
     * activity.
     */
    private void queryBalanceAndHolding() {
        try {
            mDtRefreshLogdingTopRight.setLoading();

            showLoadingDialog();

            new Thread(new Runnable() {
                public void run() {
                    try {

                        //判断交易是否已退出 如退出结束交易模块
                        if (TraderHelpUtil.tradeLoginState == -1 && TraderHelpUtil.isLogout) {
                            // A logout recorded by logout() finishes the activity instead of
                            // querying.
                            finish();
                            return;
                        }

                        // The balance query needs the logged-in account id. If the holdings
                        // response is null, getHoldingList throws before the assignment, leaving
                        // mHoldingListTmp unchanged.
                        mQuerBalanceRes = mQueryDataMgr.queryBalance(mBaseApplaction.getmLoginRes().getAccount_id());
                        mQueryHoldingRes = mQueryDataMgr.queryHolding();
                        mHoldingListTmp = mQueryHoldingRes.getHoldingList();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The logout thread sets tradeLoginState to -1 and isLogout, which queryBalanceAndHolding
     * checks. HandlerTrade code 0 runs in finally, so the screen leaves the trading module even
     * when the logout call throws.
     */
    private void logout() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.trade_exit)
                .setMessage(R.string.trade_exit_info)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    mQueryDataMgr.logout();
                                    TraderHelpUtil.tradeLoginState = -1;
                                    TraderHelpUtil.isLogout = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {

                                    HandlerTrade.sendEmptyMessage(0);
                                }
                            }
                        }).start();
                    }
                })
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create()
                .show();
    }
	
	/**
	 * 获取当前账户的现金并处理显示数据
	 */
	private void loadingCash(Currency mCurrency) {
		// The account type shown comes from the login account whose id equals the login response's
		// account_id. With no match it stays "", and with several matches the last one wins.
		String AccoutId = "";
    	for(Account account:mBaseApplaction.getmLoginRes().getAccounts()) {
			if(account.account_id.equals(mBaseApplaction.getmLoginRes().account_id)) {
				AccoutId = account.getStock_typeinfo();
			}
		}
		 
		// Market value sums qty_available times price times REFRATE_PROP_SELL over all holdings,
		// with NumberUtil.getDouble defaults of 0 for quantity and price and 1 for the rate. 2000
		// shares at 3.5 with rate 1 add 7000.
		double allMarketValue = 0d;
		if(mHoldingListTmp != null) {
			for(Holding mholding:mHoldingListTmp) {
				allMarketValue += NumberUtil.getDouble(mholding.qty_available, 0d) * NumberUtil.getDouble(mholding.price, 0d) * NumberUtil.getDouble(TraderUtil.REFRATE_PROP_SELL, 1d);
			}
		}
		
		AvailableCash = NumberUtil.getDouble(mCurrency.available_balance, 0d);
		
		mTextViewZHMC.setText(mBaseApplaction.getmLoginRes().username);        	//账户名称
		// account - 1 gives the account figures two decimals, one fewer than prices.
		mTextViewZSZ.setText(TraderHelpUtil.decimalFormat(allMarketValue, account - 1));     	//总市值
		
		mButtonJYLX.setText(AccoutId);     	//交易类型
		
		mTextViewZHJY.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mCurrency.cash_balance, 0d), account - 1)); //账户结余
		mTextViewKYXJ.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mCurrency.available_balance, 0d), account - 1)); //可用现金
		
		// Total assets are available cash plus frozen cash plus market value, and the profit
		// figure is that total minus margin_available. 10000 + 500 + 7000 = 17500, and with
		// margin_available 15000 the profit shown is 2500.
		double totalValue = NumberUtil.getDouble(mCurrency.available_balance, 0d) + NumberUtil.getDouble(mCurrency.frozen_cash, 0d) + allMarketValue;
		mTextViewZZC.setText(TraderHelpUtil.decimalFormat(totalValue, account - 1)); 		//总资产
		mTextViewDJZC.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mCurrency.frozen_cash, 0d), account - 1)); 	//冻结资产
		double Profit = totalValue - NumberUtil.getDouble(mCurrency.margin_available,0d);
		mTextViewYLL.setText(TraderHelpUtil.decimalFormat(Profit, account - 1));  //盈亏金额
	}
	
	/**
	 * Leaves the trading module by selecting the "mystock_tab" tab and setting the highlight and
	 * text colours of the static tab widgets in MainTabActivity. It then brings MainTabActivity2
	 * to the front with FLAG_ACTIVITY_REORDER_TO_FRONT, which reuses a running instance.
	 */
	private void backMainTab(){
		MainTabActivity.mTabHost.setCurrentTabByTag("mystock_tab");
		MainTabActivity.mRelativeLayoutMarkets.setSelected(true);
		MainTabActivity.mRelativeLayoutNews.setSelected(false);
		MainTabActivity.mRelativeLayoutTrade.setSelected(false);
		MainTabActivity.mRelativeLayoutMe.setSelected(false);

		MainTabActivity.mImageViewMyStock.setSelected(true);
		MainTabActivity.mImageViewMarket.setSelected(false);
		MainTabActivity.mImageViewNews.setSelected(false);
		MainTabActivity.mImageViewTrade.setSelected(false);
		MainTabActivity.mImageViewMe.setSelected(false);

		MainTabActivity.mTextViewMyStock.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style2));
		MainTabActivity.mTextViewMarket.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewNews.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewTrade.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewMe.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));

		Intent mIntent = new Intent(TradeMainActivity.this, MainTabActivity2.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(mIntent);
	}
	
  /**
   * Acts only when a field loses focus and its form is the selected one. A code field formats its
   * text and fetches the stock; a price field recomputes the largest quantity and the total; a
   * quantity field recomputes the total.
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
      
      if(!hasFocus && mRadioButtonBuy.isChecked() && v.getId() == R.id.et_buy_gpdm && !mEditTextBuyGPDM.getText().toString().equals("")) {
      	String stockCode = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
      	stockCode = TraderHelpUtil.formatStockCode(stockCode);
      	mEditTextBuyGPDM.setText(stockCode);
      	if(!stockCode.equals("00000")) {
      	  getStockDataAndSetData(stockCode);
      	} else {
      		mEditTextBuyMRJG.setText("0.000");
      		mEditTextBuyMRSL.setText("0");
      	}
      	
      } else if(!hasFocus && mRadioButtonBuy.isChecked() && v.getId() == R.id.et_buy_jg && !mEditTextBuyMRJG.getText().toString().equals("") && !mEditTextBuyGPDM.getText().toString().equals("")) {
      	// Price and quantity changes are only recomputed once a code is entered, and a quantity
      	// change also needs a price, so nothing is computed from an empty form.
      	String stockCode = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
      	mTextViewBuyKMGS.setText(getCanSaleOrBuyQTY(stockCode));
      	mTextViewBuyHS.setText(getFeeCash());
      	
      } else if(!hasFocus && mRadioButtonBuy.isChecked() && v.getId() == R.id.et_buy_mrsl && !mEditTextBuyMRJG.getText().toString().equals("") && !mEditTextBuyGPDM.getText().toString().equals("") && !mEditTextBuyMRSL.getText().toString().equals("")) {
      	mTextViewBuyHS.setText(getFeeCash());
      	
      } else if(!hasFocus && mRadioButtonSell.isChecked() && v.getId() == R.id.et_sell_gpdm && !mEditTextSellGPDM.getText().toString().equals("")) {
      	String stockCode = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
      	stockCode = TraderHelpUtil.formatStockCode(stockCode);
      	mEditTextSellGPDM.setText(stockCode);
      	if(!stockCode.equals("00000")) {
      	  getStockDataAndSetData(stockCode);
      	} else {
      		mEditTextSellMRJG.setText("0.000");
      		mEditTextSellMRSL.setText("0");
      	}
      	
      } else if(!hasFocus && mRadioButtonSell.isChecked() && v.getId() == R.id.et_sell_sell_jg && !mEditTextSellMRJG.getText().toString().equals("") && !mEditTextSellGPDM.getText().toString().equals("")) {
      	String stockCode = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
      	mTextViewSellKMGS.setText(getCanSaleOrBuyQTY(stockCode));
      	mTextViewSellHS.setText(getFeeCash());
      	
      } else if(!hasFocus && mRadioButtonSell.isChecked() && v.getId() == R.id.et_sell_mcsl && !mEditTextSellMRJG.getText().toString().equals("") && !mEditTextSellGPDM.getText().toString().equals("") && !mEditTextSellMRSL.getText().toString().equals("")) {
      	mTextViewSellHS.setText(getFeeCash());
      }
    }
	
	/**
	 * 根据code获取当前证券相关数据
	 * @param StockCode
	 */
	private void getStockDataAndSetData(final String StockCode) {
		// Builds the query code as the market prefix plus the stock code, so "01234" in market
		// "HK" is sent as "E01234". HandlerTrade code 1 is sent from finally, so setBuyOrSaleData
		// runs even after a failure and then sees the previous stockList or null.
		mDtRefreshLogdingTopRight.setLoading();
		showLoadingDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
			try{
				String currentCode = getPrefixByMarketCode(CurrMarketCode) + StockCode;
				stockList = mQueryDataMgr.queryStockDetail(currentCode, "1");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					HandlerTrade.sendEmptyMessage(1);
				}
			}
		}.start();	
	}
	
	/**
	 * 设置卖出数据
	 */
	protected void setSellState(Holding mHoldingInfo) {
		// The form is cleared before the fetch. orderSide must already be SALE so that the sell
		// form is the one cleared and later filled; clearData also nulls stockList.
		clearData();
		getStockDataAndSetData(mHoldingInfo.item_code);
	}
	
	/**
	 * 设置撤单数据
	 */
	private void setCancelData(Order mOrderInfo) {
		// Fills the modify/cancel form with the order's name, code, price to three places and
		// quantity. It shows REFRATE_PROP_BUY for side "1" and REFRATE_PROP_SELL otherwise.
		// orderSideUC then drives the fraction buttons.
		mTextViewUCGPMC.setText(mOrderInfo.item_name);
		mEditTextUCGPDM.setText(mOrderInfo.item_code);
		mEditTextUCMRJG.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mOrderInfo.order_price, 0d), account));
		mEditTextUCMRSL.setText(mOrderInfo.order_qty);
		if("1".equals(mOrderInfo.order_side)) {
			mTextViewUCCKHL.setText(TraderUtil.REFRATE_PROP_BUY);
		}else{
			mTextViewUCCKHL.setText(TraderUtil.REFRATE_PROP_SELL);
		}
		
		orderSideUC = mOrderInfo.order_side;
	}
	
	/**
	 * 设置买入/卖出获取的证券数据
	 */
	protected void setBuyOrSaleData() {
		// Runs on the main thread after each stock detail query. Missing or empty fields become
		// "", and each row fills the form named by orderSide, so with several rows the last one
		// wins.
		mDtRefreshLogdingTopRight.setLoaded();
		dismissLoadingDialog();
		if (stockList != null) {
			for (Map<String, Object> map : stockList) {
				String stockName = (map.get("Name") != null && !map.get("Name").equals("")
						? map.get("Name") : "").toString();
				String stockCode = (map.get("Code") != null && !map.get("Code").equals("")
						? map.get("Code") : "").toString();
				String LotSize = (map.get("LotSize") != null && !map.get("LotSize").equals("")
						? map.get("LotSize") : "").toString();
				String nowPrice = (map.get("Now") != null && !map.get("Now").equals("")
						? map.get("Now") : "").toString();
				String currency = (map.get("Currency") != null && !map.get("Currency").equals("")
						? map.get("Currency") : "").toString();
				String sell1 = (map.get("Sell1") != null && !map.get("Sell1").equals("")
						? map.get("Sell1") : "").toString();
				String buy1 = (map.get("Buy1") != null && !map.get("Buy1").equals("")
						? map.get("Buy1") : "").toString();
				// The returned code loses its first character, so "E01234" would become "01234".
				if (stockCode.length() > 0) {
					stockCode = stockCode.substring(1);
				}

				if (orderSide.equals(BUY)) {
					// Price and quantity are written before the largest quantity and total are
					// computed, since getCanSaleOrBuyQTY and getFeeCash read them back from the
					// fields. The quantity starts at one lot.
					buyLotSize = 0;
					buyLotSize = NumberUtil.getInt(LotSize, 0, 10);
					mTextViewBuyGPMC.setText(stockName);         //买入的名称
					mEditTextBuyMRJG.setText(nowPrice);          //买入的股价
					mEditTextBuyMRSL.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(LotSize, 0d), 0)); //买入的数量
					mTextViewBuyCKHL.setText(TraderUtil.REFRATE_PROP_SELL);               //买入的参考汇率
					mTextViewBuyKMGS.setText(getCanSaleOrBuyQTY(stockCode));              //买入的可买股数
					mTextViewBuyHS.setText(getFeeCash());                   //买入的总金额
				} else if (orderSide.equals(SALE)) {
					saleLotSize = 0;
					saleLotSize = NumberUtil.getInt(LotSize, 0, 10);
					mEditTextSellGPDM.setText(stockCode);
					mTextViewSellGPMC.setText(stockName);        //卖出的名称
					mEditTextSellMRJG.setText(nowPrice);         //卖出的股价
					mEditTextSellMRSL.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(LotSize, 0d), 0)); //卖出的数量
					mTextViewSellCKHL.setText(TraderUtil.REFRATE_PROP_BUY);                          //卖出的参考汇率
					mTextViewSellKMGS.setText(getCanSaleOrBuyQTY(stockCode));             //可卖股数
					mTextViewSellHS.setText(getFeeCash());                  //卖出的总金额
				} else if(orderSide.equals(UPDATA)) {
					// For modify/cancel only the lot size is taken, because setCancelData has
					// already filled the form.
					updataLotSize = 0;
					updataLotSize = NumberUtil.getInt(LotSize, 0, 10);
				}
			}
		}
	}
	

	/**
	 * 获取总金额(含费用)
	 */
	private String getFeeCash() {
		// Gross is price times quantity from the current form. For the "TSCI" broker with FeeInfo
		// loaded, the fee terms are added; otherwise the gross is returned. The value is formatted
		// with account (three) decimals, and any orderSide other than BUY or SALE gives zero.
		String price ;
		String acount ;
		double tatalCash = 0d;
		if(orderSide.equals(BUY)) {
			price = mEditTextBuyMRJG.getText().toString().replaceAll(" ", "");
			acount = mEditTextBuyMRSL.getText().toString().replaceAll(" ", "");
			tatalCash = NumberUtil.getDouble(price, 0d) * NumberUtil.getDouble(acount, 0d);
			
			if("TSCI".equals(TraderHelpUtil.currBrokerKey) && TraderUtil.FeeInfo != null) {
				double curr = tatalCash;
				// The conditional covers the whole addend. A commission of CR percent of the gross
				// amount below 100 adds a flat 100; otherwise that commission is added.
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.CR, 0d) * tatalCash / 100 < 100 ? 100d : NumberUtil.getDouble(TraderUtil.FeeInfo.CR, 0d) * tatalCash / 100;
				// CR and SR are divided by 100 before use, TS, TSL and SS multiply the gross
				// directly, and TF is a flat amount. With price 4.0, quantity 5000, CR 0.25, TF 5
				// and the rest 0: the gross is 20000, and 0.25 × 20000 / 100 = 50 is under 100, so
				// 100 is added. Adding 5 gives 20105.
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TS, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TF, 0d);
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TSL, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.SS, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.SR, 0d) * tatalCash / 100;
				tatalCash = curr;
			}
			
		} else if(orderSide.equals(SALE)) {
			// The sell total uses the same formula, so the fee terms raise it here as well.
			price = mEditTextSellMRJG.getText().toString().replaceAll(" ", "");
			acount = mEditTextSellMRSL.getText().toString().replaceAll(" ", "");
			tatalCash = NumberUtil.getDouble(price, 0d) * NumberUtil.getDouble(acount, 0d);
			
			if("TSCI".equals(TraderHelpUtil.currBrokerKey) && TraderUtil.FeeInfo != null) {
				double curr = tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.CR, 0d) * tatalCash / 100 < 100 ? 100d : NumberUtil.getDouble(TraderUtil.FeeInfo.CR,0d) * tatalCash / 100;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TS, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TF, 0d);
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TSL, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.SS, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.SR, 0d) * tatalCash / 100;
				tatalCash = curr;
			}
		} 
		return TraderHelpUtil.decimalFormat(tatalCash, account);
	} 

	
	/**
	 * 获取可买或可卖
	 */
	private String getCanSaleOrBuyQTY(String stockCode) {
		// The largest quantity the form allows. For buys it is AvailableCash over the price field,
		// rounded and floored to whole lots, with a lot of 0 counting as 1: 10000 cash at 3.3 with
		// a lot of 500 gives 3030, floored to 3000. For sells it is qty_available of the holding
		// whose item_code equals stockCode, the last match winning, or "" with none. Any other
		// side gives "".
		String MaxQTY = "";
		if(orderSide.equals(BUY)) {
			double currPrice = NumberUtil.getDouble(mEditTextBuyMRJG.getText().toString().replaceAll(" ", ""),0d);

			int i = buyLotSize == 0 ? 1 : buyLotSize;
			MaxQTY = String.valueOf((int) Math.round(AvailableCash / currPrice) / i * i);
			
		} else if(orderSide.equals(SALE)) {
			if(mHoldingListTmp != null) {
				for(Holding mHolding:mHoldingListTmp) {
					if(stockCode.equals(mHolding.item_code)) {
						MaxQTY = mHolding.qty_available;
					}
				}
			}
		}
		return MaxQTY;
	}
	
	/**
	 * Turns a largest quantity into the quantity for a fraction key. "1" gives one lot, "1/4",
	 * "1/3" and "1/2" go through handleCount, "alll" gives the whole amount and other keys give
	 * "". A zero amount gives "0" for every key. When orderSide is UPDATA the branch is chosen by
	 * orderSideUC, which must then be non-null, as setCancelData makes it.
	 */
	private String getCanSaleOrBuyQTY(int maxBuyOrSell,String key) {
		if(maxBuyOrSell == 0) {
			return "0";
		} 
		
		return (orderSide.equals(BUY)) 
				//买
				? "1".equals(key) ? String.valueOf(buyLotSize) 
						: "1/4".equals(key) ? handleCount(maxBuyOrSell, 4, orderSide)
								: "1/3".equals(key) ? handleCount(maxBuyOrSell, 3, orderSide)
										: "1/2".equals(key) ? handleCount(maxBuyOrSell, 2, orderSide)
												: "alll".equals(key) ?  String.valueOf(maxBuyOrSell) : ""
				//卖								
				: (orderSide.equals(SALE)) 
					? "1".equals(key)  ? String.valueOf(saleLotSize) 
							: "1/4".equals(key) ? handleCount(maxBuyOrSell, 4, orderSide)
									: "1/3".equals(key) ? handleCount(maxBuyOrSell, 3, orderSide)
											: "1/2".equals(key) ? handleCount(maxBuyOrSell, 2, orderSide)
													: "alll".equals(key) ?  String.valueOf(maxBuyOrSell) : ""
					//改单
					: orderSideUC.equals("1")
						? "1".equals(key)  ? String.valueOf(updataLotSize) 
								: "1/4".equals(key) ? handleCount(maxBuyOrSell, 4, orderSideUC)
										: "1/3".equals(key) ? handleCount(maxBuyOrSell, 3, orderSideUC)
												: "1/2".equals(key) ? handleCount(maxBuyOrSell, 2, orderSideUC)
														: "alll".equals(key) ?  String.valueOf(maxBuyOrSell) : ""
						: orderSideUC.equals("2")
							? "1".equals(key)  ? String.valueOf(updataLotSize) 
									: "1/4".equals(key) ? handleCount(maxBuyOrSell, 4, orderSideUC)
											: "1/3".equals(key) ? handleCount(maxBuyOrSell, 3, orderSideUC)
													: "1/2".equals(key) ? handleCount(maxBuyOrSell, 2, orderSideUC)
															: "alll".equals(key) ?  String.valueOf(maxBuyOrSell) : ""
				: "";
	}
	
    /**
     *   计算可买或可卖的数量，按每手股数向下取整
     * @param maxBuyOrSell 最大可买或可卖数量
     * @param i            多少分之一
     * @return
     */
    private String handleCount(int maxBuyOrSell,int i,String orderSide) {
    	// Takes the i-th part of the amount and floors it to whole lots of the side's lot size.
    	// With 7000 and a lot of 500, i 2 gives 3500, already whole lots, and i 3 gives 2333,
    	// floored to four lots, 2000. A zero amount, zero i or zero lot size gives "0". The "1"
    	// branch serves buy-side modify/cancel orders.
    	String MaxQTY = "0";
    	if(maxBuyOrSell == 0 || i == 0) {
    		return MaxQTY;
    	}
    	int headNumber = maxBuyOrSell / i;
    	if(orderSide.equals(BUY)) {
    		if(buyLotSize == 0) {
				MaxQTY = "0";
			} else 
			if(headNumber%buyLotSize == 0) {
				MaxQTY = headNumber + "";
			} else {
			    int j = headNumber / buyLotSize;
			    MaxQTY = buyLotSize * j + "";
			}
    	} else if(orderSide.equals(SALE)) {
    		if(saleLotSize == 0) {
    			MaxQTY = "0";
    		} else 
    		if(headNumber%saleLotSize == 0) {
    			MaxQTY = headNumber + "";
    		} else {
    		    int j = headNumber / saleLotSize;
    		    MaxQTY = saleLotSize * j + "";
    		}
    	} else if(orderSide.equals("1")) {     //改单
    		if(updataLotSize == 0) {
				MaxQTY = "0";
			} else 
			if(headNumber%updataLotSize == 0) {
				MaxQTY = headNumber + "";
			} else {
			    int j = headNumber / updataLotSize;
			    MaxQTY = updataLotSize * j + "";
			}
        } 
    	return MaxQTY;
    }

	// mHandler消息类型
    private final int HANDLER_ORDER_DATA = 1;
    private final int HANDLER_TRADE_DATA = 2;
    private final int HANDLER_DOWN_ORDER = 3;
    private final int HANDLER_CANCEL_ORDER_DATA = 4;

    /**
     * Carries the date button's view id in the bundle under "id".
     */
    private final int SHOW_DATA_POPUP = 10;


	//Adapter
	private class SpeedAdapter extends AbstractWheelTextAdapter {
		/**
		 * Integer values shown on a date wheel, from TraderHelpUtil.getYear, getMonth or getDay.
		 * Each item's text is the decimal number.
		 */
		private int[] objects;

		protected SpeedAdapter(Context context, int[] objects) {
			super(context);
			this.objects = objects;
		}

		@Override
		public int getItemsCount() {
			return objects.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// An out-of-range index or missing data gives null.
			if (objects == null || index < 0 || index >= objects.length)
				return null;
			return String.valueOf(objects[index]);
		}
	}


    /**
     * The "TSCI" test comes first, so for that broker "SZ" and "SH" give "X", while other brokers
     * get "A" and "B". "HK" or "HKG" give "E" for every broker, and an unknown code gives "".
     * currBrokerKey must not be null.
     */
    private String getPrefixByMarketCode(String marketCode) {
        String prefixMarketCode = "";
        if (TraderHelpUtil.currBrokerKey.equals("TSCI")
                && (marketCode.equals("SZ") || marketCode.equals("SH") || marketCode.equals("CN")))
            prefixMarketCode = "X";
        else if (marketCode.equals("HKG") || marketCode.equals("HK"))
            prefixMarketCode = "E";
        else if (marketCode.equals("SZB") || marketCode.equals("SZA") || marketCode.equals("SZ"))
            prefixMarketCode = "A";
        else if (marketCode.equals("SHB") || marketCode.equals("SHA") || marketCode.equals("SH"))
            prefixMarketCode = "B";
        else if (marketCode.equals("USA") || marketCode.equals("US"))
            prefixMarketCode = "N";
        return prefixMarketCode;
    }


    /**
     * 下单处理
     */
    public void DownOrderDealThread() {
        // Sends the order from the current form on a new thread. UPDATA cancels mCancelOrderInfo
        // by its id; BUY and SALE send market, code, side "1" or "2", price type, price and
        // quantity. A reply of "-1" is replaced by its error code. HANDLER_DOWN_ORDER is sent from
        // finally, and a call that throws leaves result "", shown as a connection error.
        mDtRefreshLogdingTopRight.setLoading();
        showLoadingDialog();
        new Thread() {
            public void run() {
                try {
                    String orderPriceType = getPriceType();
                    String entrustBSString = "";
                    String stockCode = "";
                    String orderQty = "";
                    String orderPrice = "";
                    result = "";
                    // mCancelOrderInfo must still be set here. clearData on the modify/cancel form
                    // nulls it, but it also empties the code, so checkBuyConditions stops a submit
                    // first.
                    if (UPDATA.equals(orderSide)) {
                        cancelOrderRes = mQueryDataMgr
                                .cancelOrderRes(mCancelOrderInfo.order_id, "");
                        result = (cancelOrderRes.getResult().equals("-1")) ? cancelOrderRes.getError_code()
                                : cancelOrderRes.getResult();
                    } else {

                        if (BUY.equals(orderSide)) {
                            stockCode = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
                            // replace(" ", "") removes every space, like the replaceAll calls
                            // elsewhere.
                            orderQty = mEditTextBuyMRSL.getText().toString().replace(" ", "");
                            orderPrice = mEditTextBuyMRJG.getText().toString().replace(" ", "");
                            entrustBSString = "1"; // 买入为1
                        } else if (SALE.equals(orderSide)) {
                            stockCode = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
                            orderQty = mEditTextSellMRSL.getText().toString().replace(" ", "");
                            orderPrice = mEditTextSellMRJG.getText().toString().replace(" ", "");
                            entrustBSString = "2"; // 卖出为2
                        }
                        placeOrderRes = mQueryDataMgr.downOrder(CurrMarketCode, stockCode,
                                entrustBSString, orderPriceType, orderPrice, orderQty, "");

                        result = (placeOrderRes.getResult().equals("-1")) ? placeOrderRes.getError_code()
                                : placeOrderRes.getResult();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mHandler.sendEmptyMessage(HANDLER_DOWN_ORDER);
                }

            }
        }.start();
    }

    /**
     * "SAL" when the form's JJP button is checked and "SL" otherwise. The modify/cancel form gets
     * "", and ShowBuyDialog uses the order's own price type there.
     */
    protected String getPriceType() {
        String orderPriceType = "";
        if (BUY.equals(orderSide)) {
            if (RadioButtonBuyJJP.isChecked()) {
                orderPriceType = "SAL";
            } else {
                orderPriceType = "SL";
            }
        } else if (SALE.equals(orderSide)) {
            if (RadioButtonSellJJP.isChecked()) {
                orderPriceType = "SAL";
            } else {
                orderPriceType = "SL";
            }
        }
        return orderPriceType;
    }

    /**
     * Resets only the form named by orderSide, together with its lot size, and drops stockList.
     * Focus moves to the code field before the texts are blanked, so any recalculation that a
     * field runs on losing focus happens first and its labels are then cleared.
     */
    protected void clearData() {
        if (orderSide.equals(BUY)) {
            buyLotSize = 0;
            stockList = null;
            mEditTextBuyGPDM.requestFocus();
            mEditTextBuyGPDM.setText("");
            mTextViewBuyGPMC.setText("");
            mEditTextBuyMRJG.setText("");
            mEditTextBuyMRSL.setText("");
            mTextViewBuyCKHL.setText("");
            mTextViewBuyHS.setText("");
            mTextViewBuyKMGS.setText("");
        } else if (orderSide.equals(SALE)) {
            saleLotSize = 0;
            stockList = null;
            mEditTextSellGPDM.requestFocus();
            mEditTextSellGPDM.setText("");
            mTextViewSellGPMC.setText("");
            mEditTextSellMRJG.setText("");
            mEditTextSellMRSL.setText("");
            mTextViewSellCKHL.setText("");
            mTextViewSellHS.setText("");
            mTextViewSellKMGS.setText("");
        } else if (orderSide.equals(UPDATA)) {
            // Modify/cancel also forgets the chosen order. The emptied code makes
            // checkBuyConditions refuse a submit until another order is chosen.
            updataLotSize = 0;
            stockList = null;
            mCancelOrderInfo = null;
            mEditTextUCGPDM.setText("");
            mTextViewUCGPMC.setText("");
            mEditTextUCMRJG.setText("");
            mEditTextUCMRSL.setText("");
            mTextViewUCCKHL.setText("");
        }
    }

    /**
     * 下单数据增减
     */
    private double DownOrderAddOrReduceData(double oldData, double QtyOrPriceLot,
                                            boolean isAddOrReduce) {
        // Works through BigDecimal built from Double.toString, so decimal steps stay exact: 0.1
        // plus 0.2 gives 0.3, where plain double addition gives 0.30000000000000004. Subtraction
        // never goes below 0, so 0.005 minus 0.01 gives 0.
        double newData;
        if (isAddOrReduce) {
            BigDecimal b = new BigDecimal(Double.toString(oldData));
            BigDecimal c = new BigDecimal(Double.toString(QtyOrPriceLot));
            BigDecimal d = b.add(c);
            newData = d.doubleValue();

        } else {
            BigDecimal b = new BigDecimal(Double.toString(oldData));
            BigDecimal c = new BigDecimal(Double.toString(QtyOrPriceLot));
            BigDecimal d = b.subtract(c);
            newData = d.doubleValue();
            if (newData < 0) {
                newData = 0;
            }
        }

        return newData;
    }

    /**
     * 购买股票确认对话框显示
     */
    private void ShowBuyDialog() {
        // 获取Window显示的大小
        WindowManager windowManager = getWindowManager();
        // Gathers the current form's code, name, price, price type, quantity and total, and opens
        // the confirmation dialog sized from the screen. Modify/cancel passes the order's own
        // price type and an empty total, and needs mCancelOrderInfo set.
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        String stockCode = "";
        String stockName = "";
        String price = "";
        String pricetype = "";
        String amount = "";
        String tatalCash = "";
        if (orderSide.equals(BUY)) {
            stockCode = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
            stockName = mTextViewBuyGPMC.getText().toString().replaceAll(" ", "");
            price = mEditTextBuyMRJG.getText().toString().replaceAll(" ", "");
            pricetype = getPriceType();
            amount = mEditTextBuyMRSL.getText().toString().replaceAll(" ", "");
            tatalCash = mTextViewBuyHS.getText().toString().replaceAll(" ", "");
        } else if (orderSide.equals(SALE)) {
            stockCode = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
            stockName = mTextViewSellGPMC.getText().toString().replaceAll(" ", "");
            price = mEditTextSellMRJG.getText().toString().replaceAll(" ", "");
            pricetype = getPriceType();
            amount = mEditTextSellMRSL.getText().toString().replaceAll(" ", "");
            tatalCash = mTextViewSellHS.getText().toString().replaceAll(" ", "");
        } else if (orderSide.equals(UPDATA)) {
            stockCode = mEditTextUCGPDM.getText().toString().replaceAll(" ", "");
            stockName = mTextViewUCGPMC.getText().toString().replaceAll(" ", "");
            price = mEditTextUCMRJG.getText().toString().replaceAll(" ", "");
            pricetype = mCancelOrderInfo.order_pricetype;
            amount = mEditTextUCMRSL.getText().toString().replaceAll(" ", "");
        }
        mCommisionDialogBuy = new CommisionDialogBuy(this, screenWidth, screenHeight, stockCode,
                stockName, price, pricetype, amount, tatalCash, orderSide);
        mCommisionDialogBuy.show();
    }

    /**
     * A begin date equal to today in pattern format selects today's orders and ignores end; any
     * other begin date queries history from begin to end. The list is posted before
     * HANDLER_ORDER_DATA is sent in finally, so that branch sees it.
     */
    private void runGetOrderDataThread(final String begin, final String end) {
        mDtRefreshLogdingTopRight.setLoading();
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (begin.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), pattern))) {
                        mQueryTodayOrder = mQueryDataMgr.queryTodayOrder();
                        postOrderList(mQueryTodayOrder.getOrderList());
                    } else {
                        mQueryOrder = mQueryDataMgr.queryHistoryOrder(begin, end);
                        postOrderList(mQueryOrder.getOrderList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mHandler.sendEmptyMessage(HANDLER_ORDER_DATA);
                }
            }
        }).start();
    }

    /**
     * Swaps the list on the main thread, so the adapter never sees it change between
     * notifications.
     */
    private void postOrderList(final List<Order> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOrderList = list;
                mOrderDataAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads today's orders into the order list. For the "TSCI" broker only, it also fills the
     * dropdown list, leaving out orders with status "3" or "4", the same ones OrderDataAdapter
     * shows no cancel button for. The lists are posted before HANDLER_CANCEL_ORDER_DATA is sent
     * from finally.
     */
    private void runGetOrderCancelDataThread() {
        mDtRefreshLogdingTopRight.setLoading();
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mQueryTodayOrder = mQueryDataMgr.queryTodayOrder();
                    final List<Order> orderList = mQueryTodayOrder.getOrderList();
                    postOrderList(orderList);

                    if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                        final List<Order> cancelList = new ArrayList<Order>();
                        for (Order orderInfo : orderList) {
                            if (!"3".equals(orderInfo.order_status)
                                    && !"4".equals(orderInfo.order_status)) {
                                cancelList.add(orderInfo);
                            }
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOrderCancelList = cancelList;
                                mCanleOrderAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mHandler.sendEmptyMessage(HANDLER_CANCEL_ORDER_DATA);
                }
            }
        }).start();
    }

    /**
     * Same today-or-history choice as runGetOrderDataThread, applied to trades.
     */
    private void runGetTradeDataThread(final String begin, final String end) {
        mDtRefreshLogdingTopRight.setLoading();
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (begin.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), pattern))) {
                        mQueryTodayTrade = mQueryDataMgr.queryTodayTrade();
                        postTradeList(mQueryTodayTrade.getTradeList());
                    } else {
                        mQueryTrade = mQueryDataMgr.queryHistoryTrade(begin, end);
                        postTradeList(mQueryTrade.getTradeList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mHandler.sendEmptyMessage(HANDLER_TRADE_DATA);
                }
            }
        }).start();
    }

    /**
     * Main-thread swap of the trade list, queued before the HANDLER_TRADE_DATA message.
     */
    private void postTradeList(final List<Trade> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTradeList = list;
                mTradeDataAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * popupwindow控件
     */
    private void showPopupWindowForeMoreDown() {
        // Wraps the dropdown view in a focusable half-screen PopupWindow at the bottom right and
        // dims the activity until it is dismissed. Refresh re-queries the cancelable orders and
        // Cancel closes the popup.
        Button mButtonCancel = (Button) mViewPopWindowMoreDown.findViewById(R.id.bt_order_cancle);
        Button mButtonFresh = (Button) mViewPopWindowMoreDown.findViewById(R.id.bt_order_refresh);
        final PopupWindow mPopupwindowCenter = new PopupWindow(mViewPopWindowMoreDown, WindowManager.LayoutParams.MATCH_PARENT, displayheight / 2);
        mPopupwindowCenter.setFocusable(true);
        mPopupwindowCenter.setOutsideTouchable(false);

        mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindowCenter.showAtLocation((View) findViewById(R.id.ly_trade_main), Gravity.BOTTOM | Gravity.RIGHT, 0,
                0);

        setWindowAlphaToDarke();

        mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlphaToLight();
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwindowCenter.dismiss();
            }
        });

        mButtonFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runGetOrderCancelDataThread();
            }
        });
    }

    /**
     * Opens the date picker for the button viewID. Each wheel starts at an index taken from the
     * current date: Date.getYear(), the year minus 1900; Date.getMonth(), counted from 0; and the
     * day of the month minus 1.
     */
    private void showPopupWindow(final int viewID) {
        final int[] year = TraderHelpUtil.getYear();
        final int[] month = TraderHelpUtil.getMonth();
        final int[] day = TraderHelpUtil.getDay();

        SpeedAdapter yearSpeedAdapter = new SpeedAdapter(this, year);
        yearSpeed.setViewAdapter(yearSpeedAdapter);
        yearSpeed.setVisibleItems(7);
        yearSpeed.setCurrentItem(new Date().getYear());

        SpeedAdapter monthSpeedAdapter = new SpeedAdapter(this, month);
        monthSpeed.setViewAdapter(monthSpeedAdapter);
        monthSpeed.setVisibleItems(7);
        monthSpeed.setCurrentItem(new Date().getMonth());

        SpeedAdapter daySpeedAdapter = new SpeedAdapter(this, day);
        daySpeed.setViewAdapter(daySpeedAdapter);
        daySpeed.setVisibleItems(7);
        daySpeed.setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);

        Button mButtonCancel = (Button) mViewPopWindow.findViewById(R.id.bt_cancel);
        Button mButtonFinish = (Button) mViewPopWindow.findViewById(R.id.bt_finish);

        final PopupWindow mPopupwindowCenter = new PopupWindow(mViewPopWindow, WindowManager.LayoutParams.MATCH_PARENT, displayheight / 2);
        mPopupwindowCenter.setFocusable(true);
        mPopupwindowCenter.setOutsideTouchable(false);

        mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindowCenter.showAtLocation((View) findViewById(R.id.ly_trade_main), Gravity.BOTTOM | Gravity.RIGHT, 0,
                0);

        mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                yearSpeed.setCurrentItem(yearSpeed.getCurrentItem());
                monthSpeed.setCurrentItem(monthSpeed.getCurrentItem());
                daySpeed.setCurrentItem(daySpeed.getCurrentItem());
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves dateStr and both ranges as they were.
                mPopupwindowCenter.dismiss();
                dismissLoadingDialog();// 关闭进度条对话框
            }
        });

        mButtonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An index outside its array leaves dateStr at its last value. The message is sent
                // either way, so the range is set and re-queried with that value.
                if (yearSpeed.getCurrentItem() < year.length
                        && monthSpeed.getCurrentItem() < month.length
                        && daySpeed.getCurrentItem() < day.length) {
                    dateStr = TraderHelpUtil.mergeToDateStr(year[yearSpeed.getCurrentItem()],
                            month[monthSpeed.getCurrentItem()],
                            day[daySpeed.getCurrentItem()]);
                }
                // The popup closes before the message is sent; the date update and re-query happen
                // when mHandler handles SHOW_DATA_POPUP.
                mPopupwindowCenter.dismiss();

                Message message = new Message();
                Bundle mBundle = new Bundle();
                mBundle.putInt("id", viewID);
                message.setData(mBundle);
                message.what = SHOW_DATA_POPUP;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 设置窗口背景为变暗
     */
    private void setWindowAlphaToDarke() {
        // Dims the whole activity to 70% opacity while a popup is open; setWindowAlphaToLight
        // restores 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置窗口背景为变亮
     */
    private void setWindowAlphaToLight() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * The decor view can be null before the window is set up, so it is checked before its token is
     * used.
     */
    private void closeKeyBoard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
	
	/**
	 * 弹出点击报价窗口
	 */
	private void showPopupWindowForClickPrice(int index) {
		// Inflates a new popup on each call, so the level button fields always point at the latest
		// one. Dismissing it restores the window and cancels the refresh timer, which stops
		// MyTask. index says which form a tapped price goes to.
		setWindowAlphaToDarke();
		// 一个自定义的布局，作为显示的内容
		View mViewBuyClickPrice = mLayoutInflater.inflate(R.layout.gks_trade_common_clickprice, null);
		// 创建一个PopuWidow对象
		mPopupwindowClickPrice = new PopupWindow(mViewBuyClickPrice, -1, displayheight / 2);
		mPopupwindowClickPrice.setFocusable(true);
		mPopupwindowClickPrice.setOutsideTouchable(false);
		mPopupwindowClickPrice.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindowClickPrice.showAtLocation((View) findViewById(R.id.ly_trade_main), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		mPopupwindowClickPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlphaToLight();
				if (timer != null) {
					timer.cancel();
				}
			}
		});
		initClickPriceView(mViewBuyClickPrice, index);
	}
	
	/**
	 * index is 0 for the buy form, 1 for the sell form and 2 for the modify/cancel form, and one
	 * listener serves every button of the popup. In real-time quote mode the manual refresh button
	 * is hidden and refershTimer starts; otherwise one quote request goes out for the form that
	 * orderSide names.
	 */
	private void initClickPriceView(View view, int index) {
		ClickPriceOnClickListener clickPriceOnClickListener = new ClickPriceOnClickListener(index);
		clickPriceUpdate = (Button) view.findViewById(R.id.clickPriceUpdate);
		clickPriceClose = (Button) view.findViewById(R.id.clickPriceClose);
		TextView mTextView = (TextView) view.findViewById(R.id.tv_titele);
		if (TraderHelpUtil.HQTYPE == TraderHelpUtil.HqAccountType.TYPE_REALTIME) {
			mTextView.setText("报价");
		} else {
			mTextView.setText("点击报价");
		}
		clickPriceBuyOne = (Button) view.findViewById(R.id.clickPriceBuyOne);
		clickPriceBuyTwo = (Button) view.findViewById(R.id.clickPriceBuyTwo);
		clickPriceBuyThree = (Button) view.findViewById(R.id.clickPriceBuyThree);
		clickPriceBuyFour = (Button) view.findViewById(R.id.clickPriceBuyFour);
		clickPriceBuyFive = (Button) view.findViewById(R.id.clickPriceBuyFive);
		clickPriceBuySix = (Button) view.findViewById(R.id.clickPriceBuySix);
		clickPriceBuySeven = (Button) view.findViewById(R.id.clickPriceBuySeven);
		clickPriceBuyEight = (Button) view.findViewById(R.id.clickPriceBuyEight);
		clickPriceBuyNine = (Button) view.findViewById(R.id.clickPriceBuyNine);
		clickPriceBuyTen = (Button) view.findViewById(R.id.clickPriceBuyTen);
		clickPriceSaleOne = (Button) view.findViewById(R.id.clickPriceSaleOne);
		clickPriceSaleTwo = (Button) view.findViewById(R.id.clickPriceSaleTwo);
		clickPriceSaleThree = (Button) view.findViewById(R.id.clickPriceSaleThree);
		clickPriceSaleFour = (Button) view.findViewById(R.id.clickPriceSaleFour);
		clickPriceSaleFive = (Button) view.findViewById(R.id.clickPriceSaleFive);
		clickPriceSaleSix = (Button) view.findViewById(R.id.clickPriceSaleSix);
		clickPriceSaleSeven = (Button) view.findViewById(R.id.clickPriceSaleSeven);
		clickPriceSaleEight = (Button) view.findViewById(R.id.clickPriceSaleEight);
		clickPriceSaleNine = (Button) view.findViewById(R.id.clickPriceSaleNine);
		clickPriceSaleTen = (Button) view.findViewById(R.id.clickPriceSaleTen);
		clickPriceHighPrice = (Button) view.findViewById(R.id.clickPriceHighPrice);
		clickPriceLowPrice = (Button) view.findViewById(R.id.clickPriceLowPrice);
		clickPriceClosePrice = (Button) view.findViewById(R.id.clickPriceClosePrice);
		clickPriceOpenPrice = (Button) view.findViewById(R.id.clickPriceOpenPrice);
		clickPriceNormalPrice = (Button) view.findViewById(R.id.clickPriceNormalPrice);
		clickPriceUpdate.setOnClickListener(clickPriceOnClickListener);
		clickPriceClose.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyOne.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyTwo.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyThree.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyFour.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyFive.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuySix.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuySeven.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyEight.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyNine.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyTen.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleOne.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleTwo.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleThree.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleFour.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleFive.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleSix.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleSeven.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleEight.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleNine.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleTen.setOnClickListener(clickPriceOnClickListener);
		clickPriceHighPrice.setOnClickListener(clickPriceOnClickListener);
		clickPriceLowPrice.setOnClickListener(clickPriceOnClickListener);
		clickPriceClosePrice.setOnClickListener(clickPriceOnClickListener);
		clickPriceOpenPrice.setOnClickListener(clickPriceOnClickListener);
		clickPriceNormalPrice.setOnClickListener(clickPriceOnClickListener);
		if (TraderHelpUtil.HQTYPE == TraderHelpUtil.HqAccountType.TYPE_REALTIME) {
			clickPriceUpdate.setVisibility(View.GONE);
			refershTimer();
		} else {
			if (orderSide.equals(BUY)) {
				clickPriceUpdate(0);
			} else if (orderSide.equals(SALE)) {
				clickPriceUpdate(1);
			}
		}	
	}
	/**
	 * Sends 12 to mHandler. Then, on a new thread, it reads the code of the buy form (index 0) or
	 * sell form (index 1), formats it, adds the market prefix and queries quotes. A list whose
	 * first row has keys goes to clickPriceHandler as what 1 under "data"; anything else goes as
	 * what 2.
	 */
	private void clickPriceUpdate(final int index) {
		mHandler.sendEmptyMessage(12);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String StockCode = "";
				if (index == 0) {
					StockCode = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
				}
				if (index == 1) {
					StockCode = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
				}
				StockCode = TraderHelpUtil.formatStockCode(StockCode);
				StockCode = getPrefixByMarketCode(CurrMarketCode) + StockCode;
				ArrayList<Map<String, Object>> map = mQueryDataMgr.queryQuoteDetail(StockCode, "1");
				if (map != null && map.size() > 0 && ((map.get(0)).keySet().size() > 0)) {
					Message message = new Message();
					message.what = 1;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("data", map);
					message.setData(mBundle);
					clickPriceHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 2;
					clickPriceHandler.sendMessage(message);
				}
			}
			
		}).start();
	}
	
	/**
	 * 点击报价点击事件
	 */
	public class ClickPriceOnClickListener implements View.OnClickListener {
		/**
		 * Form that a tapped price fills: 0 buy, 1 sell, 2 modify/cancel.
		 */
		private int index;
		
		public ClickPriceOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.clickPriceUpdate) { // 刷新
				clickPriceUpdate(index);
			} else if (v.getId() == R.id.clickPriceClose) { // 关闭窗口
				mPopupwindowClickPrice.dismiss();
			} else if (v instanceof Button){
				Button btn = (Button)v;
				String btnTxt = btn.getText().toString();
				if (btnTxt != null) {
					int start = btnTxt.indexOf("/");
					if (start > 0) {
						btnTxt = btnTxt.substring(0, start);
					}else {
						btnTxt = "";
					}
				}
				if (index == 0) {
					if (mEditTextBuyMRJG != null) {
						mEditTextBuyMRJG.setText(btnTxt);
						mTextViewBuyHS.setText(""+getFeeCash());
					}
				}else if (index == 1) {
					if (mEditTextSellMRJG != null) {
						mEditTextSellMRJG.setText(btnTxt);
						mTextViewSellHS.setText(""+getFeeCash());
					}
				}else if (index == 2) {
					if (mEditTextUCMRJG != null) {
						mEditTextUCMRJG.setText(btnTxt);
					}
				}
			}
		}
	}
	
	/**
	 * Replaces any running timer. On wifi, ticks start after the wifi rate in seconds and repeat
	 * at that rate. Otherwise they start after the general rate and repeat at twice it, so a rate
	 * of 5 gives a first tick at 5 s and then one every 10 s. A rate of 0 schedules nothing.
	 */
	private void refershTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		String netType = Utils.getNetType(this);
		if ("wifi".equals(netType)) {
			if (mSharePreferenceUtil.getWifiRefreshRate() != 0  && activityIsVisable) {
				timer.schedule(new MyTask(), mSharePreferenceUtil.getWifiRefreshRate() * 1000, mSharePreferenceUtil.getWifiRefreshRate() * 1000);
			}
		} else {
			if ((mSharePreferenceUtil.getRefreshRate() != 0) && activityIsVisable) {
				timer.schedule(new MyTask(), mSharePreferenceUtil.getRefreshRate() * 1000, mSharePreferenceUtil.getRefreshRate() * 2000);
			}
		}
	}
	/**
	 * 可撤单适配器
	 */
	private class CanleOrderAdapter extends BaseAdapter {
		/**
		 * Every method of the dropdown adapter reads mOrderCancelList live, so that field only
		 * changes on the main thread.
		 */
		@Override
		public int getCount() {
			return mOrderCancelList == null ? 0 : mOrderCancelList.size();
		}

		@Override
		public Order getItem(int position) {
			return (mOrderCancelList != null && mOrderCancelList.size() >= 1&& mOrderCancelList.get(position) != null) ? mOrderCancelList.get(position): null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row reads "name(code.market)", with the market code formatted by
			// TraderHelpUtil, followed by the status name and the order quantity.
			CanleOrderViewHolder CanleHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ly_trade_more_down_item, null);
				CanleHolder = new CanleOrderViewHolder();
				CanleHolder.stockInfo = (TextView) convertView.findViewById(R.id.stockInfo);
				CanleHolder.stockAction = (TextView) convertView.findViewById(R.id.stock_activion);
				CanleHolder.stockQty = (TextView) convertView.findViewById(R.id.stock_qty);
				convertView.setTag(CanleHolder);
			} else {
				CanleHolder = (CanleOrderViewHolder) convertView.getTag();
			}
			Order mcanleOrder = (Order) getItem(position);
			if (mcanleOrder != null) {
				String stockInfo = mcanleOrder.item_name + "(" + mcanleOrder.item_code + "." + TraderHelpUtil.formatMarketCode(mcanleOrder.market_code) + ")";
				CanleHolder.stockInfo.setText(stockInfo);
				CanleHolder.stockAction.setText(TraderHelpUtil.getOrderStatusNameByCode(res,mcanleOrder.order_status,mcanleOrder.order_status));
				CanleHolder.stockQty.setText(mcanleOrder.order_qty);
			}
			return convertView;
		}
		class CanleOrderViewHolder {
				private TextView stockInfo,stockAction,stockQty;
		}
	}
	
	
	/**
	 * 持仓适配器
	 */
	private class HoldingDataAdapter extends BaseAdapter {
		/**
		 * The context is not kept; the adapter reads mHoldingListTmp and mLayoutInflater from the
		 * activity.
		 */
		public HoldingDataAdapter(Context context) {
		}
		@Override
		public int getCount() {
			return mHoldingListTmp != null ? mHoldingListTmp.size() : 0;
		}

		@Override
		public Holding getItem(int position) {
			return (mHoldingListTmp != null
					&& mHoldingListTmp.size() >= 1
					&& mHoldingListTmp.get(position) != null ? mHoldingListTmp
					.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HoldViewHolder holdHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ly_trade_tsci_holding_items, null);
				holdHolder = new HoldViewHolder();
				holdHolder.holdStockName = (TextView) convertView.findViewById(R.id.hold_stockname);
				holdHolder.holdStockMarket = (TextView) convertView.findViewById(R.id.hold_stockmarket);
				holdHolder.holdStockCode = (TextView) convertView.findViewById(R.id.hold_stockCode);
				holdHolder.holdStockQTY = (TextView) convertView.findViewById(R.id.hold_stockqty);
				holdHolder.holdStockPrice = (TextView) convertView.findViewById(R.id.hold_stockprice);
				holdHolder.holdStockMarketValue = (TextView) convertView.findViewById(R.id.hold_stockmarketvalue);
				holdHolder.holdStockAvg = (TextView) convertView.findViewById(R.id.hold_stockavg);
				holdHolder.holdStockBalance = (TextView) convertView.findViewById(R.id.hold_stockbalance);
				convertView.setTag(holdHolder);
			} else {
				holdHolder = (HoldViewHolder) convertView.getTag();
			}
			Holding mholding = getItem(position);
			if (mholding != null) {
				holdHolder.holdStockName.setText(mholding.item_name + "");
				holdHolder.holdStockCode.setText(mholding.item_code + "");
				holdHolder.holdStockMarket.setText(TraderHelpUtil.formatMarketCode(mholding.market_code) + "");
				holdHolder.holdStockQTY.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mholding.qty_available,0.0), 0) + "");
				holdHolder.holdStockAvg.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mholding.avg_price,0.0),3) + "");
				holdHolder.holdStockPrice.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mholding.price,0.0), 3) + "");
				// The row's market value is quantity times price with two decimals. Here
				// unparsable values count as 1.0 and no rate is applied, unlike the total in
				// loadingCash.
				String marketValue = "" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mholding.qty_available, 1.0) * NumberUtil.getDouble(mholding.price, 1.0), account - 1);
				holdHolder.holdStockMarketValue.setText(marketValue);
				holdHolder.holdStockBalance.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mholding.qty_total, 0.0), 0) + "");
				// A row tap opens the sell form for that holding: page 1, sell panel and orderSide
				// SALE, then setSellState clears the form and fetches the stock.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mViewPagerMaikets.setCurrentItem(1);//卖出
						mRadioButtonSell.setChecked(true);
						final Holding mHoldingInfo = mHoldingListTmp.get(position);
						mLinearLayoutBuyMain.setVisibility(View.GONE);
						mLinearLayoutSellMain.setVisibility(View.VISIBLE);
						mLinearLayoutUpdatCancleMain.setVisibility(View.GONE);
						orderSide = SALE;
						setSellState(mHoldingInfo);
					}
				});
			}
			// The second child of each row is its scrolling part. Recycled rows are moved to the
			// header's current offset so the columns line up.
			View child = ((ViewGroup) convertView).getChildAt(1);
			int head = mListView.getHeadScrollX();
			if (child.getScrollX() != head) {
				child.scrollTo(mListView.getHeadScrollX(), 0);
			}
			return convertView;
		}
		class HoldViewHolder {
			private TextView holdStockName,
					holdStockMarket, holdStockCode, holdStockPrice,
					holdStockMarketValue, holdStockAvg, holdStockQTY,holdStockBalance;
		}
	}

    /**
     * Page index of the pager, updated by onPageSelected after its switch has read the old value.
     * onResume and onClickRefresh use it to pick what to reload.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * 具体股票点击
     */
    private class IndexOnClickListener implements View.OnClickListener {
        /**
         * Position in list to open in StockDetailsActivity; both go into an IntentStockDetail
         * extra named "parames".
         */
        private int currentIndex;//1.创建一个变量
        private ArrayList<IntentStock> list; //2.创建一个数组

        public IndexOnClickListener(int currentIndex,
                final ArrayList<IntentStock> list) {
            this.currentIndex = currentIndex; //3.将指数的值传递给变量
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            // The transition is stored in AnimCommon for onPause to apply; the activity starts
            // only for a non-empty list.
            Intent mIntent = new Intent(TradeMainActivity.this, StockDetailsActivity.class);
            IntentStockDetail mIntentStockDetail = new IntentStockDetail();
            mIntentStockDetail.setCurrentIndex(currentIndex);
            mIntentStockDetail.setList(list);
            mIntent.putExtra("parames", mIntentStockDetail);
            //添加跳转动画
            AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
            if(list!=null&&list.size()>0) {
                TradeMainActivity.this.startActivity(mIntent);
            }
        }
    }
    /**
     * 交易页面按钮变换监听器
     */
    public class MarketOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Slides the indicator from the old page's offset to the new one, recolours the labels,
         * and loads data for pages 0, 2 and 3. From page 1 to page 3 on a 1080 px screen the
         * indicator moves from 270 to 810.
         */
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    // Theme 1 colours the selected label white and the old one black_market_grey;
                    // other themes use market_grey for the selected label and white for the old
                    // one.
                    if(1 ==  mSharePreferenceUtil.getCurrentTheme()){
                        mTextViewAcount.setTextColor(getResources().getColor(R.color.white));
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, 0, 0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, 0, 0, 0);
                        }
                    }else {
                        mTextViewAcount.setTextColor(getResources().getColor(R.color.market_grey));
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, 0, 0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, 0, 0, 0);
                        }
                    }
                    // Page 0 reloads balance and holdings on each visit; page 1 loads nothing.
                    queryBalanceAndHolding();
                    break;
                case 1:
                    if(1 ==  mSharePreferenceUtil.getCurrentTheme()){
                        mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.white));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, one, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, one, 0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, one, 0, 0);
                        }
                    }else {
                        mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.market_grey));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, one, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, one, 0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, one, 0, 0);
                        }
                    }
                    break;
                case 2:
                    if(1 ==  mSharePreferenceUtil.getCurrentTheme()){
                        mTextViewDelegate.setTextColor(getResources().getColor(R.color.white));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, two, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, two,0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, two,0, 0);
                        }
                    }else {
                        mTextViewDelegate.setTextColor(getResources().getColor(R.color.market_grey));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, two, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, two,0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, two,0, 0);
                        }
                    }
                    runGetOrderDataThread(mOrderBeginDate,mOrderEndDate);
                    break;
                case 3:
                    //查询成交历史
                    if(1 ==  mSharePreferenceUtil.getCurrentTheme()){
                        mTextViewHistory.setTextColor(getResources().getColor(R.color.white));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, three, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, three,0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, three, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, three,0, 0);
                        }
                    }else {
                        mTextViewHistory.setTextColor(getResources().getColor(R.color.market_grey));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, three, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, three,0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, three, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, three,0, 0);
                        }
                    }
                    runGetTradeDataThread(mTradeBeginDate,mTradeEndDate);
                    break;
                case 4:
                    if(1 ==  mSharePreferenceUtil.getCurrentTheme()){
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, fore,0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, fore,0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, fore, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three,fore,0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.black_market_grey));
                        }
                    }else {
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, fore,0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, fore,0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, fore, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three,fore,0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                    break;
            }
            // currIndex changes only after the switch, because the switch needs the previous page.
            currIndex = arg0;
            // fillAfter keeps the indicator in its new slot once the 150 ms slide ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(150);
            imageViewMarketsTabNow.startAnimation(animation);
        }
    }
    /**
     * Runs on the Timer's own thread. Each tick rechecks the rate and visibility, then calls
     * clickPriceUpdate, which starts another thread and hands the reply to clickPriceHandler on
     * the main thread.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
             String netType =Utils.getNetType(TradeMainActivity.this);
            if("wifi".equals(netType)){
                    if(0 == mSharePreferenceUtil.getWifiRefreshRate()){
                        return;
                    }else if(activityIsVisable){
                        //根据返回数据请求接口
                        if(orderSide.equals(BUY)){
                              clickPriceUpdate(0);
                        }else if(orderSide.equals(SALE)){
                            clickPriceUpdate(1);
                        }
                    }
             } else {
                     if(0 == mSharePreferenceUtil.getRefreshRate()){
                         return;
                     }else if(activityIsVisable){
                         if(orderSide.equals(BUY)){
                             clickPriceUpdate(0);
                         }else if(orderSide.equals(SALE)){
                             clickPriceUpdate(1);
                         }
                     }
                 }
            }
         }

	/**
	 * Rows of page 2. getItem gives null for an empty list, and a null order leaves a recycled
	 * row's views as they were.
	 */
	private class OrderDataAdapter extends BaseAdapter {


		@Override
		public int getCount() {

			return mOrderList != null ? mOrderList.size() : 0;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OrderViewHolder orderViewHolder;
			// Holders are stored as the row tag, so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ly_trade_tsci_order_items_two, null);
				orderViewHolder = new OrderViewHolder();
				orderViewHolder.orderMarket = (TextView) convertView.findViewById(R.id.order_stockmarket);
				orderViewHolder.orderStockName = (TextView) convertView.findViewById(R.id.order_stockname);
				orderViewHolder.orderStockCode = (TextView) convertView.findViewById(R.id.order_stockCode);
				orderViewHolder.orderPrice = (TextView) convertView.findViewById(R.id.order_item_price);
				orderViewHolder.orderQTY = (TextView) convertView.findViewById(R.id.order_item_qty);
				orderViewHolder.tradeQTY = (TextView) convertView.findViewById(R.id.order_item_tradeqty);
				orderViewHolder.faildTradeQty = (TextView) convertView.findViewById(R.id.order_item_faildtradeqty);
				orderViewHolder.orderDate = (TextView) convertView.findViewById(R.id.order_item_date);
				orderViewHolder.orderToCancle = (Button) convertView.findViewById(R.id.order_to_cancle);
				orderViewHolder.orderAction = (TextView) convertView.findViewById(R.id.order_item_action);
				orderViewHolder.orderState = (TextView) convertView.findViewById(R.id.order_item_orderstate);
				convertView.setTag(orderViewHolder);
			} else {
				orderViewHolder = (OrderViewHolder) convertView.getTag();
			}


			final Order mOrderInfo = getItem(position);
			if (mOrderInfo != null) {
				orderViewHolder.orderStockName.setText("" + mOrderInfo.item_name);
				orderViewHolder.orderStockCode.setText("" + mOrderInfo.item_code);
				orderViewHolder.orderMarket.setText("" + TraderHelpUtil.formatMarketCode(mOrderInfo.market_code));
				orderViewHolder.orderPrice.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mOrderInfo.order_price, 0d), account));
				orderViewHolder.orderQTY.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mOrderInfo.order_qty, 0d), 0));
				orderViewHolder.tradeQTY.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mOrderInfo.filled_qty, 0d), 0));
				orderViewHolder.orderAction.setText("" + TraderHelpUtil.showCNName(mOrderInfo.order_side));

				// Side "1" or "B" gets one colour, and every other side gets the second.
				if (mOrderInfo.order_side.equals("1") || mOrderInfo.order_side.equals("B")) {
					orderViewHolder.orderAction.setTextColor(Color.parseColor("#cc2a1e"));
				} else {
					orderViewHolder.orderAction.setTextColor(Color.parseColor("#1a90f0"));
				}

				orderViewHolder.orderState.setText("" + TraderHelpUtil.getOrderStatusNameByCode(res, mOrderInfo.order_status, mOrderInfo.order_status));

				// The remaining count is order_qty minus filled_qty as whole numbers, shown as a
				// double: 1000 and 400 give "600.0".
				double faildQty = NumberUtil.getInt(mOrderInfo.order_qty, 0, 10) - NumberUtil.getInt(mOrderInfo.filled_qty, 0, 10);
				orderViewHolder.faildTradeQty.setText("" + faildQty);

				orderViewHolder.orderDate.setText(mOrderInfo.getformatDate());
				// orders in status 3 or 4 get no cancel button
				if (!"3".equals(mOrderInfo.order_status)
						&& !"4".equals(mOrderInfo.order_status)) {
					orderViewHolder.orderToCancle.setVisibility(View.VISIBLE);
					// The cancel button switches to page 1 and shows the modify/cancel panel. It
					// sets orderSide to UPDATA and records the chosen order and its side, then
					// fills the form and fetches the lot size.
					orderViewHolder.orderToCancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mViewPagerMaikets.setCurrentItem(1);

							mLinearLayoutBuyMain.setVisibility(View.GONE);
							mLinearLayoutSellMain.setVisibility(View.GONE);
							mLinearLayoutUpdatCancleMain.setVisibility(View.VISIBLE);
							orderSide = UPDATA;
							mCancelOrderInfo = mOrderInfo;
							orderSideUC = mCancelOrderInfo.order_side;
							setCancelData(mCancelOrderInfo);
							getStockDataAndSetData(mCancelOrderInfo.item_code);
						}
					});
				} else {
					orderViewHolder.orderToCancle.setVisibility(View.INVISIBLE);
				}


			}
			return convertView;
		}

		@Override
		public Order getItem(int position) {
			// A null or empty list gives null.
			return mOrderList == null || mOrderList.size() < 1 ? null : mOrderList.get(position) != null ? mOrderList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class OrderViewHolder {
			private TextView orderStockName;// 名称
			private TextView orderPrice;// 成交价格/委托价
			private TextView orderQTY;//全部数量
			private TextView tradeQTY;//已成交数量
			private TextView faildTradeQty;//可撤单数量
			private TextView orderStockCode;// 代码
			private TextView orderMarket;//市场
			private TextView orderDate;
			private Button orderToCancle;
			private TextView orderAction;
			private TextView orderState;  //订单状态
		}
	}


	/**
	 * Rows of page 3, laid out like the order rows but without remaining quantity, state or a
	 * cancel button.
	 */
	private class TradeDataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTradeList != null ? mTradeList.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder orderViewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ly_trade_tsci_trade_items_two, null);
				orderViewHolder = new OrderViewHolder();
				orderViewHolder.orderMarket = (TextView) convertView.findViewById(R.id.trade_stockmarket);
				orderViewHolder.orderStockName = (TextView) convertView.findViewById(R.id.trade_stockname);
				orderViewHolder.orderStockCode = (TextView) convertView.findViewById(R.id.trade_stockCode);
				orderViewHolder.tradePrice = (TextView) convertView.findViewById(R.id.trade_item_price);
				orderViewHolder.tradeQTY = (TextView) convertView.findViewById(R.id.trade_item_tradeqty);
				orderViewHolder.orderDate = (TextView) convertView.findViewById(R.id.trade_item_date);
				orderViewHolder.orderAction = (TextView) convertView.findViewById(R.id.trade_item_action);
				convertView.setTag(orderViewHolder);
			} else {
				orderViewHolder = (OrderViewHolder) convertView.getTag();
			}

			Trade mTradeInfo = getItem(position);
			if (mTradeInfo != null) {
				orderViewHolder.orderMarket.setText("" + TraderHelpUtil.formatMarketCode(mTradeInfo.market_code));
				orderViewHolder.orderStockName.setText("" + mTradeInfo.item_name);
				orderViewHolder.orderStockCode.setText("" + mTradeInfo.item_code);
				orderViewHolder.tradePrice.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mTradeInfo.trade_price, 0d), account));
				orderViewHolder.tradeQTY.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mTradeInfo.trade_qty, 0d), 0));
				orderViewHolder.orderAction.setText("" + TraderHelpUtil.showCNName(mTradeInfo.order_side));
				orderViewHolder.orderDate.setText(mTradeInfo.getformatDate());
				if (mTradeInfo.order_side.equals("1") || mTradeInfo.order_side.equals("B")) {
					orderViewHolder.orderAction.setTextColor(Color.parseColor("#cc2a1e"));
				} else {
					orderViewHolder.orderAction.setTextColor(Color.parseColor("#1a90f0"));
				}
			}
			return convertView;
		}

		@Override
		public Trade getItem(int position) {
			return mTradeList == null || mTradeList.size() < 1 ? null : mTradeList.get(position) != null ? mTradeList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class OrderViewHolder {
			private TextView orderStockName;// 名称
			private TextView tradePrice;// 成交价格/委托价
			private TextView tradeQTY;//已成交数量
			private TextView orderStockCode;// 代码
			private TextView orderMarket;//市场
			private TextView orderDate;
			private TextView orderAction;
		}
	}

	/**
	 * Named forms of the fraction keys used by the on-click handlers and getCanSaleOrBuyQTY; ALL
	 * is spelt "alll" to match them. The handlers pass literals, so a change here must be made
	 * there too.
	 */
	private class SL {
		public static final String ALL = "alll";
		public static final String ONE_FORTH = "1/4";
		public static final String ONE_THREE = "1/3";
		public static final String ONE_HAND = "1";
		public static final String ONE_TOWTH = "1/2";

		private String slName;
		private String slKey;
	}
}
