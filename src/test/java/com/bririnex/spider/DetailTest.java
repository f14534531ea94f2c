/*
 * Tests ShareFileDetailActivity: opened from the first home row or directly by id, it shows the
 * share's fields with their labels, and its link text and two buttons start ACTION_VIEW intents.
 * An unknown id shows the server's message and no detail views.
 */
package com.bririnex.spider;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.spider.bean.ShareFile;
import com.bririnex.spider.improve.detail.activities.ShareFileDetailActivity;
import com.bririnex.spider.ui.HomeActivity;
import com.bririnex.spider.util.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends ServerTest {

    private ShareFileDetailActivity detail;

    /**
     * Keeps the activity in detail so text and tap read from it; the id goes in the "id" extra.
     */
    private ShareFileDetailActivity open(long id) {
        Intent intent = new Intent(AppContext.getInstance(), ShareFileDetailActivity.class).putExtra("id", id);
        return detail = Robolectric.buildActivity(ShareFileDetailActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the link its ACTION_VIEW intent opens. */
    private String tap(int id) {
        detail.findViewById(id).performClick();
        // Runs the work the click posted before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void rowOpensTheDetailWhoseLinkAndButtonsOpenTheShareAndFolder() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = BrowseTest.list(home);
        until(() -> list.getCount() == 10);
        ShareFile row = (ShareFile) list.getItemAtPosition(0);
        // Clicking row 0 must start an intent, which the detail activity is then built from.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        detail = Robolectric.buildActivity(ShareFileDetailActivity.class, started).setup().get();
        // The detail views appear only once the data has loaded, so the test waits for the link
        // view.
        until(() -> detail.findViewById(R.id.tv_share_url) != null);

        assertEquals("星际穿越", text(R.id.tv_share_title));
        assertEquals("分享人：lily2016", text(R.id.tv_share_author));
        assertEquals("格式：.MP4", text(R.id.tv_share_type));
        assertEquals("文件大小：2KB", text(R.id.tv_share_size));
        assertEquals("百度网盘", text(R.id.tv_share_site));
        // The expected time text is built from the row's own feed time with the same date
        // formatter.
        assertEquals("分享时间：" + StringUtils.getDateString(row.getFeed_time()), text(R.id.tv_share_time));
        String share = "https://pan.baidu.com/s/1share1000";
        assertEquals(share, text(R.id.tv_share_url));
        assertEquals(share, tap(R.id.tv_share_url));
        // The share link opens from both the text and the save button; the folder button opens a
        // link carrying shareid and uk.
        assertEquals(share, tap(R.id.btn_share_save));
        assertEquals("https://pan.baidu.com/share/link?shareid=5000&uk=88000", tap(R.id.btn_field_save));
    }

    @Test
    public void folderButtonWithoutAFolderLinkOpensTheShareLink() throws Exception {
        open(1001);
        until(() -> detail.findViewById(R.id.btn_field_save) != null);
        // Id 1001 has no folder link, so the folder button falls back to the share link.
        assertEquals("https://pan.baidu.com/s/1share1001", tap(R.id.btn_field_save));
    }

    @Test
    public void unknownIdToastsTheServersMessage() throws Exception {
        open(999);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文件不存在或已被删除", ShadowToast.getTextOfLatestToast());
        // On failure the detail views are never added.
        assertNull(detail.findViewById(R.id.tv_share_url));
    }
}
