/*
 * Plugin that defers LGSDK setup until an activity exists, because LGSDK.init needs an Activity.
 * The constructor registers an activity callback with BZSDK, and onChannelCreate runs when BZSDK
 * reports an activity's onCreate. onChannelCreate builds an LGConfig from fixed values plus the
 * app ID from the plugin config, initializes LGSDK, then registers a privacy-policy callback and
 * an init callback. Finally it passes the host SDK's channel to the app-log header.
 * init(Application) is a no-op, so no setup happens at application start.
 */
package com.fensatia.plugins.ohayoo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.caltero.sdk.ActivityCallbackAdapter;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.plugin.AbsPlugins;
import com.caltero.sdk.plugin.AdPluginBean;
import com.caltero.sdk.utils.LogHelper;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.LGOneKeyLoginConfig;
import com.ss.union.gamecommon.model.PrivacyTime;
import com.ss.union.login.sdk.callback.LGPrivacyPolicyCallback;
import com.ss.union.login.sdk.callback.LGSdkInitCallback;
import com.ss.union.sdk.applog.AppLogHeaderHelper;

import java.util.ArrayList;
import java.util.List;

public class OhayooPlugin extends AbsPlugins {
    /**
     * Used for both LogHelper and android.util.Log output.
     */
    public static final String TAG = "SdkApplication";

    /**
     * Stores the bean in the inherited config field; onChannelCreate later reads the app ID from
     * it.
     */
    public OhayooPlugin(AdPluginBean config) {
        this.config = config;
        BZSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onCreate(Activity activity) {
                OhayooPlugin.this.onChannelCreate(activity);
            }
        });
    }

    public void onChannelCreate(Activity activity) {
        LogHelper.info(TAG, "OhayooPlugin.onCreate ========================");

        // Only the app ID varies per build; every other setting is fixed here.
        LGConfig lgConfig = (new LGConfig.Builder()).appID(this.config.getAppId()) // appID
                .loginMode(2) // 登录模式
                .mChannel("vapp") // 渠道
                .showFailToast(true) // 显示错误信息
                .appName("江个湖") // app名称
                .appCompanyName("示例集团") // app所属公司名称
                .appPrivacyTime(new PrivacyTime(2012, 1, 8), new PrivacyTime(2012, 11, 18)) // app注册备案时间
                .appCompanyRegisterAddress("示例地址") // app所属公司注册地址
                .oneKeyLogin(new LGOneKeyLoginConfig() // 一键登录配置
                        .setCMSetting("", "") // 中国移动一键登录
                        .setCUSetting("", "") // 中国联通一键登录
                        .setCTSetting("", "")) // 中国电信一键登录
                .enableFloatBall(false) // 是否启用渠道浮窗
                .showDefaultLogo(false) // 是否展示默认logo
                .debug(false) // 是否启用debug调试
                .requestNickSystem(true)//请求用户隐私昵称
                .build();

        LGSDK.init(activity, lgConfig);

        // The callback's name indicates it fires once the user accepts the privacy policy; it
        // hands LGSDK the permission names to use from then on.
        LGSDK.setPrivacyPolicyCallback(new LGPrivacyPolicyCallback() {
            @Override
            public List<String> onUserAgree() {

                // A new list is built on each call; it holds five permissions: phone state,
                // storage read and write, and coarse and fine location.
                ArrayList<String> permissionList = new ArrayList<String>();
                // 手机相关状态，包括运营商，IMEI等
                permissionList.add("android.permission.READ_PHONE_STATE");
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
                permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
                permissionList.add("android.permission.ACCESS_FINE_LOCATION");
                return permissionList;
            }
        });
        // Only success is handled, and it is just logged.
        LGSDK.addSdkInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "LGSDK onSdkInitSuccess");

                BZSDK.getInstance().runOnMainThread(new Runnable(){
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // Ties LGSDK app logs to the channel that BZSDK reports, so both record the same channel.
        AppLogHeaderHelper.setChannel(BZSDK.getInstance().getCurrChannel2());
    }

    @Override
    public void init(Application app) {

    }

}
