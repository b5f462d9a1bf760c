package com.fennoto.trade.broker.dhi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStockInfo;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.broker.dhi.ui.DHI_OrderDetailInfoActivity;
import com.fennoto.trade.broker.gcs.BrokerJobs;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.TradeItem;
import com.velverio.iqdii.comm.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * dhi jobs B1-B6 from its login screen (BrokerJobs), and B7: the detail of an order of the history, the
 * margin ratio of each holding of a margin account.
 */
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

	/** B7: a row of the order history and one of the trade history open the detail of that order. */
	@Test
	public void b7_aHistoryRowOpensItsOrderDetail() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_trade)).setChecked(true);
		StartSupport.idleFor(100);
		detailOfFirstRow(follow(trade, R.id.tv_his_delegation), R.id.lv_delegation);
		detailOfFirstRow(follow(trade, R.id.tv_his_trade), R.id.lv_trade);
	}

	/** Queries the history, taps its first row and checks the detail shows the row's stock and quantity. */
	private static void detailOfFirstRow(Activity query, int listId) throws Exception {
		query.findViewById(R.id.iv_query).performClick();
		waitForRows(query, listId);
		ListView list = (ListView) query.findViewById(listId);
		int row = list.getHeaderViewsCount();
		list.performItemClick(null, row, row);
		Activity detail = opened(query);
		assertEquals(DHI_OrderDetailInfoActivity.class, detail.getClass());
		Object item = list.getItemAtPosition(row);
		boolean order = item instanceof DelegationItem;
		assertEquals(order ? ((DelegationItem) item).stockCode : ((TradeItem) item).mStockCode,
				((TextView) detail.findViewById(R.id.trade_order_detail_stock_code)).getText().toString());
		assertEquals(order ? ((DelegationItem) item).mDelegationNumber : ((TradeItem) item).mTradeNumber,
				((TextView) detail.findViewById(R.id.trade_order_detail_amount)).getText().toString());
		// the detail's fee query has no body yet: its loading dialog stays until the user backs out of it
		ShadowDialog.getLatestDialog().onBackPressed();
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
