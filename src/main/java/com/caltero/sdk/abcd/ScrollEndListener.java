/*
 * Runs when a drag-release animation finishes. It moves host.menu to the stored x and to y minus
 * the host's downY, on the given side, then clears the host's down coordinates. Start, cancel and
 * repeat do nothing.
 */
package com.caltero.sdk.abcd;

import android.animation.Animator;

public class ScrollEndListener implements Animator.AnimatorListener {

    public final FloatingDragListener host;
    public final float x;
    public final float y;
    public final int side;

    @Override
    public void onAnimationEnd(Animator animation) {
        host.menu.moveTo(
                (int)x, (int)(y - host.downY), side, true);

        // The reset must come after moveTo, because moveTo's y still uses the old downY.
        host.downY = 0;
        host.downX = 0;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public ScrollEndListener(FloatingDragListener host, float x, float y, int side) {
        this.host = host;
        this.x = x;
        this.y = y;
        this.side = side;
    }
}
