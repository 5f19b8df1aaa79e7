/*
 * Supplies a persistent device id: the constructor reads it from the "device_id" preference, then
 * from the "deviceno" file, and only when both are empty generates one and writes it to both.
 * Generation hashes build fields, telephony ids, ANDROID_ID and the serial number with MD5 into 32
 * uppercase hex characters. The static context must be set before construction.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.caltero.sdk.utils.LogHelper;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备号生成帮助类
 *
 */

public final class DeviceIdHelper {
	
	public static DeviceIdHelper instance;
	
	public static Context context;
	
	public String deviceId;
	
	public static String generateDeviceId(Context context){
		// 如果呼叫者没有android.permission.READ_PHONE_STATE权限，则返回随机生成的UUID
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder info = new StringBuilder();
			info.append(Build.BOARD).append(Build.BRAND)
					.append(Build.CPU_ABI).append(Build.DEVICE)
					.append(Build.DISPLAY).append(Build.ID)
					.append(Build.MANUFACTURER);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId(); //获取设备ID，一般为IMEI,有些山寨机则不出标准
			String simserial = tm.getSimSerialNumber(); //获取SIM卡序列号
			// Empty values become the literal "null" so each field still adds text to the hash
			// input.
			info.append(TextUtils.isEmpty(imei) ? "null" : imei)
					.append(TextUtils.isEmpty(simserial) ? "null" : simserial);
			
			String subId = tm.getSubscriberId(); //获取用户ID(移动运营商标识)
			info.append(TextUtils.isEmpty(subId) ? "null" : subId);
			// 获取android_id,设备第一次启动时产生并存储的64bit的一个数
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			info.append(TextUtils.isEmpty(androidId) ? "null" : androidId);
			// Android设备硬件的序列号
			String serialno = null;
			try {
				Class<?> systemProperties = Class.forName("android.os.SystemProperties");
				Method method = systemProperties.getMethod("get", String.class, String.class);
				// Read through reflection; if that fails serialno stays null and is written as
				// "null".
				serialno = (String) method.invoke(systemProperties, "ro.serialno", "unknown");
			} catch (Exception e) {
				// 读取不到序列号时按空处理
			}
			info.append(TextUtils.isEmpty(serialno) ? "null" : serialno);
			
			digest.update(info.toString().getBytes(), 0, info.length());
			byte[] md5 = digest.digest();
			//之后转换成32位的字符
			String hex = new String();

			for (int i = 0, len = md5.length; i<len; i++){
				// Masking turns a negative byte into 0 to 255, e.g. -1 becomes 255 and prints as
				// "ff".
				int one = md5[i]&0xff;
				// Pads values up to 0xf, e.g. 10 gives "0a", so 16 bytes always make 32
				// characters.
				if(one <= 0xf){
					hex += "0";
				}

				hex += Integer.toHexString(one);
			}
			return hex.toUpperCase(Locale.ENGLISH);
		} catch (Exception e) {
			LogHelper.error("未授权[READ_PHONE_STATE]");
		}
        // Reached only after an exception; yields 32 lowercase hex characters, unlike the
        // uppercase hash.
        return UUID.randomUUID().toString().replaceAll("-", "");
	}
	
	
	public DeviceIdHelper() {
		SharedPreferences prefs = context.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", "");
        // The file is only read when the preference holds nothing.
        if (TextUtils.isEmpty(deviceId)) {
			deviceId = LocalFileStore.loadFromFile("deviceno");
        }
        if (TextUtils.isEmpty(deviceId)) {
        	deviceId = generateDeviceId(context);
        	LogHelper.info("device",deviceId);
        	SharedPreferences.Editor editor = prefs.edit();
        	editor.putString("device_id", deviceId);
        	// commit writes synchronously before the file copy is saved.
        	editor.commit();
        	LocalFileStore.saveToFile(deviceId,"deviceno");
        	
		}
        LogHelper.info("设备号:"+deviceId);
	}
	
}
