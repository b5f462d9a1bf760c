/*
 * Runs the trading screens under Robolectric against two local servers. AppServer answers the
 * application's requests, such as matches, quotes, ads and anonymous login, and TradeServer
 * answers trade requests from a TradeStore that also serves as the test's view of accounts, orders
 * and holdings. setUp resets the static trade state in TraderHelpUtil, BaseActivity and
 * MarketUserManager, and points the server constants at AppServer. Each test then either opens a
 * screen directly or logs in first through loggedInBrokerScreen or loggedInSimulationScreen, and
 * polls with waitUntil until the screen shows the result. tearDown drains pending work before it
 * stops the servers.
 */
package com.velverio.iqdii.trade;

import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.waitForStarted;
import static com.velverio.iqdii.comm.StartSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.TradeServer;
import com.velverio.iqdii.stubs.TradeStore;
import com.velverio.iqdii.stubs.TraderServers;
import com.velverio.iqdii.trade.bean.BrokerInfo;
import com.velverio.iqdii.trade.fzjk.AdUtils;
import com.velverio.iqdii.trade.fzjk.TradeLoginActivityOld2;
import com.velverio.iqdii.trade.fzjk.TradeMatch;
import com.velverio.iqdii.trade.service.SysService;
import com.velverio.iqdii.trade.service.TradeNetInfoBroadcast;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 交易页的各项工作, 每项从打开它的界面开始, 对着桩服务器: 应用服务器 (比赛列表, 行情) 与券商交易服务器
 * (仿真交易 TSCI, 真实券商默认 GTJ), 交易服务器由应用的服务器设置指向 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

	/**
	 * A new application server for each test; its base URL is written into every server constant
	 * in setUp.
	 */
	private AppServer mServer;
	/**
	 * Shared by the trade servers and by the assertions: tests read orders, holdings and prices
	 * straight from it to check what a screen did.
	 */
	private TradeStore mStore;
	/**
	 * Null until a helper starts a trade server; tearDown closes it only when set.
	 */
	private TradeServer mTrader;
	/** 仿真交易的用户 (以 session 为账号) */
	private TradeStore.Account mPlayer;
	/**
	 * The Robolectric application; it is cast to BaseApplaction where a login result must be
	 * stored.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// player() stores its session in loginInfo, so a fresh LoginInfo keeps one test's session
		// out of the next.
		MarketUserManager.loginInfo = new LoginInfo();
		freshProcess();
		mServer = new AppServer();
		// The settings point at mServer first, and every server constant is assigned before
		// Constants.init_url runs.
		StartSupport.pointSettingsAt(mServer.getBaseUrl());
		Constants.PRICE_SERVER = Constants.NEWS_SERVER = Constants.F10_SERVER = Constants.JYQ_SERVER = mServer.getBaseUrl();
		// 游戏服务器 (服务器配置的 games_server)
		Constants.GATE_GET_SERVER = mServer.getBaseUrl();
		Constants.init_url();
		app = RuntimeEnvironment.getApplication();
		// Holds the demo broker account; the holdings test expects it to hold 1000 cash in HKD
		// units of 1,000,000.00 and two holdings, one of them 1000 shares of 00700.
		mStore = TraderServers.demoStore();
		// 进程初始的交易状态
		BaseActivity.mQueryDataMgr = null;
		// -1 is the logged-out state; the login helpers set 0 once a trade login succeeds.
		TraderHelpUtil.tradeLoginState = -1;
		TraderHelpUtil.isLogout = true;
		TraderHelpUtil.view_page_index = 0;
		TraderHelpUtil.AccountFlag = 0;
		TraderHelpUtil.currBrokerKey = "";
		// Empty lists, so no trade server is known until startSimulationServer adds one.
		TraderHelpUtil.ThridServerList = new ArrayList<ServerInfo>();
		TraderHelpUtil.tradeServerList = new ArrayList<ServerInfo>();
	}

	/**
	 * Idles the main looper ten times with 50 ms sleeps, about half a second, so queries started
	 * by the screens finish against servers that are still running.
	 */
	@After
	public void tearDown() throws Exception {
		// 界面留下的后台查询在本测试内结束
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The network check timer is stopped before the servers are, so it does not keep firing
		// into the next test.
		TradeNetInfoBroadcast.getInstance().stopCheckTimer();
		mServer.stop();
		if (mTrader != null) {
			mTrader.close();
		}
		// logged out, as the app leaves it: a logged-in state made a later network resume exit trading on this test's screens
		TraderHelpUtil.tradeLoginState = -1;
	}

	/** 交易页列出服务器的仿真比赛, 参加比赛即以用户的 session 登录仿真交易, 进入交易界面 */
	@Test
	public void joiningAMatchLogsIntoSimulatedTrading() throws Exception {
		// The session must exist as a store account before the join click logs in with it.
		String session = player();
		startSimulationServer();

		// The match list fills asynchronously from AppServer, so it is polled rather than read at
		// once.
		TradeLoginActivity screen = open(TradeLoginActivity.class, new Intent(app, TradeLoginActivity.class));
		final ListView matches = (ListView) screen.findViewById(R.id.lv_match_container);
		waitUntil("matches", new StartSupport.Condition() {
			public boolean holds() {
				return matches.getAdapter().getCount() > 0;
			}
		});
		// The rendered row must show the same match name as the adapter item, and that name must
		// not be empty.
		TradeMatch first = (TradeMatch) matches.getAdapter().getItem(0);
		View row = matches.getAdapter().getView(0, null, matches);
		assertEquals(first.getMatName(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(first.getMatName().length() > 0);

		// Joining logs in through the server that startSimulationServer put into ThridServerList.
		row.findViewById(R.id.bt_join).performClick();
		waitForStarted(TradeMainActivity.class);
		// 0 is the logged-in state.
		assertEquals(0, TraderHelpUtil.tradeLoginState);
		// The simulation server uses the session as the account id, so the two must be equal.
		assertEquals(session, screen.getmLoginRes().getAccount_id());
	}

	/** 重复登录被踢出的提示: 确定键关闭所有交易界面, 不只是弹出提示的那一个 */
	@Test
	public void kickOutAlertClosesEveryTradeScreen() throws Exception {
		// HoldingActivity is opened first, and the alert is then raised on a different screen,
		// TodayOrder.
		HoldingActivity holding = loggedInBrokerScreen(HoldingActivity.class);
		TodayOrder orders = open(TodayOrder.class, new Intent(app, TodayOrder.class));
		ErrDialog.repeatLoginAlert(orders, "因为重复登录被踢出");
		// The positive button of the alert titled tips_message must finish HoldingActivity even
		// though the alert belongs to TodayOrder.
		clickDialogButton(waitForDialog(orders.getString(R.string.tips_message)), DialogInterface.BUTTON_POSITIVE);
		assertTrue(holding.isFinishing());
	}

	/** 取不到券商的服务器列表 (没有服务器) 时, 选服务器页关掉加载框, 列表为空 */
	@Test
	public void serverChoiceWithoutServersShowsAnEmptyList() throws Exception {
		// No trade server is started and setUp left the server lists empty, so the fetch returns
		// nothing.
		final ServerSelectActivity screen = open(ServerSelectActivity.class, new Intent(app, ServerSelectActivity.class));
		waitUntil("the server list", new StartSupport.Condition() {
			public boolean holds() {
				// The progress dialog closing is the only sign that loading has ended.
				return !screen.progressDialog.isShowing();
			}
		});
		// An adapter that was never set counts as zero rows.
		assertEquals(0, rows((ListView) screen.findViewById(R.id.lv_server)));
	}

	/**
	 * 真实交易页选默认券商, 先读并同意免责声明, 登录界面用上次选的服务器, 账号密码经 SMXTrader 登录,
	 * 确认免责声明后进入资金持仓. 须改密的账户 (-28) 先被引到改密界面, 改密后退出交易, 再以新密码登录
	 */
	@Test
	public void brokerLoginGoesThroughDisclaimerAndServer() throws Exception {
		// The trade server and the remembered server must be in place before the login screen
		// reads them.
		startBrokerServer();
		TradeLoginActivity entry = open(TradeLoginActivity.class, new Intent(app, TradeLoginActivity.class));
		entry.findViewById(R.id.bt_real_trade).performClick();
		// Idling lets the real-trade panel appear before its broker button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		entry.findViewById(R.id.gtj_real).performClick();
		// Opens the disclaimer with the very intent the entry screen started.
		DisclaimerToLogin disclaimer = open(DisclaimerToLogin.class, waitForStarted(DisclaimerToLogin.class));
		((CheckBox) disclaimer.findViewById(R.id.trade_checkbox)).setChecked(true);
		disclaimer.findViewById(R.id.trade_two_submit).performClick();

		// The expiring account with the demo password makes the server demand a password change.
		logIn(open(TradeRealLogin.class, waitForStarted(TradeRealLogin.class)), TraderServers.EXPIRED_ACCOUNT,
				TraderServers.DEMO_PASSWORD);
		clickDialogButton(waitForDialog("密码过期"), DialogInterface.BUTTON_POSITIVE);
		// After the password change the app leaves trading and returns to MainTabActivity2.
		changePassword(open(PwdActivity.class, waitForStarted(PwdActivity.class)), "246800");
		waitForStarted(MainTabActivity2.class);

		// A fresh login screen, because the earlier one was left behind when trading exited.
		TradeRealLogin login = open(TradeRealLogin.class, new Intent(app, TradeRealLogin.class));
		logIn(login, TraderServers.EXPIRED_ACCOUNT, "246800");
		// Only after the disclaimer dialog is accepted does the app move on to HoldingActivity.
		clickDialogButton(waitForDialog(login.getString(R.string.disclaimer)), DialogInterface.BUTTON_POSITIVE);
		waitForStarted(HoldingActivity.class);
		assertEquals(0, TraderHelpUtil.tradeLoginState);
		assertEquals(TraderServers.EXPIRED_ACCOUNT, login.getmLoginRes().getAccount_id());
		// The chosen broker key is saved to a file under REAL_BROKER_KEY.
		assertEquals("GTJ", FileReadAndWrite.readFiles(app, TraderHelpUtil.REAL_BROKER_KEY));
	}

	/**
	 * 仿真交易界面: 输入代码取得行情与可买股数, 低于市价买入一手后委托排队; 改撤页选中该委托撤单
	 */
	@Test
	public void simulatedTradingBuysAndCancelsInOneScreen() throws Exception {
		// Logs in to simulated trading, then waits for the screen's first queries to finish.
		final TradeMainActivity screen = loggedInSimulationScreen(TradeMainActivity.class);
		waitForLoad(screen);
		// The account list must have been laid out with a positive width.
		assertTrue(screen.findViewById(R.id.ls_account).getLayoutParams().width > 0);
		click(screen.findViewById(R.id.tv_pleaceorder));
		final TextView code = (TextView) screen.findViewById(R.id.et_buy_gpdm);
		code.setText("700");
		// 代码框失去焦点
		code.getOnFocusChangeListener().onFocusChange(code, false);
		waitUntil("quote", new StartSupport.Condition() {
			public boolean holds() {
				return ((TextView) screen.findViewById(R.id.tv_buy_gpmc)).getText().length() > 0
						&& ((TextView) screen.findViewById(R.id.tv_buy_kmgs)).getText().length() > 0;
			}
		});
		// The typed "700" comes back padded to five digits as "00700".
		assertEquals("00700", code.getText().toString());
		assertEquals(mStore.nameOf("00700"), ((TextView) screen.findViewById(R.id.tv_buy_gpmc)).getText().toString());
		String lot = ((TextView) screen.findViewById(R.id.et_buy_mrsl)).getText().toString();
		// The buy quantity is prefilled with one board lot of the stock.
		assertEquals(String.valueOf(mStore.lotOf("00700")), lot);
		((TextView) screen.findViewById(R.id.et_buy_jg)).setText(price("00700", "0.8"));
		click(screen.findViewById(R.id.bt_buy_submit));
		confirmOrder();
		// No toast has been shown yet in this test, so any new toast counts.
		waitForToast(screen.getString(R.string.operation_success), 0);
		// The only order in the player's account is the one just placed.
		final TradeStore.Order order = mStore.orders(mPlayer, null, null).get(0);
		assertEquals(TradeStore.Status.QUEUED, order.status);
		assertEquals(Long.parseLong(lot), order.qty);
		// The refresh after placing the order must end before the next request, or that request is
		// not answered.
		waitForLoad(screen);

		click(screen.findViewById(R.id.rb_gc));
		click(screen.findViewById(R.id.bt_more_down));
		// The list of cancellable orders lives in the popup that the dropdown button opened, not
		// in the activity's own views.
		final ListView orders = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_more_down);
		waitUntil("cancellable orders", new StartSupport.Condition() {
			public boolean holds() {
				return rows(orders) == 1;
			}
		});
		// Selecting the order fills the cancel form with its stock code.
		orders.performItemClick(null, 0, 0);
		waitForLoad(screen);
		assertEquals("00700", ((TextView) screen.findViewById(R.id.et_uc_gpdm)).getText().toString());
		// The earlier success toast has the same text, so the wait only counts toasts shown after
		// this point.
		int shown = ShadowToast.shownToastCount();
		click(screen.findViewById(R.id.bt_uc_submit));
		confirmOrder();
		waitForToast(screen.getString(R.string.operation_success), shown);
		// The Order fetched before the cancel must now read CANCELLED.
		assertEquals(TradeStore.Status.CANCELLED, order.status);
	}

	/** 资金持仓界面列出券商账户的现金与持仓 (名称取自行情服务器) */
	@Test
	public void holdingsShowTheAccountsCashAndStocks() throws Exception {
		// Read before login, because prices can move while the screen loads; the final check
		// accepts the total at either price.
		String totalBefore = totalAssets();
		HoldingActivity screen = loggedInBrokerScreen(HoldingActivity.class);
		final ListView holdings = (ListView) screen.findViewById(R.id.scroll_list);
		waitUntil("holdings", new StartSupport.Condition() {
			public boolean holds() {
				// Two holdings are expected in the demo account.
				return rows(holdings) == 2;
			}
		});
		View row = holdings.getAdapter().getView(0, null, holdings);
		assertEquals("00700", cell(row, R.id.tv_stock_code));
		assertEquals(mStore.nameOf("00700"), cell(row, R.id.tv_stock_name));
		assertEquals("1000", cell(row, R.id.tv_qty_available));
		// The account id is shown with its currency in brackets and is searched from the decor
		// view.
		assertEquals(TraderServers.DEMO_ACCOUNT + "[HKD]", cell(screen.getWindow().getDecorView(), R.id.tv_account_id));
		ListView account = (ListView) screen.findViewById(R.id.lv_account_imform);
		View cash = account.getAdapter().getView(0, null, account);
		// tv_2 of the first account row shows cash, with two decimals.
		assertEquals("1000000.00", cell(cash, R.id.tv_2));
		// while the market trades, a minute may pass: the total is that of the prices before or after
		String total = cell(cash, R.id.tv_4);
		// The message of a failed assertion is the total that was actually shown.
		assertTrue(total, total.equals(totalBefore) || total.equals(totalAssets()));
	}

	/** 总资产: 可用资金 + 持仓市值, at the stand-in's prices now */
	private String totalAssets() throws Exception {
		// Total = market value of the holdings in HKD + 1,000,000 cash, with scale 2; for example,
		// 330000 + 1000000 gives "1330000.00".
		BigDecimal value = mStore.marketValue(demoAccount(), "HKD");
		return value.add(new BigDecimal("1000000")).setScale(2).toPlainString();
	}

	/**
	 * 下单界面 (默认券商 GTJ): 低于市价买入一手, 委托排队并列入当日委托; 选中该委托改价到市价, 随即成交
	 */
	@Test
	public void placeThenModifyAnOrder() throws Exception {
		// Logs in to the default broker and waits for the order screen to load.
		final DownOrderActivity screen = loggedInBrokerScreen(DownOrderActivity.class);
		waitForLoad(screen);
		String lot = String.valueOf(mStore.lotOf("00700"));
		((TextView) screen.findViewById(R.id.stock_code)).setText("00700");
		((TextView) screen.findViewById(R.id.stock_price)).setText(price("00700", "0.8"));
		((TextView) screen.findViewById(R.id.stock_amount)).setText(lot);
		((TextView) screen.findViewById(R.id.tv_per_lots)).setText(lot);
		click(screen.findViewById(R.id.buy_in));
		// The confirm dialog appears only after the buy button; submitting it sends the order.
		submitCommission();
		waitForToast(screen.getString(R.string.operation_success), 0);
		// The first order of the demo account is the one just placed.
		final TradeStore.Order order = mStore.orders(demoAccount(), null, null).get(0);
		assertEquals(TradeStore.Status.QUEUED, order.status);
		waitForLoad(screen);

		// 滑到当日委托页
		((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		final ListView orders = (ListView) screen.findViewById(R.id.hlv_order);
		waitUntil("today's orders", new StartSupport.Condition() {
			public boolean holds() {
				return rows(orders) == 1;
			}
		});
		// Selecting the queued order loads it back into the order form.
		orders.performItemClick(null, 0, 0);
		waitForLoad(screen);
		assertEquals("00700", ((TextView) screen.findViewById(R.id.stock_code)).getText().toString());
		((TextView) screen.findViewById(R.id.stock_price)).setText(price("00700", "1.05"));
		((TextView) screen.findViewById(R.id.stock_amount)).setText(lot);
		int shown = ShadowToast.shownToastCount();
		// Buying again while an order is selected changes that order rather than placing a second
		// one, as the FILLED status of the same order shows.
		click(screen.findViewById(R.id.buy_in));
		submitCommission();
		waitForToast(screen.getString(R.string.operation_success), shown);
		assertEquals(TradeStore.Status.FILLED, order.status);
		// The 1000 shares held before plus the one lot that filled.
		assertEquals(1000 + Long.parseLong(lot), mStore.holdings(demoAccount()).get(0).qty);
	}

	/**
	 * 当日委托列出账户今天的全部委托 (排队者显示其状态名), 当日成交列出已成交的一笔 (默认券商 GTJ)
	 */
	@Test
	public void todaysOrdersAndTrades() throws Exception {
		TradeStore.Account account = demoAccount();
		String lot = String.valueOf(mStore.lotOf("00005"));
		// A buy below market queues in the store before any screen opens.
		mStore.place(account, "00700", true, price("00700", "0.8"), String.valueOf(mStore.lotOf("00700")), "L");
		// A sell at 0.95 times market fills at once, as the next line asserts.
		TradeStore.Order sold = mStore.place(account, "00005", false, price("00005", "0.95"), lot, "L");
		assertEquals(TradeStore.Status.FILLED, sold.status);

		TodayOrder orders = loggedInBrokerScreen(TodayOrder.class);
		final ListView orderList = (ListView) orders.findViewById(R.id.hlv_order);
		waitUntil("today's orders", new StartSupport.Condition() {
			public boolean holds() {
				// Both the queued buy and the filled sell are listed.
				return rows(orderList) == 2;
			}
		});
		// 排队的委托以状态表的名称显示
		assertEquals("排盘", cell(orderList.getAdapter().getView(0, null, orderList), R.id.tv_order_status));

		TodayTrade trades = open(TodayTrade.class, new Intent(app, TodayTrade.class));
		final ListView tradeList = (ListView) trades.findViewById(R.id.hlv_trade);
		waitUntil("today's trades", new StartSupport.Condition() {
			public boolean holds() {
				return rows(tradeList) == 1;
			}
		});
		View row = tradeList.getAdapter().getView(0, null, tradeList);
		assertEquals("00005", cell(row, R.id.tv_stock_code));
		assertEquals(sold.id, cell(row, R.id.tv_order_id));
		assertEquals(mStore.nameOf("00005"), cell(row, R.id.tv_stock_name));
		assertEquals(lot, cell(row, R.id.tv_trade_amount));
		// compareTo ignores scale, so "2.50" and "2.5" count as equal prices.
		assertEquals(0, sold.filledPrice.compareTo(new BigDecimal(cell(row, R.id.tv_trade_price))));
	}

	/**
	 * 历史委托与历史成交按默认的最近七天查询, 列出今天的委托与成交 (默认券商 GTJ)
	 */
	@Test
	public void orderAndTradeHistoryOfTheLastWeek() throws Exception {
		TradeStore.Account account = demoAccount();
		String lot = String.valueOf(mStore.lotOf("00700"));
		// The first order stays queued and the second fills, giving two orders but only one trade.
		TradeStore.Order queued = mStore.place(account, "00700", true, price("00700", "0.8"), lot, "L");
		TradeStore.Order bought = mStore.place(account, "00700", true, price("00700", "1.05"), lot, "L");

		HistoryOrder orders = loggedInBrokerScreen(HistoryOrder.class);
		final ListView orderList = (ListView) orders.findViewById(R.id.hlv_other);
		waitUntil("order history", new StartSupport.Condition() {
			public boolean holds() {
				return rows(orderList) == 2;
			}
		});
		// Row 0 is the queued order, listed with its full quantity.
		View row = orderList.getAdapter().getView(0, null, orderList);
		assertEquals(queued.id, cell(row, R.id.tv_order_id));
		assertEquals(lot, cell(row, R.id.tv_order_amount));

		HistoryTrade trades = open(HistoryTrade.class, new Intent(app, HistoryTrade.class));
		final ListView tradeList = (ListView) trades.findViewById(R.id.hlv_trade);
		waitUntil("trade history", new StartSupport.Condition() {
			public boolean holds() {
				return rows(tradeList) == 1;
			}
		});
		row = tradeList.getAdapter().getView(0, null, tradeList);
		// The one traded order is the buy placed at 1.05.
		assertEquals(bought.id, cell(row, R.id.tv_order_id));
		assertEquals(lot, cell(row, R.id.tv_trade_amount));
	}

	/**
	 * 交易设置的修改密码一项打开改密界面; 服务器接受新密码后退出交易, 回到主界面, 之后只有新密码能登录
	 */
	@Test
	public void changeTheTradePasswordFromSettings() throws Exception {
		TradeSetting setting = loggedInBrokerScreen(TradeSetting.class);
		ListView rows = (ListView) setting.findViewById(R.id.lv_password);
		// The first row of the password list opens the password screen.
		rows.performItemClick(null, 0, 0);
		PwdActivity pwd = open(PwdActivity.class, waitForStarted(PwdActivity.class));
		changePassword(pwd, "246800");
		waitForStarted(MainTabActivity2.class);
		// Once the change succeeds, the app returns to the main screen with a pass_success toast.
		assertEquals(pwd.getString(R.string.pass_success), ShadowToast.getTextOfLatestToast());
		// The store now accepts the new password for the demo account.
		assertEquals(TraderServers.DEMO_ACCOUNT, mStore.login(TraderServers.DEMO_ACCOUNT, "246800").id);
	}

	/**
	 * 我的券商的港股页列出用户登录过的券商; 侧滑删除一家后列表与用户的券商记录都不再有它; 添加券商打开选券商页,
	 * 列出服务器的港股与A股券商, 点港股的一家即到该券商的登录页
	 */
	@Test
	public void myBrokersListsAndUnbindsHongKongBrokers() throws Exception {
		// Logs the user in on mServer, then replaces the broker list with two brokers.
		StartSupport.logIn(mServer, "tester39", "secret39");
		MarketUserManager.mBrokerInfos = new ArrayList<BrokerInfo>();
		MarketUserManager.mBrokerInfos.add(broker("GKS"));
		MarketUserManager.mBrokerInfos.add(broker("CTS"));
		MyBrokerActivity screen = open(MyBrokerActivity.class, new Intent(app, MyBrokerActivity.class));
		((RadioButton) screen.findViewById(R.id.rb_broker_h)).setChecked(true);
		ListView brokers = (ListView) screen.findViewById(R.id.lv_brokerlist);
		assertEquals(2, rows(brokers));
		ViewGroup row = (ViewGroup) brokers.getAdapter().getView(0, null, brokers);
		// 侧滑出的删除键
		ViewGroup menu = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
		click(menu.getChildAt(0));
		assertEquals(1, rows(brokers));
		// Deleting from the list also removes the broker from MarketUserManager.mBrokerInfos.
		assertEquals(1, MarketUserManager.mBrokerInfos.size());
		assertEquals("CTS", ((BrokerInfo) brokers.getAdapter().getItem(0)).brokerCode);

		click(screen.findViewById(R.id.tv_add_broker));
		TradeLoginActivityOld2 pick = open(TradeLoginActivityOld2.class, waitForStarted(TradeLoginActivityOld2.class));
		final ListView hk = (ListView) pick.findViewById(R.id.lv_hk), a = (ListView) pick.findViewById(R.id.lv_a);
		waitUntil("the brokers of both markets", new StartSupport.Condition() {
			public boolean holds() {
				// Waits for more than one HK broker and exactly one A-share broker.
				return rows(hk) > 1 && rows(a) == 1;
			}
		});
		// Scans for the item whose getBo is "cts"; if it is missing, getItem fails past the end
		// and the test errors.
		int cts = 0;
		while (!"cts".equals(((com.velverio.iqdii.me.openaccount.bean.BrokerInfo) hk.getAdapter().getItem(cts)).getBo())) {
			cts++;
		}
		hk.performItemClick(null, cts, 0);
		// The login activity to expect comes from Trade_Agent for the key "cts".
		waitForStarted(Trade_Agent.getLoginActivityOfH("cts").asSubclass(Activity.class));
	}

	/** 自选页打开时请求的广告: 服务器回答空的内容即无广告 (result -1), 不致崩溃 */
	@Test
	public void anEmptyAdReplyMeansNoAd() throws Exception {
		// An empty reply body gives result "-1".
		mServer.addPage("/api/GetAdvertisement.ashx", q -> "");
		assertEquals("-1", AdUtils.getAdvertisement("", "login", "mobile").getResult());
	}

	/**
	 * 交易界面启动的后台服务检测连接: SocketConn 报告的已连接状态到达应用的广播; 网络断开时提示网络设置,
	 * 网络恢复后登出交易并回到主界面, 要求重新登录
	 */
	@Test
	public void networkLossAndReturnEndTheTradeSession() throws Exception {
		// 登录界面 (交易界面) 启动的检测服务, 先于交易连接
		Robolectric.buildService(SysService.class).create().startCommand(0, 1);
		// The service built above already reports the connection before the screen opens.
		HoldingActivity screen = loggedInBrokerScreen(HoldingActivity.class);
		// Opening the screen also starts SysService.
		assertEquals(SysService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(TradeNetInfoBroadcast.NET_STATUS_CONNECT_SUCCESS, TradeNetInfoBroadcast.getInstance().getNetStatus());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// A null active network stands for loss of the connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The loss is signalled by a dialog titled net_setting.
		waitForDialog(screen.getString(R.string.net_setting));
		assertEquals(TradeNetInfoBroadcast.NET_STATUS_CONNECT_INTERRUPTED, TradeNetInfoBroadcast.getInstance().getNetStatus());

		// When the network comes back, the app logs out of trading, returns to MainTabActivity2
		// and shows netconn_agin_error.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		waitForStarted(MainTabActivity2.class);
		assertEquals(screen.getString(R.string.netconn_agin_error), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, TraderHelpUtil.tradeLoginState);
	}

	// ---------------------------------------------------------------- 帮助

	/** 应用的匿名登录; 仿真交易服务器以其 session 为账号 (有 50 万港元) */
	private String player() {
		// An anonymous login on mServer gives the session; storing it in loginInfo makes the app
		// use it.
		String session = new DataManager(app).anonymousLogin(new ReqParams(Utils.getCommonParams(app))).getT().session;
		MarketUserManager.loginInfo.setAnnoymousInfo("", session);
		// The store account is keyed by the session and has an empty password, matching the empty
		// password that loggedInSimulationScreen logs in with.
		mPlayer = mStore.addAccount(session, "", "仿真用户");
		mStore.deposit(mPlayer, "HKD", "500000");
		return session;
	}

	/** 仿真交易服务器 (TSCI), 已取得的仿真服务器列表指向它 */
	private void startSimulationServer() throws Exception {
		// The port actually used is read back from mTrader.
		mTrader = TraderServers.start("TSCI", 0, mStore);
		ServerInfo server = new ServerInfo();
		server.serverIp = "127.0.0.1";
		server.serverPort = mTrader.getPort();
		server.serverName = "仿真服务器";
		TraderHelpUtil.ThridServerList.add(server);
	}

	/** 默认券商 (res broker_key GTJ) 的交易服务器, 存为用户上次在该券商选中的服务器 */
	private void startBrokerServer() throws Exception {
		mTrader = TraderServers.start("GTJ", 0, mStore);
		// The remembered server's name and address are saved under keys ending in GTJ; logIn waits
		// until that name is displayed.
		FileReadAndWrite.writeFiles(app, "GTJ服务器", "server_nameGTJ");
		FileReadAndWrite.writeFiles(app, mTrader.getAddress(), TraderHelpUtil.IP_PORT + "GTJ");
	}

	/** 登录界面等到上次选的服务器, 以 account 与 password 登录 */
	private static void logIn(final TradeRealLogin login, String account, String password) {
		// Typing before the server name is shown and mQueryDataMgr exists would submit without a
		// connection.
		waitUntil("server", new StartSupport.Condition() {
			public boolean holds() {
				return "GTJ服务器".equals(((TextView) login.findViewById(R.id.tv_server_name)).getText().toString())
						&& BaseActivity.mQueryDataMgr != null;
			}
		});
		((TextView) login.findViewById(R.id.real_trade_username)).setText(account);
		((TextView) login.findViewById(R.id.real_trade_password)).setText(password);
		((CheckBox) login.findViewById(R.id.trade_checkbox)).setChecked(true);
		login.findViewById(R.id.trade_two_submit).performClick();
	}

	/** 改密界面把演示密码改为 newPassword */
	private static void changePassword(PwdActivity pwd, String newPassword) {
		((TextView) pwd.findViewById(R.id.OldPassText)).setText(TraderServers.DEMO_PASSWORD);
		((TextView) pwd.findViewById(R.id.NewPwdText)).setText(newPassword);
		((TextView) pwd.findViewById(R.id.ConfirmPwdText)).setText(newPassword);
		click(pwd.findViewById(R.id.ButtonOk));
	}

	/** 等到标题为 title 的对话框弹出 */
	private static AlertDialog waitForDialog(final String title) {
		// The latest alert must be showing and have exactly this title; an older dialog with
		// another title does not count.
		waitUntil("dialog " + title, new StartSupport.Condition() {
			public boolean holds() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void clickDialogButton(AlertDialog dialog, int which) {
		// Idling runs the click's posted work before the next step.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * 已登录默认券商 (GTJ): 与登录界面同样建立交易数据管理并以演示账户登录, 再打开 screen
	 */
	private <T extends Activity> T loggedInBrokerScreen(Class<T> screen) throws Exception {
		// Mirrors what the login screen saves: the broker key, the prefix and the server address,
		// here also stored under IP_PORT with no suffix.
		startBrokerServer();
		FileReadAndWrite.writeFiles(app, "GTJ", TraderHelpUtil.REAL_BROKER_KEY);
		FileReadAndWrite.writeFiles(app, "gtj_", TraderHelpUtil.REAL_BROKER_PREFIX);
		FileReadAndWrite.writeFiles(app, mTrader.getAddress(), TraderHelpUtil.IP_PORT);
		TraderHelpUtil.view_page_index = 1;
		TraderHelpUtil.currBrokerKey = "GTJ";
		// Logs in directly through QueryDataMgr; result "1" means success.
		BaseActivity.mQueryDataMgr = new QueryDataMgr(app);
		LoginRes login = BaseActivity.mQueryDataMgr.login(TraderServers.DEMO_ACCOUNT, TraderServers.DEMO_PASSWORD, "", "", "");
		assertEquals("1", login.getResult());
		((BaseApplaction) app).setmLoginRes(login);
		// Marks the app as logged in, as a real login would.
		TraderHelpUtil.tradeLoginState = 0;
		TraderHelpUtil.isLogout = false;
		return open(screen, new Intent(app, screen));
	}

	private static int rows(ListView list) {
		// Null adapter → 0 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 已参加仿真比赛: 与参加比赛同样以 session 登录仿真交易 (TSCI) 后打开 screen */
	private <T extends Activity> T loggedInSimulationScreen(Class<T> screen) throws Exception {
		String session = player();
		mTrader = TraderServers.start("TSCI", 0, mStore);
		// TSCI_IP is set before the QueryDataMgr is built, and the session is then used as the
		// account with an empty password.
		TraderHelpUtil.TSCI_IP = mTrader.getAddress();
		BaseActivity.mQueryDataMgr = new QueryDataMgr();
		LoginRes login = BaseActivity.mQueryDataMgr.login(session, "", "", "", "");
		assertEquals("1", login.getResult());
		((BaseApplaction) app).setmLoginRes(login);
		TraderHelpUtil.tradeLoginState = 0;
		TraderHelpUtil.isLogout = false;
		return open(screen, new Intent(app, screen));
	}

	/** 等到界面的查询结束 (刷新键停转, 加载框关闭): 交易客户端一次只答一个请求 */
	private static void waitForLoad(final TradeBaseActivity screen) {
		waitUntil("loaded", new StartSupport.Condition() {
			public boolean holds() {
				// Loaded means that both the progress dialog is closed and the rotating refresh
				// view is hidden.
				return !screen.progressDialog.isShowing()
						&& screen.findViewById(R.id.rl_loading_rotate).getVisibility() != View.VISIBLE;
			}
		});
	}

	private static void click(View view) {
		view.performClick();
		// Idles after the click so that handlers and dialogs appear before the next line.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等到下单结果的提示 (此前已有 shown 个提示) */
	private static void waitForToast(final String text, final int shown) {
		waitUntil("toast " + text, new StartSupport.Condition() {
			public boolean holds() {
				// The toast must be newer than the shown earlier toasts and carry the expected
				// text.
				return ShadowToast.shownToastCount() > shown && text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 确认对话框 (买卖与撤单共用) 的确认键 */
	private static void confirmOrder() {
		// Takes the last showing CommisionDialogBuy; if none is showing, confirm stays null and
		// the click throws, failing the test.
		CommisionDialogBuy confirm = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CommisionDialogBuy && d.isShowing()) {
				confirm = (CommisionDialogBuy) d;
			}
		}
		click(confirm.findViewById(R.id.bt_buy_submit));
	}

	/** 券商桩服务器的演示账户 */
	private TradeStore.Account demoAccount() throws Exception {
		// Logs in to the store on every call, so it returns the demo account only while the demo
		// password is valid.
		return mStore.login(TraderServers.DEMO_ACCOUNT, TraderServers.DEMO_PASSWORD);
	}

	/** 确认委托对话框 (下单界面) 的提交键 */
	private static void submitCommission() {
		// Takes the last showing CommisionDialog; if none is showing, the click throws.
		CommisionDialog confirm = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CommisionDialog && d.isShowing()) {
				confirm = (CommisionDialog) d;
			}
		}
		click(confirm.findViewById(R.id.tv_submit));
	}

	/** 桩服务器的现价乘以 factor, 到分 */
	private String price(String code, String factor) {
		// Rounds half up to cents; for example, 100.25 × 1.05 = 105.2625 becomes "105.26".
		return mStore.priceOf(code).multiply(new BigDecimal(factor)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private BrokerInfo broker(String key) {
		// Uses the key as code and abbreviation and appends 证券 for the name.
		BrokerInfo broker = new BrokerInfo();
		broker.brokerCode = key;
		broker.brokerName = key + "证券";
		broker.brokerAbbr = key;
		broker.brokerIcon = R.drawable.comm_setting_icon7;
		return broker;
	}

	/** 历史委托的成交数量一栏是委托已成交的数量: 排队的委托为 0, 不是委托数量 */
	@Test
	public void historyOrderShowsTheTradedQuantity() throws Exception {
		// One queued buy, so its traded quantity is still zero.
		TradeStore.Order queued = mStore.place(demoAccount(), "00700", true, price("00700", "0.8"),
				String.valueOf(mStore.lotOf("00700")), "L");

		HistoryOrder orders = loggedInBrokerScreen(HistoryOrder.class);
		final ListView orderList = (ListView) orders.findViewById(R.id.hlv_other);
		waitUntil("order history", new StartSupport.Condition() {
			public boolean holds() {
				return rows(orderList) == 1;
			}
		});
		View row = orderList.getAdapter().getView(0, null, orderList);
		assertEquals(queued.id, cell(row, R.id.tv_order_id));
		// The traded-amount cell shows 0, not the lot size that was ordered.
		assertEquals("0", cell(row, R.id.tv_trade_amount));
	}
}
