/*
 * Walks the search flow from the category tab: SearchActivity takes a key, finishes and starts
 * SearchResultActivity, which lists matching goods in a GridView and articles in a RecyclerView,
 * each opening its own screen. The history test searches three keys, one of them twice, then
 * checks the history list the next search screen loads, so the order of searches decides the order
 * shown. Each screen is reached with next, which takes the activity the previous one started.
 */
package com.example.administrator.gst;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.gst.ui.activity.ProductDetailActivity;
import com.example.administrator.gst.ui.activity.SearchActivity;
import com.example.administrator.gst.ui.activity.SearchResultActivity;
import com.example.administrator.gst.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search icon of the category tab opens the search screen; a key typed there is searched
 * by name (goods and articles), joins the saved history once, and can be searched again from it.
 */
@Config(shadows = FadedScrollBars.class)
public class SearchJobTest extends JobTestBase {

    @Test
    public void searchListsGoodsAndArticlesThatOpenDetailAndArticle() throws Exception {
        MainActivity main = startOnCategoryTab();
        click(main, R.id.img_search);
        SearchActivity search = next(main);
        type(search, R.id.et_search, "肝");
        click(search, R.id.tv_search);   // the 搜索 button
        SearchResultActivity result = next(search);

        // Goods and articles load separately; waiting on both child counts means both requests
        // answered and were laid out.
        GridView goods = (GridView) result.findViewById(R.id.recycle);
        RecyclerView articles = (RecyclerView) result.findViewById(R.id.recycle_art);
        waitUntil(() -> goods.getChildCount() == 1 && articles.getChildCount() == 1);
        assertEquals("菊花枸杞茶", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        goods.getChildAt(0).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the product id as a string under product_bean, here 103 for the
        // one matching good.
        assertEquals("103", detail.getStringExtra("product_bean"));

        // an article needs a signed-in user: the first tap asks to log in, the next opens it
        articles.getChildAt(0).performClick();
        // next(result) is the login screen the first tap started; signIn completes it with that
        // phone number.
        signIn(next(result), "13800138000");
        articles.getChildAt(0).performClick();
        Intent article = shadowOf(result).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("action_id"));
        assertEquals("春季养肝小常识", article.getStringExtra("action_title"));

        // The results screen has its own box and button, so a second search refreshes the same
        // lists without opening a new screen.
        type(result, R.id.et_search, "人参");
        click(result, R.id.tv_search);   // the 搜索 button of the results screen searches there
        waitUntil(() -> goods.getChildCount() == 1 && "长白山人参".equals(text(goods.getChildAt(0), R.id.tv_title)));
    }

    @Test
    public void historyKeepsEachKeyOnceSearchesItAgainAndClears() throws Exception {
        MainActivity main = startOnCategoryTab();
        // 人参 twice, then 玫瑰: the repeated key is kept once and the latest search comes first, so
        // the list reads 玫瑰, 人参.
        for (String key : new String[]{"人参", "人参", "玫瑰"}) {
            click(main, R.id.img_search);
            searchFor(next(main), key);
        }
        click(main, R.id.img_search);
        SearchActivity search = next(main);
        RecyclerView history = (RecyclerView) search.findViewById(R.id.recycle_search_history);
        assertEquals(2, history.getChildCount());
        assertEquals("玫瑰", ((TextView) history.getChildAt(0).findViewById(R.id.tv_history)).getText().toString());
        assertEquals("人参", ((TextView) history.getChildAt(1).findViewById(R.id.tv_history)).getText().toString());

        // Tapping an entry searches it again: the search screen finishes and the results screen
        // opens.
        history.getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        SearchResultActivity result = next(search);
        GridView goods = (GridView) result.findViewById(R.id.recycle);
        waitUntil(() -> goods.getChildCount() == 1);
        assertEquals("长白山人参", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // a blank key searches nothing and saves nothing
        click(main, R.id.img_search);
        search = next(main);
        // Spaces only, so the key is blank once trimmed.
        type(search, R.id.et_search, "   ");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(200);
        // Nothing started means no results screen, and the history check below shows nothing was
        // saved either.
        assertNull(shadowOf(search).getNextStartedActivity());

        click(main, R.id.img_search);
        search = next(main);
        history = (RecyclerView) search.findViewById(R.id.recycle_search_history);
        assertEquals(2, history.getChildCount());
        // Clearing hides the header and the list rather than leaving an empty list on screen.
        click(search, R.id.clear_record);
        assertEquals(View.GONE, search.findViewById(R.id.history_tag).getVisibility());
        assertFalse(history.isShown());
    }

    /** The app's start, then its category tab, whose search icon opens the search screen. */
    private static MainActivity startOnCategoryTab() throws Exception {
        MainActivity main = startApp();
        // rb_master is the category tab, whose toolbar holds img_search.
        click(main, R.id.rb_master);
        return main;
    }

    /** Types the key in the search box and presses the keyboard's search key. */
    private static SearchResultActivity searchFor(SearchActivity search, String key) throws Exception {
        type(search, R.id.et_search, key);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(200);
        // A non-blank key finishes the search screen; the caller gets the results screen it
        // started.
        assertTrue(search.isFinishing());
        return next(search);
    }
}
