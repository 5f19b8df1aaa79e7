/*
 * Shares an image downloaded from a URL as an image message. doCall passes the title as both title
 * and description. sendImage does the download, decode, thumbnail and send on a new thread, so the
 * boolean returned to the caller only says that the thread was started.
 */
package so.cuo.platform.wechat.fun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import so.cuo.platform.wechat.WeChatContext;

public class SendWebImageMessage extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		String url = getString(argv, 0);
		String title = getString(argv, 1);
		int scene = getInt(argv, 2);
		return fromBoolean(sendImage(context.wxapi, url, title, title, scene));
	}

	private boolean sendImage(final IWXAPI api, final String imageUrl, final String title,
			final String describe, final int scene) {

		new Thread() {

			public void run() {

				WXMediaMessage msg = new WXMediaMessage();

				msg.title = title;
				msg.description = describe;
				try {
					URL url = new URL(imageUrl);
					// 打开输入流
					InputStream inputStream = url.openStream();
					// 将网络流转换位Bitmap对象
					Bitmap bmp = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					// Unlike the emoji sender, which buffers raw bytes first, this decodes
					// straight from the network stream. The full-size bitmap becomes the image
					// object and a 150x150 copy becomes the thumbnail.
					WXImageObject imgObj = new WXImageObject(bmp);
					msg.mediaObject = imgObj;

					// When the response is not a decodable image, bmp is null and nothing is sent;
					// any error stays inside this thread.
					if (null != bmp) {
						Bitmap thumbBmp = Bitmap.createScaledBitmap(
								bmp, 150, 150, true);
						msg.setThumbImage(thumbBmp);
						bmp.recycle();
						thumbBmp.recycle();
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System
								.currentTimeMillis());
						req.message = msg;
						req.scene = scene;
						api.sendReq(req);
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

		return true;
	}
}
