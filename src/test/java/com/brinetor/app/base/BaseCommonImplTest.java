/*
 * Runs MainActivity against a local HTTP server that fails every request with status 500 and
 * counts the home page requests. It checks the EmptyView that replaces the page: first the
 * server-error message with its retry line, then a retry that reaches the server again. After the
 * server is stopped, it checks the network-error variant whose button opens the system settings.
 * The server address reaches the app through the gst.server property, set once for the class.
 * waitFor drives the main looper while the HTTP work runs on other threads.
 */
package com.brinetor.app.base;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.brinetor.app.R;
import com.brinetor.app.view.EmptyView;
import com.example.administrator.gst.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The empty view screens fall back to when a load fails, seen on the home page: a server error
 * shows the message with a retry line that repeats the request; a network error adds the
 * "set up network" button that opens the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCommonImplTest {

    /**
     * Static because it is created in startServer and stopped both in the test and in clearServer.
     */
    private static HttpServer sServer;
    /**
     * Incremented on the server's handler thread and read on the test thread, hence atomic.
     */
    private static final AtomicInteger sHomeHits = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        // answers every request with HTTP 500 and counts the home page requests
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // A single context on "/" catches every path; only paths ending in index/index count as
        // home loads.
        sServer.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("index/index")) {
                sHomeHits.incrementAndGet();
            }
            // A length of -1 sends the 500 with no body, so the client only sees the status line
            // and its reason phrase.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        sServer.start();
        // The port is read back after binding to port 0, which lets the system pick a free one.
        System.setProperty("gst.server", "http://127.0.0.1:" + sServer.getAddress().getPort());
    }

    @AfterClass
    public static void clearServer() {
        System.clearProperty("gst.server");
        sServer.stop(0);
    }

    @Test
    public void failedHomeLoadShowsRetryAndNetworkSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for exactly one home request and a visible EmptyView. empty(main) is checked for
        // null first because the stub has not inflated before the load fails.
        waitFor(() -> sHomeHits.get() == 1 && empty(main) != null && empty(main).getVisibility() == View.VISIBLE);
        TextView msg = (TextView) empty(main).findViewById(R.id.msg);
        TextView retry = (TextView) empty(main).findViewById(R.id.subMsg);
        TextView btn = (TextView) empty(main).findViewById(R.id.btn);
        assertEquals("Internal Server Error", msg.getText().toString());
        assertEquals(main.getString(R.string.try_again), retry.getText().toString());
        assertEquals(View.GONE, btn.getVisibility());

        retry.performClick();
        // The retry line issues a second home request and the EmptyView is shown again, so the
        // count must reach 2.
        waitFor(() -> sHomeHits.get() == 2 && empty(main).getVisibility() == View.VISIBLE);

        // A stopped server refuses the connection, which turns the next failure into a network
        // error rather than a server error.
        sServer.stop(0);   // now the retry cannot connect
        retry.performClick();
        // Waits until the message switches to the network wording. The same TextView is reused, so
        // the reference taken earlier still points at it.
        waitFor(() -> msg.getText().toString().contains("网络"));
        assertEquals(View.VISIBLE, empty(main).getVisibility());
        assertEquals(View.VISIBLE, btn.getVisibility());
        assertEquals(main.getString(R.string.settingNet2), btn.getText().toString());
        btn.performClick();
        // The settings button starts an activity; Robolectric records its intent instead of
        // launching it.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
    }

    /** The EmptyView the stub R.id.empty inflated into (it keeps no id), or null before. */
    private static View empty(MainActivity main) {
        // Starts from the message view and walks up its parents, because the inflated EmptyView
        // has no id. It returns null if the message view is not there yet or has no EmptyView
        // above it.
        View v = main.findViewById(R.id.msg);
        while (v != null && !(v instanceof EmptyView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * At most 100 rounds. Each round advances the main looper's clock by 100 ms and sleeps 20 ms
     * of real time so the server and HTTP threads can progress, about 2 s of wall time in all. The
     * final assertion reports "timed out" if the condition still fails.
     */
    private static void waitFor(Condition c) throws InterruptedException {
        for (int i = 0; i < 100 && !c.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", c.holds());
    }
}
