/*
 * Replaces the native time lookup of android.graphics.Interpolator so that every interpolation
 * reports that it has ended. A fading scroll bar therefore finishes in its first frame, and a test
 * opts in through its shadows list.
 */
package com.example.administrator.gst;

import android.graphics.Interpolator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's legacy graphics have no native android.graphics.Interpolator, whose timeToValues
 * then never reports the end: a scroll bar that starts to fade out (ScrollView, ListView shown on
 * screen) asks for a new frame forever, each frame moves the clock on, and idleFor never returns.
 * This shadow ends every such fade at once (Interpolator.Result.FREEZE_END).
 * Use with @Config(shadows = FadedScrollBars.class).
 */
@Implements(Interpolator.class)
public class FadedScrollBars {

    @Implementation
    protected static int nativeTimeToValues(long nativeInstance, int msec, float[] values) {
        // The int result is read back as a Result by its position, so returning this ordinal
        // selects FREEZE_END.
        return Interpolator.Result.FREEZE_END.ordinal();
    }
}
