package com.fennoto.trade.broker.cts.ui;

import static com.fennoto.trade.comm.BrokerJobSupport.PASSWORD;
import static com.fennoto.trade.comm.BrokerJobSupport.buyOneLot;
import static com.fennoto.trade.comm.BrokerJobSupport.changePassword;
import static com.fennoto.trade.comm.BrokerJobSupport.connectionEndsWithTheServer;
import static com.fennoto.trade.comm.BrokerJobSupport.clickForToast;
import static com.fennoto.trade.comm.BrokerJobSupport.editTheUsOrderWithoutItsStockDetail;
import static com.fennoto.trade.comm.BrokerJobSupport.loginAnonymously;
import static com.fennoto.trade.comm.BrokerJobSupport.loginFromScreen;
import static com.fennoto.trade.comm.BrokerJobSupport.loginRefused;
import static com.fennoto.trade.comm.BrokerJobSupport.modifyAndCancel;
import static com.fennoto.trade.comm.BrokerJobSupport.openFrom;
import static com.fennoto.trade.comm.BrokerJobSupport.openRow;
import static com.fennoto.trade.comm.BrokerJobSupport.openTab;
import static com.fennoto.trade.comm.BrokerJobSupport.text;
import static com.fennoto.trade.comm.BrokerJobSupport.textInRow;
import static com.fennoto.trade.comm.BrokerJobSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.model.CTS_AccountInfo;
import com.fennoto.trade.broker.cts.model.CTS_AccountMain;
import com.fennoto.trade.broker.cts.service.CTS_ErrorMap;
import com.fennoto.trade.broker.cts.service.CTS_RsaSocketConn;
import com.fennoto.trade.comm.BrokerJobSupport;
import com.velverio.iqdii.stubs.TradeStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs of cts from its login screen, against the stand-in trade server of its server list.
 */
@RunWith(RobolectricTestRunner.class)
public class CTS_JobsTest {

	@Rule
	public final BrokerJobSupport.Servers mServers = new BrokerJobSupport.Servers("cts");

	@Test
	public void logsInFromTheLoginScreen() {
		loginAnonymously(CTS_TradeLoginActivity.class, CTS_AnnoymousLoginActivity.class, "cts", mServers.app);
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
	}

	/**
	 * A wrong password shows its message of the error map. In a test of its own: the app leaves the
	 * refused connection open, and a next login that closes it can lose its own to the close.
	 */
	@Test
	public void refusesAWrongPassword() {
		loginRefused(CTS_TradeLoginActivity.class, CTS_ErrorMap.getInstance().getErrorMsg("-10"));
	}

	/** The trade server ends the session: the connection closes with it. */
	@Test
	public void closesTheConnectionTheServerEnds() throws Exception {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		connectionEndsWithTheServer(mServers, CTS_RsaSocketConn.class);
	}

	/** A login without an account while the app server cannot be reached: the anonymous login says it failed. */
	@Test
	public void tellsAFailedAnonymousLogin() {
		Activity login = Robolectric.buildActivity(CTS_TradeLoginActivity.class).setup().get();
		Activity anonymous = openFrom(login, R.id.tv_annoymous_login, CTS_AnnoymousLoginActivity.class);
		mServers.app.stop();
		clickForToast(anonymous.findViewById(R.id.bt_annoymous_login), "匿名登录失败");
	}

	@Test
	public void showsFundsAndPositions() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity account = openTab(CTS_TradeActivity.class, R.id.rb_account);
		assertNotEquals("--", text(account, R.id.tv_total_cash));
		assertEquals(mServers.account.name, text(account, R.id.tv_account_name));
	}

	@Test
	public void buysWithinTheMaxQuantityAfterTheFee() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		buyOneLot(openTab(CTS_TradeActivity.class, R.id.rb_order), mServers);
	}

	/**
	 * The price and quantity entered first and the order tapped while the code is still
	 * being typed, before any lookup has set the lot: the order is refused as incomplete.
	 */
	@Test
	public void refusesAnOrderBeforeItsStockIsLookedUp() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity order = openTab(CTS_TradeActivity.class, R.id.rb_order);
		((TextView) order.findViewById(R.id.et_price)).setText("300");
		((TextView) order.findViewById(R.id.et_number)).setText("100");
		order.findViewById(R.id.et_stock).requestFocus();
		((TextView) order.findViewById(R.id.et_stock)).setText("00700");
		clickForToast(order.findViewById(R.id.ib_order),
				RuntimeEnvironment.getApplication().getString(R.string.trade_order_error_warning_1));
	}

	@Test
	public void modifiesAndCancelsTodaysOrder() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		modifyAndCancel(openTab(CTS_TradeActivity.class, R.id.rb_delegation), mServers);
	}

	/**
	 * An edit of a queued US order while the app server gives no stock detail (it is down): the edit
	 * dialog opens all the same.
	 */
	@Test
	public void editsAUsOrderWithoutItsStockDetail() throws Exception {
		mServers.store.deposit(mServers.account, "USD", "1000");
		mServers.store.place(mServers.account, "AAPL", true, "1", "1", "L");
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		editTheUsOrderWithoutItsStockDetail(openTab(CTS_TradeActivity.class, R.id.rb_delegation), mServers);
	}

	@Test
	public void listsTheOrderAndTradeHistory() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity query = openTab(CTS_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_his_delegation, CTS_QueryDelegationActivity.class), R.id.lv_delegation);
		waitForRows(openFrom(query, R.id.tv_his_trade, CTS_QueryTradeActivity.class), R.id.lv_trade);
	}

	@Test
	public void changesThePassword() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		String success = RuntimeEnvironment.getApplication().getString(R.string.cts_pwd_change_success);
		changePassword(CTS_MoreActivity.class, CTS_ChangePwdActivity.class, PASSWORD, "13579024", success);
		loginFromScreen(CTS_TradeLoginActivity.class, "cts", "13579024");
	}

	@Test
	public void showsTheFundsFlow() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity query = openTab(CTS_TradeActivity.class, R.id.rb_trade);
		Activity flow = openFrom(query, R.id.tv_funds_movement, CTS_FundsWaterActivity.class);
		waitForRows(flow, R.id.lv_funds_water);
		// the sale of the stand-in's account brought its amount in
		TradeStore.Trade sale = mServers.store.trades(mServers.account, null, null).get(0);
		assertEquals("转入: " + TradeStore.money(sale.price.multiply(BigDecimal.valueOf(sale.qty))) + "(HKD)",
				textInRow(flow, R.id.lv_funds_water, 0, R.id.tv_change_date_funds_water_item));
	}

	@Test
	public void showsAnOrder() throws Exception {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity query = openTab(CTS_TradeActivity.class, R.id.rb_trade);
		Activity orders = openFrom(query, R.id.tv_today_delegation, CTS_QueryDelegationActivity.class);
		waitForRows(orders, R.id.lv_delegation);
		Activity detail = openRow(orders, R.id.lv_delegation, 0, CTS_OrderDetailInfoActivity.class);
		assertEquals(mServers.store.order(mServers.account, text(detail, R.id.trade_order_detail_trade_orderId)).code,
				text(detail, R.id.trade_order_detail_stock_code));
	}

	@Test
	public void showsTheStockFlow() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity query = openTab(CTS_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_stocks_movement, CTS_StocksWaterActivity.class), R.id.lv_stocks_water);
	}

	@Test
	public void sellsTheStockOfTheSortedHoldingRowTapped() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		BrokerJobSupport.sellFromTheTopRowOfSortedHoldings(openTab(CTS_TradeActivity.class, R.id.rb_account));
	}

	/** The account list model with an account in it goes through serialization and back. */
	@Test
	public void serializesTheAccountListWithAnAccount() throws Exception {
		CTS_AccountMain accounts = new CTS_AccountMain();
		CTS_AccountInfo account = new CTS_AccountInfo();
		account.accountId = BrokerJobSupport.ACCOUNT;
		accounts.accountList.add(account);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(accounts);
		CTS_AccountMain back = (CTS_AccountMain) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(BrokerJobSupport.ACCOUNT, back.accountList.get(0).accountId);
	}

	/**
	 * At 10, a Hong Kong band boundary, the price buttons step by the spread of the band they go to:
	 * up by 0.02, down by 0.01, in the open order's modify dialog.
	 */
	@Test
	public void thePriceButtonsStepByTheSpreadOfTheBandTheyGoTo() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity trade = openTab(CTS_TradeActivity.class, R.id.rb_delegation);
		waitForRows(trade, R.id.lv_order_unfinished);
		BrokerJobSupport.clickInRow(trade, R.id.lv_order_unfinished, 0, R.id.ib_edit_order);
		BrokerJobSupport.assertModifyDialogPriceSteps();
	}
}
