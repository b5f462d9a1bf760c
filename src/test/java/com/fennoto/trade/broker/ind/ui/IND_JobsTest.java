package com.fennoto.trade.broker.ind.ui;

import static com.fennoto.trade.comm.BrokerJobSupport.PASSWORD;
import static com.fennoto.trade.comm.BrokerJobSupport.buyOneLot;
import static com.fennoto.trade.comm.BrokerJobSupport.changePassword;
import static com.fennoto.trade.comm.BrokerJobSupport.connectionEndsWithTheServer;
import static com.fennoto.trade.comm.BrokerJobSupport.loginAnonymously;
import static com.fennoto.trade.comm.BrokerJobSupport.loginFromScreen;
import static com.fennoto.trade.comm.BrokerJobSupport.modifyAndCancel;
import static com.fennoto.trade.comm.BrokerJobSupport.openFrom;
import static com.fennoto.trade.comm.BrokerJobSupport.openRow;
import static com.fennoto.trade.comm.BrokerJobSupport.openTab;
import static com.fennoto.trade.comm.BrokerJobSupport.text;
import static com.fennoto.trade.comm.BrokerJobSupport.pickMarketType;
import static com.fennoto.trade.comm.BrokerJobSupport.waitForRows;
import static com.fennoto.trade.comm.BrokerJobSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Dialog;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ind.service.IND_RsaSocketConn;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
import com.fennoto.trade.comm.BrokerJobSupport;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of ind from its login screen, against the stand-in trade server of its server list.
 */
@RunWith(RobolectricTestRunner.class)
public class IND_JobsTest {

	@Rule
	public final BrokerJobSupport.Servers mServers = new BrokerJobSupport.Servers("ind");

	/**
	 * The session ends as the app's exit ends it, while the servers still run: a connection left open
	 * would read the end of the closed server's socket on and on, and report it into the next session.
	 * A list still loading (the orders reloaded after a change) is let finish first: on the closed
	 * connection its task would wait out its timeout and hold up the next test's tasks (its login).
	 */
	@After
	public void exitTrading() throws Exception {
		BrokerJobSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				return !(latest instanceof TradeLoadingDialog) || !latest.isShowing();
			}
		});
		BrokerJobSupport.exit("ind");
		// the receive thread ends with its closed connection
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals(IND_RsaSocketConn.class.getName()) && frame.getMethodName().equals("run")) {
					thread.join(20000);
				}
			}
		}
	}

	@Test
	public void logsInFromTheLoginScreen() {
		loginAnonymously(IND_TradeLoginActivity.class, IND_AnnoymousLoginActivity.class, "ind", mServers.app);
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
	}

	/** The trade server ends the session: the connection closes with it. */
	@Test
	public void closesTheConnectionTheServerEnds() throws Exception {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		connectionEndsWithTheServer(mServers, IND_RsaSocketConn.class);
	}

	@Test
	public void showsFundsAndPositions() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		assertNotEquals("--", text(openTab(IND_TradeActivity.class, R.id.rb_account), R.id.tv_total_cash));
	}

	@Test
	public void buysWithinTheMaxQuantityAfterTheFee() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		buyOneLot(openTab(IND_TradeActivity.class, R.id.rb_order), mServers);
	}

	@Test
	public void modifiesAndCancelsTodaysOrder() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		modifyAndCancel(openTab(IND_TradeActivity.class, R.id.rb_delegation), mServers);
	}

	@Test
	public void listsTheOrderAndTradeHistory() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		Activity query = openTab(IND_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_his_delegation, IND_QueryDelegationActivity.class), R.id.lv_delegation);
		waitForRows(openFrom(query, R.id.tv_his_trade, IND_QueryTradeActivity.class), R.id.lv_trade);
	}

	@Test
	public void changesThePassword() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		String success = RuntimeEnvironment.getApplication().getString(R.string.ind_pwd_change_success);
		changePassword(IND_MoreActivity.class, IND_ChangePwdActivity.class, PASSWORD, "135790", success);
		loginFromScreen(IND_TradeLoginActivity.class, "ind", "135790");
	}

	@Test
	public void showsATradeWithItsFees() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		Activity query = openTab(IND_TradeActivity.class, R.id.rb_trade);
		Activity trades = openFrom(query, R.id.tv_today_trade, IND_QueryTradeActivity.class);
		waitForRows(trades, R.id.lv_trade);
		Activity detail = openRow(trades, R.id.lv_trade, 0, IND_OrderDetailInfoActivity.class);
		assertEquals("00005", text(detail, R.id.trade_order_detail_stock_code));
		waitForText(detail, R.id.trade_order_detail_reference_fee);
	}

	@Test
	public void sellsTheStockOfTheSortedHoldingRowTapped() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		BrokerJobSupport.sellFromTheTopRowOfSortedHoldings(openTab(IND_TradeActivity.class, R.id.rb_account));
	}

	/** The detail of a trade shows the customer code logged in. */
	@Test
	public void theDetailOfATradeShowsTheCustomerCode() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		Activity query = openTab(IND_TradeActivity.class, R.id.rb_trade);
		Activity trades = openFrom(query, R.id.tv_today_trade, IND_QueryTradeActivity.class);
		waitForRows(trades, R.id.lv_trade);
		Activity detail = openRow(trades, R.id.lv_trade, 0, IND_OrderDetailInfoActivity.class);
		assertEquals(BrokerJobSupport.ACCOUNT, text(detail, R.id.trade_order_detail_customer_code));
	}

	/**
	 * At 10, a Hong Kong band boundary, the price buttons step by the spread of the band they go to:
	 * up by 0.02, down by 0.01, on the order tab and in the open order's modify dialog.
	 */
	@Test
	public void thePriceButtonsStepByTheSpreadOfTheBandTheyGoTo() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		BrokerJobSupport.assertPriceSteps(openTab(IND_TradeActivity.class, R.id.rb_order).findViewById(R.id.ll_fragment_container));
		Activity trade = openTab(IND_TradeActivity.class, R.id.rb_delegation);
		waitForRows(trade, R.id.lv_order_unfinished);
		BrokerJobSupport.clickInRow(trade, R.id.lv_order_unfinished, 0, R.id.ib_edit_order);
		BrokerJobSupport.assertModifyDialogPriceSteps();
	}

	/**
	 * In US dollars (the second currency of the list) the total assets turn the HKD funds entry's
	 * balance by the HKD rate as they turn the HKD holdings (the rate a CRN record of the trade server
	 * sets; the stand-in sends none): the HKD total times the rate.
	 */
	@Test
	public void theTotalAssetsInAnotherCurrencyTurnTheBalanceByItsRate() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		Activity account = openTab(IND_TradeActivity.class, R.id.rb_account);
		double hkd = Double.parseDouble(text(account, R.id.tv_total_cash).replace(",", ""));
		IND_TradeGlobal.exchangeRateMap.put("HKD", "0.128");
		pickMarketType(account, 1);
		assertEquals(hkd * 0.128, Double.parseDouble(text(account, R.id.tv_total_cash).replace(",", "")), 0.02);
	}
}
