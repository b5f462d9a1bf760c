package com.fennoto.trade.broker.hbf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RadioButton;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.BrokerJobs;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.broker.hbf.ui.HBF_TradeGlobal;
import com.velverio.iqdii.comm.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** hbf's jobs from its login screen (BrokerJobs), and the exchange rates its account tab fetches. */
@RunWith(RobolectricTestRunner.class)
public class HBF_JobsTest extends BrokerJobs {

	@Override
	protected String code() {
		return "hbf";
	}

	/**
	 * hbf logs out on a thread of its own and waits there for the answer, which a later request of
	 * the service would take for its own: the session must be closed before the next login.
	 */
	@Override
	protected void sessionClosed() {
		StartSupport.waitUntil("the end of the session", new StartSupport.Condition() {
			public boolean holds() {
				return HBF_TradeDataService.socket_conn == null || !HBF_TradeDataService.socket_conn.isConnected();
			}
		});
	}

	/** hbf keeps no history: its query screen lists today's orders */
	@Override
	public void orderAndTradeHistoryAreListed() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_trade)).setChecked(true);
		StartSupport.idleFor(100);
		waitForRows(follow(trade, R.id.tv_today_delegation), R.id.lv_delegation);
	}

	@Test
	public void theAccountTabFetchesTheExchangeRates() throws Exception {
		tradeScreen();
		assertEquals("1", HBF_TradeGlobal.rateMain.result);
		assertEquals("USD", HBF_TradeGlobal.rateMain.rateList.get(0).currencyCode);
	}

	@Test
	public void aSortedHoldingRowOpensItsOwnStockForSale() throws Exception {
		sellFromTheTopRowOfSortedHoldings();
	}
}
