/*
 * Stand-in for afinal's net.tsz.afinal.FinalBitmap (loads images from URLs into ImageViews). No
 * registry here serves afinal; this hands each call on to universal-image-loader.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

	public static FinalBitmap create(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// Each call makes a new instance with its own options. afinal's create hands back one
		// shared instance.
		return new FinalBitmap();
	}

	/** The image shown while loading, and when loading fails. */
	public void configLoadingImage(int resId) {
		mOptions = new DisplayImageOptions.Builder().cloneFrom(mOptions).showImageOnLoading(resId)
				.showImageOnFail(resId).showImageForEmptyUri(resId).build();
	}

	public void display(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, mOptions);
	}
}
