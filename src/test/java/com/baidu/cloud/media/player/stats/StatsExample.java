/*
 * Starts a local stats server, points StatReporter at it through the stats.server system property,
 * fills the BasicInfoCollector singleton and sends a play, a seek and an error report. It then
 * polls the server until the three reports arrive and prints each report's path and a few of its
 * JSON fields. The property is set before any report is made and cleared in the finally block,
 * together with stopping the server, so neither outlives this run in the same JVM.
 */
package com.baidu.cloud.media.player.stats;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stats.StatsStandInServer;

/**
 * An example of the player stats library (README): starts the stand-in stats server, points
 * StatReporter at it through the system property stats.server, fills BasicInfoCollector, sends a
 * play, a seek and an error report and prints what the stand-in received. Not a test (Surefire's
 * default includes skip it): run it with mvn -B test -Dtest=StatsExample
 */
@RunWith(RobolectricTestRunner.class)
public class StatsExample {

    @Test
    public void report() throws Exception {
        StatsStandInServer server = new StatsStandInServer();
        // Set before the collector and reporter are obtained, so nothing is sent before the local
        // server's address is in place.
        System.setProperty("stats.server", server.getBaseUrl());
        try {
            BasicInfoCollector info = BasicInfoCollector.getInstance(RuntimeEnvironment.getApplication());
            info.setAk("example-ak");
            info.setSdkVersion("1.0.0");
            info.setVideoUrl("http://127.0.0.1/videos/example.mp4");

            // null videoUrl: the collector's URL is sent
            StatReporter reporter = StatReporter.getInstance(RuntimeEnvironment.getApplication());
            reporter.reportPlay(null, null);
            reporter.reportSeek(null, new JSONObject().put("seekTo", 30000));
            // -10000 and "open failed" should come back as the error and errorInfo fields in the
            // printout below.
            reporter.reportError(null, -10000, "open failed");

            // the reports go out one by one on StatReporter's own thread
            List<StatsStandInServer.Report> got = server.reports();
            // Polls every 100 ms for at most 10 s and stops as soon as three reports are in.
            // Nothing is asserted, so on timeout the printout shows whatever did arrive.
            for (long end = System.currentTimeMillis() + 10000; got.size() < 3 && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                got = server.reports();
            }
            System.out.println("stats stand-in at " + server.getBaseUrl() + " received " + got.size() + " reports:");
            for (StatsStandInServer.Report r : got) {
                JSONObject json = new JSONObject(r.json);
                System.out.println(r.path);
                System.out.println("  videoUrl: " + json.optString("videoUrl"));
                // optString with "-" prints a dash for reports without an error key, so the play
                // and seek reports still print the line.
                System.out.println("  error:    " + json.optString("error", "-") + " " + json.optString("errorInfo"));
                // getJSONObject throws if a report has no "info" object, while optJSONObject
                // prints null for a missing device or app part.
                System.out.println("  device:   " + json.getJSONObject("info").optJSONObject("device"));
                System.out.println("  app:      " + json.getJSONObject("info").optJSONObject("app"));
            }
        } finally {
            System.clearProperty("stats.server");
            server.stop();
        }
    }
}
