package com.fensatia.sdkadapter;

import android.app.Activity;

/**
 * Channel-side base class that BZSplashActivity extends.
 */
public class ChannelSplashActivity extends Activity {
}
