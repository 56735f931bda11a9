/*
 * Shows the act_about_us layout under a fixed title. onSkinChanged is empty, so a skin change
 * leaves this screen as it is.
 */
package com.brirevel.car.steward.habit;

import android.os.Bundle;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;

public class Habit1Act extends MyFragActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_us);
        setTitle("最牛排行");
    }

    @Override
    public void onSkinChanged(int _skin) {

    }
}
