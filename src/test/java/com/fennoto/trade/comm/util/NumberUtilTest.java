/*
 * Checks NumberUtil's grouped decimal and volume formats, and its parsers, which return a default
 * when the input does not parse.
 */
package com.fennoto.trade.comm.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The grouped display formats the broker screens parse back (the byte rules it inherits are
 * tested with com.fennoto.trader's ProtocolTest).
 */
public class NumberUtilTest {

	@Test
	public void formatsForDisplayWithGrouping() {
		assertEquals("1,234,567.500", NumberUtil.decimalFormat(1234567.5, 3));
		// The grouped text parses back to the exact value once the commas are removed.
		assertEquals(1234567.5, Double.parseDouble(NumberUtil.decimalFormat(1234567.5, 3).replace(",", "")), 0);
		// The input may already be grouped text: 12,345.678 is rounded to two places.
		assertEquals("12,345.68", NumberUtil.decimalFormat("12,345.678", 2));
		assertEquals(0.1428571, NumberUtil.getDouble(NumberUtil.decimalFormat(1 / 7.0, 7), 0), 0);
		assertEquals(255L, NumberUtil.getLong("ff", 0, 16));
		// "12a" is not a base-10 number, so the default 7 is returned.
		assertEquals(7L, NumberUtil.getLong("12a", 7, 10));
		assertEquals(3, NumberUtil.getInt("x", 3, 10));
		// With true, 22541129 shows as 22.54M. With false, it shows in full with grouping.
		assertEquals("22.54M", NumberUtil.volumeFormatNumber("22541129", 0, true));
		assertEquals("22,541,129", NumberUtil.volumeFormatNumber("22541129", 0, false));
	}
}
