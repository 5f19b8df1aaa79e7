/*
 * Drives the payment SDK through its AIR extension inside Robolectric and checks what reaches the
 * recorded server, the dialogs and the SDK listener. player() loads the extension, sends InitPay
 * through the ToastFunction entry and gets a player signed in and real-named. The flow tests then
 * issue AIR commands and read back the JSON bodies stored in SdkServer.requests with sent and
 * last. State is kept in the BZSDK singleton, SdkConfig and SdkServer, so those tests call
 * player() before pay or upUserExtraData. The static helpers pay, tap and sent take the dialog or
 * context as an argument so another test class can reuse them.
 */
package com.caltero.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import air.org.fjtjt.www.AirHost;

import com.adobe.fre.FREContext;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.DefaultBZSDKListener;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.abcd.LoginDialog;
import com.caltero.sdk.abcd.PayDialog;
import com.caltero.sdk.abcd.PayOrder;
import com.caltero.sdk.abcd.PayQueryTask;
import com.caltero.sdk.abcd.PayRequestCallback;
import com.caltero.sdk.abcd.RealNameDialog;
import com.caltero.sdk.abcd.SdkConfig;
import com.caltero.sdk.abcd.SystemUtils;
import com.wj.sdklib.NativeExtension;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** upUserExtraData and pay, run from the AIR command, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class PayAndRoleTest {
    /**
     * Context returned by AirHost.load in player(); it is null until player() runs, and pay(sdk)
     * in these tests depends on it.
     */
    FREContext sdk;

    /** AIR loads the extension and calls InitPay; the player enters (one-tap register the first time) and is real-named. */
    void player() throws Exception {
        // Every command in this file goes through the ToastFunction entry, with the command name
        // as its first argument.
        sdk = AirHost.load(new NativeExtension(), AirHost.start());
        AirHost.call(sdk, "ToastFunction", "InitPay");
        // Only a LoginDialog is answered with a new account; if another dialog is the latest, this
        // step is skipped.
        if (ShadowDialog.getLatestDialog() instanceof LoginDialog) {
            AirHost.enterWithNewAccount();
        }
        // isShowing is checked as well, so a real-name dialog that is the latest but already
        // dismissed is not filled again.
        if (ShadowDialog.getLatestDialog() instanceof RealNameDialog && ShadowDialog.getLatestDialog().isShowing()) realName();
    }

    /** The player fills the real-name dialog with an adult's ID card. */
    static void realName() {
        // The fields are addressed by their resource id names; the test treats these values as an
        // adult's name and ID number.
        AirHost.type("bzhd_et_user_name", "张三");
        AirHost.type("bzhd_et_user_card", "110101199003071233");
        AirHost.click("bzhd_bt_submit");
    }

    /** AIR's "pay": amount 6, product p1, server 1 "server 1", role 10001 "hero", extension gem, level 12. */
    static Dialog pay(FREContext sdk) {
        // Arguments after the command, in order: amount, product, server id, server name, role id,
        // role name, extension, level. The latest dialog is returned, which PayGateTest expects to
        // be a LoginDialog before login.
        AirHost.call(sdk, "ToastFunction", "pay", "6", "p1", "1", "server 1", "10001", "hero", "gem", "12");
        return ShadowDialog.getLatestDialog();
    }

    /** The player taps a view of this dialog (AirHost.click taps the latest one). */
    static void tap(Dialog dialog, String idName) {
        // The id name is resolved at run time in the dialog's own package and that view is clicked
        // directly, so a dialog that is no longer the latest can still be tapped.
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName())).performClick();
        AirHost.settle();
    }

    /**
     * Each record is a path and body pair. Bodies of every request whose path starts with the
     * prefix are kept in recorded order; with no match the list is empty.
     */
    static List<JSONObject> sent(String path) throws Exception {
        List<JSONObject> bodies = new ArrayList<JSONObject>();
        for (String[] r : SdkServer.requests) if (r[0].startsWith(path)) bodies.add(new JSONObject(r[1]));
        return bodies;
    }

    /**
     * Newest matching body; throws IndexOutOfBoundsException when nothing matching was sent.
     */
    static JSONObject last(String path) throws Exception {
        List<JSONObject> bodies = sent(path);
        return bodies.get(bodies.size() - 1);
    }

    /** The player picks WeChat and pays: the order goes to the server and the dialog loads its pay page. */
    static String order(PayDialog dialog) {
        // WeChat is chosen before pay is tapped, so the order carries paytype wxH5.
        tap(dialog, "layout_wx");
        tap(dialog, "btn_bzhd_pay");
        // The loaded page must be the pay page path followed by an order number that starts with
        // SO; the text after the last slash is returned as that number.
        String page = shadowOf(dialog.webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://platform.example/api/pay/page/SO"));
        return page.substring(page.lastIndexOf('/') + 1);
    }

    @Test
    public void upUserExtraDataSavesRoleAndLoadsRedPackets() throws Exception {
        player();
        String userId = BZSDK.getInstance().getUToken().getUserID();
        // Arguments: role id, level, role name, server id, server name, then the number 2.
        AirHost.call(sdk, "ToastFunction", "upUserExtraData", "10001", "12", "hero", "1", "server 1", 2);

        // The fields are joined into one string so a single assertion reports all of them;
        // gameUserId must equal the signed-in user's id.
        JSONObject role = last("save/role");
        assertEquals(userId + " 10001 12 hero 1 server 1", role.getString("gameUserId") + " " + role.getString("roleId") + " "
                + role.getString("roleLevel") + " " + role.getString("roleName") + " " + role.getString("serverId") + " " + role.getString("serverName"));
        // The red-packet request spells the key gameuserid and carries only the user, role and
        // server.
        JSONObject packets = last("app/game/packet/getPacketRedData");
        assertEquals(userId + " 10001 1", packets.getString("gameuserid") + " " + packets.getString("roleId") + " " + packets.getString("serverId"));
        assertEquals("hero", SdkConfig.userExtraData.getRoleName());
        assertEquals(1, SdkConfig.redPacketData.getLavelDetailList().length());
    }

    @Test
    public void payOpensChoiceDialogSendsOrderAndPollsIt() throws Exception {
        player();
        PayDialog dialog = (PayDialog) pay(sdk);
        // The amount field shows 6 as passed, while the order body below carries 6.00.
        assertEquals("6", dialog.amountText.getText().toString());
        String orderNo = order(dialog);
        JSONObject order = last("pay/transfer");
        assertEquals("wxH5 6.00 " + BZSDK.getInstance().getUToken().getUserID(),
                order.getString("paytype") + " " + order.getString("amount") + " " + order.getString("gameUserId"));
        // PayQueryTask's first query comes 6 s after the order
        for (int i = 0; i < 100 && !sent("pay/query").toString().contains(orderNo); i++) Thread.sleep(100);
        // The loop above waits up to about 10 s in 100 ms steps. If the query never arrives, this
        // line fails on an older query or throws when none was sent.
        assertEquals(orderNo, last("pay/query").getString("outTradeNo"));
    }

    @Test
    public void signStringIsSortedSkipsEmptyAndSignAndEndsWithKey() {
        // HashMap has no order, so the expected text proves the sort. c is empty, d is null and
        // sign is present, and none of the three may appear.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("b", "2");
        map.put("a", "1");
        map.put("amount", new BigDecimal("6").setScale(2));
        map.put("c", "");
        map.put("d", null);
        map.put("sign", "old");
        // Expected form: keys in ascending order, key=value pairs joined by &, then key=K last;
        // setScale(2) makes the amount print as 6.00.
        String text = SystemUtils.buildSignString(map, "K");
        assertEquals("a=1&amount=6.00&b=2&key=K", text);
        // 32 lowercase hex digits of the MD5 of exactly that text.
        assertEquals("655c0dadec646460c575c36dbdd9e6de", SystemUtils.md5Hex(text));
    }

    @Test
    public void payDialogEndsWithStatus01AndOrderIsPolledUnpaidThenPaid() throws Exception {
        player();
        final List<Object> statuses = new ArrayList<Object>();
        // The private field is read by reflection, so renaming status in PayResult breaks this
        // test.
        final Field status = PayResult.class.getDeclaredField("status");
        status.setAccessible(true);
        BZSDK.getInstance().setSDKListener(new DefaultBZSDKListener() {
            @Override
            public void onPayResult(PayResult result) {
                try {
                    // Each call records the status and adds a suffix when it runs off the main
                    // looper, so the expected list also checks the thread.
                    statuses.add(status.get(result) + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // the pay page sends the player on to WeChat: the dialog closes with "01"
        PayDialog dialog = (PayDialog) pay(sdk);
        String orderNo = order(dialog);
        // The page client must claim the weixin URL by returning true rather than load it in the
        // web view.
        assertTrue(shadowOf(dialog.webView).getWebViewClient().shouldOverrideUrlLoading(dialog.webView, "weixin://wap/pay?prepayid=1"));
        AirHost.settle();
        // An activity is started with that exact URL as its data.
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        // the order request fails on HttpClient's worker thread: a toast, and "01" once, on the main thread
        final PayDialog failed = (PayDialog) pay(sdk);
        // fail() runs on a plain thread to stand in for the HTTP worker; join makes sure it has
        // returned before settle runs.
        Thread worker = new Thread(new Runnable() {
            public void run() {
                new PayRequestCallback(failed).fail();
            }
        });
        worker.start();
        worker.join();
        AirHost.settle();
        assertEquals("示例平台请求失败请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(failed.isShowing());
        // Two entries, one from the WeChat handoff and one from the failure; no suffix on either
        // means both arrived on the main thread.
        assertEquals("[01, 01]", statuses.toString());

        // The same order is unpaid until SdkServer.markPaid changes it, after which queryOrder
        // returns true.
        assertFalse("unpaid", new PayQueryTask(new PayOrder()).queryOrder(orderNo));
        assertTrue(SdkServer.markPaid(orderNo));
        assertTrue("paid", new PayQueryTask(new PayOrder()).queryOrder(orderNo));
    }
}
