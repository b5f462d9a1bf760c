/*
 * Republishes Constants.isDeBug as DEBUG, read once when this class initializes.
 */
package com.velverio.iqdii.config;

import com.velverio.iqdii.constant.Constants;

public class JYBBuildConfig {

	public static final boolean DEBUG = Constants.isDeBug;
}
