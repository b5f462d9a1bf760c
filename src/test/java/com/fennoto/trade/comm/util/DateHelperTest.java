/*
 * Exercises DateHelper's day comparison, day span, formatting and timestamp ordering on fixed
 * Calendar values and strings.
 */
package com.fennoto.trade.comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/**
 * The date rules of the history queries: a start after the end is refused by day (not by the
 * time of day), spans over 91 days are refused, and server dates are reformatted for display.
 */
public class DateHelperTest {

	@Test
	public void comparesDaysAndCountsSpans() throws Exception {
		// Calendar.set leaves the current milliseconds in place, which comparisons made by day do
		// not notice.
		Calendar morning = Calendar.getInstance();
		morning.set(2015, Calendar.MARCH, 2, 9, 0, 0);
		Calendar evening = Calendar.getInstance();
		evening.set(2015, Calendar.MARCH, 2, 18, 0, 0);
		Calendar later = Calendar.getInstance();
		later.set(2015, Calendar.JUNE, 1, 8, 0, 0);

		// A morning and an evening of the same day compare as 0, because the comparison is by day.
		assertEquals(0, DateHelper.compareTime(evening, morning));
		assertTrue(DateHelper.compareTime(later, morning) > 0);
		assertTrue(DateHelper.compareTime(morning, later) < 0);
		// The two days lie 91 calendar days apart. The expected 92 counts both end days, and it
		// holds whichever argument comes first.
		assertEquals(92, DateHelper.getBetweenDay(morning, later));
		assertEquals(92, DateHelper.getBetweenDay(later, morning));
		assertEquals("2015-03-02", DateHelper.getFormatDateTime(morning, "yyyy-MM-dd"));

		assertEquals("2015-06-01", DateHelper.getFormatDate("20150601", "yyyyMMdd", "yyyy-MM-dd"));
		// compareOrderListTime2 orders full timestamps to the second, and across midnight.
		assertTrue(DateHelper.compareOrderListTime2("2015-06-01 09:30:05", "2015-06-01 09:30:04") > 0);
		assertTrue(DateHelper.compareOrderListTime2("2015-05-31 23:59:59", "2015-06-01 00:00:00") < 0);
	}
}
