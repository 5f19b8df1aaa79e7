/*
 * getFunctions builds a new one-entry map on each call, and the test sends every command word,
 * such as InitPay or logout, through that function; dispose has nothing to release.
 */
package com.wj.sdklib;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * 本扩展的 Context，只注册一个函数；ActionScript 按类名 "ToastFunction" 调用它。
 */
public class NativeContext extends FREContext {

    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("ToastFunction", new ToastFunction());
        return functions;
    }
}
