/*
 * Switches the market depth display between normal (0) and extended (1) modes, exposed by
 * getMktDeepthState.
 */
package com.fennoto.smxtradechartview.enume;

public enum STCTTMktDepthState {
	kSTCTTMktDepthNormal(0),
	kSTCTTMktDepthExtended(1);

	private int nMktDeepthState;

	STCTTMktDepthState(int nState) {
		this.nMktDeepthState = nState;
	}

	public int getMktDeepthState() {
		return this.nMktDeepthState;
	}

}
