/*
 * Shows a short toast with a fixed message for an activity when run, so a toast can be passed
 * around or posted as a Runnable.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String   message;

    public ToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
