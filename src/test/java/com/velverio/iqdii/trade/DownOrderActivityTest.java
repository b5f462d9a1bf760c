/*
 * Checks the order screen's local rules with no trade server: price steps, whole-lot quantities,
 * the checks made before an order is sent, and the confirmation shown before an oversized sale.
 * Each test fills the code, price, amount and lot fields directly, taps a button, and reads the
 * text fields, toasts or dialogs that result.
 */
package com.velverio.iqdii.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 下单界面的价格、数量规则和下单前的检查 (港股券商, 不带持仓打开: 不访问交易服务器)
 */
@RunWith(RobolectricTestRunner.class)
public class DownOrderActivityTest {

	private DownOrderActivity activity;

	@Before
	public void openOrderScreen() {
		// The broker key is set before the screen is built, because the screen is created and set
		// up with whatever key is current.
		TraderHelpUtil.currBrokerKey = "GKS";
		activity = Robolectric.buildActivity(DownOrderActivity.class).setup().get();
	}

	private TextView view(int id) {
		return (TextView) activity.findViewById(id);
	}

	private String text(int id) {
		return view(id).getText().toString();
	}

	private void fill(String code, String price, String amount, String lots) {
		view(R.id.stock_code).setText(code);
		view(R.id.stock_price).setText(price);
		view(R.id.stock_amount).setText(amount);
		view(R.id.tv_per_lots).setText(lots);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper runs the work the tap posted, so the fields, toasts and dialogs
		// are current when asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertToast(int message) {
		// Only the latest toast is compared, so each check must follow the tap that produced its
		// message.
		assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void priceStepsFollowTheSpreadTable() {
		fill("00700", "9.990", "1000", "100");
		click(R.id.price_add);
		// 9.990 plus the 0.01 step below 10 gives 10.000; the next step above 10 is 0.02, giving
		// 10.020.
		assertEquals("10.000", text(R.id.stock_price));
		click(R.id.price_add);
		assertEquals("10.020", text(R.id.stock_price));
		click(R.id.price_subtract);
		assertEquals("10.000", text(R.id.stock_price));
		click(R.id.price_subtract);
		// Subtracting mirrors the adding: 10.020 minus 0.02 is 10.000, and 10.000 minus the 0.01
		// step below 10 is 9.990.
		assertEquals("9.990", text(R.id.stock_price));
		// 10 元处: 向下一格 0.01, 向上一格 0.02
		assertEquals("0.010/0.020", text(R.id.tv_price_differ));
		// 9.990 times 1000 shares gives the amount 9990.000.
		assertEquals("9990.000", text(R.id.tv_amount));

		// 042 开头的代码固定按 0.05 跳价
		fill("04233", "1.000", "1000", "100");
		click(R.id.price_add);
		// A code starting with 042 ignores the table: 1.000 plus 0.05 is 1.050.
		assertEquals("1.050", text(R.id.stock_price));
	}

	@Test
	public void quantityStepsKeepWholeLots() {
		fill("00700", "10.000", "1250", "500");
		// 1250 with lots of 500 moves up to the next whole lot, 1500, not to 1750; subtracting
		// then lands on 1000.
		click(R.id.amount_add);
		assertEquals("1500", text(R.id.stock_amount));
		click(R.id.amount_subtract);
		assertEquals("1000", text(R.id.stock_amount));
		fill("00700", "10.000", "300", "500");
		click(R.id.amount_subtract);
		// 300 is below one lot of 500, so subtracting stops at 0 rather than going negative.
		assertEquals("0", text(R.id.stock_amount));
	}

	@Test
	public void orderIsRefusedUntilCodePriceAndLotsAreValid() {
		// Each fill fixes the previous fault and adds a new one, so the toasts show the order of
		// the checks: empty code, invalid code, zero price, then an amount that is not a whole
		// number of lots.
		fill("", "10.000", "1000", "500");
		click(R.id.buy_in);
		assertToast(R.string.sc_is_null);

		fill("123456", "10.000", "1000", "500");
		click(R.id.buy_in);
		assertToast(R.string.sc_is_invaild);

		fill("00700", "0", "1000", "500");
		click(R.id.buy_in);
		assertToast(R.string.sc_price_amount_zero);

		// 1250 is not a multiple of the 500 lot, so the order is refused even though code and
		// price are valid.
		fill("00700", "10.000", "1250", "500");
		click(R.id.buy_in);
		assertToast(R.string.order_account_not_lots);
	}

	@Test
	public void sellingMoreThanTheSellableQuantityAsksFirst() {
		fill("00700", "10.000", "2000", "500");
		// A sellable quantity of 1000 is below the 2000 asked, which makes the screen ask before
		// selling.
		view(R.id.tv_can_sale).setText("1000");
		click(R.id.sale_out);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.sale_message), shadowOf(dialog).getMessage().toString());
	}
}
