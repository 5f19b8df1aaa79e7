/*
 * Declares one no-argument action that callers run through execute.
 */
package com.caltero.sdk.abcd;

public interface ActionCallback {

    /**
     * 执行动作
     */
    void execute();

}
