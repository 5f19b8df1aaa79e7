/*
 * An Application subclass with no added behavior, kept as a base class.
 */
package com.fensatia.sdkadapter;

import android.app.Application;

public class ChannelApplication extends Application {
}
