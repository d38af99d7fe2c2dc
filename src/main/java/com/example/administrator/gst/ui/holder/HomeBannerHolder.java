/*
 * Carousel page holder for home ad banners: createView inflates the banner layout and caches its
 * image view, and UpdateUI loads the banner's picture URL into it. The cached view is the state
 * shared by the two calls, so UpdateUI depends on createView having run on the same instance.
 */
package com.example.administrator.gst.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.HomeBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.autoviewpager.Holder;

/**
 * 自定义的图片轮播的holder.
 */
public class HomeBannerHolder implements Holder<HomeBean.ResBean.DataAdBean> {

    private View mItemView;
    private SimpleDraweeView mImgView;

    /**
     * 创建view.
     *
     * @param context 上下文.
     * @return 轮播图布局.
     */
    @Override
    public View createView(Context context) {

        // Inflated without a parent; the carousel attaches the returned view itself.
        mItemView = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);

        mImgView = (SimpleDraweeView) mItemView.findViewById(R.id.banner_img);

        return mItemView;
    }

    /**
     * 给view添加图片和文字.
     *
     * @param context 上下文.
     * @param position 当前banner的位置.
     * @param data 该条数据.
     */
    @Override
    public void UpdateUI(Context context, final int position, final HomeBean.ResBean.DataAdBean data) {
        // Blank or whitespace-only picture URLs are skipped, so the image view keeps whatever it
        // already showed; a URL like " a.jpg " is loaded as "a.jpg".
        if (!TextUtils.isEmpty(data.getPic().trim())) {
            ImageLoader.loadImage(mImgView, data.getPic().trim());
        }
    }
}
