/*
 * Screen that shows the about-us layout under a fixed title and ignores skin changes.
 */
package com.brirevel.car.steward.check;

import android.os.Bundle;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;

public class SelfCheck1Act extends MyFragActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about_us);
		setTitle("车来车往");
	}

	@Override
	public void onSkinChanged(int skin) {

	}

}
