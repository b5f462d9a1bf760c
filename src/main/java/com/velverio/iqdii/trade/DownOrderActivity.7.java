package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Currency;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.OrderLimiteRes;
import com.velverio.iqdii.view.DTRefreshLogding;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressLint({ "HandlerLeak", "DefaultLocale", "ResourceAsColor" })
public class DownOrderActivity extends TradeBaseActivity implements
		View.OnTouchListener, View.OnFocusChangeListener, Runnable, DTRefreshLogding.OnClick{

	// This is static, so the selected tab is shared by all instances and survives the activity
	// being recreated.
	private static int currentTab = 0;// 当前tab
	private Holding holding;// 持仓股票对象
	private String market_code;
	private String market_stock_code;
	private List<Map<String,Object>> stockList;
	private String qty_total = "";
	private String available_balance = "";
	private List<Currency> currenctyList = new ArrayList<Currency>();
	private OrderLimiteRes orderLimiteRes;
	private Button marketName;
	private List<Map<String, Object>> quoteList;
	private String priceType = "";
	private TextView buy_one,sale_one,max_high,max_low,close_price,open,normal,increase,total_amount,total_pay;
	private TextView per_lots;
	private TextView price_differ;
	private EditText stockCode;
	private EditText stockPrice;
	// Always three decimals, so 2.5 is formatted as "2.500".
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.000");
	// Both stay empty until setPriceDiffer runs with a price of zero or more.
	private String upPriceDiffer = "", downPriceDiffer = "";//价位差
	private String Classname;
	/* 获取最大委托数量 */
	private String getMaxNumber() {
		// "0" is returned whenever the funds, the price or the lot size is zero or negative, so
		// the division below never sees a zero divisor.
		String number = "0";
		int perLots = TraderHelpUtil.getInt(per_lots.getText()
				.toString(), 0, 10);
		double localbuyprice = TraderHelpUtil.getDouble(
				stockPrice.getText().toString().replace(",", ""), 0);
		if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
			double localPurchasing_power = TraderHelpUtil
					.getDouble(orderLimiteRes.getPurchasing_power(), 0);
			double localCredit_limit = TraderHelpUtil
					.getDouble(orderLimiteRes.getCredit_limit(), 0);
			if (localPurchasing_power + localCredit_limit <= 0
					|| localbuyprice <= 0 || perLots <= 0) {
				return number;
			} else {
				// Buying power plus credit limit is divided by the cost of one lot, rounded down,
				// then turned back into shares. For example, (10000 + 2000) / (1000 × 2.5) = 4.8,
				// which gives 4 lots and so 4000 shares.
				double maxNumber = Math
						.floor((localPurchasing_power + localCredit_limit)
								/ (perLots * localbuyprice)) * perLots;
				return numberFormat.format(maxNumber);
			}
		} else {
			double localAvailable_balance = TraderHelpUtil.getDouble(
					available_balance, 0);
			if (localAvailable_balance <= 0 || localbuyprice <= 0
					|| perLots <= 0) {
				return number;
			} else {
				// Same result as the GTJ branch, using only the available balance. For example,
				// 10000 / 2.5 = 4000, then 4000 / 1000 = 4 lots, giving 4000 shares. The quantity
				// is always a whole number of lots.
				double maxNumber = Math.floor(localAvailable_balance
						/ localbuyprice / perLots)
						* perLots;
				return numberFormat.format(maxNumber);
			}
		}

	}
	
	// This field is initialised at construction, before any method runs, so getMaxNumber can use
	// it even though it is declared later. It uses the default locale, so its output may contain
	// grouping separators.
	private NumberFormat numberFormat = NumberFormat.getInstance();

	/* 计算价位差 */
	private void setPriceDiffer(double price) {
		upPriceDiffer = "";
		downPriceDiffer = "";
		String curPriceDiffer = "";
		// A negative price leaves both differences empty and clears the label.
		if (price > 0 || price == 0) {
			// Codes starting with "042" use a fixed step of 0.05 in both directions instead of the
			// price-based table.
			if(stockCode.getText().toString()!=null&&stockCode.getText().toString().startsWith("042")){
				upPriceDiffer = TraderHelpUtil.decimalFormat(0.05, 3);
			}else{
				upPriceDiffer = TraderHelpUtil.decimalFormat(TraderHelpUtil.getPriceUpDiff(price), 3);
			}
			if(stockCode.getText().toString()!=null&&stockCode.getText().toString().startsWith("042")){
				downPriceDiffer = TraderHelpUtil.decimalFormat(0.05, 3);
			}else{
				downPriceDiffer = TraderHelpUtil.decimalFormat(TraderHelpUtil.getPriceDownDiff(price), 3);
			}
			// Shown as "down/up".
			curPriceDiffer = downPriceDiffer + "/" + upPriceDiffer;
		}
		price_differ.setText(curPriceDiffer);
	}

	/* 通过市场代码获取市场名称 */
	private String getMarketNameByCode(String marketCode) {
		String marketName = "";
		if (marketCode.equals("HKG") || marketCode.equals("HK")) {
			marketName = "港股";
		} else if (marketCode.equals("UKG")) {
			marketName = "英国";
		} else if (marketCode.equals("USA") || marketCode.equals("US")) {
			marketName = "美股";
		} else if (marketCode.equals("SZB")) {
			marketName = "深圳B股";
		} else if (marketCode.equals("SZ")) {
			marketName = "深圳A股";
		} else if (marketCode.equals("SZ")) {
			marketName = "上海A股";
		} else if (marketCode.equals("SHB")) {
			marketName = "上海B股";
		} else if (marketCode.equals("TWN")) {
			marketName = "台股";
		} else if (marketCode.equals("JPN")) {
			marketName = "日股";
		} else if (marketCode.equals("CAN")) {
			marketName = "加拿大股";
		} else if (marketCode.equals("SIN")) {
			marketName = "新加坡";
		}
		return marketName;
	}

	private void setQuoteData() {
		if(quoteList != null){
			for(Map<String, Object> quote : quoteList){
				// A missing or empty field is shown as "0.00" ("0.000%" for ChgPer). If there are
				// several quotes, the last one is what stays on screen.
				String sBuyOnePrice = ((quote.get("BP0") != null && !quote.get("BP0").equals("")) ? quote.get("BP0") : "0.00").toString();  // 买一价
				String sSellOnePrice = ((quote.get("SP0") != null && !quote.get("SP0").equals("")) ? quote.get("SP0") : "0.00").toString();  // 卖一价
				String sMaxHigh = ((quote.get("High") != null && !quote.get("High").equals("")) ? quote.get("High") : "0.00").toString();  // 最高价
				String sMaxLow = ((quote.get("Low") != null && !quote.get("Low").equals("")) ? quote.get("Low") : "0.00").toString();  // 最低价
				String sClosePrice = ((quote.get("PrvClose") != null && !quote.get("PrvClose").equals("")) ? quote.get("PrvClose") : "0.00").toString();  // 昨收价
				String sOpenPrice = ((quote.get("Open") != null && !quote.get("Open").equals("")) ? quote.get("Open") : "0.00").toString();  // 开盘价
				String sNormalPrice = ((quote.get("Nominal") != null && !quote.get("Nominal").equals("")) ? quote.get("Nominal") : "0.00").toString();  // 按盘价
				String sIncrease = ((quote.get("ChgPer") != null && !quote.get("ChgPer").equals("")) ? quote.get("ChgPer") : "0.000%").toString();  // 涨跌幅
				// Every price is coloured against the nominal price.
				float jugePrice = TraderHelpUtil.getFloat(sNormalPrice, 0);
				buy_one.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sBuyOnePrice, 0), jugePrice));
				sale_one.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sSellOnePrice, 0), jugePrice));
				max_high.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sMaxHigh, 0), jugePrice));
				max_low.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sMaxLow, 0), jugePrice));
				close_price.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sClosePrice, 0), jugePrice));
				open.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sOpenPrice, 0), jugePrice));
				normal.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sNormalPrice, 0), jugePrice));
				float rose = 0;
				// The trailing "%" is removed, so "1.250%" becomes 1.25. Text without "%" is
				// treated as 0, and the change is coloured against zero.
				if(sIncrease.contains("%")){
					rose = TraderHelpUtil.getFloat(sIncrease.substring(0, sIncrease.length()-1), 0);
				}
				increase.setTextColor(getCurrentStyle(0, rose));
				buy_one.setText(sBuyOnePrice);
				sale_one.setText(sSellOnePrice);
				max_high.setText(sMaxHigh);
				max_low.setText(sMaxLow);
				close_price.setText(sClosePrice);
				open.setText(sOpenPrice);
				normal.setText(sNormalPrice);
				increase.setText(sIncrease);
				total_amount.setText(((quote.get("Share")!= null && !quote.get("Share").equals("")) ? quote.get("Share") : "0.00").toString());  // 总手
				total_pay.setText(((quote.get("Turnover")!= null && !quote.get("Turnover").equals("")) ? quote.get("Turnover") : "0.00").toString()); // 总额/成交额
			}
		}
	}
	
	public static boolean isNumeric(String str){ 
	    Pattern pattern = Pattern.compile("[0-9]*"); 
	    return pattern.matcher(str).matches();    
	}
	
	//格式化数字
	private void formatNumber(){
		// Only Hong Kong and mainland A/B market codes are reformatted. The price text for other
		// markets is left as typed.
		if (market_code.equals("HK") || market_code.equals("HKG")  
			   || market_code.equals("SH") || market_code.equals("SHA") || market_code.equals("SHB")  
			   || market_code.equals("SZ") || market_code.equals("SZA") || market_code.equals("SZB")  
			   || market_code.equals("CN")) {
			try{
				String num = stockPrice.getText().toString().replace(",", "");
				// When nine digits come before the point, the last character is dropped, so
				// "123456789." becomes "123456789". A nine-digit integer is kept as it is.
				// Anything else gets three decimals, so "2.5" becomes "2.500". Commas are removed
				// and not put back.
				if(num.indexOf('.') != -1 && num.indexOf('.')==9) {
					stockPrice.setText(num.substring(0, num.length()-1));
				} else if(num.indexOf('.')==-1 && num.length()==9){
					stockPrice.setText(num);
				}else {
					String st =  mDecimalFormat.format(Double.valueOf(num));
					stockPrice.setText(st);
				}
				// setText moves the cursor, so it is put back at the end to let typing continue
				// after the reformat.
				Selection.setSelection(stockPrice.getText(), stockPrice.getText().length());
			}catch(NumberFormatException e) {
				e.printStackTrace();
			}
		   }
	}
	//判断是否格式化数字
	private boolean isFormattedNumber() {
		String num = stockPrice.getText().toString().replace(",", "");
		return num.matches("[0-9]+.[0-9]{3}");
	}
	//编辑框当前光标是否紧跟在'.'之后
	private boolean isAfterCursor() {
		String num = stockPrice.getText().toString().replace(",", "");
		int cursorIndex = num.indexOf('.');
		if(cursorIndex != -1 && Selection.getSelectionStart(stockPrice.getText()) == cursorIndex+1){
			return true;
		}
		return false;
	}
	
	/**
	 * 根据市场代码获取市场代码+股票代码的前缀
	 */
	private String getPrefixByMarketCode(String marketcode){
		String prefix = "";
		// For TSCI, mainland codes get the prefix "X" before the general mapping is applied.
		if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
			if(marketcode.equals("SZ") || marketcode.equals("SH") || marketcode.equals("CN")){
				prefix = "X";
				return prefix;
			}
		}
		if (marketcode.equals("HKG") || marketcode.equals("HK")) {
			prefix = "E";
		} else if (marketcode.equals("SZB") || marketcode.equals("SZA")
				|| marketcode.equals("SZ")) {
			prefix = "A";
		} else if (marketcode.equals("SHB") || marketcode.equals("SHA")
				|| marketcode.equals("SH")) {
			prefix = "B";
		} else if (marketcode.equals("USA") || marketcode.equals("US")) {
			prefix = "N";
		}
		// Unrecognised markets get an empty prefix, so the bare stock code is queried.
		return prefix;
	}
	
	// 根据不同券商，代表不同的价格类型
	private void getPriceType() {
		// If no broker matches, priceType keeps its previous value. The QLI branches read
		// market_code, so that field must be set before this is called.
		if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
			priceType = "EL";
		} else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
			priceType = "ENHANCED_LIMIT";
		} else if (TraderHelpUtil.currBrokerKey.equals("CSS")
				|| TraderHelpUtil.currBrokerKey.equals("YXS")) {
			priceType = "EL";
		} else if (TraderHelpUtil.currBrokerKey.equals("IND")
				|| TraderHelpUtil.currBrokerKey.equals("HBF")
				|| TraderHelpUtil.currBrokerKey.equals("CTS")
				|| TraderHelpUtil.currBrokerKey.equals("GTJ")
				|| TraderHelpUtil.currBrokerKey.equals("GDS")
				|| TraderHelpUtil.currBrokerKey.equals("PAS")
				|| TraderHelpUtil.currBrokerKey.equals("CIS")
				|| TraderHelpUtil.currBrokerKey.equals("CJS")) {
			priceType = "E";
		} else if (TraderHelpUtil.currBrokerKey.equals("GKS")
				|| TraderHelpUtil.currBrokerKey.equals("CSC")
				|| TraderHelpUtil.currBrokerKey.equals("GFS")) {
			priceType = "e";
		} else if (TraderHelpUtil.currBrokerKey.equals("ECG")) {
			priceType = "ELO";
		} else if (TraderHelpUtil.currBrokerKey.equals("QLI") && market_code
				.equals("HKG")) {
			priceType = "e";
		} else if (TraderHelpUtil.currBrokerKey.equals("QLI") && market_code
				.equals("USA")) {
			priceType = "0";
		}
	}

	private void getHoldingData() {
		try {
			// Missing extras leave Classname null, so the stock-details branch is skipped.
			Classname = this.getIntent().getExtras().getString("name");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			holding = (Holding) bundle.getSerializable("holding_item");
		}
		if (holding != null && "stockDetails".equals(Classname)) {
			if (currentTab != 0)
				showBuySale();// 切换买卖界面
			showLoadingDialog();
			// From stock details, the first character of item_code is the market prefix and the
			// rest is the stock code.
			stockCode.setText(holding.item_code.substring(1));
			if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
				if(!judgeTSCIPreMarket(holding.item_code.substring(0, 1), market_code)){
					if (isShowNumberKeyBroad()) {
						stockCode.setInputType(InputType.TYPE_CLASS_NUMBER);
					} else {
						stockCode.setInputType(InputType.TYPE_CLASS_TEXT);
					}
					exitToLongin(holding.item_code.substring(1));//市场不符则回到登录页面
					stockPrice.requestFocus();
					return;
				}
			} else if(TraderHelpUtil.currBrokerKey.equals("GTJ")){
				// This call sets market_code as a side effect, and sets it to "" when the prefix
				// is not recognised.
				if(!judgeGTJPreMarket(holding.item_code.substring(0, 1), market_code)){
					mHandler.sendEmptyMessage(9);
					return;
				}
				if (isShowNumberKeyBroad()) {
					stockCode.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else {
					stockCode.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			} else if(!holding.item_code.substring(0, 1).equals("E")){//非港股
				mHandler.sendEmptyMessage(9);
				return;
			}
			stockPrice.requestFocus();
		} else if (holding != null) {
			if (currentTab != 0)
				showBuySale();// 切换买卖界面
			showLoadingDialog();
			// Values from an earlier holding are cleared before the reload.
			qty_total = "";
			available_balance = "";
			String sc = holding.getItem_code();
			market_code = holding.getMarket_code();
			if(!sc.equals("") && (market_code.equals("HKG") || market_code.equals("HK"))){
				stockCode.setText(TraderHelpUtil.formatStockCode(sc));
			}else if(!sc.equals("") && (market_code.equals("SZB") || market_code.equals("SZA")
					|| market_code.equals("SHB") || market_code.equals("SHA")
					|| market_code.equals("SZ") || market_code.equals("SH")
					|| market_code.equals("CN"))){
				stockCode.setText(TraderHelpUtil.formatOtherStockCode(sc));
			}else{
				stockCode.setText(sc);
			}
			// The queries run off the UI thread, and their results reach the screen through
			// handler message 6.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// No query is made for an empty code or "00000".
						if (stockCode.getText().toString().equals("00000")
								|| stockCode.getText().toString().equals("")) {

						} else {
							qty_total = (holding.getQty_available()
									.equals("") || holding.getQty_available() == null) ? "0"
									: holding.getQty_available();
					
							quoteList = mQueryDataMgr.queryQuoteDetail(	// 查询股票报价信息
											getPrefixByMarketCode(market_code)
													+ stockCode.getText().toString(), "1");
							if(TraderHelpUtil.currBrokerKey.equals("TSCI") &&
									(market_code.equals("SZ") || market_code.equals("SH") || market_code.equals("CN"))){
								try{
									// The prefix of the first quote's _Code decides the mainland
									// market: "A" means SZ and anything else means SH. A missing
									// or empty quote list ends the load with message 7.
									market_stock_code = quoteList.get(0).get("_Code").toString();
									if(market_stock_code.startsWith("A")){
										market_code = "SZ";
									}else{
										market_code = "SH";
									}
								} catch(Exception e){
									mHandler.sendEmptyMessage(7);
									return;
								}
								stockList = mQueryDataMgr.queryStockDetail(
										market_stock_code,
										"1");//根据quoteList中_Code的前缀决定交易时使用哪个市场
							} else{
								stockList = mQueryDataMgr.queryStockDetail(
										getPrefixByMarketCode(market_code)
												+ stockCode.getText().toString(),
										"1");
								market_stock_code = getPrefixByMarketCode(market_code)
										+ stockCode.getText().toString();
							}
							// When there is no quote, a single entry is built from the holding
							// itself, with lot size 1.
							if(stockList == null){//无报价模式
								stockList = new ArrayList<Map<String, Object>>();
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("Now", holding.getPrice());
								map.put("LotSize", "1");
								map.put("Name", holding.getItem_name());
								stockList.add(map);
							}
							currenctyList = mQueryDataMgr.queryBalance(
									getmLoginRes().getAccount_id()).getCurrencyList();
							if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
								orderLimiteRes = mQueryDataMgr
										.calculateOrderLimite(stockCode
												.getText().toString(), market_code);
								available_balance = orderLimiteRes
										.getPurchasing_power();
							} else if (TraderHelpUtil.currBrokerKey.equals("CSS") 
									|| TraderHelpUtil.currBrokerKey.equals("YXS")) {
								available_balance = mQueryDataMgr.getSMXTrader()
										.getBuyingPower(stockCode.getText().toString());
							} else if (TraderHelpUtil.currBrokerKey.equals("TFS")){
								available_balance = mQueryDataMgr.getSMXTrader()
										.getBuyingPower(stockCode.getText().toString());
							} else {
								// With several currencies, the balance of the last one in the list
								// is what remains.
								for (Currency c : currenctyList) {
									available_balance = c.getAvailable_balance();
								}
							}
							mHandler.sendEmptyMessage(6);
						}
					} catch (Exception e) {
						e.printStackTrace();
						dismissLoadingDialog();// 关闭加载条对话框
					}

				}
			}).start();
		}
	}

	// "E" maps to HKG and "N" to USA. Any other prefix sets market_code to "" and leaves the
	// market label unchanged.
	private boolean judgeQLIPreMarket(String pre, String marketCode){
		boolean judge = true;
		String marketName_code = "", marketName_show = "";
		if(pre.equals("E")){//港股
			marketName_code = "HKG";
			marketName_show = "港股";
		} else if(pre.equals("N")){//美股
			marketName_code = "USA";
			marketName_show = "美股";
		} else {
			judge = false;
		}
		market_code = marketName_code;
		if (judge) {
			marketName.setText(marketName_show);
		}
		return judge;
	}

	// "A" maps to SZB, "B" to SHB, "E" to HKG and "N" to USA. Any other prefix sets market_code to
	// "" and leaves the market label unchanged.
	private boolean judgeGTJPreMarket(String pre, String marketCode){
		boolean judge = true;
		String marketName_code = "", marketName_show = "";
		if(pre.equals("A")){//深圳B股
			marketName_code = "SZB";
			marketName_show = "深圳B股";
		} else if(pre.equals("B")){//上海B股
			marketName_code = "SHB";
			marketName_show = "上海B股";
		} else if(pre.equals("E")){//港股
			marketName_code = "HKG";
			marketName_show = "港股";
		} else if(pre.equals("N")){//美股
			marketName_code = "USA";
			marketName_show = "美股";
		} else {
			judge = false;
		}
		market_code = marketName_code;
		if (judge) {
			marketName.setText(marketName_show);
		}
		return judge;
	}

}
