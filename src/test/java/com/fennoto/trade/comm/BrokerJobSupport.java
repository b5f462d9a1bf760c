package com.fennoto.trade.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.StockPositionItem;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.BrokerBinaryServer;
import com.velverio.iqdii.stubs.TradeStore;
import com.velverio.iqdii.stubs.TraderServers;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.velverio.iqdii.trade.Trade_Agent;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests of the binary brokers (cic, cts, str, ind) share. They run against the
 * stand-in trade server that the broker's server list names (127.0.0.1), which keeps the account
 * 10001 / 888888 with cash, holdings and today's orders: one filled (a trade), one queued.
 */
public class BrokerJobSupport {

	public static final String ACCOUNT = TraderServers.DEMO_ACCOUNT;
	public static final String PASSWORD = TraderServers.DEMO_PASSWORD;

	/**
	 * The stand-ins of one broker's jobs: the app server (stock names and quotes), which the
	 * settings name, and the broker's trade server on the port of its server list (the resource
	 * &lt;broker&gt;_server_list[_uat], as &lt;broker&gt;_is_uat picks it).
	 */
	public static class Servers extends ExternalResource {
		private final String mBroker;
		public TradeStore store;
		public TradeStore.Account account;
		public TradeStore.Order queued;
		public AppServer app;
		private BrokerBinaryServer mTrade;

		public Servers(String broker) {
			mBroker = broker;
		}

		@Override
		protected void before() throws Throwable {
			StartSupport.freshProcess();
			app = new AppServer();
			StartSupport.pointSettingsAt(app.getBaseUrl());
			Constants.PRICE_SERVER = Constants.NEWS_SERVER = Constants.F10_SERVER = Constants.JYQ_SERVER = app
					.getBaseUrl();
			Constants.init_url();
			store = TraderServers.demoStore();
			account = store.login(ACCOUNT, PASSWORD);
			// limit orders (L): a sell under the market price fills at once, a buy far under it waits
			store.place(account, "00005", false, "1", "400", "L");
			queued = store.place(account, "00700", true, "1", "100", "L");
			Context app = RuntimeEnvironment.getApplication();
			Resources res = app.getResources();
			String list = res.getBoolean(res.getIdentifier(mBroker + "_is_uat", "bool", app.getPackageName()))
					? "_server_list_uat" : "_server_list";
			int port = ResConfigHelper.getServerList(app, res.getIdentifier(mBroker + list, "array",
					app.getPackageName())).get(0).port;
			mTrade = new BrokerBinaryServer(mBroker, port, store);
		}

		/** the account's orders */
		public List<TradeStore.Order> orders() {
			return store.orders(account, null, null);
		}

		/** the test's session ends as the app's exit ends it: a session left alive opens the trade tabs of a next pick */
		@Override
		protected void after() {
			try {
				exit(mBroker);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			mTrade.close();
			app.stop();
		}
	}

	/**
	 * Ends the broker's session as the app's exit does and waits for the agent's thread that logs out
	 * and closes the socket: a close that came after the next test's login would end its connection.
	 */
	public static void exit(String brokerCode) throws Exception {
		Trade_Agent agent = Trade_Agent.getTradeAgent(brokerCode);
		agent.exit();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(agent.getClass().getName() + "$")) {
				thread.join(20000);
			}
		}
	}

	/**
	 * The trade server ends the logged-in session (closes its connections): the broker's connection
	 * closes with it, and its receive thread (the run() of the connection class) ends instead of
	 * reading the end of the stream on and on.
	 */
	public static void connectionEndsWithTheServer(Servers servers, Class<? extends Runnable> connClass)
			throws Exception {
		StartSupport.connectionEndsWith(connClass, servers.mTrade::close);
	}

	/** Logs in on the broker's login screen as a user would; returns MainTabActivity2's intent. */
	public static Intent loginFromScreen(Class<? extends Activity> loginClass, String brokerCode) {
		return loginFromScreen(loginClass, brokerCode, PASSWORD);
	}

	public static Intent loginFromScreen(Class<? extends Activity> loginClass, String brokerCode, String password) {
		loginScreen(loginClass, password).findViewById(R.id.bt_login).performClick();
		Intent main = StartSupport.waitForStarted(MainTabActivity2.class);
		assertEquals(8, main.getIntExtra("what", 0));
		assertEquals(brokerCode, main.getStringExtra("arg1"));
		return main;
	}

	/** Logs in with a wrong password; waits for the toast of the broker's error map for it. */
	public static void loginRefused(Class<? extends Activity> loginClass, String toast) {
		clickForToast(loginScreen(loginClass, PASSWORD + "0").findViewById(R.id.bt_login), toast);
	}

	/** the broker's login screen, its server list loaded, with the account and password typed and the terms taken */
	private static Activity loginScreen(Class<? extends Activity> loginClass, String password) {
		Activity login = Robolectric.buildActivity(loginClass).setup().get();
		waitForText(login, R.id.tv_server_list);
		((TextView) login.findViewById(R.id.et_account)).setText(ACCOUNT);
		((TextView) login.findViewById(R.id.et_pwd)).setText(password);
		((CheckBox) login.findViewById(R.id.cb_duty)).setChecked(true);
		return login;
	}

	/**
	 * A login without an account: the login screen's anonymous link opens the broker's anonymous login,
	 * whose button logs in to the app server anonymously and opens the main tabs for the broker.
	 */
	public static void loginAnonymously(Class<? extends Activity> loginClass, Class<? extends Activity> anonymousClass,
			String brokerCode, AppServer app) {
		Activity login = Robolectric.buildActivity(loginClass).setup().get();
		openFrom(login, R.id.tv_annoymous_login, anonymousClass).findViewById(R.id.bt_annoymous_login).performClick();
		assertEquals(brokerCode, StartSupport.waitForStarted(MainTabActivity2.class).getStringExtra("arg1"));
		assertTrue(app.isSession(MarketUserManager.loginInfo.session));
	}

	/** The "more" screen's switch-broker entry opens the list of the user's brokers (what 2). */
	public static void switchBroker(Activity more) {
		more.findViewById(R.id.tv_switch_broker).performClick();
		assertEquals(2, StartSupport.waitForStarted(MyBrokerActivity.class).getIntExtra("what", 0));
	}

	/**
	 * Opens the trading screen that MainTabActivity2 shows after the login and, once its first tab
	 * (funds and positions) has loaded, turns to the given tab.
	 */
	public static Activity openTab(Class<? extends Activity> tradeClass, int tabId) {
		final Activity trade = Robolectric.buildActivity(tradeClass).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) trade.findViewById(R.id.lv_stock);
				Dialog loading = ShadowDialog.getLatestDialog();
				return list.getAdapter() != null && list.getAdapter().getCount() > 0
						&& (loading == null || !loading.isShowing());
			}
		});
		marketOpensMyStocks(trade);
		((RadioButton) trade.findViewById(tabId)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		return trade;
	}

	/** The trading screen's market button turns the main tabs from the trade tab to my stocks. */
	public static void marketOpensMyStocks(Activity trade) {
		Robolectric.buildActivity(MainTabActivity2.class).setup();
		MainTabActivity2.mTabHost.setCurrentTabByTag("trade_tab");
		trade.findViewById(R.id.bt_market).performClick();
		StartSupport.waitForStarted(MainTabActivity2.class);
		assertEquals("mystock_tab", MainTabActivity2.mTabHost.getCurrentTabTag());
	}

	/** Waits (running the main thread) until the list shows at least one row. */
	public static void waitForRows(final Activity activity, final int listId) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(listId);
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	/** Clicks a view of the screen and opens the screen of the given class that it starts. */
	public static <T extends Activity> T openFrom(Activity screen, int viewId, Class<T> screenClass) {
		screen.findViewById(viewId).performClick();
		return StartSupport.open(screenClass, StartSupport.waitForStarted(screenClass));
	}

	/** Clicks a row of the screen's list and opens the screen of the given class that it starts. */
	public static <T extends Activity> T openRow(Activity screen, int listId, int position, Class<T> screenClass) {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return StartSupport.open(screenClass, StartSupport.waitForStarted(screenClass));
	}

	/**
	 * The holdings of the account tab sorted by the header (quantity, down and then up: one of the
	 * two puts another stock on top): the top row tapped opens its own stock for sale.
	 */
	public static void sellFromTheTopRowOfSortedHoldings(Activity trade) {
		ListView holdings = (ListView) trade.findViewById(R.id.lv_stock);
		String first = ((StockPositionItem) holdings.getItemAtPosition(0)).stockCode;
		trade.findViewById(R.id.rl_title2).performClick();
		if (first.equals(((StockPositionItem) holdings.getItemAtPosition(0)).stockCode)) {
			trade.findViewById(R.id.rl_title2).performClick();
		}
		String top = ((StockPositionItem) holdings.getItemAtPosition(0)).stockCode;
		assertNotEquals(first, top);
		holdings.performItemClick(holdings.getAdapter().getView(0, null, holdings), 0, 0);
		waitForText(trade, R.id.tv_stock_name);
		assertEquals(top, text(trade, R.id.et_stock));
	}

	/**
	 * Changes the password from the "more" screen (its edit-password entry, after its switch-broker
	 * entry) and waits for the success toast.
	 */
	public static void changePassword(Class<? extends Activity> moreClass, Class<? extends Activity> changePwdClass,
			String oldPwd, String newPwd, String successText) {
		Activity more = Robolectric.buildActivity(moreClass).setup().get();
		switchBroker(more);
		Activity screen = openFrom(more, R.id.tv_edit_pwd, changePwdClass);
		((TextView) screen.findViewById(R.id.et_old_pwd)).setText(oldPwd);
		((TextView) screen.findViewById(R.id.et_new_pwd)).setText(newPwd);
		((TextView) screen.findViewById(R.id.et_confirm_pwd)).setText(newPwd);
		screen.findViewById(R.id.bt_change_pwd).performClick();
		waitForToast(successText);
	}

	/**
	 * Types a stock code on the order screen and leaves the field, which looks the stock up (name,
	 * lot, price); waits until its price is filled in.
	 */
	public static void enterStock(Activity order, String code) {
		order.findViewById(R.id.et_stock).requestFocus();
		((TextView) order.findViewById(R.id.et_stock)).setText(code);
		order.findViewById(R.id.et_number).requestFocus();
		waitForText(order, R.id.et_price);
	}

	/** Waits until a dialog that holds the view shows; returns it. */
	public static Dialog dialogWith(final int viewId) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * A buy on the order tab: a lot of Tencent (00700) at the price the screen fills in, within the
	 * most the account can buy, confirmed with the fee added to the amount; the order reaches the
	 * server's store and the screen has its answer.
	 */
	public static void buyOneLot(Activity order, final Servers servers) {
		enterStock(order, "00700");
		waitForText(order, R.id.tv_max_amount);
		double price = Double.parseDouble(text(order, R.id.et_price));
		assertEquals("100", text(order, R.id.et_number));
		assertTrue(Long.parseLong(text(order, R.id.tv_max_amount).replace(",", "")) >= 100);

		order.findViewById(R.id.ib_order).performClick();
		Dialog confirm = dialogWith(R.id.tv_preference_cash_2);
		String total = ((TextView) confirm.findViewById(R.id.tv_preference_cash_2)).getText().toString();
		assertTrue(total, Double.parseDouble(total.replace(",", "")) > price * 100);
		final int before = servers.orders().size();
		confirm.findViewById(R.id.ib_order).performClick();
		final Dialog placing = ShadowDialog.getLatestDialog();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return servers.orders().size() > before && !placing.isShowing();
			}
		});
		TradeStore.Order placed = servers.orders().get(before);
		assertEquals("00700", placed.code);
		assertTrue(placed.buy);
		assertEquals(100, placed.qty);
	}

	/** On the today's orders tab: the queued order gets a quantity of 200, then is cancelled. */
	public static void modifyAndCancel(Activity trade, Servers servers) {
		waitForRows(trade, R.id.lv_order_unfinished);
		clickInRow(trade, R.id.lv_order_unfinished, 0, R.id.ib_edit_order);
		Dialog edit = dialogWith(R.id.et_number);
		((TextView) edit.findViewById(R.id.et_number)).setText("200");
		clickForToast(edit.findViewById(R.id.ib_order), success());
		assertEquals(200, servers.queued.qty);

		clickInRow(trade, R.id.lv_order_unfinished, 0, R.id.ib_cancel_order);
		clickForToast(dialogWith(R.id.tv_order_id).findViewById(R.id.ib_order), success());
		assertEquals(TradeStore.Status.CANCELLED, servers.queued.status);
	}

	/**
	 * An edit of a queued US order while the app server gives no stock detail (it is down): the edit
	 * dialog opens all the same. trade shows the today's orders tab.
	 */
	public static void editTheUsOrderWithoutItsStockDetail(Activity trade, Servers servers) {
		waitForRows(trade, R.id.lv_order_unfinished);
		ListView list = (ListView) trade.findViewById(R.id.lv_order_unfinished);
		int row = 0;
		while (!"AAPL".equals(((DelegationItem) list.getAdapter().getItem(row)).stockCode)) {
			row++;
		}
		servers.app.stop();
		clickInRow(trade, R.id.lv_order_unfinished, row, R.id.ib_edit_order);
		dialogWith(R.id.et_number);
	}

	/** the toast of an order the server took */
	private static String success() {
		return RuntimeEnvironment.getApplication().getString(R.string.trade_order_result_success);
	}

	/** The text of a view of a list row, as the row's adapter makes it. */
	public static String textInRow(Activity activity, int listId, int position, int viewId) {
		ListView list = (ListView) activity.findViewById(listId);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
	}

	/** Clicks a button of a list row (of the expanded part too, where the row holds one). */
	public static void clickInRow(Activity activity, int listId, int position, int buttonId) {
		ListView list = (ListView) activity.findViewById(listId);
		list.getAdapter().getView(position, null, list).findViewById(buttonId).performClick();
	}

	/** Clicks the view and waits until the text is the toast shown after. */
	public static void clickForToast(View view, String toast) {
		ShadowToast.reset();
		view.performClick();
		waitForToast(toast);
	}

	/** Waits until the text is the latest toast. */
	public static void waitForToast(final String toast) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the text view of the screen shows something. */
	public static void waitForText(final Activity activity, final int id) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, id).length() > 0;
			}
		});
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the main thread until the condition holds; fails after 20 s. */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		assertTrue("condition not met in 20 s; last toast: " + ShadowToast.getTextOfLatestToast(), false);
	}

	/**
	 * At 10, a Hong Kong band boundary, the price buttons of an order screen or modify dialog step by
	 * the spread of the band they go to: up by 0.02, down by 0.01.
	 */
	public static void assertPriceSteps(View screen) {
		EditText price = (EditText) screen.findViewById(R.id.et_price);
		price.setText("10.000");
		screen.findViewById(R.id.ib_add_price).performClick();
		assertEquals("10.020", price.getText().toString());
		price.setText("10.000");
		screen.findViewById(R.id.ib_sub_price).performClick();
		assertEquals("9.990", price.getText().toString());
	}

	/** The open order's modify dialog, just opened: its price buttons step as assertPriceSteps checks; then it is cancelled. */
	public static void assertModifyDialogPriceSteps() {
		Dialog edit = dialogWith(R.id.et_number);
		assertPriceSteps(edit.getWindow().getDecorView());
		edit.findViewById(R.id.ib_cancel).performClick();
	}

	/** Opens the currency or market list of a trade screen and picks its entry at position. */
	public static void pickMarketType(Activity screen, int position) {
		screen.findViewById(R.id.tv_market_type).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_market_type_list);
		types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
	}
}
