/*
 * Walks the article flow. It goes from the home screen's article section to the category tabs of
 * ArticleAcitvity, pages a category's list, opens an article that needs sign-in, and shares it
 * from the article page. It then switches tabs to show that a list reloads when its tab is shown
 * again. HomeJobTest supplies the extra articles and the expected title lists. list finds a tab's
 * page by its mCurrtId, and titles reads the adapter items directly, so rows not yet laid out
 * still count.
 */
package com.example.administrator.gst;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetor.app.view.PageListView;
import com.example.administrator.gst.bean.home.HomeArticleBotBean;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.ArticleAcitvity;
import com.example.administrator.gst.ui.activity.WebActivity;
import com.example.administrator.gst.ui.view.ArticleListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Articles: the home "more" opens the article categories, each tab pages its list 5 at a time;
 * an article opens (after login) on the article page with its points; the title bar shares it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleJobTest extends JobTestBase {

    @Test
    public void categoriesPageAndAnArticleOpensWithItsPoints() throws Exception {
        HomeJobTest.addArticles("1", 4);   // 6: pages of 5, 1
        MainActivity main = startApp();
        HomeJobTest.home(main).findViewById(R.id.layout_article).findViewById(R.id.tv_more).performClick();
        ArticleAcitvity articles = next(main);
        // The tab views are the children of the indicator's first child, one per category, in
        // table order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) articles.findViewById(R.id.order_indicator)).getChildAt(0);
        assertEquals(server.table("article_categories").size(), tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(server.table("article_categories").get(i).get("name").getAsString(),
                    ((TextView) tabs.getChildAt(i)).getText().toString());
        }

        // the newest article takes 10 points (rows below give 1); reading it needs a login
        ListView first = list(articles, "1");
        // Waits both for the first page of data and for the rows to be laid out, because the tap
        // below needs a real row view.
        waitUntil(() -> titles(first).size() >= 5 && first.getChildCount() > 2);
        View newest = first.getChildAt(0);
        assertEquals("熬夜后如何调理", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        newest.performClick();
        signIn(next(articles), "13800138000");
        // The same row tapped again after signing in now opens the article page.
        newest.performClick();
        WebActivity web = next(articles);
        assertEquals("文章详情", ((TextView) web.findViewById(R.id.top_title)).getText().toString());
        String token = UserInfoManager.getInstance(web).getToken();
        // The URL carries the article id, the sign-in token and the score, which is the negative
        // of the newest article's 10 points.
        assertEquals("file:///android_asset/gs/article.html?aid=2&gsuid=" + token + "&score=-10",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.button_right).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_wechat_freind).performClick();
        // Picking a share target closes the popup.
        assertFalse(share.isShowing());

        // Scrolling to the last row brings the footer into view, which loads the next page. The
        // titles then match the full list of six.
        first.setSelection(first.getCount() - 1);   // the last row shows: the next page loads
        waitUntil(() -> titles(first).equals(HomeJobTest.titles("1")));
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) articles.findViewById(R.id.viewPager)).getCurrentItem());
        // The second tab loads its own category's titles.
        waitUntil(() -> titles(list(articles, "2")).equals(HomeJobTest.titles("2")));
        tabs.getChildAt(0).performClick();   // back on the tab its page 1 loads again, and so does its next page
        // A size of 5 shows that the first tab went back to its first page rather than keeping
        // both pages.
        waitUntil(() -> titles(first).size() == 5);
        first.setSelection(first.getCount() - 1);
        waitUntil(() -> titles(first).equals(HomeJobTest.titles("1")));

        // after a tap on the home page's second category, "more" opens on that category's tab
        View home = HomeJobTest.home(main).findViewById(R.id.layout_article);
        home.findViewById(R.id.flyt2).performClick();
        home.findViewById(R.id.tv_more).performClick();
        ArticleAcitvity second = next(main);
        assertEquals(1, ((ViewPager) second.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** The list of a category's tab. */
    private static ListView list(ArticleAcitvity articles, String pid) {
        ViewGroup pager = (ViewGroup) articles.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only pages the pager has attached are found, and each is matched by the category id
            // it holds.
            if (page instanceof ArticleListView && pid.equals(((ArticleListView) page).mCurrtId)) {
                return ((PageListView) page.findViewById(R.id.recycle_order)).getRefreshableView();
            }
        }
        // Fails the test when no attached page has this category id.
        throw new AssertionError("no tab for " + pid);
    }

    /** Titles of the rows (a big-picture row shows its picture instead). */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);   // null: the footer
            if (item != null) {
                // Each non-null item is a ResBean, and its name is the row title.
                out.add(((HomeArticleBotBean.ResBean) item).getName());
            }
        }
        return out;
    }
}
