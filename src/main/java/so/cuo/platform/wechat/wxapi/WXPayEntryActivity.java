/*
 * Handles the WeChat payment return path with the same steps as WXEntryActivity. Its intent is
 * passed to the static WeChatExtension.context.wxapi, which calls back onReq or onResp on this
 * activity. The callbacks report to the extension as status events and then finish. Any change to
 * event names or JSON keys here has to match WXEntryActivity, because both send the same
 * "WXBaseReq" and "onSendResult" events.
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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no context or wxapi, the launching intent is only logged. No callback runs, so the
		// activity closes here.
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

		// Updating the held intent means later getIntent calls see this delivery, not the launch
		// intent.
		setIntent(intent);
		// This path closes without logging, unlike onCreate.
		if (WeChatExtension.context == null || WeChatExtension.context.wxapi == null) {
			finish();
		} else {
			WeChatExtension.context.wxapi.handleIntent(intent, this);
		}
	}

	/**
	 * Only the base fields are always attempted; the pay and auth blocks run only for their own
	 * response types. A PayResp gives errorStr, errorCode, type, openID and transaction plus
	 * extData, prepayId and returnKey. Any of its string fields that are null are left out by
	 * JSONObject.put.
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
			// Without a context the request is dropped, but the activity still finishes.
			WeChatExtension.context.dispatchStatusEventAsync("WXBaseReq", req.toString());
		}
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (WeChatExtension.context != null) {
			try {
				// A JSON failure is only printed; the extension never hears about that response.
				WeChatExtension.context.dispatchStatusEventAsync("onSendResult", this.respToString(resp));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Finishing after every response keeps this activity from staying on screen once the SDK
		// has called back.
		finish();
	}
}
