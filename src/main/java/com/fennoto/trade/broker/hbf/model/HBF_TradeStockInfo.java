/*
 * Describes one stock position with quantities, prices and profit figures as strings; the
 * available quantity is derived rather than read from qtyAvalible.
 */
package com.fennoto.trade.broker.hbf.model;

import com.fennoto.trade.comm.util.StringHelper;

import java.io.Serializable;

public class HBF_TradeStockInfo implements Serializable {

	
	public String stockName;
	public String stock_code;
	public String market_code;
	
	public String qtyAvalible;
	public String qty;
	public String dailyQty;
	public String qty_on_hold;
	public String nominalPrice;
	
	public String market_value;
	public String avg_price;
	
	public String profitLoss;
    public String profitLossRate;
    
    public String outStandingAskQty;
    
    /**
     * Adds qty and dailyQty first, then qty_on_hold, all through StringHelper.add; the qtyAvalible
     * field plays no part.
     */
    public String getAvalibleQty(){
    	return StringHelper.add(StringHelper.add(qty, dailyQty), qty_on_hold);
    }
}
