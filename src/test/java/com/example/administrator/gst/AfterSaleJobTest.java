/*
 * Runs the after-sale refund form end to end. The form is reached from the finished-orders list, a
 * reason is picked from a popup, an amount and a description are typed, photos are added with the
 * camera or the image selector, and the form is submitted. Results are checked in the server's
 * "refunds" table and on the progress page. Before each test, camera and storage permissions are
 * granted, Media is registered for MediaStore's authority, and seven JPEG files are written and
 * listed in PICTURES; the gallery helper expects the selector to show exactly these. member gives
 * a test its own member and order, so tests do not refund the same order.
 */
package com.example.administrator.gst;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.example.administrator.gst.ui.activity.order.AfterDetailActivity;
import com.example.administrator.gst.ui.activity.order.AfterServiceActivity;
import com.example.administrator.gst.ui.activity.order.OrsAcitvity;
import com.example.administrator.gst.utils.camera2.moreselectimg.activity.ImageSelectorActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After-sale refund: reason, amount, description, photos from the camera and the gallery,
 * submitted; the after-sale tab lists it and its progress page shows the stand-in's status. Then
 * when the form lets the user submit, and the pics list it sends.
 */
@Config(shadows = FadedScrollBars.class)
public class AfterSaleJobTest extends JobTestBase {

    @Before
    public void phone() throws Exception {
        // Granted up front, so no permission request stops the camera or the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        PICTURES.clear();
        for (int i = 0; i < 7; i++) {
            File f = File.createTempFile("pic", ".jpg");
            // Each entry is a real 400×300 JPEG file, not an empty one.
            ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", f);
            PICTURES.add(f.getAbsolutePath());
        }
    }

    /** 已完成 → 申请售后 → reason, amount, text, a photo taken and one picked → 售后 tab → 待审核. */
    @Test
    public void refundWithPhotosThenProgress() throws Exception {
        MainActivity main = startApp();
        AfterServiceActivity after = refundForm(main, SEED, "2024030110000002");
        pickReason(after, "发错货");
        type(after, R.id.edit_money_retuen, "199");
        type(after, R.id.edit_result, "包装破损");
        camera(after);
        gallery(after, 1);
        click(after, R.id.btn_commit);
        assertSoon(true, after::isFinishing);
        JsonObject refund = refundOf("2024030110000002");
        assertEquals("tk", refund.get("type").getAsString());
        // The typed "199" is saved with two decimals.
        assertEquals("199.00", refund.get("money").getAsString());
        assertEquals("2", refund.get("res_id").getAsString());
        assertEquals("发错货", refund.get("res").getAsString());
        assertEquals("包装破损", refund.get("content").getAsString());
        // Two upload URLs, one from the camera and one from the gallery, each followed by a comma.
        assertTrue(refund.get("pics").getAsString().matches("(" + server.getBaseUrl() + "/uploads/[^,]+\\.jpg,){2}"));

        OrsAcitvity afterSales = fromPersonalTab(main, R.id.tv_afterservice, SEED);
        row(afterSales.getWindow().getDecorView(), R.id.tv_ordernum, "2024030110000002").performClick();
        AfterDetailActivity progress = next(afterSales);
        assertEquals("待审核", text(progress, R.id.tv_statu));
        assertEquals("199.00", text(progress, R.id.tv_moneyall));
        assertEquals("发错货", text(progress, R.id.tv_returnresult));
        assertEquals("包装破损", text(progress, R.id.tv_returninfo));
        // The time shown at step one is the refund's edit_at value.
        assertEquals(refund.get("edit_at").getAsString(), text(progress, R.id.tv_descri_step1));
    }

    /** Submit is on only while an amount is typed, a reason picked and a photo uploaded. */
    @Test
    public void submitNeedsAmountReasonAndPhoto() throws Exception {
        AfterServiceActivity after = refundForm(startApp(), member("902", "13911110902"), "2024040110000902");
        View submit = after.findViewById(R.id.btn_commit);
        type(after, R.id.edit_money_retuen, "10");
        pickReason(after, "不想要了");
        // The amount and the reason are both set, yet submit stays off until a photo is uploaded.
        assertFalse(submit.isEnabled());
        camera(after);
        assertTrue(submit.isEnabled());
        type(after, R.id.edit_money_retuen, "");
        assertFalse(submit.isEnabled());
        type(after, R.id.edit_money_retuen, "10");
        assertTrue(submit.isEnabled());
        // The delete button is taken from child 1 because child 0 is the add-photo cell.
        View delete = ((RecyclerView) after.findViewById(R.id.gridview_photo)).getChildAt(1).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();   // the only photo removed: submit is off again
        idle(200);
        // Only the add-photo cell is left.
        assertEquals(1, photos(after));
        assertFalse(submit.isEnabled());
    }

    /** Seven pictures picked at once: the seventh is refused, and pics sends the six, each followed by a comma. */
    @Test
    public void sendsSixPicsAtMost() throws Exception {
        AfterServiceActivity after = refundForm(startApp(), member("903", "13911110903"), "2024040110000903");
        pickReason(after, "商品质量问题");
        type(after, R.id.edit_money_retuen, "50");
        gallery(after, 7);
        // Seven are picked but six is the limit, so the seventh is refused with this toast.
        assertSoon("客官，最多上传6张图片哦", ShadowToast::getTextOfLatestToast);
        click(after, R.id.btn_commit);
        assertSoon(true, after::isFinishing);
        String pics = refundOf("2024040110000903").get("pics").getAsString();
        // Exactly six upload URLs, each followed by a comma.
        assertTrue(pics, pics.matches("(" + server.getBaseUrl() + "/uploads/[^,]+\\.jpg,){6}"));
    }

    /** Signs in from 已完成 and taps 申请售后 on the order; the stand-in's check opens the form. */
    private static AfterServiceActivity refundForm(MainActivity main, String phone, String orderid) throws Exception {
        OrsAcitvity orders = fromPersonalTab(main, R.id.tv_finish, phone);
        row(orders.getWindow().getDecorView(), R.id.tv_ordernum, orderid).findViewById(R.id.btn_aftersale).performClick();
        // The order check runs in the background, so the wait holds until the next activity has
        // been requested.
        waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        AfterServiceActivity after = next(orders);
        assertEquals(orderid, text(after, R.id.tv_ordernum));
        // The form opens with submit off.
        assertFalse(after.findViewById(R.id.btn_commit).isEnabled());
        return after;
    }

    /** A member of the stand-in with one finished order of 199.00 (a copy of the seed's), by phone. */
    private static String member(String id, String phone) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("phone", phone);
        m.addProperty("level_id", "1");
        server.table("members").add(m);
        // A deep copy, so changing id and member_id leaves the seeded order as it was.
        JsonObject order = order("2024030110000002").deepCopy();
        // The new order id is a fixed prefix followed by the member id, which is the order id the
        // tests pass to refundForm.
        order.addProperty("id", "2024040110000" + id);
        order.addProperty("member_id", id);
        server.table("orders").add(order);
        return phone;
    }

    private static void pickReason(AfterServiceActivity after, String reason) throws Exception {
        click(after, R.id.llyt_result);
        // Waits until the reason popup is showing and its list exists. The idle that follows lets
        // its rows lay out.
        waitUntil(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.recycle) != null);
        idle(200);
        // The reason row is found by its title, and the form's tv_go then shows that text.
        row(popup().getContentView(), R.id.tv_title, reason).performClick();
        assertEquals(reason, text(after, R.id.tv_go));
    }

    /** Taps the add-photo cell, takes a picture with the camera; waits for its upload. */
    private static void camera(AfterServiceActivity after) throws Exception {
        int before = photos(after);
        addPhoto(after, R.id.tv_pop_camera);
        // The camera is started for a result, with EXTRA_OUTPUT set to a file Uri.
        ShadowActivity.IntentForResult started = shadowOf(after).getNextStartedActivityForResult();
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 600×800 JPEG is written where the camera would have saved it, and then RESULT_OK is
        // delivered with an empty Intent.
        ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(after).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // A new cell means the photo has been uploaded.
        waitUntil(() -> photos(after) == before + 1);
    }

    /** Taps the add-photo cell, picks the first count pictures of the gallery, confirms; waits for the uploads. */
    private static void gallery(AfterServiceActivity after, int count) throws Exception {
        int before = photos(after);
        addPhoto(after, R.id.tv_pop_gallary);
        ShadowActivity.IntentForResult started = shadowOf(after).getNextStartedActivityForResult();
        // Starts the selector from the intent the form launched.
        ImageSelectorActivity pick = open(started.intent);
        GridView grid = pick.findViewById(R.id.gv_selector_images);
        // Waits until the selector lists every file in PICTURES.
        waitUntil(() -> grid.getAdapter().getCount() == PICTURES.size());
        for (int i = 0; i < count; i++) {
            // Picks the first count pictures in grid order.
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        click(pick, R.id.tv_selector_confirm);
        // Returns the selector's result to the form.
        backTo(after, started.intent, pick);
        // The grid caps at 7 cells, the add-photo cell plus six photos. With 1 cell and 7 picked,
        // before + count is 8, so the wait is for 7.
        waitUntil(() -> photos(after) == Math.min(before + count, 7));
        idle(300);
    }

    private static void addPhoto(AfterServiceActivity after, int source) {
        idle(200);   // the grid lays out its cells again
        ((RecyclerView) after.findViewById(R.id.gridview_photo)).getChildAt(0).performClick();
        // Lets the source popup show before its button is looked up.
        idle(200);
        popup().getContentView().findViewById(source).performClick();
        idle(200);
    }

    /** Cells of the photo grid: the add-photo cell and the uploaded photos. */
    private static int photos(AfterServiceActivity after) {
        // The count includes the add-photo cell, so a form with no photos gives 1.
        return ((RecyclerView) after.findViewById(R.id.gridview_photo)).getAdapter().getItemCount();
    }

    private static PopupWindow popup() {
        // The most recently created popup in the whole application: the reason list or the
        // photo-source menu, whichever opened last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static JsonObject order(String id) {
        // get() throws if no order has this id.
        return server.table("orders").stream().filter(o -> id.equals(o.get("id").getAsString())).findFirst().get();
    }

    private static JsonObject refundOf(String orderid) {
        // Null if no refund has been stored for the order.
        return server.table("refunds").stream().filter(f -> orderid.equals(f.get("orderid").getAsString())).findFirst().orElse(null);
    }
}
