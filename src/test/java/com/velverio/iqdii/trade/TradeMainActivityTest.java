/*
 * Robolectric builds TradeMainActivity, a click on the order tab opens the buy page, and
 * TraderUtil's static FeeInfo gets fixed rates so every total can be worked out by hand. Each test
 * fills stock code, price and amount into the buy fields, clicks the price-up step or submit, and
 * lets the main looper run. It then reads back the fields, the latest toast or the confirm dialog.
 */
package com.velverio.iqdii.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.fennoto.trader.TraderUtil;
import com.fennoto.trader.tsci.TSCI_Model;
import com.velverio.iqdii.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 仿真交易界面买入页的跳价、含费用总金额和下单前的检查
 */
@RunWith(RobolectricTestRunner.class)
public class TradeMainActivityTest {

	private TradeMainActivity activity;

	@Before
	public void openBuyPage() {
		activity = Robolectric.buildActivity(TradeMainActivity.class).setup().get();
		click(R.id.tv_pleaceorder);
		// FeeInfo is static and shared, so it is set fresh before each test and cleared in
		// dropFees, and no rates carry over into other tests.
		TraderUtil.FeeInfo = new TSCI_Model.FeeInfo();
		TraderUtil.FeeInfo.CR = "50";
		TraderUtil.FeeInfo.TS = "0.00005";
		TraderUtil.FeeInfo.TF = "5";
		TraderUtil.FeeInfo.TSL = "0.00003";
		TraderUtil.FeeInfo.SS = "0.001";
		TraderUtil.FeeInfo.SR = "0.1";
	}

	@After
	public void dropFees() {
		TraderUtil.FeeInfo = null;
	}

	private TextView view(int id) {
		return (TextView) activity.findViewById(id);
	}

	private void fill(String code, String price, String amount) {
		view(R.id.et_buy_gpdm).setText(code);
		view(R.id.et_buy_jg).setText(price);
		view(R.id.et_buy_mrsl).setText(amount);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted, so the asserts see the finished
		// update rather than the state before it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void priceStepRecomputesTheTotalWithFees() {
		fill("00700", "9.99", "1000");
		click(R.id.bt_buy_jg_jia);
		// One step from 9.99 gives 10.0, and the total below is worked out at that new price: 1000
		// × 10.0 = 10000.
		assertEquals("10.0", view(R.id.et_buy_jg).getText().toString());
		// 成交额 10000, 佣金 50% 即 5000, 交易系统费 0.5, 交易费 5, 征费 0.3, 10 与 10
		assertEquals("15025.800", view(R.id.tv_buy_hs).getText().toString());
	}

	@Test
	public void submitChecksInputAndBuyableQuantityThenConfirms() {
		fill("00700", "10.0", "");
		click(R.id.bt_buy_submit);
		// An empty amount is turned down with the input-error toast before any quantity check is
		// made.
		assertEquals(activity.getString(R.string.trade_down_input_err), ShadowToast.getTextOfLatestToast());

		fill("00700", "9.99", "2500");
		click(R.id.bt_buy_jg_jia);
		// The buyable quantity is written after the price step, so submit sees 2000 whatever the
		// step left there, and 2500 against 2000 must give the trade_down_sell_err toast.
		view(R.id.tv_buy_kmgs).setText("2000");
		click(R.id.bt_buy_submit);
		assertEquals(activity.getString(R.string.trade_down_sell_err), ShadowToast.getTextOfLatestToast());

		fill("00700", "9.99", "2000");
		click(R.id.bt_buy_jg_jia);
		// 2000 against a buyable 2000 gets through, so a quantity equal to the limit is allowed
		// and the confirm dialog opens.
		view(R.id.tv_buy_kmgs).setText("2000");
		click(R.id.bt_buy_submit);
		Dialog confirm = null;
		// The loop keeps the last CommisionDialogBuy shown; if none was shown, confirm stays null
		// and the lookups below throw.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CommisionDialogBuy) {
				confirm = d;
			}
		}
		assertEquals("20000.00", ((TextView) confirm.findViewById(R.id.tv_jyje)).getText().toString());
		// This is the same breakdown at 20000: 20000 + 10000 commission + 1 system fee + 5 + 0.6
		// levy + 20 + 20 = 30046.60. The dialog shows two decimals where the buy page showed
		// three.
		assertEquals("30046.60", ((TextView) confirm.findViewById(R.id.tv_jehj)).getText().toString());
	}
}
