/*
 * UTF-8 Base64 in the URL-safe alphabet, which uses '-' and '_' for '+' and '/'.
 */
package com.caltero.sdk.abcd;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Codec {

    /**
     * 放入URL路径：URL安全字符，不换行
     */
    public static String encode(String content) {
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String content) {
        // Expects that alphabet; input android.util.Base64 cannot decode makes it throw
        // IllegalArgumentException.
        return new String(Base64.decode(content, Base64.URL_SAFE), StandardCharsets.UTF_8);
    }
}
