/*
 * Shows up to four recommended articles on the home page, each in a tile with a title, an image
 * and an overlay, plus a link to the full article list. setData stores the list and fills the
 * tiles from its first four entries. Every click first rebuilds four Data payloads from the stored
 * list. A tile click then reports that tile's payload through the registered CallBack and moves
 * the highlighted overlay to the tile. The more link instead opens the article list, passing the
 * number of the last tapped tile.
 */
package com.example.administrator.gst.ui.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.HomeBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.ui.activity.ArticleAcitvity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页文章推荐View
 */

public class HomeArticleView extends BaseView implements View.OnClickListener{

    private TextView mTvMore;
    private FrameLayout mFlyt1;
    private FrameLayout mFlyt2;
    private FrameLayout mFlyt3;
    private FrameLayout mFlyt4;

    private SimpleDraweeView mImgHead1;
    private SimpleDraweeView mImgHead2;
    private SimpleDraweeView mImgHead3;
    private SimpleDraweeView mImgHead4;

    private TextView mTitleF;
    private SimpleDraweeView mImgF;
    private TextView mTitleS;
    private SimpleDraweeView mImgS;
    private TextView mTitleT;
    private SimpleDraweeView mImgT;
    private TextView mTitleFo;
    private SimpleDraweeView mImgFo;
    /**
     * Overlays over the four tiles: the selected one gets the bg_identify_shape80 background and
     * the rest get bg_identify_shape.
     */
    private View mMen;
    private View mMen2;
    private View mMen3;
    private View mMen4;

    /**
     * Action codes sent to the CallBack, one per tile, so a receiver can tell which tile was
     * tapped.
     */
    public static final int ACTION_ART_CLICK_ONE = 11;
    public static final int ACTION_ART_CLICK_TWO = 22;
    public static final int ACTION_ART_CLICK_THREE = 33;
    public static final int ACTION_ART_CLICK_FOUR = 44;

    /**
     * Payloads for the four tiles, rebuilt by initPassData on every click. text1 holds the article
     * id when the matching list entry has one, and is left unset otherwise.
     */
    private Data data1;
    private Data data2;
    private Data data3;
    private Data data4;

    private CallBack mCallBack;

    private List<HomeBean.ResBean.DataDocstreeBean> mData;
    /**
     * Number of the last tapped tile as a string, "1" to "4", or "0" if no tile has been tapped
     * yet. It is passed along when the article list is opened.
     */
    private String mCuttrItem = "0";

    /**
     * Names and ids gathered for the article list when the more link is tapped. They are filled
     * together, so the same index pairs a name with its id.
     */
    public ArrayList<String> mTitleArray = new ArrayList<>();
    private ArrayList<String> mIds = new ArrayList<>();

    public HomeArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_article, this);
        initView();
    }

    public HomeArticleView(Context context) {
        this(context, null);
    }

    public HomeArticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mTvMore = (TextView) findViewById(R.id.tv_more);
        mFlyt1 = (FrameLayout) findViewById(R.id.flyt1);
        mFlyt2 = (FrameLayout) findViewById(R.id.flyt2);
        mFlyt3 = (FrameLayout) findViewById(R.id.flyt3);
        mFlyt4 = (FrameLayout) findViewById(R.id.flyt4);
        mImgHead1 = (SimpleDraweeView) findViewById(R.id.img_head1);
        mImgHead2 = (SimpleDraweeView) findViewById(R.id.img_head2);
        mImgHead3 = (SimpleDraweeView) findViewById(R.id.img_head3);
        mImgHead4 = (SimpleDraweeView) findViewById(R.id.img_head4);
        // The tile head images come from fixed drawables and do not depend on the data.
        ImageLoader.loadDrawable(mImgHead1, R.drawable.icon_onefirst);
        ImageLoader.loadDrawable(mImgHead2, R.drawable.icon_second);
        ImageLoader.loadDrawable(mImgHead3, R.drawable.icon_three);
        ImageLoader.loadDrawable(mImgHead4, R.drawable.icon_four);
        mTitleF = (TextView) findViewById(R.id.tv_title1);
        mImgF = (SimpleDraweeView) findViewById(R.id.img_1);
        mTitleS = (TextView) findViewById(R.id.tv_title2);
        mImgS = (SimpleDraweeView) findViewById(R.id.img_2);
        mTitleT = (TextView) findViewById(R.id.tv_title3);
        mImgT = (SimpleDraweeView) findViewById(R.id.img_3);
        mTitleFo = (TextView) findViewById(R.id.tv_title4);
        mImgFo = (SimpleDraweeView) findViewById(R.id.img_4);
        mMen = findViewById(R.id.menban1);
        mMen2 = findViewById(R.id.menban2);
        mMen3 = findViewById(R.id.menban3);
        mMen4 = findViewById(R.id.menban4);
        setListener();
    }

    private void setListener() {
        mFlyt1.setOnClickListener(this);
        mFlyt2.setOnClickListener(this);
        mFlyt3.setOnClickListener(this);
        mFlyt4.setOnClickListener(this);
        // All four tiles and the more link share this view as their listener, and onClick tells
        // them apart by view id.
        mTvMore.setOnClickListener(this);
    }

    /**
     * The stored list is read again later by initPassData and by the more link, so it must be set
     * before those clicks can carry ids.
     */
    public void setData(List<HomeBean.ResBean.DataDocstreeBean> data) {
        mData = data;

        setLayoutData(data);
    }

    /**
     * A tile is filled only when the list reaches its index and the entry is not null. A blank
     * name or picture leaves that tile's title or image as it was. Example: with two entries, only
     * the first two tiles change.
     */
    private void setLayoutData(List<HomeBean.ResBean.DataDocstreeBean> data) {
        if(data != null) {
            if(data.size() > 0 && data.get(0) != null) {
                if(!TextUtils.isEmpty(data.get(0).getName())) {
                    mTitleF.setText(data.get(0).getName());
                }
                if(!TextUtils.isEmpty(data.get(0).getPic_sm())) {
                    ImageLoader.loadImage(mImgF, data.get(0).getPic_sm());
                }
                // Filling the first tile gives it the highlighted overlay, and filling each later
                // tile gives that tile the plain one, so a fresh list starts with tile 1 marked.
                mMen.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape80));
            }
            if(data.size() > 1 && data.get(1) != null) {
                if(!TextUtils.isEmpty(data.get(1).getName())) {
                    mTitleS.setText(data.get(1).getName());
                }
                if(!TextUtils.isEmpty(data.get(1).getPic_sm())) {
                    ImageLoader.loadImage(mImgS, data.get(1).getPic_sm());
                }
                mMen2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
            }
            if(data.size() > 2 && data.get(2) != null) {
                if(!TextUtils.isEmpty(data.get(2).getName())) {
                    mTitleT.setText(data.get(2).getName());
                }
                if(!TextUtils.isEmpty(data.get(2).getPic_sm())) {
                    ImageLoader.loadImage(mImgT, data.get(2).getPic_sm());
                }
                mMen3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
            }
            if(data.size() > 3 && data.get(3) != null) {
                if(!TextUtils.isEmpty(data.get(3).getName())) {
                    mTitleFo.setText(data.get(3).getName());
                }
                if(!TextUtils.isEmpty(data.get(3).getPic_sm())) {
                    ImageLoader.loadImage(mImgFo, data.get(3).getPic_sm());
                }
                mMen4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View view) {
        // Payloads are rebuilt before the switch, so a tile click reports ids from the latest list
        // given to setData.
        initPassData();
        switch (view.getId()) {
            case R.id.tv_more:
                // The names and ids are emptied before refilling, so tapping more a second time
                // does not add them twice.
                if(mTitleArray != null || !mTitleArray.isEmpty()) {
                    mTitleArray.clear();
                    mIds.clear();
                }
                // Nothing is opened until setData has supplied the list.
                if(mData == null) {
                    break;
                }
                for(int i = 0; i < mData.size(); i ++) {
                    if (mData.get(i) != null) {
                        if (!TextUtils.isEmpty(mData.get(i).getName())
                                && !TextUtils.isEmpty(mData.get(i).getId())){
                            // Only entries with both a name and an id are added, which keeps
                            // mTitleArray and mIds the same length and aligned.
                            mTitleArray.add(mData.get(i).getName());
                            mIds.add(mData.get(i).getId());
                        }
                    }
                }
                // Opens the article list with the last tapped tile number, the gathered names and
                // the matching ids.
                ArticleAcitvity.startArticleListAcitvity(getContext(),
                        mCuttrItem,
                        mTitleArray,
                        mIds);
                break;
            case R.id.flyt1:
                // Nothing is reported when no CallBack is set, but the tile number and highlight
                // below still change.
                if(data1 != null && mCallBack != null) {
                    mCallBack.onBackData(ACTION_ART_CLICK_ONE, data1);
                }
                // The tile number is recorded here for a later tap on the more link, then the
                // highlight follows it.
                mCuttrItem = "1";
                setMenbg(mCuttrItem);
                break;
            case R.id.flyt2:
                if(data2 != null && mCallBack != null) {
                    mCallBack.onBackData(ACTION_ART_CLICK_TWO, data2);
                }
                mCuttrItem = "2";
                setMenbg(mCuttrItem);
                break;
            case R.id.flyt3:
                if(data3 != null && mCallBack != null) {
                    mCallBack.onBackData(ACTION_ART_CLICK_THREE, data3);
                }
                mCuttrItem = "3";
                setMenbg(mCuttrItem);
                break;
            case R.id.flyt4:
                if(data4 != null && mCallBack != null) {
                    mCallBack.onBackData(ACTION_ART_CLICK_FOUR, data4);
                }
                mCuttrItem = "4";
                setMenbg(mCuttrItem);
                break;
        }
    }


    /**
     * Gives the overlay of the tile numbered cuttrItem the highlighted background and the other
     * three the plain one. Any other value, such as "0", changes nothing.
     */
    private void setMenbg(String cuttrItem) {
        switch (cuttrItem) {
            case "1":
                mMen.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape80));
                mMen2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                mMen3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                mMen4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                break;
            case "2":
                mMen.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                mMen2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape80));
                mMen3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                mMen4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                break;
            case "3":
                mMen.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                mMen2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                mMen3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape80));
                mMen4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                break;
            case "4":
                mMen4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape80));
                mMen.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                mMen2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                mMen3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_identify_shape));
                break;
        }
    }

    /**
     * Builds a fresh Data for each tile. The entry's id is copied into text1 only when the list
     * reaches that index, the entry is not null and its id is non-empty. Example: with a
     * three-entry list, data4 is a new Data with text1 unset.
     */
    private void initPassData() {
        data1 = new Data();
        if(mData != null
                && mData.size() > 0
                && mData.get(0) != null
                && !TextUtils.isEmpty(mData.get(0).getId())) {
            data1.text1 = mData.get(0).getId();
        }
        data2 = new Data();
        if(mData != null
                && mData.size() > 1
                && mData.get(1) != null
                && !TextUtils.isEmpty(mData.get(1).getId())) {
            data2.text1 = mData.get(1).getId();
        }
        data3 = new Data();
        if(mData != null
                && mData.size() > 2
                && mData.get(2) != null
                && !TextUtils.isEmpty(mData.get(2).getId())) {
            data3.text1 = mData.get(2).getId();
        }
        data4 = new Data();
        if(mData != null
                && mData.size() > 3
                && mData.get(3) != null
                && !TextUtils.isEmpty(mData.get(3).getId())) {
            data4.text1 = mData.get(3).getId();
        }
    }
}
