/*
 * Runs the checkout screen against an HTTP server in the same process, so that its totals, coupon
 * choice and placed order can be checked. The server starts once per class and answers the cart
 * list with a 100.00 total, a 5.00 discount and two coupons worth 10 and 20. It keeps the first
 * line of each order body and answers every other path with res 900. Each test opens the checkout
 * through openCheckout, which clears the recorded orders and waits for the total to leave 0.00.
 * order() then waits for the first recorded order.
 */
package com.example.administrator.gst.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.gst.JobTestBase;
import com.example.administrator.gst.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout's total (goods total less discount and coupon) and its default and picked coupon,
 * against a local server that answers the checkout data with a discount and two coupons and records
 * the orders placed.
 */
public class CheckStandActivityTest extends JobTestBase {

    /**
     * Shared by both tests, this is created before the class runs and stopped after it.
     */
    private static HttpServer http;
    /**
     * The server's handler thread writes this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    private static final List<String> orders = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startCheckoutServer() throws Exception {
        // Port 0 lets the system pick a free port, read back later for the address, and the
        // loopback bind keeps the server local.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Every path the branches below do not answer, orderAdd included, gets this reply, and
            // its res 900 becomes the order id handed to the pay screen.
            String answer = "{\"error_code\":\"0\",\"msg\":\"ok\",\"res\":\"900\"}";
            if (path.endsWith("shop_cart/cartlist")) {
                answer = "{\"error_code\":\"0\",\"msg\":\"ok\",\"res\":{\"goods_total_price\":\"100.00\",\"price_zk\":\"5.00\","
                        + "\"cartlist\":[{\"type\":\"buy\",\"number\":\"2\",\"goods\":{\"name\":\"鹿茸片\"}}],"
                        + "\"quan\":{\"listdata\":[{\"id\":\"1\",\"value\":\"10\"},{\"id\":\"2\",\"value\":\"20\"}]},"
                        + "\"address\":{\"id\":\"9\",\"man\":\"王五\",\"phone\":\"13900009999\",\"address\":\"深南大道2号\"}}}";
            } else if (path.endsWith("shop_order/orderAdd")) {
                // Only the first line of the body is kept, which for a form-encoded body is the
                // whole field string.
                orders.add(new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).readLine());
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, not the character count, because the
            // text holds Chinese.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        // The base URL is published in the gst.server system property after the server starts, so
        // its port is known before any test opens the checkout.
        System.setProperty("gst.server", "http://127.0.0.1:" + http.getAddress().getPort());
    }

    @AfterClass
    public static void stopCheckoutServer() {
        http.stop(0);
    }

    /** Opens the checkout as the cart and the product page do. */
    private static CheckStandActivity openCheckout() throws Exception {
        // Clearing first makes order() see only this test's order.
        orders.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The screen is started from the application context with type buy, and the intent that
        // call queued is then opened.
        CheckStandActivity.startCheckStandActivity(app, "buy");
        CheckStandActivity check = open(shadowOf(app).getNextStartedActivity());
        waitUntil(() -> !"0.00".equals(total(check)));   // the goods and coupons are in
        return check;
    }

    private static String total(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_money_end)).getText().toString();
    }

    private static boolean checked(ListView list, int row) {
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_choice)).isChecked();
    }

    private static String order() throws Exception {
        waitUntil(() -> !orders.isEmpty());
        // Wrapping the body in & bounds every field on both sides. For example, "a=1&couponid=1"
        // becomes "&a=1&couponid=1&", so a check for "&couponid=1&" cannot match couponid=12.
        return "&" + orders.get(0) + "&";
    }

    /** 100.00 less the 5.00 discount less the first coupon (10); the order and the pay screen get it. */
    @Test
    public void firstCouponIsTheDefault() throws Exception {
        CheckStandActivity check = openCheckout();
        assertEquals("85.00", total(check));
        assertEquals("省¥10元", ((TextView) check.findViewById(R.id.tv_money_coupon)).getText().toString());
        click(check, R.id.tv_payfor);
        // The screen finishes once the order is placed, and only then is the pay intent read.
        waitUntil(check::isFinishing);
        String order = order();
        // The order carries the default coupon id 1, the address id 9 from the cart answer and the
        // buy type.
        assertTrue(order, order.contains("&couponid=1&") && order.contains("&address_id=9&") && order.contains("&type=buy&"));
        Intent pay = shadowOf(check).getNextStartedActivity();
        // The pay screen gets the total as shown and the order id from the server's 900 reply.
        assertEquals("85.00", pay.getStringExtra("key_money"));
        assertEquals("900", pay.getStringExtra("key_orderid"));
    }

    /** A picked coupon wins over the default; "不使用优惠券" then drops both, shown and sent. */
    @Test
    public void pickedCouponOrNone() throws Exception {
        CheckStandActivity check = openCheckout();
        click(check, R.id.llyt_coupon);
        CouponActivity coupons = next(check);
        ListView list = (ListView) coupons.findViewById(R.id.coupon_list);
        assertTrue(checked(list, 0));   // the default
        assertFalse(checked(list, 1));
        // Picking the second coupon, worth 20, gives 100.00 − 5.00 − 20 = 75.00 once the checkout
        // is back in front.
        list.getChildAt(1).performClick();
        backTo(check, coupons.getIntent(), coupons);
        assertEquals("75.00", total(check));

        click(check, R.id.llyt_coupon);
        coupons = next(check);
        // cb_choice_noall clears the check on the coupon rows.
        click(coupons, R.id.cb_choice_noall);
        assertFalse(checked((ListView) coupons.findViewById(R.id.coupon_list), 0));
        coupons.onBackPressed();   // the system back key
        backTo(check, coupons.getIntent(), coupons);
        // With no coupon only the discount applies, 100.00 − 5.00 = 95.00, and the saving line
        // shows 0.
        assertEquals("95.00", total(check));
        assertEquals("省 0 元", ((TextView) check.findViewById(R.id.tv_money_coupon)).getText().toString());
        click(check, R.id.tv_payfor);
        // The order then leaves out the couponid field altogether.
        assertFalse(order().contains("couponid"));
    }
}
