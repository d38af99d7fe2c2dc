/*
 * Builds stats reports as JSON and posts them, gzip-compressed, over HTTP on a background thread.
 * Each report method picks an endpoint and the event-specific fields, then passes them to
 * buildAndSend. buildAndSend adds the shared device, network and app info, the video URL and
 * timestamps from BasicInfoCollector, and hands the text to sendAsync. sendAsync queues a task
 * that calls post, and failures at every stage are only logged. The singleton keeps the
 * application context, which it uses to reach the BasicInfoCollector instance.
 */
package com.baidu.cloud.media.player.stats;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * This class is used to report the data to centralized server
 */
public class StatReporter {

    /**
     * Lazily created singleton that is never reset. As with BasicInfoCollector, a null context
     * returns null only before the first instance exists.
     */
    private static StatReporter instance = null;
    private ExecutorService executor = null;
    private Context appContext;

    private StatReporter(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static StatReporter getInstance(Context applicationContext){

        if (instance == null) {

            if (applicationContext != null) {
                instance = new StatReporter(applicationContext);
            } else {
                return null;
            }
        }

        return instance;
    }

    /**
     * A null videoUrl falls back to the URL last stored in BasicInfoCollector. An empty string is
     * not null, so it is sent as it is.
     */
    private void buildAndSend(String endpoint, String videoUrl, JSONObject sdkReport) {

        JSONObject sendReport = new JSONObject();
        try {

            if (videoUrl == null) {
                videoUrl = BasicInfoCollector.getInstance(this.appContext).getVideoUrl();
            }

            sendReport.put("info", BasicInfoCollector.getInstance(this.appContext).toJson());
            sendReport.put("videoUrl", videoUrl);
            String formatTime = formatTime(new Date());
            sendReport.put("time", formatTime);
            // "time" and "sendTime" carry the same formatted instant.
            sendReport.put("sendTime", formatTime);
            sendReport.put("sessionTime", BasicInfoCollector.getInstance(this.appContext).getSessionTime());

            // The event-specific fields are merged last, so they overwrite any shared key with the
            // same name. For example, a "videoUrl" in sdkReport replaces the one set above.
            if (sdkReport != null) {
                Iterator<String> keys = sdkReport.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    sendReport.put(key, sdkReport.get(key));
                }
            }

            sendAsync(endpoint, sendReport.toString());
        } catch (Exception e) {
            Log.d("StatRestClient", "" + e.getMessage());
        }
    }

    /**
     * Blocks until the response is read. It throws on a network error or on any status other than
     * 200, so even 201 or 204 counts as a failure.
     */
    public static String post(String endpoint, String body) throws Exception{

        URL url = new URL(endpoint);
        // With the system property stats.server set (e.g. http://127.0.0.1:8090), reports go to that
        // address (the stand-in) instead, path and query kept. Unset, the endpoint stays as given.
        String server = System.getProperty("stats.server", "");
        if (!server.isEmpty()) {
            url = new URL(new URL(server), url.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);

        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.connect();

        BufferedReader in = null;
        BufferedWriter out = null;
        StringBuilder result = new StringBuilder();

        try {
            // The body is gzip-compressed to match the Content-Encoding header. Because the
            // OutputStreamWriter is given no charset, the text is encoded with the platform
            // default.
            out = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(connection.getOutputStream())));
            out.write(body);
            // Closing the writer finishes the gzip stream and writes its trailer. This has to
            // happen before reading the response, or the request body would be incomplete.
            out.close();
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inLine;
            // readLine drops line terminators, so a multi-line response comes back joined into one
            // line.
            while ((inLine = in.readLine()) != null) {
                result.append(inLine);
            }
            in.close();

            connection.disconnect();
            Log.d("StatRestClient", "" + connection.getResponseCode());
            if (connection.getResponseCode() != 200) {
                throw new IOException("http code =" + connection.getResponseCode());
            }

            return result.toString();
        } catch (IOException e) {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
            throw e;
        }
    }

    /**
     * The task swallows exceptions from post, so a failed report is logged and dropped with no
     * retry.
     */
    private void sendAsync(final String url, final String json) {
        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        StatReporter.post(url, json);
                    } catch (Exception e) {
                        Log.d("StatRestClient", "" + e.getMessage());
                    }
                }
            };

            // The executor is created on first use, and again if it has been shut down. Because it
            // has a single thread, reports are posted one at a time, in the order they were
            // queued.
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }

            executor.execute(task);
        } catch (Exception e) {
            Log.d("StatRestClient", "" + e.getMessage());
        }
    }

    /**
     * Produces millisecond-precision text in the yyyy-MM-dd HH:mm:ss.SSS pattern at a fixed GMT+8
     * offset, whatever the device's own time zone. A new formatter is created on every call.
     */
    public String formatTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(date);
    }

    /**
     * Pause reports carry only the shared fields and have no event-specific data.
     */
    public void reportPause(String videoUrl) {
        buildAndSend("https://stats.player.example:8888/v1/sdk-player/user/pause", videoUrl, null);
    }

    /**
     * A null errInfo leaves out the "errorInfo" key, because org.json's put removes the key when
     * the value is null.
     */
    public void reportError(String videoUrl, int error, String errInfo) {
        try{
            JSONObject sdkReport = new JSONObject();
            sdkReport.put("error", error);
            sdkReport.put("errorInfo", errInfo);
            buildAndSend("https://stats.player.example:8888/v1/sdk-player/core/error", videoUrl, sdkReport);
        } catch (Exception e) {
            Log.d("StatRestClient", "" + e.getMessage());
        }
    }

    public void reportCrash(String videoUrl, String crashInfo) {
        try{
            JSONObject sdkReport = new JSONObject();
            sdkReport.put("crashInfo", crashInfo);
            buildAndSend("https://stats.player.example:8888/v1/sdk-player/core/crash", videoUrl, sdkReport);
        } catch (Exception e) {
            Log.d("StatRestClient", "" + e.getMessage());
        }
    }

    public void reportPlay(String videoUrl, JSONObject sdkReport) {
        buildAndSend("https://stats.player.example:8888/v1/sdk-player/user/play", videoUrl, sdkReport);
    }

    public void reportEnd(String videoUrl, JSONObject sdkReport) {
        buildAndSend("https://stats.player.example:8888/v1/sdk-player/user/end", videoUrl, sdkReport);
    }

    public void reportSeek(String videoUrl, JSONObject sdkReport) {
        buildAndSend("https://stats.player.example:8888/v1/sdk-player/user/seek", videoUrl, sdkReport);
    }
}
