/*
 * Shows the user's orders as swipeable pages under a scrolling tab strip, where each page is an
 * OrderListView filtered by a status string. The intent picks the order type (0 or 2) and the
 * starting page. Type 0 shows the normal top bar and six pages. Type 2 shows an alternate title
 * area whose popup switches between a five-page set and a one-page set. initContentView rebuilds
 * mContentViews and initViewPager then binds that list and a matching title array to the pager, so
 * the two always run in that order. mCurrtPosition follows the visible page so that page is
 * refreshed on resume and whenever the user switches pages.
 */
package com.example.administrator.gst.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.dialog.OrderTitlePopup;
import com.example.administrator.gst.ui.view.OrderListView;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.base.BaseFragmentActivity;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.viewpagerindicator.indicator.RemoveViewIndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.RemoveViewIndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrsAcitvity extends BaseFragmentActivity implements RemoveViewIndicatorViewPager.OnIndicatorPageChangeListener, View.OnClickListener {
    private ScrollIndicatorView  mOrderIndicator;
    private ViewPager            mOrderViewPager;
    private List<BaseView>       mContentViews = new ArrayList<>();
    private RemoveViewIndicatorViewPager mIndicatorViewPager;
    private TextView mTitle;
    private ImageButton                  mIbtnLeft;
    private RelativeLayout               mTopbar;
    /**
     * Index into mContentViews of the page on screen. It starts from the intent, is updated by
     * onIndicatorPageChange and is forced to 0 when the one-page set is chosen.
     */
    private int mCurrtPosition;
    private LinearLayout mLlytGY;
    /**
     * Popup selection for type 2. It starts at 0, so the first build for type 2 always uses the
     * five-page set.
     */
    private int          mSelItem = 0;
    private LinearLayout mTitlebarCenter;
    private OrderTitlePopup  titlePopup;
    private String[] mTitleArray;
    private int      mOrdersType;
    private OrderListView mCurrtView;
    private String[] titles;

    /**
     * Extra keys shared by startOrderListAcitvity, which writes them, and getOrderstatu, which
     * reads them.
     */
    private static final String ORDER_FROM = "order_statu";
    private static final String ORDER_POSITION = "order_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_coupon);
        getOrderstatu();
        initView();
    }

    /**
     * Missing extras fall back to 0, which means type 0 opened on the first page.
     */
    private void getOrderstatu() {
        mOrdersType = getIntent().getIntExtra(ORDER_FROM, 0);

        mCurrtPosition = getIntent().getIntExtra(ORDER_POSITION, 0);
    }

    private void initView() {
        initTitle();
        mOrderIndicator = (ScrollIndicatorView) findViewById(R.id.order_indicator);
        mOrderViewPager = (ViewPager) findViewById(R.id.viewPager);
        if (mOrdersType == 0) {
            initContentView(mSelItem);
            initViewPager(mSelItem);
        } else if (mOrdersType == 2) {
            if (mSelItem == 0) {
                initContentView(mSelItem);
                initViewPager(mSelItem);
            } else if (mSelItem == 1) {
                initContentView(0);
                initViewPager(0);
            }
        }
    }

    /**
     * The parameter hides the field, so the argument alone picks the set. The list is cleared
     * first so a popup switch replaces the pages instead of appending to them. For example, type 2
     * with selection 0 builds five pages: "", "20", "50", "60" and a setFrom page. Type 0 also
     * adds "30", giving six.
     */
    private void initContentView(int mSelItem) {
        if (mContentViews != null | !mContentViews.isEmpty()) {
            mContentViews.clear();
        }
        if (mOrdersType == 0) {
            mContentViews.add(new OrderListView(this).setOrderStatus("", mOrdersType, mSelItem));
            mContentViews.add(new OrderListView(this).setOrderStatus("20", mOrdersType, mSelItem));
            mContentViews.add(new OrderListView(this).setOrderStatus("30", mOrdersType, mSelItem));
            mContentViews.add(new OrderListView(this).setOrderStatus("50", mOrdersType, mSelItem));
            mContentViews.add(new OrderListView(this).setOrderStatus("60", mOrdersType, mSelItem));
            // The last page is configured with setFrom instead of a status filter.
            mContentViews.add(new OrderListView(this).setFrom("1",mOrdersType,mSelItem));
        } else if (mOrdersType == 2) {
            if (mSelItem == 0) {
                mContentViews.add(new OrderListView(this).setOrderStatus("", mOrdersType, mSelItem));
                mContentViews.add(new OrderListView(this).setOrderStatus("20", mOrdersType, mSelItem));
                mContentViews.add(new OrderListView(this).setOrderStatus("50", mOrdersType, mSelItem));
                mContentViews.add(new OrderListView(this).setOrderStatus("60", mOrdersType, mSelItem));
                mContentViews.add(new OrderListView(this).setFrom("1",mOrdersType,mSelItem));
            } else if (mSelItem == 1) {
                mContentViews.add(new OrderListView(this).setOrderStatus("", mOrdersType, mSelItem));
            }
        }

    }

    private void initViewPager(int mSelItem) {
        // Setting the off-screen limit to the page count keeps every page alive once built, for
        // example six for type 0.
        mOrderViewPager.setOffscreenPageLimit(mContentViews.size());
        // Selected tab text uses col_BA5337 and other tabs use col_B2B1B1, both at size 14. The
        // bar under the selected tab uses the same col_BA5337 at 4.
        mOrderIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.col_BA5337), getResources().getColor(R.color.col_B2B1B1)).setSize(14, 14));
        mOrderIndicator.setSplitAuto(true);
        // A new RemoveViewIndicatorViewPager is created on every call, so switching in the popup
        // rebinds the indicator and pager from scratch.
        mIndicatorViewPager = new RemoveViewIndicatorViewPager(mOrderIndicator, mOrderViewPager);
        mIndicatorViewPager.setIndicatorScrollBar(new ColorBar(this, getResources().getColor(R.color.col_BA5337), 4));
        // Each branch pairs a title array with the page set that initContentView built for the
        // same type and selection. The adapter takes titles and views side by side.
        if (mOrdersType == 0) {
            titles = getResources().getStringArray(R.array.order_list_tabs_titles);
            mContentViews.get(mCurrtPosition).onResume();
        } else if (mOrdersType == 2) {
            if (mSelItem == 0) {
                titles = getResources().getStringArray(R.array.ordergy_list_tabs_titles);
                mContentViews.get(mCurrtPosition).onResume();
            } else if (mSelItem == 1) {
                titles = getResources().getStringArray(R.array.ordergy_list_tabs_none);
                mContentViews.get(0).onResume();
            }
        }
        // The adapter is built from the already-filled mContentViews, which is why initContentView
        // must run first.
        mIndicatorViewPager.setAdapter(new RemoveViewIndicatorPagerAdapter(this, titles, mContentViews));
        // false jumps to the saved page without a scroll animation.
        mIndicatorViewPager.setCurrentItem(mCurrtPosition, false);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pages are plain views held in a list, so the activity passes its destroy call on to
        // each one.
        for (BaseView view : mContentViews) {
            view.onDestroy();
        }
    }

    private void initTitle() {
        mLlytGY = $(R.id.title);
        mIbtnLeft = $(R.id.ibton_left);
        mTopbar = $(R.id.topbar);
        mTitle = $(R.id.tv_category);
        mTitlebarCenter = $(R.id.llyt_topbar_center);
        // Only one title area is visible at a time. Type 0 uses the top bar with setTopBarTitle,
        // and type 2 uses mLlytGY with the tappable center and its own back button.
        if (mOrdersType == 0) {
            mTopbar.setVisibility(View.VISIBLE);
            mLlytGY.setVisibility(View.GONE);
        } else if (mOrdersType == 2) {
            mLlytGY.setVisibility(View.VISIBLE);
            mTopbar.setVisibility(View.GONE);
        }
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopBarTitle(R.string.orderlist);
        mTitlebarCenter.setOnClickListener(this);
        mIbtnLeft.setOnClickListener(this);
    }


    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {
        // Saving the index lets onResume and the popup handler reach the page the user is looking
        // at.
        mCurrtPosition = currentItem;
        mContentViews.get(currentItem).onResume();
    }

    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

    /**
     * Requires a logged-in user. Otherwise it opens the login flow and returns without starting
     * this screen. orderStatu becomes mOrdersType and mCurrtPosition becomes the initial page.
     */
    public static void startOrderListAcitvity(Context context, int orderStatu, int mCurrtPosition) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, OrsAcitvity.class);
        intent.putExtra(ORDER_FROM, orderStatu);
        intent.putExtra(ORDER_POSITION, mCurrtPosition);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibton_left:
                finish();
                break;
            case R.id.llyt_topbar_center:
                showPopChoice(v);
                break;

        }

    }

    /**
     * A new popup is built on every tap, listing the entries of gy_orders.
     */
    private void showPopChoice(View v) {
        mTitleArray = getResources().getStringArray(R.array.gy_orders);

        titlePopup = new OrderTitlePopup(this, Arrays.asList(mTitleArray), -1, -2, new OnItemClickListener() {
            @Override
            public void onItemClick(View anchorView, View contentView, int position) {
                // Only taps on an llyt_item row rebuild the pages. Any item callback dismisses the
                // popup.
                if (anchorView.getId() == R.id.llyt_item) {
                    mSelItem = position;
                    initContentView(position);
                    initViewPager(position);
                    if (position == 0) {
                        mTitle.setText(getResources().getString(R.string.line));
                        // Selection 0 keeps mCurrtPosition from before the switch, so the reopened
                        // five-page set lands on that index.
                        mCurrtView = (OrderListView) mContentViews.get(mCurrtPosition);
                    } else if (position == 1) {
                        mTitle.setText(getResources().getString(R.string.linedown));
                        mCurrtPosition = 0;//线下只有一页
                        mCurrtView = (OrderListView) mContentViews.get(0);
                    }
                }
                titlePopup.dismiss();
            }
        });
        // Undoes the dimming from showPopChoice however the popup is closed.
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });
        titlePopup.show(v);
        // The window is dimmed to half only after the popup has actually opened.
        if (titlePopup.isShowing()) {
            backgroundAlpha(0.5f);
        }
    }

    /**
     * Changes the alpha of the whole activity window: 1f is opaque and 0.5f is half transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on every return to the foreground, refreshing only the
        // visible page.
        mContentViews.get(mCurrtPosition).onResume();
    }
}
