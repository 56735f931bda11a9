/*
 * Sets up the shared image loader with its default configuration when the process starts, then
 * requests four background drawables for the stored skin through that loader. The loader must be
 * initialized before these loadImage calls, and the skin read from SPU is used as an index into
 * each SkinUtil.Resource array.
 */
package com.brirevel.car.steward;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.ico.BaseApplication;

public class MyApplication extends BaseApplication {
	public static int isLogin = 0;
	public MyApplication mApp;
	

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;

		// Must come before any other use of DIOU.imageLoader, including the requests below and
		// those made by the screens.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mApp);
		DIOU.imageLoader.init(config);

		int skin = SPU.getSkin(mApp);
		DIOU.imageLoader.loadImage("drawable://" + SkinUtil.Resource.bg_main_body[skin], DIOU.simpleImageOption,
				new SimpleImageLoadingListener());
		DIOU.imageLoader.loadImage("drawable://" + SkinUtil.Resource.bg_illega_body[skin], DIOU.simpleImageOption,
				new SimpleImageLoadingListener());
		DIOU.imageLoader.loadImage("drawable://" + SkinUtil.Resource.bg_device_bind_0_window[skin], DIOU.simpleImageOption,
				new SimpleImageLoadingListener());
		DIOU.imageLoader.loadImage("drawable://" + SkinUtil.Resource.bg_more_body[skin], DIOU.simpleImageOption,
				new SimpleImageLoadingListener());
	}

}
