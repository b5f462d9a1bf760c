/*
 * Tests DataManager against a JDK HttpServer on a free local port, which answers each path from
 * mReplies and records each query in mQueries. setUp points every server constant at that server,
 * calls Constants.init_url, and sets a login state of uid u1 and session s1 that the requests
 * carry. mScreen stands for the calling screen and counts how often DataManager asks for the login
 * screen. The tests cover parsing into Msg, the -1000 session-expired reply for a logged-in user
 * and for an anonymous user, and the kept copy returned when a market request fails.
 */
package com.velverio.iqdii.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.MarketStatus;
import com.velverio.iqdii.datamanager.bean.ReqGetAppVersion;
import com.velverio.iqdii.datamanager.bean.ReqGetMarketPrice;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResGetAppVersion;
import com.velverio.iqdii.datamanager.bean.ResGetServerCofig;
import com.velverio.iqdii.datamanager.bean.ResSections;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the server calls rest on: replies parsed into Msg (a bad body gives -1), the
 * session-expired reply (-1000), and the last good reply kept in ACache for failures.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	/**
	 * Created on port 0, which lets the OS pick any free port; the port is read back to build the
	 * base url.
	 */
	private HttpServer mServer;
	/** reply body per path; a path with no entry gets 404 */
	private final Map<String, String> mReplies = new ConcurrentHashMap<String, String>();
	/** last query string per path */
	private final Map<String, String> mQueries = new ConcurrentHashMap<String, String>();
	/**
	 * Raised by mScreen.goToJYBLoginActivity. Zero means DataManager never asked for the login
	 * screen.
	 */
	private int mLoginScreens;

	private final BaseInterface mScreen = new BaseInterface() {
		@Override
		public void setMarketStaues(MarketStatus marketStatus) {
		}

		@Override
		public void goToJYBLoginActivity() {
			mLoginScreens++;
		}
	};

	@Before
	public void setUp() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String path = exchange.getRequestURI().getPath();
				String query = exchange.getRequestURI().getRawQuery();
				// A request without a query is recorded as an empty string, so it can be told
				// apart from a path that was never called, which reads as null.
				mQueries.put(path, query == null ? "" : query);
				String body = mReplies.get(path);
				byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
				// A path with no reply gets 404 with no body. A length of -1 tells HttpServer
				// there is no body, while 0 would mean a chunked reply, so empty bodies must use
				// -1.
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
				OutputStream os = exchange.getResponseBody();
				// Closing the body stream ends the exchange for the client.
				os.write(bytes);
				os.close();
			}
		});
		mServer.start();
		String base = "http://127.0.0.1:" + mServer.getAddress().getPort();
		Constants.PRICE_SERVER = base;
		Constants.NEWS_SERVER = base;
		Constants.F10_SERVER = base;
		Constants.JYQ_SERVER = base;
		// The base constants are all set before this call.
		Constants.init_url();
		// init drops any earlier test's login state before uid and session are set. The first test
		// shows that both go into each request's query.
		MarketUserManager.loginInfo.init();
		MarketUserManager.loginInfo.uid = "u1";
		MarketUserManager.loginInfo.session = "s1";
	}

	@After
	public void tearDown() {
		// stop(0) shuts the server at once, without waiting for open exchanges.
		mServer.stop(0);
		// the app never sets it: left set, later tests' screens would fetch the ad
		BaseApplaction.curentPKGName = "";
	}

	private DataManager dataManager() {
		return new DataManager(RuntimeEnvironment.getApplication(), mScreen);
	}

	private ReqParams params() {
		return new ReqParams(Utils.getCommonParams(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void replyIsParsedIntoMsgAndABadBodyGivesMinusOne() {
		mReplies.put("/jybapp/other/servers",
				"{\"result\":1,\"msg\":\"\",\"data\":{\"price_server\":\"http://p.test\",\"rds_server\":\"10.0.0.2:7709\"}}");
		// The call is synchronous: the reply is parsed before it returns, so no looper pumping is
		// needed.
		Msg<ResGetServerCofig> msg = dataManager().getServerConfig(params());
		assertEquals(1, msg.getResult());
		assertEquals("http://p.test", msg.getT().getPrice_server());
		assertEquals("10.0.0.2:7709", msg.getData().getRds_server());
		// The common params go out as the query: uid, session and version 5.0.
		assertEquals("uid=u1&session=s1&version=5.0", mQueries.get("/jybapp/other/servers"));

		// The JSON body is cut off. The parse failure comes back in Msg as result -1 with a fixed
		// message, not as an exception.
		mReplies.put("/jybapp/other/app_version", "{\"result\":1,\"data\":{\"ver\":");
		Msg<ResGetAppVersion> bad = dataManager().getAppVersion(new ReqGetAppVersion("u1", "1.0", "android", "android", "9"));
		assertEquals(-1, bad.getResult());
		assertEquals("数据解析失败", bad.getMsg());
	}

	@Test
	public void sessionExpiredSendsALoggedInUserToTheLoginScreen() {
		MarketUserManager.loginInfo.userType = "loged";
		// -1000 is the session-expired result.
		mReplies.put("/jybapp/login/logout", "{\"result\":-1000,\"msg\":\"session expired\"}");
		Msg msg = dataManager().loginOut(params());
		assertEquals(-1000, msg.getResult());
		// For a "loged" user, the expired session asks the screen for the login page exactly once,
		// and the Msg still carries -1000.
		assertEquals(1, mLoginScreens);
	}

	@Test
	public void sessionExpiredLogsAnAnonymousUserInAgain() throws Exception {
		// Set for this test only; tearDown clears it again.
		BaseApplaction.curentPKGName = "com.velverio.iqdii";
		mReplies.put("/jybapp/user/profile", "{\"result\":-1000,\"msg\":\"\"}");
		mReplies.put("/jybapp/login/anonymous", "{\"result\":1,\"msg\":\"\",\"data\":{\"uid\":\"\",\"session\":\"s-new\"}}");
		// The profile reply is -1000 for an anonymous user. The new session arrives later, so the
		// call's return does not wait for it.
		dataManager().getProfile(params());

		// Pumps the main looper and polls for up to 10 seconds of wall-clock time until session
		// s-new is stored.
		long end = System.currentTimeMillis() + 10000;
		while (!"s-new".equals(MarketUserManager.loginInfo.session) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("s-new", MarketUserManager.loginInfo.session);
		assertEquals("anonymity", MarketUserManager.loginInfo.userType);
		// the re-login goes out with blank uid and session and version 5.0
		assertEquals("uid=&session=&version=5.0", mQueries.get("/jybapp/login/anonymous"));
		// This path never asks for the login screen.
		assertEquals(0, mLoginScreens);
	}

	@Test
	public void marketPriceFallsBackToTheLastGoodReply() {
		String path = "/jybapp/mkt_hs/index";
		mReplies.put(path, "{\"result\":1,\"msg\":\"\",\"data\":{\"sections\":[{\"name\":\"指数\",\"type\":\"lk_idx\"}]}}");
		// The first call succeeds with isFromCase false; this reply becomes the last good copy.
		Msg<ResSections> fresh = dataManager().getMarketPrice(new ReqGetMarketPrice(Utils.getCommonParams(RuntimeEnvironment.getApplication()), "/mkt_hs/index"));
		assertEquals(1, fresh.getResult());
		assertTrue(!fresh.isFromCase());

		// A server result of -1 makes DataManager return the kept copy, marked by isFromCase.
		mReplies.put(path, "{\"result\":-1,\"msg\":\"busy\"}");
		Msg<ResSections> failed = dataManager().getMarketPrice(new ReqGetMarketPrice(Utils.getCommonParams(RuntimeEnvironment.getApplication()), "/mkt_hs/index"));
		assertTrue(failed.isFromCase());
		assertEquals("指数", failed.getT().getSections().get(0).getName());

		// A body that does not parse falls back to the kept copy in the same way.
		mReplies.put(path, "not json");
		Msg<ResSections> broken = dataManager().getMarketPrice(new ReqGetMarketPrice(Utils.getCommonParams(RuntimeEnvironment.getApplication()), "/mkt_hs/index"));
		assertTrue(broken.isFromCase());
		assertEquals("lk_idx", broken.getT().getSections().get(0).getType());

		// another user has no copy: the failure itself comes back
		MarketUserManager.loginInfo.uid = "u2";
		// Only uid changed, so no copy is found for it.
		Msg<ResSections> none = dataManager().getMarketPrice(new ReqGetMarketPrice(Utils.getCommonParams(RuntimeEnvironment.getApplication()), "/mkt_hs/index"));
		// The reply is still "not json", so the failure that comes back is the parse error, not
		// the server's "busy" reply.
		assertEquals(-1, none.getResult());
		assertEquals("数据解析失败", none.getMsg());
	}
}
