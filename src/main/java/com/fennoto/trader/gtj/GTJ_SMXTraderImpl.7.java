package com.fennoto.trader.gtj;
import com.fennoto.trader.SMXTrader;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns XML response elements into GTJ_Model objects. Each parser reads a "result" element and
 * treats only the exact text "1" as success. Any other value, or an empty element, takes the error
 * branch.
 */
public class GTJ_SMXTraderImpl extends SMXTrader {
	private String result;

	/**
	 * Builds an OrderDetail from an order status element. Every exception is caught, so a missing
	 * tag stops parsing at that point and returns the fields read so far, with result still null.
	 */
	private GTJ_Model.OrderDetail parseOrderDetail(Element orderStatusXMLNode){
		GTJ_Model.OrderDetail orderDetail = new GTJ_Model.OrderDetail();
		try {
			//result
			String statusStatus = null;
			// getElementsByTagName searches all descendants, not only direct children, and item(0)
			// is the first match in document order. If no such element exists, item(0) is null and
			// the getFirstChild call throws.
			Node result =  orderStatusXMLNode.getElementsByTagName("result").item(0).getFirstChild();
			// An empty element has no first child, and a CDATA section is not a TEXT_NODE. In both
			// cases the value stays null.
			if (result != null && result.getNodeType() == Node.TEXT_NODE) { 
				statusStatus = result.getNodeValue(); 
			} 

			// Putting the constant first keeps a null status on the failure branch. Text with
			// surrounding whitespace, such as " 1", also counts as failure.
			if ("1".equals(statusStatus)) { 
				//user_id
				Node user_id =  orderStatusXMLNode.getElementsByTagName("user_id").item(0).getFirstChild();
				if (user_id != null && user_id.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.userId = user_id.getNodeValue(); 
				} 

				//order_id
				Node order_id  =  orderStatusXMLNode.getElementsByTagName("order_id").item(0).getFirstChild();
				if (order_id != null && order_id.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderId = order_id.getNodeValue(); 
				} 

				//market_code
				Node market_code =  orderStatusXMLNode.getElementsByTagName("market_code").item(0).getFirstChild();
				if (market_code != null && market_code.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.marketCode = market_code.getNodeValue(); 
				} 

				//order_side
				Node order_side =  orderStatusXMLNode.getElementsByTagName("order_side").item(0).getFirstChild();
				if (order_side != null && order_side.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderSide = order_side.getNodeValue(); 
				} 

				//symbol
				Node symbol =  orderStatusXMLNode.getElementsByTagName("stock_code").item(0).getFirstChild();
				if (symbol != null && symbol.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.stockCode= symbol.getNodeValue(); 
				} 

				//ccy_code
				Node ccy_code =  orderStatusXMLNode.getElementsByTagName("ccy_code").item(0).getFirstChild();
				if (ccy_code != null && ccy_code.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.ccyCode= ccy_code.getNodeValue(); 
				} 

				//order_quantity
				Node order_quantity =  orderStatusXMLNode.getElementsByTagName("order_quantity").item(0).getFirstChild();
				if (order_quantity != null && order_quantity.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderQuantity = order_quantity.getNodeValue();
				} 

				//order_price
				Node order_price =  orderStatusXMLNode.getElementsByTagName("order_price").item(0).getFirstChild();
				if (order_price != null && order_price.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderPrice = order_price.getNodeValue(); 
				} 

				//order_status
				Node order_status =  orderStatusXMLNode.getElementsByTagName("order_status").item(0).getFirstChild();
				if (order_status != null && order_status.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderStatus = order_status.getNodeValue(); 
				} 

				//qs_quantity
				Node qs_quantity =  orderStatusXMLNode.getElementsByTagName("qs_quantity").item(0).getFirstChild();
				if (qs_quantity != null && qs_quantity.getNodeType() == Node.TEXT_NODE) { 
					// The qs_quantity element is stored as notFilledQuantity.
					orderDetail.notFilledQuantity = qs_quantity.getNodeValue(); 
				} 

				//ave_price
				Node ave_price =  orderStatusXMLNode.getElementsByTagName("ave_price").item(0).getFirstChild();
				if (ave_price != null && ave_price.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.averagePrice = ave_price.getNodeValue(); 
				} 

				//order_time
				Node order_time =  orderStatusXMLNode.getElementsByTagName("order_time").item(0).getFirstChild();
				if (order_time != null && order_time.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.time = order_time.getNodeValue(); 
				} 

				//host_msg
				Node host_msg =  orderStatusXMLNode.getElementsByTagName("host_msg").item(0).getFirstChild();
				if (host_msg != null && host_msg.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.hostMessage = host_msg.getNodeValue(); 
				} 

				//order_note
				Node order_note =  orderStatusXMLNode.getElementsByTagName("order_note").item(0).getFirstChild();
				if (order_note != null && order_note.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderNote = order_note.getNodeValue(); 
				} 

				// Success leaves no error message, even if the response also carried err_msg.
				orderDetail.errMsg = null;
			}else{
				//err_msg
				Node err_msg =  orderStatusXMLNode.getElementsByTagName("err_msg").item(0).getFirstChild();
				if (err_msg != null && err_msg.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.errMsg = err_msg.getNodeValue(); 
				} 
			}
			// This is set last, so result is non-null only when parsing got past every required
			// tag without an exception.
			orderDetail.result = statusStatus ; 
		} catch (Exception e) { 
		}

		return orderDetail;
	}

	/**
	 * Builds a TradeMain from a trade info element. Unlike parseOrderDetail, nothing is caught
	 * here. A missing "result" tag, or a missing one among the first six trade fields, throws a
	 * NullPointerException to the caller.
	 */
	private GTJ_Model.TradeMain parseTradeInfo(Element tradeInfoNode){
		GTJ_Model.TradeMain tradeMain = new GTJ_Model.TradeMain();
		String _result = null;

		//result
		Node result =  tradeInfoNode.getElementsByTagName("result").item(0).getFirstChild();
		if (result != null && result.getNodeType() == Node.TEXT_NODE) { 
			_result = result.getNodeValue(); 
		} 

		if ("1".equals(_result)) { 
			// Matches trade elements at any depth under tradeInfoNode. With none, the list stays
			// empty and the call still counts as success.
			NodeList tradeNodeList = tradeInfoNode.getElementsByTagName("trade");
			for (int i = 0 ; i < tradeNodeList.getLength() ; i++ ) {
				GTJ_Model.TradeInfo tradeInfo = new GTJ_Model.TradeInfo();

				// The cast holds because getElementsByTagName only returns elements.
				Element tradeNode = (Element)tradeNodeList.item(i);

				//stock_code
				Node trade_code =  tradeNode.getElementsByTagName("stock_code").item(0).getFirstChild();
				if (trade_code != null && trade_code.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.stockCode = trade_code.getNodeValue(); 
				} 

				//stock_name
				Node stock_name =  tradeNode.getElementsByTagName("stock_name").item(0).getFirstChild();
				if (stock_name != null && stock_name.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.stockName = stock_name.getNodeValue(); 
				} 

				//order_side
				Node order_side =  tradeNode.getElementsByTagName("order_side").item(0).getFirstChild();
				if (order_side != null && order_side.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.orderSide= order_side.getNodeValue(); 
				} 

				//trade_price
				Node trade_price =  tradeNode.getElementsByTagName("trade_price").item(0).getFirstChild();
				if (trade_price != null && trade_price.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.tradePrice = trade_price.getNodeValue(); 
				} 

				//filled_qty
				Node filled_qty =  tradeNode.getElementsByTagName("filled_qty").item(0).getFirstChild();
				if (filled_qty != null && filled_qty.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.filledQty = filled_qty.getNodeValue(); 
				} 

				//market_code
				Node market_code =  tradeNode.getElementsByTagName("market_code").item(0).getFirstChild();
				if (market_code != null && market_code.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.marketCode = market_code.getNodeValue(); 
				} 

				//order_id
				NodeList order_idList = tradeNode.getElementsByTagName("order_id") ;
				if (order_idList != null && order_idList.getLength() > 0) {
					Node order_id =  order_idList.item(0).getFirstChild();
					if (order_id != null && order_id.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.orderId = order_id.getNodeValue(); 
					} 
				}

				//user_id
				NodeList user_idList = tradeNode.getElementsByTagName("user_id") ;
				if (user_idList != null && user_idList.getLength() > 0) {
					Node user_id =  user_idList.item(0).getFirstChild();
					if (user_id != null && user_id.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.userId = user_id.getNodeValue(); 
					} 
				}

				//trade_time
				NodeList trade_timeList = tradeNode.getElementsByTagName("trade_time") ;
				if (trade_timeList != null && trade_timeList.getLength() > 0) {
					Node trade_time =  trade_timeList.item(0).getFirstChild();
					if (trade_time != null && trade_time.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.tradeTime = trade_time.getNodeValue(); 
					} 
				}

				//trade_id
				NodeList trade_idList = tradeNode.getElementsByTagName("trade_id") ;
				if (trade_idList != null && trade_idList.getLength() > 0) {
					Node trade_id =  trade_idList.item(0).getFirstChild();
					if (trade_id != null && trade_id.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.tradeId = trade_id.getNodeValue(); 
					} 
				}

				//value
				NodeList valueList = tradeNode.getElementsByTagName("value") ;
				if (valueList != null && valueList.getLength() > 0) {
					Node value =  valueList.item(0).getFirstChild();
					if (value != null && value.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.value = value.getNodeValue(); 
					} 
				}

				//ccy_code
				NodeList codeList = tradeNode.getElementsByTagName("ccy_code") ;
				if (codeList != null && codeList.getLength() > 0) {
					Node code =  codeList.item(0).getFirstChild();
					if (code != null && code.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.currencyCode = code.getNodeValue(); 
					} 
				}

				//trade_date
				NodeList dateList = tradeNode.getElementsByTagName("trade_date") ;
				if (dateList != null && dateList.getLength() > 0) {
					Node date =  dateList.item(0).getFirstChild();
					if (date != null && date.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.tradeDate = date.getNodeValue(); 
					} 
				}

				// Entries are added in the document order of the trade elements.
				tradeMain.tradeList.add(tradeInfo);
			}
			tradeMain.errMsg = null;
		}else{
			//err_msg
			Node err_msg =  tradeInfoNode.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (err_msg != null && err_msg.getNodeType() == Node.TEXT_NODE) { 
				tradeMain.errMsg = err_msg.getNodeValue(); 
			} 
		}
		tradeMain.result = _result; 
		return tradeMain;
	}

	/**
	 * Reads only the status and, on failure, an optional err_msg. A successful order result
	 * carries no other fields.
	 */
	private GTJ_Model.OrderResult parseOrderResult(Element orderStatusXMLNode){
		GTJ_Model.OrderResult orderResult = new GTJ_Model.OrderResult();
		String orderStatus = null ;

		//result
		Node result =  orderStatusXMLNode.getElementsByTagName("result").item(0).getFirstChild();
		if (result != null && result.getNodeType() == Node.TEXT_NODE) { 
			orderStatus = result.getNodeValue(); 
		} 

		// A null status, from an empty result element, is treated as failure.
		if (!"1".equals(orderStatus)) { 
			//err_msg
			NodeList err_msgList = orderStatusXMLNode.getElementsByTagName("err_msg") ;
			if (err_msgList != null && err_msgList.getLength() > 0) {
				Node err_msg =  err_msgList.item(0).getFirstChild();
				if (err_msg != null && err_msg.getNodeType() == Node.TEXT_NODE) { 
					orderResult.errMsg = err_msg.getNodeValue(); 
				} 
			}
		}
		orderResult.result = orderStatus ;
		return orderResult;
	}

	/**
	 * Builds a HistoryMoneyMain. Within each record every listed field is required, and a missing
	 * one throws and loses the whole list.
	 */
	private GTJ_Model.HistoryMoneyMain parseHistoryMoney(Element historyMoneyNode){
		GTJ_Model.HistoryMoneyMain historyMoneyMain = new GTJ_Model.HistoryMoneyMain();
		String status = null ;

		//result
		Node result =  historyMoneyNode.getElementsByTagName("result").item(0).getFirstChild();
		if (result != null && result.getNodeType() == Node.TEXT_NODE) { 
			status = result.getNodeValue(); 
		} 

		if ("1".equals(status)) { 
			// Every record element below historyMoneyNode at any depth becomes one entry, in
			// document order.
			NodeList recordList = historyMoneyNode.getElementsByTagName("record");
			if (recordList != null ) {
				for (int i = 0; i < recordList.getLength() ; i++) {
					Element recordNode = (Element)recordList.item(i);
					GTJ_Model.HistoryMoney historyMoney = new GTJ_Model.HistoryMoney() ; 

					Node date =  recordNode.getElementsByTagName("date").item(0).getFirstChild();
					if (date != null && date.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.date = date.getNodeValue() ; 			
					} 

					Node number =  recordNode.getElementsByTagName("number").item(0).getFirstChild();
					if (number != null && number.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.number = number.getNodeValue() ; 			
					} 
					
					//market_code
					Node market_code = recordNode.getElementsByTagName("market_code").item(0).getFirstChild();
					if (market_code != null && market_code.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.market_code = market_code.getNodeValue() ; 			
					} 
					
					//ccy_code
					Node ccy_code = recordNode.getElementsByTagName("ccy_code").item(0).getFirstChild();
					if (ccy_code != null && ccy_code.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.ccyCode = ccy_code.getNodeValue() ; 			
					} 
					
					//amount
					Node amount = recordNode.getElementsByTagName("amount").item(0).getFirstChild();
					if (amount != null && amount.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.amount = amount.getNodeValue() ; 			
					} 
					
					//note
					Node note = recordNode.getElementsByTagName("note").item(0).getFirstChild();
					if (note != null && note.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.note = note.getNodeValue() ; 			
					} 
					
					historyMoneyMain.historyMoneyList.add(historyMoney);
				}
			}
		}else{
			//err_msg
			NodeList err_msgList = historyMoneyNode.getElementsByTagName("err_msg") ;
			if (err_msgList != null && err_msgList.getLength() > 0) {
				Node err_msg =  err_msgList.item(0).getFirstChild();
				if (err_msg != null && err_msg.getNodeType() == Node.TEXT_NODE) { 
					historyMoneyMain.errMsg = err_msg.getNodeValue(); 
				} 
			}
		}
		historyMoneyMain.result = status ;
		return historyMoneyMain;
	}

	/**
	 * Same shape as parseHistoryMoney, with stock_code, stock_name and status added per record.
	 * All nine record fields are required, and a missing one throws to the caller.
	 */
	private GTJ_Model.HistoryStockMain parseHistoryStock(Element history_stock){
		GTJ_Model.HistoryStockMain historyStockMain = new GTJ_Model.HistoryStockMain();
		String status = null ;

		//result
		Node result =  history_stock.getElementsByTagName("result").item(0).getFirstChild();
		if (result != null && result.getNodeType() == Node.TEXT_NODE) { 
			status = result.getNodeValue(); 
		} 

		if ("1".equals(status)) { 
			NodeList recordList = history_stock.getElementsByTagName("record");
			if (recordList != null ) {
				for (int i = 0; i < recordList.getLength() ; i++) {
					Element recordNode = (Element)recordList.item(i);
					GTJ_Model.HistoryStock historyStock = new GTJ_Model.HistoryStock() ;

					//date
					Node date =  recordNode.getElementsByTagName("date").item(0).getFirstChild();
					if (date != null && date.getNodeType() == Node.TEXT_NODE) { 
						historyStock.date = date.getNodeValue() ; 			
					} 

					//number
					Node number =  recordNode.getElementsByTagName("number").item(0).getFirstChild();
					if (number != null && number.getNodeType() == Node.TEXT_NODE) { 
						historyStock.number = number.getNodeValue() ; 			
					} 
					
					//market_code
					Node market_code = recordNode.getElementsByTagName("market_code").item(0).getFirstChild();
					if (market_code != null && market_code.getNodeType() == Node.TEXT_NODE) { 
						historyStock.marketCode = market_code.getNodeValue() ; 			
					} 
					
					//stock_code
					Node stock_code = recordNode.getElementsByTagName("stock_code").item(0).getFirstChild();
					if (stock_code != null && stock_code.getNodeType() == Node.TEXT_NODE) { 
						historyStock.stockCode = stock_code.getNodeValue() ; 			
					}
					
					//stock_name
					Node stock_name = recordNode.getElementsByTagName("stock_name").item(0).getFirstChild();
					if (stock_name != null && stock_name.getNodeType() == Node.TEXT_NODE) { 
						historyStock.stockName = stock_name.getNodeValue() ; 			
					} 
					
					//ccy_code
					Node ccy_code = recordNode.getElementsByTagName("ccy_code").item(0).getFirstChild();
					if (ccy_code != null && ccy_code.getNodeType() == Node.TEXT_NODE) { 
						historyStock.ccyCode = ccy_code.getNodeValue() ; 			
					} 
					
					//amount
					Node amount = recordNode.getElementsByTagName("amount").item(0).getFirstChild();
					if (amount != null && amount.getNodeType() == Node.TEXT_NODE) { 
						historyStock.amount = amount.getNodeValue() ; 			
					} 
					
					//status
					Node status2 = recordNode.getElementsByTagName("status").item(0).getFirstChild();
					if (status2 != null && status2.getNodeType() == Node.TEXT_NODE) { 
						historyStock.status = status2.getNodeValue() ; 			
					} 
					
					//note
					Node note = recordNode.getElementsByTagName("note").item(0).getFirstChild();
					if (note != null && note.getNodeType() == Node.TEXT_NODE) { 
						historyStock.note = note.getNodeValue() ; 			
					} 
					
					historyStockMain.historyStockList.add(historyStock );
				}
			}
		}else{
			//err_msg
			NodeList err_msgList = history_stock.getElementsByTagName("err_msg") ;
			if (err_msgList != null && err_msgList.getLength() > 0) {
				Node err_msg =  err_msgList.item(0).getFirstChild();
				if (err_msg != null && err_msg.getNodeType() == Node.TEXT_NODE) { 
					historyStockMain.errMsg = err_msg.getNodeValue(); 
				} 
			}
		}
		historyStockMain.result = status ;
		return historyStockMain;
	}

}
