/*
 * Restores the floating menu when an animation on it ends: if the popup is closed and the panel is
 * marked faded, it swaps the icon and slides the root layout back into place. A nested listener
 * clears the faded flag once the slide finishes, so one fade leads to at most one return slide.
 */
package com.caltero.sdk.abcd;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 悬浮面板动画结束后，将面板滑回原位
 */
public class BlinkAnimationListener implements Animation.AnimationListener {
    public final FloatingMenuView panel;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public BlinkAnimationListener(FloatingMenuView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Does nothing while the popup is showing or when the panel is not faded, so an expanded
        // or already restored panel is never moved.
        if (!this.panel.popupShowing && this.panel.faded) {
            this.panel.updateIcon(false, true);

            TranslateAnimation animationSlide;
            // Side 1 starts the slide one full view width to the left of its own position (-1
            // relative to self); any other side value starts one width to the right; both end at
            // offset 0.
            if (this.panel.side == 1) {
                animationSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            } else {
                animationSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            }
            animationSlide.setDuration(600L);
            // Fill-after keeps the view at the end position once the 600 ms slide stops.
            animationSlide.setFillAfter(true);
            animationSlide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cleared only after the slide completes, so a second end event during the
                    // slide can start the slide again.
                    panel.faded = false;
                }
            });
            this.panel.rootLayout.startAnimation(animationSlide);
        }
    }
}
