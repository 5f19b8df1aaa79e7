/*
 * Runs a scripted session of both extensions under Robolectric and prints what an AIR app would
 * see after each step. run() starts the host, walks the SDK extension through init, resume, quick
 * registration and role data, then loads the WeChat extension onto the same Activity and calls
 * three of its functions. Each call goes through call(), which prints the function, its arguments
 * and its return value, then asks report() what appeared. The toasts and dialog fields carry state
 * from one report to the next, so each report prints only what is new since the previous one.
 */
package air.org.fjtjt.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.wj.sdklib.NativeExtension;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import so.cuo.platform.wechat.WeChatExtension;

/**
 * Plays Adobe AIR's part, and no more: loads both extensions into the app (BZApplication, started by
 * Robolectric from the manifest), hands each context the AIR app's Activity, calls functions by name
 * as ActionScript would, and prints the status events, toasts and the dialog or activity that opened.
 * Run: mvn -B test -Dtest=AirHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
    Activity activity;
    /**
     * How many toasts earlier reports already covered; report() starts its loop at this index.
     */
    int toasts;
    /**
     * The dialog seen by the previous report; a dialog is printed only when the latest one differs
     * from it and is showing.
     */
    Dialog dialog;

    @Test
    public void run() throws Exception {
        activity = AirHost.start();
        FREContext sdk = AirHost.load(new NativeExtension(), activity);
        call(sdk, "ToastFunction", "onCreate");
        call(sdk, "ToastFunction", "InitPay");
        call(sdk, "ToastFunction", "onResume");
        System.out.println("The player taps quick register, then enters the game with the new account");
        AirHost.enterWithNewAccount();
        // enterWithNewAccount goes round call(), so report() is run by hand to print what
        // registration and login produced.
        report(sdk);
        call(sdk, "ToastFunction", "upUserExtraData", "10001", "12", "hero", "1", "server 1", 2);

        // Both contexts share one Activity, so report() reads the started activities of either
        // extension from the same shadow.
        FREContext weChat = AirHost.load(new WeChatExtension(), activity);
        call(weChat, "wechatRegisterApp", "wx0000000000000001");
        call(weChat, "wechatIsWXAppInstalled");
        call(weChat, "wechatSendTextMessage", "hello from the game", 0);
    }

    void call(FREContext context, String function, Object... args) throws Exception {
        System.out.println("AIR calls " + function + " " + Arrays.toString(args));
        FREObject result = AirHost.call(context, function, args);
        if (result != null) {
            try {
                // getAsBool is tried first; a type mismatch means the result is not a Boolean, so
                // it is printed as a String instead.
                System.out.println("  returns " + result.getAsBool());
            } catch (FRETypeMismatchException e) {
                System.out.println("  returns " + result.getAsString());
            }
        }
        report(context);
    }

    void report(FREContext context) {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : shown.subList(toasts, shown.size())) System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
        toasts = shown.size();
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != dialog && latest.isShowing()) System.out.println("  dialog " + latest.getClass().getName());
        dialog = latest;
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is printed once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) System.out.println("  activity " + started.getComponent());
    }
}
