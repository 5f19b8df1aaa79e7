/*
 * Keeps one shared loading dialog in static fields and reuses it while the activity it was built
 * on is still alive. show builds or reuses the dialog and displays it, dismiss closes it and drops
 * both references, and toggle chooses between the two with a non-cancelable show.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Timer;

@SuppressWarnings("SameParameterValue")
public final class LoadingHelper {
    public static AlertDialog dialog;
    public static WeakReference<Activity> activityRef;

    public static Timer timer = new Timer();

    public static void show(Activity activity, boolean cancelable) {
        // The layout is looked up by name at run time; getIdentifier returns 0 when the resource
        // is absent, and createDialog then falls back to a plain text message.
        int resId = activity.getResources().getIdentifier("bzhd_layout_progress", "layout", activity.getPackageName());

        try {
            // Any exception from building or showing the dialog is caught and printed, not passed
            // to the caller.
            createDialog(activity, resId);
            dialog.show();
            if (dialog != null)
                dialog.setCancelable(cancelable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismiss() {
        // References are cleared only when a showing dialog is closed; a built but hidden dialog
        // stays cached for reuse.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;

            activityRef = null;
        }
    }

    public static void createDialog(Activity activity, int layoutId) {
        // A new dialog is built when none exists or when its activity has been collected or is
        // finishing, so a dialog is not shown on a dead window. Otherwise the cached dialog is
        // reused with its old content, even if a different activity is passed.
        if (dialog == null || activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            activityRef = new WeakReference<>(activity);
            dialog = new AlertDialog.Builder(activityRef.get()).create();
            if (layoutId > 0) {
                View v = LayoutInflater.from(activity).inflate(layoutId, null);
                dialog.setView(v);
                // The transparent window background leaves only the inflated layout visible.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } else {
                dialog.setMessage("加载中...");
            }
            dialog.setCancelable(false);
        }
    }

    public static void toggle(boolean show, Activity activity) {
        if (show)
            show(activity, false);
        else
            dismiss();
    }
}
