/*
 * Sends SDK messages to logcat under one tag, which the tests filter on to see what happened.
 */
package raltelio.sdk.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public class LogUtil {

    public static final String TAG = "raltelio";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
