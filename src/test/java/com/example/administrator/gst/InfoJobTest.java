/*
 * Covers the message list and the two text pages. Four messages are added to the server, expected
 * names are worked out the way the list orders them (type member, newest first), and the list is
 * scrolled to its end until both pages show. The first row then opens a detail screen that must
 * show that message's title, time and text. The second test opens about-us from the personal tab
 * and the service agreement from the link on the login screen, and waits for their text.
 */
package com.example.administrator.gst;

import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.app.view.PageListView;
import com.example.administrator.gst.bean.home.PinBean;
import com.example.administrator.gst.ui.activity.LoginActivity;
import com.example.administrator.gst.ui.activity.MsgDeListActivity;
import com.example.administrator.gst.ui.activity.person.InFoActivity;
import com.example.administrator.gst.ui.fragment.PersonalFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Messages (home message icon: the list pages 5 at a time, a row opens its detail) and
 * the agreement and about-us pages, whose text comes from docs_list/getPagesRows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoJobTest extends JobTestBase {

    @Test
    public void messagesPageAndARowOpensItsDetail() throws Exception {
        // The new messages get ids 10 to 13 and days 1 to 4 of one month, each at 08:00, so they
        // are ordered by day.
        for (int i = 0; i < 4; i++) {   // 6 with the seeded ones: pages of 5, 1
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(10 + i));
            m.addProperty("type", "member");
            m.addProperty("name", "消息" + i);
            m.addProperty("content", "内容" + i);
            m.addProperty("pic_bg", "");
            m.addProperty("creat_at", "2023-01-0" + (i + 1) + " 08:00:00");
            server.table("messages").add(m);
        }
        List<JsonObject> rows = new ArrayList<>();
        // Only member messages are listed on this screen, so the expected list is filtered by
        // type.
        for (JsonObject m : server.table("messages")) {
            if (m.get("type").getAsString().equals("member")) {
                rows.add(m);
            }
        }
        // Newest first. The created-time strings are zero-padded, so text order equals time order.
        rows.sort((a, b) -> b.get("creat_at").getAsString().compareTo(a.get("creat_at").getAsString()));
        List<String> all = new ArrayList<>();
        for (JsonObject m : rows) {
            all.add(m.get("name").getAsString());
        }
        JsonObject newest = rows.get(0);
        MainActivity main = startApp();
        // The home tab's message icon opens the message list.
        HomeJobTest.home(main).findViewById(R.id.img_share).performClick();
        MsgDeListActivity msgs = next(main);
        assertEquals("消息中心", text(msgs, R.id.top_title));
        // The PageListView wraps the ListView that holds the rows and the footer.
        ListView list = ((PageListView) msgs.findViewById(R.id.list)).getRefreshableView();
        // Waits for the first page, whose 5 rows are a full page.
        waitUntil(() -> names(list).size() >= 5);
        // Showing the last row makes the list ask for page 2, which brings in the 6th message.
        list.setSelection(list.getCount() - 1);   // the last row shows: the next page loads
        waitUntil(() -> names(list).equals(all));

        // Back to the top so that child 0 is the newest message's row.
        list.setSelection(0);
        idle(200);
        list.getChildAt(0).performClick();
        InFoActivity info = next(msgs);
        // The detail shows the content as rendered text, so the tags are stripped first:
        // "<p>内容0</p>" becomes "内容0".
        String content = newest.get("content").getAsString().replaceAll("<[^>]*>", "");
        waitUntil(() -> text(info, R.id.tv_content).contains(content));
        assertEquals(newest.get("name").getAsString(), text(info, R.id.tv_title));
        assertEquals(newest.get("creat_at").getAsString(), text(info, R.id.tv_time));
    }

    @Test
    public void aboutUsAndTheLoginAgreementShowTheirText() throws Exception {
        MainActivity main = startApp();
        // Signs in with the seed phone only if about-us asks for login.
        InFoActivity about = fromPersonalTab(main, R.id.tv_aboutus, "13800138000");
        assertEquals("关于我们", text(about, R.id.top_title));
        waitUntil(() -> text(about, R.id.tv_content).contains("国盛堂：健康商城与附近门店服务。"));

        // Taps the coupon item of the visible personal tab. It starts the login screen, which
        // next() opens.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment && f.isVisible()) {
                f.getView().findViewById(R.id.tv_coupon).performClick();   // asks for login
            }
        }
        LoginActivity login = next(main);
        TextView link = (TextView) login.findViewById(R.id.tv_registerinfo);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        InFoActivity agreement = next(login);
        assertEquals("服务协议", text(agreement, R.id.top_title));
        waitUntil(() -> text(agreement, R.id.tv_content).contains("欢迎使用本应用。"));
    }

    /**
     * Reads the bean behind each adapter position and skips null items, so the footer row does not
     * count as a message.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);   // null: the footer
            if (item != null) {
                out.add(((PinBean.ResBean) item).getName());
            }
        }
        return out;
    }
}
