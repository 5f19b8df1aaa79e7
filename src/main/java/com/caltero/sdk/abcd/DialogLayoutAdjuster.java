/*
 * Limits a PermissionDialog's content view to half of a given maximum height, with its width set
 * to the screen width minus two permission_dialog_margin margins. It reads the measured height, so
 * it is meant to run after the view has been measured.
 */
package com.caltero.sdk.abcd;

import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class DialogLayoutAdjuster implements Runnable {
    public final int               maxHeight;
    public final DisplayMetrics    metrics;
    public final PermissionDialog  owner;

    public DialogLayoutAdjuster(PermissionDialog owner, int maxHeight, DisplayMetrics metrics) {
        this.owner = owner;
        this.maxHeight = maxHeight;
        this.metrics = metrics;
    }

    @Override
    public void run() {
        // Example: with maxHeight 1600 and a measured height of 900, 900 > 800, so the height
        // becomes 800; a measured height of 700 keeps WRAP_CONTENT.
        if (owner.contentView.getMeasuredHeight() > maxHeight / 2) {
            owner.contentView.setLayoutParams(new LinearLayout.LayoutParams(
                    metrics.widthPixels - 2 * owner.context.getResources().getDimensionPixelOffset(SystemUtils.getDimenResId("permission_dialog_margin")), maxHeight / 2));
        } else {
            owner.contentView.setLayoutParams(new LinearLayout.LayoutParams(
                    metrics.widthPixels - 2 * owner.context.getResources().getDimensionPixelOffset(SystemUtils.getDimenResId("permission_dialog_margin")), LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
