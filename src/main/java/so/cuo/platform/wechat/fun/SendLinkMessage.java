/*
 * Shares a web page link with a thumbnail taken from a local image file. doCall takes its
 * arguments in the order thumbnail path, page URL, title, description, scene. It reorders them for
 * sendLink, which builds the page message and sends it through wxapi.
 */
package so.cuo.platform.wechat.fun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import so.cuo.platform.wechat.WeChatContext;

public class SendLinkMessage extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		String thumbImagePath = getString(argv, 0);
		String webpageUrl = getString(argv, 1);
		String title = getString(argv, 2);
		String description = getString(argv, 3);
		int scene = getInt(argv, 4);
		return fromBoolean(sendLink(context.wxapi, webpageUrl, title, description, thumbImagePath, scene));
	}
	
	private boolean sendLink(IWXAPI api, String url, String title,
			String describe, String imagePath, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = describe;
		// The thumbnail is required: if the file cannot be decoded, the link is never sent and
		// false is returned.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		if (null != bmp) {
			// Any source size is stretched to exactly 150x150, so a 300x150 image loses its aspect
			// ratio.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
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
