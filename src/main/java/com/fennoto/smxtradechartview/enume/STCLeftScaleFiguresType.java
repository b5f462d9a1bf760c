/*
 * Selects how figures on the left scale are shown: in full, in shortened form, or not at all, with
 * codes 0 to 2.
 */
package com.fennoto.smxtradechartview.enume;

/**
 * 表头对应的数字表示设置形式
 */
public enum STCLeftScaleFiguresType {
	kSTCLeftScaleNormalFigures(0),
	kSTCLeftScaleLessFigures(1),      // 缩写小写
	kSTCLeftScaleNoFigures(2);       // none

	private int nLeftScaleFiguresType;

	STCLeftScaleFiguresType(int nLeftScaleFiguresType) {
		this.nLeftScaleFiguresType = nLeftScaleFiguresType;
	}

	public int getLeftScaleFiguresType(){return this.nLeftScaleFiguresType;}

}
