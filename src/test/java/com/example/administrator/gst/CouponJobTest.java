/*
 * Exercises coupons from the personal tab: a new member's empty coupon list leads to the coupon
 * center, where coupons are paged and claimed once, and the seed member's own coupon is deleted
 * only after it is confirmed. Coupon rows are added to the server tables before the screens open,
 * and the member_coupons table is read back through a helper that finds the member by phone.
 * Because each screen and page has its own empty view, a depth-first search looks for the visible
 * view with a given id.
 */
package com.example.administrator.gst;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.app.view.PageListView;
import com.example.administrator.gst.ui.activity.CouponCenterActivity;
import com.example.administrator.gst.ui.activity.CouponListsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The coupon center (claim, a second claim refused) and my coupons (delete after confirm,
 * the empty state leads to the coupon center), from the personal tab.
 */
@Config(shadows = FadedScrollBars.class)
public class CouponJobTest extends JobTestBase {

    /**
     * A new member's empty coupon list leads to the center, which pages the coupons on
     * offer (six: a page of five, the sixth when the list is scrolled to its end); one is claimed once.
     */
    @Test
    public void emptyListLeadsToCenterWhereACouponIsClaimedOnce() throws Exception {
        // Three copies of the first coupon (ids 4 to 6) make six coupons in all, one more than a
        // page of five.
        for (int i = 4; i <= 6; i++) {
            JsonObject c = server.table("coupons").get(0).deepCopy();
            c.addProperty("id", String.valueOf(i));
            server.table("coupons").add(c);
        }
        String phone = "13911110025";
        CouponListsActivity mine = fromPersonalTab(startApp(), R.id.tv_coupon, phone);
        // The empty message and its button come from the library's own ids, not from the app's R.
        assertSoon("客官，您的优惠券空空如也", () -> shownText(mine, com.brinetor.app.R.id.msg));
        TextView go = shown(mine.getWindow().getDecorView(), com.brinetor.app.R.id.btn);
        assertEquals("去领券", go.getText().toString());
        go.performClick();

        CouponCenterActivity center = next(mine);
        ListView list = list(center);
        assertSoon(5, () -> list.getAdapter().getCount());
        // Selecting row 4, the last of the first page, makes the list load the second page with
        // the sixth coupon.
        list.setSelection(4);
        assertSoon(6, () -> list.getAdapter().getCount());
        // The list is scrolled back to the top so that row 1 is on screen for the claim.
        list.setSelection(0);
        idle(100);
        row(list, 1).performClick();
        assertSoon(center.getString(R.string.success_coupon), ShadowToast::getTextOfLatestToast);
        assertEquals(1, coupons(phone).size());
        // Row 1 is the coupon with id "2", which is now the only coupon of this member.
        assertEquals("2", coupons(phone).get(0).get("coupon_id").getAsString());

        row(list, 1).performClick();
        // Claiming the same coupon again is refused and no row is added.
        assertSoon("您已经领取过该优惠券了", ShadowToast::getTextOfLatestToast);
        assertEquals(1, coupons(phone).size());
    }

    /** The seed member's coupon is kept when the confirm is cancelled and deleted when confirmed. */
    @Test
    public void myCouponIsDeletedAfterConfirm() throws Exception {
        CouponListsActivity mine = fromPersonalTab(startApp(), R.id.tv_coupon, "13800138000");
        ListView list = list(mine);
        assertSoon(1, () -> list.getAdapter().getCount());
        idle(100);
        assertEquals("无门槛", ((TextView) row(list, 0).findViewById(R.id.tv_title_coupon)).getText().toString());

        row(list, 0).performLongClick();
        // In this dialog app_yes cancels, so the coupon keeps status "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.app_yes).performClick();   // 取消
        idle(300);
        assertEquals("1", coupons("13800138000").get(0).get("status").getAsString());

        row(list, 0).performLongClick();
        // app_no confirms the deletion, which sets the coupon's status to "del" instead of
        // removing its row.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_no).performClick();    // 确认
        assertSoon("客官，您的优惠券空空如也", () -> shownText(mine, com.brinetor.app.R.id.msg));
        assertEquals("del", coupons("13800138000").get(0).get("status").getAsString());
        assertEquals(0, list.getAdapter().getCount());
    }

    private static ListView list(Activity a) {
        return ((PageListView) a.findViewById(R.id.coupon_list)).getRefreshableView();
    }

    private static View row(ListView list, int position) {
        // The child index allows for both the first visible position and any header views at the
        // top of the list.
        return list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount());
    }

    /** Text of the shown view with this id (each screen and page has its own empty view). */
    private static String shownText(Activity a, int id) {
        TextView v = shown(a.getWindow().getDecorView(), id);
        return v == null ? null : v.getText().toString();
    }

    private static TextView shown(View v, int id) {
        // The first match in depth-first order wins, so hidden copies of the same id on other
        // pages are skipped.
        if (v.getId() == id && v.isShown()) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = shown(((ViewGroup) v).getChildAt(i), id);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The stand-in's coupons of the member with this phone. */
    private static List<JsonObject> coupons(String phone) {
        // If the phone matches no member, id stays null and no coupon is returned; if it matches
        // several, the last one wins.
        String id = null;
        for (JsonObject m : server.table("members")) {
            if (phone.equals(m.get("phone").getAsString())) {
                id = m.get("id").getAsString();
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : server.table("member_coupons")) {
            if (c.get("member_id").getAsString().equals(id)) {
                out.add(c);
            }
        }
        return out;
    }
}
