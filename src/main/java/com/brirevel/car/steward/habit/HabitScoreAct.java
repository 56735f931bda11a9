/*
 * Shows a driving-habit score screen for the device id kept in SPU. onCreate binds the views and
 * paints five gradient bars, applies the current skin, builds the HTTP callback, then requests the
 * score. initApi has to run before the request, because the request is handed checkCallback, which
 * is null until then. On a successful reply, LoadingTask first grows the bars in 100 ms steps,
 * then counts the overall score up from 1, recolouring the text and moving the sector ring, and
 * ends by setting a health label. For device type 2, a blinking title is also shown that leads to
 * device binding; its timer is cancelled in onDestroy.
 */
package com.brirevel.car.steward.habit;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevel.car.steward.DeviceBind1Act;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.DriveHabitResult;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.Common;
import ico.ico.util.IcoAsyncTask;
import ico.ico.view.SectorProgressView;

import java.util.Timer;
import java.util.TimerTask;

public class HabitScoreAct extends MyFragActivity {
    public  ImageView           iv_bg          ;
    public  TextView            tv_score       ;
    public  TextView            tv_health      ;
    public  SectorProgressView  spv_score      ;
    public  SectorProgressView  spv_bg_score   ;
    public  LinearLayout        layout_body_bottom;

    public  boolean             isLoadFinish = false;
    public  int                 score        ;

    /**
     * Built in initApi and passed to MyHttpUtil.drivingHabitsScore in onCreate.
     */
    public  MyHttpUtil.MyHttpCallback      checkCallback;

    /**
     * One bar per sub-score, as LoadingTask maps them: m mileage, e driving hours, c collide, o
     * average oil, s average speed.
     */
    public  View        view_m =null;
    public  View        view_e =null;
    public  View        view_c =null;
    public  View        view_o =null;
    public  View        view_s =null;

    public  TextView    tv_title;
    /**
     * Blink phase of tv_title; read and flipped only inside the runOnUiThread block, so it is only
     * touched on the UI thread.
     */
    private boolean     change=false;
    /**
     * Stays null unless splash ran, which is why onDestroy checks it before cancelling.
     */
    private Timer       timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_habit_score);
        // initView must come first, because onSkinChanged writes to iv_bg, layout_body_bottom and
        // both sector views.
        initView();
        onSkinChanged(SPU.getSkin(mActivity));
        initApi();

        MyHttpUtil.drivingHabitsScore(mActivity, checkCallback, SPU.getDeviceid(mActivity));

        // Only device type 2 gets the blinking title.
        if(SPU.getDeviceType(mActivity)==2){
            splash();
        }
    }

    public void initView() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_health = (TextView) findViewById(R.id.tv_health);
        spv_score    = (SectorProgressView) findViewById(R.id.spv_score);
        spv_bg_score = (SectorProgressView) findViewById(R.id.spv_bg_score);
        layout_body_bottom = (LinearLayout) findViewById(R.id.layout_body_bottom);

        view_m=findViewById(R.id.view_m);
        view_e=findViewById(R.id.view_e);
        view_c=findViewById(R.id.view_c);
        view_o=findViewById(R.id.view_o);
        view_s=findViewById(R.id.view_s);

        // The listener is never removed, so it runs on every layout pass and keeps both text sizes
        // tied to the ring height. For a 340 px ring, the score text is 170 px and the label text
        // is 20 px.
        ViewTreeObserver viewTreeObserver = spv_score.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_score.setTextSize(TypedValue.COMPLEX_UNIT_PX,spv_score.getHeight()/2.0f);
                tv_health.setTextSize(TypedValue.COMPLEX_UNIT_PX,spv_score.getHeight()/17.0f);
            }
        });

        // Ten colour stops per bar, drawn top to bottom by the GradientDrawables below.
        int[] vColorM = {
                mRes.getColor(R.color.gradient_stage_m_1),
                mRes.getColor(R.color.gradient_stage_m_2),
                mRes.getColor(R.color.gradient_stage_m_3),
                mRes.getColor(R.color.gradient_stage_m_4),
                mRes.getColor(R.color.gradient_stage_m_5),
                mRes.getColor(R.color.gradient_stage_m_6),
                mRes.getColor(R.color.gradient_stage_m_7),
                mRes.getColor(R.color.gradient_stage_m_8),
                mRes.getColor(R.color.gradient_stage_m_9),
                mRes.getColor(R.color.gradient_stage_m_10)};

        int[] vColorE = {
                mRes.getColor(R.color.gradient_stage_e_1),
                mRes.getColor(R.color.gradient_stage_e_2),
                mRes.getColor(R.color.gradient_stage_e_3),
                mRes.getColor(R.color.gradient_stage_e_4),
                mRes.getColor(R.color.gradient_stage_e_5),
                mRes.getColor(R.color.gradient_stage_e_6),
                mRes.getColor(R.color.gradient_stage_e_7),
                mRes.getColor(R.color.gradient_stage_e_8),
                mRes.getColor(R.color.gradient_stage_e_9),
                mRes.getColor(R.color.gradient_stage_e_10)};

        int[] vColorC = {
                mRes.getColor(R.color.gradient_stage_c_1),
                mRes.getColor(R.color.gradient_stage_c_2),
                mRes.getColor(R.color.gradient_stage_c_3),
                mRes.getColor(R.color.gradient_stage_c_4),
                mRes.getColor(R.color.gradient_stage_c_5),
                mRes.getColor(R.color.gradient_stage_c_6),
                mRes.getColor(R.color.gradient_stage_c_7),
                mRes.getColor(R.color.gradient_stage_c_8),
                mRes.getColor(R.color.gradient_stage_c_9),
                mRes.getColor(R.color.gradient_stage_c_10)};

        int[] vColorO = {
                mRes.getColor(R.color.gradient_stage_o_1),
                mRes.getColor(R.color.gradient_stage_o_2),
                mRes.getColor(R.color.gradient_stage_o_3),
                mRes.getColor(R.color.gradient_stage_o_4),
                mRes.getColor(R.color.gradient_stage_o_5),
                mRes.getColor(R.color.gradient_stage_o_6),
                mRes.getColor(R.color.gradient_stage_o_7),
                mRes.getColor(R.color.gradient_stage_o_8),
                mRes.getColor(R.color.gradient_stage_o_9),
                mRes.getColor(R.color.gradient_stage_o_10)};

        int[] vColorS = {
                mRes.getColor(R.color.gradient_stage_s_1),
                mRes.getColor(R.color.gradient_stage_s_2),
                mRes.getColor(R.color.gradient_stage_s_3),
                mRes.getColor(R.color.gradient_stage_s_4),
                mRes.getColor(R.color.gradient_stage_s_5),
                mRes.getColor(R.color.gradient_stage_s_6),
                mRes.getColor(R.color.gradient_stage_s_7),
                mRes.getColor(R.color.gradient_stage_s_8),
                mRes.getColor(R.color.gradient_stage_s_9),
                mRes.getColor(R.color.gradient_stage_s_10)};

        // Half of 12 dp. GradientDrawable reads the radii as x/y pairs for top-left, top-right,
        // bottom-right and bottom-left, so only the top two corners of each bar are rounded.
        float r=Common.dip2px(mActivity, 12f)/2.0f;

        GradientDrawable gm = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,vColorM);
        gm.setCornerRadii(new float[]{r, r, r, r, 0.0f, 0.0f, 0.0f, 0.0f});
        GradientDrawable ge = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,vColorE);
        ge.setCornerRadii(new float[]{r, r, r, r, 0.0f, 0.0f, 0.0f, 0.0f});
        GradientDrawable gc = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,vColorC);
        gc.setCornerRadii(new float[]{r, r, r, r, 0.0f, 0.0f, 0.0f, 0.0f});
        GradientDrawable go = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,vColorO);
        go.setCornerRadii(new float[]{r, r, r, r, 0.0f, 0.0f, 0.0f, 0.0f});
        GradientDrawable gs = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,vColorS);
        gs.setCornerRadii(new float[]{r, r, r, r, 0.0f, 0.0f, 0.0f, 0.0f});

        view_m.setBackgroundDrawable(gm);
        view_e.setBackgroundDrawable(ge);
        view_c.setBackgroundDrawable(gc);
        view_o.setBackgroundDrawable(go);
        view_s.setBackgroundDrawable(gs);
    }
    
    /**
     * Shows a blinking title that leads to device binding when tapped.
     */
    public void splash(){
        // The title is only looked up and made visible here, so tv_title stays null on other
        // device types.
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);

        timer=new Timer();

        // TimerTask runs on the timer's own thread, so the colour change is posted to the UI
        // thread.
        TimerTask task = new TimerTask(){
            @Override
            public  void  run() {
                runOnUiThread(new Runnable() {
                    public  void  run() {
                        if(change){
                            change = false;
                        tv_title.setTextColor(Color.TRANSPARENT);
                        }else {
                            change = true;
                        tv_title.setTextColor(getResources().getColor(R.color.gradient_stage_c_3));
                        }
                    }
                });
            }
        };
        // The first tick runs at once, then one every 800 ms, alternating transparent and
        // coloured, so a full blink takes 1.6 s.
        timer.schedule(task, 0, 800);

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The binding screen replaces this one: finish() removes it from the back stack.
                mActivity.startActivity(DeviceBind1Act.class);
                mActivity.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The blink ends with the screen.
        if(timer!=null){
            timer.cancel();
        }
    }

    @Override
    public void onSkinChanged(int skin) {
        // skin is an index into the SkinUtil.Resource arrays and is kept in the inherited field.
        this.skin = skin;
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_main_body[skin], iv_bg);
        layout_body_bottom.setBackgroundColor(getResources().getColor(SkinUtil.Resource.bg_score_layout_bottom[skin]));
        // The ring foreground and the background ring share one skin colour.
        spv_score.setFgColor(getResources().getColor(SkinUtil.Resource.bg_progress_wheel[skin]));
        spv_bg_score.setBgColor(getResources().getColor(SkinUtil.Resource.bg_progress_wheel[skin]));
    }



    public  void initApi(){
        checkCallback = new MyHttpUtil.MyHttpCallback() {

            @Override
            public void onReady(FragmentActivity context) {
                super.onReady(context);
            }

            @Override
            public boolean drivingHabitsScore(int statusCode, DriveHabitResult driveHabitResult) {
                // Only a 200 status with a non-null body is handled here. Both branches return
                // false, and every other case goes to the superclass.
                if (statusCode == 200  && driveHabitResult != null) {
                    if (!driveHabitResult.isSuccess()) {
                        mActivity.showToast(driveHabitResult.getMsg());
                        return false;
                    } else {
                        // The score is saved before the animation starts, so it is stored even if
                        // the screen closes mid-animation.
                        SPU.setDriveHabitScore(mActivity,driveHabitResult.getScore());
                        // The result goes in twice: onPreExecute reads the constructor field, and
                        // doInBackground reads params[0].
                        new LoadingTask(driveHabitResult).execute(driveHabitResult);
                        return false;
                    }
                }
                return super.drivingHabitsScore(statusCode, driveHabitResult);
            }
        };
    }
    
    /**
     * Animates the result in two phases. onPreExecute queues every bar frame on the handler up
     * front, and doInBackground waits until those frames are done before publishing the score
     * count-up.
     */
    public class LoadingTask extends IcoAsyncTask<DriveHabitResult, Integer, DriveHabitResult> {

        private DriveHabitResult mDriveHabitResult;
        private int max;//最高的单项得分，即柱条动画的步数
        
        public LoadingTask(DriveHabitResult mDriveHabitResult) {
            super();
            this.mDriveHabitResult = mDriveHabitResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Bar height is score / 20 * maxH, so a sub-score of 20 fills 150 dp. With maxH = 450
            // px, a mileage score of 15 gives 337 px.
            final float maxH = Common.dip2px(mActivity, 150f);
            max = Math.max(mDriveHabitResult.getAverageOilUpScore(),mDriveHabitResult.getAverageSpeedScore());
            max = Math.max(max, mDriveHabitResult.getCollideScore());
            max = Math.max(max, mDriveHabitResult.getDrivingHoursScore());
            max = Math.max(max, mDriveHabitResult.getMileageScore());

            // One step every 100 ms, all posted up front with growing delays: step 0 runs at once
            // and step max at 100*max ms, so the highest bar reaches its own score.
            for(int i = 0;i <= max; i++){
                final int finalI = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // While finalI is at or below a bar's own score, the bar is finalI / 20 of
                        // maxH tall. Past that point it holds at its score height, so lower bars
                        // stop early while the highest keeps growing.
                        view_m.getLayoutParams().height=(int) (finalI >mDriveHabitResult.getMileageScore()?mDriveHabitResult.getMileageScore()/20f*maxH:finalI/20f*maxH);
                        view_e.getLayoutParams().height=(int) (finalI >mDriveHabitResult.getDrivingHoursScore()?mDriveHabitResult.getDrivingHoursScore()/20f*maxH:finalI/20f*maxH);
                        view_c.getLayoutParams().height=(int) (finalI >mDriveHabitResult.getCollideScore()?mDriveHabitResult.getCollideScore()/20f*maxH:finalI/20f*maxH);
                        view_o.getLayoutParams().height=(int) (finalI >mDriveHabitResult.getAverageOilUpScore()?mDriveHabitResult.getAverageOilUpScore()/20f*maxH:finalI/20f*maxH);
                        view_s.getLayoutParams().height=(int) (finalI >mDriveHabitResult.getAverageSpeedScore()?mDriveHabitResult.getAverageSpeedScore()/20f*maxH:finalI/20f*maxH);

                        // Changing the LayoutParams height has no visible effect until a new
                        // layout is requested.
                        view_m.requestLayout();
                        view_e.requestLayout();
                        view_c.requestLayout();
                        view_o.requestLayout();
                        view_s.requestLayout();
                    }
                }, 100*i);
            }
        }

        @Override
        protected DriveHabitResult doInBackground(DriveHabitResult... params) {
            try {
                // The last bar frame is posted at 100*max ms, so this sleep makes the count-up
                // start after the bars have finished.
                Thread.sleep(100*max);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            int stage = 0;
            // When the score is 0 the loop body never runs and nothing is published; onPostExecute
            // handles that case.
            int fin = params[0].getScore();
            // The count also stops early once isClosed() reports true.
            for (int i = 1; i <= fin && !isClosed(); i++) {
                publishProgress(i, stage,fin);
                // The stage steps up once i passes each quarter, using integer division. For fin
                // 80 the thresholds are 20, 40 and 60, so stage becomes 1 after i = 21 is
                // published. Each publish carries the stage as it stood before this check.
                if (i > fin / 4 * (stage + 1)) {
                    stage++;
                }
                try {
                    // The delay grows with i and is truncated to whole milliseconds, so the count
                    // slows toward the end. For a score of 80 the steps add up to roughly 5.5 s.
                    Thread.sleep((long) (i * 1.7f));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return params[0];
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            final int progress = values[0];
            final int stage    = values[1];
            final int fin      = values[2];
            // The update is posted through the handler rather than applied directly in this
            // callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tv_score.setText(progress + "");
                    // 进度反向显示，并加上11的偏移
                    spv_score.setProgress(100 -progress +11);
                    // Five bands of 20 points: below 20, 20–39, 40–59, 60–79, and 80 and up. Both
                    // texts always share the band colour.
                    if(progress<20){
                        tv_score.setTextColor(mRes.getColor(R.color.score_stage_1));
                        tv_health.setTextColor(mRes.getColor(R.color.score_stage_1));
                    }

                    else if(progress>=20&&progress<40){
                        tv_score.setTextColor(mRes.getColor(R.color.score_stage_2));
                        tv_health.setTextColor(mRes.getColor(R.color.score_stage_2));
                    } else if(progress>=40&&progress<60){
                        tv_score.setTextColor(mRes.getColor(R.color.score_stage_3));
                        tv_health.setTextColor(mRes.getColor(R.color.score_stage_3));
                    }
                    else if(progress>=60&&progress<80){
                        tv_score.setTextColor(mRes.getColor(R.color.score_stage_4));
                        tv_health.setTextColor(mRes.getColor(R.color.score_stage_4));
                    }else {
                        tv_score.setTextColor(mRes.getColor(R.color.score_stage_5));
                        tv_health.setTextColor(mRes.getColor(R.color.score_stage_5));
                    }
                }
            });
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(DriveHabitResult result) {
            super.onPostExecute(result);
            // For a score of 0 no progress was ever published, so the ring is set here to its max,
            // the same end the reverse mapping gives for low scores.
            if(result.getScore()==0)
                spv_score.setProgress(Math.abs(spv_score.getMax()));
            // For a score of 100 the last update left the ring at 11, so it is pulled to 0 here.
            if(result.getScore()==100){
                spv_score.setProgress(0f);
            }
            // Label bands: 60 or below, 61–80, and above 80.
            if(result.getScore() <= 60) {
                tv_health.setText("Too Bad");
            } else if(result.getScore() > 60 && result.getScore() <= 80) {
                tv_health.setText("Sick");
            } else {
                tv_health.setText("So Wonderful");
            }
            // Set only here, after the count-up and labels are done.
            isLoadFinish = true;
        }
    }
}
