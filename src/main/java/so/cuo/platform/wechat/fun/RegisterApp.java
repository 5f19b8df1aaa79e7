/*
 * Creates a new IWXAPI for the app id in argv[0] and stores it on the context. It then registers
 * that id only when the app is installed, and returns false otherwise.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import so.cuo.platform.wechat.WeChatContext;

public class RegisterApp extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		String id = getString(argv, 0);
		// Assigned before the install check, so later calls have a handle even when registration
		// is skipped.
		context.wxapi = WXAPIFactory.createWXAPI(context.getActivity(), id, false);
		return fromBoolean(context.wxapi.isWXAppInstalled() ? context.wxapi.registerApp(id) : false);
	}

}
