/*
 * Holds the fixed base address used for the SDK's HTTP API calls.
 */
package com.caltero.sdk.abcd;

/**
 * SDK 接口地址
 */
public final class ApiConfig {

    public static final String baseUrl;

    static {
        baseUrl = "https://api.sdkhost.example/api/";
    }
}
