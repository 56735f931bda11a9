/*
 * Holds the shared Universal Image Loader singleton and a display-option set, built once at class
 * load, that caches loaded images in memory.
 */
package com.brirevel.car.steward.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DIOU {


	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions simpleImageOption;



	static {
		simpleImageOption = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.build();
	}


}
