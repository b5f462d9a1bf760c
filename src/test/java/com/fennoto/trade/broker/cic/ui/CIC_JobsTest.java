package com.fennoto.trade.broker.cic.ui;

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
 * The jobs of cic from its login screen, against the stand-in trade server of its server list.
 */
@RunWith(RobolectricTestRunner.class)
public class CIC_JobsTest {

	@Rule
	public final BrokerJobSupport.Servers mServers = new BrokerJobSupport.Servers("cic");

	@Test
	public void b1_logsInFromTheLoginScreen() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
	}

	@Test
	public void b2_showsFundsAndPositions() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		Activity trade = openTab(CIC_TradeActivity.class, R.id.rb_account);
		waitForRows(trade, R.id.lv_stock);
		assertNotEquals("--", text(trade, R.id.tv_total_cash));
	}

	@Test
	public void b4_listsTodaysOrders() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		Activity trade = openTab(CIC_TradeActivity.class, R.id.rb_delegation);
		waitForRows(trade, R.id.lv_order_unfinished);
	}

	@Test
	public void b5_listsTheOrderHistory() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		Activity query = openTab(CIC_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_his_delegation, CIC_QueryDelegationActivity.class), R.id.lv_delegation);
	}

	@Test
	public void b6_changesThePasswordAndBack() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		String success = RuntimeEnvironment.getApplication().getString(R.string.cic_pwd_change_success);
		changePassword(CIC_MoreActivity.class, CIC_ChangePwdActivity.class, PASSWORD, "135790", success);
		loginFromScreen(CIC_TradeLoginActivity.class, "cic", "135790");
		changePassword(CIC_MoreActivity.class, CIC_ChangePwdActivity.class, "135790", PASSWORD, success);
	}

	@Test
	public void b7_showsTheFundsFlow() {
		loginFromScreen(CIC_TradeLoginActivity.class, "cic");
		Activity query = openTab(CIC_TradeActivity.class, R.id.rb_trade);
		waitForRows(openFrom(query, R.id.tv_funds_movement, CIC_FundsWaterActivity.class), R.id.lv_funds_water);
	}
}
