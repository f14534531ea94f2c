package com.bririnex.spider;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bririnex.spider.stub.BaiduServer;
import com.bririnex.spider.ui.BaiduLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against fresh stand-ins of the app's server and of Baidu (HTTPS on 127.0.0.1:443).
 */
public abstract class BaiduTest extends ServerTest {

    protected BaiduServer baidu;

    @Before
    public void startBaidu() throws Exception {
        // A new server for each test keeps captcha and stop state from carrying over.
        baidu = BaiduServer.start();
    }

    @After
    public void stopBaidu() {
        // This also runs after a test that has already stopped the server itself.
        baidu.stop();
    }

    /** Opens the Baidu login screen (with this intent, if any), fills user name and password and taps 登录. */
    protected static BaiduLoginActivity login(Intent intent, String user, String password) {
        // A null intent starts the screen with a default intent.
        BaiduLoginActivity login = Robolectric.buildActivity(BaiduLoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.et_baidu_login_username)).setText(user);
        ((TextView) login.findViewById(R.id.et_baidu_login_password)).setText(password);
        // This does not wait; callers wait for the outcome themselves.
        login.findViewById(R.id.btn_baidu_login).performClick();
        return login;
    }

    /** Taps the view and returns the toast that follows. */
    protected static String toastAfter(View view) throws InterruptedException {
        // The reset keeps an earlier toast from being taken as the answer.
        ShadowToast.reset();
        view.performClick();
        until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }
}
