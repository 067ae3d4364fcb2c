/*
 * Wraps Resources.getIdentifier for four resource types, always searching the context's own
 * package, so resources can be named as strings instead of through R fields.
 */
package raltelio.sdk.utils;

import android.content.Context;

/**
 * 按名称获取资源id（名称不存在时为0）
 */
public class IdentifierGetter {

    public static int getLayoutIndentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIDIndentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleIdentifier(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Each call searches the resource table by name, and a result of 0 must be checked before
        // it is passed to inflate or findViewById.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
