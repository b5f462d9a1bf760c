package com.fennoto.trade.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.BrokerBinaryServer;
import com.velverio.iqdii.stubs.TradeStore;
import com.velverio.iqdii.stubs.TraderServers;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests of the binary brokers (cic, cts, str, ind) share. They run against the
 * stand-in trade server that the broker's server list names (127.0.0.1), which keeps the account
 * 10001 / 888888 with cash, holdings and today's orders: one filled (a trade), one queued.
 */
public class BrokerJobSupport {

	public static final String ACCOUNT = TraderServers.DEMO_ACCOUNT;
	public static final String PASSWORD = TraderServers.DEMO_PASSWORD;

	/**
	 * The stand-ins of one broker's jobs: the app server (stock names and quotes), which the
	 * settings name, and the broker's trade server on the port of its server list (the resource
	 * &lt;broker&gt;_server_list[_uat], as &lt;broker&gt;_is_uat picks it).
	 */
	public static class Servers extends ExternalResource {
		private final String mBroker;
		public TradeStore store;
		public TradeStore.Order queued;
		private AppServer mApp;
		private BrokerBinaryServer mTrade;

		public Servers(String broker) {
			mBroker = broker;
		}

		@Override
		protected void before() throws Throwable {
			StartSupport.freshProcess();
			mApp = new AppServer();
			StartSupport.pointSettingsAt(mApp.getBaseUrl());
			Constants.PRICE_SERVER = Constants.NEWS_SERVER = Constants.F10_SERVER = Constants.JYQ_SERVER = mApp
					.getBaseUrl();
			Constants.init_url();
			store = TraderServers.demoStore();
			TradeStore.Account account = store.login(ACCOUNT, PASSWORD);
			store.place(account, "00005", false, "1", "400", "1");
			queued = store.place(account, "00700", true, "1", "100", "1");
			Context app = RuntimeEnvironment.getApplication();
			Resources res = app.getResources();
			String list = res.getBoolean(res.getIdentifier(mBroker + "_is_uat", "bool", app.getPackageName()))
					? "_server_list_uat" : "_server_list";
			int port = ResConfigHelper.getServerList(app, res.getIdentifier(mBroker + list, "array",
					app.getPackageName())).get(0).port;
			mTrade = new BrokerBinaryServer(mBroker, port, store);
		}

		@Override
		protected void after() {
			mTrade.close();
			mApp.stop();
		}
	}

	/** Logs in on the broker's login screen as a user would; returns MainTabActivity2's intent. */
	public static Intent loginFromScreen(Class<? extends Activity> loginClass, String brokerCode) {
		return loginFromScreen(loginClass, brokerCode, PASSWORD);
	}

	public static Intent loginFromScreen(Class<? extends Activity> loginClass, String brokerCode, String password) {
		final Activity login = Robolectric.buildActivity(loginClass).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(login, R.id.tv_server_list).length() > 0;
			}
		});
		((TextView) login.findViewById(R.id.et_account)).setText(ACCOUNT);
		((TextView) login.findViewById(R.id.et_pwd)).setText(password);
		((CheckBox) login.findViewById(R.id.cb_duty)).setChecked(true);
		login.findViewById(R.id.bt_login).performClick();
		Intent main = StartSupport.waitForStarted(MainTabActivity2.class);
		assertEquals(8, main.getIntExtra("what", 0));
		assertEquals(brokerCode, main.getStringExtra("arg1"));
		return main;
	}

	/** Opens the trading screen that MainTabActivity2 shows after the login, on the given tab. */
	public static Activity openTab(Class<? extends Activity> tradeClass, int tabId) {
		Activity trade = Robolectric.buildActivity(tradeClass).setup().get();
		((RadioButton) trade.findViewById(tabId)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		return trade;
	}

	/** Waits (running the main thread) until the list shows at least one row. */
	public static void waitForRows(final Activity activity, final int listId) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(listId);
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	/** Clicks a view of the screen and opens the screen of the given class that it starts. */
	public static <T extends Activity> T openFrom(Activity screen, int viewId, Class<T> screenClass) {
		screen.findViewById(viewId).performClick();
		return StartSupport.open(screenClass, StartSupport.waitForStarted(screenClass));
	}

	/**
	 * Changes the password from the "more" screen (its edit-password entry) and waits for the
	 * success toast.
	 */
	public static void changePassword(Class<? extends Activity> moreClass, Class<? extends Activity> changePwdClass,
			String oldPwd, String newPwd, final String successText) {
		Activity screen = openFrom(Robolectric.buildActivity(moreClass).setup().get(), R.id.tv_edit_pwd, changePwdClass);
		((TextView) screen.findViewById(R.id.et_old_pwd)).setText(oldPwd);
		((TextView) screen.findViewById(R.id.et_new_pwd)).setText(newPwd);
		((TextView) screen.findViewById(R.id.et_confirm_pwd)).setText(newPwd);
		screen.findViewById(R.id.bt_change_pwd).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return successText.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the main thread until the condition holds; fails after 20 s. */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		assertTrue("condition not met in 20 s; last toast: " + ShadowToast.getTextOfLatestToast(), false);
	}
}
