// Stand-in for the LG (Ohayoo) game SDK, an ad/sign-in service that no registry serves: the
// init config, kept as given.
package com.ss.union.gamecommon;

import com.ss.union.gamecommon.model.PrivacyTime;

public class LGConfig {
    public String appID, channel, appName, appCompanyName, appCompanyRegisterAddress;
    public int loginMode;
    public boolean showFailToast, enableFloatBall, showDefaultLogo, debug, requestNickSystem;
    public PrivacyTime privacyStart, privacyEnd;
    public LGOneKeyLoginConfig oneKeyLogin;

    public static class Builder {
        private final LGConfig config = new LGConfig();

        public Builder appID(String appID) { config.appID = appID; return this; }
        public Builder loginMode(int loginMode) { config.loginMode = loginMode; return this; }
        public Builder mChannel(String channel) { config.channel = channel; return this; }
        public Builder showFailToast(boolean show) { config.showFailToast = show; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder appCompanyName(String name) { config.appCompanyName = name; return this; }
        public Builder appPrivacyTime(PrivacyTime start, PrivacyTime end) { config.privacyStart = start; config.privacyEnd = end; return this; }
        public Builder appCompanyRegisterAddress(String address) { config.appCompanyRegisterAddress = address; return this; }
        public Builder oneKeyLogin(LGOneKeyLoginConfig oneKeyLogin) { config.oneKeyLogin = oneKeyLogin; return this; }
        public Builder enableFloatBall(boolean enable) { config.enableFloatBall = enable; return this; }
        public Builder showDefaultLogo(boolean show) { config.showDefaultLogo = show; return this; }
        public Builder debug(boolean debug) { config.debug = debug; return this; }
        public Builder requestNickSystem(boolean request) { config.requestNickSystem = request; return this; }

        public LGConfig build() {
            return config;
        }
    }
}
