package com.caltero.sdk.abcd;

public final class NoopCallback implements HttpCallback {
    @Override
    public void ok(String result) {

    }

    @Override
    public void fail() {

    }
}
