package com.fennoto.trade.broker.coi;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.BrokerJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** coi's jobs from its login screen (BrokerJobs). */
@RunWith(RobolectricTestRunner.class)
public class COI_JobsTest extends BrokerJobs {

	@Override
	protected String code() {
		return "coi";
	}

	@Override
	protected int feeViewId() {
		return R.id.tv_Commission;
	}

	@Test
	public void aSortedHoldingRowOpensItsOwnStockForSale() throws Exception {
		sellFromTheTopRowOfSortedHoldings();
	}
}
