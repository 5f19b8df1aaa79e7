/*
 * Both methods are plain standard-alphabet Base64 over UTF-8 with no key: encrypt writes one
 * unbroken line and decrypt reverses it.
 */
package com.caltero.sdk.abcd;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CryptoUtils {

    /**
     * 本地账号/设备文件及服务端msg字段的编码
     */
    public static String encrypt(String content) {
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * encrypt的逆运算，可去掉换行
     */
    public static String decrypt(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
