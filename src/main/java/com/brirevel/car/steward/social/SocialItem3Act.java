/*
 * Opens the screen for the fourth social menu entry: it reuses the act_about_us layout, sets the
 * title matching SocialListFrag's fourth entry, then applies the saved skin.
 */
package com.brirevel.car.steward.social;

import android.os.Bundle;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.util.SPU;

public class SocialItem3Act extends MyFragActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about_us);
		setTitle("幸运抽奖");

		onSkinChanged(SPU.getSkin(mActivity));
	}

	@Override
	public void onSkinChanged(int _skin) {

	}

}
