package com.caltero.sdk.abcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import air.org.fjtjt.www.AirHost;

import com.adobe.fre.FREContext;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.activity.CommonActivity;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.plugin.BZUser;
import com.wj.sdklib.NativeExtension;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The account screens (login, quick/phone register, password reset, bind phone, real name) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Matches events() after exactly one login: digits for the user id, an underscore, a
     * 32-character hex token and the closing semicolon.
     */
    static final String LOGIN = "userLoginSuccess \\d+_[0-9a-f]{32};";
    Activity activity;
    FREContext sdk;
    int firstRequest;
    String userId, password;

    @Before
    public void start() throws Exception {
        activity = AirHost.start();
        sdk = AirHost.load(new NativeExtension(), activity);
        // Requests before this index belong to setup or earlier tests; paths() and last() start
        // here.
        firstRequest = SdkServer.requests.size();
    }

    /** Each test is a new run of the app: the SDK's singletons and the saved account file go. */
    @After
    public void restart() throws Exception {
        for (Class<?> c : new Class<?>[] {BZSDK.class, BZUser.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // These static flags are set back to the values a fresh process expects, so the next test
        // starts the same way.
        SdkConfig.autoLoginPending = true;
        SdkConfig.smsCodeSent = false;
        // The same file savedAccountRoundTrips writes through saveToFile(..., "account").
        new File(LocalFileStore.gameDataDir, SystemUtils.md5Hex("account") + ".txt").delete();
    }

    @Test
    public void loginDialogSignsInARegisteredAccount() throws Exception {
        login();
        // Exactly one event, and its token is the one the SDK now holds.
        assertEquals("userLoginSuccess " + userId + "_" + BZSDK.getInstance().getUToken().getToken() + ";", events());
        assertTrue(events().matches(LOGIN) && ShadowToast.showedToast("登录成功"));
        boolean ball = false;
        // The ball is checked among all window views, since it is added as its own window.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) ball |= v instanceof FloatingMenuView;
        assertTrue("floating ball shown", ball);
    }

    @Test
    public void quickRegisterCreatesAnAccountAndEntersTheGame() {
        AirHost.call(sdk, "ToastFunction", "InitPay");
        AirHost.click("tx_quick_register");
        // Quick register fills the name field with the new account's id.
        String id = AirHost.text("bzhd_et_user_name");
        assertTrue(paths().contains("app/game/v2/user/quickregist") && !AirHost.text("bzhd_et_user_pwd").isEmpty());
        AirHost.click("bzhd_bt_login");
        // Putting the id in place of \d+ requires the login event to carry that exact id.
        assertTrue(events(), events().matches(LOGIN.replace("\\d+", id)));
    }

    @Test
    public void phoneRegisterWithSmsCodeLogsIn() {
        String phone = "13700000010";
        AirHost.call(sdk, "ToastFunction", "InitPay");
        AirHost.click("tx_register");
        AirHost.type("edt_mc_platform_register_account", phone);
        AirHost.click("msg_mm");
        assertTrue(ShadowToast.showedToast("发送成功,此验证码15分钟内有效"));
        AirHost.type("bzhd_register_code", SdkServer.smsCode(phone));
        AirHost.type("bzhd_register_password", "secret10");
        AirHost.click("btn_mc_platform_register");
        assertTrue(events(), events().matches(LOGIN));
        // Registration is followed by a login request whose username is the phone.
        assertTrue(last("app/game/v2/user/login").contains("\"username\":\"" + phone + "\""));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        String phone = "13700000011";
        server("sendSMS", "phone", phone, "type", "3");
        // Registers the phone on the server directly, sending the MD5 of the old password as the
        // SDK would.
        server("registPhone", "phone", phone, "code", SdkServer.smsCode(phone), "pwd", SystemUtils.md5Hex("oldpass1"));
        AirHost.call(sdk, "ToastFunction", "InitPay");
        AirHost.click("tv_forgment_pwd");
        AirHost.type("edt_mc_platform_register_account", phone);
        AirHost.click("msg_mm");
        AirHost.type("bzhd_register_code", SdkServer.smsCode(phone));
        AirHost.type("bzhd_register_password", "newpass1");
        AirHost.click("btn_mc_platform_register");
        // the login dialog signs in with the new password; the old one is refused
        assertTrue(events(), events().matches(LOGIN));
        // The server now refuses the old password.
        assertEquals("密码错误", server("login", "username", phone, "password", SystemUtils.md5Hex("oldpass1")).getString("msg"));
    }

    @Test
    public void bindPhoneFromTheUserCenter() throws Exception {
        String phone = "13700000012";
        login();
        // Opens the first menu item's page, as the floating menu would.
        Robolectric.buildActivity(CommonActivity.class, new Intent(activity, CommonActivity.class)
                .putExtra("intent_key_web_view_url", SdkConfig.menuItems.get(0).target)).setup();
        SdkWebView page = ((UserCenterDialog) AirHost.top()).webView;
        ((SdkWebView.JsBridge) shadowOf(page).getJavascriptInterface("appAndroidJS")).bindPhone();
        AirHost.settle();
        AirHost.type("edt_mc_platform_register_account", phone);
        AirHost.click("msg_mm");
        AirHost.type("bzhd_register_code", SdkServer.smsCode(phone));
        AirHost.click("btn_mc_platform_bind");
        assertTrue(ShadowToast.showedToast("绑定成功") && !(AirHost.top() instanceof BindPhoneDialog));
        // the server has the phone on the account: it signs in with it
        JSONObject answer = server("login", "username", phone, "password", SystemUtils.md5Hex(password));
        assertEquals(userId, answer.getJSONObject("data").getString("userId"));
    }

    @Test
    public void realNameDialogAfterLoginVerifiesAnAdult() throws Exception {
        login();
        assertTrue("not yet real-named: the dialog opens", AirHost.top() instanceof RealNameDialog);
        AirHost.type("bzhd_et_user_name", "张三");
        AirHost.type("bzhd_et_user_card", "11010519491231002X");
        AirHost.click("bzhd_bt_submit");
        UToken token = BZSDK.getInstance().getUToken();
        assertEquals("02", token.getPiStatus());
        // The pi becomes a 32-character hex value and the dialog closes.
        assertTrue(token.getPi().matches("[0-9a-f]{32}") && !(AirHost.top() instanceof RealNameDialog));
    }

    @Test
    public void loginNeedsNameAndPasswordAndShowsTheServersRefusal() throws Exception {
        // The account comes from the server directly, so the login dialog starts with empty
        // fields.
        JSONObject account = server("quickregist").getJSONObject("data");
        AirHost.call(sdk, "ToastFunction", "InitPay");
        AirHost.click("bzhd_bt_login");
        assertTrue(ShadowToast.showedToast("请输入用户名"));
        AirHost.type("bzhd_et_user_name", account.getString("userId"));
        AirHost.click("bzhd_bt_login");
        // Both empty-field checks stop the flow before any login request.
        assertTrue(ShadowToast.showedToast("请输入密码") && !paths().contains("app/game/v2/user/login"));
        AirHost.type("bzhd_et_user_pwd", "not-" + account.getString("password"));
        AirHost.click("bzhd_bt_login");
        // A wrong password shows the server's message and leaves the login dialog up, with no
        // event sent.
        assertTrue(ShadowToast.showedToast("密码错误") && AirHost.top() instanceof LoginDialog);
        assertEquals("", events());
    }

    @Test
    public void phoneNumberAndCodeAreCheckedBeforeAnyRequest() {
        assertTrue(PhoneValidator.isValid("19912345678"));
        // 129 prefix, 10 digits and 12 digits are all refused.
        assertFalse(PhoneValidator.isValid("12912345678") || PhoneValidator.isValid("1391234567") || PhoneValidator.isValid("139123456789"));
        AirHost.call(sdk, "ToastFunction", "InitPay");
        AirHost.click("tx_register");
        AirHost.type("edt_mc_platform_register_account", "1391234567");
        AirHost.click("msg_mm");
        assertTrue(ShadowToast.showedToast("请输入正确的手机号码"));
        AirHost.type("edt_mc_platform_register_account", "13912345678");
        // A five-digit code is refused on the client.
        AirHost.type("bzhd_register_code", "12345");
        AirHost.type("bzhd_register_password", "secret1");
        AirHost.click("btn_mc_platform_register");
        assertTrue(ShadowToast.showedToast("请输入正确的验证码"));
        // Neither check let a request through to the server.
        assertFalse(paths().contains("app/game/v2/user/sendSMS") || paths().contains("app/game/v2/user/registPhone"));
    }

    @Test
    public void passwordRules() {
        // Each case with its toast: empty, a space, 5 characters, 21 characters, and one repeated
        // character.
        String[][] cases = {{"", "请输入密码"}, {"abc 123", "密码不能有空格"}, {"abc12", "密码要求6-20位之间"},
                {"abcdefghij0123456789x", "密码要求6-20位之间"}, {"aaaaaa", "密码太简单，请重新设置"}};
        for (String[] c : cases) {
            assertFalse(c[0], PasswordValidator.getInstance().validatePassword(activity, c[0]));
            // The toast is posted, so the main looper must run before it can be read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(PasswordValidator.getInstance().validatePassword(activity, "abc123"));
    }

    @Test
    public void realNameNeedsAWellSizedIdCardAndAName() {
        new RealNameDialog(activity, 1).show();
        AirHost.type("bzhd_et_user_name", "张三");
        // 17 characters, one short of the accepted length.
        AirHost.type("bzhd_et_user_card", "11010519491231002");
        AirHost.click("bzhd_bt_submit");
        assertTrue(ShadowToast.showedToast("请输入正确的身份证号码"));
        AirHost.type("bzhd_et_user_name", "");
        AirHost.type("bzhd_et_user_card", "11010519491231002X");
        AirHost.click("bzhd_bt_submit");
        assertTrue(ShadowToast.showedToast("请输入真实姓名"));
        AirHost.click("bzhd_cancel");
        // Cancelling a required check only shows a toast and leaves the dialog on top.
        assertTrue("a required check can't be closed", ShadowToast.showedToast("请完成实名认证~") && AirHost.top() instanceof RealNameDialog);
        // None of these failed submits sent a request.
        assertEquals(firstRequest, SdkServer.requests.size());
    }

    @Test
    public void savedAccountRoundTripsThroughTheFileToTheLoginDialog() throws Exception {
        JSONObject account = server("quickregist").getJSONObject("data");
        String value = "{\"name\":\"张三\",\"idcard\":\"???>>>\"}" + "0123456789".repeat(10);
        assertTrue(LocalFileStore.saveToFile(value, "long") && value.equals(LocalFileStore.loadFromFile("long")));
        String segment = Base64Codec.encode(value);
        // The segment may contain only word characters, = and -, and it decodes back to the
        // original value.
        assertTrue(segment.matches("[\\w=-]+") && value.equals(Base64Codec.decode(segment)));
        // Saved as id-password, the form the login dialog reads back at InitPay.
        LocalFileStore.saveToFile(account.getString("userId") + "-" + account.getString("password"), "account");
        AirHost.call(sdk, "ToastFunction", "InitPay"); // a returning player: the dialog reads the file and signs in
        assertTrue(events(), events().matches(LOGIN.replace("\\d+", account.getString("userId"))));
    }

    // Rule: a shell command's whole output is read, however long, and a long error output does not
    // block it.
    @Test
    public void shellCommandReadsAllItsOutput() throws Exception {
        ExecutorService run = Executors.newSingleThreadExecutor();
        // 100000 lines go to the error stream before the same count goes to output, so a reader
        // that drained only output would stall.
        Future<String> out = run.submit(() -> ShellUtil.SingletonHolder.INSTANCE.runCommand("seq 1 100000 >&2; seq 1 100000"));
        try {
            // The 30-second limit turns a stalled read into a failure instead of a hang.
            String text = out.get(30, TimeUnit.SECONDS);
            assertTrue(text.startsWith("1\n2\n") && text.endsWith("\n99999\n100000\n"));
        } finally {
            // shutdownNow interrupts the worker if the command is still stuck.
            run.shutdownNow();
        }
    }

    /** InitPay opens the login dialog; the player signs in with an account registered earlier. */
    void login() throws Exception {
        JSONObject account = server("quickregist").getJSONObject("data");
        userId = account.getString("userId");
        password = account.getString("password");
        AirHost.call(sdk, "ToastFunction", "InitPay");
        AirHost.type("bzhd_et_user_name", userId);
        AirHost.type("bzhd_et_user_pwd", password);
        AirHost.click("bzhd_bt_login");
    }

    /** The test's own request to the server stand-in (what was done there before this run). */
    static JSONObject server(String path, String... keyValues) throws Exception {
        JSONObject body = new JSONObject();
        // Arguments are key/value pairs; an odd count runs past the end of the array.
        for (int i = 0; i < keyValues.length; i += 2) body.put(keyValues[i], keyValues[i + 1]);
        // Every occurrence of "login" in the login URL is replaced with the path to reach the
        // other endpoints.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.loginUrl.replace("login", path)).openConnection();
        c.setDoOutput(true);
        // Writing to the output stream makes HttpURLConnection send a POST.
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    String events() {
        StringBuilder sb = new StringBuilder();
        // Each event becomes "name data;", so one login yields the single-entry string LOGIN
        // matches.
        for (String[] e : sdk.statusEvents) sb.append(e[0]).append(' ').append(e[1]).append(';');
        return sb.toString();
    }

    List<String> paths() {
        List<String> paths = new ArrayList<String>();
        for (String[] r : SdkServer.requests.subList(firstRequest, SdkServer.requests.size())) paths.add(r[0]);
        return paths;
    }

    String last(String path) {
        String body = null;
        // Needs an exact path match, and the last matching request wins.
        for (String[] r : SdkServer.requests.subList(firstRequest, SdkServer.requests.size())) if (r[0].equals(path)) body = r[1];
        return body;
    }
}
