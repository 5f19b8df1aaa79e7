/*
 * Handles a tap on one floating menu entry: it clears the entry's new-message flag, opens the
 * entry's target address in CommonActivity, and closes the menu popup.
 */
package com.caltero.sdk.abcd;

import android.content.Intent;
import android.view.View;

import com.caltero.sdk.activity.CommonActivity;

/**
 * 悬浮按钮点击链接
 */
public class FloatingItemClickListener implements View.OnClickListener {
    public final FloatingMenuView panel;
    public final FloatingItem info;

    public FloatingItemClickListener(FloatingMenuView panel, FloatingItem info) {
        this.panel = panel;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (this.info.hasNewMsg) {
            this.info.hasNewMsg = false;
        }

        Intent intent = new Intent(this.panel.activity, CommonActivity.class);
        intent.putExtra(CommonActivity.INTENT_KEY_WEB_VIEW_URL, this.info.target);
        // The popup is dismissed after the activity is started, so the menu does not stay open
        // over the new page.
        this.panel.activity.startActivity(intent);

        this.panel.popup.dismiss();
    }
}
