/*
 * Callback handed an Intent as received, leaving the reading of its extras to the implementer.
 */
package com.example.administrator.gst.interfaces;

import android.content.Intent;

public interface WXPayListener {
	public void onReceive(Intent intent);
}
