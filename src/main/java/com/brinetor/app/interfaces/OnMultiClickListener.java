/*
 * Click listener that drops clicks arriving too soon after the last accepted one and passes the
 * rest to onMultiClick.
 */
package com.brinetor.app.interfaces;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

	/**
	 * Static, so one throttle is shared by every instance: an accepted click on one button blocks
	 * clicks on any other button for the delay.
	 */
	private static long lastClickTime;
    //两次点击按钮之间的点击间隔，默认1000毫秒
    private long MIN_CLICK_DELAY_TIME = 1000;
    
    /**
     * Returns this so the delay can be chained onto construction.
     */
    public OnMultiClickListener setMinClickDelayTime(long delayTime) {
    	MIN_CLICK_DELAY_TIME = delayTime;
    	return this;
    }
	
	@Override
	public void onClick(View v) {
		 long currentTime = System.currentTimeMillis();
		 // Example with the 1000 ms default: after a click accepted at t=4200, a click at t=5000
		 // is dropped (800 < 1000), while one at t=5200 passes and becomes the new reference time.
		 if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
	            lastClickTime = currentTime;
	            onMultiClick(v);
	     }
	}

	public abstract void onMultiClick(View v);
}
