package com.fennoto.trade.broker.gks;

import android.app.Activity;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.BrokerJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** gks jobs B1-B6 from its login screen (BrokerJobs), and B8: its new issues, reached from the trade screen. */
@RunWith(RobolectricTestRunner.class)
public class GKS_JobsTest extends BrokerJobs {

	@Override
	protected String code() {
		return "gks";
	}

	@Test
	public void b8_newIssuesAreListedBehindTheEipoDisclaimer() throws Exception {
		Activity more = follow(tradeScreen(), R.id.ib_more);
		Activity eipo = follow(follow(more, R.id.tv_eipo), R.id.bt_eipo_disclaimer_confirm);
		Activity issues = follow(eipo, R.id.rl_gks_eipo_main_add_newstock_ly);
		waitForRows(issues, R.id.lv_eipo_new_stock_list);
	}
}
