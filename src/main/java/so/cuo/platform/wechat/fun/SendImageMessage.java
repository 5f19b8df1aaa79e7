/*
 * Shares a local image file as an image message. doCall reads path, title and scene, and sendImage
 * decodes the file, attaches a 150x150 thumbnail and sends it through wxapi, all on the calling
 * thread.
 */
package so.cuo.platform.wechat.fun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import so.cuo.platform.wechat.WeChatContext;

public class SendImageMessage extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		String path = getString(argv, 0);
		String title = getString(argv, 1);
		int scene = getInt(argv, 2);
		return fromBoolean(sendImage(context.wxapi, path, title, title, scene));
	}
	private boolean sendImage(IWXAPI api, String imagePath, String title, String describe, int scene) {
		
		// Returns null for a missing or undecodable file, and that case falls through to return
		// false without sending.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		WXImageObject imgObj = new WXImageObject(bmp);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.title = title;
		msg.description = describe;
		
		if (null != bmp) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			msg.setThumbImage(thumbBmp);
			bmp.recycle();
			thumbBmp.recycle();

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds, as a decimal string, serves as the transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = scene;
			return api.sendReq(req);
		}
		return false;
	}

}
