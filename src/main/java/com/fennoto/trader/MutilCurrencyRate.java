/*
 * Plain holder that pairs a currency code with its exchange rate, both as strings.
 */
package com.fennoto.trader;

public class MutilCurrencyRate {
	//币种代码:Currency_Code
	//汇率:ExchangeRate
	public String Currency_Code;
	public String  ExchangeRate;
}
