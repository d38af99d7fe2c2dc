/*
 * Gives views press feedback: on touch down a view animates to 95% scale and 70% alpha over 150
 * ms, and back to full size and opacity on release or cancel. It can also measure a view's
 * unconstrained width.
 */
package com.brinetor.app.utils;

import android.view.MotionEvent;
import android.view.View;

public class UIUtil {

    public static void addViewTouchScaleEffect(final View v) {
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handleTouchEvent(v, true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handleTouchEvent(v, false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click and
                // long-press handling still run after the animation starts.
                return false;
            }
        });

    }

    private static final long ICON_ANIMATOR_DURATION = 150;
    private static final float ICON_SCALE_DEFUALT = 1f;
    private static final float ICON_SCALE_MIN = 0.95f;
    private static final float ICON_ALPHA_DEFUALT = 1f;
    private static final float ICON_ALPHA_MIN = 0.7f;

    private static void handleTouchEvent(View v, boolean down) {
        float scale = down ? ICON_SCALE_MIN : ICON_SCALE_DEFUALT;
        float alpha = down ? ICON_ALPHA_MIN : ICON_ALPHA_DEFUALT;
        if (v != null) {
            // The animator starts from the current values, so releasing partway through the press
            // animation reverses smoothly from where it is.
            v.animate().scaleX(scale).scaleY(scale).alpha(alpha).setDuration(ICON_ANIMATOR_DURATION).start();
        }
    }

    public static int getHeadViewWidth(View itemView) {
        // UNSPECIFIED mode places no limit on the view, so it measures to the width its content
        // asks for.
        int w = View.MeasureSpec.makeMeasureSpec(10086, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(10086, View.MeasureSpec.UNSPECIFIED);
        itemView.measure(w, h);
        return itemView.getMeasuredWidth();
    }
}
