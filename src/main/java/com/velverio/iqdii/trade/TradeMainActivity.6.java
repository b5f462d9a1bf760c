package com.velverio.iqdii.trade;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Account;
import com.velverio.iqdii.datamanager.bean.Currency;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.fennoto.trader.TraderUtil;
import java.util.List;
import java.util.Map;

/**
 * 交易主界面
 */
public class TradeMainActivity extends TradeBaseActivity implements DTRefreshLogding.OnClick,
        MainTabActivity.OnTabReselectListener, View.OnFocusChangeListener {
	
	private Button              mButtonJYLX;

	private RadioButton         mRadioButtonBuy;
	private RadioButton         mRadioButtonSell;
	
	private TextView            mTextViewZHMC;
	private TextView            mTextViewZSZ;
	private TextView            mTextViewZHJY;
	private TextView            mTextViewKYXJ;
	private TextView            mTextViewZZC;
	private TextView            mTextViewDJZC;
	private TextView            mTextViewYLL;
	
	private EditText            mEditTextBuyGPDM;
	private EditText            mEditTextBuyMRJG;
	private TextView            mEditTextBuyMRSL;
	
	private TextView            mTextViewBuyGPMC;
	private TextView            mTextViewBuyCKHL;
	private TextView            mTextViewBuyKMGS;
	private TextView            mTextViewBuyHS;      //总金额
	
	private EditText            mEditTextSellGPDM;
	private EditText            mEditTextSellMRJG;
	private TextView            mEditTextSellMRSL;
	
	private TextView            mTextViewSellGPMC;
	private TextView            mTextViewSellCKHL;
	private TextView            mTextViewSellKMGS;
	private TextView            mTextViewSellHS;
	
	private EditText            mEditTextUCGPDM;
	private EditText            mEditTextUCMRJG;
	private TextView            mEditTextUCMRSL;
	
	private TextView            mTextViewUCGPMC;
	private TextView            mTextViewUCCKHL;

	private DTRefreshLogding    mDtRefreshLogdingTopRight;
	
	private String              UPDATA;
	private String              BUY;
	private String              SALE;
	private String              orderSide;
	private int                 account;
	private List<Map<String, Object>> stockList;         //证券数据
	private List<Holding>       mHoldingListTmp;
	private int                 buyLotSize;
	private int                 saleLotSize;
	private int                 updataLotSize;
	private String              CurrMarketCode;
	private double              AvailableCash;
	private Handler             HandlerTrade;
	private String              orderSideUC;
	
	/**
	 * 获取当前账户的现金并处理显示数据
	 */
	private void loadingCash(Currency mCurrency) {
		String AccoutId = "";
    	// The last account whose id matches the login account wins. If none match, the trade-type
    	// button shows an empty string.
    	for(Account account:mBaseApplaction.getmLoginRes().getAccounts()) {
			if(account.account_id.equals(mBaseApplaction.getmLoginRes().account_id)) {
				AccoutId = account.getStock_typeinfo();
			}
		}
		 
		double allMarketValue = 0d;
		if(mHoldingListTmp != null) {
			for(Holding mholding:mHoldingListTmp) {
				// Market value sums qty_available × price × REFRATE_PROP_SELL. An unparsable rate
				// counts as 1, so 200 shares at 5.0 give 1000.
				allMarketValue += NumberUtil.getDouble(mholding.qty_available, 0d) * NumberUtil.getDouble(mholding.price, 0d) * NumberUtil.getDouble(TraderUtil.REFRATE_PROP_SELL, 1d);
			}
		}
		
		AvailableCash = NumberUtil.getDouble(mCurrency.available_balance, 0d);
		
		mTextViewZHMC.setText(mBaseApplaction.getmLoginRes().username);        	//账户名称
		// Account summary figures pass account - 1 to decimalFormat, while order prices and totals
		// pass account.
		mTextViewZSZ.setText(TraderHelpUtil.decimalFormat(allMarketValue, account - 1));     	//总市值
		
		mButtonJYLX.setText(AccoutId);     	//交易类型
		
		mTextViewZHJY.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mCurrency.cash_balance, 0d), account - 1)); //账户结余
		mTextViewKYXJ.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mCurrency.available_balance, 0d), account - 1)); //可用现金
		
		// Total assets are available cash plus frozen cash plus holdings value. cash_balance is
		// shown but not included.
		double totalValue = NumberUtil.getDouble(mCurrency.available_balance, 0d) + NumberUtil.getDouble(mCurrency.frozen_cash, 0d) + allMarketValue;
		mTextViewZZC.setText(TraderHelpUtil.decimalFormat(totalValue, account - 1)); 		//总资产
		mTextViewDJZC.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mCurrency.frozen_cash, 0d), account - 1)); 	//冻结资产
		// Profit is total assets minus margin_available.
		double Profit = totalValue - NumberUtil.getDouble(mCurrency.margin_available,0d);
		mTextViewYLL.setText(TraderHelpUtil.decimalFormat(Profit, account - 1));  //盈亏金额
	}
	
	private void backMainTab(){
		MainTabActivity.mTabHost.setCurrentTabByTag("mystock_tab");
		MainTabActivity.mRelativeLayoutMarkets.setSelected(true);
		MainTabActivity.mRelativeLayoutNews.setSelected(false);
		MainTabActivity.mRelativeLayoutTrade.setSelected(false);
		MainTabActivity.mRelativeLayoutMe.setSelected(false);

		MainTabActivity.mImageViewMyStock.setSelected(true);
		MainTabActivity.mImageViewMarket.setSelected(false);
		MainTabActivity.mImageViewNews.setSelected(false);
		MainTabActivity.mImageViewTrade.setSelected(false);
		MainTabActivity.mImageViewMe.setSelected(false);

		MainTabActivity.mTextViewMyStock.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style2));
		MainTabActivity.mTextViewMarket.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewNews.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewTrade.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewMe.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));

		// REORDER_TO_FRONT brings an existing MainTabActivity2 forward instead of stacking a new
		// one. The static tab widgets above are switched to the "mystock_tab" look first.
		Intent mIntent = new Intent(TradeMainActivity.this, MainTabActivity2.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(mIntent);
	}
	
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
      
      // Each branch reacts only when its field loses focus, its buy/sell radio is checked and the
      // required fields are non-empty.
      if(!hasFocus && mRadioButtonBuy.isChecked() && v.getId() == R.id.et_buy_gpdm && !mEditTextBuyGPDM.getText().toString().equals("")) {
      	String stockCode = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
      	stockCode = TraderHelpUtil.formatStockCode(stockCode);
      	mEditTextBuyGPDM.setText(stockCode);
      	// A formatted code of "00000" skips the query and resets price and quantity.
      	if(!stockCode.equals("00000")) {
      	  getStockDataAndSetData(stockCode);
      	} else {
      		mEditTextBuyMRJG.setText("0.000");
      		mEditTextBuyMRSL.setText("0");
      	}
      	
      } else if(!hasFocus && mRadioButtonBuy.isChecked() && v.getId() == R.id.et_buy_jg && !mEditTextBuyMRJG.getText().toString().equals("") && !mEditTextBuyGPDM.getText().toString().equals("")) {
      	String stockCode = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
      	// A price change recomputes both the maximum quantity and the total. A quantity change
      	// recomputes only the total.
      	mTextViewBuyKMGS.setText(getCanSaleOrBuyQTY(stockCode));
      	mTextViewBuyHS.setText(getFeeCash());
      	
      } else if(!hasFocus && mRadioButtonBuy.isChecked() && v.getId() == R.id.et_buy_mrsl && !mEditTextBuyMRJG.getText().toString().equals("") && !mEditTextBuyGPDM.getText().toString().equals("") && !mEditTextBuyMRSL.getText().toString().equals("")) {
      	mTextViewBuyHS.setText(getFeeCash());
      	
      } else if(!hasFocus && mRadioButtonSell.isChecked() && v.getId() == R.id.et_sell_gpdm && !mEditTextSellGPDM.getText().toString().equals("")) {
      	String stockCode = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
      	stockCode = TraderHelpUtil.formatStockCode(stockCode);
      	mEditTextSellGPDM.setText(stockCode);
      	if(!stockCode.equals("00000")) {
      	  getStockDataAndSetData(stockCode);
      	} else {
      		mEditTextSellMRJG.setText("0.000");
      		mEditTextSellMRSL.setText("0");
      	}
      	
      } else if(!hasFocus && mRadioButtonSell.isChecked() && v.getId() == R.id.et_sell_sell_jg && !mEditTextSellMRJG.getText().toString().equals("") && !mEditTextSellGPDM.getText().toString().equals("")) {
      	String stockCode = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
      	mTextViewSellKMGS.setText(getCanSaleOrBuyQTY(stockCode));
      	mTextViewSellHS.setText(getFeeCash());
      	
      } else if(!hasFocus && mRadioButtonSell.isChecked() && v.getId() == R.id.et_sell_mcsl && !mEditTextSellMRJG.getText().toString().equals("") && !mEditTextSellGPDM.getText().toString().equals("") && !mEditTextSellMRSL.getText().toString().equals("")) {
      	mTextViewSellHS.setText(getFeeCash());
      }
    }
	
	/**
	 * 根据code获取当前证券相关数据
	 * @param StockCode
	 */
	private void getStockDataAndSetData(final String StockCode) {
		mDtRefreshLogdingTopRight.setLoading();
		showLoadingDialog();
		// The query runs off the UI thread. Message 1 is sent from finally, so the loading state
		// is answered even when the query throws. In that case stockList keeps its previous value.
		new Thread() {
			@Override
			public void run() {
				super.run();
			try{
				String currentCode = getPrefixByMarketCode(CurrMarketCode) + StockCode;
				stockList = mQueryDataMgr.queryStockDetail(currentCode, "1");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					HandlerTrade.sendEmptyMessage(1);
				}
			}
		}.start();	
	}
	
	/**
	 * 设置卖出数据
	 */
	protected void setSellState(Holding mHoldingInfo) {
		// Fields are cleared before the new query, so stale values from another stock are not
		// shown while loading.
		clearData();
		getStockDataAndSetData(mHoldingInfo.item_code);
	}
	
	/**
	 * 设置撤单数据
	 */
	private void setCancelData(Order mOrderInfo) {
		mTextViewUCGPMC.setText(mOrderInfo.item_name);
		mEditTextUCGPDM.setText(mOrderInfo.item_code);
		mEditTextUCMRJG.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(mOrderInfo.order_price, 0d), account));
		mEditTextUCMRSL.setText(mOrderInfo.order_qty);
		// Order side "1" shows REFRATE_PROP_BUY; any other side shows REFRATE_PROP_SELL.
		if("1".equals(mOrderInfo.order_side)) {
			mTextViewUCCKHL.setText(TraderUtil.REFRATE_PROP_BUY);
		}else{
			mTextViewUCCKHL.setText(TraderUtil.REFRATE_PROP_SELL);
		}
		
		// The side is kept for the order-update branch of the quantity shortcuts.
		orderSideUC = mOrderInfo.order_side;
	}
	
	/**
	 * 设置买入/卖出获取的证券数据
	 */
	protected void setBuyOrSaleData() {
		mDtRefreshLogdingTopRight.setLoaded();
		dismissLoadingDialog();
		if (stockList != null) {
			for (Map<String, Object> map : stockList) {
				// Missing or empty map values become "" before parsing.
				String stockName = (map.get("Name") != null && !map.get("Name").equals("")
						? map.get("Name") : "").toString();
				String stockCode = (map.get("Code") != null && !map.get("Code").equals("")
						? map.get("Code") : "").toString();
				String LotSize = (map.get("LotSize") != null && !map.get("LotSize").equals("")
						? map.get("LotSize") : "").toString();
				String nowPrice = (map.get("Now") != null && !map.get("Now").equals("")
						? map.get("Now") : "").toString();
				String currency = (map.get("Currency") != null && !map.get("Currency").equals("")
						? map.get("Currency") : "").toString();
				String sell1 = (map.get("Sell1") != null && !map.get("Sell1").equals("")
						? map.get("Sell1") : "").toString();
				String buy1 = (map.get("Buy1") != null && !map.get("Buy1").equals("")
						? map.get("Buy1") : "").toString();
				// Drops the first character of the returned code. The result is shown and then
				// matched against holdings' item_code.
				stockCode = stockCode.substring(1);

				if (orderSide.equals(BUY)) {
					buyLotSize = 0;
					buyLotSize = NumberUtil.getInt(LotSize, 0, 10);
					mTextViewBuyGPMC.setText(stockName);         //买入的名称
					mEditTextBuyMRJG.setText(nowPrice);          //买入的股价
					// The quantity field starts at one lot, formatted with no decimals.
					mEditTextBuyMRSL.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(LotSize, 0d), 0)); //买入的数量
					mTextViewBuyCKHL.setText(TraderUtil.REFRATE_PROP_SELL);               //买入的参考汇率
					mTextViewBuyKMGS.setText(getCanSaleOrBuyQTY(stockCode));              //买入的可买股数
					mTextViewBuyHS.setText(getFeeCash());                   //买入的总金额
				} else if (orderSide.equals(SALE)) {
					saleLotSize = 0;
					saleLotSize = NumberUtil.getInt(LotSize, 0, 10);
					mEditTextSellGPDM.setText(stockCode);
					mTextViewSellGPMC.setText(stockName);        //卖出的名称
					mEditTextSellMRJG.setText(nowPrice);         //卖出的股价
					mEditTextSellMRSL.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(LotSize, 0d), 0)); //卖出的数量
					mTextViewSellCKHL.setText(TraderUtil.REFRATE_PROP_BUY);                          //卖出的参考汇率
					mTextViewSellKMGS.setText(getCanSaleOrBuyQTY(stockCode));             //可卖股数
					mTextViewSellHS.setText(getFeeCash());                  //卖出的总金额
				} else if(orderSide.equals(UPDATA)) {
					updataLotSize = 0;
					updataLotSize = NumberUtil.getInt(LotSize, 0, 10);
				}
			}
		}
	}
	

	/**
	 * 获取总金额(含费用)
	 */
	private String getFeeCash() {
		String price ;
		String acount ;
		double tatalCash = 0d;
		if(orderSide.equals(BUY)) {
			price = mEditTextBuyMRJG.getText().toString().replaceAll(" ", "");
			acount = mEditTextBuyMRSL.getText().toString().replaceAll(" ", "");
			tatalCash = NumberUtil.getDouble(price, 0d) * NumberUtil.getDouble(acount, 0d);
			
			// Fees are added only for broker key "TSCI" once FeeInfo is loaded. Otherwise the
			// total is just price times quantity.
			if("TSCI".equals(TraderHelpUtil.currBrokerKey) && TraderUtil.FeeInfo != null) {
				double curr = tatalCash;
				// The conditional covers the whole addend. A CR below 100 adds a flat 100;
				// otherwise CR is multiplied by the gross amount.
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.CR, 0d) < 100 ? 100d : NumberUtil.getDouble(TraderUtil.FeeInfo.CR, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TS, 0d) * tatalCash;
				// TF is added as a fixed amount, not scaled by the gross amount.
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TF, 0d);
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TSL, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.SS, 0d) * tatalCash;
				// SR is divided by 100, unlike the other rates, which multiply the gross amount
				// directly. For example, SR 0.1 on 10000 adds 10.
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.SR, 0d) * tatalCash / 100;
				tatalCash = curr;
			}
			
		} else if(orderSide.equals(SALE)) {
			price = mEditTextSellMRJG.getText().toString().replaceAll(" ", "");
			acount = mEditTextSellMRSL.getText().toString().replaceAll(" ", "");
			tatalCash = NumberUtil.getDouble(price, 0d) * NumberUtil.getDouble(acount, 0d);
			
			if("TSCI".equals(TraderHelpUtil.currBrokerKey) && TraderUtil.FeeInfo != null) {
				double curr = tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.CR, 0d) < 100 ? 100d : NumberUtil.getDouble(TraderUtil.FeeInfo.CR,0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TS, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TF, 0d);
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.TSL, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.SS, 0d) * tatalCash;
				curr += NumberUtil.getDouble(TraderUtil.FeeInfo.SR, 0d) * tatalCash / 100;
				tatalCash = curr;
			}
		} 
		return TraderHelpUtil.decimalFormat(tatalCash, account);
	} 

	
	/**
	 * 获取可买或可卖
	 */
	private String getCanSaleOrBuyQTY(String stockCode) {
		String MaxQTY = "";
		if(orderSide.equals(BUY)) {
			double currPrice = NumberUtil.getDouble(mEditTextBuyMRJG.getText().toString().replaceAll(" ", ""),0d);

			// A lot size of 0 (missing or unparsable LotSize) is treated as 1, so the buy maximum
			// is not rounded to lots.
			int i = buyLotSize == 0 ? 1 : buyLotSize;
			// The cast binds before the division, so the rounded share count is floored to a whole
			// number of lots. For example, cash 10000 at price 3.3 gives 3030, and with a lot of
			// 500 this becomes 3030 / 500 * 500 = 3000.
			MaxQTY = String.valueOf((int) Math.round(AvailableCash / currPrice) / i * i);
			
		} else if(orderSide.equals(SALE)) {
			if(mHoldingListTmp != null) {
				for(Holding mHolding:mHoldingListTmp) {
					// For a sale the maximum is qty_available of the last holding with this code.
					// It is "" when nothing matches or holdings are not loaded.
					if(stockCode.equals(mHolding.item_code)) {
						MaxQTY = mHolding.qty_available;
					}
				}
			}
		}
		return MaxQTY;
	}
	
	/**
	 * Key "1" means one lot, "1/4", "1/3" and "1/2" are fractions of the maximum, and "alll" is
	 * the whole maximum. Any other key yields "", and a maximum of 0 yields "0".
	 */
	private String getCanSaleOrBuyQTY(int maxBuyOrSell,String key) {
		if(maxBuyOrSell == 0) {
			return "0";
		} 
		
		return (orderSide.equals(BUY)) 
				//买
				? "1".equals(key) ? String.valueOf(buyLotSize) 
						: "1/4".equals(key) ? handleCount(maxBuyOrSell, 4, orderSide)
								: "1/3".equals(key) ? handleCount(maxBuyOrSell, 3, orderSide)
										: "1/2".equals(key) ? handleCount(maxBuyOrSell, 2, orderSide)
												: "alll".equals(key) ?  String.valueOf(maxBuyOrSell) : ""
				//卖								
				: (orderSide.equals(SALE)) 
					? "1".equals(key)  ? String.valueOf(saleLotSize) 
							: "1/4".equals(key) ? handleCount(maxBuyOrSell, 4, orderSide)
									: "1/3".equals(key) ? handleCount(maxBuyOrSell, 3, orderSide)
											: "1/2".equals(key) ? handleCount(maxBuyOrSell, 2, orderSide)
													: "alll".equals(key) ?  String.valueOf(maxBuyOrSell) : ""
					//改单
					: orderSideUC.equals("1")
						? "1".equals(key)  ? String.valueOf(updataLotSize) 
								: "1/4".equals(key) ? handleCount(maxBuyOrSell, 4, orderSideUC)
										: "1/3".equals(key) ? handleCount(maxBuyOrSell, 3, orderSideUC)
												: "1/2".equals(key) ? handleCount(maxBuyOrSell, 2, orderSideUC)
														: "alll".equals(key) ?  String.valueOf(maxBuyOrSell) : ""
						: orderSideUC.equals("2")
							? "1".equals(key)  ? String.valueOf(updataLotSize) 
									: "1/4".equals(key) ? handleCount(maxBuyOrSell, 4, orderSideUC)
											: "1/3".equals(key) ? handleCount(maxBuyOrSell, 3, orderSideUC)
													: "1/2".equals(key) ? handleCount(maxBuyOrSell, 2, orderSideUC)
															: "alll".equals(key) ?  String.valueOf(maxBuyOrSell) : ""
				: "";
	}
	
    /**
     *   计算可买或可卖的数量，按每手股数向下取整
     * @param maxBuyOrSell 最大可买或可卖数量
     * @param i            多少分之一
     * @return
     */
    private String handleCount(int maxBuyOrSell,int i,String orderSide) {
    	String MaxQTY = "0";
    	if(maxBuyOrSell == 0 || i == 0) {
    		return MaxQTY;
    	}
    	// The fraction is floored first, then floored to a whole lot. For example, 2350 / 4 = 587,
    	// and with a lot of 100 the result is 500.
    	int headNumber = maxBuyOrSell / i;
    	// Only BUY, SALE and "1" have a lot rule here. Any other side, and any lot size of 0,
    	// returns "0".
    	if(orderSide.equals(BUY)) {
    		if(buyLotSize == 0) {
				MaxQTY = "0";
			} else 
			if(headNumber%buyLotSize == 0) {
				MaxQTY = headNumber + "";
			} else {
			    int j = headNumber / buyLotSize;
			    MaxQTY = buyLotSize * j + "";
			}
    	} else if(orderSide.equals(SALE)) {
    		if(saleLotSize == 0) {
    			MaxQTY = "0";
    		} else 
    		if(headNumber%saleLotSize == 0) {
    			MaxQTY = headNumber + "";
    		} else {
    		    int j = headNumber / saleLotSize;
    		    MaxQTY = saleLotSize * j + "";
    		}
    	} else if(orderSide.equals("1")) {     //改单
    		if(updataLotSize == 0) {
				MaxQTY = "0";
			} else 
			if(headNumber%updataLotSize == 0) {
				MaxQTY = headNumber + "";
			} else {
			    int j = headNumber / updataLotSize;
			    MaxQTY = updataLotSize * j + "";
			}
        } 
    	return MaxQTY;
    }
}
