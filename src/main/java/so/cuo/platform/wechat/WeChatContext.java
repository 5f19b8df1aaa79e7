/*
 * Exposes the WeChat SDK to an AIR native extension. getFunctions maps the names the ActionScript
 * side calls to FREFunction objects in the fun package, and each of those objects receives this
 * context. The one IWXAPI handle in wxapi is the state they share. RegisterApp creates it, and the
 * version, launch, auth, pay and message functions then read it, so registration has to come
 * first.
 */
package so.cuo.platform.wechat;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import so.cuo.platform.wechat.fun.GetApiVersion;
import so.cuo.platform.wechat.fun.GetWXAppInstallUrl;
import so.cuo.platform.wechat.fun.HandleOpenURL;
import so.cuo.platform.wechat.fun.IsWXAppInstalled;
import so.cuo.platform.wechat.fun.IsWXAppSupportApi;
import so.cuo.platform.wechat.fun.OpenWXApp;
import so.cuo.platform.wechat.fun.RegisterApp;
import so.cuo.platform.wechat.fun.SendAuthRequest;
import so.cuo.platform.wechat.fun.SendEmotionMessage;
import so.cuo.platform.wechat.fun.SendImageMessage;
import so.cuo.platform.wechat.fun.SendLinkMessage;
import so.cuo.platform.wechat.fun.SendMusicMessage;
import so.cuo.platform.wechat.fun.SendPayRequest;
import so.cuo.platform.wechat.fun.SendReq;
import so.cuo.platform.wechat.fun.SendResp;
import so.cuo.platform.wechat.fun.SendTextMessage;
import so.cuo.platform.wechat.fun.SendVideoMessage;
import so.cuo.platform.wechat.fun.SendWebImageMessage;

public class WeChatContext extends FREContext {
	/**
	 * Stays null until RegisterApp assigns it, and RegisterApp replaces it on every call. Only
	 * IsWXAppInstalled checks for null before using it.
	 */
	public IWXAPI wxapi;

	@Override
	public void dispose() {
	}

	public void initialize() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A fresh map with new function instances is built on each call. The keys must match the
		// names the ActionScript caller uses.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("wechatGetApiVersion", new GetApiVersion());
		functions.put("wechatGetWXAppInstallUrl", new GetWXAppInstallUrl());
		functions.put("wechatHandleOpenURL", new HandleOpenURL());
		functions.put("wechatIsWXAppInstalled", new IsWXAppInstalled());
		functions.put("wechatIsWXAppSupportApi", new IsWXAppSupportApi());
		functions.put("wechatOpenWXApp", new OpenWXApp());
		functions.put("wechatRegisterApp", new RegisterApp());
		functions.put("wechatSendImageMessage", new SendImageMessage());
		functions.put("wechatSendLinkMessage", new SendLinkMessage());
		functions.put("wechatSendReq", new SendReq());
		functions.put("wechatSendResp", new SendResp());
		functions.put("wechatSendTextMessage", new SendTextMessage());
		// The key is spelled Emoticon while the class is SendEmotionMessage; callers must use the
		// key's spelling.
		functions.put("wechatSendEmoticonMessage", new SendEmotionMessage());
		functions.put("wechatSendMusicMessage", new SendMusicMessage());
		functions.put("wechatSendVideoMessage", new SendVideoMessage());
		functions.put("wechatSendWebImageMessage", new SendWebImageMessage());
		functions.put("wechatSendAuthRequest", new SendAuthRequest());
		functions.put("wechatSendPayRequest", new SendPayRequest());
		return functions;
	}

}
