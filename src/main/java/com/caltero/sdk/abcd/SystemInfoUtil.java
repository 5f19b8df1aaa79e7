/*
 * Small helpers: reading an Android system property through reflection, and putting a string into
 * a JSONObject while printing and swallowing any JSONException.
 */
package com.caltero.sdk.abcd;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoUtil {

    public static class SingletonHolder {
        public static final SystemInfoUtil INSTANCE = new SystemInfoUtil();
    }

    /**
     * Calls the hidden SystemProperties.get(String) through reflection. A missing class, any
     * exception or an empty value all return null, so an unset key gives null, never "".
     */
    public final String getSystemProperty(String str) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Object value = cls.getMethod("get", new Class[]{String.class}).invoke(null, new Object[]{str});
            if (value != null) {
                str = (String) value;
            } else {
                str = null;
            }
        } catch (final Exception ignore) {
            str = null;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str;
    }

    public final void  putString(JSONObject jsonObject, String key, String value){
        try {
            jsonObject.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
