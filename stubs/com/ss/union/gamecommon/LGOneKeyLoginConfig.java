// Stand-in for the LG (Ohayoo) game SDK, an ad/sign-in service that no registry serves: the
// one-tap login settings per carrier (China Mobile, Unicom, Telecom), each kept as {appId, appKey}.
package com.ss.union.gamecommon;

public class LGOneKeyLoginConfig {
    public String[] cm, cu, ct;

    public LGOneKeyLoginConfig setCMSetting(String appId, String appKey) { cm = new String[] {appId, appKey}; return this; }
    public LGOneKeyLoginConfig setCUSetting(String appId, String appKey) { cu = new String[] {appId, appKey}; return this; }
    public LGOneKeyLoginConfig setCTSetting(String appId, String appKey) { ct = new String[] {appId, appKey}; return this; }
}
