/*
 * Shows the supplied SdkWebView full-size inside a title-less dialog; leaving it through the back
 * icon or by cancelling calls DialogManager.dismissAll and finishes the host activity.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class UserAgreementDialog extends Dialog implements View.OnClickListener {
    public Activity activity;

    public SdkWebView agreement;

    public FrameLayout contentLayout;

    public ImageView backButton;

    public UserAgreementDialog(Activity activity, SdkWebView agreement) {
        super(activity);
        this.activity = activity;
        this.agreement = agreement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Requested before setContentView, as the window feature rules require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity, activity.getResources().getIdentifier("bzhd_layout_user_agree", "layout", activity.getPackageName()), null));
        // An outside tap cancels, which reaches UserAgreeCancelListener and finishes the activity.
        setCanceledOnTouchOutside(true);

        contentLayout = findViewById(activity.getResources().getIdentifier("tabcontent", "id", activity.getPackageName()));
        backButton = findViewById(activity.getResources().getIdentifier("iv_mch_header_back", "id", activity.getPackageName()));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view must not already have a parent, since addView throws for a child that is
        // attached elsewhere.
        contentLayout.addView(agreement, params);

        backButton.setOnClickListener(this);

        setOnCancelListener(new UserAgreeCancelListener(this));//窗体消失的监听

    }

    @Override
    public void onClick(View v) {
        // Same effect as the cancel listener, but reached directly without cancelling the dialog.
        DialogManager.dismissAll();
        activity.finish();
    }

}
