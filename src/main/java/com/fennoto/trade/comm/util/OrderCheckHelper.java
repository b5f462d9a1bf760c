/*
 * Supplies order-entry helpers: the price tick for moving a price up or down, a lookup of a market
 * by its code, and the number of decimal places to show for a market and price. The two tick
 * methods are stateless ladders over the same price bands and differ only at band edges.
 */
package com.fennoto.trade.comm.util;

import com.fennoto.trade.comm.bean.MarketTypeItem;

import java.util.ArrayList;
import java.util.Iterator;

public class OrderCheckHelper {
	
  public static double getPriceUpDiff(double price){
		double tickSize = 0.0;
		
	    // Bands include their lower bound, so at exactly 10 the upward tick is 0.020.
	    if(price < 0.25)
	        tickSize = 0.001;
	    else if(price >= 0.25 && price < 0.5)
	        tickSize = 0.005;
	    else if(price >= 0.5 && price < 10)
	        tickSize = 0.010;
	    else if(price >= 10 && price < 20)
	        tickSize = 0.020;
	    else if(price >= 20 && price < 100)
	    	tickSize = 0.050;
	    else if(price >= 100 && price < 200)
	    	tickSize = 0.100;
	    else if(price >= 200 && price < 500)
	    	tickSize = 0.200;
	    else if(price >= 500 && price < 1000)
	    	tickSize = 0.500;
	    else if(price >= 1000 && price < 2000)
	    	tickSize = 1.000;
	    else if(price >= 2000 && price< 5000){
	    	tickSize = 2.000;
	    }else if(price >= 5000){
		    tickSize = 5.000;
	    }
	    
        // NaN matches no band and yields 0.0.
        return tickSize;
	    	    
	}
	
	public static double getPriceDownDiff(double price){
		double tickSize = 0.0;
		
	    // Bands include their upper bound, so stepping down from exactly 10 uses 0.010, keeping
	    // the next lower price inside the 0.010 band.
	    if(price <= 0.25)
	        tickSize = 0.001;
	    else if(price > 0.25 && price <= 0.5)
	        tickSize = 0.005;
	    else if(price > 0.5 && price <= 10)
	        tickSize = 0.010;
	    else if(price > 10 && price <= 20)
	        tickSize = 0.020;
	    else if(price > 20 && price <= 100)
	    	tickSize = 0.050;
	    else if(price > 100 && price <= 200)
	    	tickSize = 0.100;
	    else if(price > 200 && price <= 500)
	    	tickSize = 0.200;
	    else if(price > 500 && price <= 1000)
	    	tickSize = 0.500;
	    else if(price > 1000 && price<= 2000)
	    	tickSize = 1.000;
	    else if(price > 2000 && price<= 5000){
	    	tickSize = 2.000;
	    }else if(price > 5000){
		    tickSize = 5.000;
	    }
	    
        return tickSize;
	}
	
    public static MarketTypeItem isMarketExist(ArrayList<MarketTypeItem> MarketList,String marketCode){
        MarketTypeItem marketTypeItem = null;
        MarketTypeItem marketTypeItemTmp=new MarketTypeItem("","");

        if(MarketList!=null)
        {
	        // Linear scan that returns the first item whose marketCode equals the given code; a
	        // null list or no match yields null.
	        for(Iterator i = MarketList.iterator(); i.hasNext();) 
	        {
	        	marketTypeItemTmp = (MarketTypeItem)i.next();
	        	if (marketTypeItemTmp.marketCode.equals(marketCode)){
	        		marketTypeItem = marketTypeItemTmp;
	        		break;
	        	}
	        }
        }

        return marketTypeItem;
    }
    
    public static int getDecimal(String market_code, String nominalPrice) {

        int decimal = 2;
        
        if ("US".equals(market_code)
                || "USA".equals(market_code)) {

            // Only US or USA prices below 1.0, such as "0.5", get 4 places; HKG gets 3 and every
            // other code gets 2.
            if (NumberUtil.getDouble(nominalPrice, 0.0) < 1.0)
                decimal = 4;
            else
                decimal = 2;

        } else if ("HKG".equals(market_code)) {
        	
            decimal = 3;

        } else if ("CNY".equals(market_code)) {
        	
            decimal = 2;

        }

        return decimal;
    }

}
