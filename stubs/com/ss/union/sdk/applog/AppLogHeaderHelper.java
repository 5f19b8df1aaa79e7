// Stand-in for the LG (Ohayoo) game SDK, an ad/sign-in service that no registry serves: keeps
// the channel that tags its app log headers.
package com.ss.union.sdk.applog;

public class AppLogHeaderHelper {
    public static String channel;

    public static void setChannel(String channel) {
        AppLogHeaderHelper.channel = channel;
    }
}
