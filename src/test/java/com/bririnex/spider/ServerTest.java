package com.bririnex.spider;

import android.os.Looper;

import com.bririnex.spider.api.ApiHttpClient;
import com.bririnex.spider.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in of the app's server, which the api_host setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ApiServer api;

    @Before
    public void startServer() throws Exception {
        api = ApiServer.start();
        AppContext.getInstance().setProperty(ApiHttpClient.HOST_PROPERTY, api.getUrl());
    }

    @After
    public void stopServer() {
        api.stop();
    }

    /** Runs the main looper, where the HTTP callbacks arrive, until the condition holds (10 s at most). */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
