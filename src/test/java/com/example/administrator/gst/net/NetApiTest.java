/*
 * Sends a real POST through NetApi.getPostNetTask to a local HttpServer and parses the form body
 * it receives. From the received fields in key order, the method path, the "time" in the "system"
 * JSON field and the user secret, it rebuilds the signed text. The test passes only if the md5 of
 * that text equals the "sign" the app sent, so the field set, their order and the exact text
 * layout are all checked.
 */
package com.example.administrator.gst.net;

import android.content.Context;

import com.example.administrator.gst.manager.UserInfoManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The signature NetApi adds to every request: a local server receives the POST and checks the
 * "system" field against an md5 it computes itself over the other fields it received.
 */
@RunWith(RobolectricTestRunner.class)
public class NetApiTest {

    @Test
    public void postCarriesSignOverSortedParamsMethodTimeAndSecret() throws Exception {
        // With capacity one, only the first body is kept; offer drops any later one instead of
        // blocking the handler thread.
        final BlockingQueue<String> bodies = new ArrayBlockingQueue<String>(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                bodies.offer(read(exchange.getRequestBody()));
                byte[] reply = "{}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream os = exchange.getResponseBody();
                os.write(reply);
                os.close();
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The map starts from NetApi.getParams, so any default fields it adds are part of the
            // received set and of the signature.
            Map<String, String> params = NetApi.getParams();
            params.put("phone", "13800000000");
            params.put("code", "1234");
            // A value with a space and non-ASCII characters checks that the sign is made over the
            // plain value, not its URL-encoded form.
            params.put("bname", "茶 叶");
            String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The handler runs on the server's own thread, so the body is awaited through the
            // queue for up to ten seconds.
            NetApi.getPostNetTask(context, host, params, "user/login", null).runTask(context);

            String body = bodies.poll(10, TimeUnit.SECONDS);
            assertNotNull("no request reached the server", body);
            // TreeMap keeps keys sorted, so the rebuilt text lists fields in key order, here
            // bname, code, phone, which must be the order the app signed in.
            Map<String, String> received = new TreeMap<String, String>();
            for (String pair : body.split("&")) {
                // A split limit of 2 keeps any '=' inside a value.
                String[] kv = pair.split("=", 2);
                received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            // "system" is removed before the loop because it holds the signature and is not part
            // of the signed text.
            JSONObject system = new JSONObject(received.remove("system"));

            StringBuilder clear = new StringBuilder();
            for (Map.Entry<String, String> e : received.entrySet()) {
                clear.append(e.getKey()).append(':').append(e.getValue()).append(',');
            }
            // The time comes from the app's own "system" object, since it is set at sending and
            // cannot be known in advance.
            clear.append("method:user/login,time:").append(system.getString("time"))
                    .append(",secret:").append(UserInfoManager.getInstance(context).getSecret());
            assertEquals("bname:茶 叶,code:1234,phone:13800000000,method:user/login,time:"
                    + system.getString("time") + ",secret:", clear.toString());
            assertEquals(md5(clear.toString()), system.getString("sign"));
            assertEquals("", system.getString("key"));
        } finally {
            server.stop(0);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // b & 0xFF stops negative bytes from sign-extending, so each byte gives exactly two
            // lowercase hex digits.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
