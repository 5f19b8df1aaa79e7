/*
 * Turns touches on the floating button into taps and drags. A GestureDetector feeds onDown,
 * onSingleTapUp and onScroll, which store finger coordinates in the shared fields and move the
 * menu, while onTouch handles the release. onDown must run first in each gesture, because it
 * stores the raw position and the finger's offset inside the view (downX, downY), which later
 * steps subtract to get the window's top-left corner. After a drag, the release snaps the button
 * to the left edge (side 1, x 0) or the right edge (side 2), animated over 400 ms where
 * ValueAnimator exists.
 */
package com.caltero.sdk.abcd;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatingDragListener implements View.OnTouchListener {
    // 拖放手势处理器
    public GestureDetector gestureDetector;
    // 浮标菜单视图
    public FloatingMenuView menu;
    // 设备分辨率
    public int screenWidth;
    public int screenHeight;
    // 视图方向
    public int orientation;
    // 当前的手指X轴坐标
    public float rawX;
    /**
     * rawY is stored minus statusBarHeight so that it is in window coordinates below the status
     * bar.
     */
    public float rawY;
    // 手指按下时的坐标
    public float downX;
    /**
     * Offsets of the finger inside the button, taken from the view-relative getX/getY at the down
     * event.
     */
    public float downY;
    // 状态栏高度
    public int statusBarHeight;
    // 是否拖拽中
    public boolean dragging;

    public Activity activity;


    public FloatingDragListener(Activity activity, FloatingMenuView menu) {
        this.menu = menu;
        this.activity = activity;
        // screenWidth always holds the short side and screenHeight the long one, whatever the
        // orientation. The code therefore picks one of them by orientation when it needs the
        // horizontal midpoint.
        screenWidth = ScreenUtils.getShortSide(activity);
        screenHeight = ScreenUtils.getLongSide(activity);
        orientation = PasswordValidator.getInstance().getOrientation(activity);
        int flags = activity.getWindow().getAttributes().flags;
        // A full-screen window has no status bar to subtract, so the offset stays zero.
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            statusBarHeight = 0;
        } else {
            statusBarHeight = getStatusBarHeight(activity);
        }
        // 拖放手势处理器
        gestureDetector = new GestureDetector(activity, new FloatingGestureListener());

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // A tap's ACTION_UP is consumed here through onSingleTapUp. After a drag the detector
        // returns false for the release, since onFling returns false, so control reaches the snap
        // logic below.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        // 处理拖动后的UI变化
        if (dragging && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            int side;
            float edge;
            // In portrait the short side is horizontal, so half of screenWidth is the
            // midpoint; otherwise half of screenHeight is used.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Compares the button's left corner, not the finger. For example, in portrait with
                // a 1080 px short side, a finger at raw x 700 pressed 25 px into the button gives
                // 675, which is above 540, so the button goes right to edge 1080.
                if (rawX - downX > screenWidth / 2) {
                    side = 2;
                    edge = screenWidth;

                } else {
                    side = 1;
                    edge = 0;
                    // Keeps the corner x in rawX, so the animation starts from where the button's
                    // left edge now is.
                    rawX = rawX - downX;
                }

            } else {
                if (rawX - downX > screenHeight / 2) {
                    side = 2;
                    edge = screenHeight;
                } else {
                    side = 1;
                    edge = 0;
                    rawX = rawX - downX;
                }
            }

            // Captures the current y so that the animation keeps the button at this height.
            float y = rawY;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Animates x from its current value to the chosen edge. The update and end
                // listeners receive this listener and the captured y.
                ValueAnimator animator = ValueAnimator.ofFloat(rawX, edge);
                animator.setDuration(400);
                animator.addUpdateListener(new ScrollUpdateListener(this, y));
                animator.addListener(new ScrollEndListener(this, edge, y, side));
                animator.start();
            } else {
                // Below Honeycomb the button jumps straight to the edge. Passing scroll=true makes
                // the menu restart its fade timer.
                menu.moveTo((int) edge, (int) (y - downY), side, true);
                downY = downX = 0;
            }
        }
        return false;
    }

    /**
     * Looks up the platform "status_bar_height" dimen by name. It returns 0 when getIdentifier
     * finds no such resource.
     */
    public final int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public class FloatingGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            rawX = e.getRawX();
            rawY = e.getRawY() - statusBarHeight;
            downX = e.getX();
            downY = e.getY();
            // Returning true from onDown is what lets the detector go on to report scrolls and
            // taps for this gesture.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int x = (int) e.getRawX();
            int side;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Uses the finger's raw x, so a tap left of the screen's middle opens the menu on
                // side 1. For example, with a 1080 px short side, a tap at x 300 gives 540 > 300,
                // which is side 1.
                side = (screenWidth / 2 > x) ? 1 : 2;
            } else {
                side = (screenHeight / 2 > x) ? 1 : 2;
            }
            menu.showMenu(side);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Marks the gesture as a drag so that onTouch will snap the button when it is
            // released.
            dragging = true;
            // 更新按钮坐标
            rawX = e2.getRawX();
            rawY = e2.getRawY() - statusBarHeight;
            int side;
            float x = rawX - downX;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                side = (x > screenWidth / 2) ? 2 : 1;
            } else {
                side = (x > screenHeight / 2) ? 2 : 1;
            }
            // Passes scroll=false, so the menu cancels its fade and shows the full icon while it
            // moves.
            menu.moveTo((int) x, (int) (rawY - downY), side, false);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Not handling flings leaves the release to the snap logic in onTouch.
            return false;
        }
    }
}
