/*
 * Tracks how long the app stays in the foreground by listening to activity lifecycle callbacks and
 * writing into a shared SdkSessionState. A resume starts a session timestamp when tracking is off
 * or every activity was destroyed. Stopping the current activity without a switch, or destroying
 * the last live activity, reports the elapsed seconds through SystemUtils.reportLineTime when
 * userExtra is set, and then turns tracking off. The switchedActivity flag set on resume lets
 * onActivityStopped tell a move between activities apart from the app leaving the screen.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public final SdkSessionState state;

    public ActivityLifecycleTracker(SdkSessionState state) {
        this.state = state;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        state.currentActivity = activity.getClass().getSimpleName();
        // Live activities are keyed by simple class name, so two instances of one class share a
        // single entry and the first destroy removes it.
        state.liveActivities.put(state.currentActivity, state.currentActivity);
        state.enabled = true;
        state.switchedActivity = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        state.liveActivities.remove(activity.getClass().getSimpleName());
        // Checking enabled prevents a second report when onActivityStopped already closed the
        // session. Example: timestamp 1000 and a destroy at second 1065 report "65".
        if (state.liveActivities.size() == 0 && state.enabled) {
            long current = System.currentTimeMillis() / 1000;
            if (state.userExtra != null) {
                String lineTime = String.valueOf(current - state.timestamp);
                SystemUtils.reportLineTime(lineTime, 0);
            }
            state.enabled = false;
        }
        if (state.liveActivities.size() == 0) {
            // Marks that no activity remains; onActivityResumed clears it when it restarts the
            // timer.
            state.allDestroyed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 为了区分各个Activity之间的切换还是加在后台的切换
        if (!activity.getClass().getSimpleName().equals(state.currentActivity)) {
            // 不是同一个Activity的情况
            state.switchedActivity = true;
        } else {
            state.switchedActivity = false;
        }
        // Updated only after the comparison, so the next resume compares against this activity.
        state.currentActivity = activity.getClass().getSimpleName();
        // A new session starts here, with its start time in whole seconds, only when the previous
        // one was closed or every activity was destroyed.
        if (!state.enabled || state.allDestroyed) {
            state.allDestroyed = false;
            state.timestamp = System.currentTimeMillis() / 1000;
            state.enabled = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only a stop of the activity last resumed can end the session; an activity left behind
        // during a switch stops after the new one resumed, so it returns early.
        if (state.currentActivity == null) return;
        if (!state.currentActivity.equals(activity.getClass().getSimpleName())) {
            return;
        }
        // When the current activity stops without a preceding switch, the elapsed seconds are
        // reported and tracking stays off until the next resume.
        if (!state.switchedActivity) {
            long current = System.currentTimeMillis() / 1000;
            if (state.userExtra != null) {
                String lineTime = String.valueOf(current - state.timestamp);
                SystemUtils.reportLineTime(lineTime, 0);
            }
            state.enabled = false;
        }
    }
}
