/*
 * Drives BaiduLoginActivity against the Baidu server that BaiduTest starts for each test, and
 * checks what ends up as LoginHandler's current login bean. It covers a saved good login with
 * pre-fill and logout, a wrong password, the captcha path with a wrong and then a right code, an
 * empty password that stops early, and a token request that fails because the server goes away
 * mid-login.
 */
package com.bririnex.spider;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririnex.spider.api.handler.baidu.LoginHandler;
import com.bririnex.spider.bean.BaiduLoginBean;
import com.bririnex.spider.ui.BaiduLoginActivity;
import com.loopj.android.http.PersistentCookieStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BaiduLoginTest extends BaiduTest {

    @Test
    public void aGoodLoginIsSavedAndALiveOneCanBeLoggedOut() throws Exception {
        // Waits for the screen to close after a good login, then until the current bean carries a
        // log id.
        until(login(null, "panfan", "pan-pass")::isFinishing);
        until(() -> LoginHandler.getCurrentBaiduLoginBean().getLogId() != null);
        BaiduLoginBean saved = LoginHandler.getCurrentBaiduLoginBean();
        assertEquals("panfan", saved.getUserName());
        // The stored cookie string must hold both BDUSS and STOKEN; it is also the message shown
        // if the check fails.
        assertTrue(saved.getTmpcookies(), saved.getTmpcookies().contains("BDUSS=") && saved.getTmpcookies().contains("STOKEN="));

        // A new login screen pre-fills the saved user name and shows the logout button once ready;
        // logout clears the bean and closes the screen.
        BaiduLoginActivity again = Robolectric.buildActivity(BaiduLoginActivity.class).setup().get();
        assertEquals("panfan", ((TextView) again.findViewById(R.id.et_baidu_login_username)).getText().toString());
        View logout = again.findViewById(R.id.btn_baidu_logout);
        until(() -> logout.getVisibility() == View.VISIBLE);
        logout.performClick();
        assertNull(LoginHandler.getCurrentBaiduLoginBean());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aWrongPasswordToastsWhy() throws Exception {
        // The toast carries the server's error text exactly as shown, and no bean is saved.
        login(null, "panfan", "pan-pass?");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您输入的帐号或密码有误. 1", ShadowToast.getTextOfLatestToast());
        assertNull(LoginHandler.getCurrentBaiduLoginBean());
    }

    @Test
    public void aCaptchaIsShownAndTheRightCodeSignsIn() throws Exception {
        // The account "guarded" is answered with a captcha, so the code row appears and the image
        // decodes to a 102 px wide bitmap.
        BaiduLoginActivity login = login(null, "guarded", "guard-pass");
        View codeRow = login.findViewById(R.id.lay_et_baidu_login_verifycode);
        until(() -> codeRow.getVisibility() == View.VISIBLE);
        ImageView image = (ImageView) login.findViewById(R.id.iv_baidu_login_imageView);
        assertEquals(102, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        TextView code = (TextView) login.findViewById(R.id.et_et_baidu_login_verifycode);
        // Appending "9" makes the code wrong and gives the captcha error toast; the screen stays
        // open for the retry with the right code.
        code.setText(baidu.captchaCode() + "9");
        assertEquals("验证码错误, 可点击验证码图标刷新验证码. 1", toastAfter(login.findViewById(R.id.btn_baidu_login)));

        code.setText(baidu.captchaCode());
        login.findViewById(R.id.btn_baidu_login).performClick();
        until(login::isFinishing);
        assertEquals("guarded", LoginHandler.getCurrentBaiduLoginBean().getUserName());
    }

    @Test
    public void anEmptyPasswordStopsBeforeAnyRequest() {
        BaiduLoginActivity login = login(null, "panfan", "");
        assertEquals("请输入密码", ((TextView) login.findViewById(R.id.et_baidu_login_password)).getError().toString());
        // No dialog at all means the wait dialog never opened, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedTokenRequestIsReported() throws Exception {
        BaiduLoginActivity login = login(null, "panfan", "pan-pass");
        // the login page has answered (its BAIDUID is stored); its callback, which asks for the token, waits
        // on the main looper until the stand-in is gone
        for (int i = 0; i < 200 && new PersistentCookieStore(login).getCookies().isEmpty(); i++) {
            Thread.sleep(20);
        }
        baidu.stop();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the toast's prefix is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络出错"));
    }
}
