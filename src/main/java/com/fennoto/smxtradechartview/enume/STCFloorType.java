/*
 * Describes how the chart area is split into floors (one, two equal, two unequal or three), with
 * codes 0 to 3 from getFloorType.
 */
package com.fennoto.smxtradechartview.enume;

/**
 * 楼层
 */
public enum STCFloorType {
	kSTCFloorSingle(0), // single floor
	kSTCFloorTwoEqual(1), // two floors with equal size
	kSTCFloorTwoUnequal(2), // two floors with different sizes
	kSTCFloorThree(3); // three floors

	private int nFloorType;

	STCFloorType(int nFloorType) {
		this.nFloorType = nFloorType;
	}

	public int getFloorType(){return this.nFloorType;}

}
