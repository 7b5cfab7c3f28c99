package com.my.city.app.apicontroller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.stub.CityServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.util.concurrent.atomic.AtomicReference;

/** Runs the replacement city server on loopback around each test and points the app at it. */
public abstract class ServerTestSupport {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected CityServer server;

    @Before
    public void startServer() throws Exception {
        server = new CityServer(folder.newFolder("files")).start();
        System.setProperty(APIConstant.SERVER_URL_PROPERTY, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (where answers arrive) until the reference is set. */
    protected static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}
