/*
 * Drives the SDK under Robolectric as the AIR app would: each test sends command words through the
 * extension's ToastFunction, acts as the player by clicking views by resource name, and checks
 * toasts, dialogs, the floating ball window, status events sent to AIR and requests SdkServer got.
 * Static singletons and saved files outlive a test within the JVM, so endProcess resets them after
 * each one, and startApp repeats the application start with READ_PHONE_STATE granted.
 */
package air.org.fjtjt.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.adobe.fre.FREContext;
import com.caltero.sdk.ActivityCallbackAdapter;
import com.caltero.sdk.BZApplication;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.ExitDialog;
import com.caltero.sdk.abcd.FloatingMenuView;
import com.caltero.sdk.abcd.LocalFileStore;
import com.caltero.sdk.abcd.LoginDialog;
import com.caltero.sdk.abcd.PermissionDialog;
import com.caltero.sdk.abcd.PluginManager;
import com.caltero.sdk.abcd.PluginRegistry;
import com.caltero.sdk.abcd.SdkConfig;
import com.caltero.sdk.abcd.SystemUtils;
import com.caltero.sdk.plugin.AbsPlugins;
import com.caltero.sdk.plugin.BZPay;
import com.caltero.sdk.plugin.BZUser;
import com.fensatia.plugins.ohayoo.OhayooPlugin;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.sdk.applog.AppLogHeaderHelper;
import com.wj.sdklib.NativeExtension;
import com.wj.sdklib.SplashActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkserver.SdkServer;

/** The AIR commands of com.wj.sdklib, the application start and the Ohayoo plugin. */
@RunWith(RobolectricTestRunner.class)
public class AirCommandsTest {
    Activity activity;
    /**
     * Null when each test begins, since JUnit makes a new instance per test; start() fills it.
     */
    FREContext sdk;

    @Test
    public void initPayInitialisesThenOpensLogin() throws Exception {
        air("InitPay");
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyLoginOpensTheDialogAndLogsIn() throws Exception {
        air("InitPay");
        // Closes the dialog InitPay opened before asking AIR for a login on its own.
        ShadowDialog.getLatestDialog().cancel();
        air("onlyLogin");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // Quick registration fills the user-name field, which is read here to match against the
        // event.
        AirHost.click("tx_quick_register");
        String userId = AirHost.text("bzhd_et_user_name");
        AirHost.click("bzhd_bt_login");
        // The value is the user id, an underscore and 32 lower-case hex digits.
        assertTrue(event("userLoginSuccess").matches(userId + "_[0-9a-f]{32}"));
        assertTrue(ballShown());
    }

    @Test
    public void logoutTellsAirHidesTheBallAndReports() throws Exception {
        login();
        assertTrue(ballShown());
        // Cleared after login, so request() below can only find a report that logout sent.
        SdkServer.requests.clear();
        air("logout");
        assertEquals("", event("outLogin"));
        assertFalse(ballShown());
        // The path ends in bz_demo_game, the channel getCurrChannel2 returns, and the JSON body
        // must hold bt 0.
        assertTrue(request("app/napp/fcm/bz_demo_game").contains("\"bt\":0"));
    }

    @Test
    public void showSplashAsksPermissionsShowsImagesThenFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        air("showSplash");
        // Robolectric records the started activity without running it, so the test builds
        // SplashActivity from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        AirHost.click("bzhd_permission_confirm");
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        shadowOf(app).grantPermissions(asked);
        // Robolectric does not deliver the result, so it is passed by hand: request code 1 and 0,
        // PERMISSION_GRANTED, for each permission.
        splash.onRequestPermissionsResult(1, asked, new int[] {0, 0, 0});
        long granted = SystemClock.uptimeMillis();
        // the main looper's clock runs frame by frame while two images fade in and out, 2 s each
        shadowOf(Looper.getMainLooper()).idle();
        // 4000 ms is two images at 2000 ms each; less elapsed time means a fade was cut short.
        assertTrue(SystemClock.uptimeMillis() - granted >= 4000);
        assertEquals(1, PluginManager.instance.plugins.size());
        assertEquals("", event("finishSplash"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lifecycleCommandsHideAndShowTheBallAndCheckAntiAddiction() throws Exception {
        login();
        air("onPause");
        assertFalse(ballShown());
        air("onResume");
        assertTrue(ballShown());
        // UToken notes 05 as anti-addiction off; with 06 set, the next resume brings up the
        // ExitDialog.
        BZSDK.getInstance().getUToken().setPiStatus("06");
        air("onResume");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    @Test
    public void applicationStartReadsConfigAndLoadsPluginsOnceAllowed() throws Exception {
        // Set before startApp runs, as is the channel, while no plugin is loaded yet: reading the
        // config and loading plugins are separate steps, and the second waits for
        // READ_PHONE_STATE.
        assertEquals("com.caltero.sdk.abcd.DefaultUserProvider", PluginRegistry.getInstance().plugins.get(1));
        assertEquals("com.caltero.sdk.abcd.DefaultPayChannel", PluginRegistry.getInstance().plugins.get(2));
        assertEquals("bz_demo_game", BZSDK.getInstance().getCurrChannel2());
        assertTrue(PluginManager.instance.plugins.isEmpty());
        startApp();
        assertEquals(1, PluginManager.instance.plugins.size());
        AbsPlugins ohayoo = (AbsPlugins) PluginManager.instance.plugins.get(0);
        assertTrue(ohayoo instanceof OhayooPlugin);
        assertEquals("ohayoo", ohayoo.config.getDesc());
        assertEquals("200001", ohayoo.config.getAppId());
    }

    @Test
    public void ohayooPluginStartsTheLgSdkOnCreate() throws Exception {
        startApp();
        air("onCreate");
        // The plugin entry's app id, 200001, ends up in the LGSDK config after onCreate.
        assertEquals("200001", LGSDK.config.appID);
        assertEquals("vapp", LGSDK.config.channel);
        assertEquals(2, LGSDK.config.loginMode);
        assertEquals(5, LGSDK.permissions.size());
        assertTrue(LGSDK.permissions.contains(Manifest.permission.READ_PHONE_STATE));
        assertEquals("bz_demo_game", AppLogHeaderHelper.channel);
    }

    // Rules and branches.

    @Test
    public void splashGoesOnWhenThePermissionNoticeIsCancelled() throws Exception {
        air("showSplash");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Nothing is requested or granted; cancel alone must still let the splash finish and
        // report finishSplash.
        AirHost.click("bzhd_permission_cancel");
        assertEquals("", event("finishSplash"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginType1LogsInSilentlyWithANewThenTheSavedAccount() throws Exception {
        start();
        // Put into the params before InitPay, so the first login already runs with login type 1.
        BZSDK.getInstance().getSDKParams().put("loginType", "1");
        air("InitPay");
        // getLatestDialog may be null here, and instanceof on null is false, so this also passes
        // when no dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        String userId = new JSONObject(request("app/game/v2/user/login")).getString("username");
        assertTrue(event("userLoginSuccess").matches(userId + "_[0-9a-f]{32}"));
        assertTrue(ballShown());
        air("logout");
        // event() and request() return the first match, so both lists are cleared to let them see
        // only the second login.
        SdkServer.requests.clear();
        sdk.statusEvents.clear();
        air("onlyLogin");
        assertEquals(userId, new JSONObject(request("app/game/v2/user/login")).getString("username"));
        // The saved account is reused, so no quick-registration request goes out before the second
        // login.
        assertFalse(SdkServer.requests.stream().anyMatch(r -> r[0].startsWith("app/game/v2/user/quickregist")));
        assertTrue(event("userLoginSuccess").startsWith(userId + "_"));
    }

    @Test
    public void initTakesTheConfiguredAppIdAndNeedsAKey() throws Exception {
        start();
        BZSDK bz = BZSDK.getInstance();
        // "1" is accepted because init uses the configured BZ_APPID param, as the empty-BZ_APPID
        // case below shows.
        bz.init(activity, "1", "key");
        // getInt answers null for a missing key, so it returns a boxed Integer.
        assertNull(bz.getSDKParams().getInt("no_such_key"));
        try {
            // A non-empty id with an empty key fails on the key; the message is checked verbatim.
            bz.init(activity, "1234567", "");
            fail();
        } catch (RuntimeException e) {
            assertEquals("appkey不能为空", e.getMessage());
        }
        // Emptying the configured id makes init fail even though "1" and a key are passed again.
        bz.getSDKParams().put("BZ_APPID", "");
        try {
            bz.init(activity, "1", "key");
            fail();
        } catch (RuntimeException e) {
            assertEquals("appid不能为空", e.getMessage());
        }
    }

    @Test
    public void lifecycleGoesOnlyToRegisteredCallbacks() throws Exception {
        final List<String> calls = new ArrayList<String>();
        ActivityCallbackAdapter recorder = new ActivityCallbackAdapter() {
            @Override public void onCreate(Activity a) { calls.add("create"); }
            @Override public void onStart(Activity a) { calls.add("start"); }
            @Override public void onResume(Activity a) { calls.add("resume"); }
            @Override public void onPause(Activity a) { calls.add("pause"); }
            @Override public void onStop(Activity a) { calls.add("stop"); }
        };
        // Two registrations of the same recorder must not double any call, and the null after them
        // must neither throw nor drop it; one list entry per command checks both.
        BZSDK.getInstance().setActivityCallback(recorder);
        BZSDK.getInstance().setActivityCallback(recorder);
        BZSDK.getInstance().setActivityCallback(null);
        for (String command : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop"}) air(command);
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop"), calls);
    }

    // What AIR and the player do, and what they see.

    void start() throws Exception {
        if (sdk == null) {
            activity = AirHost.start();
            sdk = AirHost.load(new NativeExtension(), activity);
        }
    }

    void air(String command) throws Exception {
        start();
        AirHost.call(sdk, "ToastFunction", command);
    }

    /** InitPay, then the player takes a quick-registered account into the game. */
    void login() throws Exception {
        air("InitPay");
        AirHost.enterWithNewAccount();
        // Called here so the test fails at once if the login sent no success event.
        event("userLoginSuccess");
    }

    /** The app started again as Android starts it once READ_PHONE_STATE is granted. */
    static void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first, so onCreate finds the permission and goes on to load plugins.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        BZApplication started = new BZApplication();
        // attachBaseContext runs before onCreate, as in a real start, so the application has a
        // context.
        started.attachBaseContext(app.getBaseContext());
        started.onCreate();
    }

    String event(String code) {
        // Returns the value of the first event with this code, and fails the test if there is
        // none.
        for (String[] e : sdk.statusEvents) if (e[0].equals(code)) return e[1];
        throw new AssertionError("no event " + code);
    }

    static String request(String path) {
        for (String[] r : SdkServer.requests) if (r[0].startsWith(path)) return r[1];
        throw new AssertionError("no request " + path);
    }

    static boolean ballShown() {
        // The floating ball counts as shown while a FloatingMenuView is among the views
        // Robolectric's window manager holds.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) if (view instanceof FloatingMenuView) return true;
        return false;
    }

    /** Ends the process: the next test starts the app on fresh SDK singletons, as Android would. */
    @After
    public void endProcess() throws Exception {
        // Sets each of the three singletons' static instance field to null by reflection, so the
        // next test does not see this one's objects.
        for (Class<?> c : new Class<?>[] {BZSDK.class, BZUser.class, BZPay.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PluginManager.instance = new PluginManager();
        SdkConfig.autoLoginPending = true;
        // Cleared so the LGSDK test sees only the config its own onCreate sets.
        LGSDK.config = null;
        // Removes the saved account file named by SystemUtils.md5Hex("account"), so an account
        // saved in one test, as in the loginType 1 test, is not reused by the next.
        new File(LocalFileStore.gameDataDir, SystemUtils.md5Hex("account") + ".txt").delete();
        SdkServer.requests.clear();
    }
}
