/*
 * Drives the home tab against the server's tables. The first test checks each section against its
 * table: banner points, the coupon subsidy sum, shop picks, tab names and the first tab's
 * articles. It then empties two tables and pulls down to see those sections hide. The second test
 * pages each article tab by pulling up and shows that a failed pull-down reload keeps the screen
 * as it was. Expected titles are always recomputed from the server's article table, ordered newest
 * first. Both tests change the shared server, so each ends by restarting it in its seeded state.
 */
package com.example.administrator.gst;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.brinetor.app.view.PageScrollView;
import com.example.administrator.gst.bean.home.HomeArticleBotBean;
import com.example.administrator.gst.ui.activity.MsgDeListActivity;
import com.example.administrator.gst.ui.activity.SearchActivity;
import com.example.administrator.gst.ui.fragment.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home page: the sections of index/index, each hidden when its data is empty, the four
 * article tabs and their list (docs_list/getList), pull down / pull up, search and messages.
 * Native graphics: in the legacy mode the rolling banner asks for frames forever.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobTest extends JobTestBase {

    @Test
    public void homeShowsItsSectionsAndOpensSearchAndMessages() throws Exception {
        MainActivity main = startApp();
        View home = home(main);
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.view_pager);
        // The banner's second child holds the indicator points, one per banner row in the table.
        assertEquals("one point per banner", server.table("banners").size(), ((ViewGroup) banner.getChildAt(1)).getChildCount());
        // Sums the coupon values and formats them with Locale.US so the decimal separator is a
        // point: coupons of 10 and 5.5 must show as "15.50".
        double subsidy = 0;
        for (JsonObject c : server.table("coupons")) {
            subsidy += c.get("value").getAsDouble();
        }
        assertTrue(text(home, R.id.tv_money_help).contains(String.format(Locale.US, "%.2f", subsidy)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_video).getVisibility());
        // Counts the products flagged home=true; a product without the flag does not count.
        int picks = 0;
        for (JsonObject p : server.table("products")) {
            picks += p.has("home") && p.get("home").getAsBoolean() ? 1 : 0;
        }
        RecyclerView shop = (RecyclerView) home.findViewById(R.id.layout_class).findViewById(R.id.recycle);
        assertEquals(picks, shop.getAdapter().getItemCount());
        int[] tabs = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3, R.id.tv_title4};
        for (int i = 0; i < 4; i++) {
            assertEquals(server.table("article_categories").get(i).get("name").getAsString(), text(home, tabs[i]));
        }
        // With only the seeded articles, the first tab shows all of its category in one page.
        see(home, titles("1"));

        // Each tap only queues an intent. getNextStartedActivity takes it off the queue, so the
        // second check sees the message screen's intent and not the search one.
        home.findViewById(R.id.tv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.img_share).performClick();
        assertEquals(MsgDeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // empty banners and shop picks: a pull down hides those sections, the others stay
        server.table("banners").clear();
        for (JsonObject p : server.table("products")) {
            p.addProperty("home", false);
        }
        // The pull down makes the app ask again, so it now receives the emptied banners and picks.
        pull(main, true);
        // The reload is asynchronous. Once the banner has hidden, the other sections are already
        // settled and are checked without waiting.
        waitUntil(() -> home.findViewById(R.id.layout_banner).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.layout_class).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_quan).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_article).getVisibility());
        see(home, titles("1"));
        // The server is shared by every test of the class, so the changed tables are replaced by a
        // seeded server before the next test.
        restartServer();
    }

    /**
     * Each tab pages its own list, 10 a page, and asks for more only after a full page; a failed
     * reload keeps what is shown.
     */
    @Test
    public void tabsPageTheirOwnListsAndAFailedReloadKeepsThem() throws Exception {
        // Articles are added before the app starts so the first load already counts them. Each tab
        // then shows its pages in that order.
        addArticles("1", 21);   // 23: pages of 10, 10, 3
        addArticles("2", 10);   // 11: pages of 10, 1
        MainActivity main = startApp();
        View home = home(main);
        see(home, titles("1").subList(0, 10));
        // A pull up at the bottom asks for the next page; after two pulls all 23 are shown.
        pull(main, false);
        see(home, titles("1").subList(0, 20));
        pull(main, false);
        see(home, titles("1"));
        addArticles("1", 1);    // no request after a short page: the new one never shows
        pull(main, false);
        // Real time lets a reply arrive if a request were made; the count stays at 23 because none
        // is made.
        Thread.sleep(500);
        idle(500);
        assertEquals(23, titles(home).size());

        // Switching tabs loads the second category from its first page.
        home.findViewById(R.id.flyt2).performClick();
        see(home, titles("2").subList(0, 10));
        pull(main, false);
        see(home, titles("2"));
        // Returning to the first tab shows only its first page again, so a switch starts each list
        // anew.
        home.findViewById(R.id.flyt1).performClick();
        see(home, titles("1").subList(0, 10));

        // With the server stopped, the pull down fails. The app shows its fail_home toast and
        // keeps the list, banner and tab names it already had.
        server.stop();
        pull(main, true);
        waitUntil(() -> main.getString(R.string.fail_home).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(titles("1").subList(0, 10), titles(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_banner).getVisibility());
        assertEquals(server.table("article_categories").get(0).get("name").getAsString(), text(home, R.id.tv_title1));
        restartServer();
    }

    /**
     * Finds the HomeFragment that is currently visible. InfoJobTest reuses it, and it throws an
     * AssertionError when the home tab is not the one shown.
     */
    static View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("home tab not shown");
    }

    private static void see(View home, List<String> titles) throws Exception {
        // Polls the looper until the rows match exactly, order included. waitUntil fails after 10
        // s.
        waitUntil(() -> titles.equals(titles(home)));
    }

    /** Titles of the article rows under the tabs (a big-picture row shows its picture instead). */
    private static List<String> titles(View home) {
        // Takes the ListView inside the article section and reads the bean behind each row, so
        // rows that show a picture still count by their name.
        ListView list = (ListView) home.findViewById(R.id.layout_bot_article).findViewById(R.id.recycle);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((HomeArticleBotBean.ResBean) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** Titles of a category's articles in the stand-in, newest first (its order). */
    static List<String> titles(String pid) {
        // Only rows whose pid equals the given category are kept.
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : server.table("articles")) {
            if (a.get("pid").getAsString().equals(pid)) {
                rows.add(a);
            }
        }
        // Sorts newest first by comparing the created-time strings. This works because they are
        // zero-padded year-to-second text, so text order equals time order.
        rows.sort((a, b) -> b.get("creat_at").getAsString().compareTo(a.get("creat_at").getAsString()));
        List<String> out = new ArrayList<>();
        for (JsonObject a : rows) {
            out.add(a.get("name").getAsString());
        }
        return out;
    }

    /** Adds n text articles of a category, older than the seeded ones, each worth 1 point. */
    static void addArticles(String pid, int n) {
        // New ids start past the current row count. With 5 rows and n = 3, the ids are "105",
        // "106" and "107", and the minutes are 05, 06 and 07.
        int base = server.table("articles").size();
        for (int i = 0; i < n; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(100 + base + i));
            a.addProperty("pid", pid);
            a.addProperty("name", "文章" + (100 + base + i));
            a.addProperty("showtype", "1");
            a.addProperty("num_click", 0);
            // Each article carries credit_send_1 "1", the 1 point named above.
            a.addProperty("credit_send_1", "1");
            a.addProperty("credit_del_1", "0");
            // The minute is base + i, so within one call each new row is newer than the one before
            // it and appears ahead of it in titles(pid).
            a.addProperty("creat_at", String.format("2023-01-01 00:%02d:00", base + i));
            server.table("articles").add(a);
        }
    }

    /** A finger pull on the home page: down from its top, or up at its bottom. */
    private static void pull(MainActivity main, boolean down) throws Exception {
        PageScrollView view = (PageScrollView) home(main).findViewById(R.id.refreshHome);
        // The inner ScrollView is moved first: a pull down acts only at its top, a pull up only at
        // its bottom (the content's height).
        ScrollView scroll = view.getRefreshableView();
        scroll.scrollTo(0, down ? 0 : scroll.getChildAt(0).getHeight());
        // The finger travels 500 px, starting 20 px inside the edge it leaves. For a pull down it
        // goes from y = 20 to 520, and the fifth move is at 270.
        float from = down ? 20 : view.getHeight() - 20;
        float to = down ? from + 500 : from - 500;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, from, 0));
        // Ten moves 20 ms apart, then the lift 20 ms after the last move.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 20, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 20, to, 0));
        // The refresh header or footer scrolls back to 0 once the load is handled; the extra idle
        // lets the list update.
        waitUntil(() -> view.getScrollY() == 0);
        idle(300);
    }

    /** A fresh stand-in (seeded state) on the same port, so the app keeps reaching it. */
    private static void restartServer() {
        // The greedy ".*:" strips everything up to the last colon, so the base URL must end in its
        // port.
        int port = Integer.parseInt(server.getBaseUrl().replaceFirst(".*:", ""));
        server.stop();
        // Keeping the port keeps the base URL equal to the gst.server setting the app already
        // read.
        server = StandInServer.start(port);
    }
}
