/*
 * Second splash screen that colours its background, centre image and bottom text from the saved
 * skin, plays a skin-specific frame animation, then opens MainAct after 4270 ms and finishes
 * itself.
 */
package com.brirevel.car.steward;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

/**
 * 欢迎界面
 */
public class WelcomeAnimAct extends MyFragActivity {
	
	public ViewGroup container;
	public ImageView iv_center;
	public ImageView iv_top;
	public TextView tv_bottom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_welcome_anim);
		this.initView();
		this.onSkinChanged(SPU.getSkin(mActivity));
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		this.container = (ViewGroup) mActivity.findViewById(R.id.container);
		this.iv_center = (ImageView) mActivity.findViewById(R.id.iv_center);
		this.iv_top = (ImageView) mActivity.findViewById(R.id.iv_top);
		this.tv_bottom = (TextView) mActivity.findViewById(R.id.tv_bottom);
	}

	/**
	 * 皮肤改变
	 */
	@Override
	public void onSkinChanged(int _skin) {
		this.skin = _skin;
		// skin indexes four parallel resource arrays here, so each array needs an entry for every
		// skin value.
		this.container.setBackgroundColor(getResources().getColor(SkinUtil.Resource.color_bg_welcome[skin]));
		DIOU.imageLoader.displayImage("drawable://"+SkinUtil.Resource.img_text_welcome[skin], this.iv_center);
		this.tv_bottom.setTextColor(getResources().getColor(SkinUtil.Resource.color_text_welcome[skin]));
		// Starting the frame animation is posted to the decor view, so it runs on a later pass of
		// the main thread's queue instead of inside onCreate.
		this.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(SkinUtil.Resource.anim_welcome[skin]);
				iv_top.setImageDrawable(drawable);
				drawable.start();
				// The 4270 ms timer starts only when the posted runnable runs, not when onCreate
				// returns.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mActivity.startActivity(new Intent(mActivity, MainAct.class));
						mActivity.finish();
					}
				}, 4270);
			}
		});
	}
}
