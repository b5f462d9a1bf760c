/*
 * Checks BizCalculator's static arithmetic for the quote screen on hand-built StockPriceChildren
 * values and plain numbers, with no Android runtime.
 */
package com.velverio.iqdii.market.teletext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Price computations of the real-time quote screen: buy/sell commission split over the ten-level
 * book, change and change rate, and the HK tick table at its band edges.
 */
public class BizCalculatorTest {

	@Test
	public void commissionRatioSumsAllTenLevels() {
		StockPriceChildren child = new StockPriceChildren();
		child.buyVolume = 100;
		child.buyVolume10 = 200;
		child.sellVolume5 = 50;
		child.sellVolume6 = 50;
		// Buy volumes sum to 100 + 200 = 300 and sell volumes to 50 + 50 = 100, so the buy share
		// is 300 / 400 = 0.75; buyVolume10 and sellVolume6 are counted, so every level is
		// included.
		assertEquals(0.75, BizCalculator.getCommissionRatio_10(child, true), 1e-9);
		assertEquals(0.25, BizCalculator.getCommissionRatio_10(child, false), 1e-9);
		// With every volume at zero there is no total to divide by, and -1 comes back instead.
		assertEquals(-1, BizCalculator.getCommissionRatio_10(new StockPriceChildren(), true), 0);
	}

	@Test
	public void changeRateIsSignedAndZeroWithoutData() {
		// (11 - 10) / 10 is 10%, shown to two decimals with an explicit plus sign for a rise.
		assertEquals("+10.00%", BizCalculator.getUpDownExtentString(11, 10, 2));
		assertEquals("-10.00%", BizCalculator.getUpDownExtentString(9, 10, 2));
		// A previous close of 0 yields an unsigned 0.00% rather than a division by zero.
		assertEquals("0.00%", BizCalculator.getUpDownExtentString(11, 0, 2));
		// A current price of 0 gives a change of 0, not a full drop.
		assertEquals(0, BizCalculator.getUpDown(0, 10), 0);
	}

	@Test
	public void tickStepsChangeAtTheBandEdges() {
		// On a band edge the two steps differ: at 10, up uses the band above (0.02) and down the
		// band below (0.01), and likewise at 0.25 and 5000.
		assertEquals(0.02, BizCalculator.getPriceUpDiff(10), 1e-9);
		assertEquals(0.01, BizCalculator.getPriceDownDiff(10), 1e-9);
		assertEquals(0.005, BizCalculator.getPriceUpDiff(0.25), 1e-9);
		assertEquals(0.001, BizCalculator.getPriceDownDiff(0.25), 1e-9);
		assertEquals(5.0, BizCalculator.getPriceUpDiff(5000), 1e-9);
		assertEquals(2.0, BizCalculator.getPriceDownDiff(5000), 1e-9);
	}
}
