package com.bririnex.spider;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.spider.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends ServerTest {

    private static final String LOG = "1. 群组分享\n2. 修正时间筛选";
    private final AppContext app = AppContext.getInstance();

    /** The next support AlertDialog shown after {@code before}, and its message. */
    private static String nextDialog(Dialog before) throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(LOG, nextDialog(null));
        Dialog silent = ShadowDialog.getLatestDialog();

        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_update));
        assertEquals(LOG, nextDialog(silent));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://127.0.0.1/download/spider-1.1.apk", shadowOf(request).getUri().toString());
        assertEquals("1.1", shadowOf(request).getTitle().toString());
    }

    @Test
    public void sameVersionIsSilentOrSaidAndAnUnreachableServerSaysSo() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView files = (ListView) home.findViewById(R.id.lv_list);
        until(() -> files.getCount() > 0);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_update));
        assertEquals("已经是新版本了", nextDialog(null));
        // the silent check, sent first, has shown nothing: the menu's progress and answer are all there is
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        api.stop();
        Dialog latest = ShadowDialog.getLatestDialog();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_update));
        assertEquals("网络异常，无法获取新版本信息", nextDialog(latest));

        // a server that answers, but not with JSON, is a failure too
        answerWith("<html><body>502 Bad Gateway</body></html>");
        latest = ShadowDialog.getLatestDialog();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_update));
        assertEquals("网络异常，无法获取新版本信息", nextDialog(latest));
    }
}
