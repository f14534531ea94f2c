/*
 * Robolectric tests of the AppStart launch screen: with a network it opens HomeActivity, finishes
 * itself and records the first_install preference, and the home screen then holds the share-file
 * fragment; without a network it only shows the no-internet toast.
 */
package com.bririnex.spider;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bririnex.spider.api.ApiHttpClient;
import com.bririnex.spider.fragment.ShareFileFragment;
import com.bririnex.spider.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final AppContext app = AppContext.getInstance();

    @Before
    public void noServer() {
        // Points the API host at port 1 on loopback, where requests fail, so no test here depends
        // on a reachable server.
        app.setProperty(ApiHttpClient.HOST_PROPERTY, "http://127.0.0.1:1/");
    }

    @Test
    public void onlineOpensHomeWithTheShareFileList() {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        // Advances the paused main looper by 600 ms so work AppStart posted with a delay up to
        // that long runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The stored first_install value must be 2 after launch; -1 is only the default for a
        // missing key.
        assertEquals(2, app.getSharedPreferences("first_install", Context.MODE_PRIVATE).getInt("first_install", -1));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.TAB_SHARE_FILE) instanceof ShareFileFragment);
    }

    @Test
    public void offlineShowsTheToastAndOpensNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what TDevice.hasInternet treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(app.getString(R.string.tip_no_internet), ShadowToast.getTextOfLatestToast());
    }
}
