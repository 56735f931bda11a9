/*
 * Activity that shows the act_about_us layout under the title 私车管家. Its onSkinChanged only stores
 * the skin index in skin, since this screen repaints no view for it.
 */
package com.brirevel.car.steward.service;

import android.os.Bundle;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.util.SPU;

public class Services0Act extends MyFragActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_us);
        setTitle("私车管家");
        onSkinChanged(SPU.getSkin(mActivity));
    }


    @Override
    public void onSkinChanged(int _skin) {
        skin = _skin;
    }

}
