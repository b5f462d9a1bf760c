/*
 * Holds broker entries for one requested stock code and converts between plain int codes and
 * Broker objects, keeping list order.
 */
package com.velverio.iqdii.market.teletext;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪Model
 * 
 */
public class BrokerList extends MainModel {
	private static final long serialVersionUID = 1L;
	public List<Broker> brokers = new ArrayList<Broker>();
	public String reqStockCode;

	public BrokerList() {

	}

	/**
	 * A null array is ignored, and duplicate codes are kept as separate entries.
	 */
	public void addBrokers(int[] brokerCodes) {
		if (brokerCodes == null) {
			return;
		}
		for (int i = 0; i < brokerCodes.length; i++) {
			this.addBroker(brokerCodes[i]);
		}
	}

	public void addBroker(int brokerCode) {
		Broker broker = new Broker();
		broker.brokerCode = brokerCode;
		brokers.add(broker);
	}

	/**
	 * Returns a new array, so changing it does not alter the list.
	 */
	public int[] getBrokerCodes() {
		int size = brokers.size();
		int[] brokerCodes = new int[size];
		for (int i = 0; i < size; i++) {
			brokerCodes[i] = brokers.get(i).brokerCode;
		}
		return brokerCodes;
	}

}
