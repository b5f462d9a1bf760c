package com.fennoto.trade.broker.str.ui;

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
 * The jobs of str from its login screen, against the stand-in trade server of its server list.
 */
@RunWith(RobolectricTestRunner.class)
public class STR_JobsTest {

	@Rule
	public final BrokerJobSupport.Servers mServers = new BrokerJobSupport.Servers("str");

	@Test
	public void b1_logsInFromTheLoginScreen() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
	}

	@Test
	public void b2_showsFundsAndPositions() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		Activity trade = openTab(STR_TradeActivity.class, R.id.rb_account);
		waitForRows(trade, R.id.lv_stock);
		assertNotEquals("--", text(trade, R.id.tv_total_cash));
	}

	@Test
	public void b4_listsTodaysOrders() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		Activity trade = openTab(STR_TradeActivity.class, R.id.rb_delegation);
		waitForRows(trade, R.id.lv_order_unfinished);
	}

	@Test
	public void b5_listsTheOrderHistory() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		Activity query = openTab(STR_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_his_delegation, STR_QueryDelegationActivity.class), R.id.lv_delegation);
	}

	@Test
	public void b6_changesThePasswordAndBack() {
		loginFromScreen(STR_TradeLoginActivity.class, "str");
		String success = RuntimeEnvironment.getApplication().getString(R.string.str_pwd_change_success);
		changePassword(STR_MoreActivity.class, STR_ChangePwdActivity.class, PASSWORD, "135790", success);
		loginFromScreen(STR_TradeLoginActivity.class, "str", "135790");
		changePassword(STR_MoreActivity.class, STR_ChangePwdActivity.class, "135790", PASSWORD, success);
	}
}
