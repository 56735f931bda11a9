/*
 * Robolectric tests of sign-up, login and logout. They drive the real screens by clicking their
 * buttons and then check the toasts, the pager page, the stored preferences and the server's
 * replies. The AppTestCase helpers start activities, wait for toasts or conditions, post straight
 * to the test server and supply a logged-in user.
 */
package com.brirevel.car.steward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.brirevel.car.steward.util.SPU;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

    private RegisterFrag registerPage() {
        LoginAct act = start(LoginAct.class);
        // Page 1 of the pager is the register page; false switches without animation.
        act.vp_frag.setCurrentItem(1, false);
        return act.myPageAdapter.registerFrag;
    }

    private static void fill(RegisterFrag page, String name, String pw, String pass, String phone, String code) {
        page.et_username.setText(name);
        page.et_password.setText(pw);
        page.et_pass.setText(pass);
        page.et_phone.setText(phone);
        page.et_verifiy_code.setText(code);
    }

    @Test
    public void registerWithTheSmsCodeMovesThePagerToLogin() throws Exception {
        RegisterFrag page = registerPage();
        // The name varies with the clock, so repeated runs do not hit an existing user.
        String name = "reg" + System.nanoTime() % 100000;
        fill(page, name, "abc123", "abc123", "13912345678", "");
        page.ib_verifiy_code.performClick();
        // The code request is answered asynchronously, so the test waits until the server holds a
        // code for the number before reading it.
        waitForToast("验证码已发送");

        page.et_verifiy_code.setText(server.smsCode("13912345678"));
        page.ib_ok.performClick();
        waitForToast("注册成功");
        // A successful sign-up turns the pager back to page 0, the login page.
        assertEquals(0, page.mActivity.vp_frag.getCurrentItem());
        // A direct login post shows that the account exists with that password.
        assertEquals(true, post("login.json", "username", name, "password", "abc123").get("success"));
    }

    @Test
    public void registerChecksItsFieldsAndTheServerRefusals() throws Exception {
        RegisterFrag page = registerPage();
        // With an empty form, the code button's phone check gives the empty-phone message first.
        fill(page, "", "", "", "", "");
        page.ib_verifiy_code.performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        page.et_phone.setText("12345");
        page.ib_verifiy_code.performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        // The local checks run in order: empty fields, then password match, then phone format;
        // each fill below breaks only the next one.
        fill(page, "someone", "abc123", "abc123", "13912345679", "");
        page.ib_ok.performClick();
        assertEquals("所有项都不能为空", ShadowToast.getTextOfLatestToast());
        fill(page, "someone", "abc123", "abc124", "13912345679", "123456");
        page.ib_ok.performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(page, "someone", "abc123", "abc123", "1391234567", "123456");
        page.ib_ok.performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        post("getRegisterSMS.json", "moblie", "13912345679");
        String code = server.smsCode("13912345679");
        // Picks a code that surely differs from the real one: 000001 if the real one happens to be
        // 000000.
        fill(page, "someone", "abc123", "abc123", "13912345679", code.equals("000000") ? "000001" : "000000");
        page.ib_ok.performClick();
        waitForToast("验证码错误");

        String taken = loggedInUser();
        // The right code with a taken name is refused by the server, and the pager stays on page
        // 1.
        fill(page, taken, "abc123", "abc123", "13912345679", code);
        page.ib_ok.performClick();
        waitForToast("用户名已存在");
        assertEquals(1, page.mActivity.vp_frag.getCurrentItem());
    }

    @Test
    public void theAgreementLinkOpensItsAddress() {
        RegisterFrag page = registerPage();
        Spanned text = (Spanned) page.tv_protocal.getText();
        // Clicks the first clickable span in the agreement text directly, as a tap on it would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(page.tv_protocal);
        Intent intent = nextStarted(page.mActivity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://app.example/app_html/agreement.html", intent.getDataString());
    }

    @Test
    public void loginStoresTheCredentialsAndCloses() throws Exception {
        String name = loggedInUser();
        // Resets the login flag and clears the stored password, so the checks below can only pass
        // if this login writes them.
        MyApplication.isLogin = 0;
        SPU.setPassword(start(MainAct.class), null);
        LoginAct act = start(LoginAct.class);
        LoginFrag page = act.myPageAdapter.loginFrag;
        page.et_username.setText(name);
        page.et_password.setText("pw123456");
        page.ib_ok.performClick();
        // Login completes asynchronously, so the test waits on the flag before checking.
        waitFor(() -> MyApplication.isLogin == 1);
        assertTrue(act.isFinishing());
        assertEquals(name, SPU.getUsername(act));
        assertEquals("pw123456", SPU.getPassword(act));
        assertEquals(0, SPU.getDeviceType(act));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        String name = loggedInUser();
        MyApplication.isLogin = 0;
        LoginAct act = start(LoginAct.class);
        LoginFrag page = act.myPageAdapter.loginFrag;
        page.et_username.setText(name);
        page.et_password.setText("");
        page.ib_ok.performClick();
        assertEquals("所有项都不能为空", ShadowToast.getTextOfLatestToast());
        page.et_password.setText("wrong");
        page.ib_ok.performClick();
        waitForToast("用户名或密码错误");
        assertEquals(0, MyApplication.isLogin);
        assertFalse(act.isFinishing());

        page.ib_cancel.performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void logoutFromTheTitleBarClearsTheLogin() throws Exception {
        loggedInUser();
        MainAct main = start(MainAct.class);
        // A score stored before logout lets the test see it reset to -1.
        SPU.setCheckSelfScore(main, 80);
        main.onClickLogin(main.findViewById(R.id.title_login));
        assertEquals("您已登录，是否立即退出登录", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, MyApplication.isLogin);
        assertNull(SPU.getPassword(main));
        assertEquals(-1, SPU.getCheckSelfScore(main));

        main.onClickLogin(main.findViewById(R.id.title_login));
        // Once logged out, the same title click opens LoginAct instead of the dialog.
        assertEquals(LoginAct.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
