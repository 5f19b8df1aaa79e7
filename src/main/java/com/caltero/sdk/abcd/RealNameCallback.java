/*
 * Applies the real-name verification reply on the main thread, recording a pi status on the user
 * token and closing or keeping the dialog by status. Status "0" stores pi with "02" and closes;
 * "1" sets "03" and closes; "2" sets "04" and leaves the dialog open with a failure toast; "7"
 * sets "07", closes and opens an exit dialog.
 */
package com.caltero.sdk.abcd;

import android.widget.Toast;

import com.caltero.sdk.BZSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameCallback implements HttpClient.ResponseCallback {

    public final RealNameDialog dialog;

    public RealNameCallback(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void ok(final String result) {

        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.getJSONObject("data");
                    String status = data.getString("status");

                    // Read first, so a missing userType sends the reply to the catch; any status
                    // other than 0, 1, 2 or 7 changes only this value.
                    BZSDK.getInstance().getUToken().setUserType(data.getString("userType"));
                    if ("0".equals(status)) {
                        dialog.realNameStatus = 0;
                        BZSDK.getInstance().getUToken().setPiStatus("02");
                        String pi = data.getString("pi");
                        BZSDK.getInstance().getUToken().setPi(pi);
                        dialog.cancel();
                    } else if ("1".equals(status)) {
                        dialog.realNameStatus = 0;
                        BZSDK.getInstance().getUToken().setPiStatus("03");
                        dialog.cancel();
                    } else if ("2".equals(status)) {
                        Toast.makeText(dialog.activity, "认证失败", Toast.LENGTH_SHORT).show();
                        BZSDK.getInstance().getUToken().setPiStatus("04");
                    } else if("7".equals(status)) {

                        dialog.realNameStatus = 0;
                        BZSDK.getInstance().getUToken().setPiStatus("07");
                        dialog.cancel();
                        new ExitDialog(BZSDK.getInstance().getContext()).show();
                    }

                } catch (JSONException e) {
                    // A reply without data or status, or one that cannot be parsed, gets the same
                    // busy toast as a network failure.
                    e.printStackTrace();
                    Toast.makeText(dialog.activity, "服务器繁忙~", Toast.LENGTH_SHORT).show();
                }
                
            }
        });

    }

    @Override
    public void fail() {

        // Posted to the main thread like ok, so the toast is shown from the UI thread.
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(dialog.activity, "服务器繁忙~", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
