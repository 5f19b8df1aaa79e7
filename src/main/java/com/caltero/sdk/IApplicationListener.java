/*
 * Two hooks for the proxy class: one at creation with the Application, one whenever the device
 * configuration changes.
 */
package com.caltero.sdk;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Application 代理监听, 类名来自 meta-data BZ_APPLICATION_PROXY_NAME
 */
public interface IApplicationListener {
    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration config);
}
