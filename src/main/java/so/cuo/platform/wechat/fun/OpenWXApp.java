/*
 * Asks wxapi to launch the app and returns the SDK's boolean result, so wxapi must already be set.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;

import so.cuo.platform.wechat.WeChatContext;

public class OpenWXApp extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		return fromBoolean(context.wxapi.openWXApp());
	}

}
