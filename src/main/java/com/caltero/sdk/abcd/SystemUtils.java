/*
 * Static helpers shared by the SDK's dialogs and callbacks. They cover overlay-permission probes
 * through AppOpsManager, emulator scoring from properties, sensors and shell output, MD5 hex
 * digests and sorted sign strings, and resource-id lookup by name. Several network calls build
 * JSON and post it through HttpClient with a callback. The resource lookups read the static
 * appContext, so it must be set before any of them runs. Toasts go through runOnUiThread and
 * handlePiStatus posts its tasks to the main Looper, so those methods can be called from worker
 * threads.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.utils.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtils {

    /**
     * Read by the resource-id lookups without a null check, so calling them before this is
     * assigned throws NullPointerException.
     */
    public static Context appContext;


    /**
     * Invokes AppOpsManager.checkOp through reflection for this UID and package. The result is
     * true only for MODE_ALLOWED. Below KITKAT nothing is checked and true is returned; any
     * reflection or invocation exception is logged and gives false.
     */
    public static boolean hasHuaweiOverlayPermission(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    Class clazz = AppOpsManager.class;
                    Method dispatchMethod = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                    //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24   悬浮窗
                    int mode = (Integer) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                    result = (AppOpsManager.MODE_ALLOWED == mode);
                } else {
                    Log.e("HuaweiUtils", "Below API 19 cannot invoke!");
                    result = false;
                }
            } catch (Exception e) {
                Log.e("HuaweiUtils", Log.getStackTraceString(e));
                result = false;
            }
        }
        return result;
    }

    /**
     * Same probe as the Huawei variant, but result starts false. An exception therefore leaves
     * false, and only the pre-KITKAT branch sets true.
     */
    public static boolean hasMeizuOverlayPermission(Context context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    Class clazz = AppOpsManager.class;
                    Method dispatchMethod = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                    int mode = (Integer) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                    result = (AppOpsManager.MODE_ALLOWED == mode);
                } else {
                    Log.e("MeizuUtils", "Below API 19 cannot invoke!");
                }
            } catch (Exception e) {
                Log.e("MeizuUtils", Log.getStackTraceString(e));
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same probe and outcomes as the Huawei variant: true below KITKAT, MODE_ALLOWED decides
     * otherwise, false on any exception.
     */
    public static boolean hasMiuiOverlayPermission(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    Class clazz = AppOpsManager.class;
                    Method dispatchMethod = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                    //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
                    int mode = (Integer) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                    result = (AppOpsManager.MODE_ALLOWED == mode);
                } else {
                    Log.e("MiuiUtils", "Below API 19 cannot invoke!");
                    result = false;
                }
            } catch (Exception e) {
                Log.e("MiuiUtils", Log.getStackTraceString(e));
                result = false;
            }
        }
        return result;
    }

    /**
     * Same probe and outcomes as the Huawei variant; only the log tag differs.
     */
    public static boolean hasOppoOverlayPermission(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    Class clazz = AppOpsManager.class;
                    Method dispatchMethod = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                    //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
                    int mode = (Integer) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                    result = (AppOpsManager.MODE_ALLOWED == mode);
                } else {
                    Log.e("OppoUtils", "Below API 19 cannot invoke!");
                    result = false;
                }
            } catch (Exception e) {
                Log.e("OppoUtils", Log.getStackTraceString(e));
                result = false;
            }
        }
        return result;
    }

    /**
     * Same probe and outcomes as the Huawei variant.
     */
    public static boolean hasQikuOverlayPermission(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    Class clazz = AppOpsManager.class;
                    Method dispatchMethod = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                    //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24  悬浮窗
                    int mode = (Integer) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                    result = (AppOpsManager.MODE_ALLOWED == mode);
                } else {
                    Log.e("", "Below API 19 cannot invoke!");
                    result = false;
                }
            } catch (Exception e) {
                Log.e("QikuUtils", Log.getStackTraceString(e));
                result = false;
            }
        }
        return result;
    }

    /**
     * From API 23 the public Settings.canDrawOverlays gives the answer. Below that, checkOp is
     * found with getMethod and invoked by reflection, and any exception falls through to false.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            try {
                AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
                int mode = (Integer) method.invoke(appOpsMgr, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
                return (mode == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Returns the lowercase MD5 hex of the UTF-8 bytes. Null or whitespace-only input returns
     * null, and so does a digest failure, after printing the stack trace.
     */
    public static String md5Hex(String text) {
        String md5 = null;
        if (text != null && text.trim().length() != 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance("md5");
                digest.reset();

                digest.update(text.getBytes("UTF-8"));
                byte[] bytes = digest.digest();
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < bytes.length; ++j) {
                    // & binds tighter than |, so this is 256 | (b & 255), a value from 0x100 to
                    // 0x1FF whose hex is always three digits. Dropping the leading 1 leaves a
                    // zero-padded pair: byte 0x0A gives 0x10A, then "10a", then "0a".
                    stringBuilder.append(Integer.toHexString(256 | bytes[j] & 255).substring(1, 3));
                }
                md5 = stringBuilder.toString();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return md5;
    }

    /**
     * 是否是模拟器
     */
    public static boolean isEmulator(Context context, Marker marker) {
        // Weak signals add 1 point each; x86 in the ABI, ttvm or nox in the hardware, and a
        // missing or x86 kernel version add 10. More than 3 points means emulator. Example: no
        // camera flash, 5 sensors and 3 user apps score 3, so false; one more signal makes 4, so
        // true. Every probed value except the cgroup text is also collected into json for the log
        // line.
        SystemInfoUtil info = SystemInfoUtil.SingletonHolder.INSTANCE;
        JSONObject json = new JSONObject();
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        int score = 0;
        String basebandVersion = info.getSystemProperty("gsm.version.baseband");
        info.putString(json, "baseBandVersion", basebandVersion);//01
        // A null value counts as a signal here and in most checks below.
        if (basebandVersion == null || basebandVersion.contains("1.0.0.0")) {
            score++;
        }

        String buildFlavor = info.getSystemProperty("ro.build.flavor");
        info.putString(json, "buildFlavor", buildFlavor);//02
        if (buildFlavor == null || buildFlavor.contains("vbox") || buildFlavor.contains("sdk_gphone")) {
            score++;
        }

        String productBoard = info.getSystemProperty("ro.product.board");
        info.putString(json, "productBoard", productBoard);//03
        if (productBoard == null || productBoard.contains("android") || productBoard.contains("goldfish")) {
            score++;
        }

        String abi = info.getSystemProperty("ro.product.cpu.abi");
        info.putString(json, "abi", abi);//04
        if (abi == null) {
            score++;
        } else {
            String lowerCase = abi.toLowerCase();
            if (lowerCase.contains("x86")) {
                // This signal alone is enough to pass the threshold of 3.
                score += 10;
            }
        }
        // abi is reused for the full ABI list. An x86 entry here adds only 1, on top of any 10
        // added above.
        abi = info.getSystemProperty("ro.product.cpu.abilist");
        info.putString(json, "abilist", abi);//05
        if (abi == null || abi.toLowerCase().contains("x86")) {
            score++;
        }

        String boardPlatform = info.getSystemProperty("ro.board.platform");
        info.putString(json, "boardPlatform", boardPlatform);//06
        if (boardPlatform == null || boardPlatform.contains("android")) {
            score++;
        }

        // basebandVersion is reused to hold ro.hardware; the baseband value is not read again
        // after this.
        basebandVersion = info.getSystemProperty("ro.hardware");
        info.putString(json, "hardWare", basebandVersion);//07
        if (basebandVersion == null) {
            score++;
        } else {
            String lowerCase = basebandVersion.toLowerCase();
            if (lowerCase.contains("ttvm") || lowerCase.contains("nox")) {
                score += 10;
            }
        }

        boolean hasFlashLight = context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        info.putString(json, "isSupportCameraFlash", String.valueOf(hasFlashLight));//08
        if (!hasFlashLight) {
            score++;
        }

        List<Sensor> sensorList = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL);
        int number = sensorList.size();
        info.putString(json, "sensorNum", String.valueOf(number));//09
        // Counts sensors of every type; fewer than 7 is a signal.
        if (number < 7) {
            score++;
        }


        ShellUtil shellUtil = ShellUtil.SingletonHolder.INSTANCE;
        String packages = shellUtil.runCommand("pm list package -3");
        int userApps = 0;
        // Example: "package:a\npackage:b" splits into "", "a\n" and "b", so 2 apps. Null or empty
        // output leaves 0, which also scores below.
        if (!TextUtils.isEmpty(packages)) {
            // The output starts with the prefix, so the first piece is empty.
            userApps = packages.split("package:").length - 1;
        }
        info.putString(json, "userAppNum", String.valueOf(userApps));//10
        if (userApps < 5) {
            score++;
        }

        // Only a null result scores; the cgroup text itself is neither inspected nor logged.
        String cgroupInfo = shellUtil.runCommand("cat /proc/self/cgroup");
        if (cgroupInfo == null) {
            score++;
        }

        // os.version holds the kernel version the runtime reports.
        String kernelVersion = System.getProperty("os.version");
        info.putString(json, "osKernelInfo", kernelVersion);//11
        if (kernelVersion == null
                || kernelVersion.toLowerCase().contains("x86")) {
            score += 10;
        }
        LogHelper.info("findEmulator：" + json.toString());

        if (score > 3) {
            return true;
        }
        return false;
    }


    /**
     * getIdentifier resolves the name inside the app's own package and returns 0 when no resource
     * matches. The four lookups below work the same way for their resource types.
     */
    public static int getDimenResId(String resName) {
        return appContext.getResources().getIdentifier(resName, "dimen", appContext.getPackageName());
    }

    public static int getDrawableResId(String resName) {
        return appContext.getResources().getIdentifier(resName, "drawable", appContext.getPackageName());
    }

    public static int getLayoutResId(String resName) {
        return appContext.getResources().getIdentifier(resName, "layout", appContext.getPackageName());
    }

    public static int getStyleResId(String resName) {
        return appContext.getResources().getIdentifier(resName, "style", appContext.getPackageName());
    }

    public static int getIdResId(String resName) {
        return appContext.getResources().getIdentifier(resName, "id", appContext.getPackageName());
    }

    public static boolean isFlymeRom() {
        // The lowercase check also covers the first one, so both "Flyme" and "flyme" match. A null
        // or empty property returns false.
        String sysName = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(sysName)) {
            return false;
        }
        if (sysName.contains("flyme") || sysName.toLowerCase().contains("flyme")) {
            return true;
        }

        return false;
    }

    /**
     * Runs getprop as a separate process and returns only the first output line. It returns null
     * when the process cannot start or reading throws IOException, and also when there is no
     * output. The finally block closes the reader and destroys the process on every path.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("RomUtils", "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("RomUtils", "Exception while closing InputStream", e);
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    public static boolean isOppoDevice() {
        String deviceManufacturer = android.os.Build.MANUFACTURER;
        // Matches only the all-uppercase or all-lowercase spelling inside Build.MANUFACTURER.
        if (deviceManufacturer.contains("OPPO") || deviceManufacturer.contains("oppo")) {
            return true;
        }
        return false;
    }

    public static boolean isQikuDevice() {
        String deviceManufacturer = android.os.Build.MANUFACTURER;
        // Matches "QiKU" with exactly that casing, or any manufacturer name containing "360".
        if (deviceManufacturer.contains("QiKU") || deviceManufacturer.contains("360")) {
            return true;
        }
        return false;
    }

    /**
     * Reads an asset as text in the default charset and joins its lines without their terminators,
     * so "a\nb" comes back as "ab". Any exception, such as a missing asset, returns null.
     */
    public static String readAssetFile(Context context, String fileName) {
        BufferedReader reader = null;
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(context.getAssets().open(fileName));
            reader = new BufferedReader(is);
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }


    /**
     * Returns the MD5 hex of the string's default-charset bytes, lowercase or uppercase as asked.
     * Null or empty input returns "" without hashing, and so does a missing algorithm.
     */
    public static String md5Digest(String plainText, boolean toUpperCase) {
        if (TextUtils.isEmpty(plainText)) return "";
        String digestHexStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(plainText.getBytes());
            for (byte aByte : bytes) {
                String piece = Integer.toHexString(aByte & 0xFF);
                // Appending the int 0 adds the character '0', padding bytes below 0x10: 0x05
                // becomes "05".
                if (piece.length() == 1) digestHexStr += 0;
                digestHexStr += piece;
            }
            if (toUpperCase) return digestHexStr.toUpperCase();
            else return digestHexStr;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Builds the text to sign. Keys are sorted in natural order and joined as k=v pairs with &;
     * null or empty values and any casing of "sign" are skipped; "&key=" and the key are appended.
     * Example: {b=2, a=1, sign=x} with key K sorts to a, b, sign, adds "a=1&" and "b=2&", skips
     * sign, trims the trailing & and gives "a=1&b=2&key=K".
     */
    public static String buildSignString(Map map, String key) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Keys must be mutually comparable, otherwise Collections.sort throws ClassCastException.
        Collections.sort(keys);
        String str = "";
        for (int i = 0; i < keys.size(); i++) {
            String param = keys.get(i);
            Object value = map.get(param);
            if (value == null || "".equals(value) || "sign".equalsIgnoreCase(param))
                continue;
            // The last-index test drops the & only when the last key is kept. When that key is
            // skipped, the & left by the previous pair is trimmed below.
            if (i == keys.size() - 1) {
                str += param + "=" + value;
            } else {
                str += param + "=" + value + "&";
            }
        }
        if (str.endsWith("&")) {
            str = str.substring(0, str.length() - 1);
        }
        str = str + "&key=" + key;
        return str;
    }


    /**
     * Sends the channel code both in the JSON body and Base64-encoded in the URL path. Being
     * static synchronized, it shares the class lock with requestPackOrder.
     */
    public static synchronized void reportChannelInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A failure here is swallowed and the request is still posted, with an empty JSON
            // body.
            jsonObject.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
        } catch (Exception e) {

        }
        HttpClient.post(ApiUrls.checkAppUrl + "/" + Base64Codec.encode(BZSDK.getInstance().getCurrChannel2()),
                jsonObject.toString(), new ConfigCheckCallback());
    }

    /**
     * Credentials come from the com_bz preferences first, then from the "account" file. With none,
     * a one-key registration starts. Otherwise they are written back to the preferences and used
     * for a silent login. Any exception is only printed.
     */
    public static void autoLogin(Activity activity) {

        try {
            SharedPreferences sp = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
            String userName = sp.getString("loginName", "");
            String password = sp.getString("password", "");
            if (userName == null || "".equals(userName)) {
                String accountInfo = LocalFileStore.loadFromFile("account");
                if (accountInfo != null) {
                    // The limit of 2 splits at the first hyphen, so "user-pa-ss" gives name "user"
                    // and password "pa-ss". Text without a hyphen is ignored.
                    String[] accountInfoArr = accountInfo.split("-", 2);
                    if (accountInfoArr.length == 2) {
                        userName = accountInfoArr[0];
                        password = accountInfoArr[1];
                    }
                }
            }
            if (userName == null || "".equals(userName)) {
                oneKeyRegister(new SilentRegisterCallback());
            } else {
                // 存入本地文件。
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("loginName", userName);
                editor.putString("password", password);
                // commit writes synchronously, so credentials read from the file are stored in the
                // preferences before the login request starts.
                editor.commit();
                silentLogin(userName, password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no device id is available, it logs and returns without calling responseCallback, so the
     * caller receives neither ok nor fail.
     */
    public static void oneKeyRegister(HttpClient.ResponseCallback responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            String deviceNo = ChannelRuleManager.getInstance().getDeviceId(BZSDK.getInstance().getContext());
            if (deviceNo != null) {
                jsonObject.put("deviceNo", deviceNo);
                jsonObject.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
            } else {
                LogHelper.info("一键注册失败,设备号获取失败");
                return;
            }


        } catch (Exception e) {

        }
        // JSON errors above are swallowed, and the request is still posted with whatever fields
        // were added.
        LogHelper.info("一键注册请求参数: "+jsonObject.toString());
        HttpClient.post(ApiUrls.quickRegisterUrl, jsonObject.toString(), responseCallback);
    }

    /**
     * The password is sent as a lowercase MD5 hex, while the raw name and password go to
     * SilentLoginCallback.
     */
    public static void silentLogin(String userName, String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("password", SystemUtils.md5Digest(password, false));
        params.put("username", userName);
        String deviceNo = ChannelRuleManager.getInstance().getDeviceId(BZSDK.getInstance().getContext());
        params.put("deviceNo", deviceNo);
        params.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
        // log without the password hash
        HashMap<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("password");
        LogHelper.info("无感登录请求参数: "+logParams.toString());
        // Built from params, which still holds the password hash; only the log copy had it
        // removed.
        JSONObject jsonObject = new JSONObject(params);

        HttpClient.post(ApiUrls.loginUrl, jsonObject.toString(), new SilentLoginCallback(userName, password));
    }

    /**
     * Runs the toast on the activity's UI thread, so network callbacks on other threads can call
     * it; activity must not be null.
     */
    public static void showToast(Activity activity, String content) {
        activity.runOnUiThread(new ToastRunnable(activity, content));
    }


    /**
     * gameuserid and token are added only when a UToken exists, so a code can be requested before
     * login. Any exception is printed, and the post is skipped if it happens first.
     */
    public static void sendSmsCode(String type, String phone, HttpClient.ResponseCallback callback) {
                JSONObject jsonObject = new JSONObject();
        try {
            if (BZSDK.getInstance().getUToken() != null) {
                jsonObject.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
                jsonObject.put("token", BZSDK.getInstance().getUToken().getToken());
            }
            jsonObject.put("phone", phone);
            jsonObject.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
            jsonObject.put("type", type);
            // log without the session token
            JSONObject logObject = new JSONObject(jsonObject.toString());
            logObject.remove("token");
            LogHelper.info("短信接口参数: "+logObject.toString());
            HttpClient.post(ApiUrls.sendSmsUrl,
                    jsonObject.toString(), callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any exception while building the body, including a NullPointerException when no UToken or
     * userExtraData is set, calls callback.fail() and skips the request. The same JSON is sent as
     * the body and Base64-encoded in the path.
     */
    public static synchronized void requestPackOrder(String packDetailId, HttpClient.ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
            jsonObject.put("packDetailId", packDetailId);
            jsonObject.put("roleId", SdkConfig.userExtraData.getRoleId());
            jsonObject.put("serverId", SdkConfig.userExtraData.getServerId());
            jsonObject.put("token", BZSDK.getInstance().getUToken().getToken());
            jsonObject.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
        } catch (Exception e) {
            e.printStackTrace();
            callback.fail();
            return;
        }

        HttpClient.post(ApiUrls.redPacketUrl + "/" + Base64Codec.encode(jsonObject.toString()), jsonObject.toString(),
                callback);
    }

    public static void channelLogin(Map<String, Object> params, String channel, int from) {

        JSONObject jsonObject = new JSONObject(params);

        // params becomes the JSON body, and LoginCallback receives the same map along with from.
        HttpClient.post(ApiConfig.baseUrl +  "channel/login"+"/"+channel, jsonObject.toString(), new LoginCallback(params, from));
    }


    //处理实名认证状态, 返回是否继续往下执行
    public static boolean handlePiStatus(UToken token) {
        // Statuses "04", "06" and "07" post a task to the main Looper and return false; for "06"
        // and "07" the task depends on whether the token has a pi. Any other status, null
        // included, returns true, and "01" also posts AuthPromptTask. reportLineTime("0.1", 1)
        // runs on every path before returning.
        boolean canContinue = false;
        if ("04".equals(token.getPiStatus())) {
            new Handler(Looper.getMainLooper()).post(new AntiAddictionAuthFailedTask());
        } else if ("06".equals(token.getPiStatus())) {
            if (token.getPi() == null) {
                new Handler(Looper.getMainLooper()).post(new TouristTimeoutTask());
            } else {
                new Handler(Looper.getMainLooper()).post(new TimeLimitExitTask());
            }
        } else if ("07".equals(token.getPiStatus())) {
            if (token.getPi() == null) {
                new Handler(Looper.getMainLooper()).post(new TouristLoginTask());
            } else {
                new Handler(Looper.getMainLooper()).post(new MinorReminderTask());
            }
        } else  {
            if ("01".equals(token.getPiStatus())){
                new Handler(Looper.getMainLooper()).post(new AuthPromptTask());
            }
             canContinue = true;
        }

        //上报首次在线
        reportLineTime("0.1", 1);
        return canContinue;
    }


    /**
     * Does nothing when piStatus is null or "05". For behaviorType 1 it first runs handlePiStatus
     * and stops when that returns false. Status "02" sends ct 0 with the token's pi under "pi";
     * any other status sends ct 2 with the device number under "di". Example: status "03" and type
     * 2 post {si, bt:2, ct:2, di:deviceNo}.
     */
    public static void reportFcmToken(UToken token, int behaviorType) {

        if(token.getPiStatus() == null || "05".equals(token.getPiStatus()))
        {
            return;
        }

        if (1 == behaviorType && !SystemUtils.handlePiStatus(token)) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("si", token.getSi());
        map.put("bt", behaviorType);
        int coreType = "02".equals(token.getPiStatus()) ? 0 : 2;
        map.put("ct", coreType);
        String pi = coreType == 0 ? (token.getPi()) : (BZSDK.getInstance().getDeviceNo());
        map.put(coreType == 0 ? "pi" : "di", pi);
        // NoopCallback is given the reply; the channel code is the last path segment.
        HttpClient.post(ApiConfig.baseUrl + "app/napp/fcm/" + BZSDK.getInstance().getCurrChannel2(), new JSONObject(map).toString(), new NoopCallback());

    }


    /**
     * Reports only when a token exists and its user type is 8, 18 or 16, or it has no pi. A
     * lineTime of "0" is never sent.
     */
    public static void reportLineTime(String lineTime, int actionType) {
        UToken token = BZSDK.getInstance().getUToken();
        if (token == null)
            return;
        if ("8".equals(token.getUserType()) || "18".equals(token.getUserType()) || "16".equals(token.getUserType())
                || token.getPi() == null) {
            if (!"0".equals(lineTime)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceNo", BZSDK.getInstance().getDeviceNo());
                    jsonObject.put("lineTime", lineTime);
                    // The data travels Base64-encoded in the URL path with a null body, and
                    // AuthStatusCallback receives actionType.
                    HttpClient.post(ApiConfig.baseUrl + "app/napp/reportLineTime/" + BZSDK.getInstance().getCurrChannel2()+"/"+Base64Codec.encode(jsonObject.toString())
                            , null, new AuthStatusCallback(actionType));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }



}
