/*
 * Opens the order detail screen once for each row of a table of status and partner flag, passing
 * the order and the flag as extras. It writes the visible bottom buttons as one string to compare
 * with the expected texts. Each button slot reads as its label when visible and as - when not, and
 * a trailing * marks the store codes row; for 50/2 that gives "- 申请售后 - 联系客服 *".
 */
package com.example.administrator.gst.ui.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.gst.JobTestBase;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.OrderDatas;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The bottom buttons of the order detail by status and partner flag (OrderDetailActivity).
 */
public class OrderDetailActivityTest extends JobTestBase {

    @Test
    public void buttonsFollowStatusAndPartnerFlag() throws Exception {
        // status, flag, then the texts of the buttons shown: cancel slot, pay slot, logistics, call; "*" = store codes row
        String[][] cases = {
                {"20", "0", "取消订单 去付款 - 联系客服"},
                {"20", "2", "取消订单 去付款 - 联系客服"},
                {"30", "0", "- - - 联系客服"},
                {"50", "0", "确认收货 - 查看物流 联系客服"},
                {"50", "2", "- 申请售后 - 联系客服 *"},
                {"60", "0", "- 申请售后 查看物流 联系客服"},
                {"60", "2", "- - - 联系客服"},
        };
        for (String[] c : cases) {
            OrderDatas.ResBean order = new OrderDatas.ResBean();
            order.setOrderid("2024031010000001");
            order.setStatus(c[0]);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
            intent.putExtra("action_statu", order);
            intent.putExtra("action_isgy", Integer.parseInt(c[1]));
            OrderDetailActivity detail = open(intent);
            StringBuilder shown = new StringBuilder();
            // The pay slot holds 申请售后 in some statuses, and btn_aftersale shows 联系客服 in every case
            // here, so slots are matched by view id, not by label.
            for (int id : new int[]{R.id.btn_cancle, R.id.btn_gopay, R.id.btn_logistic, R.id.btn_aftersale}) {
                TextView b = (TextView) detail.findViewById(id);
                shown.append(shown.length() == 0 ? "" : " ").append(b.getVisibility() == View.VISIBLE ? b.getText() : "-");
            }
            shown.append(detail.findViewById(R.id.llyt_lx).getVisibility() == View.VISIBLE ? " *" : "");
            // The message names the failing case as status/flag.
            assertEquals(c[0] + "/" + c[1], c[2], shown.toString());
        }
    }
}
