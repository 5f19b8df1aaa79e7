/*
 * Accepts exactly 11 digits: a 1, then 3 to 9, then nine more; a null phone throws
 * NullPointerException.
 */
package com.caltero.sdk.abcd;

public class PhoneValidator {

    /**
     * 是否为大陆手机号
     */
    public static boolean isValid(String phone) {
        return phone.matches("^1[3-9]\\d{9}$");
    }
}
