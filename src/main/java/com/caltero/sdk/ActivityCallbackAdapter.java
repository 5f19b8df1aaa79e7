/*
 * Gives every IActivityCallback method an empty body, so a callback can override just the events
 * it needs, as the test's recorder does with five of them, and the rest are received and ignored.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 空实现, 插件只覆盖需要的生命周期
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Android delivers grantResults in the same order as permissions; an override decides what a
     * denial means, since this body does nothing.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
