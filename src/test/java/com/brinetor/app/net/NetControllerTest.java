/*
 * Sends NetTasks through NetImpl the way a screen does, against a local HttpServer created for
 * each test. The server records method and query or body by path and answers every request with
 * the same ConfigBean JSON. NetController is initialised with a host pointing at that server, or
 * at a closed port in the unreachable case. The screen listener stores each result and the thread
 * that delivered it under its action number. awaitResults pumps the main looper until the expected
 * count arrives, and the checks confirm delivery on the main looper thread.
 */
package com.brinetor.app.net;

import android.content.Context;
import android.os.Looper;

import com.brinetor.app.bean.ErrorResponse;
import com.brinetor.app.bean.Response;
import com.example.administrator.gst.bean.ConfigBean;
import com.example.administrator.gst.net.NetApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A request as a screen makes it: NetController initialised with a host (here a local server),
 * a NetTask run through NetImpl, the reply parsed and handed to the screen's
 * INetworkResultListener on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class NetControllerTest {

    private HttpServer mServer;
    /**
     * The server's scheme, address and chosen port, used both as HOST and as an absolute base URL.
     */
    private String mBase;
    /** what the server saw, by path: "METHOD query-or-body" */
    private final Map<String, String> mSeen = new ConcurrentHashMap<String, String>();
    /**
     * Written from whichever thread delivers the result and read by the test thread, hence a
     * concurrent map.
     */
    private final Map<Integer, Response> mResults = new ConcurrentHashMap<Integer, Response>();
    /**
     * The thread that ran onNetworkResult, compared later with the main looper's thread.
     */
    private final Map<Integer, Thread> mThreads = new ConcurrentHashMap<Integer, Thread>();

    @Before
    public void setUp() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // For GET the raw, undecoded query is recorded; for other methods the request body
                // is read.
                String data = "GET".equals(exchange.getRequestMethod())
                        ? exchange.getRequestURI().getRawQuery() : read(exchange.getRequestBody());
                mSeen.put(exchange.getRequestURI().getPath(), exchange.getRequestMethod() + " " + data);
                // The same answer for every path, so every successful task parses into a
                // ConfigBean with tel 400-800.
                byte[] body = "{\"error_code\":\"0\",\"msg\":\"ok\",\"res\":{\"tel\":\"400-800\"}}".getBytes("UTF-8");
                // The exact body length is sent before the body is written.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** as AppConfigManager.init does, with the local server as HOST; a gst.server redirect is kept out */
    private void initNetController(String host) {
        // clearProperty returns the previous value, so the finally block can restore a redirect
        // that other tests set.
        String redirect = System.clearProperty("gst.server");
        try {
            NetController.getInstance().init(RuntimeEnvironment.getApplication(), host);
        } finally {
            if (redirect != null) {
                System.setProperty("gst.server", redirect);
            }
        }
    }

    private NetImpl screen() {
        return new NetImpl(RuntimeEnvironment.getApplication(), new INetworkResultListener() {
            @Override
            public void onNetworkResult(int action, Response response) {
                // The thread is stored before the result, because mResults is what awaitResults
                // polls.
                mThreads.put(action, Thread.currentThread());
                mResults.put(action, response);
            }
        }, "NetControllerTest");
    }

    private void awaitResults(int count) throws InterruptedException {
        // Up to 250 rounds of running the main looper's pending tasks and sleeping 20 ms, about 5
        // s. It then asserts the exact count, so an extra result also fails.
        for (int i = 0; i < 250 && mResults.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, mResults.size());
    }

    @Test
    public void getToAbsoluteUrlAndRelativePostReachTheListenerOnTheMainLooper() throws Exception {
        initNetController(mBase + "/apigst/");
        Context context = RuntimeEnvironment.getApplication();

        // Starts from NetApi's parameter map, which adds a system parameter after id, as the
        // recorded query shows.
        Map<String, String> getDatas = NetApi.getParams();
        getDatas.put("id", "5");
        // An absolute base plus "config" gives /other/config on the same server, bypassing HOST.
        NetTask get = NetApi.getGetNetTask(context, mBase + "/other/", getDatas, "config", ConfigBean.class);

        Map<String, String> postDatas = new LinkedHashMap<String, String>();
        postDatas.put("uid", "42");
        postDatas.put("page", "2");
        // The map is filled uid first, yet the server receives page=2&uid=42: the body comes out
        // in name order.
        NetTask post = NetTask.createNetTask("user/info", postDatas, ConfigBean.class).setNetMethod(NetTask.NET_POST);

        NetImpl screen = screen();
        // Both tasks are in flight together; actions 1 and 2 keep their results apart.
        screen.connection(1, get);
        screen.connection(2, post);
        awaitResults(2);

        // the absolute URL goes where it says, the relative one is resolved against HOST
        String seenGet = mSeen.get("/other/config");
        assertTrue(seenGet, seenGet.startsWith("GET id=5&system="));
        assertEquals("POST page=2&uid=42", mSeen.get("/apigst/user/info"));

        Thread main = Looper.getMainLooper().getThread();
        for (int action = 1; action <= 2; action++) {
            Response r = mResults.get(action);
            assertTrue(String.valueOf(r), r instanceof ConfigBean);
            assertEquals("400-800", ((ConfigBean) r).getRes().getTel());
            // Both results must have been handed over on the main looper's thread, not on the HTTP
            // threads.
            assertSame(main, mThreads.get(action));
        }
    }

    @Test
    public void unreachableServerReachesTheListenerAsNetworkError() throws Exception {
        // Binding to port 0 and closing again yields a port with nothing listening, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        initNetController("http://127.0.0.1:" + closedPort + "/apigst/");

        screen().connection(3, NetTask.createNetTask("config", ConfigBean.class));
        awaitResults(1);

        Response r = mResults.get(3);
        // String.valueOf(r) as the message shows what arrived if it is not an ErrorResponse.
        assertTrue(String.valueOf(r), r instanceof ErrorResponse);
        assertEquals("网络连接异常，请检查您的网络!", r.getErrorMessage());
        assertTrue(r.isNetWorkError());
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns 0 or -1 and decodes the result as
     * UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
