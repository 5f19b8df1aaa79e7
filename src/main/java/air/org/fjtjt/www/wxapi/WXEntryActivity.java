/*
 * Receives callbacks from the WeChat SDK and passes them on to the extension as status events. On
 * creation or on a new intent, the intent goes to the shared API object held by
 * WeChatExtension.context, which calls back onReq or onResp on this activity. Each callback
 * dispatches one event and then finishes the activity. respToString turns responses into a JSON
 * string, adding extra fields for payment and auth responses. The extension context and its wxapi
 * must be set before WeChat opens this activity.
 */
package air.org.fjtjt.www.wxapi;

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
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
            // The extension may not be initialized yet when the SDK launches this activity; the
            // intent is then dropped and the activity closes.
            if(WeChatExtension.context!=null && WeChatExtension.context.wxapi!=null)
                WeChatExtension.context.wxapi.handleIntent(getIntent(), this);
            else {
                if(WeChatExtension.context==null)
                    Log.d("wechat","context null when create activity");
                else
                    Log.d("wechat","wxapi null when create activity");
                finish();
            }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent being handled;
		// without it, getIntent would still return the launching intent.
		setIntent(intent);
		// As in onCreate, an uninitialized extension drops the intent and closes the activity.
		if(WeChatExtension.context!=null && WeChatExtension.context.wxapi!=null)
			WeChatExtension.context.wxapi.handleIntent(intent, this);
		else
			finish();
	}

	/**
	 * Builds the JSON from the base fields first, then adds the payment or auth fields when resp
	 * has one of those types. A null field leaves its key out, because JSONObject.put with a null
	 * value removes the mapping.
	 */
	public String respToString(BaseResp resp) throws Exception {
		JSONObject jsonResp = new JSONObject();
		jsonResp.put("errorStr", resp.errStr);
		jsonResp.put("errorCode", resp.errCode);
		jsonResp.put("type", resp.getType());
		jsonResp.put("openID", resp.openId); 
		jsonResp.put("transaction", resp.transaction);
		
		// PayResp
		if (resp instanceof PayResp) {
			PayResp payResp = (PayResp) resp;
			jsonResp.put("extData", payResp.extData); 
			jsonResp.put("prepayId", payResp.prepayId); 
			jsonResp.put("returnKey", payResp.returnKey);
		}
		// SendAuth.Resp
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
			jsonResp.put("country", sendAuthResp.country); 
			jsonResp.put("code", sendAuthResp.code); 
			jsonResp.put("state", sendAuthResp.state); 
			jsonResp.put("url", sendAuthResp.url); 
			jsonResp.put("lang", sendAuthResp.lang); 
		}
		
		return jsonResp.toString();
	}

    @Override
    public void onReq(BaseReq req) {
        if(WeChatExtension.context!=null){
            // The request goes out only as its toString text, under the event code WXBaseReq. With
            // no context it is dropped, and the activity closes either way.
            WeChatExtension.context.dispatchStatusEventAsync("WXBaseReq",req.toString());
        }

        finish();
    }

	@Override
	public void onResp(BaseResp resp) {
            if(WeChatExtension.context!=null){
                try{
                    // If building the JSON fails, the error is printed and no event is sent, but
                    // the activity still finishes below.
                    WeChatExtension.context.dispatchStatusEventAsync("onSendResult",respToString(resp));
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        finish();
	}
}
