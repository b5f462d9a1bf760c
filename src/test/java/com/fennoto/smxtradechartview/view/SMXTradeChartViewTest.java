/*
 * Builds an SMXTradeChartView inside a resumed Robolectric activity and feeds it daily or intraday
 * data made up in the test. It lays the chart out on the main looper and draws it on a bitmap
 * canvas whose shadow records every text and path. Each test compares those texts, their positions
 * and the chart's public fields with values worked out by hand from the inputs. Taps go through
 * dispatchTouchEvent and need real time to pass before the looper runs. The indicator choice lives
 * in static fields, so every test starts from the values tearDown puts back.
 */
package com.fennoto.smxtradechartview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.model.TradeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart as the big chart screen sets it up (BigChartActivity): data in, text and marks out.
 * Expected values are worked out from the inputs by the indicators' definitions.
 */
@RunWith(RobolectricTestRunner.class)
public class SMXTradeChartViewTest {

	// 13 daily bars: open = previous close, high/low half a point beyond the body
	private static final float[] CLOSES = {10, 11, 12, 11, 12, 13, 12, 13, 14, 13, 15, 16, 15};

	private Activity mActivity;
	private FrameLayout mParent;
	private SMXTradeChartView mChart;
	/**
	 * Canvas of the most recent draw(); textY reads its history, so draw must come first.
	 */
	private Canvas mCanvas;

	@Before
	public void setUp() {
		// setup() brings the activity to the resumed state, so the chart attached later is laid
		// out when the looper idles.
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		mParent = new FrameLayout(mActivity);
		mActivity.setContentView(mParent);
		mChart = new SMXTradeChartView(mActivity);
		// as BigChartActivity.handleChartData does
		mChart.setChartBkgColor(Color.parseColor("#ffffff"));
		mChart.setDispStatus(true, true, true);
		mChart.isBigMode = true;
		mChart.setDispIndicatorTabs(true);
		mChart.setDispStyle(STCDisplayStyle.kSTCDispStyleChina);
	}

	@After
	public void tearDown() {
		// stops the tap timer (onDetachedFromWindow); the indicator choice is shared by all views
		mParent.removeAllViews();
		SMXTradeChartView.g_stcIndicatorType = STCIndicatorType.kSTCIndVol;
		SMXTradeChartView.g_stcPriceIndicatorType = STCIndicatorType.kSTCIndSMA;
	}

	private static ItemDaily dailyBars(float[] closes) {
		ItemDaily daily = new ItemDaily();
		for (int i = 0; i < closes.length; i++) {
			DayBarData bar = new DayBarData();
			bar.date = 20240102 + i;
			// The first bar opens at its own close, so its body is flat.
			bar.open = i == 0 ? closes[0] : closes[i - 1];
			bar.close = closes[i];
			// Example: bar 1 opens at 10 and closes at 11, giving a high of 11.5 and a low of 9.5.
			bar.high = Math.max(bar.open, bar.close) + 0.5f;
			bar.low = Math.min(bar.open, bar.close) - 0.5f;
			bar.share = 10000 * (i + 1);
			// The last bar (i = 12) gets exactly 23,457,500 and each earlier bar a million less,
			// so bar 0 gets 11,457,500.
			bar.turnover = 23457500 - (closes.length - 1 - i) * 1000000;
			daily.arr.add(bar);
		}
		return daily;
	}

	private void showDaily(int period, float[] closes) {
		mChart.viewPeriod = period;
		mChart.setData(null, dailyBars(closes), new ItemReport());
		mChart.setStockCode("E00700", "", mChart.viewPeriod);
		attach();
	}

	private void attach() {
		if (mChart.getParent() == null) {
			// Match-parent inside the activity's content gives the chart a real size, which draw()
			// needs for its bitmap.
			mParent.addView(mChart, new ViewGroup.LayoutParams(-1, -1));
		}
		// Runs the pending layout, and anything else posted, before the test reads sizes or
		// floors.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the chart on a fresh canvas and returns the texts it drew, in order. */
	private List<String> draw() {
		// Sized from the laid-out chart; before attach() both sizes are 0 and createBitmap would
		// throw.
		mCanvas = new Canvas(Bitmap.createBitmap(mChart.getWidth(), mChart.getHeight(), Bitmap.Config.ARGB_8888));
		mChart.draw(mCanvas);
		ShadowCanvas shadow = Shadows.shadowOf(mCanvas);
		List<String> texts = new ArrayList<String>();
		// A fresh canvas per call means the history holds only this pass, in the order drawn.
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	private float textY(String text) {
		ShadowCanvas shadow = Shadows.shadowOf(mCanvas);
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			if (text.equals(shadow.getDrawnTextEvent(i).text)) {
				return shadow.getDrawnTextEvent(i).y;
			}
		}
		// Throws so a missing text fails the assertion instead of returning a fake position.
		throw new AssertionError("not drawn: " + text);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		mChart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Taps count taps in a 400 ms window; the view's timer resolves them on the main thread. */
	private void tap(float x, float y, int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			touch(MotionEvent.ACTION_DOWN, x, y);
			touch(MotionEvent.ACTION_UP, x, y);
		}
		// 700 ms of real time covers the 400 ms tap window with margin; the idle call then runs
		// what the timer posted.
		Thread.sleep(700);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The floor with the price chart, or the indicator floor below it. */
	private STCFloors floor(boolean price) {
		// Returns the first floor whose showPriceChart matches, and the order of viewFloors
		// decides which floor that is.
		for (STCFloors floor : mChart.viewFloors) {
			if (floor.showPriceChart == price) {
				return floor;
			}
		}
		throw new AssertionError("no such floor");
	}

	/** Taps the tab of the indicator floor that bears the given name. */
	private void selectIndicatorTab(STCIndicatorType type) throws InterruptedException {
		draw();
		STCFloors floor = floor(false);
		// The draw above computes the tab rectangles; a tab's index is its type's index in
		// viewIndicatorList.
		RectF tab = floor.indicatorTabRects.get(mChart.viewIndicatorList.indexOf(type));
		tap(tab.centerX(), tab.centerY(), 1);
	}

	/** Taps the middle of the price chart over the bar with the given index. */
	private void tapBar(int index, int times) throws InterruptedException {
		draw();
		STCFloors floor = floor(true);
		// Bar i's centre lies (i + 0.5) gaps from the chart's left edge; bar 9 is at left + 9.5 x
		// hzGap, at mid-height.
		tap(floor.chartBounds.left + (index + 0.5f) * floor.hzGap, floor.chartBounds.centerY(), times);
	}

	@Test
	public void dailyWeeklyMonthlyKLineShowTitleCloseAndVolume() {
		showDaily(66, CLOSES);
		List<String> texts = draw();
		assertTrue(texts.toString(), texts.contains("00700.HK(日线)"));
		// last close 15 against 16 before it
		assertTrue(texts.toString(), texts.contains("收="));
		// The label and the value are separate draw calls, and -1 / 16 = -6.25%.
		assertTrue(texts.toString(), texts.contains("-1.000 -6.25%"));
		// volume floor in turnover, last bar 23,457,500 = 2345.75 万
		assertTrue(texts.toString(), texts.contains("额"));
		assertTrue(texts.toString(), texts.contains("2345.75万"));
		// price scale: lows 9.5 .. highs 16.5, snapped outwards to steps of 2
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
				"  8.000", " 10.000", " 12.000", " 14.000", " 16.000", " 18.000")));

		// Only the period argument changes between these draws, and the title follows it.
		mChart.setStockCode("E00700", "", 77);
		assertTrue(draw().contains("00700.HK(周线)"));
		mChart.setStockCode("E00700", "", 88);
		assertTrue(draw().contains("00700.HK(月线)"));
	}

	@Test
	public void smallChartDrawsNoStatusAndPassesTapsToItsClickListener() throws InterruptedException {
		// as TableGraphAdapter and the stock details screen set up their small charts
		mChart.setDispStatus(false, true, true);
		mChart.setShowSimpChart(true);
		mChart.isBigMode = false;
		mChart.enableViewPriceOn = false;
		final int[] clicks = new int[1];
		mChart.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				clicks[0]++;
			}
		});
		showDaily(66, CLOSES);
		List<String> texts = draw();
		assertFalse(texts.toString(), texts.contains("收="));
		assertFalse(texts.toString(), texts.contains("00700.HK(日线)"));

		// With enableViewPriceOn off, one tap reaches the click listener once and opens no price
		// cursor.
		tapBar(9, 1);
		assertEquals(1, clicks[0]);
		assertFalse(mChart.viewViewPriceOn);
	}

	@Test
	public void intradayFillsEveryMinuteOfTheSessions() {
		ItemOL ol = new ItemOL();
		ol.prvClose = 10f;
		ol.date = 20240105;
		ol.time = 100500;
		// sessions as the quote server sends them (HHmm), like the points
		ol.arrTradeSession.add(new TradeSession(930, 1200));
		ol.arrTradeSession.add(new TradeSession(1300, 1600));
		float[] prices = {10.1f, 10.2f, 10.0f, 9.9f, 10.3f};
		int[] times = {930, 931, 933, 934, 1005};
		for (int i = 0; i < prices.length; i++) {
			ol.arrOL.add(new OlData(times[i], prices[i], 10.05f, 1000 * (i + 1), 10000 * (i + 1), ' '));
		}
		mChart.viewPeriod = 0;
		mChart.setData(ol, null, new ItemReport());
		mChart.setStockCode("E00700", "", mChart.viewPeriod);
		attach();
		List<String> texts = draw();

		// 150 + 180 minutes; 9:30 .. 10:05 is 36 points, the gaps carry the price without volume
		assertEquals(330, mChart.viewNumTimeSlots);
		List<OlData> points = mChart.getViewOLData().arrOL;
		assertEquals(36, points.size());
		// Index 2 is 9:32, which had no input point; it repeats the 10.2 of 9:31 with zero
		// turnover.
		assertEquals(93200, points.get(2).time);
		assertEquals(10.2f, points.get(2).price, 0f);
		assertEquals(0.0, points.get(2).turnover, 0.0);
		// The last slot is 10:05, which is both the last input point and ol.time.
		assertEquals(100500, points.get(35).time);

		assertTrue(texts.toString(), texts.contains("00700.HK(分时)"));
		assertTrue(texts.toString(), texts.contains("10.300"));
		// 10.3 against the previous close of 10 is +0.3, which is 3.00%.
		assertTrue(texts.toString(), texts.contains("+0.300 +3.00%"));
		assertTrue(texts.toString(), texts.contains("均="));
		// 50000 is the last input's fifth constructor value (10000 x 5), drawn with trailing
		// spaces.
		assertTrue(texts.toString(), texts.contains("50000   "));
		// Both session starts are labelled on the time axis.
		assertTrue(texts.toString(), texts.contains("09:30") && texts.contains("13:00"));
	}

	@Test
	public void tapOnABarShowsItsMovingAverages() throws InterruptedException {
		showDaily(66, CLOSES);
		tapBar(9, 1);
		assertTrue(mChart.viewViewPriceOn);
		List<String> texts = draw();
		// The tapped bar becomes the cursor index, so the averages below are those of bar 9.
		assertEquals(9, mChart.viewVPCurrentIx);
		// closes 13,12,13,14,13 and 10..13 (sum 121); 20 bars are not there yet
		assertTrue(texts.toString(), texts.contains("5SMA=13.000"));
		// 65 / 5 = 13 and 121 / 10 = 12.1.
		assertTrue(texts.toString(), texts.contains("10SMA=12.100"));
		// List.contains matches whole strings, so the 20-bar label must be drawn alone, with no
		// value.
		assertTrue(texts.toString(), texts.contains("20SMA"));

		// lifting the finger again ends the price cursor
		touch(MotionEvent.ACTION_DOWN, 1, 1);
		touch(MotionEvent.ACTION_UP, 1, 1);
		assertFalse(mChart.viewViewPriceOn);
	}

	@Test
	public void doubleTapSwitchesThePriceFloorToEma() throws InterruptedException {
		showDaily(66, CLOSES);
		// The double tap changes only the price floor's indicator; the single tap afterwards opens
		// the cursor on the same bar.
		tapBar(9, 2);
		assertEquals(STCIndicatorType.kSTCIndEMA, floor(true).indicatorType);
		tapBar(9, 1);
		List<String> texts = draw();
		// EMA seeded with the first close, alpha 2/(n+1)
		assertTrue(texts.toString(), texts.contains("9EMA=12.376"));
		assertTrue(texts.toString(), texts.contains("14EMA=11.889"));
		assertTrue(texts.toString(), texts.contains("28EMA=11.174"));
		// on the status line of the price floor, like the stock code
		assertEquals(textY("00700.HK(日线)"), textY("9EMA=12.376"), 0.01f);
	}

	@Test
	public void rsiTabShowsWilderRsiAndItsEma() throws InterruptedException {
		showDaily(66, CLOSES);
		selectIndicatorTab(STCIndicatorType.kSTCIndRSI);
		assertEquals(STCIndicatorType.kSTCIndRSI, mChart.viewIndicatorType);
		List<String> texts = draw();
		// first 9 moves: 6 up, 3 down -> 66.67; then +2, +1, -1 smoothed over 9
		assertTrue(texts.toString(), texts.contains(" 9RSI=68.26"));
		assertTrue(texts.toString(), texts.contains("9EMA=69.34"));
	}

	@Test
	public void macdTabShowsDifDeaAndHistogram() throws InterruptedException {
		showDaily(66, CLOSES);
		selectIndicatorTab(STCIndicatorType.kSTCIndMACD);
		List<String> texts = draw();
		assertTrue(texts.toString(), texts.contains("12&26/9"));
		assertTrue(texts.toString(), texts.contains("M1=1.2647"));
		assertTrue(texts.toString(), texts.contains("M2=0.8359"));
		// histogram is twice DIF - DEA
		assertTrue(texts.toString(), texts.contains("Df=0.8575"));
	}

	@Test
	public void kdjTabShowsKdj() throws InterruptedException {
		showDaily(66, CLOSES);
		selectIndicatorTab(STCIndicatorType.kSTCIndKDJ);
		List<String> texts = draw();
		// RSV(9) of the last five bars 90, 70, 90, 91.67, 75; K = 3-bar mean of RSV, D of K
		assertTrue(texts.toString(), texts.contains("(9,3,3)"));
		// (90 + 91.67 + 75) / 3 = 85.556. For the last bar the nine bars span lows of 10.5 to
		// highs of 16.5, so its RSV is (15 - 10.5) / 6 = 75.
		assertTrue(texts.toString(), texts.contains("K=85.556"));
		// The last three K values, 83.333, 83.889 and 85.556, average 84.259.
		assertTrue(texts.toString(), texts.contains("D=84.259"));
		// 3 x 85.556 - 2 x 84.259 = 88.148.
		assertTrue(texts.toString(), texts.contains("J=88.148"));
	}

	@Test
	public void sarCandlesMarkTheTurnWithAnUpArrow() {
		// closes swing 10 / 10.5: every true range is 1.5, so the short stop stays 3 x 1.5 above
		// the lowest close 10, at 14.5; the jump to 16 closes above it
		float[] closes = new float[40];
		for (int i = 0; i < closes.length; i++) {
			// Bars 0 to 34 alternate 10 on even indices and 10.5 on odd ones; bars 35 to 39 close
			// at 16.
			closes[i] = i < 35 ? (i % 2 == 0 ? 10f : 10.5f) : 16f;
		}
		showDaily(66, closes);
		draw();
		ShadowCanvas shadow = Shadows.shadowOf(mCanvas);
		List<Float> upArrows = new ArrayList<Float>();
		for (int i = 0; i < shadow.getPathPaintHistoryCount(); i++) {
			Paint paint = shadow.getDrawnPathPaint(i);
			// Only filled paths in the price-up colour count; each is taken as an up arrow and its
			// horizontal centre is kept.
			if (paint.getStyle() == Paint.Style.FILL && paint.getColor() == mChart.viewChartColor.priceUp) {
				RectF bounds = new RectF();
				shadow.getDrawnPath(i).computeBounds(bounds, true);
				upArrows.add(bounds.centerX());
			}
		}
		STCFloors floor = floor(true);
		assertEquals(1, upArrows.size());
		// the arrow stands on bar 35, the first close above the stop
		assertEquals(35, (int) ((upArrows.get(0) - floor.chartBounds.left) / floor.hzGap));
	}
}
