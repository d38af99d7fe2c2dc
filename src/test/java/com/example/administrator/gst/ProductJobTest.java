/*
 * Opens product detail screens from the category tab or by product id and checks what they show
 * and start. Sign-in is triggered by the first action a signed-out user takes, after which the
 * same tap is repeated. The quantity popup is driven through the newest dialog with popupText and
 * popupButton. Checkout is confirmed by the intent the detail screen starts and by the buy or buyx
 * list kept on the seed member's row, found by phone with member() and read with item().
 */
package com.example.administrator.gst;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.gst.ui.activity.CheckStandActivity;
import com.example.administrator.gst.ui.activity.ProductDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the product detail screen: what it shows, the coupons of its coupon row, and the
 * quantity popup of "add to cart" and "buy now".
 */
@Config(shadows = FadedScrollBars.class)
public class ProductJobTest extends JobTestBase {

    private static final String PHONE = "13800138000";   // the seed member, id 1

    @Test
    public void detailShowsTheProductAndAnLx2ProductBuysThroughBuyx() throws Exception {
        MainActivity main = startOnCategoryTab();
        ProductDetailActivity detail = openProduct(main, "红参");
        assertEquals("红参礼盒", text(detail, R.id.tv_title));
        // The page shows the price with a thousands separator, 1,280.50; the popup total drops it.
        assertEquals("1,280.50", text(detail, R.id.tv_momey));
        assertEquals("库存：10", text(detail, R.id.tv_skucount));
        assertEquals("销量：8", text(detail, R.id.tv_sell));
        // The description arrives after the screen opens, so the test polls until it contains the
        // expected text.
        waitUntil(() -> text(detail, R.id.tv_content).contains("六年生红参整枝，礼盒装。"));
        // A plain product shows add-to-cart and hides the tag; the 推拿 product below reverses both.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_addCart).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_tag_gy).getVisibility());

        ProductDetailActivity lx2 = openProduct(main, "推拿");
        assertEquals(View.GONE, lx2.findViewById(R.id.btn_addCart).getVisibility());
        assertEquals("到店核销", text(lx2, R.id.tv_tag_gy));
        click(lx2, R.id.btn_buy);
        // Signed out, the popup's button opens the sign-in screen; after signing in, buy is tapped
        // again and the button now starts the checkout.
        popupButton(R.id.btn_addcart);
        signIn(next(lx2), PHONE);
        click(lx2, R.id.btn_buy);
        popupButton(R.id.btn_addcart);
        Intent checkout = waitForStarted(lx2);
        assertEquals(CheckStandActivity.class.getName(), checkout.getComponent().getClassName());
        // This product is checked out with action_from "buyx" and lands in the member's buyx list
        // as goods 201.
        assertEquals("buyx", checkout.getStringExtra("action_from"));
        assertEquals("201", item(member(), "buyx").get("goods_id").getAsString());
    }

    @Test
    public void couponRowListsCouponsAndClaimsTheTappedOneForTheUser() throws Exception {
        ProductDetailActivity detail = openProduct(startOnCategoryTab(), "红参");
        click(detail, R.id.llyt_coupon);
        // The coupon row also needs a signed-in member; the second tap opens the coupon dialog.
        signIn(next(detail), PHONE);
        click(detail, R.id.llyt_coupon);
        // Polls until a newest dialog exists and holds the coupon list, since the first check may
        // find no dialog at all.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        RecyclerView coupons = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        waitUntil(() -> coupons.getChildCount() == 3);
        assertEquals("滋补养生类", ((TextView) coupons.getChildAt(1).findViewById(R.id.tv_descri)).getText().toString());

        // Tapping the second coupon claims it; the test polls member_coupons until a row pairs
        // member 1 with coupon 2.
        coupons.getChildAt(1).performClick();
        waitUntil(() -> {
            for (JsonObject c : server.table("member_coupons")) {
                if ("1".equals(c.get("member_id").getAsString()) && "2".equals(c.get("coupon_id").getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void quantityPopupPutsItsCountInTheCartAndBuyNowChecksItOut() throws Exception {
        ProductDetailActivity detail = openProduct(startOnCategoryTab(), "菊花");
        click(detail, R.id.btn_addCart);
        popupButton(R.id.plus);
        // With count 2 the total is 79.80, so one unit is 39.90.
        assertEquals("79.80", popupText(R.id.tv_momeyall));
        popupButton(R.id.btn_addcart);
        signIn(next(detail), PHONE);

        click(detail, R.id.btn_addCart);                       // the count chosen before is kept
        assertEquals("2", popupText(R.id.count));
        popupButton(R.id.btn_addcart);
        waitUntil(() -> "客官，您加入购物车成功了哦".equals(ShadowToast.getTextOfLatestToast()));
        // The loop keeps the last matching cart row; with none, cart stays null and the next
        // assertion throws.
        JsonObject cart = null;
        for (JsonObject c : server.table("cart")) {
            if ("1".equals(c.get("member_id").getAsString()) && "103".equals(c.get("goods_id").getAsString())) {
                cart = c;
            }
        }
        assertEquals(2, cart.get("number").getAsLong());

        click(detail, R.id.btn_buy);
        // Opened from buy, the same popup button reads "立即购买" and starts checkout with action_from
        // "buy", putting goods 103 with number 2 in the member's buy list.
        assertEquals("立即购买", popupText(R.id.btn_addcart));
        popupButton(R.id.btn_addcart);
        Intent checkout = waitForStarted(detail);
        assertEquals(CheckStandActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("buy", checkout.getStringExtra("action_from"));
        JsonObject buy = item(member(), "buy");
        assertEquals("103", buy.get("goods_id").getAsString());
        assertEquals(2, buy.get("number").getAsLong());
    }

    @Test
    public void popupTotalIsThePriceWithoutSeparatorsTimesTheCountWhichStopsAtOne() throws Exception {
        ProductDetailActivity detail = openProduct(startOnCategoryTab(), "红参");
        click(detail, R.id.btn_addCart);
        // The total parses 1,280.50 without its separator as 1280.50; minus at count 1 is refused
        // with a toast, and two plus taps give 3 x 1280.50 = 3841.50.
        assertEquals("1280.50", popupText(R.id.tv_momeyall));
        popupButton(R.id.minus);
        assertEquals("客官，商品数量不能再少了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("1", popupText(R.id.count));
        assertEquals("1280.50", popupText(R.id.tv_momeyall));
        popupButton(R.id.plus);
        popupButton(R.id.plus);
        assertEquals("3", popupText(R.id.count));
        assertEquals("3841.50", popupText(R.id.tv_momeyall));
    }

    /** A count picked on the page's stepper (its quantity popup) is where plus goes on from. */
    @Test
    public void plusGoesOnFromTheCountPickedInThePagesPopup() throws Exception {
        ProductDetailActivity detail = openProduct(startOnCategoryTab(), "菊花");
        View stepper = detail.findViewById(R.id.cartCount_cart);
        // Tapping the stepper's count opens a dialog whose field sets it; 5 then plus gives 6, and
        // the add-to-cart popup starts from 6.
        stepper.findViewById(R.id.count).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.count)).setText("5");
        pop.findViewById(R.id.btn_ok).performClick();
        assertEquals("5", text(stepper, R.id.count));
        stepper.findViewById(R.id.plus).performClick();
        assertEquals("6", text(stepper, R.id.count));
        click(detail, R.id.btn_addCart);
        assertEquals("6", popupText(R.id.count));
    }

    /** A product taken off the shelf after it was listed: its detail fails, and buy does nothing. */
    @Test
    public void buyOnAProductGoneFromTheShelfDoesNothing() throws Exception {
        MainActivity main = startApp();
        // Opens the detail for id 999 directly; the detail request fails with a toast, and the buy
        // tap leaves the screen open.
        ProductDetailActivity.startProductDetailActivity(main, "999");   // as a listed row opens it
        ProductDetailActivity detail = next(main);
        assertSoon("客官，获取详情失败了", ShadowToast::getTextOfLatestToast);
        click(detail, R.id.btn_buy);
        assertFalse(detail.isFinishing());
    }

    /** The app's start, then its category tab, whose search icon opens the search screen. */
    private static MainActivity startOnCategoryTab() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.rb_master);
        return main;
    }

    private static String popupText(int id) {
        // Reads from the newest dialog, taken to be the quantity popup; any dialog shown after it
        // would be read instead.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void popupButton(int id) {
        Dialog popup = ShadowDialog.getLatestDialog();
        // Asserting the popup is still showing catches a tap on a dialog that has already closed.
        assertTrue(popup.isShowing());
        popup.findViewById(id).performClick();
        idle(100);
    }

    private static Intent waitForStarted(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // removes it from the queue and a second call would return the following one.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    private static JsonObject member() {
        // Finds the seed member by PHONE; returns null when absent, which item would then fail on.
        for (JsonObject m : server.table("members")) {
            if (PHONE.equals(m.get("phone").getAsString())) {
                return m;
            }
        }
        return null;
    }

    /** The one item the member's buy-now list ("buy" or "buyx") holds. */
    private static JsonObject item(JsonObject member, String list) {
        // The list must hold exactly one entry, or the assertion fails before it is read.
        assertEquals(1, member.getAsJsonArray(list).size());
        return member.getAsJsonArray(list).get(0).getAsJsonObject();
    }
}
