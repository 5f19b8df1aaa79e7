/*
 * Caches screen dimensions in static fields and derives scale factors against a 480x800 reference.
 * The first call to scaleByWidth, getShortSide or getLongSide fills the cache from the context's
 * display metrics. The starting value of -1 marks the cache as empty, and the cached values are
 * kept until initScreenSize runs again.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static int shortSide = -1;
    public static int longSide = -1;
    public static float widthScale = -1;
    public static float heightScale = -1;
    public static float density = -1;

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * density + 0.5F);
    }

    public static int scaleByWidth(Context context, int size) {
        float value = (float) size;
        if (widthScale <= 0F) {
            initScreenSize(context);
        }

        return (int) (value * widthScale);
    }

    public static int getShortSide(Context context) {
        if (shortSide > 0) {
            return shortSide;
        } else {
            initScreenSize(context);
            return shortSide;
        }
    }

    public static int getLongSide(Context context) {
        if (longSide > 0) {
            return longSide;
        } else {
            initScreenSize(context);
            return longSide;
        }
    }

    public static void initScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        shortSide = metrics.widthPixels;
        longSide = metrics.heightPixels;
        // Swaps the sides when width exceeds height, so the result does not depend on orientation.
        // A 1920x1080 landscape screen gives short 1080 and long 1920.
        if (shortSide > longSide) {
            shortSide = metrics.heightPixels;
            longSide = metrics.widthPixels;
        }

        // For a 1080-pixel short side widthScale is 1080 / 480 = 2.25, and for a 1920-pixel long
        // side heightScale is 1920 / 800 = 2.4.
        widthScale = shortSide / 480.0F;
        heightScale = longSide / 800.0F;
    }

    public static void initDensity(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
