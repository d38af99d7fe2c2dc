/*
 * Wraps one HTTP request. Factory methods fix a URL, a result class and either a BaseParam or a
 * plain string map. Chained setters fill in the method, action, tag and listener. runTask hands
 * everything to the HttpRequest built in the constructor. Parameters from BaseParam or the map are
 * merged in only when runTask runs, and a BaseParam wins over the map. The listener from
 * getTaskResultListener passes each Response on to the INetworkResultListener with the action
 * code, so one listener can tell several tasks apart.
 */
package com.brinetor.app.net;

import android.content.Context;

import com.brinetor.app.bean.BaseParam;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.AppLog;

import java.util.Map;

/**
 * 网络请求的task
 */
public class NetTask {

    public interface ITaskResultListener {
        public void onTaskResult(Response response);
    }

    /**
     * NET_GET and NET_POST are the only codes runTask sends a request for; any other value is
     * logged and nothing is sent.
     */
    public static final int NET_GET = 0;
    public static final int NET_POST = 1;
    private int mNetMethod = NET_GET;
    private String mUrl;
    /**
     * Caller-chosen code handed back unchanged with the response; it stays 0 unless setAction is
     * called.
     */
    private int mAction;
    private BaseParam mBaseParam;
    private INetworkResultListener mINetworkResultListener;
    private Object mTag;
    private Class<?> mResultClass;
    private HttpRequest mHttpRequest;
    /**
     * Set only by the map constructor; runTask copies it into the request only when no BaseParam
     * is present and the map is non-empty.
     */
    private Map<String, String> mDefaultParams;

    public static NetTask createNetTask(String url, Class<?> tClass) {
        return new NetTask(url, tClass);
    }

    public static NetTask createNetTask(String url, BaseParam baseParam, Class<?> tClass) {
        return new NetTask(url, baseParam, tClass);
    }

    public static NetTask createNetTask(String url, Map<String, String> params, Class<?> tClass) {
        return new NetTask(url, params, tClass);
    }

    protected NetTask(String url, BaseParam baseParam, Class<?> tClass) {
        mBaseParam = baseParam;
        mUrl = url;
        this.mResultClass = tClass;
        // Each task builds its own HttpRequest and passes itself in, so headers and string params
        // added before runTask go straight into it.
        mHttpRequest = new HttpRequest(this);
    }

    protected NetTask(String url, Class<?> tClass) {
        mBaseParam = null;
        mUrl = url;
        this.mResultClass = tClass;
        mHttpRequest = new HttpRequest(this);
    }

    protected NetTask(String url, Map<String, String> params, Class<?> tClass) {
        mDefaultParams = params;
        mUrl = url;
        this.mResultClass = tClass;
        mHttpRequest = new HttpRequest(this);
    }

    public NetTask setNetMethod(int netMethod) {
        mNetMethod = netMethod;
        return this;
    }

    public int getNetMethod() {
        return mNetMethod;
    }

    public NetTask setAction(int action) {
        mAction = action;
        return this;
    }

    public void addHeader(String name, String value) {
        if (mHttpRequest != null) {
            mHttpRequest.addHeader(name, value);
        }
    }

    public int getAction() {
        return mAction;
    }

    public NetTask setBaseParam(BaseParam baseParam) {
        mBaseParam = baseParam;
        return this;
    }

    public BaseParam getBaseParam() {
        return mBaseParam;
    }

    public NetTask setUrl(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Unlike a BaseParam or the constructor map, these values go into the HttpRequest at once
     * rather than when runTask runs.
     */
    public NetTask addStringParam(String key, String value) {
        mHttpRequest.addParam(key, value);
        return this;
    }

    /**
     * Goes through putAll on the request's own map, so a key added again replaces the earlier
     * value.
     */
    public NetTask addParams(Map<String, String> map) {
        mHttpRequest.getParams().putAll(map);
        return this;
    }

    public NetTask setNetworkResultListener(INetworkResultListener iNetworkResultListener) {
        mINetworkResultListener = iNetworkResultListener;
        return this;
    }

    public INetworkResultListener getNetworkResultListener() {
        return mINetworkResultListener;

    }

    /**
     * Reads getNetworkResultListener each time a result arrives, so a listener set after runTask
     * is still reached; with none set, the response is dropped.
     */
    private ITaskResultListener mITaskResultListener = new ITaskResultListener() {

        @Override
        public void onTaskResult(Response response) {
            if (getNetworkResultListener() != null) {
                getNetworkResultListener().onNetworkResult(mAction, response);
            }
        }
    };

    public ITaskResultListener getTaskResultListener() {
        return mITaskResultListener;
    }

    public NetTask setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Example: a task built from a map, with no BaseParam and the method left at NET_GET, adds the
     * map to the request and then calls doGet with the URL and result class. The context argument
     * is not used here.
     */
    public void runTask(Context context) {
        if (getBaseParam() != null) {
            mHttpRequest.setParams(getBaseParam());
        } else if (mDefaultParams != null && !mDefaultParams.isEmpty()) {
            addParams(mDefaultParams);
        }
        if (mNetMethod == NET_GET) {
            mHttpRequest.doGet(getUrl(), mResultClass);
        } else if (mNetMethod == NET_POST) {
            mHttpRequest.doPost(getUrl(), mResultClass);
        } else {
            AppLog.e("runtask netmothod error " + mNetMethod);
        }

    }

    /**
     * Cancellation goes through NetController by tag, so a task that never had setTag called
     * cannot be cancelled this way.
     */
    public void cancelTask() {
        if (getTag() != null) {
            NetController.getInstance().cancelPendingRequests(getTag());
        }
    }

}
