/*
 * Reports whether the app is installed, and answers false instead of failing when RegisterApp has
 * not yet set wxapi.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;

import so.cuo.platform.wechat.WeChatContext;

public class IsWXAppInstalled extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		if (context.wxapi == null) { return fromBoolean(false); }
		return fromBoolean(context.wxapi.isWXAppInstalled());
	}

}
