/*
 * The host for a run of the app here, where Robolectric stands in for the device: starts the stand-in
 * servers, launches AppStart as the launcher does, follows it to the screen it opens and prints that
 * screen with the rows its list shows. Run by the README's start command (mvn test -Dtest=AppHost).
 */
package com.bririnex.spider.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.AppStart;
import com.bririnex.spider.R;
import com.bririnex.spider.api.ApiHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        ApiServer api = ApiServer.start();
        BaiduServer baidu = BaiduServer.start();
        try {
            AppContext.getInstance().setProperty(ApiHttpClient.HOST_PROPERTY, api.getUrl());
            AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent next = shadowOf(start).getNextStartedActivity();
            if (next == null) {
                System.out.println("AppStart opened nothing: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.lv_list);
            for (int i = 0; i < 200 && list != null && list.getAdapter().getCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Screen: " + screen.getSimpleName() + " \"" + activity.getTitle() + "\"");
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                List<String> texts = new ArrayList<>();
                collectTexts(list.getAdapter().getView(i, null, list), texts);
                System.out.println("  " + (i + 1) + ". " + String.join(" | ", texts));
            }
        } finally {
            api.stop();
            baidu.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
