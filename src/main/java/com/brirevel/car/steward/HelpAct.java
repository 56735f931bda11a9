/*
 * Shows the static help-centre layout and ignores skin changes.
 */
package com.brirevel.car.steward;

import android.os.Bundle;

/**
 * 帮助中心
 */
public class HelpAct extends MyFragActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help);
	}
	
	@Override
	public void onSkinChanged(int _skin) {
	}

}
