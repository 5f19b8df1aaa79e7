/*
 * Holds an orientation lookup and password checks behind a lazily created singleton; validation
 * reports each failure with a toast.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

public class PasswordValidator {

    public static PasswordValidator instance;

    public static PasswordValidator getInstance() {
        if (instance == null) {
            // Double-checked locking: the lock is taken only while no instance exists.
            synchronized (PasswordValidator.class) {
                if (instance == null) {
                    instance = new PasswordValidator();
                }
            }
        }
        return instance;
    }

    public int getOrientation(Activity activity) {
        // Stays UNDEFINED for any orientation other than landscape or portrait.
        int ret = Configuration.ORIENTATION_UNDEFINED;
        Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息
        int screenInfo = mConfiguration.orientation;
        if (screenInfo == Configuration.ORIENTATION_LANDSCAPE) {//判断是否横屏
            ret = Configuration.ORIENTATION_LANDSCAPE;
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ret = Configuration.ORIENTATION_PORTRAIT;
        }
        return ret;
    }

    /**
     * 检查密码由6-20位字符组成。
     */
    public boolean validatePassword(Context context, String password) {
        // Checks run in order empty, space, length, repeated character, and the first failure
        // shows its toast and returns false; the context must be an Activity or the cast throws.
        if (TextUtils.isEmpty(password)) {
            SystemUtils.showToast((Activity) context, "请输入密码");
            return false;
        }
        if (password.contains(" ")) {
            SystemUtils.showToast((Activity) context, "密码不能有空格");
            return false;
        }


        if (password.length() < 6 || password.length() > 20) {
            SystemUtils.showToast((Activity) context, "密码要求6-20位之间");
            return false;
        }

        // Reached only with 6 to 20 characters, so charAt(0) in isRepeatedChars cannot fail here.
        if (isRepeatedChars(password)) {
            SystemUtils.showToast((Activity) context, "密码太简单，请重新设置");
            return false;
        }

        return true;
    }

    /**
     * 是否全部由同一字符组成
     */
    public boolean isRepeatedChars(String password) {
        boolean flag = false;
        char first = password.charAt(0);
        // E.g. "aaaaaa" keeps flag true to the end; "aaaaab" stops at index 5 with false.
        for (int i = 0; i < password.length(); i++) {
            if (first != password.charAt(i)) {
                flag = false;
                break;
            }
            flag = true;
        }
        return flag;
    }

}
