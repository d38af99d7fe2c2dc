/*
 * Checks StatReporter.post against a real HTTP server on the loopback interface. setUp starts the
 * server before each test. Its handler records the request's Content-Encoding, Content-Type and
 * gunzipped body into volatile fields, then answers with the status named by the path and a small
 * JSON body. Each test posts and then inspects those fields, and tearDown stops the server.
 */
package com.baidu.cloud.media.player.stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * StatReporter.post, which every player report goes through: a gzip JSON body to the endpoint it
 * is given, the answer's text back on 200, an IOException on any other answer.
 */
@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {

    private HttpServer mServer;
    private String mBase;
    /**
     * These are volatile because the handler writes them on the server's own thread while the test
     * thread reads them after post returns.
     */
    private volatile String mEncoding;
    private volatile String mType;
    private volatile String mJson;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below into mBase. Backlog 0
        // asks for the default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mEncoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
                mType = exchange.getRequestHeaders().getFirst("Content-Type");
                // The body is always read through GZIPInputStream, so a request that is not
                // gzipped fails inside the handler.
                mJson = read(new GZIPInputStream(exchange.getRequestBody()));
                // the path names the status to answer with, e.g. /status/201
                int code = Integer.parseInt(exchange.getRequestURI().getPath().substring("/status/".length()));
                // The answer ends with a newline, but the first test expects the text without it,
                // so post must drop that trailing newline.
                byte[] body = "{\"ok\":1}\n".getBytes("UTF-8");
                exchange.sendResponseHeaders(code, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once without waiting for open exchanges.
        mServer.stop(0);
    }

    @Test
    public void postSendsGzipJsonAndReturnsTheAnswer() throws Exception {
        JSONObject report = new JSONObject();
        report.put("videoUrl", "http://127.0.0.1/v.mp4");
        report.put("error", -10000);
        report.put("info", new JSONObject().put("os", "android"));

        assertEquals("{\"ok\":1}", StatReporter.post(mBase + "/status/200", report.toString()));

        assertEquals("gzip", mEncoding);
        assertEquals("application/json", mType);
        JSONObject got = new JSONObject(mJson);
        assertEquals("http://127.0.0.1/v.mp4", got.getString("videoUrl"));
        assertEquals(-10000, got.getInt("error"));
        assertEquals("android", got.getJSONObject("info").getString("os"));
    }

    @Test
    public void postFailsOnAnyAnswerOtherThan200() throws Exception {
        try {
            StatReporter.post(mBase + "/status/500", "{}");
            fail("no exception for 500");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("500"));
        }
        // The request body was still delivered; only the answer's status made post fail.
        assertEquals("{}", mJson);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops at end of stream (-1) or on a read that returns no bytes.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
