/*
 * Never touches wxapi; on Android it always returns the fixed text "android not support".
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;

import so.cuo.platform.wechat.WeChatContext;

public class GetWXAppInstallUrl extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		return fromString("android not support");
	}

}
