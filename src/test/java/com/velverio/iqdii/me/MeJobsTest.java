/*
 * Drives the Me tab's screens end to end under Robolectric. Each test starts from the screen a
 * user would tap, then checks both what the UI shows and what the local AppServer stored or
 * counted. setUp gives each test a fresh process state and a new AppServer, and points the
 * settings and the Constants server fields at that server before rebuilding the derived URLs.
 * Helpers either log in through the login screen or read the server's own record by a direct base
 * login. Screens started by clicks are caught with waitForStarted and opened from the returned
 * Intent. Results between screens are handed back manually with receiveResult.
 */
package com.velverio.iqdii.me;

import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.idleFor;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.pointSettingsAt;
import static com.velverio.iqdii.comm.StartSupport.waitForStarted;
import static com.velverio.iqdii.comm.StartSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.model.ServerInfo;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.IntroductionActivity;
import com.velverio.iqdii.comm.JYBActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.comm.StartSupport.Condition;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ReqAddFriend;
import com.velverio.iqdii.datamanager.bean.ReqBaseLogin;
import com.velverio.iqdii.datamanager.bean.ReqGetFriendDetail;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqSearchFriend;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.datamanager.bean.ResGetFriendNewsList;
import com.velverio.iqdii.datamanager.bean.ServiceBean;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.PhoneReqMarketActivity;
import com.velverio.iqdii.me.friend.AddFriendActivity;
import com.velverio.iqdii.me.friend.FriendCallBack;
import com.velverio.iqdii.me.friend.Friend;
import com.velverio.iqdii.me.friend.FriendActivity;
import com.velverio.iqdii.me.friend.FriendDetail;
import com.velverio.iqdii.me.friend.FriendDetailActivity;
import com.velverio.iqdii.me.friend.FriendNews;
import com.velverio.iqdii.me.friend.FriendNoteActivity;
import com.velverio.iqdii.me.friend.FriendSearchActivity;
import com.velverio.iqdii.me.friend.FriendParams;
import com.velverio.iqdii.me.friend.FriendSettingActivity;
import com.velverio.iqdii.me.friend.NewFriendActivity;
import com.velverio.iqdii.me.friend.WBImageUrl;
import com.velverio.iqdii.me.gcsfundsreport.GCSFundsReportActivity;
import com.velverio.iqdii.me.openaccount.OpenAccountActivity;
import com.velverio.iqdii.me.openaccount.WebViewActivity;
import com.velverio.iqdii.news.NewsDetailActivity;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.BrokerXmlServer;
import com.velverio.iqdii.stubs.TradeStore;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of the Me tab, each from the screen that opens it, against the stand-in app server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

	/**
	 * A new server is made for each test and stopped in tearDown. Tests add users to it, read SMS
	 * codes from it, check sessions and count the requests it received by path.
	 */
	private AppServer mServer;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The static login info is shared by the whole app, so it is replaced with an empty
		// LoginInfo and no test inherits the user of an earlier one.
		MarketUserManager.loginInfo = new LoginInfo();
		freshProcess();
		mServer = new AppServer();
		pointSettingsAt(mServer.getBaseUrl());
		// Requests to the price, news, F10 and JYQ servers all go to the same local base URL, so
		// these tests need no outside network for them.
		Constants.PRICE_SERVER = Constants.NEWS_SERVER = Constants.F10_SERVER = Constants.JYQ_SERVER = mServer.getBaseUrl();
		// Runs after the server fields are assigned, so the request URLs built from them, such as
		// URL104 and URL018 used below, start with the local address;
		// serverSwitchUsesTheTypedAddress checks that prefix.
		Constants.init_url();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// JUnit runs this even when a test fails, so the port is released; the extra servers that
		// some tests start are stopped in their own finally blocks.
		mServer.stop();
	}

	/** Logs a new user in on the login screen, as the Me tab's login button leads there. */
	private void logIn(String name, String password) {
		// The account must exist on the server before the form is submitted. The third argument is
		// left null here, while friendWithoutANameIsListedUnderHash passes a phone number instead
		// of a name.
		mServer.addUser(name, password, null);
		// what=1 is the same extra that the logout and server-switch paths send back to this
		// screen, as those tests assert.
		WXEntryActivity login = open(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtra("what", 1));
		((EditText) login.findViewById(R.id.et_account)).setText(name);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
		// The login counts as done only once the main tab screen has been started; the waiting
		// ends there.
		waitForStarted(MainTabActivity2.class);
		// "loged" is the exact userType value the app stores after a successful login.
		assertEquals("loged", MarketUserManager.loginInfo.userType);
	}

	/** What a fresh log in of the account reports (the server's own record). */
	private Res3Login serverRecord(String name, String password) {
		// This login goes straight through MarketUserManager, not a screen, so the profile and
		// passport it returns reflect what the server stored, not what the app cached. A result of
		// 1 is the success value every call in this file expects.
		Msg<Res3Login> msg = MarketUserManager.baseLogin(new ReqBaseLogin(name, password), new ReqParams(Utils.getCommonParams(app)));
		assertEquals(1, msg.getResult());
		return msg.getT();
	}

	/**
	 * Used where a screen closes itself after a save is acknowledged; the what text only labels
	 * the wait.
	 */
	private static void waitFinishing(String what, final Activity activity) {
		waitUntil(what, new Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int rows(ListView list) {
		// Counts data rows only, because the adapter's count includes header and footer views. For
		// example, a count of 3 with one header and one footer gives 1 row, which is what a
		// pull-to-refresh list holding one item reports.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A friend's detail as the server gives it to the logged-in user. */
	private FriendDetail serverFriendDetail(String touid) {
		// Read as the logged-in user. getFriend is 1 after the request is accepted and 0 after a
		// delete, and the remark and block flag set on the friend settings screen come back here.
		Msg<FriendDetail> msg = new DataManager(app).getFriendDetail(new ReqGetFriendDetail(Utils.getCommonParams(app), touid));
		assertEquals(1, msg.getResult());
		return msg.getT();
	}

	/** The broker list of one market's page (0 A shares, 1 Hong Kong). */
	private static ListView brokerList(OpenAccountActivity accounts, int page) {
		// Index 0 is taken as the A-share page and 1 as the Hong Kong page, in the order the
		// fragment manager lists them.
		Fragment fragment = accounts.getSupportFragmentManager().getFragments().get(page);
		// The list sits inside a PullToRefreshListView; getRefreshableView gives the ListView
		// whose adapter rows() counts.
		return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_stock_openacount)).getRefreshableView();
	}

	/** From the Me tab to the profile; change the nickname and the avatar; log out. */
	@Test
	public void profileNicknameAvatarAndLogOut() {
		logIn("tester21", "secret21");
		// Kept so that, after logging out, the test can check the server no longer accepts this
		// session.
		String session = MarketUserManager.loginInfo.session;
		MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
		me.findViewById(R.id.rl_personalinform).performClick();
		// Built through a controller rather than open, so the same profile screen can later be
		// paused and resumed to show the edited values.
		ActivityController<PersonalInfoActivity> infoScreen = Robolectric.buildActivity(PersonalInfoActivity.class,
				waitForStarted(PersonalInfoActivity.class)).setup();
		PersonalInfoActivity info = infoScreen.get();
		assertEquals("tester21", text(info, R.id.tv_username));

		info.findViewById(R.id.rl_nick).performClick();
		NickActivity nick = open(NickActivity.class, waitForStarted(NickActivity.class));
		((EditText) nick.findViewById(R.id.et_nick)).setText("新昵称");
		nick.findViewById(R.id.bt_save).performClick();
		waitFinishing("the nickname saved", nick);

		info.findViewById(R.id.rl_personal).performClick();
		HeadIconActivity head = open(HeadIconActivity.class, waitForStarted(HeadIconActivity.class));
		// Picking the third preset avatar saves "icon3", both on the server and in the static
		// login info.
		head.findViewById(R.id.rl_img_3).performClick();
		waitFinishing("the avatar saved", head);
		Res3Login record = serverRecord("tester21", "secret21");
		assertEquals("新昵称", record.getProfile().getUnn());
		assertEquals("icon3", record.getProfile().getHead_url());
		// The profile screen was created before the edits; cycling pause and resume makes it show
		// the new nickname.
		infoScreen.pause().resume();
		assertEquals("新昵称", text(info, R.id.tv_nick_name));
		assertEquals("icon3", MarketUserManager.loginInfo.userIcon);

		info.findViewById(R.id.bt_exit).performClick();
		// The exit button asks first. On that dialog the negative button is the one that logs out
		// and leads back to login.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, waitForStarted(WXEntryActivity.class).getIntExtra("what", 0));
		// The old session is dropped on the server side as well, and the local uid is reset to an
		// empty string.
		assertFalse(mServer.isSession(session));
		assertEquals("", MarketUserManager.loginInfo.uid);
	}

	/**
	 * Account and security (its row on the profile is hidden; its click case opens it). The
	 * Weibo and QQ stand-ins sign nobody in, so nothing is bound; a phone is bound with the SMS code.
	 */
	@Test
	public void accountAndSecurityBindsAPhone() {
		logIn("tester22", "secret22");
		PersonalInfoActivity info = open(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class));
		// The row is hidden on this screen, so the activity's click handler is called directly
		// with the row as its view.
		info.onClick(info.findViewById(R.id.rl_acount_and_safe));
		ActivityController<AcoutAndSafeActivity> safeScreen = Robolectric.buildActivity(AcoutAndSafeActivity.class,
				waitForStarted(AcoutAndSafeActivity.class)).setup();
		AcoutAndSafeActivity safe = safeScreen.get();

		// Tapping the two third-party rows signs nobody in, so their labels keep the unlogin text
		// and no bind request reaches the server.
		safe.findViewById(R.id.rl_sina).performClick();
		safe.findViewById(R.id.rl_qq).performClick();
		assertEquals(safe.getString(R.string.unlogin), text(safe, R.id.tv_sina));
		assertEquals(safe.getString(R.string.unlogin), text(safe, R.id.tv_qq));
		assertEquals(0, mServer.requestCount("/jybapp/user-settings/3rd-bind"));

		safe.findViewById(R.id.rl_validation_mobel).performClick();
		Intent bind = waitForStarted(PhoneReqMarketActivity.class);
		// The phone screen is reused for binding; the only_bind flag sets it to that mode.
		assertEquals("only_bind", bind.getStringExtra("xmlFlag"));
		final PhoneReqMarketActivity phone = open(PhoneReqMarketActivity.class, bind);
		((EditText) phone.findViewById(R.id.et_phonevalid_numberinput)).setText("13900139022");
		phone.findViewById(R.id.bt_get_verification_code).performClick();
		// The code button is disabled once the code request has gone out; only then does the
		// server hold a code for this number to read back.
		waitUntil("the code to be sent", new Condition() {
			public boolean holds() {
				return !phone.findViewById(R.id.bt_get_verification_code).isEnabled();
			}
		});
		((EditText) phone.findViewById(R.id.et_get_verification_code)).setText(mServer.getSmsCode("13900139022"));
		phone.findViewById(R.id.bt_next).performClick();
		waitFinishing("the phone bound", phone);

		// The bound number is checked on the server's record first, then on the security screen
		// after a pause and resume.
		assertEquals("13900139022", serverRecord("tester22", "secret22").getPassport().getPh());
		safeScreen.pause().resume();
		assertEquals("13900139022", text(safe, R.id.tv_validation_mobel));
		// the paid status stays as the server reports it (not upgraded)
		assertEquals(MarketUserManager.MARKET_TYPE.MARKET_DELAY, MarketUserManager.marketType);
	}

	/** Settings: theme, up/down colour, refresh rate, cache, feedback, about and version check. */
	@Test
	public void settings() {
		// Each preference screen saves as soon as its row is tapped; the settings screen shows the
		// new labels only after it is resumed.
		logIn("tester23", "secret23");
		SharePreferenceUtil prefs = new SharePreferenceUtil(app);
		MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
		me.findViewById(R.id.rl_setting).performClick();
		ActivityController<SettingActivity> settingsScreen = Robolectric.buildActivity(SettingActivity.class,
				waitForStarted(SettingActivity.class)).setup();
		SettingActivity settings = settingsScreen.get();

		settings.findViewById(R.id.rl_changetheme).performClick();
		ThemeChangeActivity theme = open(ThemeChangeActivity.class, waitForStarted(ThemeChangeActivity.class));
		theme.findViewById(R.id.rl_blacktheme).performClick();
		// Tapping the black theme stores theme 1.
		assertEquals(1, prefs.getCurrentTheme());

		settings.findViewById(R.id.rl_changestockstyle).performClick();
		StyleUpOrDownActivity style = open(StyleUpOrDownActivity.class, waitForStarted(StyleUpOrDownActivity.class));
		// The style tapped is whichever one is not current, so the check holds from either start.
		// Before 0 taps the red-up row and expects 1; before 1 taps the green-up row and expects
		// 0.
		int before = prefs.getCurrentMarketStyle();
		style.findViewById(before == 0 ? R.id.rl_redupgreendown : R.id.rl_greenupreddown).performClick();
		assertEquals(1 - before, prefs.getCurrentMarketStyle());

		settings.findViewById(R.id.rl_refresh_rate).performClick();
		RefreshRateActivity rate = open(RefreshRateActivity.class, waitForStarted(RefreshRateActivity.class));
		rate.findViewById(R.id.rl_refresh_rate_15).performClick();
		// Tapping the 15 row stores a refresh rate of 15.
		assertEquals(15, prefs.getRefreshRate());

		settingsScreen.pause().resume();
		assertEquals("黑色主题", text(settings, R.id.tv_theme_style));
		// Same toggle as above: a start of 0 ends on the red-up label, a start of 1 on the
		// green-up label.
		assertEquals(before == 0 ? "红涨绿跌" : "绿涨红跌", text(settings, R.id.tv_market_style));
		assertEquals(settings.getString(R.string.refresh_rate_15), text(settings, R.id.tv_refresh_rate));

		settings.findViewById(R.id.rl_clear_cache).performClick();
		// Clearing the cache updates the size label at once to 0.00M, with no wait.
		assertEquals("0.00M", text(settings, R.id.tv_clear_cache));

		settings.findViewById(R.id.rl_suggest).performClick();
		final SuggestActivity suggest = open(SuggestActivity.class, waitForStarted(SuggestActivity.class));
		((EditText) suggest.findViewById(R.id.et_comment_send)).setText("希望增加夜间提醒");
		suggest.findViewById(R.id.bt_send).performClick();
		// The input box is emptied after the suggestion is sent, so an empty box marks the request
		// as done; exactly one suggest request must have reached the server.
		waitUntil("the suggestion sent", new Condition() {
			public boolean holds() {
				return text(suggest, R.id.et_comment_send).length() == 0;
			}
		});
		assertEquals(1, mServer.requestCount("/jybapp/other/suggest"));

		// an older build is installed: the check offers the server's release
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		// The installed version was just set to 0.9, below the server's release, so the check must
		// offer an update.
		settings.findViewById(R.id.rl_about_jyb).performClick();
		AboutJYBActivity about = open(AboutJYBActivity.class, waitForStarted(AboutJYBActivity.class));
		about.findViewById(R.id.rl_cheack_new_version).performClick();
		// While the check runs, a ProgressDialog is the latest dialog. The wait holds only once a
		// showing dialog of another kind is the latest.
		waitUntil("the version check", new Condition() {
			public boolean holds() {
				Dialog shown = ShadowAlertDialog.getLatestDialog();
				return shown != null && !(shown instanceof ProgressDialog) && shown.isShowing();
			}
		});
		// The download address from the server is kept in the preferences, in the same place the
		// update dialog's button would use.
		assertEquals(mServer.getBaseUrl() + "/download/app.apk", prefs.getVersionUpdate());
		// The dialog's title carries the version number the server announced.
		assertEquals("更新-V1.0", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
	}

	/** The server switch (a debug row of About): the typed address becomes the quote server. */
	@Test
	public void serverSwitchUsesTheTypedAddress() throws Exception {
		// A second server, so that switching can be told apart from the one set up in setUp.
		AppServer other = new AppServer();
		try {
			AboutJYBActivity about = open(AboutJYBActivity.class, new Intent(app, AboutJYBActivity.class));
			about.findViewById(R.id.rl_test).performClick();
			TestActivity2 test = open(TestActivity2.class, waitForStarted(TestActivity2.class));
			((EditText) test.findViewById(R.id.et_update)).setText(other.getBaseUrl());
			// Confirming rewrites PRICE_SERVER and rebuilds the derived URLs such as URL018 from
			// the typed address. It then sends the user to login with what=1.
			test.findViewById(R.id.bt_config_finish).performClick();

			assertEquals(other.getBaseUrl(), Constants.PRICE_SERVER);
			assertTrue(Constants.URL018.startsWith(other.getBaseUrl()));
			assertEquals(1, waitForStarted(WXEntryActivity.class).getIntExtra("what", 0));
		} finally {
			// Stopped in finally so its port is freed even when an assertion above fails.
			other.stop();
		}
	}

	/** An article collected on its page is listed under saved news and opens again from there. */
	@Test
	public void savedNewsListsACollectedArticle() {
		logIn("tester26", "secret26");
		final NewsDetailActivity article = open(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("newsid", "n1"));
		// the page template has loaded (no engine here runs it): the article is fetched; collecting
		// needs it, so it is tapped until it takes
		WebView page = (WebView) article.findViewById(R.id.wb_news);
		// The last loaded URL is passed back so the client treats it as the page the activity
		// asked for.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		waitUntil("the article collected", new Condition() {
			public boolean holds() {
				// The condition taps on every poll, so it has a side effect; taps before the
				// article has arrived do not change the button, and polling stops at the first tap
				// that does.
				article.findViewById(R.id.bt_collect).performClick();
				return "已收藏".equals(text(article, R.id.bt_collect));
			}
		});
		// The collected article is read back through the Me tab's saved-news row, not through the
		// article screen.
		MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
		me.findViewById(R.id.rl_me_collection).performClick();
		NewsCollectionActivity saved = open(NewsCollectionActivity.class, waitForStarted(NewsCollectionActivity.class));
		ListView list = ((PullToRefreshListView) saved.findViewById(R.id.pull_lv_news_list)).getRefreshableView();
		// Exactly one saved article; the row view is built at the first position after the
		// headers.
		assertEquals(1, rows(list));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("腾讯季度收入按年增长", ((TextView) row.findViewById(R.id.tv_title_small)).getText().toString());
		// Tapping the row reopens the article page with the same newsid, n1, that was collected.
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		assertEquals("n1", waitForStarted(NewsDetailActivity.class).getStringExtra("newsid"));
	}

	/**
	 * Another user's request accepted on the new-friends screen; the friend in the list, his
	 * detail, a remark, blocking and deleting; then a search that finds nobody, and a user found by the search
	 * and asked to be a friend.
	 */
	@Test
	public void friends() {
		// Two other accounts: b sends a request to the test user, and c is found later by the
		// search. Their records give the uids and b's session.
		mServer.addUser("friendb", "secretB", null);
		mServer.addUser("friendc", "secretC", null);
		final Res3Login b = serverRecord("friendb", "secretB");
		String cUid = serverRecord("friendc", "secretC").getUid();
		logIn("tester27", "secret27");
		// b's request is posted directly over HTTP with b's session in the query, as if sent from
		// b's own device. It is the first of the two add requests counted near the end of this
		// test.
		HttpUtil.postDataJosn(Constants.URL104 + "?session=" + b.getSession(),
				new ReqAddFriend(b.getUid(), MarketUserManager.loginInfo.uid, "jyb", ""));

		MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
		me.findViewById(R.id.rl_friend).performClick();
		ActivityController<FriendActivity> friendsScreen = Robolectric.buildActivity(FriendActivity.class,
				waitForStarted(FriendActivity.class)).setup();
		final FriendActivity friends = friendsScreen.get();
		// The unread badge appears once the friends screen has fetched the pending request; it
		// must show a count of 1.
		waitUntil("the unread request", new Condition() {
			public boolean holds() {
				return friends.findViewById(R.id.tv_friend_promote).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", text(friends, R.id.tv_friend_promote));

		friends.findViewById(R.id.rl_new_friend).performClick();
		NewFriendActivity requests = open(NewFriendActivity.class, waitForStarted(NewFriendActivity.class));
		// The request list has no headers, so the adapter count is the number of requests.
		final ListView requestList = (ListView) requests.findViewById(R.id.lv_new_friends);
		waitUntil("the request listed", new Condition() {
			public boolean holds() {
				return requestList.getAdapter().getCount() == 1;
			}
		});
		final View request = requestList.getAdapter().getView(0, null, requestList);
		assertEquals("friendb", ((TextView) request.findViewById(R.id.tv_new_friend_name)).getText().toString());
		// Accepting shows a result label on the same row view; only after that is the server asked
		// whether b is a friend.
		request.findViewById(R.id.bt_new_friend_accept_friend).performClick();
		waitUntil("the request accepted", new Condition() {
			public boolean holds() {
				return request.findViewById(R.id.tv_new_friend_result).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(1, serverFriendDetail(b.getUid()).getFriend());

		// Cycling the screen makes the friends list reload, now holding b.
		friendsScreen.pause().resume();
		final ListView friendList = ((PullToRefreshListView) friends.findViewById(R.id.pull_lv_contact_list)).getRefreshableView();
		waitUntil("the friend listed", new Condition() {
			public boolean holds() {
				return rows(friendList) == 1;
			}
		});
		EditText filter = (EditText) friends.findViewById(R.id.et_friend_search);
		// Filter text that matches nobody leaves 0 rows; b's name brings back 1 row, with no wait
		// in between.
		filter.setText("nobody");
		assertEquals(0, rows(friendList));
		filter.setText("friendb");
		assertEquals(1, rows(friendList));
		View friendRow = friendList.getAdapter().getView(friendList.getHeaderViewsCount(), null, friendList);
		// The contact icon, not the row itself, opens the friend's detail.
		friendRow.findViewById(R.id.iv_contact_icon).performClick();
		final FriendDetailActivity detail = open(FriendDetailActivity.class, waitForStarted(FriendDetailActivity.class));
		assertEquals("friendb", text(detail, R.id.tv_friend_detail_name));

		detail.findViewById(R.id.bt_more).performClick();
		Intent settingIntent = waitForStarted(FriendSettingActivity.class);
		FriendSettingActivity setting = open(FriendSettingActivity.class, settingIntent);
		setting.findViewById(R.id.rl_friend_setting_note).performClick();
		Intent noteIntent = waitForStarted(FriendNoteActivity.class);
		FriendNoteActivity note = open(FriendNoteActivity.class, noteIntent);
		((EditText) note.findViewById(R.id.et_friend_note)).setText("老同学");
		note.findViewById(R.id.bt_save).performClick();
		waitFinishing("the remark saved", note);
		// Robolectric does not hand a finished activity's result to the one that started it. The
		// note's result code and Intent are therefore delivered to the settings screen manually,
		// keyed by the Intent that started the note.
		shadowOf(setting).receiveResult(noteIntent, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
		assertEquals("老同学", text(setting, R.id.tv_friend_note));
		((CheckBox) setting.findViewById(R.id.cb_friend_setting_block_him)).setChecked(true);
		setting.findViewById(R.id.bt_back).performClick();
		shadowOf(detail).receiveResult(settingIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
		assertEquals("老同学", text(detail, R.id.tv_friend_detail_name));
		// The block request is sent asynchronously after the result comes back, so the test waits
		// for exactly one block request. It then reads the remark (nnm) and block_him=1 from the
		// server.
		waitUntil("the block sent", new Condition() {
			public boolean holds() {
				return mServer.requestCount("/jybapp/friend/block") == 1;
			}
		});
		FriendDetail onServer = serverFriendDetail(b.getUid());
		assertEquals("老同学", onServer.getNnm());
		assertEquals(1, onServer.getBlock_him());

		detail.findViewById(R.id.bt_friend_add_or_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the friend deleted", new Condition() {
			public boolean holds() {
				return detail.getString(R.string.add_friend).equals(text(detail, R.id.bt_friend_add_or_delete));
			}
		});
		assertEquals(0, serverFriendDetail(b.getUid()).getFriend());

		// The add screen is opened from the friends screen still held from earlier in this test.
		friends.findViewById(R.id.bt_add_friend).performClick();
		AddFriendActivity add = open(AddFriendActivity.class, waitForStarted(AddFriendActivity.class));
		EditText search = (EditText) add.findViewById(R.id.et_search);
		// This is the last pixel column before the right padding. For example, a width of 300 with
		// padding 20 gives x=279. An ACTION_UP there is what starts a search in this field.
		float x = search.getWidth() - search.getPaddingRight() - 1;
		search.setText("nobody27");
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
		// A search that finds nobody shows a toast and opens nothing.
		waitUntil("the miss told", new Condition() {
			public boolean holds() {
				return "没有找到相关好友!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		search.setText("friendc");
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
		// A single hit opens the detail directly, carrying c's uid in its friendParams extra.
		Intent found = waitForStarted(FriendDetailActivity.class);
		FriendDetailActivity stranger = open(FriendDetailActivity.class, found);
		assertEquals(cUid, ((FriendParams) found.getExtras().get("friendParams")).getUid());
		stranger.findViewById(R.id.bt_friend_add_or_delete).performClick();
		waitUntil("the request sent", new Condition() {
			public boolean holds() {
				// Two add requests in total: the one b posted during setup, and this one from the
				// stranger's detail screen.
				return mServer.requestCount("/jybapp/friend/add") == 2;
			}
		});
		// The news list of the test user starts with the request just sent to c, in the adding
		// state.
		Msg<ResGetFriendNewsList> sent = new DataManager(app).getFriendNewsList(new ReqParams(Utils.getCommonParams(app)));
		assertEquals(cUid, sent.getT().getList().get(0).getUid());
		assertEquals(FriendNews.STATUS_ADDING, sent.getT().getList().get(0).getStatus());
	}

	/** A friend whose account has no name (a phone account) is listed under "#" on the friends screen. */
	@Test
	public void friendWithoutANameIsListedUnderHash() {
		// An account with an empty name and a phone number; it logs in by its phone number.
		mServer.addUser("", "secretE", "13900139031");
		Res3Login e = serverRecord("13900139031", "secretE");
		// StartSupport's own logIn is used here, taking the server as an argument, rather than
		// this class's screen-driven helper.
		StartSupport.logIn(mServer, "tester31", "secret31");
		HttpUtil.postDataJosn(Constants.URL104 + "?session=" + e.getSession(),
				new ReqAddFriend(e.getUid(), MarketUserManager.loginInfo.uid, "jyb", ""));
		DataManager data = new DataManager(app);
		ReqParams params = new ReqParams(Utils.getCommonParams(app));
		// The request from e is accepted directly through DataManager, using the mid of the first
		// entry of the news list, so the friends screen is the only screen this test opens.
		String mid = data.getFriendNewsList(params).getT().getList().get(0).getMid();
		assertEquals(1, data.acceptFriend(new ReqAcceptFriend(MarketUserManager.loginInfo.uid, mid, e.getUid()), params).getResult());

		FriendActivity friends = open(FriendActivity.class, new Intent(app, FriendActivity.class));
		final ListView list = ((PullToRefreshListView) friends.findViewById(R.id.pull_lv_contact_list)).getRefreshableView();
		waitUntil("the friend listed", new Condition() {
			public boolean holds() {
				return rows(list) == 1;
			}
		});
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// With no name to index by, the row's index letter is "#".
		assertEquals("#", ((TextView) row.findViewById(R.id.tv_contact_index)).getText().toString());
	}

	/**
	 * After the first start, a broker's phone-order number is picked from the brokers the
	 * server lists (its numbers refreshed from the server) and kept on the phone list.
	 */
	@Test
	public void brokerPhoneOrderNumber() {
		// This is the app's first start: after idling the clock by 5000, the introduction screen
		// must have been started, and the broker list below is requested from the server.
		Robolectric.buildActivity(JYBActivity.class).setup();
		idleFor(5000);
		waitForStarted(IntroductionActivity.class);

		MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
		me.findViewById(R.id.rl_delegate_phone).performClick();
		DelegatePhoneSettingActivity phones = open(DelegatePhoneSettingActivity.class, waitForStarted(DelegatePhoneSettingActivity.class));
		phones.findViewById(R.id.bt_add).performClick();
		// The add button opens a popup. Its rl_2 option leads to the list of brokers.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_2).performClick();
		Intent listIntent = waitForStarted(DelegateServerciListActivity.class);
		DelegateServerciListActivity brokers = open(DelegateServerciListActivity.class, listIntent);
		final ListView list = ((PullToRefreshListView) brokers.findViewById(R.id.pull_lv_news_list)).getRefreshableView();
		waitUntil("the server's brokers", new Condition() {
			public boolean holds() {
				// One list.xml request and four rows, both required, so the rows are known to come
				// from the server's list.
				return mServer.requestCount("/smx/mobile/service/list.xml") == 1 && rows(list) == 4;
			}
		});
		// The scan starts after the headers because getItem counts header positions, and only data
		// positions hold ServiceBean items.
		int gtj = list.getHeaderViewsCount();
		while (!"国泰君安".equals(((ServiceBean) list.getAdapter().getItem(gtj)).getChs())) {
			gtj++;
		}
		list.performItemClick(list.getAdapter().getView(gtj, null, list), gtj, 0);
		Intent detailIntent = waitForStarted(DelegatePhoneDetailActivity.class);
		// The chosen broker is passed on by its key, GTJ, which names the XML file fetched next.
		assertEquals("GTJ", detailIntent.getStringExtra("key"));
		DelegatePhoneDetailActivity detail = open(DelegatePhoneDetailActivity.class, detailIntent);
		final LinearLayout numbers = (LinearLayout) detail.findViewById(R.id.ll_container);
		waitUntil("the numbers refreshed", new Condition() {
			public boolean holds() {
				// A GTJ.xml request and two child views mark the numbers as refreshed from the
				// server; the second child is the one tapped.
				return mServer.requestCount("/smx/mobile/service/GTJ.xml") == 1 && numbers.getChildCount() == 2;
			}
		});
		View tel = numbers.getChildAt(1);
		String number = ((TextView) tel.findViewById(R.id.tv_tlete)).getText().toString();
		tel.performClick();
		// Results are chained manually: detail to broker list, which then finishes, and broker
		// list to the phone settings screen.
		shadowOf(brokers).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(brokers.isFinishing());
		shadowOf(phones).receiveResult(listIntent, shadowOf(brokers).getResultCode(), shadowOf(brokers).getResultIntent());
		// Going back stores the list, as reopening the screen below shows.
		phones.findViewById(R.id.bt_back).performClick();

		DelegatePhoneSettingActivity again = open(DelegatePhoneSettingActivity.class, new Intent(app, DelegatePhoneSettingActivity.class));
		View row = ((LinearLayout) again.findViewById(R.id.lv_delegate_iphone)).getChildAt(0);
		// The saved row holds the tapped number and the broker's name.
		assertEquals(number, ((EditText) row.findViewById(R.id.et_iphone_num)).getText().toString());
		assertEquals("国泰君安", ((EditText) row.findViewById(R.id.et_name)).getText().toString());
		// a deleted number is gone once the list is saved
		row.findViewById(R.id.bt_delete).performClick();
		// The deletion is stored only when going back; the reopened screen then has no rows.
		again.findViewById(R.id.bt_back).performClick();
		again = open(DelegatePhoneSettingActivity.class, new Intent(app, DelegatePhoneSettingActivity.class));
		assertEquals(0, ((LinearLayout) again.findViewById(R.id.lv_delegate_iphone)).getChildCount());
	}

	/** The brokers of each market open their account pages. */
	@Test
	public void openABrokerageAccount() {
		MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
		me.findViewById(R.id.rl_openacount).performClick();
		OpenAccountActivity accounts = open(OpenAccountActivity.class, waitForStarted(OpenAccountActivity.class));
		final ListView aList = brokerList(accounts, 0), hkList = brokerList(accounts, 1);
		waitUntil("the brokers of both markets", new Condition() {
			public boolean holds() {
				// The server lists one A-share broker and ten Hong Kong brokers; both pages load
				// without any tab being chosen.
				return rows(aList) == 1 && rows(hkList) == 10;
			}
		});
		View ghs = aList.getAdapter().getView(aList.getHeaderViewsCount(), null, aList);
		assertEquals("国海证券", ((TextView) ghs.findViewById(R.id.tv_name)).getText().toString());
		ghs.findViewById(R.id.bt_open).performClick();
		// The A-share broker's page is started with market A and loads the broker's /open path on
		// the local server.
		Intent page = waitForStarted(WebViewActivity.class);
		assertEquals("A", page.getStringExtra("market"));
		WebViewActivity web = open(WebViewActivity.class, page);
		assertEquals(mServer.getBaseUrl() + "/open/ghs", shadowOf((WebView) web.findViewById(R.id.wb_open2)).getLastLoadedUrl());

		accounts.findViewById(R.id.tv_hk).performClick();
		// After switching to the Hong Kong tab, the tenth broker sits at header count plus 9. Its
		// page carries the URL in an extra rather than a loaded view.
		View bss = hkList.getAdapter().getView(hkList.getHeaderViewsCount() + 9, null, hkList);
		bss.findViewById(R.id.bt_open).performClick();
		page = waitForStarted(WebViewActivity.class);
		assertEquals("HK", page.getStringExtra("market"));
		assertEquals(mServer.getBaseUrl() + "/open/bss", page.getStringExtra("url"));
	}

	/**
	 * The roadshow page; the GCS funds report asks for a trade login first, then opens the page
	 * that the gcs login names, which shows the account's report, and closes on its return link.
	 */
	@Test
	public void roadShowAndFundsReport() throws Exception {
		MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
		me.findViewById(R.id.rl_road_show).performClick();
		RoadShowDetailActivity road = open(RoadShowDetailActivity.class, waitForStarted(RoadShowDetailActivity.class));
		// The roadshow page loads an address outside the local server; only its prefix is checked.
		assertTrue(shadowOf((WebView) road.findViewById(R.id.wb_news)).getLastLoadedUrl().startsWith("http://www.roadshowchina.cn/"));

		me.findViewById(R.id.rl_gcs_funds_report).performClick();
		// Without a trade login, the row only shows a toast and starts no activity.
		assertEquals("请先登录交易", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		TradeStore store = BrokerXmlServer.demoStore();
		// A broker XML server with the demo store is registered with the app server, so the report
		// page can read the account's funds. It then becomes the only entry of the static GCS
		// server list.
		BrokerXmlServer gcs = new BrokerXmlServer("gcs", 0, store);
		gcs.reportOn(mServer);
		GCS_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		GCS_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", gcs.getPort(), "stand-in"));
		GCS_TradeGlobal.serverIndex = 0;
		try {
			// The GCS login must succeed, with result "1", before the row will open the report.
			assertEquals("1", GCS_TradeDataService.getInstance().login(BrokerXmlServer.ACCOUNT, BrokerXmlServer.PASSWORD).result);
			me.findViewById(R.id.rl_gcs_funds_report).performClick();
			GCSFundsReportActivity report = open(GCSFundsReportActivity.class, waitForStarted(GCSFundsReportActivity.class));
			WebView page = (WebView) report.findViewById(R.id.webView);
			String url = shadowOf(page).getLastLoadedUrl();
			// The loaded URL names the report path on the local server, with the account id in the
			// query.
			assertTrue(url, url.startsWith(mServer.getBaseUrl() + "/gcs/report?accountId="));
			// as a browser loads it: without the line break that the encoded account holds
			String html = HttpUtil.get(url.replaceAll("\\s", ""));
			// The page must contain the account's HKD cash in the store's money format.
			assertTrue(html, html.contains(TradeStore.money(store.cash(store.account(BrokerXmlServer.ACCOUNT), "HKD"))));
			// The return link is a custom objc scheme; passing it to the client is what closes the
			// report screen.
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "objc://ReturnLogin");
			assertTrue(report.isFinishing());
		} finally {
			// The trade service is a singleton, so its login is undone and the broker server
			// closed even when an assertion fails.
			GCS_TradeDataService.getInstance().logout();
			gcs.close();
		}
	}

	/** The user-name screen starts from the current name and saves a new one; opened again it shows the new one. */
	@Test
	public void userNameScreenShowsAndSavesTheName() {
		logIn("tester41", "secret41");
		UserNameActivity name = open(UserNameActivity.class, new Intent(app, UserNameActivity.class));
		// The screen starts filled with the current name.
		assertEquals("tester41", text(name, R.id.et_username));
		((EditText) name.findViewById(R.id.et_username)).setText("renamed41");
		name.findViewById(R.id.bt_save).performClick();
		waitFinishing("the name saved", name);
		// A login with the new name succeeds, and the passport reports that name.
		assertEquals("renamed41", serverRecord("renamed41", "secret41").getPassport().getUn());
		name = open(UserNameActivity.class, new Intent(app, UserNameActivity.class));
		assertEquals("renamed41", text(name, R.id.et_username));
	}

	/** The friend search screen lists the results it is given; a tapped one opens its detail. */
	@Test
	public void friendSearchScreenListsAndOpensAResult() {
		mServer.addUser("friendf", "secretF", null);
		String fUid = serverRecord("friendf", "secretF").getUid();
		logIn("tester42", "secret42");
		// The search results are fetched through DataManager and passed in the datas extra, so the
		// screen makes no search of its own.
		ArrayList<Friend> found = new DataManager(app).searchFriend(new ReqSearchFriend(Utils.getCommonParams(app), "friendf")).getT().getList();
		FriendSearchActivity search = open(FriendSearchActivity.class, new Intent(app, FriendSearchActivity.class).putExtra("datas", found));
		ListView list = (ListView) search.findViewById(R.id.lv_search_friends);
		assertEquals(1, rows(list));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("friendf", ((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString());
		// This list has no headers, so row 0 is the first result; tapping it opens the detail with
		// that friend's uid.
		list.performItemClick(row, 0, 0);
		Intent detailIntent = waitForStarted(FriendDetailActivity.class);
		assertEquals(fUid, ((FriendParams) detailIntent.getExtras().get("friendParams")).getUid());
		assertEquals("friendf", text(open(FriendDetailActivity.class, detailIntent), R.id.tv_friend_detail_name));
	}

	/** The Weibo picture lookup reaches the open API; without a token it shows the API's error and hands on nothing. */
	@Test
	public void weiboPictureLookupShowsTheOpenApiError() {
		// A one-element array lets the anonymous callback store a value the test can read
		// afterwards.
		final String[] got = new String[1];
		new WBImageUrl(app).get(app, "1000", new FriendCallBack.GetWBImageUrlHandler() {
			@Override
			public void handle(String url, int position) {
				got[0] = url;
			}
		}, 0);
		// Without a token, the request fails and the toast shows the error code the open API
		// returned.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("21301"));
		// The callback was never called with a URL, so the slot is still null.
		assertEquals(null, got[0]);
	}

	/** The screen of brokers rebuilt by the system (e.g. on rotation): each market's page lists its brokers again. */
	@Test
	public void openAccountPagesComeBackWhenTheScreenIsRebuilt() {
		ActivityController<OpenAccountActivity> screen = Robolectric.buildActivity(OpenAccountActivity.class,
				new Intent(app, OpenAccountActivity.class)).setup();
		// recreate rebuilds the activity the way the system would; the pages are looked up again
		// on the new instance.
		screen.recreate();
		final ListView aList = brokerList(screen.get(), 0), hkList = brokerList(screen.get(), 1);
		waitUntil("the brokers of both markets", new Condition() {
			public boolean holds() {
				return rows(aList) == 1 && rows(hkList) == 10;
			}
		});
	}

	/** A pull to refresh of the broker list after the session expired ends the refresh. */
	@Test
	public void brokerListRefreshEndsWhenTheSessionExpired() {
		// An anonymous session is set so the broker list can load before the session is ended.
		MarketUserManager.loginInfo.setAnnoymousInfo("", new DataManager(app)
				.anonymousLogin(new ReqParams(Utils.getCommonParams(app))).getT().session);
		OpenAccountActivity accounts = open(OpenAccountActivity.class, new Intent(app, OpenAccountActivity.class));
		final ListView aList = brokerList(accounts, 0);
		waitUntil("the brokers", new Condition() {
			public boolean holds() {
				return rows(aList) == 1;
			}
		});
		String session = MarketUserManager.loginInfo.session;
		// Logging out ends the session on the server, so the next list request is refused.
		new DataManager(app).loginOut(new ReqParams(Utils.getCommonParams(app)));
		assertFalse(mServer.isSession(session));

		PullToRefreshListView pull = (PullToRefreshListView) aList.getParent();
		// A synthetic pull: down at y=10, moved to y=500, then released, a 490-pixel drag that
		// starts a refresh. The header's height above 0 shows the refresh is under way.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500, 0));
		final View header = pull.getChildAt(0);
		assertTrue(header.getLayoutParams().height > 0);
		// The refused request shows the session-failure toast.
		waitUntil("the session failure shown", new Condition() {
			public boolean holds() {
				return "session失效".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Running the pending main-looper tasks lets the list finish the refresh, after which the
		// header has collapsed to height 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, header.getLayoutParams().height);
	}
}
