/*
 * Shows a dialog built from the host's bzhd_fcm_tips layout, found by resource name and sized from
 * 400 via ScreenUtils, whose only wired control closes the app.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;

public class ExitDialog extends Dialog implements View.OnClickListener {

    public Activity activity;

    public TextView exitButton;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int viewId = this.activity.getResources().getIdentifier("bzhd_fcm_tips", "layout", this.activity.getPackageName());
        View view = View.inflate(this.activity, viewId, null);
        setContentView(view);

        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width = ScreenUtils.scaleByWidth(activity, 400);
        getWindow().setAttributes(param);

        // Outside touches are ignored, leaving the exit button or back as the way to close it.
        setCanceledOnTouchOutside(false);

        viewId = this.activity.getResources().getIdentifier("bzhd_bt_exit", "id", this.activity.getPackageName());
        exitButton = findViewById(viewId);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancels the dialog, finishes the activity held by BZSDK and then ends the process with
        // System.exit, so nothing after this click runs.
        if (this.exitButton == v) {
            // 点击了直接退出
            this.cancel();
            BZSDK.getInstance().getContext().finish();
            System.exit(0);
        }
    }
}
