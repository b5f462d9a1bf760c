/*
 * Exercises MyStockManager's device-local watchlist for a uid without login. editMyStockAnonymous
 * takes codes to add, codes to delete and a full list to cover with, and getMyStockFromCache reads
 * the result back. Managers come from getInstance per uid, and the test checks that each uid keeps
 * a separate list and that the stored list is read again after switching uids.
 */
package com.velverio.iqdii.market.logic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Watchlist order kept on the device for a user who is not logged in: a cover replaces the list,
 * added codes go to the head, a delete removes every copy, and the list survives a new manager.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockManagerTest {

	@Test
	public void anonymousEditsKeepHeadFirstOrder() {
		Context context = RuntimeEnvironment.getApplication();
		MyStockManager manager = MyStockManager.getInstance(context, "u-anon");
		// Only the third argument is given, so the watchlist becomes exactly E00005, A600000.
		manager.editMyStockAnonymous("u-anon", null, null, new ArrayList<String>(Arrays.asList("E00005", "A600000")));
		// Codes are added to the head in array order, so the last one ends first: E00700 then
		// N.AAPL over E00005, A600000 gives N.AAPL, E00700, E00005, A600000.
		manager.editMyStockAnonymous("u-anon", new String[] { "E00700", "N.AAPL" }, null, null);
		assertEquals(Arrays.asList("N.AAPL", "E00700", "E00005", "A600000"), manager.getMyStockFromCache("u-anon"));

		// E00005 is both added and deleted in one call; the expected list shows the delete removes
		// every copy, including the one already at index 2.
		manager.editMyStockAnonymous("u-anon", new String[] { "E00005" }, new ArrayList<String>(Arrays.asList("E00005")), null);
		assertEquals(Arrays.asList("N.AAPL", "E00700", "A600000"), manager.getMyStockFromCache("u-anon"));

		// a caller changing the returned list does not change the watchlist
		manager.getMyStockFromCache("u-anon").clear();
		// another uid gets its own (empty) list; coming back reads the stored one
		assertEquals(0, MyStockManager.getInstance(context, "u-other").getMyStockFromCache("u-other").size());
		// The three codes read back after switching uids show that the clear() above did not touch
		// the stored list.
		assertEquals(Arrays.asList("N.AAPL", "E00700", "A600000"),
				MyStockManager.getInstance(context, "u-anon").getMyStockFromCache("u-anon"));
	}
}
