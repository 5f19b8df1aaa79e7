package air.org.fjtjt.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.caltero.sdk.abcd.HttpClient;
import com.wj.sdklib.NativeExtension;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;
import so.cuo.platform.wechat.WeChatExtension;

/**
 * Plays Adobe AIR's part, and no more: loads both extensions into the app (BZApplication, started by
 * Robolectric from the manifest), hands each context the AIR app's Activity, calls functions by name
 * as ActionScript would, and prints the status events, toasts and the dialog or activity that opened.
 * Run: mvn -B test -Dtest=AirHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
    static Activity activity;
    static int toasts;

    @Test
    public void run() throws Exception {
        SdkServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        FREContext sdk = load(new NativeExtension());
        call(sdk, "ToastFunction", "onCreate");
        call(sdk, "ToastFunction", "InitPay");
        call(sdk, "ToastFunction", "onResume");
        call(sdk, "ToastFunction", "upUserExtraData", "10001", "12", "hero", "1", "server 1", 2);

        FREContext weChatContext = load(new WeChatExtension());
        call(weChatContext, "wechatRegisterApp", "wx0000000000000001");
        call(weChatContext, "wechatIsWXAppInstalled");
        call(weChatContext, "wechatSendTextMessage", "hello from the game", 0);
    }

    static FREContext load(FREExtension extension) {
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(activity);
        return context;
    }

    static void call(FREContext context, String function, Object... args) {
        FREObject[] argv = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            argv[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject((String) args[i]);
        }
        int events = context.statusEvents.size();
        System.out.println("AIR calls " + function + " " + java.util.Arrays.toString(args));
        FREObject result = context.getFunctions().get(function).call(context, argv);
        settle();
        try {
            if (result != null) System.out.println("  returns " + (function.contains("Is") ? result.getAsBool() : result.getAsString()));
        } catch (Exception e) {
            System.out.println("  returns " + e);
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().subList(toasts, ShadowToast.shownToastCount())) {
            System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
        }
        toasts = ShadowToast.shownToastCount();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("  dialog " + dialog.getClass().getName());
        if (shadowOf(activity).peekNextStartedActivity() != null) System.out.println("  activity " + shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /** Waits for the SDK's requests to the server, then runs what they posted to the main thread. */
    static void settle() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) HttpClient.executor;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (executor.getActiveCount() == 0 && executor.getQueue().isEmpty()) break;
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
