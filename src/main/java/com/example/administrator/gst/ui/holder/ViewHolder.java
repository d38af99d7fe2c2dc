/*
 * Abstract holder for items outside RecyclerView: one call receives the item's root view, another
 * binds data by position.
 */
package com.example.administrator.gst.ui.holder;

import android.view.View;

/**
 * ViewHolder.
 */

public abstract class ViewHolder {

    public abstract void initView(View itemView);

    public abstract void bindData(int position);
}
