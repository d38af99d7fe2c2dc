/*
 * Custom LinearLayout that shows a minutes-and-seconds countdown in two TextViews, with two label
 * views beside them. Callers set a target time and a reference time with setTime or setTimeNotxt,
 * then call onStart. A main-thread Handler then ticks once a second, shows the remaining time, and
 * notifies the optional listener. It calls onCountDownFinish when the remaining time reaches zero.
 * Calling onStop cancels the pending tick.
 */
package com.example.administrator.gst.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;

/**
 * 倒计时显示
 *
 */

public class TimeCountDownView extends LinearLayout {
    /**
     * Each what == 0 message is one tick. While leftTime is positive, the handler updates the
     * digits, shortens mStartTime and reschedules itself one second later. Example: a start time
     * 3000 ms after the current time gives ticks at 3000, 2000 and 1000, then finishes on the
     * fourth. A leftTime of zero or less finishes on the first tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                long leftTime = getLeftTime();
                if (leftTime > 0) {
                    String formatTime3 = TimeTool.formatTime3(leftTime);
                    // Relies on formatTime3 returning at least three colon-separated fields. Index
                    // 1 fills the minutes and index 2 fills the seconds.
                    String[] split = formatTime3.split(":");
                    mMinites.setText(split[1]);
                    mSecond.setText(split[2]);
                    // Only mStartTime moves while mCurrentTime stays fixed, so leftTime shrinks by
                    // exactly 1000 on each tick.
                    mStartTime = mStartTime - 1000;
                    if (mTimeCountDownCompleteLinstener != null) {
                        mTimeCountDownCompleteLinstener.onCountDowning(leftTime);
                    }
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    //倒计时结束
                    countdownFinish();
                }
            }
        }
    };

    private long mStartTime;

    private long mCurrentTime;

    private TextView mMinites;

    private TextView mMinitesText;

    private TextView mSecond;

    private TextView mSecondText;

    public TimeCountDownView(Context context) {
        this(context, null);
    }

    public TimeCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_timecountdownview, this);

        mMinites = (TextView) findViewById(R.id.minites);
        mMinitesText = (TextView) findViewById(R.id.minites_text);
        mSecond = (TextView) findViewById(R.id.second);
        mSecondText = (TextView) findViewById(R.id.second_text);
    }

    private TimeCountDownCompleteLinstener mTimeCountDownCompleteLinstener;

    public void setTimeCountDownCompleteLinstener(TimeCountDownCompleteLinstener linstener) {
        this.mTimeCountDownCompleteLinstener = linstener;
    }


    public void showOtherText(){
        mMinites.setVisibility(VISIBLE);
        mSecond.setVisibility(VISIBLE);
        mMinitesText.setVisibility(VISIBLE);
        mSecondText.setVisibility(VISIBLE);
    }

    public void hideOtherText(){
        mMinites.setVisibility(GONE);
        mSecond.setVisibility(GONE);
        mMinitesText.setVisibility(GONE);
        mSecondText.setVisibility(GONE);
    }

    /**
     * Sets both times and makes the digits and labels visible. It does not start ticking, which
     * needs onStart.
     */
    public void setTime(long startTimemillis, long currentTime) {
        mStartTime = startTimemillis;
        mCurrentTime = currentTime;
        showOtherText();
    }

    /**
     * Same as setTime but leaves visibility unchanged.
     */
    public void setTimeNotxt(long startTimemillis, long currentTime) {
        mStartTime = startTimemillis;
        mCurrentTime = currentTime;
    }

    /**
     * Removes the pending tick, which ends the self-rescheduling loop until onStart.
     */
    public void onStop() {
        mHandler.removeMessages(0);
    }

    /**
     * Clearing queued ticks first keeps a single tick chain, so repeated onStart calls do not
     * speed up the countdown.
     */
    public void onStart() {
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Shows 00:00 before the listener runs, so the listener sees the final display.
     */
    private void countdownFinish() {
        mMinites.setText("00");
        mSecond.setText("00");
        if (null != mTimeCountDownCompleteLinstener) {
            mTimeCountDownCompleteLinstener.onCountDownFinish();
        }
    }

    public interface TimeCountDownCompleteLinstener {

        public void onCountDownFinish();

        public void onCountDowning(long leftTime);

    }

    private long getLeftTime() {

        // Reference time subtracted from the decreasing start time; a negative result is treated
        // the same as zero.
        return mStartTime - mCurrentTime;
    }

    public void setTimeCountTextColor(int timeCountTextColor) {
        mMinites.setTextColor(timeCountTextColor);
        mSecond.setTextColor(timeCountTextColor);
    }

    public void setTimeTextColor(int timeTextColor) {
        mMinitesText.setTextColor(timeTextColor);
        mSecondText.setTextColor(timeTextColor);
    }


    public void changeTimeToText(String text) {

        hideOtherText();

    }

}
