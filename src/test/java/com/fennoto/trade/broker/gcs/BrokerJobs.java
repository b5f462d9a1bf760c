package com.fennoto.trade.broker.gcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataServiceImpl;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataServiceImpl;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.comm.BrokerJobSupport;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.BrokerXmlServer;
import com.velverio.iqdii.trade.Trade_Agent;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of an XML broker (gcs, gks, coi, hbf, dhi share the screens' ids), each from the
 * broker's login screen as Trade_Agent finds it, against the stand-in servers that the tests of a
 * class start on 127.0.0.1: the trade server (BrokerXmlServer) on the port of the broker's UAT
 * server list, the app server (RDS.ashx quotes, stock search) on iqdii.standin.http (default
 * 18080). The trade stand-in keeps account 10001 / 111111 with cash, holdings of 00700 and 00005,
 * one open order and an order filled three days ago, and account 10002 / 111111 for the password
 * change.
 */
public abstract class BrokerJobs {

	protected static final String STAND_IN = "http://127.0.0.1:" + Integer.getInteger("iqdii.standin.http", 18080);
	protected static final String ACCOUNT = "10001";
	protected static final String PASSWORD = "111111";

	/** The broker's code, as MyBrokerActivity hands it to Trade_Agent. */
	protected abstract String code();

	/** the stand-ins of a test class: a logout still on its way at the end of a test finds them */
	private static AppServer sAppServer;
	private static BrokerXmlServer sTradeServer;

	@Before
	public void pointAtTheStandIns() throws Exception {
		if (sTradeServer == null) {
			sAppServer = new AppServer(Integer.getInteger("iqdii.standin.http", 18080));
			sTradeServer = BrokerXmlServer.start(code(), new File("src/main/res/values/arrays.xml"));
		}
		StartSupport.freshProcess();
		StartSupport.pointSettingsAt(STAND_IN);
		Constants.PRICE_SERVER = STAND_IN;
		Constants.init_url();
		// the quote address the trade services take from the settings when a process loads them
		GCS_TradeDataServiceImpl.HOST_URL_6 = STAND_IN + "/RDS.ashx";
		GKS_TradeDataServiceImpl.HOST_URL_6 = STAND_IN + "/RDS.ashx";
		HBF_TradeDataService.HOST_URL_6 = STAND_IN + "/RDS.ashx";
	}

	@After
	public void exitTrading() throws Exception {
		// a request still under way would take the answers of the next login for its own
		waitForLoading();
		BrokerJobSupport.exit(code());
		sessionClosed();
	}

	/** Waits for a logout under way to end (for the services that log out on a thread of their own). */
	protected void sessionClosed() {
	}

	@AfterClass
	public static void stopTheStandIns() {
		sTradeServer.close();
		sAppServer.stop();
		sTradeServer = null;
	}

	protected Intent logIn(String account, String password) throws Exception {
		Activity login = Robolectric.buildActivity(Trade_Agent.getLoginActivityOfH(code()).asSubclass(Activity.class))
				.setup().get();
		final TextView server = (TextView) login.findViewById(R.id.tv_server_list);
		StartSupport.waitUntil("the server list", new StartSupport.Condition() {
			public boolean holds() {
				return server.getText().length() > 0;
			}
		});
		// screens started before (a change of password ends the session) are not this login's
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
		return StartSupport.waitForStarted(MainTabActivity2.class);
	}

	/**
	 * Logs in and opens the trade screen that the main tabs show for the broker (what 8), once its
	 * account tab has loaded (holdings shown, no loading dialog), as a user waits before the next tap.
	 */
	protected Activity tradeScreen() throws Exception {
		Intent main = logIn(ACCOUNT, PASSWORD);
		Activity trade = Robolectric.buildActivity(Trade_Agent.getTradeActivityOfH(main.getStringExtra("arg1"))
				.asSubclass(Activity.class)).setup().get();
		waitForRows(trade, R.id.lv_stock);
		waitForLoading();
		BrokerJobSupport.marketOpensMyStocks(trade);
		return trade;
	}

	/**
	 * Waits until no loading dialog shows and no request of the broker's service waits for its answer
	 * (the service takes any answer for that of the request it waits for): the requests of the screen
	 * have been answered.
	 */
	protected void waitForLoading() {
		final String service = "com.fennoto.trade.broker." + code() + ".";
		StartSupport.waitUntil("the end of loading", new StartSupport.Condition() {
			public boolean holds() {
				for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
					for (StackTraceElement frame : stack) {
						if (frame.getMethodName().equals("execWaitData") && frame.getClassName().startsWith(service)) {
							return false;
						}
					}
				}
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog == null || !dialog.isShowing();
			}
		});
	}

	/** Clicks the view and opens the screen that the click starts. */
	protected static Activity follow(Activity screen, int viewId) throws Exception {
		screen.findViewById(viewId).performClick();
		return opened(screen);
	}

	/** Opens the screen that the screen started last. */
	protected static Activity opened(Activity screen) throws Exception {
		StartSupport.idleFor(100);
		Intent next = shadowOf(screen).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
				next).setup().get();
	}

	protected static void waitForRows(Activity screen, int listId) {
		final ListView list = (ListView) screen.findViewById(listId);
		StartSupport.waitUntil("rows", new StartSupport.Condition() {
			public boolean holds() {
				return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0;
			}
		});
	}

	/** The view of the first row's actions (the row as its adapter makes it). */
	protected static View rowButton(ListView list, int row, int viewId) {
		return list.getAdapter().getView(row, null, list).findViewById(viewId);
	}

	/** The row of the open orders that holds an order of the stock, -1 when none does. */
	protected static int rowOf(ListView orders, String stockCode) {
		for (int row = 0; row < orders.getCount(); row++) {
			Object item = orders.getItemAtPosition(row);
			if (item instanceof DelegationItem && stockCode.equals(((DelegationItem) item).stockCode)) {
				return row;
			}
		}
		return -1;
	}

	/** The dialog showing now that holds the view, once one does. */
	protected static Dialog dialogWith(final int viewId) {
		StartSupport.waitUntil("a dialog", new StartSupport.Condition() {
			public boolean holds() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The view of the order confirmation that shows the broker's fee; 0 where it shows none. */
	protected int feeViewId() {
		return 0;
	}

	protected static void waitForToast(final String text) {
		StartSupport.waitUntil("toast " + text, new StartSupport.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The holdings sorted by the header: the row tapped opens its own stock for sale. */
	protected void sellFromTheTopRowOfSortedHoldings() throws Exception {
		BrokerJobSupport.sellFromTheTopRowOfSortedHoldings(tradeScreen());
	}

	@Test
	public void loginOpensTheBrokersTradeScreen() throws Exception {
		BrokerJobSupport.loginAnonymously(Trade_Agent.getLoginActivityOfH(code()).asSubclass(Activity.class), Class.forName(
				"com.fennoto.trade.broker." + code() + ".ui." + code().toUpperCase() + "_AnnoymousLoginActivity")
				.asSubclass(Activity.class), code(), sAppServer);
		Intent main = logIn(ACCOUNT, PASSWORD);
		assertEquals(8, main.getIntExtra("what", 0));
		assertEquals(code(), main.getStringExtra("arg1"));
		assertTrue(Trade_Agent.getTradeAgent(code()).isTradeAlive());
	}

	@Test
	public void accountShowsFundsAndHoldings() throws Exception {
		Activity trade = tradeScreen();
		assertTrue(((TextView) trade.findViewById(R.id.tv_total_cash)).getText().toString().matches(".*[1-9].*"));
	}

	@Test
	public void aBuyOrderIsPlaced() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_order)).setChecked(true);
		StartSupport.idleFor(100);
		final EditText stock = (EditText) trade.findViewById(R.id.et_stock);
		stock.setText("00700");
		stock.getOnFocusChangeListener().onFocusChange(stock, false);
		final TextView name = (TextView) trade.findViewById(R.id.tv_stock_name);
		StartSupport.waitUntil("the stock's name", new StartSupport.Condition() {
			public boolean holds() {
				return name.getText().length() > 0;
			}
		});
		// the price field holds the best offer; the maximum comes from the broker at that price
		final TextView max = (TextView) trade.findViewById(R.id.tv_max_amount);
		StartSupport.waitUntil("the most the cash buys", new StartSupport.Condition() {
			public boolean holds() {
				return max.getText().toString().matches("[1-9][0-9,]*");
			}
		});
		// the price filled in asks the broker again for the maximum at that price
		waitForLoading();
		trade.findViewById(R.id.ib_order).performClick();
		Dialog confirm = dialogWith(R.id.ib_order);
		if (feeViewId() != 0) {
			assertTrue(((TextView) confirm.findViewById(feeViewId())).getText().toString().matches("[1-9][0-9,.]*"));
		}
		confirm.findViewById(R.id.ib_order).performClick();
		waitForToast(trade.getString(R.string.trade_order_result_success));
	}

	@Test
	public void theOpenOrderIsModifiedThenCancelled() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_delegation)).setChecked(true);
		StartSupport.idleFor(100);
		waitForRows(trade, R.id.lv_order_unfinished);
		final ListView orders = (ListView) trade.findViewById(R.id.lv_order_unfinished);
		// the open order of the stand-in buys 400 00005 (the buy of aBuyOrderIsPlaced may wait beside it
		// when the market moved on): it is raised to two lots
		final int row = rowOf(orders, "00005");
		rowButton(orders, row, R.id.ib_edit_order).performClick();
		Dialog edit = dialogWith(R.id.et_number);
		((EditText) edit.findViewById(R.id.et_number)).setText("800");
		edit.findViewById(R.id.ib_order).performClick();
		StartSupport.waitUntil("the modified order", new StartSupport.Condition() {
			public boolean holds() {
				return orders.getCount() > row && "800".equals(((DelegationItem) orders.getItemAtPosition(row)).mDelegationNumber);
			}
		});
		rowButton(orders, row, R.id.ib_cancel_order).performClick();
		dialogWith(R.id.ib_order).findViewById(R.id.ib_order).performClick();
		StartSupport.waitUntil("the order gone from the open ones", new StartSupport.Condition() {
			public boolean holds() {
				return rowOf(orders, "00005") < 0;
			}
		});
	}

	@Test
	public void orderAndTradeHistoryAreListed() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_trade)).setChecked(true);
		StartSupport.idleFor(100);
		Activity query = follow(trade, R.id.tv_his_delegation);
		query.findViewById(R.id.iv_query).performClick();
		waitForRows(query, R.id.lv_delegation);
		// the sale of three days ago among the trades
		Activity trades = follow(trade, R.id.tv_his_trade);
		trades.findViewById(R.id.iv_query).performClick();
		waitForRows(trades, R.id.lv_trade);
	}

	@Test
	public void passwordIsChangedFromTheMoreScreen() throws Exception {
		logIn("10002", PASSWORD);
		Activity trade = Robolectric.buildActivity(Trade_Agent.getTradeActivityOfH(code()).asSubclass(Activity.class))
				.setup().get();
		// as a user, once the account tab has loaded (10002 holds no stock): the service would take
		// an answer of the tab's requests for that of the change
		BrokerJobSupport.waitForText(trade, R.id.tv_total_cash);
		waitForLoading();
		Activity more = follow(trade, R.id.ib_more);
		BrokerJobSupport.switchBroker(more);
		Activity pwd = follow(more, R.id.tv_edit_pwd);
		((EditText) pwd.findViewById(R.id.et_old_pwd)).setText(PASSWORD);
		((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("22222222");
		((EditText) pwd.findViewById(R.id.et_confirm_pwd)).setText("22222222");
		pwd.findViewById(R.id.bt_change_pwd).performClick();
		// a changed password ends the session; the broker then takes the new one
		final Trade_Agent agent = Trade_Agent.getTradeAgent(code());
		StartSupport.waitUntil("the end of the session", new StartSupport.Condition() {
			public boolean holds() {
				return !agent.isTradeAlive();
			}
		});
		sessionClosed();
		assertEquals(8, logIn("10002", "22222222").getIntExtra("what", 0));
	}

	/** From the trade screen's open orders, the modify dialog of the order of 00005 steps its price as assertPriceSteps checks. */
	protected static void assertModifyDialogPriceStepsOfTheOpenOrder(Activity trade) throws Exception {
		((RadioButton) trade.findViewById(R.id.rb_delegation)).setChecked(true);
		StartSupport.idleFor(100);
		waitForRows(trade, R.id.lv_order_unfinished);
		ListView orders = (ListView) trade.findViewById(R.id.lv_order_unfinished);
		rowButton(orders, rowOf(orders, "00005"), R.id.ib_edit_order).performClick();
		BrokerJobSupport.assertModifyDialogPriceSteps();
	}
}
