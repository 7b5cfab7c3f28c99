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
import java.util.function.Supplier;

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
        return await(result::get);
    }

    /** Runs the main looper until the value is there (or 10 s have passed). */
    protected static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T found;
        while ((found = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return found;
    }
}
