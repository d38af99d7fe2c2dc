/*
 * Holds one row's menu buttons in insertion order; SwipeMenuLayout builds a button from each entry
 * and uses its list position as the click index.
 */
package com.brinetor.app.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按加入顺序保存的按钮，点击回调里的 index 就是按钮在这里的下标.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
