/*
 * Shares a video link with a thumbnail from a local image file. doCall reads thumbnail path, video
 * URL, title, description and scene. sendVideo then sets the URL on a WXVideoObject, attaches the
 * thumbnail and sends synchronously through wxapi.
 */
package so.cuo.platform.wechat.fun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import so.cuo.platform.wechat.WeChatContext;

public class SendVideoMessage extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		String thumbImagePath = getString(argv, 0);
		String videoUrl = getString(argv, 1);
		String title = getString(argv, 2);
		String description = getString(argv, 3);
		int scene = getInt(argv, 4);
		return fromBoolean(sendVideo(context.wxapi, videoUrl, title, description, thumbImagePath, scene));
	}
	
	private boolean sendVideo(IWXAPI api, String videoUrl, String title,
			String describe, String imagePath, int scene) {
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = videoUrl;

		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = title;
		msg.description = describe;
		// If decodeFile returns null for a missing or unreadable path, the whole send is skipped
		// and false is returned.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		if (null != bmp) {
			// 100x100, the same as the music message; the source is scaled without keeping its
			// aspect ratio.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			msg.setThumbImage(thumbBmp);
			bmp.recycle();
			thumbBmp.recycle();

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = scene;

			return api.sendReq(req);
		}
		return false;
	}

}
