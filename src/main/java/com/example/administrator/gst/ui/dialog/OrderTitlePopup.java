/*
 * A PopupWindow that lists strings in a NoScrollRecycleView through StringAdapter and sends item
 * clicks to the listener given to the constructor. The constructor sets focus, touch and
 * outside-touch handling and a BitmapDrawable background, then fixes the size. show(view) measures
 * where the anchor sits on screen and opens the popup with TOP|RIGHT gravity at the anchor's
 * bottom edge.
 */
package com.example.administrator.gst.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.adapter.StringAdapter;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.List;

public class OrderTitlePopup extends PopupWindow {
     protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenWidth;
    private int mScreenHeight;
    private NoScrollRecycleView mRecycle;
    private Context mContext;
    private int popupGravity = Gravity.TOP | Gravity.RIGHT;
    private StringAdapter mAdapter;


    public OrderTitlePopup(Context context, List<String> list) {
        // The short constructor uses content size for both sides and passes no item listener.
        this(context, list,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null);
    }


    public OrderTitlePopup(Context mContext, List<String> list,int width,int height,OnItemClickListener listener) {
        this.mContext = mContext;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setHeight(-1);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // These calls replace the -1 height and the WRAP_CONTENT width set just above, so the
        // width and height arguments decide the final size.
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(this.mContext).inflate(R.layout.choicegoos_pop, null));
        mRecycle= (NoScrollRecycleView) getContentView().findViewById(R.id.recycle);
        mRecycle.setLayoutManager(new LinearLayoutManager(this.mContext));
        mAdapter=new StringAdapter(this.mContext);
        mAdapter.setDatas(list);
        mRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(listener);

    }

    public void show(View view) {
        // getLocationOnScreen fills mLocation with the anchor's left and top in screen pixels, and
        // mRect then spans the anchor. For example, a 200x80 view at (40, 300) gives bottom = 380,
        // which becomes the popup's y offset.
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                mLocation[1] + view.getHeight());

        this.showAtLocation(
                view,
                popupGravity,
                mScreenWidth - LIST_PADDING
                        - (this.getWidth() / 2),
                mRect.bottom);
    }
}
