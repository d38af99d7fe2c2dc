/*
 * Abstract fragment base that inflates the subclass's layout, creates one NetImpl per fragment on
 * first use to run requests, and passes toast, top-bar, empty-page, loading and error-retry calls
 * to a BaseCommonImpl built in the constructor. Network results come back through the inner
 * listener to onProcessData, which subclasses override. The request tag is read from the host
 * activity, so the fragment must sit in a BaseFragmentActivity before its first request or
 * progress call. Visibility changes reported through setUserVisibleHint call lazyLoad. onDestroy
 * dismisses progress, clears the listener and tears down NetImpl.
 */
package com.brinetor.app.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;
import com.brinetor.app.net.NetTask;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Fragment基类
 * 提供常用方法.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Created by getNetImpl on first use and reused for every later request. It stays null until a
     * network or progress method runs.
     */
    private NetImpl mNetImpl;

    /**
     * Built in the constructor with this fragment, so it exists before any lifecycle callback;
     * every UI helper below delegates to it.
     */
    private BaseCommonImpl mBaseCommonImpl;

    /**
     * Forwards each NetImpl callback to onProcessData so subclasses only override that method. It
     * is handed to NetImpl when NetImpl is created, and the field is set to null in onDestroy.
     */
    private INetworkResultListener mINetworkResultListener = new INetworkResultListener() {
        @Override
        public void onNetworkResult(int action, Response response) {
            onProcessData(action,response);
        }
    };

    public BaseFragment() {
        super();
        mBaseCommonImpl=new BaseCommonImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passes the container so layout params resolve, but uses false so the fragment manager
        // attaches the view rather than this call.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Subclasses return the layout resource that onCreateView inflates.
     */
    public abstract int getLayoutId();

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean canFinish() {
        return true;
    }

    /** 网络请求的tag，取自所在的Activity */
    public String getNetworkTag(){
        // Casts the host activity, so hosting this fragment in any other activity type throws
        // ClassCastException, and calling it while detached (getActivity() is null) throws
        // NullPointerException.
        return ((BaseFragmentActivity)getActivity()).getNetworkTag();
    }

    /**
     *
     * 创建NetImpl
     *
     * @return NetImpl
     *
     */
    private NetImpl getNetImpl(){
        // Creating it here rather than in the constructor means getContext() and the tag are read
        // at first use, when the fragment is attached and has a context.
        if(mNetImpl == null){
            mNetImpl = new NetImpl(getContext(), mINetworkResultListener,getNetworkTag());
        }
        return mNetImpl;
    }

    /**
     * 处理网络请求结果，子类复写此方法
     * @param action
     * @param response
     */
    public void onProcessData(int action,Response response){
        if(response.isSuccess()){

        }else{

        }
    }

    /**
     *
     * 网络请求(不带加载フィードバック)
     *
     * @param action
     * @param exec
     *
     */
    public void connection(int action, NetTask exec){
        // Sends action and task to NetImpl; onProcessData later receives an action from the
        // listener, which lets a subclass tell results apart when each request uses its own value.
        // Unlike BaseFragmentActivity, no permission check happens here.
        getNetImpl().connection(action,exec);
    }

    /**
     *
     * 网络请求(带加载フィードバック)
     *
     * @param action
     * @param exec
     *
     */
    public void connectionWithProgress(int action, NetTask exec){
        // Same as connection, but NetImpl is asked to show its loading indicator while the task
        // runs.
        getNetImpl().connectionWithProgress(action,exec);
    }

    /**
     * 显示加载进度
     */
    public void showLodingProgress(){
        // Goes through getNetImpl, so it creates a NetImpl if none exists and has the same
        // host-activity requirement as a request.
        getNetImpl().showLodingProgress();
    }

    /**
     * 关闭加载进度
     */
    public void dismissLodingProgress(){
        getNetImpl().dismissLodingProgress();
    }

    /**
     * 長いメッセージをプロンプトに表示
     * @param msg
     */
    public void showLongToast(String msg) {
        mBaseCommonImpl.showLongToast(msg);
    }

    /**
     * 長いメッセージをプロンプトに表示
     * @param resId
     */
    public void showLongToast(int resId) {
        mBaseCommonImpl.showLongToast(resId);
    }

    /**
     * 短いメッセージをプロンプトに表示
     * @param msg
     */
    public void showShortToast(String msg) {
        mBaseCommonImpl.showShortToast(msg);
    }


    /**
     * メッセージをプロンプトに表示
     * @param resId
     */
    public void showShortToast(int resId) {
        // Maps to showLongToast on the helper.
        mBaseCommonImpl.showLongToast(resId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also goes through getNetImpl, so a NetImpl is created here if the fragment never made a
        // request.
        dismissLodingProgress();

        mINetworkResultListener = null;
        if(mNetImpl != null){
            // Only a NetImpl that was actually created is torn down.
            mNetImpl.onDestroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each change to visible calls lazyLoad again, so a load repeats every time the page
        // becomes visible unless the subclass guards it.
        if (isVisibleToUser) {
            this.onVisible();
        } else {
            this.onInvisible();
        }
    }


    /**
     * {@link #lazyLoad()}
     */
    private void onVisible() {
        lazyLoad();
    }

    private void onInvisible() {
    }


    /**
     * 在可见的状态下才进行的加载
     */
    public void lazyLoad() {

    }


    /**
     * 初始化左边返回按钮
     */
    public void initTopBarLeftButton(){
        mBaseCommonImpl.initTopBarLeftButton();
    }

    /**
     * 设定左边返回按钮
     * @param resId  图片资源id
     */
    public void setTopBarLeftButton(int resId) {
        mBaseCommonImpl.setTopBarLeftButton(resId);
    }

    /**
     * 设定左边返回按钮
     * @param resId  图片资源id
     * @param listener 事件监听器
     */
    public void setTopBarLeftButton(int resId, OnClickListener listener) {
        mBaseCommonImpl.setTopBarLeftButton(resId, listener);
    }

    /**
     * 设定标题及文字颜色
     * @param resId 标题文字id
     * @param textColorId 标题文字颜色id
     */
    public void setTopBarTitle(int resId, int textColorId) {
        // The string is resolved with the fragment's getString, which needs the fragment attached
        // to a context.
        mBaseCommonImpl.setTopBarTitle(getString(resId), textColorId);
    }

    /**
     * 设定标题及文字颜色
     * @param title 标题文字
     * @param textColorId 标题文字颜色id
     */
    public void setTopBarTitle(String title, int textColorId) {
        mBaseCommonImpl.setTopBarTitle(title, textColorId);
    }

    /**
     * 设置标题背景颜色
     * @param resId
     */
    public void setTopBarBackgroundColor(int resId) {
        mBaseCommonImpl.setTopBarBackgroundColor(resId);
    }
    /**
     * 设置标题背景图片
     */
    public void setTopBarBackground(Drawable background) {
        mBaseCommonImpl.setTopBarBackground(background);
    }
    /**
     * 设置标题背景图片
     */
    public void setTopBarBackgroundResource(int resId) {
        mBaseCommonImpl.setTopBarBackgroundResource(resId);
    }

    /**
     * 设定右上角图片按钮及事件
     * @param resId 背景图片
     * @param listener 事件
     */
    public void setTopBarRightIconButton(int resId,
                                         OnClickListener listener) {
        mBaseCommonImpl.setTopBarRightIconButton(resId, listener);
    }

    // 右上角按钮
    public void setTopBarRightButton(int resId, OnClickListener listener) {
        // Resolves the resource to text first, then uses the String form on the helper.
        mBaseCommonImpl.setTopBarRightButton(getString(resId), listener);
    }
    public void setTopBarRightButton(String str, OnClickListener listener) {
        mBaseCommonImpl.setTopBarRightButton(str, listener);
    }

    public void setTopBarRightButton(int resId,int color,OnClickListener listener) {
        mBaseCommonImpl.setTopBarRightButton(getString(resId),color,listener);
    }
    public void setTopBarRightButton(String str,int color, OnClickListener listener) {
        mBaseCommonImpl.setTopBarRightButton(str,color,listener);
    }
    /**
     * 隐藏左上角返回图片按钮
     */
    public void hideLeftButton() {
        mBaseCommonImpl.hideLeftButton();
    }

    /**
     * 设定标题
     * @param resId 标题文字id
     */
    public void setTopBarTitle(int resId) {
        mBaseCommonImpl.setTopBarTitle(getString(resId));
    }

    /**
     * 设定标题<br>
     * @param resId 标题文字id
     * @param colorId 标题颜色id
     * @param leftButtonListener 左边按钮事件
     */
    public void setTopBarTitle(int resId,int colorId,OnClickListener leftButtonListener) {
        // Delegates to the String overload so both forms end in the same helper call.
        setTopBarTitle(getString(resId), colorId, leftButtonListener);
    }

    /**
     * 设定标题<br>
     * @param title 标题文字
     * @param colorId 标题颜色id
     * @param leftButtonListener 左边按钮事件
     */
    public void setTopBarTitle(String title,int colorId,OnClickListener leftButtonListener) {
        mBaseCommonImpl.setTopBarTitle(title,colorId,leftButtonListener);
    }

    /**
     *
     * Description: 设定标题<br>
     *
     * @param title 标题文字
     */
    public void setTopBarTitle(String title) {
        mBaseCommonImpl.setTopBarTitle(title);

    }

    /**
     * 显示空页面
     * @param s 文字
     */
    public  void showEmpty(String s) {
        mBaseCommonImpl.showEmpty(s);
    }

    /**
     * 显示空页面
     * @param title 文字id
     */
    public  void showEmpty(int title) {
        mBaseCommonImpl.showEmpty(title);
    }

    /**
     * 清空展示页
     */
    public void hideEmpty() {
        mBaseCommonImpl.hideEmpty();

    }
    /**
     * 显示展示页
     * @param imgId 图片id
     * @param titleId 文字id
     * @param msgId 内容id
     * @param listener
     */
    public void showEmpty(int imgId,int titleId, int msgId,OnClickListener listener) {
        mBaseCommonImpl.showEmpty(imgId,titleId,msgId,listener);
    }

    public void showEmpty(int imgId,String titles, String msgs,OnClickListener listener) {
        // This four-argument form always passes true for isVisible.
        mBaseCommonImpl.showEmpty(imgId,titles, msgs,listener, true);
    }
    public void showEmpty(int imgId,String titles, String msgs,OnClickListener listener,boolean isVisible) {
        mBaseCommonImpl.showEmpty(imgId,titles, msgs,listener,isVisible);
    }


    /**
     * 显示展示页
     * @param imgId 图片id
     * @param title 文字
     * @param msg 内容
     * @param btnText 按钮文字
     * @param listener1
     * @param listener2
     * @param isVisible
     */
    public void showEmpty(int imgId, String title, String msg, String btnText, OnClickListener listener1,OnClickListener listener2,boolean isVisible ) {
        mBaseCommonImpl.showEmpty(imgId,title,msg,btnText,listener1,listener2,isVisible);

    }

    /**
     * 設置empty圖片
     * @param bgRes
     */
    public void setEmptyBg(int bgRes){
        mBaseCommonImpl.setEmptyBg(bgRes);
    }

    /**
     * 显示加载页
     * @param msgId
     */
    public void showLoadViewAnimation(int msgId) {
        mBaseCommonImpl.showLoadViewAnimation(msgId);
    }

    /**
     * 显示加载页
     */
    public void showLoadViewAnimation(String msg) {
        mBaseCommonImpl.showLoadViewAnimation(msg);
    }

    /**
     * 隐藏加载页
     */
    public void hideLoadViewAnimation() {
        mBaseCommonImpl.hideLoadViewAnimation();
    }

    /**
     * 显示失败－重试页
     * @param go_setting
     * @param mListener
     */
    public void showErrorWithRetry(int go_setting, OnClickListener mListener) {
        mBaseCommonImpl.showErrorWithRetry(go_setting,mListener);
    }

    /**
     * 显示失败－重试页
     * @param go_setting
     * @param mListener
     */
    public void showErrorWithRetry(String go_setting, OnClickListener mListener) {
        mBaseCommonImpl.showErrorWithRetry(go_setting,mListener);
    }

    /**
     * 显示失败－重试页
     * @param img
     * @param go_setting
     * @param mListener
     */
    public void showErrorWithRetry(int img,String go_setting, OnClickListener mListener) {
        mBaseCommonImpl.showErrorWithRetry(img,go_setting,mListener);
    }

    /**
     * 查找组件，增加判空处理
     */
    public <T extends View> T findViewById(int id){
        // Returns null before onCreateView or after the view is destroyed. The unchecked cast
        // means a wrong T fails with ClassCastException where the caller assigns the result.
        if(this.getView() != null){
            return (T) this.getView().findViewById(id);
        }else{
            return null;
        }

    }



    /**
     * 对字符串做MD5摘要
     *
     * @param strSrc
     * 要处理的字符串
     * @return 十六进制字符串，出错时为空字符串
     */
    public static String encode(String strSrc) {
        // Hashes the bytes of strSrc with MD5 and writes each of the 16 digest bytes as two
        // lowercase hex digits, giving a 32-character string.
        try {
            StringBuffer sb = new StringBuffer();
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input depends on that
            // setting. A null strSrc throws NullPointerException, which is not caught here.
            byte[] bt = md.digest(strSrc.getBytes());
            String strTemp = "";
            for (int i = 0; i < bt.length; i++) {
                // Masking with 0xFF maps a negative byte into 0–255 before formatting; for
                // example, byte -1 gives "ff" instead of "ffffffff".
                strTemp = Integer.toHexString(bt[i] & 0xFF);
                // Pads single-digit values so every byte takes two characters; for example, byte
                // 0x0A gives "a" and is written as "0a".
                if (strTemp.length() == 1) {
                    sb.append("0");
                }
                sb.append(strTemp);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when the MD5 algorithm is unavailable, so the caller gets an empty string
        // instead of an exception.
        return "";

    }

    /**
     * Short form of the lookup above, with the same null result when there is no view and the same
     * unchecked cast.
     */
    protected <T extends View> T $(int id) {
        if (getView() != null) {
            return (T) super.getView().findViewById(id);
        }
        return null;
    }

    /**
     * 使用默认参数跳转Activity
     * @param toActivityClass
     */
    protected void startActivityWithoutExtras(Class<?> toActivityClass){
        // Uses getActivity() as the Intent context, so the fragment must be attached when this is
        // called.
        Intent intent = new Intent(getActivity(), toActivityClass);
        startActivity(intent);
    }

    /**
     * 使用extras跳转Activity
     * @param toActivityClass
     * @param extras
     */
    protected void startActivityWithExtras(Class<?> toActivityClass, Bundle extras){
        Intent intent = new Intent(getActivity(), toActivityClass);
        // Copies every entry of extras into the intent; extras must not be null.
        intent.putExtras(extras);
        startActivity(intent);
    }
}
