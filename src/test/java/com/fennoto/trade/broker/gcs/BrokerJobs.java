package com.fennoto.trade.broker.gcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.trade.Trade_Agent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs B1-B6 of an XML broker (gcs, gks, coi, hbf, dhi share the screens' ids), each from the
 * broker's login screen as Trade_Agent finds it, against the stand-in servers on 127.0.0.1: the
 * trade server on the port of the broker's UAT server list, the app server (RDS.ashx quotes, stock
 * search, the server-list text) on iqdii.standin.http (default 18080). The stand-in keeps, per
 * broker, account 10001 / 111111 with HKD cash, a holding of 00700 and one open order, and
 * account 10002 / 111111 for the password change.
 */
public abstract class BrokerJobs {

	protected static final String STAND_IN = "http://127.0.0.1:" + Integer.getInteger("iqdii.standin.http", 18080);
	protected static final String ACCOUNT = "10001";
	protected static final String PASSWORD = "111111";

	/** The broker's code, as MyBrokerActivity hands it to Trade_Agent. */
	protected abstract String code();

	@Before
	public void pointAtTheStandIns() {
		StartSupport.freshProcess();
		StartSupport.pointSettingsAt(STAND_IN);
		Constants.PRICE_SERVER = STAND_IN;
		Constants.init_url();
	}

	@After
	public void exitTrading() throws Exception {
		Trade_Agent.getTradeAgent(code()).exit();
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
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
		return StartSupport.waitForStarted(MainTabActivity2.class);
	}

	/** Logs in and opens the trade screen that the main tabs show for the broker (what 8). */
	protected Activity tradeScreen() throws Exception {
		Intent main = logIn(ACCOUNT, PASSWORD);
		return Robolectric.buildActivity(Trade_Agent.getTradeActivityOfH(main.getStringExtra("arg1"))
				.asSubclass(Activity.class)).setup().get();
	}

	/** Clicks the view and opens the screen that the click starts. */
	protected static Activity follow(Activity screen, int viewId) throws Exception {
		screen.findViewById(viewId).performClick();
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

	protected static void waitForToast(final String text) {
		StartSupport.waitUntil("toast " + text, new StartSupport.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void b1_loginOpensTheBrokersTradeScreen() throws Exception {
		Intent main = logIn(ACCOUNT, PASSWORD);
		assertEquals(8, main.getIntExtra("what", 0));
		assertEquals(code(), main.getStringExtra("arg1"));
		assertTrue(Trade_Agent.getTradeAgent(code()).isTradeAlive());
	}

	@Test
	public void b2_accountShowsFundsAndHoldings() throws Exception {
		Activity trade = tradeScreen();
		waitForRows(trade, R.id.lv_stock);
		assertTrue(((TextView) trade.findViewById(R.id.tv_total_cash)).getText().toString().matches(".*[1-9].*"));
	}

	@Test
	public void b3_aBuyOrderIsPlaced() throws Exception {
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
		((EditText) trade.findViewById(R.id.et_price)).setText("350");
		((EditText) trade.findViewById(R.id.et_number)).setText("100");
		trade.findViewById(R.id.ib_order).performClick();
		StartSupport.waitUntil("the order confirmation", new StartSupport.Condition() {
			public boolean holds() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ib_order) != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_order).performClick();
		waitForToast(trade.getString(R.string.trade_order_result_success));
	}

	@Test
	public void b4_todaysOrdersAreListed() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_delegation)).setChecked(true);
		StartSupport.idleFor(100);
		waitForRows(trade, R.id.lv_order_unfinished);
	}

	@Test
	public void b5_orderHistoryIsListed() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_trade)).setChecked(true);
		StartSupport.idleFor(100);
		Activity query = follow(trade, R.id.tv_his_delegation);
		query.findViewById(R.id.iv_query).performClick();
		waitForRows(query, R.id.lv_delegation);
	}

	@Test
	public void b6_passwordIsChangedFromTheMoreScreen() throws Exception {
		logIn("10002", PASSWORD);
		Activity trade = Robolectric.buildActivity(Trade_Agent.getTradeActivityOfH(code()).asSubclass(Activity.class))
				.setup().get();
		Activity pwd = follow(follow(trade, R.id.ib_more), R.id.tv_edit_pwd);
		((EditText) pwd.findViewById(R.id.et_old_pwd)).setText(PASSWORD);
		((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("222222");
		((EditText) pwd.findViewById(R.id.et_confirm_pwd)).setText("222222");
		ShadowToast.reset();
		pwd.findViewById(R.id.bt_change_pwd).performClick();
		StartSupport.waitUntil("the answer to the change", new StartSupport.Condition() {
			public boolean holds() {
				return ShadowToast.shownToastCount() > 0;
			}
		});

		// the broker now takes the new password
		Trade_Agent.getTradeAgent(code()).exit();
		assertEquals(8, logIn("10002", "222222").getIntExtra("what", 0));
	}
}
