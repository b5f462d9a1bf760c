/*
 * Selects a plain numeric scale (code 0) or a semi-logarithmic scale (code 1) for chart axes.
 */
package com.fennoto.smxtradechartview.enume;

/**
 * chart 坐标的样式
 */
public enum STCScaleType {
	kSTCScaleNormal(0),   // 以数字为单位
	kSTCScaleSemiLog(1);  // 对数样式

	private int nScaleType;

	STCScaleType(int nScaleType) {
		this.nScaleType = nScaleType;
	}

	public int getScaleType(){return this.nScaleType;}

}
