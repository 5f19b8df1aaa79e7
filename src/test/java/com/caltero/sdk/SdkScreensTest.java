package com.caltero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.adobe.fre.FREContext;
import com.caltero.sdk.abcd.ActionCallback;
import com.caltero.sdk.abcd.BindPhoneDialog;
import com.caltero.sdk.abcd.ExitDialog;
import com.caltero.sdk.abcd.FloatingMenuView;
import com.caltero.sdk.abcd.LocalFileStore;
import com.caltero.sdk.abcd.RealNameDialog;
import com.caltero.sdk.abcd.SdkWebView;
import com.caltero.sdk.abcd.SystemUtils;
import com.caltero.sdk.abcd.TipsDialog;
import com.caltero.sdk.abcd.UpdatePasswordDialog;
import com.caltero.sdk.abcd.UserAgreementDialog;
import com.caltero.sdk.abcd.UserCenterDialog;
import com.caltero.sdk.activity.CommonActivity;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.plugin.BZUser;
import com.wj.sdklib.NativeExtension;

import air.org.fjtjt.www.AirHost;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkserver.SdkServer;

/** SDK screens reached by a logged-in player: anti-addiction, user center, agreement, exit, channel login. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    Activity activity;
    FREContext sdk;

    /** Each test starts as a fresh app on a fresh device: new SDK singletons (as BZApplication makes them), no saved account. */
    @Before
    public void freshApp() throws Exception {
        Constructor<BZSDK> c = BZSDK.class.getDeclaredConstructor();
        c.setAccessible(true);
        // The constructor is private, so reflection builds a new instance and puts it in the
        // static field, leaving nothing behind from an earlier test.
        field(BZSDK.class, "instance").set(null, c.newInstance());
        // Nulling the field makes BZUser.getInstance build a new user object on its next call.
        field(BZUser.class, "instance").set(null, null);
        // Both calls get the Robolectric application and run before AirHost.start, so the SDK is
        // set up before the Activity exists.
        BZSDK.getInstance().onAppAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        BZSDK.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // listFiles returns null when the directory does not exist yet, hence the check; deleting
        // the files leaves no saved account to sign in by itself.
        File[] saved = new File(LocalFileStore.gameDataDir).listFiles();
        if (saved != null) for (File f : saved) f.delete();
        activity = AirHost.start();
        sdk = AirHost.load(new NativeExtension(), activity);
        // Cleared after loading, so sent() sees only the requests made by the test itself.
        SdkServer.requests.clear();
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** AIR inits the SDK; the player quick-registers and enters the game. */
    void player() {
        AirHost.call(sdk, "ToastFunction", "InitPay");
        AirHost.enterWithNewAccount();
    }

    static Dialog latest() {
        // This is the most recent dialog even after it was dismissed, which is why tests also
        // check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    String lastEvent() {
        // Takes the last event only, and fails with an index error if no event was sent.
        String[] e = sdk.statusEvents.get(sdk.statusEvents.size() - 1);
        return e[0] + " " + e[1];
    }

    /** The body of the last request that reached the server under this path, or null. */
    static String sent(String path) {
        String body = null;
        // Later matches overwrite earlier ones, so the last request wins; startsWith also matches
        // paths that carry a suffix after the given prefix.
        for (String[] r : SdkServer.requests) if (r[0].startsWith(path)) body = r[1];
        return body;
    }

    /** A well-formed 18-digit ID card number of someone this many years old. */
    static String idCard(int age) {
        // 17 digits: a fixed six-digit prefix, the birth date (today minus age, as yyyyMMdd) and a
        // three-digit sequence.
        String id = "110101" + LocalDate.now().minusYears(age).format(DateTimeFormatter.BASIC_ISO_DATE) + "001";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each of the 17 digits is multiplied by the weight at its position and the products are
        // summed.
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        // The check character is the one at index sum % 11 of that string; for example a remainder
        // of 2 picks 'X' and a remainder of 0 picks '1'.
        return id + "10X98765432".charAt(sum % 11);
    }

    // Anti-addiction: a tourist is asked to verify and reports the first online time; verified as a
    // 15-year-old, a 60 yuan payment is refused with the tips dialog.
    @Test
    public void antiAddictionTipsAndOnlineTime() throws Exception {
        player();
        // Right after entering, a tourist's login leaves the real-name dialog on top.
        RealNameDialog prompt = (RealNameDialog) latest();
        assertTrue(prompt.isShowing());
        assertEquals(0, prompt.realNameStatus);
        assertEquals("0.1", new JSONObject(sent("app/napp/reportLineTime/")).getString("lineTime"));

        AirHost.type("bzhd_et_user_name", "张三");
        AirHost.type("bzhd_et_user_card", idCard(15));
        AirHost.click("bzhd_bt_submit");
        assertFalse(prompt.isShowing());
        // Submitting the 15-year-old's card sets the user type the payment check reads later.
        assertEquals("16", BZSDK.getInstance().getUToken().getUserType());

        AirHost.call(sdk, "ToastFunction", "pay", "60", "gem60", "1", "server 1", "10001", "hero", "ext", "12");
        // pay only opens the payment screen; tapping its pay button is what runs the limit check.
        AirHost.click("btn_bzhd_pay");
        assertTrue(latest() instanceof TipsDialog && latest().isShowing());
        // The refusal comes before any transfer request, so the server never saw one.
        assertNull(sent("pay/transfer"));
    }

    // After login the floating ball is up; tapping it opens the menu, an item opens the user
    // center, and the page's JavaScript calls the bridge.
    @Test
    public void floatingBallOpensUserCenterAndItsBridge() throws Exception {
        player();
        AirHost.call(sdk, "ToastFunction", "upUserExtraData", "10001", "12", "hero", "1", "server 1", 2);
        // The floating ball is added to the window manager of the application context, so it is
        // found there and not in the Activity's views.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        FloatingMenuView view = null;
        // If more than one FloatingMenuView were present, the last one would be kept.
        for (View v : windows.getViews()) if (v instanceof FloatingMenuView) view = (FloatingMenuView) v;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart make a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // settle runs the work the tap posted, which is what shows the popup.
        AirHost.settle();
        assertTrue(view.popup.isShowing());
        assertEquals(3, view.menuLayout.getChildCount());
        // The first menu item dismisses the popup and starts a CommonActivity, picked up below.
        view.menuLayout.getChildAt(0).performClick();
        assertFalse(view.popup.isShowing());

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Building the started activity from its intent is what shows the user center dialog.
        CommonActivity center = Robolectric.buildActivity(CommonActivity.class, opened).setup().get();
        UserCenterDialog dialog = (UserCenterDialog) latest();
        assertTrue(dialog.isShowing());
        SdkWebView web = dialog.webView;
        assertEquals("https://platform.example/api/app/view/userCenter/my", shadowOf(web).getLastLoadedUrl());
        // a WeChat link on a phone without WeChat is taken and nothing breaks
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business"));
        // Turned off again so the bridge calls below are not affected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The bridge is reached as the Java object registered under this name, so its methods are
        // called directly rather than from page JavaScript.
        SdkWebView.JsBridge js = (SdkWebView.JsBridge) shadowOf(web).getJavascriptInterface("appAndroidJS");
        String userId = BZSDK.getInstance().getUToken().getUserID();
        // A request is JSON with an action and a data string; the reply's data object holds the
        // answer.
        JSONObject info = new JSONObject(js.callAndroidFunction("{\"action\":\"js_action_user_info\",\"data\":\"{}\"}")).getJSONObject("data");
        assertEquals(userId, info.getString("gameUserId"));
        // A newly quick-registered account has no phone bound.
        assertFalse(info.getBoolean("phoneStatus"));
        JSONObject role = new JSONObject(js.callAndroidFunction("{\"action\":\"js_action_role\",\"data\":\"{}\"}")).getJSONObject("data");
        assertEquals("hero", role.getString("roleName"));
        JSONObject pack = new JSONObject(js.callAndroidFunction("{\"action\":\"js_action_pack\",\"data\":\"{}\"}")).getJSONObject("data");
        assertEquals(0, pack.getJSONArray("levelpacket").getJSONObject(0).getInt("status"));

        js.getPacket("1", 1); // the level packet: role level 12 meets level 1
        AirHost.settle();
        // Results go back to the page by loading a javascript: URL: here the escaped JSON reply,
        // then the packet id as a second argument.
        assertEquals("javascript:getPacketResult(\"{\\\"code\\\":\\\"0\\\",\\\"data\\\":1}\",\"1\")", shadowOf(web).getLastLoadedUrl());
        js.withdraw("1");
        AirHost.settle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:notifyWithdrawResult(\"{\\\"code\\\":\\\"0\\\"}\""));
        js.listRedcord();
        AirHost.settle();
        // The record list arrives through redcordData, and its escaped JSON holds a record of type
        // 2.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:redcordData(") && shadowOf(web).getLastLoadedUrl().contains("recordType\\\":\\\"2"));

        js.copyText("ABC-123");
        AirHost.settle();
        // copyText puts the text on the system clipboard and confirms with a toast.
        assertEquals("ABC-123", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("内容复制成功", ShadowToast.getTextOfLatestToast());
        js.bindPhone();
        AirHost.settle();
        // Each of these bridge calls opens its own dialog, checked in turn as the latest one.
        assertTrue(latest() instanceof BindPhoneDialog);
        js.bindIdCard();
        AirHost.settle();
        assertTrue(latest() instanceof RealNameDialog);
        js.updatePwd();
        AirHost.settle();
        assertTrue(latest() instanceof UpdatePasswordDialog);
        js.userExit();
        AirHost.settle();
        // userExit opens the same confirmation that BZUser.exit shows in exitConfirmed.
        assertEquals("确定要退出吗", shadowOf((AlertDialog) latest()).getMessage());
        js.exitWebView();
        AirHost.settle();
        assertFalse(dialog.isShowing());
        // exitWebView closes the dialog and finishes the CommonActivity that hosted it.
        assertTrue(center.isFinishing());
    }

    // Rule: with the ball on the right side the menu opens left of it, at the same place on the
    // first tap as on later ones.
    @Test
    public void floatingMenuOnTheRightOpensAtTheSamePlaceEachTime() throws Exception {
        player();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        FloatingMenuView view = null;
        for (View v : windows.getViews()) if (v instanceof FloatingMenuView) view = (FloatingMenuView) v;
        // Places the ball for the rule above; settle lets the work the move posted finish before
        // the taps.
        view.moveTo(100, 10, 2, true);
        AirHost.settle();
        int[] x = new int[2];
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 10, 0));
            AirHost.settle();
            assertTrue(view.popup.isShowing());
            // The x of the popup window's layout params is where the menu opened on screen.
            x[i] = ((WindowManager.LayoutParams) view.popup.getContentView().getRootView().getLayoutParams()).x;
            // Dismissed each time so the next loop pass opens it again from scratch.
            view.popup.dismiss();
            AirHost.settle();
        }
        // The first opening and the second must land on the same x.
        assertEquals(x[1], x[0]);
    }

    // Rule: without the overlay permission the callers wait for the settings screen, opened once;
    // back from it with the permission given, they run, and a later request opens it again.
    @Test
    public void overlayPermissionRunsTheWaitingCallers() {
        final List<String> ran = new ArrayList<String>();
        for (final String caller : new String[] {"first", "second"}) {
            // Both callers ask before any permission exists, so each must wait.
            CommonActivity.request(activity, new ActionCallback() {
                @Override
                public void execute() {
                    ran.add(caller);
                }
            });
        }
        // Two requests started only one winauth page; the next check finds no second intent.
        Intent winauth = shadowOf(activity).getNextStartedActivity();
        assertEquals("winauth", winauth.getStringExtra(CommonActivity.INTENT_KEY_TYPE));
        assertNull(shadowOf(activity).getNextStartedActivity());
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, winauth).setup().get();
        // The winauth page starts the overlay settings screen for a result.
        Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
        ShadowSettings.setCanDrawOverlays(true);
        // Returning from settings with the permission now granted runs the waiting callers in the
        // order they asked, then finishes the page.
        shadowOf(page).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("[first, second]", ran.toString());
        assertTrue(page.isFinishing());
        ShadowSettings.setCanDrawOverlays(false);
        // With the permission gone again, even a request with a null callback starts the page
        // anew.
        CommonActivity.request(activity, null);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    // From the phone register screen the player opens the user agreement, then goes back.
    @Test
    public void userAgreementPage() {
        AirHost.call(sdk, "ToastFunction", "InitPay");
        AirHost.click("tx_register");
        // From the login dialog, tx_register opens phone registration and txt_mc_agreement starts
        // a CommonActivity for the agreement.
        AirHost.click("txt_mc_agreement");
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        UserAgreementDialog dialog = (UserAgreementDialog) latest();
        assertTrue(dialog.isShowing());
        assertEquals("https://sdk.vendor.example/api/app/view/userCenter/agree", shadowOf(dialog.agreement).getLastLoadedUrl());
        // Back closes the dialog and finishes its hosting page.
        AirHost.click("iv_mch_header_back");
        assertFalse(dialog.isShowing());
        assertTrue(page.isFinishing());
    }

    // The game asks to exit, the player confirms: the listener hears onGameExit.
    @Test
    public void exitConfirmed() {
        player();
        // Calls exit directly, as the game would, without going through the extension.
        BZUser.getInstance().exit(activity);
        AlertDialog confirm = (AlertDialog) latest();
        assertEquals("确定要退出吗", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AirHost.settle();
        // Confirming shows the success toast and finishes the game's Activity.
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    // Rule: cancelling the exit confirm leaves the game running.
    @Test
    public void exitCancelled() {
        player();
        BZUser.getInstance().exit(activity);
        AlertDialog confirm = (AlertDialog) latest();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AirHost.settle();
        assertFalse(confirm.isShowing());
        // The latest toast may still be left over from login, so the test checks only that it is
        // not the exit toast.
        assertFalse("退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    // A channel login with the token the server issued reaches the game as a login; a
    // switch reaches it as an account switch; a token the server never issued shows its message,
    // and the game hears of the failed login with no success event, nor does a failed switch send one.
    @Test
    public void channelLoginAndSwitch() {
        player();
        UToken issued = BZSDK.getInstance().getUToken();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", issued.getToken());
        // Cleared so lastEvent() and the size checks see only channel events.
        sdk.statusEvents.clear();
        BZSDK.getInstance().channelLogin(params, "bz_demo_game");
        AirHost.settle();
        // The login event's data is the issued user id and token joined by an underscore.
        assertEquals("userLoginSuccess " + issued.getUserID() + "_" + issued.getToken(), lastEvent());
        assertNotNull(sent("channel/login/bz_demo_game"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        BZSDK.getInstance().channelSwitchLogin(params, "bz_demo_game");
        AirHost.settle();
        // The switch adds one event after the login, and its data is empty.
        assertEquals(2, sdk.statusEvents.size());
        assertEquals("userLoginSuccess ", lastEvent());

        params.put("token", "not-issued");
        BZSDK.getInstance().channelLogin(params, "bz_demo_game");
        AirHost.settle();
        // The server's message is shown first, and the failed-login toast comes last.
        assertTrue(ShadowToast.showedToast("登录已失效,请重新登录"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        BZSDK.getInstance().onSwitchAccount(5, null);
        // Still two events: neither the failed login nor the failed switch sent a success event.
        assertEquals(2, sdk.statusEvents.size());
    }

    // Rule: handlePiStatus, each status to its outcome (dialog opened, whether login goes on);
    // then checkFcm on resume shows the exit dialog for status 06/07.
    @Test
    public void antiAddictionStatusTable() {
        AirHost.call(sdk, "ToastFunction", "InitPay");
        String[][] table = {
                // piStatus, pi, dialog opened, realNameStatus of it, login goes on
                {"04", "pi", "RealNameDialog", "1", "false"},
                {"06", null, "RealNameDialog", "1", "false"},
                {"06", "pi", "ExitDialog", "", "false"},
                {"07", null, "RealNameDialog", "1", "false"},
                {"07", "pi", "ExitDialog", "", "false"},
                {"01", null, "RealNameDialog", "0", "true"},
                {"02", "pi", "", "", "true"},
                {"03", "pi", "", "", "true"},
        };
        for (String[] row : table) {
            UToken token = new UToken();
            token.setPiStatus(row[0]);
            token.setPi(row[1]);
            Dialog before = latest();
            boolean goesOn = SystemUtils.handlePiStatus(token);
            AirHost.settle();
            // A dialog counts as opened by this row only when latest() changed across the call.
            Dialog shown = latest() == before ? null : latest();
            // For {"02", "pi"} nothing opens, so the outcome is "" + " " + "" + " " + "true" = "
            // true", matching the row's expected "  true".
            String outcome = (shown == null ? "" : shown.getClass().getSimpleName()) + " " + (shown instanceof RealNameDialog ? ((RealNameDialog) shown).realNameStatus : "") + " " + goesOn;
            assertEquals(row[0] + "/" + row[1], row[2] + " " + row[3] + " " + row[4], outcome);
            // Dismissed so the next row starts with nothing new on top.
            if (shown != null) shown.dismiss();
        }
        UToken token = new UToken();
        token.setToken("t");
        token.setPiStatus("07");
        // Installs the token as the current one, as the pay table below does, so the check on
        // resume reads piStatus 07.
        BZSDK.getInstance().onSwitchAccount(4, token);
        AirHost.call(sdk, "ToastFunction", "onResume");
        assertTrue(latest() instanceof ExitDialog && latest().isShowing());
    }

    // Rule: checkFcmPay's limits by user type, paid sum and amount, at their boundaries.
    @Test
    public void payLimits() {
        AirHost.call(sdk, "ToastFunction", "InitPay");
        Object[][] table = {
                // piStatus, pi, userType, sum, amount, allowed, dialog opened
                {"05", null, "8", 0, 1000, true, ""},
                {"02", "null", "0", 0, 1, false, "RealNameDialog"},
                {"02", "pi", "8", 0, 1, false, "TipsDialog"},
                {"02", "pi", "16", 199, 50, true, ""},
                {"02", "pi", "16", 0, 51, false, "TipsDialog"},
                {"02", "pi", "16", 200, 1, false, "TipsDialog"},
                {"02", "pi", "18", 0, 100, true, ""},
                {"02", "pi", "18", 0, 101, false, "TipsDialog"},
                {"02", "pi", "0", 399, 101, true, ""},
                {"02", "pi", "0", 400, 101, false, "TipsDialog"},
        };
        for (Object[] row : table) {
            UToken token = new UToken();
            token.setToken("t");
            token.setPiStatus((String) row[0]);
            token.setPi((String) row[1]);
            token.setUserType((String) row[2]);
            token.setSumAmount((Integer) row[3]);
            // Installs this row's token as the current login before checking.
            BZSDK.getInstance().onSwitchAccount(4, token);
            Dialog before = latest();
            boolean allowed = BZSDK.getInstance().checkFcmPay(activity, (Integer) row[4]);
            Dialog shown = latest() == before ? null : latest();
            // The row itself is the assertion message, so a failure names its row; e.g. user type
            // 16 passes with sum 199 and amount 50 but fails at amount 51 or at sum 200.
            assertEquals(Arrays.toString(row), row[5] + " " + row[6], allowed + " " + (shown == null ? "" : shown.getClass().getSimpleName()));
            if (shown != null) shown.dismiss();
        }
        // not logged in: the login dialog opens, behind the tips dialog
        BZSDK.getInstance().onSwitchAccount(4, new UToken());
        assertFalse(BZSDK.getInstance().checkFcmPay(activity, 1));
        assertTrue(latest() instanceof TipsDialog);
    }
}
