/*
 * Runs only the base doCall, then returns null without building or sending any response.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;

import so.cuo.platform.wechat.WeChatContext;

public class SendResp extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		
		return null;
	}

}
