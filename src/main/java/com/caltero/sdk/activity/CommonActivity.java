/*
 * Hosts two kinds of screens: a web view shown inside a user-center or user-agreement dialog, and
 * a screen-less step that sends the user to the system overlay permission settings. request() is
 * the entry to the permission step. It runs the callback at once when overlays are already
 * allowed; otherwise it queues the callback in shared static state and starts this activity with
 * type "winauth". onCreate picks the branch from the intent extras. onActivityResult either
 * forwards file-chooser results to callbacks held by the web view's chrome client or, with no web
 * view, drains the queue and finishes. Both static fields are touched only while holding the class
 * lock.
 */
package com.caltero.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.caltero.sdk.abcd.ActionCallback;
import com.caltero.sdk.abcd.DialogManager;
import com.caltero.sdk.abcd.FileChooserState;
import com.caltero.sdk.abcd.SdkWebView;
import com.caltero.sdk.abcd.SystemUtils;
import com.caltero.sdk.abcd.UserAgreementDialog;
import com.caltero.sdk.abcd.UserCenterDialog;

import java.util.ArrayList;
import java.util.List;

public class CommonActivity extends Activity {
    public static final String INTENT_KEY_TYPE = "INTENT_KEY_TYPE";
    public static final String INTENT_KEY_WEB_VIEW_URL = "intent_key_web_view_url";
    /**
     * Built once per settings launch; it runs every queued callback in order and then empties the
     * list. It is read only after the settings screen returns.
     */
    private static ActionCallback mPermissionListener;
    /**
     * Non-null means a settings launch is pending, so later request() calls only queue behind it
     * until its result comes back.
     */
    private static List<ActionCallback> mPermissionListenerList;
    /**
     * Set only for the user-center and "agree" types; staying null is what sends onActivityResult
     * to the permission branch.
     */
    private SdkWebView mCommonWebView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.mCommonWebView != null) {
            FileChooserState state = this.mCommonWebView.chromeClient;
            if (state != null) {
                if (requestCode == 53001 && state.uploadCallback != null) {
                    // A cancelled chooser still gets a null value, which lets the web view open
                    // another chooser.
                    if (resultCode == RESULT_OK && intent != null) {
                        state.uploadCallback.onReceiveValue(intent.getData());
                    } else {
                        state.uploadCallback.onReceiveValue(null);
                    }
                    // Clearing the field makes each callback fire once, since the check above
                    // skips a null callback.
                    state.uploadCallback = null;
                }
                if (requestCode == 53002 && state.fileCallback != null) {
                    if (resultCode == RESULT_OK && intent != null) {
                        int i;
                        Uri[] parseResults = null;
                        try {
                            // A single pick comes back in the data string, while a multi-selection
                            // comes back in ClipData. For example, two files with no data string
                            // give an array of length 2. With neither, null is delivered.
                            if (!TextUtils.isEmpty(intent.getDataString())) {
                                parseResults = new Uri[] {Uri.parse(intent.getDataString())};
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && intent.getClipData() != null) {
                                parseResults = new Uri[intent.getClipData().getItemCount()];
                                for (i = 0; i < parseResults.length; i++) {
                                    parseResults[i] = intent.getClipData().getItemAt(i).getUri();
                                }
                            }
                        } catch (Exception e) {
                            // deliver whatever was collected before the failure
                        }
                        state.fileCallback.onReceiveValue(parseResults);
                    } else {
                        state.fileCallback.onReceiveValue(null);
                    }
                    state.fileCallback = null;
                }
            }
        } else {
            // With no web view, as in the "winauth" path, the returned result runs the waiting
            // callers once overlays are allowed, lets a later request() open the settings again,
            // and closes this activity.
            synchronized (CommonActivity.class) {
                // If the user left overlays off, the queued callbacks are dropped without running,
                // because the list is discarded below.
                if (mPermissionListener != null && SystemUtils.canDrawOverlays(this)) {
                    mPermissionListener.execute();
                }
                mPermissionListenerList = null;
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle extras = getIntent().getExtras();
        // No type opens the user-center dialog, "winauth" starts the permission step, and "agree"
        // opens the agreement dialog; any other value shows nothing.
        String typeStr = extras.getString(INTENT_KEY_TYPE, null);
        if (typeStr == null) {
            this.mCommonWebView = new SdkWebView(this, extras.getString(INTENT_KEY_WEB_VIEW_URL));
            UserCenterDialog dialog = new UserCenterDialog(this, this.mCommonWebView);
            // The dialog is recorded in the shared DialogManager list before being shown.
            DialogManager.dialogs.add(dialog);
            dialog.show();
        } else if ("winauth".equals(typeStr)) {
            // The settings screen is opened only on Android M and later; on older versions this
            // branch launches nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestAlertWindowPermission();
            }
        } else if ("agree".equals(typeStr)) {
            this.mCommonWebView = new SdkWebView(this, extras.getString(INTENT_KEY_WEB_VIEW_URL));
            UserAgreementDialog dialog = new UserAgreementDialog(this, this.mCommonWebView);
            DialogManager.dialogs.add(dialog);
            dialog.show();
        }
    }

    /**
     * Example: three calls arrive while overlays are off. The first creates the list and starts
     * the activity, all three are queued, and when the granted result returns they run in call
     * order. Adding after startActivity still happens before the result is handled, because
     * onActivityResult needs the same class lock.
     */
    public static synchronized void request(Context context, ActionCallback listener) {
        if (SystemUtils.canDrawOverlays(context)) {
            listener.execute();
        } else {
            if (mPermissionListenerList == null) {
                mPermissionListenerList = new ArrayList<>();
                mPermissionListener = new ActionCallback() {
                    @Override
                    public void execute() {
                        // Reads the static list when run, which happens inside onActivityResult's
                        // synchronized block.
                        for (ActionCallback item : CommonActivity.mPermissionListenerList) {
                            item.execute();
                        }
                        CommonActivity.mPermissionListenerList.clear();
                    }
                };
                Intent intent = new Intent(context, CommonActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(INTENT_KEY_TYPE, "winauth");
                context.startActivity(intent);
            }
            mPermissionListenerList.add(listener);
        }
    }

    private void requestAlertWindowPermission() {
        // Opens the system overlay-permission page for this app's own package.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        intent.setData(Uri.parse("package:" + getPackageName()));
        // This request code matches neither chooser branch; the returned result is handled by the
        // no-web-view branch of onActivityResult.
        startActivityForResult(intent, 756232212);
    }
}
