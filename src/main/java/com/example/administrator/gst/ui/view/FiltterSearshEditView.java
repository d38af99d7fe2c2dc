/*
 * Search bar made of a clearable text field and a search button that reports user actions to one
 * callback by action code. Every text edit sends ACTION_TEXT_CHANGE with the full text, the
 * keyboard's search key hides the keyboard and sends ACTION_SEARCH with the trimmed text, and the
 * button sends ACTION_SEARCHBTN with no data, so the receiver reads getKey itself. Nothing is
 * reported until setCallBack has been called.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.ui.activity.SearchActivity;
import com.brinetor.app.utils.SoftKeyBoardUtils;
import com.brinetor.app.view.ClearEditText;

/**
 * 带搜索按钮的搜索输入框布局.
 */

public class FiltterSearshEditView extends LinearLayout implements View.OnClickListener,
        TextView.OnEditorActionListener {

    private TextView mTvSearch;
    private ClearEditText mEtSearch;
    /**
     * Action codes passed to the callback; the button code comes with null data, the other two
     * with the text.
     */
    public static final int ACTION_SEARCHBTN = 0;
    public static final int ACTION_SEARCH = 1;
    public static final int ACTION_TEXT_CHANGE = 2;

    private CallBack mCallBack;
    /**
     * Flag that is only stored and returned here; nothing in this view reads it.
     */
    private boolean isShow;

    /**
     * Only a SearchActivity can be registered, and it becomes the single receiver of all three
     * actions.
     */
    public void setCallBack(SearchActivity searchActivity) {
        mCallBack = searchActivity;
    }

    public FiltterSearshEditView(Context context) {
        this(context, null);
    }

    public FiltterSearshEditView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FiltterSearshEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_filttersearsheditview, this);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        // The view itself handles the button until setBtnText with a listener replaces it.
        mTvSearch.setOnClickListener(this);
        mEtSearch.setClear(true);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including setKey calls, with the untrimmed text.
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_TEXT_CHANGE, s.toString());
                }
            }
        });
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getKey() {
        // Trimmed text, so "  shoes " becomes "shoes" and a blank field gives an empty string.
        return mEtSearch.getText().toString().trim();
    }

    public void setHintText(String hint) {
        mEtSearch.setHint(hint);
    }

    public String getHintText() {
        return mEtSearch.getHint().toString();
    }

    public void setBtnText(String text) {
        mTvSearch.setText(text);
    }

    public void setBtnText(String text, View.OnClickListener listener) {
        mTvSearch.setText(text);
        // Replacing the listener means the button no longer sends ACTION_SEARCHBTN to the
        // callback.
        mTvSearch.setOnClickListener(listener);
    }

    public void setKey(String key) {
        mEtSearch.setText(key);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_SEARCHBTN, null);
                }
                break;
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning false for others lets the
        // editor's default handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = getKey();
            SoftKeyBoardUtils.hideSoftkeyboard(getContext());
            if (mCallBack != null) {
                mCallBack.onBackData(ACTION_SEARCH, key);
            }
            // Returning true marks the search action as consumed.
            return true;
        }
        return false;
    }
}
