/*
 * Exercises the category tab. It waits for the category tree, then reads the two levels of nested
 * pagers: the child categories of the chosen top category, and inside each, four sort pages with a
 * product grid. Helpers read tab titles from an indicator, tap a tab, and find the page of a pager
 * that is on screen. waitFor walks from the outer pager to the inner one on every try, because
 * pages are created and laid out asynchronously. The title popup switches the top category, which
 * rebuilds the child tabs and grids.
 */
package com.example.administrator.gst;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.gst.ui.activity.ProductDetailActivity;
import com.example.administrator.gst.ui.fragment.MasterFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category tab loads the category tree; each child category of the chosen top category
 * is a tab with a product grid under four sorts; the title's popup switches the top category.
 */
@Config(shadows = FadedScrollBars.class)
public class CategoryJobTest extends JobTestBase {

    /**
     * The first top category's child tabs are listed, then each child tab's grid; the title popup
     * then switches to the second top category, and tapping a product opens its detail with the
     * product id as extra.
     */
    @Test
    public void categoryTabShowsChildCategoriesAndSwitchesTopCategoryFromPopup() throws Exception {
        MainActivity main = startApp();
        View master = openCategoryTab(main);
        assertSoon(Arrays.asList("参茸", "花草茶"), () -> titles(master.findViewById(R.id.order_indicator)));
        waitFor(master, "红参礼盒", "长白山人参", "鹿茸片");
        tab(master.findViewById(R.id.order_indicator), 1);
        waitFor(master, "菊花枸杞茶", "玫瑰花茶");

        click(main, R.id.llyt_topbar_center);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView tops = (RecyclerView) popup.findViewById(R.id.recycle);
        assertEquals("健康服务", ((TextView) tops.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        tops.getChildAt(1).performClick();
        idle(200);
        assertEquals("健康服务", ((TextView) master.findViewById(R.id.tv_category)).getText().toString());
        assertSoon(Arrays.asList("理疗", "体检"), () -> titles(master.findViewById(R.id.order_indicator)));
        GridView grid = waitFor(master, "中医推拿60分钟");

        grid.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the product's id ("201") in the "product_bean" extra.
        assertEquals("201", detail.getStringExtra("product_bean"));
    }

    /**
     * The sort indicator of the visible child category has four tabs; each tab orders the same
     * three products differently, and repeated taps on the price tab switch between low-to-high
     * and high-to-low.
     */
    @Test
    public void sortTabsOrderTheGridAndPriceTabTogglesLowHigh() throws Exception {
        View master = openCategoryTab(startApp());
        waitFor(master, "红参礼盒", "长白山人参", "鹿茸片");          // tj
        View sorts = shown(master.findViewById(R.id.viewPager)).findViewById(R.id.order_indicator);
        assertEquals(Arrays.asList("推荐", "热销", "新品", "价格"), titles(sorts));
        tab(sorts, 1);
        waitFor(master, "长白山人参", "红参礼盒", "鹿茸片");          // hot: most sold first
        tab(sorts, 2);
        waitFor(master, "鹿茸片", "长白山人参", "红参礼盒");          // new
        tab(sorts, 3);
        waitFor(master, "长白山人参", "鹿茸片", "红参礼盒");          // low_price
        // the page reloads as it is selected: its answer comes back before the next tap
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        tab(sorts, 3);
        waitFor(master, "红参礼盒", "鹿茸片", "长白山人参");          // tapped again: high_price
        tab(sorts, 3);
        waitFor(master, "长白山人参", "鹿茸片", "红参礼盒");          // and back to low_price
    }

    /** Taps the category tab and waits for the category tree; returns the tab's view. */
    private static View openCategoryTab(MainActivity main) throws Exception {
        // The fragment list is searched for MasterFragment; if it is missing, master stays null
        // and the following findViewById throws.
        click(main, R.id.rb_master);
        View master = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MasterFragment) {
                master = f.getView();
            }
        }
        TextView title = (TextView) master.findViewById(R.id.tv_category);
        // The title shows the first top category only after the tree has loaded, so this wait
        // keeps later lookups from seeing empty pagers.
        waitUntil(() -> "滋补养生".equals(title.getText().toString()));
        return master;
    }

    /** Titles of the tabs of an indicator. */
    private static List<String> titles(View indicator) {
        // The tab views sit in the indicator's first child, one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) indicator).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static void tab(View indicator, int position) {
        ((ViewGroup) ((ViewGroup) indicator).getChildAt(0)).getChildAt(position).performClick();
        idle(100);
    }

    /** The page of a pager that is on screen (null before it is laid out). */
    private static View shown(View pager) {
        for (int i = 0; pager != null && i < ((ViewGroup) pager).getChildCount(); i++) {
            View page = ((ViewGroup) pager).getChildAt(i);
            // A page counts as shown when it has been laid out (width above 0) and its left edge
            // equals the pager's scroll offset.
            if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    /** Waits until the grid on screen (child category page, then sort page) lists these products. */
    private static GridView waitFor(View master, String... names) throws Exception {
        // The one-element array lets the lambda hand the grid it found back to the method.
        GridView[] grid = new GridView[1];
        List<String> shown = new ArrayList<>();
        try {
            waitUntil(() -> {
                View category = shown(master.findViewById(R.id.viewPager));
                // The outer pager holds the child category pages; each of those has its own inner
                // pager holding the sort pages, and either may still be missing on early tries.
                View sort = category == null ? null : shown(category.findViewById(R.id.viewPager));
                grid[0] = sort == null ? null : (GridView) sort.findViewById(R.id.recycle);
                // The list of titles is rebuilt on every try, so after a timeout it holds what was
                // seen last.
                shown.clear();
                for (int i = 0; grid[0] != null && i < grid[0].getChildCount(); i++) {
                    shown.add(((TextView) grid[0].getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
                }
                return shown.equals(Arrays.asList(names));
            });
        } catch (AssertionError e) {
            // On a timeout the same comparison is asserted again, so the failure shows the
            // expected titles next to the last ones seen.
            assertEquals(Arrays.asList(names), shown);
        }
        // The grid found on the last try is returned so that the caller can tap its items.
        return grid[0];
    }
}
