/*
 * Converts intents that WeChat sends back to the app into status events for the host extension.
 * The intent goes to the shared static WeChatExtension.context.wxapi with this activity as
 * handler, and the SDK answers through onReq or onResp. Each of those forwards what it got through
 * dispatchStatusEventAsync and then closes the activity, so WeChatExtension.context must be set
 * before WeChat returns here.
 */
package so.cuo.platform.wechat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

import so.cuo.platform.wechat.WeChatExtension;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the extension context or its wxapi is missing, the intent is only logged, never
		// handled, and the activity closes.
		if (WeChatExtension.context == null || WeChatExtension.context.wxapi == null) {
			if (WeChatExtension.context == null) {
				Log.d("wechat", "context null when create activity");
			} else {
				Log.d("wechat", "wxapi null when create activity");
			}
			finish();
		} else {
			WeChatExtension.context.wxapi.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent keeps getIntent in step with the one now being handled rather
		// than the one that first launched the activity.
		setIntent(intent);
		if (WeChatExtension.context == null || WeChatExtension.context.wxapi == null) {
			finish();
		} else {
			WeChatExtension.context.wxapi.handleIntent(intent, this);
		}
	}

	/**
	 * Builds one flat JSON object from five base fields, plus three pay keys for a PayResp or five
	 * auth keys for a SendAuth.Resp. JSONObject.put drops a key whose value is null, so readers
	 * must treat string keys as optional; for example, an auth reply with a null url carries no
	 * "url" key at all.
	 */
	public String respToString(BaseResp resp) throws Exception {
		JSONObject respJSONObject = new JSONObject();
		respJSONObject.put("errorStr", resp.errStr);
		respJSONObject.put("errorCode", resp.errCode);
		respJSONObject.put("type", resp.getType());
		respJSONObject.put("openID", resp.openId);
		respJSONObject.put("transaction", resp.transaction);
		if (resp instanceof PayResp) {
			PayResp payResp = (PayResp) resp;
			respJSONObject.put("extData", payResp.extData);
			respJSONObject.put("prepayId", payResp.prepayId);
			respJSONObject.put("returnKey", payResp.returnKey);
		}
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
			respJSONObject.put("country", sendAuthResp.country);
			respJSONObject.put("code", sendAuthResp.code);
			respJSONObject.put("state", sendAuthResp.state);
			respJSONObject.put("url", sendAuthResp.url);
			respJSONObject.put("lang", sendAuthResp.lang);
		}
		return respJSONObject.toString();
	}

	@Override
	public void onReq(BaseReq req) {
		if (WeChatExtension.context != null) {
			// The request goes out as its default toString text, not as JSON.
			WeChatExtension.context.dispatchStatusEventAsync("WXBaseReq", req.toString());
		}
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (WeChatExtension.context != null) {
			try {
				// If building the JSON throws, no event is sent and only the stack trace records
				// the result.
				WeChatExtension.context.dispatchStatusEventAsync("onSendResult", this.respToString(resp));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs whether or not an event was dispatched, so each response closes the activity.
		finish();
	}
}
