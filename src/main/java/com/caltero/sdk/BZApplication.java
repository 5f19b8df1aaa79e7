/*
 * Android application class that, on creation, loads an optional IApplicationListener whose class
 * name is read from the manifest meta-data key "BZ_APPLICATION_PROXY_NAME" and instantiated by
 * reflection. That listener, if any, is registered with the BZSDK singleton, then the SDK receives
 * this application and PluginManager loads plugins. Base-context attachment and configuration
 * changes are forwarded to BZSDK. Android calls attachBaseContext before onCreate, so BZSDK sees
 * the base context before any listener is registered.
 */
package com.caltero.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fensatia.sdkadapter.ChannelApplication;
import com.caltero.sdk.abcd.PluginManager;
import com.caltero.sdk.utils.LogHelper;

public class BZApplication extends ChannelApplication {

    private static final String PROXY_NAME = "BZ_APPLICATION_PROXY_NAME";

    private static final String DEFAULT_PKG_NAME = "com.fensatia.app";

    /**
     * Returns null when the key is missing, its value is blank, or the class cannot be found or
     * created; those errors are printed, not thrown. The named class needs an accessible
     * no-argument constructor.
     */
    private IApplicationListener initProxyApplication() {
        String name = null;
        try {
            PackageManager manager = this.getPackageManager();
            ApplicationInfo info =
                    manager.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if ((info != null) && (info.metaData != null)
                    && info.metaData.containsKey(PROXY_NAME)) {
                // Meta-data values come back as Object and may not be strings; concatenating with
                // "" turns any type into its string form.
                name = "" + info.metaData.get(PROXY_NAME);
            } else {
                LogHelper.error("The meta-data key is not exists." + PROXY_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        IApplicationListener applicationListener = null;
        // A whitespace-only value is treated as absent, so no reflection is attempted.
        if ((name != null) && (name.trim().length() != 0)) {
            if (name.startsWith(".")) {
                // A leading dot is resolved against the fixed prefix "com.fensatia.app", not the
                // actual package name; ".Foo" becomes "com.fensatia.app.Foo".
                name = DEFAULT_PKG_NAME + name;
            }
            try {
                applicationListener = (IApplicationListener) Class.forName(name).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return applicationListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IApplicationListener applicationListener = initProxyApplication();
        // With no listener, onCreate still hands the application to BZSDK and loads plugins.
        if (applicationListener != null) {
            BZSDK.getInstance().setApplicationListeners(applicationListener);
        }
        BZSDK.getInstance().setApplication(this);
        PluginManager.instance.loadPlugins(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BZSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BZSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
