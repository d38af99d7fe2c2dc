/*
 * Builds the product category screen. When the view is created it requests the second-level
 * category tree; on success, the children of the first top-level category become tabs, each backed
 * by a ProductChildListView given that child's id. A popup lists every top-level category, and
 * picking one refills the child name and id lists, then rebuilds the pages and the pager. After
 * the first load, page setup runs through mHandler, while the popup path calls initContentView and
 * initViewPager directly. The title bar also opens search, the cart and a bundled HTML info page,
 * and the window is dimmed while the popup is open.
 */
package com.example.administrator.gst.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.CategorytBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.CartActivity;
import com.example.administrator.gst.ui.activity.SearchActivity;
import com.example.administrator.gst.ui.activity.WebActivity;
import com.example.administrator.gst.ui.dialog.TitlePopup;
import com.example.administrator.gst.ui.view.ProductChildListView;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.viewpagerindicator.indicator.RemoveViewIndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.RemoveViewIndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MasterFragment extends BaseFragment implements View.OnClickListener, RemoveViewIndicatorViewPager.OnIndicatorPageChangeListener {
    /**
     * Handler message code sent once category data is stored; it triggers page and pager setup.
     */
    private static final int ACTION_MSG_SUCCESS = 0x16;
    /**
     * Action code that routes the category tree reply in onProcessData.
     */
    private static final int ACTION_PRODUCT_CATEGORY = 0x0b;

    /**
     * Top-level category names shown in the popup, in the same order as mDatas.
     */
    private List<String> mTitleArray = new ArrayList<>();
    /**
     * Tab titles of the selected category; parallel to mChildIdArray, so index i in both lists
     * describes tab i.
     */
    private List<String> mChildTitleArray = new ArrayList<>();
    private ScrollIndicatorView mOrderIndicator;
    private ViewPager mOrderViewPager;
    private RemoveViewIndicatorViewPager mIndicatorViewPager;
    /**
     * Top-level categories; the popup item position indexes straight into this list.
     */
    private List<CategorytBean.ResBean> mDatas = new ArrayList<>();
    public CategorytBean.ResBean mSelTitle;

    private LinearLayout mTitlebarCenter;
    private ImageView mImgSearch;
    private ImageView mImgCart;
    private TextView mTvInfo;
    private TitlePopup titlePopup;
    /**
     * One page view per tab, rebuilt whenever the selected category changes.
     */
    private List<BaseView> mContentViews = new ArrayList<>();
    private TextView mTitle;
    private String[] titles;
    private List<String> mChildIdArray = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_master;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The category request runs after initView, so the title views exist when the reply is
        // handled.
        requestCategory();
    }

    private void initView() {
        mOrderIndicator = (ScrollIndicatorView)findViewById(R.id.order_indicator);
        mOrderViewPager = (ViewPager)findViewById(R.id.viewPager);
        mImgSearch = (ImageView)$(R.id.img_search);
        mImgCart = (ImageView)$(R.id.img_gotocart);
        mTvInfo = (TextView)$(R.id.tv_info);
        mTitlebarCenter = (LinearLayout)$(R.id.llyt_topbar_center);
        mTitle = (TextView)$(R.id.tv_category);
        setListener();
    }
    private void setListener() {
        mTitlebarCenter.setOnClickListener(this);
        mImgCart.setOnClickListener(this);
        mTvInfo.setOnClickListener(this);
        mImgSearch.setOnClickListener(this);
    }
    private void initContentView() {
        if (mContentViews == null || mContentViews.isEmpty()) {
        } else {
            mContentViews.clear();
        }
        // Builds one page per child title, each set up with the id at the same index, so the title
        // and id lists must have equal length.
        for (int i = 0; i < mChildTitleArray.size(); i++) {
            mContentViews.add(new ProductChildListView(getContext()).setDatas(mChildIdArray.get(i)));
        }
    }

    private void initViewPager() {
        // Keeping as many offscreen pages as there are pages leaves every tab alive; with four
        // child categories the limit is four.
        mOrderViewPager.setOffscreenPageLimit(mContentViews.size());
        mOrderIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.col_theme),
                getResources().getColor(R.color.color_B4B2B1)).setSize(15, 14));
        // Tab titles are copied into an array here, so later changes to mChildTitleArray reach the
        // tabs only through another call to this method.
        titles = mChildTitleArray.toArray(new String[mChildTitleArray.size()]);
        mIndicatorViewPager = new RemoveViewIndicatorViewPager(mOrderIndicator, mOrderViewPager);
        mIndicatorViewPager.setIndicatorScrollBar(new ColorBar(getActivity(), getResources().getColor(R.color.col_theme), 4));
        mOrderIndicator.setSplitAuto(true);
        //设置适配器
        mIndicatorViewPager.setAdapter(new RemoveViewIndicatorPagerAdapter(getActivity(), titles, mContentViews));
        if (mContentViews.size() > 0) {
            // Page change callbacks fire only on later switches, so the first page is selected
            // without animation and resumed directly here, and the listener is attached after
            // that.
            mIndicatorViewPager.setCurrentItem(0, false);
            mIndicatorViewPager.setOnIndicatorPageChangeListener(this);
            mContentViews.get(0).onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page views are plain views, so the fragment passes its destroy on to each of them.
        for (BaseView contentView : mContentViews) {
            contentView.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                SearchActivity.startSearchActivity(getActivity(), "1");
                break;
            case R.id.img_gotocart:
                //跳转到购物车界面
                CartActivity.startCart(getActivity());
                break;
            case R.id.llyt_topbar_center:
                //弹出选择产品类别的popupwindow
                if (titlePopup == null) {
                    break;
                }
                titlePopup.show(v);
                if (titlePopup.isShowing()) {
                    // Dims the window to half opacity while the popup is showing; the dismiss
                    // listener set in showPopChoice restores it.
                    backgroundAlpha(0.5f);
                }
                break;
            case R.id.tv_info:
                //跳转到web界面显示产品介绍
                WebActivity.startWebActivity(getActivity(), "file:///android_asset/gs/proinfo.html", "file:///android_asset/gs/proinfo.html", null, null);
                break;
            default:
                break;
        }
    }

    //请求类别名字
    private void requestCategory() {
        Map<String, String> params = NetApi.getParams();
        // Asks for level 2 of the category tree; each top-level entry in the reply carries its
        // children.
        params.put("level", "2");
        connection(ACTION_PRODUCT_CATEGORY, NetApi.getGetNetTask(getActivity(), "http://app.shop.example/", params, "shop_tree/shopTree", CategorytBean.class));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        dismissLodingProgress();
        switch (action) {
            case ACTION_PRODUCT_CATEGORY:
                if (response.isSuccess()) {
                    CategorytBean categorytBean = (CategorytBean) response;
                    if (categorytBean != null && categorytBean.getRes() != null) {
                        onGetTitleSuccess(categorytBean.getRes());
                    }
                } else {
                    // On failure only a toast appears; the tabs stay empty and the popup is never
                    // built.
                    showLongToast(getResources().getString(R.string.error_get_title));
                }
                break;
            default:
                break;
        }
    }

    private void onGetTitleSuccess(List<CategorytBean.ResBean> res) {
        if (res == null) {
            return;
        }
        // mDatas is appended to rather than replaced, and popup positions index into it.
        mDatas.addAll(res);
        if (res.size() > 0) {
            //将取到数组的第一个赋值给mTitle
            mSelTitle = res.get(0);
            mTitle.setText(mSelTitle.getName());
            // Fills the parallel tab lists from the first category's children; for example,
            // children A and B with ids 3 and 7 give titles [A, B] and ids [3, 7].
            for (int i = 0; i < mDatas.get(0).getChild().size(); i++) {
                mChildTitleArray.add(mDatas.get(0).getChild().get(i).getName());
                mChildIdArray.add(mDatas.get(0).getChild().get(i).getId());
            }
        }
        if (!mTitleArray.isEmpty() || mTitleArray == null) {
            mTitleArray.clear();
        }
        for (int i = 0; i < res.size(); i++) {
            mTitleArray.add(res.get(i).getName());
        }
        // The popup is created after the title list is complete, because it is built from
        // mTitleArray.
        showPopChoice();
        Message msg = new Message();
        msg.what = ACTION_MSG_SUCCESS;
        // Page and pager setup is left to mHandler instead of running inline.
        mHandler.sendMessage(msg);
    }
    
    //类别数据就绪后初始化内容页和ViewPager
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the data-ready message builds pages; a Handler made with the no-argument
            // constructor runs on the thread that created the fragment.
            if (msg.what == ACTION_MSG_SUCCESS) {
                initContentView();
                initViewPager();
            }
        }
    };
    private void showPopChoice() {
        //创建一个选择框
        titlePopup = new TitlePopup(getActivity(), mTitleArray, "1", -1, ViewGroup.LayoutParams.WRAP_CONTENT, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, View parentView, int position) {
                // Only clicks on the item row change the category; every click dismisses the popup
                // afterwards.
                switch (v.getId()) {
                    case R.id.llyt_item:
                        //赋值当前选中的类别
                        mSelTitle = mDatas.get(position);
                        //对控件赋值
                        mTitle.setText(mSelTitle.getName());

                        // The old tab titles and ids are cleared before the chosen category's
                        // children are added.
                        if (mChildTitleArray.isEmpty() || mChildTitleArray == null) {
                        } else {
                            mChildTitleArray.clear();
                        }
                        if (mChildIdArray.isEmpty() || mChildIdArray == null) {

                        } else {
                            mChildIdArray.clear();
                        }
                        // When the chosen category has no children, the tab lists end up empty and
                        // the current pages and pager are not rebuilt.
                        if (mDatas == null || mDatas.get(position) == null || mDatas.get(position).getChild() == null || mDatas.get(position).getChild().size() <= 0) {
                        } else {
                            for (int i = 0; i < mDatas.get(position).getChild().size(); i++) {
                                mChildTitleArray.add(mDatas.get(position).getChild().get(i).getName());
                                mChildIdArray.add(mDatas.get(position).getChild().get(i).getId());
                            }
                            //按新的子类别重新创建内容页
                            initContentView();
                            initViewPager();
                        }
                        break;
                    default:
                        break;
                }
                titlePopup.dismiss();
            }
        });
        //pop消失时恢复背景透明度
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity however the popup is closed.
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, so 0.5 dims everything behind the popup and
        // 1 makes it opaque again.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {
        // Resumes the page that has just come into view; currentItem indexes mContentViews
        // directly.
        mContentViews.get(currentItem).onResume();
    }
}
