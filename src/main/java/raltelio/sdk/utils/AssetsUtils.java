/*
 * Reads a whole asset into memory and decodes it as UTF-8 text.
 */
package raltelio.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * assets 读取
 */
public class AssetsUtils {

    /**
     * The asset's text as UTF-8, or "" when there is no such asset.
     */
    public static String getFromAssets(Context context, String fileName) {
        // try-with-resources closes the stream on every path, including a failed read.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int num;
            while ((num = in.read(buf)) != -1) {
                out.write(buf, 0, num);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error gives "" just as a missing asset does, the same result as an empty
            // file.
            return "";
        }
    }
}
