/*
 * Shows a confirmation dialog for a buy, sell or cancel order and lists the order details and the
 * fees derived from it. The constructors only store the raw order strings. onCreate then forces
 * simplified Chinese on the context's resources, inflates the layout at w by h, and binds the
 * views in findView. setData runs after findView because it writes into the views that findView
 * fills in. Submitting casts the context to TradeMainActivity, so the dialog has to be built with
 * that activity. The fee popup is created on demand and shares this click listener.
 */
package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.socket.NumberUtil;
import com.fennoto.trader.TraderUtil;

import java.util.Locale;

/**
 * 委托确认对话框(买入，卖出，撤单)
 */
public class CommisionDialogBuy extends Dialog implements View.OnClickListener {

	private Context context;
	private Button mButtonSubmit;
	private Button mButtonCancle;
	private ImageButton mImageBtnFEE;
	private TextView mTextViewWTLX;
	private TextView mTextViewWTJG;
	private TextView mTextViewWTSL;
	private TextView mTextViewZQDM;
	private TextView mTextViewZQMC;
	private TextView mTextViewJYJE;
	private TextView mTextViewJJYJ;
	private TextView mTextViewJYF;
	private TextView mTextViewJYXTSYF;
	private TextView mTextViewJYZF;
	private TextView mTextViewGFJSFY;
	private TextView mTextViewGPYHS;
	private TextView mTextViewTZZPCZF;
	private TextView mTextViewZSYHSF;
	private TextView mTextViewGHF;
	private TextView mTextViewZQZHF;
	private TextView mTextViewJEHJ;
	private TextView mTextViewTITLE;
	private String stockCode;
	private String stockName;
	private String price;
	private String amount;
	private String priceType;
	private String tatalCash;
	private String orderSide;
	private Resources res;
	/**
	 * Decimal places used for money values; the price is shown with one fewer (account - 1 = 1).
	 */
	private int account = 2;// 金额的小数位数
	private PopupWindow mPopupWindow;
	private LayoutInflater layoutInflater = null;
	private View view = null;
	private int w;
	private int h;

	public CommisionDialogBuy(Context context, int w, int h) {
		super(context, R.style.tradeDownOrderDialog);
		this.context = context;
		this.w = w;
		this.h = h;
	}

	/**
	 * All order values arrive as strings and are parsed only in setData, where
	 * NumberUtil.getDouble falls back to 0 for text it cannot read.
	 */
	public CommisionDialogBuy(Context context, int w, int h, String stockCode, String stockName, String price, String priceType, String amount, String tatalCash, String orderSide) {
		super(context, R.style.tradeDownOrderDialog);
		this.context = context;
		this.w = w;
		this.h = h;
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.price = price;
		this.amount = amount;
		this.priceType = priceType;
		this.tatalCash = tatalCash;
		this.orderSide = orderSide;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = context.getResources();
		setLocale(res);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化界面
		layoutInflater = LayoutInflater.from(context);
		view = layoutInflater.inflate(R.layout.ly_trade_buy_confirm, null);
		// The content size comes from the caller's w and h rather than from the layout, and h also
		// sizes the fee popup.
		setContentView(view, new ViewGroup.LayoutParams(w, h));
		// 各个组件初始
		findView();
		setData();
	}

	/* 找出组件 */
	private void findView() {
		mTextViewTITLE = (TextView) view.findViewById(R.id.trade_buyorsale_dialog_title);

		mTextViewWTLX = (TextView) view.findViewById(R.id.tv_wtlx);
		mTextViewWTJG = (TextView) view.findViewById(R.id.tv_wtjg);
		mTextViewWTSL = (TextView) view.findViewById(R.id.tv_wtsl);
		mTextViewZQDM = (TextView) view.findViewById(R.id.tv_zqdm);
		mTextViewZQMC = (TextView) view.findViewById(R.id.tv_zqmc);
		mTextViewJYJE = (TextView) view.findViewById(R.id.tv_jyje);
		mTextViewJJYJ = (TextView) view.findViewById(R.id.tv_jjyj);
		mTextViewJYF = (TextView) view.findViewById(R.id.tv_jyf);
		mTextViewJYXTSYF = (TextView) view.findViewById(R.id.tv_jyxtsyf);
		mTextViewJYZF = (TextView) view.findViewById(R.id.tv_jyzf);
		mTextViewGFJSFY = (TextView) view.findViewById(R.id.tv_gfjsfy);
		mTextViewGPYHS = (TextView) view.findViewById(R.id.tv_gpyhs);
		mTextViewTZZPCZF = (TextView) view.findViewById(R.id.tv_tzzzcf);
		mTextViewZSYHSF = (TextView) view.findViewById(R.id.tv_zsyhs);
		mTextViewGHF = (TextView) view.findViewById(R.id.tv_ghfy);
		mTextViewZQZHF = (TextView) view.findViewById(R.id.tv_zqzhfy);
		mImageBtnFEE = (ImageButton) view.findViewById(R.id.imgbtn_fee);
		mImageBtnFEE.setOnClickListener(this);
		mTextViewJEHJ = (TextView) view.findViewById(R.id.tv_jehj);
		mButtonSubmit = (Button) view.findViewById(R.id.bt_buy_submit);
		mButtonSubmit.setOnClickListener(this);
		mButtonCancle = (Button) view.findViewById(R.id.bt_buy_clear);
		mButtonCancle.setOnClickListener(this);

	}

	/* 设置界面数据 */
	@SuppressLint("ResourceAsColor")
	private void setData() {
		// 设置标题
		if ("BUY".equals(orderSide)) {
			mTextViewTITLE.setText("买入股票确认");
			mTextViewJEHJ.setTextColor(Color.parseColor("#cc2a1e"));
		} else if ("SALE".equals(orderSide)) {
			mTextViewTITLE.setText("卖出股票确认");
			mTextViewJEHJ.setTextColor(Color.parseColor("#1a90f0"));
		} else if ("UPDATA".equals(orderSide)) {
			mTextViewTITLE.setText("撤单确认");
			mTextViewJEHJ.setTextColor(Color.parseColor("#f58b02"));
		}

		mTextViewWTLX.setText(TraderHelpUtil.getOfferTypeNameByCode(res, priceType, priceType));
		// With account = 2, the entrust price is formatted to 1 decimal place.
		mTextViewWTJG.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(price, 0.00), account - 1));
		mTextViewWTSL.setText(amount);
		mTextViewZQDM.setText(stockCode);
		mTextViewZQMC.setText(stockName);
		// Trade amount is quantity times price, e.g. "200" × "10.5" = 2100, shown as 2100 to 2
		// places; either value being unparseable gives 0.
		mTextViewJYJE.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(amount, 0.00) * NumberUtil.getDouble(price, 0.00), account));
		// For "UPDATA" this block leaves the orange colour that the title block already set.
		if ("BUY".equals(orderSide)) {
			mTextViewJEHJ.setTextColor(Color.parseColor("#cc2a1e"));
		} else if ("SALE".equals(orderSide)) {
			mTextViewJEHJ.setTextColor(Color.parseColor("#1a90f0"));
		}
		// Fee rows are filled only for the "TSCI" broker once TraderUtil.FeeInfo is loaded;
		// otherwise they keep whatever the layout shows.
		if ("TSCI".equals(TraderHelpUtil.currBrokerKey) && TraderUtil.FeeInfo != null) {
			String tag = context.getResources().getString(R.string.trade_downorer_dialog);
			// A cancellation has no fee, so the total and every fee row show the placeholder
			// resource string instead of a number.
			if ("UPDATA".equals(orderSide)) {
				mTextViewJEHJ.setText(tag);
				mTextViewJJYJ.setText(tag);
				mTextViewJYF.setText(tag);
				mTextViewJYXTSYF.setText(tag);
				mTextViewJYZF.setText(tag);
				mTextViewGFJSFY.setText(tag);
				mTextViewGPYHS.setText(tag);
			} else {
				double d = 100;
				// The commission is CR percent of tatalCash, raised to at least 100. A result below
				// 100, or an unparseable rate, becomes 100.
				double CR = NumberUtil.getDouble(TraderUtil.FeeInfo.CR, 0.00) * NumberUtil.getDouble(tatalCash, 0.00) / 100 < 100 ? d : NumberUtil.getDouble(TraderUtil.FeeInfo.CR, 0.00) * NumberUtil.getDouble(tatalCash, 0.00) / 100;
				// The total shows the tatalCash passed in, not the quantity × price computed
				// above, and no fees are added to it.
				mTextViewJEHJ.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(tatalCash, 0.00), account));
				mTextViewJJYJ.setText(TraderHelpUtil.decimalFormat(CR, account));
				// The remaining fees multiply their rate by tatalCash directly, with no /100 and
				// no minimum; e.g. TS "0.0005" × 10000 = 5.
				mTextViewJYF.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(TraderUtil.FeeInfo.TS, 0.00) * NumberUtil.getDouble(tatalCash, 0.00), account));
				mTextViewJYXTSYF.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(TraderUtil.FeeInfo.TF, 0.00) * NumberUtil.getDouble(tatalCash, 0.00), account));
				mTextViewJYZF.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(TraderUtil.FeeInfo.TSL, 0.00) * NumberUtil.getDouble(tatalCash, 0.00), account));
				mTextViewGFJSFY.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(TraderUtil.FeeInfo.SS, 0.00) * NumberUtil.getDouble(tatalCash, 0.00), account));
				mTextViewGPYHS.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(TraderUtil.FeeInfo.SR, 0.00) * NumberUtil.getDouble(tatalCash, 0.00), account));
			}

		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.bt_buy_submit) {
			// A context that is not a TradeMainActivity throws ClassCastException here.
			TradeMainActivity activity = (TradeMainActivity) context;
			activity.DownOrderDealThread();
		} else if (id == R.id.bt_buy_clear) {
			showPopupWindow();
			this.dismiss();
		} else if (id == R.id.imgbtn_fee) {
			showPopupWindow();

		} else if (id == R.id.confirm_charge_close) {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			return;
		}
	}

	/**
	 * 设置语言
	 * 
	 * @param resources
	 * 
	 */
	public void setLocale(Resources resources) {
		// The default locale is read but then replaced, so the locale is always simplified
		// Chinese. updateConfiguration changes the shared Resources object, so the change also
		// reaches other components that use those resources.
		Locale locale = Locale.getDefault();
		locale = Locale.SIMPLIFIED_CHINESE;// 根据需要选择语言
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		resources.updateConfiguration(config, null);
	}

	/**
	 * 展开相应的Layout
	 */
	protected void showPopupWindow() {
		// Each call inflates a new popup and overwrites mPopupWindow, so the close branch in
		// onClick can only dismiss the most recent one.
		View ChargeInfoPop = LayoutInflater.from(context).inflate(R.layout.ly_trade_charge_info_popuwindow, null);
		Button popupClose = (Button) ChargeInfoPop.findViewById(R.id.confirm_charge_close);
		// The popup takes half the dialog height, e.g. h = 800 gives 400.
		mPopupWindow = new PopupWindow(ChargeInfoPop, ViewGroup.LayoutParams.MATCH_PARENT, h * 1 / 2);
		mPopupWindow.setContentView(ChargeInfoPop);
		// The anchor is looked up in the dialog's own content, so this works only after
		// setContentView in onCreate.
		mPopupWindow.showAtLocation((View) findViewById(R.id.confirm_dialog), Gravity.BOTTOM, 0, 0);
		popupClose.setOnClickListener(this);
	}

}
