package com.fennoto.trade.broker.dhi;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.broker.gcs.BrokerJobs;
import com.velverio.iqdii.comm.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** dhi jobs B1-B6 from its login screen (BrokerJobs), and B7: the margin ratio of each holding of a margin account. */
@RunWith(RobolectricTestRunner.class)
public class DHI_JobsTest extends BrokerJobs {

	@Override
	protected String code() {
		return "dhi";
	}

	@Override
	protected int feeViewId() {
		return R.id.tv_commission;
	}

	/** dhi leaves trading on a thread of its own: the next test logs in once it has closed the session */
	@Override
	public void exitTrading() throws Exception {
		super.exitTrading();
		StartSupport.waitUntil("the end of the session", new StartSupport.Condition() {
			public boolean holds() {
				DHI_TradeDataService service = DHI_TradeDataService.getInstance();
				return service.socket_conn == null || !service.socket_conn.isConnected();
			}
		});
	}

	@Test
	public void b7_aMarginAccountGetsTheRatioOfEachHolding() throws Exception {
		tradeScreen();
		StartSupport.waitUntil("the margin ratio of 00700", new StartSupport.Condition() {
			public boolean holds() {
				return DHI_TradeGlobal.RatioMap.containsKey("00700");
			}
		});
	}
}
