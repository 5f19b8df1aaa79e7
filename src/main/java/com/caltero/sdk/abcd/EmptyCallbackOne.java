package com.caltero.sdk.abcd;

//@formatter:off
public final class EmptyCallbackOne
implements HttpClient.ResponseCallback { public EmptyCallbackOne() { }
 @Override public void ok(String arg0) { }
        @Override public void fail() { }
    

}
//@formatter:on
