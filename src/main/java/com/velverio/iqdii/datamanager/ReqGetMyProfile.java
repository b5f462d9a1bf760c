/*
 * Adds nothing to ReqParams; it only forwards the given CommonParams to it.
 */
package com.velverio.iqdii.datamanager;

import com.velverio.iqdii.datamanager.bean.ReqParams;

public class ReqGetMyProfile extends ReqParams {

	public ReqGetMyProfile(CommonParams commonParams) {
		super(commonParams);
	}
}
