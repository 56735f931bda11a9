/*
 * Shows the act_about_us layout under its own title; the stored skin is only recorded in the skin
 * field, and nothing on screen changes with it.
 */
package com.brirevel.car.steward.service;

import android.os.Bundle;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.util.SPU;

/**
 * 女司机专属
 */
public class Services3Act extends MyFragActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about_us);
		setTitle("女司机专属");
		onSkinChanged(SPU.getSkin(mActivity));
	}

	@Override
	public void onSkinChanged(int _skin) {
		skin = _skin;
	}
}
