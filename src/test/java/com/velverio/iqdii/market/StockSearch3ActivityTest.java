/*
 * Seeds the saved search history with two stocks through SearchManager, opens StockSearch3Activity
 * with a plain intent, and checks that clicking a history row starts StockDetailsActivity for that
 * row's code while the history keeps exactly two rows. The history is saved before the activity is
 * built because the row count is checked straight after setup, so the list must already hold the
 * saved entries.
 */
package com.velverio.iqdii.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.market.logic.SearchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Search history (the list shown while the search box is empty): picking a stock opens its
 * details and keeps the history free of repeats.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSearch3ActivityTest {

	@Test
	public void pickingFromHistoryOpensDetailsWithoutRepeatingIt() {
		ArrayList<StockSearch> history = new Gson().fromJson(
				"[{\"code\":\"E00700\",\"name\":\"TENCENT\",\"type\":\"1\"},{\"code\":\"A600000\",\"name\":\"PFYH\",\"type\":\"2\"}]",
				new TypeToken<ArrayList<StockSearch>>() {
				}.getType());
		// The second constructor argument is passed as false; the saved list holds E00700 then
		// A600000, in that order.
		new SearchManager(RuntimeEnvironment.getApplication(), false).saveHisSearch(history);

		// StockDetails1Activity opens this screen without extras
		StockSearch3Activity activity = Robolectric.buildActivity(StockSearch3Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), StockSearch3Activity.class)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_search);
		// Footer views are subtracted so that only data rows count, leaving the two saved stocks.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

		// Position 1 with id 1 picks the second saved entry, A600000, which the code assertion
		// below expects.
		list.performItemClick(null, 1, 1);

		// Robolectric records started activities instead of launching them, so the next started
		// intent is the one the click produced.
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(StockDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details screen receives an IntentStockDetail under the key "parames", and the first
		// entry of its list is the picked stock.
		IntentStockDetail detail = (IntentStockDetail) details.getSerializableExtra("parames");
		assertEquals("A600000", detail.getList().get(0).getCode());
		// Picking an entry that is already in the history must not add a copy, so the count stays
		// at two.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
	}
}
