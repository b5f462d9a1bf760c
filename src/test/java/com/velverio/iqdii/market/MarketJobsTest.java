package com.velverio.iqdii.market;

import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.idleFor;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqGetStockSearch;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.market.logic.MyStockManager;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.util.GCUtil;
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
import java.util.Arrays;
import java.util.List;

/**
 * Jobs of the market screens, each from the screen the tab (or the screen before) opens, for a
 * user who is not logged in, against the stand-in app server.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

	private AppServer mServer;
	private Application app;

	@Before
	public void setUp() throws Exception {
		MarketUserManager.loginInfo = new LoginInfo();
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

	/** What the server's stock search answers for key (the test's own request). */
	private List<StockSearch> serverSearch(String key) {
		Msg<ResGetStockSearch> msg = new DataManager(app)
				.getStockSearch(new ReqGetStockSearch(Utils.getCommonParams(app), key, "20", "AEN"));
		assertEquals(1, msg.getResult());
		return msg.getData().list;
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A3: the watchlist tab shows the stored codes in their order with the server's prices. */
	@Test
	public void a3WatchlistShowsServerQuotesInWatchlistOrder() {
		List<StockSearch> found = serverSearch("0");
		assertTrue(found.size() >= 2);
		String first = found.get(1).getCode(), second = found.get(0).getCode();
		MyStockManager.getInstance(app, "").editMyStockAnonymous("", null, null,
				new ArrayList<String>(Arrays.asList(first, second)));

		MyStockAndStockPoolActivity screen = open(MyStockAndStockPoolActivity.class,
				new Intent(app, MyStockAndStockPoolActivity.class));
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_lv_mystock)).getRefreshableView();
		waitUntil("watchlist rows", new StartSupport.Condition() {
			public boolean holds() {
				return rows(list) == 2 && MyStockManager.getInstance(app, "").getMyStockMarketFromCache("").size() == 2;
			}
		});
		List<MyStock> quotes = MyStockManager.getInstance(app, "").getMyStockMarketFromCache("");
		assertEquals(first, quotes.get(0).getCode());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(new GCUtil(app).handleZeroForTypeZero(quotes.get(0).getXj()),
				((TextView) row.findViewById(R.id.tv_nowprice)).getText().toString());
	}

	/** A11: search from the watchlist's search screen, add the first result to the watchlist. */
	@Test
	public void a11SearchAndAddFromResults() {
		StockSearch3Activity screen = open(StockSearch3Activity.class,
				new Intent(app, StockSearch3Activity.class).putExtra("search_from", 1));
		((EditText) screen.findViewById(R.id.et_stock_search2)).setText("0");
		idleFor(600);
		final ListView list = (ListView) screen.findViewById(R.id.lv_search);
		waitUntil("search results", new StartSupport.Condition() {
			public boolean holds() {
				return rows(list) > 0;
			}
		});
		String code = serverSearch("0").get(0).getCode();
		assertEquals(code, ((StockSearch) list.getAdapter().getItem(0)).getCode());

		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.iv_search_stock_add).performClick();
		assertEquals(code, MyStockManager.getInstance(app, "").getMyStockFromCache("").get(0));
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_search_stock_added).getVisibility());
	}

	/** A8: a search result opens the stock's details with the server's quote; add it to the watchlist. */
	@Test
	public void a8DetailsShowQuoteAndAddToWatchlist() {
		StockSearch stock = serverSearch("0").get(0);
		Msg<ResGetStockBjAndFs> quote = new DataManager(app)
				.getStockBjAndFs(new ReqGetStockBjAndFs(Utils.getCommonParams(app), stock.getCode()));
		assertEquals(1, quote.getResult());
		final String time = GCUtil.forMartTime("" + quote.getT().getQt().getTime());

		IntentStock intentStock = new IntentStock();
		intentStock.setCode(stock.getCode());
		intentStock.setName(stock.getName());
		intentStock.setType(GCUtil.getMaketCode(stock.getCode(), stock.getType()));
		ArrayList<IntentStock> list = new ArrayList<IntentStock>();
		list.add(intentStock);
		IntentStockDetail detail = new IntentStockDetail();
		detail.setCurrentIndex(0);
		detail.setComFrom(1001);
		detail.setList(list);
		final StockDetailsActivity screen = open(StockDetailsActivity.class,
				new Intent(app, StockDetailsActivity.class).putExtra("parames", detail));
		waitUntil("quote time", new StartSupport.Condition() {
			public boolean holds() {
				return ((TextView) screen.findViewById(R.id.tv_notic)).getText().toString().endsWith("  " + time);
			}
		});

		screen.findViewById(R.id.bt_more).performClick();
		idleFor(100);
		assertEquals(stock.getCode(), MyStockManager.getInstance(app, "").getMyStockFromCache("").get(0));
	}
}
