/*
 * Click callback that receives the container view, the clicked child view and its position.
 */
package com.example.administrator.gst.interfaces;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View adapterView, View view, int position);
}
