/*
 * Shows the home page course list as a horizontal scrolling row, with a more link that opens
 * MainActivity with the argument "3". setData gives the list to a HomeClassAdapter and hides the
 * row when there is nothing to show.
 */
package com.example.administrator.gst.ui.view.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.gst.MainActivity;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.HomeBean;
import com.example.administrator.gst.ui.adapter.HomeClassAdapter;
import com.brinetor.app.base.BaseView;

import java.util.List;

/**
 * 首页课程View
 * <p>
 */

public class HomeClassView extends BaseView implements View.OnClickListener{

    private RecyclerView mRecycle;
    private TextView mTvMore;
    private LinearLayoutManager layoutManager;
    private HomeClassAdapter mAdater;

    private List<HomeBean.ResBean.DataShopBean> mData;

    public HomeClassView(Context context) {
        this(context, null);
    }

    public HomeClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_class, this);
        initView();
    }

    private void initView() {
        mTvMore = (TextView) findViewById(R.id.tv_more);
        mRecycle = (RecyclerView) findViewById(R.id.recycle);
        // Horizontal and not reversed, so items run left to right in list order.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecycle.setLayoutManager(layoutManager);
        mAdater = new HomeClassAdapter(getContext());
        mRecycle.setAdapter(mAdater);

        setListener();
    }

    private void setListener() {
        mTvMore.setOnClickListener(this);
    }

    public void setData(List<HomeBean.ResBean.DataShopBean> data) {
        mData = data;
        // A null or empty list hides the row with GONE so it takes no space, and the adapter keeps
        // its previous items.
        if(mData != null && !mData.isEmpty()) {
            mRecycle.setVisibility(View.VISIBLE);
            // Showing the row again before handing over the new items means a row hidden by an
            // earlier empty list comes back with this list.
            mAdater.setDatas(data);
        } else {
            mRecycle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                MainActivity.startMainActivity(getContext(), "3");
                break;
        }
    }
}
