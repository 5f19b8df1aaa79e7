/*
 * Parses the trade reply and, for code 0, stores the Base64-decoded amount, count and regisTime in
 * ChannelRuleManager.userTradeInfo; the constructor argument is ignored.
 */
package com.caltero.sdk.abcd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserTradeCallback implements HttpClient.ResponseCallback {

	public UserTradeCallback(ChannelRuleManager manager) {
	}

	@Override
	public void ok(final String result) {
		
			try {
				JSONObject json = new JSONObject(result);
				Map<String, Object> ret = new HashMap<String, Object>();
				// Any other code or a missing field leaves userTradeInfo null, so a later load can
				// request again.
				if (json.getInt("code") == 0) {
					String base64 = json.getString("msg");
					json = new JSONObject(Base64Codec.decode(base64));
					
					int amount = json.getInt("amount"); //用户充值总金额
					int count = json.getInt("count"); //用户充值总笔数
					long regisTime = json.getLong("regisTime"); //注册时间
					
					ret.put("userAmount", amount);
					ret.put("userCount", count);
					// userDay holds the raw registration time, not a day count.
					ret.put("userDay", regisTime);
					
					ChannelRuleManager.userTradeInfo = ret;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	@Override
	public void fail() {
	}
	
}
