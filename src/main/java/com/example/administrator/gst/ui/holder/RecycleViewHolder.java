/*
 * Abstract RecyclerView holder that adds bindData, so adapters can fill any subclass from just the
 * adapter position.
 */
package com.example.administrator.gst.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecycleViewHolder.
 */
public abstract class RecycleViewHolder extends RecyclerView.ViewHolder {

    public RecycleViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(int position);
}
