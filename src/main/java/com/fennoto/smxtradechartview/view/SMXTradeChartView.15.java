package com.fennoto.smxtradechartview.view;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCFloorType;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
import com.fennoto.smxtradechartview.enume.STCLangType;
import com.fennoto.smxtradechartview.enume.STCQuotePos;
import com.fennoto.smxtradechartview.floor.STCFloors;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.ui.STCTeleTextAttr;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SMXTradeChartView extends View {

	private String viewStockCode;
	public String viewStockDesc;
	public int viewPeriod; // 0 for intraday OL
	public final RectF viewBoundaries;

	public static STCIndicatorType g_stcPriceIndicatorType = STCIndicatorType.kSTCIndSMA;
	public static STCIndicatorType g_stcIndicatorType = STCIndicatorType.kSTCIndVol;
	public boolean viewPrevHideQuote;
	public STCQuotePos viewQuotePos;
	private final ItemOL viewOLData;
	private final ItemDaily viewDailyData;
	public final ArrayList<STCFloors> viewFloors;
	public short viewNumTimeSlots;
	public static int kSTCCANDLEMINWIDTH = 7;
	public float viewUserSetHzGap; // 0 => default, otherwise user set
	public volatile boolean viewScrollChartOn;
	public boolean viewShowTeleText;
	public boolean viewHideQuote;
	public volatile boolean viewViewPriceOn;
	public boolean viewVPQuoteOnChart;
	public volatile short viewVPCurrentIx;
	public final PointF viewFirstTouchPt;
	public final PointF viewVPTouchPt;
	public boolean forHD;
	public boolean viewPricesOnChartDimmed;
	public boolean enableViewPriceOn;
	// Teletext attr
	public boolean viewHKDelay; // tele-text only
	public final STCTeleTextAttr viewTeleTextAttr;
	// touch areas of high/low/last prices and of the hide-quote icon
	public final RectF viewHighPriceRect;
	public final RectF viewLowPriceRect;
	public final RectF viewLastPriceRect;
	public final RectF viewHideQuoteIconRect;
	public boolean viewUseHiLoOnOLChart;
	public STCIndicatorType viewIndicatorType;

	public final ArrayList<STCIndicatorType> viewPriceIndicatorList;

	public final ArrayList<STCIndicatorType> viewIndicatorList;

	public STCLangType viewLangType;
	// Scroll chart vars
	public volatile short viewScrollChartStartIx;
	// indices of the highest/lowest daily bars shown
	public short viewHighPriceIx;
	public short viewLowPriceIx;
	// tap polling timer
	public final Handler handler;
	public Timer timer;
	public TimerTask task;
	private byte[] lock;

	public STCIndicatorType viewPriceIndicatorType;

	public double viewOLPrevClose;

	/**
	 * Starts or stops tap polling. While on, a message with what 0xff is posted to handler every
	 * 200 ms, and a second start while running is ignored.
	 */
	public void handleTapListener(boolean on) {
		if (on) {
			if (timer != null || task != null)
				return;
			// A cancelled Timer cannot schedule again, so each start creates a fresh one. The stop
			// branch nulls both fields so the next start is not blocked by the early return.
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					// Posting under lock means no tick goes out while handleTrimpleTap is
					// switching the chart under the same lock.
					synchronized (lock) {
						Message msg = new Message();
						msg.what = 0xff;
						handler.sendMessage(msg);
					}
				}
			};
			if (timer != null && task != null)
				timer.schedule(task, 0, 200);

		} else {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (task != null) {
				task.cancel();
				task = null;
			}
		}
	}

	/**
	 * Acts on viewFirstTouchPt. The first matching area wins, and at most one redisplay follows.
	 */
	private void handleSingleTap() {
		boolean needRedisplay = false;
		final PointF touchPoint = new PointF(viewFirstTouchPt.x,
				viewFirstTouchPt.y);
		RectF tabRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		STCFloors floor = null;
		int numIndicators;
		RectF rectTmp;

		if (!enableViewPriceOn)
			return; // do nothing
		if (viewShowTeleText) {
			if (viewHKDelay)
				return; // no reaction for HK delay (teletext) page
			// touching the [no] box triggers no action
			viewTeleTextAttr.bnoRect.contains(touchPoint.x, touchPoint.y);
		} else if (!viewQuotePos.equals(STCQuotePos.kSTCQuotePosNone)
				&& viewHideQuoteIconRect.contains(touchPoint.x, touchPoint.y)) {
			// quote icon touched: toggle quote visibility
			viewHideQuote = viewQuotePos
					.equals(STCQuotePos.kSTCQuotePosNone) ? true
					: !viewHideQuote;
			needRedisplay = true;
		} else {
			for (short ix = 0; ix < viewFloors.size(); ix++) { // look through
																// all floors
				floor = viewFloors.get(ix);
				if (floor.showPriceChart || floor.showIndicator) {
					// The price rects are view-wide, so a hit toggles dimming on the first floor
					// that shows a chart or indicator.
					if (viewHighPriceRect.contains(touchPoint.x,
							touchPoint.y)
							|| viewLowPriceRect.contains(touchPoint.x,
									touchPoint.y)
							|| viewLastPriceRect.contains(touchPoint.x,
									touchPoint.y)) {
						// toggle dim-price-on-chart flag
						viewPricesOnChartDimmed = viewPricesOnChartDimmed ? false
								: true;
						needRedisplay = true;
						break;
					} else if (floor.showIndicatorTabs) {
						numIndicators = floor.indicatorTabRects.size();
						// A tab's position indexes straight into viewIndicatorList, so
						// indicatorTabRects must be in the same order as that list.
						for (short tabix = 0; tabix < numIndicators; tabix++) {
							rectTmp = floor.indicatorTabRects.get(tabix);
							tabRect.set(rectTmp);
							if (tabRect.contains(touchPoint.x,
									touchPoint.y)) {
								// tap on tab
								viewIndicatorType = viewIndicatorList
										.get(tabix);
								// Also sets the static default, which every chart view shares.
								floor.indicatorType = g_stcIndicatorType = viewIndicatorType;
								needRedisplay = true;
								break;
							}
						}
						// A tab hit must also end the floor loop.
						if (needRedisplay)
							break;
					}
					if (floor.chartBounds.contains(touchPoint.x,
							touchPoint.y)) {
						// in/out view price mode
						if (enableViewPriceOn)
							viewViewPriceOn = !viewViewPriceOn;
						// -1 means no bar is selected yet in view-price mode.
						viewVPCurrentIx = -1;
						if (viewViewPriceOn) {
							viewVPTouchPt.set(touchPoint);
							// Saved so leaving view-price mode can restore the quote's hidden
							// state.
							viewPrevHideQuote = viewHideQuote;
							// On non-intraday, non-HD charts the quote is unhidden, staying hidden
							// only when there is no quote position. On HD it stays hidden and is
							// drawn on the chart instead.
							if (viewPeriod != 0 && viewHideQuote
									&& !forHD)
								viewHideQuote = viewQuotePos
										.equals(STCQuotePos.kSTCQuotePosNone); // toggle
																				// to
																				// show
																				// quote
							viewVPQuoteOnChart = viewPeriod != 0
									&& viewHideQuote && forHD;
						} else {
							// A (0,0) touch point marks view-price mode as off.
							viewVPTouchPt.set(0.0f, 0.0f); // flag reset
							viewHideQuote = !viewQuotePos
									.equals(STCQuotePos.kSTCQuotePosNone) ? viewPrevHideQuote
									: true;
							viewVPQuoteOnChart = false;
						}
						needRedisplay = true;
						break;
					}
				}
			}
		}
		if (needRedisplay) {
			redisplay();
		}
	}

	/**
	 * Cycles the indicator of the first indicator floor that was hit. Price-chart floors use
	 * viewPriceIndicatorList, the others viewIndicatorList.
	 */
	private void handleDoubleTap() {
		boolean needRedisplay = false;
		short ix;
		STCFloors floor;
		final PointF touchPoint = new PointF(viewFirstTouchPt.x,
				viewFirstTouchPt.y);
		final RectF tabRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

		if (viewShowTeleText)
			return; // nothing to do

		// look through all floors
		for (ix = 0; ix < viewFloors.size(); ix++) {
			floor = viewFloors.get(ix);
			if (floor.showIndicator) {
				if (floor.chartBounds.contains(touchPoint.x, touchPoint.y)) {

					if (floor.showPriceChart) {
						short maxIx = (short) (viewPriceIndicatorList.size() - 1);
						// Cycling needs at least two entries. indexOf gives -1 for a type not in
						// the list, so the next step lands on entry 0. With 3 entries, index 2
						// wraps to 0.
						if (maxIx >= 1) {
							short currIx = (short) viewPriceIndicatorList
									.indexOf(viewPriceIndicatorType);
							if (++currIx > maxIx)
								currIx = 0;
							viewPriceIndicatorType = viewPriceIndicatorList
									.get(currIx);
							floor.indicatorType = g_stcPriceIndicatorType = viewPriceIndicatorType;
							needRedisplay = true;
						}
					} else {
						short maxIx = (short) (viewIndicatorList.size() - 1);
						if (maxIx >= 1) {
							short currIx = (short) viewIndicatorList
									.indexOf(viewIndicatorType);
							if (++currIx > maxIx)
								currIx = 0;
							viewIndicatorType = viewIndicatorList.get(currIx);
							floor.indicatorType = g_stcIndicatorType = viewIndicatorType;
							needRedisplay = true;
						}
					}
					break;
				}
			}
		}
		if (needRedisplay) {
			redisplay();
		}
	}

	/**
	 * Only periods 0 and 66 switch between intraday and daily (two unequal floors); 77 and 88 only
	 * redisplay.
	 */
	private void handleTrimpleTap() {
		synchronized (lock) {
			if (viewPeriod == 0) {
				// intraday => daily chart
				setStockCode(viewStockCode, viewStockDesc, 66, viewLangType,
						true, viewBoundaries, STCFloorType.kSTCFloorTwoUnequal);
			} else if (viewPeriod == 66) {
				// daily => intraday chart
				setStockCode(viewStockCode, viewStockDesc, 0, viewLangType,
						true, viewBoundaries, STCFloorType.kSTCFloorTwoUnequal);
			}
			redisplay();
		}
	}

	/**
	 * Scales the floor to the min and max of values over the visible window. For intraday,
	 * viewNumTimeSlots is left as is.
	 */
	private void getMaxMinValues(final double[] values, final short numPrices,
			final int floorIx) {
		final STCFloors floor = viewFloors.get(floorIx);
		double price;
		double sanityCheckMax = -Double.MAX_VALUE;
		double sanityCheckMin = Double.MAX_VALUE;
		short startPriceIx, i, j;

		if (numPrices == 0) {
			floor.scaleFac = 0;
			floor.scaleDens = floor.scaleMin = floor.scaleMax = floor.actualMin = floor.actualMax = price = 0;
			floor.hzGap = 1;
			viewNumTimeSlots = 0;
		} else {
			switch (viewPeriod) {
			case 0:
				break;
			default:
				// Slots that fit in the width: 801 wide with hzGap 8 gives floor(800/8) = 100,
				// less 3 when not scrolling = 97. There are never fewer than 3.
				if (!isZero(viewUserSetHzGap)) {
					floor.hzGap = viewUserSetHzGap;
				} else {
					// set minimum candle width
					floor.hzGap = kSTCCANDLEMINWIDTH + 1;
				}
				// leave 3 spare slots unless the chart is being scrolled
				viewNumTimeSlots = (short) Math
						.max(((Math.floor((floor.chartBounds.width() - 1)
								/ floor.hzGap))
								- ((viewScrollChartOn ? 0 : 1) * 3)), 3);
				break;
			}
		}
		if (viewScrollChartOn) {
			// keep the current scroll start index
			startPriceIx = viewScrollChartStartIx;
		} else {
			// When not scrolling, the newest slots are shown. For example, 250 prices and 97 slots
			// start at 153, and the start never goes below 0.
			startPriceIx = viewScrollChartStartIx = (short) Math.max(numPrices
					- viewNumTimeSlots, 0);
		}

		for (i = startPriceIx, j = 0; i < numPrices && j < viewNumTimeSlots; i++, j++) {
			// A value within isZero tolerance of the current extreme does not replace it.
			if (!isZero((price = values[i]) - sanityCheckMin)
					&& price < sanityCheckMin)
				sanityCheckMin = price;
			if (!isZero(price - sanityCheckMax) && price > sanityCheckMax)
				sanityCheckMax = price;
		}
		floor.scaleMax = floor.actualMax = sanityCheckMax;
		floor.scaleMin = floor.actualMin = sanityCheckMin;
	}

	private void getMaxMinPrices(final int floorIx) {
		final double minOLSpread = 0.01;
		short i, j, startPriceIx;
		final STCFloors floor = viewFloors.get(floorIx);
		double price;

		// get max/min prices
		switch (viewPeriod) {
		case 0: // intraday
			viewOLPrevClose = viewOLData.prvClose;
			// With no intraday data, a zero previous close zeroes the scale. Otherwise the scale
			// spans about ±10% of it, so 50 gives about 55 and 45 (the factors are floats, so not
			// exact).
			if (viewOLData.getArrOL().size() == 0) {
				if (isZero(viewOLData.prvClose)) {
					floor.scaleFac = 0;
					floor.scaleDens = floor.scaleMin = floor.scaleMax = floor.actualMin = floor.actualMax = 0;
				} else {
					// no data yet: +/-10% around the previous close
					final double maxPrice = viewOLData.prvClose * 1.1f;
					final double minPrice = viewOLData.prvClose * 0.9f;
					floor.scaleMax = floor.actualMax = maxPrice;
					floor.scaleMin = floor.actualMin = minPrice;
				}
				return;
			}
			final short numData = (short) viewOLData.getArrOL().size();
			double maxPrice = 0;
			double minPrice = Double.MAX_VALUE;
			for (i = 0; i < numData; i++) {
				final OlData olItem = (OlData) viewOLData.getArrOL().get(i);
				price = olItem.price;
				if (!isZero(price - maxPrice) && price > maxPrice)
					maxPrice = price;
				if (!isZero(price - minPrice) && price < minPrice)
					minPrice = price;
			}
			// With no previous close, the first trade price serves as the reference.
			if (isZero(viewOLPrevClose))
				viewOLPrevClose = ((OlData) viewOLData.getArrOL().get(0)).price;
			if (isZero(viewOLPrevClose)) {
				floor.scaleDens = floor.scaleMin = floor.scaleMax = floor.actualMin = floor.actualMax = 0;
				break;
			}
			// Unless actual high/low is wanted, the scale covers at least ±1% of the previous
			// close (100 gives 99 to 101) and is made symmetric about it: max 104 and min 99
			// become min 96. Gaps under 0.0001 are left alone.
			if (!viewUseHiLoOnOLChart) {
				if ((viewOLPrevClose * (1 + minOLSpread)) > maxPrice) {
					maxPrice = viewOLPrevClose * (1 + minOLSpread);
				}
				if ((viewOLPrevClose * (1 - minOLSpread)) < minPrice) {
					minPrice = viewOLPrevClose * (1 - minOLSpread);
				}
				final double maxDiff = maxPrice - viewOLPrevClose;
				final double minDiff = viewOLPrevClose - minPrice;
				final float fDiff = (float) Math.abs(maxDiff - minDiff) - 0.0001f;
				// center the scale on the previous close
				if (!isZero(fDiff) && fDiff > 0.0f)
					if (!isZero(maxDiff - minDiff) && maxDiff > minDiff)
						minPrice = viewOLPrevClose - maxDiff;
					else
						maxPrice = viewOLPrevClose + minDiff;
			}
			floor.scaleMax = floor.actualMax = maxPrice;
			floor.scaleMin = floor.actualMin = minPrice;
			break;
		case 66:
		case 77:
		case 88:
			// Periods 66, 77 and 88 use the same window logic as getMaxMinValues, scaling on bar
			// highs and lows.
			final short numPrices = (short) viewDailyData.getArr().size();
			if (numPrices > 0) {
				if (!isZero(viewUserSetHzGap)) {
					floor.hzGap = viewUserSetHzGap;
				} else {
					// set minimum candle width
					floor.hzGap = kSTCCANDLEMINWIDTH + 1;
				}
				// leave 3 spare slots unless the chart is being scrolled
				viewNumTimeSlots = (short) Math.max(((Math
						.floor((floor.chartBounds.width() - 1) / floor.hzGap)) - ((viewScrollChartOn ? 0
						: 1) * 3)), 3);
			} else {
				floor.scaleFac = 0;
				floor.scaleDens = floor.scaleMin = floor.scaleMax = floor.actualMin = floor.actualMax = price = 0;
				floor.hzGap = 1;
				viewNumTimeSlots = 0;
			}
			if (viewScrollChartOn) {
				// keep the current scroll start index
				startPriceIx = viewScrollChartStartIx;
			} else {
				startPriceIx = viewScrollChartStartIx = (short) Math.max(
						numPrices - viewNumTimeSlots, 0);
			}
			DayBarData arrDaily;
			maxPrice = 0;
			minPrice = Double.MAX_VALUE;
			// These stay -1 when the window holds no bar. Otherwise they index the full daily
			// array, not the window.
			viewLowPriceIx = -1;
			viewHighPriceIx = -1;
			for (i = startPriceIx, j = 0; i < numPrices && j < viewNumTimeSlots; i++, j++) {
				arrDaily = (DayBarData) viewDailyData.getArr().get(i);
				if (!isZero(arrDaily.high - maxPrice)
						&& arrDaily.high > maxPrice) {
					maxPrice = arrDaily.high;
					viewHighPriceIx = i;
				}
				if (!isZero(arrDaily.low - minPrice)
						&& arrDaily.low < minPrice) {
					minPrice = arrDaily.low;
					viewLowPriceIx = i;
				}
			}
			floor.scaleMax = floor.actualMax = maxPrice;
			floor.scaleMin = floor.actualMin = minPrice;
			break;
		}
	}

	/**
	 * Volatility stop-and-reverse. price[0..2] are high, low and close; sarvParam[0] is the ATR
	 * period and sarvParam[1] the ATR multiplier. Outputs stay 0 where not computed.
	 */
	private void calcSARVPrice(final double[][] price, final short numPrices, // Stop
																				// and
																				// Reverse
			final double[] sarv, // Price
			final char[] longShort, // 1=Long, 2=Short
			final double[] sarvParam) {
		short i;
		short startIx;
		double etp, /* Cumulative sum of true range */ttr,
				/* Average true range - EMA */atr,
				dmab,
				ark, // atr * konst
		konst, tr;
		short numDay;
		char currposn;

		for (i = 0; i < numPrices; i++) {
			sarv[i] = longShort[i] = 0;
		}
		numDay = (short) sarvParam[0];
		konst = sarvParam[1];

		// Needs at least 30 prices, a period of at least 1 and a positive multiplier.
		if ((numPrices < 30) || (numDay < 1) || (konst <= 0))
			return; // not enough data

		// find first non-zero prices
		short sPriceIx = 0;
		for (sPriceIx = 0; sPriceIx < numPrices; sPriceIx++)
			if ((price[0][sPriceIx] > 0))
				break;
		if (sPriceIx >= numPrices)
			return; // no positive high prices
		if (numPrices - sPriceIx < numDay)
			return; // not enough data [after removing zero prices]

		final double[] priceHigh = price[0];
		final double[] priceLow = price[1];
		final double[] priceClose = price[2];

		// Seed: true ranges are summed over the numDay bars after the first positive high. Since
		// the position starts short, etp starts as the lowest close of those bars.
		currposn = 2; // start short
		ttr = 0;
		etp = priceClose[sPriceIx];
		startIx = (short) (sPriceIx + 1);
		for (i = startIx; i <= sPriceIx + numDay; i++) { // for each of the
															// first numDays
			tr = priceHigh[i] - priceLow[i];
			if ((dmab = Math.abs(priceHigh[i] - priceClose[i - 1])) > tr) {
				tr = dmab;
			}
			if ((dmab = Math.abs(priceLow[i] - priceClose[i - 1])) > tr) {
				tr = dmab;
			}
			ttr += tr;

			if (priceClose[i] < etp) {
				etp = priceClose[i]; // find min of first numDays close prices
			}
		}

		atr = ttr / numDay;
		ark = atr * konst;
		startIx = (short) (sPriceIx + numDay + 1);
		for (i = startIx; i < numPrices; i++) {
			// The stop sits ark beyond the run's extreme close. A close past the stop flips the
			// position and restarts the extreme at that close; otherwise a low or high piercing
			// the stop becomes the stop.
			if (currposn == 1) { // long
				sarv[i] = etp - ark;
				longShort[i] = currposn;

				if (priceClose[i] < sarv[i]) {
					currposn = 2;
					etp = priceClose[i];
					longShort[i] = currposn;
				} else {
					if (priceLow[i] < sarv[i]) {
						sarv[i] = priceLow[i];
						longShort[i] = currposn;
					}
					if (priceClose[i] > etp) {
						etp = priceClose[i];
					}
				}
			} else { // short
				sarv[i] = etp + ark;
				longShort[i] = currposn;

				if (priceClose[i] > sarv[i]) {
					currposn = 1;
					etp = priceClose[i];
					longShort[i] = currposn;
				} else {
					if (priceHigh[i] > sarv[i]) {
						sarv[i] = priceHigh[i];
						longShort[i] = currposn;
					}
					if (priceClose[i] < etp) {
						etp = priceClose[i];
					}
				}
			}

			tr = priceHigh[i] - priceLow[i];
			if ((dmab = Math.abs(priceHigh[i] - priceClose[i - 1])) > tr) {
				tr = dmab;
			}
			if ((dmab = Math.abs(priceLow[i] - priceClose[i - 1])) > tr) {
				tr = dmab;
			}
			// ATR is updated after the bar's stop is set, so each stop uses ATR up to the previous
			// bar. With period 14, atr 2.0 and tr 3.0, the new ATR is (13*2+3)/14 ≈ 2.071.
			atr = ((numDay - 1) * atr + tr) / numDay;
			ark = atr * konst;
		} // end of for i
	}

	private void calcSMAPrice(final double[] price, final short numPrices, // Simple
																			// Moving
																			// Average
			final double[] smaValues, final short smaParam) {
		short i, sPriceIx, sigmaCnt;
		double sigma;

		for (i = 0; i < numPrices; i++) {
			smaValues[i] = 0;
		}

		// param => no. of periods to calc average for
		if (smaParam < 1)
			return; // no param

		// find first non-zero and positive price
		sPriceIx = 0;
		// Zero and negative prices are skipped only until the first positive one; later zeros
		// count as prices.
		for (sPriceIx = 0; sPriceIx < numPrices; sPriceIx++) {
			if (isZero(price[sPriceIx]))
				continue;
			if (price[sPriceIx] > 0) {
				break;
			}
		}
		if (sPriceIx >= numPrices)
			return; // no valid price
		if (numPrices - sPriceIx < smaParam)
			return; // not enough data [after removing zero prices]

		sigma = 0.0;
		sigmaCnt = sPriceIx;
		while ((sigmaCnt - sPriceIx) < smaParam) {
			sigma += price[sigmaCnt];
			sigmaCnt++;
		}
		// The first average lands on the last price of the first window, and earlier entries stay
		// 0. With prices 1,2,3,4 and period 3, index 2 gets 2 and index 3 gets 2-(1-4)/3 = 3.
		smaValues[sigmaCnt - 1] = (double) ((sigma / smaParam));
		// roll the window forward one price at a time
		while (sigmaCnt < numPrices) {
			smaValues[sigmaCnt] = smaValues[sigmaCnt - 1]
					- ((price[sigmaCnt - smaParam] - price[sigmaCnt]) / smaParam);
			sigmaCnt++;
		}
	}

	/**
	 * Unlike the SMA, this needs only one valid price. Output starts at the first positive price,
	 * and earlier entries stay 0.
	 */
	private void calcEMAPrice(final double[] price, final int numPrices, // Exponential
																			// Moving
																			// Average
			final double[] emaValues,
			final short emaParam) {
		int i;
		for (i = 0; i < numPrices; i++) {
			emaValues[i] = 0;
		}

		// param => no. of periods to calc average for
		if (emaParam < 1)
			return; // no param

		int sPriceIx = 0;
		for (sPriceIx = 0; sPriceIx < numPrices; sPriceIx++) {
			if (isZero(price[sPriceIx]))
				continue;
			if (price[sPriceIx] > 0) {
				break;
			}
		}

		if (sPriceIx >= numPrices)
			return; // no valid price

		// A period of 9 gives alpha 0.2.
		final double aph = 2.0 / (emaParam + 1); // alpha
		final double aphm = 1.0 - aph; // 1-alpha

		// seed with the first valid price
		emaValues[sPriceIx] = price[sPriceIx];
		for (i = sPriceIx + 1; i < numPrices; i++) {
			emaValues[i] = (price[i] * aph) + (emaValues[i - 1] * aphm);
		}
	}

}
