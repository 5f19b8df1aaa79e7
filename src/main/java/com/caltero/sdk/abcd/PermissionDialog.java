/*
 * Builds its view from resources looked up by name. Cancel is handled here: the dialog closes
 * first, then the listener, if one is set, hears onCancel. Confirm goes to
 * PermissionClickListener, and after layout DialogLayoutAdjuster gets the screen height and
 * metrics to size the content.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

/**
 * 闪屏首次启动时的权限说明窗口
 */
public class PermissionDialog extends Dialog implements View.OnClickListener {

    public Activity context;

    public PermissionListener listener;

    public View contentView;

    public PermissionDialog(Activity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must come before setContentView, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getIdentifier finds resources by name without the R class; an unknown name gives 0,
        // which inflate rejects with Resources.NotFoundException.
        setContentView(View.inflate(context, context.getResources().getIdentifier("bzhd_permission_dialog", "layout", context.getPackageName()), null));
        setCanceledOnTouchOutside(false);

        contentView = findViewById(context.getResources().getIdentifier("bzhd_permission_content", "id", context.getPackageName()));
        findViewById(context.getResources().getIdentifier("bzhd_permission_cancel", "id", context.getPackageName())).setOnClickListener(this);
        findViewById(context.getResources().getIdentifier("bzhd_permission_confirm", "id", context.getPackageName())).setOnClickListener(new PermissionClickListener(this));

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // post runs the adjuster only after the content view is attached to its window.
        contentView.post(new DialogLayoutAdjuster(this, metrics.heightPixels, metrics));
    }

    @Override
    public void onClick(View v) {
        // 点击了取消
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface PermissionListener {
        void onCancel();

        void onConfirm();
    }
}
