package com.fennoto.trade.broker.ind.ui;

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
 * The jobs of ind from its login screen, against the stand-in trade server of its server list.
 */
@RunWith(RobolectricTestRunner.class)
public class IND_JobsTest {

	@Rule
	public final BrokerJobSupport.Servers mServers = new BrokerJobSupport.Servers("ind");

	@Test
	public void b1_logsInFromTheLoginScreen() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
	}

	@Test
	public void b2_showsFundsAndPositions() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		Activity trade = openTab(IND_TradeActivity.class, R.id.rb_account);
		waitForRows(trade, R.id.lv_stock);
		assertNotEquals("--", text(trade, R.id.tv_total_cash));
	}

	@Test
	public void b4_listsTodaysOrders() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		Activity trade = openTab(IND_TradeActivity.class, R.id.rb_delegation);
		waitForRows(trade, R.id.lv_order_unfinished);
	}

	@Test
	public void b5_listsTheOrderHistory() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		Activity query = openTab(IND_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_his_delegation, IND_QueryDelegationActivity.class), R.id.lv_delegation);
	}

	@Test
	public void b6_changesThePasswordAndBack() {
		loginFromScreen(IND_TradeLoginActivity.class, "ind");
		String success = RuntimeEnvironment.getApplication().getString(R.string.ind_pwd_change_success);
		changePassword(IND_MoreActivity.class, IND_ChangePwdActivity.class, PASSWORD, "135790", success);
		loginFromScreen(IND_TradeLoginActivity.class, "ind", "135790");
		changePassword(IND_MoreActivity.class, IND_ChangePwdActivity.class, "135790", PASSWORD, success);
	}
}
