/*
 * Shows a version screen whose background image follows the saved skin, with the title bar's
 * right-hand view hidden.
 */
package com.brirevel.car.steward;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

public class VersionAct extends MyFragActivity {

	public ImageView iv_bg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_version);
		this.initView();
		this.onSkinChanged(SPU.getSkin(mActivity));
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		this.iv_bg = (ImageView) this.findViewById(R.id.iv_bg);
		this.findViewById(R.id.title_right).setVisibility(View.GONE);
	}

	/**
	 * 皮肤改变
	 */
	@Override
	public void onSkinChanged(int _skin) {
		this.skin = _skin;
		DIOU.imageLoader.displayImage("drawable://"
				+ SkinUtil.Resource.bg_main_body[skin], this.iv_bg);
	}
}
