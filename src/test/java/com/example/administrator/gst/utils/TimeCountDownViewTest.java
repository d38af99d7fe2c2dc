/*
 * Drives a TimeCountDownView with an end time and a current time in milliseconds, starts it, and
 * reads the minutes and seconds labels after advancing the Robolectric main looper clock. A
 * listener counts the finish calls, so the test can see that the finish is reported once for each
 * countdown that reaches zero.
 */
package com.example.administrator.gst.utils;

import android.os.Looper;
import android.widget.TextView;

import com.example.administrator.gst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mm:ss left to pay that TimeCountDownView shows from an end time and the current time (ms).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeCountDownViewTest {

    private final TimeCountDownView mView = new TimeCountDownView(RuntimeEnvironment.getApplication());
    private int mFinished;

    private String shown(long endMillis, long nowMillis) {
        mView.setTimeNotxt(endMillis, nowMillis);
        mView.onStart();
        return after(0);
    }

    private String after(long ms) {
        // Moves the paused main looper's clock forward, running every task due by then, so the
        // view ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return ((TextView) mView.findViewById(R.id.minites)).getText() + ":" + ((TextView) mView.findViewById(R.id.second)).getText();
    }

    /** Minutes and seconds of the time left (hours are not shown), one second less each second, down to 00:00 once. */
    @Test
    public void showsMinutesAndSecondsLeftAndCountsDownToZero() {
        mView.setTimeCountDownCompleteLinstener(new TimeCountDownView.TimeCountDownCompleteLinstener() {
            @Override
            public void onCountDownFinish() {
                mFinished++;
            }

            @Override
            public void onCountDowning(long leftTime) {
            }
        });
        // 1710037800000 minus 1710036001000 is 1799000 ms, which is 29 min 59 s.
        assertEquals("29:59", shown(1710037800000L, 1710036001000L));
        assertEquals("02:05", shown(3725000, 0));        // 1 h 2 min 5 s
        assertEquals("01:00", shown(1000000, 940000));
        assertEquals("00:59", after(1000));
        // 1000 plus 9000 ms after a start with 60 s left leaves 50 s.
        assertEquals("00:50", after(9000));
        assertEquals(0, mFinished);
        assertEquals("00:00", after(50000));
        assertEquals(1, mFinished);
        assertEquals("00:00", after(5000));
        // More time past zero adds no second finish call.
        assertEquals(1, mFinished);

        assertEquals("00:00", shown(1000, 1000));          // already over
        assertEquals(2, mFinished);
    }
}
