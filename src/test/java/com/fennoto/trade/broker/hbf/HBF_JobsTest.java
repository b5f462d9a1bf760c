package com.fennoto.trade.broker.hbf;

import static org.junit.Assert.assertEquals;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.BrokerJobs;
import com.fennoto.trade.broker.hbf.ui.HBF_TradeGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** hbf jobs B1-B6 from its login screen (BrokerJobs), and B7: the exchange rates its account tab fetches. */
@RunWith(RobolectricTestRunner.class)
public class HBF_JobsTest extends BrokerJobs {

	@Override
	protected String code() {
		return "hbf";
	}

	@Test
	public void b7_theAccountTabFetchesTheExchangeRates() throws Exception {
		waitForRows(tradeScreen(), R.id.lv_stock);
		assertEquals("1", HBF_TradeGlobal.rateMain.result);
		assertEquals("USD", HBF_TradeGlobal.rateMain.rateList.get(0).currencyCode);
	}
}
