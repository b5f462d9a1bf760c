/*
 * Trade contest list reply: a result string plus a nested Data that holds the TradeMatch list;
 * unlike the other replies here, it does not implement Serializable.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.trade.fzjk.TradeMatch;
import java.util.ArrayList;

/**
 * 模拟交易比赛列表
 */
public class ResTradeMatch {
	public String result;
	public Data data;

	public void setResult(String result) {
		this.result = result;
	}

	public static class Data {
		public ArrayList<TradeMatch> list;
	}
}
