/*
 * Only runs the base doCall and returns null; no URL is read or handled here.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;

import so.cuo.platform.wechat.WeChatContext;

public class HandleOpenURL extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		return null;
	}

}
