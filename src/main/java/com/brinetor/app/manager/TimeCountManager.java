/*
 * Counts down from a set duration on a Handler. It calls onTick with the remaining milliseconds at
 * each interval, then calls onFinish one interval after the remaining time reaches zero or less.
 * Message 0 is a tick and message 1 the finish; startCount clears both before posting an immediate
 * tick, and stop clears both. The remaining time lives in mMillisinfuture, which ticks decrease
 * and setTime overwrites. getInstance builds a new object on each call, so separate counters share
 * no state.
 */
package com.brinetor.app.manager;

import android.os.Handler;
import android.os.Message;

/**
 * 多界面都可以用
 * 
 */
public class TimeCountManager {
	
	private long mMillisinfuture = MILLISINFUTURE;
	
	private long mCountdowninterval = COUNTDOWNINTERVAL;
	
	private TimeCountListener mTimeCountListener;
	
	private static TimeCountManager mInstance;
	
	private final static long MILLISINFUTURE = 90 * 1000;
	
	private final static long COUNTDOWNINTERVAL = 1000;
	
	public interface TimeCountListener {
		void onFinish();
		void onTick(long millisUntilFinished);
	}
	
	public static TimeCountManager getInstance() {
		return new TimeCountManager();
	}
	
	public TimeCountManager setTime(long millisInFuture) {
		return setTime(millisInFuture, COUNTDOWNINTERVAL);
	}
	public TimeCountManager setTime(long millisInFuture, long countDownInterval) {
		mMillisinfuture = millisInFuture;
		mCountdowninterval = countDownInterval;
		return this;
	}
	
	public void startCount() {
		if (mHandler != null) {
			if (mHandler.hasMessages(0)) {
				mHandler.removeMessages(0);
			}
			if (mHandler.hasMessages(1)) {
				mHandler.removeMessages(1);
			}
			mHandler.sendEmptyMessage(0);
		}
	}
	
	public void stop() {
		if (mHandler != null) {
			if (mHandler.hasMessages(0)) {
				mHandler.removeMessages(0);
			}
			if (mHandler.hasMessages(1)) {
				mHandler.removeMessages(1);
			}
		}
	}
	
	public TimeCountManager setTimeCountListener(
			TimeCountListener countDownTimerListener) {
		mTimeCountListener = countDownTimerListener;
		return this;
	}

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the manager must
	 * be built on a thread that has one, and callbacks run on that thread.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 0:
				if (mTimeCountListener != null) {
					mTimeCountListener.onTick(mMillisinfuture);
				}
				// Example with the defaults: ticks report 90000, 89000, down to 1000. After the
				// 1000 tick the value drops to 0, so onFinish is posted 1000 ms later instead of
				// another tick.
				mMillisinfuture -= mCountdowninterval;
				if (mMillisinfuture <= 0) {
					mHandler.sendEmptyMessageDelayed(1, mCountdowninterval);
				} else {
					mHandler.sendEmptyMessageDelayed(0, mCountdowninterval);
				}
				break;
			case 1:
				if (mTimeCountListener != null) {
					mTimeCountListener.onFinish();
				}
				break;
			}
		}
		
	};
}
