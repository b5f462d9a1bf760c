/*
 * Indexes the title and label texts used across the chart by integer codes 0 to 34, which
 * getTitleType returns. These include period names, price fields, bid and ask, market status and
 * currency.
 */
package com.fennoto.smxtradechartview.enume;

public enum STCTitleType
{
	kSTCTitlePeriodOL(0),
	kSTCTitlePeriodDaily(1),
	kSTCTitlePeriodWeekly(2),
	kSTCTitleClose(3),
	kSTCTitleLast(4),
	kSTCTitlePrice(5),
	kSTCTitlePriceChange(6),
	kSTCTitlePercChange(7),
	kSTCTitleAvg(8),
	kSTCTitleScaleWord(9),
	kSTCTitleAmt(10),
	kSTCTitleShare(11),
	kSTCTitleConstit(12),
	kSTCTitleBid(13),
	kSTCTitleAsk(14),
	kSTCTitleOpen(15),      // open
	kSTCTitleHigh(16),
	kSTCTitleLow(17),
	kSTCTitlePClose(18),    // previous close
	kSTCTitleTime(19),
	kSTCTitleTimeAbbr(20),
	kSTCTitleTickers(21),
	kSTCTitleSpread(22),
	kSTCTitlePE(23),        // P/E ratio
	kSTCTitleContracts(24), // contracts
	kSTCTitleOI(25),        // open interest
	kSTCTitleHKExRules(26),
	kSTCTitleForRealtimeOnly(27),
	kSTCTitleMarketDepth(28),
	kSTCTitleBrokerQueue(29),
	kSTCTitleUSStatusPreopen(30),
	kSTCTitleUSStatusTrade(31),
	kSTCTitleUSStatusClose(32),
	kSTCTitleCurrency(33),
	/**
	 * Monthly takes the highest code, 34, instead of one next to the other period codes 0 to 2.
	 */
	kSTCTitlePeriodMonthly(34);

	private int nTitleType;

	STCTitleType(int nTitleType){ this.nTitleType = nTitleType;}

	public int getTitleType(){ return this.nTitleType; }

}
