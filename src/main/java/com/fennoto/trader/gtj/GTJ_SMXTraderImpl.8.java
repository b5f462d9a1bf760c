package com.fennoto.trader.gtj;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses XML replies into GTJ_Model objects and gives localized labels. Each parser expects root
 * to hold a result element and reads payload tags only when result is "1".
 */
public class GTJ_SMXTraderImpl extends SMXTrader {
	private static int[] $SWITCH_TABLE$com$tsci$trader$SMXLanguage;

	/**
	 * Parses a quote reply into a StockInfo. Every field is copied as the raw node text, and no
	 * numbers are parsed.
	 */
	private GTJ_Model.StockInfo parseQueryStock(Element root) {

		GTJ_Model.StockInfo stockInfo = new GTJ_Model.StockInfo();
		Node n;

		// The reply must contain a result element; if it has none, item(0) is null and this
		// throws. Only a text first child is taken, so an empty result leaves the field null and
		// leads to the error branch.
		n = root.getElementsByTagName("result").item(0).getFirstChild();
		if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
			stockInfo.result = n.getNodeValue();
		}

		// Only the exact text "1" counts as success. Any other value, or none, reads err_msg
		// instead, and that element must then exist. On success, every tag below must exist, while
		// an empty one leaves its field at its default.
		if ("1".equals(stockInfo.result)) {

			n = root.getElementsByTagName("stock_code").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.stockCode = n.getNodeValue();
			}

			n = root.getElementsByTagName("stock_abbr_name").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.stockAbbrName = n.getNodeValue();
			}

			n = root.getElementsByTagName("prev_close").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.prevClosePrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("open").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.openPrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("recent_filled").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.recentFilled = n.getNodeValue();
			}

			n = root.getElementsByTagName("filled_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.filledAmount = n.getNodeValue();
			}

			n = root.getElementsByTagName("high").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.highPrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("low").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.lowPrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("chg").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.chg = n.getNodeValue();
			}

			n = root.getElementsByTagName("chgper").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.chgper = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy_price").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buyPrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell_price").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sellPrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("EPS").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.eps = n.getNodeValue();
			}

			n = root.getElementsByTagName("PE").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.pe = n.getNodeValue();
			}

			n = root.getElementsByTagName("week52_high").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.week52High = n.getNodeValue();
			}

			n = root.getElementsByTagName("week52_low").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.week52Low = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buyAmount = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sellAmount = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy2_price").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buy2Price = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell2_price").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sell2Price = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy3_price").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buy3Price = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell3_price").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sell3Price = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy2_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buy2Amount = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell2_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sell2Amount = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy3_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buy3Amount = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell3_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sell3Amount = n.getNodeValue();
			}

		} else {
			// err_msg
			n = root.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.errMsg = n.getNodeValue();
			}
		}
		return stockInfo;
	}

	/**
	 * Parses a buying or selling power reply. Values are kept as the raw node text.
	 */
	private GTJ_Model.PowerInfo parseMaxBuyorSell(Element root) {

		// 可購數量, 子戶可購金額
		GTJ_Model.PowerInfo powerInfo = new GTJ_Model.PowerInfo();
		Node n;

		n = root.getElementsByTagName("result").item(0).getFirstChild();
		if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
			powerInfo.result = n.getNodeValue();
		}

		if ("1".equals(powerInfo.result)) {

			n = root.getElementsByTagName("purchase").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				powerInfo.purchase = n.getNodeValue();
			}

			n = root.getElementsByTagName("lotsize").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				powerInfo.lotSize = n.getNodeValue();
			}

			// max_num_buy, max_num_sell, credit_limit, ccy_code and stock_name are optional.
			// purchase and lotsize above are not, and a reply without them throws.
			if (root.getElementsByTagName("max_num_buy").getLength() > 0) {
				n = root.getElementsByTagName("max_num_buy").item(0)
						.getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					powerInfo.maxNumBuy = n.getNodeValue();
				}
			}

			if (root.getElementsByTagName("max_num_sell").getLength() > 0) {
				n = root.getElementsByTagName("max_num_sell").item(0)
						.getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					powerInfo.maxNumSell = n.getNodeValue();
				}
			}

			if (root.getElementsByTagName("credit_limit").getLength() > 0) {
				n = root.getElementsByTagName("credit_limit").item(0)
						.getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					powerInfo.creditLimit = n.getNodeValue();
				}
			}

			if (root.getElementsByTagName("ccy_code").getLength() > 0) {
				n = root.getElementsByTagName("ccy_code").item(0)
						.getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					powerInfo.ccyCode = n.getNodeValue();
				}
			}

			if (root.getElementsByTagName("stock_name").getLength() > 0) {
				n = root.getElementsByTagName("stock_name").item(0)
						.getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					powerInfo.stockName = n.getNodeValue();
				}
			}

		} else {
			// err_msg
			n = root.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				powerInfo.errMsg = n.getNodeValue();
			}
		}
		return powerInfo;
	}

	/**
	 * Parses a fee reply. On success, all five fee tags must be present.
	 */
	private GTJ_Model.ChargeInfo parseGetChargeInfo(Element root) {
		GTJ_Model.ChargeInfo chargeInfo = new GTJ_Model.ChargeInfo();

		Node n;

		n = root.getElementsByTagName("result").item(0).getFirstChild();
		if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
			chargeInfo.result = n.getNodeValue();
		}

		if ("1".equals(chargeInfo.result)) {

			n = root.getElementsByTagName("commission_fee").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.commissionFee = n.getNodeValue();
			}

			n = root.getElementsByTagName("stamp_fee").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.stampFee = n.getNodeValue();
			}

			n = root.getElementsByTagName("trading_fee").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.tradingFee = n.getNodeValue();
			}

			n = root.getElementsByTagName("other_fee").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.otherFee = n.getNodeValue();
			}

			n = root.getElementsByTagName("total_fee").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.totalFee = n.getNodeValue();
			}

		} else {
			// err_msg
			n = root.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.errMsg = n.getNodeValue();
			}
		}
		return chargeInfo;
	}

	/**
	 * Parses an order submission reply. On success, order_id must be present.
	 */
	private GTJ_Model.OrderResult parseHandleOrder(Element root) {
		GTJ_Model.OrderResult orderResult = new GTJ_Model.OrderResult();

		Node n;

		n = root.getElementsByTagName("result").item(0).getFirstChild();
		if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
			orderResult.result = n.getNodeValue();
		}

		if ("1".equals(orderResult.result)) {
			n = root.getElementsByTagName("order_id").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				orderResult.orderId = n.getNodeValue();
			}

		} else {
			// err_msg
			n = root.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				orderResult.errMsg = n.getNodeValue();
			}
		}
		return orderResult;
	}

	/**
	 * Parses the holdings reply into one StockCost per stock element, appended to
	 * stockCostMain.stockCostList.
	 */
	private GTJ_Model.StockCostMain parseStockCost(Element root) {
		GTJ_Model.StockCostMain stockCostMain = new GTJ_Model.StockCostMain();
		Node n;

		n = root.getElementsByTagName("result").item(0).getFirstChild();
		if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
			stockCostMain.result = n.getNodeValue();
		}

		if ("1".equals(stockCostMain.result)) {
			// This search covers all descendants of root, not just its direct children. Each stock
			// element becomes one entry, in document order. If there are no stock elements, the
			// list stays as created.
			NodeList nodeList = root.getElementsByTagName("stock");
			if (nodeList != null) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element e = (Element) nodeList.item(i);
					GTJ_Model.StockCost stockCost = new GTJ_Model.StockCost();
					// Within a stock, market_code, stock_code, stock_name, eng_name, ave_price,
					// profit_price and qty must be present. If any is absent, item(0) is null and
					// this throws.
					n = e.getElementsByTagName("market_code").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.marketCode = n.getNodeValue();
					}

					n = e.getElementsByTagName("stock_code").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.stockCode = n.getNodeValue();
					}

					n = e.getElementsByTagName("stock_name").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.stockName = n.getNodeValue();
					}

					n = e.getElementsByTagName("eng_name").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.stockEnglishName = n.getNodeValue();
					}

					n = e.getElementsByTagName("ave_price").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.averagePrice = n.getNodeValue();
					}

					n = e.getElementsByTagName("profit_price").item(0).getFirstChild();
					Node profitPriceNode = n;
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.profitPrice = n.getNodeValue();
					}

					// Each stock must contain a price element, because this lookup runs outside
					// the try. Only a price element with no child reaches the "0.0" fallback,
					// since the null node throws inside the try.
					n = e.getElementsByTagName("price").item(0).getFirstChild();
					// The price is read only when profit_price has a child. Otherwise price keeps
					// its default, even if a price element is present.
					if (profitPriceNode != null) {
						// a missing price node falls back to "0.0"
						try {
							if (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
								stockCost.price = n.getNodeValue();
							}
						} catch (Exception e1) {
							stockCost.price = "0.0";
						}
					}

					n = e.getElementsByTagName("qty").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.quantity = n.getNodeValue();
					}

					// rate_margin, acceptable_value and available_qty are optional. Their fields
					// keep their defaults when the element is absent or empty.
					NodeList nodeListRate_Mortgage = e.getElementsByTagName("rate_margin");
					if (nodeListRate_Mortgage != null && nodeListRate_Mortgage.getLength() > 0) {
						n = nodeListRate_Mortgage.item(0).getFirstChild();
						if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
							stockCost.rate_margin = n.getNodeValue();
						}
					}

					NodeList nodeListAcceptable_Value = e.getElementsByTagName("acceptable_value");
					if (nodeListAcceptable_Value != null && nodeListAcceptable_Value.getLength() > 0) {
						n = nodeListAcceptable_Value.item(0).getFirstChild();
						if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
							stockCost.acceptable_value = n.getNodeValue();
						}
					}

					NodeList nodeListQty_use = e.getElementsByTagName("available_qty");
					if (nodeListQty_use != null && nodeListQty_use.getLength() > 0) {
						n = nodeListQty_use.item(0).getFirstChild();
						if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
							stockCost.available_qty = n.getNodeValue();
						}
					}

					stockCostMain.stockCostList.add(stockCost);
				}
			}
		} else {
			// err_msg
			NodeList nodeList = root.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				n = nodeList.item(0).getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					stockCostMain.errMsg = n.getNodeValue();
				}
			}
		}
		return stockCostMain;
	}

	/**
	 * Converts the platform language into the custom code: 0 for case 1 and 1 for traditional
	 * Chinese.
	 */
	private static int switchMarketLangToCustom(SMXLanguage lang) {

		int ret = 0;
		// The table maps the language's ordinal to a case number. Any language that does not map
		// to case 2 returns 0, the same as case 1.
		switch ($SWITCH_TABLE$com$tsci$trader$SMXLanguage()[lang.ordinal()]) {
		case 1:
			ret = 0;
			break;
		case 2:
			// traditional Chinese
			ret = 1;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * There is nothing to release here, so this does nothing.
	 */
	@Override
	public void closeConnection() {}

	// -----------------------------------------------------------------------
	// Utility functions
	// -----------------------------------------------------------------------

	@Override
	public boolean isExistOrderInfo(String orderId) {
		// Always true, whatever orderId is given, including null.
		return true;
	}

	/**
	 * Keeps the first 10 characters when the input is longer. For example, a 19-character
	 * date-time becomes its 10-character date part. Input of length 10 or less is returned
	 * unchanged, including an empty string. Null input returns null.
	 */
	private String getDateFromDateTime(String datetime) {
		String strDate = null;

		if (datetime != null) {
			if (datetime.length() > 10) {
				strDate = datetime.substring(0, 10);
			} else {
				// assume it's already a date
				strDate = datetime;
			}
		}

		return strDate;
	}

	private String getOrderTypeName(String pOrderType) {
		String ret;
		// pOrderType is not read, so every order type gets the same label. Only case 2 gives the
		// traditional Chinese form; every other language gets simplified.
		switch ($SWITCH_TABLE$com$tsci$trader$SMXLanguage()[SMXTrader.getLanguage().ordinal()]) {
		case 2:
			// traditional Chinese
			ret = "增強限價盤";
			break;
		default:
			ret = "增强限价盘";
			break;
		}
		return ret;
	}

	private String getOrderStatusName(String pStatus) {

		// RES and NEW map to the same label. A status not listed, or null, leaves the if chain,
		// breaks out, and returns null.
		switch ($SWITCH_TABLE$com$tsci$trader$SMXLanguage()[SMXTrader.getLanguage().ordinal()]) {
		case 2:
			// traditional Chinese
			if ("RES".equals(pStatus)) {
				return "等候處理";
			} else if ("NEW".equals(pStatus)) {
				return "等候處理";
			} else if ("QUEUED".equals(pStatus)) {
				// 排隊中
				return "排盤";
			} else if ("REJ".equals(pStatus)) {
				// 不被接受
				return "不被接納";
			} else if ("PEX".equals(pStatus)) {
				// 部份成交
				return "部分成交";
			} else if ("FEX".equals(pStatus)) {
				// 完全成交
				return "全部成交";
			} else if ("CRD".equals(pStatus)) {
				return "透支審批中";
			} else if ("DEL".equals(pStatus)) {
				// 己刪除
				return "已撤單";
			}
			break;
		default:
			if ("RES".equals(pStatus)) {
				return "等候处理";
			} else if ("NEW".equals(pStatus)) {
				return "等候处理";
			} else if ("QUEUED".equals(pStatus)) {
				// 排队中
				return "排盘";
			} else if ("REJ".equals(pStatus)) {
				// 不被接受
				return "不被接纳";
			} else if ("PEX".equals(pStatus)) {
				// 部份成交
				return "部分成交";
			} else if ("FEX".equals(pStatus)) {
				// 完全成交
				return "全部成交";
			} else if ("CRD".equals(pStatus)) {
				return "透支审批中";
			} else if ("DEL".equals(pStatus)) {
				// 己删除
				return "已撤单";
			}
			break;
		}
		// Reached for any unlisted or null status in either language branch.
		return null;
	}

}
