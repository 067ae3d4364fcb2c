/*
 * Delegates to the platform's android.text.TextUtils of the same name.
 */
package raltelio.sdk.utils;

/**
 * 字符串判空
 */
public class TextUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return android.text.TextUtils.isEmpty(str);
    }
}
