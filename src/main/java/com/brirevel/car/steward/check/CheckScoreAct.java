/*
 * Runs a car self-check screen: it asks the server for the self-check result, then animates the
 * outcome before showing a detail page under it. onCreate builds the views, applies the skin and
 * registers checkCallback before the request, because the callback must exist when the request is
 * made. A valid response starts LoadingTask one second later. That task marks the four check steps
 * done, counts the score up on the progress circle and then fills in a second page below the first
 * inside sv_body_bottom. The second page holds fault rows from MyAdapter, a no-fault or reward
 * note, or a device-binding prompt, and the onClick paging scrolls between the two pages.
 */
package com.brirevel.car.steward.check;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirevel.car.steward.DeviceBind1Act;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.CheckSeftCarResult;
import com.brirevel.car.steward.entity.FaultInfo;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.IcoAsyncTask;
import ico.ico.view.SectorProgressView;

import java.util.ArrayList;
import java.util.List;

public class CheckScoreAct extends MyFragActivity implements View.OnClickListener {

    public ImageView iv_bg;
    public SectorProgressView spv_score, spv_bg_score;
    public TextView tv_score, tv_finish[] = new TextView[4], tv_font[] = new TextView[4], tv_health;
    /**
     * sv_body_bottom_height is the measured height of the bottom area; it serves both as the
     * height of the second page and as the scroll offset that reveals it.
     */
    public int score, sv_body_bottom_height;
    public ImageView iv_loading[] = new ImageView[4];
    public ScrollView sv_body_bottom;
    public ListView faultListView;
    public ViewGroup layoutErrorInfo;
    public ImageButton ib_next_page;
    /**
     * isLoadFinish gates the next-page button until the second page exists; isClicking makes the
     * automatic first scroll to that page happen once.
     */
    public boolean isLoadFinish = false, isClicking = false;
    public TextView tv_title;
    public MyAdapter myAdapter;
    public CheckSeftCarResult checkSeftCarResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: onSkinChanged needs the views found in initView, and
        // checkCallback must be built by initApi before it is handed to the request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_score);

        /** 初化view */
        initView();
        /** 应用当前皮肤 */
        onSkinChanged(SPU.getSkin(mActivity));
        /** 初始化接口 */
        initApi();
        /** 执行接口 */
        MyHttpUtil.checkSelfCar(mActivity, checkCallback, SPU.getUsername(mActivity));
    }

    public void initView() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_font[0] = (TextView) findViewById(R.id.tv_one);
        tv_font[1] = (TextView) findViewById(R.id.tv_two);
        tv_font[2] = (TextView) findViewById(R.id.tv_three);
        tv_font[3] = (TextView) findViewById(R.id.tv_four);
        tv_health = (TextView) findViewById(R.id.tv_health);
        spv_score = (SectorProgressView) findViewById(R.id.spv_score);
        spv_bg_score = (SectorProgressView) findViewById(R.id.spv_bg_score);
        // The listener is never removed, so the text sizes are recomputed on every layout pass;
        // with a circle 340 px high the score text becomes 170 px and the health text 20 px.
        spv_score.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 根据进度圈的高度调整字体大小
                tv_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, spv_score.getHeight() / 2.0F);
                tv_health.setTextSize(TypedValue.COMPLEX_UNIT_PX, spv_score.getHeight() / 17.0F);

            }
        });

        tv_finish[0] = (TextView) findViewById(R.id.tv_finish_0);
        tv_finish[1] = (TextView) findViewById(R.id.tv_finish_1);
        tv_finish[2] = (TextView) findViewById(R.id.tv_finish_2);
        tv_finish[3] = (TextView) findViewById(R.id.tv_finish_3);

        iv_loading[0] = (ImageView) findViewById(R.id.iv_loading_0);
        iv_loading[1] = (ImageView) findViewById(R.id.iv_loading_1);
        iv_loading[2] = (ImageView) findViewById(R.id.iv_loading_2);
        iv_loading[3] = (ImageView) findViewById(R.id.iv_loading_3);

        // Each loading image's drawable must be an AnimationDrawable or the cast fails; all four
        // spinners run until their step is marked done.
        for (ImageView im : iv_loading) {

            /** 启动动画效果 */
            AnimationDrawable animationDrawable = (AnimationDrawable) im.getDrawable();
            animationDrawable.start();
        }
        sv_body_bottom = (ScrollView) findViewById(R.id.sv_body_bottom);
        ib_next_page = (ImageButton) findViewById(R.id.ib_next_page);
        ib_next_page.setOnClickListener(this);
        // Returning true consumes every touch, so the user cannot drag this scroll view; it moves
        // only through smoothScrollTo in onClick.
        sv_body_bottom.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Measures with unspecified sizes and fixes the layout height to the measured height. This
        // makes the visible area exactly one page. The height is later used as the scroll offset
        // and page height.
        sv_body_bottom.measure(0, 0);
        sv_body_bottom_height = sv_body_bottom.getMeasuredHeight();
        sv_body_bottom.getLayoutParams().height = sv_body_bottom_height;
    }

    @Override
    public void onSkinChanged(int _skin) {
        // The skin value indexes the same position in each SkinUtil.Resource array, so every array
        // needs an entry for every skin.
        this.skin = _skin;
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_main_body[skin], iv_bg);
        sv_body_bottom.setBackgroundColor(getResources().getColor(SkinUtil.Resource.bg_score_layout_bottom[skin]));
        spv_score.setFgColor(getResources().getColor(SkinUtil.Resource.bg_progress_wheel[skin]));
        spv_bg_score.setBgColor(getResources().getColor(SkinUtil.Resource.bg_progress_wheel[skin]));
    }

    /**
     * Assigned in initApi; it stays null until then.
     */
    public MyHttpUtil.MyHttpCallback checkCallback;

    public void initApi() {
        checkCallback = new MyHttpUtil.MyHttpCallback() {

            @Override
            public void onReady(FragmentActivity context) {

            }


            @Override
            public boolean checkSelfCar(int statusCode, final CheckSeftCarResult _checkSeftCarResult) {
                // Only a 200 status with a body is handled here; anything else goes to the default
                // handling in the superclass.
                if (statusCode == 200 && _checkSeftCarResult != null) {
                    checkSeftCarResult = _checkSeftCarResult;
                    // The score is stored only when the check succeeds, but the animation runs in
                    // both branches; on failure the server message is shown as a toast first.
                    if (checkSeftCarResult.isSuccess()) {
                        SPU.setCheckSelfScore(mActivity, checkSeftCarResult.getScore());
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // 检测分数第一步.
                                // 加载进度条 check score first step
                                LoadingTask loadingTask = new LoadingTask();
                                loadingTask.execute(checkSeftCarResult);
                            }
                        }, 1000);
                    } else {
                        mActivity.showToast(checkSeftCarResult.getMsg());
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // 检测分数第一步.
                                // 加载进度条 check score first step
                                LoadingTask loadingTask = new LoadingTask();
                                loadingTask.execute(checkSeftCarResult);
                            }
                        }, 1000);
                    }
                    // Returning false after handling a valid response keeps the superclass
                    // handling out of this case.
                    return false;
                }
                return super.checkSelfCar(statusCode, _checkSeftCarResult);
            }

        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_next_page:
                // The second page is added only in onPostExecute, so before then there is nothing
                // to scroll to and a toast is shown instead.
                if (isLoadFinish) {
                    sv_body_bottom.smoothScrollTo(0, sv_body_bottom_height);
                } else {
                    mActivity.showToast("打分中，请稍后");
                }
                break;
            case R.id.ib_previous_page:
                // This id belongs to the button on the inflated second page, which registers this
                // activity as its listener.
                sv_body_bottom.smoothScrollTo(0, 0);
                break;
        }
    }

    /**
     * Takes the check result as its only parameter, publishes (current count, stage, final score)
     * while counting, and hands the same result to onPostExecute.
     */
    public class LoadingTask extends IcoAsyncTask<CheckSeftCarResult, Integer, CheckSeftCarResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Device type 1 marks the four steps done and device type 2 marks them as unable to
            // connect. Steps finish at 500, 1000, 1500 and 2000 ms, so any other device type
            // leaves the spinners running until onPostExecute.
            switch (SPU.getDeviceType(mActivity)) {
                case 1:

                    for (int i = 0; i < 4; i++) {

                        final int finalI = i;
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                tv_font[finalI].setTextColor(Color.WHITE);
                                tv_finish[finalI].setVisibility(View.VISIBLE);
                                iv_loading[finalI].setVisibility(View.GONE);
                                // 停止动画效果
                                AnimationDrawable animationDrawables = (AnimationDrawable) iv_loading[finalI].getDrawable();
                                animationDrawables.stop();
                            }
                        }, (i + 1) * 500);
                    }
                    break;
                case 2:

                    for (int i = 0; i < 4; i++) {
                        final int finalI = i;
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                tv_finish[finalI].setText("无法连接");
                                tv_finish[finalI].setVisibility(View.VISIBLE);
                                tv_font[finalI].setTextColor(Color.WHITE);
                                iv_loading[finalI].setVisibility(View.GONE);
                                // 停止动画效果
                                AnimationDrawable animationDrawables = (AnimationDrawable) iv_loading[finalI].getDrawable();
                                animationDrawables.stop();
                            }
                        }, (i + 1) * 500);
                    }
                    break;
            }
        }

        @Override
        protected CheckSeftCarResult doInBackground(CheckSeftCarResult... params) {
            try {
                // The two-second pause lets the four step timers from onPreExecute finish before
                // the score starts counting.
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            int score = params[0].getScore();
            // A score of 0 or less skips counting, and the result goes straight to onPostExecute.
            if (score > 0) {
                // i counts 1..score and j tracks which quarter of the score has been passed, using
                // integer division. With score 80 the quarter is 20, so i=21 is still published
                // with j=0, and j becomes 1 from i=22 on.
                for (int i = 1, j = 0; i <= score; i++) {
                    // Counting stops early once isClosed() reports true, and the result is still
                    // returned.
                    if (!isClosed()) {
                        publishProgress(i, j, score);
                    } else {
                        break;
                    }

                    if (i > score / 4 * (j + 1)) {
                        j++;
                    }
                    try {
                        // The delay grows with i, truncated to whole milliseconds, so the count
                        // slows toward the end; reaching 80 takes about 1.7 × 3240 ≈ 5.5 seconds
                        // of sleeping.
                        Thread.sleep((long) (i * 1.7F));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            return params[0];


        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            final int i = values[0];
            int j = values[1];
            int score = values[2];

            // The update is posted through the activity handler rather than applied directly.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Set number
                    tv_score.setText(i + "");
                    // Set progress
                    spv_score.setProgress(100 - i + 11);

                    // 改变分数的颜色
                    if (i < 20) {
                        tv_score.setTextColor(getResources().getColor(R.color.score_stage_1));
                        tv_health.setTextColor(getResources().getColor(R.color.score_stage_1));
                    } else if (i >= 20 && i < 40) {
                        tv_score.setTextColor(getResources().getColor(R.color.score_stage_2));
                        tv_health.setTextColor(getResources().getColor(R.color.score_stage_1));
                    } else if (i >= 40 && i < 60) {
                        tv_score.setTextColor(getResources().getColor(R.color.score_stage_3));
                        tv_health.setTextColor(getResources().getColor(R.color.score_stage_1));
                    } else if (i >= 60 && i < 80) {
                        tv_score.setTextColor(getResources().getColor(R.color.score_stage_4));
                        tv_health.setTextColor(getResources().getColor(R.color.score_stage_1));
                    } else {
                        tv_score.setTextColor(getResources().getColor(R.color.score_stage_5));
                        tv_health.setTextColor(getResources().getColor(R.color.score_stage_1));
                    }
                }
            });


            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(CheckSeftCarResult checkSeftCarResult) {
            super.onPostExecute(checkSeftCarResult);


            // Complete the four step
            int score = checkSeftCarResult.getScore();
            // Device type 2 always shows 61, whatever score the server sent.
            if (SPU.getDeviceType(mActivity) == 2) {
                tv_score.setText("61");
            } else {
                tv_score.setText(score + "");
            }

            // Only the two end scores set the circle explicitly: 0 shows the full maximum and 100
            // shows zero. Any other score keeps the last progress value from counting.
            if (score == 0) {
                spv_score.setProgress(Math.abs(spv_score.getMax()));
            }

            if (score == 100) {
                spv_score.setProgress(0);
            }

            for (TextView textView : tv_finish) {
                textView.setVisibility(View.VISIBLE);
            }

            // Set font color
            if (score < 20) {
                tv_score.setTextColor(getResources().getColor(R.color.score_stage_1));
                tv_health.setTextColor(getResources().getColor(R.color.score_stage_1));
            } else if (score >= 20 && score < 40) {
                tv_score.setTextColor(getResources().getColor(R.color.score_stage_2));
                tv_health.setTextColor(getResources().getColor(R.color.score_stage_2));
            } else if (score >= 40 && score < 60) {
                tv_score.setTextColor(getResources().getColor(R.color.score_stage_3));
                tv_health.setTextColor(getResources().getColor(R.color.score_stage_3));
            } else if (score >= 60 && score < 80) {
                tv_score.setTextColor(getResources().getColor(R.color.score_stage_4));
                tv_health.setTextColor(getResources().getColor(R.color.score_stage_4));
            } else {
                tv_score.setTextColor(getResources().getColor(R.color.score_stage_5));
                tv_health.setTextColor(getResources().getColor(R.color.score_stage_5));
            }

            // The wording uses different cut-offs from the colour bands. A score of 70 gets the
            // stage 4 colour with the "Sick" label, and 60 gets the stage 4 colour with "Too Bad".
            if (score <= 60) {
                tv_health.setText("Too Bad");
            } else if (score > 60 && score <= 80) {
                tv_health.setText("Sick");
            } else {
                tv_health.setText("So Wonderful");
            }


            // Each spinner is restarted and then hidden, so none of them is visible after this
            // point.
            for (ImageView im : iv_loading) {
                // 启动动画效果
                AnimationDrawable animationDrawable = (AnimationDrawable) im.getDrawable();
                animationDrawable.start();
                im.setVisibility(View.GONE);
            }
            // For every device type except 1, the second page is a binding prompt; tapping its
            // title opens DeviceBind1Act and closes this screen.
            if (SPU.getDeviceType(mActivity) != 1) {
                layoutErrorInfo = (ViewGroup) mInflater.inflate(R.layout.layout_score_sixty_one, null);
                tv_title = (TextView) layoutErrorInfo.findViewById(R.id.tv_title);
                tv_title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mActivity.startActivity(DeviceBind1Act.class);
                        mActivity.finish();
                    }
                });
                // Each second page is given the same height as the scroll view. Scrolling to
                // sv_body_bottom_height then shows exactly that page.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sv_body_bottom_height);
                layoutErrorInfo.setLayoutParams(layoutParams);
                layoutErrorInfo.findViewById(R.id.ib_previous_page).setOnClickListener(CheckScoreAct.this);
            } else {
                // Device type 1 picks the second page from the result. A successful 100 gets the
                // no-fault page, with the reward line when getIsAddScore is true. Any other
                // successful score gets the fault list. A failed check gets the no-fault page
                // showing the server message.
                if (checkSeftCarResult.isSuccess()) {
                    if (checkSeftCarResult.getScore() == 100) {
                        layoutErrorInfo = (ViewGroup) mInflater.inflate(R.layout.layout_score_no_error, null);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sv_body_bottom_height);
                        TextView tv_jiangli = (TextView) layoutErrorInfo.findViewById(R.id.tv_jiangli);
                        if (checkSeftCarResult.getIsAddScore()) {
                            tv_jiangli.setVisibility(View.VISIBLE);
                            tv_jiangli.setText("未检测到任何故障信息。\n恭喜您获得￥1.00奖励！");
                        } else {
                            tv_jiangli.setVisibility(View.VISIBLE);
                            tv_jiangli.setText("未检测到任何故障信息。");
                        }
                        layoutErrorInfo.setLayoutParams(layoutParams);
                        layoutErrorInfo.findViewById(R.id.ib_previous_page).setOnClickListener(CheckScoreAct.this);
                    } else {
                        layoutErrorInfo = (ViewGroup) mInflater.inflate(R.layout.layout_score_error, null);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sv_body_bottom_height);
                        layoutErrorInfo.setLayoutParams(layoutParams);
                        layoutErrorInfo.findViewById(R.id.ib_previous_page).setOnClickListener(CheckScoreAct.this);
                        faultListView = (ListView) layoutErrorInfo.findViewById(R.id.lv_fault);
                        myAdapter = new MyAdapter(checkSeftCarResult);
                        faultListView.setAdapter(myAdapter);
                        // The outer scroll view consumes its own touches, so the list asks it not
                        // to intercept while a finger is down; returning false still lets the list
                        // scroll itself.
                        faultListView.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        // Disallow ScrollView to intercept touch events.
                                        sv_body_bottom.requestDisallowInterceptTouchEvent(true);
                                        break;
                                    case MotionEvent.ACTION_UP:
                                    case MotionEvent.ACTION_CANCEL:
                                        // Allow ScrollView to intercept touch events.
                                        sv_body_bottom.requestDisallowInterceptTouchEvent(false);
                                        break;
                                }
                                return false;
                            }
                        });
                    }
                } else {
                    layoutErrorInfo = (ViewGroup) mInflater.inflate(R.layout.layout_score_no_error, null);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sv_body_bottom_height);
                    TextView tv_jiangli = (TextView) layoutErrorInfo.findViewById(R.id.tv_jiangli);
                    tv_jiangli.setVisibility(View.VISIBLE);
                    tv_jiangli.setText(checkSeftCarResult.getMsg());
                    layoutErrorInfo.setLayoutParams(layoutParams);
                    layoutErrorInfo.findViewById(R.id.ib_previous_page).setOnClickListener(CheckScoreAct.this);
                }
            }
            ((ViewGroup) sv_body_bottom.getChildAt(0)).addView(layoutErrorInfo);
            isLoadFinish = true;
            // After the new page is laid out, the first layout pass triggers one automatic scroll
            // to it; isClicking stops later layout passes from repeating it.
            sv_body_bottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (!isClicking) {
                        onClick(ib_next_page);
                        isClicking = true;
                    }
                }
            });

        }
    }

    /**
     * Lays out the fault list as a title row, then one row per fault, then a footer row holding
     * the fail message.
     */
    public class MyAdapter extends BaseAdapter {

        private List<FaultInfo> faultInfos = new ArrayList<FaultInfo>();
        private CheckSeftCarResult checkSeftCarResult;

        public MyAdapter(CheckSeftCarResult _checkSeftCarResult) {
            this.checkSeftCarResult = _checkSeftCarResult;
            this.faultInfos = _checkSeftCarResult.getErrorDTOs();
        }

        @Override
        public int getCount() {
            // Two rows are added for the title and the footer, and a null or empty list gives no
            // rows at all; 3 faults make 5 rows.
            return faultInfos != null && faultInfos.size() > 0 ? faultInfos.size() + 2 : 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions are shifted by one for the title row, so row 1 maps to fault 0.
            return faultInfos.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            // A new view is inflated for every row; convertView is not reused.
            if (position == 0) {
                itemView = mInflater.inflate(R.layout.li_fault_title, null);
                ViewHolder itemHolder = new ViewHolder();
                itemHolder.position = position;
                itemView.setTag(itemHolder);
            } else {
                itemView = mInflater.inflate(R.layout.li_fault_info, null);

                ViewHolder itemHolder = new ViewHolder();
                itemHolder.position = position;

                itemHolder.tv_code = (TextView) itemView.findViewById(R.id.tv_code);
                itemHolder.tv_chinese = (TextView) itemView.findViewById(R.id.tv_chinese);

                itemView.setTag(itemHolder);

                // Rows 1 to getCount() - 2 are fault rows; with 3 faults, rows 1–3 show faults and
                // row 4 shows the fail message with the definition line hidden.
                if (position < getCount() - 1) {
                    itemHolder.faultInfo = (FaultInfo) getItem(position);
                    itemHolder.tv_code.setText("故障代码：" + itemHolder.faultInfo.getErrorcode());
                    itemHolder.tv_chinese.setText("中文定义：" + itemHolder.faultInfo.getChinese());
                } else {
                    itemHolder.tv_code.setText(checkSeftCarResult.getFailMsg());
                    itemHolder.tv_chinese.setVisibility(View.GONE);
                }
            }
            return itemView;
        }

        /**
         * Holds a row's position, its fault (set only on fault rows) and its two text views; it is
         * attached as the row view's tag.
         */
        public class ViewHolder {
            public int position;
            public FaultInfo faultInfo;
            public TextView tv_code;
            public TextView tv_chinese;
        }
    }


}
