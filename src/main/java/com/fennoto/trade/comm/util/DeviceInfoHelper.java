/*
 * Keeps screen size, density and DPI in static fields that start at fixed defaults and are
 * overwritten with the display's real metrics once initDeviceInfo runs with an Activity.
 */
package com.fennoto.trade.comm.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public class DeviceInfoHelper {
	public static int screenWidth = 720;
	public static int screenHeight = 1080;
	public static float screenDensity = 2.0f;
	public static int screenDPI = 320;
	
	public static void initDeviceInfo(Activity context){
		DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
	    Display display= context.getWindowManager().getDefaultDisplay();
	    display.getMetrics(dm1);
	    
	    screenWidth = dm1.widthPixels;
	    screenHeight = dm1.heightPixels;
	    screenDensity = dm1.density;
	    screenDPI = dm1.densityDpi;
	}
}
