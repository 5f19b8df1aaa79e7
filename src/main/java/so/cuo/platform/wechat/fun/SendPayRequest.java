/*
 * Forwards a payment request built entirely by the caller. Seven string arguments fill the PayReq
 * fields in the order appId, partnerId, prepayId, nonceStr, packageValue, sign, timeStamp, and the
 * SDK's send result is returned.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import org.apache.http.NameValuePair;

import so.cuo.platform.wechat.WeChatContext;

public class SendPayRequest extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext context, FREObject[] argv) {
		super.doCall(context, argv);
		PayReq req = new PayReq();
		req.appId			= getString(argv, 0);
		req.partnerId		= getString(argv, 1);
		req.prepayId		= getString(argv, 2);

		req.nonceStr		= getString(argv, 3);
		req.packageValue	= getString(argv, 4);
		// The signature is used as given; nothing here computes it or checks it against the other
		// fields.
		req.sign			= getString(argv, 5);
		req.timeStamp		= getString(argv, 6);
		return fromBoolean(context.wxapi.sendReq(req));
	}
	
	private String genSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(params.get(params.size() - 1).getName());
		sb.append('=');
		sb.append(params.get(params.size() - 1).getValue());

		return Util.sha1(sb.toString());
	}
}
