/*
 * Creates the extension's context and keeps the latest one in a static field, so that code without
 * a context reference, such as SplashActivity and the SDK callbacks in ToastFunction, can send
 * status events to the runtime.
 */
package com.wj.sdklib;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * 本类负责产生 Context 类。
 */
public class NativeExtension implements FREExtension {
    // Context class.
    private static NativeContext context;

    /**
     * 创建并返回一个实际的 FREContext 实例，同时保存它以便派发状态事件。
     */
    @Override
    public FREContext createContext(String contextType) {
        context = new NativeContext();
        return context;
    }

    /**
     * 本方法在本地插件加载时被调用。本扩展不需要加载时处理或初始化。
     */
    @Override
    public void initialize() {
    }

    public static void dispatchStatusEventAsync(String type,
            String message) {
        // Events raised before createContext has run are dropped silently instead of failing.
        if (context != null) {
            context.dispatchStatusEventAsync(type, message);
        }

    }

    /**
     * 本方法在扩展释放时被调用，本扩展无需清理。
     */
    @Override
    public void dispose() {
    }
}
