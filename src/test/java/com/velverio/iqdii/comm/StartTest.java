/*
 * Drives the app's launch under Robolectric: most tests build JYBActivity, give the looper 5000
 * ms, then check which screen it started and with which "what" extra. Each test gets its own
 * AppServer from setUp, which is stopped in tearDown; the app's settings point at it, so anonymous
 * logins and sessions come from it. The first-run test walks the five-page guide to the main tabs.
 * The later-launch test clears the first-run flag beforehand and shows that a session leads to the
 * main tabs instead of the login screen. The tab test feeds MainTabActivity2 new intents and reads
 * the current tab's content intent through shadows.
 */
package com.velverio.iqdii.comm;

import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.idleFor;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.pointSettingsAt;
import static com.velverio.iqdii.comm.StartSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.datamanager.bean.ServiceBean;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start. Splash, on the first run the guide and an anonymous login, then the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The server for this test; isSession checks the sessions it handed out.
	 */
	private AppServer mServer;

	@Before
	public void setUp() throws Exception {
		freshProcess();
		mServer = new AppServer();
		// The base URL is read from the running server, so the server must exist before the
		// settings are pointed at it.
		pointSettingsAt(mServer.getBaseUrl());
	}

	@After
	public void tearDown() {
		// Stopping the server here lets the next test start its own.
		mServer.stop();
	}

	@Test
	public void firstRunGoesThroughGuideAndAnonymousLoginToMainTabs() {
		Robolectric.buildActivity(JYBActivity.class).setup();
		// The splash gets 5000 ms of looper time before the test looks for the screen it started.
		idleFor(5000);
		Intent guideIntent = waitForStarted(IntroductionActivity.class);
		// By the time the guide has been started, the first-run flag already reads false.
		assertFalse(new SharePreferenceUtil(RuntimeEnvironment.getApplication()).isFristTime());

		IntroductionActivity guide = open(IntroductionActivity.class, guideIntent);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Five guide pages, so index 4 is the last one.
		assertEquals(5, pager.getAdapter().getCount());
		// Passing false jumps to the page with no scroll animation to run.
		pager.setCurrentItem(4, false);
		View lastPage = null;
		// The pager's children are only the pages laid out around the current one. The child with
		// a click listener is taken as the button that leaves the guide; if several children have
		// one, the last in the loop wins.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				lastPage = pager.getChildAt(i);
			}
		}
		assertNotNull(lastPage);
		lastPage.performClick();

		Intent mainIntent = waitForStarted(MainTabActivity2.class);
		// what=2 is the extra the main tabs get, both here and after a later launch with a
		// session; the login screen gets 1.
		assertEquals(2, mainIntent.getIntExtra("what", 0));
		assertEquals("anonymity", MarketUserManager.loginInfo.userType);
		assertTrue(mServer.isSession(MarketUserManager.loginInfo.session));

		open(MainTabActivity2.class, mainIntent);
		// mTabHost and the two layouts are static fields, so they are read only after the screen
		// has been opened.
		TabHost tabs = MainTabActivity2.mTabHost;
		assertEquals("mystock_tab", tabs.getCurrentTabTag());
		assertTabScreen("mystock_tab", "com.velverio.iqdii.market.MyStockAndStockPoolActivity");
		assertTabScreen("market_tab", "com.velverio.iqdii.market.MarketActivity");
		assertTabScreen("news_tab", "com.velverio.iqdii.news.NewsMainPageActivity");
		assertTabScreen("trade_tab", "com.velverio.iqdii.trade.TradeLoginActivity");
		assertTabScreen("me_tab", "com.velverio.iqdii.me.MeActivity");
		assertTrue(MainTabActivity2.mRelativeLayoutMyStock.isSelected());
		assertFalse(MainTabActivity2.mRelativeLayoutTrade.isSelected());
	}

	@Test
	public void laterLaunchGoesToLoginWithoutSessionAndToMainTabsWithOne() {
		// Marks the first run as done, so the splash skips the guide.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication()).setFristTime(false);

		Robolectric.buildActivity(JYBActivity.class).setup();
		idleFor(5000);
		Intent login = waitForStarted(WXEntryActivity.class);
		// With no session, the splash sends the user to the login screen with what=1.
		assertEquals(1, login.getIntExtra("what", 0));

		// a session the server gave out (the splash above pointed the app at the server)
		Msg<Res3Login> anonymous = new DataManager(RuntimeEnvironment.getApplication())
				.anonymousLogin(new ReqParams(Utils.getCommonParams(RuntimeEnvironment.getApplication())));
		// Stores the session the server handed out, so the second launch below finds one and ends
		// on the main tabs with what=2.
		MarketUserManager.loginInfo.setAnnoymousInfo("", anonymous.getT().session);
		Robolectric.buildActivity(JYBActivity.class).setup();
		idleFor(5000);
		assertEquals(2, waitForStarted(MainTabActivity2.class).getIntExtra("what", 0));
	}

	@Test
	public void tabHostOpensTheTradeScreenTheIntentNames() {
		ActivityController<MainTabActivity2> main = Robolectric.buildActivity(MainTabActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), MainTabActivity2.class).putExtra("what", 2)).setup();

		// 港股券商登录成功
		main.newIntent(new Intent().putExtra("what", 8).putExtra("arg1", "gcs"));
		// what=8 with arg1 "gcs" selects the trade tab and makes it hold the gcs trade activity.
		assertEquals("trade_tab", MainTabActivity2.mTabHost.getCurrentTabTag());
		assertTrue(MainTabActivity2.mRelativeLayoutTrade.isSelected());
		assertEquals("com.fennoto.trade.broker.gcs.ui.GCS_TradeActivity", currentTabIntent().getComponent().getClassName());

		// 交易港股: the broker screen gets the stock as its own what=2 order
		main.newIntent(new Intent().putExtra("what", 9).putExtra("arg1", "00700").putExtra("arg2", "cic")
				.putExtra("arg3", "E"));
		// what=9 passes arg1 as the stock code, arg2 as the broker and arg3 through. The broker
		// screen gets arg1 and arg3 unchanged, with what=2.
		Intent trade = currentTabIntent();
		assertEquals("com.fennoto.trade.broker.cic.ui.CIC_TradeActivity", trade.getComponent().getClassName());
		assertEquals(2, trade.getIntExtra("what", 0));
		assertEquals("00700", trade.getStringExtra("arg1"));
		assertEquals("E", trade.getStringExtra("arg3"));

		// 交易A股 with the bound broker
		main.newIntent(new Intent().putExtra("what", 7).putExtra("arg1", "600000").putExtra("arg2", "B01"));
		// what=7 passes an A-share code with arg2 as the broker code. The result is the ghs trade
		// activity with what=1 and arg2 in "brokerCode".
		trade = currentTabIntent();
		assertEquals("com.fennoto.trade.broker.ghs.ui.GHS_TradeActivity", trade.getComponent().getClassName());
		assertEquals(1, trade.getIntExtra("what", 0));
		assertEquals("B01", trade.getStringExtra("brokerCode"));

		// 没有绑定的券商: back to the broker list
		main.newIntent(new Intent().putExtra("what", 11));
		assertEquals("com.velverio.iqdii.trade.TradeLoginActivity", currentTabIntent().getComponent().getClassName());

		// what=2 returns to the watchlist tab and clears the trade tab's selection.
		main.newIntent(new Intent().putExtra("what", 2));
		assertEquals("mystock_tab", MainTabActivity2.mTabHost.getCurrentTabTag());
		assertFalse(MainTabActivity2.mRelativeLayoutTrade.isSelected());
	}

	private static Intent currentTabIntent() {
		// The TabHost shadow gives the current TabSpec, and that spec's shadow gives the Intent it
		// was built with.
		return shadowOf(shadowOf(MainTabActivity2.mTabHost).getCurrentTabSpec()).getContentAsIntent();
	}

	private static void assertTabScreen(String tag, String activityClass) {
		TabHost.TabSpec spec = shadowOf(MainTabActivity2.mTabHost).getSpecByTag(tag);
		assertEquals(activityClass, shadowOf(spec).getContentAsIntent().getComponent().getClassName());
	}

	/** A broker's package with a session: the first run saves the broker rows once, a later launch adds none. */
	@Test
	public void brokerPackageSavesTheBrokerRowsOnce() {
		BaseApplaction.curentPKGName = "com.fennoto.cic";
		// All four server constants are set first and init_url runs afterwards, so the URLs it
		// builds use this server.
		Constants.PRICE_SERVER = Constants.NEWS_SERVER = Constants.F10_SERVER = Constants.JYQ_SERVER = mServer.getBaseUrl();
		Constants.init_url();
		Msg<Res3Login> anonymous = new DataManager(RuntimeEnvironment.getApplication())
				.anonymousLogin(new ReqParams(Utils.getCommonParams(RuntimeEnvironment.getApplication())));
		MarketUserManager.loginInfo.setAnnoymousInfo("", anonymous.getT().session);
		// Two launches with the same session; each must end on the main tabs with what=2.
		for (int launch = 0; launch < 2; launch++) {
			Robolectric.buildActivity(JYBActivity.class).setup();
			idleFor(5000);
			assertEquals(2, waitForStarted(MainTabActivity2.class).getIntExtra("what", 0));
		}
		// 21 is the row count after both launches, so the second launch added no rows.
		assertEquals(21, FinalDb.create(RuntimeEnvironment.getApplication()).findAll(ServiceBean.class).size());
		assertFalse(new SharePreferenceUtil(RuntimeEnvironment.getApplication()).isFristTime());
	}
}
