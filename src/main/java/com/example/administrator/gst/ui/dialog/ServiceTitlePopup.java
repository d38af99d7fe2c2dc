/*
 * Shows a dropdown PopupWindow of service categories, each name paired with an entry from a second
 * list of counts, in a vertical RecyclerView. The constructor copies both lists into its own
 * ArrayLists, gives the adapter the source string before the data, and wires the optional click
 * listener. show(View) then places the window just below an anchor, measured in from the right
 * edge of the screen.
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
import com.example.administrator.gst.ui.adapter.ServiceCategoryAdapter;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;

public class ServiceTitlePopup extends PopupWindow {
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
    private ServiceCategoryAdapter mAdapter;
    private String mFrom;
    private List<String> mDatas = new ArrayList<>();
    private List<String> mCounts = new ArrayList<>();
    /**
     * Shorthand that passes -2 for width and height and no item listener.
     */
    public ServiceTitlePopup(Context context, List<String> list,List<String> mCountsList,String from) {
        this(context, list,mCountsList, from, -2, -2, null);
    }

    public ServiceTitlePopup(Context context, List<String> list,List<String> mCountsList,String from, int width, int height,
                             OnItemClickListener listener) {
        this.mContext = context;
        this.mFrom = from;
        if (mDatas != null|| !mDatas.isEmpty()) {
            mDatas.clear();
        }
        if (mCounts != null|| !mCounts.isEmpty()) {
            mCounts.clear();
        }
        // addAll copies the elements into the popup's own lists, so later adds or removes on the
        // caller's lists do not change what the adapter shows; both arguments must be non-null or
        // addAll throws.
        mDatas.addAll(list);
        mCounts.addAll(mCountsList);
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
        mAdapter = new ServiceCategoryAdapter(mContext);
        // The from value is set on the adapter before setDatas, the same order TitlePopup uses.
        mAdapter.setFrom(mFrom);
        mAdapter.setDatas(mDatas,mCounts);
        mRecycle.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(listener);
    }

    public void show(View view) {
        view.getLocationOnScreen(mLocation);// 控件在整个屏幕中的位置mLocation

        // Only mRect.bottom feeds the position, so the popup's top sits at the anchor's lower
        // edge.
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());

        // RIGHT gravity makes x an inset from the right screen edge; getWidth() returns the width
        // set in the constructor, e.g. -2 gives an x of mScreenWidth - 10 + 1.
        showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING - (getWidth() / 2), mRect.bottom);

    }
}
