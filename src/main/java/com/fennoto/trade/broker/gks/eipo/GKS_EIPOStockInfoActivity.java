/*
 * Shows the terms of one new-stock offering before the user subscribes. These are the deduct and
 * refund dates, interest, cash and financing fees, the financing ratio, the subscription window
 * and the trading date. The offering arrives as a serializable intent extra and is re-read and
 * bound on every resume. "Next" opens the confirmation screen.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_EIPONewStockInfo;
import com.fennoto.trade.comm.util.DateHelper;

public class GKS_EIPOStockInfoActivity extends GKS_EIPOBaseActivity implements
		View.OnClickListener {
	private TextView tv_stockCode, tv_stockName, tv_submoneydate, tv_returnDate,
			tv_interest, tv_cash_handfee, tv_financing_handfee,
			tv_financing_rate, tv_start_date, tv_end_date, tv_trade_date;

	private Button bt_next;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_eipo_new_stock_info_layout);
		initView();
		setListener();
	}

	private void initView() {
		// ibBack and tvTitle belong to the base activity. They must be found here before
		// setListener attaches listeners.
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tv_stockCode = (TextView) findViewById(R.id.tv_eipo_new_stock_info_stockcode);
		tv_stockName = (TextView) findViewById(R.id.tv_eipo_new_stock_info_stockname);
		tv_submoneydate = (TextView) findViewById(R.id.tv_eipo_new_stock_info_submoneydate);
		tv_returnDate = (TextView) findViewById(R.id.tv_eipo_new_stock_info_return_money_date);
		tv_interest = (TextView) findViewById(R.id.tv_eipo_new_stock_info_epo_interest);
		tv_cash_handfee = (TextView) findViewById(R.id.tv_eipo_new_stock_info_cash_handfee);
		tv_financing_handfee = (TextView) findViewById(R.id.tv_eipo_new_stock_info_financing_handfee);
		tv_financing_rate = (TextView) findViewById(R.id.tv_eipo_new_stock_info_max_financing_rate);
		tv_start_date = (TextView) findViewById(R.id.tv_eipo_new_stock_info_apply_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_eipo_new_stock_info_apply_end_date);
		tv_trade_date = (TextView) findViewById(R.id.tv_eipo_new_stock_info_trade_date);
		bt_next = (Button) findViewById(R.id.bt_eipo_next);

	}

	private void setListener() {

		ibBack.setOnClickListener(this);

		bt_next.setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		// Read from the launching intent on each resume. This assumes an extras bundle holding
		// "stockInfo".
		GKS_EIPONewStockInfo stockInfo = (GKS_EIPONewStockInfo) this
				.getIntent().getExtras().getSerializable("stockInfo");
		setData(stockInfo);
	}

	private void setData(GKS_EIPONewStockInfo stockInfo) {

		if (stockInfo != null && !stockInfo.equals("")) {

			tvTitle.setText(stockInfo.stockName);
			tv_stockCode.setText(stockInfo.stockCode);
			tv_stockName.setText(stockInfo.stockName);
			tv_submoneydate.setText(DateHelper.getFormatDate(
					stockInfo.deductMoneyDate, "yyyyMMdd", "yyyy-MM-dd"));
			tv_returnDate.setText(DateHelper.getFormatDate(
					stockInfo.returnMoneyDate, "yyyyMMdd", "yyyy-MM-dd"));

			// Shows the first four characters of the rate, so "3.5000" becomes "3.50". Any value
			// other than "0" needs at least four characters.
			if (stockInfo.ipoInterestRate.equals("0")) {
				tv_interest.setText("0.00");
			} else {
				String interest = stockInfo.ipoInterestRate.substring(0, 4);
				tv_interest.setText(interest);
			}

			if (stockInfo.handlingCharge.equals("0")) {
				tv_cash_handfee.setText("0.00");
			} else {
				tv_cash_handfee.setText(stockInfo.handlingCharge);
			}

			// The financing fee is shown as a whole number with ".00" appended, so "50" becomes
			// "50.00".
			tv_financing_handfee.setText(stockInfo.applicationfee_sf + ".00");

			// The ratio is stored in hundredths of a percent, so "1050" is shown as "10.50%". It
			// must be an integer string when not "0".
			if (stockInfo.deposit_rate.equals("0")) {
				tv_financing_rate.setText("0.00");
			} else {
				String rateIntPart = String.valueOf(Integer.parseInt(stockInfo.deposit_rate) / 100);
				String rateDecPart = String.format("%02d", Integer.parseInt(stockInfo.deposit_rate) % 100);
				tv_financing_rate.setText(rateIntPart + "." + rateDecPart + "%");
			}
			tv_start_date.setText(DateHelper.getFormatDate(
					stockInfo.applicationBegins, "yyyyMMdd", "yyyy-MM-dd"));

			// Only the first eight characters, a yyyyMMdd date, are kept, and any time part is
			// dropped.
			String endDate = stockInfo.eiposubscribeEndtime.substring(0, 8);

			tv_end_date.setText(DateHelper.getFormatDate(endDate, "yyyyMMdd",
					"yyyy-MM-dd"));

			tv_trade_date.setText(DateHelper.getFormatDate(
					stockInfo.tradingDate, "yyyyMMdd", "yyyy-MM-dd"));
		}

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (R.id.ib_back == i) {
			this.finish();
		} else if (R.id.bt_eipo_next == i) {
			// 下一步
			Intent intent = new Intent(this, GKS_EIPOConfirmBookActivity.class);
			// The intent carries no extras, so the confirmation screen does not receive this
			// offering from here.
			startActivity(intent);
		}

	}

}
