/*
 * Hosts a VideoListView under a title bar with a back button, and adds no data handling of its
 * own. The static starter sends a signed-out user to login instead of opening the screen.
 * onDestroy forwards teardown to the view, so the view's work stops together with the screen.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.view.VideoListView;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;

/**
 * 视频列表：首页视频入口进入，列表的分页请求和播放前的积分判断都在 VideoListView 里
 */
public class VideoListActivity extends BaseActivity {

    private VideoListView mVideoListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        initView();
    }

    private void initView() {
        initTitleBar();
        mVideoListView = $(R.id.video_list);
        // 不分类，取全部视频的第一页
        mVideoListView.setDatas(null);
    }

    private void initTitleBar() {
        setTopBarTitle("视频列表");
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that follows an onCreate which never reached initView.
        if (mVideoListView != null) {
            mVideoListView.onDestroy();
        }
    }

    /**
     * 播放前要按用户积分判断，未登录先去登录
     */
    public static void startVideoListActivity(Context context) {
        // The login check lives here rather than in onCreate, so callers must open the screen
        // through this method, not with a raw Intent, to get it.
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
        } else {
            Intent intent = new Intent(context, VideoListActivity.class);
            context.startActivity(intent);
        }
    }
}
