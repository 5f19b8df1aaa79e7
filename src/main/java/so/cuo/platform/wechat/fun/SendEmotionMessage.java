/*
 * Shares an image fetched from a URL as an emoji message. doCall reads url, title and scene, and
 * passes the title as both title and description. sendEmotionImage downloads and sends on a
 * background thread, so the caller does not wait on network I/O, and it reports true as soon as
 * that thread starts.
 */
package so.cuo.platform.wechat.fun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import so.cuo.platform.wechat.WeChatContext;

public class SendEmotionMessage extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		String url = getString(argv, 0);
		String title= getString(argv, 1);
		int scene = getInt(argv, 2);
		return fromBoolean(sendEmotionImage(context.wxapi, url, title, title, scene));
	}
	
	private boolean sendEmotionImage(final IWXAPI api, final String url, final String title,
			final String describe, final int scene) {
		new Thread() {
			public void run() {
				WXMediaMessage msg = new WXMediaMessage();
				msg.title = title;
				msg.description = describe;

				try {

					URL fileUrl = new URL(url);
					// 打开输入流
					InputStream inputStream = fileUrl.openStream();
					// 读取完整的输入流
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					// Reads in 4096-byte chunks until read returns -1, so the whole body ends up
					// in buffer whatever its size.
					byte[] chunk = new byte[4096];
					int count;
					try {
						while ((count = inputStream.read(chunk)) != -1) {
							buffer.write(chunk, 0, count);
						}
					} finally {
						inputStream.close();
					}
					byte[] imgBytes = buffer.toByteArray();

					// The decoded bitmap serves only for the thumbnail and the null check; the raw
					// downloaded bytes become the emoji data.
					Bitmap bmp = BitmapFactory.decodeByteArray(imgBytes, 0,
							imgBytes.length);

					WXEmojiObject emoji = new WXEmojiObject();
					emoji.emojiData = imgBytes;
					msg.mediaObject = emoji;

					// If the bytes are not a decodable image, nothing is sent and the thread ends
					// quietly.
					if (null != bmp) {
						Bitmap thumbBmp = Bitmap
								.createScaledBitmap(bmp, 150, 150, true);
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
					// A malformed URL or a failed read is only printed as a stack trace; the
					// caller has already received true.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();

		return true;
	}

}
