package com.fennoto.trade.broker.dhi;

import android.app.Activity;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStockInfo;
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

	/**
	 * A margin account's tab asks the ratio of each holding once the holdings are in: the tab has
	 * loaded when all have come (a late answer would land in the next test's login).
	 */
	@Override
	protected Activity tradeScreen() throws Exception {
		Activity trade = super.tradeScreen();
		StartSupport.waitUntil("the margin ratios", new StartSupport.Condition() {
			public boolean holds() {
				for (DHI_TradeStockInfo stock : DHI_TradeGlobal.tradeStock.stockList) {
					if ("1".equals(DHI_TradeGlobal.tradeUserInfo.accountType)
							&& !DHI_TradeGlobal.RatioMap.containsKey(stock.stock_code)) {
						return false;
					}
				}
				return true;
			}
		});
		return trade;
	}

	/**
	 * dhi leaves trading on a thread of its own: the next test logs in once it has closed the session.
	 * Each login starts a heartbeat that exit leaves running; it is ended here, as the end of the
	 * process would, so that no earlier session sends on the next one's connection.
	 */
	@Override
	public void exitTrading() throws Exception {
		super.exitTrading();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(DHI_TradeDataService.class.getName() + "$")) {
				thread.interrupt();
				thread.join(20000);
			}
		}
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
