// Stand-in for the LG (Ohayoo) game SDK, an ad/sign-in service that no registry serves: told
// when init succeeds.
package com.ss.union.login.sdk.callback;

public interface LGSdkInitCallback {
    void onInitSuccess();
}
