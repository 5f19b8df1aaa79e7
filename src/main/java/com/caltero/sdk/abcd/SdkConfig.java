package com.caltero.sdk.abcd;

import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.bean.packet.RedPacketData;

import java.util.ArrayList;
import java.util.List;

public class SdkConfig {
    public static boolean               autoLoginPending = true;    // 自动登陆标志
    public static UserExtraData         userExtraData;              // 用户扩展数据
    public static boolean               smsCodeSent =     false;
    public static RedPacketData         redPacketData;
    public static List<FloatingItem>    menuItems =       new ArrayList<>();      // 用户中心菜单项
    public static boolean               phoneBound =      false;    // 手机绑定标识
    public static boolean               infoLog =         true;
    public static String                openId =          null;     // openId

    static {
        FloatingItem button = new FloatingItem();
        button.hasNewMsg = false;
        button.title = "账户";
        button.target = "https://platform.example/api/" +
                "app/view/userCenter/my";
        button.iconName = "bzhd_account_android";
        menuItems.add(button);

        FloatingItem button2 = new FloatingItem();
        button2.hasNewMsg = false;
        button2.title = "红包";
        button2.target = "https://platform.example/api/" +
                "app/view/userCenter/gift";
        button2.iconName = "bzhd_gift_android";
        menuItems.add(button2);

        FloatingItem button3 = new FloatingItem();
        button3.hasNewMsg = false;
        button3.title = "客服";
        button3.target = "https://platform.example/api/" +
                "app/view/userCenter/help";
        button3.iconName = "bzhd_kf_android";
        menuItems.add(button3);
    }
}
