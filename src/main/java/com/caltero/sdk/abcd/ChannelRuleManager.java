/*
 * Fetches per-channel game rules and per-user trade totals from the server into static maps that
 * every instance shares. Each request puts Base64-encoded text in the URL path, and a reply with
 * code 0 carries Base64 JSON in its msg field. Loading the channel config also sets the emulator
 * flag and then runs checkEmulator, which can end the process.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道用户管理器
 */

public class ChannelRuleManager {

	public static ChannelRuleManager instance;
	
	//渠道游戏配置（支付规则、金额、笔数、天数）
	public static Map<String, Object> channelConfig;
	
	//用户交易信息（当前游戏账号在当前渠道的总金额，总笔数，注册天数（制定渠道））
	public static Map<String, Object> userTradeInfo;
	
	//是否限制模拟器登录（false: 不限制, true:限制）
	public static boolean emulatorRestricted;
	
	/**
	 * The config map is static, so only an instance created while it is still null issues the
	 * request and reports channel info.
	 */
	public ChannelRuleManager() {
		//尚未加载渠道配置时加载
		if(channelConfig == null){
			loadChannelConfig();

			SystemUtils.reportChannelInfo();
		}
	}

	public String getDeviceId(Activity act){
		try {
			// DeviceIdHelper's constructor reads this static context, so it has to be set before
			// the instance is created below.
			DeviceIdHelper.context = act;
			if(DeviceIdHelper.instance == null){
				DeviceIdHelper.instance = new DeviceIdHelper();
			}
			return DeviceIdHelper.instance.deviceId;
		}catch (Exception e){
			LogHelper.error("getDeviceID erro" + e.toString());
		}
		return "";
	}
	
	/**
	 * 获取单例实例
	 *
	 * @return 单例实例
	 */
	public static ChannelRuleManager getInstance() {
		if(instance == null){
			instance = new ChannelRuleManager();
		}
		return instance;
		
	}

	/**
	 * 设置是否限制模拟器登录
	 * @param flag true:限制登录
	 * @return flag
	 */
	public static boolean setEmulatorRestricted(boolean flag){
		emulatorRestricted = flag;
		return flag;
	}
	
	/**
	 * 是否有支付限制
	 */
	public final boolean hasPayRules(){
		// True only when the config is loaded and payRules is present and not the string "0", e.g.
		// "0" gives false and "1" gives true.
		return channelConfig != null && channelConfig.get("payRules") != null && !"0".equals(channelConfig.get("payRules"));
		
	}
	

	public synchronized void loadChannelUserTrade() {
		// Returns at once when trade data is already stored; until UserTradeCallback stores a map
		// this stays null and a later call can request again.
		if(userTradeInfo != null) return;
		// The try statement below is the entire body of this if, so nothing is sent when
		// hasPayRules is false.
		if(hasPayRules())
		try {
			
			JSONObject json = new JSONObject();
			json.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
			json.put("gameuserId", BZSDK.getInstance().getUToken().getUserID());

			String base64 = Base64Codec.encode(json.toString());

			HttpClient.post(ApiConfig.baseUrl + "app/merge/getChannelUserTrade/"+ base64, "", new UserTradeCallback(this));
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * 通过渠道号加载游戏配置
	 */
	public synchronized void loadChannelConfig() {
		if(channelConfig != null) return;
		try {

			String channelCode = BZSDK.getInstance().getCurrChannel2();

			String base64 = Base64Codec.encode(channelCode);

			HttpClient.post(ApiConfig.baseUrl + "app/merge/getChannelGameConfig/"+ base64, "", new HttpClient.ResponseCallback() {
				
				@Override
				public void ok(final String result) {
					
					try {
						JSONObject json = new JSONObject(result);
						Map<String, Object> ret = new HashMap<String, Object>();
						if(json.getInt("code") == 0 ){
							String base64 = json.getString("msg");
							json = new JSONObject(Base64Codec.decode(base64));

							// Each of these four reads throws if its key is missing, so a partial
							// config is never stored.
							String payRules = json.getString("payRules");
							int amount =  json.getInt("amount");
							int count =  json.getInt("count");
							int day =  json.getInt("day");
							
							ret.put("payRules", payRules);
							ret.put("amount", amount);
							ret.put("count", count);
							ret.put("day", day);
							
							channelConfig = ret;

							// Without an emulator key the flag keeps its previous value, false by
							// default.
							if (json.has("emulator")) {
								ChannelRuleManager.setEmulatorRestricted(json.getBoolean("emulator"));
							}

							getInstance().checkEmulator(BZSDK.getInstance().getContext());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void fail() {
					
				}
			});
			
		} catch (Exception e) {
		}
	}

	/**
	 * 校验是否为模拟器
	 * @param context application context
	 */
	public boolean checkEmulator(final Context context) {
		LogHelper.info("当前渠道是否限制模拟器登录:"+emulatorRestricted);
		boolean result = false;
		if (emulatorRestricted) {
			try {
				result = SystemUtils.isEmulator(context, new Marker(){});
				try {
					LogHelper.info("判断是否为模拟器："+result);
					if (result){
						SystemUtils.showToast(BZSDK.getInstance().getContext(), "当前游戏禁止模拟器登录,将在3秒后退出游戏");
						LogHelper.info("当前渠道限制模拟器登录......游戏即将退出");
						// Blocks the calling thread for the three seconds the toast announces,
						// then ends the process with status 0.
						Thread.sleep(3000);
						System.exit(0);
					}
				}catch (Exception e){
					
				}
			} catch (Exception e) {
				
			}

		}
		return result;
	}
}
