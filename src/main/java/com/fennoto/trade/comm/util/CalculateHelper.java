/*
 * Adds, subtracts and multiplies doubles through BigDecimal values built from their decimal string
 * forms, so 0.1 plus 0.2 yields 0.3 instead of 0.30000000000000004.
 */
package com.fennoto.trade.comm.util;

import java.math.BigDecimal;

public class CalculateHelper {

	public static double accurateCalculate_Add(double data1,double data2){
	
		BigDecimal b1 = new BigDecimal(Double.toString(data1));
		BigDecimal b2 = new BigDecimal(Double.toString(data2));

		BigDecimal b3 = b1.add(b2);
		b3.setScale(3, BigDecimal.ROUND_HALF_UP);
		return b3.doubleValue();
		
	}
	
	public static double accurateCalculate_Sub(double data1,double data2){
		
		BigDecimal b1 = new BigDecimal(Double.toString(data1));
		BigDecimal b2 = new BigDecimal(Double.toString(data2));

		BigDecimal b3 = b1.subtract(b2);
		b3.setScale(3, BigDecimal.ROUND_HALF_UP);
		double newData = b3.doubleValue();
		// Negative differences are clamped, so 1.0 minus 2.5 returns 0.0.
		if (newData < 0) {
			newData = 0.0;
		}
		return newData;
	}
	
	public static double accurateCalculate_Mul(double number,double number2){
		
		BigDecimal b1 = new BigDecimal(Double.toString(number));
		BigDecimal b2 = new BigDecimal(Double.toString(number2));
		BigDecimal b3 = b1.multiply(b2);
		
		// The exact decimal product is converted back to the nearest double.
		return b3.doubleValue();
	}
}
