/*
 * Shared static list of open SDK dialogs; dismissAll closes each one and then empties the list, so
 * nothing is dismissed twice.
 */
package com.caltero.sdk.abcd;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {
    public static List<Dialog> dialogs = new ArrayList<>();    // 打开中的 SDK 窗口

    /**
     * 关闭全部窗口
     */
    public static void dismissAll() {
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
    }
}
