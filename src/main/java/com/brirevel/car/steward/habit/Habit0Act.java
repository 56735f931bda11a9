/*
 * Shows a screen with the skin's main background and a blinking title that opens DeviceBind1Act
 * when tapped. onCreate loads the layout, finds the views and then applies the stored skin.
 * initView starts a Timer that toggles the title colour on the UI thread, and onDestroy cancels
 * that Timer.
 */
package com.brirevel.car.steward.habit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevel.car.steward.DeviceBind1Act;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Habit0Act extends MyFragActivity {

    public ImageView iv_bg;
    public TextView tv_title;
    /**
     * The blink state is read and written only inside the posted Runnable, so every access stays
     * on the UI thread.
     */
    private boolean change = false;
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_us);
        // Must run before onSkinChanged, because that method draws into iv_bg, which is still null
        // until initView assigns it.
        initView();
        onSkinChanged(SPU.getSkin(mActivity));
        setTitle("驾驶习惯");
    }

    public void initView() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setVisibility(View.VISIBLE);
        // blink the title every 300 ms
        timer = new Timer();
        // The task runs on the Timer's own thread, so it posts the colour change with
        // runOnUiThread instead of touching tv_title directly.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The colour alternates on each tick: the first tick finds change false,
                        // sets it true and shows the colour, and the next tick hides the text with
                        // TRANSPARENT.
                        if (change) {
                            change = false;
                            tv_title.setTextColor(Color.TRANSPARENT);
                        } else {
                            change = true;
                            tv_title.setTextColor(getResources().getColor(R.color.gradient_stage_c_3));
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 300);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(DeviceBind1Act.class);
                mActivity.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The blink ends with the screen.
        timer.cancel();
    }

    @Override
    public void onSkinChanged(int _skin) {
        this.skin = _skin;
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_main_body[skin], iv_bg);
    }
}
