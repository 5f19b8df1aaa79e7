/*
 * Shares a music message with a thumbnail from a local file. Arguments arrive as thumbnail path,
 * music data URL, title, description and scene, then the music URL at index 5. sendMusic puts both
 * URLs on a WXMusicObject before sending through wxapi.
 */
package so.cuo.platform.wechat.fun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import so.cuo.platform.wechat.WeChatContext;

public class SendMusicMessage extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		String thumbImagePath = getString(argv, 0);
		String musicDataUrl = getString(argv, 1);
		String title = getString(argv, 2);
		String description = getString(argv, 3);
		int scene = getInt(argv, 4);
		String musicUrl = getString(argv, 5);
		return fromBoolean(sendMusic(context.wxapi, musicDataUrl, title, description, thumbImagePath, scene, musicUrl));
	}
	
	private boolean sendMusic(IWXAPI api, String musicDataUrl, String title,
			String describe, String imagePath, int scene, String musicUrl) {
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = musicUrl;
		music.musicDataUrl = musicDataUrl;

		WXMediaMessage msg = new WXMediaMessage(music);
		msg.title = title;
		msg.description = describe;
		// Without a decodable thumbnail no request is made; the method returns false and sendReq
		// is never called.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		if (null != bmp) {
			// Music thumbnails are scaled to 100x100, smaller than the 150x150 used for links and
			// images, and the source's aspect ratio is not kept.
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
