/*
 * Lets the user fill in a new-share subscription: on creation it requests the IPO-usable cash and
 * the list of quantity and amount levels for the stock held in the shared eipoStockInfo. It then
 * shows quantity, amount, cash to hold, fee, total and interest in text views. Picking a level in
 * the popup or toggling financing recomputes these views, and the next button passes their
 * displayed text on to the confirm screen. When the intent carries a MySubscribeEntrustInfo,
 * onResume fills the views from it and the level request leaves them alone, so an existing
 * subscription is edited rather than reset. The text views hold the state that the listeners read
 * back, such as the amount and the percent text.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_EIPOMySubscribeEntrustInfo;
import com.fennoto.trade.broker.gks.model.GKS_EIPOStockMoneyAmountInfo;
import com.fennoto.trade.broker.gks.model.GKS_EIPOStockMoneyAmountList;
import com.fennoto.trade.broker.gks.model.GKS_FundsCurrencyInfo;
import com.fennoto.trade.broker.gks.model.GKS_FundsInfo;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.ArrayList;

/**
 * 申购填单Activity
 */
public class GKS_EIPOApplyStockFillActivity extends GKS_EIPOBaseActivity implements View.OnClickListener {

	private Button bt_next;
	private GKS_EIPOLogic eipoLogic;

	private GKS_FundsCurrencyInfo usablemoney;
	/**
	 * Levels from the last successful amount request; null until that response arrives, and
	 * indexed by the position chosen in the popup.
	 */
	private ArrayList<GKS_EIPOStockMoneyAmountInfo> mAmountList;// 档位model
	private GKS_EIPOSubscribeNumberPopWindow amountPopWindow;
	/** 可用资金 */
	private TextView tv_availableCash;

	/** 申购股数 */
	private TextView tv_Number;

	/** 申购金额 */
	private TextView tv_Money;

	/** 需托管资金(实际需要的金额) */
	private TextView tv_needCash;

	/** 交易费用 */
	private TextView tv_handingFee;

	/** 冻结总资金 */
	private TextView tv_toatlCash;

	/** 利息 */
	private TextView tv_Interest;

	private CheckBox finacingCheck;// 是否融资的勾选
	private RelativeLayout rl_financing_precent;
	private TextView tv_percent;// 百分比
	/**
	 * Looked up with the same id as tv_Number, so the quantity view is also the tap target that
	 * opens the level picker.
	 */
	private TextView tv_eipo_applyAmount;

	/**
	 * Set in onResume from the intent extras; when present it stops execSubscribeAmount from
	 * writing defaults and adds ismodify to the next intent.
	 */
	private GKS_EIPOMySubscribeEntrustInfo mySubscribeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_eipo_apply_new_stock_fillinfo);
		initView();
		setListener();
		// The logic instance must exist before the two requests, which use it to build params and
		// send; both are asynchronous and each shows its own loading dialog.
		eipoLogic = GKS_EIPOLogic.getEipoLogic();
		execUsableMoney();
		execSubscribeAmount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extras are read on every resume, so coming back to this screen re-applies the passed
		// subscription over any level picked in the meantime.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mySubscribeInfo = (GKS_EIPOMySubscribeEntrustInfo) bundle.getSerializable("MySubscribeEntrustInfo"); // 我的申购的修改过来的
		}
		initData();
	}

	private void initData() {

		if (mySubscribeInfo != null && !mySubscribeInfo.equals("")) {
			tv_Number.setText(mySubscribeInfo.apply_qty);
			tv_Money.setText(mySubscribeInfo.apply_amount);
			tv_needCash.setText(mySubscribeInfo.apply_amount);
			tv_handingFee.setText(mySubscribeInfo.handling_fee); // 交易费用
			// The total is fee plus amount as Float; for example, fee "50" and amount "10000" give
			// "10050.0". Text that is not a number throws NumberFormatException.
			Float hf = Float.parseFloat(mySubscribeInfo.handling_fee); // 交易费用
			Float ap = Float.parseFloat(mySubscribeInfo.apply_amount); // 申购金额
			tv_toatlCash.setText("" + (hf + ap)); // 总金额
			tv_Interest.setText("0.00"); // 利息
		} else if (eipoStockInfo != null) {
			eipoStockInfo.equals("");
		}
	}

	private void initView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		bt_next = (Button) findViewById(R.id.bt_eipo_next);
		finacingCheck = (CheckBox) findViewById(R.id.cb_eipo_apply_new_stock_finacing_or_cash);
		rl_financing_precent = (RelativeLayout) findViewById(R.id.rl_financing_precent);
		tv_percent = (TextView) findViewById(R.id.tv_eipo_apply_new_stock_percent);
		tv_eipo_applyAmount = (TextView) findViewById(R.id.tv_eipo_apply_new_stock_fillinfo_amount);
		tvTitle.setText("申购新股");
		rl_financing_precent.setVisibility(View.GONE);

		tv_availableCash = (TextView) findViewById(R.id.tv_eipo_apply_new_stock_fillinfo_available_cash);
		tv_Number = (TextView) findViewById(R.id.tv_eipo_apply_new_stock_fillinfo_amount);
		tv_Money = (TextView) findViewById(R.id.tv_eipo_apply_new_stock_fillinfo_money);
		tv_needCash = (TextView) findViewById(R.id.tv_eipo_apply_new_stock_fillinfo_need_cash);
		tv_handingFee = (TextView) findViewById(R.id.tv_eipo_apply_new_stock_fillinfo_hand_fee);
		tv_toatlCash = (TextView) findViewById(R.id.tv_eipo_apply_new_stock_fillinfo_total_cash);
		tv_Interest = (TextView) findViewById(R.id.tv_eipo_apply_new_stock_fillinfo_interest);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		tv_eipo_applyAmount.setOnClickListener(this);
		finacingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the static stock record, so it must be set before the box can be toggled.
				String Depostit_rate = eipoStockInfo.deposit_rate;
				if (Depostit_rate.equals("0") || Depostit_rate == "0") {
					// Forcing the box off re-enters this listener with isChecked false; that call
					// finds the box already off, so no further change event follows.
					finacingCheck.setChecked(false);
					rl_financing_precent.setVisibility(View.GONE);
					Toast.makeText(GKS_EIPOApplyStockFillActivity.this, "该股不能融资", Toast.LENGTH_SHORT).show();
				} else {
					Float ff = Float.parseFloat(Depostit_rate);

					Float f = ff / 100;

					// The rate comes in hundredths of a percent: the whole percent is rate/100 and
					// the decimals are its last two digits. For example, "001050" becomes "10" and
					// "50", shown as "10.50%".
					String dd = String.valueOf(f.intValue());

					String deposit_rate_last = String.format("%02d", ff.intValue() % 100);

					// Only the whole percent goes into the math, and the two decimals are for
					// display only. With amount 10000 and rate "001050", L_f_float is 10, so the
					// cash to hold is 10000 - 1000 = 9000.0.
					Float L_f_float = Float.parseFloat(dd);

					if (isChecked) {
						// 勾选
						rl_financing_precent.setVisibility(View.VISIBLE);
						tv_percent.setText(dd + "." + deposit_rate_last + "%");
						// Parses the amount currently shown, so that view must hold a number or
						// parseFloat throws.
						Float m = Float.parseFloat(tv_Money.getText().toString());// 申购金额
						tv_needCash.setText("" + (m - ((m * L_f_float) / 100)));// 需托管资金
					} else {
						// 取消勾选
						rl_financing_precent.setVisibility(View.GONE);
						tv_percent.setText("0%");
						// Without financing, the whole amount must be held.
						tv_needCash.setText(tv_Money.getText().toString()); // 需托管资金
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		int res_id = v.getId();
		if (R.id.ib_back == res_id) {
			finish();
		} else if (R.id.tv_eipo_apply_new_stock_fillinfo_amount == res_id) { // 申购股数
			execSelectAmount();
		} else if (R.id.bt_eipo_next == res_id) {
			// "0" is the quantity execSubscribeAmount shows when no levels come back, so this
			// check stops the user from going on without a level.
			if (tv_Number.getText().equals("0")) {
				Toast.makeText(this, "请选择申购数量", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(GKS_EIPOApplyStockFillActivity.this, GKS_EIPOConfirmActivity.class);
				// Each extra is the displayed CharSequence as it stands, so the confirm screen
				// gets exactly what was on screen, including percent text such as "10.50%".
				intent.putExtra("number", tv_Number.getText()); // 数量
				intent.putExtra("money", tv_Money.getText()); // 金额
				intent.putExtra("roat", tv_percent.getText()); // 融资百分比
				intent.putExtra("cash", tv_needCash.getText()); // 金额减百分比的金额
				intent.putExtra("allmoney", tv_toatlCash.getText()); // 总价
				if (mySubscribeInfo != null && !mySubscribeInfo.equals("")) {
					// Set only in edit mode; a new subscription sends no ismodify extra.
					intent.putExtra("ismodify", "1");
				}
				startActivity(intent);
			}
		}
	}

	/**
	 * 申购股数与金额请求
	 */
	private void execSubscribeAmount() {

		eipoRequestParams = eipoLogic.new EIPORequestParams();
		String stockCode;
		// Strips up to four leading zeros before sending: "000123" becomes "123" and "00700"
		// becomes "700", while "00000123" keeps one zero and becomes "0123".
		if (eipoStockInfo.stockCode.startsWith("0000")) {
			stockCode = eipoStockInfo.stockCode.substring(4);
		} else if (eipoStockInfo.stockCode.startsWith("000")) {
			stockCode = eipoStockInfo.stockCode.substring(3);
		} else if (eipoStockInfo.stockCode.startsWith("00")) {
			stockCode = eipoStockInfo.stockCode.substring(2);
		} else if (eipoStockInfo.stockCode.startsWith("0")) {
			stockCode = eipoStockInfo.stockCode.substring(1);
		} else {
			stockCode = eipoStockInfo.stockCode.substring(0);
		}
		eipoRequestParams.map.put("stock_code", stockCode);
		eipoRequestParams.map.put("shared_applied", "");
		// Final so both callbacks can dismiss it, whether the request succeeds or fails.
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
		loadingDialog.show();
		eipoLogic.execRequestGearAndMoney(eipoRequestParams, new GKS_EIPOLogic.Requester() {

			@Override
			public void succeed(GKS_EIPOLogic.ReponseResult result) {

				loadingDialog.dismiss();
				GKS_EIPOStockMoneyAmountList mLis = (GKS_EIPOStockMoneyAmountList) result.baseModel;
				mAmountList = mLis.newStockSubMoneyList;
				// In edit mode only the level list is stored, and the views keep the values from
				// initData.
				if (mySubscribeInfo == null || mySubscribeInfo.equals("")) {
					// With no levels, every view shows zero, which also blocks the next button.
					if (mAmountList == null || mAmountList.size() == 0) {
						tv_Number.setText("0");
						tv_Money.setText("0.00");
						tv_needCash.setText(tv_Money.getText());
						tv_handingFee.setText("0.00");
						tv_handingFee.setText("0.00"); // 交易费用
						tv_toatlCash.setText("0.00"); // 总金额
						tv_Interest.setText("0.00"); // 利息
					} else {
						// Without edit data, the first level is the default choice.
						tv_Number.setText(mAmountList.get(0).sharedApplied);

						tv_Money.setText(mAmountList.get(0).appliedAmount);

						// 点击融资百分比的赋值
						if (rl_financing_precent.getVisibility() == View.GONE) {
							tv_needCash.setText(tv_Money.getText());
						} else if (rl_financing_precent.getVisibility() == View.VISIBLE) {
							if (eipoStockInfo.handlingCharge.equals("0")) {
								tv_handingFee.setText("0.00");
							} else {
								tv_handingFee.setText(eipoStockInfo.handlingCharge); // 交易费用
							}

							// This branch runs only if the user checked financing before the
							// response arrived; the cash to hold is then recomputed from the whole
							// percent shown.
							Float m = Float.parseFloat(mAmountList.get(0).appliedAmount); // 申购金额的floadt
							// Reads the whole percent of a text like "10.50%". The row is
							// only visible after the checked branch set that text.
							String percent = tv_percent.getText().toString().split("\\.")[0];
							// For example, "10.50%" gives 10, and an amount of 10000 then gives
							// 9000.0 to hold.
							int per_deposit = Integer.parseInt(percent.toString());
							tv_needCash.setText("" + (m - ((m * per_deposit) / 100))); // 需金额数减托管资金的费用
																						// 赋值给
																						// 托管资金
						}

						if (eipoStockInfo.handlingCharge.equals("0")) {
							tv_handingFee.setText("0.00");
						} else {
							tv_handingFee.setText(eipoStockInfo.handlingCharge); // 交易费用
						}
						// handlingCharge must be numeric text; "0" yields a total equal to the
						// amount.
						Float hf = Float.parseFloat(eipoStockInfo.handlingCharge); // 交易费用
						Float ap = Float.parseFloat(mAmountList.get(0).appliedAmount); // 申购金额
						tv_toatlCash.setText("" + (hf + ap)); // 总金额
						tv_Interest.setText("0.00"); // 利息
					}
				}
			}

			@Override
			public void faild(String msg) {
				loadingDialog.dismiss();
				Toast.makeText(GKS_EIPOApplyStockFillActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 可用资金请求
	 */
	private void execUsableMoney() {
		eipoRequestParams = eipoLogic.new EIPORequestParams();

		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
		loadingDialog.show();
		eipoLogic.execRequestUsableMoney(eipoRequestParams, new GKS_EIPOLogic.Requester() {

			@Override
			public void succeed(GKS_EIPOLogic.ReponseResult result) {
				loadingDialog.dismiss();
				// Takes the third entry of the funds list, so a list with fewer than three entries
				// throws IndexOutOfBoundsException.
				GKS_FundsInfo fundsList = (GKS_FundsInfo) result.baseModel;
				// 新股的可用金额
				usablemoney = fundsList.fundsList.get(2);
				// An empty balance is treated as a failed read and the view keeps its text;
				// otherwise the IPO balance of that entry is shown.
				if (usablemoney.balance == null || usablemoney.balance.equals("")) {
					Toast.makeText(getApplicationContext(), "请重新获取可用资金", Toast.LENGTH_SHORT).show();
				} else {
					tv_availableCash.setText(usablemoney.ipo_balance); // 可用资金
				}
			}

			@Override
			public void faild(String msg) {
				loadingDialog.dismiss();
				Toast.makeText(GKS_EIPOApplyStockFillActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void execSelectAmount() {
		// A new popup is built on every tap, anchored on the quantity view and listing mAmountList
		// as it stands at that moment.
		amountPopWindow = new GKS_EIPOSubscribeNumberPopWindow(this, tv_eipo_applyAmount, mAmountList,
				new GKS_EIPOSubscribeNumberPopWindow.OnClickOkListener() {
					@Override
					public void onClickOk(int position, GKS_EIPOStockMoneyAmountInfo item) {

						// The chosen level is read from mAmountList by position rather than from
						// the passed item, and the recomputation below matches the first-level
						// default in execSubscribeAmount.
						tv_Number.setText(mAmountList.get(position).sharedApplied);
						tv_Money.setText(mAmountList.get(position).appliedAmount);
						// 点击融资百分比的赋值
						if (rl_financing_precent.getVisibility() == View.GONE) {
							// With financing off, the cash to hold equals the new amount.
							tv_needCash.setText(tv_Money.getText());
						} else if (rl_financing_precent.getVisibility() == View.VISIBLE) {
							if (eipoStockInfo.handlingCharge.equals("0")) {
								tv_handingFee.setText("0.00");
							} else {
								tv_handingFee.setText(eipoStockInfo.handlingCharge); // 交易费用
							}
							// With financing on, the whole percent from the shown text reduces the
							// new amount, as in the first-level case.
							Float m = Float.parseFloat(mAmountList.get(position).appliedAmount); // 申购金额的floadt
							String percent = tv_percent.getText().toString().split("\\.")[0];
							int per_deposit = Integer.parseInt(percent.toString());
							tv_needCash.setText("" + (m - ((m * per_deposit) / 100))); // 需金额数减托管资金的费用
																						// 赋值给
																						// 托管资金
						}

						if (eipoStockInfo.handlingCharge.equals("0")) {
							tv_handingFee.setText("0.00");
						} else {
							tv_handingFee.setText(eipoStockInfo.handlingCharge); // 交易费用
						}
						// The total shown is the fee plus the new level's amount.
						Float hf = Float.parseFloat(eipoStockInfo.handlingCharge); // 交易费用
						Float ap = Float.parseFloat(mAmountList.get(position).appliedAmount); // 申购金额
						tv_toatlCash.setText("" + (hf + ap)); // 总金额
						tv_Interest.setText("0.00"); // 利息

					}
				});
		amountPopWindow.show();
	}
}
