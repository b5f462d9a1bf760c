package com.fennoto.trade.broker.gcs;

import com.fennoto.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * gcs jobs B1-B6 from its login screen (BrokerJobs) and a sale from a sorted holding row (B2); its
 * funds report is tested with its service.
 */
@RunWith(RobolectricTestRunner.class)
public class GCS_JobsTest extends BrokerJobs {

	@Override
	protected String code() {
		return "gcs";
	}

	@Override
	protected int feeViewId() {
		return R.id.tv_order_alert_commission;
	}

	@Test
	public void b2_aSortedHoldingRowOpensItsOwnStockForSale() throws Exception {
		sellFromTheTopRowOfSortedHoldings();
	}
}
