package com.brinetor.app.view.swipemenulistview;

/**
 * 侧滑菜单的创建者：列表为每一行调用一次 {@link #create(SwipeMenu)}，往菜单里加入按钮.
 */
public interface SwipeMenuCreator {

    /**
     * 给一行的菜单添加按钮.
     *
     * @param menu 该行的菜单.
     */
    void create(SwipeMenu menu);
}
