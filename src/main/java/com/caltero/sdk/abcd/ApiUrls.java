/*
 * Holds the endpoint addresses the SDK posts to, each built by joining one shared base address
 * with a path for user accounts, red packets, payment queries or the app check.
 */
package com.caltero.sdk.abcd;

public class ApiUrls {

    /**
     * The account endpoints share an extra version segment that the other endpoints lack; changing
     * the base string moves every endpoint together.
     */
    public static final String loginUrl = "https://sdk.vendor.example/api/" + "app/game" + "/v2" + "/user/login"; // 登陆

    public static final String quickRegisterUrl = "https://sdk.vendor.example/api/" + "app/game" + "/v2" + "/user/quickregist"; // 快速注册

    public static final String registerPhoneUrl = "https://sdk.vendor.example/api/" + "app/game" + "/v2" + "/user/registPhone"; // 注册

    public static final String sendSmsUrl = "https://sdk.vendor.example/api/" + "app/game" + "/v2" + "/user/sendSMS"; // 发送短信验证码

    public static final String bindPhoneUrl = "https://sdk.vendor.example/api/" + "app/game" + "/v2" + "/user/bindPhone"; // 绑定手机号

    public static final String updatePwdUrl = "https://sdk.vendor.example/api/" + "app/game" + "/v2" + "/user/updatePwd"; // 修改密码

    public static final String redPacketDataUrl = "https://sdk.vendor.example/api/" + "app/game/packet/getPacketRedData"; // 红包总数据

    public static final String redPacketUrl = "https://sdk.vendor.example/api/" + "app/game/packet/getPacketRed"; // 红包

    public static final String withdrawUrl = "https://sdk.vendor.example/api/" + "app/game/packet/withdraw"; // 提现

    public static final String redPacketRecordUrl = "https://sdk.vendor.example/api/" + "app/game/packet/listredcord";  // 用户红包记录

    /**
     * The payment query and app check paths sit directly under the base, outside the game path.
     */
    public static final String payQueryUrl = "https://sdk.vendor.example/api/" + "pay/query"; // 充值查询

    public static final String checkAppUrl = "https://sdk.vendor.example/api/" + "app/merge/checkApp"; // 校验APP
}
