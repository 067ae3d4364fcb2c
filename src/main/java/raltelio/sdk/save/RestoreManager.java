/*
 * Extracts a zip bundled in the app's assets into a chosen storage directory on a background
 * thread, and reports progress, completion or failure through OnSaveCallback. A boolean under key
 * "isFisrt" in the private preferences "yqqsdata" marks a finished extraction. Once it is set,
 * init skips the work and reports completion at once, and isLoad reads the same flag. unZip picks
 * the target directory from the type code and streams each entry to disk. save then sets the flag,
 * and only after that does onSaveComplete fire.
 */
package raltelio.sdk.save;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 释放资源管理器
 */
public class RestoreManager {

    /**
     * Set by init before the worker thread starts, then read by save to reach preferences.
     */
    Context context;

    OnSaveCallback onSaveCallback;

    /**
     * 初始化处理
     *
     * @param context          上下文
     * @param assetZipName     asset中的释放包名
     * @param savePathType     自定义释放目录类型 根目录默认为0：context.getFilesDir().getParentFile();
     *                         sdcard：1 Environment.getExternalStorageDirectory()
     *                         Android/obb ：2  new File(context.getObbDir(), "")
     *                         sdcard/Android/data：3 new File(context.getExternalFilesDir("").getParent(), "")
     * @param onSaveCallback   资源处理回调
     */
    public static void init(Context context, final String assetZipName, final int savePathType, OnSaveCallback onSaveCallback) {
        // A new manager is created per call, and the fields set here are read by unZip on the
        // worker thread.
        RestoreManager manager = new RestoreManager();
        manager.context = context;
        manager.onSaveCallback = onSaveCallback;
        SharedPreferences preferences = context.getSharedPreferences("yqqsdata", Context.MODE_PRIVATE);
        // The flag defaults to false, so the first run, or any run after a failed extraction,
        // takes the extraction branch.
        boolean isFirst = preferences.getBoolean("isFisrt", false);
        if (!isFirst) {
            // Extraction runs off the calling thread, so progress, complete and fail callbacks
            // arrive on this worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    manager.unZip(context, assetZipName, "", savePathType);
                }
            }).start();
        } else {
            // When content is already extracted, completion is reported synchronously on the
            // caller's thread with no progress calls.
            if (onSaveCallback != null) onSaveCallback.onSaveComplete();
        }
    }

    /**
     * Returns true only after an unZip has reached save without throwing.
     */
    public static boolean isLoad(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("yqqsdata", Context.MODE_PRIVATE);
        return preferences.getBoolean("isFisrt", false);
    }

    /**
     * type is not used. commit writes synchronously, so the flag is stored before onSaveComplete
     * runs.
     */
    private void save(int type) {
        SharedPreferences preferences = context.getSharedPreferences("yqqsdata", Context.MODE_PRIVATE);
        if (null != preferences) {
            preferences.edit().putBoolean("isFisrt", true).commit();
        }
    }

    private void unZip(Context context, String zipFileString, String customPath, int type) {
        File customDir;
        // Codes 1, 2 and 3 pick external storage, the OBB dir, or the parent of the app's external
        // files dir. Any other value falls back to the parent of the app's files dir.
        if (type == 1) {
            customDir = Environment.getExternalStorageDirectory();
        } else if (type == 2) {
            customDir = new File(context.getObbDir(), "");
        } else if (type == 3) {
            customDir = new File(context.getExternalFilesDir("").getParent(), "");
        } else {
            customDir = context.getFilesDir().getParentFile();
        }
        // init passes an empty customPath, so from there this branch is skipped.
        if (!TextUtils.isEmpty(customPath)) {
            customDir = new File(customDir, customPath);
        }
        // This creates only the parent of the target directory. The entry loop creates the
        // subdirectories it needs.
        customDir.getParentFile().mkdirs();
        ZipInputStream inZip = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(zipFileString);
            inZip = new ZipInputStream(inputStream);
            // available() on the asset stream serves as the total for progress, and current sums
            // the compressed sizes of the entries seen so far.
            int total = inputStream.available();
            int current = 0;
            ZipEntry zipEntry;
            String szName;

            while ((zipEntry = inZip.getNextEntry()) != null) {
                current += (int) zipEntry.getCompressedSize();
                // The percentage is rounded to one decimal. For example, 3000 of 7000 gives
                // 42.857, times 10 is 428.57, which rounds to 429, and dividing by 10 gives 42.9.
                // Progress is reported before the entry is written.
                float progress = Math.round((float) current / total * 100 * 10) / 10f;
                if (onSaveCallback != null) onSaveCallback.onSaveProgress(progress);
                szName = zipEntry.getName();

                File targetFile = new File(customDir, szName);

                if (zipEntry.isDirectory()) {
                    if (!targetFile.exists()) {
                        targetFile.mkdirs();
                    }
                } else {
                    // Parent directories are created on demand, because a file entry may come with
                    // no directory entry before it.
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    int bufferSize = 1024 * 1024;
                    byte[] buf = new byte[bufferSize];
                    int num;
                    // An existing file at this path is overwritten.
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(targetFile), bufferSize);
                    try {
                        while ((num = inZip.read(buf, 0, buf.length)) != -1) {
                            outputStream.write(buf, 0, num);
                        }
                        outputStream.flush();
                    } finally {
                        // Closes the file even if a read or write throws; that exception still
                        // reaches the outer catch.
                        outputStream.close();
                    }
                }
                inZip.closeEntry();
            }
            // The flag is set only after every entry is written. A midway failure leaves it false,
            // so the next init extracts everything again.
            save(type);
            if (onSaveCallback != null) onSaveCallback.onSaveComplete();
        } catch (Exception e) {
            // Any exception, such as a missing asset or an IO error, reports code -1 and leaves
            // the flag unset.
            if (onSaveCallback != null) onSaveCallback.onSaveFail(-1);
            Log.d("cd", e.toString());
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // A close failure is rethrown unchecked on the worker thread, after the
                    // callbacks have already run.
                    throw new RuntimeException(e);
                }
            }
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Zero or more progress calls come first, then a complete or fail call.
     */
    public interface OnSaveCallback {

        void onSaveComplete();

        void onSaveProgress(float progress);

        void onSaveFail(int errorCode);
    }

}
