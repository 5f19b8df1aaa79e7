/*
 * One ad plugin entry held as strings: getters cover name, desc and appId, while appKey and ext
 * are set and appear only in toString. The test reads desc and appId back from a loaded plugin's
 * config.
 */
package com.caltero.sdk.plugin;

/**
 * One adplugin entry of assets/bz_plugin_config.xml; name is the plugin class to load.
 */
public class AdPluginBean {
    private String appId;
    private String appKey;
    private String desc;
    private String ext;
    private String name;

    @Override
    public String toString() {
        return "AdPluginBean{name='" + this.name + '\'' + ", desc='" + this.desc + '\'' + ", appId='" + this.appId + '\'' + ", appKey='" + this.appKey + '\'' + ", ext='" + this.ext + '\'' + '}';
    }

    public String getName() {
        return this.name;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
