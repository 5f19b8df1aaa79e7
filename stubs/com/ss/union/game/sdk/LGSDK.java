// Stand-in for the LG (Ohayoo) game SDK, an ad/sign-in service that no registry serves: keeps the
// config it is given, asks the privacy callback and keeps its answer, and reports init success to
// the init callbacks (also to those added after init).
package com.ss.union.game.sdk;

import android.app.Activity;

import com.ss.union.gamecommon.LGConfig;
import com.ss.union.login.sdk.callback.LGPrivacyPolicyCallback;
import com.ss.union.login.sdk.callback.LGSdkInitCallback;

import java.util.ArrayList;
import java.util.List;

public class LGSDK {
    public static LGConfig config;
    /** What the privacy callback answered (the permissions asked for). */
    public static List<String> permissions;
    private static final List<LGSdkInitCallback> initCallbacks = new ArrayList<LGSdkInitCallback>();

    public static void init(Activity activity, LGConfig lgConfig) {
        config = lgConfig;
        for (LGSdkInitCallback callback : initCallbacks) {
            callback.onInitSuccess();
        }
    }

    public static void setPrivacyPolicyCallback(LGPrivacyPolicyCallback callback) {
        permissions = callback.onUserAgree();
    }

    public static void addSdkInitCallback(LGSdkInitCallback callback) {
        initCallbacks.add(callback);
        if (config != null) {
            callback.onInitSuccess();
        }
    }
}
