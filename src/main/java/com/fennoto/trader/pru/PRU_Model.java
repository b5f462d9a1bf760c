/*
 * Defines the data models and constants for a trading client: account, currency, order, fill,
 * holding, quote, balance, login and user-setting records. Most record types extend WSModel and
 * keep each field in a WSParameter that carries a fixed key. Setters write into those parameter
 * objects in place, and getWSParameterList hands the same objects out in a fixed order together
 * with the name from getWSModelName. The remaining types are plain Serializable holders with
 * public fields for results and lists, with MutiStructureModel exposing a wrapped child list. The
 * string constant classes supply the order side, status, type, filter and currency values that are
 * compared against those fields.
 */
package com.fennoto.trader.pru;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields or methods of its own and only nests types, so callers name them as PRU_Model.X;
 * the nested classes without public can be reached only from com.fennoto.trader.pru.
 */
public class PRU_Model
{
	/**
	 * Account entry with the keys AccountNo, UserID and AECode, reported under the model name
	 * AccountUser; UserInfo.accountList holds a list of these.
	 */
	static class AccountInfo extends WSModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Each WSParameter is created once with its key and never replaced; setters only change
		 * its value, so a parameter object already handed out by getWSParameterList stays bound to
		 * this model.
		 */
		private WSParameter accountNo = new WSParameter("AccountNo");
		private WSParameter userID = new WSParameter("UserID");
		private WSParameter aeCode = new WSParameter("AECode");
		
		public String getAccountNo() {
			return accountNo.getValue();
		}
		
		public void setAccountNo(String accountNo) {
			this.accountNo.setValue(accountNo);
		}
		
		public String getUserID() {
			return userID.getValue();
		}
		
		public void setUserID(String userID) {
			this.userID.setValue(userID);
		}

		public String getAeCode() {
			return aeCode.getValue();
		}

		public void setAeCode(String aeCode) {
			this.aeCode.setValue(aeCode);
		}
		
		/**
		 * Returns only the account number, so any text rendering of an AccountInfo shows that
		 * value and nothing else.
		 */
		@Override
		public String toString()
		{
			return accountNo.getValue();
		}

		/**
		 * The model name differs from the class name, so renaming the class leaves it unchanged,
		 * while editing this string changes the name that WSModel code receives.
		 */
		@Override
		public String getWSModelName() {
			return "AccountUser";
		}

		/**
		 * Builds a new list on each call but fills it with the model's own parameter objects, in
		 * the order AccountNo, UserID, AECode; adding or removing list entries leaves the model
		 * alone, but setValue on an entry changes the model.
		 */
		@Override
		protected List<WSParameter> getWSParameterList() {
			List<WSParameter> parameters = new ArrayList<WSParameter>();
			parameters.add(this.accountNo);
			parameters.add(this.userID);
			parameters.add(this.aeCode);
			return parameters;
		}		
	}
	
	
	/**
	 * Serializable root for the holders that report an outcome in the public result field, which
	 * has no accessor; UserInfo.isLoginSuccess requires it to be null.
	 */
	static class BaseModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String result;
	}
	
	/**
	 * Currency code and rate pair; the rate is held as text and nothing in this class parses it.
	 */
	static class Currency extends WSModel
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Codes are plain strings and must be compared with equals; CURRENCY_CODE_NULL is the
		 * four-letter text NULL, which is not the same as a Java null reference.
		 */
		public static final String CURRENCY_CODE_HKD = "HKD";
		public static final String CURRENCY_CODE_NULL = "NULL";
		public static final String CURRENCY_CODE_CNY = "CNY";
		/**
		 * Convert other currency to HKD
		 */
		public static final String CURRENCY_CODE_CONVERT_HKD = "***";
		
		private WSParameter code = new WSParameter("Code");
		private WSParameter rate = new WSParameter("Rate");
		
		public String getCode() {
			return code.getValue();
		}

		public void setCode(String code) {
			this.code.setValue(code);
		}
		
		public String getRate() {
			return rate.getValue();
		}

		public void setRate(String rate) {
			this.rate.setValue(rate);
		}
		
		@Override
		public String toString()
		{
			// Reads through the getters and so prints the held values, while the toString methods
			// of OrderInfo, Stock, StockInfo, UserBalance, UserConfig and UserSetting concatenate
			// the WSParameter objects themselves.
			return "Currency [code=" + this.getCode() +", rate=" + this.getRate() +"]";
		}

		@Override
		public String getWSModelName() {
			return "Currency";
		}

		@Override
		protected List<WSParameter> getWSParameterList() {
			List<WSParameter> parameters = new ArrayList<WSParameter>();
			parameters.add(this.code);
			parameters.add(this.rate);
			return parameters;
		}	
		
		
	}
	
	/**
	 * Adds to BaseModel a contract for holders that wrap a list of child rows; the declared return
	 * type is a raw List, which OrderMain and TradeStock narrow to List<?> when they override it.
	 */
	static abstract class MutiStructureModel extends BaseModel
	{
		private static final long serialVersionUID = 1L;
		public abstract List getChildList();
	}
	
	/**
	 * One fill record with nine parameters, reported under the model name OrderDeal rather than
	 * the class name.
	 */
	static class OrderDetail extends WSModel {

		private static final long serialVersionUID = 5577965521533627246L;

		private WSParameter recNo = new WSParameter("RecNo");
		private WSParameter orderNo = new WSParameter("OrderNo");
		private WSParameter stockCode = new WSParameter("StockCode");
		/**
		 * The key orderSide starts with a lowercase letter, unlike its neighbours; keys are passed
		 * to WSParameter exactly as written, so keep the case unchanged.
		 */
		private WSParameter orderSide = new WSParameter("orderSide");
		private WSParameter price = new WSParameter("Price");
		private WSParameter quantity = new WSParameter("Quantity");
		private WSParameter tradeDateTime = new WSParameter("TradeDateTime");
		private WSParameter buyerBrokerNo = new WSParameter("BuyerBrokerNo");
		private WSParameter sellerBrokerNo = new WSParameter("SellerBrokerNo");
		
		public String getRecNo() {
			return recNo.getValue();
		}

		public void setRecNo(String recNo) {
			this.recNo.setValue(recNo);
		}
		
		public String getOrderNo() {
			return orderNo.getValue();
		}

		public void setOrderNo(String orderNo) {
			this.orderNo.setValue(orderNo);
		}
		
		public String getStockCode() {
			return stockCode.getValue();
		}

		public void setStockCode(String stockCode) {
			this.stockCode.setValue(stockCode);
		}
		public String getOrderSide() {
			return orderSide.getValue();
		}

		public void setOrderSide(String orderSide) {
			this.orderSide.setValue(orderSide);
		}
		
		public String getPrice() {
			return price.getValue();
		}

		public void setPrice(String price) {
			this.price.setValue(price);
		}
		
		public String getQuantity() {
			return quantity.getValue();
		}

		public void setQuantity(String quantity) {
			this.quantity.setValue(quantity);
		}
		public String getTradeDateTime() {
			return tradeDateTime.getValue();
		}
		public void setTradeDateTime(String tradeDateTime) {
			this.tradeDateTime.setValue(tradeDateTime);
		}
		
		public String getBuyerBrokerNo() {
			return buyerBrokerNo.getValue();
		}

		public void setBuyerBrokerNo(String buyerBrokerNo) {
			this.buyerBrokerNo.setValue(buyerBrokerNo);
		}
		
		public String getSellerBrokerNo() {
			return sellerBrokerNo.getValue();
		}

		public void setSellerBrokerNo(String sellerBrokerNo) {
			this.sellerBrokerNo.setValue(sellerBrokerNo);
		}

		@Override
		public String getWSModelName() {
			return "OrderDeal";
		}

		/**
		 * Returns the nine parameters in declaration order; code that reads the list by position
		 * depends on this order.
		 */
		@Override
		protected List<WSParameter> getWSParameterList() {
			List<WSParameter> parameters = new ArrayList<WSParameter>();
			parameters.add(this.recNo);
			parameters.add(this.orderNo);
			parameters.add(this.stockCode);
			parameters.add(this.orderSide);
			parameters.add(this.price);
			parameters.add(this.quantity);
			parameters.add(this.tradeDateTime);
			parameters.add(this.buyerBrokerNo);
			parameters.add(this.sellerBrokerNo);
			
			return parameters;
		}	
		
	}
	/**
	 * One order row with sixteen parameters, reported under the model name Order.
	 */
	static class OrderInfo extends WSModel {

		private static final long serialVersionUID = 1L;
		/**
		 * A plain String, not a WSParameter, so it is absent from getWSParameterList and toString
		 * and has to be set by the caller apart from the parameter values.
		 */
		private String stockName;
		/**
		 * Several Java names differ from their keys: accountId uses AccountNo, filledQuantity uses
		 * Filled, orderId uses OrderNo, orderPrice uses Price and orderQuantity uses Quantity, so
		 * trace a field by its key.
		 */
		private WSParameter accountId = new WSParameter("AccountNo");
		private WSParameter channel = new WSParameter("Channel");
		private WSParameter filledQuantity = new WSParameter("Filled");
		private WSParameter lastAction = new WSParameter("LastAction");
		private WSParameter marketCode = new WSParameter("MarketCode");
		private WSParameter memo = new WSParameter("Memo");
		private WSParameter ogMsgText = new WSParameter("OGMsgText");
		private WSParameter orderId = new WSParameter("OrderNo");
		private WSParameter orderStatus = new WSParameter("OrderStatus");
		private WSParameter orderTime = new WSParameter("OrderTime");
		private WSParameter placedBy = new WSParameter("PlacedBy");
		private WSParameter orderPrice = new WSParameter("Price");
		private WSParameter orderQuantity = new WSParameter("Quantity");
		private WSParameter stockCode = new WSParameter("StockCode");
		/**
		 * Both orderSide and orderType use lowercase keys; keep them as written.
		 */
		private WSParameter orderSide = new WSParameter("orderSide");
		private WSParameter orderType = new WSParameter("orderType");
		

		public String getStockName() {
			return stockName;
		}

		public void setStockName(String stockName) {
			this.stockName = stockName;
		}

		public String getAccountId() {
			return accountId.getValue();
		}

		public void setAccountId(String accountId) {
			this.accountId.setValue(accountId);
		}

		public String getChannel() {
			return channel.getValue();
		}

		public void setChannel(String channel) {
			this.channel.setValue(channel);
		}

		public String getFilledQuantity() {
			return filledQuantity.getValue();
		}

		public void setFilledQuantity(String filledQuantity) {
			this.filledQuantity.setValue(filledQuantity);
		}

		public String getLastAction() {
			return lastAction.getValue();
		}

		public void setLastAction(String lastAction) {
			this.lastAction.setValue(lastAction);
		}

		public String getMarketCode() {
			return marketCode.getValue();
		}

		public void setMarketCode(String marketCode) {
			this.marketCode.setValue(marketCode);
		}

		public String getMemo() {
			return memo.getValue();
		}

		public void setMemo(String memo) {
			this.memo.setValue(memo);
		}

		public String getOgMsgText() {
			return ogMsgText.getValue();
		}

		public void setOgMsgText(String ogMsgText) {
			this.ogMsgText.setValue(ogMsgText);
		}

		public String getOrderId() {
			return orderId.getValue();
		}

		public void setOrderId(String orderId) {
			this.orderId.setValue(orderId);
		}

		public String getOrderStatus() {
			return orderStatus.getValue();
		}

		public void setOrderStatus(String orderStatus) {
			this.orderStatus.setValue(orderStatus);
		}

		public String getOrderTime() {
			return orderTime.getValue();
		}

		public void setOrderTime(String orderTime) {
			this.orderTime.setValue(orderTime);
		}

		public String getPlacedBy() {
			return placedBy.getValue();
		}

		public void setPlacedBy(String placedBy) {
			this.placedBy.setValue(placedBy);
		}

		public String getOrderPrice() {
			return orderPrice.getValue();
		}

		public void setOrderPrice(String orderPrice) {
			this.orderPrice.setValue(orderPrice);
		}

		public String getOrderQuantity() {
			return orderQuantity.getValue();
		}

		public void setOrderQuantity(String orderQuantity) {
			this.orderQuantity.setValue(orderQuantity);
		}

		public String getStockCode() {
			return stockCode.getValue();
		}

		public void setStockCode(String stockCode) {
			this.stockCode.setValue(stockCode);
		}

		public String getOrderSide() {
			return orderSide.getValue();
		}

		public void setOrderSide(String orderSide) {
			this.orderSide.setValue(orderSide);
		}

		public String getOrderType() {
			return orderType.getValue();
		}

		public void setOrderType(String orderType) {
			this.orderType.setValue(orderType);
		}

		/**
		 * Concatenates the WSParameter objects rather than their values, so the output depends on
		 * WSParameter's own toString; stockName is not included.
		 */
		@Override
		public String toString() {
			return "OrderInfo [accountId=" + accountId + ", channel=" + channel + ", filledQuantity=" + filledQuantity
					+ ", lastAction=" + lastAction + ", marketCode=" + marketCode + ", memo=" + memo + ", ogMsgText="
					+ ogMsgText + ", orderId=" + orderId + ", orderStatus=" + orderStatus + ", orderTime=" + orderTime
					+ ", placedBy=" + placedBy + ", orderPrice=" + orderPrice + ", orderQuantity=" + orderQuantity
					+ ", stockCode=" + stockCode + ", orderSide=" + orderSide + ", orderType=" + orderType + "]";
		}

		@Override
		public String getWSModelName() {
			return "Order";
		}

		/**
		 * Returns the sixteen parameters in declaration order, sharing the model's own objects as
		 * in the other models.
		 */
		@Override
		protected List<WSParameter> getWSParameterList() {
			List<WSParameter> parameters = new ArrayList<WSParameter>();
			parameters.add(this.accountId);
			parameters.add(this.channel);
			parameters.add(this.filledQuantity);
			parameters.add(this.lastAction);
			parameters.add(this.marketCode);
			parameters.add(this.memo);
			parameters.add(this.ogMsgText);
			parameters.add(this.orderId);
			parameters.add(this.orderStatus);
			parameters.add(this.orderTime);
			parameters.add(this.placedBy);
			parameters.add(this.orderPrice);
			parameters.add(this.orderQuantity);
			parameters.add(this.stockCode);
			parameters.add(this.orderSide);
			parameters.add(this.orderType);
			
			return parameters;
		}	

		

	}
	/**
	 * Wraps the orders from one query; getChildList returns orderList itself, so edits through
	 * either path change the same list, which starts empty rather than null. Serializable is also
	 * inherited through BaseModel.
	 */
	static class OrderMain extends MutiStructureModel implements Serializable {


		private static final long serialVersionUID = 1L;
		public List<OrderInfo> orderList = new ArrayList<OrderInfo>();
		
		@Override
		public List<?> getChildList() {
			return orderList;
		}
		
		/**
		 * Thirteen constants with ordinals 0 to 12 in declaration order; inserting or moving one
		 * shifts every later ordinal. NotFilled and StockName have no matching WSParameter in
		 * OrderInfo.
		 */
		public static enum TodayOrderItem
		{
			StockName,
			StockCode,
			Price,
			Quantity,
			OrderStatus,
			Filled,
			OrderSide,
			OrderType,
			NotFilled,
			OrderTime,
			OrderNo,
			AccountNo,
			Memo
		}	
	}
	
	/**
	 * Side values are case-sensitive strings to be compared with equals against OrderInfo or
	 * OrderDetail getOrderSide; unlike most of the nested constant classes, this one is public.
	 */
	public static class OrderSide
	{
		public static final String ORDER_SIDE_BID = "Bid";
		public static final String ORDER_SIDE_ASK = "Ask";
	}
	
	/**
	 * Status codes are five-character strings, so compare them with equals against
	 * getOrderStatus(); nothing here parses them as numbers. The blank lines separate codes that
	 * share a leading digit.
	 */
	static class OrderStatus
	{
		public static final String ORDER_STATUS_PENDING = "10001";
		public static final String ORDER_STATUS_CREDIT_CHECKING = "20001";
		public static final String ORDER_STATUS_CREDIT_PASS = "20002";
		public static final String ORDER_STATUS_CREDIT_FAILURE = "20003";
		public static final String ORDER_STATUS_SENT_TO_OG = "30001";
		public static final String ORDER_STATUS_QUEUE = "30002";
		public static final String ORDER_STATUS_SUSPENDED = "30004";
		
		public static final String ORDER_STATUS_COMPLETED = "80001";
		public static final String ORDER_STATUS_CANCELLED = "80002";
		public static final String ORDER_STATUS_PARTIALLY_COMPLETED = "80003";
		
		public static final String ORDER_STATUS_REJECTED_BY_OG = "90003";
		public static final String ORDER_STATUS_REJECTED_BY_AE = "90004";
		public static final String ORDER_STATUS_REJECTED_BY_OGC = "90005";
		public static final String ORDER_STATUS_REJECTED_BY_SUPERVISOR = "90006";
	}
	
	/**
	 * Filter values are plain strings; this class is public, so code outside the package can use
	 * them too.
	 */
	public static class OrderStatusFilter
	{
		public static final String INPROGRESS = "InProgress";
		public static final String CLOSED = "Closed";
		public static final String PENDING = "Pending";
		public static final String ALL = "All";
	}

	/**
	 * Order type values are case-sensitive strings, as is AuctionLimit, which is written as a
	 * single word.
	 */
	static class OrderType
	{
		public static final String ORDER_TYPE_LIMIT = "Limit";
		public static final String ORDER_TYPE_ENHANCED = "Enhanced";
		public static final String ORDER_TYPE_AUCTION = "Auction";
		public static final String ORDER_TYPE_AUTO = "Auto";
		public static final String ORDER_TYPE_AUCTION_LIMIT = "AuctionLimit";		
	}
	
	/**
	 * maxBuy is a long while maxSell is an int, and maxBroken is text. The result field declared
	 * here hides BaseModel.result: code reading result through a BaseModel reference gets the
	 * inherited field and code using a PowerInfo reference gets this one, so the two can hold
	 * different values.
	 */
	static class PowerInfo extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public long maxBuy;
		public int maxSell;
		public String maxBroken;
		public String result;
	}
	
	/**
	 * A holding row with eleven parameters under the model name Stock, plus two plain strings that
	 * live outside the parameter list.
	 */
	static class Stock extends WSModel {
		private static final long serialVersionUID = 1L;

		/**
		 * nominalPrice and stockName are plain fields, so getWSParameterList and toString leave
		 * them out; only calculateMarketValue reads nominalPrice.
		 */
		private String nominalPrice;
		private String stockName;
		private WSParameter stockCode = new WSParameter("StockCode");
		private WSParameter quantity = new WSParameter("Quantity");
		private WSParameter quantityInTransit = new WSParameter("QuantityInTransit");
		private WSParameter quantityOnHand = new WSParameter("QuantityOnHand");
		private WSParameter quantityReceivable = new WSParameter("QuantityReceivable");
		private WSParameter stockEngName = new WSParameter("StockEngName");
		private WSParameter stockChiName = new WSParameter("StockChiName");
		private WSParameter suspensionFlag = new WSParameter("SuspensionFlag");
		private WSParameter marketValue = new WSParameter("MarketValue");
		private WSParameter currency = new WSParameter("Currency");
		private WSParameter marketValueHKD = new WSParameter("MarketValueHKD");
		
		/**
		 * Multiplies nominalPrice, parsed as a double, by the QuantityOnHand value parsed as an
		 * int; the Quantity parameter is not used. Example: a price of 2.5 and an on-hand value of
		 * 400 give 1000.0. Any parse failure is caught and the method returns 0.0, including a
		 * null price, an on-hand value such as 400.0 or one beyond int range, so a zero result
		 * does not by itself mean zero holdings.
		 */
		public double calculateMarketValue()
		{
			double d = 0.00;
			try
			{
				double price = Double.parseDouble(nominalPrice);
				int quantity = Integer.parseInt(this.getQuantityOnHand());
				// The int quantity is widened to double before the multiplication, so the product
				// cannot overflow as an int would.
				d = quantity * price;
			}
			catch(Exception e)
			{
				
			}
			return d;
		}

		public String getNominalPrice() {
			return nominalPrice;
		}

		public void setNominalPrice(String nominalPrice) {
			this.nominalPrice = nominalPrice;
		}

		public String getStockName() {
			return stockName;
		}

		public void setStockName(String stockName) {
			this.stockName = stockName;
		}

		public String getStockCode() {
			return stockCode.getValue();
		}

		public void setStockCode(String stockCode) {
			this.stockCode.setValue(stockCode);
		}

		public String getQuantity() {
			return quantity.getValue();
		}

		public void setQuantity(String quantity) {
			this.quantity.setValue(quantity);
		}

		public String getQuantityInTransit() {
			return quantityInTransit.getValue();
		}

		public void setQuantityInTransit(String quantityInTransit) {
			this.quantityInTransit.setValue(quantityInTransit);
		}

		public String getQuantityOnHand() {
			return quantityOnHand.getValue();
		}

		public void setQuantityOnHand(String quantityOnHand) {
			this.quantityOnHand.setValue(quantityOnHand);
		}

		public String getQuantityReceivable() {
			return quantityReceivable.getValue();
		}

		public void setQuantityReceivable(String quantityReceivable) {
			this.quantityReceivable.setValue(quantityReceivable);
		}

		public String getStockEngName() {
			return stockEngName.getValue();
		}

		public void setStockEngName(String stockEngName) {
			this.stockEngName.setValue(stockEngName);
		}

		public String getStockChiName() {
			return stockChiName.getValue();
		}

		public void setStockChiName(String stockChiName) {
			this.stockChiName.setValue(stockChiName);
		}

		public String getSuspensionFlag() {
			return suspensionFlag.getValue();
		}

		public void setSuspensionFlag(String suspensionFlag) {
			this.suspensionFlag.setValue(suspensionFlag);
		}

		/**
		 * Returns the MarketValue value as delivered; it is independent of calculateMarketValue,
		 * and the two are never compared here.
		 */
		public String getMarketValue() {
			return marketValue.getValue();
		}

		public void setMarketValue(String marketValue) {
			this.marketValue.setValue(marketValue);
		}

		public String getCurrency() {
			return currency.getValue();
		}

		public void setCurrency(String currency) {
			this.currency.setValue(currency);
		}

		/**
		 * TradeStock.getTotalMarketValue_HKD parses this value for every holding, so it must hold
		 * numeric text whenever that sum is taken.
		 */
		public String getMarketValueHKD() {
			return marketValueHKD.getValue();
		}

		public void setMarketValueHKD(String marketValueHKD) {
			this.marketValueHKD.setValue(marketValueHKD);
		}

		/**
		 * Concatenates the parameter objects and omits nominalPrice and stockName.
		 */
		@Override
		public String toString() {
			return "Stock [stockCode=" + stockCode + ", quantity=" + quantity + ", quantityInTransit="
					+ quantityInTransit + ", quantityOnHand=" + quantityOnHand + ", quantityReceivable="
					+ quantityReceivable + ", stockEngName=" + stockEngName + ", stockChiName=" + stockChiName
					+ ", suspensionFlag=" + suspensionFlag + ", marketValue=" + marketValue + ", currency=" + currency
					+ ", marketValueHKD=" + marketValueHKD + "]";
		}

		@Override
		public String getWSModelName() {
			return "Stock";
		}

		
		/**
		 * Returns the eleven parameters in declaration order; nominalPrice and stockName are not
		 * among them.
		 */
		@Override
		protected List<WSParameter> getWSParameterList() {
			List<WSParameter> parameters = new ArrayList<WSParameter>();
			parameters.add(this.stockCode);
			parameters.add(this.quantity);
			parameters.add(this.quantityInTransit);
			parameters.add(this.quantityOnHand);
			parameters.add(this.quantityReceivable);
			parameters.add(this.stockEngName);
			parameters.add(this.stockChiName);
			parameters.add(this.suspensionFlag);
			parameters.add(this.marketValue);
			parameters.add(this.currency);
			parameters.add(this.marketValueHKD);
			
			return parameters;
		}	
		
	}
	
	/**
	 * A quote snapshot with thirteen parameters under the model name StockInfo; prices, lot size
	 * and the timestamp are all held as text, and nothing in this class parses them.
	 */
	static class StockInfo extends WSModel {
		private static final long serialVersionUID = 1L;

		private WSParameter stockCode = new WSParameter("StockCode");
		private WSParameter previousPrice = new WSParameter("PreviousPrice");
		private WSParameter nominalPrice = new WSParameter("NominalPrice");
		private WSParameter bidPrice = new WSParameter("BidPrice");
		private WSParameter askPrice = new WSParameter("AskPrice");
		private WSParameter lotSize = new WSParameter("LotSize");
		private WSParameter stockEngName = new WSParameter("StockEngName");
		private WSParameter stockChiName = new WSParameter("StockChiName");
		private WSParameter suspensionFlag = new WSParameter("SuspensionFlag");
		private WSParameter marketCode = new WSParameter("MarketCode");
		private WSParameter currency = new WSParameter("Currency");
		private WSParameter lastUpdate = new WSParameter("LastUpdate");
		private WSParameter spreadTableCode = new WSParameter("SpreadTableCode");
		
		public String getStockCode() {
			return stockCode.getValue();
		}

		public void setStockCode(String stockCode) {
			this.stockCode.setValue(stockCode);
		}
		
		public String getPreviousPrice() {
			return previousPrice.getValue();
		}

		public void setPreviousPrice(String previousPrice) {
			this.previousPrice.setValue(previousPrice);;
		}
		
		public String getNominalPrice() {
			return nominalPrice.getValue();
		}

		public void setNominalPrice(String nominalPrice) {
			this.nominalPrice.setValue(nominalPrice);;
		}
		
		public String getBidPrice() {
			return bidPrice.getValue();
		}

		public void setBidPrice(String bidPrice) {
			this.bidPrice.setValue(bidPrice);;
		}

		public String getAskPrice() {
			return askPrice.getValue();
		}

		public void setAskPrice(String askPrice) {
			this.askPrice.setValue(askPrice);;
		}		
			

		/**
		 * Lot size is a string; callers that need a number must parse it themselves.
		 */
		public String getLotSize() {
			return lotSize.getValue();
		}

		public void setLotSize(String lotSize) {
			this.lotSize.setValue(lotSize);
		}		
		
		public String getStockEngName() {
			return stockEngName.getValue();
		}

		public void setStockEngName(String stockEngName) {
			this.stockEngName.setValue(stockEngName);
		}		
		
		public String getStockChiName() {
			return stockChiName.getValue();
		}

		public void setStockChiName(String stockChiName) {
			this.stockChiName.setValue(stockChiName);
		}			
				
		public String getSuspensionFlag() {
			return suspensionFlag.getValue();
		}

		public void setSuspensionFlag(String suspensionFlag) {
			this.suspensionFlag.setValue(suspensionFlag);
		}		
		
		public String getMarketCode() {
			return marketCode.getValue();
		}

		public void setMarketCode(String marketCode) {
			this.marketCode.setValue(marketCode);
		}

		public String getCurrency() {
			return currency.getValue();
		}

		public void setCurrency(String currency) {
			this.currency.setValue(currency);
		}

		public String getLastUpdate() {
			return lastUpdate.getValue();
		}

		public void setLastUpdate(String lastUpdate) {
			this.lastUpdate.setValue(lastUpdate);
		}

		public String getSpreadTableCode() {
			return spreadTableCode.getValue();
		}

		public void setSpreadTableCode(String spreadTableCode) {
			this.spreadTableCode.setValue(spreadTableCode);
		}

		/**
		 * Concatenates the parameter objects rather than their values.
		 */
		@Override
		public String toString() {
			return "StockInfo [stockCode=" + stockCode + ", previousPrice=" + previousPrice + ", nominalPrice="
					+ nominalPrice + ", bidPrice=" + bidPrice + ", askPrice=" + askPrice + ", lotSize=" + lotSize
					+ ", stockEngName=" + stockEngName + ", stockChiName=" + stockChiName + ", suspensionFlag="
					+ suspensionFlag + ", marketCode=" + marketCode + ", currency=" + currency + ", lastUpdate="
					+ lastUpdate + ", spreadTableCode=" + spreadTableCode + "]";
		}

		@Override
		public String getWSModelName() {
			return "StockInfo";
		}

		
		/**
		 * Returns all thirteen parameters in declaration order.
		 */
		@Override
		protected List<WSParameter> getWSParameterList() {
			List<WSParameter> parameters = new ArrayList<WSParameter>();
			parameters.add(this.stockCode);
			parameters.add(this.previousPrice);
			parameters.add(this.nominalPrice);
			parameters.add(this.bidPrice);
			parameters.add(this.askPrice);
			parameters.add(this.lotSize);
			parameters.add(this.stockEngName);
			parameters.add(this.stockChiName);
			parameters.add(this.suspensionFlag);
			parameters.add(this.marketCode);
			parameters.add(this.currency);
			parameters.add(this.lastUpdate);
			parameters.add(this.spreadTableCode);
			
			return parameters;
		}	

		
		
	}
	
	/**
	 * Plain holder that does not extend BaseModel and declares its own result; stockList starts as
	 * an empty list rather than null.
	 */
	static class StockMain implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String result;
		public List<StockInfo> stockList = new ArrayList<StockInfo>();
	}
	
	/**
	 * A trade record of public String fields with no WSParameter mapping; date and time are kept
	 * in separate fields, and the price and quantity are not parsed.
	 */
	static class TradeInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String orderId;
		public String stockCode;
		public String stockName;
		public String tradePrice;
		public String filledQuantity;
		public String orderSide;
		public String accountId;
		public String date;
		public String time;
	}
	/**
	 * Like StockMain, it stands apart from BaseModel, with its own result and a tradeList that
	 * starts empty.
	 */
	static class TradeMain implements Serializable {
		private static final long serialVersionUID = 1L;
		public String result;
		public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();
	}
	
	/**
	 * Holdings for a single accountId; getChildList returns the live holdingStocks list.
	 */
	static class TradeStock extends MutiStructureModel
	{
		private static final long serialVersionUID = 1L;
		public String accountId;
		public List<Stock> holdingStocks = new ArrayList<Stock>();
		
		@Override
		public List<?> getChildList() {
			return holdingStocks;
		}		
		
		/**
		 * Adds up the parsed MarketValueHKD of every holding. Example: values 100.5 and 200 give
		 * 300.5, and an empty list gives 0.0. Unlike Stock.calculateMarketValue, nothing is caught
		 * here, so one null or non-numeric value throws out of the method and no partial sum is
		 * returned.
		 */
		public double getTotalMarketValue_HKD()
		{
			double totalMarketValue = 0.00;
			for(int i = 0; i < holdingStocks.size(); i++)
			{
				Stock stock = holdingStocks.get(i);
				// Uses the delivered HKD figure directly; it neither calls calculateMarketValue
				// nor uses the Currency value or rate.
				double marketValue = Double.parseDouble(stock.getMarketValueHKD());
				totalMarketValue += marketValue;
			}
			return totalMarketValue;
		}
		
		/**
		 * Seven constants whose ordinals match the trailing comments; inserting or moving one
		 * shifts those numbers. Stock has no field named AvailableQuantity.
		 */
		public static enum HoldingStock
		{
			StockName, // 0
			StockCode, // 1
			Price, // 2
			AvailableQuantity, // 3
			MarketValue, // 4					

			QuantityOnHand, // 5
			QuantityInTransit // 6
		}
	}

	/**
	 * Balance record with sixteen parameters, all held as text; no amount is parsed or checked
	 * here.
	 */
	static class UserBalance extends WSModel
	{

		private static final long serialVersionUID = 1L;

		private WSParameter accountNo = new WSParameter("AccountNo");
		private WSParameter currencyCode = new WSParameter("CurrencyCode");
		/**
		 * The getters for the T-day fields are named gettDayBalance and gettDayOutstanding, with a
		 * lowercase t, while the T1 and T2 getters use an uppercase T; callers use them exactly as
		 * spelled.
		 */
		private WSParameter tDayBalance = new WSParameter("TDayBalance");
		private WSParameter t1DayBalance = new WSParameter("T1DayBalance");
		private WSParameter t2DayBalance = new WSParameter("T2DayBalance");
		private WSParameter tDayOutstanding = new WSParameter("TDayOutstanding");
		private WSParameter t1DayOutstanding = new WSParameter("T1DayOutstanding");
		private WSParameter t2DayOutstanding = new WSParameter("T2DayOutstanding");
		private WSParameter fundHold = new WSParameter("FundHold");
		/**
		 * The key UnclearChequreAmount is passed exactly as spelled, so keep the spelling when
		 * editing it.
		 */
		private WSParameter unclearChequreAmount = new WSParameter("UnclearChequreAmount");
		private WSParameter creditLimit = new WSParameter("CreditLimit");
		/**
		 * Held as a string rather than a boolean, so callers have to compare its text.
		 */
		private WSParameter isNoCreditLimit = new WSParameter("IsNoCreditLimit");
		private WSParameter totalMarketValue = new WSParameter("TotalMarketValue");
		private WSParameter acceptableMarketValue = new WSParameter("AcceptableMarketValue");
		private WSParameter interest = new WSParameter("Interest");
		private WSParameter availableBalance = new WSParameter("AvailableBalance");

		/**
		 * @return the accountNo
		 */
		public String getAccountNo() {
			return accountNo.getValue();
		}

		/**
		 * @param accountNo the accountNo to set
		 */
		public void setAccountNo(String accountNo) {
			this.accountNo.setValue(accountNo);
		}

		/**
		 * @return the currencyCode
		 */
		public String getCurrencyCode() {
			return currencyCode.getValue();
		}

		/**
		 * @param currencyCode the currencyCode to set
		 */
		public void setCurrencyCode(String currencyCode) {
			this.currencyCode.setValue(currencyCode);
		}

		/**
		 * @return the tDayBalance
		 */
		public String gettDayBalance() {
			return tDayBalance.getValue();
		}

		/**
		 * @param tDayBalance the tDayBalance to set
		 */
		public void settDayBalance(String tDayBalance) {
			this.tDayBalance.setValue(tDayBalance);
		}

		/**
		 * @return the t1DayBalance
		 */
		public String getT1DayBalance() {
			return t1DayBalance.getValue();
		}

		/**
		 * @param t1DayBalance the t1DayBalance to set
		 */
		public void setT1DayBalance(String t1DayBalance) {
			this.t1DayBalance.setValue(t1DayBalance);
		}

		/**
		 * @return the t2DayBalance
		 */
		public String getT2DayBalance() {
			return t2DayBalance.getValue();
		}

		/**
		 * @param t2DayBalance the t2DayBalance to set
		 */
		public void setT2DayBalance(String t2DayBalance) {
			this.t2DayBalance.setValue(t2DayBalance);
		}

		/**
		 * @return the tDayOutstanding
		 */
		public String gettDayOutstanding() {
			return tDayOutstanding.getValue();
		}

		/**
		 * @param tDayOutstanding the tDayOutstanding to set
		 */
		public void settDayOutstanding(String tDayOutstanding) {
			this.tDayOutstanding.setValue(tDayOutstanding);
		}

		/**
		 * @return the t1DayOutstanding
		 */
		public String getT1DayOutstanding() {
			return t1DayOutstanding.getValue();
		}

		/**
		 * @param t1DayOutstanding the t1DayOutstanding to set
		 */
		public void setT1DayOutstanding(String t1DayOutstanding) {
			this.t1DayOutstanding.setValue(t1DayOutstanding);
		}

		/**
		 * @return the t2DayOutstanding
		 */
		public String getT2DayOutstanding() {
			return t2DayOutstanding.getValue();
		}

		/**
		 * @param t2DayOutstanding the t2DayOutstanding to set
		 */
		public void setT2DayOutstanding(String t2DayOutstanding) {
			this.t2DayOutstanding.setValue(t2DayOutstanding);
		}

		/**
		 * @return the fundHold
		 */
		public String getFundHold() {
			return fundHold.getValue();
		}

		/**
		 * @param fundHold the fundHold to set
		 */
		public void setFundHold(String fundHold) {
			this.fundHold.setValue(fundHold);
		}

		/**
		 * @return the unclearChequreAmount
		 */
		public String getUnclearChequreAmount() {
			return unclearChequreAmount.getValue();
		}

		/**
		 * @param unclearChequreAmount the unclearChequreAmount to set
		 */
		public void setUnclearChequreAmount(String unclearChequreAmount) {
			this.unclearChequreAmount.setValue(unclearChequreAmount);
		}

		/**
		 * @return the creditLimit
		 */
		public String getCreditLimit() {
			return creditLimit.getValue();
		}

		/**
		 * @param creditLimit the creditLimit to set
		 */
		public void setCreditLimit(String creditLimit) {
			this.creditLimit.setValue(creditLimit);
		}

		/**
		 * @return the isNoCreditLimit
		 */
		public String getIsNoCreditLimit() {
			return isNoCreditLimit.getValue();
		}

		/**
		 * @param isNoCreditLimit the isNoCreditLimit to set
		 */
		public void setIsNoCreditLimit(String isNoCreditLimit) {
			this.isNoCreditLimit.setValue(isNoCreditLimit);
		}

		/**
		 * @return the totalMarketValue
		 */
		public String getTotalMarketValue() {
			return totalMarketValue.getValue();
		}

		/**
		 * @param totalMarketValue the totalMarketValue to set
		 */
		public void setTotalMarketValue(String totalMarketValue) {
			this.totalMarketValue.setValue(totalMarketValue);
		}

		/**
		 * @return the acceptableMarketValue
		 */
		public String getAcceptableMarketValue() {
			return acceptableMarketValue.getValue();
		}

		/**
		 * @param acceptableMarketValue the acceptableMarketValue to set
		 */
		public void setAcceptableMarketValue(String acceptableMarketValue) {
			this.acceptableMarketValue.setValue(acceptableMarketValue);
		}

		/**
		 * @return the interest
		 */
		public String getInterest() {
			return interest.getValue();
		}

		/**
		 * @param interest the interest to set
		 */
		public void setInterest(String interest) {
			this.interest.setValue(interest);
		}

		/**
		 * @return the availableBalance
		 */
		public String getAvailableBalance() {
			return availableBalance.getValue();
		}

		/**
		 * @param availableBalance the availableBalance to set
		 */
		public void setAvailableBalance(String availableBalance) {
			this.availableBalance.setValue(availableBalance);
		}

		/**
		 * Concatenates the parameter objects rather than their values.
		 */
		@Override
		public String toString() {
			return "UserBalance [accountNo=" + accountNo + ", currencyCode=" + currencyCode + ", tDayBalance="
					+ tDayBalance + ", t1DayBalance=" + t1DayBalance + ", t2DayBalance=" + t2DayBalance
					+ ", tDayOutstanding=" + tDayOutstanding + ", t1DayOutstanding=" + t1DayOutstanding
					+ ", t2DayOutstanding=" + t2DayOutstanding + ", fundHold=" + fundHold + ", unclearChequreAmount="
					+ unclearChequreAmount + ", creditLimit=" + creditLimit + ", isNoCreditLimit=" + isNoCreditLimit
					+ ", totalMarketValue=" + totalMarketValue + ", acceptableMarketValue=" + acceptableMarketValue
					+ ", interest=" + interest + ", availableBalance=" + availableBalance + "]";
		}

		@Override
		public String getWSModelName() {
			return "UserBalance";
		}

		/**
		 * Lists the parameters sorted by key name rather than in declaration or toString order;
		 * any positional use must follow this sequence.
		 */
		@Override
		protected List<WSParameter> getWSParameterList() {
			List<WSParameter> parameters = new ArrayList<WSParameter>();
			parameters.add(this.acceptableMarketValue);
			parameters.add(this.accountNo);
			parameters.add(this.availableBalance);
			parameters.add(this.creditLimit);
			parameters.add(this.currencyCode);
			parameters.add(this.fundHold);
			parameters.add(this.interest);
			parameters.add(this.isNoCreditLimit);
			parameters.add(this.t1DayBalance);
			parameters.add(this.t1DayOutstanding);
			parameters.add(this.t2DayBalance);
			parameters.add(this.t2DayOutstanding);
			parameters.add(this.tDayBalance);
			parameters.add(this.tDayOutstanding);
			parameters.add(this.totalMarketValue);
			parameters.add(this.unclearChequreAmount);
			
			return parameters;
		}	
		
		
		
	}
	
	/**
	 * An inner class, not a static nested one, so creating one needs an enclosing PRU_Model
	 * instance, written as outer.new UserConfig(), and each instance keeps a hidden reference to
	 * that outer object.
	 */
	public class UserConfig extends WSModel {
		private static final long serialVersionUID = 1L;

		/**
		 * All four settings, including the flags and the language id, are held as strings.
		 */
		private WSParameter autoLogout = new WSParameter("AutoLogout");
		private WSParameter forcePasswordLoginChange = new WSParameter("ForcePasswordLoginChange");
		private WSParameter forcePasswordTradeChange = new WSParameter("ForcePasswordTradeChange");
		private WSParameter langID = new WSParameter("LangID");
		
		public String getAutoLogout() {
			return autoLogout.getValue();
		}

		public void setAutoLogout(String autoLogout) {
			this.autoLogout.setValue(autoLogout);
		}

		public String getForcePasswordLoginChange() {
			return forcePasswordLoginChange.getValue();
		}

		public void setForcePasswordLoginChange(String forcePasswordLoginChange) {
			this.forcePasswordLoginChange.setValue(forcePasswordLoginChange);
		}

		public String getForcePasswordTradeChange() {
			return forcePasswordTradeChange.getValue();
		}

		public void setForcePasswordTradeChange(String forcePasswordTradeChange) {
			this.forcePasswordTradeChange.setValue(forcePasswordTradeChange);
		}

		public String getLangID() {
			return langID.getValue();
		}

		public void setLangID(String langID) {
			this.langID.setValue(langID);
		}

		@Override
		public String toString() {
			return "UserConfig [autoLogout=" + autoLogout + ", forcePasswordLoginChange=" + forcePasswordLoginChange
					+ ", forcePasswordTradeChange=" + forcePasswordTradeChange + ", langID=" + langID + "]";
		}

		@Override
		public String getWSModelName() {
			return "UserConfig";
		}

		/**
		 * Returns the four parameters in declaration order.
		 */
		@Override
		protected List<WSParameter> getWSParameterList() {
			List<WSParameter> parameters = new ArrayList<WSParameter>();
			parameters.add(this.autoLogout);
			parameters.add(this.forcePasswordLoginChange);
			parameters.add(this.forcePasswordTradeChange);
			parameters.add(this.langID);
			
			return parameters;
		}	
	}
	
	/**
	 * Login session state; unlike the WSModel types, its fields are public and set directly.
	 */
	public static class UserInfo extends BaseModel
	{
		private static final long serialVersionUID = 1L;
		public String userID;
		public String ipAddress; 
		public String sessionToken;
		public String accountNo;
		/**
		 * Left null until a caller assigns it, unlike the list fields in OrderMain, StockMain,
		 * TradeMain and TradeStock, which start empty.
		 */
		public List<AccountInfo> accountList;
		/**
		 * Java serialization skips transient fields, so a deserialized UserInfo has password and
		 * tradingPwd set to null and they must be supplied again.
		 */
		public transient String password;
		public transient String tradingPwd;
		//Default value is false
		public boolean isRememberTradingPwd = false;
		//Default value is true
		public boolean isTheSameUserID = true;;
		
		/**
		 * Login counts as successful only when no result was set and the session token has visible
		 * text.
		 */
		public boolean isLoginSuccess()
		{
			// The null check runs before trim, so a missing token returns false instead of
			// throwing; a token of only spaces trims to empty and also returns false, even when
			// result is null.
			return result == null && sessionToken != null && !sessionToken.trim().equals("");
		}
	}	
	
	/**
	 * Key and value pair, also declared as an inner class, so it too needs an enclosing PRU_Model
	 * instance to be created.
	 */
	public class UserSetting extends WSModel {
		private static final long serialVersionUID = 1L;

		private WSParameter settingKey = new WSParameter("SettingKey");
		private WSParameter settingValue = new WSParameter("SettingValue");
		
		public String getSettingKey() {
			return settingKey.getValue();
		}

		public void setSettingKey(String settingKey) {
			this.settingKey.setValue(settingKey);
		}

		public String getSettingValue() {
			return settingValue.getValue();
		}

		public void setSettingValue(String settingValue) {
			this.settingValue.setValue(settingValue);
		}

		/**
		 * Concatenates the two parameter objects rather than their values.
		 */
		@Override
		public String toString() {
			return "UserSetting [settingKey=" + settingKey + ", settingValue=" + settingValue + "]";
		}

		@Override
		public String getWSModelName() {
			return "UserSetting";
		}

		/**
		 * Returns the key then the value parameter, in that order.
		 */
		@Override
		protected List<WSParameter> getWSParameterList() {
			List<WSParameter> parameters = new ArrayList<WSParameter>();
			parameters.add(this.settingKey);
			parameters.add(this.settingValue);
			return parameters;
		}	
		
		

	}
}
