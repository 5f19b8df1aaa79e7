/*
 * Holds SDK state for the whole process in static fields that the dialogs read and write, such as
 * the auto-login flag, phone binding, openId and red packet data. The static block fills menuItems
 * with three user center entries: account, red packet and customer service. Each entry points to a
 * platform page and a drawable name, with no new-message mark.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.bean.packet.RedPacketData;

import java.util.ArrayList;
import java.util.List;

public class SdkConfig {
    /**
     * LoginDialog clears this before its automatic login, so it starts true to allow that first
     * attempt.
     */
    public static boolean               autoLoginPending = true;    // 自动登陆标志
    public static UserExtraData         userExtraData;              // 用户扩展数据
    public static boolean               smsCodeSent =     false;
    /**
     * LoginDialog sets an empty instance here when a login reply has packetStatus false.
     */
    public static RedPacketData         redPacketData;
    public static List<FloatingItem>    menuItems =       new ArrayList<>();      // 用户中心菜单项
    /**
     * LoginDialog sets this from the login reply's phoneStatus, and openId below from openid.
     */
    public static boolean               phoneBound =      false;    // 手机绑定标识
    public static boolean               infoLog =         true;
    public static String                openId =          null;     // openId

    static {
        FloatingItem accountItem = new FloatingItem();
        accountItem.hasNewMsg = false;
        accountItem.title = "账户";
        accountItem.target = "https://platform.example/api/" +
                "app/view/userCenter/my";
        accountItem.iconName = "bzhd_account_android";
        menuItems.add(accountItem);

        FloatingItem redPacketItem = new FloatingItem();
        redPacketItem.hasNewMsg = false;
        redPacketItem.title = "红包";
        redPacketItem.target = "https://platform.example/api/" +
                "app/view/userCenter/gift";
        redPacketItem.iconName = "bzhd_gift_android";
        menuItems.add(redPacketItem);

        FloatingItem serviceItem = new FloatingItem();
        serviceItem.hasNewMsg = false;
        serviceItem.title = "客服";
        serviceItem.target = "https://platform.example/api/" +
                "app/view/userCenter/help";
        serviceItem.iconName = "bzhd_kf_android";
        menuItems.add(serviceItem);
    }
}
