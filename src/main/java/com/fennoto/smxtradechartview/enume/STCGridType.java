/*
 * Lists the grid line styles: none, or thin or thick lines that are solid or dotted, each with an
 * integer code 0 to 4 from getGridType.
 */
package com.fennoto.smxtradechartview.enume;

/**
 * 表格样式
 */
public enum STCGridType {
	kSTCGridNone(0), // none
	kSTCGridThinSolid(1), // thin solid, "Thin Solid Line"
	kSTCGridThickSolid(2), // thick solid, "Thick Solid Line"
	kSTCGridThinDot(3), // thin dot, "Thin Dotted Line"
	kSTCGridThickDot(4); // thick dot, "Thick Dotted Line"

	private int nGridType;

	STCGridType(int nGridType) {
		this.nGridType = nGridType;
	}

	public int getGridType(){return this.nGridType;}
}
