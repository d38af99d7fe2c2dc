/*
 * Walks the points screens from the personal tab: the history shows the seed's points, the mall
 * lists goods, and a row opens the exchange order. The order screen picks its address by starting
 * the address list for a result and reading the picked row back. The exchange is then checked on
 * the server's members and exchanges tables. list unwraps a PageListView to its ListView, and row
 * maps an adapter position to the child view currently drawn for it.
 */
package com.example.administrator.gst;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.app.view.PageListView;
import com.example.administrator.gst.ui.activity.address.AddressListActivity;
import com.example.administrator.gst.ui.activity.person.ValueActivity;
import com.example.administrator.gst.ui.activity.person.ValueConverActivity;
import com.example.administrator.gst.ui.activity.person.ValueOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points: the history, the points mall, exchanging a good to an address picked on the way; and
 * the exchange order's total (price x count, the count never below one). Seed member 13800138000
 * with 300 points.
 */
@Config(shadows = FadedScrollBars.class)
public class PointsJobTest extends JobTestBase {

    /** History, mall, the address row picks another address, the exchange spends the points. */
    @Test
    public void exchangeSpendsPointsToAPickedAddress() throws Exception {
        // Built from key/value pairs, the second address belongs to member 1 and differs from the
        // default one, so picking it visibly changes the order's name.
        JsonObject second = new JsonObject();   // a second address of the seed member
        for (String[] kv : new String[][]{{"id", "2"}, {"member_id", "1"}, {"man", "李四"}, {"tel", "13900001111"},
                {"address", "深南大道2号"}, {"postal_code", "518000"}, {"area_ids", "44,4403,440304"},
                {"area_names", "广东省 深圳市 福田区"}, {"isdefault", "2"}}) {
            second.addProperty(kv[0], kv[1]);
        }
        server.table("addresses").add(second);

        ValueActivity points = fromPersonalTab(startApp(), R.id.txt_value, "13800138000");
        assertEquals("300", text(points, R.id.tv_value));
        assertSoon("共1条积分记录", () -> text(points, R.id.tv_count));
        click(points, R.id.btn_value);
        ValueConverActivity mall = next(points);
        ListView goods = list(mall, R.id.list);
        assertSoon(2, () -> goods.getAdapter().getCount());
        idle(100);
        // Tapping the whole row opens the exchange order; the other test taps the row's button
        // instead.
        row(goods, 1).performClick();   // 艾草足浴包, 200 points

        ValueOrderActivity order = next(mall);
        // The order opens on the default address and a count of one: a 200-point good shows
        // 200.00.
        assertSoon("张三 200.00", () -> text(order, R.id.tv_name) + " " + text(order, R.id.tv_num));
        click(order, R.id.rlyt_address);
        // The address row starts the list for a result; the test opens that intent itself and
        // later returns to the order with it.
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        AddressListActivity addresses = open(pick.intent);
        ListView rows = list(addresses, R.id.address_list);
        assertSoon(2, () -> rows.getAdapter().getCount());
        idle(100);
        // Tapping the default checkbox of the second row picks that address and closes the list.
        row(rows, 1).findViewById(R.id.cb_isdefault).performClick();
        assertSoon(true, addresses::isFinishing);
        backTo(order, pick.intent, addresses);
        assertSoon("李四", () -> text(order, R.id.tv_name));

        click(order, R.id.btn_com);
        // The lambda returns null while the newest dialog lacks tv_money, so polling goes on until
        // the success dialog shows; that dialog formats the total as 200.0, one decimal, unlike
        // the order screen.
        assertSoon("200.0", () -> {
            TextView money = ShadowDialog.getLatestDialog().findViewById(R.id.tv_money);
            return money == null ? null : money.getText().toString();
        });
        Dialog done = ShadowDialog.getLatestDialog();
        JsonObject seed = server.table("members").get(0);
        // Credit drops from 300 to 100: 300 minus the 200-point good.
        assertEquals("100", seed.get("credit").getAsString());
        List<JsonObject> exchanges = server.table("exchanges");
        assertEquals(1, exchanges.size());
        assertEquals("2", exchanges.get(0).get("goods_id").getAsString());
        // The stored address is name, phone, area names and street, joined by spaces.
        assertEquals("李四 13900001111 广东省 深圳市 福田区 深南大道2号", exchanges.get(0).get("address").getAsString());

        done.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    /** The exchange order's total is price x count, and the count does not go below one. */
    @Test
    public void orderTotalFollowsTheCountNeverBelowOne() throws Exception {
        ValueActivity points = fromPersonalTab(startApp(), R.id.txt_value, "13800138000");
        click(points, R.id.btn_value);
        ValueConverActivity mall = next(points);
        assertSoon(2, () -> list(mall, R.id.list).getAdapter().getCount());
        idle(100);
        row(list(mall, R.id.list), 0).findViewById(R.id.btn_com).performClick();   // 养生保温杯, 500 points
        ValueOrderActivity order = next(mall);
        // A count of one shows 500.00; two plus taps make 3 and 1500.00, and one minus makes
        // 1000.00.
        assertSoon("500.00", () -> text(order, R.id.tv_num));

        order.findViewById(R.id.plus).performClick();
        order.findViewById(R.id.plus).performClick();
        assertEquals("3", text(order, R.id.count));
        assertEquals("1500.00", text(order, R.id.tv_num));
        order.findViewById(R.id.minus).performClick();
        assertEquals("1000.00", text(order, R.id.tv_num));
        // From 2, the first minus reaches 1 and the second is refused with a toast, leaving 1 and
        // 500.00.
        order.findViewById(R.id.minus).performClick();
        order.findViewById(R.id.minus).performClick();
        assertEquals("客官，数量不能再少了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(order, R.id.count));
        assertEquals("500.00", text(order, R.id.tv_num));
    }

    private static ListView list(Activity a, int id) {
        return ((PageListView) a.findViewById(id)).getRefreshableView();
    }

    private static View row(ListView list, int position) {
        // Child index is the position, less the first visible position, plus the header count:
        // position 1 with nothing scrolled and one header is child 2. A row scrolled off screen
        // has no child, giving null.
        return list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount());
    }
}
