package com.fennoto.trade.broker.str.ui;

import static com.fennoto.trade.comm.BrokerJobSupport.PASSWORD;
import static com.fennoto.trade.comm.BrokerJobSupport.buyOneLot;
import static com.fennoto.trade.comm.BrokerJobSupport.changePassword;
import static com.fennoto.trade.comm.BrokerJobSupport.connectionEndsWithTheServer;
import static com.fennoto.trade.comm.BrokerJobSupport.dialogWith;
import static com.fennoto.trade.comm.BrokerJobSupport.editTheUsOrderWithoutItsStockDetail;
import static com.fennoto.trade.comm.BrokerJobSupport.enterStock;
import static com.fennoto.trade.comm.BrokerJobSupport.loginAnonymously;
import static com.fennoto.trade.comm.BrokerJobSupport.loginFromScreen;
import static com.fennoto.trade.comm.BrokerJobSupport.loginRefused;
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
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.service.STR_ErrorMap;
import com.fennoto.trade.broker.str.service.STR_RsaSocketConn;
import com.fennoto.trade.comm.BrokerJobSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs of str from its login screen, against the stand-in trade server of its server list.
 */
@RunWith(RobolectricTestRunner.class)
public class STR_JobsTest {

	@Rule
	public final BrokerJobSupport.Servers mServers = new BrokerJobSupport.Servers("str");

	@Test
	public void logsInFromTheLoginScreen() {
		loginAnonymously(STR_TradeLoginActivity.class, STR_AnnoymousLoginActivity.class, "str", mServers.app);
		loginFromScreen(STR_TradeLoginActivity.class, "str");
	}

	/**
	 * A wrong password shows its message of the error map. In a test of its own: the app leaves the
	 * refused connection open, and a next login that closes it can lose its own to the close.
	 */
	@Test
	public void refusesAWrongPassword() {
		loginRefused(STR_TradeLoginActivity.class, STR_ErrorMap.getInstance().getErrorMsg("-10"));
	}

	/** The trade server ends the session: the connection closes with it. */
	@Test
	public void closesTheConnectionTheServerEnds() throws Exception {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		connectionEndsWithTheServer(mServers, STR_RsaSocketConn.class);
	}

	@Test
	public void showsFundsAndPositions() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		Activity account = openTab(STR_TradeActivity.class, R.id.rb_account);
		assertNotEquals("--", text(account, R.id.tv_total_cash));
		assertEquals(mServers.account.name, text(account, R.id.tv_account_name));
	}

	@Test
	public void buysWithinTheMaxQuantityAfterTheFee() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		buyOneLot(openTab(STR_TradeActivity.class, R.id.rb_order), mServers);
	}

	@Test
	public void modifiesAndCancelsTodaysOrder() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		modifyAndCancel(openTab(STR_TradeActivity.class, R.id.rb_delegation), mServers);
	}

	/**
	 * An edit of a queued US order while the app server gives no stock detail (it is down): the edit
	 * dialog opens all the same.
	 */
	@Test
	public void editsAUsOrderWithoutItsStockDetail() throws Exception {
		mServers.store.deposit(mServers.account, "USD", "1000");
		mServers.store.place(mServers.account, "AAPL", true, "1", "1", "L");
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		editTheUsOrderWithoutItsStockDetail(openTab(STR_TradeActivity.class, R.id.rb_delegation), mServers);
	}

	@Test
	public void listsTheOrderAndTradeHistory() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		Activity query = openTab(STR_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_his_delegation, STR_QueryDelegationActivity.class), R.id.lv_delegation);
		waitForRows(openFrom(query, R.id.tv_his_trade, STR_QueryTradeActivity.class), R.id.lv_trade);
	}

	@Test
	public void changesThePassword() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		String success = RuntimeEnvironment.getApplication().getString(R.string.str_pwd_change_success);
		changePassword(STR_MoreActivity.class, STR_ChangePwdActivity.class, PASSWORD, "13579024", success);
		loginFromScreen(STR_TradeLoginActivity.class, "str", "13579024");
	}

	/**
	 * An order's fees each in their own row: the stand-in's orders are priced at 1, so the stamp duty
	 * (0.1 % rounded up) is 1 and the CCASS fee its minimum of 2.
	 */
	@Test
	public void showsTheFeesOfAnOrder() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		Activity query = openTab(STR_TradeActivity.class, R.id.rb_trade);
		Activity orders = openFrom(query, R.id.tv_today_delegation, STR_QueryDelegationActivity.class);
		waitForRows(orders, R.id.lv_delegation);
		Activity detail = openRow(orders, R.id.lv_delegation, 0, STR_OrderDetailInfoActivity.class);
		waitForText(detail, R.id.trade_order_detail_commission);
		assertEquals("1.000", text(detail, R.id.trade_order_detail_stock_stamp_duty));
		assertEquals("2.000", text(detail, R.id.trade_order_detail_ccass));
	}

	@Test
	public void sellsTheStockOfTheSortedHoldingRowTapped() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		BrokerJobSupport.sellFromTheTopRowOfSortedHoldings(openTab(STR_TradeActivity.class, R.id.rb_account));
	}

	/**
	 * A limit buy on the A-share market (CNY, the third market of the list): the most the account can
	 * buy is worked out from its purchase power at the CNY rate, so a lot within it goes to the
	 * order's confirmation.
	 */
	@Test
	public void buysAnAShareWithinTheMaxQuantity() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		Activity order = openTab(STR_TradeActivity.class, R.id.rb_order);
		pickMarketType(order, 2);
		enterStock(order, "600000");
		waitForText(order, R.id.tv_max_amount);
		assertEquals("100", text(order, R.id.et_number));
		assertTrue(Long.parseLong(text(order, R.id.tv_max_amount).replace(",", "")) >= 100);
		order.findViewById(R.id.ib_order).performClick();
		dialogWith(R.id.tv_preference_cash_2);
	}

	/**
	 * At 10, a Hong Kong band boundary, the price buttons step by the spread of the band they go to:
	 * up by 0.02, down by 0.01, in the open order's modify dialog.
	 */
	@Test
	public void thePriceButtonsStepByTheSpreadOfTheBandTheyGoTo() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		Activity trade = openTab(STR_TradeActivity.class, R.id.rb_delegation);
		waitForRows(trade, R.id.lv_order_unfinished);
		BrokerJobSupport.clickInRow(trade, R.id.lv_order_unfinished, 0, R.id.ib_edit_order);
		BrokerJobSupport.assertModifyDialogPriceSteps();
	}
}
