package com.fennoto.trade.broker.gcs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.BrokerJobSupport;
import com.velverio.iqdii.comm.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * gcs's jobs from its login screen (BrokerJobs), a sale from a sorted holding row and an early
 * auction order; its funds report is tested with its service.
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
	public void aSortedHoldingRowOpensItsOwnStockForSale() throws Exception {
		sellFromTheTopRowOfSortedHoldings();
	}

	/** An auction order tapped before the typed stock's lot size has loaded is refused, not a crash. */
	@Test
	public void anAuctionOrderBeforeTheLotSizeHasLoadedIsRefused() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_order)).setChecked(true);
		StartSupport.idleFor(100);
		// a sale: the price field's "N/A" then asks the broker for no buying maximum
		((RadioButton) trade.findViewById(R.id.rb_sell)).setChecked(true);
		StartSupport.idleFor(100);
		trade.findViewById(R.id.tv_price_type).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_price_type_list);
		// A|竞价盘, the auction order of gcs_trade_order_price_type
		types.performItemClick(types.getAdapter().getView(3, null, types), 3, 3);
		StartSupport.idleFor(100);
		((EditText) trade.findViewById(R.id.et_stock)).setText("00700");
		((EditText) trade.findViewById(R.id.et_number)).setText("100");
		trade.findViewById(R.id.ib_order).performClick();
		waitForToast(trade.getString(R.string.trade_order_error_warning_3));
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
