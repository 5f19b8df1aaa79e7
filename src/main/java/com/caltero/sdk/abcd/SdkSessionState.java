package com.caltero.sdk.abcd;

import java.util.HashMap;
import java.util.Map;

public class SdkSessionState {
    public UnusedPlaceholder    userExtra;
    public long                 timestamp;
    public Map<String, String>  extras;
    public boolean              enabled;
    public String               channel;
    public boolean              redPacketFlag;
    public boolean              pendingFlag;

    public SdkSessionState() {
        enabled =       true;
        redPacketFlag = false;
        pendingFlag =   false;
        extras =        new HashMap<>();
        timestamp =     0L;
    }
}
