/*
 * Shows the about screen and paints its background for the stored skin by calling onSkinChanged
 * once from onCreate; calling it again later swaps the background.
 */
package com.brirevel.car.steward;

import android.os.Bundle;
import android.widget.ImageView;

import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

/**
 * 关于我们
 */
public class AboutUsAct extends MyFragActivity {
	public ImageView iv_bg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about_us);
		setTitle("关于我们");
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		onSkinChanged(SPU.getSkin(mActivity));
	}

	@Override
	public void onSkinChanged(int _skin) {
		this.skin = _skin;
		// The skin index selects the drawable id from the array, so it must lie within that
		// array's bounds.
		DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_main_body[skin], iv_bg);
	}
}
