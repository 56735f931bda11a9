/*
 * Main screen: a pager of twelve fragments (three copies of the same four tab pages), a row of
 * navigation tabs, a score badge and an ad gallery that cycles on its own. onCreate creates the
 * HTTP callback, looks up the views, applies the stored skin and then requests the ads; the
 * callback fills allImgAdvertising, which ImageAdapter reads. A pager item maps to its tab as item
 * % 4, and when scrolling stops the pager is moved into the middle copy (items 4 to 7) so swiping
 * can go on in either direction. A FixedSpeedScroller is put into the pager by reflection, and its
 * duration is set to 0 around jumps that should not animate.
 */
package com.brirevel.car.steward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brirevel.car.steward.check.CheckScoreAct;
import com.brirevel.car.steward.check.SelfCheckListFrag;
import com.brirevel.car.steward.entity.AllImgAdvertising;
import com.brirevel.car.steward.habit.HabitListFrag;
import com.brirevel.car.steward.habit.HabitScoreAct;
import com.brirevel.car.steward.service.ServicesListFrag;
import com.brirevel.car.steward.social.SocialListFrag;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.MyGallery;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.Common;
import ico.ico.util.LogI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainAct extends MyFragActivity implements ViewPager.OnPageChangeListener,ISimpleDialogListener{

    //fragment适配器
    public MyPagerAdapter myPagerAdapter;
    /**
     * Tab containers indexed by tab number 0 to 3; onPageSelected sets the current one to full
     * alpha and dims the others.
     */
    public ViewGroup[] layout_navigation=new ViewGroup[4];
    public ViewPager vp_menus;
    public ImageView iv_moudle_map;
    public ImageView iv_body_top;
    public ImageView iv_bg;
    public TextView tv_score;

    /**
     * Null until an ad request succeeds; ImageAdapter reports zero items while it is null.
     */
    public AllImgAdvertising allImgAdvertising;
    public MyHttpUtil.MyHttpCallback imgAdvertisingCallBack;
    //轮换广告相关信息View
    public MyGallery gallery;
    public ImageAdapter imageAdapter;
    public RadioGroup rdogp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // initApi must run before the request below, because it creates the callback passed there;
        // initView must run before onSkinChanged, which uses iv_bg, vp_menus and tv_score.
        initApi();
        initView();
        onSkinChanged(SPU.getSkin(mActivity));
        MyHttpUtil.getAllImgAdvertising(mActivity,imgAdvertisingCallBack);
    }

    public void initView(){
        layout_navigation[0]=(ViewGroup)findViewById(R.id.layout_navigation_0);
        layout_navigation[1]=(ViewGroup)findViewById(R.id.layout_navigation_1);
        layout_navigation[2]=(ViewGroup)findViewById(R.id.layout_navigation_2);
        layout_navigation[3]=(ViewGroup)findViewById(R.id.layout_navigation_3);
        iv_bg=(ImageView)findViewById(R.id.iv_bg);
        iv_moudle_map=(ImageView)findViewById(R.id.iv_moudle_map);
        tv_score=(TextView)findViewById(R.id.tv_score);

        vp_menus=(ViewPager)mActivity.findViewById(R.id.vp_menus);

        // replace the ViewPager's scroller so the page switch duration can be controlled
        try {
            // Replaces ViewPager's private mScroller field, so scrolls the pager starts run for
            // the time held in mScroller's durations field.
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(mActivity,
                    new AccelerateInterpolator());
            mField.set(vp_menus, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Snaps the pager after a drag. rate is the fractional page position, using a page step of
        // width plus the negative margin. Example: width 720 px and margin -260 px give a step of
        // 460 px; scrollX 2070 gives 4.5, so rate is 0.5. At half a page or more it steps one page
        // the way of the drag. Returning false lets the pager still handle the touch.
        vp_menus.setOnTouchListener(new View.OnTouchListener() {
            // Scroll offset at finger down, compared on release to tell the drag direction;
            // startItem is only logged.
            int startScrollX = 0;
            int startItem = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        startScrollX = vp_menus.getScrollX();
                        startItem = vp_menus.getCurrentItem();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        float rate = (float) vp_menus.getScrollX() / (vp_menus.getWidth()+vp_menus.getPageMargin()) % 1;
                        LogI.w("onTouch==" + (rate) + "|" + startScrollX + "|" + vp_menus.getScrollX()+"|"+startItem+"|"+vp_menus.getCurrentItem());
                        // A drag that leaves scrollX unchanged or smaller takes the left branch.
                        if(vp_menus.getScrollX()>startScrollX){
                            if(Math.abs(rate)>=0.5f){
                                vp_menus.arrowScroll(View.FOCUS_RIGHT);
                            }
                        }else{
                            if(Math.abs(rate)>=0.5f){
                                vp_menus.arrowScroll(View.FOCUS_LEFT);
                            }

                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        myPagerAdapter=new MyPagerAdapter();
        vp_menus.setAdapter(myPagerAdapter);
        vp_menus.setOnPageChangeListener(this);
        // A limit equal to the page count (12) keeps every fragment's view built, so
        // onPageScrolled can reach the views two pages ahead.
        vp_menus.setOffscreenPageLimit(myPagerAdapter.getCount());
        // The negative margin overlaps the pages by 130 dp, so the next pages show beside the
        // current one, where onPageScrolled shrinks and fades them.
        vp_menus.setPageMargin((int)Common.dip2px(mActivity,-130f));
        // The opening page is item 4, the first page of the middle copy (tab 0), reached with
        // duration 0; 300 ms is then restored for later scrolls.
        mScroller.setDurations(0);
        vp_menus.setCurrentItem(4,false);
        mScroller.setDurations(300);

        gallery=(MyGallery)findViewById(R.id.gallery);
        rdogp=(RadioGroup)findViewById(R.id.rdogp_point);
        imageAdapter=new ImageAdapter();
        gallery.setAdapter(imageAdapter);
        gallery.setOnItemSelectedListener(imageAdapter);
        // Runs once layout has sized the gallery and again on every later layout pass, because the
        // listener is never removed.
        gallery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                gallery.setSpeed(4000);
                gallery.startCycleScroll();
            }
        });
    }
    public void initApi(){
        // On HTTP 200 with a body, the entity is stored only when isSuccess is true; each ad image
        // is requested through the image loader and the gallery is refreshed. The method then
        // returns false, and any other result goes to the base class handler.
        imgAdvertisingCallBack=new MyHttpUtil.MyHttpCallback(){
            @Override
            public boolean getAllImgAdvertising(int resultCode, AllImgAdvertising entity) {
                if(resultCode==200&&entity!=null){
                    if(entity.isSuccess()){
                        allImgAdvertising=entity;
                        for(int i=0;i<allImgAdvertising.getAdvertisingDTOs().size();i++){
                            DIOU.imageLoader.loadImage(MyHttpUtil.HTTP+allImgAdvertising.getAdvertisingDTOs().get(i).getAdImg(),
                                    DIOU.simpleImageOption,new SimpleImageLoadingListener());
                        }
                        imageAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
                return super.getAllImgAdvertising(resultCode, entity);
            }
        };
    }


    @Override
    public void onSkinChanged(int skin) {
        // skin is used as an index into the SkinUtil.Resource arrays, here and in onPageSelected,
        // so it must be a valid index for them.
        this.skin=skin;
        DIOU.imageLoader.displayImage("drawable://"+SkinUtil.Resource.bg_main_body[this.skin], iv_bg);
        DIOU.imageLoader.displayImage("drawable://"+SkinUtil.Resource.icon_main_navigation_0[this.skin], iv_moudle_map);

        // Re-run so the score badge takes its background from the new skin's arrays.
        this.onPageSelected(vp_menus.getCurrentItem());
        // Only the female skin keeps an AboutHelp shown; for any other skin it is destroyed and
        // the field set to null, so onPause and onDestroy skip it.
        if(skin==SkinUtil.SKIN_FEMALE){
            aboutHelp=AboutHelp.getInstance(mActivity);
            aboutHelp.show();
        }else{
            aboutHelp=AboutHelp.getInstance(mActivity);
            aboutHelp.destroy();
            aboutHelp=null;
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored scores each time the screen returns, so a score changed elsewhere
        // shows up on the badge.
        this.onPageSelected(vp_menus.getCurrentItem());
        if(skin==SkinUtil.SKIN_FEMALE){
            aboutHelp=AboutHelp.getInstance(mActivity);
            aboutHelp.show();
        }else{
            aboutHelp=AboutHelp.getInstance(mActivity);
            aboutHelp.destroy();
            aboutHelp=null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // aboutHelp is null here unless the female skin is active.
        if(aboutHelp!=null)
            aboutHelp.dismiss();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(aboutHelp!=null)
            aboutHelp.destroy();
    }


    /**
     * The view's tag must parse as an integer. Tag n > 0 selects item n + 3 in the middle copy,
     * which is tab n - 1; for example, tag 2 gives item 5, tab 1. A tag of 0 or less opens
     * DaohangAct.
     */
    public void onClickTab(View v) {
        int type=Integer.valueOf(v.getTag().toString());
        if(type>0){
            vp_menus.setCurrentItem(type+3, true);
        }else{
            mActivity.startActivity(new Intent(this,DaohangAct.class));
        }
    }
    public void onClickScore(View v){
        // Same as item % 4 for the non-negative items; for example, item 9 gives tab 1 and opens
        // HabitScoreAct. Tabs 2 and 3 open nothing.
        int tabNum=(vp_menus.getCurrentItem()+4)%4;
        switch(tabNum){
            case 0:
                mActivity.startActivity(CheckScoreAct.class);
                break;
            case 1:
                mActivity.startActivity(HabitScoreAct.class);
                break;
        }
    }




    /**
     * Scale and alpha of the page two ahead, and the starting value for the page one ahead.
     */
    public float minValue=0.5f;
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogI.i(position+"=="+positionOffset+"=="+positionOffsetPixels,"onPageScrolled");
        // rate grows with the swipe: an offset of 0.3 gives 0.8, and the cap keeps it at 1 or
        // below. The current page stays at full size while the next one grows from 0.5 toward full
        // size, pivoting on its left edge at mid height.
        float rate=minValue+positionOffset;
        if(rate>1){
            rate=1f;
        }

        // The current page gets full alpha and scale and takes focus again; nothing is changed
        // when position is the last item (11).
        if(position<myPagerAdapter.getCount()-1&&myPagerAdapter.getItem(position)!=null&&myPagerAdapter.getItem(position).getView()!=null){
            ViewHelper.setAlpha(myPagerAdapter.getItem(position).getView(), 1f);
            ViewHelper.setScaleX(myPagerAdapter.getItem(position).getView(), 1f);
            ViewHelper.setScaleY(myPagerAdapter.getItem(position).getView(), 1f);
            myPagerAdapter.getItem(position).getView().setFocusable(true);
            myPagerAdapter.getItem(position).getView().setFocusableInTouchMode(true);
        }
        // The next page follows rate and cannot take focus while it is partly hidden.
        if(position<myPagerAdapter.getCount()-1&&myPagerAdapter.getItem(position+1)!=null&&myPagerAdapter.getItem(position+1).getView()!=null){
            ViewHelper.setAlpha(myPagerAdapter.getItem(position+1).getView(), rate);
            ViewHelper.setPivotX(myPagerAdapter.getItem(position+1).getView(), 0);
            ViewHelper.setPivotY(myPagerAdapter.getItem(position+1).getView(), myPagerAdapter.getItem(position+1).getView().getHeight()/2);
            ViewHelper.setScaleX(myPagerAdapter.getItem(position+1).getView(), rate);
            ViewHelper.setScaleY(myPagerAdapter.getItem(position+1).getView(), rate);
            myPagerAdapter.getItem(position+1).getView().setFocusable(false);
            myPagerAdapter.getItem(position+1).getView().setFocusableInTouchMode(false);
        }
        // The page two ahead is held at minValue; this needs position + 2 to be inside the list.
        if(position<myPagerAdapter.getCount()-2&&myPagerAdapter.getItem(position+2)!=null&&myPagerAdapter.getItem(position+2).getView()!=null){
            ViewHelper.setAlpha(myPagerAdapter.getItem(position+2).getView(), minValue);
            ViewHelper.setPivotX(myPagerAdapter.getItem(position+2).getView(), 0);
            ViewHelper.setPivotY(myPagerAdapter.getItem(position+2).getView(), myPagerAdapter.getItem(position+2).getView().getHeight()/2);
            ViewHelper.setScaleX(myPagerAdapter.getItem(position+2).getView(), minValue);
            ViewHelper.setScaleY(myPagerAdapter.getItem(position+2).getView(), minValue);
            myPagerAdapter.getItem(position+2).getView().setFocusable(false);
            myPagerAdapter.getItem(position+2).getView().setFocusableInTouchMode(false);
        }


    }

    @Override
    public void onPageSelected(int position) {
        // A stored score below 0 counts as none: the badge text is empty and bg_score_0 is used.
        // Tab 0 shows the self-check score and tab 1 the driving-habit score; tabs 2 and 3 always
        // show the empty badge.
        int tabNum=(position+4)%4;
        switch(tabNum){
            case 0:
                int checkScore=SPU.getCheckSelfScore(mActivity);
                if(checkScore<0){
                    tv_score.setText("");
                    tv_score.setBackgroundResource(SkinUtil.Resource.bg_score_0[skin]);
                }else{
                    tv_score.setText(checkScore+"");
                    tv_score.setBackgroundResource(SkinUtil.Resource.bg_score_1[skin]);
                }
                break;
            case 1:
                int habitScore=SPU.getDriveHabitScore(mActivity);
                if(habitScore<0){
                    tv_score.setText("");
                    tv_score.setBackgroundResource(SkinUtil.Resource.bg_score_0[skin]);
                }else{
                    tv_score.setText(habitScore+"");
                    tv_score.setBackgroundResource(SkinUtil.Resource.bg_score_1[skin]);
                }
                break;
            case 2:
                tv_score.setText("");
                tv_score.setBackgroundResource(SkinUtil.Resource.bg_score_0[skin]);
                break;
            case 3:
                tv_score.setText("");
                tv_score.setBackgroundResource(SkinUtil.Resource.bg_score_0[skin]);
                break;
        }


        // The current tab gets alpha 1 and the other three get 0.3.
        for(int i=0;i<layout_navigation.length;i++){
            if(tabNum==i){
                ViewHelper.setAlpha(layout_navigation[i], 1);
            }else{
                ViewHelper.setAlpha(layout_navigation[i], 0.3f);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(state==ViewPager.SCROLL_STATE_IDLE){
            LogI.w("onPageScrollStateChanged");
            int currentItem=vp_menus.getCurrentItem();
            // jump back into the middle copy of the pages without animation
            if(currentItem<4){
                currentItem+=4;
            }else if(currentItem>7){
                currentItem-=4;
            }
            // For example, stopping on item 9 (tab 1) jumps to item 5, the same tab. The duration
            // is zeroed only for this jump and set back to 300.
            mScroller.setDurations(0);
            vp_menus.setCurrentItem(currentItem,false);
            mScroller.setDurations(300);
        }

    }



    /**
     * Set by reflection in initView; left null if the field swap throws.
     */
    private FixedSpeedScroller mScroller;

    /**
     * Both startScroll overloads drop the duration they are given and use durations, which starts
     * at 300 ms.
     */
    public class FixedSpeedScroller extends Scroller {

        private int durations = 300;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, durations);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, durations);
        }

        public int getDurations() {
            return durations;
        }

        public void setDurations(int time) {
            durations = time;
        }
    }

    /**
     * Holds twelve separate fragment instances, three copies of the four tabs in the same order,
     * so position % 4 is always the tab; a single instance cannot be attached at two positions.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter{
        public List<Fragment> fragments=new ArrayList<Fragment>();
        public SelfCheckListFrag selfCheckListFrag1=new SelfCheckListFrag();
        public HabitListFrag habitListFrag1=new HabitListFrag();
        public ServicesListFrag servicesListFrag1=new ServicesListFrag();
        public SocialListFrag socialListFrag1=new SocialListFrag();
        public SelfCheckListFrag selfCheckListFrag2=new SelfCheckListFrag();
        public HabitListFrag habitListFrag2=new HabitListFrag();
        public ServicesListFrag servicesListFrag2=new ServicesListFrag();
        public SocialListFrag socialListFrag2=new SocialListFrag();
        public SelfCheckListFrag selfCheckListFrag3=new SelfCheckListFrag();
        public HabitListFrag habitListFrag3=new HabitListFrag();
        public ServicesListFrag servicesListFrag3=new ServicesListFrag();
        public SocialListFrag socialListFrag3=new SocialListFrag();

        public MyPagerAdapter() {
            super(mFragMgr);
            fragments.add(selfCheckListFrag1);
            fragments.add(habitListFrag1);
            fragments.add(servicesListFrag1);
            fragments.add(socialListFrag1);
            fragments.add(selfCheckListFrag2);
            fragments.add(habitListFrag2);
            fragments.add(servicesListFrag2);
            fragments.add(socialListFrag2);
            fragments.add(selfCheckListFrag3);
            fragments.add(habitListFrag3);
            fragments.add(servicesListFrag3);
            fragments.add(socialListFrag3);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of making a new one, which lets onPageScrolled
            // reach each page's current view.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }


    /**
     * Gallery adapter over the loaded ads, and also the gallery's selection listener, which moves
     * the dot indicator.
     */
    public class ImageAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {
        /**
         * Only three dots exist, so selecting position 3 or higher leaves the dots unchanged.
         */
        public int[] radioButtons={R.id.rdo_point_0,R.id.rdo_point_1,R.id.rdo_point_2};
        @Override
        public int getCount() {
            return allImgAdvertising==null||allImgAdvertising.getAdvertisingDTOs()==null?0:allImgAdvertising.getAdvertisingDTOs().size();
        }

        @Override
        public Object getItem(int position) {
            return allImgAdvertising.getAdvertisingDTOs().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is made on every call and convertView is not reused; the URL is
            // MyHttpUtil.HTTP followed by the ad's image path.
            ImageView imageView=new ImageView(mActivity);
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DIOU.imageLoader.displayImage(MyHttpUtil.HTTP+allImgAdvertising.getAdvertisingDTOs().get(position).getAdImg(),imageView, DIOU.simpleImageOption);
            return imageView;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // For example, selecting position 1 checks rdo_point_1.
            if(position<radioButtons.length){
                rdogp.check(radioButtons[position]);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }



    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The base handler runs first; the cases below add this screen's handling for each request
        // code.
        super.onPositiveButtonClicked(requestCode);
        // Logging out refreshes the score badge; the help dialog starts a phone call.
        switch(requestCode){
            case RC_LOGOUT:
                this.onPageSelected(vp_menus.getCurrentItem());
                break;
            case AboutHelp.RC_HELP:
                mActivity.startActivity(Common.getIntentByCall("4000000000"));
                break;
        }
    }


}
