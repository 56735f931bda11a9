/*
 * Tests the traffic-violation screens against backend data keyed by licence plate: the trusteeship
 * summary in SelfCheck3Act, the selectable list, its detail with a map marker, the payment screens
 * and the paged history. Confirmations use the activity's dialogFrag, which the helpers below find
 * by view id after idling the looper. DataBuffer carries the chosen price and plate from the list
 * to IllegePayDetailAct, and the tests also set or read it directly. Balances are topped up with
 * paidRecharge and checked by posting to the backend, and PayUtil is reset to unpaid after each
 * test.
 */
package com.brirevel.car.steward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.PayUtil;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.brirevel.car.steward.check.IllegaDetailAct;
import com.brirevel.car.steward.check.IllegaFqaAct;
import com.brirevel.car.steward.check.IllegaHistoryDetailAct;
import com.brirevel.car.steward.check.IllegaHistoryListAct;
import com.brirevel.car.steward.check.IllegaListAct;
import com.brirevel.car.steward.check.IllegaPayAct;
import com.brirevel.car.steward.check.IllegePayDetailAct;
import com.brirevel.car.steward.check.SelfCheck3Act;
import com.brirevel.car.steward.entity.Illega;
import com.brirevel.car.steward.service.RechargeAct;
import com.brirevel.car.steward.util.DataBuffer;
import com.brirevel.car.steward.util.SPU;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class ViolationTest extends AppTestCase {

    /**
     * Resets the paid answer so it cannot carry over into another test.
     */
    @After
    public void unpaid() {
        PayUtil.answerPaidForTest(false);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Idles before the click so the pending fragment transaction has created the dialog view.
     * Idles after it so work posted by the click runs before the test goes on.
     */
    private static void clickDialogFrag(MyFragActivity act, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        act.dialogFrag.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, because the dialog fragment's view exists only after its transaction runs.
     */
    private static String dialogFragMessage(MyFragActivity act) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) act.dialogFrag.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    /**
     * Waits for the summary result, then idles so the posted UI update has been applied before any
     * field is read.
     */
    private static SelfCheck3Act trusteeship() throws Exception {
        final SelfCheck3Act act = start(SelfCheck3Act.class);
        waitFor(() -> act.queryIllegalUserMainResult != null);
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void trusteeshipShowsTheSummaryAndAnOrdinaryUserIsAskedToBecomeVip() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        // The activity is only created, not resumed, and the trusteeship button is tapped before
        // any summary exists. The test goes on only if that tap does not throw.
        ActivityController<SelfCheck3Act> early = Robolectric.buildActivity(SelfCheck3Act.class).create();
        early.get().btn_trusteeship.performClick();
        early.destroy();
        SelfCheck3Act act = trusteeship();
        // The plate was saved in lower case and is shown in upper case.
        assertEquals("沪A12345", act.tv_license.getText().toString());
        assertEquals("0", act.tv_score.getText().toString());
        assertEquals("2", act.tv_new_illega.getText().toString());
        assertEquals("3", act.tv_no_illega.getText().toString());
        assertEquals("2", act.tv_message.getText().toString());
        assertEquals(View.GONE, act.tv_vip.getVisibility());
        assertEquals("启用托管", act.btn_trusteeship.getText().toString());

        // A user with score 0 is asked to become VIP. OK opens RechargeAct, and a fresh
        // RechargeAct prefills 1000.
        act.btn_trusteeship.performClick();
        assertEquals("确定成为Solo车管家VIP？", dialogFragMessage(act));
        clickDialogFrag(act, R.id.ib_ok);
        assertEquals(RechargeAct.class.getName(), nextStarted(act).getComponent().getClassName());
        RechargeAct recharge = start(RechargeAct.class);
        assertEquals("1000", recharge.et_price.getText().toString());
    }

    @Test
    public void aVipUserOpensAndClosesTrusteeship() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        // A paid recharge of 1000 makes the VIP badge visible, with a score of 1000.
        paidRecharge(SPU.getUserId(org.robolectric.RuntimeEnvironment.getApplication()), 1000);
        final SelfCheck3Act act = trusteeship();
        assertEquals(View.VISIBLE, act.tv_vip.getVisibility());
        assertEquals("1000", act.tv_score.getText().toString());

        act.btn_trusteeship.performClick();
        assertEquals("即将为您开启Solo车管家违章托管服务", dialogFragMessage(act));
        clickDialogFrag(act, R.id.ib_ok);
        // The test waits until the text and the enabled state have both changed. It then checks
        // the progress ring, at 100 when on and 0 when off, and the backend flag illegalIsTuoGuan.
        waitFor(() -> "托管中".equals(act.btn_trusteeship.getText().toString()) && act.btn_trusteeship.isEnabled());
        assertEquals(100f, act.crpv_progress.getProgress(), 0f);
        assertEquals(1, post("queryIllegalUserMain.json", "userId", "" + SPU.getUserId(act)).get("illegalIsTuoGuan"));

        act.btn_trusteeship.performClick();
        assertEquals("确定取消Solo车管家违章托管", dialogFragMessage(act));
        clickDialogFrag(act, R.id.ib_ok);
        waitFor(() -> "启用托管".equals(act.btn_trusteeship.getText().toString()) && act.btn_trusteeship.isEnabled());
        assertEquals(0f, act.crpv_progress.getProgress(), 0f);
        assertEquals(0, post("queryIllegalUserMain.json", "userId", "" + SPU.getUserId(act)).get("illegalIsTuoGuan"));
    }

    @Test
    public void oneKeyClearAndTheLinks() throws Exception {
        // This plate has one violation, so the one-key-clear dialog and toast both report 1.
        loggedInUser("OBD10001", "沪d10003");
        SelfCheck3Act act = trusteeship();
        act.btn_clear.performClick();
        assertEquals("沪D10003共有1条违章确定要提交一键清零", dialogFragMessage(act));
        clickDialogFrag(act, R.id.ib_ok);
        waitForToast("已提交一键清零，共1条违章");

        Object[][] links = {{act.layout_see, IllegaListAct.class}, {act.ly_message, IllegaHistoryListAct.class},
                {act.btn_query_history, IllegaHistoryListAct.class}, {act.tv_faq, IllegaFqaAct.class}};
        for (Object[] link : links) {
            ((View) link[0]).performClick();
            assertEquals(((Class<?>) link[1]).getName(), nextStarted(act).getComponent().getClassName());
        }
    }

    /**
     * Waits until the list adapter holds rows, since they arrive asynchronously.
     */
    private static IllegaListAct violationList() throws Exception {
        final IllegaListAct act = start(IllegaListAct.class);
        waitFor(() -> act.mAdapter.getCount() > 0);
        return act;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theListShowsStatesAndTotalsTheSelection() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        IllegaListAct act = violationList();
        // The plate has three violations, and submitting with none selected only shows a toast.
        assertEquals(3, act.mAdapter.getCount());
        act.btn_submit.performClick();
        assertEquals("请至少选择一项违章处理", ShadowToast.getTextOfLatestToast());
        // Shows and dismisses one dialog fragment instance, then shows it again, to check that the
        // same instance can be shown a second time.
        MyDialogFragment again = new MyDialogFragment().setMessage("是否提交违章处理");
        act.showDialogFrag(again, null);
        shadowOf(Looper.getMainLooper()).idle();
        act.dismissDialogFrag();
        shadowOf(Looper.getMainLooper()).idle();
        act.showDialogFrag(again, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.getDialog().isShowing());
        act.dismissDialogFrag();

        // Row 0 uses colour chk_illega_0. Row 2 is being handled: its checkbox area is invisible
        // and it uses colour chk_illega_1.
        View first = row(act.lv_illega, 0);
        assertEquals(act.getResources().getColor(R.color.chk_illega_0), ((TextView) first.findViewById(R.id.tv_result)).getCurrentTextColor());
        View handling = row(act.lv_illega, 2);
        assertEquals(View.INVISIBLE, handling.findViewById(R.id.layout_left).getVisibility());
        assertEquals(act.getResources().getColor(R.color.chk_illega_1), ((TextView) handling.findViewById(R.id.tv_result)).getCurrentTextColor());

        // A tap on row 0's left area checks it, and row 1 is checked as well, for totals of 350
        // fine, 3 points and 20 fee. Unchecking row 0 leaves 150, 0 and 10, so row 0 adds 200, 3
        // and 10.
        first.findViewById(R.id.layout_left).performClick();
        ((android.widget.CheckBox) row(act.lv_illega, 1).findViewById(R.id.chk_illega)).setChecked(true);
        assertEquals("罚款：350元　　扣分：3分　　服务费：20元", act.tv_info.getText().toString());
        first.findViewById(R.id.chk_illega).performClick();
        assertEquals("罚款：150元　　扣分：0分　　服务费：10元", act.tv_info.getText().toString());

        // Confirming the submit opens IllegePayDetailAct and leaves the 150 price and the
        // upper-case plate in DataBuffer.
        act.btn_submit.performClick();
        assertEquals("是否提交违章处理", dialogFragMessage(act));
        clickDialogFrag(act, R.id.ib_ok);
        assertEquals(IllegePayDetailAct.class.getName(), nextStarted(act).getComponent().getClassName());
        assertEquals(150, DataBuffer.payPrice);
        assertEquals("沪A12345", DataBuffer.license);
    }

    @Test
    public void aSelectionWithPointsIsSubmittedAndTheListReloads() throws Exception {
        // On this plate, the selected violation carries points. The first submit fails for lack of
        // balance; after a 200 recharge it succeeds, the list reloads to one row, and the balance
        // is 90, so 110 was charged.
        loggedInUser("OBD10001", "沪d10001");
        IllegaListAct act = violationList();
        ((android.widget.CheckBox) row(act.lv_illega, 0).findViewById(R.id.chk_illega)).setChecked(true);
        act.btn_submit.performClick();
        clickDialogFrag(act, R.id.ib_ok);
        waitForToast("积分余额不足");

        paidRecharge(SPU.getUserId(act), 200);
        act.btn_submit.performClick();
        clickDialogFrag(act, R.id.ib_ok);
        waitForToast("违章已提交处理");
        final IllegaListAct list = act;
        waitFor(() -> list.mAdapter.getCount() == 1);
        assertEquals(90, post("queryScoreChangeLogUser.json", "userId", "" + SPU.getUserId(act)).get("userScore"));
    }

    /**
     * Opens the detail by clicking a row and starts IllegaDetailAct with the intent that click
     * produced.
     */
    private static IllegaDetailAct detailOf(IllegaListAct list, int position) {
        row(list.lv_illega, position).performClick();
        Intent intent = nextStarted(list);
        assertEquals(IllegaDetailAct.class.getName(), intent.getComponent().getClassName());
        return start(IllegaDetailAct.class, intent);
    }

    @Test
    public void theDetailShowsTheViolationAndItsPlaceOnTheMap() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        IllegaListAct list = violationList();
        // Row 0's detail shows 200 and 3 points, matching the difference found in the list test.
        // The test waits for the map to hold exactly one marker.
        final IllegaDetailAct act = detailOf(list, 0);
        assertEquals("沪A12345", text(act, R.id.title_center_text));
        assertEquals("上海市人民广场", text(act, R.id.tv_area));
        assertEquals("200元", text(act, R.id.tv_money));
        assertEquals("3分", text(act, R.id.tv_fen));
        assertTrue(act.btn_submit.isEnabled());
        final MapView map = (MapView) act.findViewById(R.id.map);
        waitFor(() -> map.getMap().getOverlays().size() == 1);
        assertEquals(31.2304, ((Marker) map.getMap().getOverlays().get(0)).getPosition().latitude, 1e-6);

        // For a row in handling, the submit button is disabled and the map search ends in the
        // not-found toast.
        IllegaDetailAct handling = detailOf(list, 2);
        assertFalse(handling.btn_submit.isEnabled());
        waitForToast("抱歉，未能找到结果");

        // Row 1 carries no points. Its submit goes straight to the pay screen with the 150 price.
        IllegaDetailAct moneyOnly = detailOf(list, 1);
        moneyOnly.btn_submit.performClick();
        clickDialogFrag(moneyOnly, R.id.ib_ok);
        assertEquals(IllegePayDetailAct.class.getName(), nextStarted(moneyOnly).getComponent().getClassName());
        assertEquals(150, DataBuffer.payPrice);
    }

    @Test
    public void aViolationWithNoStateHasNoLabel() throws Exception {
        // A fresh Illega with no state gives an empty label. setId returns the entity, and Jackson
        // writes the id field.
        assertEquals("", new Illega().getStateStr());
        assertTrue(new ObjectMapper().writeValueAsString(new Illega().setId(7)).contains("\"id\":7"));
    }

    @Test
    public void payingNeedsDataAndAChosenMethod() throws Exception {
        // DataBuffer is static and may hold a plate from an earlier test, so it is cleared.
        // Without data, the pay screen shows a toast and finishes.
        DataBuffer.license = null;
        IllegePayDetailAct missing = start(IllegePayDetailAct.class);
        assertEquals("缺少数据，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());

        loggedInUser("OBD10001", "沪a12345");
        IllegaListAct list = violationList();
        ((android.widget.CheckBox) row(list.lv_illega, 1).findViewById(R.id.chk_illega)).setChecked(true);
        list.btn_submit.performClick();
        clickDialogFrag(list, R.id.ib_ok);
        // setup followed by recreate checks that the summary survives activity recreation and
        // still shows one submitted violation.
        ActivityController<IllegaPayAct> summary = Robolectric.buildActivity(IllegaPayAct.class).setup().recreate();
        IllegaPayAct info = summary.get();
        assertTrue(text(info, R.id.tv_info).startsWith("提交违章数：1"));
        // Choice 2 of the pay-mode list asks for 160, which is row 1's 150 fine plus its 10 fee,
        // and 0 points. Choice 0 pays with points and fails for lack of balance.
        info.onListItemSelected("", 2, IllegaPayAct.RC_PAY_MODE);
        assertEquals("您需支付160元，以及0积分，是否确认支付", dialogMessage());
        info.onListItemSelected("", 0, IllegaPayAct.RC_PAY_MODE);
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        waitForToast("积分余额不足");
        info.btn_submit.performClick();
        assertEquals(IllegePayDetailAct.class.getName(), nextStarted(info).getComponent().getClassName());

        // The pay screen takes its 160 amount from DataBuffer, so it stays correct after the
        // summary screen is destroyed.
        IllegePayDetailAct act = start(IllegePayDetailAct.class);
        assertEquals("订单金额：￥160", text(act, R.id.tv_addprice));
        assertEquals("沪A12345", text(info, R.id.tv_license));
        summary.pause().stop().destroy();
        act.btn_pay.performClick();
        assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
        // The two method rows are exclusive: choosing rl_zhifubao clears ck_jijin.
        act.rl_jijin.performClick();
        assertTrue(act.ck_jijin.isChecked());
        act.rl_zhifubao.performClick();
        assertFalse(act.ck_jijin.isChecked());
        assertTrue(act.ck_zhifubao.isChecked());
    }

    /**
     * Selects one row, confirms the submit, and starts the pay screen with the intent the list
     * started.
     */
    private IllegePayDetailAct payDetailFromList(IllegaListAct list, int position) throws Exception {
        ((android.widget.CheckBox) row(list.lv_illega, position).findViewById(R.id.chk_illega)).setChecked(true);
        list.btn_submit.performClick();
        clickDialogFrag(list, R.id.ib_ok);
        return start(IllegePayDetailAct.class, nextStarted(list));
    }

    @Test
    public void payingWithPointsNeedsTheBalance() throws Exception {
        loggedInUser("OBD10001", "沪d10002");
        IllegaListAct list = violationList();
        IllegePayDetailAct act = payDetailFromList(list, 0);
        act.rl_jijin.performClick();
        act.btn_pay.performClick();
        waitForToast("积分余额不足");
        assertFalse(act.isFinishing());

        // After a 500 recharge, a second attempt is made. The request intent is peeked before
        // paying so RESULT_OK can be passed back to the list, which then reloads one row shorter;
        // the balance ends at 340, so 160 was spent.
        paidRecharge(SPU.getUserId(list), 500);
        int before = list.mAdapter.getCount();
        act = payDetailFromList(list, 0);
        Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
        act.rl_jijin.performClick();
        act.btn_pay.performClick();
        waitForToast("积分支付成功");
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
        final IllegaListAct reloaded = list;
        waitFor(() -> reloaded.mAdapter.getCount() == before - 1);
        assertEquals(340, post("queryScoreChangeLogUser.json", "userId", "" + SPU.getUserId(list)).get("userScore"));
    }

    @Test
    public void payingWithAlipayAnswersUnpaidUnlessTheServicePays() throws Exception {
        loggedInUser("OBD10001", "沪d10002");
        IllegaListAct list = violationList();
        int before = list.mAdapter.getCount();
        // The last row is chosen on this plate. Unpaid, the pay screen fails and finishes; with
        // the paid answer set, it returns RESULT_OK, and after that result is passed back the list
        // drops that row.
        IllegePayDetailAct act = payDetailFromList(list, before - 1);
        act.rl_zhifubao.performClick();
        act.btn_pay.performClick();
        waitForToast("支付失败");
        assertTrue(act.isFinishing());

        PayUtil.answerPaidForTest(true);
        final IllegePayDetailAct paying = payDetailFromList(list, before - 1);
        Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
        paying.rl_zhifubao.performClick();
        paying.btn_pay.performClick();
        waitForToast("支付成功");
        assertEquals(Activity.RESULT_OK, shadowOf(paying).getResultCode());
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
        final IllegaListAct reloaded = list;
        waitFor(() -> reloaded.mAdapter.getCount() == before - 1);
    }

    @Test
    public void handledViolationsArePagedAndOpenTheirDetail() throws Exception {
        loggedInUser("OBD10001", "沪a12345");
        final IllegaHistoryListAct act = start(IllegaHistoryListAct.class);
        // Two handled violations total 370. Because there is only one page, pulling from the end
        // shows the last-page toast at once, without waiting.
        waitFor(() -> act.illegaHistories.size() == 2);
        assertEquals("总计：　370分", text(act, R.id.tv_total));
        pull(act.lv_illega, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

        // pageSize is set to 1 and a refresh is started by calling the pull-down handler directly,
        // which reloads a single row.
        act.pageSize = 1;
        act.onPullDownToRefresh(act.lv_illega);
        ListView list = act.lv_illega.getRefreshableView();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
        waitFor(() -> act.illegaHistories.size() == 1);
        pull(act.lv_illega, PullToRefreshBase.Mode.PULL_FROM_START);
        waitFor(() -> act.illegaHistories.size() == 1 && act.queryIIllegalHistoryResult.getTotalPage() == 1);
        // Loading more from the first page appends the second row and leaves page at 1. A further
        // pull reaches the last-page toast.
        pull(act.lv_illega, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> act.illegaHistories.size() == 2);
        assertEquals(1, act.page);
        pull(act.lv_illega, PullToRefreshBase.Mode.PULL_FROM_END);
        waitForToast("已经是最后一页了");

        ListView rows = act.lv_illega.getRefreshableView();
        View row = act.mAdapter.getView(0, null, rows);
        row.performClick();
        Intent intent = nextStarted(act);
        IllegaHistoryDetailAct detail = start(IllegaHistoryDetailAct.class, intent);
        // The detail shows the processing timestamp formatted as yyyy-MM-dd by DateUtil, and the
        // 210 points.
        assertEquals(ico.ico.util.DateUtil.fromTimestamp(1762905600000L, "yyyy-MM-dd"), text(detail, R.id.tv_process_date));
        assertEquals("210分", text(detail, R.id.tv_haofen));
    }
}
