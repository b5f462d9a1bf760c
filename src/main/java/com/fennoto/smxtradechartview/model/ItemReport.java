/*
 * Holds one quote snapshot: prices, share count, turnover and four ten-slot arrays of buy and sell
 * prices and volumes. The arrays are final and sized by arrSize. Setters write into them element
 * by element, so the instance never adopts a caller's array. copy zeros the arrays through init
 * and then copies every field from another report.
 */
package com.fennoto.smxtradechartview.model;

import java.io.Serializable;

public class ItemReport implements Serializable {
	private static final long serialVersionUID = 7337323394684137455L;
	public int date;
	public int time;
	public float prevClose;

	public float open;

	public float high;

	public float low;

	public float nominal;

	public double share;

	public double turnover;

	public float liangbi;

	/**
	 * Index i of each buy or sell array pairs with the same index in its matching price or volume
	 * array, and all four share the length arrSize.
	 */
	public final float[] buyPrice = new float[ItemReport.arrSize];

	public final float[] buyVolume = new float[ItemReport.arrSize];

	public final float[] sellPrice = new float[ItemReport.arrSize];

	public final float[] sellVolume = new float[ItemReport.arrSize];

	public int neiPan;

	public int waiPan;

	/**
	 * Read by the array initializers above; as a compile-time constant it is already set when they
	 * run, and changing it changes every array size and loop bound.
	 */
	public static final int arrSize = 10;

	public ItemReport() {
		init();
	}

	public ItemReport(ItemReport item) {
		copy(item);
	}

	/**
	 * Zeros only the four arrays; scalar fields keep their values, which on a new instance are
	 * Java's default zeros.
	 */
	public void init() {
		for (short i = 0; i < ItemReport.arrSize; i++) {
			this.buyPrice[i] = 0;
			this.buyVolume[i] = 0;
			this.sellPrice[i] = 0;
			this.sellVolume[i] = 0;
		}
	}

	public void copy(ItemReport item) {
		init();
		this.setDate(item.getDate());
		this.setTime(item.getTime());
		this.setPrevClose(item.getPrevClose());
		this.setOpen(item.getOpen());
		this.setHigh(item.getHigh());
		this.setLow(item.getLow());
		this.setNominal(item.getNominal());
		this.setShare(item.getShare());
		this.setTurnover(item.getTurnover());
		this.setLiangbi(item.getLiangbi());
		this.setBuyPrice(item.getBuyPrice());
		this.setBuyVolume(item.getBuyVolume());
		this.setSellPrice(item.getSellPrice());
		this.setSellVolume(item.getSellVolume());
		this.setNeiPan(item.getNeiPan());
		this.setWaiPan(item.getWaiPan());
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public float getPrevClose() {
		return prevClose;
	}

	public void setPrevClose(float prevClose) {
		this.prevClose = prevClose;
	}

	public float getOpen() {
		return open;
	}

	public void setOpen(float open) {
		this.open = open;
	}

	public float getHigh() {
		return high;
	}

	public void setHigh(float high) {
		this.high = high;
	}

	public float getLow() {
		return low;
	}

	public void setLow(float low) {
		this.low = low;
	}

	public float getNominal() {
		return nominal;
	}

	public void setNominal(float nominal) {
		this.nominal = nominal;
	}

	public double getShare() {
		return share;
	}

	public void setShare(double share) {
		this.share = share;
	}

	public double getTurnover() {
		return turnover;
	}

	public void setTurnover(double turnover) {
		this.turnover = turnover;
	}

	public float getLiangbi() {
		return liangbi;
	}

	public void setLiangbi(float liangbi) {
		this.liangbi = liangbi;
	}

	/**
	 * Returns the internal array, so writes to it change this report directly.
	 */
	public float[] getBuyPrice() {
		return buyPrice;
	}

	/**
	 * Copies at most arrSize values. A 3-element input fills slots 0 to 2 and zeros slots 3 to 9;
	 * a 12-element input keeps only its first 10. A null array throws when its length is read.
	 */
	public void setBuyPrice(float[] buyPrice) {
		short i;
		int len = buyPrice.length;
		if (len < ItemReport.arrSize) {
			for (i = 0; i < len; i++) {
				this.buyPrice[i] = buyPrice[i];
			}
			for (; i < ItemReport.arrSize; i++) {
				this.buyPrice[i] = 0;
			}
		} else if (len >= ItemReport.arrSize) {
			for (i = 0; i < ItemReport.arrSize; i++) {
				this.buyPrice[i] = buyPrice[i];
			}
		}
	}

	public float[] getBuyVolume() {
		return buyVolume;
	}

	/**
	 * Follows the same pad-or-truncate rule as setBuyPrice: shorter input is zero-filled up to
	 * arrSize, and longer input is cut off.
	 */
	public void setBuyVolume(float[] buyVolume) {
		short i;
		int len = buyVolume.length;
		if (len < ItemReport.arrSize) {
			for (i = 0; i < len; i++) {
				this.buyVolume[i] = buyVolume[i];
			}
			for (; i < ItemReport.arrSize; i++) {
				this.buyVolume[i] = 0;
			}
		} else if (len >= ItemReport.arrSize) {
			for (i = 0; i < ItemReport.arrSize; i++) {
				this.buyVolume[i] = buyVolume[i];
			}
		}
	}

	public float[] getSellPrice() {
		return sellPrice;
	}

	/**
	 * Follows the same pad-or-truncate rule; the counter i carries over from the first loop, so
	 * zeroing starts right after the last copied slot.
	 */
	public void setSellPrice(float[] sellPrice) {
		short i;
		int len = sellPrice.length;
		if (len < ItemReport.arrSize) {
			for (i = 0; i < len; i++) {
				this.sellPrice[i] = sellPrice[i];
			}
			for (; i < ItemReport.arrSize; i++) {
				this.sellPrice[i] = 0;
			}
		} else if (len >= ItemReport.arrSize) {
			for (i = 0; i < ItemReport.arrSize; i++) {
				this.sellPrice[i] = sellPrice[i];
			}
		}
	}

	public float[] getSellVolume() {
		return sellVolume;
	}

	/**
	 * Follows the same pad-or-truncate rule as the other array setters, always leaving exactly
	 * arrSize meaningful slots.
	 */
	public void setSellVolume(float[] sellVolume) {
		short i;
		int len = sellVolume.length;
		if (len < ItemReport.arrSize) {
			for (i = 0; i < len; i++) {
				this.sellVolume[i] = sellVolume[i];
			}
			for (; i < ItemReport.arrSize; i++) {
				this.sellVolume[i] = 0;
			}
		} else if (len >= ItemReport.arrSize) {
			for (i = 0; i < ItemReport.arrSize; i++) {
				this.sellVolume[i] = sellVolume[i];
			}
		}
	}

	public int getNeiPan() {
		return neiPan;
	}

	public void setNeiPan(int neiPan) {
		this.neiPan = neiPan;
	}

	public int getWaiPan() {
		return waiPan;
	}

	public void setWaiPan(int waiPan) {
		this.waiPan = waiPan;
	}

}
