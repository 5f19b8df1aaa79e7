/*
 * Lifecycle hooks a plugin gets from the game's Activity: the state methods mirror Activity's own
 * and receive that Activity, while onNewIntent and onActivityResult carry only the Intent or
 * result data.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏 Activity 生命周期回调, 由 BZSDK 分发
 */
public interface IActivityCallback {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
