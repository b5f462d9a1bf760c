/*
 * Opens the channel edit screen for a user with an empty LoginInfo and two channels kept on the
 * device. It taps delete on the first row and checks that both the list and
 * MarketUserManager.userChannels shrink to the second channel.
 */
package com.velverio.iqdii.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.datamanager.bean.UserChannel;
import com.velverio.iqdii.login.MarketUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * News home, my channels → edit: a user who is not logged in keeps the subscriptions on the
 * device; removing one in the edit screen drops it from the list and from the subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class EditChannelActivityTest {

	@Test
	public void removingAChannelUnsubscribesIt() throws Exception {
		MarketUserManager.loginInfo = new LoginInfo();
		ArrayList<UserChannel> mine = new Gson().fromJson(
				"[{\"cid\":\"c1\",\"title\":\"HK stocks\"},{\"cid\":\"c2\",\"title\":\"Funds\"}]",
				new TypeToken<ArrayList<UserChannel>>() {
				}.getType());
		// A separate copy, so the global list and the intent extra are different lists and the
		// shrink of userChannels must come from the screen itself.
		MarketUserManager.userChannels = new ArrayList<UserChannel>(mine);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditChannelActivity.class);
		intent.putExtra("myChannel", mine);
		EditChannelActivity activity = Robolectric.buildActivity(EditChannelActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_edit_channel);
		// Row 0 is channel c1, so after the delete only c2 should remain.
		list.getAdapter().getView(0, null, list).findViewById(R.id.bt_delete_channel).performClick();

		// Polls at most 50 times, sleeping 20 ms and draining the main looper each round (about
		// one second in all), and stops as soon as the list no longer has 2 rows.
		for (int i = 0; i < 50 && list.getAdapter().getCount() == 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, MarketUserManager.userChannels.size());
		assertEquals("c2", MarketUserManager.userChannels.get(0).getCid());
	}
}
