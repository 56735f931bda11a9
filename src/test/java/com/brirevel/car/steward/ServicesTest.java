/*
 * Tests the service screens: the Services1Act carousels and links, recharge validation that leads
 * to PaymentOrderAct, the payment result returned by PayUtil, and the paged points record. PayUtil
 * answers unpaid unless answerPaidForTest(true) is set, and the @After method sets it back to
 * unpaid. Balances are checked on the backend through AppTestCase's post helper, reading userScore
 * from queryScoreChangeLogUser.json.
 */
package com.brirevel.car.steward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.pay.PayUtil;
import com.brirevel.car.steward.service.MyIntegral;
import com.brirevel.car.steward.service.PaymentOrderAct;
import com.brirevel.car.steward.service.RechargeAct;
import com.brirevel.car.steward.service.RechargeRecordAct;
import com.brirevel.car.steward.service.Services1Act;
import com.brirevel.car.steward.util.SPU;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ServicesTest extends AppTestCase {

    /**
     * Resets PayUtil so that a test which switched it to paid does not carry that into the next
     * test.
     */
    @After
    public void unpaid() {
        PayUtil.answerPaidForTest(false);
    }

    @Test
    public void theButlerFundShowsTheMallAdvertsAndItsLinks() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        final Services1Act act = start(Services1Act.class);
        // The test waits for two adverts and a loaded image. After that, 4100 ms moves the gallery
        // one step, to position 1.
        waitFor(() -> act.imageAdapter.getCount() == 2);
        waitFor(() -> act.gallery.getSelectedView() != null && ((ImageView) act.gallery.getSelectedView()).getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, act.gallery.getSelectedItemPosition());
        assertEquals(R.id.rdo_point_1, act.rdogp.getCheckedRadioButtonId());
        // The list is raw, so these adds copy ads 0 and 1 to make four items. Position 3 then
        // checks the same indicator as position 1.
        java.util.List ads = act.allImgScoreMallAdvertising.getTopAdDTOs();
        ads.add(ads.get(0));
        ads.add(ads.get(1));
        act.imageAdapter.notifyDataSetChanged();
        act.gallery.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.rdo_point_1, act.rdogp.getCheckedRadioButtonId());

        // The cover flow starts at 7. A tap in its centre, followed by 500 ms, leaves it at 4.
        assertEquals(7, act.fancyCoverFlow.getSelectedItemPosition());
        long t = SystemClock.uptimeMillis();
        float x = act.fancyCoverFlow.getWidth() / 2f, y = act.fancyCoverFlow.getHeight() / 2f;
        act.fancyCoverFlow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        act.fancyCoverFlow.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(4, act.fancyCoverFlow.getSelectedItemPosition());

        // Each row is paired with the activity its click must start.
        Object[][] links = {{act.rl_recharge, RechargeAct.class}, {act.rl_record, RechargeRecordAct.class}, {act.rl_integral, MyIntegral.class}};
        for (Object[] link : links) {
            ((android.view.View) link[0]).performClick();
            assertEquals(((Class<?>) link[1]).getName(), nextStarted(act).getComponent().getClassName());
        }
    }

    @Test
    public void rechargeChecksTheAmountAndPaymentAnswersUnpaid() throws Exception {
        loggedInUser();
        RechargeAct recharge = start(RechargeAct.class);
        // The checks run in this order: an empty amount, an amount below 1 (here "0"), and a value
        // too large to be valid (eleven digits). Only "50" passes, and it starts PaymentOrderAct.
        recharge.btn_submit.performClick();
        assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast());
        recharge.et_price.setText("0");
        recharge.btn_submit.performClick();
        assertEquals("充值金额不能小于1", ShadowToast.getTextOfLatestToast());
        recharge.et_price.setText("99999999999");
        recharge.btn_submit.performClick();
        assertEquals("充值金额不是有效数字", ShadowToast.getTextOfLatestToast());
        recharge.et_price.setText("50");
        recharge.btn_submit.performClick();
        Intent order = nextStarted(recharge);
        assertEquals(PaymentOrderAct.class.getName(), order.getComponent().getClassName());

        // Started with the order intent, the screen shows the amount, ￥50.
        PaymentOrderAct pay = start(PaymentOrderAct.class, order);
        assertEquals("订单金额 ：￥50", ((TextView) pay.findViewById(R.id.tv_orderprice)).getText().toString());
        pay.btn_pay.performClick();
        assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
        // rl_paydetail chooses the payment method. Without it, btn_pay only shows the
        // choose-method toast.
        pay.rl_paydetail.performClick();
        pay.btn_pay.performClick();
        // With PayUtil unpaid, payment shows the failure toast and closes the screen, and the
        // backend balance stays at 0.
        waitForToast("支付失败");
        assertTrue(pay.isFinishing());
        assertEquals(0, post("queryScoreChangeLogUser.json", "userId", "" + SPU.getUserId(pay)).get("userScore"));
    }

    @Test
    public void aPaidRechargeClosesBothScreensAndGrowsTheBalance() throws Exception {
        loggedInUser();
        RechargeAct recharge = start(RechargeAct.class);
        recharge.et_price.setText("80");
        recharge.btn_submit.performClick();
        Intent order = nextStarted(recharge);
        PaymentOrderAct pay = start(PaymentOrderAct.class, order);
        // The paid answer is set before paying. The test then passes RESULT_OK back to RechargeAct
        // itself with receiveResult, after which that screen finishes too and the balance is 80.
        PayUtil.answerPaidForTest(true);
        pay.rl_paydetail.performClick();
        pay.btn_pay.performClick();
        waitForToast("支付成功");
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        shadowOf(recharge).receiveResult(order, Activity.RESULT_OK, null);
        assertTrue(recharge.isFinishing());
        assertEquals(80, post("queryScoreChangeLogUser.json", "userId", "" + SPU.getUserId(pay)).get("userScore"));
    }

    @Test
    public void thePointsRecordIsPaged() throws Exception {
        String name = loggedInUser();
        int userId = SPU.getUserId(org.robolectric.RuntimeEnvironment.getApplication());
        // Six paid recharges of 1 to 6 points add up to 1+2+3+4+5+6 = 21. The newest comes first,
        // so the first record's score is 6.
        for (int i = 1; i <= 6; i++) {
            paidRecharge(userId, i);
        }
        final RechargeRecordAct act = start(RechargeRecordAct.class);
        waitFor(() -> act.scoreChangeLogDtoses.size() == 6);
        assertEquals(name, ((TextView) act.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("21", ((TextView) act.findViewById(R.id.tv_scorce)).getText().toString());
        assertEquals(6, (int) act.scoreChangeLogDtoses.get(0).getScore());

        // With pageSize 3, pulling from the start reloads only 3 rows. Pulling from the end
        // appends the next 3, ending with score 1. A further pull shows the last-page toast and
        // leaves 6 rows.
        act.pageSize = 3;
        pull(act.lv_recharge_record, PullToRefreshBase.Mode.PULL_FROM_START);
        waitFor(() -> act.scoreChangeLogDtoses.size() == 3 && act.rechargeRecord.getTotalPage() == 1);
        pull(act.lv_recharge_record, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> act.scoreChangeLogDtoses.size() == 6);
        assertEquals(1, (int) act.scoreChangeLogDtoses.get(5).getScore());
        pull(act.lv_recharge_record, PullToRefreshBase.Mode.PULL_FROM_END);
        waitForToast("已经是最后一页了");
        assertEquals(6, act.scoreChangeLogDtoses.size());
    }
}
