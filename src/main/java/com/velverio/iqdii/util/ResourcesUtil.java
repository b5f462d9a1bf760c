/*
 * Keeps a static Resources taken from the last Context passed in and reads string resources from
 * it. mResourcesUtil is never assigned, so every init call replaces the stored context and
 * resources.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesUtil {

    private static ResourcesUtil mResourcesUtil;
    private ResourcesUtil() {}

    private static Context mContext;

    private static Resources mResources;

    public static void init(Context context){
        if(null == mResourcesUtil) {
            mContext =  context;
            mResources = mContext.getResources();
        }
    }

    public static String getString(Context context, int id) {
        init(context);
        return mResources.getString(id);
    }

}
