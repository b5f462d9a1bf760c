package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.HVScollListView;
import com.velverio.iqdii.view.MyViewPager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 交易
 */
public class TradeMainActivity extends TradeBaseActivity implements DTRefreshLogding.OnClick, MainTabActivity.OnTabReselectListener, View.OnFocusChangeListener {

	private LayoutInflater mLayoutInflater;
	private EditText mEditTextBuyGPDM, mEditTextBuyMRJG, mEditTextSellGPDM, mEditTextSellMRJG, mEditTextUCMRJG;
	private TextView mTextViewBuyHS, mTextViewSellHS;
	private PopupWindow mPopupwindowClickPrice;
	private RadioButton mRadioButtonSell;
	private MyViewPager mViewPagerMaikets;
	private HVScollListView mListView;
	private LinearLayout mLinearLayoutBuyMain, mLinearLayoutSellMain, mLinearLayoutUpdatCancleMain;
	
	private Button clickPriceUpdate, clickPriceClose, clickPriceNormalPrice, clickPriceHighPrice, clickPriceLowPrice, clickPriceClosePrice, clickPriceOpenPrice;
	private TextView clickPriceBuyOne, clickPriceBuyTwo, clickPriceBuyThree, clickPriceBuyFour, clickPriceBuyFive;
	private TextView clickPriceBuySix, clickPriceBuySeven, clickPriceBuyEight, clickPriceBuyNine, clickPriceBuyTen;
	private TextView clickPriceSaleOne, clickPriceSaleTwo, clickPriceSaleThree, clickPriceSaleFour, clickPriceSaleFive;
	private TextView clickPriceSaleSix, clickPriceSaleSeven, clickPriceSaleEight, clickPriceSaleNine, clickPriceSaleTen;
	
	
	private int displayheight; //屏幕高度
	private Timer timer;//点击报价倒计时器,自动刷新
	
	
	/**
	*ListView
	*/
	private List<Holding> mHoldingListTmp;
	private List<Order> mOrderCancelList;
	
	private String  BUY, SALE, orderSide;
	private int account;//下单显示小数点个数
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler;
	private String CurrMarketCode;
	
	private boolean activityIsVisable;
	
	/**
	 * 弹出点击报价窗口
	 */
	private void showPopupWindowForClickPrice(int index) {
		// Dims the window behind the quote popup. The dismiss listener below undoes this, so every
		// path that closes the popup must go through dismiss().
		setWindowAlphaToDarke();
		// 一个自定义的布局，作为显示的内容
		View mViewBuyClickPrice = mLayoutInflater.inflate(R.layout.gks_trade_common_clickprice, null);
		// 创建一个PopuWidow对象
		mPopupwindowClickPrice = new PopupWindow(mViewBuyClickPrice, -1, displayheight / 2);
		mPopupwindowClickPrice.setFocusable(true);
		mPopupwindowClickPrice.setOutsideTouchable(false);
		// A background drawable is set so the focusable popup can be closed with the back key.
		// Without one, older platform versions ignore the key.
		mPopupwindowClickPrice.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindowClickPrice.showAtLocation(findViewById(R.id.ly_trade_main), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		// Cancelling the timer here stops auto refresh once the popup is gone. Otherwise the quote
		// task would keep running in the background.
		mPopupwindowClickPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlphaToLight();
				if (timer != null) {
					timer.cancel();
				}
			}
		});
		// index selects the target price field: 0 is buy, 1 is sell and 2 is the modify/cancel
		// field.
		initClickPriceView(mViewBuyClickPrice, index);
	}
	
	private void initClickPriceView(View view, int index) {
		ClickPriceOnClickListener clickPriceOnClickListener = new ClickPriceOnClickListener(index);
		clickPriceUpdate = (Button) view.findViewById(R.id.clickPriceUpdate);
		clickPriceClose = (Button) view.findViewById(R.id.clickPriceClose);
		TextView mTextView = (TextView) view.findViewById(R.id.tv_titele);
		if (TraderHelpUtil.HQTYPE == TraderHelpUtil.HqAccountType.TYPE_REALTIME) {
			mTextView.setText("报价");
		} else {
			mTextView.setText("点击报价");
		}
		clickPriceBuyOne = (Button) view.findViewById(R.id.clickPriceBuyOne);
		clickPriceBuyTwo = (Button) view.findViewById(R.id.clickPriceBuyTwo);
		clickPriceBuyThree = (Button) view.findViewById(R.id.clickPriceBuyThree);
		clickPriceBuyFour = (Button) view.findViewById(R.id.clickPriceBuyFour);
		clickPriceBuyFive = (Button) view.findViewById(R.id.clickPriceBuyFive);
		clickPriceBuySix = (Button) view.findViewById(R.id.clickPriceBuySix);
		clickPriceBuySeven = (Button) view.findViewById(R.id.clickPriceBuySeven);
		clickPriceBuyEight = (Button) view.findViewById(R.id.clickPriceBuyEight);
		clickPriceBuyNine = (Button) view.findViewById(R.id.clickPriceBuyNine);
		clickPriceBuyTen = (Button) view.findViewById(R.id.clickPriceBuyTen);
		clickPriceSaleOne = (Button) view.findViewById(R.id.clickPriceSaleOne);
		clickPriceSaleTwo = (Button) view.findViewById(R.id.clickPriceSaleTwo);
		clickPriceSaleThree = (Button) view.findViewById(R.id.clickPriceSaleThree);
		clickPriceSaleFour = (Button) view.findViewById(R.id.clickPriceSaleFour);
		clickPriceSaleFive = (Button) view.findViewById(R.id.clickPriceSaleFive);
		clickPriceSaleSix = (Button) view.findViewById(R.id.clickPriceSaleSix);
		clickPriceSaleSeven = (Button) view.findViewById(R.id.clickPriceSaleSeven);
		clickPriceSaleEight = (Button) view.findViewById(R.id.clickPriceSaleEight);
		clickPriceSaleNine = (Button) view.findViewById(R.id.clickPriceSaleNine);
		clickPriceSaleTen = (Button) view.findViewById(R.id.clickPriceSaleTen);
		clickPriceHighPrice = (Button) view.findViewById(R.id.clickPriceHighPrice);
		clickPriceLowPrice = (Button) view.findViewById(R.id.clickPriceLowPrice);
		clickPriceClosePrice = (Button) view.findViewById(R.id.clickPriceClosePrice);
		clickPriceOpenPrice = (Button) view.findViewById(R.id.clickPriceOpenPrice);
		clickPriceNormalPrice = (Button) view.findViewById(R.id.clickPriceNormalPrice);
		clickPriceUpdate.setOnClickListener(clickPriceOnClickListener);
		clickPriceClose.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyOne.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyTwo.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyThree.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyFour.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyFive.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuySix.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuySeven.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyEight.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyNine.setOnClickListener(clickPriceOnClickListener);
		clickPriceBuyTen.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleOne.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleTwo.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleThree.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleFour.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleFive.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleSix.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleSeven.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleEight.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleNine.setOnClickListener(clickPriceOnClickListener);
		clickPriceSaleTen.setOnClickListener(clickPriceOnClickListener);
		clickPriceHighPrice.setOnClickListener(clickPriceOnClickListener);
		clickPriceLowPrice.setOnClickListener(clickPriceOnClickListener);
		clickPriceClosePrice.setOnClickListener(clickPriceOnClickListener);
		clickPriceOpenPrice.setOnClickListener(clickPriceOnClickListener);
		clickPriceNormalPrice.setOnClickListener(clickPriceOnClickListener);
		// In realtime quote mode there is no manual refresh button. Data then comes only from the
		// timer, whose first run is delayed by one refresh period.
		if (TraderHelpUtil.HQTYPE == TraderHelpUtil.HqAccountType.TYPE_REALTIME) {
			clickPriceUpdate.setVisibility(View.GONE);
			refershTimer();
		} else {
			// In the other modes the quote is fetched once, for the current order side. If
			// orderSide matches neither BUY nor SALE, nothing is fetched.
			if (orderSide.equals(BUY)) {
				clickPriceUpdate(0);
			} else if (orderSide.equals(SALE)) {
				clickPriceUpdate(1);
			}
		}	
	}
	/**
	 * Sends message 12 to mHandler before the query starts. The query runs on a worker thread, and
	 * the result is posted to clickPriceHandler: what 1 carries the list under "data", what 2
	 * means there is no quote.
	 */
	private void clickPriceUpdate(final int index) {
		mHandler.sendEmptyMessage(12);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String StockCode = "";
				// Only indexes 0 and 1 read a code. Any other index queries with an empty code
				// plus the market prefix.
				if (index == 0) {
					StockCode = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
				}
				if (index == 1) {
					StockCode = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
				}
				StockCode = TraderHelpUtil.formatStockCode(StockCode);
				// The market prefix is added after formatStockCode, so the formatter only ever
				// sees the bare code.
				StockCode = getPrefixByMarketCode(CurrMarketCode) + StockCode;
				ArrayList<Map<String, Object>> map = mQueryDataMgr.queryQuoteDetail(StockCode, "1");
				// The result counts as a quote only if its first map has at least one key. A list
				// holding only an empty map is reported as what 2.
				if (map != null && map.size() > 0 && ((map.get(0)).keySet().size() > 0)) {
					Message message = new Message();
					message.what = 1;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("data", map);
					message.setData(mBundle);
					clickPriceHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 2;
					clickPriceHandler.sendMessage(message);
				}
			}
			
		}).start();
	}
	
	/**
	 * 点击报价handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler clickPriceHandler;
	
	/**
	 * 点击报价点击事件
	 */
	public class ClickPriceOnClickListener implements View.OnClickListener {
		private int index;
		
		public ClickPriceOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.clickPriceUpdate) { // 刷新
				clickPriceUpdate(index);
			} else if (v.getId() == R.id.clickPriceClose) { // 关闭窗口
				mPopupwindowClickPrice.dismiss();
			} else if (v instanceof Button){
				Button btn = (Button)v;
				String btnTxt = btn.getText().toString();
				if (btnTxt != null) {
					int start = btnTxt.indexOf("/");
					if (start > 0) {
						btnTxt = btnTxt.substring(0, start);
					}else {
						btnTxt = "";
					}
				}
				// The buy and sell prices also refresh the fee shown beside them. The
				// modify/cancel price does not.
				if (index == 0) {
					if (mEditTextBuyMRJG != null) {
						mEditTextBuyMRJG.setText(btnTxt);
						mTextViewBuyHS.setText(""+getFeeCash());
					}
				}else if (index == 1) {
					if (mEditTextSellMRJG != null) {
						mEditTextSellMRJG.setText(btnTxt);
						mTextViewSellHS.setText(""+getFeeCash());
					}
				}else if (index == 2) {
					if (mEditTextUCMRJG != null) {
						mEditTextUCMRJG.setText(btnTxt);
					}
				}
			}
		}
	}
	
	/**
	 * The old timer is cancelled first so only one refresh task is ever scheduled. Rates are in
	 * seconds, and 0 disables refresh. When the activity is not visible, a new timer is still
	 * created but nothing is scheduled on it.
	 */
	private void refershTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		String netType = Utils.getNetType(this);
		if ("wifi".equals(netType)) {
			if (mSharePreferenceUtil.getWifiRefreshRate() != 0  && activityIsVisable) {
				// On wifi, both the delay and the period equal the rate. A rate of 5 runs after
				// 5000 ms, then every 5000 ms.
				timer.schedule(new MyTask(), mSharePreferenceUtil.getWifiRefreshRate() * 1000, mSharePreferenceUtil.getWifiRefreshRate() * 1000);
			}
		} else {
			if ((mSharePreferenceUtil.getRefreshRate() != 0) && activityIsVisable) {
				// Off wifi, the first run comes after rate seconds and later runs every 2 × rate
				// seconds. A rate of 5 runs at 5 s, then every 10 s.
				timer.schedule(new MyTask(), mSharePreferenceUtil.getRefreshRate() * 1000, mSharePreferenceUtil.getRefreshRate() * 2000);
			}
		}
	}
	/**
	 * 可撤单适配器
	 */
	private class CanleOrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list is shown as an empty list.
			return mOrderCancelList == null ? 0 : mOrderCancelList.size();
		}

		@Override
		public Order getItem(int position) {
			// Returns null for a null list or a null entry. getView then leaves that row's views
			// as they were.
			return (mOrderCancelList != null && mOrderCancelList.size() >= 1&& mOrderCancelList.get(position) != null) ? mOrderCancelList.get(position): null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CanleOrderViewHolder CanleHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ly_trade_more_down_item, null);
				CanleHolder = new CanleOrderViewHolder();
				CanleHolder.stockInfo = (TextView) convertView.findViewById(R.id.stockInfo);
				CanleHolder.stockAction = (TextView) convertView.findViewById(R.id.stock_activion);
				CanleHolder.stockQty = (TextView) convertView.findViewById(R.id.stock_qty);
				convertView.setTag(CanleHolder);
			} else {
				CanleHolder = (CanleOrderViewHolder) convertView.getTag();
			}
			Order mcanleOrder = (Order) getItem(position);
			if (mcanleOrder != null) {
				String stockInfo = mcanleOrder.item_name + "(" + mcanleOrder.item_code + "." + TraderHelpUtil.formatMarketCode(mcanleOrder.market_code) + ")";
				CanleHolder.stockInfo.setText(stockInfo);
				CanleHolder.stockAction.setText(TraderHelpUtil.getOrderStatusNameByCode(res,mcanleOrder.order_status,mcanleOrder.order_status));
				CanleHolder.stockQty.setText(mcanleOrder.order_qty);
			}
			return convertView;
		}
		class CanleOrderViewHolder {
				private TextView stockInfo,stockAction,stockQty;
		}
	}
	
	
	/**
	 * 持仓适配器
	 */
	private class HoldingDataAdapter extends BaseAdapter {
		public HoldingDataAdapter(Context context) {
		}
		@Override
		public int getCount() {
			return mHoldingListTmp != null ? mHoldingListTmp.size() : 0;
		}

		@Override
		public Holding getItem(int position) {
			return (mHoldingListTmp != null
					&& mHoldingListTmp.size() >= 1
					&& mHoldingListTmp.get(position) != null ? mHoldingListTmp
					.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HoldViewHolder holdHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ly_trade_tsci_holding_items, null);
				holdHolder = new HoldViewHolder();
				holdHolder.holdStockName = (TextView) convertView.findViewById(R.id.hold_stockname);
				holdHolder.holdStockMarket = (TextView) convertView.findViewById(R.id.hold_stockmarket);
				holdHolder.holdStockCode = (TextView) convertView.findViewById(R.id.hold_stockCode);
				holdHolder.holdStockQTY = (TextView) convertView.findViewById(R.id.hold_stockqty);
				holdHolder.holdStockPrice = (TextView) convertView.findViewById(R.id.hold_stockprice);
				holdHolder.holdStockMarketValue = (TextView) convertView.findViewById(R.id.hold_stockmarketvalue);
				holdHolder.holdStockAvg = (TextView) convertView.findViewById(R.id.hold_stockavg);
				holdHolder.holdStockBalance = (TextView) convertView.findViewById(R.id.hold_stockbalance);
				convertView.setTag(holdHolder);
			} else {
				holdHolder = (HoldViewHolder) convertView.getTag();
			}
			Holding mholding = getItem(position);
			if (mholding != null) {
				holdHolder.holdStockName.setText(mholding.item_name + "");
				holdHolder.holdStockCode.setText(mholding.item_code + "");
				holdHolder.holdStockMarket.setText(TraderHelpUtil.formatMarketCode(mholding.market_code) + "");
				// Values that cannot be parsed show as 0. Quantities use 0 decimals and prices use
				// 3.
				holdHolder.holdStockQTY.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mholding.qty_available,0.0), 0) + "");
				holdHolder.holdStockAvg.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mholding.avg_price,0.0),3) + "");
				holdHolder.holdStockPrice.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mholding.price,0.0), 3) + "");
				// Market value is qty_available × price, shown with one decimal fewer than
				// account. Unparsable factors default to 1.0, so qty "1000" with price "2.5" gives
				// 2500, but a missing quantity shows the price alone.
				String marketValue = "" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mholding.qty_available, 1.0) * NumberUtil.getDouble(mholding.price, 1.0), account - 1);
				holdHolder.holdStockMarketValue.setText(marketValue);
				holdHolder.holdStockBalance.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mholding.qty_total, 0.0), 0) + "");
				// The listener is replaced on every bind. It reads mHoldingListTmp when clicked,
				// so it acts on whatever holding is at that position then.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mViewPagerMaikets.setCurrentItem(1);//卖出
						mRadioButtonSell.setChecked(true);
						final Holding mHoldingInfo = mHoldingListTmp.get(position);
						mLinearLayoutBuyMain.setVisibility(View.GONE);
						mLinearLayoutSellMain.setVisibility(View.VISIBLE);
						mLinearLayoutUpdatCancleMain.setVisibility(View.GONE);
						// orderSide must be SALE before setSellState runs, because the sell form
						// and the quote popup depend on it.
						orderSide = SALE;
						setSellState(mHoldingInfo);
					}
				});
			}
			// Child 1 is the horizontally scrolling part of the row. It is aligned with the
			// header's scroll offset so that recycled rows stay in step with the columns. This
			// also runs for rows with no holding.
			View child = ((ViewGroup) convertView).getChildAt(1);
			int head = mListView.getHeadScrollX();
			if (child.getScrollX() != head) {
				child.scrollTo(mListView.getHeadScrollX(), 0);
			}
			return convertView;
		}
		class HoldViewHolder {
			private TextView holdStockName,
					holdStockMarket, holdStockCode, holdStockPrice,
					holdStockMarketValue, holdStockAvg, holdStockQTY,holdStockBalance;
		}
	}
}
