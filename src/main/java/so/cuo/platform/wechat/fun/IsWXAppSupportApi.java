/*
 * True when the installed app's supported API level is at least the SDK's Build.SDK_INT constant;
 * equal values count as supported.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.constants.Build;

import so.cuo.platform.wechat.WeChatContext;

public class IsWXAppSupportApi extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		return fromBoolean(context.wxapi.getWXAppSupportAPI() >= Build.SDK_INT);
	}

}
