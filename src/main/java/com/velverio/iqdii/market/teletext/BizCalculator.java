/*
 * Static helpers turn account and quote figures into ratios, price steps and display strings.
 * Ratio methods return a fraction, not a percentage, and -1 on bad input. The string methods
 * multiply by 100 where needed, format through TeletextUtil.decimalFormat with len digits, and add
 * a sign or '%'. The five-level and ten-level order-book methods sum volumes from a
 * StockPriceChildren and pass them to getCommissionRatio, so they share its checks.
 */
package com.velverio.iqdii.market.teletext;

/**
 * 业务计算
 */
public class BizCalculator {

	/**
	 * @return 返回比例（未乘100），错误时返回-1
	 */
	public static double getPositionRatio(double totalStockValue, double totalAssets) {
		// A non-positive total would divide by zero or flip the sign. Valid inputs never give a
		// negative ratio, so -1 cannot be mistaken for a real result. Example: 37 over 100 gives
		// 0.37.
		if (totalAssets <= 0 || totalStockValue < 0) {
			return -1;
		}
		return totalStockValue / totalAssets;
	}

	/**
	 * 取得仓位百分比字串
	 * 
	 * @return 返回字串如"37%"，错误返回空
	 */
	public static String getPositionRatioString(double totalStockValue, double totalAssets, int len) {
		String posRatio = "";
		double dPosRatio = getPositionRatio(totalStockValue, totalAssets);
		// On the -1 sentinel the empty string is returned rather than a formatted -100.
		if (dPosRatio != -1) {
			String item = TeletextUtil.decimalFormat(dPosRatio * 100, len);
			posRatio = item + "%";
		}
		return posRatio;
	}

	/**
	 * @return 返回比例（未乘100），错误时返回-1
	 */
	public static double getCommissionRatio(double totalBuy, double totalSell, boolean isBuyRatio) {
		// Example: buy 300 and sell 100 give 0.75 for buys and 0.25 for sells.
		double totalAmount = totalBuy + totalSell;

		// After the sign checks, a zero total means both sides are zero, which is the one case
		// that would divide by zero.
		if (totalBuy < 0 || totalSell < 0 || totalAmount == 0) {
			return -1;
		}
		if (isBuyRatio) {
			return totalBuy / totalAmount;
		} else {
			return totalSell / totalAmount;
		}
	}

	/**
	 * @return 返回比例（未乘100），错误时返回-1
	 */
	public static double getCommissionRatio_5(StockPriceChildren stockPriceChild, boolean isBuyRatio) {
		double totalBuy = 0;
		double totalSell = 0;

		// Only the first five ask and bid levels count here; levels six to ten are summed only by
		// getCommissionRatio_10.
		totalSell += stockPriceChild.sellVolume;
		totalSell += stockPriceChild.sellVolume2;
		totalSell += stockPriceChild.sellVolume3;
		totalSell += stockPriceChild.sellVolume4;
		totalSell += stockPriceChild.sellVolume5;

		totalBuy += stockPriceChild.buyVolume;
		totalBuy += stockPriceChild.buyVolume2;
		totalBuy += stockPriceChild.buyVolume3;
		totalBuy += stockPriceChild.buyVolume4;
		totalBuy += stockPriceChild.buyVolume5;

		return getCommissionRatio(totalBuy, totalSell, isBuyRatio);
	}

	/**
	 * @return 返回比例（未乘100），错误时返回-1
	 */
	public static double getCommissionRatio_10(StockPriceChildren stockPriceChild, boolean isBuyRatio) {
		double totalBuy = 0;
		double totalSell = 0;

		totalSell += stockPriceChild.sellVolume;
		totalSell += stockPriceChild.sellVolume2;
		totalSell += stockPriceChild.sellVolume3;
		totalSell += stockPriceChild.sellVolume4;
		totalSell += stockPriceChild.sellVolume5;
		totalSell += stockPriceChild.sellVolume6;
		totalSell += stockPriceChild.sellVolume7;
		totalSell += stockPriceChild.sellVolume8;
		totalSell += stockPriceChild.sellVolume9;
		totalSell += stockPriceChild.sellVolume10;

		totalBuy += stockPriceChild.buyVolume;
		totalBuy += stockPriceChild.buyVolume2;
		totalBuy += stockPriceChild.buyVolume3;
		totalBuy += stockPriceChild.buyVolume4;
		totalBuy += stockPriceChild.buyVolume5;
		totalBuy += stockPriceChild.buyVolume6;
		totalBuy += stockPriceChild.buyVolume7;
		totalBuy += stockPriceChild.buyVolume8;
		totalBuy += stockPriceChild.buyVolume9;
		totalBuy += stockPriceChild.buyVolume10;

		return getCommissionRatio(totalBuy, totalSell, isBuyRatio);
	}

	// ************************************************************************
	// 下面是股票涨跌金额计算
	// ************************************************************************

	/**
	 * 根据最新价得到涨时价格差
	 * 
	 * @param newPrice
	 *            最新价
	 */
	public static double getPriceUpDiff(double newPrice) {
		// Bands are closed at the lower bound, so a price exactly on a boundary takes the larger
		// step of the band above: 10 gives 0.02 and 0.25 gives 0.005. Any price below 0.25,
		// including zero or a negative price, gets 0.001.
		double priceDiff = 0.00;
		if (newPrice < 0.25) {
			priceDiff = 0.001;
		} else if (newPrice >= 0.25 && newPrice < 0.5) {
			priceDiff = 0.005;
		} else if (newPrice >= 0.5 && newPrice < 10) {
			priceDiff = 0.010;
		} else if (newPrice >= 10 && newPrice < 20) {
			priceDiff = 0.020;
		} else if (newPrice >= 20 && newPrice < 100) {
			priceDiff = 0.050;
		} else if (newPrice >= 100 && newPrice < 200) {
			priceDiff = 0.100;
		} else if (newPrice >= 200 && newPrice < 500) {
			priceDiff = 0.200;
		} else if (newPrice >= 500 && newPrice < 1000) {
			priceDiff = 0.500;
		} else if (newPrice >= 1000 && newPrice < 2000) {
			priceDiff = 1.000;
		} else if (newPrice >= 2000 && newPrice < 5000) {
			priceDiff = 2.000;
		} else if (newPrice >= 5000) {
			priceDiff = 5.000;
		}

		return priceDiff;
	}

	/**
	 * 根据最新价得到跌时价格差
	 * 
	 * @param newPrice
	 *            最新价
	 */
	public static double getPriceDownDiff(double newPrice) {
		double priceDiff = 0.00;
		// This mirrors getPriceUpDiff but closes each band at the upper bound, so a price on a
		// boundary takes the smaller step of the band below: 10 gives 0.01, where the up step at
		// 10 is 0.02.
		if (newPrice <= 0.25) {
			priceDiff = 0.001;
		} else if (newPrice > 0.25 && newPrice <= 0.5) {
			priceDiff = 0.005;
		} else if (newPrice > 0.5 && newPrice <= 10) {
			priceDiff = 0.010;
		} else if (newPrice > 10 && newPrice <= 20) {
			priceDiff = 0.020;
		} else if (newPrice > 20 && newPrice <= 100) {
			priceDiff = 0.050;
		} else if (newPrice > 100 && newPrice <= 200) {
			priceDiff = 0.100;
		} else if (newPrice > 200 && newPrice <= 500) {
			priceDiff = 0.200;
		} else if (newPrice > 500 && newPrice <= 1000) {
			priceDiff = 0.500;
		} else if (newPrice > 1000 && newPrice <= 2000) {
			priceDiff = 1.000;
		} else if (newPrice > 2000 && newPrice <= 5000) {
			priceDiff = 2.000;
		} else if (newPrice > 5000) {
			priceDiff = 5.000;
		}

		return priceDiff;
	}

	/**
	 * @param lastPrice
	 *            当前价格
	 * @param lastClosePrice
	 *            收盘价
	 */
	public static String getUpDownExtentString(double lastPrice, double lastClosePrice, int len) {
		double upDownExtent = getUpDownExtent(lastPrice, lastClosePrice);
		String item = TeletextUtil.decimalFormat(upDownExtent * 100, len);
		// Only a strictly positive change gets a '+'; zero and negative values keep the
		// formatter's text as it is. Example: price 11 and close 10 give 0.1, which is formatted
		// from 10, then the '+' and '%' are added.
		String extent = upDownExtent > 0 ? ("+" + item) : ("" + item);
		return extent + "%";
	}

	public static String getUpDownString(double lastPrice, double lastClosePrice, int len) {
		double upDown = getUpDown(lastPrice, lastClosePrice);
		String item = TeletextUtil.decimalFormat(upDown, len);
		return upDown > 0 ? ("+" + item) : ("" + item);
	}

	/**
	 * 涨跌幅度
	 */
	public static double getUpDownExtent(double lastPrice, double lastClosePrice) {
		double extent = 0;
		// A zero price on either side is treated as missing data and yields 0, which also avoids
		// dividing by a zero close.
		if (lastPrice != 0 && lastClosePrice != 0) {
			extent = (lastPrice - lastClosePrice) / lastClosePrice;
		}
		return extent;
	}

	/**
	 * 涨跌额
	 */
	public static double getUpDown(double lastPrice, double lastClosePrice) {
		double extent = 0;
		// This uses the same zero guard as getUpDownExtent, so a missing price reads as no change.
		if (lastPrice != 0 && lastClosePrice != 0) {
			extent = lastPrice - lastClosePrice;
		}
		return extent;
	}

	/**
	 * 亏盈率
	 */
	public static double getProfitLossRate(double makertPrice, double profitLossCost) {
		double profitLossRate = -1;
		// -1 marks invalid input. A real result is always above -1, because a positive market
		// price keeps the loss under 100%. Example: price 12 over cost 10 gives 0.2.
		if (makertPrice > 0 && profitLossCost > 0) {
			profitLossRate = (makertPrice - profitLossCost) / profitLossCost;
		}
		return profitLossRate;
	}

}
