/*
 * Exercises the shopping cart and its checkout, starting from the cart icon on the category tab.
 * Cart rows are written straight into the server's "cart" table before the cart screen opens. The
 * tests then select rows, change counts, delete rows and check out, reading the table back to
 * confirm each change. The helpers find a visible list row by its position, tap a view and let the
 * UI settle, and swipe a row to show its delete menu. A @Before step empties the cart so the rows
 * of one test never reach the next.
 */
package com.example.administrator.gst;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.PageSwipeListView;
import com.example.administrator.gst.ui.activity.CartActivity;
import com.example.administrator.gst.ui.activity.CheckStandActivity;
import com.example.administrator.gst.ui.activity.CouponActivity;
import com.example.administrator.gst.ui.activity.address.AddressListActivity;
import com.example.administrator.gst.ui.activity.pay.PayforModelActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart (select, change counts, delete, empty) and checking out the selected rows
 * (address and coupon picks, placing the order), through the category tab's cart icon.
 */
public class CartJobTest extends JobTestBase {

    /**
     * A ListView keeps children only for the rows on screen, so the position is shifted by the
     * first visible position to find the right child.
     */
    static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tap(View v) {
        // Each tap is followed by a 300 ms idle so that click handlers and their asynchronous
        // updates have run before the next check.
        v.performClick();
        idle(300);
    }

    /** The stand-in's state lasts for the class: each test starts from an empty cart. */
    @Before
    public void emptyCart() {
        // Only the cart is emptied here; orders, coupons and addresses added by earlier tests stay
        // in their tables.
        server.table("cart").clear();
    }

    /**
     * The row is created directly on the server with a member, product and count, as if it had
     * been added earlier.
     */
    private static void putInCart(String member, String id, String goodsId, long number) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("member_id", member);
        c.addProperty("goods_id", goodsId);
        c.addProperty("number", number);
        server.table("cart").add(c);
    }

    /**
     * Returns -1 when no row has this id; the delete checks rely on that to prove a row is gone.
     */
    private static long number(String cartId) {
        for (JsonObject c : server.table("cart")) {
            if (c.get("id").getAsString().equals(cartId)) {
                return c.get("number").getAsLong();
            }
        }
        return -1;
    }

    /** A seed member opens the cart from the category tab, signing in on the way. */
    private static CartActivity openCart(String phone) throws Exception {
        // The first tap on the cart icon while signed out leads to sign-in; after signing in, the
        // second tap opens the cart itself.
        MainActivity main = startApp();
        click(main, R.id.rb_master);
        click(main, R.id.img_gotocart);
        signIn(next(main), phone);
        click(main, R.id.img_gotocart);
        return next(main);
    }

    /** Drags a row to the left and taps the "删除" that the drag shows. */
    private static void swipeAndDelete(ListView list, int position) {
        // The gesture starts 10 px inside the right edge at the row's vertical middle.
        View r = row(list, position);
        float y = r.getTop() + r.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 50 px each drag the row 250 px to the left, which is also where ACTION_UP
        // lands.
        for (int k = 1; k <= 5; k++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x - 50 * k, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 250, y, 0));
        // The 500 ms idle lets the menu finish sliding in before its position is checked.
        idle(500);
        ArrayList<View> found = new ArrayList<>();
        r.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
        // The delete button's parent has moved left (negative translationX) only when the swipe
        // revealed the menu; get(0) throws if no "删除" view exists in the row.
        assertTrue("menu not shown", ((View) found.get(0).getParent()).getTranslationX() < 0);
        tap(found.get(0));
    }

    /** Select, change a count by plus and by the count popup, delete by swipe, then shop again. */
    @Test
    public void cartJob() throws Exception {
        putInCart("1", "501", "101", 1);
        putInCart("1", "502", "103", 2);
        CartActivity cart = openCart("13800138000");
        ListView list = ((PageSwipeListView) cart.findViewById(R.id.cartList)).getRefreshableView();
        // Both rows added above are listed; row 1 is product 103, which is shown by its name.
        assertEquals(2, list.getCount());
        assertEquals("菊花枸杞茶", ((TextView) row(list, 1).findViewById(R.id.tv_describer)).getText().toString());
        // With nothing selected, the total is 0.00.
        assertEquals("0.00", text(cart, R.id.goodsTotal_price));

        tap(row(list, 0).findViewById(R.id.cb_selected_alone));
        // Selecting only row 0 (product 101, count 1) gives a total of 199.00 and one item in the
        // settle button.
        assertEquals("199.00", text(cart, R.id.goodsTotal_price));
        assertEquals("结算(1)", text(cart, R.id.btn_settle));

        tap(row(list, 1).findViewById(R.id.plus));
        // Plus raises row 502 from 2 to 3 on the server; the update is asynchronous, so it is
        // awaited.
        assertSoon(3L, () -> number("502"));

        // Tapping the count opens a popup where a count can be typed; 5 replaces the 3 set above.
        tap(row(list, 1).findViewById(R.id.count));
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.count)).setText("5");
        tap(pop.findViewById(R.id.btn_ok));
        assertSoon(5L, () -> number("502"));
        assertSoon("5", () -> ((TextView) row(list, 1).findViewById(R.id.count)).getText().toString());

        swipeAndDelete(list, 0);
        // In this confirm dialog app_yes confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_yes).performClick();
        // After the first deletion only one row is left, and the former row 1 now sits at position
        // 0, so the next swipe uses 0 again.
        assertSoon(1, list::getChildCount);
        assertEquals(-1, number("501"));

        swipeAndDelete(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.app_yes).performClick();
        assertSoon("客官，您的购物袋空空如也", () -> text(cart, R.id.msg));
        assertEquals(-1, number("502"));
        // Earlier starts are cleared so the next started activity is the one the empty-cart button
        // opens.
        shadowOf(cart).clearNextStartedActivities();
        click(cart, R.id.btn);
        Intent shop = shadowOf(cart).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        // The empty cart's button sends the user back to the main screen with the page extra "3".
        assertEquals("3", shop.getStringExtra("whichPage"));
    }

    /** The total and "结算(n)" follow the selection, select-all follows the rows, minus stops at 1. */
    @Test
    public void cartTotalFollowsSelection() throws Exception {
        putInCart("1", "521", "102", 1);
        putInCart("1", "522", "103", 2);
        // Product 102 is given a price with a thousands separator to check that the total still
        // parses it as 1368.
        server.table("products").stream().filter(p -> p.get("id").getAsString().equals("102"))
                .forEach(p -> p.addProperty("price_sell", "1,368.00"));
        CartActivity cart = openCart("13800138000");
        ListView list = ((PageSwipeListView) cart.findViewById(R.id.cartList)).getRefreshableView();
        CheckBox all = (CheckBox) cart.findViewById(R.id.cb_selected_all);

        tap(all);
        // Select-all sums every row: 1368.00 for product 102 plus 2 × 39.90 for product 103 gives
        // 1447.80.
        assertEquals("1447.80", text(cart, R.id.goodsTotal_price));
        assertEquals("结算(2)", text(cart, R.id.btn_settle));
        tap(row(list, 1).findViewById(R.id.cb_selected_alone));
        assertFalse(all.isChecked());
        // Unchecking row 1 clears select-all and removes its 79.80, leaving 1368.00.
        assertEquals("1368.00", text(cart, R.id.goodsTotal_price));
        tap(row(list, 1).findViewById(R.id.cb_selected_alone));
        // Checking row 1 again selects every row, so select-all turns back on by itself.
        assertTrue(all.isChecked());
        tap(all);
        assertEquals("0.00", text(cart, R.id.goodsTotal_price));
        // With nothing selected the settle button shows no count in brackets.
        assertEquals("结算", text(cart, R.id.btn_settle));

        // Row 0 has a count of 1, so minus is refused with a toast and both the screen and the
        // server keep 1.
        tap(row(list, 0).findViewById(R.id.minus));
        idle(500);
        assertEquals("客官，商品数量不能再少了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.count)).getText().toString());
        assertEquals(1, number("521"));
        tap(row(list, 1).findViewById(R.id.minus));
        // Row 1 has a count of 2, so minus succeeds and the server reaches 1.
        assertSoon(1L, () -> number("522"));
    }

    /** The selected rows go to the checkout; another address and coupon are picked; the order is placed. */
    @Test
    public void checkoutJob() throws Exception {
        putInCart("1", "511", "101", 1);
        putInCart("1", "512", "103", 2);
        // A coupon worth 10 is given to member 1 so it can be picked at checkout.
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", "611");
        coupon.addProperty("member_id", "1");
        coupon.addProperty("value", "10");
        coupon.addProperty("name1", "满99可用");
        coupon.addProperty("status", "1");
        server.table("member_coupons").add(coupon);
        // A second address is copied from the first so it is complete; isdefault "2" keeps it from
        // becoming the default, so the checkout starts on the first address.
        JsonObject addr = server.table("addresses").get(0).deepCopy();
        addr.addProperty("id", "711");
        addr.addProperty("man", "李四");
        addr.addProperty("isdefault", "2");
        server.table("addresses").add(addr);

        CartActivity cart = openCart("13800138000");
        tap(cart.findViewById(R.id.cb_selected_all));
        click(cart, R.id.btn_settle);
        // The checkout screen starts asynchronously after the settle tap, so the test waits for it
        // before reading it.
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        CheckStandActivity check = next(cart);
        assertEquals(2, ((ListView) check.findViewById(R.id.goods)).getCount());
        assertEquals("张三", text(check, R.id.tv_name));
        assertEquals("省¥5元", text(check, R.id.tv_money_coupon));
        // The selected goods cost 199.00 + 2 × 39.90 = 278.80; the 5 saved, shown above, brings
        // this to 273.80.
        assertEquals("273.80", text(check, R.id.tv_money_end));

        click(check, R.id.rlyt_address);
        AddressListActivity addresses = next(check);
        ListView list = ((PageListView) addresses.findViewById(R.id.address_list)).getRefreshableView();
        // Ticking row 1's checkbox picks that address and closes the list, and backTo returns its
        // result to the checkout.
        tap(row(list, 1).findViewById(R.id.cb_isdefault));
        waitUntil(addresses::isFinishing);
        backTo(check, addresses.getIntent(), addresses);
        assertEquals("李四", text(check, R.id.tv_name));

        click(check, R.id.llyt_coupon);
        CouponActivity coupons = next(check);
        tap(row((ListView) coupons.findViewById(R.id.coupon_list), 1));
        backTo(check, coupons.getIntent(), coupons);
        // Picking the coupon worth 10 instead of the 5 saving changes the total to 278.80 − 10 =
        // 268.80.
        assertEquals("268.80", text(check, R.id.tv_money_end));

        click(check, R.id.tv_payfor);
        // Placing the order finishes the checkout, so waiting for that ensures the order row
        // exists before it is read.
        waitUntil(check::isFinishing);
        List<JsonObject> orders = server.table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("268.80", order.get("order_price").getAsString());
        assertEquals("611", order.get("couponid").getAsString());
        assertEquals("李四", order.getAsJsonObject("address").get("man").getAsString());
        // The ordered cart row is removed from the cart once the order is placed.
        assertEquals(-1, number("511"));
        PayforModelActivity pay = next(check);
        assertEquals("268.80", text(pay, R.id.tv_money));
        assertTrue(check.isFinishing());
    }

    /** Checking out without an address (seed member 2 has none): the pay button says so. */
    @Test
    public void checkoutWithoutAddress() throws Exception {
        // Member 2 has no address, so the checkout must show the no-address view.
        putInCart("2", "531", "103", 1);
        CartActivity cart = openCart("13900139000");
        tap(cart.findViewById(R.id.cb_selected_all));
        click(cart, R.id.btn_settle);
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        CheckStandActivity check = next(cart);
        assertTrue(check.findViewById(R.id.tv_noaddredss).isShown());
        // The number of orders is recorded before the tap so the test can prove that no order was
        // added.
        int orders = server.table("orders").size();
        click(check, R.id.tv_payfor);
        assertEquals("客官，请先选择收货地址", ShadowToast.getTextOfLatestToast());
        // The 500 ms idle allows for any late request before the order count is compared.
        idle(500);
        assertEquals(orders, server.table("orders").size());
        assertFalse(check.isFinishing());
    }
}
