/*
 * Classifies securities by character codes such as 'F' or 'W'; the char literals widen to the int
 * that is stored and returned by getStockType.
 */
package com.fennoto.smxtradechartview.enume;

/**
 * 股票的类型
 */
public enum STCStockType {
	kSTCStockNone(0x30),
	kSTCStockFutures('F'), // HK Futures
	kSTCStockNormal('A'), // HK Normal
	kSTCStockWarrant('W'), // HK Warrant
	kSTCStockCBBC('N');    // HK CBBC

	private int nStockType;

	STCStockType(int nStockType) {
		this.nStockType = nStockType;
	}

	public int getStockType(){return this.nStockType;}
}
