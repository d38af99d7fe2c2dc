/*
 * Builds a ScrollIndicatorView above a ViewPager in a real activity, binds them through
 * IndicatorViewPager with four BaseView pages and four titles, and checks that the two always
 * agree. A tab click must move the pager, a pager move must select the tab, and both must fire the
 * page-change listener once. The listener logs each move as "pre>current", so the test can also
 * show that clicking the selected tab again fires nothing. The main looper is drained after every
 * action, so work queued by either view has run before the checks.
 */
package com.brinetor.app.view.viewpagerindicator;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tab indicator bound to its ViewPager as CouponListsActivity / OrsAcitvity / MasterFragment bind
 * them: both always show the same page.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorTest {

    @Test
    public void tabsAndPagerStayOnTheSamePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollIndicatorView indicator = new ScrollIndicatorView(activity, null);
        ViewPager pager = new ViewPager(activity);
        // The indicator gets a fixed 80px height and the pager takes the rest through weight 1, so
        // both are measured and the tab views exist before they are clicked.
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        List<BaseView> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pages.add(new BaseView(activity));
        }
        final List<String> changes = new ArrayList<>();

        // A limit equal to the page count keeps all four pages attached to the pager, whichever
        // page is current.
        pager.setOffscreenPageLimit(pages.size());
        // Red for the selected tab and gray for the rest; assertSelected checks exactly these two
        // colours.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.RED, Color.GRAY).setSize(16, 16));
        indicator.setSplitAuto(true);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, pager);
        indicatorViewPager.setIndicatorScrollBar(new ColorBar(activity, Color.RED, 2));
        indicatorViewPager.setAdapter(new IndicatorPagerAdapter(activity, new String[]{"全部", "未使用", "已使用", "已过期"}, pages));
        // The change listener is registered only after this call, so the first entry the test
        // expects in changes is the one from the click on tab 2.
        indicatorViewPager.setCurrentItem(0, false);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Each entry is written as "previous>current", e.g. "0>2" when tab 2 is clicked
                // while page 0 shows.
                changes.add(preItem + ">" + currentItem);
            }
        });
        idle();
        assertSelected(indicator, 0);

        tab(indicator, 2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertSelected(indicator, 2);
        // One click gives exactly one entry, with the page it left and the page it reached.
        assertEquals(Collections.singletonList("0>2"), changes);

        // The pager is moved directly here, not through the indicator, to check that the sync also
        // works in this direction.
        pager.setCurrentItem(3);
        idle();
        assertSelected(indicator, 3);
        assertEquals(Arrays.asList("0>2", "2>3"), changes);

        tab(indicator, 3).performClick();              // the selected tab again: no change
        idle();
        assertEquals(3, pager.getCurrentItem());
        // The list is unchanged, which proves that reselecting the current tab calls no listener.
        assertEquals(Arrays.asList("0>2", "2>3"), changes);
    }

    private static TextView tab(ScrollIndicatorView indicator, int i) {
        // The tab views are the children of the indicator's first child, in title order, so index
        // i is tab i.
        return (TextView) ((ViewGroup) indicator.getChildAt(0)).getChildAt(i);
    }

    /** Only tab i is selected and in the selected colour. */
    private static void assertSelected(ScrollIndicatorView indicator, int selected) {
        for (int i = 0; i < 4; i++) {
            // All four tabs are checked, not only the selected one, so a tab left selected from an
            // earlier step also fails the test. The loop bound of 4 matches the page count.
            assertEquals("tab " + i, i == selected, tab(indicator, i).isSelected());
            assertEquals("tab " + i, i == selected ? Color.RED : Color.GRAY, tab(indicator, i).getCurrentTextColor());
        }
    }

    private static void idle() {
        // Runs everything queued on the main looper, including posted selection and colour
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
