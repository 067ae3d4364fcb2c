/*
 * Reads one application meta-data entry through the package manager and returns it as a string,
 * whatever type the manifest stored.
 */
package raltelio.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * The application meta-data value as text, or null when absent. aapt stores a value that looks
     * like a number as a number; a whole one comes back as its digits.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest with no meta-data at all leaves metaData null, which is treated the same
            // as an absent key.
            Object value = metaData == null ? null : metaData.get(key);
            if (value == null) {
                return null;
            }
            // A whole number stored as a Float comes back as "30" rather than "30.0", because it
            // is reprinted through long; 1.5 fails this test and keeps its own text.
            if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).longValue()) {
                return String.valueOf(((Number) value).longValue());
            }
            return String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("读取meta-data失败 " + key);
            return null;
        }
    }
}
