/*
 * Drives the main screen and the screens it opens under Robolectric, moving the main looper's
 * clock forward instead of sleeping, and reads the next started intent to see where each tap
 * leads. The tests share process-wide state: MyApplication.isLogin, the preferences behind SPU,
 * and the static moudleModels arrays of the menu fragments. That is why tests set these values
 * before they start an activity, and why one test resets the menu targets first. Helpers such as
 * start, waitFor, nextStarted and the dialog helpers come from AppTestCase.
 */
package com.brirevel.car.steward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevel.car.steward.check.CheckScoreAct;
import com.brirevel.car.steward.check.IllegaFqaAct;
import com.brirevel.car.steward.check.SelfCheck1Act;
import com.brirevel.car.steward.check.SelfCheck2Act;
import com.brirevel.car.steward.check.SelfCheck3Act;
import com.brirevel.car.steward.check.SelfCheckListFrag;
import com.brirevel.car.steward.habit.Habit0Act;
import com.brirevel.car.steward.habit.Habit1Act;
import com.brirevel.car.steward.habit.Habit2Act;
import com.brirevel.car.steward.habit.Habit3Act;
import com.brirevel.car.steward.habit.HabitListFrag;
import com.brirevel.car.steward.habit.HabitScoreAct;
import com.brirevel.car.steward.service.MyIntegral;
import com.brirevel.car.steward.service.Services0Act;
import com.brirevel.car.steward.service.Services2Act;
import com.brirevel.car.steward.service.Services3Act;
import com.brirevel.car.steward.social.SocialItem0Act;
import com.brirevel.car.steward.social.SocialItem1Act;
import com.brirevel.car.steward.social.SocialItem2Act;
import com.brirevel.car.steward.social.SocialItem3Act;
import com.brirevel.car.steward.util.SPU;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MainScreenTest extends AppTestCase {

    /**
     * Runs every main-looper task that falls due within the given span, so timed handlers such as
     * the advert cycle and popup animations fire at once. Tasks due later than the span stay
     * queued.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theMainScreenShowsTheAdvertsAndCyclesThem() throws Exception {
        final MainAct main = start(MainAct.class);
        // The adapter count and the selected image are both filled asynchronously. The test waits
        // for each before it reads the position, so the assertion does not race the load.
        waitFor(() -> main.imageAdapter.getCount() == 3);
        waitFor(() -> ((ImageView) main.gallery.getSelectedView()).getDrawable() != null);
        assertEquals(0, main.gallery.getSelectedItemPosition());
        // The test expects 4100 ms to be enough for exactly one automatic step, from position 0 to
        // 1. The radio-group indicator follows the selection, so rdo_point_1 is then checked.
        idleFor(4100);
        assertEquals(1, main.gallery.getSelectedItemPosition());
        assertEquals(R.id.rdo_point_1, main.rdogp.getCheckedRadioButtonId());
    }

    @Test
    public void thePagerLoopsAndTheTabsAndBadgeFollowIt() throws Exception {
        MainAct main = start(MainAct.class);
        // The looping pager starts in the middle, at 4. Settling on 8 snaps back to 4, and
        // settling on 3 snaps to 7, so out-of-range pages are shifted by 4 into the middle block.
        assertEquals(4, main.vp_menus.getCurrentItem());
        main.vp_menus.setCurrentItem(8, false);
        // The test calls the idle-state callback itself after each jump, and that call is what
        // brings the pager back into range.
        main.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(4, main.vp_menus.getCurrentItem());
        main.vp_menus.setCurrentItem(3, false);
        main.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(7, main.vp_menus.getCurrentItem());

        // Tab 1 moves the pager to 5, which is 4 plus the tab index in the middle block. The 500
        // ms lets the switch finish; the chosen tab is then at full alpha and the others at 0.3.
        main.onClickTab(main.layout_navigation[1]);
        idleFor(500);
        assertEquals(5, main.vp_menus.getCurrentItem());
        assertEquals(1f, main.layout_navigation[1].getAlpha(), 0f);
        assertEquals(0.3f, main.layout_navigation[0].getAlpha(), 0f);
        // The map icon does not page; it starts DaohangAct instead.
        main.onClickTab(main.iv_moudle_map);
        assertEquals(DaohangAct.class.getName(), nextStarted(main).getComponent().getClassName());

        // The scores are stored before the tab is selected because tv_score is filled when a tab
        // is chosen. Tab 0 shows the self-check score 86, tab 1 the habit score 72, and tab 2
        // shows an empty text whose click starts nothing.
        SPU.setCheckSelfScore(main, 86);
        SPU.setDriveHabitScore(main, 72);
        main.onClickTab(main.layout_navigation[0]);
        idleFor(500);
        assertEquals("86", main.tv_score.getText().toString());
        // While isLogin is 0, a score click goes to LoginAct. With isLogin set to 1 and device
        // type 1, it goes to CheckScoreAct.
        main.onClickScore(main.tv_score);
        assertEquals(LoginAct.class.getName(), nextStarted(main).getComponent().getClassName());
        MyApplication.isLogin = 1;
        SPU.setDeviceType(main, 1);
        main.onClickScore(main.tv_score);
        assertEquals(CheckScoreAct.class.getName(), nextStarted(main).getComponent().getClassName());
        main.onClickTab(main.layout_navigation[1]);
        idleFor(500);
        assertEquals("72", main.tv_score.getText().toString());
        main.onClickScore(main.tv_score);
        assertEquals(HabitScoreAct.class.getName(), nextStarted(main).getComponent().getClassName());
        main.onClickTab(main.layout_navigation[2]);
        idleFor(500);
        assertEquals("", main.tv_score.getText().toString());
        main.onClickScore(main.tv_score);
        assertNull(nextStarted(main));
    }

    @Test
    public void theMorePopupOpensAboutUsOnceItHasClosed() {
        MainAct main = start(MainAct.class);
        // onClickMore opens the popup, and after the 500 ms animation its state is AS_ON. A tap on
        // entry 3 starts nothing at first; AboutUsAct is started only once the popup has closed to
        // AS_OFF.
        main.onClickMore(main.findViewById(R.id.title_more));
        idleFor(500);
        assertEquals(MyFragActivity.AboutMore.AS_ON, main.aboutMore.comboboxStatus);
        main.aboutMore.ib_more[3].performClick();
        assertNull(nextStarted(main));
        idleFor(500);
        assertEquals(MyFragActivity.AboutMore.AS_OFF, main.aboutMore.comboboxStatus);
        assertEquals(AboutUsAct.class.getName(), nextStarted(main).getComponent().getClassName());

        // The view argument is null here, so the handler must not need the clicked view.
        main.onClickMore(null);
        idleFor(500);
        main.aboutMore.ib_more[4].performClick();
        idleFor(500);
        assertEquals(VersionAct.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theSkinToggleRestylesAndTheHelpButtonCalls() {
        MainAct main = start(MainAct.class);
        // aboutHelp stays null until the skin is toggled. Entry 2 toggles the skin; the first
        // toggle stores skin 0 in both SPU and main.skin and shows the floating help button half
        // off-screen, at x = -size/2.
        assertNull(main.aboutHelp);
        main.onClickMore(null);
        idleFor(500);
        main.aboutMore.ib_more[2].performClick();
        idleFor(500);
        assertEquals(0, SPU.getSkin(main));
        assertEquals(0, main.skin);
        MyFragActivity.AboutHelp help = main.aboutHelp;
        assertTrue(help.isShowing());
        assertEquals(-help.size[0] / 2, help.location[0], 0f);

        // The first click moves the button to HS_CALL at x 0. Dragging from x 10 to 60 shifts it
        // by 50, and the release puts it back at 0.
        help.ib_help.performClick();
        assertEquals(MyFragActivity.AboutHelp.HS_CALL, help.getHelpState());
        assertEquals(0f, help.location[0], 0f);
        long t = SystemClock.uptimeMillis();
        help.ib_help.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        help.ib_help.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 400, 0));
        assertEquals(50f, help.location[0], 0f);
        help.ib_help.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 400, 0));
        assertEquals(0f, help.location[0], 0f);

        // In call state, a click shows the number. The positive button starts ACTION_CALL, and the
        // dashes are dropped from the URI: 400-0000-000 becomes tel:4000000000.
        help.ib_help.performClick();
        assertEquals("400-0000-000", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // A second toggle sets skin 1 and removes the help button again.
        main.onClickMore(null);
        idleFor(500);
        main.aboutMore.ib_more[2].performClick();
        idleFor(500);
        assertEquals(1, main.skin);
        assertNull(main.aboutHelp);
    }

    /**
     * Asks the adapter for a fresh row instead of an on-screen child, so it works without layout
     * and always reflects the adapter's current data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void menuItemsOpenThroughTheGateAndTheSkinItemToggles() {
        MainAct main = start(MainAct.class);
        // The first self-check item opens LoginAct while logged out. After login, with device type
        // 2, it opens SelfCheck3Act.
        ListView selfCheck = main.myPagerAdapter.selfCheckListFrag2.lv_moudle;
        row(selfCheck, 0).performClick();
        assertEquals(LoginAct.class.getName(), nextStarted(main).getComponent().getClassName());
        MyApplication.isLogin = 1;
        SPU.setDeviceType(main, 2);
        row(selfCheck, 0).performClick();
        assertEquals(SelfCheck3Act.class.getName(), nextStarted(main).getComponent().getClassName());
        SelfCheckListFrag frag = main.myPagerAdapter.selfCheckListFrag2;
        // Detaching and re-attaching rebuilds the fragment's view, and executePendingTransactions
        // applies each step at once. The single notification counted below shows the broadcast
        // reaches the adapter exactly once after the rebuild, not twice.
        main.mFragMgr.beginTransaction().detach(frag).commit();
        main.mFragMgr.executePendingTransactions();
        main.mFragMgr.beginTransaction().attach(frag).commit();
        main.mFragMgr.executePendingTransactions();
        final int[] notified = {0};
        frag.moudleAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified[0]++;
            }
        });
        // sendBroadcastSync delivers on this thread before it returns, so the count can be checked
        // straight away.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("android.intent.action.CART_BROADCAST"));
        assertEquals(1, notified[0]);
        selfCheck = frag.lv_moudle;
        // Row 3 has no target class. It is drawn at alpha 0.3 and its click starts nothing, while
        // row 0, which has a target, is at full alpha.
        View noTarget = row(selfCheck, 3);
        assertEquals(0.3f, noTarget.getAlpha(), 0f);
        noTarget.performClick();
        assertNull(nextStarted(main));
        assertEquals(1f, row(selfCheck, 0).getAlpha(), 0f);

        ListView services = main.myPagerAdapter.servicesListFrag2.lv_moudle;
        // Services row 1 toggles the skin just as the popup entry does. After idling, the skin is
        // 0 everywhere: the other fragments, the row text colour and the help button all follow
        // it.
        assertEquals("女司机专属", ((TextView) row(services, 1).findViewById(R.id.tv_name)).getText().toString());
        row(services, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SPU.getSkin(main));
        assertEquals(0, main.myPagerAdapter.habitListFrag1.skin);
        assertEquals(main.getResources().getColor(R.color.s_0_color_main_menu), ((TextView) row(services, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertNotNull(main.aboutHelp);
    }

    @Test
    public void personalSettingsSwitchTheTwoMenuItems() {
        // Both personal settings are saved as off before MainAct and Habit2Act start, so the
        // settings screen applies them on start.
        SPU.setHistoryTrackEnable(RuntimeEnvironment.getApplication(), false);
        SPU.setSoloCarEnable(RuntimeEnvironment.getApplication(), false);
        // The app starts anew: the menus hold their initial targets.
        HabitListFrag.moudleModels[1].setClazz(Habit3Act.class);
        SelfCheckListFrag.moudleModels[2].setClazz(SelfCheck2Act.class);
        MainAct main = start(MainAct.class);
        // Applying the saved off settings clears habit target 1 and self-check target 2, and habit
        // row 1 dims. Checking the boxes restores Habit3Act and SelfCheck2Act, and habit target 3
        // stays null.
        Habit2Act settings = start(Habit2Act.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.cb_history.isChecked());
        assertNull(HabitListFrag.moudleModels[1].getClazz());
        assertEquals(0.3f, row(main.myPagerAdapter.habitListFrag2.lv_moudle, 1).getAlpha(), 0f);
        assertNull(SelfCheckListFrag.moudleModels[2].getClazz());

        settings.cb_history.setChecked(true);
        settings.cb_car.setChecked(true);
        assertEquals(Habit3Act.class, HabitListFrag.moudleModels[1].getClazz());
        assertEquals(SelfCheck2Act.class, SelfCheckListFrag.moudleModels[2].getClazz());
        assertNull(HabitListFrag.moudleModels[3].getClazz());
    }

    @Test
    public void theOtherScreensOpenWithTheirTitles() throws Exception {
        // Each pair holds an activity class and its expected title; a null title is not checked.
        Object[][] screens = {{MyIntegral.class, "我的积分"}, {AboutUsAct.class, "关于我们"}, {DaohangAct.class, "导航"},
                {SelfCheck1Act.class, "车来车往"}, {Habit0Act.class, "驾驶习惯"}, {Habit1Act.class, "最牛排行"},
                {Services0Act.class, "私车管家"}, {Services2Act.class, "VIP服务"}, {Services3Act.class, "女司机专属"},
                {SocialItem0Act.class, "我的车友圈"}, {SocialItem1Act.class, "漂流瓶"}, {SocialItem2Act.class, "积分活动"},
                {SocialItem3Act.class, "幸运抽奖"}, {VersionAct.class, null}, {HelpAct.class, null}, {IllegaFqaAct.class, null}};
        for (Object[] screen : screens) {
            // The cast is needed because the array holds Object, while start wants a typed Class.
            @SuppressWarnings("unchecked")
            MyFragActivity act = start((Class<MyFragActivity>) screen[0]);
            TextView title = (TextView) act.findViewById(R.id.title_center_text);
            if (screen[1] != null) {
                assertEquals(screen[1], title.getText().toString());
            }
        }
        // These screens load their skinned background asynchronously, so the test waits for the
        // drawable instead of reading it at once.
        for (Class<? extends MyFragActivity> skinned : new Class[]{MyIntegral.class, AboutUsAct.class, VersionAct.class, IllegaFqaAct.class, Habit0Act.class}) {
            final ImageView bg = (ImageView) start(skinned).findViewById(R.id.iv_bg);
            waitFor(() -> bg.getDrawable() != null);
        }
    }

    @Test
    public void theNavigationMapCentresOnThePhone() throws Exception {
        // The map is recentred only once location data has arrived, so the test waits for it. It
        // then compares the centre to the expected coordinates within 1e-6.
        final DaohangAct act = start(DaohangAct.class);
        waitFor(() -> act.mBaiduMap.getMyLocationData() != null);
        assertEquals(31.2304, act.mBaiduMap.getMapStatus().target.latitude, 1e-6);
        assertEquals(121.4737, act.mBaiduMap.getMapStatus().target.longitude, 1e-6);
    }
}
