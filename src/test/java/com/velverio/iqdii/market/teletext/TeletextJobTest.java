package com.velverio.iqdii.market.teletext;

import static com.velverio.iqdii.comm.StartSupport.connectionEndsWith;
import static com.velverio.iqdii.comm.StartSupport.logIn;
import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.idleFor;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.pointSettingsAt;
import static com.velverio.iqdii.comm.StartSupport.waitForStarted;
import static com.velverio.iqdii.comm.StartSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.StartSupport.Condition;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.StockDetailsActivity;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.StockData;
import com.velverio.iqdii.stubs.TeletextServer;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Real-time teletext quotes, reached from a HK stock's details only while the user's
 * service package is valid, against the stand-in app server and the stand-in RDS socket.
 */
@RunWith(RobolectricTestRunner.class)
public class TeletextJobTest {

	private static final String CODE = "E00700";

	private AppServer mServer;
	private TeletextServer mRds;
	private Application app;

	@Before
	public void setUp() throws Exception {
		MarketUserManager.loginInfo = new LoginInfo();
		MarketUserManager.marketType = 0;
		freshProcess();
		mServer = new AppServer();
		mRds = new TeletextServer(mServer);
		pointSettingsAt(mServer.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
		// the server-config reply, as the start takes it
		Constants.PRICE_SERVER = mServer.getBaseUrl();
		Constants.init_url();
		Constants.updateURL(new DataManager(app).getServerConfig(new ReqParams(Utils.getCommonParams(app))).getT());
	}

	@After
	public void tearDown() {
		mRds.stop();
		mServer.stop();
	}

	/** The details of the HK stock (the real-time row's listener is set when the quote is shown). */
	private StockDetailsActivity openDetails() {
		IntentStock stock = new IntentStock();
		stock.setCode(CODE);
		stock.setName("腾讯控股");
		stock.setType(1);
		ArrayList<IntentStock> list = new ArrayList<IntentStock>();
		list.add(stock);
		IntentStockDetail detail = new IntentStockDetail();
		detail.setCurrentIndex(0);
		detail.setComFrom(1001);
		detail.setList(list);
		return open(StockDetailsActivity.class, new Intent(app, StockDetailsActivity.class).putExtra("parames", detail));
	}

	/** the time of the server's quote of the stock, as the details show it */
	private String quoteTime() {
		Msg<ResGetStockBjAndFs> quote = new DataManager(app)
				.getStockBjAndFs(new ReqGetStockBjAndFs(Utils.getCommonParams(app), CODE));
		return GCUtil.forMartTime("" + quote.getT().getQt().getTime());
	}

	@Test
	public void validPackageOpensRealTimeQuoteWithTenLevelsBrokersAndTicks() {
		logIn(mServer, "tester10", "secret10");
		mServer.setServicePackage("tester10", "1");
		final View realTime = openDetails().findViewById(R.id.ll_buy_sell_container);
		waitUntil("the real-time row of a valid package", new Condition() {
			public boolean holds() {
				return realTime.hasOnClickListeners();
			}
		});
		assertEquals(2, MarketUserManager.marketType);
		realTime.performClick();
		Intent intent = waitForStarted(TeletextActivity.class);
		assertEquals(CODE, intent.getStringExtra("currentCode"));

		StockData.Quote before = StockData.get().quote(CODE);
		// the system's sticky connectivity broadcast: the screen loads on it
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		final TeletextActivity screen = open(TeletextActivity.class, intent);
		waitUntil("the quote, the ticks and the broker queue", new Condition() {
			public boolean holds() {
				return screen.getStockPrice().state == 1 && screen.getTrade() != null && screen.getTrade().state == 1
						&& screen.getBrokerList() != null && screen.getBrokerList().state == 1;
			}
		});
		StockData.Quote after = StockData.get().quote(CODE);

		StockPriceChildren child = (StockPriceChildren) screen.getStockPrice().child;
		assertEquals(15064, screen.getStockPrice().resProtocal);
		assertEquals(CODE, child.code);
		assertTrue(child.nominalPrice == (float) before.price || child.nominalPrice == (float) after.price);
		assertEquals((float) before.prevClose, child.prvClosePrice, 0f);
		// ten levels: bids from the price down, asks above it
		assertEquals(child.nominalPrice, child.buyPrice, 1e-3f);
		assertTrue(child.buyPrice10 < child.buyPrice && child.buyPrice10 > 0);
		assertTrue(child.sellPrice10 > child.sellPrice && child.sellPrice > child.buyPrice);
		assertEquals(100, child.lotSize);
		assertTrue(child.buyVolume10 > 0 && child.buyBrokers10 > 0);
		idleFor(100);
		TextView current = (TextView) screen.findViewById(R.id.teletext_current_price);
		assertTrue(current.getText().toString(), current.getText().toString()
				.endsWith(" " + TeletextUtil.decimalFormat(child.nominalPrice, child.accuracy)));

		// today's ticks so far, at most the three the screen asks for
		int ticks = screen.getTrade().subList.size();
		assertTrue(ticks >= Math.min(3, before.minutes.size()) && ticks <= Math.min(3, after.minutes.size()));
		assertTrue(child.tickCount >= before.minutes.size() && child.tickCount <= after.minutes.size());
		// the broker queue with the brokers' names
		int firstBuyBroker = screen.getBrokerList().brokers.get(0).brokerCode;
		assertTrue(firstBuyBroker > 0);
		assertNotNull(BrokersMap.getInstance().getSimpleName(firstBuyBroker));
	}

	@Test
	public void withoutValidPackageTheRealTimeRowOpensNothing() {
		logIn(mServer, "tester11", "secret11");
		final String time = quoteTime();
		final StockDetailsActivity details = openDetails();
		// while the market trades, a minute may pass: the screen's time is that of the answer before or after
		waitUntil("the details' quote", new Condition() {
			public boolean holds() {
				String shown = ((TextView) details.findViewById(R.id.tv_notic)).getText().toString();
				return shown.endsWith("  " + time) || shown.endsWith("  " + quoteTime());
			}
		});
		idleFor(500);
		View realTime = details.findViewById(R.id.ll_buy_sell_container);
		assertEquals(View.GONE, details.findViewById(R.id.tv_dls).getVisibility());
		// delayed quotes (pt "0"): no real-time bar
		assertEquals(View.GONE, details.findViewById(R.id.ll_delay_notic).getVisibility());
		assertEquals(0, MarketUserManager.marketType);
		assertFalse(realTime.hasOnClickListeners());
		realTime.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * The RDS server ends the session (closes its connections): the quote socket closes with it, and
	 * its receive thread ends instead of reading the end of the stream on and on.
	 */
	@Test
	public void theQuoteSocketClosesWithTheSessionTheServerEnds() throws Exception {
		logIn(mServer, "tester12", "secret12");
		mServer.setServicePackage("tester12", "1");
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		final TeletextActivity screen = open(TeletextActivity.class, new Intent(app, TeletextActivity.class)
				.putExtra("currentCode", CODE).putExtra("currentName", "腾讯控股").putExtra("currentType", 1));
		waitUntil("the quote", new Condition() {
			public boolean holds() {
				return screen.getStockPrice().state == 1;
			}
		});
		connectionEndsWith(TeletextSocketConn.class, mRds::stop);
	}

	/**
	 * No price data comes for the code (the RDS server knows no such stock): after the load
	 * timeout the screen shows its loading dialog again, reconnects and logs in again.
	 */
	@Test
	public void withoutPriceDataTheTimeoutReconnects() throws Exception {
		logIn(mServer, "tester13", "secret13");
		mServer.setServicePackage("tester13", "1");
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ActivityController<TeletextActivity> controller = Robolectric.buildActivity(TeletextActivity.class,
				new Intent(app, TeletextActivity.class).putExtra("currentCode", "E99999").putExtra("currentName", "-")
						.putExtra("currentType", 1)).setup();
		final TeletextActivity screen = controller.get();
		final TeletextDataService service = TeletextDataService.getInstance(screen);
		waitUntil("logged in", new Condition() {
			public boolean holds() {
				return service.isLogined();
			}
		});
		// past the load timeout, before the next one
		Thread.sleep(33000);
		waitUntil("logged in again with the loading dialog", new Condition() {
			public boolean holds() {
				return service.isLogined() && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(0, screen.getStockPrice().state);
		// the user leaves: the retries stop
		controller.pause().stop().destroy();
	}

	/**
	 * The quote socket closes (as a connection error closes it) and opens again with the login
	 * repeated: a command sent after that gets its answer again.
	 */
	@Test
	public void afterTheReconnectCommandsAreAnsweredAgain() throws Exception {
		logIn(mServer, "tester14", "secret14");
		mServer.setServicePackage("tester14", "1");
		final java.util.List<Integer> answers = new java.util.concurrent.CopyOnWriteArrayList<Integer>();
		String[] rds = mRds.getRdsServer().split(":");
		TeletextSocketConn conn = new TeletextSocketConn(TeletextSocketConn.RS_TYPE_ASYNCHRONISM, rds[0],
				Integer.parseInt(rds[1]), new TeletextSocketConn.SocketResponse() {
					public void receive(byte[] buf) {
						answers.add(TeletextUtil.byteArrayToInt(buf, 0, 2));
					}

					public void onDataClear() {
					}
				});
		byte[] preLogin = new byte[54];
		TeletextUtil.arrayCopy(TeletextUtil.intToByteArray(54, 4), preLogin, 0);
		TeletextUtil.arrayCopy(TeletextUtil.intToByteArray(15000, 2), preLogin, 4);
		conn.send(preLogin);
		waitUntil("the pre-login answer", () -> answers.contains(15001));
		connectionEndsWith(TeletextSocketConn.class, conn::closeAll);

		// the login the reconnect repeats: 15076 with the user id scrambled (bitwise NOT) at 24
		TeletextGlobal.userLoginInfo = new byte[86];
		TeletextUtil.arrayCopy(TeletextUtil.intToByteArray(86, 4), TeletextGlobal.userLoginInfo, 0);
		TeletextUtil.arrayCopy(TeletextUtil.intToByteArray(15076, 2), TeletextGlobal.userLoginInfo, 4);
		TeletextUtil.arrayCopy(TeletextUtil.reverseBytes(TeletextUtil.fillBytesByZero(
				MarketUserManager.loginInfo.uid.getBytes(), 20)), TeletextGlobal.userLoginInfo, 24);
		assertTrue(conn.openSocketAndRelogin());
		// the ten-level quote of the stock in the new session
		byte[] quote = new byte[54];
		TeletextUtil.arrayCopy(TeletextUtil.intToByteArray(54, 4), quote, 0);
		TeletextUtil.arrayCopy(TeletextUtil.intToByteArray(15006, 2), quote, 4);
		TeletextUtil.arrayCopy(TeletextGlobal.sessionId, quote, 6);
		TeletextUtil.arrayCopy(CODE.getBytes(), quote, 39);
		TeletextUtil.arrayCopy(TeletextUtil.intToByteArray(3, 2), quote, 50);
		conn.send(quote);
		waitUntil("the quote after the reconnect", () -> answers.contains(15064));
		conn.closeAll();
	}
}
