/*
 * Drives a whole first launch of the app against local test servers and prints what each screen
 * shows. An app server on port 18080 is built first, then the push and teletext servers that are
 * given it, and one trade server per broker whose port is read from arrays.xml. The app server's
 * base is written into the settings before the launcher is built, because the launcher reads them
 * at start. Control then follows the app: splash, guide (jumped to its last page and clicked),
 * main tabs, and each tab's screen built from its TabSpec intent. The finally block stops every
 * server even when a wait or a cast fails.
 */
package com.velverio.iqdii;

import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.idleFor;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.pointSettingsAt;
import static com.velverio.iqdii.comm.StartSupport.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.velverio.iqdii.comm.IntroductionActivity;
import com.velverio.iqdii.comm.JYBActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.BrokerBinaryServer;
import com.velverio.iqdii.stubs.BrokerXmlServer;
import com.velverio.iqdii.stubs.GhsServer;
import com.velverio.iqdii.stubs.PushServer;
import com.velverio.iqdii.stubs.TeletextServer;
import com.velverio.iqdii.stubs.TradeServer;
import com.velverio.iqdii.stubs.TraderServers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the stand-in servers on 127.0.0.1, the app's settings pointed at
 * them, then the launcher JYBActivity; first run: splash, guide, anonymous login, main tabs. Prints
 * each screen it reaches and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Tab tags in the order the run visits them; each must match a TabSpec tag in
	 * MainTabActivity2.mTabHost, or no spec is found for it.
	 */
	private static final String[] TABS = { "mystock_tab", "market_tab", "news_tab", "trade_tab", "me_tab" };

	@Test
	public void run() throws Exception {
		// Clears statics that an earlier test in the same JVM left set, so the launcher runs as on
		// a new process.
		freshProcess();
		// PushServer and TeletextServer are both given this server, so it has to exist first.
		AppServer app = new AppServer(18080);
		PushServer push = new PushServer(app);
		TeletextServer rds = new TeletextServer(app);
		// A relative path resolves against the JVM's working directory, so the run must start in
		// the module directory for this file to be found.
		File arrays = new File("src/main/res/values/arrays.xml");
		List<TradeServer> traders = TraderServers.startAll(arrays);
		// Each of these brokers gets a BrokerBinaryServer on the port listed under broker +
		// "_server_list_uat", e.g. "cic_server_list_uat". All of them share
		// TraderServers.demoStore().
		for (String broker : new String[] { "cic", "cts", "str", "ind" }) {
			traders.add(new BrokerBinaryServer(broker, BrokerXmlServer.port(arrays, broker + "_server_list_uat"),
					TraderServers.demoStore()));
		}
		// These brokers get a BrokerXmlServer, which looks up its own port in arrays.xml by the
		// broker name.
		for (String broker : new String[] { "gcs", "gks", "coi", "hbf", "dhi" }) {
			BrokerXmlServer server = BrokerXmlServer.start(broker, arrays);
			if ("gcs".equals(broker)) {
				// the funds report: a page of the app server that the gcs login names
				server.reportOn(app);
			}
			traders.add(server);
		}
		// ghs has its own server class, on the port under "ghs_server_list_uat".
		traders.add(GhsServer.start(BrokerXmlServer.port(arrays, "ghs_server_list_uat")));
		try {
			System.out.println("stand-in app server " + app.getBaseUrl() + ", push " + push.getGateServer()
					+ ", teletext " + rds.getRdsServer() + ", " + traders.size() + " trade servers");
			// Must run before the launcher is built, since the launcher loads the server bases
			// from these settings when it starts.
			pointSettingsAt(app.getBaseUrl());

			show(Robolectric.buildActivity(JYBActivity.class).setup().get());
			// Advances five seconds of main-looper time so the splash's delayed work runs before
			// the guide is awaited.
			idleFor(5000);
			IntroductionActivity guide = open(IntroductionActivity.class, waitForStarted(IntroductionActivity.class));
			show(guide);
			ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
			// Jumps to the last page without smooth scrolling. Every child page that holds a click
			// listener is then clicked, and that click leaves the guide.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).hasOnClickListeners()) {
					pager.getChildAt(i).performClick();
				}
			}
			show(open(MainTabActivity2.class, waitForStarted(MainTabActivity2.class)));
			for (String tag : TABS) {
				// Selecting a tab does not hand its activity to the test. The screen is built here
				// instead from the content intent of the tab's spec, with the class loaded by name
				// through reflection.
				MainTabActivity2.mTabHost.setCurrentTabByTag(tag);
				TabHost.TabSpec spec = shadowOf(MainTabActivity2.mTabHost).getSpecByTag(tag);
				Intent intent = shadowOf(spec).getContentAsIntent();
				Activity screen = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
				// Three seconds of looper time per tab screen, so its delayed loads run before its
				// texts are read.
				idleFor(3000);
				System.out.print("[" + tag + "] ");
				show(screen);
			}
		} finally {
			// Trade servers close first, then the servers that were given the app server, and the
			// app server last.
			for (TradeServer trader : traders) {
				trader.close();
			}
			rds.stop();
			push.stop();
			app.stop();
		}
	}

	/**
	 * Prints the screen's class name with at most 40 nonempty texts, found by a depth-first walk
	 * of its window's view tree.
	 */
	private static void show(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println(screen.getClass().getName() + ": " + texts);
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE hides its whole subtree, so the walk stops there. The cap is
		// checked on entry, and each call adds at most one text, so the list never passes 40
		// entries.
		if (view.getVisibility() != View.VISIBLE || texts.size() >= 40) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
