package com.fennoto.trade.broker.cts.ui;

import static com.fennoto.trade.comm.BrokerJobSupport.PASSWORD;
import static com.fennoto.trade.comm.BrokerJobSupport.changePassword;
import static com.fennoto.trade.comm.BrokerJobSupport.loginFromScreen;
import static com.fennoto.trade.comm.BrokerJobSupport.openFrom;
import static com.fennoto.trade.comm.BrokerJobSupport.openTab;
import static com.fennoto.trade.comm.BrokerJobSupport.text;
import static com.fennoto.trade.comm.BrokerJobSupport.waitForRows;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.BrokerJobSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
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
	public void b1_logsInFromTheLoginScreen() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
	}

	@Test
	public void b2_showsFundsAndPositions() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity trade = openTab(CTS_TradeActivity.class, R.id.rb_account);
		waitForRows(trade, R.id.lv_stock);
		assertNotEquals("--", text(trade, R.id.tv_total_cash));
	}

	@Test
	public void b4_listsTodaysOrders() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity trade = openTab(CTS_TradeActivity.class, R.id.rb_delegation);
		waitForRows(trade, R.id.lv_order_unfinished);
	}

	@Test
	public void b5_listsTheOrderHistory() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity query = openTab(CTS_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_his_delegation, CTS_QueryDelegationActivity.class), R.id.lv_delegation);
	}

	@Test
	public void b6_changesThePasswordAndBack() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		String success = RuntimeEnvironment.getApplication().getString(R.string.cts_pwd_change_success);
		changePassword(CTS_MoreActivity.class, CTS_ChangePwdActivity.class, PASSWORD, "135790", success);
		loginFromScreen(CTS_TradeLoginActivity.class, "cts", "135790");
		changePassword(CTS_MoreActivity.class, CTS_ChangePwdActivity.class, "135790", PASSWORD, success);
	}

	@Test
	public void b7_showsTheFundsFlow() {
		loginFromScreen(CTS_TradeLoginActivity.class, "cts");
		Activity query = openTab(CTS_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_funds_movement, CTS_FundsWaterActivity.class), R.id.lv_funds_water);
	}
}
