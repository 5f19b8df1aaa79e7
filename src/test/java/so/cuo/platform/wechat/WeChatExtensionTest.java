/*
 * Checks the WeChat extension end to end in Robolectric against a WeChat package installed only in
 * the shadow package manager. start() installs that package with the metadata and launcher the SDK
 * reads, then loads the extension into the started activity. call forwards AIR calls, and
 * callAndJoin also waits for the worker threads that some sends start. toWeChat and shared read
 * the intent the SDK started toward WeChat and parse its extras as WeChat would. weChatAnswers
 * sends a response back through the SDK's own message channel into the app's entry activities, and
 * lastEvent reads the status event that reaches ActionScript. Every test calls start() first; most
 * then call wechatRegisterApp.
 */
package so.cuo.platform.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import air.org.fjtjt.www.AirHost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The WeChat extension: AIR calls it, the request reaches WeChat, WeChat answers through the wxapi activities. */
@RunWith(RobolectricTestRunner.class)
public class WeChatExtensionTest {
    /**
     * App id used for registration and again as the pay request's app id.
     */
    static final String APP_ID = "wx0000000000000001";
    /**
     * WeChat's stub activity that receives share and auth requests; pay requests go instead to the
     * pay entry class set in the metadata.
     */
    static final String MSG_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";

    /**
     * A fresh folder for each test, holding the thumbnail and the missing file's path.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    Application app;
    Activity activity;
    FREContext wx;

    /** AIR starts the app and loads the extension; WeChat is installed with what the SDK reads from it: its API level, pay entry and launcher. */
    void start() throws Exception {
        activity = AirHost.start();
        app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // The API level is set to the SDK's own Build.SDK_INT, so the support check passes and
        // wechatGetApiVersion returns that number.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        // The pay entry class the SDK reads when addressing pay requests;
        // payAnswerReachesActionScript expects the pay intent to target it.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // A MAIN and LAUNCHER filter on this activity lets wechatOpenWXApp resolve and start
        // WeChat.
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        wx = AirHost.load(new WeChatExtension(), activity);
    }

    FREObject call(String function, Object... args) {
        return AirHost.call(wx, function, args);
    }

    /** Calls a function and waits (bounded) for the worker threads it starts to end. */
    FREObject callAndJoin(String function, Object... args) throws Exception {
        // Live threads are captured before the call. Each new thread whose class is in the fun
        // package is joined for up to 10 s, so its intent has been started before the test reads
        // it. Other new threads are not waited for.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        FREObject result = call(function, args);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getClass().getName().startsWith("so.cuo.platform.wechat.fun.")) t.join(10000);
        }
        return result;
    }

    /** The request that reached WeChat's activity of that class: its extras, as WeChat reads them. */
    Bundle toWeChat(String entry) {
        // Takes the next started activity from the host activity's queue, so each call consumes
        // one request. It asserts that the request targets WeChat's package and the given class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", entry), intent.getComponent());
        return intent.getExtras();
    }

    SendMessageToWX.Req shared() {
        // Rebuilds the share request from the extras, the same way WeChat parses them.
        return new SendMessageToWX.Req(toWeChat(MSG_ENTRY));
    }

    /** WeChat answers the way it does: its own channel starts the app's entry activity with the response bundle. */
    ActivityController<? extends Activity> weChatAnswers(BaseResp resp, String entry) throws Exception {
        // The response goes into a bundle together with the token key that WeChat's channel
        // expects. It is sent from a context of the WeChat package, as WeChat itself would send
        // it.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app.createPackageContext("com.tencent.mm", 0), args));
        // The channel's intent is taken from the application's queue, and the named class is built
        // with it. setup() runs it through create, start and resume before the queued work
        // settles.
        Intent answer = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class), answer).setup();
        AirHost.settle();
        return started;
    }

    JSONObject lastEvent(String code) throws Exception {
        // Each event is a code and payload pair; the newest one must have the given code, and its
        // payload is parsed as JSON.
        String[] event = wx.statusEvents.get(wx.statusEvents.size() - 1);
        assertEquals(code, event[0]);
        return new JSONObject(event[1]);
    }

    File png() throws Exception {
        // A 200 by 120 RGB PNG. It is used as a file-path thumbnail, and through its file URL as
        // emoticon and web-image data.
        File file = dir.newFile("thumb.png");
        ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void registerAndAskAboutWeChat() throws Exception {
        start();
        // Registration sends a broadcast with the app id in its content, and it is the first
        // broadcast recorded.
        assertTrue(call("wechatRegisterApp", APP_ID).getAsBool());
        Intent register = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", register.getAction());
        assertTrue(register.getStringExtra("_mmessage_content").contains(APP_ID));
        assertTrue(call("wechatIsWXAppInstalled").getAsBool());
        assertTrue(call("wechatIsWXAppSupportApi").getAsBool());
        assertEquals("" + Build.SDK_INT, call("wechatGetApiVersion").getAsString());
        assertTrue(call("wechatOpenWXApp").getAsBool());
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // On Android the install URL call returns this fixed text.
        assertEquals("android not support", call("wechatGetWXAppInstallUrl").getAsString());
    }

    @Test
    public void shareEachKindOfMessage() throws Exception {
        start();
        call("wechatRegisterApp", APP_ID);
        String thumb = png().getPath();
        // File URL of the same PNG, for the two calls that fetch their data on worker threads.
        String url = new File(thumb).toURI().toString();

        assertTrue(call("wechatSendTextMessage", "hello", 1).getAsBool());
        SendMessageToWX.Req req = shared();
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        // The scene argument is passed through unchanged: 1 here, 0 in the calls below.
        assertEquals(1, req.scene);

        assertTrue(call("wechatSendImageMessage", thumb, "image", 0).getAsBool());
        req = shared();
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        assertEquals("image", req.message.title);
        assertEquals("image", req.message.description);

        assertTrue(call("wechatSendLinkMessage", thumb, "https://game.example/page", "link", "about", 0).getAsBool());
        req = shared();
        assertEquals("https://game.example/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("link", req.message.title);
        assertEquals("about", req.message.description);
        assertTrue(req.message.thumbData.length > 0);

        assertTrue(call("wechatSendMusicMessage", thumb, "https://game.example/song.mp3", "music", "song", 0, "https://game.example/song").getAsBool());
        WXMusicObject music = (WXMusicObject) shared().message.mediaObject;
        assertEquals("https://game.example/song.mp3", music.musicDataUrl);
        assertEquals("https://game.example/song", music.musicUrl);

        assertTrue(call("wechatSendVideoMessage", thumb, "https://game.example/clip.mp4", "video", "clip", 0).getAsBool());
        assertEquals("https://game.example/clip.mp4", ((WXVideoObject) shared().message.mediaObject).videoUrl);

        // Emoticon data must equal the file's byte count exactly, so the file is sent as it is and
        // is not re-encoded.
        assertTrue(callAndJoin("wechatSendEmoticonMessage", url, "emoticon", 0).getAsBool());
        req = shared();
        assertEquals(new File(thumb).length(), ((WXEmojiObject) req.message.mediaObject).emojiData.length);
        assertEquals("emoticon", req.message.title);

        assertTrue(callAndJoin("wechatSendWebImageMessage", url, "web image", 0).getAsBool());
        req = shared();
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        assertEquals("web image", req.message.title);
    }

    @Test
    public void authAnswerReachesActionScript() throws Exception {
        start();
        call("wechatRegisterApp", APP_ID);
        assertTrue(call("wechatSendAuthRequest", "snsapi_userinfo", "state42").getAsBool());
        SendAuth.Req req = new SendAuth.Req(toWeChat(MSG_ENTRY));
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("state42", req.state);

        // The same answer is sent through both entry activity classes; each must deliver it and be
        // finishing afterwards.
        for (String entry : new String[] {"air.org.fjtjt.www.wxapi.WXEntryActivity", "so.cuo.platform.wechat.wxapi.WXEntryActivity"}) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = "code-" + entry;
            resp.state = req.state;
            assertTrue(weChatAnswers(resp, entry).get().isFinishing());
            JSONObject result = lastEvent("onSendResult");
            assertEquals("code-" + entry, result.getString("code"));
            assertEquals("state42", result.getString("state"));
            assertEquals(0, result.getInt("errorCode"));
            // type 1 is the auth response type and errorCode 0 is success.
            assertEquals(1, result.getInt("type"));
        }
    }

    @Test
    public void payAnswerReachesActionScript() throws Exception {
        start();
        call("wechatRegisterApp", APP_ID);
        // Arguments after the app id: partner id, prepay id, nonce, package value, sign,
        // timestamp.
        assertTrue(call("wechatSendPayRequest", APP_ID, "1900000109", "wx201410272009395522657a690389285100", "nonce1", "Sign=WXPay", "C380BEC2", "1412000000").getAsBool());
        PayReq req = new PayReq();
        req.fromBundle(toWeChat("com.tencent.mm.plugin.base.stub.WXPayEntryActivity"));
        assertEquals("1900000109", req.partnerId);
        assertEquals("wx201410272009395522657a690389285100", req.prepayId);
        assertEquals("nonce1", req.nonceStr);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("C380BEC2", req.sign);
        assertEquals("1412000000", req.timeStamp);

        for (String entry : new String[] {"air.org.fjtjt.www.wxapi.WXPayEntryActivity", "so.cuo.platform.wechat.wxapi.WXPayEntryActivity"}) {
            PayResp resp = new PayResp();
            resp.prepayId = req.prepayId;
            resp.extData = entry;
            // A user cancel, which reaches ActionScript as errorCode -2 with type 5, the pay
            // response type.
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            assertTrue(weChatAnswers(resp, entry).get().isFinishing());
            JSONObject result = lastEvent("onSendResult");
            assertEquals(req.prepayId, result.getString("prepayId"));
            assertEquals(entry, result.getString("extData"));
            assertEquals(-2, result.getInt("errorCode"));
            assertEquals(5, result.getInt("type"));
        }
    }

    /** Before wechatRegisterApp the handle is null: installed answers false, the fixed and null answers stay, WeChat's answers are dropped and each entry activity closes, also when it gets a new intent. */
    @Test
    public void callsBeforeRegistration() throws Exception {
        start();
        assertFalse(call("wechatIsWXAppInstalled").getAsBool());
        assertEquals("android not support", call("wechatGetWXAppInstallUrl").getAsString());
        assertNull(call("wechatHandleOpenURL", "wx://open"));
        assertNull(call("wechatSendReq"));
        assertNull(call("wechatSendResp"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "early";
        for (String entry : new String[] {"air.org.fjtjt.www.wxapi.WXEntryActivity", "so.cuo.platform.wechat.wxapi.WXEntryActivity",
                "air.org.fjtjt.www.wxapi.WXPayEntryActivity", "so.cuo.platform.wechat.wxapi.WXPayEntryActivity"}) {
            ActivityController<? extends Activity> answered = weChatAnswers(resp, entry);
            assertTrue(entry, answered.get().isFinishing());
            answered.newIntent(answered.get().getIntent());
        }
        assertTrue(wx.statusEvents.isEmpty());
    }

    /** Auth defaults, a web image that can't be fetched, and registration without WeChat installed. */
    @Test
    public void requestRules() throws Exception {
        start();
        call("wechatRegisterApp", APP_ID);
        // With no arguments the auth request falls back to the default scope and state checked
        // below.
        assertTrue(call("wechatSendAuthRequest").getAsBool());
        SendAuth.Req auth = new SendAuth.Req(toWeChat(MSG_ENTRY));
        assertEquals("snsapi_userinfo", auth.scope);
        assertEquals("wechat_sdk_demo_test", auth.state);

        // A URL that cannot be read still returns true once the worker ends, but no request
        // reaches WeChat.
        assertTrue(callAndJoin("wechatSendWebImageMessage", new File(dir.getRoot(), "missing.png").toURI().toString(), "gone", 0).getAsBool());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After WeChat is removed, registering again and the installed check both answer false.
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        assertFalse(call("wechatRegisterApp", APP_ID).getAsBool());
        assertFalse(call("wechatIsWXAppInstalled").getAsBool());
    }
}
