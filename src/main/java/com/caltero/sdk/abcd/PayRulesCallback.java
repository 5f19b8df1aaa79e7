/*
 * Parses the pay-rules response and, when its code is 0, decodes the Base64 msg into JSON and
 * publishes payRules, amount, count and day as a new static map.
 */
package com.caltero.sdk.abcd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayRulesCallback
    implements HttpClient.ResponseCallback {
    public static Map rules;

    /**
     * The argument is ignored.
     */
    public PayRulesCallback(final PhoneRegisterCallback registerCallback) {
    }

    //@formatter:off
    @Override
    public void ok(String s) {
        try {
            JSONObject jo = new JSONObject(s);
            Map map = new HashMap();
            int code = jo.getInt("code");
            if ( code != 0 ) return;
            String msg = jo.getString("msg");
            jo = new JSONObject(Base64Codec.decode(msg));
            String rules = jo.getString("payRules");
            int amount = jo.getInt("amount");
            int count = jo.getInt("count");
            int day = jo.getInt("day");
            map.put("payRules", rules);
            map.put("amount", amount);
            map.put("count", count);
            map.put("day", day);
            // Qualified with the class name because the local rules string shadows the field; a
            // missing key throws earlier, leaving the previous map in place.
            PayRulesCallback.rules = map;
        }
        catch ( Exception ex ) { ex.printStackTrace(); }
    }

    @Override
    public void fail() {
    }
}
//@formatter:on
