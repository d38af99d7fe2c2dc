package com.brinetor.app.view.autoviewpager;

/**
 * 为 {@link ConvenientBanner} 的每一页提供一个 {@link Holder}.
 *
 * @param <H> Holder 类型.
 */
public interface CBViewHolderCreator<H> {

    /**
     * 每创建一页调用一次，紧接着会在返回的 holder 上调用 createView 和 UpdateUI.
     *
     * @return 页面的 Holder.
     */
    H createHolder();
}
