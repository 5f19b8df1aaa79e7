/*
 * HTTP response callback that parses the JSON reply and, when its "code" is 500, sets the user
 * token's pi status to "06". It calls checkFcm only if it was built with fcmFlag 1.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthStatusCallback implements HttpClient.ResponseCallback {

    public final int fcmFlag;

    public AuthStatusCallback(int fcmFlag) {
        this.fcmFlag = fcmFlag;
    }

    @Override
    public void ok(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.getInt("code") == 500){
                BZSDK.getInstance().getUToken().setPiStatus("06");
                if(fcmFlag == 1)
                BZSDK.getInstance().checkFcm();
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing "code" key lands here and leaves the token untouched;
            // fail does nothing at all.
            e.printStackTrace();
        }
    }

    @Override
    public void fail() {

    }
}
