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

/**
 * This activity is its own listener for the top-right refresh control, for reselecting its tab and
 * for focus changes on its fields.
 */
public class TradeMainActivity extends TradeBaseActivity implements DTRefreshLogding.OnClick,
		MainTabActivity.OnTabReselectListener, View.OnFocusChangeListener {
	// 本Activity相关界面
	private View mViewPopWindow;
	private PopupWindow mPopupwindowClickPrice;

	private View mViewPopWindowMoreDown;
	private ListView mListViewMoreDown;

	private MyViewPager mViewPagerMaikets;
	private ViewPagerAdapter mViewPagerAdpter;
	private ArrayList<View> mViewPageMainViews;

	private View mViewAccount;
	private View mViewDelegate;
	private View mViewTraded;
	private View mViewPleaceOrder;
	private ListView mListViewForTraded;
	private ListView mListViewForDelegateQury;
	private TradeDataAdapter mTradeDataAdapter;
	private OrderDataAdapter mOrderDataAdapter;

	private CanleOrderAdapter mCanleOrderAdapter;
	private HoldingDataAdapter mHoldingDataAdapter;
	private HVScollListView mListView;

	private TextView mTextViewDelegate;//选择委托查询
	private TextView mTextViewHistory;//选择成交查询
	private int currIndex;

	// 永远的刷新在右上角
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	private LinearLayout mLinearLayoutSellMain;
	private LinearLayout mLinearLayoutBuyMain;
	private LinearLayout mLinearLayoutUpdatCancleMain;
	private Button mButtonBuyMRSLJIA;
	private Button mButtonBuyMRSLJIAN;
	private TextView mEditTextBuyMRSL;
	private Button mButtonBuyMRJGJIA;
	private Button mButtonBuyMRJGJIAN;
	private EditText mEditTextBuyMRJG;
	private EditText mEditTextBuyGPDM;
	private Button mButtonBuyClear;
	private Button mButtonBuySubmit;
	private Button mButtonSellMRSLJIA;
	private Button mButtonSellMRSLJIAN;

	private TextView mEditTextSellMRSL;
	private Button mButtonSellMRJGJIA;
	private Button mButtonSellMRJGJIAN;
	private EditText mEditTextSellMRJG;
	private EditText mEditTextSellGPDM;
	private Button mButtonSellClear;
	private Button mButtonSellSubmit;
	private Button mButtonSellClick;
	private Button mButtonBJClick;

	private Button mButtonUCMRSLJIA;
	private Button mButtonUCMRSLJIAN;
	private TextView mEditTextUCMRSL;
	private Button mButtonUCMRJGJIA;
	private Button mButtonUCMRJGJIAN;
	private EditText mEditTextUCMRJG;
	private EditText mEditTextUCGPDM;
	private Button mButtonUCClear;
	private Button mButtonUCSubmit;

	private Button mButtonJYLX;
	private Button mButtonMoreDown;
	private Button mButtonDelegateFrom;
	private Button mButtonDelegateTo;
	private Button mButtonDelegateQuery;
	private Button mButtonTradeFrom;
	private Button mButtonTradedTo;
	private Button mButtonTradeQuery;

	/**
	 * These are blank finals. Java requires each to be assigned exactly once in every constructor
	 * before it is read.
	 */
	private final int INDEX_BUY;
	private final int INDEX_SELL;
	private final int INDEX_UPDATE_CANCLE; // 改单撤单

	// 点击价格界面相关
	private Button clickPriceClose;
	private Button clickPriceUpdate;
	private Button clickPriceClosePrice;
	private Button clickPriceHighPrice;
	private Button clickPriceLowPrice;
	private Button clickPriceOpenPrice;
	private Button clickPriceNormalPrice;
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
	private ImageView imageViewMarketsTabNow;
	private LinearLayout headItem;
	private CommisionDialogBuy mCommisionDialogBuy;
	private QueryTodayOrderRes mQueryTodayOrder; // 当日委托查询
	private QueryHistoryOrderRes mQueryOrder;// 历史委托查询
	private QueryTodayTradeRes mQueryTodayTrade; // 当日成交查询
	private QueryHistoryTradeRes mQueryTrade;// 历史成交委托查询
	private PlaceOrderRes placeOrderRes;
	private CancelOrderRes cancelOrderRes;
	private int displayheight;
	private String result;
	private List<Map<String, Object>> stockList, quoteList;
	private String CurrMarketCode;
	private int zero, one, two, three, fore;
	private Timer timer;

	private LayoutInflater mLayoutInflater;
	// 账户界面查询用户
	private QueryBalanceRes mQuerBalanceRes;
	private QueryHoldingRes mQueryHoldingRes;
	private TextView mTextViewZSZ;
	private TextView mTextViewZZC;
	private TextView mTextViewKYXJ;
	private TextView mTextViewDJZC;
	private TextView mTextViewZHJY;
	private TextView mTextViewYLL;

	private TextView mTextViewBuyCKHL;
	private TextView mTextViewBuyGPMC;
	private TextView mTextViewBuyHS;
	private TextView mTextViewBuyKMGS;
	private TextView mTextViewSellCKHL;
	private TextView mTextViewSellGPMC;
	private TextView mTextViewSellHS;
	private TextView mTextViewSellKMGS;
	private TextView mTextViewUCCKHL;
	private TextView mTextViewUCGPMC;

	private RadioButton mRadioButtonBuy;
	private RadioButton mRadioButtonSell;
	private RadioButton mRadioButtonUpdateCancle;

	private RadioButton RadioButtonBuyJJP;
	private RadioButton RadioButtonBuyXJP;
	private RadioButton RadioButtonSellJJP;
	private RadioButton RadioButtonSellXJP;

	private RadioGroup mRadioGroupBuy;
	private RadioGroup mRadioGroupSell;
	private RadioGroup mRadioGroupUC;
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
	private TextView mTextViewPleaceorder;

	private TextView mTextViewAcount;


	private TextView mTextViewZHMC;

	private Button reBackMain;
	private Button mTradeLogout;

	private String ucMAXCanSell;
	private String orderSideUC;

	public class ViewPagerAdapter extends PagerAdapter {

		private ArrayList<View> views;

		/**
		 * The list is kept as passed, not copied. After pages are added or removed,
		 * notifyDataSetChanged must be called, as PagerAdapter requires.
		 */
		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages, so the pager never asks instantiateItem for a page
			// from it.
			if (views != null) {
				return views.size();
			} else {
				return 0;
			}
		}

		/**
		 * Each page view is its own key object. That is why this adapter never inflates anything
		 * and why isViewFromObject can compare by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		/**
		 * Identity match holds only because instantiateItem returns the very view it added.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * The page is looked up again by position, so the list must not be reordered while pages
		 * are attached. Otherwise a different view would be removed and the old one left in the
		 * pager.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

	}

	private String dateStr;

	private List<Holding> mHoldingListTmp = null;

	private List<Order> mOrderList;
	private List<Order> mOrderCancelList;
	private Order mCancelOrderInfo;
	private String mOrderBeginDate;
	private String mOrderEndDate;
	private List<Trade> mTradeList;
	private String mTradeBeginDate;
	private String mTradeEndDate;

	private String UPDATA;
	private String BUY;
	private String SALE;
	private String orderSide;
	private int account;
	private double AvailableCash;

	private int buyLotSize;
	private int saleLotSize;
	private int updataLotSize;

	private String pattern;

	private WheelView yearSpeed;
	private WheelView monthSpeed;
	private WheelView daySpeed;
	private boolean mRadioBuyIsChecked = false;
	private int preRadioButtonId;

	private boolean mRadioSellIsChecked = false;
	private int preRadioSellButtonId;

	private boolean mRadioUCIsChecked = false;
	private int preRadioUCButtonId;

	@SuppressLint("HandlerLeak")
	private Handler mHandler;

	private Handler HandlerTrade;

	private boolean activityIsVisable;

	@SuppressLint("HandlerLeak")
	private Handler clickPriceHandler;
}
