/*
 * Supplies the pages of a looping image banner from a list of image URLs, with one image view per
 * page. With more than one URL the pager sees LOOP_TIMES times as many pages as there are URLs,
 * and each virtual position maps back to a URL by taking the remainder. RollPagerView starts at
 * getStartPosition, and whenever a scroll settles it asks getRecenterPosition where to jump, so a
 * swipe never reaches either end. notifyDataSetChanged also calls back into the owning
 * RollPagerView so it can rebuild its dots.
 */
package com.brinetor.app.view.autobanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * {@link RollPagerView} 的循环图片适配器：每页一张网络图片.
 * 多于一张图时页数放大成很多倍，从中间开始，左右都能一直翻下去.
 */
public class ImageLoopAdapter extends PagerAdapter {

    /** 循环时虚拟页数是图片张数的这么多倍. */
    private static final int LOOP_TIMES = 300;

    private Context mContext;
    private RollPagerView mRollPagerView;
    private List<String> mUrls;

    /**
     * @param context 上下文.
     * @param rollPagerView 使用这个适配器的轮播控件，数据变化时通知它刷新指示点.
     * @param urls 图片地址.
     */
    public ImageLoopAdapter(Context context, RollPagerView rollPagerView, List<String> urls) {
        this.mContext = context;
        this.mRollPagerView = rollPagerView;
        this.mUrls = urls;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // With one URL or none there is no looping: the count is the real count, so a single image
        // cannot be swiped away.
        return realCount > 1 ? realCount * LOOP_TIMES : realCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        // Each page gets a new view that is never reused; with 3 URLs, position 7 loads URL 7 % 3
        // = 1.
        ImageLoader.loadImage(imageView, mUrls.get(toRealPosition(position)));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The pager is refreshed first, so RollPagerView sees the new count when it rebuilds dots
        // and jumps to the start page.
        mRollPagerView.onDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged, so
        // changed URLs appear on pages that were already built.
        return POSITION_NONE;
    }

    /**
     * 图片张数.
     */
    int getRealCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    /**
     * 虚拟页对应的图片位置.
     */
    int toRealPosition(int position) {
        int realCount = getRealCount();
        // The zero check avoids a division by zero when there are no URLs.
        return realCount == 0 ? 0 : position % realCount;
    }

    /**
     * 开始显示的虚拟页：循环时在中间，显示第一张图.
     */
    int getStartPosition() {
        int realCount = getRealCount();
        // The integer division happens first, so the result is always a multiple of realCount and
        // shows URL 0; with 3 URLs this is 150 * 3 = 450.
        return realCount > 1 ? LOOP_TIMES / 2 * realCount : 0;
    }

    /**
     * 翻到虚拟页两头附近时，中间显示同一张图的虚拟页；不需要跳时返回原位置.
     */
    int getRecenterPosition(int position) {
        int realCount = getRealCount();
        // This fires within the first or last block of realCount pages. With 3 URLs that means
        // positions 0 to 2 and 897 to 899, and position 898 returns 450 + 898 % 3 = 451, which
        // shows the same image.
        if (realCount > 1 && (position < realCount || position >= (LOOP_TIMES - 1) * realCount)) {
            return getStartPosition() + position % realCount;
        }
        return position;
    }
}
