/*
 * Keeps the signed-in user's profile as a process-wide singleton. The profile is cached in memory
 * and persisted through HistoryRecordUtils under key_userinfo, and registered listeners are
 * notified whenever setUserBean replaces it. Getters for phone, avatar, name and credit read
 * through getUserBean, which falls back to the stored copy, and they return "" when no profile is
 * found. Login needs both a profile and a non-empty token.
 */
package com.example.administrator.gst.manager;

import android.content.Context;
import android.text.TextUtils;

import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.utils.HistoryRecordUtils;
import com.example.administrator.gst.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoManager {
    private static UserInfoManager mInstance = null;
    /**
     * Always the application context, so the singleton never holds on to an Activity.
     */
    private Context mContext = null;
    private UserInfo.ResBean mUserBean = null;
    /**
     * Guarded by synchronizing on the list itself in add, remove and dispatch.
     */
    private List<OnChangeUserInfo> mOnChangeUserInfos = new ArrayList<OnChangeUserInfo>();
    private String mToken = null;
    private String mPreUserNo;
    /**
     * isEqualAccount reports a false value once, then resets it to true.
     */
    private boolean mIsEqualAccount = true;

    private UserInfoManager(Context mContext) {
        this.mContext = mContext;
    }


    public static UserInfoManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserInfoManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Duplicates are skipped, so a listener gets one callback per dispatch however often it
     * registers.
     */
    public void addOnChangeUserInfoListener(OnChangeUserInfo listener) {
        synchronized (mOnChangeUserInfos) {
            if (!mOnChangeUserInfos.contains(listener)) {
                mOnChangeUserInfos.add(listener);
            }
        }
    }

    public void removeOnChangeUserInfoListener(OnChangeUserInfo listener) {
        synchronized (mOnChangeUserInfos) {
            if (mOnChangeUserInfos.contains(listener)) {
                mOnChangeUserInfos.remove(listener);
            }
        }
    }

    /**
     * Iterates the live list, so a listener must not add or remove listeners inside
     * onChangeUserInfo.
     */
    public void dispatchOnChangeUserInfo() {
        synchronized (mOnChangeUserInfos) {
            for (OnChangeUserInfo listener : mOnChangeUserInfos) {
                listener.onChangeUserInfo();
            }
        }

    }

    public interface OnChangeUserInfo {
        void onChangeUserInfo();
    }

    /**
     * The stored fallback is not cached back into mUserBean, so each call reads storage again
     * until setUserBean runs.
     */
    public UserInfo.ResBean getUserBean() {
        if(mUserBean != null){
            return mUserBean;
        }
        return (UserInfo.ResBean) HistoryRecordUtils.getHistoryData(mContext, "key_userinfo");

    }

    /**
     * Stores the profile before dispatching, so listeners that call getUserBean see the new one.
     */
    public void setUserBean(UserInfo.ResBean mUserBean) {
        this.mUserBean = mUserBean;
        HistoryRecordUtils.saveAllHistoryList(mContext, mUserBean, "key_userinfo");
        dispatchOnChangeUserInfo();
    }

    public boolean isEqualAccount() {
        if (!mIsEqualAccount) {
            mIsEqualAccount = true;
        } else {
            return mIsEqualAccount;
        }
        return false;
    }

    public boolean isLogin() {//登录判定
        if (getUserBean() == null)
            return false;
        return !TextUtils.isEmpty(getToken()) ? true : false;
    }

    public void setUserToken(String token) {
        this.mToken = token;
    }

    /**
     * Returns "" when there is no profile or when the preference token is empty; otherwise it
     * returns the value stored under key_user_token.
     */
    public String getToken() {
        if (getUserBean() == null)
            return "";
        return TextUtils.isEmpty(PreferencesUtils.getToken(mContext)) ? ""  : (String)HistoryRecordUtils.getHistoryData(mContext, "key_user_token");
    }

    public String getPhone() {
        if (getUserBean() == null)
            return "";
        return getUserBean().getPhone();

    }

    public String getHeadUrl() {
        if (getUserBean() == null)
            return "";
        return getUserBean().getPic();


    }

    /**
     * Nickname wins unless it is null or empty; e.g. nickname "" and realname "A" gives "A".
     */
    public String getUserName() {
        if (getUserBean() == null)
            return "";
        return TextUtils.isEmpty(getUserBean().getNickname()) ? getUserBean().getRealname() : getUserBean().getNickname();

    }

    /**
     * Returns "" when there is no profile or account info, "0" when credit is empty, and otherwise
     * the credit string as stored.
     */
    public String getvalue() {
        if (getUserBean() == null || getUserBean().getAccountinfo() == null) {
            return "";
        }
        return TextUtils.isEmpty(getUserBean().getAccountinfo().getCredit()) ? "0"  : getUserBean().getAccountinfo().getCredit();
    }

    public String getSecret() {
        return "";
    }

    public boolean isNotFirstEnter() {
        return PreferencesUtils.getBoolean(mContext, "key_isfirst_enter");
    }

    public boolean saveNotFirstEnter(boolean b) {
        return  PreferencesUtils.putBoolean(mContext, "key_isfirst_enter", b);
    }



}
