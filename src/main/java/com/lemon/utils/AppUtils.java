/*
 * A single exit helper that ends the app whatever kind of Context it receives.
 */
package com.lemon.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * 应用退出
 */
public class AppUtils {

    /**
     * Finishes the activity, when the context is one, then kills this process.
     */
    public static void exitApp(Context context) {
        // Only an Activity can be finished; any other context goes straight to the process kill.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
    }
}
