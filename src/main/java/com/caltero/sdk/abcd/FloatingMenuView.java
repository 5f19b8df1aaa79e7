/*
 * A floating button window, made of an icon and an optional red dot, that opens a horizontal menu
 * in a PopupWindow beside it and fades and slides sideways when idle. FloatingDragListener moves
 * it through moveTo, which rewrites the window layout params, and opens the menu through showMenu.
 * The shared field side (1 left, 2 right) chooses the dot position, the popup placement and the
 * fade direction. Idle fading runs on message 1001: scheduleFade posts it 3 s ahead, cancelFade
 * removes it and undoes a finished fade, and FadeHandler ignores it while the popup is showing or
 * the button has already faded.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FloatingMenuView extends FrameLayout {
    // 布局参数
    public WindowManager.LayoutParams layoutParams;
    // 透明度
    public boolean faded = false;
    /**
     * Tracks whether the popup is open. While it is true, moveTo only repositions the window, and
     * FadeHandler skips the fade.
     */
    public boolean popupShowing = false;
    // 延迟淡出处理器
    public FadeHandler handler = new FadeHandler(this);
    public Activity activity;
    // 根布局容器
    public FrameLayout rootLayout;
    // 图标
    public ImageView icon;
    // 小红点
    public View redDot;
    // 小红点布局参数
    public FrameLayout.LayoutParams dotParams;
    /**
     * Records which icon variant is set, so updateIcon can skip redundant work.
     */
    public boolean edgeIconShown = false;
    // 窗口管理器
    public WindowManager windowManager;
    public PopupWindow popup;
    public FrameLayout menuContainer;
    public LinearLayout menuLayout;
    public List<FloatingItem> menuItems = new ArrayList<>();
    // 贴边方向: 1 左侧, 2 右侧
    public int side = 1;

    public int borderWidth;
    public int buttonSize;
    public int iconRadius;
    public int dotSize;
    public int edgePadding;
    public int menuOffset;
    public int menuPadding;
    public FloatingMenuView(Activity activity, WindowManager.LayoutParams layoutParams) {
        super(activity);
        this.activity = activity;
        this.layoutParams = layoutParams;
        // Every size is converted from dp once, here. With a 50 dp button, menuPadding is 49 dp.
        buttonSize = ScreenUtils.dpToPx(activity, 50);
        iconRadius = ScreenUtils.dpToPx(activity, 20.5f);
        borderWidth = ScreenUtils.dpToPx(activity, 2);
        dotSize = ScreenUtils.dpToPx(activity, 8);
        edgePadding = ScreenUtils.dpToPx(activity, 10);
        menuOffset = ScreenUtils.dpToPx(activity, 13);
        menuPadding = buttonSize - ScreenUtils.dpToPx(activity, 1);
        // 预置浮标图标
        rootLayout = new FrameLayout(activity);
        addView(rootLayout);
        //预置小红点
        redDot = new View(activity);
        redDot.setBackgroundResource(SystemUtils.getDrawableResId("bzhd_shape_red_dot"));
        dotParams = new FrameLayout.LayoutParams(dotSize, dotSize);
        dotParams.topMargin = ScreenUtils.dpToPx(activity, 5);
        redDot.setLayoutParams(dotParams);
        // Applied before the dot is hidden, because setDotMargin ignores a GONE dot. The left-side
        // margin is buttonSize minus two dot sizes, that is 50 - 16 = 34 dp.
        setDotMargin(buttonSize - dotSize * 2);
        redDot.setVisibility(View.GONE);
        icon = new ImageView(activity);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        icon.setLayoutParams(iconParams);
        // force is needed because edgeIconShown already starts false, so without it the first icon
        // would never be set.
        updateIcon(true, false);
        rootLayout.addView(icon);
        rootLayout.addView(redDot);
        // The window manager is kept for moveTo, which updates this view's own window position.
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // 对总容器设置监听
        setOnTouchListener(new FloatingDragListener(activity, this));
        // setupMenu relies on activity and rootLayout, so it must run after both are set.
        setupMenu();
    }

    public final void setupMenu() {
        //菜单容器
        menuContainer = new FrameLayout(activity);
        // 菜单布局
        menuLayout = new LinearLayout(activity);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(activity, 48)));
        menuContainer.addView(menuLayout);
        // 弹出层
        popup = new PopupWindow(menuContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setClippingEnabled(false);
        // Returning false lets every touch reach the popup's own content.
        popup.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dismissal is the point where menu mode ends: it clears popupShowing and restarts the
        // idle fade.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                popupShowing = false;
                scheduleFade();
            }
        });
        // A click on the container that no menu item consumes closes the menu.
        menuContainer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Starts the first idle countdown as soon as the button exists.
        scheduleFade();
    }

    /**
     * Acts as a toggle: a second call while the popup is open closes it. side is stored in either
     * case.
     */
    public void showMenu(int side) {
        this.side = side;
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // The menu opens from a fully visible, full-icon button, so any pending or finished
            // fade is undone first.
            cancelFade();
            updateIcon(false, false);
            popupShowing = true;
            if (side == 1) {
                // Left padding of 49 - 13 = 36 dp keeps the menu items clear of the button.
                menuContainer.setPadding(menuPadding - menuOffset, 0, 0, 0);
                popup.setAnimationStyle(SystemUtils.getStyleResId("bzhd_floating_menu_anim_style_left"));
                // The y offset of -menuPadding raises the popup so that it lines up with the
                // button instead of dropping below it.
                popup.showAsDropDown(rootLayout, 0, -menuPadding);
            } else {
                // Measured with this side's padding, as no layout has given it a width before the
                // first show.
                menuContainer.setPadding(0, 0, menuPadding - menuOffset, 0);
                // The menu width is measured so the popup can be moved left by it.
                menuContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                int menuWidth = menuContainer.getMeasuredWidth();
                popup.setAnimationStyle(SystemUtils.getStyleResId("bzhd_floating_menu_anim_style_right"));
                // Places the popup's right edge menuPadding past the button's left edge. For
                // example, a 200 dp menu gives an x offset of -(200 - 49) = -151 dp.
                popup.showAsDropDown(rootLayout, -(menuWidth - menuPadding), -menuPadding);
            }
        }
    }

    /**
     * side -1 leaves the current side unchanged. scroll is false while dragging and true for the
     * final snap.
     */
    public void moveTo(int x, int y, int side, boolean scroll) {
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
        if (!popupShowing) {
            if (side != -1 && this.side != side) {
                this.side = side;
                int margin;
                // The dot margin follows the side: 34 dp on the left side, and one dot size (8 dp)
                // on the right.
                if (side == 1) {
                    margin = (buttonSize - (dotSize * 2));
                } else {
                    margin = dotSize;
                }
                setDotMargin(margin);
            }
            if (!scroll) {
                cancelFade();
                updateIcon(false, false);
            } else {
                this.side = side;
                // Once the button has settled at an edge, the idle countdown starts again.
                scheduleFade();
            }
        }
    }

    public final void updateIcon(boolean force, boolean edgeIcon) {
        // Skips rework unless the icon changes between the full button and the half-hidden edge
        // icon, or force is set.
        if (force || edgeIconShown != edgeIcon) {
            int margin;
            // The full icon puts the dot near the button's right corner on side 1 and near its
            // left corner otherwise.
            if (!edgeIcon) {
                icon.setImageResource(SystemUtils.getDrawableResId("bzhd_floating"));
                if (side != 1) {
                    margin = dotSize;
                } else {
                    margin = (buttonSize - (dotSize * 2));
                }
            } else if (side != 1) {
                icon.setImageResource(SystemUtils.getDrawableResId("bzhd_floating_right"));
                // For example, 50 - 20.5 + 2 = 31.5 dp, before rounding to pixels.
                margin = ((buttonSize - iconRadius) + borderWidth);
            } else {
                icon.setImageResource(SystemUtils.getDrawableResId("bzhd_floating_left"));
                // For example, 20.5 - 8 - 2 = 10.5 dp, before rounding to pixels.
                margin = ((iconRadius - dotSize) - borderWidth);
            }

            setDotMargin(margin);
            edgeIconShown = edgeIcon;
        }
    }

    public final void scheduleFade() {
        // Removing the pending message first makes repeated calls restart the 3 s countdown
        // instead of stacking it.
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 3000L);
    }

    public final void setDotMargin(int margin) {
        // While the dot is GONE its margin is not updated, so it keeps whatever value was last
        // applied.
        if (redDot.getVisibility() != View.GONE) {
            dotParams.leftMargin = margin;
            redDot.setLayoutParams(dotParams);
        }
    }

    public final void cancelFade() {
        handler.removeMessages(1001);
        // clearAnimation removes the fill-after transform, which brings back full alpha and the
        // original position.
        if (faded) {
            faded = false;
            rootLayout.clearAnimation();
            rootLayout.postInvalidate();
        }
    }

    /**
     * The handler holds the view through a WeakReference, so a pending delayed message does not
     * keep the view alive.
     */
    public static class FadeHandler extends Handler {
        public WeakReference<FloatingMenuView> owner;

        public FadeHandler(FloatingMenuView menu) {
            owner = new WeakReference<>(menu);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FloatingMenuView menu = owner.get();
            // Fading is skipped for stale messages, for an open menu, and for a button that has
            // already faded.
            if (menu != null && msg.what == 1001 && !menu.popupShowing && !menu.faded) {
                menu.faded = true;
                AnimationSet animation = new AnimationSet(true);
                AlphaAnimation fade = new AlphaAnimation(1.0f, 0.3f);
                fade.setDuration(600L);
                TranslateAnimation translate;
                if (menu.side == 1) {
                    // On side 1 the button slides left by its own width, towards the left edge.
                    // The other side mirrors this.
                    translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                } else {
                    translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                }
                translate.setDuration(600L);
                // The 600 ms start offset makes the slide begin when the fade ends, so the whole
                // effect lasts 1.2 s.
                translate.setStartOffset(600L);
                animation.addAnimation(fade);
                animation.addAnimation(translate);
                // fillAfter keeps the faded, shifted state until cancelFade clears it.
                animation.setFillAfter(true);
                animation.setAnimationListener(new BlinkAnimationListener(menu));
                menu.rootLayout.startAnimation(animation);
            }
        }
    }
}
