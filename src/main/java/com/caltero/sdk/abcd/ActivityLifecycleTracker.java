package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public final SdkSessionState tracker;

    public ActivityLifecycleTracker(SdkSessionState tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        tracker.channel = activity.getClass().getSimpleName();
        tracker.extras.put(tracker.channel, tracker.channel);
        tracker.enabled = true;
        tracker.redPacketFlag = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        tracker.extras.remove(activity.getClass().getSimpleName());
        if (tracker.extras.size() == 0 && tracker.enabled) {
            long current = System.currentTimeMillis() / 1000;
            if (tracker.userExtra != null) {
                String lineTime = String.valueOf(current - tracker.timestamp);
                SystemUtils.reportLineTime(lineTime, 0);
            }
            tracker.enabled = false;
        }
        if (tracker.extras.size() == 0) {
            tracker.pendingFlag = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 为了区分各个Activity之间的切换还是加在后台的切换
        if (!activity.getClass().getSimpleName().equals(tracker.channel)) {
            // 不是同一个Activity的情况
            tracker.redPacketFlag = true;
        } else {
            tracker.redPacketFlag = false;
        }
        tracker.channel = activity.getClass().getSimpleName();
        if (!tracker.enabled || tracker.pendingFlag) {
            tracker.pendingFlag = false;
            tracker.timestamp = System.currentTimeMillis() / 1000;
            tracker.enabled = true;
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
        if (tracker.channel == null) return;
        if (!tracker.channel.equals(activity.getClass().getSimpleName())) {
            return;
        }
        if (!tracker.redPacketFlag) {
            long current = System.currentTimeMillis() / 1000;
            if (tracker.userExtra != null) {
                String lineTime = String.valueOf(current - tracker.timestamp);
                SystemUtils.reportLineTime(lineTime, 0);
            }
            tracker.enabled = false;
        }
    }
}
