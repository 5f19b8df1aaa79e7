/*
 * Returns the installed app's supported API level from wxapi, turned into a string by appending an
 * empty string.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;

import so.cuo.platform.wechat.WeChatContext;

public class GetApiVersion extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		return fromString(context.wxapi.getWXAppSupportAPI() + "");
	}

}
