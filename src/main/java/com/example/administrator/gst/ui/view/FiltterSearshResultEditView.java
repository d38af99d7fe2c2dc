/*
 * A search bar view that pairs a clearable text field with a text button and reports every user
 * action through one CallBack. Each text edit, a tap on the button and the keyboard's search
 * action each call onBackData with its own action code. The listener given to setCallBack must be
 * set before typing starts, or those events are dropped. getKey and setKey read and write the
 * field's text, and the text is trimmed on read.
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
import com.brinetor.app.utils.SoftKeyBoardUtils;
import com.brinetor.app.view.ClearEditText;

public class FiltterSearshResultEditView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    private CallBack mCallBack;

    /**
     * Action codes passed as the first argument of onBackData. The button code comes with a null
     * payload, the keyboard search code with the trimmed text, and the text-change code with the
     * untrimmed text.
     */
    public static final int ACTION_SEARCHBTN = 0x00;

    public static final int ACTION_SEARCH = 0x01;

    public static final int ACTION_TEXT_CHANGE = 0x02;

    /**
     * Flag stored only for callers through isShow and setShow; nothing in this class reads it.
     */
    private boolean isShow;
    public  void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    private ClearEditText mEtSearch;

    private TextView mTvSearch;

    public FiltterSearshResultEditView(Context context) {
        this(context, null);
    }

    public FiltterSearshResultEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltterSearshResultEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /**初始化view*/
        LayoutInflater.from(context).inflate(R.layout.layout_filttersearsheditview, this);

        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        mTvSearch.setOnClickListener(this);

        /**清除按钮*/
        mEtSearch.setClear(true);

        mEtSearch.setOnEditorActionListener(this);


        // Fires after every edit, including text set through setKey, so text set by code also
        // reaches the callback as ACTION_TEXT_CHANGE.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (mCallBack != null)
                    mCallBack.onBackData(ACTION_TEXT_CHANGE, s.toString());
            }
        });
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * 获取EditText内text
     *
     * @return
     */
    public String getKey() {
        // Trimmed, so input of only spaces yields an empty string.
        return mEtSearch.getText().toString().trim();
    }

    /**
     * 设置hint
     */
    public void setHintText(String hint) {
        mEtSearch.setHint(hint);
    }

    /**
     * 获取hint
     */
    public String getHintText() {
        return mEtSearch.getHint().toString();
    }

    /**
     * 设置Btn
     *
     * @param text
     */
    public void setBtnText(String text) {
        mTvSearch.setText(text);
    }


    /**
     * 设置Btn
     *
     * @param text
     */
    public void setBtnText(String text, OnClickListener listener) {
        mTvSearch.setText(text);
        // Replaces this view as the button's click listener, so after this call a tap no longer
        // reaches onClick and no ACTION_SEARCHBTN is sent.
        mTvSearch.setOnClickListener(listener);
    }

    public void setKey(String key) {
        mEtSearch.setText(key);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                if (mCallBack != null)
                    mCallBack.onBackData(ACTION_SEARCHBTN, null);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // them to the field's default handling. The key is read before the keyboard is hidden and
        // is then sent with ACTION_SEARCH.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            String key = getKey();

            SoftKeyBoardUtils.hideSoftkeyboard(getContext());

            if (mCallBack != null) {
                mCallBack.onBackData(ACTION_SEARCH, key);
            }

            return true;
        }
        return false;
    }

}
