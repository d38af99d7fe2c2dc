/*
 * Binds one order at a time to an OrderlistAdapter, feeding the returned row view back in as the
 * recycled view, and checks which of five buttons are visible and where a tap on the row leads.
 * Each case sets the partner flag before the data, so the bind sees the flag of that case. The
 * buttons are read as a 1/0 string in the order cancel, pay, logistics, receive, after-sale.
 * Because the row is reused, a case that shows fewer buttons than the one before also proves that
 * buttons are hidden again, not just shown.
 */
package com.example.administrator.gst.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.OrderDatas;
import com.example.administrator.gst.ui.activity.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buttons of an order row by status and partner flag (OrderlistAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderlistAdapterTest {

    /**
     * One row view rebound through the statuses, own orders (0) and partner orders (2): each time it
     * shows just the buttons of that status, and a tap on the row opens the detail with the flag.
     */
    @Test
    public void buttonsFollowStatusAndPartnerFlagOnARecycledRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderlistAdapter adapter = new OrderlistAdapter(activity);
        ListView parent = new ListView(activity);
        // flag, status, then cancel / pay / logistics / receive / after-sale shown
        String[][] cases = {
                {"0", "50", "00110"}, {"0", "30", "00000"}, {"0", "20", "11000"}, {"0", "60", "00101"},
                {"2", "20", "11000"}, {"2", "50", "00000"}, {"2", "60", "00000"},
        };
        // This is null only for the first bind; every later bind gets the previous row back.
        View row = null;
        for (String[] c : cases) {
            OrderDatas.ResBean order = new OrderDatas.ResBean();
            order.setOrderid("1");
            order.setStatus(c[1]);
            adapter.setOrderIsGY(Integer.parseInt(c[0]));
            adapter.setData(Collections.singletonList(order), c[1]);
            row = adapter.getView(0, row, parent);
            StringBuilder shown = new StringBuilder();
            for (int id : new int[]{R.id.btn_cancle, R.id.btn_gopay, R.id.btn_logistic, R.id.btn_receive, R.id.btn_aftersale}) {
                shown.append(row.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
            }
            assertEquals(c[0] + "/" + c[1], c[2], shown.toString());

            row.performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The -1 default means a missing flag extra fails the check instead of passing as 0.
            assertEquals(Integer.parseInt(c[0]), detail.getIntExtra("action_isgy", -1));
        }
    }
}
