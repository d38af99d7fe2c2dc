/*
 * Shows a list of articles at the bottom of the home page and opens a chosen article in a web
 * page. setData hands the list to a HomeArticleBotAdapter and switches between the list and an
 * empty placeholder. The adapter reports a chosen row back through onBackData. That method needs
 * the user to be logged in before it builds the article page address from the row's id, the user's
 * token and a score value.
 */
package com.example.administrator.gst.ui.view.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.home.HomeArticleBotBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.WebActivity;
import com.example.administrator.gst.ui.adapter.HomeArticleBotAdapter;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.List;

/**
 * 首页文章底部View
 * <p>
 */

public class HomeArticleBottomView extends BaseView implements CallBack {

    private NoScrollListView mRecycle;

    private LinearLayoutManager layoutManager;

    private HomeArticleBotAdapter mAdater;

    private List<HomeArticleBotBean.ResBean> mData;

    /**
     * Last selection reported by the adapter: the Data payload carries the row position and a
     * score in data1, and mSelItem is the row looked up by that position.
     */
    private Data mSelBean;
    private HomeArticleBotBean.ResBean mSelItem;

    public HomeArticleBottomView(Context context) {
        this(context, null);
    }

    public HomeArticleBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeArticleBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initView, because initView finds its child views with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_home_articlebot, this);
        initView();
    }

    private void initView() {
        mRecycle = (NoScrollListView) findViewById(R.id.recycle);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdater = new HomeArticleBotAdapter(getContext());
        mRecycle.setAdapter(mAdater);
        // Registers this view as the adapter's CallBack, so item taps come back to onBackData.
        mAdater.setCallBack(this);

        setListener();
    }

    private void setListener() {

    }

    public void setData(List<HomeArticleBotBean.ResBean> data) {
        mData = data;
        // A null or empty list leaves the adapter's current rows in place, so the check below
        // decides from what the adapter already holds, not from the argument alone.
        if(data != null && !data.isEmpty()) {
            mAdater.setData(data);
        }

        // Example: a first call with three articles and a second call with an empty list still
        // hides the empty state, because the adapter keeps the three rows.
        if(mAdater != null
                && mAdater.getDatas() != null
                && !mAdater.getDatas().isEmpty()
                && mAdater.getDatas().size() > 0) {
            hideEmpty();
        } else {
            showEmpty(R.drawable.base_ic_empty, getResources().getString(R.string.no_article), "", null, false);
        }
    }


    @Override
    public void onBackData(int p, Object o) {
        // 992: an article item was chosen in the adapter
        if(p == 992) {
            mSelBean = (Data) o;
            // The position in the payload indexes this adapter's rows, so the payload must come
            // from the same adapter.
            mSelItem = mAdater.getItem(mSelBean.position);

            // A user who is not logged in is sent to login and no article opens, but the selection
            // above is still remembered.
            if(!UserInfoManager.getInstance(getContext()).isLogin()) {
                LinkUtils.startToLogin(getContext());
                return;
            }
            // The page address carries the article id as aid, the login token as gsuid and the
            // payload's data1 as score. The base address and the id are also passed on their own,
            // together with the row name.
            WebActivity.startWebActivity(getContext(),
                    "file:///android_asset/gs/article.html?aid="
                            + mSelItem.getId()
                            + "&gsuid="
                            + UserInfoManager.getInstance(getContext()).getToken()
                            + "&score=" + mSelBean.data1,
                    "file:///android_asset/gs/article.html?aid=",
                    mSelItem.getId(),
                    mSelItem.getName());
        }
    }
}
