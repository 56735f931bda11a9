/*
 * Lets the user toggle two stored display preferences, history track and solo car, with check
 * boxes. onCreate finds the views and attaches the shared listener, applies the skin, and then
 * loads each box from SPU. Every toggle writes its preference back and sends a local broadcast.
 */
package com.brirevel.car.steward.habit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

public class Habit2Act extends MyFragActivity implements CompoundButton.OnCheckedChangeListener {

    public ImageView iv_bg;
    public CheckBox cb_history;
    public CheckBox cb_car;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_2);
        setTitle("个性设置");
        initView();
        onSkinChanged(SPU.getSkin(mActivity));
        // The listener is already attached here, so if a stored value differs from the box's
        // layout state, this call fires onCheckedChanged, which writes the same value back and
        // sends one broadcast.
        cb_history.setChecked(SPU.getHistoryTrackEnable(mActivity));
        cb_car.setChecked(SPU.getSoloCarEnable(mActivity));
    }

    public void initView() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        cb_history = (CheckBox) findViewById(R.id.cb_history);
        cb_car = (CheckBox) findViewById(R.id.cb_car);

        cb_history.setOnCheckedChangeListener(this);
        cb_car.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSkinChanged(int _skin) {
        this.skin = _skin;
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_illega_body[skin], iv_bg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both boxes share this listener, so the view id decides which preference is stored.
        if (buttonView.getId() == R.id.cb_history) {
            SPU.setHistoryTrackEnable(mActivity, isChecked);
        } else if (buttonView.getId() == R.id.cb_car) {
            SPU.setSoloCarEnable(mActivity, isChecked);
        }
        // notify listeners that the display settings changed
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }
}
