/*
 * Thin wrapper that stores and reads the current user name and password through the
 * PreferenceManager singleton. Its constructor initialises PreferenceManager with the given
 * context.
 */
package com.example.administrator.gst.utils;

import android.content.Context;

import com.example.administrator.gst.manager.PreferenceManager;

public class SSFKModel {

	protected Context context = null;
	public SSFKModel(Context ctx) {
		context = ctx;
		PreferenceManager.init(context);
	}
	public void setCurrentUserName(String username){
		PreferenceManager.getInstance().setCurrentUserName(username);
	}

	public void setCurrentUserPwd(String password){
		PreferenceManager.getInstance().setCurrentUserPwd(password);
	}
	public String getCurrentUsernName(){
		return PreferenceManager.getInstance().getCurrentUsername();
	}
}
