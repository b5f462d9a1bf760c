package com.fennoto.trade.broker.coi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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

	/**
	 * At 10, a Hong Kong band boundary, the price buttons step by the spread of the band they go to:
	 * up by 0.02, down by 0.01, in the open order's modify dialog.
	 */
	@Test
	public void thePriceButtonsStepByTheSpreadOfTheBandTheyGoTo() throws Exception {
		Activity trade = tradeScreen();
		assertModifyDialogPriceStepsOfTheOpenOrder(trade);
	}
}
