/*
 * Keeps the app's system parameter Data in memory and persists it through HistoryRecordUtils under
 * the key "key_system_params", so it can be read back when the field is empty.
 */
package com.example.administrator.gst.manager;

import android.content.Context;

import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.utils.HistoryRecordUtils;

import java.util.Map;

public class SystemParamManager {

    public static SystemParamManager mInstance;

    public Data mSystemParamData;
    public Map<String, String> mCommonParams;
    private Context mContext;

    /**
     * Builds the shared instance on first call with the application context, so it holds no
     * Activity. The constructor is public, so separate instances are still possible.
     */
    public static SystemParamManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SystemParamManager(context.getApplicationContext());
        }
        return mInstance;
    }


    public SystemParamManager(Context context) {
        this.mContext = context;
    }

    /**
     * 保存系统参数
     *
     * @param mSystemParamData
     */
    public void saveSystemParams(Data mSystemParamData) {
        this.mSystemParamData = mSystemParamData;
        HistoryRecordUtils.saveEntryHistoryData(mContext, mSystemParamData, "key_system_params");
    }

    /**
     * Until saveSystemParams sets the field, each call reads the stored copy again and does not
     * cache it.
     */
    public Data getSystemParams() {
        if (mSystemParamData == null) {
            return (Data) HistoryRecordUtils.getHistoryData(mContext, "key_system_params");
        }
        return mSystemParamData;
    }
}
