// Stand-in for Adobe AIR's extension API (com.adobe.fre), which no registry serves: AIR is the host
// that loads an extension. The host (or a test playing its part) hands the context its Activity;
// each status event is kept in statusEvents and printed, so a run can read what ActionScript would hear.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
    /** Status events in the order dispatched, each as {code, level}. */
    public final List<String[]> statusEvents = Collections.synchronizedList(new ArrayList<String[]>());
    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Recorded at once on the caller's thread, whereas AIR delivers it later.
     */
    public void dispatchStatusEventAsync(String code, String level) {
        statusEvents.add(new String[] {code, level});
        System.out.println("StatusEvent " + code + " " + level);
    }
}
