/*
 * Sends the hardware Back key on a view to SdkWebView.goBack and consumes only the key-down event.
 * Key-up and every other key return false and pass on.
 */
package com.caltero.sdk.abcd;

import android.view.KeyEvent;
import android.view.View;

public class KeyBackListener implements View.OnKeyListener {

    public final SdkWebView backHandler;


    public KeyBackListener(SdkWebView backHandler) {
        this.backHandler = backHandler;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            backHandler.goBack();
            return true;
        }
        return false;
    }
}
