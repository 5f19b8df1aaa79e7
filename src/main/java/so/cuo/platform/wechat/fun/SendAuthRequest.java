/*
 * Sends an auth request through wxapi using scope and state from the arguments, and falls back to
 * fixed defaults when they are missing.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import so.cuo.platform.wechat.WeChatContext;

public class SendAuthRequest extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		// With no arguments both defaults apply; with one argument, scope comes from argv[0] and
		// state keeps its default.
		String scope = argv.length > 0 ? getString(argv, 0) : "snsapi_userinfo";
		String state = argv.length > 1 ? getString(argv, 1) : "wechat_sdk_demo_test";
		SendAuth.Req req = new SendAuth.Req();
		req.scope = scope;
		req.state = state;
		return fromBoolean(context.wxapi.sendReq(req));
	}

}
