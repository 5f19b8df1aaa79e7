/*
 * One shared Timer whose single thread runs the scheduled PayQueryTask chains one at a time.
 */
package com.caltero.sdk.abcd;

import java.util.Timer;

public class TaskScheduler {
    public static Timer timer = new Timer();
}
