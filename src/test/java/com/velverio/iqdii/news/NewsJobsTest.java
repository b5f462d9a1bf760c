/*
 * Drives the news screens against an AppServer. Before opening each screen, the test fetches the
 * same data through DataManager or ChannelManager itself. It then compares the screen's rows and
 * labels with that reply. setUp clears the static login and channel state and sends every server
 * constant to one base URL, so each test starts from an empty local state. Tests that need a user
 * log in first. Checks on lists go through rows(), which counts only data rows. Waits poll with
 * waitUntil, because the screens load on other threads.
 */
package com.velverio.iqdii.news;

import static com.velverio.iqdii.comm.StartSupport.logIn;
import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.idleFor;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.HotNewsChannels;
import com.velverio.iqdii.datamanager.bean.News;
import com.velverio.iqdii.datamanager.bean.NewsChannel;
import com.velverio.iqdii.datamanager.bean.ReqGetNewsConment;
import com.velverio.iqdii.datamanager.bean.ResNewsDetails;
import com.velverio.iqdii.datamanager.bean.ReqGetChannelNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetHotNews;
import com.velverio.iqdii.datamanager.bean.ReqGetTlPage;
import com.velverio.iqdii.datamanager.bean.ReqGetUserChannel;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqGetHotStock;
import com.velverio.iqdii.datamanager.bean.ReqSearchHotStock;
import com.velverio.iqdii.datamanager.bean.ResGetHotStock;
import com.velverio.iqdii.datamanager.bean.ResSearchHotStock;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.datamanager.bean.ResGetChannelNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetHotNews;
import com.velverio.iqdii.datamanager.bean.ResGetTlPage;
import com.velverio.iqdii.datamanager.bean.ResGetUserChannel;
import com.velverio.iqdii.datamanager.bean.UserChannel;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.news.logic.ChannelManager;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Jobs of the news screens for a user who is not logged in, against the stand-in app server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	private AppServer mServer;
	private Application app;

	@Before
	public void setUp() throws Exception {
		MarketUserManager.loginInfo = new LoginInfo();
		MarketUserManager.userChannels = new ArrayList<UserChannel>();
		freshProcess();
		mServer = new AppServer();
		StartSupport.pointSettingsAt(mServer.getBaseUrl());
		// All four servers share one base URL; init_url runs after they are set.
		Constants.PRICE_SERVER = Constants.NEWS_SERVER = Constants.F10_SERVER = Constants.JYQ_SERVER = mServer.getBaseUrl();
		Constants.init_url();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/**
	 * The news home of a logged-in user with one subscribed channel: the hot page lists the
	 * server's latest news under the strip of its channels, the discussion page shows the most
	 * discussed stock and the hot-comment news, and the strip's "my channel" tile turns to the
	 * user's channels from the server.
	 */
	@Test
	public void newsHomeHotNewsDiscussionAndMyChannels() throws Exception {
		logIn(mServer, "tester15", "secret15");
		ReqParams params = new ReqParams(Utils.getCommonParams(app));
		// Subscribes the first hot channel, so the user's channel list from the server has at
		// least one entry for the my-channels check.
		ChannelManager.subChannel(ChannelManager.getHotNewsChannels("0", "20", Utils.getCommonParams(app)).list.get(0), "1", params);
		DataManager data = new DataManager(app);
		ReqGetHotNews req = new ReqGetHotNews(Utils.getCommonParams(app));
		req.setPage("1");
		req.setNum("20");
		req.setSumlen("40");
		req.setRetchn("1");
		final ResGetHotNews hot = data.getNewsLast(req).getT();
		ReqGetTlPage reqTl = new ReqGetTlPage(Utils.getCommonParams(app));
		reqTl.setSumlen("150");
		final ResGetTlPage tl = data.getTlPage(reqTl).getT();
		final ResGetUserChannel mine = data.getUserChannel(new ReqGetUserChannel(MarketUserManager.loginInfo.uid, "loged"), params).getT();

		NewsMainPageActivity screen = open(NewsMainPageActivity.class, new Intent(app, NewsMainPageActivity.class));
		// Lets the screen's first loads start before polling.
		idleFor(200);
		final ListView news = ((PullToRefreshListView) screen.findViewById(R.id.pull_lv_hot)).getRefreshableView();
		final LinearLayout feed = (LinearLayout) screen.findViewById(R.id.ll_main);
		waitUntil("hot news and discussion feed", new StartSupport.Condition() {
			public boolean holds() {
				// The hot list has one row more than the news: the channel strip sits at the first
				// position after the headers. For example, 20 news give 21 rows.
				return rows(news) == hot.getList().size() + 1 && feed.getChildCount() > 0;
			}
		});
		// The strip is the row right after the list headers; the first news is the row after it.
		LinearLayout strip = (LinearLayout) news.getAdapter().getView(news.getHeaderViewsCount(), null, news).findViewById(R.id.ll_hot_news_head);
		// Child 0 of the strip is the my-channel tile, so channel i sits at child i + 1.
		assertEquals(hot.getChns().size() + 1, strip.getChildCount());
		assertEquals(hot.getChns().get(0).getTitle(), text(strip.getChildAt(1), R.id.tv_channel_name));
		assertEquals(hot.getList().get(0).getTitle(), text(news.getAdapter().getView(news.getHeaderViewsCount() + 1, null, news), R.id.tv_title));
		assertEquals(tl.getStocks().get(0).getReviews(), text(feed, R.id.tv_index1_cnter));
		// The last news of the discussion reply is the feed's last child.
		assertEquals(tl.getNews().get(tl.getNews().size() - 1).getTitle(), text(feed.getChildAt(feed.getChildCount() - 1), R.id.tv_title));

		// Taps the my-channel tile at child 0.
		strip.getChildAt(0).performClick();
		final ListView channels = ((PullToRefreshListView) screen.findViewById(R.id.pull_lv_mychannel)).getRefreshableView();
		waitUntil("my channels", new StartSupport.Condition() {
			public boolean holds() {
				return rows(channels) == mine.getList().size() && rows(channels) > 0;
			}
		});
		// The first data row follows the headers and shows the first channel's title.
		assertEquals(mine.getList().get(0).getTitle(), text(channels.getAdapter().getView(channels.getHeaderViewsCount(), null, channels), R.id.tv_channel_name));
	}

	/** Tapping the row under the channel list (the footer) opens no channel and the screen stays. */
	@Test
	public void myChannelFooterTapOpensNoChannel() {
		// A channel kept on the device, as for a user who is not logged in.
		MarketUserManager.userChannels.add(new UserChannel("c1", "港股要闻", "", ""));
		NewsMainPageActivity screen = open(NewsMainPageActivity.class, new Intent(app, NewsMainPageActivity.class));
		((ViewPager) screen.findViewById(R.id.vp_news)).setCurrentItem(2);
		final ListView channels = ((PullToRefreshListView) screen.findViewById(R.id.pull_lv_mychannel)).getRefreshableView();
		waitUntil("my channels", new StartSupport.Condition() {
			public boolean holds() {
				return rows(channels) == 1;
			}
		});
		// Drains activities already started, so the assertion below sees only what the footer tap
		// starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// getCount includes headers and footers, so the last position is the footer row.
		int footer = channels.getCount() - 1;
		// Position and id are both the footer index.
		channels.performItemClick(channels.getAdapter().getView(footer, null, channels), footer, footer);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** A hot channel's news list, then subscribing to the channel. */
	@Test
	public void channelNewsListAndSubscribe() throws Exception {
		HotNewsChannels hot = ChannelManager.getHotNewsChannels("0", "20", Utils.getCommonParams(app));
		assertTrue(hot.list.size() > 0);
		NewsChannel channel = hot.list.get(0);
		ReqGetChannelNewsList req = new ReqGetChannelNewsList(Utils.getCommonParams(app));
		req.setCid(channel.cid);
		req.setPage("1");
		req.setNum("20");
		req.setSumlen("40");
		final Msg<ResGetChannelNewsList> expected = new DataManager(app).getChannelNewsList(req);
		assertEquals(1, expected.getResult());

		final ChannelNewsListActivity screen = open(ChannelNewsListActivity.class,
				new Intent(app, ChannelNewsListActivity.class).putExtra("cid", channel.cid).putExtra("channelName", channel.title));
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_lv_news_list)).getRefreshableView();
		waitUntil("channel news", new StartSupport.Condition() {
			public boolean holds() {
				// The screen has loaded when its total label equals total_num from the test's own
				// request.
				return String.valueOf(expected.getT().total_num).equals(((TextView) screen.findViewById(R.id.tv_sum)).getText().toString());
			}
		});
		assertEquals(expected.getT().getList().size(), rows(list));

		final Button subscribe = (Button) screen.findViewById(R.id.bt_add_or_cancle_channel);
		// Before subscribing, the button shows the add label; after the click it must turn to the
		// cancel label.
		assertEquals(screen.getString(R.string.addchannel), subscribe.getText().toString());
		subscribe.performClick();
		waitUntil("subscribed", new StartSupport.Condition() {
			public boolean holds() {
				return screen.getString(R.string.cancleaddchannel).equals(subscribe.getText().toString());
			}
		});
		// The subscribed channel is the first entry of the global list.
		assertEquals(channel.cid, MarketUserManager.userChannels.get(0).getCid());
		// the my-channel list of a user who is not logged in shows the channel by its title
		assertEquals(channel.title, MarketUserManager.userChannels.get(0).getTitle());
	}

	/** The hot-stock list from the news home, then a search in it. */
	@Test
	public void hotStocksAndSearch() {
		DataManager data = new DataManager(app);
		final Msg<ResGetHotStock> hot = data.getHotStock(new ReqGetHotStock(Utils.getCommonParams(app), "1", "20"));
		assertEquals(1, hot.getResult());
		final Msg<ResSearchHotStock> found = data.searchHotStock(new ReqSearchHotStock(Utils.getCommonParams(app), "0", "20"));
		assertEquals(1, found.getResult());

		HotStockSearchActivity screen = open(HotStockSearchActivity.class, new Intent(app, HotStockSearchActivity.class));
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptr_hot_stock_search_list)).getRefreshableView();
		waitUntil("hot stocks", new StartSupport.Condition() {
			public boolean holds() {
				return rows(list) == hot.getT().getList().size() && rows(list) > 0;
			}
		});
		// The first data item after the headers must be the first hot stock.
		assertEquals(hot.getT().getList().get(0).getCode(), ((StockSearch) list.getAdapter().getItem(list.getHeaderViewsCount())).getCode());

		((EditText) screen.findViewById(R.id.et_hot_stock_search_input)).setText("0");
		waitUntil("search results", new StartSupport.Condition() {
			public boolean holds() {
				return rows(list) == found.getT().getList().size() && rows(list) > 0
						&& found.getT().getList().get(0).getCode().equals(
								((StockSearch) list.getAdapter().getItem(list.getHeaderViewsCount())).getCode());
			}
		});
	}

	/**
	 * An article that a channel list opens: the server's text goes into the article page,
	 * collecting keeps it in the saved news, and sharing to WeChat builds the message with the
	 * article's picture from the server (the SDK stand-in sends nothing).
	 */
	@Test
	public void readCollectAndShareArticle() throws Exception {
		final News news = firstChannelNews();
		// The article body from the server, used to check the text the page receives.
		final ResNewsDetails article = new DataManager(app).getNewsConment(new ReqGetNewsConment(Utils.getCommonParams(app), news.getNid())).getT();

		final NewsDetailActivity screen = open(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class)
				.putExtra("newsid", news.getNid()).putExtra("newstitle", news.getTitle()).putExtra("newssummy", news.getSummary()));
		final WebView page = (WebView) screen.findViewById(R.id.wb_news);
		assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
		// the article page has loaded (the WebView renders nothing here)
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/index.html");
		waitUntil("article text", new StartSupport.Condition() {
			public boolean holds() {
				String url = shadowOf(page).getLastLoadedUrl();
				// the text goes in URL-encoded, its '%' escaped for the JS string
				return url.startsWith("javascript:setContent(") && url.contains(article.getContent().replace("%", "\\x25"));
			}
		});

		screen.findViewById(R.id.bt_collect).performClick();
		assertEquals("已收藏", ((Button) screen.findViewById(R.id.bt_collect)).getText().toString());
		// A saved entry is the news id and the article title joined by "#", stored under the key
		// "".
		assertEquals(news.getNid() + "#" + article.getTitle(), new SharePreferenceUtil(app).getCollectedNews("").get(0));

		// Picture requests so far, so the wait can look for exactly one more.
		final int pictures = mServer.requestCount("/img/" + news.getNid() + ".png");
		screen.findViewById(R.id.bt_share).performClick();
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.ib_share_to_wx).performClick();
		waitUntil("share message built", new StartSupport.Condition() {
			public boolean holds() {
				// Sharing to WeChat fetches the picture once; the popup then closes.
				return mServer.requestCount("/img/" + news.getNid() + ".png") == pictures + 1;
			}
		});
		assertTrue(!share.isShowing());
	}

	/**
	 * A logged-in user posts a comment on an article in the comment screen the article opens;
	 * the list shows it from the server under his name, and the news home's hot comments list the
	 * article with its comment count.
	 */
	@Test
	public void postCommentAndHotComments() throws Exception {
		logIn(mServer, "tester18", "secret18");
		final String nid = firstChannelNews().getNid();

		NewsCommentActivity screen = open(NewsCommentActivity.class, new Intent(app, NewsCommentActivity.class).putExtra("newsId", nid));
		final ListView comments = ((PullToRefreshListView) screen.findViewById(R.id.ptr_lv_news_comment)).getRefreshableView();
		((EditText) screen.findViewById(R.id.et_news_comment_input)).setText("好消息");
		screen.findViewById(R.id.bt_news_comment_submit).performClick();
		waitUntil("posted comment", new StartSupport.Condition() {
			public boolean holds() {
				// The screen lists only the new comment, loaded from the server.
				return rows(comments) == 1;
			}
		});
		View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
		assertEquals("好消息", ((TextView) row.findViewById(R.id.news_comment_text)).getText().toString());
		assertEquals("tester18", ((TextView) row.findViewById(R.id.news_comment_name)).getText().toString());

		NewsHotCommentActivity hot = open(NewsHotCommentActivity.class, new Intent(app, NewsHotCommentActivity.class));
		final ListView hotList = ((PullToRefreshListView) hot.findViewById(R.id.pull_lv_news_list)).getRefreshableView();
		waitUntil("hot comments", new StartSupport.Condition() {
			public boolean holds() {
				return rows(hotList) == 1;
			}
		});
		assertEquals(nid, ((News) hotList.getAdapter().getItem(hotList.getHeaderViewsCount())).getNid());
		// The comment count of the article with one comment.
		assertEquals("(1)", ((TextView) hotList.getAdapter().getView(hotList.getHeaderViewsCount(), null, hotList)
				.findViewById(R.id.tv_times)).getText().toString());
	}

	/** An article shows as collected only when its own id is in the saved news, not a longer one. */
	@Test
	public void collectedMarkMatchesTheWholeId() {
		SharePreferenceUtil prefs = new SharePreferenceUtil(app);
		// "n10" starts with "n1", so matching on a prefix would wrongly mark news n1 as collected;
		// the plain label must show.
		prefs.setCollectedNews("", new ArrayList<String>(Arrays.asList("n10#Earlier news")));
		NewsDetailActivity screen = open(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("newsid", "n1"));
		assertEquals("收藏", ((Button) screen.findViewById(R.id.bt_collect)).getText().toString());
		prefs.setCollectedNews("", new ArrayList<String>(Arrays.asList("n1#News")));
		screen = open(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("newsid", "n1"));
		// With n1 saved, the same screen shows the collected label.
		assertEquals("已收藏", ((Button) screen.findViewById(R.id.bt_collect)).getText().toString());
	}

	/** the first news of the first hot channel (the test's own request) */
	private News firstChannelNews() throws Exception {
		// Fetches the first hot channel and then its first page of 20 news; an empty channel would
		// fail on get(0).
		ReqGetChannelNewsList req = new ReqGetChannelNewsList(Utils.getCommonParams(app));
		req.setCid(ChannelManager.getHotNewsChannels("0", "20", Utils.getCommonParams(app)).list.get(0).cid);
		req.setPage("1");
		req.setNum("20");
		req.setSumlen("40");
		return new DataManager(app).getChannelNewsList(req).getT().getList().get(0);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int rows(ListView list) {
		// Counts only data rows: an adapter count of 23 with one header and one footer gives 21.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
