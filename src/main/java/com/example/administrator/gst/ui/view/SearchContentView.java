/*
 * Shows the stored search history for the fixed uid "user_id" and type 1, and forwards search keys
 * to a CallBack. search() reports a key with ACTION_SEARCH_KEY_ITEM and, unless told not to,
 * stores it in history if it is not already there. Tapping a history row reports its key with
 * ACTION_SEARCH_KEY. History is reread from HistorySearchRawManager after each insert, after a
 * clear, and on each notification from HistoryAddNotifyManager. The view registers with
 * HistoryAddNotifyManager in the constructor and unregisters in onDestroy.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.HistoryAddNotifyManager;
import com.example.administrator.gst.ui.activity.SearchActivity;
import com.example.administrator.gst.ui.adapter.SearchrecentAdapter;
import com.greendao.gen.HistorySearchRawManager;
import com.greendao.gen.HistorySearcheRecord;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class SearchContentView extends BaseView implements HistoryAddNotifyManager.HistoryAddNotifyListener, View.OnClickListener,OnItemClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mHistoryLayout;
    private RecyclerView mHistoryRecycle;
    private SearchrecentAdapter mHistoryAdapter;
    private TextView mTvClear;
    /**
     * The last query result. onItemClick indexes it by adapter position, and it matches the rows
     * because initHistroyRecord gives this same list to the adapter.
     */
    private List<HistorySearcheRecord> mHistorySearcheRecords;
    private List<String> mData= new ArrayList<String>();

    /**
     * Passed to CallBack.onBackData to tell a search typed by the user apart from a tap on a
     * history row.
     */
    public static final int ACTION_SEARCH_KEY = 0x63;
    public static final int ACTION_SEARCH_KEY_ITEM = 0x62;
    private CallBack mCallBack;

    /**
     * The only place mCallBack is set; until it is called, keys are not reported because of the
     * null checks.
     */
    public void setCallBack(SearchActivity callBack) {
        this.mCallBack = callBack;
    }

    public SearchContentView(Context context) {
        this(context, null);
    }

    public SearchContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_search, this);
        // Registers for history-change notifications before the views exist; onDestroy removes the
        // registration.
        HistoryAddNotifyManager.getInstance().addHistoryChangeListener(this);

        initView();
        initHistroyRecord();
    }

    private void initView() {
        mHistoryLayout = (LinearLayout) findViewById(R.id.history_tag);
        mHistoryRecycle = (RecyclerView) findViewById(R.id.recycle_search_history);
        mHistoryRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        mHistoryRecycle.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color_FAF8F5)));
        mHistoryRecycle.setHasFixedSize(true);
        mHistoryAdapter = new SearchrecentAdapter(getContext());
        mHistoryRecycle.setAdapter(mHistoryAdapter);

        mTvClear = (TextView) findViewById(R.id.clear_record);

        setListener();
    }
    private void setListener() {
        mTvClear.setOnClickListener(this);
        mHistoryAdapter.setOnItemClickListener(this);

    }

    /**
     * 查询历史搜索记录
     */
    private void initHistroyRecord() {
        mHistorySearcheRecords = HistorySearchRawManager.instance().getAllHistoryByUid(
                "user_id", 1);
        // The history section is hidden when no records are stored for this uid and type.
        if (mHistorySearcheRecords == null || mHistorySearcheRecords.isEmpty()) {
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            for(int i = 0; i < mHistorySearcheRecords.size(); i++){
                mHistoryAdapter.setDatas(mHistorySearcheRecords);
            }
        }
    }

    public void search(String key) {
        search(key, true);
    }

    /**
     * A null or empty key does nothing. The key is reported to the callback before it is saved.
     */
    public void search(String key, boolean isSaveHistory) {
        if (!TextUtils.isEmpty(key)){
            if(mCallBack != null) {
                mCallBack.onBackData(ACTION_SEARCH_KEY_ITEM, key);
            }
            if (isSaveHistory) {
                saveSearchKey(key);
            }
        }

    }

    /**
     * 保存搜索记录
     */
    private void saveSearchKey(String key) {
        // A key that is already stored is neither inserted again nor given a new date, and the
        // list is reread only after an actual insert.
        boolean isCheckHistory = HistorySearchRawManager.instance()
                .checkSameKey("user_id", 1, key);
        if (!isCheckHistory) {
            HistorySearcheRecord record = new HistorySearcheRecord();
            // The record's date is the current time in milliseconds.
            record.setDate(System.currentTimeMillis());
            record.setKey(key);
            record.setUid("user_id");
            record.setType(1);
            HistorySearchRawManager.instance().insertIntoHistoryTable(record);
            initHistroyRecord();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clear_record) {
            // Deletes every record for this uid and type, then rereads them, which hides the
            // history section.
            HistorySearchRawManager.instance().deleteHistoryByUid("user_id",
                    1);
            initHistroyRecord();
        }
    }

    @Override
    public void onHistoryNotify() {
        // Called by HistoryAddNotifyManager when history changes elsewhere, so this view rereads
        // the records.
        initHistroyRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HistoryAddNotifyManager.getInstance().removeHistoryChangeListener(this);
    }



    @Override
    public void onItemClick(View parent, View child, int position) {
        switch(parent.getId()){
            case R.id.root:
                // Only events whose parent id is R.id.root are handled. The position indexes
                // mHistorySearcheRecords, and an empty key is not reported.
                String key = mHistorySearcheRecords.get(position).getKey().toString();
                if (!TextUtils.isEmpty(key)) {
                    if(mCallBack != null) {
                        mCallBack.onBackData(ACTION_SEARCH_KEY, key);
                    }
                }
                break;
        }
    }
    public void setData(List<String> datas){
        mData = datas;
    }
}
