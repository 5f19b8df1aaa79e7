/*
 * Lazily made singleton mapping plugin type numbers to class names, such as types 1 and 2 in the
 * test.
 */
package com.caltero.sdk.abcd;

import java.util.HashMap;
import java.util.Map;

public class PluginRegistry {
    private static PluginRegistry instance;
    public Map<Integer, String> plugins = new HashMap<>();    // 插件类型 -> 插件类名

    public static PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }
}
