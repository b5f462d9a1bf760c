package com.fennoto.trade.broker.dhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.model.DHI_AccountInfo;
import com.fennoto.trade.broker.dhi.model.DHI_AccountMain;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStockInfo;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.broker.dhi.ui.DHI_OrderDetailInfoActivity;
import com.fennoto.trade.broker.gcs.BrokerJobs;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.TradeItem;
import com.velverio.iqdii.comm.StartSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * dhi's jobs from its login screen (BrokerJobs), and its own: the detail of an order of the history, the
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

	/** A row of the order history and one of the trade history open the detail of that order. */
	@Test
	public void aHistoryRowOpensItsOrderDetail() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_trade)).setChecked(true);
		StartSupport.idleFor(100);
		detailOfFirstRow(follow(trade, R.id.tv_his_delegation), R.id.lv_delegation);
		detailOfFirstRow(follow(trade, R.id.tv_his_trade), R.id.lv_trade);
	}

	/** Queries the history, taps its first row and checks the detail shows the row's stock, quantity and reference amount. */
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
		// its loading dialog closes on the answer to its commission query; the reference amount is the
		// trade amount with the stand-in's fee (commission 0.25%, at least 50; stamp duty 0.1% rounded
		// up; levy 0.0027%; CCASS 0.002%, at least 2) added for a buy, taken off for a sell
		final Dialog dialog = ShadowDialog.getLatestDialog();
		StartSupport.waitUntil("the commission of the order", new StartSupport.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
		BigDecimal amount = new BigDecimal(order ? ((DelegationItem) item).delegationPrice : ((TradeItem) item).mTradePrice)
				.multiply(new BigDecimal(order ? ((DelegationItem) item).mDelegationNumber : ((TradeItem) item).mTradeNumber));
		BigDecimal fee = amount.multiply(new BigDecimal("0.0025")).max(new BigDecimal("50"))
				.add(amount.multiply(new BigDecimal("0.001")).setScale(0, RoundingMode.UP))
				.add(amount.multiply(new BigDecimal("0.000027")))
				.add(amount.multiply(new BigDecimal("0.00002")).max(new BigDecimal("2"))).setScale(2, RoundingMode.HALF_UP);
		boolean buy = "1".equals(order ? ((DelegationItem) item).orderType : ((TradeItem) item).mOrderType);
		assertEquals(new DecimalFormat("#,##0.000 ").format(buy ? amount.add(fee) : amount.subtract(fee)),
				((TextView) detail.findViewById(R.id.trade_order_detail_reference_fee)).getText().toString());
	}

	/** An auction order pressed before the typed code is looked up (no lot yet) is refused with the warning. */
	@Test
	public void anAuctionOrderBeforeTheLookupIsRefused() throws Exception {
		Activity trade = tradeScreen();
		((RadioButton) trade.findViewById(R.id.rb_order)).setChecked(true);
		StartSupport.idleFor(100);
		trade.findViewById(R.id.tv_price_type).performClick();
		// the fourth price type of dhi_trade_order_price_type is the auction (A|竞价盘)
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_price_type_list);
		types.performItemClick(null, 3, 3);
		((EditText) trade.findViewById(R.id.et_stock)).setText("00700");
		((EditText) trade.findViewById(R.id.et_number)).setText("500");
		trade.findViewById(R.id.ib_order).performClick();
		waitForToast(trade.getString(R.string.trade_order_error_warning_1));
	}

	@Test
	public void aMarginAccountGetsTheRatioOfEachHolding() throws Exception {
		tradeScreen();
		StartSupport.waitUntil("the margin ratio of 00700", new StartSupport.Condition() {
			public boolean holds() {
				return DHI_TradeGlobal.RatioMap.containsKey("00700");
			}
		});
	}

	@Test
	public void aSortedHoldingRowOpensItsOwnStockForSale() throws Exception {
		sellFromTheTopRowOfSortedHoldings();
	}

	/** The account list answer with an account in it goes through serialization and back. */
	@Test
	public void serializesTheAccountListWithAnAccount() throws Exception {
		DHI_AccountMain accounts = new DHI_AccountMain();
		DHI_AccountInfo account = new DHI_AccountInfo();
		account.accountId = "10001";
		accounts.accountList.add(account);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(accounts);
		DHI_AccountMain back = (DHI_AccountMain) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("10001", back.accountList.get(0).accountId);
	}

	/**
	 * At 10, a Hong Kong band boundary, the price buttons step by the spread of the band they go to:
	 * up by 0.02, down by 0.01, in the open order's modify dialog.
	 */
	@Test
	public void thePriceButtonsStepByTheSpreadOfTheBandTheyGoTo() throws Exception {
		Activity trade = tradeScreen();
		assertModifyDialogPriceStepsOfTheOpenOrder(trade);
	}
}
