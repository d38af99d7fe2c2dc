/*
 * Follows two order flows from the personal tab to their detail screens. It finds rendered rows by
 * the text one of their views shows, using row. The first test checks the order of the logistics
 * steps and how each step's day and time are split. The second opens a partner order's codes and
 * checks the QR dialog of an unused code. It then rates a used code and checks that the server
 * stored the review and marked the code.
 */
package com.example.administrator.gst;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.gst.ui.activity.order.LogisticActivity;
import com.example.administrator.gst.ui.activity.order.LxActivity;
import com.example.administrator.gst.ui.activity.order.OrderDetailActivity;
import com.example.administrator.gst.ui.activity.order.OrsAcitvity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tracking steps of an order, the store codes of a partner order: a valid code shows
 * its QR code, a used one is rated.
 */
@Config(shadows = FadedScrollBars.class)
public class LogisticsJobTest extends JobTestBase {

    /** 待收货 → the order's "查看物流" → its steps, the latest first, each with day and time. */
    @Test
    public void logisticsListsTheSteps() throws Exception {
        OrsAcitvity orders = fromPersonalTab(startApp(), R.id.tv_waitreceive, SEED);
        // The logistics button sits inside the row of the chosen order number, so row finds the
        // order and findViewById reaches its button.
        row(orders.getWindow().getDecorView(), R.id.tv_ordernum, "2024031010000001").findViewById(R.id.btn_logistic).performClick();
        LogisticActivity logistic = next(orders);
        View latest = row(logistic.getWindow().getDecorView(), R.id.latestInfo, "快件已到达深圳南山营业部，派送中");
        // Each step's timestamp is shown split into a day field and a time field.
        assertEquals("2024-03-12", text(latest, R.id.tv_day));
        assertEquals("08:30:00", text(latest, R.id.tv_time));
        View first = row(logistic.getWindow().getDecorView(), R.id.latestInfo, "订单已提交，等待付款");
        assertEquals("2024-03-10", text(first, R.id.tv_day));
        assertEquals("10:00:00", text(first, R.id.tv_time));
        // There are four steps in all; the two checked above are the newest and the oldest.
        assertEquals(4, ((AdapterView<?>) logistic.findViewById(R.id.lv_logistics)).getAdapter().getCount());
    }

    /**
     * 伙伴订单 待核销 → the order → 到店核销 → the unused code shows its QR code; the used one
     * is rated 中评 with a remark, stored by the stand-in, and its button goes.
     */
    @Test
    public void partnerCodesShowQrAndRate() throws Exception {
        OrsAcitvity orders = fromPersonalTab(startApp(), R.id.tv_lx, SEED);
        row(orders.getWindow().getDecorView(), R.id.tv_ordernum, "2024031510000003").performClick();
        OrderDetailActivity detail = next(orders);
        click(detail, R.id.llyt_lx);
        LxActivity lx = next(detail);

        View valid = row(lx.getWindow().getDecorView(), R.id.tv_codelx, "83920145");
        assertEquals("未核销", text(valid, R.id.tv_statu));
        valid.findViewById(R.id.btn_code).performClick();
        // Idle time lets the dialog open before the latest dialog is read.
        idle(200);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("83920145", ((TextView) qr.findViewById(R.id.code)).getText().toString());
        assertEquals("银卡会员", ((TextView) qr.findViewById(R.id.tv_level)).getText().toString());
        // The drawee controller's string form includes its image URI, which must point at this
        // code's QR image.
        assertTrue(String.valueOf(((SimpleDraweeView) qr.findViewById(R.id.img)).getController()).contains("qr/83920145.png"));
        qr.findViewById(R.id.img_dissmiss).performClick();

        View used = row(lx.getWindow().getDecorView(), R.id.tv_codelx, "83920146");
        assertEquals("已核销", text(used, R.id.tv_statu));
        Button rate = used.findViewById(R.id.btn_code);
        assertEquals("去评价", rate.getText().toString());
        rate.performClick();
        idle(200);
        Dialog pop = ShadowDialog.getLatestDialog();
        // The rating choices are rows of the popup, picked by label. 中评 is stored as value 2
        // below.
        row(pop.getWindow().getDecorView(), R.id.payName, "中评").performClick();
        ((TextView) pop.findViewById(R.id.tv_remark)).setText("手法很好");
        pop.findViewById(R.id.btn_commit).performClick();
        // This is the order's second code, the used one. The same object is asserted after the
        // review arrives, so its pl field must change on it.
        JsonObject code = server.table("orders").stream().filter(o -> o.get("id").getAsString().equals("2024031510000003"))
                .findFirst().get().getAsJsonArray("codes").get(1).getAsJsonObject();
        List<JsonObject> reviews = server.table("store_reviews");
        // The review is posted after the commit click, hence assertSoon; the newest review is the
        // last one in the table.
        assertSoon("手法很好", () -> reviews.get(reviews.size() - 1).get("content").getAsString());
        assertEquals("2", reviews.get(reviews.size() - 1).get("value").getAsString());
        assertEquals("1", code.get("pl").getAsString());
        // The row is looked up again on each try, because it is rebuilt with its button invisible
        // once rated.
        assertSoon(View.INVISIBLE, () -> row(lx.getWindow().getDecorView(), R.id.tv_codelx, "83920146").findViewById(R.id.btn_code).getVisibility());
    }
}
