/*
 * Holds the process-wide plugin registry: loadPlugins reads ad-plugin entries from the
 * bz_plugin_config.xml asset, instantiates each named class by reflection and initializes it, and
 * the other methods fan SDK events out to the loaded plugins in load order. adPlugins keeps every
 * configured entry, while plugins holds only those created and initialized without error. Other
 * classes reach both lists through the static instance.
 */
package com.caltero.sdk.abcd;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.plugin.AdPluginBean;
import com.caltero.sdk.plugin.Plugins;
import com.caltero.sdk.utils.LogHelper;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginManager {
    public static PluginManager instance = new PluginManager();
    public List<Plugins> plugins = new ArrayList<>();
    public List<AdPluginBean> adPlugins = new ArrayList<>();

    public void loadPlugins(Application application){
        // The permission check comes before the lists are cleared, so a denied permission leaves
        // any previously loaded plugins in place.
        if(application.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
            LogHelper.error("未授权 READ_PHONE_STATE 初始化插件终止");
            return;
        }
        // Clearing makes a repeated call reload instead of appending duplicates.
        plugins.clear();
        adPlugins.clear();
        String xml = SystemUtils.readAssetFile(application,"bz_plugin_config.xml");
        if(xml == null) {
            LogHelper.error("fail to load plugin_config.xml");
        }else {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            try {
                xmlPullParser.setInput(new StringReader(xml));
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String nodeName = xmlPullParser.getName();
                            if ("adplugin".equals(nodeName)) {
                                AdPluginBean plugin = new AdPluginBean();
                                // Attributes are read by position, so the XML must list name,
                                // desc, appId, appKey and ext in that order.
                                plugin.setName(xmlPullParser.getAttributeValue(0));
                                plugin.setDesc(xmlPullParser.getAttributeValue(1));
                                plugin.setAppId(xmlPullParser.getAttributeValue(2));
                                plugin.setAppKey(xmlPullParser.getAttributeValue(3));
                                plugin.setExt(xmlPullParser.getAttributeValue(4));
                                LogHelper.info("加载配置:"+plugin.toString());
                                adPlugins.add(plugin);
                            }
                        // The START_TAG case falls through here; that only breaks out of the
                        // switch.
                        default:
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogHelper.info("第三方插件开启数量:"+adPlugins.size());
        if(adPlugins.size() == 0)
            return;
        LogHelper.info("加载三方插件开始===================================");
        for(int i=0;i<adPlugins.size();i++){
            AdPluginBean plugin = adPlugins.get(i);
            try {
                // The name attribute must be a fully qualified class implementing Plugins with a
                // constructor taking AdPluginBean; any failure, including in init, skips that
                // plugin after logging.
                Class<?> aClass = Class.forName(plugin.getName());
                Constructor<?> constructor = aClass.getDeclaredConstructor(AdPluginBean.class);
                Plugins p = (Plugins)constructor.newInstance(plugin);
                p.init(application);
                // Added only after init succeeds, so the event loops below never reach an
                // uninitialized plugin.
                plugins.add(p);
            } catch (Exception e) {
                LogHelper.error(plugin.getDesc()+"插件加载失败");
            }
        }
        LogHelper.info("加载三方插件结束===================================");
    }

    public void exitAll(){
        for(int i=0;i<plugins.size();i++){
            Plugins p = plugins.get(i);
            p.exit();
        }
    }
    public void registerAll(UToken token){
        for(int i=0;i<plugins.size();i++){
            Plugins p = plugins.get(i);
            p.registAction(token);
        }
    }
    public void loginAll(){
        for(int i=0;i<plugins.size();i++){
            Plugins p = plugins.get(i);
            p.loginAction();
        }
    }
}
