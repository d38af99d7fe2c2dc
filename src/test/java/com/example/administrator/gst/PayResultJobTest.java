/*
 * Pays orders by balance and inspects the result screen that follows, together with the server
 * rows it changes. The partner test buys a service through the detail popup. It edits the order's
 * codes between payment and the result screen, so one code is already used, then drives the QR and
 * rating dialogs from the code list. The goods test reaches the pay screen from the unpaid-orders
 * list instead. payByBalance, dialogClick and assertOpened are shared steps: pay and wait for the
 * pay screen to close, tap a view in the newest dialog, and check the screen and order-list extras
 * a started intent carries.
 */
package com.example.administrator.gst;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.gst.ui.activity.CheckStandActivity;
import com.example.administrator.gst.ui.activity.ProductDetailActivity;
import com.example.administrator.gst.ui.activity.order.OrsAcitvity;
import com.example.administrator.gst.ui.activity.pay.PayforModelActivity;
import com.example.administrator.gst.ui.activity.pay.PaySuccessActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result screen after paying an order by balance: a partner order's pickup codes (QR code,
 * rating), a goods order's buttons. The top-up receipt is in BalanceJobTest.
 */
@Config(shadows = FadedScrollBars.class)
public class PayResultJobTest extends JobTestBase {

    /** Two of a partner service bought now and paid; one code is used by the time the result shows. */
    @Test
    public void partnerOrderListsItsCodesShowsQrAndRatesAUsedOne() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.rb_master);
        ProductDetailActivity detail = openProduct(main, "推拿");
        click(detail, R.id.btn_buy);
        dialogClick(R.id.btn_addcart);
        // The first confirm, made signed out, opens the sign-in screen; buy is then tapped again,
        // and plus raises the count to two before confirming.
        signIn(next(detail), SEED);
        click(detail, R.id.btn_buy);
        dialogClick(R.id.plus);
        dialogClick(R.id.btn_addcart);
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        CheckStandActivity check = next(detail);
        click(check, R.id.tv_payfor);
        waitUntil(check::isFinishing);
        PayforModelActivity pay = payByBalance(next(check));
        List<JsonObject> orders = server.table("orders");
        // The codes array belongs to the newest order, the one just paid; it is edited before the
        // result screen is taken with next(pay), so the list shows the first code as used.
        JsonArray codes = orders.get(orders.size() - 1).getAsJsonArray("codes");
        codes.get(0).getAsJsonObject().addProperty("status", "2");   // the store has used the first code
        PaySuccessActivity done = next(pay);
        RecyclerView list = (RecyclerView) done.findViewById(R.id.recycle);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two rows, one per code bought; the used code offers a rating button and the unused one a
        // code button.
        assertSoon(2, list::getChildCount);
        View used = list.getChildAt(0);
        View unused = list.getChildAt(1);
        assertEquals("已核销", text(used, R.id.tv_statu));
        assertEquals("去评价", text(used, R.id.btn_code));
        assertEquals("未核销", text(unused, R.id.tv_statu));

        // The unused row's button opens a dialog with that code's string and the member's level.
        unused.findViewById(R.id.btn_code).performClick();
        idle(100);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals(codes.get(1).getAsJsonObject().get("code").getAsString(), ((TextView) qr.findViewById(R.id.code)).getText().toString());
        assertEquals("银卡会员", ((TextView) qr.findViewById(R.id.tv_level)).getText().toString());
        qr.findViewById(R.id.img_dissmiss).performClick();

        // Tapping the used row itself opens the rating dialog.
        used.performClick();
        idle(100);
        Dialog rate = ShadowDialog.getLatestDialog();
        View commit = rate.findViewById(R.id.btn_commit);
        assertFalse(commit.isEnabled());                       // a remark is required
        ((GridView) rate.findViewById(R.id.appraise_lsit)).getChildAt(1).performClick();
        EditText remark = (EditText) rate.findViewById(R.id.tv_remark);
        remark.setText("很好");
        assertTrue(commit.isEnabled());
        remark.setText("");
        assertFalse(commit.isEnabled());
        remark.setText("手法专业");
        commit.performClick();
        assertSoon("客官，您评价成功了", ShadowToast::getTextOfLatestToast);
        // A successful rating sets pl to 1 on the code, appends a store_reviews row and hides the
        // row's button with INVISIBLE.
        assertEquals("1", codes.get(0).getAsJsonObject().get("pl").getAsString());
        List<JsonObject> reviews = server.table("store_reviews");
        JsonObject review = reviews.get(reviews.size() - 1);
        assertEquals("2 手法专业", review.get("value").getAsString() + " " + review.get("content").getAsString());
        assertSoon(View.INVISIBLE, () -> list.getChildAt(0).findViewById(R.id.btn_code).getVisibility());

        click(done, R.id.tv_seeorder);
        // From a partner order, the see-order button opens the order list with order_statu 2 and
        // order_position 0, and closes the result screen.
        assertOpened(done, OrsAcitvity.class, 2, 0);
        assertTrue(done.isFinishing());
    }

    /** A goods order paid from the order list: buttons only; home and "查看订单" go where they say. */
    @Test
    public void goodsOrderShowsOnlyItsButtons() throws Exception {
        // A copy of the first seeded order with a new id, status 20 and an end_time half an hour
        // ahead in Unix seconds; the test needs it to appear under the waiting-to-pay list to find
        // its pay button.
        JsonObject order = server.table("orders").get(0).deepCopy();
        order.addProperty("id", "2030010110000009");
        order.addProperty("status", "20");
        order.addProperty("creat_at", "2030-01-01 10:00:00");
        order.addProperty("end_time", String.valueOf(System.currentTimeMillis() / 1000 + 1800));
        server.table("orders").add(order);
        OrsAcitvity ors = fromPersonalTab(startApp(), R.id.tv_waitpay, SEED);
        ArrayList<View> pay = new ArrayList<>();
        // findViewsWithText fills the list with views showing the text; the list is not cleared
        // between polls, but only its first entry is used.
        waitUntil(() -> {
            ors.getWindow().getDecorView().findViewsWithText(pay, "去支付", View.FIND_VIEWS_WITH_TEXT);
            return !pay.isEmpty();
        });
        pay.get(0).performClick();
        idle(200);
        PaySuccessActivity done = next(payByBalance(next(ors)));
        // status is read from the copy added above, so it is expected to change in place from 20
        // to 30.
        assertEquals("30", order.get("status").getAsString());
        // A goods order hides the code list and the top-up block and shows only the button row.
        assertEquals(View.GONE, done.findViewById(R.id.recycle).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.llyt_topup).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.llyt_btn).getVisibility());
        assertEquals("支付成功", text(done, R.id.tv_pay_title));

        click(done, R.id.tv_home);
        // Home passes -1 to skip the extras check and verifies only that whichPage is "0"; the
        // see-order button here opens the list with order_statu 0.
        assertEquals("0", assertOpened(done, MainActivity.class, -1, -1).getStringExtra("whichPage"));
        click(done, R.id.tv_seeorder);
        assertOpened(done, OrsAcitvity.class, 0, 0);
        assertTrue(done.isFinishing());
    }

    /** Pays on the pay screen by balance with the seed's password, until the screen closes. */
    private static PayforModelActivity payByBalance(PayforModelActivity pay) throws Exception {
        // The seed's password is typed straight into the newest dialog's field; the entry pays at
        // six characters, and the pay screen closing marks success.
        click(pay, R.id.btn_go);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_created_password_register)).setText("123456");
        waitUntil(pay::isFinishing);
        return pay;
    }

    private static Intent assertOpened(Activity from, Class<?> screen, int statu, int position) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // started screen in turn.
        Intent it = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        // A negative statu skips the extras check; both extras default to -1 when absent and are
        // compared as one string, so a failure shows both, e.g. "2 0" against "-1 -1".
        if (statu >= 0) {
            assertEquals(statu + " " + position, it.getIntExtra("order_statu", -1) + " " + it.getIntExtra("order_position", -1));
        }
        return it;
    }

    private static void dialogClick(int id) {
        // Taps in the newest dialog only, then idles briefly so the tap's effects run before the
        // next step.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(100);
    }
}
