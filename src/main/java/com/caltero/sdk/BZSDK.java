/*
 * Acts as the process-wide hub of a game SDK. A lazily created singleton holds the app id and key,
 * config read from assets and manifest metadata, the current login token and the floating menu
 * window. The host is expected to call onAppAttachBaseContext first, which fills the metaData and
 * developInfo that the getters and init rely on, then call init from an activity and forward
 * activity lifecycle calls. Lifecycle calls fan out to registered IActivityCallback objects and
 * PluginManager plugins, and init, login, pay, logout and exit results fan out to SdkEventListener
 * objects. The token stored by onLoginResult or onSwitchAccount drives the play and payment limits
 * in checkFcm and checkFcmPay, and it gates the floating window.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.caltero.sdk.abcd.ActivityLifecycleTracker;
import com.caltero.sdk.abcd.ActionCallback;
import com.caltero.sdk.abcd.ApiConfig;
import com.caltero.sdk.abcd.ChannelRuleManager;
import com.caltero.sdk.abcd.ExitDialog;
import com.caltero.sdk.abcd.FloatWindowPermissionChecker;
import com.caltero.sdk.abcd.FloatingWindow;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.abcd.NoopCallback;
import com.caltero.sdk.abcd.PluginManager;
import com.caltero.sdk.abcd.PluginRegistry;
import com.caltero.sdk.abcd.RealNameDialog;
import com.caltero.sdk.abcd.SdkConfig;
import com.caltero.sdk.abcd.SdkSessionState;
import com.caltero.sdk.abcd.SystemUtils;
import com.caltero.sdk.abcd.TipsDialog;
import com.caltero.sdk.abcd.UnusedPlaceholder;
import com.caltero.sdk.activity.CommonActivity;
import com.caltero.sdk.bean.SDKParams;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.plugin.BZPay;
import com.caltero.sdk.plugin.BZUser;
import com.caltero.sdk.utils.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BZSDK {
    private static final String DEFAULT_PKG_NAME = "com.caltero.sdk";
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static BZSDK instance;
    private static final String LOGIC_CHANNEL_PREFIX = "a8q3h709i9i7q74bs6g_";
    /**
     * Set by init and replaced by showFloatingButton. It is the context for dialogs, the floating
     * window and getMetaDataByKey.
     */
    private Activity mActivity;
    /**
     * Manifest metadata cached by onAppAttachBaseContext. getCurrChannel2 and getMetDataByKey
     * dereference it directly, so that call must come first.
     */
    private Bundle metaData;
    /**
     * Receivers of result events. setSDKListener keeps null and duplicates out.
     */
    private List<InitResult.SdkEventListener> listeners;
    /**
     * Values from bz_config.properties. When they hold BZ_APPID or BZ_APPKEY, those win over the
     * values passed to init.
     */
    private SDKParams developInfo;
    /**
     * Created once by the first init and shared with the lifecycle tracker registered there.
     */
    private SdkSessionState timeRecord;
    private FloatingWindow mFloatingViewWindow;
    private Application application;
    private List<IApplicationListener> applicationListeners;
    private List<IActivityCallback> activityCallbacks;
    private String deviceNo;//设备id
    private String BZ_APPID;
    private String BZ_APPKEY;
    private String BZ_CHANNEL_CODE;
    /**
     * When true, onPause, onResume and onLogout hide or show the floating window.
     */
    private boolean bzhdFloat;
    /**
     * Set only by onAuthResult, and only on a successful result.
     */
    private String sdkUserID = null;
    /**
     * Current login token. It is replaced by a successful onAuthResult, by onLoginResult with
     * status 4 and by onSwitchAccount with status 4.
     */
    private UToken tokenData = null;
    /**
     * Bound to the main looper at construction, so work posted here runs on the UI thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores the user id and token only when the result succeeded, but every listener is told of
     * the result either way, failures included.
     */
    private void onAuthResult(UToken uToken) {
        if (uToken.isSuc()) {
            sdkUserID = uToken.getUserID();
            tokenData = uToken;
        }

        for (InitResult.SdkEventListener listener : this.listeners) {
            listener.onAuthResult(uToken);
        }
    }

    public void channelLogin(Map<String, Object> dialogParams, String key) {
        // Same call as channelSwitchLogin except for the final flag, which is 1 here and 0 there.
        SystemUtils.channelLogin(dialogParams, key, 1);
    }

    public void channelSwitchLogin(Map<String, Object> dialogParams, String key) {
        SystemUtils.channelLogin(dialogParams, key, 0);
    }

    /**
     * Runs on each onResume. When there is no token, nothing happens. A token whose piStatus is
     * "06" or "07" makes it post an ExitDialog on the main thread, using the current activity as
     * its context.
     */
    public void checkFcm() {
        UToken token = BZSDK.instance.getUToken();
        if (token != null && ("06".equals(token.getPiStatus()) || "07".equals(token.getPiStatus()))) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ExitDialog d = new ExitDialog(BZSDK.this.getContext());
                    d.show();
                }
            });
        }
    }

    /**
     * Decides whether a payment of the given amount may start. Every refusal except the real-name
     * case also shows a TipsDialog.
     */
    public boolean checkFcmPay(Activity act, int money) {
        boolean canPay = true;
        UToken token = BZSDK.instance.getUToken();
        // A missing token or token string means no login. That branch starts login and refuses.
        if (token != null && token.getToken() != null) {
            // A null piStatus, "05" or "19" skips every limit below, and the payment is allowed.
            if (token.getPiStatus() != null && !"05".equals(token.getPiStatus()) && !"19".equals(token.getPiStatus())) {//未开启防沉迷状态判断
                // An empty pi, or the literal text "null", counts as missing. The method then
                // returns false straight away and shows RealNameDialog in place of TipsDialog.
                if ((token.getPi() == null) || ("").equals(token.getPi()) || "null".equals(token.getPi())) {
                    //未实名认证
                    new RealNameDialog(act, 0).show();
                    return false;
                } else if ("8".equals(token.getUserType())) {
                    canPay = false;
                } else if ("16".equals(token.getUserType())) {
                    if (50 < money || token.getSumAmount() >= 200) {//大于50 或者累计金额达到200
                        canPay = false;
                    }
                } else {
                    // For any other type, only amounts over 100 can be refused, and only for type
                    // "18" or a sum of at least 400. For example, a sum of 400 with money 100
                    // passes, because 100 < 100 is false, but money 101 is refused.
                    String userType = token.getUserType();
                    if (("18".equals(userType) || token.getSumAmount() >= 400) && 100 < money) {
                        canPay = false;
                    }

                }
            } else {
                LogHelper.info("未开启防沉迷");
            }
        } else {//调起支付失败的情况，如果未登录，跳转到登录界面
            BZUser.getInstance().login(act);
            LogHelper.info("调起支付失败,尚未登录");
            canPay = false;
        }
        if (canPay == false) {
            new TipsDialog(act).show();
        }
        return canPay;
    }

    /**
     * Adds or removes the shared floating window. The attached flag keeps the view from being
     * added to or removed from the WindowManager twice.
     */
    private void handlerShowBoRanFloatingView(boolean isShow) {
        if (isShow) {
            LogHelper.info("开始悬浮框调用");
            // Showing needs a logged-in token. After onLogout clears the token string, this
            // returns before anything is added.
            if (tokenData == null || tokenData.getToken() == null) {
                LogHelper.info("尚未登录");
                return;
            }
            // The window is built lazily from mActivity and reused for later shows.
            if (mFloatingViewWindow == null) {
                mFloatingViewWindow = new FloatingWindow(mActivity);
            }
            if (mFloatingViewWindow.attached) {
                LogHelper.info("悬浮框调用异常:悬浮框显示中");
            } else {
                mFloatingViewWindow.attached = true;
                mFloatingViewWindow.windowManager.addView(mFloatingViewWindow.floatView, mFloatingViewWindow.layoutParams);
                LogHelper.info("游戏SDK悬浮框添加成功");
            }
            // Items are refreshed whether the view was just added or was already showing.
            if (this.mFloatingViewWindow != null) {
                this.mFloatingViewWindow.refreshItems();
            }
        } else {
            if (mFloatingViewWindow == null) {
                LogHelper.info("悬浮框隐藏失败（当前没有显示）");
                return;
            }
            if (mFloatingViewWindow.attached) {
                mFloatingViewWindow.attached = false;
                mFloatingViewWindow.windowManager.removeView(mFloatingViewWindow.floatView);
                LogHelper.info("悬浮框隐藏成功");
            } else {
                LogHelper.info("悬浮框隐藏失败（当前没有显示）");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private IApplicationListener newApplicationInstance(Application context, String name) {
        if ((name == null) || (name.trim().length() == 0)) {
            return null;
        }
        try {
            Class listenerClass = null;
            if (name.startsWith(".")) {
                listenerClass = Class.forName(DEFAULT_PKG_NAME + name);
            } else {
                listenerClass = Class.forName(name);
            }
            return (IApplicationListener) listenerClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throws RuntimeException when no app id can be found or when appKey is null or empty.
     */
    public void init(Activity context, String appID, String appKey) {
        String appid = appID;
        // An id that is null, empty or shorter than 5 characters is replaced by getAppID(), which
        // reads config first. For example, "1234" falls back, while "12345" is kept.
        if (appid == null || "".equals(appid) || appid.length() < 5) {
            appid = getAppID();
        }
        if (appid != null && !"".equals(appid)) {
            if (appKey != null && !"".equals(appKey)) {
                this.BZ_APPID = appid;
                this.BZ_APPKEY = appKey;
                mActivity = context;
                // User and pay modules are set up before onCreate is dispatched to the activity
                // callbacks registered so far.
                BZUser.getInstance().init();
                BZPay.getInstance().init();
                this.onCreate(context);
                // The null check registers the lifecycle tracker only once, however often init
                // runs. The timestamp is in seconds.
                if (timeRecord==null) {
                    timeRecord = new SdkSessionState();
                    timeRecord.userExtra = new UnusedPlaceholder();
                    timeRecord.timestamp = System.currentTimeMillis() / 1000l;
                    ((Application) mActivity.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(timeRecord));
                }
                try {
                    // Any exception from the channel manager falls back to the device number from
                    // BZUser.
                    this.deviceNo=ChannelRuleManager.getInstance().getDeviceId(mActivity);
                }catch (Exception e){
                    this.deviceNo = BZUser.getInstance().getDeviceNo(mActivity);
                }

                // SystemUtils is given the activity as its shared context.
                SystemUtils.appContext=mActivity;
            } else {
                throw new RuntimeException("appkey不能为空");
            }
        } else {
            throw new RuntimeException("appid不能为空");
        }
    }

    /**
     * Clears the application listeners first, so listeners added before this call are dropped.
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        this.applicationListeners.clear();
        PluginRegistry registry = PluginRegistry.getInstance();
        String pluginConfig = SystemUtils.readAssetFile(context, "bz_plugin_config.xml");
        if (pluginConfig == null) {
            LogHelper.error("fail to load plugin_config.xml");
        } else {
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(new StringReader(pluginConfig));
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                        // Attributes are read by position, not by name. The first must be the
                        // plugin name and the second an int type. The map is keyed by type, so a
                        // later tag with the same type replaces the earlier one.
                        String pluginName = parser.getAttributeValue(0);
                        int pluginType = Integer.parseInt(parser.getAttributeValue(1));
                        registry.plugins.put(pluginType, pluginName);
                        LogHelper.debug("Curr Supported Plugin: " + pluginType + "; name:" + pluginName);
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> configs;
        // Keys and values are trimmed. When two keys trim to the same text, only the first one met
        // in the iteration is kept. Any failure, such as a missing file, leaves configs null.
        try {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("bz_config.properties")) {
                properties.load(in);
            }
            configs = new HashMap<>();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!configs.containsKey(key)) {
                    configs.put(key, value);
                }
            }
        } catch (Exception e) {
            configs = null;
        }
        // developInfo is rebuilt on every call, even from a null config map.
        this.developInfo = new SDKParams(configs);
        Bundle metaData = null;
        try {
            // Whenever the lookup fails or has no metadata, an empty Bundle is used. So after
            // this method, metaData is never null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                metaData = appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (metaData == null) {
            metaData = new Bundle();
        }

        this.metaData = metaData;
        try {
            // The "info_log" flag is optional. Any lookup error leaves SdkConfig.infoLog
            // unchanged.
            SdkConfig.infoLog = getInstance().getSDKParams().getBoolean("info_log");
        } catch (Exception e) {
        }
    }

    /**
     * Hides the window first, then notifies activity callbacks and then plugins, each in list
     * order.
     */
    public void onPause(Activity activity) {
        if (this.bzhdFloat)
            handlerShowBoRanFloatingView(false);//关闭 悬浮框
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onPause(activity);
        }
        PluginManager pluginManager = PluginManager.instance;
        for (int i = 0; i < pluginManager.plugins.size(); i++) {
            pluginManager.plugins.get(i).onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        // The limit check runs before the window is shown or any callback sees the resume.
        checkFcm();

        if (this.bzhdFloat)
            handlerShowBoRanFloatingView(true);//展示 悬浮框
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onResume(activity);
        }
        PluginManager pluginManager = PluginManager.instance;
        for (int i = 0; i < pluginManager.plugins.size(); i++) {
            pluginManager.plugins.get(i).onResume(activity);
        }
    }

    /**
     * Reports a login event to the server. Any exception is printed and swallowed, and the
     * response goes to a callback that does nothing.
     */
    public void pushEvent(UToken uToken) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            // The "" prefix turns a null id or name into the text "null" rather than a null value.
            params.put("appId", ""+getInstance().getAppID());
            params.put("deviceNo", getInstance().getDeviceNo());
            params.put("gameUserId", ""+uToken.getUserID());
            params.put("gameUserName", ""+uToken.getSdkUsername());
            params.put("version", "1.7");
            params.put("eventType", "login");
            params.put("channelGameCode", getInstance().getCurrChannel2());
            // The sign is computed before "sign" is put into the map, so it covers only the fields
            // above. It is the upper-case MD5 hex of the string that SystemUtils builds from them
            // and the app key.
            String sign = SystemUtils.md5Hex(SystemUtils.buildSignString(params, getInstance().getAppKey())).toUpperCase();
            params.put("sign", sign);

            // Channel user data is loaded before the event is posted.
            ChannelRuleManager.getInstance().loadChannelUserTrade();
            HttpClient.post(ApiConfig.baseUrl + "pulish/event", new JSONObject(params).toString(), new NoopCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces mActivity with the given activity, so later dialogs and the window use it.
     */
    public void showFloatingButton(Activity activity) {
        this.mActivity = activity;

        // The checker is created once with double-checked locking. Any exception from it or from
        // the ROM probes is swallowed and does not stop the flow below.
        try {
            if (FloatWindowPermissionChecker.instance == null) {
                synchronized (FloatWindowPermissionChecker.class) {
                    if (FloatWindowPermissionChecker.instance == null) {
                        FloatWindowPermissionChecker.instance = new FloatWindowPermissionChecker();
                    }
                }
            }
            if (!FloatWindowPermissionChecker.instance.checkFloatWindowPermission(this.mActivity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SystemUtils.isFlymeRom();
                } else if (TextUtils.isEmpty(SystemUtils.getSystemProperty("ro.miui.ui.version.name"))
                        && !SystemUtils.isFlymeRom()
                        && !Build.MANUFACTURER.contains("HUAWEI")
                        && !SystemUtils.isQikuDevice()) {
                    SystemUtils.isOppoDevice();
                }
            }
        } catch (Exception e) {

        }

        // Only haveOp decides between showing the window now and asking for permission first.
        boolean haveOp = false;
        try {
            // Reads the app-ops service by reflection and calls checkOp with op 24 for the calling
            // uid and this package. A result of MODE_ALLOWED counts as granted. Any failure along
            // the way leaves haveOp false, which sends the user to the permission request.
            Object appOps = activity.getSystemService("appops");
            if (appOps != null) {
                Class appOpsClass = appOps.getClass();
                Class[] parameterTypes = new Class[3];
                parameterTypes[0] = Integer.TYPE;
                parameterTypes[1] = Integer.TYPE;
                parameterTypes[2] = String.class;
                Method method = appOpsClass.getMethod("checkOp", parameterTypes);
                if (method != null) {
                    Object[] args = new Object[3];
                    args[0] = 24;
                    args[1] = Binder.getCallingUid();
                    args[2] = activity.getPackageName();
                    int mode = (Integer) method.invoke(appOps, args);
                    haveOp = mode == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception ex) {
        }
        if (!haveOp) {
            // Without permission, CommonActivity handles the request. Its callback shows the
            // window on the main thread and returns early here.
            CommonActivity.request(activity, new ActionCallback() {

                @Override
                public void execute() {     //有悬浮窗的权限后
                    //初始化悬浮框
                    BZSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            handlerShowBoRanFloatingView(true);//展示 悬浮框
                        }
                    });
                }
            });
            return;
        }
        //已经有悬浮窗的权限，初始化悬浮框
        handlerShowBoRanFloatingView(true);//展示 悬浮框
        if (this.mFloatingViewWindow != null) {
            this.mFloatingViewWindow.refreshItems();
        }
    }

    /**
     * Lists exist from construction, so callbacks and listeners can register before init.
     */
    private BZSDK() {
        this.listeners = new ArrayList<>();
        this.activityCallbacks = new ArrayList<>(1);
        this.applicationListeners = new ArrayList<>(2);
    }

    public Activity getContext() {
        return mActivity;
    }

    public static BZSDK getInstance() {
        if (null == instance) {
            instance = new BZSDK();
        }
        return instance;
    }

    /**
     * The config value wins over the id passed to init.
     */
    public String getAppID() {
        if (developInfo != null && developInfo.contains("BZ_APPID")) {
            return developInfo.getString("BZ_APPID");
        }
        return this.BZ_APPID;
    }

    /**
     * The config value wins over the key passed to init.
     */
    public String getAppKey() {
        if (developInfo != null && developInfo.contains("BZ_APPKEY")) {
            return developInfo.getString("BZ_APPKEY");
        }
        return this.BZ_APPKEY;
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Returns null when there is no config or the key is absent. isAuth is true only when the key
     * is present.
     */
    public String getAuthURL() {
        if (developInfo != null && developInfo.contains("U8_AUTH_URL")) {
            return developInfo.getString("U8_AUTH_URL");
        }
        return null;
    }

    /**
     * Reads the channel code from the cached metadata on every call and caches it again. It is
     * null when the key is absent.
     */
    public String getCurrChannel2() {
        Bundle metaData = this.metaData;
        BZ_CHANNEL_CODE = metaData.getString("BZHD_CHANNEL_GAME_NO");
        return BZ_CHANNEL_CODE;
    }  //获取渠道编码

    public String getDeviceNo() {
        return deviceNo;
    }

    /**
     * Reads the cached metadata and gives "" when the key is absent.
     */
    public String getMetDataByKey(String key) {
        final Bundle meta = this.metaData;
        if (meta.containsKey(key)) {
            return meta.getString(key);
        }
        return "";
    }

    public Bundle getMetaData() {
        return this.metaData;
    }

    /**
     * Queries the PackageManager through mActivity on each call. It returns "" on any exception,
     * including a null mActivity, and when there is no metadata. It returns null when metadata
     * exists but lacks the key.
     */
    public String getMetaDataByKey(String keyValue) {
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (null != metaData) {
                    return metaData.getString(keyValue);
                }
            }
        } catch (Exception e) {
            return "";
        }

        return "";
    }

    public SDKParams getSDKParams() {
        return this.developInfo;
    }

    public String getSDKUserID() {
        return this.sdkUserID;
    }

    public UToken getUToken() {
        return tokenData;
    }

    public boolean isAuth() {
        return getAuthURL() != null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The activity argument is not passed to the callbacks.
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration config) {
        for (IApplicationListener applicationListener : this.applicationListeners) {
            applicationListener.onProxyConfigurationChanged(config);
        }
    }

    public void onBackPressed(Activity activity) {
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onBackPressed(activity);
        }
    }

    public void onCreate(Activity activity) {
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onCreate(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onDestroy(activity);
        }
    }

    public void onExit() {
        for (InitResult.SdkEventListener listener : this.listeners) {
            listener.onGameExit();
        }
    }

    public void onInitResult(InitResult resultBean) {
        for (InitResult.SdkEventListener listener : this.listeners) {
            listener.onInitResult(resultBean);
        }
    }

    /**
     * Status 4 is the only status that stores the token. It first gives the token a new
     * 32-character session id, which is a random UUID with its four dashes removed, and reports it
     * with flag 1. Listeners hear about every status.
     */
    public void onLoginResult(int status, UToken loginDatas) {
        if (status == 4) {
            loginDatas.setSi(UUID.randomUUID().toString().replaceAll("-", ""));
            tokenData = loginDatas;
            SystemUtils.reportFcmToken(tokenData, 1);
        }
        for (InitResult.SdkEventListener listener : this.listeners) {
            listener.onLoginResult(status, loginDatas);
        }
    }

    /**
     * Expects tokenData from an earlier login. The token is reported with flag 0 before being
     * cleared. The object is kept, but with no token string, no pi and piStatus "05". checkFcmPay
     * then treats the user as logged out, and the floating window refuses to show.
     */
    public void onLogout() {
        SystemUtils.reportFcmToken(tokenData, 0);
        tokenData.setToken(null);
        tokenData.setPi(null);
        tokenData.setPiStatus("05");
        if (bzhdFloat)
            handlerShowBoRanFloatingView(false);//隐藏 悬浮框
        for (InitResult.SdkEventListener listener : this.listeners) {
            listener.onLogout();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onPayResult(PayResult resultBean) {
        for (InitResult.SdkEventListener listener : this.listeners) {
            listener.onPayResult(resultBean);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onRestart(Activity activity) {
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onRestart(activity);
        }
    }

    public void onResult(int status, String msg) {
        for (InitResult.SdkEventListener listener : this.listeners) {
            listener.onResult(status, msg);
        }
    }

    public void onStart(Activity activity) {
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        for (IActivityCallback activityCallback : this.activityCallbacks) {
            activityCallback.onStop(activity);
        }
    }

    /**
     * Listeners are told before the token is stored, so a listener that calls getUToken still sees
     * the previous token.
     */
    public void onSwitchAccount(int status, UToken tokenBean) {
        for (InitResult.SdkEventListener listener : this.listeners) {
            listener.onSwitchAccount(status, tokenBean);
        }
        if (status == 4)
            tokenData = tokenBean;
    }

    /**
     * Always posts, even from the main thread, so the runnable runs later rather than inline.
     */
    public void runOnMainThread(Runnable runnable) {
        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    public void setActivityCallback(IActivityCallback listener) {
        // Null and already registered callbacks are ignored.
        if (!activityCallbacks.contains(listener) && listener != null) {
            activityCallbacks.add(listener);
        }
    }

    /**
     * Stores the application, then gives each registered application listener onProxyCreate.
     */
    public void setApplication(Application application) {
        this.application = application;
        for (IApplicationListener applicationListener : this.applicationListeners) {
            applicationListener.onProxyCreate(application);
        }
    }

    public void setApplicationListeners(IApplicationListener listener) {
        // There is no duplicate check, so a listener added twice gets every event twice.
        this.applicationListeners.add(listener);
    }

    /**
     * Turning it on tries to show the window at once with the current mActivity. Turning it off
     * only stops the later show and hide calls, and a window already showing is not removed here.
     */
    public void setBzhdFloat(boolean bzhdFloat) {
        this.bzhdFloat = bzhdFloat;
        if (bzhdFloat) {
            showFloatingButton(mActivity);
        }
    }

    public void setSDKListener(InitResult.SdkEventListener listener) {
        // Null and already registered listeners are ignored.
        if (!listeners.contains(listener) && listener != null) {
            this.listeners.add(listener);
        }
    }
}
