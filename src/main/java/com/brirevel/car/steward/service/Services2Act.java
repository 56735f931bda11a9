/*
 * Shows the act_about_us layout titled VIP服务; the stored skin is only recorded in the skin field,
 * and nothing on screen changes with it.
 */
package com.brirevel.car.steward.service;

import android.os.Bundle;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.util.SPU;

/**
 * VIP服务
 */
public class Services2Act extends MyFragActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about_us);
		setTitle("VIP服务");
		onSkinChanged(SPU.getSkin(mActivity));
	}

	@Override
	public void onSkinChanged(int _skin) {
		skin = _skin;
	}
}
