/*
 * Activity that shows the act_myintegral layout, titled 我的积分, and paints its background from the
 * saved skin choice.
 */
package com.brirevel.car.steward.service;

import android.os.Bundle;
import android.widget.ImageView;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

public class MyIntegral extends MyFragActivity {

    public ImageView iv_bg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myintegral);
        setTitle("我的积分");
        initView();
        // Runs after initView because onSkinChanged draws into iv_bg, which stays null until
        // initView has looked it up.
        onSkinChanged(SPU.getSkin(mActivity));
    }

    public void initView() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
    }

    @Override
    public void onSkinChanged(int _skin) {
        skin = _skin;
        // The skin value is used as an index into bg_main_body.
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_main_body[skin], iv_bg);

    }
}
