package com.velverio.iqdii.market;

import static com.velverio.iqdii.comm.StartSupport.logIn;
import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.idleFor;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.waitForStarted;
import static com.velverio.iqdii.comm.StartSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.MarketDetail;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.Que;
import com.velverio.iqdii.datamanager.bean.ReqGetMarketPrice;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStockMarket;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqGetStockList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockPool;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;
import com.velverio.iqdii.datamanager.bean.ResGPCSections;
import com.velverio.iqdii.datamanager.bean.ResSection;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndKline;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqGetStockSearch;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.ResGetStockZJ;
import com.velverio.iqdii.datamanager.bean.StockContentDetailsList;
import com.velverio.iqdii.datamanager.bean.StockFinance;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.datamanager.bean.ZJ;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.market.adapter.TableBriefAdapter;
import com.velverio.iqdii.market.logic.MyStockManager;
import com.velverio.iqdii.market.view.Price10View;
import com.velverio.iqdii.market.view.TableView;
import com.velverio.iqdii.me.PhoneBundleSuccessfulActivity;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.stubs.StockData;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.view.SMXTradeChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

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
		// the screens' figures and the test's own asks are of one minute, though the markets trade
		StockData.hold(Instant.now());
	}

	@After
	public void tearDown() {
		mServer.stop();
		StockData.hold(null);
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

	/** The watchlist tab shows the stored codes in their order with the server's prices. */
	@Test
	public void watchlistShowsServerQuotesInWatchlistOrder() {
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

	/** Search from the watchlist's search screen, add the first result to the watchlist. */
	@Test
	public void searchAndAddFromResults() {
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

	/** the time of the server's quote of the stock, as the details show it */
	private String quoteTime(String code) {
		Msg<ResGetStockBjAndFs> quote = new DataManager(app).getStockBjAndFs(new ReqGetStockBjAndFs(Utils.getCommonParams(app), code));
		assertEquals(1, quote.getResult());
		return GCUtil.forMartTime("" + quote.getT().getQt().getTime());
	}

	/** A search result opens the stock's details with the server's quote; add it to the watchlist. */
	@Test
	public void detailsShowQuoteAndAddToWatchlist() {
		final StockSearch stock = serverSearch("0").get(0);
		final String time = quoteTime(stock.getCode());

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

	/** A Hong Kong index's paged details; its forum tab, once loaded, shows its page. */
	@Test
	public void indexForumTabShowsItsPage() {
		IntentStock stock = new IntentStock();
		stock.setCode("EHSI");
		stock.setName("恒生指数");
		stock.setType(GCUtil.getMaketCode("EHSI", "I"));
		IntentStockDetail detail = new IntentStockDetail();
		detail.setList(new ArrayList<IntentStock>(Arrays.asList(stock)));
		StockDetails1Activity screen = open(StockDetails1Activity.class,
				new Intent(app, StockDetails1Activity.class).putExtra("parames", detail));
		TableView table = (TableView) screen.findViewById(R.id.mtv_xgt);
		((ViewGroup) table.findViewById(R.id.rg_container)).getChildAt(1).performClick();
		final View forum = ((ViewGroup) table.findViewById(R.id.va_container)).getChildAt(1);
		waitUntil("forum page", new StartSupport.Condition() {
			public boolean holds() {
				return forum.getVisibility() == View.VISIBLE;
			}
		});
	}

	/** A limit-up order book (buy levels, no sell level) shows its buy levels. */
	@Test
	public void limitUpOrderBookShowsItsBuyLevels() {
		Que que = new Que();
		que.b = new ArrayList<ArrayList<String>>();
		que.b.add(new ArrayList<String>(Arrays.asList("11.00", "52000")));
		que.s = new ArrayList<ArrayList<String>>();
		Price10View book = new Price10View(app, 3);
		book.setData(que, "10.00");
		assertEquals("11.00", ((TextView) book.findViewById(R.id.tv_buy_1_price)).getText().toString());
	}

	/**
	 * A HK stock's details refreshed while the app server cannot be reached: the refresh ends
	 * and says the quote failed.
	 */
	@Test
	public void refreshWithoutTheServerSaysSo() {
		final String time = quoteTime("E00700");
		final StockDetailsActivity details = openDetails("E00700", "腾讯控股", "S");
		waitUntil("quote time", new StartSupport.Condition() {
			public boolean holds() {
				return ((TextView) details.findViewById(R.id.tv_notic)).getText().toString().endsWith("  " + time);
			}
		});
		mServer.stop();
		ShadowToast.reset();
		View refresh = details.findViewById(R.id.dtr_refresh);
		refresh.findViewById(R.id.iv_loading_begin).performClick();
		final View loaded = refresh.findViewById(R.id.rl_loading_begin);
		waitUntil("the failed refresh told", new StartSupport.Condition() {
			public boolean holds() {
				return "数据解析失败".equals(ShadowToast.getTextOfLatestToast()) && loaded.getVisibility() == View.VISIBLE;
			}
		});
	}

	/**
	 * The paged details that a brief's ranking row opens (same extras): an A share's page shows
	 * the server's price and market status; its day K-line tab draws the server's daily bars.
	 */
	@Test
	public void pagedDetailsShowQuoteAndDayKLine() {
		final DataManager data = new DataManager(app);
		final ResGetStockBjAndFs quote = data.getStockBjAndFs(new ReqGetStockBjAndFs(Utils.getCommonParams(app), "B600000")).getT();
		IntentStock stock = new IntentStock();
		stock.setCode("B600000");
		stock.setName("浦发银行");
		stock.setType(GCUtil.getMaketTypeForStock("B600000"));
		IntentStockDetail detail = new IntentStockDetail();
		detail.setCurrentIndex(0);
		detail.setList(new ArrayList<IntentStock>(Arrays.asList(stock)));
		final StockDetails1Activity screen = open(StockDetails1Activity.class,
				new Intent(app, StockDetails1Activity.class).putExtra("parames", detail));
		assertEquals("浦发银行(600000)", ((TextView) screen.findViewById(R.id.tv_stock_name)).getText().toString());
		waitUntil("server's price and status", new StartSupport.Condition() {
			public boolean holds() {
				String shown = ((TextView) screen.findViewById(R.id.tv_xj)).getText() + " " + ((TextView) screen.findViewById(R.id.tv_notic)).getText();
				return shown.equals(new GCUtil(app).handleZeroForTypeLine(quote.getQt().getXj()) + " "
						+ GCUtil.initMarketStatuesDes(quote.getMkt_sta().getA()));
			}
		});

		ReqGetStockBjAndKline req = new ReqGetStockBjAndKline(Utils.getCommonParams(app));
		req.code = "B600000";
		req.type = "day";
		req.count = "360";
		final int bars = data.getStockBjAndKline(req).getT().getDay().size();
		TableView graph = (TableView) screen.findViewById(R.id.mtv_graph);
		((ViewGroup) graph.findViewById(R.id.rg_container)).getChildAt(1).performClick();
		final ViewGroup day = (ViewGroup) ((ViewGroup) graph.findViewById(R.id.va_container)).getChildAt(1);
		waitUntil("day K-line", new StartSupport.Condition() {
			public boolean holds() {
				ItemDaily shown = ((SMXTradeChartView) day.getChildAt(0)).getViewDailyData();
				return day.getVisibility() == View.VISIBLE && shown != null && shown.arr.size() == bars;
			}
		});
	}

	/** A US stock's paged details show its page (the company profile the server keeps). */
	@Test
	public void pagedDetailsOfAUsStockShowItsProfile() {
		IntentStock stock = new IntentStock();
		stock.setCode("NAAPL");
		stock.setName("苹果");
		stock.setType(GCUtil.getMaketTypeForStock("NAAPL"));
		IntentStockDetail detail = new IntentStockDetail();
		detail.setList(new ArrayList<IntentStock>(Arrays.asList(stock)));
		final StockDetails1Activity screen = open(StockDetails1Activity.class,
				new Intent(app, StockDetails1Activity.class).putExtra("parames", detail));
		waitUntil("the company's address", new StartSupport.Condition() {
			public boolean holds() {
				List<String> shown = new ArrayList<String>();
				texts(screen.getWindow().getDecorView(), shown);
				return shown.contains("Cupertino, California");
			}
		});
	}

	/** A signed-in user's trade button on a Hong Kong stock goes to the broker that the trade screens keep. */
	@Test
	public void tradeButtonGoesToTheKeptHongKongBroker() throws Exception {
		logIn(mServer, "tester8", "secret8");
		// as the gcs trade screen keeps it when it opens
		new SharePreferenceUtil(app).setString(SharePreferenceUtil.FLAG_CURRENT_TRADE_H, "gcs");
		IntentStock intentStock = new IntentStock();
		intentStock.setCode("E00700");
		intentStock.setName("腾讯控股");
		intentStock.setType(GCUtil.getMaketCode("E00700", "E"));
		ArrayList<IntentStock> list = new ArrayList<IntentStock>();
		list.add(intentStock);
		IntentStockDetail detail = new IntentStockDetail();
		detail.setCurrentIndex(0);
		detail.setComFrom(1001);
		detail.setList(list);
		StockDetailsActivity screen = open(StockDetailsActivity.class,
				new Intent(app, StockDetailsActivity.class).putExtra("parames", detail));
		screen.findViewById(R.id.tv_to_trade).performClick();
		// no gcs session runs: its login screen
		waitForStarted(Trade_Agent.getLoginActivityOfH("gcs").asSubclass(Activity.class));
	}

	/**
	 * The pool page of the watchlist tab ranks a market's pool as the server does; a tap on the
	 * change header turns the order. The market is HS unless HS has not opened yet today (all
	 * changes 0), then US: the two never wait for their opening at the same hour.
	 */
	@Test
	public void stockPoolRankedAndResorted() {
		final String market = serverPool("mkt_hs", "0").equals(serverPool("mkt_hs", "1")) ? "mkt_us" : "mkt_hs";
		assertTrue(serverPool(market, "0").size() >= 2 && !serverPool(market, "0").equals(serverPool(market, "1")));

		MyStockAndStockPoolActivity screen = open(MyStockAndStockPoolActivity.class,
				new Intent(app, MyStockAndStockPoolActivity.class));
		((ViewPager) screen.findViewById(R.id.vp_mystock)).setCurrentItem(1);
		if ("mkt_us".equals(market)) {
			screen.findViewById(R.id.tv_us).performClick();
		}
		final ViewPager pools = (ViewPager) screen.findViewById(R.id.vp_maikets);
		final ListView[] shown = new ListView[1];
		waitUntil("pool by falling change", new StartSupport.Condition() {
			public boolean holds() {
				return (shown[0] = listShowing(pools, serverPool(market, "0"))) != null;
			}
		});

		shown[0].findViewById(R.id.bt_3).performClick();
		waitUntil("pool by rising change", new StartSupport.Condition() {
			public boolean holds() {
				return shownCodes(shown[0]).equals(serverPool(market, "1"));
			}
		});
	}

	/** A tap on the header row above a pool's first stock opens no details and leaves the page up. */
	@Test
	public void poolHeaderRowTapOpensNothing() {
		MyStockAndStockPoolActivity screen = open(MyStockAndStockPoolActivity.class,
				new Intent(app, MyStockAndStockPoolActivity.class));
		((ViewPager) screen.findViewById(R.id.vp_mystock)).setCurrentItem(1);
		final ViewPager pools = (ViewPager) screen.findViewById(R.id.vp_maikets);
		final ListView[] shown = new ListView[1];
		waitUntil("HS pool", new StartSupport.Condition() {
			public boolean holds() {
				return (shown[0] = listShowing(pools, serverPool("mkt_hs", "0"))) != null;
			}
		});
		ListView list = shown[0];
		int header = list.getHeaderViewsCount() - 1;
		shadowOf(app).clearNextStartedActivities();
		list.performItemClick(list.getAdapter().getView(header, null, list), header, list.getAdapter().getItemId(header));
		idleFor(100);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	/** From the watchlist's edit button: pin the last stock, delete the middle one, finish. */
	@Test
	public void editWatchlistPinAndDelete() {
		List<StockSearch> found = serverSearch("0");
		String a = found.get(0).getCode(), b = found.get(1).getCode(), c = found.get(2).getCode();
		MyStockManager.getInstance(app, "").editMyStockAnonymous("", null, null, new ArrayList<String>(Arrays.asList(a, b, c)));
		MyStockAndStockPoolActivity tab = open(MyStockAndStockPoolActivity.class, new Intent(app, MyStockAndStockPoolActivity.class));
		final ListView watchlist = ((PullToRefreshListView) tab.findViewById(R.id.pull_lv_mystock)).getRefreshableView();
		waitUntil("watchlist rows", new StartSupport.Condition() {
			public boolean holds() {
				return rows(watchlist) == 3;
			}
		});
		tab.findViewById(R.id.bt_edit).performClick();
		MyStockEdit edit = open(MyStockEdit.class, waitForStarted(MyStockEdit.class));
		ListView list = (ListView) edit.findViewById(R.id.dslv_mystock);
		int first = list.getHeaderViewsCount();
		list.getAdapter().getView(first + 2, null, list).findViewById(R.id.iv_up).performClick();
		assertEquals(Utils.handleStokcCodePre(c),
				((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_stockcode)).getText().toString());

		list.getAdapter().getView(first + 2, null, list).findViewById(R.id.bt_check).performClick();
		edit.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(10);
		assertEquals(2, rows(list));
		edit.findViewById(R.id.bt_finish).performClick();
		assertEquals(Arrays.asList(c, a), MyStockManager.getInstance(app, "").getMyStockFromCache(""));
		assertTrue(edit.isFinishing());
	}

	/**
	 * The market tab's HS page shows the server's sections in order: indices with their
	 * change, hot industries, the rankings' stocks and the A+H ratios.
	 */
	@Test
	public void marketOverviewShowsServerSections() {
		MarketActivity screen = open(MarketActivity.class, new Intent(app, MarketActivity.class));
		final ViewPager pages = (ViewPager) screen.findViewById(R.id.vp_maikets);
		final DataManager data = new DataManager(app);
		final GCUtil gc = new GCUtil(app);
		final List<String> shown = new ArrayList<String>(), expected = new ArrayList<String>();
		waitUntil("HS sections", new StartSupport.Condition() {
			public boolean holds() {
				expected.clear();
				for (ResSection section : data.getMarketPrice(new ReqGetMarketPrice(Utils.getCommonParams(app), "/mkt_hs/index"))
						.getT().getSections()) {
					if (!"lk_idx".equals(section.getType())) {
						expected.add(section.getName());
					}
					List<String> changes = new ArrayList<String>();
					for (MarketDetail row : section.getList()) {
						if ("lk_idx".equals(section.getType())) {
							// the index block shows the names, then the changes
							expected.add(row.getName());
							changes.add(gc.handleZD(row.getZd()) + " " + gc.handleZDF(row.getZdf()));
						} else if ("lk_ind".equals(section.getType())) {
							expected.add(row.getName());
						} else if ("lk_rank".equals(section.getType())) {
							expected.add(GCUtil.handleStokcCodePre(row.getCode()));
						} else if ("lk_ah".equals(section.getType())) {
							expected.add(gc.handleBJ(row.getBj()));
						}
					}
					expected.addAll(changes);
				}
				for (int i = 0; i < pages.getChildCount(); i++) {
					shown.clear();
					texts(pages.getChildAt(i), shown);
					if (inOrder(expected, shown)) {
						return true;
					}
				}
				return false;
			}
		});
		assertTrue(expected.contains("A+H股"));
	}

	/** The US tab opens the US page with the server's US indices; every page, the global one's flag rows too, lays out. */
	@Test
	public void usPageOpensFromItsTab() {
		MarketActivity screen = open(MarketActivity.class, new Intent(app, MarketActivity.class));
		final ViewPager pages = (ViewPager) screen.findViewById(R.id.vp_maikets);
		final List<String> expected = new ArrayList<String>();
		for (MarketDetail row : new DataManager(app).getMarketPrice(new ReqGetMarketPrice(Utils.getCommonParams(app), "/mkt_us/index"))
				.getT().getSections().get(0).getList()) {
			expected.add(row.getName());
		}
		screen.findViewById(R.id.tv_usa).performClick();
		waitUntil("US indices and every page laid out", new StartSupport.Condition() {
			public boolean holds() {
				boolean us = false, laidOut = pages.getChildCount() == 5;
				for (int i = 0; i < pages.getChildCount(); i++) {
					List<String> shown = new ArrayList<String>();
					texts(pages.getChildAt(i), shown);
					us |= inOrder(expected, shown);
					laidOut &= pages.getChildAt(i).findViewById(R.id.ll_main).getHeight() > 0;
				}
				return pages.getCurrentItem() == 3 && us && laidOut;
			}
		});
	}

	/**
	 * "more" of the HS page's A+H section opens the full A+H list in the server's order by
	 * price ratio; a tap on the ratio header turns the order.
	 */
	@Test
	public void fullListOfAHAndResort() {
		assertTrue(serverRatios("0").size() >= 2 && !serverRatios("0").equals(serverRatios("1")));
		MarketActivity market = open(MarketActivity.class, new Intent(app, MarketActivity.class));
		final ViewPager pages = (ViewPager) market.findViewById(R.id.vp_maikets);
		final View[] more = new View[1];
		waitUntil("A+H section", new StartSupport.Condition() {
			public boolean holds() {
				for (int i = 0; i < pages.getChildCount(); i++) {
					ViewGroup sections = (ViewGroup) pages.getChildAt(i).findViewById(R.id.ll_main);
					for (int j = 0; sections != null && j < sections.getChildCount(); j++) {
						TextView title = (TextView) sections.getChildAt(j).findViewById(R.id.tv_title_name);
						if (title != null && "A+H股".equals(title.getText().toString())) {
							more[0] = sections.getChildAt(j).findViewById(R.id.tv_more);
							return true;
						}
					}
				}
				return false;
			}
		});
		more[0].performClick();
		final StockList list = open(StockList.class, waitForStarted(StockList.class));
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_lv_mystock)).getRefreshableView();
		waitUntil("A+H list", new StartSupport.Condition() {
			public boolean holds() {
				return ratios(rows).equals(serverRatios("0"));
			}
		});
		list.findViewById(R.id.bt_4).performClick();
		waitUntil("A+H list by rising ratio", new StartSupport.Condition() {
			public boolean holds() {
				return ratios(rows).equals(serverRatios("1"));
			}
		});
	}

	/** the A+H price ratios of the HS page's full A+H list (the test's own request), as rows show them */
	private List<String> serverRatios(String asc) {
		ReqGetStockList req = new ReqGetStockList(Utils.getCommonParams(app));
		req.setUrlParames("/mkt_hs/ah?group=all&code=bj&asc=" + asc);
		Msg<ResGetStockList> msg = new DataManager(app).getStockList(req);
		assertEquals(1, msg.getResult());
		List<String> ratios = new ArrayList<String>();
		for (MyStock row : msg.getT().getList()) {
			ratios.add(new GCUtil(app).handleBJ(row.getBj()));
		}
		return ratios;
	}

	private static List<String> ratios(ListView list) {
		List<String> ratios = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			ratios.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_bj)).getText().toString());
		}
		return ratios;
	}

	/**
	 * A tap on the details' chart opens the full-screen chart of an A share: the server's
	 * intraday minutes and ticks, then its daily K-line.
	 */
	@Test
	public void fullScreenChartIntradayAndDailyKLine() {
		final DataManager data = new DataManager(app);
		ResGetStockBjAndFs quote = data.getStockBjAndFs(new ReqGetStockBjAndFs(Utils.getCommonParams(app), "B600000")).getT();
		StockDetailsActivity details = openDetails("B600000", "浦发银行", "S");
		final ViewGroup small = (ViewGroup) details.findViewById(R.id.ll_fs);
		waitUntil("details chart", new StartSupport.Condition() {
			public boolean holds() {
				return small.getChildCount() == 1 && small.getChildAt(0) instanceof SMXTradeChartView;
			}
		});
		small.getChildAt(0).performClick();
		BigChartActivity big = open(BigChartActivity.class, waitForStarted(BigChartActivity.class));
		final SMXTradeChartView chart = (SMXTradeChartView) big.findViewById(R.id.smx_chart);
		assertEquals(chart, ((ViewGroup) big.findViewById(R.id.ll_stock)).getChildAt(0));
		final ViewGroup ticks = (ViewGroup) big.findViewById(R.id.ll_cj_details);
		waitUntil("intraday chart and ticks", new StartSupport.Condition() {
			public boolean holds() {
				return ticks.getChildCount() > 0;
			}
		});
		assertEquals(Float.parseFloat(quote.getQt().getZs()), chart.getViewOLData().prvClose, 0.001f);
		assertEquals(quote.getOl().getList().size(), chart.getViewOLData().arrOL.size());
		assertEquals(quote.getTk().size() + 1, ticks.getChildCount());

		ReqGetStockBjAndKline req = new ReqGetStockBjAndKline(Utils.getCommonParams(app));
		req.code = "B600000";
		req.type = "day";
		req.count = "300";
		final List<ArrayList<String>> bars = data.getStockBjAndKline(req).getT().getDay();
		big.findViewById(R.id.rb_rk).performClick();
		waitUntil("daily K-line", new StartSupport.Condition() {
			public boolean holds() {
				return chart.getViewDailyData() != null && chart.getViewDailyData().arr.size() == bars.size();
			}
		});
		// the day before the last: fixed whatever the hour
		DayBarData shown = chart.getViewDailyData().arr.get(bars.size() - 2);
		assertEquals(Integer.parseInt(bars.get(bars.size() - 2).get(0)), shown.date);
		assertEquals(Float.parseFloat(bars.get(bars.size() - 2).get(4)), shown.close, 0.001f);
	}

	/**
	 * The details' chart tabs are one set: after 周K, a tap on 日K; a timed refresh while the
	 * market trades reloads the checked tab only and keeps the day K-line (the server's daily bars).
	 */
	@Test
	public void dayKLineStaysThroughATimedRefresh() {
		// the A shares trade (a Monday, 10:30 in Shanghai): every answer's market status says so, and
		// the timer refreshes the quote (a status set on the screen was overwritten by any answer)
		StockData.hold(Instant.parse("2026-12-14T02:30:00Z"));
		new SharePreferenceUtil(app).setWifiRefreshRate(1);
		new SharePreferenceUtil(app).setRefreshRate(1);
		ReqGetStockBjAndKline req = new ReqGetStockBjAndKline(Utils.getCommonParams(app));
		req.code = "B600000";
		req.type = "day";
		req.count = "120";
		// the day before the last: fixed whatever the hour
		final List<ArrayList<String>> bars = new DataManager(app).getStockBjAndKline(req).getT().getDay();
		final int dayBeforeLast = Integer.parseInt(bars.get(bars.size() - 2).get(0));
		StockDetailsActivity details = openDetails("B600000", "浦发银行", "S");
		final ViewGroup small = (ViewGroup) details.findViewById(R.id.ll_fs);
		final StartSupport.Condition dayK = new StartSupport.Condition() {
			public boolean holds() {
				ItemDaily shown = small.getChildCount() == 1 ? ((SMXTradeChartView) small.getChildAt(0)).getViewDailyData() : null;
				return shown != null && shown.arr.size() > 1 && shown.arr.get(shown.arr.size() - 2).date == dayBeforeLast;
			}
		};
		waitUntil("intraday chart", new StartSupport.Condition() {
			public boolean holds() {
				return small.getChildCount() == 1;
			}
		});
		details.findViewById(R.id.rb_zk).performClick();
		details.findViewById(R.id.rb_rk).performClick();
		waitUntil("day K-line", dayK);
		final View before = small.getChildAt(0);
		waitUntil("chart of the timed refresh", new StartSupport.Condition() {
			public boolean holds() {
				return small.getChildAt(0) != before;
			}
		});
		assertTrue(dayK.holds());
	}

	/**
	 * The details of two stocks, paged from the first, whose day K-line was just loaded, to the
	 * second: the second's day K-line tab draws the second stock's daily bars.
	 */
	@Test
	public void dayKLineOfTheStockPagedTo() {
		final float firstClose = lastDayClose("B600000"), secondClose = lastDayClose("B601318");
		assertTrue(firstClose != secondClose);
		IntentStock first = new IntentStock(), second = new IntentStock();
		first.setCode("B600000");
		first.setName("浦发银行");
		first.setType(GCUtil.getMaketCode("B600000", "S"));
		second.setCode("B601318");
		second.setName("中国平安");
		second.setType(GCUtil.getMaketCode("B601318", "S"));
		IntentStockDetail detail = new IntentStockDetail();
		detail.setCurrentIndex(0);
		detail.setList(new ArrayList<IntentStock>(Arrays.asList(first, second)));
		StockDetailsActivity details = open(StockDetailsActivity.class, new Intent(app, StockDetailsActivity.class).putExtra("parames", detail));
		final ViewPager pager = (ViewPager) details.findViewById(R.id.vp_stock);
		assertEquals(2, pager.getChildCount());
		// the first stock's page is the one whose chart the opening loads
		waitUntil("first stock's chart", new StartSupport.Condition() {
			public boolean holds() {
				return chartShown((ViewGroup) pager.getChildAt(0).findViewById(R.id.ll_fs)).holds()
						|| chartShown((ViewGroup) pager.getChildAt(1).findViewById(R.id.ll_fs)).holds();
			}
		});
		int loaded = chartShown((ViewGroup) pager.getChildAt(0).findViewById(R.id.ll_fs)).holds() ? 0 : 1;
		View firstPage = pager.getChildAt(loaded), secondPage = pager.getChildAt(1 - loaded);
		firstPage.findViewById(R.id.rb_rk).performClick();
		waitUntil("first stock's day K-line", dayKLineClosingAt((ViewGroup) firstPage.findViewById(R.id.ll_fs), firstClose));
		// the tab again: shown from what was loaded, and loaded anew
		firstPage.findViewById(R.id.rb_rk).performClick();

		pager.setCurrentItem(1);
		waitUntil("second stock's chart", chartShown((ViewGroup) secondPage.findViewById(R.id.ll_fs)));
		secondPage.findViewById(R.id.rb_rk).performClick();
		waitUntil("second stock's day K-line", dayKLineClosingAt((ViewGroup) secondPage.findViewById(R.id.ll_fs), secondClose));
	}

	/** the close of a stock's last daily bar (the test's own request) */
	private float lastDayClose(String code) {
		ReqGetStockBjAndKline req = new ReqGetStockBjAndKline(Utils.getCommonParams(app));
		req.code = code;
		req.type = "day";
		req.count = "120";
		List<ArrayList<String>> bars = new DataManager(app).getStockBjAndKline(req).getT().getDay();
		return Float.parseFloat(bars.get(bars.size() - 1).get(4));
	}

	private static StartSupport.Condition chartShown(final ViewGroup chart) {
		return new StartSupport.Condition() {
			public boolean holds() {
				return chart.getChildCount() == 1 && chart.getChildAt(0) instanceof SMXTradeChartView;
			}
		};
	}

	private static StartSupport.Condition dayKLineClosingAt(final ViewGroup chart, final float close) {
		return new StartSupport.Condition() {
			public boolean holds() {
				ItemDaily shown = chart.getChildCount() == 1 ? ((SMXTradeChartView) chart.getChildAt(0)).getViewDailyData() : null;
				return shown != null && shown.arr.size() > 0 && Math.abs(shown.arr.get(shown.arr.size() - 1).close - close) < 0.001f;
			}
		};
	}

	/** the stock details of one stock, as a list row opens them */
	private StockDetailsActivity openDetails(String code, String name, String type) {
		IntentStock stock = new IntentStock();
		stock.setCode(code);
		stock.setName(name);
		stock.setType(GCUtil.getMaketCode(code, type));
		IntentStockDetail detail = new IntentStockDetail();
		detail.setCurrentIndex(0);
		detail.setList(new ArrayList<IntentStock>(Arrays.asList(stock)));
		return open(StockDetailsActivity.class, new Intent(app, StockDetailsActivity.class).putExtra("parames", detail));
	}

	/**
	 * A logged-in user opens a stock's price alerts from the watchlist editor, sets a rise
	 * and a fall target against the server's latest price and commits; opened again, the screen
	 * shows the alerts the server keeps.
	 */
	@Test
	public void priceAlertsSetAndShownAgain() {
		logIn(mServer, "tester12", "secret12");
		ReqGetMyStockMarket req = new ReqGetMyStockMarket(Utils.getCommonParams(app));
		req.setList(new ArrayList<String>(Arrays.asList("E00700")));
		final MyStock quote = new DataManager(app).getMyStockMarket(req).getT().list.get(0);
		MyStockEdit edit = open(MyStockEdit.class,
				new Intent(app, MyStockEdit.class).putExtra("myStocks", new ArrayList<MyStock>(Arrays.asList(quote))));
		ListView rows = (ListView) edit.findViewById(R.id.dslv_mystock);
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.iv_notice).performClick();
		Intent alerts = waitForStarted(MyStockNoticeActivity.class);
		final MyStockNoticeActivity screen = open(MyStockNoticeActivity.class, alerts);
		final TextView latest = (TextView) screen.findViewById(R.id.tv_nowprice_value);
		waitUntil("latest price", new StartSupport.Condition() {
			public boolean holds() {
				return latest.getText().length() > 0;
			}
		});
		double price = Double.parseDouble(latest.getText().toString());
		String up = String.format(Locale.US, "%.2f", price * 1.1), down = String.format(Locale.US, "%.2f", price * 0.9);
		screen.findViewById(R.id.sb_up_switch).performClick();
		((EditText) screen.findViewById(R.id.et_stock_up_value)).setText(up);
		screen.findViewById(R.id.sb_down_switch).performClick();
		((EditText) screen.findViewById(R.id.et_stock_down_value)).setText(down);
		screen.findViewById(R.id.bt_commit).performClick();
		waitUntil("alerts set", new StartSupport.Condition() {
			public boolean holds() {
				return screen.isFinishing();
			}
		});

		final MyStockNoticeActivity again = open(MyStockNoticeActivity.class, alerts);
		final EditText upField = (EditText) again.findViewById(R.id.et_stock_up_value);
		waitUntil("alerts shown", new StartSupport.Condition() {
			public boolean holds() {
				return upField.getText().length() > 0;
			}
		});
		assertEquals(Double.parseDouble(up), Double.parseDouble(upField.getText().toString()), 0.001);
		assertEquals(Double.parseDouble(down),
				Double.parseDouble(((EditText) again.findViewById(R.id.et_stock_down_value)).getText().toString()), 0.001);
		assertTrue(((CheckBox) again.findViewById(R.id.sb_down_switch)).isChecked());
	}

	/**
	 * The notice list that the "more" row of a stock's notices opens (the details show five)
	 * shows the server's notices; a notice with a PDF opens the attachment screen, whose download
	 * fetches the server's file and opens it in the reader.
	 */
	@Test
	public void noticeListAndPdfAttachment() {
		ReqGetStockNoticList req = new ReqGetStockNoticList(Utils.getCommonParams(app));
		req.setCode("E00700");
		req.setNum("20");
		req.setPage("1");
		final List<StockNews> notices = new DataManager(app).getStockNoticList(req).getT().getList();
		assertTrue(notices.size() > 5);
		// a device with its storage card in
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final StockDetailsActivity details = openDetails("E00700", "腾讯控股", "S");
		waitUntil("notice tab", new StartSupport.Condition() {
			public boolean holds() {
				return details.findViewById(R.id.rb_notic) != null;
			}
		});
		details.findViewById(R.id.rb_notic).performClick();
		final ViewGroup shown = (ViewGroup) details.findViewById(R.id.ll_notic);
		waitUntil("five notices and more", new StartSupport.Condition() {
			public boolean holds() {
				return shown.getChildCount() == 6 && shown.getChildAt(5).findViewById(R.id.tv_title_name) != null;
			}
		});
		shown.getChildAt(5).performClick();
		NewsAndNoticList list = open(NewsAndNoticList.class, waitForStarted(NewsAndNoticList.class));
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_lv_mystock)).getRefreshableView();
		waitUntil("notices", new StartSupport.Condition() {
			public boolean holds() {
				return rows(rows) == notices.size();
			}
		});
		assertEquals(notices.get(0).getTitle(), ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)
				.findViewById(R.id.tv_news)).getText().toString());

		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		PDFActivity attachment = open(PDFActivity.class, waitForStarted(PDFActivity.class));
		assertEquals(notices.get(0).getTitle(), ((TextView) attachment.findViewById(R.id.tv_title)).getText().toString());
		attachment.findViewById(R.id.bt_download).performClick();
		Intent read = waitForStarted(PDFReadActivity.class);
		File file = new File(Environment.getExternalStorageDirectory(), "iqdiiDown/" + read.getStringExtra("pdf"));
		assertTrue(file.length() > 0);
		PDFReadActivity reader = open(PDFReadActivity.class, read);
		assertEquals("1/1", ((TextView) reader.findViewById(R.id.text)).getText().toString());
		assertTrue(((ImageView) reader.findViewById(R.id.imageView1)).getDrawable() != null);
	}

	/** The phone screen of the flow (bangding binds, zhuce registers) once the server sent the phone its code. */
	private PhoneReqMarketActivity codeSentTo(String phone, String xmlFlag) {
		return codeSentTo(phone, new Intent(app, PhoneReqMarketActivity.class).putExtra("xmlFlag", xmlFlag));
	}

	/** The phone screen that intent opens, once the server sent the phone its code. */
	private PhoneReqMarketActivity codeSentTo(final String phone, Intent intent) {
		final PhoneReqMarketActivity screen = open(PhoneReqMarketActivity.class, intent);
		((EditText) screen.findViewById(R.id.et_phonevalid_numberinput)).setText(phone);
		screen.findViewById(R.id.bt_get_verification_code).performClick();
		waitUntil("code sent", new StartSupport.Condition() {
			public boolean holds() {
				return mServer.getSmsCode(phone) != null && screen.findViewById(R.id.bt_next).isEnabled();
			}
		});
		return screen;
	}

	/**
	 * The trial: a logged-in user without a phone (the details' "bangding" prompt) binds one
	 * with the server's code; the server keeps the phone, refuses the free real-time trial, and
	 * the service status stays "not upgraded".
	 */
	@Test
	public void bindPhoneTrialNotGranted() {
		logIn(mServer, "tester14", "secret14");
		final String phone = "13800138014";
		PhoneReqMarketActivity screen = codeSentTo(phone, "bangding");
		((EditText) screen.findViewById(R.id.et_get_verification_code)).setText(mServer.getSmsCode(phone));
		screen.findViewById(R.id.bt_next).performClick();
		waitUntil("trial refused", new StartSupport.Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("开通7天免费行情失败");
			}
		});
		assertTrue(mServer.checkPassword(phone, "secret14"));
		assertEquals("0", MarketUserManager.getServerPrice(new ReqParams(Utils.getCommonParams(app))).getT().getPt());
		assertTrue(!screen.isFinishing());
	}

	/** A wrong code binds no phone: the server's refusal is shown and the screen stays. */
	@Test
	public void wrongCodeBindsNoPhone() {
		logIn(mServer, "tester14b", "secret14");
		final String phone = "13800138015";
		PhoneReqMarketActivity screen = codeSentTo(phone, "bangding");
		((EditText) screen.findViewById(R.id.et_get_verification_code)).setText("x" + mServer.getSmsCode(phone));
		screen.findViewById(R.id.bt_next).performClick();
		waitUntil("code refused", new StartSupport.Condition() {
			public boolean holds() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(!mServer.checkPassword(phone, "secret14"));
		assertEquals(0, mServer.requestCount("/jybapp/service/applypkg"));
	}

	/**
	 * The registration: an anonymous user opens a stock's details, whose check of the
	 * server's quote package (BMP for an anonymous session) shows the real-time bar; its tap opens
	 * the phone screen to register ("zhuce"). With the code the server sent and a password of his
	 * own he is registered and logged in, and his status is "not upgraded" (delayed quotes).
	 */
	@Test
	public void registerWithPhoneAndPassword() {
		// the app's anonymous login: a session the server gave out (the quotes restored at the start are delayed)
		MarketUserManager.loginInfo.setAnnoymousInfo("",
				new DataManager(app).anonymousLogin(new ReqParams(Utils.getCommonParams(app))).getT().session);
		final StockDetailsActivity details = openDetails("E00700", "腾讯控股", "S");
		waitUntil("real-time bar", new StartSupport.Condition() {
			public boolean holds() {
				View bar = details.findViewById(R.id.ll_delay_notic);
				return bar != null && bar.isShown();
			}
		});
		TextView link = (TextView) details.findViewById(R.id.tv_get_real_market);
		assertEquals(app.getString(R.string.teletext_price_delay_tip2), link.getText().toString());
		link.performClick();
		Intent phoneScreen = waitForStarted(PhoneReqMarketActivity.class);
		assertEquals("zhuce", phoneScreen.getStringExtra("xmlFlag"));
		final String phone = "13900139014";
		PhoneReqMarketActivity screen = codeSentTo(phone, phoneScreen);
		((EditText) screen.findViewById(R.id.et_get_verification_code)).setText(mServer.getSmsCode(phone));
		screen.findViewById(R.id.bt_next).performClick();
		PhoneRegistActivity regist = open(PhoneRegistActivity.class, waitForStarted(PhoneRegistActivity.class));
		assertEquals(phone, ((TextView) regist.findViewById(R.id.tv_account)).getText().toString());
		((EditText) regist.findViewById(R.id.et_pwd)).setText("mypass14");
		((CheckBox) regist.findViewById(R.id.cb_agree)).setChecked(true);
		regist.findViewById(R.id.bt_next).performClick();
		waitForStarted(PhoneBundleSuccessfulActivity.class);
		assertTrue(mServer.checkPassword(phone, "mypass14"));
		assertEquals("loged", MarketUserManager.loginInfo.userType);
		assertEquals(phone, MarketUserManager.loginInfo.ph);
		assertEquals(MarketUserManager.MARKET_TYPE.MARKET_DELAY, MarketUserManager.marketType);
	}

	/** The details' share to WeChat draws the stock's intraday chart for the message's picture. */
	@Test
	public void stockShareToWeChatDrawsTheChart() {
		final StockDetailsActivity details = openDetails("E00700", "腾讯控股", "S");
		waitUntil("details page", new StartSupport.Condition() {
			public boolean holds() {
				return details.findViewById(R.id.bt_share) != null;
			}
		});
		details.findViewById(R.id.bt_share).performClick();
		final PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.ib_share_to_wx).performClick();
		// the loading dialog stays up while the quote is fetched and the chart drawn
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitUntil("share sent", new StartSupport.Condition() {
			public boolean holds() {
				return !loading.isShowing();
			}
		});
		assertTrue(!share.isShowing());
	}

	/**
	 * The alert screen checks the targets against the latest price: a rise target below it is
	 * refused with nothing sent; one more than four times it is sent only after the user confirms.
	 */
	@Test
	public void alertTargetsCheckedAgainstLatestPrice() {
		final MyStockNoticeActivity screen = alertScreenOfE00700("tester12b");
		TextView latest = (TextView) screen.findViewById(R.id.tv_nowprice_value);
		double price = Double.parseDouble(latest.getText().toString());
		EditText up = (EditText) screen.findViewById(R.id.et_stock_up_value);
		screen.findViewById(R.id.sb_up_switch).performClick();
		up.setText(String.format(Locale.US, "%.2f", price * 0.5));
		screen.findViewById(R.id.bt_commit).performClick();
		assertEquals("上涨目标价低于最新价", ShadowToast.getTextOfLatestToast());

		up.setText(String.format(Locale.US, "%.2f", price * 5));
		screen.findViewById(R.id.bt_commit).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		idleFor(500);
		assertEquals(0, mServer.requestCount("/jybapp/notice/set"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("alert set", new StartSupport.Condition() {
			public boolean holds() {
				return screen.isFinishing();
			}
		});
		assertEquals(1, mServer.requestCount("/jybapp/notice/set"));
	}

	/** user logged in, E00700's alert screen once it shows the latest price */
	private MyStockNoticeActivity alertScreenOfE00700(String user) {
		logIn(mServer, user, "secret12");
		ReqGetMyStockMarket req = new ReqGetMyStockMarket(Utils.getCommonParams(app));
		req.setList(new ArrayList<String>(Arrays.asList("E00700")));
		MyStock quote = new DataManager(app).getMyStockMarket(req).getT().list.get(0);
		MyStockNoticeActivity screen = open(MyStockNoticeActivity.class, new Intent(app, MyStockNoticeActivity.class).putExtra("myStock", quote));
		final TextView latest = (TextView) screen.findViewById(R.id.tv_nowprice_value);
		waitUntil("latest price", new StartSupport.Condition() {
			public boolean holds() {
				return latest.getText().length() > 0;
			}
		});
		return screen;
	}

	/**
	 * A rise target typed only as far as its decimal point is no number yet: leaving the field (for
	 * the fall target) and coming back to it keep the screen up, with no hint shown.
	 */
	@Test
	public void alertTargetOfALoneDecimalPointLeftAndEnteredAgain() {
		final MyStockNoticeActivity screen = alertScreenOfE00700("tester12c");
		EditText up = (EditText) screen.findViewById(R.id.et_stock_up_value);
		up.requestFocus();
		up.setText(".");
		screen.findViewById(R.id.et_stock_down_value).requestFocus();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_up_notic).getVisibility());
		up.requestFocus();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_up_notic).getVisibility());
		assertTrue(((CheckBox) screen.findViewById(R.id.sb_up_switch)).isChecked());
	}

	/** the texts of the visible text views under view, depth first */
	private static void texts(View view, List<String> out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** whether all of wanted stand in shown, in that order (other texts between them) */
	private static boolean inOrder(List<String> wanted, List<String> shown) {
		int i = 0;
		for (String text : shown) {
			if (i < wanted.size() && wanted.get(i).equals(text)) {
				i++;
			}
		}
		return !wanted.isEmpty() && i == wanted.size();
	}

	/** Switching the pool tabs reloads the pool that comes into view. */
	@Test
	public void poolTabSwitchReloadsTheShownPool() {
		// timed refreshes off (the settings' refresh rate), so only the screen's own loads count
		SharePreferenceUtil prefs = new SharePreferenceUtil(app);
		prefs.setRefreshRate(0);
		prefs.setWifiRefreshRate(0);
		MyStockAndStockPoolActivity screen = open(MyStockAndStockPoolActivity.class,
				new Intent(app, MyStockAndStockPoolActivity.class));
		((ViewPager) screen.findViewById(R.id.vp_mystock)).setCurrentItem(1);
		waitUntil("first load of the pools", new StartSupport.Condition() {
			public boolean holds() {
				return mServer.requestCount("/jybapp/gpc/mkt_hk/index") == 1 && mServer.requestCount("/jybapp/gpc/mkt_hs/index") == 2;
			}
		});
		screen.findViewById(R.id.tv_hk).performClick();
		waitUntil("HK pool reloaded", new StartSupport.Condition() {
			public boolean holds() {
				return mServer.requestCount("/jybapp/gpc/mkt_hk/index") == 2;
			}
		});
		assertEquals(2, mServer.requestCount("/jybapp/gpc/mkt_hs/index"));
	}

	/** The watchlist editor deletes no stock when all are checked: one must stay. */
	@Test
	public void watchlistEditorKeepsOneStock() {
		ReqGetMyStockMarket req = new ReqGetMyStockMarket(Utils.getCommonParams(app));
		req.setList(new ArrayList<String>(Arrays.asList("E00700", "E00005")));
		ArrayList<MyStock> stocks = new DataManager(app).getMyStockMarket(req).getT().list;
		MyStockEdit edit = open(MyStockEdit.class, new Intent(app, MyStockEdit.class).putExtra("myStocks", stocks));
		ListView list = (ListView) edit.findViewById(R.id.dslv_mystock);
		edit.findViewById(R.id.tv_allcheck).performClick();
		edit.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(10);
		AlertDialog keep = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(keep.isShowing());
		assertEquals("请保留一个自选股", shadowOf(keep).getTitle().toString());
		assertEquals(2, rows(list));
	}

	/** the codes of a pool by change (the test's own request), as the rows show them */
	private List<String> serverPool(String market, String asc) {
		ReqGetStockPool req = new ReqGetStockPool(Utils.getCommonParams(app));
		req.setMarketType(market);
		req.setPara("zdf");
		req.setAsc(asc);
		Msg<ResGPCSections> msg = new DataManager(app).getStockPool(req);
		assertEquals(1, msg.getResult());
		List<String> codes = new ArrayList<String>();
		for (ResSection section : msg.getData().getSections()) {
			for (MarketDetail row : section.getList()) {
				codes.add(new GCUtil(app).handleStokcCodePre(row.getCode()));
			}
		}
		return codes;
	}

	/** the pool list in the pager whose stock rows show codes (in that order), null when none does */
	private static ListView listShowing(ViewPager pager, List<String> wanted) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof PullToRefreshListView) {
				ListView list = ((PullToRefreshListView) pager.getChildAt(i)).getRefreshableView();
				if (shownCodes(list).equals(wanted)) {
					return list;
				}
			}
		}
		return null;
	}

	/** the codes shown in a pool list's stock rows (view type 1) */
	private static List<String> shownCodes(ListView list) {
		List<String> codes = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			if (adapter.getItemViewType(i) == 1) {
				codes.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_stockcode)).getText().toString());
			}
		}
		return codes;
	}

	/** A finance line with a value and its year-on-year change (two fields of one item) fills the panel. */
	@Test
	public void financeLineWithValueAndChangeFillsThePanel() {
		StockContentDetailsList line = new StockContentDetailsList();
		line.setSr("1200000");
		line.setSrtb("8.50");
		StockFinance section = new StockFinance();
		section.type = "yjbb";
		section.date = "20240630";
		section.list = new ArrayList<StockContentDetailsList>(Arrays.asList(line));
		TableBriefAdapter brief = new TableBriefAdapter(app, "A");
		ViewGroup panel = (ViewGroup) brief.getContentView(1);
		brief.setCW(new ArrayList<StockFinance>(Arrays.asList(section)));
		List<String> shown = new ArrayList<String>();
		texts(panel, shown);
		assertEquals(2, panel.getChildCount());
		assertTrue(shown.toString(), shown.contains(app.getString(R.string.srtb)));
	}

	/**
	 * The attachment's connection ends before the whole file came: the download shows it failed
	 * and keeps no cut file, so the next try fetches it again.
	 */
	@Test
	public void attachmentCutOffMidFileFailsAndIsNotKept() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ServerSocket cut = new ServerSocket(0);
		new Thread() {
			public void run() {
				try (Socket s = cut.accept()) {
					answerWithAPdfHead(s);
				} catch (Exception e) {
					// the test ends
				}
			}
		}.start();
		PDFActivity attachment = openAttachment(cut.getLocalPort(), "cut.pdf");
		final Button download = (Button) attachment.findViewById(R.id.bt_download);
		download.performClick();
		waitUntil("the download failed", new StartSupport.Condition() {
			public boolean holds() {
				return "下载失败点击重试".equals(download.getText().toString());
			}
		});
		cut.close();
		assertFalse(new File(Environment.getExternalStorageDirectory(), "iqdiiDown/cut.pdf").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * The user leaves the attachment screen with the back key while its download runs: the reader
	 * does not open after the screen closed.
	 */
	@Test
	public void backDuringTheAttachmentDownloadOpensNoReader() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ServerSocket slow = new ServerSocket(0);
		final java.util.concurrent.CountDownLatch sending = new java.util.concurrent.CountDownLatch(1);
		final java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
		new Thread() {
			public void run() {
				try (Socket s = slow.accept()) {
					OutputStream out = answerWithAPdfHead(s);
					sending.countDown();
					left.await(10, java.util.concurrent.TimeUnit.SECONDS);
					out.write(new byte[1000 - 9]);
					out.flush();
				} catch (Exception e) {
					// the test ends
				}
			}
		}.start();
		final PDFActivity attachment = openAttachment(slow.getLocalPort(), "slow.pdf");
		final Button download = (Button) attachment.findViewById(R.id.bt_download);
		download.performClick();
		assertTrue(sending.await(10, java.util.concurrent.TimeUnit.SECONDS));
		attachment.onBackPressed();
		assertTrue(attachment.isFinishing());
		left.countDown();
		waitUntil("the download ended", new StartSupport.Condition() {
			public boolean holds() {
				return "下载失败点击重试".equals(download.getText().toString()) || shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		slow.close();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** A money-flow reply without one of its four values still draws the pie on the Hong Kong brief. */
	@Test
	public void moneyFlowWithAMissingValueDrawsThePie() {
		ResGetStockZJ flow = new ResGetStockZJ();
		flow.zjlx = new ZJ();
		flow.zjlx.setZllc("3000");
		flow.zjlx.setShlr("2000");
		flow.zjlx.setShlc("1000");
		TableBriefAdapter brief = new TableBriefAdapter(app, "HK");
		ViewGroup panel = (ViewGroup) brief.getContentView(0);
		brief.setZJ(flow);
		assertEquals(1, panel.getChildCount());
	}

	/** Reads an attachment request to its blank line and answers with the head of a 1000-byte PDF; the stream goes on. */
	private static OutputStream answerWithAPdfHead(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		for (int c, n = 0; n < 4 && (c = in.read()) != -1; n = c == '\r' || c == '\n' ? n + 1 : 0) {
		}
		OutputStream out = s.getOutputStream();
		out.write("HTTP/1.1 200 OK\r\nContent-Type: application/pdf\r\nContent-Length: 1000\r\n\r\n%PDF-1.4\n".getBytes("UTF-8"));
		out.flush();
		return out;
	}

	/** The attachment screen of a notice whose file lies on this machine at the port given. */
	private PDFActivity openAttachment(int port, String file) {
		StockNews notice = new StockNews();
		notice.setTitle("Notice");
		notice.setTime("2024-07-01 09:05:07");
		notice.setAtta_url("http://127.0.0.1:" + port + "/files/" + file);
		return open(PDFActivity.class, new Intent(app, PDFActivity.class).putExtra("stock", notice));
	}
}
