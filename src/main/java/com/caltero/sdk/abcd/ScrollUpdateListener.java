/*
 * Moves the floating menu sideways while a ValueAnimator runs. On each frame the animated float is
 * cut to an int x, and y stays at the base value minus the drag listener's downY.
 */
package com.caltero.sdk.abcd;

import android.animation.ValueAnimator;
import android.os.Build;

public class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public ScrollUpdateListener(FloatingDragListener dragListener, float baseY) {
        this.dragListener = dragListener;
        baseYValue = baseY;
    }

    public final FloatingDragListener dragListener;
    public final float baseYValue;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // ValueAnimator exists from API 11, so older versions do nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            int x = (int)((Float)animator.getAnimatedValue()).floatValue();
            dragListener.menu.moveTo(x, (int)(baseYValue - dragListener.downY), -1, false);
        }
    }
}
