package air.org.fjtjt.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.caltero.sdk.abcd.HttpClient;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * What Adobe AIR does for the app, shared by the example and the tests: starts the server
 * stand-in, installs WeChat as the phone would have it, gives the AIR app an Activity, loads an
 * extension, calls its functions by name with ActionScript values, and lets the SDK's requests and
 * main-thread work finish.
 */
public class AirHost {

    /** Starts the server stand-in and returns the AIR app's Activity. */
    public static Activity start() throws Exception {
        SdkServer.start();
        // With every worker started, a request is always either queued or running, so settle() sees it.
        ((ThreadPoolExecutor) HttpClient.executor).prestartAllCoreThreads();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only a PackageInfo is installed, so the package manager reports com.tencent.mm as
        // installed but it has no activities of its own.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // setup() takes the Activity through create, start and resume, as a running AIR app's
        // would be.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static FREContext load(FREExtension extension, Activity activity) {
        // initialize() comes before createContext(), and the Activity is set before any function
        // is called, so every later call finds it.
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(activity);
        return context;
    }

    /** Calls a function by name; Integer and Boolean arguments become those ActionScript types, others Strings. */
    public static FREObject call(FREContext context, String function, Object... args) {
        FREObject[] argv = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Any other argument, null included, goes through String.valueOf: null arrives as the
            // text "null", and a Long 2L arrives as "2".
            argv[i] = arg instanceof Integer ? FREObject.newObject((Integer) arg)
                    : arg instanceof Boolean ? FREObject.newObject((Boolean) arg) : FREObject.newObject(String.valueOf(arg));
        }
        FREObject result = context.getFunctions().get(function).call(context, argv);
        // Settling before returning lets the caller see the dialogs, toasts and events the call
        // caused.
        settle();
        return result;
    }

    /** The player, at the login dialog, taps quick register, then enters the game with the new account. */
    public static void enterWithNewAccount() {
        click("tx_quick_register");
        // click() settles, so quick register's request has been answered before the login tap.
        click("bzhd_bt_login");
    }

    /** The dialog on top: the latest shown that still shows (a loading dialog may have come and gone after it). */
    public static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first. Returns null when nothing shows, and view() then fails with
        // NullPointerException.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** The view of the dialog on top that the SDK looks up under this id name. */
    public static <T extends View> T view(String idName) {
        Context context = top().getContext();
        return top().findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    /** The player taps a view of the dialog on top. */
    public static void click(String idName) {
        view(idName).performClick();
        settle();
    }

    /** The player types into a view of the dialog on top. */
    public static void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    public static String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Waits for the SDK's requests to the server, then runs what they posted to the main thread. */
    public static void settle() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) HttpClient.executor;
        int idleChecks = 0;
        for (int i = 0; i < 200; i++) {
            // Main-thread work runs every round, since a posted callback may start a further
            // request.
            shadowOf(Looper.getMainLooper()).idle();
            // twice in a row: a worker takes a request from the queue just before it counts as active
            idleChecks = executor.getActiveCount() == 0 && executor.getQueue().isEmpty() ? idleChecks + 1 : 0;
            // Two idle checks in a row end the wait. After 200 rounds of 50 ms, about 10 s, it
            // stops waiting without failing.
            if (idleChecks == 2) break;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
        // Runs whatever the last request posted after the final idle check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
