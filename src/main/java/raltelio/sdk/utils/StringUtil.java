/*
 * The negation of TextUtils.isEmpty: true only for a string that is neither null nor empty.
 */
package raltelio.sdk.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
