/*
 * Shows a dropdown PopupWindow of category names in a vertical RecyclerView, passing a source
 * string to the adapter and forwarding item clicks to an optional listener. The constructor copies
 * the caller's list and builds the whole window; show(View) places it just below an anchor view,
 * offset in from the right edge of the screen.
 */
package com.example.administrator.gst.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.adapter.CategoryAdapter;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;

public class TitlePopup extends PopupWindow {
    /**
     * 列表vertical padding
     */
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenWidth, mScreenHeight;

    private int popupGravity = Gravity.RIGHT | Gravity.TOP;
    private Context mContext;
    private NoScrollRecycleView mRecycle;
    private CategoryAdapter mAdapter;
    private String mFrom;
    private List<String> mDatas = new ArrayList<>();

    /**
     * Shorthand that passes -2 for width and height and no item listener.
     */
    public TitlePopup(Context context, List<String> list, String from) {
        this(context, list, from, -2, -2, null);
    }

    public TitlePopup(Context context, List<String> list, String from, int width, int height,
                      OnItemClickListener listener) {
        this.mContext = context;
        this.mFrom = from;
        if (mDatas != null|| !mDatas.isEmpty()) {
            mDatas.clear();
        }
        // addAll copies the elements into the popup's own list, so later adds or removes on the
        // caller's list do not change the adapter's data; a null list throws here.
        mDatas.addAll(list);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // Overwritten right away by the width and height arguments, which are the sizes that take
        // effect.
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable()); //不设置这个的话，点击外部 popupwindow不会消失

        // 设置弹出窗体的布局
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.choicegoos_pop, null));
        mRecycle = (NoScrollRecycleView) getContentView().findViewById(R.id.recycle);
        mRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CategoryAdapter(mContext);
        // The adapter gets the source string before its data and the listener last; the listener
        // is null when the short constructor is used.
        mAdapter.setFrom(mFrom);
        mAdapter.setDatas(mDatas);
        mRecycle.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(listener);
    }

    public void show(View view) {
        view.getLocationOnScreen(mLocation);// 控件在整个屏幕中的位置mLocation

        // Only the anchor's bottom edge in screen coordinates is used, so the popup's top lines up
        // with the bottom of the anchor.
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());

        // With RIGHT gravity the x offset counts in from the right edge; getWidth() returns the
        // width set in the constructor, so -2 gives an x of mScreenWidth - 10 + 1.
        showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING - (getWidth() / 2), mRect.bottom);

    }
}
