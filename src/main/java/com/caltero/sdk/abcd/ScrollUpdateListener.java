package com.caltero.sdk.abcd;

import android.animation.ValueAnimator;
import android.os.Build;

public class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public ScrollUpdateListener(FloatingDragListener floatingdraglistener, float baseY) {
        dragListener = floatingdraglistener;
        baseYValue = baseY;
    }

    public final FloatingDragListener dragListener;
    public final float baseYValue;

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        if(Build.VERSION.SDK_INT >= 11)
        {
            int i = (int)((Float)valueanimator.getAnimatedValue()).floatValue();
            dragListener.menu.moveTo(i, (int)(baseYValue - dragListener.downY), -1, false);
        }
    }
}
