package com.caltero.sdk.abcd;

/**
 * SDK 接口地址
 */
public final class ApiConfig {

    public static final String API_BASE_URL;

    static {
        String baseUrl = ApiUrls.baseUrl;
        API_BASE_URL = "https://api.sdkhost.example/api/";
    }
}
