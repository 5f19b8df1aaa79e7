/*
 * Shows a side panel dialog that hosts a caller-supplied SdkWebView and four icons, each loading a
 * different user center page into it. The window is pinned to the left edge at full height with a
 * scaled width, and switches to a fixed height when the activity is not in landscape. Views are
 * looked up by resource name in the host package, and cancelling is handled by a
 * UserCenterCancelListener built with this dialog.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class UserCenterDialog extends Dialog implements View.OnClickListener {

    public Activity activity;

    /**
     * Supplied by the caller and added into contentLayout each time onCreate runs, so it must not
     * already have a parent view.
     */
    public SdkWebView webView;
    public LinearLayout contentLayout;
    public ImageView inviteIcon;
    public ImageView myPageIcon;
    public ImageView giftPackageIcon;
    public ImageView redPacketIcon;

    public UserCenterDialog(Activity activity, SdkWebView webView) {
        super(activity);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        if(dialogWindow != null) {
            // These params are the same object fetched again below, so height and gravity are
            // applied by the later setAttributes call together with the width.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.LEFT;
            }
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int viewId = activity.getResources().getIdentifier("bzhd_layout_web_view","layout", activity.getPackageName());
        View view = View.inflate(this.activity, viewId, null);
        setContentView(view);

        WindowManager.LayoutParams param = getWindow().getAttributes();
        // Width comes from ScreenUtils.scaleByWidth applied to 450, wider than the 400 used by the
        // other dialogs.
        param.width = ScreenUtils.scaleByWidth(activity, 450);

        // Orientation is read through PasswordValidator; any value other than landscape switches
        // to a fixed height.
        int orientation = PasswordValidator.getInstance().getOrientation(this.activity);
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // 密度未初始化时先初始化
            float density = ScreenUtils.density;
            // The negated test also catches NaN, so density is initialised whenever it is not a
            // positive number. Example: density 3.0 gives a height of 1200 pixels.
            if (!(density > 0.0F)) {
                ScreenUtils.initDensity(activity);
                density = ScreenUtils.density;
            }
            param.height = (int) (400 * density);
        }

        getWindow().setAttributes(param);

        // Unlike the other dialogs, an outside touch closes this one, which also fires the cancel
        // listener.
        setCanceledOnTouchOutside(true);

        // 初始化各个控件并添加监听事件
        viewId = this.activity.getResources().getIdentifier("ll_web_page","id",this.activity.getPackageName());
        contentLayout = this.findViewById(viewId);
        LinearLayout.LayoutParams webParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The web view fills the content height and wraps its width.
        contentLayout.addView(webView, webParam);

        viewId = this.activity.getResources().getIdentifier("iv_hb_page","id",this.activity.getPackageName());
        redPacketIcon = this.findViewById(viewId);

        viewId = this.activity.getResources().getIdentifier("iv_tj_page","id",this.activity.getPackageName());
        inviteIcon = this.findViewById(viewId);

        viewId = this.activity.getResources().getIdentifier("iv_gift_package","id",this.activity.getPackageName());
        giftPackageIcon = this.findViewById(viewId);

        viewId = this.activity.getResources().getIdentifier("iv_my_page","id",this.activity.getPackageName());
        myPageIcon = this.findViewById(viewId);

        inviteIcon.setOnClickListener(this);
        myPageIcon.setOnClickListener(this);
        giftPackageIcon.setOnClickListener(this);
        redPacketIcon.setOnClickListener(this);

        setOnCancelListener(new UserCenterCancelListener(this));
    }

    @Override
    public void onClick(View v) {
        // Each icon loads its page into the same web view, replacing the page shown; clicks on any
        // other view do nothing.
        if (this.giftPackageIcon == v) {
            this.webView.loadUrl("https://sdk.vendor.example/api/" + "app/view/userCenter/gift-package");
        } else if (this.redPacketIcon == v) {
            this.webView.loadUrl("https://sdk.vendor.example/api/" + "app/view/userCenter/gift");
        } else if (this.inviteIcon == v) {
            this.webView.loadUrl("https://sdk.vendor.example/api/" + "app/view/userCenter/user-invite");
        } else if (this.myPageIcon == v) {
            this.webView.loadUrl("https://sdk.vendor.example/api/" + "app/view/userCenter/my");
        }
    }
}
