package com.caltero.sdk.abcd;

import android.animation.Animator;

public class ScrollEndListener implements Animator.AnimatorListener {

    public final FloatingDragListener host;
    public final float startPos;
    public final float endPos;
    public final int anchor;

    @Override
    public void onAnimationEnd(Animator animation) {
        host.menu.moveTo(
                (int)startPos, (int)(endPos - host.downY), anchor, true);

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

    public ScrollEndListener(FloatingDragListener host, float startValue, float endValye, int an) {
        this.host = host;
        startPos = startValue;
        endPos = endValye;
        anchor = an;
    }
}
