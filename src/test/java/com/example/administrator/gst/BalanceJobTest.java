/*
 * Drives the balance screens end to end through the personal tab: the balance and level, picking a
 * top-up offer, placing the top-up order, paying it and reading the receipt, then the top-up
 * history. Each step taps real views, waits for the asynchronous answers with assertSoon or
 * waitUntil, and then checks both the screen and the rows the server keeps in its tables. The
 * top-up order is read back from the "topups" table, so the payment and receipt checks refer to
 * the exact row the app created. The history test inserts its own rows, so its result does not
 * depend on what the first test left behind.
 */
package com.example.administrator.gst;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.brinetor.app.view.PageListView;
import com.example.administrator.gst.ui.activity.TopHisActivity;
import com.example.administrator.gst.ui.activity.TopUpActivity;
import com.example.administrator.gst.ui.activity.pay.PayforModelActivity;
import com.example.administrator.gst.ui.activity.pay.PaySuccessActivity;
import com.example.administrator.gst.ui.activity.person.BalanceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The balance page, topping up (offers, rules, the top-up order and its payment) and the
 * top-up history, for the seed member (13800138000); the receipt that a paid top-up shows.
 */
@Config(shadows = FadedScrollBars.class)
public class BalanceJobTest extends JobTestBase {

    /** Balance and level shown, an offer picked and ordered, paid by WeChat / Alipay, receipt. */
    @Test
    public void topUpFromTheBalancePage() throws Exception {
        // The seed member has a balance of 500.00 and the silver level; both are read before any
        // top-up so the later receipt can be compared against them.
        MainActivity main = startApp();
        BalanceActivity balance = fromPersonalTab(main, R.id.tv_balance, SEED);
        assertEquals("500.00", text(balance, R.id.balancevalue));
        assertEquals("银卡会员", text(balance, R.id.btn_level));

        click(balance, R.id.btn_topup);
        TopUpActivity topUp = next(balance);
        GridView offers = (GridView) topUp.findViewById(R.id.gv);
        // The offers grid fills asynchronously, so its three children are awaited before any of
        // them is tapped.
        assertSoon(3, () -> offers.getChildCount());
        assertSoon(true, () -> text(topUp, R.id.tvrule).contains("充值赠送金额不可提现"));
        // The deposit button stays disabled until an offer is picked; the next taps prove it
        // becomes enabled once one is checked.
        assertFalse(topUp.findViewById(R.id.btn_deposit).isEnabled());
        offers.getChildAt(0).performClick();                   // the row's edge
        idle(100);
        assertTrue(((CheckBox) offers.getChildAt(0).findViewById(R.id.tv_money)).isChecked());
        assertTrue(topUp.findViewById(R.id.btn_deposit).isEnabled());
        offers.getChildAt(1).findViewById(R.id.tv_money).performClick();   // another pick: only it stays marked
        idle(100);
        assertFalse(((CheckBox) offers.getChildAt(0).findViewById(R.id.tv_money)).isChecked());
        assertTrue(((CheckBox) offers.getChildAt(1).findViewById(R.id.tv_money)).isChecked());

        click(topUp, R.id.btn_deposit);
        // The order is created before the pay screen starts, so waiting for that start makes sure
        // the newest "topups" row is the one this tap made.
        waitUntil(() -> shadowOf(topUp).peekNextStartedActivity() != null);
        List<JsonObject> topups = server.table("topups");
        // The last row of the table is the newest order; its id is compared later with the number
        // shown on the receipt.
        JsonObject order = topups.get(topups.size() - 1);
        assertEquals("500.00", order.get("pay_money").getAsString());
        assertEquals("20", order.get("status").getAsString());
        PayforModelActivity pay = next(topUp);
        assertEquals("500.00", text(pay, R.id.tv_money));

        click(pay, R.id.btn_go);                               // WeChat, the default: no WeChat app here
        assertSoon("您未安装微信，您更换支付方式！", ShadowToast::getTextOfLatestToast);
        ((GridView) pay.findViewById(R.id.payLsit)).getChildAt(1).performClick();   // Alipay
        click(pay, R.id.btn_go);                               // the stand-in answers unpaid
        assertSoon("客官，您支付失败了", ShadowToast::getTextOfLatestToast);
        // A failed payment leaves the pay screen open, so the same screen can be used for the next
        // attempt.
        assertFalse(pay.isFinishing());

        // This result makes the next payment end as paid; the finally block clears it so later
        // tests get the default answer again.
        PayTask.setTestResult("resultStatus={9000};memo={};result={}");
        try {
            click(pay, R.id.btn_go);
            // The pay screen finishes only after a paid result, and the receipt is then the
            // activity it started.
            waitUntil(pay::isFinishing);
        } finally {
            PayTask.setTestResult(null);
        }
        PaySuccessActivity receipt = next(pay);
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.llyt_topup).getVisibility());
        assertEquals(View.GONE, receipt.findViewById(R.id.llyt_btn).getVisibility());
        assertEquals("充值成功", text(receipt, R.id.tv_pay_title));
        // The receipt fills its order number asynchronously, so it is awaited and must match the
        // id of the order row read above.
        assertSoon(order.get("id").getAsString(), () -> text(receipt, R.id.tv_num));
        assertEquals("500.00", text(receipt, R.id.tv_topupmoney));
        // The receipt shows 520.00 as the arrived amount for the 500.00 that was paid, so the two
        // figures differ.
        assertEquals("520.00", text(receipt, R.id.tv_count));
    }

    /** History: none yet says so; then newest first, five a page. */
    @Test
    public void topUpHistoryPages() throws Exception {
        // Member 2 starts with no top-ups, so the first history screen must show the empty
        // message.
        BalanceActivity balance = fromPersonalTab(startApp(), R.id.tv_balance, "13900139000");   // member 2
        click(balance, R.id.tv_topup);
        TopHisActivity none = next(balance);
        assertSoon("客官，暂时没有充值记录哦", () -> text(none, R.id.msg));

        // Six rows are added for member 2, one more than a page of five, so reaching the last one
        // needs a second page. Each row copies the first row so every other field stays valid;
        // only the id, amount and time change. Copy i gets the amount i00.00, for example 300.00
        // for i = 3, and a later time for each larger i.
        for (int i = 1; i <= 6; i++) {
            JsonObject c = server.table("topups").get(0).deepCopy();
            c.addProperty("id", "CZ2" + i);
            c.addProperty("member_id", "2");
            c.addProperty("pay_money", i + "00.00");
            c.addProperty("creat_at", "2024-03-0" + i + " 12:00:00");
            server.table("topups").add(c);
        }
        // The history is opened again so that the rows just added are loaded; the earlier screen
        // loaded before they existed.
        click(balance, R.id.tv_topup);
        TopHisActivity history = next(balance);
        ListView list = ((PageListView) history.findViewById(R.id.coupon_list)).getRefreshableView();
        assertSoon(6, () -> list.getAdapter().getCount());     // all five show: the second page loads too
        idle(100);
        // Newest first: the first row shows the time of the sixth copy, the latest one added.
        assertEquals("2024-03-06 12:00:00", text(list.getChildAt(0), R.id.tv_time));
        // Scrolling to position 5 lays out the last row. The last visible child is then the oldest
        // copy (i = 1), whose title shows its 100.00.
        list.setSelection(5);
        idle(100);
        assertEquals("充值100.00元，到账520.00元", text(list.getChildAt(list.getChildCount() - 1), R.id.tv_title));
    }
}
