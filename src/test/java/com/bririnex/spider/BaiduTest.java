package com.bririnex.spider;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bririnex.spider.stub.BaiduServer;
import com.bririnex.spider.ui.BaiduLoginActivity;
import com.bririnex.spider.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against fresh stand-ins of the app's server and of Baidu (HTTPS on 127.0.0.1:443).
 */
public abstract class BaiduTest extends ServerTest {

    protected BaiduServer baidu;

    @Before
    public void startBaidu() throws Exception {
        baidu = BaiduServer.start();
    }

    @After
    public void stopBaidu() {
        // butterknife's click debounce is a static flag set back by a task the click posts: let it run,
        // or the next test's clicks are ignored
        shadowOf(Looper.getMainLooper()).idle();
        baidu.stop();
    }

    /** Opens the Baidu login screen (with this intent, if any), fills user name and password and taps 登录. */
    protected static BaiduLoginActivity login(Intent intent, String user, String password) {
        BaiduLoginActivity login = Robolectric.buildActivity(BaiduLoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.et_baidu_login_username)).setText(user);
        ((TextView) login.findViewById(R.id.et_baidu_login_password)).setText(password);
        login.findViewById(R.id.btn_baidu_login).performClick();
        return login;
    }

    /** Taps the view and returns the toast that follows. */
    protected static String toastAfter(View view) throws InterruptedException {
        ShadowToast.reset();
        view.performClick();
        until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens Home's groups tab and returns its list once the first page is in. */
    protected static ListView groups(HomeActivity home) throws InterruptedException {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag(HomeActivity.TAB_MBOX);
        home.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.TAB_MBOX)
                .getView().findViewById(R.id.lv_list);
        until(() -> list.getAdapter().getCount() > 0);
        return list;
    }
}
