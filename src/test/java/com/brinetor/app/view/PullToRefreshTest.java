/*
 * Builds the pull-to-refresh views in a plain Activity, feeds them synthetic touch sequences
 * through drag, and records the listener callbacks in calls. drag returns the container's scroll
 * just before the finger lifts, which measures how far a pull got. The checks cover which modes
 * allow which pull and when a pull starts or stops. They also cover how PageListView loads at the
 * last row, and which page number PageGridView asks for. show and the helpers run the main looper
 * after every step so layout, release animations and posted callbacks finish before the next
 * assertion.
 */
package com.brinetor.app.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brinetor.app.view.pulltorefresh.PullToRefreshBase.Mode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pull-to-refresh as the screens use it: PageScrollView (HomeFragment, SerDetailActivity), PageListView
 * (the list screens, pulls off, loading at the last row) and PageGridView. Touches are dispatched on the
 * container: DOWN, ten even MOVEs, UP.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /**
     * Shared by every listener in a test; the first test clears it per mode.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void eachModeAllowsOnlyItsOwnPull() {
        // A 100px child is shorter than the screen, so the view is at its top and at its bottom at
        // once and both pulls are possible.
        PageScrollView view = scrollView(100);   // shorter than the screen: at its top and at its bottom
        // The 60dp indicator in pixels; at a density of 1 this is 60.
        int indicator = Math.round(60 * activity.getResources().getDisplayMetrics().density);
        // 20px above the view's bottom edge, where the upward pulls begin.
        int bottom = view.getHeight() - 20;
        Object[][] cases = {
                {Mode.BOTH, true, true},
                {Mode.PULL_FROM_START, true, false},
                {Mode.PULL_FROM_END, false, true},
                {Mode.DISABLED, false, false}};
        for (Object[] c : cases) {
            view.setMode((Mode) c[0]);
            boolean down = (Boolean) c[1];
            boolean up = (Boolean) c[2];
            calls.clear();
            // the drag starts at the first 50px step; the content then follows half the finger
            assertEquals(c[0] + " down", down ? -225 : 0, drag(view, 20, 20 + 500, 0));
            // After a release past the indicator the view stays scrolled by the indicator height
            // while it refreshes, until loadCompleted returns it to 0.
            assertEquals(c[0] + " refreshing", down ? -indicator : 0, view.getScrollY());
            view.loadCompleted();
            assertEquals(0, view.getScrollY());
            // The same pull from the bottom scrolls the other way, +225.
            assertEquals(c[0] + " up", up ? 225 : 0, drag(view, bottom, bottom - 500, 0));
            assertEquals(c[0] + " loading", up ? indicator : 0, view.getScrollY());
            view.loadCompleted();
            List<String> expected = new ArrayList<>();
            if (down) {
                expected.add("refresh");
            }
            if (up) {
                expected.add("more");
            }
            // refresh comes before more because the down pull is made first.
            assertEquals(c[0].toString(), expected, calls);
            assertEquals(0, view.getScrollY());
        }
    }

    @Test
    public void pullStartsOnlyVerticallyAtTheEdgeAndPastTheIndicator() {
        // A 3000px child is taller than the screen, so the view starts at its top but not at its
        // bottom.
        PageScrollView view = scrollView(3000);
        view.setMode(Mode.BOTH);
        int bottom = view.getHeight() - 20;
        int indicator = Math.round(60 * activity.getResources().getDisplayMetrics().density);

        // 600px sideways against 500px down counts as horizontal, so even at the top no pull
        // starts.
        drag(view, 20, 20 + 500, 600);               // more sideways than down
        // Scrolls the inner view, not the container, away from both edges so neither pull is
        // allowed.
        view.getRefreshableView().scrollTo(0, 1000);  // neither at the top nor at the bottom
        drag(view, 20, 20 + 500, 0);
        view.getRefreshableView().scrollTo(0, 1000);
        drag(view, bottom, bottom - 500, 0);
        assertEquals(Collections.emptyList(), calls);

        view.getRefreshableView().scrollTo(0, 3000);  // at the bottom
        // A 100px pull moves the container but stays below the indicator, so on release it springs
        // back to 0 with no callback.
        int shortPull = drag(view, bottom, bottom - 100, 0);      // short of 60dp: falls back
        assertTrue(shortPull > 0 && shortPull < indicator);
        assertEquals(0, view.getScrollY());
        drag(view, bottom, bottom - 500, 0);
        // The first of these two pulls starts loading; the second, made while loading, is ignored,
        // leaving a single "more".
        drag(view, bottom, bottom - 500, 0);         // while loading: nothing more
        assertEquals(Collections.singletonList("more"), calls);
        view.loadCompleted();
        // After loadCompleted the bottom pull works again.
        drag(view, bottom, bottom - 500, 0);
        assertEquals(Arrays.asList("more", "more"), calls);
    }

    @Test
    public void pageListViewLoadsAtTheLastRowUntilNoMore() {
        PageListView view = new PageListView(activity);
        view.setScrollingWhileRefreshingEnabled(true);
        view.setCanPull(false);
        // Set up as the list screens do: pulls off, scrolling allowed while refreshing, and
        // loading driven by reaching the last row.
        view.setMode(Mode.BOTH);
        view.setPageListListener(new PageListView.PageListListener() {
            @Override
            public void onPullDownToRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onPullUpToRefresh() {
                calls.add("more");
            }
        });
        ListView listView = view.getRefreshableView();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(0, 30));
        listView.setAdapter(adapter);
        show(view);
        // A pull from the top while pulls are off produces no callback.
        drag(view, 20, 20 + 500, 0);                  // pulls are off
        assertEquals(Collections.emptyList(), calls);

        // Reaching the last row asks for more.
        scrollToEnd(listView);
        view.loadCompleted(false, true, false, null);  // the page failed
        scrollToEnd(listView);                        // the same end loads once
        assertEquals(Collections.singletonList("more"), calls);

        // Thirty more rows give the list a new end, so the next scroll to the end loads again.
        adapter.addAll(rows(30, 60));
        view.loadCompleted(true, true, false, null);
        scrollToEnd(listView);
        assertEquals(Arrays.asList("more", "more"), calls);

        adapter.addAll(rows(60, 70));
        // After this call the new end no longer asks for more, as the unchanged calls show, and
        // the list keeps one footer.
        view.loadCompleted(true, false, true, null);
        scrollToEnd(listView);
        assertEquals(Arrays.asList("more", "more"), calls);
        assertEquals(1, listView.getFooterViewsCount());
        assertEquals(0, view.getScrollY());
    }

    @Test
    public void pageGridViewLoadsTheNextPageNumber() {
        // An array so the anonymous listener reads a count the test changes later.
        final int[] loaded = {20};
        final List<Integer> pages = new ArrayList<>();
        PageGridView view = new PageGridView(activity);
        view.setPageListListener(new PageGridView.PageListListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(int page) {
                pages.add(page);
            }

            @Override
            public int getCurrentLoadedCount() {
                return loaded[0];
            }

            @Override
            public int getPageCount() {
                return 20;
            }
        });
        // With 40 in all, 20 per page and 20 loaded, the next page asked for is 2.
        view.setTotalCount(40);
        // 20 items in 5 columns make 4 rows.
        view.getRefreshableView().setNumColumns(5);
        view.getRefreshableView().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(0, 20)));
        show(view);
        int bottom = view.getHeight() - 20;
        drag(view, bottom, bottom - 500, 0);          // no page fetched yet: pulls are off
        // The first onFetchComplete turns the pulls on; the next bottom pull asks for page 2.
        view.onFetchComplete();
        drag(view, bottom, bottom - 500, 0);
        drag(view, bottom, bottom - 500, 0);          // page 2 still loading
        assertEquals(Collections.singletonList(2), pages);

        loaded[0] = 40;                               // all loaded
        // With all 40 loaded the bottom pull asks for nothing, while the top pull still refreshes.
        view.onFetchComplete();
        drag(view, bottom, bottom - 500, 0);
        drag(view, 20, 20 + 500, 0);
        assertEquals(Collections.singletonList(2), pages);
        assertEquals(Collections.singletonList("refresh"), calls);
    }

    /**
     * A PageScrollView set up as HomeFragment does, around one child of the given height.
     */
    private PageScrollView scrollView(int childHeight) {
        PageScrollView view = new PageScrollView(activity);
        View child = new View(activity);
        child.setMinimumHeight(childHeight);   // a ScrollView measures its child's height unbounded
        view.addView(child);
        // Stretches the child to the viewport so a short child still fills the view.
        view.getRefreshableView().setFillViewport(true);
        view.setPageListListener(new PageScrollView.PageListListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        show(view);
        return view;
    }

    /**
     * Idling the main looper lets the layout pass run, so getHeight and the list's rows are in
     * place.
     */
    private void show(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void scrollToEnd(ListView listView) {
        // Selects the last row, then idles so the list lays out and its scroll handling sees the
        // end.
        listView.setSelection(listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Half-open range: rows(0, 30) gives row 0 to row 29.
     */
    private static List<String> rows(int from, int to) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < to; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    /**
     * DOWN at (20, fromY), ten even MOVEs to (20 + dx, toY), UP; returns the container's scroll just
     * before the UP.
     */
    private static int drag(View view, float fromY, float toY, float dx) {
        // All events share this down time; the MOVEs are 20 ms apart and UP comes at 220 ms.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Each MOVE covers a tenth of the distance, so a 500px drag moves in 50px steps.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                    20 + dx * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        // Read before UP, because the release settles the scroll to the indicator or back to 0.
        int scroll = view.getScrollY();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 20 + dx, toY, 0));
        // Two seconds of looper time let release animations finish and posted callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return scroll;
    }
}
