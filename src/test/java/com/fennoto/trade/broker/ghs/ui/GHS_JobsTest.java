package com.fennoto.trade.broker.ghs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.comm.BrokerJobSupport;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.BrokerXmlServer;
import com.velverio.iqdii.stubs.GhsServer;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.trade.fzjk.TradeLoginActivityOld2;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The A-share jobs of ghs, against the stand-in servers on 127.0.0.1: the trade server of the
 * ghs_server_list_uat resource (port 19161, XML protocol B) and the app server (RDS.ashx quotes,
 * price limits) on iqdii.standin.http (default 18080). The trade stand-in keeps the broker GHS with
 * the capital account 30001, trade password 123456, cash, a holding of 600000, a signed ICBC
 * account with the bank password 666666, and the bindings of app users to accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class GHS_JobsTest {

	private static final String STAND_IN = "http://127.0.0.1:" + Integer.getInteger("iqdii.standin.http", 18080);
	private static final String UID = "20001";
	private static final String BROKER = "GHS";
	private static final String ACCOUNT = "30001";
	private static final String PWD = "123456";

	/** the stand-ins of the class: a logout still on its way at the end of a test finds them */
	private static AppServer sAppServer;
	private static GhsServer sTradeServer;

	@Before
	public void pointAtTheStandIns() throws Exception {
		if (sTradeServer == null) {
			sAppServer = new AppServer(Integer.getInteger("iqdii.standin.http", 18080));
			sTradeServer = GhsServer.start(BrokerXmlServer.port(new File("src/main/res/values/arrays.xml"), "ghs_server_list_uat"));
		}
		StartSupport.freshProcess();
		StartSupport.pointSettingsAt(STAND_IN);
		Constants.PRICE_SERVER = STAND_IN;
		Constants.init_url();
		MarketUserManager.loginInfo.uid = UID;
		GHS_Context.init();
	}

	/** The next test starts once the session is closed (the agent closes the shared socket on a thread of its own). */
	@After
	public void exitTrading() throws Exception {
		BrokerJobSupport.exit("ghs");
	}

	@AfterClass
	public static void stopTheStandIns() {
		sTradeServer.close();
		sAppServer.stop();
		sTradeServer = null;
	}

	private static void bind() {
		assertEquals("0", GHS_TradeDataService.getInstance().bindSign("D", UID, BROKER, "2", ACCOUNT, PWD).result);
	}

	/** The dialog showing now that holds the view, once one does. */
	private static Dialog dialogWith(final int viewId, final int withoutId) {
		StartSupport.waitUntil("a dialog", new StartSupport.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(viewId) != null && d.findViewById(withoutId) == null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Types the password into a password dialog and presses Enter. */
	private static void enter(Dialog dialog, String pwd) {
		EditText field = (EditText) dialog.findViewById(R.id.et_pwd);
		field.setText(pwd);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private static void waitForResult(String title) {
		assertEquals(title, ((TextView) dialogWith(R.id.bt_confirm, R.id.et_pwd).findViewById(R.id.tv_title)).getText()
				.toString());
	}

	private static void waitForText(Activity screen, int id) {
		final TextView view = (TextView) screen.findViewById(id);
		StartSupport.waitUntil("text", new StartSupport.Condition() {
			public boolean holds() {
				return view.getText().length() > 0;
			}
		});
	}

	@Test
	public void bindsAnAccountFromTheDutyScreen() {
		// a user of the app with no account bound: the broker list's A-share button opens the duty screen
		StartSupport.logIn(sAppServer, "ghsuser", "pwd123");
		Activity brokers = StartSupport.open(TradeLoginActivityOld2.class, new Intent());
		brokers.findViewById(R.id.bt_to_GHS).performClick();
		Activity duty = StartSupport.open(GHS_DutyActivity.class, StartSupport.waitForStarted(GHS_DutyActivity.class));
		duty.findViewById(R.id.bt_agree).performClick();
		// once the SMS code is checked, the validation screen hands the same intent to the login screen
		Activity login = StartSupport.open(GHS_TradeLoginActivity.class, StartSupport.waitForStarted(GHS_ValidationActivity.class));
		((EditText) login.findViewById(R.id.et_account)).setText(ACCOUNT);
		((EditText) login.findViewById(R.id.et_pwd)).setText(PWD);
		login.findViewById(R.id.bt_login).performClick();
		Intent main = StartSupport.waitForStarted(MainTabActivity2.class);
		assertEquals(3, main.getIntExtra("what", 0));
		// the code the A-share button queries and binds under
		assertEquals("ghs", main.getStringExtra("arg1"));
		assertEquals(ACCOUNT, MarketUserManager.mBindInfos.get(0).login_code);
	}

	@Test
	public void buysWithTheTradePasswordAndListsTheOrder() {
		bind();
		Activity trade = StartSupport.open(GHS_TradeActivity.class,
				new Intent().putExtra("brokerCode", BROKER).putExtra("what", 1).putExtra("arg1", "B600000"));
		StartSupport.idleFor(100);
		BrokerJobSupport.marketOpensMyStocks(trade);
		// leaving the stock field looks the stock up
		View stock = trade.findViewById(R.id.et_stock);
		stock.getOnFocusChangeListener().onFocusChange(stock, false);
		waitForText(trade, R.id.tv_stock_name);
		((EditText) trade.findViewById(R.id.et_price)).setText("6.60");
		((EditText) trade.findViewById(R.id.et_number)).setText("200");
		trade.findViewById(R.id.ib_order).performClick();
		dialogWith(R.id.ib_order, R.id.et_pwd).findViewById(R.id.ib_order).performClick();
		enter(dialogWith(R.id.rg_freepwd, View.NO_ID), PWD);
		waitForResult("委托成功");

		((RadioButton) trade.findViewById(R.id.rb_delegation)).setChecked(true);
		StartSupport.idleFor(100);
		final ListView orders = (ListView) trade.findViewById(R.id.lv_order_unfinished);
		StartSupport.waitUntil("today's orders", new StartSupport.Condition() {
			public boolean holds() {
				return orders.getAdapter().getCount() > 0;
			}
		});
	}

	@Test
	public void transfersFromTheBankWithBothPasswords() {
		bind();
		StartSupport.open(GHS_TradeActivity.class, new Intent().putExtra("brokerCode", BROKER));
		Activity bank = Robolectric.buildActivity(GHS_BankTransferActivity.class).setup().get();
		waitForText(bank, R.id.tv_bank);
		((EditText) bank.findViewById(R.id.et_number)).setText("1000");
		bank.findViewById(R.id.tv_transfer).performClick();
		enter(dialogWith(R.id.rg_freepwd, View.NO_ID), PWD);
		enter(dialogWith(R.id.et_pwd, R.id.rg_freepwd), "666666");
		waitForResult("转账成功");
	}

	@Test
	public void unbindsTheAccount() throws Exception {
		bind();
		Trade_Agent agent = Trade_Agent.getTradeAgent("ghs");
		assertEquals(1, agent.unbindSign("D", UID, BROKER, PWD).getResult());
		Msg<ArrayList<BindInfo>> left = agent.queryBindInfo("D", UID, "");
		assertEquals(1, left.getResult());
		for (BindInfo info : left.getT()) {
			assertFalse(BROKER.equals(info.company_id));
		}
	}

	/** A second holding (a buy over the market price fills at once) to sort the holdings by. */
	@Test
	public void sellsTheStockOfTheSortedHoldingRowTapped() {
		bind();
		assertEquals("0", GHS_TradeDataService.getInstance()
				.placeOrder("D", UID, BROKER, "1", "1", "601939", "8.00", "2000", "", PWD).result);
		Activity trade = StartSupport.open(GHS_TradeActivity.class, new Intent().putExtra("brokerCode", BROKER));
		BrokerJobSupport.waitForRows(trade, R.id.lv_stock);
		BrokerJobSupport.sellFromTheTopRowOfSortedHoldings(trade);
	}

	@Test
	public void anEmptyHistoryRangeEmptiesTheListsShown() {
		bind();
		StartSupport.open(GHS_TradeActivity.class, new Intent().putExtra("brokerCode", BROKER));
		// a sale under the market price: an order and a trade of today
		assertEquals("0", GHS_TradeDataService.getInstance().placeOrder("D", UID, BROKER, "1", "2", "600000", "6.60",
				"200", "", PWD).result);
		emptiedByAnEndOfYesterday(StartSupport.open(GHS_QueryDelegationActivity.class, new Intent().putExtra(
				GHS_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, GHS_QueryDelegationActivity.TYPE_HISTORY_DELEGATION)),
				R.id.lv_delegation);
		// the trades' range ends yesterday at first
		Activity trades = StartSupport.open(GHS_QueryTradeActivity.class, new Intent().putExtra(
				GHS_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, GHS_QueryTradeActivity.TYPE_HISTORY_TRADE));
		pickEnd(trades, 0);
		emptiedByAnEndOfYesterday(trades, R.id.lv_trade);
	}

	/** The history screen lists today's rows; a range that ends yesterday empties its list. */
	private static void emptiedByAnEndOfYesterday(Activity history, int listId) {
		final ListView rows = (ListView) history.findViewById(listId);
		StartSupport.waitUntil("today's rows", new StartSupport.Condition() {
			public boolean holds() {
				return rows.getCount() > 0;
			}
		});
		pickEnd(history, 1);
		StartSupport.waitUntil("the empty answer", new StartSupport.Condition() {
			public boolean holds() {
				return rows.getAdapter().getCount() == 0;
			}
		});
		assertEquals(0, rows.getCount());
	}

	/** Picks the end of the history screen's range, some days back from today. */
	private static void pickEnd(Activity history, int daysBack) {
		history.findViewById(R.id.tv_end_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, -daysBack);
		picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aBankTransferScreenClosedBeforeTheAnswerShowsNoResult() throws Exception {
		bind();
		StartSupport.open(GHS_TradeActivity.class, new Intent().putExtra("brokerCode", BROKER));
		// a transfer in from the bank
		ActivityController<GHS_BankTransferActivity> screen = Robolectric.buildActivity(GHS_BankTransferActivity.class)
				.setup();
		waitForText(screen.get(), R.id.tv_bank);
		((EditText) screen.get().findViewById(R.id.et_number)).setText("1000");
		screen.get().findViewById(R.id.tv_transfer).performClick();
		enter(dialogWith(R.id.rg_freepwd, View.NO_ID), PWD);
		enter(dialogWith(R.id.et_pwd, R.id.rg_freepwd), "666666");
		closedBeforeTheAnswer(screen, GHS_BankToBrokerFragment.class);
		// a transfer out to the bank, the trade password still valid
		screen = Robolectric.buildActivity(GHS_BankTransferActivity.class).setup();
		((RadioButton) screen.get().findViewById(R.id.rb_broker_to_bank)).setChecked(true);
		screen.get().getSupportFragmentManager().executePendingTransactions();
		((EditText) screen.get().findViewById(R.id.et_number)).setText("1000");
		screen.get().findViewById(R.id.tv_transfer).performClick();
		closedBeforeTheAnswer(screen, GHS_BrokerToBankFragment.class);
		// the list of transfers, the account unbound meanwhile
		assertEquals("0", GHS_TradeDataService.getInstance().unbindSign("D", UID, BROKER, PWD).result);
		screen = Robolectric.buildActivity(GHS_BankTransferActivity.class).setup();
		((RadioButton) screen.get().findViewById(R.id.rb_qeury)).setChecked(true);
		screen.get().getSupportFragmentManager().executePendingTransactions();
		closedBeforeTheAnswer(screen, GHS_BankTransferQueryFragment.class);
	}

	/**
	 * Closes the screen once the fragment's request thread has ended, its answer posted but not yet
	 * run on the main thread: no result dialog shows then.
	 */
	private static void closedBeforeTheAnswer(ActivityController<?> screen, Class<?> fragment) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		for (boolean running = true; running; Thread.sleep(10)) {
			assertTrue("the request ends", System.currentTimeMillis() < end);
			running = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				running |= thread.isAlive() && thread.getClass().getName().startsWith(fragment.getName() + "$");
			}
		}
		screen.pause().stop().destroy();
		StartSupport.idleFor(100);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown == null || !shown.isShowing() || shown.findViewById(R.id.bt_confirm) == null);
	}

	/** A buy of a stock from the quotes (extras without a broker code) trades with the broker stored before. */
	@Test
	public void extrasWithoutABrokerCodeKeepTheStoredBroker() {
		bind();
		Activity trade = StartSupport.open(GHS_TradeActivity.class, new Intent().putExtra("brokerCode", BROKER));
		Intent buy = new Intent().putExtra("what", Trade_Agent.WHAT_TO_TRADE_A).putExtra("arg1", "B600000");
		StartSupport.open(GHS_TradeActivity.class, buy);
		assertEquals(BROKER, GHS_Context.userInfo.company_id);
		// the other trade screen stores it the same way (its tabs are built for the first one's)
		Robolectric.buildActivity(GHS_TradeActivity2.class, buy).create();
		assertEquals(BROKER, new SharePreferenceUtil(trade).getString("current_trade_a", UID, ""));
	}
}
