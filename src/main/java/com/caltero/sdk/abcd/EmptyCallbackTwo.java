package com.caltero.sdk.abcd;

//@formatter:off
public final class EmptyCallbackTwo 
implements HttpClient.ResponseCallback { 
     public EmptyCallbackTwo() { }
     @Override public void ok(String arg0) { }      
@Override public void fail() { }
    

}
//@formatter:on
