/*
 * Fallback user provider that reports a successful init as soon as it is constructed, then handles
 * login, exit, logout and role upload. Login uses silent auto-login when the SDK param loginType
 * is 1 and shows LoginDialog otherwise, including when reading the param throws. Exit asks for
 * confirmation through an AlertDialog whose two buttons share one listener.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.InitResult;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.provider.BZUserProvider;
import com.caltero.sdk.utils.LogHelper;

import java.util.Map;

public class DefaultUserProvider extends BZUserProvider {

    /**
     * Shared by both dialog buttons; only the positive button calls onExit and finishes the SDK
     * context activity, while the negative one just dismisses.
     */
    public DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            if(which== DialogInterface.BUTTON_POSITIVE){
                BZSDK.getInstance().onExit();
                BZSDK.getInstance().getContext().finish();
            }
        }
    };

    public DefaultUserProvider(){
        //初始化sdk后回调
        InitResult result = new InitResult();
        result.setCode(1);
        result.setExtension("success");
        BZSDK.getInstance().onInitResult(result);

        // Runs after onInitResult; supportMethod is the map inherited from BZUserProvider, and it
        // gains the single key "exit".
        initSupportMethod(supportMethod);
    }


    @Override
    public void initSupportMethod(Map<String, String> methodMap) {
        methodMap.put("exit","");
    }

    @Override
    public void login(Activity activity) {
        try{
            if(1 == BZSDK.getInstance().getSDKParams().getInt("loginType")) {
                SystemUtils.autoLogin(activity);
            }else {
                new LoginDialog(activity).show();
            }
        }catch (Exception e){
            // Any failure, such as a missing loginType param, falls back to the manual login
            // dialog.
            new LoginDialog(activity).show();
        }
    }
    @Override
    public void switchLogin(Activity activity) {
        LogHelper.info("切换账号成功接入");
    }
    @Override
    public void exit(Activity context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("系统提示");
        alertDialog.setMessage("确定要退出吗");
        alertDialog.setButton("确定", exitListener);
        alertDialog.setButton2("取消", exitListener);
        alertDialog.show();
    }
    @Override
    public void logout(Activity activity) {
        BZSDK.getInstance().onLogout();
    }
    @Override
    public void setGameRoleInfo(Activity activity, UserExtraData data,boolean isCreateRole) {
        LogHelper.info("上传角色信息"+data.toString());
        PluginManager pluginManager = PluginManager.instance;
        // Forwards the role data to every registered plugin, in list order.
        for (int i = 0; i < pluginManager.plugins.size(); i++) {
            pluginManager.plugins.get(i).role(data);
        }
    }
}
