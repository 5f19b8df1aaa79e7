/*
 * A string-to-string config map whose typed getters parse the stored text on every read and return
 * null for a missing key.
 */
package com.caltero.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private Map<String, String> configs;

    public SDKParams() {
        this.configs = new HashMap<>();
    }

    /**
     * Copies each entry of the given map, so later changes to that map do not reach this one; a
     * null map gives an empty instance.
     */
    public SDKParams(Map<String, String> params) {
        this();
        if (params != null) {
            for (String key : params.keySet()) {
                put(key, params.get(key));
            }
        }
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value; contains() tells
     * them apart.
     */
    public String getString(String key) {
        if (this.configs.containsKey(key)) {
            return this.configs.get(key);
        }
        return null;
    }

    public Integer getInt(String key) {
        String val = getString(key);
        // A missing key yields null; a non-numeric value throws NumberFormatException.
        return val == null ? null : Integer.valueOf(val);
    }

    public Boolean getBoolean(String key) {
        String val = getString(key);
        // Boolean.valueOf never throws: only "true" in any letter case gives true, and any other
        // text gives false.
        return val == null ? null : Boolean.valueOf(val);
    }

    public Double getDouble(String key) {
        String val = getString(key);
        return val == null ? null : Double.valueOf(val);
    }

    public Float getFloat(String key) {
        String val = getString(key);
        return val == null ? null : Float.valueOf(val);
    }

    public Long getLong(String key) {
        String val = getString(key);
        return val == null ? null : Long.valueOf(val);
    }

    public Short getShort(String key) {
        String val = getString(key);
        return val == null ? null : Short.valueOf(val);
    }

    public Byte getByte(String key) {
        String val = getString(key);
        return val == null ? null : Byte.valueOf(val);
    }

    public void put(String key, String value) {
        this.configs.put(key, value);
    }

    public boolean contains(String key) {
        return this.configs.containsKey(key);
    }

    @Override
    public String toString() {
        // Writes one key=value line per entry, in HashMap order, which is not fixed.
        StringBuilder b = new StringBuilder();
        for (String key : this.configs.keySet()) {
            b.append(key).append("=").append(this.configs.get(key)).append("\n");
        }
        return b.toString();
    }
}
