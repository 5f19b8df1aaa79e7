/*
 * Response callback that ignores both success and failure.
 */
package com.caltero.sdk.abcd;

public final class NoopCallback implements HttpClient.ResponseCallback {
    @Override
    public void ok(String result) {

    }

    @Override
    public void fail() {

    }
}
