package com.fennoto.trade.broker.hbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.BrokerJobSupport;
import com.fennoto.trade.broker.cic.ui.CIC_TradePieView;
import com.fennoto.trade.broker.coi.ui.COI_TradePieView;
import com.fennoto.trade.broker.cts.ui.CTS_TradePieView;
import com.fennoto.trade.broker.dhi.ui.DHI_TradePieView;
import com.fennoto.trade.broker.gcs.BrokerJobs;
import com.fennoto.trade.broker.gcs.ui.GCS_TradePieView;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.broker.hbf.ui.HBF_TradeGlobal;
import com.fennoto.trade.broker.ind.ui.IND_TradePieView;
import com.fennoto.trade.broker.str.ui.STR_TradePieView;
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

	/** New figures on the account tab's pie (and on each broker's own pie view) redraw it. */
	@Test
	public void aPieIsRedrawnWithNewFigures() throws Exception {
		Activity trade = tradeScreen();
		for (View pie : new View[] { trade.findViewById(R.id.tpv_pie_nfo), new CIC_TradePieView(trade),
				new COI_TradePieView(trade), new CTS_TradePieView(trade), new DHI_TradePieView(trade),
				new GCS_TradePieView(trade), new IND_TradePieView(trade), new STR_TradePieView(trade) }) {
			shadowOf(pie).clearWasInvalidated();
			pie.getClass().getMethod("setPieValue", int.class, String.class, int.class, String.class, int.class,
					String.class).invoke(pie, Color.RED, "100", Color.GREEN, "200", Color.BLUE, "300");
			assertTrue(pie.getClass().getSimpleName(), shadowOf(pie).wasInvalidated());
		}
	}

	/**
	 * At 10, a Hong Kong band boundary, the price buttons step by the spread of the band they go to:
	 * up by 0.02, down by 0.01, on the order tab and in the open order's modify dialog.
	 */
	@Test
	public void thePriceButtonsStepByTheSpreadOfTheBandTheyGoTo() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_order)).setChecked(true);
		StartSupport.idleFor(100);
		BrokerJobSupport.assertPriceSteps(trade.findViewById(R.id.ll_fragment_container));
		assertModifyDialogPriceStepsOfTheOpenOrder(trade);
	}
}
