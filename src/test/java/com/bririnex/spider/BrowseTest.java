/*
 * Tests the share-file list on HomeActivity against the app's server: paging by scrolling to the
 * end, pull-to-refresh going back to the first page, and the cached list shown when a later launch
 * cannot reach the server. list is also used by DetailTest.
 */
package com.bririnex.spider;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.bririnex.spider.bean.ShareFile;
import com.bririnex.spider.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends ServerTest {

    static ListView list(HomeActivity home) {
        return (ListView) home.findViewById(R.id.lv_list);
    }

    /** Waits until the list's refresh has been answered. */
    static void loaded(HomeActivity home) throws InterruptedException {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.srl_list_refresh);
        // Returns once the SwipeRefreshLayout has stopped its refresh indicator.
        until(() -> !refresh.isRefreshing());
    }

    @Test
    public void homeListsPagesToTheLastAndPullRefreshesTheFirst() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = list(home);
        // Pages hold 10 rows; selecting the last row loads the next page, giving 20 and then 25,
        // so the third page has 5.
        until(() -> list.getCount() == 10);
        for (int rows : new int[]{20, 25}) {
            list.setSelection(list.getCount() - 1);
            until(() -> list.getCount() == rows);
        }
        // the last page has no next page token, so the end of the list asks for nothing more
        list.setSelection(24);
        // Idles, waits and idles again so any load the scroll might start would have landed before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, list.getCount());

        list.setSelection(0); // a pull starts at the top
        ((SwipeRefreshLayout.OnRefreshListener) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.TAB_SHARE_FILE)).onRefresh();
        loaded(home);
        // A refresh replaces rather than appends, so 25 rows drop back to the first 10.
        assertEquals(10, list.getCount());
        assertEquals("星际穿越", ((ShareFile) list.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void laterOpenShowsTheCachedListBeforeTheServerAnswers() throws Exception {
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        until(() -> list(first.get()).getCount() == 10);
        first.pause().stop().destroy();
        // With the server stopped, the second screen can only show what the first one cached.
        api.stop();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Checked right after setup, before the failed refresh returns, so these rows come from
        // the cache.
        assertEquals(10, list(home).getCount());
        loaded(home);
        assertEquals(AppContext.getInstance().getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // The failure toasts net_error but keeps the cached rows.
        assertEquals(10, list(home).getCount());
    }
}
