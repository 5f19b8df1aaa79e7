/*
 * Builds the window parameters for a floating menu overlay pinned to the left edge and hands them
 * to a FloatingMenuView created at construction. The window type depends on the API level, and the
 * vertical start position on the current orientation and the measured screen size. refreshItems
 * rebuilds the menu rows from the shared SdkConfig.menuItems list and does nothing while floatView
 * is null.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;


public class FloatingWindow {

    public Activity activity;

    public WindowManager windowManager;

    public boolean attached;

    public WindowManager.LayoutParams layoutParams;

    public FloatingMenuView floatView;

    public FloatingWindow(Activity activity) {
        this.activity = activity;
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        createWindow();
    }

    public final void createWindow() {
        layoutParams = new WindowManager.LayoutParams();

        //适配android8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                //4.4至7.0手机
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams. TYPE_APPLICATION_OVERLAY;
            }
        } else {
            //4.4以下及7.1手机
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so key input stays with the game; not touch-modal, so touches outside the
        // menu pass to windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.x = 0;

        // UNDEFINED orientation takes the landscape branch. Portrait starts at half the long side,
        // e.g. 1920 gives y 960; landscape at a fifth of the short side, e.g. 1080 gives 216.
        if (PasswordValidator.getInstance().getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            int longSide = ScreenUtils.longSide;
            // Screen size is measured lazily when no positive value is cached yet.
            if (longSide <= 0) {
                ScreenUtils.initScreenSize(activity);
                longSide = ScreenUtils.longSide;
            }
            layoutParams.y = longSide / 2;
        } else {
            //横屏
            int shortSide = ScreenUtils.shortSide;
            if (shortSide <= 0) {
                ScreenUtils.initScreenSize(activity);
                shortSide = ScreenUtils.shortSide;
            }
            layoutParams.y = shortSide / 5;
        }

        floatView = new FloatingMenuView(activity, layoutParams);
    }

    public void refreshItems() {
        if (floatView != null) {
            floatView.menuLayout.removeAllViews();
            // index starts at 1 so isLast holds for the final item, e.g. with 3 items only the
            // first two get the right margin.
            int index = 1;
            // The view's list is replaced by the shared config list before iterating.
            floatView.menuItems = SdkConfig.menuItems;
            for (FloatingItem item : floatView.menuItems) {
                boolean isLast = index == floatView.menuItems.size();
                FloatingItemClickListener listener = new FloatingItemClickListener(floatView, item);
                View itemView = LayoutInflater.from(floatView.activity).inflate(SystemUtils.getLayoutResId("bzhd_floating_item_view"), floatView.menuLayout, false);
                // 最后一项不留右边距
                if (!isLast) {
                    ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).rightMargin = floatView.edgePadding;
                }
                // The title doubles as the view tag.
                itemView.setTag(item.title);
                ImageView iconView = (ImageView) itemView.findViewById(SystemUtils.getIdResId("bzhd_ivIcon"));
                TextView nameView = (TextView) itemView.findViewById(SystemUtils.getIdResId("bzhd_tvName"));
                View newMsgTips = itemView.findViewById(SystemUtils.getIdResId("bzhd_viewNewMsgTips"));
                newMsgTips.setVisibility(item.hasNewMsg ? View.VISIBLE : View.GONE);
                nameView.setText(item.title);
                // The icon is looked up by resource name from iconName.
                iconView.setImageDrawable(floatView.getResources().getDrawable(SystemUtils.getDrawableResId(item.iconName)));
                itemView.findViewById(SystemUtils.getIdResId("bzhd_itemContainer")).setOnClickListener(listener);
                floatView.menuLayout.addView(itemView);
                index++;
            }
        }
    }

}
