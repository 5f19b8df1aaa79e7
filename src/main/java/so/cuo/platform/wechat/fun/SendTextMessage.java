/*
 * Sends a text message to WeChat: the text goes into a WXTextObject inside a WXMediaMessage, a
 * SendMessageToWX.Req carries it to the given scene, and ActionScript gets back the boolean from
 * context.wxapi.sendReq.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import so.cuo.platform.wechat.WeChatContext;

/**
 * Arguments are the text and scene; the text also serves as description.
 */
public class SendTextMessage extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		String text = getString(argv, 0);
		// A missing or unreadable scene reads as 0 through getInt.
		int scene = getInt(argv, 1);
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current millisecond clock gives the request its transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		return fromBoolean(context.wxapi.sendReq(req));
	}

}
