/*
 * Shows the full details of one of the user's new-stock subscriptions and lets the user modify or
 * withdraw it. The record arrives as a serializable intent extra and is re-read and bound to the
 * text views on every resume. Modify and delete are offered only for cash subscriptions. Delete
 * first opens a confirmation dialog. Confirming sends the record's fields through
 * GKS_EIPOLogic.execRequestApplyNewStock while a loading dialog is shown. One click listener, the
 * activity itself, serves the screen's buttons and the dialog's two text views.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_EIPOMySubscribeEntrustInfo;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

public class GKS_EIPOMySubscribeDetailInfoActivity extends GKS_EIPOBaseActivity
		implements View.OnClickListener {

	private TextView tv_stockCode, tv_subscribeType, tv_subscribeNumber,
			tv_subscribeTotalMoney, tv_subscribeScale, tv_subscribeNeedPay,
			tv_subscribeRate, tv_subscribeTicketNumber, tv_subscribeCharge,
			tv_subscribeStatu, tv_subscribeDate;

	/**
	 * The record being shown. It is set in onResume and read again by onClick to build the modify
	 * intent and the delete request.
	 */
	private GKS_EIPOMySubscribeEntrustInfo stockInfo;

	private GKS_EIPOLogic eipoLogic;

	private Button bt_modify, bt_delete;

	/**
	 * The confirmation dialog that was shown most recently. Confirm and cancel both dismiss this
	 * instance, so each tap on delete replaces it.
	 */
	private Dialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_eipo_mysubscribe_detail_info_layout);

		// The logic object comes from a static accessor. It creates the request parameter holder
		// and sends the delete request.
		eipoLogic = GKS_EIPOLogic.getEipoLogic();

		initView();
		setListener();
	}

	private void initView() {
		// ibBack and tvTitle are not declared here, so they come from GKS_EIPOBaseActivity. They
		// must be looked up before setListener runs, or registering the listener fails on null.
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tv_stockCode = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_stockcode);
		tv_subscribeType = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_type);
		tv_subscribeNumber = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_number);
		tv_subscribeTotalMoney = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_totalMoney);
		tv_subscribeScale = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_finance_scale);
		tv_subscribeNeedPay = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_needPay);
		tv_subscribeRate = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_finance_rate);
		tv_subscribeTicketNumber = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_ticket_number);
		tv_subscribeCharge = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_handing_charge);
		tv_subscribeStatu = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_statu);
		tv_subscribeDate = (TextView) findViewById(R.id.tv_eipo_mysubscribe_detailInfo_subscribe_date);

		bt_modify = (Button) findViewById(R.id.bt_eipo_modify);
		bt_delete = (Button) findViewById(R.id.bt_eipo_delete);
	}

	private void setListener() {

		ibBack.setOnClickListener(this);
		bt_modify.setOnClickListener(this);
		bt_delete.setOnClickListener(this);

	}

	protected void onResume() {
		super.onResume();
		// Reads the record from the launching intent on every resume. This assumes the intent
		// carries extras with a "stockInfo" entry.
		stockInfo = (GKS_EIPOMySubscribeEntrustInfo) this.getIntent()
				.getExtras().getSerializable("stockInfo");
		setData(stockInfo);
	}

	private void setData(GKS_EIPOMySubscribeEntrustInfo stockInfo) {

		if (stockInfo != null && !stockInfo.equals("")) {

			tv_stockCode.setText(stockInfo.stockCode);

			// An apply_type of "0" means a cash subscription and "1" a financing one. Any other
			// value leaves the layout's default text, and onClick then treats the record as not
			// cash.
			if ("0".equals(stockInfo.apply_type)) {
				tv_subscribeType.setText("现金申购");
			} else if ("1".equals(stockInfo.apply_type)) {
				tv_subscribeType.setText("融资申购");
			}

			tv_subscribeNumber.setText(stockInfo.apply_qty);
			tv_subscribeTotalMoney.setText(stockInfo.apply_amount);
			// deposit_rate must be non-null here. Any value other than "0" must parse as an
			// integer.
			if (stockInfo.deposit_rate.equals("0")) {
				tv_subscribeScale.setText("0.00");
			} else {
				// deposit_rate comes in hundredths of a percent: the whole percent is rate/100 and
				// the decimals are its last two digits. For example, "001050" gives "10" and "50",
				// shown as "10.50%". The value "0" shows "0.00" with no percent sign.
				String rateIntPart = String.valueOf(Integer.parseInt(stockInfo.deposit_rate) / 100);
				String rateDecPart = String.format("%02d", Integer.parseInt(stockInfo.deposit_rate) % 100);
				tv_subscribeScale.setText(rateIntPart + "." + rateDecPart + "%");
			}
			tv_subscribeNeedPay.setText(stockInfo.deposit_amount);

			if (stockInfo.ipo_interest_rate.equals("0")) {
				tv_subscribeRate.setText("0.00");
			} else {
				// Keeps only the first four characters of the rate, so "3.5000" is shown as
				// "3.50". The value needs at least four characters.
				String interestRate = stockInfo.ipo_interest_rate.substring(0,
						4);
				tv_subscribeRate.setText(interestRate);
			}

			tv_subscribeTicketNumber.setText(stockInfo.quantity_allotted);

			if (stockInfo.handling_fee.equals("0")) {
				tv_subscribeCharge.setText("0.00");
			} else {
				tv_subscribeCharge.setText(stockInfo.handling_fee);
			}

			// Status codes are mapped to labels: "O" is original, "A" accepted and "R" rejected.
			// Any other code leaves the text unchanged.
			if ("O".equals(stockInfo.status_check)) {
				tv_subscribeStatu.setText("原始");
			} else if ("A".equals(stockInfo.status_check)) {
				tv_subscribeStatu.setText("接受");
			} else if ("R".equals(stockInfo.status_check)) {
				tv_subscribeStatu.setText("拒绝");
			}

			// business_date is expected as yyyyMMdd and is shown as yyyy-MM-dd.
			tv_subscribeDate.setText(DateHelper.getFormatDate(
					stockInfo.business_date, "yyyyMMdd", "yyyy-MM-dd"));
		}

	}

	@Override
	public void onClick(View v) {
		// Both the activity's buttons and the confirmation dialog's text views register this
		// activity, so all four ids are handled in this one method.
		int i = v.getId();
		if (R.id.ib_back == i) {
			this.finish();
		} else if (R.id.bt_eipo_modify == i) {
			// 修改
			if (tv_subscribeType.getText().equals("现金申购")) {
				// Modifying is allowed only when the shown type is the cash label, that is
				// apply_type "0". The fill screen receives the record under
				// "MySubscribeEntrustInfo".
				Intent intent = new Intent(this,
						GKS_EIPOApplyStockFillActivity.class);
				intent.putExtra("MySubscribeEntrustInfo", stockInfo);
				startActivity(intent);
			} else {
				Toast.makeText(this, "融资申购不能修改", Toast.LENGTH_SHORT).show();
			}

		} else if (R.id.bt_eipo_delete == i) {
			// 删除
			if (tv_subscribeType.getText().equals("现金申购")) {
				// The dialog's views only exist after setContentView, so the confirm and cancel
				// listeners are attached after the dialog is shown.
				dialog = new Dialog(this, R.style.My_Theme_dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.gks_eipo_apply_delete_dialog);
				dialog.show();
				TextView tv_confirmDelete = (TextView) dialog
						.findViewById(R.id.tv_eipo_confirm_delete);
				TextView tv_cancel = (TextView) dialog
						.findViewById(R.id.tv_eipo_cancel);

				tv_confirmDelete.setOnClickListener(this);
				tv_cancel.setOnClickListener(this);
			} else {
				Toast.makeText(this, "融资申购不能删除", Toast.LENGTH_SHORT).show();
			}
		} else if (R.id.tv_eipo_confirm_delete == i) {
			// 确认删除

			dialog.dismiss();

			// The request reuses the record's values, sending apply_qty as sub_amount, and adds
			// "2" as action_type.
			eipoRequestParams = eipoLogic.new EIPORequestParams();
			eipoRequestParams.map.put("stock_code", stockInfo.stockCode);
			eipoRequestParams.map.put("sub_amount", stockInfo.apply_qty);
			eipoRequestParams.map.put("apply_amount", stockInfo.apply_amount);
			eipoRequestParams.map.put("deposit_rate", stockInfo.deposit_rate);
			eipoRequestParams.map.put("deposit_amount",
					stockInfo.deposit_amount);
			eipoRequestParams.map.put("apply_type", stockInfo.apply_type);
			eipoRequestParams.map.put("action_type", "2");

			// The loading dialog stays up until either callback dismisses it.
			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
					this);
			loadingDialog.show();
			eipoLogic.execRequestApplyNewStock(eipoRequestParams,
					new GKS_EIPOLogic.Requester() {

						// On success only the loading dialog is dismissed. The screen keeps
						// showing the same record.
						public void succeed(GKS_EIPOLogic.ReponseResult reponseResult) {
							loadingDialog.dismiss();
						}

						// On failure the error message from the callback is shown as a short
						// toast.
						public void faild(String errorMsg) {
							loadingDialog.dismiss();
							Toast.makeText(
									GKS_EIPOMySubscribeDetailInfoActivity.this,
									errorMsg, Toast.LENGTH_SHORT).show();
						}
					});

		} else if (R.id.tv_eipo_cancel == i) {
			// 取消
			dialog.dismiss();
		}

	}

}
