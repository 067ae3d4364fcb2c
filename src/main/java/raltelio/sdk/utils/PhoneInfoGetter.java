/*
 * Reports the current screen orientation from the resource configuration.
 */
package raltelio.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备信息
 */
public class PhoneInfoGetter {

    /**
     * 0 in landscape, 1 otherwise.
     */
    public static int getOrientation(Context context) {
        // Portrait, square and undefined all map to 1.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }
}
