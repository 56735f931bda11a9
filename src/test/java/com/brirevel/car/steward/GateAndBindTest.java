/*
 * Covers the gate that MainAct.startActivity puts in front of a screen, and the two ways of
 * binding a device. The demo popup of DeviceBind0Act leaves device type 2, and the hardware form
 * of DeviceBind1Act leaves type 1. Tests fill the form fields directly, click the buttons and read
 * the latest toast, awaiting it where the result needs a server answer.
 */
package com.brirevel.car.steward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brirevel.car.steward.check.CheckScoreAct;
import com.brirevel.car.steward.util.SPU;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ico.ico.util.Common;

public class GateAndBindTest extends AppTestCase {

    @Test
    public void theGateOpensLoginBindingOrTheScreen() {
        // startServer reset the login flag, so the first request is redirected to login.
        MainAct main = start(MainAct.class);
        main.startActivity(CheckScoreAct.class);
        assertEquals(LoginAct.class.getName(), nextStarted(main).getComponent().getClassName());

        // Logged in with device type 0, the gate sends the user to the demo binding; types 1 and 2
        // both reach the requested screen.
        MyApplication.isLogin = 1;
        SPU.setDeviceType(main, 0);
        main.startActivity(CheckScoreAct.class);
        assertEquals(DeviceBind0Act.class.getName(), nextStarted(main).getComponent().getClassName());
        for (int type = 1; type <= 2; type++) {
            SPU.setDeviceType(main, type);
            main.startActivity(CheckScoreAct.class);
            assertEquals(CheckScoreAct.class.getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void bindingTheDemoDeviceGivesDeviceType2() throws Exception {
        String name = loggedInUser();
        DeviceBind0Act act = start(DeviceBind0Act.class);
        DeviceBind0Act.PopWindow pop = act.popWindow;
        // A plate with an empty et_carbodynum is refused, as is an et_carbodynum with an empty
        // plate; the padded plate is then accepted once both are filled.
        pop.et_license.setText(" 沪a12345 ");
        pop.btn_next.performClick();
        assertEquals("车架号不得为空", ShadowToast.getTextOfLatestToast());
        pop.et_license.setText("");
        pop.et_carbodynum.setText("7654321");
        pop.btn_next.performClick();
        assertEquals("车牌号不得为空", ShadowToast.getTextOfLatestToast());

        pop.et_license.setText(" 沪a12345 ");
        pop.btn_next.performClick();
        waitForToast("绑定成功");
        assertEquals(2, SPU.getDeviceType(act));
        assertTrue(act.isFinishing());
        // The server's login answer also reports deviceStyle 2, so the binding was stored there
        // and not only in SPU.
        assertEquals(2, post("login.json", "username", name, "password", "pw123456").get("deviceStyle"));
    }

    @Test
    public void theSkipButtonClosesTheDemoBinding() throws Exception {
        loggedInUser();
        DeviceBind0Act act = start(DeviceBind0Act.class);
        // tv_next closes the popup's screen without binding, leaving the type at 0.
        act.popWindow.tv_next.performClick();
        assertTrue(act.isFinishing());
        assertEquals(0, SPU.getDeviceType(act));
    }

    @Test
    public void bindingHardwareStoresTheDevice() throws Exception {
        loggedInUser();
        DeviceBind1Act act = start(DeviceBind1Act.class);
        act.et_id.setText("OBD10002");
        act.et_imei.setText("860000000010002");
        act.et_sim.setText("13800001111");
        act.et_models.setText("卡罗拉");
        act.et_num.setText("沪c24680");
        act.et_price.setText("120000");
        act.et_mileage.setText("8020");
        // Opening the steward list hides the company list, and picking a steward row fills the
        // choice and hides that list too.
        act.layout_company.performClick();
        assertEquals(View.VISIBLE, act.lv_company.getVisibility());
        act.layout_steward.performClick();
        assertEquals(View.GONE, act.lv_company.getVisibility());
        assertEquals(View.VISIBLE, act.lv_steward.getVisibility());
        act.lv_steward.getAdapter().getView(1, null, act.lv_steward).performClick();
        assertEquals("丰田4S店", act.tv_choose_steward.getText().toString());
        assertEquals(View.GONE, act.lv_steward.getVisibility());

        // Every field is filled except the insurer, so the insurer check fails first.
        act.ib_ok.performClick();
        assertEquals("请选择保险公司", ShadowToast.getTextOfLatestToast());
        act.layout_company.performClick();
        act.lv_company.getAdapter().getView(2, null, act.lv_company).performClick();
        assertEquals("平安保险", act.tv_choose_company.getText().toString());

        // An IMEI not derived from the id the way loggedInUser derives it is rejected and the type
        // stays 0; the matching one binds as type 1.
        act.et_imei.setText("860000000099999");
        act.ib_ok.performClick();
        waitForToast("设备ID与IMEI不匹配");
        assertEquals(0, SPU.getDeviceType(act));

        act.et_imei.setText("860000000010002");
        act.ib_ok.performClick();
        waitForToast("绑定成功");
        assertEquals("OBD10002", SPU.getDeviceid(act));
        assertEquals(1, SPU.getDeviceType(act));
        assertTrue(act.isFinishing());
    }

    @Test
    public void bindingHardwareNeedsEachRequiredField() {
        DeviceBind1Act act = start(DeviceBind1Act.class);
        String[] toasts = {"id不得为空", "imei不得为空", "sim卡不得为空", "车型不得为空", "购置价格不得为空", "行驶里程不得为空"};
        android.widget.EditText[] fields = {act.et_id, act.et_imei, act.et_sim, act.et_models, act.et_price, act.et_mileage};
        // Each click reports the first empty field in this order, and filling it with 1 moves the
        // check on to the next field.
        for (int i = 0; i < fields.length; i++) {
            act.ib_ok.performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fields[i].setText("1");
        }
        act.layout_company.performClick();
        act.lv_company.getAdapter().getView(0, null, act.lv_company).performClick();
        act.ib_ok.performClick();
        // With the insurer chosen, plate and frame number are both still empty. A price of a lone
        // dot then gets the number toast, so the number check runs before the plate-or-frame
        // check.
        assertEquals("车牌号、车架号必填一项", ShadowToast.getTextOfLatestToast());
        act.et_price.setText(".");
        act.ib_ok.performClick();
        assertEquals("购置价格或行驶里程不是有效数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDemoBindingPopupRisesWithTheKeyboardAndSettlesAfterADrag() throws Exception {
        loggedInUser();
        DeviceBind0Act act = start(DeviceBind0Act.class);
        DeviceBind0Act.PopWindow pop = act.popWindow;
        int y = pop.helpParams.y;
        int height = act.activityRootView.getHeight();
        // Idling first lets any pending layout finish, so the layout request seen later comes from
        // the resize.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pop.container.isLayoutRequested());
        // Shrinking the root to a quarter of its height acts as an opening keyboard: the popup
        // rises by 50 dp and requests a layout, and restoring the height puts it back.
        act.activityRootView.layout(0, 0, act.activityRootView.getWidth(), height / 4);
        assertEquals(y - (int) Common.dip2px(act, 50), pop.helpParams.y);
        assertTrue(pop.container.isLayoutRequested());
        act.activityRootView.layout(0, 0, act.activityRootView.getWidth(), height);
        assertEquals(y, pop.helpParams.y);

        long t = SystemClock.uptimeMillis();
        // A drag of 30 px across and 40 px down, then release, leaves the popup resting with its
        // bottom on the screen's bottom edge.
        pop.container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pop.container.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 90, 0));
        pop.container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, 90, 0));
        assertEquals(Common.getScreenHeight(act) - pop.container.getHeight(), pop.helpParams.y);
    }
}
