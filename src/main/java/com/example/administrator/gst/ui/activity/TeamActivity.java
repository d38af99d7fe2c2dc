/*
 * Shows the team screen as two swipeable TeamView pages, of types "1" and "2", under a scrolling
 * tab indicator whose titles come from myteam_tabs_titles. Each page's onResume is called by hand:
 * once for page 0 during setup, and after that for whichever page becomes current.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.ui.view.TeamView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队
 */

public class TeamActivity extends BaseActivity implements IndicatorViewPager.OnIndicatorPageChangeListener {

    private ScrollIndicatorView mIndicator;
    private ViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private String[] titles;
    /**
     * The page order here is the tab order, and onIndicatorPageChange looks up pages in this list
     * by pager position.
     */
    private List<BaseView> mContentViews = new ArrayList<>();
    private int mCurrtPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        initView();
    }

    private void initView() {
        initTitle();
        mIndicator = (ScrollIndicatorView) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        initContentView();
        initViewPager();
    }

    private void initContentView() {
        mContentViews.add(new TeamView(this).setType("1"));
        mContentViews.add(new TeamView(this).setType("2"));
    }

    private void initViewPager() {
        // The limit equals the page count, 2, so neither page is destroyed while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(mContentViews.size());
        // Tab text moves between col_BA5337 and col_B2B1B1 as pages change, at size 14 in both
        // states.
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.col_BA5337), getResources().getColor(R.color.col_B2B1B1)).setSize(14, 14));
        mIndicator.setSplitAuto(true);
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        // The scroll bar under the tabs uses the same col_BA5337 colour.
        mIndicatorViewPager.setIndicatorScrollBar(new ColorBar(this, getResources().getColor(R.color.col_BA5337), 4));
        titles = getResources().getStringArray(R.array.myteam_tabs_titles);
        mIndicatorViewPager.setAdapter(new IndicatorPagerAdapter(this, titles, mContentViews));
        // The change listener is registered only afterwards, so the first page is resumed directly
        // here rather than through onIndicatorPageChange.
        mContentViews.get(0).onResume();
        // Passing false selects page 0 without a scroll animation.
        mIndicatorViewPager.setCurrentItem(0, false);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(this);
    }

    private void initTitle() {
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopBarTitle("我的团队");
    }

    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

    public static void startTeamActivity(Context context) {
        Intent intent = new Intent(context, TeamActivity.class);
        context.startActivity(intent);
    }

    /**
     * Called on each page switch; it resumes the newly current page and does nothing to the
     * previous one.
     */
    @Override
    public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
        mContentViews.get(currentItemPosition).onResume();
    }
}
