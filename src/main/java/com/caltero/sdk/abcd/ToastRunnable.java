package com.caltero.sdk.abcd;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String   message;

    public ToastRunnable(Activity activity2, String str) {
        activity = activity2;
        message = str;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, 0).show();
    }
}
