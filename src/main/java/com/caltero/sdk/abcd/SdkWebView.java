/*
 * A web view for the SDK's in-game pages: construction stores the activity and address, sets up
 * settings, clients and a JavaScript bridge, then loads the page. Page script calls JsBridge
 * methods under the name appAndroidJS. UI work is posted to the main thread. Network-backed calls
 * send a request through HttpClient and answer later by loading a javascript: URL that calls a
 * page function such as redcordData or getPacketResult. Red packet, role and user state is read
 * from and written back into SdkConfig and BZSDK, so page and native code share that cached state.
 */
package com.caltero.sdk.abcd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.packet.RedPacketRecord;
import com.caltero.sdk.utils.LogHelper;

import java.math.BigDecimal;

import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "ViewConstructor"})
public class SdkWebView extends WebView {
    // Address loaded once by initWebView at the end of construction.
    public String url;
    public Activity activity;
    public FileChooserState chromeClient;
    // Obtained in the constructor and used only by copyText.
    public ClipboardManager clipboard;

    // JavascriptInterface methods run on a web view background thread, not the main thread, so
    // methods that touch views or dialogs post their work to the main looper.
    public class JsBridge {

        /**
         * Returns "" at once; the record list reaches the page later through its redcordData
         * function once the request succeeds.
         */
        @JavascriptInterface
        public String listRedcord() {
            HttpClient.ResponseCallback callback = new HttpClient.ResponseCallback() {
                @Override
                public void ok(final String result) {
                    if (result == null) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only code "0" is handled; msg is Base64Codec-encoded. JSONObject.quote
                        // turns the decoded text into a valid JavaScript string literal, so quotes
                        // or line breaks in it cannot break the script.
                        if ("0".equals(json.getString("code"))) {
                            final String content = Base64Codec.decode(json.getString("msg"));
                            // View.post runs loadUrl on the UI thread, whatever thread delivered
                            // the HTTP callback.
                            SdkWebView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    SdkWebView.this.loadUrl("javascript:redcordData(" + JSONObject.quote(content) + ")");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail() {
                }
            };

            // Built and sent while holding the SystemUtils class lock, the same monitor withdraw
            // takes, so the two requests are never assembled at the same time.
            synchronized (SystemUtils.class) {
                JSONObject json = new JSONObject();
                try {
                    json.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
                    json.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
                    json.put("token", BZSDK.getInstance().getUToken().getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request path carries an encoded copy of the same JSON that is sent as the
                // body.
                HttpClient.post(ApiUrls.redPacketRecordUrl + "/" + Base64Codec.encode(json.toString()), json.toString(), callback);
            }

            return "";
        }

        @JavascriptInterface
        public void openQQKF() {
            try {
                // Starts a chat through a custom URI scheme; if no installed app handles it,
                // startActivity throws, and the catch logs the error and shows a toast.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=1000000001";
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                LogHelper.error("未安装qq无法调起qq客服");
                SystemUtils.showToast(activity, "当前设备未安装qq");
            }
        }

        @JavascriptInterface
        public void withdraw(String amount) {
            // Copies the argument into a local string for the callback; a null amount becomes
            // "null", which later fails Double.parseDouble, and that error is swallowed.
            String amountText = "" + amount;
            HttpClient.ResponseCallback callback = new HttpClient.ResponseCallback() {
                @Override
                public void ok(final String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // On code "0" the cached balance is reduced locally, for example 10.5
                        // minus "3" leaves 7.5. Parse or lookup errors are ignored and the page is
                        // still notified.
                        if ("0".equals(json.getString("code"))) {
                            SdkConfig.redPacketData.getRedPacketRoleVO()
                                    .put("amount", SdkConfig.redPacketData.getRedPacketRoleVO()
                                            .getDouble("amount") - Double.parseDouble(amountText));
                        }
                    } catch (Exception e) {
                    }
                    // The page gets the raw response and the requested amount for every delivered
                    // response, including ones with a non-zero code.
                    SdkWebView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            SdkWebView.this.loadUrl("javascript:notifyWithdrawResult(" + JSONObject.quote(result) + "," + JSONObject.quote(amountText) + ")");
                        }
                    });
                }

                @Override
                public void fail() {
                }
            };

            synchronized (SystemUtils.class) {
                JSONObject json = new JSONObject();
                try {
                    json.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
                    // If any put throws, the remaining fields are skipped, and the request is
                    // still sent with whatever was added.
                    json.put("roleId", SdkConfig.userExtraData.getRoleId());
                    json.put("serverId", SdkConfig.userExtraData.getServerId());
                    json.put("token", BZSDK.getInstance().getUToken().getToken());
                    json.put("amount", amount);
                    json.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
                } catch (Exception e) {
                }
                HttpClient.post(ApiUrls.withdrawUrl + "/" + Base64Codec.encode(json.toString()), json.toString(), callback);
            }
        }

        @JavascriptInterface
        public void bindIdCard() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        // Dialogs are built on the main thread and only while an activity is
                        // attached.
                        new RealNameDialog(activity, 0).show();
                    }
                }
            });
        }
        
        @JavascriptInterface
        public void bindPhone() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        new BindPhoneDialog(activity).show();
                    }
                }
            });
        }

        @JavascriptInterface
        public String callAndroidFunction(String dataJson) {
            LogHelper.info("js=======>android " + dataJson);
            JSONObject responseJson = new JSONObject();
            try {
                JSONObject data = new JSONObject();
                // Preset to failure, so an exception anywhere below leaves -1 in the reply.
                responseJson.put("code", -1);
                JSONObject json = new JSONObject(dataJson);
                JSONObject dataOrg = new JSONObject(json.getString("data"));
                String action = json.optString("action");
                if (action.equals("js_action_user_info")) {
                    data.put("pi", BZSDK.getInstance().getUToken().getPi());
                    data.put("phoneStatus", SdkConfig.phoneBound);
                    data.put("gameUserId", BZSDK.getInstance().getUToken().getUserID());
                } else if (action.equals("js_action_role")) {
                    data.put("roleName", SdkConfig.userExtraData.getRoleName());
                    data.put("serverName", SdkConfig.userExtraData.getServerName());
                    data.put("roleLevel", SdkConfig.userExtraData.getRoleLevel());
                } else if (action.equals("js_action_pack")) {
                    data.put("levelpacket", SdkConfig.redPacketData.getLavelDetailList());
                    data.put("amountpacket", SdkConfig.redPacketData.getAmountDetailList());
                    data.put("redPacketRoleAccount", SdkConfig.redPacketData.getRedPacketRoleVO());
                    data.put("redPacket", SdkConfig.redPacketData.getRedPacketVO());
                    data.put("openId", SdkConfig.openId);
                }
                // Reached only after every put for the chosen action has succeeded.
                responseJson.put("code", 0);
                responseJson.put("data", data);
            } catch (Exception e) {
                LogHelper.error("js=======>android 异常" + e.toString());
            }
            LogHelper.info("js=======>android 处理结果: " + responseJson.toString());
            return responseJson.toString();
        }

        @JavascriptInterface
        public void changeAccount() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        // Order: plugins exit, the SDK logs out, all dialogs close, then the
                        // hosting activity finishes.
                        PluginManager.instance.exitAll();
                        BZSDK.getInstance().onLogout();
                        DialogManager.dismissAll();
                        activity.finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyText(final String text) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Plain-text clip with no label; the toast confirms the copy to the user.
                    ClipData clipData = ClipData.newPlainText(null, text);
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(activity, "内容复制成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void exitWebView() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Closes all dialogs before finishing, so none stay attached to the finished
                    // activity.
                    if (activity != null) {
                        DialogManager.dismissAll();
                        activity.finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void getPacket(final String id, final int type) {
            boolean canUse = false;
            try {
                int packetId = Integer.parseInt(id);
                if (type == 0) {
                    //充值红包
                    for (int i = 0; i < SdkConfig.redPacketData.getAmountDetailList().length(); i++) {
                        JSONObject object = SdkConfig.redPacketData.getAmountDetailList().getJSONObject(i);
                        if (object.getInt("id") == packetId && object.getInt("status") == 0) {
                            // Example: ruleAmount 50 with rechargeAmount 60 passes; ruleAmount 80
                            // does not.
                            if (object.getInt("ruleAmount") <= SdkConfig.redPacketData.getRedPacketRoleVO().getInt("rechargeAmount")) {
                                canUse = true;
                            }
                            // The search stops at the first unclaimed packet with this id, whether
                            // or not its rule was met.
                            break;
                        }
                    }
                } else if (type == 1) {
                    //等级红包	
                    for (int i = 0; i < SdkConfig.redPacketData.getLavelDetailList().length(); i++) {
                        JSONObject object = SdkConfig.redPacketData.getLavelDetailList().getJSONObject(i);
                        if (object.getInt("id") == packetId && object.getInt("status") == 0) {
                            // The cached role level is a string and is parsed here; a non-numeric
                            // level throws and ends the call.
                            if (object.getInt("ruleLeavel") <= Integer.parseInt(SdkConfig.userExtraData.getRoleLevel())) {
                                canUse = true;
                            }
                            break;
                        }
                    }
                } else if (type == 3) {
                    //好友红包
                    for (int i = 0; i < SdkConfig.redPacketData.getFriendDetailList().length(); i++) {
                        JSONObject object = SdkConfig.redPacketData.getFriendDetailList().getJSONObject(i);
                        if (object.getInt("id") == packetId && object.getInt("status") == 0) {
                            // Friend packets pass only when ruleLeavel is 0 or below.
                            if (object.getInt("ruleLeavel") <= 0) {
                                canUse = true;
                            }
                            break;
                        }
                    }
                }
                // An ineligible packet returns silently; the page gets no getPacketResult call.
                if (!canUse) {
                    //不能使用
                    return;
                }
                SystemUtils.requestPackOrder(id, new HttpClient.ResponseCallback() {
                    @Override
                    public void ok(final String result) {
                        if (result == null) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            // On success the packet's status is set to 1 in the cached list, so a
                            // second call with the same id fails the status 0 check above.
                            if ("0".equals(json.getString("code"))) {
                                //修改现有值
                                if (type == 0) {
                                    //充值红包
                                    for (int i = 0; i < SdkConfig.redPacketData.getAmountDetailList().length(); i++) {
                                        JSONObject object = SdkConfig.redPacketData.getAmountDetailList().getJSONObject(i);
                                        if (object.getInt("id") == packetId) {
                                            object.put("status", 1);
                                            break;
                                        }
                                    }
                                } else if (type == 1) {
                                    //等级红包
                                    for (int i = 0; i < SdkConfig.redPacketData.getLavelDetailList().length(); i++) {
                                        JSONObject object = SdkConfig.redPacketData.getLavelDetailList().getJSONObject(i);
                                        if (object.getInt("id") == packetId) {
                                            object.put("status", 1);
                                            break;
                                        }
                                    }
                                } else if (type == 3) {
                                    //好友红包
                                    for (int i = 0; i < SdkConfig.redPacketData.getFriendDetailList().length(); i++) {
                                        JSONObject object = SdkConfig.redPacketData.getFriendDetailList().getJSONObject(i);
                                        if (object.getInt("id") == packetId) {
                                            object.put("status", 1);
                                            break;
                                        }
                                    }
                                }
                                RedPacketRecord redPacketRecord = new RedPacketRecord();
                                redPacketRecord.setAmount(new BigDecimal(json.getDouble("data")));
                                redPacketRecord.setRecordStatus("02");
                                redPacketRecord.setRecordType("1");
                                // The granted sum in data is added to the cached balance, for
                                // example 7.5 plus 2 gives 9.5.
                                SdkConfig.redPacketData.getRedPacketRoleVO().put("amount", SdkConfig.redPacketData.getRedPacketRoleVO().getDouble("amount") + json.getDouble("data"));
                            }
                            LogHelper.info("android=======> js" + result);
                            // Every non-null response is passed to the page with the packet id,
                            // whether or not its code was "0".
                            SdkWebView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    SdkWebView.this.loadUrl("javascript:getPacketResult(" + JSONObject.quote(result) + "," + JSONObject.quote(id) + ")");
                                }
                            });
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void haveWeChat() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Status 1 means the named package is installed and 2 means it is not; loadUrl
                    // runs here on the main thread.
                    int status = SdkWebView.isAppInstalled(activity, "com.tencent.mm") ? 1 : 2;
                    SdkWebView.this.loadUrl("javascript: haveWeChat(" + status + ")");
                }
            });
        }

        @JavascriptInterface
        public void identityAuthenticationCallBack(int code) {
            // The code is only logged; no other action follows.
            Log.d("JSInterfaceObj", "code:" + code);
        }

        @JavascriptInterface
        public void updatePwd() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        new UpdatePasswordDialog(activity, 1).show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void userExit() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        // One listener serves both buttons; only BUTTON1, the button set by
                        // setButton, starts the exit. The order is SDK exit callback, dialogs
                        // closed, plugins exited, SDK context finished, then the process killed.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON1) {
                                    BZSDK.getInstance().onExit();
                                    DialogManager.dismissAll();
                                    PluginManager.instance.exitAll();
                                    BZSDK.getInstance().getContext().finish();
                                    // Ends the process, so nothing queued after this runs.
                                    System.exit(0);
                                }
                            }
                        };
                        AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        dialog.setTitle("星河游戏提示");
                        dialog.setMessage("确定要退出吗");
                        dialog.setButton("确定", onClickListener);
                        dialog.setButton2("取消", onClickListener);
                        dialog.show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void webGoBack() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Goes back only when history exists; the history cleared in initWebView means
                    // the first loaded page is never left this way.
                    if (SdkWebView.this.canGoBack()) {
                        SdkWebView.this.goBack();
                    }
                }
            });
        }
    }

    // Returns false for an empty name or when the package manager throws NameNotFoundException;
    // any other found package gives true.
    public static boolean isAppInstalled(Context context, String packagename) {
        if (!"".equals(packagename)) {
            ApplicationInfo info = null;
            try {
                info = context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (info == null) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // Needs url and activity already set, because the clients, the file chooser and the final
    // loadUrl use them; the constructor assigns both before calling it.
    public final void initWebView() {
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = this.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // No-cache loading together with clearCache below means each page is fetched from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // Stored in the public chromeClient field, where its pending file callbacks can be
        // reached.
        chromeClient = new FileChooserState(activity);
        this.setWebChromeClient(chromeClient);
        this.setWebViewClient(new WebPageClient(activity, false, true));
        this.setDownloadListener(new DownloadStartListener(activity));
        this.setOnKeyListener(new KeyBackListener(this));
        this.requestFocus();

        // Cache, history and form data are cleared before the first load, so the view starts
        // without earlier browsing state.
        this.clearCache(true);
        this.clearHistory();
        this.clearFormData();

        // Registered before loadUrl because an added interface becomes visible to page script only
        // from the next page load onward.
        addJavascriptInterface(new JsBridge(), "appAndroidJS");

        this.loadUrl(this.url);
    }

    public SdkWebView(Activity context, String url) {
        super(context);

        this.activity = context;
        this.url = url;

        // Fetched before initWebView so copyText always has a clipboard to write to.
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        initWebView();
    }
}
