/*
 * Shows a dropdown PopupWindow listing ResultBean.ResBean items in a vertical RecyclerView,
 * forwarding item clicks to an optional OnItemClickListener. The constructor builds the whole
 * window; show(View) then places it just below an anchor view, measured in from the right edge of
 * the screen.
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
import com.example.administrator.gst.bean.ResultBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.adapter.ResultListAdapter;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.List;

public class ResultPopup extends PopupWindow {
    /** 列表vertical padding */
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenWidth, mScreenHeight;
    private int popupGravity = Gravity.RIGHT | Gravity.TOP;
    private Context mContext;
    private NoScrollRecycleView  mRecycle;
    private ResultListAdapter mAdapter;
    /**
     * Shorthand that passes -2 for both width and height and no item listener.
     */
    public ResultPopup(Context context, List<ResultBean.ResBean> list) {
        this(context, list, -2, -2, null);
    }
    public ResultPopup(Context context, List<ResultBean.ResBean> list, int width, int height,
                       OnItemClickListener listener) {
        this.mContext = context;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // These two sizes are overwritten right away by the width and height arguments, which are
        // the ones that take effect.
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable()); //不设置这个的话，点击外部 popupwindow不会消失

        // 设置弹出窗体的布局
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.choiceresult_pop, null));
        mRecycle = (NoScrollRecycleView) getContentView().findViewById(R.id.recycle);
        mRecycle.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter gets the list and then the listener, which is null when the short
        // constructor is used.
        mAdapter = new ResultListAdapter(mContext);
        mAdapter.setDatas(list);
        mRecycle.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(listener);
    }


    public void show(View view) {
        // Only the anchor's bottom edge in screen coordinates is used, so the popup's top lines up
        // with the bottom of the anchor.
        view.getLocationOnScreen(mLocation);// 控件在整个屏幕中的位置mLocation

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());

        // With RIGHT gravity the x offset counts in from the right edge; getWidth() returns the
        // width given to setWidth, so with -2 the term is -1 and x becomes mScreenWidth - 10 + 1.
        showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING - (getWidth() / 2), mRect.bottom);

    }


}
