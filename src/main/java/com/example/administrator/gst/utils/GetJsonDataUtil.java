/*
 * Reads an asset file line by line into one string, such as bundled JSON; an IOException is
 * printed and whatever was read so far is returned, possibly empty.
 */
package com.example.administrator.gst.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

 // 读取本地json配置文件

 public class GetJsonDataUtil {
    public String getJson(Context context, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			AssetManager assetManager = context.getAssets();
			BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				// Line breaks are dropped, so lines join directly.
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}
}
