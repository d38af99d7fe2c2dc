/*
 * A pull-to-zoom layout that builds its content after inflation, and only when a user is logged
 * in; otherwise it opens login and leaves the children without listeners or pages. The content is
 * a radio row whose buttons open other screens, and a ViewPager of three SaleView pages under a
 * scrolling indicator. The pages are of types "Yesterday", "lweek" and "lmonth" and take their
 * titles by position from R.array.my_sale. Each page switch calls onResume on the newly shown
 * page.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.example.administrator.gst.R;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.TeamActivity;
import com.example.administrator.gst.ui.view.SaleView;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.grouppull.PullToZoomLayout;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class SaleLayout extends PullToZoomLayout implements  IndicatorViewPager.OnIndicatorPageChangeListener,
RadioGroup.OnCheckedChangeListener {

    private ViewPager mViewPager;
    private ScrollIndicatorView mIndicator;
    private IndicatorViewPager mIndicatorViewPager;

    private String[] titles;
    private List<BaseView> mContentViews = new ArrayList<>(); //ViewPager 数据

    private RadioGroup mRGBtn;

    public SaleLayout(Context context) {
        super(context,null);
    }

    public SaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Without login, the radio group gets no listener and the pager gets no adapter.
        if (!UserInfoManager.getInstance(getContext()).isLogin()) {
            LinkUtils.startToLogin(getContext());
        }else{
            initHeadView();
            initContentTxtView();
        }

    }

    private void initHeadView() {
        mRGBtn = (RadioGroup)findViewById(R.id.rg_sale);
        mRGBtn.setOnCheckedChangeListener(this);
    }

    /**
     * contentView 销售情况
     */
    private void initContentTxtView() {
        mIndicator = (ScrollIndicatorView) findViewById(R.id.sale_indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        initContentView();
        initViewPager();
    }

    private void initContentView() {
        // The order of the pages must match the order of the titles in R.array.my_sale, because
        // the adapter pairs them by index.
        mContentViews.add(new SaleView(getContext()).setType("Yesterday"));
        mContentViews.add(new SaleView(getContext()).setType("lweek"));
        mContentViews.add(new SaleView(getContext()).setType("lmonth"));
    }

    private void initViewPager() {
        // The limit equals the page count, so all three pages stay alive when the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(mContentViews.size());
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.col_BA5337),getResources().getColor(R.color.col_B2B1B1)).setSize(14,14));

        mIndicator.setSplitAuto(true);
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        mIndicatorViewPager.setIndicatorScrollBar(new ColorBar(getContext(), getResources().getColor(R.color.col_BA5337),4));
        titles = getResources().getStringArray(R.array.my_sale);
        // The titles and pages are given to one adapter; the indicator draws a colored bar under
        // the current title.
        mIndicatorViewPager.setAdapter(new IndicatorPagerAdapter(getContext(), titles, mContentViews));
        mIndicatorViewPager.setCurrentItem(0,false);

        mIndicatorViewPager.setOnIndicatorPageChangeListener(this);
    }

    /**
     * 销售 页面切换监听
     */

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {
        // currentItem indexes mContentViews directly, which holds because the adapter was built
        // from this list.
        mContentViews.get(currentItem).onResume();
    }


    /**
     * rgBtn监听
     */

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button opens another screen instead of changing this view; the group is
        // cleared afterwards, so tapping the same button again fires a change.
        switch (checkedId) {
            case R.id.rb_com: //佣金明细
                CommissDetailActivity.startDetailActivity(getContext(),"succss_deposit");
                break;

            case R.id.rb_value: //交易明细
                CommissionActivity.startCommissionActivity(getContext());
                break;

            case R.id.rb_team: //我的团队
                TeamActivity.startTeamActivity(getContext());
                break;
        }
        // clearCheck fires this listener again with -1; the guard keeps that second call from
        // clearing the group once more.
        if (checkedId != -1) group.clearCheck();
    }
}
