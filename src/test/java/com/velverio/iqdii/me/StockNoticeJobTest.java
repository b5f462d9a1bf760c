/*
 * Sets a price alert on one stock as a logged-in user, starts DataService, and follows the push
 * through three places: the MessageManager store, the notice broadcast, and the stock messages
 * screen. setUp resets the static login, message store and server URLs so each test starts like a
 * new process. It points the app at a fresh AppServer with a PushServer built on it. The alert
 * must exist before the service is created, and the screen is opened only after the store holds
 * the message, so the read marking can be checked.
 */
package com.velverio.iqdii.me;

import static com.velverio.iqdii.comm.StartSupport.logIn;
import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.pointSettingsAt;
import static com.velverio.iqdii.comm.StartSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.DataService;
import com.velverio.iqdii.comm.StartSupport.Condition;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.MessageManager;
import com.velverio.iqdii.datamanager.bean.MyNoticeReqData;
import com.velverio.iqdii.datamanager.bean.MyNoticeReqPrice;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqSetMyNotice;
import com.velverio.iqdii.datamanager.bean.StockMessage;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.PushServer;
import com.velverio.iqdii.stubs.StockData;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A price alert the quotes reach is pushed to the logged-in user through DataService's push
 * socket, and shows in his stock messages; against the stand-in app and push servers.
 */
@RunWith(RobolectricTestRunner.class)
public class StockNoticeJobTest {

	/**
	 * Stock code used for the quote, the alert and the store lookups; StockData must have a quote
	 * for it.
	 */
	private static final String CODE = "E00700";

	private AppServer mServer;
	private PushServer mPush;
	private ServiceController<DataService> mService;
	private Application app;

	@Before
	public void setUp() throws Exception {
		MarketUserManager.loginInfo = new LoginInfo();
		freshProcess();
		// a new process has no message store yet (Robolectric keeps the singleton from test to test)
		Field store = MessageManager.class.getDeclaredField("mMsgManager");
		store.setAccessible(true);
		store.set(null, null);
		mServer = new AppServer();
		mPush = new PushServer(mServer);
		pointSettingsAt(mServer.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
		// the server-config reply, as the start takes it: the gate lookup and the push gate
		Constants.PRICE_SERVER = mServer.getBaseUrl();
		Constants.init_url();
		// The order is base URL, then init_url, then the config fetched from mServer applied with
		// updateURL, so the later requests and the service use the URLs from that reply.
		Constants.updateURL(new DataManager(app).getServerConfig(new ReqParams(Utils.getCommonParams(app))).getT());
	}

	@After
	public void tearDown() {
		// Null when the test failed before building the service.
		if (mService != null) {
			mService.destroy();
		}
		mPush.stop();
		mServer.stop();
	}

	/**
	 * Keeps only StockMessage items and skips rows of other types; a null adapter gives an empty
	 * list, so the wait can poll before the screen has loaded.
	 */
	private static List<StockMessage> rows(ListView list) {
		List<StockMessage> out = new ArrayList<StockMessage>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof StockMessage) {
				out.add((StockMessage) adapter.getItem(i));
			}
		}
		return out;
	}

	/** the latest notice broadcast, or null */
	private Intent notice() {
		Intent notice = null;
		// Iterates over a copy of the recorded broadcasts and overwrites notice on each match, so
		// the last broadcast with the notice action is returned.
		for (Intent i : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
			if ("com.velverio.iqqdii.notice".equals(i.getAction())) {
				notice = i;
			}
		}
		return notice;
	}

	@Test
	public void reachedPriceAlertIsPushedAndListedInStockMessages() {
		logIn(mServer, "tester25", "secret25");
		// an alert above a level the price has passed
		MyNoticeReqPrice price = new MyNoticeReqPrice();
		// The high level is one below the floor of the current price, so the price is already past
		// it: a price of 350.4 gives 350 - 1 = 349.
		price.setHi(Math.floor(StockData.get().quote(CODE).price) - 1);
		Msg set = new DataManager(app).setMyNotice(new ReqSetMyNotice(MarketUserManager.loginInfo.uid,
				new MyNoticeReqData(CODE, price, 0, 0)), new ReqParams(Utils.getCommonParams(app)));
		assertEquals(1, set.getResult());

		// Created only after the alert is stored on the server; only create() is run, and the wait
		// below gives the push time to land in the store.
		mService = Robolectric.buildService(DataService.class).create();
		final MessageManager store = MessageManager.getInstance(app);
		waitUntil("the pushed stock message", new Condition() {
			public boolean holds() {
				return store.getRecentMsgObj(CODE, "pts") != null;
			}
		});
		StockMessage pushed = store.getRecentMsgObj(CODE, "pts");
		assertEquals("腾讯控股", pushed.getName());
		assertTrue(pushed.getMsg(), pushed.getMsg().startsWith("腾讯控股股价高于"));
		// One unread message before the screen opens; the last assertion shows that listing it
		// brings the count to zero.
		assertEquals(1, store.getUnreadNumber());
		// the app is in front: the screens hear of it (the service tells them after it stored the message)
		waitUntil("the notice broadcast", new Condition() {
			public boolean holds() {
				return notice() != null;
			}
		});
		// The broadcast carries the same message as the store, matched by id under the extra
		// "msg".
		assertEquals(pushed.getId(), ((StockMessage) notice().getSerializableExtra("msg")).getId());

		// the stock messages screen lists it and marks the alerts read
		MeStockNoticeMessageActivity screen = open(MeStockNoticeMessageActivity.class,
				new Intent(app, MeStockNoticeMessageActivity.class));
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_me_mynotice)).getRefreshableView();
		waitUntil("the stock messages", new Condition() {
			public boolean holds() {
				return rows(list).size() == 1;
			}
		});
		assertEquals(pushed.getId(), rows(list).get(0).getId());
		View row = null;
		// Builds the view for the first StockMessage position with no recycled view, so the row is
		// bound from the adapter's data.
		for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
			if (list.getAdapter().getItem(i) instanceof StockMessage) {
				row = list.getAdapter().getView(i, null, list);
			}
		}
		assertEquals("腾讯控股", ((TextView) row.findViewById(R.id.tv_noticemessage_name)).getText().toString());
		assertEquals(pushed.getMsg(), ((TextView) row.findViewById(R.id.tv_noticemessage_message)).getText().toString());
		assertEquals(0, store.getUnreadNumber());
	}
}
