/*
 * Plays one video. onCreate reads the passed Data, shows the points line from it, and asks for the
 * video detail; the URL in the reply then goes to VideoView, which streams and plays it. The
 * spinner stays visible from launch until the player is prepared, the player fails, or the reply
 * brings an error or no URL. The lifecycle methods save the position and pause when the screen
 * leaves the foreground, resume from that position on return, and release the player on destroy.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.VideoDetailBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;

import java.util.Map;

/**
 * 视频播放：按视频 id 取视频详情（播放地址），用系统 VideoView 播放。
 * 传入的 Data：data1 视频 id，data2 观看赠送积分 credit_send_1，data4 观看扣除积分 credit_del_1
 */
public class VideoPlayActivity extends BaseActivity {

    private static final String KEY_DATA = "key_data";
    /**
     * Request code matched in onProcessData; it is the only request this screen sends.
     */
    private static final int ACTION_GET_VIDEO = 1;

    private VideoView mVideoView;
    private ProgressBar mProgressBar;
    private TextView mTvValue;
    private Data mData;
    private int mPosition; // 退到后台时的播放位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        mData = (Data) getIntent().getSerializableExtra(KEY_DATA);
        initView();
        requestVideo();
    }

    private void initView() {
        initTitleBar();
        mVideoView = $(R.id.video_view);
        mProgressBar = $(R.id.progressbar);
        mTvValue = $(R.id.tv_value);
        mVideoView.setMediaController(new MediaController(this));
        // Hides the spinner once the player is ready to play; setVideoURI is what starts that
        // preparation.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mProgressBar.setVisibility(View.GONE);
                showShortToast("视频播放失败");
                // 已自行提示，不再弹系统的出错对话框
                return true;
            }
        });
        setValue();
    }

    private void initTitleBar() {
        setTopBarTitle("视频播放");
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 和列表一样：有赠送积分显示“+N积分”，否则有扣除积分显示“-N积分”，都没有就不显示
     */
    private void setValue() {
        if (mData == null) {
            return;
        }
        // Example: data2 "5" shows "+5". An empty or "0" data2 with data4 "3" shows "-3". Both
        // empty or "0" hides the line, and the gain wins when both are set.
        if (!TextUtils.isEmpty(mData.data2) && !TextUtils.equals(mData.data2, "0")) {
            mTvValue.setText("观看本视频 +" + mData.data2 + "积分");
            mTvValue.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mData.data4) && !TextUtils.equals(mData.data4, "0")) {
            mTvValue.setText("观看本视频 -" + mData.data4 + "积分");
            mTvValue.setVisibility(View.VISIBLE);
        } else {
            mTvValue.setVisibility(View.GONE);
        }
    }

    private void requestVideo() {
        // Without Data or a video id there is nothing to ask for, so no request goes out.
        if (mData == null || TextUtils.isEmpty(mData.data1)) {
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        params.put("id", mData.data1);
        connectionWithProgress(ACTION_GET_VIDEO, NetApi.getPostNetTask("docs_list/getVideoRows", params, VideoDetailBean.class));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Dismissed before the switch, so every reply clears the loading dialog whether it
        // succeeded or failed.
        dismissLodingProgress();
        switch (action) {
            case ACTION_GET_VIDEO:
                if (response.isSuccess()) {
                    VideoDetailBean bean = (VideoDetailBean) response;
                    if (bean.getRes() != null) {
                        onGetVideoSuccess(bean.getRes());
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }

    private void onGetVideoSuccess(VideoDetailBean.ResBean res) {
        if (!TextUtils.isEmpty(res.getName())) {
            // The name from the reply replaces the fixed title only when it is present.
            setTopBarTitle(res.getName());
        }
        if (TextUtils.isEmpty(res.getUrl())) {
            mProgressBar.setVisibility(View.GONE);
            showShortToast("暂无视频地址");
            return;
        }
        // setVideoURI begins preparing the stream. A start() called right away is honoured once
        // preparation completes, and onPrepared then hides the spinner.
        mVideoView.setVideoURI(Uri.parse(res.getUrl()));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only while the video is playing. If the user had paused it,
        // mPosition stays 0 and onResume leaves the video paused.
        if (mVideoView.isPlaying()) {
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a video left at 42000 ms gets seekTo(42000) and start. Resetting to 0 stops a
        // later resume from seeking back again.
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
            mPosition = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and its stream, so nothing keeps playing or buffering after the
        // screen closes.
        mVideoView.stopPlayback();
    }

    /**
     * Data must be Serializable, since it travels as an Intent extra and is read back with
     * getSerializableExtra.
     */
    public static void startVideoPlayActivity(Context context, Data data) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(KEY_DATA, data);
        context.startActivity(intent);
    }
}
