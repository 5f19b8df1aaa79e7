/*
 * Holder for session flags and the map of live activities. The constructor starts it enabled, with
 * no switch or destroy recorded, an empty map and a zero timestamp.
 */
package com.caltero.sdk.abcd;

import java.util.HashMap;
import java.util.Map;

public class SdkSessionState {
    public UnusedPlaceholder    userExtra;
    public long                 timestamp;
    public Map<String, String>  liveActivities;
    public boolean              enabled;
    public String               currentActivity;
    public boolean              switchedActivity;
    public boolean              allDestroyed;

    public SdkSessionState() {
        enabled =          true;
        switchedActivity = false;
        allDestroyed =     false;
        liveActivities =   new HashMap<>();
        timestamp =        0L;
    }
}
