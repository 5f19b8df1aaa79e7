/*
 * Simple notice dialog that uses the bzhd_pay_tips layout, a width of 400 scaled units and no
 * cancel on outside touch; its one exit button cancels it. The constructor stores the activity,
 * which onCreate needs to inflate the layout and resolve ids by name.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class TipsDialog extends Dialog implements View.OnClickListener {

    public TextView exitButton;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉四个角的黑色部分
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity,activity.getResources().getIdentifier("bzhd_pay_tips","layout",activity.getPackageName()),null));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.scaleByWidth(activity,400);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

        // findViewById returns null if the id name is absent, and the next line would then throw a
        // NullPointerException.
        exitButton = findViewById(activity.getResources().getIdentifier("bzhd_bt_exit","id",activity.getPackageName()));

        exitButton.setOnClickListener(this);
    }

    public TipsDialog(Activity activity){
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(view == exitButton){
            cancel();
        }
    }

    /**
     * Callback contract: success carries one string, and failure carries no data.
     */
    public interface TipsCallback{
        void ok(String info);
        void fail();
    }
}
