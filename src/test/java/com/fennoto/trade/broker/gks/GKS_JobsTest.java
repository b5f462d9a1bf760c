package com.fennoto.trade.broker.gks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.BrokerJobSupport;
import com.fennoto.trade.broker.gcs.BrokerJobs;
import com.velverio.iqdii.comm.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * gks's jobs from its login screen (BrokerJobs), a sale from a sorted holding row, and a new
 * issue applied for from the trade screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GKS_JobsTest extends BrokerJobs {

	@Override
	protected String code() {
		return "gks";
	}

	@Test
	public void aSortedHoldingRowOpensItsOwnStockForSale() throws Exception {
		sellFromTheTopRowOfSortedHoldings();
	}

	@Test
	public void aNewIssueIsAppliedForAndListedAmongMyApplications() throws Exception {
		Activity more = follow(tradeScreen(), R.id.ib_more);
		Activity eipo = follow(follow(more, R.id.tv_eipo), R.id.bt_eipo_disclaimer_confirm);
		Activity issues = follow(eipo, R.id.rl_gks_eipo_main_add_newstock_ly);
		waitForRows(issues, R.id.lv_eipo_new_stock_list);
		ListView list = (ListView) issues.findViewById(R.id.lv_eipo_new_stock_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity book = follow(opened(issues), R.id.bt_eipo_next);
		book.findViewById(R.id.tv_allchose).performClick();
		Activity fill = follow(book, R.id.bt_eipo_next);
		// the first gear of shares and amount comes from the broker
		final TextView shares = (TextView) fill.findViewById(R.id.tv_eipo_apply_new_stock_fillinfo_amount);
		StartSupport.waitUntil("the shares to apply for", new StartSupport.Condition() {
			public boolean holds() {
				return shares.getText().toString().matches("[1-9][0-9]*");
			}
		});
		Activity confirm = follow(fill, R.id.bt_eipo_next);
		confirm.findViewById(R.id.bt_eipo_confirm_submit).performClick();
		dialogWith(R.id.tv_eipo_confirm_succeed_ok);

		waitForRows(follow(eipo, R.id.rl_gks_eipo_main_my_newstock_ly), R.id.lv_eipo_my_subscribe);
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
