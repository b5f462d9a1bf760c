package com.velverio.iqdii.news;

import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.HotNewsChannels;
import com.velverio.iqdii.datamanager.bean.NewsChannel;
import com.velverio.iqdii.datamanager.bean.ReqGetChannelNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetHotStock;
import com.velverio.iqdii.datamanager.bean.ReqSearchHotStock;
import com.velverio.iqdii.datamanager.bean.ResGetHotStock;
import com.velverio.iqdii.datamanager.bean.ResSearchHotStock;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.datamanager.bean.ResGetChannelNewsList;
import com.velverio.iqdii.datamanager.bean.UserChannel;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.news.logic.ChannelManager;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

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
		Constants.PRICE_SERVER = Constants.NEWS_SERVER = Constants.F10_SERVER = Constants.JYQ_SERVER = mServer.getBaseUrl();
		Constants.init_url();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** A17: a hot channel's news list, then subscribing to the channel. */
	@Test
	public void a17ChannelNewsListAndSubscribe() throws Exception {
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
				return String.valueOf(expected.getT().total_num).equals(((TextView) screen.findViewById(R.id.tv_sum)).getText().toString());
			}
		});
		assertEquals(expected.getT().getList().size(), rows(list));

		final Button subscribe = (Button) screen.findViewById(R.id.bt_add_or_cancle_channel);
		assertEquals(screen.getString(R.string.addchannel), subscribe.getText().toString());
		subscribe.performClick();
		waitUntil("subscribed", new StartSupport.Condition() {
			public boolean holds() {
				return screen.getString(R.string.cancleaddchannel).equals(subscribe.getText().toString());
			}
		});
		assertEquals(channel.cid, MarketUserManager.userChannels.get(0).getCid());
		// the my-channel list of a user who is not logged in shows the channel by its title
		assertEquals(channel.title, MarketUserManager.userChannels.get(0).getTitle());
	}

	/** A19: the hot-stock list from the news home, then a search in it. */
	@Test
	public void a19HotStocksAndSearch() {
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

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
