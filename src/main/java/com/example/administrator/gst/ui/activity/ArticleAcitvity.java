/*
 * Shows a swipeable set of article lists, one ArticleListView per id, with a scrolling tab
 * indicator whose labels come from a parallel title list. startArticleListAcitvity packs a
 * position string and the two lists into the Intent. onCreate reads them back, builds the pages
 * and opens the page chosen by position. Each page receives onResume when it first opens and
 * whenever the user switches to it, and all pages receive onDestroy when the activity ends.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.ui.view.ArticleListView;
import com.brinetor.app.base.BaseFragmentActivity;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.viewpagerindicator.indicator.RemoveViewIndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.RemoveViewIndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章页面
 */
public class ArticleAcitvity extends BaseFragmentActivity implements RemoveViewIndicatorViewPager.OnIndicatorPageChangeListener {
    /**
     * Intent keys shared by startArticleListAcitvity and getOrderstatu; both sides must use the
     * same constant for each list.
     */
    private static final String KEY_IDARRAY = "key_idarray";
    public static final String KEY_TITLEARRAY = "key_titlearray";
    private static final String ARTICLE_POSITION = "article_position";
    private String[] titles;
    private ViewPager mOrderViewPager;
    private ScrollIndicatorView mOrderIndicator;
    private List<BaseView> mContentViews=new ArrayList<>();
    private RemoveViewIndicatorViewPager mIndicatorViewPager;
    private int mCurrtPosition = 0;
    private ArrayList<String> mTitleArray=new ArrayList<>();
    private ArrayList<String> mIdArray=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_article);
        getOrderstatu();
        initView();
    }

    private void getOrderstatu() {
        if(mTitleArray!=null||!mTitleArray.isEmpty()){
            mTitleArray.clear();
        }
        if(mIdArray!=null||!mIdArray.isEmpty()){
            mIdArray.clear();
        }
        // Both lists are replaced by the Intent's lists; page i shows id i under title i, so the
        // two lists are matched by index.
        mIdArray=getIntent().getStringArrayListExtra(KEY_IDARRAY);
        mTitleArray = getIntent().getStringArrayListExtra(KEY_TITLEARRAY);
        // The home page passes its slot number, 1 to 4, or 0 before a slot is tapped.
        mCurrtPosition = Math.max(0, Integer.parseInt(getIntent().getStringExtra(ARTICLE_POSITION)) - 1);
    }

    private void initView() {
        initTitle();
        mOrderIndicator = (ScrollIndicatorView) findViewById(R.id.order_indicator);
        mOrderViewPager = (ViewPager) findViewById(R.id.viewPager);
        initContentView();
        initViewPager();

    }

    private void initContentView() {
        if(mContentViews!=null|!mContentViews.isEmpty()){
            mContentViews.clear();
        }
        // One ArticleListView per id, in id order, each told its id through setSelId before it is
        // added.
        for (int i=0;i<mIdArray.size();i++){
            ArticleListView baseView=   new ArticleListView(this);
            baseView.setSelId(mIdArray.get(i));
            mContentViews.add(baseView);
        }
    }

    private void initViewPager() {
        // A limit equal to the page count keeps every page alive while swiping, so list state is
        // not rebuilt on return.
        mOrderViewPager.setOffscreenPageLimit(mContentViews.size());
        mOrderIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.col_BA5337), getResources().getColor(R.color.col_B2B1B1)).setSize(14, 14));
        mOrderIndicator.setSplitAuto(true);// 设置滑块和文字等分
        mIndicatorViewPager = new RemoveViewIndicatorViewPager(mOrderIndicator, mOrderViewPager);
        mIndicatorViewPager.setIndicatorScrollBar(new ColorBar(this, getResources().getColor(R.color.col_BA5337), 4));
        titles = mTitleArray.toArray(new String[mTitleArray.size()]);
        mIndicatorViewPager.setAdapter(new RemoveViewIndicatorPagerAdapter(this, titles, mContentViews));
        // With no ids nothing is selected and no listener is set. Otherwise mCurrtPosition must be
        // below the page count: position "3" gives index 2 and needs at least three ids.
        if (mContentViews.size() > 0) {
            mIndicatorViewPager.setCurrentItem(mCurrtPosition, false);
            mIndicatorViewPager.setOnIndicatorPageChangeListener(this);

            // The listener is registered only after setCurrentItem, so the first page gets its
            // onResume from this line rather than from onIndicatorPageChange.
            mContentViews.get(mCurrtPosition).onResume();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pages are kept for the activity's lifetime, so each one is destroyed here.
        for (BaseView contentView : mContentViews) {
            contentView.onDestroy();
        }

    }

    private void initTitle() {
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopBarTitle(R.string.articlelist);
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {
        // Every switch, including back to a page already seen, calls onResume on the newly shown
        // page.
        mCurrtPosition = currentItem;
        mContentViews.get(currentItem).onResume();
    }
    /**
     * position is a numeric string counted from 1 and parsed in getOrderstatu: "2" opens index 1,
     * and "0" is clamped to index 0. Anything non-numeric makes parseInt throw when the activity
     * is created.
     */
    public static void startArticleListAcitvity(Context context, String position, ArrayList<String> titleArray, ArrayList<String> idArray) {
        Intent intent = new Intent(context, ArticleAcitvity.class);
        intent.putExtra(ARTICLE_POSITION, position);
        intent.putStringArrayListExtra(KEY_TITLEARRAY, titleArray);
        intent.putStringArrayListExtra(KEY_IDARRAY, idArray);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // On API 19 and above the status bar is given the color_f8 colour and light mode; on older
        // versions it is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }
}
