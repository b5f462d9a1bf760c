/*
 * Carries only the inherited result and errMsg of an EIPO application.
 */
package com.fennoto.trade.broker.gks.model;

public class GKS_EIPOApplyResult extends GKS_BaseModel {

	private static final long serialVersionUID = 1L;

}
