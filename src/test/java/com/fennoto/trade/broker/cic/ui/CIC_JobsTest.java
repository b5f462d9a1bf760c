package com.fennoto.trade.broker.cic.ui;

import static com.fennoto.trade.comm.BrokerJobSupport.PASSWORD;
import static com.fennoto.trade.comm.BrokerJobSupport.buyOneLot;
import static com.fennoto.trade.comm.BrokerJobSupport.changePassword;
import static com.fennoto.trade.comm.BrokerJobSupport.connectionEndsWithTheServer;
import static com.fennoto.trade.comm.BrokerJobSupport.dialogWith;
import static com.fennoto.trade.comm.BrokerJobSupport.enterStock;
import static com.fennoto.trade.comm.BrokerJobSupport.loginAnonymously;
import static com.fennoto.trade.comm.BrokerJobSupport.loginFromScreen;
import static com.fennoto.trade.comm.BrokerJobSupport.loginRefused;
import static com.fennoto.trade.comm.BrokerJobSupport.modifyAndCancel;
import static com.fennoto.trade.comm.BrokerJobSupport.openFrom;
import static com.fennoto.trade.comm.BrokerJobSupport.openRow;
import static com.fennoto.trade.comm.BrokerJobSupport.openTab;
import static com.fennoto.trade.comm.BrokerJobSupport.text;
import static com.fennoto.trade.comm.BrokerJobSupport.textInRow;
import static com.fennoto.trade.comm.BrokerJobSupport.pickMarketType;
import static com.fennoto.trade.comm.BrokerJobSupport.waitForRows;
import static com.fennoto.trade.comm.BrokerJobSupport.waitForText;
import static com.fennoto.trade.comm.BrokerJobSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.GridView;
import android.app.Dialog;
import android.widget.ListView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cic.model.CIC_AccountInfo;
import com.fennoto.trade.broker.cic.model.CIC_AccountMain;
import com.fennoto.trade.broker.cic.service.CIC_ErrorMap;
import com.fennoto.trade.broker.cic.service.CIC_RsaSocketConn;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.comm.BrokerJobSupport;
import com.fennoto.trade.comm.bean.FundsItem;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.TradeStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The jobs of cic from its login screen, against the stand-in trade server of its server list.
 */
@RunWith(RobolectricTestRunner.class)
public class CIC_JobsTest {

	@Rule
	public final BrokerJobSupport.Servers mServers = new BrokerJobSupport.Servers("cic");

	@Test
	public void logsInFromTheLoginScreen() {
		loginAnonymously(CIC_TradeLoginActivity.class, CIC_AnnoymousLoginActivity.class, "cic", mServers.app);
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
	}

	/**
	 * A wrong password shows its message of the error map. In a test of its own: the app leaves the
	 * refused connection open, and a next login that closes it can lose its own to the close.
	 */
	@Test
	public void refusesAWrongPassword() {
		loginRefused(CIC_TradeLoginActivity.class, CIC_ErrorMap.getInstance().getErrorMsg("-10"));
	}

	/** The trade server ends the session: the connection closes with it. */
	@Test
	public void closesTheConnectionTheServerEnds() throws Exception {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		connectionEndsWithTheServer(mServers, CIC_RsaSocketConn.class);
	}

	@Test
	public void showsFundsAndPositions() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		assertNotEquals("--", text(openTab(CIC_TradeActivity.class, R.id.rb_account), R.id.tv_total_cash));
	}

	@Test
	public void buysWithinTheMaxQuantityAfterTheFee() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		buyOneLot(openTab(CIC_TradeActivity.class, R.id.rb_order), mServers);
	}

	/**
	 * An auction order (竞价盘) of a whole lot, which has no price to check, goes on to its fee and
	 * the confirmation.
	 */
	@Test
	public void ordersALotAtTheAuction() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		Activity order = openTab(CIC_TradeActivity.class, R.id.rb_order);
		enterStock(order, "00700");
		order.findViewById(R.id.tv_price_type).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_price_type_list);
		int auction = 0;
		while (!"竞价盘".equals(types.getAdapter().getItem(auction))) {
			auction++;
		}
		types.performItemClick(types.getAdapter().getView(auction, null, types), auction, auction);
		assertEquals("N/A", text(order, R.id.et_price));
		order.findViewById(R.id.ib_order).performClick();
		dialogWith(R.id.tv_preference_cash_2);
	}

	@Test
	public void modifiesAndCancelsTodaysOrder() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		modifyAndCancel(openTab(CIC_TradeActivity.class, R.id.rb_delegation), mServers);
	}

	@Test
	public void listsTheOrderAndTradeHistory() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		Activity query = openTab(CIC_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_his_delegation, CIC_QueryDelegationActivity.class), R.id.lv_delegation);
		waitForRows(openFrom(query, R.id.tv_his_trade, CIC_QueryTradeActivity.class), R.id.lv_trade);
	}

	@Test
	public void changesThePassword() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		String success = RuntimeEnvironment.getApplication().getString(R.string.cic_pwd_change_success);
		changePassword(CIC_MoreActivity.class, CIC_ChangePwdActivity.class, PASSWORD, "135790", success);
		loginFromScreen(CIC_TradeLoginActivity.class, "cic", "135790");
	}

	@Test
	public void showsTheFeesOfAnOrder() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		Activity query = openTab(CIC_TradeActivity.class, R.id.rb_trade);
		Activity orders = openFrom(query, R.id.tv_today_delegation, CIC_QueryDelegationActivity.class);
		waitForRows(orders, R.id.lv_delegation);
		waitForText(openRow(orders, R.id.lv_delegation, 0, CIC_OrderDetailInfoActivity.class),
				R.id.trade_order_detail_commission);
	}

	@Test
	public void showsTheFundsFlow() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		Activity query = openTab(CIC_TradeActivity.class, R.id.rb_trade);
		Activity flow = openFrom(query, R.id.tv_funds_movement, CIC_FundsWaterActivity.class);
		waitForRows(flow, R.id.lv_funds_water);
		// the sale of the stand-in's account brought its amount in
		TradeStore.Trade sale = mServers.store.trades(mServers.account, null, null).get(0);
		assertEquals("转入:" + TradeStore.money(sale.price.multiply(BigDecimal.valueOf(sale.qty))) + "(HKD)",
				textInRow(flow, R.id.lv_funds_water, 0, R.id.tv_change_date_funds_water_item));
	}

	/**
	 * The broker's list (trademode.ini) names two servers, one more than the built-in list: the
	 * second picked, the login screen opens again on the built-in list, at its first server.
	 */
	@Test
	public void opensAgainAfterTheSecondServerIsPicked() throws Exception {
		CIC_TradeGlobal.init(RuntimeEnvironment.getApplication());
		String server = "127.0.0.1|" + CIC_TradeGlobal.serverList.get(0).port + "|";
		AppServer lists = new AppServer(18080);
		try {
			lists.setTradeServers("cic", Arrays.asList(server + "一", server + "二"));
			final Activity login = Robolectric.buildActivity(CIC_TradeLoginActivity.class).setup().get();
			waitUntil(() -> CIC_TradeGlobal.serverList.size() == 2 && "一".equals(text(login, R.id.tv_server_list)));
			login.findViewById(R.id.tv_server_list).performClick();
			ListView servers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.lv_server_list);
			servers.performItemClick(servers.getAdapter().getView(1, null, servers), 1, 1);
			assertEquals("二", text(login, R.id.tv_server_list));
		} finally {
			lists.stop();
		}
		Activity again = Robolectric.buildActivity(CIC_TradeLoginActivity.class).setup().get();
		assertEquals(CIC_TradeGlobal.serverList.get(0).name, text(again, R.id.tv_server_list));
	}

	@Test
	public void sellsTheStockOfTheSortedHoldingRowTapped() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		BrokerJobSupport.sellFromTheTopRowOfSortedHoldings(openTab(CIC_TradeActivity.class, R.id.rb_account));
	}

	/** The funds details, turned into the chosen currency by its rate, show the loan row (贷款限额) too. */
	@Test
	public void showsTheLoanRowOfTheFunds() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		final GridView details = (GridView) openTab(CIC_TradeActivity.class, R.id.rb_account).findViewById(R.id.gv_funds);
		waitUntil(() -> details.getAdapter().getCount() >= 5);
		FundsItem loan = (FundsItem) details.getAdapter().getItem(3);
		assertEquals("贷款限额", loan.title);
		// the stand-in's loan value (LV) is 0
		assertEquals(0, Double.parseDouble(loan.styledValue.toString()), 0);
	}

	/** The account list model with an account in it goes through serialization and back. */
	@Test
	public void serializesTheAccountListWithAnAccount() throws Exception {
		CIC_AccountMain accounts = new CIC_AccountMain();
		CIC_AccountInfo account = new CIC_AccountInfo();
		account.accountId = BrokerJobSupport.ACCOUNT;
		accounts.accountList.add(account);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(accounts);
		CIC_AccountMain back = (CIC_AccountMain) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(BrokerJobSupport.ACCOUNT, back.accountList.get(0).accountId);
	}

	/**
	 * At 10, a Hong Kong band boundary, the price buttons step by the spread of the band they go to:
	 * up by 0.02, down by 0.01, in the open order's modify dialog.
	 */
	@Test
	public void thePriceButtonsStepByTheSpreadOfTheBandTheyGoTo() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		Activity trade = openTab(CIC_TradeActivity.class, R.id.rb_delegation);
		waitForRows(trade, R.id.lv_order_unfinished);
		BrokerJobSupport.clickInRow(trade, R.id.lv_order_unfinished, 0, R.id.ib_edit_order);
		BrokerJobSupport.assertModifyDialogPriceSteps();
	}

	/**
	 * A currency picked while the funds are still to come (their request waits to run) converts no
	 * funds record and does not crash; the funds show once they come.
	 */
	@Test
	public void takesACurrencyPickedBeforeTheFunds() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		List<Runnable> waiting = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		Activity trade = Robolectric.buildActivity(CIC_TradeActivity.class).setup().get();
		pickMarketType(trade, 0);
		final Dialog rate = ShadowDialog.getLatestDialog();
		waitUntil(() -> !rate.isShowing());
		ShadowPausedAsyncTask.overrideExecutor(null);
		waiting.forEach(Runnable::run);
		waitForText(trade, R.id.tv_total_cash);
	}

	/** The account tab left while its funds request runs: the request's answer does not crash the app. */
	@Test
	public void leavesTheAccountTabWhileTheFundsLoad() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		List<Runnable> waiting = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		Activity trade = Robolectric.buildActivity(CIC_TradeActivity.class).setup().get();
		((RadioButton) trade.findViewById(R.id.rb_order)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowPausedAsyncTask.overrideExecutor(null);
		waiting.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(CIC_TradeGlobal.isLoging);
	}

	/** The account tab left while the rate of a picked currency is asked: the rate's answer does not crash the app. */
	@Test
	public void leavesTheAccountTabWhileTheRateLoads() throws Exception {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		CIC_TradeActivity trade = (CIC_TradeActivity) openTab(CIC_TradeActivity.class, R.id.rb_account);
		pickMarketType(trade, 1);
		((RadioButton) trade.findViewById(R.id.rb_order)).setChecked(true);
		trade.getSupportFragmentManager().executePendingTransactions();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(CIC_AccountFragment.class.getName() + "$")) {
				thread.join(20000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A currency picked once the connection has ended: its rate cannot be asked, and the rate error shows. */
	@Test
	public void showsTheRateErrorOnceTheConnectionHasEnded() throws Exception {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		Activity trade = openTab(CIC_TradeActivity.class, R.id.rb_account);
		connectionEndsWithTheServer(mServers, CIC_RsaSocketConn.class);
		pickMarketType(trade, 1);
		BrokerJobSupport.waitForToast("查询汇率出错");
	}
}
