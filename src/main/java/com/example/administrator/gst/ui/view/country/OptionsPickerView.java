/*
 * Builds a dialog anchored to the bottom of the screen with three equal-width WheelView columns.
 * The columns are wired so their selections stay consistent with the nested lists passed to
 * setPicker. Each WheelView is a ListView padded with blank rows; when scrolling stops it snaps to
 * a row and reports the new data index. The listeners on the first two columns then reload the
 * columns to their right, reading the lists that setPicker stored. The Builder's colors and text
 * size are copied into each wheel when it is constructed, so they must be set before build().
 */
package com.example.administrator.gst.ui.view.country;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动选择器（省/市/区）：从屏幕底部弹出，三列滚轮由 ListView 实现，
 * 滚动停止时对齐到中间一行；切换省份时市、区列回到第一项，切换城市时区列回到第一项。
 * 点“确定”回调 OnOptionsSelectListener 三列的选中位置。
 */
public class OptionsPickerView implements View.OnClickListener {

    /** 每列可见行数，选中项在中间一行 */
    private static final int VISIBLE_ITEMS = 5;

    private Context mContext;
    private Dialog mDialog;
    private WheelView mWheel1;
    private WheelView mWheel2;
    private WheelView mWheel3;
    private OnOptionsSelectListener mOptionsSelectListener;

    /**
     * Only needed here to name the first column; setPicker turns it into display strings for the
     * first wheel.
     */
    private List<? extends IPickerViewData> mOptions1Items;
    /**
     * Indexed by the first column's position, giving the second column's entries.
     */
    private List<? extends List<String>> mOptions2Items;
    /**
     * Indexed by the first column's position and then the second's, giving the third column's
     * entries.
     */
    private List<? extends List<? extends List<String>>> mOptions3Items;

    public interface OnOptionsSelectListener {
        /**
         * @param options1 第一列（省）选中位置
         * @param options2 第二列（市）选中位置
         * @param options3 第三列（区）选中位置
         * @param v        被点击的“确定”按钮
         */
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * 选择器构建器：设置分割线颜色、选中项文字颜色、文字大小后 build()
     */
    public static class Builder {
        private Context context;
        private OnOptionsSelectListener optionsSelectListener;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int textColorOut = 0xFFA8A8A8;
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        /** 选中行上下两条分割线的颜色 */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** 选中项的文字颜色 */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /** 滚轮文字大小，单位 sp */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /**
         * Each call makes a new picker with its own dialog and wheels, using the Builder's values
         * at that moment.
         */
        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OptionsPickerView(Builder builder) {
        mContext = builder.context;
        mOptionsSelectListener = builder.optionsSelectListener;
        initViews(builder);
    }

    private void initViews(Builder builder) {
        View contentView = View.inflate(mContext, R.layout.layout_options_picker, null);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(this);
        contentView.findViewById(R.id.btnSubmit).setOnClickListener(this);

        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.optionspicker);
        mWheel1 = new WheelView(mContext, builder);
        mWheel2 = new WheelView(mContext, builder);
        mWheel3 = new WheelView(mContext, builder);
        WheelView[] wheels = {mWheel1, mWheel2, mWheel3};
        for (WheelView wheel : wheels) {
            // Zero width with weight 1 splits the container's width into three equal columns.
            container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // 联动：省变了刷新市、区；市变了刷新区
        mWheel1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // setItems resets wheel 2 to index 0 without firing its listener, so wheel 3 is
                // loaded here directly with the first city's districts. Example: moving wheel 1 to
                // index 3 shows province 3's cities and the districts of its city 0.
                mWheel2.setItems(mOptions2Items.get(index));
                mWheel3.setItems(mOptions3Items.get(index).get(0));
            }
        });
        mWheel2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Wheel 1's current index is already up to date, because a wheel stores
                // mCurrentItem before it calls its listener.
                mWheel3.setItems(mOptions3Items.get(mWheel1.getCurrentItem()).get(index));
            }
        });

        mDialog = new Dialog(mContext);
        // Window features have to be requested before setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        // The transparent background removes the default dialog frame. Bottom gravity, full width
        // and wrap_content height make the dialog sit as a sheet along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置三级数据，三列都选中第一项。
     * options2Items.get(i) 是第 i 个省的城市，options3Items.get(i).get(j) 是该省第 j 个城市的区县，
     * 每个城市至少要有一项（可以是空字符串占位）。
     */
    public void setPicker(List<? extends IPickerViewData> options1Items,
                          List<? extends List<String>> options2Items,
                          List<? extends List<? extends List<String>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;

        // Only the first level needs mapping, through getPickerViewText; the nested levels are
        // already strings.
        List<String> names = new ArrayList<>();
        for (IPickerViewData item : options1Items) {
            names.add(item.getPickerViewText());
        }
        mWheel1.setItems(names);
        // All three lists need an element at index 0 at every level used here, or get(0) throws
        // IndexOutOfBoundsException.
        mWheel2.setItems(options2Items.get(0));
        mWheel3.setItems(options3Items.get(0).get(0));
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Cancel, submit and any other click all dismiss the dialog. Only submit reports the three
        // positions, and these are data indices, not adapter positions.
        if (v.getId() == R.id.btnSubmit && mOptionsSelectListener != null) {
            mOptionsSelectListener.onOptionsSelect(mWheel1.getCurrentItem(), mWheel2.getCurrentItem(),
                    mWheel3.getCurrentItem(), v);
        }
        mDialog.dismiss();
    }

    /**
     * 一列滚轮：上下各补 VISIBLE_ITEMS / 2 个空行，使第一项和最后一项也能滚到中间；
     * 滚动停止后对齐到最近的一行，中间一行即为选中项，用选中颜色显示并画上下分割线。
     */
    private static class WheelView extends ListView implements AbsListView.OnScrollListener {

        interface OnItemSelectedListener {
            void onItemSelected(int index);
        }

        /**
         * The number of blank rows above and below the data; 5 / 2 is 2 by integer division.
         */
        private static final int HALF = VISIBLE_ITEMS / 2;

        private List<String> mItems = new ArrayList<>();
        /**
         * The data index (not the adapter position) of the row in the middle band; the scroll
         * handler keeps it between 0 and the last item.
         */
        private int mCurrentItem;
        private int mItemHeight;
        private int mTextColorCenter;
        private int mTextColorOut;
        private int mTextSize;
        private Paint mDividerPaint;
        private WheelAdapter mAdapter;
        private OnItemSelectedListener mListener;

        WheelView(Context context, Builder builder) {
            super(context);
            mTextColorCenter = builder.textColorCenter;
            mTextColorOut = builder.textColorOut;
            mTextSize = builder.contentTextSize;
            // 行高为文字大小的 2.4 倍，例如 18sp 的文字行高约 43sp
            mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize * 2.4f,
                    context.getResources().getDisplayMetrics());
            mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mDividerPaint.setColor(builder.dividerColor);
            mDividerPaint.setStrokeWidth(1);

            // With the row dividers removed, each row is exactly mItemHeight tall, which the
            // snapping math relies on. The transparent selector hides the press highlight.
            setDivider(null);
            setDividerHeight(0);
            setSelector(new ColorDrawable(Color.TRANSPARENT));
            setVerticalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            setOnScrollListener(this);
            mAdapter = new WheelAdapter();
            setAdapter(mAdapter);
        }

        void setOnItemSelectedListener(OnItemSelectedListener listener) {
            mListener = listener;
        }

        /**
         * 换一组数据并回到第一项
         */
        void setItems(List<String> items) {
            // The list is stored by reference. Resetting mCurrentItem here does not call the
            // listener.
            mItems = items;
            mCurrentItem = 0;
            mAdapter.notifyDataSetChanged();
            // Putting adapter position 0, a blank row, at the top places data item 0 in the middle
            // band, two rows down.
            setSelectionFromTop(0, 0);
        }

        int getCurrentItem() {
            return mCurrentItem;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is forced to exactly five rows, whatever the parent offers; for example,
            // rows of 129px give 645px.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mItemHeight * VISIBLE_ITEMS, MeasureSpec.EXACTLY));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // The band covers the row at index HALF: with rows of 129px the lines fall at y = 258
            // and y = 387. They are drawn after the children so they sit on top of the text.
            float top = mItemHeight * HALF;
            float bottom = top + mItemHeight;
            canvas.drawLine(0, top, getWidth(), top, mDividerPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, mDividerPaint);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Acts only when scrolling has stopped; states in between are ignored.
            if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
                return;
            }
            // 顶部第一行露出不到一半时，对齐到下一行
            View first = getChildAt(0);
            // Because HALF blank rows sit above the data, the first visible adapter position
            // equals the data index of the middle row.
            int index = getFirstVisiblePosition();
            int top = first.getTop();
            // Example with rows of 129px: a first child at top = -70 gives 70 > 64, so the next
            // row is chosen; at top = -50 the current row stays.
            if (-top > mItemHeight / 2) {
                index++;
            }
            // Clamps into the data range so padding rows are never chosen. With an empty list,
            // size − 1 is −1 and the max gives 0.
            index = Math.max(0, Math.min(index, mItems.size() - 1));
            // Scrolls only when the rows are out of line. The smooth scroll ends in another idle
            // event with top at 0, which neither scrolls again nor reports again because the index
            // is the same. Posting starts the scroll after this callback returns.
            if (top != 0) {
                final int target = index;
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollToPositionFromTop(target, 0, 150);
                    }
                });
            }
            // Rows are recolored and the listener is told only on a real change, so snapping back
            // to the same row stays silent.
            if (index != mCurrentItem) {
                mCurrentItem = index;
                mAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemSelected(index);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        /**
         * 位置 HALF ~ HALF + size - 1 为数据行，其余为空行
         */
        private class WheelAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                // Example: 10 items give 14 rows, with data at positions 2 to 11.
                return mItems.size() + HALF * 2;
            }

            @Override
            public Object getItem(int position) {
                int index = position - HALF;
                // Padding positions return an empty string, so getView shows them as blank rows.
                return index >= 0 && index < mItems.size() ? mItems.get(index) : "";
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                // With every row disabled, rows are never clicked or selected; a choice is made
                // only by scrolling.
                return false;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) convertView;
                if (tv == null) {
                    tv = new TextView(parent.getContext());
                    // The fixed height makes every row mItemHeight tall, which matches the
                    // measuring and snapping math.
                    tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
                    tv.setGravity(Gravity.CENTER);
                    tv.setSingleLine(true);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
                }
                tv.setText((String) getItem(position));
                // The color is set on every bind because a recycled TextView keeps the color from
                // its previous position.
                tv.setTextColor(position - HALF == mCurrentItem ? mTextColorCenter : mTextColorOut);
                return tv;
            }
        }
    }
}
