/*
 * Drives a stock's discussion room end to end: a second socket client logs in, joins and posts,
 * then the app's push service and the room screen are started and checked against what that client
 * receives. OtherPhone gathers the JSON messages pushed to it, and the tests poll them through
 * waitUntil. Each test must call enterRoomAfterOnePost first, because it sets mOther and leaves
 * exactly one post in the room's history. setUp builds the app server, the push server and the
 * server URLs anew for every test, and tearDown closes them in reverse order.
 */
package com.velverio.iqdii.news;

import static com.velverio.iqdii.comm.StartSupport.logIn;
import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.pointSettingsAt;
import static com.velverio.iqdii.comm.StartSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.DataService;
import com.velverio.iqdii.comm.StartSupport.Condition;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.socket.SocketConn;
import com.velverio.iqdii.socket.bean.Req;
import com.velverio.iqdii.socket.bean.ReqDiscussJoin;
import com.velverio.iqdii.socket.bean.ReqDiscussPost;
import com.velverio.iqdii.socket.bean.ReqLogin;
import com.velverio.iqdii.socket.bean.StockDiscussMessage;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.PushServer;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The discussion room of a stock through the push socket that DataService keeps, against
 * the stand-in app server and the stand-in push server; another user's phone is in the room too.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDiscussJobTest {

	/**
	 * Both phones join and post to the room of this one code, so the history and the live posts
	 * meet in the same room.
	 */
	private static final String CODE = "E00700";

	private AppServer mServer;
	private PushServer mPush;
	private ServiceController<DataService> mService;
	private OtherPhone mOther;
	private Application app;

	/** Another user's phone in the room: the project's push socket and discussion requests. */
	static class OtherPhone implements SocketConn.SocketResponse {
		/**
		 * Written by receive on the connection's callback and read by the test thread's polling,
		 * hence a copy-on-write list that can be iterated while it grows.
		 */
		final List<JSONObject> received = new CopyOnWriteArrayList<JSONObject>();
		final SocketConn conn;
		/**
		 * Stays 0 until a frame with type field 11001 arrives, so callers wait for a positive id
		 * before sending any request that carries it.
		 */
		volatile int id;

		OtherPhone(String gate) throws Exception {
			// The gate is "host:port"; the two halves become the socket's host and its port.
			conn = new SocketConn(SocketConn.RS_TYPE_ASYNCHRONISM, gate.split(":")[0], Integer.parseInt(gate.split(":")[1]), this);
			// Sends the login at once, so the reply carrying this phone's id can arrive while the
			// caller is still waiting.
			conn.send(new ReqLogin().toByteArray());
		}

		void send(Req req) {
			conn.send(req.toByteArray());
		}

		@Override
		public void receive(byte[] buf) {
			// The first two bytes hold the frame type that chooses the branch below; frames of any
			// other type are dropped.
			int type = NumberUtil.byteArrayToInt(buf, 0, 2);
			if (type == 11001) {
				// The four bytes at offset 6 of this frame become the id used in every later join
				// and post request.
				id = NumberUtil.byteArrayToInt(buf, 6, 4);
			} else if (type == 11002 && NumberUtil.byteArrayToInt(buf, 14, 2) == 10003) {
				try {
					// The JSON body starts at byte 20, and its length is the int at offset 10
					// minus 10. For example, a field that reads 40 gives 30 bytes decoded as UTF-8
					// from offset 20.
					received.add(new JSONObject(NumberUtil.byteToString(buf, 20, NumberUtil.byteArrayToInt(buf, 10, 4) - 10, "UTF-8")));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}

		@Override
		public void onDataClear() {
		}

		/** how many messages of a type came */
		int count(String msgType) {
			int n = 0;
			for (JSONObject o : received) {
				if (msgType.equals(o.optString("msg_type"))) {
					n++;
				}
			}
			return n;
		}

		/** the last message of a type, null when none came */
		JSONObject last(String msgType) {
			// Keeps overwriting while scanning, so the newest matching message in arrival order
			// wins.
			JSONObject found = null;
			for (JSONObject o : received) {
				if (msgType.equals(o.optString("msg_type"))) {
					found = o;
				}
			}
			return found;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Replaces the static login info before each test, so a uid left by an earlier test cannot
		// leak into this one.
		MarketUserManager.loginInfo = new LoginInfo();
		freshProcess();
		mServer = new AppServer();
		mPush = new PushServer(mServer);
		pointSettingsAt(mServer.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
		// the server-config reply, as the start takes it: the gate lookup and the push gate
		Constants.PRICE_SERVER = mServer.getBaseUrl();
		Constants.init_url();
		// Fetches the server config from the stub app server and applies it, which points the push
		// gate at the stub push server before any client connects.
		Constants.updateURL(new DataManager(app).getServerConfig(new ReqParams(Utils.getCommonParams(app))).getT());
	}

	@After
	public void tearDown() {
		if (mOther != null) {
			// Runs before the service is destroyed and the servers are stopped, so the other
			// phone's socket is closed while its server is still up.
			mOther.conn.closeAll();
		}
		if (mService != null) {
			mService.destroy();
		}
		mPush.stop();
		mServer.stop();
	}

	/** The push service of the logged-in user, connected, and bound as the system binds it. */
	private void startPushService() {
		mService = Robolectric.buildService(DataService.class).create();
		Intent bind = new Intent(app, DataService.class);
		// Registers this service instance's binder with the shadow application, so when the room
		// screen binds with this intent it gets this instance rather than a new one.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DataService.class),
				mService.get().onBind(bind));
		// The room can only send and receive through the service after its push login, so the
		// screen is opened only once isConnected is true.
		waitUntil("the push log in", new Condition() {
			public boolean holds() {
				return mService.get().isConnected();
			}
		});
	}

	private static List<StockDiscussMessage> messages(ListView list) {
		List<StockDiscussMessage> out = new ArrayList<StockDiscussMessage>();
		ListAdapter adapter = list.getAdapter();
		// A missing adapter gives an empty list; rows of other kinds are skipped, so only real
		// messages are counted.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof StockDiscussMessage) {
				out.add((StockDiscussMessage) adapter.getItem(i));
			}
		}
		return out;
	}

	/** Logs in; another user joins the room and says something; the room opens showing that post. */
	private ActivityController<StockDiscussActivity> enterRoomAfterOnePost(String user, String password) throws Exception {
		logIn(mServer, user, password);
		// Connects to the gate address that the push server reports, the same gate the app's
		// service was pointed at in setUp.
		mOther = new OtherPhone(mPush.getGateServer());
		waitUntil("the other phone's log in", new Condition() {
			public boolean holds() {
				return mOther.id > 0;
			}
		});
		// Join comes before post, so the post goes to a room the other phone is a member of and
		// becomes history for the next visitor.
		mOther.send(new ReqDiscussJoin(mOther.id, "90001", CODE, "stock"));
		mOther.send(new ReqDiscussPost(mOther.id, "90001", "老王", CODE, "今天放量", "stock"));
		// Waiting for the answer to the post ensures it is stored before my room asks for its last
		// messages; otherwise the history could come back empty.
		waitUntil("the other phone's post", new Condition() {
			public boolean holds() {
				return mOther.last("post_response") != null;
			}
		});

		startPushService();
		ActivityController<StockDiscussActivity> room = Robolectric.buildActivity(StockDiscussActivity.class,
				new Intent(app, StockDiscussActivity.class).putExtra("code", CODE).putExtra("name", "腾讯控股")
						.putExtra("currentType", 1).putExtra("from", 1)).setup();
		final ListView list = list(room.get());
		// Exactly one message means the history load has finished and has not yet been joined by
		// any live post.
		waitUntil("the room's last messages", new Condition() {
			public boolean holds() {
				return messages(list).size() == 1;
			}
		});
		return room;
	}

	private static ListView list(StockDiscussActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_stock_discuss_msglist)).getRefreshableView();
	}

	@Test
	public void roomShowsHistoryAndCountAndCarriesPostsBothWays() throws Exception {
		// Each test logs in as its own user, so one test's room membership does not carry over to
		// the next.
		ActivityController<StockDiscussActivity> room = enterRoomAfterOnePost("tester20", "secret20");
		final String uid = MarketUserManager.loginInfo.uid;
		final StockDiscussActivity screen = room.get();
		final ListView list = list(screen);
		StockDiscussMessage history = messages(list).get(0);
		assertEquals("今天放量", history.getDstr());
		assertEquals("老王", history.getUnm());
		// Posts from other users carry type 1, unlike my own post checked below.
		assertEquals(1, history.getType());
		// Two online: the other phone plus my own push connection once the room has joined.
		assertEquals("当前在线人数：2", ((TextView) screen.findViewById(R.id.tv_user_num)).getText().toString());
		waitUntil("the other phone's count after I came", new Condition() {
			public boolean holds() {
				JSONObject count = mOther.last("user-num-notify");
				return count != null && count.optInt("online") == 2;
			}
		});

		// my post reaches the other phone and is marked sent
		((EditText) screen.findViewById(R.id.et_stock_discuss_input_1)).setText("我也看好");
		// Sending the typed text through the send button takes the same path as a user's tap.
		screen.findViewById(R.id.bt_stock_discuss_send).performClick();
		waitUntil("my post at the other phone", new Condition() {
			public boolean holds() {
				return mOther.last("post-notify") != null;
			}
		});
		JSONObject mine = mOther.last("post-notify").getJSONObject("data");
		assertEquals("我也看好", mine.getString("dstr"));
		assertEquals(uid, mine.getString("uid"));
		// My own post is appended right after the history entry, so it sits at index 1; its state
		// is polled until the server's answer marks it sent.
		final StockDiscussMessage sent = messages(list).get(1);
		waitUntil("my post's answer", new Condition() {
			public boolean holds() {
				return sent.getState() == StockDiscussMessage.SUCCESS_STATE;
			}
		});
		// My own posts carry type 4, which sets them apart from others' posts of type 1.
		assertEquals(4, sent.getType());

		// the other phone's new post shows in my room
		mOther.send(new ReqDiscussPost(mOther.id, "90001", "老王", CODE, "收盘见", "stock"));
		waitUntil("the other phone's post in my room", new Condition() {
			public boolean holds() {
				return messages(list).size() == 3;
			}
		});
		assertEquals("收盘见", messages(list).get(2).getDstr());
		assertEquals(1, messages(list).get(2).getType());

		// leaving the room
		room.pause().stop().destroy();
		// Destroying the screen leaves the room, so the other phone's next count notice drops back
		// to 1.
		waitUntil("the other phone's count after I left", new Condition() {
			public boolean holds() {
				JSONObject count = mOther.last("user-num-notify");
				return count != null && count.optInt("online") == 1;
			}
		});
	}

	/** Two posts that reach my phone before the screen has shown the first both show, each once. */
	@Test
	public void twoPostsArrivingTogetherShowEachOnce() throws Exception {
		final ListView list = list(enterRoomAfterOnePost("tester21", "secret21").get());

		// both posts reach my phone while the main thread is busy
		mOther.send(new ReqDiscussPost(mOther.id, "90001", "老王", CODE, "一", "stock"));
		mOther.send(new ReqDiscussPost(mOther.id, "90001", "老王", CODE, "二", "stock"));
		// One post_response has already come for the history post, so a count of 3 means both new
		// posts were answered. The loop gives up after 250 rounds of 20 ms, about 5 s.
		for (int i = 0; i < 250 && mOther.count("post_response") < 3; i++) {
			Thread.sleep(20);
		}
		// In this runner the test thread is the main thread, so sleeping here lets both pushes
		// reach my phone before the screen runs any of its queued work.
		Thread.sleep(300);
		waitUntil("both posts in my room", new Condition() {
			public boolean holds() {
				return messages(list).size() == 3;
			}
		});
		// Each post appears once and in sending order after the history: indexes 1 and 2, with 3
		// rows in all.
		assertEquals("一", messages(list).get(1).getDstr());
		assertEquals("二", messages(list).get(2).getDstr());
	}
}
