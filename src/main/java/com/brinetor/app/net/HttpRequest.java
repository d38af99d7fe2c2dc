/*
 * Collects request parameters, sends them through the shared Retrofit service held by
 * NetController, and routes the answer to a NetTask. Parameters come from addParam or from a
 * BaseParam's fields read by reflection, and land in one key-sorted map that doGet or doPost
 * passes as the query string or form body. The filter flag is read when each parameter is
 * inserted, so it must be set before parameters are added. Each sent call is registered under the
 * task's tag so it can later be cancelled by that tag.
 */
package com.brinetor.app.net;

import com.brinetor.app.bean.BaseParam;
import com.brinetor.app.utils.AppLog;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class HttpRequest {
	
	private static final int DEFAULT_CONNECTTIMEOUT = 60 * 1000;
	
	private Map<String, String> mHeaders;
	/** 连接超时时间 */
	private int mConnectTimeout = DEFAULT_CONNECTTIMEOUT;
	
	private boolean mIsFilter = true;
	
	/**
	 * Keys are ordered by their string form, so "age" is sent before "name"; adding an existing
	 * key replaces its value.
	 */
	private TreeMap<String, String> mParams = new TreeMap<String, String>(
			new Comparator<Object>() {

				@Override
				public int compare(Object lhs, Object rhs) {
					if (lhs != null && rhs != null) {
						return String.valueOf(lhs).compareTo(String.valueOf(rhs));
					} else {
						return 0;
					}
				}
			});
	
	private NetTask mNetTask;

	public HttpRequest(NetTask task) {
		this.mNetTask = task;
		setConnectTimeout(DEFAULT_CONNECTTIMEOUT);
	}
	
	/**
	 * 表单过滤
	 * @param isFilter
	 */
	public HttpRequest setFieldFilter(boolean isFilter) {
	    this.mIsFilter = isFilter;
	    return this;
	}
	
	/**
     * 返回连接超时时间
     * 
     * @return 连接超时时间
     */
    public int getConnectTimeout() {
        return this.mConnectTimeout;
    }
    
    /**
     * 设置连接超时时间
     * 
     * @param connectTimeout
     *            连接超时时间
     */
    public HttpRequest setConnectTimeout(int connectTimeout) {
        // Zero is accepted; only negative values are rejected.
        if (connectTimeout < 0) {
            throw new IllegalArgumentException("timeout can not be negative");
        }
        this.mConnectTimeout = connectTimeout;
        return this;
    }
	
    /**
     * 添加请求头
     * 
     * @param name
     * @param value
     */
    public HttpRequest addHeader(String name, String value) {
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        mHeaders.put(name, value);
        return this;
    }

	public HttpRequest addStringParam(String name, String value) {
		addParam(name, value);
		return this;
	}

    public Map<String, String> getParams() {
		return mParams;
	}

    public HttpRequest setParams(BaseParam baseParam){
        try{
            // Only the class itself and its direct superclass are read. Superclass fields go in
            // first, so a same-named subclass field overwrites that value. If reflection fails
            // midway, fields already added stay in the map.
            Class c = baseParam.getClass();
            Field[] spFields = c.getSuperclass().getDeclaredFields();
            Field[] fields = c.getDeclaredFields();
            addField(spFields,baseParam);
            addField(fields,baseParam);
        }catch (Exception e){
            AppLog.e("setParam BaseParam error...");
            e.printStackTrace();
        }
        return this;
    }

	private <T> void addField(Field[] fields, T baseParam)
			throws IllegalArgumentException, IllegalAccessException {
		if (fields != null) {
			for(Field filed : fields){
					// setAccessible lets private fields be read; static fields are included too,
					// because getDeclaredFields returns them.
					filed.setAccessible(true);
					Object obj = filed.get(baseParam);
					if (filed.getName() != null) {
						if (obj != null) {
							addStringParam(filed.getName().toString().trim(),obj.toString().trim());
						} else {
							// With filtering on, a null field is skipped; with it off, the field
							// is sent as an empty string.
							if (!mIsFilter) {
							    addStringParam(filed.getName().toString().trim(),"");
							}
						}
					}
			}
		}
	}

	public HttpRequest addParam(String name, String value) {
		// With filtering off, the value is stored untrimmed and may be null, and a null name
		// throws NullPointerException at trim.
		if (!mIsFilter) {
		    mParams.put(name.trim(), value);
		} else if (name != null && value != null) {
            mParams.put(name.trim(), value.trim());
        }
		return this;
	}
	
	public <T> void doGet(String url, Class<T> clazz){
		requestNetwork(0, url, mParams, clazz);
	}


	public <T> void doPost(String url, Class<T> clazz) {
		requestNetwork(1 , url, mParams, clazz);
	}
	
	
	/** method: 0 = GET, otherwise POST */
	private <T> void requestNetwork(int method, String url, Map<String, String> params, Class<T> clazz) {
		AppLog.e("url == " + url + ">>>> params==" + params.toString());
	    Call call = null;
	    // 0 sends the map as a query string; any other value sends it as a form-encoded POST body.
	    if (method == 0) {
			call = NetController.getInstance().getNetRequestService().getRequest(url, params == null ? new HashMap<String, String>() : params);
	    } else {
	    	call = NetController.getInstance().getNetRequestService().postRequest(url, params == null ? new HashMap<String, String>() : params);
	    }
	    // Only tasks with a non-null tag are registered, so untagged requests cannot be cancelled
	    // by tag.
	    call.enqueue(new NetCallBack<T>(mNetTask, clazz));
	    if (mNetTask.getTag() != null) {
			NetController.getInstance().addRunningTask(mNetTask.getTag(), call);
		}
	}


	
}
