/*
 * Hosts the five bottom tabs as embedded activities inside a TabHost and routes incoming intents
 * to them. onCreate binds the bottom-bar views, picks the trade tab's default page, builds the
 * tabs and then handles the launching intent; onNewIntent repeats only the intent handling. The
 * tab views and mTabHost are static so other screens can switch tabs directly, which means they
 * refer to whichever instance ran onCreate last. Every tab change, whether from a click here or an
 * outside setCurrentTabByTag, passes through the change listener that refreshes the bar's selected
 * state. Replacing the trade page rebuilds all tabs from mTradeIntent.
 */
package com.velverio.iqdii.comm;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.market.MarketActivity;
import com.velverio.iqdii.market.MyStockAndStockPoolActivity;
import com.velverio.iqdii.me.MeActivity;
import com.velverio.iqdii.news.NewsMainPageActivity;
import com.velverio.iqdii.trade.TradeLoginActivity;
import com.velverio.iqdii.trade.Trade_Agent;

/**
 * 主界面：五个tab (自选和股票池、行情、资讯、交易、我)，每个tab是一个Activity。
 * 底部栏的控件和 mTabHost 是静态的，其他页面 (个股详情、持仓、券商交易) 直接切换tab并设置选中状态。
 * Intent 的 what (arg1~arg3) 决定显示哪个tab、交易tab显示哪个券商页面 (onCreate 和 onNewIntent 都处理)：
 * 2 启动/登录后默认页，10 自选和股票池，3 A股券商已绑定 (arg1 券商)，7 交易A股 (arg1 代码，arg2 券商)，
 * 6 券商未登录 (arg1 券商)，8 港股券商登录成功 (arg1 券商)，9 交易港股 (arg1 代码，arg2 券商，arg3 市场前缀)，
 * 5 退出券商交易、11 没有绑定的券商、12 港股没有当前券商：交易tab回到默认页。
 */
public class MainTabActivity2 extends TabActivity implements View.OnClickListener {

	/**
	 * 点击底部tab后回调当前tab的页面 (切换过去和再次点击都会回调)
	 */
	public interface OnTabReselectListener {
		public void onTabReselect();
	}

	/**
	 * Assigned only in findViews, so showMyStock and other outside callers depend on an earlier
	 * onCreate having set it.
	 */
	public static TabHost mTabHost;

	public static RelativeLayout mRelativeLayoutMyStock;
	public static RelativeLayout mRelativeLayoutMarkets;
	public static RelativeLayout mRelativeLayoutNews;
	public static RelativeLayout mRelativeLayoutTrade;
	public static RelativeLayout mRelativeLayoutMe;

	public static ImageView mImageViewMyStock;
	public static ImageView mImageViewMarket;
	public static ImageView mImageViewNews;
	public static ImageView mImageViewTrade;
	public static ImageView mImageViewMe;

	public static TextView mTextViewMyStock;
	public static TextView mTextViewMarket;
	public static TextView mTextViewNews;
	public static TextView mTextViewTrade;
	public static TextView mTextViewMe;

	/**
	 * Each tag is both the tab id used by setCurrentTabByTag and the indicator label;
	 * refreshBottomBar compares the changed id against these same strings.
	 */
	private static final String TAB_MYSTOCK = "mystock_tab";
	private static final String TAB_MARKET = "market_tab";
	private static final String TAB_NEWS = "news_tab";
	private static final String TAB_TRADE = "trade_tab";
	private static final String TAB_ME = "me_tab";

	// 交易tab当前的页面
	private Intent mTradeIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_main_tab);

		findViews();
		// Must be set before initTabs, because addTab for the trade tab reads mTradeIntent.
		mTradeIntent = getDefaultTradeIntent();
		initTabs();
		// Handled only after the tabs exist, since every branch either switches or rebuilds tabs.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new extras instead of the launching
		// intent.
		setIntent(intent);
		handleIntent(intent);
	}

	private void findViews() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		mRelativeLayoutMyStock = (RelativeLayout) findViewById(R.id.rl_tab_mystock);
		mRelativeLayoutMarkets = (RelativeLayout) findViewById(R.id.rl_tab_market);
		mRelativeLayoutNews = (RelativeLayout) findViewById(R.id.rl_tab_news);
		mRelativeLayoutTrade = (RelativeLayout) findViewById(R.id.rl_tab_trade);
		mRelativeLayoutMe = (RelativeLayout) findViewById(R.id.rl_tab_me);

		mImageViewMyStock = (ImageView) findViewById(R.id.iv_tab_mystock);
		mImageViewMarket = (ImageView) findViewById(R.id.iv_tab_market);
		mImageViewNews = (ImageView) findViewById(R.id.iv_tab_news);
		mImageViewTrade = (ImageView) findViewById(R.id.iv_tab_trade);
		mImageViewMe = (ImageView) findViewById(R.id.iv_tab_me);

		mTextViewMyStock = (TextView) findViewById(R.id.tv_tab_mystock);
		mTextViewMarket = (TextView) findViewById(R.id.tv_tab_market);
		mTextViewNews = (TextView) findViewById(R.id.tv_tab_news);
		mTextViewTrade = (TextView) findViewById(R.id.tv_tab_trade);
		mTextViewMe = (TextView) findViewById(R.id.tv_tab_me);

		mRelativeLayoutMyStock.setOnClickListener(this);
		mRelativeLayoutMarkets.setOnClickListener(this);
		mRelativeLayoutNews.setOnClickListener(this);
		mRelativeLayoutTrade.setOnClickListener(this);
		mRelativeLayoutMe.setOnClickListener(this);

		// 切换tab时 (包括其他页面直接 setCurrentTabByTag) 刷新底部栏
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				refreshBottomBar(tabId);
			}
		});
	}

	private void initTabs() {
		addTab(TAB_MYSTOCK, new Intent(this, MyStockAndStockPoolActivity.class));
		addTab(TAB_MARKET, new Intent(this, MarketActivity.class));
		addTab(TAB_NEWS, new Intent(this, NewsMainPageActivity.class));
		addTab(TAB_TRADE, mTradeIntent);
		addTab(TAB_ME, new Intent(this, MeActivity.class));
	}

	private void addTab(String tag, Intent intent) {
		// A tag added twice would clash on lookup, which is why showTrade clears all tabs before
		// calling initTabs again.
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag).setContent(intent));
	}

	/**
	 * 交易tab的默认页：本应用是模拟交易/选券商页，券商应用是资源里配置的券商登录页
	 */
	private Intent getDefaultTradeIntent() {
		// Only a build whose package name differs from the base app and that configures a login
		// tab class gets that class; if the name cannot be resolved to a Class, TradeLoginActivity
		// is used instead.
		if (!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)
				&& TraderHelpUtil.tradeLoginTabActivity != null) {
			Class<?> loginTab = TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginTabActivity);
			if (loginTab != null) {
				return new Intent(this, loginTab);
			}
		}
		return new Intent(this, TradeLoginActivity.class);
	}

	/**
	 * 券商交易页的行情按钮：切换到自选tab并把主界面带到前面
	 */
	public static void showMyStock(Activity from) {
		// The tab is switched first. REORDER_TO_FRONT then brings an existing main screen forward
		// rather than stacking another one, so the switched tab is what appears.
		mTabHost.setCurrentTabByTag(TAB_MYSTOCK);
		Intent intent = new Intent(from, MainTabActivity2.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
	}

	/**
	 * 交易tab换成 intent 指定的页面并切换过去
	 */
	private void showTrade(Intent intent) {
		mTradeIntent = intent;
		// tab 的内容在建tab时就定了：销毁旧页面后重建各tab，其他tab的页面沿用
		getLocalActivityManager().destroyActivity(TAB_TRADE, true);
		mTabHost.clearAllTabs();
		initTabs();
		mTabHost.setCurrentTabByTag(TAB_TRADE);
	}

	private void handleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// An intent with no extras, such as a plain launch, leaves whichever tab is current.
		if (extras == null) {
			return;
		}
		// A missing arg reads as null and is forwarded as a null extra.
		String arg1 = extras.getString("arg1");
		String arg2 = extras.getString("arg2");
		String arg3 = extras.getString("arg3");
		try {
			// A missing what reads as 0 and falls to default, so nothing changes.
			switch (extras.getInt("what")) {
			case 2:
			case 10:
				mTabHost.setCurrentTabByTag(TAB_MYSTOCK);
				break;
			case 3: {
				// Case 3 forwards arg1 as the broker code. Case 7 forwards arg2 as the broker code
				// and passes arg1 through under WHAT_TO_TRADE_A as the target page's own
				// what/arg1.
				Intent tradeA = new Intent(this, Trade_Agent.getTradeActivityOfA());
				tradeA.putExtra("brokerCode", arg1);
				showTrade(tradeA);
				break;
			}
			case 7: {
				Intent tradeA = new Intent(this, Trade_Agent.getTradeActivityOfA());
				tradeA.putExtra("brokerCode", arg2);
				tradeA.putExtra("what", Trade_Agent.WHAT_TO_TRADE_A);
				tradeA.putExtra("arg1", arg1);
				showTrade(tradeA);
				break;
			}
			case 6:
				// Case 6 opens the login page and case 8 the trade page that Trade_Agent returns
				// for broker arg1.
				showTrade(new Intent(this, Trade_Agent.getLoginActivityOfH(arg1)));
				break;
			case 8:
				showTrade(new Intent(this, Trade_Agent.getTradeActivityOfH(arg1)));
				break;
			case 9: {
				// arg2 both selects the trade class and is forwarded unchanged, together with arg1
				// and arg3, under WHAT_TO_TRADE_H.
				Intent tradeH = new Intent(this, Trade_Agent.getTradeActivityOfH(arg2));
				tradeH.putExtra("what", Trade_Agent.WHAT_TO_TRADE_H);
				tradeH.putExtra("arg1", arg1);
				tradeH.putExtra("arg2", arg2);
				tradeH.putExtra("arg3", arg3);
				showTrade(tradeH);
				break;
			}
			case 5:
			case 11:
			case 12:
				// Recomputed on each call, so BaseApplaction and TraderHelpUtil are read again
				// rather than reusing the page chosen at onCreate.
				showTrade(getDefaultTradeIntent());
				break;
			default:
				break;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_tab_mystock) {
			mTabHost.setCurrentTabByTag(TAB_MYSTOCK);
		} else if (id == R.id.rl_tab_market) {
			mTabHost.setCurrentTabByTag(TAB_MARKET);
		} else if (id == R.id.rl_tab_news) {
			mTabHost.setCurrentTabByTag(TAB_NEWS);
		} else if (id == R.id.rl_tab_trade) {
			mTabHost.setCurrentTabByTag(TAB_TRADE);
		} else if (id == R.id.rl_tab_me) {
			mTabHost.setCurrentTabByTag(TAB_ME);
		}
		// Runs after the switch, so the callback reaches the newly shown tab's activity both on a
		// change and on a repeat tap of the current tab.
		Activity current = getCurrentActivity();
		if (current instanceof OnTabReselectListener) {
			((OnTabReselectListener) current).onTabReselect();
		}
	}

	private void refreshBottomBar(String tabId) {
		// A known tag selects exactly one of the five items; an unknown id leaves all five
		// deselected.
		setTabSelected(mRelativeLayoutMyStock, mImageViewMyStock, mTextViewMyStock, TAB_MYSTOCK.equals(tabId));
		setTabSelected(mRelativeLayoutMarkets, mImageViewMarket, mTextViewMarket, TAB_MARKET.equals(tabId));
		setTabSelected(mRelativeLayoutNews, mImageViewNews, mTextViewNews, TAB_NEWS.equals(tabId));
		setTabSelected(mRelativeLayoutTrade, mImageViewTrade, mTextViewTrade, TAB_TRADE.equals(tabId));
		setTabSelected(mRelativeLayoutMe, mImageViewMe, mTextViewMe, TAB_ME.equals(tabId));
	}

	private void setTabSelected(RelativeLayout layout, ImageView image, TextView text, boolean selected) {
		layout.setSelected(selected);
		image.setSelected(selected);
		// The text colour is swapped between two colour resources; the layout and icon follow
		// their setSelected state.
		text.setTextColor(getResources().getColor(
				selected ? R.color.comm_text_blue_blank_style2 : R.color.comm_text_blue_blank_style));
	}
}
