/*
 * Drives the car screens (check score, instant status, car location, habit score and history
 * track) for users bound to hardware ids OBD10001 or OBD10002. It also drives them for a user
 * holding DEMO0001, whose screens instead lead to DeviceBind1Act for binding. Each test registers
 * a user through loggedInUser, opens a screen, and waits on a flag or text the screen sets once
 * its server data arrives before reading its views. Tests that must pause or destroy a screen
 * themselves build their own controller rather than using start.
 */
package com.brirevel.car.steward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.brirevel.car.steward.check.CheckScoreAct;
import com.brirevel.car.steward.check.SelfCheck0Act;
import com.brirevel.car.steward.check.SelfCheck2Act;
import com.brirevel.car.steward.entity.DriveHabitResult;
import com.brirevel.car.steward.habit.Habit0Act;
import com.brirevel.car.steward.habit.Habit3Act;
import com.brirevel.car.steward.habit.HabitScoreAct;
import com.brirevel.car.steward.util.SPU;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Map;

import ico.ico.util.DateUtil;

public class CarTest extends AppTestCase {

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static ViewGroup resultPage(final CheckScoreAct act) throws Exception {
        // Waits for isLoadFinish before reaching into the scroll view, whose result page is the
        // second child of its first child.
        waitFor(() -> act.isLoadFinish);
        return (ViewGroup) ((ViewGroup) act.sv_body_bottom.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void selfCheckCountsTheScoreAndListsTheFaults() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        CheckScoreAct act = start(CheckScoreAct.class);
        ViewGroup page = resultPage(act);
        // A score of 80 maps to the Sick label and the score_stage_5 colour, and the same score is
        // saved to SPU.
        assertEquals("80", act.tv_score.getText().toString());
        assertEquals("Sick", act.tv_health.getText().toString());
        assertEquals(act.getResources().getColor(R.color.score_stage_5), act.tv_score.getCurrentTextColor());
        assertEquals(80, SPU.getCheckSelfScore(act));
        for (TextView finish : act.tv_finish) {
            assertEquals(View.VISIBLE, finish.getVisibility());
            assertEquals("完成", finish.getText().toString());
        }
        ListView faults = (ListView) page.findViewById(R.id.lv_fault);
        // Two faults fill four rows: the second row holds a fault code and the last the count
        // summary.
        assertEquals(4, faults.getAdapter().getCount());
        View row = faults.getAdapter().getView(1, null, faults);
        assertEquals("故障代码：P0301", ((TextView) row.findViewById(R.id.tv_code)).getText().toString());
        View last = faults.getAdapter().getView(3, null, faults);
        assertEquals("共检测到2个故障，请尽快到维修站检修", ((TextView) last.findViewById(R.id.tv_code)).getText().toString());
    }

    @Test
    public void aFaultFreeCheckShowsTheRewardOnce() throws Exception {
        loggedInUser("OBD10002", "沪c24680");
        CheckScoreAct act = start(CheckScoreAct.class);
        ViewGroup page = resultPage(act);
        assertEquals("So Wonderful", act.tv_health.getText().toString());
        assertEquals("未检测到任何故障信息。\n恭喜您获得￥1.00奖励！", ((TextView) page.findViewById(R.id.tv_jiangli)).getText().toString());
        // Asking the server again for the same user reports no addScore, so the reward shown was
        // granted only once.
        assertEquals(false, post("checkSelfCar.json", "username", SPU.getUsername(act)).get("addScore"));
    }

    @Test
    public void aDemoDeviceCheckPromptsForBinding() throws Exception {
        loggedInUser("DEMO0001", "沪b67890");
        CheckScoreAct act = start(CheckScoreAct.class);
        ViewGroup page = resultPage(act);
        assertEquals("61", act.tv_score.getText().toString());
        // The third check step cannot reach the demo device, while a score of 61 still comes out.
        assertEquals("无法连接", act.tv_finish[2].getText().toString());
        page.findViewById(R.id.tv_title).performClick();
        assertEquals(DeviceBind1Act.class.getName(), nextStarted(act).getComponent().getClassName());
        // Tapping the page title opens hardware binding and closes this screen.
        assertTrue(act.isFinishing());
    }

    @Test
    public void instantStatusBandsAndAnimatesTheFilterScores() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        final SelfCheck0Act act = start(SelfCheck0Act.class);
        waitFor(() -> act.mVehicleStatusResult != null);
        // The rdo_liang option is checked for this device, and the plate is shown upper-cased.
        assertEquals(R.id.rdo_liang, act.radioGroup.getCheckedRadioButtonId());
        assertEquals("沪A12345", act.tv_license.getText().toString());
        // The filter bars animate upward; waiting until the counter passes 85 lets the rows settle
        // on their final 85% and 60%.
        waitFor(() -> act.progress > 85);
        ListView page0 = act.myPagerAdapter.mListView[0];
        assertEquals("85%", ((TextView) page0.getAdapter().getView(0, null, page0).findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("60%", ((TextView) page0.getAdapter().getView(1, null, page0).findViewById(R.id.tv_progress)).getText().toString());
        ListView page1 = act.myPagerAdapter.mListView[1];
        // The second pager page lists the readings as label:value text in this order.
        String[] readings = {"ACC状态:开", "总里程:35210km", "平均油耗:7.8L/km", "剩余油量:32.5L"};
        for (int i = 0; i < readings.length; i++) {
            assertEquals(readings[i], ((TextView) page1.getAdapter().getView(i, null, page1).findViewById(R.id.tv_name)).getText().toString());
        }
    }

    @Test
    public void instantStatusOfADemoDeviceShowsPlaceholders() throws Exception {
        loggedInUser("DEMO0001", "沪b67890");
        final SelfCheck0Act act = start(SelfCheck0Act.class);
        waitFor(() -> act.mVehicleStatusResult != null);
        // With no data from the demo device, the plate, percentages and readings fall back to
        // placeholder text.
        assertEquals("未知", act.tv_license.getText().toString());
        ListView page0 = act.myPagerAdapter.mListView[0];
        assertEquals("--%", ((TextView) page0.getAdapter().getView(0, null, page0).findViewById(R.id.tv_progress)).getText().toString());
        ListView page1 = act.myPagerAdapter.mListView[1];
        assertEquals("ACC状态:---", ((TextView) page1.getAdapter().getView(0, null, page1).findViewById(R.id.tv_name)).getText().toString());
        act.tv_title.performClick();
        assertEquals(DeviceBind1Act.class.getName(), nextStarted(act).getComponent().getClassName());
    }

    @Test
    public void carLocationIsPolledAndMarkedOnTheMap() throws Exception {
        String name = loggedInUser("OBD10001", "沪a12345");
        // Built directly rather than through start, so the test keeps the controller and can pause
        // it partway.
        ActivityController<SelfCheck2Act> controller = Robolectric.buildActivity(SelfCheck2Act.class).setup();
        final SelfCheck2Act act = controller.get();
        final TextView gpsTime = (TextView) act.findViewById(R.id.tv_gpsTime);
        // Text in tv_gpsTime marks the first location answer as handled; the marker is the map's
        // first overlay.
        waitFor(() -> gpsTime.getText().length() > 0);
        Marker marker = (Marker) ((com.baidu.mapapi.map.MapView) act.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
        assertEquals(31.2304, marker.getPosition().latitude, 1e-6);
        assertEquals(121.4737, marker.getPosition().longitude, 1e-6);
        assertEquals("历史位置: " + DateUtil.fromTimestamp(1765850400000L, DateUtil.Format.YEARTOMM), text(act, R.id.tv_time));
        assertEquals(name, text(act, R.id.tv_userName));
        assertFalse(act.getLocationThread.isClosed());
        // Live timer threads are counted before and after three and a half seconds of polling. At
        // most one new one is allowed, so the polls do not leave a timer behind each.
        long timers = timerThreads();
        final long until = System.currentTimeMillis() + 3500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertTrue(timerThreads() <= timers + 1);

        SelfCheck2Act.GetLocationThread polling = act.getLocationThread;
        controller.pause();
        // Pausing clears the field and closes the thread it held, so polling stops with the
        // screen.
        assertNull(act.getLocationThread);
        assertTrue(polling.isClosed());
        controller.stop().destroy();
    }

    private static long timerThreads() {
        // Counts living threads whose names start with Timer-, the default naming of
        // java.util.Timer threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    @Test
    public void carLocationOfADemoDeviceCannotBeShown() throws Exception {
        loggedInUser("DEMO0001", "沪b67890");
        final SelfCheck2Act act = start(SelfCheck2Act.class);
        // The demo device gets a binding dialog at once, and the time line reports that no
        // location is available.
        assertEquals("绑定Solo智能盒子，以获取车卫士服务！", dialogMessage());
        waitFor(() -> "无法获取车辆位置".equals(text(act, R.id.tv_time)));
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(DeviceBind1Act.class.getName(), nextStarted(act).getComponent().getClassName());
    }

    @Test
    public void habitScoreGrowsTheBarsAndCountsTheTotal() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        final HabitScoreAct act = start(HabitScoreAct.class);
        waitFor(() -> act.isLoadFinish);
        assertEquals("85", act.tv_score.getText().toString());
        assertEquals("So Wonderful", act.tv_health.getText().toString());
        assertEquals(85, SPU.getDriveHabitScore(act));
        float maxH = ico.ico.util.Common.dip2px(act, 150f);
        // Each bar's height is its part score over 20 times a 150 dp maximum: 18 gives nine tenths
        // of it, 20 the full height.
        assertEquals((int) (18 / 20f * maxH), act.view_m.getLayoutParams().height);
        assertEquals((int) (14 / 20f * maxH), act.view_o.getLayoutParams().height);
        assertEquals((int) (20 / 20f * maxH), act.view_c.getLayoutParams().height);
        // The bind prompt stays hidden for a bound device.
        assertEquals(View.GONE, act.findViewById(R.id.tv_title).getVisibility());
        Map<?, ?> answer = post("drivingHabitsScore.json", "deviceId", "OBD10001");
        // Converting the raw answer to DriveHabitResult and writing it back must keep the score,
        // which checks the entity's JSON mapping.
        DriveHabitResult result = new ObjectMapper().convertValue(answer, DriveHabitResult.class);
        assertTrue(new ObjectMapper().writeValueAsString(result).contains("\"score\":85"));
    }

    /**
     * Runs the main looper for a second and a half, in which a blinking title changes colour, and
     * tells whether the colour stayed.
     */
    private static boolean keepsItsColour(TextView title) throws Exception {
        // The first sleep and idle let a pending colour change land before the colour is sampled.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        int colour = title.getCurrentTextColor();
        // Thirty rounds of 50 ms make up the second and a half; any change ends the check early
        // with false.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (title.getCurrentTextColor() != colour) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void blinkingBindPromptsStopWithTheirScreens() throws Exception {
        loggedInUser("DEMO0001", "沪b67890");
        // The same title prompt is checked on three screens. It must change colour while the
        // screen lives and hold still once the screen is destroyed, showing the blink stops with
        // its screen.
        for (Class<? extends Activity> screen : new Class[]{SelfCheck0Act.class, HabitScoreAct.class, Habit0Act.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            final TextView title = (TextView) controller.get().findViewById(R.id.tv_title);
            waitFor(() -> title.getVisibility() == View.VISIBLE);
            assertFalse(keepsItsColour(title));
            controller.pause().stop().destroy();
            // The screen's name labels a failure, telling which screen kept blinking.
            assertTrue(screen.getSimpleName(), keepsItsColour(title));
        }
    }

    @Test
    public void habitScoreOfADemoDeviceBlinksTheBindPrompt() throws Exception {
        loggedInUser("DEMO0001", "沪b67890");
        HabitScoreAct act = start(HabitScoreAct.class);
        assertEquals(View.VISIBLE, act.tv_title.getVisibility());
        act.tv_title.performClick();
        assertEquals(DeviceBind1Act.class.getName(), nextStarted(act).getComponent().getClassName());
    }

    private static void pick(Habit3Act act, int field, int year, int month, int day, int hour) {
        // Clicking the field first selects which time the picker callbacks set. The callbacks are
        // then called directly, with minutes fixed at 0, instead of through a dialog.
        act.findViewById(field).performClick();
        act.onDateSet(null, year, month, day);
        act.onTimeSet(null, hour, 0);
    }

    @Test
    public void historyTrackDrawsTheLineWithStartAndEnd() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        final Habit3Act act = start(Habit3Act.class);
        pick(act, R.id.tv_startTime, 2025, 11, 15, 0);
        pick(act, R.id.tv_endTime, 2025, 11, 17, 0);
        // Date counts years from 1900, so 125 is the year handed to pick. It and onDateSet both
        // count months from zero, so the label shows the picked start.
        assertEquals(DateUtil.fromTimestamp(new Date(125, 11, 15, 0, 0).getTime(), DateUtil.Format.YEARTOMM), text(act, R.id.tv_startTime));
        act.findViewById(R.id.iv_showhistory).performClick();
        // Four track points arrive; the map then holds a line through all of them, plus a start
        // marker and an end marker.
        waitFor(() -> act.points.size() == 4);
        java.util.List<com.baidu.mapapi.map.Overlay> overlays = ((com.baidu.mapapi.map.MapView) act.findViewById(R.id.bmapView)).getMap().getOverlays();
        assertEquals(3, overlays.size());
        assertEquals(4, ((Polyline) overlays.get(0)).getPoints().size());
        assertEquals(31.2304, ((Marker) overlays.get(1)).getPosition().latitude, 1e-6);
        assertEquals(31.1955, ((Marker) overlays.get(2)).getPosition().latitude, 1e-6);
    }

    @Test
    public void historyTrackChecksItsTimesAndTooFewPoints() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        Habit3Act act = start(Habit3Act.class);
        act.findViewById(R.id.iv_showhistory).performClick();
        assertEquals("请选择起始时间", ShadowToast.getTextOfLatestToast());
        // Checks run in order: a missing start, a missing end, then an end at 9 on the same day as
        // a 10 o'clock start. Each toast is read right after its click, without waiting.
        pick(act, R.id.tv_startTime, 2025, 11, 18, 10);
        act.findViewById(R.id.iv_showhistory).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        pick(act, R.id.tv_endTime, 2025, 11, 18, 9);
        act.findViewById(R.id.iv_showhistory).performClick();
        assertEquals("开始时间必须早于结束时间", ShadowToast.getTextOfLatestToast());
        pick(act, R.id.tv_endTime, 2025, 11, 19, 9);
        act.findViewById(R.id.iv_showhistory).performClick();
        // Only with valid times is the answer awaited, and for this range it brings the
        // too-few-points toast.
        waitForToast("获取到的数据较少！");
    }

    @Test
    public void historyTrackOfADemoDeviceAsksForBinding() throws Exception {
        loggedInUser("DEMO0001", "沪b67890");
        Habit3Act act = start(Habit3Act.class);
        pick(act, R.id.tv_startTime, 2025, 11, 15, 0);
        pick(act, R.id.tv_endTime, 2025, 11, 17, 0);
        act.findViewById(R.id.iv_showhistory).performClick();
        assertEquals("绑定Solo智能盒子，以获取行车轨迹！", dialogMessage());
        // The negative button closes the history screen.
        clickDialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(act.isFinishing());
    }
}
