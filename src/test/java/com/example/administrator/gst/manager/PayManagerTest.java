/*
 * Starts one local HttpServer for the class, points the app at it through the "gst.server" system
 * property, and records each request as its path from "pay/" onward plus the form body. pay clears
 * the recordings and the toast, calls requestPayInfo, and waits for a listener result or the
 * no-WeChat toast. It then checks for exactly one request carrying the order id, with pay_code
 * only when a code was passed, and returns the endpoint and the outcome. The test compares that
 * string for method codes "1" to "5" and an empty method.
 */
package com.example.administrator.gst.manager;

import android.app.Activity;

import com.example.administrator.gst.JobTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * PayManager.requestPayInfo: which endpoint each pay method goes to, and what each reports, against
 * a local server that records the requests. Balance pay answers "余额不足" for pay_code 000000,
 * another error for 111111, success otherwise; Alipay's PayTask stand-in answers unpaid, and no
 * WeChat app is installed. (Alipay's 9000/8000/other statuses: utils/pay/PayResultTest.)
 */
public class PayManagerTest extends JobTestBase {

    private static HttpServer http;
    /**
     * requests is static because the class-wide server handler writes to it. results belongs to
     * each test instance and is filled by the listener.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startPayServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Only the body's first line is read; the form-encoded body is expected on that line.
            String body = new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).readLine();
            // Cutting the path at "pay/" keeps the recorded name the same whatever prefix the
            // app's base address adds.
            requests.add(path.substring(path.indexOf("pay/")) + "?" + body);
            String answer = "{\"error_code\":\"0\",\"msg\":\"ok\",\"res\":\"order-info\"}";
            // "echatPay" matches both wechatPay and czWechatPay, and both get a prepay object
            // instead of the order-info string.
            if (path.contains("echatPay")) {
                answer = "{\"error_code\":\"0\",\"msg\":\"ok\",\"res\":{\"appid\":\"wx1\",\"prepayid\":\"p1\",\"sign\":\"s\"}}";
            } else if (body.contains("pay_code=000000")) {
                answer = "{\"error_code\":\"1\",\"msg\":\"余额不足\"}";
            } else if (body.contains("pay_code=111111")) {
                answer = "{\"error_code\":\"1\",\"msg\":\"支付密码错误\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        // The property is set after start, because the port is only known once the server has
        // bound to port 0.
        System.setProperty("gst.server", "http://127.0.0.1:" + http.getAddress().getPort());
    }

    @AfterClass
    public static void stopPayServer() {
        http.stop(0);
    }

    /** Requests one payment; returns the endpoint it went to and what the listener (or a toast) reported. */
    private String pay(PayManager manager, String method, String payCode) throws Exception {
        requests.clear();
        results.clear();
        ShadowToast.reset();
        manager.requestPayInfo(method, "77", payCode, false);
        // WeChat methods never reach the listener here. They end with this toast, which is the
        // other condition that stops the wait.
        waitUntil(() -> !results.isEmpty() || "您未安装微信，您更换支付方式！".equals(ShadowToast.getTextOfLatestToast()));
        // A short idle gives a second request or a late result time to appear before the count is
        // checked.
        idle(100);
        assertEquals(1, requests.size());
        String request = requests.get(0);
        assertTrue(request, request.contains("orderid=77"));
        assertEquals(payCode != null, request.contains("pay_code="));
        // For example, a balance pay with a wrong password gives "pay/balancePay fail 3 1", and a
        // WeChat pay with no listener result gives "pay/wechatPay toast".
        return request.substring(0, request.indexOf('?')) + " " + (results.isEmpty() ? "toast" : results.get(0));
    }

    @Test
    public void eachMethodGoesToItsEndpointAndReportsItsResult() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager manager = new PayManager(activity, new PayManager.PayResultListener() {
            @Override
            public void onPayFail(String payType, String errorCode, String errorMessage) {
                results.add("fail " + payType + " " + errorCode);
            }

            @Override
            public void onPaySuccess(String payType) {
                results.add("paid " + payType);
            }
        });

        assertEquals("pay/balancePay paid 1", pay(manager, "1", "123456"));
        // "余额不足" is reported with error code 9, while other balance errors pass the server's 1
        // through. Failures carry pay type 3, and a success carries 1.
        assertEquals("pay/balancePay fail 3 9", pay(manager, "1", "000000"));
        assertEquals("pay/balancePay fail 3 1", pay(manager, "1", "111111"));
        assertEquals("pay/wechatPay toast", pay(manager, "2", null));
        // Alipay requests succeed on the server, but the unpaid PayTask answer is reported as a
        // failure with code 2.
        assertEquals("pay/alipayPay fail 3 2", pay(manager, "3", null));
        assertEquals("pay/czWechatPay toast", pay(manager, "4", null));
        assertEquals("pay/czAlipayPay fail 3 2", pay(manager, "5", null));

        requests.clear();
        // An empty method is refused before any request, with only a toast.
        manager.requestPayInfo("", "77", null, false);
        idle(300);
        assertEquals("客官，请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());
    }
}
