/*
 * Drives a PageSwipeListView set up as the cart screen uses it, with pulls off and a two-item menu
 * on every row. It swipes rows open and taps at menu item positions, checking the reported row and
 * item and that the row closes after a click. It then checks the two banners: ProductHeadView's
 * ConvenientBanner and its label, its wrap-around and its click position; and NewHomeBannerView's
 * RollPagerView advancing by one page. Robolectric draws no frames, so frames advances the looper
 * clock and then runs the ViewPager's computeScroll by hand to let each page turn finish.
 */
package com.brinetor.app.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinetor.app.view.autobanner.RollPagerView;
import com.brinetor.app.view.autoviewpager.ConvenientBanner;
import com.brinetor.app.view.autoviewpager.OnItemClickListener;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;
import com.brinetor.app.view.swipemenulistview.SwipeMenu;
import com.brinetor.app.view.swipemenulistview.SwipeMenuCreator;
import com.brinetor.app.view.swipemenulistview.SwipeMenuItem;
import com.brinetor.app.view.swipemenulistview.SwipeMenuListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.HomeBean;
import com.example.administrator.gst.ui.view.ProductHeadView;
import com.example.administrator.gst.ui.view.home.NewHomeBannerView;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The swipe-menu list as CartFragment uses it (inside PageSwipeListView) and the banners as
 * ProductHeadView (ConvenientBanner) and NewHomeBannerView (RollPagerView) use them.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuAndBannerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void swipeMenuItemClickReportsRowAndItem() {
        final List<String> clicks = new ArrayList<>();
        PageSwipeListView view = new PageSwipeListView(activity);
        view.setScrollingWhileRefreshingEnabled(true);
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pulls off, so horizontal swipes reach the menu list rather than the refresh container.
        view.setCanPull(false);
        SwipeMenuListView list = view.getRefreshableView();
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Two 72px items per row, 144px of menu in all.
                for (String title : new String[]{"收藏", "删除"}) {
                    SwipeMenuItem item = new SwipeMenuItem(activity);
                    item.setBackground(new ColorDrawable(Color.parseColor("#F2623B")));
                    item.setWidth(72);
                    item.setTitle(title);
                    item.setTitleSize(18);
                    item.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item);
                }
            }
        });
        // Left swipes reveal the menu from the right edge, moving the row content to negative
        // translation.
        list.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(position + ":" + index);
                // Returning false lets the row close after the click, as the translation back to 0
                // shows.
                return false;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c", "d", "e")));
        activity.setContentView(view);
        // idle(0) runs the pending layout so the rows and the list width exist.
        idle(0);
        int width = list.getWidth();

        // With no header and the list at its top, child 1 is the row at position 1.
        View row = list.getChildAt(1);
        int y = row.getTop() + row.getHeight() / 2;
        // Swipes from 20px inside the right edge to x = 20, far past the 144px menu width.
        swipe(view, width - 20, 20, y);
        assertEquals(-144, (int) ((ViewGroup) row).getChildAt(0).getTranslationX());   // both items out
        // width - 36 is the middle of the last 72px item, which spans width - 72 to width, so
        // index 1.
        tap(view, width - 36, y);                        // the second item, "删除"
        assertEquals(0, (int) ((ViewGroup) row).getChildAt(0).getTranslationX());      // closed again

        row = list.getChildAt(3);
        y = row.getTop() + row.getHeight() / 2;
        swipe(view, width - 20, 20, y);
        // width - 108 is the middle of the first item, which spans width - 144 to width - 72, so
        // index 0.
        tap(view, width - 108, y);                       // the first item
        // Each click is recorded as position:index.
        assertEquals(Arrays.asList("1:1", "3:0"), clicks);
    }

    @Test
    public void bannersTurnAndReportTheClickedPage() {
        ProductHeadView head = new ProductHeadView(activity);
        activity.setContentView(head);
        head.setData(Arrays.asList("/none/1.jpg", "/none/2.jpg", "/none/3.jpg"));   // starts turning
        ConvenientBanner banner = (ConvenientBanner) head.findViewById(R.id.convenientBanner);
        TextView label = (TextView) head.findViewById(R.id.tv_indictor);
        final List<Integer> clicks = new ArrayList<>();
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicks.add(position);
            }
        });
        // Frames with no extra time only settle the first page.
        frames(banner, 0);
        assertEquals(0, banner.getCurrentItem());
        // After 4 s the banner has turned once, so the label reads 2 of 3.
        frames(banner, 4000);
        assertEquals("2/3", label.getText().toString());
        // The tap hits the page then showing, position 1 counted from 0.
        tap(banner, 100, 100);
        // Two more turns go from page 2 to page 3 and then wrap to page 1.
        frames(banner, 4000);
        frames(banner, 4000);
        assertEquals("1/3", label.getText().toString());   // after the last comes the first
        assertEquals(Collections.singletonList(1), clicks);

        NewHomeBannerView home = new NewHomeBannerView(activity);
        activity.setContentView(home);
        List<HomeBean.ResBean.DataAdBean> ads = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HomeBean.ResBean.DataAdBean ad = new HomeBean.ResBean.DataAdBean();
            ad.setPic("/none/" + i + ".jpg");
            ads.add(ad);
        }
        home.setData(ads);                                   // starts rolling
        RollPagerView roll = (RollPagerView) home.findViewById(R.id.view_pager);
        // The ViewPager is the RollPagerView's first child.
        ViewPager pager = (ViewPager) roll.getChildAt(0);
        frames(roll, 0);
        // The current item need not be 0, only a multiple of the three ads; each turn then adds
        // one.
        int first = pager.getCurrentItem();
        assertEquals(0, first % 3);
        frames(roll, 4000);
        assertEquals(first + 1, pager.getCurrentItem());
    }

    /**
     * Ten MOVEs 20 ms apart, UP at 220 ms, then 500 ms of looper time for the menu to finish
     * opening or closing.
     */
    private static void swipe(View view, float fromX, float toX, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, toX, y, 0));
        idle(500);
    }

    /**
     * DOWN and UP 50 ms apart at the same point, then 500 ms of looper time for the click and the
     * menu to settle.
     */
    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /**
     * Lets the time pass, then scrolls the banner's ViewPager to its page as its frames would: it
     * moves only while it is drawn, and Robolectric draws no frames.
     */
    private static void frames(ViewGroup banner, long millis) {
        // The wait first lets a scheduled turn fire. The 40 rounds of 16 ms, about 640 ms, then
        // carry the started scroll to its end.
        idle(millis);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < 40; i++) {
            idle(16);
            pager.computeScroll();
        }
    }

    /**
     * Advances the main looper's clock by the given time and runs every task that comes due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}


