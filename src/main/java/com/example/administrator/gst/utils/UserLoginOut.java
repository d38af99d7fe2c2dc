/*
 * Logs the current user out. userLoginOut first asks for confirmation in a dialog, and only the
 * "yes" choice runs clearData and then returns to MainActivity with the argument "0". clearData
 * can also be called on its own to wipe the stored session without asking.
 */
package com.example.administrator.gst.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.example.administrator.gst.MainActivity;
import com.example.administrator.gst.R;
import com.example.administrator.gst.manager.LoginSuccessManager;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;

/**
 * 类描述:退出工具类
 */

public class UserLoginOut {

    /**
     * 退出账号
     */
    public static void userLoginOut(final Context context) {
        // A listener is attached only to the "yes" button; the "no" choice passes null.
        FashionSSFKDialog.showAlertDialog(context, null, context.getString(R.string.are_you_sure_loginout), false,
                context.getString(R.string.lable_yes),
                context.getString(R.string.lable_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Session data is cleared before the main screen is started.
                        clearData(context);
                        MainActivity.startMainActivity(context, "0");
                    }
                }, null);
    }

    public static void clearData(Context context){
        // The steps overwrite the history stored under "key_user_token" with an empty string, drop
        // the cached user bean and the saved token, and log out of SSFKHelper. Only after that are
        // the logout listeners notified.
        HistoryRecordUtils.saveAllHistoryList(context, "", "key_user_token");
        UserInfoManager.getInstance(context).setUserBean(null);
        PreferencesUtils.saveToken(context, null);
        SSFKHelper.getInstance().logout(true);
        LoginSuccessManager.getInstance().dispatchLoginOut();
    }


}
