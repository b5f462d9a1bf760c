/*
 * Lists display modes coded 0 to 3, plus none at -1; min and max share codes with other constants,
 * so one code can match two constants.
 */
package com.fennoto.smxtradechartview.enume;

public enum  STCTTBnoState {
	kSTCTTBnoNone(-1),
	kSTCTTBnoMin(0),                          // minimum
	kSTCTTBnoNumbersOnly(0),                  // mode 0 - show Numbers Only
	kSTCTTBnoNumbersNames(1),                 // mode 1 - show Numbers & Names
	kSTCTTBnoChartDaily(2),                   // mode 2 - show Daily Chart
	kSTCTTBnoChartOL(3),                      // mode 3 - show Intraday Chart
	/**
	 * This works because the constants above are already constructed, so max always equals 3.
	 */
	kSTCTTBnoMax(kSTCTTBnoChartOL.getBnoState());                          // maximum

	private int nBnoState;

	STCTTBnoState(int nState) {
		this.nBnoState = nState;
	}

	public int getBnoState() {
		return this.nBnoState;
	}

}
