/*
 * Gives each Plugins callback an empty body, so a concrete plugin overrides only the events it
 * handles. init(Application) has no body here, so every concrete subclass must still supply it.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.UserExtraData;

public abstract class AbsPlugins    implements Plugins
{
    /**
     * Public and unset here; nothing in this class reads it.
     */
    public AdPluginBean config;

    @Override
    public void registAction(UToken token)
    {

    }

    @Override

    public void loginAction()
    {

    }

    @Override
    public void payAction(PayParams payParams, GameRoleInfo role)
    {

    }

    @Override
    public void role(UserExtraData data)
    {

    }

    @Override
    public void exit()
    {

    }

    @Override
    public void onResume(Activity activity)
    {

    }

    @Override
    public void onPause(Activity activity)
    {

    }

    @Override
    public void setImei(String imei)
    {

    }
}
