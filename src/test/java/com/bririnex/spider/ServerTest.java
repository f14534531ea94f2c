package com.bririnex.spider;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import com.bririnex.spider.api.ApiHttpClient;
import com.bririnex.spider.stub.ApiServer;
import com.bririnex.spider.ui.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in of the app's server, which the api_host setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ApiServer api;
    private HttpServer fixed;

    @Before
    public void startServer() throws Exception {
        api = ApiServer.start();
        AppContext.getInstance().setProperty(ApiHttpClient.HOST_PROPERTY, api.getUrl());
    }

    @After
    public void stopServer() {
        // butterknife's click debounce is a static flag set back by a task the click posts: let it run,
        // or the next test's clicks are ignored
        shadowOf(Looper.getMainLooper()).idle();
        api.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /** Points the app at a server that answers every call with 200 and this body. */
    protected void answerWith(String body) throws IOException {
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        fixed.start();
        AppContext.getInstance().setProperty(ApiHttpClient.HOST_PROPERTY, "http://127.0.0.1:" + fixed.getAddress().getPort() + "/");
    }

    /** Runs the main looper, where the HTTP callbacks arrive, until the condition holds (10 s at most). */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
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
