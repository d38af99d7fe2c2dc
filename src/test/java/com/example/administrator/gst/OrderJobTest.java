/*
 * Walks the order screens that the personal tab opens, against a server seeded with the member's
 * orders in each status. fromTab opens a screen from the tab and signs in the first time one asks
 * for it. rows reads the list on the page the ViewPager shows, and shown turns each row into its
 * number, its status and a five-digit mask of visible buttons, so whole lists compare as strings.
 * Actions are checked twice: in the server's orders table through order, and in the lists, which
 * must drop the changed orders.
 */
package com.example.administrator.gst;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brinetor.app.view.PageListView;
import com.example.administrator.gst.bean.OrderDatas;
import com.example.administrator.gst.ui.activity.order.AfterDetailActivity;
import com.example.administrator.gst.ui.activity.order.AfterServiceActivity;
import com.example.administrator.gst.ui.activity.order.OrderDetailActivity;
import com.example.administrator.gst.ui.activity.order.OrsAcitvity;
import com.example.administrator.gst.ui.activity.pay.PayforModelActivity;
import com.example.administrator.gst.ui.fragment.PersonalFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order lists from the personal tab and their actions, an order's detail, against the
 * seed member's orders (one or more in each status).
 */
public class OrderJobTest extends JobTestBase {

    /** Taps an item of the personal tab (signing in the first time it asks); returns the screen it opened. */
    private static <T extends Activity> T fromTab(MainActivity main, int item) throws Exception {
        click(main, R.id.rb_personal);
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                tab = f.getView();
            }
        }
        tab.findViewById(item).performClick();
        idle(200);
        // Only the first protected entry leads to LoginActivity. After signing in, the same item
        // is tapped again to open the wanted screen.
        if (shadowOf(main).peekNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity")) {
            signIn(next(main), "13800138000");
            tab.findViewById(item).performClick();
            idle(200);
        }
        return next(main);
    }

    /** The rows of the page on screen, as the list builds them. */
    private static List<View> rows(OrsAcitvity ors) {
        ViewPager pager = (ViewPager) ors.findViewById(R.id.viewPager);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The ViewPager keeps neighbouring pages as children. The current one is the laid-out
            // page whose left edge equals the pager's scroll position.
            if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                ListView list = ((PageListView) page.findViewById(R.id.recycle_order)).getRefreshableView();
                for (int r = 0; r < list.getAdapter().getCount(); r++) {
                    // Rows are built fresh from the adapter rather than read off the screen, so
                    // rows scrolled out of view are included.
                    rows.add(list.getAdapter().getView(r, null, list));
                }
            }
        }
        return rows;
    }

    /** Each row as "order number, status, then 1/0 for cancel, pay, logistics, receive, after-sale shown". */
    private static List<String> shown(OrsAcitvity ors) {
        List<String> out = new ArrayList<>();
        for (View r : rows(ors)) {
            StringBuilder b = new StringBuilder(text(r, R.id.tv_ordernum) + " " + text(r, R.id.tv_statu) + " ");
            // The mask digits follow this order: 11000 is cancel and pay, 00110 logistics and
            // receive, 00101 logistics and after-sale.
            for (int id : new int[]{R.id.btn_cancle, R.id.btn_gopay, R.id.btn_logistic, R.id.btn_receive, R.id.btn_aftersale}) {
                b.append(r.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
            }
            out.add(b.toString());
        }
        return out;
    }

    /** A field of an order in the stand-in. */
    private static String order(String orderid, String field) {
        for (JsonObject o : server.table("orders")) {
            if (o.get("id").getAsString().equals(orderid)) {
                return o.get(field).getAsString();
            }
        }
        // Returns null when no order has that id.
        return null;
    }

    /** Taps a button of a row, then "确认" in the dialog it asks with. */
    private static void confirmed(View row, int button) {
        row.findViewById(button).performClick();
        idle(100);
        // In these dialogs app_no is the confirming button.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_no).performClick();
        idle(200);
    }

    /** Each entry opens its tab; rows show their status' buttons; pay, cancel, receive, after-sale; partner lists. */
    @Test
    public void orderListJob() throws Exception {
        MainActivity main = startApp();
        int[] entries = {R.id.layout_allOrder, R.id.tv_waitpay, R.id.tv_put, R.id.tv_waitreceive, R.id.tv_finish, R.id.tv_afterservice};
        OrsAcitvity[] lists = new OrsAcitvity[entries.length];
        for (int i = 0; i < entries.length; i++) {
            lists[i] = fromTab(main, entries[i]);
            // Entry i opens the list on pager page i.
            assertEquals(i, ((ViewPager) lists[i].findViewById(R.id.viewPager)).getCurrentItem());
        }
        String pay = "2024032010000005 待付款 11000", put = "2024031810000007 待发货 00000";
        String done = "2024030110000002 已完成 00101", refunded = "2024022010000008 已完成 00101";
        // The all-orders page holds every status. The other pages each hold only their own, and
        // completed orders keep logistics and after-sale.
        assertSoon(Arrays.asList(pay, put, "2024031010000001 待收货 00110", done, refunded), () -> shown(lists[0]));
        assertSoon(Arrays.asList(pay), () -> shown(lists[1]));
        assertSoon(Arrays.asList(put), () -> shown(lists[2]));
        assertSoon(Arrays.asList("2024031010000001 待核销 00110"), () -> shown(lists[3]));   // this page labels its rows 待核销
        assertSoon(Arrays.asList(done, refunded), () -> shown(lists[4]));
        assertSoon(Arrays.asList(refunded), () -> shown(lists[5]));

        // pay opens the payment screen for the order's amount
        rows(lists[1]).get(0).findViewById(R.id.btn_gopay).performClick();
        Intent payment = shadowOf(lists[1]).getNextStartedActivity();
        assertEquals(PayforModelActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("buy", payment.getStringExtra("key_from"));
        assertEquals("2024032010000005", payment.getStringExtra("key_orderid"));
        assertEquals("79.80", payment.getStringExtra("key_money"));
        // cancel, after confirming: the order is cancelled and leaves the list
        confirmed(rows(lists[1]).get(0), R.id.btn_cancle);
        assertSoon("0", () -> order("2024032010000005", "status"));
        // The cancelled order leaves the unpaid page, which ends up empty.
        assertSoon(0, () -> rows(lists[1]).size());
        // confirm receipt
        confirmed(rows(lists[3]).get(0), R.id.btn_receive);
        assertSoon("60", () -> order("2024031010000001", "status"));
        // The received order leaves its page as well.
        assertSoon(0, () -> rows(lists[3]).size());

        // after-sale: the stand-in says whether to apply (no refund yet) or to show the progress
        backTo(lists[4], null, null);
        // After backTo, the completed page lists the order just received first, with the
        // after-sale button shown.
        assertSoon(Arrays.asList("2024031010000001 已完成 00101", done, refunded), () -> shown(lists[4]));
        rows(lists[4]).get(0).findViewById(R.id.btn_aftersale).performClick();
        // The next screen starts only after the server answers, so the test waits for it before
        // taking it.
        assertSoon(true, () -> shadowOf(lists[4]).peekNextStartedActivity() != null);   // after the stand-in's answer
        Intent apply = shadowOf(lists[4]).getNextStartedActivity();
        // The order without a refund opens the application screen, with the whole order bean
        // passed as key_orderid.
        assertEquals(AfterServiceActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("2024031010000001", ((OrderDatas.ResBean) apply.getSerializableExtra("key_orderid")).getOrderid());
        // Row 2 is the refunded order, which opens the progress screen instead.
        rows(lists[4]).get(2).findViewById(R.id.btn_aftersale).performClick();
        assertSoon(true, () -> shadowOf(lists[4]).peekNextStartedActivity() != null);   // after the stand-in's answer
        Intent progress = shadowOf(lists[4]).getNextStartedActivity();
        assertEquals(AfterDetailActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("2024022010000008", ((OrderDatas.ResBean) progress.getSerializableExtra("key_orderid")).getOrderid());

        // partner orders (no buttons): the 待核销 tab online, then offline from the title's popup, also after a resume
        OrsAcitvity partner = fromTab(main, R.id.tv_lx);
        // The partner entry opens its list on page 2.
        assertEquals(2, ((ViewPager) partner.findViewById(R.id.viewPager)).getCurrentItem());
        assertSoon(Arrays.asList("2024031510000003 待核销 00000"), () -> shown(partner));
        click(partner, R.id.llyt_topbar_center);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RecyclerView) popup.findViewById(R.id.recycle)).getChildAt(1).performClick();
        idle(300);
        assertEquals("线下订单", text(partner.getWindow().getDecorView(), R.id.tv_category));
        assertSoon(Arrays.asList("2024021510000009 已完成 00000"), () -> shown(partner));
        backTo(partner, null, null);
        // The offline choice must survive leaving and resuming the screen.
        assertSoon(Arrays.asList("2024021510000009 已完成 00000"), () -> shown(partner));
    }

    /** A partner's unpaid order from its list: goods, address, status, countdown; call, pay and cancel. */
    @Test
    public void orderDetailJob() throws Exception {
        OrsAcitvity unpaid = fromTab(startApp(), R.id.tv_waitpay_gy);
        rows(unpaid).get(0).performClick();
        OrderDetailActivity detail = next(unpaid);
        View d = detail.getWindow().getDecorView();
        assertEquals("等待买家付款", text(d, R.id.tv_statu));
        assertEquals("订单编号：2024031910000006", text(d, R.id.tv_order_num));
        assertEquals("收货人：张三", text(d, R.id.tv_name));
        assertEquals("13800138000", text(d, R.id.tv_tel));
        assertEquals("广东省 深圳市 南山区 科技园路1号", text(d, R.id.tv_address));
        ListView goods = (ListView) detail.findViewById(R.id.goods);
        // The goods row is built from the adapter, and its name, price and count are joined for a
        // single comparison.
        View good = goods.getAdapter().getView(0, null, goods);
        assertEquals("中医推拿60分钟 128.00 x1", text(good, R.id.tv_detail) + " " + text(good, R.id.tv_order_money) + " " + text(good, R.id.tv_count));
        // the time left to pay (mm:ss), from the order's end time in the stand-in, counting down
        long end = Long.parseLong(order("2024031910000006", "end_time"));
        assertTrue(detail.findViewById(R.id.llyt_time).isShown());
        // The minutes and seconds fields combine into seconds left; for example 14 and 05 give
        // 845.
        long left = Long.parseLong(text(d, R.id.minites)) * 60 + Long.parseLong(text(d, R.id.second));
        // Up to 2 seconds of drift are allowed between the server's end time in epoch seconds and
        // the shown count.
        assertTrue(left + " left", Math.abs(end - System.currentTimeMillis() / 1000 - left) <= 2);
        idle(1000);
        // One idle second must lower the count by exactly one.
        assertEquals(left - 1, Long.parseLong(text(d, R.id.minites)) * 60 + Long.parseLong(text(d, R.id.second)));

        // call: confirm, then the config's number is dialed
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // On this screen the call button uses the btn_aftersale id.
        click(detail, R.id.btn_aftersale);
        assertEquals("400-800-1234", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.show_txt));
        ShadowDialog.getLatestDialog().findViewById(R.id.app_no).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        // pay
        click(detail, R.id.btn_gopay);
        Intent payment = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayforModelActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("buy", payment.getStringExtra("key_from"));
        assertEquals("2024031910000006", payment.getStringExtra("key_orderid"));
        assertEquals("128.00", payment.getStringExtra("key_money"));
        // cancel after confirming: the order is cancelled and the detail closes
        click(detail, R.id.btn_cancle);
        ShadowDialog.getLatestDialog().findViewById(R.id.app_no).performClick();
        assertSoon("0", () -> order("2024031910000006", "status"));
        // Cancelling from the detail closes it once the order is cancelled.
        waitUntil(detail::isFinishing);
    }
}
